/*
 * Robolectric tests that drive the profile screen reached from the "me" tab, against the local
 * StubServer and its VendorCloud accounts. openProfile creates an account, signs in through the
 * app's own API client, and stores what login would leave: authkey, userid, account name, login
 * type and a token row. It then opens the profile by clicking the fragment's entry. Each test acts
 * through views and collects the activities started by clicks from the Robolectric shadows.
 * Results go back into the profile with receiveResult, and the test checks both the screen and
 * what the server keeps.
 */
package pnv.pnv2.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.fragment.MenuWoFragment;
import pnv.pnv2.utils.FileUtils;
import pnv.pnv2.utils.logout.LogoutHelper;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/** The profile screen as the "me" tab opens it: nickname change, avatar upload and log-out against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateInfoTest {
    /**
     * Account both signed in and looked up by nickname and logout checks.
     */
    private static final String ACCOUNT = "profile@test.example";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * At most 600 rounds of looper idle plus 10 ms sleep, about 6 s. On timeout it returns
     * quietly, so the next assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * runPost answers on a callback, so this waits for it. The result is "<code> <json>", e.g.
     * "200 {...}", or "failed". Callers cut off the first four characters to reach the JSON.
     */
    private static String post(String url, String body) throws InterruptedException {
        String[] answer = new String[1];
        VscamApi.L().runPost(url, body, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                answer[0] = "failed";
            }

            @Override
            public void onResponse(int code, String json) {
                answer[0] = code + " " + json;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Signs in on the stand-in and leaves what the login screen leaves; opens the profile from the "me" tab. */
    private PrivateInfoActivity openProfile() throws Exception {
        StubServer.start();
        String userid = VendorCloud.addAccount(ACCOUNT, "secret1", null);
        String login = post(HttpConstants.LOGIN_COMMON,
                new JSONObject().put("userid", userid).put("password", "secret1").toString());
        // substring(4) drops "200 " to read the authkey. Anything other than a three-digit code
        // and a space would break the parse.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = new JSONObject(login.substring(4)).getString("authkey");
        MySharedPreferenceUtil.putString(context, "userid", userid);
        MySharedPreferenceUtil.putString(context, "accountname", ACCOUNT);
        // The login type and the token row are what the login screen writes. The profile and
        // log-out read them.
        MySharedPreferenceUtil.saveLoginType(context, "dralenex");
        LoginTokenDB db = new LoginTokenDB(context).open();
        db.saveFristLoginToken("dralenex", ACCOUNT, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        db.close();

        // A bare FragmentActivity hosts MenuWoFragment. commitNow attaches it at once, so getView
        // is non-null on the next line.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuWoFragment me = new MenuWoFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.wo_private).performClick();
        // Waits until the click has started an activity, then builds the profile from that same
        // intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        PrivateInfoActivity profile = Robolectric.buildActivity(PrivateInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(ACCOUNT, ((TextView) profile.findViewById(R.id.api_account_tv)).getText().toString());
        return profile;
    }

    @Test
    public void aNewNicknameIsStoredOnTheServerAndShownOnTheProfile() throws Exception {
        PrivateInfoActivity profile = openProfile();
        // The nickname row starts the edit screen. Its result is then delivered back to the
        // profile by hand, since Robolectric does not do this itself.
        profile.findViewById(R.id.api_nickname_relative).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        ModifyNickNameActivity screen = Robolectric.buildActivity(ModifyNickNameActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.amn_name_et)).setText("Ann");
        screen.findViewById(R.id.amn_done_btn).performClick();
        waitFor(screen::isFinishing);
        shadowOf(profile).receiveResult(edit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("Ann", ((TextView) profile.findViewById(R.id.api_nickname_tv)).getText().toString());
        // The server's summary for the account must now carry the new realname.
        assertTrue(post(HttpConstants.USER_SUMMARY, "{\"account\":\"" + ACCOUNT + "\"}")
                .contains("\"realname\":\"Ann\""));
        // opened again from the "me" tab, the profile starts with it
        assertEquals("Ann", ((TextView) openProfile().findViewById(R.id.api_nickname_tv)).getText().toString());
    }

    @Test
    public void aPickedPictureIsUploadedAsTheAvatarAndShown() throws Exception {
        PrivateInfoActivity profile = openProfile();
        // A 48x32 PNG whose width later tells the decoded avatar apart from any default image.
        File picture = new File(context.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.api_touxiang_relative).performClick();
        // The dialog's second option starts a picker. The picker's answer is faked as RESULT_OK
        // with the file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.ssod_option2).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ImageView shown = profile.findViewById(R.id.api_circle_iv);
        // Decoding and uploading run in the background, so this polls until a 48-wide bitmap is
        // shown.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 48);
        assertEquals(32, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());

        // the server keeps the picture as the account's avatar
        assertArrayEquals(Files.readAllBytes(picture.toPath()), serverAvatar());

        // opened again from the "me" tab, and after logging out and in again, the profile shows it
        assertAvatarShown(openProfile());
        // Log-out runs from the first profile, and the next openProfile signs in again from
        // scratch.
        profile.findViewById(R.id.api_exitLogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edl_sure).performClick();
        // The login screen is started from the application context, so it is looked for on the
        // application's shadow.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LogoutHelper.LOGIN_PAGE, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertAvatarShown(openProfile());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAsTheAvatar() throws Exception {
        // The camera path also checks whether the avatar is written at all, so it must begin with
        // no avatar on the server.
        StubServer.stop(); // an account with no avatar yet, whichever test ran before
        PrivateInfoActivity profile = openProfile();
        // Granting CAMERA up front lets the camera option start the capture intent without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.api_touxiang_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ssod_option1).performClick();
        // the camera app writes the photo where it is told to and returns no data
        Intent capture = shadowOf(profile).getNextStartedActivity();
        // Writes the photo to the EXTRA_OUTPUT URI the app passed, as a camera app would.
        try (OutputStream out = context.getContentResolver()
                .openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Null data matches a camera app that saved to EXTRA_OUTPUT, so the app must read the
        // photo from that URI.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        assertAvatarShown(profile);
        // The bytes the server serves must equal the app's cached head image for ACCOUNT, i.e. the
        // file the app uploaded.
        assertArrayEquals(Files.readAllBytes(FileUtils.getUserHeadCache(context, ACCOUNT).toPath()), serverAvatar());
    }

    /** The bytes of the account's avatar as the server stand-in serves them. */
    private byte[] serverAvatar() throws Exception {
        // Asks the server for the stored userid's info and downloads the "avatar" URL it returns.
        // substring(4) again drops the status code.
        String info = post("https://api.vendor.example/user/info", "{\"userid\":\""
                + MySharedPreferenceUtil.getString(context, "userid", "") + "\"}");
        try (InputStream in = new URL(new JSONObject(info.substring(4)).getString("avatar")).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Polls first, then asserts both sides. A timeout therefore shows up as a width mismatch
     * rather than a hang.
     */
    private static void assertAvatarShown(PrivateInfoActivity profile) throws InterruptedException {
        ImageView shown = profile.findViewById(R.id.api_circle_iv);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 48);
        assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(32, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        PrivateInfoActivity profile = openProfile();
        // Read before log-out, which clears the stored login, so the old key can be tried
        // afterwards.
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        profile.findViewById(R.id.api_exitLogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edl_sure).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("pnv.pnv2.activity.BLoginByDralenex", login.getComponent().getClassName());
        // Log-out removes the stored account name, so the null default comes back.
        assertNull(MySharedPreferenceUtil.getString(context, "accountname", null));
        // The old authkey is refused with 401, which shows the session ended on the server and not
        // just in the app.
        assertTrue(post("https://api.vendor.example/login/auto", "{\"userid\":\""
                + MySharedPreferenceUtil.getString(context, "userid", "") + "\",\"authkey\":\"" + authkey + "\"}")
                .startsWith("401"));
    }
}
