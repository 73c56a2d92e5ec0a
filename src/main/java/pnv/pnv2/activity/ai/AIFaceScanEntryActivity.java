/*
 * Submits one photo to the camera through AiHelper and waits in notify for the reply to that
 * command. cmd doubles as the in-flight guard: it is null until OK is pressed, set while a request
 * runs, and reset to null on failure so OK can retry. On a successful action 1001 it forwards the
 * did, the credentials, the nameId from the reply, the photo path and the caller's action to the
 * edit screen, then closes.
 */
package pnv.pnv2.activity.ai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.ai.able.AiDealNotify;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.data.NotifyAiBean;
import pnv.pnv2.mk.ai.helper.AiHelper;

/**
 * AI-人脸录入：显示裁好的照片（"url"），确定后交给摄像机。没有 nameId 时新建一个人，否则给这个人加一张样本；
 * 照片上传成功（1001）后打开 AIDiscernEditActivity 填写这个人的信息。
 */
public class AIFaceScanEntryActivity extends Activity implements View.OnClickListener, AiDealNotify {
    private String did, name, pwd, nameId, url;
    private int action;
    private AiConfig.AI_CMD cmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_scan_entry);
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameId");
        // url is a file path that is decoded directly below; a missing file gives a null bitmap
        // and an empty image.
        url = intent.getStringExtra("url");
        action = intent.getIntExtra("action", 0);
        ((ImageView) findViewById(R.id.iv_face)).setImageBitmap(BitmapFactory.decodeFile(url));
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.bt_ok && cmd == null) {
            cmd = TextUtils.isEmpty(nameId) ? AiConfig.AI_CMD.create_nameid_and_sample : AiConfig.AI_CMD.create_sample;
            // The same path is used as both the person image and the sample image.
            AiHelper.apply(new AiRequest.Builder()
                    .setSurport(true)
                    .setUid(did)
                    .setPwd(pwd)
                    .setListen(this)
                    .setNameId(nameId)
                    .setPathImage(url)
                    .setPathImageSample(url)
                    .setCmd(cmd)
                    .build());
        }
    }

    @Override
    public void notify(final NotifyAiBean msg) {
        // Drops replies for other cameras or commands, and actions other than 1001 and 1. A
        // successful action 1 passes this filter but does nothing below.
        if (!did.equals(msg.getUid()) || msg.getCmd() != cmd || (msg.getAction() != 1001 && msg.getAction() != 1)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!msg.isSuccess()) {
                    // Clearing cmd re-enables OK, and later replies to the failed command then
                    // fail the cmd check.
                    cmd = null;
                    Toast.makeText(AIFaceScanEntryActivity.this, R.string.ai_face_upload_failed, Toast.LENGTH_SHORT).show();
                } else if (msg.getAction() == 1001) {
                    Intent intent = new Intent(AIFaceScanEntryActivity.this, AIDiscernEditActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    // Uses the nameId from the reply rather than the one received, which may have
                    // been empty when a new person was created.
                    intent.putExtra("nameIdAi", msg.getNameId());
                    intent.putExtra("url", url);
                    intent.putExtra("action", action);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cmd is null if nothing was sent or the last try failed; then there is no request to
        // withdraw.
        if (cmd != null) {
            AiHelper.removeRequest(did, cmd);
        }
    }
}
