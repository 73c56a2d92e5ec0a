/*
 * Listener that gets one parsed reply in a single call, with the switch passed as text rather than
 * as a boolean.
 */
package pnv.pnv2.itf;

import java.util.Map;

/** A parsed plan reply: plan slot number to its value, with the reply's command, uid and switch. */
public interface PlanCallback {
    void callback(String command, String did, String plan_enable, Map<Integer, Integer> planlist);
}
