/*
 * Provides the common skeleton for screens: onCreate inflates the layout from getLayout, picks up
 * an optional BaseTitle with id toolbar, then runs initBundleData, initView and initData in that
 * fixed order. Views fetched through initById share this activity as their click listener, and
 * every click is passed on to onClickEvent, which subclasses override. A single progress dialog is
 * created lazily and cannot be cancelled. It is shown and hidden through showDialog and
 * dismissDialog, and onDestroy closes it again.
 */
package com.common.base;

import com.common.util.ViewUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.common.R;
import com.common.view.BaseTitle;

/**
 * 页面基类：setContentView(getLayout()) 后依次调用 initBundleData、initView、initData。
 * 布局里 id 为 toolbar 的 BaseTitle 放在 toolbar；initById 取到的视图点击时交给 onClickEvent。
 */
public abstract class BaseAbsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null when the layout has no view with id toolbar or that view is not a BaseTitle, so
     * subclasses must check before use.
     */
    protected BaseTitle toolbar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // The lookup comes after setContentView because the view tree is empty before it.
        View title = findViewById(R.id.toolbar);
        if (title instanceof BaseTitle) {
            toolbar = (BaseTitle) title;
        }
        // initBundleData runs before initView so views can be set up from the intent's extras, and
        // initView runs before initData so data loading can assume the views exist.
        initBundleData(getIntent());
        initView();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initBundleData(Intent intent);

    protected abstract void initView();

    protected abstract void initData();

    protected void onClickEvent(View view) {
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /** 找到视图并把点击交给 onClickEvent */
    @SuppressWarnings("unchecked")
    protected <T extends View> T initById(int id) {
        View view = findViewById(id);
        // This activity, not the view, is registered as listener, so every click reaches
        // onClickEvent; the unchecked cast means a wrong T fails with ClassCastException where the
        // caller assigns the result.
        view.setOnClickListener(this);
        return (T) view;
    }

    protected void showDialog() {
        showDialog(null);
    }

    /** 进度框（可带文字） */
    protected void showDialog(String message) {
        // Showing a dialog on a finishing activity is skipped because its window is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Created once and reused; later calls only change the message, so showDialog() sets
            // it to null.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void showMessage(int resId) {
        ViewUtils.showMessage(resId);
    }

    protected void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dismissDialog();
        super.onDestroy();
    }
}
