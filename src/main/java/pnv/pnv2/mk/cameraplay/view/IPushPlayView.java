/*
 * Extends the live-play contract with the push playback screen's calls. These set the device and
 * the message text, choose the video source by VIDEO_PLAY_TYPE, report progress and loading
 * states, deliver the tf and cloud download callbacks, and confirm message deletion. The nested
 * callback carries the user's playback actions back to the screen, separately from the inherited
 * ICameraPlayViewCallBack.
 */
package pnv.pnv2.mk.cameraplay.view;

import pnv.pnv2.mk.utils.ConstantString;

/**
 * What the push playback screen (PushPlayAcitvity) asks of its view (PushPlayView), and what the
 * view asks back of the screen through IPushViewCallBakck.
 */
public interface IPushPlayView extends ICameraPlayView {

    /**
     * Sets the receiver of the playback actions; the inherited setICameraPlayViewCallBack is still
     * used for the live-play actions.
     */
    void IPushViewCallBakck(IPushViewCallBakck callBakck);

    void setUid(String uid);

    void setContent(String name, String contet, String timer);

    void setVideoType(int nVideoId);

    void setVideoProgress(float playProgress, float gotProgress);

    void setProgressMax(int max);

    void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE videoPlayType);

    void showUrgentPhone(boolean isShowUrgentBtn);

    void showYunLoadingView(boolean show);

    void showVideoLoadingView();

    void showTitleSub(boolean isShowSubIcon);

    void showVideoDownloadButton(boolean videoDownload);

    void showTFSupportLoadingView(boolean show);

    void isFromMsgCenter(boolean isFromMsgCenter);

    void isSupportYun(boolean isSupportYun, boolean showTip);

    void isRenewYun(boolean isRenewYun);

    void resetLoadingYunView();

    void resetPushView();

    void tfVideoRecordCallback(float pos, int nError, String path);

    void tfVideoUpdateCallback(boolean finish);

    void cloudVideoRecordCallback(int setPos, int nError);

    void cloudVideoUpdateCallback(boolean pStatus);

    void msgDeleteSuccess(boolean pSuccess);

    interface IPushViewCallBakck {

        void switchVideo(ConstantString.VIDEO_PLAY_TYPE playType);

        void pause(boolean isPause);

        void rePlayVideo();

        void updateProgress(float f);

        void getYunFile();

        void goOpenYun();

        void tfVideoDownload();

        void yunVideoDownload();

        void msgDelete();

        /**
         * The only callback that returns a value: the view asks the screen for the string rather
         * than holding it.
         */
        String getUrgentPhone();
    }
}
