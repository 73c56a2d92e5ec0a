/*
 * Loads every stored smart device through a short-lived HelperBenond, building each row with
 * OneDev.read and closing both the cursor and the helper afterwards.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the smart devices stored on this phone.
 */
public class DevLocationInfo {
    private final Context context;

    public DevLocationInfo(Context context) {
        this.context = context;
    }

    public static List<OneDev> getAllDev(Context context) {
        List<OneDev> devs = new ArrayList<>();
        HelperBenond helper = new HelperBenond(context);
        // Ordering by _id returns devices in insertion order, since AUTOINCREMENT never reuses an
        // id.
        Cursor c = helper.getReadableDatabase().query(HelperBenond.TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                devs.add(OneDev.read(c));
            }
        } finally {
            // In finally, so the cursor and helper are released even when OneDev.read throws on a
            // missing column.
            c.close();
            helper.close();
        }
        return devs;
    }
}
