/*
 * Lists a device's voice clips, lets the user pick a built-in or local voice or add a new clip,
 * and hands the chosen url and file name back to the caller. initBundleData reads the extras,
 * initView builds the list with an "add" footer, and initData sends did/pwd to VoiceCgiHelper,
 * loads the list and asks for the voice currently set. When a recording or synthesis screen
 * returns RESULT_OK, a 15000 ms TimeCountUtil starts; each onTick re-queries the list until
 * onSucces sees it grow or the count runs out. Back or the toolbar's left button goes through
 * setResultData, which returns result code 1015 only for alarm types 0 and 7.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.itf.ActionCall;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.TimeCountUtil;
import com.common.util.ViewUtils;
import com.common.view.button.ButtonArrow;
import com.common.view.dialog.CenterMenuDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.voicemagt.adapter.VoiceMagtAdapter;
import pnv.pnv2.activity.voicemagt.contract.VoiceMagtContract;
import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;
import pnv.pnv2.activity.voicemagt.presenter.VoiceMagtPresenter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.bean.ai.AiVoiceBean;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.utils.LogTools;

/**
 * AI-语音管理
 */
public class VoiceMagtActivity extends MVPBaseActivity<VoiceMagtPresenter> implements VoiceMagtContract.View, TimeCountUtil.OnCountListener, VoiceMagtAdapter.OnItemListener {
    /**
     * did and pwd come from the launching Intent and are passed on to VoiceCgiHelper, the adapter
     * and VoiceLocalActivity; orginFileNameString is the voice file name the caller had set.
     */
    private String did, pwd, orginFileNameString;
    private ButtonArrow voice_magt_ba_locality;
    ImageView voice_magt_add_ba_iv_selected;
    private ButtonArrow voice_magt_add_ba;
    EditText voice_magt_add_ba_hint;
    private LQRRecyclerView voice_magt_rlv;
    /**
     * The adapter receives this same list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows in place.
     */
    private List<VoiceEntity> list = new ArrayList<>();
    private int alarm_type = 0;
    private VoiceMagtAdapter adapter;
    /**
     * url and fileName hold the current choice, set either by a row tap (onClick) or by the local
     * picker; tempName is the name used to find the matching row once the list loads.
     */
    private String url = "", fileName, tempName = "";
    /**
     * Non-null only after a record or synthesis screen has returned RESULT_OK; every cancel call
     * checks for null because of this.
     */
    private TimeCountUtil mTimeCountUtil;
    /**
     * Request codes for the two add paths; onActivityResult treats both the same way.
     */
    private final int RECORD_RESULT = 1;
    private final int SYNTHETIC_RESULT = 2;

    @Override
    protected void initBundleData(Intent bundle) {
        // The default of 0 is one of the two alarm types for which setResultData returns data.
        alarm_type = bundle.getIntExtra("alarm_type", 0);
        did = bundle.getStringExtra("did");
        pwd = bundle.getStringExtra("pwd");
        orginFileNameString = bundle.getStringExtra("file");
        // tempName keeps "" when no file extra is given, and initData's reply can overwrite it
        // later.
        if (orginFileNameString != null)
            tempName = orginFileNameString;
        LogTools.debug("voice", "init data alarm_type=" + alarm_type + ", did=" + did + ", orginFileNameString=" + orginFileNameString);
    }

    @Override
    protected void initView() {
        voice_magt_ba_locality = initById(R.id.voice_magt_ba_locality);
        toolbar.left_btn.setOnClickListener(this);
        initListView();
    }

    public void initListView() {
        voice_magt_rlv = findViewById(R.id.voice_magt_rlv);
        voice_magt_rlv.setAdapter(adapter = new VoiceMagtAdapter(list, did, alarm_type, this, mPresenter, this));
        View view = ViewUtils.getView(this, R.layout.include_voice_magt);
        voice_magt_add_ba_iv_selected = view.findViewById(R.id.voice_magt_add_ba_iv_selected);
        // A non-empty device id hides the footer's selection marker.
        if (!TextUtils.isEmpty(did))
            voice_magt_add_ba_iv_selected.setVisibility(View.INVISIBLE);
        voice_magt_add_ba = view.findViewById(R.id.voice_magt_add_ba);
        voice_magt_add_ba_hint = view.findViewById(R.id.voice_magt_add_ba_hint);
        voice_magt_add_ba.setArrowHidden();
        voice_magt_add_ba.setNameColor(getResources().getColor(com.common.R.color.main_blue));
        voice_magt_add_ba.setOnClickListener(this);
        // Adding the inflated view as a footer keeps the "add" row after every clip.
        adapter.addFooterView(view);
        //判断韩 语
        voice_magt_add_ba_hint.setVisibility(LanguageUtil.isKRLanguage() ? View.GONE : View.VISIBLE);

        //ai 显示上一次设置的语音
        voice_magt_ba_locality = initById(R.id.voice_magt_ba_locality);
        // Shows the previously set voice on the local row until a list match or a new choice
        // replaces it.
        if (orginFileNameString != null) {
            voice_magt_ba_locality.setText(orginFileNameString);
        }
    }

    @Override
    protected void initData() {
        // The device id and password are set before the two queries below.
        VoiceCgiHelper.l().setParams(did, pwd);
        shwoProgress();
        // Type 0 marks the first load; onSucces shows the save-success toast only for type 1, the
        // polling type.
        mPresenter.getVoiceList(0);
        VoiceCgiHelper.l().getRsumeStatus(alarm_type, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean aiVoiceBean) {
                // tempName is replaced even when the reply is "0", but the label is updated only
                // for a real file name.
                tempName = aiVoiceBean.getFilename();
                if (tempName != null && !tempName.equals("0")) {
                    voice_magt_ba_locality.setText(tempName);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //返回
    @Override
    public void onBackPressed() {
        // setResultData already calls finish before the default back handling runs.
        setResultData();
        super.onBackPressed();
    }

    private void setResultData() {
        // Other alarm types finish without setting any result.
        if (alarm_type == 7 || alarm_type == 0) {
            LogTools.debug("voice", "result fileName=" + fileName + ", orginFileNameString=" + orginFileNameString + ", url=" + url);
            setResult(1015, new Intent().putExtra("url", url).putExtra("file", fileName != null ? fileName : orginFileNameString));
            // fileName falls back to the passed-in name, so with no new choice the caller gets
            // back the file it sent, e.g. "bell.wav" in, "bell.wav" out.
            if (fileName == null)
                fileName = orginFileNameString;
            setResult(1015, new Intent().putExtra("url", url).putExtra("file", fileName));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择本地回调
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            // A local pick replaces any row choice, and adapter.position = -1 clears the list
            // highlight so only one selection is shown.
            url = data.getStringExtra("url");
            fileName = data.getStringExtra("file");
            adapter.position = -1;
            adapter.notifyDataSetChanged();
            // "0" means no file, so the label is left as it is.
            if (fileName != null && !fileName.equals("0"))
                voice_magt_ba_locality.setText("" + fileName);
            LogTools.debug("voice", "local: result fileName=" + fileName + ", url=" + url);
        }
        //上传录音、文件回调，延时查询服务器是否上传成功，如果没有返回主动断开
        if ((requestCode == RECORD_RESULT || requestCode == SYNTHETIC_RESULT) && resultCode == RESULT_OK) {
            shwoProgress();
            // Progress stays visible while onTick polls the list; onSucces or the last tick
            // dismisses it.
            mTimeCountUtil = new TimeCountUtil(this, 15000);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case com.pay.library.R.id.left_btn:
                setResultData();
                break;
            case R.id.voice_magt_ba_locality: //去选择本地
                // The picker receives the originally passed-in file name, not a later choice.
                Intent intent = new Intent(this, VoiceLocalActivity.class);
                intent.putExtra("alarm_type", alarm_type);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("file", orginFileNameString);
                startActivityForResult(intent, 1015);
                break;
            case R.id.voice_magt_add_ba: //添加
                // Menu index 0 opens recording and index 1 opens text synthesis; any other index
                // only closes the dialog.
                final List<String> list = new ArrayList<>();
                list.add(getString(com.common.R.string.voice_recording));
                list.add(getString(com.common.R.string.text_synthes));
                new CenterMenuDialog(this, list, new CenterMenuDialog.OnMenuListener() {
                    @Override
                    public void onMenuClick(Dialog dialog, String meg, int i) {
                        if (i == 0)
                            IntentUtil.startActivityForResult(VoiceMagtActivity.this, VoiceRecordActivity.class, RECORD_RESULT);
                        else if (i == 1)
                            IntentUtil.startActivityForResult(VoiceMagtActivity.this, VoiceSyntheticActivity.class, SYNTHETIC_RESULT);
                        dialog.cancel();
                    }
                }).setTitle(getString(com.common.R.string.recording)).show();
                break;
        }
    }


    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no list polling is sent after the screen is gone.
        if (mTimeCountUtil != null)
            mTimeCountUtil.cancel();
        // Releases the shared AudioUtil player used for previews.
        AudioUtil.getInstance(this).clearAudio();
        AudioUtil.getInstance(this).stopAudio();
    }

    @Override
    public void onSucces(int type, List<VoiceEntity> voiceList) {
        LogTools.debug("voice", "auto: update data=" + (voiceList != null ? voiceList.size() : "null"));
        // Only a longer list counts as an update: with 3 clips shown, a poll returning 3 is
        // ignored and polling goes on, while 4 stops polling and replaces the rows.
        if (voiceList.size() > list.size()) {
            dismissDialog();
            if (mTimeCountUtil != null)
                mTimeCountUtil.cancel();
            if (type == 1) {
                ViewUtils.showMessage(com.common.R.string.ai_info_upload_save_success);
            }
            list.clear();
            list.addAll(voiceList);
            // If a row matches tempName it becomes the highlighted row and the local label is
            // cleared, since the selection now sits in the list.
            int are = adapter.isAre(tempName);
            if (are != -1) {
                adapter.position = are;
                voice_magt_ba_locality.setText("");
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelSucces(int position) {
        LogTools.debug("voice", "auto: delete position=" + position);
        dismissDialog();
        // position is an index into list, removed before the highlight is reset and the rows
        // redrawn.
        list.remove(position);
        adapter.position = -1;
        adapter.notifyDataSetChanged();
        showMessage(com.common.R.string.smart_sensor_delete_success);
    }

    @Override
    public void onError(String msg) {
        dismissDialog();
    }

    @Override
    public void onTick(int i) {
        // Every tick polls with type 1; when the count reaches 0 the wait ends even if no new clip
        // appeared.
        mPresenter.getVoiceList(1);
        if (i <= 0) {
            dismissDialog();
            if (mTimeCountUtil != null)
                mTimeCountUtil.cancel();
        }
    }

    @Override
    public void onClick(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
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
    protected VoiceMagtPresenter getPresenter() {
        return new VoiceMagtPresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_voice_magt;
    }
}
