/*
 * Collects a notification email address and asks the server, through AiRemindPresenter.bindEmail,
 * to bind it for the BaseInfo received under "object". The toolbar's right button runs the
 * check-and-send path. A busy dialog covers the request and is dismissed on either outcome, and
 * only success closes the screen.
 */
package pnv.pnv2.activity.ai.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.common.base.BaseAbsActivity;
import com.common.entity.BaseInfo;
import com.common.http.retrofit.HttpCallback;
import com.common.util.ViewUtils;

import pnv.pnv2.activity.ai.presenter.AiRemindPresenter;
import pnv.pnv2.client.R;

/**
 * 添加通知邮箱（"object" 为账号和设备）：服务器给它发验证邮件，成功后关闭
 */
public class BindNoticeEmailActivity extends BaseAbsActivity {
    private EditText bind_notice_email_et;
    private BaseInfo bi;

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_notice_email;
    }

    @Override
    protected void initBundleData(Intent intent) {
        // Kept as received and passed unchanged to bindEmail; nothing else here reads it.
        bi = (BaseInfo) intent.getSerializableExtra("object");
    }

    @Override
    protected void initView() {
        bind_notice_email_et = findViewById(R.id.bind_notice_email_et);
        toolbar.left_btn.setOnClickListener(this);
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == com.pay.library.R.id.left_btn) {
            finish();
        } else if (view.getId() == com.pay.library.R.id.right_tv_btn) {
            String email = bind_notice_email_et.getText().toString().trim();
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ViewUtils.showMessage(R.string.bind_notice_email_invalid);
                return;
            }
            showDialog();
            AiRemindPresenter.bindEmail(bi, email, new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissDialog();
                    ViewUtils.showMessage(R.string.bind_notice_email_sent);
                    finish();
                }

                @Override
                public void onError(String errorNo) {
                    dismissDialog();
                    ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
                }
            });
        }
    }
}
