/*
 * Adapts a scanned doorbell share to the parent share-adding screen. It writes a json extra (did,
 * name, pwd), built from the from_ extras, into the intent before the parent's onCreate reads it.
 */
package pnv.pnv2.smart.bellshare;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.activity.versionup.TakeCameraShareAddActivity;

/**
 * 扫到别人分享的门铃（from_userid、from_uid、from_bellName、from_sharetype，有安全密码时 from_security）：
 * 和分享的摄像机一样确认后加到自己的帐号
 */
public class TakePicDoorBellAddActivity extends TakeCameraShareAddActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without from_uid no json is written, and the parent sees the intent as it arrived.
        String uid = getIntent().getStringExtra("from_uid");
        if (uid != null) {
            try {
                JSONObject share = new JSONObject();
                share.put("did", uid);
                String name = getIntent().getStringExtra("from_bellName");
                // An empty or missing bell name falls back to the uid. An empty or missing
                // security code falls back to a fixed default password.
                share.put("name", name == null || name.length() == 0 ? uid : name);
                String security = getIntent().getStringExtra("from_security");
                share.put("pwd", security == null || security.length() == 0 ? "888888" : security);
                getIntent().putExtra("json", share.toString());
            } catch (JSONException e) {
                // 不会发生：键和值都是字符串
            }
        }
        // Called last so the parent finds the json extra already in place.
        super.onCreate(savedInstanceState);
    }
}
