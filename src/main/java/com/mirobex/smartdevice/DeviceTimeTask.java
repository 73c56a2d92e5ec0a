/*
 * Holds one scheduled device action and converts it to and from a byte payload. The action is a
 * time read as UTC, a repeat flag with a seven-entry weekday mask, an enable flag and a target
 * DeviceStatus. convertPayload fills these fields from received bytes and reports how many bytes
 * it used. getPayload writes a seven-byte time header followed by the status's own bytes. getHour,
 * getMinute and getDay give the time and the weekday mask as strings.
 */
package com.mirobex.smartdevice;

import com.mirobex.smartdevice.Status.ColorStatus;
import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;
import com.mirobex.smartdevice.Status.WarmStatus;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceTimeTask {
    public Date taskTime;
    public boolean cycle;
    public boolean isEnable;
    public boolean[] dayOfWeeks = new boolean[7];
    public DeviceStatus deviceStatus;
    /**
     * Pads numbers to two digits, so the fields joined in convertPayload fit the fixed-width
     * yyyyMMddHHmmss pattern.
     */
    private Format format = new DecimalFormat("00");

    /**
     * Static and shared by every instance; convertPayload sets its time zone to UTC before each
     * parse.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    private static SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());

    /**
     * Formatted in the default time zone, since only dateFormat is switched to UTC.
     */
    public String getHour(){
        return hourFormat.format(taskTime);
    }

    public String getMinute(){
        return minFormat.format(taskTime);
    }

    /**
     * Packs the weekday flags into an int, entry i setting bit i, and returns it in decimal:
     * entries 0 and 2 set give 1 | 4 = 5, so "5".
     */
    public String getDay(){
        int day = 0;
        for (int i = 0; i < dayOfWeeks.length; i++){
            if (dayOfWeeks[i])
                day |= 1 << i;
        }
        return day + "";
    }

    /**
     * Builds a repeating, enabled task at the current time, with no weekday selected and a switch
     * status of 0.
     */
    public static DeviceTimeTask getDefault(){
        DeviceTimeTask deviceTimeTask = new DeviceTimeTask();
        deviceTimeTask.taskTime = new Date();
        deviceTimeTask.cycle = true;
        deviceTimeTask.isEnable = true;
        deviceTimeTask.deviceStatus = new SwitchStatus((byte)0);
        return deviceTimeTask;
    }

    /**
     * Returns the number of bytes read (9, 10 or 12 by status type), or 0 when the payload is too
     * short or the type byte is unknown; the time fields may already be overwritten when 0 is
     * returned.
     */
    public int convertPayload(byte[] payload){
        if (payload == null || payload.length <= 7)
            return 0;
        // Byte 0: bit 7 is the repeat flag and bits 0 to 6 are the weekdays; when repeat is off
        // the weekday array keeps its old values.
        cycle = (payload[0] & 0x80) != 0;
        if (cycle){
            for (int i = 0; i < dayOfWeeks.length; i++){
                dayOfWeeks[i] = (payload[0] & (1 << i)) != 0;
            }
        }
        isEnable = (payload[1] & 0x80) != 0;

        // Byte 1 holds the enable flag in bit 7 and the year in its low seven bits; a low-bits
        // value of 7 is padded to "07" and prefixed with "20".
        String year = 20 + format.format(payload[1] & 0x7F);
        String mon = format.format(payload[2]);
        String day = format.format(payload[3]);
        String hour = format.format(payload[4]);
        String min = format.format(payload[5]);
        String sec = format.format(payload[6]);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // On a parse failure the exception is printed and taskTime keeps its previous value.
            taskTime = dateFormat.parse(year + mon + day + hour + min + sec);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // payload[7] is the task command type, followed by the status bytes
        switch (payload[7]){
            case 16:
                if (payload.length <= 8)
                    return 0;
                deviceStatus = new SwitchStatus(payload[8]);
                return 9;
            case 18:
                if (payload.length <= 8)
                    return 0;
                deviceStatus = new LumStatus(payload[8]);
                return 9;
            case 17:
                // The colour status takes four bytes, 8 to 11, so the payload needs at least 12
                // bytes.
                if (payload.length <= 11)
                    return 0;
                deviceStatus = new ColorStatus(payload[8], payload[9], payload[10], payload[11]);
                return 12;
            case 19:
                if (payload.length <= 9)
                    return 0;
                deviceStatus = new WarmStatus(payload[8], payload[9]);
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Returns null when there is no status; otherwise the header in the layout convertPayload
     * reads, then the status bytes from index 7 on.
     */
    public byte[] getPayload(){
        if (deviceStatus == null)
            return null;
        byte[] statusPayload = deviceStatus.getPayload();
        byte[] payload = new byte[7 + statusPayload.length];
        payload[0] |= cycle ? (1 << 7) : 0;
        if (cycle){
            for (int i = 0; i < dayOfWeeks.length; i++){
                payload[0] |= dayOfWeeks[i] ? (1 << i) : 0;
            }
        }
        // The enable bit is set first and the year is ORed into the low bits after it, matching
        // byte 1 in convertPayload.
        payload[1] = isEnable ? (byte) (1 << 7) : 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(taskTime);
        // Set after setTime, so the fields read below are the UTC fields of the same instant,
        // matching the UTC parse in convertPayload.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        payload[1] |= (byte)((calendar.get(Calendar.YEAR) - 2000) & 0xFF);
        // Calendar months start at 0, so one is added to store 1 to 12.
        payload[2] = (byte)((calendar.get(Calendar.MONTH) + 1) & 0xFF);
        payload[3] = (byte)(calendar.get(Calendar.DAY_OF_MONTH) & 0xFF);
        payload[4] = (byte)(calendar.get(Calendar.HOUR_OF_DAY) & 0xFF);
        payload[5] = (byte)(calendar.get(Calendar.MINUTE) & 0xFF);
        // Seconds are always written as zero.
        payload[6] = (byte)(0);

        System.arraycopy(statusPayload, 0, payload, 7, statusPayload.length);
        return payload;
    }
}
