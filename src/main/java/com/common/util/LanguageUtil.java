/*
 * Works out the app's current language and maps it to the codes that different consumers expect.
 * It prefers the value LocaleUtils reports over the device locale. getLanguageEnv returns either
 * that in-app value unchanged or a tag built from Locale.getDefault(), and every predicate calls
 * it again, testing it with equals or substring contains. getMSG, getCurrent, getCurrentForService
 * and getCurrentVoice each run the predicates in a fixed order and differ mainly in the codes they
 * return, above all for Chinese. isShowShop reads the raw device locale, and the two help methods
 * set a View's visibility from the predicates.
 */
package com.common.util;

import android.content.Context;
import android.view.View;

import com.common.app.BaseCApplication;

import java.util.Locale;

/**
 * 语言工具类
 * 添加多语言在此类里添加 此类用于匹配多语言字段
 */
public class LanguageUtil {

    /**
     * 中文（简体、台湾、香港）
     */
    public static boolean isLunarSetting() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // This is an exact match, so an in-app value from LocaleUtils counts only if it is one
            // of these strings exactly.
            if (isChinese.trim().equals("zh-CN") || isChinese.trim().equals("zh-TW") || isChinese.trim().equals("zh-HK")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 必须是中文
     */
    public static boolean isCNOnly() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Only zh-CN counts, so zh-TW and zh-HK return false, unlike isCN.
            if (isChinese.trim().equals("zh-CN")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中国的语言
     */
    public static boolean isCN() {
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
        // This reads LocaleUtils directly rather than through getLanguageEnv. The configuration
        // locale is consulted only when the result is "system".
        String current = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if (current.equals("system")) {
            locale = context.getResources().getConfiguration().locale;
            current = locale.getLanguage();
        }

        System.out.println(current + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        // endsWith accepts any string ending in zh, such as the bare zh from Locale.getLanguage.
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
     * 获取当前语言，应用内设置优先于系统语言
     */
    public static String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        // Any value other than "system" replaces the locale-built tag unchanged, so every
        // predicate then tests whatever string LocaleUtils returned. The region mapping below runs
        // only when it reports "system".
        String current = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if (!current.equals("system")) {
            language = current;
        } else {

            // Only zh and pt get a region suffix. For example, zh_HK gives zh-HK and pt_PT gives
            // pt-PT, while zh_SG stays zh and ja_JP stays ja.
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
            }
        }

        return language;
    }

    /**
     * 俄罗斯语言
     */
    public static boolean isRueeLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // A substring test, as in all the contains-based predicates below, so the order in
            // which callers test them decides which language wins.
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

    public static boolean isChinese() {
        // Same as isLunarSetting, so it is true only for the three Chinese tags.
        return isLunarSetting();
    }

    /**
     * 英语
     */
    public static boolean isEnglish() {
        // Same as isEnLanguage, so any tag containing en counts.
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
            // Accepts kr as well as ko, so an in-app value of either is treated as Korean.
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

    public static boolean isIDLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Any tag containing id counts, including the id code that getCurrent returns.
            if (isChinese.trim().contains("id")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTKLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Matches tk, the code getCurrent returns for Turkish.
            if (isChinese.trim().contains("tk")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isARLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("ar")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRMLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Matches rm, the code getCurrent returns for Romanian.
            if (isChinese.trim().contains("rm")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGRLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            // Matches gr, the code getCurrent returns for Greek.
            if (isChinese.trim().contains("gr")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBGLanguage() {
        String isChinese = getLanguageEnv();
        if (null != isChinese) {
            if (isChinese.trim().contains("bg")) {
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

    public static String getMSG() {
        // Starts at zh-TW, and the Hong Kong and Taiwan branches leave it, so both return zh-TW
        // while simplified Chinese returns zh. Anything unmatched, including a bare zh, becomes
        // en. The chain stops at isTHLanguage, so an id tag, which this method never tests, also
        // ends as en.
        String current = "zh-TW";

        if (isKRLanguage()) {
            current = "ko";
        } else if (isRueeLanguage()) {
            current = "ru";
        } else if (isDeLanguage()) {
            current = "de";
        } else if (isEsLanguage()) {
            current = "es";
        } else if (isHkLanguage()) {
            // 保持默认 zh-TW
        } else if (isItLanguage()) {
            current = "it";
        } else if (isFrLanguage()) {
            current = "fr";
        } else if (isJaLanguage()) {
            current = "ja";
        } else if (isTWLanguage()) {
            // 保持默认 zh-TW
        } else if (isZhLunarSetting()) {
            current = "zh";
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
        } else {
            current = "en";
        }
        return current;
    }

    public static String getCurrent() {
        // Starts at en, and every Chinese branch leaves it, so zh-CN, zh-TW and zh-HK all return
        // en. Compared with getMSG, the tail adds id, tk, ar, rm, gr and bg.
        String current = "en";

        if (isKRLanguage()) {
            current = "ko";
        } else if (isRueeLanguage()) {
            current = "ru";
        } else if (isDeLanguage()) {
            current = "de";
        } else if (isEsLanguage()) {
            current = "es";
        } else if (isHkLanguage()) {
            // 中文保持默认 en
        } else if (isItLanguage()) {
            current = "it";
        } else if (isFrLanguage()) {
            current = "fr";
        } else if (isJaLanguage()) {
            current = "ja";
        } else if (isTWLanguage()) {
            // 中文保持默认 en
        } else if (isZhLunarSetting()) {
            // 中文保持默认 en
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
        } else if (isIDLanguage()) {
            current = "id";
        } else if (isTKLanguage()) {
            current = "tk";
        } else if (isARLanguage()) {
            current = "ar";
        } else if (isRMLanguage()) {
            current = "rm";
        } else if (isGRLanguage()) {
            current = "gr";
        } else if (isBGLanguage()) {
            current = "bg";
        } else {
            current = "en";
        }
        return current;
    }

    /**
     * 用于服务端语言
     */
    public static String getCurrentForService() {
        // Same order as getCurrent, but it returns the codes meant for the server. zh-HK and zh-TW
        // give zh_FT, zh-CN gives zh, and tk, rm and gr map to tr, ro-RO and el. Trace: an in-app
        // value of tk fails every earlier test, matches isTKLanguage and is returned as tr.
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
            current = "zh";
        } else if (isViLanguage()) {
            current = "vi";
        } else if (isNLLanguage()) {
            current = "nl";
        } else if (isPLLanguage()) {
            current = "pl";
        } else if (isPTLanguage()) {
            // Any tag containing pt, pt-PT included, is returned as pt_BR.
            current = "pt_BR";
        } else if (isTHLanguage()) {
            current = "th";
        } else if (isIDLanguage()) {
            // Indonesian goes out with a region suffix, id-ID.
            current = "id-ID";
        } else if (isTKLanguage()) {
            current = "tr";
        } else if (isARLanguage()) {
            current = "ar";
        } else if (isRMLanguage()) {
            current = "ro-RO";
        } else if (isGRLanguage()) {
            current = "el";
        } else if (isBGLanguage()) {
            current = "bg";
        } else if (isRMLanguage()) {
            current = "ro-RO";
        } else {
            current = "en";
        }
        return current;
    }

    /**
     * 只用于服务端语言播报，中文改用英文
     */
    public static String getCurrentVoice() {
        // Same chain as getCurrentForService, except that Taiwan yields zh-HK. The step after the
        // chain then turns every Chinese result into en.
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
            current = "zh_FT";
        } else if (isItLanguage()) {
            current = "it";
        } else if (isFrLanguage()) {
            current = "fr";
        } else if (isJaLanguage()) {
            current = "ja";
        } else if (isTWLanguage()) {
            // Taiwan's code differs from Hong Kong's zh_FT here, but both are replaced with en
            // below.
            current = "zh-HK";
        } else if (isZhLunarSetting()) {
            current = "zh";
        } else if (isViLanguage()) {
            current = "vi";
        } else if (isNLLanguage()) {
            current = "nl";
        } else if (isPLLanguage()) {
            current = "pl";
        } else if (isPTLanguage()) {
            current = "pt_BR";
        } else if (isTHLanguage()) {
            current = "th";
        } else if (isIDLanguage()) {
            current = "id-ID";
        } else if (isTKLanguage()) {
            current = "tr";
        } else if (isARLanguage()) {
            current = "ar";
        } else if (isRMLanguage()) {
            current = "ro-RO";
        } else if (isGRLanguage()) {
            current = "el";
        } else if (isBGLanguage()) {
            current = "bg";
        } else {
            current = "en";
        }

        // Runs after the chain, so zh-CN first resolves to zh and is then returned as en; the same
        // happens to zh_FT and zh-HK.
        if (current.equals("zh_FT") || current.equals("zh-HK") || current.equals("zh")) {

            current = "en";
        }
        return current;
    }

    /**
     * 是否显示商城
     */
    public static boolean isShowShop() {
        // Reads the device locale directly and ignores any in-app language from LocaleUtils.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        // Logs the raw language and country through CommonLog before testing them.
        CommonLog.print("=============language:" + language + "______country:" + country);
        // Any locale whose language is en matches whatever the country, and so does any th locale.
        // Other languages need a listed pair such as zh_CN or fr_CA, so fr_FR and zh_TW return
        // false.
        return (("zh".equals(language) && "cn".equals(country)) || ("zh".equals(language) && "hk".equals(country))
                || ("en".equals(language))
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
                || ("iw".equals(language) && "il".equals(country)) || ("th".equals(language)));
    }

    /**
     * 仅中文和英文时显示
     */
    public static void helpShowOrHide(View view) {

        // Visible when isChinese or isEnglish holds. Since isEnglish is a substring test, any tag
        // containing en counts.
        if (isChinese() || isEnglish()) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 韩语时隐藏
     */
    public static void helpShowOrHideNew(View view) {

        // Hidden for tags containing ko or kr, visible for every other language.
        if (isKRLanguage()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

        }
    }
}
