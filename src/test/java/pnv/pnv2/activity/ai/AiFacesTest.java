/*
 * Runs the AI face engine against a simulated camera. Before each test, the bridge service is
 * bound, the engine started and a native session opened; after each test, the engine is released
 * and the session stopped. Requests built with the camera's uid and password go through
 * AiHelper.apply, and every reply lands in one list that await searches by action number.
 * createFace gives each test a new face id. Later steps either sync with get_info_all and read the
 * helper's cached names, samples and photos, or drive the edit and sample library screens and
 * check that their changes reach the camera.
 */
package pnv.pnv2.activity.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.data.NotifyAiBean;
import pnv.pnv2.mk.ai.helper.AiHelper;
import pnv.pnv2.mk.ai.Utils.AiUtils;
import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/** The AI face engine against the simulated camera, and the face edit screen over it. */
@RunWith(RobolectricTestRunner.class)
public class AiFacesTest {

    private static final String DID = "VSTA-300001-AIFCE";
    /**
     * Reply threads add to it while the test thread reads it, hence a copy-on-write list.
     */
    private final List<NotifyAiBean> replies = new CopyOnWriteArrayList<>();

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeService svc = Robolectric.buildService(BridgeService.class).create().get();
        // The service's binder is registered so the engine's bind reaches a real BridgeService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), svc.onBind(null));
        AiHelper.initAi();
        // Idling the main looper delivers the bind connection before the native session starts.
        shadowOf(Looper.getMainLooper()).idle();
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "", 0);
    }

    @After
    public void stop() {
        AiHelper.releaseAi();
        NativeCaller.StopPPPP(DID);
    }

    /**
     * Polls up to 100 times, sleeping 20 ms and advancing the looper 100 ms each pass, then
     * asserts so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private NotifyAiBean await(int action) throws InterruptedException {
        waitFor(() -> replies.stream().anyMatch(b -> b.getAction() == action));
        // Returns the first reply with that action, so the list must be cleared first if a later
        // reply of the same action is wanted.
        return replies.stream().filter(b -> b.getAction() == action).findFirst().get();
    }

    private void apply(AiRequest.Builder b) {
        AiHelper.apply(b.setSurport(true).setUid(DID).setPwd("888888").setListen(replies::add).build());
    }

    /** Queues a new face with its photo: the create reply leads to the photo upload, whose reply reaches the listener. */
    private String createFace() throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The create command carries the image path; the awaited reply, action 1001, carries the
        // new face's name id.
        apply(new AiRequest.Builder().setCmd(AiConfig.AI_CMD.create_nameid_and_sample).setPathImage(jpg.getPath()));
        NotifyAiBean up = await(1001);
        // Clearing the list makes later awaits see only replies to later requests.
        replies.clear();
        assertTrue(up.isSuccess());
        assertEquals(AiConfig.AI_CMD.create_nameid_and_sample, up.getCmd());
        return up.getNameId();
    }

    @Test
    public void aQueuedCommandReachesTheCameraAndItsReplyReachesTheListener() throws Exception {
        String id = createFace();
        assertNotNull(id);
        apply(new AiRequest.Builder().setCmd(AiConfig.AI_CMD.get_info_all));
        // Action 6 answers get_info_all; once it arrives, the helper's id list must hold the new
        // face.
        assertTrue(await(6).isSuccess());
        assertTrue(AiHelper.getAiDiscernNameIdAll(DID).contains(id));
        // the sync then fetches the face's photo (sample 0) into the cache
        waitFor(() -> !String.valueOf(AiHelper.getAiDiscernSampleSingle(DID, id, 0)).matches("|null"));
    }

    private Activity openEdit(String id) {
        Intent in = new Intent().putExtra("did", DID).putExtra("name", "Door").putExtra("pwd", "888888")
                .putExtra("nameIdAi", id).putExtra("nameAi", "").putExtra("identityAi", "")
                .putExtra("audioName", "").putExtra("audioPath", "").putExtra("url", "").putExtra("action", 1);
        return Robolectric.buildActivity(AIDiscernEditActivity.class, in).setup().get();
    }

    @Test
    public void anEditedNameIdentityAndSoundAreSavedToTheCamera() throws Exception {
        String id = createFace();
        AIDiscernEditActivity act = (AIDiscernEditActivity) openEdit(id);
        // The three results are fed in as the picker screens would return them, each with matching
        // request and result codes, before OK saves them together.
        act.onActivityResult(1012, 1012, new Intent().putExtra("name", "Ann"));
        act.onActivityResult(1013, 1013, new Intent().putExtra("name", "Friend"));
        act.onActivityResult(1015, 1015, new Intent().putExtra("url", "http://127.0.0.1/bell.wav").putExtra("file", "bell"));
        act.findViewById(R.id.ok).performClick();
        waitFor(act::isFinishing);
        // Saving answers result code 2, and a fresh get_info_all refreshes the cache the getters
        // read.
        assertEquals(2, shadowOf(act).getResultCode());

        apply(new AiRequest.Builder().setCmd(AiConfig.AI_CMD.get_info_all));
        await(6);
        assertEquals("Ann", AiHelper.getAiDiscernName(DID, id));
        assertEquals("Friend", AiHelper.getAiDiscernIdentity(DID, id));
        assertEquals("bell", AiHelper.getAiDiscernAudioName(DID, id));
    }

    @Test
    public void aConfirmedDeleteRemovesTheFaceFromTheCamera() throws Exception {
        String id = createFace();
        Activity act = openEdit(id);
        act.findViewById(R.id.ll_delete).performClick();
        // The delete row only asks; the dialog's delete button confirms, and the screen then
        // answers 1 with the name id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dpw_delete_btn).performClick();
        waitFor(act::isFinishing);
        assertEquals(1, shadowOf(act).getResultCode());
        assertEquals(id, shadowOf(act).getResultIntent().getStringExtra("nameid"));

        apply(new AiRequest.Builder().setCmd(AiConfig.AI_CMD.get_info_all));
        await(6);
        assertTrue(!AiHelper.getAiDiscernNameIdAll(DID).contains(id));
    }

    /** The edit screen's sample row opens the library; its samples are the face's, the photo (sample 0) is not one. */
    @Test
    public void theSampleLibraryListsTheSamplesAndADeletedOneStaysDeleted() throws Exception {
        String id = createFace();
        apply(new AiRequest.Builder().setCmd(AiConfig.AI_CMD.get_info_all));
        await(6);
        // the camera keeps the picture as the photo (0) and as a sample; the sync lists both
        waitFor(() -> AiHelper.getAiDiscernSampleEffectiveMap(DID, id).size() == 2);
        Activity edit = openEdit(id);
        edit.findViewById(R.id.rl_sample).performClick();
        ActivityController<AIFaceChooseLibraryActivity> lib =
                Robolectric.buildActivity(AIFaceChooseLibraryActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        GridView grid = lib.get().findViewById(R.id.gv_samples);
        // The grid fills once sample 1's file is on disk; idling lets the adapter refresh to one
        // entry with id 1, leaving out the photo (0).
        waitFor(() -> AiUtils.checkPhotoFile(DID, id, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, grid.getAdapter().getItemId(0));

        // "add": a second picture handed to the scan screen, as AIDiscernEnterActivity does
        lib.get().findViewById(R.id.bt_add).performClick();
        Intent add = shadowOf(lib.get()).getNextStartedActivity();
        assertEquals(id, add.getStringExtra("nameId"));
        // The library is paused while the scan screen adds the second picture; resuming it lets it
        // reload and show sample 2.
        lib.pause();
        // The started intent is copied and given the cached face.jpg and action 1, as the entry
        // screen would pass them.
        AIFaceScanEntryActivity scan = Robolectric.buildActivity(AIFaceScanEntryActivity.class, new Intent(add)
                .putExtra("url", new File(edit.getCacheDir(), "face.jpg").getPath()).putExtra("action", 1)).setup().get();
        scan.findViewById(R.id.bt_ok).performClick();
        waitFor(scan::isFinishing);
        lib.resume();
        waitFor(() -> AiUtils.checkPhotoFile(DID, id, "2"));
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // long-press the first: it leaves the grid and, once the camera drops it, stays out of the reloads
        long gone = grid.getAdapter().getItemId(0);
        // The listener is called directly with a null view; the grid drops the item at once,
        // before the camera has deleted it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, gone);
        assertEquals(1, grid.getAdapter().getCount());
        waitFor(() -> !AiHelper.getAiDiscernSampleEffectiveMap(DID, id).containsKey((int) gone));
        // A pause and resume reloads the grid, so the dropped id must not come back once the
        // camera's map no longer has it.
        lib.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(gone != grid.getAdapter().getItemId(0));
    }
}
