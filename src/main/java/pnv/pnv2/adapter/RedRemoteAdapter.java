/*
 * Supplies list rows for infrared remote records, one RemoteControlBean per row. getView inflates
 * a row or reuses one, picks an icon from the record's type string, and fills in a localized type
 * label and display name through MyStringUtils. The adapter keeps the caller's list by reference,
 * so edits made to that list show up after notifyDataSetChanged.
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

public class RedRemoteAdapter extends BaseAdapter {


	private Context mContext;
	/**
	 * The constructor replaces this with its argument; a null argument makes getCount throw.
	 */
	private ArrayList<RemoteControlBean> redRemoteList = new ArrayList<RemoteControlBean>();
	public RedRemoteAdapter(Context context, ArrayList<RemoteControlBean> redlistList) {
		this.mContext = context;
		this.redRemoteList = redlistList;
	}
	@Override
	public int getCount() {
		return redRemoteList.size();
	}

	@Override
	public RemoteControlBean getItem(int position) {
		return redRemoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a ViewHolder set as its tag; a
		// recycled row reuses that holder instead of repeating findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.parts_rzi_i_item, null);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
			holder.airType = (TextView) convertView.findViewById(R.id.parts_uid);
			holder.airname = (TextView) convertView.findViewById(R.id.parts_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default icon is set first, so a type that no branch matches shows tv_icon rather
		// than a recycled row's earlier image. For example "Fan" ends on rzi_fan, while an
		// unlisted type stays on tv_icon. The comparisons are case-sensitive, and a null type
		// throws.
		holder.typeImage.setImageResource(R.drawable.tv_icon);
		if (redRemoteList.get(position).getType().equals("Tv")) {
			holder.typeImage.setImageResource(R.drawable.rzi_tv);
		} else if (redRemoteList.get(position).getType().equals("Air")) {
			holder.typeImage.setImageResource(R.drawable.rzi_ac);
		} else if (redRemoteList.get(position).getType().equals("Projector")) {
			holder.typeImage.setImageResource(R.drawable.rzi_projector);
		} else if (redRemoteList.get(position).getType().equals("STB")) {
			holder.typeImage.setImageResource(R.drawable.rzi_stb);
		} else if (redRemoteList.get(position).getType().equals("Box")) {
			holder.typeImage.setImageResource(R.drawable.rzi_box);
		} else if (redRemoteList.get(position).getType().equals("Fan")) {
			holder.typeImage.setImageResource(R.drawable.rzi_fan);
		} else if (redRemoteList.get(position).getType().equals("Switch")) {
			holder.typeImage.setImageResource(R.drawable.rzi_switch);
		}

		// infraredTypeChange returns a string resource id for the type, and getString turns that
		// id into text.
		holder.airType.setText(mContext.getString(MyStringUtils.infraredTypeChange(redRemoteList.get(position).getType())));
		// Names starting with "stu_" also pass the name with that prefix removed, so "stu_Bedroom"
		// passes "Bedroom" as the last argument.
		if (redRemoteList.get(position).getName().startsWith("stu_")) {
			holder.airname.setText(MyStringUtils.infraredStuNameChange(mContext,
					redRemoteList.get(position).getName(),
					redRemoteList.get(position).getType(),redRemoteList.get(position).getName().replace("stu_","")));
		} else {
			holder.airname
					.setText(MyStringUtils.infraredNameChange(mContext,
							redRemoteList.get(position).getName(),
							redRemoteList.get(position).getType()));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView airType;
		TextView airname;
		ImageView typeImage;
	}

}
