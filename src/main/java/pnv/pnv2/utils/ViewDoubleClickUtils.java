/*
 * Blocks repeated taps by disabling a view and scheduling it to be re-enabled 1000 ms later
 * through ThreadUtils.
 */
package pnv.pnv2.utils;

import android.view.View;

/**
 * @function 视图类双击处理
 */

public class ViewDoubleClickUtils {

    public static void cancleDoubleClick(View view){
        view.setEnabled(false);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        },1000L);
    }
}
