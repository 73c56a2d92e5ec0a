/*
 * Base activity that fixes the screen orientation from isLand() and then uses the view returned by
 * initActivity() as its whole content. Both abstract methods run inside onCreate, so subclasses
 * must have everything they use ready by then.
 */
package pnv.pnv2.mk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** 界面基类 of the view/presenter screens: the screen's view comes from initActivity(). */
public abstract class AbsBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isLand() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(initActivity());
    }

    protected abstract View initActivity();

    /** Whether the screen is shown in landscape. */
    protected abstract boolean isLand();
}
