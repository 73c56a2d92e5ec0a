/*
 * Supplies item views for a ScrollLayout grid of air-conditioner keys, each built from a
 * CustomInfraAirBean whose type and action pick an icon and a localized label. Icon variants
 * depend on which of two shared switch TextViews is visible when the view is built. Clicks go to
 * an OnItemClickCallback with the item's position and bean. exchange moves an item between
 * positions, renumbers orderId across the affected span and saves the whole list to a database
 * named after the device before reordering the in-memory list.
 */
package com.dralenex.crossView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import pnv.pnv2.bean.CustomInfraAirBean;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;

public class ScrollAdapter implements ScrollLayout.SAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list shared with the caller; getView, exchange, delete and add all read or change it
     * in place, and its index order is the display order.
     */
    private List<CustomInfraAirBean> mList;
    private OnItemClickCallback itemcallback;
    /**
     * Only their visibility is read: a visible imgSwitch selects the light icon set, otherwise a
     * visible blackSwitch selects the black set.
     */
    private TextView imgSwitch,blackSwitch,imgMode;
    /**
     * Reassigned on every getView call, so it only holds the views of the most recently built
     * item.
     */
    ViewHolder holder = null;
    /**
     * Database name used by exchange when saving reordered orderIds.
     */
    private String devname;
    private OnDataChangeListener dataChangeListener = null;

    public void setOnItemClickCallback(OnItemClickCallback itemcallback) {
        this.itemcallback = itemcallback;
    }

    public ScrollAdapter(Context context, List<CustomInfraAirBean> list, TextView imgSwitch, TextView blackSwitch, TextView imgMode, String devname) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        this.imgMode=imgMode;
        this.imgSwitch=imgSwitch;
        this.blackSwitch=blackSwitch;
        this.devname=devname;
    }

    /**
     * Inflates a new item view on every call, with no recycling, and returns null for positions at
     * or beyond the list size.
     */
    @Override
    public View getView(final int position) {
        View v = null;

        if (position < mList.size()) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.infra_air_gridview_item, null);
            holder.iconiView = (ImageView) v.findViewById(com.common.R.id.image);
            holder.textView = (TextView) v.findViewById(com.common.R.id.text);
            holder.layout = (RelativeLayout) v.findViewById(R.id.grid_air_item);
            int img = 0;
            String text = null;
            final CustomInfraAirBean enityty = mList.get(position);
            LogTools.e("info","getOrderId"+enityty.getOrderId());
            System.out.println("type"+enityty.type);
            // A type matched by no case leaves img at 0 and text null, and both are still applied
            // to the views below.
            switch (enityty.type) {
                case "on"://开关机
                    img = R.drawable.smartlife_infraair_open_selector;
                    text = mContext.getResources().getString(com.common.R.string.smart_life_light_openclose);
                    break;
                case "mode"://模式，包括自动 ，除湿，制冷，制热
                    img = R.drawable.smartlife_infraair_mode_selector;
                    // The mode icon is a selector set whatever the action; an action other than
                    // the four listed leaves text null.
                    if (enityty.action.equals("auto"))
                        text = mContext.getResources().getString(com.common.R.string.mode_auto); //"自动";
                    else if (enityty.action.equals("dry"))
                        text = mContext.getResources().getString(com.common.R.string.mode_wind); //"除湿";
                    else if (enityty.action.equals("cold"))
                        text = mContext.getResources().getString(com.common.R.string.mode_cold); //"制冷";
                    else if (enityty.action.equals("hot"))
                        text = mContext.getResources().getString(com.common.R.string.mode_hot);  //"制热";
                    if (imgSwitch.getVisibility()==View.VISIBLE){
                    }else if (blackSwitch.getVisibility()==View.VISIBLE){
                    }
                    break;
                case "speed"://风速
                    System.out.println("speed");
                    // Visibility 0 is View.VISIBLE; if neither switch is visible the speed icon
                    // stays 0.
                    if (imgSwitch.getVisibility()==0){
                        img = (R.drawable.infra_air_windspeed);
                    }else if (blackSwitch.getVisibility()==View.VISIBLE){
                        img = (R.drawable.infra_air_windspeed_black);
                    }
                    // action is checked for null first here, so a bean with no action shows the
                    // generic wind-speed label instead of reaching equals.
                    if (enityty.action==null){
                        text = mContext.getResources().getString(com.common.R.string.wind_speed);
                    }else if (enityty.action.equals("low")){
                        text = mContext.getResources().getString(com.common.R.string.wind_low);     //"低";
                    }else if (enityty.action.equals("mid")){
                        text = mContext.getResources().getString(com.common.R.string.wind_in_the);  //"中";
                    }else if (enityty.action.equals("high")){
                        text = mContext.getResources().getString(com.common.R.string.wind_high);   //"高";
                    }else if (enityty.action.equals("auto")){
                        text = mContext.getResources().getString(com.common.R.string.mode_auto);   //"自动";
                    }else {
                        text = mContext.getResources().getString(com.common.R.string.wind_speed);  //"风速";
                    }
                    break;
                case "custom"://自定义
                    // Picks the light icon when imgSwitch is visible, else the black one when
                    // blackSwitch is visible, else 0; the cases below use the same nesting.
                    img = (((imgSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_custom):(blackSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_custom_black):0));
                    text = mContext.getResources().getString(com.common.R.string.the_custom);
                    break;
                case "c":   //风向
                    System.out.println("c");
                    img=(((imgSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_winddirection):(blackSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_winddirection_black):0));
                    // Angles 0, 45 and 90 are matched as exact strings, so a form such as 45.0
                    // falls through to the generic wind-direction label.
                    if (enityty.action==null){
                        text = mContext.getResources().getString(com.common.R.string.wind_direction);   //"风向";
                    }else if (enityty.action.equals("0")){
                        text = mContext.getResources().getString(com.common.R.string.upanddown0_wind_direction);  //"0°下吹";
                    }else if (enityty.action.equals("45")){
                        text = mContext.getResources().getString(com.common.R.string.upanddown45_wind_direction);  //"45°下吹";
                    }else if (enityty.action.equals("90")){
                        text = mContext.getResources().getString(com.common.R.string.upanddown90_wind_direction);  //"90°下吹";
                    }else if (enityty.action.equals("auto")){
                        text = mContext.getResources().getString(com.common.R.string.automatic_wind_direction);   //"自动风向";
                    }else if (enityty.action.equals("close")){
                        text = mContext.getResources().getString(com.common.R.string.upanddown_close_wind_direction);  //"上下扫风关闭";
                    }else{
                        text = mContext.getResources().getString(com.common.R.string.wind_direction);  //"风向";
                    }
                    break;
                case "customCold"://自定义制冷
                    img=(((imgSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keycold):(blackSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keycold_black):0));
                    // The label joins the cold-mode string with the raw action and a unit, so
                    // action 26 yields the cold label followed by 26°C.
                    text = mContext.getResources().getString(com.common.R.string.mode_cold) + enityty.action + "°C";
                    break;

                case "customHot"://自定义制热
                    img=(((imgSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keyhot):(blackSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keyhot_black):0));
                    text = mContext.getResources().getString(com.common.R.string.mode_hot) + enityty.action + "°C";
                    break;
                case "key"://快捷
                    // Only cold and hot actions set an icon and label; any other action leaves img
                    // at 0 and text null.
                    if (enityty.action.equals("cold")) {
                        text = mContext.getResources().getString(com.common.R.string.key_cold);
                        img = (((imgSwitch.getVisibility() == View.VISIBLE) ? (R.drawable.infra_air_keycold) : (blackSwitch.getVisibility() == View.VISIBLE) ? (R.drawable.infra_air_keycold_black) : 0));
                    }else if(enityty.action.equals("hot")){
                        img=(((imgSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keyhot):(blackSwitch.getVisibility()==View.VISIBLE)?(R.drawable.infra_air_keyhot_black):0));
                        text = mContext.getResources().getString(com.common.R.string.key_hot);
                    }
                    break;
            }
            LogTools.e("info",text);
            holder.iconiView.setImageResource(img);
            holder.textView.setText(text);
            // position and the bean are captured when the view is built; itemcallback is read only
            // at click time, so it must be set by then.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemcallback.OnItemClick(position, v, enityty);
                }
            });
            // Tags the root view with its bean so code holding only the view can get the item
            // back.
            v.setTag(enityty);
        }
        return v;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void exchange(int startPosition, int endPosition) {
        DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(mContext);
        daoConfig.setDbName(devname); //自定义数据库名称
        DbUtils db = DbUtils.create(daoConfig);
        // Keeps a reference to the moved bean before any change so it can be reinserted after the
        // orderId shuffle.
        CustomInfraAirBean materialBean = mList.get(startPosition);
        int startOrderId = mList.get(startPosition).getOrderId();
        int endOrderId = mList.get(endPosition).getOrderId();
        // step points from start toward end; the loop walks back from end, giving each item in
        // between the orderId of its neighbour nearer start, which shifts those ids one slot
        // toward end.
        int step = startPosition < endPosition ? 1 : -1;
        for (int i = endPosition; i != startPosition; i -= step)
            mList.get(i).setOrderId(mList.get(i - step).getOrderId());
        // Example: orderIds 10,20,30,40 for A,B,C,D with start 1 and end 3 become 10,40,20,30;
        // after the remove and add below the list reads A,C,D,B with ids 10,20,30,40, so id order
        // matches list order. Start 3, end 1 works the same way in reverse.
        mList.get(startPosition).setOrderId(endOrderId);
        //更新
        try {
            // Saves every bean, not just the moved span, and runs before the list is reordered; a
            // DbException is only printed, so the in-memory move still happens.
            db.saveOrUpdateAll(mList);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //使用的是同一个对象，只要更新一次即可
        mList.remove(startPosition);
        // Removing first shifts later indexes down by one, so inserting at endPosition lands the
        // bean in its target slot in both directions.
        mList.add(endPosition, materialBean);
    }

    public OnDataChangeListener getOnDataChangeListener() {
        return dataChangeListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void delete(int position) {
        // Positions at or past the end are ignored; removal changes only the list, not the
        // database.
        if (position < getCount())
            mList.remove(position);
    }

    public void add(CustomInfraAirBean t) {
        // Appends to the end of the list without assigning an orderId or saving it.
        mList.add(t);
    }

    /**
     * Returns the bean at position without removing it; an out-of-range position throws from
     * List.get.
     */
    public CustomInfraAirBean getMoveItem(int position) {
        return mList.get(position);
    }

    /**
     * Holds the three views found in one inflated item layout.
     */
    private class ViewHolder{
        TextView textView;
        ImageView iconiView;
        RelativeLayout layout;
    }
}
