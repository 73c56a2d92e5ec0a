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

import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudDealTest {

    private List<String> request(String pushTime) throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        CloudDeal.getIns().requestCloud(RuntimeEnvironment.getApplication(), "VSTA-100001-SIMAA", false, 1,
                new CloudDeal.RxMsg<Integer>() {
                    @Override
                    public void onErrorMsg(Integer code) {
                        events.add("code " + code);
                        if (code != CloudDeal.MSG_AREA_SUCCESS) {
                            done.countDown();
                        }
                    }

                    @Override
                    public void onSuccessMsg(VideoDbBean bean) {
                        events.add("file " + bean.getFilePath());
                    }
                }, true, 3, false, false, pushTime, "token");
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void pushWithoutCloudRecordingsEndsWithNoFileAndABadTimeIsRefused() throws Exception {
        StubServer.start();
        MySharedPreferenceUtil.setAppContext(RuntimeEnvironment.getApplication());
        try {
            // the stand-in cloud knows the camera's region but keeps no recordings
            assertEquals("[code " + CloudDeal.MSG_AREA_SUCCESS + ", code " + CloudDeal.MSG_FILE_OVER + "]",
                    request("2026-12-14 10:00:00").toString());
            assertEquals("[code " + CloudDeal.MSG_CHECK_PARA_ERROR + "]", request("1").toString());
        } finally {
            MySharedPreferenceUtil.setAppContext(null);
        }
    }
}
