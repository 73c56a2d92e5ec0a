/*
 * Bottom-anchored confirmation sheet with a hint line, an action button and a cancel button,
 * reused for three confirmation purposes chosen by mode. showDialog sets the hint and action texts
 * and colors for the mode, then shows the window. onClick closes the sheet and reports which view
 * was tapped, along with that mode, to the listener set through setOkListenner. With no listener
 * set, taps only close the sheet.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class AIDisscernDeleteDialog extends Dialog implements View.OnClickListener {

    private Button dpw_cancel_btn, dpw_delete_btn;
    private TextView dpw_hint;

    private Context mContext;
    private AiEditListenner mAiEditListenner;
    private int mode = 0;//0 删除 1人脸加入 2样本删除

    public AIDisscernDeleteDialog(Context Context) {
        super(Context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = Context;
        Window window = getWindow();
        // The fullscreen flag is applied before setContentView; the window is then pinned to the
        // bottom and given the full screen width.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_ai_delete);
        window = getWindow();
        window.setWindowAnimations(R.style.calendardialogAnim);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        // Outside touches are ignored, but the back key can still cancel the sheet, and that path
        // reports nothing to the listener.
        this.setCanceledOnTouchOutside(false);
        initViews();
        initListeners();
    }

    private void initViews() {
        dpw_cancel_btn = findViewById(R.id.dpw_cancel_btn);
        dpw_hint = findViewById(R.id.dpw_hint);
        dpw_delete_btn = findViewById(R.id.dpw_delete_btn);
    }

    private void initListeners() {
        dpw_cancel_btn.setOnClickListener(this);
        // The hint is clickable too and reports its own result index, 2, to the listener.
        dpw_hint.setOnClickListener(this);
        dpw_delete_btn.setOnClickListener(this);

    }

    public void cancelDialog() {
        // cancel() runs only while the sheet is showing, so repeated taps or a second call do
        // nothing.
        if (isShowing()) {
            this.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The mode is stored first so onClick reports the mode that was shown. Modes 0 and 2 share a
     * muted hint and a crimson action, while mode 1 uses black for both. Any other value keeps the
     * texts last set, or the layout's own texts on first use, and still shows the sheet.
     */
    public void showDialog(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete_text));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
            case 1:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_choice_delete));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.black));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_into_add));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 2:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_hint));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_ok));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
            default:
              break;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Result index is 0 for the cancel button, 1 for the action button and 2 for the hint. In
        // each case the sheet is closed before the callback runs.
        switch (v.getId()) {
            case R.id.dpw_cancel_btn:
                cancelDialog();
                if (mAiEditListenner != null) {
                    mAiEditListenner.result(0, mode);
                }
                break;
            case R.id.dpw_delete_btn:
                cancelDialog();
                if (mAiEditListenner != null) {
                    mAiEditListenner.result(1, mode);
                }
                break;
            case R.id.dpw_hint:
                cancelDialog();
                if (mAiEditListenner != null) {
                    mAiEditListenner.result(2, mode);
                }
                break;
            default:
             break;
        }

    }

    public void setOkListenner(AiEditListenner listener) {
        this.mAiEditListenner = listener;
    }

    /**
     * Receives the tapped view's index (0 cancel, 1 action, 2 hint) and the mode value last passed
     * to showDialog.
     */
    public interface AiEditListenner {
        void result(int index, int mode);
    }
}
