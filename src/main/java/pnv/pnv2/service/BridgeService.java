/*
 * Sits between the native camera library and the app's screens. onCreate registers the service
 * with NativeCaller as its callback context, and events then arrive through the public callback
 * methods: MessageNotify, VideoData, CallBackTransCMDString and the many CallBack_* methods. Each
 * of these fans the data out to whichever listeners are currently registered. Screens reach the
 * service through ControllerBinder and register themselves with setters or get*Params calls, which
 * store them in instance fields; many other listeners sit in static fields set by static setters,
 * so they are kept apart from any single service instance. Alongside the routing, the service
 * keeps its own state (per-camera HEVC decoders, a parsed key/value map, low-power device status,
 * the alarm-snapshot flag and the DownLoadService binding) and drives alarm notifications, overlay
 * error dialogs and account sign-out.
 */
package pnv.pnv2.service;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.ricky.HardDecode.DecodeHevcFrame;
import java.util.HashMap;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.ATwoDimensionCodeScanActivity;
import pnv.pnv2.activity.CDeviceWeakPwdSettingActivity;
import pnv.pnv2.activity.CFirmWareUpgradeActivity;
import pnv.pnv2.activity.EnvironmentDetailsActivity;
import pnv.pnv2.activity.IFourPlayActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.ISDVideoPlayActivity;
import pnv.pnv2.activity.ISceneModeActivity;
import pnv.pnv2.activity.ITFPlayActivity;
import pnv.pnv2.activity.SAlarmSettingActivity;
import pnv.pnv2.activity.SCameraSettingMainActivity;
import pnv.pnv2.activity.SFirmWareUpgradeActivity;
import pnv.pnv2.activity.SStorageSettingActivity;
import pnv.pnv2.activity.STimingDefenseActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.client.camerset.OneUpgradeFirmwareActivity;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.ai.able.AiCallBack;
import pnv.pnv2.mk.cameraplay.model.PushPlayModel;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationCallBack;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.net.common.NewApi;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.ErrResultAllInterface;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.utilss.RingtonePlayUtil;
import pnv.pnv2.utilss.RingtoneUtil;
import pnv.pnv2.utilss.SettingData;
import pnv.pnv2.utilss.StopPlayBroadcast;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import com.common.data.LoginData;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import pnv.pnv2.push.BabyAlarmActivity;
import android.annotation.SuppressLint;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.mk.dualauthentication.crl.VuidUtils;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.helper.IndexCgiHelper;
import pnv.pnv2.helper.ai.AICryAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIFaceDetectAlarmCgiHelper;
import pnv.pnv2.helper.ai.AILeaveAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIMainCgiHelper;
import pnv.pnv2.helper.ai.AISomkeAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIStrangerAlarmCgiHelper;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.utils.SuperLowPowerManager;
import pnv.pnv2.mk.utils.CameraForceUpdateTools;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import pnv.pnv2.BaseApplication;
import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.BStartActivity;
import pnv.pnv2.client.camerset.AlarmLogActivity;
import pnv.pnv2.push.PushMessage;
import android.widget.Button;
import android.widget.ImageView;

@SuppressWarnings("all")
public class BridgeService extends Service implements ConstantDividerDao,
		ErrResultAllInterface, IHomeMainActivity.RegisPushInterface,
		CustomProgressDialog.OnTimeOutListener {

	/**
	 * Set in onCreate from RingtonePlayUtil.getInstance. getNotification loops or plays the alarm
	 * ringtone on it, and onDestroy releases it.
	 */
	public static RingtonePlayUtil ringTonePlayUtil;
	/**
	 * Created in onCreate. getNotification reads the static SettingData.alertWay and
	 * SettingData.ringtonePath to pick the ringtone mode.
	 */
	public static SettingData settingData;

    /**
     * Screen slots are filled by a setter or a get*Params call and emptied by unbindSetNull. While
     * a slot is null, that screen simply gets none of the callbacks routed below.
     */
    private IHomeMainActivity homeMainActivity;                         //主页activity
	private SCameraSettingMainActivity cameraSettingMainActivity;
    /**
     * Live-play listener. It receives video, audio, status messages, TF-card playback and record
     * progress. setCameraPlayActivity and unBindCameraPlayActivity are the only methods that
     * replace or clear it outside unbindSetNull.
     */
    private CameraPlayDao cameraPlayActivity;                                  //单独播放视频
    private IFourPlayActivity fourPlayActivity;                           //四个播放视频

    private ATwoDimensionCodeScanActivity captureActivityPortrait;//扫一扫
    private SWifiSettingActivity cameraSetWifiActivity; //设置-wifi
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity; //设置-修改摄像机密码 -Advanced
	private SFirmWareUpgradeActivity othersSettingActivity;
    private SAlarmSettingActivity alermActivity; //设置-报警
    private SStorageSettingActivity storageSettingActivity; //设置-sd
	private CFirmWareUpgradeActivity camerListViewActivity;
    private STimingDefenseActivity sTimingDefenseActivity;
    private ISceneModeActivity sceneModeActivity; //情景模式
    private EnvironmentDetailsActivity environmentDetailsActivity;
    private ISDVideoPlayActivity playBackActivity;//卡录像回放
	private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
    private ITFPlayActivity tfPlayActivity;//卡录像回放
	private CameraMainDao cameraMainDao;
    private CameraSettingDao cameraSettingDao; //设置-常用设置
    private CameraSettingStatusDao cameraSettingStatusDao; //设置-状态灯
	/**
	 * The latest ResultErrAllDialog. resultErrHandler dismisses the previous one before replacing
	 * it, and the dialog's Cancel button dismisses through this field.
	 */
	private ResultErrAllDialog dialog;
	/**
	 * Alarm notifications are posted under the eye4 drawable id. Because the id is fixed, each new
	 * notify replaces the previous one, and onDestroy cancels it with the same id.
	 */
	private NotificationManager mCustomMgr;
	private RingtoneUtil ru;
	/**
	 * Callers open it around each query and close it afterwards. It is shared by the alarm,
	 * push-status and sensor-picture code.
	 */
	private DatabaseUtil dbUtil = null;
	private boolean isMainSearchCamera = false;
//分裂密钥
	private DualauthenticationCallBack m_commonMsg;
	private DualauthenticationCallBack m_dualauthenticationScanMsg;
	private DualauthenticationCallBack m_dualauthenticationFastMsg;
	private DualauthenticationCallBack m_dualauthenticationMsg;
	private DualauthenticationCallBack m_dualauthenticationListMsg;
	private DualauthenticationCallBack m_dualauthenticationLocalMsg;
	private AiCallBack mAiCallBack;

	private LoginTokenDB loginDB;

	/**
	 * Runs the native LAN search off the caller's thread. Found devices come back through
	 * SearchResult and CallBack_SearchVUIDResult.
	 */
	class SearchThread implements Runnable {
		@Override
		public void run() {
			NativeCaller.StartSearch();
		}
	}

	/**
	 * onBind hands out a new instance per bind. getBridgeService returns the service itself, so
	 * bound clients call its setters directly.
	 */
	public class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	// Shows an alarm notification for a camera that is not currently linked
	public Handler AlarmNotifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String info = data.getString("info");
			String did = data.getString("did");
			// A camera that LocalCameraData reports as linked gets no notification. Otherwise the
			// did is passed as msg_type so that getNotification can find the camera's name in the
			// database.
			if (!LocalCameraData.getCameraIsLink(did)) {
				getNotification(info, did, true);
			}
		}
	};

	private StopPlayBroadcast stopPlayBroadcast = new StopPlayBroadcast();

	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new Thread(new Runnable() {
				@Override
				public void run() {
					MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1").equals("-1");
				}
			}).start();
		}
	};

	/**
	 * A Handler built with no Looper uses the thread that constructs the service, which for a
	 * Service is the main thread. The Toast is therefore raised there, whichever thread sends the
	 * message.
	 */
	Handler accHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(),
					getResources().getText(R.string.login_account_account_nomatch), Toast.LENGTH_LONG).show();
		}
	};

	// 1: build and show the error dialog, 2: show the pending dialog,
	// 10: stop automatic P2P connection, 1001: init low-power device
	Handler resultErrHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// The Bundle is built by lastLoginInfo with the keys time, type and name.
				Bundle data = (Bundle) msg.obj;
				String time = data.getString("time");
				int type = data.getInt("type");
				String name = data.getString("name");
				// Dismissing first keeps at most one error dialog on screen; the field then points
				// at the new one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = new ResultErrAllDialog(BridgeService.this,
						pnv.pnv2.client.R.style.ResultErrDialog, time, type, name);
				// TYPE_TOAST, replaced by the overlay type from Android 8
				dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST);
				// While the home-key lock is set, the dialog built above stays in the field and a
				// worker thread polls every 2 s. Once the lock clears, message 2 shows whatever
				// dialog the field holds at that moment, which is the newest if another message 1
				// arrived in between.
				if (HomeWatcher.isKeyLoclHome("BridgeService.this resultErrHandler")) {
					// Wait until the home key lock is released, then show the dialog
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (HomeWatcher.isKeyLoclHome("BridgeService.this resultErrHandler")) {
								try {
									Thread.sleep(2000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							BridgeService.this.resultErrHandler.sendEmptyMessage(2);
						}
					}).start();
				} else if (dialog != null && canShowOverlay()) {
					dialog.show();
				}
				break;
			}
			case 2:
				if (dialog != null && canShowOverlay()) {
					dialog.show();
				}
				break;
			case 10:
				// msg.obj carries the camera did as a String.
				DualauthenticationUtils.stopPPPPAuto((String) msg.obj);
				break;
			case 1001: {
				// This message is sent by CallBack_LowpowerDevMag when it receives param -2.
				String did = (String) msg.obj;
				LogTools.debug("common", "Lowpower：init low devices did=" + did);
				DualauthenticationUtils.initLowDevices(did);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * The main-screen listener receives VideoData frames, converted status messages, camera status
	 * params, system-info replies and the baby-monitor values that CallBackTransCMDString parses.
	 */
	public void setCameraMainDao(CameraMainDao mainDao) {
		this.cameraMainDao = mainDao;
	}

	/**
	 * The settings listener receives video frames, converted status messages, camera params,
	 * system-info replies, camera info for type 24579, and CGI replies 2105 and 2017 type 6.
	 */
	public void setCameraSettingDao(CameraSettingDao settingDao) {
	    this.cameraSettingDao = settingDao;
	}

	/**
	 * Besides the converted MessageNotify and PPPPMsgNotify data, this listener receives
	 * VUIDMsgNotify msgType 7 events keyed by vuid with type 0.
	 */
	public void setCameraSettingStatusDao(CameraSettingStatusDao settingDao) {
		this.cameraSettingStatusDao = settingDao;
	}
	/**
	 * Like the five dual-authentication slots below, this slot receives raw status notifications,
	 * VUID notifications and 24577 system-info replies.
	 */
	public void setCommonManager(DualauthenticationCallBack callBack) {
		this.m_commonMsg = callBack;
	}
	public void setDualauthenticationScanManager(DualauthenticationCallBack callBack) {
		this.m_dualauthenticationScanMsg = callBack;
	}
	public void setDualauthenticationFastManager(DualauthenticationCallBack callBack) {
		this.m_dualauthenticationFastMsg = callBack;
	}
	public void setDualauthenticationManager(DualauthenticationCallBack callBack) {
		this.m_dualauthenticationMsg = callBack;
	}
	public void setDualauthenticationListManager(DualauthenticationCallBack callBack) {
		this.m_dualauthenticationListMsg = callBack;
	}
	public void setDualauthenticationLocalManager(DualauthenticationCallBack callBack) {
		this.m_dualauthenticationLocalMsg = callBack;
	}
	/**
	 * The AI listener receives face-message results from CallBack_FaceMessageResult.
	 */
	public void setCameraAiSetting(AiCallBack callBack) {
		this.mAiCallBack = callBack;
	}
	/**
	 * The name is matched exactly against a simple class name, and an unknown name changes
	 * nothing. "SettingWifiActivity" matches but releases nothing; the Wi-Fi slot is cleared only
	 * by "SWifiSettingActivity". The live-play slot is cleared by "ICameraPlayActivity".
	 */
	public void unbindSetNull(String name) {
		if ("SettingWifiActivity".equals(name)) {

			// nothing is released for this name

		} else if ("CDeviceWeakPwdSettingActivity".equals(name)) {

			cameraSetCameraPasswordActivity = null;

		} else if ("SAlarmSettingActivity".equals(name)) {

			alermActivity = null;

		} else if ("SStorageSettingActivity".equals(name)) {

			storageSettingActivity = null;

		} else if ("IHomeMainActivity".equals(name)) {

			homeMainActivity = null;

		} else if ("SFirmWareUpgradeActivity".equals(name)) {

			othersSettingActivity = null;

		} else if ("ICameraPlayActivity".equals(name)) {

			cameraPlayActivity = null;

		} else if ("OneUpgradeFirmwareActivity".equals(name)) {

			oneUpgradeFirmwareActivity = null;

		} else if ("SCameraSettingMainActivity".equals(name)) {

			cameraSettingMainActivity = null;

		} else if ("SWifiSettingActivity".equals(name)) {

			cameraSetWifiActivity = null;

		} else if ("IFourPlayActivity".equals(name)) {

			fourPlayActivity = null;

		} else if ("STimingDefenseActivity".equals(name)) {

		    sTimingDefenseActivity = null;
		} else if ("ISceneModeActivity".equals(name)) {

		    sceneModeActivity = null;

		} else if ("EnvironmentDetailsActivity".equals(name)) {

		    environmentDetailsActivity = null;

		} else if ("CFirmWareUpgradeActivity".equals(name)) {

			camerListViewActivity = null;

		} else if ("ISDVideoPlayActivity".equals(name)) {

			playBackActivity = null;

		} else if ("ITFPlayActivity".equals(name)) {

			tfPlayActivity = null;

		} else if ("ATwoDimensionCodeScanActivity".equals(name)) {

			captureActivityPortrait = null;
		}
	}

	public void setPlayFourMyActivity(IFourPlayActivity activity) {
		this.fourPlayActivity = activity;
	}
	public void setSceneModeActivity(ISceneModeActivity sceneModeActivity) {
        this.sceneModeActivity = sceneModeActivity;
    }

	public void setEnvironmentDetailsActivity(EnvironmentDetailsActivity environmentDetailsActivity) {
	    this.environmentDetailsActivity = environmentDetailsActivity;
    }

	/**
	 * The old listener is closed only when it is a CameraPlayModel (checked by simple class name)
	 * and the new one is a PushPlayModel. Any other pair is replaced without closing the old
	 * listener.
	 */
	public void setCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
	    if (this.cameraPlayActivity!=null && this.cameraPlayActivity.getClass().getSimpleName().equals("CameraPlayModel") && cameraPlayActivity instanceof PushPlayModel){
            this.cameraPlayActivity.closeOldCameraPlayDao();
        }
		this.cameraPlayActivity = cameraPlayActivity;
	}

	/**
	 * Clearing happens only when the caller passes the listener that is currently held. An unbind
	 * from a listener that has already been replaced leaves the newer one in place.
	 */
	public void unBindCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
		if (this.cameraPlayActivity!=null && this.cameraPlayActivity.equals(cameraPlayActivity)){
            this.cameraPlayActivity = null;
        }
    }

	public void setCameraSettingMainActivity(SCameraSettingMainActivity cameraSettingMainActivity) {
		this.cameraSettingMainActivity = cameraSettingMainActivity;
	}

	public void setCaptureActivityPortrait(
			ATwoDimensionCodeScanActivity captureActivityPortrait) {
		this.captureActivityPortrait = captureActivityPortrait;
	}

	/**
	 * Each bind gets a fresh ControllerBinder; all of them return the same service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		LogTools.e("infoBridgeService", "onBind");
		return new ControllerBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.e("infoBridgeService", "service onCreate()");
		mCustomMgr = (NotificationManager) getSystemService("notification");
		dbUtil = new DatabaseUtil(this);
		loginDB = new LoginTokenDB(getApplicationContext());
		settingData = new SettingData(this);
		ru = new RingtoneUtil(this);
		ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
		// Registers the service as the push interface, so IHomeMainActivity can call regisPush on
		// it.
		IHomeMainActivity.setRegisPushInterface(this);
		// From here on the native library delivers its events to this service's callback methods.
		NativeCaller.PPPPSetCallbackContext2(this, -1);
		// Login-error reports from NewApi reach lastLoginInfo, which hands them to
		// resultErrHandler as message 1.
		NewApi.setErrResultAllInterface(this);
		LogTools.logW("NativeCaller.PPPPSetCallbackContext");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogTools.e("infoBridgeService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTools.e("infoBridgeService", "onDestroy");
		ringTonePlayUtil.releasePlayRingtone();
		mCustomMgr.cancel(pnv.pnv2.client.R.drawable.eye4);
	}

	/**
	 * The search runs on a new thread each call, so overlapping calls start overlapping searches.
	 */
	public void startSearch(boolean isMain) {
		this.isMainSearchCamera = isMain;
		SearchThread th = new SearchThread();
		new Thread(th).start();

	}

	/**
	 * Only stores the home screen; unlike the next method, it does not call back into it.
	 */
	public void CamerGridActivityInit(IHomeMainActivity activity) {
		this.homeMainActivity = activity;
	}

	/**
	 * Stores the home screen and then tells it that the service connection succeeded.
	 */
	public void CamerGridActivityInitNativeCaller(IHomeMainActivity activity) {
		this.homeMainActivity = activity;
		activity.ConnectionServiceSuccess();
	}

	/**
	 * Records the firmware-list screen, then asks the camera for a parameter block.
	 * CallBack_CameraStatusParams later reports to the first non-null upgrade screen, in this
	 * order: others-settings, list, one-upgrade.
	 */
	public void getCameraSystemData(CFirmWareUpgradeActivity activity,
			String did, int paramType) {
		this.camerListViewActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getCameraSystemData(OneUpgradeFirmwareActivity activity,
			String did, int paramType) {
		oneUpgradeFirmwareActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getCameraSystemData(SFirmWareUpgradeActivity activity,
			String did, int paramType) {
		this.othersSettingActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Records the Wi-Fi screen, which then receives CallBack_WifiParams, CallBack_WifiScanResult,
	 * type-11 set results and status messages for the did.
	 */
	public void getWifiParams(SWifiSettingActivity activity, String did,
			int paramType) {
		this.cameraSetWifiActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Does not record a screen: scan results go to whichever Wi-Fi screen is already held.
	 */
	public void getScanWifiParams(String did, int paramType) {
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Records the password screen, which receives CallBack_UserParams and type-10/11 set results.
	 */
	public void getUserParams(CDeviceWeakPwdSettingActivity activity,
			String did, int paramType) {
		this.cameraSetCameraPasswordActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Records the alarm screen, which receives CallBack_AlarmParams and type-18 set results.
	 */
	public void getAlermParams(SAlarmSettingActivity activity, String did,
			int paramType) {
		this.alermActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Records the storage screen. It also receives CallBack_AlarmParams and type-18 set results.
	 */
	public void getSDParams(SStorageSettingActivity activity, String did,
			int paramType) {
		this.storageSettingActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Records the timing-defense screen for CallBack_AlarmParams and type-18 set results.
	 */
	public void getDefenseParams(STimingDefenseActivity activity, String did,
			int paramType) {
		this.sTimingDefenseActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * Only records the SD playback screen; no native request is made here.
	 */
	public void getPlayBackVideo(ISDVideoPlayActivity activity) {
		this.playBackActivity = activity;
	}

	/**
	 * Only records the TF playback screen; no native request is made here.
	 */
	public void getPlayBackVideo(ITFPlayActivity activity) {
		this.tfPlayActivity = activity;
	}

	// 1: binds DownLoadService with the request's Bundle as extras (the keys its onBind reads);
	// 2: unbinds it. The binder then receives the TF-record progress (CallBack_TFCardRecord).
	private ServiceConnection mDownloadConn;
	private Handler mDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A bind request is ignored while a connection is already held, so repeated requests
			// bind once.
			if (msg.what == 1) {
				if (mDownloadConn != null) {
					return;
				}
				Intent intent = new Intent(BridgeService.this, DownLoadService.class);
				intent.putExtras(msg.getData());
				mDownloadConn = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						mDownLoadBinder = (DownLoadService.DownLoadBinder) service;
						// The download service ends the binding itself by reporting "unBinder",
						// which is turned into message 2.
						mDownLoadBinder.getService().setCallback(new DownLoadService.Callback() {
							@Override
							public void onDataChange(String data) {
								if ("unBinder".equals(data)) {
									mDownloadHandler.sendEmptyMessage(2);
								}
							}
						});
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						mDownLoadBinder = null;
					}
				};
				// BIND_AUTO_CREATE starts DownLoadService if it is not already running.
				bindService(intent, mDownloadConn, Context.BIND_AUTO_CREATE);
			} else if (msg.what == 2 && mDownloadConn != null) {
				unbindService(mDownloadConn);
				mDownloadConn = null;
				mDownLoadBinder = null;
			}
		}
	};

	/**
	 * Posts the unbind through the handler, so it runs in order after any pending bind request.
	 */
	public void setUnBindDownloadService() {
		mDownloadHandler.sendEmptyMessage(2);
	}

	/**
	 * Packs the request into the Bundle that becomes the intent extras. The message text is stored
	 * under the key "mess", not "message".
	 */
	public void setBindDownloadService(String did, String user, String pwd,
			String name, String path, String message, int size, int mpos,
			String nameFile, String mTime) {
		Message m = new Message();
		Bundle data = new Bundle();
		data.putString("did", did);
		data.putString("user", user);
		data.putString("pwd", pwd);
		data.putString("name", name);
		data.putString("path", path);
		data.putString("mess", message);
		data.putInt("size", size);
		data.putInt("mpos", mpos);
		data.putString("nameFile", nameFile);
		data.putString("mTime", mTime);
		m.setData(data);
		m.what = 1;
		mDownloadHandler.sendMessage(m);
	}

	/**
	 * The listener receives its own copy of the buffer, so later writes to h264Data do not reach
	 * it.
	 */
	public void CallBack_H264Data(String did, byte[] h264Data, int type,
			int nDataLen, int nFrmNo, short time_s,int swidth, int sheight) {

		LogTools.logW(
				"H264 数据返回:" + did + "," + h264Data.length + ",type:" + type
						+ ",size:" + nDataLen + ",time:" + nFrmNo + ",did:"
						+ did
						+ ",sessid:" + swidth + ",version:" + sheight+",milistamp: "+time_s);
		byte[] h264temp = new byte[h264Data.length];
		System.arraycopy(h264Data, 0, h264temp, 0, h264Data.length);
		if (cameraPlayActivity != null) {
			cameraPlayActivity.callBackH264Data(did, h264temp, type, nDataLen,swidth, sheight, nFrmNo,time_s);
		}
	}

	private int timeCnt = 0;

	/**
	 * The same frame goes to the main, settings and live-play listeners with offset and timestamp.
	 * The four-view listener gets only the first seven values.
	 */
	public void VideoData(String did, byte[] videoBuffer, int h264Data,
			int len, int width, int height, int type, short timestamp,
			int flag, int queue, int offset) {

		if (cameraMainDao != null) {
			cameraMainDao.setVideoData(did, videoBuffer, h264Data, len, width,
					height, type, offset, timestamp);
		}
		if (cameraSettingDao != null) {
			cameraSettingDao.setVideoData(did, videoBuffer, h264Data, len, width,
					height, type, offset, timestamp);
		}
		if (cameraPlayActivity != null) {
			cameraPlayActivity.setVideoData(did, videoBuffer, h264Data, len,
					width, height, type, offset, timestamp);
		}
		if (fourPlayActivity != null) {
			fourPlayActivity.setVideoData(did, videoBuffer, h264Data, len,
					width, height, type);
		}

	}
	/**
	 * One HEVC hardware decoder per did. Entries are added by CallBack_HasSupportedHardCodeing and
	 * removed by CallBack_ExitDecodeHardCodeing.
	 */
	private HashMap<String, DecodeHevcFrame> mapHEVC = new HashMap<String, DecodeHevcFrame>();

	void Test() {
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 4);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 14);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 20);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 2);

	}
    /**
     * A static slot, so the RTMP audio listener stays set until the setter is called again.
     */
    private static AudioRTMPCallback audioRTMPCallback;
    public static interface AudioRTMPCallback {
        public void call(byte[] buf, int len);
    }



    public static void setAudioRTMPCallback(AudioRTMPCallback cb) {
        audioRTMPCallback = cb;
    }

    /**
     * 消息监听回调
     *
     * @param did
     * @param msgType
     * @param param
     */
    public void MessageNotify(String did, int msgType, int param) {
        // The remapped param is used by every listener below, but only the dual-authentication
        // slots and the home screen see the raw msgType.
        LogTools.debug("common",
                "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config",
                "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // A (msgType 4, param 0) event is dropped before any listener sees it.
        if (msgType == 4 && param == 0) {
            return;
        }

        // Example: msgType 7 with param 9 continues as param 8; msgType 7 with param 3 keeps param
        // 3.
        if ((msgType == 0 || msgType == 7) && param == 9) {
            param = 8;
        }

        /**分裂密钥**/
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }

        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }

        // The person list is kept only while a home screen is registered. Param 20 adds the did,
        // param 2 removes it, and the contains check prevents duplicates.
        if (homeMainActivity != null) {  //有人--------没人
            if (param == 20) {
                if (!FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.add(did);
                }
            } else if (param == 2) {
                if (FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.remove(did);
                }
            }
            LogTools.d("person", "上==人数过多的摄像机数量: " + FinalConstants.personUidLists.size());
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }

        // Example: MessageNotify(did, 7, 9) reaches the dual slots and the home screen as (7, 8),
        // is stored in statusLists as 8, and reaches the rest as (0, 8).
        int type = msgType;
        if (msgType == 7) {
            type = 0;
        }

        // The dual slots and the home screen have already received the raw (5, -2) pair; only the
        // listeners below see it as (0, 8).
        if (msgType == 5 && param == -2) {
            type = 0;
            param = 8;
        }

        // Only type-0 events, including those converted from 7 or from (5, -2), update the per-did
        // status in statusLists.
        if (type == 0) {
            statusLists.put(did, param);
        }

        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (alermActivity != null) {//设置-报警
            alermActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (storageSettingActivity != null) {//设置-sd
            storageSettingActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSetCameraPasswordActivity != null) { //设置-修改摄像机密码
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSetWifiActivity != null) {//设置-wifi
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (fourPlayActivity != null) {//四个播放视频
            fourPlayActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraPlayActivity != null) {//单独一个播放视频
            cameraPlayActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (oneUpgradePPPPNotifyInterface!=null){
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, type,param);
        }

        if (sceneModeActivity != null) {//情景模式
            sceneModeActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (playBackActivity != null) {//卡录像回放
            playBackActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (tfPlayActivity != null) {//卡回调
            tfPlayActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (captureActivityPortrait != null) {//扫一扫
            captureActivityPortrait.setPPPPMsgNotifyData(did, type, param);
        }

        // Push-flag syncing runs only once an auth key is set and is not "-1".
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            return;
        }
        // getCameraPush2 opens the database and returns "" if reading fails. Since "" equals
        // neither "1" nor "0", an update request is then sent.
        LogTools.d("api", "修改设备 --status " + getCameraPush2(did));
        // For param 2, the device's push flag is set to "1" on the server unless the stored value
        // is already "1".
        if (param == 2) {
            if (!getCameraPush2(did).equals("1")) {
                //在线
                String platJson = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                        MySharedPreferenceUtil.getString(this, "userid", ""), "0", did, "push", "1");
                LogTools.d("api", "修改设备 -- " + did);
                // Only a 200 response writes the new flag to LocalCameraData and the database. Any
                // other code or a failure leaves the stored value, so the next matching status
                // sends the request again.
                VscamApi.L().runPost("https://api.camera-cloud.example/device/update", platJson, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        //失败
                        LogTools.d("api", "修改设备名称 -- onFailure");
                    }

                    @Override
                    public void onResponse(int code, String msg) {
                        LogTools.d("api", "修改设备名称 -- onResponse -- code:" + code + ",json:" + msg);
                        if (code == 200) {
                            LocalCameraData.updateCameraPushStatus(did, "1");
                            updateCamera2push(did, "1");

                        }
                    }
                });
            }
        } else if (param == 8) {
            // Mirror of the branch above for param 8: the push flag is set to "0" unless already
            // stored as "0".
            if (!getCameraPush2(did).equals("0")) {
                String platJson = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                        MySharedPreferenceUtil.getString(this, "userid", ""), "0", did, "push", "0");
                LogTools.d("api", "修改设备 -- " + did);
                VscamApi.L().runPost("https://api.camera-cloud.example/device/update", platJson, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        //失败
                        LogTools.d("api", "修改设备名称 -- onFailure");
                    }

                    @Override
                    public void onResponse(int code, String msg) {
                        LogTools.d("api", "修改设备名称 -- onResponse -- code:" + code + ",json:" + msg);
                        if (code == 200) {
                            LocalCameraData.updateCameraPushStatus(did, "0");
                            updateCamera2push(did, "0");
                        }
                    }

                });
            }
        }


    }


    /**
     * pppp 监听回调
     *
     * @param did
     * @param msgType
     * @param param
     */
    public void PPPPMsgNotify(String did, int msgType, int param) {
        // Unlike MessageNotify, this path skips the playback, TF and scan screens, the person list
        // and the push-flag sync.
        LogTools.debug("common",
                "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);

        LogTools.debug("camera_config",
                "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // Besides (4, 0), (1, 2) events are also dropped here.
        if ((msgType == 4 && param == 0) || (msgType == 1 && param == 2)) {
            return;
        }
        if ((msgType == 0 || msgType == 7) && param == 9) {
            param = 8;
        }

        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }

        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }

        // The home screen receives the raw msgType here, as in MessageNotify.
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }

        // Same conversion as MessageNotify: 7 becomes type 0, and (5, -2) becomes type 0 with
        // param 8.
        int type = msgType;
        if (msgType == 7) {
            type = 0;
        }

        if (msgType == 5 && param == -2) {
            type = 0;
            param = 8;
        }

        // Stores the status under the did, as MessageNotify does.
        if (type == 0) {
            statusLists.put(did, param);
        }

        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, type, param);
        }

        if (alermActivity != null) {//设置-报警
            alermActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (storageSettingActivity != null) {//设置-sd
            storageSettingActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (fourPlayActivity != null) {//四个播放视频
            fourPlayActivity.setPPPPMsgNotifyData(did, type, param);
        }
        if (cameraSetCameraPasswordActivity != null) { //设置-修改摄像机密码
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (cameraPlayActivity != null) {//单独一个播放视频
            cameraPlayActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (oneUpgradePPPPNotifyInterface!=null){
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, type,param);
        }

        if (cameraSetWifiActivity != null) {//设置-wifi
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, type, param);
        }

        if (sceneModeActivity != null) {//情景模式
            sceneModeActivity.setPPPPMsgNotifyData(did, type, param);
        }

    }

    /**
     * VUID 监听回调
     *
     * @param did
     * @param vuid
     * @param msgType
     * @param param
     */
    public void VUIDMsgNotify(String did, String vuid, int msgType, long param) {
        // Only the status-settings listener and the live-play listener get converted values here,
        // and both are keyed by vuid, not did. statusLists is not updated on this path.
        LogTools.debug("common",
                "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);

        LogTools.debug("camera_config",
                "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);


        // param is a long, so the int cast is compared; a 9 becomes 8L.
        if ((msgType == 0 || msgType == 7) && (int) param == 9) {
            param = 8L;
        }

        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }

        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }

        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }

        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyDataVuid(true, vuid, did, msgType, param);
        }

        // msgType 7 reaches the status listener as (vuid, 0, param). msgType is then treated as 0
        // for the checks below.
        if (msgType == 7) {
            if (cameraSettingStatusDao != null) {
                cameraSettingStatusDao.setPPPPMsgNotifyData(vuid, 0, (int) param);
            }
            msgType = 0;

        }

        // Example: (msgType 5, param -2) reaches the live-play listener as (vuid, 0, 8).
        if (msgType == 5 && param == -2L) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 8);
            }
        }

        // Example: VUIDMsgNotify(did, v, 7, 2) gives the status listener (v, 0, 2), then, as
        // msgType 0 with param 2, gives the live-play listener (v, 0, 2).
        if (msgType == 0 && param == 2L) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 2);
            }
        }
    }

    //接受到的音频数据

    public void AudioData(byte[] data, int len) {
        // The same audio buffer goes to the live-play listener and then to the static RTMP audio
        // listener.
        LogTools.logW("AudioData: len :+ " + len);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setAudioData(data, len);
        }

        if (audioRTMPCallback != null) {
            audioRTMPCallback.call(data, len);
        }

    }

    /**
     * Called from the generic CGI parser when a 2000/2001 reply carries cry_state and uid.
     */
    public static BabyInterface mBabyInterface;

    public interface BabyInterface {
        public void babyCallback(String did, String result);
    }

    public static void setBabyInterface(BabyInterface babyInterface) {
        mBabyInterface = babyInterface;
    }

    //一体开发注册一个ppp状态接口
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;

    /**
     * Receives the converted type and param from both MessageNotify and PPPPMsgNotify.
     */
    public interface OneUpgradePPPPNotifyInterface {

        public void upgradePPPP(final String did, final int msgType, final int param);
    }

	
	private Dialog local;
	/**
	 * Set by getCameraPwd before a snapshot is requested and cleared after a picture is saved.
	 * While it is true, every CallBack_Snapshot is also stored as a sensor-alarm picture.
	 */
	private boolean isTakepic = false;
	/**
	 * Static listener slots, each set by its own static setter and read by the callback methods.
	 * Being static, a registration persists until it is overwritten or nulled.
	 */
	private static SensorSetCodeInterface setCodeInterface;
	public static SenceInterface mSenceInterface;
	public static StudyInterface mStudyInterface;
	private static SensorAlrmLogBackInterface alrmInterface; 
	public static TimingInterface mTimingInterface;
	public static BabyCallInterface mBabyCallInterface;
	public static PushTimingInterface mPushTimingInterface;
	public static PushTimingInterface mPushTimingInterfaceForFAiFragment;
	public static IpcOpenInterface mIpcOpenInterface;
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;
    public static NVSCameraListInterface nvslist;
    public static DevicePlanInterface mDevicePlanInterface;
    public static PwerInterface mPwerInterface;
    public static BabyCallBackData mBabyCallBack;
    public static VideoTimingInterface mVideoTimingInterface;
    public static SetWifiInterface mSetWifiInterface;
    public static ZigbeeInterface mZigbeeInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    public static DB1NotifyInterface db1NotifyInterface;
    
    public static void setBabyCallBackData(BabyCallBackData mBabyCallBack) {
        BridgeService.mBabyCallBack = mBabyCallBack;
    }
    public static void setBabyCallInterface(BabyCallInterface mBabyCallInterface) {
        BridgeService.mBabyCallInterface = mBabyCallInterface;
    }
    /**
     * Clears only when the same listener is passed, so a screen that has already been replaced
     * cannot remove its successor.
     */
    public static void unBindBabyCallInterface(BabyCallInterface bci){
    	if(mBabyCallInterface!=null && mBabyCallInterface.equals(bci)){
    		mBabyCallInterface = null;
    	}
    }
	public static void setStudyInterface(StudyInterface i){
		mStudyInterface=i;
	}
	public static void setCloudAudioInterface(CloudAudioInterface i) {
        mCloudAudioInterface = i;
    }
	public static void setSetWifiInterface(SetWifiInterface i){
		mSetWifiInterface=i;
	}
	public static void setTimingInterface(TimingInterface i){
		mTimingInterface=i;
	}
	public static void setPushTimingInterface(PushTimingInterface i){
		mPushTimingInterface=i;
	}
	public static void setPushTimingInterfaceForFAiFragment(PushTimingInterface i){
		mPushTimingInterfaceForFAiFragment=i;
	}
	public static void setDevicePlanInterface(DevicePlanInterface i){
		mDevicePlanInterface=i;
	}
	public static void setPowerInterface(PwerInterface i){
		mPwerInterface=i;
	}
	public static void setVideoTimingInterface(VideoTimingInterface i){
		mVideoTimingInterface=i;
	}
	public static void setZigbeeInterface(ZigbeeInterface i){
		mZigbeeInterface=i;
	}
	public static void setIpcOpenInterface(IpcOpenInterface i){
		mIpcOpenInterface=i;
	}
	public static void setSenceInterface(SenceInterface i){
		mSenceInterface=i;
	}
	   public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface i) {
	        mStopP2pLockAlarmInterface = i;
	    }
	   
	   /**
	    * The ToNull methods clear their slot unconditionally, whoever registered it.
	    */
	   public static void setStopP2pLockAlarmInterfaceToNull() {
	        mStopP2pLockAlarmInterface = null;
	    }
	/**
	 * Same-instance check as unBindBabyCallInterface, applied to the static low-power listener
	 * slot.
	 */
	public void unBindDB1NotifyInterface(DB1NotifyInterface dbni){
		if(db1NotifyInterface!=null&&db1NotifyInterface.equals(dbni))
			db1NotifyInterface=null;
	}
public static void setOneUpgradePPPPNotifyInterface(OneUpgradePPPPNotifyInterface dbup){
		
		oneUpgradePPPPNotifyInterface = dbup;
	}

	   public static void setOneUpgradePPPPNotifyInterfaceToNull() {
		   oneUpgradePPPPNotifyInterface = null;
		    }
	/**
	 * Forwards face-message data to the AI listener unchanged.
	 */
	public void CallBack_FaceMessageResult(String did, String bnali, byte[] face, int len, int valist ,int size) {
		if (mAiCallBack!=null) {
			mAiCallBack.callBackFaceMessageResult(did, bnali, face, len, valist, size);
		}
	}
	public void CallBackTransferCamList(String did, String cameraName,int camnum,int cameraStatus, String camdid,String uid,String pwd) {
		// The camera password is masked in the log. Note that cameraStatus moves to the last
		// argument when forwarded.
		LogTools.logW("CallBackTransferCamList:"+did
				+",camName:"+cameraName
				+",camNum:"+camnum
				+",camDid:"+camdid
				+",camUser:"+uid
				+",camPwd:***");
		if (nvslist!=null) {
			nvslist.nvsCameraListback(did, cameraName, camnum, camdid, uid, pwd, cameraStatus);
		}
	}
	public  static void setNVSCameraListInterface(NVSCameraListInterface nvslists){
		nvslist = nvslists;
	}
	public void CallBackAlermLogList(String did, String alarmdvsname, int cmd, int armtype, int dvstype, int actiontype,
			int time,int nowCount,int nCount) {
		LogTools.logW("CallBackAlermLogList--shix  did:"+did
				+"  alarmdvsname:"+alarmdvsname
				+"  cmd:"+cmd
				+"  armtype:"+armtype
				+"  dvstype:"+dvstype
				+"  actiontype:"+actiontype
				+"  time:"+time
				+"  nowCount:"+nowCount
				+"  nCount:"+nCount);
		
		// Only cmd 24757 is forwarded; every other alarm-log entry is logged and dropped.
		if (alrmInterface!=null&&cmd==24757) {
			alrmInterface.AlrmLogBack(did, alarmdvsname, cmd, armtype, dvstype, actiontype, time, nowCount, nCount);
		}
	}
	public void CallBackAlermMessage(String did, String P2PDid, int sonCmd,
			int fatherCmd, int company, int event, int seria, int battery,
			int longtime, int xtime, int ytime) {
		LogTools.LogWe("CallBackAlermMessage=====shix"
				+" name:"+P2PDid
				+"  headcmd:"+sonCmd
				+"  selfcmd:"+fatherCmd
				+"  linkpreset:"+company
				+"  sensortype:"+event
				+"   sensoraction:"+seria
				+"   channel:"+battery
				+"  sensorid1:"+longtime
				+"  sensorid2:"+xtime
				+"  sensorid3:"+ytime
				);
		try {
			// The push version is stored as a string. If it is null or not a number, parseInt
			// throws, the outer catch takes it, and nothing below runs.
			dbUtil.open();
			String push = dbUtil.fetchAllCamerasPush1(did);
			dbUtil.close();
			int newPushVersion = Integer.parseInt(push);	
			LogTools.LogWe("pushVersion:"+newPushVersion);
			// Example: a stored "2" gives pushVersion true; "1" or "0" give false.
			boolean pushVersion = newPushVersion > 1;
			switch (fatherCmd) {
			case 0:
				break;
			case 1:
			case 3://布防返回和被动报警返回
				LogTools.LogWe("headcmd:"+sonCmd+"--selfcmd:"+fatherCmd);
				Intent in = new Intent();
				in.setAction("com.intent.sensoralrmtype");
				// The sensor-alarm broadcast is sent only for push versions above 1.
				if(pushVersion){
					Bundle bundle = new Bundle();
					bundle.putString("did", P2PDid);
					bundle.putString("uid", did);
					bundle.putString("type", seria+"");
					bundle.putInt("sensortype", event);
					bundle.putInt("sensorid1", longtime);
					bundle.putInt("sensorid2",xtime);
					bundle.putInt("sensorid3", ytime);
					in.putExtras(bundle);
					sendBroadcast(in);
				}
				// Event 1 forwards the full message to the home screen whenever fatherCmd is 1 or
				// 3.
				if(event==1){
					if(homeMainActivity!=null){
						homeMainActivity.CallBackDoorStatusMessage(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime);//门磁报警和取消报警
					}
				}
				break;
			case 2:
				// fatherCmd 2 leads to a snapshot: alramHandler calls getCameraPwd, and the
				// picture later arrives through CallBack_Snapshot.
				Message msg = new Message(); 
				msg.obj = did;
				alramHandler.sendMessage(msg);
				break;
			}
			// These branches run after the switch, for every fatherCmd. Arm (5) and disarm (6)
			// reach the home screen only with fatherCmd 3.
			if(seria==5){
				if(homeMainActivity!=null&&fatherCmd==3){
					LogTools.logW("service 布防返回");
					homeMainActivity.changeCameraSensorStatus(did, seria, pushVersion);
				}
			}else if(seria==6){
				if(homeMainActivity!=null&&fatherCmd==3){
					LogTools.logW("service 撤防返回");
					homeMainActivity.changeCameraSensorStatus(did, seria, pushVersion);
				}
			}else if(seria==1||seria==7||seria==20){
				if(homeMainActivity!=null&&fatherCmd==1){
					LogTools.logW("service 报警返回--------------------");
					Log.e("vst", "CallBackAlermMessage报警返回---------sensortype+"+event);
					LogTools.e("报警=====shix"
							+" name:"+P2PDid
							+"  headcmd:"+sonCmd
							+"  selfcmd:"+fatherCmd
							+"  linkpreset:"+company
							+"  sensortype:"+event
							+"   sensoraction:"+seria
							+"   channel:"+battery
							+"  sensorid1:"+longtime
							+"  sensorid2:"+xtime
							+"  sensorid3:"+ytime
							);
				}
			}else if(seria==2){
				// Seria 2 goes to the home screen whatever fatherCmd is.
				if(homeMainActivity!=null){
					//低电量返回
					homeMainActivity.changetCameraLowbatStatus(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime, pushVersion);
				}
			}else if(seria==14){
				if(homeMainActivity!=null){
					LogTools.logW("service 取消报警"+pushVersion);
					
					// Only when a lock or doorbell alarm screen is on top and the did is in the
					// camera table is the P2P lock alarm listener told to stop.
					if (isRunningForeground(this)) {
						String camera_name = null;
						dbUtil.open();
						Cursor cursor = dbUtil.fetchAllCameras();
						if (cursor!=null) {
							while (cursor.moveToNext()) {
								String name = cursor.getString(1);
								String cameraDid = cursor.getString(2);
								String user = cursor.getString(3);
								String pwd = cursor.getString(4);
								
								if (did.equals(cameraDid)) {
										camera_name=name;
								}
							}
						}
						cursor.close();
						dbUtil.close();
						if (camera_name!=null) {
							if (mStopP2pLockAlarmInterface!=null) {
								mStopP2pLockAlarmInterface.stopP2pAlarm();
							}
						}
					}
				}
			}else if(seria==24){
				Log.e("vst", "p2p action18");
				if (isBabyRunningForeground(this)) {
					String camera_name = null;
					String user = null;
					String pwd = null;
					dbUtil.open();
					Cursor cursor = dbUtil.fetchAllCameras();
					if (cursor!=null) {
						while (cursor.moveToNext()) {
							String name = cursor.getString(1);
							String cameraDid = cursor.getString(2);
							user = cursor.getString(3);
							pwd = cursor.getString(4);
							
							// User and password are read from each row before the comparison, so
							// after the loop they hold the matching row's values, or the last
							// row's if none matched.
							if (did.equalsIgnoreCase(cameraDid)) {
									camera_name=name;
									break;
							}
						}
					}
					cursor.close();
					dbUtil.close();
					// A did missing from the table is shown under the name "IPCam".
					if (camera_name!=null) {
						BabyAlarmActivity.updateEvent(did,user, pwd, camera_name, getResources().getString(R.string.sensor_Doorbell), "00");
					}else {
						BabyAlarmActivity.updateEvent(did,user, pwd,"IPCam", getResources().getString(R.string.sensor_Doorbell),"00");
					}
				}else{
					String camera_user = null;
					String camera_pwd = null;
					 dbUtil.open();
					Cursor cursor = dbUtil.fetchAllCameras();
			    	 if (cursor!=null) {
			    		 // As above, each row's credentials are copied before the did check, so
			    		 // the values of the last row read are used when no row matches.
			    		 while (cursor.moveToNext()) {
	
			    			 String name = cursor.getString(1);
				    		 String cameraDid = cursor.getString(2);
				    		 String user = cursor.getString(3);
				    		 String pwd = cursor.getString(4);
				    		 camera_user = user;
				    		 camera_pwd = pwd;
				    		 if (did.equalsIgnoreCase(cameraDid)) {
				    			 break;
				    		 }
			    		 }
	
			    	 }
			    	 cursor.close();
			    	 dbUtil.close();
						//跳到报警界面
					 Intent alarmIntent = new Intent(this, BabyAlarmActivity.class);
					 alarmIntent.putExtra("did", did);
					 alarmIntent.putExtra("user", camera_user);
					 alarmIntent.putExtra("pwd", camera_pwd);
					 alarmIntent.putExtra("data", "00");
					 alarmIntent.putExtra("name", "IPCam");
					 alarmIntent.putExtra("event", getResources().getString(R.string.sensor_Doorbell));
					 // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
					 // context.
					 alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(alarmIntent);
				}
			}
			// Zone-setting replies with fatherCmd 1 and seria 8 go to the code listener registered
			// by setCodeInterface.
			if(fatherCmd==1&&seria==8){//设置防区返回
				if(setCodeInterface!=null){
					setCodeInterface.CallBackReCodeMessage(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	private Handler alramHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the camera did sent by CallBackAlermMessage for fatherCmd 2.
            String did = (String) msg.obj;
			getCameraPwd(did);

        }
    };
    private void setParams(ViewGroup.LayoutParams mParams){
    	DisplayMetrics dm = new DisplayMetrics();  
        local.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        Rect frame = new Rect();  
        local.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        mParams.width=dm.widthPixels;
    }
   
 	/**
 	 * For each stored row whose did matches, builds a snapshot CGI with that row's password and
 	 * sends it through NativeCaller. A did with two matching rows gets two requests.
 	 */
 	private void getCameraPwd(String did){
		 try {
			dbUtil.open();
			Cursor cursor = dbUtil.getPwdCamera();
			if(cursor!=null){
				while (cursor.moveToNext()) {
					String cameraDid = cursor.getString(0);
					String pwd = cursor.getString(1);
					if(did.equals(cameraDid))
					{ 
						 // Set before sending, so the reply in CallBack_Snapshot is recognised as
						 // an alarm picture.
						 isTakepic = true;
						 String cmd = "snapshot.cgi?" + "&loginuse=admin" + "&loginpas="
			                + pwd + "&user=admin" + "&pwd=" + pwd;
						    NativeCaller.TransferMessage(did, cmd, 1);
					}
				}
			}
			cursor.close();
			dbUtil.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	/**
	 * Stores the push flag for the did; errors are logged and ignored.
	 */
	private void updateCamera2push(String did,String nameOld){
        try {
            dbUtil.open();
            dbUtil.updateCameraPush2(did, nameOld);
            dbUtil.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns the stored push flag for the did, or "" when the query throws.
     */
    private String getCameraPush2(String oldName){
        try {
        	dbUtil.open();
            String nameNew = dbUtil.fetchAllCamerasPush(oldName);
            dbUtil.close();
            return nameNew;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return "";
    } 
    private void getSensorAlrmPic(String did,byte[] bitmap,int length){
		// An undecodable image gives null; it is logged and not saved, and isTakepic stays true.
		Bitmap picture = BitmapFactory.decodeByteArray(bitmap, 0, length);
		if(picture==null){
			Log.e("info", "报警抓图失败!");
		}else{
			takePicture(picture, did);
		}
	}
   /**
    * Saving runs on a new thread so file and database work stay off the callback thread.
    */
   private void takePicture(final Bitmap bmp,final String did){
    	 new Thread(){
             @Override
             public void run() {
            	 savePicToSDcard(bmp, did);// 保存到本地卡中
             }
         }.start();
    }
    public static interface SensorSetCodeInterface{
		/**
		 * CallBackAlermMessage fills these positionally: name gets P2PDid, headcmd gets sonCmd,
		 * selfcmd gets fatherCmd, and so on in order.
		 */
		public void CallBackReCodeMessage(String did, String name, int headcmd,int selfcmd, int linkpreset, int sensortype, int sensoraction, int channel,
				int sensorid1, int sensorid2, int sensorid3);
	}
	
	public static interface SensorAlrmLogBackInterface{
		public void AlrmLogBack(String did, String alarmdvsname, int cmd, int armtype, int dvstype, int actiontype, int time,int nowCount,int nCount);
	}
	public static interface SenceInterface{
		/**
		 * Called positionally for CGI 2006 with did, command, sceneIndex, status and json.
		 */
		public void senceCallback(String did, String sonCmd, String futherCmd, String total, String succesess);
	}
	
	public static interface IpcOpenInterface{
		public void ipcOpenCallback(String did, String msg);
	}
	
	public static interface StudyInterface{
		/**
		 * Called for CGI 2005 type 3 positionally with did, type, command, status and json.
		 */
		public void StudyCallback(String did, String msg,String errId, String type,String strJson);
	}
	
	public static interface TimingInterface{
		/**
		 * Filled positionally from CGI 2017 type 3: msg gets command, errId gets mask, the next 21
		 * slots get record_plan1 to record_plan21, and the last gets record_plan_enable.
		 */
		public void TimingCallback(String did, String msg,String errId, String type,String strJson,String is_enable,String wday,String start_time,String end_time,String index, String sendjson,String day,String month,String year,String degree,String filename,String fileid,String task,String time,String cameraGuid,
				String frequency,String is_effect_holiday,String wday_idx,String holiday_start_time,String holiday_end_time);
	}
	public static interface BabyCallInterface{
		public void babyCallInterface(String did, String msg);
	}

    public interface BabyCallBackData {
        public void babyCallbacktodata(String result, String uid, String cmd, String volume, String playstate,
                                       String nightLight, String fileNO, String currentTemp, String currentRh,
                                       String currentPower, String currentCharge);
    }
	public static interface DevicePlanInterface{
		public void DevicePlanInterfaceCallback(String did, String msg,String sonCmd, String futherCmd,String total,String succesess,String type,String wday,String time_length, 
				String start_time,String request_idx,String sendjson,String stime,String is_effect_holiday,String wday_idx,String holiday_start_time,String holiday_end_time,String mail,
				String deleteMaxidx,String is_enable,String svr_time,String ch_bitmap,String alarm_enable,String motion_enable,String reserve);
	}
    public interface PwerInterface{
        public void PwerCallBack(String eseeid, String CMD, String command, String status);
    }
	public static interface VideoTimingInterface{
		public void VideoTimingCallback(String did, String msg,String type,String errnum, String strJson, String enable,String filename,String st_quality,
			String width,String wday,String st_length,String st_quality_idx,String st_rate_idx,String st_amount_idx,String qturn,
			String isascii,String isst,String isvj,String ischanged,String sventerase,String amountset,String color,String bodysplit,String string_css,String user_str);
	}

    public interface PushTimingInterface {
        /**
         * Filled from CGI 2017 type 2: week gets mask, the 21 plan slots get motion_push_plan1 to
         * motion_push_plan21, and enable gets motion_push_enable.
         */
        public void PushTimingCallback(String did, String command,
                                           String week, String plan_one, String plan_two, String plan_three, String plan_four, String plan_five, String plan_six, String plan_sevent,
                                           String plan_eight, String plan_nine, String plan_ten, String plan_eleven, String plan_twelve, String plan_thirteen, String plan_fourteen,
                                           String plan_fifteen, String plan_sixteen, String plan_seventeen, String plan_eightteen, String plan_nineteen, String plan_tewenty,
                                           String plan_twentyone, String enable);
    }
	
	public static interface StopP2pLockAlarmInterface{
        public void stopP2pAlarm();
    }

	/**
	 * 设置wifi监听
	 *
	 */
	public interface SetWifiInterface {
		public void SetWifiCallBack(String did, int type, int status);
	}

    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, int frametype, int framerate, int online);
    }

	public interface DB1NotifyInterface {
		/**
		 * Receives the converted status code from CallBack_LowpowerDevMag, not the raw param.
		 */
		public void lowpowerDevMag(String uid, int param);
	}

	public static UpdatePushUser mUpdatePushUser;
	public static LowPwerInterface mLowPwerInterface;
	private static CameraparamsInterface cameraparamsInterface;
	private static SensorListActivityInterface setSensorName;
	private static SensorListActivityAllDataInterface sensorListInterfece;
	public static CameraSensorStatusInterface sensorstatusInterface;
	public static CameraPresetInterface presetInter;
	public static SearchResultface searchResult;
	public static CameraWhileListInterface whileList;

	public interface CameraPresetInterface {
		/**
		 * 预置点设置监听
		 *
		 * @param did
		 * @param param
		 * @param type
		 */
		public void CallPresetBackMessages(String did, String param, int type);
	}
    public interface LowPwerInterface {
        public void LowPwerCallBack(String eseeid, String CMD, String command, String lowPower);
    }

	public interface CameraSensorStatusInterface {
		public void CallBackSensorStatus(String did, String msg, int type);
	}

    public interface SDCardInterface {
        /**
         * Filled from CallBack_RecordSchParams unchanged; callBackSetSystemParamsResult receives
         * set results of types 12, 17 and 28.
         */
        void callBackRecordSchParams(String did, int year, int month, int day, int h1, int m1, int s1, int type1, int h2, int m2, int s2, int type2, int h3, int m3, int s3, int type3, int h4, int m4, int s4, int type4, int h5, int m5, int s5, int type5, int h6, int m6, int s6, int rate1, int rate2, int rate3, int extra);

        void callBackSetSystemParamsResult(String did, int paramType, int result);
    }
	private static SDCardInterface sCardInterface;
	public interface SearchResultface {
		public void CallBackSearchResult(String EnrM_Name, String DeviceModel, String DeviceID);
	}
	public interface CameraWhileListInterface {
		public void CallBackMessages(String did, String cmd , int type);
	}

	public interface UpdatePushUser {
		public void onFinish();

		public void onFailed();
	}

	/**
	 * 保存图片
	 *
	 * @param mdid 设备id
	 */
	synchronized private void savePicToSDcard(Bitmap mBitmap, String mdid) {
		FileOutputStream fos = null;
		try {
			// Pictures are grouped per did and per minute, because the date string has minute
			// resolution.
			String strDate = getStrDate();

			dbUtil.open();
			Cursor cursor = dbUtil.querySensorPictureByDate(mdid, strDate, "picture");
			int count = cursor.getCount();
			cursor.close();
			// The new picture's number is one more than the rows already stored for that did and
			// minute. Example: with 2 rows, the file is named stamp_3 followed by the did and
			// ".jpg".
			int tempid = (count + 1);
			dbUtil.close();

			try {
				// Files go under Pnv2/sensoralrm_pic on external storage; the directory is created
				// on first use.
				File dir = new File(Environment.getExternalStorageDirectory(), "Pnv2/sensoralrm_pic");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File jpg = new File(dir, strDate + "_" + tempid + mdid + ".jpg");
				fos = new FileOutputStream(jpg);
				// JPEG at quality 100. Only a successful compress is recorded in the database and
				// clears isTakepic.
				boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (success) {
					fos.flush();
					dbUtil.open();
					dbUtil.createSensorPic(mdid, jpg.getAbsolutePath(), "picture", strDate);
					dbUtil.close();
					isTakepic = false;
				}
			} catch (Exception e) {
				Log.d("tag", "exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
				// The stream is closed in every outcome, including a failed compress or an
				// exception.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//end take

	private String getStrDate() {
		Date date = new Date();
		// The pattern "yyyy-MM-dd_HH_mm" uses a 24-hour clock and underscores, so the result can
		// be used in a file name.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = format.format(date);

		return strDate;
	}
	//end savepic


	public static void setCodeInterface(SensorSetCodeInterface sensorCodeface) {
		BridgeService.setCodeInterface = sensorCodeface;
	}

	public void CallBackTransferMessage(String did,String strPrefix ,int msgType,int param1, int param2,int param3, int param4,int param5, int param6, int param7){
		//获取锁状态，传状态回主界面显示
		if(msgType ==24754 && homeMainActivity!=null ) {
			homeMainActivity.setSensorStatus(did, strPrefix);
		}
		// Types 24755, 24756 and 24759 all go to the sensor-name listener.
		if(msgType ==24756 && setSensorName!=null ) {
			setSensorName.CallBackMessages(did, strPrefix, msgType);
		}
		if(msgType ==24755 && setSensorName!=null ) {
			setSensorName.CallBackMessages(did, strPrefix, msgType);
		}
		if(msgType ==24759 && setSensorName!=null ) { //获取门锁设备的wifis
			setSensorName.CallBackMessages(did, strPrefix, msgType);
		}
		if(msgType ==24760 && whileList!=null ) {
			whileList.CallBackMessages(did, strPrefix, msgType);
		}
		if(msgType ==24761 && presetInter!=null ) {
			presetInter.CallPresetBackMessages(did, strPrefix, msgType);
		}
		// Type 24577 fans out to the home screen, the six dual-authentication slots, live play,
		// the settings listener, the preset listener, and, when batteryRate is present, the
		// low-power and power listeners.
		if(msgType ==24577 &&homeMainActivity!=null ) {// 获取系统信息
			homeMainActivity.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_commonMsg!=null ) {// 获取系统信息
			m_commonMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_dualauthenticationScanMsg!=null ) {// 获取系统信息
			m_dualauthenticationScanMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_dualauthenticationFastMsg!=null ) {// 获取系统信息
			m_dualauthenticationFastMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_dualauthenticationMsg!=null ) {// 获取系统信息
			m_dualauthenticationMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_dualauthenticationListMsg!=null ) {// 获取系统信息
			m_dualauthenticationListMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&m_dualauthenticationLocalMsg!=null ) {// 获取系统信息
			m_dualauthenticationLocalMsg.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&cameraPlayActivity!=null ) {// 获取系统信息
			cameraPlayActivity.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24577 &&cameraSettingDao!=null ) {// 获取系统信息
			cameraSettingDao.CallBackGetStatus(did, strPrefix, msgType);
		}
		if(msgType ==24754 && sensorstatusInterface!=null ) { // 获取门锁状态，传状态回摄像头
			sensorstatusInterface.CallBackSensorStatus(did, strPrefix, msgType);
		}
		if(msgType == 24585 && homeMainActivity!=null ){// 获取摄像头参数
			homeMainActivity.CallBackGetCameraPam(did,strPrefix, msgType);
		}
		// The sensor-list listener receives every type except 24753, 24754, 24755, 24756, 24759,
		// 24761 and 24577.
		if(sensorListInterfece!=null
				&&msgType!=24759
				&&msgType!=24755
				&&msgType!=24759
				&&msgType!=24753
				&&msgType!=24577
				&&msgType!=24761
				&&msgType!=24756
				&&msgType!=24754
		){
			sensorListInterfece.CallBackMessage(did, strPrefix, msgType,param1,  param2, param3, param4, param5, param6, param7);
		}
		if(cameraparamsInterface!=null && msgType==24579){//摄像头参数
			cameraparamsInterface.camraInfoBack( did,  strPrefix,  msgType);
		}

			// For type 24579, the input and output volume are read from the reply and reported to
			// the low-power listener, each only when its key is present.
			if (mLowPwerInterface != null && msgType==24579)
			{//获取节能设置
				if(strPrefix.contains("involume") ){
				if(mLowPwerInterface!=null) {
					String In = MyStringUtils.spitValue(strPrefix, "involume=");
					mLowPwerInterface.LowPwerCallBack(did, "involume", "0", In);
				}
				}
				if(strPrefix.contains("outvolume") ){

					if(mLowPwerInterface!=null) {
						String outvolume = MyStringUtils.spitValue(strPrefix, "outvolume=");
						mLowPwerInterface.LowPwerCallBack(did, "outvolume", "0", outvolume);
					}
				}
			}
		// isCharge defaults to "0" when the reply lacks it. Both the low-power listener and, if
		// set, the power listener receive the battery values.
		if (mLowPwerInterface != null && msgType==24577)
		{//获取电量
			try {
				if(strPrefix.contains("batteryRate") ){
					if(mLowPwerInterface!=null) {
						String batteryRate = MyStringUtils.spitValue(strPrefix, "batteryRate=");
						String isCharge = "0";
						if (strPrefix.contains("isCharge")) {
							isCharge = MyStringUtils.spitValue(strPrefix, "isCharge=");
						}
						mLowPwerInterface.LowPwerCallBack(did, "batteryRate", batteryRate, isCharge);
						if (mPwerInterface != null) {
							mPwerInterface.PwerCallBack(did, "batteryRate", batteryRate, isCharge);
						}
					}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cameraSettingDao!=null && msgType==24579){
			cameraSettingDao.camraInfoBack( did,  strPrefix,  msgType);
		}
		if(presetInter!=null && msgType==24579){
			presetInter.CallPresetBackMessages( did,  strPrefix,  msgType);
		}
		if(msgType ==24577 &&presetInter!=null ) {// 获取系统信息
			presetInter.CallPresetBackMessages(did, strPrefix, msgType);
		}
		// With a push-user listener set, 24754 reports success if the reply contains "ok" and
		// failure otherwise.
		if(msgType == 24754){
			if(mUpdatePushUser != null)
			{
				if(strPrefix.contains("ok")){
					mUpdatePushUser.onFinish();
				}else{
					mUpdatePushUser.onFailed();
				}
			}
		}else{
			if(mUpdatePushUser != null)
			{
				mUpdatePushUser.onFailed();
			}
		}
		// Types 31233 and 31234 report light and siren status when present, as o10_light and
		// o10_siren.
		if(msgType == 31233 || msgType == 31234){//获取设置休眠参数
			if (mLowPwerInterface != null)
			{
				if(strPrefix.contains("lightStatus") ){
					String lightStatus = MyStringUtils.spitValue(strPrefix, "lightStatus=");
					mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", lightStatus);
				}
				if(strPrefix.contains("sirenStatus") ){
					String sirenStatus = MyStringUtils.spitValue(strPrefix, "sirenStatus=");
					mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", sirenStatus);
				}

			}
		}
		// Checked for every type. The value "1" or "2" marks the device as having an SD card;
		// anything else stores false.
		if(strPrefix.contains("record_sd_status"))
		{
			String sdcard = MyStringUtils.spitValue(strPrefix, "record_sd_status");
			boolean is_sdcard = false;
			if(sdcard.equals("1") || sdcard.equals("2"))
				is_sdcard = true;
			MySharedPreferenceUtil.saveDeviceInformationBoloean(BridgeService.this, did, "device_have_sdcard", is_sdcard);
		}
	}


	public static void setCameraSensorStatusInterface(
			CameraSensorStatusInterface sensorstatusInterface1) {
		sensorstatusInterface = sensorstatusInterface1;

	}

	public static void setCameraSensorStatusInterfaceToNull() {
		sensorstatusInterface = null;

	}

	public static void setCameraPresetInterface(
			CameraPresetInterface presetinter) {
		presetInter = presetinter;
	}


	public static void setCameraWhileListInterface(
			CameraWhileListInterface whileList1) {
		whileList = whileList1;

	}

	public static void setSensornameInterface(SensorListActivityInterface setsensorname) {
		BridgeService.setSensorName = setsensorname;
	}

	public static void setSensorListInterface(SensorListActivityAllDataInterface infterface0) {
		BridgeService.sensorListInterfece = infterface0;
	}

	public static void setAlrmInfoInterface(SensorAlrmLogBackInterface interface0) {
		BridgeService.alrmInterface = interface0;
	}

	public static void setCameraparamsInterface(CameraparamsInterface interface0) {
		BridgeService.cameraparamsInterface = interface0;
	}

	public  void SearchResult(String type , String extra, String CamName, String DevModel,
							  String DevID,String ip,int port) {
		// An empty DevID is ignored. Otherwise the id is added to LANCamera with its address,
		// marked as not VUID.
		if (DevID.length() == 0) 
       {return;}
		LANCamera.add(DevID);
		LANCamera.addIp(DevID, ip,port,  type,false,"0");

			if (null != searchResult) {
				searchResult.CallBackSearchResult(CamName, DevModel, DevID);
			}
	}
	public  void CallBack_SearchVUIDResult(String type , String extra, String CamName, String DevModel,
						  String vuid,String ip,int port,String mUID) {
		// VUID-form ids only update LANCamera's address record and return without telling the
		// search listener. Other ids are added as plain devices.
		if(vuid== null|| vuid.length() == 0){
			return;
		}
		if(vuid != null&&VuidUtils.isVuid(vuid))
		{
			LANCamera.addIp(vuid, ip,port,  type,true,mUID);
			return;
		}

		LANCamera.add(vuid);
		LANCamera.addIp(vuid, ip,port,  type,false,"0");

		if (null != searchResult) {
			searchResult.CallBackSearchResult(CamName, DevModel, vuid);
		}
	}

	public static void setsearchResultInterface(SearchResultface searchResultface) {
		BridgeService.searchResult = searchResultface;
	}
	
	
	
	public  void CallBack_SetSystemParamsResult(String did,int sType,int result){
		switch (sType) {
		case 11:
			if (cameraSetWifiActivity!=null) {
				cameraSetWifiActivity.CallBack_SetSystemParamsResult(did,sType,result);

			}
			if (mSetWifiInterface!=null){
				mSetWifiInterface.SetWifiCallBack(did,sType,result);
			}
			// falls through
		case 10:
			// Type 11 reaches these too: for example, an 11 goes to the Wi-Fi screen and Wi-Fi
			// listener, then to the password screen, the home screen and the local
			// dual-authentication slot.
			if (cameraSetCameraPasswordActivity!=null) {
				cameraSetCameraPasswordActivity.CallBack_SetSystemParamsResult( did, sType, result);
			}
			if (homeMainActivity!=null) {
				homeMainActivity.CallBack_SetSystemParamsResult( did, sType, result);
			}
			if (m_dualauthenticationLocalMsg!=null) {
				m_dualauthenticationLocalMsg.CallBack_SetSystemParamsResult( did, sType, result);
			}
			break;
		case 18://设置告警类型的回调
			LogTools.LogWe("setalarm ParamsResult:"+sType+","+result);
			// Type 18 goes to the alarm, storage and timing-defense screens in turn.
			if (alermActivity!=null) {
				alermActivity.CallBackSetSystemParamsResult( did, sType, result);
			}
			if (storageSettingActivity!=null) {
				storageSettingActivity.CallBackSetParamsResult(did, sType, result);
			}
			if(sTimingDefenseActivity != null)
			{
				LogTools.LogWe("CallBack_SetSystemParamsResult:"+sType+","+result);
				sTimingDefenseActivity.CallBack_SetSystemParamsResult( did, sType, result);
			}
			break;
		case 31233:
			// Types 31233 and 31234 report the numeric result as a string to the low-power
			// listener.
			if (mLowPwerInterface != null)
			{
				mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", "" + result);
			}
			break;
		case 31234:
			if (mLowPwerInterface != null)
			{
				mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", "" + result);
			}
			break;
		case 12:
		case 17:
		case 28:
			// Types 12, 17 and 28 go only to the SD-card listener; any other type is ignored.
			if (sCardInterface != null) {
				sCardInterface.callBackSetSystemParamsResult(did, sType, result);
			}
			break;
		default:
			break;
		}
	}



    /**
     * Shared across calls and never cleared, so a key missing from one reply keeps the value from
     * an earlier reply.
     */
    private HashMap<String, String> map = new HashMap<>();
    public static UpdatePiecemealInterface mUpdatePiecemealInterface;


    /**
     * Branches on the cmd= and type= values. Most handled commands return; 2112, 2017 type 6, and
     * unmatched commands continue to later checks and finally to the generic key/value parser at
     * the end.
     */
    public void CallBackTransCMDString(String did, String result) {
        Log.d("ppppp", result);

        String CMD = MyStringUtils.spitValue(result, "cmd=");
        String type = MyStringUtils.spitValue(result, "type=");
        // Each of these four commands is handed to a single helper singleton and nothing else.
        if (CMD.equals("2135")) {
            VoiceCgiHelper.l().sortCgi(result);
            return;
        } else if (CMD.equals("2137")) {//smoke alarm
            AISomkeAlarmCgiHelper.l().sort(result);
            return;
        } else if (CMD.equals("2136")) {//leave alarm
            AILeaveAlarmCgiHelper.l().dealLeavingTime(result);
            return;
        } else if (CMD.equals("2123")) {
            IndexCgiHelper.L().moveDataDarw(result);
            return;
        } else if (CMD.equals("2112")) {
            // 2112 does not return, so after the cry helper it continues down and reaches the
            // generic parser.
            String ccc = "" + result;
            if (mLowPwerInterface != null) {
                String command = MyStringUtils.spitValue(result, "command=");
                String enable = MyStringUtils.spitValue(result, "enable=");
                mLowPwerInterface.LowPwerCallBack(did, CMD, command, enable);
            }
            AICryAlarmCgiHelper.l().sort(ccc);
        } else if (CMD.equals("2001")) {
            // With no baby-call listener registered, the call throws and the catch drops the
            // message.
            try {
                mBabyCallInterface.babyCallInterface(did, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }


        // 2005 type 3 goes to the study listener; other 2005 types go to the Zigbee listener. In
        // both, a missing listener throws inside the try and the message is dropped.
        if (CMD.equals("2005") && type.equals("3")) {
            LogTools.e("callback_CGI---2005");

            String command = MyStringUtils.spitValue(result, "command=");
            String status = MyStringUtils.spitValue(result, "status=");
            String json = MyStringUtils.spitValue(result, "json=");
            try {
                mStudyInterface.StudyCallback(did, type, command, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2005")) {
            String command = MyStringUtils.spitValue(result, "command=");
            String status = MyStringUtils.spitValue(result, "status=");
            String json = MyStringUtils.spitValue(result, "json=");
            try {
                mZigbeeInterface.ZigbeeCallback(did, type, command, status, json);
            } catch (Exception e) {

            }
            return;
        } else if (CMD.equals("2006")) {
            // The scene index is passed where SenceInterface names futherCmd, and status where it
            // names total.
            LogTools.e("callback_CGI---2005");

            String command = MyStringUtils.spitValue(result, "command=");
            String status = MyStringUtils.spitValue(result, "status=");
            String scene = MyStringUtils.spitValue(result, "sceneIndex=");
            String json = MyStringUtils.spitValue(result, "json=");

            try {
                mSenceInterface.senceCallback(did, command, scene, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2008")) {
            try {
                mIpcOpenInterface.ipcOpenCallback(did, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2105")) {
            try {
                if (cameraSettingDao != null)
                    cameraSettingDao.setCallBackTransCMDString(did, result);
                if (mUpdatePiecemealInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    String videoFormat = MyStringUtils.spitValue(result, "videoFormat=");
                    mUpdatePiecemealInterface.updateCallBack(did, CMD, command, videoFormat);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2106")) {
            // Replies mentioning lowPower or DvModeSleepSwitch are also handed to
            // SuperLowPowerManager.
            if (result.contains("lowPower") || result.contains("DvModeSleepSwitch")) {
                String cc = "" + result;
                SuperLowPowerManager.l().serviceCall(cc);
            }
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    // The reported value depends on command: 1 reads lowPower, 3 and 5 read
                    // humanDetection, 8 and 9 combine two switches, and other commands keep "-10".
                    String lowpower = "-10";
                    if (command.equals("1")) {
                        lowpower = MyStringUtils.spitValue(result, "lowPower=");
                    } else if (command.equals("3")) {
                        lowpower = MyStringUtils.spitValue(result, "humanDetection=");
                    } else if (command.equals("5")) {
                        lowpower = MyStringUtils.spitValue(result, "humanDetection=");
                    } else if (command.equals("8") || command.equals("9")) {
                        String pirPushSwitchVideo = MyStringUtils.spitValue(result, "pirPushSwitchVideo=");
                        String pirPushSwitch = MyStringUtils.spitValue(result, "pirPushSwitch=");
                        lowpower = pirPushSwitch + "_" + pirPushSwitchVideo;
                    } else if (command.equals("7")) {
                        if(result.contains("BatteryLevel")){
                            String batteryLevel = MyStringUtils.spitValue(result, "BatteryLevel=");
                           String    batteryStatus="0";
                            if(result.contains("BatteryStatus")){
                                batteryStatus = MyStringUtils.spitValue(result, "BatteryStatus=");
                            }

                            if(mPwerInterface !=null){
                                mPwerInterface.PwerCallBack(did,"batteryRate",batteryLevel,batteryStatus);
                            }
                        }
                    }

                    // A command of "-1" reports nothing to the low-power listener.
                    if (command.equals("-1"))
                        return;
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, lowpower);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2125")) {//hideledcallback
            try {
                if (mLowPwerInterface != null) {
                    // For 2125 the hide_led_disable value is sent in the command slot and CMD is
                    // repeated in the value slot.
                    String command = MyStringUtils.spitValue(result, "hide_led_disable=");
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, CMD);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else if (CMD.equals("2017") && type.equals("6")) {
            try {
                if (cameraSettingDao != null)
                    cameraSettingDao.setCallBackTransCMDString(did, result);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 2013 and 2120 go only to the live-play listener.
        if (CMD.equals("2013") || CMD.equals("2120")) {
            try {
                if (cameraPlayActivity != null) {
                    cameraPlayActivity.setCallBackTransCMDString(did, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2017") && type.equals("3")) {

            // Reads the mask and 21 record plans, then hands them to the timing listener
            // positionally.
            String command = MyStringUtils.spitValue(result, "command=");
            String mask = MyStringUtils.spitValue(result, "mask=");
            String record_plan1 = MyStringUtils.spitValue(result, "record_plan1=");
            String record_plan2 = MyStringUtils.spitValue(result, "record_plan2=");
            String record_plan3 = MyStringUtils.spitValue(result, "record_plan3=");
            String record_plan4 = MyStringUtils.spitValue(result, "record_plan4=");
            String record_plan5 = MyStringUtils.spitValue(result, "record_plan5=");
            String record_plan6 = MyStringUtils.spitValue(result, "record_plan6=");
            String record_plan7 = MyStringUtils.spitValue(result, "record_plan7=");
            String record_plan8 = MyStringUtils.spitValue(result, "record_plan8=");
            String record_plan9 = MyStringUtils.spitValue(result, "record_plan9=");
            String record_plan10 = MyStringUtils.spitValue(result, "record_plan10=");
            String record_plan11 = MyStringUtils.spitValue(result, "record_plan11=");
            String record_plan12 = MyStringUtils.spitValue(result, "record_plan12=");
            String record_plan13 = MyStringUtils.spitValue(result, "record_plan13=");
            String record_plan14 = MyStringUtils.spitValue(result, "record_plan14=");
            String record_plan15 = MyStringUtils.spitValue(result, "record_plan15=");
            String record_plan16 = MyStringUtils.spitValue(result, "record_plan16=");
            String record_plan17 = MyStringUtils.spitValue(result, "record_plan17=");
            String record_plan18 = MyStringUtils.spitValue(result, "record_plan18=");
            String record_plan19 = MyStringUtils.spitValue(result, "record_plan19=");
            String record_plan20 = MyStringUtils.spitValue(result, "record_plan20=");
            String record_plan21 = MyStringUtils.spitValue(result, "record_plan21=");
            String record_plan_enable = MyStringUtils.spitValue(result, "record_plan_enable=");

            try {

                // With no timing listener registered, the call throws inside the try and the reply
                // is dropped.
                mTimingInterface.TimingCallback(did, command, mask, record_plan1, record_plan2, record_plan3, record_plan4, record_plan5, record_plan6, record_plan7, record_plan8, record_plan9, record_plan10, record_plan11, record_plan12, record_plan13, record_plan14, record_plan15, record_plan16, record_plan17, record_plan18, record_plan19, record_plan20, record_plan21, record_plan_enable);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;


        } else if (CMD.equals("2017") && type.equals("7")) {
            // 2017 types 7, 8 and 9 each go to one AI helper singleton.
            AILeaveAlarmCgiHelper.l().sort(result);
            return;
        } else if (CMD.equals("2017") && type.equals("8")) {
            AIFaceDetectAlarmCgiHelper.l().sort(result);
            return;
        } else if (CMD.equals("2017") && type.equals("9")) {
            AIStrangerAlarmCgiHelper.l().sort(result);
            return;
        }
        if (CMD.equals("2126")) {
            //    AI-人形检测
            String ccc = "" + result;
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    String sensitive = MyStringUtils.spitValue(result, "sensitive=");
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, sensitive);
                }
                AIMainCgiHelper.l().HumanFramedDeal(ccc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2127")) {
            String ccc = "" + result;
            //   自动跟踪
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    String enable = MyStringUtils.spitValue(result, "enable=");
                    if (enable == null || enable.equals("-1")) {
                        enable = "0";
                    }
                    String track_status = MyStringUtils.spitValue(result, "track_status=");

                    if (track_status == null || track_status.equals("-1")) {
                        track_status = "0";
                    }
                    // Missing values become "0" first. Example: enable=1 and track_status=-1
                    // report "10".
                    track_status = enable + track_status;
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, track_status);
                }
                AIMainCgiHelper.l().personDetectionTrackingDeal(ccc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;


        } else if (CMD.equals("2017") && type.equals("2")) {
            String command = MyStringUtils.spitValue(result, "command=");
            String mask = MyStringUtils.spitValue(result, "mask=");
            String motion_push_plan1 = MyStringUtils.spitValue(result, "motion_push_plan1=");
            String motion_push_plan2 = MyStringUtils.spitValue(result, "motion_push_plan2=");
            String motion_push_plan3 = MyStringUtils.spitValue(result, "motion_push_plan3=");
            String motion_push_plan4 = MyStringUtils.spitValue(result, "motion_push_plan4=");
            String motion_push_plan5 = MyStringUtils.spitValue(result, "motion_push_plan5=");
            String motion_push_plan6 = MyStringUtils.spitValue(result, "motion_push_plan6=");
            String motion_push_plan7 = MyStringUtils.spitValue(result, "motion_push_plan7=");
            String motion_push_plan8 = MyStringUtils.spitValue(result, "motion_push_plan8=");
            String motion_push_plan9 = MyStringUtils.spitValue(result, "motion_push_plan9=");
            String motion_push_plan10 = MyStringUtils.spitValue(result, "motion_push_plan10=");
            String motion_push_plan11 = MyStringUtils.spitValue(result, "motion_push_plan11=");
            String motion_push_plan12 = MyStringUtils.spitValue(result, "motion_push_plan12=");
            String motion_push_plan13 = MyStringUtils.spitValue(result, "motion_push_plan13=");
            String motion_push_plan14 = MyStringUtils.spitValue(result, "motion_push_plan14=");
            String motion_push_plan15 = MyStringUtils.spitValue(result, "motion_push_plan15=");
            String motion_push_plan16 = MyStringUtils.spitValue(result, "motion_push_plan16=");
            String motion_push_plan17 = MyStringUtils.spitValue(result, "motion_push_plan17=");
            String motion_push_plan18 = MyStringUtils.spitValue(result, "motion_push_plan18=");
            String motion_push_plan19 = MyStringUtils.spitValue(result, "motion_push_plan19=");
            String motion_push_plan20 = MyStringUtils.spitValue(result, "motion_push_plan20=");
            String motion_push_plan21 = MyStringUtils.spitValue(result, "motion_push_plan21=");
            String motion_push_enable = MyStringUtils.spitValue(result, "motion_push_enable=");

            try {
                if(mPushTimingInterface !=null){
                    mPushTimingInterface.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2, motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6, motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10, motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14, motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18, motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                if(mPushTimingInterfaceForFAiFragment!=null){
                    mPushTimingInterfaceForFAiFragment.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2, motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6, motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10, motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14, motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18, motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                // People-shape detection is switched on only when motion_push_enable is exactly
                // "1".
                AIMainCgiHelper.l().peopleShapeDetection(motion_push_enable.equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else if (CMD.equals("2017") && mDevicePlanInterface != null) {
            String command = MyStringUtils.spitValue(result, "command=");
            String trans = "";
            if (type.equals("5")) {
                trans = "light_";
            } else if (type.equals("6")) {
                trans = "alarm_light_";
            } else {
                return;
            }
            String motion_push_plan1 = MyStringUtils.spitValue(result, trans + "plan1=");
            String motion_push_plan2 = MyStringUtils.spitValue(result, trans + "plan2=");
            String motion_push_plan3 = MyStringUtils.spitValue(result, trans + "plan3=");
            String motion_push_plan4 = MyStringUtils.spitValue(result, trans + "plan4=");
            String motion_push_plan5 = MyStringUtils.spitValue(result, trans + "plan5=");
            String motion_push_plan6 = MyStringUtils.spitValue(result, trans + "plan6=");
            String motion_push_plan7 = MyStringUtils.spitValue(result, trans + "plan7=");
            String motion_push_plan8 = MyStringUtils.spitValue(result, trans + "plan8=");
            String motion_push_plan9 = MyStringUtils.spitValue(result, trans + "plan9=");
            String motion_push_plan10 = MyStringUtils.spitValue(result, trans + "plan10=");
            String motion_push_plan11 = MyStringUtils.spitValue(result, trans + "plan11=");
            String motion_push_plan12 = MyStringUtils.spitValue(result, trans + "plan12=");
            String motion_push_plan13 = MyStringUtils.spitValue(result, trans + "plan13=");
            String motion_push_plan14 = MyStringUtils.spitValue(result, trans + "plan14=");
            String motion_push_plan15 = MyStringUtils.spitValue(result, trans + "plan15=");
            String motion_push_plan16 = MyStringUtils.spitValue(result, trans + "plan16=");
            String motion_push_plan17 = MyStringUtils.spitValue(result, trans + "plan17=");
            String motion_push_plan18 = MyStringUtils.spitValue(result, trans + "plan18=");
            String motion_push_plan19 = MyStringUtils.spitValue(result, trans + "plan19=");
            String motion_push_plan20 = MyStringUtils.spitValue(result, trans + "plan20=");
            String motion_push_plan21 = MyStringUtils.spitValue(result, trans + "plan21=");
            String motion_push_enable = MyStringUtils.spitValue(result, trans + "plan_enable=");
            mDevicePlanInterface.DevicePlanInterfaceCallback(did, command, type, motion_push_plan1, motion_push_plan2, motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6, motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10, motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14, motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18, motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
            return;
        } else if (CMD.equals("2108")) {//alarm
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    String lowpower = "-10";
                    // Command 0 concatenates siren and light modes, plus the LED mode unless it
                    // reads "-1". Example: 1, 2 and 0 give "120". Command 2 concatenates pd siren
                    // and pd light modes.
                    if (command.equals("0")) {
                        lowpower = MyStringUtils.spitValue(result, "sirenMode=");
                        lowpower = lowpower + MyStringUtils.spitValue(result, "lightMode=");
                        String alarm = MyStringUtils.spitValue(result, "alarmLedMode=");
                        if (!"-1".equals(alarm)) {
                            lowpower = lowpower + MyStringUtils.spitValue(result, "alarmLedMode=");
                        }
                    } else if (command.equals("2")) {
                        lowpower = MyStringUtils.spitValue(result, "pdSirenMode=");
                        lowpower = lowpower + MyStringUtils.spitValue(result, "pdLightMode=");
                    }

                    if (command.equals("-1"))
                        return;
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, lowpower);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2109")) {//alarm status
            try {
                if (mLowPwerInterface != null) {

                    String command = MyStringUtils.spitValue(result, "command=");
                 if (command.equals("-1"))
                 return;
                    String lightStatus = MyStringUtils.spitValue(result, "lightStatus=");
                    String sirenStatus = MyStringUtils.spitValue(result, "sirenStatus=");
                    String alarmLedStatus = MyStringUtils.spitValue(result, "alarmLedStatus=");
                    // Missing states become "0". Example: light 1, siren -1 and LED 0 report
                    // "100".
                    if (lightStatus == null || lightStatus.equals("-1")) {
                        lightStatus = "0";
                    }

                    if (sirenStatus == null || sirenStatus.equals("-1")) {
                        sirenStatus = "0";
                    }
                    if(alarmLedStatus==null||alarmLedStatus.equals("-1")){
                        alarmLedStatus ="0";
                    }
                    alarmLedStatus= lightStatus+sirenStatus+alarmLedStatus;


                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, alarmLedStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (CMD.equals("2110")) {//light level
            try {
                if (mLowPwerInterface != null) {
                    // The light level is reported as read, unless command is "-1".
                    String command = MyStringUtils.spitValue(result, "command=");
                    String lightLevel = MyStringUtils.spitValue(result, "lightLevel=");

                    if (command.equals("-1"))
                        return;
                    mLowPwerInterface.LowPwerCallBack(did, CMD, command, lightLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }else if (CMD.equals("2138")) {//mobile info
            try {
                LogTools.print(result);
                String command = MyStringUtils.spitValue(result, "command=");
                if(command.equals("-1"))
                    return;
                String signal = MyStringUtils.spitValue(result, "signal=");
                // Quote characters are removed from the ICCID before it is compared or stored.
                String iccid = MyStringUtils.spitValue(result, "iccid=").replace("\"","");
                String operator = MyStringUtils.spitValue(result, "operator=");


                if(homeMainActivity !=null){
                    homeMainActivity.update4GInfo(did, iccid);

                }

                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)"+ MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)+" iccid"+iccid);
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)"+MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)+" operator"+operator);

                // Camera mobile info is updated only for a non-"0" ICCID that differs from the one
                // saved for this did.
                if (iccid!=null&&!iccid.equals("0")&&!MySharedPreferenceUtil.getMobileNum(BridgeService.this, did).equals(iccid)) {
                    DualauthenticationUtils.updateCameraInfoForMobile(BridgeService.this, did, iccid, operator, null);
                }

                try {
                    LocalCameraData.isHavsMobileCamera(did);
                }catch (Exception e){

                }


                LogTools.print("iccid + 4----" + did+signal+iccid+operator);
                // The mobile details are stored every time, and signal and operator are then
                // reported to the low-power listener.
                LocalCameraData.AddMobileCamera(did, signal, iccid, operator);
                if (mLowPwerInterface != null) {
                    mLowPwerInterface.LowPwerCallBack(did, CMD, signal, operator);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (result != null) {
            // Example: "var cmd=2001;\r\nvar uid=A;" becomes "cmd=2001;uid=A;" and then the pieces
            // "cmd=2001" and "uid=A".
            String newString = result.replaceAll("[\n\r]", "");

            newString = newString.replace("var ", "").replace(" ", "");
            String[] newStrings = newString.split(";");
            Log.e("baby", "******" + newStrings);
            try {
                for (String val : newStrings) {
                    // Splits at the last '=' in each piece. A piece without '=' throws; the catch
                    // stops the loop, and the remaining pieces are not parsed.
                    map.put(val.substring(0, val.lastIndexOf("=")).toString(), val.substring(val.lastIndexOf("=") + 1).toString());
                }

                // The baby-data listener is called only when the map holds cmd 2001 together with
                // a uid, possibly left over from earlier replies.
                if (map.get("cmd") != null && map.get("uid") != null && map.get("cmd").equals("2001")) {
                    if (mBabyCallBack != null) {
                        mBabyCallBack.babyCallbacktodata(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                                map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }

                }
            } catch (Exception e) {

            }


            // For cmd 2000 or 2001 with cry_state and uid, the main listener is called here and
            // again below, so it receives the values twice.
            if (map.get("cmd") != null && (map.get("cmd").equals("2001") || map.get("cmd").equals("2000"))) {
                LogTools.e("2001-2000");
                if (map.get("cry_state") != null && map.get("uid") != null) {
                    if (cameraMainDao != null) {
                        cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                                map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }
                    if (mBabyInterface != null) {
                        mBabyInterface.babyCallback(did, newString);
                    }

                }

            }

            LogTools.e(map.get("result") + "<-->" +
                    map.get("cmd") + "<-->" + map.get("volume") + "<-->" +
                    map.get("playstate") + "<-->" + map.get("nightLight") + "<-->" +
                    map.get("fileNO") + "<-->" + map.get("current_temp"));
            // The main listener receives the current map values for every reply that reaches the
            // parser.
            if (cameraMainDao != null) {
                cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                        map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
            }

        }

    }
    /**
     * True while a TF-card record transfer reports a position other than 1.
     */
    public static boolean downloading;
    /**
     * Set when DownLoadService connects and cleared on disconnect or unbind; it receives TF record
     * progress.
     */
    private DownLoadService.DownLoadBinder mDownLoadBinder = null;
    private static PlayBackTFInterface playBackTFInterface;

    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String fileName, int startTime, int endTime, int startTimeS, int endTimeS, int recordType, int fileSize);
    }

    public interface CloudPlayerCallback {
        void playBack(String did, byte[] frame, int type, int length, int width, int height, int timestamp, float pos, float cachePos);
    }

    public interface RTMPVideoCallback {
        void call(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, int frametype, int framerate, int online);
    }

    public interface CallBack_AlarmParamsInterface {
        void CallBack_AlarmParams(String did, int alarm_audio, int alarm_enable1, int sensitivity1, int record_enable1, int alarm_enable2, int sensitivity2, int record_enable2, int alarm_enable3, int sensitivity3, int record_enable3, int disarming, int exteralAlarm, int extralRecord, int change_alarm, int change_record, int ignorAlarm, int ignorSensitivity, int iSRunFlage, int iRunPlanNum, int iRunTime, int iLinkAlarm, int iLinkPreset, int iLinkCruise, int iLinkRecord, int iLinkEmail, int iLinkSnap, int iLinkAlarmOut, int iLinkWhiteLed, int iEnableMsgPush, int iEnableUploadPic, int param30, int param31, int param32, int param33, int defens_plan1, int defens_plan2, int defens_plan3, int defens_plan4, int defens_plan5, int defens_plan6, int defens_plan7, int defens_plan8, int defens_plan9, int defens_plan10, int defens_plan11, int defens_plan12, int defens_plan13, int defens_plan14, int defens_plan15, int defens_plan16, int defens_plan17, int defens_plan18, int defens_plan19, int defens_plan20, int defens_plan21);
    }

    private static BridgeService.CallBack_AlarmParamsInterface alarmParamsInterface;

    /**
     * Camera image parameters go to the live-play and settings listeners.
     */
    public void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode, int antiLight) {
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, antiLight);
        }
        if (this.cameraSettingDao != null) {
            this.cameraSettingDao.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, antiLight);
        }
    }

    /**
     * Wi-Fi parameters go only to the recorded Wi-Fi screen.
     */
    public void CallBack_WifiParams(String did, int enable, String ssid, int channel, int enctype, int signal, int status, int on, int chSel, String wifipass, String enableDhcp, String ip, String mask, int gate, int dns1, int dns2, int power, String MACAddress) {
        Log.e("did", "****" + did + "ssid****" + ssid + "channel***" + channel);
        if (this.cameraSetWifiActivity != null) {
            this.cameraSetWifiActivity.CallBack_WifiParams(did, enable, ssid, channel, enctype, signal, status, on, chSel, wifipass, enableDhcp, ip, mask, gate, dns1, dns2, power, MACAddress);
        }

    }

    /**
     * User and password slots go only to the password screen.
     */
    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        if (this.cameraSetCameraPasswordActivity != null) {
            this.cameraSetCameraPasswordActivity.CallBack_UserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
    }

    /**
     * Date and time parameters go to the live-play and home screens.
     */
    public void CallBack_DatetimeParams(String did, int timeZone, int year, int month, String time) {
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.CallBack_DatetimeParams(did, timeZone, year, month, time);
        }
        if (this.homeMainActivity != null) {
            this.homeMainActivity.CallBack_DatetimeParams(did, timeZone, year, month, time);
        }
    }

    public void PPPPSnapshotNotify1(String did, byte[] image, int len) {
        this.homeMainActivity.setPPPPSnapshotNotify(did, image, len);
    }

    public void CallBack_Snapshot(String did, byte[] image, int len) {
        // A snapshot can serve three uses: the home screen's preview, the sensor-alarm picture
        // while isTakepic is set, and the doorbell listener.
        LogTools.debug("common", "Snapshot：callback did=" + did + ", len=" + len);
        if (this.homeMainActivity != null) {
            this.homeMainActivity.setPPPPSnapshotNotify(did, image, len);
        }

        if (isTakepic) {
            getSensorAlrmPic(did, image, len);
        }
        if (doorbellInterface != null) {
            Log.i("info", "门铃抓图!" + did);
            doorbellInterface.getDoorBellData(did, image, len);
        }
    }

    /**
     * 门铃
     */
    public static DoorBellCallBackInterface doorbellInterface;


    public static void setDoorBell(DoorBellCallBackInterface doorbellCallBack) {
        doorbellInterface = doorbellCallBack;
    }

    public static void setDoorBellToNull() {
        Log.i("info", "service setDoorBellToNull");
        doorbellInterface = null;
    }

    public void CallBack_CameraStatusParams(String did, String deviceModel, String softversion, String osversion, String deviceSN, String MACAddress, int other, int temperature, int humidity, int iCardStatus) {
        // Dids starting with "vstd" in any case get the forced-update check before being
        // forwarded.
        if (did.toLowerCase().startsWith("vstd")) {
            CameraForceUpdateTools.forceUpdateVstdTo113(getApplicationContext(), did, deviceModel);
        }
        if (this.cameraMainDao != null) {
            this.cameraMainDao.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        }
        if (this.cameraSettingDao != null) {
            this.cameraSettingDao.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        }
        // Only one upgrade screen gets the status. The others-settings screen wins, then the
        // firmware list, then the one-upgrade screen.
        if (this.othersSettingActivity != null) {
            Log.i("info", "othersSettingActivity");
            this.othersSettingActivity.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        } else if (this.camerListViewActivity != null) {
            this.camerListViewActivity.CallBack_CameraStatusParams(did, deviceModel, softversion, osversion, deviceSN, MACAddress, other, temperature, humidity, iCardStatus);
        } else if (this.oneUpgradeFirmwareActivity != null) {
            this.oneUpgradeFirmwareActivity.CallBack_CameraStatusParams(did, deviceModel, softversion, osversion, deviceSN, MACAddress, other, temperature, humidity, iCardStatus);
        }
    }

    public void CallBack_WifiScanResult(String did, String ssid, String callback, int channel, int signal, int enctype, int enable, int mode, int status) {
        Log.e("ddd", "CallBack_WifiScanResult");
        if (this.cameraSetWifiActivity != null) {
            this.cameraSetWifiActivity.CallBack_WifiScanResult(did, ssid, callback, channel, signal, enctype, enable, mode, status);
        }

    }

    public void CallBack_AlarmParams(String did, int alarm_audio, int alarm_enable1, int sensitivity1, int record_enable1, int alarm_enable2, int sensitivity2, int record_enable2, int alarm_enable3, int sensitivity3, int record_enable3, int disarming, int exteralAlarm, int extralRecord, int change_alarm, int change_record, int ignorAlarm, int ignorSensitivity, int iSRunFlage, int iRunPlanNum, int iRunTime, int iLinkAlarm, int iLinkPreset, int iLinkCruise, int iLinkRecord, int iLinkEmail, int iLinkSnap, int iLinkAlarmOut, int iLinkWhiteLed, int iEnableMsgPush, int iEnableUploadPic, int param30, int param31, int param32, int param33, int defens_plan1, int defens_plan2, int defens_plan3, int defens_plan4, int defens_plan5, int defens_plan6, int defens_plan7, int defens_plan8, int defens_plan9, int defens_plan10, int defens_plan11, int defens_plan12, int defens_plan13, int defens_plan14, int defens_plan15, int defens_plan16, int defens_plan17, int defens_plan18, int defens_plan19, int defens_plan20, int defens_plan21, int iAlarmInputPrio) {
        // iAlarmInputPrio is logged nowhere and is not forwarded; the four receivers get the other
        // parameters.
        LogTools.LogWe("CallBack_AlarmParamsalarm_audio:" + alarm_audio + ",defense_plan1:" + defens_plan1 + "defense_plan2:" + defens_plan2 + "defense_plan3:" + defens_plan3 + "defense_plan4:" + defens_plan4 + "defense_plan5:" + defens_plan5 + "defense_plan6:" + defens_plan6
                + "defense_plan7:" + defens_plan7 + "defense_plan8:" + defens_plan8 + "defense_plan9:" + defens_plan9 + "defense_plan10:" + defens_plan10 + "defense_plan11:" + defens_plan11
                + "defense_plan12:" + defens_plan12 + "defense_plan13:" + defens_plan13 + "defense_plan14:" + defens_plan14 + "defense_plan15:" + defens_plan15 + "defense_plan16:" + defens_plan16
                + "defense_plan17:" + defens_plan17 + "defense_plan18:" + defens_plan18 + "defense_plan19:" + defens_plan19 + "defense_plan20:" + defens_plan20 + "defense_plan21:" + defens_plan21 + ",alarm_audio:" + alarm_audio);
        if (this.alermActivity != null) {
            this.alermActivity.CallBack_AlarmParams(did, alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2, record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord, change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime, iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed, iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2, defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9, defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15, defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21);
        }

        if (storageSettingActivity != null) {
            this.storageSettingActivity.CallBack_AlarmParams(did, alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2, record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord, change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime, iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed, iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2, defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9, defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15, defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21);
        }
        if (sTimingDefenseActivity != null) {
            this.sTimingDefenseActivity.CallBack_AlarmParams(did, alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2, record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord, change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime, iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed, iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2, defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9, defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15, defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21);
        }


        // Reading the static slot once means the null check and the call use the same listener,
        // even if the setter runs on another thread in between.
        BridgeService.CallBack_AlarmParamsInterface alarmParamsInterface = BridgeService.alarmParamsInterface;
        if (alarmParamsInterface != null) {
            alarmParamsInterface.CallBack_AlarmParams(did, alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2, record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord, change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime, iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed, iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2, defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9, defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15, defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21);
        }
    }

    public static void setCallBack_AlarmParamsInterface(BridgeService.CallBack_AlarmParamsInterface alarmParamsCallback) {
        alarmParamsInterface = alarmParamsCallback;
    }

    public static void setCallBack_AlarmParamsInterfaceToNull() {
        alarmParamsInterface = null;
    }

    /**
     * Type 1 uses the motion alarm string and type 2 the GPIO alarm string. Each sends AlarmNotifyHandler a message
     * carrying that text and the did. Type 24 and every other type only log.
     */
    public void CallBack_AlarmNotify(String did, int alarmtype) {
        LogTools.LogWe("callBack_AlarmNotify did:" + did + " alarmtype:" + alarmtype);
        LogTools.e("callBack_AlarmNotify did:" + did + " alarmtype:" + alarmtype);
        // The alarm text is read here on the calling thread. AlarmNotifyHandler then decides on
        // the main thread whether to post a notification.
        switch (alarmtype) {
            case 1:
                String info = this.getResources().getString(R.string.alerm_motion_alarm);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("info", info);
                bundle.putString("did", did);
                message.setData(bundle);
                AlarmNotifyHandler.sendMessage(message);
                break;
            case 2:
                String info2 = this.getResources().getString(R.string.alerm_gpio_alarm);
                Message messag2e = new Message();
                Bundle bundle2 = new Bundle();
                bundle2.putString("info", info2);
                bundle2.putString("did", did);
                messag2e.setData(bundle2);
                AlarmNotifyHandler.sendMessage(messag2e);
                break;
            case 24:
                Log.e("vst", "CallBack_AlarmNotify action18");
                break;

            default:
                Log.d("tag", "other 报警");
        }

    }

    public static void setSDCardInterface(SDCardInterface interfaceNeed) {
        sCardInterface = interfaceNeed;
    }


    public void CallBack_RecordFileSearchResult(String did, String fileName, int startTime, int endTime, int startTimeS, int endTimeS, int recordType, int fileSize) {
        // Record-file search results go only to the static TF playback listener.
        Log.d("B_TAG", "CallBack_RecordFileSearchResult - " + fileName);
        if (playBackTFInterface != null) {
            playBackTFInterface.callBackRecordFileSearchResult(did, fileName, startTime, endTime, startTimeS, endTimeS, recordType, fileSize);
        }
    }

    /**
     * Playback frames go to the SD and TF playback screens, then to the static cloud-audio and
     * RTMP video listeners.
     */
    public void CallBack_PlaybackVideoData(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, int frametype, int framerate, int online) {
        if (this.playBackActivity != null) {
            this.playBackActivity.CallBack_PlaybackVideoData(did, frame, length, width, height, timestamp, frameno, frametype, framerate, online);
        }
        if (this.tfPlayActivity != null) {
            this.tfPlayActivity.CallBack_PlaybackVideoData(did, frame, length, width, height, timestamp, frameno, frametype, framerate, online);
        }

        if (mCloudAudioInterface != null) {
            mCloudAudioInterface.CloudAudioCallback(did, frame, length, width, height, timestamp, frameno, frametype, framerate, online);
        }
        if (mRtmpVideoCallback != null) {
            mRtmpVideoCallback.call(did, frame, length, width, height, timestamp, frameno, frametype, framerate, online);
        }
    }

    public static void setRtmpVideoCallback(RTMPVideoCallback interfaceNeed) {
        mRtmpVideoCallback = interfaceNeed;
    }

    public static RTMPVideoCallback mRtmpVideoCallback;

    public static void setCloudPlayerCallBack(CloudPlayerCallback callback) {
        mCloudPlayerCallback = callback;
    }

    private static CloudPlayerCallback mCloudPlayerCallback;

    /**
     * TF card frames go to the TF play screen, the live play screen and the static cloud player
     * listener. pos and cachePos are passed through unchanged.
     */
    public void CallBack_TFCardPlayback(String did, byte[] frame, int type, int length, int width, int height, int timestamp, float pos, float cachePos) {
        if (this.tfPlayActivity != null) {
            this.tfPlayActivity.CallBack_Activity_TFCardPlayback(did, frame, type, length, width, height, timestamp, pos, cachePos);
        }
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.tfCardPlay(did, frame, type, length, width, height, timestamp, pos, cachePos);
        }
        if (mCloudPlayerCallback != null) {
            mCloudPlayerCallback.playBack(did, frame, type, length, width, height, timestamp, pos, cachePos);
        }
    }

    public void CallBack_TFCardRecord(String did, float pos, int nError) {
        LogTools.print("tfVideoRecordCallback service pos:" + pos + "___nError;" + nError);

        // Example: pos 0.5 sets downloading true, and pos 1 sets it false.
        if (pos == 1) {
            downloading = false;
        } else {
            downloading = true;

        }


        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.tfCardRecord(did, pos, nError);
        }
        if (this.tfPlayActivity != null) {
            this.tfPlayActivity.CallBack_Activity_TFCardRecord(did, pos, nError);
        }
        // While DownLoadService is bound, it receives the same progress that the screens get.
        if (this.mDownLoadBinder != null) {
            this.mDownLoadBinder.setDownLoadProgress(did, pos, nError);
        }
    }

    /**
     * Original frame length goes to the SD and TF playback screens.
     */
    public void CallBackOriFramLen(String did, int nOriFrameLen) {
        if (this.playBackActivity != null) {
            this.playBackActivity.CallBackOriFramLen(did, nOriFrameLen);
        }
        if (this.tfPlayActivity != null) {
            this.tfPlayActivity.CallBackOriFramLen(did, nOriFrameLen);
        }

    }

    /**
     * The SD-card listener gets the full schedule; the live-play screen gets only the three rates.
     */
    public void CallBack_RecordSchParams(String did, int year, int month, int day, int h1, int m1, int s1, int type1, int h2, int m2, int s2, int type2 , int h3, int m3, int s3, int type3, int h4, int m4, int s4, int type4, int h5, int m5, int s5, int type5, int h6, int m6, int s6, int rate1, int rate2, int rate3, int extra) {
        if (sCardInterface != null) {
            sCardInterface.callBackRecordSchParams(did, year, month, day, h1, m1, s1, type1, h2, m2, s2, type2, h3, m3, s3, type3, h4, m4, s4, type4, h5, m5, s5, type5, h6, m6, s6, rate1, rate2, rate3, extra);
        }
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.callBack_RecordSchParams(did, rate1, rate2, rate3);
        }
    }


	private String TAG = BridgeService.class.getSimpleName();

	public interface supportCloudStorage {
		public void isSupport();
	}

	public static supportCloudStorage isSupportListenner;

	public interface PictureInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}

	private static PictureInterface pictureInterface;

	public interface VideoInterface {
		public void BSMsgNotifyData(String did, int type, int param);
	}
	private static VideoInterface videoInterface;

	public interface CallBackJsonInterface {
		public void callBackJsonInterface(String json);
	}

	private static CallBackJsonInterface jsonInterface;

	/**
	 * The did is not passed on; both overloads give the JSON listener only the string.
	 */
	public void CallBackTransJson(final String did, final String json) {
		LogTools.LogWe("service callback json:" + json);
		if (jsonInterface != null) {
			jsonInterface.callBackJsonInterface(json);

		}
	}

	public void CallBackTransJson(final String json) {
		LogTools.LogWe("service callback json:" + json);
		if (jsonInterface != null) {
			jsonInterface.callBackJsonInterface(json);

		}
	}

	public static void setCallBackJsonInterface(CallBackJsonInterface ji) {
		jsonInterface = ji;
	}

	private static long startTime = 0;

	public static void setPictureInterface(PictureInterface pictureInterface) {
		BridgeService.pictureInterface = pictureInterface;
	}

	public static void setVideoInterface(VideoInterface videoInterface) {
		BridgeService.videoInterface = videoInterface;
	}

	public static void setPlayBackTFInterface(
			PlayBackTFInterface playBackTFInterface) {
		BridgeService.playBackTFInterface = playBackTFInterface;
	}

	public static void SignOut(Context context, boolean isShowLoginDia, boolean isPwdCheck) {

		// Records the sign-out time, then signs out without the "remove" extra.
		startTime = System.currentTimeMillis();
		SignOut(context,isShowLoginDia, false, isPwdCheck );
	}

	public static void SignOut(Context context, boolean isShowLoginDia, boolean isInit, boolean isPwdCheck) {
		// Resets the upgrade count and the home-key lock password before the account values are
		// cleared.
		MySharedPreferenceUtil.putInt(context, "upgrade_count", 0);
		HomeWatcher.cleanLockPwd("BridgeSevice SignOut");
		// Setting the home-key lock makes resultErrHandler hold back error dialogs until the lock
		// is released.
		HomeWatcher.setKeyLoclHome("BridgeSevice SignOut");

		MySharedPreferenceUtil.putString(context, "account", null);
		MySharedPreferenceUtil.putBoolean(context, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(context, "thridQQ", false);
		MySharedPreferenceUtil.putString(context, "accountname", null);

		// Clears the login type, third-party login stores and saved password, then the stored push
		// messages.
		context.getSharedPreferences("login_type", 0).edit()
				.putString("login_type", "").commit();
		context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
		context.getSharedPreferences("qq_username", 0).edit().clear().commit();
		context.getSharedPreferences("userinfo", 0).edit()
				.putString("userpwd", "").commit();
		PushMessage.clearDate();

		MySharedPreferenceUtil.getString(context, "accountname", "-1").equals("-1");
		// The application's exit runs before the login screen is started.
		BaseApplication.getInstance().exit();

		// The login screen is opened only when asked. NEW_TASK is needed because the context may
		// not be an activity, and isLogin is always "1".
		if (isShowLoginDia) {
			Intent intent_loginActivity = new Intent(context,
					BLoginByDralenex.class);
			if (isInit) {
				intent_loginActivity.putExtra("remove", true);
			}
			if (isPwdCheck) {
				intent_loginActivity.putExtra("pwdCheck", true);
			}

			intent_loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent_loginActivity.putExtra("isLogin", "1");
			context.startActivity(intent_loginActivity);
		}
	}

	// converts full-width characters to their half-width equivalents
	public static String ToDBC(String input) {
		// Example: full-width 'Ａ' (U+FF21) minus 65248 gives 'A' (U+0041). The ideographic space
		// U+3000 becomes an ASCII space; characters outside U+FF01 to U+FF5E are kept.
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
				chars[i] -= 65248;
			}
		}
		return new String(chars);
	}

	/**
	 * Clears the same third-party stores and saved password as SignOut, using this service's
	 * context.
	 */
	private void clearLoginInfo() {
		getSharedPreferences("sinaInfo", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("qq_username", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("userinfo", MODE_PRIVATE).edit()
				.putString("userpwd", "").commit();
	}

	/**
	 * Stores the login type in the same preference file and key that SignOut clears.
	 */
	private void saveLoginType(String loginType) {
		getSharedPreferences("login_type", MODE_PRIVATE).edit()
				.putString("login_type", loginType).commit();
	}

	private Notification mNotify2;
	private CustomProgressDialog progressDialog;

	private Notification getNotification(String message, String msg_type,
			boolean isUnread) {
		String alertText = "";
		String contentText = null;
		String notifyTitle = "";
		Intent mainIntent = null;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 24hours
		String notifyContent = simpleDateFormat.format(date);
		if (isUnread) {
			int exist = 0;
			String device_name = "";
			String ticket = "";
			try {
				Cursor infoDB;
				dbUtil.open();
				infoDB = dbUtil.fetchAllCameras();
				if (infoDB != null) {
					// Scans the camera table for the row whose did equals msg_type; column 1 gives
					// the display name.
					while (infoDB.moveToNext() && exist == 0) {
						device_name = infoDB.getString(1);
						ticket = infoDB.getString(2);
						infoDB.getString(3);
						infoDB.getString(4);

						if (msg_type.equals(ticket)) {
							exist = 1;
							break;
						}

					}
				}
				// An alarm for a did that is not in the camera table gets no log entry and no
				// notification.
				if (exist == 0)
					return null;

				// The alarm is written to the log before the push setting is checked, so it is
				// recorded even when notifications are off.
				dbUtil.insertAlarmLogToDB(msg_type, message,
						notifyContent);
				infoDB.close();
				dbUtil.close();
				if (!getPushStatus()) {
					return null;
				}

				alertText = device_name + " " + message;

				// Broadcasts the camera name and text to in-app receivers before building the
				// notification.
				Intent mIntent = new Intent();
				mIntent.setAction("com.intent.ALARM");
				mIntent.putExtra("camera_name", device_name);
				mIntent.putExtra("content", message);
				sendBroadcast(mIntent);

				mainIntent = new Intent(BridgeService.this,
						AlarmLogActivity.class);
				mainIntent.putExtra("cameraid", msg_type);
				mainIntent.putExtra("camera_name", device_name);
				mainIntent.putExtra("log_content", message);
				notifyTitle = device_name;
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else {
			alertText = getResources().getString(R.string.app_name) + " "
					+ message;
			notifyTitle = getResources().getString(R.string.app_name);

			mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setClass(BridgeService.this, BStartActivity.class);

		}

		mNotify2 = new Notification(pnv.pnv2.client.R.drawable.eye4, alertText,
				System.currentTimeMillis());
		// The notification clears itself when tapped.
		mNotify2.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = null;
		// Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is used
		// there; older versions replace any earlier intent with FLAG_CANCEL_CURRENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getActivity(BridgeService.this, 0,
					mainIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getActivity(BridgeService.this, 0,
					mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		RemoteViews notifyViews = new RemoteViews(getPackageName(),
				pnv.pnv2.client.R.layout.notification_layout);
		mNotify2.contentIntent = pendingIntent;

		notifyViews = new RemoteViews(getPackageName(),
				pnv.pnv2.client.R.layout.alarm_ring_notification);
		// The stop button in the alarm layout sends the stopplay broadcast to StopPlayBroadcast.
		Intent broadIntent = new Intent(BridgeService.this,
				StopPlayBroadcast.class);
		broadIntent.setAction("android.broadcast.stopplay");
		PendingIntent pendingBro = PendingIntent.getBroadcast(
				BridgeService.this, 0, broadIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
		notifyViews.setOnClickPendingIntent(pnv.pnv2.client.R.id.stopCurrentAlert, pendingBro);
		mNotify2.contentView = notifyViews;
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_title, notifyTitle);

		// The motion-alarm text is swapped for the motionalarm string shown in the notification.
		if (message.equals(getResources().getString(
				R.string.alerm_motion_alarm))) {
			message = (String) getText(R.string.motionalarm);
		}

		contentText = message;
		if (contentText == null) {
			contentText = " ";
		}
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_content, contentText);
		mNotify2.contentView.setTextViewText(pnv.pnv2.client.R.id.no_time, notifyContent);

		mNotify2.contentView.setImageViewResource(pnv.pnv2.client.R.id.no_img,
				pnv.pnv2.client.R.drawable.eye4);

		// The notification carries the default sound in addition to the ringtone chosen below.
		mNotify2.defaults = Notification.DEFAULT_SOUND;

		if (isUnread) {
			// The first alert way plays the ringtone looped in mode 0, the second looped in mode
			// 1, and any other way once in mode 3.
			if (SettingData.alertWay.equals(SettingData.alertWayArrayName[0])) {
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 0);
			} else if (SettingData.alertWay
					.equals(SettingData.alertWayArrayName[1])) {
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 1);
			} else {
				ringTonePlayUtil.setLoop(false);
				ringTonePlayUtil.playRingtone(SettingData.ringtonePath, 3);
			}
		}
		// Posting under the fixed eye4 id replaces any earlier alarm notification.
		mCustomMgr.notify(pnv.pnv2.client.R.drawable.eye4, mNotify2);
		return mNotify2;
	}

	private static boolean isBabyRunningForeground(Context context) {
		// Compares the top activity of the most recent task with the BabyAlarmActivity class name.
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		String cmpNameTemp = am.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (TextUtils.isEmpty(cmpNameTemp)) {
			return false;
		}
		String cmpString = "pnv.pnv2.push.BabyAlarmActivity";

		return cmpNameTemp.equals(cmpString);

	}

	private boolean isRunningForeground(Context context) {
		// True only when the top activity is the lock alarm or doorbell alarm screen.
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		String cmpNameTemp = am.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (TextUtils.isEmpty(cmpNameTemp)) {
			return false;
		}
		String cmpString1 = "pnv.pnv2.push.LockAlarmActivity";
		String cmpString2 = "pnv.pnv2.push.DoorBellAlarmActivity";

		return cmpNameTemp.equals(cmpString1)
				|| cmpNameTemp.equals(cmpString2);

	}

	public static String getType(Context context, String type) {
		// Maps the type strings 1, 2, 3, 4, 7, 8, 10 and 11 to sensor names; any other type
		// returns "0".
		LogTools.LogWe("tpye:" + type);
		if (type.equals("1")) {
			return context.getResources().getString(R.string.sensor_type_door);
		}
		if (type.equals("2")) {
			return context.getResources().getString(R.string.sensor_type_infrared);
		}
		if (type.equals("3")) {
			return context.getResources().getString(R.string.sensor_type_smoke);
		}
		if (type.equals("4")) {
			return context.getResources().getString(R.string.sensor_type_gas);
		}
		if (type.equals("7")) {
			return context.getResources().getString(R.string.smart_sensor_type_remote);
		}
		if (type.equals("8")) {
			return context.getResources().getString(R.string.sensor_type_siren);
		}
		if (type.equals("10")) {
			return context.getResources().getString(R.string.sensor_type_camera);
		}
		if (type.equals("11")) {
			return context.getResources().getString(R.string.sensor_type_curtain);
		}
		return "0";
	}

	// returns the name of the stored sensor matching the three values, or "^" if none
	public static String getDBSensorList(Context context, int linkage, int index, int group) {
		try {
			DatabaseUtil util = new DatabaseUtil(context);
			util.open();
			Cursor sensorCursor = util.getAllNVSSensorFromDb();
			if (sensorCursor != null) {
				while (sensorCursor.moveToNext()) {
					String nvsId = sensorCursor.getString(0);
					int sensorId = sensorCursor.getInt(1);
					String sensorName = sensorCursor.getString(2);
					int sensorType = sensorCursor.getInt(3);
					int value4 = sensorCursor.getInt(4);
					int value5 = sensorCursor.getInt(5);
					int value6 = sensorCursor.getInt(6);
					LogTools.e("db query sensorlist:" + nvsId + ",id:" + sensorId
							+ ",name:" + sensorName + ",type:" + sensorType);
					// The first row whose columns 4, 5 and 6 match wins.
					if (value4 == linkage && value5 == index && value6 == group) {
						return sensorName;
					}
				}
			}
			return "^";
		} catch (Exception e) {
			e.printStackTrace();
			return "^";
		}
	}

	private boolean getPushStatus() {
		// Push notifications count as on unless the "open" flag in startPush is stored as false.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"startPush", MODE_PRIVATE);
		return sharedPreferences.getBoolean("open", true);
	}

	public int CallBack_HasSupportedHardCodeing(String did, int codecNo) {
		// HEVC Codec
		if (codecNo == 1) {
			DecodeHevcFrame deochevcframe = mapHEVC.get(did);
			if (deochevcframe == null) {
				deochevcframe = new DecodeHevcFrame();
				if (deochevcframe.initCode()) {
					mapHEVC.put(did, deochevcframe);
					return 1;

				} else {
					deochevcframe.release();

				}
			}
		}
		return 0;
	}

	public void CallBack_ExitDecodeHardCodeing(String did, int codecNo) {
		// Removes and releases the did's HEVC decoder; other codecs and unknown dids change
		// nothing.
		if (codecNo == 1) {
			DecodeHevcFrame deochevcframe = mapHEVC.get(did);
			if (deochevcframe != null) {
				mapHEVC.remove(did);
				deochevcframe.release();

			}
		}
	}

	/**
	 * The merge listener receives CallBack_MergeVideoPos progress unchanged.
	 */
	public static void setMererVideoCall(MergerVideoCall mMergerVideoCall) {
		BridgeService.mMergerVideoCall = mMergerVideoCall;
	}

	public interface MergerVideoCall {
		public void mergerVideoCall(String uid, float pos, int index,
				int nError);
	}

	private static MergerVideoCall mMergerVideoCall;

	public static void setmUpdatePushUser(UpdatePushUser pushUser) {
		mUpdatePushUser = pushUser;
	}

	/**
	 * While true, UpdateTimeThread keeps counting. It ends when stopUpdateWire clears the flag or
	 * the count reaches 30.
	 */
	public static boolean isUpdateWireLock = false;

	/**
	 * Each pass increments timeCnt and sleeps 3 s, so counting from 0 the flag clears on the 30th
	 * pass, about 90 s in. timeCnt is not reset by stopUpdateWire, so a later start continues from
	 * the leftover count.
	 */
	class UpdateTimeThread implements Runnable {
		@Override
		public void run() {
			while (isUpdateWireLock) {
				timeCnt++;
				if (timeCnt >= 30) {
					timeCnt = 0;
					isUpdateWireLock = false;
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void stopUpdateWire() {
		isUpdateWireLock = false;
	}

	public void startUpdateWire() {
		// Each call starts another counting thread; all of them share timeCnt and the static flag.
		isUpdateWireLock = true;
		new Thread(new UpdateTimeThread()).start();
	}

	public static void setIsSupportListenner(supportCloudStorage isSupportListenner) {
		BridgeService.isSupportListenner = isSupportListenner;
	}

	public void CallBack_LowpowerDevMag(String uid, int param) {
		// Param -2 always asks resultErrHandler to initialise the low-power device, even for an
		// unknown uid.
		if (param == -2) {
			Message msg = resultErrHandler.obtainMessage();
			msg.what = 1001;
			msg.obj = uid;
			msg.sendToTarget();
		}

		// Only uids already listed as low-power devices continue; others also lose any fix entry.
		if (!LocalCameraData.LowerPowerDevices.containsKey(uid)) {
			if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid)){
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			}
			return ;
		}

		// Param 30 pins the device. While pinned, any param other than -3, -2 or 40 is treated as
		// 30, and those three remove the pin.
		if (param == 30) {
			if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid)) {
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			}
			LocalCameraData.LowerPowerDevicesFix.put(uid, param);
		}
		// Example: pinned and param 12 arrives, so param becomes 30 and the status is 21.
		if (LocalCameraData.LowerPowerDevicesFix.containsKey(uid) && LocalCameraData.LowerPowerDevicesFix.get(uid)==30) {
			if (param == -3 || param == -2 || param == 40) {
				//remove FIX
				LocalCameraData.LowerPowerDevicesFix.remove(uid);
			} else {
				param = 30;
			}
		}
		// Params -2 and 40 change no stored status.
		if (param == -2 || param == 40) {
			return;
		}
		// Param 11 maps to 6, 12 and 22 to 22, 13 to 23, and 10 and 30 to 21; any other param
		// gives 0.
		int status = 0;
		if (param == 11) {
			// 离线
			LogTools.d(TAG, "DB1  离线");
			status = 6;
		} else if (param == 12) {
			// 休眠
			LogTools.d(TAG, "DB1  休眠");
			status = 22;
		} else if (param == 13) {
			LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
			status = 23;
		} else if (param == 10 || param == 30) {
			LogTools.d(TAG, "DB1  在线");
			status = 21;
		} else if(param == 22){
			LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
			status = 22;
		}
		// With a listener set, param -3 is reported but not stored. Without a listener it is
		// stored as status 0.
		if (db1NotifyInterface != null) {
			db1NotifyInterface.lowpowerDevMag(uid, status);

			if (param == -3) {
				return;
			}
		}
		LocalCameraData.LowerPowerDevices.put(uid, status);
	}

	public void CallBack_MergeVideoPos(String uid, float pos, int index,
			int nError) {
		// Merge progress is logged and forwarded to the static merge listener.
		Log.e("MergeVideoPos", uid + " pos:" + pos + " index:" + index
				+ " nError:" + nError);
		if (mMergerVideoCall != null) {
			mMergerVideoCall.mergerVideoCall(uid, pos, index, nError);
		}
	}

	public void clearLocationUserinfo() {
		// Clears the same account values as SignOut but leaves the other preferences.
		MySharedPreferenceUtil.putString(BridgeService.this, "account", null);
		MySharedPreferenceUtil.putBoolean(BridgeService.this, "changeuser",
				false);
		MySharedPreferenceUtil.putBoolean(BridgeService.this, "thridQQ", false);

	}

	@Override
	public void lastLoginInfo(String countAndTime, int errNumber, String acont) {

		// The error dialog is built on the handler's thread, because message 1 is posted rather
		// than handled here.
		Message msg = resultErrHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("time", countAndTime);
		bundle.putInt("type", errNumber);
		bundle.putString("name", acont);
		msg.obj = bundle;
		msg.what = 1;
		msg.sendToTarget();

	}

	private void startProgressDialog() {
		// The progress dialog is created once and reused; the service is its timeout listener.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(this, 0L, this);
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		// Dropping the reference makes the next start create a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void regisPush() {
		regisXGpush.sendEmptyMessage(1);
	}

	// From Android 8 the overlay window needs the user's leave to draw over other apps
	private boolean canShowOverlay() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Settings.canDrawOverlays(this);
	}

	/**
	 * Sizes the dialog to 88% of the given width; for example, 1080 gives 950. It is shown only
	 * when overlay drawing is allowed, and Cancel dismisses it.
	 */
	public void showAddNoteDialog(int width) {
		final Dialog addCameraNote = new Dialog(this,
				pnv.pnv2.client.R.style.WrongPwdDialog);
		addCameraNote.setContentView(pnv.pnv2.client.R.layout.addcamera_shownote_dialog);

		Window popLoginWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams params = popLoginWindow.getAttributes();
		params.width = (int) (width * 0.88);
		popLoginWindow.setAttributes(params);
		addCameraNote.setCancelable(false);
		// TYPE_TOAST (overlay type from Android 8) lets the dialog appear from the service context,
		// which has no activity window token.
		addCameraNote.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST);
		if (canShowOverlay()) {
			addCameraNote.show();
		}

		TextView title = (TextView) addCameraNote.findViewById(pnv.pnv2.client.R.id.dia_title);

		TextView cancel = (TextView) addCameraNote
				.findViewById(pnv.pnv2.client.R.id.dia_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}

	private TextView tvContent;
	private Button btnOK, btnCancel;
	private ImageView ivPopIcon;
	private TextView tvTitle, tvDz, tvLn;

	// 自定义弹出窗口
	public class ResultErrAllDialog extends Dialog {

		private Context ctxt;
		private String clientName, time;
		private int clientType;

		/**
		 * Stores the time and client name used to build the message in onCreate.
		 */
		public ResultErrAllDialog(Context context, int theme,
				String time, int clientType, String clientName) {
			super(context, theme);
			ctxt = context;
			this.clientName = clientName;
			this.time = time;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(pnv.pnv2.client.R.layout.smssdk_send_msg_dialog);

			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
			String name = MySharedPreferenceUtil.getString(
					BridgeService.this, "accountname", "-1");
			if (name.equals("-1")) {

			}

			setCanceledOnTouchOutside(false);
			// 设置窗口外部点击事件无效
			tvTitle = (TextView) findViewById(pnv.pnv2.client.R.id.tv_dilaog_title);

			tvContent = (TextView) findViewById(pnv.pnv2.client.R.id.tv_dialog_hint);


			btnOK = (Button) findViewById(pnv.pnv2.client.R.id.btn_dialog_ok);
			btnCancel = (Button) findViewById(pnv.pnv2.client.R.id.btn_dialog_cancel);
			getWindow().setWindowAnimations(pnv.pnv2.client.R.style.mypopwindow_anim_style);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String data = sdf.format(new Date());
			tvTitle.setText(getString(R.string.message_notify_offlinenotify));

			StringBuffer buf = new StringBuffer();		
			// The text is the first tip, the time, the second tip, the client name followed by the
			// third tip, and then the fourth tip.
			buf.append(getString(R.string.message_notify_offline_tips1)).append(time)
					.append(getString(R.string.message_notify_offline_tips2))
					.append(clientName+getString(R.string.message_notify_offline_tips3))
					.append(getString(R.string.message_notify_offline_tips4));
			// ToDBC turns full-width characters in the assembled text into half-width ones before
			// display.
			tvContent.setText(ToDBC(buf.toString()));

			btnOK.setText(getString(R.string.message_notify_offline_tips5));
			btnCancel.setText(getString(R.string.message_notify_offline_tips6));

			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
				}
			});

			// Cancel dismisses the dialog held in the service's field and signs out, showing the
			// login screen without the password-check extra.
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					//------下线
					
					BridgeService.SignOut(BridgeService.this, true,false);
				}
			});

		}

	}

	// 般的自定义弹出窗口
	//新报警方式
	public class LocalAlarmDialogNormal extends Dialog {
		private Context ctxt;
		private String did;
		private String sensorAlrmType, sensorinfo;
		private int alrmtype;

		/**
		 * The views found in onCreate are stored in the service's ivPopIcon, tvDz and tvLn fields.
		 */
		public LocalAlarmDialogNormal(Context context, int theme, int alrmtype,
				String sensorAlrmType, String sensorinfo, String did) {
			super(context, theme);
			ctxt = context;
			this.sensorAlrmType = sensorAlrmType;
			this.sensorinfo = sensorinfo;
			this.did = did;
			this.alrmtype = alrmtype;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(pnv.pnv2.client.R.layout.localalarm_popup_normal);
			ivPopIcon = (ImageView) findViewById(pnv.pnv2.client.R.id.iv_localalarm_icon);
			// The title view is looked up with an id from the pay library's resources.
			tvDz = (TextView) findViewById(com.pay.library.R.id.tv_title);
			tvLn = (TextView) findViewById(pnv.pnv2.client.R.id.tv_content);
			getWindow().setWindowAnimations(pnv.pnv2.client.R.style.mypopwindow_anim_style);
			LogTools.e("sensorAlrmType***" + sensorAlrmType + "alrmtype***"
					+ alrmtype + "sensorinfo***" + sensorinfo);

			tvDz.setText(sensorAlrmType);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String data = sdf.format(new Date());
			// Alarm types not listed here leave the icon without a background.
			switch (alrmtype) {
			case 1:// 报警

				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_alarm));

				break;
			case 2:// 低电量

				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_low));
				break;

			case 5:// 布防
				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_arming));
				break;

			case 6:// 撤防
				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_disarming));
				break;

			case 10:// 门铃
				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_doow));
				break;

			case 7:// SOS
				ivPopIcon.setBackgroundDrawable(getResources().getDrawable(
						pnv.pnv2.client.R.drawable.local_alarm_sos));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {

	}

	protected Window getWindow() {
		return null;
	}

	public void onTransCMDString(String did, byte[] cmd, int len) {

	}

	public void PPPPSnapshotNotify(String did, byte[] bImage, int len) {
	
	}

	public void P2PRawDataNotify(String did, byte[] data, int len, int type) {

	}

	public void P2PRawDataSendStatusNotify(String did, int status, int result) {

	}

	public void CallBack_DDNSParams(String did, int enable, String server, String user,
			String pwd, String host, int port, int mode) {

	}

	public void CallBack_FtpParams(String did, String server, String user, String pwd,
			String dir, int port, int mode, int uploadInterval) {

	}

	public void CallBack_MailParams(String did, String server, int port, String user,
			String pwd, int ssl, String sender, String receiver1, String receiver2,
			String receiver3, String receiver4) {

	}

	public void CallBack_NetworkParams(String did, String ip, String mask, String gateway,
			String dns1, String dns2, int dhcp, int port, int rtspPort) {

	}

	public void CallBack_PTZParams(String did, int led, int center, int patrolRate,
			int patrolUpRate, int patrolDownRate, int patrolLeftRate, int patrolRightRate,
			int disablePreset, int presetSit) {

	}
	
	public void CallBack_HardFrameData(String did, byte[] data, int datalen, int camera_no, int frame_count, int frame_index, int flags, int outBufSize, int outFrmSize, float frame_rate, float bit_rate, int timestamp, int videotype) {
		// Only camera_no 1 is decoded, and only when the did has a decoder from
		// CallBack_HasSupportedHardCodeing.
		switch (camera_no) {
			case 1:
				DecodeHevcFrame hevcFrame = mapHEVC.get(did);
				if(hevcFrame != null){
					byte[] output = hevcFrame.CallBack_H265FrameData(data, datalen, frame_count, frame_index, flags);
					if(null != output) {
						// Videotype 1 is sent to VideoData as live video, filling its slots
						// positionally: outBufSize goes in as type, outFrmSize as timestamp,
						// frame_rate as flag, bit_rate as queue and timestamp as offset. Other
						// videotypes go to CallBack_TFCardPlayback, with frame_rate as pos and
						// bit_rate as cachePos.
						if (videotype == 1){
							VideoData(did, output, 1, output.length,
									hevcFrame._FrameWidth, hevcFrame._FrameHeight, outBufSize, (short)outFrmSize, (int) frame_rate, (int) bit_rate, timestamp);
						 } else {
							CallBack_TFCardPlayback(did, output,
									1, output.length, hevcFrame._FrameWidth, hevcFrame._FrameHeight, timestamp, frame_rate, bit_rate);
						}
					}
				}
				break;
			
			default:
				break;
		}
	}

	public void SearchResult(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {

	}

	public interface UpdatePiecemealInterface {
		void updateCallBack(String... strings);
	}

}
