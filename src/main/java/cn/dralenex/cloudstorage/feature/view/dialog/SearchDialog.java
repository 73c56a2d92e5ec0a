/*
 * A WaitingDialog preset with the searching message; showing and dismissing it are left to
 * WaitingDialog and the caller.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.content.Context;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.widget.WaitingDialog;

/**
 * Shown while a face search runs.
 */
public class SearchDialog extends WaitingDialog {

    public SearchDialog(Context context) {
        super(context, context.getString(R.string.cloud_storage_face_searching));
    }
}
