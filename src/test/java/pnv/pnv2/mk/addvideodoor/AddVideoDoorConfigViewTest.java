/*
 * Tests AddVideoDoorConfigView on a plain activity, with both callback interfaces replaced by
 * recorders that append one string per call to a shared list. Each assertion reads a fixed index,
 * so it checks both what was called and in which order. The first test also relies on
 * LocalCameraData to pick the name for the new camera. The camera it adds there is removed after
 * every test.
 */
package pnv.pnv2.mk.addvideodoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.common.data.LocalCameraData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.bean.BindSmartBean;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.addvideodoor.view.AddVideoDoorConfigView;
import pnv.pnv2.mk.addvideodoor.view.IAddVideoDoorSearchView;

@RunWith(RobolectricTestRunner.class)
public class AddVideoDoorConfigViewTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void clear() {
        LocalCameraData.delCamera("VSTA-100001-SIMAA");
    }

    private AddVideoDoorConfigView view() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddVideoDoorConfigView view = new AddVideoDoorConfigView(activity);
        view.setIAddVideoDoorSearchViewCallBack(new IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack() {
            public void backActivity() {
                calls.add("back");
            }

            public void backFinish() {
                calls.add("finish");
            }
        });
        view.setIAddVideoDoorSearchViewCallBackModel(new IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel() {
            public void connectDoorWifi(String deviceSsid, String pwd, String name) {
                // Records the hotspot, the password in quotes so that an empty one stays visible,
                // and the chosen name.
                calls.add("connect " + deviceSsid + " '" + pwd + "' " + name);
            }

            public void cancelConnectDialog() {
                calls.add("cancel");
            }

            public void pwdWrongCgi(String pwd) {
                calls.add("pwd " + pwd);
            }
        });
        return view;
    }

    /** Camera hotspot set-up: the first hotspot found is joined under the first free camera name; success closes. */
    @Test
    public void joinsTheFirstHotspotUnderAFreeNameAndClosesOnSuccess() {
        AddVideoDoorConfigView view = view();
        // With Camera1 already taken, the first free name is expected to be Camera2.
        LocalCameraData.AddCamera("Camera1", "VSTA-100001-SIMAA", "admin", "888888", "0", "0");
        ArrayList<BindSmartBean> found = new ArrayList<>();
        found.add(new BindSmartBean("@MC-VSTA100002SIMAB"));
        found.add(new BindSmartBean("@MC-VSTA100003SIMAC"));

        // Of the two hotspots found, only the first is expected to be joined, with an empty
        // password.
        view.showDoorList(found);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connect @MC-VSTA100002SIMAB '' Camera2", calls.get(0));

        // A reported success is expected to end in backFinish once the looper runs.
        view.setWIFISuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finish", calls.get(1));
    }

    /** A failed join offers a retry or leaving; a timeout without Wi-Fi leaves at once. */
    @Test
    public void failedJoinRetriesOrLeaves() {
        AddVideoDoorConfigView view = view();
        // After a timeout with these arguments a dialog is shown, and its second button is
        // expected to call cancelConnectDialog.
        view.connectTimeOut(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mk_bind_btn2).performClick();
        assertEquals("cancel", calls.get(0));

        view.connectTimeOut(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fetched earlier is clicked again, so the view is expected to reuse the same
        // dialog. Its third button calls backActivity.
        dialog.findViewById(R.id.mk_bind_btn3).performClick();
        assertEquals("back", calls.get(1));

        // With a first argument of 0, backActivity is called at once, with no dialog and no looper
        // idle.
        view.connectTimeOut(0, 1);
        assertEquals("back", calls.get(2));
    }
}
