package pnv.pnv2.service;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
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

/**
 * Bound service that keeps the activity and DAO receivers registered by the screens and passes the
 * native camera callbacks on to them. Each receiver field holds at most one instance, and a later
 * set call replaces it.
 */
public class BridgeService extends Service implements ConstantDividerDao,
		ErrResultAllInterface, IHomeMainActivity.RegisPushInterface,
		CustomProgressDialog.OnTimeOutListener {

	/**
	 * Static, and assigned only in onCreate, so both are null until the service has been created.
	 */
	public static RingtonePlayUtil ringTonePlayUtil;
	public static SettingData settingData;

	private IHomeMainActivity homeMainActivity;
	private SCameraSettingMainActivity cameraSettingMainActivity;
	private CameraPlayDao cameraPlayActivity;
	private IFourPlayActivity fourPlayActivity;

	private ATwoDimensionCodeScanActivity captureActivityPortrait;
	private SWifiSettingActivity cameraSetWifiActivity;
	private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
	private SFirmWareUpgradeActivity othersSettingActivity;
	private SAlarmSettingActivity alermActivity;
	private SStorageSettingActivity storageSettingActivity;
	private CFirmWareUpgradeActivity camerListViewActivity;
    private STimingDefenseActivity sTimingDefenseActivity;
    private ISceneModeActivity sceneModeActivity;
    private EnvironmentDetailsActivity environmentDetailsActivity;
	private ISDVideoPlayActivity playBackActivity;
	private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
	private ITFPlayActivity tfPlayActivity;
	private CameraMainDao cameraMainDao;
	private CameraSettingDao cameraSettingDao;
	private CameraSettingStatusDao cameraSettingStatusDao;
	private ResultErrAllDialog dialog;
	private NotificationManager mCustomMgr;
	private RingtoneUtil ru;
	private DatabaseUtil dbUtil = null;
	private boolean isMainSearchCamera = false;
	private DualauthenticationCallBack m_commonMsg;
	private DualauthenticationCallBack m_dualauthenticationScanMsg;
	private DualauthenticationCallBack m_dualauthenticationFastMsg;
	private DualauthenticationCallBack m_dualauthenticationMsg;
	private DualauthenticationCallBack m_dualauthenticationListMsg;
	private DualauthenticationCallBack m_dualauthenticationLocalMsg;
	private AiCallBack mAiCallBack;

	private LoginTokenDB loginDB;

	/**
	 * Runs the native search off the calling thread.
	 */
	class SearchThread implements Runnable {
		@Override
		public void run() {
			NativeCaller.StartSearch();
		}
	}

	public class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			// Hands clients the service instance itself, so they call its setters directly.
			return BridgeService.this;
		}
	}

	// Shows an alarm notification for a camera that is not currently linked
	public Handler AlarmNotifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads "info" and "did" from msg.getData(), not from msg.obj.
			Bundle data = msg.getData();
			String info = data.getString("info");
			String did = data.getString("did");
			// A camera that is already linked gets no notification for this alarm.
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

	Handler accHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message shows the toast, whatever its what value.
			Toast.makeText(getApplicationContext(),
					getResources().getText(R.string.login_account_account_nomatch), Toast.LENGTH_LONG).show();
		}
	};

	// 1: build and show the error dialog, 2: show the pending dialog,
	// 10: stop automatic P2P connection, 1001: init low-power device
	Handler resultErrHandler = new Handler() {
		// Created without a looper, so it runs on the thread that built the service, the main
		// thread. The Toast and dialog calls rely on that.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// msg.obj must be a Bundle holding "time", "type" and "name". Any other object
				// fails the cast.
				Bundle data = (Bundle) msg.obj;
				String time = data.getString("time");
				int type = data.getInt("type");
				String name = data.getString("name");
				// Only one error dialog is kept. A new error dismisses the one still showing
				// before replacing it.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = new ResultErrAllDialog(BridgeService.this,
						pnv.pnv2.client.R.style.ResultErrDialog, time, type, name);
				// 2005: WindowManager.LayoutParams.TYPE_TOAST
				dialog.getWindow().setType(2005);
				if (HomeWatcher.isKeyLoclHome("BridgeService.this resultErrHandler")) {
					// Wait until the home key lock is released, then show the dialog
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (HomeWatcher.isKeyLoclHome("BridgeService.this resultErrHandler")) {
								try {
									// Polls every 2000 ms on its own thread, so the handler's
									// thread is not blocked while it waits.
									Thread.sleep(2000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Message 2 shows whatever the dialog field holds when it is handled.
							// If another error arrives meanwhile, only the newer dialog appears.
							BridgeService.this.resultErrHandler.sendEmptyMessage(2);
						}
					}).start();
				} else if (dialog != null) {
					dialog.show();
				}
				break;
			}
			case 2:
				if (dialog != null) {
					dialog.show();
				}
				break;
			case 10:
				// msg.obj must be the device id String. Message 1001 needs the same.
				DualauthenticationUtils.stopPPPPAuto((String) msg.obj);
				break;
			case 1001: {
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

	public void setCameraMainDao(CameraMainDao mainDao) {
		this.cameraMainDao = mainDao;
	}

	public void setCameraSettingDao(CameraSettingDao settingDao) {
	    this.cameraSettingDao = settingDao;
	}

	public void setCameraSettingStatusDao(CameraSettingStatusDao settingDao) {
		this.cameraSettingStatusDao = settingDao;
	}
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
	public void setCameraAiSetting(AiCallBack callBack) {
		this.mAiCallBack = callBack;
	}
	/**
	 * Names must match these exact strings, and unknown names are ignored. Unlike
	 * unBindCameraPlayActivity, "ICameraPlayActivity" clears the play receiver whichever instance
	 * holds it.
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

	public void setCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
	    // Replacing a CameraPlayModel with a PushPlayModel closes the old receiver first. Any
	    // other replacement simply overwrites the field.
	    if (this.cameraPlayActivity!=null && this.cameraPlayActivity.getClass().getSimpleName().equals("CameraPlayModel") && cameraPlayActivity instanceof PushPlayModel){
            this.cameraPlayActivity.closeOldCameraPlayDao();
        }
		this.cameraPlayActivity = cameraPlayActivity;
	}

	public void unBindCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
		// The field is cleared only if the caller is still the registered receiver. A late unbind
		// from an older screen then cannot detach a newer one.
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

	@Override
	public IBinder onBind(Intent intent) {
		LogTools.e("infoBridgeService", "onBind");
		return new ControllerBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.e("infoBridgeService", "service onCreate()");
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		mCustomMgr = (NotificationManager) getSystemService("notification");
		dbUtil = new DatabaseUtil(this);
		loginDB = new LoginTokenDB(getApplicationContext());
		settingData = new SettingData(this);
		ru = new RingtoneUtil(this);
		ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
		IHomeMainActivity.setRegisPushInterface(this);
		// Registers this service with the native layer as the callback context. The PPPP calls
		// below report back through this object.
		NativeCaller.PPPPSetCallbackContext2(this, -1);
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
		// Cancels the notification whose id is the eye4 drawable resource value.
		mCustomMgr.cancel(pnv.pnv2.client.R.drawable.eye4);
	}

	/**
	 * Records which caller started the search before the thread starts.
	 */
	public void startSearch(boolean isMain) {
		this.isMainSearchCamera = isMain;
		SearchThread th = new SearchThread();
		new Thread(th).start();

	}

	public void CamerGridActivityInit(IHomeMainActivity activity) {
		this.homeMainActivity = activity;
	}

	/**
	 * Unlike CamerGridActivityInit, this also tells the activity that the service connection is
	 * ready.
	 */
	public void CamerGridActivityInitNativeCaller(IHomeMainActivity activity) {
		this.homeMainActivity = activity;
		activity.ConnectionServiceSuccess();
	}

	/**
	 * Each of these requests stores the activity as the receiver for the reply before asking the
	 * device. unbindSetNull clears that receiver again.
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

	public void getWifiParams(SWifiSettingActivity activity, String did,
			int paramType) {
		this.cameraSetWifiActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	/**
	 * No receiver is stored here, so the reply goes to whichever receivers are already registered.
	 */
	public void getScanWifiParams(String did, int paramType) {
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getUserParams(CDeviceWeakPwdSettingActivity activity,
			String did, int paramType) {
		this.cameraSetCameraPasswordActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getAlermParams(SAlarmSettingActivity activity, String did,
			int paramType) {
		this.alermActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getSDParams(SStorageSettingActivity activity, String did,
			int paramType) {
		this.storageSettingActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getDefenseParams(STimingDefenseActivity activity, String did,
			int paramType) {
		this.sTimingDefenseActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, paramType);
	}

	public void getPlayBackVideo(ISDVideoPlayActivity activity) {
		this.playBackActivity = activity;
	}

	public void getPlayBackVideo(ITFPlayActivity activity) {
		this.tfPlayActivity = activity;
	}

	public void setUnBindDownloadService() {
		// Message 2 to the download handler ends the download binding.
		mDownloadHandler.sendEmptyMessage(2);
	}

	/**
	 * Message 1 carries the download request as a Bundle. The message text is stored under the key
	 * "mess".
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

	public void CallBack_H264Data(String did, byte[] h264Data, int type,
			int nDataLen, int nFrmNo, short time_s,int swidth, int sheight) {

		LogTools.logW(
				"H264 数据返回:" + did + "," + h264Data.length + ",type:" + type
						+ ",size:" + nDataLen + ",time:" + nFrmNo + ",did:"
						+ did
						+ ",sessid:" + swidth + ",version:" + sheight+",milistamp: "+time_s);
		// Gives the receiver its own copy, so later writes to h264Data by the caller do not reach
		// it. A null h264Data already fails in the log line above.
		byte[] h264temp = new byte[h264Data.length];
		System.arraycopy(h264Data, 0, h264temp, 0, h264Data.length);
		if (cameraPlayActivity != null) {
			cameraPlayActivity.callBackH264Data(did, h264temp, type, nDataLen,swidth, sheight, nFrmNo,time_s);
		}
	}

	private int timeCnt = 0;

	public void VideoData(String did, byte[] videoBuffer, int h264Data,
			int len, int width, int height, int type, short timestamp,
			int flag, int queue, int offset) {

		// The same frame goes to every registered receiver. The main, setting and play receivers
		// take offset before timestamp, and the four-way view gets neither.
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
	private HashMap<String, DecodeHevcFrame> mapHEVC = new HashMap<String, DecodeHevcFrame>();

	void Test() {
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 4);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 14);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 20);
		NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 2);

	}

}
