/*
 * View contract that receives a PayType pay result and time-refresh notifications.
 */
package pnv.pnv2.mvp.view;

import pnv.pnv2.mvp.base.BaseMvpView;
import pnv.pnv2.utils.pay.PayType;

public interface CloudPayView extends BaseMvpView{

    void showPayResult(PayType type);

    void onRefrashTime();
}
