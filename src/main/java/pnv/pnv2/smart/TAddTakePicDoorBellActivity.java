/*
 * First step of adding a picture doorbell. It shows a hint image and a confirmation checkbox
 * chosen by the "door_type" extra, then moves to Wi-Fi selection once a box is ticked. onCreate
 * registers the activity with the application, then calls initViews, initValues and initListener
 * in that order, because each later step uses the views found first. The two checkboxes act as an
 * exclusive pair, and the next button turns blue when one is ticked and gray when none is. Tapping
 * the underlined state text opens the indicator-light status screen for the same type.
 */
package pnv.pnv2.smart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;

public class TAddTakePicDoorBellActivity extends GlobalActivity implements View.OnClickListener{
	/**
	 * The same key reads the type from the incoming intent and passes it on to the next screens.
	 */
	public static final String SHOW_TYPE = "door_type";
	private ImageButton aatd_back_ib;
	private ImageView aatd_hint_iv;
	private TextView aatd_hint_tv,aatd_state_tv;
	private CheckBox aatd_cb_next1,aatd_cb_next2;
	private Button aatd_next_btn;
	private TextView titletext, boxtext1, boxtext2;
	private AnimationDrawable animationDrawable;
	/**
	 * Mirrors the checkbox states so that each listener can ask whether the other box is still
	 * ticked.
	 */
	private boolean boxStatus1 = false, boxStatus2 = false;
	private Context mContext;
	private String type_;
	private boolean isAP = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_takepic_doorbell);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews(){
		aatd_back_ib = (ImageButton) findViewById(R.id.aatd_back_ib);
		titletext = (TextView) findViewById(R.id.titletext);
		aatd_hint_iv = (ImageView) findViewById(R.id.aatd_hint_iv);
		aatd_hint_tv = (TextView) findViewById(R.id.aatd_hint_tv);
		aatd_state_tv = (TextView) findViewById(R.id.aatd_state_tv);
		aatd_cb_next1 = (CheckBox) findViewById(R.id.aatd_cb_next1);
		boxtext1 = (TextView) findViewById(R.id.boxtext1);
		aatd_cb_next2 = (CheckBox) findViewById(R.id.aatd_cb_next2);
		boxtext2 = (TextView) findViewById(R.id.boxtext2);
		aatd_next_btn = (Button) findViewById(R.id.aatd_next_btn);
	}

	private void initValues(){
		boxStatus1 = false;
		boxStatus2 = false;
		// A null or unknown type leaves the layout at its defaults. D1 shows the type1 icon, D2
		// and D3 show the type2 icon, and all three show only the first checkbox.
		type_ = getIntent().getStringExtra(SHOW_TYPE);
		if (type_ != null) {
			if (type_.equals("D1")){
				titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type1_icon);
				aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
				aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文本下划线
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				// For every handled type, the second box and its label are hidden, so the first
				// box alone enables the next button.
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(com.common.R.string.smart_top_light_hint2);
			}
			else if (type_.equals("D2")){
				titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
				aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
				aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文本下划线
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(com.common.R.string.smart_top_light_hint2);
			}
			else if (type_.equals("D3")){
				titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
				aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
				aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文本下划线
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(com.common.R.string.smart_top_light_hint2);
			}
		}
	}

	private void initListener(){
		aatd_back_ib.setOnClickListener(this);
		aatd_state_tv.setOnClickListener(this);
		aatd_next_btn.setOnClickListener(this);
		aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// boxStatus1 is set before the other box is cleared. When that clear fires the
				// second listener's unchecked branch, it sees boxStatus1 true and keeps the button
				// blue.
				if (isChecked) {
					boxStatus1 = true;
					aatd_cb_next2.setChecked(false);
					aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				}
				else {
					boxStatus1 = false;
					// When the other box is hidden, unticking this one means nothing is selected,
					// so the button turns gray.
					if (aatd_cb_next2.getVisibility() == View.GONE) {
						aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}
					else {
						if (boxStatus2)
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
						else
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}
				}
			}
		});
		aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					boxStatus2 = true;
					aatd_cb_next1.setChecked(false);
					aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				}
				else {
					boxStatus2 = false;
					if (aatd_cb_next1.getVisibility() == View.GONE) {
						aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}
					else {
						if (boxStatus1)
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
						else
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aatd_back_ib:
				finish();
				break;

			case R.id.aatd_state_tv:
				Intent it_statu = new Intent(mContext, TIndicatorLightStatusActivity.class);
				it_statu.putExtra(SHOW_TYPE, type_);
				startActivity(it_statu);
				break;

			case R.id.aatd_next_btn:
				// The button colour is only visual; this check is what actually requires a tick
				// before moving on.
				if (aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked()){
					// If reqPermission returns true for the location permission, the click ends
					// here without navigating.
					if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
						return;
					Intent it = new Intent();
					// Both branches open TSelectWiFiActivity, so the destination is the same for
					// every type.
					if (type_.equals("D1") || type_.equals("D2") || type_.equals("D3"))
						it.setClass(this, TSelectWiFiActivity.class);
					else
						it.setClass(this, TSelectWiFiActivity.class);
					it.putExtra(SHOW_TYPE, type_);
					startActivity(it);
				}
				break;

			default:
				break;
		}
	}
}
