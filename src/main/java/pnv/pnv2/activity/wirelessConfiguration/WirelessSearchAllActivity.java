/*
 * Has no UI of its own. It renames the incoming extras ssidName, ssidPwd, currentBssid and
 * resultString to the voice_ keys, fixes voice_lan_type and voice_camera_type at 0, starts
 * VoiceConfigActivity by class name and finishes. An absent incoming extra is forwarded as null.
 */
package pnv.pnv2.activity.wirelessConfiguration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 一键配置：把路由 WiFi（ssidName、ssidPwd、currentBssid）发给摄像机并找新摄像机。
 * 发送与查找由 VoiceConfigActivity 做（声波，voice_lan_type 0 同时搜局域网），这里换成它的 extras 后转过去。
 */
public class WirelessSearchAllActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClassName(this, "pnv.pnv2.mk.voicerecog.VoiceConfigActivity");
        intent.putExtra("voice_wifi_name", getIntent().getStringExtra("ssidName"));
        intent.putExtra("voice_wifi_pwd", getIntent().getStringExtra("ssidPwd"));
        intent.putExtra("voice_wifi_mac", getIntent().getStringExtra("currentBssid"));
        intent.putExtra("voice_lan_type", 0);
        intent.putExtra("voice_result_string", getIntent().getStringExtra("resultString"));
        intent.putExtra("voice_camera_type", 0);
        startActivity(intent);
        // Finished right away, so back from the started screen does not land here.
        finish();
    }
}
