package pnv.pnv2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import pnv.pnv2.client.R;

/**
 * 修改昵称: edits the nickname "realname" and answers RESULT_OK with the new one under "name".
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
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("name", name));
            finish();
        });
    }
}
