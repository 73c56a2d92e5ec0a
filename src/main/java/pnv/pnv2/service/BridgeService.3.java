package pnv.pnv2.service;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.common.R;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.ai.able.AiCallBack;
import pnv.pnv2.push.BabyAlarmActivity;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.ErrResultAllInterface;

import vstc2.nativecaller.NativeCaller;

/**
 * Receives callbacks by device id and forwards each to whichever listener is registered at the
 * time. Listeners are held in static single-slot fields, so a call made while a slot is empty is
 * dropped.
 */
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
	
	private Dialog local;
	private DatabaseUtil dbUtil = null;
	private IHomeMainActivity homeMainActivity;
	private boolean isTakepic = false;
	private static SensorSetCodeInterface setCodeInterface;
	public static SenceInterface mSenceInterface;
	public static StudyInterface mStudyInterface;
	private static SensorAlrmLogBackInterface alrmInterface; 
	public static TimingInterface mTimingInterface;
	public static BabyCallInterface mBabyCallInterface;
	public static PushTimingInterface mPushTimingInterface;
	public static PushTimingInterface mPushTimingInterfaceForFAiFragment;
	public static IpcOpenInterface mIpcOpenInterface;
    public static OneUpgradePPPPNotifyInterface  oneUpgradePPPPNotifyInterface;
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;
    public static NVSCameraListInterface nvslist;
    private AiCallBack mAiCallBack;
    public static DevicePlanInterface mDevicePlanInterface;
    public static PwerInterface mPwerInterface;
    public static BabyCallBackData mBabyCallBack;
    public static VideoTimingInterface mVideoTimingInterface;
    public static SetWifiInterface mSetWifiInterface;
    public static ZigbeeInterface mZigbeeInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    public static DB1NotifyInterface db1NotifyInterface;
    
    /**
     * Each setter replaces any listener already in the slot. The last caller wins.
     */
    public static void setBabyCallBackData(BabyCallBackData mBabyCallBack) {
        BridgeService.mBabyCallBack = mBabyCallBack;
    }
    public static void setBabyCallInterface(BabyCallInterface mBabyCallInterface) {
        BridgeService.mBabyCallInterface = mBabyCallInterface;
    }
    /**
     * Clears the slot only if it still holds the given listener, so a listener that unbinds late
     * cannot remove one registered after it.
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
	    * Empties the slot, so later stop requests are dropped until a new listener is set.
	    */
	   public static void setStopP2pLockAlarmInterfaceToNull() {
	        mStopP2pLockAlarmInterface = null;
	    }
	/**
	 * Same rule as unBindBabyCallInterface. The slot is cleared only when it still holds dbni.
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
	 * Face results are dropped while mAiCallBack is null.
	 */
	public void CallBack_FaceMessageResult(String did, String bnali, byte[] face, int len, int valist ,int size) {
		if (mAiCallBack!=null) {
			mAiCallBack.callBackFaceMessageResult(did, bnali, face, len, valist, size);
		}
	}
	public void CallBackTransferCamList(String did, String cameraName,int camnum,int cameraStatus, String camdid,String uid,String pwd) {
		// The password is masked in the log but passed unmasked to the listener.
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
		
		// Alarm log entries are forwarded only when cmd equals 24757. Every other cmd is logged
		// and dropped.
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
		// Everything below runs inside one try. A database error, or a stored push value that is
		// null or not numeric, ends handling at that point with only a stack trace.
		try {
			dbUtil.open();
			String push = dbUtil.fetchAllCamerasPush1(did);
			dbUtil.close();
			int newPushVersion = Integer.parseInt(push);	
			LogTools.LogWe("pushVersion:"+newPushVersion);
			// A stored value of "2" or higher enables the newer push fields. "1" or "0" leaves
			// them off.
			boolean pushVersion = newPushVersion > 1;
			// The seria checks further down run after this switch whatever fatherCmd was, so one
			// callback can take a branch here and another one below.
			switch (fatherCmd) {
			case 0:
				break;
			case 1:
			case 3://布防返回和被动报警返回
				LogTools.LogWe("headcmd:"+sonCmd+"--selfcmd:"+fatherCmd);
				Intent in = new Intent();
				in.setAction("com.intent.sensoralrmtype");
				if(pushVersion){
					Bundle bundle = new Bundle();
					bundle.putString("did", P2PDid);
					bundle.putString("uid", did);
					bundle.putString("type", seria+"");
					bundle.putInt("sensortype", event);
					bundle.putInt("sensorid1", longtime);
					bundle.putInt("sensorid2",xtime);
					bundle.putInt("sensorid3", ytime);
					Message obtainMessage = localHandler.obtainMessage();
					obtainMessage.obj = bundle;
				}
				// Door status is forwarded only for event 1, and only for fatherCmd 1 or 3.
				if(event==1){
					if(homeMainActivity!=null){
						homeMainActivity.CallBackDoorStatusMessage(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime);//门磁报警和取消报警
					}
				}
				break;
			case 2:
				// The camera id is posted to alramHandler so the snapshot lookup runs on that
				// handler's looper, not inside this callback.
				Message msg = new Message(); 
				msg.obj = did;
				alramHandler.sendMessage(msg);
				break;
			}
			// Arm (5) and disarm (6) change the sensor status only when fatherCmd is 3. Seria 1, 7
			// and 20 are only logged, and only when fatherCmd is 1.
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
				if(homeMainActivity!=null){
					//低电量返回
					homeMainActivity.changetCameraLowbatStatus(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime, pushVersion);
				}
			}else if(seria==14){
				if(homeMainActivity!=null){
					LogTools.logW("service 取消报警"+pushVersion);
					
					// The lock alarm is stopped only when the app is in the foreground and the did
					// exactly matches a stored camera. The match is case-sensitive.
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
							
							// Unlike the seria 14 branch, this match ignores case.
							if (did.equalsIgnoreCase(cameraDid)) {
									camera_name=name;
							}
						}
					}
					cursor.close();
					dbUtil.close();
					if (camera_name!=null) {
						BabyAlarmActivity.updateEvent(did,user, pwd, camera_name, getResources().getString(R.string.sensor_Doorbell), "00");
					}else {
						// If no stored camera matches, the event is shown under the name "IPCam".
						BabyAlarmActivity.updateEvent(did,user, pwd,"IPCam", getResources().getString(R.string.sensor_Doorbell),"00");
					}
				}else{
					String camera_user = null;
					String camera_pwd = null;
					 dbUtil.open();
					Cursor cursor = dbUtil.fetchAllCameras();
			    	 if (cursor!=null) {
			    		 while (cursor.moveToNext()) {
	
			    			 String name = cursor.getString(1);
				    		 String cameraDid = cursor.getString(2);
				    		 String user = cursor.getString(3);
				    		 String pwd = cursor.getString(4);
				    		 camera_user = user;
				    		 camera_pwd = pwd;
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
					 // Starting an activity from a Service context requires NEW_TASK. Without it,
					 // startActivity throws.
					 alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(alarmIntent);
				}
			}
			// Checked separately from the seria chain above, and only when fatherCmd is 1 and
			// seria is 8.
			if(fatherCmd==1&&seria==8){//设置防区返回
				if(setCodeInterface!=null){
					setCodeInterface.CallBackReCodeMessage(did, P2PDid, sonCmd, fatherCmd, company, event, seria, battery, longtime, xtime, ytime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Created with no explicit looper, so messages are handled on the looper of the thread that
	 * builds the service.
	 */
	private Handler alramHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;
			getCameraPwd(did);

        }
    };
    /**
     * Only the width is changed, to the full display width in pixels. The height is left as it
     * was. local must already hold a dialog with a window.
     */
    private void setParams(ViewGroup.LayoutParams mParams){
    	DisplayMetrics dm = new DisplayMetrics();  
        local.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        Rect frame = new Rect();  
        local.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        mParams.width=dm.widthPixels;
    }
   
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
						 // Set before the request is sent. Each stored row whose id matches sends
						 // its own snapshot request.
						 isTakepic = true;
						 // With pwd "p1", this gives
						 // "snapshot.cgi?&loginuse=admin&loginpas=p1&user=admin&pwd=p1".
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
     * Returns "" when the lookup throws, so callers cannot tell a failure from an empty stored
     * name.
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
		// Decoding returns null when the bytes are not a valid image. In that case nothing is
		// saved and only a log line is written.
		Bitmap picture = BitmapFactory.decodeByteArray(bitmap, 0, length);
		if(picture==null){
			Log.e("info", "报警抓图失败!");
		}else{
			takePicture(picture, did);
		}
	}
   private void takePicture(final Bitmap bmp,final String did){
    	 // The save runs on a new thread so the disk write stays off the calling thread.
    	 new Thread(){
             @Override
             public void run() {
            	 savePicToSDcard(bmp, did);// 保存到本地卡中
             }
         }.start();
    }
    /**
     * Arguments arrive in the order CallBackAlermMessage passes them: P2PDid, sonCmd, fatherCmd,
     * company, event, seria, battery, longtime, xtime, ytime. They fill name, headcmd, selfcmd,
     * linkpreset, sensortype, sensoraction, channel and sensorid1 to sensorid3.
     */
    public static interface SensorSetCodeInterface{
		public void CallBackReCodeMessage(String did, String name, int headcmd,int selfcmd, int linkpreset, int sensortype, int sensoraction, int channel,
				int sensorid1, int sensorid2, int sensorid3);
	}
	
	public static interface SensorAlrmLogBackInterface{
		public void AlrmLogBack(String did, String alarmdvsname, int cmd, int armtype, int dvstype, int actiontype, int time,int nowCount,int nCount);
	}
	public static interface SenceInterface{
		public void senceCallback(String did, String sonCmd, String futherCmd, String total, String succesess);
	}
	
	public static interface IpcOpenInterface{
		public void ipcOpenCallback(String did, String msg);
	}
	
	public static interface StudyInterface{
		public void StudyCallback(String did, String msg,String errId, String type,String strJson);
	}
	
	public static interface TimingInterface{
		public void TimingCallback(String did, String msg,String errId, String type,String strJson,String is_enable,String wday,String start_time,String end_time,String index, String sendjson,String day,String month,String year,String degree,String filename,String fileid,String task,String time,String cameraGuid,
				String frequency,String is_effect_holiday,String wday_idx,String holiday_start_time,String holiday_end_time);
	}
	public static interface BabyCallInterface{
		public void babyCallInterface(String did, String msg);
	}
	public static interface BabyCallBackData{
        public void babyCallbacktodata(String did, String msg, String slot_id, String last_index,String total_page,String table_index,String channel,String time_stmap,String event_type,String total_read_number,String start_filename);
    }
	public static interface DevicePlanInterface{
		public void DevicePlanInterfaceCallback(String did, String msg,String sonCmd, String futherCmd,String total,String succesess,String type,String wday,String time_length, 
				String start_time,String request_idx,String sendjson,String stime,String is_effect_holiday,String wday_idx,String holiday_start_time,String holiday_end_time,String mail,
				String deleteMaxidx,String is_enable,String svr_time,String ch_bitmap,String alarm_enable,String motion_enable,String reserve);
	}
	public static interface PwerInterface{
		public void PwerCallBack(String did, String msg,String power,String momery);
	}
	public static interface VideoTimingInterface{
		public void VideoTimingCallback(String did, String msg,String type,String errnum, String strJson, String enable,String filename,String st_quality,
			String width,String wday,String st_length,String st_quality_idx,String st_rate_idx,String st_amount_idx,String qturn,
			String isascii,String isst,String isvj,String ischanged,String sventerase,String amountset,String color,String bodysplit,String string_css,String user_str);
	}
	public static interface PushTimingInterface{
		public void PushTimingCallback(String did, String msg,String snCmd, String stCmd,String stream,String key,String status,String supper_tran,String ping_time_period, 
				String need_time_period,String need_time_period_idx,String support_prefix,String p2p_server_ip,String stop_server_ping,String sysver,String platform,String pushInterval,String mail,
				String ddns,String is_support_data2,String smtp,String inceptmsgtime,String usepsk,String relay_port,String partner_puship);
	}
	
	public static interface StopP2pLockAlarmInterface{
        public void stopP2pAlarm();
    }
	public static interface SetWifiInterface {
        void SetWifiCallBack(String did, int networktype, int reboot);
    }
	public static interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] data, int len, int coder_id, int sampleRate, int format, int channels, int samplesbit, int year, int month);
    }
	public static interface DB1NotifyInterface{
    	void lowpowerDevMag(String did,int power);
    }
	public static interface OneUpgradePPPPNotifyInterface{
    	void upgradePPPP(String did,int upgradetype,int errortype);
}


}
