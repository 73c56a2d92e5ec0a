/*
 * Contract between a setup view and its two partners: the host activity, which only closes the
 * screen with or without RESULT_OK, and the model, which connects, dismisses failures and retries
 * with a new password. The hosts shown set both callbacks right after building the view and call
 * release in onDestroy.
 */
package pnv.pnv2.mk.addvideodoor.view;

/**
 * 门铃/摄像机热点配网页面的视图：由宿主页面给它两个回调（页面、模型）
 */
public interface IAddVideoDoorSearchView {

    void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack callBack);

    void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel callBackModel);

    void release();

    /** 4：IPC 弹窗，其他：DB1 弹窗 */
    void viewType(int type);

    void setIsV3(boolean isV3);

    /** 宿主页面 */
    interface IAddVideoDoorSearchViewCallBack {
        void backActivity();

        void backFinish();
    }

    /** 配网模型 */
    interface IAddVideoDoorSearchViewCallBackModel {
        /** 连上设备热点 deviceSsid，把 WiFi 交给设备并以 name 添加 */
        void connectDoorWifi(String deviceSsid, String pwd, String name);

        void cancelConnectDialog();

        /** 设备密码错误后用新密码重发 */
        void pwdWrongCgi(String pwd);
    }
}
