/*
 * Lists occupied plan slots. Each entry in defense is a one-key map from slot key to plan time,
 * kept in insertion order. Rows are labelled by STimingDefenseAddModifyActivity.getPlanText.
 * addPlan, notify and removePlan all find entries by key with a linear scan, and none of them
 * calls notifyDataSetChanged, so the caller must refresh the list after changing it.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pnv.pnv2.activity.STimingDefenseAddModifyActivity;

/**
 * 定时布防列表: one row per occupied plan slot (slot key → plan time), in the order added.
 */
public class DefenseListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Public and shared with subclasses. Every map must hold exactly one key, because getView
     * reads only its first value.
     */
    public List<Map<Integer, Integer>> defense = new ArrayList<Map<Integer, Integer>>();

    public DefenseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the first index whose map holds the key, or -1. It is O(n) over the list.
     */
    private int indexOf(int key) {
        for (int i = 0; i < defense.size(); i++) {
            if (defense.get(i).containsKey(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A key that already exists is updated in place and keeps its position. For example,
     * addPlan(3, 100) then addPlan(3, 200) leaves one row with 200.
     */
    public void addPlan(int key, int time) {
        if (indexOf(key) >= 0) {
            notify(key, time);
            return;
        }
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(key, time);
        defense.add(map);
    }

    /**
     * Does nothing for an unknown key; it never adds a row.
     */
    public void notify(int key, int time) {
        int i = indexOf(key);
        if (i >= 0) {
            defense.get(i).put(key, time);
        }
    }

    /**
     * Removing an unknown key is a no-op.
     */
    public void removePlan(int key) {
        int i = indexOf(key);
        if (i >= 0) {
            defense.remove(i);
        }
    }

    @Override
    public int getCount() {
        return defense.size();
    }

    @Override
    public Object getItem(int position) {
        return defense.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        // Reads the single value of the row's map; an empty map here would throw
        // NoSuchElementException.
        int time = defense.get(position).values().iterator().next();
        tv.setText(STimingDefenseAddModifyActivity.getPlanText(mContext, time));
        return tv;
    }
}
