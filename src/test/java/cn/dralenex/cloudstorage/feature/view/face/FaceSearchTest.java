package cn.dralenex.cloudstorage.feature.view.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.feature.view.VideoPlayActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarView;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FaceSearchTest {
    // what the device's area server holds: one known face, two faces seen, one clip group
    private static final String PERSONS = "{\"persons\":[{\"id\":\"7\",\"name\":\"Tom\",\"photo\":\"\"}]}";
    private static final String FACES = "{\"faces\":["
            + "{\"date\":\"1700000000\",\"cover\":\"\",\"payload\":\"{\\\"key\\\":\\\"k2\\\"}\",\"persons\":[\"7\"]},"
            + "{\"date\":\"1700000100\",\"cover\":\"\",\"payload\":\"{\\\"key\\\":\\\"k9\\\"}\",\"persons\":[\"0\"]}]}";
    private static final String GROUPS = "{\"groups\":[{\"start\":1,\"end\":3,\"duration\":60,\"original\":["
            + "{\"key\":\"2023-11-14:22_13_20\",\"start_index\":0,\"videoUrl\":\"http://127.0.0.1/a\"},"
            + "{\"key\":\"k2\",\"start_index\":1,\"videoUrl\":\"http://127.0.0.1/b\"}]}]}";

    private HttpServer server;
    private final Map<String, JSONObject> asked = new ConcurrentHashMap<>();

    @Before
    public void areaServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/face/config", PERSONS);
        answer("/face/search", FACES);
        answer("/cloud/groups", GROUPS);
        server.start();
        AM.api().resetHost("http://127.0.0.1:" + server.getAddress().getPort());
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            asked.put(path, JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void searchPickedFaceInPickedDaysThenPlayItsClipGroup() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceRetrieveActivity.class)
                .putExtra("info", new PararInfo("VSTA000001", "lic", "2023-11-1", "2023-11-30 23:59:59"))
                .putExtra("permission", "1");
        FaceRetrieveActivity retrieve = Robolectric.buildActivity(FaceRetrieveActivity.class, start).setup().get();
        waitFor(() -> !retrieve.personList.isEmpty());

        retrieve.findViewById(R.id.face_retrieve_ll_face_hint).performClick();
        ListView persons = ShadowDialog.getLatestDialog().findViewById(R.id.face_choice_list);
        shadowOf(persons).performItemClick(0);

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        retrieve.findViewById(R.id.face_retrieve_date_start).performClick();
        tapDay(ShadowDialog.getLatestDialog(), "1");
        // the picked day reads month/day and weekday, such as "12/1 Fri"
        String label = ((TextView) retrieve.findViewById(R.id.face_retrieve_date_start)).getText().toString();
        assertTrue(label, label.matches((Calendar.getInstance().get(Calendar.MONTH) + 1) + "/1 [A-Z][a-z]{2}"));
        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        tapDay(ShadowDialog.getLatestDialog(), String.valueOf(today));
        retrieve.findViewById(R.id.face_retrieve_bt_retrieve).performClick();
        waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        JSONObject search = asked.get("/face/search");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        assertEquals(day.getTimeInMillis() / 1000, search.getLongValue("start"));
        // the end date counts in full
        day.set(Calendar.DAY_OF_MONTH, today);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        assertEquals(day.getTimeInMillis() / 1000, search.getLongValue("end"));

        Intent toList = shadowOf(retrieve).getNextStartedActivity();
        FaceListActivity faceList = Robolectric.buildActivity(FaceListActivity.class, toList).setup().get();
        // only the face that matched Tom is listed
        assertEquals("Face search results (1)", ((TextView) faceList.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView rows = faceList.findViewById(R.id.face_list_lr);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(faceList).peekNextStartedActivity() != null);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L)),
                asked.get("/cloud/groups").getString("date"));
        Intent play = shadowOf(faceList).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        GroupVideoInfo group = (GroupVideoInfo) play.getSerializableExtra("groupVideoInfo");
        assertEquals(2, group.fullSortOriginals().size());
        assertEquals("lic", play.getStringExtra("licenseKey"));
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
        assertFalse(search.isClickable());

        // an end in the month before the start is refused
        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        Dialog endDialog = ShadowDialog.getLatestDialog();
        ((CalendarView) endDialog.findViewById(R.id.calendarView)).scrollToPre();
        tapDay(endDialog, "1");
        assertFalse(search.isClickable());

        retrieve.findViewById(R.id.face_retrieve_date_end).performClick();
        tapDay(ShadowDialog.getLatestDialog(), today);
        assertTrue(search.isClickable());
    }

    private static void tapDay(Dialog dialog, String day) {
        assertTrue(tap(dialog.findViewById(R.id.calendarView), day));
    }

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
