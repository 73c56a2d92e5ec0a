/*
 * Lets the user pick one of three scene modes and pushes that mode's per-zone arming states to the
 * devices. onCreate binds BridgeService, registers with LocalCameraData for linked-camera and
 * status callbacks, and queries the NVS zones. Each zone reported to LinkCamera is added to
 * zoneList, and myHandler then rebuilds the three per-mode lists from SceneModeUtils. Tapping a
 * large mode icon stores the mode under the "modeValue" preference, swaps the background and list,
 * and starts a thread that walks the zones, sending either a camera CGI string or a JSON
 * defence-area message through NativeCaller. The set button animates between a collapsed icon row
 * and an expanded panel, and vHandler finishes the swap when the last icon animation ends.
 * zoneList and the mode lists are copied, filled and rebuilt under the activity's own lock because
 * OneKeyStartAlarm reads them on its own thread.
 */
package pnv.pnv2.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.bean.SmartZoneBean;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.able.SceneModeCallBack;
import pnv.pnv2.adapter.ScencModeAdapter;
import pnv.pnv2.bean.SceneModeBean;
import pnv.pnv2.db.scene.SceneModeUtils;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.AlphaAnimationUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ScreenUtils;
import pnv.pnv2.utilss.GetCameraFunctionIntentServic;
import pnv.pnv2.utilss.JsonCallBack;

import vstc2.nativecaller.NativeCaller;

/**
 * 情景模式设定页
 */
public class ISceneModeActivity extends Activity implements View.OnClickListener, LocalCameraData.LinkCameraDataInterface, 
															LocalCameraData.LinkCameraStatusChangeInterfece, AdapterView.OnItemClickListener, SceneModeCallBack{
	private RelativeLayout noinfo;
	/**
	 * Holds the full-screen background of the current mode; getBgDraw picks the drawable and
	 * changeMode fades it in.
	 */
	private FrameLayout asm_bg_igview;
	/** 退出按钮 */
	private ImageView as_iv_exit;
	/** 设置按钮 */
	private ImageView as_iv_set;
	/** 退出、设置遮盖view */
	private ImageView asm_iv_gray;
	/** 完成按钮 */
	private Button as_smode_btn;
	/** 未展开未展开布局按钮 */
	private RelativeLayout am_nopen_rela;
	/** 居家模式main */
	private ImageView as_bhomemode_igview;
	/** 离家模式main */
	private ImageView as_bouthomemode_igview;
	/** 睡眠模式main */
	private ImageView as_bsleepmode_igview;
	/** 居家模式main */
	private TextView as_bhomemode_tv;
	/** 离家模式main */
	private TextView as_bouthomemode_tv;
	/** 睡眠模式main */
	private TextView as_bsleepmode_tv;
	/** 下拉选项卡布局 */
	private RelativeLayout am_open_rela;
	/** view_id,下划线按键布局父布局 */
	private LinearLayout am_open_mode_linear;
	/** view_id,下划线按键布局 */
	private LinearLayout am_open_mode_tv_linear;
	/**
	 * Shows the zone rows of the current mode through sModeAdapter; onItemClick also uses a row's
	 * position as an index into zoneList.
	 */
	private ListView am_open_mode_listview;
	/** 居家模式子 */
	private ImageView as_iv_homemode;
	/** 离家模式子 */
	private ImageView as_iv_outhomemode;
	/** 睡眠模式子 */
	private ImageView as_iv_sleepmode;
	/** 居家模式子 */
	private TextView as_homemode_tv;
	/** 离家模式子 */
	private TextView as_outhomemode_tv;
	/** 睡眠模式子 */
	private TextView as_sleepmode_tv;
	/** 界面偏移开关参数 */
	private boolean isOpen = false;
	private Context mContext;
	/**
	 * Device id from the "cameraid" extra; queryAllNVSZone and sendCommand address their
	 * NativeCaller messages to it, and queryAllNVSZone sends nothing while it is null.
	 */
	private String did;
	
	/**
	 * Starts as the pixel height of the bg_btn_setmode bitmap; the pre-draw listener added by
	 * vHandler message 1 overwrites it with the measured height of am_open_mode_linear.
	 */
	private int height = 0;
	/** 获取屏幕高度 */
	private float mScreenHeight;

	/** 当前情景模式 */
	private int cScencMode = 0;
	/**
	 * Adapter for the mode list; it is told the current mode before any list is set, and it calls
	 * back into clickCallBack.
	 */
	private ScencModeAdapter sModeAdapter;
	/**
	 * Code of vHandler's case 100, posted when the animation flagged with b in verticalUpFloatRun
	 * ends.
	 */
	private final int STATE_CHANGE = 100;
	/**
	 * Loaded once by getLeftAnim and shared by the tab row animation and the list's layout
	 * animation.
	 */
	private Animation leftAnim;
	private Animation listviewAnim;
	
	/**
	 * Passed as the last argument of every NativeCaller.TransferMessage addressed to did.
	 */
	int val = 1;
	/**
	 * Set once the service connects; onDestroy only calls into it when it is non-null.
	 */
	private BridgeService mBridgeService;
	private boolean isRunning = false;
	/**
	 * Zones reported through LinkCamera, in arrival order; LinkCamera, initModeData, onDestroy and
	 * the snapshot in OneKeyStartAlarm all lock on the activity.
	 */
	private ArrayList<SmartZoneBean> zoneList=null;
	private SceneModeUtils sModeUtils;
	/**
	 * Per-mode settings for modes 0, 1 and 2; initModeData replaces each list with a fresh one
	 * from SceneModeUtils, so other code must not keep an old reference.
	 */
	private ArrayList<SceneModeBean> sceneModeListA = new ArrayList<SceneModeBean>();
	private ArrayList<SceneModeBean> sceneModeListB = new ArrayList<SceneModeBean>();
	private ArrayList<SceneModeBean> sceneModeListC = new ArrayList<SceneModeBean>();

	/**
	 * Runs on the main thread and completes the opening or closing of the mode panel.
	 */
	private Handler vHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 100:
				// onClick has already flipped isOpen, so true here means the panel is opening.
				if (isOpen) {
					setSpreadShow();
					am_nopen_rela.setVisibility(View.GONE);
					am_open_rela.setVisibility(View.VISIBLE);
					am_open_mode_tv_linear.startAnimation(getLeftAnim());
					as_smode_btn.setText(getResources().getString(R.string.done));
					// onClick pushed the button down toward the screen bottom; passing !isOpen
					// (false) slides it back to its place over 600 ms.
					verticalDownRun(as_smode_btn, !isOpen, 600);
					// Takes effect on the next layout pass and animates the rows in reverse order
					// with no delay between them.
					am_open_mode_listview.setLayoutAnimation(getAnimationController());
				} else {
					// Closing: restore the button label and recolor the collapsed row from the
					// stored mode.
					as_smode_btn.setText(getResources().getString(R.string.set_protect_mode));
					setNoSpreadShow();
				}
				
				
				break;
				case 1:
					// Returning true lets each draw go ahead; every pre-draw stores the measured
					// height in the height field and shows it in a toast.
					am_open_mode_linear.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							ISceneModeActivity.this.height = am_open_mode_linear.getMeasuredHeight();
							int linearLayoutWidth = am_open_mode_linear.getMeasuredWidth();
							Toast.makeText(mContext, "高度："+height, 1000).show();
							return true;
						}
					});
					break;

			}
		}
	};

	/**
	 * initViews must run before initValues and initListener, because both use the views it looks
	 * up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.activity_scenemode);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Both rows, the collapsed as_b* views and the expanded as_* views, have a home, an
		// out-of-home and a sleep icon, each with a label.
		noinfo=(RelativeLayout) findViewById(pnv.pnv2.client.R.id.no_info);
		asm_bg_igview = (FrameLayout) findViewById(pnv.pnv2.client.R.id.asm_bg_igview);
		as_iv_exit = (ImageView) findViewById(pnv.pnv2.client.R.id.as_iv_exit);
		as_iv_set = (ImageView) findViewById(pnv.pnv2.client.R.id.as_iv_set);
		asm_iv_gray = (ImageView) findViewById(pnv.pnv2.client.R.id.asm_iv_gray);
		as_smode_btn = (Button) findViewById(pnv.pnv2.client.R.id.as_smode_btn);
		am_nopen_rela = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.am_nopen_rela);

		as_bhomemode_igview = (ImageView) findViewById(pnv.pnv2.client.R.id.as_bhomemode_igview);
		as_bouthomemode_igview = (ImageView) findViewById(pnv.pnv2.client.R.id.as_bouthomemode_igview);
		as_bsleepmode_igview = (ImageView) findViewById(pnv.pnv2.client.R.id.as_bsleepmode_igview);

		as_bhomemode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_bhomemode_tv);
		as_bouthomemode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_bouthomemode_tv);
		as_bsleepmode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_bsleepmode_tv);

		am_open_rela = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.am_open_rela);
		am_open_mode_linear = (LinearLayout) findViewById(pnv.pnv2.client.R.id.am_open_mode_linear);
		am_open_mode_tv_linear = (LinearLayout) findViewById(pnv.pnv2.client.R.id.am_open_mode_tv_linear);
		am_open_mode_listview = (ListView) findViewById(pnv.pnv2.client.R.id.am_open_mode_listview);

		as_iv_homemode = (ImageView) findViewById(pnv.pnv2.client.R.id.as_iv_homemode);
		as_iv_outhomemode = (ImageView) findViewById(pnv.pnv2.client.R.id.as_iv_outhomemode);
		as_iv_sleepmode = (ImageView) findViewById(pnv.pnv2.client.R.id.as_iv_sleepmode);
		
		as_homemode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_homemode_tv);
		as_outhomemode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_outhomemode_tv);
		as_sleepmode_tv = (TextView) findViewById(pnv.pnv2.client.R.id.as_sleepmode_tv);
	}
	
	/**
	 * 初始化布局，并为其设置适配器
	 */
	private void initValues() {
		// Order matters: the LocalCameraData callbacks are registered before getLinkCamera so
		// reported zones reach LinkCamera. Message 6 from LinkCamera is handled on the main thread
		// only after onCreate returns, by which time sModeAdapter exists.
		sModeUtils = new SceneModeUtils(mContext);
		did = getIntent().getStringExtra("cameraid");
		zoneList = new ArrayList<SmartZoneBean>();
		 Intent intent = new Intent();
		    intent.setClass(mContext, BridgeService.class);
		    // Binding is asynchronous; mBridgeService stays null until mConn.onServiceConnected
		    // runs.
		    mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		
		isRunning=true;
		LocalCameraData.setLinkCameraDataInterface(this);
	    LocalCameraData.setLinkCameraStatusChangeInterfece(this);
	    
	    LocalCameraData.getLinkCamera();
	    getNVSSmartDevice();
	    // Relies on did read above; without it no query is sent.
	    queryAllNVSZone();
	    
	    Intent mintent=new Intent(mContext, GetCameraFunctionIntentServic.class);
	    mContext.startService(mintent);
		
	    // 获取屏幕高度
		DisplayMetrics  displayMetrics=new  DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		
		// Full display height in pixels; verticalDownRun uses it as the travel distance.
		mScreenHeight=displayMetrics.heightPixels;
		
		Bitmap bitmap = BitmapFactory.decodeResource(ISceneModeActivity.this.getResources(), pnv.pnv2.client.R.drawable.bg_btn_setmode);
		height = bitmap.getHeight();			// 背景图高度
		sModeAdapter = new ScencModeAdapter(mContext);
		sModeAdapter.setsModeCallBack(this);
		// Stored mode, 0 by default. Only 1 and 2 change cScencMode and set a background here, so
		// mode 0 keeps the background defined in the layout.
		int modeValue=MySharedPreferenceUtil.getInt(mContext, "modeValue", 0);
		if (modeValue == 1 || modeValue == 2) {
			cScencMode = modeValue;
			asm_bg_igview.setBackgroundResource(getBgDraw());
		}
		sModeAdapter.setScencMode(cScencMode);
		am_open_mode_listview.setAdapter(sModeAdapter);
		// Highlight the stored mode in the collapsed row; a stored value outside 0 to 2 leaves the
		// icons and labels as the layout defines them.
		if(modeValue == 0){
			setColor(as_bhomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_fbe75e), as_bouthomemode_tv, as_bsleepmode_tv);			
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 1) {
			setColor(as_bouthomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_a4c6fe), as_bhomemode_tv, as_bsleepmode_tv);	
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 2) {
			setColor(as_bsleepmode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_74a4fe), as_bhomemode_tv, as_bouthomemode_tv);			
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep);
		}
	}

	/**
	 * 设置监听器
	 */
	private void initListener() {
		as_iv_exit.setOnClickListener(this);
		as_smode_btn.setOnClickListener(this);
		as_bhomemode_igview.setOnClickListener(this);
		as_bouthomemode_igview.setOnClickListener(this);
		as_bsleepmode_igview.setOnClickListener(this);
		as_iv_homemode.setOnClickListener(this);
		as_iv_outhomemode.setOnClickListener(this);
		as_iv_sleepmode.setOnClickListener(this);
		as_iv_set.setOnClickListener(this);
		am_open_mode_listview.setOnItemClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case pnv.pnv2.client.R.id.as_iv_exit:
				finish();
				break;
			// The gear icon and the bottom button both toggle the panel; isOpen is flipped first,
			// and every animation below reads the new value.
			case pnv.pnv2.client.R.id.as_iv_set:
			case pnv.pnv2.client.R.id.as_smode_btn:
				isOpen = !isOpen;
				verticalDownRun(as_smode_btn, isOpen);
				if (isOpen) {
					as_iv_set.setVisibility(View.GONE);
					as_iv_exit.setVisibility(View.GONE);
					as_smode_btn.setVisibility(View.VISIBLE);
					asm_iv_gray.setVisibility(View.VISIBLE);
					
					verticalDownRun(as_bhomemode_tv, isOpen);
					verticalDownRun(as_bouthomemode_tv, isOpen);
					verticalDownRun(as_bsleepmode_tv, isOpen);
					
					// The icons rise in a stagger of 400, 600 and 1000 ms. Only the sleep icon,
					// the slowest, passes true, so vHandler swaps in the expanded panel after all
					// three settle.
					verticalUpFloatRun(as_bhomemode_igview, 400, isOpen, false);
					verticalUpFloatRun(as_bouthomemode_igview, 600, isOpen, false);
					verticalUpFloatRun(as_bsleepmode_igview, 1000, isOpen, true);
					

				} else {
					as_iv_set.setVisibility(View.VISIBLE);
					as_iv_exit.setVisibility(View.VISIBLE);
					as_smode_btn.setVisibility(View.GONE);
					asm_iv_gray.setVisibility(View.GONE);
					
					// Closing swaps the panels at once, then the labels slide back up with the
					// same 400/600/1000 ms stagger.
					am_nopen_rela.setVisibility(View.VISIBLE);
					am_open_rela.setVisibility(View.GONE);
					
					verticalDownRun(as_bhomemode_tv, isOpen, 400);
					verticalDownRun(as_bouthomemode_tv, isOpen, 600);
					verticalDownRun(as_bsleepmode_tv, isOpen, 1000);
					
					// The icons return from their current offset to 0 over 700 ms; the sleep icon
					// again posts STATE_CHANGE, which only recolors the collapsed row because
					// isOpen is now false.
					verticalUpFloatRun(as_bhomemode_igview, isOpen, false);
					verticalUpFloatRun(as_bouthomemode_igview, isOpen, false);
					verticalUpFloatRun(as_bsleepmode_igview, isOpen, true);
				}
				break;

			// Large icons in the collapsed row store the mode, recolor, show that mode's list and
			// push its zone states on a new thread, since OneKeyStartAlarm sleeps between zones.
			case pnv.pnv2.client.R.id.as_bhomemode_igview:
				// 居家模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 0);
				setColor(as_bhomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_fbe75e), as_bouthomemode_tv,
						as_bsleepmode_tv);
				setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home, as_bouthomemode_igview,
						pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
				cScencMode = 0;
				changeMode(cScencMode, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						OneKeyStartAlarm(cScencMode, sceneModeListA);
					}
				}).start();
				break;
			case pnv.pnv2.client.R.id.as_bouthomemode_igview:
				// 离家模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 1);
				setColor(as_bouthomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_a4c6fe), as_bhomemode_tv,
						as_bsleepmode_tv);
				setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
						pnv.pnv2.client.R.drawable.ic_mode_outhome, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
				cScencMode = 1;
				changeMode(cScencMode, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						OneKeyStartAlarm(cScencMode, sceneModeListB);
					}
				}).start();
				
				break;
			case pnv.pnv2.client.R.id.as_bsleepmode_igview:
				// 睡眠模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 2);
				setColor(as_bsleepmode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_74a4fe), as_bhomemode_tv, as_bouthomemode_tv);
				setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
						pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep);
				cScencMode = 2;
				changeMode(cScencMode, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						OneKeyStartAlarm(cScencMode, sceneModeListC);
					}
				}).start();
				break;

			// Small icons in the expanded panel only store the mode and switch the list; they send
			// no device commands.
			case pnv.pnv2.client.R.id.as_iv_homemode:
				// 居家模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 0);
				setColor(as_homemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_fbe75e), as_outhomemode_tv,
						as_sleepmode_tv);
				setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home, as_iv_outhomemode,
						pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
				cScencMode = 0;
				changeMode(cScencMode, true);
				break;
			case pnv.pnv2.client.R.id.as_iv_outhomemode:
				// 离家模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 1);
				setColor(as_outhomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_a4c6fe), as_homemode_tv,
						as_sleepmode_tv);
				setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_iv_outhomemode,
						pnv.pnv2.client.R.drawable.ic_mode_outhome, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
				cScencMode = 1;
				changeMode(cScencMode, true);
				break;
			case pnv.pnv2.client.R.id.as_iv_sleepmode:
				// 睡眠模式
				MySharedPreferenceUtil.putInt(mContext, "modeValue", 2);
				setColor(as_sleepmode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_74a4fe), as_homemode_tv,
						as_outhomemode_tv);
				setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_iv_outhomemode,
						pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep);
				cScencMode = 2;
				changeMode(cScencMode, true);
				break;
		}
	}
	
	/**
	 * Highlights v1 with the given color and grays the other two labels with tc_a3a2a2.
	 */
	private void setColor(TextView v1, int color, TextView v2, TextView v3){
		v1.setTextColor(color);
		v2.setTextColor(this.getResources().getColor(pnv.pnv2.client.R.color.tc_a3a2a2));
		v3.setTextColor(this.getResources().getColor(pnv.pnv2.client.R.color.tc_a3a2a2));
	}
	
	/**
	 * Callers pass the colored drawable for the chosen mode and gray drawables for the other two
	 * icons.
	 */
	private void setPicture(ImageView iv1, int drawable1, ImageView iv2, int drawable2, ImageView iv3, int drawable3){
		iv1.setImageResource(drawable1);
		iv2.setImageResource(drawable2);
		iv3.setImageResource(drawable3);
	}
    
    /**
     * cScencMode is written first because getBgDraw reads the field, not the argument. Every
     * caller here passes true, so modes 0, 1 and 2 always swap the list; any other value only
     * updates the adapter's mode.
     */
    private void changeMode(int scencMode, boolean isUpdateAdapter){
    	cScencMode = scencMode;
		asm_bg_igview.setBackgroundResource(getBgDraw());
		asm_bg_igview.startAnimation(AlphaAnimationUtils.getAlphaAnim());
		sModeAdapter.setScencMode(cScencMode);
		if (isUpdateAdapter) {
			switch (scencMode) {
			case 0:
				sModeAdapter.setListSmartZones(sceneModeListA, true);
				break;

			case 1:
				sModeAdapter.setListSmartZones(sceneModeListB, true);
				break;
			case 2:
				sModeAdapter.setListSmartZones(sceneModeListC, true);
				break;
			}
		}
		
    }
    
    /**
     * Maps modes 0, 1 and 2 to the home, out-of-home and sleep backgrounds; any other value
     * returns -1.
     */
    private int getBgDraw(){
    	int r = -1;
    	switch (cScencMode) {
			case 0:
				r = pnv.pnv2.client.R.drawable.bg_mode_home;
				break;
			case 1:
				r = pnv.pnv2.client.R.drawable.bg_mode_outhome;
				break;
			case 2:
				r = pnv.pnv2.client.R.drawable.bg_mode_sleep;
				break;
		}
    	return r;
    }
    
    private void setSpreadShow(){
    	// Recolors the expanded row from the stored "modeValue"; values outside 0 to 2 leave it
    	// unchanged.
    	int modeValue = MySharedPreferenceUtil.getInt(mContext, "modeValue", 0);
    	if (modeValue == 0) {
			setColor(as_homemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_fbe75e), as_outhomemode_tv, as_sleepmode_tv);			
			setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home, as_iv_outhomemode,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 1) {
			setColor(as_outhomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_a4c6fe), as_homemode_tv, as_sleepmode_tv);	
			setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_iv_outhomemode,
					pnv.pnv2.client.R.drawable.ic_mode_outhome, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 2) {
			setColor(as_sleepmode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_74a4fe), as_homemode_tv, as_outhomemode_tv);			
			setPicture(as_iv_homemode, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_iv_outhomemode,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_iv_sleepmode, pnv.pnv2.client.R.drawable.ic_mode_sleep);
		}
    }
    
    private void setNoSpreadShow(){
    	// Same selection as setSpreadShow, applied to the collapsed row.
    	int modeValue = MySharedPreferenceUtil.getInt(mContext, "modeValue", 0);
    	if (modeValue == 0) {
    		setColor(as_bhomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_fbe75e), as_bouthomemode_tv, as_bsleepmode_tv);			
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 1) {
			setColor(as_bouthomemode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_a4c6fe), as_bhomemode_tv, as_bsleepmode_tv);	
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 2) {
			setColor(as_bsleepmode_tv, getResources().getColor(pnv.pnv2.client.R.color.tc_74a4fe), as_bhomemode_tv, as_bouthomemode_tv);			
			setPicture(as_bhomemode_igview, pnv.pnv2.client.R.drawable.ic_mode_home_gray, as_bouthomemode_igview,
					pnv.pnv2.client.R.drawable.ic_mode_outhome_gray, as_bsleepmode_igview, pnv.pnv2.client.R.drawable.ic_mode_sleep);
		} 
    }

	/**
	 * view垂直上下移（默认1000ms）
	 * 若down=true,向下平移；若down=false,向上平移
	 * 
	 * @param view 
	 * @param down
	 */
	public void verticalDownRun(View view, boolean down) {
		// Uses a 1000 ms duration.
		verticalDownRun(view, down, 1000);
	}
	
	/**
	 * view垂直上下移（上下时间一致）
	 * 若down=true,向下平移；若down=false,向上平移
	 * 
	 * @param view 
	 * @param down
	 * @param duration 平移时间
	 */
	public void verticalDownRun(final View view,boolean down, long duration){

		// Animates translationY between 0 and mScreenHeight minus the view's height. For example,
		// a 1920 px screen and a 120 px button give a travel of 1800 px: down when down is true,
		// otherwise from 1800 back to 0.
		ValueAnimator animatorTY;
		if (down) {
			animatorTY = ValueAnimator.ofFloat(0, mScreenHeight - view.getHeight());
		} else {
			animatorTY = ValueAnimator.ofFloat(mScreenHeight - view.getHeight(), 0);
		}
		animatorTY.setTarget(view);
		animatorTY.setDuration(duration).start();
		// Each frame writes the animated value into the view's translationY.
		animatorTY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float deltaY = (Float) animation.getAnimatedValue();
				view.setTranslationY(deltaY);
			}
		});
	}
	
	
	/**
	 * view向上悬浮
	 * 
	 * @param down
	 */
	public void verticalUpFloatRun(final View view, boolean down, final boolean b){
		// Uses a 700 ms duration.
		verticalUpFloatRun(view, 700, down, b);
	}
	
	public void verticalUpFloatRun(final View view, long duration, boolean down, final boolean b){
		ValueAnimator animatorFloatUp;
		// The raise target is -(big home Y - small home Y - view height + 12 dp), and it always
		// uses the two home icons. Example: big Y 1500, small Y 300, height 200 and 12 dp = 36 px
		// give -(1500 - 300 - 200 + 36) = -1036 px.
		if (down) {
			animatorFloatUp = ValueAnimator.ofFloat(0, -(as_bhomemode_igview.getY()- as_iv_homemode.getY()- view.getHeight() + ScreenUtils.dipConvertPx(mContext, 12)));
		} else {
			// Lowering animates from wherever the view is now back to 0, so it also undoes a
			// partial raise.
			animatorFloatUp = ValueAnimator.ofFloat(view.getTranslationY(), 0);
		}
		
		animatorFloatUp.setTarget(view);
		animatorFloatUp.setDuration(duration).start();
		animatorFloatUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float deltaY = (Float) animation.getAnimatedValue();
				view.setTranslationY(deltaY);
			}
		});
		
		// Only a call with b true gets an end listener, which posts STATE_CHANGE to vHandler;
		// start, repeat and cancel post nothing.
		if (b) {
			animatorFloatUp.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					vHandler.sendEmptyMessage(STATE_CHANGE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
		
	}


	/**
	 * Loads push_left_in on first use and returns the cached instance afterwards.
	 */
	private Animation getLeftAnim() {
		if (leftAnim == null) {
			leftAnim = AnimationUtils.loadAnimation(mContext, pnv.pnv2.client.R.anim.push_left_in);
		}
		return leftAnim;
	}
	
	private Animation getListViewAnim() {
		if (listviewAnim == null) {
			listviewAnim = AnimationUtils.loadAnimation(mContext, pnv.pnv2.client.R.anim.push_listview_left_in);
		}
		return listviewAnim;
	}
	
	/**
	 * Builds the layout animation from the shared push_left_in animation, with zero delay between
	 * children and children started in reverse order.
	 */
	protected LayoutAnimationController getAnimationController() {
		 // 获得Animation控件
		Animation leftAnim = getLeftAnim();
        // 取得一个LayoutAnimation
        LayoutAnimationController controller = new LayoutAnimationController(leftAnim, 0);
        // 设置控件显示的顺序
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		return controller;
	}
	

	/**
	 * Index i is used in both lists, which should hold the same zones in the same order; only the
	 * shorter length is walked. A mode status of 1 sends type 0, a status of 0 sends type 1,
	 * and any other status sends nothing for a linked camera. Zones whose source is not 0 always
	 * go through sendCommand.
	 */
	public void OneKeyStartAlarm(int sanceMode, ArrayList<SceneModeBean> sceneModeList) {
		ArrayList<SmartZoneBean> zones;
		ArrayList<SceneModeBean> modes;
		// Snapshot both lists under the activity lock, which LinkCamera, initModeData and
		// onDestroy also take, so the loop runs on stable lists without holding the lock. The
		// copies share their beans, so status writes below reach the live zone objects.
		synchronized (this) {
			zones = new ArrayList<SmartZoneBean>(zoneList);
			modes = new ArrayList<SceneModeBean>(sceneModeList);
		}
		// Example: 4 zones and 3 mode entries walk 3 pairs, and the fourth zone is left untouched.
		int len = Math.min(zones.size(), modes.size());
		for (int i = 0; i < len; i++) {
			SmartZoneBean bean = zones.get(i);
			SceneModeBean modeBean = modes.get(i);
			if (bean.getSource() == 0) {
				if (modeBean.getStatus() == 1) {
					sendLinkCameraCommand(bean, 0);
				} else if (modeBean.getStatus() == 0) {
					sendLinkCameraCommand(bean, 1);
				}
			} else {
				try {
					// The mode's status becomes the zone's flag, and sendCommand sends that flag
					// as en_flag.
					bean.setisFlagstatus(modeBean.getStatus());
					sendCommand(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// Spaces the messages 500 ms apart, so 6 zones take about 3 s; an interrupt only
				// prints the trace, and the loop continues.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	private void getNVSSmartDevice() {
	}
	
	private void queryAllNVSZone(){
		// Sends a fixed "JSON:" message with cmd_code 30 to did, in the same prefix format
		// sendCommand uses.
		String json = "JSON:{cmd_code:30,result_code:0}";
		if (did!= null) {
			NativeCaller.TransferMessage(did, json, val);
		}
	}

	/**
	 * On connect, casts the binder to BridgeService.ControllerBinder and hands this activity to
	 * the service; a disconnect leaves mBridgeService as it was.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
	    	
	    	BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) rawBinder;
	        mBridgeService = binder.getBridgeService();
	        mBridgeService.setSceneModeActivity(ISceneModeActivity.this);
	        
	    }

	    public void onServiceDisconnected(ComponentName className) {
	    }
	};
	
	@Override
	public void onDestroy() {
		// Releases the service registration before unbinding, then empties zoneList under the lock
		// so any later OneKeyStartAlarm snapshot finds no zones.
		super.onDestroy();
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("ISceneModeActivity");
		}
		mContext.unbindService(mConn);
		isRunning=false;
		synchronized (this) {
			zoneList.clear();
		}
		LocalCameraData.setLinkCameraDataInterfaceToNull();
	}
	
	/**
	 * Targets the zone's own id, using the password LocalCameraData holds for that id. Type 2
	 * resends the current flag (1 gives cmd=1, 0 gives cmd=0, any other value such as -1 sends
	 * nothing); type 0 always sends cmd=0 and type 1 always sends cmd=1. Each send first marks the
	 * flag -1 and posts message 0.
	 */
	private void sendLinkCameraCommand(SmartZoneBean object, int type){
		String getId = object.getId();
		int getisFlagstatus = object.getisFlagstatus();
		String pwd = LocalCameraData.getCameraPwd(getId);
		if (type == 2) {
			if (getisFlagstatus == 1) {
				object.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				// The query string carries login and user fields with the name admin and the
				// looked-up password; the final 1 is passed through to TransferMessage.
				NativeCaller.TransferMessage(getId, (new StringBuilder())
	    		.append("set_sensorstatus.cgi?cmd=").append(1).append("&")
	    		.append("loginuse=").append("admin").append("&")
	    		.append("loginpas=").append(pwd)
	    		.append("&user=").append("admin")
	    		.append("&pwd=").append(pwd).toString(), 1);
			} else if (getisFlagstatus == 0) {
				object.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				NativeCaller.TransferMessage(getId, (new StringBuilder())
	    		.append("set_sensorstatus.cgi?cmd=").append(0).append("&")
	    		.append("loginuse=").append("admin").append("&")
	    		.append("loginpas=").append(pwd)
	    		.append("&user=").append("admin")
	    		.append("&pwd=").append(pwd).toString(), 1);
			}
		} else if (type == 0) {
			object.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(0);
			NativeCaller.TransferMessage(getId, (new StringBuilder())
    		.append("set_sensorstatus.cgi?cmd=").append(0).append("&")
    		.append("loginuse=").append("admin").append("&")
    		.append("loginpas=").append(pwd)
    		.append("&user=").append("admin")
    		.append("&pwd=").append(pwd).toString(), 1);
		} else if (type == 1) {
			object.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(0);
			NativeCaller.TransferMessage(getId, (new StringBuilder())
    		.append("set_sensorstatus.cgi?cmd=").append(1).append("&")
    		.append("loginuse=").append("admin").append("&")
    		.append("loginpas=").append(pwd)
    		.append("&user=").append("admin")
    		.append("&pwd=").append(pwd).toString(), 1);
		}
	}
	
	private void sendCommand(SmartZoneBean bean) throws JSONException{
    	// Builds {"cmd_code":130,"result_code":0,"defence_area":{area_id, area_name, en_flag}}
    	// from the bean and sends it with the "JSON:" prefix to did, not to the zone's id.
    	// JSONException from org.json propagates to the caller.
    	JSONObject json = new JSONObject();
		json.put("cmd_code", 130);
		json.put("result_code", 0);
		
		JSONObject object = new JSONObject();
		object.put("area_id", bean.getId());
		object.put("area_name", bean.getName());
		object.put("en_flag", bean.getisFlagstatus());
		
		json.put("defence_area", object);

		String data = "JSON:" + json.toString();
		NativeCaller.TransferMessage(did, data, val);

    }
	
	/**
	 * Synchronized with OneKeyStartAlarm's snapshot. initSceneMode gets the current zoneList
	 * before the three lists are read back, and the adapter receives the stored mode's list; any
	 * stored value other than 0 or 1 shows list C.
	 */
	private synchronized void initModeData() {
		// Clearing empties the old lists, which the adapter may still hold, before the new lists
		// are assigned.
		sceneModeListA.clear();
		sceneModeListB.clear();
		sceneModeListC.clear();
		sModeUtils.initSceneMode(mContext, zoneList);
		sceneModeListA = sModeUtils.getSceneModes(0);
		sceneModeListB = sModeUtils.getSceneModes(1);
		sceneModeListC = sModeUtils.getSceneModes(2);
		if (MySharedPreferenceUtil.getInt(mContext, "modeValue", 0) == 0) {
			sModeAdapter.setListSmartZones(sceneModeListA, true);
		} else if (MySharedPreferenceUtil.getInt(mContext, "modeValue", 0) == 1) {
			sModeAdapter.setListSmartZones(sceneModeListB, true);
		} else {
			sModeAdapter.setListSmartZones(sceneModeListC, true);
		}
	}


	@Override
	public synchronized void LinkCamera(SmartZoneBean cam) {
		// The add is synchronized and the rebuild is deferred to myHandler message 6, so every
		// reported zone triggers a full initModeData on the main thread.
		zoneList.add(cam);
		myHandler.sendEmptyMessage(6);
	}
	@Override
	public void LinkCameraStatusChange(String did, int status) {
		LogTools.LogWe("link camera status change:"+did+","+status);
		LogTools.e("vst", "link camera status change:"+did+","+status);
		// Carries the id and status to the main thread as message 2, with obj holding the id and
		// arg1 the status.
		Message message=new Message();
		message.what=2;
		message.obj=did;
		message.arg1=status;
		myHandler.sendMessage(message);
	}
	/**
	 * Handles messages on the main thread. Message 2 sets the status flag on every zone whose id
	 * matches, so duplicate ids all change; 6 rebuilds the mode lists; 4 and 5 show toasts; codes
	 * with no case are ignored.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String did = (String) msg.obj;
				int status = msg.arg1;
				int len=zoneList.size();
				for (int i = 0; i < len; i++) {
					SmartZoneBean list = zoneList.get(i);
					if (did.equals(list.getId())) {
						list.setisFlagstatus(status);
					}
				}
				break;
				case 4:			
					Toast.makeText(mContext, getResources().getString(R.string.camera_function_notsupport),
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(mContext, getResources().getString(R.string.camera_function_firenotsupport),
							Toast.LENGTH_SHORT).show();
					break;
				case 6:
					initModeData();
					break;
				default:
				break;
			}
		}

	};

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes zoneList directly, so the rows must follow zoneList's order; the
		// log line runs before the double-click check.
		SmartZoneBean bean=zoneList.get(position);
		LogTools.LogWe("OnItemClick:"+position+",bean:"+bean.toString());

		if (JsonCallBack.isFastDoubleClick()) {
			return;
		}
			
		// A camera zone whose status falls in either range below is refused with a toast before
		// any flag changes.
		if (bean.getSource() == 0) {
			int cStatus=LocalCameraData.getCameraStatus(bean.getId());
			if ((cStatus ==3)||(cStatus ==4)
					||(cStatus ==5)||(cStatus ==6)
					||(cStatus ==7)) {
				// 设备参数获取中，请稍等
				Toast.makeText(mContext, R.string.main_setting_prompt,500).show();
				return;
			}
			if ((cStatus ==8)||(cStatus ==9)||(cStatus ==10)) {
				// 设备密码有误，请稍后再试
				Toast.makeText(mContext, R.string.settting_device_wrongpwd,500).show();
				return;
			}
		}
		
		final TextView  item_camera_tvstatus = (TextView) v.findViewById(pnv.pnv2.client.R.id.zone_status);
		// Flag 0 becomes 1, and any other value, including the pending -1, becomes 0.
		int status=bean.getisFlagstatus();
		if(status == 0){
			bean.setisFlagstatus(1);
		}else {
			bean.setisFlagstatus(0);
		}
		myHandler.sendEmptyMessage(0);

		// Only source 1 sends JSON with the new flag; every other source takes the camera path.
		if (bean.getSource() ==1) {
			try {
				sendCommand(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// 按点击前的布防状态发送，sendLinkCameraCommand 再标记为等待
			bean.setisFlagstatus(status);
			sendLinkCameraCommand(bean, 2);
		}
	
	}
	/**
	 * 网络摄像机API接口
	 */
	public void setPPPPMsgNotifyData(String did, int type, int parm) {
		// Ignores its arguments and only posts message 0 to myHandler.
		myHandler.sendEmptyMessage(0);
	}

	/**
	 * Called by sModeAdapter after a row of the given mode changes: saves that bean through
	 * SceneModeUtils and sets the same list again to refresh the view. pos must be a valid index
	 * into that mode's list, and modes outside 0 to 2 are ignored.
	 */
	public void clickCallBack(int scencMode, int pos) {
		switch (scencMode) {
			case 0:
				sModeUtils.updateSceneModeBean(sceneModeListA.get(pos));
				sModeAdapter.setListSmartZones(sceneModeListA, true);
				break;
			case 1:
				sModeUtils.updateSceneModeBean(sceneModeListB.get(pos));
				sModeAdapter.setListSmartZones(sceneModeListB, true);
				break;
			case 2:
				sModeUtils.updateSceneModeBean(sceneModeListC.get(pos));
				sModeAdapter.setListSmartZones(sceneModeListC, true);
				break;
		}
		
	}
	
}
