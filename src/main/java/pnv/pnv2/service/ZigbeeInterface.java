/*
 * Declares one callback reporting a device's switch status, switch name, operation type and code
 * as strings.
 */
package pnv.pnv2.service;

public interface ZigbeeInterface {
	public void ZigbeeCallback(String did, String deviceStatus,String zigbeeSwitchName,String operationType,String code);//开关状态上传
}
