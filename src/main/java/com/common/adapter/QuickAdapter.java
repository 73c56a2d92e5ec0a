/*
 * Inflates the same row layout for every item, leaves filling each row to the subclass's convert,
 * and attaches a click listener that reports the view, the item and its current adapter position.
 * ViewHolder caches looked-up child views by id so repeated binds avoid findViewById, and its
 * setters return the holder for chaining.
 */
package com.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，由 convert 填充；点行时回调 ItemClickListeners
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.ViewHolder> {

    public interface ItemClickListeners<T> {
        void onItemClick(View view, T item, int index);
    }

    private final Context context;
    private final int layoutId;
    /**
     * The caller's list is used as given; after changing it, the caller must notify the adapter.
     */
    private final List<T> data;
    private final ItemClickListeners<T> listener;

    public QuickAdapter(Context context, int layoutId, List<T> data, ItemClickListeners<T> listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
        this.listener = listener;
    }

    public abstract void convert(ViewHolder vh, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final T item = data.get(position);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The item is the one captured at bind time, but the index is read at click time,
                // so it can differ from the bind position, or be NO_POSITION (-1) while the
                // adapter is changing.
                listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            super(itemView);
        }

        private View get(int id) {
            View v = views.get(id);
            // A missing view is cached as null and searched again on the next call.
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return v;
        }

        public ViewHolder setText(int id, String text) {
            ((TextView) get(id)).setText(text);
            return this;
        }

        public ViewHolder setBackgroundRes(int id, int resId) {
            get(id).setBackgroundResource(resId);
            return this;
        }
    }
}
