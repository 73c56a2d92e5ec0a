/*
 * Reads camera, password and mode from the intent, fits the form to the mode and acts on OK. In
 * remote mode the row is written to the local database before the learning screen opens, so the
 * remote stays even if learning is dropped; accessory mode stores nothing.
 */
package pnv.pnv2.rzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.DatabaseUtil;
import vstc2.nativecaller.Native_CGI;

/**
 * Adds to camera "did" / "pwd" either a home-made IR remote (extra "type" 0: a name and a kind,
 * set-top box or switch, then its keys are learned in DiyStudyActivity) or a Zigbee accessory
 * ("type" 1: the user pairs it on the device, then the camera is asked for its accessory list).
 * Answers 2001 when something was added, so the camera's lists reload.
 */
public class AddRZIRemoteControlActivity extends Activity implements View.OnClickListener {
    public static final int RESULT_ADDED = 2001;
    private String did;
    private String pwd;
    private int type;
    private EditText nameEdit;
    private RadioButton switchKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rzi_remote);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        // Any value but 1, a missing extra included, gives the remote form.
        type = getIntent().getIntExtra("type", 0);
        nameEdit = (EditText) findViewById(R.id.rzi_add_name);
        switchKind = (RadioButton) findViewById(R.id.rzi_add_switch);
        TextView title = (TextView) findViewById(R.id.rzi_add_title);
        if (type == 1) {
            title.setText(R.string.rzi_add_part);
            // Accessory mode hides the name and kind inputs, since nothing is named here.
            findViewById(R.id.rzi_add_remote_group).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.rzi_add_hint)).setText(R.string.rzi_add_part_hint);
        } else {
            title.setText(R.string.rzi_add_remote);
        }
        findViewById(R.id.rzi_add_back).setOnClickListener(this);
        findViewById(R.id.rzi_add_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rzi_add_back) {
            finish();
            return;
        }
        if (type == 1) {
            // Sends the list request and finishes at once without waiting for an answer.
            Native_CGI.getZigbeeDevList(did, pwd, "0");
            setResult(RESULT_ADDED);
            finish();
            return;
        }
        // Trimming makes a name of only spaces fail the check below.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.smart_set_cameraname_tipno));
            return;
        }
        String kind = switchKind.isChecked() ? "Switch" : "STB";
        // Stored with the "stu_" prefix, so "TV" becomes "stu_TV"; the learning screen gets the
        // same prefixed name.
        String rziName = "stu_" + name;
        DatabaseUtil dbUtil = new DatabaseUtil(this);
        dbUtil.open();
        // Row values in order: camera id, stored name, kind, then the strings "null" and "p" as
        // given.
        dbUtil.insertRZIData(new String[]{did, rziName, kind, "null", "p"});
        dbUtil.close();
        // Set before finishing, so the caller sees the add even if learning is left at once.
        setResult(RESULT_ADDED);
        Intent study = new Intent(this, DiyStudyActivity.class);
        study.putExtra("name", rziName);
        study.putExtra("did", did);
        study.putExtra("pwd", pwd);
        study.putExtra("type", kind);
        startActivity(study);
        // This screen closes behind the learning screen, so back from learning returns to the
        // caller.
        finish();
    }
}
