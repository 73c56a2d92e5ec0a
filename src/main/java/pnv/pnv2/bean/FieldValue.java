/*
 * Holds one alarm centre id string, null until setAlarmcenter_id is called; the underscore name
 * stays as it is.
 */
package pnv.pnv2.bean;

/** 报警中心设置 of a camera: the alarm centre it reports to. */
public class FieldValue {

    private String alarmcenter_id;

    public String getAlarmcenter_id() {
        return alarmcenter_id;
    }

    public void setAlarmcenter_id(String alarmcenter_id) {
        this.alarmcenter_id = alarmcenter_id;
    }
}
