/*
 * Shows a new-version dialog, downloads the package and starts installation, then retries the
 * install after the user returns from the unknown-sources settings. showDialog is the entry point,
 * and its positive button calls download. DownloadUtil delivers its callbacks off the main thread,
 * so download posts them to mainHandler. The downloaded path is kept in pendingApk and the
 * activity in activity, so onActivityResult can install again when InstallUtil.UNKNOWN_CODE comes
 * back and the permission is now granted. One shared instance holds this state, so a later
 * download replaces both fields.
 */
package com.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.common.R;
import com.common.bean.AppUpdateBean;
import com.common.util.DownloadUtil;
import com.common.util.InstallUtil;
import com.common.util.SPUtils;

import java.io.File;

/**
 * 应用更新：提示框（立即更新 / 忽略此版本 / 稍后），下载安装包并安装
 */
public class UpdateManager {

    private static final UpdateManager instance = new UpdateManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /** 已下载、等待“允许安装未知应用”后再安装的包 */
    private String pendingApk;

    public static UpdateManager getInstance() {
        return instance;
    }

    public void showDialog(final Activity act, final AppUpdateBean bean) {
        // Nothing is shown for a missing or finishing activity, or for a null bean.
        if (act == null || act.isFinishing() || bean == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.update_new_version, bean.getVersion()))
                .setMessage(bean.getContent())
                .setCancelable(!bean.isForce())
                .setPositiveButton(R.string.update_now, (dialog, which) -> download(act, bean));
        // A forced update gets no ignore or later button and cannot be cancelled, so updating is
        // the only choice left.
        if (!bean.isForce()) {
            // Ignoring stores "1" under the version string itself; MqttUtil.checkUpdate skips the
            // dialog while that key is non-empty.
            builder.setNeutralButton(R.string.update_ignore, (dialog, which) -> SPUtils.put(bean.getVersion(), "1"));
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    private void download(final Activity act, AppUpdateBean bean) {
        activity = act;
        Toast.makeText(act, R.string.downloading, Toast.LENGTH_SHORT).show();
        // Falls back to internal files when external storage is unavailable; each download
        // overwrites the same update.apk.
        File dir = act.getExternalFilesDir(null) != null ? act.getExternalFilesDir(null) : act.getFilesDir();
        DownloadUtil.get().download(bean.getUrl(), dir.getAbsolutePath(), "update.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                mainHandler.post(() -> {
                    // The path is saved before installing so onActivityResult can retry with the
                    // same file.
                    pendingApk = file.getAbsolutePath();
                    InstallUtil.installApk(act, pendingApk);
                });
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mainHandler.post(() -> Toast.makeText(act, R.string.update_download_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * 从“允许安装未知应用”设置页回来后再装一次
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == InstallUtil.UNKNOWN_CODE && pendingApk != null && activity != null
                && activity.getPackageManager().canRequestPackageInstalls()) {
            InstallUtil.installApk(activity, pendingApk);
        }
    }
}
