/*
 * Checks that the TF-card playback screen plays a record taken from the camera's own SD-card list.
 * The test opens a session itself and asks NativeCaller for the record list. It collects each
 * entry's name and size through the BridgeService playback callback, then stops the session. It
 * then starts ITFPlayActivity with the first entry, which must open its own session, hide the
 * progress wrapper and keep the video surface visible. stop destroys the screen, drops the
 * callback and stops the session so nothing carries into the next test.
 */
package pnv.pnv2.mk.cameraplay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pnv.pnv2.activity.ITFPlayActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class TFPlayTest {

    private static final String DID = "VSTA-100001-SIMAA";
    private ActivityController<ITFPlayActivity> screen;

    @After
    public void stop() {
        screen.destroy();
        BridgeService.setPlayBackTFInterface(null);
        NativeCaller.StopPPPP(DID);
    }

    /** A record of the camera's record list, opened in the TF play screen with the camera's session down, plays its frames in the play fragment. */
    @Test
    public void aRecordOfTheListPlaysInThePlayFragment() {
        CameraPlayActivityTest.bindBridge();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        // The callback writes to this list while the await lambda polls its size, so a list that
        // tolerates concurrent reads and writes keeps both sides consistent.
        List<Object[]> records = new CopyOnWriteArrayList<>();
        BridgeService.setPlayBackTFInterface((did, name, size, total, pages, page, seconds, last)
                -> records.add(new Object[]{name, size}));
        // The await below expects exactly ten entries from this request before the test goes on.
        NativeCaller.PPPPGetSDCardRecordFileList(DID, 0, 10);
        CameraPlayActivityTest.await(() -> records.size() == 10);
        NativeCaller.StopPPPP(DID); // the screen connects the camera itself

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ITFPlayActivity.class)
                .putExtra("cameraid", DID).putExtra("camera_name", "Door").putExtra("camera_pwd", "888888")
                .putExtra("filepath", (String) records.get(0)[0]).putExtra("filesize", (int) records.get(0)[1]);
        screen = Robolectric.buildActivity(ITFPlayActivity.class, intent).setup();
        ITFPlayActivity activity = screen.get();
        View loading = activity.findViewById(R.id.progressWrapper);
        // The progress wrapper turning INVISIBLE marks that playback has begun; only then is the
        // surface checked.
        CameraPlayActivityTest.await(() -> loading.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoSurface).getVisibility());
    }
}
