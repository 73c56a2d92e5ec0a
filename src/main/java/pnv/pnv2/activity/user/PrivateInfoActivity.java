/*
 * Shows the signed-in user's avatar, nickname and account, all read from intent extras, and lets
 * the user change the avatar or nickname, open the password screen, or log out. A new avatar comes
 * from the camera (request 1) or the gallery (request 2). On newer SDK levels the image is copied
 * next to the head cache file and uploaded at once; on older levels it first goes through the
 * system crop activity (request 3). Each upload asks the server for an upload token, scales the
 * file, puts it under a key derived from userid, and reports back through rHandler, which closes
 * the loading dialog and reloads the cached head file. Logout posts userid with the current auth
 * key. Codes 401 and 601 from any server call show a forced-logout or switch dialog instead of the
 * normal result.
 */
package pnv.pnv2.activity.user;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import elle.home.database.OneDev;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.mk.ai.crop.CropUtils;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.FileUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ScreenUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utils.logout.LogoutHelper;
import pnv.pnv2.utilss.FileUtilcll;
import pnv.pnv2.utilss.UserInfo;
import pnv.pnv2.widgets.CircleImageView;
import pnv.pnv2.widgets.ForcedLogoutDialog;
import pnv.pnv2.widgets.common.ExitLoginDialog;
import pnv.pnv2.widgets.common.LoadingDialog;
import pnv.pnv2.widgets.common.SeparateSwitchOperateDialog;
import pnv.pnv2.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

/**
 * 个人信息界面
 *
 */
public class PrivateInfoActivity extends GlobalActivity implements View.OnClickListener {

    private final static String TAG = "PrivateInfoActivity";
    /**
     * Set to System.currentTimeMillis() at the moment a logout request returns 200, just before
     * the login page is opened.
     */
    public static long startTime;

    private ImageView api_back_iv;
    private TextView api_nickname_tv;
    private ImageView api_nickname_right_iv;
    private RelativeLayout api_nickname_relative;
    private TextView api_account_tv;
    private CircleImageView api_circle_iv;
    private Button api_exitLogin_btn;
    /**
     * Deserialized from the "userInfo" extra; while it is null, tapping the nickname row does
     * nothing.
     */
    private UserInfo userInfo = null;
    private String name;
    private String avatar;  //用户头像
    private String realname;//用户已填写过的昵称
    private String userid;  //用户id
    private String accountName; //用户登录帐号
    /**
     * Only autoLogin sends this intent-supplied key; the other server calls in this class send
     * LoginData.LOGIN_SUCESS_AUTHKEY_NEW instead.
     */
    private String authkey; //校验码
    private String sinaImageUrl;
    private String qqImageUrl;
    /**
     * initValues calls equals on this value without a null check, so the launching intent must
     * supply the "loginType" extra or onCreate throws NullPointerException.
     */
    private String loginType; //用户登录方式
    /**
     * Shown before every network call and cancelled through rHandler or onStop; most handler
     * branches call it without a null check, so it must exist before any message arrives.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout api_editpwd_relative;

    private ExitLoginDialog exitLoginDialog;
    /**
     * Picker for the avatar source; the views it passes back carry tag "1" for camera and tag "2"
     * for gallery.
     */
    private SeparateSwitchOperateDialog separateSwitchOperateDialog;
    private RelativeLayout api_touxiang_relative;

    /**
     * Created lazily on the first 401 answer and reused after that, so repeated 401 answers never
     * stack a second dialog.
     */
    private ForcedLogoutDialog mForcedLogoutDialog;   //被迫下线提示框
    /**
     * The what values posted to rHandler; network callbacks send these so that dialog and avatar
     * work runs on the thread that owns rHandler.
     */
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;
    private final int UPLOAD_HEADIMAGE_FAILURE = 1008;//上传头像失败
    private final int UPLOAD_HEADIMAGE_SUCCESS = 1009;//上传头像成功
    /**
     * Evaluated once when the class loads, from the external storage root plus "/temp.jpg";
     * imageUri parses the same string for each instance.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";//temp file
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, or findViewById returns null for every view.
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.activity_private_info);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // The order matters: initValues writes text into the views found by initViews, and
        // initListener attaches a callback to exitLoginDialog, which initValues creates.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        api_back_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.api_back_iv);
        api_nickname_tv = (TextView) findViewById(pnv.pnv2.client.R.id.api_nickname_tv);
        api_nickname_right_iv = (ImageView) findViewById(pnv.pnv2.client.R.id.api_nickname_right_iv);
        api_account_tv = (TextView) findViewById(pnv.pnv2.client.R.id.api_account_tv);
        api_circle_iv = (CircleImageView) findViewById(pnv.pnv2.client.R.id.api_circle_iv);
        api_exitLogin_btn = (Button) findViewById(pnv.pnv2.client.R.id.api_exitLogin_btn);
        api_exitLogin_btn = (Button) findViewById(pnv.pnv2.client.R.id.api_exitLogin_btn);
        api_nickname_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.api_nickname_relative);
        api_editpwd_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.api_editpwd_relative);
        api_touxiang_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.api_touxiang_relative);

    }

    private void initValues() {
        // All three dialogs are built here, before initListener sets the exit callback, and they
        // live as long as the activity.
        exitLoginDialog = new ExitLoginDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);
        Intent intent = getIntent();
        // Each missing extra comes back as null, and the display code below has to handle that.
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        realname = intent.getStringExtra("realname");
        accountName = intent.getStringExtra("accountName");
        userid = intent.getStringExtra("userid");
        authkey = intent.getStringExtra("authkey");
        loginType = intent.getStringExtra("loginType");
        qqImageUrl = intent.getStringExtra("qqImageUrl");
        sinaImageUrl = intent.getStringExtra("sinaImageUrl");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        LogTools.d(TAG, "用户头像：" + avatar + ",用户昵称：" + realname + ",用户登录帐号：" + accountName + ",userid:" + userid + ",loginType:" + loginType);
        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        } else {
            LogTools.d(TAG, "userInfo为空了");
        }
        // For "dralenex" logins, a locally cached head file wins over the remote avatar URL, so a
        // freshly uploaded picture shows before the server copy changes. Other login types only
        // use the avatar URL.
        if (loginType.equals("dralenex")) {
            // The cache file is keyed by accountName, so two accounts on one device keep separate
            // head pictures.
            File file = FileUtils.getUserHeadCache(mContext, accountName);
            if (file.exists()) {
                loaderImage("file://" + file.getAbsolutePath());
            } else {
                // This branch skips both null and empty avatar strings, while the branch below
                // only skips null; an avatar of "" from a non-"dralenex" login still reaches
                // loaderImage.
                if (!StringUtils.isEmpty(avatar)) {
                    loaderImage(avatar);
                }
            }
        } else {
            if (avatar != null) {
                loaderImage(avatar);
            }
        }

        // An empty or missing nickname shows the "not set" string resource instead of a blank
        // field.
        if (!StringUtils.isEmpty(realname)) {
            api_nickname_tv.setText(realname);
        } else {
            api_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
        }
        // The fallback runs after the nickname is displayed, so only the account line and the
        // later head cache lookups see realname in place of the account; both keep using it for
        // the rest of the activity.
        if (accountName == null || accountName.equals("")) {
            accountName = realname;
        }
        api_account_tv.setText(accountName);

        // The flag is read from shared preferences on each onCreate, so a change made elsewhere
        // takes effect the next time this screen opens.
        boolean loginFlag = MySharedPreferenceUtil.getBoolean(this, "login_mark", false);
        if (loginFlag == true) {
            // 匿名登陆的方式
            //隐藏部分用户信息
            api_touxiang_relative.setEnabled(false);
            // Both rows are also disabled, so they fire no clicks even though their listeners are
            // set in initListener.
            api_nickname_right_iv.setVisibility(View.GONE);
            api_nickname_relative.setEnabled(false);
            api_nickname_tv.setText(accountName);

            // These params replace whatever the layout gave the nickname view: it fills the row
            // and is right-aligned, with a 15dp margin converted to pixels by
            // ScreenUtils.dipConvertPx.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            api_nickname_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layoutParams.rightMargin = ScreenUtils.dipConvertPx(mContext, 15.0F);
            api_nickname_tv.setLayoutParams(layoutParams);
            // In this mode the nickname view holds the account and the account view holds the
            // "name" extra, which may be null.
            api_account_tv.setText(name);
            api_editpwd_relative.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        api_back_iv.setOnClickListener(this);
        api_nickname_relative.setOnClickListener(this);
        api_editpwd_relative.setOnClickListener(this);
        api_exitLogin_btn.setOnClickListener(this);
        api_touxiang_relative.setOnClickListener(this);
        // The dialog reports the chosen action as a type code; only type 2, the confirmed logout,
        // starts the request.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int curType) {
                if (type == 2) {
                    //登录退出
                    loadingDialog.showDialog ();
                    // The loading dialog opens first so it covers the whole logout request; doExit
                    // or rHandler closes it for every outcome except a 200 answer, where doExit
                    // dismisses it directly.
                    doExit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared by the nickname and password branches; the other branches leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.api_back_iv:             //返回
                finish();
                break;
            case pnv.pnv2.client.R.id.api_touxiang_relative:   //修改头像
                // The listener below runs once per choice in the picker; any tag other than "1" or
                // "2" is ignored.
                separateSwitchOperateDialog.showDialog(2, "0", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getTag() must return a non-null value here, because equals is called on
                        // it directly.
                        if (v.getTag().equals("1")) {
                            cameraSwitch(true);

                        } else if (v.getTag().equals("2")) {
                            cameraSwitch(false);

                        }
                    }
                });
                break;
            case pnv.pnv2.client.R.id.api_nickname_relative:   //修改昵称
                // With no userInfo extra the tap is ignored and ModifyNickNameActivity never
                // opens.
                if (userInfo != null) {
                    intent = new Intent(this, ModifyNickNameActivity.class);
                    intent.putExtra("realname", realname);
                    // Request code 1002 is matched in onActivityResult, which copies the returned
                    // "name" into the view and realname.
                    startActivityForResult(intent, 1002);
                }
                break;
            case pnv.pnv2.client.R.id.api_editpwd_relative:    //重置密码
                intent = new Intent(mContext, ModifyAccountPwdActivity.class);
                startActivity(intent);
                break;
            case pnv.pnv2.client.R.id.api_exitLogin_btn:       //退出账号
                // Camera messages are deleted and posted again as soon as the button is tapped,
                // before the user confirms in the dialog, so this happens even if the logout is
                // later cancelled.
                CameraUpdateToos.getInstance().deleteCameraMessage(this);
                CameraUpdateToos.getInstance().postCameraMessage(this);
                exitLoginDialog.showDialog(1);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the cached head file first, so a stale picture cannot be taken as the new one, and
     * then launches a capture with request code 1 or a gallery pick with request code 2.
     */
    protected void cameraSwitch(boolean isCamera) {
        FileUtils.getUserHeadCache(mContext, accountName).delete();
        if (isCamera) {
            // When reqPermission returns true, nothing is launched, and the user has to pick the
            // camera again to start the capture.
            boolean flag = reqPermission(Manifest.permission.CAMERA);
            if (flag) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture app writes into a URI owned by this app, so it is given both read and
            // write grants on that URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The same head cache file that was just deleted becomes the capture target;
            // onActivityResult case 1 rebuilds this URI with getUrl to read the photo back.
            Uri u = getUrl(mContext, accountName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 退出登录
     */
    private void doExit() {
        // Logs only whether the current auth key is null, not the key itself.
        LogTools.print("LoginData.LOGIN_SUCESS_AUTHKEY_NEW is null:" + (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null));
        // A missing key or the value "-1" means there is no usable session, so the request is
        // skipped and the user just sees the failure toast.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null ||
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            String aString = "-- " + LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
            LogTools.d("api", "退出登录参数 " + aString);
            rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            return;
        }
        // The logout body carries userid from the intent and the global key from LoginData, not
        // the authkey field.
        String rParams = ParamsForm.getExitLoginParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        LogTools.d("api", "退出登录参数 -- userid:" + userid);
        // The callback branches on the returned code: 200 leaves for the login page, 401 and 601
        // explain why the session ended, and anything else shows a failure toast.
        VscamApi.L().runPost("https://api.camcloud.example/logout", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                LogTools.d("api", "退出登录：onFailure");
                rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.print("退出登录：code" + code + ",json" + json);
                switch (code) {
                    // On success the activity does not finish itself; LogoutHelper clears the
                    // stored data and opens the login page.
                    case 200:
                        startTime = System.currentTimeMillis();
                        LogTools.print("exit step: 1");
                        loadingDialog.dismiss();
                        // The saved device password is overwritten with an empty string so that
                        // nothing from it remains after logout.
                        MySharedPreferenceUtil.putString(PrivateInfoActivity.this, "save_device_pwd_key", "");
                        LogoutHelper.L().clearDataAndGoToLoginPage(mContext,false);
                        break;
                    // 401 stops the spinner and shows which client took over the session and when.
                    case 401:
                        // 被迫下线
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        try {
                            // getString throws JSONException if "client_name" or "last_time" is
                            // missing; the catch below only prints it, so no dialog appears in
                            // that case.
                            JSONObject jb = new JSONObject(json);
                            String client_name = jb.getString("client_name");
                            String last_time = jb.getString("last_time");
                            LogTools.print("退出登录：client_name" + client_name + ",last_time" + last_time);
                            if (mForcedLogoutDialog == null) {
                                mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            }
                            if (!mForcedLogoutDialog.isShowing()) {
                                mForcedLogoutDialog.showDialog(last_time, client_name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 601 stops the spinner and shows a SwitchOperateDialog in mode 1 with no
                    // click listener attached.
                    case 601:
                        rHandler.sendEmptyMessage(STOP_DIALOG);

                        SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(PrivateInfoActivity.this.mContext);
                        switchOperateDialog.showDialog(1, null);
                        break;
                    // Any other code, 500 for example, is reported the same way as a network
                    // failure.
                    default:
                        rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
                        break;
                }

            }
        });
    }

    /**
     * Created during construction of the activity, so it uses the looper of the thread that built
     * the activity; callbacks from network and worker threads post here so that dialogs and views
     * change on that thread.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The only work done on the main side of the uploads and logout: closing the spinner,
            // showing toasts and reloading the avatar.
            switch (msg.what) {
                case EXIT_LOGIN_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.smart_net_connection_faile));
                    break;
                // This branch alone null-checks loadingDialog before cancelling it.
                case EXIT_LOGIN_SUCCESS:
                    if (loadingDialog != null) {
                        loadingDialog.cancelDialog();
                    }
                    LogTools.print("exit step: 2");
                    break;
                case STOP_DIALOG:
                    loadingDialog.cancelDialog();
                    break;
                // An upload failure reuses the timeout string for its toast, whatever the actual
                // cause was.
                case UPLOAD_HEADIMAGE_FAILURE:
                    loadingDialog.cancelDialog ();
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                // On success the picture comes from the local head cache file, not from the
                // server, so no download is needed to show the new avatar.
                case UPLOAD_HEADIMAGE_SUCCESS:
                    loadingDialog.cancelDialog ();
                    File file = FileUtils.getUserHeadCache(mContext, accountName);
                    loaderImage("file://" + file.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private void loaderImage(String avatar) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        LogTools.print("onActivityResult loaderImage  url " + avatar);
        try {
            ImageLoader.getInstance().displayImage(avatar, api_circle_iv);
        } catch (Exception e) {
            api_circle_iv.setImageResource(pnv.pnv2.client.R.drawable.default_set_ac);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Request codes: 1 camera, 2 gallery, 3 crop, 1002 nickname. Several branches check
        // isResultOk, but cases 1 and 3 take their own paths.
        super.onActivityResult(requestCode, resultCode, data);
        boolean isResultOk = RESULT_OK == resultCode;
        LogTools.print("onActivityResult requestCode " + requestCode + "resultCode" + resultCode);
        switch (requestCode) {
            case 1:// PHOTO_GRAPH
                // Rebuilds the same URI that was passed as EXTRA_OUTPUT in cameraSwitch: a content
                // URI on N and above, a file URI below N.
                Uri saveUri = getUrl(mContext, accountName);

                LogTools.print("onActivityResult saveUri " + saveUri.getPath());
                // photoFile is only used for logging; it is built from the URI's string form plus
                // ".jpg", so for a content URI it does not name the file the camera wrote.
                File photoFile = new File(saveUri + ".jpg");
                if (data != null) {
                    LogTools.print("onActivityResult PHOTO_GRAPH  data is not null" + data.getData());
                } else {
                    LogTools.print("onActivityResult PHOTO_GRAPH  data  null");
                }
                if (photoFile.exists()) {
                    LogTools.print("onActivityResult PHOTO_GRAPH  exists" + photoFile.getPath());
                } else {
                    LogTools.print("onActivityResult PHOTO_GRAPH  exists not " + photoFile.getPath());
                }

                // Camera photos go straight to upload on SDK 31 and above; below that they go
                // through the system crop first. The gallery branch uses a lower cut-off, SDK 30.
                if (Build.VERSION.SDK_INT > 30) {
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // Opening through the content resolver works for both the content URI and
                        // the file URI that getUrl can return.
                        inputStream = mContext.getContentResolver().openInputStream(saveUri);

                        // The copy target is the head cache path with ".jpg" appended, so the
                        // camera output at the plain path is kept as it is.
                        outputStream = new FileOutputStream(new File(getTempUrl().getPath() + ".jpg"));

                        // This check runs after the output stream is opened, so the target file is
                        // created even when the input is null.
                        if (inputStream == null) {
                            throw new NullPointerException("InputStream for given input Uri is null");
                        }
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at end of stream, which stops the loop; each pass writes
                        // only the length bytes actually read, at most 1024.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }

                    } catch (Exception e) {
                    } finally {
                        // Both streams are closed in finally whether or not the copy threw; the
                        // exception itself is dropped, and the existence check below decides what
                        // happens next.
                        BitmapLoadUtils.close(outputStream);
                        BitmapLoadUtils.close(inputStream);
                    }
                    File cropPhotoFile = new File(getTempUrl().getPath() + ".jpg");
                    if (cropPhotoFile.exists()) {
                        LogTools.print("onActivityResult PHOTO_GRAPH  exists");
                    } else {
                        LogTools.print("onActivityResult PHOTO_GRAPH  exists not ");
                    }
                    final Uri urlpath = Uri.fromFile(cropPhotoFile);
                    // This branch gates the upload on the copy target existing; resultCode is not
                    // consulted.
                    if (cropPhotoFile.exists()) {
                        loadingDialog.showDialog();
                        // The token request starts on a new worker thread; the results that change
                        // the spinner or the avatar go back through rHandler messages.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The token request sends userid and the global auth key from
                                // LoginData.
                                String rParams = ParamsForm.getUploadHeadPhotoParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                                VscamApi.L().runPost("https://api.camcloud.example/avatar/token", rParams, new ApiCallBack() {

                                    @Override
                                    public void onResponse(int code, String json) {
                                        switch (code) {
                                            case 200:
                                                try {
                                                    LogTools.print("onActivityResult json 成功" + json);
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    // If "token" is absent, getString throws, the catch
                                                    // below prints it, and no upload starts and no
                                                    // handler message is sent.
                                                    String mtoken = jsonObject.getString("token");
                                                    String key = null;
                                                    // The key depends only on userid, so every upload by
                                                    // the same user targets the same object name.
                                                    key = EncryptionUtils.MD5(userid) + ".jpg";
                                                    UploadManager uploadManager = new UploadManager();
                                                    // FileUtils.scal produces the file that is actually
                                                    // uploaded, built from the copied image.
                                                    File scal = FileUtils.scal(urlpath);
                                                    int photoSize = (int) scal.length();
                                                    // The last argument is null, so the upload runs with
                                                    // the upload manager's default options.
                                                    uploadManager.put(scal, key, mtoken,
                                                            new UpCompletionHandler() {

                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                    // The success message is sent before the local
                                                                    // decode below, so the spinner closes and the cached
                                                                    // head file is reloaded even if the decode fails.
                                                                    if (info.isOK()) {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                                        Bitmap bitmap;
                                                                        try {
                                                                            // Decodes whatever data.getData() points to; any
                                                                            // exception, including one from a null data intent,
                                                                            // is ignored and only the handler's reload applies.
                                                                            bitmap = BitmapFactory
                                                                                    .decodeStream(getContentResolver()
                                                                                            .openInputStream(data.getData()));
                                                                            api_circle_iv.setImageBitmap(bitmap);
                                                                        } catch (Exception e) {
                                                                        }

                                                                    } else {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                                    }

                                                                }
                                                            }, null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // 401 also deletes the head cache, so the next screen
                                            // load falls back to the remote avatar; here
                                            // client_name is optional, but a missing last_time
                                            // still ends in the catch.
                                            case 401:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                try {
                                                    JSONObject jb = new JSONObject(json);
                                                    String client_name = "";
                                                    if (jb.has("client_name")) {
                                                        client_name = jb.getString("client_name");
                                                    }


                                                    String last_time = jb.getString("last_time");
                                                    LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                    if (mForcedLogoutDialog == null) {
                                                        mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                                    }
                                                    if (!mForcedLogoutDialog.isShowing()) {
                                                        mForcedLogoutDialog.showDialog(last_time, client_name);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // 601 deletes the head cache the same way, then shows
                                            // the switch dialog in mode 1 without a listener.
                                            case 601:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(PrivateInfoActivity.this.mContext);
                                                switchOperateDialog.showDialog(1, null);
                                                break;
                                            // Any other code deletes the head cache and reports a
                                            // failed upload.
                                            default:
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        FileUtils.getUserHeadCache(mContext, accountName).delete();
                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                    }
                                });
                            }
                        }).start();
                    }
                }else {
                    // The crop activity receives the capture URI with read and write grants and
                    // answers with request code 3.
                    startPhotoZoom(saveUri, true);
                }
                break;

            case 2: //PHOTO_RESOULT

                // On SDK 30 and above the picked image is copied to the head cache path plus
                // ".jpg" and uploaded without cropping.
                if (Build.VERSION.SDK_INT > 29) {
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // data.getData() is called inside the try, so a null result intent lands
                        // in the empty catch instead of crashing.
                        inputStream = mContext.getContentResolver().openInputStream(data.getData());

                        outputStream = new FileOutputStream(new File(getTempUrl().getPath() + ".jpg"));

                        if (inputStream == null) {
                            throw new NullPointerException("InputStream for given input Uri is null");
                        }
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }

                    } catch (Exception e) {
                    } finally {
                        BitmapLoadUtils.close(outputStream);
                        BitmapLoadUtils.close(inputStream);
                    }
                    final File cropPhotoFile = new File(getTempUrl().getPath() + ".jpg");
                    if (cropPhotoFile.exists()) {
                        LogTools.print("onActivityResult PHOTO_RESOULT  exists");
                    } else {

                        LogTools.print("onActivityResult PHOTO_RESOULT  exists not ");
                    }
                    final Uri urlpath = Uri.fromFile(cropPhotoFile);
                    // Unlike the camera branch, this upload needs RESULT_OK and a non-null data
                    // intent, so a cancelled pick uploads nothing.
                    if (isResultOk&&data!= null) {
                        loadingDialog.showDialog ();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String rParams = ParamsForm.getUploadHeadPhotoParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                                VscamApi.L().runPost("https://api.camcloud.example/avatar/token", rParams, new ApiCallBack() {

                                    @Override
                                    public void onResponse(int code, String json) {
                                        switch (code) {
                                            case 200:
                                                try {
                                                    LogTools.print("onActivityResult json 成功" + json);
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    String token = jsonObject.getString("token");
                                                    String key = null;
                                                    key = EncryptionUtils.MD5(userid) + ".jpg";
                                                    UploadManager uploadManager = new UploadManager();
                                                    File scal = FileUtils.scal(urlpath);
                                                    int photoSize = (int) scal.length();
                                                    uploadManager.put(scal, key,
                                                            token, new UpCompletionHandler() {

                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                    LogTools.print("onActivityResult 七牛 成功" + key + "info.isOK()" + info.isOK());
                                                                    if (info.isOK()) {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                                        Bitmap bitmap;
                                                                        try {
                                                                            bitmap = BitmapFactory
                                                                                    .decodeStream(getContentResolver()
                                                                                            .openInputStream(data.getData()));
                                                                            api_circle_iv.setImageBitmap(bitmap);
                                                                        } catch (Exception e) {
                                                                        }

                                                                    } else {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                                    }

                                                                }
                                                            }, null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 401:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                try {
                                                    JSONObject jb = new JSONObject(json);
                                                    String client_name = "";
                                                    if (jb.has("client_name")) {
                                                        client_name = jb.getString("client_name");
                                                    }


                                                    String last_time = jb.getString("last_time");
                                                    LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                    if (mForcedLogoutDialog == null) {
                                                        mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                                    }
                                                    if (!mForcedLogoutDialog.isShowing()) {
                                                        mForcedLogoutDialog.showDialog(last_time, client_name);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 601:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(PrivateInfoActivity.this.mContext);
                                                switchOperateDialog.showDialog(1, null);
                                                break;
                                            default:
                                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        FileUtils.getUserHeadCache(mContext, accountName).delete();
                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                    }
                                });
                            }
                        }).start();
                    }
                }else {
                    // Below SDK 30 the picked URI goes to the system crop; a cancelled pick with
                    // null data does nothing.
                    if (data != null) {
                        startPhotoZoom(data.getData(), true);
                    }
                }
                break;
            // The cropped bitmap can come from three sources: the "data" extra, which the crop
            // fills because startPhotoZoom sets return-data, or the EXTRA_OUTPUT file read back
            // through getTempUrl.
            case 3:// 裁剪选中图片
                LogTools.print("onActivityResult PHOTO_RESOULT  ");
                String urlpath = null;
                if (data != null) {
                    // A result intent with no extras means the crop wrote only to EXTRA_OUTPUT, so
                    // the bitmap is read from that file instead.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        try {
                            // The bitmap is shown at once as a preview, before the upload has even
                            // started.
                            Bitmap photo = extras.getParcelable("data");
                            api_circle_iv.setImageBitmap(photo);
                            // The cropped image is saved as accountName plus ".jpg" under the disk
                            // cache directory joined with AP_UHEAD_PATH, and saveFile returns the
                            // path that is uploaded below.
                            String path = FileUtils.getDiskCacheDir(mContext) + FileUtils.AP_UHEAD_PATH;
                            urlpath = FileUtilcll.saveFile(mContext, path, accountName + ".jpg", photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while decoding or saving returns before the upload
                            // block, so nothing is sent to the server.
                            return;
                        }
                    } else {
                        try {
                            // Reads the crop's output from the head cache file URI that
                            // startPhotoZoom passed as EXTRA_OUTPUT.
                            Bitmap photo = BitmapFactory
                                    .decodeStream(getContentResolver()
                                            .openInputStream(getTempUrl()));
                            api_circle_iv.setImageBitmap(photo);
                            String path = FileUtils.getDiskCacheDir(mContext) + FileUtils.AP_UHEAD_PATH;
                            urlpath = FileUtilcll.saveFile(mContext, path, accountName + ".jpg", photo);
                            LogTools.print("onActivityResult urlpath2" + urlpath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    // With no result intent the bitmap is still read, shown and saved, but the
                    // upload below needs data to be non-null, so this branch only updates the
                    // screen and the saved file.
                    try {
                        LogTools.print("onActivityResult urlpath5" + "");
                        LogTools.print("onActivityResult getTempUrl" + getTempUrl());
                        Bitmap photo = BitmapFactory
                                .decodeStream(getContentResolver()
                                        .openInputStream(getTempUrl()));
                        api_circle_iv.setImageBitmap(photo);
                        String path = FileUtils.getDiskCacheDir(mContext) + FileUtils.AP_UHEAD_PATH;
                        urlpath = FileUtilcll.saveFile(mContext, path, accountName + ".jpg", photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                LogTools.print("onActivityResult urlpath4" + urlpath + "isResultOk" + isResultOk);
                // Parses the saved path as the source for FileUtils.scal in the upload below.
                final Uri urlpath1 = Uri.parse(urlpath);
                // The upload needs both RESULT_OK and a result intent, the same rule as the
                // gallery branch.
                if (isResultOk&&data!= null) {
                    loadingDialog.showDialog ();
                    new Thread (new Runnable () {
                        @Override
                        public void run() {
                            String rParams = ParamsForm.getUploadHeadPhotoParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                            VscamApi.L ().runPost ("https://api.camcloud.example/avatar/token", rParams, new ApiCallBack () {
                                @Override
                                public void onFailure(String error) {
                                    FileUtils.getUserHeadCache (mContext, accountName).delete ();
                                    rHandler.sendEmptyMessage (UPLOAD_HEADIMAGE_FAILURE);
                                }
                                @Override
                                public void onResponse(int code, String json) {
                                    switch (code) {
                                        case 200:
                                            try {
                                                LogTools.print ("onActivityResult json 成功" + json);
                                                JSONObject jsonObject = new JSONObject (json);
                                                String mtoken = jsonObject.getString ("token");
                                                String key = null;
                                                key = EncryptionUtils.MD5 (userid) + ".jpg";
                                                UploadManager uploadManager = new UploadManager ();
                                                // Scales the saved crop, not the head cache file,
                                                // before uploading it.
                                                File scal = FileUtils.scal (urlpath1);
                                                int photoSize = (int) scal.length ();
                                                uploadManager.put (scal, key, mtoken,
                                                        new UpCompletionHandler () {

                                                            @Override
                                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                LogTools.print ("onActivityResult 七牛 成功" + key + "info.isOK()" + info.isOK ());
                                                                // No local decode happens here; the preview was
                                                                // already set from the crop result, and the success
                                                                // message reloads the cached head file.
                                                                if (info.isOK ()) {
                                                                    rHandler.sendEmptyMessage (UPLOAD_HEADIMAGE_SUCCESS);

                                                                } else {
                                                                    rHandler.sendEmptyMessage (UPLOAD_HEADIMAGE_FAILURE);
                                                                }
                                                            }
                                                        }, null);
                                            } catch (Exception e) {
                                                e.printStackTrace ();
                                            }
                                            break;
                                        case 401:
                                            rHandler.sendEmptyMessage (STOP_DIALOG);
                                            FileUtils.getUserHeadCache (mContext, accountName).delete ();
                                            try {
                                                JSONObject jb = new JSONObject (json);
                                                String client_name = "";
                                                if (jb.has ("client_name")) {
                                                    client_name = jb.getString ("client_name");
                                                }
                                                String last_time = jb.getString ("last_time");
                                                LogTools.d ("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                if (mForcedLogoutDialog == null) {
                                                    mForcedLogoutDialog = new ForcedLogoutDialog (mContext);
                                                }
                                                if (!mForcedLogoutDialog.isShowing ()) {
                                                    mForcedLogoutDialog.showDialog (last_time, client_name);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace ();
                                            }
                                            break;
                                        case 601:
                                            rHandler.sendEmptyMessage (STOP_DIALOG);
                                            FileUtils.getUserHeadCache (mContext, accountName).delete ();
                                            SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(PrivateInfoActivity.this.mContext);
                                            switchOperateDialog.showDialog (1, null);
                                            break;
                                        default:
                                            FileUtils.getUserHeadCache (mContext, accountName).delete ();
                                            rHandler.sendEmptyMessage (UPLOAD_HEADIMAGE_FAILURE);
                                            break;
                                    }
                                }
                            });
                        }
                    }).start ();
                }
                break;
            //****************      修改昵称      ********************//
            case 1002:
                // Only an OK result replaces the nickname; a cancelled edit keeps the old text and
                // realname.
                if (isResultOk) {
                    // With RESULT_OK the nickname screen must return a data intent, because
                    // getStringExtra is called on it without a null check.
                    String data2 = data.getStringExtra("name");
                    api_nickname_tv.setText(data2);
                    realname = data2;
                }
                break;
            default:
                break;

        }
    }

    private void startUCrop(Uri uri) {
        // Builds the crop request from CropUtils.getOptions for the given source URI and starts it
        // with this activity as the receiver of the result.
        CropUtils.getOptions(uri).start(PrivateInfoActivity.this);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri, boolean isCamera) {
        // The system crop action gets a square 1:1 frame, a 170 by 170 JPEG output, face detection
        // turned off, and request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (isCamera) {
            // Camera sources are content URIs from getUrl, so the crop app needs explicit read and
            // write grants; gallery URIs are passed without them.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
// 裁剪框比例
        intent.putExtra("aspectX", 1);
        // aspectX and aspectY together fix the crop frame to a square.
        intent.putExtra("aspectY", 1);
// 输出图片大小
        intent.putExtra("scale", true);
        // With scale and scaleUpIfNeeded set, a source smaller than 170 pixels is enlarged to fill
        // the output size.
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 170);
        intent.putExtra("outputY", 170);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // return-data asks for the bitmap in the "data" extra, which case 3 reads first before
        // falling back to the output file.
        intent.putExtra("return-data", true);
        // getTempUrl returns null only when building the file URI throws; in that case the crop
        // gets no EXTRA_OUTPUT and case 3 depends on the "data" extra.
        if (getTempUrl() != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUrl());
        }
        startActivityForResult(intent, 3);
    }


    /**
     * Returns a URI for the user's head cache file that can be given to the camera app, choosing
     * its form by SDK level.
     */
    private Uri getUrl(Context context, String fileName) {
        File file;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            file = FileUtils.getUserHeadCache(context, fileName);
            // The authority string and the head cache directory must be declared for a
            // FileProvider in the manifest, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(this, "pnv.pnv2.client.fileProvider", file);
        }
        // Below N a plain file URI to the same file is allowed.
        file = FileUtils.getUserHeadCache(context, fileName);
        return Uri.fromFile(file);
    }

    /**
     * Returns the head cache file as a file URI, or null if looking it up throws; callers other
     * than startPhotoZoom use the result without checking for null.
     */
    private Uri getTempUrl() {
        Uri fromFile = null;
        try {
            File file = FileUtils.getUserHeadCache(mContext, accountName);
            // A file URI of the head cache file, which the content resolver and the crop app can
            // open. Its getPath is the absolute path, for example "/c/h", and callers append
            // ".jpg" to get "/c/h.jpg".
            fromFile = Uri.fromFile(file);
            LogTools.print("onActivityResult urlpath getTempUrl" + fromFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromFile;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cancel is posted to the main thread, so a spinner left open by a pending upload or
        // logout is closed whenever the activity leaves the foreground.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.cancelDialog();
                }
            }
        });

    }

    /**
     * Maps a file path to a MediaStore images URI: it reuses the existing row for that path if
     * there is one, otherwise inserts a new row, and returns null if the file does not exist.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches rows whose DATA column equals the absolute path exactly and asks only for the
        // _ID column.
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Reads the _ID of the first matching row; with several matches, the first one wins.
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // A file on disk with no MediaStore row gets a new row that holds only its path;
            // insert itself may return null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // With no row and no file there is nothing to map, and the method returns null.
                return null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //干掉被迫下线弹窗
        if (mForcedLogoutDialog != null && mForcedLogoutDialog.isShowing()) {
            // The forced-logout dialog is dismissed here because a dialog still showing when its
            // activity is destroyed leaks its window.
            mForcedLogoutDialog.dismiss();
        }
    }

    /**
     * Uploads the image at bitmapFile through the same token-then-upload sequence as
     * onActivityResult, and records path as this user's avatar once a token answer with code 200
     * arrives.
     */
    private void autoLogin(final String path, final Uri bitmapFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This path sends the intent-supplied authkey, not the global LoginData key used
                // by the other uploads.
                String rParams = ParamsForm.getUploadHeadPhotoParams(userid, authkey);
                LogTools.print("CropUtils  上传头像--userid::" + userid);
                VscamApi.L().runPost("https://api.camcloud.example/avatar/token", rParams, new ApiCallBack() {

                    @Override
                    public void onFailure(String error) {
                        LogTools.print("CropUtils  上传头像--onFailure::" + error);
                        FileUtils.getUserHeadCache(mContext, accountName).delete();
                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.print("CropUtils  上传头像--code::" + code + ",json:" + json);
                        switch (code) {
                            case 200:
                                try {
                                    // The avatar path is stored before the token is parsed or the
                                    // upload runs, so it is recorded even if the upload later
                                    // fails.
                                    MySharedPreferenceUtil.putAvatar(userid, path);
                                    JSONObject jsonObject = new JSONObject(json);
                                    String token = jsonObject.getString("token");
                                    String key = EncryptionUtils.MD5(userid) + ".jpg";
                                    UploadManager uploadManager = new UploadManager();
                                    File scal = FileUtils.scal(bitmapFile);
                                    LogTools.print("CropUtils  scal.length():" + scal.length());
                                    // Same object key and default options as the other uploads;
                                    // the result goes to rHandler as success or failure.
                                    uploadManager.put(scal, key,
                                            token, new UpCompletionHandler() {

                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                                    // Logs the response JSON, the ResponseInfo and the
                                                    // key before the success check.
                                                    LogTools.print("CropUtils  上传头像--complete res.toString():" + res.toString()+",info.String:"+info.toString()+",key:"+key);
                                                    if (info.isOK()) {
                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                    } else {
                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                    }
                                                }
                                            }, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 401:
                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                try {
                                    JSONObject jb = new JSONObject(json);
                                    String client_name = "";
                                    if (jb.has("client_name")) {
                                        client_name = jb.getString("client_name");
                                    }
                                    String last_time = jb.getString("last_time");
                                    LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                    // Unlike the other 401 branches, this one builds a new dialog
                                    // on every call without checking for one already showing.
                                    ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                    forcedLogoutDialog.showDialog(last_time, client_name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 601:
                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(PrivateInfoActivity.this.mContext);
                                // Confirming this dialog deletes all stored devices from the local
                                // database and then signs out through BridgeService.
                                switchOperateDialog.showDialog(1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Devices are removed from the local database before the
                                        // sign-out call.
                                        new OneDev().delFromDatabaseAll(mContext);
                                        BridgeService.SignOut (mContext, true, false);
                                    }
                                });
                                break;
                            // Any other code deletes the head cache and shows the upload failure
                            // toast.
                            default:
                                FileUtils.getUserHeadCache(mContext, accountName).delete();
                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                break;
                        }
                    }
                });
            }
        }).start();
    }
}
