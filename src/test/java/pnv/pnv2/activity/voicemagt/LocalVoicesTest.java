/*
 * Runs the built-in sound flow end to end against the stub server and a native P2P session to one
 * camera. The voice screen's local row starts the local list for a result. The test waits for the
 * server list, taps row 3 and returns through both screens. Finally it asks the camera which file
 * it now holds. The `@After` method ends the session that the test opened.
 */
package pnv.pnv2.activity.voicemagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.activity.voicemagt.view.VoiceLocalActivity;
import pnv.pnv2.activity.voicemagt.view.VoiceMagtActivity;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class LocalVoicesTest {

    /**
     * The same device id opens the session, names the camera in the intent and closes the session
     * in `stop`.
     */
    private static final String DID = "VSTA-300002-VOICE";

    @After
    public void stop() {
        // Ends the session started by `StartPPPP` in the test, so it does not carry over into
        // later tests.
        NativeCaller.StopPPPP(DID);
    }

    /**
     * Waits up to 150 rounds. Each round sleeps 20 ms of real time and advances the main looper by
     * 100 ms, so about 3 s real and 15 s of looper time. Unlike `VoiceRecordTest.waitFor`, it
     * asserts at the end, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** From the voice screen, the server's built-in sounds are listed; the tapped one is set on the camera and handed back through both screens. */
    @Test
    public void aBuiltInSoundFromTheServerListIsSetOnTheCameraAndReturned() throws Exception {
        StubServer.start();
        // the download library's provider, which Android starts from the manifest
        Robolectric.setupContentProvider(OkDownloadProvider.class, "pnv.pnv2.client.com.liulishuo.okdownload");
        // The bridge service is only created, not started or bound.
        Robolectric.buildService(BridgeService.class).create();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
        Intent in = new Intent().putExtra("alarm_type", 7).putExtra("did", DID).putExtra("pwd", "888888").putExtra("file", "");
        VoiceMagtActivity magt = Robolectric.buildActivity(VoiceMagtActivity.class, in).setup().get();
        magt.findViewById(pnv.pnv2.client.R.id.voice_magt_ba_locality).performClick();
        ShadowActivity.IntentForResult local = shadowOf(magt).getNextStartedActivityForResult();
        VoiceLocalActivity act = Robolectric.buildActivity(VoiceLocalActivity.class, local.intent).setup().get();
        RecyclerView list = act.findViewById(pnv.pnv2.client.R.id.local_voice_rlv);
        // More than one item is awaited; position 3 is tapped later, so the list must reach at
        // least four rows in practice.
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        // Without a measure and layout the list binds no view holders, and
        // `findViewHolderForAdapterPosition` would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 maps to the name "Tone 3" and a URL ending in file 3.wav, as the asserts below
        // require.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        act.findViewById(com.pay.library.R.id.left_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("Tone 3", shadowOf(act).getResultIntent().getStringExtra("file"));
        assertTrue(shadowOf(act).getResultIntent().getStringExtra("url").endsWith("/voice/local/file/3.wav"));
        // Feeds the local screen's result back into the voice screen as if Android delivered it,
        // so the voice screen's own back button can pass it on.
        shadowOf(magt).receiveResult(local.intent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        magt.findViewById(com.pay.library.R.id.left_btn).performClick();
        // The voice screen returns its own result code, 1015, not `RESULT_OK`.
        assertEquals(1015, shadowOf(magt).getResultCode());
        assertEquals("Tone 3", shadowOf(magt).getResultIntent().getStringExtra("file"));

        final String[] onCamera = new String[1];
        // Asks the camera for its current status; the callback stores the filename it reports, and
        // the wait below ends once that is set.
        VoiceCgiHelper.l().getRsumeStatus(0, b -> onCamera[0] = b.getFilename());
        waitFor(() -> onCamera[0] != null);
        assertEquals("Tone 3", onCamera[0]);
    }
}
