/*
 * Checks that a language code stored with LocaleUtils.setLanguage becomes the app's resource
 * locale after initLan. It also checks how LanguageUtil reports the choice, once for the server
 * and once for the login call. The default Locale is saved before each test and restored after it,
 * because the tests change it for the whole process.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    private Locale saved;
    private Context context;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    /**
     * Stores the code first, then applies it; initLan reads back the stored choice, so the order
     * matters.
     */
    private void choose(String code) {
        LocaleUtils.setLanguage(context, code);
        LocaleUtils.initLan(context);
    }

    @Test
    public void storedChoiceIsAppliedAndSentToTheServer() {
        choose(LocaleUtils.German);
        assertEquals("de", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", LanguageUtil.getCurrentForService());
        assertEquals("de", LanguageUtil.getCurrent());

        // the stored code "tk" is shown as Turkish ("tr") and sent as "tr"
        choose(LocaleUtils.Turkish);
        assertEquals("tr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("tr", LanguageUtil.getCurrentForService());
        assertEquals("tk", LanguageUtil.getCurrent());

        // traditional Chinese: the server gets "zh_FT", the login call's language stays "en"
        choose(LocaleUtils.chinese_Taiwan);
        assertEquals("zh_FT", LanguageUtil.getCurrentForService());
        assertEquals("en", LanguageUtil.getCurrent());
    }

    @Test
    public void systemChoiceFollowsTheLanguageSavedAtStart() {
        // The system choice uses the locale saved by LanguageOriginUtil.save. That call must come
        // after the default is set to French and before the choice is applied.
        Locale.setDefault(Locale.FRENCH);
        LanguageOriginUtil.save();
        choose(LocaleUtils.system);
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", LanguageUtil.getCurrentForService());
    }
}
