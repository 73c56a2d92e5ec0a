/*
 * Edits how alerts are delivered for one push rule, or for one face entry inside that rule when a
 * faceId extra is present, and saves each change as soon as it is made. Every read and write picks
 * pc when faceId is empty and faceInfo otherwise. Switch clicks and returned screen results change
 * that object, then call updateInfo. updateInfo copies it into info's lists, copies pc onto
 * related rule keys, stores info as JSON and asks the presenter to upload it. The presenter's
 * onSuccess callbacks set the bound-account flags that gate the WeChat, call and SMS switches, and
 * fill the mail list shown through BindMailListAdapter.
 */
package pnv.pnv2.activity.ai.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.data.LocalCameraData;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.entity.InfoBean;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;
import com.common.view.button.ButtonSwitch;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.ai.contract.AiRemindContract;
import pnv.pnv2.activity.ai.presenter.AiRemindPresenter;
import pnv.pnv2.activity.user.BindPhoneActivity;
import pnv.pnv2.activity.voicemagt.view.VoiceLocaPushActivity;
import pnv.pnv2.bean.UserBean;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.DualConfig;
import pnv.pnv2.utils.PackUtils;

/**
 * Acts as the MVP view for AiRemindPresenter and as the item listener for the mail list, so menu
 * picks in the list come back here as onDel and resend.
 */
public class AiRemindActivity extends MVPBaseActivity<AiRemindPresenter> implements AiRemindContract.View, BindMailListAdapter.OnItemListener {

    private ButtonArrow ai_remind_client;//客户端通知

    private ButtonArrow ai_remind_voice;//app声音提醒


    TextView ai_remind_voice_hint;

    private ButtonSwitch ai_remind_mail;//邮件推送

    TextView tv_mail_hint;

    private ButtonSwitch ai_remind_weixin;//微信


    TextView ai_remind_weixin_hint;

    private ButtonSwitch ai_remind_phone;//拨打电话

    TextView ai_remind_phone_hint;

    private ButtonSwitch ai_remind_sms;//短信

    LinearLayout ai_remind_mail_linearLayout;

    LQRRecyclerView ai_remind_mail_list;

    ButtonArrow ai_remind_mail_add;

    private BindMailListAdapter adapter;

    /**
     * This same list instance is given to the adapter in initView, so clearing or adding here
     * changes what the list shows once notifyDataSetChanged is called.
     */
    private List<EmailInfo> list = new ArrayList<>();

    /**
     * The rule being edited; addAction also copies its values onto related rules, so it must be
     * set before any update runs.
     */
    private InfoBean.PushConfig pc;

    private BaseInfo bi;

    private UserBean mUserInfos;

    /**
     * These stay false until onSuccess(UserBean) arrives, so until then the WeChat, call and SMS
     * switches refuse to turn on and show the bind dialog instead.
     */
    private boolean bandMail, bandWeixin, bandPhone;

    /**
     * Read from LocalCameraData for this device; it decides whether the call switch is shown and
     * whether updateInfo copies pc onto keys 1, 5, 6 and 10.
     */
    private boolean isPh;

    private InfoBean info;

    private String faceId;

    /**
     * Stays null when faceId is empty; each use is behind a faceId check, so face mode is the only
     * path that touches it.
     */
    private InfoBean.PushConfig.app_faceID faceInfo;

    @Override
    protected void initBundleData(Intent intent) {
        // initData and every handler use pc and bi without a null check, so the caller must supply
        // both extras.
        pc = (InfoBean.PushConfig) intent.getSerializableExtra("PushConfig");
        bi = (BaseInfo) intent.getSerializableExtra("BaseInfo");
        info = (InfoBean) intent.getSerializableExtra("info");
        faceId = intent.getStringExtra("faceId");
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_ai_remind;
    }

    @Override
    protected void initView() {
        ai_remind_client = (ButtonArrow) initById(R.id.ai_remind_client);
        ai_remind_voice = (ButtonArrow) initById(R.id.ai_remind_voice);
        ai_remind_voice_hint = (TextView) findViewById(R.id.ai_remind_voice_hint);
        ai_remind_mail = (ButtonSwitch) findViewById(R.id.ai_remind_mail);
        tv_mail_hint = (TextView) findViewById(R.id.tv_mail_hint);
        ai_remind_weixin = (ButtonSwitch) findViewById(R.id.ai_remind_weixin);
        ai_remind_weixin_hint = (TextView) findViewById(R.id.ai_remind_weixin_hint);
        ai_remind_phone = (ButtonSwitch) findViewById(R.id.ai_remind_phone);
        ai_remind_phone_hint = (TextView) findViewById(R.id.ai_remind_phone_hint);
        ai_remind_sms = (ButtonSwitch) findViewById(R.id.ai_remind_sms);
        ai_remind_mail_list = (LQRRecyclerView) findViewById(R.id.ai_remind_mail_list);
        ai_remind_mail_linearLayout = (LinearLayout) findViewById(R.id.ai_remind_mail_linearLayout);
        // The activity is passed both as Context and as OnItemListener, which routes the adapter's
        // remove and re-send menu choices to onDel and resend below.
        ai_remind_mail_list.setAdapter(adapter = new BindMailListAdapter(this, list, this));
        ai_remind_mail_add = (ButtonArrow) initById(R.id.ai_remind_mail_add);
        ai_remind_mail_add.setArrowHidden();
        // The add row is styled as a link, with no arrow and blue text, rather than as a settings
        // row.
        ai_remind_mail_add.setNameColor(getResources().getColor(com.common.R.color.main_blue));

    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so after a bind screen closes the bound flags
        // and mail list are fetched again.
        super.onStart();
        mPresenter.getUserInfo(bi);
        mPresenter.getPushInfo(bi);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(faceId)) {
            // From here on, the face entry found inside pc is read and written in place of pc's
            // own top-level fields.
            faceInfo = pc.getAppFaceID(faceId);
        }
        // With faceId empty the flag comes from pc.isApp(); with a faceId such as "a1" it comes
        // from the face entry's own isApp().
        boolean isApp = TextUtils.isEmpty(faceId) ? pc.isApp() : faceInfo.isApp();
        ai_remind_client.setText(getString(isApp ? com.common.R.string.already_open : com.common.R.string.not_open));
        ai_remind_client.setTextColor(isApp ? getResources().getColor(com.common.R.color.main_blue) : getResources().getColor(com.common.R.color.main_sencod_font), 14);

        // The sound row and its hint appear only when client alerts are on and the language is not
        // Korean.
        ai_remind_voice.setVisibility(isApp && !LanguageUtil.isKRLanguage() ? View.VISIBLE : View.GONE);
        ai_remind_voice_hint.setVisibility(isApp && !LanguageUtil.isKRLanguage() ? View.VISIBLE : View.GONE);
        ai_remind_voice.setTextColor(getResources().getColor(com.common.R.color.main_sencod_font), 14);
        // The same setting has different names: pc stores the sound as app_beep, a face entry
        // stores it as app_voice.
        ai_remind_voice.setText(NewPushUtils.getVoiceText(this, TextUtils.isEmpty(faceId) ? pc.getApp_beep() : faceInfo.getApp_voice()));

        if (DualConfig.isKR()) {
            tv_mail_hint.setVisibility(View.GONE);
        }
        PackUtils.isWeixinAvilible(this, false);

        // The WeChat switch and its hint are hidden here, although its click listener is still
        // attached below.
        ai_remind_weixin.setVisibility(View.GONE);
        ai_remind_weixin_hint.setVisibility(View.GONE);
        isPh = LocalCameraData.getCameraInfoLink(bi.did);
        // The call switch needs both a linked device and Chinese language; the SMS switch has no
        // such check.
        ai_remind_phone.setVisibility(isPh && LanguageUtil.isCN() ? View.VISIBLE : View.GONE);
        ai_remind_phone_hint.setVisibility(isPh && LanguageUtil.isCN() ? View.VISIBLE : View.GONE);
        // Each of these sets its switch from the stored state first and then attaches a click
        // listener that saves later changes.
        mailButtonOnClick();
        WXButtonOnClick();
        phoneButtonOnClick();
        smsButtonOnClick();
    }

    @Override
    protected AiRemindPresenter getPresenter() {
        return new AiRemindPresenter(this);
    }

    @Override
    protected void onClickEvent(View view) {
        // The request codes 0 and 1 used here are the cases that onActivityResult handles for
        // these two screens.
        switch (view.getId()) {
            case R.id.ai_remind_client:

                if (TextUtils.isEmpty(faceId)) {
                    // Passes the current state so ClientNoticeActivity opens showing it; the new
                    // value comes back under request code 0.
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", pc.isApp(), 0);
                } else {
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", faceInfo.isApp(), 0);
                }

                break;
            case R.id.ai_remind_voice:
                if (TextUtils.isEmpty(faceId)) {
                    // The rule key is always pc's, even in face mode, while the sound name and
                    // channel come from whichever object is being edited.
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", pc.getApp_beep(), "channelId", pc.getChannelId(), 1);
                } else {
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", faceInfo.getApp_voice(), "channelId", faceInfo.getChannelId(), 1);
                }
                break;
            case R.id.ai_remind_mail_add:
                // Started without a result; the new address reaches the list through the refresh
                // that onStart triggers.
                IntentUtil.startActivity(this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                break;
        }
    }


    /**
     * Mail is not gated by a bound flag: each toggle saves at once and shows or hides the address
     * list container.
     */
    public void mailButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_mail.getToggleButton().setChecked(pc.isEmail());
            ai_remind_mail_linearLayout.setVisibility(pc.isEmail() ? View.VISIBLE : View.GONE);
        } else {
            ai_remind_mail.getToggleButton().setChecked(faceInfo.isEmail());
            ai_remind_mail_linearLayout.setVisibility(faceInfo.isEmail() ? View.VISIBLE : View.GONE);
        }


        ai_remind_mail.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read after the click, so this is the switch's new state.
                boolean isCheck = ai_remind_mail.getToggleButton().isChecked();
                ai_remind_mail_linearLayout.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(faceId)) {
                    pc.setEmail(isCheck);
                } else {
                    faceInfo.setEmail(isCheck);
                }
                updateInfo();

            }
        });
    }


    /**
     * Sets the WeChat switch from stored state; clicks save only when a WeChat account is bound.
     */
    public void WXButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_weixin.getToggleButton().setChecked(pc.isWechat());
        } else {
            ai_remind_weixin.getToggleButton().setChecked(faceInfo.isWechat());
        }


        ai_remind_weixin.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ai_remind_weixin.getToggleButton().isChecked();

                // When unbound nothing is saved; a switch just turned on is forced back off and
                // the dialog offers to bind, with type 1.
                if (bandWeixin) {
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setWechat(isCheck);
                    } else {
                        faceInfo.setWechat(isCheck);
                    }
                    updateInfo();
                } else {
                    if (isCheck) {
                        ai_remind_weixin.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_wechat), 1);
                }
            }
        });


    }

    /**
     * Works like the WeChat switch but depends on a bound phone number, and uses dialog type 2 so
     * a successful bind turns calls on.
     */
    public void phoneButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_phone.getToggleButton().setChecked(pc.isVoice());
        } else {
            ai_remind_phone.getToggleButton().setChecked(faceInfo.isVoice());
        }


        ai_remind_phone.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ai_remind_phone.getToggleButton().isChecked();

                if (bandPhone) {
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setVoice(isCheck);
                    } else {
                        faceInfo.setVoice(isCheck);
                    }
                    updateInfo();
                } else {
                    if (isCheck) {
                        ai_remind_phone.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 2);
                }
            }
        });


    }

    /**
     * Uses the same bandPhone check as calls, because SMS also needs a bound phone; dialog type 3
     * sends the bind result to the SMS case.
     */
    public void smsButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_sms.getToggleButton().setChecked(pc.isSms());
        } else {
            ai_remind_sms.getToggleButton().setChecked(faceInfo.isSms());
        }

        ai_remind_sms.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ai_remind_sms.getToggleButton().isChecked();
                if (bandPhone) {
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setSms(isCheck);
                    } else {
                        faceInfo.setSms(isCheck);
                    }
                    updateInfo();
                } else {
                    if (isCheck) {
                        ai_remind_sms.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 3);
                }
            }
        });
    }


    /**
     * Type picks the bind screen opened on confirm: 0 mail, 1 WeChat, 2 phone for calls, 3 phone
     * for SMS. Cancel does nothing, because the caller has already reset the switch.
     */
    public void CommonDialog(String string, final int type) {
        CommonDialog dialog = new CommonDialog(AiRemindActivity.this, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {
                    switch (type) {
                        case 1:
                            IntentUtil.startActivity(AiRemindActivity.this, BindWXActivity.class, "BaseInfo", bi);
                            break;
                        case 0:
                            IntentUtil.startActivity(AiRemindActivity.this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                            break;
                        case 2:
                            // Request code 2 brings the result to the case in onActivityResult
                            // that turns calls on; 330 uses code 3 to turn SMS on.
                            IntentUtil.startActivityForResult(AiRemindActivity.this, BindPhoneActivity.class, "type", 1, 2);
                            break;
                        case 3:
                            IntentUtil.startActivityForResult(AiRemindActivity.this, BindPhoneActivity.class, "type", 1, 3);
                            break;
                    }
                }

            }
        });
        dialog.setContent(string).show();
    }

    /**
     * The steps run in order: the face entry goes into pc's face list, pc goes into info's rule
     * list, pc is copied onto related keys, then info is stored and uploaded. Storing last makes
     * the saved JSON include every copy.
     */
    public void updateInfo() {
        LogUtils.i("----------" + pc.getKey());
        if (!TextUtils.isEmpty(faceId)) {
            // Replaces the entry with the same face ID in pc's list, so pc now holds the edited
            // face settings.
            updateFacePushConfig1(faceInfo, pc.getApp_faceID());
        }
        updatePushConfig(pc, info.getPush_config());
        // In face mode these copies take pc's top-level values, not the face entry's, because
        // addAction reads only pc.
        if (isPh){
            addAction("1");
            addAction("5");
            addAction("6");
            addAction("10");
        }
        // Rule "37" also updates "41", and rule "18" also updates "100", "104" and "handmove", so
        // each group keeps the same delivery settings.
        if (pc.getKey().equals("37")) {
            addAction("41");
        }
        if (pc.getKey().equals("18")) {
            addAction("100");
            addAction("104");
            addAction("handmove");
        }
        // The local copy is stored as JSON under the user id and device id, then the presenter
        // sends the change for this device.
        NewPushDaoHelper.getInstance().updateData(bi.userid, bi.did, JSON.toJSONString(info));
        mPresenter.updateInfo(bi);
    }

    /**
     * Looks up the rule for key in info and overwrites its key, app flag, sound, mail, WeChat,
     * call, SMS and channel with pc's values.
     */
    public void addAction(String key) {
        InfoBean.PushConfig pushConfigForId = info.getPushConfigForId(key);
        pushConfigForId.setKey(key);
        pushConfigForId.setApp(pc.isApp());
        pushConfigForId.setApp_beep(pc.getApp_beep());
        pushConfigForId.setEmail(pc.isEmail());
        pushConfigForId.setWechat(pc.isWechat());
        pushConfigForId.setVoice(pc.isVoice());
        pushConfigForId.setSms(pc.isSms());
        pushConfigForId.setChannelId(pc.getChannelId());
    }



    /**
     * Scans in order and replaces only the first entry whose key matches pc's; with no match the
     * list is left unchanged and nothing is appended. For keys [1, 18, 37] and a config with key
     * 18, index 1 is replaced.
     */
    public void updatePushConfig(InfoBean.PushConfig pushConfig, List<InfoBean.PushConfig> list) {
        for (int i = 0; i < list.size(); i++) {
            InfoBean.PushConfig config = list.get(i);
            if (pushConfig.getKey().equals(config.getKey())) {
                list.set(i, pushConfig);
                break;
            }
        }
    }


    /**
     * Same replace-first-match scan as updatePushConfig, matching on face ID instead of rule key.
     */
    public void updateFacePushConfig1(InfoBean.PushConfig.app_faceID app_faceID, List<InfoBean.PushConfig.app_faceID> app_faceIDList) {
        for (int i = 0; i < app_faceIDList.size(); i++) {
            InfoBean.PushConfig.app_faceID app_faceID1 = app_faceIDList.get(i);
            if (app_faceID.getFaceID().equals(app_faceID1.getFaceID())) {
                app_faceIDList.set(i, app_faceID);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 1 come from onClickEvent; 2 and 3 come from the phone bind dialog.
        switch (requestCode) {
            case 0:
                String de = "isApp";
                // Defaults to true when the extra is missing.
                boolean isApp = data.getBooleanExtra(de, true);
                ai_remind_client.setText(getString(isApp ? com.common.R.string.already_open : com.common.R.string.not_open));
                ai_remind_voice.setVisibility(isApp ? View.VISIBLE : View.GONE);
                ai_remind_voice_hint.setVisibility(isApp ? View.VISIBLE : View.GONE);
                LogUtils.i("" + isApp);
                if (TextUtils.isEmpty(faceId)) {
                    pc.setApp(isApp);
                } else {
                    faceInfo.setApp(isApp);
                }
                updateInfo();
                break;
            case 1:
                String fileName = data.getStringExtra("fileName");
                String channelId = data.getStringExtra("channelId");
                // An empty or missing fileName leaves the sound as it is and skips the save.
                if (!TextUtils.isEmpty(fileName)) {
                    ai_remind_voice.setText(NewPushUtils.getVoiceText(this, fileName));
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setApp_beep(fileName);
                        pc.setChannelId(channelId);
                    } else {
                        faceInfo.setApp_voice(fileName);
                        faceInfo.setChannelId(channelId);
                    }
                    updateInfo();
                }
                break;
            case 2:
                // Only a successful bind turns calls on; otherwise the switch stays off, as the
                // click handler left it.
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(this).setContent(getString(com.common.R.string.push_opend_phone_number_notice)).show();
                    // Turned on without checking bandPhone, because the bind has just succeeded;
                    // the flag itself is refreshed by the user info request in onStart.
                    ai_remind_phone.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setVoice(true);
                    } else {
                        faceInfo.setVoice(true);
                    }

                    updateInfo();
                }

                break;
            case 3:
                // Same as case 2 but for SMS, with its own success text.
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(this).setContent(getString(com.common.R.string.push_opend_sms_notice)).show();
                    ai_remind_sms.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setSms(true);
                    } else {
                        faceInfo.setSms(true);
                    }
                    updateInfo();
                }
                break;
        }


    }

    @Override
    public void onSuccess(UserBean userInfos) {
        mUserInfos = userInfos;
        if (mUserInfos == null) {
            return;
        }
        // A non-empty email or phone number counts as bound; WeChat uses the user's own flag.
        bandMail = !TextUtils.isEmpty(mUserInfos.getEmail());
        bandWeixin = mUserInfos.isWechat();
        bandPhone = !TextUtils.isEmpty(mUserInfos.getBindtel());
        LogUtils.i(JSON.toJSONString(pc));
    }

    @Override
    public void onDelSuccess(EmailInfo data) {
        // Finds the row by email text; -1 means it is not shown, and then only the add button's
        // visibility is recomputed.
        int where = adapter.getIndex(data.email);
        if (where != -1) {
            adapter.remove(where);
            adapter.notifyDataSetChanged();
        }
        // Addresses can be added while fewer than five are listed: with 5 the button hides, and
        // after one is removed, 4 shows it again.
        ai_remind_mail_add.setVisibility(list.size() < 5 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onSuccess(List<EmailInfo> user) {
        // Entries with an empty email are dropped, so they neither show nor count toward the
        // five-address limit.
        list.clear();
        for (EmailInfo emailInfo : user) {
            if (!TextUtils.isEmpty(emailInfo.email)) {
                list.add(emailInfo);
            }
        }
        adapter.notifyDataSetChanged();
        ai_remind_mail_add.setVisibility(list.size() < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDel(EmailInfo item) {
        // Only sends the request; the row is removed in onDelSuccess once the presenter reports
        // success.
        mPresenter.delEmailInfo(bi, item);
    }

    @Override
    public void resend(EmailInfo item) {
        // Re-sending the check is done by binding the same address again through the presenter.
        mPresenter.bindNoticeEmail(bi, item);
    }


}
