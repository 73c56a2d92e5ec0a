/*
 * Lazily created singleton that clears a pending did stored in preferences and then reopens the
 * voice adding screen for BMW doorbells. The stored value is the only shared state between the
 * pairing flow that writes it and check, which reads it.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.mk.voicerecog.VoiceInfoActivity;

/**
 * 自动添加门铃：BMW（低功耗 WiFi）门铃在声波配网中找到而还没添加时，记在偏好 "auto_add_bmw"（did）。
 * check 时有这样的门铃就清掉记录（只提示一次），重新打开 BMW 门铃的声波添加页（voice_camera_type 1）；
 * 没有时什么也不做。
 */
public class AutoAddBmwManager {

    private static final String KEY_PENDING = "auto_add_bmw";
    private static AutoAddBmwManager ins;

    /**
     * Synchronized so that two first callers on different threads share one instance.
     */
    public static synchronized AutoAddBmwManager init() {
        if (ins == null) {
            ins = new AutoAddBmwManager();
        }
        return ins;
    }

    public void check(Context context) {
        if (context == null) {
            return;
        }
        String did = MySharedPreferenceUtil.getString(context, KEY_PENDING, "");
        if (TextUtils.isEmpty(did)) {
            return;
        }
        // The record is cleared before the screen is started, so a later check finds nothing and
        // the screen opens only once for each stored did.
        MySharedPreferenceUtil.putString(context, KEY_PENDING, "");
        Intent intent = new Intent(context, VoiceInfoActivity.class);
        intent.putExtra("voice_lan_type", 0);
        intent.putExtra("voice_camera_type", 1);
        // BaseApplication 以应用的 Context 调用
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The FLAG_ACTIVITY_NEW_TASK added above is required when context is not an Activity.
        context.startActivity(intent);
    }
}
