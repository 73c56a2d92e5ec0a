/*
 * Runs the camera network-setup screen. It sends the Wi-Fi details to the camera as a sound
 * signal, or as a QR code in QR mode, then polls a cloud query and the LAN for cameras that
 * answer, and lets the user bind a found camera. A one-second Timer counts down 120 ticks, runs
 * the cloud poll every third tick and the LAN merge every fifth, and posts TIME_OUT at the end.
 * Each found camera is a string-keyed map in cameraLists. Background HTTP probes annotate these
 * maps through snapShotHandler, and showCamera turns the list into the bind dialog and grid.
 * bindCameraPublic then binds the chosen camera and returns to ScanAddActivity through rHandler.
 */
package pnv.pnv2.mk.voicerecog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;
import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.dialog.ConnetTimeOutMode2Dialog;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateBean;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.VuidUtils;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationResultDialog;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.voicerecog.common.CameraGridView;
import pnv.pnv2.mk.voicerecog.common.GridCallBack;
import pnv.pnv2.mk.voicerecog.common.VoiceBindCameraNewDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.widgets.SearchViewEye4Common;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

/**
 * The Activity is the click listener for the back and home bars, and the timeout listener for the
 * bind progress dialog; both paths end in goBack(1).
 */
public class VoiceConfigActivity extends GlobalActivity  implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener {

    private RelativeLayout aws_back_relative;
    private RelativeLayout aws_home_relative;
    private TextView aws_bind_tv;
    private SearchViewEye4 aws_search_btn; // SearchView

    private RelativeLayout grid_layout;
    private CameraGridView gridView;

    private String ssidName;
    private String ssidPwd;

    private String bssid;
    private int mLan;
    private String resultString;
    private String currentBssid;
    private String sendMac;
    private Context mContext;

    private ConnetTimeOutMode2Dialog mConnetTimeOutMode2Dialog;                // 超时提示框
    /**
     * Five worker threads run the blocking HTTP probes (checkLine, checkSnapshot, checkStatus,
     * checkPwd), so a slow camera cannot stall the countdown Timer or the UI thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5); // 线程池
    /**
     * Holds the cameras found in this session, one map per cameraid. Keys include is_voice,
     * camera_type, is_click_close, camera_addr, camera_port, voice_camera_pwd, camera_name and
     * voice_status. Every lookup helper below scans it linearly by cameraid.
     */
    private List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();
    /**
     * Holds voice hits that addCameraLists routed away from cameraLists, deduplicated by cameraid.
     * It is only consulted at timeout, to choose between a toast plus going back and the timeout
     * dialog.
     */
    private List<Map<String, Object>> cameraListsLocal = new ArrayList<Map<String, Object>>();
    private VoiceBindCameraNewDialog mVoiceBindCameraDialog;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private String camerauser = "admin"; // 摄像机的用户名
    private int Type = 0xffff;

    protected String model = "0";
    private int cameraType = 0;
    private String wifiMacString = "";

    /**
     * A single player instance serves every startSound call and is stopped by stopSound. Stopping
     * it on a hit keeps the speaker from sending the signal after a camera has already answered.
     */
    private VoicePlayer player = new VoicePlayer();

    /**
     * Volatile because the Timer thread, the HTTP worker threads and the UI thread all run code
     * that reaches this state. TIMEOUT makes showCamera (for a non-empty list) and both bind
     * methods return early until a retry resets it to SEARCH.
     */
    private volatile STATUS statusConfig = STATUS.SEARCH;

    private LinearLayout ll_bmw;
    private LinearLayout ll_common;
    private LinearLayout ll_qr;
    private Button ibc_ap_btn;
    private Button ibc_ap_btn_common;
    private SearchViewEye4Common sv_search_common;
    private TextView searchTipsTv;
    private TextView time_common;
    private TextView time_common_qr;
    private ImageView qrView;
    private Bitmap qrImg;

    public VoiceConfigActivity() {

    }

    static {
        // If the native library fails to load, the failure is only logged and the Activity still
        // starts. Any later sound call that fails is caught in startSound.
        try {
            System.loadLibrary("voiceRecog2");
            LogTools.debug("camera_config", "load library success");
        } catch (Exception | UnsatisfiedLinkError e) {
            LogTools.debug("camera_config", "load library failed!!!! ex=" + e);
        }
    }

    /**
     * The order matters. initViews creates the views and dialogs that initValues configures.
     * initValues creates mVoiceBindCameraDialog, which initListener attaches callbacks to, so
     * swapping these calls would dereference a null dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止屏幕自动锁屏，保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(pnv.pnv2.client.R.layout.activity_voice_config);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        DualauthenticationManager.getInstance().msgBindService(mContext);
        initValues();
        initListener();
    }

    /**
     * Builds the QR content for QR mode (cameraType 2) as a small JSON object and renders it into
     * qrView. The bitmap is kept in qrImg so onDestroy can recycle it.
     */
    private void setQRCodeImg() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        LogTools.debug("pnv2","width"+width +"height"+height);
        try {
            String user_did = MySharedPreferenceUtil.getString(this,"userid","");
            JSONObject obj = new JSONObject();
            // The BSSID is taken from the launching intent, not from getWifi, and its colons are
            // removed so the payload stays shorter.
            obj.put("BS",bssid.replaceAll(":", ""));
            obj.put("P", ssidPwd);
            obj.put("U", user_did);
            obj.put("RS", ssidName);
            // The QR side length is the screen width minus 100 px; for example, a 1080 px wide
            // screen gives a 980 px bitmap. Encoding and JSON errors are only printed, which
            // leaves qrView without an image.
            qrImg =  EncodingHandler.createQRCode(obj.toString(),width-100);
            qrView.setImageBitmap(qrImg);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up views and builds dialogs; none of them is shown here. All visibility decisions
     * are made later in initValues, once cameraType is known.
     */
    private void initViews() {


        aws_back_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.aws_back_relative);
        aws_home_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.aws_home_relative);

        ll_bmw = (LinearLayout)findViewById(pnv.pnv2.client.R.id.ll_bmw);
        ll_common = (LinearLayout) findViewById(pnv.pnv2.client.R.id.ll_common);
        ll_qr = (LinearLayout) findViewById(pnv.pnv2.client.R.id.ll_qr);
        ibc_ap_btn = (Button) findViewById(pnv.pnv2.client.R.id.ibc_ap_btn);
        ibc_ap_btn_common = (Button) findViewById(pnv.pnv2.client.R.id.ibc_ap_btn_common);
        aws_search_btn = (SearchViewEye4) findViewById(pnv.pnv2.client.R.id.sv_search);
        sv_search_common = (SearchViewEye4Common) findViewById(pnv.pnv2.client.R.id.sv_search_common);
        time_common = (TextView) findViewById(pnv.pnv2.client.R.id.time_common);
        time_common_qr = (TextView) findViewById(pnv.pnv2.client.R.id.time_common_qr);
        searchTipsTv = (TextView) findViewById(com.mirobex.meiqia.R.id.tip_tv);
        aws_bind_tv = (TextView) findViewById(pnv.pnv2.client.R.id.aws_bind_tv);

        grid_layout = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.grid_layout);
        gridView = (CameraGridView) findViewById(pnv.pnv2.client.R.id.grid_view);

        // The timeout dialog offers retry or switching to the access-point flow. The progress
        // dialog created next gets a 120 000 ms limit, and when it expires onTimeOut sends the
        // user back.
        mConnetTimeOutMode2Dialog = new ConnetTimeOutMode2Dialog(mContext);
        String connectString1 = getResources().getString(R.string.voicerecog_search_ap_connect);
        mConnetTimeOutMode2Dialog.setConnectText(connectString1);

        // 绑定进度框，120秒后超时
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 120 * 1000L, this);
        qrView = (ImageView)findViewById(pnv.pnv2.client.R.id.code_imge_adddev);

    }

    /**
     * Wires the bind dialog, the timeout dialog and the two access-point buttons. It must run
     * after initValues, because mVoiceBindCameraDialog is created there.
     */
    private void initListener() {
        aws_back_relative.setOnClickListener(this);
        aws_home_relative.setOnClickListener(this);

        // Both access-point buttons forward the same extras that this screen received, plus the
        // Wi-Fi MAC read by getWifi. This Activity then finishes, so that flow does not stack on
        // top of it.
        ibc_ap_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, VoiceApActivity.class);
                intent.putExtra("voice_lan_type", mLan);
                intent.putExtra("voice_result_string", resultString);
                intent.putExtra("voice_wifi_name", ssidName);
                intent.putExtra("voice_wifi_pwd", ssidPwd);
                intent.putExtra("voice_wifi_mac",wifiMacString);
                intent.putExtra("voice_camera_type",cameraType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        ibc_ap_btn_common.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, VoiceApActivity.class);
                intent.putExtra("voice_lan_type", mLan);
                intent.putExtra("voice_result_string", resultString);
                intent.putExtra("voice_wifi_name", ssidName);
                intent.putExtra("voice_wifi_pwd", ssidPwd);
                intent.putExtra("voice_wifi_mac",wifiMacString);
                intent.putExtra("voice_camera_type",cameraType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Receives the user's choice from the bind dialog for one camera: action 1 starts binding
        // it. Any other action dismisses that camera for the current dialog session only.
        mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraNewDialog.VoiceBindCameraCallBack() {

            @Override
            public void bindCamera(int position, String name, String uid, String pwd, int action) {
                // Binding stops all searching and marks isBind, so cameras found afterwards are no
                // longer added to cameraLists.
                if (action == 1) {
                    clickBind(uid, pwd, name);
                }else {

                    // Setting is_click_close hides the camera from
                    // checkCameraListsForBind_clickClose but keeps it in cameraLists. A later
                    // CLICK or TIMEOUT display clears every flag again.
                    updateCameraListsIsClickClose(uid,true);

                    try {
                        LogTools.debug("camera_config","2 show camera ：****************CLICK CLOSE start cameraLists***************");
                        for (int i=0;i<cameraLists.size();i++){
                            LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                        }
                        LogTools.debug("camera_config","2 show camera ：****************CLICK CLOSE end cameraLists***************");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // bind
                    List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();

                    try {
                        LogTools.debug("camera_config","2 show camera ：****************CLICK CLOSE start bindMap***************");
                        for (int i=0;i<bindMap.size();i++){
                            LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+bindMap.get(i));
                        }
                        LogTools.debug("camera_config","2 show camera ：****************CLICK CLOSE end bindMap***************");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The dialog is re-shown with the remaining cameras. When the user has closed
                    // the last one, the dialog is cancelled, and statusConfig keeps its previous
                    // value.
                    if (bindMap != null) {
                        if (bindMap.size() > 0) {
                            statusConfig = STATUS.SHOW;
                            LogTools.debug("camera_config","2 show camera ：---CLICK CLOSE show camera--- statusConfig="+statusConfig);
                            mVoiceBindCameraDialog.showDialog(bindMap,null);
                        } else {
                            mVoiceBindCameraDialog.cancelDialog();
                        }
                    }
                }
            }
        });

        // The back key on the bind dialog leaves the whole screen instead of only closing the
        // dialog. Returning false lets the dialog also handle the key normally.
        mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });

        // Retry restarts the whole search. It restores the mode-specific countdown views, empties
        // cameraLists, restarts the 120-tick Timer, and clears isBind and statusConfig so that new
        // hits can be added and shown again.
        mConnetTimeOutMode2Dialog.setOkListenner(new ConnetTimeOutMode2Dialog.ActionListenner() {

            @Override
            public void reTry() {
                if (cameraType == 1){
                    if (time_common != null) {
                        time_common.setVisibility(View.VISIBLE);
                    }
                    if (sv_search_common != null) {
                        sv_search_common.setVisibility(View.VISIBLE);
                        sv_search_common.start();
                    }
                    if (time_common_qr != null) {
                        time_common_qr.setVisibility(View.GONE);
                    }
                }else if (cameraType == 2){
                    if (time_common_qr != null) {
                        time_common_qr.setVisibility(View.VISIBLE);
                    }
                    if (sv_search_common != null) {
                        sv_search_common.setVisibility(View.VISIBLE);
                        sv_search_common.start();
                    }
                }else {
                    ll_qr.setVisibility(View.GONE);
                    if (time_common_qr != null) {
                        time_common_qr.setVisibility(View.GONE);
                    }
                    if (time_common != null) {
                        time_common.setVisibility(View.VISIBLE);
                    }
                    if (sv_search_common != null) {
                        sv_search_common.setVisibility(View.VISIBLE);
                        sv_search_common.start();
                    }
                }
                // cameraListsLocal is not cleared here, so voice hits recorded before the retry
                // still count at the next timeout.
                if (cameraLists != null){
                    cameraLists.clear();
                }
                // deleteKey is sent before the new search starts, the same way initValues does on
                // entry.
                deleteKey();
                startTime();
                // ap配置重试，重新搜索摄像机，那么isBind设置为false
                isBind = false;
                statusConfig = STATUS.SEARCH;
                // QR mode only re-renders the code and enables cloud polling. The other modes wait
                // one second before raising the volume, playing the signal and restarting the LAN
                // scan.
                if (cameraType == 2){
                    isVoiceSearch = true;
                    setQRCodeImg();
                }else {
                    // setStreamVolumeAuto returns the previous volume, which onDestroy restores. A
                    // second retry overwrites currentVolume with the level that the first retry
                    // had already raised.
                    rHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentVolume = SystemUtil.setStreamVolumeAuto(VoiceConfigActivity.this);
                            startSound(MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid",""),wifiMacString,ssidPwd);
                        }
                    }, 1000);
                    rHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lanStartSearch();
                        }
                    }, 1000);
                }
            }

            // Same hand-off to VoiceApActivity as the access-point buttons.
            @Override
            public void connect() {
                Intent intent = new Intent(mContext, VoiceApActivity.class);
                intent.putExtra("voice_lan_type", mLan);
                intent.putExtra("voice_result_string", resultString);
                intent.putExtra("voice_wifi_name", ssidName);
                intent.putExtra("voice_wifi_pwd", ssidPwd);
                intent.putExtra("voice_wifi_mac",wifiMacString);
                intent.putExtra("voice_camera_type",cameraType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // getRepeatCount() == 0 reacts only to the first key-down event, so holding back does not
        // call goBack repeatedly.
        mConnetTimeOutMode2Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mConnetTimeOutMode2Dialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });
    }

    /**
     * Reads the Wi-Fi name, password, MAC, lan type, result string and cameraType from the intent,
     * then picks the layout for the mode. cameraType 1 and 2 call isBmwRouter on the search view,
     * and every other value calls isNoRouter. After that it starts the search the same way retry
     * does.
     */
    private void initValues() {
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("voice_wifi_name");
        ssidPwd = intent.getStringExtra("voice_wifi_pwd");
        bssid = getIntent().getStringExtra("voice_wifi_mac");
        // mLan and resultString are never read on this screen; they are only passed on to
        // VoiceApActivity.
        mLan = intent.getIntExtra("voice_lan_type", 0);
        resultString = intent.getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
        // In mode 1 the common layout is shown with the plain countdown. In mode 2 the QR layout
        // is shown with the QR countdown. Every other cameraType, including the default 0, falls
        // to the last branch, which is the only mode where lanSearch merges LAN results.
        if (cameraType == 1) {
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
            ll_qr.setVisibility(View.GONE);
            sv_search_common.isBmwRouter();
            if (time_common != null) {
                time_common.setVisibility(View.VISIBLE);
            }
            if (sv_search_common != null) {
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }

        }else if (cameraType == 2){
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.GONE);
            ll_qr.setVisibility(View.VISIBLE);
            sv_search_common.isBmwRouter();
            if (time_common_qr != null) {
                time_common_qr.setVisibility(View.VISIBLE);
            }
            if (sv_search_common != null) {
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }

        }else {
            // The default mode: the common layout with the plain countdown, and the search view
            // configured through isNoRouter.
            ll_qr.setVisibility(View.GONE);
            ll_bmw.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
            if (time_common != null) {
                time_common.setVisibility(View.VISIBLE);
            }
            sv_search_common.isNoRouter();
            if (sv_search_common != null) {
                sv_search_common.setVisibility(View.VISIBLE);
                sv_search_common.start();
            }
        }
        // The dialog is created only after cameraType is known, because the mode is passed to its
        // constructor.
        mVoiceBindCameraDialog = new VoiceBindCameraNewDialog(mContext,cameraType,0);

        LogTools.debug("camera_config",
                "ssidName=" + ssidName + ", mLan=" + mLan + ", resultString=" + resultString+", cameraType="+cameraType);

        // getWifi overwrites ssidName from the intent with the SSID the phone is actually
        // connected to. It also fills wifiMacString, which startSound sends. If it finishes the
        // Activity because no BSSID was found, the rest of initValues still runs.
        getWifi();
        LogTools.debug("camera_config",
                "ssidName=" + ssidName + ", currentBssid=" + currentBssid +", sendMac="+sendMac+","+" wifiMacString="+wifiMacString);
        if (cameraLists != null) {
            cameraLists.clear();
        }
        if (cameraListsLocal != null){
            cameraListsLocal.clear();
        }

        // A fresh search always starts in SEARCH. Otherwise a TIMEOUT left from an earlier pass
        // would block showCamera and binding.
        statusConfig = STATUS.SEARCH;
        LogTools.debug("camera_config","1 search camera ：statusConfig="+statusConfig);

        // deleteKey is sent before the Timer starts, so its request goes out before the first
        // cloud query three ticks later.
        deleteKey();
        startTime();
        // 重新搜索摄像机，isBind设置为false
        isBind = false;
        // In QR mode no sound is played. isVoiceSearch is set directly so that the three-tick
        // cloud poll still runs.
        if (cameraType == 2){
            isVoiceSearch = true;
            setQRCodeImg();
        }else {
            // Both delayed tasks are posted on rHandler, so onDestroy's
            // removeCallbacksAndMessages(null) cancels them if the user leaves within that second.
            rHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentVolume = SystemUtil.setStreamVolumeAuto(VoiceConfigActivity.this);
                    startSound(MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid",""),wifiMacString,ssidPwd);
                }
            }, 1000);
            rHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lanStartSearch();
                }
            }, 1000);
        }

    }

    /**
     * Called when the bind progress dialog reaches its 120 s limit; it leaves the screen.
     */
    @Override
    public void onTimeOut(Dialog progressDialog) {
        goBack(1);
    }

    /**
     * -1 means the volume was never changed. onDestroy restores the saved level only when this
     * holds another value.
     */
    private int currentVolume = -1;

    /**
     * Only gates the logging in voiceSearch and requestCallback.
     */
    private boolean isDebug = true;
    /**
     * Gates voiceSearch. It is set by startSound and by QR mode, and cleared as soon as a voice
     * hit is merged, so the cloud is no longer polled after a camera answers.
     */
    private boolean isVoiceSearch = false;

    /**
     * Tears down everything the search started. Removing all rHandler callbacks drops pending
     * delayed sound, LAN and display tasks, and cancelling the Timer stops further ticks from
     * touching views that are being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.debug("camera_config","onDestroy!!!!!!!!!!!!");
        if (qrImg != null){
            qrImg.recycle();
            qrImg = null;
        }
        // Restores the media volume that setStreamVolumeAuto changed before the sound was played.
        if (currentVolume != -1) {
            SystemUtil.setCurrentVolume(mContext, currentVolume);
        }

        // Pairs with msgBindService in onCreate.
        DualauthenticationManager.getInstance().msgUnBindService(mContext);

        if (mConnetTimeOutMode2Dialog != null){
            if (mConnetTimeOutMode2Dialog.isShowing()){
                mConnetTimeOutMode2Dialog.cancel();
            }
        }

        if (mVoiceBindCameraDialog != null){
            if (mVoiceBindCameraDialog.isShowing()){
                mVoiceBindCameraDialog.cancelDialog();
            }
        }
        if (aws_search_btn != null){
            aws_search_btn.stop();
        }
        if (sv_search_common != null){
            sv_search_common.stop();
        }
        if (cProgressDialog != null){
            if (cProgressDialog.isShowing()){
                cProgressDialog.dismiss();
            }
        }
        // Only rHandler is cleared. Messages already queued on snapShotHandler and autoBindHandler
        // can still arrive, and their display paths check checkActivityIsSurvive or rHandler's
        // isFinishing guard.
        rHandler.removeCallbacksAndMessages(null);
        stopSound();
        // deleteKey is also sent when leaving the screen, as on entry and on retry.
        deleteKey();
        releaseTime();
        lanRealeaseSearch();

    }

    /**
     * Every exit path (goBack, the access-point buttons, getWifi) ends here, so ImageLoader's
     * memory and disc caches are cleared whenever this screen closes.
     */
    @Override
    public void finish() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * Calls backHome on the application, then opens ScanAddActivity with the startTask extra and
     * FLAG_ACTIVITY_CLEAR_TOP, and finishes this screen. All error, timeout and success paths call
     * it with 1.
     */
    private void goBack(int startTask) {
        BaseApplication.getInstance().backHome();
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", startTask);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Both the back and home bars leave the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.aws_back_relative:
                goBack(1);
                break;

            case pnv.pnv2.client.R.id.aws_home_relative:
                goBack(1);
                break;
            default:
                break;
        }
    }

    /**
     * The back key always calls goBack, and the event is still handed to the superclass
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键退出Activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    // search timerTask
    private int SEARCHTIMES = 0;
    /**
     * One Timer thread runs the countdown task. releaseTime cancels it and sets it to null, so
     * startTime must not be called after onDestroy.
     */
    private Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;
    /**
     * The countdown length in one-second ticks.
     */
    private final int SEARCHTIMES_SUM = 120; // 搜索时间总长度
    private int currentTime = 0;

    /**
     * Each run is one tick on the Timer thread. It updates the countdown text through
     * runOnUiThread and triggers the polls. After the last tick it posts TIME_OUT to rHandler,
     * which calls showCamera(TIMEOUT) on the UI thread.
     */
    class searchTimerTask extends TimerTask {

        @Override
        public void run() {
            SEARCHTIMES++;
            // The display shows the seconds left. For example, tick 1 shows 119, tick 120 shows 0,
            // and tick 121 would show -1, which is clamped to 0.
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if (currentTime < 0) {
                currentTime = 0;
            }


            // Views may only be touched on the UI thread, so the text updates are posted.
            // currentTime is read when the Runnable runs, which can be after the next tick has
            // changed it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (aws_search_btn != null) {
                        aws_search_btn.setText(currentTime + "");
                    }
                    if (time_common != null) {
                        time_common.setText(currentTime + "s");
                    }
                    if (time_common_qr.getVisibility() == View.VISIBLE) {
                        time_common_qr.setText(currentTime + "s");
                    }
                }
            });

            // The tick count exceeds 120 only on the 121st tick. The task cancels itself there, so
            // TIME_OUT is sent exactly once per startTime.
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                SEARCHTIMES = 0;
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
                rHandler.sendEmptyMessage(TIME_OUT);
            } else {
                // Cloud polling runs on ticks 3, 6, 9 and so on, and LAN merging on ticks 5, 10,
                // 15 and so on. On multiples of 15 both run in the same tick.
                if (SEARCHTIMES % 3 == 0) {
                    voiceSearch();
                }
                if (SEARCHTIMES % 5 == 0) {
                    lanSearch();
                }
            }
        }
    }

    /**
     * Cancels any running countdown before scheduling a new one, so a retry never leaves two tasks
     * incrementing SEARCHTIMES.
     */
    private void startTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }

        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        // The first tick fires one second after scheduling, and then every second.
        timer.schedule(mSearchTimerTask, 1000, 1000);
    }

    /**
     * Halts the countdown when binding starts but keeps the Timer alive, so startTime can run
     * again on retry.
     */
    private void stopTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * Final cleanup: after the Timer itself is cancelled it cannot accept new tasks.
     */
    private void releaseTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Receives the probe results that checkLine posts, on the main thread. type 2 means the camera
     * answered without "Auth Failed", type 8 means the reply contained it, and type 0 means the
     * request failed. num counts the checkLine attempts.
     */
    public Handler snapShotHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final String did = msg.getData().getString("did");
            String pwd = msg.getData().getString("pwd");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");

            // A camera that answers is marked type 2, which makes it eligible for
            // checkCameraListsForBind. The snapshot and status probes run in parallel, and the
            // list display is refreshed 2 s later so that the saved snapshot has time to arrive.
            if (type == 2) {
                updateCameraListsType(did, 2);
                executorService.execute(new checkSnapshot(did, ip, port, pwd));
                executorService.execute(new checkStatus(did, ip, port, pwd));


                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)) {
                            showCamera(SHOW_TYPE.LAN_UPDATE, null);
                        }
                    }
                }, 2000);

            } else if (type == 8) {
                // Type 8 still makes a LAN camera eligible for the bind list; clickBind later
                // routes it through gotoCheckPwd.
                updateCameraListsType(did, 8);

                // Voice entries skip the delayed refresh, because their own merge path in
                // addAndUpdateCamera already shows the dialog.
                if (!checkCameraListsForIsVoice(did)) {
                    rHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)) {
                                showCamera(SHOW_TYPE.LAN_UPDATE, null);
                            }
                        }
                    }, 500);
                }
            } else if (type == 0) {
                // checkLine increments num before each request. sendCgi starts at 0, so attempts 1
                // to 4 run about one second apart. Failure number 4 arrives with num 4, which
                // passes the > 3 test and finally marks the camera type 0.
                if (num > 3) {
                    updateCameraListsType(did, 0);

                    if (!checkCameraListsForIsVoice(did)) {
                        rHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)) {
                                    showCamera(SHOW_TYPE.LAN_UPDATE, null);
                                }
                            }
                        }, 500);
                    }
                } else {
                    // Retries the probe with the counter carried forward, so each failure adds one
                    // attempt.
                    executorService.execute(new checkLine(did, ip, port, pwd, num));
                }
            }
        }
    };

    /**
     * Fires 3 s after gotoCheckPwd has started checkPwd. By then checkPwd should have rewritten
     * camera_type, and bindCameraPublic reads it. If the check has not finished, the old type 8
     * makes bindCameraPublic show the wrong-password toast.
     */
    private Handler autoBindHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String did = msg.getData().getString("did");
                bindCameraPublic(did);
            }
        }
    };

    /**
     * Posts the same user parameters that voiceSearch sends to a separate cloud endpoint, on the
     * shared common pool. The reply is only logged, so the search never waits for it.
     */
    private void deleteKey() {

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String rParams = ParamsForm.queryDeviceParams(MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid",""));
                LogTools.debug("camera_config", "1 search camera ：---delete key--- rParams=" + rParams);
                VscamApi.L().runPost("https://api.camera-cloud.example/hello/confirm", rParams, deleteCallback);
            }
        });

    }

    /**
     * Both outcomes are only logged; a failed request does not change the search.
     */
    private ApiCallBack deleteCallback = new ApiCallBack() {

        @Override
        public void onFailure(String e) {
            LogTools.debug("camera_config", "1 search camera ：---delete key--- callBack onFailure!!! e=" + e);
        }

        @Override
        public void onResponse(int rCode, String rString) {
            LogTools.debug("camera_config",
                    "1 search camera ：---delete key--- callBack onResponse code=" + rCode + ", json=" + rString);
        }

    };

    /**
     * Plays the Wi-Fi MAC, user id and Wi-Fi password as a sound signal and switches on cloud
     * polling. Any exception from the native player is caught and logged, so the LAN search still
     * runs.
     */
    private void startSound(String userid, String voicemac,String wifipwd) {
        isVoiceSearch = true;
        LogTools.debug("camera_config",
                "1 search camera ：---send sound--- mac=" + voicemac + ", userid=" + userid +", isVoiceSearch=" + isVoiceSearch);

        // The 19 carrier frequencies step 150 Hz from 6500: i = 0 gives 6500 Hz and i = 18 gives
        // 6500 + 18 × 150 = 9200 Hz.
        int[] freqs = new int[19];
        for(int i = 0; i < 19; i++){
            freqs[i] = 6500 + i * 150;
        }

        try {
            player.setFreqs(freqs);

            // The MAC loses its colons before the user id is appended. For example,
            // "12:34:56:78:9a:bc" and user "u1" become "123456789abcu1".
            String infoString = voicemac.replace(":", "") + userid;
            LogTools.debug("camera_config", "1 search camera ：---send sound--- sendStr=" + infoString);
            // The password is passed beside the combined string rather than inside it.
            player.play(DataEncoder.encodeSSIDWiFi(infoString,wifipwd), 60, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("camera_config", "1 search camera ：---send sound--- e=" + e);
        }

    }

    /**
     * Safe to call repeatedly: every merge, bind and timeout path calls it, and exceptions from
     * the player are swallowed.
     */
    private void stopSound() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread every third tick while isVoiceSearch holds. The cloud request is
     * asynchronous, and its reply goes to requestCallback.
     */
    private void voiceSearch() {
        if (!isVoiceSearch) {
            return;
        }

        String rParams = ParamsForm.queryDeviceParams(MySharedPreferenceUtil.getString(this,"userid",""));
        if (isDebug) {
            LogTools.debug("camera_config", "1 search camera ：---voice search device--- rParams=" + rParams);
        }
        VscamApi.L().runPost("https://api.camera-cloud.example/hello/query", rParams, requestCallback); // 查询设备返回结果
    }

    /**
     * Only an HTTP 200 whose JSON has a non-empty "value" produces a hit. Any other code or a
     * parse error is dropped silently, and the next poll tries again three ticks later.
     */
    private ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onFailure(String e) {
            if (isDebug) {
                LogTools.debug("camera_config", "1 search camera ：---voice search device--- callBack onFailure!!! e=" + e);
            }
        }

        @Override
        public void onResponse(int rCode, String rString) {

            if (isDebug) {
                LogTools.debug("camera_config",
                        "1 search camera ：---voice search device--- callBack onResponse code=" + rCode + ", json=" + rString);
            }

            if (rCode == 200) {
                try {
                    JSONObject obj = new JSONObject(rString);
                    if (obj.has("value")) {

                        String did = obj.getString("value");
                        if (did != null) {
                            if (did.length() > 0) {
                                // The returned value is used as the cameraid of a new voice entry.
                                // Repeated polls that return the same id are deduplicated later in
                                // addAndUpdateCamera.
                                addCameraLists(did, null, true);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // **************lan************************************

    private void lanStartSearch() {
        // Clearing the collected addresses and stopping any earlier scan before starting avoids
        // merging results left from the previous search into this one.
        LogTools.debug("camera_config", "1 search camera ：---LAN start---");
        LANCamera.cleanIp(); // clear ip
        LANCamera.stopSearchLanCamera(); // stop
        LANCamera.startSearchLANCamera(); // start
    }

    /**
     * Pauses the LAN scan but keeps its collected addresses.
     */
    private void lanStopSearch() {
        LANCamera.stopSearchLanCamera();
    }

    /**
     * Used only on destroy; it also clears the shared LANCamera address list.
     */
    private void lanRealeaseSearch() {
        LANCamera.stopSearchLanCamera();
        LANCamera.cleanIp(); // clear ip
    }

    /**
     * Runs on the Timer thread every fifth tick. It re-merges every camera that LANCamera has
     * collected so far, and addAndUpdateCamera skips or updates the ones that are already known.
     */
    private void lanSearch() {

        // LAN results are merged only in the default mode, not in modes 1 and 2.
        if (cameraType == 0) {
            List<Map<String, Object>> cameraListsTemp = LANCamera.localCameraIp;
            if (cameraListsTemp != null && cameraListsTemp.size() > 0) {
                for (Map<String, Object> map : cameraListsTemp) {
                    addCameraLists(null, map, false);
                }
            }
        }
    }

    // **************lan end************************************

    private void addCameraLists(String did, Map<String, Object> map, boolean isVoice) {

        // Builds a uniform entry so that every helper can cast each key without a null check.
        // Voice entries start as is_voice true and camera_type 2, so checkCameraListsForBind
        // accepts them at once.
        if (isVoice) {
            Map<String, Object> mapVoice = new HashMap<String, Object>();
            mapVoice.put("cameraid", did);
            mapVoice.put("voice_camera_pwd", "888888");
            mapVoice.put("camera_name", "");
            mapVoice.put("voice_status", 0);
            mapVoice.put("is_voice", true);
            mapVoice.put("is_click_close", false);
            mapVoice.put("camera_addr", "");
            mapVoice.put("camera_port", 0);
            mapVoice.put("camera_type", 2);
            mapVoice.put("camera_new", 0);
            mapVoice.put("camera_version", "");
            mapVoice.put("hasvuid", false);
            mapVoice.put("camera_vuid_tempuid", "0");

            // Voice hits for which CheckCameraInfo returns true are merged into cameraLists on the
            // UI thread. All other voice hits are only recorded in cameraListsLocal.
            if (LocalCameraData.CheckCameraInfo(did)) {
                postAddAndUpdateCamera(mapVoice);
            } else {
                addCameraLocal(mapVoice);
            }
        } else {
            // LAN entries copy address, port, version and the vuid fields from LANCamera's map.
            // camera_type starts at -1, which hides them from both bind lists until checkLine
            // reports back.
            String did_lan = (String) map.get("cameraid");
            Map<String, Object> mapLAN = new HashMap<String, Object>();
            mapLAN.put("cameraid", did_lan);
            mapLAN.put("voice_camera_pwd", "888888");
            mapLAN.put("camera_name", "");
            mapLAN.put("voice_status", 0);
            mapLAN.put("is_voice", false);
            mapLAN.put("is_click_close", false);
            mapLAN.put("camera_addr", (String) map.get("camera_addr"));
            mapLAN.put("camera_port", (Integer) map.get("camera_port"));
            mapLAN.put("camera_type", -1);
            mapLAN.put("camera_new", (Integer) map.get("camera_new"));
            mapLAN.put("camera_version", (String) map.get("camera_version"));
            mapLAN.put("hasvuid",(Boolean) map.get("hasvuid"));
            mapLAN.put("camera_vuid_tempuid", (String) map.get("camera_vuid_tempuid"));

            // LAN results for which CheckCameraInfo returns false are dropped; unlike voice hits,
            // they are not recorded in cameraListsLocal.
            if (LocalCameraData.CheckCameraInfo(did_lan)) {
                postAddAndUpdateCamera(mapLAN);
            }

        }
    }

    /**
     * The merge must run on the UI thread, because addAndUpdateCamera may show dialogs and touches
     * cameraLists, which the display code reads there.
     */
    private void postAddAndUpdateCamera(final Map<String, Object> map) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addAndUpdateCamera(map);
            }
        });
    }

    /**
     * Merges one entry into cameraLists. A new cameraid is added, and then probed (LAN) or shown
     * (voice). A known one is upgraded to voice or has its address refreshed.
     */
    private void addAndUpdateCamera(Map<String, Object> map) {

        String didSearch = (String) map.get("cameraid");
        boolean isVoice = (Boolean) map.get("is_voice");

        // Duplicates are detected by cameraid only. A voice hit and a LAN hit for the same camera
        // therefore share one entry.
        boolean isHave = checkCameraListsForUid(map);
        if (!isHave) {
            LogTools.debug("camera_config", "1 search camera ：######add###### didSearch=" + didSearch + ", is voice=" + isVoice);

            // add
            // 删除缓存图片
            String cachePathAdd = ContentCommon.BASE_SDCARD_TEMP + didSearch;


            File file = new File(cachePathAdd.replace("file://", ""));
            if (isInsideFolder(ContentCommon.BASE_SDCARD_TEMP.replace("file://", ""), file) && file.exists()) {
                file.delete();
            }

            // After the user starts a bind, new cameras are no longer added. The probes and
            // display calls below still run, but updates keyed by cameraid find no entry.
            if (!isBind) {
                cameraLists.add(map);

                try {
                    LogTools.debug("camera_config","-----------------------sort---1---------------------start");
                    for (int i=0;i<cameraLists.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                    }
                    LogTools.debug("camera_config","-----------------------sort---1---------------------end");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Resorts after every add. When lhs is a voice entry the comparator returns 1.
                // When lhs is non-voice it returns -1 against a non-voice rhs and 0 against a
                // voice rhs.
                Collections.sort(cameraLists, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {

                        Boolean b = (Boolean) lhs.get("is_voice");
                        Boolean c = (Boolean) rhs.get("is_voice");

                        if (b == true) {
                            return 1;
                        } else {
                            if (c == false) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });

                try {
                    LogTools.debug("camera_config","-----------------------sort-----2-------------------start");
                    for (int i=0;i<cameraLists.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                    }
                    LogTools.debug("camera_config","-----------------------sort-----2-------------------end");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A new LAN camera is probed right away. A new voice camera ends the sound phase, and
            // after 500 ms the dialog and grid are shown if the Activity is still alive.
            if (!isVoice) {
                LogTools.debug("camera_config", "show dialog is LAN,send cgi");

                // 局域网搜索到的摄像机，发送cgi指令检测在线状态
                sendCgi(map);

            } else {
                // After the first voice hit, the signal and cloud polling stop. Later voice
                // cameras can only be learned through the LAN merge.
                stopSound();
                isVoiceSearch = false;

                // The 500 ms delay runs on rHandler, so destroying the screen cancels it.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this)) {
                            LogTools.debug("camera_config", "show dialog showCamera");
                            showCamera(SHOW_TYPE.VOICE_SHOW_UPDATE, null);
                        }
                    }
                }, 500);
            }

        } else { // 有该uid
            // A LAN entry that later also answers by voice keeps its address and port and is only
            // flagged as voice. The VOICE_SHOW display then opens the dialog only if it is not
            // already showing.
            if (isVoice) {
                updateCameraListsIsVoice(map); // 更新该uid为语音类型
                stopSound();
                isVoiceSearch = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("camera_config", "show dialog 新声波 showCamera");
                        showCamera(SHOW_TYPE.VOICE_SHOW, null);
                    }
                });
                //不更新ip和port

            } else {
                // 更新ip和port
                LogTools.debug("camera_config", "show dialog updateCameraListsIpPort");
                // A repeat LAN hit is only acted on if its address or port has changed.
                updateCameraListsIpPort(map);

            }

        }
    }

    /**
     * Returns true only when file's canonical parent directory equals the target folder. With a
     * trailing separator, basePath itself is the folder; otherwise basePath's parent is used.
     * Canonical paths resolve ".." segments, so "/t/" with "/t/../x.jpg" yields false.
     */
    private static boolean isInsideFolder(String basePath, File file) {
        try {
            File base = new File(basePath);
            // Without a trailing separator, basePath names a file and its parent is the folder. If
            // there is no parent, an empty relative path is used.
            File folder = basePath.endsWith(File.separator) ? base : base.getParentFile();
            if (folder == null) {
                folder = new File("");
            }
            // Any IOException while resolving the paths returns false, which callers treat as "do
            // not touch this file".
            String parent = file.getCanonicalFile().getParent();
            return folder.getCanonicalPath().equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns whether any entry has the same cameraid. The incoming map's cameraid must be
     * non-null, because equals is called on it.
     */
    private boolean checkCameraListsForUid(Map<String, Object> map) {
        String didSearch = (String) map.get("cameraid");
        boolean isHave = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            String did_search = (String) cameraLists.get(i).get("cameraid");
            if (didSearch.equals(did_search)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * Selects what the grid, CLICK and LAN_UPDATE displays show: every voice entry, plus every LAN
     * entry whose camera_type checkLine has set. is_click_close is ignored here.
     */
    private List<Map<String, Object>> checkCameraListsForBind() {
        List<Map<String, Object>> mapBind = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_in = (String) map.get("cameraid");
            boolean isVoice = (Boolean) map.get("is_voice");
            int camera_type = (Integer) map.get("camera_type");

            if (isVoice) { // 新声波直接显示
                mapBind.add(map);
            } else {
                // A LAN entry stays hidden while camera_type is -1, that is, from discovery until
                // its first probe result, or after an address change resets it.
                if (camera_type != -1) { // 局域网搜索到的摄像机 camera_type默认为-1
                    mapBind.add(map);
                }
            }

        }
        return mapBind;
    }

    /**
     * Same selection as checkCameraListsForBind, but it also leaves out entries the user closed in
     * the dialog. The dialog uses it for automatic pop-ups, so a dismissed camera does not
     * reappear by itself.
     */
    private List<Map<String, Object>> checkCameraListsForBind_clickClose() {
        List<Map<String, Object>> mapBind = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_in = (String) map.get("cameraid");
            boolean isVoice = (Boolean) map.get("is_voice");
            int camera_type = (Integer) map.get("camera_type");
            boolean isClickClose = (Boolean) map.get("is_click_close");

            // Closed entries are skipped before the voice test, so a closed voice entry is also
            // hidden.
            if (isClickClose) {
                continue;
            }

            if (isVoice) { // 新声波直接显示
                mapBind.add(map);
            } else {
                if (camera_type != -1) { // 局域网搜索到的摄像机 camera_type默认为-1
                    mapBind.add(map);
                }
            }

        }
        return mapBind;
    }

    /**
     * Returns is_voice of the first entry with this cameraid. An unknown cameraid gives false,
     * which lets snapShotHandler schedule a refresh anyway.
     */
    private boolean checkCameraListsForIsVoice(String did) {
        boolean isVoice = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_for = (String) map.get("cameraid");
            if (did.equals(did_for)) {
                isVoice = (Boolean) map.get("is_voice");
                break;
            }
        }

        return isVoice;
    }

    /**
     * Writes the probe verdict into the first matching entry. checkPwd calls it from a pool
     * thread, and snapShotHandler calls it on the main thread. An unknown did is ignored.
     */
    private void updateCameraListsType(String did, int type) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_in = (String) map.get("cameraid");
            if (did.equals(did_in)) {
                LogTools.debug("camera_config", "1 search camera ：######update online type###### did=" + did + ", type=" + type);
                map.put("camera_type", type);
                break;
            }
        }
    }

    // 更新该uid为语音类型
    private void updateCameraListsIsVoice(Map<String, Object> map) {
        // Flips is_voice to true on the first entry with this cameraid that is still non-voice. It
        // only does so when the incoming map is itself a voice hit, and only then does it resort.
        String did = (String) map.get("cameraid");
        boolean isVoice = (Boolean) map.get("is_voice");
        boolean is_add = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> m = cameraLists.get(i);
            String did_in = (String) m.get("cameraid");
            // The incoming is_voice is tested inside the loop, so a LAN map never changes anything
            // here.
            if (did.equals(did_in) && isVoice) {
                String key = "is_voice";
                if (m.containsKey(key) && !(Boolean) m.get(key)) {
                    LogTools.debug("camera_config", "1 search camera ：######update is voice###### did=" + did + ", is voice=true");
                    m.put("is_voice", true);
                    is_add = true;
                    break;
                }
            }
        }
        if (is_add) {
            try {
                LogTools.debug("camera_config","-----------------------sort---1---------------------start");
                for (int i=0;i<cameraLists.size();i++){
                    LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                }
                LogTools.debug("camera_config","-----------------------sort---1---------------------end");
            }catch (Exception e){
                e.printStackTrace();
            }

            // The same ordering rule as in addAndUpdateCamera, reapplied because the flipped entry
            // changed its is_voice value.
            Collections.sort(cameraLists, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {

                    Boolean b = (Boolean) lhs.get("is_voice");
                    Boolean c = (Boolean) rhs.get("is_voice");

                    if (b == true) {
                        return 1;
                    } else {
                        if (c == false) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                }
            });
            try {
                LogTools.debug("camera_config","-----------------------sort-----2-------------------start");
                for (int i=0;i<cameraLists.size();i++){
                    LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                }
                LogTools.debug("camera_config","-----------------------sort-----2-------------------end");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    // 标记点击了close的摄像机，显示时过滤掉
    private void updateCameraListsIsClickClose(String indexUid , boolean isClose) {
        // Only the first entry with this cameraid is flagged. A null uid from the dialog matches
        // nothing.
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_in = (String) map.get("cameraid");
            if (indexUid != null) {
                if (indexUid.equals(did_in)) {
                    LogTools.debug("camera_config", "1 search camera ：######update click close###### did=" + indexUid + ", isClose=" + isClose);
                    map.put("is_click_close", isClose);
                    break;
                }
            }
        }
    }

    /**
     * Clears every close flag, so the next selection shows all eligible cameras again; used by the
     * CLICK and TIMEOUT displays.
     */
    private void updateCameraListsIsClickCloseALL() {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_in = (String) map.get("cameraid");
            map.put("is_click_close", false);
        }
    }

    // ip或port变化时更新，并重新发送cgi
    private void updateCameraListsIpPort(Map<String, Object> map) {

        // Refreshes a known LAN camera whose address or port changed. The incoming map comes from
        // addCameraLists, so camera_type is copied as -1 and hides the entry until the new probe
        // answers.
        String did = (String) map.get("cameraid");
        boolean isVoice = (Boolean) map.get("is_voice");

        String camera_addr = (String) map.get("camera_addr");
        int camera_port = (Integer) map.get("camera_port");

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> m = cameraLists.get(i);
            String did_in = (String) m.get("cameraid");
            String camera_addr_in = (String) m.get("camera_addr");
            int camera_port_in = (Integer) m.get("camera_port");

            if (did.equals(did_in) && !isVoice) {
                // An entry at the same address and port is left as it is.
                if (camera_addr.equals(camera_addr_in) && (camera_port == camera_port_in)) { // 没有变化，继续查找
                    continue;
                }

                // The probe is started with the new address, because the copied camera_type of -1
                // makes the entry wait for a fresh checkLine result.
                LogTools.debug("camera_config", "1 search camera ：######update ip port###### did=" + did + ", ip=" + camera_addr + ", port=" + camera_port);
                m.put("camera_addr", (String) map.get("camera_addr"));
                m.put("camera_port", (Integer) map.get("camera_port"));
                m.put("camera_type", (Integer) map.get("camera_type"));
                m.put("camera_new", (Integer) map.get("camera_new"));
                m.put("camera_version", (String) map.get("camera_version"));
                m.put("hasvuid",(Boolean) map.get("hasvuid"));
                m.put("camera_vuid_tempuid",(String) map.get("camera_vuid_tempuid"));

                // 发送cgi
                sendCgi(map);
                break;
            }
        }

    }

    /**
     * Stores the password and name the user typed in the dialog, so that bindCameraPublic and
     * gotoCheckPwd read them back by cameraid. Nothing happens if the uid is not in the list.
     */
    private void updateCameraListsPwdName(String indexUid , String pwd, String name) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (indexUid.equals(did)) {
                LogTools.debug("camera_config", "4 bind camera ：######update pwd & name###### did=" + did + ", name=" + name);

                // Removing before putting has the same effect as put alone; the key ends up
                // holding the new value.
                if (map.containsKey("voice_camera_pwd")) {
                    map.remove("voice_camera_pwd");
                }
                map.put("voice_camera_pwd", pwd);

                if (map.containsKey("camera_name")) {
                    map.remove("camera_name");
                }
                map.put("camera_name", name);
                break;

            }
        }
    }

    /**
     * Overwrites only the password of the first matching entry. msgCallBack uses it when a p2p
     * check succeeds.
     */
    private void updateCameraListsPwd(String indexUid , String pwd) {
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                LogTools.debug("camera_config", "4 bind camera ：######update pwd###### did=" + indexUid);

                if (map.containsKey("voice_camera_pwd")) {
                    map.remove("voice_camera_pwd");
                }
                map.put("voice_camera_pwd", pwd);

                break;

            }
        }
    }

    /**
     * Stores a p2p check result in voice_status. msgCallBack writes 1 on success, 12 or 13 for the
     * two password errors, and 3 for every other result.
     */
    private void updateCameraListsDualStatus(String indexUid , int pwdStatus) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                LogTools.debug("camera_config", "4 bind camera ：######update dual status###### did=" + indexUid + ", dualStatus=" + pwdStatus);

                if (map.containsKey("voice_status")) {
                    map.remove("voice_status");
                }
                map.put("voice_status", pwdStatus);
                break;

            }
        }
    }

    /**
     * Returns the position of the first entry with this cameraid, or -1. bindCameraPublic treats
     * -1 as ERROR_CHECK_DID. Entries with a null cameraid are skipped.
     */
    private int getCameraListsIndex(String indexUid) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null both for an unknown cameraid and for an entry without a password. The bind
     * methods treat null as ERROR_PWD_NULL, and gotoCheckPwd gives up silently.
     */
    private String getCameraListsPwd(String indexUid) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                String pwd = null;
                if (map.containsKey("voice_camera_pwd")) {
                    pwd = (String) map.get("voice_camera_pwd");
                }
                return pwd;
            }
        }
        return null;
    }

    /**
     * Returns null when the cameraid is unknown or has no name. Callers then substitute the
     * net_carema string.
     */
    private String getCameraListsName(String indexUid) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                String name = null;
                if (map.containsKey("camera_name")) {
                    name = (String) map.get("camera_name");
                }
                return name;
            }
        }
        return null;
    }

    /**
     * An unknown cameraid yields 0, the same value as a LAN camera that failed all its probes.
     * clickBind therefore sends both to bindCameraPublic.
     */
    private int getCameraListsType(String indexUid) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                int type = 0;
                if (map.containsKey("camera_type")) {
                    type = (Integer) map.get("camera_type");
                }
                return type;
            }
        }
        return 0;
    }

    /**
     * Returns the p2p result code stored by updateCameraListsDualStatus, or 0 when the cameraid is
     * unknown or nothing has been recorded.
     */
    private int getCameraListsDualStatus(String indexUid) {

        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (did == null) {
                continue;
            }
            if (did.equals(indexUid)) {
                int pwdStatus = 0;
                if (map.containsKey("voice_status")) {
                    pwdStatus = (Integer) map.get("voice_status");
                }
                return pwdStatus;
            }
        }
        return 0;
    }

    // add failed and success
    private void removeCameraLists(String indexUid){

        // Removes the first entry with this cameraid after a bind attempt ends, so the dialog and
        // grid no longer offer it.
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did_for = (String) map.get("cameraid");
            if (did_for != null) {
                if (did_for.equals(indexUid)) {
                    // Breaking right after the removal keeps the index loop from reading past the
                    // shrunken list.
                    cameraLists.remove(map); // remove
                    break;
                }
            }
        }
    }

    // 已存在于本地的摄像机，记录下来；本地密码不是默认密码时用默认密码重新连接
    private void addCameraLocal(Map<String, Object> map) {

        // Records a voice hit that addCameraLists did not merge, once per cameraid. When
        // LocalCameraData holds a password other than 888888, a reconnect with 888888 is started
        // through DualauthenticationLocalManager.
        String cameraid_only = (String) map.get("cameraid");
        boolean isHaveDid = false;

        // Deduplicates by cameraid, because voice polling can return the same id every three
        // ticks.
        for (int i = 0; i < cameraListsLocal.size(); i++) {
            Map<String, Object> mapJudge = cameraListsLocal.get(i);
            String did = (String) mapJudge
                    .get("cameraid");
            if (cameraid_only.equals(did)) {
                isHaveDid = true;
                break;
            }
        }
        if (!isHaveDid) {
            cameraListsLocal.add(map);

            String pwdLocal = LocalCameraData.getCameraPwd(cameraid_only);
            LogTools.debug("camera_config", "1 search camera ：#####add local camera#### did=" + cameraid_only);
            // Only the first recording of a cameraid can start the reconnect, because duplicates
            // return above.
            if (!("888888".equals(pwdLocal))) {
                // Vuid ids use the resetPPPP overload that takes the id as its last argument, with
                // "0" first. Plain uids pass the id first.
                if (VuidUtils.isVuid(cameraid_only)) {
                    DualauthenticationLocalManager.getInstance().checkBind().setListen(null)
                            .addUidMap(cameraid_only, "", "0", 0L, 10, 0, true)
                            .resetPPPP(mContext, "0", "888888", cameraid_only, 0L);

                } else {
                    DualauthenticationLocalManager.getInstance().checkBind().setListen(null)
                            .addUidMap(cameraid_only, "", "0", 0L, 10, 0, true)
                            .resetPPPP(mContext, cameraid_only, "888888");
                }
            }
        }
    }

    /**
     * Starts the LAN probe with attempt counter 0. The entry must carry cameraid, camera_addr,
     * camera_port and voice_camera_pwd, because they are cast without checks.
     */
    private void sendCgi(Map<String, Object> map) {
        String camera_id = (String) map.get("cameraid");
        String camera_addr = (String) map.get("camera_addr");
        int camera_port = (Integer) map.get("camera_port");
        String camera_pwd = (String) map.get("voice_camera_pwd");
        executorService.execute(new checkLine(camera_id, camera_addr, camera_port, camera_pwd, 0));

    }

    /**
     * Selects how showCamera builds its display: countdown end, a grid click, a new voice camera,
     * a known camera upgraded to voice, or a probe result.
     */
    protected enum SHOW_TYPE {
        TIMEOUT, CLICK, VOICE_SHOW_UPDATE ,VOICE_SHOW, LAN_UPDATE
    }

    /**
     * SEARCH while polling, SHOW once a list has been displayed, and TIMEOUT when the countdown
     * ended with nothing found.
     */
    protected enum STATUS {
        SEARCH, SHOW, TIMEOUT
    }

    /**
     * Builds the display for one trigger. An empty list only reacts to TIMEOUT. A non-empty list
     * is ignored while statusConfig is TIMEOUT, and otherwise the dialog and, in the default mode,
     * the grid are filled from the two selection helpers.
     */
    private void showCamera(SHOW_TYPE type, String indexUid) {

        // Countdown end always stops the sound and LAN scan and hides the countdown views, whether
        // or not any camera was found.
        if (type == SHOW_TYPE.TIMEOUT) {
            stopSound();
            lanStopSearch();
            //停止搜索
            if (aws_search_btn != null) {
                aws_search_btn.setVisibility(View.INVISIBLE);
                aws_search_btn.stop();
            }
            if (time_common != null) {
                time_common.setVisibility(View.GONE);
            }
            if (time_common_qr.getVisibility() == View.VISIBLE) {
                time_common_qr.setVisibility(View.GONE);
            }
            if (sv_search_common != null) {
                sv_search_common.setVisibility(View.GONE);
                sv_search_common.stop();
            }
        }

        // The empty-list branch at the bottom handles TIMEOUT with nothing found; every other type
        // is dropped when the list is empty.
        if (cameraLists != null && cameraLists.size() > 0) {
            // After an empty timeout, no later probe result can open the dialog until a retry
            // resets statusConfig.
            if (statusConfig == STATUS.TIMEOUT) {
                return;
            }

            // Opens the dialog for a known camera that answered by voice, but only if the dialog
            // is not already open. Closed entries stay hidden.
            if (type == SHOW_TYPE.VOICE_SHOW) {

                if (mVoiceBindCameraDialog != null) {
                    if (!mVoiceBindCameraDialog.isShowing()) {

                        try {
                            LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW start cameraLists***************");
                            for (int i=0;i<cameraLists.size();i++){
                                LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                            }
                            LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW end cameraLists***************");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Uses the close-filtered selection, so a camera the user dismissed does
                        // not reopen the dialog by itself.
                        List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();

                        try {
                            LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW start bindMap***************");
                            for (int i=0;i<bindMap.size();i++){
                                LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+bindMap.get(i));
                            }
                            LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW end bindMap***************");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (bindMap == null) {
                            return;
                        }
                        if (bindMap.size() > 0) {
                            statusConfig = STATUS.SHOW;
                            LogTools.debug("camera_config", "2 show camera ：---VOICE_SHOW show camera--- statusConfig=" + statusConfig + ", indexUid=" + indexUid);
                            mVoiceBindCameraDialog.showDialog(bindMap,indexUid);
                        }
                    }
                }
            } else if (type == SHOW_TYPE.VOICE_SHOW_UPDATE) {

                // Shown 500 ms after a new voice camera. It opens or refreshes the dialog with the
                // close-filtered list, and fills the grid with the unfiltered one in the default
                // mode.
                try {
                    LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW_UPDATE start cameraLists***************");
                    for (int i=0;i<cameraLists.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW_UPDATE end cameraLists***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Two selections are needed: the dialog respects the user's close choices, while
                // the grid at the bottom keeps every eligible camera clickable.
                List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();
                List<Map<String, Object>> bindMapGrid = checkCameraListsForBind();

                try {
                    LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW_UPDATE start bindMap***************");
                    for (int i=0;i<bindMap.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+bindMap.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************VOICE_SHOW_UPDATE end bindMap***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (bindMap != null && bindMap.size() > 0) {
                    statusConfig = STATUS.SHOW;
                    LogTools.debug("camera_config", "2 show camera ：---VOICE_SHOW_UPDATE show camera--- statusConfig=" + statusConfig + ", indexUid=" + indexUid);
                    mVoiceBindCameraDialog.showDialog(bindMap,indexUid);
                }

                // The grid exists only in the default mode, where LAN cameras are merged.
                if (bindMapGrid != null && bindMapGrid.size() > 0 && cameraType == 0 ) {
                    grid_layout.setVisibility(View.VISIBLE);
                    gridView.setData(bindMapGrid).setLayout().setText(bindMapGrid.size()).setListen(gridCallBack).show();
                }

            } else if (type == SHOW_TYPE.CLICK) {

                // A grid click means the user wants the full list, so every close flag is reset
                // before the dialog is shown with indexUid marked.
                updateCameraListsIsClickCloseALL();

                try {
                    LogTools.debug("camera_config","2 show camera ：****************CLICK start cameraLists***************");
                    for (int i=0;i<cameraLists.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************CLICK end cameraLists***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The unfiltered selection is used, since the close flags were just cleared.
                List<Map<String, Object>> bindMap = checkCameraListsForBind();

                try {
                    LogTools.debug("camera_config","2 show camera ：****************CLICK start bindMap***************");
                    for (int i=0;i<bindMap.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+bindMap.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************CLICK end bindMap***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // bind
                if (bindMap != null) {
                    if (bindMap.size() > 0) {
                        statusConfig = STATUS.SHOW;
                        LogTools.debug("camera_config", "2 show camera ：---CLICK show camera--- statusConfig=" + statusConfig + ", indexUid=" + indexUid);
                        mVoiceBindCameraDialog.showDialog(bindMap,indexUid);

                    }
                }
            } else if (type == SHOW_TYPE.TIMEOUT) {
                // Countdown end with cameras found: the access-point buttons are revealed as an
                // alternative. The dialog is shown with every entry in cameraLists, including LAN
                // entries that were never probed successfully.
                statusConfig = STATUS.SHOW;

                if (ibc_ap_btn != null) {
                    ibc_ap_btn.setVisibility(View.VISIBLE);
                }
                if (ibc_ap_btn_common != null) {
                    ibc_ap_btn_common.setVisibility(View.VISIBLE);
                }

                updateCameraListsIsClickCloseALL();
                LogTools.debug("camera_config", "2 show camera ：---TIMEOUT show camera--- statusConfig=" + statusConfig + ", indexUid=" + indexUid);
                // The raw list is passed, not a selection, so entries still at camera_type -1
                // appear here too.
                mVoiceBindCameraDialog.showDialog(cameraLists, indexUid);
            } else if (type == SHOW_TYPE.LAN_UPDATE) {

                try {
                    LogTools.debug("camera_config","2 show camera ：****************LAN_UPDATE start cameraLists***************");
                    for (int i=0;i<cameraLists.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+cameraLists.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************LAN_UPDATE end cameraLists***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Refreshes after a probe result. The grid always updates in the default mode, but
                // the dialog is refreshed only if it is already open, so a probe never opens it.
                List<Map<String, Object>> bindMap = checkCameraListsForBind_clickClose();
                List<Map<String, Object>> bindMapGrid = checkCameraListsForBind();

                try {
                    LogTools.debug("camera_config","2 show camera ：****************LAN_UPDATE start bindMap***************");
                    for (int i=0;i<bindMap.size();i++){
                        LogTools.debug("camera_config","2 show camera ：index="+i+", --->map="+bindMap.get(i));
                    }
                    LogTools.debug("camera_config","2 show camera ：****************LAN_UPDATE end bindMap***************");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Grid data here comes from the close-filtered list and is immediately replaced
                // below by the unfiltered list when that is non-empty.
                if (bindMap != null && bindMap.size() > 0) {
                    if (cameraType == 0) {
                        grid_layout.setVisibility(View.VISIBLE);
                        gridView.setData(bindMap).setLayout().setText(bindMap.size()).setListen(gridCallBack).show();
                    }
                    if (mVoiceBindCameraDialog != null) {
                        if (mVoiceBindCameraDialog.isShowing()) {

                            LogTools.debug("camera_config", "2 show camera ：---LAN_UPDATE show camera--- statusConfig=" + statusConfig + ", indexUid=" + indexUid);
                            mVoiceBindCameraDialog.showDialog(bindMap,indexUid);
                        }
                    }


                }

                if (bindMapGrid != null && bindMapGrid.size() > 0 && cameraType == 0 ) {
                    grid_layout.setVisibility(View.VISIBLE);
                    gridView.setData(bindMapGrid).setLayout().setText(bindMapGrid.size()).setListen(gridCallBack).show();
                }

            }
        } else {

            // Countdown end with no camera found: statusConfig becomes TIMEOUT, and any stale
            // dialog is closed.
            if (type == SHOW_TYPE.TIMEOUT) {
                statusConfig = STATUS.TIMEOUT;
                LogTools.debug("camera_config", "2 show camera ：---TIMEOUT show timeout--- statusConfig=" + statusConfig);
                if (mVoiceBindCameraDialog != null) {
                    if (mVoiceBindCameraDialog.isShowing()) {
                        mVoiceBindCameraDialog.cancelDialog();
                    }
                }

                // Voice hits recorded in cameraListsLocal mean that a camera answered even though
                // none was merged, so the user gets a toast and is sent back instead of seeing the
                // retry dialog.
                if (cameraListsLocal != null && cameraListsLocal.size() > 0) {
                    String alreadyHaveCamera = getString(R.string.voicerecog_have_camera_tip);
                    ToastUtils.showToast(mContext,alreadyHaveCamera);
                    rHandler.sendEmptyMessage(BACK);
                } else {
                    // The access-point buttons are hidden again, because the timeout dialog itself
                    // offers the switch to that flow.
                    mConnetTimeOutMode2Dialog.show();
                    if (ibc_ap_btn != null) {
                        ibc_ap_btn.setVisibility(View.INVISIBLE);
                    }
                    if (ibc_ap_btn_common != null) {
                        ibc_ap_btn_common.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Created in initViews with a 120 s limit. Shown by clickBind and cancelled by every bind
     * outcome and by rHandler's BACK and ERROR cases.
     */
    private CustomProgressDialog cProgressDialog;
    /**
     * ERROR_* values travel as arg1 of an ERROR message to rHandler. Only ERROR_NUM_OUT gets its
     * own toast, and every one of them ends with goBack.
     */
    private static final int ERROR_EXCEP = 11;
    private static final int ERROR_NUM_OUT = 12;
    private static final int ERROR_CHECK_DID = 13;
    private static final int ERROR_PWD_NULL = 14;
    private static final int ERROR_MAJOR_ERROR = 15;
    private static final int ERROR_MINOR_ERROR = 16;

    /**
     * Starts binding one camera: it shows the progress dialog, stops every search activity, stores
     * the user's password and name, and then either verifies the password first (type 8) or binds
     * directly.
     */
    private void clickBind(String indexUid , String pwd, String name) {

        cProgressDialog.show();

        stopSound();
        lanStopSearch();
        stopTime();

        //停止搜索
        if (aws_search_btn != null) {
            aws_search_btn.setVisibility(View.INVISIBLE);
            aws_search_btn.stop();
        }
        if (time_common != null) {
            time_common.setVisibility(View.GONE);
        }
        if (time_common_qr.getVisibility() == View.VISIBLE) {
            time_common_qr.setVisibility(View.GONE);
        }
        if (sv_search_common != null) {
            sv_search_common.setVisibility(View.GONE);
            sv_search_common.stop();
        }
        // From here on addAndUpdateCamera stops adding new cameras, so the list the bind works on
        // stays stable.
        isBind = true;

        updateCameraListsPwdName(indexUid, pwd, name);
        // type comes from the probes: 8 means the camera answered "Auth Failed" with the password
        // on record, so the password the user just typed is checked first.
        int type = getCameraListsType(indexUid);
        LogTools.debug("camera_config", "4 bind camera ：click name=" + name + ", uid=" + indexUid + ", type=" + type + ", statusConfig=" + statusConfig);
        if (type == 8) {
            gotoCheckPwd(indexUid);
        } else {
            bindCameraPublic(indexUid);
        }
    }

    /**
     * Re-probes a type-8 camera with the newly entered password on a pool thread, and schedules
     * bindCameraPublic 3 s later through autoBindHandler. A missing password or unknown cameraid
     * stops here, and the progress dialog stays open until its own timeout.
     */
    private void gotoCheckPwd(String indexUid) {

        String pwd=getCameraListsPwd(indexUid);

        if (pwd == null) {
            return;
        }
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did = (String) map.get("cameraid");
            if (indexUid.equals(did)) {
                String camera_addr = (String) map.get("camera_addr");
                int camera_port = (Integer) map.get("camera_port");
                // checkPwd rewrites camera_type to 2 or 8 when it gets a 200 reply. On other
                // replies the type stays 8, and the delayed bind then reports a wrong password.
                executorService.execute(new checkPwd(did, camera_addr, camera_port, pwd));

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("did", did);
                msg.setData(data);
                msg.what = 0;
                // The delay is fixed rather than tied to checkPwd finishing. A check that takes
                // longer than 3 s is judged on the old type.
                autoBindHandler.sendMessageDelayed(msg, 3000); // 3秒后绑定该摄像机
                break;
            }
        }
    }

    /**
     * True from the moment the user starts a bind until a retry. While set, addAndUpdateCamera
     * does not add new cameras.
     */
    private boolean isBind = false;

    /**
     * Binds one camera from cameraLists. After guard checks that report through rHandler ERROR
     * messages, it either hands the camera to DualauthenticationData and goes back, or submits it
     * through CameraUpdateToos and handles the server code on the UI thread.
     */
    private void bindCameraPublic(final String indexUid) {

        // A late autoBindHandler message after an empty timeout must not bind anything.
        if (statusConfig == STATUS.TIMEOUT) {
            return;
        }

        try {
            boolean isSurvive = SystemUtil.checkActivityIsSurvive(this);
            if (!isSurvive) {
                return;
            }

            // 64 entries in LocalCameraData.listItems is the upper bound. At or above it, binding
            // is refused and rHandler shows the add_camera_more64 toast.
            if (LocalCameraData.listItems.size() >= 64){
                Message message_num = rHandler.obtainMessage();
                message_num.what = ERROR;
                message_num.arg1 = ERROR_NUM_OUT;
                message_num.sendToTarget();
                return;
            }

            // The camera may have been removed from cameraLists by an earlier bind outcome before
            // this delayed call runs.
            int index = getCameraListsIndex(indexUid);
            if (index == -1) {
                Message message_check_uid = rHandler.obtainMessage();
                message_check_uid.what = ERROR;
                message_check_uid.arg1 = ERROR_CHECK_DID;
                message_check_uid.sendToTarget();
                return;
            }
            String pwd = getCameraListsPwd(indexUid);
            if (pwd == null) {
                Message message_pwd_null = rHandler.obtainMessage();
                message_pwd_null.what = ERROR;
                message_pwd_null.arg1 = ERROR_PWD_NULL;
                message_pwd_null.sendToTarget();
                return;
            }
            // An empty name typed by the user is kept; only a missing name falls back to the
            // net_carema string.
            String name=getCameraListsName(indexUid);
            if (name == null) {
                name = mContext.getResources().getString(pnv.pnv2.client.R.string.net_carema);
            }
            final String nameStr = name;

            // When CheckCameraInfo returns false (the same case in which addCameraLists sends
            // voice hits to cameraListsLocal), the camera is handed to
            // DualauthenticationData.addCameraHome and the screen closes.
            boolean haved = LocalCameraData.CheckCameraInfo(indexUid);
            if (!haved) {
                LogTools.debug("camera_config", "4 bind camera ：bind public camera is have did=" + indexUid + ", name=" + nameStr);

                DualauthenticationData.getInstance().addCameraHome(indexUid, nameStr , 2);
                rHandler.sendEmptyMessage(BACK);

            } else {

                int type = getCameraListsType(indexUid);


                LogTools.debug("camera_config", "4 bind camera ：bind public camera did=" + indexUid + ", name=" + nameStr+", type="+type);

                // type为8表示密码错误

                if (type == 8){ // pwd error

                    // A camera still at type 8 when this runs is refused with the wrong-password
                    // toast. The dialog is refreshed with the full list so the user can enter the
                    // password again.
                    if (cProgressDialog != null) {
                        if (cProgressDialog.isShowing()) {
                            cProgressDialog.cancel();
                        }
                    }

                    ToastUtils.showToast(mContext,R.string.pppp_status_wrongpwd);

                    if (mVoiceBindCameraDialog != null){
                        if (mVoiceBindCameraDialog.isShowing()){
                            mVoiceBindCameraDialog.showDialog(cameraLists, null);
                        }
                    }
                    return;
                }

                LogTools.debug("common", "Model：save did=" + indexUid + ", model=" + model);
                // The model stored for this cameraid is whatever checkStatus last wrote into the
                // shared field, possibly from a different camera, or "0" if no status probe has
                // set it.
                MySharedPreferenceUtil.saveModel(mContext, indexUid, model); // save model

                // Tagged as "camera_general", whereas bindCameraDualauthentication uses
                // "camera_major".
                CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(indexUid, pwd, nameStr, "camera_general",false,model,1);
                // The callback may arrive off the UI thread, so every branch posts its UI work
                // with runOnUiThread.
                CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean, 3, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int code) {
                        LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + code);
                        // On 200 the camera leaves the list. If others remain, the dialog is
                        // refreshed when it is open; if none remain, the dialog closes and the
                        // screen goes back.
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }

                                    // Removing first means cameraLists.size() already reflects the
                                    // bound camera when deciding whether to go back.
                                    removeCameraLists(indexUid);

                                    if (cameraLists.size() > 0){
                                        if (mVoiceBindCameraDialog != null){
                                            if (mVoiceBindCameraDialog.isShowing()){
                                                mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                            }
                                        }
                                    }else {
                                        if (mVoiceBindCameraDialog != null){
                                            mVoiceBindCameraDialog.cancelDialog();
                                        }
                                        rHandler.sendEmptyMessage(BACK);
                                    }

                                }
                            });
                        } else if (code == 550){

                            // Code 550 keeps the camera in the list and asks
                            // DualauthenticationUtils which user manages it. If a user id comes
                            // back, that user's name and avatar are shown in
                            // DualAuthenticationMinorDialog, whose finish action does nothing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }

                                    String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid","");
                                    final String mNickname = nameStr;
                                    final String mDid = indexUid;
                                    final String mPwd = pwd;
                                    // The false flag here differs from the true passed by
                                    // bindCameraDualauthentication; everything else in the call is
                                    // the same.
                                    DualauthenticationUtils.checkMinorUserAdd(userid, mNickname, mDid, mPwd, false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                        @Override
                                        public void CallbackUserid(String user_id) {
                                            // An empty user id shows no dialog, so the user sees
                                            // only the cancelled progress dialog.
                                            if (user_id.length() > 0) {
                                                DualauthenticationUtils.getUserInfo(user_id, new DualauthenticationUtils.callBackGetUserName() {
                                                    @Override
                                                    public void CallbackUserName(final String name, final String avatar) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                new DualAuthenticationMinorDialog(VoiceConfigActivity.this, name, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                    @Override
                                                                    public void onFinsh(int action) {


                                                                    }
                                                                })
                                                                        .showDialog();
                                                            }
                                                        });


                                                    }
                                                });
                                            }
                                        }
                                    });

                                }
                            });
                        } else {
                            // Every other code is handled like 200: the camera leaves the list,
                            // and the screen goes back when none remain.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }
                                    removeCameraLists(indexUid);

                                    if (cameraLists.size() > 0){
                                        if (mVoiceBindCameraDialog != null){
                                            if (mVoiceBindCameraDialog.isShowing()){
                                                mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                            }
                                        }
                                    }else {
                                        if (mVoiceBindCameraDialog != null){
                                            mVoiceBindCameraDialog.cancelDialog();
                                        }
                                        rHandler.sendEmptyMessage(BACK);
                                    }
                                }
                            });
                        }

                    }

                    // Network failure also drops the camera from the list, with the same go-back
                    // rule as success.
                    @Override
                    public void failed() {
                        LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null) {
                                    if (cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                }
                                removeCameraLists(indexUid);

                                if (cameraLists.size() > 0){
                                    if (mVoiceBindCameraDialog != null){
                                        if (mVoiceBindCameraDialog.isShowing()){
                                            mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                        }
                                    }
                                }else {
                                    if (mVoiceBindCameraDialog != null){
                                        mVoiceBindCameraDialog.cancelDialog();
                                    }
                                    rHandler.sendEmptyMessage(BACK);
                                }

                            }
                        });

                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the guards or the submission is reported as ERROR_EXCEP, which
            // cancels the progress dialog and leaves the screen.
            Message message = rHandler.obtainMessage();
            message.what = ERROR;
            message.arg1 = ERROR_EXCEP;
            message.sendToTarget();
        }
    }

    /**
     * Variant of bindCameraPublic with the same guards. It submits the camera as "camera_major",
     * passes 5 instead of 3, does not refuse type-8 cameras, and on 200 and other codes shows
     * DualAuthenticationDescriptionNewDialog before removing the camera.
     */
    private void bindCameraDualauthentication(final String indexUid) {

        if (statusConfig == STATUS.TIMEOUT) {
            return;
        }

        try {
            boolean isSurvive = SystemUtil.checkActivityIsSurvive(this);
            if (!isSurvive) {
                return;
            }

            if (LocalCameraData.listItems.size() >= 64){
                Message message_num = rHandler.obtainMessage();
                message_num.what = ERROR;
                message_num.arg1 = ERROR_NUM_OUT;
                message_num.sendToTarget();
                return;
            }

            int index = getCameraListsIndex(indexUid);
            if (index == -1) {
                Message message_check_uid = rHandler.obtainMessage();
                message_check_uid.what = ERROR;
                message_check_uid.arg1 = ERROR_CHECK_DID;
                message_check_uid.sendToTarget();
                return;
            }
            String pwd = getCameraListsPwd(indexUid);
            if (pwd == null) {
                Message message_pwd_null = rHandler.obtainMessage();
                message_pwd_null.what = ERROR;
                message_pwd_null.arg1 = ERROR_PWD_NULL;
                message_pwd_null.sendToTarget();
                return;
            }

            // The same CheckCameraInfo split as in bindCameraPublic; here the progress dialog is
            // cancelled before going back.
            boolean haved = LocalCameraData.CheckCameraInfo(indexUid);
            if (!haved) {
                String name=getCameraListsName(indexUid);
                if (name == null) {
                    name = mContext.getResources().getString(pnv.pnv2.client.R.string.net_carema);
                }

                LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication camera is have did=" + indexUid + ", name=" + name);

                if (cProgressDialog != null) {
                    if (cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                }

                final String nameStr = name;
                DualauthenticationData.getInstance().addCameraHome(indexUid, nameStr , 2);
                rHandler.sendEmptyMessage(BACK);

            } else {

                String nameStr = getCameraListsName(indexUid);
                if (nameStr == null) {
                    nameStr = mContext.getResources().getString(pnv.pnv2.client.R.string.net_carema);
                }

                LogTools.debug("common", "Model：save did=" + indexUid + ", model=" + model);
                MySharedPreferenceUtil.saveModel(mContext, indexUid, model); // save model

                // As in bindCameraPublic, the model comes from the shared field that checkStatus
                // writes.
                CameraUpdateBean cameraUpdateBean = new CameraUpdateBean(indexUid, pwd, nameStr, "camera_major",false,model,1);
                final String finalNameStr = nameStr;
                // The name is copied into a final local because the anonymous callbacks below
                // capture it.
                CameraUpdateToos.getInstance().addCameraMessage(cameraUpdateBean, 5, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int code) {
                        LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback code=" + code);
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }
                                    // On 200 the camera is only removed after the user closes the
                                    // description dialog, so the list stays unchanged while it is
                                    // open.
                                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext,finalNameStr, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                        @Override
                                        public void onFinsh(int action) {

                                            removeCameraLists(indexUid);

                                            if (cameraLists.size() > 0){
                                                if (mVoiceBindCameraDialog != null){
                                                    if (mVoiceBindCameraDialog.isShowing()){
                                                        mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                                    }
                                                }
                                            }else {
                                                if (mVoiceBindCameraDialog != null){
                                                    mVoiceBindCameraDialog.cancelDialog();
                                                }
                                                rHandler.sendEmptyMessage(BACK);
                                            }
                                        }
                                    });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();

                                }
                            });
                        } else if (code == 550){

                            // The 550 handling mirrors bindCameraPublic, except that
                            // checkMinorUserAdd receives true.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }

                                    String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid","");
                                    final String mNickname = finalNameStr;
                                    final String mDid = indexUid;
                                    final String mPwd = pwd;
                                    DualauthenticationUtils.checkMinorUserAdd(userid, mNickname, mDid, mPwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {
                                        @Override
                                        public void CallbackUserid(String user_id) {
                                            if (user_id.length() > 0) {
                                                DualauthenticationUtils.getUserInfo(user_id, new DualauthenticationUtils.callBackGetUserName() {
                                                    @Override
                                                    public void CallbackUserName(final String name, final String avatar) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                new DualAuthenticationMinorDialog(VoiceConfigActivity.this, name, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                    @Override
                                                                    public void onFinsh(int action) {


                                                                    }
                                                                })
                                                                        .showDialog();
                                                            }
                                                        });


                                                    }
                                                });
                                            }
                                        }
                                    });

                                }
                            });
                        } else {
                            // Any other code shows the same description dialog as success, with
                            // the same removal and go-back logic after it closes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }

                                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext,finalNameStr, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                        @Override
                                        public void onFinsh(int action) {

                                            removeCameraLists(indexUid);

                                            if (cameraLists.size() > 0){
                                                if (mVoiceBindCameraDialog != null){
                                                    if (mVoiceBindCameraDialog.isShowing()){
                                                        mVoiceBindCameraDialog.showDialog(cameraLists, null);
                                                    }
                                                }
                                            }else {
                                                if (mVoiceBindCameraDialog != null){
                                                    mVoiceBindCameraDialog.cancelDialog();
                                                }
                                                rHandler.sendEmptyMessage(BACK);
                                            }
                                        }
                                    });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();

                                }
                            });
                        }

                    }

                    @Override
                    public void failed() {
                        // On failure the camera stays in the list and only a toast is shown, and
                        // only while the Activity is still alive.
                        boolean isSurvive = SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this);
                        if (isSurvive) {
                            LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback failed");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null) {
                                        if (cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                    }
                                    String str = getString(R.string.smartlife_click_check_toast1);
                                    ToastUtils.showToast(mContext, str);
                                }
                            });
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message message = rHandler.obtainMessage();
            message.what = ERROR;
            message.arg1 = ERROR_EXCEP;
            message.sendToTarget();
        }
    }

    // 使用p2p去检测密码
    class dealAble implements Runnable {
        private String did;
        private String pwd;

        /**
         * Holds the cameraid and password that run passes to the p2p check.
         */
        private dealAble(String did, String pwd) {
            this.did = did;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // Vuid ids use the resetPPPP overload that takes "0" first and the id later; plain
            // uids pass the id first. Both register msgCallBack to receive the outcome.
            if (VuidUtils.isVuid(did)){
                LogTools.debug("camera_config", "4 bind camera ：goto p2p (vuid) did=" + did);

                DualauthenticationManager.getInstance().checkBind().setUid(did, 15, new msgCallBack())
                        .resetPPPP(mContext, "0", pwd, did, 0L);
            }else {
                LogTools.debug("camera_config", "4 bind camera ：goto p2p (uid) did=" + did);
                DualauthenticationManager.getInstance().checkBind().setUid(did, 15, new msgCallBack())
                        .resetPPPP(mContext, did, pwd);
            }
        }
    }

    /**
     * Maps each p2p check outcome to a voice_status code on the matching entry and always stops
     * DualauthenticationManager afterwards, so only one check runs at a time.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack{

        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS code, String did, String pwd) {
            // Status 12: the progress dialog is cancelled and a short custom toast reports the
            // password error.
            if (code == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) { // 提示用户密码错误

                updateCameraListsDualStatus(did, 12);
                DualauthenticationManager.getInstance().stop();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cProgressDialog != null) {
                            if (cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }
                        }

                        String toastString = getResources().getString(R.string.dualauthentication_major_hint_pwd_error);
                        ToastUtils.showCustomToast(VoiceConfigActivity.this,toastString,500);
                    }
                });

            } else if (code == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) { // 弹出密码错误dialog

                // Status 13: after cancelling the progress dialog, the managing user is looked up
                // with the password 888888, and shown in DualAuthenticationMinorDialog if one is
                // found.
                updateCameraListsDualStatus(did, 13);
                DualauthenticationManager.getInstance().stop();

                final String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this,"userid","");
                final String mDid = did;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cProgressDialog != null) {
                            if (cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }
                        }

                    }
                });

                // The lookup passes an empty nickname; the result arrives asynchronously, and the
                // dialog is posted to the UI thread.
                DualauthenticationUtils.checkMinorUserAdd(userid,"",mDid, "888888", true, new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String userid) {
                        LogTools.debug("camera_config", "4 bind camera ：p2p back---msgCallBack--- userid=" + userid);
                        if (userid.length() > 0) {

                            DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(final String name, final String avatar) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new DualAuthenticationMinorDialog(VoiceConfigActivity.this, name, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int action) {

                                                }
                                            })
                                                    .showDialog();
                                        }
                                    });


                                }
                            });


                        }
                    }
                });

            } else if (code == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) { // 更新cameralists的密码

                // On success the checked password replaces the stored one before status 1 is
                // written, so a following bind uses the verified value.
                updateCameraListsPwd(did,pwd);
                updateCameraListsDualStatus(did, 1);
                DualauthenticationManager.getInstance().stop();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } else if (code == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {

                // Unsupported, offline, invalid and timeout outcomes all collapse into status 3.
                updateCameraListsDualStatus(did, 3);
                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });


            }
        }

        /**
         * Offline, invalid and timeOut only record status 3 and stop the manager; the posted
         * Runnables are empty.
         */
        @Override
        public void offline(String did) {

            updateCameraListsDualStatus(did, 3);
            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void invalid(String did) {

            updateCameraListsDualStatus(did, 3);
            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

        @Override
        public void timeOut(String did) {

            updateCameraListsDualStatus(did, 3);
            DualauthenticationManager.getInstance().stop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }

    /**
     * Created on the main thread, so its messages run on the UI thread. Timer ticks and worker
     * threads use it to reach the UI, and onDestroy clears it.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after finish() has started are dropped, so goBack cannot run
            // twice.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                // TIME_OUT comes from the 121st countdown tick.
                case TIME_OUT:
                    showCamera(SHOW_TYPE.TIMEOUT, null);
                    break;

                // BACK is sent after a successful hand-off, after the last camera is bound, or
                // when only recorded local cameras exist at timeout.
                case BACK:
                    if (cProgressDialog != null) {
                        if (cProgressDialog.isShowing()) {
                            cProgressDialog.cancel();
                        }
                    }
                    goBack(1);
                    break;

                // Every ERROR leaves the screen; arg1 only decides whether the 64-camera toast
                // appears first.
                case ERROR:
                    LogTools.debug("camera_config", "rHandler：ERROR msg.arg1=" + msg.arg1);
                    if (msg.arg1 == ERROR_NUM_OUT){
                        ToastUtils.showToast(mContext,getString(R.string.add_camera_more64));
                    }
                    if (cProgressDialog != null) {
                        if (cProgressDialog.isShowing()) {
                            cProgressDialog.cancel();
                        }
                    }
                    goBack(1);
                    break;

            }
        }
    };

    /**
     * Values of Message.what for rHandler. They only need to differ from each other, because
     * rHandler receives no other messages.
     */
    private static final int TIME_OUT = 2;
    private static final int BACK = 0;
    private static final int ERROR = 1;

    /**
     * Deletes the cached temp file named after a cameraid. isInsideFolder must confirm that the
     * file sits directly in the temp folder before anything is deleted.
     */
    class deletePic implements Runnable {
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            File path = new File(ContentCommon.BASE_SDCARD_TEMP + did);
            if (isInsideFolder(ContentCommon.BASE_SDCARD_TEMP, path) && path.exists()) {
                path.delete();
            }
        }
    }

    // check snap shot

    class checkSnapshot implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        /**
         * Holds the address, port and password used for one snapshot request.
         */
        public checkSnapshot(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // Downloads a snapshot over plain HTTP and saves it as <did>.jpg in Pnv2/temp on
            // external storage. The LAN_UPDATE refresh 2 s later can then show it. Any non-200
            // reply or exception is only logged.
            try {
                // The password is placed in the query unencoded, as in checkStatus and checkLine.
                String url = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
                LogTools.debug("camera_config", "3 send cgi ：checkSnapshot did=" + did + ", ip=" + ip + ", port=" + port);
                URL url_send = new URL(url);
                // 打开连接
                HttpURLConnection con = (HttpURLConnection) url_send.openConnection();
                // Only a 3 s connect timeout is set; reads use the connection's default.
                con.setConnectTimeout(3 * 1000);
                if (con.getResponseCode() == 200) {
                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! did=" + did);
                    InputStream is = con.getInputStream();// 获取返回的数据

                    // The folder is created on first use, and mkdirs' result is not checked; a
                    // failure shows up as an exception when the file is opened.
                    File sdCardDir = Environment.getExternalStorageDirectory();
                    File path = new File(sdCardDir, "Pnv2/temp"); // 创建一个名为"Pnv2/temp"的文件夹

                    if (!path.exists()) {
                        path.mkdirs(); // 如果不存在，那么创建这个路径
                    }

                    File file = new File(path, did + ".jpg");
                    // A trailing separator makes the folder itself the comparison target, so a did
                    // such as "../x" resolves outside it and nothing is written.
                    if (!isInsideFolder(path.getPath() + File.separator, file)) {
                        LogTools.debug("camera_config", "3 send cgi ：checkSnapshot invalid did=" + did);
                        is.close();
                        return;
                    }

                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! path=" + file.getPath());

                    // The body is copied 1024 bytes at a time until read returns -1, overwriting
                    // any earlier snapshot with the same name.
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    // NOTE:读完数据之后，read()方法会返回-1
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.close();
                    is.close();
                    return;

                } else {
                    LogTools.debug("camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did + ", e=" + e);
            }

        }
    }

    /**
     * Reads the whole stream into memory, closes it, and decodes the bytes with the given charset.
     * Callers pass "ascii" for camera CGI replies.
     */
    private String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        // Closing the input here means callers must not reuse it.
        inSream.close();

        return new String(data, charsetName);
    }

    /**
     * Holds the parameters for one status request sent after a successful line check.
     */
    class checkStatus implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkStatus(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                // Fetches the camera's status page, mainly to read support_low_power and set the
                // model used by the next bind. The result field is only logged, and any error is
                // logged.
                String url = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                LogTools.debug("camera_config", "3 send cgi ：checkStatus did=" + did + ", ip=" + ip + ", port=" + port);
                URL url_send = new URL(url);
                // 打开连接
                HttpURLConnection con = (HttpURLConnection) url_send.openConnection();
                // 设置连接输入流为true
                con.setReadTimeout(2000);
                // Reads time out after 2 s and connects after 10 s.
                con.setDoInput(true);
                con.setRequestMethod("GET");
                // 设置字符编码
                con.setRequestProperty("Accept-Charset", "utf-8");
                // 设置请求超时为10s
                con.setConnectTimeout(10 * 1000);
                if (con.getResponseCode() == 200) {
                    InputStream is = con.getInputStream();// 获取返回的数据

                    // The reply is parsed with MyStringUtils.spitValue, which returns the value
                    // for a field name; quotes are removed from every value.
                    String strResult = readData(is, "ascii");

                    // The value read for realdeviceid is replaced at once by deviceid, and neither
                    // is used afterwards except in logs.
                    String resultDid = MyStringUtils.spitValue(strResult, "realdeviceid").replace("\"", "");

                    resultDid = MyStringUtils.spitValue(strResult, "deviceid").replace("\"", "");

                    String resultPwd = MyStringUtils.spitValue(strResult, "result").replace("\"", "");

                    try {
                        // support_low_power picks the model: "-1" gives "0", "1" or "3" gives
                        // "DB1", and "2" or "4" gives "DB1-4G", which is also saved as the
                        // low-power model. Any other value leaves the previous model as it was.
                        String support_low_power = MyStringUtils.spitValue(strResult, "support_low_power").replace("\"", "");
                        // The model field is shared by all cameras and written from a pool thread;
                        // the last status reply to arrive decides what bindCameraPublic saves.
                        if (support_low_power.equals("-1")) {
                            model = "0";
                        } else if (support_low_power.equals("1") || support_low_power.equals("3")) {
                            model = "DB1";

                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                        } else if (support_low_power.equals("2") || support_low_power.equals("4")) {
                            model = "DB1-4G";
                            MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, "DB1-4G");
                            MySharedPreferenceUtil.saveModel(mContext, did, model);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", resultPwd=" + resultPwd
                            + ", model=" + model + ", strResult="+strResult);

                    // "Auth Failed" in the result only changes the log line; camera_type was
                    // already set by checkLine.
                    if (resultPwd.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
                    } else {
                        LogTools.debug("camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", OK!!!!!!!!!!!");
                    }

                } else {
                    LogTools.debug("camera_config", "3 send cgi ：checkStatus failed!!!!!!!!!! did=" + did);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "3 send cgi ：checkStatus error!!!!!!!!! did=" + did + ", e=" + e);
            }

        }
    }

    // check line

    class checkLine implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        /**
         * num is the attempt counter that snapShotHandler uses to decide whether to retry,
         * starting at 0 from sendCgi.
         */
        public checkLine(String did, String ip, int port, String pwd, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        @Override
        public void run() {


            // The counter is incremented before the request, so the first attempt reports num 1.
            num++;
            // Probes the camera's parameter page with the stored password to decide reachability
            // and whether that password is accepted.
            String url = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
            LogTools.debug("camera_config", "3 send cgi ：checkLine did=" + did + ", num=" + num + ", ip="
                    + ip + ", port=" + port);
            try {

                URL url_send = new URL(url);
                // 打开连接
                HttpURLConnection con = (HttpURLConnection) url_send.openConnection();
                // 设置连接输入流为true
                con.setReadTimeout(2000);
                con.setDoInput(true);
                con.setRequestMethod("GET");
                // 设置字符编码
                con.setRequestProperty("Accept-Charset", "utf-8");
                // 设置请求超时为10s
                con.setConnectTimeout(10 * 1000);
                if (con.getResponseCode() == 200) {
                    InputStream is = con.getInputStream();// 获取返回的数据
                    String strResult = readData(is, "ascii");
                    // Any 200 reply counts as reachable. "Auth Failed" anywhere in the body means
                    // the password was rejected, which is reported as type 8.
                    if (strResult.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "3 send cgi ：checkLine 200 did=" + did
                                + ", Auth Failed!!!!!!!!!!!");

                        Message msg = snapShotHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("did", did);
                        data.putString("pwd", pwd);
                        data.putString("ip", ip);
                        data.putInt("port", port);
                        data.putInt("type", 8);
                        // Successful replies send num 10, which snapShotHandler ignores for types
                        // 2 and 8.
                        data.putInt("num", 10);
                        msg.setData(data);
                        snapShotHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        LogTools.debug("camera_config", "3 send cgi ：checkLine 200 did=" + did + ", OK!!!!!!!!!!!");

                        Message msg = snapShotHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("did", did);
                        data.putString("pwd", pwd);
                        data.putString("ip", ip);
                        data.putInt("port", port);
                        data.putInt("type", 2);
                        data.putInt("num", 10);
                        msg.setData(data);
                        snapShotHandler.sendMessageDelayed(msg, 1000);
                    }

                } else {
                    // Non-200 replies and exceptions both report type 0 with the current count,
                    // and snapShotHandler retries until the count exceeds 3.
                    LogTools.debug("camera_config", "3 send cgi ：checkLine failed!!!!!!!!!! did=" + did);

                    Message msg = snapShotHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("did", did);
                    data.putString("pwd", pwd);
                    data.putString("ip", ip);
                    data.putInt("port", port);
                    data.putInt("type", 0);
                    data.putInt("num", num);
                    msg.setData(data);
                    snapShotHandler.sendMessageDelayed(msg, 1000);
                }

            } catch (Exception e) {
                // Connection errors such as a timeout take the same retry path as a non-200 reply,
                // again after a 1 s delay.
                LogTools.debug("camera_config", "3 send cgi ：checkLine did=" + did + ", e=" + e);
                Message msg = snapShotHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("did", did);
                data.putString("pwd", pwd);
                data.putString("ip", ip);
                data.putInt("port", port);
                data.putInt("type", 0);
                data.putInt("num", num);
                msg.setData(data);
                snapShotHandler.sendMessageDelayed(msg, 1000);
            }

        }
    }

    // check pwd is right
    class checkPwd implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        /**
         * Holds the cameraid, address, port and newly entered password to test.
         */
        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {

                LogTools.debug("camera_config", "4 bind camera ：check pwd did=" + did + ", ip=" + ip + ", port=" + port);

                // Unlike the other probes, this uses Apache HttpClient, and the password is
                // URL-encoded as UTF-8 before it is placed in the query.
                HttpGet get = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + URLEncoder.encode(pwd, "UTF-8"));
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(get);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // A 200 body containing "Auth Failed" marks the camera type 8, and any other
                    // 200 body marks it type 2; the delayed bind reads this value.
                    String gResult = EntityUtils.toString(httpResponse.getEntity());
                    if (gResult.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "4 bind camera ：check pwd Auth Failed!!!!!!! did=" + did);
                        // This runs on a pool thread while the UI thread may read cameraLists;
                        // only camera_type is written.
                        updateCameraListsType(did, 8);
                    } else {
                        LogTools.debug("camera_config", "4 bind camera ：check pwd OK!!!!!!! did=" + did);
                        updateCameraListsType(did, 2);
                    }
                } else {
                    LogTools.debug("camera_config", "4 bind camera ：check pwd ERROR!!!!!!! did=" + did);
                }

            } catch (Exception e) {
                LogTools.debug("camera_config", "4 bind camera ：check pwd !!!!!!!!!!! did=" + did + ", e=" + e);
            }

        }
    }

    /**
     * A single listener instance is handed to the grid on every refresh.
     */
    private mListen gridCallBack = new mListen();

    /**
     * A tap on a camera in the bottom grid opens the bind dialog with that uid selected.
     */
    class mListen implements GridCallBack{

        @Override
        public void bindCamera(String uid) {
            LogTools.debug("camera_config", "2 show camera ：---bottom click--- uid=" + uid);
            showCamera(SHOW_TYPE.CLICK, uid);
        }
    }

    /**
     * Reads the connected network's SSID and BSSID. If the BSSID is missing or all zeros, it looks
     * for the BSSID in the scan results, and it exits the screen if none can be found. It then
     * derives sendMac, which is only logged here.
     */
    private void getWifi() {

        WifiManager m_wifiManager = (WifiManager)
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = m_wifiManager.getConnectionInfo();

        // Android reports a named SSID wrapped in double quotes. They are stripped when the string
        // is longer than 2 characters and both ends are quotes, so "\"Home\"" becomes "Home".
        ssidName = wifiinfo.getSSID().toString();
        wifiMacString = wifiinfo.getBSSID();
        if (ssidName.length() > 2) {
            if (ssidName.charAt(0) == '"' && ssidName.charAt(ssidName.length() - 1) == '"') {
                ssidName = ssidName.substring(1, ssidName.length() - 1);
            }
        }

        // Every scanned BSSID is collected; the loop after the fallback filters them by last byte.
        List<ScanResult> list = m_wifiManager.getScanResults();

        List<String> listGroup = new ArrayList<String>();
        listGroup.clear();
        for (int i = 0; i < list.size(); i++) {
            listGroup.add(list.get(i).BSSID.toString());
        }

        // wifiMacString keeps the raw BSSID from WifiInfo, even when the fallback below finds a
        // different one; startSound sends that raw value.
        currentBssid = wifiinfo.getBSSID();
        if (currentBssid == null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).SSID.toString().equals(ssidName)) {
                    currentBssid = list.get(i).BSSID.toString();
                    break;
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            // An all-zero or empty BSSID is treated the same as null: the first scan result with
            // the same SSID supplies the BSSID.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).SSID.toString().equals(ssidName)) {
                    currentBssid = list.get(i).BSSID.toString();
                    break;
                }
            }
        }

        // Without any BSSID the screen shows a toast and finishes. Control returns to initValues,
        // which continues its setup.
        if (currentBssid == null) {
            Toast.makeText(mContext, getString(R.string.mac_no), 0).show();
            // 退出本activity
            finish();
            return;
        }

        // A standard six-part MAC gives SysMac indices 0 to 5 and SSIDpos 5.
        String[] SysMac = currentBssid.split(":");

        int SSIDpos = currentBssid.split(":").length - 1;

        if (SSIDpos > -1) {
            // Walks backwards so that removal does not skip entries. Every scanned BSSID whose
            // last part differs from the current one is dropped, while exact matches stay.
            for (int i = listGroup.size() - 1; i > -1; i--) {
                if (!currentBssid.equals(listGroup.get(i))) {
                    String[] tempSSId = listGroup.get(i).split(":");
                    String[] tempSSId1 = currentBssid.split(":");
                    // Indexing with SSIDpos assumes every scanned BSSID has at least as many parts
                    // as the current one.
                    if (!tempSSId1[SSIDpos].equals(tempSSId[SSIDpos])) {
                        listGroup.remove(i);
                    }
                }
            }
            // For a six-part MAC both branches give the last two parts, so "12:34:56:78:9a:bc"
            // yields "9abc". Other branches only apply to BSSIDs with fewer parts.
            if (listGroup.size() == 1 || listGroup.size() == 0) {
                if (SSIDpos == 5) {
                    sendMac = SysMac[SSIDpos - 1].toString() + SysMac[SSIDpos].toString();
                } else if (SSIDpos == 4) {
                    sendMac = SysMac[SSIDpos].toString() + SysMac[SSIDpos + 1].toString();
                } else if (SSIDpos == 3) {
                    sendMac = SysMac[SSIDpos].toString() + SysMac[SSIDpos + 1].toString() + SysMac[SSIDpos + 2].toString();
                } else if (SSIDpos == 2) {
                    sendMac = SysMac[SSIDpos].toString() + SysMac[SSIDpos + 1].toString() + SysMac[SSIDpos + 2].toString()
                            + SysMac[SSIDpos + 3].toString();
                } else if (SSIDpos == 1) {
                    sendMac = SysMac[SSIDpos].toString() + SysMac[SSIDpos + 1].toString() + SysMac[SSIDpos + 2].toString()
                            + SysMac[SSIDpos + 3].toString() + SysMac[SSIDpos + 4].toString();
                } else {
                    sendMac = SysMac[SSIDpos].toString() + SysMac[SSIDpos + 1].toString() + SysMac[SSIDpos + 2].toString()
                            + SysMac[SSIDpos + 3].toString() + SysMac[SSIDpos + 4].toString() + SysMac[SSIDpos + 5].toString();
                }
            } else {
                // When several BSSIDs share the last byte, the fourth and fifth index parts are
                // joined without checking the part count.
                sendMac = SysMac[4].toString() + SysMac[5].toString();
            }
        }
    }

}
