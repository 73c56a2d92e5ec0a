/*
 * View contract for video playback screens. A presenter reports the end of playback with its
 * VideoDbBean, timeline movement with a current time, and time-bar segments for a given day. It
 * also sends cloud-service prompts such as renewal, payment, free trial and device activation.
 * Progress dialogs take an integer progress and are closed by hideProgressDialog.
 */
package pnv.pnv2.mvp.view;

import java.util.List;

import pnv.pnv2.bean.results.CloudStateBean;
import pnv.pnv2.bean.results.OfflineBean;
import pnv.pnv2.bean.results.RenderBean;
import pnv.pnv2.mvp.base.BaseMvpView;
import pnv.pnv2.widgets.recordsliderview.RecordAlarmTimeSegment;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;

public interface VideoView extends BaseMvpView{

    void onVideoFinish(VideoDbBean videoDbBean);

    void showSummary();

    void onMoving(long currentTime);

    void onMoveFinish(long currentTime);

    void getVideoMapFailed();

    void showNoVideoView();

    void selectCloudServiceType();

    void getFreeCloudService(boolean isExperience);

    void payCloudService();

    void activateDevice();

    void loginOtherPalce(OfflineBean offlineBean);

    void showRenewDialog(CloudStateBean cloudStateBean);

    void toRenew();

    void showProgressDialog(int progress);

    void hideProgressDialog();

    void showSelectVideo(VideoDbBean videoDbBean);

    void showTimeBar(List<RecordAlarmTimeSegment> timeSegments,int dayOfMonth,int dayType);

    void playVideo(RenderBean renderBean);
}
