package com.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.common.R;
import com.common.app.BaseCApplication;

import java.io.File;

/**
 * 安装工具类
 * <p>
 * 1.安装未知应用权限申请
 * 2.运行APK安装
 */

public class InstallUtil {

    /**
     * 权限请求码
     */
    public static final int UNKNOWN_CODE = 2019;

    /**
     * 安装APK
     */
    public static void installApk(Activity act, String apkPath) {
        // Checked from newest to oldest, so each device takes the first branch its API level
        // allows; for example, API 26 goes to startInstallO and API 24 to startInstallN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            startInstallO(act, apkPath);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0
            startInstallN(act, apkPath);
        } else {//7.0之前
            startInstall(act, apkPath);
        }
    }

    /**
     * 通过 file:// 地址安装应用
     */
    public static void startInstall(Activity context, String apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.parse("file://" + apkFile),
                "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    /**
     * 通过 FileProvider 安装应用
     */
    public static void startInstallN(Activity act, String apkFile) {
        File apkfile = new File(apkFile);
        // The authority must equal the one declared for the FileProvider in the manifest, and the
        // file must sit under a path that provider shares; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri apkUri = FileProvider.getUriForFile(act, BaseCApplication.getApp().getPackageName() + ".fileProvider", apkfile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addFlags after setFlags keeps NEW_TASK. Without the read grant, the installer could not
        // open the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        act.startActivity(install);
    }

    /**
     * 已允许安装未知应用时直接安装，否则提示前往设置开启权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallO(final Activity act, String apkPath) {

        // This is the per-app "install unknown apps" permission on 8.0 and later. While it is off,
        // the installer refuses the package, so the user is sent to settings instead.
        boolean installAllowed = BaseCApplication.getApp().getPackageManager().canRequestPackageInstalls();
        if (installAllowed) {

            startInstallN(act, apkPath);

        } else {

            new AlertDialog.Builder(act).setCancelable(false).setTitle(R.string.go_to_settings_to_enable_permissions).
                    setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri packageURI = Uri.parse("package:" + act.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // The result comes back to the activity's onActivityResult under
                            // UNKNOWN_CODE. This method does not install afterwards, so the APK is
                            // installed only if installApk is called again.
                            act.startActivityForResult(intent, UNKNOWN_CODE);
                        }
                    }).
                    show();
        }
    }
}
