/*
 * Guides the user to join the device's own access point, then sends them to the next setup screen.
 * initData reads AP_CONFIG_TYPE and records the SSID the phone is on at that moment. The select
 * button opens the system Wi-Fi picker, or Wi-Fi settings when the stored phone type is "MEIZU".
 * When the user returns, the SSID is read again. If it starts with IPC, @IPC, MC or @MC, type 0x22
 * opens the camera connect screen and type 0x11 opens Wi-Fi selection, with both SSIDs passed
 * along.
 */
package pnv.pnv2.smart;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.base.BaseActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.addvideodoor.APCameraConnectActivity;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;

import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class TConFigureWifiActivity extends BaseActivity {

    @BindView(R.id.asw_back_ib)
    ImageButton aswBackIb;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.bind_tips)
    TextView bindTips;
    @BindView(R.id.btn_onselect)
    Button btnOnselect;
    @BindView(R.id.asw_back_relative)
    RelativeLayout aswBackRelative;
    /**
     * The default of 0 matches neither 0x22 nor 0x11, so coming back from the picker then launches
     * nothing.
     */
    private int apConfigType=0;
    /**
     * This is the network the phone was on before switching. Only the 0x11 path forwards it, as
     * "numWifi".
     */
    private String SSID="";

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_voice_bind_wifi);
        ButterKnife.bind(this);
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initView() {
        // The tip text is filled in with the "IPC-" prefix that the user should look for.
        String format = String.format(getString(com.common.R.string.bind_wif_tips), "IPC-");
        bindTips.setText(format);
    }

    @Override
    public void initData() {
        apConfigType=getIntent().getIntExtra("AP_CONFIG_TYPE",0);
        SSID=getSSID();
    }


    @OnClick({R.id.asw_back_ib, R.id.btn_onselect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.asw_back_ib:
                finish();
                break;
            case R.id.btn_onselect:
                if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(BaseApplication.getContext()))){
                    // The result code is ignored, and onActivityResult reads the live connection
                    // whatever the picker returns.
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),0);
                }else{
                    Intent intent = new Intent();
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivityForResult(intent,0);
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gives back no SSID, so the phone's current connection is the only source for
        // it.
        String currentSSID = getSSID();
        LogTools.debug("camera_config","currentSSID="+currentSSID);
        if (currentSSID != null) {
            // "<unknown ssid>" is the placeholder Android reports when it cannot read the SSID, so
            // it is treated like an empty name.
            if (!StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>") && ssidCheck(currentSSID)) {
                if (apConfigType==0x22){
                    Intent it_sw = new Intent(TConFigureWifiActivity.this, APCameraConnectActivity.class);
                    it_sw.putExtra("numWifi", "");
                    it_sw.putExtra("AP_CONFIG_TYPE",apConfigType);
                    it_sw.putExtra("AP_CURRENTSSID", currentSSID);
                    startActivity(it_sw);
                }else if (apConfigType==0x11){
                    Intent it_sw = new Intent(TConFigureWifiActivity.this, TSelectWiFiActivity.class);
                    it_sw.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                    it_sw.putExtra("numWifi", SSID);
                    it_sw.putExtra("AP_CONFIG_TYPE",apConfigType);
                    it_sw.putExtra("AP_CURRENTSSID", currentSSID);
                    // Tells the Wi-Fi selection screen that an empty Wi-Fi password is not
                    // accepted on this path.
                    it_sw.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD,false);
                    startActivity(it_sw);
                }

            }
        }

    }
    private boolean ssidCheck(String currentSSID) {
        boolean ipCheck;
        // The match is case-sensitive and checks prefixes only: "@IPC1234" passes, while "ipc1234"
        // and "MyHome" fail.
        ipCheck = currentSSID.startsWith("IPC") || currentSSID.startsWith("@IPC") || currentSSID.startsWith("@MC") || currentSSID.startsWith("MC");
        return ipCheck;

    }

    // Wifi名称
    private String getSSID() {
        // 获取WIFI服务
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android returns the SSID in double quotes; stripping them turns "\"IPC-01\"" into IPC-01
        // for the prefix check.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // 返回当前连接的SSID
        return wifiInfo.getSSID().toString().replace("\"", "");
    }
}
