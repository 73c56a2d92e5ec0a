/*
 * Lists Wi-Fi entries in insertion order, then one extra row whose ssid is the else_wifi string,
 * so the count is always the list size plus one. getWifiScan maps any position at or past the end
 * to that extra entry; with three scans, positions 0 to 2 are networks and position 3 is the extra
 * row. Adds are not checked for duplicates, and no mutator refreshes the view.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.bean.SearchWifi;

/**
 * 摄像机搜索到的 Wi-Fi 列表, in the order added, followed by one "other network" (else_wifi)
 * row for typing a network by hand.
 */
public class SearchWiFiListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SearchWifi> wifiList = new ArrayList<SearchWifi>();
    private final SearchWifi elseWifi = new SearchWifi();

    public SearchWiFiListAdapter(Context context) {
        mContext = context;
        elseWifi.setSsid(context.getString(com.common.R.string.else_wifi));
    }

    /**
     * clearWifi and cleanwifilist do the same thing; either one leaves only the extra row.
     */
    public void clearWifi() {
        wifiList.clear();
    }

    public void cleanwifilist() {
        wifiList.clear();
    }

    public void addWifiScan(SearchWifi wifi) {
        wifiList.add(wifi);
    }

    public SearchWifi getWifiScan(int position) {
        return position < wifiList.size() ? wifiList.get(position) : elseWifi;
    }

    @Override
    public int getCount() {
        // Never zero, because the extra row is always present.
        return wifiList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getWifiScan(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        // The extra row's text is fixed when the adapter is built, so it does not follow later
        // locale changes.
        tv.setText(getWifiScan(position).getSsid());
        return tv;
    }
}
