package pnv.pnv2.able;

/**
 * Notifies that the session was ended, with a reason code and local authorization state.
 */
public interface ExitLoginCallBack {
    /**
     * 退出登录
     * 1:其他地方登录了,需要提示 2:云账号为空账号,更换新账号
     *
     * @param code
     * @param authoriz 本地有登录了账号的授权码
     */
    void exitLogin(int code, int authoriz);
}
