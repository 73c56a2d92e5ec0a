/*
 * Turns a scanned share QR payload into the json extra that the inherited share-add screen
 * expects. That screen then confirms and adds the camera as it does for its own shares.
 */
package pnv.pnv2.mk.deviceshare;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.activity.versionup.TakeCameraShareAddActivity;

/**
 * 扫到 ACT=Share 的分享二维码（ID、NAME、PASS、DT）：换成分享添加页的 json（did、name、pwd、model）后同样确认添加
 */
public class SharedAddActivity extends TakeCameraShareAddActivity {

    public static Intent newIntent(Context context, String json) {
        Intent intent = new Intent(context, SharedAddActivity.class);
        try {
            // ID is required: a payload that lacks it, or is not JSON, fails here and the intent
            // leaves without the json extra.
            JSONObject qr = new JSONObject(json);
            JSONObject share = new JSONObject();
            share.put("did", qr.getString("ID"));
            // NAME falls back to the ID and PASS to a fixed default; DT may be absent.
            share.put("name", qr.optString("NAME", qr.getString("ID")));
            share.put("pwd", qr.optString("PASS", "888888"));
            share.put("model", qr.optString("DT"));
            intent.putExtra("json", share.toString());
        } catch (JSONException e) {
            // 没有 json extra，页面提示二维码无效后关闭
        }
        return intent;
    }
}
