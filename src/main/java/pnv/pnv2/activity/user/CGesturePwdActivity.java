/*
 * Settings screen for the gesture lock. Each time the screen resumes, HomeWatcher is asked whether
 * a lock password exists: if not, only the enable row is shown; if so, the change and disable rows
 * and the divider line are shown. Each row opens CGesturePwdOperateActivity with a "lock" extra of
 * 1 (enable), 2 (disable) or 3 (change).
 */
package pnv.pnv2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.utilss.HomeWatcher;

/**
 * 手势
 * 
 */
public class CGesturePwdActivity extends GlobalActivity implements
		View.OnClickListener {

	private RelativeLayout rl_open, rl_close, rl_change;
	private ImageView iv_start_pw_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set);
		init();
	}

	public void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes with a slide-out animation instead of the default transition.
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});

		rl_open = (RelativeLayout) findViewById(R.id.linearLayout_stopPush_lock);
		rl_close = (RelativeLayout) findViewById(R.id.close_lock);
		rl_change = (RelativeLayout) findViewById(R.id.change_lock);
		iv_start_pw_line = (ImageView) findViewById(R.id.iv_start_pw_line);
		rl_open.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		rl_change.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Checked in onResume rather than onCreate so the rows update after returning from the
		// operate screen.
		if(!HomeWatcher.isHasLockPsw(getClass().getName()+" onResume")){
			rl_open.setVisibility(View.VISIBLE);
			rl_change.setVisibility(View.GONE);
			rl_close.setVisibility(View.GONE);
			iv_start_pw_line.setVisibility(View.GONE);
		}else {
			HomeWatcher.getLockPsw(getClass().getName()+" onResume");
			rl_open.setVisibility(View.GONE);
			rl_change.setVisibility(View.VISIBLE);
			rl_close.setVisibility(View.VISIBLE);
			iv_start_pw_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linearLayout_stopPush_lock:
			intent = new Intent(this, CGesturePwdOperateActivity.class);
			intent.putExtra("lock", 1);
			startActivity(intent);
			break;
		case R.id.close_lock:
			intent = new Intent(this, CGesturePwdOperateActivity.class);
			intent.putExtra("lock", 2);
			startActivity(intent);
			break;
		case R.id.change_lock:
			intent = new Intent(this, CGesturePwdOperateActivity.class);
			intent.putExtra("lock", 3);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
