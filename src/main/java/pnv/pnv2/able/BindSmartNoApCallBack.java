package pnv.pnv2.able;

import elle.home.database.OneDev;

/**
 * Notified when smart pairing yields a bound device or is cancelled.
 */
public interface BindSmartNoApCallBack {

	/**
	 * @param dev      为新绑定的设备
	 * @param bindsmart true 为开启新的智能配对 False 为取消智能配对
	 */
	public void bindSmart(OneDev dev, boolean bindsmart);

}
