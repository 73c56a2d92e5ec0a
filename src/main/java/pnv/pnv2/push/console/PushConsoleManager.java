/*
 * Registers the device's push channels and sends each channel's token to a push-token endpoint in
 * the background, and decides whether an incoming push event should be shown. commitPushToken asks
 * StrategyConfig for a push type, fills pushMap with CommonPush entries, and hands each to a
 * PushRunable on a four-thread pool. Each PushRunable retries fetching and posting its token until
 * a 2xx reply marks it committed or its retry budget runs out. exitLoginOut and exitPush stop that
 * pool. choiceShow and choiceShowGorGoogle combine an app-running check with the alert kind, gwtsh
 * code and eventId to return true (show) or false (suppress).
 */
package pnv.pnv2.push.console;

import android.content.Context;
import android.util.Log;

import com.common.R;
import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.push.configuration.ConfigurationManager;
import pnv.pnv2.push.configuration.ConfigurationPara;
import pnv.pnv2.push.data.PushTools;
import pnv.pnv2.push.oppo.OppoPushManager;
import pnv.pnv2.push.strategy.StrategyConfig;
import pnv.pnv2.push.strategy.StrategyPara;
import pnv.pnv2.push.vivo.VivoPushManager;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.msg.MsgDzUtils;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Process-wide singleton reached through getInstance; pushMap and the pool are shared by every
 * caller and by the worker threads.
 */
public class PushConsoleManager {
        /**
         * volatile so the double-checked locking in getInstance never hands out a partly built
         * instance.
         */
        private static volatile PushConsoleManager instance = null;
	private StrategyConfig mStrategyConfig;
	private StrategyPara mStrategyPara;
	/**
	 * Rebuilt on every commitPushToken call and read by exitLoginOut's deletion thread, so the
	 * entries it holds always belong to the latest commit.
	 */
	public List<CommonPush> pushMap;
	/**
	 * Null after stopThreadPool; newFixThreadPool recreates it on the next commitPushToken.
	 */
	private ExecutorService fixedThreadPool;

        /**
         * Base URL used by locateCityName, which appends the IP address to it.
         */
        private final String sGetAddrUrl = "http://ip-api.com/json/";


        /**
         * The constructor builds an empty pushMap and the worker pool up front, so pushMap is
         * non-null right after getInstance.
         */
        private PushConsoleManager(){
		pushMap = new ArrayList<CommonPush>();
		newFixThreadPool();
	}

	/**
	 * Creates the pool only when the field is null, so calling this repeatedly reuses a live pool
	 * instead of replacing it.
	 */
	private void newFixThreadPool(){
		if(fixedThreadPool == null)
		try{
			// Four threads is more than the two entries commitPushToken can add, so each entry's
			// retry loop gets its own thread at once.
			fixedThreadPool = Executors.newFixedThreadPool(4);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

        /**
         * The first null check skips the lock once the instance exists; the second, inside the
         * lock, stops two racing threads from each building one.
         */
        public static PushConsoleManager getInstance() {
                if (instance == null) {
                        synchronized (PushConsoleManager.class) {
                                if (instance == null) {
                                        instance = new PushConsoleManager();
                                }
                        }
                }
                return instance;
        }

	/**
	准备初始化，以及开启线程
	*/
	public void commitPushToken(Context context, String userid){
		LogTools.debug("push","Console pushMap size="+(pushMap==null?"null":pushMap.size())+", fixedThreadPool="+fixedThreadPool);

		if(pushMap == null)
			pushMap = new ArrayList<CommonPush>();

			// Runs on every call, whatever the if above decides, so a pool nulled by
			// stopThreadPool is rebuilt before the tasks below are submitted.
			newFixThreadPool();

		// The strategy is re-read on each call; its pushType picks which CommonPush entries are
		// built below.
		mStrategyConfig = new StrategyConfig();
		mStrategyPara = mStrategyConfig.initStrategy(context);

		LogTools.debug("push","Console pushType="+mStrategyPara.pushType);
		// Old entries are dropped so a second call does not resubmit channels from the previous
		// login.
		if(pushMap != null && pushMap.size() > 0){
			LogTools.debug("push","Console pushMap is clear!!!");
			pushMap.clear();
		}

		// Type 3 (Firebase) is used on its own; every other type also gets a type 0 entry added
		// after its branch.
		if( mStrategyPara.pushType == 3){
			//谷歌
			pushMap.add(new CommonPush(3));
		}else{
			// For example, pushType 1 gives entries of type 1 and 0, so two retry loops run. Types
			// 8 and 7 get only the type 0 entry here, because their managers post their own token.
			// Any unlisted type also gets only type 0.
			if(mStrategyPara.pushType == 2){
				//华为
				pushMap.add(new CommonPush(2));
			}else if(mStrategyPara.pushType == 1){
				//小米
				pushMap.add(new CommonPush(1));
			}else if(mStrategyPara.pushType == 8){
                        	// Delegates token submission for type 8 to its own manager instead of
                        	// a CommonPush entry.
                        	VivoPushManager.l().pushToken();
			}else if(mStrategyPara.pushType == 7){
                        	OppoPushManager.l().pushToken();
                	}
			//个推
                	pushMap.add(new CommonPush(0));
		}

		// The user id is set before the task is submitted, because the retry loop reads it when
		// building the request parameters.
		for(CommonPush mCommonPush : pushMap){
			mCommonPush.setUserid(userid);

			//如果线程池存在，则开始
			if(fixedThreadPool != null)
				fixedThreadPool.execute(new PushRunable(mCommonPush));
		}
	}

	/**
	退出登录删除token
	*/
	public void exitLoginOut(){
		LogTools.debug("push","Console exit login out");
		// The Firebase token is deleted only when Firebase runs (the flag is off, see BaseApplication)
		// and a Google token was already obtained. Deletion runs on its own thread, and the pool
		// below is stopped without waiting for it.
		if(!Custom.isAppAutoUpdata){
			//退出登录的时候,删除google token
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						for(CommonPush tCommonPush : pushMap){
							if( tCommonPush.getPushType() == 3){
								//已获取到token时,删除 token
								if(tCommonPush.getToken() != null && tCommonPush.getToken().length() > 0){
									FirebaseMessaging.getInstance().deleteToken();
								}
							}
						}
					}catch(Exception e){
						LogTools.debug("push","Console exit login out delete google1 e="+e);
						e.printStackTrace();
					}
				}
			}).start();
		}
    		stopThreadPool();
	}

	/**
	停止push token提交线程
	*/
	public void exitPush(){
		// Stops the token retry threads without touching any stored token.
		LogTools.debug("push","Console exit push");
		stopThreadPool();
	}

	/**
	遍历push，遇到未提交成功的则停止
	*/
	private void checkThread(){
		// Advances past committed entries and stops at the first one that is not committed. The
		// method returns nothing and changes no state.
		Iterator<CommonPush> iterator = pushMap.iterator();
		while(iterator.hasNext() && iterator.next().getCommitStatus()){}
	}

	/**
	停止push token提交守护线程
	*/
	public void stopThreadPool(){
		// Each call leaves the field null, so a second stopThreadPool call only logs.
		LogTools.debug("push","Console fixedThreadPool is shutdown!!! fixedThreadPool="+fixedThreadPool);
		if(fixedThreadPool != null){
			// shutdownNow interrupts running PushRunable threads and drops queued ones. The
			// following shutdown and a wait of up to 500 ms give them time to end before the field
			// is cleared.
			fixedThreadPool.shutdownNow();
		        try {
		            fixedThreadPool.shutdown();
		            if (fixedThreadPool != null && !fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
		                fixedThreadPool.shutdownNow();
		            }
		        } catch (InterruptedException e) {
		            fixedThreadPool.shutdownNow();
		        }
			// Nulling the field makes commitPushToken build a fresh pool next time instead of
			// submitting to a terminated one.
			fixedThreadPool = null;
		}
		LogTools.debug("push","Console fixedThreadPool is shutdown!!! over fixedThreadPool="+fixedThreadPool);
	}

	/**
	守护线程
	*/
	private class PushRunable implements Runnable{
		private final Object lock = new Object();
		/**
		 * Cleared by stop(), which ends the while loop in run() at its next check even if the
		 * token was never committed.
		 */
		private boolean status = true;
		private CommonPush mCommonPush;
		/**
		 * Retry budget: each pass that does not end the loop takes one off. The pass that finds it
		 * at 0 forces the entry to committed and stops. So there are at most 11 passes. With the
		 * 2-second sleep of type 0, that is roughly 22 seconds of retries.
		 */
		private int COUNT = 10;

		public PushRunable(CommonPush tCommonPush){
			mCommonPush = tCommonPush;
		}

		private void resumeThread(){
			synchronized(lock){
				lock.notify();
			}
		}

		private void stop(){
			status = false;
		}
		@Override
		public void run() {
			//status=true, token没有提交成功,则循环提交
			while(status && !mCommonPush.getCommitStatus()){
				// Type 0 branch: fetch a token, fall back to the one saved by an earlier pass,
				// then post it. The string "0" is treated like a missing token.
				if(mCommonPush.getPushType() == 0){
					//ge
						//正常，取得token
						String tToken =  ConfigurationManager.getInstance().mGeConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(0));
						if(tToken != null && !"0".equals(tToken)){
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GE, first push token="+tToken);
						}else{
							//取不到时，使用已保存的token
							tToken = mCommonPush.getToken();
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GE, second push token="+tToken);
						}

						// Only a usable token is saved and posted; otherwise the entry stays
						// uncommitted and the loop waits and retries.
						if(tToken != null && !"0".equals(tToken)){
							// Saving before the post means a later pass whose fetch fails can
							// still resend this token.
							mCommonPush.saveToken(tToken);
							// Uses the stored login auth key, the user id set in commitPushToken
							// and the fresh token. The request is asynchronous and its callbacks
							// set the commit status that the while condition reads.
							String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "ISRP", tToken);
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GE, push tParams="+tParams);
							final String getuToken = tToken;
							VscamApi.L().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack(){
								@Override
								public void onFailure(String exception) {
									LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GE, http onFailure request="+exception);
									// Leaving the entry uncommitted keeps the loop retrying until
									// the budget in COUNT runs out.
									mCommonPush.setCommitStatus(false);
									resumeThread();
								}

								@Override
								public void onResponse(int code,  String json) {
									LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GE, http onResponse code="+code+", json="+json);
									// A 2xx response counts as success: the token is marked
									// committed and stored in preferences.
									if (code >= 200 && code < 300) {
										mCommonPush.setCommitStatus(true);
										// On success the token is also written to shared
										// preferences, in addition to the in-memory entry.
										MySharedPreferenceUtil.saveGTToken(BaseApplication.getContext(), getuToken);
									} else {
										mCommonPush.setCommitStatus(false);
									}
									resumeThread();
								}
								});
							// The post does not block, so this sleep gives the callback time to
							// mark the entry committed before the loop checks again.
							try {
								Thread.sleep(2*1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							mCommonPush.setCommitStatus(false);
							//休眠2秒
							try {
								Thread.sleep(2*1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}else if(mCommonPush.getPushType() == 1){
					//小米
						ConfigurationPara mConfigurationPara = new ConfigurationPara(1);
						// The accept time is set again on every pass, before the token is read.
						mConfigurationPara.miParaSet(0, 0, 23, 59);
						ConfigurationManager.getInstance().mMiConfig.setAcceptTime(BaseApplication.getContext(), mConfigurationPara);
						//正常，取得token
						String tToken =  ConfigurationManager.getInstance().mMiConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(1));
						if(tToken != null && !"0".equals(tToken)){
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is MI, first push token="+tToken);
						}else{
							//取不到时，使用已保存的token
							tToken = mCommonPush.getToken();
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is MI, second push token="+tToken);
						}

						// Same fetch, fallback and post sequence as type 0, using the type 1
						// parameter builder and preference key.
						if(tToken != null && !"0".equals(tToken)){
							mCommonPush.saveToken(tToken);
							String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "ISRP", tToken);
							LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is MI, push tParams="+tParams);

							final String miToken = tToken;
							VscamApi.L().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack(){
								@Override
								public void onFailure(String exception) {
									LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is MI, http onFailure request="+exception);
									mCommonPush.setCommitStatus(false);
									resumeThread();
								}

								@Override
								public void onResponse(int code,  String json) {
									LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is MI, http onResponse code="+code+", json="+json);
									// Unlike type 0, a non-2xx reply leaves the commit status
									// unchanged here, so the loop simply runs again.
									if (code >= 200 && code < 300) {
										mCommonPush.setCommitStatus(true);
										MySharedPreferenceUtil.saveXiaoMiToken(BaseApplication.getContext(), miToken);
									}
									resumeThread();
								}
								});
							try {
								Thread.sleep(2*1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							mCommonPush.setCommitStatus(false);
							//休眠2秒
							try {
								Thread.sleep(2*1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}else if(mCommonPush.getPushType() == 3){
				        //谷歌
				        try{
				            // Each pass starts a new asynchronous token request. The listener, not
				            // this thread, saves and posts the token, so several requests can be
				            // in flight across passes.
				            FirebaseMessaging.getInstance().getToken()
				                    .addOnCompleteListener(new OnCompleteListener<String>() {
				                        @Override
				                        public void onComplete(Task<String> task) {

				                            Log.e("veepai","google token task.isSuccessful()"+task.isSuccessful());
				                            // A failed token task returns without changing state,
				                            // and the loop tries again after its sleep.
				                            if (!task.isSuccessful()) {
				                                return;
				                            }

				                            String token = task.getResult();
				                            Log.e("veepai","google token suc"+token);
									// The token is saved before posting, which is what
									// exitLoginOut checks before deleting the Firebase token.
									mCommonPush.saveToken(token);
									String tParams = ParamsForm.setGooglePushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "ISRP", token);
									LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GOOGLE, push tParams="+tParams);
									VscamApi.L().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack(){
										@Override
										public void onFailure(String exception) {
											LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GOOGLE, http onError bean="+exception);
											mCommonPush.setCommitStatus(false);
										}

										@Override
										public void onResponse(int code,  String json) {
											LogTools.debug("push","Console commit push token thread="+Thread.currentThread().getName()+", push type is GOOGLE, http onFinish bean="+json);
											// Outside 2xx, nothing is marked, so the entry stays
											// uncommitted and a later pass requests and posts
											// again.
											if (code < 200 || code >= 300) {
												return;
											}
											mCommonPush.setCommitStatus(true);
											MySharedPreferenceUtil.saveGoogleToken(BaseApplication.getContext(), token);

											// stop() together with the committed flag ends the
											// loop on the next check of the while condition.
											stop();//成功，退出线程
										}

									});

				                        }
				                    });
				        }catch(Exception e){
				            e.printStackTrace();
				        }

				        //休眠3秒
				        try {
				                // The wait is 3 seconds here, longer than the 2 seconds used by
				                // types 0 and 1.
				                Thread.sleep(3*1000);
				        } catch (Exception e) {
				                e.printStackTrace();
				        }

				}


				// Reached on every pass, including for type 2, which has no branch above and so
				// loops without sleeping. For type 2 the entry is forced to committed after 11
				// immediate passes.
				if(COUNT > 0){
					COUNT--;
				}else{
					// Forcing committed to true exits the loop even though no token reached the
					// server.
					mCommonPush.setCommitStatus(true);
					stop();
				}
			}

			// Logged once per entry when its loop ends, whether by success, the retry budget or
			// stop().
			LogTools.debug("push","Console commit push token thread stop!!!!!!!!, thread="+Thread.currentThread().getName());
		}

	}

	/**
	push状态
	*/
	public static class CommonPush{
		//push type
		private int pushType = 5;
		//连接状态：true=连接push成功。
		private boolean connectSuccess = false;
		//token是否已经提交到服务器，true=已提交
		private boolean commitToken = false;
		private String mToken = null;
		private String userId = null;

		/**
		 * Creating an entry initialises that push type through ConfigurationManager, so
		 * constructing it has side effects beyond storing the type.
		 */
		public CommonPush(int tPushType){
			pushType = tPushType;
			ConfigurationManager.getInstance().initPush(BaseApplication.getContext(), new ConfigurationPara(pushType));

			// Only type 0 also registers its service and intent service before any token is
			// requested.
			if(pushType == 0){
				//ge
				ConfigurationManager.getInstance().mGeConfig.registerService(BaseApplication.getContext(), new ConfigurationPara(pushType));
				ConfigurationManager.getInstance().mGeConfig.registerIntentService(BaseApplication.getContext(), new ConfigurationPara(pushType));
			}
		}

		public void setConnectStatus(boolean tConnectSuccess){
			connectSuccess = tConnectSuccess;
		}

		public boolean getConnectStatus(){
			return connectSuccess;
		}

		public void saveToken(String tToken){
			mToken = tToken;
		}

		public String getToken(){
			return mToken;
		}

		public int getPushType(){
			return pushType;
		}

		public void setPushType(int tPushType){
			pushType = tPushType;
		}

		/**
		 * True after a 2xx post reply, or after the retry budget runs out; the while loop in
		 * PushRunable.run reads this flag.
		 */
		public boolean getCommitStatus(){
			return commitToken;
		}

		public void setCommitStatus(boolean tStatus){
			commitToken = tStatus;
		}

		public String getUserid() {
			return userId;
		}

		public void setUserid(String tId){
			userId = tId;
		}

	}

	/**
	app上架的OEMID
	*/
	private boolean checkOemid(){
		// Always true, so both running checks are given isPublic = true.
		return true;
	}

	/**
	判断是否下线通知
	*/
	public boolean checkRunforPublic(Context context){
		// True means the app counts as running; choiceShow then applies the stricter alert and
		// code filter.
		return checkRunStatusPublic(context, checkOemid());
	}

	/**
	分类通知事件
	*/
	public  boolean choiceShow(Context context, int count, String alert, String gwtsh, String eventId) {

		// alert must be non-null because it is compared with alert.equals. gwtsh and eventId may
		// be null, since they are only passed into constant.equals calls.
		boolean isRunning = checkRunforPublic(context);
		if (isRunning) {
			// D1, D1-alarm, D2 and doorbell are always shown, whether or not the app is running.
			if (alert.equals("D1") || alert.equals("D1-alarm") || alert.equals("D2") || alert.equals("doorbell")) {
			} else {
				// For alerts allowed by MsgDzUtils, gwtsh and eventId choose the outcome. For
				// example, gwtsh "0" with eventId "DoorBell" is shown, while "2" with "SmokeAlarm"
				// is suppressed. A listed motion code such as "7" is shown, and any code not
				// listed is suppressed.
				if (MsgDzUtils.eventAllowedNotGeTui(alert)) {
					if (("0".equals(gwtsh) || "1".equals(gwtsh)) && "DoorBell".equals(eventId)) {
					} else if (("3".equals(gwtsh) || "2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
							&& "SmokeAlarm".equals(eventId)) {
						return false;
					} else if (("2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
							&& "DoorBell".equals(eventId)) {
						return false;
					} else if ("100".equals(gwtsh) || "101".equals(gwtsh) || "43".equals(gwtsh) || "44".equals(gwtsh)
							|| "18".equals(gwtsh) || "21".equals(gwtsh)
							|| "1".equals(gwtsh) || "7".equals(gwtsh) || "19".equals(gwtsh) || "34".equals(gwtsh)
							|| "37".equals(gwtsh) || "handmove".equals(gwtsh) // 人体移动(老设备人体移动是这个字段)
							|| MsgDzUtils.isDz18Type(gwtsh) // 新人体移动
					) {
					} else
						return false;
				} else {
					// Of the other alerts, only "alarm" is shown while running.
					if (alert.equals("alarm")) {
					} else {
						return false;
					}
				}
			}
		} else {
			// When not running, every alert is shown except the suppressed notice cases and
			// "expire". For example, notice with gwtsh "25" returns false, and an unknown alert
			// kind returns true.
			if (alert.equals("D1") || alert.equals("D1-alarm") || alert.equals("D2") || alert.equals("doorbell")) {
			} else if (alert.equals("notice")) {
				if ("25".equals(gwtsh)) { // 门铃呼叫
					return false;
				} else if ("32".equals(gwtsh)) { // 门铃呼叫
					return false;
				} else if("24".equals(gwtsh)) { // 锁屏开关锁报警
					return false;
				} else if (("3".equals(gwtsh) || "2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
						&& "SmokeAlarm".equals(eventId)) {
					return false;
				} else if (("2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
						&& "DoorBell".equals(eventId)) {
					return false;
				}
			} else if (alert.equals("alarm")) {
			} else if (alert.equals("expire")) {
				//程序pkill
				PushTools.startNormal(context);
				return false;
			}
		}

		return true;
	}

	/**
	判断是否下线通知
	*/
	public boolean checkRunforGoogle(Context context){
		return checkRunStatusGoogle(context, checkOemid());
	}

	/**
	分类通知事件
	*/
	public  boolean choiceShowGorGoogle(Context context, int count, String alert, String gwtsh, String eventId) {

		// The running check here drops the top-of-stack test, so this can count the app as running
		// where choiceShow would not.
		boolean isRunning = checkRunforGoogle(context);
		if (isRunning) {
			if (alert.equals("D1") || alert.equals("D1-alarm") || alert.equals("D2") || alert.equals("doorbell")) {
			} else {
				// Unlike choiceShow, a running app also sends "notice" alerts through the code
				// filter. The accepted code list omits "100" and "101" and uses the local
				// isDz18Type.
				if (alert.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(alert)) {
					if (("0".equals(gwtsh) || "1".equals(gwtsh)) && "DoorBell".equals(eventId)) {
					} else if (("2".equals(gwtsh) || "3".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
							&& "SmokeAlarm".equals(eventId)) {
						return false;
					} else if (("2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
							&& "DoorBell".equals(eventId)) {
						return false;
					} else if ("43".equals(gwtsh) || "44".equals(gwtsh) || "18".equals(gwtsh) || "21".equals(gwtsh)
							|| "1".equals(gwtsh) || "7".equals(gwtsh) || "19".equals(gwtsh) || "34".equals(gwtsh)
							|| "37".equals(gwtsh) || "handmove".equals(gwtsh) // 人体移动(老设备人体移动是这个字段)
							|| isDz18Type(gwtsh) // 新人体移动
					) {
					} else
						return false;
				} else {
					if (alert.equals("alarm")) {
					} else {
						return false;
					}
				}
			}
		} else {
			// The not-running rules match choiceShow: D1, D2, doorbell and alarm are shown, some
			// notice codes are suppressed, and expire calls startNormal and returns false.
			if (alert.equals("D1") || alert.equals("D1-alarm") || alert.equals("D2") || alert.equals("doorbell")) {
			} else if (alert.equals("notice")) {
				if ("25".equals(gwtsh)) { // 门铃呼叫
					return false;
				} else if ("32".equals(gwtsh)) { // 门铃呼叫
					return false;
				} else if("24".equals(gwtsh)) { // 锁屏开关锁报警
					return false;
				} else if (("2".equals(gwtsh) || "3".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
						&& "SmokeAlarm".equals(eventId)) {
					return false;
				} else if (("2".equals(gwtsh) || "10".equals(gwtsh) || "11".equals(gwtsh))
						&& "DoorBell".equals(eventId)) {
					return false;
				}
			} else if (alert.equals("alarm")) {
			} else if (alert.equals("expire")) {
				//程序pkill
				PushTools.startNormal(context);
				return false;
			}
		}

		return true;
	}

	/**
	根据退出标记、app是否在最上层、屏幕状态和前台状态判断app是否在运行
	*/
	private boolean checkRunStatusPublic(Context context, boolean isPublic) {
		// All four conditions must hold: the stored "isexit" flag is true, the app is on top,
		// getScreenState returns false, and PushConfig.pushFront or the foreground check is true.
		// A missing "isexit" preference reads as false, so the app counts as not running.
		boolean isRunning;
		if (isPublic) {
			//APP上架的OEMID
			isRunning = ( MySharedPreferenceUtil.getBoolean(context, "isexit", false))
					&& PushTools.AppisRunningTop(context) && !PushTools.getScreenState(context)
					&& (PushConfig.pushFront|| PushTools.isD1RunningForeground1(context));
		} else {
			isRunning = ( MySharedPreferenceUtil.getBoolean(context, "isexit", false))
					&& PushTools.AppisRunningTop(context) && !PushTools.getScreenState(context)
					&& (PushConfig.pushFront || PushTools.isD1RunningForeground1(context));
		}
		return isRunning;
	}

	/**
	根据退出标记、屏幕状态和前台状态判断app是否在运行
	*/
	private boolean checkRunStatusGoogle(Context context, boolean isPublic) {
		// Same as checkRunStatusPublic without the AppisRunningTop condition.
		boolean isRunning;
		if (isPublic) {
			//APP上架的OEMID
			isRunning = ( MySharedPreferenceUtil.getBoolean(context, "isexit", false))
					&& !PushTools.getScreenState(context)
					&& (PushConfig.pushFront|| PushTools.isD1RunningForeground1(context));
		} else {
			isRunning = ( MySharedPreferenceUtil.getBoolean(context, "isexit", false))
					&& !PushTools.getScreenState(context)
					&& (PushConfig.pushFront || PushTools.isD1RunningForeground1(context));
		}
		return isRunning;
	}

	/**
	获取语言
	*/
	public String getPushLanguage(){
		// The app_name string resource is read from the application context. The language check
		// below chooses between two lookups of that same resource, so the returned text does not
		// vary by locale.
		Context context = BaseApplication.getContext();
		String mPushPreMessage = context.getResources().getString(R.string.app_name);
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry().toLowerCase();

		if ("zh".equals(language)) {
			mPushPreMessage = context.getResources().getString(R.string.app_name);
		} else {
			mPushPreMessage = context.getResources().getString(R.string.app_name);
		}

		return mPushPreMessage;
	}

        /**
         * 获取外网ip
         * @return
         */
        private String getNetIp1(){
                // Returns an empty string if the request fails, the status is not 200, or no
                // IPv4-shaped text is found.
                HttpURLConnection connection = null;
                InputStream in = null;
                String ip = "";
                try {
                        URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setReadTimeout(2000);
                        connection.setConnectTimeout(2000);
                        int code = connection.getResponseCode();
                        // Only an HTTP 200 response is read; any other code leaves ip empty.
                        if (code == 200) {
                                in = connection.getInputStream();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                                        "utf-8"));
                                StringBuffer stringBuffer = new StringBuffer();
                                String line;

                                while ((line = reader.readLine()) != null) {
                                        stringBuffer.append(line+"\n");
                                }

                                // 从返回内容中匹配出第一个IPv4地址
                                Pattern p = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                                // The pattern matches four dot-separated octets, each 0–255 with
                                // no leading zero. find() takes the first such address in the
                                // body.
                                Matcher m = p.matcher(stringBuffer.toString());
                                if (m.find( )) {
                                  ip = m.group();
                                }
                        }
                } catch (MalformedURLException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (Exception e){
                        e.printStackTrace();
                } finally {
                        // Both the stream and the connection are released whether the request
                        // succeeded or threw.
                        try{
                                if (in != null){
                                        in.close();
                                }
                                if (connection != null){
                                        connection.disconnect();
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                        } catch (Exception e){
                                e.printStackTrace();
                        }
                }

                return ip;
        }

        private String locateCityName(String tIp){
                // "error" is returned when the status is not 200 or any exception is thrown.
                String tCityCode = "error";
                HttpClient httpclient = null;
                HttpGet getAddressRequest = null;
                try{
                        httpclient = new DefaultHttpClient();
                        httpclient.getParams().setIntParameter("http.socket.timeout", 2000);
                        httpclient.getParams().setIntParameter("http.connection.timeout", 2000);
                        // The IP is appended directly to the base URL with no encoding, so callers
                        // pass a bare address.
                        String getCityCodeUrl = sGetAddrUrl+tIp;
                        getAddressRequest = new HttpGet(getCityCodeUrl);
                        HttpResponse response = httpclient.execute(getAddressRequest);
                        if (response.getStatusLine().getStatusCode() == 200){
                                // head ok
                                String json = EntityUtils.toString(response.getEntity());
                                // The value returned is the response's countryCode field.
                                tCityCode = JSONUtils.getString(json, "countryCode");
                        }
                } catch (ClientProtocolException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (Exception e){
                        e.printStackTrace();
                }

                return tCityCode;
        }

        /**
         * Null and empty input return false. Otherwise it returns true only for the nine exact
         * codes listed, such as "18" or "41".
         */
        private static boolean isDz18Type(String type) {
                return type != null && !type.isEmpty() && (type.equals("18") || type.equals("34") || type.equals("37") || type.equals("43") || type.equals("44") || type.equals("40") || type.equals("38") || type.equals("39") || type.equals("41"));
        }
}
