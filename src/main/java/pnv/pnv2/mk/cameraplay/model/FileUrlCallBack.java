/*
 * Last step of the lookup: for each entry of dateList it reads the string stored under uid + "_" +
 * entry in the reply and appends it to the model's yunFileList. A missing key throws
 * JSONException, which is printed and ends the loop, keeping the entries already added; onFailure
 * ignores failures.
 */
package pnv.pnv2.mk.cameraplay.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.net.okhttp.ApiCallBack;

class FileUrlCallBack implements ApiCallBack {
    final TimeListCallBack timeListCallBack;
    final List dateList;

    FileUrlCallBack(TimeListCallBack timeListCallBack, List dateList) {

        this.timeListCallBack = timeListCallBack;
        this.dateList = dateList;
    }

    @Override
    public void onResponse(int flag, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            for (int i = 0; i < dateList.size(); i++) {
                timeListCallBack.areaCallBack.task.pushPlayModel.yunFileList.add(
                        (String) jsonObject.get(timeListCallBack.areaCallBack.task.pushPlayModel.uid + "_" + (String) dateList.get(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
