/*
 * Turns touch events on a fisheye view into renderer calls. One-finger drags pass movement offsets
 * to transByPointF, and two-finger spread or pinch calls scaleExpandView in fixed 0.005 steps.
 * Short presses and brief second-finger taps send an empty message 2 to the Handler supplied by
 * the caller. Releases that end near their start are counted per view by onTouchClick: the first
 * one schedules a DOUBLE_CLICKED message 300 ms ahead. When MyWinHandler receives that message,
 * selected() acts only if two or more taps arrived in the window.
 */
package pnv.pnv2.mk.cameraplay.listenner;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import pnv.pnv2.fisheye.FisheyeC61SRenderer;

public class C61STouchListenner implements View.OnTouchListener {

    public final static int DOUBLE_CLICKED = 100;

    float base = 1.5f;
    private float mCurrentPosY;
    private float mCurrentPosX;
    private float mDownX;
    private float mDownY;// touch点
    private float oldDist;
    float tempX;
    private int flag = 0;// 0 缩放未动 1 首次减小 2首次放大
    private int MaxZomm = 4;
    private boolean isSecondDown = false;
    private float x1 = 0; // 第二个点按下的位置
    private float x2 = 0;// 第二个点离开的位置
    private float y1 = 0;
    private float y2 = 0;
    /**
     * Guards the capture of x1/y1 on the first event of a gesture; it is cleared only when a
     * second finger lifts.
     */
    private boolean isDown = false;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    public static float change = 0.1f;

    private FisheyeC61SRenderer FisheyeRenderer = null;
    private float mDownY2;
    private float mDownX2;
    private float mPreviousY;
    private float mPreviousX;
    /**
     * Area index from HitPointLocation. It is taken at touch-down only when the draw view type is
     * 4, and otherwise keeps its last value (initially -1).
     */
    int nLocat = -1;

    private long pointDown = 0;
    private Handler doubleClick;
    /**
     * Tap count and the view tapped within the current 300 ms window; both are reset when the
     * DOUBLE_CLICKED message is handled.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;
    /**
     * Built with the no-argument Handler constructor, so the delayed DOUBLE_CLICKED message runs
     * on the looper of the thread that creates this listener.
     */
    protected MyWinHandler _mHandler = new MyWinHandler();

    public C61STouchListenner(FisheyeC61SRenderer mFisheyeRenderer,Handler doubleClick){
        this.FisheyeRenderer=mFisheyeRenderer;
        this.doubleClick=doubleClick;
    }
    int _clickFlag = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        if (!isDown) {
            isDown = true;
            x1 = event.getX();
            y1 = event.getY();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://主点down(没有移动)
                // Start time of the press, read on release to decide whether it counts as a short
                // tap.
                pointDown = System.currentTimeMillis();
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                mPreviousX = mDownX;
                mPreviousY = mDownY;
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }
                if( null!=FisheyeRenderer
                        && FisheyeRenderer.getDrawViewType()== 4){
                    nLocat=FisheyeRenderer.HitPointLocation(v.getWidth(),v.getHeight(),(int)mDownX,(int)mDownY);
                }
                break;
            case MotionEvent.ACTION_UP://用户抬起
                long hadTime= System.currentTimeMillis() - pointDown;
                // Presses held strictly between 100 and 300 ms, e.g. 150 ms, send message 2;
                // presses of 100 ms or less, or 300 ms or more, send nothing.
                if (hadTime >100&&hadTime<300) {
                    if(doubleClick!=null)doubleClick.sendEmptyMessage(2);
                }
                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    mDownY2 = event.getY();
                    float dx=(float) Math.abs((double) (mPreviousX - mDownX2));
                    float du=(float) Math.abs((double) (mPreviousY - mDownY2));
                    // mPreviousX and mPreviousY keep the original touch-down point, so this
                    // 10 px click test compares against it, not the last move position.
                    if(dx<10 &&du<10){
                        onTouchClick(v, (int) x, (int) y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://副点down(没有移动)
                // Down position of the extra finger, compared on its release with the 25 px test
                // below.
                x1 = event.getX(event.getActionIndex());
                y1 = event.getY(event.getActionIndex());
                // Zoom starts only when the two fingers are more than 10 px apart; closer fingers
                // keep the current mode.
                if (caluDist(event) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://副点离开
                // Lifting an extra finger stops both zoom and drag until the next ACTION_DOWN sets
                // the mode again.
                mode = NONE;
                x2 = event.getX(event.getActionIndex());
                y2 = event.getY(event.getActionIndex());
                // An extra finger that lifts within 25 px of its down point on both axes counts as
                // a two-finger tap and sends message 2.
                if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
                    if (!isSecondDown) {
                        doubleClick.sendEmptyMessage(2);
                    }
                    isSecondDown = false;
                }
                // Clearing the points and isDown lets the next event capture x1/y1 again.
                x1 = 0;
                x2 = 0;
                y1=0;
                y2=0;
                isDown = false;
                break;
            case MotionEvent.ACTION_MOVE://主副点任意移动(在副点被按的前提下)
                if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    // speed is the change in finger spacing since the last update. For example,
                    // 200 to 203 gives +3 and one expand step of 0.005, while 200 to 200.5 applies
                    // no step but still moves oldDist to 200.5.
                    float speed = newDist - oldDist;
                    if (speed != 0) {
                        if (Math.abs(speed) > 1) {
                            if (speed > 0) {
                                FisheyeRenderer.scaleExpandView(0.005f);

                            } else {
                                    FisheyeRenderer.scaleExpandView(-0.005f);
                            }
                        }
                        oldDist=newDist;
                    }
                } else if (mode == DRAG) {
                    // mDownX/mDownY advance to each move position, so each call gets only the
                    // offset since the previous event, e.g. 100 to 112 gives 12.
                    float getX =  x - mDownX;
                    float getY = y - mDownY;
                    mDownX = x;
                    mDownY=y;
                    if (FisheyeRenderer != null) {
                        // Type 0 uses the two-argument call; other types also pass the area index
                        // found at touch-down.
                        if(FisheyeRenderer.getDrawViewType()==0){
                            FisheyeRenderer.transByPointF(getX, getY);
                        }else{
                            FisheyeRenderer.transByPointF(getX, getY,nLocat);
                        }
                    }
                }
                break;
        }
        return true;
    }

    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fires once per tap window, using the view and coordinates of the first tap, and then starts
     * a fresh count.
     */
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOUBLE_CLICKED) {
                View v = (View) msg.obj;
                selected(_nClickedCount, v.getWidth(), v.getHeight(),msg.arg1, msg.arg2);
                _nClickedCount = 0;
                _lastClieckView = null;
            }
        }
    }

    /**
     * Only the first tap on a view schedules a message. Later taps on that same view before it
     * fires just raise the count, so two taps within 300 ms reach selected() with a count of 2.
     */
    public void onTouchClick(View v, int x, int y) {
        if (v.equals(_lastClieckView)) {
            _nClickedCount++;
        } else {
            _nClickedCount = 1;
            Message msg = new Message();
            msg.what = DOUBLE_CLICKED;
            msg.obj = v;
            msg.arg1 = x;
            msg.arg2 = y;
            _mHandler.sendMessageDelayed(msg, 300);
        }
        _lastClieckView = v;
    }

    public void selected(int nCount, int nWidth, int nHeight, int X, int Y) {
        // A single tap does nothing; only counts above 1 change the view.
        if (nCount > 1) {
            if (FisheyeRenderer != null) {
                final int viewType = FisheyeRenderer.getDrawViewType();
                if (viewType== 0) {
                    boolean bFlag = FisheyeRenderer.IsExpandView();
                    FisheyeRenderer.setExpandViewIng(!bFlag);
                } else {
                    // Outside type 0, a double tap toggles the drawn area. With none set (-1), it
                    // hit-tests the tap and selects the area found, unless the hit test also gives
                    // -1; with one set, it goes back to -1.
                    final int location = FisheyeRenderer.GetDrawPosition();
                    if (location == -1) {
                        final int nLocat=FisheyeRenderer.HitPointLocation(nWidth,nHeight,X,Y);
                        if (nLocat != -1)
                            FisheyeRenderer.SetDrawPosition(nLocat);
                    } else {
                        FisheyeRenderer.SetDrawPosition(-1);
                    }
                }
            }
        }
    }
}
