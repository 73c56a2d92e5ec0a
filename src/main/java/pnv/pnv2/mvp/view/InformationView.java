/*
 * View contract that receives one list of InfoWholeBean items to display.
 */
package pnv.pnv2.mvp.view;

import java.util.List;

import pnv.pnv2.bean.results.InfoWholeBean;
import pnv.pnv2.mvp.base.BaseMvpView;

public interface InformationView extends BaseMvpView{
    void showList(List<InfoWholeBean> list);
}
