/*
 * Public-field record of an infrared or Zigbee device; the setters only assign, so writing the
 * fields directly has the same effect.
 */
package pnv.pnv2.bean;

/** 红外/Zigbee 设备 as stored by the camera it hangs on. */
public class RziInfraredDevice {

    public String name;
    public String type;
    public String mac;
    public String mark;

    public void setdeviceName(String name) {
        this.name = name;
    }

    public void setdeviceType(String type) {
        this.type = type;
    }

    public void setdeviceMac(String mac) {
        this.mac = mac;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
