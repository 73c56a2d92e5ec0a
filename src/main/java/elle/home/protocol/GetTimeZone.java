/*
 * Encodes the default zone's raw offset in whole hours as one byte: 101 plus the hour, plus 24
 * more if negative (UTC+8 gives 109, UTC-5 gives 120).
 */
package elle.home.protocol;

import java.util.TimeZone;

public class GetTimeZone {
	
	//获取时区信息
	public static byte getTimeZone(){
		
		byte by_zone=0;
		
		TimeZone tz = TimeZone.getDefault();

		int TimeNow = tz.getRawOffset();

		TimeNow /= 60000; // min
		TimeNow /= 60; //hour
		
		if (TimeNow >= 0) {
			by_zone = (byte) (1 + 100 + TimeNow);
		} else {
			by_zone = (byte) (1 + 100 + 24 + TimeNow);
		}
		
		return by_zone;
	}
}
