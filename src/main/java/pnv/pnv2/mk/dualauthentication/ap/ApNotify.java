package pnv.pnv2.mk.dualauthentication.ap;

/**
 * ApManager 的回调（首页实现）
 */
public interface ApNotify {

    /** 连上摄像机热点的设备在限定时间内没有上线 */
    void apTimeOut(String uid);

    /** 扫描 WiFi 需要定位权限 */
    void reqPremissionBack();
}
