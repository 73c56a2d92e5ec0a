/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller.Native_CGI): builds the device CGI commands
 * that the app names and sends them through NativeCaller.TransferMessage. The trans_cmd_string.cgi
 * command numbers are the ones under which BridgeService.CallBackTransCMDString routes the replies.
 * Only the members the app calls.
 */
package vstc2.nativecaller;

import java.util.List;
import java.util.Map;

public class Native_CGI {

    private static String login(String pwd) {
        return "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
    }

    private static void trans(String did, String pwd, String cmd, String args) {
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=" + cmd + args + login(pwd), 1);
    }

    private static String flag(boolean f) {
        return f ? "1" : "0";
    }

    // ---------------------------------------------------------------- pan, tilt, zoom

    public static void setPanZ(String did, String pwd, int command, int onestep) {
        NativeCaller.TransferMessage(did, "decoder_control.cgi?command=" + command + "&onestep=" + onestep
                + login(pwd), 1);
    }

    public static void setPanMul(String did, String pwd, int command, int zoom) {
        NativeCaller.TransferMessage(did, "decoder_control.cgi?command=" + command + "&onestep=0&zoom=" + zoom
                + login(pwd), 1);
    }

    public static void setC64WatchPosition(String did, String pwd, int position) {
        NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid=" + position + login(pwd), 1);
    }

    // ---------------------------------------------------------------- light, siren, laser, privacy

    public static void getLightAndSirenStatte(String did, String pwd) {
        trans(did, pwd, "2109", "&command=2");
    }

    public static void setLightState(String did, String pwd, boolean on) {
        trans(did, pwd, "2109", "&command=1&lightStatus=" + flag(on));
    }

    public static void setSireState(String did, String pwd, boolean on) {
        trans(did, pwd, "2109", "&command=1&sirenStatus=" + flag(on));
    }

    public static void setRedState(String did, String pwd, boolean on) {
        trans(did, pwd, "2109", "&command=1&alarmLedStatus=" + flag(on));
    }

    public static void getLaserState(String did, String pwd) {
        trans(did, pwd, "2120", "&command=1");
    }

    public static void setLaserState(String did, String pwd, boolean on) {
        trans(did, pwd, "2120", "&command=0&InfraredLaser=" + flag(on));
    }

    public static void getPrivacyState(String did, String pwd) {
        trans(did, pwd, "2013", "&command=2");
    }

    public static void setPrivacy(String did, String pwd, boolean on) {
        trans(did, pwd, "2013", "&command=1&privacyflag=" + flag(on));
    }

    public static void getHumanTrack(String did, String pwd) {
        trans(did, pwd, "2127", "&command=1");
    }

    // ---------------------------------------------------------------- power, volume, video format

    public static void getDBDevicePower(String did, String pwd) {
        trans(did, pwd, "2106", "&command=7");
    }

    public static void getC90sDevicePower(String did, String pwd) {
        NativeCaller.TransferMessage(did, "get_status.cgi?" + login(pwd).substring(1), 1);
    }

    public static void getDB1VolState(String did, String pwd) {
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?" + login(pwd).substring(1), 1);
    }

    /** param 24 is the microphone (in) volume, 25 the speaker (out) volume. */
    public static void setVol(String did, String pwd, int param, int value) {
        NativeCaller.TransferMessage(did, "camera_control.cgi?param=" + param + "&value=" + value + login(pwd), 1);
    }

    public static void getDeviceVideoFormat(String did, String pwd) {
        trans(did, pwd, "2105", "&command=1");
    }

    /** 1 is H.265, 0 H.264. */
    public static void setDeviceVideoFormat(String did, String pwd, int format) {
        trans(did, pwd, "2105", "&command=0&videoFormat=" + format);
    }

    /** Baby-monitor state (temperature, humidity, power, lullaby). */
    public static void getC7881Param(String did, String pwd) {
        trans(did, pwd, "2001", "&command=0");
    }

    // ---------------------------------------------------------------- snapshot, push

    public static void getDeviceSnapsHot(String did, String pwd) {
        NativeCaller.TransferMessage(did, "snapshot.cgi?" + login(pwd).substring(1), 1);
    }

    public static void updateDevicePushUser(String did, String pwd) {
        NativeCaller.TransferMessage(did, "set_update_push_user.cgi?" + login(pwd).substring(1), 1);
    }

    public static void setAlarmAccessPermission(String did, String pwd, int permission) {
        trans(did, pwd, "2008", "&command=1&permission=" + permission);
    }

    // ---------------------------------------------------------------- ZigBee and learning (RF/IR)

    public static void getZigbeeDevList(String did, String pwd, String mac) {
        trans(did, pwd, "2005", "&type=2&command=1&mac=" + mac);
    }

    public static void deleteZigbee(String did, String pwd, String mac) {
        trans(did, pwd, "2005", "&type=2&command=3&mac=" + mac);
    }

    public static void studyCgi(String did, String pwd) {
        trans(did, pwd, "2005", "&type=3&command=1");
    }

    public static void outStudyCgi(String did, String pwd) {
        trans(did, pwd, "2005", "&type=3&command=0");
    }

    // ---------------------------------------------------------------- AI plans and areas

    public static void getDevicePlanSomke(String did, String pwd) {
        trans(did, pwd, "2137", "&command=1");
    }

    public static void setAISomkePlan(String did, String pwd, boolean enable) {
        trans(did, pwd, "2137", "&command=0&enable=" + flag(enable));
    }

    public static void getDevicePlanStranger(String did, String pwd, String userid) {
        trans(did, pwd, "2017", "&command=11&type=9&userid=" + userid);
    }

    /** The 21 slots of the plan (1..21) and its switch. */
    public static void setAIStrangerPlan(String did, String pwd, String userid, boolean enable,
                                         Map<Integer, Integer> plan) {
        StringBuilder sb = new StringBuilder("&command=9&type=9&userid=" + userid);
        for (int i = 1; i <= 21; i++) {
            Integer v = plan == null ? null : plan.get(i);
            sb.append("&face_recognition_plan").append(i).append('=').append(v == null ? 0 : v);
        }
        sb.append("&face_recognition_plan_enable=").append(flag(enable));
        trans(did, pwd, "2017", sb.toString());
    }

    /** The kinds of area: IndexCgiHelper's *_GET codes. */
    public static void getO18devieDrawPlan(String did, String pwd, int getCode) {
        trans(did, pwd, "2123", "&command=" + getCode);
    }

    /** The area cells of one kind (IndexCgiHelper's *_SET codes), under the key names its parser reads. */
    public static void setO18DrawPlan(String did, String pwd, int setCode, List<Integer> data) {
        String[] heads = {"md_reign", "pd_reign", "depart_reign", "face_detect_reign", "face_recognition_reign"};
        String head = heads[Math.min(4, Math.max(0, setCode / 2))];
        StringBuilder sb = new StringBuilder("&command=" + setCode);
        for (int i = 0; data != null && i < data.size(); i++) {
            sb.append('&').append(head).append(i).append('=').append(data.get(i));
        }
        trans(did, pwd, "2123", sb.toString());
    }

    // ---------------------------------------------------------------- AI face channel (cmd 2201)

    public static void getAiStrangeSwitchStatus(String did, String pwd) {
        trans(did, pwd, "2201", "&command=11");
    }

    public static void setAiStrangeSwitchStatus(String did, String pwd, boolean whiteEnable, boolean strangeEnable) {
        trans(did, pwd, "2201", "&command=10&white_enable=" + flag(whiteEnable) + "&strange_enable="
                + flag(strangeEnable));
    }

    public static void getAiToken(String did, String pwd) {
        trans(did, pwd, "2201", "&command=12");
    }

    public static void setAiToken(String did, String cgi) {
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setAiHttpMusic(String did, String cgi) {
        NativeCaller.TransferMessage(did, cgi, 1);
    }
}
