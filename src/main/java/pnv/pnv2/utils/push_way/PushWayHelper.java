/*
 * Keeps per-key push-delivery settings in one shared-preference entry: a JSON object whose keys
 * are the dynamic strings passed in and whose values are themselves JSON text of a PushStatues.
 * update builds that inner text and saveJson merges it into the outer object, while getJson reads
 * it back or falls back to a default record.
 */
package pnv.pnv2.utils.push_way;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushWayHelper {
    private static final String dz_37 = "37";
    private static final String dz_38 = "38";
    private static final String dz_39 = "39";
    private static final String dz_40 = "40";
    private static final String dz_41 = "41";
    private static final String dz_42 = "42";
    private static final String dz_43 = "43";

    /**
     * Static and refilled with the seven codes 37 to 43 on every getInstance call, so it is only
     * set after getInstance has run.
     */
    private static List<String> dzList;

    private static final String SP_KEY = "PUSHWAYHELPER_KEY";

    private static class InstanceHolder {
        private static PushWayHelper helper = new PushWayHelper();
    }

    public static PushWayHelper getInstance() {
        dzList = new ArrayList<>();
        dzList.add(dz_37);
        dzList.add(dz_38);
        dzList.add(dz_39);
        dzList.add(dz_40);
        dzList.add(dz_41);
        dzList.add(dz_42);
        dzList.add(dz_43);

        return InstanceHolder.helper;
    }

    public void init(String dynamic) {
        if (dynamic == null || dynamic.equals("")) {
            for (int i = 0; i < dzList.size(); i++) {

            }
        }
    }

    public void update(Context context, String dynamic, String app_beep, boolean email, boolean voice, boolean sms,
                       boolean wechat) {
        try {
            JSONObject object = new JSONObject();
            // The app flag is written as true on every call; there is no parameter for it.
            object.put("app", true);
            object.put("app_beep", app_beep);
            object.put("email", email);
            object.put("voice", voice);
            object.put("sms", sms);
            object.put("wechat", wechat);
            saveJson(context, dynamic, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存json
     */
    private void saveJson(Context context, String dynamic, String value) {
        JSONObject object;
        String jsonstr = MySharedPreferenceUtil.getString(context, SP_KEY, "");

        try {
            // An empty stored string means nothing has been saved yet, so a fresh object is
            // started instead of parsing.
            if (jsonstr.equals("")) {
                object = new JSONObject();
            } else {
                object = new JSONObject(jsonstr);
            }

            // put replaces any earlier value under the same key, so each key keeps only its latest
            // settings.
            object.put(dynamic, value);
            MySharedPreferenceUtil.putString(context, SP_KEY, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PushStatues getJson(Context context, String dynamic) {
        String jsonstr = MySharedPreferenceUtil.getString(context, SP_KEY, "");
        if (!jsonstr.equals("")) {
            try {
                JSONObject object = new JSONObject(jsonstr);
                if (object.has(dynamic)) {
                    // The inner value was stored as a string, so it is fetched with getString and
                    // then mapped by Gson onto PushStatues by field name.
                    return new Gson().fromJson(object.getString(dynamic), PushStatues.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Default when nothing is stored, the key is absent or the outer JSON fails to parse: app
        // on, empty beep, all other channels off.
        return new PushStatues(true, "", false, false, false, false);
    }
}
