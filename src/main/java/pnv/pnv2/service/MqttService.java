/*
 * Runs an MQTT client inside an Android service. The client fetches broker credentials over HTTP,
 * connects and subscribes to a per-token topic, then turns pushed JSON events into stored
 * preferences, broadcasts, listener calls and tasks. Control starts with actionStart, which sends
 * ACTION_START to onStartCommand. From there getMqttToken on success calls pushMqttToken, which on
 * success calls start, and start calls connect, which does the network work on a dedicated handler
 * thread. Keep-alive alarms re-enter onStartCommand every 30 seconds, while connectionLost and a
 * connectivity receiver drive reconnects. The fields mStarted, mbLostConnect and the static
 * mClient are shared by the handler thread, alarm intents and the MQTT callback thread, and
 * mClient also backs the static publish helpers.
 */
package pnv.pnv2.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.common.data.LoginData;
import com.common.util.LogUtils;
import com.common.util.MqttUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import pnv.pnv2.fragment.MessAgeFragment;
import pnv.pnv2.mk.data.MqttPushInfo;
import pnv.pnv2.mk.data.source.Injection;
import pnv.pnv2.mk.utils.ThreadPoolExecutorFactory;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.msg.InformationFragmentHelper;
import pnv.pnv2.widgets.recordsliderview.utils.MyFileUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

public class MqttService extends Service implements MqttCallback {
    /**
     * Joined with the server-issued token and hashed with MD5 in connect to form the broker
     * password.
     */
    private final String GUID = "YOUR_IOT_APP_KEY";
    /**
     * Prefix of the signature sent with delivery confirmations: messageArrived hashes it together
     * with the timestamp and the fixed ran value.
     */
    private final String CONFIRM_GUID = "YOUR_CONFIRM_KEY";

    public static final String CHANNEL_ID_STRING = "yyb001";
    public static final int MQTT_QOS_0 = 0;
    public static final String DEBUG_TAG = "MqttService";

    /**
     * Thrown by sendKeepAlive when there is no live connection, so keepAlive can tell that case
     * apart from publish errors and attempt a reconnect instead of only logging.
     */
    private class MqttConnectivityException extends Exception {
        private static final long serialVersionUID = -6280490764835372262L;
    }

    /**
     * Single zero byte that sendKeepAlive publishes on the per-user keepalive topic.
     */
    private static final byte[] MQTT_KEEP_ALIVE_MESSAGE = {0};
    private static final int MQTT_KEEP_ALIVE_QOS = MQTT_QOS_0;

    /**
     * MQTT保活心跳包发布的消息主题是： /users/${UserName}/keepalive
     */
    private static final String MQTT_KEEP_ALIVE_TOPIC_FORAMT = "/users/%s/keepalive";
    private static final String SYSTEM_LOG_TOPIC = "$SYS/app/log/system";
    private static final String PAY_LOG_TOPIC = "$SYS/app/log/pay";
    private static final String DEVICE_ID_FORMAT = "ad_%s";
    /**
     * Last-will payload that connect registers on the same topic it subscribes to.
     */
    private static final byte[] MQTT_WILL_WORD_MESSAGE = {0};
    private static final boolean MQTT_CLEAN_SESSION = true;
    private static final int MQTT_WILL_WORD_QOS = MQTT_QOS_0;
    private static final String MQTT_URL_FORMAT = "tcp://%s:%d";
    private static final String MQTT_THREAD_NAME = "MqttService[MqttService]";
    /**
     * Used in milliseconds: it is the delay of each keep-alive alarm and also the retry delay for
     * both HTTP token requests.
     */
    private static final int MQTT_KEEP_ALIVE = 30 * 1000;
    private static final String ACTION_STOP = "MqttService.STOP";
    private static final String ACTION_START = "MqttService.START";
    private static final String ACTION_KEEPALIVE = "MqttService.KEEPALIVE";
    private static final String ACTION_RECONNECT = "MqttService.RECONNECT";

    /**
     * Set by the posted connect task on success and also on failure, so reconnectIfNecessary keeps
     * retrying; cleared by stop. start, stop and isConnected all gate on it.
     */
    private boolean mStarted = false;
    /**
     * Set after connectionLost or a failed connect and cleared on a successful connect; the
     * connectivity receiver only reconnects while it is true.
     */
    private boolean mbLostConnect = false;
    /**
     * Read by the task that stop posts: a value of 1 makes it restart through ex_start2 after
     * disconnecting, which is how a broker change from replaceMQTT is applied.
     */
    private int nStopFlags = 0;
    /**
     * On each ACTION_KEEPALIVE the alarm is rescheduled only while this is 0; keepAlive is its
     * only writer and always writes 0.
     */
    private int nStopException = 0;
    /**
     * Replaced in connect by "$SYS/" plus the token; messageArrived ignores messages on any other
     * topic.
     */
    private String topic = "Android_test";
    /**
     * Used as the MQTT client id, in the keepalive topic name and as userId in confirmations;
     * getMqttToken sets it before any connect.
     */
    private String mqtt_client = "123456";
    /**
     * Broker host and port are overwritten by the init response and again by the replaceMQTT
     * event.
     */
    private String mqtt_server = "iot.vendor.example";
    private int mqtt_server_port = 1883;
    private String mqtt_token = "";
    /**
     * Set only by actionStart; messageArrived sends its red-point broadcast through it, so the
     * service must first have been started that way.
     */
    private static Context mContext;
    /**
     * Static switch turned on and off by the log command messages; publishSystemInfo publishes
     * only while it is true.
     */
    private static boolean postLogFlag;

    private AlarmManager mAlarmManager;
    private ConnectivityManager mConnectivityManager;
    private MqttConnectOptions mOpts;
    private Handler mConnHandler;
    private MqttTopic mKeepAliveTopic;
    private MqttTopic mSendPublishTopic;

    /**
     * Static so publishPayInfo and publishSystemInfo can reach the connection without a service
     * instance; it is null whenever no connection is set up.
     */
    private static MqttClient mClient;
    /**
     * Only one store is used: file persistence is tried first, and memory persistence is the
     * fallback if creating it throws.
     */
    private MemoryPersistence mMemStore;
    private MqttDefaultFilePersistence mDataStore;

    /**
     * Records that start registered the connectivity receiver, so stop only unregisters after a
     * registration.
     */
    boolean flag = false;
    /**
     * Receives login-elsewhere notices from messageArrived; outside code sets it, and it is
     * checked for null before each call.
     */
    public static OnMQttListener mOnMQttListener;

    /**
     * Stores the context statically before sending the start intent, because messageArrived needs
     * a context for broadcasts.
     */
    public static void actionStart(Context context) {
        mContext = context;
        Intent i = new Intent(context, MqttService.class);
        i.setAction(ACTION_START);
        context.startService(i);
    }

    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);
    }

    public static void actionKeepalive(Context ctx) {
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        ctx.startService(i);
    }

    /**
     * A dedicated HandlerThread makes connect, disconnect and the delayed retries run off the main
     * thread, one at a time in posting order.
     */
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
        thread.start();
        mConnHandler = new Handler(thread.getLooper());
        try {
            mDataStore = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            mDataStore = null;
            mMemStore = new MemoryPersistence();
        }
        mOpts = new MqttConnectOptions();
        // With clean sessions the broker keeps no subscriptions between connections, which is why
        // connect subscribes again after every connect.
        mOpts.setCleanSession(MQTT_CLEAN_SESSION);
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    public IBinder onBind(Intent intent) {
        return null;

    }

    /**
     * All actions arrive here, including the alarm-fired keep-alives. START_STICKY asks the system
     * to recreate the service, and the null intent delivered on such a restart is ignored.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            return Service.START_STICKY;
        }
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(ACTION_START)) {
                // Start does not connect directly: it first fetches credentials, and the
                // connection starts only after the token has been registered.
                getMqttToken();
            } else if (action.equals(ACTION_STOP)) {
                stop(0);
            } else if (action.equals(ACTION_KEEPALIVE)) {
                // After each keep-alive the alarm is cancelled and set again 30 s ahead;
                // startKeepAlives schedules a single alarm, so this re-arming is what makes the
                // chain repeat.
                keepAlive();
                if (nStopException == 0) {
                    stopKeepAlives();
                    startKeepAlives();
                }
            } else if (action.equals(ACTION_RECONNECT)) {
                if (isNetworkAvailable()) {
                    reconnectIfNecessary();
                }
            }
        }
        return Service.START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns at once while mStarted is true. Any keep-alive alarm left over is cancelled before
     * connecting, and connect schedules a fresh one on success.
     */
    private synchronized void start() {
        if (mStarted) {
            return;
        }
        if (hasScheduledKeepAlives()) {
            stopKeepAlives();
        }
        connect();
        flag = true;
        // Registered so the receiver can reconnect once the network returns after a loss or a
        // failed attempt.
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * nFlags 1 restarts the whole start sequence after disconnecting, and 0 only stops. When a
     * client exists, teardown is posted to the handler thread, so it runs after any connect task
     * already queued.
     */
    private synchronized void stop(int nFlags) {
        if (!mStarted) {
            return;
        }
        if (mClient != null) {
            nStopFlags = nFlags;
            mConnHandler.post(new Runnable() {
                public void run() {
                    try {
                        mClient.disconnect();
                    } catch (MqttException ex) {
                        ex.printStackTrace();
                    }
                    mClient = null;
                    mStarted = false;
                    stopKeepAlives();
                    if (flag) {
                        unregisterReceiver(mConnectivityReceiver);
                    }
                    // ACTION_START runs again, which fetches a token and connects to the
                    // mqtt_server and port that replaceMQTT stored.
                    if (1 == nStopFlags) {
                        nStopFlags = 0;
                        ex_start2();
                    }
                }
            });
        } else {
            if (flag) {
                unregisterReceiver(mConnectivityReceiver);
                flag = false;
            }
            mStarted = false;
        }
    }

    /**
     * Schedules one wake-up alarm MQTT_KEEP_ALIVE ms ahead that delivers ACTION_KEEPALIVE to this
     * service. From KitKat on, set may be batched, so setExact is used there.
     */
    private void startKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
        }
    }

    /**
     * Rebuilds a PendingIntent with the same request code 2, class and action as startKeepAlives
     * so that cancel matches the scheduled alarm.
     */
    private void stopKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
        mAlarmManager.cancel(pi);
    }

    /**
     * Does nothing when not connected. A missing connection found during send triggers a reconnect
     * attempt; other publish errors are only logged.
     */
    private synchronized void keepAlive() {
        if (isConnected()) {
            try {
                nStopException = 0;
                sendKeepAlive();
                return;
            } catch (MqttConnectivityException ex) {
                ex.printStackTrace();
                reconnectIfNecessary();
            } catch (MqttPersistenceException ex) {
                ex.printStackTrace();
            } catch (MqttException ex) {
                ex.printStackTrace();
            }
        }
    }

    private synchronized MqttDeliveryToken sendKeepAlive() throws MqttConnectivityException, MqttPersistenceException, MqttException {
        if (!isConnected())
            throw new MqttConnectivityException();
        // The topic object is cached after first use, so its name keeps the mqtt_client value from
        // that moment.
        if (mKeepAliveTopic == null) {
            mKeepAliveTopic = mClient.getTopic(
                    String.format(Locale.US, MQTT_KEEP_ALIVE_TOPIC_FORAMT, mqtt_client));
        }
        MqttMessage message = new MqttMessage(MQTT_KEEP_ALIVE_MESSAGE);
        message.setQos(MQTT_KEEP_ALIVE_QOS);
        // At QoS 0 the broker sends no acknowledgement for this message.
        return mKeepAliveTopic.publish(message);
    }

    /**
     * Paho calls this when the link drops. It cancels keep-alives, waits 1.5 s, marks the
     * connection lost and drops the client so reconnectIfNecessary builds a new one. If there is
     * no network yet, the connectivity receiver reconnects later.
     */
    public void connectionLost(Throwable arg0) {
        stopKeepAlives();
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mbLostConnect = true;
        mClient = null;
        if (isNetworkAvailable()) {
            reconnectIfNecessary();
        }
    }

    public void deliveryComplete(IMqttDeliveryToken arg0) {
    }

    //接收消息
    public void messageArrived(String strTopic, MqttMessage arg1) throws Exception {
        // Apart from the two log command strings, the payload is a JSON array of event objects.
        // Each object's event picks a handler, and every event except D004 adds a taskId/taskType
        // pair to confirmList. After the loop, pushed images are downloaded and, if some object
        // carried a host, the list is posted to that host's /confirm.
        if (!strTopic.equals(topic))
            return;

        String msg = "";
        try {
            msg = new String(arg1.getPayload());
            LogTools.debug("mqtt", "service：strTopic=" + strTopic + ", msg=" + msg);
            if (!strTopic.equals(topic))
                return;
            if (msg.length() != 0) {

                // These commands are matched anywhere in the raw text before JSON parsing.
                // Enabling also uploads the saved log files at once.
                if (msg.contains("开启日志")) {
                    postLogFlag = true;
                    postExceptionLogFile();
                    return;
                } else if (msg.contains("关闭日志")) {
                    postLogFlag = false;
                    return;
                }

                JSONArray confirmList = new JSONArray();
                JSONArray infoArr = new JSONArray(msg);
                // event is not reset between objects, so an object without an "event" key is
                // handled under the previous object's event.
                String event = "";
                String host = "";
                String startResourceLink = "";
                String popResourceLink = "";
                String startADResourceLink = "";
                for (int i = 0; i < infoArr.length(); i++) {
                    JSONObject info = infoArr.getJSONObject(i);
                    LogUtils.i(JSON.toJSONString("***" + info));
                    if (info.has("event")) {
                        event = info.getString("event");
                    }
                    // This if is separate from the chain below, so after the broadcast and the
                    // news helper, news events still go on to the confirmation step.
                    if (event.equals("添加资讯") || event.equals("删除资讯")) {
                        LogTools.debug("mqtt", "service：event=" + event + ", object=" + info.toString());
                        mContext.sendBroadcast(new Intent().setAction(MessAgeFragment.REDPOINT_RECIVER_ACTION));
                        InformationFragmentHelper.L().pushNewsAction(event, info);
                    } else if (event.equals("replaceMQTT")) {
                        String ip = info.getString("ip");
                        int port = info.getInt("port");
                        mqtt_server = ip;
                        mqtt_server_port = port;
                        LogTools.debug("mqtt", "service：event=" + event + ", mqtt_server=" + mqtt_server + ", mqtt_server_port=" + mqtt_server_port);
                        stop(1);
                        // Cleared right away so reconnectIfNecessary will not connect again before
                        // the restart that stop(1) posted has run.
                        mStarted = false;
                        return;
                    }
                    boolean isD004 = event.equals("D004");

                    // Each entry in the Payload array becomes one MqttPushInfo task holding its
                    // uid and expirationTime; D004 objects are left out of the confirmation.
                    if (isD004) {
                        LogTools.debug("mqtt", "service：event=" + event);
                        if (info.has("Payload")) {
                            JSONArray payloadArr = info.getJSONArray("Payload");
                            for (int j = 0; j < payloadArr.length(); j++) {
                                JSONObject payloadObject = payloadArr.getJSONObject(j);
                                MqttPushInfo mqttPushInfo = new MqttPushInfo();
                                mqttPushInfo.setUid(payloadObject.optString("uid"));
                                mqttPushInfo.setExpirationTime(payloadObject.optString("expirationTime"));
                                Injection.provideTasksManager().addMqttPushTask(mqttPushInfo);
                            }

                        }
                    } else if (event.equals("startUp") || event.equals("启动页广告")) {
                        // payload holds a JSON string that is parsed separately. If it is missing,
                        // optString gives "", parsing throws, and the outer catch skips the rest
                        // of the message, including the confirmation.
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        startADResourceLink = payload.optString("resourceLink");
                        String jumpLink = payload.optString("jumpLink");
                        String displayTime = payload.optString("displayPeriod");
                        String displayTimes = payload.optString("display");

                        LogTools.debug("mqtt", "service：---start--- event=" + event + ", displayTimes=" + displayTimes + ", startResourceLink=" + startResourceLink + ", jumpLink=" + jumpLink + ", displayTime=" + displayTime);
                        // Start-ad values are stored as strings under their own keys; the image
                        // link is also kept in startADResourceLink for downloadPushImg.
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_display_times", displayTimes);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_img", startADResourceLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_link", jumpLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_img_display_time", displayTime);

                    } else if (event.equals("popUp") || event.equals("首页弹出式广告")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        popResourceLink = payload.optString("resourceLink");
                        String jumpLink = payload.optString("jumpLink");
                        String displayTime = payload.optString("displayPeriod");

                        LogTools.debug("mqtt", "service：---home--- event=" + event + ", popResourceLink=" + popResourceLink + ", jumpLink=" + jumpLink + ", displayTime=" + displayTime);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_img", popResourceLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_link", jumpLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_img_display_time", displayTime);

                    } else if (event.equals("picturePromotion") || event.equals("首页顶部广告")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String indexResourceLink = payload.optString("resourceLink");
                        String displayTime = payload.optString("displayPeriod");

                        LogTools.debug("mqtt", "service：---home--- event=" + event + ", indexResourceLink=" + indexResourceLink + ", displayTime=" + displayTime);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_index_link", indexResourceLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_index_img_display_time", displayTime);

                    } else if (event.equals("更换启动页")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        startResourceLink = payload.optString("resourceLink");
                        String jumpLink = payload.optString("jumpLink");
                        String displayTime = payload.optString("displayPeriod");
                        String displayTimes = payload.optString("display");

                        LogTools.debug("mqtt", "service：---start--- event=" + event + ", displayTimes=" + displayTimes + ", startResourceLink=" + startResourceLink + ", jumpLink=" + jumpLink + ", displayTime=" + displayTime);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_display_times", displayTimes);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_img", startResourceLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_link", jumpLink);
                        MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_img_display_time", displayTime);

                    } else if (event.equals("安卓版本升级")) {
                        // The payload string is stored unparsed under app_update for other code to
                        // read.
                        SPUtils.put("app_update", info.optString("payload"));
                        LogTools.debug("mqtt", "service：event=" + event + ", payload=" + info.optString("Payload"));
                    } else if (event.equals("异地登录")) {
                        // Forwards last_time and client_name to the registered listener, if there
                        // is one.
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String time = payload.optString("last_time");//登录时间
                        String login_device = payload.optString("client_name");//登录设备名
                        if (mOnMQttListener != null) {
                            mOnMQttListener.onMessage(time, login_device);
                        }
                    } else if (event.equals("D004到期提醒")) {
                        // Per-device flags are keyed by the MqttUtil prefix plus did and stored as
                        // "1" or "0"; for example, expiry for did "X1" writes "1" under
                        // CLOUD_EXPIRE + "X1", and renewal writes "0" there.
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String thisCloudId = payload.optString("did");
                        SPUtils.put(MqttUtil.CLOUD_EXPIRE + thisCloudId, "1");
                    } else if (event.equals("D004续费成功")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String thisCloudId = payload.optString("did");
                        SPUtils.put(MqttUtil.CLOUD_EXPIRE + thisCloudId, "0");
                    } else if (event.equals("设备推送受限")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String thisCloudId = payload.optString("did");
                        SPUtils.put(MqttUtil.PUSH_LIMIT + thisCloudId, "1");
                    } else if (event.equals("设备推送解除受限")) {
                        JSONObject payload = new JSONObject(info.optString("payload"));
                        String thisCloudId = payload.optString("did");
                        SPUtils.put(MqttUtil.PUSH_LIMIT + thisCloudId, "0");
                    }
                    // host is overwritten by each confirmed object, so one confirm post goes to
                    // the host of the last such object, carrying all collected pairs.
                    if (!event.equals("D004") && !event.equals("开启日志") && !event.equals("关闭日志")) {
                        host = info.optString("host");
                        JSONObject confirm = new JSONObject();
                        confirm.put("taskId", info.opt("taskId"));
                        confirm.put("taskType", info.opt("taskType"));
                        confirmList.put(confirm);
                        LogTools.debug("mqtt", "service：event=" + event + ", taskId=" + info.opt("taskId") + ", taskType=" + info.opt("taskType"));
                    }
                }
                //下载推送图片缓存
                downloadPushImg(startADResourceLink, startResourceLink, popResourceLink);

                LogTools.print("收到信息确认");
                if (!host.equals("")) {
                    LogTools.print("收到信息确认，post给后台确认 confirmList:" + confirmList);
                    String url = "http://" + host + "/confirm";
                    JSONObject json = new JSONObject();
                    json.put("userId", mqtt_client);
                    json.put("confirmList", confirmList);
                    // The signature is the MD5 of CONFIRM_GUID, then the millisecond timestamp,
                    // then ran: with date 1000 the hashed text is CONFIRM_GUID + "1000" + "6".
                    // date and ran also go in the body.
                    long date = System.currentTimeMillis();
                    json.put("date", date);
                    String ran = "6";
                    json.put("ran", ran);

                    String encryp = CONFIRM_GUID + date + ran;
                    encryp = EncryptionUtils.MD5(encryp);
                    json.put("encryp", encryp);

                    String body = json.toString();

                    // The server reply is ignored, so a failed confirmation is not retried.
                    VscamApi.L().runPost(url, body, new ApiCallBack() {
                        @Override
                        public void onResponse(int code, String json) {
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // A JSON or other error here ends processing of the rest of the message.
            ex.printStackTrace();
        }

        // Runs even after a parsing error; msg stays "" only if converting the payload itself
        // threw.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss   ");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String time = formatter.format(curDate);
            String msgstr = "Local: " + time + " Msg: " + msg;
            LogTools.api("MqttServicemessage" + msgstr);
        } catch (Exception ex) {
        }
    }

    /**
     * On the common thread pool, each link starting with "http" replaces a fixed file under
     * external storage /Pnv2/push, deleting the old file first. Other links, including "", are
     * skipped, and download results are ignored.
     */
    private void downloadPushImg(final String startADResourceLink, final String startResourceLink, final String popResourceLink) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (startADResourceLink.startsWith("http")) {
                    String ad_target_path = Environment.getExternalStorageDirectory().getPath()
                            + "/Pnv2/push/start_advertisement.jpg";
                    File file = new File(ad_target_path);
                    if (file.exists()) {
                        file.delete();
                    }
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.download(startADResourceLink, ad_target_path, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }
                    });
                }

                if (startResourceLink.startsWith("http")) {
                    String ad_target_path = Environment.getExternalStorageDirectory().getPath()
                            + "/Pnv2/push/advertisement.jpg";
                    File file = new File(ad_target_path);
                    if (file.exists()) {
                        file.delete();
                    }
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.download(startResourceLink, ad_target_path, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }
                    });
                }

                if (popResourceLink.startsWith("http")) {
                    String ad_target_path = Environment.getExternalStorageDirectory().getPath()
                            + "/Pnv2/push/advertisement_pop.jpg";
                    File file = new File(ad_target_path);
                    if (file.exists()) {
                        file.delete();
                    }
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.download(popResourceLink, ad_target_path, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Reconnects only when the service is meant to run and no client exists; connectionLost and a
     * failed connect both null the client to ask for this.
     */
    private synchronized void reconnectIfNecessary() {
        if (mStarted && mClient == null) {
            connect();
        }
    }

    /**
     * Builds the client on the calling thread and then posts the connect to the handler thread, so
     * broker I/O stays off the caller's thread. Token and client id must already be set by
     * getMqttToken.
     */
    private synchronized void connect() {
        String url = String.format(Locale.US, MQTT_URL_FORMAT, mqtt_server, mqtt_server_port);
        try {
            if (mDataStore != null) {
                mClient = new MqttClient(url, mqtt_client, mDataStore);
            } else {
                mClient = new MqttClient(url, mqtt_client, mMemStore);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mConnHandler.post(new Runnable() {
            public void run() {
                try {
                    // topic is derived from the token here, so messageArrived filters on the topic
                    // of the current connection.
                    topic = "$SYS/" + mqtt_token;
                    // Login uses the token as user name and the MD5 of GUID plus token as
                    // password.
                    String data = GUID + mqtt_token;
                    String strlogin = EncryptionUtils.MD5(data);
                    mOpts.setUserName(mqtt_token);
                    mOpts.setPassword(strlogin.toCharArray());
                    // Paho takes both values in seconds: a 10 s connect timeout and a 40 s
                    // protocol keep-alive, alongside the 30 s alarm-driven publish.
                    mOpts.setConnectionTimeout(10);
                    mOpts.setKeepAliveInterval(40);
                    mOpts.setWill(topic, MQTT_WILL_WORD_MESSAGE, MQTT_WILL_WORD_QOS, false);
                    mClient.connect(mOpts);
                    mClient.subscribe(topic, 0);
                    // After a successful subscribe the service registers as the callback for
                    // messages and loss.
                    mClient.setCallback(MqttService.this);
                    mStarted = true;
                    mbLostConnect = false;
                    startKeepAlives();
                } catch (Exception ex) {
                    // mStarted stays true even on failure, so reconnectIfNecessary and the
                    // connectivity receiver can retry; the null client marks that a new one is
                    // needed.
                    mStarted = true;
                    mbLostConnect = true;
                    mClient = null;
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * First step of starting: posts the device UUID and model, and on code 200 takes broker ip,
     * port and token from the reply, picks a client id and then registers the token. A transport
     * failure retries after 30 s on the handler thread; a non-200 code or a bad reply stops the
     * sequence.
     */
    private void getMqttToken() {
        String deviceUUID = LoginData.getDeviceUUID(this);

        String rParams = ParamsForm.MqttInit(deviceUUID, "pnv.pnv2.client", LoginData.getDeviceModel(this));

        LogTools.debug("mqtt", "service：get mqtt token rParams=" + rParams);
        VscamApi.L().runPost(HttpConstants.MQTT_INIT, rParams, new ApiCallBack() {
            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("mqtt", "service：get mqtt token onFailure code=" + code);
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        mqtt_server = object.getString("ip");
                        mqtt_server_port = object.getInt("port");
                        mqtt_token = object.getString("token");
                        // The stored userid wins; otherwise the id is "ad_" plus ANDROID_ID, so an
                        // ANDROID_ID of "abc" gives "ad_abc".
                        mqtt_client = MySharedPreferenceUtil.getString(MqttService.this, "userid", "");
                        if (mqtt_client.equals("")) {
                            mqtt_client = String.format(DEVICE_ID_FORMAT,
                                    android.provider.Settings.Secure.getString(getContentResolver(),
                                            android.provider.Settings.Secure.ANDROID_ID));
                        }
                        LogTools.debug("mqtt", "service：get mqtt token mqtt_server=" + mqtt_server + ", mqtt_server_port=" + mqtt_server_port + ", mqtt_client=" + mqtt_client);
                        pushMqttToken();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogTools.debug("mqtt", "service：get mqtt token onFailure!!!! msg=" + msg);
                mConnHandler.postDelayed(new Runnable() {
                    public void run() {
                        getMqttToken();
                    }
                }, MQTT_KEEP_ALIVE);
            }
        });
    }

    /**
     * Registers the token with the push API under the login auth key. Only status 200 goes on to
     * start; any other status or failure retries every 30 s with no limit.
     */
    private void pushMqttToken() {
        String tParams = ParamsForm.setPushMQTTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mqtt_client, "ISRP", mqtt_token);
        LogTools.debug("mqtt", "service：push mqtt token");
        VscamApi.L().runPost("https://api.vendor.example/push/token", tParams, new ApiCallBack() {
            @Override
            public void onResponse(int status, String msg) {
                LogTools.debug("mqtt", "service：push mqtt token onResponse code=" + status + ", json=" + msg);
                if (status == 200) {
                    start();
                } else {
                    retryPushMqttToken();
                }
            }

            @Override
            public void onFailure(String error) {
                LogTools.debug("mqtt", "service：push mqtt token onFailure!!!!!!msg=" + error);
                retryPushMqttToken();
            }
        });
    }

    private void retryPushMqttToken() {
        mConnHandler.postDelayed(new Runnable() {
            public void run() {
                pushMqttToken();
            }
        }, MQTT_KEEP_ALIVE);
    }

    /**
     * False when there is no active network, otherwise whether that network is connected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * Network changes matter only after a loss; while connected, broadcasts are ignored.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (mbLostConnect && (isNetworkAvailable())) {
                reconnectIfNecessary();
            }
        }
    };

    /**
     * True only when a client exists, the service is started and Paho reports the client
     * connected.
     */
    private boolean isConnected() {
        if (mStarted && mClient != null) {
            mClient.isConnected();
        }
        return ((mClient != null) && (mStarted) && (mClient.isConnected()));
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating the PendingIntent, so the result shows
     * whether a matching one exists.
     */
    private synchronized boolean hasScheduledKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_NO_CREATE);
        return (pi != null);
    }

    /**
     * Sends ACTION_START to this service so a restart goes through the full token sequence.
     */
    private void ex_start2() {
        Intent i = new Intent(this, MqttService.class);
        i.setAction(ACTION_START);
        startService(i);
    }

    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Publishes at QoS 2, not retained, on the calling thread; when there is no connection the
     * message is dropped without error.
     */
    public static void publishPayInfo(String msg) {
        if (mClient != null && mClient.isConnected()) {
            try {
                mClient.publish(PAY_LOG_TOPIC, msg.getBytes(), 2, false);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as publishPayInfo, but only while logging is enabled, and the publish runs on the
     * common thread pool.
     */
    public static void publishSystemInfo(final String msg) {
        if (mClient != null && mClient.isConnected()) {
            if (postLogFlag) {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            mClient.publish(SYSTEM_LOG_TOPIC, msg.getBytes(), 2, false);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * On a new thread, reads each file in the log folder, joins its lines without separators and
     * publishes the file as one QoS 2 message. A file is deleted only after its publish succeeds,
     * so failed files stay for the next upload.
     */
    private void postExceptionLogFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String exceptionPath = MyFileUtils.getSaveFolder(getApplication().getPackageName()).getAbsolutePath() + File.separator + "log";
                File path = new File(exceptionPath);

                File[] files = path.listFiles();
                if (null == files)
                    return;
                for (int i = 0; i < (files == null ? 0 : files.length); i++) {
                    StringBuffer sb = new StringBuffer();
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(files[i]));
                        String str;
                        while ((str = br.readLine()) != null) {
                            sb.append(str);
                        }
                        mClient.publish(SYSTEM_LOG_TOPIC, sb.toString().getBytes(), 2, false);
                        br.close();
                        files[i].delete();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (MqttPersistenceException e) {
                        e.printStackTrace();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Called for login-elsewhere events with the last login time and device name exactly as
     * strings from the payload.
     */
    public interface OnMQttListener {
        void onMessage(String date, String login_device);
    }
}
