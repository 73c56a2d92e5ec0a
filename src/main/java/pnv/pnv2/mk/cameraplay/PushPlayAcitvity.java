/*
 * Plays camera video for one push notification and relays between a push-specific view and model.
 * initActivity wires the view and model to each other and to this activity, then builds a PushBean
 * from the intent (a serialized extra or a push_info JSON) and hands it to the model. It then
 * starts BridgeService if needed and binds to it. Once connected, the model is registered with the
 * service and a static updateHandler is created, which lets other code push a new PushBean into
 * the running screen. Model callbacks are forwarded to PushPlayView and view callbacks to the
 * model. The static model and handler are shared by every instance and are nulled by backFinish,
 * clickSubBtn and onDestroy.
 */
package pnv.pnv2.mk.cameraplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.activity.user.CGesturePwdStartOpenActivity;
import pnv.pnv2.mk.cameraplay.model.IPushPlayModel;
import pnv.pnv2.mk.cameraplay.model.PushPlayModel;
import pnv.pnv2.mk.cameraplay.view.IPushPlayView;
import pnv.pnv2.mk.cameraplay.view.PushPlayView;
import pnv.pnv2.mk.utils.ConstantString;
import pnv.pnv2.mk.widgts.EditActivity;
import pnv.pnv2.mk.widgts.UrgentPhoneDialog;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.Utils;
import pnv.pnv2.utils.cloud.CloudButtoClickHelper;
import pnv.pnv2.utilss.HomeWatcher;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 推送播放画面
 *
 */
public class PushPlayAcitvity extends CameraPlayActivity implements IPushPlayModel.IPushModelCallBack,IPushPlayView.IPushViewCallBakck, UrgentPhoneDialog.UrgentPhoneDialogCallBack
{
    /**
     * Same object as the inherited view field, typed as the push view so its extra methods can be
     * called.
     */
    private IPushPlayView mPushPlayView;
    /**
     * Filled in initActivity and read again in onServiceConnected to give the model its first
     * data.
     */
    PushBean pushBean;
    /**
     * Created only in onServiceConnected and reset to null on destroy, back or subscribe, so
     * callers of getUpdateHandlerIntance must handle null.
     */
    private static Handler updateHandler;

    /**
     * Static, so a newer instance replaces it for all instances; it is nulled after release, which
     * is why several forwarding methods check it for null first.
     */
    private static IPushPlayModel mPushPlayModel;

    @Override
    protected View initActivity()
    {
        // Registers the activity with BaseApplication so that clearOldActivity can find it and
        // BaseApplication.exit can close it.
        BaseApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Both the inherited fields and the typed fields point to one view and one model, so
        // base-class code and push code act on the same instances.
        view = mPushPlayView = new PushPlayView(this);
        model = mPushPlayModel = new PushPlayModel(this);
        // Callbacks are wired in both directions before any intent data reaches the model, so
        // model callbacks fired during setYunUrlList already have a target.
        mPushPlayView.IPushViewCallBakck(this);
        mPushPlayModel.setIPushModelCallBack(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setOrientation(false);
        // The urgent-phone entry is hidden only when the doorbell extra is exactly "doorbell". A
        // missing extra or any other value shows it.
        if("doorbell".equals(getIntent().getStringExtra("doorbell")))
        {
            mPushPlayView.showUrgentPhone(false);
        }
        else
        {
            mPushPlayView.showUrgentPhone(true);
        }

        if(null == ((PushBean)getIntent().getSerializableExtra("pushBean")))
        {
            Log.i("pushactivity====","111111111111111111111111");
            LogTools.debug("play","null == ((PushBean)getIntent().getSerializableExtra(ConstantString.PUSH_CONTENT))");
            if(null == getIntent().getStringExtra("push_info"))
            {
                LogTools.debug("pushactivity","PUSH_INFO == null");
            }
            else
            {
                LogTools.debug("pushactivity","PUSH_INFO != null");
                String push_msg = getIntent().getStringExtra("push_info");
                JSONObject json = null;
                try
                {
                    json = new JSONObject(push_msg);
                    // With no "time" key the value stays 1, and gettime returns it unchanged as
                    // "1" because it starts with neither "20" nor "14"–"17".
                    int body_time = 1;
                    if(json.has("time"))
                    {
                        body_time = json.getInt("time");
                    }
                    String time = gettime("" + body_time);
                    // optString returns an empty string when a key is absent, so a missing tfcard,
                    // alert or uid still yields a pushBean.
                    String tfcard = json.optString("tfcard");
                    String alert = json.optString("alert");
                    String uid = json.optString("uid");
                    pushBean = new PushBean(time, tfcard, alert, uid);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Log.i("pushactivity====","222222222222222222222222");
            pushBean = (PushBean)getIntent().getSerializableExtra("pushBean");
            LogTools.debug("play","((PushBean)getIntent().getSerializableExtra(ConstantString.PUSH_CONTENT)) != null");
        }
        // pushBean is dereferenced here, so the intent must carry either a pushBean extra or a
        // push_info JSON. Otherwise pushBean is still null at this point.
        String uid = pushBean.getUid();
        mPushPlayView.setUid(uid);
        String[] push_messsage_url = getIntent().getStringArrayExtra("push_messsage_url");
        // Passes the cloud URL array (null when the extra is absent), the message-center flag, the
        // push, the doorbell and push_dz strings, and three list positions that default to 0.
        mPushPlayModel.setYunUrlList(push_messsage_url,getIntent().getBooleanExtra("FROM_MSG_TYPE",false),pushBean,getIntent().getStringExtra("doorbell"),getIntent().getStringExtra("push_dz"),getIntent().getIntExtra("group_position", 0),getIntent().getIntExtra("child_position", 0),getIntent().getIntExtra("tag_position", 0));
        mPushPlayView.isFromMsgCenter(getIntent().getBooleanExtra("FROM_MSG_TYPE",false));

        int where_push = getIntent().getIntExtra("where_push",-1);
        // A where_push of 3 hides the title subscription bar. Any other value, including the
        // default -1, leaves it as the view set it.
        if(3 == where_push)
        {
            mPushPlayView.showTitleSub(false);
        }

        // The service is started explicitly so that it keeps running after this activity unbinds,
        // then bound with BIND_AUTO_CREATE so mConn receives the binder.
        if( !isServiceRunning(this,"pnv.pnv2.service.BridgeService"))
        {
            startService(new Intent(this, BridgeService.class));
        }
        Intent it = new Intent();
        it.setClass(this, BridgeService.class);
        bindService(it, mConn, Context.BIND_AUTO_CREATE);
        Log.i("pushactivity====","3333333333333333333333");
        // When a lock password is set for this key and no local cameras are loaded, the
        // gesture-password screen is opened on top of this one.
        if (HomeWatcher.isHasLockPsw("PushplayActivity") && (LocalCameraData.listItems == null || LocalCameraData.listItems.size() <= 0)) {
            Intent openIntent = new Intent(this, CGesturePwdStartOpenActivity.class);
            startActivity(openIntent);
        }
        return (View) view;
    }

    /**
     * onServiceConnected arrives asynchronously after initActivity returns. Until then
     * mBridgeService and updateHandler are not set by this class.
     */
    private ServiceConnection mConn = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            // The cast only works because BridgeService returns its own ControllerBinder object to
            // local clients.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder)binder;
            mBridgeService = controllerBinder.getBridgeService();
            // The model must implement CameraPlayDao, BabyCallInterface, PlayBackTFInterface and
            // DB1NotifyInterface, otherwise these casts throw ClassCastException. onDestroy
            // removes the camera-play, DB1 and baby-call registrations.
            mBridgeService.setCameraPlayActivity((CameraPlayDao)model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface)model);
            BridgeService.setPlayBackTFInterface((BridgeService.PlayBackTFInterface)model);
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface)model;
            if(null != mPushPlayModel)
            {
                if(null != pushBean)
                {
                    // The push data goes to the model only once the bridge service is connected,
                    // and is skipped if JSON parsing left pushBean null.
                    mPushPlayModel.setDate(pushBean);
                }
            }
            // Built on the main thread inside the connection callback. Every message's obj must be
            // a PushBean, and the urgent-phone entry is shown even if this screen opened for a
            // doorbell.
            updateHandler = new Handler(){
                public void dispatchMessage(Message msg){

                    super.dispatchMessage(msg);
                    mPushPlayModel.setDate((PushBean)msg.obj);
                    mPushPlayView.showUrgentPhone(true);
                }
            };
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Checks whether a service with the given class name is running.
     *
     * @param mContext
     * @param className
     * @return
     */

    private Boolean isServiceRunning(Context mContext,String className) {

        // Compares class names exactly and stops at the first match; getRunningServices returns at
        // most 100 entries here.
        Boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager)

                mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList

                = activityManager.getRunningServices(100);

        // An empty list returns false without looping.
        if (!(serviceList.size()>0)) {

            return false;

        }

        for (int i=0; i<serviceList.size(); i++) {
            String name = serviceList.get(i).service.getClassName();
            LogTools.debug("play","className=" + name);
            if (name.equals(className)) {

                isRunning = true;

                break;

            }

        }

        return isRunning;

    }

    /**
     * Formats a push time string. A value starting with "20" is sliced at character positions 0–4,
     * 4–6, 6–8, 8–10 and 10–12 and joined with "-", " " and ":". A value starting with "14" to
     * "17" goes to DateUtils.getUnixToNormal. Anything else is returned as is. Only
     * NullPointerException is caught, and then the input comes back unchanged.
     */
    private String gettime(String msgTime)
    {
        try
        {
            if (msgTime.startsWith("20"))
            {
                StringBuffer timeSbf = new StringBuffer();
                timeSbf.append(msgTime.substring(0, 4));
                timeSbf.append("-");
                timeSbf.append(msgTime.substring(4, 6));
                timeSbf.append("-");
                timeSbf.append(msgTime.substring(6, 8));
                timeSbf.append(" ");
                timeSbf.append(msgTime.substring(8, 10));
                timeSbf.append(":");
                timeSbf.append(msgTime.substring(10, 12));
                msgTime = timeSbf.toString();
            }
            else if (msgTime.startsWith("14") || msgTime.startsWith("15") || msgTime.startsWith("16") || msgTime.startsWith("17"))
            {
                msgTime = DateUtils.getUnixToNormal(msgTime);
            }

        }
        catch (NullPointerException e)
        {
        }
        return msgTime;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Stops the inherited mShakeListener each time the activity becomes visible, so shake
        // input is not acted on during push playback.
        mShakeListener.stop();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The model is unregistered from the service before unbinding, so the service stops
        // calling into a model that is being torn down.
        mBridgeService.unBindCameraPlayActivity((CameraPlayDao)model);
        mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface)model);
        BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface)model);
        // Cleared so that messages sent through getUpdateHandlerIntance no longer reach this
        // destroyed instance.
        updateHandler = null;
        unbindService(mConn);
    }

    /**
     * Runs on the back key. It cancels the model's timer, releases model and view, then reads the
     * "isexit" preference. When the flag is false or unset, the whole application exits through
     * BaseApplication.exit. When it is true, only this activity finishes. The static model is
     * nulled last so that later null-checked calls do nothing.
     */
    @Override
    public void backFinish()
    {
        if (mPushPlayModel != null) {
            LogTools.print("get_camera_params.cgi?----------backFinish");
            mPushPlayModel.cancelTimer();
        }
        updateHandler = null;
        if(!MySharedPreferenceUtil.getBoolean(this, "isexit", false))
        {
            LogTools.debug("play","exit!!!!!!!!!");
            if(null != mPushPlayModel)
            {
                mPushPlayModel.release();
            }
            if(null != mPushPlayView)
            {
                mPushPlayView.relase();
            }
            BaseApplication.getInstance().exit();
        }
        else
        {
            LogTools.debug("play","release!!!!!!!!!");
            if(null != mPushPlayModel)
            {
                mPushPlayModel.release();
            }
            if(null != mPushPlayView)
            {
                mPushPlayView.relase();
            }
            finish();
        }
        mPushPlayModel = null;
    }

    @Override
    public void setContent(String alert, String tf, String time)
    {
        mPushPlayView.setContent(alert,tf,time);
    }

    @Override
    public void isInOneMin(int isInOneMinVideo)
    {
        mPushPlayView.setVideoType(isInOneMinVideo);
    }

    @Override
    public void updateVideoProgress(float progress, float max)
    {
        mPushPlayView.setVideoProgress(progress ,max);
    }

    @Override
    public void setYunProgressMax(int max)
    {
        mPushPlayView.setProgressMax(max);
    }

    @Override
    public void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE videoPlayType)
    {
        mPushPlayView.showCanSelectView(videoPlayType);
    }

    @Override
    public void hasYunVideo(boolean hasVideo)
    {
        // Inverts the flag, so the cloud loading view shows only while no cloud video exists.
        mPushPlayView.showYunLoadingView(!hasVideo);
    }

    @Override
    public void noLogin()
    {
        // Opens the login screen with isLogin "1" as a single-top launch and closes this screen.
        Intent i = new Intent(this, BLoginByDralenex.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("isLogin", "1");
        startActivity(i);
        this.finish();
    }

    @Override
    public void resetLoadingYunView()
    {
        mPushPlayView.resetLoadingYunView();
    }

    @Override
    public void resetView()
    {
        mPushPlayView.resetPushView();
    }

    @Override
    public void conectFial()
    {
        // This and the other callbacks wrapped in runOnUiThread may be called from any thread. The
        // unwrapped ones touch the view on the calling thread.
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                mPushPlayView.showVideoLoadingView();
            }
        });
    }


    @Override
    public void isSuportYun(final boolean isSup, final boolean isTry)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPushPlayView.isSupportYun(isSup,isTry);
            }
        });
    }

    @Override
    public void showTitleSub(boolean show)
    {
        mPushPlayView.showTitleSub(show);
    }

    @Override
    public void isRenewYun(final boolean showRenew)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                mPushPlayView.isRenewYun(showRenew);
            }
        });
    }

    /**
     * With no local cameras loaded, the app is restarted through Utils.startApp. Otherwise the
     * home screen opens: for a "dralenex" login with auto-login set to 1 and the stored username
     * and password, after resetting LOGIN_SUCESS_AUTHKEY_NEW to "-1", and for any other login type
     * as a third-party login with auto-login 0. Either way, the model and view are released and
     * the activity finishes.
     */
    @Override
    public void clickSubBtn(boolean isLogin)
    {
        updateHandler = null;
        if(null == LocalCameraData.listItems || LocalCameraData.listItems.size() <= 0)
        {
            Utils.startApp(this, new Intent());
        }
        else
        {
            if(LoginData.getLoginType(this).equals("dralenex"))
            {
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
                Intent intent = new Intent(this, IHomeMainActivity.class);
                intent.putExtra("login_isauto", 1);
                intent.putExtra("isThirdLogin", 0);
                String name = LoginData.getUserInfoPwdShare(this, "username");
                String pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
                intent.putExtra("accname", name);
                intent.putExtra("accpwd", pwd);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, IHomeMainActivity.class);
                intent.putExtra("login_isauto", 0);
                intent.putExtra("isThirdLogin", 1);
                startActivity(intent);
            }
        }
        // Uses the inherited model field, which still holds the instance even if the static
        // mPushPlayModel was already nulled.
        model.release();
        if(null != mPushPlayView)
        {
            mPushPlayView.relase();
        }
        finish();
        mPushPlayModel = null;
    }



    @Override
    public String getUrgentPhone()
    {
        // Returns an empty string once the model has been released.
        if(null != mPushPlayModel)
        {
            return mPushPlayModel.getUrgentPhone();
        }
        return "";
    }

    @Override
    public void addPhone()
    {
        Intent intent = new Intent(this, EditActivity.class);
        // Request code 1102 is matched in onActivityResult, which saves the returned number.
        startActivityForResult(intent, 1102);
    }

    @Override
    public void urgentPhone(boolean isCall)
    {

    }

    @Override
    public void callPhone(String phone)
    {

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for 1102 saves the urgent_phone extra. A RESULT_OK for 1103 switches
        // playback to the cloud source and marks cloud as supported and not a trial.
        if(1102 == requestCode && RESULT_OK == resultCode)
        {
            String phone = data.getStringExtra("urgent_phone");
            mPushPlayModel.saveUrgentPhone(phone);
        }else if (requestCode == 1103){
            if(resultCode == RESULT_OK){
                mPushPlayModel.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                mPushPlayView.isSupportYun(true, false);
            }
        }
    }

    /**
     * These view-to-model forwards call the static model directly, without the null check that the
     * download and delete methods make.
     */
    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE playType)
    {
        mPushPlayModel.switchVideo(playType);
    }

    @Override
    public void pause(boolean isPause)
    {
        mPushPlayModel.playBackPause(isPause);
    }

    @Override
    public void rePlayVideo()
    {
        mPushPlayModel.rePlayVideo();
    }

    @Override
    public void updateProgress(float f)
    {
        mPushPlayModel.setplayBackVideoProgress(f);
    }

    @Override
    public void getYunFile()
    {
        mPushPlayModel.getYunVideo();
    }

    @Override
    public void goOpenYun()
    {
        // Opens the recharge-card flow for the uid held by the model. Nothing happens after
        // release.
        if(mPushPlayModel != null){
            CloudButtoClickHelper.getInstance().openRechargeCard(this, mPushPlayModel.getUid());
        }
    }

    @Override
    public void tfVideoDownload()
    {
        // Logs which branch ran, so a download tap after the model was released shows up in the
        // log.
        if (mPushPlayModel != null) {
            Log.i("pushactivity====","55555555555555555555");
            mPushPlayModel.tfVideoDownload();
        }else{
            Log.i("pushactivity====","6666666666666666666666");
        }
    }

    @Override
    public void yunVideoDownload()
    {
        if (mPushPlayModel != null) {
            mPushPlayModel.yunVideoDownload();
        }
    }

    @Override
    public void showDownloadVideoButton(boolean showDownloadVideoButton)
    {

    }

    @Override
    public void msgDelete()
    {
        if (mPushPlayModel != null) {
            mPushPlayModel.msgDelete();
        }
    }

    @Override
    public void tfVideoRecordCallback(float progress, int status, String recordPath)
    {
        mPushPlayView.tfVideoRecordCallback(progress,status,recordPath);
    }

    @Override
    public void tfVideoUpdateCallback(final boolean success)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPushPlayView.tfVideoUpdateCallback(success);
            }
        });

    }

    @Override
    public void cloudVideoRecordCallback(int progress, int status)
    {
        mPushPlayView.cloudVideoRecordCallback(progress,status);
    }

    @Override
    public void cloudVideoUpdateCallback(final boolean success)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPushPlayView.cloudVideoUpdateCallback(success);
            }
        });
    }

    @Override
    public void msgDeleteSuccess(boolean success)
    {
        mPushPlayView.msgDeleteSuccess(success);
    }

    /**
     * Finishes every registered instance of this activity. It does nothing when the application
     * instance is null.
     */
    public  static void clearOldActivity()
    {
        if(null != BaseApplication.getInstance())
        {
            List<Activity> list = BaseApplication.getInstance().getAllActivitys();
            for (Activity activity : list)
            {
                if(activity instanceof PushPlayAcitvity)
                {
                    activity.finish();
                }
            }
        }
    }

    public static Handler getUpdateHandlerIntance()
    {
        // Returns null before any service connection and after any cleanup that clears it.
        return updateHandler;
    }


    public static boolean isRealVideo = true;
    public static String tempPath;

    /**
     * On a back key down, backFinish runs and super.onKeyDown is skipped. The base Activity
     * therefore does not track the key, and onBackPressed does not also finish the screen.
     * backFinish alone decides between finishing and exiting.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {


        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode))
        {
            backFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
