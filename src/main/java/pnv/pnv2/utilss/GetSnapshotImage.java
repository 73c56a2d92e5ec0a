package pnv.pnv2.utilss;

import android.graphics.drawable.Drawable;

/** 本地快照: a snapshot file loaded as a drawable. */
public class GetSnapshotImage {

    /** The picture at path, or null when there is none. */
    public static Drawable getDrawableFromPath(String path) {
        return path == null ? null : Drawable.createFromPath(path);
    }
}
