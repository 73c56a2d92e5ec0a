/*
 * Pending requests are tracked by tag in a set: showDialog records a tag and opens the screen's
 * one WaitingDialog, dismissDialog removes a tag and closes the dialog when the set becomes empty,
 * and recycle drops everything.
 */
package cn.dralenex.cloudstorage.base;

import android.app.Activity;

import cn.dralenex.cloudstorage.common.widget.WaitingDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * One loading dialog per screen. It stays open while any tag is showing and tells the view when
 * it closes.
 */
public class DialogHelper {
    private final Activity mActivity;
    private final BaseView mView;
    private final boolean mShowLoadView;
    private final Set<Object> mTags = new HashSet<>();
    private WaitingDialog mDialog;

    private DialogHelper(Activity activity, BaseView view, boolean showLoadView) {
        mActivity = activity;
        mView = view;
        mShowLoadView = showLoadView;
    }

    /**
     * The same object is both the Activity that hosts the dialog and the BaseView that is told
     * when it closes, and the intersection bound enforces this.
     */
    public static <A extends Activity & BaseView> DialogHelper initAndBind(A activity, boolean showLoadView) {
        return new DialogHelper(activity, activity, showLoadView);
    }

    public void showDialog(Object tag) {
        mTags.add(tag);
        // The tag is kept even when no dialog is shown, so the matching dismissDialog still
        // reaches onLoadViewDismissed.
        if (!mShowLoadView || mActivity.isFinishing()) return;
        if (mDialog == null) mDialog = new WaitingDialog(mActivity, "");
        if (!mDialog.isShowing()) mDialog.show();
    }

    public void dismissDialog(Object tag) {
        // Tags live in a set, so a tag shown twice needs only one dismiss. An unknown tag, or any
        // tag still pending, leaves the dialog open.
        if (!mTags.remove(tag) || !mTags.isEmpty()) return;
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mView.onLoadViewDismissed();
    }

    public void recycle() {
        // Clearing the tags here does not call onLoadViewDismissed.
        mTags.clear();
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }
}
