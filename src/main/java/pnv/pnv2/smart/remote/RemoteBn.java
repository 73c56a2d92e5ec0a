/*
 * Implements RemoteCallBack on top of the app's application context, login data, preferences and
 * device database. Every method that needs a Context fetches it from BaseCApplication on each
 * call. When there is none, the method returns null or does nothing, so no call fails because the
 * context is missing.
 */
package pnv.pnv2.smart.remote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.app.BaseCApplication;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import elle.home.database.HelperBenond;

import vstc.device.smart.able.RemoteCallBack;

/**
 * The app's side of the smart module (RemoteBp): the signed-in account and the actions the
 * module asks the app for.
 */
public class RemoteBn implements RemoteCallBack {

    private static Context context() {
        return BaseCApplication.getContextBase();
    }

    @Override
    public String remoteGetVersion() {
        // The version name comes from the app's own package. A NameNotFoundException for it gives
        // null.
        Context c = context();
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String remoteGetToken() {
        // Token and user id are read straight from LoginData's static fields at call time, so they
        // always follow the current sign-in values.
        return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }

    @Override
    public String remoteGetUserId() {
        return LoginData.LOGIN_SUCESS_USERID;
    }

    @Override
    public String remoteGetUserName() {
        Context c = context();
        return c == null ? null : LoginData.getUserInfoPwdShare(c, "username");
    }

    @Override
    public String remoteGetUserPwd() {
        Context c = context();
        return c == null ? null : LoginData.getUserInfoPwdShare(c, "userpwd");
    }

    @Override
    public void saveSmartInsertTime(String dateKey, String dateValue) {
        Context c = context();
        if (c != null) {
            // The value is stored in the app's shared preferences under dateKey itself, replacing
            // any earlier value for that key.
            MySharedPreferenceUtil.putString(c, dateKey, dateValue);
        }
    }

    @Override
    public void backForConfig(Context context) {
        // the module's pairing screens close themselves; the app shows its home screen again
    }

    @Override
    public void delSmartDb(String devId) {
        Context c = context();
        if (c == null) {
            return;
        }
        // The device's name is looked up first because delDev needs both the id and the name. An
        // unknown id deletes nothing, and the helper is closed either way.
        HelperBenond helper = new HelperBenond(c);
        String name = helper.getDataName(devId);
        if (name != null) {
            helper.delDev(devId, name);
        }
        helper.close();
    }

    @Override
    public void delMsgInfo(String devId) {
        // the app keeps no message log of smart devices on this phone
    }

    @Override
    public Bitmap getShareCodeBitmap(String shareKey, int size) {
        try {
            // Example: size 200 encodes a 200 x 200 matrix and copies it pixel by pixel into an
            // RGB_565 bitmap, black where a module is set and white elsewhere.
            BitMatrix matrix = new QRCodeWriter().encode(shareKey, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as an encoding error or a size that createBitmap rejects, returns
            // null instead of throwing into the module.
            return null;
        }
    }

    @Override
    public void NativeCallerTransferMessage(String action, String tag, int msg) {
        Context c = context();
        if (c != null) {
            // The message goes out as a broadcast with the given action, carrying msg as an int
            // extra under the key tag.
            c.sendBroadcast(new Intent(action).putExtra(tag, msg));
        }
    }
}
