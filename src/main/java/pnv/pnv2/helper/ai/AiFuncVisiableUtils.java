/*
 * Shows or hides settings views from AI feature flags saved in shared preferences, where the
 * string "1" marks a feature as on.
 */
package pnv.pnv2.helper.ai;

import android.view.View;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.BaseApplication;

public class AiFuncVisiableUtils {

    //安卓语音功能
    public static void voiceSettingShow(View view) {
        // The flag only sets an intermediate state, because the closing call below overrides it.
        // The stored value therefore never decides the final visibility.
        if (MySharedPreferenceUtil.getString(BaseApplication.getContext(), "camera_ai_voice", "").equals("1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // 最终始终显示
        view.setVisibility(View.VISIBLE);
    }

    //安卓区域功能
    public static void eareDrawSettingShow(View view) {
        if (MySharedPreferenceUtil.getString(BaseApplication.getContext(), "camera_ai_area", "").equals("1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // 最终始终显示
        view.setVisibility(View.VISIBLE);
    }
}
