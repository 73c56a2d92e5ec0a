/*
 * Adds a camera from a shared QR payload. onCreate parses the "json" extra and shows the name and
 * device id, and the add button sends a CameraUpdateBean to CameraUpdateToos. AddResult receives
 * the outcome, switches to the UI thread and re-enables the button. It then either closes the
 * screen or leaves it open for another try.
 */
package pnv.pnv2.activity.versionup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateBean;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.utils.ToastUtils;

/**
 * 扫到别人分享的摄像机二维码（extra json：did、name、pwd（已解密）、model）：确认后加到自己的帐号
 */
public class TakeCameraShareAddActivity extends Activity {
    private String did;
    private String name;
    private String pwd;
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        try {
            // A missing "did" or unparseable text throws JSONException, and the catch also takes
            // NullPointerException. Either way the screen shows the invalid-code toast and closes
            // before any view is filled.
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            did = json.getString("did");
            // name falls back to the device id, and pwd to a fixed default, when the payload lacks
            // them.
            name = json.optString("name", did);
            pwd = json.optString("pwd", "888888");
            model = json.optString("model");
        } catch (JSONException | NullPointerException e) {
            ToastUtils.showToast(this, getString(R.string.qr_invalid_tip));
            finish();
            return;
        }
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.share_add_title);
        ((TextView) findViewById(R.id.add_step_content)).setText(getString(R.string.share_add_content, name, did));
        final Button add = findViewById(R.id.add_step_next);
        add.setText(R.string.add_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled so that repeated taps cannot send a second add while one is pending;
                // AddResult turns it back on.
                add.setEnabled(false);
                CameraUpdateToos.getInstance().addCameraMessage(new CameraUpdateBean(did, pwd, name, "camera_general", false, model),
                        3, new AddResult(TakeCameraShareAddActivity.this, add));
            }
        });
    }

    /** 添加结果：200 完成并关闭，550 需主用户分享，其他重试 */
    public static class AddResult implements CameraUpdateToos.AddCallBack {
        private final Activity activity;
        private final View button;

        public AddResult(Activity activity, View button) {
            this.activity = activity;
            this.button = button;
        }

        public void callBack(final int code) {
            // callBack may arrive off the main thread, so the toast, the button change and finish
            // run on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    button.setEnabled(true);
                    if (code == 200) {
                        ToastUtils.showToast(activity, activity.getString(R.string.camera_add_done));
                        activity.finish();
                    } else if (code == 550) {
                        ToastUtils.showToast(activity, activity.getString(R.string.camera_add_main_user));
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.smartlife_click_check_toast1));
                    }
                }
            });
        }

        public void failed() {
            // A failure reuses callBack with code 0, which falls into the retry branch.
            callBack(0);
        }
    }
}
