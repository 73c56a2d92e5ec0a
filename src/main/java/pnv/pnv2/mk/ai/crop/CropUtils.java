/*
 * Builds the intents and the UCrop setup for getting a face photo: a camera capture or a gallery
 * pick, then a crop to 4:5 written into the camera images folder.
 */
package pnv.pnv2.mk.ai.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import pnv.pnv2.mk.ai.core.AiConfig;

/**
 * 拍照、选图和裁剪（UCrop）：照片与裁剪结果都在 getFilePath()，缩小后的 JPEG 在 getFileTempPath()
 */
public final class CropUtils {

    private CropUtils() {
    }

    /**
     * The folder is created on every call so the camera app or UCrop can write there; the file
     * name is fixed, so each new photo replaces the previous one.
     */
    public static String getFilePath() {
        new File(AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA).mkdirs();
        return AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA + "face.jpg";
    }

    public static String getFileTempPath() {
        new File(AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA).mkdirs();
        return AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA + "face_temp.jpg";
    }

    public static Uri getUrl(Context context, String path) {
        // The authority is the package name plus ".fileProvider", and it must equal the authority
        // a FileProvider is declared under, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
    }

    /** 系统相机拍照，写到 getFilePath() */
    public static Intent getCaptureIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUrl(context, getFilePath()));
        // The write grant lets the camera app write into the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getPickIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** 裁成 4:5 的人脸照片，结果写到 getFilePath() */
    public static UCrop getOptions(Uri uri) {
        // 1080 by 1350 is itself 4:5, so the size limit scales a large crop down without changing
        // its shape.
        return UCrop.of(uri, Uri.fromFile(new File(getFilePath())))
                .withAspectRatio(4, 5)
                .withMaxResultSize(1080, 1350);
    }
}
