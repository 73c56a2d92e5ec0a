/*
 * Turns face-recognition requests from the app into native or CGI commands for a camera device,
 * and turns the device's asynchronous replies back into listener notifications. apply stores each
 * request in AiNotifyData and schedules the matching send on a delayed pool. Replies arrive
 * through AiMsg, which is registered with BridgeService once the bind started in init connects,
 * and each reply becomes a setDualAi task keyed by a numeric type. Those tasks update AiLocalData,
 * may chain more commands (next list page, photo downloads, sample lists, token sync) and call
 * listenDual, which notifies stored listeners on a single thread and drops finished requests. init
 * must run before apply does anything; release unbinds and shuts the pools down.
 */
package pnv.pnv2.mk.ai.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.ai.Utils.AiUtils;
import pnv.pnv2.mk.ai.able.AiCallBack;
import pnv.pnv2.mk.ai.data.AiLocalData;
import pnv.pnv2.mk.ai.data.NotifyAiBean;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * AI命令管理类---APP->设备(发送/接收)
 */
public final class AiManager {

    /**
     * Five-thread scheduled pool that runs outgoing commands after each request's delayMsExe and
     * also the token pushes from setAiTokenAuto; it is null until init and refuses work after
     * release.
     */
    private ScheduledExecutorService cmdExecutorService;
    /**
     * One worker thread, so listener notifications for every device run one at a time in the order
     * listenDual queued them.
     */
    private ExecutorService notifyExecutorService;
    /**
     * Cached pool that runs one setDualAi per device reply, so the service's callback thread only
     * queues the work and returns.
     */
    private ExecutorService dealExecutorService;
    /**
     * Callback handed to BridgeService; release sets it to null and init builds a fresh one.
     */
    private AiMsg MSG;
    /**
     * Set only in onServiceConnected; while it is non-null the service counts as bound, and
     * release must detach and unbind it.
     */
    private BridgeService mBridgeService;
    private Timer timer1;
    private CheckTimerTask mcheckTimerTask;

    /**
     * Cancels any pending task and its timer before making new ones, so at most one check is
     * waiting; schedule with a single delay fires the task once after 60 seconds, not repeatedly.
     */
    private void startTimer() {
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        // A cancelled Timer cannot take new tasks, so a new Timer is created on each call instead
        // of reusing the old one.
        timer1 = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        timer1.schedule(mcheckTimerTask, 60 * 1000);//60s
    }

    /**
     * Same cleanup as the first half of startTimer; calling it with nothing scheduled is harmless
     * because both fields are null-checked.
     */
    private void stopTimer() {
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }

    /**
     * A TimerTask can be scheduled only once, which is why startTimer creates a new instance every
     * time.
     */
    private class CheckTimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile AiManager instance;

    private AiManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from both constructing.
     */
    public static AiManager getInstance() {
        if (instance == null) {
            synchronized (AiManager.class) {
                if (instance == null) {
                    instance = new AiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling release first means a repeated init never leaves an old binding or old pools behind;
     * after that the pools are rebuilt, a new callback is made and the bind is started.
     */
    public void init() {
        // release always nulls MSG, so the null check that follows always creates a new AiMsg.
        release();
        createThread();
        if (MSG == null) {
            MSG = new AiMsg();
        }
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getContext(), BridgeService.class);
        // Binding is asynchronous and BIND_AUTO_CREATE starts the service if needed; device
        // replies reach this class only after onServiceConnected has registered MSG.
        BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Order matters: the callback is detached from the service before unbinding, so no new reply
     * is routed here, and only then are the pools shut down.
     */
    public void release() {
        if (MSG != null) {
            MSG = null;
        }
        if (mBridgeService != null) {
            // Clearing the service's callback stops it from calling the AiMsg that is about to be
            // dropped.
            mBridgeService.setCameraAiSetting(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
        // shutdown does not interrupt running tasks, and with default settings a
        // ScheduledThreadPoolExecutor still runs already-delayed commands after shutdown.
        releaseThread();
    }

    /**
     * Each pool is rebuilt only when it is null or already shut down, so calling this twice keeps
     * live pools instead of leaking new ones.
     */
    private void createThread() {
        try {
            if (dealExecutorService == null || dealExecutorService.isShutdown()) {
                dealExecutorService = Executors.newCachedThreadPool();
            }
            if (cmdExecutorService == null || cmdExecutorService.isShutdown()) {
                // Five threads let several delayed commands fire at the same time, for example a
                // token push while a page request is being sent.
                cmdExecutorService = Executors.newScheduledThreadPool(5);
            }
            if (notifyExecutorService == null || notifyExecutorService.isShutdown()) {
                notifyExecutorService = Executors.newSingleThreadExecutor();
            }
        } catch (Exception e) {
            // A failure here leaves the affected pool null or shut down; apply and AiMsg then
            // silently drop their work because of their own checks.
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "thread create error e=" + e);
            }
        }
    }

    /**
     * Only requests shutdown; nothing waits for queued tasks to finish, so this returns right
     * away.
     */
    private void releaseThread() {
        try {
            if (dealExecutorService != null && !dealExecutorService.isShutdown()) {
                dealExecutorService.shutdown();
            }
            if (cmdExecutorService != null && !cmdExecutorService.isShutdown()) {
                cmdExecutorService.shutdown();
            }
            if (notifyExecutorService != null && !notifyExecutorService.isShutdown()) {
                notifyExecutorService.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "thread shutdown error e=" + e);
            }
        }
    }

    protected ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service must return a ControllerBinder from onBind; any other binder type makes
            // this cast throw ClassCastException.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            // From this point the service delivers device replies to MSG, which feeds
            // callBackFaceMessageResult.
            mBridgeService.setCameraAiSetting(MSG);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Entry point for device replies; it only validates and hands the work to dealExecutorService
     * so parsing never runs on the service's thread.
     */
    private class AiMsg implements AiCallBack {

        @Override
        public void callBackFaceMessageResult(String did, String nameId, byte[] data, int datalen, int type, int param) {
            // Replies without a device id are dropped, since every stored request and local record
            // is keyed by that id.
            if (did == null || did.isEmpty()) {
                return;
            }
            // After release the pool is shut down, and execute would throw
            // RejectedExecutionException, so late replies are ignored instead.
            if (dealExecutorService == null || dealExecutorService.isShutdown()) {
                return;
            }
            dealExecutorService.execute(new setDualAi(did, nameId, data, datalen, type, param));
        }

        @Override
        public void callBackNative(String did, String cmd, String names, String cause) {
        }
    }

    /**
     * 处理信息子线程
     */
    private class setDualAi implements Runnable {

        /**
         * Values copied from one device reply; type selects the branch in run and param is a
         * status that also carries an id, where a negative value means failure.
         */
        private String did;
        private String nameId;
        private byte[] data;
        private int len;
        private int type;
        private int param;

        public setDualAi(String did, String nameId, byte[] data, int len, int type, int param) {
            this.did = did;
            this.nameId = nameId;
            this.data = data;
            this.len = len;
            this.type = type;
            this.param = param;
        }

        /**
         * One reply per run; any exception, such as a bad encoding or a parse error, is caught at
         * the bottom and logged, so it never reaches the pool. Type values not listed in the
         * switch are ignored and no listener hears of them.
         */
        @Override
        public void run() {
            try {
                // Reply types handled here: 1 create nameId, 2 delete nameId, 3 delete sample, 4
                // upload info, 6 page of all nameIds, 7 sample id list, 8 http audio, 11 switch
                // status, 12 read token, 13 set token, 1000 sample jpg bytes, 1001 upload jpg,
                // 1002 upload audio.
                switch (type) {
                    case 1:
                        //create nameid
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：create nameId success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // The photo path was saved with the create_nameid_and_sample request;
                            // it is recorded as sample number param and then uploaded to the new
                            // nameId. On success no listener is notified here, because the
                            // following type 1001 reply does that and removes the stored request.
                            String tempPath = AiNotifyData.getRequestPathPhoto(did, AiConfig.AI_CMD.create_nameid_and_sample);
                            AiLocalData.addAiDiscernSample(did, nameId, param, tempPath);
                            if (tempPath != null) {
                                uploadFaceSample(did, nameId, tempPath, 10);
                            }

                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：create nameId failed!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // On failure listeners hear isSuccess false together with the negative
                            // param.
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 2:
                        //delete nameid
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：delete nameId success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // The local nameId record is removed before the notification is
                            // queued, so listeners that read AiLocalData when notified already see
                            // it gone.
                            AiLocalData.deleteAiDiscernNameId(did, nameId);
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：delete nameId failed!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 3:
                        //delete sample
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：delete sample success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            // Zero still counts as success but removes no local sample; only a
                            // positive id such as 3 deletes local sample 3.
                            if (param > 0) {
                                AiLocalData.deleteAiDiscernSample(did, nameId, param);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：delete sample failed!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 4:
                        //upload name info
                        if (param >= 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload info success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload info failed!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 6://get all on line
                        if (param >= 0) {
                            try {
                                // trim removes every leading and trailing character up to the
                                // space character, which includes the zero bytes that pad a
                                // fixed-size reply buffer.
                                String strData = new String(data, "UTF-8").trim();
                                if (AiConfig.DEBUG_V()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：save all success did=" + did + ", nameId=" + nameId + ", param=" + param + ", strData=" + strData);
                                }
                                // Both alternatives of the pattern match a double quote, so every
                                // quote is removed: a field written with quotes around 3 becomes
                                // nameid_sum=3, ready for AiUtils.spitData.
                                String strDataOk = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                                // The page is stored before the paging check, so each page's
                                // nameIds accumulate locally whether or not more pages follow.
                                AiLocalData.addAiDiscernAllForDeal(did, strDataOk);
                                //may call get all again
                                if (!getAiInfoOther(did, strDataOk)) {
                                    //download all photo
                                    downloadPhotoAllAuto(did, 10);
                                    //get all sample again
                                    getSampleListAuto(did, 100);
                                    // Reached only for the last page, so photo downloads, sample
                                    // list requests and the success notice happen once per full
                                    // listing instead of once per page.
                                    listenDual(true, did, nameId, type, param);
                                }
                            } catch (Exception e) {
                                // A reply missing nameid_sum, pageSum or curPage makes parseInt
                                // throw; that lands here, so it is logged and no listener is
                                // notified.
                                e.printStackTrace();
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：save all error!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                                }
                            }
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：save all failed!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 7://sample all list
                        if (param >= 0) {
                            // Sample lists are only stored; no listener is notified for type 7,
                            // whether it succeeds or fails.
                            String strData = new String(data, "UTF-8").trim();
                            String strDataOk = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：save sampleid list success did=" + did + ", nameId=" + nameId + ", param=" + param + ", strData=" + strDataOk);
                            }
                            AiLocalData.addAiDiscernSampleListForDeal(did, strDataOk);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：save sampleid list failed!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                        }
                        break;
                    case 8:
                        //upload http music
                        String strData = new String(data, "UTF-8").trim();
                        String strDataOk = Pattern.compile("[\"]|[\"]").matcher(strData).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：upload http audio success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        listenDual(param >= 0, did, nameId, type, param);
                        break;
                    case 11:
                        //get white and strange switch
                        String strDataStatus = new String(data, "UTF-8").trim();
                        String strDataStatusOk = Pattern.compile("[\"]|[\"]").matcher(strDataStatus).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：get white strange switch success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        // Type 11 is always reported as success; each switch flag is true only
                        // when its parsed value is exactly "0", and any other value, including
                        // null, gives false.
                        listenDual(true, did, type, "0".equals(AiUtils.dealWhiteSwitchStatus(strDataStatusOk)), "0".equals(AiUtils.dealStrangeSwitchStatus(strDataStatusOk)));
                        break;
                    case 12:
                        //get token
                        String strDataToken = new String(data, "UTF-8").trim();
                        String strDataTokenOk = Pattern.compile("[\"]|[\"]").matcher(strDataToken).replaceAll("");
                        String accessToken = "";
                        // The password comes from the stored getToken request and is needed both
                        // for the server sync and for the later push back to the device.
                        String pwd = AiNotifyData.getRequestPwd(did, AiConfig.AI_CMD.getToken);
                        try {
                            // A missing access_token key or a parse failure both fall back to an
                            // empty device token, so the server comparison still runs and any
                            // non-empty server token will differ and be pushed.
                            String tokenJson = AiUtils.dealDeviceToken(strDataTokenOk);
                            JSONObject jsonObject = new JSONObject(tokenJson);
                            if (jsonObject.has("access_token")) {
                                accessToken = JSONUtils.getString(jsonObject, "access_token");
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：get token success did=" + did + ", nameId=" + nameId + ", param=" + param);
                                }
                                //get token to server
                                getServicetokenAuto(did, pwd, accessToken);
                            } else {
                                if (AiConfig.DEBUG_I()) {
                                    LogTools.debug("ai_camera_config", "(3) deal：get token null!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                                }
                                getServicetokenAuto(did, pwd, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：get token failed!!!!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            getServicetokenAuto(did, pwd, "");
                        }

                        break;
                    case 13:
                        //set token
                        String strDataTokenSet = new String(data, "UTF-8").trim();
                        String strDataTokenSetOk = Pattern.compile("[\"]|[\"]").matcher(strDataTokenSet).replaceAll("");
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(3) deal：set token success did=" + did + ", nameId=" + nameId + ", param=" + param);
                        }
                        break;
                    case 1000:
                        //save local jpg
                        if (param >= 0) {
                            // Only the first len bytes are decoded; decodeByteArray returns null
                            // when they are not a valid image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, len);
                            // param becomes the sample-id part of the saved file's name, for
                            // example "2" for sample 2.
                            String tempPath = AiUtils.saveAiNameIdSampleIdToSDcard(did, nameId, param + "", bitmap);
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：save sample success did=" + did + ", nameId=" + nameId + ", param=" + param + ", path=" + tempPath);
                            }
                            // When saving yields no path, neither the local record nor any
                            // listener is updated, so the caller hears nothing for this sample.
                            if (tempPath != null) {
                                AiLocalData.addAiDiscernSample(did, nameId, param, tempPath);
                                // The path overload sends the file location with the notice and
                                // removes no stored request.
                                listenDual(true, did, nameId, type, param, tempPath);
                            }

                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：save sample error!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 1001:
                        //upload jpg
                        if (param > 0) {
                            // The path stored with the create_sample request is recorded locally
                            // as sample param; listeners are notified even when no path was
                            // stored.
                            String tempPath = AiNotifyData.getRequestPathSample(did, AiConfig.AI_CMD.create_sample);
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload jpg success did=" + did + ", nameId=" + nameId + ", param=" + param + ", path=" + tempPath);
                            }
                            if (tempPath != null) {
                                AiLocalData.addAiDiscernSample(did, nameId, param, tempPath);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload jpg failed!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                    case 1002:
                        //upload audio
                        if (param > 0) {
                            if (AiConfig.DEBUG_V()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload audio success did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(true, did, nameId, type, param);
                        } else {
                            if (AiConfig.DEBUG_I()) {
                                LogTools.debug("ai_camera_config", "(3) deal：upload audio failed!!!!!!!!!!!!!!!!!!!!! did=" + did + ", nameId=" + nameId + ", param=" + param);
                            }
                            listenDual(false, did, nameId, type, param);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(3) deal：---------------------error--------------------- e=" + e);
                }
            }
        }
    }

    /**
     * 保存对应命令接口
     */
    private void saveAiListen(String did, AiRequest request, int why) {
        if (did == null) {
            return;
        }
        if (request == null) {
            return;
        }
        try {
            if (AiConfig.DEBUG_B()) {
                LogTools.debug("ai_camera_config", "listen：save uid=" + did + ", cmd=" + request.cmd + ", listen=" + request.listen);
            }
            AiNotifyData.addRequest(did, request);
        } catch (Exception e) {
            e.printStackTrace();
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "listen：save error!!!!!!!!!!!!!!!!!!!! e=" + e);
            }
        }
    }

    /**
     * 收到对应命令接口回调
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final String m_nameId, final int m_type, final int m_param) throws Exception {
        // Every stored request of the device that has a listener is notified, not only the one
        // whose command matches. Each NotifyAiBean carries that request's own cmd so the listener
        // can filter.
        Runnable dealNotify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> liAiRequest = AiNotifyData.getRequests(m_did);
                if (liAiRequest != null && liAiRequest.size() > 0) {
                    for (int i = 0; i < liAiRequest.size(); i++) {
                        AiRequest request = liAiRequest.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify cmd=" + request.cmd + ", did=" + m_did
                                        + ", isSuccess=" + m_isSuccess
                                        + ", nameId=" + m_nameId
                                        + ", type=" + m_type
                                        + ", param=" + m_param
                                        + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, m_nameId, m_param));
                        }
                    }
                }
                // Removal happens after the loop, so the finished command's listener still gets
                // this final notice; type 1001 ends both the create-and-sample and sample-only
                // requests.
                if (m_type == 1001) {
                    //upload jpg
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.create_nameid_and_sample);
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.create_sample);
                } else if (m_type == 2) {
                    //delete nameid
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.delete_nameid);
                } else if (m_type == 3) {
                    //delete sample
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.delete_sample);
                } else if (m_type == 4) {
                    //upload info
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.upload_info);
                } else if (m_type == 8) {
                    //upload music
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.upload_music);
                }
            }
        };
        // execute throws RejectedExecutionException after release, and NullPointerException if
        // init never ran; the throws clause passes that up to setDualAi's catch, which logs it.
        notifyExecutorService.execute(dealNotify);
    }

    /**
     * 收到对应命令接口回调
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final String m_nameId, final int m_type, final int m_param, final String m_path) throws Exception {
        // Same broadcast as the five-argument form plus the saved file path; it never removes a
        // stored request, so reporting a sample does not end any pending command.
        Runnable dealNotify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> liAiRequest = AiNotifyData.getRequests(m_did);
                if (liAiRequest != null && liAiRequest.size() > 0) {
                    for (int i = 0; i < liAiRequest.size(); i++) {
                        AiRequest request = liAiRequest.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify cmd=" + request.cmd + ", did=" + m_did
                                        + ", isSuccess=" + m_isSuccess
                                        + ", nameId=" + m_nameId
                                        + ", type=" + m_type
                                        + ", param=" + m_param
                                        + ", path=" + m_path
                                        + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, m_nameId, m_param, m_path));
                        }
                    }
                }
            }
        };
        notifyExecutorService.execute(dealNotify);
    }

    /**
     * 收到对应命令接口回调
     */
    private void listenDual(final boolean m_isSuccess, final String m_did, final int m_type, final boolean whiteSwitchStatus, final boolean strangeSwitchStatus) throws Exception {
        // Broadcasts the two switch flags instead of a nameId and param; only a type 11 result
        // removes the stored get_strange_switch request.
        Runnable dealNotify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> liAiRequest = AiNotifyData.getRequests(m_did);
                if (liAiRequest != null && liAiRequest.size() > 0) {
                    for (int i = 0; i < liAiRequest.size(); i++) {
                        AiRequest request = liAiRequest.get(i);
                        if (request.listen != null) {
                            if (AiConfig.DEBUG_B()) {
                                LogTools.debug("ai_camera_config", "listen：notify cmd=" + request.cmd + ", did=" + m_did
                                        + ", isSuccess=" + m_isSuccess
                                        + ", type=" + m_type
                                        + ", whiteSwitchStatus=" + whiteSwitchStatus
                                        + ", strangeSwitchStatus=" + strangeSwitchStatus
                                        + ", listen=" + request.listen);
                            }
                            request.listen.notify(new NotifyAiBean(request.cmd, m_type, m_isSuccess, m_did, whiteSwitchStatus, strangeSwitchStatus));
                        }
                    }
                }
                if (m_type == 11) {
                    //get strange status
                    AiNotifyData.removeRequest(m_did, AiConfig.AI_CMD.get_strange_switch);
                }
            }
        };
        notifyExecutorService.execute(dealNotify);
    }

    /**
     * 请求设备AI命令
     */
    public void apply(final AiRequest request) {
        // A null request makes the first check throw NullPointerException, which the outer catch
        // only prints.
        try {
            // Requests marked unsupported are neither stored nor sent, so their listeners never
            // hear back.
            if (!request.isSurport) {
                return;
            }
            // Before init or after release the command is dropped silently, and its listener is
            // never stored.
            if (cmdExecutorService == null) {
                return;
            }
            if (cmdExecutorService.isShutdown()) {
                return;
            }
            Runnable dealSend = new Runnable() {
                @Override
                public void run() {
                    if (AiConfig.DEBUG_I()) {
                        LogTools.debug("ai_camera_config", "(1) cmd：cmd=" + request.cmd
                                + ", uid=" + request.uid
                                + ", audioName=" + request.audioName
                                + ", pathImage=" + request.pathImage
                                + ", pathImageSample=" + request.pathImageSample
                                + ", listen=" + request.listen
                                + ", nameId=" + request.nameId
                                + ", name=" + request.name
                                + ", identity=" + request.identity
                                + ", deleteSampleList=" + request.deleteSampleList
                                + ", delayMsExe=" + request.delayMsExe
                                + ", whiteAble=" + request.whiteAble
                                + ", strangeAble=" + request.strangeAble);
                    }
                    try {
                        // Each case only starts the device command; results arrive later through
                        // AiMsg and setDualAi, and commands not listed fall to the default case
                        // and do nothing.
                        switch (request.cmd) {
                            case get_info_all:
                                //get all face
                                getAiInfoAll(request.uid, 0, request.delayMsExe);
                                break;
                            case download_sample_all:
                                //download sample all
                                downloadNameid_SampleAll(request.uid, request.nameId, request.delayMsExe);
                                break;
                            case create_nameid_and_sample:
                                //create nameid
                                createNameId(request.uid, request.delayMsExe);
                                break;
                            case create_sample:
                                //upload jpg
                                uploadFaceSample(request.uid, request.nameId, request.pathImageSample, request.delayMsExe);
                                break;
                            case upload_info:
                                //upload person info
                                uploadFaceInfo(request.uid, request.nameId, request.name, request.identity, request.delayMsExe);
                                break;
                            case upload_music:
                                //upload http audio
                                uploadHttpMusic(request.uid, request.pwd, request.nameId, request.audioName, request.pathImage, request.delayMsExe);
                                break;
                            case delete_nameid:
                                //delete nameid
                                deleteNameId(request.uid, request.nameId, request.delayMsExe);
                                break;
                            case delete_sample:
                                //delete sample
                                deleteSampleList(request.uid, request.nameId, request.deleteSampleList, request.delayMsExe);
                                break;
                            case get_strange_switch:
                                //get white and strange switch
                                getAiStrangeSwitchStatus(request.uid, request.pwd, request.delayMsExe);
                                break;
                            case set_strange_switch:
                                //set white and strange switch
                                setAiStrangeSwitchStatus(request.uid, request.pwd, request.whiteAble, request.strangeAble, request.delayMsExe);
                                break;
                            case getToken:
                                //get token to device
                                getAiToken(request.uid, request.pwd, request.delayMsExe);
                                break;
                            case clear_cache:
                                //clear local cache file
                                clearFilePath();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AiConfig.DEBUG_I()) {
                            LogTools.debug("ai_camera_config", "(1) cmd：-----------------------error--------------------------- e=" + e);
                        }
                    }
                }
            };
            //delay send apply cmd to device
            //save listen cmt（在延时之前，这样 removeRequest 能取消还没执行的请求）
            saveAiListen(request.uid, request, 5);
            // The delay is in milliseconds; ScheduledThreadPoolExecutor treats zero or negative
            // delays as run now.
            cmdExecutorService.schedule(dealSend, request.delayMsExe, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pageIndex is zero-based; the device answers with a type 6 reply that setDualAi stores and
     * pages on through getAiInfoOther.
     */
    private void getAiInfoAll(String did, int pageIndex, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：get info all uid=" + did + ", curPage=" + pageIndex);
        }
        NativeCaller.GetAllFaceID(did, pageIndex);
    }

    /**
     * Returns true when another page was requested, which stops setDualAi from finishing the
     * listing. Example: pageSum 3, curPage 1 gives 1 < 2, so page 2 is requested; curPage 2 or
     * pageSum 1 gives false. A missing or non-numeric field throws NumberFormatException to the
     * caller.
     */
    private boolean getAiInfoOther(String did, String strData) throws Exception {
        boolean result;
        int idCount = Integer.parseInt(AiUtils.spitData(strData, "nameid_sum"));
        int pageCount = Integer.parseInt(AiUtils.spitData(strData, "pageSum"));
        int pageIndex = Integer.parseInt(AiUtils.spitData(strData, "curPage"));
        if (pageCount > 1 && pageIndex < pageCount - 1) {
            getAiInfoAll(did, pageIndex + 1, 10);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The reply comes back as type 11 and is reported with the two switch flags.
     */
    private void getAiStrangeSwitchStatus(String did, String pwd, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：get strange switch status uid=" + did);
        }
        Native_CGI.getAiStrangeSwitchStatus(did, pwd);
    }

    /**
     * Sends one download per nameId known locally for the device, always with sample id -1; a null
     * list means nothing is stored and nothing is sent.
     */
    private void downloadSampleAll(String did, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        ArrayList<String> nameidList = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameidList == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：download sample all nameIdAll=" + nameidList);
        }
        for (int i = 0; i < nameidList.size(); i++) {
            NativeCaller.DownloadFaceSample(did, nameidList.get(i), -1);
        }
    }

    /**
     * Requests a single sample; null inputs send nothing.
     */
    private void downloadNameid_SampleIndex(String did, String nameDiscern, int sampleId, int delayMs) throws Exception {
        if (did == null || nameDiscern == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：download nameid to sample single uid=" + did + ", nameId=" + nameDiscern + "---(" + sampleId + ")");
        }
        NativeCaller.DownloadFaceSample(did, nameDiscern, sampleId);
    }

    /**
     * 下载所有未下载的包括单独的sample
     */
    private void downloadNameid_SampleAll(String did, String nameDiscern, int delayMs) throws Exception {
        // Both a device id and a nameId are required, since the effective sample map is looked up
        // by the pair.
        if (did == null || nameDiscern == null) {
            return;
        }
        Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(did, nameDiscern);
        if (sampleIdMap == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：download nameid to sample all uid=" + did + ", nameId=" + nameDiscern + ", sampleIdMap=" + sampleIdMap);
        }
        for (Map.Entry<Integer, String> entry : sampleIdMap.entrySet()) {
            int sampleId = entry.getKey();
            String path = entry.getValue();
            // A sample is fetched when a positive id has no stored path, or when
            // AiUtils.checkPhotoFile rejects the file for any id. Example: sample 2 has a path but
            // the file is gone, so it is downloaded again; sample 0 with an empty path and a valid
            // file is skipped.
            if ((sampleId > 0 && (path == null || path.isEmpty())) || !AiUtils.checkPhotoFile(did, nameDiscern, "" + sampleId)) {
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(2) send：download nameid to sample all--->download uid=" + did + ", nameId=" + nameDiscern + ", key="+sampleId+",val="+path);
                }
                NativeCaller.DownloadFaceSample(did, nameDiscern, sampleId);
            }
        }
    }

    /**
     * Recovers missing samples from files already on disk before asking the device: positive ids
     * with no stored path are matched against image file names, and matches are recorded and
     * reported as type 1000. Only the ids that are still missing are downloaded, and any failure
     * is printed and stops the work.
     */
    private void getSDcardNameid_SampleAll(String did, String nameDiscern, int delayMs) {
        if (did == null) {
            return;
        }
        if (nameDiscern == null) {
            return;
        }
        try {
            Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(did, nameDiscern);
            if (sampleIdMap == null) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：get SD nameid to sample all uid=" + did + ", nameId=" + nameDiscern + ", sampleIdMap=" + sampleIdMap);
            }
            //first get app update sample and download to app local
            ArrayList<Integer> sampleIdUpdateAll = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : sampleIdMap.entrySet()) {
                int sampleId = entry.getKey();
                String path = entry.getValue();
                if (sampleId > 0) {
                    if (path == null || path.isEmpty()) {
                        sampleIdUpdateAll.add(sampleId);
                    }
                }
            }
            if (sampleIdUpdateAll.size() <= 0) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：get SD nameid to sample all--->update uid=" + did + ", nameId=" + nameDiscern + ", sampleIdUpdateAll=" + sampleIdUpdateAll);
            }
            String root = AiConfig.AI_DISCERN_IMAGES_PATH;
            root = root.replace("file://", "");
            File dirs = new File(root);
            if (!dirs.exists()) {
                // The folder is created if missing so the listing below works; a newly created
                // folder is empty, so every id stays in the download list.
                dirs.mkdirs();
            }
            //pre deal download sample
            ArrayList<Integer> sampleIdDownloadAll = new ArrayList<>();
            // A separate copy is needed because ids are removed from it while the original list is
            // still used for matching.
            for (int i = 0; i < sampleIdUpdateAll.size(); i++) {
                sampleIdDownloadAll.add(sampleIdUpdateAll.get(i));
            }
            File[] fs = dirs.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    try {
                        if (!f.isDirectory()) {
                            String fileName = f.getName();
                            String uid = AiUtils.convertFilenameUid(fileName);
                            String nameId = AiUtils.convertFilenameNameId(fileName);
                            String sampleId = AiUtils.convertFilenameSampleId(fileName);
                            // File names that don't split into a numeric sample id throw here; the
                            // per-file catch skips that file and keeps scanning.
                            int sample = Integer.parseInt(sampleId);
                            if (did.equals(uid) && nameDiscern.equals(nameId) && sampleIdUpdateAll.contains(sample)) {
                                AiLocalData.addAiDiscernSample(did, nameId, sample, f.getPath());
                                try {
                                    listenDual(true, did, nameId, 1000, sample, f.getPath());
                                    // The cast to Integer selects remove(Object); remove(int)
                                    // would treat the sample id as a list index. The id is dropped
                                    // only if queueing the notice succeeded, so a failed notice
                                    // still leads to a download.
                                    sampleIdDownloadAll.remove((Integer) sample);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //download sample
            if (sampleIdDownloadAll.size() <= 0) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：get SD nameid to sample all--->download uid=" + did + ", nameId=" + nameDiscern + ", sampleIdDownloadAll=" + sampleIdDownloadAll);
            }
            for (int sample : sampleIdDownloadAll) {
                NativeCaller.DownloadFaceSample(did, nameDiscern, sample);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device's answer is a type 12 reply, which setDualAi then compares with the server's
     * token.
     */
    private void getAiToken(String did, String pwd, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：get token uid=" + did);
        }
        Native_CGI.getAiToken(did, pwd);
    }

    /**
     * Both flags go to the device in one CGI call.
     */
    private void setAiStrangeSwitchStatus(String did, String pwd, boolean whiteAble, boolean strangeAble, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：set strange switch status uid=" + did + ",whiteAble=" + whiteAble + ", strangeAble=" + strangeAble);
        }
        Native_CGI.setAiStrangeSwitchStatus(did, pwd, whiteAble, strangeAble);
    }

    /**
     * The device picks the new nameId itself and returns it in a type 1 reply; only the device id
     * is sent.
     */
    private void createNameId(String did, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：create nameid uid=" + did);
        }
        NativeCaller.CreateFaceID(did);
    }

    /**
     * On success the device replies with type 1001 and setDualAi records the sample from the
     * stored create_sample request's path.
     */
    private void uploadFaceSample(String did, String nameDiscern, String pathImage, int delayMs) throws Exception {
        if (did == null || nameDiscern == null || pathImage == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：upload nameid to sample uid=" + did + ", nameId=" + nameDiscern + ", pathImage=" + pathImage);
        }
        NativeCaller.UploadFaceSample(did, nameDiscern, 0, pathImage);
    }

    /**
     * All four values are required; a single null sends nothing.
     */
    private void uploadFaceInfo(String did, String nameDiscern, String userName, String userIdentity, int delayMs) throws Exception {
        if (did == null || nameDiscern == null || userName == null || userIdentity == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：upload nameid to info uid=" + did + ", nameId=" + nameDiscern + ", name=" + userName + ", identity=" + userIdentity);
        }
        NativeCaller.UpdateFaceInfo(did, nameDiscern, userName, userIdentity);
    }

    /**
     * Same native call as uploadFaceSample but with mode 1 and an audio path instead of an image.
     */
    private void uploadLocalMusic(String did, String nameDiscern, String pathMusic, int delayMs) throws Exception {
        if (did == null || nameDiscern == null || pathMusic == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：upload nameid to local music uid=" + did + ", nameId=" + nameDiscern + ", pathMusic=" + pathMusic);
        }
        NativeCaller.UploadFaceSample(did, nameDiscern, 1, pathMusic);
    }

    /**
     * Sent through Native_CGI as a command string rather than a NativeCaller call; the reply is
     * handled as type 8, which also removes the stored upload_music request.
     */
    private void uploadHttpMusic(String did, String pwd,String nameDiscern, String musicName, String pathMusic, int delayMs) throws Exception {
        if (did == null || nameDiscern == null || musicName == null || pathMusic == null) {
            return;
        }
        // The audio location is wrapped by JSONUtils.getJson under the key url before it goes into
        // the query string, and the password is appended as the last parameter.
        String sendCmd = "trans_cmd_string.cgi?cmd=2201"
                             + "&command=8"
                             + "&nameid=" + nameDiscern
                             + "&audioenable=1"
                             + "&audiotext=" + musicName
                             + "&urlJson=" + JSONUtils.getJson("url",pathMusic)
                             + "&loginuse=admin&loginpas=" + pwd;

        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：upload nameid to http music uid=" + did);
        }
        Native_CGI.setAiHttpMusic(did, sendCmd);
    }

    /**
     * The device replies with type 2; on success the nameId's local record is deleted.
     */
    private void deleteNameId(String did, String nameDiscern, int delayMs) throws Exception {
        if (did == null || nameDiscern == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：delete nameid uid=" + did + ", nameId=" + nameDiscern);
        }
        NativeCaller.DeleteFaceID(did, nameDiscern);
    }

    /**
     * Each id becomes its own native call, in list order, and an empty list sends nothing.
     */
    private void deleteSampleList(String did, String nameDiscern, List<Integer> liIndex, int delayMs) throws Exception {
        if (did == null || nameDiscern == null || liIndex == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(2) send：delete nameid to sample list=" + liIndex);
        }
        for (int i = 0; i < liIndex.size(); i++) {
            int sampleId = liIndex.get(i);
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：delete nameid to sample uid=" + did + ", nameId=" + nameDiscern + ", sample=" + sampleId);
            }
            NativeCaller.DeleteFaceSample(did, nameDiscern, sampleId);
        }
    }

    /**
     * Deletes the files directly inside two image folders; if the first folder is missing or
     * cannot be listed, the method returns before reaching the second.
     */
    private void clearFilePath() {
        try {
            String path = AiConfig.AI_DISCERN_IMAGES_PATH;
            path = path.replace("file://", "");
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                return;
            }
            File[] fs = pathFile.listFiles();
            if (fs == null) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：clear local file to---face&sample");
            }
            // File.delete does not remove a non-empty subfolder, and its false result is ignored,
            // so such entries stay behind.
            for (File f : fs) {
                f.delete();
            }
            //clear jpg
            String path1 = AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA;
            path1 = path1.replace("file://", "");
            File pathFile1 = new File(path1);
            if (!pathFile1.exists()) {
                return;
            }
            File[] fs1 = pathFile1.listFiles();
            if (fs1 == null) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send：clear local file to---face in");
            }
            for (File f1 : fs1) {
                f1.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*****************************************************************************

    private void downloadPhotoAllAuto(String did, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        //download photo
        ArrayList<String> nameidList = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameidList == null) {
            return;
        }
        if (AiConfig.DEBUG_I()) {
            LogTools.debug("ai_camera_config", "(4) auto：download all photo uid=" + did + ", nameIdAll=" + nameidList);
        }
        for (int i = 0; i < nameidList.size(); i++) {
            //send download nameid jpg from net flag
            String nameDiscern = nameidList.get(i);
            // The nameId read from the list is used again here rather than nameDiscern; both are
            // the same element.
            String path = AiLocalData.getAiDiscernSampleSingle(did, nameidList.get(i), 0);
            if (path == null || path.isEmpty() || !AiUtils.checkPhotoFile(did, nameDiscern, "0")) {
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(4) auto：download all photo--->downlaod uid=" + did + ", nameId=" + nameDiscern);
                }
                NativeCaller.DownloadFaceSample(did, nameDiscern, 0);
            }
        }
    }

    /**
     * Disk-first recovery for sample-0 photos, like getSDcardNameid_SampleAll, but matching files
     * are only recorded in AiLocalData and no listener is notified.
     */
    private void getSDcardPhotoAllAuto(String did) throws Exception {
        if (did == null) {
            return;
        }
        try {
            ArrayList<String> nameidList = AiLocalData.getAiDiscernNameIdAll(did);
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：get SD all photo uid=" + did + ", nameIdAll=" + nameidList);
            }
            if (nameidList == null) {
                return;
            }
            //first get app update nameid and download to app local
            ArrayList<String> nameidAll = new ArrayList<>();
            for (int i = 0; i < nameidList.size(); i++) {
                String path = AiLocalData.getAiDiscernSampleSingle(did, nameidList.get(i), 0);
                // Only nameIds with no stored path for sample 0 are considered; a stored path is
                // trusted here without checking the file.
                if (path == null || path.isEmpty()) {
                    nameidAll.add(nameidList.get(i));
                }
            }
            if (nameidAll.size() <= 0) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：get SD all photo--->update uid=" + did + ", nameIdUpdateAll=" + nameidAll);
            }
            String root = AiConfig.AI_DISCERN_IMAGES_PATH;
            root = root.replace("file://", "");
            File dirs = new File(root);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            //pre deal download nameid
            ArrayList<String> nameidDownloadAll = new ArrayList<>();
            for (int i = 0; i < nameidAll.size(); i++) {
                nameidDownloadAll.add(nameidAll.get(i));
            }
            File[] fs = dirs.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    try {
                        if (!f.isDirectory()) {
                            String fileName = f.getName();
                            String uid = AiUtils.convertFilenameUid(fileName);
                            String nameId = AiUtils.convertFilenameNameId(fileName);
                            String sampleId = AiUtils.convertFilenameSampleId(fileName);
                            int sample = Integer.parseInt(sampleId);
                            // Only sample-0 files of this device count; other devices' files and
                            // numbered samples are ignored.
                            if (did.equals(uid) && sample == 0) {
                                if (nameidAll.contains(nameId)) {
                                    AiLocalData.addAiDiscernSample(uid, nameId, 0, f.getPath());
                                    // remove(Object) with a String drops that nameId, so it is not
                                    // downloaded below.
                                    nameidDownloadAll.remove(nameId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //download photo
            if (nameidDownloadAll.size() <= 0) {
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(4) auto：get SD all photo--->download nameIdDownloadAll=" + nameidDownloadAll);
            }
            for (String nameId : nameidDownloadAll) {
                //send download nameid jpg from net flag
                NativeCaller.DownloadFaceSample(did, nameId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One sample-list request per locally known nameId; each answer arrives as a type 7 reply and
     * is stored through addAiDiscernSampleListForDeal.
     */
    private void getSampleListAuto(String did, int delayMs) throws Exception {
        if (did == null) {
            return;
        }
        ArrayList<String> nameidList = AiLocalData.getAiDiscernNameIdAll(did);
        if (nameidList == null) {
            return;
        }
        if (AiConfig.DEBUG_V()) {
            LogTools.debug("ai_camera_config", "(4) auto：get all sample list uid=" + did + ", nameIdAll=" + nameidList);
        }
        for (int i = 0; i < nameidList.size(); i++) {
            NativeCaller.GetAllSampleID(did, nameidList.get(i));
        }
    }

    /**
     * Reads the signed-in user id and last login token, asks the cloud service for the device's
     * token, and pushes the server token to the device when the two differ. A null password stops
     * the sync before any lookup.
     */
    private void getServicetokenAuto(String did, String pwd, String tokenDevice) {
        if (did == null) {
            return;
        }
        if (pwd == null) {
            return;
        }
        String user_id = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        LoginTokenDB loginTokenDB = new LoginTokenDB(BaseApplication.getContext());
        // The database is opened and closed around this one read, so it is closed again before the
        // network call starts.
        loginTokenDB.open();
        String access_token = loginTokenDB.getLastLoginToken("dralenex",
                MySharedPreferenceUtil.getString(BaseApplication.getContext(), "accountname", ""));
        loginTokenDB.close();
        String tempStr = ParamsForm.getDeviceTokenParams1(user_id, access_token, "0", did);
        if (AiConfig.DEBUG_V()) {
            LogTools.debug("ai_camera_config", "(4) auto：get server token uid=" + did);
        }
        VscamApi.L().runPost("https://api.camera-cloud.example/resources/private/token", tempStr, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                if (AiConfig.DEBUG_V()) {
                    LogTools.debug("ai_camera_config", "(4) auto：get server token onFailure!!! msg=" + msg);
                }
            }

            @Override
            public void onResponse(int code, String response) {
                if (AiConfig.DEBUG_V()) {
                    LogTools.debug("ai_camera_config", "(4) auto：get server token onResponse code=" + code);
                }
                // Responses other than 200 and failed requests are only logged; the device keeps
                // its current token.
                if (code == 200) {
                    try {
                        JSONObject mJSONObject = new JSONObject(response);
                        // optString returns an empty string, not null, when the key is missing; so
                        // the null check always passes, and an empty server token is pushed
                        // whenever the device token is non-empty.
                        String tockenService = mJSONObject.optString("access_token");
                        if (AiConfig.DEBUG_V()) {
                            LogTools.debug("ai_camera_config", "(4) auto：compare token ---service token--- with ---device token---");
                        }
                        if (tockenService != null) {
                            // Equal tokens mean the device is already in sync, so nothing is sent.
                            if (tokenDevice == null || !tokenDevice.equals(tockenService)) {
                                //send to device
                                setAiTokenAuto(did, pwd, tockenService, 10);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 监控发送token给设备
     */
    private void setAiTokenAuto(String did, String pwd, String token, int delayMs) throws Exception {
        // Schedules the push on the command pool after delayMs; if the pool is missing or shut
        // down the push is dropped without notice.
        if (did == null) {
            return;
        }
        if (cmdExecutorService == null) {
            return;
        }
        if (cmdExecutorService.isShutdown()) {
            return;
        }
        Runnable dealSend = new Runnable() {
            @Override
            public void run() {
                //send new token to device
                String access_token = JSONUtils.getJson("access_token",token);
                String user_id = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                String sendCmd = "trans_cmd_string.cgi?cmd=2201&command=13"+"&userid="+user_id+"&accesstoken="+access_token+"&loginuse=admin&loginpas="+pwd;
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(4) auto：send token to device uid=" + did);
                }
                Native_CGI.setAiToken(did, sendCmd);

            }
        };
        //delay send apply cmd to device
        cmdExecutorService.schedule(dealSend, delayMs, TimeUnit.MILLISECONDS);
    }
    //*****************************************************************************
}
