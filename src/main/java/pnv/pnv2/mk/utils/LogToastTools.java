/*
 * Logs an unexpected server answer and, when the application context exists, shows it as a debug
 * toast on the main thread.
 */
package pnv.pnv2.mk.utils;

import android.content.Context;

import com.common.app.BaseCApplication;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;

/** 服务器错误提示: an unexpected server answer is logged and shown as a short debug toast. */
public class LogToastTools {

    public static void showServiceToast(final String answer) {
        LogTools.api("server answer: " + answer);
        final Context context = BaseCApplication.getContextBase();
        if (context == null) {
            // Without an application context the answer is only logged.
            return;
        }
        // Posted to the main thread because callers may run on background threads.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showDebugToast(context, "server: " + answer);
            }
        });
    }
}
