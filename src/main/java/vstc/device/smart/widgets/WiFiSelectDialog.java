/*
 * Builds a pick list from WifiManager's cached scan results rather than starting a new scan, so
 * the list is only as fresh as the last scan the system ran. Choosing an entry writes the SSID
 * into ssidEdit and the value stored for it by SmartSharedPreferenceDefine into pwdEdit. Nothing
 * is kept between calls.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.R;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

/**
 * Lists the Wi-Fi networks of the last scan; the chosen one fills the SSID field, and the
 * password saved for it (if any) fills the password field.
 */
public class WiFiSelectDialog {
    private final Context context;

    public WiFiSelectDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final EditText ssidEdit, final EditText pwdEdit) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final List<String> names = new ArrayList<>();
        List<ScanResult> results = wm.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // Blank SSIDs and repeats are dropped, since one network can appear once for each
                // access point. An empty scan gives a dialog that shows only its title.
                if (r.SSID != null && r.SSID.length() > 0 && !names.contains(r.SSID)) {
                    names.add(r.SSID);
                }
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.smart_select_available_wifi)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String ssid = names.get(which);
                        ssidEdit.setText(ssid);
                        // which indexes names, the same list the items array was made from, so the
                        // tapped row and the SSID always match.
                        pwdEdit.setText(SmartSharedPreferenceDefine.getSsidInfo(context, ssid));
                    }
                })
                .show();
    }
}
