package pnv.pnv2.push.console;

/**
 * 推送的全局开关
 */
public class PushConfig {
    /**
     * Set by the start and login screens: the app has come to the front, so an alarm push may be
     * shown inside the app (PushConsoleManager.choiceShow).
     */
    public static boolean pushFront = false;
}
