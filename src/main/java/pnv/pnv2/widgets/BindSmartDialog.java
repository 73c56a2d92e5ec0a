/*
 * Shows a full-screen dialog with a swipeable gallery that has one page per discovered device,
 * plus a row of dot indicators that follow the selected page. A caller can set the device type,
 * the V3 flag, the bind callback and the back-press listener, then calls showDialog with the
 * device list. showDialog stores that list, and the adapter reads it for every count and page.
 * Each page pre-fills a name and a password from the type. Its bind and exit buttons send the
 * SSID, password text and name text to the callback, with true for bind and false for exit.
 * getView reads the type and V3 flag whenever a page is built, so both must be set before
 * showDialog.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import pnv.pnv2.able.BindSmartCallBack;
import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.client.R;
import pnv.pnv2.utilss.DelEditText;

import vstc.device.smart.able.RxOnFinishListenner;

/**
 * Although it is registered as a click listener type, its onClick only reads the view id. The real
 * page actions are wired per page inside the adapter.
 */
public class BindSmartDialog extends Dialog implements OnClickListener, OnItemSelectedListener {
    private Context mContext;
    /**
     * Gallery that hosts one page per device. Its selection events drive the dot indicators
     * through onItemSelected.
     */
    private MyGallery dbs_gallery;
    /**
     * Holds one ImageView dot per device, in list order. Only the dot at the selected gallery
     * index is in the selected state.
     */
    private LinearLayout idbs_index_container;
    /**
     * 监听接口
     */
    private BindSmartCallBack bindSmartCallBack;
    /**
     * 被绑定列表
     */
    private ArrayList<BindSmartBean> doorBellLists;
    /**
     * 被绑定设备适配器
     */
    private BindSmartAdapter bindSmartAdapter;
    private static final String TAG = "BindSmartDialog";

    /**
     * Order matters: the content view must be set before initViews looks up children, and
     * initListener needs the gallery that initViews found. Touches outside the window do not close
     * the dialog.
     */
    public BindSmartDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_bind_smart);
        mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    private void initValues() {
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        dbs_gallery = (MyGallery) this.findViewById(R.id.dbs_gallery);
        idbs_index_container = (LinearLayout) this.findViewById(R.id.idbs_index_container);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    private HashMap<Integer, String> hashMapPassword = new HashMap<Integer, String>();

    /**
     * 取消dialog
     */
    public void cancelDialog() {
        // Guards cancel so that calling this on a dialog that is not showing does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * A null list throws at size(). An empty list gives zero pages and no dots. A new adapter is
     * attached on every call, so calling again with another list rebuilds all pages.
     */
    public void showDialog(ArrayList<BindSmartBean> doorBellLists) {
        this.show();
        this.doorBellLists = doorBellLists;
        bindSmartAdapter = new BindSmartAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        // Clears dots from an earlier call so that the dot count always equals the current list
        // size.
        idbs_index_container.removeAllViews();
        for (int i = 0; i < doorBellLists.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imageView.setPadding(8, 8, 8, 8);
            imageView.setImageResource(R.drawable.shelf_circle_selector);
            // Only the first dot starts selected, matching the gallery's initial position 0 until
            // onItemSelected updates it.
            imageView.setSelected(i == 0);
            idbs_index_container.addView(imageView);
        }
    }

    /**
     * The int type is not used, so this behaves like the one-argument version and keeps whatever
     * type was set before (default D1).
     */
    public void showDialog(ArrayList<BindSmartBean> elleDeviceList, int type) {
        this.showDialog(elleDeviceList);
    }

    /**
     * 用来标识设备类型,D1,D2,D3,DB1,IPC
     */
    private String type = "D1";

    /**
     * The type is stored before the pages are built so that getView sees it. Any value other than
     * D1, D2, D3, DB1 or IPC takes the generic camera branch.
     */
    public void showDialog(ArrayList<BindSmartBean> elleDeviceList, String type) {
        this.type = type;
        this.showDialog(elleDeviceList);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the selected position. For example, with 3 dots and position 1, only the middle
        // dot is selected.
        int num = idbs_index_container.getChildCount();
        for (int i = 0; i < num; i++) {
            idbs_index_container.getChildAt(i).setSelected(i == arg2);
        }
    }

    /**
     * Caches the child views of one inflated page. It is stored in the view's tag so that a
     * recycled page skips the lookups.
     */
    private class ViewHolder {
        TextView ibs_device_ssid;
        DelEditText ibs_name;
        TextView ibs_pwd;
        Button ibs_bind_btn;
        ImageView ibs_exit;
    }

    /**
     * 被绑定设备list适配器
     */
    class BindSmartAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindSmartAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the field that showDialog set, so the adapter relies on showDialog having
            // stored a list.
            return doorBellLists.size();
        }

        @Override
        public BindSmartBean getItem(int arg0) {
            return doorBellLists.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position serves as the item id.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Inflates a page only when the gallery has none to recycle; otherwise it reuses the
            // given view and its holder.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_bind_smart, null);
                holder = new ViewHolder();
                holder.ibs_device_ssid = (TextView) view.findViewById(R.id.ibs_device_ssid);
                holder.ibs_name = (DelEditText) view.findViewById(R.id.ibs_name);
                holder.ibs_pwd = (TextView) view.findViewById(R.id.ibs_pwd);
                holder.ibs_bind_btn = (Button) view.findViewById(R.id.ibs_bind_btn);
                holder.ibs_exit = (ImageView) view.findViewById(R.id.ibs_exit);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final BindSmartBean bindSmartBean = doorBellLists.get(position);
            holder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind,
                    bindSmartBean.getSSID()));
            //通过type 获取到 defalutname
            String defalutName = "", defalutPwd = "";
            // Tries the suffixes 1 to 14 and takes the first one whose name checkSameName reports
            // as unused. For example, with the doorbell label L, if L1 and L2 are reported but L3
            // is not, the name becomes L3. If all 14 are reported, the name stays empty. Other
            // types break on the first pass with an empty name.
            for (int i = 1; i < 15; i++) {
                if (type.equals("D1") || type.equals("D2") || type.equals("D3")) {
                    if (!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell) + i)) {
                        defalutName = mContext.getString(com.common.R.string.sensor_Doorbell) + i;
                        break;
                    }
                } else if (type.equals("DB1")) {
                    if (!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell) + i)) {
                        // The check uses the doorbell-label name, while the name shown uses the V3
                        // label when isV3 is set.
                        defalutName = isV3 ? mContext.getString(com.common.R.string.door_video_genius_type3) + i : mContext.getString(com.common.R.string.sensor_Doorbell) + i;
                        break;
                    }
                } else {
                    defalutName = "";
                    break;
                }
            }
            holder.ibs_name.setText(defalutName);

            // Reset to visible because a recycled page may have had this row hidden by the IPC or
            // generic branch.
            view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.VISIBLE);
            if (type.equals("D1")) {
                defalutPwd = "12345678";
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
            } else if (type.equals("D2") || type.equals("D3")) {
                defalutPwd = "12345678";
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
            } else if (type.equals("DB1")) {
                // DB1 writes its password into the pwd view here as well, and the shared
                // assignment after the branches writes the same value again.
                defalutPwd = "888888";
                if (isV3) {
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_v3_doorbell);
                } else {
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);
                }
                ((TextView) view.findViewById(R.id.ibs_pwd)).setText(defalutPwd);
            } else if (type.equals("IPC")) {
                // IPC pages hide the password row, the name label and both dividers. The name
                // field then fills its parent's width and is centered. The cast assumes the
                // field's parent is a LinearLayout.
                view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
                view.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ibs_name.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The SSID prefix picks the label and icon. "@MC-" never matches "MC-", so the two
                // prefix tests cannot overlap, and other SSIDs get the default camera name.
                if (bindSmartBean.getSSID().startsWith("MC-")) {
                    holder.ibs_name.setText(mContext.getString(com.common.R.string.tiny_camera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon_mc);
                } else if (bindSmartBean.getSSID().startsWith("@MC-")) {
                    holder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_4g_search_bind_icon);
                } else {
                    holder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                }
                holder.ibs_name.setLayoutParams(layoutParams);
                holder.ibs_name.setGravity(Gravity.CENTER);
                holder.ibs_name.setGravity(Gravity.CENTER);
            } else {
                // Unknown types get a password value even though its row is hidden, so the
                // callback still receives 12345678.
                defalutPwd = "12345678";
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
                view.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ibs_name.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                holder.ibs_name.setLayoutParams(layoutParams);
                holder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                holder.ibs_name.setGravity(Gravity.CENTER);
                holder.ibs_name.setGravity(Gravity.CENTER);
            }
            // For IPC, defalutPwd stays empty, so the pwd view is cleared. This also removes text
            // left over from a recycled page.
            holder.ibs_pwd.setText(defalutPwd);
            // Puts the cursor after the pre-filled name.
            holder.ibs_name.setSelection(holder.ibs_name.getText().length());

            holder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Final copy so that the click listeners below can read this page's views when they
            // are clicked.
            final ViewHolder finalHolder = holder;
            holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Without a callback the button does nothing. The password and name are read
                    // at click time, so any edits the user made are included.
                    if (bindSmartCallBack != null)
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalHolder.ibs_pwd.getText().toString(),
                                finalHolder.ibs_name.getText().toString(), intent, true);
                }
            });
            holder.ibs_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Same values as bind, but false tells the callback that the user left instead
                    // of binding.
                    if (bindSmartCallBack != null)
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalHolder.ibs_pwd.getText().toString(),
                                finalHolder.ibs_name.getText().toString(), intent, false);
                }
            });
            return view;
        }
    }

    /**
     * 选择绑定设备回调
     *
     * @param bindSmartCallBack
     */
    public void setBindSmartCallback(BindSmartCallBack bindSmartCallBack) {
        // The callback is read only when a button is clicked, so it may be set before or after
        // showDialog.
        this.bindSmartCallBack = bindSmartCallBack;
    }

    private boolean isV3 = false;

    /**
     * One-way switch: nothing shown here clears it. Set it before showDialog so that DB1 pages get
     * the V3 name and image.
     */
    public void isV3() {
        isV3 = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, and notifies the listener with an empty string if
        // one was set.
        if (action1 != null)
            action1.onFinish("");
    }

    private RxOnFinishListenner<String> action1;

    public void setAction1(RxOnFinishListenner<String> action1) {
        this.action1 = action1;
    }
}
