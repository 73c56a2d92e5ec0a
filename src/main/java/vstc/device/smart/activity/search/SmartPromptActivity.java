/*
 * Shows the setup instructions for adding one kind of smart device, chosen by the "door_type"
 * string extra, and sends the user on to the matching pairing screen. onCreate inflates the
 * layout, binds every view in initViews, fills title, picture, hints and checkbox visibility per
 * type in initValues, then wires listeners. The checkbox listeners keep boxStatus1 and boxStatus2
 * in step with the first two boxes and tint the next button. onClick reads those flags and type_
 * to pick between Wi-Fi selection with an AP flag, a no-AP search, or a Bluetooth search, always
 * forwarding door_type.
 */
package vstc.device.smart.activity.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blue.utils.BlueboothConfig;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.widgets.BlueCheckDialog;
import vstc.device.smart.widgets.ToastUtils;

/**
 * 提示正确操作界面
 */
public class SmartPromptActivity extends SmartGlobalActivity implements View.OnClickListener {
    private ImageButton aatd_back_ib;
    private TextView titletext, aatd_text_hint, aatd_hint_tv, aatd_state_tv, boxtext1, boxtext2, boxtext3, aatd_hint_tv1;
    private CheckBox aatd_cb_next1;
    private CheckBox aatd_cb_next2;
    private CheckBox aatd_cb_next3;
    private Button aatd_next_btn;
    private ImageView aatd_hint_iv;
    private String type_;
    /**
     * Mirror the checked state of the first and second checkboxes; only their listeners write
     * them, and onClick reads them to choose the AP or no-AP path.
     */
    private boolean boxStatus1 = false, boxStatus2 = false;
    /**
     * Recomputed on every valid next tap for the Wi-Fi plug and light types, then sent as the
     * "isAP" extra.
     */
    private boolean isAP = true;
    private AnimationDrawable animationDrawable;
    /**
     * Created only for BLUE_SMOKE and D2C, and only when the Bluetooth status check returns
     * nonzero.
     */
    private BlueCheckDialog mBlueCheckDialog;
    private Context mContext;
    private LinearLayout aatd_show_linear;
    private RelativeLayout box3_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_addsmartprompt);
        mContext = this;
        // Order matters: initValues and initListener dereference the view fields that initViews
        // assigns, so either one running first would throw a NullPointerException.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aatd_back_ib = (ImageButton) findViewById(R.id.ib_aatd_back);
        titletext = (TextView) findViewById(R.id.titletext);
        aatd_text_hint = (TextView) findViewById(R.id.aatd_text_hint);
        aatd_hint_iv = (ImageView) findViewById(R.id.aatd_hint_iv);
        aatd_hint_tv = (TextView) findViewById(R.id.aatd_hint_tv);
        aatd_hint_tv1 = (TextView) findViewById(R.id.aatd_hint_tv1);
        aatd_state_tv = (TextView) findViewById(R.id.aatd_state_tv);
        aatd_cb_next1 = (CheckBox) findViewById(R.id.aatd_cb_next1);
        boxtext1 = (TextView) findViewById(R.id.boxtext1);
        aatd_cb_next2 = (CheckBox) findViewById(R.id.aatd_cb_next2);
        boxtext2 = (TextView) findViewById(R.id.boxtext2);
        box3_layout = (RelativeLayout) findViewById(R.id.box3_layout);
        boxtext3 = (TextView) findViewById(R.id.boxtext3);
        aatd_cb_next3 = (CheckBox) findViewById(R.id.aatd_cb_next3);
        aatd_next_btn = (Button) findViewById(R.id.aatd_next_btn);
    }

    private void initValues() {
        boxStatus1 = false;
        boxStatus2 = false;
        // A null extra skips every branch below and leaves the layout's own defaults; an
        // unrecognised string does the same because the chain has no final else.
        type_ = getIntent().getStringExtra("door_type");
        if (type_ != null) {
            // LIGHT and MQTT_LIGHT get identical setup: two visible checkboxes that the listeners
            // make mutually exclusive, with the third box hidden.
            if (type_.equals("LIGHT")) {
                titletext.setText(R.string.smart_adddev_popwindow_Plug);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picdoor_type3_icon);
                aatd_hint_tv.setText(R.string.smart_light_hint_add2);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_light_hint1_add);
                // setFlags replaces the paint's flag set rather than adding to it; the underlined
                // text is what onClick turns into a link to the indicator status screen for these
                // types.
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext2.setText(R.string.smart_light_hint3_add);
                boxtext1.setText(R.string.smart_light_hint2_add);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("PLUG")) {
                titletext.setText(R.string.smart_adddev_popwindow_light);
                aatd_text_hint.setVisibility(View.VISIBLE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picdoor_type4_icon_new);
                aatd_hint_tv.setText(R.string.smart_light_hint_add2);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext1.setText(R.string.smart_light_hint4_add);
                boxtext2.setText(R.string.smart_light_hint5_add);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("MQTT_LIGHT")) {
                titletext.setText(R.string.smart_adddev_popwindow_Plug);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picdoor_type3_icon);
                aatd_hint_tv.setText(R.string.smart_light_hint_add2);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext2.setText(R.string.smart_light_hint3_add);
                boxtext1.setText(R.string.smart_light_hint2_add);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("MQTT_PLUG")) {
                titletext.setText(R.string.smart_adddev_popwindow_light);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picdoor_type4_icon_new1);
                // Both hint lines are numbered by prefixing "1." and "2." to the resource strings,
                // which is why the second hint line is made visible only here.
                aatd_hint_tv.setText("1." + getResources().getString(R.string.smart_light_hint_add2));
                aatd_hint_tv1.setText("2." + getResources().getString(R.string.smart_top_light_hint2));
                aatd_hint_tv1.setVisibility(View.VISIBLE);
                aatd_state_tv.setText(R.string.smart_light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(R.string.smart_light_hint4_add);
                boxtext2.setText(R.string.smart_light_hint5_add);
                boxtext2.setVisibility(View.GONE);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("TOP_LIGHT")) {
                titletext.setText(R.string.smart_celing_light);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_celing_light_icon);
                aatd_hint_tv.setText(R.string.smart_top_light_hint);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_top_light_hint1);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                boxtext1.setText(R.string.smart_top_light_hint2);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext2.setText(R.string.smart_light_hint5_add);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("PIC_SMOKE")) {
                // The state text is tinted pink instead of underlined; onClick ignores taps on it
                // for this type.
                titletext.setText(R.string.smart_picsmoke);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picsmoke_type4_icon);
                aatd_hint_tv.setText(R.string.smart_add_takepic_smoke_hint);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_smartlife_hind_add);
                aatd_state_tv.setTextColor(getResources().getColor(R.color.smart_text_pink));
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext1.setText(R.string.smart_top_light_hint2);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                box3_layout.setVisibility(View.GONE);
            } else if (type_.equals("BLUE_SMOKE")) {
                titletext.setText(R.string.smart_blue_add_picsmoke);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_add_picsmoke_blue_icon);
                aatd_hint_tv.setText(R.string.smart_home_add_device_camera_smoke_wm2_power);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_smartlife_hind_add);
                aatd_state_tv.setTextColor(getResources().getColor(R.color.smart_text_pink));
                boxtext1.setVisibility(View.GONE);
                aatd_cb_next1.setVisibility(View.GONE);
                boxtext1.setText(R.string.smart_top_light_hint2);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                box3_layout.setVisibility(View.VISIBLE);
                boxtext3.setText(R.string.smart_home_add_device_camera_smoke_wm2_pilot_lamp);
                // When the Bluetooth status check returns any nonzero value, a dialog is shown at
                // once; its callback opens the system Bluetooth settings only for result 1 and
                // does nothing for any other result.
                if (BlueboothConfig.checkBoothStatus() != 0) {
                    mBlueCheckDialog = new BlueCheckDialog(mContext);
                    mBlueCheckDialog.setBlueCallback(new BlueCheckDialog.BlueCallBack() {
                        @Override
                        public void onFinish(int result) {
                            if (result == 1) {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            }
                        }
                    });
                    mBlueCheckDialog.showDialog();
                }
            } else if (type_.equals("D2C")) {
                titletext.setText(R.string.smart_add_takepi_doorbell);
                aatd_text_hint.setVisibility(View.GONE);
                aatd_hint_iv.setImageResource(R.drawable.smart_bind_picdoor_type2);
                aatd_hint_tv.setText(R.string.smart_d2c_power_reset_light_hint);
                aatd_hint_tv1.setVisibility(View.GONE);
                aatd_state_tv.setText(R.string.smart_d2c_config_light_hint);
                aatd_state_tv.setTextColor(getResources().getColor(R.color.smart_text_pink));
                boxtext1.setVisibility(View.GONE);
                aatd_cb_next1.setVisibility(View.GONE);
                boxtext1.setText(R.string.smart_top_light_hint2);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                box3_layout.setVisibility(View.VISIBLE);
                boxtext3.setText(R.string.smart_top_light_hint2);
                if (BlueboothConfig.checkBoothStatus() != 0) {
                    mBlueCheckDialog = new BlueCheckDialog(mContext);
                    mBlueCheckDialog.setBlueCallback(new BlueCheckDialog.BlueCallBack() {
                        @Override
                        public void onFinish(int result) {
                            if (result == 1) {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            }
                        }
                    });
                    mBlueCheckDialog.showDialog();
                }
            }
        }
    }

    private void initListener() {
        aatd_back_ib.setOnClickListener(this);
        aatd_state_tv.setOnClickListener(this);
        aatd_next_btn.setOnClickListener(this);
        // Checking box one unchecks box two, so the first two choices act like radio buttons.
        // boxStatus1 is set before the uncheck because setChecked(false) fires box two's listener
        // when its state changes, and that listener reads boxStatus1 to decide the button tint.
        // Example: box two checked, user ticks box one; boxStatus1 becomes true, box two's
        // listener sets boxStatus2 false, sees boxStatus1 true and leaves the button blue.
        aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boxStatus1 = true;
                    aatd_cb_next2.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
                } else {
                    boxStatus1 = false;
                    // With box two hidden no other choice can be active, so unchecking box one
                    // always greys the button; otherwise the tint follows box two's recorded
                    // state.
                    if (aatd_cb_next2.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
                    } else {
                        if (boxStatus2) {
                            aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
                        } else {
                            aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
                        }
                    }
                }
            }
        });
        // Mirror of the box-one listener with the roles swapped; the same ordering of flag write
        // before the uncheck applies.
        aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boxStatus2 = true;
                    aatd_cb_next1.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
                } else {
                    boxStatus2 = false;
                    if (aatd_cb_next1.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
                    } else {
                        if (boxStatus1) {
                            aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
                        } else {
                            aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
                        }
                    }
                }
            }
        });
        // The third box is independent: it neither touches the status flags nor unchecks the
        // others, and only retints the button.
        aatd_cb_next3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_blue);
                } else {
                    aatd_next_btn.setBackgroundResource(R.drawable.smart_bg_btn_gray);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles back, the underlined state text and the next button; the button tint set by the
     * listeners is only a visual cue, since the next branch rechecks the checkboxes itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_aatd_back) {
            finish();
        } else if (id == R.id.aatd_state_tv) {
            // No indicator screen is opened for a missing type or the smoke and doorbell types;
            // every other type, including unknown strings, opens SmartIndicatorStatusActivity with
            // its door_type.
            if (type_ == null || type_.equals("PIC_SMOKE") || type_.equals("BLUE_SMOKE") || type_.equals("D2C")) {
                return;
            }else{
                Intent intent = new Intent(mContext, SmartIndicatorStatusActivity.class);
                intent.putExtra("door_type", type_);
                startActivity(intent);
            }

        } else if (id == R.id.aatd_next_btn) {
            // Nothing happens unless at least one of the three boxes is checked, whatever colour
            // the button shows.
            if (aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked() || aatd_cb_next3.isChecked()) {
                // When reqPermission returns true the tap ends here without navigating, so the
                // user has to tap next again afterwards.
                boolean req = reqPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (req) {
                    return;
                }
                Intent intent = new Intent();
                // A null type falls through without starting anything.
                if (type_ != null) {
                    if (type_.equals("MQTT_LIGHT") || type_.equals("MQTT_PLUG")) {
                        intent.setClass(this, SmartSelectWiFiActivity.class);
                        // Only the combination box two checked and box one unchecked selects the
                        // no-AP search. Example: PLUG with box two ticked gives boxStatus2 true
                        // and boxStatus1 false, so SmartSearchNoApActivity replaces the Wi-Fi
                        // screen and isAP is false; box one ticked gives the Wi-Fi screen with
                        // isAP true.
                        if (boxStatus2 && !boxStatus1) {
                            isAP = false;
                            intent.setClass(this, SmartSearchNoApActivity.class);
                        } else {
                            isAP = true;
                        }
                        intent.putExtra("isAP", isAP);
                    } else if (type_.equals("PLUG") || type_.equals("LIGHT")) {
                        intent.setClass(this, SmartSelectWiFiActivity.class);
                        if (boxStatus2 && !boxStatus1) {
                            isAP = false;
                            intent.setClass(this, SmartSearchNoApActivity.class);
                        } else {
                            isAP = true;
                        }
                        intent.putExtra("isAP", isAP);
                    } else if (type_.equals("PIC_SMOKE")) {
                        intent.setClass(this, SmartSelectWiFiActivity.class);
                    } else if (type_.equals("TOP_LIGHT")) {
                        intent.setClass(this, SmartSelectWiFiActivity.class);
                    }else if (type_.equals("BLUE_SMOKE")){
                        // Bluetooth status is checked again at tap time because the user may have
                        // left it unchanged after the dialog; any nonzero result shows a toast and
                        // keeps the user on this screen.
                        if (BlueboothConfig.checkBoothStatus() != 0) {
                            ToastUtils.showToast(mContext,getString(R.string.smart_blue_check_toast));
                            return;
                        }
                        intent.setClass(this, SmartBlueSearchActivity.class);
                    }else if (type_.equals("D2C")){
                        if (BlueboothConfig.checkBoothStatus() != 0) {
                            ToastUtils.showToast(mContext,getString(R.string.smart_blue_check_toast));
                            return;
                        }
                        intent.setClass(this, SmartBlueSearchActivity.class);
                    } else {
                        return;
                    }
                    // Every destination receives the same door_type string so the next screen can
                    // keep branching on the device kind.
                    intent.putExtra("door_type", type_);
                    startActivity(intent);
                }
            }

        }
    }



}
