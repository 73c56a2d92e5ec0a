/*
 * Sends a JSON body through HttpUtils and turns the response into exactly one call of onSuccess or
 * onError on the main thread. A 200 body is passed on as a String or decoded with Gson into the
 * callback's declared type. Any other status, an I/O failure or a parse error becomes onError. One
 * shared instance holds the main-thread Handler and the Gson object.
 */
package com.common.http.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.http.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 异步 POST JSON，200 的正文交给 HttpCallback（主线程）
 */
public class HttpRequest {

    private static final HttpRequest instance = new HttpRequest();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HttpRequest getInstance() {
        return instance;
    }

    /** 同上；context、showLoading 不影响请求 */
    public <T> void postAsyn(String url, String json, final HttpCallback<T> callback, Context context, boolean showLoading) {
        postAsyn(url, json, callback);
    }

    public <T> void postAsyn(String url, String json, final HttpCallback<T> callback) {
        HttpUtils.getInstance().post(url, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() can be null; String.valueOf turns that into the text "null"
                // instead of failing.
                mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                // try-with-resources closes the response on every path; a failure while reading
                // the body goes to this object's onFailure, so it still reaches onError on the
                // main thread.
                try (Response r = response) {
                    body = r.body() == null ? "" : r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Only exactly 200 counts as success; 201 or 204 also go to onError, with the
                // status as a string such as "404".
                if (code != 200) {
                    mainHandler.post(() -> callback.onError(String.valueOf(code)));
                    return;
                }
                final T result;
                try {
                    // Decoding happens before posting, so the main thread receives only the
                    // finished result or the error text.
                    result = callback.resultType() == String.class ? (T) body : gson.fromJson(body, callback.resultType());
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
                    return;
                }
                mainHandler.post(() -> callback.onSuccess(result));
            }
        });
    }
}
