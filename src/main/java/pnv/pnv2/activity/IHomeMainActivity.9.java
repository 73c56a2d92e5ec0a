package pnv.pnv2.activity;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.MqttUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.adapter.MenuAdapter;
import pnv.pnv2.apconnection.NewWifiReceiver;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.fragment.MenuWoFragment;
import pnv.pnv2.fragment.MessAgeFragment;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.helper.OpenCloudHelper;
import pnv.pnv2.helper.VstCamMsgHelper;
import pnv.pnv2.mk.ai.helper.AiHelper;
import pnv.pnv2.mk.datautils.PresetImDataRepository;
import pnv.pnv2.mk.dualauthentication.ap.ApManager;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.smart.remote.ReflectionBn;
import pnv.pnv2.smart.remote.RemoteBn;
import pnv.pnv2.utils.AutoAddBmwManager;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utils.WifiUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.NetWorkChangeBroadcastReceiver;
import pnv.pnv2.widgets.CustomerServiceView;
import pnv.pnv2.widgets.FixedSpeedScroller;
import pnv.pnv2.widgets.IndexBottomView;
import pnv.pnv2.widgets.NoScrollViewPager;
import pnv.pnv2.widgets.recordsliderview.common.Constants;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.SmartHomeUtils;

/**
 * 首页
 */
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private ImageView ihmtb_add_iv;
    public ImageView ihmtb_rotate_iv;
    public static RelativeLayout ahm_toolbar_linear;
    private NoScrollViewPager am_viewpager;
    public static IndexBottomView ahm_radiogroup;
    private Context mContext;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private List<String> statusList;
    private MenuAdapter menuAdapter;
    private CustomerServiceView mCustomerServiceView;
    private String accountName;
    private RelativeLayout detail_ll2;
    private boolean isNewDeviceFound;
    private LoginTokenDB loginDB;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    private WifiUtils mWifiUtils;
    private ImageButton show_updateinfo;
    private RelativeLayout update_rl;
    private String userid;
    private NewWifiReceiver wifiReceiver;
    private String downloadurl = null;
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    private IHomeMainActivity.exitAppBroadcast broadcast;
    private String ver;
    private ProgressDialog progressDialog;
    private boolean isHideInfo;
    private boolean hasCheckDualauthentication;
    private ServiceConnection mConn;
    Handler menuUpdateHandler;

    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {
        @Override
        public void showMenuWoRedNum(int num) {
            // The red point is updated only while a tab other than index 2 (MenuWoFragment) is
            // showing, so a count arriving on that tab leaves the current red point as it is.
            if (am_viewpager.getCurrentItem()!= 2) {
                if (num <=0)
                showMenuWoRedPoint(false);
                else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            // This cast relies on initValues adding MenuIndexFragment at index 1 of fragList.
            MenuIndexFragment fragment = (MenuIndexFragment)fragList.get(1);
            fragment.updateListViewMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        BaseApplication.getInstance().addActivity(this);
        LogTools.jniLog(Custom.showJni);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width and height go into static fields on Constants for other screens to read.
        Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
        Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
        LocaleUtils.initLan(this);
        setContentView(pnv.pnv2.client.R.layout.activity_homemain);
        mContext = this;
        hasCheckDualauthentication = false;
        // The default is an empty string when no user id has been saved.
        userid = (String) MySharedPreferenceUtil.getString(this, "userid", "");
        mWifiUtils = new WifiUtils(mContext);
        LogTools.debug("common","Lowpower：init low server (home create)");
        DualauthenticationUtils.initLowServer();
        LoginData.LOGIN_SUCESS_USERID = userid;
        RemoteBp.smartInit(ReflectionBn.class.getPackage().getName()+"."+ReflectionBn.class.getSimpleName(), new RemoteBn());
        MySharedPreferenceUtil.putBoolean(this, "isexit", true);
        dbUtil = new DatabaseUtil(getApplicationContext());
        actDB = new ACTOneByOneDB(getApplicationContext());
        loginDB = new LoginTokenDB(getApplicationContext());
        MenuIndexFragment.setupdateInterface(this);

        IHomeMainHelper.L().getDBName(this,loginDB,dbUtil,actDB);
        // 注册
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            // On API 26 and above the exit receiver is registered as not exported.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"),Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
            }
        }

        getCameraList();

        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        mContext.bindService(intent, mConn, BIND_AUTO_CREATE);
        DualauthenticationLocalManager.getInstance().msgBindService();
        AiHelper.initAi();
        setDataVib();
        initViews();
        initValues();
        initListener();
        MqttUtil.checkUpdate(this);
        SmartHomeUtils.getInstance().reInit(this);

        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // 如果连上设备热点（IPC开头），则不再监听网络变化
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        // Network-change listening stays on only for a connected non-Wi-Fi network or a Wi-Fi
        // network whose SSID does not start with "IPC". It is off when there is no active network.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == conn.TYPE_WIFI) {
                // Android reports the SSID wrapped in double quotes, so they are removed before
                // the prefix check.
                String name = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
                if (name.startsWith("IPC")) {// 不监听网络变化
                    NetWorkChangeBroadcastReceiver.setNetAble(false);
                } else {// 监听网络变化
                    NetWorkChangeBroadcastReceiver.setNetAble(true);
                }
            } else { // 监听网络变化
                NetWorkChangeBroadcastReceiver.setNetAble(true);
            }
        } else {
            // 没有网络，不再监听网络变化
            NetWorkChangeBroadcastReceiver.setNetAble(false);
        }
        PresetImDataRepository.getInstace(this);
        EncryptionPwdUtils.getINSTANCE(this);
        // 清除ai缓存
        clearAiCache();
        ApManager.getInstance().startScanWiFi(mContext,this);
        // The customer-service view is shown only when reqPermission returns false for storage.
        if (reqPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        } else {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mCustomerServiceView = new CustomerServiceView(IHomeMainActivity.this);
                    mCustomerServiceView.show();
                    mCustomerServiceView.setClick(new CustomerServiceView.ClickActionListenner() {
                        @Override
                        public void askForHelp() {
                            // The user id is read again from preferences at click time, not taken
                            // from the field.
                            String userid = (String) MySharedPreferenceUtil.getString(mContext, "userid", "");
                            VstcMeiqiaManager.l().enterOnlineService(mContext, userid);
                        }
                    });
                }
            });

        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * One receiver instance is kept so that unregistering removes the same object that was
     * registered. Any exception is dropped, including unregistering a receiver that was never
     * registered.
     */
    public void wifiReceiverOp(boolean isRegister) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver();
            }
            if (isRegister) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                // Unlike the exit receiver, the Wi-Fi receiver is registered as exported on API 26
                // and above.
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(wifiReceiver, filter,Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(wifiReceiver, filter);
                }
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        }catch (Exception e){

        }
    }

    /**
     * A new dialog is built and the download started only when no dialog exists yet. Later calls
     * only show the existing dialog and do not download again.
     */
    @Override
    public void ation() {
        if (isSDCardValid()) {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                try {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setTitle(getResources().getText(R.string.downloading));
                    progressDialog.setMessage(getResources().getText(R.string.downwait));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    downLoad(downloadurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        ihmtb_add_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.ihmtb_add_iv);
        ihmtb_rotate_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.ihmtb_rotate_iv);
        ahm_toolbar_linear = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.ahm_toolbar_linear);
        am_viewpager = (NoScrollViewPager) findViewById(pnv.pnv2.client.R.id.am_viewpager);
        ahm_radiogroup = (IndexBottomView) findViewById(pnv.pnv2.client.R.id.ahm_radiogroup);
    }

    private void initValues() {
        registSreenStatusReceiver();

        accountName = (String) MySharedPreferenceUtil.getString(mContext, "accountname", "");

        // The page order fixes the tab indexes used elsewhere: 0 is messages, 1 is the home index
        // and 2 is the "me" page.
        fragList.clear();
        fragList.add(new MessAgeFragment());
        fragList.add(new MenuIndexFragment(null, this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2)).setMenuWoRedTipCallBack(new menuWoRedTipCallBack());

        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // With three pages, a limit of 2 keeps the other two pages in range of whichever page is
        // current.
        am_viewpager.setOffscreenPageLimit(2);
        // The "openMsg" extra opens the message tab with the toolbar hidden. It sends the same 200
        // message as a message-tab click and refreshes messages after 2000 ms.
        if (getIntent().getBooleanExtra("openMsg",false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            },2000);
        }else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        // 关闭页面切换动画
        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(am_viewpager);

        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
        // The auto-add check runs 3000 ms after setup, and the cloud check below runs after 10000
        // ms.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AutoAddBmwManager.init().check(mContext);
            }
        },3000);

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OpenCloudHelper.l().check(mContext);
            }
        },10000);
    }

    private void initListener() {
        ihmtb_add_iv.setOnClickListener(this);
        ihmtb_rotate_iv.setOnClickListener(this);
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            // Each tab posts its own code to menuUpdateHandler: 200 for messages, 201 for home and
            // 202 for the "me" page.
            @Override
            public void onMessageClick() {//消息
                menuUpdateHandler.sendEmptyMessage(200);
                VstCamMsgHelper.l().refrashMsg(mContext);
            }

            @Override
            public void onHomeClick() {//首页
                menuUpdateHandler.sendEmptyMessage(201);
            }

            @Override
            public void onMineClick() {//我
                menuUpdateHandler.sendEmptyMessage(202);
            }
        });

        mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_OPEN_LAWSPWD, new DualAuthenticationTwoDialog.onSelectListennner() {
            @Override
            public void onFinsh(int position, String pwd) {
                // Only the BACK result closes the dialog. Other positions leave it open.
                if (position==DualAuthenticationTwoDialog.BACK){
                    mDualAuthenticationTwoDialog.cancelDialog();
                }
            }
        });
    }


    public void showRedPoint(boolean isRedPoint, boolean dismissDB) {
        if (dismissDB){
            sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(isRedPoint);
    }

    private int currentLocatViewId;

    private void setAddOrLayoutButton(int position) {

        // The rotate button is hidden on pages 0 and 1 and shown on every other position.
        switch (position) {
            case 0:
            case 1:
                ihmtb_rotate_iv.setVisibility(View.GONE);
                LogTools.d("indexRotate", "4829--GONE");
                break;
            default:
                ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                LogTools.d("indexRotate", "4832--VISIBLE");
                break;

        }
    }


    @Override
    public void reqSuccess(String key) {
        if (key != null) {
            if (key.equals(Manifest.permission.CAMERA)) {
                // The scan screen is started only when Utils.getTopApp returns false. SINGLE_TOP
                // keeps a second copy from being stacked if one is already on top.
                if (!Utils.getTopApp(BaseApplication.getContext())) {
                    LogTools.debug("camera_config", "reqSuccess");
                    Intent intent = new Intent(mContext, ScanAddActivity.class);
                    intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 1011);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case pnv.pnv2.client.R.id.dig_add_iv:
            case pnv.pnv2.client.R.id.ihmtb_add_iv:
                // When reqPermission returns true, nothing starts here. ScanAddActivity is then
                // opened from reqSuccess when the camera permission is granted.
                if (reqPermission(Manifest.permission.CAMERA)) {
                } else {
                    Intent intent = new Intent(mContext, ScanAddActivity.class);
                    intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                    startActivityForResult(intent, 1011);
                }
                break;
            case pnv.pnv2.client.R.id.ihmtb_rotate_iv:
                // statusList is rebuilt on every click, so it holds only the cameras online at
                // this moment.
                statusList.clear();
                int size = LocalCameraData.listItems.size();
                if (size == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                    break;
                }
                for (int i = 0; i < size; i++) {
                    Map<String, Object> listItem = LocalCameraData.listItems.get(i);
                    // Each camera item must hold an Integer under "pppp_status". A missing value
                    // fails on unboxing.
                    int status = (Integer) listItem.get("pppp_status");
                    String uid = (String) listItem.get("cameraid");
                    // 2 表示在线
                    if (status == 2) {
                        statusList.add(uid);
                    }
                }
                LogTools.debug("common", "rotate on line statusList.size()=" + statusList.size());
                // Four-view play opens only when at least one camera is online. The uid list
                // itself is not passed in the intent.
                if (statusList.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                    break;
                }
                Intent intent = new Intent(mContext, IFourPlayActivity.class);
                intent.putExtra("enteractivity", "maintofour");
                startActivity(intent);
                break;


            case pnv.pnv2.client.R.id.know:
                // The current version is saved before the update panel is hidden.
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);

                break;
            case pnv.pnv2.client.R.id.show_updateinfo:
                // isHideInfo is true while detail_ll2 is visible. Each click flips the flag, the
                // visibility and the button icon together.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(pnv.pnv2.client.R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(pnv.pnv2.client.R.drawable.hide_updateinfo);
                }
                break;
            // This follows the same rule as ation(): the download starts only when the dialog is
            // first created.
            case pnv.pnv2.client.R.id.updatebutton:
                if (isSDCardValid()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        try {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(getResources().getText(R.string.downloading));
                            progressDialog.setMessage(getResources().getText(R.string.downwait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }


    /**
     * Receiving "com.eye4.exit" exits the application through BaseApplication and finishes this
     * activity.
     */
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            finish();
        }
    }


    /**
     * Returns the SSID without its quotes, for example "\"Home\"" becomes Home. When Wi-Fi is not
     * connected it turns Wi-Fi on and returns an empty string at once, without waiting for a
     * connection.
     */
    public String getCurrentSSID() {
        WifiAdmin localWifiAdmin = new WifiAdmin(mContext);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(mContext)) {
            currentSSID = localWifiAdmin.getWifiInfo().getSSID();
            // Any quote in the SSID causes the first and last characters to be cut, which assumes
            // the quotes wrap the whole name.
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            LogTools.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return currentSSID;
    }

    private void setDataVib() {
        currentLocatViewId = 0;
    }

}
