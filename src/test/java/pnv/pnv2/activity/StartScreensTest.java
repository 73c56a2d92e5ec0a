/*
 * Runs the start screens in the order the app moves through them, with the network answered by the
 * stub server. The splash screen chooses the guide or the start screen, and the start screen
 * chooses login or an automatic login to home. The login screen reports errors by toast and opens
 * home with the credentials as extras. Registration returns its result to the login screen, and
 * the forgotten-password screen sends the mail only for a bound address. Tests read started
 * screens as intents popped in order from the shadow application, and waitFor lets the network
 * threads answer.
 */
package pnv.pnv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.util.MySharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pnv.pnv2.client.R;
import pnv.pnv2.permissions.console.PrivacyManager;
import stubserver.StubServer;
import stubserver.VendorCloud;

/** The start screens as the app runs them: splash, guide, start, login, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunShowsTheGuideAndLaterStartsGoToLogin() {
        Robolectric.buildActivity(BSplashActivity.class).setup();
        // On the first run the splash screen opens the guide.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(BGuideActivity.class.getName(), guide.getComponent().getClassName());

        BGuideActivity guideScreen = Robolectric.buildActivity(BGuideActivity.class, guide).setup().get();
        // Skipping the guide leads to the start screen.
        guideScreen.findViewById(R.id.ag_guide_iv_jump).performClick();
        assertEquals(BStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test goes straight to the start screen, so the first run
        // left something the splash reads.
        Robolectric.buildActivity(BSplashActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(BStartActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(BStartActivity.class, start).setup();
        // No account has logged in, so the start screen opens the login screen.
        Intent login = waitForStart();
        assertEquals(BLoginByDralenex.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loginTellsWrongPasswordAndUnknownAccountOpensHomeOnSuccessAndTheNextStartLogsInAlone() {
        VendorCloud.addAccount("ann@example.com", "secret12", "ann@example.com");
        BLoginByDralenex login = loginScreen();

        logIn(login, "ann@example.com", "wrong999");
        // Each error is checked by comparing the latest toast with the resource string for that
        // case.
        waitFor(() -> app.getString(R.string.login_account_pwd_nomatch).equals(ShadowToast.getTextOfLatestToast()));

        logIn(login, "nobody@example.com", "secret12");
        waitFor(() -> app.getString(R.string.login_account_account_nomatch).equals(ShadowToast.getTextOfLatestToast()));

        logIn(login, "ann@example.com", "secret12");
        Intent home = waitForStart();
        assertEquals(IHomeMainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries the account and password it was logged in with.
        assertEquals("ann@example.com", home.getStringExtra("accname"));
        assertEquals("secret12", home.getStringExtra("accpwd"));

        // the next start logs in by itself
        Robolectric.buildActivity(BStartActivity.class).setup();
        Intent auto = waitForStart();
        assertEquals(IHomeMainActivity.class.getName(), auto.getComponent().getClassName());
        // login_isauto is 1 only on the automatic path; the credentials are the same as before.
        assertEquals(1, auto.getIntExtra("login_isauto", 0));
        assertEquals("ann@example.com", auto.getStringExtra("accname"));
        assertEquals("secret12", auto.getStringExtra("accpwd"));
    }

    @Test
    public void aNewAccountIsRegisteredAndLoggedIn() {
        BLoginByDralenex login = loginScreen();
        login.findViewById(R.id.register).performClick();
        // Kept as forResult because receiveResult below matches the result to this intent.
        Intent forResult = shadowOf(app).getNextStartedActivity();
        assertEquals(BFastRegisterActivity.class.getName(), forResult.getComponent().getClassName());

        BFastRegisterActivity register = Robolectric.buildActivity(BFastRegisterActivity.class, forResult).setup().get();
        ((EditText) register.findViewById(R.id.afg_account_et)).setText("bob@example.com");
        ((EditText) register.findViewById(R.id.afr_password_et)).setText("bobpass1");
        register.findViewById(R.id.afr_register_btn).performClick();
        // Registering finishes the screen with RESULT_OK once the stub server answers.
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The two activities were built separately, so the register screen's result is handed to
        // the login screen by hand, as Android would deliver it.
        shadowOf(login).receiveResult(forResult, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        Intent home = waitForStart();
        assertEquals(IHomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("bob@example.com", home.getStringExtra("accname"));
        assertEquals("bobpass1", home.getStringExtra("accpwd"));
    }

    @Test
    public void forgotPasswordSendsTheMailOnlyForABoundAddress() {
        VendorCloud.addAccount("cat@example.com", "catpass1", "cat@example.com");
        BLoginByDralenex login = loginScreen();
        login.findViewById(R.id.forgot_pwd).performClick();
        Intent forgot = shadowOf(app).getNextStartedActivity();
        BForgetPwdTipActivity screen = Robolectric.buildActivity(BForgetPwdTipActivity.class, forgot).setup().get();

        ((EditText) screen.findViewById(R.id.email_et)).setText("dog@example.com");
        screen.findViewById(R.id.next).performClick();
        // An address bound to no account gives only a toast and leaves the screen open.
        waitFor(() -> app.getString(R.string.email_not_bind).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.email_et)).setText("cat@example.com");
        screen.findViewById(R.id.next).performClick();
        // For a bound address, the screen closes and the latest toast reports the mail as sent.
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.smart_send_suc), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stores the same privacy version check value the other tests store, then builds the login
     * screen.
     */
    private BLoginByDralenex loginScreen() {
        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        return Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
    }

    /**
     * Fills in the account and password and clicks login; the answer comes later over the stub
     * server.
     */
    private static void logIn(BLoginByDralenex login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        // Takes the first started activity without checking its component.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lets the main looper and the network threads run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }
}
