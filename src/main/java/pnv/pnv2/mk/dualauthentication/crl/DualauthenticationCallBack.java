/*
 * Declares the four status events, keyed by camera ID, that a registered listener receives;
 * DualauthenticationLocalManager passes two of them on to its own listener.
 */
package pnv.pnv2.mk.dualauthentication.crl;

/**
 * BridgeService 把 P2P 状态转给双重认证各管理类的回调
 */
public interface DualauthenticationCallBack {

    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param);

    void CallBackGetStatus(String did, String strPrefix, int msgType);

    void CallBack_SetSystemParamsResult(String did, int sType, int result);
}
