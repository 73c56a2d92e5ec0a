package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 设置-SD卡: the storage settings of a camera. BridgeService hands it the camera's
 * alarm/record parameters, the result of a setting (type 18) and the P2P status.
 */
public class SStorageSettingActivity extends Activity {
    /** P2P status of the camera, from setPPPPMsgNotifyData. */
    public int pppStatus = -1;
    /** Result of the last setting, -1 while none came. */
    public int setResult = -1;
    /** alarm_audio … defens_plan21 as the camera reported them, null before the first report. */
    public int[] alarmParams;

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        pppStatus = param;
    }

    public void CallBackSetParamsResult(String did, int sType, int result) {
        setResult = result;
    }

    public void CallBack_AlarmParams(String did, int alarm_audio, int alarm_enable1, int sensitivity1, int record_enable1, int alarm_enable2, int sensitivity2, int record_enable2, int alarm_enable3, int sensitivity3, int record_enable3, int disarming, int exteralAlarm, int extralRecord, int change_alarm, int change_record, int ignorAlarm, int ignorSensitivity, int iSRunFlage, int iRunPlanNum, int iRunTime, int iLinkAlarm, int iLinkPreset, int iLinkCruise, int iLinkRecord, int iLinkEmail, int iLinkSnap, int iLinkAlarmOut, int iLinkWhiteLed, int iEnableMsgPush, int iEnableUploadPic, int param30, int param31, int param32, int param33, int defens_plan1, int defens_plan2, int defens_plan3, int defens_plan4, int defens_plan5, int defens_plan6, int defens_plan7, int defens_plan8, int defens_plan9, int defens_plan10, int defens_plan11, int defens_plan12, int defens_plan13, int defens_plan14, int defens_plan15, int defens_plan16, int defens_plan17, int defens_plan18, int defens_plan19, int defens_plan20, int defens_plan21) {
        alarmParams = new int[]{alarm_audio, alarm_enable1, sensitivity1, record_enable1, alarm_enable2, sensitivity2,
                record_enable2, alarm_enable3, sensitivity3, record_enable3, disarming, exteralAlarm, extralRecord,
                change_alarm, change_record, ignorAlarm, ignorSensitivity, iSRunFlage, iRunPlanNum, iRunTime,
                iLinkAlarm, iLinkPreset, iLinkCruise, iLinkRecord, iLinkEmail, iLinkSnap, iLinkAlarmOut, iLinkWhiteLed,
                iEnableMsgPush, iEnableUploadPic, param30, param31, param32, param33, defens_plan1, defens_plan2,
                defens_plan3, defens_plan4, defens_plan5, defens_plan6, defens_plan7, defens_plan8, defens_plan9,
                defens_plan10, defens_plan11, defens_plan12, defens_plan13, defens_plan14, defens_plan15,
                defens_plan16, defens_plan17, defens_plan18, defens_plan19, defens_plan20, defens_plan21};
    }
}
