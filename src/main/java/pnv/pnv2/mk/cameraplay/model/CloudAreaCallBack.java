/*
 * Second step of the cloud-video lookup that CloudAreaTask starts. It parses the area reply into
 * RsAreaShow, updates the model's server address and licenseKey2, then posts the time-list
 * request. That request's TimeListCallBack keeps this object so it can read nowTime. If Gson
 * yields null, as it does for an empty body, the chain ends here, and onFailure ignores failures.
 */
package pnv.pnv2.mk.cameraplay.model;

import com.google.gson.Gson;

import pnv.pnv2.bean.results.RsAreaShow;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

class CloudAreaCallBack implements ApiCallBack {
    final CloudAreaTask task;
    final String nowTime;

    CloudAreaCallBack(CloudAreaTask task, String nowTime) {

        this.task = task;
        this.nowTime = nowTime;
    }

    @Override
    public void onResponse(int flag, String msg) {
        Gson gson = new Gson();
        RsAreaShow result = gson.fromJson(msg, RsAreaShow.class);
        if (result != null) {
            // Each field is replaced only when the reply carries it, so a partial reply keeps the
            // earlier server or key for the time-list request below.
            task.pushPlayModel.IP_SERVCE = result.getUrl() == null ? task.pushPlayModel.IP_SERVCE : result.getUrl();
            task.pushPlayModel.licenseKey2 = result.getLicenseKey() == null ? task.pushPlayModel.licenseKey2 : result.getLicenseKey();

            String timeList = ParamsForm.getMapShow(task.pushPlayModel.uid, task.pushPlayModel.mapTimeArray, task.pushPlayModel.licenseKey2);
            VscamApi.L().runPost(task.pushPlayModel.IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, timeList, new TimeListCallBack(CloudAreaCallBack.this));
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
