/*
 * Opens CommonWebView with a page address passed in the "url" extra, either a single given address
 * or one chosen by the current app language.
 */
package pnv.pnv2.helper;

import android.content.Context;
import android.content.Intent;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.webview.CommonWebView;

public class DeviceDetailsUtils {




    /**
     * 跳转指定连接。
     * @param context
     * @param url
     */
    public static void toWeb(Context context, String url) {
       // Starts the activity straight from the given context, while the two-address version goes
       // through IntentUtil with the same "url" key.
       context.startActivity( new Intent(context, CommonWebView.class)
                .putExtra("url", url));
    }

    /**
     * 跳转指定连接 并适应语言状态。
     * @param context
     * @param cnUrl
     * @param enUrl
     */
    public static void toWeb(Context context, String cnUrl, String enUrl) {
        // Chinese gets cnUrl; English and every other language get enUrl.
        if (LanguageUtil.isChinese()) {
            IntentUtil.startActivity(context, CommonWebView.class, "url",cnUrl);
        } else if (LanguageUtil.isEnglish()) {
            IntentUtil.startActivity(context, CommonWebView.class, "url",enUrl);
        } else {
            IntentUtil.startActivity(context, CommonWebView.class, "url",enUrl);
        }
    }




}
