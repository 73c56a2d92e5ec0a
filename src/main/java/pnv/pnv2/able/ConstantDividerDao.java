/*
 * Interface fields are implicitly static and final, so these two lists and the map are
 * process-wide shared mutable state.
 */
package pnv.pnv2.able;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ConstantDividerDao {

    /**
     * 播放窗口回看数组
     */
    List<String> playCount = new ArrayList<>();
    /**
     * 四画面播放回看数组
     */
    List<String> playFourCount = new ArrayList<>();
    HashMap<String, Integer> statusLists = new HashMap<String, Integer>();
}
