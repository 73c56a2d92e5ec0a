/*
 * Contract for the push-playback model, adding to ICameraPlayModel the calls for choosing the
 * video source, seeking and pausing playback, downloading, deleting the message and keeping an
 * urgent phone number. Callers register an IPushModelCallBack through setIPushModelCallBack and
 * get results back through it. setYunUrlList hands over the whole cloud playback setup in one
 * call.
 */
package pnv.pnv2.mk.cameraplay.model;

import com.mirobex.msg_center.bean.PushBean;

import pnv.pnv2.mk.utils.ConstantString;

/**
 * 推送界面逻辑操作接口，由参与操作的Data层实现（刷新界面，处理数据回调等）
 */

public interface IPushPlayModel extends ICameraPlayModel {

    /**
     * set the PushPlayModelCallBack
     */
    void setIPushModelCallBack(IPushPlayModel.IPushModelCallBack iModelCallBack);

    /**
     * switch the video source
     */
    void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoType);

    /**
     * the progress of the push playback(back and forth)
     */
    void setplayBackVideoProgress(float progress);

    /**
     * changge the state of play
     */

    void playBackPause(boolean playBackPause);

    /**
     * replay the video
     */
    void rePlayVideo();

	/**
	 * 保存推送联系电话
	 *
	 * @param phone phoneNumber
	 */
	void saveUrgentPhone(String phone);

	/**
	 * 获取推送紧急联系电话
	 *
	 * @return urgentPhone
	 */
	String getUrgentPhone();

    /**
     * 云端视频下载
     */
    void yunVideoDownload();

    void tfVideoDownload();

    /**
     * 获取路径的云视频信息
     */
    void getYunVideo();

    /**
     * 删除
     */
    void msgDelete();

    void cancelTimer();

    /**
     * set the Yun server Url
     */
    void setYunUrl(String url);

    void setYunUrlList(String[] yunVideoDurationTime,
                       boolean isSupportYunSorage, PushBean mDoorBell,
                       String licenseKey2, String mapUrl, int startHour,
                       int startMinute, int isHavayun);

    void setDate(PushBean PushBean2);


    /**
     * All of these methods return void, so each result reaches the screen only through these
     * calls, on whatever thread the implementation uses.
     */
    @SuppressWarnings("all")
    interface IPushModelCallBack {

        void isSuportYun(boolean isYunSorage,boolean isYunSorageRight);

        void isInOneMin(int currentOofYunVideo);

        void tfVideoUpdateCallback(boolean downloadVideoSuc);

        void showDownloadVideoButton(boolean isSupport);

        void hasYunVideo(boolean haveYun);

        void cloudVideoUpdateCallback(boolean downloadVideoSuc);

        void isRenewYun(boolean renewStatus);

        void msgDeleteSuccess(boolean isDeleteSuccess);

        void conectFial();

        void tfVideoRecordCallback(float value, int state, String videoUrl);

        void cloudVideoRecordCallback(int res, int max);

        void urgentPhone(boolean saveButton);

        void noLogin();

        /**
         * ResetLoadingTask calls a method of this name on the model's callback when its timer
         * fires and the play type is YUN.
         */
        void resetLoadingYunView();

        void setContent(String error, String isStoreFull, String s);

        void setYunProgressMax(int max);

        void resetView();

        void updateVideoProgress(float progress, float currentTime);

        void showTitleSub(boolean show);

        void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE videotype);

    }
}
