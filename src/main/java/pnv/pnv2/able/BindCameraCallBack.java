/*
 * Callback delivering one camera bind outcome with UID, credentials, result code and scan flag.
 */
package pnv.pnv2.able;

public interface BindCameraCallBack {

	/**
	 * 5表示表示手动输入的方式，未扫描已绑定的设备 ，1表示扫描未绑定的设
	 * 备，0表示扫描已绑定的设备
	 */
	public void bindCamera(int type, String uid, String username, String userpwd, int resultcode, String msg, int scan_flag);
}
