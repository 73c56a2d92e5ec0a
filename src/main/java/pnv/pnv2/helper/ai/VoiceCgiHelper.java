/*
 * Builds cmd=2135 CGI strings for the camera given to setParams, sends them over the native
 * channel, and parses the camera's replies. setParams must run first, because every request is
 * dropped until did is set. Only read replies (command=0) produce a result, and it goes to the
 * callback from the latest getRsumeStatus, on the main thread.
 */
package pnv.pnv2.helper.ai;

import com.common.itf.ActionCall;

import pnv.pnv2.bean.ai.AiVoiceBean;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ThreadUtils;
import vstc2.nativecaller.NativeCaller;

/**
 * 摄像机端的 AI 提示音（cmd=2135）：读取（command=0）、设置/清除（command=1）某一报警类型的提示音，
 * 在摄像机上试听（command=2）。摄像机的回复由 BridgeService 交给 sortCgi，回调在主线程。
 */
public class VoiceCgiHelper {
    private String did;
    private String pwd;
    /**
     * The callback from the most recent read; a newer read replaces it, so every command=0 reply
     * goes to whichever callback was registered last.
     */
    private ActionCall<AiVoiceBean> resumeCall;

    private static class InstanceHolder {
        private static VoiceCgiHelper helper = new VoiceCgiHelper();
    }

    public static VoiceCgiHelper l() {
        return InstanceHolder.helper;
    }

    public void setParams(String did, String pwd) {
        this.did = did;
        this.pwd = pwd;
    }

    /** 读取报警类型 type 当前的提示音，结果交给 call */
    public void getRsumeStatus(int type, ActionCall<AiVoiceBean> call) {
        resumeCall = call;
        send("&command=0&type=" + type);
    }

    /** 设置报警类型 type 的提示音 */
    public void setVoice(String url, String fileName, int enable, int type) {
        send("&command=1&type=" + type + "&enable=" + enable + "&filename=" + fileName + "&url=" + url);
    }

    /** 清除报警类型 type 的提示音（摄像机用自带的声音） */
    public void setVoice(int enable, int type) {
        send("&command=1&type=" + type + "&enable=" + enable + "&filename=0&url=");
    }

    /** 在摄像机上试听一次，不改设置 */
    public void playVoice(String url, String fileName, int enable, int alarmType) {
        send("&command=2&alarm_type=" + alarmType + "&enable=" + enable + "&filename=" + fileName + "&url=" + url);
    }

    private void send(String args) {
        if (did == null)
            return;
        // args must begin with '&' because it is appended straight after cmd=2135.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2135" + args + "&loginuse=admin&loginpas=" + pwd, 1);
    }

    /** 摄像机回复 cmd=2135 */
    public void sortCgi(String result) {
        // Set and play replies (command 1 and 2) are ignored, since only reads carry a result.
        if (!"0".equals(MyStringUtils.spitValue(result, "command=")))
            return;
        // Copied to a local so the posted runnable uses the callback that was current when the
        // reply arrived, even if resumeCall changes before it runs.
        final ActionCall<AiVoiceBean> call = resumeCall;
        if (call == null)
            return;
        String filename = MyStringUtils.spitValue(result, "filename=");
        final AiVoiceBean bean = new AiVoiceBean();
        // "-1" is reported as "0", which is the filename the clearing setVoice sends, so callers
        // see a single marker for no custom prompt.
        bean.setFilename("-1".equals(filename) ? "0" : filename);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                call.call(bean);
            }
        });
    }
}
