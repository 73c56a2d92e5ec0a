/*
 * Drives the screen that searches for a video door device, lists what it finds and walks the user
 * through binding it and putting it on Wi-Fi. Model-facing callbacks such as showDoorList,
 * connectTimeOut or showTIme post a message code with an optional payload, and handleMessage turns
 * each code into opening, reusing or dismissing the matching dialog. User choices flow back to the
 * model through mCallBackModel (connectDoorWifi, cancelConnectDialog, pwdWrongCgi) and to the host
 * through mCallBack.backActivity. The type field starts at 3 and selects the DB1 dialogs;
 * viewType(4) switches to the IPC dialogs. Most exits go through onClick(R.id.as_back_ib), which
 * does nothing until setIAddVideoDoorSearchViewCallBack has been called.
 */
package pnv.pnv2.mk.addvideodoor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.view.SearchViewEye4;

import java.util.ArrayList;

import pnv.pnv2.able.BindSmartCallBack;
import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.client.R;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.AbsBaseView;
import pnv.pnv2.mk.addvideodoor.AddVideoDoorSearch;
import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;
import pnv.pnv2.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import pnv.pnv2.mk.dualauthentication.view.CommonDialog;
import pnv.pnv2.mk.voicerecog.common.VoicePwdDialog;
import pnv.pnv2.mk.widgts.MKBindWifiDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.widgets.BindSmartDialog;
import pnv.pnv2.widgets.BindWifiNewDialog;
import pnv.pnv2.widgets.BindWifiResetDialog;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

/**
 * cProgressDialog is not declared here and is inherited. handleMessage overrides the base class,
 * and sendViewHandler is the inherited way to reach it.
 */
public class AddVideoDoorSearchView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {

    private SearchViewEye4 as_search_btn;
    private TextView tv_bottom;
    /**
     * Only 3 and 4 get a Wi-Fi failure dialog on HANDLER_CONNECT_FAIL. Any other value still
     * labels the device list "DB1", but no connect-fail dialog is shown for it.
     */
    private int type = 3; //4：IPC弹窗   其他：DB1弹窗

    /**
     * Shown in onInitializeView and dismissed in several handler cases without a null check, so
     * onInitializeView must run before the model posts any result.
     */
    private BindSmartDialog bindSmartDialog;
    /**
     * Each of these three is built lazily on its first failure message and then reused.
     * bindWifiDialog serves type 4, bindWifiDialogNew serves type 3 in search mode, and
     * bindWifiDialogConnect serves both types in connect mode.
     */
    private MKBindWifiDialog bindWifiDialog;
    private BindWifiNewDialog bindWifiDialogNew;
    private BindWifiNewDialog bindWifiDialogConnect;
    private CommonDialog mCommonDialog;
    /**
     * Once true, every list display calls bindSmartDialog.isV3() before showing. Setting it back
     * to false only stops further calls.
     */
    private boolean isV3;
    private BindWifiResetDialog mBindWifiResetDialog;
    private VoicePwdDialog mVoicePwdDialog;
    private IAddVideoDoorSearchViewCallBack mCallBack;
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;

    /**
     * Holds the first argument of the most recent bindSmart callback. HANDLER_PWD_ERROR checks it
     * for the "MC-" prefix to choose between the reset dialog and a plain toast.
     */
    private String pwdErrorHint = "";


    public AddVideoDoorSearchView(Context context) {
        super(context);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onInitializeView() {
        // The back button reaches onClick(int) through onClick(View), the same exit path the
        // handler cases use.
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        as_search_btn = (SearchViewEye4) findViewById(R.id.as_search_btn);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);

        bindSmartDialog = new BindSmartDialog(getContext());
        as_search_btn.start();
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(String pwd, String ssid, String wifiPwd, Intent intent, boolean isNewConfig) {
                LogTools.printConfig("bindSmart:flag:" + isNewConfig);
                pwdErrorHint = pwd;

                if (!isNewConfig) {
                    onClick(R.id.as_back_ib);
                } else {
                    if (mCallBackModel != null)
                        mCallBackModel.connectDoorWifi(pwd, ssid, wifiPwd);
                    startProgressDialog();
                }
            }
        });
        // The dialog's finish action leaves the screen directly, without stopping the search
        // animation the way onClick(R.id.as_back_ib) does.
        bindSmartDialog.setAction1(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String result) {
                mCallBack.backActivity();
            }
        });

    }

    /**
     * These are message codes passed to sendViewHandler and switched on in handleMessage, so their
     * values must stay distinct. HANDLER_PWD_ERROR (from connectPwdFail) ends the flow, while
     * PWD_WRONG (from pwdWrong) asks for the password again.
     */
    private final int HANDLER_SHOW_LIST = 0;
    private final int HANDLER_CLOSE = 1;
    private final int HANDLER_CONNECT_FAIL = 2;
    private final int HANDLER_HAVE_DIVECE = 3;
    private final int HANDLER_FAIL_CLOSE = 4;
    private final int HANDLER_FAIL_CLOSE_2 = 5;
    private final int HANDLER_CONNECT_FAIL_TRY = 6;
    private final int HANDLER_CONNECT_FAIL_CONNECT = 7;
    private final int HANDLER_SHOW_TIME = 8;
    private final int HANDLER_PWD_ERROR = 9;
    private final int BIND_FAIL = 10;
    private final int PWD_WRONG = 11;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Any pending Wi-Fi failure dialog of the current type is closed so the list is not
            // hidden under it. msg.obj must be an ArrayList<BindSmartBean>, as showDoorList
            // supplies.
            case HANDLER_SHOW_LIST:
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) {
                        bindWifiDialog.dismiss();
                    }

                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing())
                        bindWifiDialogNew.dismiss();
                }

                if (isV3) {
                    bindSmartDialog.isV3();
                }

                bindSmartDialog.showDialog((ArrayList<BindSmartBean>) msg.obj, type == 4 ? "IPC" : "DB1");

                break;
            // Posted by setWIFISuccess; success leaves the screen the same way the back button
            // does.
            case HANDLER_CLOSE:
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_FAIL_CLOSE:
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, 1);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_FAIL_CLOSE_2:
                // msg.obj is the text passed to connectWifiFailOther, shown after a "result:"
                // prefix.
                ToastUtils.showToast(getContext(), "result:" + (String) msg.obj, 1);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_HAVE_DIVECE:
                ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, 1);
                onClick(R.id.as_back_ib);
                break;
            // The progress and list dialogs are cleared first so the failure dialog is on top. For
            // type 4 the dialog is built only once, with (Integer) msg.obj, which is the code from
            // connectTimeOut. For example, a first connectTimeOut(7, 1) builds it with 7, and a
            // later connectTimeOut(9, 1) reuses that same dialog.
            case HANDLER_CONNECT_FAIL:
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.dismiss();
                }
                if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                    bindSmartDialog.dismiss();
                }
                if (type == 4) {
                    if (bindWifiDialog == null) {
                        bindWifiDialog = new MKBindWifiDialog(getContext(), (Integer) msg.obj);
                        bindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {
                            @Override
                            public void cancel() {
                                if (mCallBackModel != null)
                                    mCallBackModel.cancelConnectDialog();
                            }

                            @Override
                            public void setWifi() {
                                if (mCallBackModel != null)
                                    mCallBackModel.cancelConnectDialog();
                            }
                        });
                        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mCallBackModel != null)
                                    mCallBackModel.cancelConnectDialog();
                            }
                        });
                    }
                    if (!bindWifiDialog.isShowing()) {
                        bindWifiDialog.show();
                    }
                } else if (type == 3) {
                    if (bindWifiDialogNew == null) {
                        bindWifiDialogNew = new BindWifiNewDialog(getContext(), "DB1", BindWifiNewDialog.MODE_SEARCH_WIFI);
                        bindWifiDialogNew.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int status) {
                                bindWifiDialogNew.dismiss();
                                if (status == BindWifiNewDialog.OK) {
                                    String brand = SmartSharedPreferenceDefine.getMobileTypen(getContext());

                                    LogTools.printConfig("2");
                                    if ("MEIZU".equals(brand)) {
                                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        getContext().startActivity(intent);
                                    }

                                    if (mCallBackModel != null)
                                        mCallBackModel.cancelConnectDialog();
                                } else if (status == BindWifiNewDialog.RESTART) {
                                    Intent intent = new Intent(getContext(), AddVideoDoorTip.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    AddVideoDoorSearch.instance.finish();
                                } else {
                                    if (mCallBackModel != null)
                                        mCallBackModel.cancelConnectDialog();
                                }
                            }
                        });
                        bindWifiDialogNew.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mCallBackModel != null)
                                    mCallBackModel.cancelConnectDialog();
                            }
                        });
                    }
                    if (!bindWifiDialogNew.isShowing()) {
                        bindWifiDialogNew.show();
                    }
                }
                break;
            // Posted by resetConnectTimeOutView. It only hides the current type's failure dialog
            // and does not leave the screen.
            case HANDLER_CONNECT_FAIL_TRY:
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) {
                        bindWifiDialog.dismiss();
                    }
                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing())
                        bindWifiDialogNew.dismiss();
                }
                break;
            // One connect-mode dialog serves both types. Its "IPC"/"DB1" label is fixed when it is
            // first built, so a later viewType change has no effect until release nulls it.
            case HANDLER_CONNECT_FAIL_CONNECT:
                LogTools.debug("camera_config", "ap view HANDLER_CONNECT_FAIL_CONNECT");
                if (bindWifiDialogConnect == null) {
                    bindWifiDialogConnect = new BindWifiNewDialog(getContext(), type == 4 ? "IPC" : "DB1", BindWifiNewDialog.MODE_CONNECT_WIFI);
                    bindWifiDialogConnect.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int status) {
                            bindWifiDialogConnect.dismiss();
                            LogTools.debug("camera_config", "ap view status=" + status);
                            // Unlike search mode, OK only opens the Wi-Fi settings and does not
                            // notify the model.
                            if (status == BindWifiNewDialog.OK) {
                                String brand = SmartSharedPreferenceDefine.getMobileTypen(getContext());
                                LogTools.printConfig("3");
                                if ("MEIZU".equals(brand)) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                    getContext().startActivity(intent);
                                }
                            } else if (status == BindWifiNewDialog.RESTART) {
                                if (cProgressDialog.isShowing()) {
                                    cProgressDialog.dismiss();
                                }
                                if (bindSmartDialog.isShowing()) {
                                    bindSmartDialog.dismiss();
                                }

                                if (type == 3) {
                                    Intent intent = new Intent(getContext(), AddVideoDoorTip.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                }
                                AddVideoDoorSearch.instance.finish();
                            } else {
                                // Any other status, and a cancel, both clear the progress and list
                                // dialogs and then leave the screen.
                                if (cProgressDialog.isShowing()) {
                                    cProgressDialog.dismiss();
                                }
                                if (bindSmartDialog.isShowing()) {
                                    bindSmartDialog.dismiss();
                                }
                                onClick(R.id.as_back_ib);
                            }
                        }
                    });
                    bindWifiDialogConnect.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (cProgressDialog.isShowing()) {
                                cProgressDialog.dismiss();
                            }
                            if (bindSmartDialog.isShowing()) {
                                bindSmartDialog.dismiss();
                            }
                            onClick(R.id.as_back_ib);
                        }
                    });
                }

                // The progress dialog is dismissed only when this dialog is newly shown, so it
                // does not sit over the prompt.
                if (!bindWifiDialogConnect.isShowing()) {
                    bindWifiDialogConnect.show();
                    if (cProgressDialog.isShowing()) {
                        cProgressDialog.dismiss();
                    }
                }
                break;
            case HANDLER_SHOW_TIME: {
                // msg.obj is the spanTime from showTIme. For example, 30 puts "30" on the search
                // button and formats "30" into the bottom timeout text, which is then made
                // visible.
                tv_bottom.setText(String.format(getContext().getString(com.common.R.string.smart_lannet_search_timeout), msg.obj + ""));
                as_search_btn.setText(msg.obj + "");
                tv_bottom.setVisibility(View.VISIBLE);
            }
            break;
            case PWD_WRONG: {
                showPwdDialog();
            }
            break;
            case HANDLER_PWD_ERROR: {
                // pwdErrorHint "MC-1" opens the reset dialog, and both its finish and its cancel
                // leave the screen. "abc" or null shows the wrong-password toast and leaves at
                // once.
                if (pwdErrorHint != null && pwdErrorHint.startsWith("MC-")) {
                    if (mBindWifiResetDialog == null) {
                        mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                        mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int status) {
                                mBindWifiResetDialog.dismiss();
                                onClick(R.id.as_back_ib);
                            }
                        });
                        mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onClick(R.id.as_back_ib);
                            }
                        });
                    }
                    if (!mBindWifiResetDialog.isShowing()) {
                        mBindWifiResetDialog.show();
                    }
                } else {
                    ToastUtils.showToast(getContext(), com.common.R.string.pppp_status_wrongpwd, 1);
                    onClick(R.id.as_back_ib);
                }
            }
            break;
            // Posted by connectTimeOut with status 5. The dialog is built once, and any choice in
            // it leaves the screen.
            case BIND_FAIL: {
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.dismiss();
                }

                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(getContext());
                    mCommonDialog.setListenner(new CommonDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int status) {
                            onClick(R.id.as_back_ib);

                        }
                    });
                }
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.showDialog(1);
                }
            }
            break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    /**
     * Returns early until mCallBack is set. This also silences every handler path that exits
     * through here.
     */
    public void onClick(int id) {
        if (mCallBack == null) {
            return;
        }
        switch (id) {
            case R.id.as_back_ib:
                as_search_btn.stop();
                mCallBack.backActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mCallBackModel) {
        this.mCallBackModel = mCallBackModel;
    }

    @Override
    public void release() {
        as_search_btn.stop();
        if (cProgressDialog != null) {
            cProgressDialog.dismiss();
        }

        if (bindWifiDialogConnect != null) {
            if (bindWifiDialogConnect.isShowing()) {
                bindWifiDialogConnect.cancelDialog();
            }
            bindWifiDialogConnect = null;
        }


        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void viewType(int type) {
        this.type = type;
    }

    @Override
    public void setIsV3(boolean isV3) {
        this.isV3 = isV3;
    }

    @Override
    public void restartProgress() {
        startProgressDialogUpdate();
    }

    @Override
    public void showDoorList(ArrayList<BindSmartBean> list) {
        sendViewHandler(list, HANDLER_SHOW_LIST);
    }

    @Override
    public void connectWifiFail(String msg) {
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    @Override
    public void connectWifiFailOther(String msg) {
        sendViewHandler(msg, HANDLER_FAIL_CLOSE_2);
    }

    @Override
    public void connectPwdFail(String msg) {
        sendViewHandler(HANDLER_PWD_ERROR);
    }

    @Override
    public void pwdWrong(String msg) {
        sendViewHandler(PWD_WRONG);
    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    @Override
    public void connectTimeOut(int code, int status) {
        if (code == 0) {
            if (mCallBack != null) {
                as_search_btn.stop();
                mCallBack.backActivity();
            }
        } else {
            if (status == 1) {
                sendViewHandler(code, HANDLER_CONNECT_FAIL);
            } else if (status == 2) {
                sendViewHandler(code, HANDLER_CONNECT_FAIL_CONNECT);
            } else if (status == 5) {
                sendViewHandler(code, BIND_FAIL);
            } else {
                sendViewHandler(code, HANDLER_CONNECT_FAIL);
            }
        }
    }

    @Override
    public void resetConnectTimeOutView() {
        sendViewHandler(HANDLER_CONNECT_FAIL_TRY);
    }

    @Override
    public void showTIme(int spanTime) {
        sendViewHandler(spanTime, HANDLER_SHOW_TIME);
    }

    /**
     * The existing dialog is reused, so after restartProgress the replacement whose timeout leaves
     * the screen stays in use. Only the first dialog created here gets the log-only listener.
     * 150000L is passed as the timeout value.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(getContext(), 150000L, new CustomProgressDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(Dialog dialog) {
                    LogTools.debug("camera_config", "Progress onTimeOut");
                }
            });
        }
        cProgressDialog.show();
    }

    /**
     * The old dialog is always dismissed and replaced, never reused. On timeout, the device list
     * is closed, a timeout toast is shown and the screen is left.
     */
    private void startProgressDialogUpdate() {
        if (cProgressDialog != null) {
            cProgressDialog.dismiss();
        }
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), 150000L, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                if (bindSmartDialog != null && bindSmartDialog.isShowing())
                    bindSmartDialog.dismiss();
                ToastUtils.showToast(getContext(), getContext().getResources().getString(com.common.R.string.smart_apmode_time_out));
                mCallBack.backActivity();
            }
        });
        cProgressDialog.show();
    }


    /**
     * The progress dialog is cleared so the prompt is visible. The password dialog is built once
     * and reused on each PWD_WRONG.
     */
    private void showPwdDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }

        if (mVoicePwdDialog == null) {
            mVoicePwdDialog = new VoicePwdDialog(getContext());
            mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {
                @Override
                public void ok(String confirm) {
                    if (mCallBackModel != null) {
                        mCallBackModel.pwdWrongCgi(confirm);
                    }
                    startProgressDialog();
                }

                @Override
                public void exit() {
                    if (mCallBack != null) {
                        mCallBack.backActivity();
                    }
                }
            });

            mVoicePwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back cancels the dialog and leaves the screen. Returning false leaves the
                    // key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mVoicePwdDialog.cancel();

                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                    return false;
                }
            });
        }
        if (!mVoicePwdDialog.isShowing()) {
            mVoicePwdDialog.show();
        }
    }
}
