package pnv.pnv2.mk.dualauthentication.crl;

/**
 * 声波配置的全局状态
 */
public class VoiceDefine {

    /** 正在给设备设置 WiFi（首页收到 WIFI 设置后为 true） */
    public static boolean VOICE_SET_WIFI = false;
}
