/*
 * Drives C61STouchListenner with hand-built MotionEvents against a FisheyeC61SRenderer bound to a
 * bare GLSurfaceView. One test records the message codes the listener sends to a host Handler when
 * a second finger is pressed and lifted, which tells a short two-finger tap from a drag. The other
 * puts the renderer in its four-view layout and checks that quick one-finger pans never select a
 * quadrant. The main looper is idled after the events so posted messages and delayed work run
 * before the assertions.
 */
package pnv.pnv2.mk.cameraplay.listenner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.fisheye.FisheyeC61SRenderer;

@RunWith(RobolectricTestRunner.class)
public class C61STouchListennerTest {

    /**
     * Pointer 0 stays at (100, 100) and pointer 1 sits at (x2, y2). OR-ing in 1 shifted by
     * ACTION_POINTER_INDEX_SHIFT makes a POINTER_DOWN or POINTER_UP refer to the second finger.
     */
    private static MotionEvent twoFingers(long t, int action, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = x2;
        coords[1].y = y2;
        return MotionEvent.obtain(t, t, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Sends a second finger down at (400, 300) and up at (x, y); returns the messages to the host. */
    private List<Integer> secondFinger(float x, float y) {
        // Declared final so the anonymous Handler can append each msg.what in arrival order.
        final List<Integer> messages = new ArrayList<>();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        GLSurfaceView surface = new GLSurfaceView(RuntimeEnvironment.getApplication());
        C61STouchListenner listener = new C61STouchListenner(new FisheyeC61SRenderer(surface), host);
        long t = 1000;
        // The first finger goes down at t. The second finger is pressed at t+10 and lifted at
        // t+60, so the press always lasts 50 ms and only the lift position changes between calls.
        listener.onTouch(surface, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        listener.onTouch(surface, twoFingers(t + 10, MotionEvent.ACTION_POINTER_DOWN, 400, 300));
        listener.onTouch(surface, twoFingers(t + 60, MotionEvent.ACTION_POINTER_UP, x, y));
        // Runs the messages the listener posted, so they reach handleMessage before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void twoFingerTapOnTheFisheyePictureTogglesTheBarsButADragDoesNot() {
        // A lift at (405, 302) is 5 px and 2 px from the press at (400, 300), which counts as a
        // tap and yields one message with what 2. A lift at (600, 300) is 200 px away, which
        // counts as a drag and yields nothing.
        assertEquals("[2]", secondFinger(405, 302).toString());
        assertEquals("[]", secondFinger(600, 300).toString());
    }

    @Test
    public void twoQuickOneFingerPansOfTheFourViewPickNoQuadrant() {
        GLSurfaceView surface = new GLSurfaceView(RuntimeEnvironment.getApplication());
        // Gives the surface an 800×600 size, so touch coordinates map into a quadrant of the
        // four-view layout.
        surface.layout(0, 0, 800, 600);
        FisheyeC61SRenderer renderer = new FisheyeC61SRenderer(surface);
        renderer.SetDrawViewType(FisheyeC61SRenderer.FOUR_DRAW_VIEW);
        // No host Handler is passed; the test observes only the renderer's draw position.
        C61STouchListenner listener = new C61STouchListenner(renderer, null);
        // each pan travels 200 px, rests, then lifts: no tap, so no quadrant goes full screen
        for (long t = 1000; t < 1400; t += 200) {
            listener.onTouch(surface, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            listener.onTouch(surface, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 120, 0));
            listener.onTouch(surface, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 304, 122, 0));
            listener.onTouch(surface, MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 304, 122, 0));
        }
        // Advances one second of looper time so any delayed tap handling would have run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, renderer.GetDrawPosition());
    }
}
