/*
 * Lists alternative add methods from maps holding a "name" string resource id and an "intent". A
 * tap on a row starts that row's Intent from the adapter's context.
 */
package pnv.pnv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 其他添加方式（OtherAddHelper.getList()）的列表，点一行打开它的页面
 */
public class VOtherAddAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> list;

    public VOtherAddAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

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
        // Reuses convertView as a TextView, so every row must come from this same simple layout.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final HashMap<String, Object> map = list.get(position);
        // Passed as a resource id; the cast fails if "name" holds anything other than an Integer.
        tv.setText((Integer) map.get("name"));
        // Set on every bind so a recycled row opens its current map's Intent. If the context is
        // not an Activity, starting the Intent needs FLAG_ACTIVITY_NEW_TASK.
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity((Intent) map.get("intent"));
            }
        });
        return tv;
    }
}
