/*
 * Third step of the lookup: reads the array stored under the nowTime key and builds one file key
 * from its last element. It then clears yunFileList and posts that key, with licenseKey2 and uid,
 * to the address endpoint on CloudHelper.IP_SERVCE. FileUrlCallBack receives the same list.
 */
package pnv.pnv2.mk.cameraplay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pnv.pnv2.mvp.helper.CloudHelper;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

class TimeListCallBack implements ApiCallBack {
    final CloudAreaCallBack areaCallBack;

    TimeListCallBack(CloudAreaCallBack areaCallBack) {

        this.areaCallBack = areaCallBack;
    }

    @Override
    public void onResponse(int flag, String msg) {
        try {
            JSONObject data = new JSONObject(msg);
            JSONArray nowTimeArr = data.getJSONArray(areaCallBack.nowTime);
            // An empty array returns before the clear below, so yunFileList keeps its earlier
            // entries.
            if (nowTimeArr.length() <= 0) {
                return;
            }
            areaCallBack.task.pushPlayModel.yunFileList.clear();
            List<String> dateList = new ArrayList<>();
            // The first two characters become their own field and each '-' turns into '_'. A last
            // entry "1205-1210" gives nowTime + "_12_05_1210".
            dateList.add(areaCallBack.nowTime + "_" + nowTimeArr.get(nowTimeArr.length() - 1).toString().substring(0,
                    2) + "_" + (nowTimeArr.get(nowTimeArr.length() - 1).toString()).substring(2).replace("-", "_"));
            String fileUrl = ParamsForm.getCloudFileUrl(dateList, areaCallBack.task.pushPlayModel.licenseKey2,
                    areaCallBack.task.pushPlayModel.uid);
            VscamApi.L().runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, fileUrl,
                    new FileUrlCallBack(TimeListCallBack.this, dateList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
