/*
 * View helpers for the module: image loading through Glide or a resource, short toasts, rounded
 * backgrounds, inflating layouts, and the codec name of a clip group.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import com.bumptech.glide.Glide;

import java.util.List;

public class Utils {

    public static void dispaly(Context context, String url, ImageView imageView) {
        // Glide ties the request to the lifecycle of context and loads the URL asynchronously into
        // imageView.
        Glide.with(context).load(url).into(imageView);
    }

    public static void dispaly(Context context, int res, ImageView imageView) {
        imageView.setImageResource(res);
    }

    public static void showMessage(Context context, int msg) {
        // msg is a string resource id, not text.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives view a rounded background of colorRes with corners of radiusDp.
     */
    public static void setCir(Context context, View view, int colorRes, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        // radiusDp goes through dp2px, so 8 dp becomes 22.5 truncated to 22 px at density 2.75.
        drawable.setCornerRadius(DensityUtil.dp2px(context, radiusDp));
        view.setBackground(drawable);
    }

    public static View getView(Context context, int layout) {
        // The layout is inflated with no parent, so the layout params of its root take effect only
        // once it is added to a parent.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * The video format of a group's clips, as the MP4 merger takes it: "h265" when the first clip
     * is H.265, else "h264".
     */
    public static String getType(List<GroupVideoInfo.Original> videos) {
        // Only the first clip decides. A null or empty list, or any type other than h265, falls
        // back to "h264". Case is ignored, so "H265" also gives "h265".
        String type = videos == null || videos.isEmpty() ? null : videos.get(0).getVideoType();
        return "h265".equalsIgnoreCase(type) ? "h265" : "h264";
    }
}
