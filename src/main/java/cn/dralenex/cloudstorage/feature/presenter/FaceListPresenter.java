/*
 * Sends the uid, license key and day to the groups endpoint and hands the view the parsed groups,
 * or an empty list on failure. It also remembers the uid and day of the latest request, so
 * getVideoInfoInfo can stamp them onto the GroupVideoInfo it builds; getStr must therefore run
 * before getVideoInfoInfo.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.feature.contract.FaceListContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's clip groups from the cloud API (POST /cloud/groups), and the group a face's clip is in.
 */
public class FaceListPresenter implements FaceListContract.Presenter {
    private final FaceListContract.View mView;
    private String mUid;
    private String mDate;

    public FaceListPresenter(FaceListContract.View view) {
        mView = view;
    }

    @Override
    public void getStr(String uid, String licenseKey, String date) {
        // Stored before posting, so they hold the latest call's values when the response arrives.
        mUid = uid;
        mDate = date;
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("licenseKey", licenseKey);
        body.put("date", date);
        AM.api().post("/cloud/groups", body.toJSONString(), new AM.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                mView.onSuccesInfo(JSON.parseObject(body).getJSONArray("groups").toJavaList(GroupInfo.class));
            }

            @Override
            public void onFailed(int code, String message) {
                // Failure still reports an empty list, so the view always hears back once per
                // request.
                mView.onSuccesInfo(new ArrayList<GroupInfo>());
            }
        });
    }

    @Override
    public GroupVideoInfo getVideoInfoInfo(PayLoad payLoad, List<GroupInfo> data) {
        // Null input gives null instead of throwing.
        if (payLoad == null || payLoad.getKey() == null || data == null) return null;
        for (GroupInfo group : data) {
            List<GroupVideoInfo.Original> originals = group.getOriginal();
            if (originals == null) continue;
            for (GroupVideoInfo.Original original : originals) {
                // The first group in list order that holds a clip with an equal key wins.
                if (payLoad.getKey().equals(original.getKey())) {
                    GroupVideoInfo info = new GroupVideoInfo();
                    info.setStart(group.getStart());
                    info.setEnd(group.getEnd());
                    info.setDuration(group.getDuration());
                    info.setOriginal(originals);
                    info.setUid(mUid);
                    info.setDate(mDate);
                    return info;
                }
            }
        }
        return null;
    }
}
