/*
 * One shared instance overwrites both fields with each reply it is given, so readers see only the
 * latest report; volatile makes each new value visible across threads.
 */
package pnv.pnv2.utils;

/**
 * 超低功耗: keeps the low-power mode and the sleep switch that a camera last reported in its 2106
 * reply ("lowPower=..;DvModeSleepSwitch=..", "-1" when a key is absent).
 */
public class SuperLowPowerManager {
    private static final SuperLowPowerManager INSTANCE = new SuperLowPowerManager();
    private volatile String lowPower = "-1";
    private volatile String sleepSwitch = "-1";

    public static SuperLowPowerManager l() {
        return INSTANCE;
    }

    public void serviceCall(String cgi) {
        // Both fields are replaced on every call, even when the reply lacks their key.
        lowPower = MyStringUtils.spitValue(cgi, "lowPower=");
        sleepSwitch = MyStringUtils.spitValue(cgi, "DvModeSleepSwitch=");
        LogTools.debug("common", "super low power: lowPower=" + lowPower + ", DvModeSleepSwitch=" + sleepSwitch);
    }
}
