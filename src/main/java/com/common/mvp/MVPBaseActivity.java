/*
 * Base activity for MVP pages that creates the presenter and reads the login userid and token
 * before the parent onCreate runs, so all three are ready when the base class sets up its views.
 */
package com.common.mvp;

import android.content.Context;
import android.os.Bundle;

import com.common.base.BaseAbsActivity;
import com.common.http.HttpUtils;

/**
 * MVP 页面基类：mPresenter 由 getPresenter() 创建，在 initView 之前就绪
 */
public abstract class MVPBaseActivity<P extends BasePresenter> extends BaseAbsActivity {

    protected P mPresenter;
    /** 登录账号的 userid 与 token（authkey） */
    protected String userid;
    protected String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        userid = HttpUtils.getUserid();
        token = HttpUtils.getToken();
        super.onCreate(savedInstanceState);
    }

    protected abstract P getPresenter();

    public Context getContext() {
        return this;
    }
}
