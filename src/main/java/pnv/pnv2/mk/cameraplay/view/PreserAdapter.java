/*
 * Builds each cell of a preset grid from a list of maps that it holds by reference. Callers change
 * that list and then call notifyDataSetChanged, or notifyDataSetChanged(boolean) to switch edit
 * mode in the same step. Cells are recycled, so every bind resets the picture and both marks.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pnv.pnv2.client.R;

/**
 * Cells of the preset grid: each map holds the preset's "index" (Integer) and the "filePath" of
 * its picture (String); cells are cellWidth pixels wide. In edit mode every cell shows its delete
 * mark.
 */
public class PreserAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, Object>> data;
    private final int cellWidth;
    /**
     * One flag for every cell; only notifyDataSetChanged(boolean) changes it.
     */
    private boolean edit = false;

    public PreserAdapter(Context context, List<Map<String, Object>> data, int cellWidth) {
        this.context = context;
        this.data = data;
        this.cellWidth = cellWidth;
    }

    public void notifyDataSetChanged(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_preset_item, parent, false);
            // The size is set only when a cell is inflated, and recycled cells keep it. Height is
            // three quarters of the width, for example 200 to 150 pixels.
            view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth * 3 / 4));
        }
        Map<String, Object> item = data.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        String path = (String) item.get("filePath");
        // Decoded from the file on every bind; a missing path or an unreadable file gives no
        // picture.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            // Clearing matters because a recycled cell would otherwise keep the previous preset's
            // picture.
            image.setImageDrawable(null);
        }
        view.findViewById(R.id.ic_delete).setVisibility(edit ? View.VISIBLE : View.GONE);
        // The watch mark is hidden on every bind, in and out of edit mode.
        view.findViewById(R.id.ic_watch).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_text)).setText(
                context.getString(R.string.cameraplay_team_preset) + " " + item.get("index"));
        return view;
    }
}
