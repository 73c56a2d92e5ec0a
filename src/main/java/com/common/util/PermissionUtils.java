/*
 * Requests the microphone permission when it is not granted, using request code 1001; the result
 * arrives in the activity's onRequestPermissionsResult.
 */
package com.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtils {

    private static final int REQUEST_AUDIO = 1001;

    /** 没有录音权限时申请 */
    public static void checkAudioPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }
}
