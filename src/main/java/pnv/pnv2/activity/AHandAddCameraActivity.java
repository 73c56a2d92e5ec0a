/*
 * Adds a camera by hand on the shared add-step layout, with three inputs prefilled from the intent
 * or a default. On tap it normalizes the id and rejects an empty id or one that
 * LocalCameraData.CheckCameraInfo refuses. It then disables the button and sends a
 * CameraUpdateBean through CameraUpdateToos, and TakeCameraShareAddActivity.AddResult receives the
 * outcome together with the button.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateBean;
import pnv.pnv2.mk.dualauthentication.crl.CameraUpdateToos;
import pnv.pnv2.utils.ToastUtils;

/**
 * 手动添加摄像机：UID（extra did）、名称（extra name）、密码（默认 888888），加到帐号
 */
public class AHandAddCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.hand_add_title);
        // field makes each input visible, sets its hint and fills the text only when it is
        // non-null, so a missing extra leaves the input empty.
        final EditText uid = field(R.id.add_step_input1, R.string.hand_add_uid, getIntent().getStringExtra("did"));
        final EditText name = field(R.id.add_step_input2, R.string.hand_add_name, getIntent().getStringExtra("name"));
        final EditText pwd = field(R.id.add_step_input3, R.string.hand_add_pwd, "888888");
        final Button add = findViewById(R.id.add_step_next);
        add.setText(R.string.add_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed and upper-cased, so " abc1 " and "ABC1" become the same id.
                String did = uid.getText().toString().trim().toUpperCase();
                if (did.length() == 0) {
                    ToastUtils.showToast(AHandAddCameraActivity.this, getString(R.string.scan_cameraid_fail));
                    return;
                }
                // When CheckCameraInfo returns false, the already-exists message is shown and
                // nothing is sent.
                if (!LocalCameraData.CheckCameraInfo(did)) {
                    ToastUtils.showToast(AHandAddCameraActivity.this, getString(R.string.add_netcamera_isexists));
                    return;
                }
                String n = name.getText().toString().trim();
                // Disabled before the request so a second tap cannot send it again; AddResult
                // receives the button along with the result.
                add.setEnabled(false);
                // A blank name falls back to the id, and the password is sent exactly as typed,
                // untrimmed; 3 and the model from MySharedPreferenceUtil are passed on as they
                // are.
                CameraUpdateToos.getInstance().addCameraMessage(
                        new CameraUpdateBean(did, pwd.getText().toString(), n.length() == 0 ? did : n, "camera_general", false,
                                MySharedPreferenceUtil.getModel(AHandAddCameraActivity.this, did)),
                        3, new pnv.pnv2.activity.versionup.TakeCameraShareAddActivity.AddResult(AHandAddCameraActivity.this, add));
            }
        });
    }

    private EditText field(int id, int hint, String text) {
        EditText e = findViewById(id);
        e.setVisibility(View.VISIBLE);
        e.setHint(hint);
        if (text != null) {
            e.setText(text);
        }
        return e;
    }
}
