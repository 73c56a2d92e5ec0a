/*
 * Static facade through which this module gets data from its host app (version, token, user id,
 * name, password and a share-code bitmap) and forwards actions to it (saving an update time,
 * returning to configuration, deleting a device's database or messages, relaying a message). Each
 * call goes to the RemoteCallBack registered by smartInit under the fixed module key. It falls
 * back to ReflectionBp when no callback is registered, or when a query returns null, empty or a
 * placeholder. Version, user name and password are cached in static fields once a real value is
 * found. Token and user id are looked up again on every call.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import vstc.device.smart.able.RemoteCallBack;

public class RemoteBp {

    /*
 基类proxy管理反射方法
 */
    public static String REFLECTION_CALSS = "";
    /**
     * "-1" is the placeholder for "not fetched yet"; getVersion treats null, empty or "-1" as a
     * cache miss.
     */
    private static String SMART_VERSION = "-1";

    private static String SMART_LOGIN_SUCESS_TOKEN_NEW = "-1"; //直接登录成功后得到的sessionid
    private static String SMART_LOGIN_SUCESS_USERID = "0"; //直接登录成功后得到的账户
    private static String SMART_LOGIN_SUCESS_USERNAME = "-1"; //直接登录成功后得到的账户
    private static String SMART_LOGIN_SUCESS_USERPWD = "-1"; //直接登录成功后得到的密码

    private static final String MODULE_NAME = "Pnv2";//当前vstc模块，内部统一使用

    /**
     * Only ever keyed by MODULE_NAME, so it holds at most one callback.
     */
    private static HashMap<String, RemoteCallBack> remoteMap = new HashMap<>();

    /**
     * 初始化远程调用模块
     * @param calss
     */
    public static void smartInit(String calss, RemoteCallBack remoteCallBack) {
        REFLECTION_CALSS = calss;
        // Both branches end with the new callback stored, so a later smartInit call replaces the
        // earlier callback.
        if(remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.remove(MODULE_NAME);
            remoteMap.put(MODULE_NAME, remoteCallBack);
        } else {
            remoteMap.put(MODULE_NAME, remoteCallBack);
        }
    }

    /**
     * 获取版本号
     * @return
     */
    public static String getVersion() {

      // A cache hit returns at once without asking the callback or ReflectionBp.
      if(SMART_VERSION != null && !SMART_VERSION.isEmpty() && !SMART_VERSION.equals("-1")) {
          return SMART_VERSION;
      } else {
          String calssName = MODULE_NAME;
          if(remoteMap.containsKey(calssName)) {
              String version = remoteMap.get(calssName).remoteGetVersion();
              if(version == null || version.isEmpty()) {
                  // Whatever ReflectionBp returns is cached. If that is null, empty or "-1", the
                  // next call looks it up again.
                  version = ReflectionBp.getAppversion();
                  SMART_VERSION = version;
              } else {
                  SMART_VERSION = version;
              }
              return version;
          } else {
              String version = ReflectionBp.getAppversion();
              SMART_VERSION = version;
              return version;
          }
      }
    }

    /**
     * 获取token
     * @return
     */
    public static String getToken() {
        String calssName = MODULE_NAME;
        // The callback is asked first on every call; "-1" counts as missing. Example: the callback
        // returns "-1", so the value from ReflectionBp.getToken() is returned and stored.
        if(remoteMap.containsKey(calssName)) {
            String token = remoteMap.get(calssName).remoteGetToken();
            if(token == null || token.isEmpty() || token.equals("-1")) {
                token = ReflectionBp.getToken();
                // The stored token is never read back by getToken, so the cached field does not
                // stop later lookups.
                SMART_LOGIN_SUCESS_TOKEN_NEW = token;
            } else {
                SMART_LOGIN_SUCESS_TOKEN_NEW = token;
            }
            return token;
        } else {
            String token = ReflectionBp.getToken();
            SMART_LOGIN_SUCESS_TOKEN_NEW = token;
            return token;
        }

    }

    /**
     * 获取账户id
     * @return
     */
    public static String getUserId() {
        String calssName = MODULE_NAME;
        if(remoteMap.containsKey(calssName)) {
            String userId = remoteMap.get(calssName).remoteGetUserId();
            // For user id the placeholder is "0", matching the field's initial value. Example: the
            // callback returns "0", so ReflectionBp.getUserid() supplies the result.
            if(userId == null || userId.isEmpty() || userId.equals("0")) {
                userId = ReflectionBp.getUserid();
                SMART_LOGIN_SUCESS_USERID = userId;
            } else {
                SMART_LOGIN_SUCESS_USERID = userId;
            }
            return userId;
        } else {
            String userId = ReflectionBp.getUserid();
            SMART_LOGIN_SUCESS_USERID = userId;
            return userId;
        }

    }



    /**
     * 获取用户名
     * @return
     */
    public static String getUserName() {

        // Cached like the version: once a value other than null, empty or "-1" is stored, later
        // calls return it without any lookup.
        if(SMART_LOGIN_SUCESS_USERNAME != null && !SMART_LOGIN_SUCESS_USERNAME.isEmpty() && !SMART_LOGIN_SUCESS_USERNAME.equals("-1")) {
            return SMART_LOGIN_SUCESS_USERNAME;
        } else {
            String calssName = MODULE_NAME;
            if(remoteMap.containsKey(calssName)) {
                String userName = remoteMap.get(calssName).remoteGetUserName();
                if(userName  == null || userName .isEmpty() || userName .equals("-1")) {
                    userName = ReflectionBp.getUserName();
                    SMART_LOGIN_SUCESS_USERNAME = userName;
                } else {
                    SMART_LOGIN_SUCESS_USERNAME = userName;
                }
                return userName;
            } else {
                String userName = ReflectionBp.getUserName();
                SMART_LOGIN_SUCESS_USERNAME = userName;
                return userName;
            }
        }
    }

    /**
     * 获取用户密码
     * @return
     */
    public static String getUserPwd() {

        // Same caching rule as getUserName, with "-1" as the placeholder.
        if(SMART_LOGIN_SUCESS_USERPWD != null && !SMART_LOGIN_SUCESS_USERPWD.isEmpty() && !SMART_LOGIN_SUCESS_USERPWD.equals("-1")) {
            return SMART_LOGIN_SUCESS_USERPWD;
        } else {
            String calssName = MODULE_NAME;
            if(remoteMap.containsKey(calssName)) {
                String userPwd= remoteMap.get(calssName).remoteGetUserPwd();
                if(userPwd  == null || userPwd .isEmpty() || userPwd .equals("-1")) {
                    userPwd = ReflectionBp.getUserPwd();
                    SMART_LOGIN_SUCESS_USERPWD = userPwd;
                } else {
                    SMART_LOGIN_SUCESS_USERPWD = userPwd;
                }
                return userPwd;
            } else {
                String userPwd = ReflectionBp.getUserPwd();
                SMART_LOGIN_SUCESS_USERPWD = userPwd;
                return userPwd;
            }
        }
    }

    /**
     * 保存数据库的更新时间
     * @param dateKey
     * @param dateValue
     */
    public static void saveSmartInsertTime(String dateKey,String dateValue) {


           String calssName = MODULE_NAME;
           if (remoteMap.containsKey(calssName)) {
               // Action methods pick exactly one target: the registered callback or ReflectionBp,
               // never both, and they do not retry on failure.
               remoteMap.get(calssName).saveSmartInsertTime(dateKey, dateValue);
           } else {
               ReflectionBp.saveSmartInsertTime(dateKey, dateValue);
           }

    }

    /**
     * 返回进入配网
     * @param context
     */
    public static void backForConfig(Context context) {


            String calssName = MODULE_NAME;
            if (remoteMap.containsKey(calssName)) {
                remoteMap.get(calssName).backForConfig(context);
            } else {
                ReflectionBp.backForConfig(context);
            }

    }




    /**
     * 清除数据库
     * @param devId
     */
    public static void delSmartDb(String devId) {


            String calssName = MODULE_NAME;
            if (remoteMap.containsKey(calssName)) {
                remoteMap.get(calssName).delSmartDb(devId);
            } else {
                ReflectionBp.delSmartDb(devId);
            }

    }

    /**
     * 删除对应的消息
     * @param devId
     */
    public static void delMsgInfo(String devId) {


            String calssName = MODULE_NAME;
            if (remoteMap.containsKey(calssName)) {
                remoteMap.get(calssName).delMsgInfo(devId);
            } else {
                ReflectionBp.delMsgInfo(devId);
            }

    }

    /**
     * 获取分享码二维码
     * @param shareKey
     * @param size
     * @return
     */
    public static Bitmap getShareCodeBitmap(String shareKey, int size) {
        Bitmap bitmap = null;
        String calssName = MODULE_NAME;
        if (remoteMap.containsKey(calssName)) {

           bitmap= remoteMap.get(calssName).getShareCodeBitmap(shareKey, size);
            // A null bitmap from the callback triggers one retry through ReflectionBp; the result
            // can still be null.
            if(bitmap == null) {
                bitmap = ReflectionBp.getShareCodeBitmap(shareKey, size);
            }
        } else {
            bitmap = ReflectionBp.getShareCodeBitmap(shareKey, size);
        }
        return bitmap;
    }


    /**
     * 向宿主模块转发消息
     * @param action
     * @param tag
     * @param msg
     */
    public static void NativeCallerTransferMessage(String action, String tag, int msg) {

        String calssName = MODULE_NAME;
        if (remoteMap.containsKey(calssName)) {
            // The action, tag and msg are passed on unchanged.
            remoteMap.get(calssName).NativeCallerTransferMessage(action, tag, msg);
        } else {
            ReflectionBp.NativeCallerTransferMessage(action, tag, msg);
        }
    }
}
