/*
 * Mutable holder for an account's bound phone number and e-mail strings, plus a flag for a bound
 * WeChat.
 */
package pnv.pnv2.bean;

/** 账户绑定信息: the phone, e-mail and WeChat bound to the account. */
public class UserBean {

    private String bindtel;
    private String email;
    /**
     * A primitive boolean, so a fresh instance reads as not bound (false) until setWechat runs.
     */
    private boolean wechat;

    public String getBindtel() {
        return bindtel;
    }

    public void setBindtel(String bindtel) {
        this.bindtel = bindtel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }
}
