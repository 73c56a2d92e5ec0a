/*
 * Turns typed text into a stored voice clip. Save asks for a tag, then a worker thread synthesizes
 * the text in the chosen style into AudioUtil.AudioTemp and encodes that file to G.711 WAV under
 * the tag name. It then asks the presenter for an upload token using the stored userid and login
 * token. The style comes back from VoiceStylesActivity through onActivityResult. The presenter
 * ends the flow through the View callbacks, which post their UI work to the main thread
 * themselves.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.R;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.ViewUtils;
import com.common.view.dialog.InputDialog;

import java.io.IOException;

import pnv.pnv2.activity.voicemagt.contract.VoiceSyntheticContract;
import pnv.pnv2.activity.voicemagt.presenter.VoiceSyntheticPresenter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.db.LoginTokenDB;
import tts.SpeechSynthesizer;
import vstc2.nativecaller.NativeCaller;

/**
 * AI-文字合成语音：输入文字、选语音风格，合成后编码为 G.711 WAV 上传到私有云
 */
public class VoiceSyntheticActivity extends MVPBaseActivity<VoiceSyntheticPresenter> implements VoiceSyntheticContract.View {
    /**
     * Request code for the style picker; onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int STYLE_RESULT = 1;
    private EditText voice_synthetic_et;
    private TextView voice_synthetic_tv_style;
    /**
     * Starts at 0, which shows the female label. It is sent to the picker as "position" and passed
     * unchanged to SpeechSynthesizer.synthesize.
     */
    private int style = 0;
    private String userid, authkey;

    @Override
    protected void initBundleData(Intent bundle) {
    }

    @Override
    protected void initView() {
        voice_synthetic_et = findViewById(pnv.pnv2.client.R.id.voice_synthetic_et);
        voice_synthetic_tv_style = initById(pnv.pnv2.client.R.id.voice_synthetic_tv_style);
        voice_synthetic_tv_style.setText(R.string.female_voice);
    }

    @Override
    protected void initData() {
        toolbar.left_btn.setOnClickListener(this);
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        // userid and authkey are read once, when the screen is filled. Either one is the empty
        // string when nothing is stored, and both are later sent with getVoicetoken.
        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        LoginTokenDB loginDB = new LoginTokenDB(getApplicationContext());
        // The database is opened just for one token lookup and closed straight after, so no handle
        // outlives initData.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
        // Called only for its effect; the returned instance is not kept.
        AudioUtil.getInstance(this);
    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        if (id == com.pay.library.R.id.left_btn) {
            finish();
        } else if (id == com.pay.library.R.id.right_tv_btn) {
            save();
        } else if (id == pnv.pnv2.client.R.id.voice_synthetic_tv_style) {
            IntentUtil.startActivityForResult(this, VoiceStylesActivity.class, "position", style, STYLE_RESULT);
        }
    }

    private void save() {
        // Blank or whitespace-only text returns silently, with no dialog and no message.
        final String text = voice_synthetic_et.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The name given in the dialog becomes the file name passed to AudioUtil.setAudioFile.
        // Cancelling the dialog, or confirm being false, stops the flow before anything is
        // synthesized.
        new InputDialog(this, (dialog, name, confirm) -> {
            dialog.cancel();
            if (!confirm) {
                return;
            }
            SyntheticDialog synthetic = new SyntheticDialog(this);
            synthetic.show();
            // Synthesis and encoding run off the UI thread. Everything touching views is posted
            // back with runOnUiThread.
            new Thread(() -> {
                try {
                    // The order matters: synthesize writes AudioTemp, and EncodeG711WAV reads that
                    // same file to write the tagged WAV.
                    SpeechSynthesizer.synthesize(text, style, AudioUtil.AudioTemp);
                    NativeCaller.EncodeG711WAV(AudioUtil.AudioTemp, AudioUtil.setAudioFile(name));
                } catch (IOException e) {
                    runOnUiThread(synthetic::dismiss);
                    uploadFailure();
                    return;
                }
                // On success, the synthesis dialog is swapped for the progress dialog, which stays
                // up until cancelProgress or uploadFailure dismisses it.
                runOnUiThread(() -> {
                    synthetic.dismiss();
                    shwoProgress();
                    mPresenter.getVoicetoken(userid, authkey);
                });
            }).start();
        }).setTitle(getString(R.string.please_enter_voice_tag)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled result or null data leave style unchanged.
        if (requestCode == STYLE_RESULT && resultCode == RESULT_OK && data != null) {
            style = data.getIntExtra("position", 0);
            // Only 0 maps to the female label; every other position shows the male label.
            voice_synthetic_tv_style.setText(style == 0 ? R.string.female_voice : R.string.male_voice);
        }
    }

    @Override
    public EditText getTextEt() {
        return voice_synthetic_et;
    }

    @Override
    public void shwoProgress() {
        showDialog();
    }

    @Override
    public void cancelProgress() {
        dismissDialog();
    }

    @Override
    public void uploadSucces() {
        // Posted to the UI thread, so this can be called from any thread.
        runOnUiThread(() -> IntentUtil.returnResult(this));
    }

    @Override
    public void uploadFailure() {
        runOnUiThread(() -> {
            dismissDialog();
            ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
        });
    }

    @Override
    protected VoiceSyntheticPresenter getPresenter() {
        return new VoiceSyntheticPresenter(this);
    }

    @Override
    protected int getLayout() {
        return pnv.pnv2.client.R.layout.activity_voice_synthetic;
    }
}
