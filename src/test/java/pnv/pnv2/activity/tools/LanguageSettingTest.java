/*
 * Walks the language picker from a stored English setting to a new choice. The list marks the
 * stored language, and Done stays disabled until a different row is clicked. Confirming stores the
 * new language code, schedules an alarm and finishes the screen. LocaleUtils.initLan then applies
 * the stored code to the app configuration, which the last assertion reads.
 */
package pnv.pnv2.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.common.util.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    public void aNewLanguageIsStoredAndTheAppRestartsInIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Fixing the stored language first makes the checked-row assertion deterministic. That
        // assertion relies on English being row 0 of the list.
        LocaleUtils.setLanguage(context, "en");
        LanguageSettingActicity screen = Robolectric.setupActivity(LanguageSettingActicity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        // ListView rows exist only once the shadow populates them; without this step getChildAt(0)
        // has nothing to return.
        shadowOf(list).populateItems();
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(screen.findViewById(R.id.tv_done).isEnabled());

        // picking the current language again keeps Done off
        shadowOf(list).performItemClick(0);
        assertFalse(screen.findViewById(R.id.tv_done).isEnabled());
        // Row 2 is a different language from the stored one, and the checks below expect its code
        // to be da.
        shadowOf(list).performItemClick(2);
        assertTrue(screen.findViewById(R.id.tv_done).isEnabled());
        // the click ButterKnife binds (its debouncing listener keeps state across tests)
        screen.onClick(screen.findViewById(R.id.tv_done));

        assertEquals("da", LocaleUtils.getLanguage(context));
        // A scheduled alarm on the application's AlarmManager is the visible trace of the app
        // restarting itself under Robolectric.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(screen.isFinishing());
        // the restarted app comes up in the stored language
        LocaleUtils.initLan(context);
        assertEquals("da", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
