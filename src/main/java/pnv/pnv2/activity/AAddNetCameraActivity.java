/*
 * Entry screen for adding a camera: it reads a camera_type extra, adapts which setup rows and
 * texts are shown, and opens the matching setup activity when a row is tapped. initValues maps
 * camera_type 0, 1 or 2 onto a static type field that outlives the instance, then shows or hides
 * the voice, QR, AP, LAN search and video rows. One click handler dispatches on view id. It
 * forwards the raw camera_type value, not the static type, to WirelessConfigurationActivity,
 * ALanNetSearchCameraActivity and AHandAddCameraActivity.
 */
package pnv.pnv2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.apcamera.ApSelectActivity;
import pnv.pnv2.activity.wirelessConfiguration.WirelessConfigurationActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.voicerecog.VoiceInfoActivity;
import pnv.pnv2.utils.LogTools;

/**
 * @ClassName: AAddNetCameraActivity
 * @Description: 添加网络摄像机主界面
 */
public class AAddNetCameraActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "addCamera-" + AAddNetCameraActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances and keeps its last value; a camera_type outside 0
     * to 2, including the default -1, leaves the previous value, which starts at 0.
     */
    private static int type = 0; //默认为普通摄像机配置
    private Context mContext;
    /* 组件 */

    private RelativeLayout aac_back_relative;

    //添加摄像头
    private TextView add_device;
    //声波配置
    private RelativeLayout voice_config_relative;
    private TextView voice_config_text;
    //二维码配置
    private RelativeLayout qr_config_relative;
    //无线配置
    private RelativeLayout adc_wificonfig_relative;
    private TextView aac_wificonfig_text;
    /*监测到手机网络连接设备*/
    private RelativeLayout adc_search_relative;
    private TextView adc_search_text;
    //扫描添加
    private RelativeLayout adc_scan_relative;
    private TextView adc_handadd_text;
    //使用AP配置
    private RelativeLayout adc_ap_relative;
    private TextView adc_ap_hint_tv;
    private RelativeLayout aac_video_relative;
    /**
     * Raw camera_type extra, -1 when absent; it is passed unchanged to the setup screens and
     * tested for 2 on the AP path.
     */
    private int cameratype;
    /**
     * Intent extra key for a device UID; initValues reads it into uid.
     */
    public static final String ADD_DEVICE_UID = "AAddNetCameraActivity_add_device_uid";
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnetcamera);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        int startTask = getIntent().getIntExtra("startTask", 0);//0跳转 1finish
        LogTools.debug("camera_config", "startTask=" + startTask);
        // finish() only schedules the close; the method does not return here, so views, values and
        // listeners below are still set up for this instance.
        if (startTask == 1) {
            finish();
        }
        this.initViews();
        this.initValues();
        this.initListener();
    }

    private void initViews() {
        aac_back_relative = (RelativeLayout) this.findViewById(R.id.aac_back_relative);
        add_device = (TextView) this.findViewById(R.id.add_device);
        voice_config_relative = (RelativeLayout) this.findViewById(R.id.voice_config_relative);
        voice_config_text = (TextView) this.findViewById(R.id.voice_config_text);
        qr_config_relative = (RelativeLayout) this.findViewById(R.id.qr_wificonfig_relative);
        adc_wificonfig_relative = (RelativeLayout) this.findViewById(R.id.adc_wificonfig_relative);
        aac_wificonfig_text = (TextView) this.findViewById(R.id.aac_wificonfig_text);
        adc_search_relative = (RelativeLayout) this.findViewById(R.id.adc_search_relative);
        adc_search_text = (TextView) this.findViewById(R.id.adc_search_text);
        adc_scan_relative = (RelativeLayout) this.findViewById(R.id.adc_scan_relative);
        adc_handadd_text = (TextView) this.findViewById(R.id.adc_handadd_text);
        adc_ap_relative = (RelativeLayout) this.findViewById(R.id.adc_ap_relative);
        adc_ap_hint_tv = (TextView) this.findViewById(R.id.adc_ap_hint_tv);
        aac_video_relative = (RelativeLayout)findViewById(R.id.aac_video_relative);
    }

    private void initValues() {
        // Example: with no extra, cameratype is -1 and matches no branch, so type keeps whatever
        // an earlier instance stored; a first launch with -1 therefore behaves as type 0.
        cameratype = getIntent().getIntExtra("camera_type", -1);
        if (cameratype == 1) {
            type = 1;
        } else if (cameratype == 0) {
            type = 0;
        } else if (cameratype == 2) {
            type = 2;
        }
        //判断配置那种类型的设备
        if (type == 1) {
            // type 1 relabels the screen for a doorbell and hides the voice, AP, video and LAN
            // search rows.
            add_device.setText(com.common.R.string.smart_add_takepi_doorbell);
            //音波配置
            voice_config_relative.setVisibility(View.GONE);
            voice_config_text.setVisibility(View.GONE);
            aac_wificonfig_text.setText(com.common.R.string.add_visual_doorbell);
            adc_search_text.setText(com.common.R.string.visual_doorbell_lannet_hint);
            adc_handadd_text.setText(com.common.R.string.visual_doorbell_handadd_hint);
            adc_ap_relative.setVisibility(View.GONE);
            adc_ap_hint_tv.setVisibility(View.GONE);
            aac_video_relative.setVisibility(View.GONE);
            adc_search_relative.setVisibility(View.GONE);
            adc_search_text.setVisibility(View.GONE);


        } else if (type == 0) {
            // type 0 is the plain camera layout; the voice rows become visible only when
            // LanguageUtil.isKRLanguage() returns false, and the video row is hidden.
            add_device.setText(com.common.R.string.add_camera);
            if (!LanguageUtil.isKRLanguage()) {
                voice_config_relative.setVisibility(View.VISIBLE);
                voice_config_text.setVisibility(View.VISIBLE);
            }
            aac_wificonfig_text.setText(com.common.R.string.add_cam_hint);
            adc_search_text.setText(com.common.R.string.net_connect_tip);
            adc_handadd_text.setText(com.common.R.string.handadd_hint_text);
            aac_video_relative.setVisibility(View.GONE);
        } else if (type == 2) {
            // type 2 uses the camera texts but hides the voice, AP and video rows, and uses a
            // different manual-add hint string.
            add_device.setText(com.common.R.string.add_camera);
            voice_config_relative.setVisibility(View.GONE);
            voice_config_text.setVisibility(View.GONE);
            aac_wificonfig_text.setText(com.common.R.string.add_cam_hint);
            adc_search_text.setText(com.common.R.string.net_connect_tip);
            adc_handadd_text.setText(com.common.R.string.handadd_hint);
            adc_ap_relative.setVisibility(View.GONE);
            adc_ap_hint_tv.setVisibility(View.GONE);
            aac_video_relative.setVisibility(View.GONE);
        }
        uid = getIntent().getStringExtra(ADD_DEVICE_UID);
        //Open direct wireless configuration
        adc_ap_relative.setVisibility(View.VISIBLE);
        adc_ap_hint_tv.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        // One listener serves all eight rows and onClick dispatches on view id; rows set to GONE
        // keep their listener but cannot be tapped.
        aac_back_relative.setOnClickListener(this);
        voice_config_relative.setOnClickListener(this);
        adc_wificonfig_relative.setOnClickListener(this);
        adc_search_relative.setOnClickListener(this);
        adc_scan_relative.setOnClickListener(this);
        adc_ap_relative.setOnClickListener(this);
        aac_video_relative.setOnClickListener(this);
        qr_config_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.aac_back_relative://关闭当前Acitivity
                AAddNetCameraActivity.this.finish();
                break;
            case R.id.aac_video_relative://添加摄像头操作视频指引
                Intent webIntent = new Intent(mContext, AAddCameraVideoTeachActivity.class);
                startActivity(webIntent);
                break;
            case R.id.adc_wificonfig_relative://无线配置
                Intent smartConfig = new Intent(mContext, WirelessConfigurationActivity.class);
                // Forwards the raw cameratype, so -1 reaches the next screen when no extra was
                // given, even though type fell back to an earlier value.
                smartConfig.putExtra("camera_type", cameratype);
                smartConfig.putExtra("intentFlag", 1);
                startActivity(smartConfig);
                break;
            case R.id.adc_search_relative://监测到手机网络连接设备(有线局域网添加)
                Intent intent = new Intent(mContext,
                        ALanNetSearchCameraActivity.class);
                intent.putExtra("lan_type", 1);
                intent.putExtra("camera_type", cameratype);
                startActivity(intent);
                break;
            case R.id.adc_scan_relative://扫一扫添加
                // Reuses the intent variable declared in the LAN search case, sending the same
                // lan_type 1 and camera_type extras plus add_way 1 and guide_show_flag 0.
                intent = new Intent(AAddNetCameraActivity.this,
                        AHandAddCameraActivity.class);
                intent.putExtra("add_way", 1);
                intent.putExtra("guide_show_flag", 0);
                intent.putExtra("lan_type", 1);
                intent.putExtra("camera_type", cameratype);
                startActivity(intent);
                break;

            case R.id.voice_config_relative://声波配置
                // When reqPermission returns true the click stops here without launching;
                // VoiceInfoActivity opens only when it returns false.
                if (reqPermission(android.Manifest.permission.ACCESS_FINE_LOCATION))
                    return;
                VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 0);
                break;
            case R.id.qr_wificonfig_relative://通过二维码配置设备
                if (reqPermission(android.Manifest.permission.ACCESS_FINE_LOCATION))
                    return;
                // Same launcher as the voice configuration row; only the last argument differs, 2
                // here against 0 there.
                VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 2);
                break;
            case R.id.adc_ap_relative:
                Intent intentnew = new Intent(this,
                        ApSelectActivity.class);
                // Only cameratype 2 adds the boolean O10 extra; every type sends intentFlag 1, as
                // the wireless configuration row does.
                if (cameratype == 2) {
                    intentnew.putExtra("O10", true);//标志时LED
                }
                intentnew.putExtra("intentFlag", 1);
                startActivity(intentnew);

                break;
            default:
                break;
        }
    }

}
