/*
 * Collects the Wi-Fi name and password a smart device will be set up with. The name is prefilled
 * from the phone's current connection and the password from values saved per name. onCreate reads
 * the intent flags and wires the views, and onResume calls initValues each time. initValues reads
 * the connection, may raise a WifiSetDialog for location or Wi-Fi, and sets the next button's
 * state, which two text watchers then keep in step through a pair of flags. After CheckPwsDialog
 * confirms, onClick saves the pair and either starts a search screen chosen by "door_type" or
 * returns the values through setResult(1016).
 */
package vstc.device.smart.activity.search;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.MyTextWatcher;
import vstc.device.smart.widgets.ToastUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;
import vstc.device.smart.widgets.WifiSetDialog;

public class SmartSelectWiFiActivity extends SmartGlobalActivity implements View.OnClickListener{

	private EditText asw_wifi_account_et;
	private EditText asw_wifi_pwd_et;
	private TextView asw_hint;
	private Button asw_next_btn ;
	private RelativeLayout asw_whole_relative;
	private ImageButton asw_back_ib;
	private ImageView select_wifi;

	private Context mContext;
	private String currentSSID;
	private String type;
	/**
	 * Starts true, but initViews overwrites it from the "isAP" extra, which defaults to false
	 * there.
	 */
	private boolean isAP = true;
	private String numWifi;
	private boolean isV3;

	//判断手动选择wifi
	public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
	/**
	 * Overwritten in onCreate from the CAN_SELECT_WIFI extra, which defaults to true; when false,
	 * touching the name field opens no selection dialog.
	 */
	private boolean canHandSelectWifi = true;
	//判断是否可以设置空密码
	public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";
	/**
	 * When true, initValues enables the next button even without a saved password, and neither
	 * watcher disables it for an empty name or a short password.
	 */
	private boolean canSetNullWifiPwd = true;
	/**
	 * BSSID of the current connection; it is forwarded as "wifimac" only when the chosen name
	 * equals currentSSID.
	 */
	private String wifiMacString = "";

	//判断是否连接wifi
	private boolean noWifiFlag = false;

	private WiFiSelectDialog wiFiSelectDialog;
	private WifiUtils mWifiUtils;

	//设置定时器
	protected Timer timer = new Timer();
	private searchTimerTask mSearchTimerTask;
	/**
	 * With the one-second period used in initValues, ten ticks bound the polling to about ten
	 * seconds.
	 */
	private final int SEARCHTIMES_SUM = 10;
	/**
	 * Reset to 0 before each task is scheduled and incremented on the timer thread by every tick.
	 */
	protected int SEARCHTIMES = 0;

	private WifiSetDialog mWifiSetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smart_activity_select_wifi);

		LogPrintf.info("blue_config", "");

		mContext =this;
		mWifiUtils = new WifiUtils(this);

		canHandSelectWifi = getIntent().getBooleanExtra(CAN_SELECT_WIFI, true);
		canSetNullWifiPwd = getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD, true);

		initViews();
		initListener();
	}

	private void initViews() {

		asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
		asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
		asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
		asw_hint = (TextView) findViewById(R.id.asw_hint);
		asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
		asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
		select_wifi=(ImageView) findViewById(R.id.select_wifi);

		// "door_type" later picks the next screen in onClick; a null value means nothing is
		// started after confirmation.
		type = getIntent().getStringExtra("door_type");
		isAP = getIntent().getBooleanExtra("isAP", false);
		numWifi = getIntent().getStringExtra("numWifi");
		isV3 = getIntent().getBooleanExtra("V3", false);

		// Two colored spans form the hint, and tapping it opens the system Wi-Fi settings through
		// the listener below.
		Spanned text = Html.fromHtml("<font color='#FDBF33'> "
				+ getResources().getString(R.string.input_wifi_info)
				+ " </font><font color='#DF0A0A'>"
				+ getResources().getString(R.string.input_wifi_swith_network)
				+ " </font>");
		asw_hint.setText(text);
		if (type!=null && type.equals("BLUE_SMOKE")) {
			asw_next_btn.setText(R.string.smart_blue_bind_next);
		}
		// The name field never takes keyboard focus, so its text changes only through setText here
		// or the WiFiSelectDialog, which is handed both fields.
		asw_wifi_account_et.setFocusable(false);
		asw_wifi_account_et.setFocusableInTouchMode(false);
		asw_wifi_pwd_et.setFocusable(true);
		asw_wifi_pwd_et.setFocusableInTouchMode(true);

		asw_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		LogPrintf.info("blue_config", "");
		// Running initValues on every resume means that coming back from the Wi-Fi or location
		// settings re-reads the connection and resets the password field and the button.
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(mSearchTimerTask != null){
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
	}

	/**
	 * On KitKat and later, location counts as on unless LOCATION_MODE is OFF, and a missing
	 * setting counts as off; earlier versions count it as on when the allowed-providers string is
	 * non-empty.
	 */
	private boolean isLocationEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
				return locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

	private void initValues() {

		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo connection = wm.getConnectionInfo();

		// save wifimac
		wifiMacString = connection.getBSSID();

		String currentSSID1 = connection.getSSID().toString();
		// Android reports UTF-8 SSIDs wrapped in double quotes, so all quotes are removed; for
		// example "\"Home\"" becomes "Home".
		currentSSID = currentSSID1.replace("\"", "");
		// "<unknown ssid>" is the placeholder WifiInfo gives when no SSID is available, so this
		// branch means the phone is on a named network.
		if (currentSSID != null && !StringUtils.isEmpty(currentSSID)
				&& !currentSSID.equals("<unknown ssid>")) {
			noWifiFlag = true;
			// Names with these prefixes are treated as device hotspots and are only shown as a
			// hint; onClick rejects the same prefixes.
			if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB")
					||currentSSID.startsWith("EllE.")||currentSSID.toUpperCase().startsWith("SOCKET"))
				asw_wifi_account_et
						.setHint(getString(R.string.smart_select_available_wifi));
			else {
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
				mEtWiFiAccountFlag = true;
			}
			// Location off: choice 1 opens location settings and choice 0 closes this screen.
			if(!isLocationEnabled()){
				WifiSetDialog wifiSetDialog = new WifiSetDialog(SmartSelectWiFiActivity.this);
				wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
					@Override
					public void set(int type) {
						if (type == 1) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (type == 0) {
							finish();
						}
					}
				});
				wifiSetDialog.showDialog();
			}
		}else{
			noWifiFlag = false;
			mEtWiFiAccountFlag = false;
			if (currentSSID != null && !StringUtils.isEmpty(currentSSID)
					&& !currentSSID.equals("<unknown ssid>")) {
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
			}
			if(!isLocationEnabled()){
				WifiSetDialog wifiSetDialog = new WifiSetDialog(SmartSelectWiFiActivity.this);
				wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
					@Override
					public void set(int type) {
						if (type == 1) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (type == 0) {
							finish();
						}
					}
				});
				wifiSetDialog.showDialog();
			}else{
				// Location is on but the SSID is hidden: choice 1 opens a network picker and
				// starts polling until Wi-Fi is open, and choice 0 closes this screen.
				if(currentSSID.equals("<unknown ssid>")){
					mWifiSetDialog = new WifiSetDialog(SmartSelectWiFiActivity.this);
					mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
						@Override
						public void set(int type) {
							if (type == 1) {
								String mobile = SmartSharedPreferenceDefine.getMobileTypen(mContext);
								// For the saved mobile type "MEIZU" the plain Wi-Fi settings
								// screen is opened instead of the PICK_WIFI_NETWORK action.
								if("MEIZU".equals(mobile)){
									Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									mContext.startActivity(intent);
								}else {
									Intent intent = new Intent();
									intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
									mContext.startActivity(intent);
								}
								SEARCHTIMES = 0;
								mSearchTimerTask = new searchTimerTask();
								// First run is immediate, then once per second; searchTimerTask
								// cancels itself after Wi-Fi opens or after SEARCHTIMES_SUM ticks.
								timer.schedule(mSearchTimerTask, 0, 1000);
							} else if (type == 0) {
								finish();
							}
						}
					});
					mWifiSetDialog.showDialog(1);
				}
			}
		}


		wiFiSelectDialog = new WiFiSelectDialog(mContext);
		// 判断密码是否已保存过，赋值或设置空
		String wifiPwd = SmartSharedPreferenceDefine.getSsidInfo(mContext,
				currentSSID);
		if (!StringUtils.isEmpty(wifiPwd)) {
			asw_wifi_pwd_et.setText(wifiPwd);
			mEtWiFiPwdFlag = true;
			mEtWiFiAccountFlag = true;
			asw_next_btn.setEnabled(true);
			asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
		} else {
			asw_wifi_pwd_et.setText("");
			mEtWiFiPwdFlag = false;
			asw_next_btn.setEnabled(false);
			asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
		}
		// 允许设置空密码时直接启用下一步按钮
		if (canSetNullWifiPwd) {
			mEtWiFiPwdFlag = true;
			mEtWiFiAccountFlag = true;
			asw_next_btn.setEnabled(true);
			asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
		}

	}

	/**
	 * True when the name field is usable; a watcher enables the button only when the other flag is
	 * already true.
	 */
	private boolean mEtWiFiAccountFlag;
	private boolean mEtWiFiPwdFlag;
	/**
	 * Message 0 hands the entered name and password back to the caller under result code 1016 and
	 * closes the screen; the BLUE_SMOKE and D2C types use this path.
	 */
	private Handler rHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {

				Intent intent = new Intent();
				intent.putExtra("wifiName",asw_wifi_account_et.getText().toString());
				intent.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());
				setResult(1016, intent);

				finish();
			}
		}
	};
	private void initListener() {
		asw_back_ib.setOnClickListener(this);
		asw_next_btn.setOnClickListener(this);
		asw_wifi_account_et.addTextChangedListener(new MyTextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty name sets the flag. An empty name clears it and grays the button
				// only when empty passwords are not allowed.
				if(s.length() > 0){
					mEtWiFiAccountFlag = true;
					if(mEtWiFiPwdFlag){
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
					}
				}else{
					if(!canSetNullWifiPwd){
						mEtWiFiAccountFlag = false;
						asw_next_btn.setEnabled(false);
						asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
					}
				}
			}
		});
		asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Lengths 1 to 7 are rejected unless empty passwords are allowed, while 0 or 8 and
				// up are accepted. For example, "abc" grays the button and "abcdefgh" enables it
				// if the name flag is set. With canSetNullWifiPwd true, a 1 to 7 character entry
				// leaves the flag and the button unchanged.
				if(s.length() <= 7 && s.length() != 0){
					//判断设置空密码时
					if(!canSetNullWifiPwd){
						mEtWiFiPwdFlag = false;
						asw_next_btn.setEnabled(false);
						asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
					}
				}else{
					mEtWiFiPwdFlag = true;
					if(mEtWiFiAccountFlag){
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
					}
				}
			}
		});
		asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While connected, the touch is consumed so the non-focusable field acts as a
				// button for the selection dialog; otherwise the touch passes through.
				if (noWifiFlag) {
					//判断手动选择wifi
					if (canHandSelectWifi) {
						wiFiSelectDialog.showDialog(asw_wifi_account_et,asw_wifi_pwd_et);
					}
					return true;
				}
				return false;
			}
		});
		// Any touch on the background hides the keyboard; returning false lets the touch continue
		// to child handling.
		asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.asw_back_ib) {
			finish();
		} else if (id == R.id.asw_next_btn) {
			// CheckPwsDialog receives the typed password. changePws clears the field for re-entry,
			// and pwsConfirmed saves the pair and moves on.
			CheckPwsDialog.getInstance(SmartSelectWiFiActivity.this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
				@Override
				public void changePws() {
					asw_wifi_pwd_et.setText("");
					asw_wifi_pwd_et.setFocusable(true);
					asw_wifi_pwd_et.setFocusableInTouchMode(true);
				}
				@Override
				public void pwsConfirmed() {
					Intent i = new Intent(mContext, SmartMqttSearchActivity.class);

					// Stores the trimmed password under the entered name, which initValues reads
					// back on a later resume.
					SmartSharedPreferenceDefine.saveSsidInfo(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());
					// LIGHT/PLUG go to SmartSearchActivity in AP mode, MQTT_LIGHT/MQTT_PLUG go to
					// SmartMqttSearchActivity in AP mode, and both use SmartSearchNoApActivity
					// otherwise. TOP_LIGHT uses the MQTT search, PIC_SMOKE uses
					// SmartSearchActivity, and any other type starts nothing.
					if (type != null) {
						if (type.equals("LIGHT") || type.equals("PLUG")) {
							if (isAP)
								i = new Intent(mContext, SmartSearchActivity.class);
							else
								i = new Intent(mContext, SmartSearchNoApActivity.class);

						} else if (type.equals("MQTT_LIGHT") || type.equals("MQTT_PLUG")) {
							if (isAP)
								i = new Intent(mContext, SmartMqttSearchActivity.class);
							else
								i = new Intent(mContext, SmartSearchNoApActivity.class);
						} else if (type.equals("TOP_LIGHT")) {
							i = new Intent(mContext, SmartMqttSearchActivity.class);
						} else if (type.equals("PIC_SMOKE")) {
							i = new Intent(mContext, SmartSearchActivity.class);
						} else if (type.equals("BLUE_SMOKE")) {
							rHandler.sendEmptyMessage(0);
							return;
						}else if(type.equals("D2C")){
							rHandler.sendEmptyMessage(0);
							return;
						} else {
							return;
						}
						i.putExtra("door_type", type);
						String name = asw_wifi_account_et.getText().toString();
						i.putExtra("wifiName", asw_wifi_account_et.getText().toString());
						i.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());
						// The BSSID belongs to the connected network, so it is attached only when
						// the user kept that network.
						if (name.equals(currentSSID)) {
							i.putExtra("wifimac", wifiMacString);
						}
						// A name that looks like a device hotspot shows a toast instead of
						// starting the search.
						if (name.startsWith("IPC-") || name.startsWith("@DoorBell") || name.startsWith("DoorBell")
								|| name.toUpperCase().startsWith("ELLE.DB")||name.startsWith("EllE.")||name.toUpperCase().startsWith("SOCKET")) {
							ToastUtils.showToast(SmartSelectWiFiActivity.this, "非法格式，提示用户选择正确的路由器");
						} else {
							startActivity(i);
						}
					}
				}
			});
		}

	}

	/**
	 * If Wi-Fi is connected, returns the SSID, removing its first and last characters when it
	 * holds a quote. Otherwise it switches Wi-Fi on and returns "".
	 */
	public String getCurrentSSID(){
		WifiAdmin wifi = new WifiAdmin(this);
		String currentSSID = "";
		if (PublicDefine.isWiFiConnect(this)) {
			WifiInfo wi = wifi.getWifiInfo();
			currentSSID = wi.getSSID();

			if (currentSSID != null && currentSSID.contains("\"")) {
				currentSSID = currentSSID.substring(1,
						currentSSID.length() - 1);
			}
		} else {
			PublicDefine.toggleWiFi(this, true);
		}
		return currentSSID;
	}


	/**
	 * Runs on the timer thread. Each tick counts itself and posts a UI check that stops polling
	 * and closes the Wi-Fi prompt once Wi-Fi is open.
	 */
	class searchTimerTask extends TimerTask{
		@Override
		public void run() {
			SEARCHTIMES++;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(mWifiUtils.isOpenWifi()){
						if(mSearchTimerTask != null){
							mSearchTimerTask.cancel();
							mSearchTimerTask = null;
						}
						if(mWifiSetDialog != null && mWifiSetDialog.isShowing())
							mWifiSetDialog.cancelDialog();
					}
				}
			});
			// Stops the task after SEARCHTIMES_SUM ticks even if Wi-Fi never opened; the prompt
			// then stays until the user answers it.
			if (SEARCHTIMES >= SEARCHTIMES_SUM) {
				if (mSearchTimerTask != null) {
					mSearchTimerTask.cancel();
					mSearchTimerTask = null;
				}
			}
		}

	}
}
