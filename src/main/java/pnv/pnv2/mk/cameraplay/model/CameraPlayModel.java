/*
 * Runs one live camera session: it keeps the current device id and password, reads cached
 * capability flags and firmware version from shared preferences to tell the UI callback which
 * controls to show, and turns UI actions into NativeCaller and Native_CGI commands. Device events
 * arrive through the BridgeService and CameraPlayDao callbacks and are passed on to
 * mModelCallBack. Stream starts and stops, P2P restarts and low-power wake-ups go through
 * startPPPPLiveHandler, while snapshots, preset tours and polling run on a ten-thread executor.
 * The callback and password should be set before setUID, and release tears things down in a fixed
 * order.
 */
package pnv.pnv2.mk.cameraplay.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.bean.db.IsSupportCS;
import pnv.pnv2.client.R;
import pnv.pnv2.data.SharedFlowData;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.mk.cameraplay.view.TakeRouteView;
import pnv.pnv2.mk.datautils.PresetImDataRepository;
import pnv.pnv2.mk.dualauthentication.crl.DualConfig;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.Eye4StringUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utilss.AudioPlayer;
import pnv.pnv2.utilss.CustomAudioRecorder;
import pnv.pnv2.utilss.CustomBuffer;
import pnv.pnv2.utilss.CustomBufferData;
import pnv.pnv2.utilss.CustomBufferHead;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * One instance receives connection, video, audio, low-power, preset and CGI events for every
 * device. Most handlers that get a device id compare it with uid and drop the rest.
 * babyCallInterface and remoteRequsetFail pass their data on without that check.
 */
public class CameraPlayModel implements ICameraPlayModel, CameraPlayDao, CustomAudioRecorder.AudioRecordResult, BridgeService.BabyCallInterface
        , BridgeService.DB1NotifyInterface, BridgeService.LowPwerInterface, BridgeService.CameraPresetInterface, PresetImDataRepository.PresetImDataRepositoryCallBack {
    protected Context mContext;
    protected ICameraPlayModelCallBack mModelCallBack;
    protected String tag = this.getClass().getName();
    protected String uid = "";
    /**
     * Default used only until setPwd, resetPwd or sendChangeToOther replaces it. setUID already
     * sends Native_CGI requests that embed pwd, so the password has to be set before the id.
     */
    protected String pwd = "12346";
    protected String cuser = "";
    protected String name = "";
    private String strRecord;
    /**
     * Last P2P status seen, from setStatus or setPPPPMsgNotifyData. Status 2 is the state in which
     * openLiveStream and CallBackGetStatus act, and 8 makes setStatus report a wrong password.
     */
    protected int status;


    private boolean weakPwdNoCheck = false;//跳过弱密码检测


    /**
     * Static, so every instance shares it. release posts its final stream stop only when its own
     * uid still equals this value.
     */
    public static String synchronPlayinguid = "";//用来检测启动的是那个uid
    private Bitmap photoBmp;

    /**
     * 1-based preset slot waiting for a snapshot, or -1 when none. setResetCruise sets it, and the
     * snapshot task in setVideoData uses it and resets it to -1.
     */
    protected int savePresetPhotoIndex = -1;

    //计算视频速率
    private double sunVideoSpeed = 0;
    /**
     * Started in the constructor and cancelled in release. Its task reads sunVideoSpeed and zeroes
     * it every five seconds.
     */
    private Timer speedTimer = new Timer();

    /**
     * needPhoto asks setVideoData to turn the next frame into a bitmap. needTakePhoto and
     * needSavePreserPhoto then decide whether that bitmap is saved as a snapshot, as a preset
     * image, or both.
     */
    private boolean needTakePhoto = false;
    private boolean needSavePreserPhoto = false;
    private boolean needPhoto = false;
    /**
     * True until the first frame for uid arrives. setVideoData then sets isOpening and calls
     * getMultiStreamValue once.
     */
    private boolean isfristCamera = true;

    /**
     * tempIsListen and tempTakeSpeak remember whether listening or talking is on.
     * setPPPPMsgNotifyData and CallBackGetStatus use them to resume audio after a reconnect, and
     * release uses them to persist the listen state.
     */
    private boolean tempIsListen = false;
    /**
     * Toggled by sendPanRresetCruise. resetCruiseRun clears it once it has passed slot 5.
     */
    private boolean isRresetCruise = false;//是否执行自动巡航


    private boolean tempTakeVideo = false;
    private boolean tempTakeCurise = false;
    private boolean tempTakeSpeak = false;
    /**
     * Cached privacy flag. The 2013 reply in setCallBackTransCMDString sets it, and
     * sendPrivacyPosition flips it.
     */
    private boolean isPrivacy = false;


    //听说
    private CustomBuffer AudioBuffer = null;
    /**
     * Created together with AudioBuffer on the first sendListen(true) and kept for later toggles.
     * setAudioData fills the buffer this player reads.
     */
    private AudioPlayer audioPlayer = null;
    /**
     * Created lazily by sendSpeak(true) with the isEcho value current at that moment. Captured
     * buffers come back through AudioRecordData.
     */
    private CustomAudioRecorder customAudioRecorder = null;


    /**
     * Cameras the user can switch to, rebuilt by initOtherCameraList from LocalCameraData.
     * sendChangeToOther reads entries by index. resetPwd and setPPPPMsgNotifyData write password
     * and status back into them.
     */
    private List<Map<String, Object>> allCameraDataList = new ArrayList<Map<String, Object>>();

    //婴儿机参数轮询
    private GetBabyThread mGetBabyThread;
    /**
     * The preset tour currently running, kept so sendPanRresetCruise can stop it.
     */
    private resetCruiseRun mresetCruiseRun;
    //流量统计
    private int netType = -1;
    /**
     * Bytes of video received in this session, summed in setVideoData for every device. release
     * converts the sum to megabytes and adds it to countFlow and monthFlow, which the constructor
     * loaded for the network kind found at that time.
     */
    public float currentFlow = 0;
    public float countFlow = 0;
    public float monthFlow = 0;
    //快速加载图片
    private String saveUidImg = "";

    /**
     * Prefix of the per-user preference files that hold the zoom level and the stream choice.
     */
    protected String userId = "";

    protected DatabaseUtil databaseUtils;

    /**
     * Plays the shutter sound loaded in the constructor, for sendTakePhoto and savePhoto.
     */
    private SoundPool sp;


    private List<String> remotePresetIm;//latest  img filepath

    private PresetImDataRepository mPresetImDataRepository;

    {
        remotePresetIm = new ArrayList<>(5);
    }

    /**
     * Set on the first video frame for uid. release posts a final stream stop only when it is
     * true.
     */
    protected boolean isOpening = false;


    /**
     * 开启摄像头线程
     */
    private ExecutorService executor;

    /**
     * True when setUID found a laser and switched it on. release then switches it off again unless
     * isMsg is set.
     */
    private boolean isLaser = false;
    /**
     * When set, setUID neither switches the laser on nor reports its initial state, and release
     * leaves the laser alone.
     */
    protected boolean isMsg = false;//防止二次收取消息


    private boolean isEcho = false;//回音消除，默认为false

    /**
     * Copy of the recording path, used when stopping for the media scan broadcast and the
     * MediaStore insert.
     */
    private String tempPath = "";

    /**
     * Start code stamped into every CustomBufferHead that setAudioData queues.
     */
    int audio_buffer_start_code = 16711935;

    /**
     * Starts the speed timer immediately, with the first run after 2.5 s and then every 5 s. It
     * also creates the executor and the sound pool. The flow totals are loaded for the network
     * kind found now: netType 1 selects the Wi-Fi totals, and any other value, including -1 for no
     * network, selects the mobile ones.
     */
    public CameraPlayModel(Context mContext) {
        this.mContext = mContext;
        speedTimer.schedule(new MKSpeedTimerTask(), 2500, 5000);
        databaseUtils = new DatabaseUtil(mContext);
        //开启线程池
        executor = Executors.newFixedThreadPool(10);
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        sp.load(this.mContext, R.raw.cutpic, 1);

        netType = getAPNType(mContext);
        if (netType == 1) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(mContext);
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(mContext);
        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(mContext);
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(mContext);
        }
        // userid from preferences, with a fixed default when none is saved. It prefixes the zoom
        // and stream preference files used below.
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");

        mPresetImDataRepository = PresetImDataRepository.getInstace(mContext);
        mPresetImDataRepository.setmCallBack(this);

    }

    /**
     * Every report to the UI goes through this field, and its uses are null-checked. release sets
     * it to null so late events stop reaching the screen. setUID sends no capability reports at
     * all while it is null, so set it first.
     */
    @Override
    public void setICameraPlayModelCallBack(ICameraPlayModelCallBack mModelCallBack) {
        this.mModelCallBack = mModelCallBack;
    }

    /**
     * Adopts a new device id. It wakes low-power devices and makes sure their P2P link is up, then
     * loads the preset images. Only when a callback is set does it read cached capability flags
     * and the firmware version, report type, layout, lights, storage, zoom, detection, privacy,
     * power and alarm support, and fire Native_CGI queries whose replies arrive later through the
     * callback methods.
     */
    @Override
    public void setUID(String uid) {
        // Compares the exact runtime class name, so subclasses leave the static synchronPlayinguid
        // untouched.
        if (getClass().getSimpleName().equals("CameraPlayModel")) {
            synchronPlayinguid = uid;//用来检测启动的是那个uid
        }

        this.uid = uid;
        LogTools.debug("play", "set：uid uid=" + this.uid);
        // For low-power devices, a P2P state of -2 gets a stop and then a start, and any other
        // state except 1 gets a start. Both device families then pass 30 to their keep-active
        // call, but BMG awakens first and the others keep active first.
        if (LowPowerUtils.isLowPower(uid)) {
            if (NativeCaller.GetP2PConnetState(uid) == -2) {
                LogTools.debug("play", "p2p：restart uid=" + uid);
                DualauthenticationUtils.stopPPPPAuto(uid);
                startPPPPModel();
            } else if (NativeCaller.GetP2PConnetState(uid) != 1) {
                LogTools.debug("play", "p2p：start uid=" + uid);
                startPPPPModel();
            }
            if (LowPowerUtils.onlyBMG(uid)) {
                LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
                NativeCaller.FlowAwakenDevice(uid);
                LogTools.debug("play", "Lowpower：---FlowKeepDeviceActive--- did=" + uid + ", time=30");
                NativeCaller.FlowKeepDeviceActive(uid, 30);
            } else {
                LogTools.debug("play", "Lowpower：---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                LogTools.debug("play", "Lowpower：---MagLowpowerAwakenDevice--- did=" + uid);
                NativeCaller.MagLowpowerAwakenDevice(uid);
            }
        }

        // Loads the preset images for this uid before getPresetBitmapFilePath is asked for any
        // slot.
        mPresetImDataRepository.initPresetImList(uid);

        if (null != mModelCallBack) {

            // The first match wins: MP3 firmware, then baby firmware, else NORMAL. getSystemVer
            // gives "0" for a device whose version was never stored.
            if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {//空调主板
                mModelCallBack.cameraType(ICameraPlayModel.CameraType.MP3);
            } else if (SystemVer.isBaByVer(uid, getSystemVer(uid))) {//婴儿专用
                mModelCallBack.cameraType(ICameraPlayModel.CameraType.BABY);
            } else {
                mModelCallBack.cameraType(ICameraPlayModel.CameraType.NORMAL);
            }

            mModelCallBack.is265Camera(false);

            //判断子账户分辨率选择，
            if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")) {

                // isShareCamera is reported only in the true case, for the camera_minor
                // permission.
                mModelCallBack.isShareCamera(true);
            }

            /**VR 60**/
            if (SystemVer.supportVR60(uid, getSystemVer(uid))) {
                mModelCallBack.isVrCamera(true);
            } else {
                mModelCallBack.isVrCamera(false);
            }

            // A stored device_model_type of "2" reports both isVrCamera and isPicturesCamera as
            // true. This overrides a false VR result from the firmware check just above.
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_model_type").equals("2")) {
                mModelCallBack.isVrCamera(true);
                mModelCallBack.isPicturesCamera(true);
            } else {
                mModelCallBack.isPicturesCamera(false);
            }


            //回音消除
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_echocancel_lationVer").equals("1")) {
                // isEcho also decides, at the first sendSpeak(true), whether the recorder is built
                // with echo cancellation.
                isEcho = true;
                mModelCallBack.cancelEcho(true);
            } else {
                isEcho = false;
                mModelCallBack.cancelEcho(false);
            }

            // 判断布局
            String haveMotor = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemotor");//判断能不能上下左右

            // Layout code, first match wins. Firmware with 54 support gives 2 with no motor info
            // and 3 otherwise. Light-and-siren firmware gives 7 for OEM, 1 with a motor and 6
            // otherwise, and asks the device for its light state. Otherwise an unknown motor gives
            // 5 without preset support or 4 with it, "1" gives 3, and any other known value gives
            // 4. Example: motor "0" on plain firmware yields 4.
            if (SystemVer.support54(uid, getSystemVer(uid))) {
                if (haveMotor.equals("") || haveMotor.equals("-1")) {
                    LogTools.debug("play", "camera type：is 54Camera(2)");
                    mModelCallBack.is54Camera(2);
                } else {
                    LogTools.debug("play", "camera type：is 54Camera(3)");
                    mModelCallBack.is54Camera(3);
                }
            } else if (SystemVer.supportLightAndSiren(getSystemVer(uid))) {
                if (SystemVer.supportOEM(getSystemVer(uid))) {
                    LogTools.debug("play", "camera type：is 54Camera(7)");
                    mModelCallBack.is54Camera(7);
                } else if ("1".equals(haveMotor)) {//有电机
                    LogTools.debug("play", "camera type：is 54Camera(1)");
                    mModelCallBack.is54Camera(1);
                } else {//没电机，隐藏
                    LogTools.debug("play", "camera type：is 54Camera(6)");
                    mModelCallBack.is54Camera(6);
                }
                //主动去获取一下
                Native_CGI.getLightAndSirenStatte(uid, pwd);
            } else if ("-1".equals(haveMotor) || "".equals(haveMotor)) {
                // 没有查询到
                if (!SystemVer.supportPreset(uid, getSystemVer(uid))) {
                    LogTools.debug("play", "camera type：is 54Camera(5)");
                    mModelCallBack.is54Camera(5);//无预置位
                } else {
                    LogTools.debug("play", "camera type：is 54Camera(4)");
                    mModelCallBack.is54Camera(4);
                }
            } else if ("1".equals(haveMotor)) {
                LogTools.debug("play", "camera type：is 54Camera(3)");
                mModelCallBack.is54Camera(3);
            } else {
                LogTools.debug("play", "camera type：is 54Camera(4)");
                mModelCallBack.is54Camera(4);
            }

            //判断有么有灯
            String camera_havelight = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelight");
            String camera_havesiren = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havesiren");
            // 红蓝灯
            String camera_havered = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_have_redblue");
            LogTools.debug("play", "camera type：is red=" + camera_havered);
            // Red-blue support needs the stored text to be exactly "1". Empty or "-1" count as
            // absent.
            if (mModelCallBack != null) {
                if (camera_havered != null && "1".equals(camera_havered)) {
                    mModelCallBack.isRed(true);
                } else {
                    mModelCallBack.isRed(false);
                }
            }

            // Light and siren flags are reported only when the firmware lacks light-and-siren
            // support or the device has red-blue lights. A state query follows if any of the three
            // flags is "1".
            if (!SystemVer.supportLightAndSiren(getSystemVer(uid)) || (camera_havered != null && "1".equals(camera_havered))) {
                if (mModelCallBack != null) {
                    if (camera_havelight != null && "1".equals(camera_havelight)) {
                        mModelCallBack.isLight(true);
                    } else {
                        mModelCallBack.isLight(false);
                    }
                    if (camera_havesiren != null && "1".equals(camera_havesiren)) {
                        mModelCallBack.isSiren(true);
                    } else {
                        mModelCallBack.isSiren(false);
                    }
                }
                //主动去获取一下
                if ((camera_havelight != null && "1".equals(camera_havelight))
                        || (camera_havesiren != null && "1".equals(camera_havesiren))
                        || (camera_havered != null && "1".equals(camera_havered))) {
                    Native_CGI.getLightAndSirenStatte(uid, pwd);
                }
            }

            //查询4G信号 cmd2138
            if (LowPowerUtils.onlyBMG(uid)) {
                // For BMG devices, the cached 4G signal comes from LocalCameraData. When it is
                // missing the 2138 query is sent, but the cached value, possibly null or empty, is
                // still reported at once. LowPwerCallBack type 2138 carries later updates.
                String cmd2138 = "";
                if (LocalCameraData.getMobileCamera(uid) != null) {
                    cmd2138 = (String) LocalCameraData.getMobileCamera(uid).get("camera_signal");
                }

                if (cmd2138 == null || "".equals(cmd2138) || cmd2138.isEmpty()) {
                    NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas="
                            + pwd + "&user=admin&pwd="
                            + pwd, 1);
                }
                mModelCallBack.update4GStatus(cmd2138, MySharedPreferenceUtil.getMobileOperator(mContext, uid));
            }

            mModelCallBack.haveLight(!SystemVer.isC13S(getSystemVer(uid)));
            //sd
            if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_have_sdcard")) {
                // On a device flagged as having an SD slot, the card counts as present unless
                // camera_havetf is exactly "0", so an empty value also counts as present.
                if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havetf").equals("0")) {
                    mModelCallBack.haveTfcard(false);
                } else {
                    mModelCallBack.haveTfcard(true);
                }
            } else {
                mModelCallBack.haveTfcard(false);
            }

            boolean isBindYun = false;//是否支持云存储
            // Cloud storage support is taken from whether a row for this uid exists in the
            // IsSupportCS table.
            if (MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", uid) != null) {
                isBindYun = true;
            }
            mModelCallBack.haveYun(isBindYun);

            String haveHron = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehorn");//0 没有；1 有
            LogTools.debug("play", "camera type：haveHron=" + haveHron);
            // Horn and mic are reported only when the stored value is known, meaning neither empty
            // nor "-1". For an unknown value, no haveHron or haveMic call is made.
            if (!haveHron.equals("") && !haveHron.equals("-1")) {
                if (haveHron.equals("1")) {
                    mModelCallBack.haveHron(true);
                } else {
                    mModelCallBack.haveHron(false);
                }
            }

            //mic
            String haveMic = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemic");
            LogTools.debug("play", "camera type：haveMic=" + haveMic);
            if (!haveMic.equals("") && !haveMic.equals("-1")) {
                if (haveMic.equals("1")) {
                    mModelCallBack.haveMic(true);
                } else {
                    mModelCallBack.haveMic(false);
                }
            }

            //Laser
            String havelaser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
            // When a laser flag is known and isMsg is false, a "1" switches the laser on and
            // reports it on, while any other value reports it off. In every known case
            // getLaserState then asks the device for its actual state.
            if (!havelaser.equals("") && !havelaser.equals("-1")) {
                //防止二次收取消息
                if (!isMsg) {
                    if (havelaser.equals("1")) {
                        isLaser = true;
                        LogTools.debug("play", "camera type：is Laser");
                        // 有激光时默认开启激光
                        setLaserState(true);
                        mModelCallBack.updateLaserState(true);
                    } else {
                        LogTools.debug("play", "camera type：is no Laser");
                        mModelCallBack.updateLaserState(false);
                    }
                }
                LogTools.debug("play", "camera type：haveLaser=" + havelaser);
                mModelCallBack.haveLaser(havelaser.equals("1"));
                getLaserState();//发送命令playActivity中去解析回调
            } else {
                LogTools.debug("play", "camera type：haveLaser false");
                mModelCallBack.haveLaser(false);
            }

            mModelCallBack.isCameraFocus(SystemVer.isSupportFocus(uid, getSystemVer(uid)));
            mModelCallBack.isCameraEnlarge(SystemVer.isSupportEnlarge(getSystemVer(uid)));
            // Zoom capability and current zoom level are reported by multipleChoice, using the
            // same uid.
            multipleChoice(uid);
            //智能侦测
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("1")
                    || MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("2")) {
                // A human detection value of "1" or "2" enables motion detection. Only "1" also
                // enables tracking and queries the tracking state.
                mModelCallBack.isCameraHumanMotion(true);
            } else {
                mModelCallBack.isCameraHumanMotion(false);
            }
            //人体追踪
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("1")) {
                mModelCallBack.isCameraHuman(true);
                Native_CGI.getHumanTrack(uid, pwd);
            } else {
                mModelCallBack.isCameraHuman(false);
            }

            //rzi设备
            if (SystemVer.isSupportRzi(uid, getSystemVer(uid)) || SystemVer.isSupportRzi_zigbee(uid, getSystemVer(uid))) {
                // The Rzi accessory list is read from the database on the executor and reported
                // through updateRziDev.
                getRziDeviceData(uid);
            }
            //C46S支持隐私功能，需要主动去获取一下
            if (SystemVer.supportC46s(uid, getSystemVer(uid))) {
                // Privacy state is queried for C46S firmware, or when camera_haveprivacy is "1".
                // setCallBackTransCMDString handles a 2013 reply by updating and saving the flag.
                Native_CGI.getPrivacyState(uid, pwd);
                mModelCallBack.isC46s(true);
            } else {
                //c46s以下的判断是不时否支持隐私功能
                if ("1".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_haveprivacy"))) {
                    //主动去获取一下
                    Native_CGI.getPrivacyState(uid, pwd);
                    mModelCallBack.isC46s(true);
                } else {
                    mModelCallBack.isC46s(false);
                }
            }
            if (LowPowerUtils.isLowPower(uid)) {//是电量设备
                // Registers a listener through the static BridgeService.setPowerInterface. It
                // captures this call's uid and forwards only batteryRate content for that device.
                BridgeService.setPowerInterface(new BridgeService.PwerInterface() {
                    @Override
                    public void PwerCallBack(String uids, String content, String calculator, String residue) {
                        if (uid.equals(uids)) {
                            if (mModelCallBack != null && content.equals("batteryRate")) {
                                mModelCallBack.isPowerInfo(calculator, residue);
                            }
                        }
                    }
                });
                mModelCallBack.isPowerDevice(true);

                // Four requests follow for low-power devices: device power, battery state,
                // get_status.cgi and a 2106 command 7 request.
                Native_CGI.getDBDevicePower(uid, pwd);
                //再获取一下电池状态
                Native_CGI.getC90sDevicePower(uid, pwd);
                //获取开关轮询
                NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd="
                        + pwd, 1);

                //手动去获取一下
                NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=2106&command=7&"
                        + "mark=123456789&loginuse=admin&loginpas="
                        + pwd, 1);


            } else {
                mModelCallBack.isPowerDevice(false);
            }

            //判断报警是否支持
            mModelCallBack.isAlarmDevice(SystemVer.supportAlarm(uid, getSystemVer(uid)));

            // isDBCamera is false for non-low-power devices. Among low-power devices it is false
            // only when the device is neither Wi-Fi nor 4G, its firmware supports OSD on low
            // power, and it is an S1 device.
            if (LowPowerUtils.isLowPower(uid)) {
                if (LowPowerUtils.isWifiOr4G(uid)) {
                    LogTools.debug("play", "camera type：DB1--->BMW & BMG");
                    mModelCallBack.isDBCamera(true);
                } else {
                    if (!SystemVer.supportOSDOnLowPower(getSystemVer(uid))) {
                        LogTools.debug("play", "camera type：DB1--->true");
                        mModelCallBack.isDBCamera(true);
                    } else {
                        if (SystemVer.isS1Deices(getSystemVer(uid))) {
                            LogTools.debug("play", "camera type：DB1--->false");
                            mModelCallBack.isDBCamera(false);
                        } else {
                            LogTools.debug("play", "camera type：DB1--->true");
                            mModelCallBack.isDBCamera(true);
                        }
                    }
                }
            } else {
                LogTools.debug("play", "camera type：DB1--->false");
                mModelCallBack.isDBCamera(false);
            }
            //婴儿播放
            sendBabyCMD(SystemVer.isBaByVer(uid, getSystemVer(uid)));
        }
    }

    /**
     * 控制多种焦距时的显示和隐藏，焦距变化
     */
    public void multipleChoice(String uid) {
        // Any exception here is printed and swallowed, so an odd preference value cannot abort
        // setUID.
        try {
            //倍数4     5    10    18    30   no不支持
            String multiple = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "MaxZoomMultiple");
            LogTools.debug("play", "multiple：multiple=" + multiple);
            // With no cached maximum, zoom-capable firmware or camera_have_focus "2" is treated as
            // four-times zoom, and the current level comes from getZoomMultiple; otherwise zoom is
            // off. A cached 4, 5, 10, 18 or 30 maps to its choice, and anything else maps to no.
            // Then CurZoomMultiple is parsed as the level. Example: "10" with current "3" reports
            // tenMul and level 3.
            if (multiple == null || multiple.trim().isEmpty() || "-1".equals(multiple)) {
                if (SystemVer.isSupportZoomMul(uid, getSystemVer(uid))) {//主板支持的相机
                    //一样是4倍
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fourMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fourMul);
                    }
                    getZoomMultiple();
                } else {
                    if ("2".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_have_focus"))) {
                        LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fourMul);
                        if (mModelCallBack != null) {
                            mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fourMul);
                        }
                        getZoomMultiple();
                    } else {
                        LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.no);
                        if (mModelCallBack != null) {
                            mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.no);
                        }
                    }
                }
            } else {
                String curMultiple = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "CurZoomMultiple");

                if ("4".equals(multiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fourMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fourMul);
                    }
                } else if ("5".equals(multiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.fiveMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.fiveMul);
                    }
                } else if ("10".equals(multiple)) {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.tenMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.tenMul);
                    }
                } else if ("18".equals(multiple)) {//倍数18倍
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.eighteenMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.eighteenMul);
                    }
                } else if ("30".equals(multiple)) {//倍数30倍
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.thirtyMul);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.thirtyMul);
                    }
                } else {
                    LogTools.debug("play", "multiple：multiple=" + ContentCommon.CHOICE_MULTIPLE.no);
                    if (mModelCallBack != null) {
                        mModelCallBack.isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE.no);
                    }
                }
                LogTools.debug("play", "multiple：curMultiple=" + curMultiple);

                if (mModelCallBack != null) {
                    int curMul = -1;
                    try {
                        // Integer.valueOf throws on empty or non-numeric text, which leaves curMul
                        // at -1 for updateZoomMultiple.
                        curMul = Integer.valueOf(curMultiple);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mModelCallBack.updateZoomMultiple(curMul);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPwd(String pwd) {
        LogTools.debug("play", "set：pwd");
        this.pwd = pwd;
    }

    @Override
    public void setWeakPwdNoCheck(boolean f) {
        this.weakPwdNoCheck = f;
    }

    @Override
    public void resetPwd(String pwd) {
        // Updates the password in memory and in every allCameraDataList entry for the current uid,
        // so a later sendChangeToOther back to this camera uses it. Then P2P is started again with
        // it.
        this.pwd = pwd;

        for (int i = 0; i < allCameraDataList.size(); i++) {
            Map<String, Object> m1 = allCameraDataList.get(i);
            String cameraid = (String) m1.get("cameraid");
            if (uid.equals(cameraid)) {
                allCameraDataList.get(i).put("camera_pwd", pwd);
            }
        }

        LogTools.debug("play", "p2p：check start uid=" + uid);
        DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
    }

    @Override
    public void setCUser(String cuser) {
        this.cuser = cuser;
    }

    @Override
    public void setCName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getUser() {
        return this.cuser;
    }

    @Override
    public void setStatus(int status) {
        // Status 2 opens the stream and 8 reports a wrong password. Every value, these included,
        // is then forwarded through updateCameraState.
        this.status = status;
        LogTools.debug("play", "LiveStream：uid=" + uid + ", status=" + this.status);
        if (status == 2) {
            openLiveStream();
        } else if (status == 8) {//密码错误
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }

        if (mModelCallBack != null) {
            mModelCallBack.updateCameraState(status);
        }
    }

    @Override
    public void openLiveStream() {
        // Does nothing unless uid is set and status is 2. The stream is not started when all of
        // these hold: the password equals the fixed weak value, DualConfig asks for the warning,
        // the class name lacks PushPlayModel, and weakPwdNoCheck is false. In that case the UI is
        // asked to reset the password instead. Devices with camera_pixel_shift "1" first refresh
        // their status on a pool thread, and CallBackGetStatus posts the start. All other devices
        // post message 1 directly.
        LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", status=" + status);
        if (!uid.equals("") && status == 2) {
            if (pwd.equals("888888") && DualConfig.isShowWeakPwd(uid) && !tag.contains("PushPlayModel") && !weakPwdNoCheck) {
                if (mModelCallBack != null) {
                    mModelCallBack.toRestPwd(uid);
                }
                return;
            }

            String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
            LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", pixelShift=" + pixelShift);
            if (pixelShift != null && pixelShift.equals("1")) {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("play", "LiveStream：open live stream get_status.cgi uid=" + uid);
                        NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd="
                                + pwd, 1);
                    }
                });
            } else {
                Message message = startPPPPLiveHandler.obtainMessage();
                message.what = 1;
                message.obj = uid;
                message.sendToTarget();
            }
        }
    }

    @Override
    public void closeLiveSteam() {
        // The stop runs on the handler thread with the uid captured in the message, so a later
        // setUID does not change which stream is stopped.
        if (uid.equals("")) {
            return;
        }
        Message message = startPPPPLiveHandler.obtainMessage();
        message.what = 0;
        message.obj = uid;
        message.sendToTarget();
    }

    @Override
    public void sendTakePhoto() {
        // Only plays the sound and raises flags. The snapshot is made from the next frame
        // setVideoData receives, so nothing is saved while no video arrives.
        sp.play(1, 1, 1, 1, 0, 1);
        needTakePhoto = true;
        needPhoto = true;
    }

    @Override
    public void sendTakeVideo(boolean f) {
        if (uid.equals(""))
            return;
        tempTakeVideo = f;
        // Starting creates the DCIM folder if needed and names the file Camera_ plus
        // Tools.getStrDate() plus .mp4. It then sends camera_control param 26 value 1 and starts
        // local recording into that file.
        if (f) {
            //开始
            String sdPath = Environment.getExternalStorageDirectory()
                    .getPath();
            File file = new File(sdPath, Eye4StringUtils.getString("DCIM/Pnv2"));
            if (!file.exists()) {
                file.mkdirs();
            }
            String stringDate = "Camera_" + Tools.getStrDate();

            File file1 = new File(file, stringDate);
            strRecord = file1.getAbsolutePath() + ".mp4";

            tempPath = strRecord;
            NativeCaller.TransferMessage(uid, "camera_control.cgi?param=26&value=1&loginuse=admin&loginpas="
                    + pwd + "&user=admin&pwd=" + pwd, 1);
            NativeCaller.RecordLocal(uid, strRecord, 1);

        } else {
            //结束
            if (strRecord != null) {
                //通知媒体扫描
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tempPath)));
                // Stopping acts only while strRecord is set, so the repeated stops from
                // changeFullRelease and release do nothing. The file is announced to the media
                // scanner and inserted into MediaStore, and then native recording is stopped and
                // strRecord cleared.
                BaseApplication.getContext().sendBroadcast(intent);

                insertIntoMediaStore(BaseApplication.getContext(), true, new File(tempPath), System.currentTimeMillis());

                NativeCaller.RecordLocal(uid, "", 0);
                strRecord = null;
            }
        }
    }

    /**
     * 将文件插入到系统图库
     */
    public static void insertIntoMediaStore(Context context, boolean isVideo, File file, long dateTaken) {
        // A dateTaken of 0 means now. The row gets the name, dates and file size, orientation only
        // for images, and goes into the video or image table chosen by isVideo. The file is then
        // passed to MediaScannerConnection with a listener that does nothing.
        ContentResolver resolver = context.getContentResolver();

        long now = dateTaken != 0 ? dateTaken : System.currentTimeMillis();

        //We should initialize all parameters
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        if (!isVideo) {
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        }
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

        resolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 媒体库通知系统文件更新
        MediaScannerConnection.scanFile(context, new String[]{
                file.getPath()
        }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    @Override
    public void savePhoto(Bitmap bitmap) {
        // Saves the given bitmap straight away, unlike sendTakePhoto, which waits for the next
        // frame.
        sp.play(1, 1, 1, 1, 0, 1);
        Tools.savePicToSDcard(mContext, uid, bitmap);
    }

    /**
     * Synchronized together with sendSpeak. Starting creates the buffer and player once and clears
     * stale audio every time. Stopping runs whenever the buffer exists.
     */
    @Override
    public synchronized void sendListen(boolean f) {
        // tempIsListen is recorded even when nothing is started, and sendSpeak reads it to choose
        // the talk mode.
        tempIsListen = f;
        if (f) {
            //监听
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            // ClearAll before each start drops audio left over from the previous listening period.
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(uid);
        } else {
            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
                audioPlayer.AudioPlayStop();
                NativeCaller.PPPPStopAudio(uid);
            }
        }

    }

    @Override
    public synchronized void sendSpeak(boolean f, int index) {
        // Shares the monitor with sendListen, so the talk mode chosen from tempIsListen matches
        // the listen state. The recorder is created before the uid check, and its echo setting is
        // fixed at creation.
        tempTakeSpeak = f;

        if (customAudioRecorder == null && f) {
            if (isEcho) {//如果在回音消除列表里面，走回声消除
                customAudioRecorder = new CustomAudioRecorder(this, mContext, true);
            } else {//走声音采集默认
                customAudioRecorder = new CustomAudioRecorder(this, mContext, false);
            }

        }

        if (uid.equals(""))
            return;
        if (customAudioRecorder != null) {

            if (f) {
                customAudioRecorder.StartRecord();
                // With listening on, 1 is passed to PPPPStartTalk2, otherwise 0.
                // setPPPPMsgNotifyData and CallBackGetStatus always pass 0 when they resume
                // talking.
                if (tempIsListen) {//开着监听
                    NativeCaller.PPPPStartTalk2(uid, 1);
                } else {
                    NativeCaller.PPPPStartTalk2(uid, 0);
                }

            } else {
                customAudioRecorder.StopRecord();
                NativeCaller.PPPPStartTalk(uid);
            }
        }
    }

    @Override
    public void changeFullRelease() {
        // Stops recording, listening and talking, releases the recorder and stops all cruising.
        // Unlike release, it keeps the stream, the timer and the executor running.
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);

        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }
        closePanCruise();
    }

    @Override
    public synchronized void sendChangeToOther(int index) {
        // Closes the current stream; the message keeps the old uid. The chosen entry then supplies
        // name, password, user and id in that order, so setUID already sees the new password.
        // setStatus with the saved status reopens the stream when that status is 2. index is a
        // position in allCameraDataList as reported by getOtherCameraList.
        this.closeLiveSteam();

        name = (String) allCameraDataList.get(index).get("camera_name");
        setPwd((String) allCameraDataList.get(index).get("camera_pwd"));
        setCUser((String) allCameraDataList.get(index).get("camera_user"));
        setUID((String) allCameraDataList.get(index).get("cameraid"));

        setStatus((Integer) allCameraDataList.get(index).get("pppp_status"));
    }

    //-----------------------------------左右移动--------------------
    @Override
    public void sendMove2(int controlCommand) {
        NativeCaller.PPPPPTZControl(uid, controlCommand);

    }

    @Override
    public void sendPanVerticalCruise(final boolean f) {

        // Runs the PTZ call on the executor. closePanCruise calls this and the horizontal variant
        // with false during teardown.
        ExecutorService executorService = executor;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (f) {
                    NativeCaller.PPPPPTZControl(uid, 26);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 27);
                }
            }
        });

    }

    @Override
    public void sendPanHorizontalCruise(final boolean f) {

        ExecutorService executorService = executor;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (f) {
                    NativeCaller.PPPPPTZControl(uid, 28);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 29);
                }
            }
        });

    }

    @Override
    public void sendPanUpCruise(final boolean f) {
        // Direction commands come in pairs for setPanZ: up 0/1, down 2/3, left 4/5 and right 6/7.
        // The even value starts the movement and the odd value stops it.
        if (f) {
            Native_CGI.setPanZ(uid, pwd, 0, 0);
        } else {
            //停止
            Native_CGI.setPanZ(uid, pwd, 1, 0);
        }
    }

    @Override
    public void sendPanDownCruise(final boolean f) {
        if (f) {
            Native_CGI.setPanZ(uid, pwd, 2, 0);
        } else {
            //停止
            Native_CGI.setPanZ(uid, pwd, 3, 0);
        }
    }

    @Override
    public void sendPanLeftCruise(final boolean f) {
        if (f) {
            Native_CGI.setPanZ(uid, pwd, 4, 0);
        } else {
            //停止
            Native_CGI.setPanZ(uid, pwd, 5, 0);
        }
    }

    @Override
    public void sendPanRightCruise(final boolean f) {

        if (f) {
            Native_CGI.setPanZ(uid, pwd, 6, 0);
        } else {
            //停止
            Native_CGI.setPanZ(uid, pwd, 7, 0);
        }
    }

    @Override
    public void sendPanRresetCruise(final boolean f) {

        // Each call toggles the tour. The first call starts a resetCruiseRun on the executor and
        // the next asks it to stop. closePanCruise calls this only while a tour runs, so its call
        // always turns the tour off.
        isRresetCruise = !isRresetCruise;
        if (isRresetCruise) {
            mresetCruiseRun = new resetCruiseRun();
            executor.execute(mresetCruiseRun);
        } else {
            if (mresetCruiseRun != null) {
                mresetCruiseRun.closeRun();
            }
        }
    }

    @Override
    public String getPresetBitmapFilePath(int index) {
        // index is 1-based, so slot 1 reads list element 0. A null entry means no image is stored
        // for the slot, which setResetCruise and resetCruiseRun both test.
        return mPresetImDataRepository.getPresetImList(uid).get(index - 1);

    }

    @Override
    public void babyCallInterface(String uid, String content) {
        // Extracts temperature, humidity, power and charge from the reply. charge goes through
        // Integer.valueOf, so non-numeric text throws out of this method.
        String temp = MyStringUtils.spitValue(content, "current_temp=");
        String rh = MyStringUtils.spitValue(content, "current_rh=");
        String power = MyStringUtils.spitValue(content, "current_power=");
        String charge = MyStringUtils.spitValue(content, "current_charge=");
        if (mModelCallBack != null) {
            mModelCallBack.updatebaby(temp, rh, power, Integer.valueOf(charge));
        }
    }

    @Override
    public void lowpowerDevMag(String did, int nState) {

        // Handles low-power state reports for uid by posting handler messages. States 21, 10, 30
        // and 2 repair the link: P2P state -2 posts 102, a stop and restart; -1 posts 101, a
        // start; a connected link whose stream state is 10 posts 1 to start the stream. State 22
        // posts 201 for BMG devices or 202 otherwise; in the push screen this happens only while
        // isRealVideo is true. State -3 is handled only outside the push screen.
        if (did.equals(uid)) {
            LogTools.debug("play", "Lowpower：---callback--- did=" + uid + ", nState=" + nState);
            switch (nState) {
                case 21:
                case 10:
                case 30:
                case 2:
                    if (NativeCaller.GetP2PConnetState(uid) == -2) {
                        Message message = startPPPPLiveHandler.obtainMessage();
                        message.what = 102;
                        message.obj = uid;
                        message.sendToTarget();
                    } else if (NativeCaller.GetP2PConnetState(uid) == -1) {
                        Message message = startPPPPLiveHandler.obtainMessage();
                        message.what = 101;
                        message.obj = uid;
                        message.sendToTarget();
                    } else if (NativeCaller.GetP2PConnetState(uid) == 1
                            && NativeCaller.GetPPPPLivestreamState(uid) == 10) {
                        // 重启视频流
                        Message message = startPPPPLiveHandler.obtainMessage();
                        message.what = 1;
                        message.obj = uid;
                        message.sendToTarget();
                    }

                    break;
                case 22:
                    if (mContext instanceof PushPlayAcitvity) {
                        if (PushPlayAcitvity.isRealVideo) {//如果是实时视频
                            if (LowPowerUtils.isLowPower(uid)) {
                                if (LowPowerUtils.onlyBMG(uid)) {
                                    Message message = startPPPPLiveHandler.obtainMessage();
                                    message.what = 201;
                                    message.obj = uid;
                                    message.sendToTarget();
                                } else {
                                    Message message = startPPPPLiveHandler.obtainMessage();
                                    message.what = 202;
                                    message.obj = uid;
                                    message.sendToTarget();
                                }
                            }
                        }
                    } else {
                        if (LowPowerUtils.isLowPower(uid)) {
                            // 配置需要保持长连接  共两个机制  BMG BMW
                            if (LowPowerUtils.onlyBMG(uid)) {
                                Message message = startPPPPLiveHandler.obtainMessage();
                                message.what = 201;
                                message.obj = uid;
                                message.sendToTarget();
                            } else {
                                Message message = startPPPPLiveHandler.obtainMessage();
                                message.what = 202;
                                message.obj = uid;
                                message.sendToTarget();
                            }
                        }
                    }
                    break;
                case -3:
                    if (!(mContext instanceof PushPlayAcitvity)) {
                        Message message1 = startPPPPLiveHandler.obtainMessage();
                        message1.what = 1001;
                        message1.obj = uid;
                        message1.sendToTarget();

                        // 1001 is only queued at this point, so this read may come before the
                        // wake-up runs. A negative state posts 210 to restart P2P, and a connected
                        // link with an idle stream posts 1.
                        int p2pResult = NativeCaller.GetP2PConnetState(uid);
                        if (p2pResult < 0) {
                            // 需要去主动检测p2p状态，或者直接重写p2p
                            Message message = startPPPPLiveHandler.obtainMessage();
                            message.what = 210;
                            message.obj = uid;
                            message.sendToTarget();
                        } else if (p2pResult == 1 && NativeCaller.GetPPPPLivestreamState(uid) == 10) {
                            Message message = startPPPPLiveHandler.obtainMessage();
                            message.what = 1;
                            message.obj = uid;
                            message.sendToTarget();
                        }
                    }
                    break;
                // Any other state outside the push screen starts P2P again when the state is -1 or
                // -2, and posts 201 or 202 for low-power devices.
                default:
                    //详情页,需要重连p2p,检测长连接状态
                    if (!(mContext instanceof PushPlayAcitvity)) {
                        if (NativeCaller.GetP2PConnetState(uid) == -1 || NativeCaller.GetP2PConnetState(uid) == -2) {
                            LogTools.debug("play", "p2p：start uid=" + uid);
                            startPPPPModel();
                        }
                        if (LowPowerUtils.isLowPower(uid)) {
                            // 配置需要保持长连接  共两个机制  BMG BMW
                            if (LowPowerUtils.onlyBMG(uid)) {
                                Message message = startPPPPLiveHandler.obtainMessage();
                                message.what = 201;
                                message.obj = uid;
                                message.sendToTarget();
                            } else {
                                Message message = startPPPPLiveHandler.obtainMessage();
                                message.what = 202;
                                message.obj = uid;
                                message.sendToTarget();
                            }
                        }
                    }
                    break;
            }
        }


    }

    /**
     * Starts P2P with the current uid and pwd fields. Handler cases 101, 102 and 210 call this
     * with the values at the time they run, not a uid carried by the message.
     */
    private void startPPPPModel() {
        if (uid == null) {
            return;
        }
        DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
    }

    @Override
    public void LowPwerCallBack(String did, String type, String cmd, String content) {
        // Parses CGI replies for uid. o10_light and o10_siren send "1" for on. 2109 with cmd 2
        // carries three digits for light, siren and red, where any digit other than "0" means on;
        // for example "101" means light on, siren off, red on. 2127 with cmd 1 has a human flag
        // followed by a track flag. Content shorter than expected throws and is caught below.
        LogTools.debug("play", "cgi callback：did=" + did + ", uid=" + uid + ", command=" + type + ", cmd=" + cmd + ", content=" + content);
        try {
            if (did.equals(uid) && mModelCallBack != null) {
                if (type.equals("o10_light")) {//开关
                    mModelCallBack.updateLightState(content.equals("1"));
                } else if (type.equals("o10_siren")) {//蜂鸣器
                    mModelCallBack.updateSirenState(content.equals("1"));
                } else if (type.equals("2109") && cmd.equals("2")) {//灯光
                    String light_string = content.toString().substring(0, 1);
                    String siren_string = content.toString().substring(1, 2);
                    String red_string = content.toString().substring(2, 3);
                    mModelCallBack.updateLightState(!light_string.equals("0"));
                    mModelCallBack.updateSirenState(!siren_string.equals("0"));
                    mModelCallBack.updateRedState(!red_string.equals("0"));
                } else if (type.equals("batteryRate")) {
                    //电量在setPowerInterface中处理
                } else if (type.equals("2127")) {
                    //人形检测
                    try {
                        if (cmd.equals("1")) {//2127  command=1
                            String h = content.substring(0, 1);
                            boolean isHuman = false;
                            if (h != null && h.equals("1")) {
                                isHuman = true;
                            }
                            // The rest after the first character is the track flag. With content
                            // "1" it is empty and counts as off, while "11" gives human and track
                            // both on.
                            String k = content.substring(1);
                            boolean isTrack = false;
                            if (k != null && k.equals("1")) {
                                isTrack = true;
                            }
                            mModelCallBack.cameraHumanStatus(isHuman, isTrack);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equals("2138")) {
                    if (LowPowerUtils.onlyBMG(uid)) {
                        if (LocalCameraData.getMobileCamera(uid) != null) {
                            mModelCallBack.update4GStatus(cmd, content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        // Message types 0 and 7 carry the P2P status in param. On status 2 the stream is started
        // if idle (state 10), listening and talking resume from the saved flags, and matching list
        // entries store the new status. Status 8 or -2 reports a wrong password afterwards.
        if (did.equals(uid)) {
            LogTools.debug("play", "p2p：---msg--- did=" + did + ", msgType=" + msgType + ", param=" + param);

            if (msgType == 0 || msgType == 7) {
                status = param;
                if (mModelCallBack != null) {
                    mModelCallBack.setP2pStatus(param);
                }

                if (status == 2) {

                    // 在线时重新启动视频流和语音
                    if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
                        openLiveStream();
                    }

                    if (tempIsListen)
                        //设置监听
                        NativeCaller.PPPPStartAudio(uid);
                    if (tempTakeSpeak)
                        NativeCaller.PPPPStartTalk2(uid, 0);
                }

                if (status == 2) {
                    //更新列表中的状态
                    for (int index = 0; index < allCameraDataList.size(); index++) {
                        Map<String, Object> m1 = allCameraDataList.get(index);
                        String cameraid = (String) m1.get("cameraid");
                        if (uid.equals(cameraid)) {
                            allCameraDataList.get(index).put("pppp_status", status);
                        }
                    }
                }

            }
        }


        if (did.equals(uid) && (msgType == 0 || msgType == 7) && (param == 8 || param == -2)) {
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }

    }

    @Override
    public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int extra5, int count, int extra7) {
        // count is added to currentFlow before the uid filter, so every device's traffic counts
        // toward the session total. sunVideoSpeed sums only frames for uid.
        currentFlow = currentFlow + count;
        if (!did.equals(this.uid)) {
            return;
        }
        // The first frame for uid marks the stream as opened and calls getMultiStreamValue, which
        // reports the quality choice to the UI.
        if (isfristCamera) {
            isfristCamera = false;
            isOpening = true;
            //在首次获取视频数据后，立马设置码流
            getMultiStreamValue();


        }
        sunVideoSpeed = sunVideoSpeed + count;

        if (mModelCallBack != null) {
            mModelCallBack.videoData(videobuf, h264Data, len, width, height);
        }

        // needPhoto is cleared before the work is queued, so one request produces one bitmap. The
        // frame is converted on the executor. If the callback is still set, needTakePhoto saves a
        // snapshot, and needSavePreserPhoto stores the image for savePresetPhotoIndex locally and
        // remotely before the index goes back to -1.
        if (needPhoto) {
            needPhoto = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = createVideoImg(videobuf, h264Data, width, height, len);
                    //通知
                    if (mModelCallBack != null) {
                        if (needTakePhoto) {
                            mModelCallBack.savePhtoSucess();
                            Tools.savePicToSDcard(mContext, uid, bitmap);
                            needTakePhoto = false;
                        }

                        if (needSavePreserPhoto) {

                            String presetImPath = mPresetImDataRepository.saveLocalPresetIm(uid, savePresetPhotoIndex, bitmap);
                            mModelCallBack.savePresetPhtoSucess();

                            mPresetImDataRepository.saveRemotePresetIm(uid, savePresetPhotoIndex, presetImPath);
                            savePresetPhotoIndex = -1;
                            needSavePreserPhoto = false;
                        }


                    }
                }
            });
        }

        // saveUidImg holds the id of the last thumbnail written. The first frame after a different
        // device starts sending writes a new thumbnail on a fresh thread.
        if (!saveUidImg.equals(did)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap;
                    if (h264Data >= 1 && width > 0 && height > 0) {
                        bitmap = createVideoImg(videobuf, h264Data, width, height, len);
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
                    }
                    Tools.saveFirstVideoPicToSDcard(uid, bitmap);
                }
            }.start();
            saveUidImg = did;
        }
    }

    @Override
    public void CallPresetBackMessages(String did, String content, int s) {
        // Only message 24761 for uid is handled. presetid is 1-based and is reported 0-based, so
        // presetid=3 becomes watch position 2.
        if (s == 24761 && mModelCallBack != null && did.equals(uid)) {
            String presetid = MyStringUtils.spitValue(content, "presetid=");
            mModelCallBack.updateC46sWatchPosition(Integer.valueOf(presetid) - 1);
        }
    }

    @Override
    public void setCallBackTransCMDString(String did, String content) {

        if (mModelCallBack == null || !did.equals(uid)) {
            return;
        }

        //执行一键的cmd指令,
        /**
         * 1。隐私
         * 2。激光
         */

        String cmd = MyStringUtils.spitValue(content, "cmd=");
        String commend = MyStringUtils.spitValue(content, "command=");
        // cmd 2013 command 2 carries privacyflag, which is both reported and saved. cmd 2120
        // command 1 carries InfraredLaser for the laser state. All other commands are ignored.
        if (cmd.equals("2013") && commend.equals("2")) {
            //更新隐私状态，并且需要作一次保存
            isPrivacy = MyStringUtils.spitValue(content, "privacyflag=").equals("1");
            mModelCallBack.updateC46s(isPrivacy);
            MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
        } else if (cmd.equals("2120") && commend.equals("1")) {
            String flag = MyStringUtils.spitValue(content, "InfraredLaser=");
            mModelCallBack.updateLaserState(flag.equals("1"));
        }
    }

    @Override
    public void remoteRequsetFail(String uid, String info) {
        //强制下线
        if (mModelCallBack != null) {
            mModelCallBack.forceLoginOut(uid, info);
        }
    }

    @Override
    public void downLoadCompelete() {

        // Reported to the UI the same way as a freshly saved preset image.
        if (mModelCallBack != null) {
            mModelCallBack.savePresetPhtoSucess();
        }
    }

    @Override
    public void setResetCruise(final int index) {


        /**
         * 没有预置位图片时设置预置位并截图，否则调用预置位
         */
        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (getPresetBitmapFilePath(index) == null) {
                    savePresetPhotoIndex = index;
                    needPhoto = true;
                    needSavePreserPhoto = true;
                    int command = (index - 1) * 2 + 30;
                    NativeCaller.PPPPPTZControl(uid, command);
                } else {
                    int command = (index - 1) * 2 + 31;
                    NativeCaller.PPPPPTZControl(uid, command);
                }

                Native_CGI.getDBDevicePower(uid, pwd);
            }
        });

    }

    @Override
    public void deletePresetCruise(int index) {
        // Removes the stored image, then sends 62 plus the zero-based slot, so slot 1 sends 62 and
        // slot 5 sends 66. The UI gets the same preset-saved report as after a snapshot.
        mPresetImDataRepository.deletePresetIm(uid, index);

        //回调
        if (mModelCallBack != null) {
            mModelCallBack.savePresetPhtoSucess();
        }
        int command = index - 1 + 62;
        NativeCaller.PPPPPTZControl(uid, command);

        Native_CGI.getDBDevicePower(uid, pwd);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    @Override
    public void sendC34Cmd(int s, int i) {

        // Only s values 16 to 20 do anything. 16, 19 and 20 go to PPPPPTZControl, while 17 and 18
        // go to PPPPCameraControl with i as the value.
        if (s == 19 || s == 20) {
            NativeCaller.PPPPPTZControl(uid, s);
        }
        if (s == 16) {
            NativeCaller.PPPPPTZControl(uid, 16);
        }
        if (s == 18 || s == 17) {//状态
            NativeCaller.PPPPCameraControl(uid, s, i);
        }
    }

    @Override
    public void zoomMultiple(int multiple) {
        // Saves the level under uid in the per-user zoom preferences that getZoomMultiple reads
        // back, then sends the same number as a setPanZ command.
        String shareString = userId + "_zoomMultiple";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(uid, String.valueOf(multiple)).commit();
        Native_CGI.setPanZ(uid, pwd, multiple, 0);
    }

    @Override
    public void sendMultiple(final int cmd) {
        // Sends command 84 with cmd through setPanMul. Two get_status.cgi requests are then
        // scheduled 2 and 3 seconds later; each is posted on the main thread and its network call
        // runs on the common pool.
        Native_CGI.setPanMul(uid, pwd, 84, cmd);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("play", "LiveStream：open live stream get_status.cgi uid=" + uid);
                        LogTools.debug("刻度测试  发送指令", " cmd=" + cmd);
                        NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd="
                                + pwd, 1);
                    }
                });
            }
        }, 2000);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("play", "LiveStream：open live stream get_status.cgi uid=" + uid);
                        LogTools.debug("刻度测试  发送指令", " cmd=" + cmd);
                        NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd="
                                + pwd, 1);
                    }
                });
            }
        }, 3000);

    }

    /**
     * Reports the saved zoom level, or -1 when none was saved. The stored text must be an integer,
     * as zoomMultiple writes it, or Integer.valueOf throws.
     */
    public void getZoomMultiple() {
        String shareString = userId + "_zoomMultiple";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);

        int multiple = Integer.valueOf(sharedPreferences.getString(uid, "-1"));

        if (mModelCallBack != null) {
            mModelCallBack.updateZoomMultiple(multiple);
        }
    }

    @Override
    public void initOtherList() {
        initOtherCameraList();
    }

    @Override
    public void forceOpenLiveStream() {
        // Starts the stream directly with the computed stream value. It skips the status,
        // weak-password and stream-state checks that openLiveStream and handler case 1 make, and
        // leaves pixel-shift devices alone.
        String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
        if (pixelShift == null || !pixelShift.equals("1")) {
            int streamValue = getMultiStreamValue();
            LogTools.debug("play", "LiveStream：force open ######StartPPPPLivestream###### uid=" + uid + ", streamValue=" + streamValue);
            NativeCaller.StartPPPPLivestream(uid, 10, streamValue);
        }
    }

    @Override
    public void sendLight(boolean f) {
        Native_CGI.setLightState(uid, pwd, f);
    }

    @Override
    public void sendSiren(boolean f) {
        Native_CGI.setSireState(uid, pwd, f);
    }

    @Override
    public void sendRed(boolean f) {
        LogTools.debug("play", "cgi set：red f=" + f);
        Native_CGI.setRedState(uid, pwd, f);
    }

    @Override
    public void sendPrivacyPosition(boolean f) {
        // Each call flips the cached isPrivacy and sends the new value. The UI update and the
        // saved flag happen only while a callback is set.
        isPrivacy = !isPrivacy;//取反
        Native_CGI.setPrivacy(uid, pwd, isPrivacy);
        if (mModelCallBack != null) {
            mModelCallBack.updateC46s(isPrivacy);
            //保存
            MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
        }
    }

    @Override
    public void setC46sWatchPosition(int watchPosition) {

        Native_CGI.setC64WatchPosition(uid, pwd, watchPosition);
        Native_CGI.getDBDevicePower(uid, pwd);

    }

    @Override
    public void setLaserState(boolean f) {


        Native_CGI.setLaserState(uid, pwd, f);
    }

    @Override
    public void getLaserState() {
        // Queries only when camera_havelaser is known, the same condition setUID uses.
        String havelaser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
        if (!havelaser.equals("") && !havelaser.equals("-1")) {
            Native_CGI.getLaserState(uid, pwd);
        }
    }

    @Override
    public void backRoute(TakeRouteView.CHOICE_TYPE choice_type) {
        // PTZ command 1 is always sent first. Then cycle, updown and poly send setPanZ 80, 79 and
        // 78; any other type sends nothing more.
        NativeCaller.PPPPPTZControl(uid, 1);
        if (choice_type == TakeRouteView.CHOICE_TYPE.cycle) {//巡航
            Native_CGI.setPanZ(uid, pwd, 80, 0);
        } else if (choice_type == TakeRouteView.CHOICE_TYPE.updown) {//定高巡航
            Native_CGI.setPanZ(uid, pwd, 79, 0);
        } else if (choice_type == TakeRouteView.CHOICE_TYPE.poly) {
            Native_CGI.setPanZ(uid, pwd, 78, 0);
        }
    }

    @Override
    public void setAudioData(byte[] buf, int length) {
        // Frames are queued only while CameraPlayActivity.canPlaySound is true, each with a header
        // holding its length and the fixed start code. Before sendListen(true) has created
        // AudioBuffer, the add fails inside the try and the frame is dropped.
        if (CameraPlayActivity.canPlaySound) {
            try {
                final CustomBufferHead head = new CustomBufferHead();
                final CustomBufferData data2 = new CustomBufferData();

                head.length = length;
                head.startcode = audio_buffer_start_code;
                data2.head = head;
                data2.data = buf;

                AudioBuffer.addData(data2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeOldCameraPlayDao() {
        //老的dao关闭
        if (mModelCallBack != null) {
            mModelCallBack.pushResetView();
        }
    }

    @Override
    public void AudioRecordData(byte[] buf, int len) {
        // Receives buffers captured by the recorder this model created with itself as the result
        // listener, and sends them to uid unchanged.
        NativeCaller.PPPPTalkAudioData(uid, buf, len);//发送对讲音频
    }

    //------------释放关闭--------------

    @Override
    public void release() {
        // Teardown runs in this order: laser and saved listen state first; then the timer,
        // recording, audio, cruises and baby polling; then pending handler messages are cleared
        // and the callback is nulled. Only after that is the final stop (message 3) posted, so the
        // clear cannot remove it.
        if (isLaser && !isMsg) {
            setLaserState(false);
        }
        // 1 is saved when listening was on. initOtherCameraList reads it back and calls
        // initStutsView(1).
        if (tempIsListen) {
            saveTalkOrListener(1);
        } else {
            saveTalkOrListener(0);
        }
        if (speedTimer != null) {
            speedTimer.cancel();
        }

        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);

        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }
        closePanCruise();
        sendBabyCMD(false);

        //清除所有msg
        startPPPPLiveHandler.removeCallbacksAndMessages(null);

        setICameraPlayModelCallBack(null);
        // Posted only when this model received video and its uid still equals the shared
        // synchronPlayinguid.
        if (isOpening && uid.equals(synchronPlayinguid)) {
            Message message1 = startPPPPLiveHandler.obtainMessage();
            message1.what = 3;
            message1.obj = uid;
            message1.sendToTarget();
            isOpening = false;
        }
        // shutdownNow interrupts running executor tasks, which were already told to stop above,
        // and makes later initOtherCameraList calls do nothing.
        executor.shutdownNow();
        //流量统计
        float flow = (float) (currentFlow / 1024.0 / 1024.0);
        //更新sharedPreference
        if (netType == 1) {
            // Example: 15,728,640 bytes give 15.0 MB, which is added to both the total and the
            // monthly value for the network kind chosen at construction.
            SharedFlowData.setSharedPreferencewifiFlowData(countFlow + flow, mContext);
            SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + flow, mContext);

        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow + flow, mContext);
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + flow, mContext);
        }

        // A low-power device in a live push view gets one more keep-active call with 10 before it
        // is left to sleep.
        if (LowPowerUtils.isLowPower(uid)) {
            LogTools.debug("lowper", "开始进入休眠倒计60s");
            if (PushPlayAcitvity.isRealVideo) {
                if (LowPowerUtils.onlyBMG(uid)) {
                    NativeCaller.FlowKeepDeviceActive(uid, 10);
                } else {
                    NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);
                }
            }
        }
    }
    //摄像头速率

    class MKSpeedTimerTask extends TimerTask {

        @Override
        public void run() {
            // sunVideoSpeed holds the bytes of uid's frames since the last run. Dividing by 1024
            // and by the 5 s period gives KB/s; for example 2,560,000 bytes give 500, formatted as
            // "500". Values of 1 or less are not reported. The sum is reset on every run, on the
            // Timer thread.
            double speed = sunVideoSpeed / 1024 / 5;
            DecimalFormat df = new DecimalFormat("0.##");
            String currentSpeed = df.format(speed);

            if (mModelCallBack != null && speed > 1) {
                mModelCallBack.videoSpeed(currentSpeed);
            }
            sunVideoSpeed = 0;
        }
    }


    /**
     * Firmware version stored per uid in the system_firm preferences, or "0" when none was ever
     * stored. Every SystemVer check in this class takes this string.
     */
    protected String getSystemVer(String uid) {
        //版本号
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);

        return sharedPreferences.getString(uid, "0");
    }


    /**
     * 将视频帧转换为图片
     */
    private Bitmap createVideoImg(byte[] videobuf, int h264Data, int width, int height, int len) {
        Bitmap mBitmap;
        // Raw decoded frames, meaning h264Data of at least 1 and a positive size, are converted to
        // RGB565 by PPPManager and copied into a bitmap of that size. Anything else is decoded as
        // an encoded image, and decodeByteArray gives null when it cannot decode.
        if (h264Data >= 1 && width > 0 && height > 0) {
            PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
            videoFrame.videoBuffer = videobuf;
            videoFrame.width = width;
            videoFrame.height = height;
            videoFrame.h264Data = h264Data;
            ByteBuffer byteBuffer = PPPManager.shareInstance().getRgb565(videoFrame);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            mBitmap.copyPixelsFromBuffer(byteBuffer);
        } else {
            mBitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
        }

        return mBitmap;
    }

    /**
     * 加载可切换的其他相机列表
     */
    private void initOtherCameraList() {
        // Does nothing once release has shut the executor down. On the executor it restores the
        // saved listen state and rebuilds allCameraDataList, leaving out statuses 3, 4, 5, 6, 7
        // and 20. It reports the list with the position of uid, or 0 when uid is absent. Example:
        // with items in statuses 2, 5, 2 and uid third, the list has two entries and the index is
        // 1.
        if (!executor.isShutdown()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 记录是否保存过一次监听与说
                    if (getTalkOrListener() == 1) {
                        if (mModelCallBack != null) {
                            mModelCallBack.initStutsView(1);
                        }
                    }

                    allCameraDataList.clear();
                    int index = 0;
                    if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {

                        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                            Map<String, Object> m1 = LocalCameraData.listItems.get(i);
                            int pppp_status = (int) m1.get("pppp_status");

                            /**
                             * 这些状态下暂时不进入列表
                             */
                            if (pppp_status != 4 && pppp_status != 3 && pppp_status != 7 && pppp_status != 5 && pppp_status != 6 && pppp_status != 20) {
                                allCameraDataList.add(m1);

                                String cameraid = (String) m1.get("cameraid");
                                if (cameraid.equals(uid)) {//拿到位置
                                    index = allCameraDataList.size() - 1;
                                }

                            }
                        }
                    }
                    if (index < 0) {
                        index = 0;
                    }

                    if (mModelCallBack != null) {
                        mModelCallBack.getOtherCameraList(allCameraDataList, index);
                    }
                }
            });
        }
    }


    /**
     * Stored in a preferences file named after uid, under the uid key. getTalkOrListener returns 0
     * when nothing was saved.
     */
    private void saveTalkOrListener(int i) {
        String shareString = uid + "TalkOrListener";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(uid, i).commit();
    }

    private int getTalkOrListener() {
        String shareString = uid + "TalkOrListener";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(uid, 0);
    }

    /**
     * Returns 1 for Wi-Fi and 2 or 3 for mobile, depending on the network's extra info. It returns
     * -1 when there is no active network, a mobile network has no extra info, or the type is
     * neither of these. Only the value 1 changes which flow totals are used.
     */
    public int getAPNType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        int netType = -1;
        if (activeNetworkInfo == null) {
            return -1;
        }
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            if (activeNetworkInfo.getExtraInfo() == null) {
                return -1;
            }
            netType = activeNetworkInfo.getExtraInfo().toLowerCase().equals("cmnet") ? 3 : 2;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    @Override
    public void CallBackGetStatus(String did, String content, int s) {
        // Handles status replies for uid once spitValueError accepts the content. It caches pixel,
        // support_pixel_shift and oem_id. While online, a pixel-shift device then gets message 1
        // to start its stream and resumes listen and talk. This completes the path openLiveStream
        // begins for such devices.
        if (!did.equals(uid))
            return;
        if (!MyStringUtils.spitValueError(content)) {
            return;
        }


        String pixel = MyStringUtils.spitValue(content, "pixel");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);


        //camera_pixel_shift  0 1
        String cps = MyStringUtils.spitValue(content, "support_pixel_shift");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", cps);


        String val = MyStringUtils.spitValue(content, "oem_id=");
        // A quoted oem_id loses its first and last characters, so the quoted value "ABC" is stored
        // as ABC.
        if (val.length() > 0 && val.startsWith("\"")) {
            val = val.substring(1, val.length() - 1);
        }
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did,
                "camera_oemid", val);
        LogTools.debug("play", "cgi callback：get status status=" + status + ", pixelShift=" + cps + ", pixelVideo=" + pixel);

        if (status == 2) {
            String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
            if (pixelShift != null && pixelShift.equals("1")) {
                // 重启视频流
                Message message = startPPPPLiveHandler.obtainMessage();
                message.what = 1;
                message.obj = uid;
                message.sendToTarget();

                if (tempIsListen)
                    //设置监听
                    NativeCaller.PPPPStartAudio(uid);
                if (tempTakeSpeak)
                    NativeCaller.PPPPStartTalk2(uid, 0);
            }
        }
    }

    /**
     * Runs on the executor. It opens the database and collects infrared devices with their stored
     * type, then ZigBee rows whose mark starts with 80, 71 or 42, typed as bulb, socket or
     * environment. Other marks are skipped, and both cursors are closed before the list is
     * reported.
     */
    protected void getRziDeviceData(final String uid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RziInfraredDevice> mRziInfraredDevices = new ArrayList<RziInfraredDevice>();
                databaseUtils.open();
                Cursor cursor = databaseUtils.findRZIDev(uid);
                while (cursor.moveToNext()) {
                    RziInfraredDevice mRziInfraredDevice = new RziInfraredDevice();
                    mRziInfraredDevice.mac = cursor.getString(cursor.getColumnIndex("mac"));
                    mRziInfraredDevice.name = cursor.getString(cursor.getColumnIndex("name"));
                    mRziInfraredDevice.type = cursor.getString(cursor.getColumnIndex("type"));
                    mRziInfraredDevices.add(mRziInfraredDevice);
                }

                Cursor queryZigBeecursor = databaseUtils.
                        findRZIZIGBEEDev(uid);
                while (queryZigBeecursor.moveToNext()) {
                    String mark = queryZigBeecursor.getString(queryZigBeecursor.getColumnIndex("mark"));
                    if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
                        RziInfraredDevice mRziInfraredDevice = new RziInfraredDevice();
                        mRziInfraredDevice.mac = queryZigBeecursor.getString(queryZigBeecursor.getColumnIndex("mac"));
                        mRziInfraredDevice.name = queryZigBeecursor.getString(queryZigBeecursor.getColumnIndex("name"));
                        if (mark.startsWith("80")) {
                            mRziInfraredDevice.type = "Zigbee_Bulb";
                        } else if (mark.startsWith("71")) {
                            mRziInfraredDevice.type = "Zigbee_Socket";
                        } else if (mark.startsWith("42")) {
                            mRziInfraredDevice.type = "Zigbee_Environment";
                        }
                        mRziInfraredDevices.add(mRziInfraredDevice);
                    }
                }
                queryZigBeecursor.close();
                cursor.close();
                if (mModelCallBack != null) {
                    mModelCallBack.updateRziDev(mRziInfraredDevices);
                }
            }
        });

    }

    @Override
    public void AudioNoData() {

    }


    @Override
    public void callBackH264Data(String s, byte[] buf, int len, int type, int nW, int nH, int nNo, int nFrm) {

    }

    @Override
    public void CallBack_DatetimeParams(String did, int now, int timeZone, int ntpEnable, String ntpServer) {

    }

    @Override
    public void setCameraParamNotify(String s, int nResolution, int nBright, int nContrast, int nMode,
                                     int nFlip, int nFrequence, int nWhiteBalance, int flag) {
    }

    @Override
    public void callBack_RecordSchParams(String s, int timerecord, int autozone, int soundalarm) {

    }

    @Override
    public void tfCardRecord(String s, float v, int i) {

    }

    @Override
    public void tfCardPlay(String did, byte[] data, int type, int len, int width, int height, int timestamp, float pos, float cachePos) {

    }

    //定时获取婴儿机参数

    class GetBabyThread implements Runnable {

        //开关
        private boolean isRun = true;

        @Override
        public void run() {
            // Polls getC7881Param every 10 s until closeRun. An interrupt from shutdownNow only
            // cuts a sleep short, so the loop ends through isRun.
            while (isRun) {
                Native_CGI.getC7881Param(uid, pwd);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * Stops vertical and horizontal cruising. The preset tour is toggled off only if one is
     * running.
     */
    private void closePanCruise() {
        sendPanVerticalCruise(false);
        sendPanHorizontalCruise(false);
        if (isRresetCruise) {
            sendPanRresetCruise(false);
        }
    }

    /**
     * @param b 婴儿专用
     */
    protected void sendBabyCMD(boolean b) {
        // true starts a new poll on the executor on each call. false asks the last poll started to
        // stop.
        if (b) {
            mGetBabyThread = new GetBabyThread();
            executor.execute(mGetBabyThread);
        } else {
            if (null != mGetBabyThread) {
                mGetBabyThread.closeRun();
            }
        }
    }

    //连接状态回调
    protected Handler startPPPPLiveHandler = new Handler() {
        // The handler is created when the model is constructed, so it uses that thread's Looper,
        // and stream starts, stops and P2P restarts run there in posting order. Cases 0, 1 and 3
        // use the uid in msg.obj; 101, 102, 1001 and 210 use the current uid field.
        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    //关闭视频流
                    LogTools.debug("play", "LiveStream：startPPPPHandle 0 uid=" + did + ", ######StopPPPPLivestream######");
                    NativeCaller.StopPPPPLivestream(did);
                    break;
                case 1:
                    // Starts only when GetPPPPLivestreamState reports 10. The stream value comes
                    // from getMultiStreamValue, which also updates the quality display.
                    LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid=" + did + ", GetPPPPLivestreamState=" + NativeCaller.GetPPPPLivestreamState(did));
                    // 重启视频流
                    if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
                        int value = getMultiStreamValue();
                        LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid=" + did + ", ######StartPPPPLivestream######streamValue=" + value);
                        NativeCaller.StartPPPPLivestream(did, 10, value);
                    }
                    break;
                case 3:
                    LogTools.debug("play", "LiveStream：startPPPPHandle 3 uid=" + did + ", ######StopPPPPLivestream######");
                    NativeCaller.StopPPPPLivestream(did);
                    break;
                case 101:
                    LogTools.debug("play", "p2p：startPPPPHandle 101 start uid=" + uid);
                    startPPPPModel();
                    break;
                case 102:
                    LogTools.debug("play", "p2p：startPPPPHandle 102 restart uid=" + uid);
                    DualauthenticationUtils.stopPPPPAuto(uid);
                    startPPPPModel();
                    break;
                case 1001:
                    // Only low-power devices are re-initialised, woken and kept active for 30. BMG
                    // and the other devices use different native calls in different orders.
                    if (LowPowerUtils.isLowPower(uid)){
                        if (LowPowerUtils.onlyBMG(uid)) {
                            //需要重启摄像头时候,发送
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
                            NativeCaller.FlowInitDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
                            NativeCaller.FlowAwakenDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowKeepDeviceActive--- did=" + uid + ", time=30");
                            NativeCaller.FlowKeepDeviceActive(uid, 30);
                        } else {
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerInitDevice--- did=" + uid);
                            NativeCaller.MagLowpowerInitDevice(uid);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
                            NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                            LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerAwakenDevice--- did=" + uid);
                            NativeCaller.MagLowpowerAwakenDevice(uid);
                        }
                    }

                    break;
                case 210:
                    //重写连接状态
                    LogTools.debug("play", "p2p：startPPPPHandle 210 restart uid=" + uid);
                    // Stops P2P through stopP2pForPlay and starts it again. Execution then falls
                    // into default, which only breaks.
                    DualauthenticationUtils.stopP2pForPlay(uid);
                    startPPPPModel();
                default:
                    break;
            }
        }
    };


    /**
     * 设置多码流
     */
    @Override
    public void setMultiStreamValue(int i) {
        //保存
        String shareString = userId + "_Device_MultiStream";
        // Saves the choice as a decimal string under uid in the per-user stream preferences that
        // getMultiStreamValue reads, then sends it to the camera as camera control 16.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(uid, String.valueOf(i)).commit();
        NativeCaller.PPPPCameraControl(uid, 16, i);
    }

    @Override
    public int getMultiStreamValue() {
        // Starts from the saved choice, default -1. 265 firmware on a phone with memory of at
        // least 2.8 and API 23 keeps a saved value; with none saved it uses 100 for pixel-shift
        // devices at pixel 300 and 1 otherwise. On weaker phones 265 firmware always gets 2. Other
        // firmware gets 2 when nothing is saved. The adjustments below then map the value per
        // device.
        String shareString = userId + "_Device_MultiStream";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(shareString, Context.MODE_PRIVATE);

        int streamValue = Integer.valueOf(sharedPreferences.getString(uid, "-1"));

        if (SystemVer.support265(uid, getSystemVer(uid))) {
            double totalMemory = Tools.getPhoneTotalMemory();
            if (totalMemory >= 2.8 && Integer.parseInt(Build.VERSION.SDK) >= 23) {
                if (streamValue == -1) {//未查询
                    String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
                    if (pixelShift != null && pixelShift.equals("1")) {
                        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
                        if (pixel != null && pixel.equals("300")) {
                            streamValue = 100;
                        } else {
                            streamValue = 1;
                        }
                    } else {
                        streamValue = 1;
                    }
                }
            } else {
                streamValue = 2;
            }
        } else {
            if (streamValue == -1) {//未查询
                streamValue = 2;
            }
        }

        boolean isSuper = false;
        boolean pixelCurrent = false;

        String oemid = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_oemid");
        String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
        // Example: a pixel-shift ACEL device at pixel 300 with a saved 1 becomes 100 here and
        // stays 100 below, while the same device with another oemid becomes 2 below.
        if (oemid != null && oemid.toUpperCase().equals("ACEL") && pixelShift != null && pixelShift.equals("1")) {//ACEL device
            if (pixel != null && pixel.equals("300")) {
                if (streamValue == 1) {
                    streamValue = 100;
                }
            } else {
                if (streamValue == 1) {
                    streamValue = 2;
                }
            }
        }
        // isSuper is true for every pixel-shift device, and pixelCurrent only at pixel 300. At
        // pixel 300 a 1 becomes 2; on every other device a 100 becomes 2.
        if (pixelShift != null && pixelShift.equals("1")) {
            if (pixel != null) {
                if (pixel.equals("300")) {
                    isSuper = true;
                    pixelCurrent = true;
                    if (streamValue == 1) {
                        streamValue = 2;
                    }
                } else {
                    isSuper = true;
                    pixelCurrent = false;
                    if (streamValue == 100) {
                        streamValue = 2;
                    }
                }
            } else {
                isSuper = true;
                pixelCurrent = false;
                if (streamValue == 100) {
                    streamValue = 2;
                }
            }
        } else {
            isSuper = false;
            pixelCurrent = false;
            if (streamValue == 100) {
                streamValue = 2;
            }
        }
        LogTools.debug("play", "Livestream：getMultiStreamValue isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", return q=" + streamValue + ", oemid=" + oemid);
        if (mModelCallBack != null) {
            mModelCallBack.updateQlity(isSuper, pixelCurrent, streamValue, oemid);
        }
        return streamValue;
    }


    /**
     * Visits preset slots 1 to 5 once, skipping slots without an image and pausing 5 s after each
     * call command, then clears isRresetCruise. Example: images at slots 2 and 4 send 33 and then
     * 37. closeRun ends the loop at the next check.
     */
    class resetCruiseRun implements Runnable {
        //开关
        private boolean isRun = true;
        private int index = 1;

        @Override
        public void run() {
            while (isRun) {
                if (getPresetBitmapFilePath(index) == null) {
                    index++;
                } else {
                    int command = (index - 1) * 2 + 31;//按照顺序走
                    NativeCaller.PPPPPTZControl(uid, command);
                    index++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (index > 5) {
                    isRun = false;
                    isRresetCruise = false;
                }
            }
        }

        public void closeRun() {
            isRun = false;
        }
    }
}
