/*
 * Declares one callback carrying a device message, its size, a callback code and several integer
 * status values.
 */
package pnv.pnv2.service;

public interface SensorListActivityAllDataInterface {
	public void CallBackMessage(String did, String message, int messageSize,int callbackocde,int marks,int driveStatus,
								int driveDirection,int flag,int bodyRed,int bodyGreen);
}
