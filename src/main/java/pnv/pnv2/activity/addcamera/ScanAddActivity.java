/*
 * Runs a QR-code scanning screen that adds devices and redeems codes for the signed-in account.
 * The camera preview feeds a ZXing-based decode handler, and every decoded or album-picked text
 * goes through handleResultString, which sorts it by content and then either opens a follow-up
 * screen or starts a reachability check. For camera IDs, one in-memory map holds the scanned
 * device's ID, password, type, online status and dual status. cameraStartP2P starts the check,
 * msgCallBack replies update that map, and showCameraMap opens BindCameraScanDialog, whose
 * callback leads to cameraBind or cameraBind4G. Bind results reach the UI through runOnUiThread,
 * and most flows end in goIndex, which closes or restarts the screen. The screen also redeems
 * coupons through two chained HTTP posts, toggles the torch with a light-sensor hint, and beeps
 * and vibrates on each live decode.
 */
package pnv.pnv2.activity.addcamera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.common.CSM;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.dialog.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CommonActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.decoding.RGBLuminanceSource;
import com.mining.app.zxing.view.ViewfinderView;

import elle.home.database.OneDev;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.able.BindCameraScanCallBack;
import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.activity.AAddCameraVideoTeachActivity;
import pnv.pnv2.activity.AAddNetCameraActivity;
import pnv.pnv2.activity.AHandAdd4GDeviceActivity;
import pnv.pnv2.activity.AHandAddCameraActivity;
import pnv.pnv2.activity.ALanNetSearchCameraActivity;
import pnv.pnv2.activity.CloudStoragePayActivity;
import pnv.pnv2.activity.apcamera.ApSwitchActivity;
import pnv.pnv2.activity.user.TicketActivity;
import pnv.pnv2.activity.versionup.TakeCameraShareAddActivity;
import pnv.pnv2.activity.wirelessConfiguration.BindCameraScanDialog;
import pnv.pnv2.activity.wirelessConfiguration.WirelessConfigurationActivity;
import pnv.pnv2.bean.OtherApp;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.addvideodoor.APCameraConfigHintActivity;
import pnv.pnv2.mk.addvideodoor.APCameraConnectActivity;
import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;
import pnv.pnv2.mk.deviceshare.SharedAddActivity;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateBean;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationScanManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.VuidUtils;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddActivity;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationResultDialog;
import pnv.pnv2.mk.voicerecog.VoiceInfoActivity;
import pnv.pnv2.permissions.BasePermissionActivity;
import pnv.pnv2.rzi.MipcaActivityCapture;
import pnv.pnv2.smart.TAddTakePicDoorBellActivity;
import pnv.pnv2.smart.bellshare.TakePicDoorBellAddActivity;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.PackUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.cloud.CloudButtoClickHelper;
import pnv.pnv2.widgets.common.ExitLoginDialog;

import vstc.device.smart.activity.search.SmartMqttShareSearchActivity;
import vstc.device.smart.activity.search.SmartPromptActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;
import vstc2.utils.SystemUtil;

/**
 * Implements SurfaceHolder.Callback so the camera opens only once the preview surface exists, and
 * OnClickListener for every toolbar view. getViewfinderView, getHandler, drawViewfinder and
 * handleDecode are public, so any code holding this activity can reach them, including the
 * CommonActivityHandler built in initCamera.
 */
public class ScanAddActivity extends BasePermissionActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Tag used only when logging a failed album decode in scanningImage.
     */
    private final String TAG = "ScanAddActivity";
    /**
     * These are the what values for rHandler. BACK and SHOW both finish the activity. SHOW is
     * posted one second after every coupon toast, so the toast stays visible before the screen
     * closes.
     */
    private static final int BACK = 304;
    private static final int SHOW = 305;
    private static final int ADD_TIMEOUT = 306;
    /**
     * Request code for the gallery pick started in selectImageUriAfterKikat. onActivityResult acts
     * only when this code arrives together with RESULT_OK.
     */
    private final int SELECT_PICTURE_AFTER_KIKAT = 50;
    /**
     * Sent when an album image contains no readable QR code. rHandler shows the not_find_qr toast
     * and leaves the scanner open.
     */
    private static final int PARSE_BARCODE_FAIL = 301;
    private static final int SCAN_BARCODE_FAIL = 302;
    private static final int SCAN_BARCODE_BACK = 303;
    /**
     * Decode handler created in initCamera and set to null in onPause. Null means no decoding is
     * running, and getHandler returns the value as it is.
     */
    private CommonActivityHandler handler;
    private RelativeLayout asa_back_relative;
    private ViewfinderView asa_viewfinderview;
    private TextView asa_album_tv;
    private SurfaceView asa_surfaceview;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume, reqSuccess and onActivityResult
     * open the camera at once when this is set; otherwise they register for surfaceCreated and
     * wait.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are both reset to null before every camera start and passed
     * unchanged to the handler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Recomputed on each camera start. It is false unless the ringer mode is normal, and when
     * false initBeepSound creates no player.
     */
    private boolean playBeep = true;
    /**
     * Applied to both channels of the beep player, on the MediaPlayer volume scale of 0 to 1.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private MediaPlayer mediaPlayer;
    /**
     * Length in milliseconds of the vibration after each live decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private boolean vibrate;
    private RelativeLayout ll_teach_video;
    private RelativeLayout ll_other_add;
    /**
     * Holds the bitmap from the most recent album decode in scanningImage.
     */
    private Bitmap scanBitmap;
    private Context mContext;
    /**
     * Last decoded text. handleResultString reads it and can rewrite it, through UID conversion or
     * trimming to the first JSON object. cameraConfig and the exit-login callback forward the
     * rewritten value as the resultString extra.
     */
    private String resultString;
    private ImageView scan_iv_photo;
    private ExitLoginDialog exitLoginDialog;
    private boolean isNewDeviceFound;
    private int shownum = 0;
    private String locatname;
    /**
     * Single bind dialog created in onCreate. showCameraMap fills it with the one-entry device
     * list, and its callback chooses between binding, a password retry or leaving.
     */
    private BindCameraScanDialog bindCameraDialog;
    private LoginTokenDB loginDB;

    /**
     * Torch button views. turnOn and turnOff change their icon and text in step with the light
     * flag.
     */
    private TextView scan_tv_light_img, scan_tv_light_text;
    private LinearLayout scan_ll_light;
    /**
     * Registered in initLight and unregistered in onDestroy. The listener changes the torch button
     * only while the torch is off.
     */
    private SensorManager senserManager;
    private SensorEventListener listener;
    private ImageView scan_iv_light, scan_iv_hand_add;
    /**
     * Fetched from CameraManager on the first torch toggle and kept after that.
     */
    private Camera camera;

    /**
     * Holds at most one scanned device. addCameraMap clears the map and fills every key. Each
     * update or getter first checks that the given uid equals the stored cameraid, so replies for
     * any other ID are ignored and the getters fall back to their defaults.
     */
    private Map<String, Object> cameraDeviceMap = new HashMap<String, Object>();
    /**
     * Shown while the reachability check for a scanned camera ID runs. showCameraMap and dualError
     * dismiss it, onPause cancels it, and its own timeout cancels it too.
     */
    private CustomProgressDialog mP2pConnectProgressDialog;
    private CustomProgressDialog mP2pConnectPwdErrorProgressDialog;
    /**
     * The three mScanAdd fields are set only by the bind dialog callback. cameraBind4G,
     * cameraStartP2P4G, dualError and msgCallBack read them as the current name, password and UID.
     */
    private String mScanAddCameraName;
    private String mScanAddPwd;
    private String mScanAddUID;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    private String dualauthenticationPwd = "";
    /**
     * ID kept when the scanned DT takes the exitLoginDialogC90S path. That dialog's callback turns
     * it into the numWifi digits.
     */
    private String jsonUidC90s;
    /**
     * ID taken from a JSON device code in the cases that start a check or show the bind dialog
     * directly.
     */
    private String jsonString;
    /**
     * Set from the launch intent. When true, the screen hides the album and other-add entries, and
     * goIndex returns result 1001 to the caller instead of restarting the scanner.
     */
    private boolean is4GHandAdd = false;
    private ExitLoginDialog exitLoginDialogC90S;

    /**
     * These fields build the single-device list sent to the search screen for a WS01 code. devs is
     * cleared before the add, so it never holds more than that one entry.
     */
    OneDev one = null;
    String macDev = "no";
    private ArrayList<OneDev> devs = new ArrayList<OneDev>();

    /**
     * Reachability result stored under pppp_status. The value other means no reply has arrived
     * yet.
     */
    private enum DEVICE_STATUS {
        online, pwderror, other
    }

    /**
     * Kind of device read from the scanned text. cameraConfig, the exit-login callback and
     * showCameraMap branch on the value held in deviceChoice.
     */
    public enum DEVICE_CHOICE {
        oldcamera, newcamera, olddool, newdool, c38sp, g4, other
    }

    /**
     * Dual-authentication state stored under pppp_dual. msgCallBack.dualSuccess sets it from its
     * code argument: 1 gives dualSuccess, 0 gives dualSurpport, -3 gives dualMajorError and -4
     * gives dualMinorError.
     */
    private enum DUAL {
        dualSurpport, dualMajorError, dualMinorError, dualSuccess, other
    }

    private DEVICE_STATUS deviceStatus = DEVICE_STATUS.other;
    private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.other;
    /**
     * Counts the pwderror dialogs shown for the current device. addCameraMap resets it to 0, so
     * the wrong-password toast appears only from the second pwderror onward.
     */
    private int countPwdWrong = 0;

    /**
     * Starts a fresh device record. The status defaults (other, other and false) mean nothing has
     * been learned yet. The given password is what getCameraMapPwd returns until
     * updateCameraMapPwd replaces it. This must run before cameraStartP2P, because every later
     * update matches on cameraid.
     */
    public void addCameraMap(String uid, String pwd, DEVICE_CHOICE deviceChoice) {
        cameraDeviceMap.clear();
        countPwdWrong = 0;
        LogTools.debug("camera_config", "map：" + "####add camera map####" + " uid=" + uid + ", choice=" + deviceChoice);
        cameraDeviceMap.put("camera_version", "0");
        cameraDeviceMap.put("camera_port", 1);
        cameraDeviceMap.put("camera_addr", "0");
        cameraDeviceMap.put("cameraid", uid);
        cameraDeviceMap.put("camera_pwd", pwd);
        cameraDeviceMap.put("camera_type", deviceChoice);
        cameraDeviceMap.put("pppp_status", DEVICE_STATUS.other);
        cameraDeviceMap.put("pppp_dual", DUAL.other);
        cameraDeviceMap.put("device_is_dual", false);
    }

    /**
     * Writes only when uid equals the stored cameraid; a reply for another ID leaves the map
     * unchanged. Removing the key before putting it has the same result as a plain put on a
     * HashMap.
     */
    public void updateCameraMapOnlineStatus(String uid, DEVICE_STATUS status) {
        LogTools.debug("camera_config", "map：" + "####update camera map online status####" + " uid=" + uid + ", online status=" + status);
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("pppp_status")) {
                    cameraDeviceMap.remove("pppp_status");
                }
                cameraDeviceMap.put("pppp_status", status);
            }
        }
    }

    /**
     * Uses the same uid guard as the online update. The bind dialog callback reads this value to
     * decide between binding and reporting a major or minor error.
     */
    public void updateCameraMapDualStatus(String uid, DUAL status) {
        LogTools.debug("camera_config", "map：" + "####update camera map dual status####" + " uid=" + uid + ", dual status=" + status);
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("pppp_dual")) {
                    cameraDeviceMap.remove("pppp_dual");
                }
                cameraDeviceMap.put("pppp_dual", status);
            }
        }
    }

    /**
     * Returns DUAL.other when the map is empty, holds another ID, or has no pppp_dual entry. The
     * cast relies on only DUAL values being stored under that key.
     */
    public DUAL getCameraMapDualStatus(String uid) {
        DUAL dual = DUAL.other;
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("pppp_dual")) {
                    dual = (DUAL) cameraDeviceMap.get("pppp_dual");
                }
            }
        }
        return dual;
    }

    /**
     * Called before a retry with the password typed into the bind dialog. online() then finds a
     * value other than the default and binds without asking again.
     */
    public void updateCameraMapPwd(String uid, String pwd) {
        LogTools.debug("camera_config", "map：" + "####update camera map pwd####" + " uid=" + uid);
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("camera_pwd")) {
                    cameraDeviceMap.remove("camera_pwd");
                }
                cameraDeviceMap.put("camera_pwd", pwd);
            }
        }
    }

    /**
     * Falls back to "888888", the same value every scan branch passes to addCameraMap, and
     * online() treats that value as "no password entered yet". Example: after a type-2 retry with
     * "abc123", this returns "abc123" for the same uid and "888888" for any other uid.
     */
    public String getCameraMapPwd(String uid) {
        String pwd = "888888";
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("camera_pwd")) {
                    pwd = (String) cameraDeviceMap.get("camera_pwd");
                }
            }
        }
        return pwd;
    }

    /**
     * Every msgCallBack reply records its isFD flag here before doing anything else, so the bind
     * dialog callback can read it later.
     */
    public void updateCameraMapIsDual(String uid, boolean isDual) {
        LogTools.debug("camera_config", "map：" + "####update camera map id dual####" + " uid=" + uid + ", isDual=" + isDual);
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("device_is_dual")) {
                    cameraDeviceMap.remove("device_is_dual");
                }
                cameraDeviceMap.put("device_is_dual", isDual);
            }
        }
    }

    /**
     * Defaults to false. The Boolean cast unboxes the value stored by addCameraMap or
     * updateCameraMapIsDual.
     */
    public boolean getCameraMapIsDual(String uid) {
        boolean isDual = false;
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                if (cameraDeviceMap.containsKey("device_is_dual")) {
                    isDual = (Boolean) cameraDeviceMap.get("device_is_dual");
                }
            }
        }
        return isDual;
    }

    /**
     * Opens the bind dialog for the stored device, and does nothing unless uid matches cameraid.
     * The map object itself goes into the one-item list, so the dialog sees later updates to that
     * same map. Both the scan branches and the reachability replies call this, and the UI work
     * runs through runOnUiThread.
     */
    public void showCameraMap(String uid) {
        LogTools.debug("camera_config", "map：" + "######show camera map######" + "uid=" + uid + ", deviceChoice=" + deviceChoice);
        if (cameraDeviceMap.containsKey("cameraid")) {
            if (cameraDeviceMap.get("cameraid").equals(uid)) {
                final List cameraLists = new ArrayList();
                cameraLists.add(cameraDeviceMap);
                // The status is read inside the runnable, so it reflects the map when the runnable
                // runs, not when showCameraMap was called.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mP2pConnectProgressDialog != null && mP2pConnectProgressDialog.isShowing()) {
                            mP2pConnectProgressDialog.dismiss();
                        }
                        DEVICE_STATUS deviceStatus = DEVICE_STATUS.other;
                        if (cameraDeviceMap.containsKey("pppp_status")) {
                            deviceStatus = (DEVICE_STATUS) cameraDeviceMap.get("pppp_status");
                        }
                        // For g4 the dialog is always shown without the password-error flag. No
                        // reachability check is started on that path, so no status arrives for it.
                        if (deviceChoice == DEVICE_CHOICE.g4) {
                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                bindCameraDialog.showDialog(cameraLists, false, true, 0x10);
                            }
                        } else {
                            // First pwderror: the dialog opens in password-error mode, no toast is
                            // shown, and the count becomes 1. A second pwderror after a retry
                            // finds the count at 1, so the wrong-password toast is shown as well,
                            // and the count becomes 2.
                            if (deviceStatus == DEVICE_STATUS.pwderror) {
                                if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                    bindCameraDialog.showDialog(cameraLists, true, true, 0x1f);
                                }
                                if (countPwdWrong > 0) {
                                    ToastUtils.showToast(ScanAddActivity.this, getResources().getString(R.string.safety_wrongpwd));
                                }
                                countPwdWrong++;
                            } else {
                                if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                    bindCameraDialog.showDialog(cameraLists, false, true, 0x1f);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts the reachability check through DualauthenticationScanManager with a new msgCallBack,
     * whose replies update cameraDeviceMap and move the flow on. A VUID goes to the resetPPPP
     * overload that takes an empty string, the password, the VUID and 0. Any other ID uses the
     * overload that takes the ID and the password. timeOut is passed through unchanged; every
     * caller in this class passes 31000.
     */
    public void cameraStartP2P(String curUid, String curPwd, long timeOut) {
        if (VuidUtils.isVuid(curUid)) {
            LogTools.debug("camera_config", "------vuid------ " + "restart p2p vuid=" + curUid + ", timeout=" + timeOut);
            DualauthenticationScanManager.getInstance()
                    .checkBind()
                    .setUid(curUid,
                            timeOut,
                            new msgCallBack())
                    .resetPPPP(ScanAddActivity.this, "", curPwd, curUid, 0);
        } else {
            LogTools.debug("camera_config", "------uid------ " + "restart p2p uid=" + curUid + ", timeout=" + timeOut);
            DualauthenticationScanManager.getInstance()
                    .checkBind()
                    .setUid(curUid,
                            timeOut,
                            new msgCallBack())
                    .resetPPPP(ScanAddActivity.this,
                            curUid,
                            curPwd);
        }
    }

    /**
     * Registers the device with the account through CameraUpdateToos. A dual device is sent with
     * the camera_major role and any other with camera_general, both with argument 5. In the
     * callback, code 200 marks the dialog BINDED, code 550 resets it and looks up whether another
     * user manages the device, and every other code is handled like 200. failed() shows a toast
     * and leaves only while the activity is alive. isAdd appears only in the log.
     */
    public void cameraBind(final String curUid, final String curPwd, final String curName, final boolean curIsDual, boolean isAdd) {
        LogTools.debug("camera_config", "bind：" + "bind camera uid=" + curUid + ", name=" + curName + ", isDual=" + curIsDual + ", online=" + isAdd);
        if (curIsDual) {
            CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(
                    curUid,
                    curPwd,
                    curName,
                    "camera_major",
                    false,
                    MySharedPreferenceUtil.getModel(BaseApplication.getContext(), curUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean,
                    5,
                    new CameraUpdateToos.AddCallBack() {

                        @Override
                        public void callBack(int code) {
                            LogTools.debug("camera_config", "bind：" + "add callback code=" + code);
                            // The ADD_TIMEOUT message posted before this call is removed as soon
                            // as any result code arrives.
                            rHandler.removeMessages(ADD_TIMEOUT);
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                        // For a dual device, closing the description dialog is
                                        // what ends the flow. goIndex runs only from its onFinsh.
                                        mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, curName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                            public void onFinsh(int curIndex) {
                                                goIndex(1);
                                            }
                                        });
                                        if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                            mDualAuthenticationDescriptionNewDialog.showDialog();
                                        }
                                    }
                                });
                            } else if (code == 550) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                        }
                                    }
                                });
                                // Passes the current user id from preferences and true for a dual
                                // device. The callback receives the managing user's id, which may
                                // be empty.
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), curName, curUid, curPwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {

                                    @Override
                                    public void CallbackUserid(String mainUser) {
                                        // An empty id skips the name lookup, so no minor dialog
                                        // appears and the bind dialog stays in INIT.
                                        if (mainUser.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(mainUser, new DualauthenticationUtils.callBackGetUserName() {

                                                @Override
                                                public void CallbackUserName(final String userName, final String userIcon) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(ScanAddActivity.this, userName, userIcon, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                public void onFinsh(int curIndex) {
                                                                    goIndex(1);
                                                                }
                                                            });
                                                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                                                mDualAuthenticationMinorDialog.showDialog();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                        mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, curName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                            public void onFinsh(int curIndex) {
                                                goIndex(1);
                                            }
                                        });
                                        if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                            mDualAuthenticationDescriptionNewDialog.showDialog();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed() {
                            // The toast and exit happen only while the activity is still alive.
                            // After the screen has closed, a late failure does nothing.
                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                LogTools.debug("camera_config", "bind：" + "add callback failed");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast(mContext, getString(R.string.smartlife_click_check_toast1));
                                    }
                                });
                                goIndex(1);
                            }
                        }
                    });
        } else {
            // Unlike the dual branch, code 200 here goes straight to goIndex without the
            // description dialog. The minor-user lookup receives false.
            CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(
                    curUid,
                    curPwd,
                    curName,
                    "camera_general",
                    false,
                    MySharedPreferenceUtil.getModel(BaseApplication.getContext(), curUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean,
                    5,
                    new CameraUpdateToos.AddCallBack() {

                        @Override
                        public void callBack(int code) {
                            LogTools.debug("camera_config", "bind：" + "add callback code=" + code);
                            rHandler.removeMessages(ADD_TIMEOUT);
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                    }
                                });
                                goIndex(1);
                            } else if (code == 550) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                        }
                                    }
                                });
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), curName, curUid, curPwd, false, new DualauthenticationUtils.callBackGetManagerUserid() {

                                    @Override
                                    public void CallbackUserid(String mainUser) {
                                        if (mainUser.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(mainUser, new DualauthenticationUtils.callBackGetUserName() {

                                                @Override
                                                public void CallbackUserName(final String userName, final String userIcon) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(ScanAddActivity.this, userName, userIcon, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                public void onFinsh(int curIndex) {
                                                                    goIndex(1);
                                                                }
                                                            });
                                                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                                                mDualAuthenticationMinorDialog.showDialog();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                    }
                                });
                                goIndex(1);
                            }
                        }

                        @Override
                        public void failed() {
                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                LogTools.debug("camera_config", "bind：" + "add callback failed");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast(mContext, getString(R.string.smartlife_click_check_toast1));
                                    }
                                });
                                goIndex(1);
                            }
                        }
                    });
        }
    }

    /**
     * Fallback when the check reports an error or times out. It closes the bind dialog and opens
     * manual network setup for the chosen device kind. oldcamera and olddool use
     * AAddNetCameraActivity. newcamera, newdool and c38sp use WirelessConfigurationActivity with
     * FROM_SCAN. g4 and other keep the first WirelessConfigurationActivity intent without that
     * flag.
     */
    public void cameraConfig() {
        LogTools.debug("camera_config", "bind：" + "config" + " deviceChoice=" + deviceChoice);
        runOnUiThread(new Runnable() {
            public void run() {
                if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                    bindCameraDialog.dismiss();
                }
            }
        });
        Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
        // camera_type is 1 for the doorbell kinds and 0 otherwise. isExist false separates this
        // path from the exit-login path, which sends true.
        if (deviceChoice == DEVICE_CHOICE.oldcamera || deviceChoice == DEVICE_CHOICE.olddool) {
            intent = new Intent(mContext, AAddNetCameraActivity.class);
            if (deviceChoice == DEVICE_CHOICE.olddool) {
                intent.putExtra("camera_type", 1);
            } else {
                intent.putExtra("camera_type", 0);
            }
        } else if (deviceChoice == DEVICE_CHOICE.newcamera || deviceChoice == DEVICE_CHOICE.newdool || deviceChoice == DEVICE_CHOICE.c38sp) {
            intent = new Intent(mContext, WirelessConfigurationActivity.class);
            intent.putExtra("FROM_SCAN", true);
            if (deviceChoice == DEVICE_CHOICE.newdool) {
                intent.putExtra("camera_type", 1);
            } else {
                intent.putExtra("camera_type", 0);
            }
        }
        intent.putExtra("resultString", resultString);
        intent.putExtra("intentFlag", 2);
        intent.putExtra("isExist", false);
        startActivity(intent);
    }

    /**
     * The order of steps matters. CameraManager.init must come before any openDriver call. Both
     * managers are bound before any check can start. initViews must run before initValues and
     * initListener, which use the views. The progress dialogs and the bind dialog are built last,
     * because their callbacks only run later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(pnv.pnv2.client.R.layout.activity_scan_add);

        // goIndex restarts this activity with startTask 1 and FLAG_ACTIVITY_CLEAR_TOP, and that
        // new instance finishes itself here. As a result, the screens opened above the scanner
        // close together with the scanner.
        int startTask = getIntent().getIntExtra("startTask", 0);
        LogTools.debug("camera_config", "startTask=" + startTask);
        if (startTask == 1) {
            finish();
        }
        mContext = this;
        CameraManager.init(getApplication());
        DualauthenticationScanManager.getInstance()
                .msgBindService(ScanAddActivity.this);

        DualauthenticationManager.getInstance()
                .msgBindService(ScanAddActivity.this);
        initViews();
        initValues();
        initListener();
        initLight();

        // Asks for camera access. The outcome returns through reqSuccess or reqFail.
        reqPermission(Manifest.permission.CAMERA);

        // Waits up to 100000 ms for reachability. On timeout the listener only cancels the dialog
        // itself.
        mP2pConnectProgressDialog = CustomProgressDialog.createDialog(ScanAddActivity.this, 100000, new CustomProgressDialog.OnTimeOutListener() {

            public void onTimeOut(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

        // Progress dialog with a 31000 ms timeout, the same value passed to cameraStartP2P. This
        // class closes it only in onDestroy.
        mP2pConnectPwdErrorProgressDialog = CustomProgressDialog.createDialog(ScanAddActivity.this, 31000, new CustomProgressDialog.OnTimeOutListener() {

            public void onTimeOut(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

        bindCameraDialog = new BindCameraScanDialog(mContext, 0);
        bindCameraDialog.setBindCameraCallback(new BindCameraScanCallBack() {
            // The dialog hands back disID as the camera name and name as the password, and these
            // become the mScanAdd fields. type 1 binds now, type 2 retries with a new password,
            // and any other value leaves the scanner.
            public void bindCamera(int postion, String disID, String did, String removePwd, int commonID, String name, boolean isOnline, int type) {
                mScanAddCameraName = disID;
                mScanAddPwd = name;
                mScanAddUID = did;
                LogTools.debug("camera_config", "bind：" + "dialog click mScanAddCameraName=" + mScanAddCameraName + ", mScanAddUID=" + mScanAddUID + ", clickType=" + type + ", deviceChoice=" + String.valueOf(deviceChoice));
                // For a dual device, binding goes ahead only after the check reported
                // dualSurpport; major and minor errors go to dualError instead. A non-dual device
                // is bound directly. Each bind first posts ADD_TIMEOUT with a 10000 ms delay.
                if (type == 1) {
                    if (deviceChoice == DEVICE_CHOICE.g4) {
                        cameraStartP2P4G(mScanAddUID, mScanAddPwd, 15);
                    } else {
                        boolean isDual = getCameraMapIsDual(mScanAddUID);
                        if (isDual) {
                            DUAL dualStatus = getCameraMapDualStatus(mScanAddUID);
                            if (dualStatus == DUAL.dualSurpport) {
                                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                                cameraBind(mScanAddUID, mScanAddPwd, mScanAddCameraName, false, true);
                            } else if (dualStatus == DUAL.dualMajorError) {
                                dualError(1);
                            } else if (dualStatus == DUAL.dualMinorError) {
                                dualError(2);
                            }
                        } else {
                            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                            cameraBind(mScanAddUID, mScanAddPwd, mScanAddCameraName, isDual, true);
                        }
                    }
                } else if (type == 2) {
                    updateCameraMapPwd(mScanAddUID, mScanAddPwd);
                    cameraStartP2P(mScanAddUID, mScanAddPwd, 31000);
                } else {
                    goIndex(1);
                }
            }
        });
        // Key code 4 is KEYCODE_BACK. Returning false lets the dialog's own key handling run as
        // well.
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == 4) {
                    goIndex(1);
                }
                return false;
            }
        });
    }

    /**
     * Looks up all views except the preview surface, which onResume looks up.
     */
    private void initViews() {
        ll_teach_video = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.ll_teach_video);
        ll_other_add = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.ll_other_add);
        asa_back_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.asa_back_relative);
        asa_album_tv = (TextView) findViewById(pnv.pnv2.client.R.id.asa_album_tv);
        asa_viewfinderview = (ViewfinderView) findViewById(pnv.pnv2.client.R.id.asa_viewfinderview);

        scan_ll_light = (LinearLayout) findViewById(pnv.pnv2.client.R.id.scan_ll_light);
        scan_tv_light_img = (TextView) findViewById(pnv.pnv2.client.R.id.scan_tv_light_img);
        scan_tv_light_text = (TextView) findViewById(pnv.pnv2.client.R.id.scan_tv_light_text);
        scan_iv_photo = (ImageView) findViewById(pnv.pnv2.client.R.id.scan_iv_photo);
        scan_iv_light = (ImageView) findViewById(pnv.pnv2.client.R.id.scan_iv_light);

        scan_iv_hand_add = (ImageView) findViewById(pnv.pnv2.client.R.id.scan_iv_hand_add);

    }

    /**
     * In hand-add mode the album entry and the finder caption are hidden, and the hand-add layout
     * replaces the other-add layout. is4GHandAdd also changes how goIndex leaves the screen.
     */
    private void initValues() {
        is4GHandAdd = getIntent().getBooleanExtra("BMW_HAND_ADD", false);
        if (is4GHandAdd) {
            findViewById(pnv.pnv2.client.R.id.ll_4g_handadd_layout).setVisibility(View.VISIBLE);
            findViewById(pnv.pnv2.client.R.id.ll_other_add_layout).setVisibility(View.GONE);
            asa_album_tv.setVisibility(View.GONE);
            asa_viewfinderview.setHideCaption(true);
        }
        // Both exit-login dialogs must exist before initListener attaches their callbacks.
        inactivityTimer = new InactivityTimer(this);
        exitLoginDialog = new ExitLoginDialog(mContext);
        exitLoginDialogC90S = new ExitLoginDialog(mContext);
        isNewDeviceFound = getIntent().getBooleanExtra("isNewDeviceFound", false);
        locatname = getIntent().getStringExtra("locatname");
        shownum = getIntent().getIntExtra("shownum", 0);
        ll_teach_video.setVisibility(View.GONE);
    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_album_tv.setOnClickListener(this);
        ll_other_add.setOnClickListener(this);
        ll_teach_video.setOnClickListener(this);
        scan_ll_light.setOnClickListener(this);
        scan_iv_photo.setOnClickListener(this);
        scan_iv_light.setOnClickListener(this);
        scan_iv_hand_add.setOnClickListener(this);

        // This dialog is shown with 5 when CheckCameraInfo rejects a scanned ID. stype 1 leaves
        // through goIndex. stype 2 opens WirelessConfigurationActivity with isExist true and the
        // current resultString, with camera_type 1 for the doorbell kinds and 0 otherwise.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {

            public void exitLogin(int stype, int jump) {
                LogTools.debug("camera_config", "exitLoginDialog deviceChoice=" + String.valueOf(deviceChoice));
                if (stype == 1) {
                    goIndex(1);
                } else if (stype == 2) {
                    Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
                    if (deviceChoice == DEVICE_CHOICE.olddool || deviceChoice == DEVICE_CHOICE.newdool) {
                        intent.putExtra("camera_type", 1);
                    } else {
                        intent.putExtra("camera_type", 0);
                    }
                    intent.putExtra("intentFlag", 2);
                    intent.putExtra("resultString", resultString);
                    intent.putExtra("isExist", true);
                    startActivity(intent);
                }
            }
        });

        // Same dialog type for the exitLoginDialogC90S case. stype 2 opens
        // APCameraConfigHintActivity with the first digit run of jsonUidC90s, or an empty string
        // when no ID was stored.
        exitLoginDialogC90S.setExitLoginCallback(new ExitLoginCallBack() {

            public void exitLogin(int stype, int jump) {
                if (stype == 1) {
                    goIndex(1);
                } else if (stype == 2) {
                    String model = "";
                    if (jsonUidC90s != null) {
                        model = HasDigitResult(jsonUidC90s);
                    }
                    Intent intent = new Intent(mContext, APCameraConfigHintActivity.class);
                    intent.putExtra("numWifi", model);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Leaves the scan flow. In hand-add mode it returns result 1001 to the caller. Otherwise it
     * starts this activity with CLEAR_TOP and startTask set, which onCreate finishes at once, and
     * then finishes the current instance. Every call in this class passes 1.
     */
    private void goIndex(int taskID) {
        if (is4GHandAdd) {
            setResult(1001);
            finish();
        } else {
            Intent intent = new Intent(mContext, ScanAddActivity.class);
            intent.putExtra("startTask", taskID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The surface view is looked up here, before the permission test, so that reqSuccess and
     * onActivityResult can use the field later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        asa_surfaceview = (SurfaceView) findViewById(pnv.pnv2.client.R.id.asa_surfaceview);
        // When checkPermission reports 1 the camera stays closed. reqSuccess, or request 4578 in
        // onActivityResult, repeats this setup later.
        if (checkPermission(Manifest.permission.CAMERA) == 1) {
            return;
        }
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        // If the surface already exists, surfaceCreated will not fire again, so the camera is
        // opened now. Otherwise surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Resets the decode settings and feedback flags on every start, so a ringer-mode change
        // made while the screen was paused takes effect.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Without camera access the scanner has nothing to show, so the screen closes.
     */
    @Override
    public void reqFail() {
        finish();
    }

    /**
     * Repeats the camera part of onResume after access is granted, because onResume returned
     * early. CameraManager.init is called again before the camera is opened.
     */
    @Override
    public void reqSuccess() {
        CameraManager.init(getApplication());
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Stops decoding and releases the camera driver. The handler is set to null so that initCamera
     * builds a new one on the next start. A running reachability dialog is cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        if (mP2pConnectProgressDialog.isShowing()) {
            mP2pConnectProgressDialog.cancel();
        }
    }

    /**
     * Unbinds the two managers bound in onCreate, closes every dialog still showing so none
     * outlives the window, and stops the inactivity timer and the light sensor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DualauthenticationScanManager.getInstance()
                .msgUnBindService(ScanAddActivity.this);

        DualauthenticationManager.getInstance()
                .msgUnBindService(ScanAddActivity.this);
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionDialog != null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog != null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog != null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
            exitLoginDialog.cancelDialog();
        }
        if (mP2pConnectProgressDialog != null && mP2pConnectProgressDialog.isShowing()) {
            mP2pConnectProgressDialog.dismiss();
        }
        if (mP2pConnectPwdErrorProgressDialog != null && mP2pConnectPwdErrorProgressDialog.isShowing()) {
            mP2pConnectPwdErrorProgressDialog.dismiss();
        }
        inactivityTimer.shutdown();
        senserManager.unregisterListener(listener);
    }

    /**
     * The photo icon and the album text both open the gallery, and both torch views toggle the
     * torch. The manual 4G entry starts its screen and then finishes this one.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.asa_back_relative:
                finish();
                break;
            case pnv.pnv2.client.R.id.scan_iv_photo:
            case pnv.pnv2.client.R.id.asa_album_tv:
                selectImageUriAfterKikat();
                break;
            case pnv.pnv2.client.R.id.ll_teach_video:
                Intent intent = new Intent(mContext, AAddCameraVideoTeachActivity.class);
                startActivity(intent);
                break;
            case pnv.pnv2.client.R.id.ll_other_add:
                Intent intenta = new Intent(mContext, AAddNetCameraActivity.class);
                intenta.putExtra("camera_type", 0);
                startActivity(intenta);
                break;
            case pnv.pnv2.client.R.id.scan_iv_light:
            case pnv.pnv2.client.R.id.scan_ll_light:
                turnHandler();
                break;
            case pnv.pnv2.client.R.id.scan_iv_hand_add:
                Intent intenth = new Intent(mContext, AHandAdd4GDeviceActivity.class);
                startActivity(intenth);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Uses ACTION_PICK on external images. The result returns in onActivityResult under
     * SELECT_PICTURE_AFTER_KIKAT.
     */
    private void selectImageUriAfterKikat() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, SELECT_PICTURE_AFTER_KIKAT);
    }

    /**
     * Builds the beep player once, and only while beeps are enabled. If loading or preparing the
     * raw resource throws IOException, the player is dropped, and playBeepSoundAndVibrate then
     * skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(pnv.pnv2.client.R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each play, so the next start() plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The hasSurface guard keeps a repeated callback from opening the driver a second time.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only the flag is cleared. The camera is released in onPause.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * If opening the driver throws, the method returns without creating a decode handler, and no
     * scanning happens until the next start. An existing handler is kept.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public ViewfinderView getViewfinderView() {
        return asa_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        asa_viewfinderview.drawViewfinder();
    }

    /**
     * The beep plays only if the player was prepared. Vibration always follows, because every
     * camera start sets vibrate to true.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Entry point for live scans. It resets the inactivity timer, gives feedback, removes all
     * spaces and then sorts the text. Example: "AB CD 12" becomes "ABCD12".
     */
    public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        resultString = result.getText();
        resultString = resultString.replace(" ", "");
        handleResultString();
    }

    /**
     * Sorts the scanned text by content, and the first matching test wins. The tests run in this
     * order: coupon web link, camera share by share_type, door-share and BLE-share formats from
     * StringUtils, dual-authentication share, the X-HM prefix, and finally camera IDs or JSON
     * codes. Empty text, or text that matches nothing, sets result -10 and closes the screen.
     */
    private void handleResultString() {
        if (!StringUtils.isEmpty(resultString)) {
            LogTools.debug("camera_config", "resultString=" + resultString);
            // All three markers may occur anywhere in the text. The JSON is parsed after every
            // semicolon is removed.
            if (resultString.contains("web") && resultString.contains("url") && resultString.contains("ACT")) {
                try {
                    JSONObject jsonObject = new JSONObject(resultString.replace(";", ""));
                    LogTools.debug("camera_config", "have ACT,url");
                    String url = jsonObject.optString("url");
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String did = "0";
                    String cloudStorage = "0";
                    String leaveMessage = "1";
                    String cry = "0";
                    // When the url names did, the device id is the part after the first '='. For
                    // example, a url ending in "?did=AB12" gives "AB12". If either marker is
                    // missing, the id stays "0".
                    if (url.contains("=")){
                        if (url.contains("did")){
                            String[] url1=url.split("=");
                            did=url1[1];
                        }
                    }
                    Intent payIntent = new Intent(mContext, CloudStoragePayActivity.class);
                    // The url decides which service the payment screen opens on. D012 enables
                    // leave message with pay type 1, D011 enables cry with pay type 2, and
                    // anything else enables cloud storage with pay type 0.
                    if (url.contains("D012")) {
                        cloudStorage = "0";
                        leaveMessage = "1";
                        cry = "0";
                        payIntent.putExtra("PAY_TYPE_PARAMS", 1);
                    } else if (url.contains("D011")) {
                        cloudStorage = "0";
                        leaveMessage = "0";
                        cry = "1";
                        payIntent.putExtra("PAY_TYPE_PARAMS", 2);
                    } else {
                        cloudStorage = "1";
                        leaveMessage = "0";
                        cry = "0";
                        payIntent.putExtra("PAY_TYPE_PARAMS", 0);
                    }

                    // Payment options come from PackUtils.getOtherApp, and each of them is passed
                    // to the coupon builder.
                    OtherApp otherApp = PackUtils.getOtherApp(this);
                    // The device cover path is passed only when the image file exists; otherwise
                    // an empty string is passed.
                    String coverurl = ContentCommon.BASE_SDCARD_IMAGESIPM + did;
                    File file = new File(coverurl);
                    // Builds the cloud-storage coupon request from the user id, login key, payment
                    // options, service flags, url and language, and opens it with payIntent as the
                    // follow-up screen.
                    CSM.with(this).uid(did)
                            .userId(userid)
                            .authkey(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
                            .alibaba(otherApp.getAli())
                            .wechat(otherApp.getWechat())
                            .google(otherApp.getGoogle())
                            .cloud(cloudStorage)
                            .leave(leaveMessage)
                            .deviceCover(file.exists() ? coverurl : "")
                            .cry(cry)
                            .webUrl(url)
                            .language(LanguageUtil.getCurrent())
                            .couponApiHost("https://api.vendor.example/")
                            .payIntent(payIntent)
                            .productInfoQuerier(CloudButtoClickHelper.getProductInfoQuerier(mContext))
                            .openCoupon();
                } catch (JSONException e) {
                    // If the semicolon-stripped text is not valid JSON, the raw text is parsed
                    // once more and its url is opened in TicketActivity. A second failure is only
                    // logged.
                    e.printStackTrace();
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        LogTools.debug("camera_config", "have ACT,url");
                        IntentUtil.startActivity(this, TicketActivity.class, "url", jsonObject.optString("url"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (resultString.contains("share_type") && resultString.contains("O18")) {
                // A share code is passed on unchanged as the json extra.
                Intent intent = new Intent(this, TakeCameraShareAddActivity.class);
                intent.putExtra("json", resultString);
                startActivity(intent);
            } else if (resultString.contains("share_type") && resultString.contains("Eye4-IPC")) {
                // The pwd field is decoded by NativeCaller, first with DeviceDecryptStr and an
                // MD5-derived key, then with ShareUIDDecryptStr if that returns null. The decoded
                // value replaces pwd in the forwarded JSON. The screen shows a toast and closes
                // only when both calls return null, when pwd is missing, or when the text is not
                // JSON.
                LogTools.debug("camera_config", "public camera share (Eye4-IPC)");

                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    if (jsonObject.has("pwd")) {
                        String share1 = jsonObject.getString("pwd");
                        String shareDecodePwd = NativeCaller.DeviceDecryptStr(share1, EncryptionUtils.MD5("dralenex"));
                        if (shareDecodePwd != null) {
                            Intent intent = new Intent(this, TakeCameraShareAddActivity.class);
                            jsonObject.remove("pwd");
                            jsonObject.put("pwd", shareDecodePwd);
                            intent.putExtra("json", jsonObject.toString());
                            startActivity(intent);
                        } else {
                            shareDecodePwd = NativeCaller.ShareUIDDecryptStr(share1);
                            if (shareDecodePwd == null) {
                                ToastUtils.showInThread(mContext, R.string.qr_invalid_tip);
                                finish();
                            } else {
                                jsonObject.remove("pwd");
                                jsonObject.put("pwd", shareDecodePwd);
                                Intent intent = new Intent(this, TakeCameraShareAddActivity.class);
                                intent.putExtra("json", jsonObject.toString());
                                startActivity(intent);
                            }
                        }

                    } else {
                        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showInThread(mContext, R.string.qr_invalid_tip);
                    finish();
                }

            } else if (StringUtils.convertQrCode(resultString)) {
                // When the UID's mac string is shorter than 32 characters, it must parse as a
                // long. A non-numeric string throws, the catch shows qrcode_invalid, and nothing
                // is started. Example: "123456" passes and "12A456" fails.
                LogTools.debug("camera_config", "is share door");
                String userid = StringUtils.convertQrToUserid(resultString);
                String uid = StringUtils.convertQrToUid(resultString);
                LogTools.debug("camera_config", "door device share (vendor) from_uid=" + uid);
                String macString = StringUtils.convertUidMacString(uid);
                try {
                    if (macString.length() < 32) {
                        Long.parseLong(macString);
                    }
                    String share_type = StringUtils.convertQrToShareType(resultString);
                    String bellname = StringUtils.convertQrToNickname(resultString);
                    Intent singleIntent = new Intent(mContext, TakePicDoorBellAddActivity.class);
                    singleIntent.putExtra("from_userid", userid);
                    singleIntent.putExtra("from_uid", uid);
                    singleIntent.putExtra("from_bellName", bellname);
                    singleIntent.putExtra("from_sharetype", share_type);
                    startActivity(singleIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.debug("camera_config", "door device share (vendor) e=" + e);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.qrcode_invalid));
                        }
                    });
                }
            } else if (StringUtils.convertQrCodeBle(resultString)) {
                // Sends the same extras as the door share, plus the security value, and skips the
                // numeric check.
                LogTools.debug("camera_config", "is blue");
                String userid = StringUtils.convertQrToUserid(resultString);
                String uid = StringUtils.convertQrToUid(resultString);
                String share_type = StringUtils.convertQrToShareType(resultString);
                String bellname = StringUtils.convertQrToNickname(resultString);
                String security = StringUtils.convertQrToSecurity(resultString);
                Intent singleIntent = new Intent(mContext, TakePicDoorBellAddActivity.class);
                singleIntent.putExtra("from_userid", userid);
                singleIntent.putExtra("from_uid", uid);
                singleIntent.putExtra("from_bellName", bellname);
                singleIntent.putExtra("from_sharetype", share_type);
                singleIntent.putExtra("from_security", security);
                startActivity(singleIntent);
            } else if (StringUtils.dualauthenticationShare(resultString)) {
                // The JSON taken out by dualauthenticationQrCode must carry a non-empty code. id
                // and type default to empty strings and time to 0 when they are missing. Parse
                // errors are only logged, and the screen stays open.
                LogTools.debug("camera_config", "is share dualauthentication camera");
                try {
                    String shareCode = StringUtils.dualauthenticationQrCode(resultString);
                    JSONObject jsonObject = new JSONObject(shareCode);
                    String code = "";
                    if (jsonObject.has("code")) {
                        code = jsonObject.optString("code");
                    }
                    if (code != null && !code.isEmpty()) {
                        String id = "";
                        if (jsonObject.has("id")) {
                            id = jsonObject.optString("id");
                        }
                        String type = "";
                        if (jsonObject.has("type")) {
                            type = jsonObject.optString("type");
                        }
                        long time = 0;
                        if (jsonObject.has("time")) {
                            time = jsonObject.optLong("time");
                        }
                        Intent singleIntent = new Intent(mContext, DualauthenticationShareAddActivity.class);
                        singleIntent.putExtra("from_code", code);
                        singleIntent.putExtra("from_id", id);
                        singleIntent.putExtra("from_type", type);
                        singleIntent.putExtra("from_time", time);
                        startActivity(singleIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultString.startsWith("X-HM:") && resultString.length() > 22) {
                // Characters 20 and 21 hold the share type, and the length test (more than 22)
                // keeps substring(20, 22) in range. Example: type "02" opens the plug prompt,
                // while type "07" returns -10.
                LogTools.debug("camera_config", "hm device share (X-HM)");
                try {
                    String shareType = resultString.substring(20, 22);
                    if (shareType.equals("01") || shareType.equals("02") || shareType.equals("03")) {
                        Intent intent = new Intent(mContext, SmartPromptActivity.class);
                        intent.putExtra("door_type", "MQTT_PLUG");
                        startActivity(intent);
                    } else {
                        setResult(-10);
                        finish();
                    }
                } catch (Exception e) {
                    setResult(-10);
                    finish();
                }
            } else if (VuidUtils.isVuid(resultString)
                    || StringUtils.uidFormat(resultString)
                    || resultString.startsWith("{")
                    || resultString.contains("{")) {
                // Reached for a plain UID, a VUID, or any text that contains '{'. The inner checks
                // run in the same order, so a string that is both a UID and contains '{' is
                // handled as a UID.
                if (StringUtils.uidFormat(resultString)) {
                    deviceChoice = DEVICE_CHOICE.oldcamera;
                    // uidFormat2 marks a form that convertCameraUid rewrites before the ID is
                    // checked and stored.
                    if (StringUtils.uidFormat2(resultString)) {
                        resultString = StringUtils.convertCameraUid(resultString);
                    }
                    LogTools.debug("camera_config", "is old camera resultString=" + resultString);
                    // CheckCameraInfo decides between starting the check and showing the
                    // exit-login dialog with 5. On the check path the record is created first, so
                    // the replies to cameraStartP2P find a matching cameraid.
                    if (LocalCameraData.CheckCameraInfo(resultString)) {
                        if (!resultString.equals("") && StringUtils.uidFormat(resultString)) {
                            addCameraMap(resultString, "888888", deviceChoice);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mP2pConnectProgressDialog != null) {
                                        mP2pConnectProgressDialog.show();
                                    }
                                }
                            });
                            // 31000 ms is the timeOut for the check. The progress dialog shown
                            // just above waits up to 100000 ms.
                            cameraStartP2P(resultString, "888888", 31000);
                        }
                    } else {
                        if (SystemUtil.checkActivityIsSurvive(this)) {
                            exitLoginDialog.showDialog(5);
                        }
                    }
                } else if (VuidUtils.isVuid(resultString)) {
                    // Same flow as the UID case, without any conversion of the scanned text.
                    LogTools.debug("camera_config", "is old camera vuid resultString=" + resultString);
                    deviceChoice = DEVICE_CHOICE.oldcamera;
                    if (LocalCameraData.CheckCameraInfo(resultString)) {
                        addCameraMap(resultString, "888888", deviceChoice);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (mP2pConnectProgressDialog != null) {
                                    if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                        mP2pConnectProgressDialog.show();
                                    }
                                }
                            }
                        });
                        cameraStartP2P(resultString, "888888", 31000);
                    } else {
                        if (SystemUtil.checkActivityIsSurvive(this)) {
                            exitLoginDialog.showDialog(5);
                        }
                    }
                } else if (resultString.startsWith("{") || resultString.contains("{")) {
                    try {
                        // Keeps the text from the first '{' through the first '}'. Example:
                        // x{"ID":"A1"}y becomes {"ID":"A1"}. If there is no '}', or a '}' comes
                        // before the first '{', substring throws, the text stays whole, and the
                        // startsWith test below decides what happens.
                        resultString = resultString.substring(resultString.indexOf("{"), resultString.indexOf("}") + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogTools.debug("camera_config", "is new camera resultString=" + resultString);
                    if (resultString.startsWith("{")) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultString);
                            // A device code needs ACT, DT and WiFi. The model is saved for the ID
                            // before any branching, and WiFi 20 is saved as DB1-4G whatever the DT
                            // says, so later binds can read it through
                            // MySharedPreferenceUtil.getModel.
                            if (jsonObject.has("ACT") && jsonObject.has("DT") && jsonObject.has("WiFi")) {
                                String wifi = jsonObject.optString("WiFi");
                                String dt = jsonObject.optString("DT");
                                String id = jsonObject.optString("ID");
                                if (wifi.equals("20")) {
                                    LogTools.debug("common", "Model：" + "save did=" + id + ", model=" + "DB1-4G");
                                    MySharedPreferenceUtil.saveModel(mContext, id, "DB1-4G");
                                } else {
                                    LogTools.debug("common", "Model：" + "save did=" + id + ", model=" + dt);
                                    MySharedPreferenceUtil.saveModel(mContext, id, dt);
                                }
                                // DT values are tested before WiFi values, so a DT listed here
                                // takes priority over the WiFi branches below.
                                if (dt.equals("DB1") || dt.equals("DB1-V2") || dt.equals("V2")) {
                                    // numWifi receives the first digit run of the ID. For example,
                                    // ID "ABCD123456EFG" gives "123456".
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (dt.equals("O11") || dt.equals("DB1-V3") || dt.equals("V3")) {
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                    intent.putExtra("numWifi", model);
                                    intent.putExtra("V3", true);
                                    startActivity(intent);
                                } else if (dt.equals("FC1") || dt.equals("FC2") || dt.equals("O13")) {
                                    Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
                                    intent.putExtra("camera_type", 2);
                                    intent.putExtra("intentFlag", 2);
                                    intent.putExtra("resultString", resultString);
                                    startActivity(intent);
                                } else if (dt.equals("C90S")) {
                                    // The ID is stored in jsonUidC90s so that the
                                    // exitLoginDialogC90S callback can still build numWifi if
                                    // CheckCameraInfo rejects the ID.
                                    jsonUidC90s = id;
                                    if (LocalCameraData.CheckCameraInfo(id)) {
                                        String model = HasDigitResult(id);
                                        Intent intent = new Intent(mContext, APCameraConfigHintActivity.class);
                                        intent.putExtra("numWifi", model);
                                        intent.putExtra("did", id);
                                        startActivity(intent);
                                    } else {
                                        if (exitLoginDialogC90S != null) {
                                            if (SystemUtil.checkActivityIsSurvive(this)) {
                                                exitLoginDialogC90S.showDialog(5);
                                            }
                                        }
                                    }
                                } else if (dt.equals("4G") || wifi.equals("15")) {
                                    // This path skips the reachability check: the record is
                                    // created and the bind dialog is shown at once. A rejected ID
                                    // instead shows a notice dialog whose close button does
                                    // nothing else.
                                    if (LocalCameraData.CheckCameraInfo(id)) {
                                        jsonString = id;
                                        deviceChoice = DEVICE_CHOICE.g4;
                                        LogTools.debug("common", "Model：" + "save did=" + id + ", model=" + "4G");
                                        MySharedPreferenceUtil.saveModel(mContext, id, "4G");
                                        addCameraMap(jsonString, "888888", deviceChoice);
                                        showCameraMap(jsonString);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {

                                                    }
                                                }).setContent(getString(R.string.dualauthentication_user_hint1)).show();
                                            }
                                        });
                                    }
                                } else if (wifi.equals("20")) {
                                    // Same as the 4G path, and the low-power model is saved as
                                    // well before the bind dialog appears.
                                    if (LocalCameraData.CheckCameraInfo(id)) {
                                        jsonString = id;
                                        deviceChoice = DEVICE_CHOICE.g4;
                                        LogTools.debug("common", "Model：" + "save did=" + id + ", model=" + "DB1-4G");
                                        MySharedPreferenceUtil.saveModel(mContext, id, "DB1-4G");
                                        MySharedPreferenceUtil.saveLowerPowerModel(mContext, id, "DB1-4G");
                                        addCameraMap(jsonString, "888888", deviceChoice);
                                        showCameraMap(jsonString);
                                    } else {
                                        new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {

                                            }
                                        }).setContent(getString(R.string.dualauthentication_user_hint1)).show();
                                    }
                                } else if (wifi.equals("4")) {
                                    // Smart accessories, chosen by DT. D1 and D2 open the
                                    // take-picture doorbell flow. WS01 builds a one-entry device
                                    // list whose mac is the ID read as hex, so "1A2B" gives 6699.
                                    // WM1 opens the smoke prompt, and an unlisted DT returns -10.
                                    // A non-hex ID throws NumberFormatException, which the catch
                                    // below handles.
                                    if (dt.equals("D1") || dt.equals("D2")) {
                                        LogTools.print("兼容新二维码：9");
                                        Intent intent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        intent.putExtra("door_type", dt);
                                        startActivity(intent);
                                    } else if (dt.equals("WS01")) {
                                        String did = id;
                                        String pwd = jsonObject.optString("PASS");
                                        String from = jsonObject.optString("FROM");
                                        one = new OneDev();
                                        one.ver = 0;
                                        one.type = -112;
                                        one.mac = Long.parseLong(did, 16);
                                        one.from = from;
                                        devs.clear();
                                        devs.add(one);
                                        LogTools.print("兼容新二维码：10");
                                        Intent intent = new Intent(mContext, SmartMqttShareSearchActivity.class);
                                        intent.putExtra("Listview", devs);
                                        intent.putExtra("type", -112);
                                        intent.putExtra("did", did);
                                        intent.putExtra("pwd", pwd);
                                        startActivity(intent);
                                    } else if (dt.equals("WL01")) {
                                        // WL01 needs no further step
                                    } else if (dt.equals("WM1")) {
                                        Intent intent = new Intent(mContext, SmartPromptActivity.class);
                                        intent.putExtra("door_type", "PIC_SMOKE");
                                        startActivity(intent);
                                    } else {
                                        setResult(-10);
                                        finish();
                                    }
                                } else if (wifi.equals("A")) {
                                    // WiFi A opens the matching prompt for the two listed DT
                                    // values. Any other DT leaves the screen as it is.
                                    if (dt.equals("WM2")) {
                                        Intent intent = new Intent(mContext, SmartPromptActivity.class);
                                        intent.putExtra("door_type", "BLUE_SMOKE");
                                        startActivity(intent);
                                    } else if (dt.equals("D2C")) {
                                        Intent intent = new Intent(mContext, SmartPromptActivity.class);
                                        intent.putExtra("door_type", "D2C");
                                        startActivity(intent);
                                    }
                                } else if (wifi.equals("2") && (dt.equals("DB1") || dt.equals("DB1-V2"))) {
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (wifi.equals("18") || wifi.equals("19")) {
                                    // WiFi 19 starts voice config with 1, 0. WiFi 18 starts it
                                    // with 0, 1 for the listed DT values and with 0, 0 otherwise.
                                    if (wifi.equals("19")) {
                                        VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 0);
                                    } else if (wifi.equals("18")) {
                                        if (dt.contains("BMW") || dt.equals("CB71") || dt.equals("CB51") || dt.equals("CB73")) {
                                            VoiceInfoActivity.startVoiceConfigChoice(mContext, 0, 1);
                                        } else {
                                            VoiceInfoActivity.startVoiceConfigChoice(mContext, 0, 0);
                                        }
                                    }
                                } else if (wifi.equals("21") || wifi.equals("22")) {
                                    // When reqPermission returns true, handling stops here and the
                                    // scanned text is not processed further.
                                    if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        return;
                                    }
                                    VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 2);
                                } else if (wifi.equals("2") && dt.equals("S1")) {
                                    if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        return;
                                    }
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (wifi.equals("2") && (dt.equals("C18S") || dt.equals("C19S") || dt.equals("C13S"))) {
                                    if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        return;
                                    }
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (wifi.equals("2") && (dt.equals("C46S") || dt.equals("C46"))) {
                                    if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        return;
                                    }
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (wifi.equals("8")) {
                                    // HX-M8 goes to the doorbell tip in V3 mode. Every other WiFi
                                    // 8 code opens the access-point switch with type g96.
                                    if (dt.equals("HX-M8")) {
                                        String model = HasDigitResult(id);
                                        Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                        intent.putExtra("V3", true);
                                        intent.putExtra("numWifi", model);
                                        startActivity(intent);
                                    } else {
                                        String model = HasDigitResult(id);
                                        Intent intent = new Intent(mContext, ApSwitchActivity.class);
                                        intent.putExtra("intentFlag", 1);
                                        intent.putExtra("type", "g96");
                                        intent.putExtra("numWifi", model);
                                        startActivity(intent);
                                    }
                                } else if (wifi.equals("2")) {
                                    // Any WiFi 2 code not caught above opens the access-point
                                    // switch with type s18 and the digits of the ID.
                                    String model = HasDigitResult(id);
                                    Intent intent = new Intent(mContext, ApSwitchActivity.class);
                                    intent.putExtra("intentFlag", 1);
                                    intent.putExtra("type", "s18");
                                    intent.putExtra("numWifi", model);
                                    startActivity(intent);
                                } else if (wifi.equals("")) {
                                    startActivity(new Intent(mContext, OtherAddActivity.class));
                                } else {
                                    // Fallback for the remaining WiFi values, where
                                    // CheckCameraInfo decides between adding and the exit-login
                                    // dialog. Each add case sets deviceChoice first, so that
                                    // cameraConfig and showCameraMap branch correctly. It then
                                    // creates the record with "888888", shows the progress dialog
                                    // and starts a 31000 ms check.
                                    if (LocalCameraData.CheckCameraInfo(id)) {
                                        if ((wifi.equals("2") || wifi.equals("1")) && dt.equals("C95")) {
                                            jsonString = id;
                                            deviceChoice = DEVICE_CHOICE.newdool;
                                            addCameraMap(jsonString, "888888", deviceChoice);
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (mP2pConnectProgressDialog != null) {
                                                        mP2pConnectProgressDialog.show();
                                                    }
                                                }
                                            });
                                            cameraStartP2P(jsonString, "888888", 31000);
                                        } else if ((wifi.equals("2") || wifi.equals("1")) && dt.equals("C38S-P")) {
                                            jsonString = id;
                                            deviceChoice = DEVICE_CHOICE.c38sp;
                                            addCameraMap(jsonString, "888888", deviceChoice);
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (mP2pConnectProgressDialog != null) {
                                                        mP2pConnectProgressDialog.show();
                                                    }
                                                }
                                            });
                                            cameraStartP2P(jsonString, "888888", 31000);
                                        } else if ((wifi.equals("0") || wifi.equals("1"))) {
                                            jsonString = id;
                                            deviceChoice = DEVICE_CHOICE.newcamera;
                                            addCameraMap(jsonString, "888888", deviceChoice);
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (mP2pConnectProgressDialog != null) {
                                                        mP2pConnectProgressDialog.show();
                                                    }
                                                }
                                            });
                                            cameraStartP2P(jsonString, "888888", 31000);
                                        } else if (wifi.equals("2")) {
                                            String model = HasDigitResult(id);
                                            Intent intent = new Intent(this, ApSwitchActivity.class);
                                            intent.putExtra("IPCSSIDInfo", id);
                                            intent.putExtra("intentFlag", 2);
                                            intent.putExtra("numWifi", model);
                                            startActivity(intent);
                                        } else if (wifi.equals("3")) {
                                            // WiFi 3 opens the LAN search screen with the ID as
                                            // jsonUid.
                                            Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                                            intent.putExtra("lan_type", 1);
                                            intent.putExtra("jsonUid", id);
                                            startActivity(intent);
                                        } else if (wifi.equals("5")) {
                                            // Picks the first free default name with a suffix from
                                            // 1 to 99. If suffixes 1 and 2 are taken, 3 is used.
                                            // If all 99 are taken, the name stays "IPcam".
                                            if (StringUtils.uidFormat(id)) {
                                                String name = "IPcam";
                                                for (int i = 1; i < 100; i++) {
                                                    boolean flag = LocalCameraData.getCameraSameName(getString(pnv.pnv2.client.R.string.net_carema) + i);
                                                    if (!flag) {
                                                        name = getString(pnv.pnv2.client.R.string.net_carema) + i;
                                                        break;
                                                    }
                                                }
                                                Intent intent = new Intent(this, AHandAddCameraActivity.class);
                                                intent.putExtra("add_way", 2);
                                                intent.putExtra("did", id);
                                                intent.putExtra("name", name);
                                                startActivity(intent);
                                                return;
                                            }
                                        } else {
                                            jumpNext();
                                        }
                                    } else if (wifi.equals("4") && (dt.equals("D1") || dt.equals("D2"))) {
                                        Intent intent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        intent.putExtra("door_type", dt);
                                        startActivity(intent);
                                    } else {
                                        // When the ID is rejected, deviceChoice is still set, so
                                        // the exit-login callback sends the right camera_type.
                                        if ((wifi.equals("2") || wifi.equals("1")) && dt.equals("C95")) {
                                            deviceChoice = DEVICE_CHOICE.newdool;
                                            if (SystemUtil.checkActivityIsSurvive(this)) {
                                                exitLoginDialog.showDialog(5);
                                            }
                                        } else if ((wifi.equals("2") || wifi.equals("1")) && dt.equals("C38S-P")) {
                                            deviceChoice = DEVICE_CHOICE.c38sp;
                                            if (SystemUtil.checkActivityIsSurvive(this)) {
                                                exitLoginDialog.showDialog(5);
                                            }
                                        } else if ((wifi.equals("0") || wifi.equals("1"))) {
                                            deviceChoice = DEVICE_CHOICE.newcamera;
                                            if (SystemUtil.checkActivityIsSurvive(this)) {
                                                exitLoginDialog.showDialog(5);
                                            }
                                        } else {
                                            deviceChoice = DEVICE_CHOICE.newcamera;
                                            if (SystemUtil.checkActivityIsSurvive(this)) {
                                                exitLoginDialog.showDialog(5);
                                            }
                                        }
                                    }
                                }
                            } else if (jsonObject.has("ACT") && jsonObject.optString("ACT").equalsIgnoreCase("Share")) {
                                LogTools.debug("camera_config", "ACT=Share");
                                startActivity(SharedAddActivity.newIntent(this, jsonObject.toString()));
                                finish();
                            } else if (jsonObject.has("ACT") && jsonObject.has("ID") && jsonObject.has("code")) {
                                LogTools.debug("camera_config", "have ACT,ID,code");
                                ticketActivateUpdate(jsonObject.optString("ID"), jsonObject.optString("code"));
                            } else if (jsonObject.has("ACT") && jsonObject.has("url")) {
                                LogTools.debug("camera_config", "have ACT,url=========1");
                                IntentUtil.startActivity(this, TicketActivity.class, "url", jsonObject.optString("url"));
                            } else {
                                setResult(-10);
                                finish();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            setResult(-10);
                            finish();
                        }
                    } else {
                        setResult(-10);
                        finish();
                    }
                }
            } else {
                LogTools.debug("camera_config", "is other resultString=" + resultString + ", len=" + StringUtils.convertCameraShare(resultString));
                setResult(-10);
                finish();
            }
        } else {
            setResult(-10);
            finish();
        }
    }

    /**
     * Runs on a new thread because it opens LoginTokenDB and starts a request. Both parameter
     * strings are built before the check request is sent, so ticketCheck can send the binding
     * request with paramsTicketBinding already set.
     */
    private void ticketActivateUpdate(String deviceID, String code) {
        Thread thread1 = new Thread() {
            @Override
            public void run() {
                String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String userName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
                loginDB = new LoginTokenDB(getApplicationContext());
                loginDB.open();
                // The login token is looked up by the stored account name, and the database is
                // closed before the request starts.
                String loginToken = loginDB.getLastLoginToken("dralenex", userName);
                loginDB.close();
                paramsTicketCheck = ParamsForm.scanTicket(deviceID, code);
                paramsTicketBinding = ParamsForm.scanTicketBinding(userId, loginToken, deviceID, code);
                VscamApi.L().runPost("https://api.vendor.example/ticket/check", paramsTicketCheck, ticketCheck);
            }
        };
        thread1.start();
    }

    /**
     * First step of coupon redemption. Code 200 sends the binding request. Code 550 turns the
     * server's msg into a tip, and any other code or a failure shows the generic error. Every
     * outcome except 200 schedules SHOW, which closes the screen one second later.
     */
    private ApiCallBack ticketCheck = new ApiCallBack() {
        @Override
        public void onFailure(String result) {
            LogTools.debug("camera_config", "ticketCheck onFailure msg=" + result);
            ToastUtils.showInThreadLong(ScanAddActivity.this, getResources().getString(R.string.cloud_storage_tips_coupon_error));
            rHandler.sendEmptyMessageDelayed(SHOW, 1000);
        }

        @Override
        public void onResponse(int responseCode, String result) {
            LogTools.debug("camera_config", "ticketCheck onResponse code=" + responseCode + ", json=" + result);
            if (responseCode == 200) {
                VscamApi.L().runPost("https://api.vendor.example/ticket/binding", paramsTicketBinding, ticketBinding);
            } else if (responseCode == 550) {
                String tips = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("msg")) {
                        String msg = jsonObject.optString("msg");
                        // Two fixed server messages map to the coupon-bound and coupon-expired
                        // tips. Any other message, a missing msg, or unparsable JSON gives the
                        // generic error.
                        if ("优惠券已经被使用".equals(msg)) {
                            tips = getResources().getString(R.string.cstorage_msg_coupon_is_bound);
                        } else if ("优惠券已过期".equals(msg)) {
                            tips = getResources().getString(R.string.cloud_storage_tips_coupon_expired);
                        } else {
                            tips = getResources().getString(R.string.cloud_storage_tips_coupon_error);
                        }
                    } else {
                        tips = getResources().getString(R.string.cloud_storage_tips_coupon_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tips = getResources().getString(R.string.cloud_storage_tips_coupon_error);
                }
                ToastUtils.showInThreadLong(ScanAddActivity.this, tips);
                rHandler.sendEmptyMessageDelayed(SHOW, 1000);
            } else {
                ToastUtils.showInThreadLong(ScanAddActivity.this, getResources().getString(R.string.cloud_storage_tips_coupon_error));
                rHandler.sendEmptyMessageDelayed(SHOW, 1000);
            }
        }
    };

    /**
     * Written by the ticketActivateUpdate thread and read when ticketCheck succeeds.
     */
    private String paramsTicketCheck = "";
    private String paramsTicketBinding = "";
    /**
     * Second step of coupon redemption. Code 200 shows success and saves the home choice "wo".
     * Other codes and failures show the confirm-valid tip. Every outcome closes the screen one
     * second later through SHOW.
     */
    private ApiCallBack ticketBinding = new ApiCallBack() {
        @Override
        public void onFailure(String result) {
            LogTools.debug("camera_config", "ticketBinding onFailure msg=" + result);
            ToastUtils.showInThreadLong(ScanAddActivity.this, getResources().getString(R.string.cloud_storage_tips_confirm_coupon_valid));
            rHandler.sendEmptyMessageDelayed(SHOW, 1000);
        }

        @Override
        public void onResponse(int responseCode, String result) {
            LogTools.debug("camera_config", "ticketBinding onResponse code=" + responseCode + ", json=" + result);
            if (responseCode == 200) {
                ToastUtils.showInThreadLong(ScanAddActivity.this, getResources().getString(R.string.cloud_storage_tips_coupon_success));
                rHandler.sendEmptyMessageDelayed(SHOW, 1000);
                DualauthenticationData.getInstance()
                        .saveHomeChoice(mContext, "wo");
            } else {
                ToastUtils.showInThreadLong(ScanAddActivity.this, getResources().getString(R.string.cloud_storage_tips_confirm_coupon_valid));
                rHandler.sendEmptyMessageDelayed(SHOW, 1000);
            }
        }
    };


    /**
     * Opens wireless configuration with intentFlag 1 and camera_type 0. cameraConfig, by contrast,
     * sends intentFlag 2 and the scanned text.
     */
    private void jumpNext() {
        Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
        intent.putExtra("camera_type", 0);
        intent.putExtra("intentFlag", 1);
        startActivity(intent);
    }

    /**
     * Decodes a QR code from an image file with ZXing's QRCodeReader. Returns null for an empty
     * path or when no code is found, and any decode exception is logged.
     */
    public Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Tells the reader to decode the code's bytes as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the image size is read. This first result is replaced
        // by the real decode below.
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Scales the image so its height comes to about 200 pixels. A 1000-pixel-high image gives
        // a sample size of 5. A 150-pixel-high image gives 0, which is raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // The bitmap is turned into luminance values and binarized with HybridBinarizer before the
        // reader looks for the code.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);
        } catch (Exception e) {
            LogTools.d(TAG, "scanningImage:" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4578 rechecks camera access. If checkPermission still reports 1, the screen
        // closes; otherwise the camera setup from onResume runs.
        if (requestCode == 4578) {
            if (checkPermission(Manifest.permission.CAMERA) == 1) {
                finish();
            } else {
                SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                decodeFormats = null;
                characterSet = null;
                playBeep = true;
                AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    playBeep = false;
                }
                initBeepSound();
                vibrate = true;
            }
        }
        if (requestCode == SELECT_PICTURE_AFTER_KIKAT && RESULT_OK == resultCode) {
            // The picked image is resolved to a file path, then decoded. A hit goes through
            // handleResultString, and a miss posts PARSE_BARCODE_FAIL.
            final String mAlbumPicturePath = MipcaActivityCapture.getPath(getApplicationContext(), data.getData());
            runOnUiThread(new Runnable() {
                public void run() {
                    Result result = scanningImage(mAlbumPicturePath);
                    if (result != null) {
                        resultString = result.getText();
                        handleResultString();
                    } else {
                        rHandler.sendEmptyMessage(PARSE_BARCODE_FAIL);
                    }
                }
            });
        }
    }

    /**
     * Main-thread handler. Every message is dropped once checkActivityIsSurvive reports the
     * activity gone, so a delayed SHOW cannot act on a closed screen.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (!SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                return;
            }
            switch (msg.what) {
                case SCAN_BARCODE_BACK: {
                    // Shows the dual description dialog. Closing it cancels the bind dialog and
                    // finishes the activity.
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(ScanAddActivity.this, new DualAuthenticationDescriptionDialog.onSelectListennner() {
                        public void onFinsh(int curIndex) {
                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                bindCameraDialog.cancelDialog();
                            }
                            finish();
                        }
                    });
                    if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                        mDualAuthenticationDescriptionDialog.showDialog();
                    }
                }
                break;
                case PARSE_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.not_find_qr));
                    break;
                case BACK:
                    finish();
                    break;
                case SHOW:
                    finish();
                    break;
                case SCAN_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.scan_cameraid_fail));
                    break;
                case ADD_TIMEOUT:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives reachability results from DualauthenticationScanManager for the ID given to
     * cameraStartP2P. Each reply first records isFD, then updates the status and either binds,
     * shows the dialog, or falls back to cameraConfig.
     */
    class msgCallBack implements DualauthenticationScanManager.dualauthenticationScanCallBack {
        @Override
        public void dualSuccess(boolean isFD, String uid, String password, int code) {
            if (code == 1) {
                updateCameraMapIsDual(uid, isFD);
                updateCameraMapDualStatus(uid, DUAL.dualSuccess);
                updateCameraMapPwd(uid, password);
                // The password returned with the reply is stored before binding, so the map and
                // the bind request agree.
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                cameraBind(uid, password, mScanAddCameraName, isFD, true);
            } else if (code == 0) {
                updateCameraMapIsDual(uid, isFD);
                updateCameraMapDualStatus(uid, DUAL.dualSurpport);
            } else if (code == -3) {
                updateCameraMapIsDual(uid, isFD);
                updateCameraMapDualStatus(uid, DUAL.dualMajorError);
                showCameraMap(uid);
            } else if (code == -4) {
                updateCameraMapIsDual(uid, isFD);
                updateCameraMapDualStatus(uid, DUAL.dualMinorError);
                showCameraMap(uid);
            }
        }

        @Override
        public void error(boolean isFD, String uid) {
            updateCameraMapIsDual(uid, isFD);
            cameraConfig();
        }

        @Override
        public void timeOut(String uid) {
            cameraConfig();
        }

        @Override
        public void pwdWrong(boolean isFD, String uid) {
            updateCameraMapIsDual(uid, isFD);
            updateCameraMapOnlineStatus(uid, DEVICE_STATUS.pwderror);
            showCameraMap(uid);
        }

        @Override
        public void online(boolean isFD, String uid) {
            updateCameraMapIsDual(uid, isFD);
            updateCameraMapOnlineStatus(uid, DEVICE_STATUS.online);
            String curPwd = getCameraMapPwd(uid);
            if (curPwd == null || (curPwd != null && curPwd.equals("888888"))) {
                showCameraMap(uid);
            } else {
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                cameraBind(uid, curPwd, mScanAddCameraName, isFD, true);
            }
        }
    }

    /**
     * stype 2 (minor error) resets the dialog and looks up the managing user to show in the minor
     * dialog. stype 1 (major error) closes the progress dialog, resets the bind dialog, shows the
     * password-error toast with 500, and leaves through goIndex. Any other value does nothing.
     */
    public void dualError(final int stype) {
        LogTools.debug("camera_config", "bind：" + "dual error status=" + stype);
        runOnUiThread(new Runnable() {
            public void run() {
                if (stype == 2) {
                    if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                    }
                    DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), mScanAddCameraName, mScanAddUID, mScanAddPwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {

                        @Override
                        public void CallbackUserid(String userId) {
                            if (userId.length() > 0) {
                                DualauthenticationUtils.getUserInfo(userId, new DualauthenticationUtils.callBackGetUserName() {
                                    public void CallbackUserName(String name, String avatar) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(ScanAddActivity.this, name, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                    public void onFinsh(int curIndex) {
                                                        goIndex(1);
                                                    }
                                                });
                                                if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                                    mDualAuthenticationMinorDialog.showDialog();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                } else if (stype == 1) {
                    if (mP2pConnectProgressDialog != null && mP2pConnectProgressDialog.isShowing()) {
                        mP2pConnectProgressDialog.dismiss();
                    }
                    if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                    }
                    ToastUtils.showCustomToast(ScanAddActivity.this, getResources().getString(R.string.dualauthentication_major_hint_pwd_error), 500);
                    goIndex(1);
                }
            }
        });
    }

    /**
     * Routes DualauthenticationManager results to cameraBind4G, and stops the manager first in
     * each case. Success binds as dual with the returned password. The two password errors go to
     * dualError. Every other outcome binds as non-dual with mScanAddPwd.
     */
    class msgCallBack4G implements DualauthenticationManager.dualauthenticationCallBack {

        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS curStatus, final String uid, String pwd) {
            LogTools.debug("camera_config", "bind：" + "p2p callback resultCallBack uid=" + uid + ", status=" + curStatus);
            if (curStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
                DualauthenticationManager.getInstance()
                        .stop();
                dualError(1);
            } else if (curStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
                DualauthenticationManager.getInstance()
                        .stop();
                dualError(2);
            } else if (curStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                DualauthenticationManager.getInstance()
                        .stop();
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                cameraBind4G(mScanAddUID, mScanAddCameraName, pwd, true);
            } else if (curStatus == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
                DualauthenticationManager.getInstance()
                        .stop();
                rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
                cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
            }
        }

        @Override
        public void offline(String uid) {
            LogTools.debug("camera_config", "bind：" + "p2p callback offline uid=" + uid);
            DualauthenticationManager.getInstance()
                    .stop();
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
        }

        @Override
        public void invalid(String uid) {
            LogTools.debug("camera_config", "bind：" + "p2p callback invalid uid=" + uid);
            DualauthenticationManager.getInstance()
                    .stop();
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
        }

        @Override
        public void timeOut(String uid) {
            LogTools.debug("camera_config", "bind：" + "p2p callback timeOut uid=" + uid);
            DualauthenticationManager.getInstance()
                    .stop();
            rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
            cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
        }
    }

    /**
     * Binds at once as non-dual using the mScanAdd fields, after posting ADD_TIMEOUT. Its
     * parameters are not read.
     */
    public void cameraStartP2P4G(String curUid, String curPwd, int timeOut) {
        rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10000);
        cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
    }

    /**
     * Mirrors cameraBind, but takes its parameters in the order uid, name, password. The non-dual
     * branch passes 3 instead of 5. Its failed() marks the dialog BINDED and leaves without
     * checking whether the activity is alive.
     */
    public void cameraBind4G(final String curUid, final String curName, final String curPwd, final boolean curIsDual) {
        if (curIsDual) {
            CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(
                    curUid,
                    curPwd,
                    curName,
                    "camera_major",
                    false,
                    MySharedPreferenceUtil.getModel(BaseApplication.getContext(), curUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean,
                    5,
                    new CameraUpdateToos.AddCallBack() {

                        @Override
                        public void callBack(int code) {
                            LogTools.debug("camera_config", "bind：" + "add callback code=" + code);
                            // As in cameraBind, the pending timeout message is removed as soon as
                            // any result code arrives.
                            rHandler.removeMessages(ADD_TIMEOUT);
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                        mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, curName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                            public void onFinsh(int curIndex) {
                                                goIndex(1);
                                            }
                                        });
                                        if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                            mDualAuthenticationDescriptionNewDialog.showDialog();
                                        }
                                    }
                                });
                            } else if (code == 550) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                        }
                                    }
                                });
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), curName, curUid, curPwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {

                                    @Override
                                    public void CallbackUserid(String mainUser) {
                                        if (mainUser.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(mainUser, new DualauthenticationUtils.callBackGetUserName() {

                                                @Override
                                                public void CallbackUserName(final String userName, final String userIcon) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(ScanAddActivity.this, userName, userIcon, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                public void onFinsh(int curIndex) {
                                                                    goIndex(1);
                                                                }
                                                            });
                                                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                                                mDualAuthenticationMinorDialog.showDialog();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                        mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, curName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                            public void onFinsh(int curIndex) {
                                                goIndex(1);
                                            }
                                        });
                                        if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                            mDualAuthenticationDescriptionNewDialog.showDialog();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed() {
                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                LogTools.debug("camera_config", "bind：" + "add callback failed");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast(mContext, getString(R.string.smartlife_click_check_toast1));
                                    }
                                });
                                goIndex(1);
                            }
                        }
                    });
        } else {
            CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(
                    curUid,
                    curPwd,
                    curName,
                    "camera_general",
                    false,
                    MySharedPreferenceUtil.getModel(BaseApplication.getContext(), curUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean,
                    3,
                    new CameraUpdateToos.AddCallBack() {

                        @Override
                        public void callBack(int code) {
                            LogTools.debug("camera_config", "bind：" + "add callback code=" + code);
                            rHandler.removeMessages(ADD_TIMEOUT);
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                    }
                                });
                                goIndex(1);
                            } else if (code == 550) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
                                        }
                                    }
                                });
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), curName, curUid, curPwd, false, new DualauthenticationUtils.callBackGetManagerUserid() {

                                    @Override
                                    public void CallbackUserid(String mainUser) {
                                        if (mainUser.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(mainUser, new DualauthenticationUtils.callBackGetUserName() {

                                                @Override
                                                public void CallbackUserName(final String userName, final String userIcon) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(ScanAddActivity.this, userName, userIcon, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                public void onFinsh(int curIndex) {
                                                                    goIndex(1);
                                                                }
                                                            });
                                                            if (SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
                                                                mDualAuthenticationMinorDialog.showDialog();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                            bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                        }
                                    }
                                });
                                goIndex(1);
                            }
                        }

                        @Override
                        public void failed() {
                            LogTools.debug("camera_config", "bind：" + "add callback failed");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                        bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
                                    }
                                }
                            });
                            goIndex(1);
                        }
                    });
        }
    }


    /**
     * Returns the first run of digits in content, or an empty string when content has none.
     * Example: "AB12CD345" gives "12", and "ABCD" gives "".
     */
    private String HasDigitResult(String content) {
        String model = "";
        boolean flag = false;
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(content);
        flag = matcher.matches();
        if (flag) {
            model = getNumbers(content);
        }
        return model;
    }

    /**
     * The loop returns on the first match, so only the first digit run is used.
     */
    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Reads key from the system_firm preferences, returning "0" when the key is missing.
     */
    private String getSystemVer(String key) {
        String ver = "";
        SharedPreferences settings = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        ver = settings.getString(key, "0");
        return ver;
    }

    /**
     * Registers a light-sensor listener that shows the torch button when the reading is at or
     * below 20 and hides it above that. For example, 15 shows it and 50 hides it. While the torch
     * is on, readings are ignored, so the button stays available to switch it off.
     */
    private void initLight() {
        senserManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        listener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (!light) {
                    scan_ll_light.setVisibility(sensorEvent.values[0] <= 20 ? View.VISIBLE : View.GONE);
                }
            }

            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        Sensor sensor = senserManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        senserManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Toggles the torch on the preview camera taken from CameraManager. The preview is started
     * before the parameters change. Only the off and torch modes are switched; any other flash
     * mode is left as it is.
     */
    private void turnHandler() {
        if (camera == null) {
            camera = CameraManager.get().getCamera();
        }
        if (camera != null) {
            camera.startPreview();
            // The parameters are read fresh on each toggle, so the current flash mode decides the
            // direction.
            Camera.Parameters parameters = camera.getParameters();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                turnOn(parameters);
            } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                turnOff(parameters);
            }
        }
    }

    /**
     * Sets torch mode and updates the icon, the text and the light flag together. The flag stops
     * the sensor listener from hiding the button.
     */
    private void turnOn(Camera.Parameters parameters) {
        if (camera != null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            scan_tv_light_img.setBackgroundResource(pnv.pnv2.client.R.mipmap.icon_light_open);
            scan_tv_light_text.setText(getString(R.string.touch_your_close) + "");
            light = true;
        }
    }

    /**
     * Returns the flash to off. With light false, the sensor listener controls the button's
     * visibility again.
     */
    private void turnOff(Camera.Parameters parameters) {
        if (camera != null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            scan_tv_light_img.setBackgroundResource(pnv.pnv2.client.R.mipmap.icon_light_close);
            scan_tv_light_text.setText(getString(R.string.touch_your_open) + "");
            light = false;
        }
    }

    /**
     * Shared by turnOn, turnOff and the light-sensor listener.
     */
    private boolean light = false;
}
