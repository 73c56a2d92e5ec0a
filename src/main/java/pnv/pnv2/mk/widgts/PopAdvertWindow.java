/*
 * A full-screen popup built in code. The constructor reads the stored picture URL and link. It
 * returns early when there is no picture or parent, leaving a window with no content that is never
 * shown. Otherwise it builds the picture and close button over a translucent backdrop and posts
 * showAtLocation onto the parent's queue. Showing is deferred until the parent has been laid out
 * and attached, and it is skipped if the activity is finishing by then.
 */
package pnv.pnv2.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The home screen's pop-up advert that the MQTT service stored ("mqtt_push_pop_img" picture,
 * "mqtt_push_pop_link" target): shown over the given root view once it is laid out; a tap on the
 * picture opens the link, the close button dismisses it. Nothing is shown without a picture.
 */
public class PopAdvertWindow extends PopupWindow {

    public PopAdvertWindow(final Activity activity, final View parent) {
        super(activity);
        final String img = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_img");
        final String link = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_link");
        // The early return comes after super(), so the object still exists but has no content and
        // is never shown.
        if (img == null || img.isEmpty() || parent == null) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        Button close = new Button(activity);
        close.setText("Close");
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(close);
        setContentView(root);
        // Match-parent in both directions lets the dim backdrop cover the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Focusable, so the back key closes the popup.
        setFocusable(true);
        // displayImage needs an initialized loader, so without one a grey box stands in for the
        // picture.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(img, picture);
        } else {
            picture.setBackgroundColor(Color.LTGRAY);
        }
        // With an empty link, a tap on the picture only closes the advert.
        picture.setOnClickListener(v -> {
            dismiss();
            if (link != null && !link.isEmpty()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        close.setOnClickListener(v -> dismiss());
        // Posting waits until the parent has been laid out, since showing before it is attached to
        // a window would fail.
        parent.post(() -> {
            if (!activity.isFinishing()) {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }
}
