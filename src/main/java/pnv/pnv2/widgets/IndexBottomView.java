/*
 * Three-tab bottom bar that inflates its layout into this LinearLayout. A tap marks that tab
 * selected and then reports it to one listener, while the set*Checked methods mark a tab without
 * notifying anyone. Both paths go through check, which keeps exactly one tab selected and records
 * it in checked for showAnimation. The dots beside the message and mine tabs are shown or hidden
 * separately from the selection.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 首页底部标签栏：消息 / 首页 / 我，各带一个红点。
 */
public class IndexBottomView extends LinearLayout implements View.OnClickListener {

    public interface OnSelectListenner {
        void onMessageClick();

        void onHomeClick();

        void onMineClick();
    }

    private final TextView ibv_message;
    private final TextView ibv_home;
    private final TextView ibv_mine;
    private final View ibv_message_point;
    private final View ibv_mine_point;
    private OnSelectListenner mOnSelectListenner;
    /**
     * Last tab passed to check. It stays null until the first selection, and while it is null
     * showAnimation does nothing.
     */
    private View checked;

    public IndexBottomView(Context context) {
        this(context, null);
    }

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_index_bottom, this, true);
        ibv_message = (TextView) findViewById(R.id.ibv_message);
        ibv_home = (TextView) findViewById(R.id.ibv_home);
        ibv_mine = (TextView) findViewById(R.id.ibv_mine);
        ibv_message_point = findViewById(R.id.ibv_message_point);
        ibv_mine_point = findViewById(R.id.ibv_mine_point);
        ibv_message.setOnClickListener(this);
        ibv_home.setOnClickListener(this);
        ibv_mine.setOnClickListener(this);
    }

    public void setmOnSelectListenner(OnSelectListenner listenner) {
        mOnSelectListenner = listenner;
    }

    /**
     * Selects the tab without calling the listener, so a page can be switched from code without
     * echoing back.
     */
    public void setMessageChecked() {
        check(ibv_message);
    }

    public void setHomeChecked() {
        check(ibv_home);
    }

    public void setMineChecked() {
        check(ibv_mine);
    }

    /**
     * Compares by identity, so only the matching tab is selected and the other two are cleared.
     */
    private void check(View tab) {
        ibv_message.setSelected(tab == ibv_message);
        ibv_home.setSelected(tab == ibv_home);
        ibv_mine.setSelected(tab == ibv_mine);
        checked = tab;
    }

    /**
     * 选中的标签弹一下
     */
    public void showAnimation() {
        if (checked != null) {
            // Scales from 80% to full size around the tab's centre, over 200 ms.
            ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            checked.startAnimation(animation);
        }
    }

    public void shwoMessageRedPoint(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        ibv_message_point.setVisibility(show ? VISIBLE : GONE);
    }

    public void shwoMineRedPoint(boolean show) {
        ibv_mine_point.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // The selection is updated before the listener check, so the tab highlights even when no
        // listener is set.
        check(v);
        if (mOnSelectListenner == null) {
            return;
        }
        if (v == ibv_message) {
            mOnSelectListenner.onMessageClick();
        } else if (v == ibv_home) {
            mOnSelectListenner.onHomeClick();
        } else {
            mOnSelectListenner.onMineClick();
        }
    }
}
