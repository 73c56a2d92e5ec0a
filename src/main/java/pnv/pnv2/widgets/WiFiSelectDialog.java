/*
 * Dialog listing the network names from the phone's last Wi-Fi scan. Picking one writes it into
 * the given account field, clears the password field and closes the dialog. showDialog rebuilds
 * the list on every call. The adapter wraps ssids directly, so clearing or adding to that list and
 * then notifying changes what is shown.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;

/**
 * 手动选择 Wi-Fi：列出手机扫描到的 2.4G/5G 网络，选中后把名称填入账号框并清空密码框。
 */
public class WiFiSelectDialog extends Dialog {

    private final ListView lv_wifi;
    /**
     * Backs the adapter and is also read by position in the click handler, which keeps the
     * displayed rows and the chosen names aligned.
     */
    private final List<String> ssids = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public WiFiSelectDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_wifi_select);
        getWindow().setGravity(Gravity.CENTER);
        lv_wifi = (ListView) findViewById(R.id.wsd_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ssids);
        lv_wifi.setAdapter(adapter);
    }

    public void showDialog(final EditText accountEt, final EditText pwdEt) {
        ssids.clear();
        // getScanResults returns the results of the latest scan and does not start a new one, so
        // the list can be stale or empty.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // Skips blank names and repeats, so a network seen on several access points or
                    // bands appears once.
                    if (result.SSID != null && !result.SSID.isEmpty() && !ssids.contains(result.SSID)) {
                        ssids.add(result.SSID);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The listener is replaced on each call, so it writes into the fields passed this time.
        lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accountEt.setText(ssids.get(position));
                pwdEt.setText("");
                dismiss();
            }
        });
        show();
    }
}
