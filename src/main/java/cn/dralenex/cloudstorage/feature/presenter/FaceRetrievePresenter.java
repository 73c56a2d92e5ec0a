/*
 * Builds request bodies from a PararInfo's uid and license key and posts them for two things: the
 * device's known faces, delivered to the view's onPerson, and the faces seen in a time range,
 * delivered to onSucces. searchFace then filters an already fetched face list locally, without
 * another request.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.content.Context;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.feature.contract.FaceRetrieveContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Face search on the cloud API: POST /face/{type} gives the device's known faces, POST
 * /face/search the faces seen between two times (epoch seconds).
 */
public class FaceRetrievePresenter implements FaceRetrieveContract.Presenter {
    private final FaceRetrieveContract.View mView;

    public FaceRetrievePresenter(FaceRetrieveContract.View view) {
        mView = view;
    }

    /**
     * Each call returns a fresh body, so faceSearch can add start and end without touching any
     * other request.
     */
    private static JSONObject device(PararInfo pi) {
        JSONObject body = new JSONObject();
        body.put("uid", pi.uid);
        body.put("licenseKey", pi.mLicenseKey);
        return body;
    }

    @Override
    public void faceXmlUrl(PararInfo pi, String type) {
        AM.api().post("/face/" + type, device(pi).toJSONString(), new AM.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                List<Person> persons = JSON.parseObject(body).getJSONArray("persons").toJavaList(Person.class);
                mView.onPerson(persons);
            }

            // On failure the view receives nothing, unlike faceSearch, which reports an empty
            // list.
            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    @Override
    public void faceSearch(Context context, PararInfo pi, String start, String end) {
        Date s = TimeUtil.parse(start);
        Date e = TimeUtil.parse(end);
        JSONObject body = device(pi);
        // Millisecond time is cut to seconds: a getTime of 1700000000123 becomes 1700000000; an
        // unparsable start or end is sent as 0.
        body.put("start", s == null ? 0 : s.getTime() / 1000);
        body.put("end", e == null ? 0 : e.getTime() / 1000);
        AM.api().post("/face/search", body.toJSONString(), new AM.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                mView.onSucces(JSON.parseObject(body).getJSONArray("faces").toJavaList(FaceInfo.class));
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onSucces(new ArrayList<FaceInfo>());
            }
        });
    }

    /**
     * The faces in data that matched this person.
     */
    @Override
    public List<FaceInfo> searchFace(Person person, List<FaceInfo> data) {
        // A new list is built, so data is left unchanged.
        List<FaceInfo> result = new ArrayList<>();
        for (FaceInfo info : data) {
            // Faces without a persons list are skipped; the unfamiliar-face choice, ID "0",
            // matches faces whose list holds "0"; the order of data is kept.
            if (info.getPersons() != null && info.getPersons().contains(person.getID())) {
                result.add(info);
            }
        }
        return result;
    }
}
