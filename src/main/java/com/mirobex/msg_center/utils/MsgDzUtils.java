/*
 * Turns a device event, given as a code string plus a device type, into the text and background
 * drawable shown for a message log entry. getDZ picks the text by device type: smoke alarms go to
 * MsgDzSmokeAlarm, "DoorBell" devices go to getD2C, and everything else goes to
 * MsgNewDzUtils.getNewDz. getBG picks the drawable by checking device-specific codes first and
 * generic codes second, handing leftover codes and some listed ones to getBG2, which ends in a
 * sos_log default. The methods keep no state, so they can be called in any order.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mirobex.msg_center.R;

public class MsgDzUtils {
	/**
	 * Device type matching is case-sensitive, so "DoorBell" and "doorbell" take different
	 * branches, and a null deviceType throws NullPointerException here rather than falling back.
	 */
	public static String getDZ(Context context,String code,String deviceType){

		if (deviceType.equals("SmokeAlarm")) {
			// From here on the smoke alarm text depends only on code.
			return MsgDzSmokeAlarm.getDz(context, code);
		} else if (deviceType.equals("DoorBell")) {//是门铃设备
			return getD2C(context, code, deviceType);
		} else if (deviceType.equals("doorbell") && code.equals("1")) {
			return context.getResources().getString(R.string.visit);
		} else {
			return MsgNewDzUtils.getNewDz(context, code);
		}
	}
	
	/**
	 * Gives the doorbell's message text for a code, reusing the smoke alarm's resources for low
	 * battery, firmware update and door codes; deviceType is not read, and unknown codes get
	 * R.string.m0.
	 */
	public static String getD2C(Context context,String code,String deviceType){
		if (code.equals("0")) {
			return context.getResources().getString(R.string.be_pryed);
		} else if (code.equals("1")) {
			return context.getResources().getString(R.string.visit);
        } else if (code.equals("2")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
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
	
	
	
	/**
	 * 日志条目的背景
	 */
	public static Drawable getBG(Context context,String code,String deviceType){
		// Device-specific checks run before the generic code list, so one code can give different
		// drawables: SmokeAlarm code "4" gets log_newalarm, while "4" from another device reaches
		// getBG2 and gets sos_log, and DoorBell code "1" gets d1_log, while "1" from other devices
		// gets log_newalarm. deviceType is only compared through "X".equals(deviceType), so a null
		// type is allowed in these checks.
		try{
			// 门铃
			if("DoorBell".equals(deviceType) && "1".equals(code)){  // 门铃的可视门铃
				return context.getResources().getDrawable(R.drawable.d1_log);
			}else if("DoorBell".equals(deviceType) && "10".equals(code)){// 门铃的固件升级成功
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if("DoorBell".equals(deviceType) && "11".equals(code)){// 门铃的固件升级失败
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if("DoorBell".equals(deviceType) && "2".equals(code)){// 门铃的电量低
				return context.getResources().getDrawable(R.drawable.low_log);
			}
			// 烟感
			else if("SmokeAlarm".equals(deviceType) && "4".equals(code)){ // 烟感的自检提示
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if("SmokeAlarm".equals(deviceType) && "3".equals(code)){ // 烟感的自检
				return context.getResources().getDrawable(R.drawable.sos_log);
			}else if("SmokeAlarm".equals(deviceType) && "2".equals(code)){ // 烟感的低电量
				return context.getResources().getDrawable(R.drawable.low_log);
			}else if("SmokeAlarm".equals(deviceType) && "10".equals(code)){ // 烟感的固件升级成功
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if("SmokeAlarm".equals(deviceType) && "11".equals(code)){ // 烟感的固件升级失败
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}
			else if (code.equals("21") || code.equals("22") || code.equals("23")) {
					if (code.toLowerCase().equals("doorbell")) {
						return context.getResources().getDrawable(R.drawable.visible_log);
					}else if (code.toLowerCase().equals("offline")) {
						return context.getResources().getDrawable(R.drawable.doorbell_log);
					}else if (code.toLowerCase().equals("online")) {
						return context.getResources().getDrawable(R.drawable.doorbell_log);
					}else if (code.toLowerCase().equals("handmove")) {
						return context.getResources().getDrawable(R.drawable.log_newalarm);
					}else if (code.toLowerCase().equals("dismantle")) {
						return context.getResources().getDrawable(R.drawable.log_newalarm);
					}else if (code.toLowerCase().equals("lowpower")) {
						return context.getResources().getDrawable(R.drawable.low_log);
					}else{
						return getBG2(context,code);
					}
			 } else if (code.equals("25")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			} else if (code.equals("32")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			} else if (code.equals("34")) {
				return context.getResources().getDrawable(R.drawable.move_log);
			} else if ((code.equals("105")) ||code.equals("106")|| (code.equals("107")) || (code.equals("108"))) {
				return context.getResources().getDrawable(R.drawable.move_log);
			} else if (code.equals("39")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.toLowerCase().equals("38")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.equals("43")) {
				return context.getResources().getDrawable(R.drawable.log_face_icon);
			} else if (code.equals("44")) {
				return context.getResources().getDrawable(R.drawable.log_face_icon);
			} else if (code.equals("45")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.equals("4001")) {
				return context.getResources().getDrawable(R.drawable.d1_log);
			} else if (code.equals("4003")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.toLowerCase().equals("4005")) {
				return context.getResources().getDrawable(R.drawable.visible_log);
			} else if (code.equals("D1")) {
				return context.getResources().getDrawable(R.drawable.d1_log);
			} else if (code.equals("40")) {
				return context.getResources().getDrawable(R.drawable.baby_log);
			} else if (code.equals("0")) {
				return context.getResources().getDrawable(R.drawable.sos_log);
			} else if (code.equals("1")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.equals("2")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			} else if (code.equals("23")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			} else if (code.equals("5")) {
				return context.getResources().getDrawable(R.drawable.deployment_log);
			}  else if (code.equals("6")) {
				return context.getResources().getDrawable(R.drawable.disarming_log);
			}  else if (code.equals("7")) {
				return context.getResources().getDrawable(R.drawable.sos_log);
			} else if (code.equals("8")) {
				// Codes 8, 16, 17, 19 and 11 to 14 are not listed in getBG2, so on these branches
				// they all reach its default sos_log.
				return getBG2(context,code);
			} else if (code.equals("16")) { 
				return getBG2(context,code);
			} else if (code.equals("17")) {
				return getBG2(context,code);
			} else if (code.equals("18")) {
				return context.getResources().getDrawable(R.drawable.move_log);
			} else if ((code.equals("105")) ||code.equals("106")|| (code.equals("107")) || (code.equals("108"))) {
				return context.getResources().getDrawable(R.drawable.move_log);
			}else if (code.equals("37")) { // 人体检测
				return context.getResources().getDrawable(R.drawable.human_move_log);
			}else if (code.equals("41")) { 
				return context.getResources().getDrawable(R.drawable.human_move_log);
			}
			else if (code.equals("19")) {
				return getBG2(context,code);

			} else if (code.equals("10")) {
				return context.getResources().getDrawable(R.drawable.visible_log);

			} else if (code.equals("11")||code.equals("12")||code.equals("13")||code.equals("14")) {
				return getBG2(context,code);
			} else if (code.equals("20")) {
				return context.getResources().getDrawable(R.drawable.visible_log);
			} else if (code.equals("24")) {
				return context.getResources().getDrawable(R.drawable.baby_log);
			}else if (code.equals("100")) {
				return context.getResources().getDrawable(R.drawable.timing_log);
			} else if (code.equals("104")) {
				return context.getResources().getDrawable(R.drawable.timing_log);
			} else if (code.equals("101")) {//低电量
				return context.getResources().getDrawable(R.drawable.low_log);
			} else {
				// Any other code, including an empty string or a word such as "Offline", is looked
				// up in getBG2.
				return getBG2(context,code);
			}

		}
		catch (Exception e)
		{
			// Any exception thrown in the branches, such as the NullPointerException from
			// code.equals when code is null, returns sos_log instead of reaching the caller.
			return  context.getResources().getDrawable(R.drawable.sos_log);
		}
	}
	
	/**
	 * Fallback drawable lookup for codes getBG does not map itself. Numeric codes and "D1" compare
	 * exactly, while word codes compare after toLowerCase, so "OFFLINE" gets doorbell_log. Unlike
	 * getBG it has no try/catch, so a null code throws NullPointerException to the caller.
	 */
	public static Drawable getBG2(Context context,String code){
			if (code.equals("21") || code.equals("22")) {
				return context.getResources().getDrawable(R.drawable.sos_log);
			} else if (code.equals("23")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			} else if (code.equals("25")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			} else if (code.equals("32")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			} else if (code.equals("34")) {
				return context.getResources().getDrawable(R.drawable.move_log);
			} else if ((code.equals("105")) ||code.equals("106")|| (code.equals("107")) || (code.equals("108"))) {
				return context.getResources().getDrawable(R.drawable.move_log);
			} else if (code.equals("4001")) {
				return context.getResources().getDrawable(R.drawable.d1_log);
			} else if (code.equals("4003")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			} else if (code.toLowerCase().equals("4005")) {
				return context.getResources().getDrawable(R.drawable.visible_log);
			} else if (code.equals("D1")) {
				return context.getResources().getDrawable(R.drawable.d1_log);
			} else if (code.equals("23")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			} else if (code.equals("2")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			} else if (code.equals("lowpower")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			}else if (code.toLowerCase().equals("doorbell")) {
				return context.getResources().getDrawable(R.drawable.visible_log);
			}else if (code.toLowerCase().equals("offline")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			}else if (code.toLowerCase().equals("online")) {
				return context.getResources().getDrawable(R.drawable.doorbell_log);
			}else if (code.toLowerCase().equals("handmove")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if (code.toLowerCase().equals("dismantle")) {
				return context.getResources().getDrawable(R.drawable.log_newalarm);
			}else if (code.toLowerCase().equals("lowpower")) {
				return context.getResources().getDrawable(R.drawable.low_log);
			}
			else {
				// Any unlisted code, e.g. "99" or an empty string, gets sos_log, the same drawable
				// getBG returns on an exception.
				return context.getResources().getDrawable(R.drawable.sos_log);
			}
		}
	
}
