/*
 * Application entry point that sets up logging, the crash and ANR watchers, locale, routing, the
 * image loader and push tokens, and tracks whether the app is in the foreground through activity
 * lifecycle callbacks. A counter of started activities decides when the app has gone to the
 * background. At that point the long connection is stopped, and it is restarted on return. A
 * five-minute timer is then armed that broadcasts the exit action the base activities listen for.
 * Created activities other than the home main screen are kept in a list that exit, exit0 and
 * backHome walk to finish screens.
 */
package pnv.pnv2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.app.BaseCApplication;
import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.utils.ANRHandler;
import pnv.pnv2.utils.AutoAddBmwManager;
import pnv.pnv2.utils.CrashHandler;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.PPPPActionUtils;
import pnv.pnv2.utilss.HomeWatcher;

import vstc2.utils.VstcLog;

public class BaseApplication extends BaseCApplication {
    private static final String TAG = "GetuiSdkDemo";
    private static BaseApplication instance;
    /**
     * Holds live activity references until removeActivity or exit drops them.
     */
    private LinkedList<Activity> mylist = new LinkedList<Activity>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected Context mContext;
    /**
     * Timer and pending task for the background exit countdown; both are null when no countdown is
     * running.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Set once the app first goes to the background, so the connection is restarted only on a
     * return from the background and not on the first start.
     */
    private boolean canReStartPPPP = false;
    /**
     * Number of activities started but not yet stopped; zero means no screen is visible. For
     * example, opening a second screen runs its onStart before the first one's onStop, so the
     * count goes 1, 2, 1 and never touches zero.
     */
    private int activityAount = 0;
    private final static String PROCESSNAME = "pnv.pnv2.client";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ARouter.init(this);
        VstcLog.isShow = Custom.isLog;
        LanguageOriginUtil.save(); // 保存系统语言
        // 启动ANR检测
        ANRHandler.startWatchRNA(Custom.IS_RNA_WATCH);
        // 启动异常监听
        CrashHandler.start(getApplicationContext(), Custom.IS_CRASH_WATCH);
        // mContextApp is static so getContext works without going through the instance.
        mContext = getApplicationContext();
        mContextApp = mContext;
        MySharedPreferenceUtil.setAppContext(mContext);
        // 初始化语言
        LocaleUtils.initLan(mContextApp);
        //设置语言
        setLocale(mContext, true);
        /**
         * 实现应用后台切前台的功能以及应用是否在前台，进行一系列判断处理
         */
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // Decrementing before the check means the background steps run once, when the last
                // visible screen stops and the count reaches 0.
                activityAount--;
                if (activityAount == 0) { // 处于后台
                    LoginData.DELETE_SUCESS_NUM = 0;
                    canReStartPPPP = true;
                    // app在后台的时候需要主动关闭长链接
                    PPPPActionUtils.l().stopPPPPAction();
                    HomeWatcher.setKeyLoclHome(true, "baseapplication");
                }
                // This is checked separately from the counter, using the process importance from
                // ActivityManager. Calling startTimer again cancels the earlier countdown, so the
                // five minutes count from the last stop.
                if (!isAppOnForeground(activity)) { // 程序运行到后台了
                    startTimer(); //程序切到后台，开始计时，五分钟后发送退出广播
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so only the first start after the count dropped to
                // zero runs the restart. canReStartPPPP stays true afterwards, so every later
                // return to the foreground restarts it too.
                if (activityAount == 0) {
                    if (canReStartPPPP) {
                        // app从后台回到前台时重新开启长链接
                        PPPPActionUtils.l().startPPPPAction();
                        // 添加自动添加门铃逻辑
                        AutoAddBmwManager.init().check(mContext);
                    }
                }
                activityAount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any resume while the process has foreground importance cancels the pending exit
                // countdown.
                if (isAppOnForeground(activity)) { // 程序运行到前台了
                    finishTimer();//取消定时任务
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared against the local class name, so the string has to match
                // getLocalClassName() exactly (the package is pnv.pnv2.client, so it is the full name).
                if (activity.getLocalClassName().equals("pnv.pnv2.activity.IHomeMainActivity")) {
                    // Destroying the home main screen also stops any pending exit countdown.
                    finishTimer(); // 主页面被销毁时取消定时任务
                }
            }


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogTools.debug("common", "activity Lifecycle：Created activity=" + activity);
                //每次创建都给设置一下语言
                setLocale(activity, false);
                //记录打开的界面
                if (!activity.getLocalClassName().equals("pnv.pnv2.activity.IHomeMainActivity")) {
                    // The home main screen is never recorded, so exit and backHome do not finish
                    // it. The contains check keeps an activity from being added twice.
                    if (!getInstance().mylist.contains(activity)) {
                        addActivity(activity);
                    }

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });

        // Image loader and Firebase setup run on a pool thread rather than the main thread.
        // Firebase setup and the token fetch are skipped entirely when Custom.isAppAutoUpdata is
        // true.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                initImageLoader();
                if (!Custom.isAppAutoUpdata) {
                    FirebaseApp.initializeApp(getApplicationContext());
                    saveGoogleToken();
                }
            }
        });
        initWebView();
    }

    private void initWebView() {
        try {
            // From Android 9 a WebView data directory cannot be shared between processes. Any
            // process whose name differs from the main one therefore gets its own suffix. Errors
            // are ignored and leave WebView with its default directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String process = getProcessName(this);
                if (!PROCESSNAME.equals(process)) {//判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(process);
                }
            }
        } catch (Exception e) {

        }
    }

    public String getProcessName(Context cxt) {
        // Returns null for a null context or when no running process matches this pid.
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public void saveGoogleToken() {
            // The token arrives asynchronously. On failure only an error is logged and nothing is
            // saved.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.e("vendorapp", "google token fail");
                            return;
                        }
                        // 获取 token
                        String token = task.getResult();
                        Log.e("vendorapp", "google token suc");
                        // Each registered push whose type is 3 stores the token; pushes of other
                        // types are left untouched.
                        for (PushConsoleManager.CommonPush push : PushConsoleManager.getInstance().pushMap) {
                            if (push.getPushType() == 3) {
                                LogTools.debug("push", "save google token");
                                push.saveToken(token);
                            }
                        }
                        LogUtils.i("save google token");
                    });
    }


    /**
     * 开始计时任务
     */
    private void startTimer() {
        // The Timer is created lazily and reused. finishTimer cancels and discards it because a
        // cancelled java.util.Timer cannot schedule again.
        if (timer == null) {
            timer = new Timer();
        }
        // Any earlier countdown is cancelled so that at most one exit task is pending.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread. The broadcast is received by the exit
                    // receivers the base activities register.
                    Intent intent = new Intent("com.eye4.exit");
                    sendBroadcast(intent);
                }
            };
        }
        // 5 * 60 * 1000 = 300000 ms, that is five minutes.
        timer.schedule(task, 5 * 60 * 1000);
    }

    /**
     * 结束计时任务
     */
    private void finishTimer() {
        // Does nothing when no countdown exists, since both fields are checked for null.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground(Context context) {
        /**
         * 获取Context的包名
         */
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        // 获取正在运行的应用信息
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as not in the foreground.
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // True only for a process named like the package and at IMPORTANCE_FOREGROUND;
                // other process names of this app are skipped.
                return true;
            }
        }
        return false;
    }

    public void initImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO order serves the most
        // recently requested images first, and the memory cache keeps only one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).imageDownloader(new BaseImageDownloader(mContext))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // 关闭打印ImageLoader的debug信息
        L.disableLogging();
    }

    /**
     * 单例模式中获取唯一的AppApplication实例
     */
    public static synchronized BaseApplication getInstance() {
        // The running application, set in onCreate.
        return instance;
    }

    /**
     * 移除存储的Activity
     *
     * @param activity 要移除的Activity
     */
    public void removeActivity(Activity activity) {
        // Removes the first occurrence; an activity not in the list is ignored.
        if (mylist.contains(activity)) {
            mylist.remove(activity);
        }
    }

    /**
     * 获得存储的所有Activity
     */
    public LinkedList<Activity> getAllActivitys() {
        // Returns the live list rather than a copy, so changes made by callers change the recorded
        // set.
        return mylist;
    }

    /**
     * 添加Activity到容器中
     *
     * @param activity 要添加的Activity
     */
    public void addActivity(Activity activity) {
        mylist.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        LogTools.print("activity.size()=" + mylist.size());
        try {
            // Each recorded activity is finished and the list is then emptied. An exception during
            // the loop is printed, but the clear still runs.
            for (Activity activity : getInstance().mylist) {
                LogTools.print("清除activity：" + activity.getClass().getSimpleName());
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mylist.clear();
    }

    /**
     * 遍历所有Activity并finish，关闭应用
     */
    public void exit0() {
        LogTools.print("activity.size()=" + mylist.size());
        try {
            // System.exit(0) sits in finally, so the process ends even if finishing an activity
            // throws.
            for (Activity activity : getInstance().mylist) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
        mylist.clear();
    }

    /**
     * 关闭添加设备相关的界面
     */
    public void backHome() {
        try {
            // Only the four add-device screens matched by local class name are finished; the list
            // itself is not changed here.
            for (Activity activity : getInstance().mylist) {
                if (activity.getLocalClassName().equals("pnv.pnv2.mk.voicerecog.VoiceInfoActivity")) {
                    activity.finish();
                } else if (activity.getLocalClassName().equals("pnv.pnv2.activity.AAddNetCameraActivity")) {
                    activity.finish();
                } else if (activity.getLocalClassName().equals("pnv.pnv2.activity.addcamera.OtherAddActivity")) {
                    activity.finish();
                } else if (activity.getLocalClassName().equals("pnv.pnv2.mk.voicerecog.Add4gCameraActivity")) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Reads the first line of /proc/<pid>/cmdline. trim also strips trailing NUL padding,
            // since String.trim removes every character at or below a space. Any error returns
            // null, and the reader is closed in finally.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Both the application and each created activity go through LocaleUtils.initLan here.
     */
    private void setLocale(Context activity, boolean init) {
        LocaleUtils.initLan(activity);
    }


    /**
     * Set in onCreate; it is null before the application is created.
     */
    private static Context mContextApp;
    public static Context getContext() {
        return mContextApp;
    }
}
