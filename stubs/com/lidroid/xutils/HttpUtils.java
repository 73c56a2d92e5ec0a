/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the members the app uses.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads through OkHttp.
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url to the file target. With autoResume a partly loaded target is continued from
     * its length; a target that is already whole fails with a message containing "complete"
     * (the server answers 416). autoRename (keep the server's file name) is not supported: the
     * file always lands at target.
     */
    public void download(String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // This download returns nothing, so a started download cannot be cancelled; in xUtils 2,
        // download returns an HttpHandler for that.
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            fail(callBack, 0, "bad url: " + url);
            return;
        }
        if (have > 0) {
            builder.header("Range", "bytes=" + have + "-");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    if (code == 416 && have > 0) {
                        fail(callBack, code, "maybe the file has downloaded completely");
                        return;
                    }
                    if (code < 200 || code >= 300) {
                        fail(callBack, code, response.message());
                        return;
                    }
                    boolean append = code == 206;
                    long start = append ? have : 0;
                    long length = response.body().contentLength();
                    final long total = length < 0 ? -1 : start + length;
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long current = start;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            final long now = current;
                            // Posts onLoading after every read of up to 8192 bytes; xUtils 2
                            // limits these calls to the callback's rate.
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, now, false);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file, code));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, 0, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final RequestCallBack<File> callBack, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(code, msg), msg);
            }
        });
    }
}
