/*
 * Appversion starts empty; VscamApi.runPost reads it for the app-version header on every request.
 */
package vstc2.utils;

/**
 * vstc2 模块的配置，启动页写入应用版本号
 */
public class Custom {
    public static String Appversion = "";
}
