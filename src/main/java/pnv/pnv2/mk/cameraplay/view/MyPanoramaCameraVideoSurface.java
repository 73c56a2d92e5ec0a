/*
 * Turns touch gestures on a GL video surface into changes of a fisheye renderer's view angles,
 * scale and 180 mode, and sends tap events to a control Handler as message codes. One-finger drags
 * pan the angles when zoomed in. When zoomed out to scale 1 or less, a drag steps the scale
 * instead. Two-finger pinches zoom, and taps and double taps post messages. The mode field, the
 * last touch position and the last pinch spacing carry state from one MotionEvent to the next.
 * setFisheyeRenderer and setControlHandler must both run before touches arrive, because most
 * branches dereference the renderer and the tap path uses the Handler without a check.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meldelix.decode.GLFrameSurface;

import pnv.pnv2.fisheye.FisheyeRenderer;
import pnv.pnv2.utils.LogTools;

public class MyPanoramaCameraVideoSurface extends GLFrameSurface {

    private boolean isDown = false;

    /**
     * Release point stored in ACTION_UP; doubleClick measures the angle nudge from it.
     */
    private float mDownX2;
    private float mDownY2;
    /**
     * Where the current one-finger gesture started. The tap test measures from it, and zoomed-out
     * swipes use the total offset from it.
     */
    private float mDownX;
    private float mDownY;
    private Handler mControlHandler;

    /**
     * Event time of the previous tap, or 0 right after a double tap; a tap less than 500 ms after
     * it counts as a double tap.
     */
    private long firstClickTime;
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    /**
     * One of NONE, DRAG or ZOOM. ACTION_MOVE and the tap and snap logic in ACTION_UP check it, so
     * a pinch is never read as a drag or tap.
     */
    private int mode = 0;
    /**
     * Finger spacing in pixels when the last zoom step was applied; ZOOM moves measure against it.
     */
    private float oldDist;

    public void setFisheyeRenderer(FisheyeRenderer fisheyeRenderer) {
        mFisheyeRenderer = fisheyeRenderer;
    }

    private FisheyeRenderer mFisheyeRenderer;

    public MyPanoramaCameraVideoSurface(Context context) {
        super(context);
    }

    public MyPanoramaCameraVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position of the previous touch event of any kind, written at the end of onTouchEvent;
     * panning uses the per-event difference.
     */
    private float mPreviousX;

    private float mPreviousY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    /**
     * Angle limit used for snapping on release. ACTION_UP reloads it from GetMaxBase, and the
     * pinch-out test on tempX reads whatever value was left.
     */
    float base = 1.5f;
    float tempX;

    /**
     * Scale step applied per qualifying move event; static, so every instance shares it.
     */
    public static float change = 0.1f;
    /**
     * 0 after zoomed-in panning, 1 once a zoomed-out swipe starts, 2 after a downward swipe; only
     * 1 makes ACTION_UP restore the initial scale.
     */
    private int flag = 0;
    /**
     * Ceiling on scaleX for pinch zoom-in: 3 after the 180 mode is switched off, 4 after it is
     * switched on.
     */
    private int MaxZomm = 4;
    private long nextClickTime = 10L;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();


        if (!isDown) {
            isDown = true;
        }
        LogTools.debug("play", "event=" + ev.getAction() + ", mask=" + MotionEvent.ACTION_MASK);
        // 0xff equals MotionEvent.ACTION_MASK, so the pointer index bits are dropped and
        // POINTER_DOWN/UP match for any finger.
        switch (ev.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                if (ev.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (ev.getPointerCount() == 1) {
                    mode = DRAG;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:


                // A pinch starts only if the second finger lands more than 10 px from the first;
                // otherwise mode stays DRAG.
                if (caluDist(ev) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(ev);
                }


                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    mDownX2 = ev.getX();
                    // Travel under 6 px on both axes counts as a tap.
                    if (Math.abs(mDownX - mDownX2) < 6 && Math.abs(mDownY - ev.getY()) < 6) {
                        mDownY2 = ev.getY();
                        // Message 21 is a delayed single tap. A second tap within 500 ms removes
                        // every queued 21, including the one just posted, so the handler gets
                        // either 21 or the messages from doubleClick.
                        mControlHandler.sendEmptyMessageDelayed(21, 600);
                        // Example: taps at 1000 and 1300 ms differ by 300, so doubleClick runs and
                        // firstClickTime becomes 0. Taps at 1000 and 1600 ms differ by 600, so the
                        // second only becomes the new first tap.
                        if (ev.getEventTime() - firstClickTime < 500) {
                            firstClickTime = 0;
                            mControlHandler.removeMessages(21);
                            doubleClick();
                        } else {
                            firstClickTime = ev.getEventTime();
                        }
                    }
                    // A zoomed-out right or up swipe (flag 1) is undone on release. After a
                    // downward swipe flag is 2 and the new scale stays.
                    if (flag == 1)
                    {
                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                        flag=0;
                    }

                // With the 180 mode off, the view is pulled back when an angle passes base.
                // Example: base 25, angleX 30 and angleY -30 give addY -13 and setAngleIng(25,
                // true, -13, true). With base 10, the same angles give addY -10.
                if (mFisheyeRenderer.get180Open() == 0) {
                    base = mFisheyeRenderer.GetMaxBase();
                    LogTools.e("AAAA:","ScaleX:"+String.valueOf(mFisheyeRenderer.getScaleX())+" base:"+String.valueOf(base));
                    boolean bFlag = false;
                    float addY = 0f;
                    if (mFisheyeRenderer.getAngleX() > base ) {
                        if (mFisheyeRenderer.getAngleY() < -base) {
                            if (base >= 20) {
                                addY = -13;
                            } else {
                                addY = -base;
                            }
                            bFlag = true;
                        }
                        if (mFisheyeRenderer.getAngleY() > 20) {
                            if (base >= 20) {
                                addY = 13;
                            } else {
                                addY = base;
                            }
                            bFlag = true;
                        }
                        mFisheyeRenderer.setAngleIng(base, true, addY, bFlag);

                    } else if (mFisheyeRenderer.getAngleX() < -base) {
                        if (mFisheyeRenderer.getAngleY() > base) {
                            if (base >= 20) {
                                addY = 13;
                            } else {
                                addY = base;
                            }
                            bFlag = true;
                        }
                        if (mFisheyeRenderer.getAngleY() < -base) {
                            if (base >= 20) {
                                addY = -13;
                            } else {
                                addY = -base;
                            }
                            bFlag = true;
                        }
                        mFisheyeRenderer.setAngleIng(-base, true, addY, bFlag);

                    } else {

                        // With angleX inside ±base only angleY is pulled back. A base of 20 or
                        // more is replaced by 13, and the field keeps 13 until the next release
                        // reloads it.
                        if (mFisheyeRenderer.getAngleY() > base) {
                            if (base >= 20) {
                                base = 13;
                            }
                            mFisheyeRenderer.setAngleIng(0, false, base, true);

                        }else if (mFisheyeRenderer.getAngleY() < -base) {
                            if (base >= 20) {
                                base = 13;
                            }
                            mFisheyeRenderer.setAngleIng(0, false, -base, true);
                        }
                    }
                }
            }
                // Runs on every ACTION_UP whatever the mode, including after a pinch.
                if (mFisheyeRenderer != null) {
                    mFisheyeRenderer.moveAngleEnd();
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either pinch finger sets NONE, so the finger left down neither pans nor
                // zooms until a fresh ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_MOVE时，必须判断触摸状态，防止在ACTION_POINTER_UP时误操作
                if (mode == DRAG) {
                        //鱼眼

                        if (mFisheyeRenderer.getScaleX() > 1f) {
                            // Zoomed in: angles move 0.1 per pixel since the previous event, so a
                            // 20 px move right adds 2 to angleX.
                            float dy = y - mPreviousY;
                            float dx = x - mPreviousX;
                            mFisheyeRenderer.MoveAngle(
                                    (mFisheyeRenderer.getAngleX() + dx * 0.1f),
                                    (mFisheyeRenderer.getAngleY() + dy * 0.1f));
                            flag = 0;
                        }else if (mFisheyeRenderer.getScaleX() <= 1f)
                        {
                            // Zoomed out: the direction comes from the total offset since the down
                            // point, so the scale steps on every move event while the swipe holds
                            // that direction.
                            if (flag == 0)
                            {
                                flag = 1;
                            }
                            mCurrentPosX = x;
                            mCurrentPosY = y;
                            float dX = mCurrentPosX - mDownX;
                            float dY = mCurrentPosY - mDownY;

                            // A swipe counts as horizontal only if it drifts less than 10 px
                            // vertically, and the reverse for vertical. Diagonal swipes and left
                            // swipes change nothing.
                            float mVaule = 10;
                            if((dX > 0) && (Math.abs(dY) < mVaule))
                            {
                                //右
                                if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                    // Right and up swipes lower the scale by 0.1 per move event
                                    // while it is at or above the initial scale.
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                }
                            }else if((dX < 0) && (Math.abs(dY) < mVaule))
                            {
                                //左
                            }else if((dY > 0) && (Math.abs(dX) < mVaule))
                            {
                                //下
                                flag = 2;
                                    // A down swipe adds 0.1 - 0.07 = 0.03 per move event and
                                    // switches the 180 mode off if it was on, lowering the cap to
                                    // 3.
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change - 0.07f);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change - 0.07f);
                                    if (mFisheyeRenderer.get180Open() != 0) {
                                        mFisheyeRenderer.set180Open(0);
                                        mFisheyeRenderer.Open180();
                                        MaxZomm = 3;
                                    }

                            }else if((dY < 0) && (Math.abs(dX) < mVaule))
                            {
                                //上
                                if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                }
                            }
                        }
                } else if (mode == ZOOM) {
                    // Zoom steps only when the spacing differs from oldDist by more than 15 px.
                    // Example: oldDist 200 and dist 220 give dis 20, so the scale rises by 0.1 and
                    // oldDist becomes 220.
                    float dist = caluDist(ev);
                    float dis = dist - oldDist;
                    if (dis != 0 && Math.abs(dis) > 15) {
                        if (dis > 0) {
                            // Past MaxZomm the scale stops growing, but oldDist still follows the
                            // fingers.
                            if(!(mFisheyeRenderer.getScaleX() > MaxZomm))
                            {
                                //放大
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change);
                                // On the event that leaves the 180 mode, no wheelEvent is sent.
                                if (mFisheyeRenderer.get180Open() != 0) {
                                    mFisheyeRenderer.set180Open(0);
                                    mFisheyeRenderer.Open180();
                                    MaxZomm = 3;
                                } else {

                                    mFisheyeRenderer.wheelEvent(dis);
                                }
                            }
                            oldDist = dist;
                        } else {
                            //缩小
                            if(mFisheyeRenderer.getScaleX()<=mFisheyeRenderer.miniScaleX)
                            {
                                // Inside the 180 mode, pinching further only restores the initial
                                // scale. Outside it, the scale keeps dropping, and once it falls
                                // under 1 the 180 mode turns on with cap 4. oldDist is not updated
                                // here, so each later move still more than 15 px inside the old
                                // spacing repeats the step.
                                if(mFisheyeRenderer.get180Open() != 1) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                    if(mFisheyeRenderer.getScaleX()<1)
                                    {
                                        mFisheyeRenderer.set180Open(1);
                                        mFisheyeRenderer.Open180();
                                        MaxZomm = 4;
                                    }

                                }else
                                {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                }
                            }else {

                                // Above miniScaleX, the scale resets instead of shrinking only
                                // when tempX is outside ±base and base is exactly 3 or 1.5.
                                if ((tempX > base || tempX < -base) && (base == 3 || base == (float) 1.5)) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                    tempX = 0;
                                } else {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);

                                    mFisheyeRenderer.wheelEvent(dis);
                                    oldDist = dist;
                                }
                            }
                        }

                    }
                }
                break;

        }

        mPreviousY = y;
        mPreviousX = x;
        if (ev.getPointerCount() == 1) {
        }

        return true;
    }

    //计算多点触摸的距离
    public float caluDist(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. getX(1) needs a second pointer; the
        // callers run it only on a second-finger down or in ZOOM mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setControlHandler(Handler handler) {
        mControlHandler = handler;
    }

    /**
     * Toggles the 180 mode. When it is on, the angles are nudged by 0.1 times the offset between
     * the release point and the previous event. The mode then switches off with cap 3, the delayed
     * cruise starts, and message 22 is sent. When it is off, it switches on with cap 4 and message
     * 23 is sent.
     */
    public void doubleClick() {
        if (mFisheyeRenderer.get180Open() != 0) {
            float dy = mDownY2 - mPreviousY;
            float dx = mDownX2 - mPreviousX;
            mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX() + dx * 0.1f);
            mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY() + dy * 0.1f);
            mFisheyeRenderer.Open180ing(0);
            MaxZomm = 3;
            mFisheyeRenderer.DelayedCruise();
            mControlHandler.sendEmptyMessage(22);
        } else if (mFisheyeRenderer.get180Open() != 1) {
            mFisheyeRenderer.Open180ing(1);
            MaxZomm = 4;
            mControlHandler.sendEmptyMessage(23);
        }
    }

}
