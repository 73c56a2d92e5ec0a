package pnv.pnv2.service;
import android.app.Service;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import pnv.pnv2.able.ConstantDividerDao;
import pnv.pnv2.activity.ATwoDimensionCodeScanActivity;
import pnv.pnv2.activity.CDeviceWeakPwdSettingActivity;
import pnv.pnv2.activity.IFourPlayActivity;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.ISDVideoPlayActivity;
import pnv.pnv2.activity.ISceneModeActivity;
import pnv.pnv2.activity.ITFPlayActivity;
import pnv.pnv2.activity.SAlarmSettingActivity;
import pnv.pnv2.activity.SStorageSettingActivity;
import pnv.pnv2.activity.SWifiSettingActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationCallBack;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Bridges camera messages and audio to whichever screens and listeners are currently set. Every
 * target is optional and is skipped while null, so a message with no listeners set is simply
 * dropped.
 */
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    private IHomeMainActivity homeMainActivity;                         //主页activity
    private SAlarmSettingActivity alermActivity; //设置-报警
    private SStorageSettingActivity storageSettingActivity; //设置-sd


    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity; //设置-修改摄像机密码 -Advanced


    private SWifiSettingActivity cameraSetWifiActivity; //设置-wifi

    private IFourPlayActivity fourPlayActivity;                           //四个播放视频
    private CameraPlayDao cameraPlayActivity;                                  //单独播放视频

    private CameraMainDao cameraMainDao;
    private CameraSettingDao cameraSettingDao; //设置-常用设置
    private CameraSettingStatusDao cameraSettingStatusDao; //设置-状态灯


    private ISceneModeActivity sceneModeActivity; //情景模式


    private ISDVideoPlayActivity playBackActivity;//卡录像回放
    private ITFPlayActivity tfPlayActivity;//卡录像回放
    private ATwoDimensionCodeScanActivity captureActivityPortrait;//扫一扫
    private static AudioRTMPCallback audioRTMPCallback;
    public static interface AudioRTMPCallback {
        public void call(byte[] buf, int len);
    }

//分裂密钥
    private DualauthenticationCallBack m_dualauthenticationMsg, m_dualauthenticationFastMsg, m_dualauthenticationScanMsg, m_dualauthenticationListMsg, m_dualauthenticationLocalMsg, m_commonMsg;



    /**
     * The callback is a single static slot. Setting it replaces the previous one, and passing null
     * stops audio forwarding.
     */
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
        LogTools.debug("common",
                "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config",
                "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // Type 4 with param 0 is dropped before anything else. No listener sees it, no status is
        // stored and no push update is made.
        if (msgType == 4 && param == 0) {
            return;
        }

        // Param 9 is turned into 8 for types 0 and 7 before any listener is called, so no listener
        // ever sees 9 for these types.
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

        if (homeMainActivity != null) {  //有人--------没人
            // The crowded-camera list is only kept up to date while the home screen is set, and
            // msgType is not checked. Param 20 adds the id once and param 2 removes it, so the
            // list never holds duplicates.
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

        int type = msgType;
        // Type 7 is treated as a status message (type 0) for everything below.
        if (msgType == 7) {
            type = 0;
        }

        // Type 5 with param -2 is reported as status 0 with param 8, the same as a 0/9 message
        // after the earlier rewrite.
        if (msgType == 5 && param == -2) {
            type = 0;
            param = 8;
        }

        // statusLists holds only the latest status param per device. It also takes the 7 and 5/-2
        // cases remapped above.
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

        // The upgrade listener gets the remapped type, not the raw msgType.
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

        // With no login key, or a key of "-1", the push sync below is skipped. The listeners above
        // have already been notified.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            return;
        }
        LogTools.d("api", "修改设备 --status " + getCameraPush2(did));
        // Only param is checked here, so a param of 2 or 8 under any type starts a sync. Param 2
        // asks the server for push "1" and param 8 for "0". The request is only sent when the
        // cached value differs.
        if (param == 2) {
            if (!getCameraPush2(did).equals("1")) {
                //在线
                String platJson = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                        MySharedPreferenceUtil.getString(this, "userid", ""), "0", did, "push", "1");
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
                        // The cached push value changes only on HTTP 200. On failure or any other
                        // code the cache keeps its old value, so the next matching notification
                        // sends the request again.
                        if (code == 200) {
                            LocalCameraData.updateCameraPushStatus(did, "1");
                            updateCamera2push(did, "1");

                        }
                    }
                });
            }
        } else if (param == 8) {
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
        LogTools.debug("common",
                "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);

        LogTools.debug("camera_config",
                "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // Unlike MessageNotify, this also drops type 1 with param 2. It does not touch the
        // crowded-camera list and makes no push sync. Playback, TF-card and scan screens get
        // nothing from it.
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

        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }

        int type = msgType;
        if (msgType == 7) {
            type = 0;
        }

        if (msgType == 5 && param == -2) {
            type = 0;
            param = 8;
        }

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
        LogTools.debug("common",
                "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);

        LogTools.debug("camera_config",
                "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);


        // param is a long here, so it is cast to int before the compare with 9.
        if ((msgType == 0 || msgType == 7) && (int) param == 9) {
            param = 8L;
        }

        // These listeners and the home screen get both vuid and did with the raw msgType.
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

        // For type 7 only the status-light screen is notified, with vuid as the id and type 0.
        // msgType is then set to 0, so a 7/2 message also reaches the 0/2 branch below.
        if (msgType == 7) {
            if (cameraSettingStatusDao != null) {
                cameraSettingStatusDao.setPPPPMsgNotifyData(vuid, 0, (int) param);
            }
            msgType = 0;

        }

        // The single player only hears about 5/-2, sent as 0/8, and 0/2. It is keyed by vuid
        // rather than did. No other type reaches the per-screen listeners from this method.
        if (msgType == 5 && param == -2L) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 8);
            }
        }

        if (msgType == 0 && param == 2L) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 2);
            }
        }
    }

    //接受到的音频数据

    public void AudioData(byte[] data, int len) {
        LogTools.logW("AudioData: len :+ " + len);
        // The same buffer goes to the single player and to the RTMP callback. Either one may be
        // null and is then skipped.
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setAudioData(data, len);
        }

        if (audioRTMPCallback != null) {
            audioRTMPCallback.call(data, len);
        }

    }

    public static BabyInterface mBabyInterface;


    public static interface BabyInterface {
        public void babyCallback(String macs, String returnValue);

    }

    /**
     * A single static slot: each call replaces the previous listener.
     */
    public static void setBabyInterface(BabyInterface babyInterface) {
        mBabyInterface = babyInterface;
    }

    //一体开发注册一个ppp状态接口
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;

    public interface OneUpgradePPPPNotifyInterface {

        public void upgradePPPP(final String did, final int msgType, final int param);
    }
}
