/*
 * Runs each cloud fetch on one background thread, so fetches queue and never overlap. Each merge
 * runs on a second thread, so fetching and merging can go on together. The fetch steps call the
 * blocking HTTP client in turn and stop at the first one that fails. Every outcome, success
 * markers included, reaches the caller through RxMsg on the worker thread. releaseDeal replaces
 * both executors, after which new work starts on fresh threads.
 */
package pnv.pnv2.push.utils;

import android.content.Context;
import android.os.Environment;

import com.common.util.MySharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;

/**
 * The cloud clips of an alarm push. requestCloud asks the vendor cloud, in turn, for the camera's
 * storage region (area), for the recordings of the push's hour (time list) and for their addresses,
 * then downloads the clips that start at or after the push time, each to
 * "<cache>/cloud/<uid>/<startMs>-<endMs>.H264" (the cloud player reads the clip's length from that
 * name), and reports each file (onSuccessMsg) and then MSG_FILE_OVER; a step that fails reports its MSG_* code. startMergeFile / startMergeFileOther
 * join the downloaded clips, in order, into one file under DCIM/Pnv2.
 */
public class CloudDeal {

    /**
     * Codes passed to onErrorMsg: AREA_SUCCESS is a progress marker and FILE_OVER the completion
     * marker; the others end a fetch.
     */
    public static final int MSG_NO_SUPPORT_ERROR = 1;
    public static final int MSG_CHECK_PARA_ERROR = 2;
    public static final int MSG_AREA_ERROR = 3;
    public static final int MSG_AREA_SUCCESS = 4;
    public static final int MSG_STATUS_ERROR = 5;
    public static final int MSG_MAP_ERROR = 6;
    public static final int MSG_HANDLE_ERROR = 7;
    public static final int MSG_FILE_OVER = 8;

    /**
     * Only its name enters the merged file name; the clip bytes are joined as they are.
     */
    public enum YUN_DOWNLOAD_FORMAT {
        other, h264, h265
    }

    /**
     * Called on the worker thread, so the caller must post any UI work itself.
     */
    public interface RxMsg<T> {
        void onErrorMsg(T code);

        void onSuccessMsg(VideoDbBean bean);
    }

    /**
     * Called on the merge thread: onProgress gives whole percentages, and onState comes once when
     * the loop ends or an I/O error stops it.
     */
    public interface MergeMsg {
        void onProgress(int progress);

        void onState(boolean bIsMergeOK);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static CloudDeal ins;

    /**
     * One client serves every call; the 30 s read timeout bounds each read, not a whole download.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private ExecutorService worker = Executors.newSingleThreadExecutor();
    private ExecutorService merger = Executors.newSingleThreadExecutor();
    private Future<?> mergeTask;

    /**
     * Created once per process; all callers share its two queues.
     */
    public static synchronized CloudDeal getIns() {
        if (ins == null) {
            ins = new CloudDeal();
        }
        return ins;
    }

    /**
     * Fetches the cloud clips of the push at pushTime ("yyyy-MM-dd HH:mm:ss", local) of camera did:
     * at most maxFiles of them; with download false only their addresses are looked up. token is
     * the account's login token (authkey).
     */
    public void requestCloud(final Context context, final String did, boolean loop, int type, final RxMsg<Integer> rxMsg,
                             final boolean download, final int maxFiles, boolean other, boolean all,
                             final String pushTime, final String token) {
        // Returns at once; the fetch waits behind any earlier one on the worker thread.
        worker.execute(() -> fetch(context, did, rxMsg, download, maxFiles, pushTime, token));
    }

    private void fetch(Context context, String did, RxMsg<Integer> rxMsg, boolean download, int maxFiles,
                       String pushTime, String token) {
        // string2long gives 0 for null or unparsable text, so a bad time fails the check below
        // together with an empty did.
        long push = TimeConversion.string2long(pushTime);
        if (did == null || did.isEmpty() || push == 0) {
            rxMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
            return;
        }
        try {
            // 1. the storage region of the camera
            String userid = MySharedPreferenceUtil.getString(context, "userid", "");
            JSONObject area = post(HttpConstants.CLOUD_CLOUD_AREA_SHOW, ParamsForm.getCloudArea(token, did, userid));
            if (area == null) {
                rxMsg.onErrorMsg(MSG_AREA_ERROR);
                return;
            }
            // Success of this step also goes through onErrorMsg, as a progress marker.
            rxMsg.onErrorMsg(MSG_AREA_SUCCESS);
            String server = area.optString("url");
            String licenseKey = area.optString("licenseKey");
            // With no url there is no server to query, so the fetch ends with NO_SUPPORT.
            if (server.isEmpty()) {
                rxMsg.onErrorMsg(MSG_NO_SUPPORT_ERROR);
                return;
            }
            // 2. the recordings of the push's hour; the cloud keeps its times in UTC
            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
            // The hour key is taken in UTC: a push at 08:30:15 in a UTC+8 zone falls in UTC hour
            // 00.
            hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String hour = hourFormat.format(push);
            // Parsing the formatted key back cuts push down to the start of its UTC hour, the base
            // for every entry's offset.
            long hourStart = hourFormat.parse(hour).getTime();
            JSONObject list = post(server + HttpConstants.CLOUD_STORAGE_TIMELIST,
                    ParamsForm.getMapShow(did, Collections.singletonList(hour), licenseKey));
            if (list == null) {
                rxMsg.onErrorMsg(MSG_STATUS_ERROR);
                return;
            }
            List<String> dates = new ArrayList<>();
            List<long[]> spans = new ArrayList<>();
            // A reply without this hour's key gives null, no clips, and only FILE_OVER.
            JSONArray entries = list.optJSONArray(hour);
            // maxFiles counts kept clips only; 0 or less keeps none.
            for (int i = 0; entries != null && i < entries.length() && dates.size() < maxFiles; i++) {
                // "MMSS-DD": the clip starts at minute MM, second SS of the hour and lasts DD seconds
                String entry = entries.getString(i);
                // Entry "3005-10": start = hourStart + (30*60 + 5)*1000 = hourStart + 1,805,000
                // ms, and end = start + 10,000.
                long start = hourStart + (Integer.parseInt(entry.substring(0, 2)) * 60L
                        + Integer.parseInt(entry.substring(2, 4))) * 1000L;
                // A clip is skipped only when it starts more than 60 s before the push: with push
                // at hourStart + 1,830,000, clip 3005 is kept (1,865,000 is not less), clip 2900
                // is skipped (1,800,000 is).
                if (start + 60000L < push) {
                    continue;
                }
                long end = start + Integer.parseInt(entry.substring(5)) * 1000L;
                // Entry "3005-10" gives "<hour>_30_05_10"; the address reply keys it as "<did>_"
                // plus that text.
                dates.add(hour + "_" + entry.substring(0, 2) + "_" + entry.substring(2).replace("-", "_"));
                // spans stays index-aligned with dates, so the i-th address maps to the i-th time
                // range.
                spans.add(new long[]{start, end});
            }
            // With no clips kept, no address request is made.
            if (!dates.isEmpty()) {
                // 3. their addresses, keyed uid_<date entry>
                JSONObject urls = post(server + HttpConstants.CLOUD_STORAGE_GETADDRESS,
                        ParamsForm.getCloudFileUrl(dates, licenseKey, did));
                if (urls == null) {
                    rxMsg.onErrorMsg(MSG_MAP_ERROR);
                    return;
                }
                File dir = new File(context.getCacheDir(), "cloud/" + did);
                // If the directory cannot be made, opening the file below fails and the fetch ends
                // with HANDLE_ERROR.
                dir.mkdirs();
                for (int i = 0; i < dates.size(); i++) {
                    String url = urls.optString(did + "_" + dates.get(i));
                    // Clips missing from the address reply are skipped quietly, so fewer callbacks
                    // than dates may arrive.
                    if (url.isEmpty()) {
                        continue;
                    }
                    if (!download) {
                        // Without download the bean carries the remote address instead of a local
                        // path.
                        rxMsg.onSuccessMsg(new VideoDbBean(url));
                        continue;
                    }
                    // 4. the clip itself
                    File file = new File(dir, spans.get(i)[0] + "-" + spans.get(i)[1] + ".H264");
                    // One failed download stops the whole fetch; clips already reported stay on
                    // disk.
                    if (!get(url, file)) {
                        rxMsg.onErrorMsg(MSG_HANDLE_ERROR);
                        return;
                    }
                    rxMsg.onSuccessMsg(new VideoDbBean(file.getPath()));
                }
            }
            rxMsg.onErrorMsg(MSG_FILE_OVER);
        } catch (Exception e) {
            // A malformed entry (too short, not numeric), non-JSON text or a bad key all end here
            // as HANDLE_ERROR.
            rxMsg.onErrorMsg(MSG_HANDLE_ERROR);
        }
    }

    /** The JSON answer of a 200, else null. */
    private JSONObject post(String url, String body) throws Exception {
        // The body is sent as UTF-8 JSON, as the shared media type says.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        // Closing the response on every path releases its connection.
        try (Response response = client.newCall(request).execute()) {
            // Any code but 200, or an I/O error below, gives null, and fetch reports the MSG code
            // of its own step.
            if (response.code() != 200 || response.body() == null) {
                return null;
            }
            String text = response.body().string();
            // An empty 200 body becomes an empty object, so the optString lookups give "" rather
            // than throwing; non-JSON text throws on to fetch.
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (IOException e) {
            return null;
        }
    }

    private boolean get(String url, File file) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() != 200 || response.body() == null) {
                return false;
            }
            // Streams to disk without holding the clip in memory; an I/O error midway leaves a
            // partial file and returns false.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream and never 0 for a non-empty buffer, so the test ends
        // exactly at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Joins the clips of a notice into DCIM/Pnv2/cloud_<uid>_<first clip>.mp4. */
    public void startMergeFile(String uid, List<String> files, MergeMsg mergeMsg, YUN_DOWNLOAD_FORMAT format) {
        // With an empty suffix the name is cloud_<uid>_<first clip stem>_<format>.mp4.
        merge(uid, files, mergeMsg, "", format);
    }

    /** As startMergeFile, for clips fetched by address, named after the push time too. */
    public void startMergeFileOther(String uid, List<String> files, MergeMsg mergeMsg, String timePush,
                                    YUN_DOWNLOAD_FORMAT format) {
        // Every non-digit is removed, so "12:30:05" adds "_123005".
        merge(uid, files, mergeMsg, "_" + timePush.replaceAll("[^0-9]", ""), format);
    }

    private synchronized void merge(final String uid, List<String> files, final MergeMsg mergeMsg,
                                    final String suffix, final YUN_DOWNLOAD_FORMAT format) {
        // Copying the list lets the caller change its own list once this returns.
        final List<String> parts = new ArrayList<>(files);
        // Merges queue on the merge thread; mergeTask is overwritten, so only the newest one can
        // be cancelled.
        mergeTask = merger.submit(() -> {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Pnv2");
            dir.mkdirs();
            // Everything from the first dot is cut: "1805000-1815000.H264" gives
            // "1805000-1815000".
            String first = new File(parts.get(0)).getName().replaceAll("\\..*$", "");
            // The same inputs give the same name, so a repeat merge overwrites the earlier file.
            File out = new File(dir, "cloud_" + uid + "_" + first + suffix + "_" + format + ".mp4");
            try (OutputStream os = new FileOutputStream(out)) {
                for (int i = 0; i < parts.size(); i++) {
                    // cancel(true) interrupts this thread; checking between clips turns that into
                    // an IOException, so the partial file is deleted and onState(false) follows.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("merge stopped");
                    }
                    try (InputStream in = new FileInputStream(parts.get(i))) {
                        copy(in, os);
                    }
                    // Whole percent after each clip: with 3 clips, 33, 66, 100.
                    mergeMsg.onProgress((i + 1) * 100 / parts.size());
                }
            } catch (IOException e) {
                // A failed or stopped merge leaves no partial output behind.
                out.delete();
                mergeMsg.onState(false);
                return;
            }
            mergeMsg.onState(true);
        });
    }

    /** Stops a merge that is running. */
    public synchronized void endMergeFile(String uid) {
        if (mergeTask != null) {
            // Cancels the most recently submitted merge, interrupting it if it is running,
            // whichever device it is for.
            mergeTask.cancel(true);
            mergeTask = null;
        }
    }

    /** Drops the requests and merges that are waiting or running. */
    public synchronized void releaseDeal() {
        // Queued tasks are dropped without running, so their callers get no callback; running ones
        // are interrupted.
        worker.shutdownNow();
        merger.shutdownNow();
        // Fresh executors let the shared instance take new work after a release.
        worker = Executors.newSingleThreadExecutor();
        merger = Executors.newSingleThreadExecutor();
        mergeTask = null;
    }
}
