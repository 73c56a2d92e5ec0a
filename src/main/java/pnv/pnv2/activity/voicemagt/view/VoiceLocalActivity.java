/*
 * Lets the user pick an alarm sound for one device and returns its url and file name. initData
 * configures VoiceCgiHelper with the device credentials, loads the server list behind a progress
 * dialog, puts a "no preset" row first, then marks a row from the original file name and from the
 * device's current status. Row clicks set the result at once; back or the toolbar button sets it
 * again only for a non-empty file name and then finishes.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.itf.ActionCall;
import com.common.util.ViewUtils;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.voicemagt.adapter.LocalVoiceAdapter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.bean.ai.AiLocalVoiceBean;
import pnv.pnv2.bean.ai.AiVoiceBean;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.ai.LocalVoiceDownloadHelper;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.rx.RxCallBack;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.DialogUtils;

public class VoiceLocalActivity extends BaseAbsActivity implements LocalVoiceAdapter.OnItemListener {
    private LQRRecyclerView local_voice_rlv;
    private LocalVoiceAdapter adapter;
    private int alarm_type = 0;
    private List<AiLocalVoiceBean> localVoiceBeans = new ArrayList<>();
    private String did;
    private String pwd;
    private String url = null;
    private String fileName = null;
    private String orginFileNameString;
    private ProgressDialog dismissCustomDialog;

    @Override
    protected void initBundleData(Intent intent) {

        alarm_type = intent.getIntExtra("alarm_type", 0);
        did = intent.getStringExtra("did");
        pwd = intent.getStringExtra("pwd");
        // Seeding fileName with the original means backing out without a click returns the
        // original file, with url still null.
        orginFileNameString = intent.getStringExtra("file");
        if (orginFileNameString != null) {
            fileName = orginFileNameString;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_local_voice;
    }

    @Override
    protected void initView() {
        initListView();
    }

    public void initListView() {
        local_voice_rlv = findViewById(R.id.local_voice_rlv);
        adapter = new LocalVoiceAdapter(localVoiceBeans, did, alarm_type, this, this);
        local_voice_rlv.setAdapter(adapter);
        toolbar.left_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Credentials are set before the status query below goes through the same helper.
        VoiceCgiHelper.l().setParams(did, pwd);
        // Same extra and default as in initBundleData, so the value is unchanged.
        alarm_type = getIntent().getIntExtra("alarm_type", 0);

        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        LocalVoiceDownloadHelper.l().load(new RxCallBack<List<AiLocalVoiceBean>>() {
            @Override
            public void onSuccess(List<AiLocalVoiceBean> voiceBeans) {
                LogTools.debug("voice", "get voice for server(local) size=" + (voiceBeans != null ? voiceBeans.size() : "null"));
                localVoiceBeans.clear();
                String name = getResources().getString(com.common.R.string.alerm_preset_no);
                // The "no preset" row takes index 0, so server entry n sits at list index n+1, and
                // every setPosition index below counts that row.
                localVoiceBeans.add(new AiLocalVoiceBean(name, ""));
                localVoiceBeans.addAll(voiceBeans);
                adapter.notifyDataSetChanged();
                // For types 0 and 7 the row is first marked from the original file name via isAre;
                // the status callback may then move the mark.
                if (alarm_type == 7 || alarm_type == 0) {
                    adapter.setPosition(adapter.isAre(orginFileNameString));
                }

                VoiceCgiHelper.l().getRsumeStatus(alarm_type, new ActionCall<AiVoiceBean>() {
                    @Override
                    public void call(AiVoiceBean voiceBean) {//标记相同的
                        if (!voiceBean.getFilename().equals("")) {
                            if (localVoiceBeans != null) {
                                for (int i = 0; i < localVoiceBeans.size(); i++) {
                                    String fileName = voiceBean.getFilename();
                                    // For type 6 the device's filename only gates the search:
                                    // matching uses the original name from the intent, or "" when
                                    // none was passed.
                                    if (alarm_type == 6) {
                                        fileName = orginFileNameString != null ? orginFileNameString : "";
                                    }
                                    // The first match wins; with rows [no preset, A, B] and a
                                    // filename of "B" the position becomes 2. With no match the
                                    // earlier mark stays.
                                    if (localVoiceBeans.get(i).getName().equals(fileName)) {
                                        adapter.setPosition(i);
                                        break;
                                    }
                                }
                            }
                        }


                    }
                });
                // Dismissed once the list is filled; it doesn't wait for the status callback.
                dismissCustomDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String text) {
                LogTools.debug("voice", "get voice for server(local) code=" + code + ", json=" + text);
                // On failure the list keeps what it held before, and the progress dialog still
                // closes.
                ViewUtils.showMessage(com.pay.library.R.string.smart_set_link_dialog_network);
                dismissCustomDialog.dismiss();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == com.pay.library.R.id.left_btn) {
            setResultData();
        }
    }

    private void setResultData() {
        // An empty fileName leaves the result unset, so the caller gets the default
        // RESULT_CANCELED; the activity finishes either way.
        if (!TextUtils.isEmpty(fileName)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("file", fileName);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    @Override
    public void onClick(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
        // The result is set at once without finishing, so it stands however the screen is closed
        // later; an empty name keeps the previous result.
        if (!TextUtils.isEmpty(fileName)) {
            Intent intent = new Intent();
            intent.putExtra("url", this.url);
            intent.putExtra("file", this.fileName);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioUtil.getInstance(this).clearAudio();
    }
}
