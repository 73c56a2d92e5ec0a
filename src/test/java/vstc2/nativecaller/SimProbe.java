package vstc2.nativecaller;

/** Test-side look into a simulated camera's settings. */
public final class SimProbe {
    private SimProbe() {
    }

    public static String param(String did, String key) {
        return NativeCaller.camera(did).get(key);
    }

    public static void clear(String did, String key) {
        NativeCaller.camera(did).set(key, "");
    }

    public static void set(String did, String key, String value) {
        NativeCaller.camera(did).set(key, value);
    }
}
