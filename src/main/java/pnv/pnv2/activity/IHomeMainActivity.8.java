package pnv.pnv2.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.bean.Sensor;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.cameraplay.view.UpdateZoomMultipleUtils;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class IHomeMainActivity extends GlobalActivity implements
		View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface,NVSCameraListInterface, UpdateInterface,ZigbeeInterface,CustomProgressDialog.OnTimeOutListener,ApNotify

{
	private LoginTokenDB loginDB;
	private Context mContext;
	private DatabaseUtil dbUtil;
	private Handler upDateDataHandler;
	private long firstime;
	private Handler DeviceTypeHandler;
	Handler nvssensorHandler;
	private Handler updateSensorHandler;


	/**
	 * Runs one capture at a time per activity instance. A database row is written only if JPEG
	 * compression reports success. Any exception is logged and swallowed, and the stream is always
	 * closed.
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
			// The name has minute resolution plus the uid, so two captures for the same uid within
			// one minute write to the same file, and the second overwrites the first.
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

	/**
	 * Formats the current time as yyyy-MM-dd_HH_mm. It serves both as the file-name prefix and as
	 * the time value stored with the picture row.
	 */
	private String getStrDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH_mm");

		Date curDate = new Date();
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	public void getDoorBellData(String did, byte[] imgByte, int stime) {
		BridgeService.setDoorBellToNull();
		// stime is used as the number of bytes to decode, so it must not exceed imgByte.length. A
		// null bitmap means the bytes were not a decodable image.
		Bitmap mBitmap = BitmapFactory.decodeByteArray(imgByte, 0, stime);
		if (mBitmap == null) {
			LogTools.e("IHomeMainActivity", "报警抓图失败!");
		} else {
			takePicture(mBitmap, did);
		}
	}

	/**
	 * Only status replies with msgType 0x6001 are handled. Each capability value is read from cmd
	 * and stored per did under its own preference key.
	 */
	public void CallBackGetStatus(String did, String cmd, int msgType) {
		if (msgType == 0x6001) {
			// Parsing stops here whenever spitValueError returns false for this reply.
			if (!MyStringUtils.spitValueError(cmd)) {
				return;
			}
			String pwd = LocalCameraData.getCameraParams(did).getPwd();
			String upnpstatus = MyStringUtils.spitValue(cmd, "upnp_status=");
			String version = MyStringUtils.spitValue(cmd, "sys_ver=");

			String uiVersion = MyStringUtils.spitValue(cmd, "app_version=");

			String dualAuthentication = MyStringUtils.spitValue(cmd, "DualAuthentication");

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
			// A quoted oem_id has its first and last characters removed before it is compared and
			// stored. An unquoted value is stored as it is.
			if(OemId != null && OemId.length() > 0 && OemId.startsWith("\"")){
				OemId = OemId.substring(1, OemId.length()-1);
				// Message 14 is sent only when all three match: OEM ACEL in any letter case,
				// support_pixel_shift "1", and pixel "200".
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
			if (!hardware.equals("-1")) {
				try {
					String noBin = Integer.toBinaryString(Integer.valueOf(hardware));
					// length - 6 is bit 5 (value 32). For example, 32 gives "100000", index 0, so
					// the stored value is '1'.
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
					// length - 3 is bit 2 (value 4). For example, 4 gives "100", so the stored
					// value is '1', while 3 gives "11", which is too short and saves nothing.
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
					// length - 4 is bit 3 (value 8).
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
					// length - 10 is bit 9 (value 512). Values below 512 have fewer than 10 binary
					// digits, so this key stays unsaved for them.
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

			if(null != aiStr && "1".equals(aiStr)) {
				// preloadAi is a one-shot flag and is cleared before the call. Only the first
				// device that reports face recognition while the flag is set triggers
				// getAiDiscernInfo.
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
			// Even low-power values map to DB1-4G and odd values 1, 3 and 5 map to DB1. Both keep
			// the device active for 10.
			if(powerSaving.equals("2")||powerSaving.equals("4")||powerSaving.equals("6")){
				NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
				// The model is saved and pushed only when it differs from the stored value. A
				// repeated status reply therefore does not call updateCameraInfoForModel again.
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
			// This runs after the low-power branch. It writes "4G" only if neither DB1 model is
			// already recorded, so a DB1 classification is never replaced. Command 2138 is sent
			// for every 4G value from 1 to 4.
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
			
			MySharedPreferenceUtil.saveReboot(mContext, did, reboot);

			LocalCameraData.upDateCameraSystemFrim(did, version);
			// Quotes are stripped only when mac has more than two characters. A bare pair of
			// quotes is kept unchanged.
			if (mac.length() > 2 && mac.startsWith("\"")) {
				mac = mac.substring(1, mac.length() - 1);
			}
			if (version != null) {
				StringUtils.getIsH264(mContext, did, version);
			}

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
			// The message keeps the default what of 0, and its bundle keys are the contract with
			// DeviceTypeHandler.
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

		// id 0 with serial_no 32 removes every stored sensor for this did before the remaining
		// checks run.
		if (id == 0
				&& serial_no == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		// id 0x1f schedules a handler message carrying the did after 1000 ms. This happens even if
		// the entry is discarded below.
		if (id == 0x1f) {
			Message msg = new Message();
			msg.obj = did;
			updateSensorHandler.sendMessageDelayed(msg, 1000);
		}
		// Entries with serial_no 0 are dropped. So are entries whose three sensor ids are all 0 or
		// all 0xFF, and no Sensor is posted for them.
		if (serial_no == 0) {
			return;
		}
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
	 * Each camera of an NVS arrives as a separate callback posted as message 7. isEnd is passed
	 * through so the handler can tell when the list is complete.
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
		// Back must be pressed twice within 3000 ms to exit. firstime starts at 0, so the first
		// press always shows the toast and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - firstime) > 3000) {
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				return true;
			} else {
				ToastUtils.clearToast();
				// isexit is stored as false before the application exits.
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
}
