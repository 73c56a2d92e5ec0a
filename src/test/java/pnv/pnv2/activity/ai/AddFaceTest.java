/*
 * Walks the face-add entry screen through picking, cropping and handing off a picture, feeding
 * each started activity's result back by hand. The pick returns a file URI to a freshly written
 * PNG. The crop request is run by a real UCropActivity built from the screen's own intent, and its
 * result is passed back unchanged. The screen must then start the scan entry screen with the did,
 * the action and a url to the shrunk JPEG, and then finish.
 */
package pnv.pnv2.activity.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class AddFaceTest {

    /** A picked picture is cropped to 4:5, shrunk to a 512x640 JPEG when over 128 KB, and handed to the scan screen. */
    @Test
    public void aPickedPictureIsCroppedShrunkAndHandedOn() throws Exception {
        Intent in = new Intent().putExtra("did", "VSTA-300003-ADDFC").putExtra("name", "Door").putExtra("pwd", "888888")
                .putExtra("nameId", "").putExtra("type", 0).putExtra("action", 1);
        AIDiscernEnterActivity act = Robolectric.buildActivity(AIDiscernEnterActivity.class, in).setup().get();
        ShadowActivity sh = shadowOf(act);

        act.findViewById(R.id.bt_photo).performClick();
        ShadowActivity.IntentForResult pick = sh.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Random opaque pixels from a fixed seed make a large PNG that compresses poorly, so it
        // stays over 128 KB and the shrink path is taken.
        Bitmap big = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 1000; y++) for (int x = 0; x < 1000; x++) big.setPixel(x, y, 0xff000000 | r.nextInt());
        File picked = new File(act.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sh.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = sh.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The cropper's own result code and intent are delivered, so its crop output reaches the
        // entry screen as it produced it.
        sh.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent next = sh.getNextStartedActivity();
        assertEquals(AIFaceScanEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VSTA-300003-ADDFC", next.getStringExtra("did"));
        assertEquals(1, next.getIntExtra("action", -1));
        // Decoding bounds only reads the saved file's size without loading pixels; 512x640 is the
        // 4:5 crop ratio.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(next.getStringExtra("url"), o);
        assertEquals(512, o.outWidth);
        assertEquals(640, o.outHeight);
        assertTrue(act.isFinishing());
    }
}
