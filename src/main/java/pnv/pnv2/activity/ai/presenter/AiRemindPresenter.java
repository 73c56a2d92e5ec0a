/*
 * Posts JSON bodies built from a BaseInfo's userid, authkey and did to fixed endpoints, and
 * forwards replies to the contract's view. getUserInfo and getPushInfo also remember the BaseInfo
 * for getObject; the other calls use only the one they are given. Most failures are dropped
 * silently; only the user info request reports one, as a null UserBean.
 */
package pnv.pnv2.activity.ai.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;

import java.io.Serializable;
import java.util.List;

import pnv.pnv2.activity.ai.contract.AiRemindContract;
import pnv.pnv2.bean.UserBean;

/**
 * 报警通知设置的服务器请求：账号绑定情况、通知邮箱（列出、绑定/重发验证、删除）、上传推送设置
 */
public class AiRemindPresenter implements AiRemindContract.Presenter {
    public static final String USER_INFO = "https://api.vendor.example/push/user/info";
    public static final String EMAIL_LIST = "https://api.vendor.example/push/email/list";
    public static final String EMAIL_BIND = "https://api.vendor.example/push/email/bind";
    public static final String EMAIL_DELETE = "https://api.vendor.example/push/email/delete";
    public static final String CONFIG_UPDATE = "https://api.vendor.example/push/config/update";

    private final AiRemindContract.View view;
    /**
     * The last BaseInfo passed to getUserInfo or getPushInfo; it is null until one of them runs,
     * so getObject returns null before that.
     */
    private BaseInfo bi;

    public AiRemindPresenter(AiRemindContract.View view) {
        this.view = view;
    }

    /**
     * Every request starts from these three keys; callers add email or config to the same object.
     */
    private static JSONObject body(BaseInfo bi) {
        JSONObject json = new JSONObject();
        json.put("userid", bi.userid);
        json.put("authkey", bi.authkey);
        json.put("did", bi.did);
        return json;
    }

    public void getUserInfo(BaseInfo bi) {
        this.bi = bi;
        HttpRequest.getInstance().postAsyn(USER_INFO, body(bi).toJSONString(), new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                view.onSuccess(result);
            }

            @Override
            public void onError(String errorNo) {
                // The cast selects the UserBean overload of onSuccess, so a failure reaches the
                // view as null and not through the email list overload.
                view.onSuccess((UserBean) null);
            }
        });
    }

    public void getPushInfo(BaseInfo bi) {
        this.bi = bi;
        HttpRequest.getInstance().postAsyn(EMAIL_LIST, body(bi).toJSONString(), new HttpCallback<List<EmailInfo>>() {
            @Override
            public void onSuccess(List<EmailInfo> result) {
                // A null list is ignored, as is any error, so the view keeps what it already
                // showed.
                if (result != null) {
                    view.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorNo) {
            }
        });
    }

    /** 绑定邮箱页要的参数：账号和设备 */
    public Serializable getObject() {
        return bi;
    }

    /** 把本地保存的推送设置上传 */
    public void updateInfo(BaseInfo bi) {
        JSONObject json = body(bi);
        // config is whatever NewPushDaoHelper stores for this userid and did, sent inside the
        // JSON; the outcome is ignored.
        json.put("config", NewPushDaoHelper.getInstance().getData(bi.userid, bi.did));
        HttpRequest.getInstance().postAsyn(CONFIG_UPDATE, json.toJSONString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String errorNo) {
            }
        });
    }

    public void delEmailInfo(BaseInfo bi, final EmailInfo item) {
        JSONObject json = body(bi);
        json.put("email", item.email);
        HttpRequest.getInstance().postAsyn(EMAIL_DELETE, json.toJSONString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The view gets back the same item it asked to delete, so it can remove that
                // entry; on error nothing is reported and the item stays.
                view.onDelSuccess(item);
            }

            @Override
            public void onError(String errorNo) {
            }
        });
    }

    /** 再发一次验证邮件 */
    public void bindNoticeEmail(BaseInfo bi, EmailInfo item) {
        // Resends by binding the same address again with no callback, so the result is discarded.
        bindEmail(bi, item.email, null);
    }

    /** 绑定通知邮箱（未验证），服务器发出验证邮件 */
    public static void bindEmail(BaseInfo bi, String email, HttpCallback<String> callback) {
        JSONObject json = body(bi);
        json.put("email", email);
        // A null callback is replaced by one that does nothing, so callers may pass null.
        HttpRequest.getInstance().postAsyn(EMAIL_BIND, json.toJSONString(), callback != null ? callback : new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String errorNo) {
            }
        });
    }
}
