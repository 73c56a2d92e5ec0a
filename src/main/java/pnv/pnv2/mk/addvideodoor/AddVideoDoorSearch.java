/*
 * Doorbell search screen wired like the hotspot connect screen, but with AddVideoDoorSearchView
 * set to type 3 and a V3 flag read from the intent. Each onResume passes the WiFi the phone is
 * joined to into the model's search. The static instance points at the live screen so other code
 * can close it, and onDestroy clears it only if it still points here.
 */
package pnv.pnv2.mk.addvideodoor;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import pnv.pnv2.mk.AbsBaseActivity;
import pnv.pnv2.mk.addvideodoor.model.AddVideoDoorSearchModel;
import pnv.pnv2.mk.addvideodoor.view.AddVideoDoorSearchView;
import pnv.pnv2.mk.addvideodoor.view.IAddVideoDoorSearchView;

/**
 * 可视门铃搜索绑定：手机连着门铃热点时列出它，选中后经热点把 WiFi 发给门铃（extra V3）。
 * instance 供视图重新开始时关掉本页。
 */
public class AddVideoDoorSearch extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    public static AddVideoDoorSearch instance;
    private AddVideoDoorSearchView view;
    private AddVideoDoorSearchModel model;

    @Override
    protected View initActivity() {
        instance = this;
        view = new AddVideoDoorSearchView(this);
        model = new AddVideoDoorSearchModel(this, view);
        // The view contract gives the DB1 dialog for every type except 4, so 3 selects the DB1
        // one.
        view.viewType(3);
        view.setIsV3(getIntent().getBooleanExtra("V3", false));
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
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        model.search(info == null ? "" : info.getSSID());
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
        model.release();
        view.release();
        // This check keeps a newer screen's reference when an older screen is destroyed after the
        // newer one started.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
