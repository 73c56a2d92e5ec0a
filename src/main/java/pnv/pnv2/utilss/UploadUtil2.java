/*
 * Posts a file as a multipart form through one shared OkHttpClient and returns the HTTP status.
 * The call is synchronous, so it must run off the Android main thread. A non-2xx status is
 * returned, not thrown.
 */
package pnv.pnv2.utilss;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 日志上传: sends a file as a multipart form ("file", and "uid" naming the account). */
public class UploadUtil2 {

    private static final UploadUtil2 INSTANCE = new UploadUtil2();
    /**
     * One client for all uploads, so they share OkHttp's connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static UploadUtil2 getInstance() {
        return INSTANCE;
    }

    /** The server's HTTP status; a missing file or no connection throws. */
    public int upload(String url, File file, String uid) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
        // try-with-resources closes the response and its body, which frees the connection even
        // though only the status code is read.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.code();
        }
    }
}
