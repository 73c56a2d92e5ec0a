/*
 * Holds the last update-check result in static fields, so every reader in the process sees the
 * same values. AddDate replaces all eight fields together. Before its first call the strings are
 * null and code is 0.
 */
package pnv.pnv2.data;

/** 最新版本信息 as the update check read it from the server. */
public class UpDataInfo {

    public static String ver;
    public static String date;
    public static String size;
    public static String url;
    public static String md5;
    public static String news_cn;
    public static String news_en;
    public static int code;

    public static void AddDate(String ver, String date, String size, String url, String md5, String newsCn,
                               String newsEn, int code) {
        UpDataInfo.ver = ver;
        UpDataInfo.date = date;
        UpDataInfo.size = size;
        UpDataInfo.url = url;
        UpDataInfo.md5 = md5;
        UpDataInfo.news_cn = newsCn;
        UpDataInfo.news_en = newsEn;
        UpDataInfo.code = code;
    }
}
