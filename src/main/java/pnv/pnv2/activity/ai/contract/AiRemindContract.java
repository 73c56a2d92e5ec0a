/*
 * Pairs a view and a presenter for the alarm notification screen. The view's two onSuccess
 * overloads differ only by argument type, so a null UserBean must be cast to select the first.
 */
package pnv.pnv2.activity.ai.contract;

import com.common.entity.EmailInfo;
import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

import java.util.List;

import pnv.pnv2.bean.UserBean;

/**
 * 报警通知设置：账号的绑定情况、通知邮箱
 */
public interface AiRemindContract {
    interface View extends BaseView {
        /** 账号绑定的邮箱、手机、微信；失败时 null */
        void onSuccess(UserBean userInfos);

        /** 这台摄像机的通知邮箱 */
        void onSuccess(List<EmailInfo> user);

        void onDelSuccess(EmailInfo data);
    }

    interface Presenter extends BasePresenter {
    }
}
