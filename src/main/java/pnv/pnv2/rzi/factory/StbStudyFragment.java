/*
 * Lets the user teach a set-top box remote to an infrared device one key at a time, and keeps the
 * learned codes as one semicolon-separated library string. getRootView loads and decrypts the
 * stored library, or builds one with every key unlearned, and init wires every button. A button
 * press records its slot in currentMode and opens a study dialog that starts learning on the
 * device. StudyCallback then merges the received code into the library at that slot. The library
 * is written back, encrypted, only when the activity's close callback fires actionClick, which
 * also stops further study callbacks.
 */
package pnv.pnv2.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.rzi.DiyStudyActivity;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

public class StbStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback, DiyStudyActivity.OnItemDeleteClickCallback {

    private View view;
    private View viewNumber;
    private RelativeLayout layoutTv, layoutView, layoutNumber;

    private ImageButton stb_up, stb_left, stb_down, stb_right, stb_isok;
    private ImageButton vol_addd, vol_minuss, ch_addd, ch_minuss;
    private Button btn_powerr, btn_mutee, btn1233, btn_backk, btn_actvv, btn_menuu;
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnOk, btn_;

    /**
     * Library slot of the key being learned, and the slot StudyCallback writes to, so it must be
     * set before showStudy starts learning. Keys that skip study leave it unchanged.
     */
    private int currentMode = 0;
    /**
     * Learned-code library with one entry per slot, each ending with ';', where -1 marks a slot
     * not learned yet.
     */
    private String lib;
    private String name;
    private String did, pwd;
    private DiyStudyActivity acitivty;
    AlertDialog dialog;
    /**
     * Static, so every instance shares it. It is true while the number pad replaces the main pad,
     * which makes OnItemClick consume the next item click to switch back.
     */
    private static boolean isNumber;

    /**
     * Registers this fragment with BridgeService for study results and with DiyStudyActivity for
     * the close action. Both setters are static, so the most recently constructed fragment
     * receives them.
     */
    public StbStudyFragment(String name, String did, String pwd, DiyStudyActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        BridgeService.setStudyInterface(this);
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(pnv.pnv2.client.R.layout.fragment_stb_control_details, null);
        // Both layouts are inflated up front because init looks up buttons in each. The number pad
        // stays detached until btn1233 swaps it into layoutView.
        viewNumber = inflater.inflate(pnv.pnv2.client.R.layout.fragment_num_control_details, null);
        layoutView = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.layout_view_stb);
        layoutTv = (RelativeLayout) view.findViewById(pnv.pnv2.client.R.id.layout_stb);
        layoutNumber = (RelativeLayout) viewNumber.findViewById(pnv.pnv2.client.R.id.layout_number);
        init();
        // The stored library is decrypted with a key built from the device id and password, the
        // same key the save path encrypts with. If reading or decrypting throws, or decryption
        // returns null, lib stays null and the default below is used.
        String content = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(content, did + "::" + pwd);
            LogTools.e("lib" + lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lib == null) {
            // no stored library yet: every key starts as unlearned
            StringBuffer sb = new StringBuffer(658);
            // j runs 1..99, so the default holds 99 entries, "-1;-1;...-1;", 297 characters in
            // all.
            for (int j = 1; j < 100; j++) {
                sb.append(-1 + ";");
            }
            lib = sb.toString();
        }
        LogTools.e("Fanlib" + lib);
        // Lets the activity forward item clicks to OnItemClick so it can leave the number pad.
        acitivty.setOnItemClickCallback(this);
        return view;
    }

    /**
     * Looks up every key of both pads and routes all of them to onClick. It needs view and
     * viewNumber inflated first.
     */
    public void init() {
        btn0 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn0);
        btn1 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn1);
        btn2 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn2);
        btn3 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn3);
        btn4 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn4);
        btn5 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn5);
        btn6 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn6);
        btn7 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn7);
        btn8 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn8);
        btn9 = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn9);
        btnOk = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btnok);
        btn_ = (Button) viewNumber.findViewById(pnv.pnv2.client.R.id.btn_);
        stb_up = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.stb_up);
        stb_left = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.stb_left);
        stb_down = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.stb_down);
        stb_right = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.stb_right);
        stb_isok = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.stb_isok);
        vol_addd = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.vol_addd);
        vol_minuss = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.vol_minuss);
        ch_addd = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.ch_addd);
        ch_minuss = (ImageButton) view.findViewById(pnv.pnv2.client.R.id.ch_minuss);
        btn_powerr = (Button) view.findViewById(pnv.pnv2.client.R.id.btn_powerr);
        btn_mutee = (Button) view.findViewById(pnv.pnv2.client.R.id.btn_mutee);
        btn1233 = (Button) view.findViewById(pnv.pnv2.client.R.id.btn1233);
        btn_backk = (Button) view.findViewById(pnv.pnv2.client.R.id.btn_backk);
        btn_actvv = (Button) view.findViewById(pnv.pnv2.client.R.id.btn_actvv);
        btn_menuu = (Button) view.findViewById(pnv.pnv2.client.R.id.btn_menuu);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btn_.setOnClickListener(this);
        stb_up.setOnClickListener(this);
        stb_left.setOnClickListener(this);
        stb_down.setOnClickListener(this);
        stb_right.setOnClickListener(this);
        stb_isok.setOnClickListener(this);
        vol_addd.setOnClickListener(this);
        vol_minuss.setOnClickListener(this);
        ch_addd.setOnClickListener(this);
        ch_minuss.setOnClickListener(this);
        btn_powerr.setOnClickListener(this);
        btn_mutee.setOnClickListener(this);
        btn1233.setOnClickListener(this);
        btn_backk.setOnClickListener(this);
        btn_actvv.setOnClickListener(this);
        btn_menuu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // page switches and unsupported keys do not open the learning dialog
        boolean skipStudy = false;
        // Maps each key to its library slot; the cases that only switch pads or have no slot set
        // skipStudy instead.
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.stb_up:
                currentMode = 13;
                break;
            case pnv.pnv2.client.R.id.stb_left:
                currentMode = 14;
                break;
            case pnv.pnv2.client.R.id.stb_down:
                currentMode = 17;
                break;
            case pnv.pnv2.client.R.id.stb_right:
                currentMode = 16;
                break;
            case pnv.pnv2.client.R.id.stb_isok:
                currentMode = 15;
                break;
            case pnv.pnv2.client.R.id.vol_addd:
                currentMode = 18;
                break;
            case pnv.pnv2.client.R.id.vol_minuss:
                currentMode = 19;
                break;
            case pnv.pnv2.client.R.id.ch_addd:
                currentMode = 20;
                break;
            case pnv.pnv2.client.R.id.ch_minuss:
                currentMode = 21;
                break;
            case pnv.pnv2.client.R.id.btn_powerr:
                currentMode = 0;
                break;
            case pnv.pnv2.client.R.id.btn_mutee:
                skipStudy = true;
                break;
            case pnv.pnv2.client.R.id.btn1233:
                // Swaps the number pad in without starting a study; isNumber lets OnItemClick
                // switch back later.
                layoutView.removeAllViews();
                layoutView.addView(viewNumber);
                isNumber = true;
                skipStudy = true;
                break;
            case pnv.pnv2.client.R.id.btn_backk:
                currentMode = 12;
                break;
            case pnv.pnv2.client.R.id.btn_actvv:
                skipStudy = true;
                break;
            case pnv.pnv2.client.R.id.btn_menuu:
                currentMode = 22;
                break;
            case pnv.pnv2.client.R.id.btn0:
                currentMode = 11;
                break;
            case pnv.pnv2.client.R.id.btn1:
                currentMode = 1;
                break;
            case pnv.pnv2.client.R.id.btn2:
                currentMode = 2;
                break;
            case pnv.pnv2.client.R.id.btn3:
                currentMode = 3;
                break;
            case pnv.pnv2.client.R.id.btn4:
                currentMode = 4;
                break;
            case pnv.pnv2.client.R.id.btn5:
                currentMode = 5;
                break;
            case pnv.pnv2.client.R.id.btn6:
                currentMode = 6;
                break;
            case pnv.pnv2.client.R.id.btn7:
                currentMode = 7;
                break;
            case pnv.pnv2.client.R.id.btn8:
                currentMode = 8;
                break;
            case pnv.pnv2.client.R.id.btn9:
                currentMode = 9;
                break;
            case pnv.pnv2.client.R.id.btn_:
                skipStudy = true;
                break;
            case pnv.pnv2.client.R.id.btnok:
                // Returns to the main pad without learning anything.
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                skipStudy = true;
                break;
        }
        if (!skipStudy) {
            // The key label is the slot plus one. For example, stb_up sets slot 13 and passes "14"
            // to stbNumchangeKey, and the result is shown in the dialog.
            String curKey = String.valueOf(currentMode + 1);
            curKey = MyStringUtils.stbNumchangeKey(acitivty.getBaseContext(), curKey);
            showStudy(curKey);
        }
    }

    @Override
    public boolean OnItemClick() {
        LogTools.e("info", "OnItemClick" + isNumber);
        if (isNumber) {
            mHandler.sendEmptyMessage(1);
            isNumber = false;
            return true;
        }
        return false;
    }

    /**
     * Puts the main pad layout back into layoutView on the thread that created the fragment. It
     * ignores the message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layoutView.removeAllViews();
            layoutView.addView(layoutTv);
        }
    };

    /**
     * Opens a modal study prompt and tells the device to start learning. The dialog closes either
     * through its cancel image, which also ends learning on the device, or when StudyCallback
     * receives a code.
     */
    private void showStudy(String curKey) {
        View view = LayoutInflater.from(getActivity()).inflate(pnv.pnv2.client.R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        final Window window = dialog.getWindow();
        // Content is set after show() so the dialog's own layout, installed when it is first
        // shown, does not replace it.
        window.setContentView(view);

        // Re-registers because saving clears the study interface. Without this, a study started
        // after a save would get no callback.
        BridgeService.setStudyInterface(this);
        // Starts learning on the device; the result arrives later through StudyCallback.
        Native_CGI.studyCgi(did, pwd);
        ImageView cencle = (ImageView) view.findViewById(pnv.pnv2.client.R.id.cencle_bind_bulb);
        cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes Back so the prompt can't be dismissed without ending learning through
                // the cancel image.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextView tvText = (TextView) view.findViewById(pnv.pnv2.client.R.id.bulb_id);
        // An empty key label gets a generic prompt. Otherwise the label is shown in red between
        // two highlighted instruction strings.
        if (curKey.equals("")) {
            tvText.setText(getString(R.string.diy_study_todo));
        } else {
            String text = "<font color='#0099FF'>" + getString(R.string.rzi_mutil_study_todo) + "</font> ";
            text += "<font color='red'>" + curKey + "</font>";
            text += "<font color='#0099FF'>" + getString(R.string.rzi_mutil_avoidlight) + "</font> ";
            tvText.setText(Html.fromHtml(text));
        }


    }

    @Override
    public void StudyCallback(String did, String cmdkey, String buffer, String status, String cmd) {
        LogTools.e("ari json" + cmd);
        if (this.did.equals(did)) {
            JSONObject json = null;
            try {
                json = new JSONObject(cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                String libBase64 = json.optString("cmd");
                libBase64 = InfraProtocol.unpackInfraStudyData(libBase64);
                LogTools.e("before tv lib" + lib);
                // tvUpdateLibCmd returns the new library string, which replaces lib in memory
                // only; nothing is written until ACTION_ACTION_SAVE.
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, libBase64);
                LogTools.e("afer tv  lib" + lib);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // The toast is shown through saveHandler on its own thread rather than
                    // directly in this callback.
                    saveHandler.sendEmptyMessage(ACTION_STUDY_END);
                }
            }
        }
    }

    private static final int ACTION_ACTION_SAVE = 0;
    private static final int ACTION_STUDY_END = 1;
    /**
     * ACTION_ACTION_SAVE encrypts lib with the same device-id-and-password key used to load it and
     * writes it under name. It then unregisters the study interface so no later result changes
     * lib. ACTION_STUDY_END only shows the study-end toast.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_ACTION_SAVE:
                    LogTools.e("name" + name);
                    LogTools.e("content" + lib);
                    try {
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BridgeService.setStudyInterface(null);
                    break;
                case ACTION_STUDY_END:
                    Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(ACTION_ACTION_SAVE);
    }
}
