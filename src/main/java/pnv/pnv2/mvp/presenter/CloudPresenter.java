/*
 * Posts the account and device credentials to the cloud-area endpoint and turns the JSON reply
 * into an area result. A successful reply with a url also replaces the shared server address that
 * later cloud requests read. Every outcome reaches the callback.
 */
package pnv.pnv2.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;

import pnv.pnv2.bean.results.RsAreaShow;
import pnv.pnv2.mvp.helper.CloudHelper;
import pnv.pnv2.rx.RxCallBack;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.RqAreaShow;

/**
 * 云存储：查询设备所在的云存储区域（服务器地址和licenseKey）
 */
public class CloudPresenter {
    /**
     * 云存储rtmp播放对应的pid值
     */
    public static final int PID = 1;

    /**
     * 200 gives the area (its url also becomes CloudHelper.IP_SERVCE); any other code goes to
     * onFailed with the reply body (401: OfflineBean JSON, 550: no cloud storage).
     */
    public static void showArea(String userid, String authkey, String uid, final RxCallBack<RsAreaShow> callBack) {
        // RqAreaShow takes authkey, uid, userid in that order, unlike this method's parameters.
        String json = new Gson().toJson(new RqAreaShow(authkey, uid, userid));
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, json, new ApiCallBack() {
            @Override
            public void onResponse(int code, String data) {
                if (code == 200) {
                    RsAreaShow area = new Gson().fromJson(data, RsAreaShow.class);
                    // An empty or missing url keeps the previous address, so the default survives
                    // such a reply.
                    if (!TextUtils.isEmpty(area.getUrl())) CloudHelper.IP_SERVCE = area.getUrl();
                    callBack.onSuccess(area);
                } else {
                    callBack.onFailed(code, data);
                }
            }

            @Override
            public void onFailure(String message) {
                // Code -1 marks a transport failure, apart from any HTTP code; msg is then the
                // failure text.
                callBack.onFailed(-1, message);
            }
        });
    }
}
