/*
 * Wraps one OkHttpClient with a 20-second connect timeout for asynchronous JSON posts and
 * multipart voice uploads, and reads the stored user id and token for request data. getInstance
 * lazily creates a shared instance, but the public constructor also allows separate clients. Every
 * request is enqueued, so each result arrives only through the given Callback.
 */
package com.common.http;

import com.alibaba.fastjson.JSONObject;
import com.common.app.BaseCApplication;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    static HttpUtils mOkHttp;
    private OkHttpClient client =  null;

    public HttpUtils(){
        client = new OkHttpClient.Builder()
                .connectTimeout(20,  TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtils getInstance() {
        if (null == mOkHttp) {
            mOkHttp = new HttpUtils();
        }
        return mOkHttp;
    }

    public void post(String url, String jsonData, Callback callback){
        // The JSON string is sent as given, with a UTF-8 JSON content type, so callers serialise
        // it first, for example getBaseJSON().toJSONString().
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonData);
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void uploadVoice(String url,String token,File file,Callback callback){
        // The part is named filename, and ".wav" is appended to the file's name, so a file named
        // rec is sent as rec.wav. The token travels in an access_token header, not in the body.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filename", file.getName()+".wav",RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .header("access_token",token)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static JSONObject getBaseJSON(){
        JSONObject httpJSON = new JSONObject();
        // userid comes from MySharedPreferenceUtil and authkey from the SPUtils key token, and
        // each falls back to an empty string when unset.
        httpJSON.put("userid", MySharedPreferenceUtil.getString(BaseCApplication.getApp(), "userid", ""));
        httpJSON.put("authkey", SPUtils.get("token", ""));
        return httpJSON;
    }

    public static String getUserid(){
        return MySharedPreferenceUtil.getString(BaseCApplication.getApp(), "userid", "");
    }

    public static String getToken(){
        return SPUtils.get("token", "");
    }
}
