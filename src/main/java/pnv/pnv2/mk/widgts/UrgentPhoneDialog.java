/*
 * A bottom panel built in code: a text line, an action button and a cancel button on white, with
 * this class as the click listener for both. The overloaded showAtLocation stores the number and
 * relabels the text and action button before showing. onClick always dismisses. For the action
 * button it then calls addPhone when no number was stored, or callPhone with the number.
 */
package pnv.pnv2.mk.widgts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom panel of the emergency contact: shows the saved phone number with a call button, or,
 * when none is saved, a button to add one. The choice goes to UrgentPhoneDialogCallBack.
 */
public class UrgentPhoneDialog extends PopupWindow implements View.OnClickListener {

    public interface UrgentPhoneDialogCallBack {
        void addPhone();

        void callPhone(String phone);
    }

    private final TextView phoneTv;
    private final Button actionBtn;
    private final Button cancelBtn;
    /**
     * Never null, because showAtLocation maps null to "". Whether it is empty decides between
     * adding and calling.
     */
    private String phone = "";
    private UrgentPhoneDialogCallBack mCallBack;

    public UrgentPhoneDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels; a density of 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        phoneTv = new TextView(context);
        phoneTv.setTextColor(Color.BLACK);
        actionBtn = new Button(context);
        cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        root.addView(phoneTv);
        root.addView(actionBtn);
        root.addView(cancelBtn);
        actionBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A touch outside dismisses the panel without any callback.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void setUrgentPhoneDialogCallBack(UrgentPhoneDialogCallBack callBack) {
        mCallBack = callBack;
    }

    /** Shows the panel for the given saved number ("" or null = none saved). */
    public void showAtLocation(View parent, int gravity, int x, int y, String phone) {
        this.phone = phone == null ? "" : phone;
        boolean has = !this.phone.isEmpty();
        phoneTv.setText(has ? this.phone : "No emergency phone number");
        actionBtn.setText(has ? "Call" : "Add phone number");
        // The inherited showAtLocation, called directly, skips this setup and would show the
        // previous texts.
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel and a missing callback end here, after the panel has already been dismissed.
        if (v != actionBtn || mCallBack == null) {
            return;
        }
        if (phone.isEmpty()) {
            mCallBack.addPhone();
        } else {
            mCallBack.callPhone(phone);
        }
    }
}
