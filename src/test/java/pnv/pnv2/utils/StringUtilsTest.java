/*
 * Unit tests for StringUtils' input checks. These cover account and password length bounds and
 * character rules, e-mail and phone forms, and null-tolerant empty and equals checks. They also
 * cover two written forms of a camera uid and the conversion between them. The last test feeds
 * cgiConvert a plan reply and catches the parsed command, uid, switch and slot map through its
 * callback.
 */
package pnv.pnv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class StringUtilsTest {

    @Test
    public void registerAccountRules() {
        // Bounds by example: 5 characters is too short, 6 passes both checks, and 31 characters is
        // too long.
        assertFalse(StringUtils.isMatchShortLength("abc12"));
        assertTrue(StringUtils.isMatchShortLength("abc123") && StringUtils.isMatchLongLength("abc123"));
        assertFalse(StringUtils.isMatchLongLength("a234567890123456789012345678901"));
        // An account must start with a letter and contain no space; digits and underscores may
        // follow.
        assertTrue(StringUtils.isStringFormatCorrect("user_01"));
        assertFalse(StringUtils.isStringFormatCorrect("1user"));
        assertFalse(StringUtils.isStringFormatCorrect("user name"));
        // an e-mail is the other form an account may take
        assertTrue(StringUtils.isStringEmailCorrect("user.name@mail.example"));
        // A domain with no dot is rejected, and so is an empty part before the @.
        assertFalse(StringUtils.isStringEmailCorrect("user@mail"));
        assertFalse(StringUtils.emailFormat("@mail.example"));
    }

    @Test
    public void passwordRules() {
        // 3 characters is too short, 6 passes, and 21 characters is too long.
        assertFalse(StringUtils.isPwdShortLength("ab1"));
        assertTrue(StringUtils.isPwdShortLength("abc123") && StringUtils.isPwdLongLength("abc123"));
        assertFalse(StringUtils.isPwdLongLength("abc123abc123abc123abc"));
        // A password needs both letters and digits and no space; a symbol such as ! is allowed.
        assertTrue(StringUtils.isPwdCorrect("abc123!"));
        assertFalse(StringUtils.isPwdCorrect("abcdef"));
        assertFalse(StringUtils.isPwdCorrect("123456"));
        assertFalse(StringUtils.isPwdCorrect("abc 123"));
    }

    @Test
    public void emptyEqualAndPhone() {
        // Whitespace only counts as empty.
        assertTrue(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEquals(null, null));
        assertFalse(StringUtils.isEquals("a", null));
        // 11 digits pass; 10 fail.
        assertTrue(StringUtils.telFormat("13812345678"));
        assertFalse(StringUtils.telFormat("1381234567"));
    }

    @Test
    public void cameraUidForms() {
        // uidFormat takes the compact 15-character form and uidFormat2 only the dashed one.
        // convertCameraUid turns the dashed form into the compact upper-case one. A uid with one
        // digit too few fails.
        assertTrue(StringUtils.uidFormat("VSTC123456ABCDE"));
        assertFalse(StringUtils.uidFormat2("VSTC123456ABCDE"));
        assertTrue(StringUtils.uidFormat2("vstc-123456-abcde"));
        assertEquals("VSTC123456ABCDE", StringUtils.convertCameraUid("vstc-123456-abcde"));
        assertFalse(StringUtils.uidFormat("VSTC12345ABCDE"));
    }

    @Test
    public void planReplyGivesEverySlotAndTheSwitch() {
        // The lambda cannot assign local variables, so the callback's values are caught in this
        // array.
        final Object[] got = new Object[3];
        StringUtils.cgiConvert("face_recognition_plan",
                "var command=9;var uid=VSTC123456ABCDE;var face_recognition_plan1=-1;var face_recognition_plan2=;"
                        + "var face_recognition_plan21=4095;var face_recognition_plan_enable=1;",
                (command, did, enable, plans) -> {
                    got[0] = command + "/" + did;
                    got[1] = enable;
                    got[2] = plans;
                });
        assertEquals("9/VSTC123456ABCDE", got[0]);
        assertEquals("1", got[1]);
        // Slots run from plan1 to plan21, so there are 21 keys. The empty plan2 reads -1.
        // plan_enable is not a slot; it comes back as the switch value "1".
        Map<?, ?> plans = (Map<?, ?>) got[2];
        // a slot the camera did not send reads -1, like one it sent as -1
        assertEquals(21, plans.size());
        assertEquals(-1, plans.get(1));
        assertEquals(-1, plans.get(2));
        assertEquals(4095, plans.get(21));
    }
}
