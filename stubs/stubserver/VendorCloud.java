/*
 * Stand-in for the vendor's cloud services that the app calls (run by StubServer): accounts and
 * sign-in (the nickname is kept per account; a password change may carry the cameras' re-encrypted passwords), the account's device list, sharing, Wi-Fi provisioning hand-off, device parts, push
 * tokens, the MQTT set-up and operator adverts over MQTT, 4G cards, the app update, AI and avatar tokens, private voices (token,
 * upload, list, delete, file), built-in alarm sounds, alarm-notice e-mails and push settings, log upload, and
 * plain pages for the web/payment hosts. State lives in memory for the life of the process.
 * Requests are JSON bodies (form fields and query parameters are read too); answers carry the
 * status codes and JSON fields that the app's callers read. Purchase reports are always refused,
 * and the stand-in issues no coupon itself: only a test's own call (coupon) makes one, which the
 * ticket calls then check and redeem once.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

public final class VendorCloud {
    /** The key the app joins with its MQTT token to make the broker password (MqttService.GUID). */
    static final String MQTT_APP_KEY = "YOUR_IOT_APP_KEY";
    static final String APK_PATH = "/app/update.apk";

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static final class Account {
        String userid, name, pwd, email = "", phone = "", realname = "";
        String authkey, clientName = "", clientUuid = "", lastTime = "";
        String pendingTel, telCode;
        int deviceMark = 1;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> byName = new HashMap<>();
    private static final Map<String, Account> byId = new HashMap<>();
    private static final Map<String, Account> sessions = new HashMap<>();
    /** userid -> did -> device entry as the device list answers it. */
    private static final Map<String, Map<String, JSONObject>> devices = new HashMap<>();
    /** share code -> {owner userid, did}. */
    private static final Map<String, String[]> shareCodes = new HashMap<>();
    /** provisioning key (the userid the camera was given) -> DIDs that said hello. */
    private static final Map<String, Deque<String>> hellos = new HashMap<>();
    private static final Map<String, JSONArray> parts = new HashMap<>();
    private static final Map<String, JSONObject> cards = new HashMap<>();
    /** MQTT tokens handed out by the set-up call: the broker's user names. */
    private static final Set<String> mqttTokens = new HashSet<>();
    private static final Map<String, Set<String>> pushTokens = new HashMap<>();
    private static final Map<String, String> aiTokens = new HashMap<>();
    /** Private voices by userid (name -> entry), upload slots by token, voice files by path. */
    private static final Map<String, Map<String, JSONObject>> voices = new HashMap<>();
    private static final Map<String, JSONObject> voiceSlots = new HashMap<>();
    private static final Map<String, byte[]> voiceFiles = new HashMap<>();
    /** Alarm-notice e-mails (at most 5, type "0" until verified) and push settings, by userid/did. */
    private static final Map<String, JSONArray> noticeMails = new HashMap<>();
    private static final Map<String, String> pushConfigs = new HashMap<>();
    /** coupon code -> {device it is for, userid that redeemed it or null}. */
    private static final Map<String, String[]> coupons = new HashMap<>();
    private static JSONObject appUpdate;
    private static byte[] apk;
    private static int nextUserid = 10000001;
    private static int taskId = 1;

    private VendorCloud() {
    }

    // ---- set-up calls for the start runner and tests -------------------------------------------

    /** Registers an account the way the register call does; returns its userid. */
    public static synchronized String addAccount(String name, String pwd, String email) {
        Account a = byName.get(name);
        if (a == null) {
            a = new Account();
            a.userid = String.valueOf(nextUserid++);
            a.name = name;
            a.pwd = pwd;
            a.email = email == null ? "" : email;
            byName.put(name, a);
            byId.put(a.userid, a);
        }
        return a.userid;
    }

    /** Puts a camera (type "0") into an account's device list, as the add call does. */
    public static synchronized void addCamera(String userid, String did, String name, String pwd) {
        JSONObject info = new JSONObject();
        info.put("name", name);
        info.put("password", pwd);
        info.put("push", "1");
        putDevice(userid, did, "0", info, null);
        Account a = byId.get(userid);
        if (a != null) a.deviceMark++;
    }

    /** Makes a share code for a device of owner, as the owner's share screen would. */
    public static synchronized String shareCode(String ownerUserid, String did) {
        String code = token().substring(0, 8);
        shareCodes.put(code, new String[]{ownerUserid, did});
        return code;
    }

    /** Issues a cloud-storage coupon for a device, as the vendor's coupon printing would. */
    public static synchronized String coupon(String did) {
        String code = token().substring(0, 12);
        coupons.put(code, new String[]{did, null});
        return code;
    }

    /** A camera that took the Wi-Fi settings reports in with the key it was given. */
    public static synchronized void hello(String key, String did) {
        hellos.computeIfAbsent(key, k -> new ArrayDeque<>()).add(did);
    }

    /** The code last texted for an account's phone binding (the stand-in for the text message). */
    public static synchronized String smsCode(String userid) {
        Account a = byId.get(userid);
        return a == null ? null : a.telCode;
    }

    /** The push tokens the app has handed the server for an account. */
    public static synchronized Set<String> pushTokens(String userid) {
        return new HashSet<>(pushTokens.getOrDefault(userid, new HashSet<>()));
    }

    /** Publishes an app version with its package; the update address then answers it. */
    public static synchronized void publishApp(String version, int versionCode, String notes, byte[] apkBytes) {
        appUpdate = new JSONObject();
        appUpdate.put("version", version);
        appUpdate.put("version_code", versionCode);
        appUpdate.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        appUpdate.put("type", String.valueOf(apkBytes.length));
        appUpdate.put("hash", md5(apkBytes));
        appUpdate.put("Download", "http://app.vendor.example" + APK_PATH);
        for (String lang : new String[]{"cn", "en", "ko", "ru", "fr", "de", "es", "hk", "it", "ja", "tw"}) {
            appUpdate.put("ms_" + lang, notes);
        }
        apk = apkBytes;
    }

    /** Sends an operator task (advert, notice) over MQTT to every app holding a token; returns how many. */
    public static synchronized int campaign(String event, JSONObject payload) {
        String message = task(event, payload, 2);
        for (String t : mqttTokens) publish("$SYS/" + t, message);
        return mqttTokens.size();
    }

    /** One operator task as the app's MQTT service reads it: an array of {event, payload, host, taskId, taskType}. */
    private static String task(String event, JSONObject payload, int taskType) {
        JSONObject task = kv("event", event);
        task.put("payload", payload.toJSONString());
        task.put("host", StubServer.HOST);
        task.put("taskId", taskId++);
        task.put("taskType", taskType);
        JSONArray message = new JSONArray();
        message.add(task);
        return message.toJSONString();
    }

    static synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{byName, byId, sessions, devices, shareCodes, hellos, parts,
                cards, pushTokens, aiTokens, coupons}) {
            m.clear();
        }
        mqttTokens.clear();
        appUpdate = null;
        apk = null;
    }

    /** Broker log-in: the user is a token from the MQTT set-up call, the password MD5(key + token). */
    static synchronized boolean mqttLoginValid(String clientId, String user, byte[] password) {
        return user != null && password != null && mqttTokens.contains(user)
                && md5((MQTT_APP_KEY + user).getBytes(StandardCharsets.UTF_8))
                .equalsIgnoreCase(new String(password, StandardCharsets.UTF_8));
    }

    // ---- requests --------------------------------------------------------------------------------

    static synchronized Reply handle(String method, String host, String path, String query, byte[] raw,
                                     String remote) {
        JSONObject b = parse(raw, query);
        switch (path) {
            // accounts
            case "/user/register": {
                String name = s(b, "account");
                if (name.isEmpty()) return json(400, msg("account empty"));
                if (byName.containsKey(name)) return json(403, msg("account exist"));
                String email = name.contains("@") ? name : s(b, "email");
                return json(200, kv("userid", addAccount(name, s(b, "password"), email)));
            }
            case "/login/common":
                return login(b);
            case "/login/auto": {
                Account a = byId.get(s(b, "userid"));
                if (a == null) return json(404, msg("user not exist"));
                if (a.authkey == null || !a.authkey.equals(s(b, "authkey"))) {
                    return json(401, clientInfo(a));
                }
                return json(200, loginAnswer(a));
            }
            case "/user/summary": {
                Account a = byName.get(s(b, "account"));
                if (a == null) return json(404, msg("user not exist"));
                JSONObject r = kv("userid", a.userid);
                r.put("account", a.name);
                r.put("email", a.email);
                r.put("phone", a.phone);
                r.put("realname", a.realname);
                return json(200, r);
            }
            case "/retrieve/email": {
                String email = s(b, "email");
                for (Account a : byId.values()) {
                    if (!email.isEmpty() && (email.equalsIgnoreCase(a.email) || email.equalsIgnoreCase(a.name))) {
                        return json(200, msg("mail sent"));
                    }
                }
                return json(404, msg("email not bound"));
            }
            case "/user/isdelete": {
                Account a = byId.get(s(b, "userid"));
                return a == null ? json(404, msg("user not exist")) : json(200, kv("removing", false));
            }
            case "/confirm":
                return json(200, msg("ok"));
            case "/upload":
                return raw.length == 0 ? json(400, msg("no file")) : json(200, msg("ok"));
            case "/cityjson":
                return whereAmI(path, remote);
            default:
                break;
        }
        if (path.startsWith("/json/")) return whereAmI(path, remote);
        if (path.equals(APK_PATH)) {
            return apk == null ? json(404, msg("no package")) : new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (path.equals("/app/update")) {
            return appUpdate == null ? json(404, msg("no update")) : json(200, appUpdate);
        }
        if (path.equals("/mqtt/init")) {
            String t = token();
            mqttTokens.add(t);
            JSONObject r = kv("ip", StubServer.HOST);
            r.put("port", StubServer.MQTT_PORT);
            r.put("token", t);
            return json(200, r);
        }
        if (path.equals("/push/token")) {
            String client = s(b, "userid");
            String t = s(b, "token");
            if (t.isEmpty()) return json(400, msg("token empty"));
            pushTokens.computeIfAbsent(client, k -> new HashSet<>()).add(t);
            return json(200, msg("ok"));
        }
        if (path.equals("/ticket/check") || path.equals("/ticket/binding")) {
            // the callers send the device as client_uuid and the coupon code as ticket
            String[] c = coupons.get(s(b, "ticket"));
            if (c == null || !c[0].equals(s(b, "client_uuid"))) return json(550, msg("coupon not valid"));
            if (c[1] != null) return json(550, msg("优惠券已经被使用"));
            if (path.equals("/ticket/check")) return json(200, msg("ok"));
            Account a = auth(b);
            if (a == null) return denied(b);
            c[1] = a.userid;
            return json(200, msg("ok"));
        }
        if (path.equals("/cloud/area/show")) {
            // the region server for the camera's cloud storage; it holds no recordings
            JSONObject r = kv("url", "https://api.vendor.example");
            r.put("licenseKey", md5(("licence/" + did(b)).getBytes(StandardCharsets.UTF_8)));
            return json(200, r);
        }
        if (path.equals("/cloud/time/list")) {
            return json(200, new JSONObject());
        }
        if (path.equals("/cloud/file/url") || path.equals("/push/fileid")) {
            return json(404, msg("no recording"));
        }
        if (path.equals("/voice/local/list")) {
            // the built-in alarm sounds (version 1): 20 short tones, each a G.711 A-law WAV file
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 20; i++) {
                JSONObject v = kv("name", "Tone " + i);
                v.put("url", "https://" + host + "/voice/local/file/" + i + ".wav");
                list.add(v);
            }
            JSONObject r = kv("version", "1");
            r.put("list", list);
            return json(200, r);
        }
        if (path.matches("/voice/local/file/([1-9]|1[0-9]|20)\\.wav")) {
            return new Reply(200, "audio/wav", tone(Integer.parseInt(path.replaceAll("\\D", ""))));
        }
        if (path.equals("/resources/private/upload")) {
            return voiceUpload(form(query), raw);
        }
        if (path.startsWith("/resources/private/file/") && method.equals("GET")) {
            byte[] f = voiceFiles.get(path);
            return f == null ? json(404, msg("no file")) : new Reply(200, "audio/wav", f);
        }
        if (path.equals("/channel/google")) {
            return json(403, msg("purchase not verified"));
        }
        if (path.equals("/hello")) {
            hello(s(b, "userid"), s(b, "did"));
            return json(200, msg("ok"));
        }
        if (path.equals("/hello/query")) {
            Deque<String> q = hellos.get(s(b, "userid"));
            return q == null || q.isEmpty() ? json(404, msg("none")) : json(200, kv("value", q.poll()));
        }
        if (path.equals("/hello/confirm")) {
            hellos.remove(s(b, "userid"));
            return json(200, msg("ok"));
        }
        if (path.startsWith("/G4/") && method.equals("POST")) {
            return card(path, b);
        }
        if (method.equals("GET")) {
            return page(host, path);
        }
        // everything below needs a signed-in account
        Account a = auth(b);
        if (a == null) return denied(b);
        switch (path) {
            case "/logout":
                sessions.remove(a.authkey);
                a.authkey = null;
                return json(200, msg("ok"));
            case "/user/update/password":
                if (!a.pwd.equals(s(b, "oldPassword"))) {
                    return json(403, msg("password error"));
                }
                a.pwd = s(b, "newPassword");
                // with "devices" the cameras' re-encrypted passwords are stored in the same step
                JSONArray changed = b.getJSONArray("devices");
                for (int i = 0; changed != null && i < changed.size(); i++) {
                    JSONObject entry = list(a.userid).get(did(changed.getJSONObject(i)));
                    if (entry != null) entry.getJSONObject("info").putAll(infoOf(changed.getJSONObject(i)));
                }
                return json(200, msg("ok"));
            case "/user/update/realname":
                if (s(b, "realname").isEmpty()) return json(400, msg("realname empty"));
                a.realname = s(b, "realname");
                return json(200, msg("ok"));
            case "/code/tel/binding": {
                String tel = s(b, "tel");
                for (Account o : byId.values()) {
                    if (o != a && tel.equals(o.phone)) return json(403, msg("phone bound"));
                }
                a.pendingTel = tel;
                a.telCode = String.valueOf(100000 + RANDOM.nextInt(900000));
                return json(200, msg("code sent"));
            }
            case "/binding/tel":
                if (a.telCode == null || !a.telCode.equals(s(b, "code"))) {
                    return json(400, msg("Checksum error"));
                }
                a.phone = a.pendingTel;
                a.telCode = null;
                return json(200, msg("ok"));
            case "/avatar/token":
                return json(200, kv("token", token()));
            case "/resources/private/token":
                if ("voice".equals(s(b, "type"))) {
                    // an upload slot for one private voice: the upload URL and its token
                    String t = token();
                    JSONObject slot = JSON.parseObject(s(b, "payload"));
                    slot.put("userid", a.userid);
                    voiceSlots.put(t, slot);
                    JSONObject r = kv("url", "https://" + host + "/resources/private/upload?token=" + t);
                    r.put("access_token", t);
                    return json(200, r);
                }
                return json(200, kv("access_token", aiTokens.computeIfAbsent(a.userid + "/" + did(b), k -> token())));
            case "/resources/private/list":
                return json(200, new JSONArray(new ArrayList<Object>(voices.getOrDefault(a.userid, new HashMap<>()).values())));
            case "/resources/private/delete": {
                JSONObject v = voices.getOrDefault(a.userid, new HashMap<>()).remove(s(b, "name"));
                if (v == null) return json(404, msg("no such voice"));
                voiceFiles.remove(v.getString("url").replaceFirst("^https?://[^/]+", ""));
                return json(200, msg("ok"));
            }
            case "/push/user/info": {
                JSONObject r = kv("email", a.email);
                r.put("bindtel", a.phone);
                r.put("wechat", false);
                return json(200, r);
            }
            case "/push/email/list":
                return json(200, noticeMails.getOrDefault(a.userid + "/" + did(b), new JSONArray()));
            case "/push/email/bind": {
                String email = s(b, "email");
                if (!email.matches("[^@\\s]+@[^@\\s]+")) return json(400, msg("email error"));
                JSONArray mails = noticeMails.computeIfAbsent(a.userid + "/" + did(b), k -> new JSONArray());
                for (Object o : mails) {
                    if (email.equals(((JSONObject) o).getString("email"))) return json(200, msg("verification sent"));
                }
                if (mails.size() >= 5) return json(403, msg("too many emails"));
                JSONObject m = kv("email", email);
                m.put("type", "0");
                mails.add(m);
                return json(200, msg("verification sent"));
            }
            case "/push/email/delete": {
                JSONArray mails = noticeMails.getOrDefault(a.userid + "/" + did(b), new JSONArray());
                boolean removed = mails.removeIf(o -> s(b, "email").equals(((JSONObject) o).getString("email")));
                return removed ? json(200, msg("ok")) : json(404, msg("no such email"));
            }
            case "/push/config/update":
                pushConfigs.put(a.userid + "/" + did(b), s(b, "config"));
                return json(200, msg("ok"));
            case "/AlarmCenter/open":
                return json(200, msg("ok"));
            case "/push/log/delete":
                return json(200, msg("ok"));
            case "/device/v2/show":
                return json(200, new JSONArray(new ArrayList<Object>(list(a.userid).values())));
            case "/device/add":
            case "/device/v2/add":
                return addDevice(a, b);
            case "/device/update":
            case "/device/v2/update":
                return updateDevice(a, b);
            case "/device/delete":
            case "/device/v2/delete": {
                if (list(a.userid).remove(did(b)) == null) return json(550, msg("device not exist"));
                return json(200, mark(a));
            }
            case "/share/code/add":
                return shareAdd(a, b);
            case "/2/device/parts/add": {
                JSONObject part = new JSONObject();
                for (String k : new String[]{"name", "type", "mum", "libid", "mac", "uid"}) part.put(k, s(b, k));
                parts.computeIfAbsent(s(b, "uid"), k -> new JSONArray()).add(part);
                JSONObject r = kv("ret", 1);
                r.put("errcode", 0);
                return json(200, r);
            }
            case "/2/device/parts/show": {
                JSONObject r = kv("ret", 1);
                r.put("errcode", 0);
                r.put("list", parts.getOrDefault(s(b, "uid"), new JSONArray()));
                return json(200, r);
            }
            default:
                return json(404, msg("no such service: " + path));
        }
    }

    /** A multipart upload into a slot from /resources/private/token: keeps the file under its part's file name. */
    private static Reply voiceUpload(JSONObject q, byte[] raw) {
        JSONObject slot = voiceSlots.remove(s(q, "token"));
        if (slot == null) return json(401, msg("token error"));
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int f = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (f < 0 || start < 0 || end < start) return json(400, msg("no file"));
        String name = new String(text.substring(f + 10, text.indexOf('"', f + 10)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
        String path = "/resources/private/file/" + slot.getString("userid") + "/" + name;
        voiceFiles.put(path, java.util.Arrays.copyOfRange(raw, start + 4, end));
        JSONObject v = kv("name", name);
        v.put("url", "https://api.camera-cloud.example" + path);
        v.put("time", Long.parseLong(s(slot, "saveTime").isEmpty() ? "0" : s(slot, "saveTime")));
        voices.computeIfAbsent(slot.getString("userid"), k -> new LinkedHashMap<>()).put(name, v);
        return json(200, msg("ok"));
    }

    /** Half a second of an 8 kHz tone (higher for a higher n), A-law coded, in a WAV file. */
    private static byte[] tone(int n) {
        int samples = 4000;
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        w.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 6).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        w.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            w.put(alaw((int) (Math.sin(2 * Math.PI * (300 + 40 * n) * i / 8000) * 8000)));
        }
        return w.array();
    }

    private static byte alaw(int pcm) {
        int sign = pcm >= 0 ? 0x80 : 0;
        int v = Math.min(Math.abs(pcm), 32635);
        int exp = 7;
        for (int mask = 0x4000; (v & mask) == 0 && exp > 0; mask >>= 1) exp--;
        int mant = (v >> (exp == 0 ? 4 : exp + 3)) & 0x0F;
        return (byte) ((sign | (exp << 4) | mant) ^ 0x55);
    }

    private static Reply login(JSONObject b) {
        Account a = byId.get(s(b, "userid"));
        if (a == null) return json(404, msg("user not exist"));
        if (!a.pwd.equals(s(b, "password"))) return json(401, msg("password error"));
        String uuid = s(b, "client_uuid");
        String client = s(b, "client_name");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (a.authkey != null && !uuid.equals(a.clientUuid)) {
            // the client signed in before is told over MQTT that another one took over
            JSONObject payload = kv("last_time", now);
            payload.put("client_name", client);
            String message = task("异地登录", payload, 1);
            for (String t : pushTokens.getOrDefault(a.userid, new HashSet<>())) {
                if (mqttTokens.contains(t)) publish("$SYS/" + t, message);
            }
        }
        if (a.authkey != null) sessions.remove(a.authkey);
        a.authkey = token();
        a.clientUuid = uuid;
        a.clientName = client;
        a.lastTime = now;
        sessions.put(a.authkey, a);
        return json(200, loginAnswer(a));
    }

    private static JSONObject loginAnswer(Account a) {
        JSONObject r = kv("authkey", a.authkey);
        r.put("userid", a.userid);
        r.put("device_mark", String.valueOf(a.deviceMark));
        r.put("system_mark", "0");
        r.put("pushTokenState", pushTokens.containsKey(a.userid));
        return r;
    }

    private static Reply addDevice(Account a, JSONObject b) {
        String did = did(b);
        if (did.isEmpty()) return json(400, msg("did empty"));
        for (Map.Entry<String, Map<String, JSONObject>> e : devices.entrySet()) {
            JSONObject other = e.getValue().get(did);
            if (!e.getKey().equals(a.userid) && other != null
                    && e.getKey().equals(other.getString("doubleCheck"))) {
                return json(550, msg("device has a main user"));
            }
        }
        JSONObject info = infoOf(b);
        JSONObject old = list(a.userid).get(did);
        if (old != null) {
            old.getJSONObject("info").putAll(info);
            info = old.getJSONObject("info");
        }
        String check = s(b, "doubleCheck");
        JSONObject entry = putDevice(a.userid, did, s(b, "type").isEmpty() ? "0" : s(b, "type"),
                info, check.isEmpty() ? null : check);
        JSONObject r = mark(a);
        r.put("activation_time", entry.getString("time"));
        return json(200, r);
    }

    private static Reply updateDevice(Account a, JSONObject b) {
        JSONObject entry = list(a.userid).get(did(b));
        if (entry == null) return json(404, msg("device not exist"));
        entry.getJSONObject("info").putAll(infoOf(b));
        return json(200, mark(a));
    }

    private static Reply shareAdd(Account a, JSONObject b) {
        String[] share = shareCodes.get(s(b, "code"));
        if (share == null) return json(404, msg("code not exist"));
        JSONObject source = list(share[0]).get(share[1]);
        if (source == null) return json(550, msg("device not shared any more"));
        if (list(a.userid).containsKey(share[1])) return json(403, msg("device already added"));
        JSONObject info = (JSONObject) source.getJSONObject("info").clone();
        info.put("from", share[0]);
        putDevice(a.userid, share[1], source.getString("type"), info,
                source.getString("doubleCheck") == null ? null : share[0]);
        return json(200, mark(a));
    }

    private static Reply card(String path, JSONObject b) {
        Account a = auth(b);
        if (a == null) return denied(b);
        String iccid = s(b, "iccid");
        if (path.endsWith("/card/add")) {
            JSONObject c = cards.computeIfAbsent(iccid, k -> new JSONObject());
            c.put("msisdn", "");
            c.put("operator", s(b, "operator"));
            c.put("lPFlow", 0);
            c.put("cState", "inactive");
            return json(200, c);
        }
        if (path.endsWith("/card/show")) {
            JSONObject c = cards.get(iccid);
            return c == null ? json(404, msg("card not exist")) : json(200, c);
        }
        return page("payment.example", path);
    }

    /** The two address look-ups PushConsoleManager makes, answered for the caller's address. */
    private static Reply whereAmI(String path, String remote) {
        if (path.equals("/cityjson")) {
            String body = "var returnCitySN = {\"cip\": \"" + remote + "\", \"cid\": \"00\", \"cname\": \"\"};";
            return new Reply(200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject r = kv("status", "fail");
        r.put("message", "reserved range");
        r.put("query", path.substring("/json/".length()));
        return json(200, r);
    }

    /** Web and payment pages: a small page that says where it is, for the WebViews. */
    private static Reply page(String host, String path) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body><h3>"
                + host + path + "</h3><p>Stand-in page.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static JSONObject putDevice(String userid, String did, String type, JSONObject info, String doubleCheck) {
        JSONObject entry = new JSONObject();
        entry.put("did", did);
        entry.put("type", type);
        entry.put("dev_type", type);
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        entry.put("info", info);
        if (doubleCheck != null) entry.put("doubleCheck", doubleCheck);
        list(userid).put(did, entry);
        return entry;
    }

    private static Map<String, JSONObject> list(String userid) {
        return devices.computeIfAbsent(userid, k -> new LinkedHashMap<>());
    }

    private static JSONObject mark(Account a) {
        a.deviceMark++;
        return kv("device_mark", String.valueOf(a.deviceMark));
    }

    /** The device's own fields of an add or update request: its "info" object. */
    private static JSONObject infoOf(JSONObject b) {
        JSONObject info = b.getJSONObject("info");
        return info == null ? new JSONObject() : info;
    }

    private static String did(JSONObject b) {
        return s(b, "did");
    }

    private static Account auth(JSONObject b) {
        Account a = sessions.get(s(b, "authkey"));
        String userid = s(b, "userid");
        return a == null || (!userid.isEmpty() && !userid.equals(a.userid)) ? null : a;
    }

    private static Reply denied(JSONObject b) {
        Account a = byId.get(s(b, "userid"));
        JSONObject r = a == null ? new JSONObject() : clientInfo(a);
        r.put("msg", "authkey error");
        if (a == null) {
            r.put("client_name", "");
            r.put("last_time", "");
        }
        return json(401, r);
    }

    private static JSONObject clientInfo(Account a) {
        JSONObject r = kv("client_name", a.clientName);
        r.put("client_uuid", a.clientUuid);
        r.put("last_time", a.lastTime);
        return r;
    }

    private static void publish(String topic, String payload) {
        Server broker = StubServer.broker;
        if (broker == null) return;
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8))).build(), "stub-server");
    }

    private static JSONObject parse(byte[] raw, String query) {
        JSONObject b = new JSONObject();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                b.putAll(JSON.parseObject(text));
            } catch (Exception ignored) {
                // not JSON after all: no fields
            }
        } else if (!text.isEmpty() && !text.startsWith("-")) {
            form(b, text);
        }
        if (query != null) form(b, query);
        return b;
    }

    private static JSONObject form(String text) {
        JSONObject b = new JSONObject();
        if (text != null) form(b, text);
        return b;
    }

    private static void form(JSONObject b, String text) {
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                b.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String s(JSONObject b, String key) {
        Object v = b.get(key);
        return v == null ? "" : v.toString();
    }

    private static JSONObject kv(String k, Object v) {
        JSONObject o = new JSONObject();
        o.put(k, v);
        return o;
    }

    private static JSONObject msg(String m) {
        return kv("msg", m);
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8",
                JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return md5(b);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
