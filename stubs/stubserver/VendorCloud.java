/*
 * Stand-in for the vendor's cloud services that the app calls (run by StubServer): accounts and
 * sign-in (the nickname is kept per account; a password change may carry the cameras' re-encrypted passwords), the account's device list, sharing, Wi-Fi provisioning hand-off, device parts, push
 * tokens, the MQTT set-up and operator adverts over MQTT, 4G cards, the app update, AI tokens, private voices (token,
 * upload, list, delete, file), built-in alarm sounds, alarm-notice e-mails and push settings, log upload, the cameras'
 * cloud recordings (region, days, clip groups, faces seen, time lists, file addresses and files, push file ids) for
 * the account's own cameras, the main user of a camera and a user's public name and avatar, the avatar upload in
 * Qiniu's form (zone look-up on uc.qbox.me, form upload on upload.qiniup.com, tokens signed by this server), and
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
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
        /** Key of the uploaded avatar picture, or null. */
        String avatar;
        int deviceMark = 1;
    }

    /** One cloud recording of a camera: start (ms), length, the file, and the faces seen (a name, "" for a stranger). */
    static final class Clip {
        final long start;
        final int seconds;
        final byte[] file;
        final String[] faces;

        Clip(long start, int seconds, byte[] file, String[] faces) {
            this.start = start;
            this.seconds = seconds;
            this.file = file;
            this.faces = faces;
        }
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
    /** Cloud recordings by did and start; the known faces by did (name -> id); licence key -> did. */
    private static final Map<String, TreeMap<Long, Clip>> clips = new HashMap<>();
    private static final Map<String, Map<String, String>> faces = new HashMap<>();
    private static final Map<String, String> licences = new HashMap<>();
    /** Uploaded avatar pictures by key. */
    private static final Map<String, byte[]> avatarFiles = new HashMap<>();
    /** The Qiniu access key and secret this server signs avatar upload tokens with, and the bucket. */
    static final String QINIU_AK = "stand-in-ak";
    private static final String QINIU_SK = token();
    static final String AVATAR_BUCKET = "avatar";
    static final String QINIU_UP_HOST = "upload.qiniup.com";
    static final String CLOUD_HOST = "https://api.vendor.example";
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

    /** The push tokens the app has handed the server for an account, less those Firebase reports unregistered. */
    public static synchronized Set<String> pushTokens(String userid) {
        Set<String> held = pushTokens.getOrDefault(userid, new HashSet<>());
        held.removeIf(FirebaseMessaging::isUnregistered);
        return new HashSet<>(held);
    }

    /**
     * A camera's cloud recording: seconds long from time (ms), with the faces seen in it (a known
     * person's name, "" for a stranger). Returns its file id, as the camera's alarm push carries it.
     */
    public static synchronized String addCloudClip(String did, long time, int seconds, byte[] file, String... seen) {
        Clip c = new Clip(time, seconds, file, seen);
        clips.computeIfAbsent(did, k -> new TreeMap<>()).put(time, c);
        Map<String, String> known = faces.computeIfAbsent(did, k -> new LinkedHashMap<>());
        for (String name : seen) {
            if (!name.isEmpty()) known.putIfAbsent(name, String.valueOf(known.size() + 1));
        }
        return did + "_" + entry(c);
    }

    /** Publishes an app version with its package, a forced or an optional update; the update address then answers it. */
    public static synchronized void publishApp(String version, int versionCode, String notes, boolean forced, byte[] apkBytes) {
        appUpdate = new JSONObject();
        appUpdate.put("version", version);
        appUpdate.put("version_code", versionCode);
        appUpdate.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        appUpdate.put("type", forced ? "0" : "1");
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
                cards, pushTokens, aiTokens, coupons, clips, faces, licences, avatarFiles}) {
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
            // the region server and licence key of the cloud storage of one of the account's cameras
            Account a = auth(b);
            if (a == null) return denied(b);
            if (!list(a.userid).containsKey(s(b, "uid"))) return json(550, msg("no cloud storage"));
            JSONObject r = kv("url", CLOUD_HOST);
            r.put("licenseKey", licence(a, s(b, "uid")));
            return json(200, r);
        }
        if (path.startsWith("/cloud/") || path.startsWith("/face/")) {
            return cloud(path, b);
        }
        if (path.equals("/user/info")) {
            Account u = byId.get(s(b, "userid"));
            if (u == null) return json(404, msg("user not exist"));
            JSONObject r = kv("name", u.realname.isEmpty() ? u.name : u.realname);
            r.put("avatar", u.avatar == null ? "" : "https://api.camcloud.example/avatar/" + u.avatar);
            return json(200, r);
        }
        if (path.equals("/v2/query")) {
            // Qiniu's zone look-up for a bucket: the avatar bucket takes uploads on this machine
            if (!QINIU_AK.equals(s(b, "ak")) || !AVATAR_BUCKET.equals(s(b, "bucket"))) return json(404, kv("error", "no such bucket"));
            JSONObject up = new JSONObject();
            // Only the up hosts are named, with no backups; Qiniu's own zone look-up also names
            // backup up hosts and the io host for downloads.
            for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) up.put(k, kv("main", new String[]{QINIU_UP_HOST}));
            JSONObject r = kv("ttl", 86400);
            r.put("up", up);
            return json(200, r);
        }
        if (host.startsWith(QINIU_UP_HOST) && method.equals("POST")) {
            return avatarUpload(raw);
        }
        if (path.startsWith("/avatar/") && avatarFiles.containsKey(path.substring(8))) {
            return new Reply(200, "image/jpeg", avatarFiles.get(path.substring(8)));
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
            case "/avatar/token": {
                // a Qiniu upload token: access key, signature and policy (URL-safe Base64) for this account
                JSONObject policy = kv("scope", AVATAR_BUCKET);
                policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
                policy.put("endUser", a.userid);
                String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
                return json(200, kv("token", QINIU_AK + ":" + sign(encoded) + ":" + encoded));
            }
            case "/device/v2/main": {
                String main = mainUser(did(b));
                return main == null ? json(404, msg("no main user")) : json(200, kv("userid", main));
            }
            case "/push/fileid": {
                // the file id an alarm push carries (did_date entry): the clip's address, for the account's own camera
                String[] id = s(b, "fileid").split("_", 2);
                Clip c = id.length < 2 || !list(a.userid).containsKey(id[0]) ? null : clip(id[0], id[1]);
                if (c == null) return json(404, msg("no recording"));
                JSONObject f = kv("file_Type", "video");
                f.put("file_name", url(id[0], c, licence(a, id[0])));
                return json(200, new Object[]{f});
            }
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
        String main = mainUser(did);
        if (main != null && !main.equals(a.userid)) {
            return json(550, msg("device has a main user"));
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

    /** The account that holds the camera as its main user (its entry's doubleCheck is its own userid), or null. */
    private static String mainUser(String did) {
        for (Map.Entry<String, Map<String, JSONObject>> e : devices.entrySet()) {
            JSONObject entry = e.getValue().get(did);
            if (entry != null && e.getKey().equals(entry.getString("doubleCheck"))) return e.getKey();
        }
        return null;
    }

    /**
     * The region server's answers for the camera a licence key was handed out for: the days with
     * recordings, a day's clip groups, the known faces, the faces seen between two times, an hour's
     * time list ("MMSS-seconds" per clip), clip addresses (keyed uid_date entry) and the clip files.
     */
    private static Reply cloud(String path, JSONObject b) {
        String did = licences.get(s(b, "licenseKey"));
        if (path.matches("/cloud/file/[^/]+/\\d+-\\d+\\.H264")) {
            // /cloud/file/<did>/<start ms>-<end ms>.H264?licenseKey=...
            String[] p = path.split("/");
            Clip c = p[3].equals(did)
                    ? clips.getOrDefault(did, new TreeMap<>()).get(Long.parseLong(p[4].replaceAll("-.*", ""))) : null;
            return c == null ? json(404, msg("no recording")) : new Reply(200, "application/octet-stream", c.file);
        }
        if (did == null || !did.equals(s(b, "uid"))) return json(401, msg("licenseKey error"));
        TreeMap<Long, Clip> all = clips.getOrDefault(did, new TreeMap<>());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject r = new JSONObject();
        switch (path) {
            case "/cloud/days": {
                Set<String> days = new java.util.TreeSet<>();
                for (Long t : all.keySet()) days.add(day.format(new Date(t)));
                return json(200, kv("days", days));
            }
            case "/cloud/groups": {
                // consecutive clips of the day (each starts when the one before ends, or earlier) make a group
                JSONArray groups = new JSONArray();
                JSONObject g = null;
                for (Clip c : all.values()) {
                    if (!day.format(new Date(c.start)).equals(s(b, "date"))) continue;
                    if (g == null || c.start > g.getLongValue("end") * 1000) {
                        g = kv("start", c.start / 1000);
                        g.put("original", new JSONArray());
                        groups.add(g);
                    }
                    JSONArray original = g.getJSONArray("original");
                    JSONObject o = kv("key", entry(c));
                    o.put("start_index", c.start / 1000);
                    o.put("end_index", c.start / 1000 + c.seconds);
                    o.put("videoUrl", url(did, c, s(b, "licenseKey")));
                    original.add(o);
                    g.put("end", Math.max(g.getLongValue("end"), c.start / 1000 + c.seconds));
                    g.put("duration", g.getLongValue("end") - g.getLongValue("start"));
                }
                return json(200, kv("groups", groups));
            }
            case "/face/config": {
                JSONArray persons = new JSONArray();
                for (Map.Entry<String, String> e : faces.getOrDefault(did, new HashMap<>()).entrySet()) {
                    JSONObject p = kv("id", e.getValue());
                    p.put("name", e.getKey());
                    p.put("photo", "");
                    persons.add(p);
                }
                return json(200, kv("persons", persons));
            }
            case "/face/search": {
                JSONArray seen = new JSONArray();
                for (Clip c : all.subMap(b.getLongValue("start") * 1000, true, b.getLongValue("end") * 1000, true).values()) {
                    for (String name : c.faces) {
                        JSONObject f = kv("date", String.valueOf(c.start / 1000));
                        f.put("cover", "");
                        f.put("payload", kv("key", entry(c)).toJSONString());
                        f.put("persons", new String[]{name.isEmpty() ? "0" : faces.get(did).get(name)});
                        seen.add(f);
                    }
                }
                return json(200, kv("faces", seen));
            }
            case "/cloud/time/list": {
                JSONArray hours = b.getJSONArray("times");
                for (int i = 0; hours != null && i < hours.size(); i++) {
                    JSONArray list = new JSONArray();
                    for (Clip c : all.values()) {
                        if (entry(c).startsWith(hours.getString(i) + "_")) {
                            list.add(entry(c).substring(14, 19).replace("_", "") + "-" + c.seconds);
                        }
                    }
                    r.put(hours.getString(i), list);
                }
                return json(200, r);
            }
            case "/cloud/file/url": {
                JSONArray dates = b.getJSONArray("dates");
                for (int i = 0; dates != null && i < dates.size(); i++) {
                    Clip c = clip(did, dates.getString(i));
                    if (c != null) r.put(did + "_" + dates.getString(i), url(did, c, s(b, "licenseKey")));
                }
                return json(200, r);
            }
            default:
                return json(404, msg("no such service: " + path));
        }
    }

    /** The cloud's name of a clip: its start in UTC and its length, "yyyy-MM-dd:HH_mm_ss_seconds". */
    private static String entry(Clip c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:HH_mm_ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(c.start)) + "_" + c.seconds;
    }

    private static Clip clip(String did, String entry) {
        for (Clip c : clips.getOrDefault(did, new TreeMap<>()).values()) {
            if (entry(c).equals(entry)) return c;
        }
        return null;
    }

    private static String url(String did, Clip c, String licenseKey) {
        return CLOUD_HOST + "/cloud/file/" + did + "/" + c.start + "-" + (c.start + c.seconds * 1000L)
                + ".H264?licenseKey=" + licenseKey;
    }

    /** The licence key of an account's camera on the region server. */
    private static String licence(Account a, String did) {
        String key = md5(("licence/" + a.userid + "/" + did).getBytes(StandardCharsets.UTF_8));
        licences.put(key, did);
        return key;
    }

    /** Qiniu's form upload (token, key, file): a token this server signed keeps the file as its account's avatar. */
    private static Reply avatarUpload(byte[] raw) {
        Map<String, byte[]> form = multipart(raw);
        String[] t = new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
        if (t.length != 3 || !t[0].equals(QINIU_AK) || !t[1].equals(sign(t[2]))) return json(401, kv("error", "bad token"));
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        Account a = byId.get(policy.getString("endUser"));
        if (a == null || policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return json(401, kv("error", "expired token"));
        }
        if (!form.containsKey("file")) return json(400, kv("error", "no file"));
        // With no key field the key is the file's MD5 in hex, where Qiniu names such a file by its
        // own content hash; an existing key is overwritten, where Qiniu, under a bucket-only
        // scope, refuses a key that already holds other content.
        a.avatar = new String(form.getOrDefault("key", md5(form.get("file")).getBytes()), StandardCharsets.UTF_8);
        avatarFiles.put(a.avatar, form.get("file"));
        JSONObject r = kv("key", a.avatar);
        // The hash is an MD5 in hex, not the content hash that Qiniu computes and answers.
        r.put("hash", md5(form.get("file")));
        return json(200, r);
    }

    /** The parts of a multipart form by name. */
    private static Map<String, byte[]> multipart(byte[] raw) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("\r\n");
        String boundary = at < 0 ? "" : "\r\n" + text.substring(0, at);
        while (at >= 0) {
            int head = text.indexOf("\r\n\r\n", at);
            int end = head < 0 ? -1 : text.indexOf(boundary, head);
            int name = text.indexOf("name=\"", at);
            if (end < 0 || name < 0 || name > head) break;
            parts.put(text.substring(name + 6, text.indexOf('"', name + 6)), Arrays.copyOfRange(raw, head + 4, end));
            at = end + boundary.length();
        }
        return parts;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
        JSONObject info = source.getJSONObject("info").clone();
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
