/*
 * Hands photo taking to the system camera. onCreate picks a file named with the current time,
 * starts capture with a content URI for it, and onActivityResult returns the path only when that
 * file is not empty. The path is kept in the saved state across recreation, so a restored screen
 * waits for the result instead of starting a second capture.
 */
package pnv.pnv2.mk.ai.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.crop.CropUtils;

/**
 * 拍人脸照片：交给系统相机拍到 AI_DISCERN_IMAGES_PATH_CAMERA 下，成功时返回 "path"
 */
public class CameraDemoActivity extends Activity {
    private static final int CAPTURE = 1;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored path means a capture is already running, so nothing is started again.
        if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
            path = savedInstanceState.getString("path");
            return;
        }
        new File(AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA).mkdirs();
        path = AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA + "camera_" + System.currentTimeMillis() + ".jpg";
        Uri out = CropUtils.getUrl(this, path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing or empty file has length 0, so RESULT_OK from the camera alone does not count
        // as success.
        if (requestCode == CAPTURE && resultCode == RESULT_OK && new File(path).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
