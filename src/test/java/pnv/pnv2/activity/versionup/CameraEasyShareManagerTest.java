/*
 * Checks that the camera share screen puts its QR code on screen, that the code can be read back
 * and accepted by the scan-to-add screen, and that saving it writes an image file. The test builds
 * the share screen from `newIntent` and decodes the bitmap shown in its image view with ZXing. It
 * then passes the decoded text to `ScanAddActivity.handleDecode` as if the camera had read it, and
 * checks the add screen that starts. Last, it taps save and polls for the media-scan broadcast
 * that names the written file.
 */
package pnv.pnv2.activity.versionup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class CameraEasyShareManagerTest {

    /** The share QR shown carries the camera and a password that the scan screen decodes; saving writes it to the album. */
    @Test
    public void shareQrMadeScannedAndSaved() throws Exception {
        Intent start = CameraEasyShareManagerActivity.newIntent(RuntimeEnvironment.getApplication(),
                "VSTA-100001-SIMAA", "888888", "Porch");
        Activity screen = Robolectric.buildActivity(CameraEasyShareManagerActivity.class, start).setup().get();
        // The image view has to hold a `BitmapDrawable`; any other drawable makes this cast throw
        // before decoding starts.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_imge)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // `getPixels` fills `px` row by row with packed ARGB ints, using the bitmap width as the
        // stride, which is the layout `RGBLuminanceSource` reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // If no QR code is found in the binarised image, `decode` throws and the test fails here.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("VSTA-100001-SIMAA", new JSONObject(text).getString("did"));

        ScanAddActivity scan = Robolectric.buildActivity(ScanAddActivity.class).setup().get();
        // A `Result` is built by hand with no raw bytes and no result points, so only its text and
        // format reach `handleDecode`.
        scan.handleDecode(new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
        Intent add = shadowOf(scan).getNextStartedActivity();
        assertEquals(TakeCameraShareAddActivity.class.getName(), add.getComponent().getClassName());
        // The password travels inside the JSON string extra named "json", not as a separate extra.
        assertEquals("888888", new JSONObject(add.getStringExtra("json")).getString("pwd"));

        screen.findViewById(R.id.save_code_btn).performClick();
        Intent scanned = null;
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so about 5
        // s at most. If no scan broadcast appears, `scanned` stays null and the next line fails.
        for (int i = 0; i < 500 && scanned == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent b : sent) {
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())) scanned = b;
            }
        }
        // The saved file's path is read from the data URI of the media-scan broadcast.
        File saved = new File(scanned.getData().getPath());
        assertTrue(saved.getName().startsWith("share_VSTA-100001-SIMAA_"));
        assertTrue(saved.length() > 0);
    }
}
