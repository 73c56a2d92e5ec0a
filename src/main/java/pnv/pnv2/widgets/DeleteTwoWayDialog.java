/*
 * Bottom-anchored, full-width confirmation dialog that reports which of its two buttons was
 * pressed through ExitLoginCallBack.exitLogin, passing CANCEL or SURE with 0 as the second
 * argument. Either button closes the dialog before the callback runs. While no callback is set,
 * both buttons do nothing and the dialog stays open.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.client.R;

public class DeleteTwoWayDialog extends Dialog implements View.OnClickListener {
	private Context mContext;

	private Button dpw_cancel_btn,
			dpw_ok_btn;

	/**
	 * First argument passed to exitLogin to tell the callback which button was pressed.
	 */
	public final static int CANCEL = 1;

	public final static int SURE = 2;

	private ExitLoginCallBack exitLoginCallBack;

    private TextView fmm_play_tv;

	public DeleteTwoWayDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
        getWindow().setFlags(1024,1024);
		setContentView(R.layout.dialog_deletetwoway);
		Window window = getWindow();
		window.setWindowAnimations(R.style.calendardialogAnim);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.alpha = 1.0f;
		setCanceledOnTouchOutside(false);
		initViews();
		initListeners();
	}

	private void initViews() {
		dpw_cancel_btn = (Button) findViewById(R.id.dpw_cancel_btn);
		dpw_ok_btn = (Button) findViewById(R.id.dpw_ok_btn);
	}

	private void initListeners() {
		dpw_cancel_btn.setOnClickListener(this);
		dpw_ok_btn.setOnClickListener(this);
	}

	public void cancelDialog() {
		if (this.isShowing()) {
			cancel();
		}
	}

	/**
	 * The TextView argument is ignored; this just shows the dialog.
	 */
	public void showDialog(TextView tv) {
		show();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dpw_cancel_btn:
			if (exitLoginCallBack != null) {
				cancelDialog();
				exitLoginCallBack.exitLogin(CANCEL, 0);
			}
			
			break;
			
		case R.id.dpw_ok_btn:
			if (exitLoginCallBack != null) {
				cancelDialog();
				exitLoginCallBack.exitLogin(SURE, 0);
			}
			
			break;
		}
	}

	public void setExitLoginCallback(ExitLoginCallBack exitLoginCallBack) {
		this.exitLoginCallBack = exitLoginCallBack;
	}
}
