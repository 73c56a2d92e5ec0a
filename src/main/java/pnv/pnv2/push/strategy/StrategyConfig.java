/*
 * Chooses a push channel code from the region setting and the device maker string, and returns it
 * in a new StrategyPara.
 */
package pnv.pnv2.push.strategy;

import android.content.Context;
import android.os.Build;

import com.common.util.LanguageUtil;

/**
 * Picks the push channel: phones outside China use Google; in China the maker's own push where
 * there is one (Xiaomi, Huawei, OPPO, vivo), else GeTui.
 */
public class StrategyConfig {

    public StrategyPara initStrategy(Context context) {
        StrategyPara para = new StrategyPara();
        // Lower-casing lets the contains tests match any capitalization; a null maker becomes
        // empty and gets code 0 in China mode.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Region is tested first, so when isCNOnly is false the maker is ignored.
        if (!LanguageUtil.isCNOnly()) {
            para.pushType = 3;
        } else if (maker.contains("xiaomi")) {
            para.pushType = 1;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            para.pushType = 2;
        } else if (maker.contains("oppo")) {
            para.pushType = 7;
        } else if (maker.contains("vivo")) {
            para.pushType = 8;
        } else {
            para.pushType = 0;
        }
        return para;
    }
}
