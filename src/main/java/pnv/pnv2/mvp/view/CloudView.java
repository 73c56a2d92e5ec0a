/*
 * Contract of callbacks a presenter drives on a cloud-video screen. They cover video-map loading
 * and its failure, time-bar and progress updates, and playback of a RenderBean through either
 * playVideo or playVideoRTMP. They also carry D004 info with a hasCloud flag and service prompts
 * such as free trial, payment and type selection. No call order is declared here, so each callback
 * must work on its own.
 */
package pnv.pnv2.mvp.view;

import pnv.pnv2.bean.results.CloudStatus;
import pnv.pnv2.bean.results.OfflineBean;
import pnv.pnv2.bean.results.RenderBean;
import pnv.pnv2.bean.results.RsD004Info;
import pnv.pnv2.mvp.base.BaseMvpView;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;

public interface CloudView extends BaseMvpView{

    void getVideoMapFailed();

    void loadVideoError(long beginTime);

    void getMoreMap(long preTime,long afterTime);

    void onTimeRefresh(long currentTime);

    void onVideoError();

    void onVideoFinish(VideoDbBean videoDbBean);

    void showTimeBar(long recordtime);

    void showSelectVideo(VideoDbBean videoDbBean,int staInedx,long currentTime);

    void hideProgressDialog();

    void showProgressDialog(int percent);

    void playVideo(RenderBean render);

    void playVideoRTMP(RenderBean render);

    void notRecordArea();

    void getD004Info(RsD004Info rsD004, boolean hasCloud);

    void showPlayType(CloudStatus cloudStatus);

    void selectCloudServiceType();

    void getFreeCloudService(boolean isExperience);

    void showMenu(boolean hasCloud);

    void showNoVideoView();

    void payCloudService();

    void loginOtherPalce(OfflineBean offlineBean);

    void hideDownLoadView();
}
