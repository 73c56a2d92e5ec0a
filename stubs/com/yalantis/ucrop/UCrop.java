/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves. start() opens UCropActivity,
 * which crops the middle of the picture to the aspect ratio asked for, scales it down to the
 * largest size asked for and writes it as JPEG to the destination, with no crop screen shown.
 * The result comes back to onActivityResult under REQUEST_CROP.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent options = new Intent();

    private UCrop(Uri source, Uri destination) {
        options.putExtra(EXTRA_INPUT_URI, source);
        options.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        options.putExtra(EXTRA_ASPECT_RATIO_X, x);
        options.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        options.putExtra(EXTRA_MAX_SIZE_X, width);
        options.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /**
     * Only this start is given, and the builder has no withOptions; uCrop also has a start that
     * takes the caller's request code and getError for a failed result.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(options);
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
