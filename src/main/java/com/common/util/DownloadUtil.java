/*
 * Downloads a URL to a file using one OkHttpClient held by a lazily created singleton. download
 * enqueues the request. OkHttp calls back on its own thread, where the body is streamed to disk in
 * 8 KB chunks while progress is reported, and the listener then gets success or failure from that
 * same thread.
 */
package com.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（OkHttp，回调在下载线程）
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** 进度 0-100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /** 下载 url 到 saveDir/fileName */
    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                File file = new File(dir, fileName);
                try (Response r = response) {
                    // A non-success status or a missing body is treated as an I/O failure, so it
                    // takes the same delete-and-report path.
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when unknown, and then no progress is reported; for a
                    // known length, 4096 of 8192 bytes reports 50.
                    long total = r.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream is = r.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                } catch (IOException e) {
                    // Removes the partial file so a failed download leaves no truncated file.
                    file.delete();
                    listener.onDownloadFailed(e);
                    return;
                }
                // Reached only after the streams close, so the file is complete when the listener
                // sees it.
                listener.onDownloadSuccess(file);
            }
        });
    }
}
