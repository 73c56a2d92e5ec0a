/*
 * Explains how to add a smart camera and offers a wireless set-up path, a manual add path, a help
 * icon that opens online support, and a back row. setContentView inflates the layout and binds the
 * views. initView shows the help icon only for the lunar setting or English, and initData also
 * passes the icon to LanguageUtil.helpShowOrHide. A single click handler dispatches on the clicked
 * view's id and starts the next screen with fixed extras.
 */
package pnv.pnv2.activity.versionup;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.MeiqiaUtils;

import pnv.pnv2.activity.AHandAddCameraActivity;
import pnv.pnv2.activity.wirelessConfiguration.WirelessConfigurationActivity;
import pnv.pnv2.base.BaseActivity;
import pnv.pnv2.client.R;

/**
 *   智能摄像机无线添加说明页
 */

public class VSmartCameraddActivity extends BaseActivity {

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_net_connect_layout)
    LinearLayout llNetConnectLayout;
    @BindView(R.id.ll_hand_add_layout)
    LinearLayout llHandAddLayout;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vsmart_camera_add);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // If either check is true the icon becomes VISIBLE; otherwise it is GONE, which also frees
        // its space in the layout.
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            ivHelp.setVisibility(View.VISIBLE);
        } else {
            ivHelp.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        LanguageUtil.helpShowOrHide(ivHelp);
    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.iv_help, com.pay.library.R.id.rl_back, R.id.ll_net_connect_layout, R.id.ll_hand_add_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_help:  //联系我们
                // Passes the saved "userid" preference, or an empty string when none has been
                // stored.
                MeiqiaUtils.getInstance().enterOnlineService(this, MySharedPreferenceUtil.getString(this, "userid", ""));
                break;
            case com.pay.library.R.id.rl_back:
                finish();
                break;
            case R.id.ll_net_connect_layout:    //无线连接
                Intent intent = new Intent(this, WirelessConfigurationActivity.class);
                // camera_type 2 is also sent on the manual path, so both add flows receive the
                // same camera type.
                intent.putExtra("camera_type", 2);
                intent.putExtra("intentFlag", 1);
                startActivity(intent);
                break;
            case R.id.ll_hand_add_layout:   //手动添加
                // Needs a second variable name because every case shares the switch's scope, where
                // declaring another variable named intent would not compile.
                Intent intentd = new Intent(this, AHandAddCameraActivity.class);
                intentd.putExtra("add_way", 1);
                intentd.putExtra("guide_show_flag", 0);
                intentd.putExtra("lan_type", 1);
                intentd.putExtra("camera_type", 2);
                startActivity(intentd);
                break;
        }
    }
}
