package pnv.pnv2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.common.R;
import com.common.bean.CameraParamsBean;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.bean.affair.PushAffair;
import pnv.pnv2.db.ACTOneByOneDB;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.helper.AiHelper;
import pnv.pnv2.mk.dualauthentication.ap.ApManager;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.mk.voicerecog.common.VoiceHomeResultDialog;
import pnv.pnv2.push.DoorBellAlarmActivity;
import pnv.pnv2.push.LockAlarmActivity;
import pnv.pnv2.push.TakePicDoorBellPushActivity;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.BitmapUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.AlarmStartSharedPreferenceUtil;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.IndexBottomView;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.utils.SystemUtil;

public class IHomeMainActivity extends GlobalActivity
        implements
        View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    
    public static IndexBottomView ahm_radiogroup;
    private Context mContext;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    public static ArrayList flow4GCameraOnline = new ArrayList();
    
    protected Handler rHandler;
   
    private Handler upDateDataHandler;
   
    private Handler getSensorParamHandler;
    private boolean isAddNewCamera;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    
    Handler changePushHandler;
    Handler menuUpdateHandler;

    /**
     * Runs each notification on the p2p pool, so view work goes through handlers. The switch is on
     * status, then on type within it. Every path, including status values not listed, then posts
     * 0x01 and scans for the stored alarm camera.
     */
    private void threadNotifyPPPMsg(String did, int status, int type) {
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            public void run() {
                LogTools.debug("common","notify ppp msg： did="+did+", status="+status+", Type"+type);
                switch (status) {
                    case 0:
                    case 7:
                        if (type == 2) {
                            AiConfig.preloadAi = true;

                            LocalCameraData.addOnlineCamera(did);
                            // Expects LocalCameraData to hold params for did. If getCameraParams
                            // returns null, the task stops here and the refresh and alarm scan
                            // below are skipped.
                            CameraParamsBean camera = LocalCameraData.getCameraParams(did);
                            String camera_name = camera.getName();
                            String camera_pwd = camera.getPwd();

                            // Only when the stored password is exactly 888888 is the uid
                            // registered with the bind check, with no listener.
                            if ("888888".equals(camera_pwd)) {
                                DualauthenticationLocalManager.getInstance().checkBind()
                                        .setListen(null)
                                        .addUidMap(did, "", "0", 0L, 10, 1, true);
                            }
                            // Carries only the did in obj; what stays 0.
                            Message m = new Message();
                            m.obj = did;
                            getSensorParamHandler.sendMessage(m);
                            // The new-camera mark is cleared only while isAddNewCamera is set.
                            if (isAddNewCamera && LocalCameraData.queryIsNewCamera(did)) {
                                LocalCameraData.removeNewAddCamera(did);
                            }
                            // A connect state of 1 adds did to the shared static list. Nothing
                            // here removes it, so two such notifications leave two entries.
                            int net_type_4g = NativeCaller.GetP2PConnetState(did);
                            if (net_type_4g == 1) {
                                IHomeMainActivity.flow4GCameraOnline.add(did);
                            }

                            // Same message as update4GInfo: what 1001 with a Bundle holding did
                            // and a ccid read from preferences for that did.
                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("ccid", MySharedPreferenceUtil.getMobileNum(mContext, did));
                            Message message = changePushHandler.obtainMessage();
                            message.what = 1001;
                            message.obj = bundle;
                            message.sendToTarget();
                            // Flag 1 moves to 2, stops the wifi connect and sends the CGI with
                            // this password. Flag 0 moves to -1 and only stops the wifi connect.
                            // Other values leave the AP state as it is.
                            int statusVoice = ApManager.getInstance().getVoicePwdFlag(did);
                            if (statusVoice == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, camera_pwd);
                            } else if(statusVoice==0){
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online----------did=" + did);
                            }
                            // flag is false, so no request is sent here. The push user is only
                            // re-sent through the change-check row below.
                            upCameraUserList(did, camera_pwd, false);

                            // This branch stores status "2". The failure branch stores "5" or "6".
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();
                            actDB.open();
                            // A change-check row means the push user is re-sent. The row is then
                            // deleted, so the update goes out once. The cursor is closed before
                            // the database.
                            Cursor cursor = actDB.getChangeCheck(did);

                            if (cursor.getCount() > 0) {
                                Native_CGI.updateDevicePushUser(did, camera_pwd);
                                actDB.deleteChangeClientCheck(did);
                            }
                            cursor.close();
                            actDB.close();

                            // The camera password goes into the query string as both loginpas and
                            // pwd.
                            NativeCaller.TransferMessage(did, "get_factory_param.cgi?loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd, 1);
                            NativeCaller.TransferMessage(did, "get_params.cgi?loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd, 1);
                            // One-shot flag: it is reset to false right after the snapshot
                            // request. A later online notification asks again only if something
                            // sets it back to true.
                            boolean getsnapshot = MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false);
                            if (getsnapshot) {
                                Native_CGI.getDeviceSnapsHot(did, camera_pwd);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);
                            }
                            // Read from "system_firm" preferences; "0" when nothing is saved for
                            // did.
                            String ver = getSystemVer(did);
                            if (SystemVer.isBaByVer(did, ver)) {
                                // Starts one thread per listItems entry. Each one requests for did
                                // with the same password, so 3 list entries give 3 requests for
                                // this one did.
                                int size = LocalCameraData.listItems.size();
                                for (int i = 0; i < size; i++) {

                                    final String Uid = (String) LocalCameraData.listItems.get(i).get("camera_user");
                                    final String Pwd = camera_pwd;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Native_CGI.getC7881Param(did, Pwd);
                                            try {
                                                Thread.sleep(20 * 1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }

                            }
                        } else if (type == 6 || type == 7 || type == 5 || type == 3) {
                            // Type 5 stores "5"; types 3, 6 and 7 all store "6".
                            String a = "";
                            if (type == 5) {
                                a = "5";
                            } else {
                                a = "6";
                            }
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, a);
                            dbUtil.close();
                            // Restarts only for types 7 and 3, only while netAp is false, only for
                            // onlyBMG/onlyBMW devices, and only when the LowerPowerDevices value
                            // is not 22.
                            if ((type == 7 || type == 3) && !DualauthenticationUtils.netAp(mContext)) {
                                LogTools.debug("common", "start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status=" + LocalCameraData.LowerPowerDevices.get(did));
                                if ((LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did))
                                        && LocalCameraData.LowerPowerDevices.get(did) != 22) {
                                    // A connect state of -2 is stopped first, so startPPPP begins
                                    // from a stopped connection.
                                    if (NativeCaller.GetP2PConnetState(did) == -2) {
                                        DualauthenticationUtils.stopPPPPAuto(did);
                                    }
                                    String cameraPwd = LocalCameraData.getCameraPwd(did);
                                    startPPPP(did, "admin", cameraPwd);
                                }
                            }
                        } else if (type == 8) {
                            // Retries with 888888 at most once per cycle. The flag must be 0 and
                            // is set to 1 before reconnecting. A later type 2 with that password
                            // then takes the flag from 1 to 2 and sends the CGI. A null password,
                            // or one already 888888, skips the retry.
                            String PWDC = LocalCameraData.getCameraPwd(did);
                            int statusV = ApManager.getInstance().getVoicePwdFlag(did);
                            if (statusV == 0 && PWDC != null && !PWDC.equals("888888")) {
                                ApManager.getInstance().putVoicePwdStatus(did, 1);
                                LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                DualauthenticationUtils.ap_pwdwrong_reConnect(IHomeMainActivity.this.mContext, did, "888888");
                            }
                        }
                        break;
                    // Type 1 or 2 sends the password and URL token to the device and saves the
                    // token. It then stores pwd-open as false for 1 and true for 2. -2102 and
                    // -2100 run the login check again.
                    case 5:
                        LogTools.debug("ap", "(2)p2p：----------permission----------did=" + did + ", permission="
                                + DualauthenticationData.getInstance().getPermission(did) + ", msgType=" + type);
                        LocalCameraData.updateCameraDualAuthenticationStatus(did, type);
                        LogTools.debug("common", "notify ppp msg： updateCameraDualAuthenticationStatus did=" + did);
                        if (type == 1 || type == 2) {
                            String cameraPwd = LocalCameraData.getCameraPwd(did);
                            String urlToken = DualauthenticationUtils.getUrlToken(mContext);
                            NativeCaller.SetDualAuthenticationParam(did, cameraPwd, urlToken);
                            LogTools.debug("common", "notify ppp msg： SetDualAuthenticationParam did=" + did);
                            DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, urlToken);
                            if (type == 1) {
                                DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                            } else if (type == 2) {
                                DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                            }
                        } else if (type == -2102 || type == -2100) {
                            LogTools.debug("common", "notify ppp msg： fail token did=" + did
                                    + ", LoginData.LOGIN_SUCESS_AUTHKEY_NEW=" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                            DualauthenticationUtils.checkLoginDualauthentication(did, LocalCameraData.getCameraPwd(did));
                        }
                        break;
                    // The same 0x01 refresh also runs after the switch, so status 200 posts it
                    // twice.
                    case 200:
                        upDateDataHandler.sendEmptyMessage(0x01);
                        break;
                    // Errors while saving the mode are ignored, so the refresh and alarm scan
                    // still run.
                    case 1:
                        LocalCameraData.UpdataCameraType(did, type);
                        try {
                            saveCameraConnectionMode(did, type);
                        } catch (Exception e) {
                        }
                        break;
                }
                // 0x01 is posted whatever isLowPower returns.
                if (LowPowerUtils.isLowPower(did)) {
                    upDateDataHandler.sendEmptyMessage(0x01);
                } else {
                    upDateDataHandler.sendEmptyMessage(0x01);
                }
                // Opens playback for the stored alarm did once its pppp_status is 2. The stored
                // did is reset to "0" first, so later notifications don't open it again.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> cameraTitemp = LocalCameraData.listItems.get(i);
                    String camera_Did = (String) cameraTitemp.get("cameraid");
                    if (camera_Did.equalsIgnoreCase(AlarmStartSharedPreferenceUtil.getAlarmDID(mContext))
                            && (Integer) cameraTitemp.get("pppp_status") == 2) {
                        AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                        goPlayActivity(i, 1);
                    }
                }
            }
        });
    }

    private void getAiDiscernInfo(String sdid, String spwd) {
        LogTools.debug("ai_camera_config", "(API)：get token did=" + sdid);
        AiRequest aiRequest = new AiRequest.Builder()
                .setSurport(true)
                .setUid(sdid)
                .setPwd(spwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken).build();
        AiHelper.apply(aiRequest);
    }

    private void clearAiCache(){
        LogTools.debug("ai_camera_config", "(API)：clear cache");
        AiRequest aiRequest = new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache).build();
        AiHelper.apply(aiRequest);
    }

    /**
     * Decoding runs on the calling thread; only the file save goes to the pool. An undecodable
     * buffer is logged and nothing is saved. Save errors are ignored.
     */
    public void setPPPPSnapshotNotify(final String did, byte[] imgBuf, final int imgLen) {
        final Bitmap bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgLen);
        if (bmp == null) {
            LogTools.debug("common","Snapshot：bmp null!!!!!!!!!!!!!! did="+did+", len="+imgLen);
            return;
        }

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapUtils.saveBmpToSDcard(mContext, did, bmp);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Sends only when flag is true.
     */
    public void upCameraUserList(String did, String pwd, boolean flag) {
        if (flag) {
            Native_CGI.updateDevicePushUser(did, pwd);
        }
    }

    private String getSystemVer(String did) {
        // mContext must be an Activity for this cast.
        SharedPreferences settings = ((Activity) mContext).getSharedPreferences("system_firm", Activity.MODE_PRIVATE);
        return settings.getString(did, "0");
    }
    
    public void update4GInfo(String did,String ccid){
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("ccid", ccid);
        Message message = changePushHandler.obtainMessage();
        message.what=1001;
        message.obj = bundle;
        message.sendToTarget();
    }
    
    /**
     * Waits 6 s on a pool thread, then calls the fragment at index 1 as a MenuIndexFragment. Any
     * exception, including a wrong type there, is only printed.
     */
    public void refreshCamera(int againCount) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    ((MenuIndexFragment) fragList.get(1)).updateListStatusView(againCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    
    private void showExitLoginDialog() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

        // Both buttons only close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), (dialog, which) -> {
                    dialog.dismiss();

                });
        builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), (dialog, which) -> {
                    dialog.cancel();
                });

        builder.create().show();
    }
    
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Posts what 13 to rHandler 500 ms after attach.
        Message message = rHandler.obtainMessage();
        message.what=13;
        rHandler.sendMessageDelayed(message,500);
             
    }

    @Override
    public void onResume() {
        super.onResume();
        // Low-power click state is cleared and the list refresh is posted before the delayed
        // checks below.
        LocalCameraData.clearLowPowerClickStatus();
        upDateDataHandler.sendEmptyMessage(0x01);
      
            
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Shows the two-step dialog for at most one uid. It takes the first camera_major
                // uid with config status 1 that is not on wifi/4G. Status is reset to 0 before the
                // wifi/4G check, so uids on wifi/4G are reset and skipped too. Nothing is shown
                // while the activity is finishing or the dialog is null, yet the list is still
                // cleared at the end.
                List<String> checkLawsUid = DualauthenticationData.getInstance().getCheckLawsUid();
                if (checkLawsUid != null && checkLawsUid.size() > 0 && !isFinishing()) {
                    for (int i = 0; i < checkLawsUid.size(); i++) {
                        String uid2 = checkLawsUid.get(i);
                        String permission = DualauthenticationData.getInstance().getPermission(uid2);

                        if (permission != null && !permission.isEmpty() && permission.equals("camera_major")
                                && DualauthenticationData.getInstance().getCameraConfigStatus(uid2) == 1) {
                            if (mDualAuthenticationTwoDialog != null) {
                                DualauthenticationData.getInstance().putCameraConfigStatus(uid2, 0);
                                boolean equals = LowPowerUtils.isWifiOr4G(uid2);
                                if (!equals) {
                                    if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                                        mDualAuthenticationTwoDialog.showDialog(uid2);
                                    }
                                } else {
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                }
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);
        
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // -1 means nothing pending. 0 shows the result dialog with the stored name. 2, 4
                // and 5 show a 3000 ms toast. Other values only clear. Any value other than -1 is
                // cleared, so it shows once.
                int cameraHomeStatus = DualauthenticationData.getInstance().getCameraHomeStatus();
                if (cameraHomeStatus != -1) {
                    if (cameraHomeStatus==0) {
                        VoiceHomeResultDialog dialog=new VoiceHomeResultDialog(IHomeMainActivity.this);
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)){
                            if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)){
                                dialog.showDialog(true,DualauthenticationData.getInstance().getCameraHomeName());
                            }
                        }
                    }else if(cameraHomeStatus==2){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.voicerecog_have_camera_tip),3000);
                    }else if(cameraHomeStatus==4){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.dualauthentication_share_rq3),3000);
                    }else if(cameraHomeStatus==5){
                        ToastUtils.showPositionToast(IHomeMainActivity.this,IHomeMainActivity.this.getResources().getString(R.string.dual_share_expired),3000);
                    }
                    DualauthenticationData.getInstance().clearCameraHome();
                }
            }
        }, 100);


        // Extras are checked in this order: affair, doorbell, alarm. Only the first one present
        // starts a screen.
        if(getIntent().getSerializableExtra("affair") != null){
            LogTools.print("IHomeMainActivity"+"do have affair here");
            PushAffair pushAffair = (PushAffair)getIntent().getSerializableExtra("affair");
            Intent intent = new Intent(this, TakePicDoorBellPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time",pushAffair.getTime());
            intent.putExtra("imgurl",pushAffair.getImgurl());
            intent.putExtra("uid",pushAffair.getUid());
            startActivity(intent);
        }else if(getIntent().getSerializableExtra("doorbell") != null){
            Intent open_intent = new Intent(this, DoorBellAlarmActivity.class);
            open_intent.putExtra("doorbell",getIntent().getSerializableExtra("doorbell"));
            startActivity(open_intent);
        }else if(getIntent().getSerializableExtra("alarm") != null){
            Intent intent = new Intent(this, LockAlarmActivity.class);
            intent.putExtra("alarm",getIntent().getSerializableExtra("alarm"));
            startActivity(intent);
        }
        String homeChoice = DualauthenticationData.getInstance().getHomeChoice(mContext);
        // "wo" selects the mine tab and sends 202 to the menu handler. The choice is then cleared,
        // so this happens once.
        if (homeChoice!=null&&homeChoice.length()>0&&homeChoice.equals("wo")) {
            ahm_radiogroup.setMineChecked();
            menuUpdateHandler.sendEmptyMessage(202);
            DualauthenticationData.getInstance().clearHomeChoice(mContext);
        }
    }
}
