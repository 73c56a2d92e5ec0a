/*
 * Runs the screen where a signed-in user changes their account password: the old password, new
 * password and repeat fields are checked locally, then the change goes to the server. On submit,
 * the current password is compared with the one saved at login, and the new password must match
 * the repeat and pass the StringUtils length and character checks. It is sent either through
 * DualauthenticationUtils or by a direct POST, chosen by whether modifySecurityPwdAndEnPwd returns
 * any entries. Both network paths report back through rHandler. On success the handler waits
 * briefly and then calls exitLogin, which logs out and returns to the login page.
 */
package pnv.pnv2.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.logout.LogoutHelper;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class ModifyAccountPwdActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "ModifyAccountPwdActivity";
    private RelativeLayout amup_back_relative;
    private EditText amup_oldpwd_et, amup_newpwd_et, amup_repwd_et;
    private LinearLayout amup_done_linear;
    private Context mContext;
    private CheckBox afr_showpwd_cb1, afr_showpwd_cb2, afr_showpwd_cb3;

    /**
     * accountPwd is the password saved at login and is the reference for the "old password" check;
     * newPwd is written by both the focus listener and onClick, and the POST callback reads it
     * again after a 200.
     */
    private String accountName, accountPwd, newPwd;
    private final int MODIFY_ACCOUNTPWD_FAILURE = 1000;
    private final int MODIFY_ACCOUNTPWD_SUCCESS = 1001;
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;
    private String userid;

    private LoginTokenDB loginDB;
    private String authkey;
    /**
     * Receives results posted from the network callbacks so the toasts are shown through the
     * handler; it acts only on the failure and success codes.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_ACCOUNTPWD_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_fail));
                    break;
                case MODIFY_ACCOUNTPWD_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_success));
                    // The 1.5 s pause runs on a worker thread so the UI thread is not blocked, and
                    // it leaves the success toast visible before exitLogin ends the session.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            exitLogin();
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.activity_modify_userpwd);
        // Registers this screen with the application's activity list.
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        // initViews must run first because initValues and initListener both use the views it looks
        // up.
        initValues();
        initListener();
    }

    private void initViews() {
        amup_back_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.amup_back_relative);
        amup_oldpwd_et = (EditText) findViewById(pnv.pnv2.client.R.id.amup_oldpwd_et);
        amup_newpwd_et = (EditText) findViewById(pnv.pnv2.client.R.id.amup_newpwd_et);
        amup_repwd_et = (EditText) findViewById(pnv.pnv2.client.R.id.amup_repwd_et);
        amup_done_linear = (LinearLayout) findViewById(pnv.pnv2.client.R.id.amup_done_linear);
        afr_showpwd_cb1 = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_showpwd_cb1);
        afr_showpwd_cb2 = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_showpwd_cb2);
        afr_showpwd_cb3 = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_showpwd_cb3);
    }

    private void initValues() {
        // Both values come from the saved login data; accountPwd is the only local proof of the
        // current password.
        accountName = LoginData.getUserInfoPwdShare(mContext, "username");
        accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
        LogTools.d("api", "帐号:" + accountName);
        amup_oldpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        amup_newpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        amup_repwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // When the field gains focus, its hint is replaced. When it loses focus, a non-empty value
        // that fails the length or character check is cleared and the hint shows which rule
        // failed; an empty field is left alone.
        amup_newpwd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amup_newpwd_et.setHint(R.string.edit_new_userpwd_repeat_texthit);
                } else {
                    newPwd = amup_newpwd_et.getText().toString().trim();
                    if (!newPwd.isEmpty()) {
                        // Length is checked before characters, so a value that breaks both rules
                        // shows only the length hint.
                        if (!StringUtils.isPwdShortLength(newPwd) || !StringUtils.isPwdLongLength(newPwd)) {
                            amup_newpwd_et.setText("");
                            amup_newpwd_et.setHint(R.string.register_pwd_claim);
                            return;
                        }

                        if (!StringUtils.isPwdCorrect(newPwd)) {
                            amup_newpwd_et.setText("");
                            amup_newpwd_et.setHint(R.string.judge_pwd_chars);
                            return;
                        }
                    }
                }
            }
        });

        // The user id defaults to an empty string if it was never saved; it is sent with every
        // request from this screen.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

        // The auth key is the latest stored login token for the saved account name. The database
        // is opened only for this one read and closed right after.
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        authkey = loginDB.getLastLoginToken("dralenex", accountname);
        loginDB.close();

        // Each checkbox switches its own field between plain text and masked text; the other two
        // fields are not affected.
        afr_showpwd_cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    amup_oldpwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    amup_oldpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        afr_showpwd_cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    amup_newpwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    amup_newpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        afr_showpwd_cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    amup_repwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    amup_repwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initListener() {
        amup_back_relative.setOnClickListener(this);
        amup_done_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back row only closes the screen; the done row runs the whole validation and submit
        // sequence.
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.amup_back_relative:
                finish();
                break;
            case pnv.pnv2.client.R.id.amup_done_linear:
                // The new password is trimmed, so "  pass1 " is checked and sent as "pass1".
                newPwd = amup_newpwd_et.getText().toString().trim();

                // The old password is compared untrimmed, so a trailing space typed by the user
                // makes this check fail.
                if (!StringUtils.isEquals(amup_oldpwd_et.getText().toString(), accountPwd)) {
                    ToastUtils.showToast(mContext, getString(R.string.edit_userinfo_oldpwd_wrong));
                    return;
                }
                if (StringUtils.isEmpty(newPwd)) {
                    amup_newpwd_et.setHint(R.string.pwdempty);
                    return;
                }

                // When the two entries differ, the rule checks still run first. A rule failure
                // clears the new-password field, which gives a more specific hint than the
                // mismatch message; only a rule-compliant mismatch clears the repeat field.
                if (!StringUtils.isEquals(newPwd, amup_repwd_et.getText().toString().trim())) {
                    if (!StringUtils.isPwdShortLength(newPwd) || !StringUtils.isPwdLongLength(newPwd)) {
                        amup_newpwd_et.setText("");
                        amup_newpwd_et.setHint(R.string.register_pwd_claim);
                        return;
                    }

                    if (!StringUtils.isPwdCorrect(newPwd)) {
                        amup_newpwd_et.setText("");
                        amup_newpwd_et.setHint(R.string.judge_pwd_chars);
                        return;
                    }

                    if (!newPwd.isEmpty()) {
                        amup_repwd_et.setText("");
                        amup_repwd_et.setHint(R.string.wrong_twopwd);
                    }
                    // Every mismatch ends here without a request.
                    return;

                }

                // With matching entries the request is sent only if all three checks pass;
                // otherwise nothing happens and no message is shown.
                if (StringUtils.isPwdShortLength(newPwd) && StringUtils.isPwdLongLength(newPwd)
                        && StringUtils.isPwdCorrect(newPwd)) {
                    // A non-empty array from DualauthenticationUtils sends the change through
                    // modifyAccountPwdNew; a null or empty result falls back to the direct POST in
                    // modifyAccountPwd.
                    JSONArray array = DualauthenticationUtils.modifySecurityPwdAndEnPwd();
                    if (array != null && array.length() > 0) {
                        modifyAccountPwdNew(userid, authkey, newPwd);
                    } else {
                        modifyAccountPwd();
                    }
                }

                break;

        }
    }

    /**
     * 修改帐号密码
     */
    private void modifyAccountPwd() {
        // The direct POST sends the old password, taken from saved login data rather than from the
        // field, together with the new one; requestCallback handles the reply.
        String rParams = ParamsForm.getModifyUserPwdParams(userid, authkey, accountPwd, newPwd);
        VscamApi.L().runPost("https://api.vendor.example/user/update/password", rParams, requestCallback);
    }

    /**
     * Hands the change to DualauthenticationUtils and maps its status codes as requestCallback
     * does, except that a 200 here does not call reDualauthenticationUpdatePwd.
     */
    private void modifyAccountPwdNew(final String userid, String atuhkey, String password) {
        DualauthenticationUtils.updateCameraInfoForAccountPwdAndSecurityPwd(userid, atuhkey, password, new DualauthenticationUtils.StatusCallBack() {
            @Override
            public void success(int code, String result) {
                LogTools.debug("common", "修改帐号密码 -- code=" + code + ", json=" + result);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
                        break;
                    case 601:
                        // Status 601 opens a SwitchOperateDialog instead of a failure toast.
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;
                    case 401:
                        // Status 401 reads client_name and last_time from the reply body for the
                        // forced-logout dialog; if the body cannot be parsed, the exception is
                        // only printed and nothing is shown.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Any other code, including unexpected ones, is reported as a failed
                        // change.
                        rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
                }
            }

            @Override
            public void failed() {
                LogTools.debug("common", "修改帐号密码 -- onFailure");
                rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
            }
        });
    }


    /**
     * Reply handler for the direct POST; its transport failure and its unexpected codes both end
     * in the failure toast.
     */
    private ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onFailure(String e) {
            LogTools.d("api", "修改帐号密码 -- onFailure");
            rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
        }

        @Override
        public void onResponse(int code, String json) {

            LogTools.d("api", "修改帐号密码 -- code:" + code + ",json:" + json);
            switch (code) {
                case 200:
                    // On success the dual-authentication data is updated with the new password
                    // before the success message, and the logout that follows it, is queued.
                    DualauthenticationUtils.reDualauthenticationUpdatePwd(mContext, userid, newPwd);
                    rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
                    break;
                case 601:
                    new SwitchOperateDialog(mContext).showDialog(1, null);
                    break;
                case 401:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String client_name = jsonObject.getString("client_name");
                        String last_time = jsonObject.getString("last_time");
                        ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
                    break;
            }

        }
    };

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Logs out on the server with the same user id and auth key used for the password change.
        String rParams = ParamsForm.getExitLoginParams(userid, authkey);
        LogTools.d("api", "退出登录参数 -- rParams:" + rParams);
        VscamApi.L().runPost("https://api.vendor.example/logout", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed logout request is only logged, so the user stays on this screen with no
                // message.
                LogTools.d("api", "退出登录：onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "退出登录：code" + code + ",json" + json);
                switch (code) {
                    case 200:
                        // Local data is cleared and the login page opened before this screen is
                        // finished.
                        LogoutHelper.L().clearDataAndGoToLoginPage(mContext, false);
                        ModifyAccountPwdActivity.this.finish();
                        break;
                    case 601:
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Codes not listed here are only logged.
                        break;
                }
            }
        });
    }

    /**
     * Resets the saved account strings to null and the login-mode flags to false in
     * MySharedPreferenceUtil storage.
     */
    public void clearLocationUserinfo() { // 删除本地的用户信息
        MySharedPreferenceUtil.putString(mContext, "accountname", null);
        MySharedPreferenceUtil.putString(mContext, "linkname", null);
        MySharedPreferenceUtil.putString(mContext, "account", null);
        MySharedPreferenceUtil.putString(mContext, "phonebound", null);
        MySharedPreferenceUtil.putString(mContext, "mailbound", null);
        MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
        MySharedPreferenceUtil.putBoolean(mContext, "thridSINA", false);
    }

    /**
     * Stores the login type under the key "login_type" in a private preferences file of the same
     * name; commit writes it synchronously.
     */
    private void saveLoginType(String loginType) {
        SharedPreferences atusLoptions = getSharedPreferences("login_type", MODE_PRIVATE);
        Editor editor = atusLoptions.edit();
        editor.putString("login_type", loginType).commit();
        LogTools.i("info", "自动登录保存" + loginType);
    }

    /**
     * Empties the "sinaInfo" and "qq_username" preference files completely, but in "userinfo" it
     * blanks only "userpwd" and keeps the other entries.
     */
    private void clearLoginInfo() {
        SharedPreferences sina_info = getSharedPreferences("sinaInfo", MODE_PRIVATE);// 新建或打开sinaInfo
        Editor sinaEditor = sina_info.edit();

        sinaEditor.clear().commit();
        SharedPreferences aleadyexistname = getSharedPreferences("qq_username", MODE_PRIVATE);

        Editor nameEditor = aleadyexistname.edit();
        nameEditor.clear().commit();
        SharedPreferences lastloginuserinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
        Editor edit = lastloginuserinfo.edit();
        edit.putString("userpwd", "").commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the forced-logout dialog that a 401 reply may have opened, so it does not stay
        // open after this screen is destroyed.
        ForcedLogoutDialogHelper.L().dissmiss();
    }
}
