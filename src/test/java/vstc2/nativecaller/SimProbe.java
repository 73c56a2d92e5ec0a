package vstc2.nativecaller;

/** Test-side look into a simulated camera's settings, and the hands that unplug it or press an accessory's pairing button. */
public final class SimProbe {
    private SimProbe() {
    }

    public static String param(String did, String key) {
        return NativeCaller.camera(did).get(key);
    }

    public static void clear(String did, String key) {
        set(did, key, "");
    }

    /** A setting of the camera itself, such as support_Face_Recognition=1 for a face camera. */
    public static void set(String did, String key, String value) {
        NativeCaller.camera(did).set(key, value);
    }

    public static void plug(String did, boolean in) {
        NativeCaller.camera(did).plug(in);
    }

    /** Puts a Zigbee accessory (code: mac and mark as spaced hex) in pairing mode near the camera. */
    public static void pairing(String did, String code, String name) {
        NativeCaller.camera(did).pairing = new String[]{code, name};
    }
}
