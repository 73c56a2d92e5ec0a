/*
 * Ties the face search screen to its presenter: faceXmlUrl loads known faces into onPerson,
 * faceSearch loads faces into onSucces, and searchFace filters those locally by person.
 */
package cn.dralenex.cloudstorage.feature.contract;

import android.content.Context;

import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;

import java.util.List;

public interface FaceRetrieveContract {

    interface View extends BaseView {
        String getPermission();

        /**
         * The faces found in the range (empty when none or on failure).
         */
        void onSucces(List<FaceInfo> data);

        /**
         * The known faces of the device to choose from.
         */
        void onPerson(List<Person> list);
    }

    interface Presenter extends BasePresenter {
        /**
         * type becomes the last path segment of the request.
         */
        void faceXmlUrl(PararInfo pi, String type);

        /**
         * start and end are time strings; the presenter sends them as epoch seconds.
         */
        void faceSearch(Context context, PararInfo pi, String start, String end);

        List<FaceInfo> searchFace(Person person, List<FaceInfo> data);
    }
}
