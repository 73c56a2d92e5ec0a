/*
 * Lets the user set a new device password, sends it to the camera, and after the camera confirms,
 * saves and uploads it before closing with result 1016. Binding to BridgeService in onCreate
 * registers this activity as the service's CameraSettingStatusDao, so device notifications reach
 * setPPPPMsgNotifyData. onDestroy removes that registration and unbinds. The click handler
 * validates the input, stores it in pwd2 and opens a progress dialog with a 30-second timeout. A
 * matching notification then posts a delayed message whose handler saves the open flag, uploads
 * pwd2 and closes the dialog from the upload callback.
 */
package pnv.pnv2.mk.dualauthentication.set;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.R;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.MyTextWatcher;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ToastUtils;

import vstc.device.smart.widgets.CustomProgressStarDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.utils.SystemUtil;

public class DualauthenticationPwdSettingActivity extends GlobalActivity implements View.OnClickListener, CameraSettingStatusDao, CustomProgressStarDialog.OnTimeOutListener {
    private static final String TAG="set";
    private RelativeLayout layout_back;
    private Button layout_ok;
    private EditText et_pwd2;
    private String adminName="admin";
    private String cameraName;
    private String pwd;
    private String did;
    private String push2;
    private String lawsPwd;
    private static String permission;
    private boolean isPwdSuessce=true;
    private int status;
    private BridgeService mBridgeService;
    /**
     * Once bound, hands this activity to the service as its status listener, which is how
     * setPPPPMsgNotifyData gets called. The service reference is kept so onDestroy can clear that
     * registration.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            mBridgeService.setCameraSettingStatusDao(DualauthenticationPwdSettingActivity.this);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }; //与service的连接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.dualauthentication_setpassword_activity);
        getData();
        findview();
        Intent intent =new Intent(this,BridgeService.class);
        bindService(intent,mConn,BIND_AUTO_CREATE);
        BaseApplication.getInstance().addActivity(this);
    }
    /**
     * The device id, password and name come from the launching intent, and status defaults to 1
     * when absent. Permission and the stored password are looked up per device id in
     * DualauthenticationData. findview and onClick call equals on permission, so it must be
     * non-null here.
     */
    private void getData() {
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        pwd = intent.getStringExtra("camera_pwd");
        cameraName = intent.getStringExtra("camera_name");
        status = intent.getIntExtra("pppp_status",1);
        permission=DualauthenticationData.getInstance().getPermission(did);
        lawsPwd = DualauthenticationData.getInstance().getLawsPwd(this, did);
        LogTools.debug(TAG, "permission=" + permission);
    }
    private void findview() {
        et_pwd2 = (EditText) findViewById(pnv.pnv2.client.R.id.et_2);
        layout_back = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.back);
        layout_back.setOnClickListener(this);
        layout_ok = (Button) findViewById(pnv.pnv2.client.R.id.ok);
        layout_ok.setOnClickListener(this);

        // For camera_major the field is prefilled with the stored password. A null or empty stored
        // value leaves it blank.
        if (permission.equals("camera_major")) {

            if(lawsPwd != null && !lawsPwd.isEmpty()) {
                et_pwd2.setText(lawsPwd.toCharArray(), 0, lawsPwd.length());
            }
        }
        // The button starts gray, and the watcher turns it blue once the text reaches 8
        // characters, the same minimum onClick enforces. Only the background changes: the button
        // stays clickable, and onClick checks the input again.
        layout_ok.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_btn_gray1);
        et_pwd2.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                LogTools.debug(TAG,"length="+s.length());
                if (s.length() >= 8 ){
                    layout_ok.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_btn_blue);
                }else{
                    layout_ok.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_btn_gray1);
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Closes the progress dialog before teardown. Clearing the service's listener before
        // unbinding stops later notifications from reaching this destroyed activity.
        stopProgressDialog();
        super.onDestroy();
        if (mBridgeService!=null) mBridgeService.setCameraSettingStatusDao(null);
        unbindService(mConn);
    }
    @Override
    protected void onPause() {
        overridePendingTransition(pnv.pnv2.client.R.anim.out_to_right,pnv.pnv2.client.R.anim.in_from_left);
        super.onPause();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case pnv.pnv2.client.R.id.back:
                finish();
                break;
            case pnv.pnv2.client.R.id.ok:
                    // Kept in the pwd2 field rather than a local because the handler's upload step
                    // reads it later.
                    pwd2 = et_pwd2.getText().toString().trim();
                LogTools.debug(TAG,"did="+did);
                    if (pwd2.length() == 0) {
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.login_hint_password), 500);
                        return;
                    }
                // Length must be 8 to 31 inclusive after trimming. For example, "abc12345" (8)
                // passes and a 32-character value is rejected.
                if (pwd2.length() < 8 || pwd2.length() > 31){
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.register_pwd_claim), 500);
                        return;
                }

                // Only ASCII letters and digits are accepted, so "abc_1234" or any accented letter
                // is rejected.
                if (!pwd2.matches("^[A-Za-z0-9]+$")){
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.cameraset_pwd_length), 500);
                        return;
                    }

                    // Submission happens only under camera_major permission, and entering the
                    // stored password again is refused.
                    if (permission.equals("camera_major")) {
                        //如果两次密码都为通用密码则不提交
                        if(lawsPwd != null && pwd2 != null && !lawsPwd.isEmpty() && pwd2.equals(lawsPwd)){
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.not_input_weak_pwd), 500);
                            return;
                        }

                    startProgressDialog();

                   // The return code is only logged. Success is decided later, when
                   // setPPPPMsgNotifyData receives the matching notification. If none arrives, the
                   // dialog's timeout ends the wait.
                   int ret = NativeCaller.SetWebPassWord(did, pwd2);
                   LogTools.debug(TAG,"SetWebPassWord res="+ret);
                    }

                break;
        }
    }
    /**
     * 开启进度对话框
     */
    private void startProgressDialog() {
        try {
            if (progressDialog == null) {
                // Created once and reused while non-null. The 30*1000 = 30000 ms timeout calls
                // onTimeOut through this activity as the listener.
                progressDialog = CustomProgressStarDialog.createDialog(this,30*1000,getResources().getString(R.string.delete_submit), this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
        ToastUtils.showCustomToast(this, getResources().getString(R.string.smart_apmode_time_out), 500);
    }

    private CustomProgressStarDialog progressDialog;
    String pwd2=null;

    /**
     * 关闭进度对话框
     */
    private void stopProgressDialog() {
        // Dismisses only a showing dialog while the activity is not finishing. Nulling it makes
        // the next startProgressDialog build a new one.
        if (progressDialog != null && progressDialog.isShowing() && !(DualauthenticationPwdSettingActivity.this.isFinishing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void CallBack_SetSystemParamsResult(String did2, int paramType, int result) {
        LogTools.debug(TAG,"did2="+did2+", paramType="+paramType+", result="+result);
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        LogTools.debug(TAG,"did="+did+", msgType="+msgType+", param="+param);
        // Only msgType 5 with param -2200 continues the flow. Message 1 is posted 2000 ms later,
        // and the handler's save and upload run then.
        if (msgType==5&&param==-2200){
            mHandler.sendEmptyMessageDelayed(1,2000);
        }
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Delayed messages may arrive after the activity has gone, so they are dropped in that
            // case.
            if (!SystemUtil.checkActivityIsSurvive(DualauthenticationPwdSettingActivity.this)){
                return;
            }
            switch (msg.what) {
                case 1:
                //更新对应设备的模组密码打开标记为true
                DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(DualauthenticationPwdSettingActivity.this,did,true);
                // The open flag is saved before this upload, whatever its outcome. On success the
                // dialog closes, a toast shows and message 2 closes the screen 1 s later. On
                // failure the dialog closes and the screen stays open for another try.
                DualauthenticationUtils.updateCameraInfo_LawsPwd(DualauthenticationPwdSettingActivity.this, did, pwd2, new DualauthenticationUtils.StatusCallBack() {
                    @Override
                    public void success(int tickets, String token) {
                        stopProgressDialog();
                        ToastUtils.showResultToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.safety_success_pwd_check), 500);
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    @Override
                    public void failed() {
                        stopProgressDialog();
                        ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.smart_apmode_time_out), 500);
                    }
                });
                    break;
                case 2:
                    // Result code 1016 is what the calling screen receives.
                    setResult(1016);
                    finish();
                    break;
            }
        }
    };
}
