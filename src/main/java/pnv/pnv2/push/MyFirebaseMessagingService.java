/*
 * Receives Firebase Cloud Messaging pushes and turns the data map into a DbPushBean. It saves the
 * bean to the message list, tells the message page to refresh and posts a notification. Tapping
 * that notification opens PushCallbackActivity with the bean in the "contentGoogle" extra. Only
 * messages that carry a notification part reach handleIntent. mDbPushBean keeps the bean from the
 * most recent push, and getContentJson serializes that bean.
 */
package pnv.pnv2.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.util.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import pnv.pnv2.client.R;
import pnv.pnv2.dialog.PushTipDialog;
import pnv.pnv2.permissions.utils.NotificationHelper;
import pnv.pnv2.permissions.utils.PermissionTool;
import pnv.pnv2.push.data.DbPushBean;
import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.push.ShowPushUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Source code passed to ShowPushUtils.showPushMsg for messages from this service.
     */
    public static int GOOGLE = 4099;
    private DbPushBean mDbPushBean = null;
    private Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogTools.print("pushonMessageReceived");

        // Data-only messages, which have no notification part, are ignored.
        if (remoteMessage.getNotification() != null) {
            LogUtils.i("--------------111" +remoteMessage.getData());
            handleIntent(remoteMessage.getData());
        }
    }

    public void handleIntent(Map<String,String> data) {
        try {
            // A missing "time" becomes "" and throws NumberFormatException, and the catch below
            // drops the push. A time of 0 is skipped without error.
            long time = Long.parseLong(getValue(data,"time"));
            if (time != 0) {
                String alert = getValue(data,"alert");
                String event =  getValue(data,"event");
                String zzz_uid =  getValue(data,"uid");
                // Keeps the first 10 digits. For example, 1234567890123 becomes "1234567890". A
                // value with fewer than 10 digits throws and drops the push.
                String string_time = (time + "").substring(0, 10);
                String channelId = getValue(data,"channelId");
                String singleMessage = getValue(data,"alert");
                // Prefers "imgurl", then "cover", and falls back to "".
                String imgurl = data.containsKey("imgurl") ? data.get("imgurl") : data.containsKey("cover") ? data.get("cover") : "";
                String type =  getValue(data,"type");
                String dz =  getValue(data,"dz");
                String tfcard= getValue(data,"tfcard");

                //人脸识别
                if (event.equals("face_recognized")) {
                    // Face events take the device id from "did" and use the fixed dz and type
                    // values below.
                    zzz_uid = data.get("did");
                    dz = "43";
                    type = "10";
                }


                // An empty uid falls back to "did". If "did" is also absent, the uid stays empty.
                if (zzz_uid == null || zzz_uid == "" || zzz_uid.equals("")) {
                    if (data.containsKey("did")) {
                        zzz_uid =  getValue(data,"did");
                    }
                }
                LogTools.debug("push", "google receive !!! string_time=" + string_time + ", zzz_uid=" + zzz_uid + ", zzz_event=" + event);
                LogTools.debug("push", "google receive !!! string_time=" + string_time + ", zzz_alert=" + alert+ ", zzz_uid=" + zzz_uid + ", tfcard=" + tfcard+ ", type=" + type+ ", dz=" + dz + ", imgurl=" + imgurl);
                // This bean keeps the raw seconds string. Its toString goes into the tap intent
                // and the notification.
                mDbPushBean = new DbPushBean(string_time, alert, event, zzz_uid, tfcard,type,dz,imgurl);
                String gsonStr = mDbPushBean.toString();
                LogTools.debug("push", "google receive !!! string_time=" + mDbPushBean.toString());
                // 存入消息列表（消息页读 yyyy-MM-dd HH:mm:ss 的时间），并通知消息页刷新
                ShowPushUtils.getIns().showPushMsg(this, GOOGLE, new DbPushBean(DateUtils.getUnixToNormal(string_time), alert, event, zzz_uid, tfcard, type, dz, imgurl).toString());
                sendBroadcast(new Intent("com.message.add.items"));
                // CLEAR_TOP reuses a PushCallbackActivity that is already on the stack instead of
                // stacking another.
                Intent intent = new Intent(this, PushCallbackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("contentGoogle", gsonStr);
                // The channelId variant is used only when both PermissionTool checks pass.
                if (PermissionTool.reqCheckPermission() &&  PermissionTool.reqCheckTarget(this)) {
                    NotificationHelper.getInstances().showNotificationGoogleH(this, singleMessage,gsonStr,channelId, intent);
                } else {
                    NotificationHelper.getInstances().showNotificationGoogle(this, singleMessage, gsonStr,intent);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or posting drops this push after logging it.
            e.printStackTrace();
            LogTools.debug("push", "printStackTrace="+e.getMessage());
        }
    }

    /**
     * Returns "" when the key is absent, so callers can compare without a null check for missing
     * keys.
     */
    public String getValue(Map<String,String> data, String key){
        if(data.containsKey(key)){
            return data.get(key);
        }
        return "";
    }

    /**
     * Holds the most recent tip dialog created by sendNotification.
     */
    private static Dialog local;

    private void sendNotification(final String title, final String time, String singleMessage) {
        context = this;
        // Dialogs must be built on the main thread, and this service method may run elsewhere, so
        // the work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                local = new PushTipDialog(context, R.style.MyDialog, title,time);
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams mLayoutParams = local.getWindow().getAttributes();
                // This call replaces the TYPE_TOAST set above, so TYPE_SYSTEM_ALERT is the window
                // type that applies.
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                local.getWindow().setGravity(Gravity.TOP);//对齐方式
                mLayoutParams.y = 50;
                local.show();

            }
        });
    }

    /**
     * The message is read only for the log lines. The returned JSON is mDbPushBean as set by the
     * last handleIntent call.
     */
    private String getContentJson(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        LogTools.print("google push data=" + remoteMessage.getFrom() + "=====" + remoteMessage.getData());
        LogTools.e("FROM", remoteMessage.getFrom());
        long time = remoteMessage.getSentTime() / 1000;
        String singleMessage = notification.getTitle();
        data = remoteMessage.getData();
        String event = data.get("event");
        String zzz_uid = data.get("uid");
        String sound = notification.getSound() == null ? "" : notification.getSound();
        String string_time = (time + "").substring(0, 10);
        return  new Gson().toJson(mDbPushBean);
    }
}
