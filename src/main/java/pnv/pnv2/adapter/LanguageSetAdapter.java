/*
 * Shows LanInfo entries as single-choice rows, each labelled by getName and checked according to
 * isChoose. The adapter does not enforce a single checked row; it mirrors whatever the list
 * reports. The list is held by reference, so the caller updates isChoose and refreshes.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import pnv.pnv2.bean.LanInfo;

/**
 * 语言列表: one row per language, the chosen one checked.
 */
public class LanguageSetAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LanInfo> lanInfos;

    public LanguageSetAdapter(Context context, List<LanInfo> lanInfos) {
        mContext = context;
        this.lanInfos = lanInfos;
    }

    @Override
    public int getCount() {
        return lanInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return lanInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView tv = (CheckedTextView) convertView;
        if (tv == null) {
            // The row is the framework's single-choice CheckedTextView layout, so convertView is
            // cast directly without a holder.
            tv = (CheckedTextView) View.inflate(mContext, android.R.layout.simple_list_item_single_choice, null);
        }
        tv.setText(lanInfos.get(position).getName());
        // Set on every bind, so a recycled row never keeps the checked state of another language.
        tv.setChecked(lanInfos.get(position).isChoose());
        return tv;
    }
}
