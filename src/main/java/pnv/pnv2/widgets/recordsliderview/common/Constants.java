/*
 * Two shared, mutable screen dimensions, both zero until something assigns them.
 */
package pnv.pnv2.widgets.recordsliderview.common;

/**
 * 屏幕尺寸，首页启动时写入。
 */
public class Constants {
    public static int SCREENWIDTH;
    public static int SCREENHIGHT;
}
