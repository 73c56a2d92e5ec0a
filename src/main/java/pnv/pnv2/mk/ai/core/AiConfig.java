/*
 * Static switches and paths for AI face recognition. The three debug flags are private and only
 * readable through DEBUG_I, DEBUG_V and DEBUG_B, so they stay false unless this class changes.
 * AI_CMD values name the request kinds, which AiNotifyData compares by identity.
 */
package pnv.pnv2.mk.ai.core;

import android.os.Environment;

import java.io.File;

/**
 * AI 人脸识别的命令和开关
 */
public final class AiConfig {

    public enum AI_CMD {
        get_info_all, download_sample_all, create_nameid_and_sample, create_sample, upload_info, upload_music,
        delete_nameid, delete_sample, get_strange_switch, set_strange_switch, getToken, clear_cache
    }

    /** 调试界面 */
    public static boolean debugUI = false;
    /** 进入首页时预先同步 AI 数据 */
    public static boolean preloadAi = false;
    /** 日志级别：I 信息，V 详细，B 通知 */
    private static boolean debugI = false;
    private static boolean debugV = false;
    private static boolean debugB = false;

    /** 人脸样本图片的缓存目录、拍照的目录 */
    public static String AI_DISCERN_IMAGES_PATH = Environment.getExternalStorageDirectory() + File.separator + "ai_discern" + File.separator;
    public static String AI_DISCERN_IMAGES_PATH_CAMERA = Environment.getExternalStorageDirectory() + File.separator + "ai_discern_camera" + File.separator;

    private AiConfig() {
    }

    public static boolean DEBUG_I() {
        return debugI;
    }

    public static boolean DEBUG_V() {
        return debugV;
    }

    public static boolean DEBUG_B() {
        return debugB;
    }
}
