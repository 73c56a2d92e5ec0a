package vstc2.net.okhttp;

/**
 * VscamApi 的回调，在主线程调用
 */
public interface ApiCallBack {

    /** 网络失败（连接不上、超时等） */
    void onFailure(String msg);

    /** 服务器应答：HTTP 状态码和应答正文 */
    void onResponse(int code, String json);
}
