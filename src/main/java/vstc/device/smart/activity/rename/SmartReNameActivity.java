/*
 * Lets the user rename a smart device whose mac, type, version and current name arrive as intent
 * extras, and caps the name at ten characters while typing. Tapping the btn_re row checks the
 * name. A changed, non-empty name is sent as a v1 update request built on a background thread. The
 * body depends on the type byte and, for type 0x43, on a smart type stored per mac. The HTTP
 * callback posts a message code to rHandler. On success rHandler updates the local HelperBenond
 * record, returns the new name with RESULT_OK and finishes; on failure it shows a toast and stays
 * open.
 */
package vstc.device.smart.activity.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.widgets.ToastUtils;

import vstc2.net.okhttp.ParamsForm;

public class SmartReNameActivity extends SmartGlobalActivity {
    private static final String TAG = "DevInfoReNameActivity";
    private Context mContext;
    private RelativeLayout btnName;
    private EditText editName;
    private TextView nameNum;
    /**
     * Type byte from the intent, 0 when the extra is absent; as a boxed Byte it is unboxed for
     * each == comparison.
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
    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;
    /**
     * Created on the activity's thread with the no-argument constructor, so outcomes posted from
     * the network callback run where UI calls are allowed.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The timeout text is shown for every failure, whether a transport error or a
                    // non-200 reply.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case 1001:
                    ReNameDatabase();
                    Intent intent = new Intent();
                    intent.putExtra("name", newDevName);
                    // The caller gets RESULT_OK with the new name in the "name" extra, after the
                    // local record has been updated.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };
    private CharSequence text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_dev_info_rename);
        mContext = this;
        editName = (EditText) findViewById(R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(R.id.btn_re);
        TextView title = (TextView) findViewById(R.id.tvtitle);
        View back = findViewById(R.id.home);

        // Fills the fields and prefills the edit box before the cursor and counter are set.
        adddata();
        title.setText(R.string.smart_life_dev_detailed);
        editName.setSelection(editName.getText().length());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text = editName.getText();
        // The counter shows length out of 10, e.g. "7/10".
        nameNum.setText(editName.length() + "/10");
        // The btn_re row acts as the confirm control for this screen.
        btnName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For type 0x43 the trimmed name may not contain a hyphen; such a name shows a
                // hint and sends nothing.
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
                // An 11-character paste is cut to 10. setText re-enters this watcher, and that
                // pass sees length 10 and stops.
                if (newName.length() > 10) {
                    editName.setText(newName.substring(0, 10));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, including truncation.
                editName.setSelection(editName.getText().length());
            }
        });
    }

    /**
     * An untrimmed name equal to the original closes the screen without a request. A name empty by
     * StringUtils shows a hint. Anything else is sent from a new thread.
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

    private void doModifySmartName() {
        authkey = RemoteBp.getToken();
        userid = RemoteBp.getUserId();

        // Every type posts to this one v1 endpoint; only the body varies.
        String rUrl = "https://api.smarthome.example/device/update";
        String rParams = null;
        String version = RemoteBp.getVersion();
        String smart_type = null;
        // Key of mac, type and ver joined by '#', with bytes printed as signed decimals, e.g. mac
        // AA:BB, type 0x43, ver 2 gives "AA:BB#67#2".
        String dev_mac = mac + "#" + type + "#" + ver;


        // Types 0x20, 0x10 and 0x50 map straight to fixed labels and use the '#'-joined key.
        if (type == (byte) 0x20) {
            smartType = "B1";
            smart_type = "B1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, dev_mac, "name", newDevName);
        } else if (type == (byte) 0x10) {
            smartType = "S1";
            smart_type = "S1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, dev_mac, "name", newDevName);
        } else if (type == (byte) 0x50) {
            smartType = "C1";
            smart_type = "C1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, dev_mac, "name", newDevName);
        } else if (type == (byte) 0x43) {
            // Type 0x43 covers several alarm devices, told apart by a type string stored for this
            // mac and then swapped for the label the body carries.
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac);
            ParamsForm.getModifyDeviceParams(authkey, userid, smartType, dev_mac, "name", newDevName);
            // PIC_SMOKE is sent as label "3" with the '#'-joined key. BLUE_SMOKE and D2C send the
            // bare mac, and any other stored value falls back to D1 with the '#' key.
            if (smartType.equals("PIC_SMOKE")) {
                smartType = "3";
                smart_type = "3";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, dev_mac, "name", newDevName);
            } else if (smartType.equals("BLUE_SMOKE")) {
                smartType = "SmokeAlarm";
                smart_type = "SmokeAlarm";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, mac, "name", newDevName);
            } else if (smartType.equals("D2C")) {
                smartType = "D2C";
                smart_type = "D2C";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, mac, "name", newDevName);
            } else {
                smartType = "D1";
                smart_type = "D1";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smart_type, dev_mac, "name", newDevName);
            }
        } else {
            // Types outside the four above post an empty body.
            rParams = "";
        }

        // Only the chosen type label is logged, not the body.
        LogPrintf.info("device", "rParams built, smartType=" + smartType);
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
     * Missing byte extras default to 0, and newDevName starts equal to devName.
     */
    public void adddata() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        devName = intent.getStringExtra("devname");
        editName.setText(devName);
        newDevName = devName;
    }

    /**
     * Opens a new HelperBenond per call, passes the new name, mac and old name, then queries the
     * name by mac.
     */
    public void ReNameDatabase() {
        HelperBenond db;
        db = new HelperBenond(this);
        db.updataName(newDevName, mac, devName);
        db.getDataName("" + mac);
    }
}
