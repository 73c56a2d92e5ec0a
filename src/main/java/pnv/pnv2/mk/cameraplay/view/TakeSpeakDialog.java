/*
 * Shows a full-screen push-to-talk popup. Pressing the speak button starts a Chronometer from
 * zero, swaps the button background and the hint views, and calls startSpeakTouch; releasing or
 * cancelling the touch stops the timer, restores the views and calls stopSpeakTouch. The height of
 * a top spacer view can be set when the dialog is built or when it is shown. Every dismissal,
 * including the one the cancel button triggers, reaches speakDialogcancel through the dismiss
 * listener when a callback is set.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.PopupWindow;

import pnv.pnv2.client.R;

/**
 * 对讲对话框
 */
public class TakeSpeakDialog extends PopupWindow implements
        View.OnClickListener {

    private TakeSpeakDialogCallBack mCallBack;
    /**
     * 对讲按钮，计时器组件
     */
    private View speakBtn, speakTip, speakAnimaView, topView;
    private Chronometer timer;

    /**
     * startSpeakTouch and stopSpeakTouch come from the touch listener, and speakDialogcancel comes
     * from any dismissal.
     */
    public interface TakeSpeakDialogCallBack {
        void speakDialogcancel();
        void startSpeakTouch();
        void stopSpeakTouch();
    }

    /**
     * The view is inflated before the callback is stored; the dismiss listener reads mCallBack
     * only when it fires, so the later assignment still takes effect.
     */
    public TakeSpeakDialog(Context ctxt, TakeSpeakDialogCallBack mCallBack) {
        this(ctxt);
        this.mCallBack = mCallBack;
    }

    /**
     * @param tpHeight  顶部空余空间的高度
     */
    public TakeSpeakDialog(Context ctxt, TakeSpeakDialogCallBack mCallBack, int tpHeight) {
        // topView exists only once initView has run, so the height can be set only after the
        // chained constructor.
        this(ctxt, mCallBack);
        topView.getLayoutParams().height = tpHeight;
    }

    public TakeSpeakDialog(Context ctxt) {
        super();
        setContentView(initView(ctxt));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallBack != null) {
                    mCallBack.speakDialogcancel();
                }
            }
        });
        setAnimationStyle(R.style.AnimationPreview);
    }

    View initView(Context ctxt) {
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_control_speak_dialog, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        speakBtn = view.findViewById(R.id.speak_btn);
        speakBtn.setOnTouchListener(new mySpeakTouchListenner());
        timer = (Chronometer) view.findViewById(R.id.timer);
        topView = view.findViewById(R.id.top_view);
        speakTip = view.findViewById(R.id.speak_tip);
        speakAnimaView = view.findViewById(R.id.speak_anima_view);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Cancel only dismisses; the callback hears of it through onDismiss.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置对话框的回调
     */
    public void setmTakeSpeakDialogCallBackCallBack(TakeSpeakDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 显示对话框
     *
     * @param tpHeight 顶部空余空间的高度
     */
    public void showAtLocation(int tpHeight, View parent, int gravity, int x, int y) {
        // Sets the spacer height before showing, so the layout is measured with it.
        topView.getLayoutParams().height = tpHeight;
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 按住对讲,与放开对讲监听
     */
    class mySpeakTouchListenner implements android.view.View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN starts talking and only ACTION_UP or ACTION_CANCEL stops it. Other
            // actions change nothing.
            int eventCode = event.getAction();
            if (eventCode == MotionEvent.ACTION_DOWN) {
                // Resetting the base to the current time makes the timer count from zero on every
                // press.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_1);
                if (mCallBack != null) {
                    mCallBack.startSpeakTouch();
                }
                speakTip.setVisibility(View.INVISIBLE);
                speakAnimaView.setVisibility(View.VISIBLE);
                timer.setVisibility(View.VISIBLE);
            }

            if (eventCode == MotionEvent.ACTION_UP || eventCode == MotionEvent.ACTION_CANCEL) {
                timer.stop();
                speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_0);
                if (mCallBack != null) {
                    mCallBack.stopSpeakTouch();
                }
                speakAnimaView.setVisibility(View.GONE);
                speakTip.setVisibility(View.VISIBLE);
                timer.setVisibility(View.INVISIBLE);
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    }
}
