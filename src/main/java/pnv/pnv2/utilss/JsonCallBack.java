package pnv.pnv2.utilss;

/** A tap within 800 ms of the previous one counts as a double tap and is ignored by the caller. */
public class JsonCallBack {

    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < 800;
        lastClick = now;
        return fast;
    }
}
