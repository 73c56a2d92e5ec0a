/*
 * Edits a nickname prefilled from "realname" and posts it, with the saved userid and
 * LoginData.LOGIN_SUCESS_AUTHKEY_NEW, through VscamApi. Only a 200 response stores the name
 * locally under "realname" plus the userid and finishes with RESULT_OK carrying the name under
 * "name". Any failure shows a network toast and keeps the screen open.
 */
package pnv.pnv2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.client.R;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 修改昵称: edits the nickname "realname", sends it to the server and, once stored there, keeps it
 * under "realname" + userid and answers RESULT_OK with the new one under "name".
 */
public class ModifyNickNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        final EditText nameEt = (EditText) findViewById(R.id.amn_name_et);
        nameEt.setText(getIntent().getStringExtra("realname"));
        findViewById(R.id.amn_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.amn_done_btn).setOnClickListener(v -> {
            String name = nameEt.getText().toString().trim();
            // The text is trimmed, so a name of only spaces counts as empty and is never sent.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // An absent userid reads as an empty string and is sent as it is.
            final String userid = MySharedPreferenceUtil.getString(this, "userid", "");
            VscamApi.L().runPost("https://api.vendor.example/user/update/realname",
                    ParamsForm.getModifyNickNameParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, name), new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(ModifyNickNameActivity.this, com.common.R.string.smart_net_connection_faile, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            // Any non-200 code takes the failure path, so the user sees the same
                            // toast as for a network error.
                            if (code != 200) {
                                onFailure(json);
                                return;
                            }
                            // The key joins the prefix and the id, so userid "42" gives
                            // "realname42" and each account keeps its own nickname.
                            MySharedPreferenceUtil.putString(ModifyNickNameActivity.this, "realname" + userid, name);
                            setResult(RESULT_OK, new Intent().putExtra("name", name));
                            finish();
                        }
                    });
        });
    }
}
