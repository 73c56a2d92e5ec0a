package pnv.pnv2.net.common;

import com.common.data.LoginData;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.ErrResultAllInterface;

public class NewApi {

  public static final String NewURL2 = "http://api.vendor.example/2";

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
      HttpPost post = new HttpPost(url);
      JSONObject object = new JSONObject();
      object.put("name", name);
      object.put("type", type);
      object.put("mum", mum);
      object.put("libid", libid);
      object.put("mac", mac);
      object.put("uid", uid);
      object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
      post.setEntity(new StringEntity(object.toString(), "UTF-8"));
      DefaultHttpClient httpClient = new DefaultHttpClient();
      HttpResponse response = httpClient.execute(post);
      if (response.getStatusLine().getStatusCode() == 200) {
        String result = EntityUtils.toString(response.getEntity());
        LogTools.api("part add" + result);
        return result;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String partShow2New(String uid) {
    try {
      String url = NewURL2 + "/device/parts/show";
      HttpPost post = new HttpPost(url);
      JSONObject object = new JSONObject();
      object.put("uid", uid);
      object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
      LogTools.api("part show" + uid);
      post.setEntity(new StringEntity(object.toString(), "UTF-8"));
      DefaultHttpClient httpClient = new DefaultHttpClient();
      HttpResponse response = httpClient.execute(post);
      if (response.getStatusLine().getStatusCode() == 200) {
        String result = EntityUtils.toString(response.getEntity());
        LogTools.api("part show" + result);
        return result;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
