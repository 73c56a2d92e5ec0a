/*
 * Launch screen that runs the LanguageOriginUtil, LocaleUtils and PushConfig setup and copies the
 * app version into two static fields. It then hands off at once to BGuideActivity or
 * BStartActivity and finishes. init chooses the route from the LanguageUtil checks and from the
 * isFirstIn flag in the first_pref preferences, which BGuideActivity and goHome both set to false.
 * goHome carries the openMsg flag and qualifying push extras from the launching intent over to
 * BStartActivity.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageOriginUtil;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.client.R;
import pnv.pnv2.meiqia.MeiqiaManager;
import pnv.pnv2.push.configuration.ConfigurationPara;
import pnv.pnv2.push.console.PushConfig;
import pnv.pnv2.utils.StringUtils;

public class BSplashActivity extends Activity {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final int REQUEST_PERMISSION = 0;
    public ConfigurationPara mConfigurationPara;

    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        LocaleUtils.initLan(this);
        PushConfig.pushFront = true;
        LanguageUtil.isLunarSetting();


        setContentView(R.layout.activity_start);
        // The version name goes into both Custom classes' static Appversion, so code reading
        // either one sees the same value.
        Custom.Appversion = AppUtils.getVersionName(this);
        vstc2.utils.Custom.Appversion = Custom.Appversion;


        BaseApplication.getInstance().addActivity(this);

        MeiqiaManager.l().init(this);

        init();

    }

    private void init() {
        // A missing key is the first run, which shows the guide; the guide and goHome store false
        // in the same file.
        isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE).getBoolean("isFirstIn", true);

        // When neither language check returns true, the guide is skipped whatever isFirstIn holds.
        // Otherwise isFirstIn decides the route.
        if (!LanguageUtil.isLunarSetting() && !LanguageUtil.isEnglish()) {
            goHome();
        } else {
            if (!isFirstIn) {
                goHome();
            } else {
                goGuide();
            }
        }

    }

    private void goHome() {
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        // Storing false here means that later launches on this route also go straight to
        // BStartActivity.
        getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Intent intent = new Intent(this, BStartActivity.class);

        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);

        }

        // Missing int extras default to 0, which matches none of the accepted push types, so
        // nothing is forwarded in that case.
        int pushType = getIntent().getIntExtra("pushType",0);
        int pushStatus = getIntent().getIntExtra("pushStatus",0);
        String customContent = getIntent().getStringExtra("customContent");
        StringUtils.printIntentInfo(getIntent(), 2);

        // Push extras are forwarded only for types 1, 2, 3, 7 or 8 with pushStatus 2 and a
        // non-empty customContent. For example, type 7 with status 2 and content "" forwards
        // nothing.
        if (pushType == 8 || pushType == 7 ||
                pushType == 1 || pushType == 2 || pushType == 3) {

            if (pushStatus == 2 && customContent != null && !customContent.isEmpty()) {
                intent.putExtra("pushType",pushType);
                intent.putExtra("pushStatus",pushStatus);
                intent.putExtra("customContent",customContent);
            }
        }


        startActivity(intent);
        finish();
    }

    private void goGuide() {

        // The first_pref flag stays unset until the guide stores false on one of its exits, so a
        // launch that quits the guide another way shows it again.
        MySharedPreferenceUtil.putBoolean(this, "isFirstIn", true);
        Intent intent = new Intent(this, BGuideActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * 权限请求结果回调
     *
     * @param requestCode
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

}
