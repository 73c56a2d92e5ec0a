/*
 * Drives the cloud clip list, playback and face search screens under Robolectric. @Before seeds
 * StubServer with one account, one camera and two back-to-back 30-second clips, and only the first
 * clip has a face name. openCloud follows the camera's cloud button to the clip list, and waitFor
 * pumps the main looper while asynchronous requests finish. RECORDED is computed once when the
 * class loads and is clamped to today's midnight, so at 00:02 the clips start at 00:00 and still
 * fall on today, the day the screens open on.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity;
import cn.dralenex.cloudstorage.feature.view.VideoPlayActivity;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.haibin.calendarview.CalendarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.utils.cloud.CloudButtoClickHelper;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class FaceSearchTest {
    private static final String DID = "VSTA-100008-SIMUC";
    /** When the camera's cloud clips start: five minutes before the first test (but today), to the second. */
    private static final long RECORDED = Math.max(System.currentTimeMillis() / 1000 * 1000 - 300_000,
            java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());

    /** A signed-in account with a face camera whose cloud keeps two back-to-back clips: Tom, then a stranger. */
    @Before
    public void signedInWithCloudClips() throws Exception {
        // Starts StubServer and fills VendorCloud with the data every test reads. The server keeps
        // answering requests from the app's screens for the rest of the test.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String me = VendorCloud.addAccount("cloud@test.example", "secret", null);
        VendorCloud.addCamera(me, DID, "Door", "888888");
        // The screens read the signed-in user from shared preferences and the token from
        // LoginData, so both are set directly instead of going through a login screen.
        MySharedPreferenceUtil.putString(app, "userid", me);
        MySharedPreferenceUtil.saveDeviceInformation(app, DID, "camera_ai", "1");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        // Two 30-second clips, the second starting exactly 30,000 ms after the first, so they meet
        // end to end. Only the first carries a face name; the second's empty name means no face.
        VendorCloud.addCloudClip(DID, RECORDED, 30, new byte[]{1}, "Tom");
        VendorCloud.addCloudClip(DID, RECORDED + 30_000, 30, new byte[]{2}, "");
        // Sticky events stay in the EventBus singleton across tests, so clearing them keeps one
        // test's posts from reaching the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The camera's cloud button opens its record, which lists the picked day's clip groups. */
    private CloudStorageListActivity openCloud() {
        // A bare Activity acts as the host, so the intent the helper starts can be read from its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CloudButtoClickHelper.getInstance().onCloudButtonClick(home, DID, "888888", ok -> { });
        // The helper's cloud request is asynchronous, so the test polls until it has queued an
        // activity start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CloudStorageListActivity list = Robolectric.buildActivity(CloudStorageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView groups = list.findViewById(R.id.cloud_list_lv_groups);
        // The list fills only after its own cloud request completes, so waiting for a non-empty
        // adapter waits for that request too.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void theCloudListShowsTheDaysClipGroupAndPlaysItsClips() {
        CloudStorageListActivity list = openCloud();
        ListView groups = list.findViewById(R.id.cloud_list_lv_groups);
        // the two clips follow each other, so they make one group of a minute
        assertEquals(1, groups.getAdapter().getCount());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // With RECORDED at 10:15:42 the label reads "10:15 - 10:16": the group runs from the first
        // clip's start to 60 s later, where the second clip ends.
        assertEquals(hm.format(new Date(RECORDED)) + " - " + hm.format(new Date(RECORDED + 60_000)),
                groups.getAdapter().getItem(0));

        shadowOf(groups).performItemClick(0);
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ListView clips = screen.get().findViewById(R.id.video_play_lv_clips);
        assertEquals(2, clips.getAdapter().getCount());
        // both clips download from the cloud and play one after the other to the group's end
        ProgressBar played = screen.get().findViewById(R.id.video_play_pb_progress);
        // The first wait sees progress strictly between 0 and 60, which shows playback moving
        // through the clips. The second waits for the bar's maximum to equal the group's 60
        // seconds and for progress to reach it.
        waitFor(() -> played.getProgress() > 0 && played.getProgress() < 60);
        waitFor(() -> played.getMax() == 60 && played.getProgress() == 60);
        screen.destroy();
    }

    @Test
    public void searchPickedFaceInPickedDaysThenPlayItsClipGroup() {
        CloudStorageListActivity list = openCloud();
        list.findViewById(R.id.cloud_list_bt_face).performClick();
        FaceRetrieveActivity retrieve = Robolectric.buildActivity(FaceRetrieveActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The person list arrives from the cloud, so the screen is used only after the list is
        // filled.
        waitFor(() -> !retrieve.personList.isEmpty());

        retrieve.findViewById(R.id.face_retrieve_ll_face_hint).performClick();
        // Tapping the face hint opens a dialog, and the most recently shown dialog holds the
        // person list.
        ListView persons = ShadowDialog.getLatestDialog().findViewById(R.id.face_choice_list);
        assertEquals("Tom", persons.getAdapter().getItem(0));
        shadowOf(persons).performItemClick(0);

        // from the first of the month to today: the end day counts in full
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        retrieve.findViewById(R.id.face_retrieve_date_start).performClick();
        tapDay(ShadowDialog.getLatestDialog(), "1");
        // the picked day reads month/day and weekday, such as "12/1 Fri"
        String label = ((TextView) retrieve.findViewById(R.id.face_retrieve_date_start)).getText().toString();
        // Calendar.MONTH counts from zero, hence the +1. The month has no leading zero, so in
        // March the pattern is 3/1 followed by a three-letter weekday.
        assertTrue(label, label.matches((Calendar.getInstance().get(Calendar.MONTH) + 1) + "/1 [A-Z][a-z]{2}"));
        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        tapDay(ShadowDialog.getLatestDialog(), String.valueOf(today));
        retrieve.findViewById(R.id.face_retrieve_bt_retrieve).performClick();
        waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        Intent toList = shadowOf(retrieve).getNextStartedActivity();
        FaceListActivity faceList = Robolectric.buildActivity(FaceListActivity.class, toList).setup().get();
        // only the face that matched Tom is listed
        assertEquals("Face search results (1)", ((TextView) faceList.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView rows = faceList.findViewById(R.id.face_list_lr);
        // Measuring and laying out the RecyclerView creates its row views, so position 0 has a
        // view holder to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(faceList).peekNextStartedActivity() != null);

        Intent play = shadowOf(faceList).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        GroupVideoInfo group = (GroupVideoInfo) play.getSerializableExtra("groupVideoInfo");
        // The row opens the whole group, so both clips come back even though only one matched. The
        // start timestamp is in seconds, and RECORDED / 1000 is exact because RECORDED is always a
        // whole number of seconds.
        assertEquals(2, group.fullSortOriginals().size());
        assertEquals(RECORDED / 1000, group.getStartTimestamp());
    }

    @Test
    public void searchNeedsAFaceOrBothDaysAndAnEndNotBeforeTheStart() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceRetrieveActivity.class)
                .putExtra("info", new PararInfo("VSTA000001", "lic", "2023-11-1", "2023-11-30 23:59:59"));
        FaceRetrieveActivity retrieve = Robolectric.buildActivity(FaceRetrieveActivity.class, start).setup().get();
        View search = retrieve.findViewById(R.id.face_retrieve_bt_retrieve);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        retrieve.findViewById(R.id.face_retrieve_date_start).performClick();
        tapDay(ShadowDialog.getLatestDialog(), today);
        // A start day alone, with no face picked, leaves search disabled.
        assertFalse(search.isClickable());

        // an end in the month before the start is refused
        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        Dialog endDialog = ShadowDialog.getLatestDialog();
        ((CalendarView) endDialog.findViewById(R.id.calendarView)).scrollToPre();
        tapDay(endDialog, "1");
        assertFalse(search.isClickable());

        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        tapDay(ShadowDialog.getLatestDialog(), today);
        // Start and end on the same day is accepted, so an end equal to the start is not treated
        // as before it.
        assertTrue(search.isClickable());
    }

    private static void tapDay(Dialog dialog, String day) {
        assertTrue(tap(dialog.findViewById(R.id.calendarView), day));
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given string
     * exactly, and clicks only that one. It returns whether performClick found a click listener,
     * so a false result makes tapDay fail.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Polls for up to 10 s and fails with "timed out" once the deadline passes. Each pass runs
     * everything posted to the main looper, such as network results handed to the main thread. It
     * then sleeps 20 ms so background request threads can make progress.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
