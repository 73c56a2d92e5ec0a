/*
 * Takes the devices carried in the intent and stores each one on this phone with the given
 * password. It then saves that password under did and shows did in the hint. All of this runs at
 * once in onCreate.
 */
package vstc.device.smart.activity.search;

import android.os.Bundle;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

/**
 * Adds a device shared by QR code: the devices in "Listview" (type "type", id "did", password
 * "pwd") are stored on this phone with the device password.
 */
public class SmartMqttShareSearchActivity extends SmartGlobalActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_search);
        findViewById(R.id.smart_search_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.smart_search_title)).setText(R.string.smart_search_device);
        String did = getIntent().getStringExtra("did");
        String pwd = getIntent().getStringExtra("pwd");
        // The extra is expected to be an ArrayList of OneDev; when it is absent the device loop is
        // skipped.
        ArrayList<OneDev> devs = (ArrayList<OneDev>) getIntent().getSerializableExtra("Listview");
        if (devs != null) {
            for (OneDev dev : devs) {
                // Every device in the list gets the same pwd extra.
                dev.setCameraPassWord(pwd);
                // Deleting before adding replaces any record already stored for the device instead
                // of adding a second one.
                dev.delFromDatabase(this);
                dev.addToDatabase(this);
            }
        }
        // The password is saved only when did is present.
        if (did != null) {
            SmartSharedPreferenceDefine.saveDevNewPwd(this, did, pwd);
        }
        ((TextView) findViewById(R.id.smart_search_hint)).setText(getString(R.string.smart_share_added, did));
    }
}
