package pnv.pnv2.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.MSG;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.data.LANCamera;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.push.data.ShowPushUtils;
import pnv.pnv2.receiver.AlarmInfoBroadCastReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.NetUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.NetWorkUtil;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface,
        AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface,
        UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    private Context mContext;
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    private LoginTokenDB loginDB;

    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;
    private AlarmInfoBroadCastReceiver alarmreceiver;

    private String ver;
    private String lastToken;
    private String smartType;

    private Handler ConnectHandler;
    private Handler authenticationConnectHandler;

    private boolean isGetPartDate;

    private boolean getWebDataSucess;

    private Handler regisXGpush;

    public static boolean isNeed = false;//权限一对一配置

    class updateNewVersionRunnable implements Runnable {
        public void run() {
            checkUpdateFormJson();
        }
    }

    @Override
    public void apTimeOut(final String uid) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MenuIndexFragment) fragList.get(1)).apTimeOut(uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reqPremissionBack() {
        LogTools.debug("common", "permission：req");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                    //权限请求定位设备
                    reqPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
    }


    /**
     * 定义接口 RefreshDeviceInterface
     */
    public interface RefreshDeviceInterface {
        void refreshStatus(int status);

    }

    public static RefreshDeviceInterface mRefreshDevice = null;

    /**
     * 外界传入初始化方式
     *
     * @param fri
     */
    public static void setRefreshDeviceInterface(
            RefreshDeviceInterface fri) {
        mRefreshDevice = fri;
    }


    //布防撤防接口
    public interface RefreshProtectInterface {
        void refreshProtectStatus(String uid, int status);

    }

    public static RefreshProtectInterface mRefreshProtectInterface = null;

    /**
     * 外界传入初始化方式
     *
     * @param protectInterface
     */
    public static void setRefreshProtectInterface(
            RefreshProtectInterface protectInterface) {
        mRefreshProtectInterface = protectInterface;
    }


    private Set<String> networkMarkNewCamera;//input all new ，for marking network

    public void ConnectionServiceSuccess() {
        ConnectHandler.sendEmptyMessage(0);
        authenticationConnectHandler.sendEmptyMessage(0);
    }

    private void startPPPP(final String uid, final String user, final String pwd) {
        if (LANCamera.localCameraset.contains(uid)) {
        } else {
            getStartPPPPIntType(uid);
        }
        DualauthenticationUtils.startPPPPAll(mContext, uid, user, pwd);

    }

    private int getStartPPPPIntType(String uid) {
        String apnName;
        int nType = NetUtils.getAPNType(mContext);
        if (nType == 1) {
            apnName = NetWorkUtil.getWifissid(mContext);
        } else if (nType == 2) {
            apnName = "wap_2";
        } else if (nType == 3) {
            apnName = "net_3";
        } else {
            return 1;
        }
        dbUtil.open();
        Cursor netMarkCursor = dbUtil.queryNetMarkDB(uid, apnName);
        if (netMarkCursor.getCount() == 0) {
            networkMarkNewCamera.add(uid);
            return 1;
        }
        if (netMarkCursor != null && netMarkCursor.moveToNext()) {
            int netType = netMarkCursor.getInt(1);
            int fsum = netMarkCursor.getInt(2);
            if (fsum == 10) {
                dbUtil.updateNetMarkSum(uid, apnName, 0);
                return 1;
            }
            dbUtil.updateNetMarkSum(uid, apnName, fsum + 1);
            return netType;
        }
        dbUtil.close();
        return 1;
    }

    private void saveCameraConnectionMode(String uid, int netType) {
        if (LANCamera.localCameraset.contains(uid)) {
        } else {
            int type;
            int nType = NetUtils.getAPNType(mContext);
            String apnName;
            if (nType == 1) {
                apnName = NetWorkUtil.getWifissid(mContext);
            } else if (nType == 2) {
                apnName = "wap_2";
            } else if (nType == 3) {
                apnName = "net_3";
            } else {
                apnName = "default_net";
            }
            if (networkMarkNewCamera.contains(uid)) {
                if (netType == 2) {
                    type = 30;
                } else {
                    type = 1;
                }
                dbUtil.open();
                dbUtil.addNetWorkMark(uid, apnName, type, 1);
                dbUtil.close();
                networkMarkNewCamera.remove(uid);
            } else {
                if (netType == 2) {
                    type = 30;
                } else {
                    type = 1;
                }
                dbUtil.open();
                int fsum;
                Cursor netMarkCursor = dbUtil.queryNetMarkDB(uid, apnName);
                if (netMarkCursor != null) {
                    while (netMarkCursor.moveToNext()) {
                        fsum = netMarkCursor.getInt(2);
                        if (fsum == 0) {
                            dbUtil.updateNetMarkType(uid, apnName, type);
                        }
                    }
                }
                dbUtil.close();
            }
        }
    }

    private void getCameraList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbUtil.open();
                actDB.open();//打开多一对一用户密码数据库
                Cursor nvsCursor = dbUtil.getAllNVSCameraFromDb();
                if (nvsCursor != null) {
                    while (nvsCursor.moveToNext()) {
                        String id = nvsCursor.getString(0);
                        String callid = nvsCursor.getString(1);
                        String name = nvsCursor.getString(2);
                        String username = nvsCursor.getString(3);
                        String password = nvsCursor.getString(4);
                        String flag = nvsCursor.getString(5);
                        String alias = nvsCursor.getString(6);
                        String showMainFlag_db = flag == null ? "0" : flag;
                        if (isNeed) {//权限一对一配置
                            actDB.saveChangeClientCheck(callid, 0);
                        }
                        LocalCameraData.AddCamera(name, callid, username, password, showMainFlag_db, "1");
                        dbNVSUID.add(id);
                        tags.add(callid);
                    }
                }
                nvsCursor.close();

                updateSecurityPwd.clear();

                Cursor cursor = dbUtil.fetchAllCameras();
                if (cursor != null) {
                    HashMap<String, Boolean> majors = new HashMap<String, Boolean>();
                    while (cursor.moveToNext()) {
                        String modelName = cursor.getString(1);
                        String uid = cursor.getString(2);
                        String name = cursor.getString(3);
                        String encodePwd = cursor.getString(4);
                        String flag = cursor.getString(5);
                        String phone_flag = cursor.getString(6);
                        int alarm_flag_db = cursor.getInt(7);
                        String permission = cursor.getString(8);
                        cursor.getString(9);
                        cursor.getInt(10);

                        flag = flag == null ? "0" : flag;
                        if (isNeed) {//权限一对一配置
                            actDB.saveChangeClientCheck(uid, 0);
                        }

                        String decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(uid, encodePwd);
                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + uid);
                        LocalCameraData.AddCamera(modelName, uid, name, decodePwd, flag, "0");
                        DualauthenticationData.getInstance().putPermissionToLocal(uid, permission);
                        if (permission != null && permission.equals("camera_major")) {
                            majors.put(uid, true);
                        }
                        dbCameraUID.add(uid);
                        tags.add(uid);
                        updateSecurityPwd.add(uid);
                    }
                    //设置主账号列表， 为可以滑动删除列表做准备
                    MSG.l().setCanSlideList(majors);
                }
                cursor.close();
                dbUtil.close();
                actDB.close();//关闭多一对一用户密码数据库
                DualauthenticationUtils.updateCameraInfoForSecurityPwd(null);
            }
        }).start();

        BridgeService.setNVSCameraListInterface(this);
        BridgeService.setSensorListInterface(this);

        if (LocalCameraData.listItems != null) {
            if (LocalCameraData.listItems.size() > 0) {
                if (mRefreshDevice != null)
                    mRefreshDevice.refreshStatus(6);
            } else {
                if (mRefreshDevice != null)
                    mRefreshDevice.refreshStatus(5);
            }
        }
        if (mRefreshDevice != null)
            mRefreshDevice.refreshStatus(3);
    }

    // 初始化各数据

    public void getData() {

        // 如果有网 就开始获取信息
        if (NetUtils.isNetworkAvailable(mContext)) {
            autoLogin();
            if (Custom.isAppAutoUpdata) {
                updateNewVersionRunnable runnable = new updateNewVersionRunnable();
                new Thread(runnable).start();
            }

        } else {
            // 设备加载 停止
            if (mRefreshDevice != null){
                LogTools.e("vst", "isNetworkAvailable == null");
                mRefreshDevice.refreshStatus(0);
            }
        }
    }

    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

    private String userid;

    private int IsAutoLogin = -1;
    private String accpwd;
    private String accname;
    private int isThirdLogin;


    public static RegisPushInterface regisPush = null;

    public static void setRegisPushInterface(
            RegisPushInterface fri) {
        regisPush = fri;
    }

    public interface RegisPushInterface {
        void regisPush();

    }

    boolean isFristLogin;
    private Set<String> tags;
    private Set dbCameraUID;
    private Set dbNVSUID;
    private Set updateSecurityPwd;

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLogin) {
            isFristLogin = false;
            Intent intent = getIntent();
            IsAutoLogin = intent.getIntExtra("login_isauto", -1);
            isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
            if (isThirdLogin == 0) {
                accname = intent.getStringExtra("accname");
                accpwd = intent.getStringExtra("accpwd");
            }

            if (alarmreceiver == null) {
                alarmreceiver = new AlarmInfoBroadCastReceiver();
                IntentFilter intentFilter = new IntentFilter("com.intent.ALARM");
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(alarmreceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(alarmreceiver, intentFilter);
                }
            }
            if (receiver == null) {
                receiver = new CameraInfoReceiver();
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
                }
            }
            if (delreceiver == null) {
                delreceiver = new MyDelBroadReciver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.setting.del");
                filter.addAction("device.update.ip.port");
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.registerReceiver(delreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(delreceiver, filter);
                }
            }
        }
        BridgeService.setZigbeeInterface(this);
    }

    private List<OneDev> oneDevs;
    private DevLocationInfo locatInfo;

    private ApiCallBack requestCallback1;
    private ApiCallBack requestCallback2;

    private void autoLogin() {
        if (IsAutoLogin == 0) {
            regisXGpush.sendEmptyMessage(1);
            LogTools.debug("login", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW="+LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    String rParams =  ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
                    LogTools.debug("login", "rParams="+rParams);
                    VscamApi.L().runPost("https://api.device-cloud.example/device/v2/show", rParams, requestCallback2);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable2);
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();

            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            PushConsoleManager.getInstance().commitPushToken(mContext, userid);

            final int typePush = getIntent().getIntExtra("pushType", 0);
            final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
            final String customContent = getIntent().getStringExtra("customContent");

            LogTools.print("printIntentInfo 4 pushType: "+typePush);
            LogTools.print("printIntentInfo 4 pushStatus: "+pushStatus);
            LogTools.print("printIntentInfo 4 customContent: "+customContent);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (typePush == 1 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,1, 2, customContent, "ss");
                    }else if(typePush == 2 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,2, 2, customContent, "ss");
                    }else if(typePush == 7 && pushStatus == 2 && customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,7, 2, customContent, "ss");
                    } else if (typePush == 3 && pushStatus == 2 &&customContent != null){
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,3, 2, customContent, "ss");
                    }
                }
            }).start();

            getWebDataSucess = true;
            isGetPartDate = true;
        }
        else {
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            if (lastToken.split(":").length == 2)
                lastToken = lastToken.split(":")[1];
            if (lastToken.equals("0") || lastToken.equals("-1")) {
                SharedPreferences login = getSharedPreferences("login_type",
                        0);
                if (!login.equals("")
                        && !login.getString("login_type", "")
                        .equals("dralenex")) {
                    return;
                }
            }
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    String android_id = LoginData.getDeviceUUID(mContext);
                    String rParams = ParamsForm.getAutoLoginParams(userid, android_id, lastToken, LanguageUtil.getCurrentForService());

                    VscamApi.L().runPost("https://api.device-cloud.example/login/auto", rParams, requestCallback1);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);

            boolean tag=MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);
            if (tag){
                return;
            }else {
                locatInfo=new DevLocationInfo(mContext);
                oneDevs=DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据："+oneDevs.toString());
                if (oneDevs==null){
                    return;
                }else {
                    for (int i=0;i<oneDevs.size();i++){
                        String mUserid=MySharedPreferenceUtil.getString(mContext,"userid","");
                        String mVer=oneDevs.get(i).mac+"#"+(int)oneDevs.get(i).type+"#"+(int)oneDevs.get(i).ver;
                        if (oneDevs.get(i).type==(byte)0x20){
                            smartType="B1";
                        }else if (oneDevs.get(i).type==(byte)0x10){
                            smartType="S1";
                        }else if (oneDevs.get(i).type==(byte)0x50){
                            smartType="C1";
                        }else {
                            return;
                        }

                        String mParams = ParamsForm.getAddDeviceParams(lastToken,mUserid,oneDevs.get(i).devname,mVer,"abcdef",smartType,"");

                        LogTools.d("api", "添加单品 flag  -- uploadParams:"+mParams);
                        VscamApi.L().runPost("https://api.device-cloud.example/device/add",mParams, new ApiCallBack() {
                            @Override
                            public void onResponse(int flag, String result) {
                                LogTools.d("api", "添加单品 flag  -- code:"+flag+",json:"+result);
                            }

                            @Override
                            public void onFailure(String error) {
                            }

                        });
                    }
                }

            }

        }
    }
}
