/*
 * Lets the user rename a smart device and sends the new name to a server. onCreate calls adddata
 * to load mac, type, ver and the current name from the launching intent, then shows a live "n/10"
 * counter and limits input to ten characters. The button runs modifySmartName, which finishes at
 * once if the name is unchanged, rejects an empty name, and otherwise starts doModifySmartName on
 * a new thread. The network callback posts a message to rHandler. On success, rHandler updates the
 * local database, returns the new name as the activity result and finishes.
 */
package pnv.pnv2.smart;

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

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.HelperBenond;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DevInfoReNameActivity extends GlobalActivity{
	private LoginTokenDB loginDB;
	/**
	 * Message codes that rHandler switches on; both network callback paths post one of them.
	 */
	private final int MODIFY_NAME_FAILURE = 1000;
	private final int MODIFY_NAME_SUCCESS = 1001;
	private Context mContext;
	private EditText editName;
	private TextView nameNum;
	private RelativeLayout btnName;
	private String newDevName;
	private String devName;
	private String mac;
	/**
	 * type and ver are read with a default of 0, so they are never null when unboxed in the
	 * comparisons below.
	 */
	private Byte type;
	private Byte ver;

	private String accountName;
	private String userid;
	private String authkey;
	private String smartType;

	private CharSequence text;
	private static final String TAG = "DevInfoReNameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.activity_dev_info_rename);
		mContext=this;
		editName = (EditText)findViewById(pnv.pnv2.client.R.id.edit_dev_info_rename);
		nameNum = (TextView)findViewById(pnv.pnv2.client.R.id.text_name_num);
		btnName = (RelativeLayout)findViewById(pnv.pnv2.client.R.id.btn_re);
		TextView ttitle = (TextView)findViewById(pnv.pnv2.client.R.id.tvtitle);
		View homeView = findViewById(R.id.home);
		// Must run after editName is found, because adddata writes the loaded name into it, and
		// before setSelection, so the cursor lands after that name.
		adddata();
        ttitle.setText(R.string.smart_life_dev_detailed);
		editName.setSelection(editName.getText().length());
		homeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		text = editName.getText();
		// Sets the counter for the preloaded name; the watcher below keeps it current after that.
		nameNum.setText(editName.length()
				+ "/10");
		loginDB = new LoginTokenDB(mContext);

		btnName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 67 is the doorbell, whose name must not contain "-"
				if (type == 67 && editName.getText().toString().trim().contains("-")){
					ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
				}else {
					modifySmartName();
				}
			}
		});

		editName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String s1 = editName.getText().toString();
				// Truncating with setText fires this method again with ten characters, so the
				// counter ends at "10/10". Pasting twelve letters shows "12/10" for a moment, and
				// the nested call then corrects it.
				nameNum.setText(s.length()
						+ "/10");

				if(s1.length()>10){
					editName.setText(s1.substring(0, 10));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText moves the cursor, so it is put back at the end after each change to keep
				// typing appended.
				editName.setSelection(editName.getText().length());
			}
		});
	}

	private void modifySmartName() {
		newDevName = editName.getText().toString();
		// An unchanged name closes the screen without a request and without setting a result.
		if (devName.equals(newDevName)) {
			this.finish();
		} else {
			if (StringUtils.isEmpty(newDevName)) {
				ToastUtils.showToast(mContext, getString(R.string.smart_set_cameraname_tipno));
				return;
			} else {
				// The request runs off the main thread, and its outcome comes back only through
				// rHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						doModifySmartName();
					}
				}).start();
			 }
		}
	}

	private void doModifySmartName() {
		// If no account name is stored, "Login fail" becomes the key for the token lookup.
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "Login fail");
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();
		// Only types 32, 16, 80 and 67 set a code. Any other type leaves smartType as it was,
		// which is null on the first call.
		if (type == 32)
			smartType = "B1";
		else if (type == 16)
			smartType = "S1";
		else if (type == 80)
			smartType = "C1";
		else if (type == 67)
			smartType = "D1";
		// The device is identified as mac, type and ver joined by "#". For example, mac "AABB",
		// type 67 and ver 2 give "AABB#67#2"; Byte values print in decimal.
		String modifyDevices=mac+"#"+type+"#"+ver;
		String modifyDeviceParams2 = ParamsForm.getModifyDeviceParams(
				authkey, userid, smartType,
				modifyDevices,
				"name",
				newDevName);
		VscamApi.L().runPost("https://api.smarthome.example/device/update", modifyDeviceParams2, new ApiCallBack() {
			@Override
			public void onFailure(String result) {
				rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
			}

			@Override
			public void onResponse(int state, String result) {
				// Only HTTP 200 counts as success, and every other status is handled like a
				// transport failure.
				switch (state) {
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
	 * Created on the main thread during construction, so the toast, result and finish run on the
	 * main thread whichever thread the callback used.
	 */
	private Handler rHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_NAME_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
				break;
			case MODIFY_NAME_SUCCESS:
				// The local record is updated before finishing so that the caller sees the new
				// name in the database too.
				ReNameDatabase();
				Intent intent = new Intent();
				// The caller reads the new name from the "name" extra.
				intent.putExtra("name",newDevName);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		};
	};

	public void adddata()
	{
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		type = intent.getByteExtra("type", (byte)0);
		ver = intent.getByteExtra("ver", (byte)0);
		devName = intent.getStringExtra("devname");
		editName.setText(devName);
		// Seeds newDevName with the loaded name so it holds a value before any edit.
		newDevName = devName;
	}
	public void ReNameDatabase()
	{
		HelperBenond helperBenond = new HelperBenond(this);
		// Passes the new name, the mac and the old name so the stored row can be matched and
		// rewritten.
		helperBenond.updataName(newDevName,mac,devName);
		helperBenond.getDataName("" + mac);
	}
}
