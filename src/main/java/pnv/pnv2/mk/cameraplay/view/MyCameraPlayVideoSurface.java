/*
 * Shows decoded video frames on an OpenGL surface and turns touch gestures into control messages.
 * Each constructor sets up the renderer in initRender, then starts a frame pool at 15 frames per
 * second that feeds it; bytes given to update are queued in that pool, and onDetachedFromWindow
 * stops it. onTouchEvent sends two-pointer events to the scale detector, which changes the
 * renderer's scale, and single-pointer events to the gesture detector, whose fling handler either
 * pans the zoomed image or posts numbered messages. The handler passed to setControlHandler must
 * be set before the first tap or fling, because the listeners use it without a null check.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;
import com.meldelix.decode.VideoFramePool;

import pnv.pnv2.utils.LogTools;

/**
 * Class to render the video with OpenGL
 */

public class MyCameraPlayVideoSurface extends GLFrameSurface {
	/**
	 * Needs the renderer, so it is created only after initRender; it is exited when the view
	 * detaches.
	 */
	private VideoFramePool framePool;
	
	private GLFrameRenderer mGLFRenderer;
    private Handler mControlHandler;
    private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Set when a second pointer goes down or up, and cleared on the next down, move or other
	 * action; while it is set, taps and flings send nothing.
	 */
	private boolean isMutiPoint = false;
	private GestureDetector gd;
	/**
	 * Smallest distance in pixels along the main axis for a fling to count.
	 */
	private final int MINLEN = 50;
	/**
	 * A cross-axis distance above this turns a fling into a diagonal.
	 */
	private final int MOVELEN = 100;
	
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector arg0) {
			// The factor is relative to the previous scale event, so the renderer gets step
			// changes, for example 1.05 for a slight spread.
			float scalefactor = arg0.getScaleFactor();
			
			mGLFRenderer.setScaleOffset(scalefactor);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector arg0) {
			// Returning true keeps onScale coming for the rest of this gesture.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {
		}
	};
	
	GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			if (!isMutiPoint) {
				// Message 21 goes out only for a single-pointer tap.
				mControlHandler.sendEmptyMessage(21);
			}
			
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float bigX = e1.getX();
			float endX = e2.getX();
			float bigY = e1.getY();
			float endY = e2.getY();
			
			// The coordinates above go unused; returning true just consumes the scroll.
			return true;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			if(isMutiPoint){
				return true;
			}
			
			float bigX = e1.getX();
			float endX = e2.getX();
			float bigY = e1.getY();
			float endY = e2.getY();
			
			// Absolute distances: the larger one picks the main axis, and a tie goes to the
			// vertical branch.
			float offX = bigX > endX ? (bigX - endX) : (endX - bigX);
			float offY = bigY > endY ? (bigY - endY) : (endY - bigY);
			
			if(offX > offY){
				// A start right of the end means the finger moved toward smaller x. Example: x 300
				// to 100 and y 200 to 180 give offX 200 and offY 20, so an unzoomed view sends
				// message 1.
				if (bigX > endX && offX > MINLEN) {
					LogTools.d("tag", "向右");
					// When zoomed and getOffset is false, the fling pans the image by a quarter of
					// its length instead of sending a message, so offX 200 pans 50 with direction
					// code 1.
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							// The cross-axis move is over MOVELEN here, so this is a diagonal: 5
							// if the finger went down, 6 if up. The non-short-circuit & evaluates
							// both sides, which has no side effects here.
							if(Math.abs(offY) > MOVELEN & (endY - bigY) > 0){
								mControlHandler.sendEmptyMessage(5);
							}else if(Math.abs(offY) > MOVELEN & (endY - bigY) < 0){
								mControlHandler.sendEmptyMessage(6);
							}else{
								mControlHandler.sendEmptyMessage(1);
							}
						}else{
							LogTools.d("tag", "向右 move xx =="+offX);
							mGLFRenderer.screenMove((int)(offX/4),1);
						}
					}else{
						if(Math.abs(offY) > MOVELEN & (endY - bigY) > 0){
							mControlHandler.sendEmptyMessage(5);
						}else if(Math.abs(offY) > MOVELEN & (endY - bigY) < 0){
							mControlHandler.sendEmptyMessage(6);
						}else{
							mControlHandler.sendEmptyMessage(1);
						}
					}
				} else if (bigX < endX && offX > MINLEN) {
					LogTools.d("tag", "向左");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(offY) > MOVELEN & (endY - bigY) > 0){
								mControlHandler.sendEmptyMessage(5);
							}else if(Math.abs(offY) > MOVELEN & (endY - bigY) < 0){
								mControlHandler.sendEmptyMessage(6);
							}else{
								mControlHandler.sendEmptyMessage(2);
							}
						}else{
							LogTools.d("tag", "向左 move xx =="+offX);
							mGLFRenderer.screenMove((int)(offX/4),2);
						}
					}else{
						// For an unzoomed fling toward larger x, the diagonals send 7 and 8 rather
						// than the 5 and 6 of the zoomed branch.
						if(Math.abs(offY) > MOVELEN & (endY - bigY) > 0){
							mControlHandler.sendEmptyMessage(7);
						}else if(Math.abs(offY) > MOVELEN & (endY - bigY) < 0){
							mControlHandler.sendEmptyMessage(8);
						}else{
							mControlHandler.sendEmptyMessage(2);
						}
					}
				}
			}else{
				// Vertical flings test offX against MOVELEN the same way, and the sign of endX -
				// bigX picks the diagonal.
				if (bigY > endY && offY > MINLEN) {
					LogTools.d("tag", "向下");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(offX) > MOVELEN & (endX - bigX) > 0){
								mControlHandler.sendEmptyMessage(6);
							}else if(Math.abs(offX) > MOVELEN & (endX - bigX) < 0){
								mControlHandler.sendEmptyMessage(8);
							}else{
								mControlHandler.sendEmptyMessage(3);
							}
						}else{
							mGLFRenderer.screenMove((int)(offY/4),3);
						}
					}else{
						if(Math.abs(offX) > MOVELEN & (endX - bigX) > 0){
							mControlHandler.sendEmptyMessage(6);
						}else if(Math.abs(offX) > MOVELEN & (endX - bigX) < 0){
							mControlHandler.sendEmptyMessage(8);
						}else{
							mControlHandler.sendEmptyMessage(3);
						}
					}
				} else if (bigY < endY && offY > MINLEN) {
					LogTools.d("tag", "向上");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(offX) > MOVELEN & (endX - bigX) > 0){
								mControlHandler.sendEmptyMessage(5);
							}else if(Math.abs(offX) > MOVELEN & (endX - bigX) < 0){
								mControlHandler.sendEmptyMessage(7);
							}else{
								mControlHandler.sendEmptyMessage(4);
							}
						}else{
							mGLFRenderer.screenMove((int)(offY/4),4);
						}
					}else{
						if(Math.abs(offX) > MOVELEN & (endX - bigX) > 0){
							mControlHandler.sendEmptyMessage(5);
						}else if(Math.abs(offX) > MOVELEN & (endX - bigX) < 0){
							mControlHandler.sendEmptyMessage(7);
						}else{
							mControlHandler.sendEmptyMessage(4);
						}
					}
				}
			}
			
			return true;
		}

		@Override
		public boolean onDown(MotionEvent arg0) {
			
			// Returning true here is needed, or GestureDetector drops the rest of the gesture and
			// onFling never fires.
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}
	};
    
    public MyCameraPlayVideoSurface(Context context) {
        super(context);
        initRender(context);
        // initRender must run first so that the pool gets a non-null renderer.
        this.framePool = new VideoFramePool(this, mGLFRenderer);
        framePool.setFrameRate(15);
        framePool.start();
    }

    public MyCameraPlayVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender(context);
        this.framePool = new VideoFramePool(this, mGLFRenderer);
        framePool.setFrameRate(15);
        framePool.start();
    }
    
    @Override
	protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	framePool.exit();
	}

	void initRender(Context context) {
        // The client version and the renderer have to be set before the surface starts rendering.
        setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(this);
        setRenderer(mGLFRenderer);
        mScaleGestureDetector = new ScaleGestureDetector(context,
        		scalegesturelistener);
        gd = new GestureDetector(mOnGestureListener);
		gd.setIsLongpressEnabled(true);
    }

    public void setControlHandler(Handler hnd){
        mControlHandler = hnd;
        mGLFRenderer.setMoveHandler(mControlHandler);
    }

    public void setViewSize(int w, int h) {
    	mGLFRenderer.setViewSize(w, h);
    	mGLFRenderer.update(w, h);
    	// Frames buffered for the old size are dropped after resizing.
    	if(framePool.getFramePoolSize() > 0)framePool.clearBuffer();
    }

    public void update(byte[] data, int len) {
    	framePool.pushBytes(data, len);
    }
    
    private float xDown = 0;
    private float yDown = 0;
    private boolean isFlagTouch = false;
    private long downTime = 0;
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
		// pointer.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isMutiPoint = false;
			xDown = event.getX();
			yDown = event.getY();
			
			// Kept in whole seconds; nothing else in this class reads it.
			downTime = System.currentTimeMillis()/1000;
			
			isFlagTouch = false;
			break;
		case MotionEvent.ACTION_UP:
			isFlagTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isMutiPoint = false;
			
			float xMove = event.getX();
			float yMove = event.getY();
			
			float newValueX = xMove - xDown;
			 if (newValueX < 0) {
				 newValueX = -newValueX;
			 }
			 
			 float xOffY = yMove - yDown;
			 if (xOffY < 0) {
				 xOffY = -xOffY;
			 }
			 
			 // A move within 50px of the down point is swallowed instead of passed to the gesture detector
			 if (newValueX > 50 || xOffY > 50){
				 isFlagTouch = false;
			 }else{
				 isFlagTouch = true;
			 }
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			isMutiPoint = true;
			break;
		case MotionEvent.ACTION_POINTER_UP: 
			isMutiPoint = true;
			break;
		default:
			isMutiPoint = false;
			isFlagTouch = false;
			break;
		}

		// Two pointers go only to the scale detector, and three or more are consumed with no
		// action. With one pointer, a move still within 50 px of the down point never reaches the
		// gesture detector, but ACTION_UP clears the flag, so the fling is still judged from the
		// down and up events.
		int pointCount = event.getPointerCount();
		if (pointCount > 1) {
			if (pointCount == 2) {
				return mScaleGestureDetector.onTouchEvent(event);
			}
		} else {
			if(isFlagTouch){
				return true;
			}

			return gd.onTouchEvent(event);
		}

		return true;
	}
    
}
