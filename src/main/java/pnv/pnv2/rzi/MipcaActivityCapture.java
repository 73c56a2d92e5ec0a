/*
 * Turns a picture Uri picked from the album into a file path: a file Uri gives its own path, and
 * any other Uri is queried through the ContentResolver for the MediaStore DATA column.
 */
package pnv.pnv2.rzi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers of the QR-code scan.
 */
public class MipcaActivityCapture {

    /**
     * File path of a picture chosen from the album: the path of a file Uri, or the DATA column of
     * a media Uri; null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, so an empty result gives null. The finally block closes
            // the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
