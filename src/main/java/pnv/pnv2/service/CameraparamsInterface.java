/*
 * Declares one callback that hands a device id, a parameter string and a type code to a listener.
 */
package pnv.pnv2.service;

public interface CameraparamsInterface {
	public void camraInfoBack(String did,String params,int type);//type:0摄像机分辨率、1摄像机名称
}
