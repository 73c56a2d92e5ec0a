/*
 * Reuses DefenseListAdapter unchanged for the alarm-settings schedule rows.
 */
package pnv.pnv2.adapter;

import android.content.Context;

/**
 * 报警设置里的定时布防列表: the same rows as the timed-defense list (slot key → plan time).
 */
public class OtherSettingListAdapter extends DefenseListAdapter {

    public OtherSettingListAdapter(Context context) {
        super(context);
    }
}
