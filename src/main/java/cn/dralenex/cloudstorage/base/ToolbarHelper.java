/*
 * Configures a Toolbar for an activity. get wraps the activity and toolbar, and every init
 * overload resolves string resources and fills in defaults before reaching the four-argument init.
 * That method sets the title and can shift the title text to the screen's horizontal centre. It
 * then either installs the toolbar as the support action bar with an up arrow, or wires the
 * toolbar's navigation click to the activity's back handling.
 */
package cn.dralenex.cloudstorage.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Helper类用来统一规范toolbar的样式
 */
public class ToolbarHelper {
    private AppCompatActivity mActivity;
    private Toolbar mToolbar;

    private ToolbarHelper() {
    }

    public ToolbarHelper(AppCompatActivity activity, Toolbar toolbar) {
        this.mToolbar = toolbar;
        this.mActivity = activity;
    }

    public static ToolbarHelper get(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar) {
        return new ToolbarHelper(activity, toolbar);
    }

    public void init(@StringRes int titleRes) {
        init(mActivity.getString(titleRes));
    }

    public void init(CharSequence title) {
        // The one-argument forms turn on both the back handling and the centring, and leave
        // useDefTitle false.
        init(title, true, true);
    }

    // 不做防溢出处理
    public void init(CharSequence title, boolean backFinish) {
        // Centring stays off here, and useDefTitle stays false through the three-argument form.
        init(title, backFinish, false);
    }

    public void init(@StringRes int titleRes, boolean backFinish) {
        init(mActivity.getString(titleRes), backFinish, false);
    }

    public void init(@StringRes int titleRes, boolean backFinish, boolean isOverFlow) {
        init(mActivity.getString(titleRes), backFinish, isOverFlow);
    }

    public void init(CharSequence title, boolean backFinish, boolean isOverFlow) {
        init(title, backFinish, isOverFlow, false);
    }

    public void init(@StringRes int titleRes, boolean showBack, boolean isOverFlow, boolean useDefTitle) {
        init(mActivity.getString(titleRes), showBack, isOverFlow, useDefTitle);
    }

    /**
     * @param title       标题
     * @param showBack    返回键
     * @param isOverFlow 文字是否做扩展处理
     * @param useDefTitle 系统是否使用默认标题
     */
    public void init(CharSequence title, boolean showBack, boolean isOverFlow, boolean useDefTitle) {
        // The title is set first because setTitleCenter looks for the child whose text equals it.
        mToolbar.setTitle(title);
        if (isOverFlow) {
            setTitleCenter(mToolbar);
        }
        // With useDefTitle, showBack controls the support action bar's up arrow, whose click
        // reaches onOptionsItemSelected as android.R.id.home; otherwise only a navigation click
        // listener is attached.
        if (useDefTitle) {
            //使用默认的系统ActionBar来显示Toolbar
            mActivity.setSupportActionBar(mToolbar);
            ActionBar actionBar = mActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showBack);
            }
        } else {
            if (showBack) {
                setBackFinish(mToolbar);
            }
        }
    }

    /**
     * 当前ToolBar显示返回键，并绑定返回键finish事件
     *
     * @param toolbar
     */
    public void setBackFinish(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the activity's back handling rather than finish, so fragment back
                // stacks and overrides still apply.
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * 通过在OnCreate中调用才能获得宽度（居中）
     * 自定义Toolbar主标题控件，必须是TextView类型
     * 未做左右间距控制,如需要可同时设置toolbar.setContentInsetsAbsolute();
     * 或 setContentInsetStartWithNavigation()
     *
     * @param toolbar
     */
    public void setTitleCenter(Toolbar toolbar) {
        int count = toolbar.getChildCount();
        // Uses the full display width, not the toolbar's, so the text is centred on the screen.
        int widthPixels = toolbar.getContext().getResources().getDisplayMetrics().widthPixels;
        int startWithNavigation = toolbar.getContentInsetStartWithNavigation();
        // The toolbar must already have a title, because getTitle is converted with toString.
        String title = toolbar.getTitle().toString();
        for (int i = 0; i < count; i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView childTitle = (TextView) view;
                String childTitleStr = childTitle.getText().toString();
                // Only the first TextView showing exactly the title is moved; if none matches,
                // nothing changes.
                if (TextUtils.equals(childTitleStr, title)) {
                    // Example: a width of 1080, text of 200 px and an inset of 72 give (1080 -
                    // 200) / 2 - 72 = 368 px of shift to the right.
                    float offSet = (widthPixels - childTitle.getPaint().measureText(childTitleStr)) / 2 - startWithNavigation;
                    childTitle.setTranslationX(offSet);
                    return;
                }
            }
        }
    }

}
