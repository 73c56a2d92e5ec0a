package pnv.pnv2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.common.content.Custom;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.adapter.MenuAdapter;
import pnv.pnv2.apconnection.NewWifiReceiver;
import pnv.pnv2.bean.AddCameraBean;
import pnv.pnv2.bean.results.NewInterFaceResult;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.dialog.NetWorkErrDialog;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import pnv.pnv2.receiver.AlarmInfoBroadCastReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.WifiUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.HomeWatcher;
import pnv.pnv2.utilss.UserInfo;
import pnv.pnv2.widgets.CustomerServiceView;
import pnv.pnv2.widgets.IndexBottomView;
import pnv.pnv2.widgets.NoScrollViewPager;
import vstc2.net.okhttp.ApiCallBack;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface, AdapterView.OnItemClickListener
        , SensorListActivityAllDataInterface,NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener,
        ApNotify {

    private UserInfo userInfo;
    private static final String STR_DID = "did";
    private static final String TAG = "IHomeMainActivity";
    private static final String STR_MSG_PARAM = "msgparam";


    private static final String DEL_ACTION = "com.setting.del";
    /**
     * The platform delivers screen on and off broadcasts only to receivers registered at runtime,
     * so this one works only while it is registered from code. Turning the screen on reruns the
     * lock check, and turning it off changes nothing here.
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            if (SCREEN_ON.equals(action)) { // 开屏
                HomeWatcher.pwsLockCheck(IHomeMainActivity.this, "IHomeActivity ScreenStatusReceiver");
            } else if (SCREEN_OFF.equals(action)) { // 锁屏
            }
        }
    }

    /**
     * Receiving this broadcast ends the whole app. The application's exit runs first, and then
     * this activity finishes itself.
     */
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    /**
     * Because it is static, the result is shared by every instance of this activity and outlives
     * any single instance while the process runs.
     */
    public static NewInterFaceResult mNewInterFaceResult;
    /**
     * This is read once, when the class is initialised, from Custom.apkupdate.
     */
    private static final String uriUpdate = Custom.apkupdate;


    public interface RefreshDeviceInterface {
        void refreshStatus(int serverStatus);
    }

    /**
     * This static slot holds at most one listener, and a new assignment replaces the old one. It
     * is null until something sets it, so callers have to check before calling refreshStatus.
     */
    public static RefreshDeviceInterface mRefreshDevice;

    public interface RefreshProtectInterface {
        void refreshProtectStatus(String uuid, int status);
    }
    /**
     * The same single-slot rule as mRefreshDevice applies: one listener, the last assignment wins,
     * and it is null until set.
     */
    public static RefreshProtectInterface mRefreshProtectInterface;

    /**
     * The same single-slot rule applies here, and its interface is declared just below.
     */
    public static RegisPushInterface regisPush ;

    public interface RegisPushInterface{
        void regisPush();
    }


    public static boolean isNeed = false;
    /**
     * These static view fields can be reached without an activity instance and are shared by every
     * instance.
     */
    public static RelativeLayout ahm_toolbar_linear;
    public static IndexBottomView ahm_radiogroup;
    private ImageView ihmtb_add_iv;

    private NoScrollViewPager am_viewpager;

    public ImageView ihmtb_rotate_iv;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();


    private String userid, authkey;
    private String accountName;
    public Dialog dia;

    private static final int SHOW_PROGRESS = 12;
    private CustomProgressDialog cProgressDialog;
    private RelativeLayout update_rl, rlTop;
    private ImageButton show_updateinfo;
    private TextView detail_info, updatebutton, know;
    private String smartType;
    private int IsAutoLogin = -1;
    private LoginTokenDB loginDB;

    private NetWorkErrDialog dialogErrNetWork;
    private DevLocationInfo locatInfo;
    private boolean isNewDeviceFound;

    private Dialog mNotAlarmDialogSOS;
    private AudioManager mAudioManager;

    private WifiUtils mWifiUtils;
    private NewWifiReceiver wifiReceiver;
    /**
     * This stays null until a download address is assigned, so readers must handle null.
     */
    private String downloadurl = null;
    private int currentVolume;
    private Context mContext;
    private List<OneDev> oneDevs;

    private String loginResultNew, lastToken;
    private String ali_push_token;
    private Set<String> tags;
    private ScreenStatusReceiver mScreenStatusReceiver;
    private RelativeLayout detail_ll2;

    /**
     * FLOAT_SHOW and the other final int fields below with no initializer are blank finals. Every
     * constructor must assign each of them exactly once, or the class will not compile.
     */
    private final int FLOAT_SHOW;
    private final int DELETE_REFRESH;
    private final int MODIFY_PWD;

    private final int MODIFY_CAMERA_PWD;
    private final int CLICK_SETTING_CALLBACK;

    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;


    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;

    private int currentLocatViewId;
    private boolean isAddNewCamera;
    private String[] localCameraUid;
    private HashMap<String, Boolean> isNetAddCamera;
    private CustomerServiceView mCustomerServiceView;
    private IHomeMainActivity.exitAppBroadcast broadcast;

    private AlarmInfoBroadCastReceiver alarmreceiver;

    private String ver;
    private int isThirdLogin;
    private final int SCAN_QR_REQUEST;
    private String[] localSmartMac;

    private boolean hasCheckDualauthentication;
    /**
     * These raw, static lists are shared by all instances. Nothing limits the element type that
     * goes in, so readers have to cast what they take out.
     */
    public static ArrayList flow4GCameraOnline = new ArrayList();
    public static ArrayList flow4GCamera = new ArrayList();
    private MenuAdapter menuAdapter;

    private BridgeService mBridgeService;
    private ServiceConnection mConn;
    private Handler ConnectHandler;
    private Handler authenticationConnectHandler;

    boolean isFristLogin;


    private boolean ipcDateTime;


    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;


    private final int SNAPSHOT;
    private static final String UPDATE_SAVENAME = "update.apk";
    Handler nvssensorHandler;
    Handler menuUpdateHandler;


    Handler downhandler;
    private ProgressDialog progressDialog;
    Handler changePushHandler;

    private String accname;
    private String accpwd;

    private Set<String> networkMarkNewCamera;

    private Handler updateSensorHandler;


    private List<String> statusList ;


    protected Handler rHandler;
    public boolean isNeedGetData;
    private boolean getWebDataSucess;
    private Handler upDateDataHandler;
    private boolean isGetPartDate;
    private boolean personContain;


    private int serverStatus ;

    private boolean isHaveCameraFromNet;

    private String[] serviceCameraUid,  localUploadSmartMac,  serviceSmartMac,  serviceUploadSmartMac;
    private int fileLength;

    private boolean isHideInfo;

    // Handler
    private Handler regisXGpush;
    public Set<String> nvsCallBackCameraMap;
    public Set<String> nvsLocalCameraMap;

    private Set dbCameraUID;
    private Set dbNVSUID;
    private Set updateSecurityPwd;

    private Handler getHandler;
    private Handler waitHandler;
    private Handler getSensorParamHandler;


    private long firstime;
    private Handler AddCameraResult;
    private int downlaodLength;
    private final int AUTO_LOGIN_FAILURE;
    private final int AUTO_LOGIN_SUCCESS;
    private Handler DeviceTypeHandler;

    private ApiCallBack requestCallback1;
    private ApiCallBack requestCallback2;

    MediaPlayer sensorMediaPlayer;
    public Handler MediaPlayerHandler;
    private ArrayList<String> setviceCameraTempLists ;
    private ArrayList<String> deleteCameraLists ;
    private ArrayList<String> addCameraLists ;
    private Map<String,AddCameraBean> addCameraMap ;
    private ArrayList<String> serviceSmartUidLists ;
    private ArrayList<String> uploadSmartMac;
    private ArrayList<String> deleteSmartMac;
    private ArrayList<String> serviceUploadSmartUidLists ;
    private int option;

    Handler stopppppHandler;

    private Handler SensorStatusHandler;
    private Handler alramHandler;
    private Handler TextPushHandler;
    private Handler TextHandler;


    Handler handlerIpCheck;
    Runnable runnableIpCheck;

    Handler handler;
}
