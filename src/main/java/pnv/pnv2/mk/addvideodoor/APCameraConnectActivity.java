/*
 * Hosts the hotspot add flow. initActivity links AddVideoDoorConfigView and
 * AddVideoDoorSearchModel in both directions. Each onResume passes the camera hotspot name to the
 * model's search, so coming back from the system WiFi settings checks the connection again. The
 * model reports to the view, and the view calls this activity to close; backFinish also sets
 * RESULT_OK.
 */
package pnv.pnv2.mk.addvideodoor;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import pnv.pnv2.mk.AbsBaseActivity;
import pnv.pnv2.mk.addvideodoor.model.AddVideoDoorSearchModel;
import pnv.pnv2.mk.addvideodoor.view.AddVideoDoorConfigView;
import pnv.pnv2.mk.addvideodoor.view.IAddVideoDoorSearchView;

/**
 * 经摄像机热点添加摄像机（extra AP_CURRENTSSID：手机连着的摄像机热点，没有时读当前 WiFi）
 */
public class APCameraConnectActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private AddVideoDoorConfigView view;
    private AddVideoDoorSearchModel model;

    @Override
    protected View initActivity() {
        view = new AddVideoDoorConfigView(this);
        // Built with this activity so the model can read the wifiName and wifiPwd extras from its
        // intent.
        model = new AddVideoDoorSearchModel(this, view);
        view.setIAddVideoDoorSearchViewCallBack(this);
        view.setIAddVideoDoorSearchViewCallBackModel(model);
        return view;
    }

    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssid = getIntent().getStringExtra("AP_CURRENTSSID");
        if (ssid == null || ssid.length() == 0) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            ssid = info == null ? "" : info.getSSID();
        }
        model.search(ssid);
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void backFinish() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the model's queued delayed tasks, so no poll runs after the screen is gone.
        model.release();
        view.release();
        super.onDestroy();
    }
}
