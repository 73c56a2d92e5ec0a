/*
 * Subclasses provide their whole layout as a view built in code rather than from a layout
 * resource.
 */
package vstc.device.smart.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Base of screens whose whole content is a view the subclass builds.
 */
public abstract class SmartAbsBaseActivity extends SmartGlobalActivity {

    protected abstract View initActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base activity's setup is finished before the
        // subclass builds its view.
        setContentView(initActivity());
    }
}
