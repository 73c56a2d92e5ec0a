/*
 * Sends device-part requests to one fixed HTTPS endpoint. partAdd2New and partShow2New each build
 * a JSON object from their arguments plus the static login authkey from LoginData. They post its
 * text through post, then log and return the raw answer. Any exception or non-200 status yields
 * null, so callers must treat null as failure. The error-code constants and the static
 * errResultAllInterface field are shared values for other classes; this class never reads them.
 */
package pnv.pnv2.net.common;

import com.common.data.LoginData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.ErrResultAllInterface;

public class NewApi {

  public static final String NewURL2 = "https://api.vendor.example/2";

  public static ErrResultAllInterface errResultAllInterface;
  public static final int NEW_WEB_ERROR_CODE_LOGINONTHER = 4052; //账号在其他地方登录错误码
  public static final int NEW_WEB_ERROR_CODE_WRONGPWD = 4142;
  public static final int NEW_WEB_ERROR_CODE_SUCESS = 0;
  public static final int NEW_WEB_RET_CODE_SUCESS = 1;
  public static final int NEW_WEB_ERROR_CODE_NOTEXIST_ACCOUNT = 4044;

  public static void setErrResultAllInterface(ErrResultAllInterface err) {
    errResultAllInterface = err;
  }

  public static String partAdd2New(String name, String type, String mum, String libid, String mac,
      String uid) {
    try {
      String url = NewURL2 + "/device/parts/add";
      JSONObject object = new JSONObject();
      object.put("name", name);
      object.put("type", type);
      object.put("mum", mum);
      object.put("libid", libid);
      object.put("mac", mac);
      object.put("uid", uid);
      // The authkey is read at call time, so a request sent before that static field is set
      // carries whatever value it then holds.
      object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
      String result = post(url, object.toString());
      if (result != null) {
        LogTools.api("part add" + result);
        return result;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached on a non-200 status or on any exception, such as a JSON or I/O failure; both cases
    // give the caller the same null.
    return null;
  }

  public static String partShow2New(String uid) {
    try {
      String url = NewURL2 + "/device/parts/show";
      JSONObject object = new JSONObject();
      object.put("uid", uid);
      object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
      // The uid is logged before the request, so a failed post still leaves a trace of which
      // device was queried.
      LogTools.api("part show" + uid);
      String result = post(url, object.toString());
      if (result != null) {
        LogTools.api("part show" + result);
        return result;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /** Posts body as UTF-8 text; returns the answer on status 200, else null. */
  private static String post(String url, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
      OutputStream out = connection.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      // Closing the stream ends the request body; getResponseCode then sends the request and waits
      // for the status.
      out.close();
      if (connection.getResponseCode() != 200) {
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      // Copies the body in 1024-byte chunks until read returns -1 at end of stream, so a 2500-byte
      // answer takes three reads.
      while ((n = in.read(buffer)) != -1) {
        answer.write(buffer, 0, n);
      }
      in.close();
      return answer.toString("UTF-8");
    } finally {
      // Runs on every path, including the early null return and any IOException thrown while
      // writing or reading.
      connection.disconnect();
    }
  }
}
