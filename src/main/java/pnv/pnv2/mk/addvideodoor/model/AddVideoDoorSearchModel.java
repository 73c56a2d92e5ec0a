/*
 * Drives adding a camera through its hotspot. search checks that the hotspot the phone joined has
 * a camera prefix and offers it to the view. connectDoorWifi takes the uid from the hotspot name,
 * starts a P2P session and checks its state once a second on the main thread. When the session is
 * up, add sends the router WiFi from the host's extras and broadcasts an add request. A wrong
 * password, a timeout or a bad name goes to the view instead. The handler is the only timer, so
 * clearing it stops every pending poll or retry.
 */
package pnv.pnv2.mk.addvideodoor.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.data.LocalCameraData;

import java.util.ArrayList;

import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.mk.addvideodoor.view.IAddVideoDoorSearchView;
import pnv.pnv2.utils.LogTools;
import vstc2.nativecaller.NativeCaller;

/**
 * 摄像机热点（AP）添加：手机连着摄像机热点（@MC-UID、MC-UID、@IPC-UID、IPC-UID）时，经热点连上
 * 摄像机（P2P），在线后把 WiFi 输入页给的路由 WiFi（宿主 extras wifiName、wifiPwd）交给摄像机，
 * 再交给首页添加（camera_option 1）。结果回给视图。
 */
public class AddVideoDoorSearchModel implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel {
    /**
     * Poll budget in one-second ticks: the 30th failed check stops the session and reports a
     * timeout.
     */
    private static final int CONNECT_SECONDS = 30;
    private final Context context;
    private final IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ssid;
    private String did;
    private String name;
    private String wifiName;
    private String wifiPwd;
    private int waited;

    public AddVideoDoorSearchModel(Context context, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        // Extras are read only when the context is an Activity; otherwise wifiName stays null and
        // add skips the WiFi setting.
        if (context instanceof Activity) {
            wifiName = ((Activity) context).getIntent().getStringExtra("wifiName");
            wifiPwd = ((Activity) context).getIntent().getStringExtra("wifiPwd");
        }
    }

    /** 当前连着的热点是摄像机热点就交给视图，否则报连接失败 */
    public void search(String currentSsid) {
        // The system wraps SSIDs in double quotes, which are stripped here; a null SSID becomes
        // empty and fails the prefix check.
        ssid = currentSsid == null ? "" : currentSsid.replace("\"", "");
        if (uidOf(ssid) == null) {
            view.connectTimeOut(1, 1);
            return;
        }
        ArrayList<BindSmartBean> list = new ArrayList<>();
        list.add(new BindSmartBean(ssid));
        view.showDoorList(list);
    }

    static String uidOf(String ssid) {
        // Example: @IPC-abc12 gives ABC12; a name that is only a prefix, such as IPC-, gives null.
        for (String prefix : new String[]{"@MC-", "MC-", "@IPC-", "IPC-"}) {
            if (ssid.startsWith(prefix) && ssid.length() > prefix.length()) {
                return ssid.substring(prefix.length()).toUpperCase();
            }
        }
        return null;
    }

    @Override
    public void connectDoorWifi(String deviceSsid, String pwd, String name) {
        ssid = deviceSsid;
        this.name = name;
        did = uidOf(deviceSsid);
        if (did == null) {
            view.connectTimeOut(1, 1);
            return;
        }
        // A false result is reported to the view as an already added device, and no session is
        // started.
        if (!LocalCameraData.CheckCameraInfo(did)) {
            view.alreadyHaveDevice();
            return;
        }
        // An empty or null password falls back to a fixed default, and the add broadcast carries
        // that same value.
        final String p = pwd == null || pwd.length() == 0 ? "888888" : pwd;
        LogTools.debug("camera_config", "ap add did=" + did);
        NativeCaller.StartPPPP(did, "admin", p, 1, "", 0);
        waited = 0;
        // Removes any poll or retry still queued from an earlier attempt, so two loops never share
        // waited.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                // 1 leads to adding and -2 to the password error; any other value polls again
                // until the budget runs out.
                int state = NativeCaller.GetP2PConnetState(did);
                if (state == 1) {
                    add(p);
                } else if (state == -2) {
                    NativeCaller.StopPPPP(did);
                    view.connectPwdFail(ssid);
                } else if (++waited >= CONNECT_SECONDS) {
                    NativeCaller.StopPPPP(did);
                    view.connectTimeOut(1, 1);
                } else {
                    // Reposting the same runnable keeps a single loop; for example, a session that
                    // connects at the fifth check is added after about five seconds.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void add(String pwd) {
        if (wifiName != null) {
            // Only the SSID and password vary, and every other argument is fixed.
            NativeCaller.PPPPWifiSetting(did, 1, wifiName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, wifiPwd);
        }
        Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("camera_option", 1);
        intent.putExtra("camera_name", name);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("camera_permission", "camera_general");
        context.sendBroadcast(intent);
        view.setWIFISuccess();
    }

    /** 关掉失败框：停止连接，3 秒后重新看热点 */
    @Override
    public void cancelConnectDialog() {
        handler.removeCallbacksAndMessages(null);
        if (did != null) {
            NativeCaller.StopPPPP(did);
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                search(ssid);
            }
        }, 3000);
    }

    @Override
    public void pwdWrongCgi(String pwd) {
        // Retries with the SSID and name kept from the last attempt.
        connectDoorWifi(ssid, pwd, name);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
