/*
 * Exercises CameraPlayView inside a plain Robolectric activity. A Recorder callback logs every
 * call as a short string in calls, so each test compares the exact call sequence. setUp points
 * MySharedPreferenceUtil at the application before the view is built, and tearDown clears it
 * again. The tests cover a fling on the video surface turning the camera, picking a preset slot in
 * the pan panel, and the loading and status display driven by setP2pStatus and setVideoData.
 */
package pnv.pnv2.mk.cameraplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.common.util.MySharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayViewTest {

    /**
     * JUnit builds a new test instance per test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private CameraPlayView view;

    @Before
    public void setUp() {
        MySharedPreferenceUtil.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CameraPlayView(activity);
        activity.setContentView(view);
        // The callback is set before setCameraInfo, so anything the view reports from then on is
        // recorded.
        view.setICameraPlayViewCallBack(new Recorder());
        view.setCameraInfo("VSTA-100001-SIMAA", "Door");
    }

    @After
    public void tearDown() {
        MySharedPreferenceUtil.setAppContext(null);
    }

    @Test
    public void flingOnTheVideoTurnsTheCameraForAMoment() {
        View surface = view.findViewById(R.id.camera_play_surface);
        long t = SystemClock.uptimeMillis();
        // the finger moves left: the picture is pulled, so the camera turns right (3)
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        // The finger travels 200 px to the left within 20 ms, which the surface reads as a fling
        // rather than a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 300, 0));
        // Advancing 600 ms lets the delayed stop run, which produces the second panMove with start
        // false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[panMove 3 true, panMove 3 false]", calls.toString());
    }

    @Test
    public void presetSlotOfTheOpenPanelIsSetOnAFreshCamera() {
        // a camera whose watch and preset values were never saved
        view.findViewById(R.id.take_pan_btn).performClick();
        GridView presets = (GridView) view.findViewById(R.id.preset_view);
        // The click on take_pan_btn must have opened the pan panel before its grid is used.
        assertTrue(view.findViewById(R.id.take_pan_view).isShown());
        // Grid position 2 is the third slot, and the callback receives 3, so the index passed on
        // is the position plus one.
        presets.performItemClick(null, 2, 2);
        assertEquals("[preset 3]", calls.toString());
    }

    @Test
    public void firstFrameEndsTheLoadingAndStatusShowsTheState() {
        // Status 0 leaves the loading view visible until a frame arrives.
        view.setP2pStatus(0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_view).getVisibility());
        // A 4×4 YUV 4:2:0 frame has 16 luma bytes plus 8 chroma bytes, which is 24 = 4*4*3/2.
        byte[] yuv = new byte[4 * 4 * 3 / 2];
        view.setVideoData(yuv, 1, 4, 4, yuv.length);
        assertEquals(View.GONE, view.findViewById(R.id.loading_view).getVisibility());
        // Status 8 is rendered in the status text as "Wrong password".
        view.setP2pStatus(8);
        assertEquals("Wrong password",
                ((android.widget.TextView) view.findViewById(R.id.camera_status_tv)).getText().toString());
    }

    /**
     * Implements both callback interfaces, and getPanCallBack returns this, so pan-panel calls
     * land in the same calls list as view calls. getPresetBitmapFilePath returns null, so no
     * preset slot has an image.
     */
    private class Recorder implements ICameraPlayView.ICameraPlayViewCallBack, TakePanViewCallBack {
        @Override public void backFinish() { calls.add("back"); }
        @Override public void clickSubBtn(boolean isLogin) { calls.add("sub"); }
        @Override public void changeFullSecreen(boolean isFullSecreen) { calls.add("full " + isFullSecreen); }
        @Override public void takeListen(boolean open) { calls.add("listen " + open); }
        @Override public void takeSpeak(boolean start) { calls.add("speak " + start); }
        @Override public void takePhoto() { calls.add("photo"); }
        @Override public void takeVideo(boolean start) { calls.add("video " + start); }
        @Override public void panMove(int direction, boolean start) { calls.add("panMove " + direction + " " + start); }
        @Override public TakePanViewCallBack getPanCallBack() { return this; }
        @Override public void backRoute(TakeRouteView.CHOICE_TYPE type) { calls.add("route " + type); }
        @Override public void panSetResetCruise(int index) { calls.add("preset " + index); }
        @Override public void panDeletResetCruise(int index) { calls.add("delete " + index); }
        @Override public void panRresetCruise(boolean isOpen) { calls.add("cruise " + isOpen); }
        @Override public void cancelDismiss() { calls.add("cancel"); }
        @Override public void panVerticalCruise(boolean isOpen) { calls.add("vertical " + isOpen); }
        @Override public void panHorizontalCruise(boolean isOpen) { calls.add("horizontal " + isOpen); }
        @Override public String getPresetBitmapFilePath(int num) { return null; }
        @Override public void privacy(boolean isOpen) { calls.add("privacy " + isOpen); }
        @Override public void setWatchPosition(int i) { calls.add("watch " + i); }
        @Override public void setLaserState(boolean checked) { calls.add("laser " + checked); }
    }
}
