/*
 * Handles taps on push notifications. It reads one of two payloads from the intent: "content",
 * which is first converted by faceContentConvert, or "contentGoogle", which is built by
 * MyFirebaseMessagingService. From the payload it takes type, event and dz. PushConsoleManager
 * decides whether the push should be shown, and ShowPushUtils shows it. The activity closes itself
 * through ActivityManagerUtils when either step declines or anything throws. The static helpers
 * check the foreground app and the lock state, and start the doorbell picture screen.
 */
package pnv.pnv2.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.util.LogUtils;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.client.R;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.utils.push.ShowPushUtils;
import pnv.pnv2.push.utils.PushContentConvertUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

public class PushCallbackActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.pushtcallback);
        // Registered in two activity lists. ActivityManagerUtils is the one used to close it
        // below.
        ActivityManagerUtils.getInstance().addActivity(this);
        BaseApplication.getInstance().addActivity(this);

        try {
            LogUtils.i("PushCallbackActivity");
            String content = getIntent().getStringExtra("content");
            String contentGoogle = getIntent().getStringExtra("contentGoogle");

            LogTools.debug("push messageHua" + "================================", content);
            // When both extras are present, "content" wins and "contentGoogle" is ignored.
            if (content != null && content.length() != 0) {
                String messageHuaFace = PushContentConvertUtils.faceContentConvert(content);
                LogTools.debug("push", "hua receive data notification content : " + messageHuaFace);

                String type = JSONUtils.getString(messageHuaFace, "type");
                String zzz_event = JSONUtils.getString(messageHuaFace, "event");
                String zzz_dz = JSONUtils.getString(messageHuaFace, "dz");

                // Source 2 with a third argument of 1. The screen stays open only when choiceShow
                // and showPushMsg both return true.
                if (PushConsoleManager.getInstance().choiceShow(this, 2, zzz_event, zzz_dz, type)) {
                    if (!ShowPushUtils.getIns().showPushMsg(this, 2, 1, messageHuaFace, "Pnv2")) {
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                } else {
                    ActivityManagerUtils.getInstance().finishActivity(this);
                }
            } else if (contentGoogle != null && contentGoogle.length() != 0) {
                LogTools.debug("push", "google push click notification content : " + contentGoogle);

                String type = JSONUtils.getString(contentGoogle, "type");
                String zzz_event = JSONUtils.getString(contentGoogle, "event");
                String zzz_dz = JSONUtils.getString(contentGoogle, "dz");

                // The result only selects the third argument of showPushMsg: 0 when true, 1 when
                // false. Every other step matches in the two branches.
                if (PushConsoleManager.getInstance().checkRunforGoogle(this)) {
                    LogTools.debug("push","1-----");
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, 3, zzz_event, zzz_dz, type)) {
                        LogTools.debug("push","2-----");
                        if (!ShowPushUtils.getIns().showPushMsg(this, 3, 0, contentGoogle, "eye")) {
                            LogTools.debug("push","3-----");
                            ActivityManagerUtils.getInstance().finishActivity(this);
                        }
                    } else {
                        LogTools.debug("push","4-----");
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                } else {
                    LogTools.debug("push","5-----");
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, 3, zzz_event, zzz_dz, type)) {
                        LogTools.debug("push","6-----");
                        if (!ShowPushUtils.getIns().showPushMsg(this, 3, 1, contentGoogle, "eye")) {
                            LogTools.debug("push","8-----");
                            ActivityManagerUtils.getInstance().finishActivity(this);
                        }
                    } else {
                        LogTools.debug("push","7-----");
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON read failure, closes the screen.
            e.printStackTrace();
            LogTools.debug("push","e="+e);
            ActivityManagerUtils.getInstance().finishActivity(this);
        }
    }


    /**
     * setIntent is not called, so getIntent keeps returning the intent from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 当前界面是否在activity最前端
     */
    private static boolean AppisRunningTop(Context context) {
        //获取ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取ComponentName实例
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        //获取当前运行的activity
        String currentActivity = cn.getPackageName();
        // Only package names are compared, so any activity of this app at the top of the task
        // counts, not just this one.
        if (currentActivity != null && currentActivity.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true while the keyguard restricts input, which means the screen is locked.
     */
    private static boolean getScreenState(Context context) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);

        if (km.inKeyguardRestrictedInputMode()) { // 判断是否锁屏
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens TakePicDoorBellPushActivity with the uid and image URL from content, plus the given
     * time, event and alert.
     */
    private static void startD1(Context mContext, String content, String time, String event, String singleMessage) {

        try {
            JSONObject json = new JSONObject(content);
            // getString throws when "uid" or "imgurl" is missing. The catch then logs the error,
            // and no screen is started.
            String uid = json.getString("uid");
            String imgurl = json.getString("imgurl");

            Intent localIntent = new Intent(mContext, TakePicDoorBellPushActivity.class);
            // NEW_TASK is required because mContext may not be an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("time", time);
            localIntent.putExtra("imgurl", imgurl);
            localIntent.putExtra("event", event);
            localIntent.putExtra("uid", uid);
            localIntent.putExtra("alert", singleMessage);
            mContext.startActivity(localIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
