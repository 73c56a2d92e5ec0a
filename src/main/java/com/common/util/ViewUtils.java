/*
 * Inflates layouts without a parent, and shows short toasts through the application context so
 * that showMessage needs no activity.
 */
package com.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.common.app.BaseCApplication;

/**
 * 视图和提示
 */
public class ViewUtils {

    public static View getView(Context context, int layoutId) {
        // With a null root, the layout's own root layout params are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** 短提示 */
    public static void showMessage(int resId) {
        Toast.makeText(BaseCApplication.getContextBase(), resId, Toast.LENGTH_SHORT).show();
    }
}
