/*
 * Stores what BridgeService reports in public fields for the screen to read: the last P2P status
 * value, the last setting result and the six user strings. Both ints stay -1 until the first
 * report.
 */
package pnv.pnv2.activity;

import android.app.Activity;

/**
 * 设置-修改摄像机密码 (弱密码): BridgeService hands it the camera's user table, the result of a
 * user setting (type 10/11) and the P2P status.
 */
public class CDeviceWeakPwdSettingActivity extends Activity {
    public int pppStatus = -1;
    public int setResult = -1;
    /** user1, pwd1, user2, pwd2, user3, pwd3 as the camera reported them. */
    public String[] userParams;

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        // Only param is kept; did and type are ignored, so a report from any camera overwrites it.
        pppStatus = param;
    }

    public void CallBack_SetSystemParamsResult(String did, int sType, int result) {
        setResult = result;
    }

    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        userParams = new String[]{user1, pwd1, user2, pwd2, user3, pwd3};
    }
}
