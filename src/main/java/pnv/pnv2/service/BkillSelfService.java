/*
 * Relaunches an app: about one second after each start command, this started service gets the
 * launch intent for the package named in the PackageName extra, starts that activity and then
 * stops itself.
 */
package pnv.pnv2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import pnv.pnv2.utils.LogTools;

//这里是重新启动应用程序（带图标的APP）
public class BkillSelfService extends Service {


    private static long stopDelayed = 1;
    private Handler handler;
    private String PackageName;

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.print("restartApp___:onCreate() ");//自杀并且重新启动APP服务
        handler = new android.os.Handler();

    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogTools.print("restartApp___:onBind() ");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.print("restartApp___:onDestroy() ");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTools.print("restartApp___:onStartCommand() ");
        // A null intent carries no package name, so only this start is stopped and no restart is
        // requested.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        stopDelayed = intent.getLongExtra("Delayed",50);
        PackageName=intent.getStringExtra("PackageName");
        // The handler was created in onCreate on the main thread, so the launch and stopSelf run
        // there after the delay.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);//PackageName要启动包的包名
                startActivity(launchIntent);
                BkillSelfService.this.stopSelf();
            }
        }, 1000);//1秒后运行

        return super.onStartCommand(intent, flags, startId);
    }

}
