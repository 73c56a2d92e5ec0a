/*
 * Keeps one shared, process-wide record of a camera uid, the cloud recording segments chosen for
 * it and how many of them are finished. It also fetches any segment that is not yet cached.
 * setDownList has to run first, because downloadList, getFile and fileName read the stored uid and
 * list. Segments are matched with cache files by a name built from their UTC start and end.
 * getFileAddress returns a cached file directly, or makes two blocking POSTs: one for the storage
 * server and licenseKey, then one for the segment's URL. downloadFile then streams that URL into
 * the cache. All network calls block the caller's thread.
 */
package pnv.pnv2.mvp.helper;

import android.content.Context;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pnv.pnv2.rx.RxCallTIBack;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.widgets.recordsliderview.RecordAlarmTimeSegment;
import pnv.pnv2.widgets.recordsliderview.bean.FileType;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;
import pnv.pnv2.widgets.recordsliderview.utils.MyFileUtils;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;

/**
 * 云录像缓存：要下载/合并的云录像段（本地时间，见 CTimeHelper.GreemTime），哪些已缓存在
 * MyFileUtils.getCacheFolder(uid) 下（文件名 "<起始ms>-<结束ms>"，云端 UTC 时间），
 * 取云端地址并下载缺少的段，下载进度，及下载/合并状态。
 */
public class CloudCacheManager {

    public static final String DOWN_PROGRESS_ACTION = "pnv.pnv2.cloud.DOWN_PROGRESS_ACTION";
    public static final String DOWN_CANCLE_ACTION = "pnv.pnv2.cloud.DOWN_CANCLE_ACTION";
    public static final String COMPILE_FILE_ACTION = "pnv.pnv2.cloud.COMPILE_FILE_ACTION";

    /**
     * Content type of every body sent by post().
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on first call to l() and kept for the life of the process.
     */
    private static CloudCacheManager ins;

    /**
     * One client serves both the JSON calls and the file downloads. A read that gets no data for
     * 30 s ends in an exception, which the callers catch.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private String uid;
    /**
     * The synchronized wrapper locks toArray, which the ArrayList copy constructor in
     * getAllArmTimeSegmentList uses. Readers therefore get a whole snapshot even while setDownList
     * clears and refills the list.
     */
    private final List<RecordAlarmTimeSegment> allList = Collections.synchronizedList(new ArrayList<RecordAlarmTimeSegment>());
    /**
     * volatile, so a value written on one thread is seen by reads on other threads.
     */
    private volatile boolean downLoading;
    /**
     * Segments finished since the last setDownList. Only changed under the instance lock, in
     * setDownList and updateProgress.
     */
    private int progress;

    /**
     * synchronized, so two threads racing on the first call still share one instance.
     */
    public static synchronized CloudCacheManager l() {
        if (ins == null) {
            ins = new CloudCacheManager();
        }
        return ins;
    }

    public String getUid() {
        return uid;
    }

    /**
     * A copy: callers may iterate or modify it without holding the list's lock or changing the
     * chosen segments.
     */
    public List<RecordAlarmTimeSegment> getAllArmTimeSegmentList() {
        return new ArrayList<>(allList);
    }

    /** 选好要下载/合并的云录像段及其摄像机 uid：换掉原来的段，已完成数从零算起 */
    public synchronized void setDownList(String uid, List<RecordAlarmTimeSegment> list) {
        // uid and list are replaced together under the instance lock, and progress starts again at
        // zero.
        this.uid = uid;
        allList.clear();
        allList.addAll(list);
        progress = 0;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }

    /** 又完成一段（下载或合并），已完成数加一 */
    public synchronized void updateProgress() {
        progress++;
    }

    /** 云端的段名（UTC 时间），也是缓存文件名 */
    private static String fileName(RecordAlarmTimeSegment segment) {
        // Segments hold local time, so GreemTime is subtracted from both ends. A segment from
        // T+GreemTime to T+10000+GreemTime, with T = 1797242400000, becomes
        // "1797242400000-1797242410000", the same name downloadFile gives the file before its
        // ".H264" suffix.
        return (segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-"
                + (segment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
    }

    /**
     * 还没缓存的段；全部都已缓存时为 null
     */
    public void downloadList(RxOnFinishListenner<List<RecordAlarmTimeSegment>> call) {
        // Works on a snapshot, so a setDownList during the loop cannot break the iteration.
        // Lookups use the stored uid field, not a parameter.
        List<RecordAlarmTimeSegment> missing = new ArrayList<>();
        for (RecordAlarmTimeSegment segment : getAllArmTimeSegmentList()) {
            if (MyFileUtils.getInstances().FindFile(fileName(segment), uid) == null) {
                missing.add(segment);
            }
        }
        // Null means nothing is missing, so callers must test for null rather than for an empty
        // list.
        call.onFinish(missing.isEmpty() ? null : missing);
    }

    /**
     * 按段的顺序取出已缓存的文件（合并用），缺一段就只给出已有的
     */
    public void getFile(List<RecordAlarmTimeSegment> arr, RxOnFinishListenner<List<FileType>> call) {
        // Keeps the order of arr and silently skips uncached segments, so the result may be
        // shorter than arr. An empty arr gives an empty list, not null.
        List<FileType> files = new ArrayList<>();
        for (RecordAlarmTimeSegment segment : arr) {
            FileType fileType = MyFileUtils.getInstances().FindFile(fileName(segment), uid);
            if (fileType != null) {
                files.add(fileType);
            }
        }
        call.onFinish(files);
    }

    /**
     * 已缓存时 onSuccess 给出本地文件；否则向云端取地址，取到时以 onFailed(1, {地址, uid, 文件名, 日期项})
     * 交出，取不到时 onFailed(0, null)。在调用者的线程上同步执行。
     */
    public void getFileAddress(Context context, FileType fileType, String uid, RecordAlarmTimeSegment segment,
                               RxCallTIBack<VideoDbBean> call) {
        // A cached file short-circuits the cloud lookup, and its path is reported with code 0.
        if (fileType != null) {
            call.onSuccess(new VideoDbBean(fileType.getFilePath()), 0);
            return;
        }
        try {
            // 云端以 UTC 的小时 "yyyy-MM-dd:HH" 及 "_MM_SS_时长(秒)" 标识一段
            long start = segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime;
            long seconds = (segment.getEndTimeInMillisecond() - segment.getStartTimeInMillisecond()) / 1000;
            // New formatters on every call, because SimpleDateFormat is not safe to share between
            // threads. Locale.US keeps the digits ASCII.
            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
            SimpleDateFormat minFormat = new SimpleDateFormat("mm_ss", Locale.US);
            hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            minFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = hourFormat.format(start) + "_" + minFormat.format(start) + "_" + seconds;
            // 1. 设备的存储区域与 licenseKey
            String userid = MySharedPreferenceUtil.getString(context, "userid", "");
            JSONObject area = post(HttpConstants.CLOUD_CLOUD_AREA_SHOW,
                    ParamsForm.getCloudArea(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, uid, userid));
            // A missing reply and a reply without "url" both end here with code 0.
            String server = area == null ? "" : area.optString("url");
            if (server.isEmpty()) {
                call.onFailed(0, null);
                return;
            }
            // 2. 该段的地址
            JSONObject urls = post(server + HttpConstants.CLOUD_STORAGE_GETADDRESS,
                    ParamsForm.getCloudFileUrl(Collections.singletonList(date), area.optString("licenseKey"), uid));
            // The reply is keyed by uid, "_" and the date string, e.g.
            // "<uid>_2026-12-14:10_00_00_10". The uid here is the parameter, not the stored field.
            String url = urls == null ? "" : urls.optString(uid + "_" + date);
            if (url.isEmpty()) {
                call.onFailed(0, null);
                return;
            }
            // Success is reported through onFailed with code 1. Callers rely on this array order:
            // URL, uid, cache file name, date key.
            call.onFailed(1, new String[]{url, uid, fileName(segment), date});
        } catch (Exception e) {
            // JSON, I/O and timeout errors all end as code 0.
            call.onFailed(0, null);
        }
    }

    /**
     * 把 url 下载到 uid 的缓存目录，存为 fileName.H264；成功后 finishCall 得到本地路径
     */
    public void downloadFile(Context context, String url, String uid, String fileName, RxOnFinishListenner finishCall) {
        File folder = MyFileUtils.getInstances().getCacheFolder(uid);
        // Written under a ".part" name first. The rename below makes the complete file appear
        // under the name that FindFile matches.
        File part = new File(folder, fileName + ".H264.part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-200 reply ends the call before anything is written, and finishCall is not
            // called.
            if (response.code() != 200 || response.body() == null) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // 下载完整后才改名，FindFile 不会找到半个文件
            File file = new File(folder, fileName + ".H264");
            // finishCall receives the path as a String, and only when the rename worked.
            if (part.renameTo(file) && finishCall != null) {
                finishCall.onFinish(file.getPath());
            }
        } catch (Exception e) {
            // A failed transfer deletes the partial file, so a retry starts from scratch. The
            // exception is swallowed, and finishCall is not called.
            part.delete();
        }
    }

    /** 200 时的 JSON 应答，否则 null */
    private JSONObject post(String url, String body) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-200 reply or missing body gives null, which getFileAddress treats like a
            // missing field.
            if (response.code() != 200 || response.body() == null) {
                return null;
            }
            String text = response.body().string();
            // An empty body becomes an empty object, so optString yields "". A body that is not a
            // JSON object throws to the caller.
            return new JSONObject(text.isEmpty() ? "{}" : text);
        }
    }
}
