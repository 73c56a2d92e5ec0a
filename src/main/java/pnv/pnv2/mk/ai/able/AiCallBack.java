/*
 * Two entry points for camera events: face command replies with their raw payload and length, and
 * native notices passed as strings.
 */
package pnv.pnv2.mk.ai.able;

/**
 * BridgeService 交给 AI 模块的摄像机回调
 */
public interface AiCallBack {
    /** 人脸识别的回复：type 为命令类型，param 为结果（负数失败）或 id */
    void callBackFaceMessageResult(String did, String nameId, byte[] data, int datalen, int type, int param);

    void callBackNative(String did, String cmd, String names, String cause);
}
