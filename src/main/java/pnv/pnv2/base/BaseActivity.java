/*
 * Runs the subclass's four setup hooks right after super.onCreate, in a fixed order.
 */
package pnv.pnv2.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 界面基类: a screen sets its layout, then finds its views, fills them and hooks up its
 * listeners, in that order, when it is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that initView can find views, and initData and
        // setListenner then work on views that exist.
        setContentView();
        initView();
        initData();
        setListenner();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListenner();
}
