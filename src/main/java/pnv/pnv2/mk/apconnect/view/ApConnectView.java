/*
 * Screen for the hotspot search: shows a titled page with a scanning radar animation and a back
 * button, and reports user choices to the presenter. The back button, the back key and the timeout
 * dialog all leave through onClick with the back button id, which stops the animation before
 * asking the presenter to go back.
 */
package pnv.pnv2.mk.apconnect.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.R;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.mk.AbsBaseView;
import pnv.pnv2.mk.apconnect.ApConnectContract;
import pnv.pnv2.mk.widgts.MKRendarView;
import pnv.pnv2.widgets.common.ExitLoginDialog;

public class ApConnectView extends AbsBaseView implements ApConnectContract.IApConnectView, View.OnClickListener {
    private View titleView;
    private MKRendarView rendarView;
    private TextView titleTV;
    private ApConnectContract.Presenter presenter;
    private ExitLoginDialog exitDialog;

    public ApConnectView(Context context) {
        super(context);
    }

    @Override
    public void onInitializeView() {
        titleView = findViewById(pnv.pnv2.client.R.id.top_title);
        titleTV = (TextView) titleView.findViewById(com.mirobex.meiqia.R.id.title_tv);
        titleTV.setText(getResources().getString(R.string.setting_device_wifi_hostap_title));
        titleView.findViewById(pnv.pnv2.client.R.id.back_btn).setOnClickListener(this);
        rendarView = (MKRendarView) findViewById(pnv.pnv2.client.R.id.rendar_view);
        rendarView.startScanAnimation();
    }

    @Override
    public int getViewLayoutId() {
        return pnv.pnv2.client.R.layout.activity_wifi_ap_search;
    }

    @Override
    public void setPresenter(ApConnectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    private void onClick(int id) {
        // Clicks before setPresenter is called are ignored.
        if (presenter == null)
            return;
        if (id == pnv.pnv2.client.R.id.back_btn) {
            rendarView.stopScanAnimation();
            presenter.backActivity();
        }
    }

    @Override
    public void showTimeOutTips() {
        // The dialog and its callback are built once and reused for later timeouts.
        if (exitDialog == null) {
            exitDialog = new ExitLoginDialog(getContext());
            exitDialog.setExitLoginCallback(new ExitLoginCallBack() {
                @Override
                public void exitLogin(int type, int whichButton) {
                    // Button 1 leaves the screen; any other button restarts the timeout countdown.
                    if (1 == whichButton)
                        onClick(pnv.pnv2.client.R.id.back_btn);
                    else
                        presenter.resetTimeOutTimer();
                }
            });
        }
        exitDialog.showDialog(6);
    }

    @Override
    public void backKeyDown() {
        // Back while the timeout dialog is up means keep waiting: the dialog closes and the
        // countdown restarts instead of leaving.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            presenter.resetTimeOutTimer();
        } else
            onClick(pnv.pnv2.client.R.id.back_btn);
    }
}
