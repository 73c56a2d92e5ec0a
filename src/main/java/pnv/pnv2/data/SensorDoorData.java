/*
 * One static list shared by the whole process, which callers fill and clear directly.
 */
package pnv.pnv2.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 门磁传感器列表 kept while the home screen lives (cleared when it closes). */
public class SensorDoorData {
    public static List<Map<String, Object>> sensordoorItems = new ArrayList<>();
}
