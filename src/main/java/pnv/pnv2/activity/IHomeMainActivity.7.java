package pnv.pnv2.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.itf.ActionCall;
import com.common.manager.UpdateManager;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import elle.home.shake.ShakeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.data.SensorDoorData;
import pnv.pnv2.data.SharedFlowData;
import pnv.pnv2.data.UpDataInfo;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.helper.VstCamMsgHelper;
import pnv.pnv2.mk.ai.helper.AiHelper;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.mk.dualauthentication.ap.ApManager;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.CameraForceUpdateTools;
import pnv.pnv2.permissions.console.PrivacyManager;
import pnv.pnv2.push.console.PushConsoleManager;
import pnv.pnv2.receiver.AlarmInfoBroadCastReceiver;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LinkCameraSound;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.widgets.CustomerServiceView;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import vstc.device.smart.service.SmartHomeUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface,
        CustomProgressDialog.OnTimeOutListener, ApNotify {

    private Context mContext;

    private BridgeService mBridgeService;
    private String downloadurl = null;
    private int fileLength;
    private DatabaseUtil dbUtil;
    private AudioManager mAudioManager;
    private int currentVolume;
    public Handler MediaPlayerHandler;
    private CustomerServiceView mCustomerServiceView;
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    private IHomeMainActivity.exitAppBroadcast broadcast;
    Handler downhandler;
    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;
    private AlarmInfoBroadCastReceiver alarmreceiver;
    private ScreenStatusReceiver mScreenStatusReceiver;
    private ServiceConnection mConn;
    private int downlaodLength;
    private ProgressDialog progressDialog;
    private Handler getHandler;
    private Handler SensorStatusHandler;
    @Override
    public void onDestroy() {
        if (mCustomerServiceView != null) {
            mCustomerServiceView.destory();
        }
        unregisterReceiver(mScreenStatusReceiver);
        PushConsoleManager.getInstance().exitPush();
        LogTools.print("生命周期：onDestroy");
        PrivacyManager.getInstance().dismiss();
        SmartHomeUtils.getInstance().destroy();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        LogTools.print("time onde" + System.currentTimeMillis());
        isNeed = false;
        LogTools.e("IHomeMainActivity", "onDestroy");
        ApManager.getInstance().releaseWiFi(mContext);
        SensorDoorData.sensordoorItems.clear();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }
        AiHelper.releaseAi();
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }
        if (mBridgeService != null)
            mBridgeService.unbindSetNull("IHomeMainActivity");
        if (broadcast != null) {
            unregisterReceiver(broadcast);
        }
        DualauthenticationLocalManager.getInstance().msgUnBindService();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        stopService(intent);
        stopService(new Intent(mContext, ShakeService.class));
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(this, "isexit", false);
        cleanExternalCache(this);
        SharedFlowData.setSharedPreference3gFlowData(0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0, getApplicationContext());
        ForcedLogoutDialogHelper.L().dissmiss();
        super.onDestroy();
    }

    /**
     * 清除外部缓存
     *
     * @param context
     */
    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
    private void FreeJNI() {
        LocalCameraData.clearAllData(new ActionCall<String>() {
            @Override
            public void call(String did) {
                DualauthenticationUtils.stopPPPPAuto(did);
            }
        });
        NativeCaller.Free();
    }
    public interface RefreshDeviceInterface {
        void refreshStatus(int i);
    }

    public static RefreshDeviceInterface mRefreshDevice = null;
    public static boolean isNeed = false;
    /**
     * 跳转监控播放界面V
     *
     * @param index
     */
    public void goPlayActivity(int index, int isAlarm) {
        Map<String, Object> itemdata = LocalCameraData.listItems.get(index);
        if (itemdata == null) {
            return;
        }
        int status = (Integer) itemdata.get("pppp_status");
        String name = (String) itemdata.get("camera_name");
        String did = (String) itemdata.get("cameraid");
        String user = (String) itemdata.get("camera_user");
        String pwd = (String) itemdata.get("camera_pwd");
        int type = (Integer) itemdata.get("camera_type");
        int typeZoom = (Integer) itemdata.get("camera_type_zoom");
        Intent intent = new Intent(mContext, CameraPlayActivity.class);
        intent.putExtra("camera_name", name);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_user", user);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("isAlarm", isAlarm);
        intent.putExtra("camera_type", type);
        intent.putExtra("enterFlag", "play");
        intent.putExtra("type_zoom", typeZoom);
        intent.putExtra("position", index + "");
        intent.putExtra("pppp_status", status);
        intent.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(intent, 2);
    }

    private void qrToast() {
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode == -10) {
            qrToast();
        } else if (requestCode == 200) {
            if (data != null && data.hasExtra("DID")) {
                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                DualauthenticationUtils.stopPPPPAuto(did);
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) {
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(3);
                }
                if (LocalCameraData.listItems.size() == 0) {      //删除最后一台设备
                    VstCamMsgHelper.l().logout(mContext);
                }
            }
        }
    }

    /**
     * 保存最新升级的版本
     *
     * @param s
     */
    private void saveUpdateVer(String s) {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString("ver", s);
        ed.commit();
    }

    /**
     * 获取以保存的版本
     *
     * @return
     */
    private String getUpdateVer() {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", Context.MODE_PRIVATE);
        return sp.getString("ver", "0");
    }


    /**
     * 取得apk的更新信息
     */
    private void checkUpdateFormJson() {
        VscamApi.L().runGet(Custom.apkupdate, new ApiCallBack() {
            @Override
            public void onResponse(int status, String result) {
                String ver = null, size = null, date = null, url = null, md5 = null, news_cn = null, news_en = null;
                int code = 0;
                try {
                    JSONObject jso = new JSONObject(result);
                    ver = jso.optString("version");
                    date = jso.optString("date");
                    size = jso.optString("type");
                    url = jso.optString("Download");
                    md5 = jso.optString("hash");
                    code = jso.optInt("version_code");
                    news_cn = StringUtils.decodeUnicode(jso.optString("ms_cn"));
                    if (LanguageUtil.isKRLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ko"));
                    }else if (LanguageUtil.isRueeLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ru"));
                    }else if (LanguageUtil.isRueeLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_fr"));
                    }else if (LanguageUtil.isDeLanguage()) {
                        news_en = jso.optString("ms_de");
                    }else if (LanguageUtil.isEsLanguage()) {
                        news_en = jso.optString("ms_es");
                    }
                    else if (LanguageUtil.isHkLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_hk"));
                    }else if (LanguageUtil.isItLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_it"));
                    }else if (LanguageUtil.isJaLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_ja"));
                    }else if (LanguageUtil.isTWLanguage()) {
                        news_en = StringUtils.decodeUnicode(jso.optString("ms_tw"));
                    }else {
                        news_en = jso.optString("ms_en");
                    }
                    UpDataInfo.AddDate(ver, date, size, url, md5, news_cn, news_en, code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (size != null && size.equals("0")) {
                    downloadurl = url;
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    if (LanguageUtil.isLunarSetting()) {
                        b.putString("tip", news_cn);
                    } else {
                        b.putString("tip", news_en);
                    }
                    msg.setData(b);
                    getHandler.sendMessage(msg);
                } else if (size != null && size.equals("1")) {
                    downloadurl = url;
                    boolean isNeed = CameraForceUpdateTools.judgeAppVersionUpdate(ver, AppUtils.getVersionName(mContext));
                    if (isNeed && mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(4);
                    }
                }
            }

            @Override
            public void onFailure(String mssg) {
            }

        });
    }

    private boolean isSDCardValid() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 下载apk文件
     *
     * @param url
     */
    private void downLoad(final String url) {
        progressDialog.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    fileLength = (int) entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (fileLength <= 0 && is == null) {
                        send(3);
                        return;
                    }
                    File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buff = new byte[1024 * 1024];
                    long downloadSize = 0;
                    int readsize = 0;
                    downlaodLength = 0;
                    send(0);
                    while ((readsize = is.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, readsize);
                        downloadSize += readsize;
                        downlaodLength = (int) (downloadSize * 100 / fileLength);
                        send(1);
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                        down();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    void down() {
        downhandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG).show();
                }
                update();
            }
        });
    }

    void update() {
        LogTools.d("IHomeMainActivity", "------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                Uri apkUri =
                        FileProvider.getUriForFile(this, "pnv.pnv2.client.fileProvider", file);//在AndroidManifest中的android:authorities值
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
//7.0以上强制使用FileProvider而不是 file:///这种方式来给别的应用共享我们应用的包
            startActivity(intent);
        } else {
            Toast.makeText(mContext, getResources().getText(R.string.install_fail), Toast.LENGTH_LONG).show();
        }
        this.finish();
    }

    private void send(int id) {
        Message msg = new Message();
        msg.what = id;
        downhandler.sendMessage(msg);
    }


    public void setSensorStatus(String did, String status) {
        LogTools.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + status + "--did======" + did);
        int armsetstatus = Integer.valueOf(MyStringUtils.spitValue(status, "armsetstatus="));
        Message msg = new Message();
        Bundle bulder = new Bundle();
        bulder.putString("did", did);
        bulder.putInt("isArming", armsetstatus);
        msg.setData(bulder);
        SensorStatusHandler.sendMessage(msg);
    }

    public void changeCameraSensorStatus(String did, int status, boolean isPlay) {
        int isArming = -1;
        if (status == 5) {
            isArming = 1;
            if (isPlay) {
                PlaySound(isArming, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        } else if (status == 6) {
            isArming = 0;
            if (isPlay) {
                PlaySound(isArming, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        }
        Message msg = new Message();
        Bundle bulder = new Bundle();
        bulder.putString("did", did);
        bulder.putInt("isArming", isArming);
        msg.setData(bulder);
        SensorStatusHandler.sendMessage(msg);
    }

    private void PlaySound(int type, int isUnset) {

        int soundid = -1;

        switch (type) {
            case 0:
                isZh();
                break;

            case 1:
                isZh();
                break;
            case 2: // 传感器报警
                soundid = pnv.pnv2.client.R.raw.sensor_alarm;
                break;
        }

        if (soundid == -1) {
            return;
        }

        LinkCameraSound.getInstance().playSound(soundid, isUnset, mContext);
    }

    public void sensorAlarmSound(int isAlarm) {

        if (isAlarm == 1) {
            if (sensorMediaPlayer == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
                currentVolume = mAudioManager.getStreamVolume(mAudioManager.STREAM_MUSIC);
                //获取最大音量
                int max = mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer = MediaPlayer.create(mContext, pnv.pnv2.client.R.raw.sensor_alarm);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }
        }
        try {
            if (isAlarm == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }
    MediaPlayer sensorMediaPlayer;
    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor pwdsCur = dbUtil.getPwdCamera();
        if (pwdsCur != null) {
            while (pwdsCur.moveToNext()) {
                String dids = pwdsCur.getString(0);
                String pass = pwdsCur.getString(1);
                if (did.equals(dids)) {
                    Native_CGI.getDeviceSnapsHot(dids, pass);
                }
            }
        }
        pwdsCur.close();
        dbUtil.close();
    }
    private void takePicture(final Bitmap bmp, final String did) {
        new Thread(){
            @Override
            public void run() {
                savePicToSDcard(bmp,did);
            }
        }.start();
    }

}
