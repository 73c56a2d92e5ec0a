package pnv.pnv2.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.common.bean.CameraParamsBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.MSG;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.dualauthentication.ap.ApManager;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.net.common.NewApi;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.LoadRemoteLib;
import pnv.pnv2.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.FinalConstants;

/**
 * @Description: 主界面
 */
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface,
        AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface,
        NVSCameraListInterface,
        UpdateInterface,
        ZigbeeInterface,
        CustomProgressDialog.OnTimeOutListener,
        ApNotify {
    /**
     * Static, so it is shared by every instance. While true, each camera added from the server
     * also gets a client-check entry of 0.
     */
    public static boolean isNeed = false;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private LoginTokenDB loginDB;
    private Context mContext;
    private String userid;
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    private Set<String> tags;
    private Set dbCameraUID;
    private boolean isGetPartDate;
    private boolean getWebDataSucess;
    private Handler upDateDataHandler;
    private boolean personContain;

    /**
     * The name falls back in order: stored username, then qq_name, then sina_name, then "test".
     * The stored userpwd is always used as the password. Nothing is set when mContext is null.
     */
    public void setUserPwd(OneDev dev) {
        if (mContext != null) {
            String name = LoginData.getUserInfoPwdShare(mContext, "username");
            String pwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
            if (name == null) {
                name = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
            }
            if (name.equals("qq")) {
                name = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");
            }
            if (name.equals("sina")) {
                name = "test";
            }
            dev.setCameraUserName(name);
            dev.setCameraPassWord(pwd);
        }
    }

    private void showCamera() {
        // The server comparison needs the web data plus an auth key that is neither null nor "-1".
        // Exceptions are caught here, so getPartDate still runs after a failure.
        if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            try {
                ComparativeData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isGetPartDate) {
            try {
                getPartDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With server data the scan runs on the common pool after a two-second sleep. Otherwise it
        // runs at once on the calling thread.
        if (getWebDataSucess) {
            java.lang.Runnable getUidRunnable = new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getFirstUid();
                }

            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(getUidRunnable);
        } else {
            getFirstUid();

        }

    }

    /**
     * True for any language code ending in "zh".
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    /**
     * The flag becomes true on the first camera whose third column, lowercased, contains "vst". It
     * is false when no row matches.
     */
    private void getFirstUid() {
        boolean getFirst = false;
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String did = (cursor.getString(2).toLowerCase());
                if (did.contains("vst")) {
                    getFirst = true;
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);
                    break;
                }
            }
        }

        cursor.close();
        if (!getFirst) {
            MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
        }
    }

    public void getPartDate() {
        int size = LocalCameraData.listItems.size();
        for (int a = 0; a < size; a++) {
            Map<String, Object> camera = LocalCameraData.listItems.get(a);
            final String did = (String) camera.get("cameraid");
            String cameraName = (String) camera.get("camera_name");
            String cameraPwd = (String) camera.get("camera_pwd");
            String system = getSystemVer(did);
            if (SystemVer.isSupportRzi(did, system) || SystemVer.isSupportRzi_zigbee(did, system)) {
                // One thread is started per camera whose system version supports Rzi or
                // Rzi-zigbee.
                new Thread(new Runnable() {
                    public void run() {
                        String result = NewApi.partShow2New(did);
                        if (null!=result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int ret = obj.optInt("ret");
                                int errcode = obj.optInt("errcode");
                                // Only ret 1 with errcode 0 changes local data or sends the
                                // refresh message. Any other reply leaves everything untouched.
                                if(ret == 1 && errcode == 0){
                                    JSONArray resultArray = obj.getJSONArray("list");
                                    int size = resultArray.length();
                                    LogTools.e("IHomeMainActivityvst", "size" + size);
                                    if (size != 0) {
                                        dbUtil.open();
                                        // Every existing Rzi row for this host is deleted before
                                        // the server list is inserted, so the result replaces the
                                        // local data rather than merging with it.
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
                                        for (int i=0; i<size; i++){
                                            JSONObject jsonObject = resultArray.getJSONObject(i);
                                            String name = jsonObject.optString("name");
                                            String type = jsonObject.optString("type");
                                            String uid = jsonObject.optString("uid");
                                            jsonObject.optString("mac");
                                            String mum = jsonObject.optString("mum");
                                            String libid = jsonObject.optString("libid");
                                            // An entry with mum "-1" and a real libid is stored as
                                            // type "m" and fetched by libid. An entry with libid
                                            // "-1" and a real mum is stored as "p" and fetched by
                                            // mum. Every other combination is skipped.
                                            if(mum.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
                                                String[] remoteData = {
                                                        uid,name, type, "null", "m"
                                                };
                                                dbUtil.insertRZIData(remoteData);
                                                // The second-to-last colon-separated part of the
                                                // name is passed on, so "a:b:c" gives "b". A name
                                                // without a colon makes the index -1 and throws; the
                                                // catch below then stops this device's list at that
                                                // entry.
                                                String[] name1 = name.split(":");
                                                LoadRemoteLib.downLibMy(uid,type,name1[name1.length-2],libid);

                                            }
                                            else if(libid.equals("-1") && !mum.equals("-1") && !mum.equals("null")){
                                                String[] remoteData = {
                                                        uid,name, type, "null", "p"
                                                };
                                                dbUtil.insertRZIData(remoteData);
                                                String[] name1 = name.split(":");
                                                LoadRemoteLib.downLib(uid,type,name1[name1.length-2],mum);
                                            }
                                        }
                                        dbUtil.close();
                                    }
                                    else if (size == 0) {
                                        //删掉所有所属于主机的rzi子项
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
                                    }
                                    upDateDataHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * 从服务器取到Devs数据后比较本地数据
     */
    public void ComparativeData() {
        // The server list is walked from last to first. Every server id is added to tags after it
        // is cleared, and each id also present locally is removed from dbCameraUID. That set must
        // be filled with the local ids before this runs, because whatever is left afterwards is
        // treated as a device the server no longer has.
        int size = LocalCameraData.serviceData.size();
        tags.clear();
        String cameraid = null, cameraName = null, cameraPwd = null;
        HashMap<String, Boolean> canSlideList = new HashMap<>();
        for (int a = size - 1; a >= 0; a--) {
            Map<String, Object> camera = LocalCameraData.serviceData.get(a);
            cameraid = (String) camera.get("cameraid");
            cameraName = (String) camera.get("camera_name");
            cameraPwd = (String) camera.get("camera_pwd");
            String push = (String) camera.get("camera_push");
            // 增加双重验证相关字段
            String camera_permission = "camera_general";
            // Permission rule: a missing or empty camera_doublecheck gives camera_general. A value
            // equal to userid gives camera_major, and any other value gives camera_minor.
            if (camera.containsKey("camera_doublecheck")) {
                String camera_doublecheck = (String) camera.get("camera_doublecheck");
                if (camera_doublecheck != null && !camera_doublecheck.isEmpty()) {
                    if (camera_doublecheck.equals(userid)) {
                        camera_permission = "camera_major";
                    } else {
                        camera_permission = "camera_minor";
                    }
                }
            }
            // 增加安全密码字段
            String camera_securityPwd = null;
            if (camera.containsKey("camera_securityPwd")) {
                camera_securityPwd = (String) camera.get("camera_securityPwd");
            }

            tags.add(cameraid);
            if (dbCameraUID.contains(cameraid)) {
                // 已添加过并修改过名字或密码的情况
                dbCameraUID.remove(cameraid);
                CameraParamsBean params = LocalCameraData.getCameraParams(cameraid);
                String localName = params.getName();
                String localPwd = params.getPwd();
                // A known camera is updated only when both stored name and password are non-null
                // and at least one differs from the server. A camera with a null local name or
                // password is left as is.
                if (localName != null && localPwd != null && (!localName.equals(cameraName) || !localPwd.equals(cameraPwd))) {
                    LogTools.debug("common", "get devices from server：server--->local,db update name pwd did=" + cameraid + ", name=" + cameraName);
                    LocalCameraData.updateCameraInfo(cameraid, cameraName, cameraPwd);
                    LocalCameraData.UpdateCameraInfoFromNet(cameraid, cameraName, cameraPwd);
                    Message message = upDateDataHandler.obtainMessage();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", cameraid);
                    bundle.putString("camera_name", cameraName);
                    bundle.putString("camera_pwd", cameraPwd);
                    bundle.putString("camera_push1", push);
                    bundle.putString("camera_push2", push);
                    bundle.putString("door_push", "-1");
                    bundle.putString("camera_securityPwd", camera_securityPwd);
                    message.setData(bundle);
                    message.sendToTarget();
                    upDateDataHandler.sendEmptyMessage(1);
                }
            } else if (camera_permission.equals("camera_general")) {
                // 一般用户需要在这里添加默认设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                // New devices are always stored with user "admin" and the server password. The
                // same push value fills camera_push1 and camera_push2, while door_push is always
                // "-1".
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);
                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else if (camera_permission.equals("camera_major")) {
                // 双重验证需要在这里添加设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);
                // Only camera_major devices go into canSlideList, and the whole map replaces the
                // previous one below even when it is empty.
                canSlideList.put(cameraid, true);

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else {
                // 复核用户需要在这里添加设备
                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + cameraid + ", name=" + cameraName + ", permission=" + camera_permission);
                LocalCameraData.AddCamera(cameraName, cameraid, "admin", cameraPwd, "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, camera_permission);

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(cameraid, 0);
                    actDB.close();
                }

                Message message = upDateDataHandler.obtainMessage();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", cameraid);
                bundle.putString("camera_name", cameraName);
                bundle.putString("camera_pwd", cameraPwd);
                bundle.putString("camera_push1", push);
                bundle.putString("camera_push2", push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                bundle.putString("camera_securityPwd", camera_securityPwd);
                message.setData(bundle);
                message.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            }
        }
        MSG.l().setCanSlideList(canSlideList);

        // Each local id that never matched a server entry gets its own message with what = 5 and
        // the id in obj.
        if (dbCameraUID.size() != 0) {
            Iterator<String> mIterator = dbCameraUID.iterator();
            while (mIterator.hasNext()) {
                String item = mIterator.next();
                Message message = upDateDataHandler.obtainMessage();
                message.obj = item;
                message.what = 5;
                message.sendToTarget();
            }
        }

        // Message 0 is always sent last, after all 3, 4 and 5 messages, even when the server list
        // is empty.
        upDateDataHandler.sendEmptyMessage(0);
    }

    private void sendCGi(String uid, String pwd) {
        // A reboot preference of "1" selects PPPPUserSettingNew; any other value uses
        // PPPPUserSetting.
        if (MySharedPreferenceUtil.getReboot(mContext, uid).equals("1")) {
            NativeCaller.PPPPUserSettingNew(uid, "", "", "", "", "admin", pwd);
        } else {
            NativeCaller.PPPPUserSetting(uid, "", "", "", "", "admin", pwd);
        }
    }

    @Override
    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        // This only acts while the voice-password flag for did is 2. The flag is reset to -1
        // whatever the result, so a repeated callback for the same did does nothing.
        if (ApManager.getInstance().getVoicePwdFlag(did) == 2) {
            LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", result=" + result);
            if (result == 1) {
                // The explicit reboot is skipped when the reboot preference for did is "1". The
                // reconnect still runs with the stored password.
                if (!MySharedPreferenceUtil.getReboot(this, did).equals("1")) {
                    NativeCaller.PPPPRebootDevice(did);
                }
                String pwd = LocalCameraData.getCameraPwd(did);
                LogTools.debug("ap", "(4)callback：----------restart----------did=" + did);
                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, pwd);
            }
            ApManager.getInstance().putVoicePwdStatus(did, -1);
        }
    }

    @Override
    public void setPPPPMsgNotifyData(boolean online, final String did, int msgType, int param) {
        if (LocalCameraData.CheckCameraID(did)) {
            return;
        }
        personContain = false;
        int status = param;
        // Any uid found in personUidLists has its status forced to 20.
        if (FinalConstants.personUidLists != null && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did)) {
                    personContain = true;
                }
            }
            if (personContain) {
                status = 20;
            }
        }

        // The reboot check uses the raw param, so forcing status to 20 for listed uids does not
        // suppress it. It runs on the pool and expects fragList index 1 to be a MenuIndexFragment;
        // a cast or index failure is caught there.
        if ((msgType == 0 || msgType == 7) && param == 2 && online) {
            java.lang.Runnable rebootRunnable = new java.lang.Runnable() {
                @Override
                public void run() {
                    try {
                        ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rebootRunnable);
        }
        // 变更相机在线状态
        if (msgType == 5 && (status == -2 || status == -3 || status == -4)) {
            status = 8;
            msgType = 0;
        }
        if (msgType != 1 && msgType != 5) {
            LocalCameraData.upDateCameraStatus(did, status);
        }
        threadNotifyPPPMsg(did, msgType, status);
    }

    @Override
    public void setPPPPMsgNotifyDataVuid(boolean online, final String vuid, String did, int msgType, long param) {
        if (LocalCameraData.CheckCameraID(vuid)) {
            return;
        }
        // Type 8 carries a long value that is saved as the temporary time for this vuid, with did
        // as its temporary uid. No status is stored or forwarded for it.
        if (msgType == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(mContext, vuid, did);
            DualauthenticationData.getInstance().putVuidTempTime(mContext, vuid, param);
        } else {

            int status = (int) param;
            personContain = false;
            // The person list is matched against did, while the resulting status is stored and
            // forwarded under vuid.
            if (FinalConstants.personUidLists != null && FinalConstants.personUidLists.size() > 0) {
                for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                    if (FinalConstants.personUidLists.get(i).equals(did)) {
                        personContain = true;
                    }
                }
                if (personContain) {
                    status = 20;
                }
            }

            if ((msgType == 0 || msgType == 7) && param == 2L && online) {
                java.lang.Runnable rebootRunnable = new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(vuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(rebootRunnable);
            }
            // 变更相机在线状态
            if (msgType == 5 && (status == -2 || status == -3 || status == -4)) {
                status = 8;
                msgType = 0;
            }
            if (msgType != 1 && msgType != 5) {
                LocalCameraData.upDateCameraStatus(vuid, status);
            }
            threadNotifyPPPMsg(vuid, msgType, status);
        }
    }

}
