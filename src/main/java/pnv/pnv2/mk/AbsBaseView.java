/*
 * Base FrameLayout that inflates its layout into itself and then calls onInitializeView, both from
 * inside the constructor. Both abstract methods therefore run before the subclass constructor body
 * and its field initializers, so they must not rely on subclass fields. A Handler on the main
 * looper lets any thread send work back through sendViewHandler to the overridable handleMessage.
 */
package pnv.pnv2.mk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import pnv.pnv2.dialog.CustomProgressDialog;

/**
 * 视图基类: a screen's whole view, inflated from getViewLayoutId() and then set up in
 * onInitializeView(). Work that other threads report is posted with sendViewHandler and handled
 * on the main thread in handleMessage.
 */
public abstract class AbsBaseView extends FrameLayout {

    /** 等待框，子视图自己创建 */
    protected CustomProgressDialog cProgressDialog;

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
     * sends.
     */
    private final Handler viewHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AbsBaseView.this.handleMessage(msg);
        }
    };

    public AbsBaseView(Context context) {
        this(context, null);
    }

    public AbsBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getViewLayoutId(), this, true);
        onInitializeView();
    }

    public abstract int getViewLayoutId();

    public abstract void onInitializeView();

    public void handleMessage(Message msg) {
    }

    public void sendViewHandler(int what) {
        viewHandler.sendEmptyMessage(what);
    }

    public void sendViewHandler(Object obj, int what) {
        viewHandler.sendMessage(viewHandler.obtainMessage(what, obj));
    }
}
