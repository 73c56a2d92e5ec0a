/*
 * Shows the bound alert email addresses with their verification state, and turns a tap into a
 * bottom menu whose choice goes to an OnItemListener. The list given to the constructor is the
 * adapter's data, so its owner changes that list and then calls notifyDataSetChanged. A tap always
 * offers removal, plus re-sending the check for an address whose type is "0". The chosen label is
 * compared with the same string resources to call onDel or resend.
 */
package pnv.pnv2.activity.ai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.entity.EmailInfo;
import com.common.view.dialog.ButtomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;

public class BindMailListAdapter extends BaseQuickAdapter<EmailInfo, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    Context context;
    OnItemListener mOnItemListener;

    public BindMailListAdapter(Context context, List data, OnItemListener onItemListener) {
        super(R.layout.item_list_bind_mail_list, data);
        this.context = context;
        this.mOnItemListener = onItemListener;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmailInfo item) {
        baseViewHolder.setText(R.id.item_list_bind_mail_list_tv, item.email);
        // Type "0" shows the not-verified text; any other value shows verified.
        baseViewHolder.setText(R.id.item_list_bind_mail_list_tv_verify, item.type.equals("0") ? context.getString(com.common.R.string.checked_not) : context.getString(com.common.R.string.checked));
    }


    /**
     * Returns the first position whose email equals key exactly, or -1 when none does.
     */
    public int getIndex(String key) {
        int len = getData().size();
        for (int i = 0; i < len; i++) {
            if (getItem(i).email.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        List<String> user = new ArrayList<>();
        user.add(mContext.getString(com.common.R.string.remove_this_email));
        // Only unverified addresses get the re-send option.
        if (getItem(position).type.equals("0")) {
            user.add(mContext.getString(com.common.R.string.again_send_check));
        }
        ButtomMenuDialog dialog = new ButtomMenuDialog(mContext, user, new ButtomMenuDialog.OnMenuListener() {
            @Override
            public void onMenuClick(Dialog dialog, String key, int index) {
                // The pick is matched by its label text, so this depends on the menu being built
                // from the same resources above.
                if (key.equals(mContext.getString(com.common.R.string.remove_this_email))) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onDel(getItem(position));
                    }
                } else if (key.equals(mContext.getString(com.common.R.string.again_send_check))) {
                    if (mOnItemListener != null) {
                        mOnItemListener.resend(getItem(position));
                    }
                }
                // The menu closes after any pick, whether or not a listener is set.
                dialog.cancel();
            }
        });
        dialog.show();
    }


    public interface OnItemListener {

        void onDel(EmailInfo item);

        void resend(EmailInfo item);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false means long presses are not handled here.
        return false;
    }
}
