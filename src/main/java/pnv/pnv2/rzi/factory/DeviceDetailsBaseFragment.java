/*
 * Template for fragments whose onCreateView hands off to hooks. The subclass inflates its view in
 * getRootView, then initData, initView and initListener each run once, in that order, before the
 * view is returned to the fragment manager.
 */
package pnv.pnv2.rzi.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the remote-control pages: the page builds its view, then fills it, finds its views and
 * sets its listeners, in that order.
 */
public abstract class DeviceDetailsBaseFragment extends Fragment {
    protected Context mContext;

    public abstract View getRootView(LayoutInflater inflater);

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses. onAttach comes before onCreateView, so the hooks can already use
        // it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(inflater);
        initData();
        initView();
        initListener();
        return view;
    }
}
