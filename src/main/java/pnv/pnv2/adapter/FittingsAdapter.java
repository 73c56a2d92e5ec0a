/*
 * Shows a camera's RziInfraredDevice list as inflated rows. Every row has the same icon, the
 * device name, and the mac as formatted by MyStringUtils.changMac. The adapter holds the caller's
 * list reference, so changes the owner makes show up after notifyDataSetChanged.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.MyStringUtils;

/**
 * Rows of the Zigbee accessories of a camera: name and mac.
 */
public class FittingsAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<RziInfraredDevice> list;

    public FittingsAdapter(Context context, ArrayList<RziInfraredDevice> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RziInfraredDevice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field is set again below, so no value from an old
        // row is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parts_rzi_i_item, parent, false);
        }
        RziInfraredDevice device = list.get(position);
        ((ImageView) convertView.findViewById(R.id.parts_snapshot)).setImageResource(R.drawable.rzi_ma);
        ((TextView) convertView.findViewById(R.id.parts_name)).setText(device.name);
        ((TextView) convertView.findViewById(R.id.parts_uid)).setText(device.mac == null ? "" : MyStringUtils.changMac(device.mac));
        return convertView;
    }
}
