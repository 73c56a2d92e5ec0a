/*
 * Sends add and delete messages for cameras to the server through VscamApi, and after a successful
 * add hands the camera to the home screen by broadcast. An add that fails at the network level is
 * retried until its attempt count runs out, then parked in addFailed. postCameraMessage later
 * drains that list and sends each entry once more. Deletes are driven by the push2server_delete
 * preferences, whose keys are the camera IDs still waiting for a server answer.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;
import android.content.Intent;

import com.common.app.BaseCApplication;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.utils.LogTools;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 添加/删除摄像机的服务器消息：200 成功，550 设备已有主用户。
 * 网络失败时按次数重发，仍失败的留待 postCameraMessage 再发。
 */
public class CameraUpdateToos {
    private static final String ADD_URL = "https://api.camera-service.example/device/v2/add";
    private static final String DELETE_URL = "https://api.camera-service.example/device/v2/delete";
    private static CameraUpdateToos instance;
    /**
     * Every access locks on this list, so the copy-and-clear in postCameraMessage and the add in
     * onFailure cannot interleave.
     */
    private final List<CameraUpdateBean> addFailed = new ArrayList<>();

    public interface AddCallBack {
        void callBack(int code);

        void failed();
    }

    public static synchronized CameraUpdateToos getInstance() {
        if (instance == null) {
            instance = new CameraUpdateToos();
        }
        return instance;
    }

    /**
     * retries is the total number of attempts. With 3, a network failure resends with 2, then with
     * 1, and the third failure queues the bean and calls failed. Passing 0 or 1 gives a single
     * attempt. Any server answer, including 550, ends the retrying and is passed to callBack.
     */
    public void addCameraMessage(final CameraUpdateBean bean, final int retries, final AddCallBack callBack) {
        Context ctx = BaseCApplication.getContextBase();
        String userid = MySharedPreferenceUtil.getString(ctx, "userid", "");
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String params;
        // Major and minor permissions use the dual form, with the user ID in two places; anything
        // else, including a null permission, uses the common form.
        if ("camera_major".equals(bean.getPermission()) || "camera_minor".equals(bean.getPermission())) {
            params = ParamsForm.getAddV2DeviceParamsDual(authkey, userid, bean.getName(), bean.getUid(), "", "0",
                    userid, bean.getModel(), bean.getPwd(), "");
        } else {
            params = ParamsForm.getAddV2DeviceParamsCommon(authkey, userid, bean.getName(), bean.getUid(), bean.getPwd(),
                    "0", "", bean.getModel(), "");
        }
        LogTools.debug("camera_config", "add camera message did=" + bean.getUid() + ", retries=" + retries);
        VscamApi.L().runPost(ADD_URL, params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                if (retries > 1) {
                    addCameraMessage(bean, retries - 1, callBack);
                } else {
                    synchronized (addFailed) {
                        addFailed.add(bean);
                    }
                    callBack.failed();
                }
            }

            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    // Only a 200 triggers the local add, but the callback still gets every code so
                    // the caller can act on 550.
                    sendAddCamera(bean);
                }
                callBack.callBack(code);
            }
        });
    }

    /** 交给首页：本地列表、数据库和连接（首页 CameraInfoReceiver 的 ADD_CAMERA） */
    private void sendAddCamera(CameraUpdateBean bean) {
        Context ctx = BaseCApplication.getContextBase();
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("camera_option", 1);
        intent.putExtra("camera_name", bean.getName());
        intent.putExtra("cameraid", bean.getUid());
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", bean.getPwd());
        intent.putExtra("camera_permission", bean.getPermission());
        ctx.sendBroadcast(intent);
    }

    /** 重发网络失败的添加消息 */
    public void postCameraMessage(Context context) {
        List<CameraUpdateBean> list;
        synchronized (addFailed) {
            // Copying and then clearing under the lock means that failures during the resend are
            // queued anew rather than resent twice.
            list = new ArrayList<>(addFailed);
            addFailed.clear();
        }
        for (CameraUpdateBean bean : list) {
            // One attempt each; a failure puts the bean back into addFailed.
            addCameraMessage(bean, 1, new AddCallBack() {
                public void callBack(int code) {
                }

                public void failed() {
                }
            });
        }
    }

    /** 发送做了删除标记（push2server_delete）的摄像机的删除消息，服务器应答后去掉标记 */
    public void deleteCameraMessage(Context context) {
        final Context ctx = context.getApplicationContext();
        String userid = MySharedPreferenceUtil.getString(ctx, "userid", "");
        for (final String did : ctx.getSharedPreferences("push2server_delete", Context.MODE_PRIVATE).getAll().keySet()) {
            VscamApi.L().runPost(DELETE_URL, ParamsForm.getdeleteV2DeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, did),
                    new ApiCallBack() {
                        public void onFailure(String msg) {
                        }

                        public void onResponse(int code, String json) {
                            // Any server answer clears the mark, while a network failure leaves it
                            // so the next call sends the delete again.
                            MySharedPreferenceUtil.deleteIsPush2ServerDelete(ctx, did);
                        }
                    });
        }
    }
}
