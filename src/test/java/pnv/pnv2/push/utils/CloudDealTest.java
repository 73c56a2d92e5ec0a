/*
 * Calls CloudDeal.requestCloud for a camera and records each callback as a string. A latch holds
 * the test until an error code other than MSG_AREA_SUCCESS ends the request. The test checks three
 * ordered sequences: an area found then no file, a camera outside the account refused at the area
 * step, and a malformed push time refused before any area lookup.
 */
package pnv.pnv2.push.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class CloudDealTest {

    private List<String> request(String did, String pushTime, String token) throws Exception {
        // A CopyOnWriteArrayList is used because the callbacks can arrive on another thread while
        // the test thread reads the list after the latch.
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The arguments between did and pushTime are the same in every call. Only did, pushTime
        // and token vary.
        CloudDeal.getIns().requestCloud(RuntimeEnvironment.getApplication(), did, false, 1,
                new CloudDeal.RxMsg<Integer>() {
                    @Override
                    public void onErrorMsg(Integer code) {
                        events.add("code " + code);
                        // MSG_AREA_SUCCESS is followed by more callbacks, so counting down on it
                        // would return before MSG_FILE_OVER was recorded.
                        if (code != CloudDeal.MSG_AREA_SUCCESS) {
                            done.countDown();
                        }
                    }

                    @Override
                    public void onSuccessMsg(VideoDbBean bean) {
                        events.add("file " + bean.getFilePath());
                    }
                }, true, 3, false, false, pushTime, token);
        // A request that never reports an ending code fails here after 30 seconds instead of
        // hanging the run.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void pushWithoutCloudRecordingsEndsWithNoFileAnotherAccountsCameraHasNoAreaAndABadTimeIsRefused() throws Exception {
        StubServer.start();
        // MySharedPreferenceUtil needs the application context for this request. The finally block
        // puts it back to null so later tests do not inherit it.
        MySharedPreferenceUtil.setAppContext(RuntimeEnvironment.getApplication());
        String me = VendorCloud.addAccount("deal@test.example", "secret", null);
        VendorCloud.addCamera(me, "VSTA-100001-SIMAA", "Door", "888888");
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", me);
        // The token comes from DualauthenticationShareAddTest's signIn helper, called with this
        // account's userid.
        String token = DualauthenticationShareAddTest.signIn(me);
        try {
            // the stand-in cloud knows the camera's region but keeps no recordings for that hour
            assertEquals("[code " + CloudDeal.MSG_AREA_SUCCESS + ", code " + CloudDeal.MSG_FILE_OVER + "]",
                    request("VSTA-100001-SIMAA", "2026-12-14 10:00:00", token).toString());
            // VSTA-100002-SIMAB was never added to this account, so the area step fails and
            // nothing follows.
            assertEquals("[code " + CloudDeal.MSG_AREA_ERROR + "]",
                    request("VSTA-100002-SIMAB", "2026-12-14 10:00:00", token).toString());
            // A push time of "1" is refused with a parameter error, and no area code comes before
            // it.
            assertEquals("[code " + CloudDeal.MSG_CHECK_PARA_ERROR + "]", request("VSTA-100001-SIMAA", "1", token).toString());
        } finally {
            MySharedPreferenceUtil.setAppContext(null);
        }
    }
}
