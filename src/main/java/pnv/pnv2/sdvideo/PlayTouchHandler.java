/*
 * Gesture listener that holds the host ITFPlayActivity and overrides only onDown, leaving every
 * other callback at the SimpleOnGestureListener default.
 */
package pnv.pnv2.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import pnv.pnv2.activity.ITFPlayActivity;

/**
 * Gesture listener of the SD-card playback video (PlayVideoFragment), for its host screen. The
 * fragment toggles the host's bars itself on each release; this listener claims the gesture from
 * its first touch so that the detector follows it.
 */
public class PlayTouchHandler extends GestureDetector.SimpleOnGestureListener {

    private final ITFPlayActivity activity;

    public PlayTouchHandler(ITFPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // True marks the first touch as consumed, so a touch handler that returns the detector's
        // result keeps receiving the move and up events of the same gesture.
        return true;
    }
}
