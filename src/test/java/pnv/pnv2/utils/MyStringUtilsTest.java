/*
 * Unit tests for MyStringUtils, which read single values out of a camera's script-style "var
 * key=value;" reply, and for its check of whether the reply succeeded.
 */
package pnv.pnv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyStringUtilsTest {

    /**
     * Lines end with \r\n, except the last, which also has spaces around its value; several keys
     * contain other keys as substrings.
     */
    private static final String REPLY = "var result=0;\r\nvar sys_ver=\"48.80.1.2\";\r\nvar support_pixel_shift=1;\r\n"
            + "var pixel=2;\r\nvar motion_push_plan1=-1;\r\nvar motion_push_plan10=7;\r\nvar upnp_status= 3 ;";

    @Test
    public void valuesAreFoundByWholeKeyWithOrWithoutEquals() {
        // The value comes back as raw text, quotes included.
        assertEquals("\"48.80.1.2\"", MyStringUtils.spitValue(REPLY, "sys_ver="));
        // A key without its "=" still matches.
        assertEquals("0", MyStringUtils.spitValue(REPLY, "result"));
        // "pixel" must not be read out of "support_pixel_shift"
        assertEquals("2", MyStringUtils.spitValue(REPLY, "pixel"));
        // "plan1=" must not be read out of "plan10="
        assertEquals("-1", MyStringUtils.spitValue(REPLY, "motion_push_plan1="));
        assertEquals("7", MyStringUtils.spitValue(REPLY, "motion_push_" + "plan10="));
        // Spaces around the value are trimmed, and the missing final \r\n is not needed.
        assertEquals("3", MyStringUtils.spitValue(REPLY, "upnp_status="));
    }

    @Test
    public void absentKeyOrEmptyReplyGivesMinusOne() {
        // An absent key gives "-1", the same as a value sent as -1 (plan1 above), so callers
        // cannot tell the two apart.
        assertEquals("-1", MyStringUtils.spitValue(REPLY, "haveMotor"));
        assertEquals("-1", MyStringUtils.spitValue(null, "result="));
        assertEquals("-1", MyStringUtils.spitValue("", "result="));
    }

    @Test
    public void failedOrEmptyReplyStopsParsing() {
        // True only when result is 0; a result of -1, an empty reply and null all give false.
        assertTrue(MyStringUtils.spitValueError(REPLY));
        assertFalse(MyStringUtils.spitValueError("var result=-1;"));
        assertFalse(MyStringUtils.spitValueError(""));
        assertFalse(MyStringUtils.spitValueError(null));
    }
}
