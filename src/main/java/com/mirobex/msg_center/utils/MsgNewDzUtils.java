/*
 * Maps an event code string dz to a localized label from the app's string resources. An if-else
 * chain compares dz against exact strings, and several codes share one resource. For example,
 * 1002, 1022 through 1027, 1031 and 1032 all give sensor_Lowbattery, and 1018, 1039 and 1041 all
 * give csvs_human_move. Any code not listed falls through to R.string.m0.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

/**
 * description : 翻译后的文字
 */

public class MsgNewDzUtils {

    /**
     * dz must be non-null, since the first comparison calls dz.equals. Each lookup goes through
     * context.getResources(), so the text follows the resources of that context's configuration.
     * Example: "1037" returns the sensor_Doorbell text.
     */
    public static String getNewDz(Context context, String dz) {
        String newdz;
        if (dz.equals("1001")) {
            newdz = context.getResources().getString(R.string.sensor_Alarm);
        } else if (dz.equals("1002")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1003")) {
            newdz = context.getResources().getString(R.string.sensor_list_Arming);
        } else if (dz.equals("1004")) {
            newdz = context.getResources().getString(R.string.sensor_list_disArming);
        } else if (dz.equals("1005")) {
            newdz = context.getResources().getString(R.string.sensor_sos);
        } else if (dz.equals("1006")) {
            newdz = context.getResources().getString(R.string.sensor_open);
        } else if (dz.equals("1007")) {
            newdz = context.getResources().getString(R.string.sensor_close);
        } else if (dz.equals("1008")) {// 有人体经过
            newdz = context.getResources().getString(R.string.alerm_motion_alarm);

        } else if (dz.equals("1009")) {
            newdz = context.getResources().getString(R.string.m13);
        } else if (dz.equals("1010")) {
            newdz = context.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (dz.equals("1011")) {
            newdz = context.getResources().getString(R.string.sensor_babycry);
        } else if (dz.equals("1012")) {
            newdz = context.getResources().getString(R.string.smoke_alarm);
        } else if (dz.equals("1013")) {
            newdz = context.getResources().getString(R.string.db_visitors);
        } else if (dz.equals("1014")) {
            newdz = context.getResources().getString(R.string.safety_off_line);
        } else if (dz.equals("1015")) {
            newdz = context.getResources().getString(R.string.log_online);
        } else if (dz.equals("1016")) {
            newdz = context.getResources().getString(R.string.privacy_instra_enter);
        } else if (dz.equals("1017")) {
            newdz = context.getResources().getString(R.string.privacy_instra_exit);
        } else if (dz.equals("1018")) {
            newdz = context.getResources().getString(R.string.csvs_human_move);
        } else if (dz.equals("1019")) {
            newdz = context.getResources().getString(R.string.radar_detection_video);
        } else if (dz.equals("1020")) {
            // 1020 and 1035 both map to human_motion_title, so renaming or rewording that resource
            // changes both labels.
            newdz = context.getResources().getString(R.string.human_motion_title);
        } else if (dz.equals("1021")) {
            newdz = context.getResources().getString(R.string.be_pryed);
        } else if (dz.equals("1022")) {
            // 1022 through 1027 repeat the sensor_Lowbattery text of 1002, so editing that
            // resource changes all of these labels at once.
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1023")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1024")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1025")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1026")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1027")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1028")) {
            newdz = context.getResources().getString(R.string.smoke_pic_notice);
        } else if (dz.equals("1029")) {
            newdz = context.getResources().getString(R.string.smart_bluetooth_device_self_check);
        } else if (dz.equals("1030")) {
            newdz = context.getResources().getString(R.string.smart_bluetooth_device_self_check_notice);
        } else if (dz.equals("1031")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("1032")) {
            newdz = context.getResources().getString(R.string.sensor_Lowbattery);
        }else if (dz.equals("1033")) {
            newdz = context.getResources().getString(R.string.ai_leave_alarm);
        }else if (dz.equals("1034")) {
            newdz = context.getResources().getString(R.string.ai_face_recogniton_text);
        } else if (dz.equals("1035")) {
            newdz = context.getResources().getString(R.string.human_motion_title);
        }else if (dz.equals("1036")) {
            newdz = context.getResources().getString(R.string.ai_cry_alarm);
        } else if (dz.equals("1037")) {
            newdz = context.getResources().getString(R.string.sensor_Doorbell);
        }else if (dz.equals("1038")) {
            newdz = context.getResources().getString(R.string.c_device_hyperthermia);
        }else if (dz.equals("1039")) {
            // 1039 and 1041 reuse csvs_human_move from 1018.
            newdz = context.getResources().getString(R.string.csvs_human_move);
        }else if (dz.equals("1040")) {
            newdz = context.getResources().getString(R.string.dz_lowpower);
        } else if (dz.equals("1041")) {
            newdz = context.getResources().getString(R.string.csvs_human_move);
        } else if (dz.toLowerCase().equals("107") || dz.toLowerCase().equals("108")) {
            newdz = context.getResources().getString(R.string.passing_door);
        } else if (dz.toLowerCase().equals("105") || dz.toLowerCase().equals("106")) {
            newdz = context.getResources().getString(R.string.staying_door);
        } else {
            // Fallback for every unlisted value, e.g. 1042 or any non-numeric text.
            newdz = context.getResources().getString(R.string.m0);
        }
        return newdz;
    }


}
