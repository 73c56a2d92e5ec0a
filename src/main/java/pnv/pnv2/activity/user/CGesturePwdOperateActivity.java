/*
 * Runs the gesture-pattern screen in one of three modes chosen by the "lock" intent extra: 1 sets
 * a new pattern by drawing it twice, 2 checks the stored pattern and then clears "lock_pwd", and 3
 * checks the old pattern and then switches to mode 1 so a new one can be drawn. Each finished
 * drawing reaches the listener installed by init, which turns it into a string with
 * LockPatternUtils and branches on the static logType. After many draws, with() disables input,
 * and a Handler clears and re-enables the pad one second later. Five wrong checks in modes 2 or 3,
 * or the forget button, clear saved login data, open the login screen and exit the application.
 */
package pnv.pnv2.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.activity.BLoginByDralenex;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.LockPatternUtils;
import pnv.pnv2.utilss.LockPatternView;

/**
 * 手势密码管理
 */
public class CGesturePwdOperateActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rlback;
	private ImageView ivback;

	/**
	 * Number of wrong checks allowed in modes 2 and 3; the logout branch runs when inputCount has
	 * already reached WRONG_COUNT - 1, so the fifth wrong pattern logs out.
	 */
	private static final int WRONG_COUNT = 5;
	private LinearLayout ll;
	private TextView btnTryDraw;// 重试画图
	private LockPatternView lpv;
	private LockPatternView lpvDemo;
	private Context ctxt;
	private LockPatternUtils lockUtil;
	private TextView tvTip;
	/**
	 * Static, so it outlives the activity and onCreate resets it; 0 while the first drawing of a
	 * new pattern is expected, 1 while its confirmation is expected.
	 */
	private static int scanCount;
	/**
	 * Public static mode read by the pattern listener and onKeyDown; mode 3 rewrites it to 1 after
	 * the old pattern matches.
	 */
	public static int logType;
	private TextView btnLockForgetpw;

	/**
	 * String of the first drawing in mode 1, compared against the confirming drawing; the redraw
	 * button resets it to null.
	 */
	private String saveState;
	/**
	 * Set only when a new pattern is confirmed and stored; back handling checks it so the old
	 * pattern is not written over the new one.
	 */
	private boolean setFlag = false;
	private boolean closeFlag = false;
	private boolean changeFlag = false;
	/**
	 * Old pattern kept after a successful check in mode 3, written back through lockUtil if the
	 * user leaves before confirming a new one.
	 */
	private List<LockPatternView.Cell> changeSave = null;
	private Set<String> tags = new LinkedHashSet<String>();
	/**
	 * Each wrong check increments it before the tip shows WRONG_COUNT - inputCount remaining
	 * tries.
	 */
	private int inputCount = 0;// 密码输入错误次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock_draw_set);
		ctxt = this;
		init();
		scanCount = 0;
		inputCount = 0;
		// 设置密码，关闭密码和修改密码
		logType = getIntentResult();
		// Any value other than 1, including the -1 default when the extra is missing, shows the
		// check prompt and the forget button.
		if (1 == logType) {
			tvTip.setText(this.getResources().getString(com.common.R.string.scan_pw_tip_1));
			btnLockForgetpw.setVisibility(View.GONE);
		} else {
			tvTip.setText(this.getResources().getString(com.common.R.string.scan_pw_tip_7));
			btnLockForgetpw.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化控件
	 */
	public void init() {
		setFlag = false;
		closeFlag = false;
		changeFlag = false;
		rlback = (RelativeLayout) findViewById(R.id.rlback);
		ivback = (ImageView) findViewById(R.id.ivback);
		btnTryDraw = (TextView) findViewById(R.id.btn_lock_resetdraw);
		tvTip = (TextView) findViewById(R.id.tv_lock_draw);
		lpv = (LockPatternView) findViewById(R.id.lpv_lock);
		btnLockForgetpw = (TextView) findViewById(R.id.btn_lock_forgetpw);
		tvTip.setTextColor(Color.WHITE);

		lpvDemo = (LockPatternView) findViewById(R.id.lpv_lock_demo_top);
		lpvDemo.setEnabled(false);
		lpvDemo.setTactileFeedbackEnabled(false);

		ll = (LinearLayout) findViewById(R.id.ll_lock);
		lockUtil = new LockPatternUtils(this);

		btnTryDraw.setOnClickListener(this);
		btnLockForgetpw.setOnClickListener(this);
		rlback.setOnClickListener(this);
		ivback.setOnClickListener(this);
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			// 开始画图
			@Override
			public void onPatternStart() {
				LogTools.e("onPatternStart", "onPatternStart");
				// Turns path drawing back on, which the wrong-attempt branches in modes 2 and 3
				// switch off.
				lpv.setDrawPath(true);
			}
			// 画图结束
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				LogTools.e("onPatternDetected", "onPatternDetected");
				switch (logType) {
				case 1:
					String s = lockUtil.patternToString(pattern);
					btnLockForgetpw.setVisibility(View.GONE);
					// First pass: m is the comma count plus one and must reach 4, so a string with
					// three commas gives m = 4 and is kept, while one with two commas gives 3 and
					// is rejected without advancing scanCount.
					if (0 == scanCount) {
						int l = indexOfCount(s);
						int m = l + 1;
						if (m >= 4) {
							saveState = s;
							lpvDemo.setPattern(LockPatternView.DisplayMode.Correct, pattern);
							tvTip.setTextColor(Color.WHITE);
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_3));
							ll.setVisibility(View.VISIBLE);
							scanCount++;
							lpv.setEnabled(false);
							with();
						} else {
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_2));
							lpv.setEnabled(false);
							with();
						}
					} else {
						// Second pass: only an exact string match stores the pattern and closes; a
						// mismatch keeps saveState so the confirmation can be tried again.
						if (s.equals(saveState)) {
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_4));
							lpv.setEnabled(false);
							tvTip.setTextColor(Color.WHITE);
							if (saveState != null) {
								MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this, "lock_pwd", saveState);
							}
							setFlag = true;
							finish();
						} else {
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_8));
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
							with();
						}
					}
					break;
				case 2:
					String pwd = lockUtil.patternToString(pattern);
					LogTools.i("password", "password check");
					// A match turns the lock off by storing null under "lock_pwd" and closing.
					if (pwd.equals(lockUtil.getLockPaternString())) {
						MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this, "lock_pwd", null);
						finish();
					} else {
						// Trace: wrong draws raise inputCount 0→1, 1→2 and so on, showing 4, 3, 2,
						// 1 tries left; on the fifth wrong draw inputCount is 4, so this branch
						// runs instead.
						if (inputCount >= WRONG_COUNT - 1) {
							// 进入登陆页重新登陆
							Intent intent = new Intent(CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							intent.putExtra("isLogin", "1");

							// 清除自动登录信息
							saveLoginType("");
							clearLoginInfo();
							// Logout path: login type blanked, stored login data cleared, login
							// screen opened with isLogin "1", lock pattern and "start_home" reset,
							// then the application exits through BaseApplication.
							startActivity(intent);
							MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this, "lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(CGesturePwdOperateActivity.this, "start_home", false);
							BaseApplication.getInstance().exit();
						} else {
							inputCount++;
							String str = new StringBuffer()
									.append(getResources().getString(com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount)
									.append(getResources().getString(com.common.R.string.start_lock_inputpw_count1)).toString();
							tvTip.setText(str);
							tvTip.setTextColor(Color.RED);
							// Here the pad stays enabled and with() is not scheduled; the wrong
							// pattern is only redrawn in the Wrong mode without path lines.
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
						}
					}
					break;
				case 3:
					String op = lockUtil.patternToString(pattern);
					if (op.equals(lockUtil.getLockPaternString())) {
						// Keeps the old pattern and clears "lock_pwd" before switching logType to
						// 1; scanCount is still 0, so the next drawing is taken as the first
						// drawing of the new pattern.
						changeSave = pattern;
						tvTip.setTextColor(Color.WHITE);
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
						logType = 1;
						tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
						lpv.setEnabled(false);
						with();
					} else {
						if (inputCount >= WRONG_COUNT - 1) {
							// 进入登陆页重新登陆
							Intent intent = new Intent(CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							intent.putExtra("isLogin", "1");

							// 清除自动登录信息
							saveLoginType("");
							clearLoginInfo();
							startActivity(intent);
							MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this, "lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(CGesturePwdOperateActivity.this, "start_home", false);
							BaseApplication.getInstance().exit();
						} else {
							inputCount++;
							String str = new StringBuffer()
									.append(getResources().getString(com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount)
									.append(getResources().getString(com.common.R.string.start_lock_inputpw_count1)).toString();
							tvTip.setText(str);
							tvTip.setTextColor(Color.RED);
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
						}
						// Scheduled after both the countdown and the logout branch; it re-enables
						// the pad disabled just above.
						with();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPatternCleared() {// 清除
				LogTools.e("onPatternCleared", "onPatternCleared");
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				LogTools.e("onPatternCellAdded", "onPatternCellAdded");
			}
		});
	}

	public int getIntentResult() {
		// Returns the mode from the "lock" extra, or -1 when absent; -1 matches no case in the
		// listener, so drawings then change nothing.
		return getIntent().getIntExtra("lock", -1);
	}

	/**
	 * 计算字符","出现的次数
	 */
	public int indexOfCount(String str) {
		// Counts commas one character at a time; an empty string yields 0, giving m = 1 in the
		// first-pass check.
		int count = 0;
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			if (",".equals(String.valueOf(ch[i]))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_lock_forgetpw:
			Intent intent = new Intent(this, BLoginByDralenex.class);
			intent.putExtra("isLogin", "1");

			// 清除自动登录信息
			saveLoginType("");
			clearLoginInfo();
			startActivity(intent);
			MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this, "lock_pwd", null);
			MySharedPreferenceUtil.putBoolean(CGesturePwdOperateActivity.this, "start_home", false);
			BaseApplication.getInstance().exit();
			break;
		// 清除
		case R.id.btn_lock_resetdraw:
			// Redraw restarts the first drawing of mode 1: both pads cleared, saveState and
			// "lock_pwd" cleared, scanCount back to 0; logType is left as it is.
			lpv.clearPattern();
			lpvDemo.clearPattern();
			saveState = null;
			MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
			scanCount = 0;
			lpv.setEnabled(true);
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
			break;

		case R.id.ivback:
			// In a change, restores the old pattern unless a new one was already confirmed;
			// otherwise it just closes.
			if (changeSave != null && !setFlag) {
				lockUtil.saveLockPattern(changeSave);
			}
			finish();
			break;
		case R.id.rlback:
			if (changeSave != null && !setFlag) {
				lockUtil.saveLockPattern(changeSave);
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every key event is still passed to super.onKeyDown
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (logType) {
			case 1:
				// Without a confirmed pattern, leaving mode 1 drops any stored lock_pwd; during a
				// change (mode 3 switched to 1) the old pattern is written back instead.
				if (!setFlag) {
					if (changeSave != null) {
						lockUtil.saveLockPattern(changeSave);
					} else {
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
					}
					finish();
				}
				break;
			case 2:
				finish();
				break;
			case 3:
				// 修改
				if (changeSave != null) {
					lockUtil.saveLockPattern(changeSave);
					finish();
				}
				break;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views; message 1 clears the main pad and enables it again.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				lpv.clearPattern();
				lpv.setEnabled(true);
			}
			return false;
		}
	});

	/**
	 * 一秒后清除图案并重新启用输入
	 */
	public void with() {
		// Waits on a new thread rather than the main thread, then posts message 1 so the view
		// changes run on the handler's thread; an interrupt only cuts the wait short.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	private void clearLoginInfo() {
        // Wipes the "sinaInfo" and "qq_username" preference files entirely but only blanks
        // "userpwd" in "userinfo"; commit writes each change synchronously.
        SharedPreferences preferencess = getSharedPreferences("sinaInfo", MODE_PRIVATE); 
		Editor editorr = preferencess.edit(); 	
		editorr.clear().commit();
		
		SharedPreferences QQpreferencess = getSharedPreferences("qq_username", MODE_PRIVATE); 
		Editor QQeditorr = QQpreferencess.edit(); 	
		QQeditorr.clear().commit();	

		SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("userpwd", "");
		editor.commit();
	}
	
	private void saveLoginType(String type) {
		// Every logout path calls this with "", overwriting the stored login type.
		SharedPreferences sharedPreferences = getSharedPreferences("login_type", Activity.MODE_PRIVATE);
		Editor mEditor = sharedPreferences.edit();
		mEditor.putString("login_type", type).commit();
		LogTools.i("info", "自动登录保存" + type);
	}
}
