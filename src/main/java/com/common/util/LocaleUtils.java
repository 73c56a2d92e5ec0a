/*
 * Switches the Android app's UI language and remembers the choice in two separate preference
 * stores. setAppLocale saves a Locale as language and country in the "better_language_info" file,
 * which getUserSetLocale, getUserSetLocaleStr and removeLocaleSet read or clear. setLanguage and
 * getLanguage keep a short language code under "lan_setting" instead. initLan reads that code,
 * maps it to a Locale and hands it to wrap, which rewrites the context's resource configuration.
 * None of the methods refresh screens that are already showing.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.content.Custom;

import java.util.Locale;

public class LocaleUtils {


    /**
     * Each language has a display name and a code; the code is what setLanguage stores and what
     * initLan compares against, so changing a code here changes which stored values initLan
     * recognises.
     */
    public static final String simpple_chinese="zh-CN";
    public static final String simpple_chinese_name="English";



    public static final String chinese_hongkong_name="繁体中文（香港）";
    public static final String chinese_hongkong="zh-HK";
    public static final String chinese_Taiwan="zh-TW";
    public static final String chinese_Taiwan_name="繁體中文（台灣）";
    public static final String englsh="en";
    public static final String englsh_name="English";

    public static final String system_name="system";
    public static final String system="system";

    public static final String Japanese_name="日本語";
    public static final String Japanese="ja";

    public static final String Korean_name="한국의";
    public static final String Korean="ko-rKR";

    public static final String Danish_name="danish";
    public static final String Danish="da";

    public static final String German_name="Deutsch";
    public static final String German="de";

    public static final String Italian_name="Italiano";
    public static final String Italian="it";

    public static final String Russian_name="русский";
    public static final String Russian="ru";

    public static final String Portuguese_name="Protuguês";
    public static final String Portuguese="pt";

    public static final String Vietnamese_name="tiếng việt";
    public static final String Vietnamese="vi";

    public static final String Polish_name="Polski";
    public static final String Polish="pl";

    public static final String Hebrew_name="עברית";
    public static final String Hebrew="hb";//希伯来语

    public static final String Spanish_name="Español";
    public static final String Spanish="es";

    public static final String Turkish_name="Türkçe";
    public static final String Turkish="tk";

    public static final String Arabic_name="العربية";
    public static final String Arabic="ar";

    public static final String Greek_name="ελληνικά";
    public static final String Greek="gr";

    public static final String Indonesian_name="Bahasa Indonesia";
    public static final String Indonesian="id";

    public static final String Romanian_name="româna";
    public static final String Romanian="rm";

    public static final String Bulgarian_name="български";
    public static final String Bulgarian="bg";

    public static final String Thai_name="ไทย";
    public static final String Thai="th";

    public static final String French_name="Français";
    public static final String French="fr";

    public static final String Dutch_name="Nederlands";
    public static final String Dutch="nl";

    /**
     * Keys and file name of the store that setAppLocale writes; the "lan_setting" store used by
     * setLanguage is separate and is not touched by these.
     */
    private final static String KEY_LANGUAGE = "key_language";
    private final static String KEY_COUNTRY = "key_country";
    private static final String FILE_NAME = "better_language_info";


    /**
     * Persists the locale before applying it, so getUserSetLocale returns it on later launches; a
     * null locale leaves both the preferences and the configuration unchanged.
     */
    public static void setAppLocale(Context context, Locale locale) {
        if (locale == null)
            return;
        // save to sharedPreferences
        setUserSetLocale(context, locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // From API 17, setLocale also updates the layout direction; older releases only have the
        // public locale field.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        context.getResources().updateConfiguration(config, dm);

    }

    /**
     * Applies the locale exactly as setAppLocale does but writes nothing to preferences, so the
     * saved choice stays as it was.
     */
    public static void setLocaleWhenConfigChange(Context context, Locale locale) {

        if (locale == null)
            return;
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        context.getResources().updateConfiguration(config, dm);

    }




    /**
     * initLan calls this with its mapped Locale; a null result returns here and leaves the current
     * language in place, and any exception from the update is printed and swallowed.
     */
    public static void  wrap(Context context,Locale locale) {
        if (locale == null)
            return;
        try {

            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                LocaleList localeList=new LocaleList(locale);
                // Replacing the process-wide default LocaleList means getSystemLocale returns this
                // locale from now on, not the device setting.
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                context.createConfigurationContext(config);
            } else
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                config.locale=locale;
            } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                config.locale=locale;
            }else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }

            // Every SDK branch ends here, so the locale takes effect by updating the existing
            // Resources in place.
            res.updateConfiguration(config, dm);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forces English whatever is stored, and saves nothing, so a later initLan or setAppLocale
     * call can switch it back.
     */
    public static void applyChange(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = Locale.ENGLISH;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList=new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        }else {
            config.setLocale(locale);
        }
        resources.updateConfiguration(config, dm);

    }



    /**
     * Reads the process default, which wrap or applyChange may already have replaced on API 24 and
     * above.
     */
    public static Locale getSystemLocale()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }else {
            return  Locale.getDefault();
        }

    }
    /**
     * Returns the first locale of the context's current configuration, which reflects the latest
     * wrap or setAppLocale call on that context.
     */
    public static Locale getAppLocale(Context context){
        Configuration config=context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }else {
             return config.locale;
        }
    }

    /***
     * get the locale saved by the user, or null if none is set
     */

    public static Locale getUserSetLocale(Context context) {
        SharedPreferences userSetLocale = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String language = userSetLocale.getString(KEY_LANGUAGE, "");
        String country = userSetLocale.getString(KEY_COUNTRY, "");

        // Only the language decides; a stored language "pt" with an empty country still yields
        // Locale("pt", "").
        if (!TextUtils.isEmpty(language)) {
            return new Locale(language, country);
        }
        return null;
    }


    public static String getUserSetLocaleStr(Context context) {
        SharedPreferences userSetLocale = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String language = userSetLocale.getString(KEY_LANGUAGE, "");
        String country = userSetLocale.getString(KEY_COUNTRY, "");

        // Both parts are required: "pt" and "BR" give "pt_BR", while "pt" with an empty country
        // gives an empty string.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            return String.format("%s_%s",language,country);
        }
        return "";
    }


    /**
     * Writes empty strings rather than removing the keys, which getUserSetLocale treats as no
     * saved locale.
     */
    public static void removeLocaleSet(Context context) {
        SharedPreferences userSetLocale = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSetLocale.edit();
        editor.putString(KEY_LANGUAGE, "");
        editor.putString(KEY_COUNTRY, "");
        editor.apply();
    }

    private static void setUserSetLocale(Context context, Locale locale) {
        if (locale == null)
            return;
        try {
            SharedPreferences userSetLocale = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userSetLocale.edit();
            // Locale.TAIWAN, for example, is stored as "zh" and "TW"; a locale without a country
            // stores an empty country.
            editor.putString(KEY_LANGUAGE, locale.getLanguage());
            editor.putString(KEY_COUNTRY, locale.getCountry());
            editor.apply();
        } catch (Exception e) {
        }

    }

    //设置语言
    private static void setLan(Context context, String type) {
        // The message is passed to print, which only reads Custom.isLog and writes nothing.
        print("setLan=====:"+type);
        // Stores the code as given, with no check against the constants above; initLan ignores
        // codes it does not recognise.
        MySharedPreferenceUtil.putString(context,"lan_setting",type);

    }
    //读取语言
    private static String getLan(Context context) {
       // With nothing saved, the device language is the fallback, e.g. "fr" then matches French in
       // initLan.
       String result=MySharedPreferenceUtil.getString(context,"lan_setting",getSystemLocale().getLanguage());
        print("getLan:"+result);
        return result;
    }

    public static void initLanApp(Context context) {
    }

    /**
     * Turns the stored code into a Locale through the chain below; only exact string matches
     * count, so a code such as "ko" does not match Korean's "ko-rKR" and leaves result null.
     */
    public static void initLan(Context context) {

        String type = getLan(context);
        // The "system" code is resolved by LanguageOriginUtil, and its result then goes through
        // the same matching as a stored code.
        if (type.equals(system)) {
            type = LanguageOriginUtil.getLan();
        }
        Locale result=null;
        // Plain "zh" is accepted as well because getLan can return the bare device language when
        // no setting exists.
        if (type.equals(simpple_chinese) || type.equals("zh")) {
            result = Locale.SIMPLIFIED_CHINESE;
        } else if (type.equals(chinese_Taiwan)) {
            result = Locale.TAIWAN;
        } else if (type.equals(chinese_hongkong)) {
            result = Locale.TAIWAN;
        } else if (type.equals(englsh)) {
            result = Locale.ENGLISH;
        } else if (type.equals(Japanese)) {
            result = Locale.JAPANESE;
        } else if (type.equals(Korean)) {

             result = Locale.KOREAN;
        } else if (type.equals(German)) {

            result = Locale.GERMAN;

        } else if (type.equals(Russian)) {

            //首次启动且非自动更新时使用英文

                boolean isFirstTime = MySharedPreferenceUtil.getBoolean(context, Custom.firstUID, false);
                // The stored flag defaults to false, so Russian is used unless that flag is set
                // true and Custom.isAppAutoUpdata is false, in which case English is used instead.
                if (!isFirstTime || Custom.isAppAutoUpdata) {
                    result = new Locale("ru");//俄文版本
                }else {
                    result = Locale.ENGLISH;
                }

        } else if (type.equals(Italian)) {
             result = Locale.ITALIAN;
        } else if (type.equals(Spanish)) {

            result = new Locale("es");;
        } else if (type.equals(French)) {
             result = Locale.FRENCH;

        } else if (type.equals(Dutch)) {
             result = new Locale("nl");
        } else if (type.equals(Thai)) {
             result = new Locale("th");

        } else if (type.equals(Portuguese)) {
             result = new Locale("pt");
        } else if (type.equals(Vietnamese)) {
             result = new Locale("vi");
        } else if (type.equals(Polish)) {

             result = new Locale("pl");

        } else if (type.equals(Hebrew)) {
             // The stored code "hb" resolves to the locale language "he".
             result = new Locale("he");

        } else if (type.equals(Turkish)) {
             // The stored code "tk" resolves to the locale language "tr".
             result = new Locale("tr");
        } else if (type.equals(Arabic)) {
           result = new Locale("ar");
        } else if (type.equals(Romanian)) {
           // The stored code "rm" resolves to the locale language "ro".
           result = new Locale("ro");
        } else if (type.equals(Indonesian)) {
            result = new Locale("id");
        } else if (type.equals(Greek)) {
            // The stored code "gr" resolves to the locale language "el".
            result = new Locale("el");
        } else if (type.equals(Bulgarian)) {
            result = new Locale("bg");
        } else if (type.equals(Danish)) {
            result = new Locale("da");
        }
        // Applies without persisting to the "better_language_info" store, so getUserSetLocale does
        // not see this choice.
        wrap(context,result);


    }








    /**
     * Only saves the code; the new language appears after initLan runs again.
     */
    public static void setLanguage(Context context, String type) {
        setLan(context, type);
    }

    public static String getLanguage(Context context) {

        return getLan(context);
    }
    private static void print(String msg){
        boolean isDug= Custom.isLog;
    }
}
