/*
 * A static screen from layout activity_bind_wx that takes no extras and loads no data; the
 * toolbar's left button closes it.
 */
package pnv.pnv2.activity.ai.view;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;

import pnv.pnv2.client.R;

/**
 * 绑定微信（"BaseInfo"）：微信登录不在这个程序里，页面只说明要先在微信里关注并绑定
 */
public class BindWXActivity extends BaseAbsActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void initBundleData(Intent intent) {
    }

    @Override
    protected void initView() {
        // Only the back button gets a listener, so onClickEvent handles just left_btn.
        toolbar.left_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == com.pay.library.R.id.left_btn) {
            finish();
        }
    }
}
