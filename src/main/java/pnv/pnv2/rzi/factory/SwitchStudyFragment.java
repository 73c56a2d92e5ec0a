/*
 * Lets the user teach a switch's single power key to an infrared device, keeping the learned code
 * in an encrypted library string. getRootView loads the stored library or builds a 25-slot
 * default, and initView and initListener wire the power image. Each click opens a study dialog,
 * and StudyCallback merges its result into slot 0. The library is saved, encrypted with the device
 * id and password, only when the activity's close callback calls actionClick.
 */
package pnv.pnv2.rzi.factory;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.R;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONException;
import org.json.JSONObject;

import pnv.pnv2.rzi.DiyStudyActivity;
import pnv.pnv2.service.BridgeService;

import vstc2.nativecaller.Native_CGI;

public class SwitchStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback {

    private View view;

    private int currentMode = 0;
    private String lib;
    private String name;
    private String did, pwd;
    private DiyStudyActivity acitivty;

    /**
     * Registers with the static BridgeService and DiyStudyActivity setters, so this fragment
     * receives study results and the close action until another fragment registers.
     */
    public SwitchStudyFragment(String name, String did, String pwd, DiyStudyActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        BridgeService.setStudyInterface(this);
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(pnv.pnv2.client.R.layout.fragment_switch_control_details, null);
        // If reading or decrypting throws, lib stays null and the default below replaces it.
        String content = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(content, did + "::" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lib == null) {
            // no stored library yet: every key starts as unlearned
            StringBuffer sb = new StringBuffer(658);
            // j runs 1..25, giving 25 "-1;" entries with every slot marked unlearned.
            for (int j = 1; j < 26; j++) {
                sb.append(-1 + ";");
            }
            lib = sb.toString();
        }
        return view;
    }

    private ImageView fscd_iv_power;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Reads from view, so getRootView must have run first; initListener in turn needs this
        // field set.
        fscd_iv_power = (ImageView) view.findViewById(pnv.pnv2.client.R.id.fscd_iv_power);
    }

    @Override
    public void initListener() {
        fscd_iv_power.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case pnv.pnv2.client.R.id.fscd_iv_power:
                currentMode = 0;
                sendRZI(currentMode);
                break;
        }
        // Runs for any click, after the switch has set the slot.
        showStudy();
    }

    public void sendRZI(int val) {

    }

    private AlertDialog dialog;

    private void showStudy() {
        View view = LayoutInflater.from(getActivity()).inflate(pnv.pnv2.client.R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(view);

        // Re-registers because a save clears the study interface.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);
        ImageView cencle = (ImageView) view.findViewById(pnv.pnv2.client.R.id.cencle_bind_bulb);
        cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    /**
     * Ignores results for other devices and bodies that aren't valid JSON. Otherwise it stores the
     * unpacked "cmd" code at currentMode, and it closes and reports only a dialog that is still
     * open.
     */
    @Override
    public void StudyCallback(String did, String cmdkey, String buffer, String status, String cmd) {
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
                // The merged library replaces lib in memory only; it reaches storage only through
                // ACTION_ACTION_SAVE.
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, libBase64);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    saveHandler.sendEmptyMessage(ACTION_STUDY_END);
                }
            }
        }
    }

    private static final int ACTION_ACTION_SAVE = 0;
    private static final int ACTION_STUDY_END = 1;
    /**
     * The save message encrypts lib with the key used to load it, writes it under name, then
     * unregisters study callbacks. The study-end message only shows a toast.
     */
    private Handler saveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_ACTION_SAVE:
                    try {
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BridgeService.setStudyInterface(null);
                    break;
                case ACTION_STUDY_END:
                    Toast.makeText(mContext, getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(ACTION_ACTION_SAVE);
    }
}
