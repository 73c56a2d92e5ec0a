/*
 * Turns touch gestures on an OpenGL ES 2 surface into calls on a fisheye picture renderer.
 * One-finger drags translate the picture by per-event deltas and pinches scale the expanded view.
 * Taps and double taps toggle the expand view or the single-image position and signal a control
 * Handler. setMyRenderer attaches the renderer and makes the surface redraw only on request. Only
 * the tap and drag-end paths skip a null Handler or renderer. In view type 4, the image touched at
 * ACTION_DOWN is kept in nLocat and passed to the drag and drag-end calls.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import pnv.pnv2.fisheye.FisheyeC61SRenderer;
import pnv.pnv2.utils.LogTools;

public class MyPictureCameraSurface extends GLSurfaceView {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;


    /**
     * Where the current one-finger gesture began. Drags do not move these values, unlike
     * mDownX/mDownY, so ACTION_UP can tell a tap from a drag.
     */
    private float mFirstDownX;
    /**
     * Taps counted since the last double tap or drag; together with mFirstClickTime it decides
     * whether a tap completes a double tap.
     */
    private int clickTime;
    private float mFirstDownY;
    private long mFirstClickTime;
    private float oldDist;
    private int mode = 0;
    private boolean isDown = false;
    private boolean isSecondDown = false;
    /**
     * x1/y1 take the first touch seen since isDown was last cleared; ACTION_POINTER_UP compares
     * them with x2/y2 and then zeroes all four.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private FisheyeC61SRenderer mFisheyeRenderer;

    public MyPictureCameraSurface(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
    }

    public MyPictureCameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setEGLContextClientVersion(2);
    }

    public void setMyRenderer(FisheyeC61SRenderer myRenderer) {
        mFisheyeRenderer = myRenderer;
        setRenderer(myRenderer);
        // GLSurfaceView accepts setRenderer only once and allows setRenderMode only after it, so
        // this order is required. WHEN_DIRTY draws a frame only when requestRender is called.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private float mDownX2;
    private float mDownY2;
    /**
     * Set at ACTION_DOWN and then moved to each drag position, so during a drag it holds the
     * previous point.
     */
    private float mDownX;
    private float mDownY;


    /**
     * Image index from HitPointLocation at the last ACTION_DOWN in view type 4. It is -1 until
     * then, and touches in other view types leave it unchanged.
     */
    int nLocat = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();


        if (!isDown) {
            isDown = true;
            x1 = ev.getX();
            y1 = ev.getY();
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (ev.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (ev.getPointerCount() == 1) {
                    mode = DRAG;
                    mFirstDownX = ev.getX();
                    mFirstDownY = ev.getY();
                }

                if (mFisheyeRenderer != null) {
                    // view type 4 shows several images; remember which one was touched
                    if (mFisheyeRenderer.getDrawViewType() == 4) {
                        nLocat = mFisheyeRenderer.HitPointLocation(
                                getWidth(), getHeight(),
                                (int) mDownX, (int) mDownY);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (caluDist(ev) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
                    isSecondDown = false;
                }
                x1 = 0;
                x2 = 0;
                y1 = 0;
                y2 = 0;
                // Clearing isDown makes the next event record fresh x1/y1.
                isDown = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    mDownX2 = ev.getX();
                    mDownY2 = ev.getY();
                    // A release within 10 px of the first down point on both axes is a tap;
                    // anything farther ends a drag.
                    if (Math.abs(mFirstDownX - mDownX2) < 10 && Math.abs(mFirstDownY - mDownY2) < 10) {
                        LogTools.d("mk click", "mFirstClickTime" + clickTime + "time" + (ev.getEventTime() - mFirstClickTime));
                        // 双击
                        if (clickTime >= 1 && mFirstClickTime != 0 && ev.getEventTime() - mFirstClickTime < 500) {
                            if (mFisheyeRenderer != null) {
                                // View type 0 toggles the expand view, starting the cruise when it
                                // expands and stopping it when it collapses. Other types switch
                                // between all images (-1) and the image under the tap; a tap on no
                                // image changes nothing.
                                if (mFisheyeRenderer.getDrawViewType() == 0) {
                                        boolean IsExpand = mFisheyeRenderer.IsExpandView();
                                        mFisheyeRenderer.setExpandViewIng(!IsExpand);
                                        if (!IsExpand)
                                            mFisheyeRenderer.StartCruise();
                                        else
                                            mFisheyeRenderer.StopCruise();
                                } else {
                                        int drawPosition = mFisheyeRenderer.GetDrawPosition();
                                        if (drawPosition == -1) {
                                            int resultn = mFisheyeRenderer.HitPointLocation(
                                                    getWidth(), getHeight(),
                                                    (int) mDownX2, (int) mDownY2);
                                            if (resultn != -1) {
                                                mFisheyeRenderer.SetDrawPosition(resultn);
                                            }
                                        } else {
                                            mFisheyeRenderer.SetDrawPosition(-1);
                                        }
                                }
                            }
                            // Clearing both makes a third quick tap start a new pair. Removing
                            // message 21 cancels the first tap's delayed message, so the handler
                            // gets 24 instead.
                            clickTime = 0;
                            mFirstClickTime = 0;
                            if (mControlHandler != null) {
                                mControlHandler.removeMessages(21);
                                mControlHandler.sendEmptyMessage(24);
                            }
                        } else {
                            if (mControlHandler != null) {
                                // Message 21 fires 600 ms later as a single tap unless a second
                                // tap cancels it.
                                mControlHandler.sendEmptyMessageDelayed(21, 600);
                            }
                            mFirstClickTime = ev.getEventTime();
                            clickTime++;
                        }
                    } else {
                        // This path ends a drag. It skips mControlHandler and
                        // mFisheyeRenderer when they are null.
                        mFirstClickTime = 0;
                        clickTime = 0;
                        if (mFisheyeRenderer != null) {
                            mFisheyeRenderer.moveAngleEnd(nLocat);
                        }
                        if (mControlHandler != null) {
                            mControlHandler.sendEmptyMessage(25);
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float dist = caluDist(ev);
                    float dis = dist - oldDist;
                    // The scale changes by the spacing change divided by 800, so fingers 40 px
                    // farther apart give +0.05 and 40 px closer give -0.05. Changes of 1 px or
                    // less are skipped but still absorbed into oldDist.
                    if (dis != 0) {
                        if (Math.abs(dis) > 1) {
                            if (dis > 0) {
                                //放大
                                mFisheyeRenderer.scaleExpandView(dis/800);
                            } else {
                                //缩小
                                mFisheyeRenderer.scaleExpandView(dis/800);
                            }
                        }
                        oldDist = dist;
                    }
                } else if (mode == DRAG) {
                    float dx,dy;
                    // The delta is from the previous move event, because mDownX/mDownY are moved
                    // to the current point right after.
                    dx = (x - mDownX);
                    dy = (y - mDownY);

                    mDownX = x;
                    mDownY = y;
                    {
                        if (mFisheyeRenderer != null) {
                            // View type 0 moves the single view; other types move the image chosen
                            // at ACTION_DOWN through nLocat.
                            if (mFisheyeRenderer.getDrawViewType() == 0) {
                                    mFisheyeRenderer.transByPointF(dx, dy);
                            } else {
                                    mFisheyeRenderer.transByPointF(dx, dy,nLocat);
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    private Handler mControlHandler;

    public void setControlHandler(Handler handler) {
        mControlHandler = handler;
    }

    //计算多点触摸的距离
    public float caluDist(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. getX(1) needs a second pointer; the
        // callers run it only on a second-finger down or in ZOOM mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
