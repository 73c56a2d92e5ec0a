/*
 * Shows the about screen (app name, version, a website label) and, when Custom.isAppAutoUpdata is
 * set, runs a background update check whose JSON result is posted to getHandler to reveal an
 * update panel. Tapping the update button downloads the APK on a worker thread into external
 * storage and reports progress through downhandler. It then checks that the archive is signed like
 * the installed package before down() and update() hand it to the system installer. Hidden tap
 * gestures on the logo and version text upload a log file or toggle VstcLog output. The fields
 * downloadurl, ver, fileLength and downlaodLength are written by background threads and read by
 * main-thread handlers.
 */
package pnv.pnv2.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.util.AppUtils;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.common.util.SystemUtil;
import com.common.view.button.ButtonArrow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.utils.CameraForceUpdateTools;
import pnv.pnv2.utils.Eye4StringUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.UploadUtil2;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.VstcLog;

/**
 * 关于界面的显示以及升级服务
 */
public class MAboutEye4Activity extends GlobalActivity implements View.OnClickListener {
    private final static String LOG_TAG = "AboutActivity";
    /**
     * File name the APK is saved under in the external storage root; downLoad writes this path and
     * update() reads the same one, so both must use this constant.
     */
    private static final String UPDATE_SAVENAME = "update.apk";
    /**
     * Endpoint that checkUpdateFormJson queries; its response must be a JSON object with version,
     * Download and ms_cn/ms_en keys.
     */
    private static final String uriUpdate = Custom.apkupdate;

    private TextView tv_appname;
    private ImageView iv_logo;

    private static final String uriString_en = "http://www.home-intl.example/";
    private static final String uriString_ch = "http://www.home-cn.example";
    private static final String uriString_ru = "http://home-ru.example/";
    private static final String uriString_ch_dis = "www.site-cn.example";
    private static final String uriString_en_dis = "www.site-intl.example";
    /**
     * tv_web gets a language-dependent label in onCreate but is then set to GONE, so its click
     * case only fires if the layout later shows it.
     */
    private TextView tv_version, tv_web = null;
    private TextView detail_info, tv_hint = null;
    private ButtonArrow about_version_update;//检查版本更新

    private RelativeLayout update_rl, detail_ll2;
    private LinearLayout l1, l3, l4;
    private TextView updatebutton, know;
    private ImageButton show_updateinfo;
    private Button button_update = null;
    private ProgressDialog vserprogressdialog = null;
    private Context mContext;
    /**
     * Version string from the last update response, shown in the getHandler case 1 dialog.
     */
    private String ver = null;
    /**
     * Download link from the last update response; it is cleared to null when that response is not
     * valid JSON, and both download paths pass it unchanged to downLoad.
     */
    private String downloadurl = null;
    /**
     * Recreated before each download; downhandler and down() dereference it, so it must be
     * assigned before downLoad is called.
     */
    private ProgressDialog _progressDialog = null;
    private Context context = null;
    /**
     * True while the detail panel detail_ll2 is visible; show_updateinfo flips it and swaps the
     * arrow drawable to match.
     */
    private boolean isHideInfo = false;
    /**
     * Taps counted on the version text; it restarts at 0 every fifth tap.
     */
    private int clickTime = 0;

    /**
     * Timestamp of the last tap on the logo, used with click_num to detect a rapid sequence of
     * taps.
     */
    private long firstime = 0;
    private int click_num = 0;
    /**
     * Binds the views, wires the click handlers and hidden gestures, and, when auto-update is
     * enabled, starts the update check on a new thread so the network call stays off the main
     * thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.d(LOG_TAG, "AboutActivity onCreate");
        mContext = this;
        setContentView(R.layout.about);
        tv_appname = findViewById(R.id.tv_appname);
        context = this;
        // Spinner dialog that getHandler cases 0, 1 and 3 dismiss.
        vserprogressdialog = new ProgressDialog(this);
        vserprogressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        vserprogressdialog.setMessage(getString(com.common.R.string.searching_tip));
        //--------------初始化组件----
        about_version_update = findViewById(R.id.about_version_update);
        if (Custom.isAppAutoUpdata)
            about_version_update.setVisibility(View.VISIBLE);

        l1 = findViewById(R.id.l1);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        // The three l-layouts start hidden; nothing here makes them visible again.
        l1.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        l4.setVisibility(View.GONE);
        button_update = findViewById(R.id.button_update);
        iv_logo = findViewById(R.id.iv_logo);


        button_update.setOnClickListener(this);
        // three quick taps on the logo upload the log file
        iv_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // click_num goes back to 0 as soon as it reaches 3, so it stays below 4 and this
                // check passes on every tap.
                if (click_num < 4) {
                    long time = System.currentTimeMillis();
                    LogTools.debug("Pnv2", "time"+(time-firstime));
                    // A tap counts only if it comes within 1000 ms of the previous one. Because
                    // firstime starts at 0, the first tap takes the else branch and only opens the
                    // window. Taps at 0, 500, 900 and 1300 ms then raise click_num to 1, 2 and 3,
                    // so the upload fires on the fourth tap.
                    if(time - firstime < 1000){
                        firstime = System.currentTimeMillis();
                        click_num++;
                        if(click_num>=3){
                            click_num = 0;
                            // The upload is network I/O, so it runs on its own thread; its result
                            // is only logged and never reaches the UI.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The log file is read from the root of external storage under
                                    // the name held in Custom.EyeLoginfo.
                                    String info_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ Custom.EyeLoginfo;
                                    // Falls back to an empty user id when none is stored, and the
                                    // upload still goes ahead.
                                    String uid = MySharedPreferenceUtil.getString(mContext,"userid","");
                                    File file = new File(info_path);
                                    try {
                                        UploadUtil2.getInstance().upload("https://log-upload.example/upload",file,uid);
                                        LogTools.debug("Pnv2","post finish");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                    }else{
                        firstime = time;
                        click_num = 0;
                    }


                }

            }
        });


        //-----------初始化标注------
        tv_hint = findViewById(R.id.tv_hint);
        // Chinese locales get the localized hint; every other locale gets the fixed English
        // slogan.
        if (LanguageUtil.isZh(mContext)) {
            tv_hint.setText(com.common.R.string.about_set_main_more_info_hint);

        } else {
            tv_hint.setText("My security, My rules!");
        }
        tv_web = findViewById(R.id.tv_web);
        if (LanguageUtil.isZh(mContext))
            tv_web.setText(uriString_ch_dis);
        else
            tv_web.setText(uriString_en_dis);
        tv_web.setOnClickListener(this);
        tv_appname.setText(Eye4StringUtils.getString("Pnv2"));
        tv_web.setVisibility(View.GONE);
        //----------返回----------
        RelativeLayout backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View backView) {
                // finish() comes before overridePendingTransition so that the custom exit
                // animation applies to this closing activity.
                MAboutEye4Activity.this.finish();
                MAboutEye4Activity.this.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
        });

        //-----------初始化版本号-------
        tv_version = findViewById(R.id.version);
        tv_version.setText(AppUtils.getVersionName(mContext));
        update_rl = findViewById(R.id.update_rl);
        detail_ll2 = findViewById(R.id.detail_ll2);
        detail_info = findViewById(R.id.detail_info);
        updatebutton = findViewById(R.id.updatebutton);
        updatebutton.setOnClickListener(this);
        know = findViewById(R.id.know);
        know.setOnClickListener(this);
        show_updateinfo = findViewById(R.id.show_updateinfo);
        // The initial arrow drawable matches isHideInfo being false, meaning the details are
        // collapsed.
        show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);

        show_updateinfo.setOnClickListener(this);
        about_version_update.setOnClickListener(this);
        iv_logo.setBackgroundResource(R.drawable.eye4);
        // The check result reaches the UI only through getHandler messages 4 and 5, because the
        // network callback must not touch views directly.
        if (Custom.isAppAutoUpdata) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    checkUpdateFormJson();
                }
            }).start();
        }

        // five taps on the version toggle the debug log
        tv_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clickTime++;
                // Every fifth tap flips the static VstcLog.isShow flag and resets the counter, so
                // taps 5 and 10 turn logging on and then off again.
                if (clickTime == 5) {
                    if (!VstcLog.isShow) {
                        VstcLog.isShow = true;
                        clickTime = 0;
                    } else {
                        VstcLog.isShow = false;
                        clickTime = 0;
                    }

                }
            }
        });


    }


    /**
     * Single click dispatcher for the views registered with this listener; the back layout also
     * has its own listener in onCreate, which takes precedence.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_web:
                try {
                    Intent tv_web = new Intent();
                    tv_web.setAction(Intent.ACTION_VIEW);
                    // Chooses the site by locale: Chinese first, then Russian, and English for
                    // everything else.
                    tv_web.setData(Uri.parse(LanguageUtil.isZh(mContext) ? uriString_ch :
                            LanguageUtil.isRueeLanguage() ? uriString_ru : uriString_en));
                    // Any failure to launch a viewer, such as no browser being installed, is
                    // swallowed silently.
                    startActivity(tv_web);
                } catch (Exception e) {
                }
                break;
            case R.id.about_version_update:
                // This path does not query the network; it reads the update record cached under
                // "app_update" and decides from that alone.
                LocaleUtils.initLan(this);
                String appUpdate = SPUtils.get("app_update", "");
                // No cached record is treated as being up to date.
                if (TextUtils.isEmpty(appUpdate)) {
                    ToastUtils.showInThread(this, com.common.R.string.it_is_the_latest_version);
                } else {
                    AppUpdateBean item = JSON.parseObject(appUpdate, AppUpdateBean.class);
                    if (item != null) {
                        // Opens VersionUpdate, with the bean passed under key "data", only when
                        // the cached versionCode is strictly greater than the value
                        // SystemUtil.getVersionName returns; an equal value shows the
                        // latest-version toast. If parsing yields null, nothing is shown at all.
                        if (item.getVersionCode() > SystemUtil.getVersionName(this)) {
                            IntentUtil.startActivity(this, VersionUpdate.class, "data", item);
                        } else {
                            ToastUtils.showInThread(this, com.common.R.string.it_is_the_latest_version);
                        }
                    }
                }
                break;


            case R.id.updatebutton:
                // The download goes to external storage, so nothing happens unless it is mounted;
                // the user gets no message in that case.
                if (isSDCardValid()) {
                    try {
                        _progressDialog = new ProgressDialog(MAboutEye4Activity.this);
                        _progressDialog.setTitle(getResources().getText(com.common.R.string.downloading));
                        _progressDialog.setMessage(getResources().getText(com.common.R.string.downwait));
                        _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        downLoad(downloadurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.show_updateinfo:
                // Toggles the detail panel and keeps the arrow icon and isHideInfo in step.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取升级版本信息
     */
    private void checkUpdateFormJson() {
        // runGet is asynchronous; onResponse parses the reply and hands every UI change to
        // getHandler, and a failure leaves the update panel hidden.
        VscamApi.L().runGet(uriUpdate, new ApiCallBack() {
            @Override
            public void onResponse(int status, String s) {
                String cn_ms, en_ms;
                // Both messages start empty, so a reply without message keys still puts an empty
                // tip into the bundle.
                cn_ms = en_ms = "";
                try {
                    JSONObject obj = new JSONObject(s);
                    String version = obj.optString("version");
                    String date = obj.optString("date");
                    String type = obj.optString("type");
                    String download = obj.optString("Download");
                    String hash = obj.optString("hash");
                    cn_ms = obj.optString("ms_cn");
                    // Only the Chinese message goes through decodeUnicode; the English one is used
                    // as received.
                    cn_ms = StringUtils.decodeUnicode(cn_ms);
                    en_ms = obj.optString("ms_en");

                    //更新关键信息
                    downloadurl = download;
                    if (download == null) return;
                    ver = version;
                    // When the server version counts as newer than the installed version name,
                    // message 4 carries the release notes. Otherwise message 5 only hides the
                    // update button.
                    if (CameraForceUpdateTools.judgeAppVersionUpdate(version, AppUtils.getVersionName(mContext))) {
                        Message msg = new Message();
                        msg.what = 4;
                        Bundle b = new Bundle();
                        // isLunarSetting picks which language of release notes goes into the "tip"
                        // entry that case 4 reads.
                        if (LanguageUtil.isLunarSetting()) {
                            b.putString("tip", cn_ms);
                        } else {
                            b.putString("tip", en_ms);
                        }
                        msg.setData(b);
                        getHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        getHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply clears the link and sends no message, so the screen stays
                    // unchanged.
                    downloadurl = null;
                }
            }

            @Override
            public void onFailure(String s) {
                // do nothing
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor during construction on the main thread, so
     * every case here runs on the UI thread.
     */
    private Handler getHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 closes the spinner and offers the update, showing the installed
                    // version and ver side by side.
                    vserprogressdialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MAboutEye4Activity.this);// 创建对话框构造器
                    builder.setTitle(getResources().getText(com.pay.library.R.string.update_result));// 设置标题

                    // Chinese settings join the localized fragments without spaces, while other
                    // languages insert a space before each version.
                    builder.setMessage(LanguageUtil.isLunarSetting() ? getResources().getText(com.common.R.string.updates) + AppUtils.getVersionName(MAboutEye4Activity.this.mContext) + "," + getText(com.common.R.string.updatess) + ver
                            : getResources().getText(com.common.R.string.updates) + " " + AppUtils.getVersionName(MAboutEye4Activity.this.mContext) + "," + getText(com.common.R.string.updatess) + " " + ver

                    );// 设置版本提醒的消息

                    // The confirm button uses the same download steps as the updatebutton click: a
                    // storage check, a new progress dialog, then downLoad(downloadurl).
                    builder.setPositiveButton(getResources().getText(com.common.R.string.str_update), new DialogInterface.OnClickListener() {// 设置确定按钮
                        public void onClick(DialogInterface dialog, int which) {// 下载将升级包	获得本地地址		然后开始安装
                            if (isSDCardValid()) {
                                try {
                                    _progressDialog = new ProgressDialog(MAboutEye4Activity.this);
                                    _progressDialog.setTitle(getResources().getText(com.common.R.string.downloading));
                                    _progressDialog.setMessage(getResources().getText(com.common.R.string.downwait));
                                    _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    downLoad(downloadurl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // A null listener means the negative button only dismisses the dialog.
                    builder.setNegativeButton(getResources().getText(com.common.R.string.str_noupdate), null);
                    // 设置取消按钮

                    // 参数都设置完成了，创建并显示出来
                    builder.create().show();
                    break;
                // Case 5 means no newer version; the update button is hidden whatever
                // isAppAutoUpdata holds.
                case 5:
                    if (Custom.isAppAutoUpdata)
                        button_update.setVisibility(View.GONE);
                    else
                        button_update.setVisibility(View.GONE);
                    break;
                // Case 0 closes the spinner and shows a plain updateversion notice whose OK button
                // only dismisses it.
                case 0:

                    vserprogressdialog.dismiss();
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(MAboutEye4Activity.this);// 创建对话框构造器
                    builder2.setTitle(getResources().getText(com.pay.library.R.string.update_result));// 设置标题
                    builder2.setMessage(getResources().getText(com.common.R.string.updateversion));// 设置消息
                    builder2.setPositiveButton(getResources().getText(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {// 设置确定按钮
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // 参数都设置完成了，创建并显示出来
                    builder2.create().show();
                    break;
                case 3:
                    // The spinner is dismissed only if it is showing.
                    if (vserprogressdialog.isShowing())
                        vserprogressdialog.dismiss();
                    break;
                case 4:
                    if (Custom.isAppAutoUpdata)
                        button_update.setVisibility(View.GONE);
                    else
                        button_update.setVisibility(View.GONE);
                    // Case 4 reveals the update panel and fills it with the release notes from the
                    // bundle.
                    update_rl.setVisibility(View.VISIBLE);
                    Bundle b = msg.getData();
                    // The server sends line breaks as the literal two-character sequences
                    // backslash-r and backslash-n. For example, "Fix A\nFix B" with a literal
                    // backslash becomes two lines here.
                    String mss = b.getString("tip").replace("\\r", "\r").replace("\\n", "\n");
                    detail_info.setText(mss);
                    break;
                default:

                    break;
            }
        }

    };

    /**
     * 判断SD卡是否被挂载
     */
    private boolean isSDCardValid() {
        // Only the fully mounted, writable state counts; read-only or absent storage returns
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    // 下载问文件的长度
    private int fileLength;
    // 已经下载得到文件的进度
    private int downlaodLength = 0;

    /**
     * A fresh Message is created for each signal, because a Message must not be queued twice while
     * in use.
     */
    private void send(int sign) {
        Message msg = new Message();
        msg.what = sign;
        downhandler.sendMessage(msg);
    }

    /**
     * Main-thread handler for download progress: 0 sets the dialog max, 1 shows the percentage, 2
     * dismisses the dialog, and 3 dismisses it and shows the failure toast.
     */
    Handler downhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // The max is whole megabytes; for example, 26214400 bytes gives 25, and
                        // anything under 1 MB gives 0.
                        _progressDialog.setMax(fileLength / 1024 / 1024);
                        break;
                    case 1:
                        _progressDialog.setMessage("" + getResources().getText(com.common.R.string.alreadydown) + (downlaodLength) + "%");
                        // show() runs on every progress tick; it has no visible effect while the
                        // dialog is already up.
                        _progressDialog.show();
                        break;
                    case 2:
                        _progressDialog.dismiss();
                        LogTools.d("info", "下载完成");
                        break;
                    case 3:
                        _progressDialog.dismiss();
                        Toast.makeText(MAboutEye4Activity.this, com.common.R.string.update_download_failed, Toast.LENGTH_LONG).show();
                        LogTools.d("info", "下载失败");
                        break;

                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 下载新版apk文件
     */
    private void downLoad(final String path) {
        // The dialog is shown on the calling main thread before the worker starts, so feedback
        // appears immediately.
        _progressDialog.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(path);
                HttpResponse response;
                try {
                    // DefaultHttpClient executes the request synchronously on this worker thread.
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    fileLength = (int) entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (fileLength > 0 || is != null) {
                        File file = new File(Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
                        fileOutputStream = new FileOutputStream(file);

                        // Reads in 1 MB chunks, and each chunk triggers one progress message, so a
                        // 20 MB file posts about 20 updates.
                        byte[] buff = new byte[1024 * 1024];
                        long downtemp = 0;
                        int numReadN = 0;
                        downlaodLength = 0;
                        send(0);
                        while ((numReadN = is.read(buff)) != -1) {
                            fileOutputStream.write(buff, 0, numReadN);
                            downtemp += numReadN;
                            // downtemp is a long, so multiplying by 100 cannot overflow int first.
                            // For example, 5,000,000 of 20,000,000 bytes gives 25.
                            downlaodLength = (int) ((downtemp * 100) / fileLength);
                            send(1);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // Installation proceeds only if the saved APK carries this app's package
                        // name and signatures; otherwise the file is deleted and message 3 reports
                        // failure.
                        if (!isSignedAsThisApp(file)) {
                            file.delete();
                            send(3);
                            return;
                        }
                        // down() posts the install step to the main thread, because this code
                        // still runs on the worker.
                        down();
                    } else {
                        send(3);
                    }

                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                    // Protocol and I/O errors both end in message 3, which closes the dialog and
                    // shows the failure toast.
                    send(3);
                } catch (IOException e) {

                    e.printStackTrace();
                    send(3);
                }

            }
        }.start();


    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and has exactly
     * the same set of signatures as the installed package. Comparing HashSets ignores order and
     * duplicates, so an archive holding only one of two installed signatures fails.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, or that has no signatures or another package name, is
        // rejected before the installed package is looked up.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The installed package not being found also counts as a mismatch.
            return false;
        }
    }

    void down() {
        // Posting through downhandler moves the dialog, toast and install intent onto the main
        // thread.
        downhandler.post(new Runnable() {
            public void run() {
                _progressDialog.cancel();
                Toast.makeText(
                        MAboutEye4Activity.this,
                        getResources().getText(
                                com.common.R.string.downloadinstall),
                        Toast.LENGTH_LONG).show();
                update();
            }
        });
    }

    void update() {
        LogTools.d("MAboutEye4Activity", "------------下载完之后安装");
        // Must point at the same file downLoad wrote, built from the external storage root and
        // UPDATE_SAVENAME.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 on, file URIs cannot be shared with other apps, so the APK is exposed
        // through FileProvider. The authority string must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(this, "pnv.pnv2.client.fileProvider", file);//在AndroidManifest中的android:authorities值
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the installer temporary read access to the content URI; without it, the
            // installer cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is passed; NEW_TASK is set on both branches.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        this.startActivity(intent);
    }

    /**
     * 将字符串写入到文本文件中
     */
    private void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + "/" + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                // mkdirs creates every missing parent directory before the file itself is created.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content synchronously to the device, and seeking to the current
            // length makes each call append, so every string lands on its own CRLF-terminated
            // line.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            // Any failure is only logged, and the caller gets no signal.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    //生成文件
    private File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            // filePath and fileName are joined without a separator, so they resolve to the
            // intended file only if filePath already ends in one.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the File even when creating it failed, or null if constructing it threw.
        return file;
    }

    //生成文件夹
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path element, so the directory is not made when its
                // parent does not exist; the return value is not checked.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
