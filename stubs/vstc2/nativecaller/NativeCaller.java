/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller.NativeCaller), a native library that is not
 * available here. It is a plain simulation: every DID that looks like a camera id (letters, six
 * digits, five letters, e.g. VSTA-123456-ABCDE) is a simulated camera (SimCamera) with the factory
 * password 888888, kept for the life of the process. Answers come back, as from the real SDK, on a
 * worker thread, by calling the methods of the object registered with PPPPSetCallbackContext2
 * (BridgeService) by name and parameter count through reflection, in the argument order that the
 * receiving code reads. Only the members the app calls.
 */
package vstc2.nativecaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeCaller {

    private static volatile Object context;
    private static final Map<String, SimCamera> cameras = new LinkedHashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NativeCaller-callback");
        t.setDaemon(true);
        return t;
    });

    static {
        // Two cameras that are on the local network from the start, so that a search finds something.
        camera("VSTA-100001-SIMAA");
        camera("VSTA-100002-SIMAB");
    }

    /** Key of the share codes (ShareUIDEncryptStr): fixed inside the SDK. */
    private static final String SHARE_KEY = "vstc2-share-uid";

    // ---------------------------------------------------------------- callbacks

    /** Calls the registered callback object's method of that name and parameter count, on the worker thread. */
    static void post(final String name, final Object... args) {
        final Object target = context;
        if (target == null) {
            return;
        }
        worker.execute(() -> invoke(target, name, args));
    }

    /** Runs a task on the worker thread, in order with the callbacks. */
    static void later(Runnable task) {
        worker.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    static void invoke(Object target, String name, Object[] args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    static SimCamera camera(String did) {
        if (did == null || !SimCamera.isCameraId(did)) {
            return null;
        }
        synchronized (cameras) {
            SimCamera cam = cameras.get(did.toUpperCase());
            if (cam == null) {
                cam = new SimCamera(did);
                cameras.put(did.toUpperCase(), cam);
            }
            return cam;
        }
    }

    // ---------------------------------------------------------------- set-up

    public static int PPPPInitialOther(String initString) {
        return 0;
    }

    public static int Init() {
        return 0;
    }

    public static void Free() {
        synchronized (cameras) {
            for (SimCamera cam : cameras.values()) {
                cam.stop();
            }
        }
    }

    public static int PPPPSetCallbackContext2(Object object, int flag) {
        context = object;
        return 0;
    }

    // ---------------------------------------------------------------- connection

    public static int StartPPPP(String did, String user, String pwd, int netType, String account, int flag) {
        return connect("PPPPMsgNotify", did, null, pwd);
    }

    public static int StartPPPPExt(String did, String user, String pwd, int netType, String userId,
                                   String server, int flag) {
        return connect("PPPPMsgNotify", did, null, pwd);
    }

    public static int StartLiteos(String did, String user, String pwd, int netType, String userId, String server) {
        return connect("PPPPMsgNotify", did, null, pwd);
    }

    public static int P2PConnet(String did, String pwd, int netType, String userId, String server, int add) {
        return connect("MessageNotify", did, null, pwd);
    }

    public static int StartVUID(String did, String pwd, int netType, String userId, String server, int add,
                                String vuid, long time) {
        return connect("VUIDMsgNotify", did, vuid, pwd);
    }

    /**
     * Reports connecting (0), then online (2), wrong password (8) or, for an unknown id or an
     * unplugged camera, not online (6).
     */
    private static int connect(String callback, String did, String vuid, String pwd) {
        String id = vuid != null && vuid.length() > 0 ? vuid : did;
        SimCamera cam = camera(id);
        status(callback, did, vuid, 0);
        if (cam == null) {
            status(callback, did, vuid, 6);
            return 0;
        }
        cam.started = true;
        cam.notify = callback;
        cam.notifyDid = did;
        cam.login = pwd;
        cam.online = !cam.unplugged && cam.checkPwd(pwd);
        status(callback, did, vuid, cam.unplugged ? 6 : cam.online ? 2 : 8);
        return 0;
    }

    static void status(String callback, String did, String vuid, int param) {
        if (callback.equals("VUIDMsgNotify")) {
            post(callback, did, vuid, 0, (long) param);
        } else {
            post(callback, did, 0, param);
        }
    }

    public static int StopPPPP(String did) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.stop();
            cam.online = false;
            cam.started = false;
        }
        return 0;
    }

    /**
     * 1 online, 0 a started session still trying an unplugged camera, -2 one that is not online
     * (wrong password, restarted device), -1 none.
     */
    public static int GetP2PConnetState(String did) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.started) {
            return -1;
        }
        return cam.online ? 1 : cam.unplugged ? 0 : -2;
    }

    public static int SetDualAuthenticationParam(String did, String pwd, String urlToken) {
        return 0;
    }

    /** Sets the web (admin) password; reports 5/-2200 through MessageNotify once it is set. */
    public static int SetWebPassWord(String did, String pwd) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.pwd = pwd;
        post("MessageNotify", did, 5, -2200);
        return 0;
    }

    // ---------------------------------------------------------------- low-power devices

    public static int MagLowpowerDeviceConnect(String server) {
        return 1;
    }

    public static int MagLowpowerInitDevice(String did) {
        return camera(did) != null ? 1 : 0;
    }

    public static int MagLowpowerAwakenDevice(String did) {
        return awaken(did);
    }

    public static int MagLowpowerKeepDeviceActive(String did, int seconds) {
        return camera(did) != null ? 1 : 0;
    }

    public static int FlowDeviceConnect(String server) {
        return 1;
    }

    public static int FlowInitDevice(String did) {
        return camera(did) != null ? 1 : 0;
    }

    public static int FlowAwakenDevice(String did) {
        return awaken(did);
    }

    public static int FlowKeepDeviceActive(String did, int seconds) {
        return camera(did) != null ? 1 : 0;
    }

    /** A woken device reports state 10 (awake) through CallBack_LowpowerDevMag. */
    private static int awaken(String did) {
        if (camera(did) == null) {
            return 0;
        }
        post("CallBack_LowpowerDevMag", did, 10);
        return 1;
    }

    // ---------------------------------------------------------------- live stream, audio, talk

    /** 10 while the camera is online and its live stream may start, 1 while it runs, 0 offline. */
    public static int GetPPPPLivestreamState(String did) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return 0;
        }
        return cam.streaming ? 1 : 10;
    }

    public static int StartPPPPLivestream(String did, int streamType, int quality) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.startStream();
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.streaming = false;
            cam.listening = false;
        }
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.listening = true;
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.listening = false;
        }
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return PPPPStartTalk2(did, 0);
    }

    public static int PPPPStartTalk2(String did, int echoCancel) {
        SimCamera cam = camera(did);
        return cam != null && cam.online ? 0 : -1;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        SimCamera cam = camera(did);
        return cam != null && cam.online ? len : -1;
    }

    /** Local recording of the live stream: the frames received while recording go to the file. */
    public static int RecordLocal(String did, String path, int start) {
        SimCamera cam = camera(did);
        if (cam == null) {
            return -1;
        }
        cam.recordTo(start == 1 ? path : null);
        return 0;
    }

    // ---------------------------------------------------------------- commands and parameters

    /** Sends a device CGI command; the simulated camera answers it (see SimCamera.cgi). */
    public static int TransferMessage(String did, String cgi, int flag) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online || cgi == null) {
            return -1;
        }
        later(() -> cam.cgi(cgi));
        return 0;
    }

    public static int PPPPGetSystemParams(String did, int type) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.systemParams(type));
        return 0;
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.control(param, value));
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.set("ptz_command", String.valueOf(command));
        return 0;
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2,
                                      String key3, String key4, int key1Bits, int key2Bits, int key3Bits,
                                      int key4Bits, String wpaPsk) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.set("wifi_enable", String.valueOf(enable));
        cam.set("wifi_ssid", ssid);
        cam.set("wifi_authtype", String.valueOf(authtype));
        cam.set("wifi_channel", String.valueOf(channel));
        cam.set("wifi_wpa_psk", wpaPsk);
        post("CallBack_SetSystemParamsResult", did, 11, 1);
        return 0;
    }

    public static int PPPPAlarmSetting(String did, int alarmAudio, int motionArmed, int motionSensitivity,
                                       int inputArmed, int ioinLevel, int iooutLevel, int iolinkage,
                                       int alermpresetsit, int mail, int snapshot, int record, int uploadInterval,
                                       int scheduleEnable,
                                       int sun0, int sun1, int sun2, int mon0, int mon1, int mon2,
                                       int tue0, int tue1, int tue2, int wed0, int wed1, int wed2,
                                       int thu0, int thu1, int thu2, int fri0, int fri1, int fri2,
                                       int sat0, int sat1, int sat2,
                                       int plan1, int plan2, int plan3, int plan4, int plan5, int plan6, int plan7,
                                       int plan8, int plan9, int plan10, int plan11, int plan12, int plan13,
                                       int plan14, int plan15, int plan16, int plan17, int plan18, int plan19,
                                       int plan20, int plan21, int inputPrio) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.alarm = new int[]{alarmAudio, motionArmed, motionSensitivity, inputArmed, ioinLevel, iooutLevel,
                iolinkage, alermpresetsit, mail, snapshot, record, uploadInterval, scheduleEnable,
                sun0, sun1, sun2, mon0, mon1, mon2, tue0, tue1, tue2, wed0, wed1, wed2,
                thu0, thu1, thu2, fri0, fri1, fri2, sat0, sat1, sat2,
                plan1, plan2, plan3, plan4, plan5, plan6, plan7, plan8, plan9, plan10, plan11, plan12, plan13,
                plan14, plan15, plan16, plan17, plan18, plan19, plan20, plan21, inputPrio};
        post("CallBack_SetSystemParamsResult", did, 4, 0);
        return 0;
    }

    public static int PPPPDatetimeSetting(String did, int now, int timeZone, int ntpEnable, String ntpServer) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.clockOffset = now - (int) (System.currentTimeMillis() / 1000);
        cam.set("tz", String.valueOf(timeZone));
        cam.set("ntp_enable", String.valueOf(ntpEnable));
        cam.set("ntp_svr", ntpServer);
        post("CallBack_SetSystemParamsResult", did, 13, 0);
        return 0;
    }

    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.user = user3;
        cam.pwd = pwd3;
        post("CallBack_SetSystemParamsResult", did, 10, 1);
        return 0;
    }

    public static int PPPPUserSettingNew(String did, String user1, String pwd1, String user2, String pwd2,
                                         String user3, String pwd3) {
        return PPPPUserSetting(did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    /** The device restarts: the session reports disconnected (4), and online (2) again 3 s later. */
    public static int PPPPRebootDevice(String did) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.stop();
        cam.online = false;
        status(cam.notify, cam.notifyDid, cam.vuid(), 4);
        Thread t = new Thread(() -> {
            SimCamera.sleep(3000);
            if (cam.started && !cam.online && !cam.unplugged) {
                cam.online = true;
                status(cam.notify, cam.notifyDid, cam.vuid(), 2);
            }
        }, "SimCamera-reboot");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    // ---------------------------------------------------------------- SD card records and playback

    public static int PPPPGetSDCardRecordFileList(String did, int page, int pageSize) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.recordList(page, pageSize));
        return 0;
    }

    public static int StartPlayBack(String did, String fileName, int offset, long size, String cacheDir,
                                    long sdk, long memory) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.startPlayBack(fileName);
        return 0;
    }

    /** 2 pauses, 3 resumes. */
    public static int PausePlayBack(String did, int flag) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.playPaused = flag == 2;
        }
        return 0;
    }

    public static int StopPlayBack(String did) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.playFile = null;
        }
        return 0;
    }

    /** Frame position for a fraction of the file being played, or -1. */
    public static long PlayBackMovePos(String did, float fraction) {
        SimCamera cam = camera(did);
        if (cam == null || cam.playFile == null) {
            return -1;
        }
        return (long) (fraction * SimCamera.PLAYBACK_FRAMES);
    }

    public static int SetPlayBackPos(String did, long pos) {
        SimCamera cam = camera(did);
        if (cam != null) {
            cam.playFrame = (int) pos;
        }
        return 0;
    }

    /** Saves the record file being played to a local file; progress through CallBack_TFCardRecord. */
    public static int StrarRecordPlayBack(String did, String file) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.saveRecord(file));
        return 0;
    }

    // ---------------------------------------------------------------- cloud files (local player)

    private static volatile String playerFile;
    private static volatile boolean playerPaused;

    /** Plays a downloaded cloud file: a few frames through CallBack_TFCardPlayback, keyed by the path. */
    public static int PlayerStart(String path) {
        playerFile = path;
        playerPaused = false;
        Thread t = new Thread(() -> {
            for (int i = 0; i < SimCamera.PLAYBACK_FRAMES && path.equals(playerFile); i++) {
                if (playerPaused) {
                    i--;
                    SimCamera.sleep(100);
                    continue;
                }
                byte[] yuv = SimCamera.frame(i);
                float pos = (i + 1) / (float) SimCamera.PLAYBACK_FRAMES;
                post("CallBack_TFCardPlayback", path, yuv, 1, yuv.length, SimCamera.WIDTH, SimCamera.HEIGHT,
                        i * 200, pos, 1f);
                SimCamera.sleep(200);
            }
        }, "NativeCaller-player");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    /** 1 pauses, 0 resumes. */
    public static int PlayerPause(int pause) {
        playerPaused = pause == 1;
        return 0;
    }

    public static int FreeDecodeAudio() {
        playerFile = null;
        return 0;
    }

    private static volatile String rtmpPath;

    public static int StartPlayRTMPFile(String path) {
        rtmpPath = path;
        return 0;
    }

    public static int SeekRTMPPlayer(int second) {
        return rtmpPath != null ? 0 : -1;
    }

    public static int StopRTMPPlayer() {
        rtmpPath = null;
        return 0;
    }

    public static int IsRTMPPlayIng() {
        return rtmpPath != null ? 1 : 0;
    }

    /** Joins the downloaded cloud pieces into one file; progress through CallBack_MergeVideoPos. */
    private static final Map<String, ByteArrayOutputStream> merges = new HashMap<>();
    private static final Map<String, String> mergeOut = new HashMap<>();
    private static final Map<String, int[]> mergeCount = new HashMap<>();

    public static int StratMergeMP4File(String uid, String firstFile, String outFile, int count) {
        synchronized (merges) {
            merges.put(uid, new ByteArrayOutputStream());
            mergeOut.put(uid, outFile);
            mergeCount.put(uid, new int[]{0, count});
        }
        return PutFile(uid, firstFile);
    }

    public static int PutFile(String uid, String file) {
        synchronized (merges) {
            ByteArrayOutputStream out = merges.get(uid);
            if (out == null) {
                return -1;
            }
            try {
                out.write(readFile(new File(file)));
            } catch (IOException e) {
                return -1;
            }
            int[] count = mergeCount.get(uid);
            count[0]++;
            float pos = count[0] / (float) Math.max(1, count[1]);
            if (count[0] >= count[1]) {
                try (FileOutputStream fo = new FileOutputStream(mergeOut.get(uid))) {
                    fo.write(out.toByteArray());
                } catch (IOException e) {
                    return -1;
                }
                merges.remove(uid);
            }
            post("CallBack_MergeVideoPos", uid, pos, count[0], 0);
        }
        return 0;
    }

    // ---------------------------------------------------------------- search

    /** Reports the simulated cameras of this process (the two on the network from the start and every one used since) that are plugged in, through SearchResult. */
    public static void StartSearch() {
        synchronized (cameras) {
            for (SimCamera cam : cameras.values()) {
                if (!cam.unplugged) {
                    post("SearchResult", "0", "", cam.get("alias"), "C" + cam.get("model"), cam.did, "127.0.0.1", 81);
                }
            }
        }
    }

    // ---------------------------------------------------------------- faces

    public static int CreateFaceID(String did) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(cam::createFace);
        return 0;
    }

    public static int DeleteFaceID(String did, String nameId) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.deleteFace(nameId));
        return 0;
    }

    public static int DeleteFaceSample(String did, String nameId, int sampleId) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.deleteSample(nameId, sampleId));
        return 0;
    }

    public static int UpdateFaceInfo(String did, String nameId, String name, String identity) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.updateFace(nameId, name, identity));
        return 0;
    }

    public static int UploadFaceSample(String did, String nameId, int kind, String path) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.uploadSample(nameId, kind, path));
        return 0;
    }

    /** sampleId -1 downloads every sample of the name. */
    public static int DownloadFaceSample(String did, String nameId, int sampleId) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.downloadSample(nameId, sampleId));
        return 0;
    }

    public static int GetAllFaceID(String did, int page) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.allFaces(page));
        return 0;
    }

    public static int GetAllSampleID(String did, String nameId) {
        SimCamera cam = camera(did);
        if (cam == null || !cam.online) {
            return -1;
        }
        later(() -> cam.allSamples(nameId));
        return 0;
    }

    // ---------------------------------------------------------------- keys and encryption

    /** A key derived from its two inputs (hex MD5). */
    public static String GetDevEncryptKey(String id, String pwd) {
        return hex(md5((id + ":" + pwd).getBytes(StandardCharsets.UTF_8)));
    }

    public static String DeviceEncryptStr(String text, String key) {
        return crypt(Cipher.ENCRYPT_MODE, text, key);
    }

    /** null when the text was not made with that key. */
    public static String DeviceDecryptStr(String text, String key) {
        return crypt(Cipher.DECRYPT_MODE, text, key);
    }

    public static String ShareUIDEncryptStr(String text) {
        return crypt(Cipher.ENCRYPT_MODE, text, SHARE_KEY);
    }

    public static String ShareUIDDecryptStr(String text) {
        return crypt(Cipher.DECRYPT_MODE, text, SHARE_KEY);
    }

    private static String crypt(int mode, String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- G.711 (A-law) voice files

    /**
     * Encodes 16-bit little-endian PCM (8 kHz mono) from src into a G.711 A-law WAV file (44-byte
     * header, one byte a sample). Returns the number of samples, or -1.
     */
    public static int EncodeG711WAV(String src, String dst) {
        try {
            byte[] pcm = readFile(new File(src));
            int n = pcm.length / 2;
            byte[] out = new byte[44 + n];
            wavHeader(out, n);
            for (int i = 0; i < n; i++) {
                short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                out[44 + i] = alaw(s);
            }
            try (FileOutputStream fo = new FileOutputStream(dst)) {
                fo.write(out);
            }
            return n;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Decodes a G.711 A-law WAV file into 16-bit little-endian PCM in out; returns the bytes written, or -1. */
    public static int DecodeG711WAV(String path, byte[] out) {
        try {
            byte[] wav = readFile(new File(path));
            int n = Math.min(wav.length - 44, out.length / 2);
            for (int i = 0; i < n; i++) {
                short s = alawDecode(wav[44 + i]);
                out[2 * i] = (byte) s;
                out[2 * i + 1] = (byte) (s >> 8);
            }
            return n > 0 ? n * 2 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void wavHeader(byte[] h, int samples) {
        put(h, 0, "RIFF");
        le(h, 4, 36 + samples, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 6, 2);          // A-law
        le(h, 22, 1, 2);          // mono
        le(h, 24, 8000, 4);
        le(h, 28, 8000, 4);
        le(h, 32, 1, 2);
        le(h, 34, 8, 2);
        put(h, 36, "data");
        le(h, 40, samples, 4);
    }

    private static void put(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, s.length());
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    private static byte alaw(short pcm) {
        int v = pcm >> 3;
        int mask = 0xD5;
        if (v < 0) {
            mask = 0x55;
            v = -v - 1;
        }
        int seg = 0;
        while (seg < 8 && v > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int a = (seg << 4) | ((seg < 2 ? v >> 1 : v >> seg) & 0x0f);
        return (byte) (a ^ mask);
    }

    private static short alawDecode(byte b) {
        int a = (b ^ 0x55) & 0xff;
        int exp = (a & 0x70) >> 4;
        int mant = a & 0x0f;
        int v = exp == 0 ? (mant << 4) + 8 : ((mant << 4) + 0x108) << (exp - 1);
        return (short) ((a & 0x80) != 0 ? v : -v);
    }

    // ---------------------------------------------------------------- fish-eye frames

    /** Splits an I420 frame into its Y, U and V planes. */
    public static int FisheyeYUVdataSplit(byte[] yuv, byte[] y, byte[] u, byte[] v, int width, int height, int flag) {
        int ySize = width * height;
        int cSize = ySize / 4;
        System.arraycopy(yuv, 0, y, 0, Math.min(ySize, y.length));
        System.arraycopy(yuv, ySize, u, 0, Math.min(cSize, u.length));
        System.arraycopy(yuv, ySize + cSize, v, 0, Math.min(cSize, v.length));
        return 0;
    }

    static byte[] readFile(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
