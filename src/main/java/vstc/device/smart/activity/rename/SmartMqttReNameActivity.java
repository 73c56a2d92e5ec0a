/*
 * Lets the user rename a smart device whose mac, type, version, name and did arrive as intent
 * extras, and caps the name at ten characters while typing. On confirm, a name equal to the
 * current one just closes the screen and an empty one shows a hint. Any other name goes to a
 * background thread, which picks an endpoint and request body by the device type byte and posts it
 * through OkHttpHelper. The HTTP callback only sends a message code to rHandler. On success
 * rHandler updates the local HelperBenond record, returns the new name and finishes; on failure it
 * shows a toast and keeps the screen open. adddata must run first, since every later step reads
 * the fields it fills.
 */
package vstc.device.smart.activity.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.widgets.ToastUtils;

import vstc2.net.okhttp.ParamsForm;

public class SmartMqttReNameActivity extends SmartGlobalActivity {
    private static final String TAG = "DevInfoReNameActivity";
    private Context mContext;
    private TextView btn_ok;
    private RelativeLayout btnName;
    private EditText editName;
    private TextView nameNum;
    /**
     * Device type byte from the intent, 0 when the extra is absent; it is boxed, so each ==
     * comparison below unboxes it before comparing with a byte constant.
     */
    private Byte type;
    private Byte ver;
    private String userid;
    private String mac;
    private String authkey;
    private String accountName;
    private String devName;
    private String newDevName;
    private String smartType;
    private String did;
    /**
     * Codes sent from the HTTP callback to rHandler, whose switch matches the literal values 1000
     * and 1001, so the two places must stay in step.
     */
    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so outcomes
     * posted from the network callback are handled where views, toasts and finish() may be used.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The same timeout text is shown for every failure, including a non-200 reply.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case 1001:
                    // ReNameDatabase runs before setResult and finish, so the local record is
                    // updated even though the caller is only handed the name.
                    ReNameDatabase();
                    Intent intent = new Intent();
                    intent.putExtra("name", newDevName);
                    // The caller reads the new name from the "name" extra under result code 1015.
                    setResult(1015, intent);
                    finish();
                    break;
            }
        }
    };
    private CharSequence text;

    /**
     * Returns the platform dimension status_bar_height in pixels, or 0 when getIdentifier finds no
     * such resource and returns 0.
     */
    public int getStatusBarHeight(Context mActivity) {
        int statusBarHeight = 0;
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_dev_info_renamenew);
        // On API 21 and up the window's own status bar color is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
        }

        // API 19 and 20 lack setStatusBarColor, so a blue view exactly one status bar high is
        // added to the content root instead.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {//4.4
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View mStatusBarTintView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            // 设置背景颜色
            mStatusBarTintView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
            // 添加 view到内容布局里
            contentView.addView(mStatusBarTintView, lp);
        }
        mContext = this;
        editName = (EditText) findViewById(R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(R.id.btn_re);
        btn_ok = (TextView) findViewById(R.id.ok);
        TextView title = (TextView) findViewById(R.id.tvtitle);
        View back = findViewById(R.id.home);

        // Fills the fields and prefills the edit box, which the cursor move and the counter below
        // depend on.
        adddata();
        title.setText(R.string.smartlife_dev_editname);
        editName.setSelection(editName.getText().length());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text = editName.getText();
        // The counter shows the current length out of the 10 allowed, e.g. "4/10" for a
        // four-letter name.
        nameNum.setText(editName.length() + "/10");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Doorbell type 0x43 names may not contain a hyphen; the check uses the trimmed
                // text, and a rejected name never reaches modifySmartName.
                if (type == (byte) 0x43) {
                    if (editName.getText().toString().trim().contains("-")) {
                        ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                        return;
                    }
                }
                modifySmartName();
            }
        });
        editName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String newName = editName.getText().toString();
                nameNum.setText(s.length() + "/10");
                // Pasting until the text is 12 characters keeps only the first 10. setText fires
                // this watcher again, and that second pass sees length 10 and stops, so the
                // watcher does not loop.
                if (newName.length() > 10) {
                    editName.setText(newName.substring(0, 10));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after any change, including the setText done during
                // truncation.
                editName.setSelection(editName.getText().length());
            }
        });
    }

    /**
     * Compares the untrimmed text with the name from the intent. An equal name closes the screen
     * with no request, and a name empty by StringUtils shows a hint. Any other name starts
     * doModifySmartName on a new thread, so the request is built off the UI thread.
     */
    private void modifySmartName() {
        newDevName = editName.getText().toString();
        if (devName.equals(newDevName)) {
            finish();
        } else if (StringUtils.isEmpty(newDevName)) {
            ToastUtils.showToast(mContext, getString(R.string.smart_set_cameraname_tipno));
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    doModifySmartName();
                }
            });
            t.start();
        }
    }

    /**
     * Picks the endpoint and body by device type. Types 0x90 and 0xa0 use the v2 endpoint with did
     * and the stored device password. All other types post the v1 body, built after the type.
     */
    private void doModifySmartName() {
        // Token and user id are read again on each attempt and kept in fields.
        authkey = RemoteBp.getToken();
        userid = RemoteBp.getUserId();

        String rUrl = null;
        String rParams = null;
        String version = RemoteBp.getVersion();
        // v1 device key joins mac, type and version with '#'. Byte prints as signed decimal, so
        // mac AA:BB with type 0x20 and ver 1 gives "AA:BB#32#1".
        String dev_mac = mac + "#" + type + "#" + ver;
        // Types 0x20, 0x10, 0x50 and 0x43 share the v1 endpoint and differ only in the label.
        if (type == (byte) 0x20) {
            smartType = "B1";
            rUrl = "https://api.smarthome.example/device/update";
        } else if (type == (byte) 0x10) {
            smartType = "S1";
            rUrl = "https://api.smarthome.example/device/update";
        } else if (type == (byte) 0x50) {
            smartType = "C1";
            rUrl = "https://api.smarthome.example/device/update";
        } else if (type == (byte) 0x43) {
            smartType = "D1";
            rUrl = "https://api.smarthome.example/device/update";
        } else if (type == (byte) 0x90) {
            rUrl = "https://api.smarthome.example/device/v2/update";
            smartType = "WS01";
            String devNewPwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, devNewPwd);

        } else if (type == (byte) 0xa0) {
            rUrl = "https://api.smarthome.example/device/v2/update";
            smartType = "WL01";
            String devNewPwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, devNewPwd);

        } else {
            // Any other type uses the v1 endpoint and leaves smartType as it was, which is null on
            // a first attempt.
            rUrl = "https://api.smarthome.example/device/update";
        }
        // By this point only types 0x90 and 0xa0 have set rParams, so every other type gets the v1
        // body.
        if (rParams == null) {
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType, dev_mac, "name", newDevName);
        }
        // Any code other than 200 is handled like a transport failure, and the response body is
        // not read.
        OkHttpHelper.getInstance().post(rUrl, rParams, version, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
            }

            @Override
            public void onResponse(int code, String response) {
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Missing byte extras default to 0, and newDevName starts equal to devName, so an untouched
     * name counts as unchanged.
     */
    public void adddata() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        devName = intent.getStringExtra("devname");
        did = intent.getStringExtra("did");
        editName.setText(devName);
        newDevName = devName;
    }

    /**
     * Opens a new HelperBenond on each call and passes the new name, the mac and the old name,
     * then queries the stored name by mac.
     */
    public void ReNameDatabase() {
        HelperBenond db;
        db = new HelperBenond(this);
        db.updataName(newDevName, mac, devName);
        db.getDataName("" + mac);
    }
}
