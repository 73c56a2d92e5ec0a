/*
 * Holds the string keys and integer codes for dual-authentication, virtual UID status, device
 * configuration and voice-device password reset handling, plus two static helpers. isDvDevice
 * looks up one stored property for a device id and answers true only for the value "1".
 * dispalyModal resolves a remote or local image address and has Glide decode it at full size into
 * a custom Target. It then crops portrait images to a centred band, blurs the result and shows it
 * on an ImageView or as a RelativeLayout background. The helpers keep no state between calls.
 */
package com.common.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.app.BaseCApplication;
import com.common.util.BitmapTools;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;

public class DualauthenticationCom {

    public static final String STR_HAS_VUID = "hasvuid";
    public static final String VOICE_DEVICE_FLAG = "voice_device_flag";

    /**
     * Values for the VOICE_DEVICE_PWD_RESET_FLAG key; -1 is the named default, and 0 to 2 are the
     * set, reset and CGI cases.
     */
    public static final int VOICE_DEVICE_PWD_RESET_FLAG_DEFAULT = -1;
    public static final int VOICE_DEVICE_PWD_RESET_FLAG_SET = 0;
    public static final int VOICE_DEVICE_PWD_RESET_FLAG_RESET = 1;
    public static final int VOICE_DEVICE_PWD_RESET_FLAG_CGI = 2;

    public static final String VOICE_DEVICE_PWD_RESET_FLAG = "voice_device_pwd_reset_flag";
    public static final String VOICE_DEVICE_PWD_RESET_DID = "voice_device_pwd_reset_did";


    public static final String DEVICE_CONFIG_STATUS = "camera_status";
    public static final String DEVICE_CONFIG_ID = "camera_id";
    /**
     * Status values 0 to 3 that go with the DEVICE_CONFIG_STATUS key.
     */
    public static final int DEVICE_CONFIG_STATUS_OTHER = 0;
    public static final int DEVICE_CONFIG_STATUS_FIRST = 1;
    public static final int DEVICE_CONFIG_STATUS_CODE_SUCESS = 2;
    public static final int DEVICE_CONFIG_STATUS_CODE_FAILD = 3;


    public static final String DUALAUTHENTICATION_SET_KEY = "dualauthentication_set_key";
    public static final String DUALAUTHENTICATION_HOME_CHOICE = "dualauthentication_home_choice";
    public static final String DUALAUTHENTICATION_LAWSPWD = "dualauthentication_lawspwd";
    public static final String DUALAUTHENTICATION_LAWSPWD_SAVE = "dualauthentication_lawspwd_save";

    public static final String DUALAUTHENTICATION_HOME_HOME = "home";
    public static final String DUALAUTHENTICATION_HOME_WO = "wo";
    public static final String DUALAUTHENTICATION_HOME_MSG = "msg";

    public static final String STR_CAMERA_DUALAUTHENTICATION_CHECK_P2P = "camera_dualauthentication_check";
    public static final String STR_CAMERA_DUALAUTHENTICATION_STATUS = "camera_dualauthentication_status";
    public static final String STR_CAMERA_PERMISSION = "camera_permission";
    public static final String STR_CAMERA_GENERAL = "camera_general";
    public static final String STR_CAMERA_MAJOR = "camera_major";
    public static final String STR_CAMERA_MINOR = "camera_minor";

    public static final String STR_CAMERA_VUID_STATUS = "camera_vuid_status";
    public static final String STR_CAMERA_VUID_TEMP_TIME = "camera_vuid_temptime";
    public static final String STR_CAMERA_VUID_TEMP_UID = "camera_vuid_tempuid";



    /**
     * Consecutive codes 0 to 11 for the virtual UID connection state. As static final ints they
     * are copied into calling code at compile time, so renumbering needs every user rebuilt.
     */
    public static final int VUIDSTATUS_CONNECTING = 0;
    public static final int VUIDSTATUS_INITIALING = 1;
    public static final int VUIDSTATUS_ON_LINE = 2;
    public static final int VUIDSTATUS_CONNECT_FAILED = 3;
    public static final int VUIDSTATUS_DISCONNECT = 4;
    public static final int VUIDSTATUS_INVALID_ID = 5;
    public static final int VUIDSTATUS_DEVICE_NOT_ON_LINE = 6;
    public static final int VUIDSTATUS_CONNECT_TIMEOUT = 7;
    public static final int VUIDSTATUS_INVALID_USER_PWD = 8;
    public static final int VUIDSTATUS_VUID_VERIFICATION_FAIL = 9;
    public static final int VUIDSTATUS_VUID_VERIFICATION_UIDCHANGE = 10;
    public static final int VUIDSTATUS_RECONNECTING = 11;


    /**
     * Support levels run from -1 (not supported) through 2. The result and error codes that follow
     * are all different from these and from each other, so one switch over an int can tell every
     * case apart.
     */
    public static final int PPPP_DUALAUTHENTICATION_TPYE_NONSUPPORT = -1;
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_NOTOPEN = 0;
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN = 1;

    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPENANDWEB = 2;

    public static final int PPPP_DUALAUTHENTICATION_TPYE_PWD_ERROR_PUBLIC = -2;//密码错误
    public static final int PPPP_DUALAUTHENTICATION_TPYE_PWD_ERROR_MAJOR = -3;//重大事件密码错误
    public static final int PPPP_DUALAUTHENTICATION_TPYE_PWD_ERROR_MINOR = -4;//一般事件密码错误
    public static final int PPPP_DUALAUTHENTICATION_TPYE_DEVICE_RESET_INIT = -5;//  设备重启未完成初始化
    public static final int PPPP_DUALAUTHENTICATION_TPYE_DEVICE_RESET_INIT_COUNT = -6;//设备重启 密码错误N次禁止密码
    public static final int PPPP_DUALAUTHENTICATION_TPYE_NOTNET = 99;//不在网
    public static final int PPPP_DUALAUTHENTICATION_TPYE_NOTNET_NONSUPPORT = 100;//不在网 不支持
    public static final int PPPP_DUALAUTHENTICATION_TPYE_NOTNET_SUPPORT_NOTOPEN = 101;//不在网 支持 未开启


    public static final int PPPP_DUALAUTHENTICATION_TPYE_INVALID_HANDLE = -2302;//SID下线

    public static final int PPPP_DUALAUTHENTICATION_TPYE_NOTONLINE = -2301;//用户没有在线  用户的指令通道为关闭
    public static final int PPPP_DUALAUTHENTICATION_TPYE_TIMEOUT = -2300;//SID有效 但是服务器不行

    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_SUCCESS = -1000;//指令通道正常，开启成功
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_AUTO_SUCCESS = -1100;//指令通道正常，自动开启成功
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_THIRD_PWD_SUCCESS = -2200;//指令通道正常，密码验证成功

    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_ERROR = -2000;//指令通道正常，开启失败
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_AUTO_ERROR = -2100;//指令通道正常，自动开启失败

    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_BREAK = -2001;//指令通道正常，开启中断，请重新发送指令
    public static final int PPPP_DUALAUTHENTICATION_TPYE_SUPPORT_OPEN_BREAK_CON = -2002;//指令通道正常，未开启,且正在重连中

    public static final int DUALAUTHENTICATION_AUTHORIZED_FAIL_PRIVILEG = -2101;//重大事件 密码错误
    public static final int DUALAUTHENTICATION_AUTHORIZED_FAIL_TOKEN_EXPIRE = -2102;//token过期


    /**
     * Message and notify type numbers. VSNET_NOTIFY_TYPE_MSTARH265DELAY and
     * PPPP_MSG_VSNET_NOTIFY_TYPE_VUIDSTATUS are both 7, so the number alone does not say which of
     * the two is meant.
     */
    public static final int PPPP_MSG_TYPE_DUALAUTHENTICATION_STATUS = 5;//获取、设置双人认证密码状态
    public static final int VSNET_NOTIFY_TYPE_VIDEOSTATUS = 6;
    public static final int VSNET_NOTIFY_TYPE_MSTARH265DELAY = 7;
    public static final int PPPP_MSG_VSNET_NOTIFY_TYPE_VUIDSTATUS = 7;
    public static final int PPPP_MSG_VSNET_NOTIFY_TYPE_VUIDTIME = 8;
    public static final int PPPP_MSG_VSNET_NOTIFY_TYPE_SUBSCRIBEMSG = 20;  //订阅

    //判断是否为DV设备

    public static boolean isDvDevice(String did) {
        // Looks up the camera_ai_dvdoor property stored for did through the application context.
        // Only the exact string "1" gives true; null, an empty value or anything else gives false.
        try {
            String  type = MySharedPreferenceUtil.getDeviceInformation(BaseCApplication.getApp().getApplicationContext(), did, "camera_ai_dvdoor");
            if (type != null && "1".equals(type)) {
                return true;
            }
        } catch (Exception e) {
            // Any exception during the lookup is printed and treated as not a DV device, instead
            // of reaching the caller.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置图片的高斯模糊程度
     *
     * @param url        图片地址
     * @param background 设置后使用RelativeLayout：ImageView
     */
    public static <T>void dispalyModal(Context context, String url, final T background) {
        // A null url returns at once and leaves the target view as it was.
        if (url == null) return;
        try {
            if (!url.startsWith("http")) {
                File file = new File(url.replace("file://", ""));
                if (!file.exists()) {
                    return;
                }
                url = file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Decodes as a Bitmap with the memory cache allowed but the disk cache off, so each call
        // reads the source again. The Target's empty start, failure and clear callbacks leave the
        // view unchanged in those cases.
        Glide.with(context).asBitmap().load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(new Target<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    int bitmapwidth = resource.getWidth();
                    int bitmapheight = resource.getHeight();
                    Bitmap doblurBitmap = null;
                    // Square and landscape images are copied whole before blurring, while portrait
                    // images keep only a horizontal band centred vertically.
                    if (bitmapwidth >= bitmapheight) {
                        try {
                            doblurBitmap = Bitmap.createBitmap(resource, 0, 0, bitmapwidth, bitmapheight);
                            // Radius 10 is passed to BitmapTools.doBlur. If it throws,
                            // doblurBitmap still holds the unblurred copy from createBitmap, and
                            // that copy is shown.
                            doblurBitmap = BitmapTools.doBlur(doblurBitmap, 10, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The band height is three quarters of the width. For example, 600x1200
                        // gives cutheight 450 and cutY 600-225=375, which is rows 375 to 824.
                        // Because the width is smaller than the height in this branch, the band
                        // always fits inside the bitmap.
                        int cutheight = bitmapwidth * 3 / 4;
                        int cutY = bitmapheight / 2 - cutheight / 2;
                        try {
                            doblurBitmap = Bitmap.createBitmap(resource, 0, cutY, bitmapwidth, cutheight);
                            doblurBitmap = BitmapTools.doBlur(doblurBitmap, 10, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This is null when createBitmap threw. Targets other than ImageView and
                    // RelativeLayout are ignored, since the generic T gives no type check at
                    // compile time.
                    if (doblurBitmap != null) {
                        if (background instanceof ImageView) {
                            ((ImageView) background).setImageBitmap(doblurBitmap);
                        } else if (background instanceof RelativeLayout) {
                            ((RelativeLayout) background).setBackground(new BitmapDrawable(doblurBitmap));
                        }
                    }
                } catch (Exception e) {
                    // Errors while cropping or drawing are printed and swallowed, so a failed blur
                    // never reaches Glide or the caller.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Reporting SIZE_ORIGINAL at once makes Glide decode at full resolution and start
                // without waiting for any view layout.
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {

            }

            @Override
            public void setRequest(Request request) {

            }

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }


        });
    }

}
