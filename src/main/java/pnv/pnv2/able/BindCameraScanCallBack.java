package pnv.pnv2.able;

/**
 * Like BindCameraCallBack, but also reports whether the UID was looked up through NMS.
 */
public interface BindCameraScanCallBack {

	/**
	 * @param type         5表示表示手动输入的方式，未扫描已绑定的设备 ，1表示扫描未绑定的设 备，0表示扫描已绑定的设备
	 * @param uid          uid
	 * @param camerausername  设备用户名
	 * @param mDevicePwd   设备PWD
	 * @param resultcode   状态码
	 * @param msg          扫描结果
	 * @param struid_query 是否使用NMS查询了UID
	 * @param scan_flag    扫描状态
	 */
	public void bindCamera(int type, String uid, String camerausername, String mDevicePwd, int resultcode, String msg, boolean struid_query, int scan_flag);
}
