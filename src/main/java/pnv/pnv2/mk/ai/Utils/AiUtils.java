/*
 * Static helpers for the AI face feature. A regex reads key:value fields from camera replies whose
 * quotes were removed, and small wrappers use it for the switch and token fields. Saving, checking
 * and the three convertFilename parsers all share one file naming scheme, did_nameId_sampleId.jpg.
 */
package pnv.pnv2.mk.ai.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pnv.pnv2.mk.ai.core.AiConfig;

/**
 * 摄像机人脸回复（去掉引号后的 key:value 文本）的解析，样本图片的本地文件
 * （AI_DISCERN_IMAGES_PATH 下 did_nameId_sampleId.jpg）
 */
public final class AiUtils {

    private AiUtils() {
    }

    /** text 中 key 的值（key:value，到 , } ] 为止）；没有时 "" */
    public static String spitData(String text, String key) {
        if (text == null) {
            return "";
        }
        // The key must start the text or follow {, a comma or whitespace, so a key that only ends
        // in the same letters does not match; for example, {white_enable:1,strange_enable:0} gives
        // 1 for white_enable.
        Matcher m = Pattern.compile("(?:^|[{,\\s])" + Pattern.quote(key) + ":([^,}\\]]*)").matcher(text);
        return m.find() ? m.group(1).trim() : "";
    }

    public static String dealWhiteSwitchStatus(String text) {
        return spitData(text, "white_enable");
    }

    public static String dealStrangeSwitchStatus(String text) {
        return spitData(text, "strange_enable");
    }

    /** 设备 token 回复 → {"access_token":"..."}（没有 token 时 {}） */
    public static String dealDeviceToken(String text) {
        String token = spitData(text, "access_token");
        // A missing or blank value gives {}.
        return token.isEmpty() ? "{}" : "{\"access_token\":\"" + token + "\"}";
    }

    private static File photoFile(String did, String nameId, String sampleId) {
        return new File(AiConfig.AI_DISCERN_IMAGES_PATH, did + "_" + nameId + "_" + sampleId + ".jpg");
    }

    /** 存成 JPEG，返回路径；失败时 null */
    public static String saveAiNameIdSampleIdToSDcard(String did, String nameId, String sampleId, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = photoFile(did, nameId, sampleId);
        // The result of mkdirs is ignored; if the file cannot be opened, the exception is caught
        // and null is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; if compress returns false, the result is null as well.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean checkPhotoFile(String did, String nameId, String sampleId) {
        File file = photoFile(did, nameId, sampleId);
        // Empty files count as missing, so an empty file left behind by a failed save does not
        // pass as present.
        return file.isFile() && file.length() > 0;
    }

    private static String part(String fileName, int index) {
        String base = fileName.endsWith(".jpg") ? fileName.substring(0, fileName.length() - 4) : fileName;
        // A name must split into exactly three parts, so an id containing an underscore makes all
        // three parsers return null; for example, A1_7_2.jpg gives A1, 7 and 2.
        String[] parts = base.split("_");
        return parts.length == 3 ? parts[index] : null;
    }

    public static String convertFilenameUid(String fileName) {
        return part(fileName, 0);
    }

    public static String convertFilenameNameId(String fileName) {
        return part(fileName, 1);
    }

    public static String convertFilenameSampleId(String fileName) {
        return part(fileName, 2);
    }
}
