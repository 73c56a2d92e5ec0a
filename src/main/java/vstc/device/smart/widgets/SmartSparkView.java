/*
 * A SurfaceView that runs its own drawing thread. Once the surface exists, run() loops while isRun
 * is true: each frame it clears the canvas and asks SmartSparkManager to draw every row of sparks
 * at the last touch point. Single-finger touches move that point, switch the manager's isActive
 * flag and report coordinates through OnMoveCallback. Clearing isRun from surfaceDestroyed or
 * onDestory ends the loop after its current frame.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.Date;

/**
 *
 * create burning flame
 */

public class SmartSparkView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	//画火线
private Canvas mCanvas;
private SurfaceHolder mHolder;



	
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed or onDestory; the drawing thread
	 * checks it once per frame.
	 */
	private boolean isRun;
	private double X, Y;
	private double X2, Y2;
	private int color;
	private SmartSparkManager SmartSparkManager;
	/**
	 * Static, so every instance shares these; each constructor overwrites them with the display's
	 * pixel size.
	 */
	public static int WIDTH, HEIGHT;
	/**
	 * Allocated in run() as 400 rows of 10 ints, and each row is handed to drawSpark every frame.
	 */
	private int[][] sparks;
	
	private final int CANVAS_SPARKS = 2000;

	public SmartSparkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        WindowManager WindowManager = ((Activity) context).getWindowManager();
        WindowManager.getDefaultDisplay().getMetrics(metrics);
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;

        SmartSparkManager = new SmartSparkManager();
        mHolder = getHolder();
        // Registering this callback is what lets surfaceCreated start the drawing thread.
        mHolder.addCallback(this);
    }
	

    public SmartSparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	DisplayMetrics metrics = new DisplayMetrics();
        WindowManager WindowManager = ((Activity) context).getWindowManager();
        WindowManager.getDefaultDisplay().getMetrics(metrics);
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;

        SmartSparkManager = new SmartSparkManager();
        mHolder = getHolder();
        mHolder.addCallback(this);
        
    }

    public SmartSparkView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager WindowManager = ((Activity) context).getWindowManager();
        WindowManager.getDefaultDisplay().getMetrics(metrics);
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;

        SmartSparkManager = new SmartSparkManager();
        mHolder = getHolder();
        mHolder.addCallback(this);
    }
    private OnMoveCallback callback;
    public void setOnMoveCallback(OnMoveCallback callback){
    	this.callback=callback;
    }
    public interface OnMoveCallback{
    	void OnMoveClick(int x,int y,int action);
    }
	public void run() {
		if (mHolder==null) {
			return;
		}
		// Reallocated each time the thread starts, so a recreated surface begins with zeroed
		// sparks.
		sparks = new int[400][10];
		while (isRun) {
			Date start = new Date();
			try {
				if (mHolder!=null) {
					mCanvas = mHolder.lockCanvas(null);
				
				if (mCanvas != null) {
					synchronized (mHolder) {
						if (mCanvas!=null) {
						// CLEAR mode wipes the previous frame to transparent, so old sparks do not
						// pile up.
						mCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
						if (sparks != null && SmartSparkManager != null) {
							for (int i = 0, len = sparks.length; i < len; i++) {
								int[] spark = sparks[i];
								SmartSparkManager.drawSpark(mCanvas, (int) X, (int) Y, spark);
							}
						}
						}
						// If drawing took 12 ms the thread sleeps 18 ms; past 30 ms the sleep is
						// 0.
						Date cost = new Date();
						// keep each frame at roughly 30 ms
						Thread.sleep(Math.max(0, 30 - (cost.getTime() - start.getTime())));
					}

				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when drawing threw, so a canvas that was locked is always posted.
				if (mHolder!=null&&mCanvas!=null) {
				try {
					mHolder.unlockCanvasAndPost(mCanvas);
				} catch (Exception e) {
				}
				}
			}

		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events with more than one pointer are ignored but still consumed by the return below.
		if (event.getPointerCount() == 1) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				SmartSparkManager.isActive = true;
				X = event.getX();
				Y = event.getY();
				// The callback must be set before the first touch, or this call throws
				// NullPointerException.
				this.callback.OnMoveClick((int)X, (int)Y, event.getAction());
				break;
			case MotionEvent.ACTION_UP:
				X2 = event.getX();
				Y2 = event.getY();
				this.callback.OnMoveClick((int)X2, (int)Y2, event.getAction());
				// The callback hears the release before isActive is turned off.
				SmartSparkManager.isActive = false;
				break;
			}
		}
		return true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) 
	{
		// Locks and immediately posts the canvas unchanged.
		drawBackgound();

	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		isRun = true;
		// Each surface creation starts a new thread running run().
		new Thread(this).start();
		

	}

	/*
	 * 
	 * 刷背景
	 */
	private void drawBackgound() {
		if (mHolder == null) {
			return;
		}
		Canvas canvas = mHolder.lockCanvas();
		mCanvas = canvas;
		
		try {
			mHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The loop stops after its current frame finishes.
		isRun = false;
	}
	public void onDestory(){
		isRun=false;
	}
}
