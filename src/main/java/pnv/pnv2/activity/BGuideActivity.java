/*
 * Shows a four-page swipeable guide in a full-screen ViewPager. When the user leaves it, it stores
 * isFirstIn false in the first_pref preferences read by BSplashActivity, opens BStartActivity and
 * finishes. onCreate runs initViews, initValues and initListener in that order, because each later
 * step uses views that initViews found. Three exits run the same steps: the jump image, the GO
 * image on the fourth page, and a leftward drag of at least a quarter of the screen width while
 * the pager is on that page. The page listener records the page in positionIndex, which the touch
 * listener reads together with startX and touchGoto.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.common.util.AppUtils;

import pnv.pnv2.adapter.GuideAdapter;
import pnv.pnv2.client.R;

/**
 * 引导页第一次启动APP界面
 */
public class BGuideActivity extends Activity {

	/**
	 * Set to this in onCreate and used as the Context both for inflating the pages and for the
	 * Intent to BStartActivity.
	 */
	private Context mContext;
	private ViewFlipper viewFlipper2, viewFlipper3;
	private ImageView viewFlipper1,viewFlipper5,ig4_go_iv,ag_guide_iv,
			ag_guide_iv_jump;
	private float startX;
	private ViewPager ag_viewpager;
	/**
	 * Last page index reported by onPageScrolled. Index 3 is the fourth and last inflated page,
	 * the only one where a long enough leftward drag leaves the guide.
	 */
	private int positionIndex = 0;
	private int widthScreen ;
	
	/**
	 * Latches once the drag threshold is crossed, so a single drag runs the exit check at most
	 * once. ACTION_UP clears it for the next gesture.
	 */
	private boolean touchGoto = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView; Android throws if content was
		// already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_guide);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}
	
	private void initViews() {
		ag_guide_iv_jump = (ImageView) findViewById(R.id.ag_guide_iv_jump);
		ag_viewpager = (ViewPager) findViewById(R.id.ag_viewpager);
		ag_guide_iv =  (ImageView) findViewById(R.id.ag_guide_iv);
	}
	
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private void initValues() {
		widthScreen = AppUtils.getWidth(BGuideActivity.this);
		ag_guide_iv_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously, so BSplashActivity reads false on the next
				// launch. The GO image and the swipe exit repeat these same three steps.
				getSharedPreferences(SHAREDPREFERENCES_NAME,
						MODE_PRIVATE).edit()
						.putBoolean("isFirstIn", false).commit();
				Intent login = new Intent(mContext, BStartActivity.class);
				startActivity(login);
				finish();
			}
		});

		View[] mViews_guides = new View[] { LayoutInflater.from(mContext).inflate(R.layout.item_guide_1, null),
								LayoutInflater.from(mContext).inflate(R.layout.item_guide_2, null),
								LayoutInflater.from(mContext).inflate(R.layout.item_guide_3, null),
								LayoutInflater.from(mContext).inflate(R.layout.item_guide_4, null)
								};
		
		viewFlipper1 = (ImageView) mViews_guides[0].findViewById(R.id.viewFlipper1);
		viewFlipper2 = (ViewFlipper) mViews_guides[1].findViewById(R.id.viewFlipper2);
		viewFlipper3 = (ViewFlipper) mViews_guides[2].findViewById(R.id.viewFlipper3);
		
		//引导页最后一页的GO按钮
		ig4_go_iv = (ImageView) mViews_guides[3].findViewById(R.id.ig4_go_iv);
		ig4_go_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences(SHAREDPREFERENCES_NAME,
						MODE_PRIVATE).edit()
						.putBoolean("isFirstIn", false).commit();
				Intent login = new Intent(mContext, BStartActivity.class);
				startActivity(login);
				finish();
			}
		});

		ag_viewpager.setAdapter(new GuideAdapter(mViews_guides));
		
		ag_viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:

					if (event.getX() < startX) {
						if (!touchGoto) {
							// With widthScreen 1080 the threshold is 270. A drag from x 900 to x
							// 620 (280 px) passes, while a drag to x 640 (260 px) does not.
							if ((int) (startX - event.getX()) >= widthScreen/4) 
							{
								touchGoto = true;
								// On pages 0 to 2 the latch is still set but nothing else happens,
								// so the ViewPager simply turns the page.
								if (positionIndex == 3) 
								{
									getSharedPreferences(SHAREDPREFERENCES_NAME,
											MODE_PRIVATE).edit()
											.putBoolean("isFirstIn", false).commit();
									Intent login = new Intent(mContext, BStartActivity.class);
									startActivity(login);
									finish();
								}

							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					startX = 0;
					touchGoto = false;
					break;
				}
				// Returning false leaves every event to the ViewPager, so normal paging keeps
				// working alongside this check.
				return false;
			}
		});
	}

	private void initListener() {
		ag_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a drag, position is the leftmost visible page. On the last page it stays
				// 3, because the pager cannot scroll any further.
				positionIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private ImageView getImageView(int resId) {
		ImageView ig = new ImageView(BGuideActivity.this);
		ig.setBackgroundResource(resId);
		return ig;
	}

}
