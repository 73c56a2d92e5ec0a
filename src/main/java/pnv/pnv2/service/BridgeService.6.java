package pnv.pnv2.service;
import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.common.R;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.CDeviceWeakPwdSettingActivity;
import pnv.pnv2.activity.CFirmWareUpgradeActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.ISDVideoPlayActivity;
import pnv.pnv2.activity.ITFPlayActivity;
import pnv.pnv2.activity.SAlarmSettingActivity;
import pnv.pnv2.activity.SFirmWareUpgradeActivity;
import pnv.pnv2.activity.SStorageSettingActivity;
import pnv.pnv2.activity.STimingDefenseActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.client.camerset.OneUpgradeFirmwareActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.utils.CameraForceUpdateTools;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Routes camera SDK callbacks to whichever screens and listeners are set. Each callback checks its
 * target before forwarding, so a target that is not set simply misses the event. Screen references
 * are instance fields, while listeners set through the static setters are shared by every instance
 * of the service.
 */
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    private IHomeMainActivity homeMainActivity;
    private CameraPlayDao cameraPlayActivity;
    private SWifiSettingActivity cameraSetWifiActivity;
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
    private CameraSettingDao cameraSettingDao;
    private CameraMainDao cameraMainDao;
    private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
    private ITFPlayActivity tfPlayActivity;
    private STimingDefenseActivity sTimingDefenseActivity;
    private SStorageSettingActivity storageSettingActivity;
    private ISDVideoPlayActivity playBackActivity;
    private CFirmWareUpgradeActivity camerListViewActivity;
    private SFirmWareUpgradeActivity othersSettingActivity;
    private SAlarmSettingActivity alermActivity;
    /**
     * Static and written only by CallBack_TFCardRecord, so it tracks the most recent record
     * progress across all devices, not per did.
     */
    public static boolean downloading;
    private DownLoadService.DownLoadBinder mDownLoadBinder = null;
    private boolean isTakepic = false;
    private static PlayBackTFInterface playBackTFInterface;

    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String fileName, int startTime, int endTime, int startTimeS, int endTimeS, int recordType, int fileSize);
    }

    public interface CloudPlayerCallback {
        void playBack(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, float prev, float fAudioTime);
    }

    public interface RTMPVideoCallback {
        void call(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, int frametype, int framerate, int online);
    }

    public interface SDCardInterface {
        void callBackRecordSchParams(String did, int year, int month, int day, int h1, int m1, int s1, int type1, int h2, int m2, int s2, int type2, int h3, int m3, int s3, int type3, int h4, int m4, int s4, int type4, int h5, int m5, int s5, int type5, int h6, int m6, int s6, int rate1, int rate2, int rate3, int extra);

        void callBackSetSystemParamsResult(String did, int paramType, int result);
    }

    public interface CallBack_AlarmParamsInterface {
        void CallBack_AlarmParams(String did, int alarm_audio, int alarm_enable1, int sensitivity1, int record_enable1, int alarm_enable2, int sensitivity2, int record_enable2, int alarm_enable3, int sensitivity3, int record_enable3, int disarming, int exteralAlarm, int extralRecord, int change_alarm, int change_record, int ignorAlarm, int ignorSensitivity, int iSRunFlage, int iRunPlanNum, int iRunTime, int iLinkAlarm, int iLinkPreset, int iLinkCruise, int iLinkRecord, int iLinkEmail, int iLinkSnap, int iLinkAlarmOut, int iLinkWhiteLed, int iEnableMsgPush, int iEnableUploadPic, int param30, int param31, int param32, int param33, int defens_plan1, int defens_plan2, int defens_plan3, int defens_plan4, int defens_plan5, int defens_plan6, int defens_plan7, int defens_plan8, int defens_plan9, int defens_plan10, int defens_plan11, int defens_plan12, int defens_plan13, int defens_plan14, int defens_plan15, int defens_plan16, int defens_plan17, int defens_plan18, int defens_plan19, int defens_plan20, int defens_plan21);
    }

    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, int frametype, int framerate, int online);
    }

    private static BridgeService.CallBack_AlarmParamsInterface alarmParamsInterface;

    /**
     * Both the play screen and the settings store receive the same values; either or both may be
     * absent.
     */
    public void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode, int antiLight) {
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, antiLight);
        }
        if (this.cameraSettingDao != null) {
            this.cameraSettingDao.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, antiLight);
        }
    }

    public void CallBack_WifiParams(String did, int enable, String ssid, int channel, int enctype, int signal, int status, int on, int chSel, String wifipass, String enableDhcp, String ip, String mask, int gate, int dns1, int dns2, int power, String MACAddress) {
        Log.e("did", "****" + did + "ssid****" + ssid + "channel***" + channel);
        if (this.cameraSetWifiActivity != null) {
            this.cameraSetWifiActivity.CallBack_WifiParams(did, enable, ssid, channel, enctype, signal, status, on, chSel, wifipass, enableDhcp, ip, mask, gate, dns1, dns2, power, MACAddress);
        }

    }

    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        if (this.cameraSetCameraPasswordActivity != null) {
            this.cameraSetCameraPasswordActivity.CallBack_UserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
    }

    /**
     * Date and time go to both the play screen and the home screen when each is set.
     */
    public void CallBack_DatetimeParams(String did, int timeZone, int year, int month, String time) {
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.CallBack_DatetimeParams(did, timeZone, year, month, time);
        }
        if (this.homeMainActivity != null) {
            this.homeMainActivity.CallBack_DatetimeParams(did, timeZone, year, month, time);
        }
    }

    /**
     * homeMainActivity is dereferenced without a check, so it must be set before this callback can
     * arrive.
     */
    public void PPPPSnapshotNotify1(String did, byte[] image, int len) {
        this.homeMainActivity.setPPPPSnapshotNotify(did, image, len);
    }

    /**
     * One snapshot can go to up to three consumers: the home screen, the sensor alarm capture when
     * isTakepic is set, and the static doorbell listener. All of them receive the same image
     * array.
     */
    public void CallBack_Snapshot(String did, byte[] image, int len) {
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


    /**
     * Static, so the doorbell listener outlives the screen that set it. It keeps receiving
     * snapshots until setDoorBellToNull is called.
     */
    public static void setDoorBell(DoorBellCallBackInterface doorbellCallBack) {
        doorbellInterface = doorbellCallBack;
    }

    public static void setDoorBellToNull() {
        Log.i("info", "service setDoorBellToNull");
        doorbellInterface = null;
    }

    /**
     * The vstd check runs before any listener is notified and whether or not any are set.
     * Lowercasing first makes an upper-case prefix match as well. did must not be null here.
     */
    public void CallBack_CameraStatusParams(String did, String deviceModel, String softversion, String osversion, String deviceSN, String MACAddress, int other, int temperature, int humidity, int iCardStatus) {
        if (did.toLowerCase().startsWith("vstd")) {
            CameraForceUpdateTools.forceUpdateVstdTo113(getApplicationContext(), did, deviceModel);
        }
        if (this.cameraMainDao != null) {
            this.cameraMainDao.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        }
        if (this.cameraSettingDao != null) {
            this.cameraSettingDao.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        }
        // Exactly one firmware screen gets the status, checked in this order:
        // othersSettingActivity, then camerListViewActivity, then oneUpgradeFirmwareActivity. The
        // first one receives only four of the values; the other two receive all of them.
        if (this.othersSettingActivity != null) {
            Log.i("info", "othersSettingActivity");
            this.othersSettingActivity.CallBack_CameraStatusParams(did, deviceModel, deviceSN, MACAddress);
        } else if (this.camerListViewActivity != null) {
            this.camerListViewActivity.CallBack_CameraStatusParams(did, deviceModel, softversion, osversion, deviceSN, MACAddress, other, temperature, humidity, iCardStatus);
        } else if (this.oneUpgradeFirmwareActivity != null) {
            this.oneUpgradeFirmwareActivity.CallBack_CameraStatusParams(did, deviceModel, softversion, osversion, deviceSN, MACAddress, other, temperature, humidity, iCardStatus);
        }
    }

    /**
     * Scan results are delivered only to the Wi-Fi settings screen; if it is not set, they are
     * dropped.
     */
    public void CallBack_WifiScanResult(String did, String ssid, String callback, int channel, int signal, int enctype, int enable, int mode, int status) {
        Log.e("ddd", "CallBack_WifiScanResult");
        if (this.cameraSetWifiActivity != null) {
            this.cameraSetWifiActivity.CallBack_WifiScanResult(did, ssid, callback, channel, signal, enctype, enable, mode, status);
        }

    }

    /**
     * Alarm parameters fan out in order to the alarm screen, the storage screen, the timing
     * defense screen and the static listener. Each of them receives the same argument list, which
     * ends at defens_plan21.
     */
    public void CallBack_AlarmParams(String did, int alarm_audio, int alarm_enable1, int sensitivity1, int record_enable1, int alarm_enable2, int sensitivity2, int record_enable2, int alarm_enable3, int sensitivity3, int record_enable3, int disarming, int exteralAlarm, int extralRecord, int change_alarm, int change_record, int ignorAlarm, int ignorSensitivity, int iSRunFlage, int iRunPlanNum, int iRunTime, int iLinkAlarm, int iLinkPreset, int iLinkCruise, int iLinkRecord, int iLinkEmail, int iLinkSnap, int iLinkAlarmOut, int iLinkWhiteLed, int iEnableMsgPush, int iEnableUploadPic, int param30, int param31, int param32, int param33, int defens_plan1, int defens_plan2, int defens_plan3, int defens_plan4, int defens_plan5, int defens_plan6, int defens_plan7, int defens_plan8, int defens_plan9, int defens_plan10, int defens_plan11, int defens_plan12, int defens_plan13, int defens_plan14, int defens_plan15, int defens_plan16, int defens_plan17, int defens_plan18, int defens_plan19, int defens_plan20, int defens_plan21, int iAlarmInputPrio) {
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


        // Reads the static field once into a local so that clearing it from another thread between
        // the null check and the call cannot cause a null dereference.
        BridgeService.CallBack_AlarmParamsInterface alarmParamsInterface = BridgeService.alarmParamsInterface;
        if (alarmParamsInterface != null) {
            alarmParamsInterface.CallBack_AlarmParams(did, alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2, record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord, change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime, iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed, iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2, defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9, defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15, defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21);
        }
    }

    /**
     * Static, with one listener at a time; a new one replaces the previous one. It stays set until
     * setCallBack_AlarmParamsInterfaceToNull is called.
     */
    public static void setCallBack_AlarmParamsInterface(BridgeService.CallBack_AlarmParamsInterface alarmParamsCallback) {
        alarmParamsInterface = alarmParamsCallback;
    }

    public static void setCallBack_AlarmParamsInterfaceToNull() {
        alarmParamsInterface = null;
    }

    /**
     * Type 1 uses the motion alarm string and type 2 the GPIO alarm string. Each builds a message
     * carrying that text and the did. Type 24 and every other type only log.
     */
    public void CallBack_AlarmNotify(String did, int alarmtype) {
        LogTools.LogWe("callBack_AlarmNotify did:" + did + " alarmtype:" + alarmtype);
        LogTools.e("callBack_AlarmNotify did:" + did + " alarmtype:" + alarmtype);
        switch (alarmtype) {
            case 1:
                String info = this.getResources().getString(R.string.alerm_motion_alarm);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("info", info);
                bundle.putString("did", did);
                message.setData(bundle);
                break;
            case 2:
                String info2 = this.getResources().getString(R.string.alerm_gpio_alarm);
                Message messag2e = new Message();
                Bundle bundle2 = new Bundle();
                bundle2.putString("info", info2);
                bundle2.putString("did", did);
                messag2e.setData(bundle2);
                break;
            case 24:
                Log.e("vst", "CallBack_AlarmNotify action18");
                break;

            default:
                Log.d("tag", "other 报警");
        }

    }

    /**
     * Only one SD card listener is kept; setting another replaces the first.
     */
    public static void setSDCardInterface(SDCardInterface interfaceNeed) {
        sCardInterface = interfaceNeed;
    }

    private static SDCardInterface sCardInterface;


    /**
     * Each search result is forwarded singly, so a listener gathering a file list must collect
     * them across calls.
     */
    public void CallBack_RecordFileSearchResult(String did, String fileName, int startTime, int endTime, int startTimeS, int endTimeS, int recordType, int fileSize) {
        Log.d("B_TAG", "CallBack_RecordFileSearchResult - " + fileName);
        if (playBackTFInterface != null) {
            playBackTFInterface.callBackRecordFileSearchResult(did, fileName, startTime, endTime, startTimeS, endTimeS, recordType, fileSize);
        }
    }

    /**
     * The same frame array is passed to up to four consumers in order: playback screen, TF play
     * screen, cloud audio listener, RTMP listener. A consumer that modifies the array changes what
     * the later ones see.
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

    public static CloudAudioInterface mCloudAudioInterface;

    /**
     * Static and single; a later setter call replaces the earlier listener, and passing null stops
     * RTMP delivery.
     */
    public static void setRtmpVideoCallback(RTMPVideoCallback interfaceNeed) {
        mRtmpVideoCallback = interfaceNeed;
    }

    public static RTMPVideoCallback mRtmpVideoCallback;

    /**
     * Static and single, like the RTMP listener; passing null stops cloud playback delivery.
     */
    public static void setCloudPlayerCallBack(CloudPlayerCallback callback) {
        mCloudPlayerCallback = callback;
    }

    private static CloudPlayerCallback mCloudPlayerCallback;

    /**
     * TF card frames go to the TF play screen, the live play screen and the static cloud player
     * listener. prev and fAudioTime are passed through unchanged.
     */
    public void CallBack_TFCardPlayback(String did, byte[] frame, int length, int width, int height, int timestamp, int frameno, float prev, float fAudioTime) {
        if (this.tfPlayActivity != null) {
            this.tfPlayActivity.CallBack_Activity_TFCardPlayback(did, frame, length, width, height, timestamp, frameno, prev, fAudioTime);
        }
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.tfCardPlay(did, frame, length, width, height, timestamp, frameno, prev, fAudioTime);
        }
        if (mCloudPlayerCallback != null) {
            mCloudPlayerCallback.playBack(did, frame, length, width, height, timestamp, frameno, prev, fAudioTime);
        }
    }

    /**
     * The flag is cleared only when pos is exactly 1; any other value sets it true, including 0
     * and error reports, and nError never affects it. For example, 0.5 gives true and 1.0 gives
     * false. The flag changes before any listener runs, so listeners already see the new value.
     */
    public void CallBack_TFCardRecord(String did, float pos, int nError) {
        LogTools.print("tfVideoRecordCallback service pos:" + pos + "___nError;" + nError);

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
        if (this.mDownLoadBinder != null) {
            this.mDownLoadBinder.setDownLoadProgress(did, pos, nError);
        }
    }

    /**
     * The original frame length goes to both playback screens, whichever are set.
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
     * The SD card listener receives the full schedule, while the play screen receives only the
     * three rate values.
     */
    public void CallBack_RecordSchParams(String did, int year, int month, int day, int h1, int m1, int s1, int type1, int h2, int m2, int s2, int type2 , int h3, int m3, int s3, int type3, int h4, int m4, int s4, int type4, int h5, int m5, int s5, int type5, int h6, int m6, int s6, int rate1, int rate2, int rate3, int extra) {
        if (sCardInterface != null) {
            sCardInterface.callBackRecordSchParams(did, year, month, day, h1, m1, s1, type1, h2, m2, s2, type2, h3, m3, s3, type3, h4, m4, s4, type4, h5, m5, s5, type5, h6, m6, s6, rate1, rate2, rate3, extra);
        }
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.callBack_RecordSchParams(did, rate1, rate2, rate3);
        }
    }
}
