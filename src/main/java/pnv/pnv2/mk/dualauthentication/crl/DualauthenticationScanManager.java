/*
 * Checks a camera found by scanning. setUid stores the callback and starts the timeout, resetPPPP
 * connects, and onStatus maps each status event to one callback. msgType 5 events become
 * dualSuccess with the code documented on the interface, msgType 0 events become online, pwdWrong
 * or error, and everything else returns false. Unlike DualauthenticationManager, setUid takes its
 * timeout in milliseconds and passes it straight through.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;

/**
 * 扫码添加：连接扫到的 UID，报告在线、密码错误、双重认证状态、失败或超时
 */
public class DualauthenticationScanManager extends P2PCheck {
    private static DualauthenticationScanManager instance;
    private dualauthenticationScanCallBack callBack;

    public interface dualauthenticationScanCallBack {
        /** code：1 已开启（密码正确），0 支持未开启，-3 主用户密码错误，-4 次用户密码错误 */
        void dualSuccess(boolean isFD, String uid, String password, int code);

        void error(boolean isFD, String uid);

        void timeOut(String uid);

        void pwdWrong(boolean isFD, String uid);

        void online(boolean isFD, String uid);
    }

    private DualauthenticationScanManager() {
        super("setDualauthenticationScanManager");
    }

    public static synchronized DualauthenticationScanManager getInstance() {
        if (instance == null) {
            instance = new DualauthenticationScanManager();
        }
        return instance;
    }

    public DualauthenticationScanManager checkBind() {
        return this;
    }

    /**
     * timeOut is passed unchanged, so 20 seconds must be given as 20000.
     */
    public DualauthenticationScanManager setUid(String uid, long timeOut, dualauthenticationScanCallBack callBack) {
        this.callBack = callBack;
        watch(uid, timeOut);
        return this;
    }

    public void resetPPPP(Context context, String uid, String pwd) {
        connect(context, uid, pwd, null, 0);
    }

    public void resetPPPP(Context context, String did, String pwd, String vuid, long time) {
        connect(context, did, pwd, vuid, time);
    }

    @Override
    boolean onStatus(String uid, int msgType, int param) {
        if (msgType == 5) {
            if (param == 2) {
                callBack.dualSuccess(true, uid, pwd, 1);
            } else if (param == 1) {
                // Reports code 0 but returns false, whereas the other three results return true.
                callBack.dualSuccess(true, uid, pwd, 0);
                return false;
            } else if (param == -2100) {
                callBack.dualSuccess(true, uid, pwd, -3);
            } else if (param == -2102) {
                callBack.dualSuccess(true, uid, pwd, -4);
            } else {
                return false;
            }
            return true;
        }
        if (msgType != 0) {
            return false;
        }
        // param 5 goes to error here, whereas DualauthenticationManager reports it as invalid.
        switch (param) {
            case 2:
                callBack.online(isFD, uid);
                return true;
            case 8:
                callBack.pwdWrong(isFD, uid);
                return true;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                callBack.error(isFD, uid);
                return true;
            default:
                return false;
        }
    }

    @Override
    void onTimeOut(String uid) {
        callBack.timeOut(uid);
    }
}
