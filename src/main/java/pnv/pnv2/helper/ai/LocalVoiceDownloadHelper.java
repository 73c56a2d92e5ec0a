/*
 * Fetches the list of local voice prompts from the server, keeps its version in shared preferences
 * and downloads any missing audio as .wav files into one root folder. load and isLocalVoice both
 * go through getLocalVoiceList, which posts the request in httpRecycle. A successful reply first
 * hands the filtered list to the data callback, then runs checkLocalFile, which queues only
 * missing files and reports completion once every download task has ended. A changed server
 * version wipes the folder so that all files are fetched again. getFilePath maps a voice name to
 * the same path the downloads use.
 */
package pnv.pnv2.helper.ai;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.bean.ai.AiLocalVoiceBean;
import pnv.pnv2.rx.RxCallBack;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.widgets.recordsliderview.utils.JSONUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/**
 * 1.内部本地存储：
 * File: /data/user/0/pnv.pnv2.client/files/local_file/
 * URI:  file:///data/user/0/pnv.pnv2.client/files/local_file/
 * <p>
 * 2.外部内存卡存储
 * <p>
 * //参考上述目录结构使用
 */

public class LocalVoiceDownloadHelper {
    public final static String APPFILEROOT = "/data/user/0/pnv.pnv2.client/files/local_file/";
    public final static String SDCARDROOT = Environment.getExternalStorageDirectory().getPath() + "/local_file/";
    /**
     * Above API 29 files go to the app's internal folder, otherwise to local_file under external
     * storage. Every path below is built on this root.
     */
    public final static String CROPIMAGEROOT = Build.VERSION.SDK_INT > 29 ? APPFILEROOT : SDCARDROOT;
    private boolean isLocalVoice = false;

    private static class InstanceHolder {
        private static LocalVoiceDownloadHelper helper = new LocalVoiceDownloadHelper();
    }

    /**
     * Each call logs the root and creates it, along with any missing parents, before returning the
     * shared instance.
     */
    public static LocalVoiceDownloadHelper l() {
        LogTools.print("CROPIMAGEROOT====" + CROPIMAGEROOT);
        File dir = new File(CROPIMAGEROOT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return InstanceHolder.helper;
    }


    /**
     * Filled by load's data callback. httpRecycle calls that callback before checkLocalFile, so
     * the list is set by the time the completion callback reads it.
     */
    private List<AiLocalVoiceBean> mAiLocalVoiceBeanList;

    public void load(RxCallBack<List<AiLocalVoiceBean>> finalCall) {


        //1.获取能用的列表
        //2.对比本地加载缺少的文件
        //3.更新资源
        //4.按照需求提供给业务层语音列表
        Log.i("===========================", "unloadList.toString()");
        createFiles();

        getLocalVoiceList(new RxOnFinishListenner<List<AiLocalVoiceBean>>() {
            @Override
            public void onFinish(List<AiLocalVoiceBean> aiLocalVoiceBeans) {
                mAiLocalVoiceBeanList = aiLocalVoiceBeans;
            }
        }, new RxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty or missing list produces no callback at all. Only failures and
                // non-empty lists reach finalCall, and both are posted to the main thread.
                if (mAiLocalVoiceBeanList != null && mAiLocalVoiceBeanList.size() > 0) {

                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            finalCall.onSuccess(mAiLocalVoiceBeanList);
                        }
                    });

                }
            }

            @Override
            public void onFailed(int state, String s) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        finalCall.onFailed(state, s);
                    }
                });
            }
        });


    }


    /**
     * Each bean maps to its name plus .wav under the root. A bean is queued only if that file is
     * absent, its URL starts with http and the path stays inside the root. When nothing needs
     * fetching, the listener succeeds at once with an empty string.
     */
    private void checkLocalFile(List<AiLocalVoiceBean> aiLocalVoiceBeans, RxCallBack<String> onFinishListenner) {
        Log.i("CROPIMAGEROOT==================", CROPIMAGEROOT);
        //1.先比对已经下载的文件
        List<AiLocalVoiceBean> unloadList = new ArrayList<>();
        List<String> localFileNameList = new ArrayList<>();
        for (int i = 0; i < aiLocalVoiceBeans.size(); i++) {
            AiLocalVoiceBean bean = aiLocalVoiceBeans.get(i);
            String fileName = bean.getName() + ".wav";

            File file = new File(CROPIMAGEROOT, fileName);

            localFileNameList.add(file.getPath());

            if (!file.exists() && bean.getUrl().startsWith("http") && isInRoot(file)) {
                unloadList.add(bean);
            }


        }


        Log.i("文件===========================", unloadList.toString());
        if (unloadList.size() > 0) {
            LogTools.print("待下载文件数====" + unloadList.size());
            download(unloadList, onFinishListenner);
        } else {
            onFinishListenner.onSuccess("");
        }
    }

    /**
     * Reports true on the first name match and false only when the request fails; a successful
     * list without the name gives no callback. The lookup also runs checkLocalFile, so missing
     * files get downloaded as a side effect.
     */
    public void isLocalVoice(String name, RxOnFinishListenner<Boolean> call) {
        isLocalVoice = false;
        getLocalVoiceList(new RxOnFinishListenner<List<AiLocalVoiceBean>>() {
            @Override
            public void onFinish(List<AiLocalVoiceBean> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals(name)) {
                        call.onFinish(true);
                        break;
                    }
                }
            }
        }, new RxCallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int code, String errmsg) {
                call.onFinish(false);
            }
        });
    }

    /**
     * 本地语音列表
     *
     * @param onFinishListenner
     */

    public void getLocalVoiceList(RxOnFinishListenner<List<AiLocalVoiceBean>> datacallBack, RxCallBack<String> onFinishListenner) {
        // The request asks for voice entries in the current voice language. isTNP is false here,
        // so any stored version is sent unchanged.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "voice");
            jsonObject.put("language", LanguageUtil.getCurrentVoice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogTools.debug("voice", "get voice for server(local) param=" + jsonObject.toString());
        httpRecycle(jsonObject, false, datacallBack, onFinishListenner);

    }


    /**
     * With isTNP the stored version plus one is sent: a stored "5" sends "6". A 304 reply calls
     * back in with isTNP set, and it reads the stored value again each time. With no stored
     * version the field is left out. The same JSONObject is reused, so put overwrites the earlier
     * version.
     */
    private void httpRecycle(JSONObject jsonObject, boolean isTNP, RxOnFinishListenner<List<AiLocalVoiceBean>> datacallBack, RxCallBack<String> onFinishListenner) {
        try {
            String version = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "VOICE_VERSION", "");
            if (!version.equals("")) {
                if (isTNP) {
                    jsonObject.put("version", (Integer.valueOf(version) + 1) + "");
                } else {
                    jsonObject.put("version", version);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A network failure is reported as code 404 along with the error text.
        VscamApi.L().runPost(HttpConstants.LOCAL_VOICE_LIST, jsonObject.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("voice", "get voice for server(local) onFailure e=" + e);
                onFinishListenner.onFailed(404, e);
            }

            @Override
            public void onResponse(int i, String s) {
                LogTools.debug("voice", "get voice for server(local) onResponse code=" + i + ", json=" + s);
                if (i == 200) {
                    JSONObject responseJSON = null;
                    try {
                        // The swap runs on the raw body before parsing, so every occurrence in any
                        // field becomes rooster.
                        if (s.contains("Crow sound")) {
                            s = s.replaceAll("Crow sound", "rooster");
                        }

                        responseJSON = new JSONObject(s);
                        // A 200 reply that lacks either version or list calls neither callback.
                        if (responseJSON.has("version") && responseJSON.has("list")) {
                            String version = JSONUtils.getString(responseJSON, "version");
                            String oldVersion = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "VOICE_VERSION", "");
                            // The folder is wiped only when a version was stored before and the
                            // new one differs. On the first fetch nothing is deleted.
                            if (!oldVersion.equals("") && !oldVersion.equals(version)) {
                                //删除已下载文件夹
                                File file = new File(CROPIMAGEROOT);
                                deleteFile(file);
                            }
                            MySharedPreferenceUtil.putString(BaseApplication.getContext(), "VOICE_VERSION", version);

                            String voiceListJson = JSONUtils.getString(responseJSON, "list");
                            List<AiLocalVoiceBean> aiLocalVoiceBeans = new Gson().fromJson(voiceListJson, new TypeToken<List<AiLocalVoiceBean>>() {
                            }.getType());
                            // Filtering happens before both the data callback and the file check,
                            // so dropped entries are neither reported nor downloaded.
                            List<AiLocalVoiceBean> useList = removeUnUsedItem(aiLocalVoiceBeans);

                            datacallBack.onFinish(useList);

                            checkLocalFile(useList, onFinishListenner);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error is reported with the HTTP code, which is 200 at this
                        // point.
                        onFinishListenner.onFailed(i, e.getMessage());
                    }
                } else if (i == 304) {
                    //http状态 304，以版本号加一重新请求
                    httpRecycle(jsonObject, true, datacallBack, onFinishListenner);
                } else {
                    onFinishListenner.onFailed(i, s);
                }
            }
        });
    }

    private List<AiLocalVoiceBean> removeUnUsedItem(List<AiLocalVoiceBean> aiLocalVoiceBeans) {
        List<AiLocalVoiceBean> useList = new ArrayList<>();
        for (int i = 0; i < aiLocalVoiceBeans.size(); i++) {
            LogTools.print("removeUnUsedItem 第 " + i + " 数据：" + aiLocalVoiceBeans.get(i).toString());
            if (!unUsedItem(i)) {
                useList.add(aiLocalVoiceBeans.get(i));
            }
        }
        return useList;
    }


    /**
     * Entries are dropped by their position in the server list, not by content: index 6 and
     * indices 8 through 17. A list of 20 keeps indices 0–5, 7, 18 and 19, which is nine items. A
     * list of six or fewer keeps everything.
     */
    private boolean unUsedItem(int position) {
        return position == 6 || position == 8 || position == 9 || position == 10 || position == 11 || position == 12 ||
                position == 13 || position == 14 || position == 15 || position == 16 || position == 17;
    }


    /**
     * Paths outside the root are skipped before a task is built. The counter starts at the task
     * count and each task end lowers it. With three tasks, the first two ends return early and the
     * third runs the final step. If no task is built, the counter starts at zero and no task ever
     * ends, so the listener is never called.
     */
    public void download(List<AiLocalVoiceBean> list, final RxCallBack<String> onFinishListenner) {

        List<DownloadTask> taskList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AiLocalVoiceBean bean = list.get(i);
            if (!isInRoot(new File(CROPIMAGEROOT, bean.getName() + ".wav"))) {
                continue;
            }
            DownloadTask task = new DownloadTask.Builder(bean.getUrl(), CROPIMAGEROOT, bean.getName() + ".wav")
                    .build();
            taskList.add(task);
            Log.i("tasks=====================", task.getFile().getPath());
        }
        DownloadTask[] tasks = taskList.toArray(new DownloadTask[0]);

        DownloadTask.enqueue(tasks, getListenner(new RxOnFinishListenner<String>() {
            private final AtomicInteger remaining = new AtomicInteger(tasks.length);

            @Override
            public void onFinish(String s) {
                // decrementAndGet is atomic, so task ends reported on different threads each count
                // once and exactly one of them reaches zero.
                if (remaining.decrementAndGet() > 0) {
                    return;
                }
                File filePath = new File(CROPIMAGEROOT);

                Log.i("filePath==================", filePath.getPath());
                // The listing is only logged. Success is reported even when the folder is empty.
                File[] files = filePath.listFiles();
                if (files != null && files.length > 0) {
                    Log.i("files.getPath()=====================", "files[0].toString()");
                    LogTools.print("存在文件夹的文件数====" + files.length);
                    Log.i("files.getPath()=====================", "files[1].toString()");
                    for (int i = 0; i < files.length; i++) {
                        LogTools.print("存在文件夹的文件数:" + i + "====" + files[i].getPath());
                    }

                } else {
                    Log.i("files.getPath()=====================33", "files[0].toString()");
                }
                onFinishListenner.onSuccess("");

            }
        }));
    }


    /**
     * Both paths are made canonical, which resolves .. and links. The root gets a trailing
     * separator so that a sibling folder such as local_file2 fails the prefix test. Any
     * IOException counts as outside the root.
     */
    private static boolean isInRoot(File file) {
        try {
            String root = new File(CROPIMAGEROOT).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates only the last folder level, whereas l() also creates missing parents.
     */
    private static void createFiles() {
        //创建源文件夹
        File sourceFile = new File(CROPIMAGEROOT);
        if (!sourceFile.exists()) {
            sourceFile.mkdir();
        }
    }

    /**
     * Only taskEnd acts. It fires once per task whatever the end cause, including error or cancel.
     * So onFinish runs once for each task in the batch, also for a task that ended with an error.
     */
    private DownloadListener getListenner(RxOnFinishListenner<String> onFinishListenner) {
        return new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {
                // empty
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                // empty
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                // empty
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                // empty
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                // empty
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                // empty
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                // empty
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                // empty
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                // empty
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                // empty
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                onFinishListenner.onFinish("");
            }
        };
    }

    /**
     * Uses the same name-plus-.wav rule as the downloads but does not check whether the file
     * exists.
     */
    public File getFilePath(String filename) {
        return new File(CROPIMAGEROOT, filename + ".wav");
    }


    /**
     * Children are removed first because a directory must be empty before it can be deleted. The
     * root folder itself is deleted too, and the next l() or load call creates it again.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
            file.delete();//如要保留文件夹，只删除文件，请注释这行
        } else if (file.exists()) {
            file.delete();
        }
    }
}
