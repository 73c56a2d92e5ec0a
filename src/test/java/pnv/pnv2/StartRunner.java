/*
 * Walks the app's start from the launcher intent, following at most ten screens. For each started
 * activity it idles the main looper in 100 ms steps until the screen starts another one or
 * finishes, then prints the screen's texts and any new dialog. When a screen starts nothing, the
 * next word from the tap property is clicked, and any screen that click opens becomes the next
 * one. shownDialog is static and remembers the last printed dialog so it is not printed twice.
 */
package pnv.pnv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as its host would: the stand-in server, then the manifest's launcher activity with
 * the launcher intent; it follows each screen the app starts on its own and prints what it shows.
 * Run: mvn -B -o test -Dtest=StartRunner [-Dtap=Skip]: on a screen that waits for the user, the
 * runner taps the next of the given words, as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /** How long a screen may take to open the next one on its own. */
    private static final long WAIT_MS = 8000;
    private static Dialog shownDialog;
    /** Words the user taps, one on each screen that waits for the user (-Dtap=Skip,...). */
    private final List<String> taps = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        // A missing or empty property splits into one empty word, which is skipped, so no taps are
        // queued.
        for (String word : System.getProperty("tap", "").split(",")) {
            if (!word.isEmpty()) {
                taps.add(word);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and then the loop below runs no
        // screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Cleared so the wait loop can tell when a new start happens.
            intent = null;
            // Stops on a new intent, a finishing activity or WAIT_MS, which at 100 ms steps is 80
            // rounds. The real sleep gives work on other threads time to post to the looper.
            for (long waited = 0; waited < WAIT_MS && intent == null && !activity.isFinishing(); waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Picks up a start queued in the last step or by a screen that finished.
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            print(n, activity);
            // Taps are used only on screens that neither started another nor are finishing, one
            // word per screen.
            if (intent == null && !taps.isEmpty() && !activity.isFinishing()) {
                String word = taps.remove(0);
                System.out.println("     (tap \"" + word + "\")");
                // When no visible view shows the word nothing is clicked, intent stays null and
                // the walk ends.
                if (tap(activity.getWindow().getDecorView(), word)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        }
    }

    /** Clicks the view showing the word, or the clickable view it lies on. */
    private static boolean tap(View view, String word) {
        // Matches only the full visible text. A label that is not clickable falls back to the last
        // clickable sibling in its parent, or stays itself when there is none.
        if (view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString())) {
            View target = view;
            if (!view.isClickable() && view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i).isClickable()) {
                        target = parent.getChildAt(i);
                    }
                }
            }
            return target.performClick();
        }
        // Searches depth first, so the first match in child order is the one clicked.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(int n, Activity activity) {
        System.out.println("---- screen " + n + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\"");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("     " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lists a dialog only if it is still showing and was not printed before.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("     [dialog]");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("       " + text);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view and all its children add nothing.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field is shown by its hint in brackets.
            if (tv.getText().length() > 0) {
                out.add(tv.getText().toString());
            } else if (tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
