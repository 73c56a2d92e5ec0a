/*
 * Binds RemoteControlBean records to rows that show the raw type string, the raw name and, for the
 * "Tv" type, an icon. Rows are recycled through a ViewHolder stored as the view's tag, and the
 * list passed to the constructor is held by reference.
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

public class RemoteControlListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<RemoteControlBean> remoteLists;
	private Context contex;

	public RemoteControlListAdapter(Context context, ArrayList<RemoteControlBean> listRemoteControls) {
		contex = context;
		mInflater = LayoutInflater.from(context);
		remoteLists = listRemoteControls;
	}

	@Override
	public int getCount() {
		return remoteLists.size();
	}

	@Override
	public Object getItem(int position) {
		return remoteLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The row is inflated with a null parent, so the layout params of the XML root are not
			// applied.
			convertView = mInflater.inflate(R.layout.remotecontrol_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.airIcon);
			viewHolder.airType = (TextView) convertView.findViewById(R.id.airType);
			viewHolder.airname = (TextView) convertView.findViewById(R.id.airName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type and name are shown exactly as stored, with no lookup of localized text.
		viewHolder.airType.setText(remoteLists.get(position).getType());
		viewHolder.airname.setText(remoteLists.get(position).getName());

		// Only "Tv" sets an image; any other type leaves whatever image the row view already
		// holds. A null type throws NullPointerException from the string switch.
		switch (remoteLists.get(position).getType()) {
		case "Tv":
			viewHolder.typeImage.setImageResource(R.drawable.tv_icon);
			break;

		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	private class ViewHolder {
		private ImageView typeImage;
		private TextView airType;
		private TextView airname;
	}

}
