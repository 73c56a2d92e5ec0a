/*
 * Downloads an infrared remote code library for the logged-in user and stores it as a file under
 * name. downLib and downLibMy differ only in the AirJson request they build, and both hand it to
 * save. save posts the request, lets the same AirJson turn the reply into file content, and writes
 * that content through Fileservice.
 */
package pnv.pnv2.utilss;

import com.common.data.LoginData;
import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pnv.pnv2.utils.LogTools;

/**
 * 红外遥控的码库下载：服务器上记录的遥控器（主机 uid 的子项），按 libid（"m"，GetInfraLibByLibID）
 * 或按码组号 mum（"p"，GetInfraLib）向红外码库服务器要库，应答的 Content 存为 name 的库文件
 * （Fileservice），遥控页从那里读。在调用者的线程上同步执行，失败时只记日志。
 */
public class LoadRemoteLib {

    /** 红外码库服务器 */
    public static String SERVER = "https://" + AirJson.IP;

    /**
     * Shared by every call. Timeouts are 15 s to connect and 30 s per read.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /** 按码组号 mum 下载 */
    public static void downLib(String uid, String type, String name, String mum) {
        // Credentials are read from the LoginData statics at call time, so this is meaningful only
        // after login.
        AirJson air = new AirJson(LoginData.LOGIN_SUCESS_USERID, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        save(air, air.getBrandCMD(uid, type, AirJson.GetInfraLib, name, mum), name);
    }

    /** 按库号 libid 下载 */
    public static void downLibMy(String uid, String type, String name, String libid) {
        AirJson air = new AirJson(LoginData.LOGIN_SUCESS_USERID, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        save(air, air.getSupportBrandModelLib(uid, type, AirJson.GetInfraLibByLibID, name, libid), name);
    }

    /**
     * The AirJson that built the request also parses the reply, so it is passed along with the
     * request.
     */
    private static void save(AirJson air, JSONObject request, String name) {
        Request post = new Request.Builder().url(SERVER)
                .post(RequestBody.create(JSON, request.toString())).build();
        try (Response response = client.newCall(post).execute()) {
            // A non-200 reply is only logged with its code. No file is written, and any earlier
            // file under name stays.
            if (response.code() != 200 || response.body() == null) {
                LogTools.e("LoadRemoteLib", "http " + response.code());
                return;
            }
            String content = air.parse(new JSONObject(response.body().string()));
            // A null parse result also leaves the file untouched.
            if (content != null) {
                Fileservice.saveContentTosdCard(name, content);
            }
        } catch (Exception e) {
            // Network, JSON and file errors all end in this one log line.
            LogTools.e("LoadRemoteLib", "down " + name + " " + e);
        }
    }
}
