/*
 * Implements BaseConfiguration for push type 1; ConfigurationManager.initPush creates and
 * registers it. MiConfig reaches it by casting after an instanceof check, calling the alias,
 * account, topic, pause/resume, accept-time and registration-id methods. It also has a helper that
 * tells whether the code runs in the app's main process.
 */
package pnv.pnv2.push.configuration;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import vstc2.push.BaseConfiguration;

public class MiConfiguration implements BaseConfiguration {

    private String mToken;

    /**
     * Scans the running app processes for an entry whose pid is this process and whose name equals
     * the package name, the default name of an app's main process. A secondary process named with
     * a suffix such as ":push" has the same pid but a different name, so it yields false, as does
     * a process missing from the list.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void registerPush(Context context) {
    }
    @Override
    public void unRegisterPush(Context context) {
    }

    public void setLocalNotificationType(Context context, int type) {
    }

    public void clearLocalNotificationType(Context context) {
    }

    public void clearNotification(Context context) {
    }

    public void clearNotification(Context context, int taskDescId) {
    }

    public void setAlias(Context context, String alias) {
    }

    public void unSetAlias(Context context, String alias) {
    }

    public void setAccount(Context context, String account) {
    }

    public void unSetAccount(Context context, String account) {
    }

    public void setTopic(Context context, String topic) {
    }

    public void unSetTopic(Context context, String topic) {
    }

    public void pausePush(Context context) {
    }

    public void resumePush(Context context) {
    }

    public void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin) {
    }

    public void reportMessageClicked(Context context, String messageId) {
    }

    public String getRegId(Context context) {
        return "";
    }

    public List<String> getAllAlias(Context context) {
        List<String> alias = null;
        return alias;
    }

    public List<String> getAllTopic(Context context) {
        List<String> topics = null;
        return topics;
    }

    @Override
    public boolean checkPush(Context context) {
        return false;
    }
}
