/*
 * Thin static front door to the AI feature: lifecycle and request calls go to the AiManager
 * singleton, per-router request cleanup goes to AiNotifyData, and recognition lookups by device id
 * and entry id pass straight through to AiLocalData. isAiDevice decides from stored per-device
 * capability flags plus the current permission whether a camera is treated as AI-capable.
 */
package pnv.pnv2.mk.ai.helper;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Map;

import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiManager;
import pnv.pnv2.mk.ai.core.AiNotifyData;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.data.AiLocalData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;

public final class AiHelper {
    public static void initAi() {
        AiManager.getInstance().init();
    }

    public static void releaseAi() {
        AiManager.getInstance().release();
    }

    /**
     * A null request is dropped here so the manager never receives one.
     */
    public static void apply(AiRequest request) {
        if (request == null) {
            return;
        }
        AiManager.getInstance().apply(request);
    }

    /**
     * Null router ids are ignored here; removeRequest below has no such guard and passes its
     * arguments on unchanged.
     */
    public static void clearRequest(String routerId) {
        if (routerId == null) {
            return;
        }
        AiNotifyData.clearRequest(routerId);
    }

    public static void removeRequest(String routerId, AiConfig.AI_CMD aiCmd) {
        AiNotifyData.removeRequest(routerId, aiCmd);
    }

    public static ArrayList<String> getAiDiscernNameIdAll(String did) {
        return AiLocalData.getAiDiscernNameIdAll(did);
    }

    public static String getAiDiscernName(String did, String id) {
        return AiLocalData.getAiDiscernName(did, id);
    }

    public static String getAiDiscernIdentity(String did, String id) {
        return AiLocalData.getAiDiscernIdentity(did, id);
    }

    public static String getAiDiscernAudioName(String did, String id) {
        return AiLocalData.getAiDiscernAudioName(did, id);
    }

    public static String getAiDiscernAudioPath(String did, String id) {
        return AiLocalData.getAiDiscernAudioPath(did, id);
    }

    public static Map<Integer, String> getAiDiscernSampleEffectiveMap(String did, String id) {
        return AiLocalData.getAiDiscernSampleEffectiveMap(did, id);
    }

    public static String getAiDiscernSampleSingle(String did, String id, int index) {
        return AiLocalData.getAiDiscernSampleSingle(did, id, index);
    }

    /**
     * Returns true when at least one of the seven stored capability flags is on and the permission
     * for this device is not camera_minor. Most flags count as on only when equal to "1";
     * camera_havehuman_detect also accepts "2". Example: camera_ai_face is "1" but the permission
     * is camera_minor, so the result is false.
     */
    public static boolean isAiDevice(Context context, String deviceId) {
        String ai = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_ai");
        String ai_face = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_ai_face");
        String ai_depart = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_ai_depart");
        String ai_detect = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_havehuman_detect");
        String ai_human_frame = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_ai_human_frame");
        String ai_crycheck = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_crycheck");
        String ai_smoke = MySharedPreferenceUtil.getDeviceInformation(context, deviceId, "camera_ai_smoke");
        if ((ai != null && "1".equals(ai)) || (ai_face != null && "1".equals(ai_face))
                || (ai_depart != null && "1".equals(ai_depart))
                || (ai_detect != null && ("1".equals(ai_detect) || "2".equals(ai_detect)))
                || (ai_human_frame != null && "1".equals(ai_human_frame))
                || (ai_crycheck != null && "1".equals(ai_crycheck))
                || (ai_smoke != null && "1".equals(ai_smoke))) {
            // Capability alone is not enough: a device held with the camera_minor permission is
            // reported as not AI.
            if (!DualauthenticationData.getInstance().getPermission(deviceId).equals("camera_minor")) {
                return true;
            }
        }
        return false;
    }
}
