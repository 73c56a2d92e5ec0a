/*
 * Plain record that RecoderDownDBManager stores and reads back, one row per download.
 */
package pnv.pnv2.data;

/** 一个下载的录像文件: camera, file name, its state ("ok" when done) and format. */
public class RecoderDownInfo {
    public String uid;
    public String name;
    public String status;
    public String format;
}
