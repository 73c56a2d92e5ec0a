package pnv.pnv2.activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.bean.AddCameraBean;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.mk.utils.PackgeDataUt;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface,
        AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface,
        UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {


    private String[] localCameraUid;
    private ArrayList<String> setviceCameraTempLists;
    private ArrayList<String> deleteCameraLists;
    private ArrayList<String> addCameraLists;
    private String[] serviceCameraUid;
    private Map<String, AddCameraBean> addCameraMap;
    private int option;
    private DatabaseUtil dbUtil;
    private ArrayList<String> serviceSmartUidLists;
    private ArrayList<String> deleteSmartMac;
    private String[] localSmartMac;
    private Context mContext;
    private LoginTokenDB loginDB;
    private DevLocationInfo locatInfo;
    private List<OneDev> oneDevs;
    private String[] serviceSmartMac;

    private Handler upDateDataHandler;

    //重新获取用户的设备列表，并校验列表信息
    private void getDeviceListAgain(final String loginResultNew, final String userid) {
        // The server call, JSON parsing and all database and file work below run on this worker
        // thread. UI changes are only signalled through upDateDataHandler (what 11 = name, what 12
        // = password).
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceListsParams = ParamsForm.getDeviceListsParams(loginResultNew, userid);
                LogTools.debug("common", "get devices from server：rParams");
                VscamApi.L().runPost("https://api.vendor.example/device/v2/show", deviceListsParams, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        LogTools.debug("common", "get devices from server：onFailure");
                    }

                    @Override
                    public void onResponse(int errorCode, String msg) {
                        LogTools.debug("common", "get devices from server：onResponse code:" + errorCode);
                        // Only a 200 response starts reconciliation. onFailure and any other code
                        // leave local cameras and devices as they are.
                        if (errorCode == 200) {
                            // These fields are reused by every call, so each successful response
                            // clears them first; otherwise ids from an earlier sync would still
                            // count as added or deleted.
                            localCameraUid = null;
                            setviceCameraTempLists.clear();
                            deleteCameraLists.clear();
                            addCameraLists.clear();
                            serviceCameraUid = null;
                            serviceSmartUidLists.clear();
                            deleteSmartMac.clear();
                            // Snapshot of the local camera ids, taken before parsing. The
                            // comparison below uses this array, not later changes to
                            // LocalCameraData.
                            int size = LocalCameraData.listItems.size();
                            localCameraUid = new String[size];
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                                    String cameraid = (String) map.get("cameraid");
                                    localCameraUid[i] = cameraid;
                                }
                            }
                            try {
                                // If msg is not a JSON array, this catch skips every entry but the
                                // comparison still runs. The server list is then empty, so every
                                // local camera is queued for deletion.
                                JSONArray inforj = new JSONArray(msg);
                                for (int i = 0; i < inforj.length(); i++) {
                                    // Per-entry catch: one bad entry is dropped and the rest are
                                    // still processed. Examples are a non-hex did for WL01/WS01,
                                    // or a did of 32 or more characters with no "#".
                                    try {
                                        JSONObject j = inforj.getJSONObject(i);
                                        try {
                                            // A failure here is logged so that it does not stop
                                            // the entry from being registered.
                                            NewPushUtils.updateInfo(getBaseContext(), j, userid);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //类型"0"按摄像机处理
                                        if (!j.optString("type").equals("IPC") && !j.optString("type").equals("0")) {
                                            if (j.optString("type").equals("WL01")
                                                    || j.optString("type").equals("WS01")) {
                                                // For WL01/WS01 the did is hex and is stored in
                                                // decimal so it matches the local key (OneDev.mac +
                                                // ""). For example, "1A2B" becomes "6699".
                                                String mac = String.valueOf(Long.parseLong(j.optString("did"), 16));
                                                serviceSmartUidLists.add(mac);
                                                continue;
                                            } else if (j.optString("type").equals("C1") | j.optString("type").equals("S1") | j.optString("type").equals("B1")
                                                    | j.optString("type").equals("D1") | j.optString("type").equals("D2")
                                                    | j.optString("type").equals("3") | j.optString("type").equals("BLUE")
                                                    | j.optString("type").equals("SmokeAlarm") | j.optString("type").equals("D2C")) {
                                                // For these three types the raw did is the key, with
                                                // no conversion.
                                                if (j.optString("type").equals("BLUE") || j.optString("type").equals("SmokeAlarm") || j.optString("type").equals("D2C")) {
                                                    String mac = j.optString("did");
                                                    serviceSmartUidLists.add(mac);
                                                } else {
                                                    String mac = j.optString("did");
                                                    // A did shorter than 32 characters goes through
                                                    // StringUtils.convertUidMac and is kept as a decimal
                                                    // string. A longer did keeps only the part before
                                                    // the first "#", upper-cased, which matches the
                                                    // mac32 key used for local devices.
                                                    if (mac.length() < 32) {
                                                        long converStr = StringUtils.convertUidMac(mac);
                                                        String macAdress = converStr + "";
                                                        serviceSmartUidLists.add(macAdress);
                                                    } else {
                                                        int index = mac.indexOf("#");
                                                        // If there is no "#", indexOf returns -1 and
                                                        // substring throws. The entry is then lost through
                                                        // the per-entry catch, so it is missing from the
                                                        // server list.
                                                        String did = mac.substring(0, index);
                                                        String mac32 = did.toUpperCase();
                                                        serviceSmartUidLists.add(mac32);
                                                    }
                                                }
                                                continue;
                                            }
                                            // Any other type is ignored. It is in neither server
                                            // list, so a local smart device with that key will be
                                            // deleted below.
                                            continue;
                                        }
                                        String did = j.optString("did");
                                        // A did of "-1" is skipped before it is recorded, so it is
                                        // never counted as present on the server.
                                        if (did.equals("-1")) {
                                            continue;
                                        }
                                        // The did is recorded before "info" is read. A camera
                                        // without "info" still counts as present, so it is not
                                        // deleted. It gets no AddCameraBean, though, so it is
                                        // never broadcast as added.
                                        setviceCameraTempLists.add(did);

                             String doubleCheck = null;

                            if (j.has("doubleCheck")) {
                                doubleCheck = j.optString("doubleCheck");
                            }
                            // Permission rule: no doubleCheck, or an empty one, gives
                            // "camera_general". A doubleCheck equal to userid gives
                            // "camera_major". Any other value gives "camera_minor".
                            String permission = "camera_general";
                            if (doubleCheck != null) {
                                if (!doubleCheck.isEmpty()) {
                                    if (doubleCheck.equals(userid)) {
                                        permission = "camera_major";//管理员
                                    } else {
                                        permission = "camera_minor";//成员 普通权限
                                    }
                                }
                            }


                                        JSONObject info = j.optJSONObject("info");
                                        if (info != null) {
                                            PackgeDataUt.saveInfo(IHomeMainActivity.this, info, did);
                                            if (info.has("ccid")) {
                                                String ccidv = info.optString("ccid");
                                                update4GInfo(did, ccidv);
                                            }

                                            // Name fallback order is nickname, then name, then the
                                            // first unused "<net_carema>n" for n from 1 to 99. If
                                            // all 99 are taken, the name stays empty.
                                            String cameraName = info.optString("nickname");
                                            if (cameraName == null || cameraName.equals("")) {
                                                cameraName = info.optString("name");
                                                if (cameraName == null || cameraName.equals("")) {
                                                    for (int n = 1; n < 100; n++) {
                                                        if (!LocalCameraData.getCameraSameName(getString(pnv.pnv2.client.R.string.net_carema) + n)) {
                                                            cameraName = getString(pnv.pnv2.client.R.string.net_carema) + n;
                                                            break;
                                                        }
                                                    }
                                                }

                                            }

                                            if (info.has("from")) {
                                                // The sharing user is stored per camera under
                                                // "FROM_USERID" + did.
                                                MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, info.getString("from"));
                                            }

                                            // Password source: without securityPwd, the password
                                            // comes from encryptionPwd by permission. With
                                            // securityPwd, syncServerEnPwdForSecurityPwd is tried
                                            // first, and a null result falls back to the same
                                            // rules as without.
                                            String decodePwd;
                                            String pwd = info.optString("password");
                                            String encryptionPwd = info.optString("encryptionPwd");
                                            String securityPwd = null;
                                            if (!info.has("securityPwd")) {
                                                LogTools.debug("common", "get devices from server：decode pwd (encryptionPwd)"
                                                        + " uid=" + did);

                                                // major: always decoded through the
                                                // dual-authentication path. The laws password is
                                                // saved, and it is replaced by "888888" when the
                                                // plain pwd equals the decoded value. minor: that
                                                // path is used only when encryptionPwd is non-empty;
                                                // otherwise the plain pwd is used. general:
                                                // syncServerEnPwd also receives the plain pwd.
                                                if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                    if (permission.equals("camera_major")) {
                                                        //管理员
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                        if (pwd != null && pwd.equals(decodePwd)) {
                                                            pwd = "888888";
                                                        }
                                                        DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                    } else if (encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0) {
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                    } else {
                                                        decodePwd = pwd;
                                                    }
                                                    LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication)"
                                                            + " uid=" + did);
                                                } else {
                                                    if (encryptionPwd != null && !encryptionPwd.equals("")) {
                                                        decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did, encryptionPwd, pwd);
                                                    } else {
                                                        decodePwd = pwd;
                                                    }
                                                    LogTools.debug("common", "get devices from server：decode pwd (ok)"
                                                            + " uid=" + did);
                                                }
                                            } else {
                                                securityPwd = info.optString("securityPwd");
                                                LogTools.debug("common", "get devices from server：decode pwd (securityPwd)"
                                                        + " uid=" + did);

                                                String securityPwdStr = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdForSecurityPwd(securityPwd);
                                                // null here means the securityPwd could not be used.
                                                // This branch repeats the rules of the
                                                // no-securityPwd branch.
                                                if (securityPwdStr == null) {
                                                    if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                        if (permission.equals("camera_major")) {
                                                            //管理员
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                            if (pwd != null && pwd.equals(decodePwd)) {
                                                                pwd = "888888";
                                                            }
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                        } else if (encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0) {
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did, encryptionPwd);
                                                        } else {
                                                            decodePwd = pwd;
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (error) (dualauthentication)"
                                                                + " uid=" + did);
                                                    } else {
                                                        if (encryptionPwd != null && !encryptionPwd.equals("")) {
                                                            decodePwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did, encryptionPwd, pwd);
                                                        } else {
                                                            decodePwd = pwd;
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (error)"
                                                                + " uid=" + did);
                                                    }
                                                } else {
                                                    // When securityPwd decodes, every permission uses it
                                                    // as the camera password. Only major also saves the
                                                    // laws password.
                                                    if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                                                        if (permission.equals("camera_major")) {
                                                            //管理员
                                                            if (pwd != null && pwd.equals(securityPwdStr)) {
                                                                pwd = "888888";
                                                            }
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, did, pwd);
                                                        }
                                                        LogTools.debug("common", "get devices from server：decode pwd (ok) (dualauthentication)"
                                                                + " uid=" + did);
                                                    } else {
                                                        LogTools.debug("common", "get devices from server：decode pwd (ok)"
                                                                + " uid=" + did);
                                                    }
                                                    decodePwd = securityPwdStr;
                                                }
                                            }

                                            AddCameraBean addc = new AddCameraBean();
                                            addc.setCameraName(cameraName);
                                            // Only one update happens per sync. If both the name
                                            // and the password differ, only the name is written
                                            // now, and the password is written on a later sync
                                            // once the names match.
                                            if (!LocalCameraData.getCameraName(did).equals(cameraName)) {
                                                LogTools.debug("common", "get devices from server：server--->local,db update name"
                                                        + " did=" + did + ", name=" + cameraName);
                                                //更新数据库相机名称
                                                LocalCameraData.upDateCameraName(did, cameraName);
                                                //通知数据更新
                                                Message message = upDateDataHandler.obtainMessage();
                                                message.what = 11;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cameraid", did);
                                                bundle.putString("camera_name", cameraName);
                                                message.setData(bundle);
                                                message.sendToTarget();
                                            } else if (!LocalCameraData.getCameraPwd(did).equals(decodePwd)) {
                                                LogTools.debug("common", "get devices from server：server--->local,db update pwd"
                                                        + " did=" + did);
                                                //更新数据库相机密码
                                                LocalCameraData.updateCameraInfo(did, cameraName, decodePwd);
                                                //通知数据更新
                                                Message message = upDateDataHandler.obtainMessage();
                                                message.what = 12;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cameraid", did);
                                                bundle.putString("camera_pwd", decodePwd);
                                                bundle.putString("camera_pwd", decodePwd);
                                                message.setData(bundle);
                                                message.sendToTarget();
                                            }
                                            addc.setCameraPwd(decodePwd);
                                            addc.setCameraUid(did);
                                            addc.setCameraPermission(permission);
                                            // Keyed by did, so a repeated did in the response
                                            // keeps only its last bean.
                                            addCameraMap.put(did, addc);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                                try {
                                    serviceCameraUid = new String[setviceCameraTempLists.size()];
                                    for (int j = 0; j < setviceCameraTempLists.size(); j++) {
                                        serviceCameraUid[j] = setviceCameraTempLists.get(j);
                                    }
                                    LogTools.debug("common", "get devices from server：camera compare"
                                            + " localNUM=" + localCameraUid.length + ", " + "serviceNUM=" + serviceCameraUid.length);

                                    // The direction depends on the counts. If local has more, only
                                    // deletions are computed; otherwise only additions. For
                                    // example, local {A,B} and server {B,C} take the add path: C
                                    // is added and A is not deleted on this sync.
                                    if (localCameraUid.length > serviceCameraUid.length) {

                                        for (int i = 0; i < localCameraUid.length; i++) {
                                            if (serviceCameraUid.length > 0) {
                                                // A local id is queued on its first mismatch and
                                                // taken out again when a later server id matches.
                                                // For local A and server [X, A], A is added at X and
                                                // removed at A.
                                                for (int j = 0; j < serviceCameraUid.length; j++) {
                                                    if (localCameraUid[i].equals(serviceCameraUid[j])) {
                                                        if (deleteCameraLists.contains(serviceCameraUid[j])) {
                                                            deleteCameraLists.remove(serviceCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!deleteCameraLists.contains(localCameraUid[i])) {
                                                            deleteCameraLists.add(localCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // The server has no cameras, so every local camera
                                                // is deleted.
                                                deleteCameraLists.add(localCameraUid[i]);
                                            }
                                        }
                                    } else {
                                        for (int m = 0; m < serviceCameraUid.length; m++) {
                                            if (localCameraUid.length > 0) {
                                                for (int l = 0; l < localCameraUid.length; l++) {
                                                    // This mirrors the delete loop. At the end,
                                                    // addCameraLists holds server ids that have no local
                                                    // match.
                                                    if (serviceCameraUid[m].equals(localCameraUid[l])) {
                                                        if (addCameraLists.contains(localCameraUid[l])) {
                                                            addCameraLists.remove(localCameraUid[l]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!addCameraLists.contains(serviceCameraUid[m])) {
                                                            addCameraLists.add(serviceCameraUid[m]);
                                                        }
                                                    }
                                                }
                                            } else {
                                                addCameraLists.add(serviceCameraUid[m]);
                                            }
                                        }
                                    }
                                    mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                                    for (int i = 0; i < deleteCameraLists.size(); i++) {
                                        String camera_OpenId = deleteCameraLists.get(i);
                                        // When isPush2Server is set for this camera,
                                        // postCameraMessage is called instead of removing it
                                        // locally.
                                        if (MySharedPreferenceUtil.isPush2Server(mContext, camera_OpenId)) {
                                            CameraUpdateToos.getInstance().postCameraMessage(mContext);
                                        } else {
                                            // Local removal: files are cleared on a separate
                                            // thread, then the DB row, laws password,
                                            // dual-authentication flag and login check are
                                            // removed, and listeners are told through upgradedata
                                            // and the "com.setting.del" broadcast.
                                            new Thread(new MenuIndexFragment.clearFile(camera_OpenId)).start();
                                            // Each store is opened and closed around its own
                                            // delete.
                                            dbUtil.open();
                                            dbUtil.deleteCamera(camera_OpenId);
                                            dbUtil.close();
                                            DualauthenticationData.getInstance().saveLawsPwd(mContext, camera_OpenId, "");
                                            DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, camera_OpenId, false);
                                            loginDB.open();
                                            loginDB.deleteCheck(camera_OpenId);
                                            loginDB.close();
                                            if (MenuIndexFragment.upgradeListUpInterface != null) {
                                                MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                            }
                                            String pwd = LocalCameraData.getCameraPwd(camera_OpenId);
                                            Native_CGI.updateDevicePushUser(camera_OpenId, pwd);
                                            Intent intent = new Intent("com.setting.del");
                                            intent.putExtra("DID", camera_OpenId);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                    // Each added id is matched to its bean. Ids without a bean (no
                                    // "info") are skipped.
                                    for (int i = 0; i < addCameraLists.size(); i++) {
                                        for (Map.Entry<String, AddCameraBean> enrty
                                                : addCameraMap.entrySet()) {
                                            String cameraname = addCameraLists.get(i);
                                            String key = enrty.getKey();
                                            if (cameraname.equals(key)) {
                                                AddCameraBean value = enrty.getValue();
                                                // When isPush2ServerDelete is set for this camera,
                                                // deleteCameraMessage is called instead of
                                                // broadcasting the add.
                                                if (MySharedPreferenceUtil.isPush2ServerDelete(mContext, value.getCameraUid())) {
                                                    CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                                                } else {
                                                    Intent intent = new Intent();//定义Intent
                                                    intent.setAction("object.ipcam.client.camerainforeceiver");
                                                    // setPackage limits the broadcast to this app.
                                                    intent.setPackage(getPackageName());
                                                    // 0xffff is sent as 1. The field itself is changed,
                                                    // so later broadcasts also send 1.
                                                    if (option == 0xffff) {
                                                        option = 1;
                                                    }
                                                    intent.putExtra("camera_option", option);
                                                    intent.putExtra("camera_name", value.getCameraName());
                                                    intent.putExtra("cameraid", value.getCameraUid());
                                                    intent.putExtra("camera_user", "admin");
                                                    intent.putExtra("camera_pwd", value.getCameraPwd());
                                                    intent.putExtra("camera_permission", value.getCameraPermission());
                                                    // The status is 1 for "camera_major" and -1 for
                                                    // every other permission.
                                                    if ("camera_major".equals(value.getCameraPermission())) {
                                                        intent.putExtra("camera_dualauthentication_status", 1);
                                                    } else if ("camera_major".equals(value.getCameraPermission())) {
                                                        intent.putExtra("camera_dualauthentication_status", 1);
                                                    } else {
                                                        intent.putExtra("camera_dualauthentication_status", -1);
                                                    }

                                                    sendBroadcast(intent);
                                                }
                                            }
                                        }
                                    }
                                    LogTools.d("mark", "=======================  华丽丽的分割线 ==============================");
                                    // Smart devices are checked after cameras. With no local
                                    // devices the method returns here, after the camera work is
                                    // already done.
                                    locatInfo = new DevLocationInfo(mContext);
                                    oneDevs = locatInfo.getAllDev(mContext);
                                    if (oneDevs != null) {
                                        if (oneDevs.size() == 0) {
                                            return;
                                        }
                                    }
                                    localSmartMac = new String[oneDevs.size()];
                                    for (int i = 0; i < oneDevs.size(); i++) {
                                        LogTools.d("mark", "本地单品数据:" + oneDevs.get(i).mac + "," + oneDevs.get(i).devname);
                                        // Local key: mac32 when the numeric mac is 0 and mac32 is
                                        // non-empty, otherwise the decimal mac. It must match the
                                        // server key forms built above.
                                        if (oneDevs.get(i).mac == 0 && (oneDevs.get(i).mac32 != null && oneDevs.get(i).mac32.length() > 0)) {
                                            localSmartMac[i] = oneDevs.get(i).mac32;

                                        } else {
                                            localSmartMac[i] = oneDevs.get(i).mac + "";
                                        }
                                    }
                                    serviceSmartMac = new String[serviceSmartUidLists.size()];

                                    for (int i = 0; i < serviceSmartUidLists.size(); i++) {
                                        serviceSmartMac[i] = serviceSmartUidLists.get(i);
                                    }

                                    // Smart devices are compared for deletion only, whatever the
                                    // counts. New server devices are not added here. An empty
                                    // server list deletes every local device.
                                    for (int m = 0; m < localSmartMac.length; m++) {
                                        if (serviceSmartMac.length > 0) {
                                            for (int l = 0; l < serviceSmartMac.length; l++) {
                                                if (localSmartMac[m].equals(serviceSmartMac[l])) {
                                                    if (deleteSmartMac.contains(serviceSmartMac[l])) {
                                                        deleteSmartMac.remove(serviceSmartMac[l]);
                                                    }
                                                    break;
                                                } else {
                                                    if (!deleteSmartMac.contains(localSmartMac[m])) {
                                                        deleteSmartMac.add(localSmartMac[m]);
                                                    }
                                                }
                                            }
                                        } else {
                                            deleteSmartMac.add(localSmartMac[m]);
                                        }
                                    }

                                    for (int i = 0; i < deleteSmartMac.size(); i++) {
                                        for (int j = 0; j < oneDevs.size(); j++) {
                                            String mymac = "";
                                            // The key is rebuilt the same way as above so that it
                                            // matches deleteSmartMac.
                                            if (oneDevs.get(j).mac == 0 && (oneDevs.get(j).mac32 != null && oneDevs.get(j).mac32.length() > 0)) {
                                                mymac = oneDevs.get(j).mac32;

                                            } else {
                                                mymac = oneDevs.get(j).mac + "";
                                            }
                                            if ((deleteSmartMac.get(i)).equals(mymac)) {
                                                String mac = deleteSmartMac.get(i);
                                                mac = mac + "";
                                                HelperBenond helperBenond = new HelperBenond(mContext);
                                                String dbName = oneDevs.get(j).devname;
                                                // The device record is removed and its own database,
                                                // named by devname, is dropped. A failed drop is
                                                // only logged.
                                                helperBenond.delDev(mac, dbName);
                                                DbUtils db = DbUtils.create(mContext, dbName);
                                                try {
                                                    db.dropDb();
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                });
            }
        }).start();
    }

}
