/*
 * Shared base for checks that connect to one camera and wait for its reply. msgBindService binds
 * the bridge service once and registers this object under setter for status callbacks. A subclass
 * then calls watch with the id to wait on, and connect to start the session. Each callback is
 * posted to the main looper, matched against uid and passed to onStatus until it reports a result
 * or the timeout fires; either way uid returns to null and later callbacks are dropped.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import vstc2.nativecaller.NativeCaller;

/**
 * 双重认证各管理类共用的部分：绑定 BridgeService 接收 P2P 状态，按 uid 连接，超时计时。
 * 状态回调转到主线程。P2P 状态（msgType 0）：2 在线，8 密码错误，3/4/6/7 连接失败，5 无效 ID；
 * 双重认证状态（msgType 5）：1 支持未开启，2 已开启，-2100 主用户密码错误，-2102 次用户密码错误。
 */
abstract class P2PCheck implements DualauthenticationCallBack {
    /**
     * Status handling and the timeout both run on this handler, so they never touch uid and isFD
     * at the same time.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    private final String setter;
    /**
     * Non-null while bound; this is what keeps msgBindService from binding twice.
     */
    private ServiceConnection conn;
    /**
     * Id being waited on; while null, every status callback is ignored.
     */
    String uid;
    String pwd;
    boolean isFD;
    private final Runnable timeout = new Runnable() {
        public void run() {
            String u = uid;
            // Cleared before onTimeOut so a reply arriving later is dropped and onTimeOut runs at
            // most once per watch.
            uid = null;
            if (u != null) {
                onTimeOut(u);
            }
        }
    };

    P2PCheck(String setter) {
        this.setter = setter;
    }

    public void msgBindService(Context context) {
        if (conn != null) {
            return;
        }
        conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                DualauthenticationUtils.registerToService(service, setter, P2PCheck.this);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent().setClassName(context, "pnv.pnv2.service.BridgeService");
        // The application context both binds and unbinds, so the binding outlives the calling
        // screen until msgUnBindService.
        context.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void msgUnBindService(Context context) {
        // Cancels a pending timeout first, so onTimeOut cannot fire after release.
        stop();
        if (conn != null) {
            try {
                context.getApplicationContext().unbindService(conn);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            conn = null;
        }
    }

    void watch(String uid, long timeoutMs) {
        // Only one timeout is pending; a new watch replaces the old one, and timeoutMs of zero or
        // less waits with no limit.
        main.removeCallbacks(timeout);
        this.uid = uid;
        this.isFD = false;
        if (timeoutMs > 0) {
            main.postDelayed(timeout, timeoutMs);
        }
    }

    void connect(Context context, String did, String pwd, String vuid, long time) {
        this.pwd = pwd;
        // Any running session is stopped before starting, so each call begins fresh. A VUID's
        // status comes through setPPPPMsgNotifyDataVuid keyed by vuid, so watch must be given the
        // vuid.
        if (vuid != null && vuid.length() > 0) {
            NativeCaller.StopPPPP(vuid);
            NativeCaller.StartVUID(did, pwd, 1, "", "", 0, vuid, time);
        } else {
            NativeCaller.StopPPPP(did);
            NativeCaller.StartPPPP(did, "admin", pwd, 1, "", 0);
        }
    }

    public void stop() {
        main.removeCallbacks(timeout);
        uid = null;
    }

    @Override
    public void setPPPPMsgNotifyData(final String did, final int msgType, final int param) {
        main.post(new Runnable() {
            public void run() {
                String u = uid;
                if (u == null || !u.equals(did)) {
                    return;
                }
                if (msgType == 5) {
                    isFD = true;
                }
                if (onStatus(u, msgType, param)) {
                    stop();
                }
            }
        });
    }

    @Override
    public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
        // did is not matched here; vuid is what gets compared with uid, and param is narrowed to
        // int.
        setPPPPMsgNotifyData(vuid, msgType, (int) param);
    }

    @Override
    public void CallBackGetStatus(String did, String strPrefix, int msgType) {
    }

    @Override
    public void CallBack_SetSystemParamsResult(String did, int sType, int result) {
    }

    /** 处理一个状态，已有结果时返回 true */
    abstract boolean onStatus(String uid, int msgType, int param);

    abstract void onTimeOut(String uid);
}
