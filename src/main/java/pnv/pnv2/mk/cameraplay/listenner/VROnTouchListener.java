/*
 * Maps touches on a fisheye VR view to renderer changes. One-finger drags turn the view when
 * scaleX is above 1.0 and otherwise nudge the scale; two-finger spread or pinch steps the scale by
 * change; and a release may pull the angles back inside the limit given by GetMaxBase. Two
 * releases under 300 ms apart call selected(), which flips the renderer's 180 state through
 * Open180ing, and presses under 100 ms are also sent as message 2 to the caller's Handler. The
 * fields flag, base and MaxZomm, declared at the end, carry state between events: a scale change
 * made while dragging, the angle limit, and the spread cap of 3 or 4.
 */
package pnv.pnv2.mk.cameraplay.listenner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import pnv.pnv2.fisheye.FisheyeRenderer;
import pnv.pnv2.utils.LogTools;

public class VROnTouchListener implements View.OnTouchListener {
    private float mCurrentPosY;
    private float mCurrentPosX;
    private float mPreviousY;
    private float mPreviousX;
    private float mDownX;
    private float mDownY;// touch点
    private float oldDist;
    private float mDownY2;
    private float mDownX2;
    /**
     * clickTime holds the latest press start. doublicClickTime holds the previous release, or the
     * first press, for the 300 ms double-tap test.
     */
    private long clickTime = 0;
    private long doublicClickTime = 0;
    private boolean isDown = false;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    static final int NONE1 = 0;
    static final int DRAG1 = 1;
    static final int ZOOM1 = 2;

    /**
     * Static, so every instance shares it: each press sets it true and a double tap sets it false.
     */
    public static boolean isSinglePoint = true;
    /**
     * Static step for every scale change here; changing it affects all instances.
     */
    public static float change = 0.1f;

    private int mode = NONE;

    /**
     * tempX is only ever reset to 0 here, so the range test in the pinch branch compares 0 with
     * ±base.
     */
    float tempX;
    private FisheyeRenderer mFisheyeRenderer;
    private Handler doublePointHandler;


    public VROnTouchListener(FisheyeRenderer mFisheyeRenderer, Handler doublePointHandler) {
        this.mFisheyeRenderer = mFisheyeRenderer;
        this.doublePointHandler = doublePointHandler;


    }

    /**
     * Becomes 1 after selected() leaves 180 state 1, and 0 once state 1 is entered again, either
     * by selected() or by pinching below scale 1.
     */
    int _clickFlag = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        if (!isDown) {
            isDown = true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://主点down(没有移动)
                isSinglePoint = true;
                clickTime = System.currentTimeMillis();
                // Seeds the double-tap reference only on the first press; after that, each release
                // sets it.
                if (doublicClickTime == 0) {
                    doublicClickTime = clickTime;
                }
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_UP://用户抬起
                long _currentClickTime = System.currentTimeMillis();
                // Compares with the previous release, not this press: releases at 1000 and 1250 ms
                // give 250 < 300, so selected() runs. It runs before the release point is stored
                // below, so it sees the point saved by the previous release.
                if (_currentClickTime - doublicClickTime < 300) {
                    isSinglePoint = false;
                    selected();
                }
                // A press held under 100 ms is also reported to the caller, 300 ms later.
                if (_currentClickTime - clickTime < 100) {
                    if (doublePointHandler != null)
                        doublePointHandler.sendEmptyMessageDelayed(2, 300);
                }
                doublicClickTime = _currentClickTime;
                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    // Only the next assignment is under the if. mDownY2 updates only when
                    // horizontal travel from the press is under 6 px, while mDownX2 always
                    // updates.
                    if (Math.abs(mDownX - mDownX2) < 6)
                        mDownY2 = event.getY();
                    // flag is 1 when a drag ran at scale 1.0 or below with no downward step.
                    if (flag == 1) {
                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);//将图片设定为最初缩放
                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                        flag = 0;
                    }
                    // Angle correction happens only when get180Open() is 0; base is reloaded from
                    // GetMaxBase on each such release.
                    if (mFisheyeRenderer.get180Open() == 0) {
                        base = mFisheyeRenderer.GetMaxBase();
                        LogTools.e("AAAA:", "ScaleX:" + mFisheyeRenderer.getScaleX() + " base:" + base);
                        // When X is beyond +base, X goes to +base. Y below -base gets a target of
                        // -13 (when base is 20 or more) or -base, and Y above 20 gets 13 or base.
                        // For example, base 25, angleX 30 and angleY -30 gives setAngleIng(25,
                        // true, -13, true); with Y in range, the target stays 0 and ydirtorg
                        // false.
                        if (mFisheyeRenderer.getAngleX() > base) {
                            float yendValue = 0f;
                            boolean ydirtorg = false;
                            if (mFisheyeRenderer.getAngleY() < -base) {
                                ydirtorg = true;
                                if (base >= 20f) {
                                    yendValue = -13f;
                                } else {
                                    yendValue = -base;
                                }
                            }
                            if (mFisheyeRenderer.getAngleY() > 20f) {
                                ydirtorg = true;
                                if (base >= 20f) {
                                    yendValue = 13f;
                                } else {
                                    yendValue = base;
                                }
                            }
                            mFisheyeRenderer.setAngleIng(base, true, yendValue, ydirtorg);
                        } else if ((mFisheyeRenderer.getAngleX() < -base)) {
                            float yendValue = 0f;
                            boolean ydirtorg = false;
                            if (mFisheyeRenderer.getAngleY() > base) {
                                ydirtorg = true;
                                if (base >= 20f) {
                                    yendValue = 13f;
                                } else {
                                    yendValue = base;
                                }
                            }
                            if (mFisheyeRenderer.getAngleY() < -base) {
                                ydirtorg = true;
                                if (base >= 20f) {
                                    yendValue = -13f;
                                } else {
                                    yendValue = -base;
                                }
                            }
                            mFisheyeRenderer.setAngleIng(-base, true, yendValue, ydirtorg);
                        } else {
                            // With X in range, only an out-of-range Y is corrected, with 0 passed
                            // for X. The 13 written into base persists, so the pinch test below
                            // uses 13 until the next such release reloads it.
                            if (mFisheyeRenderer.getAngleY() > base) {
                                if (base >= 20f) {
                                    base = 13f;
                                }
                                mFisheyeRenderer.setAngleIng(0, false, base, true);
                            } else if (mFisheyeRenderer.getAngleY() < -base) {
                                if (base >= 20f) {
                                    base = 13f;
                                }
                                mFisheyeRenderer.setAngleIng(0, false, -base, true);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://副点down(没有移动)
                // Two-finger mode begins only when the fingers are over 10 px apart.
                if (caluDist(event) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://副点离开
                // After an extra finger lifts, the remaining finger does nothing until the next
                // ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE://主副点任意移动(在副点被按的前提下)
                if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    float speed = newDist - oldDist;
                    if (speed != 0) {
                        // A step needs a spacing change over 15 px since oldDist. oldDist is
                        // updated after each qualifying spread and after a pinch step that calls
                        // wheelEvent, but not in the other pinch branches, so small changes add
                        // up: 300 to 310 does nothing, while 300 to 320 grows the scale by change.
                        if (Math.abs(speed) > 15) {

                            if (speed > 0) {
                                // Spread grows the scale until scaleX exceeds MaxZomm. The first
                                // spread while the 180 state is not 0 sets it to 0 and lowers the
                                // cap to 3 instead of calling wheelEvent.
                                if (!(mFisheyeRenderer.getScaleX() > MaxZomm)) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change);
                                    if (mFisheyeRenderer.get180Open() != 0) {
                                        mFisheyeRenderer.set180Open(0);
                                        mFisheyeRenderer.Open180();
                                        MaxZomm = 3;
                                    } else {
                                        mFisheyeRenderer.wheelEvent(speed);
                                    }
                                }
                                oldDist = newDist;
                            } else {
                                // At or below miniScaleX, a pinch keeps shrinking unless the state
                                // is 1, and once scaleX drops under 1 the state becomes 1 with the
                                // cap back at 4. In state 1, the scale is reset to its initial
                                // value instead.
                                if (mFisheyeRenderer.getScaleX() <= mFisheyeRenderer.miniScaleX) {
                                    if (mFisheyeRenderer.get180Open() != 1) {
                                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                        if (mFisheyeRenderer.getScaleX() < 1) {
                                            mFisheyeRenderer.set180Open(1);
                                            mFisheyeRenderer.Open180();
                                            MaxZomm = 4;
                                            _clickFlag = 0;
                                        }
                                    } else {
                                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);//将图片设定为最初缩放
                                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                    }
                                } else {
                                    // Above miniScaleX, a pinch shrinks the scale and calls
                                    // wheelEvent when tempX lies within ±base or base is neither 3
                                    // nor 1.5. Otherwise it restores the initial scale and clears
                                    // tempX.
                                    if ((tempX <= base && tempX >= -base) || (base != 3 && base != 1.5)) {

                                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                        mFisheyeRenderer.wheelEvent(speed);
                                        oldDist = newDist;
                                    } else {
                                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);//将图片设定为最初缩放
                                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                        tempX = 0;
                                    }
                                }
                            }
                        }
                    }
                } else if (mode == DRAG) {
                    // Above scale 1.0, a drag turns the view by a tenth of the pointer offset from
                    // the previous event: 30 px to the right adds 3 to angleX.
                    if (mFisheyeRenderer.getScaleX() > 1.0) {
                        //移动后减去移动前
                        float getY = y - mPreviousY;
                        float getX = x - mPreviousX;
                        mFisheyeRenderer.MoveAngle(mFisheyeRenderer.getAngleX() + (0.1f * getX), mFisheyeRenderer.getAngleY() + getY * 0.1f);
                        flag = 0;
                    } else {
                        // At scale 1.0 or below, direction is measured from the press point, which
                        // does not move during the drag, so each move event repeats the step.
                        if (mFisheyeRenderer.getScaleX() <= 1.0) {
                            if (flag == 0) {
                                flag = 1;
                            }
                            mCurrentPosX = event.getX();
                            mCurrentPosY = event.getY();

                            // Movement to the right of the press with under 10 px vertical drift,
                            // like upward movement with under 10 px horizontal drift, shrinks the
                            // scale while it is at least scaleInitX. Leftward movement does
                            // nothing.
                            if (mCurrentPosX - mDownX > 0f && (Math.abs(mCurrentPosY - mDownY) < 10f)) {//向左
                                if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                }
                            } else if (mCurrentPosX - mDownX < 0f && (Math.abs(mCurrentPosY - mDownY) < 10f)) {//向右
                            } else if (mCurrentPosY - mDownY > 0f && (Math.abs(mCurrentPosX - mDownX) < 10f)) {//向下
                                // Downward movement grows the scale by change minus 0.07 (0.03
                                // with the default) per event. It sets flag 2 so the release keeps
                                // the new scale, and leaves 180 state 1 with the cap set to 3.
                                flag = 2;
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change - 0.07f);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change - 0.07f);
                                if (mFisheyeRenderer.get180Open() != 0) {
                                    mFisheyeRenderer.set180Open(0);
                                    mFisheyeRenderer.Open180();
                                    MaxZomm = 3;
                                }
                            } else if (mCurrentPosY - mDownY < 0f && (Math.abs(mCurrentPosX - mDownX) < 10f)) {//向上
                                if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                }
                            }
                        }
                    }
                }
                break;
        }
        // Stored after every event, including presses, so the first move of a drag measures from
        // the press point.
        mPreviousY = y;
        mPreviousX = x;
        event.getPointerCount();
        return true;
    }

    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * When get180Open() is not 0 and _clickFlag is 0, it shifts the angles by a tenth of the
     * offset from the last pointer position to the stored release point, switches to state 0
     * through Open180ing, sets the cap to 3 and calls DelayedCruise. Otherwise, unless the state
     * is already 1, it switches to state 1 with cap 4. State 1 with _clickFlag at 1 does nothing.
     */
    public void selected() {
        if (mFisheyeRenderer.get180Open() != 0 && _clickFlag == 0) {
            float getY = mDownY2 - mPreviousY;
            float getX = mDownX2 - mPreviousX;
            mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX() + (0.1f * getX));
            mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY() + (getY * 0.1f));
            _clickFlag = 1;
            mFisheyeRenderer.Open180ing(0);
            MaxZomm = 3;
            mFisheyeRenderer.DelayedCruise();
        } else if (mFisheyeRenderer.get180Open() != 1) {
            mFisheyeRenderer.Open180ing(1);
            MaxZomm = 4;
            _clickFlag = 0;
        }
    }

    private int flag = 0;// 0 缩放未动 1 首次减小 2首次放大
    /**
     * Angle limit for the release correction; it is 1.5 until a release with get180Open() at 0
     * loads it from GetMaxBase.
     */
    float base = 1.5f;
    /**
     * Upper scaleX limit for spread zoom.
     */
    private int MaxZomm = 4;
}
