/*
 * Full-width confirmation dialog for deleting a device. showDialog shows it and stores the
 * device's name, mac, auth key, user and uid, which the delete click then reads. Confirming closes
 * the dialog, sends the server delete in the background, removes the local device record and drops
 * the device's own database, then finishes the host, so the context must be an Activity. The
 * server callback clears the stored device records and photo key on code 200, and on code 550
 * retries once with a lowercased uid.
 */
package pnv.pnv2.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.HelperBenond;

import org.json.JSONObject;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DeleteDialog extends Dialog implements View.OnClickListener {
    private TextView dd_delete_tv,
            dd_cancel_tv;

    private Context mContext;

    private final static String TAG = "DeleteDialog";

    /**
     * Also used as the name of the per-device database that is dropped on delete.
     */
    private String devName;

    private String userid;
    /**
     * Its length picks the delete endpoint, and it keys the local records cleared after a
     * successful delete.
     */
    private String mac;
    private String authkey;
    private String uid;

    public DeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        getWindow().setFlags(1024, 1024);
        LocaleUtils.initLan(mContext);
        setContentView(R.layout.dialog_delete);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        // Views must be found before listeners are attached to them.
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {

        dd_delete_tv = (TextView) findViewById(R.id.dd_delete_tv);
        dd_cancel_tv = (TextView) findViewById(R.id.dd_cancel_tv);
    }

    private void initValues() {

    }

    private void initListeners() {
        dd_delete_tv.setOnClickListener(this);
        dd_cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dd_cancel_tv) {
            cancelDialog();
        } else if (i == R.id.dd_delete_tv) {

            cancelDialog();

            // Starts without waiting for a reply; the local cleanup and finish below run at once,
            // and the callback later uses mContext.
            deleteFromService(false);
            HelperBenond dHelperBenond = new HelperBenond(mContext);
            SceneDao dao = new SceneDao(mContext);
            dao.getAll(mContext);

            // Local record and database are removed only when a name was given; the server delete
            // is sent either way.
            if (devName != null) {
                dHelperBenond.delDev("" + mac, devName);

                DbUtils dbUtils = DbUtils.create(mContext, devName);
                try {
                    dbUtils.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            ((Activity) mContext).finish();

        }
    }

    /**
     * 删除门铃
     *
     * @param upperCase 是否转换小写
     */
    private void deleteFromService(boolean upperCase) {
        // On the retry path uid is lowercased in place, so the field keeps the lowercase value
        // afterwards.
        if (upperCase) {
            uid = uid.toLowerCase();
        }
        String deleteParams = ParamsForm.getdeleteDeviceParams(authkey,userid,"D1", uid);
        String url = "https://api.camera-cloud.example/device/delete";
        // A mac longer than 13 characters, e.g. 14, switches to the v2 parameters and endpoint,
        // which take no type argument.
        if (mac.length() > 13) {
            deleteParams = ParamsForm.getdeleteV2DeviceParams(authkey,userid, uid);
            url = "https://api.camera-cloud.example/device/v2/delete";
        }
        // Final copy so the anonymous callback can read it.
        final boolean finalUpperCase = upperCase;
        LogTools.d("api", "删除门铃 -- rParams:" + deleteParams);

        VscamApi.L().runPost(url, deleteParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.d("api", "删除门铃 -- onFailure");
            }

            @Override
            public void onResponse(int code, String response) {
                LogTools.d("api", " 删除门铃 -- code:"+code+",json:"+response);
                // Only 200 and 550 are acted on; any other code is just logged.
                switch (code) {
                    case 200:
                        try {
                            // Parse errors are caught so the record and photo cleanup below still
                            // runs; optString yields an empty string when device_mark is absent.
                            JSONObject object = new JSONObject(response);
                            String deviceMark = object.optString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);
                            LogTools.d("api", "保存device_mark：" + deviceMark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyDBUtils.getDbUtils(mContext).deleteFromUid("" + mac);
                        // 去掉照片保存
                        MySharedPreferenceUtil.putString(mContext, "pic:" + mac, "");
                        break;
                    case 550:
                        // The retry passes true, so a second 550 stops here and the request is
                        // tried at most twice.
                        if (!finalUpperCase) {
                            deleteFromService(true);
                        }
                        break;
                }
            }
        });
    }

    public void cancelDialog() {
        // Guarded so calling it on a dialog that is not showing does nothing.
        if (this.isShowing()) {
            cancel();
        }
    }

    public void showDialog(String devName, String mac, String authKey, String userid, String uid) {
        // Shown before the fields are set, but they are all assigned in the same call, before any
        // click can be handled.
        show();
        LogTools.d(TAG, "devName:"+devName+",mac:"+mac+",userid:"+userid+",uid:"+uid);
        this.devName = devName;
        this.mac = mac;
        this.authkey = authKey;
        this.userid = userid;
        this.uid = uid;
    }
}
