package pnv.pnv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pnv.pnv2.bean.RziInfraredDevice;

/**
 * 配件列表: the Zigbee parts of a camera, one row each with its name.
 */
public class FittingsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RziInfraredDevice> list;

    public FittingsAdapter(Context context, List<RziInfraredDevice> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
        tv.setText(list.get(position).name);
        return tv;
    }
}
