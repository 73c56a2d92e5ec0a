/*
 * Title bar view that inflates common_base_title into itself. It exposes the back button and the
 * right text button as public fields, so pages can set their listeners directly.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

/**
 * 页面标题栏：左侧返回按钮 left_btn、标题、右侧文字按钮 right_tv_btn（默认隐藏）
 */
public class BaseTitle extends RelativeLayout {

    public View left_btn;
    public TextView right_tv_btn;
    private TextView title;

    public BaseTitle(Context context) {
        // Delegates so that bars created in code and bars inflated from XML run the same setup.
        this(context, null);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this RelativeLayout before the
        // lookups below.
        LayoutInflater.from(context).inflate(R.layout.common_base_title, this, true);
        left_btn = findViewById(R.id.left_btn);
        right_tv_btn = findViewById(R.id.right_tv_btn);
        title = findViewById(R.id.base_title_tv);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** 显示右侧文字按钮 */
    public void setRightBt(String text, OnClickListener listener) {
        right_tv_btn.setText(text);
        // The right button becomes visible only after this call.
        right_tv_btn.setVisibility(VISIBLE);
        right_tv_btn.setOnClickListener(listener);
    }
}
