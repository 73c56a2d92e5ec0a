/*
 * Lets the user pick a Wi-Fi network for the camera passed in as "cameraid" and sends that
 * network's SSID and password to the camera. onCreate reads the phone's current SSID and binds
 * BridgeService, and initValue sends the scan and status commands through NativeCaller. Scan
 * results are buffered in CallBack_WifiScanResult until the last one arrives, then grouped, sorted
 * and shown. Tapping a network opens a child activity, and its ssid/pwd result drives PWD_SET;
 * SetWifiCallBack then triggers SSID_SET. The callbacks only store data and post messages, and
 * mHandler does the dialog, list and native work; onDestroy broadcasts the configured ids when a
 * setting was sent.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.tools.BindOtherWifiActivity;
import pnv.pnv2.adapter.SearchWiFiListAdapter;
import pnv.pnv2.bean.SearchWifi;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.dialog.CheckWifiSetDialog;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.apconnect.ApConnectActivity;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.mk.utils.hostap.WifiApManager;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.SystemUtil;

public class SWifiSettingActivity extends GlobalActivity implements
		View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AdapterView.OnItemClickListener,
		BridgeService.SetWifiInterface {

	private RelativeLayout back;
	private ListView lv_wifi_list;

	private TextView tv_refresh, tvHostAP;
	private EditText et_wifiname;
	private String ssid;
	private SearchWifi searchWifi;
	private BridgeService mBridgeService;
	private SearchWiFiListAdapter searchWiFiListAdapter;

	/**
	 * Collects every result of the current scan round; the five lists below split it by the SSID's
	 * first character once the final result arrives, and onClick's refresh empties all six.
	 */
	private ArrayList<SearchWifi> searchwifilist;
	private ArrayList<SearchWifi> specialSymbols;// 特殊符号
	private ArrayList<SearchWifi> numSymbols;// 数字开头
	private ArrayList<SearchWifi> unicodeSymbols;// 中文开头
	private ArrayList<SearchWifi> upperSymbols;// 大写字母开头
	private ArrayList<SearchWifi> lowerSymbols;// 小写写字母开头

	/**
	 * Message codes that mHandler switches on.
	 */
	private final int WIFI_RESULT = 0;
	private final int WIFI_SCAN = 1;
	private final int PWD_SET = 2;
	private final int SSID_SET = 3;
	private final int TIME_OUT = 4;
	private final int SSID_CHECK = 5;
	private int countCheck;
	private String strPWD;
	private String did;
	private String changeSSID;
	/**
	 * Stays false until WIFI_SCAN attaches the filled adapter; while false, taps on ordinary list
	 * entries do nothing.
	 */
	private boolean display;// 标识是否显示WiFi列表
	/**
	 * True when the stored "camera_netwifi" value is missing, empty or "-1"; the camera is then
	 * rebooted after the Wi-Fi setting is sent.
	 */
	private boolean reboot;
	/**
	 * True only when the stored "camera_nettype" is "1"; it adds the remove-cable tip to the
	 * result dialogs.
	 */
	private boolean lanNet;
	/**
	 * Camera ids that had a Wi-Fi setting sent; onDestroy puts them in its broadcast.
	 */
	private List<String> didListResume = new ArrayList<String>();
	private CustomProgressDialog progressDialog;
	private CheckWifiSetDialog mResultDialog,mCheckWifiSetDialog;
	/**
	 * Result code from SetWifiCallBack; SSID_SET treats 1 as success and anything else as failure.
	 */
	private int resultCgi;
	
	private View aphostView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.activity_wifi_setting);
		// While true, onDestroy sends no broadcast; PWD_SET and SSID_SET clear it once a setting
		// has been sent.
		isReset = true;
		back = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_refresh = (TextView) findViewById(pnv.pnv2.client.R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		et_wifiname = (EditText) findViewById(pnv.pnv2.client.R.id.wifi_name);
		lv_wifi_list = (ListView) findViewById(pnv.pnv2.client.R.id.lv_wifi_list);
		lv_wifi_list.setOnItemClickListener(this);

		aphostView = findViewById(pnv.pnv2.client.R.id.aphost_layout);
		tvHostAP = (TextView) findViewById(pnv.pnv2.client.R.id.aphost_item);
		tvHostAP.setOnClickListener(this);

		searchWifi = new SearchWifi();
		searchWiFiListAdapter = new SearchWiFiListAdapter(this);
		searchWiFiListAdapter.clearWifi();
		searchWiFiListAdapter.notifyDataSetChanged();

		BaseApplication.getInstance().addActivity(this);
		did = getIntent().getStringExtra("cameraid");
		strPWD = getIntent().getStringExtra("camera_pwd");
		display = false;
		if (didListResume != null) {
			didListResume.clear();
		}
		Intent bindIntent = new Intent(this, BridgeService.class);
		// Binding is asynchronous, so mBridgeService stays null until onServiceConnected runs.
		bindService(bindIntent, mConn, Context.BIND_AUTO_CREATE);


		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so the
		// quotes are removed only when both ends have one and something lies between them, e.g.
		// "\"Home\"" becomes Home.
		this.ssid = wifiInfo.getSSID();
		if (this.ssid == null) {
			Toast.makeText(this,
					getResources().getString(R.string.camerasetwifi_ssid_null),
					1000).show();
		}else{
			if(ssid.length()>2&&this.ssid.charAt(0)=='"'&&this.ssid.charAt(this.ssid.length()-1)=='"'){
				ssid = ssid.substring(1, this.ssid.length()-1);
			}
			
		}

		et_wifiname.setText(this.ssid);
		
		// The hotspot row shows the phone's own access point SSID, or "no" when no configuration
		// is available.
		WifiApManager wifiApManager=new WifiApManager(this);
		WifiConfiguration apConfig=wifiApManager.getWifiApConfiguration();
		if(apConfig != null && apConfig.SSID != null){
			tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap),apConfig.SSID));
		}else{
			tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap),"no"));
		}

		// Hides the hotspot option when the camera's stored firmware version does not support it;
		// an unknown camera reads as "0".
		String sysVersion = this.getSystemVer(did);
		if(! SystemVer.supportPhoneAPHost(sysVersion)){
			aphostView.setVisibility(View.GONE);
		}


		// The lists are created before initValue starts the scan, so they exist when results come
		// back.
		searchwifilist = new ArrayList<SearchWifi>();
		specialSymbols = new ArrayList<SearchWifi>();
		numSymbols = new ArrayList<SearchWifi>();
		unicodeSymbols = new ArrayList<SearchWifi>();
		upperSymbols = new ArrayList<SearchWifi>();
		lowerSymbols = new ArrayList<SearchWifi>();

		searchwifilist.clear();
		specialSymbols.clear();
		numSymbols.clear();
		unicodeSymbols.clear();
		upperSymbols.clear();
		lowerSymbols.clear();

		initValue();
	}

	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				android.content.ComponentName componentName,
				android.os.IBinder iBinder) {
			// Asks the service for this camera's Wi-Fi parameters, which come back in
			// CallBack_WifiParams, and registers this activity so SetWifiCallBack gets the set
			// result.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) iBinder;
			mBridgeService = binder.getBridgeService();
			mBridgeService.getWifiParams(SWifiSettingActivity.this,
					SWifiSettingActivity.this.did, 4);
			BridgeService.setSetWifiInterface(SWifiSettingActivity.this);
		}

		@Override
		public void onServiceDisconnected(
				android.content.ComponentName componentName) {

		}
	};

	public void initValue() {
		
		// Starts a camera-side scan with the password taken from the intent; results come back
		// through CallBack_WifiScanResult.
		NativeCaller.TransferMessage(did, "wifi_scan.cgi?loginuse=admin&loginpas="
				+ strPWD + "&user=admin&pwd=" + strPWD, 1);

		// The progress dialog times out after 60 seconds and calls onTimeOut unless WIFI_SCAN
		// closes it first.
		startProgressDialog();
		progressDialog.setActivity(this);
		
		// ap_wifi is sent in onDestroy's broadcast as "voice_ap_wifi".
		if(DualauthenticationUtils.netAp(this)){
			ap_wifi = 1;
		}

		NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
				+ strPWD + "&user=admin&pwd=" + strPWD, 1);


		// reboot and lanNet are read here for the log and reread in the handler before they are
		// used.
		String camera_netwifi = MySharedPreferenceUtil.getDeviceInformation(
				SWifiSettingActivity.this, did, "camera_netwifi");
		if (camera_netwifi == null || camera_netwifi.length() <= 0
				|| "-1".equals(camera_netwifi)) {
			reboot = true;
		} else {
			reboot = false;
		}
		
		String camera_nettype = MySharedPreferenceUtil.getDeviceInformation(
				SWifiSettingActivity.this, did, "camera_nettype");
		if (camera_nettype != null
				&& "1".equals(camera_nettype)) {
			lanNet = true;
		} else {
			lanNet = false;
		}

		LogTools.debug("set", "did="+did+", ssid="+ssid +", lanNet="+lanNet +", reboot="+reboot);
		
		LogTools.debug("common", "Lowpower：awaken low devices did=" + did);
		DualauthenticationUtils.awakenLowDevices(did, 30);
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clears every buffer and the adapter before the new scan, so the new round's results are
		// not appended to old ones; display goes false to block taps until WIFI_SCAN.
		if (id == pnv.pnv2.client.R.id.tv_refresh) {
			display = false;
			searchwifilist.clear();
			specialSymbols.clear();
			numSymbols.clear();
			unicodeSymbols.clear();
			upperSymbols.clear();
			lowerSymbols.clear();
			searchWiFiListAdapter.cleanwifilist();
			searchWiFiListAdapter.clearWifi();
			searchWiFiListAdapter.notifyDataSetChanged();

			// Uses mBridgeService directly, so this path needs the service connection to have
			// completed.
			mBridgeService.getScanWifiParams(did, 20);
			startProgressDialog();
			progressDialog.setActivity(this);
		} else if (id == pnv.pnv2.client.R.id.aphost_item) {
			Intent it=new Intent(this,ApConnectActivity.class);
			it.putExtra("cameraid", did);
			this.startActivityForResult(it, 1001);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchWifi searchWifi = searchWiFiListAdapter.getWifiScan(position);

		// The "else_wifi" entry opens manual entry even before the scan finishes; both routes use
		// request 1002, so their ssid/pwd result goes to PWD_SET.
		if (searchWifi.getSsid().equals(
				getResources().getString(R.string.else_wifi))) {
			Intent intent = new Intent(SWifiSettingActivity.this,
					BindOtherWifiActivity.class);
			startActivityForResult(intent, 1002);
		} else {
			searchWifi.setSsid(searchWifi.getSsid());
			if (searchWifi.getSsid() != null && !searchWifi.getSsid().isEmpty()) {
				if (display) {
					Intent intent = new Intent(SWifiSettingActivity.this,
							SSetWifiActivity.class);
					intent.putExtra("cameraid", did);
					intent.putExtra("ssid", searchWifi.getSsid());
					startActivityForResult(intent, 1002);
				}
			}
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1001 && resultCode== Activity.RESULT_OK){
			finish();
		}else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			// Moves the chosen ssid and pwd into a PWD_SET message so the native call and dialogs
			// run in mHandler.
			String ssid = data.getStringExtra("ssid");
			String pwd = data.getStringExtra("pwd");
			Message mesage = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("ssid", ssid);
			bundle.putString("pwd", pwd);
			mesage.setData(bundle);
			mesage.what = PWD_SET;
			mesage.sendToTarget();
		}
	}

	@Override
	protected void onPause() {
		overridePendingTransition(pnv.pnv2.client.R.anim.out_to_right, pnv.pnv2.client.R.anim.in_from_left);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 1018 before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1018);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	public boolean isReset;
	public int ap_wifi;
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Tells the receiver registered for this action which cameras were given new Wi-Fi
		// settings; it is sent only after PWD_SET or SSID_SET cleared isReset.
		if(!isReset){
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_option", 9);
			intent.putExtra("voice_wifi_resume", 2);
			intent.putExtra("voice_ap_wifi", ap_wifi);
			intent.putStringArrayListExtra("voice_did_resume", (ArrayList<String>) didListResume);
			this.sendBroadcast(intent);
		}
		if (mBridgeService != null) {
			// Releases the service's interface for this activity before unbinding.
			mBridgeService.unbindSetNull("SWifiSettingActivity"); // 释放接口
		}
		this.unbindService(mConn);

		stopDialog();

		// Drops pending TIME_OUT messages and delayed runnables so no reboot, dialog or finish
		// runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void setPPPPMsgNotifyData(String did, int type, int msgParam) {

	}

	@Override
	public void onTimeOut(Dialog arg0) {
		// Reached when the progress dialog's 60-second limit passes without WIFI_SCAN closing it.
		Toast.makeText(SWifiSettingActivity.this,
				getString(R.string.userset_data_getfail),
				Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("static-access")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Messages that arrive after the activity is gone are ignored.
			if (!SystemUtil.checkActivityIsSurvive(SWifiSettingActivity.this))
				return;

			switch (msg.what) {
			case WIFI_RESULT: {
				// 设置WIFI参数 获取到的wifi
				if (changeSSID == null || changeSSID.length() <= 0) {
					if (ssid != null && ssid.length() > 0) {
						changeSSID = ssid;
					} else {
						changeSSID = "...";
					}
				}
				// Shows the SSID reported by CallBack_WifiParams, replacing the phone's SSID set
				// in onCreate.
				et_wifiname.setText(ssid);

			}
				break;
			case WIFI_SCAN: {
				// The adapter is attached only after CallBack_WifiScanResult has added every
				// sorted entry.
				stopProgressDialog();
				display = true;
				SWifiSettingActivity.this.lv_wifi_list
						.setAdapter(searchWiFiListAdapter);
				
			}
				break;
			case PWD_SET: {
				Bundle bundle = msg.getData();
				String ssid = bundle.getString("ssid", "");
				String pwd = bundle.getString("pwd", "");
				LogTools.debug("set", "handle PWD_SET and PPPPWifiSetting did="+did+", ssid="+ssid +" ,reboot="+reboot);
				// Sends the chosen ssid and pwd to the camera; the success dialog below is shown
				// without waiting for the camera's reply.
				NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, 4, 0, 0, 0, "", "",
					"", "", 0, 0, 0, 0, pwd);
				
				String camera_nettype = MySharedPreferenceUtil.getDeviceInformation(
						SWifiSettingActivity.this, did, "camera_nettype");
				if (camera_nettype != null
						&& "1".equals(camera_nettype)) {
					lanNet = true;
				} else {
					lanNet = false;
				}
				
				String title = getResources().getString(R.string.wifi_setting_success);
				String tips = null;
				// With both flags set the tips join as two lines, e.g. remove-cable, newline,
				// reboot-cable.
				if(lanNet){
					tips = getResources().getString(R.string.wifi_setting_tips_remove_cable);
				}
				if(reboot){
					if(tips != null){
						tips+= "\n"+getResources().getString(R.string.wifi_setting_tips_reboot_cable);
					}else{
						tips = getResources().getString(R.string.wifi_setting_tips_reboot_cable);
					}
					
				}
				checkDialog(title, tips);
				isReset=false;
				// Takes the camera out of the local camera set and records it for the destroy
				// broadcast.
				LANCamera.localCameraset.remove(did);
				didListResume.add(did);
				// Two seconds later TIME_OUT closes the dialog and reboots if needed, unless
				// SSID_SET removes it first.
				mHandler.sendEmptyMessageDelayed(TIME_OUT, 2000);

			}
				break;
			case TIME_OUT: {
				// Closes the dialog, reboots the camera when reboot is set, and sets result 1018
				// four seconds later without finishing.
				LogTools.debug("set", "handle TIME_OUT reboot="+reboot);
				Log.e("set================>>", "TIME_OUT");
				stopDialog();
				if (reboot) {
					NativeCaller.PPPPRebootDevice(did);
				}
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						setResult(1018);
						stopDialog();
					}
				}, 4000);
			}
				break;
			case SSID_SET: {
				// Runs when the camera answers the setting; it replaces PWD_SET's optimistic path
				// with the real result.
				LogTools.debug("set", "handle SSID_SET resultCgi="+resultCgi+", lanNet="+lanNet +", reboot="+reboot);
				String camera_nettype = MySharedPreferenceUtil.getDeviceInformation(
						SWifiSettingActivity.this, did, "camera_nettype");
				if (camera_nettype != null
						&& "1".equals(camera_nettype)) {
					lanNet = true;
				} else {
					lanNet = false;
				}
				
				// Cancels the pending TIME_OUT from PWD_SET, so its reboot and delayed result are
				// not repeated on top of this branch's own, and closes PWD_SET's dialog before the
				// result's own dialog replaces it.
				mHandler.removeMessages(TIME_OUT);
				stopDialog();
				isReset=false;
				
				// On success the camera is rebooted when needed, the tips follow the same flags as
				// PWD_SET, and the activity finishes with result 1018 after five seconds.
				if (resultCgi == 1) {

					String title = getResources().getString(R.string.wifi_setting_success);
					String tips = null;
					if(reboot){
						if(lanNet){
							tips = getResources().getString(R.string.wifi_setting_tips_remove_cable)+"\n"+
									getResources().getString(R.string.wifi_setting_tips_reboot_cable);
						}else{
							tips = getResources().getString(R.string.wifi_setting_tips_reboot_cable);
						}
						NativeCaller.PPPPRebootDevice(did);
					}else{
						if(lanNet){
							tips = getResources().getString(R.string.wifi_setting_tips_remove_cable);
						}						
					}
					LANCamera.localCameraset.remove(did);
					didListResume.add(did);
					checkDialog(title, tips);
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							setResult(1018);
							finish();
						}
					}, 5000);
					
				}else{

					// On failure the dialog asks the user to check the password and closes after
					// three seconds, leaving the activity open for another try.
					String title = getResources().getString(R.string.wifi_set_failed);
					String tips = getResources().getString(R.string.wifi_setting_tips_sure_pwd_correct);
					checkDialog(title, tips);
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							stopDialog();
						}
					}, 3000);
					
				}
			}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void SetWifiCallBack(String did, int type, int resulte) {
		// The did and type arguments are not used; only the result code is kept for SSID_SET.
		resultCgi = resulte;
		mHandler.sendEmptyMessage(SSID_SET);
	}

	public void CallBack_WifiParams(String did, int type, String ssid,
			int signal, int mode, int authtype, int status, int interval,
			int preamble, String UIEnable, String IEData0, String IEData1,
			String IEData2, int IEData0Len, int IEData1Len, int IEData2Len,
			int wpapsk, String wpapskValue) {

		// Parameters for other cameras or without an SSID are ignored.
		if (SWifiSettingActivity.this.did.equals(did) && ssid != null) {
			SWifiSettingActivity.this.ssid = ssid;
			mHandler.sendEmptyMessage(WIFI_RESULT);
		}
	}

	public void CallBack_WifiScanResult(String did, String ssid, String mac,
			int security, int dBm0, int dBm1, int mode, int channel, int parst) {
		// Each result is appended; parst == 1 marks the last one of a round.
		SearchWifi searchWifi = new SearchWifi();
		searchWifi.setDid(did);
		searchWifi.setSsid(ssid);
		searchWifi.setChannel(channel);
		searchWifi.setSecurity(security);
		searchWifi.setDbm0(dBm0);
		searchWifi.setMac(mac);
		searchWifi.setMode(mode);
		searchWifi.setDbm1(dBm1);
		searchwifilist.add(searchWifi);

		// the last scan result arrives with parst == 1; then sort and show the list
		if (parst == 1) {

			try {
				for (int i = 0; i < searchwifilist.size(); i++) {

					// Order of tests decides the bucket: special symbols first, then a leading
					// digit, a Chinese character, an upper-case letter, then a lower-case letter;
					// an SSID matching none of them is left out of the list.
					if ((Tools.specialSymbols(searchwifilist.get(i).getSsid()))) {
						specialSymbols.add(searchwifilist.get(i));
					} else if ((Tools.isStartWithNumber(searchwifilist.get(i)
							.getSsid()))) {
						numSymbols.add(searchwifilist.get(i));
					} else if ((Tools.isChineseStart(searchwifilist.get(i)
							.getSsid()))) {
						unicodeSymbols.add(searchwifilist.get(i));
					} else if ((Tools
							.isUppercase(searchwifilist.get(i).getSsid()))) {
						upperSymbols.add(searchwifilist.get(i));
					} else if ((Tools
							.islowercase(searchwifilist.get(i).getSsid()))) {
						lowerSymbols.add(searchwifilist.get(i));
					}

				}

				// Display order: special-symbol SSIDs as received, digit-leading sorted
				// numerically, Chinese as received, then upper-case and lower-case each sorted.
				for (int i = 0; i < specialSymbols.size(); i++) {

					searchWiFiListAdapter.addWifiScan(specialSymbols.get(i));
				}
				// 将numSymbols集合按照阿拉珀数字排序
				Tools.sortListByNum(numSymbols);
				for (int i = 0; i < numSymbols.size(); i++) {
					searchWiFiListAdapter.addWifiScan(numSymbols.get(i));
				}

				for (int i = 0; i < unicodeSymbols.size(); i++) {
					searchWiFiListAdapter.addWifiScan(unicodeSymbols.get(i));
				}
				Tools.sortListByInitialWordPinyin(upperSymbols);
				for (int i = 0; i < upperSymbols.size(); i++) {
					searchWiFiListAdapter.addWifiScan(upperSymbols.get(i));
				}
				Tools.sortListByInitialWordPinyin(lowerSymbols);
				for (int i = 0; i < lowerSymbols.size(); i++) {
					searchWiFiListAdapter.addWifiScan(lowerSymbols.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogTools.debug("set", "e="+e);
				 // If grouping or sorting throws, the raw results are added in arrival order and
				 // all buffers are emptied.
				 for (int i = 0; i < searchwifilist.size(); i++) {
					 searchWiFiListAdapter.addWifiScan(searchwifilist.get(i));
				 }
				 searchwifilist.clear();
				 specialSymbols.clear();
				 numSymbols.clear();
				 unicodeSymbols.clear();
				 upperSymbols.clear();
				 lowerSymbols.clear();
			}
			// Posts WIFI_SCAN after the adapter is filled, so the list is attached with every
			// entry present.
			mHandler.sendEmptyMessage(WIFI_SCAN);
		}

	}

	public void CallBack_SetSystemParamsResult(String arg0, int arg1, int arg2) {
	}
	
	private void startProgressDialog() {
		// Built once with a 60-second timeout that calls onTimeOut, then reused until
		// stopProgressDialog clears it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this,
					60 * 1000L, SWifiSettingActivity.this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next startProgressDialog build a fresh dialog; nothing
			// is dismissed while the activity is finishing.
			progressDialog = null;
		}
	}
	
	protected String getSystemVer(String mStrUID) {
		// Firmware version stored per camera id in "system_firm"; "0" when none is stored.
		return this.getSharedPreferences("system_firm", 0).getString(mStrUID,
				"0");
	}
	
	public void showToast(int resid) {
		Toast.makeText(SWifiSettingActivity.this,
				getResources().getString(resid), Toast.LENGTH_LONG).show();
	}
	
	private void checkDialog(String title,String tips) {
		// Each call builds a new dialog and replaces the field, so stopDialog reaches only the
		// latest one.
		mCheckWifiSetDialog = new CheckWifiSetDialog(this,title,tips);
		if (mCheckWifiSetDialog != null && !mCheckWifiSetDialog.isShowing()) {
			mCheckWifiSetDialog.show();
		}
	}
	
	private void stopDialog() {
		// Cancels the result dialog only when one exists and is showing, so it is harmless to call
		// repeatedly.
		if (mCheckWifiSetDialog != null && mCheckWifiSetDialog.isShowing()) {
			mCheckWifiSetDialog.cancel();
		}
	}  

}
