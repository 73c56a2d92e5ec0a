/*
 * Lets the user edit one face-recognition entry of a camera (its name, identity and welcome sound)
 * and then save or delete it through AiHelper requests. onCreate reads the entry and login data
 * from the launching Intent and local storage, fills the labels, and snapshots their combined text
 * in sb. uploadAiDiscernInfo later compares the current labels with that snapshot to decide
 * whether to send upload_info and, if the sound changed, upload_music. Child screens return edits
 * through onActivityResult, which only rewrites labels and the sound path. Replies arrive in
 * msgCallBack, which filters by device ID; a successful save closes the screen through a delayed
 * rHandler message, a save sets result code 2 and a delete sets result code 1.
 */
package pnv.pnv2.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.activity.ai.view.AiRemindActivity;
import pnv.pnv2.activity.voicemagt.view.VoiceMagtActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.dialog.AIDisscernDeleteDialog;
import pnv.pnv2.dialog.AiTipDialog;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.mk.ai.able.AiDealNotify;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.data.NotifyAiBean;
import pnv.pnv2.mk.ai.helper.AiHelper;
import com.common.util.ImageLoder;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ToastUtils;

import vstc2.utils.SystemUtil;

/**
 * AI 名字识别设置
 */
public class AIDiscernEditActivity extends GlobalActivity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener {

    /**
     * Message what that rHandler handles by dismissing the progress dialog and finishing;
     * msgCallBack posts it 1000 ms after a successful upload reply.
     */
    private static final int CREATE_UPLOAD_SUCCESS = 0;

    /**
     * 跳转模式：自动创建
     */
    public static final int ACTION_AUTO_EDIT = 0;
    /**
     * 跳转模式：手动创建
     */
    public static final int ACTION_MANAGER_EDIT = 1;
    /**
     * 跳转模式：云端编辑
     */
    public static final int ACTION_CLOUD_EDIT = 2;

    /**
     * 设备ID
     */
    private String did = "";
    /**
     * 设备名称
     */
    private String name = "";
    /**
     * 设备密码
     */
    private String pwd = "";
    /**
     * ai识别对象ID
     */
    private String nameIdAi = "";
    /**
     * Name, identity and sound name received for the entry; findview turns null or empty values
     * into empty strings, and nameAi and audioNameAi are later compared with the labels to detect
     * edits.
     */
    private String nameAi = "";
    private String identityAi = "";
    private String audioNameAi = "";
    /**
     * Sound file URL, replaced by the url extra returned from the sound picker and sent as the
     * image path of the upload_music request.
     */
    private String audioPath = "";
    /**
     * 人脸图像
     */
    private String url = "";

    /**
     * 当前模式
     */
    private int action = 0;

    /**
     * Set when a save includes a changed sound; while true, the upload_info reply does not close
     * the screen, leaving that to the upload_music reply.
     */
    private boolean isUploadMusic = false;
    /**
     * 确定结果上传名称
     */
    private String resultName;
    /**
     * 确定结果上传身份
     */
    private String resultIdentity;
    /**
     * 确定结果上传音频
     */
    private String resultAudioName;

    /**
     * Concatenated name, identity and sound label text captured at the end of findview; the
     * unchanged check in uploadAiDiscernInfo compares against it.
     */
    StringBuffer sb;

    private LoginTokenDB loginDB;
    /**
     * Login token and user ID read in getDate; both go to NewPushUtils for the reminder label and
     * the reminder screen.
     */
    private String authkey;
    private String userid;
    private final String KEY = "43";

    /**
     * One callback shared by every AiHelper request from this screen, so replies are told apart by
     * device ID and command.
     */
    private msgCallBack msgListen = new msgCallBack();

    private LinearLayout ll_back;
    private LinearLayout ll_delete;
    private RelativeLayout rl_sample;
    private RelativeLayout rl_name;
    /**
     * Reminder entry, shown only in automatic-create mode; its text is refreshed in onStart.
     */
    ButtonArrow ai_discern_edit_alarm_ba;

    private RelativeLayout rl_identity;
    private RelativeLayout rl_welcome;
    private TextView tv_camera_addplan;

    private TextView tv_name_status;
    private TextView tv_identity_status;
    private TextView tv_welcome_status;
    private Button ok;

    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;
    private AiTipDialog mAiTipDialog;

    /**
     * Created lazily by startProgressDialog and set back to null when dismissed, so a later save
     * builds a fresh one.
     */
    private CustomProgressDialog progressDialog;

    /**
     * 人脸图像
     */
    private ImageView iv_url_image;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_edit);
        BaseApplication.getInstance().addActivity(this);
        this.mContext = this;
        // getDate must run before findview, because findview reads the fields it fills, such as
        // action, url and the three label values.
        getDate();
        findview();
    }

    /**
     * 获取上个界面的数据
     */
    private void getDate() {
        // Fresh buffer each time the screen is created; findview appends the initial label text to
        // it.
        sb = new StringBuffer();
        Intent intent = getIntent();
        this.did = intent.getStringExtra("did");
        this.name = intent.getStringExtra("name");
        this.pwd = intent.getStringExtra("pwd");
        this.nameIdAi = intent.getStringExtra("nameIdAi");
        this.nameAi = intent.getStringExtra("nameAi");
        this.identityAi = intent.getStringExtra("identityAi");
        this.audioNameAi = intent.getStringExtra("audioName");
        this.audioPath = intent.getStringExtra("audioPath");
        this.url = intent.getStringExtra("url");
        // A missing action extra falls back to automatic-create mode.
        this.action = intent.getIntExtra("action", ACTION_AUTO_EDIT);
        loginDB = new LoginTokenDB(this);
        // The token database is opened only long enough to read the last token for the fixed key
        // and the saved account name, then closed.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(AIDiscernEditActivity.this, "accountname", ""));
        loginDB.close();
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
    }


    /**
     * 初始化组件、点击监听
     */
    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);

        tv_camera_addplan = (TextView) findViewById(R.id.tv_camera_addplan);
        // Automatic mode shows the edit hint; manual and cloud modes show the enter-info hint.
        if (action == ACTION_AUTO_EDIT) {
            tv_camera_addplan.setText(com.common.R.string.ai_face_eidt_info_text);
        } else {
            tv_camera_addplan.setText(com.common.R.string.ai_face_enter_set_info_text);
        }

        iv_url_image = (ImageView) findViewById(R.id.iv_url_image);
        // Image loading errors are only printed, so a bad URL does not stop the screen from
        // opening.
        if (url != null) {
            try {
                ImageLoder.getLoder().dispaly(mContext, url, iv_url_image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        tv_name_status = (TextView) findViewById(R.id.tv_name_status);

        // An empty name is shown as the default name, the ai_ai text followed by 1, while nameAi
        // itself is kept as an empty string.
        if (nameAi == null || nameAi.isEmpty()) {
            nameAi = "";
            tv_name_status.setText(getResources().getString(com.common.R.string.ai_ai) + "1");
        } else {
            tv_name_status.setText(nameAi);
        }

        rl_identity = (RelativeLayout) findViewById(R.id.rl_identity);
        rl_identity.setOnClickListener(this);
        tv_identity_status = (TextView) findViewById(R.id.tv_identity_status);
        // Empty identity and sound show the not-set text; the fields become empty strings so later
        // equals calls have a non-null value.
        if (identityAi == null || identityAi.isEmpty()) {
            identityAi = "";
            tv_identity_status.setText(com.common.R.string.camera_main_start_pwd_notset);
        } else {
            tv_identity_status.setText(identityAi);
        }

        rl_welcome = (RelativeLayout) findViewById(R.id.rl_welcome);
        rl_welcome.setOnClickListener(this);
        tv_welcome_status = (TextView) findViewById(R.id.tv_welcome_status);
        if (audioNameAi == null || audioNameAi.isEmpty()) {
            audioNameAi = "";
            tv_welcome_status.setText(com.common.R.string.camera_main_start_pwd_notset);
        } else {
            tv_welcome_status.setText(audioNameAi);
        }

        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "did=" + did + ", name=" + name
                    + ", action=" + action + ", nameIdAi=" + nameIdAi + ", nameAi=" + nameAi
                    + ", identityAi=" + identityAi + ", audioNameAi=" + audioNameAi
                    + ", audioPath=" + audioPath + ", url=" + url);
        }

        rl_sample = (RelativeLayout) findViewById(R.id.rl_sample);
        rl_sample.setOnClickListener(this);

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(AIDiscernEditActivity.this);
        // Delete dialog callback: only code 1, the confirm choice, sends the delete request, and
        // msgCallBack handles the reply.
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {

            @Override
            public void result(int code, int requestCode) {
                // 1：确认删除
                if (code == 1) {
                    deleteAiDiscern();
                }
            }
        });

        mAiTipDialog = new AiTipDialog(AIDiscernEditActivity.this);
        // Pressing OK in the tip dialog finishes the screen.
        mAiTipDialog.setOkListenner(new AiTipDialog.OkListenner() {

            @Override
            public void ok() {
                finish();
            }
        });


        // Snapshot the labels as displayed, default or not-set text included, so the later check
        // compares like with like. Example: name Tom, identity unset and no sound give Tom
        // followed by the not-set text twice.
        String name = tv_name_status.getText().toString().trim();
        String identity = tv_identity_status.getText().toString().trim();
        String audio = tv_welcome_status.getText().toString().trim();
        sb.append(name);
        sb.append(identity);
        sb.append(audio);

        // No sound upload is pending when the screen opens.
        isUploadMusic = false;

        ai_discern_edit_alarm_ba = (ButtonArrow) findViewById(R.id.ai_discern_edit_alarm_ba);
        ai_discern_edit_alarm_ba.setOnClickListener(this);
        // The reminder button exists only for automatic-create mode.
        ai_discern_edit_alarm_ba.setVisibility(action == ACTION_AUTO_EDIT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so the reminder label reflects changes made in the
        // reminder screen.
        super.onStart();
        ai_discern_edit_alarm_ba.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
        String text = NewPushUtils.getFacePushType(this, nameIdAi, userid, did);
        ai_discern_edit_alarm_ba.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The back button sends any edits without waiting for a reply, then closes at
                // once.
                uploadAiDiscernInfo(false);
                finish();
                break;
            case R.id.ll_delete:
                // Avoids stacking a second delete dialog on repeated taps.
                if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                    mAIDisscernDeleteDialog.show();
                }
                break;
            case R.id.rl_name: {
                Intent intent5 = new Intent(mContext, AIDiscernSetNameActivity.class);
                intent5.putExtra("flag", 0);
                // 0:名字设置，1：身份设置
                String test = tv_name_status.getText().toString().trim();
                if (test.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) {
                    test = "";
                }
                intent5.putExtra("name", test);
                // onActivityResult matches 1012, 1013 and 1015 against the result code it
                // receives, not against these request codes.
                startActivityForResult(intent5, 1012);
                break;
            }
            case R.id.rl_identity: {
                Intent intent6 = new Intent(mContext, AIDiscernSetNameActivity.class);
                intent6.putExtra("flag", 1);
                String test = tv_identity_status.getText().toString().trim();
                if (test.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) {
                    test = "";
                }
                intent6.putExtra("name", test);
                startActivityForResult(intent6, 1013);
                break;
            }
            case R.id.rl_welcome: {
                Intent intent7 = new Intent(mContext, VoiceMagtActivity.class);
                intent7.putExtra("did", did);
                intent7.putExtra("pwd", pwd);
                String test = tv_welcome_status.getText().toString().trim();
                if (test.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) {
                    test = "";
                }
                intent7.putExtra("file", test);//声音文件名称，判断是否选中声音
                intent7.putExtra("source", "choose");//选择模式
                intent7.putExtra("alarm_type", 7);//人脸提醒声音
                startActivityForResult(intent7, 1015);
                break;
            }
            case R.id.rl_sample: {
                // Opens the face library for this entry; it is started without a result, so
                // nothing here is updated on return.
                Intent intent = new Intent(AIDiscernEditActivity.this, AIFaceChooseLibraryActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                intent.putExtra("nameIdAi", nameIdAi);
                startActivity(intent);
                break;
            }
            case R.id.ai_discern_edit_alarm_ba: {
                // Passes the entry ID, login token, user ID and device ID to the reminder screen;
                // onStart refreshes the label when this screen shows again.
                NewPushUtils.toAiRemind(this, AiRemindActivity.class, "43", nameIdAi, authkey, userid, did);
                break;
            }
            case R.id.ok:
                // The progress dialog stays up until a successful reply closes the screen or its
                // 30000 ms timeout fires; if nothing changed, uploadAiDiscernInfo finishes at
                // once.
                startProgressDialog();
                uploadAiDiscernInfo(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code. Each branch only rewrites a label, and for the sound also
        // audioPath, so nothing is uploaded until back or OK.
        switch (resultCode) {
            case 1012:
                String name = data.getStringExtra("name");
                // An empty reply shows the not-set text, which uploadAiDiscernInfo later turns
                // into the default name.
                if (name == null || name.isEmpty()) {
                    tv_name_status.setText(com.common.R.string.camera_main_start_pwd_notset);
                } else {
                    tv_name_status.setText(name);
                }
                break;
            case 1013:
                String identity = data.getStringExtra("name");
                if (identity == null || identity.isEmpty()) {
                    tv_identity_status.setText(com.common.R.string.camera_main_start_pwd_notset);
                } else {
                    tv_identity_status.setText(identity);
                }
                break;
            case 1015: {
                if (AiConfig.debugUI) {
                    LogTools.debug("ai_ui_camera_config", "url=" + data.getStringExtra("url")
                            + ", filename=" + data.getStringExtra("file"));
                }

                // Keep the returned sound URL for the upload_music request.
                this.audioPath = data.getStringExtra("url");
                String filename = data.getStringExtra("file");
                if (filename == null || filename.isEmpty()) {
                    tv_welcome_status.setText(com.common.R.string.camera_main_start_pwd_notset);
                } else {
                    tv_welcome_status.setText(filename);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back sends edits and finishes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uploadAiDiscernInfo(false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog, then asks AiHelper to remove the three request kinds this
        // screen sends for the device.
        stopProgressDialog();
        AiHelper.removeRequest(did, AiConfig.AI_CMD.upload_info);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.upload_music);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.delete_nameid);
    }

    /**
     * 上传Ai识别信息（名字、身份、音频），有改变时才上传
     *
     * @param update true：点击确定，未改变时直接关闭界面；
     *               false：返回时调用
     */
    private void uploadAiDiscernInfo(boolean update) {
        // Rebuild, from the current labels, the same concatenation that findview stored in sb.
        String name = tv_name_status.getText().toString().trim();
        String identity = tv_identity_status.getText().toString().trim();
        String audio = tv_welcome_status.getText().toString().trim();
        StringBuffer sbb = new StringBuffer();
        sbb.append(name);
        sbb.append(identity);
        sbb.append(audio);

        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)\uff1aname=" + name + ", identity=" + identity + ", audioName=" + audio);
        }

        // Counts as unchanged only if the labels match the snapshot and the name label equals
        // nameAi. Example: nameAi Tom, label Tom and no other edit skip the upload. If nameAi
        // arrived empty, the label holds the non-empty default name, so a save is always sent.
        if (sb.toString().equals(sbb.toString()) && nameAi.equals(name)) {
            //未改变
            if (update) {
                // Back with no edits just returns to the caller, which finishes; OK needs the
                // finish here.
                finish();
            }
        } else {
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)\uff1aupload!!!!!!!!!");
            }
            // Placeholder text maps back to real values: the name falls back to the default name,
            // identity and sound to empty strings.
            if ((name == null || name.isEmpty() || name.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset)))) {
                name = getResources().getString(com.common.R.string.ai_ai) + "1";
            }
            if ((identity == null || identity.isEmpty() || identity.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset)))) {
                identity = "";
            }
            if ((audio == null || audio.isEmpty() || audio.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset)))) {
                audio = "";
            }


            // The sound goes up only when its name differs from the one received, queued with
            // setDelayMsExe of 1000 ms; upload_info is sent in either case.
            if (!audioNameAi.equals(audio)) {
                isUploadMusic = true;
                if (AiConfig.debugUI) {
                    LogTools.debug("ai_ui_camera_config", "(API)\uff1aupload music did="
                            + did + ", nameIdAi=" + nameIdAi + ", audioName=" + audio
                            + ", audioPath=" + audioPath);
                }
                AiHelper.apply(new AiRequest.Builder()
                        .setSurport(true)
                        .setUid(did)
                        .setPwd(pwd)
                        .setListen(msgListen)
                        .setNameId(nameIdAi)
                        .setAudioName(audio)
                        .setPathImage(audioPath)
                        .setDelayMsExe(1000)
                        .setCmd(AiConfig.AI_CMD.upload_music)
                        .build());
            }

            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(API)\uff1aupload info did="
                        + did + ", nameIdAi=" + nameIdAi + ", name=" + name
                        + ", identity=" + identity);
            }
            AiHelper.apply(new AiRequest.Builder()
                    .setSurport(true)
                    .setUid(did)
                    .setPwd(pwd)
                    .setListen(msgListen)
                    .setNameId(nameIdAi)
                    .setName(name)
                    .setIdentity(identity)
                    .setCmd(AiConfig.AI_CMD.upload_info)
                    .build());

            resultName = name;
            resultIdentity = identity;
            resultAudioName = audio;

            // Result code 2 carries the saved values back. It is set before any reply arrives, so
            // the caller gets it even when back closes the screen at once.
            Intent intent = new Intent();
            intent.putExtra("nameid", nameIdAi);
            intent.putExtra("name", name);
            intent.putExtra("identity", identity);
            intent.putExtra("audioName", audio);
            intent.putExtra("action", action);
            setResult(2, intent);

            // Only manual-create mode also hands the values over through AIDiscernActivity's
            // static fields, including the face image URL and sound path.
            if (action == ACTION_MANAGER_EDIT) {
                // 手动创建模式下，交给识别列表界面在恢复时刷新
                AIDiscernActivity.isResume = true;
                AIDiscernActivity.resumeNameId = nameIdAi;
                AIDiscernActivity.resumeName = name;
                AIDiscernActivity.resumeIden = identity;
                AIDiscernActivity.resumeAudioName = audio;
                AIDiscernActivity.resumePath = url;
                AIDiscernActivity.resumeAudioPath = audioPath;

            }
        }
    }

    /**
     * 删除人脸识别对象
     */
    private void deleteAiDiscern() {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(API)\uff1adelete nameid did="
                    + did + ", nameIdAi=" + nameIdAi);
        }

        // Delete sends only the device ID and entry ID, without the password; on success
        // msgCallBack sets result code 1 and finishes.
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setListen(msgListen)
                .setNameId(nameIdAi)
                .setCmd(AiConfig.AI_CMD.delete_nameid)
                .build());
    }


    private void startProgressDialog() {
        // Creates the dialog once with a 30000 ms timeout that reports to onTimeOut, and skips
        // showing it if the activity is already finishing.
        if (null == progressDialog) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 30000L, this);
            progressDialog.setActivity(this);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void stopProgressDialog() {
        // Only a showing dialog is dismissed and released; a hidden one keeps its reference.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // On timeout, shows the failure toast and closes the screen without waiting further.
        Toast.makeText(mContext, getString(com.common.R.string.sensor_edit_falie), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * AI识别消息回调
     */
    class msgCallBack implements AiDealNotify {

        @Override
        public void notify(NotifyAiBean msg) {
            try {
                // Ignore replies whose device ID differs from this screen's did.
                if (msg.getUid().equals(did) == false) {
                    return;
                }
                switch (msg.getCmd()) {
                    case upload_info:
                        // The info reply closes the screen only for action code 4 with success,
                        // and only when no sound upload was sent; otherwise the sound reply does
                        // it.
                        if (msg.getAction() == 4 && !isUploadMusic) {
                            if (msg.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showCustomToast(AIDiscernEditActivity.this,
                                                getResources().getString(com.common.R.string.ai_info_upload_save_success), 1);
                                    }
                                });
                                // Closing is posted to rHandler, which runs on the main thread it
                                // was created on, 1000 ms after the toast is queued.
                                rHandler.sendEmptyMessageDelayed(CREATE_UPLOAD_SUCCESS, 1000);
                            }
                        }
                        break;
                    case upload_music:
                        // The sound reply counts on action code 8 with success, then closes the
                        // screen the same way as the info reply.
                        if (msg.getAction() == 8) {
                            if (msg.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showCustomToast(AIDiscernEditActivity.this,
                                                getResources().getString(com.common.R.string.ai_info_upload_save_success), 1);
                                    }
                                });

                                rHandler.sendEmptyMessageDelayed(CREATE_UPLOAD_SUCCESS, 1000);

                            }
                        }
                        break;
                    case delete_nameid:
                        // A delete success with action code 2 returns result code 1 with the entry
                        // ID taken from the reply.
                        if (msg.getAction() == 2) {
                            if (msg.isSuccess()) {
                                Intent intent = new Intent();
                                intent.putExtra("nameid", msg.getNameId());
                                setResult(1, intent);
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // Any exception while handling a reply, such as a null device ID, is printed and
                // swallowed.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Main-thread handler; dispatchMessage is overridden directly, so messages never reach
     * handleMessage.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Drop the message if the activity is no longer alive, since the delayed close can
            // arrive after the screen has ended.
            if (!SystemUtil.checkActivityIsSurvive(AIDiscernEditActivity.this)) {
                return;
            }

            switch (msg.what) {
                case CREATE_UPLOAD_SUCCESS:
                    // Dismiss before finishing so the dialog does not outlive its window.
                    stopProgressDialog();
                    finish();
                    break;
            }
        }
    };
}
