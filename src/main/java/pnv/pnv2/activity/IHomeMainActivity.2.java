package pnv.pnv2.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.bean.AddCameraBean;
import pnv.pnv2.bean.Device;
import pnv.pnv2.bean.Sensor;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.dialog.NotAlarmDialogSOS;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.fragment.MenuWoFragment;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.mk.utils.PackgeDataUt;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mvp.helper.MsgFireareHelper;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.push.data.ShowPushUtils;
import pnv.pnv2.receiver.AlarmInfoBroadCastReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.AutoWakeUpManager;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.utilss.UserInfo;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.IndexBottomView;
import pnv.pnv2.widgets.NoScrollViewPager;
import pnv.pnv2.widgets.common.SwitchOperateDialog;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc.device.smart.db.SmartSharedPreferenceDefine;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

/**
 * 主页
 *
 */
public class IHomeMainActivity extends GlobalActivity implements
		View.OnClickListener, DoorBellCallBackInterface,
		AdapterView.OnItemClickListener, SensorListActivityAllDataInterface,NVSCameraListInterface,UpdateInterface,ZigbeeInterface,CustomProgressDialog.OnTimeOutListener, ApNotify {

	private NoScrollViewPager am_viewpager;
	private TextView detail_info;
	private RelativeLayout update_rl;
	private Context mContext;
	private String loginResultNew;
	private String userid;

	/**
	 * Pages 0, 1 and 2 are switched by menuUpdateHandler, and index 2 must be a MenuWoFragment.
	 */
	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

	private String downloadurl = null;
	private final int FLOAT_SHOW = 102;

	public static IndexBottomView ahm_radiogroup;

	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;
	private final int MODIFY_CAMERA_PWD = 94;
	private final int CLICK_SETTING_CALLBACK = 96;
	private BridgeService mBridgeService;
	private CameraInfoReceiver receiver = null;
	private MyDelBroadReciver delreceiver = null;
	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;
	private exitAppBroadcast broadcast = null;
	private AlarmInfoBroadCastReceiver alarmreceiver = null;
	private String ver = null;
	private final int SNAPSHOT = 200;

	private ProgressDialog progressDialog = null;
	private LoginTokenDB loginDB;
	private String lastToken;
	private String accname = "";
	private String accpwd = "";
	private int isThirdLogin = -1;
	private Set<String> tags = new LinkedHashSet<String>();
	private Set dbCameraUID = new HashSet<String>();
	private boolean isAddNewCamera = false;
	public static RelativeLayout ahm_toolbar_linear = null;
	private HashMap<String,Boolean> isNetAddCamera = new HashMap<String,Boolean>() ;
	private final int SCAN_QR_REQUEST = 1011;
	/**
	 * Dids whose card info was fetched with a 200; static, so for the whole process no repeat
	 * query is made.
	 */
	public  static  ArrayList flow4GCamera = new ArrayList();
	private boolean isHideInfo = false;
	private boolean isGetPartDate = false;
	public static RegisPushInterface regisPush;
	private Dialog mNotAlarmDialogSOS;
	private String[] localUploadSmartMac;
	private String[] serviceUploadSmartMac;
	private Set dbNVSUID = new HashSet<String>();
	private boolean hasCheckDualauthentication=false;
	public ImageView ihmtb_rotate_iv;
	private UserInfo userInfo=null;
	private boolean ipcDateTime = true;

	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The native caller is bound to this activity before getData loads the cameras.
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = controllerBinder.getBridgeService();
			mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
			getData();
		}
	};

	// Starts P2P for every camera that is not under dual authentication
	@SuppressWarnings("deprecation")
	private Handler ConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The size is read once, so cameras added while the loop runs are not started by this
			// message.
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> listItem = LocalCameraData.listItems
						.get(i);
				final String did = (String)listItem.get("cameraid");
				final String userName = (String)listItem.get("camera_user");
				final String pwd = (String)listItem.get("camera_pwd");

				// Major and minor cameras are skipped here; authenticationConnectHandler starts
				// them after the login reply. The two handlers split listItems by permission.
				if (DualauthenticationData.getInstance().getPermission(did) != null && DualauthenticationData.getInstance().getPermission(did).equals("camera_major")){
					continue;
				}
                else if (DualauthenticationData.getInstance().getPermission(did) != null && DualauthenticationData.getInstance().getPermission(did).equals("camera_minor")){
                    continue;
                }else {
					LogTools.debug("common", "Lowpower：init low devices (connect handle) did=" + did);
					if (LowPowerUtils.onlyBMG(did)){
						update4GInfo(did,MySharedPreferenceUtil.getMobileNum(mContext,did));
					}
					Runnable startTask = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
							startPPPP(did, userName, pwd);

							//给不在线的4G, wifi低功耗设备发送上线命令
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)){
								LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
								AutoWakeUpManager.l().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							DualauthenticationUtils.initLowDevices(did);
						}
					};
					// Each connect runs on the common pool, so the handler thread never blocks on
					// P2P start.
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(startTask);
				}
			}
		}
	};
	// Starts P2P for every camera under dual authentication
	@SuppressWarnings("deprecation")
	private Handler authenticationConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> listItem = LocalCameraData.listItems.get(i);
				final String did = (String) listItem.get("cameraid");
				final String userName = (String) listItem.get("camera_user");
				final String pwd = (String) listItem.get("camera_pwd");

				if (DualauthenticationData.getInstance().getPermission(did) != null &&
						(DualauthenticationData.getInstance().getPermission(did).equals("camera_major")
						 || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))
				) {
					LogTools.debug("common", "Lowpower：init low devices (authenticationConnect handle) did=" + did);
					if (LowPowerUtils.onlyBMG(did)){
						update4GInfo(did,MySharedPreferenceUtil.getMobileNum(mContext,did));
					}
					Runnable startTask = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + did);
							startPPPP(did, userName, pwd);

							//给不在线的4G, wifi低功耗设备发送上线命令
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)){
								LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + did);
								AutoWakeUpManager.l().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							DualauthenticationUtils.initLowDevices(did);
						}
					};
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(startTask);
				}
			}
		}
	};

	private Set<String> networkMarkNewCamera = new HashSet<String>() ;
	boolean isFristLogin = true;
	private int serverStatus = -1;
	private Set updateSecurityPwd = new HashSet<String>(); 

	private ApiCallBack requestCallback1 = new ApiCallBack() {
		@Override
		public void onFailure(String e) {
			LogTools.debug("login", "requestCallback1 onFailure msg=" + e);
			authenticationConnectHandler.sendEmptyMessage(0);
			rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("login", "requestCallback1 onResponse code=" + code);
			// Checked before the switch, so a true Update_System_info flag shows the red point for
			// any response code. Bodies that are not JSON only log.
			if (json.contains("Update_System_info")){
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (JSONUtils.getBool(jsonObject, "Update_System_info")){
						showRedPoint(true, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			switch (code) {
			case 200:

				String path ;
				// Above SDK 29 the login log sits in app-private storage; older versions use the
				// external storage root.
				if (Build.VERSION.SDK_INT > 29) {
					path = mContext.getFilesDir()+File.separator+Custom.EyeLoginfo;
				}else {
					path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
				}

				File file = new File(path);
				// The log is dropped once it exceeds 5*1024*1024 = 5,242,880 bytes, checked on
				// each successful login.
				if (file.exists() && (file.length() > 5*1024*1024)){
					file.delete();
				}

				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("system_mark")){
						String systemMark = JSONUtils.getString(jsonObject,"system_mark");
						// The red point is shown only when system_mark differs from the stored
						// one. The new mark is saved first.
						if (!systemMark.equals(MsgFireareHelper.getHelper(mContext).getRedPointString())){
							MsgFireareHelper.getHelper(mContext).setRedPointString(systemMark);
							ThreadUtils.getIns().runSingleThread(new Runnable() {
								@Override
								public void run() {
									showRedPoint(true, false);
								}
							});
						}
					}

					// getString throws if authkey is missing. The smart-device init and the global
					// authkey are then skipped, but the finally block still commits the push
					// token.
					loginResultNew = jsonObject.getString("authkey");
					// A non-numeric userid throws NumberFormatException here, which the same catch
					// handles.
					SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), loginResultNew);
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew ;

					DualauthenticationUtils.updateCameraInfoForSecurityPwd(null);

					if (jsonObject.has("device_mark")) {
						String dev_mark = jsonObject.getString("device_mark");
					}

					if (jsonObject.has("pushTokenState")) {
						boolean pushTokenState = jsonObject.getBoolean("pushTokenState");
					}

				} catch (Exception e) {
					LogTools.debug("login", "requestCallback1 onResponse e=" + e);
					e.printStackTrace();
				} finally {
					PushConsoleManager.getInstance().commitPushToken(mContext,userid);
				}

				try {
					JSONObject jsonObject = new JSONObject(json);
					String device_mark = MySharedPreferenceUtil.getDeviceMark(mContext,
							userid);
					if (jsonObject.has("device_mark")) {
						// The device list is fetched again only when a mark was stored before (not
						// "-1") and it differs from the server's. The server mark is saved in
						// every case.
						if (!device_mark.equals("-1")
								&& !device_mark.equals(jsonObject
										.getString("device_mark"))) {
							LogTools.debug("common", "mark：更新-------------------------------");
							getDeviceListAgain(loginResultNew, userid);
						}else{ 
							LogTools.debug("common", "mark：不更新-------------------------------");
						}
						MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this,
								userid, jsonObject.getString("device_mark"));	
					
					}	
					// Reached only if the block above did not throw first.
					isGetPartDate = true ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success is signalled even if parsing failed. rHandler goes on only when
				// loginResultNew is non-empty.
				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
				break;
			case 401://Forcibly offline
				try {
					JSONObject jsonObject = new JSONObject(json);
					String clientName = jsonObject.getString("client_name");
					String client_uuid = jsonObject.optString("client_uuid");
					String last_time = jsonObject.getString("last_time");
					LogTools.debug("login",
							"requestCallback1 onResponse 被迫下线：client_name：" + clientName
									+ ",client_uuid:" + client_uuid);
					// optString yields "" when client_uuid is absent, and that value is compared
					// like any uuid. Only the text "null", from a JSON null, skips the uuid test.
					if (!clientName.equals(LoginData.getDeviceInfo(mContext))
							|| (!client_uuid.equals(LoginData.getDeviceUUID(mContext))&& !client_uuid.equals("null"))) {//uuid不匹配
						// Dialogs are shown only while SystemUtil reports this activity alive.
						if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)){
							ForcedLogoutDialogHelper.L().showDialog(mContext,
									last_time, clientName);
						}

					}else {
						if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
						new SwitchOperateDialog(mContext).showDialog(1, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
					new SwitchOperateDialog(mContext).showDialog(1, null);
				}
				break;
			// 500 only toasts; it does not send AUTO_LOGIN_FAILURE.
			case 500:
				ToastUtils.showToast(mContext, "Cache Server Error");
				break;
				// 601 shows the same dialog as a 401 from this very device.
				case 601:
					if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
					new SwitchOperateDialog(mContext).showDialog(1, null);
					break;
			default:
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
				break;
			}
			// Dual-authentication cameras are started only once the login call has answered,
			// whatever the code; onFailure starts them too. ConnectHandler starts all the other
			// cameras on its own.
			authenticationConnectHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * runnableIpCheck only reposts itself every 5000 ms. Once posted, it runs until removed from
	 * handlerIpCheck.
	 */
	Handler handlerIpCheck = new Handler();
	Runnable runnableIpCheck = new Runnable(){  
	    	  @Override  
	    	   public void run() {  
	    	   	handlerIpCheck.postDelayed(this, 5000);  
	    	   }  
	  }; 

	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
	private String[] serviceCameraUid = null;
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>() ;

	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	private int option = 0XFFFF;

	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();

	private DevLocationInfo  locatInfo;
	private List<OneDev> oneDevs;

	private ApiCallBack requestCallback2 = new ApiCallBack() {
		@Override
		public void onFailure(String e) {
			LogTools.debug("common", "get devices from server：onFailure");
			LogTools.debug("login", "requestCallback2 onFailure msg=" + e);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("login", "requestCallback2 onResponse code=" + code);
			LogTools.debug("common", "get devices from server：onResponse code:" + code);
			try {

				JSONArray jsonMarks = new JSONArray(json);
				if (jsonMarks.length() > 0) {
					for (int i = 0; i< jsonMarks.length(); i++) {

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only code 200 is parsed. A network failure only logs and sends no
			// AUTO_LOGIN_FAILURE.
			if (code == 200) {
				List<String> didList = new ArrayList<String>();
				int cameraNumber = 0;
				try {
					JSONArray jsonArray = new JSONArray(json);
					LogUtils.i("***************"+jsonArray.length());
					LogTools.debug("common", "get devices from server：len="
							+ jsonArray.length());

					for (int i = 0; i < jsonArray.length(); i++) {
						// Each entry has its own try, so one bad device is skipped without losing
						// the rest of the list.
						try {
							JSONObject c = jsonArray.getJSONObject(i);

							try {
								NewPushUtils.updateInfo(getBaseContext(),c,userid);
							} catch (Exception e2) {
								e2.printStackTrace();
							}

							// Types other than IPC and "0" are smart devices. Types matched by
							// neither branch below fall to the continue and are ignored.
							if (!c.optString("type").equals("IPC") && !c.optString("type").equals("0")) {
								if (c.optString("type").equals("C1") || c.optString("type").equals("S1")
										|| c.optString("type").equals("B1")|| c.optString("type").equals("D1")|| c.optString("type").equals("D2")|| c.optString("type").equals("3")|| c.optString("type").equals("BLUE")|| c.optString("type").equals("SmokeAlarm")
										||c.optString("type").equals("D2C")){
									OneDev oneDevs = new OneDev();
									String did = c.optString("did");
									// C1, S1, B1, D1, D2 and "3" are keyed by their uid. BLUE,
									// SmokeAlarm and D2C use the did itself as mac32, with type
									// 0x43.
									if (!c.optString("type").equals("BLUE") && !c.optString("type").equals("SmokeAlarm") && !c.optString("type").equals("D2C")){
										// Uids of 32 or more characters take the mac32 path;
										// shorter ones go through a numeric mac below.
										if (did.length() >= 32) {
											// Keeps the part before the first '#', upper-cased:
											// "ab12#1#2" becomes "AB12". A did without '#' throws
											// and the device is skipped.
											String mac32 = did.substring(0, did.indexOf("#")).toUpperCase();
											byte devMacType = (byte) StringUtils.convertUidType(did);
											byte devMacVer = (byte) StringUtils.convertUidVer(did);
											LogTools.d("IHomeMainActivitygridDevItems", "mac:"+mac32+",type:"+devMacType+",ver:"+devMacVer);
											JSONObject infoObject = c.optJSONObject("info");
											if (infoObject == null) {
												continue;
											}
											String camera_name = infoObject.optString("name");
											if (camera_name == null || camera_name.equals(""))
												camera_name = infoObject.optString("nickname");

											String camera_from = infoObject.optString("from");

											String time = c.optString("time");
											// The time is parsed before the uid is added to
											// serviceUploadSmartUidLists. A bad or missing time
											// throws, so the device is neither stored nor counted
											// as on the server.
											SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
											SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String formatTime2 = formatTime.format(orignUtcTime.parse(time));

											serviceUploadSmartUidLists.add(mac32);
											// mac 0 with ismac32 set means mac32 identifies the
											// device; the upload comparison below relies on this.
											oneDevs.mac = 0;

											if(c.optString("type").equals("3")){
												SmartSharedPreferenceDefine.saveSmartType(mContext, mac32,"PIC_SMOKE");
											}else if (c.optString("type").equals("D1")) {
												SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D1");
											} else if(c.optString("type").equals("D2")){
												SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D2");
											}else if(c.optString("type").equals("D3")){
												SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D3");
											}

											oneDevs.type = devMacType;
											oneDevs.ver = devMacVer;
											oneDevs.devname = camera_name;
											oneDevs.ismac32 = true;
											oneDevs.mac32 = mac32;
											MySharedPreferenceUtil.putString(mContext,did,camera_from);

											SmartSharedPreferenceDefine.putString(mContext,did,camera_from);

											if(c.optString("type").equals("D1")||c.optString("type").equals("D2")){
												MyDBUtils.getDbUtils(mContext).forInsertTime(mac32,formatTime2);
											}

											LogTools.print("---------insert-------------");
											// The existing entry is removed first, so the add
											// writes the record from this response.
											oneDevs.delFromDatabase(mContext);
											oneDevs.addToDatabase(mContext);

											LogTools.d("IHomeMainActivitytakepic","oneDev:"+oneDevs);
											continue;
										}

										// Short uid: the mac is taken from the uid itself
										long devMac = StringUtils.convertUidMac(did);
										byte devMacType = (byte) StringUtils.convertUidType(did);
										byte devMacVer = (byte) StringUtils.convertUidVer(did);
										JSONObject infoObject = c.optJSONObject("info");
										if (infoObject == null) {
											continue;
										}
										String camera_name = infoObject.optString("name");
										if (camera_name == null || camera_name.equals(""))
											camera_name = infoObject.optString("nickname");
										String camera_from = infoObject.optString("from");
										String time = c.optString("time");

										// Stored as a decimal string, the same form
										// localUploadSmartMac uses, so the two match (mac 255
										// gives "255").
										serviceUploadSmartUidLists.add("" + devMac);
										oneDevs.mac = devMac;

										if(c.optString("type").equals("3")){
											SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(devMac),"PIC_SMOKE");
										}else if (c.optString("type").equals("D1")) {
											SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(devMac), "D1");
										} else if(c.optString("type").equals("D2")){
											SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(devMac), "D2");
										}else if(c.optString("type").equals("D3")){
											SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(devMac), "D3");
										}

										oneDevs.type = devMacType;
										oneDevs.ver = devMacVer;
										oneDevs.devname = camera_name;
										MySharedPreferenceUtil.putString(mContext,did,camera_from);
										SmartSharedPreferenceDefine.putString(mContext,did,camera_from);
										LogTools.print("IHomeMainActivity---------insert-------------");

										// Insert time is recorded only when dev_type is D1 or D2;
										// the type field is not consulted here.
										if(c.optString("dev_type").equals("D1")||c.optString("dev_type").equals("D2")){
											SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
											String formatTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(orignUtcTime.parse(time));
											MyDBUtils.getDbUtils(mContext).forInsertTime(devMac + "",formatTime2);
										}

										LogTools.print("IHomeMainActivity---------insert-------------");
										oneDevs.delFromDatabase(mContext);
										oneDevs.addToDatabase(mContext);
										LogTools.d("IHomeMainActivitytakepic","oneDev:"+oneDevs);
										continue;
									}

									JSONObject info = c.optJSONObject("info");
									if (info == null) {
										continue;
									}
									String camera_name = info.optString("name");
									if (camera_name == null || camera_name.equals(""))
										camera_name = info.optString("nickname");
									String camera_password = info.optString("password");
									String camera_from = info.optString("from");

									String time = c.optString("time");
									// The formatted value is not kept. A time that fails to parse
									// still throws and skips the device before it is stored.
									SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
									SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									formatTime.format(orignUtcTime.parse(time));

									serviceUploadSmartUidLists.add(did);
									oneDevs.mac = 0;
									// Type 0x43 is 67, so fromkey for did "X1" is "X1#67#0".
									oneDevs.type = (byte)0x43;
									oneDevs.ver = 0;
									oneDevs.devname = camera_name;
									oneDevs.ismac32 = true;
									oneDevs.mac32 = did;
									oneDevs.setCameraPassWord(camera_password);
									String fromkey = did+"#"+(int) oneDevs.type+"#"+(int) oneDevs.ver;
									MySharedPreferenceUtil.putString(mContext,fromkey,camera_from);
									SmartSharedPreferenceDefine.putString(mContext,fromkey,camera_from);
									SmartSharedPreferenceDefine.saveDevNewPwd(mContext, fromkey, camera_password);

									oneDevs.delFromDatabase(mContext);
									oneDevs.addToDatabase(mContext);
									if(c.optString("type").equals("BLUE")||c.optString("type").equals("SmokeAlarm")){
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "BLUE_SMOKE");
									}else if(c.optString("type").equals("D2C")){
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "D2C");
									}
								}else if(c.optString("type").equals("WL01") || c.optString("type").equals("WS01")){
									OneDev oneDevs = new OneDev();
									String did = c.optString("did");
									JSONObject info1 = c.optJSONObject("info");
									if (info1 == null) {
										continue;
									}
									String camera_name = info1.optString("name");
									if (camera_name == null || camera_name.equals("")) {
										camera_name = info1.optString("nickname");
									}

									String pwd = info1.optString("password");

									// The did is read as hex: "1A2B" gives 6699. Non-hex throws
									// and the device is skipped.
									oneDevs.mac = Long.parseLong(did, 16);
									// WL01 gets 0xa0 (160), WS01 0x90 (144). Neither is added to
									// serviceUploadSmartUidLists, so the comparison below treats
									// them as local-only.
									oneDevs.type = c.optString("type").equals("WL01") ? (byte)0xa0: (byte) 0x90;
									oneDevs.ver = 0;
									oneDevs.devname = camera_name;
									oneDevs.setCameraPassWord(pwd);
									SmartSharedPreferenceDefine.saveDevNewPwd(mContext, did, pwd);
									oneDevs.delFromDatabase(mContext);
									oneDevs.addToDatabase(mContext);
								}
								continue;
							}

							// Camera ("IPC" or "0")
							Device device = new Device();
							device.setId(c.optString("did"));
							// The did is listed before the "-1" check, so "-1" entries also reach
							// the saved did_list.
							didList.add(c.optString("did"));
							LogUtils.i(c.optString("did"));
							if (device.getId().equals("-1")) {
								continue;
							}
							String permission;
							String doubleCheck;
							// doubleCheck equal to userid makes the major holder, any other
							// non-empty value a minor one, and absent or empty a general camera.
							// An empty doubleCheck stays "" rather than null.
							if (c.has("doubleCheck")) {
								doubleCheck = c.optString("doubleCheck");
								if (doubleCheck != null && !doubleCheck.isEmpty()) {
									if (doubleCheck.equals(userid)) {
										permission = "camera_major";
									} else {
										permission = "camera_minor";
									}
								} else {
									permission = "camera_general";
								}
							} else {
								permission = "camera_general";
								doubleCheck = null;
							}

							JSONObject info = c.optJSONObject("info");
							LogTools.debug("common", "get devices from server：info uid=" + device.getId());
							if (info == null) {
								continue;
							}
							// Cameras prefer nickname over name, the reverse of the smart-device
							// branches.
							device.setName(info.optString("nickname"));
							if (device.getName().equals("")) {
								device.setName(info.optString("name"));
							}
							String enPwd = info.optString("encryptionPwd");
							String pwd = info.optString("password");
							String decodePwd;
							// The password has three sources. A decodable securityPwd wins.
							// Otherwise encryptionPwd is decoded, and the plain password is the
							// fallback. Major and minor cameras use the dual-authentication
							// decoder, all others the ordinary one.
							if (info.has("securityPwd")) {
								String securityPwd = info.optString("securityPwd");
								LogTools.debug("common", "get devices from server：decode pwd (securityPwd) uid=" + device.getId());
								decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdForSecurityPwd(securityPwd);
								if (decodePwd != null) {
									device.setSecurityPwd(securityPwd);
									if (!permission.equals("camera_major") && !permission.equals("camera_minor")) {
										LogTools.debug("common", "get devices from server：decode pwd (ok) uid=" + device.getId());
									} else {
										// For the major holder, the server password is saved as
										// the laws pwd. It is swapped for the literal 888888 when
										// it equals the decoded password.
										if (permission.equals("camera_major")) {
											if (pwd != null && pwd.equals(decodePwd)) {
												pwd = "888888";
											}
											DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, device.getId(), pwd);
										}
										LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication) uid=" + device.getId());
									}
								} else {
									if (!permission.equals("camera_major") && !permission.equals("camera_minor")) {
										if (enPwd != null && !enPwd.equals("")) {
											pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(device.getId(), enPwd, pwd);
										}
										LogTools.debug("common", "get devices from server：decode pwd (error) uid=" + device.getId());
									} else {
										if (permission.equals("camera_major")) {
											String dualPwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), enPwd);
											if (pwd != null && pwd.equals(dualPwd)) {
												pwd = "888888";
											}
											DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, device.getId(), pwd);
											// Order matters: the laws pwd is saved from the server
											// password before pwd is overwritten with the
											// dual-authentication result.
											pwd = dualPwd;
										} else if (enPwd != null && (!"".equals(enPwd) && enPwd.length() > 0)) {
											pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), enPwd);
										}
										LogTools.debug("common", "get devices from server：decode pwd (error) (dualauthentication) uid=" + device.getId());
									}
									// Whatever this failure branch settles on becomes the device
									// password, exactly as in the branch without securityPwd.
									decodePwd = pwd;
								}
							} else {
								LogTools.debug("common", "get devices from server：decode pwd (encryptionPwd) uid=" + device.getId());
								if (!permission.equals("camera_major") && !permission.equals("camera_minor")) {
									if (enPwd != null && !enPwd.equals("")) {
										pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(device.getId(), enPwd, pwd);
									}
									LogTools.debug("common", "get devices from server：decode pwd (ok) uid=" + device.getId());
								} else {
									if (permission.equals("camera_major")) {
										String dualPwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), enPwd);
										if (pwd != null && pwd.equals(dualPwd)) {
											pwd = "888888";
										}
										DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, device.getId(), pwd);
										pwd = dualPwd;
									} else if (enPwd != null && (!"".equals(enPwd) && enPwd.length() > 0)) {
										pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), enPwd);
									}
									LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication) uid=" + device.getId());
								}
								decodePwd = pwd;
							}
							device.setDevPwd(decodePwd);
							// Counted before the trims below. A null name or password throws at
							// trim and the camera is skipped, but the count has already risen.
							cameraNumber++;

							device.setStatus(1);
							if (info.has("push")) {
								device.setPush(info.optString("push"));
							}
							if (info.has("ccid")) {
								update4GInfo(device.getId(), info.optString("ccid"));
							}
							PackgeDataUt.saveInfo(IHomeMainActivity.this, info, device.getId());
							LogTools.debug("common", "Lowpower：init low devices (login back2) did=" + device.getId());
							DualauthenticationUtils.initLowDevices(device.getId());
							String name = device.getName().trim();
							String devPwd = device.getDevPwd().trim();
							String did = device.getId().trim();
							int status = device.getStatus();
							String push = device.getPush();
							String from = info.optString("from");
							MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, from);
							if (did != null && !did.equals("")) {
								// A non-null doubleCheck, even an empty one, selects the overload
								// that stores it.
								if (doubleCheck != null) {
									LocalCameraData.AddServiceCamera(name, did, "admin", devPwd, status, push, doubleCheck, device.getSecurityPwd());
								} else {
									LocalCameraData.AddServiceCamera(name, did, "admin", devPwd, status, push, device.getSecurityPwd());
								}
								isHaveCameraFromNet = true;
							}
							String timeKey;
							// insertTime is preferred over time. With neither, no insert time is
							// written.
							if (c.has("insertTime")) {
								timeKey = "insertTime";
							} else if (c.has("time")) {
								timeKey = "time";
							} else {
								timeKey = "";
							}
							if (!timeKey.equals("") && c.has(timeKey)) {
								String time = c.optString(timeKey);
								SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
								String formatTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(orignUtcTime.parse(time));
								MyDBUtils.getDbUtils(mContext).forInsertTime(did, formatTime2);
							}
						} catch (Exception e1) {
							LogTools.debug("common", "get devices from server：1 e=" + e1);
							e1.printStackTrace();
						}
					}
					// Saved only when the loop finishes without an outer exception.
					SPUtils.put(userid + "did_list", JSON.toJSON(didList));
				} catch (Exception e) {
					LogTools.debug("common", "get devices from server：2 e=" + e);
					e.printStackTrace();
				}

				try {
					LogTools.d("IHomeMainActivityapi", "直接登录进入后的摄像机个数："+cameraNumber);
					// The rotate icon is shown only for two or more cameras.
					if (cameraNumber == 0 || cameraNumber ==1){
						ihmtb_rotate_iv.setVisibility(View.GONE);
						LogTools.d("IHomeMainActivityindexRotate", "1479--GONE");
					}else {
						ihmtb_rotate_iv.setVisibility(View.VISIBLE);
						LogTools.d("IHomeMainActivityindexRotate", "1481--VISIBLE");
					}
					showCamera();
					locatInfo = new DevLocationInfo(mContext);
					oneDevs = DevLocationInfo.getAllDev(mContext);
					if(oneDevs!=null&&oneDevs.size()>=0){
						LogTools.d("IHomeMainActivityupload", "本地oneDevs："+oneDevs.size());

						// serviceUploadSmartUidLists and uploadSmartMac are fields that this
						// method only appends to and removes from; it never clears them.
						serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
						for (int i = 0; i < serviceUploadSmartUidLists.size(); i++) {
							serviceUploadSmartMac[i] = serviceUploadSmartUidLists.get(i);
						}

						localUploadSmartMac = new String[oneDevs.size()];
						for (int i = 0; i < oneDevs.size(); i++) {
							// mac 0 with a non-empty mac32 uses mac32. Otherwise the decimal mac
							// is used, which can be "0".
							if(oneDevs.get(i).mac==0){
								if(oneDevs.get(i).mac32 != null && oneDevs.get(i).mac32.length()>0){
									localUploadSmartMac[i] = oneDevs.get(i).mac32;
								}else{
									localUploadSmartMac[i] = oneDevs.get(i).mac + "";
								}
							}else{
								localUploadSmartMac[i] = oneDevs.get(i).mac + "";
							}
						}

						for(int i=0;i<localUploadSmartMac.length;i++){
							LogTools.d("IHomeMainActivityupload", "本地smart数组："+localUploadSmartMac.length+","+localUploadSmartMac[i]);
						}

						for(int i=0;i<serviceUploadSmartMac.length;i++){
							LogTools.d("IHomeMainActivityupload", "服务器smart数组："+serviceUploadSmartMac.length+","+serviceUploadSmartMac[i]);
						}

						// Each local entry counts as upload-only exactly when no server entry
						// equals it. Every mismatch before a match adds it (without duplicates),
						// and the match removes it again. Example: local "A" against server
						// ["B","A"] is added at j=0 and removed at j=1. With an empty server
						// array, every local entry is added.
						for (int i = 0; i < localUploadSmartMac.length; i++) {
							if (serviceUploadSmartMac.length > 0) {
								for (int j = 0; j < serviceUploadSmartMac.length; j++) {// 遍历
									if (localUploadSmartMac[i].equals(serviceUploadSmartMac[j])) {
										// 服务器已有，不需要上传
										if(uploadSmartMac.contains(serviceUploadSmartMac[j])){
											uploadSmartMac.remove(serviceUploadSmartMac[j]);
										}
										break;
									}else
										// 不存在相同元素则将其加入到上传列表
										if(!uploadSmartMac.contains(localUploadSmartMac[i])){//去重
											uploadSmartMac.add(localUploadSmartMac[i]);
										}
								}
							} else {
								// 不存在相同元素则将其加入到上传列表
								uploadSmartMac.add(localUploadSmartMac[i]);
							}
						}
						for(int i=0;i<uploadSmartMac.size();i++){
							LogTools.d("IHomeMainActivityupload", "要上传的smart数组："+uploadSmartMac.size()+","+uploadSmartMac.get(i));
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			}
		}
	};

	public static RefreshProtectInterface mRefreshProtectInterface = null;
	public static RefreshDeviceInterface mRefreshDevice =  null;
	private final int AUTO_LOGIN_FAILURE = 1000;
	private final int AUTO_LOGIN_SUCCESS = 1001;
	/**
	 * This overrides dispatchMessage rather than handleMessage, so Runnables posted to rHandler
	 * are never run. Only the message codes below take effect.
	 */
	protected Handler rHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 12:
				startProgressDialog();
				break;
			case 13:
				IHomeMainHelper.L().initPopAdvertView(IHomeMainActivity.this);
				break;
			case AUTO_LOGIN_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
				break;
			case AUTO_LOGIN_SUCCESS:
				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(2);
				}
					// The success work runs only with a non-empty authkey. A lastToken of "0"
					// saves a first-login token; any other value updates the last one.
					if (loginResultNew != null && loginResultNew.length() > 0) {
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew; 
						if (mContext != null) {
							MySharedPreferenceUtil.putString(mContext, "accountname", accname);
							MySharedPreferenceUtil.putString(mContext, "userid", userid);
						}
						LoginData.LOGIN_SUCESS_USERNAME = accname;
						loginDB.open();
						if (lastToken.equals("0")) {
							loginDB.saveFristLoginToken("dralenex", accname,loginResultNew);
						} else {
							loginDB.updateLastLoginToken("dralenex", accname,loginResultNew);
						}
						loginDB.close();
						// A push is replayed only for types 1, 2, 3, 7 and 8 with status 2 and
						// non-null content, on a separate thread.
						final int typePush = getIntent().getIntExtra("pushType", 0);
						final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
						final String customContent = getIntent().getStringExtra("customContent");
						LogTools.print("printIntentInfo 4 pushType: "+typePush);
						LogTools.print("printIntentInfo 4 pushStatus: "+pushStatus);
						LogTools.print("printIntentInfo 4 customContent: "+customContent);
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (typePush == 1 && pushStatus == 2 && customContent != null) {
									ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1, 2, customContent,"ss") ;
								} else if (typePush == 2 && pushStatus == 2	&& customContent != null) {
									ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2, 2, customContent,"ss") ;
								} else if (typePush == 7 && pushStatus == 2 && customContent != null) {
									ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 7, 2, customContent,"ss") ;
								} else if (typePush == 8 && pushStatus == 2	&& customContent != null) {
									ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 8, 2, customContent,"ss") ;
								} else if (typePush == 3 && pushStatus == 2	&& customContent != null) {
									ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3, 2, customContent,"ss") ;
								}
							}
						}).start();

						regisXGpush.sendEmptyMessage(1);
						showCamera();
						setAddOrLayoutButton(LocalCameraData.listItems.size());
					}
				break;
			default:
				ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
				break;
			}
		}
	};

	private boolean isHaveCameraFromNet = false;
	private boolean getWebDataSucess = false;

	private Handler upDateDataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (LocalCameraData.listItems!=null) {
					if (LocalCameraData.listItems.size()>0) {
						if (null != mRefreshDevice){
							mRefreshDevice.refreshStatus(90);
						}
					}else {
						if (null != mRefreshDevice){
							mRefreshDevice.refreshStatus(5);
						}
					}
				}
				break;
			case 1:
				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 2:
				ToastUtils.showInThread(mContext,
						getResources().getString(R.string.login_faile_wrongpwd));
				break;
			case 3:
				Bundle b3 = msg.getData();
				String camera_name3 = b3.getString("camera_name");
				String did3 = b3.getString("cameraid");
				String pwd3 = b3.getString("camera_pwd");
				String camera_push1 = b3.getString("camera_push1");
				String camera_push2 = b3.getString("camera_push2");
				String door_push = b3.getString("door_push");
				String camera_securityPwd = b3.getString("camera_securityPwd");
				dbUtil.open();
				dbUtil.updateCamera(did3, camera_name3, did3,
						"admin", pwd3, camera_push1, camera_push2, door_push);
				dbUtil.close();
				if (camera_securityPwd != null && camera_securityPwd.length() > 0) {
					DualauthenticationData.getInstance().putSecurityPwdTodb(did3, camera_securityPwd);
				}
				
				break;
			case 4:
				Bundle b4 = msg.getData();
				final String camera_name4 = b4.getString("camera_name");
				final String did4 = b4.getString("cameraid");
				final String pwd4 = b4.getString("camera_pwd");
				final String camera_push4_1 = b4.getString("camera_push1");
				final String camera_push4_2 = b4.getString("camera_push2");
				final String door_push4 = b4.getString("door_push");
				final String camera_permission = b4.getString("camera_permission");
				final String camera_securityPwd4 = b4.getString("camera_securityPwd");
				// When isPush2ServerDelete holds, the delete message is handled and the camera is
				// not created.
				if(MySharedPreferenceUtil.isPush2ServerDelete(mContext, did4)){
					CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
					return;
				}

				// DB writes and P2P start run on a new thread. The refresh below does not wait for
				// them.
				new Thread() {
					@Override
					public void run() {
						dbUtil.open();
						dbUtil.createCamera(camera_name4, did4, "admin",
								pwd4, "0", camera_push4_1, camera_push4_2,
								door_push4,"-1");
						dbUtil.close();
						DualauthenticationData.getInstance().putPermissionTodb(did4, camera_permission);
						if (camera_securityPwd4 != null && camera_securityPwd4.length() > 0) {
							DualauthenticationData.getInstance().putSecurityPwdTodb(did4, camera_securityPwd4);
						}
						
						LogTools.debug("common", "start/stop ppp：update handle (start) did=" + did4);
						startPPPP(did4, "admin", pwd4);
					}
				}.start();

				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 5:
				//Delete a camera
				String did = (String) msg.obj;
				// The inverse check for deletion: when isPush2Server holds, the message is posted
				// and the camera stays.
				if(MySharedPreferenceUtil.isPush2Server(mContext, did)){
					CameraUpdateToos.getInstance().postCameraMessage(mContext);
					return;
				}
				DualauthenticationUtils.stopPPPPAuto(did);
				LocalCameraData.delCamera(did);
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();

				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 7:

				Bundle b7 = msg.getData();
				String cameraid7 = b7.getString("cameraid");
				final String camera_name7 = b7.getString("camera_name");
				final String camera_pwd7 = b7.getString("camera_pwd");
				final String camera_nvsid7 = b7.getString("nvsid");
				int end = b7.getInt("isEnd",-1);

				// NVS sync runs in batches. The first message of a batch loads the cameras stored
				// locally for that nvsid, and isNeedGetData keeps them from being reloaded until
				// an end marker resets it. A batch that never sends isEnd 1 or 2 leaves the old
				// set in place for the next one.
				if(!isNeedGetData){
					isNeedGetData = true;
					dbUtil.open();
					Cursor cursor = dbUtil.getCameraByNVSUID(camera_nvsid7);
					if(cursor!=null){
						while (cursor.moveToNext()){
							String uid = cursor.getString(0);
							if(uid!=null){
								nvsLocalCameraMap.add(uid);
							}
						}
					}
					cursor.close();
					dbUtil.close();
				}
				// isEnd 2 means the NVS returned no cameras: every local camera of that nvsid is
				// stopped and removed.
				if (end == 2){
					// Delete all cameras under nvsuid
					for (String value : nvsLocalCameraMap) {
						System.out.println("nvs没有摄像机返回删除本地:"+value);
						DualauthenticationUtils.stopPPPPAuto(value);
						dbUtil.open();
						dbUtil.deleteNVSCamera(value);
						dbUtil.close();
						LocalCameraData.delCamera(value);
					}
					if (null != mRefreshDevice){
						mRefreshDevice.refreshStatus(3);
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
					return;
				}

				// sourceIsFromNVS: 1 updates only the stored record. 2 is a new camera, which is
				// added, connected and stored. 0 restarts P2P with the new credentials, then
				// updates the record.
				int sourceIsFromNVS = LocalCameraData.sourceIsFromNVS(cameraid7,camera_name7,camera_pwd7);
				if(sourceIsFromNVS == 1){
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camera_name7, cameraid7, "admin", camera_pwd7);
					dbUtil.close();
				}else if(sourceIsFromNVS == 2){
					LocalCameraData.AddCamera(camera_name7, cameraid7, "admin",camera_pwd7, "0", "1");
					LogTools.debug("common", "start/stop ppp：update handle (start) did=" + cameraid7);
					startPPPP(cameraid7, "admin", camera_pwd7);
					dbUtil.open();
					//Store in database
					dbUtil.addNVSCameraToDb(camera_nvsid7, cameraid7, camera_name7, "admin", camera_pwd7);
					dbUtil.close();
				}else if(sourceIsFromNVS == 0){
					DualauthenticationUtils.stopPPPPAuto(cameraid7);
					LogTools.debug("common", "start/stop ppp：update handle (start) did=" + cameraid7);
					startPPPP(cameraid7, "admin", camera_pwd7);
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camera_name7, cameraid7, "admin", camera_pwd7);
					dbUtil.close();
				}

				nvsCallBackCameraMap.add(cameraid7);
				// isEnd 1 closes the batch: local cameras the NVS did not return in it are stopped
				// and removed. Any other isEnd value (default -1) leaves the batch open.
				if(end == 1){
					//Iterate through the local map and delete the cameras the NVS no longer returns
					for (String value : nvsLocalCameraMap) {
						System.out.println("s1:"+value);
						if(!nvsCallBackCameraMap.contains(value)){
							System.out.println("删除本地多余:"+value);
							DualauthenticationUtils.stopPPPPAuto(value);
							dbUtil.open();
							dbUtil.deleteNVSCamera(value);
							dbUtil.close();
							LocalCameraData.delCamera(value);
						}
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
				}

				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 8:
				String did8 = (String) msg.obj;
				DualauthenticationUtils.stopPPPPAuto(did8);
				LocalCameraData.delCamera(did8);
				dbUtil.open();
				dbUtil.deleteNVSCamera(did8);
				dbUtil.close();
				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 11:
				Bundle b1 = msg.getData();
				String camera_name1 = b1.getString("camera_name");
				String did1 = b1.getString("cameraid");
				LocalCameraData.upDateCameraName(did1, camera_name1);
				IHomeMainHelper.L().updateCamera2name(dbUtil, did1,
						camera_name1);
				LogTools.api("IHomeMainActivity" + "-----" + did1
						+ camera_name1);
				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 12:
				Bundle b2 = msg.getData();
				String pwd2 = b2.getString("camera_pwd");
				String did2 = b2.getString("cameraid");
				IHomeMainHelper.L().updateCamera2Pwd(dbUtil, did2, pwd2);
				LogTools.api("" + "-----" + did2);
				if (null != mRefreshDevice){
					mRefreshDevice.refreshStatus(3);
				}
				DualauthenticationUtils.stopPPPPAuto(did2);
				LogTools.debug("common", "start/stop ppp：update handle (start) did=" + did2);
				startPPPP(did2, "admin", pwd2);
				break;
			case 13:
				if (!hasCheckDualauthentication) {
					hasCheckDualauthentication=true;
					if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
					new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP,null).showDialog();
				}
				break;
			case 14:
				String did14 = (String) msg.obj;
				// The prefs file is named "<userid>_Device_MultiStream", so userid 42 gives
				// "42_Device_MultiStream". The did's value becomes "100".
				String shareLightString =  MySharedPreferenceUtil.getString(IHomeMainActivity.this,
						"userid", "dralenex")+"_Device_MultiStream";
				mContext.getSharedPreferences(shareLightString, MODE_PRIVATE)
				.edit().putString(did14, String.valueOf(100)).commit();
				NativeCaller.PPPPCameraControl(did14, 16, 100);
				break;
			default:
				break;
			}
		}
	};

	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// regisPush is static and must be assigned before this message arrives.
			super.handleMessage(msg);
			//Personal and device binding
			regisPush.regisPush();
		}
	};

	public Set<String> nvsCallBackCameraMap = new HashSet<String>();
	public Set<String> nvsLocalCameraMap = new HashSet<String>();
	public boolean isNeedGetData = false;
	private boolean personContain = false;

	private Handler getSensorParamHandler = new Handler() {//Send Get Sensor Camera Commands
		@Override
		public void handleMessage(Message msg) {
			final String did = (String) msg.obj;
			Message message = new Message();
			message.obj = did;
			// get_status is only queued here, so it goes out after this handler returns, following
			// the sensor-parameter request.
			waitHandler.sendMessage(message);
			IHomeMainHelper.L().getSensorParam(mContext, did);

			// The zigbee list is requested only for cameras that SystemVer reports as supporting
			// it.
			if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))){
				Native_CGI.getZigbeeDevList(did, LocalCameraData.getCameraParams(did).getPwd(), "0");
			}
		}
	};

	private Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String did = (String) msg.obj;
			String pwd = LocalCameraData.getCameraParams(did).getPwd();
			NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
					+ pwd + "&user=admin&pwd=" + pwd, 1);
		}
	};

	private Handler AddCameraResult = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamer_sucess));
					break;
				case 1:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_isexists));
					break;
				case 2:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_notsupported));
					break;
				case 5:
					// The dialog is shown with window type TYPE_TOAST.
					mNotAlarmDialogSOS = new NotAlarmDialogSOS(IHomeMainActivity.this, pnv.pnv2.client.R.style.ResultErrDialog);
					mNotAlarmDialogSOS.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
					mNotAlarmDialogSOS.show();
					break;
				case 6:
					ToastUtils.showToast(mContext, getResources().getString(R.string.smart_login_time_timeout));
					break;
				default:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_camera_fail));
			}
		}
	};
	private Handler TextPushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showInThread(mContext, getResources().getString(
							R.string.push_fail));
					showExitLoginDialog();
					break;
				case 1:
					ToastUtils.showInThread(mContext, getResources().getString(
							R.string.push_fail1));
					break;
			}
		}
	};
	private Handler TextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 333:
					Toast.makeText(mContext, getResources().getString(R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
					showExitLoginDialog();
					break;
				case 0:
					Toast.makeText(mContext,
							getResources().getText(R.string.edit_userinfo_ok), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(mContext,
							getResources().getText(R.string.edit_userinfo_false), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					final Bundle bundle2 = (Bundle) msg.obj;

					// The push user is updated with oldPwd when present, otherwise with pwd. P2P
					// reconnects one second later via case 5.
					if (bundle2.getString("oldPwd") != null) {
						String pwd = bundle2.getString("oldPwd");
						Native_CGI.updateDevicePushUser(bundle2.getString("did"),pwd);
					}else {
						Native_CGI.updateDevicePushUser(bundle2.getString("did"),bundle2.getString("pwd"));
					}

					// Reconnect one second later
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg1 = TextHandler.obtainMessage();
							msg1.obj = bundle2;
							msg1.what = 5;
							msg1.sendToTarget();
						}
					}).start();
					break;
				case 4:
					Toast.makeText(mContext,
							getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
					break;
				case 5:
					final Bundle bundle5 = (Bundle) msg.obj;

					DualauthenticationUtils.stopPPPPAuto(bundle5.getString("did"));
					LogTools.debug("common", "start/stop ppp：text handle (start) did=" + bundle5.getString("did"));
					startPPPP(bundle5.getString("did"),bundle5.getString("user"),bundle5.getString("pwd"));
					break;
			}
		}
	};
	private long firstime = 0;

	private Handler getHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(getResources().getText(com.pay.library.R.string.update_result));
					builder.setMessage(getResources().getText(R.string.updateversion));
					builder.setPositiveButton(getResources().getText(com.pay.library.R.string.str_ok),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
					break;
				case 1:
					AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
					builder1.setTitle(getResources().getText(com.pay.library.R.string.update_result));
					String tips;
					// When isLunarSetting holds, the segments are joined without spaces.
					if(LanguageUtil.isLunarSetting()){
						tips = getResources().getText(R.string.updates)+AppUtils.getVersionName(mContext)+","+getText(R.string.updatess)+ver;
					}else{
						tips = getResources().getText(R.string.updates)+" "+AppUtils.getVersionName(mContext)+","+getText(R.string.updatess)+" "+ver;
					}
					builder1.setMessage(tips);
					builder1.setPositiveButton(getResources().getText(R.string.str_update),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(isSDCardValid()){
								try {
									progressDialog = new ProgressDialog(
											mContext);
									progressDialog.setTitle(getResources()
											.getText(R.string.downloading));
									progressDialog.setMessage(getResources()
											.getText(R.string.downwait));
									progressDialog
											.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									downLoad(downloadurl);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					builder1.setNegativeButton(getResources().getText(R.string.str_noupdate),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveUpdateVer(ver);
						}
					});
					builder1.create().show();
					break;
				case 2://Forced update
					AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
					builder2.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
					builder2.setMessage(msg.getData().getString("tip"));
					// Back on this dialog finishes the activity, and "exit" does the same, so a
					// forced update cannot be dismissed into the app.
					builder2.setOnKeyListener(new DialogOnKeyListener());

					builder2.setPositiveButton(getResources().getText(R.string.str_update),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(isSDCardValid()){
								try {
									progressDialog = new ProgressDialog(
											mContext);
									progressDialog.setTitle(getResources()
											.getText(R.string.downloading));
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog
											.setOnKeyListener(new DialogInterface.OnKeyListener() { // Swallow the back key while downloading
												@Override
												public boolean onKey(
														DialogInterface dialog,
														int keyCode, KeyEvent event) {
													// Consumes back so the download dialog stays up.
													if (keyCode == KeyEvent.KEYCODE_BACK) {
														return true;
													}
													return false;
												}
											});

									progressDialog.setMessage(getResources()
											.getText(R.string.downwait));
									progressDialog
											.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									downLoad(downloadurl);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					builder2.setNegativeButton(getResources().getText(R.string.exit),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					builder2.create().show();
					break;
				case 3:
					update_rl.setVisibility(View.VISIBLE);
					detail_info.setText(msg.getData().getString("tip"));
					break;
				default:
					break;
			}
		}
	};

	private int downlaodLength = 0;
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Whole mebibytes via integer division: 15,728,640 bytes gives 15, and a file
					// under 1 MiB gives 0.
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case 1:
					progressDialog.setMessage(""
							+ getResources().getText(R.string.alreadydown)
							+ (downlaodLength) + "%");
					break;
				case 2:// 下载完成
					progressDialog.dismiss();
					progressDialog = null;
					LogTools.d("IHomeMainActivity", "下载完成");
					break;
				case 3:// 下载失败
					LogTools.d("IHomeMainActivity", "下载失败");
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	private int fileLength;

	private Handler SensorStatusHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			int isArming = bundle.getInt("isArming");//Security status
			LocalCameraData.UpdataSensorStatus(did, isArming);
				LogTools.d("bufang","执行了 - HomeMainActivity");
			if (null!=mRefreshProtectInterface){
				mRefreshProtectInterface.refreshProtectStatus(did, isArming);
			}
		}

	};

	MediaPlayer sensorMediaPlayer = null;
	public Handler MediaPlayerHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			int msgStatus = msg.what;
			sensorAlarmSound(msgStatus);
		}
	};

	private Handler alramHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			String did = (String) msg.obj;
			getCameraPwd(did);
		}
	};

	private Handler DeviceTypeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String type_link = bundle.getString("type_link");
			int type_zoom = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String type_denfense = bundle.getString("type_denfense");
			// Integer.valueOf throws on a null or non-numeric type_link. A null or "-1"
			// type_denfense is stored as 0.
			int type_link_int = Integer.valueOf(type_link);
			int type_denfense_int = 0;
			if(type_denfense!=null && !type_denfense.equals("-1")){
				type_denfense_int = Integer.valueOf(type_denfense);
			}
			LocalCameraData.upDateCameraDeviceTypeLink(did, type_link);
			LocalCameraData.UpdataCameraDeviceType(did, type_link, type_zoom);
			dbUtil.open();
			dbUtil.updateCameraInfo(did, type_link, mac, type_denfense_int,type_zoom);
			dbUtil.close();

			// Only type_link 1 triggers a sensor-list request.
			if(type_link_int==1){
				String pwd = LocalCameraData.getCameraParams(did).getPwd();
				NativeCaller.TransferMessage(did, "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ pwd + "&user=admin&pwd=" + pwd, 1);
			}
		}

	};

	Handler stopppppHandler = new Handler (){
		@Override
		public  void  handleMessage(Message msg){
			// Only what 1 stops P2P; the did comes in obj.
			if (msg.what == 1){
				DualauthenticationUtils.stopPPPPAuto(((String)msg.obj));
			}
		}
	};

	Handler changePushHandler = new Handler(){
		@Override
		public  void  handleMessage(Message msg){
			switch (msg.what){
				case 1:

					Bundle bundle = (Bundle) msg.obj;
					Native_CGI.updateDevicePushUser(bundle.getString("did"),bundle.getString("pwd"));
					break;

					case 1001:
						Bundle bundle4g = (Bundle) msg.obj;
						final String did = bundle4g.getString("did");
						final String iccid = bundle4g.getString("ccid");
						try {
							// Only 4G or DB1-4G models not yet in flow4GCamera are queried; the
							// work runs on the common pool.
							if ((MySharedPreferenceUtil.getModel(mContext, did).equals("4G")||MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")||MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G"))&&!flow4GCamera.contains(did)){
								ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
									@Override
									public void run() {
										try {
											// Nothing is sent while the authkey is "-1" or the
											// iccid is "1" or empty.
											if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || iccid.equals("1") || iccid.equals("")){
												return;
											}
											// The userid field is refreshed from preferences on
											// the pool thread.
											userid = MySharedPreferenceUtil.getString(mContext,"userid","");
											String url1 = "https://payment.example/G4/v1/card/show";
											String params1 = ParamsForm.get4gDeviceFlow(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,userid,iccid);
											VscamApi.L().runPost(url1, params1, new ApiCallBack() {
									@Override
									public void onFailure(String e) {
									}
									@Override
									public void onResponse(int code, String json) {
										switch (code){
										case 200:
											// A did joins flow4GCamera only on a 200, so failed
											// lookups are retried on later messages.
											flow4GCamera.add(did);
											try {
												JSONObject jsonObject = new JSONObject(json);
												if (jsonObject.has("lPFlow")){
													LogTools.debug("common", "4G 剩余流量是" + did + ", flow4g=" + jsonObject.getInt("lPFlow"));
													MySharedPreferenceUtil.saveMobileFlow(mContext, did, jsonObject.getInt("lPFlow"));
													MySharedPreferenceUtil.saveMobilecNo(mContext, did, jsonObject.getString("msisdn"));
													MySharedPreferenceUtil.saveMobileOperator(mContext, did, AppUtils.get4GOperatorStringToInt(jsonObject.getString("operator")));
													MySharedPreferenceUtil.saveMobileCstate(mContext, did, jsonObject.getString("cState"));}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											break;
										case 404:
											// 404 stores -2 as the flow.
											MySharedPreferenceUtil.saveMobileFlow(mContext, did, -2);//有卡无数据
											break;
										}
									}
								});
								// The add request does not wait for the show reply, so it uses the
								// operator stored by an earlier response.
								String operator = MySharedPreferenceUtil.getMobileOperator(mContext,did);

								String url2 = "https://payment.example/G4/v1/card/add";
								String params2 = ParamsForm.Add4gDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,userid,iccid,AppUtils.get4GOperator(operator));
								VscamApi.L().runPost(url2, params2, new ApiCallBack() {
									@Override
									public void onFailure(String e) {
									}
									@Override
									public void onResponse(int code, String json) {
									}
								});
										}catch (Exception e){
								e.printStackTrace();
							}
							}
					});
						}
					}catch (Exception e){
						e.printStackTrace();
					}
						break;
			}
		}
	};

	Handler nvssensorHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Sensor sensor = (Sensor) msg.obj;
			String binddevice = sensor.getBinddevice();
			int id = sensor.getId();
			String name = sensor.getName();
			int type = sensor.getType();
			int sensorid1 = sensor.getSensorid1();
			int sensorid2 = sensor.getSensorid2();
			int sensorid3 = sensor.getSensorid3();
			dbUtil.open();
			dbUtil.addSensorToDb(binddevice, id, name,type, sensorid1, sensorid2, sensorid3);
			dbUtil.close();

		}

	};

	private Handler updateSensorHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			String did = (String) msg.obj;
			Intent inforeceiver = new Intent();
			// The broadcast is sent only when mContext is set, with camera_option 7.
			inforeceiver.setAction("object.ipcam.client.camerainforeceiver");
			inforeceiver.putExtra("camera_option", 7);
			inforeceiver.putExtra("cameraid", did);
			if(mContext!=null){
				mContext.sendBroadcast(inforeceiver);
			}
		}
	};

	private List<String> statusList = new ArrayList<String>();
	Handler menuUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SNAPSHOT://Switch to the device list page
					ahm_toolbar_linear.setVisibility(View.GONE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
					LocalCameraData.clearLowPowerClickStatus();
					am_viewpager.setCurrentItem(0);
					((MenuWoFragment) fragList.get(2)).updateRedMsg();
					RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams
							(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams0.addRule(RelativeLayout.BELOW, pnv.pnv2.client.R.id.ahm_toolbar_linear);
					// A rule value of 0 clears any ABOVE anchor left by the third page's layout.
					layoutParams0.addRule(RelativeLayout.ABOVE, 0);
					am_viewpager.setLayoutParams(layoutParams0);
					ahm_radiogroup.showAnimation();
					showRedPoint(false, false);
					break;

				case 201://Switch to the monitor page
					ahm_toolbar_linear.setVisibility(View.VISIBLE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
					LogTools.d("indexRotate", "4938---摄像机数量："+ LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
					LocalCameraData.clearLowPowerClickStatus();
					MenuIndexFragment.ishowing = true;
					am_viewpager.setCurrentItem(1);
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams
							(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams1.addRule(RelativeLayout.BELOW, pnv.pnv2.client.R.id.ahm_toolbar_linear);
					layoutParams1.addRule(RelativeLayout.ABOVE, 0);
					am_viewpager.setLayoutParams(layoutParams1);
					((MenuWoFragment) fragList.get(2)).updateRedMsg();
					ahm_radiogroup.showAnimation();
					break;
				case 202://Jump to my interface
					ahm_toolbar_linear.setVisibility(View.GONE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);

					MenuIndexFragment.ishowing = false;
					LocalCameraData.clearLowPowerClickStatus();
					am_viewpager.setCurrentItem(2);
					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams
							(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// The third page sits above the bottom bar instead of below the toolbar.
					layoutParams2.addRule(RelativeLayout.ABOVE, pnv.pnv2.client.R.id.ahm_radiogroup);
					am_viewpager.setLayoutParams(layoutParams2);
					LogTools.d("scrollR",""+FinalConstants.radiogroupFlag);
					ahm_radiogroup.showAnimation();
					showMenuWoRedPoint(false);
					((MenuWoFragment)fragList.get(2)).updateBalanceInfo();
					break;
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
				case 6:
					switchToMsg();
					break;
			}
		}
	};

	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				LogTools.e("vst", "back");
				finish();
				// Returns false so the dialog still handles back itself after finish.
				return false;
			} else {
				LogTools.e("vst", "back not");
				return false;
			}
		}
	}
}
