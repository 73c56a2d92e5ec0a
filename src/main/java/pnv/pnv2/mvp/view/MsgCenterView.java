/*
 * View contract for a paged message list. Data and load failures arrive with page and pageSize so
 * the view can place them. It also gets month ordering titles, progress percent, no-data toggling
 * and the loginOtherPalce notice carrying an OfflineBean.
 */
package pnv.pnv2.mvp.view;

import java.util.List;

import pnv.pnv2.bean.results.MsgCenterDeatilsBean;
import pnv.pnv2.bean.results.OfflineBean;
import pnv.pnv2.bean.results.RecentlyBean;
import pnv.pnv2.mvp.base.BaseMvpView;

public interface MsgCenterView extends BaseMvpView {

    void showTempList(RecentlyBean recentlyBean, int page, int pageSize);
    void showOrderList(List<String> monthTitle,List<String> monthOrders,List<String> dayOrders ,boolean isFirst);
    void showDataList(List<MsgCenterDeatilsBean> datas, String searchDate, int page, int pageSize);
    void showDataListFailed(int page, int pageSize);
    void showProgress(int percent);
    void showMonthTitle(String left, String right, String mallTitle);
    void showNoData();
    void hideNoData();
    void hideProgress();

    void loginOtherPalce(OfflineBean offlineBean);
}
