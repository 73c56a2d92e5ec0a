/*
 * Renders RemoteControlBean records as rows that each show a display name built by MyStringUtils
 * and a type-specific icon. Views are recycled through a ViewHolder kept in each row's tag, and
 * the list passed in is held by reference, so the caller's later edits show up after a refresh.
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

import pnv.pnv2.bean.RemoteControlBean;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.MyStringUtils;

public class RziDeviceListViewAdapter extends BaseAdapter {
   
    /**
     * This empty list is replaced by the constructor argument; a null argument makes getCount
     * throw.
     */
    private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
    private LayoutInflater mInflater;
    private Context mContext;


    public RziDeviceListViewAdapter(Context context,ArrayList<RemoteControlBean> listRemoteControls) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        remoteLists = listRemoteControls;
    }


    @Override
    public int getCount() {
        return remoteLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = mInflater.inflate(R.layout.rzi_settime_device_item, null);
            holder = new ViewHolder();
            holder.picIcon = (ImageView) convertView.findViewById(R.id.iconImage);
            holder.title = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Names starting with "stu" go through infraredStuNameChange, with the localized
        // the_custom string as the extra argument; all other names go through infraredNameChange
        // with name and type. The prefix test has no underscore, so "stu1" and "stu_1" both match.
        if (remoteLists.get(position).getName().startsWith("stu")) {
            holder.title.setText(MyStringUtils.infraredStuNameChange(mContext, remoteLists.get(position).getName(),
                    remoteLists.get(position).getType(), mContext.getString(com.common.R.string.the_custom)));
        } else {
            holder.title.setText(MyStringUtils.infraredNameChange(mContext,
                    remoteLists.get(position).getName(),
                    remoteLists.get(position).getType()));
        }


        // Every type gets an icon, because the default branch uses air_time_icon; an unknown type
        // such as "Zigbee_Bulb" therefore shows the same icon as "Air". A null type throws
        // NullPointerException from the string switch.
        switch (remoteLists.get(position).getType()) {
            case "Tv":
                holder.picIcon.setImageResource(R.drawable.tv_time_icon);
                break;
            case "Air":
                holder.picIcon.setImageResource(R.drawable.air_time_icon);
                break;
            case "STB":
                holder.picIcon.setImageResource(R.drawable.stb_time_icon);
                break;
            case "Box":
                holder.picIcon.setImageResource(R.drawable.ic_time_box_blue);
                break;
            case "Projector":
                holder.picIcon.setImageResource(R.drawable.ic_time_projector_blue);
                break;
            case "Switch":
                holder.picIcon.setImageResource(R.drawable.ic_time_switch_blue);
                break;
            case "Fan":
                holder.picIcon.setImageResource(R.drawable.fan_time_icon);
                break;
            default:
                holder.picIcon.setImageResource(R.drawable.air_time_icon);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView picIcon;
        public TextView title;
    }
}
