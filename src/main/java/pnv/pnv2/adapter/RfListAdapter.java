/*
 * Fills sensor rows from Sensor records. Each row gets a background image and a label chosen from
 * the sensor's integer type, and then the label is set to the sensor's own name. The list is
 * public and held by reference from the constructor, so callers can edit it in place and then
 * refresh the adapter.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import java.util.ArrayList;

import pnv.pnv2.bean.Sensor;
import pnv.pnv2.client.R;

public class RfListAdapter extends BaseAdapter {
	/**
	 * Public and shared with the caller; its size and contents drive getCount and getView
	 * directly.
	 */
	public ArrayList<Sensor> list = new ArrayList<Sensor>();
	Context mContent;
	LayoutInflater inflater;


	public RfListAdapter(ArrayList<Sensor> list, Context mContext) {
		this.mContent = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Sensor getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the ViewHolder stored as the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.parts_sensorview, null);
			holder.sensorview_snapshot = (ImageView) convertView
					.findViewById(R.id.sensorview_snapshot);
			holder.sensorview_name = (TextView) convertView
					.findViewById(R.id.sensorview_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Sensor s = this.list.get(position);
		String name = s.getName();

		LocalCameraData.getCameraName(s
				.getBinddevice());

		// Type codes map to a drawable and a string from com.common.R: 7 remote, 1 door, 2
		// infrared, 3 smoke, 4 gas, 8 siren, 9 shock, 11 curtain. For example t == 9 sets
		// rzi_shake and sensor_type_shock. Any other code changes neither view, so a recycled row
		// keeps its earlier image and text.
		int t = s.getType();

		if (t == 7) {

			// setBackgroundResource draws behind any src image the layout gives the ImageView,
			// unlike setImageResource.
			holder.sensorview_snapshot
					.setBackgroundResource(R.drawable.rzi_remote);
			holder.sensorview_name.setText(mContent.getResources().getString(
					com.common.R.string.smart_sensor_type_remote));

		} else {
			if (t == 1) {

				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_door));
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_ma);

			} else if (t == 2) {

				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_infrared));
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_alarm_infrared);

			} else if (t == 3) {
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_smoke);
				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_smoke));

			} else if (t == 4) {
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_eeling);
				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_gas));

			} else if (t == 8) {
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_siren);
				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_siren));
			} else if (t == 9) {

				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_shock));
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_shake);

			} else if (t == 11) {
				holder.sensorview_name.setText(mContent.getResources()
						.getString(com.common.R.string.sensor_type_curtain));
				holder.sensorview_snapshot
						.setBackgroundResource(R.drawable.rzi_alarm_curtain);
			}

		}


		// This runs after the type branch, so the text left on screen is the sensor's name, which
		// replaces the type label set above. TextView shows a null name as empty text.
		if (name == null || name.equals("") || name.trim().length() == 0	|| name.equals("null")) {
			holder.sensorview_name.setText(name);
		} else {
			holder.sensorview_name.setText( name);
		}


		// The same view is returned whether it was inflated or recycled.
		return convertView;
	}

	public class ViewHolder {
		TextView sensorview_name;
		ImageView sensorview_snapshot;
	}
}
