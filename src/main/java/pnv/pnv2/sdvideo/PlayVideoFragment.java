/*
 * Shows live camera video on one of three surfaces: a plain GL frame surface, a fisheye VR
 * surface, or a C61S fisheye surface. The host activity calls setViewVisible to leave the loading
 * state. That call reads the camera's stored install type to choose between the plain and C61S
 * surfaces. Frames then arrive through displayVideoFrame or displayVrFrame, which hand them to the
 * matching renderer. Taps toggle the activity's bottom bar, back button and camera name. The VR
 * surface has its own listener for drag, pinch zoom, angle snap-back and double-tap 180 switching,
 * and it shares the mutable touch fields declared after it.
 */
package pnv.pnv2.sdvideo;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import pnv.pnv2.activity.ITFPlayActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.fisheye.FisheyeC61SRenderer;
import pnv.pnv2.fisheye.FisheyeRenderer;
import pnv.pnv2.mk.cameraplay.listenner.C61STouchListenner;
import pnv.pnv2.mk.cameraplay.view.MyPictureCameraSurface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ThreadUtils;

import vstc2.nativecaller.PPPManager;

public class PlayVideoFragment extends BaseFragment implements View.OnTouchListener{

    private static final String TAG = "PlayVideoFragment";
    /**
     * Values for the mode field that VROnTouchListener reads; DRAG and ZOOM pick the branch taken
     * on ACTION_MOVE and ACTION_UP.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * 播放窗口，包括大小，时间
     */
    private boolean mIsLoading = true;
    /**
     * Loading spinner, shown while mIsLoading is true and hidden once setViewVisible(true) runs.
     */
    private View mProgressView = null;
    private GLFrameSurface mVideoSurface = null;
    private GLFrameRenderer mGLFRenderer;
    private MyPictureCameraSurface c61sSurface = null;

    private FisheyeC61SRenderer fisheyeC61SRenderer = null;

    /**
     * Last frame size sent to mGLFRenderer, so the size is re-sent only when it changes; onStop
     * zeroes both values.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private ImageView mImageView;

    /**
     * 播放设备相关信息
     */
    private String mCameraId;

    private boolean mShowTime = true;

    /** 播放界面功能模块,包括庄锁定，全屏，截图，对讲，录像等*/
    private View mToolsWrapper;

    /** 监听手势触摸事件*/
    private GestureDetector mGestureDetector;
    private PlayTouchHandler mTouchHandler;

    // VR播放显示SurfaceView
    private GLFrameSurface vrSurfaceView = null;
    private FisheyeRenderer fisheyeRenderer = null;
    private ITFPlayActivity mPlayBackActivity;

    public static final int DOUBLE_CLICKED = 100;
    /**
     * Only message 2 is acted on, and it flips the same activity chrome as onTouch does. The
     * handler is passed to the C61S touch listener so taps on that surface can toggle the controls
     * too.
     */
    private Handler doublePointHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 2) {
                // When the bottom bar is visible, all three views are hidden and requestVisi is
                // set true; otherwise all three are shown and requestVisi is set false.
                if (mPlayBackActivity.atp_playbottom_relative.getVisibility() == View.VISIBLE) {
                    mPlayBackActivity.requestVisi = true;
                    mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
                    mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
                    mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
                } else {
                    mPlayBackActivity.requestVisi = false;
                    mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
                    mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
                    mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * 显示
     */
    private boolean isVr = false;
    /**
     * isC61s routes each frame in displayVideoFrame to the C61S renderer. isC61sGuide makes the
     * expand-and-cruise start run once, until a non-C61S setup clears it.
     */
    private boolean isC61s = false;
    private boolean isC61sGuide = false;
    /**
     * Swaps surfaces when it handles a message: 1 shows the C61S view and 2 shows the plain view.
     * The VR surface is hidden in both cases; other codes do nothing.
     */
    Handler viewHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            switch (status){
                case 1:
                    vrSurfaceView.setVisibility(View.GONE);
                    mVideoSurface.setVisibility(View.GONE);
                    c61sSurface.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    vrSurfaceView.setVisibility(View.GONE);
                    c61sSurface.setVisibility(View.GONE);
                    mVideoSurface.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public PlayVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogTools.e(TAG, "onCreateView");
        View contextView = inflater.inflate(R.layout.fragment_play_video, container, false);

        // The host must be an ITFPlayActivity, otherwise the cast throws; every touch and chrome
        // toggle uses its public fields.
        mPlayBackActivity = (ITFPlayActivity) getActivity();

        //普通视频显示
        mVideoSurface = (GLFrameSurface) contextView.findViewById(R.id.videoSurface);
        // The GLES 2 context version has to be set before setRenderer, which starts the render
        // thread.
        mVideoSurface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(mVideoSurface);
        mVideoSurface.setRenderer(mGLFRenderer);
        mVideoSurface.setOnTouchListener(this);
        mVideoSurface.setLongClickable(true);

        //VR视频显示
        vrSurfaceView = (GLFrameSurface) contextView.findViewById(R.id.vrSurface);
        vrSurfaceView.setEGLContextClientVersion(2);
        fisheyeRenderer = new FisheyeRenderer(getActivity(), vrSurfaceView, 1);
        vrSurfaceView.setRenderer(fisheyeRenderer);
        vrSurfaceView.setOnTouchListener(new VROnTouchListener());
        vrSurfaceView.setLongClickable(true);

        //c61s鱼眼显示
        c61sSurface = (MyPictureCameraSurface) contextView.findViewById(R.id.c61sView);
        fisheyeC61SRenderer = new FisheyeC61SRenderer(c61sSurface);
        c61sSurface.setRenderer(fisheyeC61SRenderer);
        // C61S touches bypass this fragment's onTouch and the gesture detector; the listener
        // drives the renderer directly and signals taps through doublePointHandler.
        c61sSurface.setOnTouchListener(new C61STouchListenner(fisheyeC61SRenderer, doublePointHandler));

        mImageView = (ImageView) contextView.findViewById(R.id.imageIcon);
        mProgressView = contextView.findViewById(R.id.progressWrapper);
        // The view starts in the loading state, matching mIsLoading = true, until
        // setViewVisible(true) arrives.
        mProgressView.setVisibility(View.VISIBLE);
        //operation toolkits
        mToolsWrapper = contextView.findViewById(R.id.toolsWrapper);
        mToolsWrapper.setVisibility(View.VISIBLE);



        // The id read here can be replaced later through setCameraId; setViewVisible uses its own
        // cameraId argument instead.
        mCameraId = mPlayBackActivity.getCameraId();
        LogTools.e(TAG, "onCreateView---mCameraId=" + mCameraId);
        // 手势相关
        mTouchHandler = new PlayTouchHandler(mPlayBackActivity);
        // Gestures on the plain surface, and single-pointer events on the VR surface, go to
        // PlayTouchHandler through this one detector.
        mGestureDetector = new GestureDetector(mPlayBackActivity, mTouchHandler);
        mGestureDetector.setIsLongpressEnabled(true);

        return contextView;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogTools.e(TAG, "onCreateView---onStop");
        // Zeroing the size makes the first frame after a restart pass the size check and call
        // setViewSize again.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**视频手势滑动监听器监听，包括放大，缩小，播放比例改变等手势处理*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each ACTION_UP toggles the chrome, with no test for movement, so the end of a drag
        // toggles it as well.
        v.performClick();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mPlayBackActivity.atp_playbottom_relative.getVisibility() == View.VISIBLE) {
                mPlayBackActivity.requestVisi = true;
                mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
                mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
                mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
            } else {
                mPlayBackActivity.requestVisi = false;
                mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
                mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
                mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 显示或隐藏加载界面
     *
     * @param flag 显示标示
     */
    public void setViewVisible(boolean flag,String  cameraId) {
        // Passing false returns to the loading state: spinner and icon shown, all surfaces hidden,
        // and mIsLoading re-armed so the next true call runs the setup again.
        if (!flag) {
            mIsLoading = true;
            mProgressView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mVideoSurface.setVisibility(View.GONE);
            vrSurfaceView.setVisibility(View.GONE);

            c61sSurface.setVisibility(View.GONE);


            return;
        }


        // Only the first true call after loading does any work, so repeated true calls are cheap
        // no-ops.
        if (mIsLoading) {
            mIsLoading = false;
            mProgressView.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.GONE);
            mVideoSurface.setVisibility(View.VISIBLE);
            vrSurfaceView.setVisibility(View.GONE);

            c61sSurface.setVisibility(View.GONE);


            String device_install_type = MySharedPreferenceUtil.getDeviceInformation(getActivity(), cameraId, "device_install_type");
            // Install type "2" selects the C61S surface. Any other value selects the plain surface
            // and clears the cruise-start flag.
            if(device_install_type.equals("2") ){
                isC61s = true;
                // c61sSurface was set GONE just above, so this test always passes here and message
                // 1 is always posted. The swap happens when viewHandler runs.
                if(c61sSurface.getVisibility() == View.GONE){
                    viewHandler.sendEmptyMessage(1);
                }
            }else{
                isC61s = false;
                isC61sGuide = false;
                // mVideoSurface was set VISIBLE just above, so this test fails and no message is
                // sent; the plain surface is already showing.
                if(mVideoSurface.getVisibility() == View.GONE){
                    viewHandler .sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * 显示帧
     *
     */



    public void displayVideoFrame(PPPManager.VideoFrame vf) {
        // A null frame is dropped and nothing is drawn.
        if (vf == null) {
            return;
        }

        int nVideoWidth = vf.width;
        int nVideoHeight = vf.height;
        // Pixel count, for example 1280×720 gives 921600. This is the length passed to the plain
        // renderer, rather than vf.length.
        int length = nVideoHeight * nVideoWidth;
        if(isC61s){
            // On the first C61S frame, expand mode and cruising are scheduled through
            // ThreadUtils.runOnMainThread with a delay of 500. Later frames only update the
            // renderer.
            if(!isC61sGuide){
                isC61sGuide = true;
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        fisheyeC61SRenderer.setExpandViewIng(true);
                        fisheyeC61SRenderer.StartCruise();
                    }
                }, 500);
            }
            fisheyeC61SRenderer.update(vf.videoBuffer, vf.width, vf.height,vf.length);
        } else {
            // The renderer is resized only when the size changes. For example, 640×480 followed by
            // 1280×720 triggers setViewSize and update once, and matching frames after that skip
            // straight to the data update.
            if (mVideoWidth != nVideoWidth || mVideoHeight != nVideoHeight) {
                mGLFRenderer.setViewSize(nVideoWidth,nVideoHeight);
                mGLFRenderer.update(nVideoWidth, nVideoHeight);
                mVideoWidth = nVideoWidth;
                mVideoHeight = nVideoHeight;
            }
            mGLFRenderer.update(vf.videoBuffer, length);
        }


    }

    public void displayVrFrame(PPPManager.VideoFrame vf) {
        LogTools.e(TAG,"displayVrFrame");
        // Every VR frame forces the plain surface hidden and the VR surface shown. The C61S view
        // is left untouched, and vf must be non-null.
        if (mVideoSurface.getVisibility() == View.VISIBLE) {
            mVideoSurface.setVisibility(View.GONE);
        }

        if (vrSurfaceView.getVisibility() == View.GONE) {
            vrSurfaceView.setVisibility(View.VISIBLE);
        }
        fisheyeRenderer.update(vf.videoBuffer, vf.width, vf.height,vf.length);
    }

    /**
     * 隐藏加载界面
     */
    public void hideProgressView() {
        mProgressView.setVisibility(View.INVISIBLE);
    }

    private String getSystemVer(String str) {
        // Reads a string by key from the "system_firm" private preferences, returning "0" when the
        // key is absent.
        SharedPreferences shared = this.getActivity().getSharedPreferences("system_firm", this.getActivity().MODE_PRIVATE);
        return shared.getString(str, "0");
    }

    /** 播放模式视图切换*/
    public void switchStatus() {
        mShowTime = !mShowTime;
    }

    public void setCameraId(String cameraId){
        mCameraId = cameraId;
    }

    public View getToolsWrapper() {
        return mToolsWrapper;
    }




    /**
     * Runs 300 ms after the first tap on a view. By then _nClickedCount holds every tap made in
     * that window. Both fields are cleared afterwards, so the next tap opens a new window.
     */
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case DOUBLE_CLICKED:
                    selected(_nClickedCount);
                    _nClickedCount = 0;
                    _lastClieckView = null;
                    break;
            }
        }
    }

    /**
     * Scale step for each pinch step or swipe event, for example 0.1 turns scale 1.5 into 1.6. It
     * is static, so every instance shares it.
     */
    public static float change = 0.1f;

    /**
     * Tracks one gesture with mode, oldDist, the down, previous and release points, and flag. It
     * rotates, zooms or swipe-scales fisheyeRenderer and requests a redraw.
     */
    private class VROnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float currentY;
            float currentX;
            currentY = event.getY();
            currentX = event.getX();
            if (isDown == false) {
                isDown = true;
            }
            // Masking the pointer index lets the pointer-down and pointer-up actions of a second
            // finger match their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN carries only the first pointer, so the gesture starts in DRAG
                    // and records its origin for swipe and tap checks.
                    mode = DRAG;
                    mDownX = currentX;  //获取按下时的X坐标
                    mDownY = currentY;  //获取按下时的Y坐标
                    if (event.getPointerCount() == 2) {
                        mode = ZOOM;
                    } else if (event.getPointerCount() == 1) {
                        mode = DRAG;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any extra finger sets NONE, so the remaining finger neither drags
                    // nor zooms until a new ACTION_DOWN.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pinch starts only when the fingers are more than 10 px apart, and that
                    // distance becomes the zoom baseline.
                    if (caluDist(event) > 10f) {
                        mode = ZOOM;
                        oldDist = caluDist(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode == DRAG) {
                        mDownX2 = event.getX();  //获取松开时的X坐标
                        // A release within 6 px of the down X counts as a tap for double-tap
                        // detection; Y movement is not checked.
                        if (Math.abs(mDownX - mDownX2) < 6) {
                            mDownY2 = event.getY();  //获取松开时的y坐标
                            onTouchClick(v);
                        }
                        // flag 1 means a swipe-scale happened at scale 1 or below, so releasing
                        // restores the initial scale.
                        if (flag == 1) {
                            fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
                            fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
                            flag = 0;
                        }
                        // Snap-back runs only with 180 mode off. An X angle beyond base or
                        // below -base is pulled to ±base. A Y angle past its limit is pulled to
                        // ±13 when base is 20 or more, else to ±base. The right-hand branch tests
                        // Y above 20 rather than above base.
                        if (fisheyeRenderer.get180Open() == 0) {
                            // base is refreshed from the renderer on each drag release. The
                            // zoom-out test below also reads it between releases.
                            base = fisheyeRenderer.GetMaxBase();

                            LogTools.e("AAAA:","ScaleX:"+String.valueOf(fisheyeRenderer.getScaleX())+" base:"+String.valueOf(base));

                            boolean toMax = false;
                            float yAngle = 0;
                            // Example: with base 25, X 30 and Y -28, toMax is true and yAngle is
                            // -13, giving setAngleIng(25, true, -13, true). With Y 10 instead, the
                            // call is setAngleIng(25, true, 0, false).
                            if (fisheyeRenderer.getAngleX() > base) {
                                if (fisheyeRenderer.getAngleY() < -base) {
                                    toMax = true;
                                    yAngle = base >= 20 ? -13 : -base;
                                }
                                if (fisheyeRenderer.getAngleY() > 20) {
                                    toMax = true;
                                    yAngle = base >= 20 ? 13 : base;
                                }
                                fisheyeRenderer.setAngleIng(base, true, yAngle, toMax);
                            } else if (fisheyeRenderer.getAngleX() < -base) {
                                if (fisheyeRenderer.getAngleY() > base) {
                                    toMax = true;
                                    yAngle = base >= 20 ? 13 : base;
                                }
                                if (fisheyeRenderer.getAngleY() < -base) {
                                    toMax = true;
                                    yAngle = base >= 20 ? -13 : -base;
                                }
                                fisheyeRenderer.setAngleIng(-base, true, yAngle, toMax);

                            } else if (fisheyeRenderer.getAngleY() > base) {
                                // Overwriting the field means base stays 13 until the next drag
                                // release, which affects the zoom-out test in the meantime.
                                if (base >= 20) {
                                    base = 13;
                                }
                                fisheyeRenderer.setAngleIng(0, false, base, true);

                            } else if (fisheyeRenderer.getAngleY() < -base) {
                                if (base >= 20) {
                                    base = 13;
                                }
                                fisheyeRenderer.setAngleIng(0, false, -base, true);

                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A zoom step happens only when the finger distance has moved more than 15 px
                    // from oldDist. Smaller moves just redraw and keep the old baseline, so small
                    // moves add up until one exceeds 15.
                    if (mode == ZOOM) {
                        float newDist = caluDist(event);
                        float dist = newDist - oldDist;
                        if (dist != 0) {
                            if (Math.abs(dist) > 15) {
                                if (dist > 0) {
                                    // The cap test is strict, so scale can pass MaxZomm by one
                                    // step; for example, 2.95 with cap 3 becomes 3.05. oldDist
                                    // still advances when the cap blocks a step.
                                    if (fisheyeRenderer.getScaleX() > MaxZomm) {
                                    } else {
                                        fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() + change);
                                        fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() + change);
                                        // Zooming in while in 180 mode switches the renderer out
                                        // of it and lowers the cap to 3; otherwise the distance
                                        // change goes to wheelEvent.
                                        if (fisheyeRenderer.get180Open() != 0) {
                                            fisheyeRenderer.set180Open(0);
                                            fisheyeRenderer.Open180();
                                            MaxZomm = 3;
                                        } else {
                                            fisheyeRenderer.wheelEvent(dist);
                                        }
                                    }

                                    oldDist = newDist;
                                    vrSurfaceView.requestRender();

                                } else {
                                    // At or below miniScaleX, pinching in shrinks further outside
                                    // 180 mode. Dropping below 1 enters 180 mode, raises the cap
                                    // to 4 and resets _clickFlag so the next double tap leaves
                                    // 180. Inside 180 mode the scale is pinned to its initial
                                    // value.
                                    if (fisheyeRenderer.getScaleX() <= fisheyeRenderer.miniScaleX) {
                                        if (fisheyeRenderer.get180Open() != 1) {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
                                            if (fisheyeRenderer.getScaleX() < 1) {
                                                fisheyeRenderer.set180Open(1);
                                                fisheyeRenderer.Open180();
                                                MaxZomm = 4;
                                                _clickFlag = 0;
                                            }
                                        } else {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
                                        }
                                    } else {
                                        // When the shrink is refused, scale returns to initial and
                                        // tempX is cleared. oldDist is not updated in that case,
                                        // so the same baseline is reused.
                                        if ((tempX <= base && tempX >= -base)||(base !=3 && base !=1.5)) {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
                                            fisheyeRenderer.wheelEvent(dist);
                                            oldDist = newDist;
                                            vrSurfaceView.requestRender();
                                        } else {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
                                            tempX = 0;
                                        }

                                    }
                                }
                            } else {
                                vrSurfaceView.requestRender();
                            }
                        }
                    } else {
                        if (mode == DRAG) {
                            // Above scale 1 a drag rotates the view by 0.1 per pixel, using the
                            // previous event as the reference; for example, 50 px right adds 5 to
                            // the X angle. flag 0 stops a scale reset on release.
                            if (fisheyeRenderer.getScaleX() > 1) {
                                {
                                    float dy = currentY - mPreviousY;//计算触控笔Y位移
                                    float dx = currentX - mPreviousX;//计算触控笔X位移
                                    float xAngle = fisheyeRenderer.getAngleX();
                                    float yAngle = fisheyeRenderer.getAngleY();
                                    xAngle += dx * 0.1f;//设置X轴旋转角度
                                    yAngle += dy * 0.1f;  //设置Y轴旋转角度
                                    fisheyeRenderer.MoveAngle(xAngle, yAngle);
                                }
                                flag = 0;
                            } else if (fisheyeRenderer.getScaleX() <= 1) {
                                {
                                    // At scale 1 or below, swipes are measured from the down
                                    // point, with a 10 px tolerance on the other axis. Each MOVE
                                    // event repeats the step, so a long swipe changes scale many
                                    // times.
                                    if (flag == 0) {
                                        flag = 1;
                                    }
                                    mCurrentPosX = event.getX();  //获取当前的X坐标
                                    mCurrentPosY = event.getY();
                                    if (mCurrentPosX - mDownX > 0 && Math.abs(mCurrentPosY - mDownY) < 10) {
                                        if (fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
                                        }
                                    } else if (mCurrentPosX - mDownX < 0 && Math.abs(mCurrentPosY - mDownY) < 10) {
                                        // 向左滑动不处理
                                    } else if (mCurrentPosY - mDownY > 0 && Math.abs(mCurrentPosX - mDownX) < 10) {
                                        // A downward swipe grows scale by 0.03 per event (0.1
                                        // minus 0.07) and leaves 180 mode. Setting flag 2 keeps
                                        // the scale from being reset on release.
                                        flag = 2;
                                        fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() + change - 0.07f);
                                        fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() + change - 0.07f);
                                        if (fisheyeRenderer.get180Open() != 0) {
                                            fisheyeRenderer.set180Open(0);
                                            fisheyeRenderer.Open180();
                                            MaxZomm = 3;
                                        }
                                    } else if (mCurrentPosY - mDownY < 0 && Math.abs(mCurrentPosX - mDownX) < 10) {
                                        // An upward or rightward swipe shrinks scale only while it
                                        // is still at or above scaleInitX; a leftward swipe
                                        // changes nothing.
                                        if (fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
                                            fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
                                            fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
                                        }
                                    }
                                }
                            }
                        }
                        vrSurfaceView.requestRender();
                    }
                    break;
            }

            // The previous point is updated after every action, including ACTION_UP, and selected
            // reads these values later.
            mPreviousY = currentY;
            mPreviousX = currentX;
            // Single-pointer events also go to the shared gesture detector; multi-pointer events
            // are consumed here.
            if(event.getPointerCount()==1){
                return mGestureDetector.onTouchEvent(event);
            }
            return true;
        }
    }


    private boolean isDown = false;

    private boolean isSecondDown = false;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    private int mode1 = 0;//初始状态
    static final int DRAG1 = 1;    //拖动
    static final int ZOOM1 = 2;    //缩放
    static final int NONE1 = 0;    //初始状态
    float oldDist1 = 0;
    /**
     * Starts at 1.5, is replaced by GetMaxBase on each drag release, and can be forced to 13
     * during snap-back.
     */
    float base = 1.5f;
    //----------------------视频放大后拖动相关变量--------------------------
    private float mDownX2;//对应松开时的X坐标
    private float mDownY2;//对应松开时的Y坐标
    private float mCurrentPosX;//对应当前X坐标
    private float mCurrentPosY;//对应当前Y坐标
    private float mPreviousX;
    private float mPreviousY;//上次的触控位置Y坐标
    /**
     * 0 means no pending reset, 1 means a swipe-scale at scale 1 or below should reset on release,
     * and 2 means a downward swipe that keeps its scale.
     */
    private int flag = 0;
    private float mDownX;
    private float mDownY;
    /**
     * Zoom-in cap: 3 outside 180 mode and 4 after entering it, as set by the pinch, swipe and
     * double-tap paths.
     */
    private int MaxZomm = 4;


    private int mode = NONE; //初始模式
    private float oldDist;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();

    // /** 最大缩放大小 */
    float mMaxZoom = 2.f;
    // /** 最小缩放大小 */
    float mMinZoom = 0.3125f;
    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    float originalScale;

    float baseValue;

    private int _stream = 1;
    /**
     * With 180 mode on, 0 makes the next double tap leave 180 mode and sets the flag to 1;
     * entering 180 mode sets it back to 0.
     */
    int _clickFlag = 0;

    /**
     * Tap count and last tapped view for the 300 ms double-tap window; MyWinHandler clears both.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;

    protected MyWinHandler _mHandler = new MyWinHandler();
    float tempX;


    /**
     * Only the first tap on a view posts DOUBLE_CLICKED with a 300 ms delay, and later taps on the
     * same view just add to the count. For example, two taps within 300 ms give selected(2).
     */
    public void onTouchClick(View view) {
        if (view.equals(_lastClieckView)) {
            _nClickedCount++;
        } else {
            _nClickedCount = 1;
            Message msg = new Message();
            msg.what = DOUBLE_CLICKED;
            msg.obj = view;
            _mHandler.sendMessageDelayed(msg, 300);
        }
        _lastClieckView = view;
    }

    /**
     * 多点触控
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A single tap does nothing. Outside 180 mode a double tap animates into it. Inside 180 mode
     * with _clickFlag 0, it nudges the angles by 0.1 times the offset between the release and
     * previous points, animates out, lowers the cap to 3 and starts a delayed cruise.
     */
    public void selected(int nClickedCount) {
        if (nClickedCount > 1) {
            if (fisheyeRenderer.get180Open() != 0) {
                if (_clickFlag == 0) {

                    float dy = mDownY2 - mPreviousY;//计算触控笔Y位移
                    float dx = mDownX2 - mPreviousX;
                    fisheyeRenderer.setAngleX(fisheyeRenderer.getAngleX() + dx * 0.1f);
                    fisheyeRenderer.setAngleY(fisheyeRenderer.getAngleY() + dy * 0.1f);
                    _clickFlag = 1;
                    fisheyeRenderer.Open180ing(0);
                    MaxZomm = 3;
                    fisheyeRenderer.DelayedCruise();
                } else if (fisheyeRenderer.get180Open() != 1) {
                    fisheyeRenderer.Open180ing(1);
                    MaxZomm = 4;
                    _clickFlag = 0;
                }
            } else {
                fisheyeRenderer.Open180ing(1);
                MaxZomm = 4;
                _clickFlag = 0;
            }
        }
    }

    /**
     * The live view has no progress bar, so time updates are accepted and have no effect.
     */
    public void updateStatus(long currentTime, String timeMark) {//do nothing 实时状态不做进度条适配
    }
}
