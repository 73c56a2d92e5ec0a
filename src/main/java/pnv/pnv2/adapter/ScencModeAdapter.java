/*
 * Lists the zones of the current scene mode. Each row shows a zone name and an on/off label from
 * getStatus, where 1 means on. Tapping the label flips the bean's status in place and reports
 * (scencMode, position) through SceneModeCallBack. The zone list is held by reference and replaced
 * by setListSmartZones, and refreshing is left to the caller when refresh is false.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.able.SceneModeCallBack;
import pnv.pnv2.bean.SceneModeBean;
import pnv.pnv2.client.R;

/**
 * 情景模式防区列表: one row per zone of the current mode (居家 0 / 离家 1 / 睡眠 2) with its
 * armed state; tapping the state flips it and hands (mode, row) to the screen to store.
 */
public class ScencModeAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SceneModeBean> list = new ArrayList<SceneModeBean>();
    private int scencMode;
    /**
     * May stay null; clicks still flip the status but report nothing.
     */
    private SceneModeCallBack sModeCallBack;

    public ScencModeAdapter(Context context) {
        mContext = context;
    }

    public void setsModeCallBack(SceneModeCallBack callBack) {
        sModeCallBack = callBack;
    }

    /**
     * Read when a label is tapped, not when the row is bound, so changing the mode affects rows
     * already on screen.
     */
    public void setScencMode(int mode) {
        scencMode = mode;
    }

    public void setListSmartZones(List<SceneModeBean> zones, boolean refresh) {
        // Keeps the caller's list itself; later edits to it are seen without another call.
        list = zones;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_scene_mode, null);
        }
        final SceneModeBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.zone_name)).setText(bean.getZoneName());
        TextView status = (TextView) convertView.findViewById(R.id.zone_status);
        status.setText(bean.getStatus() == 1 ? R.string.scene_zone_on : R.string.scene_zone_off);
        // A new listener is set on each bind, so a recycled row always reports its current
        // position and bean.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 1 flips to 1, and 1 flips to 0. The label does not change
                // until the list is bound again.
                bean.setStatus(bean.getStatus() == 1 ? 0 : 1);
                if (sModeCallBack != null) {
                    sModeCallBack.clickCallBack(scencMode, position);
                }
            }
        });
        return convertView;
    }
}
