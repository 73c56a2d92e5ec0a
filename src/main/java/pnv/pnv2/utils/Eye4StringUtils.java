/*
 * Replaces every occurrence of PRODUCT in a text with the app_name string, and returns the text
 * unchanged when it is null or no application context is available.
 */
package pnv.pnv2.utils;

import com.common.app.BaseCApplication;

import android.content.Context;

/**
 * 产品名: texts written with the product name "Pnv2" (folder names, notices) get the name this
 * build shows (app_name).
 */
public class Eye4StringUtils {

    public static final String PRODUCT = "Pnv2";

    public static String getString(String text) {
        Context context = BaseCApplication.getContextBase();
        if (text == null || context == null) {
            return text;
        }
        return text.replace(PRODUCT, context.getString(pnv.pnv2.client.R.string.app_name));
    }
}
