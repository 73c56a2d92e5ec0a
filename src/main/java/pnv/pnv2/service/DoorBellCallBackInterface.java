/*
 * Declares one callback receiving a device id, a byte buffer and its length.
 */
package pnv.pnv2.service;

public interface DoorBellCallBackInterface {
    public void getDoorBellData(String did,byte[] bytes,int len);
}
