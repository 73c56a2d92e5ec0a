/*
 * Shows the cameras in LocalCameraData through one adapter that is shared by a list and a grid,
 * with only one of them visible. The home activity pushes refresh codes and arm states through the
 * two interfaces registered in onCreateView. Those callbacks, the public update methods and the
 * static upgradeListUpInterface all end in reload on the main thread. reload copies the camera
 * list and redraws it. Arm states are kept per camera id and appended to each row's status text.
 */
package pnv.pnv2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pnv.pnv2.activity.IHomeMainActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.DisplayStatusUtil;

/**
 * 首页设备列表 (home tab 1): the cameras of LocalCameraData with their connection status, as a list
 * or a grid. It takes the home screen's refresh codes and arm states; a tap opens the camera
 * through the home screen.
 */
public class MenuIndexFragment extends Fragment implements IHomeMainActivity.RefreshDeviceInterface,
        IHomeMainActivity.RefreshProtectInterface {
    /** true while the device tab is the one showing. */
    public static boolean ishowing = false;
    /**
     * Set in onCreateView and null until then. It reloads whichever instance created a view last.
     */
    public static UpgradeListUpInterface upgradeListUpInterface;
    /**
     * Set from outside. When it is still null, a tap on the update notice does nothing.
     */
    private static UpdateInterface updateInterface;
    /**
     * Receives 2 for grid and 0 for list each time the mode is applied.
     */
    private static statusInterface mStatusInterface;

    /**
     * Comes from the second constructor, or else from getActivity in onCreateView. It also serves
     * as the item click listener of both views.
     */
    private IHomeMainActivity homeActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A snapshot of LocalCameraData.listItems, read only by the adapter. Rows use the keys
     * "cameraid", "pppp_status" and "camera_name".
     */
    private final List<Map<String, Object>> cameras = new ArrayList<>();
    /**
     * Maps a camera id to its last arm state; 1 reads as armed and any other value as disarmed.
     * Entries are overwritten but never removed.
     */
    private final Map<String, Integer> protectStatus = new HashMap<>();
    private ListView listView;
    private GridView gridView;
    private TextView tvEmpty;
    private TextView tvUpdate;
    private CameraAdapter adapter;

    public interface UpgradeListUpInterface {
        void upgradedata();
    }

    public interface statusInterface {
        void status(int statue);
    }

    public MenuIndexFragment() {
    }

    /**
     * obj is not used.
     */
    public MenuIndexFragment(Object obj, IHomeMainActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public static void setupdateInterface(UpdateInterface anInterface) {
        updateInterface = anInterface;
    }

    public static void setstatusInterface(statusInterface anInterface) {
        mStatusInterface = anInterface;
    }

    /** Removes the cover picture and temporary files kept for a deleted camera. */
    public static class clearFile implements Runnable {
        private final String did;

        public clearFile(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            delete(new File(ContentCommon.BASE_SDCARD_IMAGESIPM + did));
            delete(new File(ContentCommon.BASE_SDCARD_TEMP + did));
        }

        /**
         * Deletes the children first, because File.delete fails on a non-empty directory.
         * listFiles is null for a plain file or a missing path, which ends the recursion there.
         * Failed deletes are ignored.
         */
        private static void delete(File f) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
            f.delete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (homeActivity == null) {
            // The cast throws if the host activity is not an IHomeMainActivity.
            homeActivity = (IHomeMainActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_menu_index, container, false);
        listView = (ListView) view.findViewById(R.id.index_list);
        gridView = (GridView) view.findViewById(R.id.index_grid);
        tvEmpty = (TextView) view.findViewById(R.id.index_empty);
        tvUpdate = (TextView) view.findViewById(R.id.index_update);
        // Both views share the adapter, so switching the mode needs no reload.
        adapter = new CameraAdapter();
        listView.setAdapter(adapter);
        gridView.setAdapter(adapter);
        listView.setOnItemClickListener(homeActivity);
        gridView.setOnItemClickListener(homeActivity);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateInterface != null) {
                    updateInterface.ation();
                }
            }
        });
        // These static registrations point at this instance until a later instance replaces them.
        IHomeMainActivity.setRefreshDeviceInterface(this);
        IHomeMainActivity.setRefreshProtectInterface(this);
        upgradeListUpInterface = new UpgradeListUpInterface() {
            @Override
            public void upgradedata() {
                updateDeviceList();
            }
        };
        // The mode is applied before reload so that the empty view is attached to the view
        // actually shown.
        updateListViewMode();
        reload();
        return view;
    }

    /**
     * 4: a newer app version (notice shown, also to the "me" tab); 5: no camera; every other code
     * (added, deleted, renamed, new password, status changes, login done) reads the list again.
     */
    @Override
    public void refreshStatus(final int status) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Code 4 only raises the notice and skips the reload.
                if (status == 4) {
                    // The flag persists, so MenuWoFragment.updateRedMsg can show the notice later.
                    MySharedPreferenceUtil.putBoolean(homeActivity, MenuWoFragment.NEW_VERSION_KEY, true);
                    if (tvUpdate != null) {
                        tvUpdate.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                reload();
            }
        });
    }

    @Override
    public void refreshProtectStatus(final String uid, final int status) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The state is stored before reloading so the redrawn row already shows it. A
                // repeated uid overwrites its earlier state.
                protectStatus.put(uid, status);
                reload();
            }
        });
    }

    public void apTimeOut(String uid) {
        // getString needs an attached fragment, so the toast is skipped while detached; the list
        // is still refreshed.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), getString(R.string.index_ap_timeout, LocalCameraData.getCameraName(uid)));
        }
        updateDeviceList();
    }

    public void onlineCheckReboot(String did) {
        updateDeviceList();
    }

    /**
     * againCount is ignored; like the neighbouring methods, this only reloads.
     */
    public void updateListStatusView(int againCount) {
        updateDeviceList();
    }

    public void onGetLocationPermissionResult() {
        updateDeviceList();
    }

    public void updateDeviceList() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /** List or grid, as chosen on the "me" tab. */
    public void updateListViewMode() {
        if (listView == null) {
            return;
        }
        // The default of false means list mode.
        boolean grid = MySharedPreferenceUtil.getBoolean(homeActivity, MenuWoFragment.LIST_MODE_KEY, false);
        AbsListView shown = grid ? gridView : listView;
        AbsListView hidden = grid ? listView : gridView;
        // An AdapterView toggles both its own visibility and its empty view's visibility whenever
        // its data changes. Leaving tvEmpty on the hidden view would let that view show itself
        // again.
        hidden.setEmptyView(null);
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        shown.setEmptyView(tvEmpty);
        if (mStatusInterface != null) {
            mStatusInterface.status(grid ? 2 : 0);
        }
    }

    private void reload() {
        // Refreshes that arrive before onCreateView are dropped. The reload at the end of
        // onCreateView catches up.
        if (adapter == null) {
            return;
        }
        cameras.clear();
        // The copy is taken holding the monitor of LocalCameraData.class. This excludes only code
        // that locks the same object.
        synchronized (LocalCameraData.class) {
            cameras.addAll(LocalCameraData.listItems);
        }
        adapter.notifyDataSetChanged();
    }

    private void runOnMain(Runnable r) {
        // On the main thread the work runs at once, so the list is current when the call returns.
        // Other threads post it instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private class CameraAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameras.size();
        }

        @Override
        public Object getItem(int position) {
            return cameras.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_camera, parent, false);
            }
            Map<String, Object> camera = cameras.get(position);
            String did = (String) camera.get("cameraid");
            Object status = camera.get("pppp_status");
            // A missing or non-Integer status is passed as -1.
            String text = DisplayStatusUtil.displayStatus(status instanceof Integer ? (Integer) status : -1, parent.getContext());
            Integer protect = protectStatus.get(did);
            if (protect != null) {
                // For example, protect 1 yields the status text, then " · ", then the armed
                // string.
                text += " · " + parent.getContext().getString(protect == 1 ? R.string.index_armed : R.string.index_disarmed);
            }
            ((TextView) convertView.findViewById(R.id.index_item_name)).setText((String) camera.get("camera_name"));
            ((TextView) convertView.findViewById(R.id.index_item_did)).setText(did);
            ((TextView) convertView.findViewById(R.id.index_item_status)).setText(text);
            return convertView;
        }
    }
}
