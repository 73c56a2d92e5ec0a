/*
 * Fragment-based base screen with the shared locale setup, system bar tint and exit broadcast
 * receiver, but without the lock check or MQTT listener of the other base screens. onCreate builds
 * the tint manager and registers the receiver. onRestoreInstanceState reapplies the stored color,
 * and onDestroy unregisters the receiver. Touch events that no view consumed go to this class's
 * gesture callbacks, and those that return a value all return false.
 */
package pnv.pnv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;

import pnv.pnv2.client.R;
import pnv.pnv2.widgets.SystemBarTintManager;

public class GlobalFragmentActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener
{
	///////////////////////////////////////////////////
    private GestureDetector gt = new GestureDetector(this);
    private int MINLEN = 100;
    private int MINHEIGHT = 20;
   ///////////////////////////////////////////////////

    private SystemBarTintManager mTintManager;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// 初始化语言
		LocaleUtils.initLan(GlobalFragmentActivity.this);
		setContentView(R.layout.base_activity_layout);

		// 根据状态栏设置颜色
		color = getResources().getColor(com.pay.library.R.color.theme_color_systembar);

        // apply the color to the manager.
		mTintManager = new SystemBarTintManager(this);
        // Enable status bar tint.
		mTintManager.setStatusBarTintEnabled(true);
        // When AppUtils.getAppSystemModel() is true, the status bar tint resource is set to 0;
        // otherwise the navigation bar is tinted too.
        if(AppUtils.getAppSystemModel()){
			mTintManager.setStatusBarTintResource(0);
        }else{
            // Enable navigation bar tint.
			mTintManager.setNavigationBarTintEnabled(true);
        }
        applySelectedColor();
        
        // A third of the display width and a quarter of its height, with integer division. A 1080
        // x 2340 display gives 360 and 585.
        MINLEN= this.getWindowManager() .getDefaultDisplay().getWidth()/3;
        MINHEIGHT=this.getWindowManager() .getDefaultDisplay().getHeight()/4;
        
		// broadcast is declared at the bottom of the class, but its initializer runs at
		// construction, so it is null here on first creation. API 26 and later use the overload
		// that takes the exported flag.
		if (broadcast == null){
			broadcast = new exitAppBroadcast();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				registerReceiver(broadcast, new IntentFilter("com.eye4.exit"), Context.RECEIVER_EXPORTED);
			}else {
				registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
			}
		}

	}
	
	private GestureDetector mGustureDetector;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		return super.dispatchTouchEvent(ev);
	}
	
	/////////////////////////////////////////////////////////////////
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events reach gt only when no view consumed them.
		return gt.onTouchEvent(ev);
	}
	/**
	 * change the actionbar/statusbar/Navbar color.
	 */
	private void applySelectedColor() {
		mTintManager.setTintColor(color);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		applySelectedColor();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Nulling after unregistering prevents a second unregister, which would throw
		// IllegalArgumentException.
		if (broadcast != null)
		{
			unregisterReceiver(broadcast);
			broadcast = null;
		}
	}
	
	@Override
	public void onResume() {
		     super.onResume();
	}
	@Override
	public void onPause() {
		 super.onPause();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e)
	{
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e)
	{
	}
	
	//抬起-点击
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	class exitAppBroadcast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Finishes only this screen; every open instance has its own receiver.
			finish();
		}

	}

	private exitAppBroadcast broadcast = null;
}
