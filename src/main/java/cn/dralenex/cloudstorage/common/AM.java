/*
 * One shared OkHttpClient (10 s connect, 15 s read) sits behind a singleton. post joins the
 * current host with a path, and postUrl sends the JSON body asynchronously. OkHttp's callback
 * thread only reads the response, and every result is posted again to the main looper. There a 200
 * status reaches onSuccess, and any other status, or a transport error as code 0, reaches
 * onFailed.
 */
package cn.dralenex.cloudstorage.common;

import android.os.Handler;
import android.os.Looper;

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
 * The cloud-storage API: its host (set per device area through resetHost) and the JSON POST the
 * module's requests use. Answers come back on the main thread.
 */
public class AM {
    public static final String DEFAULT_HOST = "https://api.eye4.cn";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final AM INSTANCE = new AM();

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The field is volatile because resetHost may run on a different thread from the one that
     * builds request URLs.
     */
    private volatile String mHost = DEFAULT_HOST;

    public interface ApiCallback {
        void onSuccess(String body);

        void onFailed(int code, String message);
    }

    public static AM api() {
        return INSTANCE;
    }

    public void resetHost(String host) {
        mHost = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public String getHost() {
        return mHost;
    }

    /**
     * POSTs json to host + path ("/face/search"); code 0 in onFailed means no answer.
     */
    public void post(String path, String json, final ApiCallback callback) {
        postUrl(mHost + path, json, callback);
    }

    public void postUrl(String url, String json, final ApiCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // getMessage may be null. String.valueOf then passes the text "null" rather than a
                // null message.
                mMainHandler.post(() -> callback.onFailed(0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    // A failure while reading the body is reported like a transport failure, with
                    // code 0, after the response is closed.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // The body is read in full before close, so the main-thread lambda holds only the
                // string.
                response.close();
                mMainHandler.post(() -> {
                    // Every other status, including other 2xx codes, goes to onFailed with the
                    // body as its message.
                    if (code == 200) callback.onSuccess(body);
                    else callback.onFailed(code, body);
                });
            }
        });
    }
}
