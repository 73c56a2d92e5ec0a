/*
 * Turns push payloads into alerts for the user. getXGPushNotification normalises the event time
 * and broadcasts that a new message arrived. When the app is in front and the device is unlocked,
 * it shows an in-app popup through PopWindowManager. Otherwise it routes on the dz category to the
 * lock, doorbell, baby-cry or D1 screens, or to a system notification. Those screens get camera
 * credentials read from DatabaseUtil's camera table. getDZ, getType and getDBSensorList map
 * numeric codes to localised labels or to stored sensor names. State shared across calls lives in
 * static fields: the notification and its manager, the main-thread handler and the stop-alarm
 * callback.
 */
package pnv.pnv2.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.activity.BSplashActivity;
import pnv.pnv2.bean.affair.AlarmAffiar;
import pnv.pnv2.bean.affair.DorrBellAffiar;
import pnv.pnv2.mk.cameraplay.PushPlayAcitvity;
import pnv.pnv2.push.BabyAlarmActivity;
import pnv.pnv2.push.DoorBellAlarmActivity;
import pnv.pnv2.push.LockAlarmActivity;
import pnv.pnv2.push.TakePicDoorBellPushActivity;
import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.permissions.utils.NotificationHelper;
import pnv.pnv2.utilss.MNotification;
import pnv.pnv2.widgets.PopWindowManager;

/**
 * Every method is static, so callers use it without an instance, and values that must outlive one
 * call are kept in the static fields below.
 */
public class MessageReceiver {
    public static final String LogTag = "TPushReceiver";
    /**
     * Invoked by getXGPushNotification for a "cancel" push while a lock or doorbell alarm screen
     * is on top. It stays null until setStopLockAlarmInterface is called, and the call site checks
     * for null.
     */
    public static StopLockAlarmInterface mStopLockAlarmInterface;
    /**
     * BeginDownNotification always replaces this object, while the baby-cry system-notification
     * path creates it only when it is null and otherwise rewrites the existing one.
     */
    private static MNotification notification;
    /**
     * Reassigned from the context's notification service before posting in BeginDownNotification,
     * getXGPushNotification and the baby-cry path when it first creates the notification.
     */
    private static NotificationManager newsMessageMgr;
    private static Dialog local;
    /**
     * Each showTopDiolog call replaces it with a new main-looper Handler, so the popup work always
     * runs on the UI thread whatever thread delivered the push.
     */
    private static Handler handler;
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    private int pushID = 0;


    /**
     * 设置停止锁报警的接口
     * @param stopLockAlarmInterface
     */
    public static void setStopLockAlarmInterface(StopLockAlarmInterface stopLockAlarmInterface) {
        // Only one listener is kept; registering another replaces the previous one.
        mStopLockAlarmInterface = stopLockAlarmInterface;
    }

    /**
     * stopAlarm is the single hook used to silence a lock or doorbell alarm when a cancel push
     * arrives.
     */
    public interface StopLockAlarmInterface{
        void stopAlarm();
    }

    /**
     * After clearing, later cancel pushes do nothing, because the caller skips a null callback.
     */
    public static void setStopLockAlarmInterfaceToNull(){
        mStopLockAlarmInterface = null;
    }

    /**
     * 获得状态字符串
     *
     * @param con
     * @param id
     * @return str
     */
    public static String getDZ(Context con, String id) {
        LogTools.e("getDZ*******", id);
        String str = "0";
        // Codes "21", "22" and "23" are compared as given, before any number conversion.
        if (id.equals("21")) {
            str = con.getResources().getString(R.string.c_device_hyperthermia);
        } else if (id.equals("22")) {
            str = con.getResources().getString(R.string.c_device_lowtemperature);
        } else if (id.equals("23")) {
            str = con.getResources().getString(R.string.c_device_lowvoltage);
        } else {
            // Every other id is parsed as decimal and turned into lowercase hex, so the branch
            // labels below are hex: "10" becomes "a" (doorbell), "20" becomes "14" (doorbell),
            // "18" becomes "12" (motion alarm) and "24" becomes "18" (baby cry). A non-numeric id
            // throws NumberFormatException from parseInt, and an unmatched code returns "0".
            id = Integer.toHexString(Integer.parseInt(id));
            if (id.equals("0")) {
                str = con.getResources().getString(R.string.m0);
            } else if (id.equals("1")) {
                str = con.getResources().getString(R.string.sensor_Alarm);
            } else if (id.equals("2")) {
                str = con.getResources().getString(R.string.sensor_Lowbattery);
            } else if (id.equals("5")) {
                str = con.getResources().getString(R.string.sensor_list_Arming);
            } else if (id.equals("6")) {
                str = con.getResources().getString(R.string.sensor_list_disArming);
            } else if (id.equals("7")) {
                str = con.getResources().getString(R.string.sensor_sos);
            } else if (id.equals("8")) {
                str = con.getResources().getString(R.string.sensor_code);
            } else if (id.equals("10")) {
                str = con.getResources().getString(R.string.sensor_Delete_all_sensors);
            } else if (id.equals("11")) {
                str = con.getResources().getString(R.string.sensor_stop_code);
            } else if (id.equals("12")) {
                str = con.getResources().getString(R.string.alerm_motion_alarm);
            } else if (id.equals("13")) {
                str = con.getResources().getString(R.string.sdcard_video_gpio);
            } else if (id.equals("a")) {//门铃
                str = con.getResources().getString(R.string.sensor_Doorbell);
            } else if (id.equals("b")) {//门磁开关
                str = con.getResources().getString(R.string.sensor_open);
            } else if (id.equals("c")) {//报警布防推送
                str = con.getResources().getString(R.string.alerm_motion_alarm);
            } else if (id.equals("d")) {
                str = con.getResources().getString(R.string.sensor_CameraGroups);
            } else if (id.equals("e")) {
                str = con.getResources().getString(R.string.sensor_cancel_alarm);
            } else if (id.equals("14")) {
                str = con.getResources().getString(R.string.sensor_Doorbell);
            } else if (id.equals("18")) {
                str = con.getResources().getString(R.string.sensor_babycry);
            } else {
                str = "0";
            }

        }
        return str;
    }

    /**
     * 获得传感器类型字符串
     *
     * @param con
     * @param id
     * @return name
     */
    public static String getType(Context con, String id) {
        LogTools.LogWe("tpye:" + id);
        String name = "0";
        // Unlike getDZ, every id is converted to hex first, so the "21" to "23" branches match
        // decimal 33 to 35. "16" and "10" both give the camera label (hex "10" and "a"), and "17"
        // and "11" both give curtain (hex "11" and "b"). Unmatched codes return "0".
        id = Integer.toHexString(Integer.parseInt(id));
        if (id.equals("1")) {//门磁
            name = con.getResources().getString(R.string.sensor_type_door);
        } else if (id.equals("2")) {//红外
            name = con.getResources().getString(R.string.sensor_type_infrared);
        } else if (id.equals("3")) {//烟感
            name = con.getResources().getString(R.string.sensor_type_smoke);
        } else if (id.equals("4")) {//燃气
            name = con.getResources().getString(R.string.sensor_type_gas);
        } else if (id.equals("7")) {//遥控
            name = con.getResources().getString(R.string.smart_sensor_type_remote);
        } else if (id.equals("8")) {//汽笛
            name = con.getResources().getString(R.string.sensor_type_siren);
        } else if (id.equals("9")) {//震动
            name = con.getResources().getString(R.string.sensor_type_shock);
        } else if (id.equals("10")) {//报警摄像机
            name = con.getResources().getString(R.string.sensor_type_camera);
        } else if (id.equals("11")) {//窗帘
            name = con.getResources().getString(R.string.sensor_type_curtain);
        } else if (id.equals("a")) {//10 报警摄像机
            name = con.getResources().getString(R.string.sensor_type_camera);
        } else if (id.equals("21")) {
            name = con.getResources().getString(R.string.c_device_hyperthermia);
        } else if (id.equals("22")) {
            name = con.getResources().getString(R.string.c_device_lowtemperature);
        } else if (id.equals("23")) {
            name = con.getResources().getString(R.string.c_device_lowvoltage);
        } else if (id.equals("b")) { // 窗帘设备
            name = con.getResources().getString(R.string.sensor_type_curtain);
        } else {
            name = "0";
        }
        return name;
    }


    /**
     * 判断锁或门铃报警界面是否处于前台
     *
     * @param context
     * @return
     */
    private static boolean isRunningForeground(Context context) {
        // This check looks only at the top task. From API 21 on, getRunningTasks returns only this
        // app's own tasks. An empty list counts as not in front.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = taskInfoList.get(0);
        // Only the top activity's class name is compared, and both the lock and the doorbell alarm
        // screens count. Callers then update the open screen instead of starting another.
        String className = runningTaskInfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(className)) {
            if (className.equals("pnv.pnv2.push.LockAlarmActivity")) {//叮咚锁在前台
                return true;
            } else if (className.equals("pnv.pnv2.push.DoorBellAlarmActivity")) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断哭声报警界面是否处于前台
     *
     * @param context
     * @return
     */
    private static boolean isBabyRunningForeground(Context context) {
        // Same top-task test as isRunningForeground, but only BabyAlarmActivity counts.
        // showBabyWindowDiolog uses it to update an open screen rather than launch a new one.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = taskInfoList.get(0);
        String className = runningTaskInfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(className)) {
            if (className.equals("pnv.pnv2.push.BabyAlarmActivity")) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断D1门铃推送界面是否处于前台
     *
     * @param context
     * @return
     */
    private static boolean isD1RunningForeground(Context context) {
        // Same top-task test, matching only TakePicDoorBellPushActivity. startD1 uses it to choose
        // between updateEvent on the open screen and starting the activity.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = taskInfoList.get(0);
        String className = runningTaskInfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(className)) {
            if (className.equals("pnv.pnv2.push.TakePicDoorBellPushActivity")) {
                return true;
            }
        }
        return false;
    }

    public static boolean AppisRunningTop(Context ctx) {
        // Compares the top task's package with this app's package, so any activity of the app on
        // top counts, not only the alarm screens. getXGPushNotification requires this before
        // showing an in-app popup.
        boolean isAppRunningInTop = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList.isEmpty()) {
            return false;
        }
        String topActivity = taskInfoList.get(0).topActivity.getPackageName();
        if (topActivity != null && topActivity.equals(ctx.getPackageName()))
            isAppRunningInTop = true;
        return isAppRunningInTop;
    }

    public static boolean isServiceRunning(Context context, String className) {
        // Asks for at most 30 running services (0x1E) and scans them for an exact class-name
        // match. A service beyond that limit is not seen, and an empty list returns false.
        List<ActivityManager.RunningServiceInfo> serviceList
                = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(0x1E);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取应用版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        //获取包的管理者
        PackageManager pm = context.getPackageManager();
        //获取版本信息
        String versionName = null;
        try {
            // When the package lookup fails the exception is only printed, so the method returns
            // null and callers must handle a null name.
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 设置dialog 宽高
     *
     * @param params
     */
    public static void setParams(ViewGroup.LayoutParams params) {
        // 宽
        DisplayMetrics dm = new DisplayMetrics();//获取系统大小
        local.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 高
        Rect frame = new Rect();
        local.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Only params.width is changed, to the display's full pixel width. params.height keeps
        // whatever the caller set, and the method requires local to hold a dialog attached to a
        // window.
        params.width = dm.widthPixels;
    }

    public static void BeginDownNotification(Context con) {
        // Each call builds a fresh notification and stores it in the shared field, replacing any
        // earlier one, including one the baby-cry path has been reusing.
        newsMessageMgr = (NotificationManager) con
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new MNotification();
        notification.icon = pnv.pnv2.client.R.drawable.eye4;
        notification.tickerText = con.getString(R.string.backupdatetip);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Each assignment to defaults replaces the previous one, so the notification ends up with
        // DEFAULT_ALL: sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_SOUND; // 声音
        notification.defaults = Notification.DEFAULT_VIBRATE; // 振动
        notification.defaults = Notification.DEFAULT_SOUND; // 声音
        notification.defaults = Notification.DEFAULT_ALL; // 三者都有
        String name = con.getString(R.string.app_name);
        String messages = con.getString(R.string.backupdatetip);
        Intent intent1 = new Intent();
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 and an equal
        // empty intent before creating this one.
        PendingIntent pending = PendingIntent.getActivity(con, 0, intent1,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification
                .setLatestEventInfo(con, name, messages, pending);
        // R.string.app_name doubles as the notification id. This notification and the baby-cry one
        // therefore share one id, and each post replaces the other.
        newsMessageMgr.notify(R.string.app_name, notification);
    }

    /**
     * 查询数据库中与推送编码对应的NVS传感器名称
     */
    public static String getDBSensorList(Context con, int subdz_push) {
        // Returns "0" when no stored sensor matches, the same sentinel getDZ and getType use.
        String name = "0";
        DatabaseUtil dbUtils = new DatabaseUtil(con);
        dbUtils.open();
        Cursor sensorCursor = dbUtils.getAllNVSSensorFromDb();
        // Only the name, group, number and info columns take part in matching; the id, status id
        // and type are read only for the log line.
        if (sensorCursor != null) {
            while (sensorCursor.moveToNext()) {
                String id = sensorCursor.getString(0);//获得历史设备列表ID
                int zt_id = sensorCursor.getInt(1);//获得历史设备列表状态ID
                String zt_name = sensorCursor.getString(2);//获得历史设备列表状态名称
                int zt_type = sensorCursor.getInt(3);//获得历史设备列表类型

                int group = sensorCursor.getInt(4);//获得历史设备列表分组
                int no = sensorCursor.getInt(5);//获得历史设备列表序号
                int info = sensorCursor.getInt(6);//获得历史设备列表信息
                LogTools.e("db query sensorlist:" + id + "," + "id:" + zt_id + "," + "name:" + zt_name + ",type:" + zt_type);

                // Codes pack group and number as group*10000 + no*100, and a row matches either
                // without or with info added. For group 2, number 3 and info 5, push codes 20300
                // and 20305 both return that row's name. The first matching row wins.
                int zt = group * 10000 + no * 100;
                if (zt == subdz_push) {
                    name = zt_name;
                    break;
                }

                zt = zt + info;
                if (zt == subdz_push) {
                    name = zt_name;
                    break;
                }

            }
        }
        return name;
    }


    /*
     * 小窗口显示Dialog
     */
    public static void showTopDiolog(final Context con, final String title, final String date, final boolean isclosed) {
        handler = new Handler(Looper.getMainLooper());
        final Handler finalHandler = handler;
        finalHandler.post(new Runnable() {
            @Override
            public void run() {
                // An earlier dialog held in local is dismissed first so it is not left on screen
                // under the new popup.
                if (local != null) {
                    if (local.isShowing()) {
                        local.dismiss();
                    }
                }
                PopWindowManager.setPopWindowManager(con, title, date, isclosed);
            }
        });
    }
    /*
     * 小窗口显示Dialog
     */
    public static void showTopDiolog2Push(final Context con, final String title, final String date, final boolean isclosed, PushBean pushBean, String push_event, String push_dz) {
        handler = new Handler(Looper.getMainLooper());
        final Handler finalHandler = handler;
        finalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (local != null) {
                    if (local.isShowing()) {
                        local.dismiss();
                    }
                }
                // Same as showTopDiolog, but it also hands the PushBean, the dz category and the
                // sub-code to PopWindowManager. getXGPushNotification picks this variant for
                // sub-codes 18, 21, 1, 7, 19 and 24, and uses the other one with isclosed true for
                // the rest.
                PopWindowManager.setPopWindowManager(con, title, date, isclosed, pushBean, push_event, push_dz);
            }
        });
    }

    /*
     * 打开门锁事件
     */
    public static void showWindowDiolog(Context con, String did, String dz, String tfcard, String event, String time, int isLock) {
        // Looks up the user and password of the camera whose id in column 2 equals did, ignoring
        // case, so they can be handed to the lock alarm screen.
        DatabaseUtil sysSet = new DatabaseUtil(con);
        String user = null;
        String pass = null;
        sysSet.open();
        Cursor delv = sysSet.fetchAllCameras();
        if (delv != null) {
            // The loop stops at the camera whose id matches did. With no match, user and pass
            // come from the last camera in the table.
            while (delv.moveToNext()) {
                delv.getString(1);
                String sid = delv.getString(2);
                user = delv.getString(3);
                pass = delv.getString(4);
                if (did.equalsIgnoreCase(sid)) {
                    break;
                }
            }
        }
        delv.close();
        sysSet.close();
        // If a lock or doorbell alarm screen is already on top, the event goes into it through the
        // static updateEvent, with dz turned into a label by getDZ; a null event skips the update.
        // Otherwise LockAlarmActivity starts in a new task, which a non-activity context needs in
        // order to start an activity.
        if (isRunningForeground(con)) {
            if (event != null) {
                LockAlarmActivity.updateEvent(did, user, pass, event, getDZ(con, dz), time);
            }
        } else {
            Intent intent = new Intent(con, LockAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // AlarmAffiar receives the raw dz code, whereas the update branch above receives the
            // label getDZ made from it.
            AlarmAffiar doorbell = new AlarmAffiar(did, user, pass, time, event, dz);
            intent.putExtra("alarm", doorbell);
            intent.putExtra("tfcard", tfcard);
            con.startActivity(intent);
        }
    }

    /*
     * 门铃（门锁）事件通知
     */
    public static void showDoorWindowDiolog(Context con, String did, String event, String time, String imgurl, String tfcard) {
        // Both branches run the same camera lookup as showWindowDiolog and differ only in what
        // happens afterwards.
        DatabaseUtil sysSet = new DatabaseUtil(con);
        if (isRunningForeground(con)) {
            String user = null;
            String pass = null;
            sysSet.open();
            Cursor delv = sysSet.fetchAllCameras();
            if (delv != null) {
                while (delv.moveToNext()) {
                    String uid = delv.getString(1);
                    String sid = delv.getString(2);
                    user = delv.getString(3);
                    pass = delv.getString(4);
                    if (did.equalsIgnoreCase(sid)) {
                        break;
                    }
                }
            }
            delv.close();
            sysSet.close();
            if (event != null) {
                // The label is always the doorbell string, whatever text the push carried.
                DoorBellAlarmActivity.updateEvent(did, user, pass, event, con.getResources().getString(R.string.sensor_Doorbell), time);
            }
        } else {
            String user = null;
            String pass = null;
            sysSet.open();
            Cursor delv = sysSet.fetchAllCameras();
            if (delv != null) {
                while (delv.moveToNext()) {
                    String uid = delv.getString(1);
                    String sid = delv.getString(2);
                    user = delv.getString(3);
                    pass = delv.getString(4);
                    if (did.equalsIgnoreCase(sid)) {
                        break;
                    }
                }
            }
            delv.close();
            sysSet.close();

            // A null event starts nothing here, while showWindowDiolog starts its activity even
            // when event is null.
            if (event != null) {
                Intent intent = new Intent(con, DoorBellAlarmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DorrBellAffiar doorbell = new DorrBellAffiar(did, user, pass, time,
                        event, con.getResources().getString(R.string.sensor_Doorbell));
                // imgurl and tfcard go as separate extras next to the DorrBellAffiar.
                // getXGPushNotification passes "" for either one when the JSON lacks it.
                intent.putExtra("doorbell", doorbell);
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("tfcard", tfcard);
                con.startActivity(intent);
            }
        }
    }
    /*
     * bady（摄像机哭声报警） 事件通知
     */
    public static void showBabyWindowDiolog(Context con, String did, String alert, String ischeckRead) {
        //判断推送弹窗的模式
        boolean babyPushType = MySharedPreferenceUtil.getBoolean(con, did+"_baby_push_type", false);
        // The per-camera preference "<did>_baby_push_type" chooses the mode. true shows the
        // full-screen BabyAlarmActivity, while false, also the default when unset, posts a system
        // notification.
        if(babyPushType){
            LogTools.e("window");
            DatabaseUtil sysSet = new DatabaseUtil(con);
            // An open BabyAlarmActivity gets the event through updateEvent. Otherwise a new one
            // starts with did, the credentials, the alert text and the read flag as extras;
            // getXGPushNotification always passes "0" for ischeckRead.
            if (isBabyRunningForeground(con)) {
                String user = null;
                String pass = null;
                sysSet.open();
                Cursor delv = sysSet.fetchAllCameras();
                if (delv != null) {
                    while (delv.moveToNext()) {
                        String sid = delv.getString(2);
                        user = delv.getString(3);
                        pass = delv.getString(4);
                        if (did.equalsIgnoreCase(sid)) {
                            break;
                        }
                    }
                }
                delv.close();
                sysSet.close();
                if (alert != null) {
                    BabyAlarmActivity.updateEvent(did, user, pass, alert, con.getResources().getString(R.string.sensor_babycry), ischeckRead);
                }
            } else {
                String user = null;
                String pass = null;
                sysSet.open();
                Cursor delv = sysSet.fetchAllCameras();
                if (delv != null) {
                    while (delv.moveToNext()) {
                        String sid = delv.getString(2);
                        user = delv.getString(3);
                        pass = delv.getString(4);
                        if (did.equalsIgnoreCase(sid)) {
                            break;
                        }
                    }
                }
                delv.close();
                sysSet.close();

                // A null alert starts nothing, though the camera lookup above has already run.
                if (alert != null) {
                    Intent intent = new Intent(con, BabyAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user",user);
                    intent.putExtra("pwd", pass);
                    intent.putExtra("data",ischeckRead);
                    intent.putExtra("name", alert);
                    intent.putExtra("event", con.getResources().getString(R.string.sensor_babycry));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                }
            }
        }else{
            LogTools.e("syste");
            // When BeginDownNotification has already created notification, this branch reuses it
            // and overwrites its content. Otherwise a new one is created here.
            if (notification == null) {
                newsMessageMgr = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
                notification = new MNotification();
                notification.icon = pnv.pnv2.client.R.drawable.eye4;
                notification.when = System.currentTimeMillis();
            }
            // Sound is added with |= so defaults already set on a reused notification, such as
            // DEFAULT_ALL from BeginDownNotification, are kept, while flags is overwritten with
            // auto-cancel alone.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent1 = new Intent();
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent1.putExtra("isNotifiy", "isNotifiy");
            PendingIntent pending;
            // From Android 12 (API 31) every PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is used there. Older versions use FLAG_CANCEL_CURRENT to replace the
            // earlier request-code-0 intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pending = PendingIntent.getActivity(con, 0, intent1, PendingIntent.FLAG_IMMUTABLE); // 设置PendingIntent
            } else {
                pending = PendingIntent.getActivity(con, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT); // 设置PendingIntent
            }
            // The alert text serves as both the title and the body.
            notification.setLatestEventInfo(con, alert, alert, pending);
            newsMessageMgr.notify(R.string.app_name, notification);
        }
    }

    /**
     * 透传消息
     * @param con
     * @param result
     * @param dz
     * @param alert
     * @param event_time
     */
    public static void getXGPushNotification(Context con, String result, String dz,
                                             String alert, String event_time) {
        // The alert text becomes the event label shown by every popup, screen and notification
        // reached from this method.
        String event = alert;
        String date_time = "";
        newsMessageMgr = (NotificationManager) con
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The "news" flag and the "com.message.news" broadcast go out before the payload is
        // parsed, so listeners hear of the message even when the later steps fail.
        MySharedPreferenceUtil.putBoolean(con,"news",true);

        Intent intent1 = new Intent();
        intent1.setAction("com.message.news");
        con.sendBroadcast(intent1);
        // json stays null when result is not valid JSON. The notice branch reads from it, while
        // the other branches parse result again inside their own try blocks.
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // A value starting with "20" is read as a 12-digit yyyyMMddHHmm stamp and rebuilt as
        // "yyyy-MM-dd HH:mm" from fixed substrings. A shorter value throws from substring and is
        // kept unchanged by the catch. Values starting with "14", "15" or "16" go to
        // DateUtils.getUnixToNormal as Unix timestamps, and anything else is used as it came.
        if (event_time.startsWith("20")) {
            try {
                date_time = new StringBuffer().append(event_time.substring(0, 4)).
                        append("-").append(event_time.substring(4, 6)).append("-")
                        .append(event_time.substring(6, 8)).append(" ").append(event_time.substring(8, 10))
                        .append(":").append(event_time.substring(10, 12)).toString();
            } catch (Exception e) {
                date_time = event_time;
            }
            LogTools.e("PUSH", "ShowPushUtils---getXGPushNotification---date=" + date_time);
        } else if (event_time.startsWith("14") || event_time.startsWith("15") || event_time.startsWith("16")) {
            date_time = DateUtils.getUnixToNormal(event_time);
            LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---date=" + date_time);
        } else {
            date_time = event_time;
        }
        if (result != null) {
            // A second broadcast tells listeners to add the item to their message list.
            con.sendBroadcast(new Intent("com.message.add.items"));
            try {
                // The popup path needs all four: the "isexit" preference true, this app's package
                // on top, the keyguard not engaged, and a category other than "doorbell". Doorbell
                // pushes therefore always take the path below, which opens the full doorbell
                // screen.
                if (MySharedPreferenceUtil.getBoolean(con, "isexit", false) && AppisRunningTop(con) &&
                        !getScreenState(con) && !"doorbell".equals(dz)) {
                    LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app runing");
                    JSONObject obj = new JSONObject(result);
                    String subdz_push = obj.getString("dz");
                    // D1 categories go straight to startD1 and return, so no popup is shown for
                    // them.
                    if (dz.equals("D1") || dz.equals("D1-alarm")) {
                        startD1(con, result, date_time, dz, event);
                        return;
                    }
                    // These sub-codes get the popup variant carrying a PushBean built from tfcard,
                    // alert and uid. getString throws JSONException if any of them is missing, the
                    // outer catch only prints it, and no popup appears.
                    if ("18".equals(subdz_push) || "21".equals(subdz_push) || "1".equals(subdz_push) || "7".equals(subdz_push)
                            || "19".equals(subdz_push)|| "24".equals(subdz_push)) {
                        PushBean pushBean = new PushBean(date_time, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                        showTopDiolog2Push(con, event, date_time, false, pushBean, dz, subdz_push);
                    } else {
                        showTopDiolog(con, event, date_time, true);
                    }


                } else {
                    LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app back");
                    // Here the dz category picks the handler; unknown categories and "lock" do
                    // nothing.
                    if (dz.equals("alarm")) {
                        JSONObject obj = new JSONObject(result);
                        // dz "0" is passed, so an open lock screen shows the m0 label, because
                        // getDZ maps "0" to hex "0".
                        showWindowDiolog(con, obj.getString("uid"), "0",
                                obj.has("tfcard") ? obj.getString("tfcard") : "", event,
                                date_time, 1);
                    } else if (dz.equals("notice")) {
                        LogTools.e("PUSH   mk", "json" + json);
                        String subdz_push = json.getString("dz");
                        // Notice pushes with the popup's sub-codes get a notification that opens
                        // PushPlayAcitvity with the PushBean, the category and the sub-code. The
                        // return keeps the generic notification below from being shown as well.
                        if (json != null && ("18".equals(subdz_push) || "21".equals(subdz_push)||"1".equals(subdz_push) || "7".equals(subdz_push)
                                || "19".equals(subdz_push)|| "24".equals(subdz_push))) {
                            PushBean pushBean = new PushBean(date_time, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));

                            Intent intent = new Intent(con, PushPlayAcitvity.class);
                            intent.putExtra("pushBean", pushBean);
                            intent.putExtra("doorbell", dz);
                            intent.putExtra("push_dz", subdz_push);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            NotificationHelper.getInstances().showNotification(con, alert, "", intent);
                            return;
                        }
                        // Any other notice opens BSplashActivity with openMsg set, reusing intent1
                        // as the tap target.
                        intent1 = new Intent(con, BSplashActivity.class);
                        intent1.putExtra("openMsg", true);
                        NotificationHelper.getInstances().showNotification(con, alert, "", intent1);
                    } else if (dz.equals("doorbell")) {
                        //执行本地的门铃报警通知
                        try {
                            // A missing imgurl or tfcard becomes an empty string. A missing uid
                            // throws, the exception is printed, and nothing is shown.
                            JSONObject obj = new JSONObject(result);
                            showDoorWindowDiolog(con, obj.getString("uid"),
                                    event, date_time, obj.has("imgurl") ? obj.getString("imgurl")
                                            : "", obj.has("tfcard") ? obj.getString("tfcard") : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dz.equals("cancel")) { //消警通知
                        //执行本地的撤防通知
                        if(isRunningForeground(con)){
                            if(mStopLockAlarmInterface != null){
                                mStopLockAlarmInterface.stopAlarm();
                            }
                        }
                    } else if (dz.equals("babyCry")) { //bady（摄像机哭声报警） 事件通知
                        try {
                            JSONObject obj = new JSONObject(result);
                            // This path always passes "0" as the read flag.
                            showBabyWindowDiolog(con, obj.getString("uid"), event,"0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dz.equals("D1")) {
                        // Both D1 categories reach startD1 here and in the popup path above, so
                        // they are handled the same whether or not the app is in front.
                        startD1(con, result, date_time, dz, event);
                    } else if (dz.equals("D1-alarm")) {
                        startD1(con, result, date_time, dz, event);
                    } else if (dz.equals("lock")) {
                        // 锁的开关通知不做处理
                    }

                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void startD1(Context con, String result, String date_time, String dz, String event) {
        // With the D1 screen open, its static updateEvent receives the uid, the time, the imgurl,
        // the event label, the category and the JSON dz sub-code. Any exception, such as from a
        // missing imgurl, ends the update with nothing shown.
        if (isD1RunningForeground(con)) {
            try {
                JSONObject obj = new JSONObject(result);
                String uid = obj.getString("uid");
                String imgurl = obj.getString("imgurl");
                String alert = obj.getString("dz");
                LogTools.d("api", "d1 updateEvent");
                TakePicDoorBellPushActivity.updateEvent(uid, date_time, imgurl, event, dz, alert);
            } catch (Exception e) {

            }

        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String uid = obj.getString("uid");
                String imgurl = obj.getString("imgurl");

                // The "event" extra holds the category dz and the "alert" extra holds the event
                // label. A new task flag is needed because the caller may not be an activity.
                Intent intent = new Intent(con, TakePicDoorBellPushActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("time", date_time);
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("event", dz);
                intent.putExtra("uid", uid);
                intent.putExtra("alert", event);
                con.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 判断手机是否处于锁屏状态
     *
     * @param context
     * @return
     */

    private static boolean getScreenState(Context context) {
        // 判断是否锁屏
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is while the device is locked.
        // getXGPushNotification then skips the in-app popup and takes the screen or notification
        // path.
        boolean screenEnable = km.inKeyguardRestrictedInputMode();
        if (screenEnable) {
            return true;
        }
        return false;
    }

}
