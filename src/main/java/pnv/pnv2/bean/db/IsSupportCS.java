package pnv.pnv2.bean.db;

/**
 * 本地库中的一行：该设备(uid)已开通云存储
 */
public class IsSupportCS {
    private String uid;

    public IsSupportCS(String uid) {
        this.uid = uid;
    }
}
