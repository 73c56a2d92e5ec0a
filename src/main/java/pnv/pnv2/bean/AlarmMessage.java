/*
 * Holds one alarm time string, readable only through getTime.
 */
package pnv.pnv2.bean;

public class AlarmMessage {

    private String time;

    public String getTime() {
        return time;
    }
}
