/*
 * Base screen for the app's activities: onCreate runs a fixed setup sequence through template
 * hooks, and subclasses supply the layout, the injection and the data loading. It also implements
 * BaseView. Messages appear as short toasts. Loading indicators go through a DialogHelper that is
 * created lazily and keyed by tag. Dialog-dismissal callbacks are relayed to registered views.
 * Helpers switch fragments either by hide/show or by replace, and the Rx lifecycle transformer
 * ties subscriptions to this activity.
 */
package cn.dralenex.cloudstorage.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity<Presenter extends BasePresenter> extends RxAppCompatActivity implements BaseView {
    /**
     * Created on the first showLoading call, then recycled and cleared in onDestroy; null means no
     * loading dialog has been shown yet.
     */
    private DialogHelper mDialogHelper;

    /**
     * Keyed by the listener's class name, so registering a second instance of the same class
     * replaces the first, and unregister removes whichever instance holds that name.
     */
    private Map<String, BaseView> mDismissedView = new HashMap<>();
    protected Presenter mPresenter;
    /**
     * Last fragment shown through showFragment; the next call hides it before showing the new
     * target.
     */
    protected Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    //	继承该方法时必须执行init(savedInstanceState)方法
    protected void init(Bundle savedInstanceState) {
        init();
    }

    //	可重写改方法以统一原有方法
    protected void init() {
        // The order matters: requestWindowFeature in initSystemParams must run before
        // setContentView in initContentView, or the window throws. initInjector then runs before
        // initView, initEvent and initData.
        initSystemParams();
        initContentView();
        initInjector();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from recycling is caught and printed, so destruction still completes
            // and the field is cleared.
            if (mDialogHelper != null)
                mDialogHelper.recycle();
            mDialogHelper = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button of a toolbar installed as the support action bar arrives as
        // android.R.id.home and closes the screen; other items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showErrorMsg(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMsg(@StringRes int msg) {
        showErrorMsg(getString(msg));
    }

    @Override
    public void showMsg(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMsg(@StringRes int msg) {
        showErrorMsg(getString(msg));
    }

    @Override
    public void showLoading(Object tag) {
        // The helper is built only once, and isShowLoadView is consulted only at this creation.
        if (mDialogHelper == null) mDialogHelper = DialogHelper.initAndBind(this, isShowLoadView());
        mDialogHelper.showDialog(tag);
    }

    @Override
    public void dismissLoading(Object tag) {
        // Does nothing if showLoading was never called.
        if (mDialogHelper != null) mDialogHelper.dismissDialog(tag);
    }

    //注册一个dismissLoadView时接收的接口
    public void registerLoadViewDismissed(BaseView baseView) {
        mDismissedView.put(baseView.getClass().getName(), baseView);
    }

    //取消注册一个dismissLoadView时接收的接口
    public void unregisterLoadViewDismissed(BaseView baseView) {
        mDismissedView.remove(baseView.getClass().getName());
    }

    //当dialog消失时触发
    @Override
    public void onLoadViewDismissed() {
        // Fans the event out to every registered view; with none registered nothing happens.
        for (BaseView baseView : mDismissedView.values()) baseView.onLoadViewDismissed();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to RxLifecycle's bindToLifecycle, so streams composed with it end at the
        // matching lifecycle event.
        return this.<T>bindToLifecycle();
    }

    @Override
    public void finishView() {
        finish();
    }

    //设置屏幕方向及虚拟键盘弹出,隐藏方式
    protected void initSystemParams() {
        // Locks portrait, keeps the soft keyboard hidden when the window opens, removes the title
        // bar and hides any support action bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    //两种方式设置显示界面
    protected void initContentView() {
        // A view returned by attachLayoutView wins; the layout resource from attachLayoutRes is
        // used only when that returns null.
        View layoutView = attachLayoutView();
        if (null != layoutView) {
            setContentView(layoutView);
        } else {
            setContentView(attachLayoutRes());
        }
    }

    //布局
    protected abstract int attachLayoutRes();

    protected View attachLayoutView() {
        return null;
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected abstract void initData();

    protected abstract void initInjector();

    protected void initToolbar(Toolbar toolbar, @StringRes int titleRes) {
        ToolbarHelper.get(this, toolbar).init(titleRes);
    }

    protected void initToolbar(Toolbar toolbar, CharSequence charSequence) {
        ToolbarHelper.get(this, toolbar).init(charSequence);
    }

    //显示fragment
    //防止前面创建过的fragment再次被创建，重叠显示
    //配合hide(f)方法使用
    protected void showFragment(@IdRes int containerViewId, Fragment target) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps earlier fragments and their state alive, so switching
        // back shows the same instance.
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
        if (!target.isAdded()) {
            // Tagged with the class name on first add; later calls with the same instance only
            // show it.
            fragmentTransaction.add(containerViewId, target, target.getClass().getName());
        } else {
            fragmentTransaction.show(target);
        }
        mCurrentFragment = target;
        fragmentTransaction.commit();
    }

    protected void replaceFragment(@IdRes int containerViewId, Fragment target) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        /// 设置fragment切换动画效果
        fragmentTransaction.replace(containerViewId, target);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    //tag防止重复替换
    protected void replaceFragment(@IdRes int containerViewId, Fragment target, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A new transaction is made only when no fragment holds this tag yet, and its back stack
        // entry is named with the same tag.
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // 设置fragment切换动画效果
            fragmentTransaction.replace(containerViewId, target, tag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
        } else {
            // Flag 0 pops every entry above the one named tag but keeps that entry, which returns
            // to the existing fragment instead of adding a duplicate.
            getSupportFragmentManager().popBackStack(tag, 0);
        }
    }

    /**
     * Passed to DialogHelper when showLoading first creates it; subclasses override it to change
     * that setting.
     */
    protected boolean isShowLoadView() {
        return true;
    }
}
