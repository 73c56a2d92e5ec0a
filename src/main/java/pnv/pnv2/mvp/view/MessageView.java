/*
 * View contract notified with a NewInterFaceResult when the summary changes.
 */
package pnv.pnv2.mvp.view;

import pnv.pnv2.bean.results.NewInterFaceResult;
import pnv.pnv2.mvp.base.BaseMvpView;

public interface MessageView extends BaseMvpView {

    void showSummaryChange(NewInterFaceResult newInterFaceResult);
}
