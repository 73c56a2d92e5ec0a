/*
 * Runs the player for one camera alarm, switching among the live stream, playback of a record on
 * the device's SD card (TF) and cloud clips, with mVIDEO_PLAY_TYPE deciding which frames reach the
 * view. setYunUrlList sets the alarm's source and cloud flow, and setDate loads the stored
 * password and starts the P2P connection. Once setPPPPMsgNotifyData reports the connection, live
 * or TF playback opens and the SD card list is paged in, and a worker thread picks the record
 * nearest the alarm time. Cloud files come from the URL list or CloudDeal, are cached by
 * getYunFile and played in turn by playYunFile.
 */
package pnv.pnv2.mk.cameraplay.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushBean;
import com.mirobex.msg_center.utils.MsgLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.DoorBellDevice;
import pnv.pnv2.bean.results.RecordTimePushBean;
import pnv.pnv2.bean.results.RenderBean;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.helper.VstCamMsgHelper;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.mk.data.source.Injection;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.utils.ConstantString;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.mvp.thread.VideoPlayer;
import pnv.pnv2.push.utils.CloudDeal;
import pnv.pnv2.push.utils.MergeFileBean;
import pnv.pnv2.push.utils.TimeConversion;
import pnv.pnv2.rx.RxClickListenner;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.FileUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.AudioPlayer;
import pnv.pnv2.utilss.CustomBuffer;
import pnv.pnv2.utilss.CustomBufferData;
import pnv.pnv2.utilss.CustomBufferHead;
import pnv.pnv2.utilss.DisplayStatusUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * Fields used here but not declared in this class, such as uid, pwd and status, are inherited from
 * CameraPlayModel; SD card frames, record progress and file list results arrive through the
 * BridgeService.PlayBackTFInterface methods.
 */
public class PushPlayModel extends CameraPlayModel implements IPushPlayModel, BridgeService.PlayBackTFInterface {
	private static String Tag = PushPlayModel.class.getSimpleName();
	/**
	 * Records how cloud playback was set up: setYunUrlList sets msg or push, and reqCloud moves
	 * push to error or no when the cloud request fails; pay is set by reqCloud on MSG_AREA_ERROR
	 * outside the push path and makes switchVideo report isSuportYun(true,true).
	 */
	private enum YUNVIDEOPLAYFROM {msg,push,pay,error,no}
	/**
	 * While playing, playYunFile refuses to start another clip; release sets cancel, which also
	 * blocks any later start because only stop lets a clip begin.
	 */
	private enum YUNVIDEOPLAYSTATUS {playing,stop,cancel}
	/**
	 * notice is chosen for the alarm types in isDz18Type and for message entries without URLs; it
	 * enables reqCloud and the gotoMergeFile path, while other uses gotoMergeFileOther.
	 */
	private enum YUN_TYPE {other,notice}
	private MergeMsg listenMergeMsg;
	/**
	 * Size of the SD card record chosen by dealData; every StartPlayBack call here waits for a
	 * non-empty videoName and a positive size.
	 */
	private int videoSize = 0;
	private int callBackRecordFileSearchResultIndex = 0;
	private int playYunFileIndex = 0;
	/**
	 * Digits of the alarm's date part and time part taken in setDate; a time part of 12:05:30
	 * becomes 120530.
	 */
	private long pushTime1 = 0;
	private long pushTime2 = 0;
	/**
	 * Set by setYunUrlList when the alarm time lies within 60 seconds of now; it keeps the live
	 * view in place of SD card playback and cloud video.
	 */
	private boolean isInOneMIn = false;
	/**
	 * Set by playRecordFile once a record has been chosen; it makes callBackRecordFileSearchResult
	 * ignore further results and lets a reconnect restart TF playback.
	 */
	private boolean haveTF = false;
	private boolean haveYun = false;
	/**
	 * True after StartPlayBack, so switchVideo resumes with PausePlayBack(uid, 3) instead of
	 * starting again; the end frame (nType 100) clears it.
	 */
	private boolean isStartPlayBack = false;
	private boolean isMesssagePush = false;
	/**
	 * Set by release; ends the retry loops in the low-power connect threads.
	 */
	private boolean isRelease = false;
	/**
	 * Position of the message entry, stored by setYunUrlList and passed to msg_deleteSingle after
	 * the server delete returns 200.
	 */
	private int groupMsg = 0;
	private int clideMsg = 0;
	private int tagMsg = 0;
	IPushPlayModel.IPushModelCallBack modelCallBack;
	String tempPath;
	ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
	DoorBellDevice mDoorBell;
	/**
	 * Cloud clips in play order. Entries start as http URLs or CloudDeal file paths; getYunFile
	 * replaces each URL with its cache path, so any entry still containing "http" has not been
	 * fetched yet.
	 */
	ArrayList<String> yunFileList = new ArrayList<>();
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private YUNVIDEOPLAYSTATUS yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
	private YUNVIDEOPLAYFROM yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
	private YUN_TYPE yunType = YUN_TYPE.other;
	/**
	 * Set when CloudDeal reports MSG_FILE_OVER; gotoMergeFile needs it together with fileMerge.
	 */
	private boolean fileDownload = false;
	/**
	 * A download request is pending; each merge path clears it before starting, so one request
	 * starts one merge.
	 */
	private boolean fileMerge = false;
	/**
	 * First-frame flag so cloudVideoUpdateCallback fires once per model.
	 */
	private boolean cloudHave = false;
	private boolean tfDownload = false;
	/**
	 * Set by the first TF frame; besides firing tfVideoUpdateCallback once, tfRecorderToFile needs
	 * it.
	 */
	private boolean tfHave = false;
	/**
	 * Stays other until the first cloud frame is rendered; both merge paths wait for it.
	 */
	private CloudDeal.YUN_DOWNLOAD_FORMAT yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.other;
	/**
	 * At most one pending 10-second reset: each new schedule cancels the previous Timer first.
	 */
	private Timer yunLoading = new Timer();
	/**
	 * Counts URLs getYunFile is done with, whether cached, downloaded, skipped or failed;
	 * gotoMergeFileOther waits until it reaches the list size.
	 */
	private int mergeFileNum = 0;
    private boolean firstFlagTF = false;
    private boolean firstFlagVideo = false;

	/**
	 * Cache folder given to StartPlayBack; the constructor ends with it pointing at the app's disk
	 * cache directory.
	 */
	private String cashFile;
	/**
	 * Downloaded cloud clips are saved here, and isInsideFolder rejects any target path that would
	 * leave it.
	 */
	private String cashYunFile;
	String licenseKey;
	String licenseKey2;
	String IP_SERVCE = "https://api.vendor.example";

	private String timePush;
	private String videoName;
	private VideoPlayer playTimer;
	private List<RecordTimePushBean> listsSource;
	private List<RecordTimePushBean> listsDeal;
	private String eventDev;
	private String dzDev;
	/**
	 * Token passed to CloudDeal.requestCloud, chosen in setYunUrlList.
	 */
	private String pushToken;
    private String accountname;
    private Timer yunProgressTimer;
	public PushPlayModel(Context mContext) {
		super(mContext);
		// Runs first so accountname and licenseKey are ready before setIPushModelCallBack checks
		// the token.
		getDBName();
		cashFile = Environment.getExternalStorageDirectory().getPath()+"/push";
		LogTools.debug("play", "cashFile111=="+cashFile);
		// The earlier external storage value is only logged; this value is the one used.
		cashFile = FileUtils.getDiskCacheDir(this.mContext);
		LogTools.debug("play", "cashFile222---"+cashFile);
		cashYunFile = Environment.getExternalStorageDirectory().getPath()+"/Pnv2/push";
		
		File file = new File(cashFile);
		if (!file.exists()){
			// mkdir creates one level only, so nothing is made if the parent is missing.
			file.mkdir();
		}
        // Polls the system params of low power devices every 3 seconds
        yunProgressTimer = new Timer();
        // Runs on the Timer's own thread with no delay and every 3000 ms, reading uid as setDate
        // later changes it; the thread keeps running until cancelTimer is called.
        yunProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((uid != null && SystemVer.supportLowPower(getSystemVer(uid)))
                        || "DB1".equals(MySharedPreferenceUtil.getModel(mContext,uid))) {
                    NativeCaller.PPPPGetSystemParams(uid, 2);
                }
            }
        }, 0, 3000);
	}

	@Override
	public void cancelTimer() {
	    if (yunProgressTimer != null) {
            yunProgressTimer.cancel();
        }
    }

	/**
	 * Reads the account name from preferences, switches databaseUtils to that account's database
	 * when one is recorded, and loads the last login token into licenseKey, with the token DB open
	 * only around these reads.
	 */
	private void getDBName() {
		Context context = mContext;
		LoginTokenDB loginTokenDB = new LoginTokenDB(mContext);
		accountname = MySharedPreferenceUtil.getString(context, "accountname", "dralenex");
		loginTokenDB.open();
		String dbName = loginTokenDB.getDBNameByLoginUser(accountname);
		if(dbName != null){
			databaseUtils.setDbName(dbName);
		}
		licenseKey = loginTokenDB.getLastLoginToken("dralenex", accountname);
		loginTokenDB.close();
	}
	
	@Override
	public void setIPushModelCallBack(IPushModelCallBack callBack) {
		modelCallBack = callBack;
		// A token of "0" means no login; modelCallBack must be non-null here because noLogin is
		// called on it directly.
		if (licenseKey.equals("0")) {
			modelCallBack.noLogin();
		}
	}

	@Override
	public void setDate(PushBean push) {
		LogTools.debug("play", "set date affiar="+push);
		if(push != null && !uid.equals(push.getUid())){
			if(!uid.isEmpty()){
				resetDate();
			}
			mDoorBell = new DoorBellDevice();
			mDoorBell.setDid(push.getUid());
			mDoorBell.setEvent(push.getAlter());
			mDoorBell.setDate(push.getDate());
			// The date is split on the first space; dashes and colons are stripped and each part
			// parsed as a long.
			pushTime1 = Long.valueOf(push.getDate().split(" ")[0].trim().replace("-", ""));
			pushTime2 = Long.valueOf(push.getDate().split(" ")[1].trim().replace(":", ""));
            databaseUtils.open();
			String name = databaseUtils.fetchAllCameraName(mDoorBell.getDid());
			mDoorBell.setName(name);
			String pwdTmp = databaseUtils.fetchAllCameraPwd(mDoorBell.getDid());
			// With no stored password it returns here, before credentials are set, so no
			// connection is started.
			if ("".equals(pwdTmp)) {
			    return;
            }
			pwdTmp = EncryptionPwdUtils.getINSTANCE(mContext).decryptPwd(mDoorBell.getDid(), pwdTmp);
			mDoorBell.setDevPwd(pwdTmp);
            databaseUtils.close();
			setPwd(mDoorBell.getDevPwd());
			setCUser("admin");
			setUID(mDoorBell.getDid());
			setCName(mDoorBell.getName());

			if (modelCallBack != null) {
				modelCallBack.setContent(mDoorBell.getName(), mDoorBell.getEvent(), mDoorBell.getDate());
			}
		
			// yunVideoPlayFrom is push only after setYunUrlList ran with a null URL list, so TF
			// becomes selectable here only when that call came first.
			if(MySharedPreferenceUtil.getDeviceInformationBoloean(mContext,mDoorBell.getDid(),"device_have_sdcard")
                    && yunVideoPlayFrom==YUNVIDEOPLAYFROM.push){
				modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.TF);
			}
			getYunSummary();

			// Low-power devices in real-video mode whose onlyBMG check is true use the Flow
			// connect path; every other case uses startPPPConnect.
			if (PushPlayAcitvity.isRealVideo){
                if(LowPowerUtils.isLowPower(uid)){
                    if (LowPowerUtils.onlyBMG(uid)){
                        startPPPConnectFlow();
                    }else {
                        startPPPConnect();
                    }
                }else {
                    startPPPConnect();
                }
            } else {
                startPPPConnect();
            }
   
			if(modelCallBack != null){
				modelCallBack.isRenewYun(Injection.provideTasksManager().getMqttPushTaskNotify(uid));
			}
		}
	}
	
	@Override
	public String getUrgentPhone() {
        // The number is stored per account under accountname + "urgent_phone"; an empty account
        // name reads as "" and saving does nothing.
        if(!"".equals(accountname)) {
            return MySharedPreferenceUtil.getString(mContext, accountname+"urgent_phone", "");
        }else{
            return "";
        }
	}

	@Override
	public void saveUrgentPhone(String num) {
        if(!"".equals(accountname)) {
            MySharedPreferenceUtil.putString(mContext, accountname+"urgent_phone", num);
        }
	}
	
	@Override
	public void switchVideo(ConstantString.VIDEO_PLAY_TYPE type) {
		LogTools.debug("play","@4 mVIDEO_PLAY_TYPE="+mVIDEO_PLAY_TYPE+"--->"+type+", yunVideoPlayFrom="+yunVideoPlayFrom);
		// Only a cloud request after reqCloud set pay reports (true,true); source no reports
		// (false,false); any other source reports (true,false).
		if(type == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayFrom == YUNVIDEOPLAYFROM.pay){
			modelCallBack.isSuportYun(true,true);
		}else{
			if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.no){
				modelCallBack.isSuportYun(false,false);
			}else{
				modelCallBack.isSuportYun(true,false);
			}
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
			NativeCaller.PausePlayBack(uid, 2);
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
			closeLiveSteam();
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
			if(playTimer != null){
				playTimer.cancle();
			}
			yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
		}
		// TF starts only when status is 2; otherwise nothing plays but the mode still becomes TF,
		// so setPPPPMsgNotifyData can start it later.
		if(ConstantString.VIDEO_PLAY_TYPE.TF == type && status == 2){
				if(isStartPlayBack){
					// PausePlayBack with 3 resumes, matching playBackPause where 3 means not
					// paused.
					NativeCaller.PausePlayBack(uid, 3);
				}else{
					isStartPlayBack = true;
					LogTools.debug("play","switchVideo ###StartPlayBack uid="+uid+", videoName="+videoName+", videoSize="+videoSize);
					if(videoName != null && videoName.length() > 0 && videoSize > 0){
						NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(),Tools.getPhoneMemoryForPlayBack());
					}
				}
		}else if(ConstantString.VIDEO_PLAY_TYPE.VIDEO == type){
			if(status == 2){
				openLiveStream();
			}else{
				modelCallBack.conectFial();
			}
		}else if(ConstantString.VIDEO_PLAY_TYPE.YUN == type){
			// URLs are fetched and local paths go to playYunFile, which returns while a clip
			// plays, so the first local path starts and the rest follow through the finish
			// listener.
			if(yunFileList != null && yunFileList.size()>0){
				for(int i=0;i<yunFileList.size();i++){
					String path = yunFileList.get(i);
					if(path.contains("http")){
						getYunFile(path);
					}else{
						playYunFile(path);
					}
				}
			}else{
                modelCallBack.hasYunVideo(false);
				// With no clip yet and the other flow, the loading view is reset after 10 seconds
				// if cloud video is still shown.
				if(yunType == YUN_TYPE.other){
					if(yunLoading != null){yunLoading.cancel();}
					yunLoading = new Timer();
					yunLoading.schedule(new TimerTask() {
						@Override
						public void run() {
							if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
								modelCallBack.resetLoadingYunView();
							}
						}
					}, 10*1000);
					getYunSummary();
				}
			}
		}
		mVIDEO_PLAY_TYPE = type;
	}
	
	@Override
	public void playBackPause(boolean isPause) {
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
			NativeCaller.PausePlayBack(uid, isPause ? 2:3);
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
			if(playTimer != null){
				if(isPause){
					playTimer.cancle();
					yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
				}else{
					playYunFile(yunFileList.get(0));
				}
			}
		}
	}
	
	@Override
	public void setplayBackVideoProgress(float f) {
		long pos = NativeCaller.PlayBackMovePos(uid, f);
		if((int)pos > 0){
			NativeCaller.SetPlayBackPos(uid, pos);		
		}
	}
	
	@Override
	public void rePlayVideo() {
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
			LogTools.debug("play","rePlayVideo###StartPlayBack uid="+uid+", videoName="+videoName+", videoSize="+videoSize);
			if(videoName != null && videoName.length() > 0 && videoSize > 0){
				NativeCaller.StartPlayBack(uid, this.videoName, 0,videoSize,cashFile, Tools.getPhoneSDKIntForPlayBack(),Tools.getPhoneMemoryForPlayBack());
			}
	   	}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && !yunFileList.isEmpty()){
			playYunFile(yunFileList.get(0));
		}
	}
	
	@Override
	public void tfVideoDownload() {
		// The flag stays set, but recording starts only if a TF frame has already arrived
		// (tfHave).
		tfDownload = true;
		tfRecorderToFile();
	}
	
	@Override
	public void yunVideoDownload() {
		// Both merge paths are tried and each checks its own yunType, so at most one starts; if
		// not ready yet, the calls made on each rendered cloud frame retry while fileMerge stays
		// set.
		fileMerge = true;
		LogTools.debug("play","start yun video download");
		gotoMergeFile(yunDownloadFormat);
		gotoMergeFileOther(yunDownloadFormat);
	}
	
	@Override
	public void msgDelete() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                String userId = MySharedPreferenceUtil.getString(mContext,"userid","");
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                String s = timePush;
                // The time is treated as milliseconds and divided by 1000, so 90,000 becomes "90".
                String markTime = "" + TimeStringUtils.time2string(s)/1000;
                String date = formatter.format(new Date(TimeStringUtils.time2string(s)));
				JSONObject jsonObject = new JSONObject();
				String jsonStr = "";
				try {
					jsonObject.put("userid",userId);
					jsonObject.put("authkey",token);
					jsonObject.put("uid",uid);
					jsonObject.put("date",date);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(markTime);
					jsonObject.put("mark",jsonArray);
					jsonStr = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VscamApi l = VscamApi.L();
				l.runPost("https://api.vendor.example/push/log/delete", jsonStr, new ApiCallBack() {
					@Override
					public void onResponse(final int code,String result) {
						if(code == 200){
							MsgInfo msgInfo = new MsgInfo(uid, timePush, "", "", "", "", "", "", "");
							MsgLog.print("remove msg itemt msgDelete group:"+groupMsg+"____child:"+clideMsg+"____tag:"+tagMsg);
							VstCamMsgHelper.l().msg_deleteSingle(mContext,msgInfo,groupMsg,clideMsg,tagMsg);
							if (modelCallBack != null) {
								modelCallBack.msgDeleteSuccess(true);
							}
						}else{
							if (modelCallBack != null) {
								modelCallBack.msgDeleteSuccess(false);
							}
						}
					}
					@Override
					public void onFailure(final String msg) {
						if (modelCallBack != null) {
							modelCallBack.msgDeleteSuccess(false);
						}
					}
				});
			}
		}).start();
	}

	

	/**
	 * Looks for msgtf_<uid>_<first 14 characters of videoName>.mp4 under DCIM/Camera in the disk
	 * cache, creating that folder if needed, and stores the path in tempPath when found; any
	 * exception, such as a name shorter than 14 characters, gives false.
	 */
	private boolean checkTfFilePath() {
		boolean istrue = false;
		try {
			String temp = videoName.substring(0, 14);
			final String str = "msgtf_" + uid + "_"+ temp;
			File fMP4 = new File(FileUtils.getDiskCacheDir(mContext)+"/DCIM/Camera");
			if (!fMP4.exists()){
    			fMP4.mkdir();
    		}
			LogTools.debug("play",    "msg delete post onFailure!!!!!!!!!" + FileUtils.getDiskCacheDir(mContext));
			File v = new File(FileUtils.getDiskCacheDir(mContext), "/DCIM/Camera/" + str + ".mp4");
			if (v.exists()){
				istrue = true;
				tempPath = v.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.debug("play","e="+e);
		}
		return istrue;
	}

	/**
	 * A dateAdded of 0 uses the current time for datetaken. The row goes to the video table when
	 * insertToVideo is true and to the images table otherwise, where orientation 0 is added; the
	 * MIME type is video/mp4 either way, and a media scan of the file follows with an empty
	 * completion listener.
	 */
	public static void insertIntoMediaStore(Context context,
			boolean insertToVideo, File destFile, long dateAdded) {
		ContentResolver contentResolver = context.getContentResolver();
		long dateTaken = dateAdded == 0 ? System.currentTimeMillis() : dateAdded;
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("title", destFile.getName());
		localContentValues.put("_display_name", destFile.getName());
		localContentValues.put("datetaken", Long.valueOf(dateTaken));
		localContentValues.put("date_modified", System.currentTimeMillis());
		localContentValues.put("date_added", System.currentTimeMillis());
		if (!insertToVideo) {
			localContentValues.put("orientation", Integer.valueOf(0));
		}
		localContentValues.put("_size", Long.valueOf(destFile.length()));
		localContentValues.put("mime_type", "video/mp4");
		Uri columns = insertToVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		contentResolver.insert(columns, localContentValues);
		MediaScannerConnection.scanFile(context, new String[] { destFile
				.getPath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	/**
	 * Needs both a download request and a received TF frame. An existing copy is reported as
	 * progress 1 with error 0 and RecordLocal(uid, "", 0) is sent; otherwise recording starts into
	 * DCIM/Pnv2 on external storage, with tempPath set so tfCardRecord reports that path.
	 */
	private void tfRecorderToFile() {
			Log.e("vst----》","tfRecorderToFile");
		if(tfDownload && tfHave){
			if(videoName == null || videoName.length() <=0){
				return;
			}
			if(checkTfFilePath()){
				LogTools.debug("play", "checkTfFile is exit!!!!!!!!!!!!!!!!!!!");
				if(modelCallBack != null){
					modelCallBack.tfVideoRecordCallback(1, 0,tempPath);
				LogTools.debug("play", "checkTfFile is ================================"+tempPath);

				}
				NativeCaller.RecordLocal(uid, "", 0);
				return;
			}
			try {
				String path = Environment.getExternalStorageDirectory().getPath();
				LogTools.debug("play","#####StrarRecordPlayBack path1="+path);
				File district= new File(path, "DCIM/Pnv2");
				if(!district.exists()){
					district.mkdirs();
				}
				String temp = videoName.substring(0, 14);
				String str = "msgtf_" + uid + "_"+ temp;
				final File v = new File(district, str);
				String file = v.getAbsolutePath() + ".mp4";
			    tempPath=file;
				LogTools.debug("play","#####StrarRecordPlayBack uid="+uid+", strRecord="+file);
				NativeCaller.StrarRecordPlayBack(uid, file);
			} catch (Exception e) {
				LogTools.debug("play","#####StrarRecordPlayBack  e="+e);
			}
		}
	}
	/**
	 * Parses the name after the last slash as start-end.extension; for "a/100-200.mp4" sTime is
	 * 100 and eTime is 200. No slash, or any parse error, gives null.
	 */
	private MergeFileBean dealMergeFileBean(String uid,String file){
		try {
			int aa = file.lastIndexOf("/");
			if(aa == -1){return null;}
			String fileTemp = file.substring(aa+1);
			String fileStartTime = fileTemp.substring(0, fileTemp.lastIndexOf("-"));
			String fileEndTime = fileTemp.substring(fileTemp.lastIndexOf("-")+1, fileTemp.lastIndexOf("."));
			MergeFileBean mergeFileBean = new MergeFileBean();
			mergeFileBean.setUid(uid);
			mergeFileBean.setsTime(Long.parseLong(fileStartTime));
			mergeFileBean.seteTime(Long.parseLong(fileEndTime));
			mergeFileBean.setStartTime(TimeConversion.long2string1(Long.parseLong(fileStartTime)));
			mergeFileBean.setEndTime(TimeConversion.long2string1(Long.parseLong(fileEndTime)));
			mergeFileBean.setFile(file);
			return mergeFileBean;
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.debug("play","e="+e);
		}
		return null;
	}
	
	/**
	 * Sorts in place by sTime ascending and returns the same list; start times 300, 100, 200
	 * become 100, 200, 300.
	 */
	private ArrayList<MergeFileBean> sortB(ArrayList<MergeFileBean> mergeFileBeans){
		Collections.sort(mergeFileBeans, new Comparator< MergeFileBean >(){
			@Override
            public int compare( MergeFileBean s1,  MergeFileBean s2){
				long bb = (s2.getsTime() - s1.getsTime());
				if (bb > 0) {
					return -1;
				} else if (bb < 0) {
					return 1;
				}
				return 0;
			}
		});	
		return mergeFileBeans;
	}
	
	/**
	 * Builds a path under DCIM/Camera44 on external storage, creating the folder; did X, start 1
	 * and end 2 give msgtf_X_1-2.mp4, and an empty end gives msgtf_X_1.mp4. Any exception returns
	 * "".
	 */
	private String getMergeFilePath(String did,String startT,String endT){
		Log.i("LOADIMG_START  ---------->", "getMergeFilePath");
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			LogTools.debug("play","#####StrarRecordPlayBack   99path="+path);
			File district= new File(path, "/DCIM/Camera44");
			if(!district.exists()){
				district.mkdirs();
			}
			LogTools.debug("play","#####StrarRecordPlayBack  2path"+path);
			
			String str;
			if(endT != null && endT.length() > 0){
				str = "msgtf_" + did + "_"+ startT + "-" +endT;
			}else{
				str = "msgtf_" + did + "_"+ startT;
			}
			
			final File v = new File(district, str);
			String file = v.getAbsolutePath() + ".mp4";
			LogTools.debug("play","#####StrarRecordPlayBack uid="+did+", strRecord="+file);
			return file;
		} catch (Exception e) {
			LogTools.debug("play","#####StrarRecordPlayBack uid= e======"+e);
			return "";
		}
	}
	
	/**
	 * Starts only when a download was requested, CloudDeal has reported MSG_FILE_OVER, the notice
	 * flow is active, the list is non-empty and the clip format is known; fileMerge is cleared
	 * before the merge so frames calling this again do not start a second one.
	 */
	private void gotoMergeFile(CloudDeal.YUN_DOWNLOAD_FORMAT yun_download_format){
		if(fileMerge && fileDownload){
			if(yunFileList != null && yunFileList.size()>0 && yunType == YUN_TYPE.notice  && yunDownloadFormat != CloudDeal.YUN_DOWNLOAD_FORMAT.other){
				fileMerge = false;
				LogTools.debug("play","#####startMergeFile uid="+uid+", yunDownloadFormat="+yunDownloadFormat+", size="+yunFileList.size());
				CloudDeal.getIns().startMergeFile(uid, yunFileList, new CloudDeal.MergeMsg() {
					@Override
					public void onProgress(int progress) {
						if(modelCallBack != null){
							modelCallBack.cloudVideoRecordCallback(progress, 0);
						}
					}
					@Override
					public void onState(boolean bIsMergeOK) {
						if(bIsMergeOK){
							if(modelCallBack != null){
								modelCallBack.cloudVideoRecordCallback(100, 1);
							}
						}else{
							if(modelCallBack != null){
								modelCallBack.cloudVideoRecordCallback(0, -1);
							}
						}
					}
				},yun_download_format);}
		}
	}
	
	/**
	 * Used by the other flow; it does not need MSG_FILE_OVER but waits until getYunFile has
	 * handled every URL (mergeFileNum at least the list size), and passes timePush to the merge.
	 */
	private void gotoMergeFileOther(CloudDeal.YUN_DOWNLOAD_FORMAT yun_download_format){
		if(fileMerge){
			if(yunFileList != null && yunFileList.size()>0 && yunType == YUN_TYPE.other && mergeFileNum>= yunFileList.size() && yunDownloadFormat != CloudDeal.YUN_DOWNLOAD_FORMAT.other){
				LogTools.debug("play","#####startMergeFileOther uid="+uid+", yunDownloadFormat="+yunDownloadFormat+", size="+yunFileList.size());
				fileMerge = false;
				CloudDeal.getIns().startMergeFileOther(uid, yunFileList, new CloudDeal.MergeMsg() {
					@Override
					public void onProgress(int progress) {
						if(modelCallBack != null){
							modelCallBack.cloudVideoRecordCallback(progress, 0);
						}
					}
					
					@Override
					public void onState(boolean bIsMergeOK) {
						if(bIsMergeOK){
							if(modelCallBack != null){
								modelCallBack.cloudVideoRecordCallback(100, 1);
							}
						}else{
							if(modelCallBack != null){
								modelCallBack.cloudVideoRecordCallback(0, -1);
							}
						}
					}
				},timePush,yun_download_format);}
		}
	}
	
	@Override
	public void getYunVideo() {
		if(yunFileList.size()>0){
			String filePath = yunFileList.get(0);
			if(filePath.contains("http")){
				getYunFile(filePath);
			}else{
				playYunFile(filePath);
			}
		}else if(yunType == YUN_TYPE.other){
			getYunSummary();
		}else{
			isInOneMIn = false;
			reqCloud(uid,timePush);
		}
	}

	
	@Override
	public void setYunUrl(String url) {
		LogTools.debug("play","setYunUrl   === start yun video download");
	}

	@Override
	public void setYunUrlList(String[] urlList, boolean isUrl, PushBean e, String dz, String dzTYpee, int msgType, int group, int tag) {
		LogTools.debug("play","urls="+urlList+", msgType="+isUrl+", event="+dz+", dz="+dzTYpee+", group="+msgType+" tag="+tag);
		// groupMsg takes msgType, clideMsg takes group and tagMsg takes tag, and msgDelete uses
		// them in that order.
		groupMsg = msgType;
		clideMsg = group;
		tagMsg = tag;
		MsgLog.print("remove msg itemt setYunUrlList group:"+msgType+"____child:"+group+"____tag:"+tag);
		if(urlList != null){
			for(String tmp:urlList){
				LogTools.debug("play","file list tmp="+tmp);
			}
		}
	if (listsSource == null) {
		listsSource = new ArrayList<>();
	}
	if (listsDeal == null) {
		listsDeal = new ArrayList<>();
	}
		// Cleared before refilling so clips from an earlier alarm never mix with this one.
		yunFileList.clear();
		if(urlList == null){
			yunVideoPlayFrom = YUNVIDEOPLAYFROM.push;
			if(isDz18Type(dzTYpee)){
				yunType = YUN_TYPE.notice;
			}else{
				yunType = YUN_TYPE.other;
			}
		}else{
			yunVideoPlayFrom = YUNVIDEOPLAYFROM.msg;
			isMsg = true;
			PushPlayAcitvity.isRealVideo = false;
			if(isUrl){
				if(isDz18Type(dzTYpee)){
					yunType = YUN_TYPE.notice;
				}else{
					yunType = YUN_TYPE.other;
				}
				// Keeps at most three entries starting with "http"; other entries are skipped and
				// do not count toward the three.
				if(urlList.length>0){
					for(String url:urlList){
						if(url.startsWith("http")){
							yunFileList.add(url);
						}
						if(yunFileList.size()>=3){
							break;
						}
					}
				}
			}else{
				yunType = YUN_TYPE.notice;
			}
		}
		
		String did = e.getUid();
		timePush = e.getDate();
		LogTools.debug("play","uid="+did+", timePush="+timePush);
		
		if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
			if(modelCallBack != null){
				modelCallBack.showTitleSub(true);
			}
		}else{
			if(modelCallBack != null){
				modelCallBack.showTitleSub(false);
				if(MySharedPreferenceUtil.getDeviceInformationBoloean(mContext,did,"device_have_sdcard")){
					modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN_TF);
				} else {
					modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN_ONLY);
				}
			}
		}

		// Uses the current session key unless it is null or "-1", in which case the stored login
		// token is used.
		if (null != LoginData.LOGIN_SUCESS_AUTHKEY_NEW && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
			pushToken = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		}else {
			pushToken = licenseKey;
		}
		LogTools.debug("play","@1 yunVideoPlayFrom="+yunVideoPlayFrom+", yunType="+yunType+", timePush="+timePush);
		// From the message list, a device with an SD card opens TF with code 13, otherwise cloud
		// video with code 12; the notice flow then asks CloudDeal for files.
		if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.msg){
			if(MySharedPreferenceUtil.getDeviceInformationBoloean(mContext,did,"device_have_sdcard")){
				modelCallBack.isInOneMin(13);
				switchVideo(ConstantString.VIDEO_PLAY_TYPE.TF);
			}else{
				modelCallBack.isInOneMin(12);
				switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
			}
			if(yunType == YUN_TYPE.notice){
				reqCloud(did,timePush);
			}
		}else{
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date fireDate = sdf.parse(timePush);
				// An alarm 45 seconds old gives 45000, within 60000, so the flag is set; a parse
				// failure leaves it unchanged.
				if(Math.abs(System.currentTimeMillis()-fireDate.getTime())<=60000){
					isInOneMIn = true;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			String lowPowerVer = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
			// A device counts as not low-power only when the version check fails, the model is not
			// DB1 and the stored low-power value is 0 or less.
			if(!SystemVer.supportLowPower(getSystemVer(did)) && !"DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))
			        && Integer.parseInt(lowPowerVer) <= 0){
				modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
				// Code 4 keeps the live view for a recent alarm; otherwise code 2 is sent and
				// cloud video starts.
				if(isInOneMIn){
					modelCallBack.isInOneMin(4);
				}else{
					modelCallBack.isInOneMin(2);
					switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
				}
				if(yunType == YUN_TYPE.notice){
					reqCloud(did,timePush);
				}
			}else{
				// Low-power devices get no cloud option and stay on code 4.
				yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
				LogTools.debug("play","@3 yunVideoPlayFrom=isInOneMin 44444");
				modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
				modelCallBack.isInOneMin(4);
			}
		}
		LogTools.debug("play","@3 yunVideoPlayFrom="+yunVideoPlayFrom);
	}
	
	/**
	 * Does nothing while modelCallBack is null. Errors come through onErrorMsg and each found file
	 * through onSuccessMsg.
	 */
	private void reqCloud(String did,String time){
				LogTools.debug("play","@2 #######go to req cloud uid="+did+", time="+time);
				if(modelCallBack != null){
					CloudDeal.getIns().requestCloud(mContext,did,false, 1, new CloudDeal.RxMsg<Integer>() {
						@Override
						public void onErrorMsg(Integer code) {
							// For a push, no cloud support drops the cloud option and keeps the
							// live view.
							if(code == CloudDeal.MSG_NO_SUPPORT_ERROR){
								if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
									yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
									modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
									modelCallBack.isInOneMin(4);
									LogTools.debug("play","@2 #######go to req cloud callback MSG_NO_SUPPORT_ERROR yunVideoPlayFrom="+yunVideoPlayFrom);
								}
							}else if(code == CloudDeal.MSG_CHECK_PARA_ERROR || code == CloudDeal.MSG_AREA_ERROR || code==CloudDeal.MSG_AREA_SUCCESS){
								// For a push, these codes first pick live or cloud by the
								// one-minute flag, then the code decides the source below.
								if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
									LogTools.debug("play","@2 #######go to req cloud callback MSG_CHECK_PARA_ERROR|MSG_AREA_ERROR|MSG_AREA_SUCCESS");
									if(isInOneMIn){
										modelCallBack.isInOneMin(4);
									}else{
										modelCallBack.isInOneMin(2);
										switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
									}
								}
								
								if(code == CloudDeal.MSG_CHECK_PARA_ERROR){
									if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
										yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
										yunLoadReset();
									}
								}else if(code == CloudDeal.MSG_AREA_ERROR){
									if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
										yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
										modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
										modelCallBack.isInOneMin(4);
									}else{
										// Outside the push path an area error marks pay, and the
										// cloud view is told about it only while cloud video is
										// shown.
										yunVideoPlayFrom = YUNVIDEOPLAYFROM.pay;
										if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
											modelCallBack.isSuportYun(true,!isInOneMIn);
										}
									}
									LogTools.debug("play","@2 #######go to req cloud callback MSG_AREA_ERROR yunVideoPlayFrom="+yunVideoPlayFrom);
								}
							}else if(code == CloudDeal.MSG_STATUS_ERROR || code == CloudDeal.MSG_MAP_ERROR || code == CloudDeal.MSG_HANDLE_ERROR){
								if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.push){
									yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
									yunLoadReset();
								}
							}else if(code == CloudDeal.MSG_FILE_OVER){
								LogTools.debug("play","@2 #######go to req cloud callback !!!!MSG_FILE_OVER!!!!size="+yunFileList.size());
								// Marks all files delivered, which gotoMergeFile needs; if cloud
								// video is shown with no file, the loading view resets later.
								fileDownload = true;
								if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
									if(yunFileList == null || yunFileList.size() <= 0){
										yunLoadReset();
									}
								}
							}
						}
						@Override
						public void onSuccessMsg(VideoDbBean bean) {
							// Each file is appended; it starts at once only while cloud video is
							// shown and no clip is playing, otherwise the finish listener reaches
							// it in order.
							yunFileList.add(bean.getFilePath());
							if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.playing){
								playYunFile(bean.getFilePath());
							}
						}
					},true,3,false,false,time,pushToken);					
				}
	}
	
	/**
	 * Each call cancels any pending reset and schedules a new one, so only the last call fires, 10
	 * seconds later, and only if cloud video is still shown.
	 */
	private void yunLoadReset(){
		if(yunLoading != null){yunLoading.cancel();}
		yunLoading = new Timer();
		yunLoading.schedule(new TimerTask() {
			@Override
			public void run() {
				if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
					modelCallBack.resetLoadingYunView();
				}
			}
		}, 10*1000);
	}

	/**
	 * Takes pppp_status for uid from the cached camera list; a value of 2, or a native P2P state
	 * of 1, is passed straight to setPPPPMsgNotifyData, otherwise a new connection starts by the
	 * C95 check.
	 */
	private void startPPPConnect() {
		int connect = 0;
		if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				Map<String, Object> 	temp = LocalCameraData.listItems.get(i);

				Object cameraid = temp.get("cameraid");
				if (uid.equals(cameraid)) {
					connect = (Integer) temp.get("pppp_status");
				}
			}
			// 22: the low power device is offline and has to be woken up
			if (LocalCameraData.LowerPowerDevices.containsKey(uid)&&PushPlayAcitvity.isRealVideo) {
				if(LocalCameraData.LowerPowerDevices.get(uid).intValue()==22) {
					// Wakes the device, asks it to stay active for 30, and returns without the
					// connect calls below.
					NativeCaller.MagLowpowerAwakenDevice(this.uid);
					NativeCaller.MagLowpowerKeepDeviceActive(this.uid, 30);
					return ;
				}
			}

			LogTools.debug("play","setPPPPMsgNotifyData state"+connect+"NativeCaller.GetP2PConnetState(uid) "+NativeCaller.GetP2PConnetState(uid));

			if (connect == 2 || NativeCaller.GetP2PConnetState(this.uid) == 1) {
				LogTools.debug("play","setPPPPMsgNotifyData");
				setPPPPMsgNotifyData(this.uid, 0, 2);
			}else{
                if (SystemVer.isC95Ver(uid, getSystemVer(uid)))
                    NativeCaller.StartLiteos(this.uid, "admin", this.pwd, -1, this.userId, DisplayStatusUtil.getConnectPPPString(uid));
                else {
                    LogTools.debug("play","startPPPPAll");
                    DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
                }
			}
		} else {
			
			// With no cached camera list, the native layer is initialised here before connecting.
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
			NativeCaller.Init();
			if (LowPowerUtils.isLowPower(uid)&&!LowPowerUtils.onlyBMG(uid)) {
				Thread thread = new Thread(){
					@Override
					public void run() {
						super.run();
						try {
							// Marks the device as 0 in the low-power map before connecting.
							LocalCameraData.LowerPowerDevices.put(uid,0);
							// Retries every second until the call returns 1 or release sets
							// isRelease; the server address is resolved only while it is null or
							// empty. A resolve failure ends the thread with just a log entry.
							while(NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP)!=1 && !isRelease){
								if(ConstantString.DB1_NATIVECALLER_IP==null||ConstantString.DB1_NATIVECALLER_IP.equals("")){
									ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.vendor.example").getHostAddress();
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Device init is retried the same way before StartLiteos and the wake
							// call.
							while(NativeCaller.MagLowpowerInitDevice(uid)!=1&&!isRelease){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId,DisplayStatusUtil.getConnectPPPString(uid));
							NativeCaller.MagLowpowerAwakenDevice(uid);
						}catch (UnknownHostException e){
							LogTools.d("CameraPlayModel", "域名解析出错");
						}
					}
				};
				thread.start();
			}else{
				if (SystemVer.isC95Ver(uid, getSystemVer(uid)))
					NativeCaller.StartLiteos(this.uid, "admin", this.pwd, -1, this.userId, DisplayStatusUtil.getConnectPPPString(uid));
				else {
					LogTools.debug("play","startPPPPAll");
					DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
				}
			}			
		}		
	}

	/**
	 * Mirrors startPPPConnect with the Flow calls for devices whose onlyBMG check is true; here
	 * the wake step does not need real-video mode, only the cached pppp_status of 2 counts as
	 * connected, and there is no C95 branch.
	 */
	private void startPPPConnectFlow(){
        int connect = 0;

        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                Map<String, Object> 	temp = LocalCameraData.listItems.get(i);

                Object cameraid = temp.get("cameraid");
                if (uid.equals(cameraid)) {
                    connect = (Integer) temp.get("pppp_status");
                }
            }

            if (LocalCameraData.LowerPowerDevices.containsKey(uid)) {

                if(LocalCameraData.LowerPowerDevices.get(uid).intValue()==22) {

                    LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);

                    NativeCaller.FlowAwakenDevice(uid);
                    LogTools.debug("play", "Lowpower：---FlowKeepDeviceActive--- did=" + uid);
                    NativeCaller.FlowKeepDeviceActive(uid, 30);
                    return ;
                }
            }


            if (connect == 2) {
                LogTools.debug("play","setPPPPMsgNotifyData");
                setPPPPMsgNotifyData(uid, 0, 2);
            }else {

                LogTools.debug("play", "startPPPPAll");
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        }else{

            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();
            if (LowPowerUtils.isLowPower(uid)&&LowPowerUtils.onlyBMG(uid)) {
                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            LocalCameraData.LowerPowerDevices.put(uid,0);
                            while(NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP)!=1 && !isRelease){
                                if(ConstantString.DB1_NATIVECALLER_IP==null||ConstantString.DB1_NATIVECALLER_IP.equals("")){
                                    ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.vendor.example").getHostAddress();
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            while(NativeCaller.FlowInitDevice(uid)!=1&&!isRelease){
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId,DisplayStatusUtil.getConnectPPPString(uid));
                            LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
                            NativeCaller.FlowAwakenDevice(uid);
                        }catch (UnknownHostException e){

                        }
                    }
                };
                thread.start();
            }else{
                LogTools.debug("play", "startPPPPAll");
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
			}
        }
    }

	@Override
	public void setPPPPMsgNotifyData(String did, int state, int status) {
		if (did.equals(uid)) {
			this.status = status;
			if(state == 0){
				if(status == 2){
                    if(LocalCameraData.LowerPowerDevices.containsKey(did)){
                        LocalCameraData.LowerPowerDevices.put(did, 21);
                    }
					LogTools.debug("play","@6 mVIDEO_PLAY_TYPE="+mVIDEO_PLAY_TYPE);
					if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
						openLiveStream();
					}
					if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF && haveTF){
						LogTools.debug("play","###StartPlayBack uid="+uid+", videoName="+videoName+", videoSize="+videoSize);
						if(videoName != null && videoName.length() > 0 && videoSize > 0){
							NativeCaller.StartPlayBack(uid,this.videoName,0,videoSize,cashFile,Tools.getPhoneSDKIntForPlayBack(),Tools.getPhoneMemoryForPlayBack());
						}
					}
					NativeCaller.PPPPGetSDCardRecordFileList(did, 0, 100);
					callBackRecordFileSearchResultIndex = 0;
				}else{
					if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
						closeLiveSteam();
					}
				}
			}
			// Any nonzero state forces the stored status to -1.
			if(state != 0 ){
				this.status = -1;
			}
		}
		// Reports the status argument, not the field, and does so for any device id.
		if (mModelCallBack != null) {
			mModelCallBack.updateCameraState(status);
		}
	}

	@Override
	public void tfCardPlay(String did, byte[] data, int nType, int len,
			int width, int height, int timestamp, float posNow, float cachePos) {
		if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            if (!firstFlagTF){
                firstFlagTF = true;
            }
			if (did.equals(uid) && nType == 100) {
				// nType 100 ends playback: the next TF switch starts again instead of resuming,
				// and progress shows complete.
				isStartPlayBack = false;
				modelCallBack.updateVideoProgress(1.0f, 1.0f);
			} else if(did.equals(uid) && mModelCallBack != null && len > 0 && mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
				if(!tfHave){
					tfHave = true;
					if (modelCallBack != null) {
						modelCallBack.tfVideoUpdateCallback(true);
					}
				}
				// nType 1000 frames are passed on with type 1000, nType 6 is audio, and anything
				// else is video with type 1 plus a progress update.
				if(nType==1000){
					mModelCallBack.videoData(data, 1000, len, width, height);
				}else{
					if (nType == 6){
						CustomBufferHead head = new CustomBufferHead();
						CustomBufferData bufferData = new CustomBufferData();
						head.length = len;
						head.startcode = audio_buffer_start_code;
						bufferData.head = head;
						bufferData.data = data;
						if(AudioBuffer != null){
							AudioBuffer.addData(bufferData);
						}else{
							// The first audio frame creates the buffer and starts the player
							// through sendListenBack(true) before adding data.
							sendListenBack(true);
							AudioBuffer.addData(bufferData);
						}
					} else {
						mModelCallBack.videoData(data, 1, len, width, height);
						modelCallBack.updateVideoProgress(posNow, cachePos);
					}
				}
			}
		}
	}

	@Override
	public void tfCardRecord(String did, float posNow, int nError) {
		LogTools.debug("play","did="+did+", pos="+posNow+", nError="+nError+"tempPath"+tempPath);
		if (modelCallBack != null) {
			modelCallBack.tfVideoRecordCallback(posNow, nError,tempPath);
		}
	}

	@Override
	public void setVideoData(String did, byte[] bImage, int length,
			int nParam2, int width, int height, int nParam5, int nParam6,
			int timestamp) {
        if (!firstFlagVideo){
            firstFlagVideo = true;
        }
		// Live frames that arrive after a switch away from VIDEO are dropped.
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
			super.setVideoData(did, bImage, length, nParam2, width, height, nParam5, nParam6, timestamp);
		}
	}

	/**
	 * fileTFCount and TotalPageSize come from the latest result; currentPageIndex is the page last
	 * requested. loadOver and dealOver are volatile because the dealData thread reads them.
	 */
	boolean indexMax = false;
	private int fileTFCount = 0;
	private int TotalPageSize = 0;
	private int currentPageIndex = 0;
	private volatile boolean loadOver = false;
	private volatile boolean dealOver = true;
	@Override
	public void callBackRecordFileSearchResult(String did, String recordName,
			int recordSize, int totalCount, int totalPage, int currentPage,
			int videoPreSec, int recType) {
		if(!did.equals(uid)){
			return;
		}
        // Once a record is chosen, further results are ignored.
        if(haveTF){
            return;
        }
        this.fileTFCount = totalCount;
        this.TotalPageSize = totalPage;
		callBackRecordFileSearchResultIndex++;
		RecordTimePushBean timePushBean = new RecordTimePushBean();
		timePushBean.setUid(did);
		timePushBean.setFilename(recordName);
		timePushBean.setFilesize(recordSize);
		timePushBean.setStartTime(recordName.substring(0, 14),timePush);
		// Distance between the alarm time and the record's start, read from its first 14
		// characters; dealData compares it against 30*60*1000, so it is treated as milliseconds.
		timePushBean.setAbsValue(Math.abs(TimeConversion.string2long(timePush)- TimeConversion.string2long1(recordName.substring(0, 14))));
		listsSource.add(timePushBean);

		// The last file of a page: request the next page or finish loading
		if (recType == 1) {
			if (currentPageIndex == 0) {
				if(listsSource.size()>=fileTFCount || currentPageIndex+1>=TotalPageSize){
					loadOver = true;
					dealData();
				}else if(currentPageIndex+1<TotalPageSize){
					currentPageIndex++;
					dealData();
					NativeCaller.PPPPGetSDCardRecordFileList(uid, currentPageIndex, 100);
				}
			} else {
				if(listsSource.size()>=fileTFCount || currentPageIndex+1>=TotalPageSize){
					loadOver = true;
				} else if (currentPageIndex+1<TotalPageSize) {
					currentPageIndex++;
					if(dealOver){
						NativeCaller.PPPPGetSDCardRecordFileList(uid, currentPageIndex, 100);
					}
				}
			}
		}
	}
	private void dealData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Loops until a record is chosen. After all pages load, the nearest record is
				// taken whatever its distance; before that it is taken only if within 30 minutes,
				// else the thread waits 5 seconds and checks again with the grown list.
				while(dealOver){
					if(loadOver){
						listsDeal.clear();
						listsDeal.addAll(listsSource);
						for(RecordTimePushBean temp:listsDeal){
						}
						// Sorted farthest first, so the last element is the record nearest the
						// alarm.
						listsDeal = sortA(listsDeal);
						for(RecordTimePushBean temp:listsDeal){
						}
						dealOver = false;
						
						if(listsDeal.size()>0){
							videoName = listsDeal.get(listsDeal.size()-1).getFilename();
				    		videoSize = listsDeal.get(listsDeal.size()-1).getFilesize();
							playRecordFile(listsDeal.get(listsDeal.size()-1).getUid(), listsDeal.get(listsDeal.size()-1).getFilename(), listsDeal.get(listsDeal.size()-1).getFilesize());
						}
					}else{
						listsDeal.clear();
						listsDeal.addAll(listsSource);
						listsDeal = sortA(listsDeal);
						
						// Play the file closest to the push time once it lies within 30 minutes
						if(listsDeal.size()>0){
							if(listsDeal.get(listsDeal.size()-1).getAbsVlaue() <= 30*60*1000){
								dealOver = false;
								videoName = listsDeal.get(listsDeal.size()-1).getFilename();
					    		videoSize = listsDeal.get(listsDeal.size()-1).getFilesize();
								playRecordFile(listsDeal.get(listsDeal.size()-1).getUid(), listsDeal.get(listsDeal.size()-1).getFilename(), listsDeal.get(listsDeal.size()-1).getFilesize());
							}else{
								try {
									Thread.sleep(5*1000);
								} catch (Exception e) {
								}
							}
						}else{
							try {
								Thread.sleep(5*1000);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * With source no, a size of 0 or less falls back to live with code 4; otherwise TF replaces
	 * live with code 1 unless the alarm is within one minute. For other sources TF starts with
	 * code 13 only if TF is already the shown mode.
	 */
	private void playRecordFile(String did,String filename,int len){
		LogTools.debug("play","@5 uid="+did+", filename="+filename+", size="+len+", yunVideoPlayFrom="+yunVideoPlayFrom);
			if(yunVideoPlayFrom == YUNVIDEOPLAYFROM.no){
				if(len <= 0){
					openLiveStream();
					mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
					modelCallBack.isInOneMin(4);
				}else{
					haveTF = true;
					if(!isInOneMIn){
						closeLiveSteam();
						mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
						NativeCaller.StartPlayBack(did, filename,0,len,cashFile,Tools.getPhoneSDKIntForPlayBack(),Tools.getPhoneMemoryForPlayBack());
						modelCallBack.isInOneMin(1);
						isStartPlayBack = true;
					}
				}
		}else{
			haveTF = true;
			if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
				NativeCaller.StartPlayBack(did, filename,0,len,cashFile,Tools.getPhoneSDKIntForPlayBack(),Tools.getPhoneMemoryForPlayBack());
				modelCallBack.isInOneMin(13);
				isStartPlayBack = true;
			}
		}
	}
	
	/**
	 * Sorts in place by distance, largest first; distances 5000, 120000 and 900 become 120000,
	 * 5000, 900.
	 */
	public List<RecordTimePushBean> sortA(List<RecordTimePushBean> mergeFileBeans) {
		Collections.sort(mergeFileBeans, new Comparator<RecordTimePushBean>() {
			@Override
			public int compare(RecordTimePushBean s1,RecordTimePushBean s2) {
				long cc = (s2.getAbsVlaue() - s1.getAbsVlaue());
				if (cc > 0) {
					return 1;
				} else if (cc < 0) {
					return -1;
				}
				return 0;
			}
		});
		return mergeFileBeans;
	}
	
	@Override
	public void closeLiveSteam() {
		if (uid.equals(synchronPlayinguid)) {
			return;
		}
		super.closeLiveSteam();
	}
	
	@Override
	public void release() {
		super.release();
		CloudDeal.getIns().endMergeFile(uid);
		CloudDeal.getIns().releaseDeal();
        NativeCaller.StopPlayBack(uid);
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
			closeLiveSteam();
		}
		if(playTimer != null ){
			playTimer.cancle();
			playTimer = null;
			yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.cancel;
		}
        isRelease = true;
		LocalCameraData.LowerPowerDevices.remove(uid);

		if (LowPowerUtils.isLowPower(uid) && PushPlayAcitvity.isRealVideo){
			if(LowPowerUtils.onlyBMG(uid)){
                NativeCaller.FlowKeepDeviceActive(uid,10);
            }else {
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);
            }
        }
	}
	
	private void getYunFile(final String url){
		// The file name is everything between the first slash at index 10 or later, which skips
		// the slashes after the scheme, and the first "?"; it is placed in cashYunFile.
		int start = url.indexOf("/",10);
        int end = url.indexOf("?");
		String fileName = url.substring(start+1, end);
		final String tagertPath = cashYunFile+"/"+fileName;
		File f = new File(tagertPath);
		// A name that resolves outside cashYunFile is counted as handled and never fetched.
		if(!isInsideFolder(new File(cashYunFile), f)){
			mergeFileNum++;
			return;
		}
		// A file already cached replaces its URL in the list. Only index 0 starts playing here;
		// later entries are reached through the finish listener. This path also counts the URL
		// in mergeFileNum.
		if(f.exists()){
			int index = yunFileList.indexOf(url);
			if(index>=0 && index<yunFileList.size()){
				yunFileList.set(index, tagertPath);
				mergeFileNum++;
				if(index == 0){
					playYunFile(tagertPath);
				}
				return ;
			}
		}
		
		// This exact URL is never downloaded; it is counted and the loading view resets later.
		if( url.equals("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D")){
			resetLoadingYunViewLater();
			mergeFileNum++;
			return;
		}
		
		HttpUtils http = new HttpUtils();
		http.download(url, tagertPath, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
	
			}
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The URL's current index is looked up because the list may have changed during
				// the download; only the first entry starts playing here.
				int index = yunFileList.indexOf(url);
				if(index>=0 && index<yunFileList.size()){
					yunFileList.set(index, tagertPath);
					mergeFileNum++;
					if(index == 0){
						playYunFile(tagertPath);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure whose message contains "complete" is handled exactly like onSuccess.
				// Any other failure counts the URL as done and, after 5 seconds on the common
				// pool, resets the loading view if cloud video is still shown.
				if(msg.contains("complete")){
					int index = yunFileList.indexOf(url);
					if(index>=0 && index<yunFileList.size()){
						yunFileList.set(index, tagertPath);
						mergeFileNum++;
						if(index == 0){
							playYunFile(tagertPath);
						}
					}
				}else{
					mergeFileNum++;
					resetLoadingYunViewLater();
				}
			}
		});
	}

	/** After 5 seconds on the common pool, resets the loading view if cloud video is still shown. */
	private void resetLoadingYunViewLater() {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5*1000);
					if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
						modelCallBack.resetLoadingYunView();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Compares canonical paths, so with base /a/push the file /a/push/../x resolves to /a/x and
	 * fails; the base folder itself also fails because a separator must follow it.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Raised for every new clip and given to both VideoPlayer.setSingleThreadVerify and the new
	 * player.
	 */
	private int playId = 0;
    /**
     * Plays one clip and chains to the next through the end listener, so a whole list plays from
     * one call.
     */
    private void playYunFile(final String path) {
        LogTools.debug("play", "playYunFile playTimer start =" + yunVideoPlayStatus);
        // Only starts from stop; while a clip plays, or after release, the call is ignored.
        if (yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.stop) {
            return;
        }

        if (playTimer != null) {
            playTimer.cancle();
            playTimer = null;
        }

        playId++;
        yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.playing;
        // A path missing from the list gives -1, which stops the chain after this clip.
        playYunFileIndex = yunFileList.indexOf(path);
        LogTools.debug("play", "----------play playYunFileIndex=" + playYunFileIndex + ", yunFile=" + path);
        modelCallBack.hasYunVideo(true);
        VideoPlayer.setSingleThreadVerify(playId);
        playTimer = new VideoPlayer(mContext, playId, path, new RxClickListenner<RenderBean>() {
            @Override
            public void onFinish(RenderBean renderBean) {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                    // Render types 16 and 17 mark the clips as h265 and any other type as h264,
                    // which decides the merge format.
                    if (renderBean.getType() == 16 || renderBean.getType() == 17) {
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h265;
                    } else {
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h264;
                    }
                    if (!cloudHave) {
                        cloudHave = true;
                        if (modelCallBack != null) {
                            modelCallBack.cloudVideoUpdateCallback(true);
                        }
                    }
                    // Both merge paths are retried on each frame; fileMerge keeps them from doing
                    // anything when no download was requested.
                    if (mModelCallBack != null) {
                        gotoMergeFile(yunDownloadFormat);
                        gotoMergeFileOther(yunDownloadFormat);
                        mModelCallBack.videoData(renderBean.getParamArrayOfByte(), 1, renderBean.getLen(), renderBean.getWidth(), renderBean.getHeight());
                    }
                }
            }
        }, new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String s) {
                // Status returns to stop first so the next clip can start; after the last clip the
                // player is dropped and progress shows complete.
                yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                if (playYunFileIndex >= 0 && playYunFileIndex < yunFileList.size() - 1) {
                    playYunFile(yunFileList.get(playYunFileIndex + 1));
                } else {
                    if (playTimer != null) {
                        playTimer.cancle();
                        playTimer = null;
                    }
                    modelCallBack.updateVideoProgress(1.0f, 0.0f);
                }
            }
        }, new RxOnFinishListenner<Long>() {
            @Override
            public void onFinish(Long max) {
            }
        }, true);
        playTimer.setProgerssListenner(new VideoPlayer.ProgerssListenner() {
            @Override
            public void callback(int pos) {
                LogTools.d(tag, "playTimer progress " + pos);
                // Progress 50 shows as 0.5; values above 98 are not sent, and the end listener
                // sets full progress.
                if (pos <= 98) {
                    modelCallBack.updateVideoProgress(pos / 100.0f, 0.0f);
                }
            }
        });
        playTimer.start();
    }
	
	
	private void closePushVideo(){
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){
			NativeCaller.StopPlayBack(uid);
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
			closeLiveSteam();
		}
		if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
			if(playTimer != null){
				playTimer.cancle();
			}
			// -100 keeps a late finish event from chaining into the next clip.
			playYunFileIndex = -100;
			yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
		}
	}
	
	/**
	 * Clears per-device playback state before another device is loaded, setting the mode back to
	 * VIDEO and removing the device from the low-power map.
	 */
	private void resetDate(){
		if(modelCallBack != null){
			modelCallBack.resetView();
		}
		closePushVideo();
		isInOneMIn = false;
		haveTF = false;
		haveYun = false;
		videoName = null;
		callBackRecordFileSearchResultIndex = 0;
		yunFileList.clear();
		videoSize = 0;
		isStartPlayBack = false;
		if(listsSource != null){
			listsSource.clear();
		}
		currentPageIndex = 0;
		loadOver = false;
		dealOver = true;
		mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
        LocalCameraData.LowerPowerDevices.remove(uid);
	}
		
	/**
	 * The buffer and player are created once and reused. Starting clears buffered audio first;
	 * stopping runs whenever the buffer exists.
	 */
	public void sendListenBack(boolean isPlay){
        if (isPlay){
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }else {
            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
                audioPlayer.AudioPlayStop();
            }
        }
	}
	
	// Alarm types whose cloud video is requested through the notice flow
	private boolean isDz18Type(String dzType){
		// Null or empty input returns false.
		if(dzType != null && !dzType.isEmpty() && (dzType.equals("18") ||  
				dzType.equals("34") || dzType.equals("37") || 
				dzType.equals("43") || dzType.equals("44") ||
				dzType.equals("45") || dzType.equals("40") ||
				dzType.equals("38") || dzType.equals("39") ||
				dzType.equals("41"))){
			return true;
		}
		return false;
	}

	@Override
	public void initOtherList() {

	}

	@Override
	protected void sendBabyCMD(boolean isOpen) {

	}


	private void getYunSummary(){
		
	}
	
	/**
	 * Listener shape for merge progress and a final success flag; listenMergeMsg has this type.
	 */
	public interface MergeMsg{
		void onProgress(int progress);
		void onState(boolean bIsMergeOK);
	}
	
	@Override
	protected void getRziDeviceData(String result) {

	}
}
