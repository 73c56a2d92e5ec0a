/*
 * Runs the account-and-password login screen. On start it restores the last saved username, and
 * also the password when the saved account list marks that account as remembered. A login click
 * checks the fields, shows the spinner and calls getUserId. On success getUserId stores two
 * per-user keys and posts GET_USERID_SUCCESS to rHandler, which calls doLogin. A successful
 * doLogin posts LOGIN_SUCCESS, and rHandler then saves the authkey, token and credentials and
 * opens IHomeMainActivity through startLogin. Every network result goes back through rHandler, so
 * userid, accountName, accountPwd, lastToken and loginResultNew must be filled in that order
 * before rHandler reads them.
 */
package pnv.pnv2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.ricky.vsmakeencdevicekey.MakeMD5Key;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.bean.Account;
import pnv.pnv2.data.InitP2PServer;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.utils.LogToastTools;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.permissions.utils.TipRemoveDialog;
import pnv.pnv2.push.console.PushConfig;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.ErrResultAllInterface;
import pnv.pnv2.utilss.Sha1EncryptionUtil;
import pnv.pnv2.utilss.UserInfo;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Serves as the click listener for the login, register, forgot-password and third-party rows. It
 * is also the cancel listener of the spinner dialog.
 */
public class BLoginByDralenex extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    // tencent
    private static final String sinaOauthLogin = "oAuthsinaWeibo";
    private static final String qqOauthLogin = "oAuthQQ";
    public static final String expires_in2 =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    private static final String qqAppkey = "YOUR_QQ_APP_ID";

    // soap
    private static final String guid = "YOUR_SERVICE_GUID";
    private static final String ConnectionURL = "http://api2.vendor.example/2.0/services/Service?wsdl";

    // Sina
    private static final String CONSUMER_KEY = "YOUR_SINA_APP_KEY";
    private static final String REDIRECT_URL = "http://app.vendor.example";
    private static final String SCOPE =
            "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

    private EditText et_account;
    private EditText et_accpwd;
    private Button button_login;
    private TextView tv_forgotpwd;
    private TextView tv_register;

    private Context ctxContext;

    /**
     * Set from the saved account list in findview. While it is true, clearing the account field
     * also clears the password field.
     */
    private boolean AccountRemember;
    /**
     * The spinner shown while a login request runs. rHandler dismisses it before handling any
     * message, and this activity's onCancel is its cancel listener.
     */
    private ProgressDialog progressdialog = null;
    private CustomProgressDialog progressDialog;

    /**
     * Opened and closed around each single read or write. It holds the last authkey for each login
     * type and account name; doLogin reads it, and rHandler or loginRun writes it after a success.
     */
    private LoginTokenDB loginDB;
    /**
     * Read by doLogin before the request is sent. rHandler compares it with "0" to choose between
     * saveFristLoginToken and updateLastLoginToken.
     */
    private String lastToken;
    private RelativeLayout singleLineLayout;
    private RelativeLayout login_qq;
    private RelativeLayout login_sina;
    private String token;
    private String sinaname;
    private String sinauid;
    private String thirdLoginOpenId = null;

    private int isThirdLogin;// 0 为普通登录 1 为第三方登录

    private String qqOpenId;
    private String qqAccessToken;
    private String qqExpiresIn;// 有效期
    private String qqNickName;// 第三方登录昵称
    private String loginResultNew = null; // 最新登录方式,返回的内容
    /**
     * Filled from the getUserId response. doLogin then sends it as the login name, and it is
     * written to the userid preference after a successful login.
     */
    private String userid;

    private UserInfo mInfo;
    private TipRemoveDialog tipDialog;

    /**
     * Static, so the value stored by setErrResultAllInterface is shared by every instance of this
     * activity and outlives any one of them.
     */
    public static ErrResultAllInterface errResultAllInterface;

    private DatabaseUtil dbUtil = null;
    private String accountName;
    private String accountPwd;
    /**
     * Loaded by getQQLoginShare. onQQClickLogin parses it as a millisecond timestamp and compares
     * it with System.currentTimeMillis.
     */
    private String expires_in = "";
    /**
     * True when the activity was started with the remove extra. While it is true, a login started
     * from the button goes to removeCheck instead of doLogin, and any removeCheck response sets it
     * back to false.
     */
    private boolean isDeleteState = false;
    private BridgeService.ResultErrAllDialog dialog;

    /**
     * Set to false when the password field gains focus, and to true after a successful
     * registration result arrives in onActivityResult.
     */
    private boolean userIdFlag = false;
    private CheckBox afr_showpwd_cb;
    private CheckBox afr_remember_cb;

    /**
     * Replaces the shared static callback for every instance; passing null clears it.
     */
    public static void setErrResultAllInterface(ErrResultAllInterface errResultAllInterface1) {
        errResultAllInterface = errResultAllInterface1;
    }

    /**
     * Registers the activity with the application and sets PushConfig.pushFront. It creates both
     * stores on the application context before findview runs, so they already exist when any
     * listener that findview installs can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.login_by_dralenex);
        BaseApplication.getInstance().addActivity(this);
        PushConfig.pushFront = true;
        ctxContext = getApplicationContext();
        loginDB = new LoginTokenDB(ctxContext);
        dbUtil = new DatabaseUtil(ctxContext);
        findview();
    }

    /**
     * Finds the views, restores saved credentials, installs listeners and handles the remove
     * extra. The username comes from the userinfo preference file; the remember flag and the
     * remembered password come from the JSON account list kept by saveAccount.
     */
    private void findview() {
        afr_showpwd_cb = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_showpwd_cb);
        afr_remember_cb = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_remember_cb);
        afr_showpwd_cb.setChecked(false);
        et_account = (EditText) findViewById(pnv.pnv2.client.R.id.account);
        et_accpwd = (EditText) findViewById(pnv.pnv2.client.R.id.password);
        String accountNameStr = getUserInfoPwdShare("username");
        et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        String accountPwdStr = getUserInfoPwdShare("userpwd");
        LogTools.logW("本地保存:" + accountNameStr + "pwd:" + "******");
        // Runs only when a username was saved. The userinfo password is shown only for a
        // remembered account, and it is then replaced by that account's password from the list, so
        // the list wins when the two differ.
        if (accountNameStr != null) {
            et_account.setText(accountNameStr);
            if (accountPwdStr != null && getAccountRemember(accountNameStr)) {
                et_accpwd.setText(accountPwdStr);
            }
            AccountRemember = getAccountRemember(accountNameStr);  //帐号是否保存密码
            if (AccountRemember) {
                et_accpwd.setText(getAccountPwd(accountNameStr));
                afr_remember_cb.setChecked(true);
            } else {
                afr_remember_cb.setChecked(false);
            }
        }
        button_login = (Button) findViewById(pnv.pnv2.client.R.id.login_button);
        button_login.setOnClickListener(this);
        tv_forgotpwd = (TextView) findViewById(pnv.pnv2.client.R.id.forgot_pwd);
        tv_forgotpwd.setOnClickListener(this);
        tv_register = (TextView) findViewById(pnv.pnv2.client.R.id.register);
        tv_register.setOnClickListener(this);
        singleLineLayout = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.login_singleline);
        login_qq = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.login_third_qq);
        login_qq.setOnClickListener(this);
        login_sina = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.login_third_sina);
        login_sina.setOnClickListener(this);
        // The single-line row and the two third-party rows start hidden, even though click
        // listeners were set on them just above.
        singleLineLayout.setVisibility(View.GONE);
        login_qq.setVisibility(View.GONE);
        login_sina.setVisibility(View.GONE);
        progressdialog = new ProgressDialog(this);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setOnCancelListener(this);
        progressdialog.setMessage(getResources().getString(R.string.login_progress));
        // When the password field gains focus, a background thread clears userIdFlag and copies
        // the current account text into accountName.
        et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            userIdFlag = false;
                            accountName = et_account.getText().toString();
                            if (!StringUtils.isEmpty(accountName)) {
                                et_accpwd.getText().toString().equals("");
                            }
                        }
                    }).start();
                }
            }
        });

        // Only for a remembered account: emptying the account field also empties the password
        // field, so the remembered password does not stay next to a blank name.
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AccountRemember) {
                    accountName = et_account.getText().toString();
                    if (StringUtils.isEmpty(accountName)) {
                        et_accpwd.setText("");
                    }
                }
            }
        });

        // The remove extra shows the removal-done tip and sets isDeleteState, so the next login
        // from the button first goes through removeCheck.
        if (getIntent().getBooleanExtra("remove", false)) {
            isDeleteState = true;
            tipDialog = new TipRemoveDialog(this);
            tipDialog.setText(getResources().getString(R.string.remove_done_tip), true);
            tipDialog.show();
        }
        // The privacy check runs on every launch. Separately, onClick refuses every tap until a
        // version-check value has been stored.
        PrivacyManager.getInstance().privacyCheck(this, true);
        // Switches the password between plain and masked display. The field starts masked because
        // the box was unchecked earlier in findview.
        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_accpwd.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    et_accpwd.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Returns true only when the package manager finds the name. Null, empty and unknown names
     * return false. The lookup goes through ctxContext, not the context parameter.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) return false;
        try {
            ctxContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * While the PrivacyManager.VERSION_CHECK preference is empty, any click only shows the privacy
     * policy. Registration is started with request code 999, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        if (MySharedPreferenceUtil.getString(this, PrivacyManager.VERSION_CHECK, "").equals
                ("")) {
            PrivacyManager.getInstance().showPrivacyPolicy(this, true);
            return;
        }
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.register:
                Intent intent = new Intent(BLoginByDralenex.this, BFastRegisterActivity.class);
                startActivityForResult(intent, 999);
                break;
            case pnv.pnv2.client.R.id.login_button:
                // Sets install_upload in preferences before every login attempt made with the
                // button.
                MySharedPreferenceUtil.putBoolean(this, "install_upload", true);
                checkAccountPwd();
                break;
            case pnv.pnv2.client.R.id.login_third_qq:
                onQQClickLogin();
                break;
            case pnv.pnv2.client.R.id.forgot_pwd:
                Intent it = new Intent(BLoginByDralenex.this, BForgetPwdTipActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * Checks the fields in order: empty account, empty password, then a leading space. Each
     * failure shows its own toast and sends no request. Trailing whitespace is removed without a
     * message, so "bob  " becomes "bob", while " bob" is rejected. Only the account name is
     * trimmed; the password is sent exactly as typed.
     */
    private void checkAccountPwd() {
        accountName = et_account.getText().toString();
        accountPwd = et_accpwd.getText().toString();
        LogTools.e("accountName", "*****" + accountName);
        LogTools.e("accountPwd", "*****");
        if (StringUtils.isEmpty(accountName)) {
            ToastUtils.showToast(ctxContext, R.string.login_account_emput);
            return;
        } else if (StringUtils.isEmpty(accountPwd)) {
            ToastUtils.showToast(ctxContext, R.string.login_password_emput);
            return;
        } else if (accountName.startsWith(" ")) {
            ToastUtils.showToast(ctxContext, R.string.account_contain_blank);
            return;
        } else {
            if (accountName.endsWith(" ")) {
                accountName = accountName.replaceAll("\\s+$", "");
            }
        }

        if (progressdialog != null) {
            progressdialog.show();
        }
        // Passes true so that a pending removal check can run before any login.
        getUserId(accountName, true);
    }

    /**
     * Looks up the user id for a name. On code 200 it stores two keys derived from that id, then
     * runs removeCheck or posts GET_USERID_SUCCESS. A 404 posts ACCOUNT_NOT_EXIST and a transport
     * failure posts NET_CONNECTION_FAILURE. Any other code only shows a service toast and posts
     * nothing to rHandler.
     */
    private void getUserId(final String name, final boolean isFromLoginButton) {
        VscamApi.L().getUserid(name, new ApiCallBack() {
            @Override
            public void onFailure(String result) {
                LogTools.d("api", "获取用户基本信息：onFailure");
                rHandler.sendEmptyMessage(1006);
            }

            @Override
            public void onResponse(int code, String jsondata) {
                LogTools.d("api", "获取用户基本信息：code:" + code + ",json:" + jsondata);
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(jsondata);
                        // A missing userid field, or an error while deriving the keys, lands in
                        // the catch block. That block shows the raw response and posts no message.
                        userid = object.getString("userid");
                        //保存用户ID的对称密钥
                        String devicePwdKey = NativeCaller.GetDevEncryptKey(userid, userid);
                        // Both keys depend only on userid and are stored under separate preference
                        // names, replacing the values from any earlier login.
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this,
                                "save_device_pwd_key", devicePwdKey);
                        String deviceNewPwdKey = MakeMD5Key.MakeDevEncryptKey(userid);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this,
                                "save_device_new_pwd_key", deviceNewPwdKey);
                        LogTools.debug("common", "EncryptKey：GetDevEncryptKey devicePwdKey=******"
                                + ", deviceNewPwdKey=******");
                        // isFromLoginButton is false on the registration path, so a new
                        // registration never leads to removeCheck.
                        if (isFromLoginButton && isDeleteState) {
                            removeCheck(userid);
                        } else {
                            rHandler.sendEmptyMessage(1005);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogToastTools.showServiceToast(jsondata);
                    }
                } else if (code == 404) {
                    rHandler.sendEmptyMessage(1003);
                } else {
                    LogToastTools.showServiceToast(code + "");
                }
            }
        });
    }


    /**
     * Reads the last stored token for accountName before sending, so rHandler can later choose
     * between first save and update. The request itself sends the userid passed in as userName.
     * Code 200 stores the authkey and posts LOGIN_SUCCESS; 401 posts LOGIN_PWD_ERROR; a transport
     * failure posts LOGIN_FAILURE.
     */
    private void doLogin(final String userName) {
        loginDB.open();
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);
        LogTools.d("authkey", "普通登录 -- 获取上次保存的token:" + (lastToken == null ? null : "******"));
        loginDB.close();

        // The device id, OS information and model are sent together with the credentials.
        String deviceId = LoginData.getDeviceUUID(ctxContext);
        String os = LoginData.getDeviceInfo(ctxContext);
        String model = LoginData.getDeviceModel(ctxContext);
        VscamApi.L().login(userName, accountPwd, deviceId, model, os, new ApiCallBack() {

            @Override
            public void onFailure(String result) {
                LogTools.d("api", "普通登录 -- onFailure");
                rHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onResponse(int code, String jsondata) {
                LogTools.e("api", "普通登录：code:" + code);
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(jsondata);
                        // A 200 body without an authkey throws here and is only printed, so no
                        // message is posted and nothing is saved.
                        loginResultNew = object.getString("authkey");
                        rHandler.sendEmptyMessage(1001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    rHandler.sendEmptyMessage(1002);
                } else {
                    LogToastTools.showServiceToast(code + "");
                }
            }
        });
    }

    /**
     * Uses the same empty checks as checkAccountPwd, but rejects a space at either end instead of
     * trimming. It then shows the spinner and starts loginRun on a new thread.
     */
    private void doClick() {
        String account = et_account.getText().toString();
        String accpwd = et_accpwd.getText().toString();
        if ((account == null) || (account.equals(""))) {
            Toast.makeText(this, getResources().getText(R.string.login_account_emput), Toast
                    .LENGTH_SHORT).show();
            return;
        } else if ((accpwd == null) || (accpwd.equals(""))) {
            Toast.makeText(this, getResources().getText(R.string.login_password_emput), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        // The empty checks above guarantee at least one character, so index 0 and the last index
        // are both in range.
        char[] ch = account.toCharArray();
        if (String.valueOf(ch[0]).equals(" ") || String.valueOf(ch[account.length() - 1]).equals
                (" ")) {
            Toast.makeText(this, getResources().getText(R.string.blank_dialog), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        progressdialog.show();
        loginThread = new Thread(this.loginRun);
        loginThread.start();
    }

    Thread loginThread;
    /**
     * Handles a parsed login result on the background thread. ret 1 with errcode 0 and a non-empty
     * authkey saves the session the same way as rHandler's LOGIN_SUCCESS case and opens the home
     * screen. errcode 4044 and errcode 4142 post to accHandler and pswHandler for their toasts.
     */
    Runnable loginRun = new Runnable() {
        public void run() {
            String account = et_account.getText().toString().trim();
            et_accpwd.getText().toString().trim();
            loginDB.open();
            // This local variable hides the field, so this path reads its own stored token instead
            // of the one doLogin read.
            String lastToken = loginDB.getLastLoginToken("dralenex", account);
            loginDB.close();

            Sha1EncryptionUtil.getCurrentDeviceTime();
            new Random().nextInt(1000);
            LoginData.getDeviceInfo(BLoginByDralenex.this);
            String result = "";
            LogTools.api("login result=" + result);
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                loginResultNew = obj.optString("authkey");
                int ret = obj.optInt("ret");
                int errCode = obj.optInt("errcode");
                String userid = obj.optString("userid");
                if ((ret == 1) && (errCode == 0)) {
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    // Update_User_device is saved through saveRefreshDeviceTime; this step exists
                    // only on this path, not in rHandler's LOGIN_SUCCESS case.
                    String updateDevice = obj.optString("Update_User_device");
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = account;
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname",
                                account);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                        MySharedPreferenceUtil.saveRefreshDeviceTime(BLoginByDralenex.this,
                                updateDevice);
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark",
                                false);
                        // An updated_switch value of 1 sets IHomeMainActivity.isNeed before the
                        // home screen is started.
                        if (obj.optInt("updated_switch") == 1) {
                            IHomeMainActivity.isNeed = true;
                        }
                        loginDB.open();
                        // A stored value of "0" leads to saveFristLoginToken; any other stored
                        // value leads to updateLastLoginToken for the same type and account.
                        if (lastToken.equals("0")) {
                            loginDB.saveFristLoginToken("dralenex", account, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken("dralenex", account, loginResultNew);
                        }
                        loginDB.close();
                        SPUtils.put("token", loginResultNew);

                        addUserInfoPwdShare();
                        InitP2PServer.startin(1);

                        try {
                            startLogin();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    return;
                }

                if ((ret == 1) && (errCode == 4044)) {
                    // The messages carry no data; the handler they are sent to decides which toast
                    // is shown.
                    Message message = new Message();
                    accHandler.sendMessage(message);
                    if (progressdialog.isShowing())
                        progressdialog.dismiss();
                    return;
                }
                if ((ret == 1) && (errCode == 4142)) {
                    Message message = new Message();
                    pswHandler.sendMessage(message);
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    return;
                }
            } else {
                LogTools.LogWe("login obj null");
            }
        }
    };

    /**
     * Created while the activity is being built on the main thread, so its looper is the main one.
     * Sending from loginRun's thread therefore shows the toast on the UI thread.
     */
    Handler pswHandler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string
                    .login_account_pwd_nomatch), 3000).show();
        }
    };

    Handler accHandler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string
                    .login_account_account_nomatch), 3000).show();
        }
    };

    /**
     * Shows the timeout toast, then dismisses the spinner if it is still showing.
     */
    Handler timeOutHandler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), getString(R.string.login_timeout), 1).show();
            if (progressdialog.isShowing())
                progressdialog.dismiss();
        }
    };

    /**
     * Dismisses the spinner first, then shows the generic login-failure toast.
     */
    Handler NetFaileHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressdialog.isShowing())
                progressdialog.dismiss();
            Toast.makeText(BLoginByDralenex.this, BLoginByDralenex.this.getString(R.string
                    .login_fail), 1).show();
        }
    };

    /**
     * Names for the codes posted to rHandler. Its switch matches the literal numbers, so each name
     * and its case value must stay equal.
     */
    private static final int LOGIN_FAILURE = 1000;//登录失败
    private static final int LOGIN_SUCCESS = 1001;//登录成功
    private static final int LOGIN_PWD_ERROR = 1002;//密码错误
    private static final int ACCOUNT_NOT_EXIST = 1003;//帐号不存在
    private static final int THIRD_ALREADY_BIND = 1004;//第三方帐号已经绑定
    private static final int GET_USERID_SUCCESS = 1005;
    private static final int NET_CONNECTION_FAILURE = 1006;//网络连接不可用

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message goes through this
     * switch. The spinner is dismissed for every code, including GET_USERID_SUCCESS, which means
     * doLogin's request runs with the spinner already hidden.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            if ((progressdialog != null) && progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            switch (msg.what) {
                case 1000:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    break;
                case 1001:
                    // Reads loginResultNew and lastToken, both set by doLogin. An empty authkey
                    // saves nothing and leaves the screen open.
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname",
                                accountName);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark",
                                false);

                        loginDB.open();
                        if (lastToken.equals("0")) {
                            loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
                        }
                        loginDB.close();
                        SPUtils.put("token", loginResultNew);
                        LogTools.d("authkey", "普通登录成功后保存authkey:******");
                        // Saves the trimmed field text, which may differ from accountName only if
                        // the fields changed while the request was running.
                        addUserInfoPwdShare();
                        InitP2PServer.startin(1);
                        try {
                            startLogin();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1002:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_account_pwd_nomatch));
                    break;
                case 1003:
                    ToastUtils.showToast(ctxContext, getString(R.string
                            .login_account_account_nomatch));
                    break;
                // Converts the user-id result into the actual login, using the userid stored by
                // getUserId.
                case 1005:
                    doLogin(userid);
                    break;
                case 1006:
                    ToastUtils.showToast(ctxContext, getString(R.string.smart_login_time_timeout));
                    break;
                // Any other code, such as THIRD_ALREADY_BIND, shows the timeout toast and a
                // request log built from the bundle. A message without data gives code 0 and a
                // null json.
                default:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    Bundle b = msg.getData();
                    int code = b.getInt("code");
                    String json = b.getString("json");
                    ToastUtils.showRequestLog(ctxContext, code, json);
                    break;
            }
        }
    };

    /**
     * Keeps only the latest login type in its own preference file, overwriting the previous value.
     */
    private void saveLoginType(String loginType) {
        SharedPreferences sp = getSharedPreferences("login_type", 0);
        sp.edit().putString("login_type", loginType).commit();
    }

    /**
     * Stores the trimmed field contents as the username and password that findview restores on the
     * next launch. The two values are committed separately.
     */
    public void addUserInfoPwdShare() {
        SharedPreferences sp = getSharedPreferences("userinfo", 0);
        sp.edit().putString("username", et_account.getText().toString().trim()).commit();
        sp.edit().putString("userpwd", et_accpwd.getText().toString().trim()).commit();
    }

    /**
     * Returns null when the item was never saved; findview checks for that case.
     */
    public String getUserInfoPwdShare(String item) {
        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String account = preferences.getString(item, null);
        return account;
    }

    /**
     * Forwards the push extras only when pushType is 1, 2, 3, 7 or 8, pushStatus is 2 and
     * customContent is present. For example, pushType 2 with pushStatus 1 forwards none of them.
     * It then records the account in the saved list, starts the home screen and finishes this
     * activity, so Back does not return here.
     */
    private void startLogin() throws InterruptedException {
        Intent newIntent = new Intent(BLoginByDralenex.this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            newIntent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String json = getIntent().getStringExtra("customContent");
        if (((pushType == 1) || (pushType == 2) || (pushType == 3) || (pushType == 7) || (pushType == 8)) && (pushStatus == 2) && (json
                != null)) {
            newIntent.putExtra("pushType", pushType);
            newIntent.putExtra("pushStatus", pushStatus);
            newIntent.putExtra("customContent", json);
        }
        newIntent.putExtra("isThirdLogin", 0);
        newIntent.putExtra("accname", et_account.getText().toString().trim());
        newIntent.putExtra("accpwd", et_accpwd.getText().toString().trim());
        newIntent.putExtra("login_isauto", 0);
        // Saves accountName and accountPwd, the values actually sent, together with the remember
        // box state at this moment.
        saveAccount(accountName, accountPwd, afr_remember_cb.isChecked());
        startActivity(newIntent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds a token and passes it to LoginSina on whichever thread runs it.
     */
    class LoginSinaTh implements Runnable {
        private String Logintoken;

        public LoginSinaTh(String token) {
            this.Logintoken = token;
        }

        public void run() {
            LoginSina(this.Logintoken);
        }
    }

    /**
     * Opens the token store, looks up the last token stored under the sina type for the given key,
     * then closes the store.
     */
    public void LoginSina(String token) {
        loginDB.open();

        loginDB.getLastLoginToken("sina", token);
        loginDB.close();
    }

    /**
     * Writes the token, expires_in and sinauid fields to the sinaInfo preference file, one commit
     * per value.
     */
    public void saveSinaLoginInfo() {
        SharedPreferences sp = getSharedPreferences("sinaInfo", 0);
        sp.edit().putString("token", this.token).commit();
        sp.edit().putString("expires_in", this.expires_in).commit();
        sp.edit().putString("sinauid", this.sinauid).commit();
    }

    /**
     * Loads the saved third-party session. It starts a type-1 qqLoginThread only when the expiry
     * is at least one second away: 60000 ms ahead gives 60 and proceeds, while 500 ms ahead gives
     * 0 and does nothing.
     */
    public void onQQClickLogin() {
        getQQLoginShare();

        if (expires_in != "" && (Long.valueOf(expires_in) - System.currentTimeMillis()) / 1000 > 0) {
            LogTools.logW("有效期内，自动登录:" + expires_in);

            qqLoginThread runnable = new qqLoginThread(new Bundle(), 1);
            new Thread(runnable).start();
        }
    }


    /**
     * Carries a Bundle and a type, which is 0 when started from qqHandler and 1 when started from
     * onQQClickLogin. When run, it reads the last token stored under the qq type for qqOpenId.
     */
    class qqLoginThread implements Runnable {
        Bundle bundle = null;
        int type = -1;

        public qqLoginThread(Bundle bundle, int type) {
            this.bundle = bundle;
            this.type = type;
        }

        public void run() {
            loginDB.open();
            loginDB.getLastLoginToken("qq", qqOpenId);
            loginDB.close();
        }
    }

    /**
     * Keeps one entry per account name in the JSON list under account_login_list. An existing
     * entry with the same name is removed and the new one is appended at the end, so entries stay
     * in order of last login. If any step throws, nothing is written and the stored list stays
     * unchanged.
     */
    private void saveAccount(String accountName, String accountPwd, boolean isRemenber) {
        LogTools.debug("login", "account=" + accountName + ", pwd=******, " +
                "isRemember=" + isRemenber);
        try {
            List<Account> list = JSON.parseArray(SPUtils.get
                    ("account_login_list", ""), Account.class);
            if (list == null) {
                list = new ArrayList<>();
            }

            if (list != null && list.size() > 0) {
                for (Iterator<Account> it = list.iterator(); it.hasNext(); ) {
                    Account a = it.next();
                    if (a.account.equals(accountName)) {
                        it.remove();
                        break;
                    }
                }
            }

            Account login = new Account();
            login.account = accountName;
            login.pwd = accountPwd;
            login.isRemember = isRemenber;
            list.add(login);
            SPUtils.put("account_login_list", JSON.toJSONString(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the password of the first entry whose name matches. When nothing matches or the list
     * cannot be parsed, it returns the initial value.
     */
    private String getAccountPwd(String account) {
        String pwd = "";
        try {
            List<Account> list = JSON.parseArray(SPUtils.get
                    ("account_login_list", ""), Account.class);
            if (list != null) {
                for (Account acc : list) {
                    if (acc.account.equals(account)) {
                        pwd = acc.pwd;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * Returns the remember flag of the first matching entry, and false when there is no match or a
     * parse error occurs.
     */
    private boolean getAccountRemember(String account) {
        boolean isRemember = false;
        try {
            List<Account> list = JSON.parseArray(SPUtils.get
                    ("account_login_list", ""), Account.class);
            if (list != null) {
                for (Account acc : list) {
                    if (acc.account.equals(account)) {
                        isRemember = acc.isRemember;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRemember;
    }

    /**
     * Counterpart of startLogin for the third-party path. It forwards push extras only for
     * pushType 1 to 3, passes isThirdLogin 1 without credentials, dismisses the spinner itself and
     * calls InitP2PServer.startin(1) before finishing.
     */
    private void startLoginThird() {
        Intent newIntent = new Intent(BLoginByDralenex.this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            newIntent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String json = getIntent().getStringExtra("customContent");
        if ((pushType == 1 || pushType == 2 || pushType == 3) && (pushStatus == 2) && (json
                != null)) {
            newIntent.putExtra("pushType", pushType);
            newIntent.putExtra("pushStatus", pushStatus);
            newIntent.putExtra("customContent", json);
        }
        newIntent.putExtra("isThirdLogin", 1);
        newIntent.putExtra("login_isauto", 0);
        startActivity(newIntent);
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        InitP2PServer.startin(1);
        finish();
    }

    /**
     * Writes the nickname, open id, access token and expiry to the qq_username file, with
     * isThirdLogin set to "1". getQQLoginShare reads this file back.
     */
    private void saveQQloginInfo() {
        SharedPreferences sp = getSharedPreferences("qq_username", 0);
        sp.edit().putString("qqLoginName", qqNickName).commit();
        sp.edit().putString("qqopenid", qqOpenId).commit();
        sp.edit().putString("qqToken", qqAccessToken).commit();
        sp.edit().putString("expires_in", qqExpiresIn).commit();
        sp.edit().putString("isThirdLogin", "1").commit();
    }

    /**
     * Fills qqOpenId, qqNickName, qqAccessToken and expires_in from the qq_username file. Each
     * value defaults when its key is absent.
     */
    public void getQQLoginShare() {
        SharedPreferences sp = getSharedPreferences("qq_username", 0);
        if (!sp.equals("")) {
            qqOpenId = sp.getString("qqopenid", "");
            qqNickName = sp.getString("qqLoginName", "");//第三方登录昵称
            qqAccessToken = sp.getString("qqToken", "");
            expires_in = sp.getString("expires_in", "");
        }
    }

    /**
     * A successful registration, meaning request 999 with RESULT_OK, fills both fields from the
     * returned extras. It then calls getUserId with false, which skips removeCheck and goes
     * through rHandler straight to doLogin. No spinner is shown on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (999 == requestCode) {
            boolean success = (RESULT_OK == resultCode);
            // 如果注册成功直接自动登录
            if (success) {
                accountName = data.getStringExtra("account");
                accountPwd = data.getStringExtra("pwd");
                et_account.setText(accountName);
                et_accpwd.setText(accountPwd);
                userIdFlag = true;
                if (!StringUtils.isEmpty(accountName)) {
                    getUserId(accountName, false); //此处是由注册流程返回的,所以false
                }
            }
        }
    }

    /**
     * Cancelling the spinner only closes it. Requests already sent still report to rHandler, which
     * can go on to log in and leave this screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Posts the user id to the delete-check endpoint. Any response, whatever its code, clears
     * isDeleteState, dismisses the spinner and shows the removing-account tip on the main thread,
     * without logging in. Because the flag is cleared, the next button press logs in normally. A
     * failed request posts GET_USERID_SUCCESS, which goes on to doLogin.
     */
    private void removeCheck(final String userId) {
        VscamApi.L().runPost(HttpConstants.USER_ISDELETE, ParamsForm.removeCheck(userId), new
                ApiCallBack() {
                    @Override
                    public void onResponse(int code, String json) {
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                isDeleteState = false;
                                if (progressdialog != null && progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                                TipRemoveDialog dialog = new TipRemoveDialog(BLoginByDralenex
                                        .this);
                                dialog.setText(getResources().getString(R.string
                                        .removing_account), true);
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result) {
                        //有可能请求超时,反正会去进行登录一次
                        rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
                    }
                });
    }

    /**
     * 第三方授权登录
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {

    }

    /**
     * Casts msg.obj to a Bundle and starts a type-0 qqLoginThread with it on a new thread. Senders
     * must put a Bundle or null in obj, or the cast fails.
     */
    public Handler qqHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            qqLoginThread runnable = new qqLoginThread(bundle, 0);
            new Thread(runnable).start();
        }
    };
}
