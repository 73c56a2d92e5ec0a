/*
 * Holds the cloud-storage server base address as one shared, writable static value.
 */
package pnv.pnv2.mvp.helper;

/**
 * 云存储区域服务器：默认地址，区域查询（CloudPresenter.showArea）成功后换成该区域的地址
 */
public class CloudHelper {
    public static String IP_SERVCE = "https://api.vendor.example";
}
