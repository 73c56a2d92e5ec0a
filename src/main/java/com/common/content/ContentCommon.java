/*
 * Gathers fixed values: an SDK init string, storage paths under the external storage root and the
 * zoom-factor enum.
 */
package com.common.content;

import android.os.Environment;

/**
 * 公共常量
 */
public class ContentCommon {

    /** 摄像机 SDK 初始化串 */
    public static final String initString = "P2P:init";

    /**
     * Resolved once when the class loads; paths ending in a slash expect a device ID appended
     * directly, e.g. BASE_SDCARD_TEMP + did.
     */
    private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 摄像机封面图片目录（后接设备 ID） */
    public static final String BASE_SDCARD_IMAGESIPM = SDCARD + "/Pnv2/images/";
    /** 临时文件目录（后接设备 ID） */
    public static final String BASE_SDCARD_TEMP = SDCARD + "/Pnv2/temp/";
    /** 红外遥控码库目录 */
    public static final String Remotename = SDCARD + "/Pnv2/remote";

    /** 变焦倍数 */
    public enum CHOICE_MULTIPLE {
        no, fourMul, fiveMul, tenMul, eighteenMul, thirtyMul
    }
}
