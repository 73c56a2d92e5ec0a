/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the crop step without a
 * screen (see UCrop). Answers RESULT_OK with the output, or RESULT_CANCELED when the picture
 * cannot be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap picture = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            input = getContentResolver().openInputStream(source);
            picture = BitmapFactory.decodeStream(input);
            if (picture != null) {
                picture = crop(picture, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                        in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                        in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
                output = getContentResolver().openOutputStream(destination);
                if (!picture.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
                    picture = null;
                }
            }
        } catch (Exception e) {
            picture = null;
        } finally {
            BitmapLoadUtils.close(input);
            BitmapLoadUtils.close(output);
        }
        if (picture == null) {
            // A failure answers RESULT_CANCELED with no data, where uCrop answers
            // UCrop.RESULT_ERROR with the error in the result intent.
            setResult(RESULT_CANCELED);
        } else {
            // Only the output address and size go back, where uCrop's result also carries the
            // crop's aspect ratio and offsets.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, picture.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, picture.getHeight()));
        }
        finish();
    }

    /** The middle part in ratio x:y (all of it when no ratio), scaled down to fit maxW x maxH. */
    private static Bitmap crop(Bitmap b, float x, float y, int maxW, int maxH) {
        int w = b.getWidth();
        int h = b.getHeight();
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                w = Math.max(1, Math.round(h * x / y));
            } else {
                h = Math.max(1, Math.round(w * y / x));
            }
            b = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
        }
        float scale = 1f;
        if (maxW > 0 && w > maxW) {
            scale = Math.min(scale, maxW / (float) w);
        }
        if (maxH > 0 && h > maxH) {
            scale = Math.min(scale, maxH / (float) h);
        }
        if (scale < 1f) {
            b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return b;
    }
}
