package pnv.pnv2.utilss;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

/**
 * 获取摄像机功能: for every camera in the list, a stored firmware that supports alarm linkage
 * marks it a link camera (LocalCameraData.getCurrentLinkCamera, as the home screen does after
 * adding one, on the main thread); an online camera with no stored firmware is asked for
 * get_status.cgi, whose answer stores it.
 */
public class GetCameraFunctionIntentServic extends IntentService {

    public GetCameraFunctionIntentServic() {
        super("GetCameraFunctionIntentServic");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<String> dids = new ArrayList<String>();
        synchronized (LocalCameraData.class) {
            for (Map<String, Object> m : LocalCameraData.listItems) {
                dids.add((String) m.get("cameraid"));
            }
        }
        final List<String> links = new ArrayList<String>();
        for (String did : dids) {
            String version = MySharedPreferenceUtil.getSystemVer(this, did);
            if (!"0".equals(version)) {
                if (SystemVer.supportAlarm(did, version)) {
                    links.add(did);
                }
            } else if (LocalCameraData.getCameraStatus(did) == 2) {
                String pwd = LocalCameraData.getCameraPwd(did);
                NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas="
                        + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String did : links) {
                LocalCameraData.getCurrentLinkCamera(did);
            }
        });
    }
}
