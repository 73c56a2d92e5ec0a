package pnv.pnv2.bean.db;

/**
 * 本地库中的一行：已付款、尚未被服务器确认的谷歌订单(orderId)及其上报内容
 */
public class DbGoogleUpToService {
    private String orderId;
    private String jsPayParams;
}
