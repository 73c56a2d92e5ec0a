package pnv.pnv2.able;

import android.content.Intent;

/**
 * Carries the device uid and the Wi-Fi credentials used for smart pairing.
 */
public interface BindSmartCallBack {

	/**
	 * @param mSSID    为网络的名称
	 * @param mPassword 为SSID的密码
	 * @param data     返回(Intent data, int requestCode, int resultCode,bindsmart)
	 * @param bindsmart true 为开启新的智能配对 False 为取消智能配对
	 */
	public void bindSmart(String uid,String mSSID, String mPassword, Intent data, boolean bindsmart);

}
