/*
 * Press-and-hold voice recorder that saves a take under a user-typed label and uploads it.
 * initData requests the audio permission, reads the user id and the last login token, and starts
 * AudioUtil. Holding the record button opens a RecordingDialog; onCancel later stores the bytes
 * and locks recording (state false) until "again" is tapped. Saving asks for a label, encodes
 * AudioUtil.AudioTemp into a G711 WAV file and asks the presenter for a voice token; uploadSucces
 * returns RESULT_OK, which makes VoiceMagtActivity start polling for the new clip.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.R;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.PermissionUtils;
import com.common.util.ViewUtils;
import com.common.view.dialog.CommonDialog;
import com.common.view.dialog.InputDialog;

import pnv.pnv2.activity.voicemagt.contract.VoiceRecordContract;
import pnv.pnv2.activity.voicemagt.presenter.VoiceRecordPresenter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 录制语音
 */
public class VoiceRecordActivity extends MVPBaseActivity<VoiceRecordPresenter> implements VoiceRecordContract.View, View.OnTouchListener, RecordingDialog.OnCancelListener {
    private ConstraintLayout voice_record_ll;
    private TextView voice_record_tv_again, voice_record_tv_hint, voice_record_tv_voice, voice_record_tv_voice_ui;
    private ImageView voice_record_tv_recording;

    /**
     * Set only through accept; until it is true every touch shows the audio-init failure message.
     */
    private boolean permissions;//权限通过

    /**
     * Milliseconds from System.currentTimeMillis; their difference decides if a press is long
     * enough and gives the shown duration.
     */
    private long startTime, endTime;//录音的开始 结束时间

    private RecordingDialog mRecordingDialog;
    /**
     * true allows a new recording; onCancel sets false and the "again" button sets it back.
     */
    private boolean state = true;
    /**
     * Non-null once a take has arrived, which makes back ask for confirmation and makes save open
     * the label dialog.
     */
    private byte[] bytes;//保存的字节

    private LoginTokenDB loginDB;

    /**
     * userid and authkey are passed to getVoicetoken when saving.
     */
    private String userid;
    private String authkey;

    @Override
    protected void initBundleData(Intent bundle) {

    }

    @Override
    protected void initView() {
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        // An ARGB color with alpha 0x50 dims the save text until onCancel turns it fully white.
        toolbar.right_tv_btn.setTextColor(0x50FFFFFF);
        voice_record_tv_hint = findViewById(pnv.pnv2.client.R.id.voice_record_tv_hint);
        voice_record_tv_voice_ui = findViewById(pnv.pnv2.client.R.id.voice_record_tv_voice_ui);
        voice_record_ll = initById(pnv.pnv2.client.R.id.voice_record_ll);
        voice_record_tv_voice = initById(pnv.pnv2.client.R.id.voice_record_tv_voice);
        voice_record_tv_recording = initById(pnv.pnv2.client.R.id.voice_record_tv_recording);
        voice_record_tv_again = initById(pnv.pnv2.client.R.id.voice_record_tv_again);
    }

    @Override
    protected void initData() {
        //动态申请 权限
        PermissionUtils.checkAudioPermission(this);
        // The presenter reports the permission result back through accept.
        mPresenter.geiPermissions(this);
        toolbar.left_btn.setOnClickListener(this);
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        voice_record_tv_recording.setOnTouchListener(this);

        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        //查询出登录Token
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        // The token is looked up by the account name stored in shared preferences, with the
        // database opened only for this read.
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
        AudioUtil.getInstance(this).startAudio();
    }

    /**
     * 函数功能：录音取消，接收录音数据
     */
    @Override
    public void onCancel(byte[] data) {
        LogTools.debug("voice", "data len=" + (data != null ? data.length : "null"));
        // data may be null; it is still stored and only its length is logged.
        bytes = data;
        toolbar.right_tv_btn.setTextColor(getResources().getColor(R.color.color_ffffff));
        voice_record_ll.setVisibility(View.VISIBLE);
        voice_record_tv_again.setVisibility(View.VISIBLE);
        // Whole seconds by integer division, e.g. a 3450 ms press shows "3".
        voice_record_tv_voice.setText(((endTime - startTime) / 1000) + "");
        // Blocks onTouch from starting another take until "again" is tapped.
        state = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!permissions) {
            ViewUtils.showMessage(R.string.audio_init_fail);
            return false;
        }
        if (!state)
            return false;
        // Only ACTION_DOWN and ACTION_UP are handled; other actions fall through to return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                voice_record_tv_hint.setVisibility(View.GONE);
                voice_record_tv_voice_ui.setVisibility(View.VISIBLE);
                voice_record_tv_recording.setBackgroundResource(pnv.pnv2.client.R.mipmap.ic_in_record);
                mRecordingDialog = new RecordingDialog(this, this);
                mRecordingDialog.show();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // Presses of 1000 ms or less are dropped: recording stops, nothing is handed over,
                // and state stays true for a retry.
                if ((endTime - startTime) <= 1000) {
                    voice_record_tv_hint.setVisibility(View.VISIBLE);
                    voice_record_tv_recording.setBackgroundResource(pnv.pnv2.client.R.mipmap.ic_start_record);
                    if (mRecordingDialog != null)
                        mRecordingDialog.cancel(false);//提示时间太短，去掉录音dialog
                    ViewUtils.showMessage(R.string.talk_too_short);
                } else {
                    // Presses over 1000 ms end the dialog with true, the opposite of the
                    // short-press branch above.
                    voice_record_tv_recording.setBackgroundResource(pnv.pnv2.client.R.mipmap.ic_end_record);
                    if (mRecordingDialog != null)
                        mRecordingDialog.cancel(true);
                }
                voice_record_tv_voice_ui.setVisibility(View.GONE);
                break;
        }
        // The listener never consumes the event.
        return false;
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case com.pay.library.R.id.left_btn:
                backBt();
                break;
            case com.pay.library.R.id.right_tv_btn:
                saveFile();
                break;
            case pnv.pnv2.client.R.id.voice_record_tv_again:
                // Re-enables recording but keeps the old bytes, so back still warns until a new
                // take replaces them.
                state = true;
                voice_record_ll.setVisibility(View.GONE);
                voice_record_tv_again.setVisibility(View.GONE);
                voice_record_tv_hint.setVisibility(View.VISIBLE);
                voice_record_tv_recording.setBackgroundResource(pnv.pnv2.client.R.mipmap.ic_start_record);
                break;
            case pnv.pnv2.client.R.id.voice_record_tv_voice:
                // Plays the held take through AudioUtil in AudioTrack's static mode.
                AudioUtil.getInstance(this).setWAVByte(AudioTrack.MODE_STATIC, bytes);
                break;
        }
    }

    //返回
    public void backBt() {
        // With no take there is nothing to lose, so the screen closes without a prompt.
        if (bytes == null) {
            finish();
        } else {
            new CommonDialog(this, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm)
                        finish();
                }
            }).setContent(getString(R.string.voice_not_saved_prompt)).setNegativeButton().show();
        }
    }

    //保存录音
    public void saveFile() {
        // With no take, save just closes the screen and returns no result.
        if (bytes == null) {
            finish();
        } else {
            new InputDialog(this, new InputDialog.OnCBindListener() {
                @Override
                public void onClick(Dialog dialog, String text, boolean confirm) {
                    LogTools.debug("voice", "save file text=" + (text != null ? text : "null"));
                    if (!confirm) {
                        dialog.cancel();
                        return;
                    }
                    shwoProgress();
                    // The WAV file is written from AudioTemp under the typed label before the
                    // token request starts.
                    NativeCaller.EncodeG711WAV(AudioUtil.AudioTemp, AudioUtil.setAudioFile(text));
                    mPresenter.getVoicetoken(userid, authkey);
                    dialog.cancel();
                }
            }).setTitle(getString(R.string.please_enter_voice_tag)).show();
        }
    }

    /**
     * 函数功能：接收权限
     */
    @Override
    public void accept(boolean permission) {
        permissions = permission;
    }

    @Override
    public void uploadSucces() {
        LogTools.debug("voice", "upload succes");
        // Returns RESULT_OK to VoiceMagtActivity, which then polls until the new clip appears.
        IntentUtil.returnResult(this);
    }

    @Override
    public void uploadFailure() {
        LogTools.debug("voice", "upload failure!!!");
        // runOnUiThread lets this callback show the message whatever thread it runs on; finish is
        // called without waiting for the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(R.string.voice_save_failed);
            }
        });
        finish();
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
    protected VoiceRecordPresenter getPresenter() {
        return new VoiceRecordPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return pnv.pnv2.client.R.layout.activity_voice_record;
    }
}
