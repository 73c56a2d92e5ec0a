/*
 * Loads one camera's remotes from the local database on the main thread at creation and shows them
 * in a list; nothing here refreshes the list while the screen is open.
 */
package pnv.pnv2.rzi;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import pnv.pnv2.adapter.RziDeviceListViewAdapter;
import pnv.pnv2.bean.RemoteControlBean;
import pnv.pnv2.client.R;
import pnv.pnv2.utilss.DatabaseUtil;

/**
 * The IR remotes of camera "cameraid" (password "camera_pwd") whose keys can be sent on a timer.
 */
public class CameraListTimeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list_time);
        String did = getIntent().getStringExtra("cameraid");
        findViewById(R.id.rzi_time_back).setOnClickListener(v -> finish());
        ArrayList<RemoteControlBean> remotes = new ArrayList<>();
        DatabaseUtil dbUtil = new DatabaseUtil(this);
        dbUtil.open();
        // Rows for this did; only name and type are read, and each bean takes the did from the
        // intent.
        Cursor cursor = dbUtil.findRZIDev(did);
        while (cursor.moveToNext()) {
            RemoteControlBean bean = new RemoteControlBean();
            bean.setDid(did);
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            remotes.add(bean);
        }
        // Cursor and database close before the adapter is set, as the beans already hold the
        // values.
        cursor.close();
        dbUtil.close();
        ((ListView) findViewById(R.id.rzi_time_list)).setAdapter(new RziDeviceListViewAdapter(this, remotes));
    }
}
