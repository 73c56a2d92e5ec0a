/*
 * A lazily created singleton holds one OkHttpClient with 15-second connect and read timeouts. post
 * builds a JSON POST and enqueues it without blocking. The result reaches the BaseCallback on an
 * OkHttp worker thread, so callers must switch threads before touching views. callback must not be
 * null.
 */
package vstc.device.smart.utils.okhttp;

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
 * Posts the JSON bodies of ParamsForm to the smart-home server, with the app version as a header.
 */
public class OkHttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpHelper instance;
    /**
     * One client for the whole process, so its connection pool and threads are shared by all
     * requests.
     */
    private final OkHttpClient client;

    private OkHttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /**
     * A null version is sent as an empty header value and null params as an empty body, never as
     * the text "null".
     */
    public void post(String url, String params, String version, final BaseCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .header("app-version", version == null ? "" : version)
                .post(RequestBody.create(JSON, params == null ? "" : params))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The original request is handed back so the caller can tell which post failed.
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // string() reads the whole body and closes it; if reading fails, the response
                    // is closed and the error is routed to onFailure instead.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // Non-2xx codes such as 500 reach onResponse too; callers must check code
                // themselves.
                callback.onResponse(response.code(), body);
            }
        });
    }
}
