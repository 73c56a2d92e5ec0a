/*
 * Callbacks a setup model uses to report results, failures and progress to its view;
 * AddVideoDoorSearchModel calls only showDoorList, connectPwdFail, connectTimeOut,
 * alreadyHaveDevice and setWIFISuccess.
 */
package pnv.pnv2.mk.addvideodoor.model;

import java.util.ArrayList;

import pnv.pnv2.bean.BindSmartBean;

/**
 * 热点配网模型：结果回给视图
 */
public interface IAddVideoDoorSearchModel {

    interface IAddVideoDoorSearchModelCallBackView {
        void showDoorList(ArrayList<BindSmartBean> list);

        void connectWifiFail(String ssid);

        void connectWifiFailOther(String ssid);

        void connectPwdFail(String ssid);

        void pwdWrong(String ssid);

        void setWIFISuccess();

        void alreadyHaveDevice();

        void connectTimeOut(int code, int status);

        void resetConnectTimeOutView();

        void showTIme(int spanTime);

        void restartProgress();
    }
}
