/*
 * Maps a smoke alarm event code to its localized message text from the app's string resources,
 * comparing the code as an exact string so that "01" or " 0" does not match "0". Any code not
 * listed, including an empty string, gets the R.string.m0 text, and a null code throws
 * NullPointerException at the first comparison.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

public class MsgDzSmokeAlarm {

	public static  String getDz(Context context,String code){
		if (code.equals("0")) {
			return context.getResources().getString(R.string.smoke_alarm);  
		} else if (code.equals("1")) {
			return context.getResources().getString(R.string.smoke_pic_notice);
		} else if (code.equals("2")) {
			return context.getResources().getString(R.string.sensor_Lowbattery);
		} else if (code.equals("3")) {
			return context.getResources().getString(R.string.smart_bluetooth_device_self_check);
		} else if (code.equals("4")) {
			return context.getResources().getString(R.string.smart_bluetooth_device_self_check_notice);
		} else if (code.equals("10")) {
			return context.getResources().getString(R.string.smart_smoke_fireware_update_success);
		} else if (code.equals("11")) {
			return context.getResources().getString(R.string.smart_smoke_fireware_update_failed);
		} else if (code.toLowerCase().equals("107") || code.toLowerCase().equals("108")) {
			return context.getResources().getString(R.string.passing_door);
		} else if (code.toLowerCase().equals("105") || code.toLowerCase().equals("106")) {
			return context.getResources().getString(R.string.staying_door);
		} else {
			return context.getResources().getString(R.string.m0);
		}
	}
	
}
