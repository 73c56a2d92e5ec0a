/*
 * Turns density-independent pixels into whole pixels, rounded to nearest; at density 2.0, 10.3 dip
 * gives 20.6 + 0.5, cast to 21.
 */
package pnv.pnv2.utils;

import android.content.Context;

/** 屏幕尺寸换算 */
public class ScreenUtils {

    public static int dipConvertPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
