/*
 * Shows a fixed layout in a dialog that a touch outside won't cancel; initView is empty, so the
 * dialog adds no behaviour beyond that layout.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pay.library.R;

public class SyntheticDialog extends Dialog {
    public SyntheticDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.common.R.layout.common_dialog_synthetic);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

    }
}
