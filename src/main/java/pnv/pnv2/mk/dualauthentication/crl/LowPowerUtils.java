/*
 * Classifies a camera as low-power from the system version stored for it, reading a missing
 * version as an empty string. isLowPower also accepts versions that SystemVer marks as supporting
 * low power.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.utilss.SystemVer;

/**
 * 低功耗设备的判断（按设备上报的系统版本）
 */
public class LowPowerUtils {

    private static String ver(String did) {
        String v = MySharedPreferenceUtil.getSystemVer(null, did);
        return v == null ? "" : v;
    }

    /** 低功耗 WiFi 设备（BMW） */
    public static boolean onlyBMW(String did) {
        return SystemVer.isBMW(ver(did));
    }

    /** 低功耗 4G 设备（BMG） */
    public static boolean onlyBMG(String did) {
        return SystemVer.isBMG(ver(did));
    }

    public static boolean isWifiOr4G(String did) {
        return onlyBMW(did) || onlyBMG(did);
    }

    public static boolean isLowPower(String did) {
        return isWifiOr4G(did) || SystemVer.supportLowPower(ver(did));
    }
}
