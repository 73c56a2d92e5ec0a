/*
 * Drives one camera's video settings page. It binds to BridgeService, starts a live stream and
 * draws its frames. It also turns toggles, seek bars and taps into native camera commands and CGI
 * requests for mirroring, the on-screen time, night vision, indoor or outdoor mode, brightness,
 * contrast, volume, video format, a privacy schedule and a five-cell watch preset grid. Device
 * replies come back through the implemented callback interfaces and are forwarded as Messages to
 * several Handlers, which update the views. Setup runs views first, then stored values and the
 * service binding, then listeners and the opening queries. Many choices are also written to shared
 * preferences keyed by the device id.
 */
package pnv.pnv2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pnv.pnv2.BaseMenuFragment;
import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.activity.SCameraSetPushVideoTiming;
import pnv.pnv2.adapter.PushVideoTimingAdapter;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.datautils.PresetImDataRepository;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.mk.widgts.MicoVolSelectView;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.CameraparamsInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.MyListView;
import pnv.pnv2.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Every command, preference key and reply check below uses the device id and password given to the
 * constructor; callbacks that compare ids skip replies for other devices.
 */
public class SVideoFragment extends BaseMenuFragment implements CameraSettingDao, View.OnClickListener
        ,CameraparamsInterface, SeekBar.OnSeekBarChangeListener,
        BridgeService.CameraPresetInterface, CustomProgressDialog.OnTimeOutListener, PresetImDataRepository.PresetImDataRepositoryCallBack, BridgeService.LowPwerInterface {

    private GLFrameSurface csvv_surface = null;
    private GLFrameRenderer mGLFRenderer;
    private Context mContext;
    //亮度调节
    private SeekBar brightnessBar;
    //对比度调节
    private SeekBar contrastBar;
    //灯光选择视图
    private View lightView;
    protected BridgeService bridgeService;
    private static final String TAG = "SVideoFragment";
    private PushVideoTimingAdapter pushAdapter = null;
    private static final int TIME_SET = 1;
    private static final int TIME_GET = 2;
    private static final int TIME_INIT = 3;
    private static final int TIME_EDIT = 4;
    private static final int TIME_DEL = 5;
    private static final int TIME_CALL_SET = 6;
    private static int push_enable = 1;
    /**
     * Privacy schedule slots keyed 1 to 21, each holding a time value or -1, with 0 also treated
     * as empty. Because the map is static it is shared by every instance, and initViews resets all
     * slots to -1 whenever it runs.
     */
    private static Map<Integer, Integer> pushplan = null;
    /**
     * Mark sent with every privacy plan request and query; initViews fills it with the stored user
     * id.
     */
    private static String pushmark = "";
    private String did;
    private String cameraType65 = "0";
    private PPPManager.VideoFrame mDisplayFrame;
    private String pwd;
    private String MultiStreamValue = "4";
    /**
     * Last frame size handed to the GL renderer. initValues resets both to 0, so the first H.264
     * frame always resizes the renderer.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int status = 0;
    private final int UPDATE_LOAD_STATUS = 99;
    private final int SETTING_GLFRAME_BG = 100;
    private boolean choiceH264visi = false;
    private Button csvv_reset_btn;
    private LinearLayout csvv_loading_linear;
    private LinearLayout csvv_privacy_linear_bj;
    private RelativeLayout csvv_vision_relative;
    private RelativeLayout csvv_mode_relative;
    private RelativeLayout csvv_mode_seting;
    private RelativeLayout csvs_vol_relative;
    private ImageView csvv_light_iv, csvv_contrast_iv;
    private ToggleButton csvv_vertical_tb, csvv_horizontal_tb, csvv_time_tb;
    private TextView csvv_vision_tv, csvv_mode_tv, csvv_loading_tv;
    private TextView vol_set;
    private boolean isDB1 = false;
    private TextView csvv_mode_video;
    private TextView csvv_mode_video_text1;
    private LinearLayout csvv_cruise_linear;
    private GridView csvv_gridview;
    private MicoVolSelectView hornAndMicoSelectView;
    private TextView csvv_cruise_hint_tv;
    private LinearLayout csvv_privacy_linear;
    private TextView csvv_privacy_video;
    private MyListView csvv_privacy_list_time;
    private TextView csvv_privacy_set_time_tv;
    private TextView csvv_privacy_hint_tv;
    private boolean updateHD = false;
    /**
     * When true, stopVideo also stops the native live stream; it is set from outside through
     * setQiutCloseVideoStream.
     */
    private boolean qiutCloseVideoStream = false;
    private String ver;
    private boolean isSupportH265 = false;
    private String userId = "";
    /**
     * Cached horn and mic levels. The volume view callbacks and LowPwerCallBack fill them, and
     * onClick uses them to open the volume view at the current levels.
     */
    private int outvolume = 0;
    private int involume = 0;
    private String haveMic;
    private ExecutorService executorService = Executors.newFixedThreadPool(10);
    private String LocalAppver;
    private String LocalSysver;
    private TextView tv_line_mode;
    private String modelstatus;
    private String modeVideoStatus;
    private WatchPositionAdapter watchPositionAdapter;
    /**
     * Zero-based grid index of the selected watch preset, or -1 for none; preset id p maps to
     * index p - 1.
     */
    private int clickPos = -1;
    /**
     * Set true by the first tap on a preset cell that has a stored image; from then on, cells with
     * no stored path hide their frame.
     */
    private boolean showFlag = false;
    private ScrollView sv_layout;
    private ExitLoginDialog rebootDailog;

    /**
     * Stores the device id, password and status value; the fragment does nothing else until the
     * view is created.
     */
    public SVideoFragment(String did, String pwd, int status) {
        this.did = did;
        this.pwd = pwd;
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the firmware version stored per device in the system_firm preferences, with "0" when
     * unknown. initViews runs first because initValues and initListener both use the views, the
     * plan map and the mark it sets up. The preset image repository is then loaded for this
     * device, and downLoadCompelete refreshes the grid when it calls back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(pnv.pnv2.client.R.layout.camerasetting_viewpager_video, null);
        this.mContext = view.getContext();
        ver = mContext.getSharedPreferences("system_firm", 0).getString(did, "0");
        isDB1 = SystemVer.supportLowPowerDB(ver);
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");

        initViews(view);
        initValues();
        initListener();
        PresetImDataRepository.getInstace(getContext()).initPresetImList(did);
        PresetImDataRepository.getInstace(getContext()).setmCallBack(this);
        return view;
    }

    private void initViews(View view) {
        csvv_surface = (GLFrameSurface) view.findViewById(pnv.pnv2.client.R.id.csvv_surface);
        // Requests an OpenGL ES 2 context before attaching the renderer that setVideoData feeds
        // with H.264 frames.
        csvv_surface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(csvv_surface);
        csvv_surface.setRenderer(mGLFRenderer);
        tv_line_mode = (TextView) view.findViewById(pnv.pnv2.client.R.id.tv_line_mode);
        csvv_loading_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_loading_tv);
        sv_layout = (ScrollView) view.findViewById(pnv.pnv2.client.R.id.sv_layout);
        csvv_vision_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_vision_tv);
        csvv_mode_video = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_mode_video);
        csvv_mode_video_text1 = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_mode_video_text1);
        csvv_vertical_tb = (ToggleButton) view.findViewById(pnv.pnv2.client.R.id.csvv_vertical_tb);
        csvv_horizontal_tb = (ToggleButton) view.findViewById(pnv.pnv2.client.R.id.csvv_horizontal_tb);
        csvv_mode_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_mode_tv);
        csvv_loading_linear = (LinearLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_loading_linear);
        csvv_privacy_linear_bj = (LinearLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_linear_bj);

        csvv_vision_relative = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_vision_relative);
        csvv_time_tb = (ToggleButton) view.findViewById(pnv.pnv2.client.R.id.csvv_time_tb);
        csvv_mode_relative = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_mode_relative);
        csvv_mode_seting = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_mode_seting);
        brightnessBar = (SeekBar) view
                .findViewById(pnv.pnv2.client.R.id.seekbar_1);
        csvv_light_iv = (ImageView) view.findViewById(pnv.pnv2.client.R.id.csvv_light_iv);
        contrastBar = (SeekBar) view
                .findViewById(pnv.pnv2.client.R.id.seekbar_2);
        csvv_contrast_iv = (ImageView) view.findViewById(pnv.pnv2.client.R.id.csvv_contrast_iv);
        csvv_reset_btn = (Button) view.findViewById(pnv.pnv2.client.R.id.csvv_reset_btn);
        csvv_gridview = (GridView) view.findViewById(pnv.pnv2.client.R.id.csvv_gridview);
        csvv_cruise_linear = (LinearLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_cruise_linear);
        csvv_cruise_hint_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_cruise_hint_tv);
        csvv_privacy_linear = (LinearLayout) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_linear);
        csvv_privacy_video = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_video);
        csvv_privacy_list_time = (MyListView) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_list_time);
        csvv_privacy_list_time.addFooterView(new ViewStub(mContext));
        pushAdapter = new PushVideoTimingAdapter(mContext);
        pushplan = new HashMap<Integer, Integer>();
        pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");

        // Slots are numbered 1 to 21 to match privacy_plan1 to privacy_plan21 in setPushTiming; -1
        // marks a slot as free.
        for (int i = 1; i < 22; i++) {
            pushplan.put(i, -1);
        }
        csvv_privacy_list_time.setAdapter(pushAdapter);
        // Each adapter entry is a one-entry map from slot key to time value. Both are passed to
        // the timing screen with type 1 so that slot can be edited or deleted. The answer comes
        // back by result code in onActivityResult.
        csvv_privacy_list_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map map = SVideoFragment.this.pushAdapter.movetiming.get(position);
                int value = (Integer) ((Map.Entry) map.entrySet().iterator().next()).getValue();
                int key = (Integer) ((Map.Entry) map.entrySet().iterator().next()).getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", value);
                intent.putExtra("key", key);
                SVideoFragment.this.startActivityForResult(intent, 1);
            }
        });
        csvv_privacy_set_time_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_set_time_tv);
        csvv_privacy_hint_tv = (TextView) view.findViewById(pnv.pnv2.client.R.id.csvv_privacy_hint_tv);
        csvs_vol_relative = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.csvs_vol_relative);
        vol_set = (TextView) view.findViewById(pnv.pnv2.client.R.id.vol_set);
        if (LanguageUtil.isEnLanguage()) {
            vol_set.setText("volume");
        }

        hornAndMicoSelectView = (MicoVolSelectView) view.findViewById(pnv.pnv2.client.R.id.horn_and_mic);
        // Each change is sent to the device at once, with separate code numbers for horn and mic,
        // and the level is cached so the view reopens where it was left.
        hornAndMicoSelectView.setSelectViewCallBack(new MicoVolSelectView.SelectViewCallBack() {
            @Override
            public void setHorn(int outvolume) {
                Native_CGI.setVol(did, pwd, 25, outvolume);
                SVideoFragment.this.outvolume = outvolume;
            }

            @Override
            public void setMico(int involume) {
                Native_CGI.setVol(did, pwd, 24, involume);
                SVideoFragment.this.involume = involume;
            }
        });

        // Firmware that passes supportLowPowerDB hides the timed settings row, and F24S firmware
        // hides the light view.
        if (isDB1) {
            view.findViewById(pnv.pnv2.client.R.id.csvv_time_seting).setVisibility(View.GONE);
        }
        if(SystemVer.isF24S(ver)){
            view.findViewById(pnv.pnv2.client.R.id.light_view).setVisibility(View.GONE);
        }

    }

    /**
     * Scrolls the settings page to the bottom once layout has finished; posting the scroll lets
     * the layout pass complete first. The listener stays registered, so every later layout pass
     * also scrolls to the bottom.
     */
    public void updateScrollView() {
        ViewTreeObserver vto = sv_layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                sv_layout.post(new Runnable() {
                    public void run() {
                        sv_layout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

        });
    }


    /**
     * Loads stored capabilities and labels, binds the service through startVideo, and requests
     * camera parameters. It needs the views from initViews and mContext from onCreateView.
     */
    @Override
    public void initValues() {
        // A null or "-1" mic flag means the capability is unknown; updateVolView then queries the
        // device and decides by firmware family.
        haveMic = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havemic");
        mVideoWidth = 0;
        mVideoHeight = 0;
        updateVolView();
        startVideo();

        // H.265 counts as supported when the stored camera_haveh265 flag is "1" or the firmware
        // check passes. presetHandler case 5 later uses this to show or hide the format row once
        // the first frame arrives.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265") != null
                && "1".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265"))) {
            isSupportH265 = true;
        } else if (SystemVer.support265(did, getSystemVer(did))) {
            isSupportH265 = true;
        }

        LogTools.debug("set", "haveMic=" + haveMic + ", isSupportH265=" + isSupportH265);


        // A stored "0" shows the smart_off label, and any other value shows auto night vision;
        // onClick and camraInfoBack keep this preference in step with the device.
        String smart_off = MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0");
        if (smart_off.equals("0")) {
            csvv_vision_tv.setText(R.string.smart_off);
        } else {
            csvv_vision_tv.setText(R.string.auto_night_vision);
        }

        // A stored "0" means outdoor and "1" indoor; any other value leaves the label as the
        // layout set it.
        modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
        if (modelstatus.equals("0")) {
            csvv_mode_tv.setText(R.string.mode_outdoor);
        } else if (modelstatus.equals("1")) {
            csvv_mode_tv.setText(R.string.indoor_mode);
        }
        brightnessBar
                .setOnSeekBarChangeListener(this);
        // Both bars run from 0 to 255, and their values reach the device only in
        // onStopTrackingTouch.
        brightnessBar.setMax(255);
        contrastBar
                .setOnSeekBarChangeListener(this);
        contrastBar.setMax(255);
        cameraType65 = MySharedPreferenceUtil.getPackName(mContext, did + "_cameratype", "-1");
        // Only type 65 cameras read the per-device stream preference; other cameras keep the
        // default "4".
        if ("65".equals(cameraType65)) {
            //增加视频流选择
            getMultiStreamValue(did);
        }
        //获取亮度对比度信息
        getCameraParams();

        String watchTemp = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "watch_preset");
        watch = watchTemp.isEmpty() ? -1 : Integer.parseInt(watchTemp);
        String ptzSupp = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "support_ptz_guard");
        LogTools.debug("preset", "ptx ==" + ptzSupp);

        // The cruise grid is hidden only when firmware lacks watcher support, no watch preset is
        // stored and support_ptz_guard is "-1". If any one of these fails, the five-column grid is
        // built instead.
        if (!SystemVer.isSupportWatcher(did, getSystemVer(did)) && watch == -1 && ptzSupp.equals("-1")) {
            csvv_cruise_linear.setVisibility(View.GONE);
            csvv_cruise_hint_tv.setVisibility(View.GONE);
        } else {
            watchPositionAdapter = new WatchPositionAdapter(mContext);
            csvv_gridview.setAdapter(watchPositionAdapter);
            csvv_gridview.setNumColumns(5);
        }

        // Example: a stored watch preset of 3 highlights grid index 2.
        if(watch != -1) {
            clickPos = watch - 1;
        }
    }

    /**
     * Registers through a static field in BridgeService on every resume, so the fragment resumed
     * last receives low-power callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.mLowPwerInterface = SVideoFragment.this;
    }
    /**
     * Uses only the involume and outvolume keys and does not check the did argument. A non-numeric
     * value is caught and printed, and the cached level stays as it was.
     */
    @Override
    public void LowPwerCallBack(String did, String key, String cmd, String value) {
        try {
            if("involume".equals(key)){
                involume = Integer.valueOf(value);
            }else if("outvolume".equals(key)){
                outvolume = Integer.valueOf(value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream choice from a preference file named after the device id plus
     * "_MultiStream", with "4" when nothing is stored.
     */
    private void getMultiStreamValue(String did) {
        String key = did + "_" + "MultiStream";
        SharedPreferences sp = mContext.getSharedPreferences(key, 0);
        MultiStreamValue = sp.getString(did, "4");
    }

    /**
     * Wires click handlers, registers for preset replies and sends the opening status, parameter,
     * video format and privacy queries. Replies to these queries go through the callback methods
     * further down.
     */
    @Override
    public void initListener() {
        csvv_vision_relative.setOnClickListener(this);
        csvv_mode_relative.setOnClickListener(this);
        csvv_mode_seting.setOnClickListener(this);
        csvv_light_iv.setOnClickListener(this);
        csvv_contrast_iv.setOnClickListener(this);
        csvv_privacy_set_time_tv.setOnClickListener(this);
        csvv_privacy_video.setOnClickListener(this);
        csvs_vol_relative.setOnClickListener(this);

        // Confirmation type 2 switches the format opposite to the current label. A label equal to
        // camera_type_h264, which presetHandler shows for format 0, sends 1; any other label sends
        // 0. The host activity then finishes with result code 1010.
        rebootDailog = new ExitLoginDialog(mContext);
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int videoformat) {
                if (type == 2) {
                    if (csvv_mode_video.getText().toString().trim().equals(mContext.getResources().getString(R.string.camera_type_h264))) {
                        LogTools.debug("set", "reboot H.264-->H.265");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 1);
                    } else {
                        LogTools.debug("set", "reboot H.265-->H.264");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                    }
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });

        // Registered before the queries below are sent, so their preset and OSD replies have a
        // receiver.
        BridgeService.setCameraPresetInterface(this);
        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd
                + "&user=admin&pwd=" + pwd, 1);
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas=" + pwd
                + "&user=admin&pwd=" + pwd, 1);
        Native_CGI.getDeviceVideoFormat(did, pwd);
        // TIME_INIT is 3, so presetHandler handles it as case 3. With no data attached, osd reads
        // as 0 and the time toggle starts unchecked until the device's OSD reply arrives.
        presetHandler.sendEmptyMessage(TIME_INIT);
        // The privacy section appears when firmware passes supportC46s or the stored
        // camera_haveprivacy flag is "1". timeSetHandler's TIME_INIT first shows it as open and
        // asks for the plan, and the plan reply then sets the real state.
        String support_c46s = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveprivacy");
        if (SystemVer.supportC46s(did, getSystemVer(did)) || "1".equals(support_c46s)) {
            csvv_privacy_linear.setVisibility(View.VISIBLE);
            csvv_privacy_hint_tv.setVisibility(View.VISIBLE);
            //获取时间
            timeSetHandler.sendEmptyMessage(TIME_INIT);
            //获取隐私状态
            Native_CGI.getPrivacyState(did, pwd);
            // When privacy support is stored for this device, an opaque black overlay is shown
            // over the privacy area.
            if (MySharedPreferenceUtil.getPrivacySupport(mContext, did)) {
                csvv_privacy_linear_bj.setVisibility(View.VISIBLE);
                csvv_privacy_linear_bj.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                csvv_privacy_linear_bj.setVisibility(View.GONE);
            }
        } else {
            csvv_privacy_linear.setVisibility(View.GONE);
            csvv_privacy_hint_tv.setVisibility(View.GONE);
        }

        // Packs both mirror toggles into one value: vertical adds 1 and horizontal adds 2.
        // Vertical only gives 1, horizontal only 2, both 3 and neither 0. flipParamHandler maps
        // the same values back onto the toggles.
        csvv_vertical_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int result = 0;
                if (csvv_horizontal_tb.isChecked()) {
                    if (csvv_vertical_tb.isChecked()) {
                        result = 3;
                    } else {
                        result = 2;
                    }
                } else {
                    if (!csvv_vertical_tb.isChecked()) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
                NativeCaller.PPPPCameraControl(did, 5, result);
            }
        });
        // Uses the same encoding as the vertical toggle, computed from the horizontal button's
        // side.
        csvv_horizontal_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int result = 0;
                if (csvv_vertical_tb.isChecked()) {
                    if (csvv_horizontal_tb.isChecked()) {
                        result = 3;
                    } else {
                        result = 1;
                    }
                } else {
                    if (!csvv_horizontal_tb.isChecked()) {
                        result = 0;
                    } else {
                        result = 2;
                    }
                }
                NativeCaller.PPPPCameraControl(did, 5, result);
            }
        });

        // The camera control request and the misc request both carry the same 0 or 1, so the time
        // overlay is switched through both requests.
        csvv_time_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OSD打开和关闭
                if (csvv_time_tb.isChecked()) {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=1&loginuse=admin" +
                            "&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    NativeCaller.TransferMessage(did, "set_misc.cgi?osdenable=1&loginuse=admin&loginpas=" + pwd
                            + "&user=admin&pwd=" + pwd, 1);
                } else {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=0&loginuse=admin" +
                            "&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    NativeCaller.TransferMessage(did, "set_misc.cgi?osdenable=0&loginuse=admin&loginpas=" + pwd
                            + "&user=admin&pwd=" + pwd, 1);
                }
            }
        });
    }

    /**
     * Hands the grid refresh to the pool from ThreadPoolExecutorFactory.getMianThreadPool instead
     * of running it on the calling thread. The adapter is null when the cruise grid was hidden,
     * and then nothing happens.
     */
    @Override
    public void downLoadCompelete() {
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (watchPositionAdapter != null) {
                    watchPositionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Copies the whole stream into memory in 1 KB chunks until read returns -1, closes both
     * streams, and decodes the bytes with the given charset name. An unknown charset name throws
     * only after the stream has been fully read.
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    /**
     * True when an image path is stored for the 1-based preset, even if the file itself no longer
     * exists.
     */
    private boolean queraPresetBitmap(int preset) {
        String path = getPresetBitmap(preset);
        return path != null;
    }

    /**
     * Dismisses the progress dialog before unbinding from the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
        stopVideo();
    }

    /**
     * Called when the progress dialog's 10 second limit passes without a plan reply. The privacy
     * section is then shown as closed, with its list and add button hidden.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        csvv_privacy_video.setText(R.string.privacy_status_close);
        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
        csvv_privacy_list_time.setVisibility(View.GONE);
        csvv_privacy_set_time_tv.setVisibility(View.GONE);
    }

    private CustomProgressDialog cProgressDialog;

    /**
     * 设置超时的时候关闭掉progressDialog
     * 10秒
     */
    private void startProgressDialog() {
        // Reuses one dialog instance, which is created again only after stopProgressDialog has
        // cleared it.
        long TIME_OUT = 10000;
        if (null == cProgressDialog) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, TIME_OUT, this);
        }
        cProgressDialog.show();
    }

    private void stopProgressDialog() {
        // The dialog is dismissed and dropped only while it is showing and the activity is not
        // finishing; otherwise the reference is kept for the next show.
        if (cProgressDialog != null && cProgressDialog.isShowing() && !getActivity().isFinishing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the volume view at the cached levels; changes then go out through the
            // callbacks set in initViews.
            case pnv.pnv2.client.R.id.csvs_vol_relative:
                LogTools.debug("set", "vol involume=" + involume + ", outvolume=" + outvolume);
                hornAndMicoSelectView.setProgress(involume, outvolume);
                hornAndMicoSelectView.setVisibility(View.VISIBLE);
                break;
            // The contrast icon resets contrast and the light icon resets brightness, as set out
            // in defaultVideoParams.
            case pnv.pnv2.client.R.id.csvv_contrast_iv:
                defaultVideoParams(false);
                break;
            case pnv.pnv2.client.R.id.csvv_light_iv:
                defaultVideoParams(true);
                break;
            case pnv.pnv2.client.R.id.csvv_mode_relative:
                // The stored value, not the label, picks the direction. "0" (outdoor) sends value
                // 0 and stores "1" (indoor), and "1" sends 1 and stores "0". The preference
                // changes as soon as the command is sent, without waiting for the device.
                modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
                if (modelstatus.equals("0")) {//0 outdoor 1 indoor
                    //切换模式状态为室内
                    NativeCaller.PPPPCameraControl(did, 3, 0);
                    csvv_mode_tv.setText(R.string.indoor_mode);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "1");
                } else if (modelstatus.equals("1")) {
                    NativeCaller.PPPPCameraControl(did, 3, 1);
                    csvv_mode_tv.setText(R.string.mode_outdoor);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "0");
                }
                break;
            case pnv.pnv2.client.R.id.csvv_mode_seting:
                // The current label picks which confirmation dialog is shown; the switch itself
                // happens in the dialog callback set in initListener.
                String str = csvv_mode_video.getText().toString();
                if (str.equals("H.264+")) {
                    rebootDailog.showDialog(16);
                } else {

                    rebootDailog.showDialog(17);
                }

                break;
            case pnv.pnv2.client.R.id.csvv_privacy_set_time_tv:
                // Type 0 opens the timing screen to add a slot; result code 2011 brings the new
                // time back to onActivityResult.
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                break;
            case pnv.pnv2.client.R.id.csvv_privacy_video: {
                // The label, compared with the closed string, decides whether enable 1 or 0 is
                // sent. The progress dialog waits for the plan reply, and TIME_GET asks for the
                // plan 2 seconds later. TIME_CALL_SET then sets the label from the reply and
                // dismisses the dialog.
                if (csvv_privacy_video.getText().equals(getResources().getString(R.string.privacy_status_close))) {
                    startProgressDialog();
                    setPushTiming(did, pwd, 1);
                    timeSetHandler.sendEmptyMessageDelayed(TIME_GET, 2000);
                } else {
                    startProgressDialog();
                    setPushTiming(did, pwd, 0);
                    timeSetHandler.sendEmptyMessageDelayed(TIME_GET, 2000);
                }
            }
            break;
            case pnv.pnv2.client.R.id.csvv_vision_relative:
                // The trimmed label decides the direction: smart_off sends value 1 and stores "1",
                // and anything else sends 0 and stores "0". A later camraInfoBack can overwrite
                // the stored value with what the device reports.
                String str1 = csvv_vision_tv.getText().toString().trim();
                if (str1.equals(mContext.getResources().getString(R.string.smart_off))) {
                    // 开启自动夜视
                    NativeCaller.PPPPCameraControl(did, 14, 1);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "1");
                    csvv_vision_tv.setText(R.string.auto_night_vision);
                } else {
                    // 关闭夜视
                    NativeCaller.PPPPCameraControl(did, 14, 0);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "0");
                    csvv_vision_tv.setText(R.string.smart_off);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Dispatches on the result code, not the request code. 2011 adds a slot with the returned
     * jnitime, 2012 replaces the time of the slot named by key, and 2013 clears that slot. A
     * missing key (-1) is ignored, and jnitime defaults to 1. timeSetHandler does the work and
     * then sends the whole plan to the device.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2011) {
            int time = data.getIntExtra("jnitime", 1);
            Message msg = new Message();
            msg.what = TIME_SET;
            msg.arg1 = time;
            timeSetHandler.sendMessage(msg);
        }
        if (resultCode == 2012) {
            int time = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = TIME_EDIT;
            msg.arg1 = time;
            msg.arg2 = key;
            timeSetHandler.sendMessage(msg);
        }

        if (resultCode == 2013) {
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = TIME_DEL;
            msg.arg1 = key;
            timeSetHandler.sendMessage(msg);
        }
    }


    /**
     * Sends all 21 slots from pushplan together with the enable flag in one request, with free
     * slots going out as -1. Every add, edit, delete and toggle goes through this full rewrite.
     */
    private void setPushTiming(String did, String pwd, int enable) {
        for (int i = 1; i < 22; i++) {
        }

        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=6&mark="
                + pushmark
                + "&privacy_plan1=" + String.valueOf(pushplan.get(1))
                + "&privacy_plan2=" + String.valueOf(pushplan.get(2))
                + "&privacy_plan3=" + String.valueOf(pushplan.get(3))
                + "&privacy_plan4=" + String.valueOf(pushplan.get(4))
                + "&privacy_plan5=" + String.valueOf(pushplan.get(5))
                + "&privacy_plan6=" + String.valueOf(pushplan.get(6))
                + "&privacy_plan7=" + String.valueOf(pushplan.get(7))
                + "&privacy_plan8=" + String.valueOf(pushplan.get(8))
                + "&privacy_plan9=" + String.valueOf(pushplan.get(9))
                + "&privacy_plan10=" + String.valueOf(pushplan.get(10))
                + "&privacy_plan11=" + String.valueOf(pushplan.get(11))
                + "&privacy_plan12=" + String.valueOf(pushplan.get(12))
                + "&privacy_plan13=" + String.valueOf(pushplan.get(13))
                + "&privacy_plan14=" + String.valueOf(pushplan.get(14))
                + "&privacy_plan15=" + String.valueOf(pushplan.get(15))
                + "&privacy_plan16=" + String.valueOf(pushplan.get(16))
                + "&privacy_plan17=" + String.valueOf(pushplan.get(17))
                + "&privacy_plan18=" + String.valueOf(pushplan.get(18))
                + "&privacy_plan19=" + String.valueOf(pushplan.get(19))
                + "&privacy_plan20=" + String.valueOf(pushplan.get(20))
                + "&privacy_plan21=" + String.valueOf(pushplan.get(21))
                + "&privacy_plan_enable=" + enable
                + "&loginuse=admin&loginpas="
                + pwd, -1);

    }

    /**
     * Asks the device for its stored plan; the answer arrives as cmd 2017 in
     * setCallBackTransCMDString.
     */
    private void getPushTiming(String did, String pwd) {
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=11&mark="
                + pushmark
                + "&type=6"
                + "&loginuse=admin&loginpas="
                + pwd, 1);
    }

    /**
     * Enable flag from the last plan reply; TIME_CALL_SET uses it to show the section as open or
     * closed.
     */
    private boolean privacyStatusOpen = false;

    /**
     * All plan edits go through this handler so that pushplan and the list adapter change together
     * in the same place.
     */
    private Handler timeSetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int time = msg.arg1;
            switch (msg.what) {
                case TIME_SET: {
                    // 放入第一个空闲的时间段
                    for (int i = 1; i < 22; i++) {
                        int value = pushplan.get(i);
                        if (value == -1 || value == 0) {
                            pushplan.put(i, time);
                            pushAdapter.addPlan(i, time);
                            break;
                        }
                    }
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                }
                // Delayed re-read after a toggle, so the reply's enable flag replaces the guessed
                // state.
                case TIME_GET:
                    getPushTiming(did, pwd);
                    break;
                // Shows the section as open before any reply; the plan reply then settles the real
                // state through TIME_CALL_SET.
                case TIME_INIT:
                    csvv_privacy_video.setText(R.string.privacy_status_open);
                    csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                    csvv_privacy_list_time.setVisibility(View.VISIBLE);
                    csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    getPushTiming(did, pwd);
                    break;
                // Overwrites the chosen slot in both the map and the adapter, then sends the full
                // plan with the schedule enabled.
                case TIME_EDIT: {
                    int key = msg.arg2;
                    pushplan.put(key, time);
                    pushAdapter.notify(key, time);
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                }
                // Resets the slot to -1 so that TIME_SET can fill it again.
                case TIME_DEL: {
                    int key = msg.arg1;
                    pushAdapter.removePlan(key);
                    pushplan.put(key, -1);
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                }
                // Rebuilds the list from pushplan, skipping slots that hold 0 or -1. It then
                // applies the reply's enable flag to the labels and ends the progress dialog.
                case TIME_CALL_SET:
                    pushAdapter.removePlanAll();
                    for (int i = 1; i < 22; i++) {
                        int value = pushplan.get(i);
                        if (value != 0 && value != -1) {
                            pushAdapter.addPlan(i, value);
                        }
                    }
                    pushAdapter.notifyDataSetChanged();
                    if (privacyStatusOpen) {
                        csvv_privacy_video.setText(R.string.privacy_status_open);
                        csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                        csvv_privacy_list_time.setVisibility(View.VISIBLE);
                        csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    } else {
                        csvv_privacy_video.setText(R.string.privacy_status_close);
                        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
                        csvv_privacy_list_time.setVisibility(View.GONE);
                        csvv_privacy_set_time_tv.setVisibility(View.GONE);
                    }
                    stopProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * cmd 2105 carries the video format, which presetHandler case 4 applies to the labels. cmd
     * 2017 carries the whole privacy plan. Replies with any other cmd are ignored.
     */
    @Override
    public void setCallBackTransCMDString(String did, String cmdStr) {
        String cmd = MyStringUtils.spitValue(cmdStr, "cmd=");
        if ("2105".equals(cmd)) {
            String videoF = MyStringUtils.spitValue(cmdStr, "videoFormat=");
            Message msg = new Message();
            Bundle bb = new Bundle();
            bb.putInt("videoFormat", Integer.valueOf(videoF));
            msg.setData(bb);
            msg.what = 4;
            presetHandler.sendMessage(msg);
            return;
        } else if ("2017".equals(cmd)) {
            // If any field cannot be parsed, Integer.valueOf throws before TIME_CALL_SET is sent.
            // Slots written before that point stay changed, but the list is not rebuilt.
            String str1 = MyStringUtils.spitValue(cmdStr, "privacy_plan1=");
            String str2 = MyStringUtils.spitValue(cmdStr, "privacy_plan2=");
            String str3 = MyStringUtils.spitValue(cmdStr, "privacy_plan3=");
            String str4 = MyStringUtils.spitValue(cmdStr, "privacy_plan4=");
            String str5 = MyStringUtils.spitValue(cmdStr, "privacy_plan5=");
            String str6 = MyStringUtils.spitValue(cmdStr, "privacy_plan6=");
            String str7 = MyStringUtils.spitValue(cmdStr, "privacy_plan7=");
            String str8 = MyStringUtils.spitValue(cmdStr, "privacy_plan8=");
            String str9 = MyStringUtils.spitValue(cmdStr, "privacy_plan9=");
            String str10 = MyStringUtils.spitValue(cmdStr, "privacy_plan10=");
            String str11 = MyStringUtils.spitValue(cmdStr, "privacy_plan11=");
            String str12 = MyStringUtils.spitValue(cmdStr, "privacy_plan12=");
            String str13 = MyStringUtils.spitValue(cmdStr, "privacy_plan13=");
            String str14 = MyStringUtils.spitValue(cmdStr, "privacy_plan14=");
            String str15 = MyStringUtils.spitValue(cmdStr, "privacy_plan15=");
            String str16 = MyStringUtils.spitValue(cmdStr, "privacy_plan16=");
            String str17 = MyStringUtils.spitValue(cmdStr, "privacy_plan17=");
            String str18 = MyStringUtils.spitValue(cmdStr, "privacy_plan18=");
            String str19 = MyStringUtils.spitValue(cmdStr, "privacy_plan19=");
            String str20 = MyStringUtils.spitValue(cmdStr, "privacy_plan20=");
            String str21 = MyStringUtils.spitValue(cmdStr, "privacy_plan21=");
            String strEnable = MyStringUtils.spitValue(cmdStr, "privacy_plan_enable=");
            pushplan.put(1, Integer.valueOf(str1));
            pushplan.put(2, Integer.valueOf(str2));
            pushplan.put(3, Integer.valueOf(str3));
            pushplan.put(4, Integer.valueOf(str4));
            pushplan.put(5, Integer.valueOf(str5));
            pushplan.put(6, Integer.valueOf(str6));
            pushplan.put(7, Integer.valueOf(str7));
            pushplan.put(8, Integer.valueOf(str8));
            pushplan.put(9, Integer.valueOf(str9));
            pushplan.put(10, Integer.valueOf(str10));
            pushplan.put(11, Integer.valueOf(str11));
            pushplan.put(12, Integer.valueOf(str12));
            pushplan.put(13, Integer.valueOf(str13));
            pushplan.put(14, Integer.valueOf(str14));
            pushplan.put(15, Integer.valueOf(str15));
            pushplan.put(16, Integer.valueOf(str16));
            pushplan.put(17, Integer.valueOf(str17));
            pushplan.put(18, Integer.valueOf(str18));
            pushplan.put(19, Integer.valueOf(str19));
            pushplan.put(20, Integer.valueOf(str20));
            pushplan.put(21, Integer.valueOf(str21));
            // Only the string "1" counts as enabled.
            privacyStatusOpen = strEnable.equals("1");
        } else {
            return;
        }
        timeSetHandler.sendEmptyMessage(TIME_CALL_SET);
    }

    /**
     * A presetid other than "-1" becomes the selected grid cell through presetHandler case 1.
     */
    @Override
    public void CallPresetBackMessages(String did, String msg, int code) {
        String preset = MyStringUtils.spitValue(msg, "presetid");
        if (preset != null && !preset.equals("-1")) {
            Message msg1 = new Message();
            msg1.obj = preset;
            msg1.what = 1;
            presetHandler.sendMessage(msg1);
        }
        String presetOSD = "";
        // Code 24579 puts the OSDEnable value into a what 2 message, and code 24577 puts the
        // osdenable value into a what 3 message. presetHandler case 3 sets the time toggle from
        // that value.
        if (code == 24579) {
            presetOSD = MyStringUtils.spitValue(msg, "OSDEnable");
            LogTools.e("SVideoFragment", "CallPresetBackMessages---presetOSD" + presetOSD);
            Message msg1 = new Message();
            Bundle bb = new Bundle();
            bb.putInt("osd", Integer.valueOf(presetOSD));
            msg1.setData(bb);
            msg1.what = 2;
            presetHandler.sendMessage(msg1);
        } else if (code == 24577) {
            presetOSD = MyStringUtils.spitValue(msg, "osdenable");
            LogTools.e("SVideoFragment", "CallPresetBackMessages---presetOSD1" + presetOSD);
            Message msg1 = new Message();
            Bundle bb = new Bundle();
            bb.putInt("osd", Integer.valueOf(presetOSD));
            msg1.setData(bb);
            msg1.what = 3;
            presetHandler.sendMessage(msg1);
        }
    }

    /**
     * Ids are compared without regard to case. The stored night vision flag becomes "1" only when
     * ircut= is "1" and "0" otherwise, and irHandler then redraws the label from that stored
     * value.
     */
    @Override
    public void camraInfoBack(String did, String msg, int code) {
        // 只响应当前设备的回调
        LogTools.d("aaaaa", "打印了");
        // Replies for other devices are skipped before anything is stored.
        if (this.did.equalsIgnoreCase(did)) {
            String rec = MyStringUtils.spitValue(msg, "ircut=");
            if (rec.equals("1")) {
                MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", "1");
            } else {
                MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", "0");
            }

            irHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Of the reported values only brightness, contrast and flip are used. Brightness and contrast
     * move the seek bars through resolutionParamHandler, and flip (0 to 3) goes as the message
     * code to flipParamHandler.
     */
    @Override
    public void setCameraParamNotify(String did2, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram, int mode) {
        LogTools.e("SVideoFragment", "setCameraParamNotify---did2" + did2);
        LogTools.e("SVideoFragment", "setCameraParamNotify---resolution" + resolution);
        LogTools.e("SVideoFragment", "setCameraParamNotify---brightness" + brightness);
        LogTools.e("SVideoFragment", "setCameraParamNotify---contrast" + contrast);
        LogTools.e("SVideoFragment", "setCameraParamNotify---hue" + hue);
        LogTools.e("SVideoFragment", "setCameraParamNotify---saturation" + saturation);
        LogTools.e("SVideoFragment", "setCameraParamNotify---flip2" + flip);
        LogTools.e("SVideoFragment", "setCameraParamNotify---fram" + fram);
        LogTools.e("SVideoFragment", "setCameraParamNotify---mode" + mode);
        Message msg = resolutionParamHandler.obtainMessage();
        Bundle bb = new Bundle();
        bb.putInt("brightness", brightness);
        bb.putInt("contrast", contrast);
        msg.setData(bb);
        msg.sendToTarget();
        flipParamHandler.sendEmptyMessage(flip);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The value is sent once when the finger lifts, not on every step. seekbar_1 (brightness) uses
     * control 1 and seekbar_2 (contrast) uses control 2, both with values from 0 to 255.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        LogTools.i("info", "progress:" + progress);
        switch (seekBar.getId()) {
            case pnv.pnv2.client.R.id.seekbar_1:
                NativeCaller.PPPPCameraControl(did, 1, progress);
                break;
            case pnv.pnv2.client.R.id.seekbar_2:
                NativeCaller.PPPPCameraControl(did, 2, progress);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复默认设置
     */
    private void defaultVideoParams(boolean isOpenLight) {
        // Brightness goes out at once as 128 on type 65 cameras and 80 on others. 500 ms later
        // mHandle sends contrast 128 and moves one bar: isOpenLight leads to 5 then 7 (brightness
        // bar), otherwise 6 then 8 (contrast bar). Five seconds after that the parameters are read
        // again so both bars match the device.
        if (cameraType65.equals("65")) {
            NativeCaller.PPPPCameraControl(did, 1, 128);
            if (isOpenLight) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else
                mHandle.sendEmptyMessageDelayed(6, 500);
        } else {
            NativeCaller.PPPPCameraControl(did, 1, 80);
            if (isOpenLight) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else
                mHandle.sendEmptyMessageDelayed(6, 500);
        }
        // 重新获取亮度和对比度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCameraParams();
            }
        }, 5 * 1000);

    }

    /**
     * 获取对比度和亮度
     */
    private void getCameraParams() {
        // The reply arrives in setCameraParamNotify, which moves the seek bars and mirror toggles.
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas="
                + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    /**
     * 开始视频播放
     */
    private void startVideo() {
        // Binding creates BridgeService if it is not running; the stream itself starts in
        // cameraAIDL's onServiceConnected.
        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        mContext.bindService(intent, cameraAIDL, Context.BIND_AUTO_CREATE);
    }

    /**
     * 停止视频播放
     */
    private void stopVideo() {
        // The native stream stops only after setQiutCloseVideoStream(true). The fragment is always
        // detached from the service and the binding released.
        if (qiutCloseVideoStream) {
            NativeCaller.StopPPPPLivestream(did);
        }

        if (bridgeService != null) {
            bridgeService.setCameraSettingDao(null);
        }
        mContext.unbindService(cameraAIDL);
    }

    public void setQiutCloseVideoStream(boolean qiutCloseVideoStream) {
        this.qiutCloseVideoStream = qiutCloseVideoStream;
    }

    /**
     * 绑定BridgeService的连接
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        // Makes this fragment the service's CameraSettingDao so frames and replies reach it.
        // Pixel-shift devices ask for status first, so CallBackGetStatus can store the pixel value
        // that getMultiStreamValue needs before the stream starts. Other devices start the stream
        // at once.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) iBinder;
            bridgeService = binder.getBridgeService();
            bridgeService.setCameraSettingDao(SVideoFragment.this);

            String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
            if (pixel != null && pixel.equals("1")) {
                LogTools.debug("set", "get_status.cgi did=" + did);
                NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd=" + pwd, 1);
            } else {
                LogTools.debug("set", "StartPPPPLivestream dids=" + did);
                NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
            }
        }
    };

    /**
     * Stores pixel and support_pixel_shift for this device, then starts the stream only when the
     * stored shift flag is "1". Because initListener also requests status, a stream start can come
     * from here as well as from onServiceConnected.
     */
    @Override
    public void CallBackGetStatus(String did, String result, int code) {
        // 只响应当前设备的回调
        if (!this.did.equals(did)) {
            return;
        }
        String pixel = MyStringUtils.spitValue(result, "pixel");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);

        String pixelShift = MyStringUtils.spitValue(result, "support_pixel_shift");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", pixelShift);
        LogTools.debug("set", "did=" + did + ", status=" + status + ", pixelVideo=" + pixel + ", pixelShift=" + pixelShift);
        pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");

        if (pixel != null && pixel.equals("1")) {
            LogTools.debug("set", "StartPPPPLivestream dids=" + did);
            NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
        }
    }

    /**
     * Chooses the stream value passed to StartPPPPLivestream, starting from the per-user choice
     * stored for this device and lowering 1 or 100 to 2 where the device or phone rules them out.
     */
    public int getMultiStreamValue() {
        int value = 1;
        boolean pixelCurrent = false;
        String key = userId + "_Device_MultiStream";
        SharedPreferences sp = mContext.getSharedPreferences(key, 0);
        // Nothing stored gives 2. A stored string that is not a number makes Integer.valueOf
        // throw.
        int q = Integer.valueOf(sp.getString(did, "-1"));
        if (q == -1) {
            q = 2;
        }
        // On H.265 firmware, phones below 2.8 by Tools.getPhoneTotalMemory or below Android M
        // cannot use 1, so it becomes 2.
        if (SystemVer.support265(did, getSystemVer(did))) {
            if (!(Tools.getPhoneTotalMemory() >= 2.8) || Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.M) {
                if (q == 1) {
                    q = 2;
                }
            }
        }

        boolean isSuper = false;
        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        // Pixel-shift devices reporting pixel "300" cannot use 1, and all other devices cannot use
        // 100. Example: a stored 100 on a device without pixel shift returns 2, and a stored 1 on
        // a pixel-300 device also returns 2.
        if (pixel != null && pixel.equals("1")) {
            isSuper = true;
            pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
            if (pixel != null) {
                if (pixel.equals("300")) {
                    pixelCurrent = true;
                    if (q == 1) {
                        q = 2;
                    }
                } else {
                    if (q == 100) {
                        q = 2;
                    }
                }
            } else {
                if (q == 100) {
                    q = 2;
                }
            }
        } else {
            isSuper = false;
            pixelCurrent = false;
            if (q == 100) {
                q = 2;
            }
        }

        value = q;
        LogTools.debug("set", "return isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", q=" + value);

        return value;
    }

    @Override
    public void remoteRequsetFail(String did, String msg) {
    }

    /**
     * Entry point for every frame from the service; frames for other devices are dropped.
     */
    @Override
    public void setVideoData(String did1, byte[] param, int codecId, int flag, int width
            , int height, int param2, int param3, int param4) {
        if (!did.equals(did1)) {
            return;
        }

        // The loading view is hidden on vHandler's thread. Several frames may post this before it
        // is actually hidden.
        if (csvv_loading_linear.isShown()) {
            vHandler.sendEmptyMessage(UPDATE_LOAD_STATUS);
        }
        // The first frame of this fragment asks once for camera parameters.
        if (!isInit) {
            isInit = true;
            if (codecId == 1) {
                cameraType = "64";
            } else {
                cameraType = "0";
            }
            getCameraParams();
        }
        // codecId 1 frames go to the GL renderer with width * height as the length. Other frames
        // are decoded as images in videoHandler.
        if (codecId == 1) {
            final int w = width;
            final int h = height;
            final int len = width * height;

            // The renderer is resized only when the size changes, for example from 1280x720 to
            // 640x360.
            if (mVideoWidth != w || mVideoHeight != h) {
                mGLFRenderer.setViewSize(width, height);
                mGLFRenderer.update(width, height);
                mVideoWidth = width;
                mVideoHeight = height;
            }
            PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
            videoFrame.videoBuffer = param;
            videoFrame.width = width;
            videoFrame.height = height;
            videoFrame.h264Data = codecId;
            mDisplayFrame = videoFrame;
            mGLFRenderer.update(param, len);
        } else {
            // Image frames are dropped while the previous one is still waiting to be decoded.
            // videoHandler clears the flag when decoding ends, whether or not it succeeded. flag
            // carries the number of bytes to decode.
            if (!bDisplayFinished) {
                return;
            }
            bDisplayFinished = false;

            int displayLen = flag;
            Message message = new Message();
            Bundle b = new Bundle();
            b.putInt("len", displayLen);
            message.obj = param;
            message.setData(b);
            message.what = 2;
            videoHandler.sendMessage(message);
        }


    }

    /**
     * Set by the first frame so that the parameter request in setVideoData runs only once.
     */
    private boolean isInit = false;
    private String cameraType = "0";
    /**
     * True when no image frame is waiting in videoHandler; it throttles image frames to one at a
     * time.
     */
    private boolean bDisplayFinished = true;
    private Bitmap bmp;

    /**
     * Decodes the bytes with BitmapFactory and sets the result as the surface background. A failed
     * decode logs, releases the throttle and keeps the previous image.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] data = (byte[]) msg.obj;
            int len = msg.getData().getInt("len");
            if (msg.what == 2) {
                bmp = BitmapFactory.decodeByteArray(data, 0, len);
                if (bmp == null) {
                    LogTools.d("info", "bmp can't be decode...");
                    bDisplayFinished = true;
                    return;
                }
            }
            BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
            csvv_surface.setBackgroundDrawable(bmpDraw);
            bDisplayFinished = true;
        }
    };

    /**
     * UPDATE_LOAD_STATUS hides the loading view and has presetHandler case 5 show or hide the
     * video format row.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOAD_STATUS:
                    csvv_loading_linear.setVisibility(View.GONE);
                    Message msg2 = new Message();
                    Bundle b = new Bundle();
                    b.putBoolean("choiceCamera", choiceH264visi);
                    msg2.setData(b);
                    msg2.what = 5;
                    presetHandler.sendMessage(msg2);
                    break;
                case SETTING_GLFRAME_BG:
                    csvv_surface.setBackgroundDrawable(null);
                    break;
            }
        }

    };

    /**
     * Packs the parameter and this fragment's own device id into a message whose what is the
     * message type.
     */
    @Override
    public void setPPPPMsgNotifyData(String did1, int msgType, int param) {
        Message msg = cameraHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("msg", param);
        b.putString("did", this.did);
        msg.what = msgType;
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * Overrides dispatchMessage, so it runs for every message. For type 0 with value 2 it starts
     * the stream again the same way onServiceConnected does, asking for status first on
     * pixel-shift devices. Exceptions are shown as a toast.
     */
    private Handler cameraHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                Bundle data = msg.getData();
                try {
                    int msgParam = data.getInt("msg");
                    String did1 = data.getString("did");
                    LogTools.d("uuuuu", msgParam + "");
                    if (msgParam == 2 && did1 != null) {
                        if (did != null && did1.equals(did)) {
                            String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
                            if (pixel != null && pixel.equals("1")) {
                                LogTools.debug("set", "get_status.cgi did=" + did);
                                NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
                                        + pwd + "&user=admin&pwd=" + pwd, 1);
                            } else {
                                LogTools.debug("set", "cameraHandler StartPPPPLivestream dids=" + did);
                                NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "报错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Watch preset id, either stored or chosen, with -1 for none. A tap changes it only if it was
     * already set.
     */
    int watch = -1;
    int preset = -1;

    /**
     * Case numbers: 1 selects a preset cell, 3 sets the time toggle, 4 shows the video format, 5
     * shows or hides the format row, and 6 asks again for parameters and format. TIME_INIT from
     * initListener also lands in case 3.
     */
    private Handler presetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                case 1: {
                    // 当前选中的预置位
                    int preset = Integer.valueOf((String) msg.obj);
                    // Example: preset id 4 selects grid index 3.
                    clickPos = preset - 1;
                    if (watchPositionAdapter != null) {
                        watchPositionAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Any value other than 1, including no value, leaves the time toggle unchecked.
                case 3:
                    // OSD状态
                    b = msg.getData();
                    int osd = b.getInt("osd");
                    if (osd == 1) {
                        csvv_time_tb.setChecked(true);
                    } else {
                        csvv_time_tb.setChecked(false);
                    }
                    break;
                case 4:
                    b = msg.getData();
                    int videoF = b.getInt("videoFormat");
                    LogTools.debug("set", "is video format format=" + videoF);
                    // Format 1 shows the literal "H.264+", which the mode click compares against.
                    // Any other value shows camera_type_h264, which the reboot dialog callback
                    // compares against.
                    if (videoF == 1) {
                        csvv_mode_video.setText("H.264+");
                        csvv_mode_video_text1.setText(R.string.h265_tip);
                    } else {
                        csvv_mode_video.setText(R.string.camera_type_h264);
                        csvv_mode_video_text1.setText(R.string.h264_tip);
                    }
                    break;
                // The format row is shown only when isSupportH265 is set; this runs after the
                // first frame hides the loading view.
                case 5:
                    updateHD = true;
                    LogTools.debug("set", "is h265 formatBack=" + msg.getData().getBoolean("choiceCamera")
                            + ", isSupportH265=" + isSupportH265);
                    if (isSupportH265) {
                        csvv_mode_seting.setVisibility(View.VISIBLE);
                        csvv_mode_video_text1.setVisibility(View.VISIBLE);
                    } else {
                        csvv_mode_seting.setVisibility(View.GONE);
                        csvv_mode_video_text1.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas="
                            + pwd + "&user=admin&pwd=" + pwd, 1);
                    Native_CGI.getDeviceVideoFormat(did, pwd);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Redraws the night vision label from the stored flag that camraInfoBack has just written.
     */
    private Handler irHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String smart_off = MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0");
                    if (smart_off.equals("0")) {
                        csvv_vision_tv.setText(R.string.smart_off);
                    } else {
                        csvv_vision_tv.setText(R.string.auto_night_vision);
                    }
                    break;
            }
        }

    };
    /**
     * Moves both seek bars to the device values. setProgress does not fire onStopTrackingTouch, so
     * nothing is sent back to the device.
     */
    private Handler resolutionParamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int pc = b.getInt("brightness");
            int ct = b.getInt("contrast");
            brightnessBar.setProgress(pc);
            contrastBar.setProgress(ct);
        }
    };
    /**
     * Reverses the toggle encoding: 1 is vertical, 2 horizontal, 3 both and 0 neither. Any other
     * value changes nothing.
     */
    private Handler flipParamHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(false);
                    break;
                case 1:
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(false);
                    break;
                case 2:
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(true);
                    break;
                case 3:
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(true);
                    break;
            }
        }

        ;
    };
    /**
     * Second half of defaultVideoParams: 5 and 6 send contrast 128, then 7 sets the brightness bar
     * to 128, and 8 sets the contrast bar to 128 on type 65 or 80 otherwise. The five-second
     * re-read replaces these with the device's values.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(7);
                    break;
                case 6:
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(8);
                    break;
                case 7:
                    if (cameraType65.equals("65")) {
                        brightnessBar.setProgress(128);
                    } else {
                        brightnessBar.setProgress(128);
                    }
                    break;
                case 8:
                    if (cameraType65.equals("65")) {
                        contrastBar.setProgress(128);
                    } else {
                        contrastBar.setProgress(80);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    private int checkversion() {
        String sysverversion = null;
        String[] temp = LocalSysver.split("\\.");
        for (int i = 0; i < temp.length; i++) {
            LogTools.e("H.264", "SVideoFragment---checkversion---temp[i]=" + temp[i]);
            sysverversion = temp[3];

        }
        int sysverversion1 = Integer.parseInt(sysverversion);
        LogTools.e("H.264", "SVideoFragment---checkversion---sysverversion=" + sysverversion1);
        return sysverversion1;
    }

    private boolean getIsH264() {
        try {
            String[] temp = LocalSysver.split("\\.");
            String sysverversion = null;
            String appversion = null;
            for (int i = 0; i < temp.length; i++) {
                sysverversion = temp[2];
                appversion = temp[1];

            }
            int sysversiony = Integer.parseInt(sysverversion);
            int appversiony = Integer.parseInt(appversion);
            if ((appversiony == 53 && sysversiony == 210) || (appversiony == 53 && sysversiony == 235)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    class GetVersion implements Runnable {

        private String did;
        private String ip;
        private String pwd;
        private int port;

        public GetVersion(String did, String ip, int port, String pwd) {

            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;

        }

        @Override
        public void run() {
            String ver = null;
            try {
                String path = "http://" + ip + ":" + port + "/get_status.cgi?" +
                        "user=admin&pwd=" + pwd;
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setConnectTimeout(3000);
                if (conn.getResponseCode() == 200) {
                    Map<String, String> map = new HashMap<String, String>();
                    InputStream inputStream = conn.getInputStream();
                    String strResult = readData(inputStream, "ascii");

                    LogTools.e("SVideoFragment", "GetVersion---strResult=" + strResult);
                    strResult = strResult.replaceAll("[\n\r]", "");
                    strResult = strResult.replace("var ", "");
                    strResult = strResult.replace(" ", "");
                    strResult = strResult.replace("\"", "");
                    String[] str = strResult.split(";");
                    for (int i = 0; i < str.length; i++) {
                        LogTools.e("SVideoFragment", "GetVersion---string=" + str[i]);
                        map.put(str[i].substring(0, str[i].lastIndexOf("=")).toString(), str[i]
                                .substring(str[i].lastIndexOf("=") + 1).toString());
                    }
                    if (map.get("sys_ver") != null) {
                        ver = map.get("sys_ver");
                        LogTools.e("SVideoFragment", "GetVersion---ver=" + ver);
                    }
                } else {
                    ver = "-1";
                    LogTools.e("SVideoFragment", "GetVersion---ver=" + ver);
                }
            } catch (Exception e) {
                ver = "-2";
                LogTools.e("SVideoFragment", "GetVersion---ver=" + ver);
            }

        }
    }



    /**
     * Decides whether the volume row is shown. An unknown mic flag queries the device and shows
     * the row unless the firmware is low power, light and siren, doorbell, T camera or 54, or the
     * device has hardware echo cancellation.
     */
    private void updateVolView() {

        //支持省电版本需要隐藏CSVSVolRelative
        if (haveMic == null || haveMic.equals("-1")) {
            Native_CGI.getDB1VolState(did, pwd);
            //确定是否显示喇叭与麦克风
            csvs_vol_relative.setVisibility(View.VISIBLE);
            String ver = getSystemVer(did);
            if (SystemVer.supportLowPower(ver)) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.supportLightAndSiren(ver)) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.support54(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            }

            // Hardware echo cancellation hides the row even when the firmware checks would show
            // it.
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer").equals("1")) {//硬回音消除
                csvs_vol_relative.setVisibility(View.GONE);
            }
        } else {
            // "0" hides the row, and "1" queries the device and shows the row unless the firmware
            // is low power. Other values leave the row as the layout set it.
            if ("0".equals(haveMic)) {
                //隐藏
                csvs_vol_relative.setVisibility(View.GONE);
            } else if ("1".equals(haveMic)) {
                //显示
                Native_CGI.getDB1VolState(did, pwd);
                //确定是否显示喇叭与麦克风
                csvs_vol_relative.setVisibility(View.VISIBLE);
                String ver = getSystemVer(did);
                if (SystemVer.supportLowPower(ver)) {
                    csvs_vol_relative.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void CallBack_CameraStatusParams(String did, String type, String state,
                                            String isOpen) {
    }

    public void callbackParamStatus(String did, String type, int value) {

    }

    /**
     * Image path for a 1-based preset, kept in a preference file named after the device id plus
     * "_preset" under the key did_position. Returns null when none is stored.
     */
    private String getPresetBitmap(int position) {
        String strFile = did + "_" + "preset";
        SharedPreferences temping = mContext.getSharedPreferences(strFile, 0);
        String filePath = temping.getString(did + "_" + position, null);
        //截图
        return filePath;
    }

    /**
     * Reads from the same system_firm source as onCreateView, with "0" when unknown.
     */
    private String getSystemVer(String did) {
        SharedPreferences sp = mContext.getSharedPreferences("system_firm", 0);
        String value = sp.getString(did, "0");
        return value;
    }


    /**
     * Always five cells, for presets 1 to 5. Each cell's picture comes from its stored image path,
     * and its frame shows whether it equals clickPos.
     */
    public class WatchPositionAdapter extends BaseAdapter {

        private Context mContext;

        public WatchPositionAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ImageView ic_cruise;
            ImageView bg_cruise;
            ViewHolder viewHolder = null;
            // Reuses the holder kept in the view tag, so the child views are looked up only once
            // per recycled view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        pnv.pnv2.client.R.layout.v_preset_item, arg2, false);

                viewHolder.ic_cruise = (ImageView) convertView.findViewById(pnv.pnv2.client.R.id.id_index_gallery_item_image);
                viewHolder.bg_cruise = (ImageView) convertView.findViewById(pnv.pnv2.client.R.id.bg_cruise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ic_cruise = viewHolder.ic_cruise;
            bg_cruise = viewHolder.bg_cruise;

            // Cells are zero-based but presets start at 1, so cell 0 shows preset 1.
            String filePath = getPresetBitmap(position + 1);

            // With an image file present, the frame shows either the selected or the unselected
            // drawable. A stored path whose file is gone shows the placeholder and leaves the
            // frame unchanged.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    Drawable bitmap = Drawable.createFromPath(filePath);
                    if (bitmap != null) {
                        ic_cruise.setBackgroundDrawable(bitmap);

                        bg_cruise.setVisibility(View.VISIBLE);
                        LogTools.d("kkkkk", "clickPos:" + clickPos);
                        if (clickPos == position) {
                            bg_cruise.setImageResource(pnv.pnv2.client.R.drawable.bind_preset_new);
                        } else {
                            bg_cruise.setImageResource(pnv.pnv2.client.R.drawable.no_bind_preset_new);
                        }

                    }

                } else {
                    ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(
                            pnv.pnv2.client.R.drawable.bg_videopic_cruise));
                }
            } else {
                ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(
                        pnv.pnv2.client.R.drawable.bg_videopic_cruise));
                bg_cruise.setVisibility(View.VISIBLE);
                // A selected cell without an image is drawn selected once and clickPos is then
                // cleared, so the next redraw shows it unselected.
                if (clickPos == position) {
                    bg_cruise.setImageResource(pnv.pnv2.client.R.drawable.bind_preset_new);
                    clickPos = -1;
                }
                // After the first tap, a cell with no stored path hides its frame.
                if (showFlag) {
                    boolean b = queraPresetBitmap(position + 1);
                    if (!b) {
                        bg_cruise.setVisibility(View.GONE);
                    }
                }
            }
            // Taps on cells without a stored path do nothing. Tapping the selected cell clears the
            // device preset by sending presetid 0. Tapping another cell first clears any current
            // preset, then sends presetid position + 1; for example, index 2 sends 3.
            bg_cruise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    boolean b = queraPresetBitmap(position + 1);
                    if (!b) {
                        return;
                    } else {
                        showFlag = true;
                        if (clickPos == position) {
                            clickPos = -1;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid="
                                    + 0 + "&loginuse="
                                    + "admin&loginpas=" + pwd, 1);

                        } else {
                            if (clickPos != -1) {
                                NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid="
                                        + 0 + "&loginuse="
                                        + "admin&loginpas=" + pwd, 1);
                            }

                            clickPos = position;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid="
                                    + (position + 1) + "&loginuse="
                                    + "admin&loginpas=" + pwd, 1);
                        }
                        // watch follows the tap only when a watch preset was already set.
                        if (watch > -1) {
                            watch = position + 1;
                        }
                        // Requests the device power state, then redraws every cell so the frames
                        // match the new clickPos.
                        Native_CGI.getDBDevicePower(did, pwd);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private ImageView ic_cruise;
            private ImageView bg_cruise;
        }
    }
}
