package vstc.device.smart.activity.rename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;


import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc.device.smart.R;
import vstc.device.smart.able.RemoteCallBack;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.remote.RemoteBp;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

@RunWith(RobolectricTestRunner.class)
public class SmartRenameTest {
    private static String userid;
    private static String authkey;

    private static String post(String url, String body) throws Exception {
        final String[] reply = new String[1];
        VscamApi.L().runPost(url, body, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                reply[0] = "";
            }

            @Override
            public void onResponse(int code, String json) {
                reply[0] = code == 200 ? json : "";
            }
        });
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply[0];
    }

    @BeforeClass
    public static void account() throws Exception {
        StubServer.start();
        userid = VendorCloud.addAccount("smart@test.example", "secret", null);
    }

    private void signIn() throws Exception {
        authkey = new JSONObject(post("https://api.vendor.example/login/common",
                new JSONObject().put("userid", userid).put("password", "secret").toString())).optString("authkey");
        RemoteBp.smartInit("none", new Host());
    }

    private static String cloudName(String did) throws Exception {
        JSONArray list = new JSONArray(post("https://api.smarthome.example/device/v2/show",
                new JSONObject().put("authkey", authkey).put("userid", userid).toString()));
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("did").equals(did)) {
                return list.getJSONObject(i).getJSONObject("info").getString("name");
            }
        }
        return null;
    }

    private static ShadowActivity rename(Activity screen, int okButton, String name) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_dev_info_rename)).setText(name);
        screen.findViewById(okButton).performClick();
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(screen);
    }

    @Test
    public void socketRenamedThroughTheV2Api() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        VendorCloud.addCamera(userid, "A1B2", "Plug", "devpwd");
        SmartSharedPreferenceDefine.saveDevNewPwd(context, "A1B2", "devpwd");
        OneDev dev = new OneDev();
        dev.mac = Long.parseLong("A1B2", 16);
        dev.type = (byte) 0x90;
        dev.devname = "Plug";
        dev.addToDatabase(context);

        Intent start = new Intent().putExtra("mac", dev.getKey()).putExtra("type", (byte) 0x90)
                .putExtra("ver", (byte) 0).putExtra("devname", "Plug").putExtra("did", "A1B2");
        SmartMqttReNameActivity screen = Robolectric.buildActivity(SmartMqttReNameActivity.class, start).setup().get();
        ShadowActivity result = rename(screen, R.id.ok, "Kitchen");

        assertEquals(1015, result.getResultCode());
        assertEquals("Kitchen", result.getResultIntent().getStringExtra("name"));
        assertEquals("Kitchen", new HelperBenond(context).getDataName(dev.getKey()));
        assertEquals("Kitchen", cloudName("A1B2"));
    }

    @Test
    public void smokeAlarmRenamedWithItsStoredKind() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        VendorCloud.addCamera(userid, "C0FFEE#67#1", "Smoke", "");
        SmartSharedPreferenceDefine.saveSmartType(context, "C0FFEE", "PIC_SMOKE");
        OneDev dev = new OneDev();
        dev.mac32 = "C0FFEE";
        dev.ismac32 = true;
        dev.type = (byte) 0x43;
        dev.ver = 1;
        dev.devname = "Smoke";
        dev.addToDatabase(context);

        Intent start = new Intent().putExtra("mac", "C0FFEE").putExtra("type", (byte) 0x43)
                .putExtra("ver", (byte) 1).putExtra("devname", "Smoke");
        SmartReNameActivity screen = Robolectric.buildActivity(SmartReNameActivity.class, start).setup().get();
        ShadowActivity result = rename(screen, R.id.btn_re, "Hall");

        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Hall", new HelperBenond(context).getDataName("C0FFEE"));
        assertEquals("Hall", cloudName("C0FFEE#67#1"));

        // a doorbell name with "-", an empty name or one longer than 10 characters is not sent
        screen = Robolectric.buildActivity(SmartReNameActivity.class,
                new Intent(start).putExtra("devname", "Hall")).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.edit_dev_info_rename);
        edit.setText("Front-door");
        screen.findViewById(R.id.btn_re).performClick();
        assertEquals(context.getString(R.string.smart_bell_name_hint), ShadowToast.getTextOfLatestToast());
        edit.setText(" ");
        screen.findViewById(R.id.btn_re).performClick();
        assertEquals(context.getString(R.string.smart_set_cameraname_tipno), ShadowToast.getTextOfLatestToast());
        edit.setText("Living room lamp");
        assertEquals("Living roo", edit.getText().toString());
        assertTrue(!screen.isFinishing());

        // a device the cloud does not know keeps its name here
        screen = Robolectric.buildActivity(SmartReNameActivity.class,
                new Intent(start).putExtra("devname", "Hall").putExtra("mac", "BAD")).setup().get();
        rename(screen, R.id.btn_re, "Attic");
        assertTrue(!screen.isFinishing());
        assertEquals("Hall", new HelperBenond(context).getDataName("C0FFEE"));
    }

    private static class Host implements RemoteCallBack {
        public String remoteGetVersion() { return "1.0"; }
        public String remoteGetToken() { return authkey; }
        public String remoteGetUserId() { return userid; }
        public String remoteGetUserName() { return "smart@test.example"; }
        public String remoteGetUserPwd() { return "secret"; }
        public void saveSmartInsertTime(String dateKey, String dateValue) { }
        public void backForConfig(Context context) { }
        public void delSmartDb(String devId) { }
        public void delMsgInfo(String devId) { }
        public Bitmap getShareCodeBitmap(String shareKey, int size) { return null; }
        public void NativeCallerTransferMessage(String action, String tag, int msg) { }
    }
}
