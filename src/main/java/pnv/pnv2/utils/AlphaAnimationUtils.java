/*
 * Builds a new fade-in animation on each call, from 20% to full opacity over 500 ms.
 */
package pnv.pnv2.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** 渐显动画 for a background that changes. */
public class AlphaAnimationUtils {

    public static Animation getAlphaAnim() {
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(500);
        return anim;
    }
}
