/*
 * Draws cells for infrared and Zigbee devices, each with an icon chosen by the device's type
 * string and a display name built by MyStringUtils. The constructor registers the adapter as
 * MenuIndexFragment's status listener, and status() stores the value that getView compares with 2
 * to choose between the "_online" and "_online_03" drawables. status() only stores the value, so
 * cells already on screen keep their icon until they are bound again.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.client.R;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.utils.MyStringUtils;

public class RziControlAdapter extends BaseAdapter implements MenuIndexFragment.statusInterface {
    private LayoutInflater mInflater;
    /**
     * Compared only against 2 in getView; any other value selects the "_03" drawables. It is set
     * by the constructor and later by status().
     */
    int statue = 0;
    Context mContext;

    public RziControlAdapter(Context context, List<RziInfraredDevice> listRemoteControls, int state) {
        mInflater = LayoutInflater.from(context);
        list = listRemoteControls;
        // Hands this adapter to MenuIndexFragment through a static setter, so later status changes
        // reach status().
        MenuIndexFragment.setstatusInterface(this);
        this.statue = state;
        mContext=context;
    }

    /**
     * The caller's list is held by reference; a null list makes getCount throw.
     */
    List<RziInfraredDevice> list;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated against parent with attachToRoot false, so the item layout's params are
            // resolved for the parent, but the view is not added to it here; the AdapterView adds
            // it.
            convertView = mInflater.inflate(R.layout.activity_index_gallery_item,
                    parent, false);
            viewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.mText = (TextView) convertView
                    .findViewById(R.id.id_index_gallery_item_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Type strings must match exactly; a null type throws NullPointerException, and an
        // unmatched type leaves the icon as it was. For example "Tv" with statue 2 shows
        // control_tv_online, and with statue 0 it shows control_tv_online_03.
        switch (list.get(position).type) {
            case "Zigbee_Bulb":
                if (statue == 2) {
                    viewHolder.mText.setText( list.get(position).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_lamp_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_lamp_online_03);
                    viewHolder.mText.setText( list.get(position).name);
                }
                break;
            case "Tv":
                if (statue == 2) {

                    viewHolder.mImg.setImageResource(R.drawable.control_tv_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_tv_online_03);
                }
                break;

            case "STB":
                if (statue == 2) {

                    viewHolder.mImg.setImageResource(R.drawable.control_tvbox_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_tvbox_online_03);
                }
                break;
            case "Air":
                if (statue == 2) {

                    viewHolder.mImg.setImageResource(R.drawable.control_airconditioner_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_airconditioner_online);
                }
                break;
            case "Projector":
                if (statue == 2) {

                    viewHolder.mImg.setImageResource(R.drawable.control_projector_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_projector_online_03);
                }
                break;
            case "Fan":
                if (statue == 2) {

                    viewHolder.mImg.setImageResource(R.drawable.control_fan_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_infrared_online_03);
                }

                break;
            case "Box":
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_box_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_box_online_03);
                }
                break;
            case "Zigbee_Environment":
                if (statue == 2) {
                    viewHolder.mText.setText( list.get(position).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_environment_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_environment_online_03);
                    viewHolder.mText.setText( list.get(position).name);
                }
                break;
            case "Zigbee_Socket":
                if (statue == 2) {
                    viewHolder.mText.setText( list.get(position).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_plug_online);
                } else {

                    viewHolder.mImg.setImageResource(R.drawable.control_plug_online_03);
                    viewHolder.mText.setText( list.get(position).name);
                }

                break;
            case "Switch":
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_infrared_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_infrared_online_03);
                }
                break;

        }
        // Runs for every row after the switch, so this is the text that stays, including for the
        // Zigbee cases that set the name above. Names starting with "stu" get the localized
        // the_custom string as the extra argument, not a stripped suffix.
        if (list.get(position).name.startsWith("stu")) {
            viewHolder.mText.setText( MyStringUtils.infraredStuNameChange(mContext, list.get(position).name,  list.get(position).type,mContext.getString(com.common.R.string.the_custom)));
        }else{
            viewHolder.mText.setText( MyStringUtils.infraredNameChange(mContext,  list.get(position).name, list.get(position).type));
        }

        return convertView;
    }

    @Override
    public void status(int statue) {
        this.statue = statue;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView mText;
    }

}
