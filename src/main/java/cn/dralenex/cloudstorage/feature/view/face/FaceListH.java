/*
 * Landscape overlay that lists face retrieval results, with a count title, a close button and a
 * down-arrow button that scrolls the list. A caller fills it through setData. Tapping a row sends
 * the row's parsed payload and date to the OnCloseListener and marks the row read. A scroll
 * listener hides the arrow once a downward scroll rests on the last row and shows it again
 * otherwise, but only when there are more than 12 rows. Closing hides this view and then notifies
 * the listener.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 横屏人脸列表
 */
public class FaceListH extends FrameLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private ImageView dialog_retrieve_face_iv_closed;
    private TextView dialog_retrieve_face_tv_title;
    private View view;
    /**
     * The adapter holds this same list object, so setData changes its contents in place rather
     * than replacing it.
     */
    private List<FaceInfo> list = new ArrayList<>();
    private LQRRecyclerView face_list_lr;
    private BaseQuickAdapter adapter;
    int position;
    OnCloseListener mOnCloseListener;
    PararInfo pi;
    private Context context;
    /**
     * Pixel size of the R.dimen.dp resource, used as the unit for the arrow's scroll step.
     */
    float dp;
    private ImageView dialog_retrieve_face_iv_arrows;

    public FaceListH(Context context) {
        super(context);
        init(context);
    }

    public FaceListH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (null != context) {
            view = LayoutInflater.from(context).inflate(R.layout.cstorage_view_face_list_h, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        // Read first, because the arrow click handler relies on it.
        dp = context.getResources().getDimension(R.dimen.dp);
        dialog_retrieve_face_tv_title = view.findViewById(R.id.dialog_retrieve_face_tv_title);
        dialog_retrieve_face_iv_closed = view.findViewById(R.id.dialog_retrieve_face_iv_closed);
        dialog_retrieve_face_iv_closed.setOnClickListener(this);
        dialog_retrieve_face_iv_arrows = view.findViewById(R.id.dialog_retrieve_face_iv_arrows);
        dialog_retrieve_face_iv_arrows.setOnClickListener(this);
        initListView(view);
    }

    public void initListView(View view) {
        // This runs from the constructor while the list is still empty, so the sort changes
        // nothing. setData keeps the caller's order.
        Collections.sort(list);
        face_list_lr = view.findViewById(R.id.face_list_lr);
        adapter = new BaseQuickAdapter<FaceInfo, BaseViewHolder>(R.layout.cstorage_item_face_video_list_h, list) {
            @Override
            protected void convert(BaseViewHolder helper, FaceInfo item) {
                Utils.dispaly(context, item.getCover(), (ImageView) helper.getView(R.id.item_face_list_iv));
                String timeStr = TimeUtil.timeToString(item.getDate(), "HH:mm");
                helper.setText(R.id.item_face_list_iv_time, timeStr);
                String dateStr = TimeUtil.timeToString(item.getDate(), "yyyy-MM-dd");
                helper.setText(R.id.item_face_list_iv_date, dateStr);
                helper.setVisible(R.id.item_face_list_tv_read, item.isRead());
            }
        };
        face_list_lr.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        face_list_lr.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the most recent scroll moved the content downward.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // The arrow is updated only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        dialog_retrieve_face_iv_arrows.setVisibility(View.INVISIBLE);
                    } else {
                        // With 12 or fewer rows, the arrow keeps whatever visibility setData gave
                        // it.
                        if (list.size() > 12) {
                            dialog_retrieve_face_iv_arrows.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx>0则表示右滑,dx<0表示左滑，dy<0表示上滑，dy>0表示下滑
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

            }
        });
    }

    /**
     * Replaces the rows and the PararInfo. For example, 13 rows make the arrow VISIBLE, while 12
     * rows make it GONE. The title is then set to the new count.
     */
    public void setData(List<FaceInfo> data, PararInfo p) {
        pi = p;
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        if (list.size() > 12) {
            dialog_retrieve_face_iv_arrows.setVisibility(View.VISIBLE);
        } else {
            dialog_retrieve_face_iv_arrows.setVisibility(View.GONE);
        }
        dialog_retrieve_face_tv_title.setText(String.format(context.getString(R.string.cloud_storage_face_retrieval_result_title), "" + list.size()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        if (null != mOnCloseListener) {
            PayLoad p = JSON.parseObject(list.get(position).getPayload(), PayLoad.class);
            // The row's date is passed as the listener's point argument, together with the parsed
            // PayLoad.
            mOnCloseListener.onClick(p, list.get(position).getDate());
        }
        // The row is marked read and redrawn even when no listener is set.
        list.get(position).setRead(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_retrieve_face_iv_closed) {
            // The view hides itself before the no-argument onClick callback runs.
            setVisibility(GONE);
            if (null != mOnCloseListener) {
                mOnCloseListener.onClick();
            }
        }
        if (v.getId() == R.id.dialog_retrieve_face_iv_arrows) {
            // Scrolls down by 130 dp units; for example, with dp at 2 pixels that is 260 pixels.
            face_list_lr.scrollBy(0, (int) (dp * 130));
        }
    }

    /**
     * The no-argument onClick reports closing; the two-argument onClick reports a tapped row's
     * payload and date.
     */
    public interface OnCloseListener {
        void onClick();

        void onClick(PayLoad payLoad, String point);
    }

    public void setmOnCloseListener(OnCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }
}
