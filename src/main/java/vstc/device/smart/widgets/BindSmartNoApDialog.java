/*
 * Shows the same full-screen gallery dialog for OneDev records. Each page proposes an unused
 * default name chosen by the record's numeric type, and the page hands the OneDev itself to a
 * BindSmartNoApCallBack. showDialog shows the dialog, stores the list and builds the adapter.
 * updateDialog later swaps the list and refreshes that adapter, so it needs showDialog to have run
 * first. The adapter reads the shared data and hashMap fields, and onItemSelected keeps the
 * indicator dot in step with the gallery position. On bind, the page writes the edited name into
 * the record's devname before calling back.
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
import vstc.device.smart.able.BindSmartNoApCallBack;

public class BindSmartNoApDialog extends Dialog implements android.view.View.OnClickListener, OnItemSelectedListener {

    private static final String TAG = "BindSmartDialog";

    private Context mContext;
    private MyGallery dbs_gallery;
    private LinearLayout idbs_index_container;
    /**
     * Starts empty and is replaced by showDialog or updateDialog. getCount, getItem and getView
     * all read this field, so reassigning it changes what the pages show.
     */
    private ArrayList<OneDev> data = new ArrayList<OneDev>();
    private BindSmartNoApCallBack bindSmartCallBack;
    private BindSmartNoApAdapter bindSmartAdapter;
    private  String type;
    /**
     * Typed names keyed by page position. Each page's watcher fills it, and getView restores from
     * it when a page is rebuilt after recycling.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

    public BindSmartNoApDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_smart);
        this.mContext = context;

        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }



    /**
     * Same setup as the one-argument constructor, but it also stores type.
     */
    public BindSmartNoApDialog(Context context, String type) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_smart);
        this.type = type ;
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
     * Does nothing when the dialog is not showing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * @param data
     * @see OneDev#devname Device name
     */
    public void showDialog(ArrayList<OneDev> data) {
        // The dialog is shown before the adapter is attached. The adapter is recreated on each
        // call, while hashMap keeps edited names by position across calls.
        this.show();
        this.data = data;
        bindSmartAdapter = new BindSmartNoApAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        idbs_index_container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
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
     * The int argument is ignored.
     */
    public void showDialog(ArrayList<OneDev> data, int iswifi) {
        showDialog(data);
    }

    /**
     * Here type is stored only after the pages have been built.
     */
    public void showDialog(ArrayList<OneDev> data, String type) {
        showDialog(data);
        this.type = type;
    }

    /**
     * Requires an earlier showDialog, because that call creates bindSmartAdapter. The dots are
     * rebuilt with the first one selected.
     */
    public void updateDialog(ArrayList<OneDev> data) {
        this.data = data;
        bindSmartAdapter.notifyDataSetChanged();
        idbs_index_container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, with four items and position 1, only dot 1 ends up selected.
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

    class BindSmartNoApAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BindSmartNoApAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public OneDev getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // This holder caches no password view; these pages show no password text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.smart_gallery_item_bind_smart, null);
                viewHolder = new ViewHolder();
                viewHolder.ibs_device_ssid = (TextView) convertView.findViewById(R.id.ibs_device_ssid);
                viewHolder.ibs_name = (DelEditText) convertView.findViewById(R.id.ibs_name);
                viewHolder.ibs_bind_btn = (Button) convertView.findViewById(R.id.ibs_bind_btn);
                viewHolder.ibs_exit = (ImageView) convertView.findViewById(R.id.ibs_exit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final OneDev oneDev = data.get(position);
            String name = "";
            // Pick the first default name (suffix 1..14) that is not used yet
            for (int i = 1; i < 15; i++) {
                // The five handled type values (67, 32, 16, -96, -112) each pick a name prefix and
                // set the header text when the name is free. Example: with type 32 and prefix1
                // taken, i=1 continues and i=2, if free, sets the header and names the page
                // prefix2. Any other type continues on every pass, so name stays empty and the
                // header is not set here.
                String devname = "";
                if (oneDev.type == 67) {
                    devname = mContext.getString(R.string.smart_sensor_Doorbell);
                    if (new OneDev().checkSameName(mContext, devname + i))
                        continue;
                    viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_sensor_Doorbell)));
                } else if (oneDev.type == 32) {
                    devname = mContext.getString(R.string.smart_zigbee_light);
                    if (new OneDev().checkSameName(mContext, devname + i))
                        continue;
                    viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_zigbee_light)));
                } else if (oneDev.type == 16) {
                    devname = mContext.getString(R.string.smart_life_sit);
                    if (new OneDev().checkSameName(mContext, devname + i))
                        continue;
                    viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_life_sit, mContext.getResources().getString(R.string.smart_life_sit)));
                } else if (oneDev.type == -96) {
                    devname = mContext.getString(R.string.smart_zigbee_light);
                    if (new OneDev().checkSameName(mContext, devname + i))
                        continue;
                    viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_zigbee_light)));
                } else if (oneDev.type == -112) {
                    devname = mContext.getString(R.string.smart_life_sit);
                    if (new OneDev().checkSameName(mContext, devname + i))
                        continue;
                    viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_life_sit)));
                } else {
                    continue;
                }
                // Reached only for a free name, because each taken or unmatched case continues
                // first.
                name = devname + i;
                break;
            }
            viewHolder.ibs_name.setText(name);
            // The icon is chosen by type: 32 and -96 share one picture, 16 and -112 share another,
            // and every other type gets the door picture.
            if (oneDev.type == 32) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
            } else if (oneDev.type == 16) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
            } else if (oneDev.type == -112) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
            } else if (oneDev.type == -96) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
            } else {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picdoor_type1);
            }
            // Places the cursor at the end of the name.
            viewHolder.ibs_name.setSelection(viewHolder.ibs_name.getText().length());
            viewHolder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    hashMap.put(position, s.toString());
                }
            });
            // A saved edit for this position replaces the proposed name before it is copied into
            // devname below.
            if (hashMap.get(position) != null) {
                viewHolder.ibs_name.setText(hashMap.get(position));
            }
            // devname is copied from the field when the page is built and again when bind is
            // tapped. The callback below passes this same OneDev.
            oneDev.devname = viewHolder.ibs_name.getText().toString();
            // Captured so that the click listener reads this page's field at tap time.
            final DelEditText nameField = viewHolder.ibs_name;
            viewHolder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        oneDev.devname = nameField.getText().toString();
                        BindSmartNoApDialog.this.bindSmartCallBack.bindSmart(oneDev, true);
                    }
                }
            });
            // Exit passes the OneDev with false and does not refresh devname, so it still holds
            // the name set when the page was built.
            viewHolder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        BindSmartNoApDialog.this.bindSmartCallBack.bindSmart(oneDev, false);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView ibs_device_ssid;
            DelEditText ibs_name;
            Button ibs_bind_btn;
            ImageView ibs_exit;
        }

    }

    /**
     * If no callback is set, the bind and exit buttons do nothing.
     */
    public void setBindSmartCallback(BindSmartNoApCallBack bindSmartCallBack) {
        this.bindSmartCallBack = bindSmartCallBack;
    }

}
