/*
 * Colours an activity's status bar, and optionally its navigation bar, from one base colour
 * darkened by separate depths. It also sets whether status bar icons are drawn dark. The builder
 * only collects values and build ties them to an activity; nothing reaches the window until apply
 * is called.
 */
package pnv.pnv2.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 状态栏/导航栏着色: newColorBuilder().statusColor(c).statusDepth(d).applyNav(true).navDepth(d)
 * .statusTextColor("dark").build(activity).apply(). Depth 0-255 darkens the colour.
 */
public class MyStatusBar {

    private final Activity activity;
    /**
     * The builder is kept by reference, so later setter calls on it still change what apply uses.
     */
    private final ColorBuilder b;

    private MyStatusBar(Activity activity, ColorBuilder b) {
        this.activity = activity;
        this.b = b;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    private static int darken(int color, int depth) {
        // Depth is clamped to 0..255, and each channel is scaled by 1 - depth/255 while alpha is
        // kept. Example: depth 51 gives k 0.8, so red 200 becomes 160. Depth 0 leaves the colour
        // as is, and 255 gives black.
        float k = 1f - Math.max(0, Math.min(255, depth)) / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * k), (int) (Color.green(color) * k),
                (int) (Color.blue(color) * k));
    }

    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(darken(b.statusColor, b.statusDepth));
        if (b.applyNav) {
            // The navigation bar uses the same base colour as the status bar, darkened by navDepth
            // instead. When applyNav is false it is left untouched.
            window.setNavigationBarColor(darken(b.statusColor, b.navDepth));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the exact text "dark" sets the light-status-bar flag, which gives dark icons. Any
        // other value, null included, clears it, and the other visibility flags are kept.
        if ("dark".equals(b.statusTextColor)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static class ColorBuilder {
        /**
         * Defaults: black, no darkening, navigation bar left alone, light icons.
         */
        private int statusColor = Color.BLACK;
        private int statusDepth;
        private boolean applyNav;
        private int navDepth;
        private String statusTextColor = "light";

        public ColorBuilder statusColor(int color) {
            statusColor = color;
            return this;
        }

        public ColorBuilder statusDepth(int depth) {
            statusDepth = depth;
            return this;
        }

        public ColorBuilder applyNav(boolean apply) {
            applyNav = apply;
            return this;
        }

        public ColorBuilder navDepth(int depth) {
            navDepth = depth;
            return this;
        }

        /** "dark" for dark text and icons on a light bar, else light ones. */
        public ColorBuilder statusTextColor(String color) {
            statusTextColor = color;
            return this;
        }

        public MyStatusBar build(Activity activity) {
            return new MyStatusBar(activity, this);
        }
    }
}
