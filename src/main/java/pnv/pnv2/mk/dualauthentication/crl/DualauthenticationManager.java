/*
 * Checks a camera's dual-authentication state before it is added. setUid stores the result
 * callback and starts a timeout watch, resetPPPP opens the connection, and onStatus turns each
 * status event into one callback call. msgType 5 carries the authentication result and msgType 0
 * carries connection state; any other pair returns false without a callback. The callback field is
 * shared, so setUid must come before resetPPPP, and a second setUid redirects the results of an
 * earlier check.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;

/**
 * 添加前检查摄像机的双重认证状态：成功、主/次用户密码错误、不支持；或离线、无效 ID、超时
 */
public class DualauthenticationManager extends P2PCheck {
    private static DualauthenticationManager instance;
    private dualauthenticationCallBack callBack;

    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_major_pwd_error,
        dualauthentication_minor_pwd_error,
        dualauthentication_status_success,
        dualauthentication_no_support
    }

    public interface dualauthenticationCallBack {
        void resultCallBack(DUALAUTHENTICATION_STATUS status, String uid, String pwd);

        void offline(String uid);

        void invalid(String uid);

        void timeOut(String uid);
    }

    private DualauthenticationManager() {
        super("setDualauthenticationManager");
    }

    public static synchronized DualauthenticationManager getInstance() {
        if (instance == null) {
            instance = new DualauthenticationManager();
        }
        return instance;
    }

    public DualauthenticationManager checkBind() {
        return this;
    }

    /** timeOut：秒 */
    public DualauthenticationManager setUid(String uid, int timeOut, dualauthenticationCallBack callBack) {
        this.callBack = callBack;
        watch(uid, timeOut * 1000L);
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
        // Result codes are 2 success, 1 no support, -2100 major password error and -2102 minor
        // password error; any other param is left unhandled and returns false.
        if (msgType == 5) {
            if (param == 2) {
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_status_success, uid, pwd);
            } else if (param == 1) {
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_no_support, uid, pwd);
            } else if (param == -2100) {
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error, uid, pwd);
            } else if (param == -2102) {
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error, uid, pwd);
            } else {
                return false;
            }
            return true;
        }
        if (msgType != 0) {
            return false;
        }
        // Connection state 2 is reported as no support and 8 as a major password error, the same
        // results as the msgType 5 path. State 5 is reported as invalid, and 3, 4, 6 and 7 as
        // offline.
        switch (param) {
            case 2:
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_no_support, uid, pwd);
                return true;
            case 8:
                callBack.resultCallBack(DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error, uid, pwd);
                return true;
            case 5:
                callBack.invalid(uid);
                return true;
            case 3:
            case 4:
            case 6:
            case 7:
                callBack.offline(uid);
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
