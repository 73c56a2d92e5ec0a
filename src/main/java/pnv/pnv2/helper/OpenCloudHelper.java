/*
 * Keeps a per-camera flag in shared preferences recording that the user declined the cloud-storage
 * prompt. The key is HAVE_BEEN_IGNORE_ plus the uppercased uid. Declining in the dialog dismisses
 * it and sets that flag. When asked, showAgain re-runs check on the main thread.
 */
package pnv.pnv2.helper;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.dialog.CameraHasCloudDialog;
import pnv.pnv2.utils.ThreadUtils;

/**
 * 单例 维护 打开云存储 的提示。
 */

public class OpenCloudHelper {
    public static OpenCloudHelper l() {
        return SingletonHolder.helper;
    }
    private static class SingletonHolder {
        private static OpenCloudHelper helper = new OpenCloudHelper();
    }



    private boolean isLastCamera = false;
    private static String HAVE_BEEN_IGNORE = "HAVE_BEEN_IGNORE_";

    /**
     * 检测摄像头
     */
    public void check(Context context) {
    }

    private void showDialog(final Context context, final String uid, final String producName) {
        final CameraHasCloudDialog dialog = new CameraHasCloudDialog(context);
        dialog.needOpenUid(uid);
        dialog.setOkListenner(new CameraHasCloudDialog.OkListenner() {
            @Override
            public void ok() {
            }
            @Override
            public void notOk() {
                dialog.dismiss();
                saveSp(uid);
            }
        });
    }


    /**
     * 需要再次显示的时候 在主线程重新检测
     *
     * @param b
     */
    private void showAgain(final Context context, boolean b) {
        // A false flag returns without scheduling anything.
        if (!b) {
            return;
        }
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                check(context);
            }
        });
    }

    private void saveSp(String uid) {
        // Uppercasing makes the flag case-insensitive: "abc1" and "ABC1" both map to
        // HAVE_BEEN_IGNORE_ABC1.
        MySharedPreferenceUtil.putBoolean(BaseApplication.getContext(), HAVE_BEEN_IGNORE + uid.toUpperCase(), true);
    }

    private boolean getSp(String uid) {
        // Defaults to false, so a camera that was never declined reads as not ignored.
        return MySharedPreferenceUtil.getBoolean(BaseApplication.getContext(), HAVE_BEEN_IGNORE + uid.toUpperCase(), false);
    }

}
