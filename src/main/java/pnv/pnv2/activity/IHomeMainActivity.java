/*
 * Drives the app's main screen: a three-page pager for messages, the camera list and a personal
 * page, plus the work that keeps cameras and smart devices in step across the local database, the
 * cloud account and live P2P links. onCreate reads stored cameras on a worker thread and binds
 * BridgeService; whichever finishes second calls getData, which logs in and checks for updates.
 * Server replies flow through ComparativeData, getDeviceListAgain and upDateDataHandler, which
 * add, rename, re-key or delete cameras in LocalCameraData and the database. Native callbacks and
 * broadcasts that arrive on other threads are funneled into main-thread Handlers that share
 * LocalCameraData and dbUtil.
 */
package pnv.pnv2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.common.content.Custom;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.adapter.MenuAdapter;
import pnv.pnv2.apconnection.NewWifiReceiver;
import pnv.pnv2.bean.AddCameraBean;
import pnv.pnv2.bean.results.NewInterFaceResult;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.dialog.NetWorkErrDialog;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import pnv.pnv2.receiver.AlarmInfoBroadCastReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.WifiUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.utilss.UserInfo;
import pnv.pnv2.widgets.CustomerServiceView;
import pnv.pnv2.widgets.IndexBottomView;
import pnv.pnv2.widgets.NoScrollViewPager;
import vstc2.net.okhttp.ApiCallBack;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.smartdevice.SmartDeviceManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pnv.pnv2.bean.Device;
import pnv.pnv2.bean.Sensor;
import pnv.pnv2.dialog.NotAlarmDialogSOS;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.fragment.MenuWoFragment;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.mk.utils.PackgeDataUt;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mvp.helper.MsgFireareHelper;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.utils.push.ShowPushUtils;
import pnv.pnv2.utils.AutoWakeUpManager;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.common.SwitchOperateDialog;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;
import android.Manifest;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import com.mirobex.msg_center.MSG;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.utils.NetUtils;
import pnv.pnv2.utilss.NetWorkUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import elle.home.database.HelperBenond;
import com.common.bean.CameraParamsBean;
import java.util.Iterator;
import pnv.pnv2.mk.dualauthentication.ap.ApManager;
import pnv.pnv2.net.common.NewApi;
import pnv.pnv2.utilss.LoadRemoteLib;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import pnv.pnv2.bean.affair.PushAffair;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.helper.AiHelper;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.voicerecog.common.VoiceHomeResultDialog;
import pnv.pnv2.push.DoorBellAlarmActivity;
import pnv.pnv2.push.LockAlarmActivity;
import pnv.pnv2.push.TakePicDoorBellPushActivity;
import pnv.pnv2.utils.BitmapUtils;
import pnv.pnv2.utilss.AlarmStartSharedPreferenceUtil;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.common.itf.ActionCall;
import com.common.manager.UpdateManager;
import elle.home.shake.ShakeService;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import pnv.pnv2.data.SensorDoorData;
import pnv.pnv2.data.SharedFlowData;
import pnv.pnv2.data.UpDataInfo;
import pnv.pnv2.helper.VstCamMsgHelper;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.mk.utils.CameraForceUpdateTools;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.utils.LinkCameraSound;
import pnv.pnv2.utils.MyStringUtils;
import vstc.device.smart.service.SmartHomeUtils;
import java.util.Date;
import pnv.pnv2.mk.cameraplay.view.UpdateZoomMultipleUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.MqttUtil;
import com.user.VstcMeiqiaManager;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.fragment.MessAgeFragment;
import pnv.pnv2.helper.OpenCloudHelper;
import pnv.pnv2.mk.datautils.PresetImDataRepository;
import pnv.pnv2.smart.remote.ReflectionBn;
import pnv.pnv2.smart.remote.RemoteBn;
import pnv.pnv2.utils.AutoAddBmwManager;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utilss.NetWorkChangeBroadcastReceiver;
import pnv.pnv2.widgets.FixedSpeedScroller;
import pnv.pnv2.widgets.recordsliderview.common.Constants;
import vstc.device.smart.remote.RemoteBp;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.TextUtils;
import com.common.bean.AppUpdateBean;
import vstc.device.smart.widgets.WifiSetDialog;
import pnv.pnv2.mk.dualauthentication.crl.VoiceDefine;
import pnv.pnv2.mk.dualauthentication.crl.VuidCheckUidUtils;

/**
 * 主页
 *
 */
/**
 * @Description: 主界面
 */
/**
 * 首页
 */
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface, AdapterView.OnItemClickListener
        , SensorListActivityAllDataInterface,NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener,
        ApNotify {

	private UserInfo userInfo=null;
    private static final String STR_DID = "did";
    private static final String TAG = "IHomeMainActivity";
    private static final String STR_MSG_PARAM = "msgparam";


    /**
     * Same action string that MyDelBroadReciver filters on and that getDeviceListAgain broadcasts
     * when it drops a camera. Those places use the literal directly, so changing this constant
     * alone does not change which broadcasts are sent or received.
     */
    private static final String DEL_ACTION = "com.setting.del";
    /**
     * Registered by registSreenStatusReceiver from initValues and unregistered in onDestroy. Only
     * the screen-on event does work: it runs the HomeWatcher lock check, tagged with a caller
     * label. Screen-off is received but ignored.
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        /**
         * These strings equal the platform Intent.ACTION_SCREEN_ON and ACTION_SCREEN_OFF values
         * that registSreenStatusReceiver puts in the filter, so the equals checks below match what
         * the filter delivers.
         */
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            if (SCREEN_ON.equals(action)) { // 开屏
                HomeWatcher.pwsLockCheck(IHomeMainActivity.this, "IHomeActivity ScreenStatusReceiver");
            } else if (SCREEN_OFF.equals(action)) { // 锁屏
            }
        }
    }

    /**
     * Registered once in onCreate for the exit action and unregistered in onDestroy when the field
     * is non-null. On receipt it first asks the application object to exit, then finishes this
     * activity.
     */
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    public static NewInterFaceResult mNewInterFaceResult;
    private static final String uriUpdate = Custom.apkupdate;


    /**
     * 定义接口 RefreshDeviceInterface
     */
    public interface RefreshDeviceInterface {
        void refreshStatus(int status);

    }

	/**
	 * Static so it outlives a single activity instance and can be set before onCreate. Every call
	 * site in this class checks it for null before use.
	 */
	public static RefreshDeviceInterface mRefreshDevice =  null;


    //布防撤防接口
    public interface RefreshProtectInterface {
        void refreshProtectStatus(String uid, int status);

    }
	public static RefreshProtectInterface mRefreshProtectInterface = null;

    /**
     * Set through setRegisPushInterface. regisXGpush calls it without a null check, so it must be
     * installed before autoLogin or the AUTO_LOGIN_SUCCESS branch of rHandler posts message 1 to
     * regisXGpush.
     */
    public static RegisPushInterface regisPush = null;

    public interface RegisPushInterface {
        void regisPush();

    }


    /**
     * When true, getCameraList and ComparativeData record every camera uid in actDB with
     * saveChangeClientCheck(uid, 0). threadNotifyPPPMsg later finds that row when the camera comes
     * online, refreshes the push user and deletes the row. onDestroy resets the flag to false.
     */
    public static boolean isNeed = false;//权限一对一配置
	public static RelativeLayout ahm_toolbar_linear = null;
    public static IndexBottomView ahm_radiogroup;
    private ImageView ihmtb_add_iv;

    private NoScrollViewPager am_viewpager;

    public ImageView ihmtb_rotate_iv;
    /**
     * The order of this list is a fixed contract: index 0 is MessAgeFragment, 1 is
     * MenuIndexFragment and 2 is MenuWoFragment. Many methods cast fragList.get(1) or get(2)
     * directly, so inserting or reordering pages breaks those casts.
     */
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();// 存放Fragment


    /**
     * Read from preferences in onCreate and re-read from preferences in several worker threads.
     * autoLogin and requestCallback1 pass it through Integer.parseInt, so it must hold a numeric
     * user id by the time login runs.
     */
    private String userid, authkey;
    private String accountName;
    public Dialog dia;

    /**
     * Its value, 12, matches the rHandler case that opens the progress dialog.
     */
    private static final int SHOW_PROGRESS = 12;
    private CustomProgressDialog cProgressDialog;
    private RelativeLayout update_rl, rlTop;
    private ImageButton show_updateinfo;
    private TextView detail_info, updatebutton, know;
    private String smartType;
    /**
     * Filled from the login_isauto intent extra on the first onStart; the default is -1. autoLogin
     * takes the token-already-held branch only when the value is 0, and the auto-login request
     * branch otherwise.
     */
    private int IsAutoLogin = -1;
    /**
     * Opened and closed around each individual use, both on the main thread and in worker threads,
     * rather than held open.
     */
    private LoginTokenDB loginDB;

    private NetWorkErrDialog dialogErrNetWork;
    private DevLocationInfo locatInfo;
    private boolean isNewDeviceFound;

    private Dialog mNotAlarmDialogSOS;
    /**
     * sensorAlarmSound stores the music stream volume in currentVolume before raising it to the
     * maximum, and restores that saved value when the alarm is stopped.
     */
    private AudioManager mAudioManager;

    private WifiUtils mWifiUtils;
    private NewWifiReceiver wifiReceiver;
    private String downloadurl = null;
    private int currentVolume;
    private Context mContext;
    private List<OneDev> oneDevs;

    /**
     * loginResultNew holds the authkey parsed from the auto-login reply. lastToken is read from
     * loginDB in autoLogin. In the AUTO_LOGIN_SUCCESS branch, a lastToken of "0" makes the new key
     * be saved as a first token, and any other value updates the stored one.
     */
    private String loginResultNew, lastToken;
    private String ali_push_token;
	/**
	 * Insertion-ordered set of camera ids this screen knows about. getCameraList and the
	 * add-camera branches add to it, ComparativeData clears and rebuilds it from server data, and
	 * MyDelBroadReciver removes deleted ids.
	 */
	private Set<String> tags = new LinkedHashSet<String>();
    private ScreenStatusReceiver mScreenStatusReceiver;
    private RelativeLayout detail_ll2;

	/**
	 * These values mirror refreshStatus codes (102, 91, 92, 94, 96) that CameraInfoReceiver sends
	 * as literals. Changing a constant here does not change what is sent.
	 */
	private final int FLOAT_SHOW = 102;
	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;

	private final int MODIFY_CAMERA_PWD = 94;
	private final int CLICK_SETTING_CALLBACK = 96;

	/**
	 * Both receivers are created and registered once, in the first onStart, and unregistered
	 * through mContext in onDestroy.
	 */
	private CameraInfoReceiver receiver = null;
	private MyDelBroadReciver delreceiver = null;


	/**
	 * Shared by the main thread and many worker threads. Every use is bracketed by open() and
	 * close(); early returns between the two leave it open.
	 */
	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;

    private int currentLocatViewId;
	/**
	 * Set by the add-camera branches of CameraInfoReceiver (options 1 and -1). Once it is true,
	 * threadNotifyPPPMsg removes a camera from LocalCameraData's new-camera list when that camera
	 * reports online.
	 */
	private boolean isAddNewCamera = false;
    private String[] localCameraUid;
	private HashMap<String,Boolean> isNetAddCamera = new HashMap<String,Boolean>() ;
    private CustomerServiceView mCustomerServiceView;
	private exitAppBroadcast broadcast = null;

	private AlarmInfoBroadCastReceiver alarmreceiver = null;

	private String ver = null;
	private int isThirdLogin = -1;
	/**
	 * Its value, 1011, is the request code used when starting ScanAddActivity and the value
	 * onActivityResult checks for the invalid-QR result; both places use the literal 1011.
	 */
	private final int SCAN_QR_REQUEST = 1011;
    private String[] localSmartMac;

	/**
	 * Guards upDateDataHandler case 13 so the dual-authentication tip dialog is shown at most once
	 * per activity instance. onCreate resets it to false.
	 */
	private boolean hasCheckDualauthentication=false;
    /**
     * Static lists shared with other screens. flow4GCameraOnline collects cameras whose P2P link
     * state reads 1 when they come online. flow4GCamera collects cameras whose 4G card query
     * succeeded, so changePushHandler's 1001 case does not query them again.
     */
    public static ArrayList flow4GCameraOnline = new ArrayList();
    public static ArrayList flow4GCamera = new ArrayList();
    private MenuAdapter menuAdapter;

    private BridgeService mBridgeService;
	/** 本地摄像机列表已读完；服务先连上时，连接摄像机和 getData 留到读完再做 */
	private boolean cameraListRead;
	/**
	 * The bind is started in onCreate. The binder is cast to BridgeService.ControllerBinder, so
	 * the service must return that type.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = controllerBinder.getBridgeService();
			// Whichever of two events comes second runs the camera init and getData. If the list
			// thread has already set cameraListRead, the work happens here; otherwise the
			// runOnUiThread block at the end of getCameraList does it, because it finds
			// mBridgeService already set. Both run on the main thread, so the check and the set
			// cannot interleave, and the pair runs exactly once.
			if (cameraListRead) {
				mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
				getData();
			}
		}
	};
	// Starts P2P for every camera that is not under dual authentication
	@SuppressWarnings("deprecation")
	private Handler ConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Walks the in-memory camera list. It reads the uid, user and password from each item
			// map under the keys cameraid, camera_user and camera_pwd.
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> listItem = LocalCameraData.listItems
						.get(i);
				final String did = (String)listItem.get("cameraid");
				final String userName = (String)listItem.get("camera_user");
				final String pwd = (String)listItem.get("camera_pwd");

				// camera_major and camera_minor cameras are skipped here and started by
				// authenticationConnectHandler instead. Between them, the two handlers cover every
				// camera in the list, split by permission.
				if (DualauthenticationData.getInstance().getPermission(did) != null && DualauthenticationData.getInstance().getPermission(did).equals("camera_major")){
					continue;
				}
                else if (DualauthenticationData.getInstance().getPermission(did) != null && DualauthenticationData.getInstance().getPermission(did).equals("camera_minor")){
                    continue;
                }else {
					LogTools.debug("common", "Lowpower：init low devices (connect handle) did=" + did);
					// For cameras that LowPowerUtils.onlyBMG accepts, the stored mobile card
					// number is sent through update4GInfo. That posts changePushHandler message
					// 1001, which may query the card's data balance.
					if (LowPowerUtils.onlyBMG(did)){
						update4GInfo(did,MySharedPreferenceUtil.getMobileNum(mContext,did));
					}
					// The start work runs on the shared thread pool. startPPPP calls
					// getStartPPPPIntType, which reads and writes the network-mark table, and that
					// work stays off the main thread.
					Runnable startTask = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
							startPPPP(did, userName, pwd);

							//给不在线的4G, wifi低功耗设备发送上线命令
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)){
								LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
								// Wake-up orders go only to devices LowPowerUtils.isWifiOr4G
								// accepts, and only while DualauthenticationUtils.netAp reports
								// false. The NeedStartP2P callback is empty because startPPPP has
								// already been called just above.
								AutoWakeUpManager.l().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							// Runs after startPPPP for every camera handled here, whether or not a
							// wake-up order was sent.
							DualauthenticationUtils.initLowDevices(did);
						}
					};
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
			// Mirror of ConnectHandler for the dual-authentication cameras. Besides
			// ConnectionServiceSuccess, it is posted after every auto-login reply and on login
			// failure (requestCallback1) and when CameraInfoReceiver gets option 10.
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> listItem = LocalCameraData.listItems.get(i);
				final String did = (String) listItem.get("cameraid");
				final String userName = (String) listItem.get("camera_user");
				final String pwd = (String) listItem.get("camera_pwd");

				// Only cameras whose stored permission is camera_major or camera_minor are started
				// here; all others fall through untouched.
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

	/**
	 * onStart runs every time the activity becomes visible. This flag limits reading the login
	 * extras and registering the three receivers to the first call.
	 */
	boolean isFristLogin = true;


	private boolean ipcDateTime = true;


    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;


	/**
	 * Its value, 200, is the what code for the messages page in menuUpdateHandler; onMessageClick
	 * and the openMsg start path send the literal 200.
	 */
	private final int SNAPSHOT = 200;
    private static final String UPDATE_SAVENAME = "update.apk";
	/**
	 * Receives a Sensor built by CallBackMessage and writes it to the database on the main thread.
	 * Only the bind device, id, name, type and the three sensor id bytes are stored; status and
	 * preset id are not.
	 */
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
	/**
	 * Switches the three pager pages in response to the bottom bar: 200 for messages, 201 for the
	 * camera list and 202 for the personal page. Each case also records whether the add icon is
	 * hidden and rebuilds the pager's layout rules relative to the toolbar or the bottom bar.
	 */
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
					// An anchor of 0 means no ABOVE rule, so on this page the pager stretches down
					// from below the toolbar instead of stopping at the bottom bar.
					layoutParams0.addRule(RelativeLayout.ABOVE, 0);
					am_viewpager.setLayoutParams(layoutParams0);
					ahm_radiogroup.showAnimation();
					// Opening the messages page clears the message red dot without sending the
					// red-point broadcast, since dismissDB is false.
					showRedPoint(false, false);
					break;

				case 201://Switch to the monitor page
					ahm_toolbar_linear.setVisibility(View.VISIBLE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
					LogTools.d("indexRotate", "4938---摄像机数量："+ LocalCameraData.listItems.size());
					// Hides the four-view rotate button when the list has 0 or 1 camera and shows
					// it otherwise; see setAddOrLayoutButton.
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
					// Only the personal page pins the pager above the bottom bar; the other two
					// pages hang it below the toolbar.
					layoutParams2.addRule(RelativeLayout.ABOVE, pnv.pnv2.client.R.id.ahm_radiogroup);
					am_viewpager.setLayoutParams(layoutParams2);
					LogTools.d("scrollR",""+FinalConstants.radiogroupFlag);
					ahm_radiogroup.showAnimation();
					// Entering the personal page clears its red dot. menuWoRedTipCallBack only
					// sets the dot while another page is showing.
					showMenuWoRedPoint(false);
					((MenuWoFragment)fragList.get(2)).updateBalanceInfo();
					break;
			}
		}
	};


	/**
	 * Receives progress from the downLoad thread through send(). 0 sets the maximum in whole
	 * megabytes, 1 shows the percentage held in downlaodLength, 2 closes the dialog and 3 only
	 * logs. For example, a fileLength of 10485760 bytes gives setMax(10).
	 */
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Integer division truncates, so a file smaller than 1 MB sets a maximum of 0.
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
	/**
	 * Created by the update buttons and dialogs just before downLoad, which shows it. down()
	 * cancels it when the download finishes.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Case 1 re-registers the device's push user with the given password. Case 1001, posted by
	 * update4GInfo and by the online path of threadNotifyPPPMsg, refreshes 4G card data for
	 * cameras whose stored model is a 4G variant.
	 */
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
							// The query runs only when the stored model or lower-power model names
							// a 4G variant and the camera is not yet in flow4GCamera. If a stored
							// model value is missing, the resulting exception is caught by the
							// outer catch and nothing is sent.
							if ((MySharedPreferenceUtil.getModel(mContext, did).equals("4G")||MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")||MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G"))&&!flow4GCamera.contains(did)){
								ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
									@Override
									public void run() {
										try {
											// Nothing is sent without an auth key (the "-1" value)
											// or when the card id is "1" or empty.
											if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || iccid.equals("1") || iccid.equals("")){
												return;
											}
											userid = MySharedPreferenceUtil.getString(mContext,"userid","");
											String url1 = "https://payment.example/G4/v1/card/show";
											String params1 = ParamsForm.get4gDeviceFlow(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,userid,iccid);
											// On 200 the camera goes into flow4GCamera, so later
											// online events skip the query, and the remaining
											// data, number, operator and card state are stored
											// when lPFlow is present. A 404 stores -2 as the data
											// value, which the inline comment marks as card
											// present without data.
											VscamApi.L().runPost(url1, params1, new ApiCallBack() {
									@Override
									public void onFailure(String e) {
									}
									@Override
									public void onResponse(int code, String json) {
										switch (code){
										case 200:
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
											MySharedPreferenceUtil.saveMobileFlow(mContext, did, -2);//有卡无数据
											break;
										}
									}
								});
								// The operator comes from preferences, as saved by an earlier
								// successful card query. It is converted to the form the
								// registration call expects.
								String operator = MySharedPreferenceUtil.getMobileOperator(mContext,did);

								// Second request, sent without waiting for the first reply. It
								// registers the card with the account, and its reply is ignored.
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

	/**
	 * Filled from the intent in onStart only when isThirdLogin is 0. accname is also the key used
	 * to read and save login tokens in loginDB.
	 */
	private String accname = "";
	private String accpwd = "";

	/**
	 * Uids that had no network-mark row for the current network when getStartPPPPIntType ran.
	 * saveCameraConnectionMode inserts a fresh row for these instead of updating, then removes the
	 * uid.
	 */
	private Set<String> networkMarkNewCamera = new HashSet<String>() ;//input all new ，for marking network

	/**
	 * Posted one second after CallBackMessage reports sensor id 0x1f. It broadcasts camera_option
	 * 7 for the camera; CameraInfoReceiver below takes no action for option 7.
	 */
	private Handler updateSensorHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			String did = (String) msg.obj;
			Intent inforeceiver = new Intent();
			inforeceiver.setAction("object.ipcam.client.camerainforeceiver");
			inforeceiver.putExtra("camera_option", 7);
			inforeceiver.putExtra("cameraid", did);
			if(mContext!=null){
				mContext.sendBroadcast(inforeceiver);
			}
		}
	};


	/**
	 * Rebuilt on every tap of the rotate button, holding uids whose pppp_status is 2. The
	 * four-view screen opens only when it is non-empty.
	 */
	private List<String> statusList = new ArrayList<String>();


	/**
	 * dispatchMessage is overridden rather than handleMessage, so only the what code is acted on;
	 * Runnables posted to this handler would not run. 12 opens the progress dialog, 13 (sent 500
	 * ms after attach) shows the advert popup, 1000 and any unknown code show the timeout toast,
	 * and 1001 finishes a successful login.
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
					// A successful login is only acted on when requestCallback1 parsed a non-empty
					// authkey. The key is then published globally, saved with the account name and
					// user id, and stored in loginDB and SPUtils.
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
						SPUtils.put("token", loginResultNew);
						// Push data carried in the launching intent is replayed once the login has
						// finished. autoLogin's token path does the same with its own copy of this
						// code.
						final int typePush = getIntent().getIntExtra("pushType", 0);
						final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
						final String customContent = getIntent().getStringExtra("customContent");
						LogTools.print("printIntentInfo 4 pushType: "+typePush);
						LogTools.print("printIntentInfo 4 pushStatus: "+pushStatus);
						LogTools.print("printIntentInfo 4 customContent: "+customContent);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Only push types 1, 2, 7, 8 and 3 with pushStatus 2 and non-null
								// content are forwarded; every other combination is ignored.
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

						// Push registration comes first; then showCamera merges server data into
						// the local list, and the rotate button is sized to the resulting camera
						// count.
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
	/**
	 * Guards NVS list handling (upDateDataHandler case 7). The local cameras under an NVS are read
	 * from the database once per callback series, and the flag is reset when the series ends with
	 * isEnd 1 or 2.
	 */
	public boolean isNeedGetData = false;
	/**
	 * Set to true only in autoLogin's IsAutoLogin == 0 path. showCamera runs ComparativeData and
	 * delays getFirstUid only when it is true.
	 */
	private boolean getWebDataSucess = false;
	/**
	 * Main-thread handler for every change to the camera set. Most cases also post
	 * refreshStatus(3) so the list view redraws.
	 */
	private Handler upDateDataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent at the end of ComparativeData: it reports 90 when the list has cameras after
			// the sync and 5 when it is empty.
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
			// An existing camera whose server name or password differs: the database row is
			// rewritten with user admin, both push fields set to the server push value, and the
			// door push set to -1. A non-empty security password is stored separately.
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
				// A server camera whose local delete is still waiting to reach the server is not
				// re-added. The pending delete is resent instead, and this case returns before the
				// refresh call.
				if(MySharedPreferenceUtil.isPush2ServerDelete(mContext, did4)){
					CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
					return;
				}

				// The database insert, permission write and P2P start run on a new thread. The
				// refresh below is posted at once, before that thread finishes.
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
			// Case 5: a camera still in the database but missing from the server list. If its
			// local change is still marked to be pushed to the server, the change is re-posted and
			// the camera is kept; otherwise P2P is stopped and the camera is removed from memory
			// and the database.
			case 5:
				//Delete a camera
				String did = (String) msg.obj;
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
			// One NVS list entry. For example, the database holds A, B and C under NVS N, and
			// callbacks deliver A (isEnd 0) and C (isEnd 1). The first message loads {A, B, C},
			// each callback uid joins nvsCallBackCameraMap, and on isEnd 1 B is stopped and
			// deleted. isEnd 2 means the NVS returned no cameras, so every local camera under N is
			// removed.
			case 7:

				Bundle b7 = msg.getData();
				String cameraid7 = b7.getString("cameraid");
				final String camera_name7 = b7.getString("camera_name");
				final String camera_pwd7 = b7.getString("camera_pwd");
				final String camera_nvsid7 = b7.getString("nvsid");
				int end = b7.getInt("isEnd",-1);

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

				// The outcome of sourceIsFromNVS picks the action: 1 only rewrites the NVS
				// database row, 2 adds a new camera to memory and the database and starts P2P, and
				// 0 restarts P2P and rewrites the row.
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

				// Every delivered uid is recorded so that the isEnd 1 pass can find local cameras
				// the NVS no longer reports.
				nvsCallBackCameraMap.add(cameraid7);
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
			// Removes a single NVS camera: stops P2P, drops it from memory and the NVS table, and
			// refreshes.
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
			// Posted by getDeviceListAgain when the server name differs. The in-memory name is
			// already updated there; this case writes it to the database through the helper.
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
			// Posted by getDeviceListAgain when the server password differs. The database is
			// updated and P2P is restarted so the new password is used.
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
			// Shows the dual-authentication tip at most once per activity instance, and only while
			// the activity is still alive.
			case 13:
				if (!hasCheckDualauthentication) {
					hasCheckDualauthentication=true;
					if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
					new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP,null).showDialog();
				}
				break;
			// Posted from CallBackGetStatus for one OEM and pixel combination. It stores "100" for
			// the camera in a per-user preferences file whose name ends in _Device_MultiStream,
			// then sends camera control 16 with value 100.
			case 14:
				String did14 = (String) msg.obj;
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
	/**
	 * Set after a successful login. showCamera then calls getPartDate to refresh Rzi sub-device
	 * data.
	 */
	private boolean isGetPartDate = false;
	private boolean personContain = false;


	private int serverStatus = -1;

	private boolean isHaveCameraFromNet = false;

    private String[] serviceCameraUid = null,  localUploadSmartMac,  serviceSmartMac,  serviceUploadSmartMac;
    /**
     * Written by the download thread from the response's content length and read by downhandler.
     * It is also the divisor for the percentage.
     */
    private int fileLength;

	private boolean isHideInfo = false;

    // Handler
	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//Personal and device binding
			regisPush.regisPush();
		}
	};
	/**
	 * Scratch sets for one NVS callback series in upDateDataHandler case 7. Both are cleared when
	 * the series ends.
	 */
	public Set<String> nvsCallBackCameraMap = new HashSet<String>();
	public Set<String> nvsLocalCameraMap = new HashSet<String>();

	/**
	 * Uids read from the camera table by getCameraList. ComparativeData removes each uid the
	 * server also lists, and the leftovers are posted as deletions (what 5). Nothing in this class
	 * empties it apart from those removals.
	 */
	private Set dbCameraUID = new HashSet<String>();
	private Set dbNVSUID = new HashSet<String>();
	/**
	 * Cleared and refilled with every database camera uid each time getCameraList runs.
	 */
	private Set updateSecurityPwd = new HashSet<String>(); 

	/**
	 * Shows the app update dialogs: 0 says already up to date, 1 offers an optional update whose
	 * refusal saves the version, 2 forces the update (exit is the only alternative), and 3 shows
	 * the inline banner. checkUpdateFormJson in this class sends only 2.
	 */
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
					// When isLunarSetting is true, the version numbers are joined to the text
					// without spaces; otherwise a space separates them.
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
							// Downloading needs mounted external storage, because downLoad writes
							// the package to the external storage root. When it is not mounted,
							// the tap does nothing.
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
									// The forced download cannot be dismissed: touching outside is
									// disabled and the back key is consumed while the dialog
									// shows.
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog
											.setOnKeyListener(new DialogInterface.OnKeyListener() { // Swallow the back key while downloading
												@Override
												public boolean onKey(
														DialogInterface dialog,
														int keyCode, KeyEvent event) {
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
							// Refusing a forced update closes this screen.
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
	/**
	 * Sends the get_status CGI using the password stored in LocalCameraData for the camera. The
	 * camera must already be in the list, because getCameraParams is dereferenced.
	 */
	private Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String did = (String) msg.obj;
			String pwd = LocalCameraData.getCameraParams(did).getPwd();
			NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
					+ pwd + "&user=admin&pwd=" + pwd, 1);
		}
	};
	/**
	 * Posted from threadNotifyPPPMsg each time a camera comes online. It queues the status
	 * request, asks the helper for sensor parameters, and requests the zigbee device list only
	 * when the stored firmware version supports Rzi zigbee.
	 */
	private Handler getSensorParamHandler = new Handler() {//Send Get Sensor Camera Commands
		@Override
		public void handleMessage(Message msg) {
			final String did = (String) msg.obj;
			Message message = new Message();
			message.obj = did;
			waitHandler.sendMessage(message);
			IHomeMainHelper.L().getSensorParam(mContext, did);

			if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))){
				Native_CGI.getZigbeeDevList(did, LocalCameraData.getCameraParams(did).getPwd(), "0");
			}
		}
	};


	private long firstime = 0;
	/**
	 * Toasts the result of server-side camera operations: 0 added, 1 already exists, 2 not
	 * supported, 6 timeout, and any other code a generic failure. Case 5 instead shows the SOS
	 * dialog as a toast-type window.
	 */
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
	private int downlaodLength = 0;
	/**
	 * 1000 and 1001 are rHandler codes, kept apart from its 12 and 13.
	 */
	private final int AUTO_LOGIN_FAILURE = 1000;
	private final int AUTO_LOGIN_SUCCESS = 1001;
	/**
	 * Posted by CallBackGetStatus. type_link is "1" or "0" there, so Integer.valueOf always
	 * succeeds; a null or "-1" defense value is stored as 0. Cameras with type_link 1 are also
	 * asked for their sensor list.
	 */
	private Handler DeviceTypeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String type_link = bundle.getString("type_link");
			int type_zoom = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String type_denfense = bundle.getString("type_denfense");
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

			if(type_link_int==1){
				String pwd = LocalCameraData.getCameraParams(did).getPwd();
				NativeCaller.TransferMessage(did, "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ pwd + "&user=admin&pwd=" + pwd, 1);
			}
		}

	};

	/**
	 * Reply to the auto-login request. Whatever the outcome, authenticationConnectHandler is
	 * posted, so dual-authentication cameras are connected only after the login request has
	 * finished.
	 */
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
			// A true Update_System_info flag shows the message red dot and sends the red-point
			// broadcast, before the status code is examined.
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
				// Above SDK 29 the log file lives in the app's private files directory; otherwise
				// it sits at the external storage root. Either way, it is deleted once it exceeds
				// 5*1024*1024 = 5242880 bytes.
				if (Build.VERSION.SDK_INT > 29) {
					path = mContext.getFilesDir()+File.separator+Custom.EyeLoginfo;
				}else {
					path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
				}

				File file = new File(path);
				if (file.exists() && (file.length() > 5*1024*1024)){
					file.delete();
				}

				try {
					JSONObject jsonObject = new JSONObject(json);
					// A new system_mark value is stored and the red dot is shown on the main
					// thread, because this callback is not guaranteed to run there.
					if (jsonObject.has("system_mark")){
						String systemMark = JSONUtils.getString(jsonObject,"system_mark");
						if (!systemMark.equals(MsgFireareHelper.getHelper(mContext).getRedPointString())){
							MsgFireareHelper.getHelper(mContext).setRedPointString(systemMark);
							ThreadUtils.getIns().runOnMainThread(new Runnable() {
								@Override
								public void run() {
									showRedPoint(true, false);
								}
							});
						}
					}

					// getString throws if authkey is missing. The catch then leaves loginResultNew
					// unchanged and skips the smart-device init, while the finally block still
					// commits the push token.
					loginResultNew = jsonObject.getString("authkey");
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

				// Compares the device mark saved for this user with the server's. A different mark
				// triggers getDeviceListAgain, unless the saved value is "-1" (nothing saved). For
				// example, saved "a1" and server "a2" re-fetch the list; saved "-1" only stores
				// "a2".
				try {
					JSONObject jsonObject = new JSONObject(json);
					String device_mark = MySharedPreferenceUtil.getDeviceMark(mContext,
							userid);
					if (jsonObject.has("device_mark")) {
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
					// Reached only when the second parse succeeds. It lets showCamera run
					// getPartDate.
					isGetPartDate = true ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
				break;
			// 401 means the session was taken over. A different client name, or a uuid that
			// differs from this device's and is not the text "null", shows the forced-logout
			// dialog with the other client's name and time. A match on both, or a parse error,
			// shows the switch dialog instead.
			case 401://Forcibly offline
				try {
					JSONObject jsonObject = new JSONObject(json);
					String clientName = jsonObject.getString("client_name");
					String client_uuid = jsonObject.optString("client_uuid");
					String last_time = jsonObject.getString("last_time");
					LogTools.debug("login",
							"requestCallback1 onResponse 被迫下线：client_name：" + clientName
									+ ",client_uuid:" + client_uuid);
					if (!clientName.equals(LoginData.getDeviceInfo(mContext))
							|| (!client_uuid.equals(LoginData.getDeviceUUID(mContext))&& !client_uuid.equals("null"))) {//uuid不匹配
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
			case 500:
				ToastUtils.showToast(mContext, "Cache Server Error");
				break;
				case 601:
					if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
					new SwitchOperateDialog(mContext).showDialog(1, null);
					break;
			default:
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
				break;
			}
			// Runs after every status branch, including 200, so dual-authentication cameras start
			// once the login attempt has settled.
			authenticationConnectHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Reply to the device-list request from autoLogin's token path. Entries whose type is IPC or
	 * "0" become cameras in LocalCameraData's server data; listed smart-device types are rewritten
	 * into the OneDev database. Each entry is parsed inside its own try, so one bad entry is
	 * skipped without stopping the rest.
	 */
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
			if (code == 200) {
				List<String> didList = new ArrayList<String>();
				int cameraNumber = 0;
				try {
					JSONArray jsonArray = new JSONArray(json);
					LogUtils.i("***************"+jsonArray.length());
					LogTools.debug("common", "get devices from server：len="
							+ jsonArray.length());

					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject c = jsonArray.getJSONObject(i);

							try {
								NewPushUtils.updateInfo(getBaseContext(),c,userid);
							} catch (Exception e2) {
								e2.printStackTrace();
							}

							if (!c.optString("type").equals("IPC") && !c.optString("type").equals("0")) {
								// Smart types written as OneDev rows. BLUE, SmokeAlarm and D2C use
								// the did itself as the device key; the others derive the key from
								// the uid, by its length.
								if (c.optString("type").equals("C1") || c.optString("type").equals("S1")
										|| c.optString("type").equals("B1")|| c.optString("type").equals("D1")|| c.optString("type").equals("D2")|| c.optString("type").equals("3")|| c.optString("type").equals("BLUE")|| c.optString("type").equals("SmokeAlarm")
										||c.optString("type").equals("D2C")){
									OneDev oneDevs = new OneDev();
									String did = c.optString("did");
									if (!c.optString("type").equals("BLUE") && !c.optString("type").equals("SmokeAlarm") && !c.optString("type").equals("D2C")){
										// A uid of 32 or more characters keys the device by the
										// part before the first '#', upper-cased. A long uid
										// without '#' makes substring throw, and the per-entry
										// catch skips that device.
										if (did.length() >= 32) {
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
											// The time field must match yyyy-MM-dd'T'HH:mm:ss.SSS.
											// It is reformatted to yyyy-MM-dd HH:mm:ss for the
											// insert-time table. A parse failure skips the entry,
											// after the earlier steps have already run.
											SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
											SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String formatTime2 = formatTime.format(orignUtcTime.parse(time));

											// Collects the server's smart-device keys in the same
											// form the local list uses, so the upload comparison
											// below can match them as strings.
											serviceUploadSmartUidLists.add(mac32);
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
											// Deleting before adding makes the insert a replace,
											// so a device already stored locally is not
											// duplicated.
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

										// In this branch the insert time is recorded when
										// dev_type, not type, is D1 or D2.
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

									// BLUE, SmokeAlarm and D2C devices store the did as mac32 with
									// type 0x43 and ver 0. The preference key is did#67#0, because
									// (int)(byte)0x43 is 67.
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
									SimpleDateFormat orignUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
									SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									// The formatted result is discarded. The parse still runs, so
									// a malformed time skips this device before it is written.
									formatTime.format(orignUtcTime.parse(time));

									serviceUploadSmartUidLists.add(did);
									oneDevs.mac = 0;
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

									// The did is read as hexadecimal: "1A" becomes mac 26. WL01
									// gets type 0xa0 and WS01 gets 0x90. A non-hex did throws, and
									// the entry is skipped.
									oneDevs.mac = Long.parseLong(did, 16);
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
							// The id is added to didList before the "-1" check, so "-1" entries
							// still appear in the saved list.
							didList.add(c.optString("did"));
							LogUtils.i(c.optString("did"));
							if (device.getId().equals("-1")) {
								continue;
							}
							String permission;
							String doubleCheck;
							// The permission comes from doubleCheck. If it equals this user's id
							// the camera is camera_major; any other non-empty value makes it
							// camera_minor; empty or missing makes it camera_general. With userid
							// "42", doubleCheck "42" gives major and "77" gives minor.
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
							device.setName(info.optString("nickname"));
							if (device.getName().equals("")) {
								device.setName(info.optString("name"));
							}
							String enPwd = info.optString("encryptionPwd");
							String pwd = info.optString("password");
							String decodePwd;
							// With a security password, that value is decoded first. On success it
							// becomes the device password, and a major's plain password equal to
							// it is replaced by the literal 888888 before being kept as the laws
							// password. On failure the code falls back to decoding encryptionPwd
							// according to the permission.
							if (info.has("securityPwd")) {
								String securityPwd = info.optString("securityPwd");
								LogTools.debug("common", "get devices from server：decode pwd (securityPwd) uid=" + device.getId());
								decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdForSecurityPwd(securityPwd);
								if (decodePwd != null) {
									device.setSecurityPwd(securityPwd);
									if (!permission.equals("camera_major") && !permission.equals("camera_minor")) {
										LogTools.debug("common", "get devices from server：decode pwd (ok) uid=" + device.getId());
									} else {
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
											// A major keeps the original plain password (or the
											// literal) as the laws password, while the camera
											// itself is given the decoded dual-authentication
											// password.
											pwd = dualPwd;
										} else if (enPwd != null && (!"".equals(enPwd) && enPwd.length() > 0)) {
											pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), enPwd);
										}
										LogTools.debug("common", "get devices from server：decode pwd (error) (dualauthentication) uid=" + device.getId());
									}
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
							// Counts only cameras that got this far. The count decides below
							// whether the rotate button is shown.
							cameraNumber++;

							device.setStatus(1);
							if (info.has("push")) {
								device.setPush(info.optString("push"));
							}
							// A ccid in the server info starts a 4G card refresh through
							// update4GInfo and changePushHandler.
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
								// Cameras with a doubleCheck value use the AddServiceCamera
								// variant that stores it. ComparativeData reads the server list
								// back from LocalCameraData.serviceData.
								if (doubleCheck != null) {
									LocalCameraData.AddServiceCamera(name, did, "admin", devPwd, status, push, doubleCheck, device.getSecurityPwd());
								} else {
									LocalCameraData.AddServiceCamera(name, did, "admin", devPwd, status, push, device.getSecurityPwd());
								}
								isHaveCameraFromNet = true;
							}
							// insertTime is preferred over time. Without either, no insert time is
							// recorded.
							String timeKey;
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
					// The uids from this reply are stored as JSON under the user id followed by
					// did_list.
					SPUtils.put(userid + "did_list", JSON.toJSON(didList));
				} catch (Exception e) {
					LogTools.debug("common", "get devices from server：2 e=" + e);
					e.printStackTrace();
				}

				try {
					LogTools.d("IHomeMainActivityapi", "直接登录进入后的摄像机个数："+cameraNumber);
					// With 0 or 1 camera the rotate button is hidden; it needs at least two
					// cameras.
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
					SmartHomeUtils.getInstance().reInit(mContext);
					if(oneDevs!=null&&oneDevs.size()>=0){
						LogTools.d("IHomeMainActivityupload", "本地oneDevs："+oneDevs.size());

						serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
						for (int i = 0; i < serviceUploadSmartUidLists.size(); i++) {
							serviceUploadSmartMac[i] = serviceUploadSmartUidLists.get(i);
						}

						// The local key is mac32 when mac is 0 and mac32 is non-empty, and the
						// decimal mac otherwise. This matches how the server keys were built
						// above.
						localUploadSmartMac = new String[oneDevs.size()];
						for (int i = 0; i < oneDevs.size(); i++) {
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

						// Builds uploadSmartMac, the local devices the server lacks. An id is
						// added on its first mismatch and removed again once a match turns up. For
						// example, local {X, Z} and server {X} leave only Z; local {X} and server
						// {Y, X} add X at Y, then remove it at X.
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

	MediaPlayer sensorMediaPlayer = null;
	/**
	 * Message 1 starts the looping sensor alarm and 2 stops it; see sensorAlarmSound.
	 */
	public Handler MediaPlayerHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			int msgStatus = msg.what;
			sensorAlarmSound(msgStatus);
		}
	};
	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>() ;
	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();
	/**
	 * 0xFFFF (65535) is the not-set value. The first add broadcast in getDeviceListAgain turns it
	 * into 1, so cameras found only on the server are added through CameraInfoReceiver's option 1
	 * branch.
	 */
	private int option = 0XFFFF;

	/**
	 * Stops P2P for a deleted camera. MyDelBroadReciver posts it after a one-second wait.
	 */
	Handler stopppppHandler = new Handler (){
		@Override
		public  void  handleMessage(Message msg){
			if (msg.what == 1){
				DualauthenticationUtils.stopPPPPAuto(((String)msg.obj));
			}
		}
	};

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
	/**
	 * Requests a fresh snapshot for the camera using the password stored in the database.
	 */
	private Handler alramHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			String did = (String) msg.obj;
			getCameraPwd(did);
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
	/**
	 * Case 2 follows a successful rename on the server. The push user is re-registered with the
	 * old password when one was passed, or the new one otherwise; one second later case 5 restarts
	 * P2P with the current credentials.
	 */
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


	Handler handlerIpCheck = new Handler();
	Runnable runnableIpCheck = new Runnable(){  
	    	  @Override  
	    	   public void run() {  
	    	   	handlerIpCheck.postDelayed(this, 5000);  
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

    /**
     * Back on the forced-update dialog finishes the activity. Returning false leaves the dialog's
     * own back handling in place.
     */
    public class DialogOnKeyListener implements android.content.DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
            if (arg1 == KeyEvent.KEYCODE_BACK) {
                LogTools.e("vst", "back");
                IHomeMainActivity.this.finish();
                return false;
            } else {
                LogTools.e("vst", "back not");
                return false;
            }

        }

    }

    class updateNewVersionRunnable implements Runnable {

        @Override
        public void run() {
            checkUpdateFormJson();
        }

    }

    /**
     * The AP scanner may call this from any thread, so the fragment call is moved to the UI
     * thread. Any exception from the cast or the call is logged.
     */
    @Override
    public void apTimeOut(final String uid) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MenuIndexFragment) fragList.get(1)).apTimeOut(uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests fine location on the UI thread, only while the activity is still alive.
     */
    @Override
    public void reqPremissionBack() {
        LogTools.debug("common", "permission：req");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                    //权限请求定位设备
                    reqPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
    }

    /**
     * 外界传入初始化方式
     *
     * @param fri
     */
    public static void setRefreshDeviceInterface(
            RefreshDeviceInterface fri) {
        mRefreshDevice = fri;
    }

    /**
     * 外界传入初始化方式
     *
     * @param protectInterface
     */
    public static void setRefreshProtectInterface(
            RefreshProtectInterface protectInterface) {
        mRefreshProtectInterface = protectInterface;
    }

    /**
     * Posts to both connect handlers. Together they start every camera in the list, split by
     * dual-authentication permission.
     */
    public void ConnectionServiceSuccess() {
        ConnectHandler.sendEmptyMessage(0);
        authenticationConnectHandler.sendEmptyMessage(0);
    }

    /**
     * For cameras not in LANCamera's local set, getStartPPPPIntType is run for its side effects on
     * the network-mark table, and its return value is discarded. Every camera is then started
     * through startPPPPAll.
     */
    private void startPPPP(final String uid, final String user, final String pwd) {
        if (LANCamera.localCameraset.contains(uid)) {
        } else {
            getStartPPPPIntType(uid);
        }
        DualauthenticationUtils.startPPPPAll(mContext, uid, user, pwd);

    }

    /**
     * Builds a key for the current network: the Wi-Fi SSID for type 1, "wap_2" for 2, "net_3" for
     * 3. Any other type returns 1 at once. A missing row marks the uid as new; otherwise a usage
     * counter advances. For example, a stored sum of 9 becomes 10 and the stored type is returned;
     * a sum of 10 resets to 0 and returns 1.
     */
    private int getStartPPPPIntType(String uid) {
        String apnName;
        int nType = NetUtils.getAPNType(mContext);
        if (nType == 1) {
            apnName = NetWorkUtil.getWifissid(mContext);
        } else if (nType == 2) {
            apnName = "wap_2";
        } else if (nType == 3) {
            apnName = "net_3";
        } else {
            return 1;
        }
        dbUtil.open();
        Cursor netMarkCursor = dbUtil.queryNetMarkDB(uid, apnName);
        if (netMarkCursor.getCount() == 0) {
            networkMarkNewCamera.add(uid);
            return 1;
        }
        if (netMarkCursor != null && netMarkCursor.moveToNext()) {
            int netType = netMarkCursor.getInt(1);
            int fsum = netMarkCursor.getInt(2);
            if (fsum == 10) {
                dbUtil.updateNetMarkSum(uid, apnName, 0);
                return 1;
            }
            dbUtil.updateNetMarkSum(uid, apnName, fsum + 1);
            return netType;
        }
        dbUtil.close();
        return 1;
    }

    /**
     * Records the connection type a camera reported (msgType 1) for the current network. A
     * reported 2 is stored as 30, anything else as 1. New uids get a row with sum 1; existing rows
     * change type only where their sum is 0. Without a known network the key is "default_net".
     */
    private void saveCameraConnectionMode(String uid, int netType) {
        if (LANCamera.localCameraset.contains(uid)) {
        } else {
            int type;
            int nType = NetUtils.getAPNType(mContext);
            String apnName;
            if (nType == 1) {
                apnName = NetWorkUtil.getWifissid(mContext);
            } else if (nType == 2) {
                apnName = "wap_2";
            } else if (nType == 3) {
                apnName = "net_3";
            } else {
                apnName = "default_net";
            }
            if (networkMarkNewCamera.contains(uid)) {
                if (netType == 2) {
                    type = 30;
                } else {
                    type = 1;
                }
                dbUtil.open();
                dbUtil.addNetWorkMark(uid, apnName, type, 1);
                dbUtil.close();
                networkMarkNewCamera.remove(uid);
            } else {
                if (netType == 2) {
                    type = 30;
                } else {
                    type = 1;
                }
                dbUtil.open();
                int fsum;
                Cursor netMarkCursor = dbUtil.queryNetMarkDB(uid, apnName);
                if (netMarkCursor != null) {
                    while (netMarkCursor.moveToNext()) {
                        fsum = netMarkCursor.getInt(2);
                        if (fsum == 0) {
                            dbUtil.updateNetMarkType(uid, apnName, type);
                        }
                    }
                }
                dbUtil.close();
            }
        }
    }

    /**
     * Fills LocalCameraData from the database on a worker thread: NVS cameras first, then regular
     * cameras with decrypted passwords and their dual-authentication permissions. It finishes by
     * setting cameraListRead on the UI thread, which gates the service-side init.
     */
    private void getCameraList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbUtil.open();
                actDB.open();//打开多一对一用户密码数据库
                Cursor nvsCursor = dbUtil.getAllNVSCameraFromDb();
                if (nvsCursor != null) {
                    while (nvsCursor.moveToNext()) {
                        String id = nvsCursor.getString(0);
                        String callid = nvsCursor.getString(1);
                        String name = nvsCursor.getString(2);
                        String username = nvsCursor.getString(3);
                        String password = nvsCursor.getString(4);
                        String flag = nvsCursor.getString(5);
                        String alias = nvsCursor.getString(6);
                        // A null show-on-main flag is stored as "0".
                        String showMainFlag_db = flag == null ? "0" : flag;
                        if (isNeed) {//权限一对一配置
                            actDB.saveChangeClientCheck(callid, 0);
                        }
                        LocalCameraData.AddCamera(name, callid, username, password, showMainFlag_db, "1");
                        dbNVSUID.add(id);
                        tags.add(callid);
                    }
                }
                nvsCursor.close();

                updateSecurityPwd.clear();

                Cursor cursor = dbUtil.fetchAllCameras();
                if (cursor != null) {
                    HashMap<String, Boolean> majors = new HashMap<String, Boolean>();
                    while (cursor.moveToNext()) {
                        // Column order in the camera table: 1 model name, 2 uid, 3 name, 4
                        // encrypted password, 5 flag, 6 phone flag, 7 alarm flag, 8 permission.
                        // Columns 9 and 10 are read and dropped.
                        String modelName = cursor.getString(1);
                        String uid = cursor.getString(2);
                        String name = cursor.getString(3);
                        String encodePwd = cursor.getString(4);
                        String flag = cursor.getString(5);
                        String phone_flag = cursor.getString(6);
                        int alarm_flag_db = cursor.getInt(7);
                        String permission = cursor.getString(8);
                        cursor.getString(9);
                        cursor.getInt(10);

                        flag = flag == null ? "0" : flag;
                        if (isNeed) {//权限一对一配置
                            actDB.saveChangeClientCheck(uid, 0);
                        }

                        // Stored passwords are encrypted per uid and decoded before they enter
                        // LocalCameraData, which always works with plain passwords.
                        String decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(uid, encodePwd);
                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + uid);
                        LocalCameraData.AddCamera(modelName, uid, name, decodePwd, flag, "0");
                        DualauthenticationData.getInstance().putPermissionToLocal(uid, permission);
                        // Majors are collected so setCanSlideList can mark which rows may be
                        // swiped.
                        if (permission != null && permission.equals("camera_major")) {
                            majors.put(uid, true);
                        }
                        dbCameraUID.add(uid);
                        tags.add(uid);
                        updateSecurityPwd.add(uid);
                    }
                    //设置主账号列表， 为可以滑动删除列表做准备
                    MSG.l().setCanSlideList(majors);
                }
                cursor.close();
                dbUtil.close();
                actDB.close();//关闭多一对一用户密码数据库
                DualauthenticationUtils.updateCameraInfoForSecurityPwd(null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraListRead = true;
                        if (mBridgeService != null) {
                            mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
                            getData();
                        }
                    }
                });
            }
        }).start();

        // Static registration, so BridgeService delivers NVS list and sensor callbacks to this
        // instance.
        BridgeService.setNVSCameraListInterface(this);
        BridgeService.setSensorListInterface(this);

        // These status calls run at once on the calling thread, usually before the worker thread
        // has filled the list, so 5 (empty) is likely followed by 3.
        if (LocalCameraData.listItems != null) {
            if (LocalCameraData.listItems.size() > 0) {
                if (mRefreshDevice != null)
                    mRefreshDevice.refreshStatus(6);
            } else {
                if (mRefreshDevice != null)
                    mRefreshDevice.refreshStatus(5);
            }
        }
        if (mRefreshDevice != null)
            mRefreshDevice.refreshStatus(3);
    }

    // 初始化各数据

    public void getData() {

        // 如果有网 就开始获取信息
        if (NetUtils.isNetworkAvailable(mContext)) {
            // Login and the update check run only with a network. Without one the list is told 0
            // and neither runs.
            autoLogin();
            if (Custom.isAppAutoUpdata) {
                updateNewVersionRunnable runnable = new updateNewVersionRunnable();
                new Thread(runnable).start();
            }

        } else {
            // 设备加载 停止
            if (mRefreshDevice != null){
                LogTools.e("vst", "isNetworkAvailable == null");
                mRefreshDevice.refreshStatus(0);
            }
        }
    }

    public static void setRegisPushInterface(
            RegisPushInterface fri) {
        regisPush = fri;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLogin) {
            isFristLogin = false;
            Intent intent = getIntent();
            // login_isauto 0 selects autoLogin's token path; isThirdLogin 0 supplies the account
            // name and password from the intent.
            IsAutoLogin = intent.getIntExtra("login_isauto", -1);
            isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
            if (isThirdLogin == 0) {
                accname = intent.getStringExtra("accname");
                accpwd = intent.getStringExtra("accpwd");
            }

            if (alarmreceiver == null) {
                alarmreceiver = new AlarmInfoBroadCastReceiver();
                IntentFilter intentFilter = new IntentFilter("com.intent.ALARM");
                // From SDK 26 the flag overload of registerReceiver is used. The alarm receiver is
                // exported; the camera-info and delete receivers are not, so only broadcasts
                // addressed to this package reach them.
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(alarmreceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(alarmreceiver, intentFilter);
                }
            }
            if (receiver == null) {
                receiver = new CameraInfoReceiver();
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
                }
            }
            if (delreceiver == null) {
                delreceiver = new MyDelBroadReciver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.setting.del");
                filter.addAction("device.update.ip.port");
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(delreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(delreceiver, filter);
                }
            }
        }
        // Set on every onStart, not just the first, so zigbee callbacks come back here after the
        // activity returns to the foreground.
        BridgeService.setZigbeeInterface(this);
    }

    private void autoLogin() {
        // Token path: a valid auth key already exists, so the device list is fetched directly and
        // push, smart-device and token setup run without a login request. It also sets
        // getWebDataSucess and isGetPartDate for showCamera.
        if (IsAutoLogin == 0) {
            regisXGpush.sendEmptyMessage(1);
            LogTools.debug("login", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW="+LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    String rParams =  ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
                    LogTools.debug("login", "rParams="+rParams);
                    VscamApi.L().runPost("https://api.device-cloud.example/device/v2/show", rParams, requestCallback2);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable2);
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();

            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            PushConsoleManager.getInstance().commitPushToken(mContext, userid);

            final int typePush = getIntent().getIntExtra("pushType", 0);
            final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
            final String customContent = getIntent().getStringExtra("customContent");

            LogTools.print("printIntentInfo 4 pushType: "+typePush);
            LogTools.print("printIntentInfo 4 pushStatus: "+pushStatus);
            LogTools.print("printIntentInfo 4 customContent: "+customContent);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (typePush == 1 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,1, 2, customContent, "ss");
                    }else if(typePush == 2 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,2, 2, customContent, "ss");
                    }else if(typePush == 7 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,7, 2, customContent, "ss");
                    } else if (typePush == 3 && pushStatus == 2 &&customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,3, 2, customContent, "ss");
                    }
                }
            }).start();

            getWebDataSucess = true;
            isGetPartDate = true;
        }
        else {
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            // A stored token of the form prefix:value keeps only the part after the colon.
            // "abc:xyz" becomes "xyz"; a token with two colons splits into three parts and is left
            // as is.
            if (lastToken.split(":").length == 2)
                lastToken = lastToken.split(":")[1];
            // With no usable token ("0" or "-1"), login continues only when the login_type
            // preference equals the fixed account string; otherwise the method returns without
            // sending a request.
            if (lastToken.equals("0") || lastToken.equals("-1")) {
                SharedPreferences login = getSharedPreferences("login_type",
                        0);
                if (!login.equals("")
                        && !login.getString("login_type", "")
                        .equals("dralenex")) {
                    return;
                }
            }
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    String android_id = LoginData.getDeviceUUID(mContext);
                    String rParams = ParamsForm.getAutoLoginParams(userid, android_id, lastToken, LanguageUtil.getCurrentForService());

                    VscamApi.L().runPost("https://api.device-cloud.example/login/auto", rParams, requestCallback1);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);

            // The local smart-device upload runs only until install_upload is set. This method
            // reads that flag but never sets it.
            boolean tag=MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);
            if (tag){
                return;
            }else {
                locatInfo=new DevLocationInfo(mContext);
                oneDevs=DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据："+oneDevs);
                if (oneDevs==null){
                    return;
                }else {
                    for (int i=0;i<oneDevs.size();i++){
                        String mUserid=MySharedPreferenceUtil.getString(mContext,"userid","");
                        // The device key sent is mac#type#ver, with type and ver as signed
                        // integers.
                        String mVer=oneDevs.get(i).mac+"#"+(int)oneDevs.get(i).type+"#"+(int)oneDevs.get(i).ver;
                        // Type bytes 0x20, 0x10 and 0x50 map to B1, S1 and C1. Any other type
                        // returns from the whole method, so devices after it in the list are not
                        // uploaded.
                        if (oneDevs.get(i).type==(byte)0x20){
                            smartType="B1";
                        }else if (oneDevs.get(i).type==(byte)0x10){
                            smartType="S1";
                        }else if (oneDevs.get(i).type==(byte)0x50){
                            smartType="C1";
                        }else {
                            return;
                        }

                        String mParams = ParamsForm.getAddDeviceParams(lastToken,mUserid,oneDevs.get(i).devname,mVer,"abcdef",smartType,"");

                        LogTools.d("api", "添加单品 flag  -- uploadParams:"+mParams);
                        VscamApi.L().runPost("https://api.device-cloud.example/device/add",mParams, new ApiCallBack() {
                            @Override
                            public void onResponse(int flag, String result) {
                                LogTools.d("api", "添加单品 flag  -- code:"+flag+",json:"+result);
                            }

                            @Override
                            public void onFailure(String error) {
                            }

                        });
                    }
                }

            }

        }
    }

    //重新获取用户的设备列表，并校验列表信息
    private void getDeviceListAgain(final String loginResultNew, final String userid) {
        // Runs the request on a new thread. The reply handler below then runs all list comparisons
        // and database writes on whatever thread delivers it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceListsParams = ParamsForm.getDeviceListsParams(loginResultNew, userid);
                LogTools.debug("common", "get devices from server：rParams");
                VscamApi.L().runPost("https://api.vendor.example/device/v2/show", deviceListsParams, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        LogTools.debug("common", "get devices from server：onFailure");
                    }

                    @Override
                    public void onResponse(int errorCode, String msg) {
                        LogTools.debug("common", "get devices from server：onResponse code:" + errorCode);
                        if (errorCode == 200) {
                            // All comparison lists are reset first, because this method can run
                            // again while the activity lives: on a device-mark change, or on
                            // CameraInfoReceiver option 10.
                            localCameraUid = null;
                            setviceCameraTempLists.clear();
                            deleteCameraLists.clear();
                            addCameraLists.clear();
                            serviceCameraUid = null;
                            serviceSmartUidLists.clear();
                            deleteSmartMac.clear();
                            int size = LocalCameraData.listItems.size();
                            localCameraUid = new String[size];
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                                    String cameraid = (String) map.get("cameraid");
                                    localCameraUid[i] = cameraid;
                                }
                            }
                            try {
                                JSONArray inforj = new JSONArray(msg);
                                for (int i = 0; i < inforj.length(); i++) {
                                    try {
                                        JSONObject j = inforj.getJSONObject(i);
                                        try {
                                            NewPushUtils.updateInfo(getBaseContext(), j, userid);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //类型"0"按摄像机处理
                                        if (!j.optString("type").equals("IPC") && !j.optString("type").equals("0")) {
                                            if (j.optString("type").equals("WL01")
                                                    || j.optString("type").equals("WS01")) {
                                                // The hex did is converted to a decimal string to
                                                // match the decimal keys used for local OneDev rows.
                                                // "1A" becomes "26".
                                                String mac = String.valueOf(Long.parseLong(j.optString("did"), 16));
                                                serviceSmartUidLists.add(mac);
                                                continue;
                                            } else if (j.optString("type").equals("C1") | j.optString("type").equals("S1") | j.optString("type").equals("B1")
                                                    | j.optString("type").equals("D1") | j.optString("type").equals("D2")
                                                    | j.optString("type").equals("3") | j.optString("type").equals("BLUE")
                                                    | j.optString("type").equals("SmokeAlarm") | j.optString("type").equals("D2C")) {
                                                if (j.optString("type").equals("BLUE") || j.optString("type").equals("SmokeAlarm") || j.optString("type").equals("D2C")) {
                                                    String mac = j.optString("did");
                                                    serviceSmartUidLists.add(mac);
                                                } else {
                                                    String mac = j.optString("did");
                                                    // Uids shorter than 32 characters give a decimal
                                                    // mac; longer ones give the upper-cased part before
                                                    // '#'. These are the same key forms requestCallback2
                                                    // stored, so the string comparisons below match.
                                                    if (mac.length() < 32) {
                                                        long converStr = StringUtils.convertUidMac(mac);
                                                        String macAdress = converStr + "";
                                                        serviceSmartUidLists.add(macAdress);
                                                    } else {
                                                        int index = mac.indexOf("#");
                                                        String did = mac.substring(0, index);
                                                        String mac32 = did.toUpperCase();
                                                        serviceSmartUidLists.add(mac32);
                                                    }
                                                }
                                                continue;
                                            }
                                            continue;
                                        }
                                        String did = j.optString("did");
                                        if (did.equals("-1")) {
                                            continue;
                                        }
                                        setviceCameraTempLists.add(did);

                             String doubleCheck = null;

                            // Permission comes from doubleCheck as in requestCallback2: equal to
                            // the user id means major, any other non-empty value means minor,
                            // empty or missing means general.
                            if (j.has("doubleCheck")) {
                                doubleCheck = j.optString("doubleCheck");
                            }
                            String permission = "camera_general";
                            if (doubleCheck != null) {
                                if (!doubleCheck.isEmpty()) {
                                    if (doubleCheck.equals(userid)) {
                                        permission = "camera_major";//管理员
                                    } else {
                                        permission = "camera_minor";//成员 普通权限
                                    }
                                }
                            }


                                        JSONObject info = j.optJSONObject("info");
                                        if (info != null) {
                                            PackgeDataUt.saveInfo(IHomeMainActivity.this, info, did);
                                            if (info.has("ccid")) {
                                                String ccidv = info.optString("ccid");
                                                update4GInfo(did, ccidv);
                                            }

                                            String cameraName = info.optString("nickname");
                                            if (cameraName == null || cameraName.equals("")) {
                                                cameraName = info.optString("name");
                                                if (cameraName == null || cameraName.equals("")) {
                                                    // When both nickname and name are empty, the first
                                                    // free name made of the net_carema string followed
                                                    // by n is used, for n from 1 to 99. If names 1 and 2
                                                    // are taken, n is 3.
                                                    for (int n = 1; n < 100; n++) {
                                                        if (!LocalCameraData.getCameraSameName(getString(pnv.pnv2.client.R.string.net_carema) + n)) {
                                                            cameraName = getString(pnv.pnv2.client.R.string.net_carema) + n;
                                                            break;
                                                        }
                                                    }
                                                }

                                            }

                                            if (info.has("from")) {
                                                MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, info.getString("from"));
                                            }

                                            String decodePwd;
                                            String pwd = info.optString("password");
                                            String encryptionPwd = info.optString("encryptionPwd");
                                            String securityPwd = null;
                                            // Without a security password, the encrypted one is
                                            // decoded according to the permission, and a major's
                                            // matching plain password is replaced by the literal
                                            // 888888 and saved as the laws password. With one, the
                                            // security password is tried first and the
                                            // encryptionPwd route is used only when it fails.
                                            if (!info.has("securityPwd")) {
                                                LogTools.debug("common", "get devices from server：decode pwd (encryptionPwd)"
                                                        + " uid=" + did);

                                                if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                    if (permission.equals("camera_major")) {
                                                        //管理员
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                        if (pwd != null && pwd.equals(decodePwd)) {
                                                            pwd = "888888";
                                                        }
                                                        DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                    } else if (encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0) {
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                    } else {
                                                        decodePwd = pwd;
                                                    }
                                                    LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication)"
                                                            + " uid=" + did);
                                                } else {
                                                    if (encryptionPwd != null && !encryptionPwd.equals("")) {
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did, encryptionPwd, pwd);
                                                    } else {
                                                        decodePwd = pwd;
                                                    }
                                                    LogTools.debug("common", "get devices from server：decode pwd (ok)"
                                                            + " uid=" + did);
                                                }
                                            } else {
                                                securityPwd = info.optString("securityPwd");
                                                LogTools.debug("common", "get devices from server：decode pwd (securityPwd)"
                                                        + " uid=" + did);

                                                String securityPwdStr = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdForSecurityPwd(securityPwd);
                                                if (securityPwdStr == null) {
                                                    if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                        if (permission.equals("camera_major")) {
                                                            //管理员
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                            if (pwd != null && pwd.equals(decodePwd)) {
                                                                pwd = "888888";
                                                            }
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                        } else if (encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0) {
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                        } else {
                                                            decodePwd = pwd;
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (error) (dualauthentication)"
                                                                + " uid=" + did);
                                                    } else {
                                                        if (encryptionPwd != null && !encryptionPwd.equals("")) {
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did, encryptionPwd, pwd);
                                                        } else {
                                                            decodePwd = pwd;
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (error)"
                                                                + " uid=" + did);
                                                    }
                                                } else {
                                                    if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                        if (permission.equals("camera_major")) {
                                                            //管理员
                                                            if (pwd != null && pwd.equals(securityPwdStr)) {
                                                                pwd = "888888";
                                                            }
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication)"
                                                                + " uid=" + did);
                                                    } else {
                                                        LogTools.debug("common", "get devices from server：decode pwd (ok)"
                                                                + " uid=" + did);
                                                    }
                                                    decodePwd = securityPwdStr;
                                                }
                                            }

                                            AddCameraBean addc = new AddCameraBean();
                                            addc.setCameraName(cameraName);
                                            // A name change is handled before a password change,
                                            // and only one of the two per pass. If both differ,
                                            // only the name is updated this time.
                                            if (!LocalCameraData.getCameraName(did).equals(cameraName)) {
                                                LogTools.debug("common", "get devices from server：server--->local,db update name"
                                                        + " did=" + did + ", name=" + cameraName);
                                                //更新数据库相机名称
                                                LocalCameraData.upDateCameraName(did, cameraName);
                                                //通知数据更新
                                                Message message = upDateDataHandler.obtainMessage();
                                                message.what = 11;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cameraid", did);
                                                bundle.putString("camera_name", cameraName);
                                                message.setData(bundle);
                                                message.sendToTarget();
                                            } else if (!LocalCameraData.getCameraPwd(did).equals(decodePwd)) {
                                                // The new password goes into memory here;
                                                // upDateDataHandler case 12 writes it to the
                                                // database and restarts P2P.
                                                LogTools.debug("common", "get devices from server：server--->local,db update pwd"
                                                        + " did=" + did);
                                                //更新数据库相机密码
                                                LocalCameraData.updateCameraInfo(did, cameraName, decodePwd);
                                                //通知数据更新
                                                Message message = upDateDataHandler.obtainMessage();
                                                message.what = 12;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cameraid", did);
                                                bundle.putString("camera_pwd", decodePwd);
                                                bundle.putString("camera_pwd", decodePwd);
                                                message.setData(bundle);
                                                message.sendToTarget();
                                            }
                                            addc.setCameraPwd(decodePwd);
                                            addc.setCameraUid(did);
                                            addc.setCameraPermission(permission);
                                            addCameraMap.put(did, addc);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                                try {
                                    serviceCameraUid = new String[setviceCameraTempLists.size()];
                                    for (int j = 0; j < setviceCameraTempLists.size(); j++) {
                                        serviceCameraUid[j] = setviceCameraTempLists.get(j);
                                    }
                                    LogTools.debug("common", "get devices from server：camera compare"
                                            + " localNUM=" + localCameraUid.length + ", " + "serviceNUM=" + serviceCameraUid.length);

                                    // Both directions are computed: local ids missing on the
                                    // server are deleted and server ids missing locally are added.
                                    // For example, local {A,B} and server {B,C} add C and delete A.
                                    if (localCameraUid.length > 0) {

                                        // Builds deleteCameraLists as the local ids the server
                                        // lacks. An id is added on its first mismatch and removed
                                        // on a later match. For example, local A against server
                                        // {B, A}: B adds A, then A removes it.
                                        for (int i = 0; i < localCameraUid.length; i++) {
                                            if (serviceCameraUid.length > 0) {
                                                for (int j = 0; j < serviceCameraUid.length; j++) {
                                                    if (localCameraUid[i].equals(serviceCameraUid[j])) {
                                                        if (deleteCameraLists.contains(serviceCameraUid[j])) {
                                                            deleteCameraLists.remove(serviceCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!deleteCameraLists.contains(localCameraUid[i])) {
                                                            deleteCameraLists.add(localCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            } else {
                                                deleteCameraLists.add(localCameraUid[i]);
                                            }
                                        }
                                    }
                                    if (serviceCameraUid.length > 0) {
                                        for (int m = 0; m < serviceCameraUid.length; m++) {
                                            if (localCameraUid.length > 0) {
                                                for (int l = 0; l < localCameraUid.length; l++) {
                                                    if (serviceCameraUid[m].equals(localCameraUid[l])) {
                                                        if (addCameraLists.contains(localCameraUid[l])) {
                                                            addCameraLists.remove(localCameraUid[l]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!addCameraLists.contains(serviceCameraUid[m])) {
                                                            addCameraLists.add(serviceCameraUid[m]);
                                                        }
                                                    }
                                                }
                                            } else {
                                                addCameraLists.add(serviceCameraUid[m]);
                                            }
                                        }
                                    }
                                    mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                                    for (int i = 0; i < deleteCameraLists.size(); i++) {
                                        String camera_OpenId = deleteCameraLists.get(i);
                                        // A camera whose local change is still waiting to reach
                                        // the server is kept, and the pending message is re-posted
                                        // instead of deleting it.
                                        if (MySharedPreferenceUtil.isPush2Server(mContext, camera_OpenId)) {
                                            CameraUpdateToos.getInstance().postCameraMessage(mContext);
                                        } else {
                                            new Thread(new MenuIndexFragment.clearFile(camera_OpenId)).start();
                                            dbUtil.open();
                                            dbUtil.deleteCamera(camera_OpenId);
                                            dbUtil.close();
                                            DualauthenticationData.getInstance().saveLawsPwd(mContext, camera_OpenId, "");
                                            DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, camera_OpenId, false);
                                            loginDB.open();
                                            loginDB.deleteCheck(camera_OpenId);
                                            loginDB.close();
                                            if (MenuIndexFragment.upgradeListUpInterface != null) {
                                                MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                            }
                                            // The password is read before the delete broadcast
                                            // makes MyDelBroadReciver drop the camera from
                                            // LocalCameraData.
                                            String pwd = LocalCameraData.getCameraPwd(camera_OpenId);
                                            Native_CGI.updateDevicePushUser(camera_OpenId, pwd);
                                            // The broadcast lets MyDelBroadReciver remove the
                                            // camera from memory and tags, stop P2P one second
                                            // later and refresh the list.
                                            Intent intent = new Intent("com.setting.del");
                                            intent.putExtra("DID", camera_OpenId);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                    for (int i = 0; i < addCameraLists.size(); i++) {
                                        for (Map.Entry<String, AddCameraBean> enrty
                                                : addCameraMap.entrySet()) {
                                            String cameraname = addCameraLists.get(i);
                                            String key = enrty.getKey();
                                            if (cameraname.equals(key)) {
                                                AddCameraBean value = enrty.getValue();
                                                if (MySharedPreferenceUtil.isPush2ServerDelete(mContext, value.getCameraUid())) {
                                                    CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                                                } else {
                                                    Intent intent = new Intent();//定义Intent
                                                    intent.setAction("object.ipcam.client.camerainforeceiver");
                                                    // The intent is limited to this package, matching
                                                    // the not-exported registration of
                                                    // CameraInfoReceiver.
                                                    intent.setPackage(getPackageName());
                                                    // The first add resolves the 0xFFFF value to 1, so
                                                    // every add here reaches CameraInfoReceiver's
                                                    // ADD_CAMERA branch.
                                                    if (option == 0xffff) {
                                                        option = 1;
                                                    }
                                                    intent.putExtra("camera_option", option);
                                                    intent.putExtra("camera_name", value.getCameraName());
                                                    intent.putExtra("cameraid", value.getCameraUid());
                                                    intent.putExtra("camera_user", "admin");
                                                    intent.putExtra("camera_pwd", value.getCameraPwd());
                                                    intent.putExtra("camera_permission", value.getCameraPermission());
                                                    // Majors send dual-authentication status 1; every
                                                    // other permission sends -1.
                                                    if ("camera_major".equals(value.getCameraPermission())) {
                                                        intent.putExtra("camera_dualauthentication_status", 1);
                                                    } else if ("camera_major".equals(value.getCameraPermission())) {
                                                        intent.putExtra("camera_dualauthentication_status", 1);
                                                    } else {
                                                        intent.putExtra("camera_dualauthentication_status", -1);
                                                    }

                                                    sendBroadcast(intent);
                                                }
                                            }
                                        }
                                    }
                                    LogTools.d("mark", "=======================  华丽丽的分割线 ==============================");
                                    locatInfo = new DevLocationInfo(mContext);
                                    oneDevs = locatInfo.getAllDev(mContext);
                                    if (oneDevs != null) {
                                        if (oneDevs.size() == 0) {
                                            return;
                                        }
                                    }
                                    localSmartMac = new String[oneDevs.size()];
                                    for (int i = 0; i < oneDevs.size(); i++) {
                                        LogTools.d("mark", "本地单品数据:" + oneDevs.get(i).mac + "," + oneDevs.get(i).devname);
                                        // Local smart-device keys follow the same rule as
                                        // requestCallback2: mac32 when mac is 0 and mac32 is set,
                                        // otherwise the decimal mac.
                                        if (oneDevs.get(i).mac == 0 && (oneDevs.get(i).mac32 != null && oneDevs.get(i).mac32.length() > 0)) {
                                            localSmartMac[i] = oneDevs.get(i).mac32;

                                        } else {
                                            localSmartMac[i] = oneDevs.get(i).mac + "";
                                        }
                                    }
                                    serviceSmartMac = new String[serviceSmartUidLists.size()];

                                    for (int i = 0; i < serviceSmartUidLists.size(); i++) {
                                        serviceSmartMac[i] = serviceSmartUidLists.get(i);
                                    }

                                    // deleteSmartMac is built the same way as deleteCameraLists:
                                    // local keys with no server match.
                                    for (int m = 0; m < localSmartMac.length; m++) {
                                        if (serviceSmartMac.length > 0) {
                                            for (int l = 0; l < serviceSmartMac.length; l++) {
                                                if (localSmartMac[m].equals(serviceSmartMac[l])) {
                                                    if (deleteSmartMac.contains(serviceSmartMac[l])) {
                                                        deleteSmartMac.remove(serviceSmartMac[l]);
                                                    }
                                                    break;
                                                } else {
                                                    if (!deleteSmartMac.contains(localSmartMac[m])) {
                                                        deleteSmartMac.add(localSmartMac[m]);
                                                    }
                                                }
                                            }
                                        } else {
                                            deleteSmartMac.add(localSmartMac[m]);
                                        }
                                    }

                                    // For each key to delete, the matching OneDev row is removed
                                    // by key and name, and the per-device database named after the
                                    // device is dropped.
                                    for (int i = 0; i < deleteSmartMac.size(); i++) {
                                        for (int j = 0; j < oneDevs.size(); j++) {
                                            String mymac = "";
                                            if (oneDevs.get(j).mac == 0 && (oneDevs.get(j).mac32 != null && oneDevs.get(j).mac32.length() > 0)) {
                                                mymac = oneDevs.get(j).mac32;

                                            } else {
                                                mymac = oneDevs.get(j).mac + "";
                                            }
                                            if ((deleteSmartMac.get(i)).equals(mymac)) {
                                                String mac = deleteSmartMac.get(i);
                                                mac = mac + "";
                                                HelperBenond helperBenond = new HelperBenond(mContext);
                                                String dbName = oneDevs.get(j).devname;
                                                helperBenond.delDev(mac, dbName);
                                                DbUtils db = DbUtils.create(mContext, dbName);
                                                try {
                                                    db.dropDb();
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Name fallback chain: the stored username; if missing, the qq name (default "qq"); if that is
     * "qq", the sina name (default "sina"); if that is "sina", "test". With nothing stored the
     * result is "test". The password is always the stored user password.
     */
    public void setUserPwd(OneDev dev) {
        if (mContext != null) {
            String name = LoginData.getUserInfoPwdShare(mContext, "username");
            String pwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
            if (name == null) {
                name = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
            }
            if (name.equals("qq")) {
                name = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");
            }
            if (name.equals("sina")) {
                name = "test";
            }
            dev.setCameraUserName(name);
            dev.setCameraPassWord(pwd);
        }
    }

    /**
     * ComparativeData runs only on the token path with a real auth key. getPartDate runs whenever
     * isGetPartDate is set. getFirstUid waits 2 seconds on the pool in the token path and runs
     * inline otherwise.
     */
    private void showCamera() {
        if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            try {
                ComparativeData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isGetPartDate) {
            try {
                getPartDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getWebDataSucess) {
            java.lang.Runnable getUidRunnable = new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getFirstUid();
                }

            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(getUidRunnable);
        } else {
            getFirstUid();

        }

    }

    /**
     * True when the language code ends with "zh".
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    /**
     * Sets the firstUID preference to true if any stored camera uid, lower-cased, contains "vst",
     * and to false otherwise.
     */
    private void getFirstUid() {
        boolean getFirst = false;
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String did = (cursor.getString(2).toLowerCase());
                if (did.contains("vst")) {
                    getFirst = true;
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);
                    break;
                }
            }
        }

        cursor.close();
        if (!getFirst) {
            MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
        }
    }

    /**
     * For each camera whose firmware supports Rzi or Rzi zigbee, fetches the sub-device list on
     * its own thread. A reply with ret 1 and errcode 0 replaces the local Rzi rows for that
     * camera; an empty list only removes them. upDateDataHandler then refreshes.
     */
    public void getPartDate() {
        int size = LocalCameraData.listItems.size();
        for (int a = 0; a < size; a++) {
            Map<String, Object> camera = LocalCameraData.listItems.get(a);
            final String did = (String) camera.get("cameraid");
            String cameraName = (String) camera.get("camera_name");
            String cameraPwd = (String) camera.get("camera_pwd");
            String system = getSystemVer(did);
            if (SystemVer.isSupportRzi(did, system) || SystemVer.isSupportRzi_zigbee(did, system)) {
                new Thread(new Runnable() {
                    public void run() {
                        String result = NewApi.partShow2New(did);
                        if (null!=result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int ret = obj.optInt("ret");
                                int errcode = obj.optInt("errcode");
                                if(ret == 1 && errcode == 0){
                                    JSONArray resultArray = obj.getJSONArray("list");
                                    int size = resultArray.length();
                                    LogTools.e("IHomeMainActivityvst", "size" + size);
                                    if (size != 0) {
                                        dbUtil.open();
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
                                        for (int i=0; i<size; i++){
                                            JSONObject jsonObject = resultArray.getJSONObject(i);
                                            String name = jsonObject.optString("name");
                                            String type = jsonObject.optString("type");
                                            String uid = jsonObject.optString("uid");
                                            jsonObject.optString("mac");
                                            String mum = jsonObject.optString("mum");
                                            String libid = jsonObject.optString("libid");
                                            // Entries with mum "-1" and a real libid are stored
                                            // with mode m and load their library by libid. Entries
                                            // with libid "-1" and a real mum are stored with mode
                                            // p and load by mum. The library name is the
                                            // second-to-last ':' part of the name: "a:b:c" gives
                                            // "b".
                                            if(mum.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
                                                String[] remoteData = {
                                                        uid,name, type, "null", "m"
                                                };
                                                dbUtil.insertRZIData(remoteData);
                                                String[] name1 = name.split(":");
                                                LoadRemoteLib.downLibMy(uid,type,name1[name1.length-2],libid);

                                            }
                                            else if(libid.equals("-1") && !mum.equals("-1") && !mum.equals("null")){
                                                String[] remoteData = {
                                                        uid,name, type, "null", "p"
                                                };
                                                dbUtil.insertRZIData(remoteData);
                                                String[] name1 = name.split(":");
                                                LoadRemoteLib.downLib(uid,type,name1[name1.length-2],mum);
                                            }
                                        }
                                        dbUtil.close();
                                    }
                                    else if (size == 0) {
                                        //删掉所有所属于主机的rzi子项
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
                                    }
                                    upDateDataHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * 从服务器取到Devs数据后比较本地数据
     */
    public void ComparativeData() {
        // Walks LocalCameraData.serviceData from the end and rebuilds tags. Each camera is either
        // checked against its database copy (message 3) or added for its permission (message 4).
        // Database cameras the server no longer lists are deleted (message 5), and 0 reports the
        // result.
        int size = LocalCameraData.serviceData.size();
        tags.clear();
        String cameraid = null, cameraName = null, cameraPwd = null;
        HashMap<String, Boolean> canSlideList = new HashMap<>();
        for (int a = size - 1; a >= 0; a--) {
            Map<String, Object> camera = LocalCameraData.serviceData.get(a);
            cameraid = (String) camera.get("cameraid");
            cameraName = (String) camera.get("camera_name");
            cameraPwd = (String) camera.get("camera_pwd");
            String push = (String) camera.get("camera_push");
            // 增加双重验证相关字段
            String camera_permission = "camera_general";
            if (camera.containsKey("camera_doublecheck")) {
                String camera_doublecheck = (String) camera.get("camera_doublecheck");
                if (camera_doublecheck != null && !camera_doublecheck.isEmpty()) {
                    if (camera_doublecheck.equals(userid)) {
                        camera_permission = "camera_major";
                    } else {
                        camera_permission = "camera_minor";
                    }
                }
            }
            // 增加安全密码字段
            String camera_securityPwd = null;
            if (camera.containsKey("camera_securityPwd")) {
                camera_securityPwd = (String) camera.get("camera_securityPwd");
            }

            tags.add(cameraid);
            // A known camera is removed from dbCameraUID so it is not deleted at the end. Its row
            // is rewritten only when both local name and password are non-null and either differs
            // from the server.
            if (dbCameraUID.contains(cameraid)) {
                // 已添加过并修改过名字或密码的情况
                dbCameraUID.remove(cameraid);
                if (camera_permission.equals("camera_major")) {
                    canSlideList.put(cameraid, true);
                }
                CameraParamsBean params = LocalCameraData.getCameraParams(cameraid);
                String localName = params.getName();
                String localPwd = params.getPwd();
                if (localName != null && localPwd != null && (!localName.equals(cameraName) || !localPwd.equals(cameraPwd))) {
                    LogTools.debug("common", "get devices from server：server--->local,db update name pwd did=" + cameraid + ", name=" + cameraName);
                    LocalCameraData.updateCameraInfo(cameraid, cameraName, cameraPwd);
                    LocalCameraData.UpdateCameraInfoFromNet(cameraid, cameraName, cameraPwd);
                    Message message = upDateDataHandler.obtainMessage();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", cameraid);
                    bundle.putString("camera_name", cameraName);
                    bundle.putString("camera_pwd", cameraPwd);
                    bundle.putString("camera_push1", push);
                    bundle.putString("camera_push2", push);
                    bundle.putString("door_push", "-1");
                    bundle.putString("camera_securityPwd", camera_securityPwd);
                    message.setData(bundle);
                    message.sendToTarget();
                    upDateDataHandler.sendEmptyMessage(1);
                }
            } else if (camera_permission.equals("camera_general")) {
                // 一般用户需要在这里添加默认设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);
                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else if (camera_permission.equals("camera_major")) {
                // 双重验证需要在这里添加设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);
                canSlideList.put(cameraid, true);

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else {
                // 复核用户需要在这里添加设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            }
        }
        MSG.l().setCanSlideList(canSlideList);

        // Whatever remains in dbCameraUID was in the database but not on the server. For example,
        // database {A, B} and server {B, C}: B is checked, C is added, and A is posted for
        // deletion.
        if (dbCameraUID.size() != 0) {
            Iterator<String> mIterator = dbCameraUID.iterator();
            while (mIterator.hasNext()) {
                String item = mIterator.next();
                Message message = upDateDataHandler.obtainMessage();
                message.obj = item;
                message.what = 5;
                message.sendToTarget();
            }
        }

        upDateDataHandler.sendEmptyMessage(0);
    }

    /**
     * A stored reboot value of "1" selects the New variant of the user-setting call. Both send
     * admin with the given password.
     */
    private void sendCGi(String uid, String pwd) {
        if (MySharedPreferenceUtil.getReboot(mContext, uid).equals("1")) {
            NativeCaller.PPPPUserSettingNew(uid, "", "", "", "", "admin", pwd);
        } else {
            NativeCaller.PPPPUserSetting(uid, "", "", "", "", "admin", pwd);
        }
    }

    /**
     * Last step of the voice-password sequence. Flag 2 means the user-setting command was sent. On
     * result 1, the device is rebooted unless its stored reboot value is "1", and P2P reconnects
     * with the stored password. The flag is reset to -1 whatever the result.
     */
    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        if (ApManager.getInstance().getVoicePwdFlag(did) == 2) {
            LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", result=" + result);
            if (result == 1) {
                if (!MySharedPreferenceUtil.getReboot(this, did).equals("1")) {
                    NativeCaller.PPPPRebootDevice(did);
                }
                String pwd = LocalCameraData.getCameraPwd(did);
                LogTools.debug("ap", "(4)callback：----------restart----------did=" + did);
                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, pwd);
            }
            ApManager.getInstance().putVoicePwdStatus(did, -1);
        }
    }

    public void setPPPPMsgNotifyData(boolean online, final String did, int msgType, int param) {
        // Callbacks for which LocalCameraData.CheckCameraID returns true are ignored.
        if (LocalCameraData.CheckCameraID(did)) {
            return;
        }
        personContain = false;
        int status = param;
        // Cameras in the person list report status 20 instead of the native value.
        if (FinalConstants.personUidLists != null && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did)) {
                    personContain = true;
                }
            }
            if (personContain) {
                status = 20;
            }
        }

        // A message-type 0 or 7 online report with param 2 schedules the reboot check in the list
        // fragment on the pool.
        if ((msgType == 0 || msgType == 7) && param == 2 && online) {
            java.lang.Runnable rebootRunnable = new java.lang.Runnable() {
                @Override
                public void run() {
                    try {
                        ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rebootRunnable);
        }
        // 变更相机在线状态
        if (msgType == 5 && (status == -2 || status == -3 || status == -4)) {
            // A message-type 5 status of -2, -3 or -4 is rewritten as type 0, status 8. For
            // example, type 5 status -3 is stored as status 8 and reaches the password-wrong
            // branch of threadNotifyPPPMsg.
            status = 8;
            msgType = 0;
        }
        // Types 1 and 5 carry connection-mode and dual-authentication data, not a connection
        // state, so they do not overwrite the stored status.
        if (msgType != 1 && msgType != 5) {
            LocalCameraData.upDateCameraStatus(did, status);
        }
        threadNotifyPPPMsg(did, msgType, status);
    }

    public void setPPPPMsgNotifyDataVuid(boolean online, final String vuid, String did, int msgType, long param) {
        if (LocalCameraData.CheckCameraID(vuid)) {
            return;
        }
        // Message type 8 only records which uid and time belong to this virtual uid. Every other
        // type follows the same steps as setPPPPMsgNotifyData, keyed by the virtual uid; only the
        // person-list check uses did.
        if (msgType == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(mContext, vuid, did);
            DualauthenticationData.getInstance().putVuidTempTime(mContext, vuid, param);
        } else {

            int status = (int) param;
            personContain = false;
            if (FinalConstants.personUidLists != null && FinalConstants.personUidLists.size() > 0) {
                for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                    if (FinalConstants.personUidLists.get(i).equals(did)) {
                        personContain = true;
                    }
                }
                if (personContain) {
                    status = 20;
                }
            }

            if ((msgType == 0 || msgType == 7) && param == 2L && online) {
                java.lang.Runnable rebootRunnable = new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(vuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(rebootRunnable);
            }
            // 变更相机在线状态
            if (msgType == 5 && (status == -2 || status == -3 || status == -4)) {
                status = 8;
                msgType = 0;
            }
            if (msgType != 1 && msgType != 5) {
                LocalCameraData.upDateCameraStatus(vuid, status);
            }
            threadNotifyPPPMsg(vuid, msgType, status);
        }
    }

    /**
     * The second argument is the message type and the third the status value, whatever the
     * parameter names say. switch(status) branches on message type: 0 and 7 connection state, 5
     * dual authentication, 200 refresh and 1 connection mode; type holds the value. Everything
     * runs on the P2P pool.
     */
    private void threadNotifyPPPMsg(String did, int status, int type) {
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            public void run() {
                LogTools.debug("common","notify ppp msg： did="+did+", status="+status+", Type"+type);
                switch (status) {
                    case 0:
                    case 7:
                        // Value 2 (online). The AI preload flag is re-armed, the camera is marked
                        // online, and the follow-up queries go out: sensors, 4G data, push users,
                        // factory and general params, and a pending snapshot.
                        if (type == 2) {
                            AiConfig.preloadAi = true;

                            LocalCameraData.addOnlineCamera(did);
                            CameraParamsBean camera = LocalCameraData.getCameraParams(did);
                            String camera_name = camera.getName();
                            String camera_pwd = camera.getPwd();

                            // A camera still on the literal 888888 password is queued for a bind
                            // check.
                            if ("888888".equals(camera_pwd)) {
                                DualauthenticationLocalManager.getInstance().checkBind()
                                        .setListen(null)
                                        .addUidMap(did, "", "0", 0L, 10, 1, true);
                            }
                            Message m = new Message();
                            m.obj = did;
                            getSensorParamHandler.sendMessage(m);
                            if (isAddNewCamera && LocalCameraData.queryIsNewCamera(did)) {
                                LocalCameraData.removeNewAddCamera(did);
                            }
                            int net_type_4g = NativeCaller.GetP2PConnetState(did);
                            if (net_type_4g == 1) {
                                IHomeMainActivity.flow4GCameraOnline.add(did);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("ccid", MySharedPreferenceUtil.getMobileNum(mContext, did));
                            Message message = changePushHandler.obtainMessage();
                            message.what = 1001;
                            message.obj = bundle;
                            message.sendToTarget();
                            // Voice-password states: type 8 with flag 0 sets 1 and reconnects with
                            // the literal; the online event with flag 1 sets 2 and sends the user
                            // setting; CallBack_SetSystemParamsResult finishes with flag 2. Flag 0
                            // here just means reset to -1.
                            int statusVoice = ApManager.getInstance().getVoicePwdFlag(did);
                            if (statusVoice == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, camera_pwd);
                            } else if(statusVoice==0){
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online----------did=" + did);
                            }
                            // Called with flag false, so no push update happens here.
                            upCameraUserList(did, camera_pwd, false);

                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();
                            actDB.open();
                            Cursor cursor = actDB.getChangeCheck(did);

                            // A change-check row left by isNeed means the push user must be
                            // refreshed once. The row is deleted so this happens only once.
                            if (cursor.getCount() > 0) {
                                Native_CGI.updateDevicePushUser(did, camera_pwd);
                                actDB.deleteChangeClientCheck(did);
                            }
                            cursor.close();
                            actDB.close();

                            NativeCaller.TransferMessage(did, "get_factory_param.cgi?loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd, 1);
                            NativeCaller.TransferMessage(did, "get_params.cgi?loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd, 1);
                            // A pending snapshot request is served once and then cleared.
                            boolean getsnapshot = MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false);
                            if (getsnapshot) {
                                Native_CGI.getDeviceSnapsHot(did, camera_pwd);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);
                            }
                            String ver = getSystemVer(did);
                            // For baby firmware, one thread per camera in the list is started,
                            // each requesting the C7881 parameters of this did with its password.
                            if (SystemVer.isBaByVer(did, ver)) {
                                int size = LocalCameraData.listItems.size();
                                for (int i = 0; i < size; i++) {

                                    final String Uid = (String) LocalCameraData.listItems.get(i).get("camera_user");
                                    final String Pwd = camera_pwd;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Native_CGI.getC7881Param(did, Pwd);
                                            try {
                                                Thread.sleep(20 * 1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }

                            }
                        } else if (type == 6 || type == 7 || type == 5 || type == 3) {
                            // Types 5 and 6/7/3 store status "5" and "6". For 7 or 3 outside AP
                            // mode, BMG or BMW low-power cameras whose low-power state is not 22
                            // are restarted, stopping P2P first when the link state is -2.
                            String a = "";
                            if (type == 5) {
                                a = "5";
                            } else {
                                a = "6";
                            }
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, a);
                            dbUtil.close();
                            if ((type == 7 || type == 3) && !DualauthenticationUtils.netAp(mContext)) {
                                LogTools.debug("common", "start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status=" + LocalCameraData.LowerPowerDevices.get(did));
                                if ((LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did))
                                        && LocalCameraData.LowerPowerDevices.get(did) != 22) {
                                    if (NativeCaller.GetP2PConnetState(did) == -2) {
                                        DualauthenticationUtils.stopPPPPAuto(did);
                                    }
                                    String cameraPwd = LocalCameraData.getCameraPwd(did);
                                    startPPPP(did, "admin", cameraPwd);
                                }
                            }
                        } else if (type == 8) {
                            // Password wrong: when no voice-password step is in progress and the
                            // stored password is not already the literal, flag 1 is set and the
                            // camera reconnects with the literal 888888.
                            String PWDC = LocalCameraData.getCameraPwd(did);
                            int statusV = ApManager.getInstance().getVoicePwdFlag(did);
                            if (statusV == 0 && PWDC != null && !PWDC.equals("888888")) {
                                ApManager.getInstance().putVoicePwdStatus(did, 1);
                                LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                DualauthenticationUtils.ap_pwdwrong_reConnect(IHomeMainActivity.this.mContext, did, "888888");
                            }
                        }
                        break;
                    // Message type 5 carries the dual-authentication state. Values 1 and 2 send
                    // the URL token to the camera, save it, and record the password switch as off
                    // (1) or on (2). Values -2102 and -2100 re-run the login check with the stored
                    // password.
                    case 5:
                        LogTools.debug("ap", "(2)p2p：----------permission----------did=" + did + ", permission="
                                + DualauthenticationData.getInstance().getPermission(did) + ", msgType=" + type);
                        LocalCameraData.updateCameraDualAuthenticationStatus(did, type);
                        LogTools.debug("common", "notify ppp msg： updateCameraDualAuthenticationStatus did=" + did);
                        if (type == 1 || type == 2) {
                            String cameraPwd = LocalCameraData.getCameraPwd(did);
                            String urlToken = DualauthenticationUtils.getUrlToken(mContext);
                            NativeCaller.SetDualAuthenticationParam(did, cameraPwd, urlToken);
                            LogTools.debug("common", "notify ppp msg： SetDualAuthenticationParam did=" + did);
                            DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, urlToken);
                            if (type == 1) {
                                DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                            } else if (type == 2) {
                                DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                            }
                        } else if (type == -2102 || type == -2100) {
                            LogTools.debug("common", "notify ppp msg： fail token did=" + did
                                    + ", LoginData.LOGIN_SUCESS_AUTHKEY_NEW=" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                            DualauthenticationUtils.checkLoginDualauthentication(did, LocalCameraData.getCameraPwd(did));
                        }
                        break;
                    case 200:
                        upDateDataHandler.sendEmptyMessage(0x01);
                        break;
                    case 1:
                        LocalCameraData.UpdataCameraType(did, type);
                        try {
                            saveCameraConnectionMode(did, type);
                        } catch (Exception e) {
                        }
                        break;
                }
                // Both branches post the same list refresh.
                if (LowPowerUtils.isLowPower(did)) {
                    upDateDataHandler.sendEmptyMessage(0x01);
                } else {
                    upDateDataHandler.sendEmptyMessage(0x01);
                }
                // A camera stored as the pending alarm target opens the player as soon as it is
                // online (pppp_status 2). The stored uid is reset to "0" first, so this happens
                // once.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> cameraTitemp = LocalCameraData.listItems.get(i);
                    String camera_Did = (String) cameraTitemp.get("cameraid");
                    if (camera_Did.equalsIgnoreCase(AlarmStartSharedPreferenceUtil.getAlarmDID(mContext))
                            && (Integer) cameraTitemp.get("pppp_status") == 2) {
                        AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                        goPlayActivity(i, 1);
                    }
                }
            }
        });
    }

    /**
     * Queues an AI token request for the camera, run 500 ms later by AiHelper.
     */
    private void getAiDiscernInfo(String sdid, String spwd) {
        LogTools.debug("ai_camera_config", "(API)：get token did=" + sdid);
        AiRequest aiRequest = new AiRequest.Builder()
                .setSurport(true)
                .setUid(sdid)
                .setPwd(spwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken).build();
        AiHelper.apply(aiRequest);
    }

    private void clearAiCache(){
        LogTools.debug("ai_camera_config", "(API)：clear cache");
        AiRequest aiRequest = new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache).build();
        AiHelper.apply(aiRequest);
    }

    /**
     * Decodes on the caller's thread and saves on the pool. Undecodable data is logged and
     * dropped.
     */
    public void setPPPPSnapshotNotify(final String did, byte[] imgBuf, final int imgLen) {
        final Bitmap bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgLen);
        if (bmp == null) {
            LogTools.debug("common","Snapshot：bmp null!!!!!!!!!!!!!! did="+did+", len="+imgLen);
            return;
        }

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapUtils.saveBmpToSDcard(mContext, did, bmp);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Refreshes the push user only when flag is true.
     */
    public void upCameraUserList(String did, String pwd, boolean flag) {
        if (flag) {
            Native_CGI.updateDevicePushUser(did, pwd);
        }
    }

    /**
     * Reads the firmware version saved under the uid in the system_firm preferences, "0" if none.
     * mContext must be an Activity, as it is after onCreate.
     */
    private String getSystemVer(String did) {
        SharedPreferences settings = ((Activity) mContext).getSharedPreferences("system_firm", Activity.MODE_PRIVATE);
        return settings.getString(did, "0");
    }
    
    /**
     * Packs the uid and card id and posts changePushHandler 1001, the same path the online handler
     * uses.
     */
    public void update4GInfo(String did,String ccid){
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("ccid", ccid);
        Message message = changePushHandler.obtainMessage();
        message.what=1001;
        message.obj = bundle;
        message.sendToTarget();
    }
    
    /**
     * Waits 6 seconds on the pool before asking the list fragment to redraw, passing againCount
     * through.
     */
    public void refreshCamera(int againCount) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    ((MenuIndexFragment) fragList.get(1)).updateListStatusView(againCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    
    private void showExitLoginDialog() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), (dialog, which) -> {
                    dialog.dismiss();

                });
        builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), (dialog, which) -> {
                    dialog.cancel();
                });

        builder.create().show();
    }
    
    /**
     * Posts rHandler 13 500 ms after attach, so the advert popup opens once the window exists.
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        Message message = rHandler.obtainMessage();
        message.what=13;
        rHandler.sendMessageDelayed(message,500);
             
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears low-power click state and refreshes the list.
        LocalCameraData.clearLowPowerClickStatus();
        upDateDataHandler.sendEmptyMessage(0x01);
      
            
        // 100 ms later the pending check-laws uids are scanned. The first major whose config
        // status is 1 and that is not a Wi-Fi or 4G low-power device gets the dual-authentication
        // dialog. Earlier Wi-Fi or 4G majors are skipped, though their status is also reset. The
        // list is cleared afterwards either way.
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                List<String> checkLawsUid = DualauthenticationData.getInstance().getCheckLawsUid();
                if (checkLawsUid != null && checkLawsUid.size() > 0 && !isFinishing()) {
                    for (int i = 0; i < checkLawsUid.size(); i++) {
                        String uid2 = checkLawsUid.get(i);
                        String permission = DualauthenticationData.getInstance().getPermission(uid2);

                        if (permission != null && !permission.isEmpty() && permission.equals("camera_major")
                                && DualauthenticationData.getInstance().getCameraConfigStatus(uid2) == 1) {
                            if (mDualAuthenticationTwoDialog != null) {
                                DualauthenticationData.getInstance().putCameraConfigStatus(uid2, 0);
                                boolean equals = LowPowerUtils.isWifiOr4G(uid2);
                                if (!equals) {
                                    if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                                        mDualAuthenticationTwoDialog.showDialog(uid2);
                                    }
                                } else {
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                }
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);
        
        // Shows the result of a voice-add attempt left by another screen: 0 opens the result
        // dialog with the camera name, and 2, 4 and 5 show toasts. The state is then cleared so it
        // shows once.
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int cameraHomeStatus = DualauthenticationData.getInstance().getCameraHomeStatus();
                if (cameraHomeStatus != -1) {
                    if (cameraHomeStatus==0) {
                        VoiceHomeResultDialog dialog=new VoiceHomeResultDialog(IHomeMainActivity.this);
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)){
                            if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)){
                                dialog.showDialog(true,DualauthenticationData.getInstance().getCameraHomeName());
                            }
                        }
                    }else if(cameraHomeStatus==2){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.voicerecog_have_camera_tip),3000);
                    }else if(cameraHomeStatus==4){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.dualauthentication_share_rq3),3000);
                    }else if(cameraHomeStatus==5){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.dual_share_expired),3000);
                    }
                    DualauthenticationData.getInstance().clearCameraHome();
                }
            }
        }, 100);


        // Push data in the intent opens the matching alarm screen. Each extra is removed after use
        // so the next resume does not open it again. Only the first present extra, in the order
        // affair, doorbell, alarm, is handled.
        if(getIntent().getSerializableExtra("affair") != null){
            LogTools.print("IHomeMainActivity"+"do have affair here");
            PushAffair pushAffair = (PushAffair)getIntent().getSerializableExtra("affair");
            getIntent().removeExtra("affair");
            Intent intent = new Intent(this, TakePicDoorBellPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time",pushAffair.getTime());
            intent.putExtra("imgurl",pushAffair.getImgurl());
            intent.putExtra("uid",pushAffair.getUid());
            startActivity(intent);
        }else if(getIntent().getSerializableExtra("doorbell") != null){
            Intent open_intent = new Intent(this, DoorBellAlarmActivity.class);
            open_intent.putExtra("doorbell",getIntent().getSerializableExtra("doorbell"));
            getIntent().removeExtra("doorbell");
            startActivity(open_intent);
        }else if(getIntent().getSerializableExtra("alarm") != null){
            Intent intent = new Intent(this, LockAlarmActivity.class);
            intent.putExtra("alarm",getIntent().getSerializableExtra("alarm"));
            getIntent().removeExtra("alarm");
            startActivity(intent);
        }
        // A stored home choice of "wo" switches to the personal page once and is then cleared.
        String homeChoice = DualauthenticationData.getInstance().getHomeChoice(mContext);
        if (homeChoice!=null&&homeChoice.length()>0&&homeChoice.equals("wo")) {
            ahm_radiogroup.setMineChecked();
            menuUpdateHandler.sendEmptyMessage(202);
            DualauthenticationData.getInstance().clearHomeChoice(mContext);
        }
    }
    /**
     * Tears down in order: receivers and the bind go first, P2P sessions are stopped, then FreeJNI
     * releases the native layer. The static auth key and isNeed are reset so a new instance starts
     * clean.
     */
    @Override
    public void onDestroy() {
        if (mCustomerServiceView != null) {
            mCustomerServiceView.destory();
        }
        unregisterReceiver(mScreenStatusReceiver);
        PushConsoleManager.getInstance().exitPush();
        LogTools.print("生命周期：onDestroy");
        PrivacyManager.getInstance().dismiss();
        SmartHomeUtils.getInstance().destroy();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        LogTools.print("time onde" + System.currentTimeMillis());
        isNeed = false;
        LogTools.e("IHomeMainActivity", "onDestroy");
        ApManager.getInstance().releaseWiFi(mContext);
        SensorDoorData.sensordoorItems.clear();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }
        AiHelper.releaseAi();
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }
        if (mBridgeService != null)
            mBridgeService.unbindSetNull("IHomeMainActivity");
        if (broadcast != null) {
            unregisterReceiver(broadcast);
        }
        DualauthenticationLocalManager.getInstance().msgUnBindService(mContext);
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        stopService(intent);
        stopService(new Intent(mContext, ShakeService.class));
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(this, "isexit", false);
        cleanExternalCache(this);
        SharedFlowData.setSharedPreference3gFlowData(0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0, getApplicationContext());
        ForcedLogoutDialogHelper.L().dissmiss();
        super.onDestroy();
    }

    /**
     * 清除外部缓存
     *
     * @param context
     */
    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
    /**
     * Every camera's P2P session is stopped while LocalCameraData is cleared, before
     * NativeCaller.Free releases the native side.
     */
    private void FreeJNI() {
        LocalCameraData.clearAllData(new ActionCall<String>() {
            @Override
            public void call(String did) {
                DualauthenticationUtils.stopPPPPAuto(did);
            }
        });
        NativeCaller.Free();
    }
    /**
     * 跳转监控播放界面V
     *
     * @param index
     */
    public void goPlayActivity(int index, int isAlarm) {
        Map<String, Object> itemdata = LocalCameraData.listItems.get(index);
        if (itemdata == null) {
            return;
        }
        int status = (Integer) itemdata.get("pppp_status");
        String name = (String) itemdata.get("camera_name");
        String did = (String) itemdata.get("cameraid");
        String user = (String) itemdata.get("camera_user");
        String pwd = (String) itemdata.get("camera_pwd");
        int type = (Integer) itemdata.get("camera_type");
        int typeZoom = (Integer) itemdata.get("camera_type_zoom");
        Intent intent = new Intent(mContext, CameraPlayActivity.class);
        intent.putExtra("camera_name", name);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_user", user);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("isAlarm", isAlarm);
        intent.putExtra("camera_type", type);
        intent.putExtra("enterFlag", "play");
        intent.putExtra("type_zoom", typeZoom);
        intent.putExtra("position", index + "");
        intent.putExtra("pppp_status", status);
        intent.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(intent, 2);
    }

    private void qrToast() {
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update manager sees every result first.
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Result -10 from the scan screen (request 1011) shows the invalid-QR toast.
        if (requestCode == 1011 && resultCode == -10) {
            qrToast();
        } else if (requestCode == 200) {
            // A DID returned with request code 200 is removed from memory and the low-power map,
            // and its P2P is stopped. Deleting the last camera also logs out of the message
            // center.
            if (data != null && data.hasExtra("DID")) {
                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                DualauthenticationUtils.stopPPPPAuto(did);
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) {
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(3);
                }
                if (LocalCameraData.listItems.size() == 0) {      //删除最后一台设备
                    VstCamMsgHelper.l().logout(mContext);
                }
            }
        }
    }

    /**
     * 保存最新升级的版本
     *
     * @param s
     */
    private void saveUpdateVer(String s) {
        // Stores the refused version under ver in the Localver preferences.
        SharedPreferences sp = mContext.getSharedPreferences("Localver", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString("ver", s);
        ed.commit();
    }

    /**
     * 获取以保存的版本
     *
     * @return
     */
    private String getUpdateVer() {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", Context.MODE_PRIVATE);
        return sp.getString("ver", "0");
    }


    /**
     * 取得apk的更新信息
     */
    private void checkUpdateFormJson() {
        VscamApi.L().runGet(Custom.apkupdate, new ApiCallBack() {
            @Override
            public void onResponse(int status, String result) {
                String ver = null, size = null, date = null, url = null, md5 = null, news_cn = null, news_en = null;
                int code = 0;
                try {
                    JSONObject jso = new JSONObject(result);
                    ver = jso.optString("version");
                    date = jso.optString("date");
                    size = jso.optString("type");
                    url = jso.optString("Download");
                    md5 = jso.optString("hash");
                    code = jso.optInt("version_code");
                    news_cn = StringUtils.decodeUnicode(jso.optString("ms_cn"));
                    if (LanguageUtil.isKRLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ko"));
                    }else if (LanguageUtil.isRueeLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ru"));
                    }else if (LanguageUtil.isRueeLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_fr"));
                    }else if (LanguageUtil.isDeLanguage()) {
                        news_en = jso.optString("ms_de");
                    }else if (LanguageUtil.isEsLanguage()) {
                        news_en = jso.optString("ms_es");
                    }
                    else if (LanguageUtil.isHkLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_hk"));
                    }else if (LanguageUtil.isItLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_it"));
                    }else if (LanguageUtil.isJaLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ja"));
                    }else if (LanguageUtil.isTWLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_tw"));
                    }else {
                        news_en = jso.optString("ms_en");
                    }
                    UpDataInfo.AddDate(ver, date, size, url, md5, news_cn, news_en, code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (size != null && size.equals("0")) {
                    downloadurl = url;
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    // Under isLunarSetting the Chinese notes are shown; otherwise the notes picked
                    // for the current language.
                    if (LanguageUtil.isLunarSetting()) {
                        b.putString("tip", news_cn);
                    } else {
                        b.putString("tip", news_en);
                    }
                    msg.setData(b);
                    getHandler.sendMessage(msg);
                } else if (size != null && size.equals("1")) {
                    downloadurl = url;
                    boolean isNeed = CameraForceUpdateTools.judgeAppVersionUpdate(ver, AppUtils.getVersionName(mContext));
                    if (isNeed && mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(4);
                    }
                }
            }

            @Override
            public void onFailure(String mssg) {
            }

        });
    }

    private boolean isSDCardValid() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 下载apk文件
     *
     * @param url
     */
    private void downLoad(final String url) {
        progressDialog.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    fileLength = (int) entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    // Gives up only when there is neither a positive length nor a stream.
                    if (fileLength <= 0 && is == null) {
                        send(3);
                        return;
                    }
                    File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buff = new byte[1024 * 1024];
                    long downloadSize = 0;
                    int readsize = 0;
                    downlaodLength = 0;
                    send(0);
                    while ((readsize = is.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, readsize);
                        downloadSize += readsize;
                        downlaodLength = (int) (downloadSize * 100 / fileLength);
                        send(1);
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                        down();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Closes the dialog and starts installation on the main thread, since the download thread
     * cannot touch views.
     */
    void down() {
        downhandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG).show();
                }
                update();
            }
        });
    }

    /**
     * Launches the package installer for the downloaded file, then finishes this activity whether
     * or not the file was found.
     */
    void update() {
        LogTools.d("IHomeMainActivity", "------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                Uri apkUri =
                        FileProvider.getUriForFile(this, "pnv.pnv2.client.fileProvider", file);//在AndroidManifest中的android:authorities值
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
//7.0以上强制使用FileProvider而不是 file:///这种方式来给别的应用共享我们应用的包
            startActivity(intent);
        } else {
            Toast.makeText(mContext, getResources().getText(R.string.install_fail), Toast.LENGTH_LONG).show();
        }
        this.finish();
    }

    /**
     * Sends a what-only message to downhandler, used for 0, 1 and 3.
     */
    private void send(int id) {
        Message msg = new Message();
        msg.what = id;
        downhandler.sendMessage(msg);
    }


    /**
     * Parses the armsetstatus= value as an integer and posts it to SensorStatusHandler. A
     * non-numeric value throws to the caller.
     */
    public void setSensorStatus(String did, String status) {
        LogTools.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + status + "--did======" + did);
        int armsetstatus = Integer.valueOf(MyStringUtils.spitValue(status, "armsetstatus="));
        Message msg = new Message();
        Bundle bulder = new Bundle();
        bulder.putString("did", did);
        bulder.putInt("isArming", armsetstatus);
        msg.setData(bulder);
        SensorStatusHandler.sendMessage(msg);
    }

    /**
     * Status 5 means armed (1) and 6 disarmed (0); anything else reports -1 and plays nothing.
     * With isPlay set, the sound helper is called and a running sensor alarm is stopped.
     */
    public void changeCameraSensorStatus(String did, int status, boolean isPlay) {
        int isArming = -1;
        if (status == 5) {
            isArming = 1;
            if (isPlay) {
                PlaySound(isArming, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        } else if (status == 6) {
            isArming = 0;
            if (isPlay) {
                PlaySound(isArming, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        }
        Message msg = new Message();
        Bundle bulder = new Bundle();
        bulder.putString("did", did);
        bulder.putInt("isArming", isArming);
        msg.setData(bulder);
        SensorStatusHandler.sendMessage(msg);
    }

    /**
     * Only type 2 selects a sound. Types 0 and 1 call isZh and leave soundid at -1, so the method
     * returns without playing.
     */
    private void PlaySound(int type, int isUnset) {

        int soundid = -1;

        switch (type) {
            case 0:
                isZh();
                break;

            case 1:
                isZh();
                break;
            case 2: // 传感器报警
                soundid = pnv.pnv2.client.R.raw.sensor_alarm;
                break;
        }

        if (soundid == -1) {
            return;
        }

        LinkCameraSound.getInstance().playSound(soundid, isUnset, mContext);
    }

    /**
     * 1 starts the looping alarm only if none is playing: the music volume is saved, raised to the
     * maximum, and the raw alarm is played. 2 restores the saved volume and releases the player,
     * so the next 1 creates a new one.
     */
    public void sensorAlarmSound(int isAlarm) {

        if (isAlarm == 1) {
            if (sensorMediaPlayer == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
                currentVolume = mAudioManager.getStreamVolume(mAudioManager.STREAM_MUSIC);
                //获取最大音量
                int max = mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer = MediaPlayer.create(mContext, pnv.pnv2.client.R.raw.sensor_alarm);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }
        }
        try {
            if (isAlarm == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                try {
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                } finally {
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Walks every stored uid and password pair and requests a snapshot for the rows whose uid
     * equals did.
     */
    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor pwdsCur = dbUtil.getPwdCamera();
        if (pwdsCur != null) {
            while (pwdsCur.moveToNext()) {
                String dids = pwdsCur.getString(0);
                String pass = pwdsCur.getString(1);
                if (did.equals(dids)) {
                    Native_CGI.getDeviceSnapsHot(dids, pass);
                }
            }
        }
        pwdsCur.close();
        dbUtil.close();
    }
    private void takePicture(final Bitmap bmp, final String did) {
        new Thread(){
            @Override
            public void run() {
                savePicToSDcard(bmp,did);
            }
        }.start();
    }


	/**
	 * Synchronized on the activity, so concurrent saves do not interleave their database open and
	 * close. The JPEG, at quality 100, goes to Pnv2/sensorDoor_pic as date_uid.jpg with a
	 * minute-resolution date, so two captures of one uid within a minute share a file name.
	 */
	private synchronized void savePicToSDcard(Bitmap bmp, String uid) {
		FileOutputStream os = null;
		String path = getStrDate();
		try {
			File f = new File(Environment.getExternalStorageDirectory(),
					"Pnv2/sensorDoor_pic");
			if (!f.exists()) {
				f.mkdirs();
			}
			File myCaptureFile = new File(f, path + "_" + uid + ".jpg");
			os = new FileOutputStream(myCaptureFile);

			if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
				os.flush();

				dbUtil.open();
				String strImageType = "picture";
				dbUtil.createSensorPic(uid, myCaptureFile.getAbsolutePath(),
						strImageType, path);
				dbUtil.close();
			}
		} catch (Exception e) {
			LogTools.d("IHomeMainActivity", "exception:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	private String getStrDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH_mm");

		Date curDate = new Date();
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Clears the doorbell callback in BridgeService, then decodes stime bytes of the buffer and
	 * saves the image on a new thread.
	 */
	@Override
	public void getDoorBellData(String did, byte[] imgByte, int stime) {
		BridgeService.setDoorBellToNull();
		Bitmap mBitmap = BitmapFactory.decodeByteArray(imgByte, 0, stime);
		if (mBitmap == null) {
			LogTools.e("IHomeMainActivity", "报警抓图失败!");
		} else {
			takePicture(mBitmap, did);
		}
	}

	public void CallBackGetStatus(String did, String cmd, int msgType) {
		// Only msgType 0x6001 is handled. A reply that spitValueError rejects is ignored.
		if (msgType == 0x6001) {
			if (!MyStringUtils.spitValueError(cmd)) {
				return;
			}
			String pwd = LocalCameraData.getCameraParams(did).getPwd();
			String upnpstatus = MyStringUtils.spitValue(cmd, "upnp_status=");
			String version = MyStringUtils.spitValue(cmd, "sys_ver=");

			String uiVersion = MyStringUtils.spitValue(cmd, "app_version=");

			String dualAuthentication = MyStringUtils.spitValue(cmd, "DualAuthentication");

			// Each key=value field is stored per camera, mostly through saveDeviceInformation
			// under a camera_ key, for other screens to read.
			MySharedPreferenceUtil.saveSystemVer(mContext, did, version);
			MySharedPreferenceUtil.saveUIVer(did, uiVersion);
			MySharedPreferenceUtil.saveDual(did, dualAuthentication);

			String mac = MyStringUtils.spitValue(cmd, "mac=");
			String guard = MyStringUtils.spitValue(cmd, "defense_plan=");
			String reboot = MyStringUtils.spitValue(cmd, "pwd_change_realtime=");

			String echocancellationVer=MyStringUtils.spitValue(cmd, "EchoCancellationVer");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_echocancel_lationVer", echocancellationVer);

			String havaMotor = MyStringUtils.spitValue(cmd, "haveMotor");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemotor", havaMotor);
			String isCryCheck = MyStringUtils.spitValue(cmd,
					"support_cryDetect");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_crycheck", isCryCheck);
			String  havaWifi=MyStringUtils.spitValue(cmd, "haveWifi");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havewifi", havaWifi);
			String  netType=MyStringUtils.spitValue(cmd, "externwifi");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_nettype", netType);
			String havePrivacy = MyStringUtils.spitValue(cmd,
					"support_privacy_pos");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveprivacy", havePrivacy);
			String have_focus = MyStringUtils.spitValue(cmd, "support_focus");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_focus", have_focus);
			String have_alex = MyStringUtils.spitValue(cmd, "support_rtspTls");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_alex", have_alex);
			String have_tf = MyStringUtils.spitValue(cmd, "haveTf");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havetf", have_tf);
			String have_mic = MyStringUtils.spitValue(cmd, "haveMic");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemic", have_mic);
			String have_horn = MyStringUtils.spitValue(cmd, "haveHorn");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehorn", have_horn);
			String led_open = MyStringUtils.spitValue(cmd,
					"support_led_hidden_mode");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_led", led_open);
			String have_h265 = MyStringUtils.spitValue(cmd,
					"support_h264_h265_shift");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveh265", have_h265);
			
			String have_fullcolor_night = MyStringUtils.spitValue(cmd, "support_full_color_night_vision_mode");
			LogTools.debug("common", "h265 did="+did+", support_full_color_night_vision_mode="+have_fullcolor_night);
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_fullnight", have_fullcolor_night);
			
			String have_ptz_guard = MyStringUtils.spitValue(cmd, "support_ptz_guard");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "support_ptz_guard", have_ptz_guard);
			String preset_value = MyStringUtils.spitValue(cmd, "preset_value");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "preset_value", preset_value);
			String watch_preset = MyStringUtils.spitValue(cmd, "watch_preset");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "watch_preset", watch_preset);
			
			String wifi_change = MyStringUtils.spitValue(cmd, "wifi_change_realtime");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_netwifi",wifi_change);
			
			String pixel = MyStringUtils.spitValue(cmd, "pixel");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);
			String issupportpixelshift =  MyStringUtils.spitValue(cmd, "support_pixel_shift");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", issupportpixelshift);
			
			String isbattery_rate = MyStringUtils.spitValue(cmd, "batteryRate=");
			MySharedPreferenceUtil.saveBatteryRate(mContext, did, isbattery_rate);
			
			String isCharge = MyStringUtils.spitValue(cmd, "isCharge=");
			MySharedPreferenceUtil.saveIsCharge(mContext, did, isCharge);
			
			String DvMode = MyStringUtils.spitValue(cmd, "support_mode_switch=");
			MySharedPreferenceUtil.saveDvMode(mContext, did, DvMode);
			
			String MaxZoomMultiple = MyStringUtils.spitValue(cmd, "MaxZoomMultiple");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "MaxZoomMultiple", MaxZoomMultiple);
			String CurZoomMultiple = MyStringUtils.spitValue(cmd, "CurZoomMultiple");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "CurZoomMultiple", CurZoomMultiple);
			UpdateZoomMultipleUtils.getInstance().update(CurZoomMultiple);
			LogTools.debug("刻度测试  main", " cmd=" + CurZoomMultiple);
			
			
			String OemId = MyStringUtils.spitValue(cmd, "oem_id=");
			// Quoted OEM ids are unquoted. For ACEL with pixel shift "1" and pixel "200",
			// upDateDataHandler 14 is posted.
			if(OemId != null && OemId.length() > 0 && OemId.startsWith("\"")){
				OemId = OemId.substring(1, OemId.length()-1);
				if(OemId != null && OemId.toUpperCase().equals("ACEL")){
					if(issupportpixelshift != null && issupportpixelshift.equals("1")){
						if(pixel != null && pixel.equals("200")){
							Message msg = upDateDataHandler.obtainMessage();
							msg.obj = did;
							msg.what = 14;
							msg.sendToTarget();
						}
					}
				}
			}
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_oemid", OemId);
			
			// hardwareTestFunc is a bit mask; each capability is one bit counted from the right
			String hardware = MyStringUtils.spitValue(cmd, "hardwareTestFunc");
			// hardwareTestFunc is read as binary, and single bits are picked by position from the
			// right: length-6, length-3, length-4 and length-10. For "36", binary "100100", laser
			// gets "1", light "1", siren "0"; length-10 is negative, so red-blue throws and is not
			// saved.
			if (!hardware.equals("-1")) {
				try {
					String noBin = Integer.toBinaryString(Integer.valueOf(hardware));
					char shu = noBin.toCharArray()[noBin.toCharArray().length
							- 6];
					String laser = String.valueOf(shu);
					MySharedPreferenceUtil.saveDeviceInformation(mContext, did,
							"camera_havelaser", laser);
				} catch (Exception e) {
				}
			}		
			String hardwareTestFunc = MyStringUtils.spitValue(cmd, "hardwareTestFunc");
			if (!hardwareTestFunc.equals("-1")) {
				try {
					String bin = Integer.toBinaryString(Integer.valueOf(hardwareTestFunc));
					char light = bin.toCharArray()[bin.toCharArray().length
					                               - 3];
					String llight = String.valueOf(light);
					MySharedPreferenceUtil.saveDeviceInformation(mContext, did,
							"camera_havelight", llight);
				} catch (Exception e) {
				}
			}	
			String sirenString = MyStringUtils.spitValue(cmd, "hardwareTestFunc");
			if (!sirenString.equals("-1")) {
				try {
					String newString = Integer.toBinaryString(Integer.valueOf(sirenString));
					char torchlight = newString.toCharArray()[ newString.toCharArray().length
					                                		  - 4];
					String torchlights = String.valueOf(torchlight);
					MySharedPreferenceUtil.saveDeviceInformation(mContext, did,
							"camera_havesiren", torchlights);
				} catch (Exception e) {
				}
			}	
			String havered = MyStringUtils.spitValue(cmd, "hardwareTestFunc");
			if (!havered.equals("-1")) {
				try {
					String redFlag = Integer.toBinaryString(Integer.valueOf(havered));
					char red = redFlag.toCharArray()[redFlag.toCharArray().length
					                                		  - 10];
					String reds = String.valueOf(red);
					LogTools.debug("common", "red blue did="+did+", cameraHaveRedBlue="+reds);
					MySharedPreferenceUtil.saveDeviceInformation(mContext, did,
							"camera_have_redblue", reds);
				} catch (Exception e) {
					LogTools.debug("common", "red blue did="+did+", e="+e);
				}
			}	
			
			String aiStr = MyStringUtils.spitValue(cmd, "support_Face_Recognition");
			LogUtils.i("did-" + did + "-" + aiStr);
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai", aiStr);

			// Only the first AI-capable reply after an online event requests the AI token, because
			// the flag is cleared here and re-armed on the next online event.
			if(null != aiStr && "1".equals(aiStr)) {
				if(AiConfig.preloadAi) {
					AiConfig.preloadAi = false;
					getAiDiscernInfo(did, pwd);
				}
			}

			String ai_human = MyStringUtils.spitValue(cmd, "support_humanDetect");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehuman_detect", ai_human);
			
			String ai_smoke = MyStringUtils.spitValue(cmd, "support_smokeDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_smoke", ai_smoke);
			
			String ai_depart = MyStringUtils.spitValue(cmd, "support_departDetect");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_depart", ai_depart);

			String ai_face = MyStringUtils.spitValue(cmd, "support_faceDetect");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_face", ai_face);

			String ai_human_frame = MyStringUtils.spitValue(cmd, "support_humanoidFrame");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_human_frame", ai_human_frame);

			String ai_voice = MyStringUtils.spitValue(cmd, "support_voiceTypedef");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_voice", ai_voice);

			String ai_area = MyStringUtils.spitValue(cmd, "support_motionArea");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_area", ai_area);

			String dual = MyStringUtils.spitValue(cmd, "DualAuthentication");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "device_dualauthentication_support", dual);
			if(null != dual && "0".equals(dual) && null != aiStr) {
				"1".equals(aiStr);
			}

			String is4G = MyStringUtils.spitValue(cmd, "support_4G_module");
			String powerSaving = MyStringUtils.spitValue(cmd, "support_low_power");
			LogTools.debug("common", "Model：cgi did="+did+", support_low_power="+powerSaving+", support_4G_module="+is4G);
			MySharedPreferenceUtil.saveSupportLowPower(mContext, did, powerSaving);
			// Low-power values 2, 4 and 6 keep the device awake for 10 and mark it DB1-4G; 1, 3
			// and 5 mark it DB1. Each model is written only when it differs.
			if(powerSaving.equals("2")||powerSaving.equals("4")||powerSaving.equals("6")){
				NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
				if(!MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")){
					LogTools.debug("common", "Model：save did="+did+", model=DB1-4G");

					MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, "DB1-4G");
					MySharedPreferenceUtil.saveModel(mContext, did, "DB1-4G");
					DualauthenticationUtils.updateCameraInfoForModel(mContext, did, "DB1-4G", null);
				}
			}else if(powerSaving.equals("1")||powerSaving.equals("3")||powerSaving.equals("5")){
				NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
				if(!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")){
					LogTools.debug("common", "Model：save did="+did+", model=DB1");

					MySharedPreferenceUtil.saveModel(mContext, did, "DB1");
					DualauthenticationUtils.updateCameraInfoForModel(mContext, did, "DB1", null);
				}
			}
			// 4G values 1 to 4 set the model to 4G unless it is already a DB1 variant, then send
			// transfer command 2138 with argument 0.
			if(is4G.equals("1")||is4G.equals("2")||is4G.equals("3")||is4G.equals("4")){
				if(!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
						&&!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")
						&&!MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")){
					LogTools.debug("common", "Model：save did="+did+", model=4G");
					MySharedPreferenceUtil.saveModel(mContext, did, "4G");
				}
				NativeCaller.TransferMessage(did
						, "trans_cmd_string.cgi?cmd=2138"
						+ "&command=" + 0
						+ "&loginuse=admin&loginpas=" + pwd
						+ "&user=admin&pwd=" + pwd, 1);
			}
			
			// The stored reboot value is read back by sendCGi and CallBack_SetSystemParamsResult.
			MySharedPreferenceUtil.saveReboot(mContext, did, reboot);

			LocalCameraData.upDateCameraSystemFrim(did, version);
			if (mac.length() > 2 && mac.startsWith("\"")) {
				mac = mac.substring(1, mac.length() - 1);
			}
			if (version != null) {
				StringUtils.getIsH264(mContext, did, version);
			}

			// Alarm and focus support come from the firmware version and are passed with the MAC
			// and defense plan to DeviceTypeHandler, which writes them on the main thread.
			String type_link = SystemVer.supportAlarm(did, version) ? "1" : "0";
			int type_zoom = SystemVer.isSupportFocus(did, version) ? 1 : 0;
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("did", did);
			data.putString("type_link", type_link);
			data.putInt("type_zoom", type_zoom);
			data.putString("type_denfense", guard);
			data.putString("mac", mac);
			msg.setData(data);
			DeviceTypeHandler.sendMessage(msg);
		}
	}

	public void CallBackGetCameraPam(String did, String cmd,int msgType) {
		IHomeMainHelper.L().CallBackGetCameraPam(mContext, loginDB, dbUtil, did, cmd, msgType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		LogTools.i("IHomeMainActivity", "onItemClick:" + position);

		goPlayActivity(position, 0);
	}

	@Override
	public void CallBackMessage(String did, String sensor_name, int serial_no,
			int sensorid1, int sensorid2, int sensorid3, int sensor_type,
			int template_ptr, int present_id, int id) {

		// A report with id 0 and serial 32 clears all stored sensors of the camera before any new
		// ones are written.
		if (id == 0
				&& serial_no == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		// Id 0x1f (31) schedules updateSensorHandler one second later.
		if (id == 0x1f) {
			Message msg = new Message();
			msg.obj = did;
			updateSensorHandler.sendMessageDelayed(msg, 1000);
		}
		if (serial_no == 0) {
			return;
		}
		// Reports with serial 0, or with all three sensor id bytes 0 or all 0xFF (255), are
		// skipped.
		if ((sensorid1 == 0 && sensorid2 == 0 && sensorid3 == 0)
				|| (sensorid1 == 0xFF && sensorid2 == 0xFF && sensorid3 == 0xFF)) {
			return;
		}


		Message msg = new Message();
		Sensor sensor = new Sensor();
		sensor.setId(id);
		sensor.setBinddevice(did);
		sensor.setName(sensor_name);
		sensor.setStatus(template_ptr);
		sensor.setPresetid(present_id);
		sensor.setType(sensor_type);
		sensor.setSensorid1(sensorid1);
		sensor.setSensorid2(sensorid2);
		sensor.setSensorid3(sensorid3);
		msg.obj = sensor;
		nvssensorHandler.sendMessage(msg);
	}

	/**
	 * Forwards each NVS list entry to upDateDataHandler case 7, which tracks the series through
	 * isEnd.
	 */
	@Override
	public void nvsCameraListback(String nvsid ,String camera_name, int isonlive,
								  String camera_handle, String camera_longSN, String camera_pwd, int isend) {
		Message msg=new Message();
		Bundle data = new Bundle();
		data.putString("nvsid", nvsid);
		data.putString("cameraid", camera_handle);
		data.putString("camera_name", camera_name);
		data.putString("camera_pwd",camera_pwd);
		data.putInt("isEnd", isend);
		msg.setData(data);
		msg.what=7;
		upDateDataHandler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 3000 ms exit. For example, presses at 0 and 2000 ms exit;
			// presses at 0 and 4000 ms show the toast twice.
			if ((System.currentTimeMillis() - firstime) > 3000) {
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				return true;
			} else {
				ToastUtils.clearToast();
				MySharedPreferenceUtil.putBoolean(this, "isexit", false);
				BaseApplication.getInstance().exit0();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * The personal-page red dot follows the unread count only while another page is showing; the
     * page itself clears it on entry.
     */
    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {
        @Override
        public void showMenuWoRedNum(int num) {
            if (am_viewpager.getCurrentItem()!= 2) {
                if (num <=0)
                showMenuWoRedPoint(false);
                else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            MenuIndexFragment fragment = (MenuIndexFragment)fragList.get(1);
            fragment.updateListViewMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Databases and the user id are set up before getCameraList, and the list thread is
        // started before the service bind, so either can finish first; see mConn.
        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        BaseApplication.getInstance().addActivity(this);
        LogTools.jniLog(Custom.showJni);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen size is stored in shared constants for other screens.
        Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
        Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
        LocaleUtils.initLan(this);
        setContentView(pnv.pnv2.client.R.layout.activity_homemain);
        mContext = this;
        hasCheckDualauthentication = false;
        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        mWifiUtils = new WifiUtils(mContext);
        LogTools.debug("common","Lowpower：init low server (home create)");
        DualauthenticationUtils.initLowServer();
        LoginData.LOGIN_SUCESS_USERID = userid;
        RemoteBp.smartInit(ReflectionBn.class.getPackage().getName()+"."+ReflectionBn.class.getSimpleName(), new RemoteBn());
        // isexit stays true while this screen lives; onDestroy and the back-key exit set it false.
        MySharedPreferenceUtil.putBoolean(this, "isexit", true);
        dbUtil = new DatabaseUtil(getApplicationContext());
        actDB = new ACTOneByOneDB(getApplicationContext());
        loginDB = new LoginTokenDB(getApplicationContext());
        MenuIndexFragment.setupdateInterface(this);

        IHomeMainHelper.L().getDBName(this,loginDB,dbUtil,actDB);
        // 注册
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"),Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
            }
        }

        getCameraList();

        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        mContext.bindService(intent, mConn, BIND_AUTO_CREATE);
        DualauthenticationLocalManager.getInstance().msgBindService(mContext);
        AiHelper.initAi();
        setDataVib();
        initViews();
        initValues();
        initListener();
        MqttUtil.checkUpdate(this);
        SmartHomeUtils.getInstance().reInit(this);

        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // 如果连上设备热点（IPC开头），则不再监听网络变化
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        // Network change listening is turned off when there is no connection, or when the Wi-Fi
        // SSID starts with IPC, and turned on for any other connection.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == conn.TYPE_WIFI) {
                String name = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
                if (name.startsWith("IPC")) {// 不监听网络变化
                    NetWorkChangeBroadcastReceiver.setNetAble(false);
                } else {// 监听网络变化
                    NetWorkChangeBroadcastReceiver.setNetAble(true);
                }
            } else { // 监听网络变化
                NetWorkChangeBroadcastReceiver.setNetAble(true);
            }
        } else {
            // 没有网络，不再监听网络变化
            NetWorkChangeBroadcastReceiver.setNetAble(false);
        }
        PresetImDataRepository.getInstace(this);
        EncryptionPwdUtils.getINSTANCE(this);
        // 清除ai缓存
        clearAiCache();
        ApManager.getInstance().startScanWiFi(mContext,this);
        // When reqPermission for storage returns false, the customer-service view is shown on the
        // main thread.
        if (reqPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        } else {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mCustomerServiceView = new CustomerServiceView(IHomeMainActivity.this);
                    mCustomerServiceView.show();
                    mCustomerServiceView.setClick(new CustomerServiceView.ClickActionListenner() {
                        @Override
                        public void askForHelp() {
                            String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            VstcMeiqiaManager.getInstance().enterOnlineService(mContext, userid);
                        }
                    });
                }
            });

        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Registers the Wi-Fi receiver for scan, signal, state, supplicant and connectivity actions,
     * or unregisters it. Any exception, such as unregistering twice, is swallowed.
     */
    public void wifiReceiverOp(boolean isRegister) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver();
            }
            if (isRegister) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(wifiReceiver, filter,Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(wifiReceiver, filter);
                }
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void ation() {
        // Same download start as the update button: reuse the dialog if one exists, otherwise
        // create it and call downLoad.
        if (isSDCardValid()) {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                try {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setTitle(getResources().getText(R.string.downloading));
                    progressDialog.setMessage(getResources().getText(R.string.downwait));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    downLoad(downloadurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        ihmtb_add_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.ihmtb_add_iv);
        ihmtb_rotate_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.ihmtb_rotate_iv);
        ahm_toolbar_linear = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.ahm_toolbar_linear);
        am_viewpager = (NoScrollViewPager) findViewById(pnv.pnv2.client.R.id.am_viewpager);
        ahm_radiogroup = (IndexBottomView) findViewById(pnv.pnv2.client.R.id.ahm_radiogroup);
    }

    /**
     * Builds the three pages in the fixed fragList order. The offscreen limit of 2 keeps all three
     * fragments alive, so the index casts elsewhere find live instances. The openMsg extra opens
     * the messages page and refreshes messages after 2 seconds; otherwise the camera list opens.
     */
    private void initValues() {
        registSreenStatusReceiver();

        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

        fragList.clear();
        fragList.add(new MessAgeFragment());
        fragList.add(new MenuIndexFragment(null, this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2)).setMenuWoRedTipCallBack(new menuWoRedTipCallBack());

        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        am_viewpager.setOffscreenPageLimit(2);
        if (getIntent().getBooleanExtra("openMsg",false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            },2000);
        }else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        // 关闭页面切换动画
        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        // A scroll duration of 0 makes page switches instant.
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(am_viewpager);

        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
        // Deferred checks run on the main thread after 3 and 10 seconds.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AutoAddBmwManager.init().check(mContext);
            }
        },3000);

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OpenCloudHelper.l().check(mContext);
            }
        },10000);
    }

    private void initListener() {
        ihmtb_add_iv.setOnClickListener(this);
        ihmtb_rotate_iv.setOnClickListener(this);
        // Each bottom-bar tap maps to a menuUpdateHandler code: 200 messages, 201 home, 202
        // personal page.
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {//消息
                menuUpdateHandler.sendEmptyMessage(200);
                VstCamMsgHelper.l().refrashMsg(mContext);
            }

            @Override
            public void onHomeClick() {//首页
                menuUpdateHandler.sendEmptyMessage(201);
            }

            @Override
            public void onMineClick() {//我
                menuUpdateHandler.sendEmptyMessage(202);
            }
        });

        // The dialog used by onResume for majors. Its back choice only closes it.
        mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_OPEN_LAWSPWD, new DualAuthenticationTwoDialog.onSelectListennner() {
            @Override
            public void onFinsh(int position, String pwd) {
                if (position==DualAuthenticationTwoDialog.BACK){
                    mDualAuthenticationTwoDialog.cancelDialog();
                }
            }
        });
    }


    /**
     * dismissDB also sends the red-point broadcast to the message fragment.
     */
    public void showRedPoint(boolean isRedPoint, boolean dismissDB) {
        if (dismissDB){
            sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(isRedPoint);
    }

    /**
     * Counts 0 and 1 hide the rotate button; any larger count shows it.
     */
    private void setAddOrLayoutButton(int position) {

        switch (position) {
            case 0:
            case 1:
                ihmtb_rotate_iv.setVisibility(View.GONE);
                LogTools.d("indexRotate", "4829--GONE");
                break;
            default:
                ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                LogTools.d("indexRotate", "4832--VISIBLE");
                break;

        }
    }


    @Override
    public void reqSuccess(String key) {
        // After camera permission is granted, the scan screen opens unless Utils.getTopApp returns
        // true.
        if (key != null) {
            if (key.equals(Manifest.permission.CAMERA)) {
                if (!Utils.getTopApp(BaseApplication.getContext())) {
                    LogTools.debug("camera_config", "reqSuccess");
                    Intent intent = new Intent(mContext, ScanAddActivity.class);
                    intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 1011);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case pnv.pnv2.client.R.id.dig_add_iv:
            case pnv.pnv2.client.R.id.ihmtb_add_iv:
                // The scan screen opens only when reqPermission returns false.
                if (reqPermission(Manifest.permission.CAMERA)) {
                } else {
                    Intent intent = new Intent(mContext, ScanAddActivity.class);
                    intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                    startActivityForResult(intent, 1011);
                }
                break;
            case pnv.pnv2.client.R.id.ihmtb_rotate_iv:
                // The four-view screen needs at least one camera and at least one online camera
                // (status 2); otherwise a toast explains why it does not open.
                statusList.clear();
                int size = LocalCameraData.listItems.size();
                if (size == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                    break;
                }
                for (int i = 0; i < size; i++) {
                    Map<String, Object> listItem = LocalCameraData.listItems.get(i);
                    int status = (Integer) listItem.get("pppp_status");
                    String uid = (String) listItem.get("cameraid");
                    // 2 表示在线
                    if (status == 2) {
                        statusList.add(uid);
                    }
                }
                LogTools.debug("common", "rotate on line statusList.size()=" + statusList.size());
                if (statusList.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                    break;
                }
                Intent intent = new Intent(mContext, IFourPlayActivity.class);
                intent.putExtra("enteractivity", "maintofour");
                startActivity(intent);
                break;


            case pnv.pnv2.client.R.id.know:
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);

                break;
            case pnv.pnv2.client.R.id.show_updateinfo:
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(pnv.pnv2.client.R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(pnv.pnv2.client.R.drawable.hide_updateinfo);
                }
                break;
            case pnv.pnv2.client.R.id.updatebutton:
                if (isSDCardValid()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        try {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(getResources().getText(R.string.downloading));
                            progressDialog.setMessage(getResources().getText(R.string.downwait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }


    /**
     * Returns the SSID without quotes. When Wi-Fi is not connected, Wi-Fi is switched on and "" is
     * returned.
     */
    public String getCurrentSSID() {
        WifiAdmin localWifiAdmin = new WifiAdmin(mContext);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(mContext)) {
            currentSSID = localWifiAdmin.getWifiInfo().getSSID();
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            LogTools.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return currentSSID;
    }

    private void setDataVib() {
        currentLocatViewId = 0;
    }

    @Override
    public void ZigbeeCallback(String str, String str2, String str3, String str4, String result) {
        // Only str2 "2" replies are stored, and only when the count differs from the stored rows.
        // str3 "7" with str4 "0" first deletes that camera's rows.
        if (str2.equals("2")) {
            try {
                JSONArray j1 = new JSONArray(result);
                Cursor c = dbUtil.findRZIZIGBEEDev(str);
                int count = c.getCount();
                c.close();
                if (j1.length() != count) {
                    if (str3.equals("7") && str4.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(str);
                    }

                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject j2 = j1.getJSONObject(i);
                        String cmd = j2.getString("cmd");
                        // Each cmd is split on spaces: tokens 0 to 7 are joined into the command
                        // and tokens 8 and 9 form the code. "01 02 03 04 05 06 07 08 AA BB" gives
                        // "0102030405060708" and "AA BB". Fewer than 10 tokens throws, and the
                        // catch ends the loop.
                        String[] c2 = cmd.split(" ");
                        cmd = c2[0] + c2[1] + c2[2] + c2[3] + c2[4] + c2[5] + c2[6] + c2[7];
                        String sdk_code = c2[8] + " " + c2[9];
                        String data_type_name = j2.getString("name");
                        dbUtil.insertRZIZIGBEEData(str, str2, cmd, sdk_code, data_type_name, "admin");

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                            mif.updateListViewMode();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once with a 30-second timeout and shown only while the activity is not finishing.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30000L, IHomeMainActivity.this);
        }
        if(!isFinishing()){
            cProgressDialog.show();
        }
    }

    /**
     * Nulling the field lets startProgressDialog build a fresh dialog next time.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    public void CallBack_DatetimeParams(String did, int timeZone, int timeSec,
                                        int time_diff, String daylight_model) {
        IHomeMainHelper.L().CallBack_DatetimeParams(did, timeZone, timeSec, time_diff, daylight_model);
    }

    private void showMenuWoRedPoint(boolean flag) {
        ahm_radiogroup.shwoMineRedPoint(flag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalCameraData.clearLowPowerClickStatus();
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    public void showWoRedPoint(boolean flag) {
        ahm_radiogroup.shwoMineRedPoint(flag);
    }

    public void changetCameraLowbatStatus(String did,
                                          String name,
                                          int iLowbat,
                                          int doorbell,
                                          int unReadMsgCounts,
                                          int doorbellXmAlarmEnable,
                                          int pirAlarmTime,
                                          int pirIntervalTime,
                                          int doorbellChannel,
                                          int channel,
                                          int sdCmd,
                                          boolean h264) {
    }

    public void CallBackDoorStatusMessage(String did, String status, int Channel, int Sdcard, int doorbellStatus,
                                          int flag,

                                          int AlarmTime, int cStatus, int pullCmd, int hattery, int pir_state) {

    }

    /**
     * Shows the stored update offer when auto update is enabled and nothing is stored under that
     * version's key.
     */
    public void checkUpdate() {
        String update_str = SPUtils.get("app_update", "");
        LogUtils.i("app_update---" + update_str);
        try {
            if (!TextUtils.isEmpty(update_str) && Custom.isAppAutoUpdata) {
                AppUpdateBean appUpdateBean = JSON.parseObject(update_str, AppUpdateBean.class);
                String ignore = SPUtils.get(appUpdateBean.getVersion(), "");
                if (TextUtils.isEmpty(ignore)) {
                    UpdateManager.getInstance().showDialog(IHomeMainActivity.this, appUpdateBean);
                }
            }
        } catch (Exception error) {

        }
    }

    ///////权限 定位权限提升
    public void getLocatoinPermisssion() {
        // Both branches do the same thing. With location off, a dialog offers the location
        // settings; otherwise fine location is requested, and only when reqPermission returns
        // false is the list fragment told permission is available.
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifi = wifiInfo.getSSID().toString().replace("\"", "");
            if (wifi == null || StringUtils.isEmpty(wifi) || wifi.equals("<unknown ssid>")) {
                if (!isLocationEnabled()) {
                    WifiSetDialog dlg = new WifiSetDialog(IHomeMainActivity.this);
                    dlg.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int id) {
                            if (id == 1) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    dlg.showDialog();
                } else {
                    boolean noLocal = reqPermission("android.permission.ACCESS_FINE_LOCATION");
                    if (noLocal) {
                        return;
                    }
                    MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                    mif.onGetLocationPermissionResult();
                }
            } else {
                if (!isLocationEnabled()) {
                    WifiSetDialog dlg = new WifiSetDialog(IHomeMainActivity.this);
                    dlg.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int id) {
                            if (id == 1) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    dlg.showDialog();
                } else {
                    boolean noLocal = reqPermission("android.permission.ACCESS_FINE_LOCATION");
                    if (noLocal) {
                        return;
                    }
                    MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                    mif.onGetLocationPermissionResult();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From KitKat the location mode setting decides, and a missing setting counts as off. Earlier
     * versions check the allowed-providers list.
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

    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * Dispatches on camera_option: 0xFFFF (missing) is ignored. 10, 11 and 9 handle token refresh,
     * post-add refresh and voice setup. 2, 5, 1 and -1 edit, re-key, add and AP-add a camera and
     * need a cameraid.
     */
    class CameraInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent paramIntent) {
            int option = paramIntent.getIntExtra("camera_option", 0xffff);
            if (option == 0xffff) {
                return;
            }
            // A new auth key reconnects dual-authentication cameras and re-runs the server
            // comparison.
            if (option == 10) {
                // AUTH_KEY
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                authenticationConnectHandler.sendEmptyMessage(0);
                getDeviceListAgain(loginResultNew, userid);
                return;
            } else if (option == 11) {
                // ADD_CAMERA_REFRESH
                String did = paramIntent.getStringExtra("cameraid");
                String pwd = paramIntent.getStringExtra("camera_pwd");
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                LogTools.debug("common", "add camera：--->server ADD_CAMERA_REFRESH did=" + did + ", wifiSwitch=" + wifiSwitch);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                int cameraCount = LocalCameraData.listItems.size();
                if (cameraCount == 0 || cameraCount == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }
                // Voice Wi-Fi states 1 and 4 refresh the list after 6 seconds; otherwise every
                // camera is asked for system params 13.
                if (wifiSwitch == 1 || wifiSwitch == 4) {
                    refreshCamera(1);
                } else {
                    for (int i = 0; i < cameraCount; i++) {
                        String d = (String) LocalCameraData.listItems.get(i).get("cameraid");
                        if (d != null && !d.isEmpty()) {
                            NativeCaller.PPPPGetSystemParams(d, 13);
                        }
                    }
                }
            } else if (option == 9) {
                // VOICE_FRESH
                ArrayList<String> arraylist = paramIntent.getStringArrayListExtra("voice_did_resume");
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                LogTools.debug("common", "voice freash：AP有路由 WIFI设置 didResume=" + arraylist + ", wifiSwitch=" + wifiSwitch);
                if (wifiSwitch == 1) {
                    LogTools.debug("common", "voice freash：AP有路由");
                    // AP有路由
                    DualauthenticationUtils.lowpower_reLowPower_reConnect();
                } else if (wifiSwitch == 2) {
                    // WIFI设置
                    int ap_wifi = paramIntent.getIntExtra("voice_ap_wifi", 0);
                    LogTools.debug("common", "voice freash：---WIFI设置--- ap_wifi=" + ap_wifi);
                    // After a low-power AP setup, each returned uid is mapped with its stored
                    // password before reconnecting.
                    if (ap_wifi == 1) {
                        // 添加低功耗后，先添加Uid Map
                        if (arraylist != null) {
                            for (int i = 0; i < arraylist.size(); i++) {
                                String did = arraylist.get(i);
                                String pwd = LocalCameraData.getCameraPwd(did);
                                VuidCheckUidUtils.L().addUidMap(did, pwd, "", 0L, 10);
                            }
                        }
                        DualauthenticationUtils.lowpower_reLowPower_reConnect();
                    }

                    if (DualauthenticationUtils.netAp(mContext)) {
                        VoiceDefine.VOICE_SET_WIFI = true;
                        LogTools.debug("common", "voice freash：WIFI设置 VoiceDefine.VOICE_SET_WIFI=" + VoiceDefine.VOICE_SET_WIFI);
                    }
                }
                refreshCamera(5);
            }
            String name = paramIntent.getStringExtra("camera_name");
            String did = paramIntent.getStringExtra("cameraid");
            String pwd = paramIntent.getStringExtra("camera_pwd");

            // Options 11 and 9 also reach this point; without a cameraid the method ends here.
            if (did == null) {
                return;
            }
            if (option == 2) {
                // UPDATE_CAMERA
                String camera_push2 = paramIntent.getStringExtra("camera_push2");
                String old_id = paramIntent.getStringExtra("camera_old_id");
                boolean isPwdSuessce = paramIntent.getBooleanExtra("isPwdSuessce", false);
                String oldPwd = isPwdSuessce ? paramIntent.getStringExtra("oldpwd") : null;
                // Local changes are applied only if the database update succeeds, and memory only
                // if that succeeds. P2P restarts on a new thread, and the rename goes to the
                // server unless modify_device_type is 1.
                if (IHomeMainHelper.L().UpdataCamera2db(dbUtil, old_id, name, did, "admin", pwd, "0", camera_push2, "-1")) {
                    if (LocalCameraData.UpdateCamera(old_id, name, did, "admin", pwd)) {
                        // update db update listCameras layout notify
                        if (mRefreshDevice != null) {
                            mRefreshDevice.refreshStatus(92);
                        }
                        Thread Thr = new Thread() {
                            public void run() {
                                DualauthenticationUtils.stopPPPPAuto(did);
                                LogTools.debug("common", "start/stop ppp：edit camera (start) did=" + did);
                                startPPPP(did, "admin", pwd);
                                loginDB.open();
                                loginDB.insertNoInspectDid(did, 0);
                                loginDB.close();
                                LocalCameraData.updateCameraInfo(did, name, pwd);
                            }
                        };
                        Thr.start();
                        if (paramIntent.getIntExtra("modify_device_type", 0) != 1) {
                            Thr = new Thread() {
                                public void run() {
                                    userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                    String rParams = ParamsForm.getModifyDeviceParams(
                                            LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", did, "name",
                                            name);
                                    LogTools.debug("common", "edit camera：--->server did=" + did);
                                    VscamApi.L().runPost("https://api.camera-service.example/device/update",
                                            rParams,  new ApiCallBack() {
                                                @Override
                                                public void onFailure(String msg) {
                                                    LogTools.debug("common", "edit camera：--->server onFailure msg=" + msg);
                                                    AddCameraResult.sendEmptyMessage(6);
                                                }
                                                @Override
                                                public void onResponse(int code, String json) {
                                                    LogTools.debug("common", "edit camera：--->server onResponse code=" + code + ", json=" + json);
                                                    // 200 hands over to TextHandler 2, which
                                                    // re-registers the push user and restarts P2P a
                                                    // second later.
                                                    if (code == 200) {
                                                        final Message msg1 = TextHandler.obtainMessage();
                                                        Bundle b1 = new Bundle();
                                                        b1.putString("did", did);
                                                        b1.putString("pwd", pwd);
                                                        b1.putString("user", "admin");
                                                        if (isPwdSuessce) {
                                                            b1.putString("oldPwd", oldPwd);
                                                        }
                                                        msg1.obj = b1;
                                                        msg1.what = 2;
                                                        msg1.sendToTarget();
                                                    } else {
                                                        // A non-200 shows the timeout toast, and the
                                                        // rHandler message (what 0) falls into its default
                                                        // branch, which shows the toast again.
                                                        AddCameraResult.sendEmptyMessage(6);
                                                        final Message msg2 = rHandler.obtainMessage();
                                                        Bundle b2 = new Bundle();
                                                        b2.putInt("code", code);
                                                        b2.putString("json", json);
                                                        msg2.setData(b2);
                                                        msg2.sendToTarget();
                                                    }
                                                }
                                            });
                                }
                            };
                            Thr.start();
                        }
                    }
                }
            } else if (option == 5) {
                // Clears the saved password key and security password, rewrites the camera with
                // push "2", and restarts P2P with the new password.
                MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, did, "save_device_pwd_key");

                DualauthenticationData.getInstance().putSecurityPwdTodb(did, "");

                IHomeMainHelper.L().UpdataCamera2db(dbUtil, did, name, did, "admin", pwd, "0", "2", "-1");
                LocalCameraData.UpdateCamera(did, name, did, "admin", pwd);

                LocalCameraData.updateCameraInfo(did, name, pwd);

                LogTools.debug("common", "change camera：--->local db did=" + did + ", name=" + name + ", user=admin");

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(94);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        LogTools.debug("common", "start/stop ppp：change camera (start) did=" + did);
                        startPPPP(did, "admin", pwd);
                        loginDB.open();
                        loginDB.insertNoInspectDid(did, 0);
                        loginDB.close();
                    }
                }).start();
            } else if (option == 1) {
                // ADD_CAMERA
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(did, date);
                isAddNewCamera = true;
                String user = "admin";
                String permission = paramIntent.getStringExtra("camera_permission");//主次设备
                paramIntent.getIntExtra("camera_dualauthentication_status", -1);
                LocalCameraData.newAddCamera(BaseApplication.getContext(), did);
                LocalCameraData.newAddCamera(name, did, user, pwd);
                DualauthenticationData.getInstance().putPermissionToLocal(did, permission);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                LogTools.debug("common", "add camera：--->local db did=" + did + ", name=" + name + ", user=admin, permission=" + permission);
                IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", "0", "-1");
                DualauthenticationData.getInstance().putPermissionTodb(did, permission);//添加权限到数据库中
                // A major whose setup finished (config status 1) is queued for the onResume
                // dual-authentication dialog.
                if (!TextUtils.isEmpty(permission) && permission.equals("camera_major")) {
                    if (DualauthenticationData.getInstance().getCameraConfigStatus(did) == 1) {//摄像机配置成功之后，才添加uid到数据库中
                        DualauthenticationData.getInstance().addCheckLawsUid(did);
                    }
                }
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                tags.add(did);
                int cameraCount = LocalCameraData.listItems.size();
                // Alarm cameras get a second database insert with type "1".
                if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
                    String type = "1";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                MyDBUtils.getDbUtils(mContext).addUid(mContext, did);
                Thread Thr = new Thread() {
                    public void run() {
                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        String model = MySharedPreferenceUtil.getModel(mContext, did);
                        String pwd1 = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "save_device_new_pwd_key", "");
                        // The security password is derived from the camera password and the saved
                        // new-password value, and is sent with the add request.
                        String securityPwd = NativeCaller.DeviceEncryptStr(pwd, pwd1);

                        String rParams = ParamsForm.getAddDeviceParams(
                                LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                did, pwd, "0", model);
                        // Majors and minors use the dual form with an empty password field and the
                        // password passed separately; general cameras use the common form.
                        if (!TextUtils.isEmpty(permission) && permission.equals("camera_major")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, "", "0", userid, model, pwd, securityPwd);
                        } else if (!TextUtils.isEmpty(permission) && permission.equals("camera_minor")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, "", "0", userid, model, pwd, securityPwd);
                        } else {
                            rParams = ParamsForm.getAddV2DeviceParamsCommon(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, pwd, "0", userid, model, securityPwd);
                        }
                        LogTools.debug("common", "add camera：--->server did=" + did);
                        VscamApi.L().runPost("https://api.camera-service.example/device/v2/add",
                                rParams,  new ApiCallBack() {
                                    @Override
                                    public void onFailure(String msg) {
                                        LogTools.debug("common", "add camera：--->server onFailure msg=" + msg);
                                        // Minors never show the failure toast, whether the request
                                        // fails or returns an unexpected code.
                                        if (TextUtils.isEmpty(permission) || !permission.equals("camera_minor")) {
                                            AddCameraResult.sendEmptyMessage(6);
                                        }
                                    }
                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                                        switch (code) {
                                            case 200://成功
                                                AddCameraResult.sendEmptyMessage(0);
                                                String device_mark;
                                                String at;
                                                try {
                                                    JSONObject object = new JSONObject(json);
                                                    device_mark = object.optString("device_mark");
                                                    at = object.optString("activation_time");//云绑定激活时间字符串
                                                    MySharedPreferenceUtil.saveActivationTime(mContext, did, at);
                                                    userid = MySharedPreferenceUtil.getString(mContext, "userid", "");//key取值应该与save的key值一致

                                                    // Saving the returned mark means a later login
                                                    // reporting the same mark does not trigger
                                                    // getDeviceListAgain.
                                                    MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, device_mark);//保存device_mark到sp中。
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                LogTools.debug("common", "add camera：--->db (securityPwd) onResponse uid=" + did);
                                                DualauthenticationData.getInstance().putSecurityPwdTodb(did, securityPwd);//添加安全码到数据库

                                                Thread Thr = new Thread() {
                                                    public void run() {
                                                        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
                                                    }
                                                };
                                                Thr.start();
                                                break;
                                            case 401://异地登录
                                            {
                                                try {
                                                    JSONObject jObject = new JSONObject(json);
                                                    String client_name = jObject.getString("client_name");
                                                    String last_time = jObject.getString("last_time");
                                                    LogTools.d("IHomeMainActivityforce", "last_time:" + last_time);
                                                    if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {//判断activity是否存活
                                                        ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            case 403:
                                                break;
                                            default:
                                                if (TextUtils.isEmpty(permission) || !permission.equals("camera_minor")) {
                                                    AddCameraResult.sendEmptyMessage(6);
                                                }
                                                break;
                                        }
                                    }
                                });
                    }
                };
                Thr.start();
                // camera_state 2 means the camera is already connected: P2P starts and the online
                // path runs at once through threadNotifyPPPMsg(did, 0, 2). Otherwise P2P is fully
                // restarted.
                if (paramIntent.getIntExtra("camera_state", 0) == 2) {
                    LogTools.debug("common", "start/stop ppp：(start) did=" + did);
                    startPPPP(did, user, pwd);
                    threadNotifyPPPMsg(did, 0, 2);
                } else {
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
                    DualauthenticationUtils.restartPPPPAll(mContext, did, pwd);
                }
                cameraCount = LocalCameraData.listItems.size();
                if (cameraCount == 0 || cameraCount == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < cameraCount; i++) {
                    String d = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (d != null && !d.isEmpty()) {
                        NativeCaller.PPPPGetSystemParams(d, 13);
                    }
                }
            } else if (option == -1) {
                // AP
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                LogTools.debug("common", "update camera：AP模式 添加 wifiSwitch=" + wifiSwitch);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(did, date);
                String user = "admin";
                String permission = paramIntent.getStringExtra("camera_permission");
                paramIntent.getIntExtra("camera_dualauthentication_status", -1);
                LogTools.debug("common", "update camera：--->local db did=" + did + ", name=" + name + ", user=admin, permission=" + permission);

                isAddNewCamera = true;

                LocalCameraData.newAddCamera(BaseApplication.getContext(), did);
                LocalCameraData.newAddCamera(name, did, user, pwd);
                DualauthenticationData.getInstance().putPermissionToLocal(did, permission);//添加到本地

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                tags.add(did);
                if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
                    String type = "1";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                } else {
                    String type = "0";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                }
                DualauthenticationData.getInstance().putPermissionTodb(did, permission);//添加权限到数据库中
                LogTools.debug("common", "update camera：AP无路由");
                DualauthenticationUtils.lowpower_reLowPower_reConnect();
                if (!LowPowerUtils.isLowPower(did)) {
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
                    DualauthenticationUtils.restartPPPPAll(mContext, did, pwd);
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                refreshCamera(1);
            }
        }
    }

	/**
	 * Handles camera deletion and device address updates.
	 */
	public class MyDelBroadReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("com.setting.del")) {

				final String backDid = intent.getStringExtra("DID");
				
				// The push user is refreshed with the password before delCamera removes the camera
				// from memory.
				Native_CGI.updateDevicePushUser(backDid, LocalCameraData
						.getCameraParams(backDid).getPwd());
				
				if(tags.contains(backDid)){
					tags.remove(backDid);
				}
				
				// Notify the handler about the removed device after a short delay
				new Thread(){
					@Override
					public void run() {

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message message = stopppppHandler.obtainMessage();
						message.what = 1;
						message.obj = backDid;
						message.sendToTarget();
					}
				}.start();
				LocalCameraData.delCamera(backDid);
				
				int count = LocalCameraData.listItems.size();

				LogTools.d("IHomeMainActivity", "onActivityResult -- count:"
						+ count);

				MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);
				if (count == 0 || count == 1) {
					ihmtb_rotate_iv.setVisibility(View.GONE);
					LogTools.d("IHomeMainActivityindexRotate", "2229--GONE");
				} else {
					ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					LogTools.d("IHomeMainActivityindexRotate", "2232--VISIBLE");
				}
				
				if(mRefreshDevice != null){
					mRefreshDevice.refreshStatus(91);
					mRefreshDevice.refreshStatus(100);
				}
				
				// The remaining cameras are asked for system params 13, and getFirstUid recomputes
				// the firstUID flag.
				for (int i = 0; i < count; i++) {
					String did = (String) LocalCameraData.listItems.get(i).get(
							"cameraid");
					NativeCaller.PPPPGetSystemParams(did, 13);
				}
				
				getFirstUid();
			} else if (action.equals("device.update.ip.port")) {
				
				// An address or port change only makes the list fragment reload its device list.
				MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
				mif.updateDeviceList();
			}
		}
	}
}
