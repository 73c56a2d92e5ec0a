/*
 * Runs the screen shown while the phone joins a video door camera's own access-point Wi-Fi. It
 * starts a search animation, receives results from the model through its callback methods, and
 * passes each result to sendViewHandler with one of the HANDLER_ codes. handleMessage switches on
 * those codes to connect to the first found access point under a generated name, to close the
 * screen on success, or to show a toast or dialog on failure. The animation is started and stopped
 * from several paths, always through ThreadUtils on the main thread. mCallBack must be set before
 * back navigation does anything, and release clears mCallBackModel so later results no longer
 * reach the model.
 */
package pnv.pnv2.mk.addvideodoor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.LocalCameraData;
import com.common.util.ImageLoder;

import java.util.ArrayList;

import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.AbsBaseView;
import pnv.pnv2.mk.addvideodoor.InfoCameraConfigActivity;
import pnv.pnv2.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import pnv.pnv2.mk.widgts.MKBindCameraConfigDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.widgets.BindSmartDialog;
import pnv.pnv2.widgets.BindWifiNewDialog;
import pnv.pnv2.widgets.BindWifiResetDialog;

import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class AddVideoDoorConfigView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {
    private IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack mCallBack;
    private IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel mCallBackModel;

    private BindSmartDialog bindSmartDialog;
    private BindWifiNewDialog bindWifiDialogNew;
    private BindWifiNewDialog bindWifiDialogConnect;

    private MKBindCameraConfigDialog bindWifiCameraConfigDialog;
    private ImageView as_search_btn;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable searchAnima;
    private TextView tv_bottom;
    /**
     * Defaults to 5 and can be overwritten by viewType. Both the list handling and the
     * connect-fail dialog in handleMessage act only while it is 5.
     */
    private int type = 5;

    /**
     * Replaced with the list carried by each HANDLER_SHOW_LIST message; it is not merged with
     * earlier lists.
     */
    private ArrayList<BindSmartBean> cameraApLists = new ArrayList<BindSmartBean>();
    private boolean isV3;


    /**
     * Message codes that handleMessage switches on, so each must have a distinct value. More codes
     * are declared further down.
     */
    private final int HANDLER_SHOW_LIST = 0;
    private final int HANDLER_CLOSE = 1;
    private final int HANDLER_CONNECT_FAIL = 2;
    private final int HANDLER_HAVE_DIVECE = 3;
    private final int HANDLER_FAIL_CLOSE = 4;

    private Context context;
    private BindWifiResetDialog mBindWifiResetDialog;
    private final int HANDLER_PWD_ERROR_CLOSE = 9;
    private final int HANDLER_CONNECT_FAIL_CONNECT = 7;
    private final int HANDLER_SHOW_TIME = 8;



    public AddVideoDoorConfigView(Context context) {
        super(context);
        this.context = context;
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
        // Loads an animated hint image into the bottom ImageView.
        ImageLoder.getLoder().dispalyGif(getContext(), R.drawable.apcamera_config_hint, (ImageView) findViewById(R.id.iv_bottom));
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        // The search button's background must be an AnimationDrawable, or this cast throws a
        // ClassCastException.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        });
    }

    @Override
    public void showTIme(int obj) {

    }

    @Override
    public void onClick(View v) {
        // Forwards to the int overload, so other code can act as if the back button was pressed by
        // passing its id.
        onClick(v.getId());
    }

    /**
     * Returns without doing anything while mCallBack is null. Every simulated back press in this
     * class goes through this guard.
     */
    public void onClick(int viewID) {
        if (this.mCallBack == null) {
            return;
        }
        if (viewID == R.id.as_back_ib) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
            this.mCallBack.backActivity();
        }
    }




    /**
     * Stops the animation, then asks the callback to finish. It is reached from HANDLER_CLOSE
     * after the Wi-Fi setup succeeds.
     */
    public void backFinish() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
        this.mCallBack.backFinish();
    }

    @Override
    public void connectTimeOut(int wifiType, int mode) {
        // Maps a timeout to an action. If wifiType is 0 the screen goes back. Otherwise mode 2
        // sends HANDLER_CONNECT_FAIL_CONNECT and any other mode sends HANDLER_CONNECT_FAIL, with
        // wifiType as the payload. For example, wifiType=1 and mode=2 gives code 7. handleMessage
        // treats codes 7 and 2 the same way.
        LogTools.debug("camera_config", "wifiType=" + wifiType + ", mode=" + mode);
        if (wifiType == 0) {
            onClick(R.id.as_back_ib);
        } else if (mode == 1) {
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL);
        } else if (mode == 2) {
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL_CONNECT);
        } else {
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL);
        }
    }

    @Override
    public void restartProgress() {

    }

    @Override
    public void showDoorList(ArrayList<BindSmartBean> beanList) {
        // The list travels as the message object and is cast back in handleMessage.
        sendViewHandler(beanList, HANDLER_SHOW_LIST);
    }

    @Override
    public void connectWifiFail(String ssid) {
        // HANDLER_FAIL_CLOSE shows the password toast, then falls through to the already-exists
        // toast and the back press.
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    @Override
    public void connectWifiFailOther(String ssid) {

    }

    @Override
    public void connectPwdFail(String ssid) {
        sendViewHandler(HANDLER_PWD_ERROR_CLOSE);
    }

    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    @Override
    public void pwdWrong(String ssid) {

    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void viewType(int type) {
        this.type = type;
    }

    @Override
    public void setIsV3(boolean isV3) {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_apcamera_config;
    }

    @Override
    public void release() {
        // Stops the animation and drops the model callback. After that, a HANDLER_SHOW_LIST
        // message no longer starts a connection, and the dialog actions that call mCallBackModel
        // lose their target.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void resetConnectTimeOutView() {

    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack callBack) {
        this.mCallBack = callBack;

    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel callBackModel) {
        this.mCallBackModel = callBackModel;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            case HANDLER_SHOW_LIST:
                if (type == 5) {
                    // The unchecked cast relies on showDoorList being the only sender of this
                    // code. The list must hold at least one entry, because only the first entry's
                    // SSID is used.
                    cameraApLists = (ArrayList<BindSmartBean>) msg.obj;
                    String ssid = cameraApLists.get(0).getSSID();
                    // Picks a free display name. It tries the base string with the suffixes 1 to
                    // 99 in order and takes the first one that getCameraSameName reports as
                    // unused. For example, if base1 and base2 exist, the name is base3. If every
                    // suffix is taken, the plain base string stays.
                    String camera = getContext().getResources().getString(R.string.net_carema);
                    for (int i = 1; i < 100; i++) {
                        if (!LocalCameraData.getCameraSameName(getContext().getResources().getString(R.string.net_carema) + i)) {
                            camera = getContext().getResources().getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                    if (null != mCallBackModel) {
                        // Connects with an empty password and the generated name. Nothing happens
                        // here while mCallBackModel is null.
                        mCallBackModel.connectDoorWifi(ssid, "", camera);
                    }
                }
                break;
            case HANDLER_CLOSE:
                LogTools.debug("camera_config", "HANDLER_CLOSE");
                backFinish();
                break;
            case HANDLER_FAIL_CLOSE:
                LogTools.debug("camera_config", "HANDLER_FAIL_CLOSE");
                // There is no break here, so this case also shows the second toast and leaves the
                // screen.
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, Toast.LENGTH_LONG);
                // falls through to HANDLER_HAVE_DIVECE
            case HANDLER_HAVE_DIVECE:
                LogTools.debug("camera_config", "HANDLER_HAVE_DIVECE");
                ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_CONNECT_FAIL_CONNECT:
            case HANDLER_CONNECT_FAIL:
                if (type == 5) {
                    // The dialog and its listener are built once and reused for later timeouts.
                    if (bindWifiCameraConfigDialog == null) {
                        bindWifiCameraConfigDialog = new MKBindCameraConfigDialog(getContext());
                        bindWifiCameraConfigDialog.setOnSelectListenner(new MKBindCameraConfigDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int result) {
                                bindWifiCameraConfigDialog.dismiss();
                                // HAND_WIFI sends the user to the system Wi-Fi screen. When the
                                // stored mobile type is MEIZU, it opens the general Wi-Fi
                                // settings; otherwise it opens the Wi-Fi network picker. In both
                                // cases it cancels the model's connect dialog and restarts the
                                // animation.
                                if (result == MKBindCameraConfigDialog.HAND_WIFI) {
                                    String phone = SmartSharedPreferenceDefine.getMobileTypen(AddVideoDoorConfigView.this.getContext());
                                    LogTools.printConfig("1");
                                    if ("MEIZU".equals(phone)) {
                                        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        AddVideoDoorConfigView.this.getContext().startActivity(i);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                        AddVideoDoorConfigView.this.getContext().startActivity(intent);
                                    }
                                    mCallBackModel.cancelConnectDialog();
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) {
                                                animationDrawable.start();
                                            }
                                        }
                                    });
                                } else if (result == MKBindCameraConfigDialog.BIND_RESTART) {
                                    mCallBackModel.cancelConnectDialog();
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) {
                                                animationDrawable.start();
                                            }
                                        }
                                    });
                                } else if (result == MKBindCameraConfigDialog.BACK) {
                                    // BACK goes through the normal back path, so it still needs
                                    // mCallBack to be set.
                                    AddVideoDoorConfigView.this.onClick(R.id.as_back_ib);
                                }
                            }

                            @Override
                            public void info() {
                                // Opens the help activity for camera configuration.
                                Intent intent = new Intent(context, InfoCameraConfigActivity.class);
                                AddVideoDoorConfigView.this.getContext().startActivity(intent);
                            }
                        });
                    }

                    // The isShowing check keeps repeated timeouts from calling show again on a
                    // dialog that is already visible.
                    if (!bindWifiCameraConfigDialog.isShowing()) {
                        bindWifiCameraConfigDialog.show();
                    }
                    // Stops the search animation while the dialog waits for the user. The dialog
                    // choices above start it again.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    });
                }
                break;
            case HANDLER_PWD_ERROR_CLOSE:
                LogTools.debug("camera_config", "HANDLER_PWD_ERROR_CLOSE");
                // Created once in C90S config mode. Any result, or cancelling the dialog,
                // dismisses it where needed and leaves the screen through the back path.
                if (null == mBindWifiResetDialog) {
                    mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                    mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int result) {
                            mBindWifiResetDialog.dismiss();
                            AddVideoDoorConfigView.this.onClick(R.id.as_back_ib);
                        }
                    });
                    mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AddVideoDoorConfigView.this.onClick(R.id.as_back_ib);
                        }
                    });
                }
                // As above, a dialog that is already visible is not shown again when this code
                // repeats.
                if (!mBindWifiResetDialog.isShowing()) {
                    mBindWifiResetDialog.show();
                }
                break;


        }
    }
}
