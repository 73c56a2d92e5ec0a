/*
 * Rechecks a camera that is already in the local list. addUidMap records the command type and
 * starts the timeout, resetPPPP opens the connection, and each status is passed through to the
 * listener given by setListen. A status counts as matched when msgType is 0 and param is between 2
 * and 8, while a timeout drops the entry and stops that connection. The listen field is shared by
 * every uid, so the last setListen call receives all events.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已在本地的摄像机重新检查（声波配置后用 888888 连接）：按 uid 登记后连接，
 * 状态交给 setListen 给的回调；在线或失败后停止该连接
 */
public class DualauthenticationLocalManager extends P2PCheck {
    private static DualauthenticationLocalManager instance;
    private DualauthenticationCallBack listen;
    /** uid → 登记时的 type（检查中的命令） */
    private final Map<String, Integer> uidMap = new ConcurrentHashMap<>();

    private DualauthenticationLocalManager() {
        super("setDualauthenticationLocalManager");
    }

    public static synchronized DualauthenticationLocalManager getInstance() {
        if (instance == null) {
            instance = new DualauthenticationLocalManager();
        }
        return instance;
    }

    public DualauthenticationLocalManager checkBind() {
        return this;
    }

    public DualauthenticationLocalManager setListen(DualauthenticationCallBack listen) {
        this.listen = listen;
        return this;
    }

    /** timeOut：秒 */
    public DualauthenticationLocalManager addUidMap(String uid, String name, String flag, long time, int timeOut,
                                                    int type, boolean check) {
        uidMap.put(uid, type);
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
        // Every event reaches the listener, whether or not it is the kind that returns true.
        if (listen != null) {
            listen.setPPPPMsgNotifyData(uid, msgType, param);
        }
        return msgType == 0 && param >= 2 && param <= 8;
    }

    /** 该 uid 登记的命令，未登记为 -1 */
    public int getUidMapCmd(String uid) {
        Integer cmd = uidMap.get(uid);
        return cmd == null ? -1 : cmd;
    }

    @Override
    void onTimeOut(String uid) {
        // Removing the entry first makes getUidMapCmd report -1 for this uid from now on.
        uidMap.remove(uid);
        DualauthenticationUtils.stopPPPP(uid);
    }

    @Override
    public void CallBack_SetSystemParamsResult(String did, int sType, int result) {
        if (listen != null) {
            listen.CallBack_SetSystemParamsResult(did, sType, result);
        }
    }
}
