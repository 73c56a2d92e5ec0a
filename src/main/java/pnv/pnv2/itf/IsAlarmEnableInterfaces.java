/*
 * Callback that reports one on/off flag for an alarm plan's switch.
 */
package pnv.pnv2.itf;

/** Whether an alarm's plan is switched on. */
public interface IsAlarmEnableInterfaces {
    void isEnable(boolean enable);
}
