/*
 * Robolectric tests for two services, driven by hand through the paused main looper and the
 * shadowed notification manager. The first test starts BkillSelfService with a 1000 ms delay and
 * checks that BSplashActivity opens only after that delay, and that the service then stops itself.
 * The second test checks that a start with a null intent also ends in a self-stop. The last test
 * binds DownLoadService and sends one progress value through its binder. It then polls
 * notification id 3 until the progress text and bar appear.
 */
package pnv.pnv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    @Test
    public void killSelfServiceOpensTheLauncherAfterASecondAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // "Delayed" is put as a long of 1000 ms, so the launch must fall between the checks at 900
        // ms and 1100 ms below.
        Intent start = new Intent(app, BkillSelfService.class)
                .putExtra("PackageName", app.getPackageName()).putExtra("Delayed", 1000L);
        ServiceController<BkillSelfService> service =
                Robolectric.buildService(BkillSelfService.class, start).create().startCommand(0, 1);

        // The main looper is paused, so idleFor runs only tasks due within 900 ms of virtual time;
        // the launch is still pending here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A further 200 ms brings the clock to 1100 ms, past the 1000 ms delay, so the posted
        // launch has now run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("pnv.pnv2.activity.BSplashActivity", opened.getComponent().getClassName());
        // The shadow records whether the service called stopSelf itself, rather than being stopped
        // from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** The system recreates the sticky service with no intent: it stops instead of crashing. */
    @Test
    public void killSelfServiceRecreatedWithoutAnIntentStops() {
        BkillSelfService service = Robolectric.buildService(BkillSelfService.class).create().get();
        // onStartCommand is called directly so that the intent can be exactly null.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void downloadProgressShowsInTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownLoadService.class).putExtra("did", "VSTC000001ABCDE")
                .putExtra("name", "Door").putExtra("mess", "rec.h264");
        DownLoadService service = Robolectric.buildService(DownLoadService.class, bind).create().get();
        DownLoadService.DownLoadBinder binder = (DownLoadService.DownLoadBinder) service.onBind(bind);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification may be posted off the test thread, so it is polled instead of read
        // once.
        assertNotNull("download notification shown on bind", waitFor(nm, null));
        // Worked example: 0.4567 must show as the text "45%" (truncated, not rounded to 46) and as
        // 4567 on a bar whose maximum is 10000.
        binder.setDownLoadProgress("", 0.4567f, 0);
        Notification n = waitFor(nm, "45%");
        assertNotNull("progress shown", n);
        assertEquals(4567, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(10000, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        service.onUnbind(bind);
    }

    /** The notification with id 3 once it is posted (and, if given, shows that text). */
    private static Notification waitFor(NotificationManager nm, String text) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, and returns null if nothing matches.
        // A null text accepts any notification with id 3. A missing text becomes the string "null"
        // through String.valueOf, so it never equals a real expected text.
        for (int i = 0; i < 100; i++) {
            Notification n = shadowOf(nm).getNotification(3);
            if (n != null && (text == null
                    || text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))) {
                return n;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
