/*
 * Runs the cloud clip download end to end. It registers an account, a camera and a 10 s cloud clip
 * on StubServer, signs in, and hands CloudCacheManager one segment in local time. It then starts
 * CloudDownLoadService and polls the camera's cache folder until the ".H264" file named by the UTC
 * start and end appears with the clip's bytes.
 */
package pnv.pnv2.mvp.service;

import static org.junit.Assert.assertArrayEquals;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import pnv.pnv2.mk.dualauthentication.set.DualauthenticationShareAddTest;
import pnv.pnv2.mvp.helper.CTimeHelper;
import pnv.pnv2.mvp.helper.CloudCacheManager;
import pnv.pnv2.widgets.recordsliderview.RecordAlarmTimeSegment;
import pnv.pnv2.widgets.recordsliderview.utils.MyFileUtils;
import stubserver.StubServer;
import stubserver.VendorCloud;

@RunWith(RobolectricTestRunner.class)
public class CloudDownLoadServiceTest {

    @Test
    public void aChosenCloudClipIsDownloadedIntoTheCamerasCache() throws Exception {
        StubServer.start();
        // MySharedPreferenceUtil calls that take no context use this. It is reset in the finally
        // block.
        MySharedPreferenceUtil.setAppContext(RuntimeEnvironment.getApplication());
        String me = VendorCloud.addAccount("down@test.example", "secret", null);
        VendorCloud.addCamera(me, "VSTA-100001-SIMAA", "Door", "888888");
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", me);
        // The returned authkey is what CloudCacheManager sends when it asks for the storage area.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = DualauthenticationShareAddTest.signIn(me);
        long start = 1797242400000L; // 2026-12-14 10:00:00 UTC
        byte[] bytes = "clip bytes".getBytes();
        // A 10 s clip, so the segment below ends 10000 ms after start.
        VendorCloud.addCloudClip("VSTA-100001-SIMAA", start, 10, bytes);
        try {
            // GreemTime is added because CloudCacheManager subtracts it to get back to the UTC
            // times the cloud and file name use.
            CloudCacheManager.l().setDownList("VSTA-100001-SIMAA", Collections.singletonList(new RecordAlarmTimeSegment(
                    start + CTimeHelper.GreemTime, start + 10000 + CTimeHelper.GreemTime)));
            Robolectric.buildService(CloudDownLoadService.class).create().startCommand(0, 1);
            // Name "1797242400000-1797242410000.H264", the same one fileName plus downloadFile's
            // suffix produce.
            File file = new File(MyFileUtils.getInstances().getCacheFolder("VSTA-100001-SIMAA"), start + "-" + (start + 10000) + ".H264");
            // The download runs off this thread. Polls up to 300 x 100 ms, about 30 s.
            for (int i = 0; i < 300 && !file.exists(); i++) Thread.sleep(100);
            // A missing file is passed as null, so the assertion fails with its message instead of
            // an IOException.
            assertArrayEquals("the chosen clip is cached", bytes, file.exists() ? Files.readAllBytes(file.toPath()) : null);
        } finally {
            MySharedPreferenceUtil.setAppContext(null);
            StubServer.stop(); // the clip stays out of other tests' cloud
        }
    }
}
