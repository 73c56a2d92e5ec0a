/*
 * Sorts the device's default locale into language tags and short language codes. Except in isZh,
 * it reads Locale.getDefault() and ignores any in-app language choice. getLanguageEnv builds a tag
 * such as zh-CN or pt-BR, and each is...Language predicate calls it again and tests the tag with
 * equals or with a substring contains. getCurrent runs those predicates in a fixed order to pick
 * one code, and save and getLan store and read that code in shared preferences under
 * LAN_TYPE_ORIGIN. isShowShop tests fixed language-country pairs instead.
 */
package com.common.util;

import android.content.Context;

import com.common.app.BaseCApplication;

import java.util.Locale;

/**
 * 语言工具类
 * 添加多语言在此类里添加 此类用于匹配多语言字段
 */
public class LanguageOriginUtil {

    /**
     * 中文（简体、台湾、香港）
     */
    public static boolean isLunarSetting() {
        // This is an exact match after trim, so a bare zh returns false; that is Chinese with a
        // country other than CN, TW or HK, e.g. zh_SG.
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().equals("zh-CN") || isChinese.trim().equals("zh-TW") || isChinese.trim().equals("zh-HK")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中国的语言
     */
    public static boolean isCN() {
        // Counts zh-CN and zh-TW but not zh-HK, unlike isLunarSetting.
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().equals("zh-CN") || isChinese.trim().equals("zh-TW")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 繁体
     */
    public static boolean isFanTi() {
        // zh-HK and zh-TW are the two regions this class treats as traditional script.
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().equals("zh-HK") || isChinese.trim().equals("zh-TW")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是中文
     */
    public static boolean isZh(Context context) {
        Locale locale = null;
        // Only when LocaleUtils reports "system" does it fall back to the context's configuration
        // locale; otherwise the reported string is tested directly.
        String current = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if (current.equals("system")) {
            locale = context.getResources().getConfiguration().locale;
            current = locale.getLanguage();
        }

        System.out.println(current + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        // endsWith rather than equals; on the configuration path, Locale.getLanguage gives a bare
        // code, so Chinese arrives as zh and matches.
        if (null != current && current.endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * 简体中文
     */
    public static boolean isZhLunarSetting() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().equals("zh-CN")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取系统语言
     */
    public static String getLanguageEnv() {
        // The country is lower-cased, so CN, TW, HK, BR and PT match the lower-case literals
        // below.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        // Only Chinese and Portuguese get a region suffix. For example, zh_TW gives zh-TW and
        // pt_BR gives pt-BR, while zh_SG stays zh and other languages keep the bare code from
        // Locale.getLanguage, e.g. de.
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            } else if ("hk".equals(country)) {
                language = "zh-HK";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        } else if ("ru".equals(language)) {
            language = "ru";
        } else if ("ko".equals(language)) {
            language = "ko";
        } else if ("ar".equals(language)) {
            language = "ar";
        }
        return language;
    }

    /**
     * 俄罗斯语言
     */
    public static boolean isRueeLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Like the other contains-based predicates below, this is a substring test, so any tag
            // holding the letters ru returns true whatever else it contains.
            if (isChinese.trim().contains("ru")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 德语
     */
    public static boolean isDeLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("de")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 阿拉伯
     */
    public static boolean isArLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("ar")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 西班牙语言
     */
    public static boolean isEsLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("es")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 英语
     */
    public static boolean isEnLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("en")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as isLunarSetting, so it is true only for zh-CN, zh-TW and zh-HK.
     */
    public static boolean isChinese() {
        return isLunarSetting();
    }

    /**
     * 英语
     */
    public static boolean isEnglish() {
        return isEnLanguage();
    }

    /**
     * 法语
     */
    public static boolean isFrLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("fr")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 意语
     */
    public static boolean isItLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("it")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日语
     */
    public static boolean isJaLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("ja")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 香港语言
     */
    public static boolean isHkLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Needs the full zh-HK tag, which getLanguageEnv builds only for language zh with
            // country hk.
            if (isChinese.trim().contains("zh-HK")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTWLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("zh-TW")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKRLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Accepts kr as well as ko; for Korean, getLanguageEnv yields ko.
            if (isChinese.trim().contains("kr") || isChinese.trim().contains("ko")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isViLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("vi")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPLLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("pl")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTHLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("th")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPTLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("pt")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNLLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("nl")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否显示商城
     */
    public static boolean isShowShop() {
        // Reads the raw locale rather than getLanguageEnv, so the tags built there play no part
        // here.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // True only for the listed language-country pairs: en_US or fr_CA give true, en_SG or
        // fr_FR give false. Hebrew is matched under both he and iw, because older Java locales
        // report it as iw.
        return (("zh".equals(language) && "cn".equals(country)) || ("zh".equals(language) && "hk".equals(country))
                || ("en".equals(language) && "us".equals(country))
                || ("en".equals(language) && "ca".equals(country))
                || ("fr".equals(language) && "ca".equals(country))
                || ("en".equals(language) && "gb".equals(country))
                || ("en".equals(language) && "ie".equals(country))
                || ("en".equals(language) && "au".equals(country))
                || ("en".equals(language) && "nz".equals(country))
                || ("en".equals(language) && "za".equals(country))
                || ("tl".equals(language) && "ph".equals(country))
                || ("en".equals(language) && "in".equals(country))
                || ("bn".equals(language) && "in".equals(country))
                || ("hi".equals(language) && "in".equals(country))
                || ("ar".equals(language) && "il".equals(country))
                || ("he".equals(language) && "il".equals(country))
                || ("iw".equals(language) && "il".equals(country)));
    }

    /**
     * The preference key under which save stores the code from getCurrent and getLan reads it
     * back.
     */
    private static final String LAN_TYPE_ORIGIN = "LAN_TYPE_ORIGIN";

    public static void save() {
        // Prints the code to standard output before storing it.
        System.out.println("save======" + getCurrent());
        // Stores the code as computed at call time, so a later locale change is not seen by getLan
        // until save runs again.
        MySharedPreferenceUtil.putString(BaseCApplication.getContextBase(), LAN_TYPE_ORIGIN, getCurrent());
    }

    public static String getLan() {
        // Returns the default given here until save has stored a value.
        return MySharedPreferenceUtil.getString(BaseCApplication.getContextBase(), LAN_TYPE_ORIGIN, "");
    }

    public static boolean isAr() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("ar")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTurkish() {
        String isChinese = getLanguageEnv();
        // Both tr and tk count as Turkish, and getCurrent maps a match to tk.
        return null != isChinese && (isChinese.trim().contains("tr") || isChinese.trim().contains("tk"));
    }

    public static boolean isRomanian() {
        String isChinese = getLanguageEnv();
        // Both ro and rm count, and getCurrent maps a match to rm.
        return null != isChinese && (isChinese.trim().contains("ro") || isChinese.trim().contains("rm"));
    }

    public static boolean isIndonesian() {
        String isChinese = getLanguageEnv();
        // Both in and id count, because Java may report Indonesian as in.
        return null != isChinese && (isChinese.trim().contains("in") || isChinese.trim().contains("id"));
    }

    public static boolean isBulgarian() {
        String isChinese = getLanguageEnv();
        return null != isChinese && (isChinese.trim().contains("bg"));
    }

    public static boolean isGreek() {
        String isChinese = getLanguageEnv();
        // Both el and gr count, and getCurrent maps a match to gr.
        return null != isChinese && (isChinese.trim().contains("el") || isChinese.trim().contains("gr"));
    }

    /**
     * The tests run in this order and the first match wins, so the order settles overlaps between
     * substring checks. For zh_TW, the tag zh-TW fails ko/kr, ru, de, es, zh-HK, it, fr and ja,
     * then matches isTWLanguage and yields zh_FT. For pt_BR, pt-BR fails every test up to
     * isPTLanguage and yields pt. A tag that matches nothing, such as sv, falls through to en.
     */
    public static String getCurrent() {
        String current;

        if (isKRLanguage()) {
            current = "ko";
        } else if (isRueeLanguage()) {
            current = "ru";
        } else if (isDeLanguage()) {
            current = "de";
        } else if (isEsLanguage()) {
            current = "es";
        } else if (isHkLanguage()) {
            // Hong Kong and Taiwan share the code zh_FT.
            current = "zh_FT";
        } else if (isItLanguage()) {
            current = "it";
        } else if (isFrLanguage()) {
            current = "fr";
        } else if (isJaLanguage()) {
            current = "ja";
        } else if (isTWLanguage()) {
            current = "zh_FT";
        } else if (isZhLunarSetting()) {
            // Only an exact zh-CN reaches this code; a bare zh fails every later test and ends as
            // en.
            current = "zh-CN";
        } else if (isViLanguage()) {
            current = "vi";
        } else if (isNLLanguage()) {
            current = "nl";
        } else if (isPLLanguage()) {
            current = "pl";
        } else if (isPTLanguage()) {
            current = "pt";
        } else if (isTHLanguage()) {
            current = "th";
        } else if (isAr()) {
            current = "ar";
        } else if (isTurkish()) {
            current = "tk";
        } else if (isRomanian()) {
            current = "rm";
        } else if (isIndonesian()) {
            current = "id";
        } else if (isBulgarian()) {
            current = "bg";
        } else if (isGreek()) {
            current = "gr";
        } else {
            current = "en";
        }
        return current;
    }
}
