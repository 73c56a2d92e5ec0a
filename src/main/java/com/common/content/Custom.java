/*
 * Holds the app's switches and endpoints as public static fields. They are not final, so other
 * code can overwrite them at runtime (Appversion is filled in at startup) and every reader sees
 * the latest value. The P2P server strings form a table with one string per device ID prefix,
 * which is handed to the camera SDK.
 */
package com.common.content;

/**
 * 应用的定制配置：服务器地址、开关和版本号。
 */
public class Custom {

    /** 是否输出日志 */
    public static boolean isLog = true;
    /** 是否显示底层（JNI）日志 */
    public static boolean showJni = false;
    /** ANR 检测开关 */
    public static boolean IS_RNA_WATCH = false;
    /** 崩溃监听开关 */
    public static boolean IS_CRASH_WATCH = false;
    /** true：应用自行检查更新（不走应用市场，也不初始化 Firebase） */
    public static boolean isAppAutoUpdata = false;

    /** 应用版本号，启动页写入 */
    public static String Appversion = "";

    /** 应用更新信息地址（GET，返回 JSON） */
    public static String apkupdate = "https://app.vendor.example/app/update";

    /** 写入摄像机的报警推送服务器 */
    public static String pushservice = "push.vendor.example";

    /** 登录日志文件名（相对存储根目录） */
    public static String EyeLoginfo = "Pnv2/loginfo.txt";

    /** 首次启动标记的存储键 */
    public static String firstUID = "first_uid";

    /** P2P 服务器串，按设备 ID 前缀选择，交给摄像机 SDK */
    public static String p2pservice = "P2P:vstc";
    /**
     * Same pattern as p2pservice: one server string per prefix, each field named by that prefix.
     */
    public static String vstaservice = "P2P:vsta";
    public static String vstdservice = "P2P:vstd";
    public static String vsteservice = "P2P:vste";
    public static String vstfservice = "P2P:vstf";
    public static String vstgservice = "P2P:vstg";
    public static String vsthservice = "P2P:vsth";
    public static String vstjservice = "P2P:vstj";
    public static String vstkservice = "P2P:vstk";
    public static String vstlservice = "P2P:vstl";
    public static String vstmservice = "P2P:vstm";
    public static String vstnservice = "P2P:vstn";
    public static String vstpservice = "P2P:vstp";
    public static String elsoservice = "P2P:elso";
    public static String elsaservice = "P2P:elsa";
    public static String russservice = "P2P:russ";
    public static String rossservice = "P2P:ross";
    public static String prisservice = "P2P:pris";
}
