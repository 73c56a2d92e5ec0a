/*
 * Static logging switch, off unless something sets isShow to true.
 */
package vstc2.utils;

/**
 * vstc2 模块日志开关，应用启动时按 Custom.isLog 设置
 */
public class VstcLog {
    public static boolean isShow = false;
}
