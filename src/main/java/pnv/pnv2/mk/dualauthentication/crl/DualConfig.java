/*
 * Answers two configuration questions: whether the device locale's country is KR, and whether a
 * weak-password prompt applies, which is the case only when LowPowerUtils does not count the
 * camera as low-power.
 */
package pnv.pnv2.mk.dualauthentication.crl;

import java.util.Locale;

/**
 * 双重认证的地区和弱密码配置
 */
public class DualConfig {

    /** 韩国地区 */
    public static boolean isKR() {
        return "KR".equals(Locale.getDefault().getCountry());
    }

    /** 默认密码时是否提示修改弱密码：只提示非低功耗设备 */
    public static boolean isShowWeakPwd(String uid) {
        return !LowPowerUtils.isLowPower(uid);
    }
}
