package pnv.pnv2.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import pnv.pnv2.activity.ITFPlayActivity;

/**
 * Gestures on the SD-card playback video (PlayVideoFragment; a release there already toggles the
 * host screen's bars): a double tap hides the bars, so the picture is seen whole.
 */
public class PlayTouchHandler extends GestureDetector.SimpleOnGestureListener {

    private final ITFPlayActivity activity;

    public PlayTouchHandler(ITFPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        showBars(false);
        return true;
    }

    private void showBars(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        activity.requestVisi = !show;
        activity.atp_playbottom_relative.setVisibility(visibility);
        activity.atp_back_iv.setVisibility(visibility);
        activity.atp_cameraname_tv.setVisibility(visibility);
    }
}
