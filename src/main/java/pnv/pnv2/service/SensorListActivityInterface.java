/*
 * Declares one callback passing a device id, a message string and a callback code.
 */
package pnv.pnv2.service;

public interface SensorListActivityInterface {
	public void CallBackMessages(String did, String message, int callbackocde);
}
