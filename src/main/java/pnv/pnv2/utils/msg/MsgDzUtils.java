/*
 * Two null-safe string tests over push fields, each comparing exact, case-sensitive values.
 */
package pnv.pnv2.utils.msg;

/**
 * 推送事件类型: which pushes are camera events carrying an event code (gwtsh), and which codes mean
 * a person moving.
 */
public class MsgDzUtils {

    /**
     * Whether a push is an event with an event code to sort by (everything but the plain alarm,
     * notice and expiry pushes).
     */
    public static boolean eventAllowedNotGeTui(String alert) {
        // Null, empty and the three named plain kinds give false; any other alert text gives true.
        return alert != null && !alert.isEmpty() && !alert.equals("alarm") && !alert.equals("notice")
                && !alert.equals("expire");
    }

    /** The codes of the newer human-movement events. */
    public static boolean isDz18Type(String type) {
        // Only exact matches count, so "018" or " 18" give false.
        return type != null && (type.equals("18") || type.equals("34") || type.equals("37") || type.equals("38")
                || type.equals("39") || type.equals("40") || type.equals("41") || type.equals("43") || type.equals("44"));
    }
}
