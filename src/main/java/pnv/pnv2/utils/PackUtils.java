/*
 * Asks the package manager whether each of three fixed packages is present. The answers are packed
 * as "1" or "0" strings into an OtherApp, in the order payment app, messaging app, Google Play.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import pnv.pnv2.bean.OtherApp;

/** 已安装应用: whether the payment and messaging apps the cloud pages offer are on the phone. */
public class PackUtils {

    public static final String ALIPAY = "com.eg.android.AlipayGphone";
    public static final String WECHAT = "com.tencent.mm";
    public static final String GOOGLE_PLAY = "com.android.vending";

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Only NameNotFoundException means the package is absent; flags 0 asks for no extra
            // package detail.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static OtherApp getOtherApp(Context context) {
        return new OtherApp(isInstalled(context, ALIPAY) ? "1" : "0", isInstalled(context, WECHAT) ? "1" : "0",
                isInstalled(context, GOOGLE_PLAY) ? "1" : "0");
    }

    /** Whether WeChat is installed; with toast, says so when it is not. */
    public static boolean isWeixinAvilible(Context context, boolean toast) {
        boolean have = isInstalled(context, WECHAT);
        // The toast appears only when the app is missing and toast is set; the result is returned
        // either way.
        if (!have && toast) {
            ToastUtils.showToast(context, pnv.pnv2.client.R.string.wechat_not_installed);
        }
        return have;
    }
}
