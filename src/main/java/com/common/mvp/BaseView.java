package com.common.mvp;

import android.content.Context;

/**
 * MVP 中的 View
 */
public interface BaseView {
    /** 页面的 Context（presenter 发请求时用） */
    Context getContext();
}
