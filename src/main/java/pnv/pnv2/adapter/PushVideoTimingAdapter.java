/*
 * Reuses DefenseListAdapter's rows, with movetiming aliasing the same list and removePlanAll
 * emptying it.
 */
package pnv.pnv2.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 隐私遮蔽(推送录像)时段列表: one row per occupied privacy slot (slot key → plan time), in the
 * order added; movetiming is the row list.
 */
public class PushVideoTimingAdapter extends DefenseListAdapter {
    /**
     * Assigned after the super constructor has created defense, so both names always refer to one
     * list.
     */
    public List<Map<Integer, Integer>> movetiming = defense;

    public PushVideoTimingAdapter(Context context) {
        super(context);
    }

    public void removePlanAll() {
        defense.clear();
    }
}
