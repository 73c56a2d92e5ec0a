/*
 * Mutable record of one sensor: id, name, type, the device it is bound to, three sensor id
 * numbers, a preset id and a status.
 */
package pnv.pnv2.bean;

public class Sensor {

    private String binddevice;
    private int id;
    private String name;
    /**
     * The three sensorid fields are kept apart and each reads 0 until set; this class builds no
     * combined value from them.
     */
    private int sensorid1;
    private int sensorid2;
    private int sensorid3;
    /**
     * An int with no range check; its values are not defined in this class.
     */
    private int type;
    /**
     * presetid and status are write-only here: each has a setter but no getter.
     */
    private int presetid;
    private int status;

    public String getBinddevice() {
        return binddevice;
    }

    public void setBinddevice(String binddevice) {
        this.binddevice = binddevice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSensorid1() {
        return sensorid1;
    }

    public void setSensorid1(int sensorid1) {
        this.sensorid1 = sensorid1;
    }

    public int getSensorid2() {
        return sensorid2;
    }

    public void setSensorid2(int sensorid2) {
        this.sensorid2 = sensorid2;
    }

    public int getSensorid3() {
        return sensorid3;
    }

    public void setSensorid3(int sensorid3) {
        this.sensorid3 = sensorid3;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPresetid(int presetid) {
        this.presetid = presetid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
