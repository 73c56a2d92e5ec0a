package pnv.pnv2.service;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.ricky.HardDecode.DecodeHevcFrame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.ErrResultAllInterface;

import vstc2.nativecaller.NativeCaller;

public class BridgeService extends Service implements ConstantDividerDao,
		ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {

	private int timeCnt = 0;

	public interface CallBackJsonInterface {
		abstract void callBackJsonInterface(String cmdjson);
	};

	// 电视墙图像尺寸回调
	public interface MergerVideoCall {
		public void mergerVideoCall(String did, float scalex, int width,
				int height);
	}

	// 升级结果返回
	public interface UpdatePushUser {
		public void onFinish();

		public void onFailed();
	}

	// 添加观者结果
	public interface SearchResultface {
		public abstract void CallBackSearchResult(String contactId,
				String contactPwd, String searchResult);
	}
	public interface supportCloudStorage {
	    public abstract void isSupport();
	}

	/**
	 * These view fields belong to the service, not to a dialog. Whichever dialog ran onCreate last
	 * owns them.
	 */
	private ResultErrAllDialog dialog;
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
		 * The clientType argument is not stored.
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

			// Message order is tips1, time, tips2, client name plus tips3, then tips4. Reordering
			// the string resources changes the sentence.
			StringBuffer buf = new StringBuffer();		
			buf.append(getString(R.string.message_notify_offline_tips1)).append(time)
					.append(getString(R.string.message_notify_offline_tips2))
					.append(clientName+getString(R.string.message_notify_offline_tips3))
					.append(getString(R.string.message_notify_offline_tips4));
			tvContent.setText(ToDBC(buf.toString()));

			btnOK.setText(getString(R.string.message_notify_offline_tips5));
			btnCancel.setText(getString(R.string.message_notify_offline_tips6));

			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
				}
			});

			// Cancel dismisses the service's dialog field, not necessarily this instance, and then
			// signs out. The field has to refer to this dialog for it to close.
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
			// Assigns the service-level view fields, replacing any earlier dialog's references.
			ivPopIcon = (ImageView) findViewById(pnv.pnv2.client.R.id.iv_localalarm_icon);
			tvDz = (TextView) findViewById(com.pay.library.R.id.tv_title);
			tvLn = (TextView) findViewById(pnv.pnv2.client.R.id.tv_content);
			getWindow().setWindowAnimations(pnv.pnv2.client.R.style.mypopwindow_anim_style);
			LogTools.e("sensorAlrmType***" + sensorAlrmType + "alrmtype***"
					+ alrmtype + "sensorinfo***" + sensorinfo);

			tvDz.setText(sensorAlrmType);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String data = sdf.format(new Date());
			// Codes 1, 2, 5, 6, 7 and 10 each set an icon. Any other code leaves the layout's
			// default icon in place.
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

	public interface StopP2pLockAlarmInterface {
		public abstract void stopP2pAlarm();
	}

	/**
	 * Holds one HEVC decoder per device id. The map must hold an entry for a device before its
	 * hardware frames can be decoded.
	 */
	private HashMap<String, DecodeHevcFrame> mapHEVC = new HashMap<String, DecodeHevcFrame>();

	/** 设备图像返回接口 **/
	public interface RTMPVideoCallback {
		/**
		 * Frame callback. buf carries bufSize valid bytes, while totalSize and the scale sizes are
		 * passed through as given.
		 */
		public abstract void call(String contactId, byte[] buf, int totalSize,
				int bufSize, int type, int nWidth, int nHeight,
				int mScaleWidth, int mScaleHeight, int onLineState);
	}

	/** 音频回调 **/
	public interface AudioRTMPCallback {
		public abstract void call(byte[] buf, int size);
	}

	/**
	 * Keeps isUpdateWireLock set for a bounded time. timeCnt rises once per 3 s sleep. On the 30th
	 * pass it resets the count and clears the flag, about 29 × 3 = 87 s after the start. The loop
	 * then exits after one more sleep.
	 */
	class UpdateTimeThread implements Runnable {
		@Override
		public void run() {
			// Clearing the flag from elsewhere ends the loop after the current sleep. In that case
			// timeCnt keeps its value, so the next run starts counting from there.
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

	/**
	 * Starts the native device search from a worker thread instead of the caller's thread.
	 */
	class SearchThread implements Runnable{
		
		@Override
		public void run() {

			NativeCaller.StartSearch();
		}
	}

	/**
	 * Handed to bound clients so they can call the running service instance directly.
	 */
	public class ControllerBinder extends Binder {
		
		public BridgeService getBridgeService() 
		{
			return BridgeService.this;
		}
	}

  /**
   * Static, so the flag is shared by every service instance and by any running UpdateTimeThread.
   */
  public static boolean isUpdateWireLock;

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
	
	/**
	 * Decodes one hardware-delivered H.265 frame and passes the decoded result on. Only camera_no
	 * 1 is handled; frames for any other camera number are dropped.
	 */
	public void CallBack_HardFrameData(String did, byte[] data, int datalen, int camera_no, int frame_count, int frame_index, int flags, int outBufSize, int outFrmSize, float frame_rate, float bit_rate, int timestamp, int videotype) {
		switch (camera_no) {
			case 1:
				// Decoders are looked up by device id. If no decoder is registered for this did,
				// the frame is silently discarded.
				DecodeHevcFrame hevcFrame = mapHEVC.get(did);
				if(hevcFrame != null){
					byte[] output = hevcFrame.CallBack_H265FrameData(data, datalen, frame_count, frame_index, flags);
					// A null result means the decoder produced no picture for this input, so
					// nothing is forwarded.
					if(null != output) {
						// A videotype of 1 goes to the live video path. Every other value goes to
						// TF card playback.
						if (videotype == 1){
							// Width and height come from the decoder, not from the callback
							// arguments. The casts follow Java rules: the float frame_rate and
							// bit_rate are truncated, so 12.9 becomes 12. outFrmSize is narrowed
							// to short, so values above 32767 wrap negative.
							VideoData(did, output, 1, output.length,
									hevcFrame._FrameWidth, hevcFrame._FrameHeight, outBufSize, (short)outFrmSize, (int) frame_rate, (int) bit_rate, timestamp);
						 } else {
							CallBack_TFCardPlayback(did, output,
									timestamp, output.length, hevcFrame._FrameWidth, hevcFrame._FrameHeight, outBufSize, frame_rate, bit_rate);
						}
					}
				}
				break;
			
			default:
				break;
		}
	}

	public interface VideoInterface {
		abstract void BSMsgNotifyData(String did,int type, int param);
	}
	public interface PictureInterface {
		abstract void BSMsgNotifyData(String did,int type, int param);
	}

	public interface PlayBackTFInterface {
		abstract void callBackRecordFileSearchResult(String did, String filename,
				int filesize, int year, int month, int day, int hour, int minute);
	}

	public interface CloudPlayerCallback {
		abstract void playBack(String did, byte[] buf, int timestamp, int bufSize,
				int width, int height, int type, float frameRate, float bitRate);
	}

	public interface SDCardInterface {
		abstract void callBackRecordSchParams(String did, int schId, int schTimeSetId,
				int enable, int recordType, int sunday, int sunStartTime,
				int sunStopTime, int monday, int monStartTime, int monStopTime,
				int tuesday, int tuesStartTime, int tuesStopTime, int wednesday,
				int wedStartTime, int wedStopTime, int thursday,
				int thursStartTime, int thursStopTime, int friday,
				int friStartTime, int friStopTime, int saturday,
				int satStartTime, int satStopTime, int allDayEnable,
				int allDayStartTime, int allDayStopTime, int reserved, int nResult);

		abstract void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	public interface CallBack_AlarmParamsInterface {
		/**
		 * The 55 alarm values are positional. Implementations must keep the same order as the
		 * caller.
		 */
		abstract void CallBack_AlarmParams(String did, int alarmParam1, int alarmParam2,
				int alarmParam3, int alarmParam4, int alarmParam5, int alarmParam6,
				int alarmParam7, int alarmParam8, int alarmParam9, int alarmParam10,
				int alarmParam11, int alarmParam12, int alarmParam13, int alarmParam14,
				int alarmParam15, int alarmParam16, int alarmParam17, int alarmParam18,
				int alarmParam19, int alarmParam20, int alarmParam21, int alarmParam22,
				int alarmParam23, int alarmParam24, int alarmParam25, int alarmParam26,
				int alarmParam27, int alarmParam28, int alarmParam29, int alarmParam30,
				int alarmParam31, int alarmParam32, int alarmParam33, int alarmParam34,
				int alarmParam35, int alarmParam36, int alarmParam37, int alarmParam38,
				int alarmParam39, int alarmParam40, int alarmParam41, int alarmParam42,
				int alarmParam43, int alarmParam44, int alarmParam45, int alarmParam46,
				int alarmParam47, int alarmParam48, int alarmParam49, int alarmParam50,
				int alarmParam51, int alarmParam52, int alarmParam53, int alarmParam54,
				int alarmParam55);
	}

	public interface CameraWhileListInterface {
		abstract void CallBackMessages(String did, String msg, int result);
	}

	public interface CameraPresetInterface {
		abstract void CallPresetBackMessages(String did, String msg, int result);
	}

	public void SearchResult(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {

	}

	public interface SenceInterface {
		abstract void senceCallback(String did, String cmd, String result,
				String shortCut, String name);
	}

	public interface IpcOpenInterface {
		abstract void ipcOpenCallback(String did, String cmd);
	}

	public interface PwerInterface {
		abstract void PwerCallBack(String did, String cmd, String result,
				String powerState);
	}

	public interface LowPwerInterface {
		abstract void LowPwerCallBack(String did, String cmd, String result,
				String modetime);
	}

	public interface DB1NotifyInterface {
		
		void lowpowerDevMag(String did, int lowpowervalue);
	}

	public interface SensorSetCodeInterface {
		abstract void CallBackReCodeMessage(String did, String CodeId,
				int ringStyle, int Ligth, int operate, int CodeType,
				int alarmWay, int AlarmLink, int number, int switchStatus, int result);
	}

	public interface SensorAlrmLogBackInterface {
		abstract void AlrmLogBack(String did, String alarmTime, int alarmType,
				int batteryStatus, int lamp, int number, int switchStatus,
				int alarmWay, int AlarmStatu);
	}

	public interface CameraSensorStatusInterface {
		abstract void CallBackSensorStatus(String did, String CodeId,int value);
	}

	public interface UpdatePiecemealInterface {
		/**
		 * Receives a variable number of strings, so implementations must handle zero or more
		 * arguments.
		 */
		void updateCallBack(String... strings);
	}

	public interface OneUpgradePPPPNotifyInterface {
		void upgradePPPP(String status, int progress, int i);
	}

	public interface DevicePlanInterface {

		abstract void DevicePlanInterfaceCallback(String did,String WeekTime,
				 String weekid,String id,String Plan, String Plan_name,
				 String Plan_type, String Plan_trigger_time, String Plan_start_date,
				 String Plan_end_date, String WeekStartTime, String WeekEndTime,
				 String WeekEnable, String AlarmEnable, String PushEnable,
				 String AlarmPhoto, String DropFrame,String FrameRate,
				 String PicResolution,String PicType, String PicSaveTime, String QValue,
				 String reserved1, String reserved2, String reserved3);

		
	}

	public interface TimingInterface {

		abstract void TimingCallback(String did,String num, String Name,
				 String Way,String Year, String Month,
				 String Day, String Start_hour, String Sart_Minute,
				 String Start_Minute, String Week, String DayStar,
				 String DayEnd, String Enable, String Status,
				 String reversed1,String reversed2,String reversed3,
				 String reversed4,String reversed5,String reversed6,
				 String reversed7,String reversed8,String reversed9,String QValue);

	}

	public interface VideoTimingInterface {

		abstract void VideoTimingCallback(String did,String num, String Name,
				 String Way,String Year, String Month,
				 String Day, String Start_hour, String Sart_Minute,
				 String Start_Minute, String Week, String DayStar,
				 String DayEnd, String Enable, String Status,
				 String reversed1,String reversed2,String reversed3,
				 String reversed4,String reversed5,String reversed6,
				 String reversed7,String reversed8,String reversed9,String QValue);

	}

	public interface PushTimingInterface {

		abstract void PushTimingCallback(String did,String num, String Name,
				 String Way,String Year, String Month,
				 String Day, String Start_hour, String Sart_Minute,
				 String Start_Minute, String Week, String DayStar,
				 String DayEnd, String Enable, String Status,
				 String reversed1,String reversed2,String reversed3,
				 String reversed4,String reversed5,String reversed6,
				 String reversed7,String reversed8,String reversed9,String QValue);

	}

	public interface SetWifiInterface {

		abstract void SetWifiCallBack(String did,int Wifi,int Way);

		
	}
	
	public interface CloudAudioInterface {

		abstract void CloudAudioCallback(String data,byte[] pcm,int type,
				int pcm_len,int sample_rate,int channel,int raw_length,
				int isLogin,int enc_len,int end_len);
	}

	public interface StudyInterface {
		abstract void StudyCallback(String did, String cmd, String result,
				String type, String value);
	}

	public interface BabyCallInterface {
		abstract void babyCallInterface(String did, String cmd);
	}

	public interface BabyCallBackData {
		abstract void babyCallbacktodata(String did, String cmd, String result,
				String value1, String value2, String value3, String value4,
				String value5, String value6, String value7, String value8);
	}

	public interface BabyInterface {
		abstract void babyCallback(String did, String result);
	}

}
