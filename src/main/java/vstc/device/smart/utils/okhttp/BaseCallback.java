/*
 * Every HTTP status, errors included, arrives through onResponse; only transport failures and
 * unreadable bodies reach onFailure.
 */
package vstc.device.smart.utils.okhttp;

import okhttp3.Request;

/**
 * Result of an OkHttpHelper request, on OkHttp's worker thread: the HTTP code and body, or the
 * failure when no answer came.
 */
public abstract class BaseCallback {
    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(int code, String response);
}
