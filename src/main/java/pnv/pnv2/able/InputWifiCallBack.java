/*
 * Callback passing an integer type and a message string about Wi-Fi input.
 */
package pnv.pnv2.able;

public interface InputWifiCallBack {

	void inputWifi(int type,String msg);

}
