/*
 * Dialog with a percentage label for progress. It can be cancelled with Back but not by touching
 * outside. The label is hidden while progress is zero.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class CustomSetProgressDialog extends Dialog {
	private TextView tv_progress;
	private Context context;

	public CustomSetProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomSetProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssdk_set_progress_dialog);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Before onCreate tv_progress is null and calls do nothing. Otherwise 0 hides the label (text
	 * still set to "0%") and e.g. 45 shows "45%".
	 */
	public void setProgress(int progress) {
		if (tv_progress != null) {
			if (progress == 0) {
				tv_progress.setVisibility(View.GONE);
			} else {
				tv_progress.setVisibility(View.VISIBLE);
			}
			tv_progress.setText(progress + "%");
		}

	}
}
