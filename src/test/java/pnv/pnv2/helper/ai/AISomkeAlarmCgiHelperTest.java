/*
 * Feeds two camera replies to the smoke-alarm helper and checks the switch states it reports to
 * the registered listener, in arrival order. Each reply is a block of "var name=value;" lines
 * separated by CRLF. The first reply has enable=1 after plan_enable=0 and the second has enable=0,
 * so true then false is expected.
 */
package pnv.pnv2.helper.ai;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AISomkeAlarmCgiHelperTest {

    @Test
    public void smokeAlarmSwitchIsReadFromTheCameraReply() {
        final List<Boolean> shown = new ArrayList<>();
        AISomkeAlarmCgiHelper.l().setMainInterfaces(shown::add);
        // the plan's own switch comes first and must not be taken for the alarm's
        AISomkeAlarmCgiHelper.l().sort("var command=0;\r\nvar plan_enable=0;\r\nvar enable=1;\r\n");
        AISomkeAlarmCgiHelper.l().sort("var command=0;\r\nvar enable=0;\r\n");
        // The helper reports through the main looper, so nothing reaches the list until the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true, false), shown);
        AISomkeAlarmCgiHelper.l().setMainInterfaces(null);
    }
}
