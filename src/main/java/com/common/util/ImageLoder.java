/*
 * Singleton wrapper that uses Glide, bound to the given context, to load an image URL, or a GIF
 * from a resource id, into an ImageView.
 */
package com.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public class ImageLoder {

    private static final ImageLoder loder = new ImageLoder();

    public static ImageLoder getLoder() {
        return loder;
    }

    public void dispaly(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void dispalyGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
