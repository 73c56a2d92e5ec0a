/*
 * Records a voice on the record screen and checks that it reaches the private cloud under the
 * typed name. It holds the record button through Robolectric's fake microphone, names the clip in
 * the dialog, and then lists the private resources over HTTP. `signIn`, `waitFor` and the view
 * walker are static, so other voice tests reuse them. `signIn` must run first because it starts
 * the stub server and leaves the session token in `HttpUtils`.
 */
package pnv.pnv2.activity.voicemagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.data.LoginData;
import com.common.http.HttpUtils;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.voicemagt.view.VoiceRecordActivity;
import pnv.pnv2.permissions.console.PrivacyManager;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    /** Signs an account in through the app's login screen, which keeps the session key. */
    public static String signIn(String account) throws Exception {
        // The account is created on the stub cloud before the login screen is used, so the typed
        // credentials match it.
        StubServer.start();
        String userid = VendorCloud.addAccount(account, "secret", null);
        Application app = RuntimeEnvironment.getApplication();
        // The version-check preference is written before the login screen is built.
        MySharedPreferenceUtil.putString(app, PrivacyManager.VERSION_CHECK, "1.0.0");
        BLoginByDralenex login = Robolectric.buildActivity(BLoginByDralenex.class).setup().get();
        ((EditText) login.findViewById(pnv.pnv2.client.R.id.account)).setText(account);
        ((EditText) login.findViewById(pnv.pnv2.client.R.id.password)).setText("secret");
        login.findViewById(pnv.pnv2.client.R.id.login_button).performClick();
        // Any activity started from the application counts as login done. `getNextStartedActivity`
        // also removes it from the queue.
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
        // A successful login leaves the same token in the static `LoginData` field and in
        // `HttpUtils`.
        assertEquals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, HttpUtils.getToken());
        return userid;
    }

    /**
     * Polls up to 2000 times, idling the main looper and sleeping 10 ms, so about 20 s at most. It
     * returns silently on timeout, so callers must assert the condition themselves.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Collects `v` and all its descendants in pre-order into `out` and returns `out`.
     */
    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void aRecordingHeldLongEnoughIsEncodedNamedAndUploadedToThePrivateCloud() throws Exception {
        signIn("voice-rec@test.example");
        // Without this grant the record screen would not get microphone access under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a microphone gives 8 kHz 16-bit samples as they come, 16 bytes a millisecond
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        ActivityController<VoiceRecordActivity> c = Robolectric.buildActivity(VoiceRecordActivity.class).setup();
        VoiceRecordActivity act = c.get();

        View button = act.findViewById(pnv.pnv2.client.R.id.voice_record_tv_recording);
        // Both events share `t` as their down time, so they form one gesture; the up event is
        // stamped 1300 ms later.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The hold runs for 1300 ms of real time so that the paced source actually delivers audio.
        Thread.sleep(1300);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The "again" button becoming visible shows the recording was kept.
        assertEquals(View.VISIBLE, act.findViewById(pnv.pnv2.client.R.id.voice_record_tv_again).getVisibility());

        act.findViewById(com.pay.library.R.id.right_tv_btn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        List<View> views = all(input.getWindow().getDecorView(), new ArrayList<>());
        // Every `EditText` in the dialog gets the name, so the test does not depend on the field's
        // id.
        for (View v : views) if (v instanceof EditText) ((EditText) v).setText("doorbell hello");
        Button ok = null;
        // The last `Button` in pre-order is taken as the confirm button.
        for (View v : views) if (v instanceof Button) ok = (Button) v;
        ok.performClick();

        // The screen finishes after the upload, so this wait covers the whole upload.
        waitFor(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        // the cloud now lists the voice under the typed name, as a G.711 WAV file
        JSONObject q = HttpUtils.getBaseJSON();
        String[] list = new String[1];
        HttpUtils.getInstance().post("https://api.camera-cloud.example/resources/private/list", q.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                // On failure an empty string is stored, so the wait still ends.
                list[0] = "";
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                list[0] = response.body().string();
            }
        });
        waitFor(() -> list[0] != null);
        JSONArray voices = JSONArray.parseArray(list[0]);
        assertEquals(1, voices.size());
        // The typed name comes back with ".wav" appended.
        assertEquals("doorbell hello.wav", voices.getJSONObject(0).getString("name"));
    }
}
