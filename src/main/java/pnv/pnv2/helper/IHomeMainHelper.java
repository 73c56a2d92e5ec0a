/*
 * Handles camera chores for the home screen through one shared instance. Local camera updates each
 * open and close the DatabaseUtil they are given, and sensor and push setup go to the device as
 * CGI text through NativeCaller. Other methods set the camera clock from the phone's time zone,
 * pick the per-account database name, turn a device's parameter string into local flags, and log
 * in in the background while storing the returned token. The class has no fields: methods work on
 * the context, helpers and IDs passed in, plus shared preferences, so callers own those objects.
 */
package pnv.pnv2.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.common.bean.CameraParamsBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import pnv.pnv2.bean.db.IsSupportCS;
import pnv.pnv2.client.R;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.widgts.PopAdvertWindow;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utilss.CharacterUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.DuoVstcSharedPreferenceUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class IHomeMainHelper {
    /**
     * Returns the single instance, created once when Holder is first loaded on the first call.
     */
    public static IHomeMainHelper L() {
        return Holder.helper;
    }
    private static class Holder {
        private static IHomeMainHelper helper = new IHomeMainHelper();
    }


    /*局部--更新本地数据库*/
    public boolean UpdataCamera2db(DatabaseUtil databaseUtil, String uid, String resultname, String resultuser, String resultpass, String pass2, String eseecloudid, String macaddress, String commonnum) {
        // Opens the database for just this update and closes it again, so the caller gets back a
        // closed DatabaseUtil; the result is whatever updateCamera reports.
        boolean isSuccess;
        databaseUtil.open();
        isSuccess = databaseUtil.updateCamera(uid, resultname, resultuser, resultpass, pass2, eseecloudid, macaddress, commonnum);
        databaseUtil.close();
        return isSuccess;
    }

    /*局部--用户添加设备到db*/
    public void addCamera2db(DatabaseUtil databaseUtil, String uid, String camname, String username, String pwd, String edittextInput, String macaddress, String commonnum, String ConvertMethod) {
        databaseUtil.open();
        // Inserts the camera with a fixed "-1" as the last createCamera value; the other fields
        // are passed through unchanged.
        databaseUtil.createCamera(uid, camname, username, pwd, edittextInput, macaddress, commonnum, ConvertMethod, "-1");
        databaseUtil.close();
    }

    /*局部--更新本地数据库*/
    public void updateCamera2name(DatabaseUtil databaseUtil, String uid, String resultname) {
        // Uses the same open, write, close pattern as the other local updates; nothing is
        // returned, so the rename's outcome is not reported.
        databaseUtil.open();
        databaseUtil.updateCameraName(uid, resultname);
        databaseUtil.close();
    }

    /*局部--更新本地数据库*/
    public void updateCamera2Pwd(DatabaseUtil databaseUtil, String uid, String pwd) {
        databaseUtil.open();
        databaseUtil.updateCameraPwd(uid, pwd);
        databaseUtil.close();
    }






    /*局部--支持传感器cgi时获取传感器状态*/
    public void getSensorParam(Context context,String uuid) {
        // Reads the stored password for this device, which is sent as both password fields in the
        // request below.
        CameraParamsBean paramsBean = LocalCameraData.getCameraParams(uuid);
        String pass = paramsBean.getPwd();
        String version = MySharedPreferenceUtil.getSystemVer(context, uuid);
        // A stored version of "0" returns here, before the version check and before any request.
        if (version.equals("0")) {
            return;
        }

        // Only versions that SystemVer accepts for this device get the sensor-status request; this
        // method returns nothing either way.
        boolean isSupportSensor = SystemVer.supportSensorCgi(uuid, version);
        if (isSupportSensor) {
            NativeCaller.TransferMessage(uuid, "get_sensorstatus.cgi?loginuse=admin&loginpas=" + pass + "&user=admin&pwd=" + pass, 1);
        }
    }

    /*删除本地分享的rzi数据*/
    public synchronized boolean removeLocalRziDeviceData(DatabaseUtil databaseUtil, String uuid) {
        // The method is synchronized on the shared instance, so two callers cannot walk and delete
        // rows at the same time.
        databaseUtil.open();
        Cursor localShareRziDeviceCursor = databaseUtil.findRZIDev(uuid);
        while (localShareRziDeviceCursor.moveToNext()) {
            String recordName = localShareRziDeviceCursor.getString(localShareRziDeviceCursor.getColumnIndex("name"));
            // Records whose name starts with "stu" are kept and every other name for this device
            // is deleted, e.g. "stu01" stays and "share01" goes.
            if (!recordName.startsWith("stu")) {
                databaseUtil.deleteRZIDataForDidAndName(uuid, recordName);
            }
        }
        // Only the cursor is closed here; this method does not close databaseUtil, so that is left
        // to the caller.
        localShareRziDeviceCursor.close();
        return false;
    }

    /**
     * 显示通知对话框（PopAdvertWindow），设置了开始结束时间时仅在该时间段内显示。
     */
    public void initPopAdvertView(final Activity activity) {
        try {
            // With no display window stored, the window is shown.
            boolean timeFlag = true;
            String pushTime = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_img_display_time");
            if (pushTime != null && !pushTime.equals("")) {
                // Expects "start~end" with each part in yyyy-MM-dd HH:mm:ss. A value without "~"
                // makes substring throw, which the catch below handles, so no window is shown.
                String startTime = pushTime.substring(0, pushTime.indexOf("~")).trim();
                String endTime = pushTime.substring(pushTime.indexOf("~") + 1).trim();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateStr = format.parse(startTime);
                Date dateEnd = format.parse(endTime);
                Date dateNow = new Date(System.currentTimeMillis());//当前时间
                // Both bounds are exclusive: the window shows only when now is strictly after
                // start and strictly before end, so a moment equal to either bound hides it.
                if (!dateNow.after(dateStr) || !dateNow.before(dateEnd)) {
                    timeFlag = false;
                }
            }
            if (timeFlag) {
                // The window is given the view found by root_view in this activity's layout.
                new PopAdvertWindow(activity, activity.findViewById(R.id.root_view));
            }
        } catch (Exception e) {
            // Any parse or substring error ends here: it is printed and the window stays unshown.
            e.printStackTrace();
        }
    }

    /**
     * The setting sent to the camera is derived only from the phone's default time zone and
     * current clock.
     */
    public void CallBack_DatetimeParams(final String did, int gmtTime, int daySaveTime, int timezoneId, String ntpServer) {
        TimeZone localTimeZone = TimeZone.getDefault();// 获得默认的TimeZone
        Calendar calendar = Calendar.getInstance();
        // Current epoch time in seconds, narrowed to int.
        int timems= (int) (calendar.getTimeInMillis() / 1000); //当前时间 秒

        // Zones without daylight time go straight to the plain offset; the DST branches send the
        // raw offset shifted by one hour.
        if (localTimeZone.useDaylightTime()) {
            LogTools.d("time111", "send timezonelight date " + (localTimeZone.getRawOffset() / 1000));
            // East of UTC with DST in effect sends -(raw+3600), e.g. UTC+1 gives -(3600+3600) =
            // -7200; with DST off it falls back to the plain offset.
            if (localTimeZone.getRawOffset() / 1000 > 0) {
                if (calendar.get(Calendar.DST_OFFSET) == 0) {
                    setCameraTimeZoneByPhoneTime(did);
                } else {
                    LogTools.d("time111", "send timezonelight time " + (-((localTimeZone.getRawOffset() / 1000) + 3600)));
                    LogTools.d("time111", "send timezonelight time " + (Math.abs(-((localTimeZone.getRawOffset() / 1000) + 3600) / 12)));
                    NativeCaller.PPPPDatetimeSetting(did, timems, -((localTimeZone.getRawOffset() / 1000) + 3600), 1, "time.windows.com");
                }
            } else {
                // West of UTC, or at UTC, with DST in effect sends abs(raw)-3600. UTC-5 gives
                // 18000-3600 = 14400, the same -(raw+3600) as the east branch. This line reads DST
                // from a fresh Calendar.
                if (Calendar.getInstance().get(Calendar.DST_OFFSET) > 0) {
                    NativeCaller.PPPPDatetimeSetting(did, timems, Math.abs(localTimeZone.getRawOffset() / 1000) - 3600, 1, "time.windows.com");
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            }
        } else {
            setCameraTimeZoneByPhoneTime(did);
        }
    }
    private void setCameraTimeZoneByPhoneTime(String did) {
        TimeZone localTimeZone = TimeZone.getDefault();// 获得默认的TimeZone
        // The value sent is the raw offset negated and in seconds: UTC+8 (28800000 ms) becomes
        // -28800.
        int timezone = -(localTimeZone.getRawOffset() / 1000);// 跟随手机当前的时区
        Calendar calendar = Calendar.getInstance();
        int timems= (int) (calendar.getTimeInMillis() / 1000); //当前时间 秒
        NativeCaller.PPPPDatetimeSetting(did, timems, timezone,  1, "time.windows.com");
    }

    /**
     * Picks the account's database name in this order. First, a name already in the login token
     * table. Next, a name left in shared preferences, which is copied into the table and then
     * cleared from preferences. Otherwise, a new random name, which is saved to the table.
     * databaseUtils and actOneByOneDB always end up with the same name. The account defaults to
     * "dralenex".
     */
    public void getDBName(Context context,LoginTokenDB logintokenDB,DatabaseUtil databaseUtils,
                          ACTOneByOneDB actOneByOneDB) {

        Context mContext = context.getApplicationContext();
        // This one account key is used for the token-table lookup and for every preference read
        // and write below.
        String accountNameInput = MySharedPreferenceUtil.getString(mContext, "accountname", "dralenex");
        String dbName = DuoVstcSharedPreferenceUtil.getAccName(mContext, accountNameInput, null);
        // The table is opened once before the lookup, kept open through every save below and
        // closed at the end.
        logintokenDB.open();
        //1. 数据库中存在对应记录则直接使用
        String getDbName = logintokenDB.getDBNameByLoginUser(accountNameInput);
        if (getDbName != null) {
            databaseUtils.setDbName(getDbName);
            actOneByOneDB.setDbName(getDbName);
        } else {//2. 数据库中没有对应记录  从sp中获取dbname
            if (dbName != null) {//3. sp中存在记录
                //3.1 把之前获取到的dbName存进去
                logintokenDB.saveDBNameByLoginUser(accountNameInput, dbName);
                //3.2 获取到dbName 赋值
                databaseUtils.setDbName(dbName);
                actOneByOneDB.setDbName(dbName);
                //3.3 把之前存储到sp中的dbName清除掉
                DuoVstcSharedPreferenceUtil.saveAccName(mContext, accountNameInput, null);
            } else {//4. 没有任何记录 则生成新dbname 并存储到数据表中
                // A freshly made name is written only to the table, never to preferences.
                String dbNameStr = CharacterUtils.getRandomString();
                databaseUtils.setDbName(dbNameStr);
                actOneByOneDB.setDbName(dbNameStr);
                logintokenDB.saveDBNameByLoginUser(accountNameInput, dbNameStr);
            }
        }
        logintokenDB.close();
    }

    public void CallBackGetCameraPam(Context context,LoginTokenDB logintokenDB,
                                     DatabaseUtil databaseUtil ,String uuid,
                                     String parms,  int supportCloudStorage) {
        Context cxt = context;
        MyDBUtils dbUtilsGreendao = MyDBUtils.getDbUtils(cxt);

        // parms is a flat key=value string; each field below is found by substring search, and
        // most keep only the single character after the '='.
        if (parms.contains("support_cloud_storage=")) {
            // The character after the key must be a digit: "support_cloud_storage=3" gives 3, and
            // "=12" would give 1.
            int supportCs = Integer.valueOf(parms.split("support_cloud_storage=")[1].substring(0, 1));
            IsSupportCS first = dbUtilsGreendao.findSingleBean(IsSupportCS.class, "uid", uuid);
            LanguageUtil.getCurrent().toLowerCase().contains("zh");
            // Values 0, 1 and 8 remove the device's IsSupportCS row; any other digit adds one only
            // if none exists, so repeated calls create no duplicate.
            if (supportCs <= 1 || supportCs == 8) {
                if (first != null) {
                    try {
                        dbUtilsGreendao.getDb().delete(first);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if(first == null) {
                    dbUtilsGreendao.save(new IsSupportCS(uuid));
                }
            }
        } else {
            LogTools.print("设备不存在云存储信息字段support_cloud_storage");
        }

        // The token table is opened only around this single deleteCheck for the device.
        logintokenDB.open();
        logintokenDB.deleteCheck(uuid);
        logintokenDB.close();

        // 获取该设备是否支持报警中心字段（alarmcenter_conf）
        MySharedPreferenceUtil.saveAlarmSupport(context, uuid, MyStringUtils.spitValue(parms, "alarmcenter_conf"));

        // 获取该设备是否支持鸽子消息推送

        if (parms.contains("support_pigeon_push=")) {
            // 20 is the length of "support_pigeon_push=", so this keeps the one character after
            // it, e.g. "support_pigeon_push=2" gives "2".
            String pigeonpush = parms.substring(parms.indexOf("support_pigeon_push=") + 20, parms.indexOf("support_pigeon_push=") + 20 + 1);
            databaseUtil.open();
            databaseUtil.updateCameraPush1(uuid, pigeonpush + "");//鸽子消息推送
            databaseUtil.fetchAllCamerasPush(uuid);
            databaseUtil.close();

            //设置推送服务地址
            CameraParamsBean camParams = LocalCameraData.getCameraParams(uuid);
            camParams.getName();
            String password = camParams.getPwd();

            // Sets the device's alarm server to Custom.pushservice, with the stored password in
            // both login fields; only devices reporting the pigeon field get this request.
            NativeCaller.TransferMessage(uuid, "set_factory_param.cgi?alarm_server="+Custom.pushservice+"&loginuse=" +
                        "admin&loginpas=" + password + "&user=admin&pwd=" + password, 1);
        } else { // 不支持鸽子消息推送
            databaseUtil.open();
            // Devices without the pigeon field are stored as "0".
            databaseUtil.updateCameraPush1(uuid, "0");
            databaseUtil.close();
        }

        databaseUtil.open();

        // "=1" stores "1", "=0" stores "0" and a missing field stores "-1"; any other value, such
        // as "=2", leaves the stored value unchanged.
        if (parms.contains("support_doorbell_push=1")) {
            databaseUtil.updateCameraDoorPush(uuid, "1");

        } else if (parms.contains("support_doorbell_push=0")) {
            databaseUtil.updateCameraDoorPush(uuid, "0");
        } else if (!parms.contains("support_doorbell_push")) {
            databaseUtil.updateCameraDoorPush(uuid, "-1");
        }
        databaseUtil.close();

        // 本地保存设备是否支持微信推送

        if (parms.contains("support_pigeon_push=")) {
            // Reads the same pigeon digit again for the WX flag: above 1 stores "1", while 0 or 1
            // stores "0"; the character must be a digit for parseInt.
            String pigeonpush = parms.substring(parms.indexOf("support_pigeon_push=") + 20, parms.indexOf("support_pigeon_push=") + 20 + 1);
            if(pigeonpush != null) {
                databaseUtil.open();
                if (Integer.parseInt(pigeonpush) > 1)
                    databaseUtil.updateCameraPushWX(uuid, "1");
                else
                    databaseUtil.updateCameraPushWX(uuid, "0");
                databaseUtil.close();
            }
        }

        // 本地保存设备的安装类型和镜头矫正模组型号
        if (parms.contains("installType=")) {
            // 12 and 13 are the lengths of "installType=" and "correctModel=", so only one
            // character is kept: "installType=12" is stored as "1".
            String installType = parms.substring(parms.indexOf("installType=")+12,parms.indexOf("installType=")+12+1);
            MySharedPreferenceUtil.saveDeviceInformation(context,uuid,
                    "device_install_type", installType);
        }

        if (parms.contains("correctModel=")) {
            String correctModel = parms.substring(parms.indexOf("correctModel=")+13,parms.indexOf("correctModel=")+13+1);
            MySharedPreferenceUtil.saveDeviceInformation(context,uuid,
                    "device_model_type", correctModel);
        }
    }

    /**
     * 普通模式登录
     */
    public void normalLogin(final Context context) {

        // Posts the stored credentials. On HTTP 200, the returned authkey goes into LoginData and
        // is saved as the last login token of the "dralenex" account. A failure is only logged.
        final LoginTokenDB loginTokenDB = new LoginTokenDB(context);
        // The user id comes from plain preferences with an empty default, and the name and
        // password come from LoginData; only the id and password go into the request parameters.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String userName = LoginData.getUserInfoPwdShare(context, "username");
        String userPassword = LoginData.getUserInfoPwdShare(context, "userpwd");


        LogTools.api("userName" + userName);
        LogTools.api("password******");
        String maccno = LoginData.getDeviceUUID(context);
        String osType = LoginData.getDeviceInfo(context);
        String deviceName = LoginData.getDeviceModel(context);
        // Read once here, so the token is saved under the username that was current when the
        // request was made.
        final String useid = LoginData.LOGIN_SUCESS_USERNAME;
        String rParams = ParamsForm.getNormalLoginParams(userid, userPassword, maccno, deviceName, osType, LanguageUtil.getCurrent());
        LogTools.d("api", "601普通登录 -- rParams******");

        // loginTokenDB is opened and closed only inside the 200 branch of the callback.
        VscamApi.L().runPost("https://api.camera-cloud.example/login/common", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {

                LogTools.d("api", "601普通登录 -- onFailure");

            }

            @Override
            public void onResponse(int code, String response) {
                LogTools.d("api", "601普通登录：code:" + code);
                // Any other status, or a body without authkey (the JSON error is caught), leaves
                // LoginData and the stored token unchanged.
                if (code == 200) {
                    try {
                        String authkey = new JSONObject(response).getString("authkey");
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;

                        loginTokenDB.open();
                        loginTokenDB.updateLastLoginToken("dralenex",useid, authkey);
                        loginTokenDB.close();
                        // The same key is also stored in SPUtils under "token".
                        SPUtils.put("token", authkey);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
