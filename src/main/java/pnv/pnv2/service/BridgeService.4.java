package pnv.pnv2.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.CDeviceWeakPwdSettingActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.SAlarmSettingActivity;
import pnv.pnv2.activity.SStorageSettingActivity;
import pnv.pnv2.activity.STimingDefenseActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationCallBack;
import pnv.pnv2.mk.dualauthentication.crl.VuidUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Receives native device callbacks and passes each one, by message or setting type, to whichever
 * listeners are non-null at that moment. Listeners that are not set are skipped.
 */
@SuppressWarnings("all")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
	/**
	 * Listeners are static, with one per slot. A new registration replaces the previous one, and
	 * setting null stops delivery to that slot.
	 */
	public static UpdatePushUser mUpdatePushUser;
	public static LowPwerInterface mLowPwerInterface;
	public static PwerInterface mPwerInterface;
	private static CameraparamsInterface cameraparamsInterface;
	private static SensorSetCodeInterface setCodeInterface;
	private static SensorListActivityInterface setSensorName;
	private static SensorListActivityAllDataInterface sensorListInterfece;
	private static SensorAlrmLogBackInterface alrmInterface;
	public static CameraSensorStatusInterface sensorstatusInterface;
	public static CameraPresetInterface presetInter;
	private SAlarmSettingActivity alermActivity;
	private SStorageSettingActivity storageSettingActivity;
	private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
	private IHomeMainActivity homeMainActivity;
	private SWifiSettingActivity cameraSetWifiActivity;
	private CameraSettingDao cameraSettingDao;
	private CameraPlayDao cameraPlayActivity;
	private DualauthenticationCallBack m_commonMsg;
	private DualauthenticationCallBack m_dualauthenticationFastMsg;
	private DualauthenticationCallBack m_dualauthenticationListMsg;
	private DualauthenticationCallBack m_dualauthenticationLocalMsg;
	private DualauthenticationCallBack m_dualauthenticationMsg;
	private DualauthenticationCallBack m_dualauthenticationScanMsg;
	private STimingDefenseActivity sTimingDefenseActivity;
	public static SearchResultface searchResult;
	public static SetWifiInterface mSetWifiInterface;
	public static CameraWhileListInterface whileList;
	private DatabaseUtil dbUtil = null;
	private boolean isTakepic = false;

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

	public interface PwerInterface {
		/**
		 * 获取电量监听
		 *
		 * @param uid
		 * @param isLow
		 * @param low
		 * @param can
		 */
		public void PwerCallBack(String uid, String isLow, String low, String can);
	}

	public interface LowPwerInterface {
		/**
		 * 获取低耗电量监听
		 *
		 * @param uid
		 * @param isLow
		 * @param low
		 * @param can
		 */
		public void LowPwerCallBack(String uid, String isLow, String low, String can);
	}

	/**
	 * 设置wifi监听
	 *
	 */
	public interface SetWifiInterface {
		public void SetWifiCallBack(String did, int type, int status);
	}

	/**
	 * 锁设置界面里面的，锁号码回掉给界面显示
	 *
	 */
	public interface SensorSetCodeInterface {
		public void CallBackReCodeMessage(String did, String cmd, int error_code,
												int sensor_type, int sensor_style, int sensor_class,
												int alarmid, int iScenceId, int GroupID, int PanID, int extra);
	}

	public interface SensorAlrmLogBackInterface {
		public void AlrmLogBack(String did, String cmd, int error_code,
										  int sensor_type, int sensor_style, int sensor_class,
										  int GroupID, int device_id, int iAlarmID);
	}

	public interface CameraSensorStatusInterface {
		public void CallBackSensorStatus(String did, String msg, int type);
	}

	/**
	 * The schedule uses six slots, 0 to 5. Each slot has a start hour and minute, an end hour and
	 * minute, and an enable flag.
	 */
	public interface SDCardInterface {
		void callBackSetSystemParamsResult(String uid, int type, int value);
		void callBackRecordSchParams(String uid, int schStartHour0,
									 int schStartMin0, int schEndHour0, int schEndMin0, int enable0,
									 int schStartHour1, int schStartMin1, int schEndHour1, int schEndMin1,
									 int enable1, int schStartHour2, int schStartMin2, int schEndHour2,
									 int schEndMin2, int enable2, int schStartHour3, int schStartMin3,
									 int schEndHour3, int schEndMin3, int enable3, int schStartHour4,
									 int schStartMin4, int schEndHour4, int schEndMin4, int enable4,
									 int schStartHour5, int schStartMin5, int schEndHour5, int schEndMin5,
									 int enable5);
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
		// The method is synchronized so that counting existing pictures and inserting the new row
		// cannot interleave with another call on this service.
		FileOutputStream fos = null;
		try {
			String strDate = getStrDate();

			dbUtil.open();
			Cursor cursor = dbUtil.querySensorPictureByDate(mdid, strDate, "picture");
			int count = cursor.getCount();
			cursor.close();
			// The index is one more than the pictures already stored for this device in the same
			// minute. For example, 2 existing rows give the file "<strDate>_3<mdid>.jpg".
			int tempid = (count + 1);
			dbUtil.close();

			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "Pnv2/sensoralrm_pic");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File jpg = new File(dir, strDate + "_" + tempid + mdid + ".jpg");
				fos = new FileOutputStream(jpg);
				// Quality is 100. The database row is written and isTakepic cleared only when
				// compression succeeds. On failure the created file remains with no row.
				boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (success) {
					fos.flush();
					dbUtil.open();
					dbUtil.createSensorPic(mdid, jpg.getAbsolutePath(), "picture", strDate);
					dbUtil.close();
					isTakepic = false;
				}
			} catch (Exception e) {
				// Errors are logged and swallowed, so the caller gets no result either way.
				Log.d("tag", "exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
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

	/**
	 * The timestamp has minute resolution, "yyyy-MM-dd_HH_mm", in the default locale, which is why
	 * the lint warning is suppressed. The same string names the file and keys the database query.
	 */
	private String getStrDate() {
		Date date = new Date();
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = format.format(date);

		return strDate;
	}
	//end savepic


	public static void setCodeInterface(SensorSetCodeInterface sensorCodeface) {
		BridgeService.setCodeInterface = sensorCodeface;
	}

	/**
	 * A single message can reach several listeners. Each check below is independent, and none of
	 * them returns early.
	 */
	public void CallBackTransferMessage(String did,String strPrefix ,int msgType,int param1, int param2,int param3, int param4,int param5, int param6, int param7){
		//获取锁状态，传状态回主界面显示
		if(msgType ==24754 && homeMainActivity!=null ) {
			homeMainActivity.setSensorStatus(did, strPrefix);
		}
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
		// Type 24577 goes to every registered listener below with the same arguments: the home
		// screen, the common and five dual authentication callbacks, and the play and setting
		// objects.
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
		// Every type not in this list is also forwarded to the sensor list listener with all seven
		// numeric parameters. This includes types handled above, such as 24579 and 24585.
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

			// For 24579 the third argument is fixed at "0" and the fourth carries the value after
			// "involume=" or "outvolume=". Both can fire for one message.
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
		// isCharge stays "0" when the text has no isCharge key. The full power listener is called
		// only when the low-power listener is also set, and it receives the same values.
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
		// A registered push-update listener gets an answer for every message. Type 24754 gives
		// onFinish only when the text contains "ok"; every other type gives onFailed.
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
		// These types use the same "o10_light" and "o10_siren" keys as the set-result callback, so
		// the listener treats query and set replies alike.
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
		// This runs for every message type, so strPrefix must not be null here or in the checks
		// above. "1" or "2" stores true under "device_have_sdcard" for this did; any other value
		// stores false.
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
		// Empty ids are dropped before they reach LANCamera or the search listener.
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
		if(vuid== null|| vuid.length() == 0){
			return;
		}
		// A VUID only records its address, with the flag true and mUID attached. It is not passed
		// to LANCamera.add and is not reported to the search listener.
		if(vuid != null&&VuidUtils.isVuid(vuid))
		{
			LANCamera.addIp(vuid, ip,port,  type,true,mUID);
			return;
		}

		// Any other id is handled as in SearchResult, with the flag false and "0" in place of
		// mUID.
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
		// Type 11 falls through into 10, so wifi results also reach the password, home and local
		// authentication listeners.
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
		// The result is sent as a decimal string under the same keys that the transfer messages
		// use.
		case 31233:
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
		// Types 12, 17 and 28 go only to the SD card listener. Any unlisted type is ignored.
		case 12:
		case 17:
		case 28:
			if (sCardInterface != null) {
				sCardInterface.callBackSetSystemParamsResult(did, sType, result);
			}
			break;
		default:
			break;
		}
	}
}
