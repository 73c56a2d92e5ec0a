/*
 * Locks the screen behind a drawn pattern. A match with the pattern stored through
 * LockPatternUtils finishes the activity, each miss counts down, and the fifth miss or the forgot
 * button runs toLogin. toLogin wipes the saved login data and the stored pattern, then starts the
 * login screen in a fresh task so nothing of the app remains behind it. Back moves the task to the
 * background instead of finishing.
 */
package pnv.pnv2.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.LockPatternUtils;
import pnv.pnv2.utilss.LockPatternView;

/**
 * 手势密码解锁: shown over the app when it comes back with a gesture password set. The stored
 * pattern closes it; the fifth miss or "forgot" wipes the auto-login data and the pattern and
 * opens the login page in place of the app (as the gesture settings screen does).
 */
public class CGesturePwdStartOpenActivity extends Activity {
    private static final int WRONG_COUNT = 5;
    /**
     * The login screen is started by class name, so renaming that activity breaks this screen
     * without a compile error.
     */
    private static final String LOGIN_SCREEN = "pnv.pnv2.activity.BLoginByDralenex";
    private LockPatternView lpv;
    private TextView tvTip;
    private LockPatternUtils lockUtil;
    /**
     * Counts misses only; a match finishes the screen before the count matters.
     */
    private int inputCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_draw_set);
        lockUtil = new LockPatternUtils(this);
        // The back row and the top preview are hidden, leaving only the pattern and the forgot
        // button.
        findViewById(R.id.rlback).setVisibility(View.GONE);
        findViewById(R.id.lpv_lock_demo_top).setVisibility(View.GONE);
        tvTip = (TextView) findViewById(R.id.tv_lock_draw);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setText(com.common.R.string.scan_pw_tip_7);
        findViewById(R.id.btn_lock_forgetpw).setOnClickListener(v -> toLogin());
        lpv = (LockPatternView) findViewById(R.id.lpv_lock);
        lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                lpv.setDrawPath(true);
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Compares the drawn pattern's string form with the stored string form.
                if (lockUtil.patternToString(pattern).equals(lockUtil.getLockPaternString())) {
                    finish();
                } else if (++inputCount >= WRONG_COUNT) {
                    toLogin();
                } else {
                    // Remaining tries is WRONG_COUNT minus the misses; for example, after the
                    // second miss the tip shows 3.
                    tvTip.setText(getString(com.common.R.string.start_lock_inputpw_count) + (WRONG_COUNT - inputCount)
                            + getString(com.common.R.string.start_lock_inputpw_count1));
                    tvTip.setTextColor(Color.RED);
                    lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
                }
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }
        });
    }

    /** Back leaves the app locked. */
    @Override
    public void onBackPressed() {
        // Sending the task back keeps this screen on top, so returning to the app still meets the
        // lock.
        moveTaskToBack(true);
    }

    private void toLogin() {
        // commit writes synchronously, so the cleared data is stored before the login screen
        // starts; userpwd and login_type are blanked rather than removed.
        getSharedPreferences("sinaInfo", Context.MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("qq_username", Context.MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
        getSharedPreferences("login_type", Context.MODE_PRIVATE).edit().putString("login_type", "").commit();
        MySharedPreferenceUtil.putString(this, "lock_pwd", null);
        MySharedPreferenceUtil.putBoolean(this, "start_home", false);
        Intent intent = new Intent().setClassName(this, LOGIN_SCREEN);
        intent.putExtra("isLogin", "1");
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, including the app
        // this screen covered.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
