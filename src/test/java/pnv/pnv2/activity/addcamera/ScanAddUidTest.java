package pnv.pnv2.activity.addcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.service.BridgeService;
import stubserver.StubServer;
import stubserver.VendorCloud;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class ScanAddUidTest {
    private static final String DID = "VSTA-100006-SIMUA";

    /** A scanned camera UID is reached with the default password, offered for binding and added to the account (200). */
    @Test
    public void uidQrAddsTheCamera() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String me = VendorCloud.addAccount("scan@test.example", "secret", null);
        MySharedPreferenceUtil.putString(app, "userid", me);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(new Intent()));

        ScanAddActivity scan = Robolectric.buildActivity(ScanAddActivity.class).setup().get();
        scan.handleDecode(new Result(DID, null, null, BarcodeFormat.QR_CODE), null);
        Dialog bind = null;
        for (int i = 0; i < 500 && bind == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.bcs_bind) != null) bind = d;
        }
        assertEquals("VSTA100006SIMUA", ((TextView) bind.findViewById(R.id.bcs_uid)).getText().toString());

        bind.findViewById(R.id.bcs_bind).performClick();
        for (int i = 0; i < 500 && !scan.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(scan.isFinishing());
        assertEquals(1, shadowOf(scan).getNextStartedActivity().getIntExtra("startTask", 0));
        NativeCaller.StopPPPP("VSTA100006SIMUA");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        LocalCameraData.clearAllData(null);
    }
}
