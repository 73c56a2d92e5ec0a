/*
 * Shows a privacy-policy dialog until the user accepts it, then stores the app version name in
 * shared preferences under VERSION_CHECK so later checks skip it. privacyCheck reads that value
 * and calls showPrivacyPolicy only when it is empty; both paths return early when LanguageUtil
 * reports Korean. A single instance keeps one PrivacyDialog, rebuilt when a different context is
 * passed, and replaces its accept listener on every show.
 */
package pnv.pnv2.permissions.console;

import android.content.Context;

import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.client.R;
import pnv.pnv2.permissions.utils.PrivacyDialog;
import pnv.pnv2.rx.RxOnFinishListenner;

public class PrivacyManager {

    private static volatile PrivacyManager instance;

    private PrivacyManager() {

    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }


    /**
     * One dialog is reused for calls with the same context. A call with another context builds a
     * new one.
     */
    private PrivacyDialog mPrivacyDialog;
    /**
     * Context the current dialog was built with.
     */
    private Context mPrivacyDialogContext;
    /**
     * Any non-empty stored value counts as accepted; the version name is written, but privacyCheck
     * only tests for emptiness.
     */
    public static String VERSION_CHECK = "privacy_check";

    /**
     * isUpdate is forwarded, but the three-argument overload never reads it.
     */
    public void showPrivacyPolicy(Context context, boolean isUpdate) {
        showPrivacyPolicy(context, isUpdate, null);
    }

    /**
     * Here the callback runs only on acceptance, always with true, and is called without a null
     * check; a rejection only dismisses. Exceptions while building or showing the dialog are
     * caught and printed, leaving the callback uncalled.
     */
    public void showPrivacyPolicy(Context mContext, final RxOnFinishListenner<Boolean> needPricyCall) {
        try {
            if (LanguageUtil.isKRLanguage()) {
                return;
            }
            // Context is compared by identity: the same context reuses the dialog, any other
            // builds a new one tied to that context.
            if (mPrivacyDialog == null || mPrivacyDialogContext != mContext) {
                mPrivacyDialog = new PrivacyDialog(mContext);
                mPrivacyDialogContext = mContext;
            }
            // The listener is replaced on every call, so only the most recent caller's callback
            // fires.
            mPrivacyDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
                @Override
                public void onFinish(Boolean isoK) {
                    if (isoK) {
                        MySharedPreferenceUtil.putString(mContext, VERSION_CHECK, AppUtils.getVersionName(mContext));
                        needPricyCall.onFinish(true);
                    } else {
                        mPrivacyDialog.dismiss();
                    }
                }
            });
            mPrivacyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback may be null and receives the user's choice either way, before the preference is
     * written on acceptance.
     */
    public void showPrivacyPolicy(Context mContext, boolean isUpdate, final RxOnFinishListenner<Boolean> needPricyCall) {
        if (LanguageUtil.isKRLanguage()) {
            return;
        }
        if (mPrivacyDialog == null || mPrivacyDialogContext != mContext) {
            mPrivacyDialog = new PrivacyDialog(mContext);
            mPrivacyDialogContext = mContext;
        }
        mPrivacyDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean isoK) {
                if (needPricyCall != null) {
                    needPricyCall.onFinish(isoK);
                }
                if (isoK) {
                    MySharedPreferenceUtil.putString(mContext, VERSION_CHECK, AppUtils.getVersionName(mContext));
                } else {
                    mPrivacyDialog.dismiss();
                }
            }
        });
        mPrivacyDialog.show();
    }


    /**
     * Nothing is shown if either policy text resource is empty, or once a version has been stored.
     */
    public void privacyCheck(Context context, boolean isUpdate) {
        if (context.getResources().getString(R.string.privacy_policy_content_eye4).equals("")
                || context.getResources().getString(R.string.privacy_policy_content).equals("")) {
            return;
        }
        String oldVersion = MySharedPreferenceUtil.getString(context, VERSION_CHECK, "");
        if (oldVersion.equals("")) {
            showPrivacyPolicy(context, isUpdate);
        }
    }

    /**
     * The callback gets false when no dialog is needed (Korean language or already accepted) and
     * true after acceptance; when a policy text resource is empty it returns without calling it.
     */
    public void privacyCheck(Context context, RxOnFinishListenner<Boolean> needPricyCall) {
        if (LanguageUtil.isKRLanguage()) {
            needPricyCall.onFinish(false);
            return;
        }
        if ((context.getResources().getString(R.string.privacy_policy_content_eye4).equals("")
                || context.getResources().getString(R.string.privacy_policy_content).equals(""))) {
            return;
        }
        String oldVersion = MySharedPreferenceUtil.getString(context, VERSION_CHECK, "");
        if (oldVersion.equals("")) {
            showPrivacyPolicy(context, needPricyCall);
        } else {
            needPricyCall.onFinish(false);
        }
    }

    /**
     * dismiss Dialog
     */
    public void dismiss() {
        // Only a dialog that exists and is currently showing is dismissed, so calling this before
        // any show is harmless.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
    }

    private interface OnFinishListenner<T> {
        void onFinish(T t);
    }
}
