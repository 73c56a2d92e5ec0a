/*
 * Checks the payment-success screen end to end. A plain caller activity opens it through the
 * openForResult helper, and the test builds the screen from the intent that helper started. It
 * then reads the title and order number shown, presses the complete button, and inspects the
 * result handed back with its extras.
 */
package pnv.pnv2.activity.h5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class H5PaySuccessActivityTest {

    @Test
    public void rechargeSuccessIsShownAndHandedBackOnDone() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        H5PaySuccessActivity.openForResult(caller, 400, false, "Cloud 30 days", "9.99", "A100");
        Intent open = shadowOf(caller).getNextStartedActivity();
        // Building from the captured intent means the screen sees exactly the extras that
        // openForResult packed, including the product name, amount and order number.
        H5PaySuccessActivity page = Robolectric.buildActivity(H5PaySuccessActivity.class, open).setup().get();

        assertEquals("Recharge successful", ((TextView) page.findViewById(R.id.tv_success)).getText().toString());
        assertEquals("A100", ((TextView) page.findViewById(R.id.tv_order_no)).getText().toString());
        page.findViewById(R.id.btn_complete).performClick();

        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent back = shadow.getResultIntent();
        // A default of true makes this check mean something. It passes only if isPay was put as
        // false, matching the false given to openForResult, and not if the extra is simply absent.
        assertFalse(back.getBooleanExtra("isPay", true));
        assertEquals("Cloud 30 days", back.getStringExtra("productName"));
        assertEquals("9.99", back.getStringExtra("paymentAmount"));
        assertEquals("A100", back.getStringExtra("orderNo"));
    }
}
