package pnv.pnv2.activity.addcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;
import pnv.pnv2.mk.deviceshare.SharedAddActivity;

/**
 * Scanned QR texts are routed by kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAddRoutingTest {

    private ScanAddActivity scan(String text) {
        ScanAddActivity activity = Robolectric.buildActivity(ScanAddActivity.class).setup().get();
        activity.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        return activity;
    }

    /** Text that is no known QR kind answers -10 to the home screen and closes. */
    @Test
    public void unknownTextAnswersMinusTen() {
        ScanAddActivity activity = scan("hello-world");
        assertEquals(-10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A device-type QR opens its set-up screen; a share QR opens the share add. */
    @Test
    public void deviceAndShareQrsOpenTheirScreens() {
        ScanAddActivity door = scan("{\"ACT\":\"add\",\"DT\":\"DB1\",\"WiFi\":\"1\",\"ID\":\"VSTA-100002-SIMAB\"}");
        Intent tip = shadowOf(door).getNextStartedActivity();
        assertEquals(AddVideoDoorTip.class.getName(), tip.getComponent().getClassName());

        ScanAddActivity share = scan("{\"ACT\":\"Share\",\"ID\":\"VSTA-100002-SIMAB\",\"NAME\":\"Garden\"}");
        Intent add = shadowOf(share).getNextStartedActivity();
        assertEquals(SharedAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getStringExtra("json").contains("VSTA-100002-SIMAB"));
    }
}
