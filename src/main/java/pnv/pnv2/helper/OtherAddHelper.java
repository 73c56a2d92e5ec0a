/*
 * Builds the list of alternative ways to add a camera. Each entry is a map holding a string
 * resource id under "name" and a ready Intent under "intent". A single instance keeps the
 * application context, which it uses to build every Intent.
 */
package pnv.pnv2.helper;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pnv.pnv2.activity.AHandAddCameraActivity;
import pnv.pnv2.activity.ALanNetSearchCameraActivity;
import pnv.pnv2.activity.wirelessConfiguration.WirelessConfigurationActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.addvideodoor.APCameraConfigHintActivity;

/**
 * 其他添加方式的列表：每项 "name"（字符串资源）和 "intent"（点开的页面）
 */
public class OtherAddHelper {
    private static OtherAddHelper instance;
    private final Context context;

    private OtherAddHelper(Context context) {
        // Keeping the application context means the singleton holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized, so concurrent first calls create one instance. The context
     * passed in later calls is ignored.
     */
    public static synchronized OtherAddHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OtherAddHelper(context);
        }
        return instance;
    }

    public List<HashMap<String, Object>> getList() {
        // A new list is built on each call, in a fixed order: one-key Wi-Fi, voice, AP, LAN
        // search, then manual add.
        List<HashMap<String, Object>> list = new ArrayList<>();
        Intent wireless = new Intent(context, WirelessConfigurationActivity.class);
        wireless.putExtra("camera_type", 0);
        wireless.putExtra("intentFlag", 1);
        add(list, com.common.R.string.wifi_config_onekey, wireless);
        // 声波配置：同 VoiceInfoActivity.startVoiceConfigChoice(ctx, 1, 0)
        Intent voice = new Intent().setClassName(context, "pnv.pnv2.mk.voicerecog.VoiceInfoActivity");
        voice.putExtra("voice_lan_type", 1);
        voice.putExtra("voice_camera_type", 0);
        add(list, R.string.other_add_voice, voice);
        add(list, R.string.voice_ap_title, new Intent(context, APCameraConfigHintActivity.class));
        add(list, R.string.lan_search_title, new Intent(context, ALanNetSearchCameraActivity.class).putExtra("lan_type", 1));
        add(list, R.string.hand_add_title, new Intent(context, AHandAddCameraActivity.class).putExtra("add_way", 1));
        return list;
    }

    private void add(List<HashMap<String, Object>> list, int name, Intent intent) {
        HashMap<String, Object> map = new HashMap<>();
        // "name" holds an Integer resource id, which the caller must resolve to text.
        map.put("name", name);
        map.put("intent", intent);
        list.add(map);
    }
}
