/*
 * Constants shared by the play screens: an intent extra key, a mutable static for the wake-up
 * server's address, and the list of play sources.
 */
package pnv.pnv2.mk.utils;

/** 常量 of the play screens. */
public class ConstantString {

    /** The intent extra that carries a push (PushBean) to the push play screen. */
    public static final String PUSH_CONTENT = "push_content";

    /** The low-power (DB1) wake-up server's address, looked up when first needed. */
    public static String DB1_NATIVECALLER_IP = "";

    /** What a play screen shows: live video, the SD card, the cloud (or none / only / with SD). */
    public enum VIDEO_PLAY_TYPE {
        VIDEO, TF, YUN, NOYUN, YUN_ONLY, YUN_TF
    }
}
