/*
 * Shows a full-screen, swipeable dialog with one page per SmartBindSmartBean. Each page proposes
 * an unused default device name and a password, and hands the user's choice to a
 * BindSmartCallBack. showDialog stores the list, builds a fresh BindSmartAdapter for the MyGallery
 * and rebuilds one indicator dot per item. onItemSelected then keeps only the dot at the gallery
 * position selected. The adapter reads the shared doorBellLists, type and hashMap fields, so type
 * must be set before showDialog builds the pages. The bind and exit buttons call the same callback
 * and differ only in its final boolean.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.device.smart.R;
import vstc.device.smart.able.BindSmartCallBack;
import vstc.device.smart.bean.SmartBindSmartBean;

/**
 * Listens to its own gallery so it can move the indicator dot when the page changes; the onClick
 * implementation handles no view ids.
 */
public class BindSmartDialog extends Dialog implements android.view.View.OnClickListener, OnItemSelectedListener {
	private Context mContext;
	private MyGallery dbs_gallery;
	private LinearLayout idbs_index_container;
	private ArrayList<SmartBindSmartBean> doorBellLists;
	private BindSmartCallBack bindSmartCallBack;
	private BindSmartAdapter bindSmartAdapter;
	/**
	 * Chooses the default-name prefix, icon and password for every page. Any value other than the
	 * six strings checked in getView falls through to the doorbell name and the door picture, with
	 * the fixed password.
	 */
	private String type = "PIC_SMOKE";
	private boolean isV3=false;
	/**
	 * Edited name text keyed by gallery position. Each page's TextWatcher writes it, and getView
	 * reads it back when it rebuilds that page, so edits survive view recycling.
	 */
	private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	private HashMap<Integer, String> hashMapPassword = new HashMap<Integer, String>();
	public BindSmartDialog(Context context) {
		super(context, R.style.BaseDialog_FullScreenDialogAct);
		// The content view must be set before initViews runs, because findViewById reads from it.
		// Outside taps do not dismiss the dialog.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smart_dialog_bind_smart);
		this.mContext = context;

		setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListener();
	}
	private void initViews() {
		dbs_gallery = (MyGallery) findViewById(R.id.dbs_gallery);
		idbs_index_container = (LinearLayout) findViewById(R.id.idbs_index_container);
	}

	private void initValues() {

	}

	private void initListener() {
		dbs_gallery.setOnItemSelectedListener(this);
	}

	/**
	 * Cancels only while the dialog is showing, so calling it on a hidden dialog does nothing.
	 */
	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}
	}

	/**
	 * 
	 * @param doorBellLists
	 * @see SmartBindSmartBean#getSSID() Device name
	 */
	public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists) {
		// The adapter is recreated on every call, so the pages are rebuilt from the new list.
		// hashMap is not cleared, so names typed for a position carry over into the next list
		// shown in this dialog.
		this.show();
		this.doorBellLists = doorBellLists;
		bindSmartAdapter = new BindSmartAdapter(mContext);
		dbs_gallery.setVerticalFadingEdgeEnabled(false);
		dbs_gallery.setHorizontalFadingEdgeEnabled(false);
		dbs_gallery.setAdapter(bindSmartAdapter);
		idbs_index_container.removeAllViews();
		// Adds one dot per item and marks the first one selected, to match the gallery starting at
		// position 0. An empty list leaves no dots and no pages.
		for (int i = 0; i < doorBellLists.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageResource(R.drawable.smart_shelf_circle_selector);
			if (i == 0) {
				imageView.setSelected(true);
			} else {
				imageView.setSelected(false);
			}
			idbs_index_container.addView(imageView);
		}
	}
	/**
	 * The int argument is ignored; this behaves like the one-argument form.
	 */
	public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists,int iswifi) {
		showDialog(doorBellLists);
	}
	public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists,String type) {
		// Set before showDialog so that the pages built by the new adapter use this type.
		this.type = type;
		showDialog(doorBellLists);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// For example, with three items and position 2, dots 0 and 1 become unselected and dot 2
		// becomes selected.
		int childCount = idbs_index_container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view2 = idbs_index_container.getChildAt(i);
			if (i == position) {
				view2.setSelected(true);
			} else {
				view2.setSelected(false);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	class BindSmartAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public BindSmartAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return doorBellLists.size();
		}

		@Override
		public SmartBindSmartBean getItem(int position) {
			return doorBellLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the item and caches its child views only for a new view; a recycled
			// convertView reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.smart_gallery_item_bind_smart, null);
				holder = new ViewHolder();
				holder.ibs_device_ssid = (TextView) convertView.findViewById(R.id.ibs_device_ssid);
				holder.ibs_name = (DelEditText) convertView.findViewById(R.id.ibs_name);
				holder.ibs_pwd = (TextView) convertView.findViewById(R.id.ibs_pwd);
				holder.ibs_bind_btn = (Button) convertView.findViewById(R.id.ibs_bind_btn);
				holder.ibs_exit = (ImageView) convertView.findViewById(R.id.ibs_exit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SmartBindSmartBean smartBindSmartBean = doorBellLists.get(position);
			holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, smartBindSmartBean.getSSID()));
			String name = "";
			// Pick the first default name (suffix 1..14) that is not used yet
			for (int i = 1; i < 15; i++) {
				// Each branch asks OneDev whether prefix plus i is taken. If it is, the loop
				// continues to the next suffix; otherwise it assigns the name and the break ends
				// the loop. Example: with prefix1 and prefix2 in use, i=3 is free and the name
				// becomes prefix3. If all 14 suffixes are taken, name stays empty.
				if (type.equals("LIGHT")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i))
						continue;
					name = mContext.getString(R.string.smart_zigbee_light) + i;
				} else if (type.equals("PLUG")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i))
						continue;
					name = mContext.getString(R.string.smart_life_sit) + i;
				} else if (type.equals("MQTT_LIGHT")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i))
						continue;
					name = mContext.getString(R.string.smart_zigbee_light) + i;
				} else if (type.equals("MQTT_PLUG")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i))
						continue;
					name = mContext.getString(R.string.smart_life_sit) + i;
				}else if (type.equals("TOP_LIGHT")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_celing_light) + i))
						continue;
					name = mContext.getString(R.string.smart_celing_light) + i;
				} else if(type.equals("PIC_SMOKE")){
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_picsmoke) + i))
						continue;
					name = mContext.getString(R.string.smart_picsmoke) + i;
				}else {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_sensor_Doorbell) + i))
						continue;
					name = mContext.getString(R.string.smart_sensor_Doorbell) + i;
				}
				break;
			}
			holder.ibs_name.setText(name);

			// LIGHT, PLUG and unmatched types keep this fixed password visible. The MQTT_PLUG,
			// MQTT_LIGHT, TOP_LIGHT and PIC_SMOKE branches clear it and make its row INVISIBLE, so
			// the row still takes its space in the layout.
			String pwd = "12345678";
			View layout = convertView.findViewById(R.id.ibs_pwd_linear);
			// Reset to visible first, because a recycled view may have been hidden for an earlier
			// page.
			layout.setVisibility(View.VISIBLE);
			if (type.equals("LIGHT")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
				pwd = "12345678";
			} else if (type.equals("PLUG")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
				pwd = "12345678";
			}  else if (type.equals("MQTT_PLUG")) {
				pwd = "";
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug_new);
				layout.setVisibility(View.INVISIBLE);
			} else if (type.equals("MQTT_LIGHT")) {
				pwd = "";
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
				layout.setVisibility(View.INVISIBLE);
			}else if (type.equals("TOP_LIGHT")) {
				pwd = "";
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_toplight);
				layout.setVisibility(View.INVISIBLE);
			}else if(type.equals("PIC_SMOKE")){
				pwd = "";
				layout.setVisibility(View.INVISIBLE);
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picsmoke_type1);
			} else {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picdoor_type1);
				pwd = "12345678";
			}
			holder.ibs_pwd.setText(pwd);
			// Places the cursor at the end of the proposed name.
			holder.ibs_name.setSelection(holder.ibs_name.getText().length());
			holder.ibs_name.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					hashMap.put(position, s.toString());
				}
			});
			// A saved edit for this position replaces the proposed name. The watcher is already
			// attached at this point, so this setText also writes the same value back into
			// hashMap.
			if (hashMap.get(position) != null) {
				holder.ibs_name.setText(hashMap.get(position));
			}
			final ViewHolder viewHolder = holder;
			// Reads the password and name from the views at tap time, so the callback receives the
			// current edited name. The Intent passed is a new, empty one.
			viewHolder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (bindSmartCallBack != null) {
						BindSmartDialog.this.bindSmartCallBack.bindSmart(smartBindSmartBean.getSSID(), viewHolder.ibs_pwd.getText().toString(),
								viewHolder.ibs_name.getText().toString(), intent, true);
					}
				}
			});
			// Exit sends the same values with false, so the callback can tell a dismissal from a
			// bind.
			viewHolder.ibs_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					if (bindSmartCallBack != null) {
						BindSmartDialog.this.bindSmartCallBack.bindSmart(smartBindSmartBean.getSSID(), viewHolder.ibs_pwd.getText().toString(),
								viewHolder.ibs_name.getText().toString(), intent, false);
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView ibs_device_ssid;
			DelEditText ibs_name;
			TextView ibs_pwd;
			Button ibs_bind_btn;
			ImageView ibs_exit;
		}

	}

	/**
	 * Without a callback set, both page buttons do nothing.
	 */
	public void setBindSmartCallback(BindSmartCallBack bindSmartCallback) {
		this.bindSmartCallBack = bindSmartCallback;
	}

	public void isV3(){
		isV3=true;
	}

}
