package pnv.pnv2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.helper.IHomeMainHelper;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.dualauthentication.crl.VoiceDefine;
import pnv.pnv2.mk.dualauthentication.crl.VuidCheckUidUtils;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface,
        AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    /**
     * Set true by the add options 1 and -1 of CameraInfoReceiver.
     */
    private boolean isAddNewCamera = false;
    private Handler authenticationConnectHandler;
    private String loginResultNew, userid;
    private Context mContext;
    private DatabaseUtil dbUtil;
    private Set<String> tags;
    private LoginTokenDB loginDB;
    /**
     * Receives the server's code and json in the message data when a rename is rejected.
     */
    protected Handler rHandler;
    public ImageView ihmtb_rotate_iv;
    private Handler AddCameraResult, TextHandler;
    /**
     * Static and possibly null; every call site checks for null before calling refreshStatus.
     */
    public static RefreshDeviceInterface mRefreshDevice;

    /**
     * Dispatches on the "camera_option" extra. Options 10, 11 and 9 act without a camera id.
     * Options 2, 5, 1 and -1 all need "cameraid" and stop early if it is absent.
     */
    class CameraInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent paramIntent) {
            int option = paramIntent.getIntExtra("camera_option", 0xffff);
            // 0xffff is only the default for a missing "camera_option", so an intent without it is
            // ignored.
            if (option == 0xffff) {
                return;
            }
            // Option 10 returns before the camera extras are read, so it never depends on
            // "cameraid" being present.
            if (option == 10) {
                // AUTH_KEY
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // The handler is notified before the device list is fetched again with the new
                // auth key.
                authenticationConnectHandler.sendEmptyMessage(0);
                getDeviceListAgain(loginResultNew, userid);
                return;
            } else if (option == 11) {
                // ADD_CAMERA_REFRESH
                String did = paramIntent.getStringExtra("cameraid");
                String pwd = paramIntent.getStringExtra("camera_pwd");
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                LogTools.debug("common", "add camera：--->server ADD_CAMERA_REFRESH did=" + did + ", wifiSwitch=" + wifiSwitch);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                int cameraCount = LocalCameraData.listItems.size();
                // The rotate icon is shown only when there are two or more cameras; zero or one
                // hides it.
                if (cameraCount == 0 || cameraCount == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }
                // A wifi switch of 1 or 4 triggers a full refresh. Any other value, including the
                // default 0, instead asks every listed camera with a non-empty id for system
                // params 13.
                if (wifiSwitch == 1 || wifiSwitch == 4) {
                    refreshCamera(1);
                } else {
                    for (int i = 0; i < cameraCount; i++) {
                        String d = (String) LocalCameraData.listItems.get(i).get("cameraid");
                        if (d != null && !d.isEmpty()) {
                            NativeCaller.PPPPGetSystemParams(d, 13);
                        }
                    }
                }
            } else if (option == 9) {
                // VOICE_FRESH
                ArrayList<String> arraylist = paramIntent.getStringArrayListExtra("voice_did_resume");
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                // Options 11 and 9 do not return. Execution continues to the extras below, but no
                // later branch matches these options, so nothing more happens after the null
                // check.
                LogTools.debug("common", "voice freash：AP有路由 WIFI设置 didResume=" + arraylist + ", wifiSwitch=" + wifiSwitch);
                // A wifi switch of 1 only reconnects low-power devices; the resumed id list is not
                // used on this path.
                if (wifiSwitch == 1) {
                    LogTools.debug("common", "voice freash：AP有路由");
                    // AP有路由
                    DualauthenticationUtils.lowpower_reLowPower_reConnect();
                } else if (wifiSwitch == 2) {
                    // WIFI设置
                    int ap_wifi = paramIntent.getIntExtra("voice_ap_wifi", 0);
                    LogTools.debug("common", "voice freash：---WIFI设置--- ap_wifi=" + ap_wifi);
                    // If the list is null, the reconnect below still runs with no new uid map
                    // entries.
                    if (ap_wifi == 1) {
                        // 添加低功耗后，先添加Uid Map
                        if (arraylist != null) {
                            for (int i = 0; i < arraylist.size(); i++) {
                                String did = arraylist.get(i);
                                String pwd = LocalCameraData.getCameraPwd(did);
                                VuidCheckUidUtils.L().addUidMap(did, pwd, "", 0L, 10);
                            }
                        }
                        DualauthenticationUtils.lowpower_reLowPower_reConnect();
                    }

                    // VOICE_SET_WIFI is only ever set true here, never cleared, and only when
                    // netAp reports the AP network.
                    if (DualauthenticationUtils.netAp(mContext)) {
                        VoiceDefine.VOICE_SET_WIFI = true;
                        LogTools.debug("common", "voice freash：WIFI设置 VoiceDefine.VOICE_SET_WIFI=" + VoiceDefine.VOICE_SET_WIFI);
                    }
                }
                // Runs for every option 9, whatever the wifi switch value.
                refreshCamera(5);
            }
            String name = paramIntent.getStringExtra("camera_name");
            String did = paramIntent.getStringExtra("cameraid");
            String pwd = paramIntent.getStringExtra("camera_pwd");

            if (did == null) {
                return;
            }
            if (option == 2) {
                // UPDATE_CAMERA
                String camera_push2 = paramIntent.getStringExtra("camera_push2");
                String old_id = paramIntent.getStringExtra("camera_old_id");
                boolean isPwdSuessce = paramIntent.getBooleanExtra("isPwdSuessce", false);
                // The old password is read only when the password change succeeded. Otherwise it
                // stays null and is left out of the success bundle.
                String oldPwd = isPwdSuessce ? paramIntent.getStringExtra("oldpwd") : null;
                // Both the database update and the in-memory list update must succeed. If either
                // fails, the refresh, the reconnect and the server rename are all skipped without
                // any message.
                if (IHomeMainHelper.L().UpdataCamera2db(dbUtil, old_id, name, did, "admin", pwd, "0", camera_push2, "-1")) {
                    if (LocalCameraData.UpdateCamera(old_id, name, did, "admin", pwd)) {
                        // update db update listCameras layout notify
                        if (mRefreshDevice != null) {
                            mRefreshDevice.refreshStatus(92);
                        }
                        // Reconnects on a worker thread. The connection is stopped before it is
                        // started so the new password is used. The database is opened and closed
                        // around the single insert.
                        Thread Thr = new Thread() {
                            public void run() {
                                DualauthenticationUtils.stopPPPPAuto(did);
                                LogTools.debug("common", "start/stop ppp：edit camera (start) did=" + did);
                                startPPPP(did, "admin", pwd);
                                loginDB.open();
                                loginDB.insertNoInspectDid(did, 0);
                                loginDB.close();
                                LocalCameraData.updateCameraInfo(did, name, pwd);
                            }
                        };
                        Thr.start();
                        // A "modify_device_type" of 1 updates only locally and sends no rename
                        // request to the server.
                        if (paramIntent.getIntExtra("modify_device_type", 0) != 1) {
                            Thr = new Thread() {
                                public void run() {
                                    // Re-reads userid from preferences on the worker thread and
                                    // writes the shared field from there.
                                    userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                    String rParams = ParamsForm.getModifyDeviceParams(
                                            LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", did, "name",
                                            name);
                                    LogTools.debug("common", "edit camera：--->server did=" + did);
                                    VscamApi.L().runPost("https://api.camera-service.example/device/update",
                                            rParams,  new ApiCallBack() {
                                                @Override
                                                public void onFailure(String msg) {
                                                    LogTools.debug("common", "edit camera：--->server onFailure msg=" + msg);
                                                    // A network failure reports result 6, the same as
                                                    // any non-200 response.
                                                    AddCameraResult.sendEmptyMessage(6);
                                                }
                                                @Override
                                                public void onResponse(int code, String json) {
                                                    LogTools.debug("common", "edit camera：--->server onResponse code=" + code + ", json=" + json);
                                                    // On 200 the bundle goes to TextHandler as msg.obj
                                                    // with what 2. On any other code, code and json go
                                                    // to rHandler as message data, not obj, alongside
                                                    // result 6.
                                                    if (code == 200) {
                                                        final Message msg1 = TextHandler.obtainMessage();
                                                        Bundle b1 = new Bundle();
                                                        b1.putString("did", did);
                                                        b1.putString("pwd", pwd);
                                                        b1.putString("user", "admin");
                                                        if (isPwdSuessce) {
                                                            b1.putString("oldPwd", oldPwd);
                                                        }
                                                        msg1.obj = b1;
                                                        msg1.what = 2;
                                                        msg1.sendToTarget();
                                                    } else {
                                                        AddCameraResult.sendEmptyMessage(6);
                                                        final Message msg2 = rHandler.obtainMessage();
                                                        Bundle b2 = new Bundle();
                                                        b2.putInt("code", code);
                                                        b2.putString("json", json);
                                                        msg2.setData(b2);
                                                        msg2.sendToTarget();
                                                    }
                                                }
                                            });
                                }
                            };
                            Thr.start();
                        }
                    }
                }
            } else if (option == 5) {
                // Option 5 clears the saved device password and blanks the security password
                // before rewriting the camera. The old and new id are both the same did.
                MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, did, "save_device_pwd_key");

                DualauthenticationData.getInstance().putSecurityPwdTodb(did, "");

                // Unlike option 2, the return values here are ignored, so the refresh and the
                // reconnect run even if an update fails.
                IHomeMainHelper.L().UpdataCamera2db(dbUtil, did, name, did, "admin", pwd, "0", "2", "-1");
                LocalCameraData.UpdateCamera(did, name, did, "admin", pwd);

                LocalCameraData.updateCameraInfo(did, name, pwd);

                LogTools.debug("common", "change camera：--->local db did=" + did + ", name=" + name + ", user=admin");

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(94);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DualauthenticationUtils.stopPPPPAuto(did);
                        LogTools.debug("common", "start/stop ppp：change camera (start) did=" + did);
                        startPPPP(did, "admin", pwd);
                        loginDB.open();
                        loginDB.insertNoInspectDid(did, 0);
                        loginDB.close();
                    }
                }).start();
            } else if (option == 1) {
                // ADD_CAMERA
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(did, date);
                isAddNewCamera = true;
                String user = "admin";
                String permission = paramIntent.getStringExtra("camera_permission");//主次设备
                paramIntent.getIntExtra("camera_dualauthentication_status", -1);
                LocalCameraData.newAddCamera(BaseApplication.getContext(), did);
                LocalCameraData.newAddCamera(name, did, user, pwd);
                DualauthenticationData.getInstance().putPermissionToLocal(did, permission);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                LogTools.debug("common", "add camera：--->local db did=" + did + ", name=" + name + ", user=admin, permission=" + permission);
                IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", "0", "-1");
                DualauthenticationData.getInstance().putPermissionTodb(did, permission);//添加权限到数据库中
                // TextUtils.isEmpty guards against a null permission before equals is called.
                if (!TextUtils.isEmpty(permission) && permission.equals("camera_major")) {
                    if (DualauthenticationData.getInstance().getCameraConfigStatus(did) == 1) {//摄像机配置成功之后，才添加uid到数据库中
                        DualauthenticationData.getInstance().addCheckLawsUid(did);
                    }
                }
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                tags.add(did);
                int cameraCount = LocalCameraData.listItems.size();
                // An alarm camera gets a second addCamera2db call with type "1", after the call
                // above with type "0".
                if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
                    String type = "1";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                MyDBUtils.getDbUtils(mContext).addUid(mContext, did);
                Thread Thr = new Thread() {
                    public void run() {
                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        String model = MySharedPreferenceUtil.getModel(mContext, did);
                        String pwd1 = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "save_device_new_pwd_key", "");
                        // The security password is derived from the camera password and the stored
                        // "save_device_new_pwd_key". It is sent with the request but written to
                        // the database only on a 200 response.
                        String securityPwd = NativeCaller.DeviceEncryptStr(pwd, pwd1);

                        String rParams = ParamsForm.getAddDeviceParams(
                                LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                did, pwd, "0", model);
                        // Major and minor both send the Dual form, with an empty password slot and
                        // the real password passed separately. A null or other permission uses the
                        // common form.
                        if (!TextUtils.isEmpty(permission) && permission.equals("camera_major")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, "", "0", userid, model, pwd, securityPwd);
                        } else if (!TextUtils.isEmpty(permission) && permission.equals("camera_minor")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, "", "0", userid, model, pwd, securityPwd);
                        } else {
                            rParams = ParamsForm.getAddV2DeviceParamsCommon(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                    did, pwd, "0", userid, model, securityPwd);
                        }
                        LogTools.debug("common", "add camera：--->server did=" + did);
                        VscamApi.L().runPost("https://api.camera-service.example/device/v2/add",
                                rParams,  new ApiCallBack() {
                                    @Override
                                    public void onFailure(String msg) {
                                        LogTools.debug("common", "add camera：--->server onFailure msg=" + msg);
                                        // Minor-permission devices never report result 6, either
                                        // on failure here or on unexpected codes below.
                                        if (TextUtils.isEmpty(permission) || !permission.equals("camera_minor")) {
                                            AddCameraResult.sendEmptyMessage(6);
                                        }
                                    }
                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                                        switch (code) {
                                            case 200://成功
                                                // Success is reported before the body is parsed. A
                                                // parse error is only printed, and the security
                                                // password is still saved.
                                                AddCameraResult.sendEmptyMessage(0);
                                                String device_mark;
                                                String at;
                                                try {
                                                    JSONObject object = new JSONObject(json);
                                                    device_mark = object.optString("device_mark");
                                                    at = object.optString("activation_time");//云绑定激活时间字符串
                                                    MySharedPreferenceUtil.saveActivationTime(mContext, did, at);
                                                    // Re-reads userid so the device mark is saved under
                                                    // the same key as the current login.
                                                    userid = MySharedPreferenceUtil.getString(mContext, "userid", "");//key取值应该与save的key值一致

                                                    MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, device_mark);//保存device_mark到sp中。
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                LogTools.debug("common", "add camera：--->db (securityPwd) onResponse uid=" + did);
                                                DualauthenticationData.getInstance().putSecurityPwdTodb(did, securityPwd);//添加安全码到数据库

                                                Thread Thr = new Thread() {
                                                    public void run() {
                                                        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
                                                    }
                                                };
                                                Thr.start();
                                                break;
                                            // getString throws if "client_name" or "last_time" is
                                            // missing. The exception is caught and no dialog is
                                            // shown.
                                            case 401://异地登录
                                            {
                                                try {
                                                    JSONObject jObject = new JSONObject(json);
                                                    String client_name = jObject.getString("client_name");
                                                    String last_time = jObject.getString("last_time");
                                                    LogTools.d("IHomeMainActivityforce", "last_time:" + last_time);
                                                    // The dialog needs a live activity; if it has been
                                                    // destroyed, the 401 is dropped silently.
                                                    if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {//判断activity是否存活
                                                        ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                            // 403 sends no result message at all.
                                            case 403:
                                                break;
                                            default:
                                                if (TextUtils.isEmpty(permission) || !permission.equals("camera_minor")) {
                                                    AddCameraResult.sendEmptyMessage(6);
                                                }
                                                break;
                                        }
                                    }
                                });
                    }
                };
                Thr.start();
                // A "camera_state" of 2 starts this camera's connection directly and posts a
                // notify. Any other state restarts all connections through restartPPPPAll.
                if (paramIntent.getIntExtra("camera_state", 0) == 2) {
                    LogTools.debug("common", "start/stop ppp：(start) did=" + did);
                    startPPPP(did, user, pwd);
                    threadNotifyPPPMsg(did, 0, 2);
                } else {
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
                    DualauthenticationUtils.restartPPPPAll(mContext, did, pwd);
                }
                // Counted again after the add, because the list has grown since the earlier count.
                cameraCount = LocalCameraData.listItems.size();
                if (cameraCount == 0 || cameraCount == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < cameraCount; i++) {
                    String d = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (d != null && !d.isEmpty()) {
                        NativeCaller.PPPPGetSystemParams(d, 13);
                    }
                }
            } else if (option == -1) {
                // AP
                int wifiSwitch = paramIntent.getIntExtra("voice_wifi_resume", 0);
                LogTools.debug("common", "update camera：AP模式 添加 wifiSwitch=" + wifiSwitch);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(did, date);
                String user = "admin";
                String permission = paramIntent.getStringExtra("camera_permission");
                paramIntent.getIntExtra("camera_dualauthentication_status", -1);
                LogTools.debug("common", "update camera：--->local db did=" + did + ", name=" + name + ", user=admin, permission=" + permission);

                // Both add paths, options 1 and -1, set this flag.
                isAddNewCamera = true;

                LocalCameraData.newAddCamera(BaseApplication.getContext(), did);
                LocalCameraData.newAddCamera(name, did, user, pwd);
                DualauthenticationData.getInstance().putPermissionToLocal(did, permission);//添加到本地

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                tags.add(did);
                // In AP mode the camera is written once, with type "1" for alarm cameras and "0"
                // otherwise.
                if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
                    String type = "1";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                } else {
                    String type = "0";
                    IHomeMainHelper.L().addCamera2db(dbUtil, name, did, user, pwd, "0", "0", type, "-1");
                }
                DualauthenticationData.getInstance().putPermissionTodb(did, permission);//添加权限到数据库中
                LogTools.debug("common", "update camera：AP无路由");
                // Low-power devices are reconnected first. The full restart below is skipped for a
                // low-power did.
                DualauthenticationUtils.lowpower_reLowPower_reConnect();
                if (!LowPowerUtils.isLowPower(did)) {
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
                    DualauthenticationUtils.restartPPPPAll(mContext, did, pwd);
                }
                if (SystemVer.supportAlarm(did, getSystemVer(did))) {
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(102);
                    }
                    LocalCameraData.getCurrentLinkCamera(did);
                }
                // Unlike option 1, the AP add sends no server request here and ends with a full
                // refresh.
                refreshCamera(1);
            }
        }
    }

}
