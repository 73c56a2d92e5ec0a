/*
 * An alert with a fixed no-result message and a single OK button.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.dralenex.cloudstorage.R;

/**
 * Tells that a face search found nothing.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.cloud_storage_face_no_result));
        // The OK button has a null listener, so a tap only closes the alert.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
