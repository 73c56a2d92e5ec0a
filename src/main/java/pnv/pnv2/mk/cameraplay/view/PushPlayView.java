/*
 * Extends the camera player to show one pushed alarm message: its name, time and text, plus a
 * selector that switches playback between live video, TF-card video and yun video, each with its
 * own controls and download bar. The owner drives it through the IPushPlayView setters. Most
 * setters post a code to the private mHandler, and the views change when that handler runs. Taps
 * go to onClick, which runs the base handling first and then forwards to the IPushViewCallBakck
 * stored by IPushViewCallBakck(). mVIDEO_PLAY_TYPE, isFullSecreen, pauseFlag and the 0..10000
 * progress scale are shared by the click, progress and fullscreen paths, and onInitializeView must
 * run before any method that touches views.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;

import java.util.HashMap;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.utils.ConstantString;
import pnv.pnv2.mk.widgts.UrgentPhoneDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;
import pnv.pnv2.widgets.DownProgressBar;
import pnv.pnv2.widgets.ResultDialog;
import pnv.pnv2.widgets.common.ExitLoginDialog;

/**
 * Mixes two callback fields: mViewCallBakck is declared and set in this class, while mViewCallBack
 * is used here but declared elsewhere. Most click routing in onClick goes to mViewCallBakck.
 * Fullscreen, listen, sub-button and back-finish requests go to mViewCallBack.
 */
public class PushPlayView extends CameraPlayView implements  IPushPlayView{

    /**
     * Set through setUid and read by isFromMsgCenter, so setUid must be called first or the delete
     * icon never appears.
     */
    private String uid;
    private Button openYunTipbtn;

    public PushPlayView(Context context) {
        super(context);
        mContext = context;
        // Every constructor sets pushVideoType, so all three construction paths leave the view in
        // the same push-playback mode.
        pushVideoType=true;
    }

    public PushPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        pushVideoType=true;

    }

    public PushPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        pushVideoType=true;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onInitializeView() {
        // Must run first: db1ControlView and guideView are used below but never assigned in this
        // class, so they have to exist after the base initialisation or the calls below fail.
        super.onInitializeView();

        pushContentView = findViewById(pnv.pnv2.client.R.id.push_content_View);
        openYunTipView = (RelativeLayout)findViewById(pnv.pnv2.client.R.id.rl_no_content);

        // Configures the title bar for a pushed message: back and sub buttons route to onClick,
        // and the sub button is given the eye4 image while the text back label is hidden.
        topView = findViewById(pnv.pnv2.client.R.id.top_view);

        topView.findViewById(pnv.pnv2.client.R.id.back_btn).setOnClickListener(this);
        topView.findViewById(pnv.pnv2.client.R.id.sub_icon).setVisibility(View.GONE);
        topView.findViewById(pnv.pnv2.client.R.id.sub_btn).setVisibility(View.VISIBLE);
        topView.findViewById(pnv.pnv2.client.R.id.sub_btn).setOnClickListener(this);
        ((ImageView)topView.findViewById(pnv.pnv2.client.R.id.sub_btn)).setImageResource(pnv.pnv2.client.R.drawable.eye4);

        topView.findViewById(pnv.pnv2.client.R.id.tv_back).setVisibility(View.GONE);
        topView.findViewById(pnv.pnv2.client.R.id.close_icon).setVisibility(View.VISIBLE);

        // The title starts with a generic string; MHANDLER_SHOW_PUSH_CONTENT later replaces it
        // with the message name plus the alarm-details suffix.
        titleTv = (TextView) topView.findViewById(com.mirobex.meiqia.R.id.title_tv);
        titleTv.setText(getResources().getString(R.string.push_video_camera_title));
        delete_icon = (ImageView) topView.findViewById(pnv.pnv2.client.R.id.delete_icon);
        delete_icon.setOnClickListener(this);

        // The three source tabs all go to onClick, which records the new mVIDEO_PLAY_TYPE, asks
        // the callback to switch and restyles the tabs through setSelectVideoBtn.
        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.video_btn).setOnClickListener(this);

        nameTv = (TextView) findViewById(pnv.pnv2.client.R.id.camera_name);

        findViewById(pnv.pnv2.client.R.id.imageFullScreen).setOnClickListener(this);

        pauseIcon = (ImageView) findViewById(pnv.pnv2.client.R.id.fpv_pause_iv);
        pauseIcon.setOnClickListener(this);
        // The seek bar always works on a 0..10000 scale, matching the factor setVideoProgress
        // uses. For example, a play fraction of 0.5 becomes progress 5000.
        progressBar = findViewById(pnv.pnv2.client.R.id.atp_seekbar);
        progressBar.setMax(progressMax);
        progressBar.setOnSeekBarChangeListener(new ProgressLisenter());
        findViewById(pnv.pnv2.client.R.id.tf_back_btn_land).setOnClickListener(this);

        // The yun loading panel holds a refresh button and a tip text; the handler cases 7 and 8
        // and the refresh click rewrite that tip.
        yunLoadingView=findViewById(pnv.pnv2.client.R.id.yun_loading);
        findViewById(pnv.pnv2.client.R.id.yun_loading_refresh).setOnClickListener(this);
        refrenTipTv=(TextView) findViewById(pnv.pnv2.client.R.id.yun_loading_tip_tv);

        // The urgent button is wired twice, once inside db1ControlView and once through the
        // whole-view lookup, so both panels open the emergency phone dialog.
        db1ControlView.findViewById(pnv.pnv2.client.R.id.urgent_btn).setOnClickListener(this);

        cName = (TextView) pushContentView.findViewById(pnv.pnv2.client.R.id.content_name);
        cTime = (TextView) pushContentView.findViewById(pnv.pnv2.client.R.id.content_time);
        cContent = (TextView) pushContentView.findViewById(pnv.pnv2.client.R.id.content_content);

        findViewById(pnv.pnv2.client.R.id.other_camera_layout).setVisibility(View.GONE);
        findViewById(pnv.pnv2.client.R.id.urgent_btn).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.go_open_yun).setOnClickListener(this);

        guideView.setVisibility(View.GONE);

        openYunTipTV = (TextView) openYunTipView.findViewById(pnv.pnv2.client.R.id.open_yun_tip_tv);
        openYunTipbtn = (Button) openYunTipView.findViewById(pnv.pnv2.client.R.id.go_open_yun);
        // Hides the yun/SDK area and the function divider, which this push screen does not use.
        findViewById(pnv.pnv2.client.R.id.yun_and_sdk_lt).setVisibility(GONE);

        findViewById(pnv.pnv2.client.R.id.funcation_sp_line).setVisibility(View.GONE);

        findViewById(pnv.pnv2.client.R.id.pan_circle_layout).findViewById(pnv.pnv2.client.R.id.iv_phone).setOnClickListener(this);

        // Each download bar forwards its tap to a different callback: the TF bar calls
        // tfVideoDownload and the video bar calls yunVideoDownload. Their progress comes back
        // through tfVideoRecordCallback and cloudVideoRecordCallback.
        dpb_progress_tf = (DownProgressBar) findViewById(pnv.pnv2.client.R.id.dpb_progress_tf);
        dpb_progress_tf.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                LogTools.debug("play","start yun video download++++++++++++++++");
                mViewCallBakck.tfVideoDownload();
            }
        });
        dpb_progress_video = (DownProgressBar) findViewById(pnv.pnv2.client.R.id.dpb_progress_video);
        dpb_progress_video.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                mViewCallBakck.yunVideoDownload();
            }
        });
    }


    /**
     * Message codes for the private mHandler only. The base view's handler, reached as
     * super.mHandler, has its own codes, so the code 11 sent there does not clash with these.
     */
    private final int MHANDLER_SHOW_PUSH_CONTENT=1;
    private final int MHANDLER_UPDATE_SELECT_VIDEO=2;
    private final int MHANDLER_UPDATE_PROGRESS_BAR=3;
    private final int MHANDLER_UPDATE_PROGRESS_BAR_MAX=4;
    private final int MHANDLER_UPDATE_URGENT_PHONE=5;
    private final int MHANDLER_UPDATE_YUN_LOADING_VIEW=6;
    private final int MHANDLER_UPDATE_NOSURPPORT_VIEW=7;
    private final int MHANDLER_RESET_YUN_LOADING_VIE=8;

    /**
     * Handled only by a log line in mHandler; nothing in this class posts it.
     */
    private final int NO_CLOUD_VIDEO_550=9;

    @Override
    public void onClick(View v) {
        // A pan-button tap during live play hides the pushed-message panel before the base handles
        // the tap, so the pan controls are not covered.
        if (v.getId() == pnv.pnv2.client.R.id.take_pan_btn && isLiving) {
            pushContentView.setVisibility(View.GONE);
        }
        super.onClick(v);
        // With no callback set, only the base handling above runs; none of the push-specific cases
        // are reached.
        if (mViewCallBakck != null) {
            switch (v.getId()) {
                case pnv.pnv2.client.R.id.back_btn_land:
                    // After the base has handled the landscape back button, this restores the
                    // source selector when not in fullscreen. The selector shows when the TF tab
                    // is visible, or when both the live and yun tabs are visible. For example,
                    // with only the live tab visible, the selector stays hidden.
                    if (!isFullSecreen) {
                        if (mVIDEO_PLAY_TYPE==null){
                            return;
                        }

                        if (findViewById(pnv.pnv2.client.R.id.tf_video_btn).getVisibility() == View.GONE){
                            if (findViewById(pnv.pnv2.client.R.id.video_btn).getVisibility() == View.VISIBLE && findViewById(pnv.pnv2.client.R.id.yun_video_btn).getVisibility() == View.VISIBLE){
                                findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                            }else {
                                findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                            }
                        }else {
                            findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        }

                    }
                    break;

                case pnv.pnv2.client.R.id.camera_full_screen_btn:
                    // Leaving the source selector over the full-screen video is avoided by hiding
                    // it once the base has switched into fullscreen.
                    if (isFullSecreen){
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                    }
                    break;

                case pnv.pnv2.client.R.id.tf_back_btn_land:
                case pnv.pnv2.client.R.id.imageFullScreen: {
                    // Both buttons toggle the same flag, and the new state is reported to the
                    // callback before any view changes.
                    isFullSecreen = !isFullSecreen;
                    mViewCallBack.changeFullSecreen(isFullSecreen);
                    if (isFullSecreen) {
                        topView.setVisibility(View.GONE);
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                        findViewById(pnv.pnv2.client.R.id.tf_back_btn_land).setVisibility(View.VISIBLE);
                        /* the base view's handler resizes the video area */
                        Message message = super.mHandler.obtainMessage();
                        message.what = 11;
                        // An arg2 of -1 asks for the fullscreen size.
                        message.arg2 = -1 ;
                        message.sendToTarget();
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
                            findViewById(pnv.pnv2.client.R.id.video_tip_view).setVisibility(View.GONE);
                            findViewById(pnv.pnv2.client.R.id.land_layout).setVisibility(View.VISIBLE);
                        }else if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){

                        }
                    } else {
                        topView.setVisibility(View.VISIBLE);
                        // Uses the same selector-visibility rule as the landscape back button, so
                        // leaving fullscreen restores the selector only when more than one source
                        // can be chosen.
                        if (findViewById(pnv.pnv2.client.R.id.tf_video_btn).getVisibility() == View.GONE){
                            if (findViewById(pnv.pnv2.client.R.id.video_btn).getVisibility() == View.VISIBLE && findViewById(pnv.pnv2.client.R.id.yun_video_btn).getVisibility() == View.VISIBLE){
                                findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                            }else {
                                findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                            }
                        }else {
                            findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        }
                        findViewById(pnv.pnv2.client.R.id.tf_back_btn_land).setVisibility(View.GONE);
                        Message message = super.mHandler.obtainMessage();
                        message.what = 11;
                        // The restored height depends on camera type: a VR camera gets half the
                        // screen height, for example 960 on a 1920-pixel screen. Other cameras get
                        // mVideoHeight2.
                        if (isVrCameraView){
                            message.arg2 = screenHeight/2;
                        }else {
                            message.arg2 = mVideoHeight2 ;
                        }
                        message.sendToTarget();
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO){
                            findViewById(pnv.pnv2.client.R.id.video_tip_view).setVisibility(View.VISIBLE);
                            findViewById(pnv.pnv2.client.R.id.land_layout).setVisibility(View.GONE);
                        }else if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF){

                        }
                    }
                }
                break;
                case pnv.pnv2.client.R.id.iv_phone:
                case pnv.pnv2.client.R.id.urgent_btn: {
                    // A new dialog is built on each tap and fed the number from the callback. The
                    // callback object is then cast to the dialog's callback type, so the
                    // registered IPushViewCallBakck must also implement UrgentPhoneDialogCallBack
                    // or this cast throws.
                    mUrgentPhoneDialog = new UrgentPhoneDialog(getContext());
                    mUrgentPhoneDialog.showAtLocation(this, Gravity.BOTTOM,
                            0,0,mViewCallBakck.getUrgentPhone());
                    mUrgentPhoneDialog.setUrgentPhoneDialogCallBack((UrgentPhoneDialog.UrgentPhoneDialogCallBack)mViewCallBakck);
                }
                break;
                case pnv.pnv2.client.R.id.sub_btn: {
                    if (mViewCallBack != null){
                        // Always passes false.
                        mViewCallBack.clickSubBtn(false);
                    }
                }
                break;
                case pnv.pnv2.client.R.id.delete_icon:
                    // Deleting the message needs confirmation: msgDelete is called only when the
                    // dialog reports requestCode 2, and any other code leaves the message in
                    // place.
                    ExitLoginDialog exitLoginDialog = new ExitLoginDialog(getContext());
                    exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
                        @Override
                        public void exitLogin(int requestCode, int resultCode) {
                            if (requestCode == 2){
                                if (mViewCallBakck != null) {
                                    mViewCallBakck.msgDelete();
                                }
                            }
                        }
                    });
                    exitLoginDialog.showDialog(13);
                    break;
                case pnv.pnv2.client.R.id.fpv_pause_iv:
                    // At the end of playback (progress exactly 10000), a tap restarts the video
                    // instead of toggling pause, and pauseFlag is left as it was.
                    if (progressBar.getProgress()==progressMax){ /* playback finished: start again */
                        pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_play);
                        mViewCallBakck.rePlayVideo();
                        return;
                    }

                    // Otherwise the flag flips and the icon follows it: true shows ic_small_pause
                    // and false shows ic_small_play. The new flag is then passed to the callback.
                    pauseFlag = !pauseFlag;
                    if (pauseFlag){
                        pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_pause);
                    }else {
                        pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_play);
                    }
                    mViewCallBakck.pause(pauseFlag);
                    break;

                case pnv.pnv2.client.R.id.yun_video_btn:
                    // The type is recorded before switchVideo, so later progress and frame
                    // handling sees the new source at once. setSelectVideoBtn then restyles the
                    // tabs, and the progress and pause state are reset for the new clip.
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                    setSelectVideoBtn(v.getId());
                    pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_play); /* each video need update progress to the zero */
                    progressBar.setProgress(0);
                    pauseFlag = false;

                    // Recorded playback stops an active listen session. The live tab instead
                    // resumes it with takeListen(true).
                    if (takeListenBtn.isSelected()){
                        mViewCallBack.takeListen(false);
                    }
                    // The loading view stays up until the first frame arrives through
                    // setVideoData.
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case pnv.pnv2.client.R.id.tf_video_btn:
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.TF);
                    setSelectVideoBtn(v.getId());
                    pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_play); /* each video need update progress to the zero */
                    progressBar.setProgress(0);

                    if (takeListenBtn.isSelected()){
                        mViewCallBack.takeListen(false);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case pnv.pnv2.client.R.id.video_btn:
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
                    setSelectVideoBtn(v.getId());
                    pauseFlag = false;

                    if (takeListenBtn.isSelected()){
                        mViewCallBack.takeListen(true);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;

                case pnv.pnv2.client.R.id.go_open_yun:
                {
                    // Lets the callback open the yun service page from the tip shown by
                    // isSupportYun.
                    mViewCallBakck.goOpenYun();
                    break;
                }
                case pnv.pnv2.client.R.id.tv_back: {
                    LogTools.debug("play","onclick tv_back");
                    if (mViewCallBack != null){
                        mViewCallBack.backFinish();
                    }
                }
                break;
                case pnv.pnv2.client.R.id.yun_loading_refresh:
                {
                    Log.i("pushPlayView====","3yun_loading_refresh");
                    // Asks for the yun file again and hides the refresh button, so it cannot be
                    // tapped twice. MHANDLER_RESET_YUN_LOADING_VIE is what shows it again.
                    mViewCallBakck.getYunFile();
                    findViewById(pnv.pnv2.client.R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip_wait));

                }
            }

        }
    }

    @Override
    protected void changeLandViewId(boolean isShowVideoBtn){
        // Reads the portrait camera name before the base call and copies it into the landscape
        // name label, but only when the landscape layout shows the video buttons.
        String name = nameTv.getText().toString();
        super.changeLandViewId(isShowVideoBtn);
        if(isShowVideoBtn){
            TextView nameTV = (TextView)landView.findViewById(pnv.pnv2.client.R.id.camera_name_land);
            nameTV.setText(name);
        }
    }

    /**
     * Tracks dragging so that setVideoProgress does not overwrite the thumb while the user holds
     * it.
     */
    private class ProgressLisenter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = false;
            // Seeks only inside the downloaded part: the fraction is progress over secondary
            // progress. For example, 3000 of 6000 gives 0.5. Because progress is never negative,
            // the check also means the secondary progress is above zero, so there is no division
            // by zero.
            if (mViewCallBakck != null && seekBar.getProgress() < seekBar.getSecondaryProgress()){
                mViewCallBakck.updateProgress((float)seekBar.getProgress()/(float)seekBar.getSecondaryProgress());
            }
        }
    }

    private IPushPlayView.IPushViewCallBakck mViewCallBakck;
    @Override
    public void IPushViewCallBakck(IPushPlayView.IPushViewCallBakck callBakck) {
        mViewCallBakck = callBakck;
    }

    @Override
    public void setVideoData(byte[] data, int videoType, int width, int height, int len) {
        // A frame with videoType 1000 is not drawn; it only posts the notice from
        // showTFSupportLoadingView.
        if (videoType == 1000){
            this.showTFSupportLoadingView(false);
            return;
        }

        // The first yun frame removes the yun loading panel that setSelectVideoBtn showed for the
        // yun tab.
        if (yunLoadingView.isShown() && mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
            yunLoadingView.setVisibility(View.GONE);
        }

        super.setVideoData(data, videoType, width, height, len);
    }

    private TextView titleTv;
    private ImageView delete_icon;

    private Context mContext;


    private RelativeLayout openYunTipView;
    private ImageView iv_phone;
    private TextView cName, cTime, cContent;


    private UrgentPhoneDialog mUrgentPhoneDialog;

    private View pushContentView;

    private ImageView pauseIcon;
    private SeekBar progressBar;
    private TextView refrenTipTv;
    /**
     * Fixed scale shared by the seek bar, setVideoProgress, the end-of-playback check in onClick
     * and the near-end check in mHandler.
     */
    private final int progressMax=10000;

    private View yunLoadingView;

    private boolean isTouchProgressBar=false;
    private boolean pauseFlag=false;

    private boolean isListenState = false;

    private boolean isShowUrgentBtn = false;
    private boolean isShowSubIcon = false;

    /**
     * Starts as live VIDEO. Clicks and the select-video handler cases change it, and onClick,
     * setVideoData, isDB1View and backIsFullSecreen read it.
     */
    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;

    /**
     * Turns the enum into the handler's selector codes: TF 5, YUN 6, VIDEO 7, NOYUN 8, YUN_ONLY
     * 10, YUN_TF 11. Any other value leaves -1, which matches no handler branch, so nothing
     * changes.
     */
    @Override public void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE videoPlayType){
        int vtype=-1;
        if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.TF){
            vtype=5;
        }else if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.YUN){
            vtype=6;
        }else if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.VIDEO){
            vtype=7;
        }else if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.NOYUN){
            vtype=8;
        }else if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.YUN_ONLY){
            vtype=10;
        }else if(videoPlayType== ConstantString.VIDEO_PLAY_TYPE.YUN_TF){
            vtype=11;
        }
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_SELECT_VIDEO;
        message.arg1= vtype;
        message.sendToTarget();
    }

    /**
     * Packs the three strings into a map under the keys name, content and date. The handler reads
     * the same keys, so the timer argument ends up shown as the date.
     */
    @Override public void setContent(String name, String contet, String timer) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_SHOW_PUSH_CONTENT;
        HashMap<String,String> params = new HashMap<>();
        params.put("name",name);
        params.put("content",contet);
        params.put("date",timer);
        message.obj = params;
        message.sendToTarget();
    }
    /**
     * Takes raw codes for the same handler case as showCanSelectView. Codes 4, 1 and 2 reveal and
     * select the live, TF or yun tab, while 12 and 13 select yun or TF without changing tab
     * visibility.
     */
    @Override public void setVideoType(int nVideoId) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_SELECT_VIDEO;
        message.arg1= nVideoId;
        message.sendToTarget();
    }
    @Override public void setVideoProgress(float playProgress,float gotProgress) {
        // Updates are dropped while the user drags the thumb; the next call after release redraws
        // it.
        if(isTouchProgressBar){
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_PROGRESS_BAR;
        // Converts both fractions to the 0..10000 scale. For example, play 0.25 and downloaded 0.6
        // give 2500 and 6000; the second value is the seek limit in onStopTrackingTouch.
        message.arg1= (int)(playProgress*progressMax);
        message.arg2= (int)(gotProgress*progressMax);
        message.sendToTarget();
    }
    @Override public void showUrgentPhone(boolean isShowUrgentBtn) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_URGENT_PHONE;
        message.obj = isShowUrgentBtn;
        message.sendToTarget();

        // The flag is stored and the control layout rebuilt right away on the calling thread,
        // while the button visibility change is posted and waits for the handler.
        this.isShowUrgentBtn = isShowUrgentBtn;
        isDB1View(isDB1vView);
    }

    @Override public void showYunLoadingView(boolean show) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_YUN_LOADING_VIEW;
        message.obj = show;
        message.sendToTarget();
    }

    @Override
    public void setProgressMax(int max) {

    }

    @Override
    public void showVideoDownloadButton(boolean videoDownload) {

    }

    /**
     * Unlike most setters, this changes views directly instead of posting to mHandler, so it must
     * be called on the view's thread.
     */
    @Override public void showVideoLoadingView() {
        isLiving = false;
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the notice that shows the yun panel with the low-configuration text and no refresh
     * button. setSelectVideoBtn removes this message if it is still queued.
     */
    @Override
    public void showTFSupportLoadingView(boolean show) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_NOSURPPORT_VIEW;
        message.sendToTarget();
    }

    @Override
    public void resetLoadingYunView() {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_RESET_YUN_LOADING_VIE;
        message.sendToTarget();
    }

    /**
     * Only stored here; isDB1View reads it to choose the title-bar buttons and the DB1 control
     * binding.
     */
    @Override public void showTitleSub(boolean isShowSubIcon) {
        this.isShowSubIcon = isShowSubIcon;
    }

    private boolean isFromMsgCenter = false;
    @Override public void isFromMsgCenter(boolean isFromMsgCenter) {
        this.isFromMsgCenter = isFromMsgCenter;
        // The delete icon appears only when a uid is set, the view is opened from the message
        // centre and that uid's permission is camera_major. The flag also controls the download
        // bar in setSelectVideoBtn.
        if(uid != null && isFromMsgCenter && DualauthenticationData.getInstance().getPermission(uid).equals("camera_major")){
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    delete_icon.setVisibility(VISIBLE);
                }
            });
        }
    }

    private boolean isSupportYun = true;
    @Override
    public void isSupportYun(boolean isSupportYun, boolean showTip) {
        // The tip's visibility follows showTip alone; the stored support flag does not affect it.
        this.isSupportYun=isSupportYun;
        if (showTip){
            openYunTipView.setVisibility(View.VISIBLE);
        }else {
            openYunTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void isRenewYun(boolean isRenewYun) {
        // A false value leaves the tip and button texts as they are.
        if (isRenewYun){
            openYunTipTV.setText(getResources().getString(R.string.yun_store_function_not_open_tip_));
            openYunTipbtn.setText(getResources().getString(R.string.go_open_yun));
        }
    }

    private DownProgressBar dpb_progress_video;
    private DownProgressBar dpb_progress_tf;

    @Override
    public void tfVideoRecordCallback(final float pos, final int nError,final  String path) {
        LogTools.debug("play","view "+" did="+", pos="+pos+", nError="+nError);
        // A position of 1 means the TF download has finished. The bar is closed and a result
        // dialog shown on the main thread. The progress line below still runs first, for example
        // 0.37 gives 37 and 1 gives 100.
        if(pos ==1){
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LogTools.debug("play tf suc","view "+" did="+", pos="+pos+", nError="+nError+path);
                    dpb_progress_tf.downFinishOrCannotDown();
                    new ResultDialog(mContext).showDialog(2, true);
                }
            });
        }
        int temp=(int)(pos*100);
        dpb_progress_tf.setProgress(temp);
    }

    @Override
    public void tfVideoUpdateCallback(boolean finish) {
        // Always passes true to the TF bar's status.
        dpb_progress_tf.updateStatus(true);

    }

    @Override
    public void cloudVideoRecordCallback(final int setPos,final  int nError) {
        // The codes are handled in order: nError 1 finishes the yun download and shows the result
        // dialog on the main thread, -1 is ignored, and any other code moves the bar to setPos as
        // given, with no scaling.
        if(nError ==1){
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dpb_progress_video.downFinishOrCannotDown();
                    LogTools.print("dpb_progress_video downFinishOrCannotDown");
                    new ResultDialog(mContext).showDialog(2, true);
                }
            });

        }else if(nError != -1){
            dpb_progress_video.setProgress(setPos);
            LogTools.print("dpb_progress_video setProgress:" + setPos);
        }
    }

    @Override
    public void cloudVideoUpdateCallback(boolean pStatus) {
        // Always passes true to the video bar's status.
        dpb_progress_video.updateStatus(true);
            LogTools.print("dpb_progress_video setPupdateStatusrogress:" + true);
    }

    @Override
    public void msgDeleteSuccess(boolean pSuccess) {
        // Closes the screen through the callback after a delete, whatever the result value.
        if (mViewCallBack != null){
            mViewCallBack.backFinish();
        }
    }

    /**
     * Returns to live-only mode with the selector hidden and only the live tab showing. It also
     * clears the record and listen selections, and stops the record timer if it was on screen.
     */
    @Override
    public void resetPushView() {
        isLiving = false;
        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.VISIBLE);
        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setVisibility(View.GONE);
        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.GONE);
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        takeVideoBtn.setSelected(false);
        takeListenBtn.setSelected(false);
        if (recordTimer.isShown()){
            recordTimer.stop();
            recordTimeView.setVisibility(View.GONE);
        }
        if (listenIcon.isShown()){
            listenIcon.setVisibility(View.GONE);
        }
    }

    private TextView openYunTipTV;
    /**
     * Clears any queued low-configuration notice first, so a notice posted before a tab switch
     * does not cover the newly chosen source.
     */
    private void setSelectVideoBtn(int btn_id){
        mHandler.removeMessages(MHANDLER_UPDATE_NOSURPPORT_VIEW);

        ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv1)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.bg_D8DAD9));
        // All three tabs are reset to grey with a transparent underline before one is highlighted:
        // tv1 is TF, tv2 is yun and tv3 is live. An unknown id leaves all three grey and changes
        // nothing else.
        findViewById(pnv.pnv2.client.R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv2)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.bg_D8DAD9));
        findViewById(pnv.pnv2.client.R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv3)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.bg_D8DAD9));
        findViewById(pnv.pnv2.client.R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#00000000"));

        switch(btn_id){
            case pnv.pnv2.client.R.id.tf_video_btn:
                ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv1)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.white));
                findViewById(pnv.pnv2.client.R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(pnv.pnv2.client.R.id.video_control_view).setVisibility(View.GONE);
                findViewById(pnv.pnv2.client.R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(pnv.pnv2.client.R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);
                // The chosen tab is made unclickable and the other two clickable, so tapping the
                // active source again does nothing.
                findViewById(pnv.pnv2.client.R.id.tf_video_btn).setClickable(false);
                findViewById(pnv.pnv2.client.R.id.yun_video_btn).setClickable(true);
                findViewById(pnv.pnv2.client.R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                db1ControlView.setVisibility(GONE);
                isCanTouchViewControl=false;
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView!=null&&mTakePanView.isShown()){
                    mTakePanView.setVisibility(View.GONE);
                }
                if (mTakeRouteView!=null&&mTakeRouteView.isShown()){
                    mTakeRouteView.setVisibility(View.GONE);
                }
                // Recorded sources turn off camera control: touch control stops, pan and route
                // views close, pushCircle is set and pan is disabled before the laser is reset.
                fullSetPreset();
                cameraFunctionShow(false);
                pushCircle=true;
                choicePan(false);
                isLoaded = false;
                initLaser();
                // The download bar appears only for messages opened from the message centre when
                // isShowHeiTVSelect is false, and only the TF bar is visible on this tab.
                if (isFromMsgCenter){
                    if (isShowHeiTVSelect){
                        findViewById(pnv.pnv2.client.R.id.push_video_download_view).setVisibility(View.GONE);
                    }else {
                        findViewById(pnv.pnv2.client.R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.VISIBLE);
                        dpb_progress_video.setVisibility(View.GONE);
                        LogTools.print("dpb_progress_video setVisibility:GONE");
                    }
                }
                break;

            case pnv.pnv2.client.R.id.video_btn:
                ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv3)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.white));
                findViewById(pnv.pnv2.client.R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(pnv.pnv2.client.R.id.video_control_view).setVisibility(View.VISIBLE);
                findViewById(pnv.pnv2.client.R.id.video_tip_view).setVisibility(View.VISIBLE);
                findViewById(pnv.pnv2.client.R.id.tfvideo_tip_view).setVisibility(View.GONE);
                findViewById(pnv.pnv2.client.R.id.video_btn).setClickable(false);
                findViewById(pnv.pnv2.client.R.id.tf_video_btn).setClickable(true);
                findViewById(pnv.pnv2.client.R.id.yun_video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                cancelPanView();
                isCanTouchViewControl=true;
                // Live camera functions and pan come back only for non-DB1 devices; a DB1 device
                // keeps them off.
                if (!isDB1vView){
                    cameraFunctionShow(true);
                    pushCircle=false;
                    choicePan(true);
                    isLoaded = false;
                    initLaser();
                }
                findViewById(pnv.pnv2.client.R.id.push_video_download_view).setVisibility(View.GONE);
                break;

            case pnv.pnv2.client.R.id.yun_video_btn:
                checkStoragePermission();
                Log.e("yun_video_btn===","55555555555555555555555555");
                ((TextView) findViewById(pnv.pnv2.client.R.id.top_select_tv2)).setTextColor(getResources().getColor(pnv.pnv2.client.R.color.white));
                findViewById(pnv.pnv2.client.R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(pnv.pnv2.client.R.id.video_control_view).setVisibility(View.GONE);
                findViewById(pnv.pnv2.client.R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(pnv.pnv2.client.R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);
                findViewById(pnv.pnv2.client.R.id.yun_video_btn).setClickable(false);
                findViewById(pnv.pnv2.client.R.id.tf_video_btn).setClickable(true);
                findViewById(pnv.pnv2.client.R.id.video_btn).setClickable(true);
                // Unlike TF, the yun tab starts with its loading panel shown; setVideoData hides
                // it when the first yun frame arrives.
                yunLoadingView.setVisibility(View.VISIBLE);
                db1ControlView.setVisibility(GONE);
                isCanTouchViewControl=false;
                pushContentView.setVisibility(View.VISIBLE);
                Log.e("yun_video_btn===","66666666666666666666666666");
                if (mTakePanView!=null&&mTakePanView.isShown()){
                    mTakePanView.setVisibility(View.GONE);
                }
                if (mTakeRouteView!=null&&mTakeRouteView.isShown()){
                    mTakeRouteView.setVisibility(View.GONE);
                }
                fullSetPreset();
                cameraFunctionShow(false);
                pushCircle=true;
                choicePan(false);
                isLoaded = false;
                initLaser();
                // Same download rule as TF, but showing the video bar instead of the TF bar.
                if (isFromMsgCenter){
                    if (isShowHeiTVSelect){
                        findViewById(pnv.pnv2.client.R.id.push_video_download_view).setVisibility(View.GONE);
                    }else {
                        findViewById(pnv.pnv2.client.R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.GONE);
                        dpb_progress_video.setVisibility(View.VISIBLE);
                        LogTools.print("dpb_progress_video setVisibility:VISIBLE 1");
                    }
                }
                break;
        }
    }

    private void checkStoragePermission() {
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds this view. Setters posting here may therefore be called from other threads.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MHANDLER_SHOW_PUSH_CONTENT:
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    nameTv.setText(map.get("name"));
                    cName.setText(map.get("name"));
                    cTime.setText(map.get("date"));
                    cContent.setText(map.get("content"));
                    // The portrait name, the message-panel name, the title and the landscape name
                    // label all come from the same name key.
                    titleTv.setText(map.get("name") + getResources().getString(R.string.alarm_push_details));
                    ((TextView)findViewById(pnv.pnv2.client.R.id.camera_name_land)).setText(map.get("name"));

                    break;
                case MHANDLER_UPDATE_SELECT_VIDEO:
                    LogTools.debug("play","mHandler MHANDLER_UPDATE_SELECT_VIDEO msg.arg1="+msg.arg1);
                    // Codes 4, 1 and 2 reveal and select one tab; 12 and 13 select without
                    // revealing. The other codes change only visibility. Code 5 adds TF, 7 shows
                    // live and yun, 6 hides live, 8 hides yun, 10 shows only yun and 11 shows TF
                    // and yun without live. Codes 6 and 8 also hide the selector when the TF tab
                    // is gone.
                    if(msg.arg1==4) {
                        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(pnv.pnv2.client.R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    }else if(msg.arg1==1) {
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(pnv.pnv2.client.R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    }else if(msg.arg1==2) {
                        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(pnv.pnv2.client.R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                    } else if(msg.arg1==12) {
                        setSelectVideoBtn(pnv.pnv2.client.R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;

                    }else if(msg.arg1==13) {
                        setSelectVideoBtn(pnv.pnv2.client.R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    }else if(msg.arg1==5) {
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setVisibility(View.VISIBLE);
                    }else if(msg.arg1==7) {
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.VISIBLE);
                    }else if(msg.arg1==6) {
                        if(findViewById(pnv.pnv2.client.R.id.tf_video_btn).getVisibility() == View.GONE) {
                            findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                        }
                        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.GONE);
                    }else if(msg.arg1==8) {
                        if(findViewById(pnv.pnv2.client.R.id.tf_video_btn).getVisibility() == View.GONE) {
                            findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                        }
                        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.GONE);
                    }else if(msg.arg1==10) {
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.GONE);
                        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setVisibility(View.GONE);
                        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.GONE);

                    }else if(msg.arg1==11){
                        findViewById(pnv.pnv2.client.R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.tf_video_btn).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        findViewById(pnv.pnv2.client.R.id.video_btn).setVisibility(View.GONE);
                    }
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR:
                    progressBar.setProgress(msg.arg1);
                    progressBar.setSecondaryProgress(msg.arg2);
                    // Within 100 steps of the end, for example at 9950, the icon switches to
                    // ic_small_pause.
                    if (progressBar.getProgress()>=progressMax-100){
                        pauseIcon.setImageResource(pnv.pnv2.client.R.drawable.ic_small_pause);
                    }
                    break;
                case MHANDLER_UPDATE_URGENT_PHONE:
                    boolean isShowUrgentBtn = (boolean) msg.obj;
                    findViewById(pnv.pnv2.client.R.id.urgent_btn).setVisibility(isShowUrgentBtn ? View.VISIBLE : View.GONE);
                    findViewById(pnv.pnv2.client.R.id.pan_circle_layout).findViewById(pnv.pnv2.client.R.id.iv_phone).setVisibility(isShowUrgentBtn ? View.VISIBLE : View.GONE);
                    // The title is rebuilt from nameTv, so a name set earlier by
                    // MHANDLER_SHOW_PUSH_CONTENT is kept.
                    titleTv.setText(nameTv.getText().toString() + getResources().getString(R.string.alarm_push_details));
                    break;
                case MHANDLER_UPDATE_YUN_LOADING_VIEW:
                {
                    boolean isShowYunLoadingView = (boolean) msg.obj;
                    yunLoadingView.setVisibility(isShowYunLoadingView?View.VISIBLE:View.GONE);
                }
                break;
                case MHANDLER_UPDATE_NOSURPPORT_VIEW:
                {
                    Log.i("pushPlayView====","MHANDLER_UPDATE_NOSURPPORT_VIEW");
                    // Shows the low-configuration text and hides refresh, so the user cannot
                    // retry.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(pnv.pnv2.client.R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.DVlowConfigureRemind));
                }
                    break;
                case MHANDLER_RESET_YUN_LOADING_VIE:
                {
                    Log.i("pushPlayView====","MHANDLER_RESET_YUN_LOADING_VIE");
                    // Brings back the refresh button that the refresh click hid and restores the
                    // default loading tip.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(pnv.pnv2.client.R.id.yun_loading_refresh).setVisibility(View.VISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip));
                }
                    break;
                case NO_CLOUD_VIDEO_550:
                {
                    Log.i("pushPlayView====","NO_CLOUD_VIDEO_550");
                }
                    break;
            }
        }
    };

    @Override
    protected void findDB1ViewId() {
        // Rebinds the four action buttons to the DB1 panel, so later checks such as
        // takeListenBtn.isSelected in onClick read that panel's buttons.
        db1ControlView.setVisibility(View.VISIBLE);
        takePhotoBtn = (Button) db1ControlView.findViewById(pnv.pnv2.client.R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(pnv.pnv2.client.R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(pnv.pnv2.client.R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(pnv.pnv2.client.R.id.take_speak_btn);
    }
    @Override public void isDB1View(boolean isDB1View) {
        this.isDB1vView = isDB1View;
        // Non-DB1, non-alarm devices get the main-layout action buttons, with camera functions and
        // pan restored only in live mode. In the other branch, DB1 devices lose camera functions,
        // while alarm devices keep them in live mode.
        if(!this.isDB1vView && !isAlarmDevice){
            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                cameraFunctionShow(true);
                choicePan(true);
            }
            db1ControlView.setVisibility(View.GONE);

            takePhotoBtn = (Button) findViewById(pnv.pnv2.client.R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(pnv.pnv2.client.R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(pnv.pnv2.client.R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(pnv.pnv2.client.R.id.take_speak_btn);
        }else {
            if(this.isDB1vView){
                cameraFunctionShow(false);
                choicePan(false);
            }else {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                    cameraFunctionShow(true);
                    choicePan(true);
                }
            }
            // With the sub icon on, a DB1 device switches to its own panel and starts with listen
            // marked selected.
            if(isShowSubIcon && this.isDB1vView){
                findDB1ViewId();

                takeListenBtn.setSelected(true);
            }
        }
        // Recorded sources never show the DB1 panel, whatever the branch above did.
        if (mVIDEO_PLAY_TYPE != ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            db1ControlView.setVisibility(View.GONE);
        }

        // The title bar shows sub and close buttons when the sub icon is on, and only the text
        // back label otherwise.
        if(isShowSubIcon){
            topView.findViewById(pnv.pnv2.client.R.id.tv_back).setVisibility(View.GONE);
            topView.findViewById(pnv.pnv2.client.R.id.sub_btn).setVisibility(View.VISIBLE);
            topView.findViewById(pnv.pnv2.client.R.id.close_icon).setVisibility(View.VISIBLE);
        }else {
            topView.findViewById(pnv.pnv2.client.R.id.close_icon).setVisibility(View.GONE);
            topView.findViewById(pnv.pnv2.client.R.id.tv_back).setVisibility(View.VISIBLE);
            topView.findViewById(pnv.pnv2.client.R.id.sub_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Empty, so no guide animation runs; onInitializeView also hides guideView.
     */
    @Override
    void moveGuideHand(View statusView) {

    }

    @Override
    void initGuideView() {

    }

    @Override
    public int getViewLayoutId() {
        // Layout resource for this push playback screen.
        return pnv.pnv2.client.R.layout.activity_push_play_new;
    }

    @Override
    public boolean backIsFullSecreen() {
        // Returns the fullscreen state before leaving it, so the caller knows whether back was
        // used to exit fullscreen. TF and yun exit through the toggle button. Live exits through
        // the landscape back button, handled first by super.onClick.
        boolean value=isFullSecreen;
        if(isFullSecreen){
            if(mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF
                    ||mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN){
                onClick(findViewById(pnv.pnv2.client.R.id.tf_back_btn_land));
            }else {
                onClick(landView.findViewById(pnv.pnv2.client.R.id.back_btn_land));
            }
        }
        return value;
    }
}
