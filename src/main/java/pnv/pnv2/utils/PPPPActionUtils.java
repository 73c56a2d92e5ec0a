/*
 * One shared instance walks a snapshot of the locally stored cameras and stops or opens each
 * camera's P2P session through the native caller. The work runs on the shared P2P pool, not on the
 * calling thread. Each item's map supplies the camera id, and for start also the user and
 * password.
 */
package pnv.pnv2.utils;

import com.common.data.LocalCameraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import vstc2.nativecaller.NativeCaller;

/**
 * 长连接: the app drops every camera's P2P session when it goes to the background and opens them
 * again when it comes back.
 */
public class PPPPActionUtils {

    private static final PPPPActionUtils INSTANCE = new PPPPActionUtils();

    public static PPPPActionUtils l() {
        return INSTANCE;
    }

    private static List<Map<String, Object>> cameras() {
        // The list is copied while holding the lock on LocalCameraData.class, so the pool task
        // loops over a snapshot rather than the live list.
        synchronized (LocalCameraData.class) {
            return new ArrayList<>(LocalCameraData.listItems);
        }
    }

    public void stopPPPPAction() {
        final List<Map<String, Object>> list = cameras();
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                for (Map<String, Object> m : list) {
                    NativeCaller.StopPPPP((String) m.get("cameraid"));
                }
            }
        });
    }

    public void startPPPPAction() {
        final List<Map<String, Object>> list = cameras();
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                for (Map<String, Object> m : list) {
                    NativeCaller.StartPPPP((String) m.get("cameraid"), (String) m.get("camera_user"),
                            (String) m.get("camera_pwd"), 1, "", 0);
                }
            }
        });
    }
}
