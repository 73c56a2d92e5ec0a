package vstc2.net.okhttp;

/**
 * 云端接口地址
 */
public class HttpConstants {

    /** 按账号名查用户（userid） */
    public static final String USER_SUMMARY = "https://api.vendor.example/user/summary";
    /** 账号登录 */
    public static final String LOGIN_COMMON = "https://api.camera-cloud.example/login/common";
    /** 注册 */
    public static final String USER_REGISTER = "https://api.vendor.example/user/register";
    /** 账号是否处于注销中 */
    public static final String USER_ISDELETE = "https://api.vendor.example/user/isdelete";
    /** MQTT 连接参数 */
    public static final String MQTT_INIT = "https://api.vendor.example/mqtt/init";
    /** 本地报警语音列表 */
    public static final String LOCAL_VOICE_LIST = "https://api.vendor.example/voice/local/list";
    /** 推送消息对应的云存储文件 */
    public static final String Dpush_fileid = "https://api.vendor.example/push/fileid";
    /** 云存储 licenseKey 和区域服务器地址 */
    public static final String CLOUD_CLOUD_AREA_SHOW = "https://api.vendor.example/cloud/area/show";
    /** 区域服务器上的路径：某时段的录像时间表 */
    public static final String CLOUD_STORAGE_TIMELIST = "/cloud/time/list";
    /** 区域服务器上的路径：录像文件地址 */
    public static final String CLOUD_STORAGE_GETADDRESS = "/cloud/file/url";
}
