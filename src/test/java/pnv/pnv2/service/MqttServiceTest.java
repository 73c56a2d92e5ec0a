/*
 * Starts MqttService with the intent BStartActivity used, against StubServer, and checks two
 * effects of the broker connection. In the first test, an advert published through
 * VendorCloud.campaign is stored in MySharedPreferenceUtil's MQTT push entries. IHomeMainHelper
 * then shows it as a PopAdvertWindow on an activity whose root has the id root_view. The
 * keep-alive test reads the alarm the service schedules after connecting, fires it, passes its
 * intent back to the same service instance and expects an alarm to be scheduled again.
 */
package pnv.pnv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import pnv.pnv2.activity.BStartActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.widgts.PopAdvertWindow;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {

    /** The server sends a home pop-up advert over the broker: the service saves it and the home screen shows it. */
    @Test
    public void popUpAdvertFromTheBrokerIsSavedAndShownOnTheHomeScreen() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // BStartActivity only records the service start. The service is then built from that
        // recorded intent so it gets the same extras.
        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(MqttService.class.getName())).findFirst().get();
        Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);

        JSONObject advert = new JSONObject();
        advert.put("resourceLink", "http://app.vendor.example/pop.jpg");
        advert.put("jumpLink", "http://app.vendor.example/offer");
        // The display period spans the time the test runs, so the advert counts as current.
        advert.put("displayPeriod", "2000-01-01 00:00:00 ~ 2999-01-01 00:00:00");
        // QoS 0 without retain: sent again until the service has subscribed and saved it
        for (int i = 0; i < 100 && MySharedPreferenceUtil.getMqttPushInformation(app, "mqtt_push_pop_img").isEmpty(); i++) {
            VendorCloud.campaign("popUp", advert);
            // idleFor runs the main-looper work, and the real sleep gives the broker and the
            // service's threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("http://app.vendor.example/pop.jpg", MySharedPreferenceUtil.getMqttPushInformation(app, "mqtt_push_pop_img"));
        assertEquals("http://app.vendor.example/offer", MySharedPreferenceUtil.getMqttPushInformation(app, "mqtt_push_pop_link"));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity whose content root carries the id root_view is the screen passed to
        // initPopAdvertView.
        FrameLayout root = new FrameLayout(home);
        root.setId(R.id.root_view);
        home.setContentView(root);
        IHomeMainHelper.L().initPopAdvertView(home);
        // Lets the work posted by initPopAdvertView run before the shadow is asked for the latest
        // popup.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow shown = shadowOf(app).getLatestPopupWindow();
        assertTrue(shown instanceof PopAdvertWindow && shown.isShowing());
    }

    /** Once connected, the keep-alive alarm is set again each time it fires, so the pings go on. */
    @Test
    public void keepAliveAlarmIsSetAgainEachTimeItFires() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(MqttService.class.getName())).findFirst().get();
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // The alarm appears only after the service has connected, so it is polled the same way as
        // the advert, for up to about 10 s.
        for (int i = 0; i < 100 && alarm == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            alarm = shadowOf(am).peekNextScheduledAlarm();
        }
        assertNotNull("keep-alive set on connecting", alarm);

        // Thirty seconds of looper time pass before the alarm is fired by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(am).fireAlarm(alarm);
        // The alarm's saved intent is handed to the same service controller with start id 2, as a
        // new start command would reach a running service.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        assertNotNull("keep-alive set again after the ping", shadowOf(am).peekNextScheduledAlarm());
    }
}
