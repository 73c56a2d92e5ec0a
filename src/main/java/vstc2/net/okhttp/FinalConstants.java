package vstc2.net.okhttp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局状态
 */
public class FinalConstants {
    /** 画面中人数过多的摄像机（其在线状态显示为 20） */
    public static final List<String> personUidLists = new CopyOnWriteArrayList<>();
    /** 正在进行 SD 卡回放 */
    public static boolean doSdFlag = false;
    /** 首页底部选中的页 */
    public static int radiogroupFlag = 0;
}
