/*
 * Sends JSON POST or GET requests through one shared OkHttpClient and hands each outcome to an
 * ApiCallBack on the main thread. Every request method builds a Request and passes it to enqueue,
 * which runs the call asynchronously. Transport errors reach onFailure; every HTTP status,
 * including 4xx and 5xx, reaches onResponse with its code, so callers must check the code
 * themselves.
 */
package vstc2.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.common.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 云端接口的异步请求（OkHttp）。结果交给 ApiCallBack，在主线程回调，
 * 回调里可以直接弹窗、改界面。
 */
public class VscamApi {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static VscamApi instance;

    /**
     * One client serves all calls, so connections are pooled. Connecting times out after 15 s and
     * reading or writing after 20 s, and each timeout reaches onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the single instance on first use; synchronized so two threads calling at the same
     * moment cannot build two clients.
     */
    public static synchronized VscamApi L() {
        if (instance == null) {
            instance = new VscamApi();
        }
        return instance;
    }

    /** POST JSON，带应用版本号头 */
    public void runPost(String url, String json, ApiCallBack callBack) {
        // Custom.Appversion is read on every call, so the header is empty until it is set. A null
        // json sends an empty body that is still marked as JSON.
        Request request = new Request.Builder().url(url)
                .header("app-version", String.valueOf(vstc2.utils.Custom.Appversion))
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        enqueue(request, callBack);
    }

    /** POST JSON，不带额外的头（云存储区域服务器） */
    public void runPostWithNoHeader(String url, String json, ApiCallBack callBack) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        enqueue(request, callBack);
    }

    public void runGet(String url, ApiCallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    /** 按账号名查用户信息（应答含 userid） */
    public void getUserid(String account, ApiCallBack callBack) {
        runPost(HttpConstants.USER_SUMMARY, ParamsForm.getUserBaseInfoParams(account), callBack);
    }

    /** 账号登录（应答含 authkey） */
    public void login(String userid, String pwd, String clientUuid, String model, String clientName, ApiCallBack callBack) {
        runPost(HttpConstants.LOGIN_COMMON,
                ParamsForm.getNormalLoginParams(userid, pwd, clientUuid, model, clientName, LanguageUtil.getCurrent()), callBack);
    }

    /** 注册；403 表示账号已存在 */
    public void register(String account, String pwd, ApiCallBack callBack) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("password", pwd);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        runPost(HttpConstants.USER_REGISTER, json.toString(), callBack);
    }

    /**
     * OkHttp calls back on its own worker thread, so both paths post to mainHandler before
     * touching callBack. With a null callBack the request still runs, but its result is discarded.
     */
    private void enqueue(Request request, final ApiCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callBack != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null",
                            // so onFailure never receives null.
                            callBack.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    // The body is read fully here on the worker thread, because it can be read
                    // only once. A missing body counts as an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read error takes the same path as a connection error, so the caller never
                    // gets a response with a partial body.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both the success and the error path, releasing the connection.
                    response.close();
                }
                if (callBack != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(code, body);
                        }
                    });
                }
            }
        });
    }
}
