/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller): one simulated camera behind NativeCaller.
 * It keeps the settings it is sent for the life of the process, answers the CGI commands and
 * parameter queries with the key=value; text and the callbacks the app reads, and streams small
 * generated I420 frames. It also keeps its Zigbee accessories, learns a new infrared code each time
 * it is asked to, keeps its face library, and can be unplugged. A plain simulation, not a device.
 */
package vstc2.nativecaller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

class SimCamera {

    static final int WIDTH = 320;
    static final int HEIGHT = 240;
    static final int PLAYBACK_FRAMES = 50;
    private static final int RECORDS = 12;

    final String did;
    volatile String user = "admin";
    volatile String pwd = "888888";
    /** A connection was started and not stopped. */
    volatile boolean started;
    /** The status callback of the session (PPPPMsgNotify, MessageNotify or VUIDMsgNotify) and the did it reports. */
    volatile String notify = "PPPPMsgNotify";
    volatile String notifyDid;
    volatile boolean online;
    /** Unplugged: unreachable, so a session reports 6 (offline) until it is plugged back. */
    volatile boolean unplugged;
    /** The password the session was started with. */
    volatile String login;
    volatile boolean streaming;
    volatile boolean listening;
    volatile boolean playPaused;
    volatile String playFile;
    volatile int playFrame;
    volatile int clockOffset;
    /** The PPPPAlarmSetting values, in its argument order. */
    volatile int[] alarm = new int[56];

    /** Flat settings of the get_ and set_ CGIs and of the control calls. */
    private final Map<String, String> params = new LinkedHashMap<>();
    /** Settings of each trans_cmd_string.cgi command (key "cmd" or "cmd/type"). */
    private final Map<String, Map<String, String>> cmds = new TreeMap<>();
    private final Map<String, Face> faces = new TreeMap<>();
    private int nextFace = 1;
    private int nextSample = 1;
    /** Zigbee accessories (cmd 2005 type 2): code (8 bytes of mac, 2 of mark, spaced hex) to name. */
    private final Map<String, String> accessories = new LinkedHashMap<>();
    /** An accessory in pairing mode near the camera: its code and name; the next pairing adds it. */
    volatile String[] pairing;
    private int learned;
    private FileOutputStream recordOut;

    private static class Face {
        String name = "";
        String identity = "";
        /** the welcome sound set with command 8: its name and address */
        String audio = "";
        String audioUrl = "";
        final Map<Integer, byte[]> samples = new TreeMap<>();
    }

    SimCamera(String did) {
        this.did = did;
        String mac = String.format("00:1A:%02X:%02X:%02X:%02X", did.hashCode() & 0xff, (did.hashCode() >> 8) & 0xff,
                (did.hashCode() >> 16) & 0xff, (did.hashCode() >> 24) & 0xff);
        set("alias", did);
        set("model", "7824");
        set("deviceid", did);
        set("sys_ver", "48.65.1.20");
        set("app_version", "1.0.0");
        set("mac", mac);
        set("wifimac", mac);
        set("sn", did.replace("-", ""));
        set("upnp_status", "1");
        set("DualAuthentication", "1");
        set("pixel", "200");
        set("support_pixel_shift", "0");
        set("batteryRate", "90");
        set("isCharge", "0");
        set("record_sd_status", "1");
        set("sdtotal", "30000");
        set("sdfree", "20000");
        set("alarm_status", "0");
        set("armsetstatus", "0");
        set("resolution", "0");
        set("vbright", "128");
        set("vcontrast", "80");
        set("vhue", "0");
        set("vsaturation", "128");
        set("flip", "0");
        set("mode", "0");
        set("enc_framerate", "15");
        set("ircut", "0");
        set("OSDEnable", "1");
        set("osdenable", "1");
        set("involume", "50");
        set("outvolume", "50");
        set("presetid", "-1");
        set("doorbell", "0");
        set("support_Face_Recognition", "0");
        set("lightStatus", "0");
        set("sirenStatus", "0");
        set("wifi_enable", "1");
        set("wifi_ssid", "HomeWiFi");
        set("wifi_authtype", "4");
        set("wifi_channel", "6");
        set("wifi_wpa_psk", "");
        set("tz", "0");
        set("ntp_enable", "1");
        set("ntp_svr", "time.windows.com");
        cmd("2001", "result=0", "uid=" + did, "cry_state=0", "volume=50", "playstate=0", "nightLight=0",
                "fileNO=0", "current_temp=25", "current_rh=50", "current_power=90", "current_charge=0");
        cmd("2013", "privacyflag=0");
        cmd("2105", "videoFormat=0");
        cmd("2106", "lowPower=0", "humanDetection=1", "pirPushSwitch=1", "pirPushSwitchVideo=1",
                "BatteryLevel=90", "BatteryStatus=0");
        cmd("2109", "lightStatus=0", "sirenStatus=0", "alarmLedStatus=0");
        cmd("2110", "lightLevel=50");
        cmd("2120", "InfraredLaser=0");
        cmd("2125", "hide_led_disable=0");
        cmd("2126", "sensitive=2");
        cmd("2127", "enable=0", "track_status=0");
        cmd("2138", "signal=4", "iccid=0", "operator=0");
    }

    /** The virtual id, for a session started by StartVUID. */
    String vuid() {
        return did.equalsIgnoreCase(notifyDid) ? null : did;
    }

    static boolean isCameraId(String id) {
        return id.matches("[A-Za-z]{3,8}-?[0-9]{6}-?[A-Za-z]{5}");
    }

    boolean checkPwd(String p) {
        return pwd.equals(p);
    }

    String get(String key) {
        synchronized (params) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    void set(String key, String value) {
        synchronized (params) {
            params.put(key, value == null ? "" : value);
        }
    }

    private void cmd(String key, String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String p : pairs) {
            int i = p.indexOf('=');
            m.put(p.substring(0, i), p.substring(i + 1));
        }
        cmds.put(key, m);
    }

    /** Unplugs the camera (its session drops, reporting 6) or plugs it back (the session connects again). */
    void plug(boolean in) {
        unplugged = !in;
        if (!in) {
            stop();
        }
        online = in && started && checkPwd(login);
        if (started) {
            NativeCaller.status(notify, notifyDid, vuid(), !in ? 6 : online ? 2 : 8);
        }
    }

    void stop() {
        streaming = false;
        listening = false;
        playFile = null;
        recordTo(null);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One generated I420 frame: a grey picture with a bright bar that moves with n. */
    static byte[] frame(int n) {
        // Frames are generated here as a grey ramp with a bright 16-pixel bar that moves 8 pixels
        // per frame and flat chroma. A real camera's frames come from its image sensor instead.
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        int bar = (n * 8) % WIDTH;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                yuv[y * WIDTH + x] = (byte) (x >= bar && x < bar + 16 ? 235 : 60 + y / 2);
            }
        }
        for (int i = WIDTH * HEIGHT; i < yuv.length; i++) {
            yuv[i] = (byte) 128;
        }
        return yuv;
    }

    /** A JPEG picture of frame n. */
    static byte[] jpeg(int n) {
        byte[] yuv = frame(n);
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int g = yuv[y * WIDTH + x] & 0xff;
                img.setRGB(x, y, (g << 16) | (g << 8) | g);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- live stream

    synchronized void startStream() {
        if (streaming) {
            return;
        }
        streaming = true;
        Thread t = new Thread(() -> {
            // While listening, this stub sends the same block of 320 zero bytes with every frame.
            // A real camera sends what its microphone picks up.
            byte[] pcm = new byte[320];
            for (int n = 0; streaming && online; n++) {
                byte[] yuv = frame(n);
                NativeCaller.post("VideoData", did, yuv, 1, yuv.length, WIDTH, HEIGHT, 0, (short) (n * 200),
                        0, 0, yuv.length);
                if (listening) {
                    NativeCaller.post("AudioData", pcm, pcm.length);
                }
                synchronized (this) {
                    if (recordOut != null) {
                        try {
                            recordOut.write(yuv);
                        } catch (IOException e) {
                            recordTo(null);
                        }
                    }
                }
                sleep(200);
            }
        }, "SimCamera-" + did);
        t.setDaemon(true);
        t.start();
    }

    synchronized void recordTo(String path) {
        if (recordOut != null) {
            try {
                recordOut.close();
            } catch (IOException ignored) {
            }
            recordOut = null;
        }
        if (path != null && path.length() > 0) {
            try {
                File f = new File(path);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                recordOut = new FileOutputStream(f);
            } catch (IOException e) {
                recordOut = null;
            }
        }
    }

    // ---------------------------------------------------------------- CGI commands

    private static boolean isLogin(String key) {
        return key.equals("loginuse") || key.equals("loginpas") || key.equals("user") || key.equals("pwd");
    }

    /** Answers one CGI command, on the callback worker. */
    void cgi(String cgi) {
        int q = cgi.indexOf('?');
        String name = q < 0 ? cgi : cgi.substring(0, q);
        Map<String, String> args = new LinkedHashMap<>();
        if (q >= 0) {
            for (String part : cgi.substring(q + 1).split("&")) {
                int e = part.indexOf('=');
                if (e > 0) {
                    args.put(part.substring(0, e), part.substring(e + 1));
                }
            }
        }
        String login = args.containsKey("loginpas") ? args.get("loginpas") : args.get("pwd");
        if (login != null && !checkPwd(login)) {
            NativeCaller.post("CallBackTransferMessage", did, "result=-1;", 24577, 0, 0, 0, 0, 0, 0, 0);
            return;
        }
        switch (name) {
            case "trans_cmd_string.cgi":
                transCmd(args);
                break;
            case "snapshot.cgi":
                byte[] image = jpeg((int) (System.currentTimeMillis() / 200));
                NativeCaller.post("CallBack_Snapshot", did, image, image.length);
                break;
            case "get_status.cgi":
                transfer(24577, "alias", "deviceid", "sys_ver", "app_version", "mac", "wifimac", "upnp_status",
                        "DualAuthentication", "pixel", "support_pixel_shift", "batteryRate", "isCharge",
                        "record_sd_status", "sdtotal", "sdfree", "alarm_status", "osdenable", "doorbell",
                        "support_Face_Recognition");
                break;
            case "get_camera_params.cgi":
                transfer(24579, "resolution", "vbright", "vcontrast", "vhue", "vsaturation", "flip", "mode",
                        "enc_framerate", "ircut", "OSDEnable", "involume", "outvolume", "record_sd_status");
                break;
            case "get_params.cgi":
            case "get_factory_param.cgi":
                String[] keys;
                synchronized (params) {
                    keys = params.keySet().toArray(new String[0]);
                }
                transfer(24585, keys);
                break;
            case "get_sensorstatus.cgi":
                transfer(24754, "armsetstatus", "doorbell", "alarm_status");
                break;
            case "get_sensorlist.cgi":
                transfer(24757, "sensor_num");
                break;
            case "get_sensor_preset.cgi":
                transfer(24761, "presetid");
                break;
            case "set_update_push_user.cgi":
                NativeCaller.post("CallBackTransferMessage", did, "armsetstatus=" + get("armsetstatus") + ";result=ok;",
                        24754, 0, 0, 0, 0, 0, 0, 0);
                break;
            case "camera_control.cgi":
                control(Integer.parseInt(args.get("param")), Integer.parseInt(args.get("value")));
                break;
            // Pan, tilt and zoom commands are only stored under ptz_command here and nothing
            // moves. A real pan-tilt camera turns on these commands.
            case "decoder_control.cgi":
                set("ptz_command", args.get("command"));
                break;
            case "wifi_scan.cgi":
                break;
            default:
                if (name.startsWith("set_")) {
                    for (Map.Entry<String, String> e : args.entrySet()) {
                        if (!isLogin(e.getKey())) {
                            set(e.getKey(), e.getValue());
                        }
                    }
                    if (name.equals("set_sensor_preset.cgi")) {
                        transfer(24761, "presetid");
                    } else if (name.equals("set_sensorstatus.cgi")) {
                        // cmd 0 arms, 1 disarms, as the scene screen sends them (4 sets the doorbell)
                        if ("0".equals(args.get("cmd")) || "1".equals(args.get("cmd"))) {
                            set("armsetstatus", "0".equals(args.get("cmd")) ? "1" : "0");
                        }
                        transfer(24754, "armsetstatus", "doorbell", "alarm_status");
                    }
                }
                break;
        }
    }

    private void transfer(int msgType, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(get(k)).append(';');
        }
        NativeCaller.post("CallBackTransferMessage", did, sb.toString(), msgType, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * trans_cmd_string.cgi: the values sent with a command are kept for that command (and type), and
     * every reply carries what is kept, so a later get returns what a set sent. cmd=2201 is the
     * face-recognition channel and answers through CallBack_FaceMessageResult with type = command.
     */
    private void transCmd(Map<String, String> args) {
        String cmd = args.get("cmd");
        String command = args.containsKey("command") ? args.get("command") : "0";
        if ("2201".equals(cmd)) {
            faceCommand(Integer.parseInt(command), args);
            return;
        }
        if ("2005".equals(cmd)) {
            zigbee(args.get("type"), command, args.get("mac"));
            return;
        }
        // A 2017 (plan) set names its plan by its command number; a get names it with type=.
        String type = args.containsKey("type") ? args.get("type") : ("2017".equals(cmd) ? command : null);
        String key = type == null ? cmd : cmd + "/" + type;
        StringBuilder sb = new StringBuilder("cmd=" + cmd + ";command=" + command + ";");
        if (type != null) {
            sb.append("type=").append(type).append(';');
        }
        synchronized (cmds) {
            Map<String, String> kept = cmds.get(key);
            if (kept == null) {
                kept = new LinkedHashMap<>();
                cmds.put(key, kept);
            }
            for (Map.Entry<String, String> e : args.entrySet()) {
                String k = e.getKey();
                if (!isLogin(k) && !k.equals("cmd") && !k.equals("command") && !k.equals("mark") && !k.equals("type")) {
                    kept.put(k, e.getValue());
                }
            }
            if (args.containsKey("mark")) {
                sb.append("mark=").append(args.get("mark")).append(';');
            }
            if (!kept.containsKey("result")) {
                sb.append("result=0;");
            }
            for (Map.Entry<String, String> e : kept.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
            }
        }
        NativeCaller.post("CallBackTransCMDString", did, sb.toString());
    }

    /**
     * cmd=2005. Type 2, the Zigbee accessories: command 1 pairs the accessory in pairing mode (if
     * any), 3 deletes the one with the given code (acknowledged as command 6), and each other
     * command gets the list, answered as command 7 with json=[{"cmd":code,"name":name},...].
     * Type 3, the infrared learner: command 1 answers the code learned, a new one each time, as
     * json={"cmd":base64}; command 0 ends learning.
     */
    private void zigbee(String type, String command, String mac) {
        String reply;
        synchronized (accessories) {
            if ("3".equals(type)) {
                if (!"1".equals(command)) {
                    return;
                }
                // an NEC-like frame: address 00, its inverse, then the command n and its inverse
                int n = ++learned;
                // Learning here needs no remote: every request with command 1 answers at once with
                // a newly generated code. A real infrared learner captures the signal of a remote
                // pressed in front of it.
                String code = Base64.getEncoder().encodeToString(new byte[]{0x00, (byte) 0xFF, (byte) n, (byte) ~n});
                reply = "command=1;status=0;json={\"cmd\":\"" + code + "\"};";
            } else if ("3".equals(command)) {
                String code = mac == null ? "" : mac.replace(" ", "");
                boolean removed = accessories.keySet().removeIf(k -> k.replace(" ", "").equalsIgnoreCase(code));
                reply = "command=6;status=" + (removed ? "0" : "-1") + ";";
            } else {
                String[] paired = pairing;
                if ("1".equals(command) && paired != null) {
                    accessories.put(paired[0], paired[1]);
                    pairing = null;
                }
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, String> e : accessories.entrySet()) {
                    json.append(json.length() == 0 ? "" : ",").append("{\"cmd\":\"").append(e.getKey())
                            .append("\",\"name\":\"").append(e.getValue()).append("\"}");
                }
                reply = "command=7;status=0;json=[" + json + "];";
            }
        }
        NativeCaller.post("CallBackTransCMDString", did, "cmd=2005;type=" + type + ";" + reply);
    }

    private void faceCommand(int type, Map<String, String> args) {
        Map<String, String> kept;
        synchronized (cmds) {
            kept = cmds.get("2201");
            if (kept == null) {
                kept = new LinkedHashMap<>();
                kept.put("white_enable", "0");
                kept.put("strange_enable", "0");
                cmds.put("2201", kept);
            }
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (!isLogin(e.getKey()) && !e.getKey().equals("cmd") && !e.getKey().equals("command")) {
                    kept.put(e.getKey(), e.getValue());
                }
            }
        }
        StringBuilder json = new StringBuilder("{\"result\":\"0\"");
        for (Map.Entry<String, String> e : kept.entrySet()) {
            if (e.getValue().startsWith("{")) {
                // a JSON value (the AI token, the sound's address) goes in as an object
                json.append(",\"").append(e.getKey()).append("\":").append(e.getValue());
            } else {
                json.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
            }
        }
        json.append('}');
        String nameId = args.containsKey("nameid") ? args.get("nameid") : "";
        if (type == 8) {
            synchronized (faces) {
                Face face = faces.get(nameId);
                if (face != null) {
                    face.audio = args.containsKey("audiotext") ? args.get("audiotext") : "";
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"url\":\"([^\"]*)\"")
                            .matcher(args.containsKey("urlJson") ? args.get("urlJson") : "");
                    face.audioUrl = m.find() ? m.group(1) : "";
                }
            }
        }
        faceReply(nameId, json.toString().getBytes(StandardCharsets.UTF_8), type, 0);
    }

    private void faceReply(String nameId, byte[] data, int type, int param) {
        NativeCaller.post("CallBack_FaceMessageResult", did, nameId, data, data.length, type, param);
    }

    // ---------------------------------------------------------------- parameters

    /** PPPPCameraControl and camera_control.cgi: keeps the value and reports the camera parameters. */
    void control(int param, int value) {
        String v = String.valueOf(value);
        set("cc_" + param, v);
        switch (param) {
            case 0: set("resolution", v); break;
            case 1: set("vbright", v); break;
            case 2: set("vcontrast", v); break;
            case 3: set("mode", v); break;
            case 5: set("flip", v); break;
            case 6: set("enc_framerate", v); break;
            case 10: set("OSDEnable", v); set("osdenable", v); break;
            case 14: set("ircut", v); break;
            case 24: set("involume", v); break;
            case 25: set("outvolume", v); break;
            default: break;
        }
        systemParams(2);
    }

    private int i(String key) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * PPPPGetSystemParams: 2 camera parameters, 3 users, 4 Wi-Fi and alarm parameters (the screens
     * that ask for 4 read either), 5 record schedule, 13 date and time, 14 device status, 20 Wi-Fi
     * scan results.
     */
    void systemParams(int type) {
        switch (type) {
            case 2:
                NativeCaller.post("CallBack_CameraParams", did, i("resolution"), i("vbright"), i("vcontrast"),
                        i("vhue"), i("vsaturation"), i("flip"), i("mode"), i("enc_framerate"));
                break;
            case 3:
                NativeCaller.post("CallBack_UserParams", did, "", "", "", "", user, pwd);
                break;
            case 4:
                // The network part of this reply is a fixed address and mask in this stub. A real
                // camera reports the configuration it actually has.
                NativeCaller.post("CallBack_WifiParams", did, i("wifi_enable"), get("wifi_ssid"), i("wifi_channel"),
                        i("wifi_authtype"), 80, 1, 1, 0, get("wifi_wpa_psk"), "1", "192.168.1.10",
                        "255.255.255.0", 0, 0, 0, 0, get("mac"));
                int[] a = alarm;
                Object[] args = new Object[57];
                args[0] = did;
                for (int k = 0; k < 56; k++) {
                    args[k + 1] = a[k];
                }
                // The screens read iolinkage before ioout_level; PPPPAlarmSetting takes them the other way.
                args[6] = a[6];
                args[7] = a[5];
                NativeCaller.post("CallBack_AlarmParams", args);
                break;
            case 5:
                // This stub always reports the record schedule as 30 zero slots. A real camera
                // returns the schedule stored on it.
                Object[] sch = new Object[31];
                sch[0] = did;
                for (int k = 1; k < 31; k++) {
                    sch[k] = 0;
                }
                NativeCaller.post("CallBack_RecordSchParams", sch);
                break;
            case 13:
                NativeCaller.post("CallBack_DatetimeParams", did,
                        (int) (System.currentTimeMillis() / 1000) + clockOffset, i("tz"), i("ntp_enable"),
                        get("ntp_svr"));
                break;
            case 14:
                NativeCaller.post("CallBack_CameraStatusParams", did, get("model"), get("sys_ver"), get("app_version"),
                        get("sn"), get("mac"), 0, 25, 50, i("record_sd_status"));
                break;
            case 20:
                // The scan result here is always three fixed networks, the first named after the
                // configured SSID. A real camera reports the networks it actually finds.
                String[] ssids = {get("wifi_ssid"), "Neighbour", "Office-5G"};
                for (int k = 0; k < ssids.length; k++) {
                    NativeCaller.post("CallBack_WifiScanResult", did, ssids[k], "00:11:22:33:44:5" + k, 4,
                            -40 - 10 * k, -45 - 10 * k, 0, 1 + 5 * k, k == ssids.length - 1 ? 1 : 0);
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- SD card

    /** Record names start with yyyyMMddHHmmss: one every 10 minutes before now, newest first. */
    private String recordName(int k) {
        long start = (System.currentTimeMillis() / 600000 - k - 1) * 600000 + clockOffset * 1000L;
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(start)) + "_010.h264";
    }

    /** Answers a page of the record list: (did, name, size, total, pages, page, seconds, last of page). */
    void recordList(int page, int pageSize) {
        // The SD card listing is invented here: always 12 records of ten minutes each, ending at
        // the last whole ten minutes of the clock. A real camera lists the files on its card.
        int size = Math.max(1, pageSize);
        int pages = (RECORDS + size - 1) / size;
        int from = page * size;
        int to = Math.min(RECORDS, from + size);
        for (int k = from; k < to; k++) {
            NativeCaller.post("CallBack_RecordFileSearchResult", did, recordName(k), 1048576 + k * 1024, RECORDS,
                    pages, page, 600, k == to - 1 ? 1 : 0);
        }
    }

    /** Plays a record: frames through CallBack_TFCardPlayback (type 1), then type 100 at the end. */
    void startPlayBack(String name) {
        playFile = name;
        playFrame = 0;
        playPaused = false;
        Thread t = new Thread(() -> {
            while (name.equals(playFile) && online) {
                if (playPaused) {
                    sleep(100);
                    continue;
                }
                int n = playFrame++;
                if (n >= PLAYBACK_FRAMES) {
                    NativeCaller.post("CallBack_TFCardPlayback", did, new byte[0], 100, 0, 0, 0, 0, 1f, 1f);
                    playFile = null;
                    break;
                }
                byte[] yuv = frame(n);
                float pos = (n + 1) / (float) PLAYBACK_FRAMES;
                NativeCaller.post("CallBack_TFCardPlayback", did, yuv, 1, yuv.length, WIDTH, HEIGHT, n * 200, pos, 1f);
                sleep(200);
            }
        }, "SimCamera-playback-" + did);
        t.setDaemon(true);
        t.start();
    }

    /** Writes the frames of a record to a local file, reporting progress through CallBack_TFCardRecord. */
    void saveRecord(String file) {
        try {
            File f = new File(file);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                for (int n = 0; n < PLAYBACK_FRAMES; n++) {
                    out.write(frame(n));
                    if ((n + 1) % 10 == 0 && n + 1 < PLAYBACK_FRAMES) {
                        NativeCaller.post("CallBack_TFCardRecord", did, (n + 1) / (float) PLAYBACK_FRAMES, 0);
                    }
                }
            }
            NativeCaller.post("CallBack_TFCardRecord", did, 1f, 0);
        } catch (IOException e) {
            NativeCaller.post("CallBack_TFCardRecord", did, 0f, -1);
        }
    }

    // ---------------------------------------------------------------- faces

    void createFace() {
        Face face = new Face();
        String nameId;
        synchronized (faces) {
            int id = nextFace++;
            nameId = String.valueOf(id);
            faces.put(nameId, face);
        }
        faceReply(nameId, new byte[0], 1, 0);
    }

    void deleteFace(String nameId) {
        boolean found;
        synchronized (faces) {
            found = faces.remove(nameId) != null;
        }
        faceReply(nameId, new byte[0], 2, found ? 0 : -1);
    }

    void deleteSample(String nameId, int sampleId) {
        boolean found;
        synchronized (faces) {
            Face face = faces.get(nameId);
            found = face != null && face.samples.remove(sampleId) != null;
        }
        faceReply(nameId, new byte[0], 3, found ? sampleId : -1);
    }

    void updateFace(String nameId, String name, String identity) {
        boolean found;
        synchronized (faces) {
            Face face = faces.get(nameId);
            found = face != null;
            if (found) {
                face.name = name;
                face.identity = identity;
            }
        }
        faceReply(nameId, new byte[0], 4, found ? 0 : -1);
    }

    /** kind 0: a picture sample (type 1001 with its new id); kind 1: a voice file (type 1002). */
    void uploadSample(String nameId, int kind, String path) {
        byte[] data;
        try {
            data = NativeCaller.readFile(new File(path));
        } catch (IOException e) {
            faceReply(nameId, new byte[0], kind == 0 ? 1001 : 1002, -1);
            return;
        }
        int id = -1;
        synchronized (faces) {
            Face face = faces.get(nameId);
            if (face != null && kind == 0) {
                id = nextSample++;
                face.samples.put(id, data);
                // sample 0 is the name's photo: its first picture
                face.samples.putIfAbsent(0, data);
            } else if (face != null) {
                id = 0;
            }
        }
        faceReply(nameId, new byte[0], kind == 0 ? 1001 : 1002, id);
    }

    /** Each matching sample as type 1000 with its id; sampleId -1 means all of the name, 0 its photo. */
    void downloadSample(String nameId, int sampleId) {
        List<Map.Entry<Integer, byte[]>> found = new ArrayList<>();
        synchronized (faces) {
            Face face = faces.get(nameId);
            if (face != null) {
                for (Map.Entry<Integer, byte[]> e : face.samples.entrySet()) {
                    if (sampleId == -1 || e.getKey() == sampleId) {
                        found.add(e);
                    }
                }
            }
        }
        if (found.isEmpty()) {
            faceReply(nameId, new byte[0], 1000, -1);
        }
        for (Map.Entry<Integer, byte[]> e : found) {
            faceReply(nameId, e.getValue(), 1000, e.getKey());
        }
    }

    /** Type 6: a JSON page of 10 names with nameid_sum, pageSum and curPage. */
    void allFaces(int page) {
        StringBuilder sb = new StringBuilder();
        synchronized (faces) {
            int pages = Math.max(1, (faces.size() + 9) / 10);
            sb.append("{\"nameid_sum\":\"").append(faces.size()).append("\",\"pageSum\":\"").append(pages)
                    .append("\",\"curPage\":\"").append(page).append("\",\"list\":[");
            int k = 0;
            for (Map.Entry<String, Face> e : faces.entrySet()) {
                if (k >= page * 10 && k < page * 10 + 10) {
                    if (sb.charAt(sb.length() - 1) == '}') {
                        sb.append(',');
                    }
                    sb.append("{\"nameid\":\"").append(e.getKey()).append("\",\"name\":\"").append(e.getValue().name)
                            .append("\",\"identity\":\"").append(e.getValue().identity)
                            .append("\",\"audiotext\":\"").append(e.getValue().audio)
                            .append("\",\"url\":\"").append(e.getValue().audioUrl).append("\",\"sample_sum\":\"")
                            .append(e.getValue().samples.size()).append("\"}");
                }
                k++;
            }
            sb.append("]}");
        }
        faceReply("", sb.toString().getBytes(StandardCharsets.UTF_8), 6, 0);
    }

    /** Type 7: the sample ids of one name as JSON. */
    void allSamples(String nameId) {
        StringBuilder sb = new StringBuilder("{\"nameid\":\"" + nameId + "\",\"sampleid\":[");
        boolean found;
        synchronized (faces) {
            Face face = faces.get(nameId);
            found = face != null;
            if (found) {
                boolean first = true;
                for (Integer id : face.samples.keySet()) {
                    sb.append(first ? "" : ",").append('"').append(id).append('"');
                    first = false;
                }
            }
        }
        sb.append("]}");
        faceReply(nameId, sb.toString().getBytes(StandardCharsets.UTF_8), 7, found ? 0 : -1);
    }
}
