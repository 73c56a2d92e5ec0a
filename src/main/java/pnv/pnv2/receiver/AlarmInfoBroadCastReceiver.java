/*
 * Shows an alarm broadcast as a long toast built from its two extras.
 */
package pnv.pnv2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 首页注册，接收 BridgeService 发出的 "com.intent.ALARM"（camera_name、content），在应用内提示报警。
 */
public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("camera_name");
        String content = intent.getStringExtra("content");
        // A missing extra is left out: name alone gives "name ", content alone gives just the
        // content.
        Toast.makeText(context, (name == null ? "" : name + " ") + (content == null ? "" : content), Toast.LENGTH_LONG).show();
    }
}
