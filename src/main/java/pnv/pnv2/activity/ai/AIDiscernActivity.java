/*
 * Has no behaviour, only static fields shared across screens; being static, they outlive any
 * instance, so isResume stays set until some code clears it.
 */
package pnv.pnv2.activity.ai;

import android.app.Activity;

/**
 * AI-人脸识别列表。手动编辑（action 1）保存后，AIDiscernEditActivity 把改过的一项留在这些字段里，
 * 回到列表时据此刷新那一项。
 */
public class AIDiscernActivity extends Activity {
    public static boolean isResume = false;
    public static String resumeNameId;
    public static String resumeName;
    public static String resumeIden;
    public static String resumeAudioName;
    public static String resumePath;
    public static String resumeAudioPath;
}
