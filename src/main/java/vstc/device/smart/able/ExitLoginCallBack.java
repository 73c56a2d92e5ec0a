/*
 * Single method through which an exit-login dialog reports how it closed.
 */
package vstc.device.smart.able;

/**
 * Result of an ExitLoginDialog: ret 2 is OK, any other value is cancel; type is the mode the
 * dialog was shown in.
 */
public interface ExitLoginCallBack {
    void exitLogin(int ret, int type);
}
