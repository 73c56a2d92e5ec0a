/*
 * Note dialog built with a caller-chosen theme, whose one action is that tapping the dia_cancel
 * view dismisses it.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pnv.pnv2.client.R;

public class NotAlarmDialogSOS extends Dialog {
	private Context ctxt;

	public NotAlarmDialogSOS(Context context, int theme) {
		super(context, theme);
		this.ctxt = context;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content is set in onCreate, so the views are only found once the dialog is first
		// shown.
		setContentView(R.layout.addcamera_shownote_dialog);
		TextView title = (TextView) findViewById(R.id.dia_title);
		TextView hint = (TextView) findViewById(R.id.dia_cancel);

		// Dismissing is the only handling here; no result is reported to the caller.
		hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}
}
