/*
 * Dialog that shows one line of progress text in a centered, full-screen-themed window, updated
 * through setProgressText.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class CustomProgressTextDialog extends Dialog {
	private TextView tv_progress;
	private Context context;

	public CustomProgressTextDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressTextDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied to the context before super.onCreate so the content set just after
		// uses it.
		getContext().setTheme(R.style.Theme_Light_FullScreenDialogAct);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssdk_progress_text_dialog);
		tv_progress = (TextView) findViewById(R.id.progressText);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}
    
	/**
	 * Must be called after onCreate, because tv_progress is only looked up there and is null
	 * before that.
	 */
	public void setProgressText(String progress) {
		tv_progress.setText(progress);
	}
}
