/*
 * Builds the live-play screen from an inflated layout and passes the user's taps, held arrow
 * buttons and surface gestures to the ICameraPlayViewCallBack. Every click and touch is dropped
 * while no callback is set. The screen drives the view the other way through the ICameraPlayView
 * calls. Frames go to one of three outputs: the flat surface, the fisheye renderer, or an
 * ImageView for JPEG pictures. The connection status toggles the loading spinner, and the ability
 * and laser flags decide which buttons and panels may show. Height changes are queued as message
 * 11 on mHandler, and gestures arrive as messages on controlHandler.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pnv.pnv2.client.R;
import pnv.pnv2.fisheye.FisheyeRenderer;

/**
 * The live-play screen's view: the video surface with its PTZ gestures, the name and status, the
 * snapshot / record / listen / talk buttons, the PTZ panel (presets, cruises) and the route panel,
 * the DB1 (doorbell) strip and the landscape bar. PushPlayView builds the push playback screen on
 * it with its own layout (getViewLayoutId). What the user does goes to ICameraPlayViewCallBack.
 */
public class CameraPlayView extends RelativeLayout implements ICameraPlayView, View.OnClickListener {

    protected Context mContext;
    protected ICameraPlayViewCallBack mViewCallBack;

    /** Set by PushPlayView: the base then leaves the push screen's own bars alone. */
    protected boolean pushVideoType = false;
    /**
     * True from the first frame after a non-online status until the next non-online status, so
     * setVideoData hides the loading spinner only once per connection.
     */
    protected boolean isLiving = false;
    /**
     * Set at the end of onInitializeView, once every view field has been looked up.
     */
    protected boolean isLoaded = false;
    /**
     * Mirrors the last setOrientation call; the full-screen button and the landscape back button
     * both flip it.
     */
    protected boolean isFullSecreen = false;
    protected boolean isAlarmDevice = false;
    protected boolean isDB1vView = false;
    /**
     * Chooses the frame path in setVideoData and the portrait height in setOrientation: half the
     * screen height instead of mVideoHeight2.
     */
    protected boolean isVrCameraView = false;
    /**
     * When false, a tap on the video no longer shows or hides the landscape bar.
     */
    protected boolean isCanTouchViewControl = true;
    protected boolean isShowHeiTVSelect = false;
    protected boolean pushCircle = false;

    protected View topView, guideView, db1ControlView, landView, loadingView, recordTimeView, listenIcon;
    protected TextView nameTv, statusTv, speedTv;
    /**
     * These point at the main layout's buttons until findDB1ViewId re-points them at the DB1
     * strip's copies.
     */
    protected Button takePhotoBtn, takeVideoBtn, takeListenBtn, takeSpeakBtn;
    protected Chronometer recordTimer;
    protected Animation loadingAnimation;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    protected MyCameraPlayVideoSurface videoSurface;
    /** A VR (fisheye) camera's picture is laid on a half sphere instead. */
    protected MyPanoramaCameraVideoSurface vrSurface;
    protected FisheyeRenderer fisheyeRenderer;
    protected ImageView pictureView;
    protected View videoLayout;
    /**
     * Full display height in pixels, read once; the VR surface takes half of it in portrait.
     */
    protected int screenHeight;
    /** Portrait height of the video area: 3/4 of the screen width. */
    protected int mVideoHeight2;

    /**
     * Never null, because setCameraInfo stores an empty string for a null uid; it is passed on to
     * the PTZ panel when it opens.
     */
    protected String uid = "";
    /**
     * Ability flags from showAbility. They default to true, so every control shows until the
     * camera reports otherwise; havePan also gates the fling gestures and the PTZ panel.
     */
    private boolean haveHorn = true, haveMic = true, havePan = true;
    /**
     * Laser flags from setLaser, handed to the PTZ panel each time it opens.
     */
    private boolean showLaser = false, openLaser = false;
    /**
     * Size of the last YUV frame; the surface is resized only when a frame's size differs from it.
     */
    private int videoWidth, videoHeight;
    /**
     * Last route choice, passed back to the route panel each time it reopens.
     */
    private TakeRouteView.CHOICE_TYPE routeType = TakeRouteView.CHOICE_TYPE.no;

    /** what 11: the video area takes arg2 pixels of height (-1 = the whole screen). */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message is ignored, and so is 11 while videoLayout has not been found.
            if (msg.what == 11 && videoLayout != null) {
                ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
                // In portrait on a 1080-pixel-wide screen, arg2 is 810 (1080 * 3 / 4).
                lp.height = msg.arg2 == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : msg.arg2;
                videoLayout.setLayoutParams(lp);
            }
        }
    };

    /** Gestures of the video surface: flings pan the camera, a tap shows or hides the bars. */
    private final Handler controlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 21 is the tap; returning early keeps it from being read as a pan direction.
            if (msg.what == 21) {
                if (isCanTouchViewControl && isFullSecreen) {
                    // isShown is also false while an ancestor is hidden, so in that case the bar
                    // is made visible.
                    landView.setVisibility(landView.isShown() ? GONE : VISIBLE);
                }
                return;
            }
            // 1 right, 2 left, 3 up, 4 down; 5..8 the diagonals (right-down, right-up, left-down, left-up).
            int[][] moves = {{3}, {2}, {0}, {1}, {3, 1}, {3, 0}, {2, 1}, {2, 0}};
            // Values outside 1..8 are ignored, and so are all flings when the camera has no pan
            // ability.
            if (msg.what >= 1 && msg.what <= 8 && havePan) {
                // A diagonal sends two moves. For example, 5 (right-down) runs panStep(3) then
                // panStep(1), and each stops 500 ms later.
                for (int direction : moves[msg.what - 1]) {
                    panStep(direction);
                }
            }
        }
    };

    public CameraPlayView(Context context) {
        this(context, null);
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and view lookup run here, before any subclass constructor body, so overrides of
     * getViewLayoutId and onInitializeView run before the subclass's own field initializers.
     */
    public CameraPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(getViewLayoutId(), this, true);
        onInitializeView();
    }

    /**
     * The constructor inflates this layout. A subclass returning its own must still provide every
     * id that onInitializeView looks up.
     */
    public int getViewLayoutId() {
        return R.layout.activity_camera_play;
    }

    public void onInitializeView() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Width times 3 / 4 gives a 4:3 box, for example 1080 to 810 pixels.
        mVideoHeight2 = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        topView = findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        topView.findViewById(R.id.tv_back).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.camera_name);
        statusTv = (TextView) findViewById(R.id.camera_status_tv);
        speedTv = (TextView) findViewById(R.id.camera_speed_tv);
        videoLayout = findViewById(R.id.video_layout);
        videoSurface = (MyCameraPlayVideoSurface) findViewById(R.id.camera_play_surface);
        // Both surfaces report gestures to the same controlHandler, so flat and VR cameras pan
        // alike.
        videoSurface.setControlHandler(controlHandler);
        vrSurface = (MyPanoramaCameraVideoSurface) findViewById(R.id.camera_vr_surface);
        vrSurface.setEGLContextClientVersion(2);
        fisheyeRenderer = new FisheyeRenderer(getContext(), vrSurface, 1);
        vrSurface.setRenderer(fisheyeRenderer);
        vrSurface.setFisheyeRenderer(fisheyeRenderer);
        vrSurface.setControlHandler(controlHandler);
        pictureView = (ImageView) findViewById(R.id.camera_play_picture);
        loadingView = findViewById(R.id.loading_view);
        // One full turn per second around the icon's centre, repeated until cancelled.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.loading_icon).setAnimation(loadingAnimation);
        listenIcon = findViewById(R.id.listen_icon);
        recordTimeView = findViewById(R.id.record_time_view);
        recordTimer = (Chronometer) findViewById(R.id.record_timer);
        guideView = findViewById(R.id.guide_view);
        db1ControlView = findViewById(R.id.db1_control_view);
        landView = findViewById(R.id.land_layout);
        landView.findViewById(R.id.back_btn_land).setOnClickListener(this);
        findViewById(R.id.camera_full_screen_btn).setOnClickListener(this);
        mTakePanView = (TakePanView) findViewById(R.id.take_pan_view);
        mTakeRouteView = (TakeRouteView) findViewById(R.id.take_route_view);
        findViewById(R.id.take_pan_btn).setOnClickListener(this);
        findViewById(R.id.take_route_btn).setOnClickListener(this);
        // The arrow buttons use touch rather than click, so a move lasts as long as the finger
        // stays down.
        for (int id : new int[]{R.id.pan_up_btn, R.id.pan_down_btn, R.id.pan_left_btn, R.id.pan_right_btn}) {
            findViewById(id).setOnTouchListener(panTouchListener);
        }
        takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
        // The DB1 strip repeats the four button ids, and a lookup from this view returns only the
        // first match, so the strip's copies are bound separately. onClick goes by id, so both
        // copies act the same.
        bindTakeButtons(this);
        bindTakeButtons(db1ControlView);
        isLoaded = true;
    }

    private void bindTakeButtons(View parent) {
        parent.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        parent.findViewById(R.id.take_video_btn).setOnClickListener(this);
        parent.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        parent.findViewById(R.id.take_speak_btn).setOnClickListener(this);
    }

    /** The arrow buttons move the camera while held. */
    private final OnTouchListener panTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any view other than up, down or left is taken as right.
            int direction = v.getId() == R.id.pan_up_btn ? 0 : v.getId() == R.id.pan_down_btn ? 1
                    : v.getId() == R.id.pan_left_btn ? 2 : 3;
            int action = event.getActionMasked();
            // Only down starts a move and only up or cancel stops it; events in between change
            // nothing.
            if (mViewCallBack != null && action == MotionEvent.ACTION_DOWN) {
                mViewCallBack.panMove(direction, true);
            } else if (mViewCallBack != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mViewCallBack.panMove(direction, false);
            }
            // Returning true keeps this button receiving the rest of the gesture, including the up
            // that stops the move.
            return true;
        }
    };

    /**
     * Turns one fling into a short move: start now, then stop 500 ms later through mHandler.
     * Nothing happens while no callback is set, and the stop is skipped if the callback is gone by
     * then.
     */
    private void panStep(final int direction) {
        if (mViewCallBack == null) {
            return;
        }
        mViewCallBack.panMove(direction, true);
        mHandler.postDelayed(() -> {
            if (mViewCallBack != null) {
                mViewCallBack.panMove(direction, false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Without a callback every click is dropped, back included.
        if (mViewCallBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back_btn || id == R.id.tv_back) {
            mViewCallBack.backFinish();
        } else if (id == R.id.camera_full_screen_btn || id == R.id.back_btn_land) {
            // The view switches its own layout first, then reports the new state.
            setOrientation(!isFullSecreen);
            mViewCallBack.changeFullSecreen(isFullSecreen);
        } else if (id == R.id.take_photo_btn) {
            mViewCallBack.takePhoto();
        } else if (id == R.id.take_video_btn) {
            // The record button's selected state is the recording state: it is toggled here, then
            // the timer and the callback follow it.
            takeVideoBtn.setSelected(!takeVideoBtn.isSelected());
            showRecording(takeVideoBtn.isSelected());
            mViewCallBack.takeVideo(takeVideoBtn.isSelected());
        } else if (id == R.id.take_listen_btn) {
            // Listening goes through showListening so the icon follows the button; the callback
            // then reads the new selected state.
            showListening(!takeListenBtn.isSelected());
            mViewCallBack.takeListen(takeListenBtn.isSelected());
        } else if (id == R.id.take_speak_btn) {
            takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
            mViewCallBack.takeSpeak(takeSpeakBtn.isSelected());
        } else if (id == R.id.take_pan_btn) {
            // The pan button opens and closes the panel in turn.
            if (mTakePanView.isShown()) {
                cancelPanView();
            } else {
                choicePan(true);
            }
        } else if (id == R.id.take_route_btn) {
            // A new callback is set on every open; backRoute remembers the choice so the next open
            // passes it back to the panel.
            mTakeRouteView.setmTakePanDialogCallBackCallBackCallBack(new TakeRouteViewCallBack() {
                @Override
                public void backRoute(TakeRouteView.CHOICE_TYPE type) {
                    routeType = type;
                    mViewCallBack.backRoute(type);
                }

                @Override
                public void cancelRoute() {
                    mTakeRouteView.dismiss();
                    mTakeRouteView.setVisibility(GONE);
                }
            });
            mTakeRouteView.dismiss();
            mTakeRouteView.show(routeType);
        }
    }

    private void showRecording(boolean recording) {
        recordTimeView.setVisibility(recording ? VISIBLE : GONE);
        if (recording) {
            // The chronometer counts from now, so each recording starts at zero.
            recordTimer.setBase(android.os.SystemClock.elapsedRealtime());
            recordTimer.start();
        } else {
            recordTimer.stop();
        }
    }

    /** Opens (true) the PTZ panel with the presets, or closes it. */
    protected void choicePan(boolean show) {
        // Asking to open with no pan ability or no callback closes the panel instead.
        if (!show || !havePan || mViewCallBack == null) {
            cancelPanView();
            return;
        }
        mTakePanView.dismiss();
        // The panel's actions go to the screen's pan callback, fetched again on each open.
        mTakePanView.setmTakePanDialogCallBackCallBackCallBack(mViewCallBack.getPanCallBack());
        mTakePanView.show(false, -1, false, showLaser, openLaser, uid);
    }

    protected void cancelPanView() {
        mTakePanView.dismiss();
        mTakePanView.setVisibility(GONE);
    }

    /** The preset pictures changed: the open PTZ panel redraws them. */
    protected void fullSetPreset() {
        mTakePanView.notifyDataSetChanged();
    }

    protected void initLaser() {
        mTakePanView.setOpenLaser(openLaser);
    }

    /** Shows or hides the camera's function buttons (snapshot, record, listen, talk). */
    protected void cameraFunctionShow(boolean show) {
        // Listen and talk follow the stored abilities only when the row is shown; hiding the row
        // leaves them as they are.
        findViewById(R.id.camera_function_view).setVisibility(show ? VISIBLE : GONE);
        if (show) {
            takeListenBtn.setVisibility(haveHorn ? VISIBLE : GONE);
            takeSpeakBtn.setVisibility(haveMic ? VISIBLE : GONE);
        }
    }

    /** The landscape bar; with video buttons it carries the camera name too. */
    protected void changeLandViewId(boolean isShowVideoBtn) {
        landView.findViewById(R.id.camera_name_land).setVisibility(isShowVideoBtn ? VISIBLE : GONE);
        landView.setVisibility(isFullSecreen ? VISIBLE : GONE);
    }

    /**
     * Shows the DB1 strip and re-points the four button fields at its buttons. Later toggles,
     * selections and visibility changes then act on the strip's copies.
     */
    protected void findDB1ViewId() {
        db1ControlView.setVisibility(VISIBLE);
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);
    }

    void initGuideView() {
        guideView.setVisibility(GONE);
    }

    void moveGuideHand(View statusView) {
        guideView.setVisibility(GONE);
    }

    /** Back in full screen leaves full screen; returns whether it did. */
    public boolean backIsFullSecreen() {
        if (!isFullSecreen) {
            return false;
        }
        onClick(landView.findViewById(R.id.back_btn_land));
        return true;
    }

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack) {
        mViewCallBack = callBack;
    }

    @Override
    public void setOrientation(boolean isLand) {
        // The flag is set first because changeLandViewId reads it to decide whether the landscape
        // bar shows.
        isFullSecreen = isLand;
        topView.setVisibility(isLand ? GONE : VISIBLE);
        findViewById(R.id.control_layout).setVisibility(isLand ? GONE : VISIBLE);
        Message message = mHandler.obtainMessage(11);
        // Landscape fills the screen (-1). Portrait uses half the screen height for VR and three
        // quarters of the width otherwise. The change is applied when the main looper handles
        // message 11, not during this call.
        message.arg2 = isLand ? -1 : (isVrCameraView ? screenHeight / 2 : mVideoHeight2);
        message.sendToTarget();
        // Always true, so the camera name shows on the landscape bar.
        changeLandViewId(true);
    }

    @Override
    public void setCameraInfo(String uid, String name) {
        this.uid = uid == null ? "" : uid;
        nameTv.setText(name);
        ((TextView) landView.findViewById(R.id.camera_name_land)).setText(name);
    }

    @Override
    public void setVideoData(byte[] data, int videoType, int width, int height, int len) {
        if (data == null) {
            return;
        }
        // First frame since the last non-online status: hide the spinner and stop its animation.
        if (!isLiving) {
            isLiving = true;
            loadingView.setVisibility(GONE);
            loadingAnimation.cancel();
        }
        // A videoType of 1 or more is YUV; VR cameras hand it to the fisheye renderer unchanged.
        if (videoType >= 1 && isVrCameraView) {
            pictureView.setVisibility(GONE);
            fisheyeRenderer.update(data, width, height, len);
        } else if (videoType >= 1) {
            pictureView.setVisibility(GONE);
            // The surface is told its size only when the frame size changes, for example on a
            // switch from 1280x720 to 640x360.
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                videoSurface.setViewSize(width, height);
            }
            // The second argument is the pixel count, for example 921600 for 1280x720.
            videoSurface.update(data, width * height);
        } else {
            // min keeps the decode inside the array when len is larger than data. A picture that
            // does not decode leaves the previous one on screen.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, Math.min(len, data.length));
            if (bitmap != null) {
                pictureView.setVisibility(VISIBLE);
                pictureView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setP2pStatus(int status) {
        statusTv.setText(statusText(status));
        // 2 is Online per statusText. Every other status shows the spinner and marks the stream as
        // not live, so the next frame hides the spinner again.
        if (status != 2) {
            isLiving = false;
            loadingView.setVisibility(VISIBLE);
            loadingAnimation.start();
        }
    }

    /** The P2P states as the camera list names them. */
    static String statusText(int status) {
        switch (status) {
            case 0:
                return "Connecting";
            case 1:
                return "Initialising";
            case 2:
                return "Online";
            case 3:
                return "Connection failed";
            case 4:
                return "Disconnected";
            case 5:
                return "Wrong camera ID";
            case 6:
                return "Offline";
            case 7:
                return "Connection timed out";
            case 8:
                return "Wrong password";
            default:
                return "Offline";
        }
    }

    @Override
    public void setSpeed(String speed) {
        speedTv.setText(speed);
    }

    @Override
    public void showAbility(boolean haveMic, boolean haveHorn, boolean havePan) {
        this.haveMic = haveMic;
        this.haveHorn = haveHorn;
        this.havePan = havePan;
        takeListenBtn.setVisibility(haveHorn ? VISIBLE : GONE);
        takeSpeakBtn.setVisibility(haveMic ? VISIBLE : GONE);
        findViewById(R.id.pan_circle_layout).setVisibility(havePan ? VISIBLE : GONE);
    }

    @Override
    public void setLaser(boolean show, boolean open) {
        // initLaser passes only the open flag now; the show flag takes effect when the PTZ panel
        // next opens.
        showLaser = show;
        openLaser = open;
        initLaser();
    }

    @Override
    public void showListening(boolean listening) {
        takeListenBtn.setSelected(listening);
        listenIcon.setVisibility(listening ? VISIBLE : GONE);
    }

    @Override
    public void isDB1View(boolean isDB1View) {
        isDB1vView = isDB1View;
        if (isDB1View) {
            findDB1ViewId();
        } else {
            db1ControlView.setVisibility(GONE);
        }
    }

    @Override
    public void isVrCamera(boolean isVrCamera) {
        // Exactly one surface is visible: the GL surface for VR cameras, the flat one otherwise.
        isVrCameraView = isVrCamera;
        vrSurface.setVisibility(isVrCamera ? VISIBLE : GONE);
        videoSurface.setVisibility(isVrCamera ? GONE : VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updatePreset() {
        fullSetPreset();
    }

    @Override
    public void relase() {
        // Clears every pending message and posted runnable on both handlers, including queued
        // height changes and the delayed stops posted by panStep.
        mHandler.removeCallbacksAndMessages(null);
        controlHandler.removeCallbacksAndMessages(null);
        recordTimer.stop();
        loadingAnimation.cancel();
        cancelPanView();
    }
}
