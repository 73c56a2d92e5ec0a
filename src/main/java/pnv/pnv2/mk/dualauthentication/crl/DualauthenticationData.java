/*
 * Keeps per-camera dual-authentication state in one process-wide object, spread over three stores:
 * the SQLite camera table reached through DatabaseUtil, the LocalCameraData memory store, and
 * several private SharedPreferences files. The permission, VUID and timestamp getters check memory
 * first and fall back to the database or preferences. The VUID and timestamp writers update memory
 * and preferences together, while the other writers touch only one store. Configuration status per
 * camera, the verified-UID list and the intercom home entry live only in this object's own
 * collections, so they are lost when the process ends. Every database access opens the shared
 * helper, makes one call, then closes it.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.utilss.DatabaseUtil;

public class DualauthenticationData {

    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully constructed object, not a partly initialised one.
     */
    private static volatile DualauthenticationData instance = null;
    private ArrayList restartP2pCamera; // 重启P2P的设备UID队列
    /**
     * One helper is shared by every database method here, and each method opens it right before
     * its call and closes it right after.
     */
    private DatabaseUtil dbUtil = null; // 操作SQLite
    /**
     * Reassigned by every preferences method to the file that method needs, so it only ever holds
     * whichever file was used last and carries no meaning between calls.
     */
    private SharedPreferences prefer;
    /**
     * Each entry is a map with the keys "camera_id" and "camera_status"; putCameraConfigStatus
     * keeps a single entry per non-null UID.
     */
    private ArrayList<Map<String,Object>> cameraConfigMap; //单个摄像头的配码状态
    /**
     * addCheckLawsUid skips a UID that is already present, so non-null UIDs appear at most once.
     */
    private List<String> checkLawsUid = new ArrayList<String>(); //验证法务密码的设备：uid
    /**
     * Holds at most one intercom entry at a time, because addCameraHome clears the map before
     * filling it.
     */
    private Map<String,Object> cameraHome = new HashMap<String, Object>();
    private DualauthenticationData() {
        restartP2pCamera = new ArrayList(); // 需要重启P2P的设备UID队列

        // The application context is passed in, so the singleton does not keep a reference to any
        // shorter-lived context.
        dbUtil = new DatabaseUtil(BaseApplication.getContext()); // 操作SQLite

        cameraConfigMap = new ArrayList<Map<String, Object>>();
    }

    /**
     * Double-checked locking: the outer null check avoids taking the lock once the instance
     * exists, and the inner check stops two threads that both saw null from each creating an
     * instance.
     */
    public static DualauthenticationData getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationData.class) {
                if (instance == null) {
                    instance = new DualauthenticationData();
                }
            }
        }
        return instance;
    }

    //region  存储取出摄像头的权限值（Permission）
    // 存储摄像头的权限值（保密等级）
    public void putPermissionTodb(String cameraId,String level){
        // A null or empty id or level makes the call do nothing, with no error reported to the
        // caller.
        if (cameraId != null && !cameraId.isEmpty()) {
            if (level != null && !level.isEmpty()) {
                if(dbUtil != null){
                    dbUtil.open();
                    dbUtil.updateCameraPermission(cameraId, level);
                    dbUtil.close();
                }
            }
        }
    }

    // 存储摄像头的权限值到内存
    public void putPermissionToLocal(String cameraUid,String permission){
        if (cameraUid != null && !cameraUid.isEmpty()) {
            if (permission != null && !permission.isEmpty()) {
                // Updates only the memory copy; the database copy is written separately by
                // putPermissionTodb.
                LocalCameraData.updateCameraPermission(cameraUid, permission);
            }
        }

    }
        /*
        * camera_general：普通设备
        * camera_major：主摄像头
        * camera_minor：附属摄像头（非主）
        * */

    //根据UID获取权限等级
    public String getPermission(String UID){
        // The default is "camera_general", returned for a null or empty UID and for any stored
        // value that is not one of the two recognised levels.
        String permission = "camera_general";
        String getDBPermission = null;
        if (UID != null && !UID.isEmpty()) {
            // 取出内存中的权限
            getDBPermission = LocalCameraData.getCameraPermission(UID);
            // 内存中没有的再从数据库取出
            if(getDBPermission == null || getDBPermission.isEmpty()){
                if(dbUtil != null) {
                    dbUtil.open();
                    getDBPermission = dbUtil.fetchAllCameraPermission(UID);
                    dbUtil.close();
                }
            }
            // 权限判断
            if(getDBPermission != null){
                if(getDBPermission.equals("camera_major")){
                    permission = "camera_major";
                }else if(getDBPermission.equals("camera_minor")){
                    permission = "camera_minor";
                }
            }
        }
        return permission;
    }

    //存储摄像头的安全码值
    public void putSecurityPwdTodb(String cameraId,String pwd){
        if (cameraId != null && !cameraId.isEmpty()) {
            if(pwd != null && !pwd.isEmpty()){
                if(dbUtil != null){
                    dbUtil.open();
                    dbUtil.updateCameraSecurityPwd(cameraId,pwd);
                    dbUtil.close();
                }
            }
        }
    }

    //根据UID获取安全码值
    public String getSecurityPwdFordb(String cameraId){
        // An empty string is returned for a null or empty id; otherwise the result is whatever the
        // database helper returns.
        String getDBSecurityPwd = "";
        if (cameraId != null && !cameraId.isEmpty()) {
            if(dbUtil != null){
                dbUtil.open();
                getDBSecurityPwd = dbUtil.getCameraSecurityPwd(cameraId);
                dbUtil.close();
            }
        }
        return getDBSecurityPwd;
    }
    //endregion	结束

    // 本地摄像头检查安全码标志
    public void putDualAuthenticationCheckP2PToLocal(String cameraUid, int checkP2P){
        if (cameraUid != null && !cameraUid.isEmpty()) {
            LocalCameraData.updateCameraDualAuthenticationCheckP2P(cameraUid, checkP2P);
        }
    }

    //获取本地摄像头检查安全码标志
    public int getDualAuthenticationCheckP2PToLocal(String cameraUid){
        // Unlike the setter, no null or empty check is made here; the UID goes straight to
        // LocalCameraData.
        return LocalCameraData.getCameraDualAuthenticationCheckP2P(cameraUid);
    }

    //region   单个摄像头的配码状态
    /* 摄像头的配码状态：
    * 0：默认
    * 3：设置密码成功
    * */
    private boolean checkCameraConfig(String UID){
        boolean isHaveUID = false;
        if(cameraConfigMap.isEmpty()){
            isHaveUID = false;
        }else{
            int i = 0;
            int length = cameraConfigMap.size();
            for(i = 0;i<length;i++){
                Map<String,Object> map = cameraConfigMap.get(i);
                String uid = (String)map.get("camera_id");
                if(UID != null && uid != null && UID.equals(uid)){
                    isHaveUID = true;
                    return isHaveUID;
                }
            }
        }
        return isHaveUID;
    }

    //存储摄像头的配码状态
    public void putCameraConfigStatus(String UID,int status){
        // An existing entry is updated in place; otherwise a new entry is appended. Because a null
        // UID never matches, each call with null appends one more entry.
        if(checkCameraConfig(UID)){
            int i = 0;
            int length = cameraConfigMap.size();
            for(i = 0;i<length;i++){
                Map<String,Object> map = cameraConfigMap.get(i);
                String uid = (String)map.get("camera_id");
                if(UID != null && uid != null && UID.equals(uid)){
                    map.put("camera_status",status);
                    break;
                }
            }
        }else{
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("camera_id",UID);
            map.put("camera_status",status);
            cameraConfigMap.add(map);
        }
    }

    //获取摄像头的配码状态
    public int getCameraConfigStatus(String UID){
        // Returns 0 when the UID has no entry or its entry has no status key.
        int status = 0;
        if(checkCameraConfig(UID)){
            for(int i = 0;i<cameraConfigMap.size();i++){
                Map<String,Object> map = cameraConfigMap.get(i);
                String sUid = (String)map.get("camera_id");
                if(sUid != null && UID != null && sUid.equals(UID)){
                    if(map.containsKey("camera_status")){
                        // Unboxes the Integer stored by putCameraConfigStatus.
                        status = (int)map.get("camera_status");
                    }else{
                        status = 0;
                    }
                    break;
                }
            }
        }else{
            status = 0;
        }
        return status;
    }

    //检查是否有摄像头配码成功（状态3），有则重置为默认状态并返回true
    public boolean checkCodeConfigStatus(){
        boolean isHaveCameraCofig = false;
        if(cameraConfigMap.isEmpty()){
            isHaveCameraCofig = false;
        }else{
            int i = 0;
            int length = cameraConfigMap.size();
            for(i = 0;i<length;i++){
                Map<String,Object> map = cameraConfigMap.get(i);
                String uid = (String)map.get("camera_id"); //debug
                // putCameraConfigStatus always writes "camera_status", so each entry it created
                // has a value to unbox here.
                if(((int)map.get("camera_status")) == 3){
                    map.put("camera_status",0);
                    isHaveCameraCofig = true;
                    break;
                }
            }
        }
        return isHaveCameraCofig;
    }
    //endregion  结束


    //region 单次验证成功的摄像头队列（检查法务密码)
    public void addCheckLawsUid(String uid){
        // A null uid never matches, so every call with null adds one more null entry.
        boolean isHaveUid = false;
        for(int i = 0;i<checkLawsUid.size();i++){
            if(uid != null && uid.equals(checkLawsUid.get(i))){
                isHaveUid = true;
                break;
            }
        }
        if(!isHaveUid){
            checkLawsUid.add(uid);
        }
    }
    /**
     * Returns the live list rather than a copy, so a caller's changes show up here and
     * clearCheckLawsUid also empties the list the caller holds.
     */
    public List<String> getCheckLawsUid(){
        return  checkLawsUid;
    }
    public void clearCheckLawsUid(){
        checkLawsUid.clear();
    }
    //endregion  结束


    //region   首页法务按钮配码选择
    public void saveHomeChoice(Context context,String listsize) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("choice", listsize);
        // commit writes synchronously and blocks the calling thread until the write to disk has
        // finished.
        editor.commit();
    }

    public String getHomeChoice(Context context){
        prefer = context.getSharedPreferences("dualauthentication_home_choice",Context.MODE_PRIVATE);
        // Returns "" when no choice has been saved or the file was cleared.
        String state = prefer.getString("choice", "");
        return state;
    }

    public void clearHomeChoice(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion  结束


    //region   存储法务密码
    public  void saveLawsPwd(Context context,String key,String pwd){
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        // Each password is kept under the caller's key in its own file, and getLawsPwd returns ""
        // for a key that was never saved.
        editor.putString(key,pwd).commit();
    }

    public String getLawsPwd(Context context,String key){
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",Context.MODE_PRIVATE);
        String value = prefer.getString(key,"");
        return  value;
    }

    public void clearLawsPwd(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion  结束

    //region  设置摄像头的双重设置（默认值 "0"）
    public  void saveDualauthenticationSetKey(Context context,String key,String setValue){
        prefer = context.getSharedPreferences("dualauthentication_set_key",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key,setValue).commit();
    }
    public String getDualauthenticationSetKey(Context context,String key){
        prefer = context.getSharedPreferences("dualauthentication_set_key",Context.MODE_PRIVATE);
        // An unset key reads as "0".
        String value = prefer.getString(key,"0");
        return  value;
    }
    public void clearDualauthenticationSetKey(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_set_key",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion  结束



    //region  存储法务密码是否已经开启
    public boolean saveDualauthenticationPwdOpen(Context context,String key,boolean isOpen){
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key,isOpen);
        // Returns the result of commit, which is true only when the value was written to storage.
        return editor.commit();
    }

    public boolean getDualauthenticationPwdOpen(Context context,String key,boolean defaultIds){
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",Context.MODE_PRIVATE);
        // The default passed by the caller is returned whenever the key is absent.
        defaultIds = prefer.getBoolean(key,defaultIds);
        return  defaultIds;
    }

    public void clearDualauthenticationPwdOpen(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion  结束


    //region 摄像头的临时VUID（内存和SP各存一份）
    public void putVuidTempUid(Context context,String cameraUid,String vuid){
        if (cameraUid != null && !cameraUid.isEmpty()) {
            // Writing both stores lets the value outlive the process, and getVuidTempUid can then
            // refill from preferences. The vuid itself is not checked, and the whole call is
            // skipped for a null or empty cameraUid.
            LocalCameraData.updateCameraVuidTempUid(cameraUid,vuid);
            saveVuidTempUidToSP(context,cameraUid,vuid);
        }
    }
    public String getVuidTempUid(Context context,String cameraUid){
        String temp_vuid = "";
        if (cameraUid != null && !cameraUid.isEmpty()) {
            temp_vuid = LocalCameraData.getCameraVuidTempUid(cameraUid);
            // 如果内存中取不出数据，才去SP中取数据
            if(temp_vuid == null || temp_vuid.equals("0") || temp_vuid.length() <=1){
                temp_vuid = getVuidTempUidForSP(context,cameraUid);
            }
            // After both lookups, the result is either "" or a string of at least two characters.
            if(temp_vuid == null || temp_vuid.equals("0") || temp_vuid.length() <=1){
                temp_vuid = "";
            }
        }
        return temp_vuid;
    }

    public  boolean saveVuidTempUidToSP(Context context,String cameraUid,String vuid){
        prefer = context.getSharedPreferences("camera_vuid_tempuid",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(cameraUid,vuid);
        return editor.commit();
    }

    public String getVuidTempUidForSP(Context context,String cameraUid){
        prefer = context.getSharedPreferences("camera_vuid_tempuid",Context.MODE_PRIVATE);
        String value = prefer.getString(cameraUid,"0");
        return  value;
    }

    public void clearVuidTempUidSP(Context context) {
        prefer = context.getSharedPreferences("camera_vuid_tempuid",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion   结束


    //region 摄像头接收到的响应时间戳
    public void putVuidTempTime(Context context,String cameraUid,long timeStamp){
        if (cameraUid != null && !cameraUid.isEmpty()) {
            // Same pattern as putVuidTempUid, with memory and preferences both receiving the
            // timestamp.
            LocalCameraData.updateCameraVuidTempTime(cameraUid,timeStamp);
            saveVuidTimeToSP(context,cameraUid,timeStamp);
        }
    }
    public long getVuidTempTime(Context context,String cameraUid){
        long time = 0;
        if (cameraUid != null && !cameraUid.isEmpty()) {
            time = LocalCameraData.getCameraVuidTempTime(cameraUid);
            // In memory, 0 stands for an unset value, which triggers the preferences lookup;
            // preferences also return 0 for an unknown key.
            if(time == 0){
                time = getVuidTimeForSP(context,cameraUid);
            }
            if(time == 0){
                time = 0;
            }
        }
        return time;
    }

    public  boolean saveVuidTimeToSP(Context context,String cameraUid,long timeStamp){
        prefer = context.getSharedPreferences("camera_vuid_temptime",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(cameraUid,timeStamp);
        return editor.commit();
    }

    /**
     * SharedPreferences.getLong throws ClassCastException if the key holds a value of another
     * type; that exception is caught here and 0 is returned.
     */
    public long getVuidTimeForSP(Context context,String cameraUid){
        try{
            prefer = context.getSharedPreferences("camera_vuid_temptime",Context.MODE_PRIVATE);
            long value = prefer.getLong(cameraUid,0);
            return  value;
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public void clearVuidTimeSP(Context context) {
        prefer = context.getSharedPreferences("camera_vuid_temptime",Context.MODE_PRIVATE);
        prefer.edit().clear().commit();
    }
    //endregion   结束

    //region	设置摄像头的VUID状态
    /*
     * 摄像头的VUID状态为 -2 或 -3 时返回 5，否则返回 0
     * */

    public void saveVuidStatus(String uid,int status){
        // Stores the raw status; getVuidStatus maps it when it is read.
        LocalCameraData.updateCameraVuidStatus(uid,status);
    }

    public  int getVuidStatus(String uid){
        int statu = LocalCameraData.getCameraVuidStatus(uid);
        int status = 0;
        // Example: a raw -2 or -3 gives 5, while -1, 0 or any other value gives 0.
        if(statu == -2 || statu == -3){
            status = 5;
        }else{
            status = 0;
        }
        return status;
    }
    //endregion   结束


    //region 用户对讲首页
    public void addCameraHome(String voice_camera_id,String voice_camera_name,int state){
        // Clearing first ensures that keys from an earlier entry never mix with the new one.
        cameraHome.clear();
        cameraHome.put("voice_camera_id",voice_camera_id);
        cameraHome.put("voice_camera_name",voice_camera_name);
        cameraHome.put("voice_status",state);
    }

    public int getCameraHomeStatus(){
        // -1 means no entry has been added since the map was last cleared.
        int status = -1;
        if(cameraHome.containsKey("voice_status")){
            status = (int)cameraHome.get("voice_status");
        }
        return status;
    }

    public String getCameraHomeName(){
        String name = "";
        if(cameraHome.containsKey("voice_camera_name")){
            name = (String) cameraHome.get("voice_camera_name");
        }
        return name;
    }

    public void clearCameraHome(){
        cameraHome.clear();
    }

    //endregion  结束


    //region 获取AuthKey
    public  String getAuthKey(Context context){
        String authKey = "";
        // The in-memory key is used unless it is null, "-1" or empty. In those cases the last
        // saved login token for the account name stored in preferences is read from LoginTokenDB.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
            String userName = MySharedPreferenceUtil.getString(context, "accountname", "");
            LoginTokenDB loginTokenDB = new LoginTokenDB(context);
            loginTokenDB.open();
            String userToken = loginTokenDB.getLastLoginToken("dralenex", userName);
            loginTokenDB.close();
            // Whatever getLastLoginToken returns is passed back unchanged, so the result may not
            // be the "" set above.
            authKey = userToken;
        } else {
            authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
        return authKey;
    }
    //endregion  结束

    //添加摄像头到数据库
    public void addCamera2db(String uid, String name, String pwd, String port, String user, String logId, String logPwd, String permission){
        // Exceptions are printed and swallowed, so the caller cannot tell whether the row was
        // created; a null dbUtil here would also throw inside the try and be swallowed.
        try{
            dbUtil.open();
            dbUtil.createCamera(uid, name, pwd, port, user, logId, logPwd, permission,"-1");
            dbUtil.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //根据UID获取摄像头密码
    public String getCameraPwd(String cameraId){
        String getDBSecurityPwd = "";
        try{
            if(dbUtil != null){
                dbUtil.open();
                getDBSecurityPwd = dbUtil.fetchAllCameraPwd(cameraId);
                dbUtil.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return getDBSecurityPwd;
    }

    /**
     * Scans every row from getPwdCamera, reading column 0 as the UID and column 1 as the password;
     * the first match wins, and "" is returned when nothing matches. cameraId must be non-null
     * because equals is called on it.
     */
    public String getCameraPwdOther(String cameraId){
        String getDBSecurityPwd = "";
        if(dbUtil != null){
            dbUtil.open();
            Cursor cursor = dbUtil.getPwdCamera();
            if(cursor != null){
                while(cursor.moveToNext()){
                    String uid = cursor.getString(0);
                    String pwd = cursor.getString(1);
                    if(cameraId.equals(uid)){
                        getDBSecurityPwd = pwd;
                        break;
                    }
                }
                // The cursor is closed before the database so the query's resources are released
                // first.
                cursor.close();
            }
            dbUtil.close();
        }
        return getDBSecurityPwd;
    }

    /**
     * Writes only the database name; the memory copy is handled by putCameraNameToLocal.
     */
    public void putCameraNameTodb(String cameraId,String cameraName){
        if (cameraId != null && !cameraId.isEmpty()) {
            if(cameraName != null && !cameraName.isEmpty()){
                if(dbUtil != null){
                    dbUtil.open();
                    dbUtil.updateCameraName(cameraId,cameraName);
                    dbUtil.close();
                }
            }
        }
    }

    public void putCameraNameToLocal(String cameraUid,String cameraName){
        if (cameraUid != null && !cameraUid.isEmpty()) {
            if(cameraName != null && !cameraName.isEmpty()){
                // Updates only the memory copy, and only for a non-empty UID and name.
                LocalCameraData.upDateCameraName(cameraUid,cameraName);
            }
        }
    }

    public void putCameraPwdTodb(String cameraId,String pwd){
        if (cameraId != null && !cameraId.isEmpty()) {
            if(pwd != null && !pwd.isEmpty()){
                if(dbUtil != null){
                    dbUtil.open();
                    // A null or empty id or password leaves the stored password unchanged.
                    dbUtil.updateCameraPwd(cameraId,pwd);
                    dbUtil.close();
                }
            }
        }
    }

    /**
     * 获取用户信息
     * @param key 键值
     */
    public  String getUserInfo(Context context,String key){
        SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Returns null, not "", when the key is absent, unlike most getters here.
        return pref.getString(key, null);
    }
}
