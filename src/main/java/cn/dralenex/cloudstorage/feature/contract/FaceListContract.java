/*
 * Ties the cloud list screen to its presenter: getStr asks for a day's groups, the view hears back
 * through onSuccesInfo, and getVideoInfoInfo then maps clips to groups.
 */
package cn.dralenex.cloudstorage.feature.contract;

import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;

import java.util.List;

public interface FaceListContract {

    interface View extends BaseView {
        /**
         * The clip groups of the asked day (empty on failure).
         */
        void onSuccesInfo(List<GroupInfo> data);
    }

    interface Presenter extends BasePresenter {
        /**
         * The date is sent as given; the caller formats it as yyyy-MM-dd.
         */
        void getStr(String uid, String licenseKey, String date);

        /**
         * The group holding the payload's clip, or null.
         */
        GroupVideoInfo getVideoInfoInfo(PayLoad payLoad, List<GroupInfo> data);
    }
}
