package pnv.pnv2.service;

import android.app.Service;
import android.util.Log;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import java.util.HashMap;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.helper.IndexCgiHelper;
import pnv.pnv2.helper.ai.AICryAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIFaceDetectAlarmCgiHelper;
import pnv.pnv2.helper.ai.AILeaveAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIMainCgiHelper;
import pnv.pnv2.helper.ai.AISomkeAlarmCgiHelper;
import pnv.pnv2.helper.ai.AIStrangerAlarmCgiHelper;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.SuperLowPowerManager;
import pnv.pnv2.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

// This file holds one section of the BridgeService class. This section receives command
// callbacks from devices, parses their key=value payloads and forwards the results to the
// registered listeners and helpers. Members used here but declared elsewhere:
//   public interface SenceInterface
//   public interface IpcOpenInterface
//   public interface UpdatePiecemealInterface
//   public interface VideoTimingInterface
//   public interface DevicePlanInterface
//   public interface TimingInterface
//   public interface StudyInterface
//   public interface BabyCallInterface
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {


    /**
     * Shared by every call and never cleared in this method, so a key missing from the current
     * payload keeps its value from an earlier payload until it is overwritten.
     */
    private HashMap<String, String> map = new HashMap<>();
    private CameraMainDao cameraMainDao;
    private CameraSettingDao cameraSettingDao;
    private CameraPlayDao cameraPlayActivity;
    /**
     * Each listener is a single static slot: registering another replaces the previous one, and
     * null means nobody receives that command.
     */
    public static BabyInterface mBabyInterface;
    public static BabyCallBackData mBabyCallBack;
    public static BabyCallInterface mBabyCallInterface;


    public static SenceInterface mSenceInterface;
    public static IpcOpenInterface mIpcOpenInterface;
    public static UpdatePiecemealInterface mUpdatePiecemealInterface;
    public static LowPwerInterface mLowPwerInterface;
    public static PwerInterface mPwerInterface;
    public static VideoTimingInterface mVideoTimingInterface;
    public static PushTimingInterface mPushTimingInterface;

    public static DevicePlanInterface mDevicePlanInterface;
    public static TimingInterface mTimingInterface;
    public static PushTimingInterface mPushTimingInterfaceForFAiFragment;

    private IHomeMainActivity homeMainActivity;


    /**
     * Routes a device's command payload by its "cmd=" code and, for some codes, its "type=" code.
     * Most branches return once their listener or helper has run. Exceptions from listeners are
     * caught so one bad payload does not escape this callback.
     */
    public void CallBackTransCMDString(String did, String result) {
        Log.d("ppppp", result);

        String CMD = MyStringUtils.spitValue(result, "cmd=");
        String type = MyStringUtils.spitValue(result, "type=");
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
            // Copy kept for the cry-alarm helper, which runs after the low-power listener whether
            // or not that listener is set.
            String ccc = "" + result;
            if (mLowPwerInterface != null) {
                String command = MyStringUtils.spitValue(result, "command=");
                String enable = MyStringUtils.spitValue(result, "enable=");
                mLowPwerInterface.LowPwerCallBack(did, CMD, command, enable);
            }
            AICryAlarmCgiHelper.l().sort(ccc);
        } else if (CMD.equals("2001")) {
            try {
                // A null listener throws NullPointerException here. The catch absorbs it and the
                // payload is dropped. The 2005, 2006, 2008 and 2017 type 3 branches rely on the
                // same catch.
                mBabyCallInterface.babyCallInterface(did, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }


        // This must be tested before the plain 2005 branch, which takes every other 2005 type.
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
                // A failure here, including a null listener, is swallowed without any log.
                mZigbeeInterface.ZigbeeCallback(did, type, command, status, json);
            } catch (Exception e) {

            }
            return;
        } else if (CMD.equals("2006")) {
            // 2006 carries scene data; the log tag is the same as the 2005 branch.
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
                // Both the settings screen and the piecemeal listener receive 2105, each only when
                // set.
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
            // This runs for every 2106 payload mentioning either key, whether or not a listener is
            // registered.
            if (result.contains("lowPower") || result.contains("DvModeSleepSwitch")) {
                String cc = "" + result;
                SuperLowPowerManager.l().serviceCall(cc);
            }
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(result, "command=");
                    // "-10" is what reaches the listener for commands not handled below, and also
                    // for command 7.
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
                        // Push switch first, then video switch, joined by '_'. For example, "1"
                        // and "0" give "1_0".
                        lowpower = pirPushSwitch + "_" + pirPushSwitchVideo;
                    } else if (command.equals("7")) {
                        if(result.contains("BatteryLevel")){
                            String batteryLevel = MyStringUtils.spitValue(result, "BatteryLevel=");
                           String    batteryStatus="0";
                            if(result.contains("BatteryStatus")){
                                // A payload with no BatteryStatus key reports status "0".
                                batteryStatus = MyStringUtils.spitValue(result, "BatteryStatus=");
                            }

                            // The battery listener is reached only while a low-power listener is
                            // also registered, since this runs inside that check.
                            if(mPwerInterface !=null){
                                mPwerInterface.PwerCallBack(did,"batteryRate",batteryLevel,batteryStatus);
                            }
                        }
                    }

                    // By this point the SuperLowPowerManager call and any battery callback have
                    // already run. "-1" only suppresses the low-power callback.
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
                    String command = MyStringUtils.spitValue(result, "hide_led_disable=");
                    // The hide_led_disable value goes in the command slot and the cmd code is
                    // repeated as the fourth argument.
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

        // This starts a second if-chain, which the 2017 type 6 and 2112 payloads also reach.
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

                // The mask goes into the listener's week parameter, followed by plans 1 to 21 in
                // order and then the enable flag.
                mTimingInterface.TimingCallback(did, command, mask, record_plan1, record_plan2, record_plan3, record_plan4, record_plan5, record_plan6, record_plan7, record_plan8, record_plan9, record_plan10, record_plan11, record_plan12, record_plan13, record_plan14, record_plan15, record_plan16, record_plan17, record_plan18, record_plan19, record_plan20, record_plan21, record_plan_enable);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;


        } else if (CMD.equals("2017") && type.equals("7")) {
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
                    // Two single-digit flags are packed into one string, with "-1" read as off.
                    // For example, enable "1" and track_status "-1" give "10".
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
                // Two listener slots exist so two screens can both receive the push plan. The
                // second is notified only if the first did not throw.
                if(mPushTimingInterfaceForFAiFragment!=null){
                    mPushTimingInterfaceForFAiFragment.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2, motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6, motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10, motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14, motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18, motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                // Only motion_push_enable "1" turns the detection on; any other value, including
                // "-1", turns it off. An exception from either listener above skips this call.
                AIMainCgiHelper.l().peopleShapeDetection(motion_push_enable.equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else if (CMD.equals("2017") && mDevicePlanInterface != null) {
            String command = MyStringUtils.spitValue(result, "command=");
            String trans = "";
            // Only types 5 and 6 carry a light plan. Any other type returns here without reaching
            // the generic parser.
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
                    // "-10" is what reaches the listener for any command other than 0 or 2.
                    String lowpower = "-10";
                    if (command.equals("0")) {
                        lowpower = MyStringUtils.spitValue(result, "sirenMode=");
                        // Siren then light mode, and alarm LED mode only when it is not "-1". So
                        // "2","1","0" gives "210", while a missing LED mode gives "21". Receivers
                        // can tell the two cases apart by length.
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
                    if (lightStatus == null || lightStatus.equals("-1")) {
                        lightStatus = "0";
                    }

                    if (sirenStatus == null || sirenStatus.equals("-1")) {
                        sirenStatus = "0";
                    }
                    if(alarmLedStatus==null||alarmLedStatus.equals("-1")){
                        alarmLedStatus ="0";
                    }
                    // Three flags are packed in the order light, siren, alarm LED, with "-1" read
                    // as "0". For example, "1", "-1" and "1" give "101".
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
                // Double quotes are stripped so the value matches the stored mobile number in the
                // comparison below.
                String iccid = MyStringUtils.spitValue(result, "iccid=").replace("\"","");
                String operator = MyStringUtils.spitValue(result, "operator=");


                if(homeMainActivity !=null){
                    homeMainActivity.update4GInfo(did, iccid);

                }

                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)"+ MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)+" iccid"+iccid);
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)"+MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)+" operator"+operator);

                // Camera info is pushed only when an ICCID is present, is not "0" and differs from
                // the one already stored for this device.
                if (iccid!=null&&!iccid.equals("0")&&!MySharedPreferenceUtil.getMobileNum(BridgeService.this, did).equals(iccid)) {
                    DualauthenticationUtils.updateCameraInfoForMobile(BridgeService.this, did, iccid, operator, null);
                }

                try {
                    // The return value is not used, and any exception is ignored so the caching
                    // below still runs.
                    LocalCameraData.isHavsMobileCamera(did);
                }catch (Exception e){

                }


                LogTools.print("iccid + 4----" + did+signal+iccid+operator);
                LocalCameraData.AddMobileCamera(did, signal, iccid, operator);
                if (mLowPwerInterface != null) {
                    // For 4G info the signal travels in the command slot and the operator in the
                    // fourth argument.
                    mLowPwerInterface.LowPwerCallBack(did, CMD, signal, operator);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Only commands that no branch above returned on get here: 2112, 2017 type 6, 2017 with no
        // device-plan listener, and any unlisted cmd. Newlines, every "var " and all spaces are
        // stripped before splitting on ';', so values lose their inner spaces too.
        if (result != null) {
            String newString = result.replaceAll("[\n\r]", "");

            newString = newString.replace("var ", "").replace(" ", "");
            String[] newStrings = newString.split(";");
            Log.e("baby", "******" + newStrings);
            try {
                for (String val : newStrings) {
                    // The key is everything before the last '=' and the value everything after it,
                    // so "a=b=c" gives key "a=b" and value "c". A segment with no '=' makes
                    // substring(0, -1) throw. The catch below then stops the loop, leaves the
                    // later segments unparsed and skips the baby callback. Trailing empty segments
                    // never reach here because split drops them.
                    map.put(val.substring(0, val.lastIndexOf("=")).toString(), val.substring(val.lastIndexOf("=") + 1).toString());
                }

                if (map.get("cmd") != null && map.get("uid") != null && map.get("cmd").equals("2001")) {
                    if (mBabyCallBack != null) {
                        mBabyCallBack.babyCallbacktodata(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                                map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }

                }
            } catch (Exception e) {

            }


            if (map.get("cmd") != null && (map.get("cmd").equals("2001") || map.get("cmd").equals("2000"))) {
                LogTools.e("2001-2000");
                if (map.get("cry_state") != null && map.get("uid") != null) {
                    if (cameraMainDao != null) {
                        cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                                map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }
                    // The baby listener receives the flattened payload with spaces and newlines
                    // removed, not the raw result.
                    if (mBabyInterface != null) {
                        mBabyInterface.babyCallback(did, newString);
                    }

                }

            }

            LogTools.e(map.get("result") + "<-->" +
                    map.get("cmd") + "<-->" + map.get("volume") + "<-->" +
                    map.get("playstate") + "<-->" + map.get("nightLight") + "<-->" +
                    map.get("fileNO") + "<-->" + map.get("current_temp"));
            // This runs for every payload reaching the parser. For 2000 or 2001 with cry_state it
            // follows the identical call above, so cameraMainDao is called twice.
            if (cameraMainDao != null) {
                cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"),
                        map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
            }

        }

    }
    /**
     * The fourth argument's meaning depends on CMD: a raw value, a '_'-joined pair or several
     * digits packed together, with "-10" when no value applies.
     */
    public interface LowPwerInterface {
        public void LowPwerCallBack(String eseeid, String CMD, String command, String lowPower);
    }
    /**
     * For battery reports the CMD slot holds "batteryRate", the command slot the level and the
     * last slot the status.
     */
    public interface PwerInterface{
        public void PwerCallBack(String eseeid, String CMD, String command, String status);
    }

    public interface BabyInterface {
        public void babyCallback(String did, String result);
    }

    public interface BabyCallBackData {
        public void babyCallbacktodata(String result, String uid, String cmd, String volume, String playstate,
                                       String nightLight, String fileNO, String currentTemp, String currentRh,
                                       String currentPower, String currentCharge);
    }

    /**
     * The week parameter receives the payload's mask value; the 21 plan strings follow in order,
     * then the enable flag.
     */
    public interface PushTimingInterface {
        public void PushTimingCallback(String did, String command,
                                           String week, String plan_one, String plan_two, String plan_three, String plan_four, String plan_five, String plan_six, String plan_sevent,
                                           String plan_eight, String plan_nine, String plan_ten, String plan_eleven, String plan_twelve, String plan_thirteen, String plan_fourteen,
                                           String plan_fifteen, String plan_sixteen, String plan_seventeen, String plan_eightteen, String plan_nineteen, String plan_tewenty,
                                           String plan_twentyone, String enable);
    }


    public static StudyInterface mStudyInterface;

    public static ZigbeeInterface mZigbeeInterface;

}
