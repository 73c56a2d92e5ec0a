/*
 * Shows a device's manual menu. Up to six rows (appearance, specification, phone app manual, PC
 * client manual, common questions, installation) are revealed and numbered according to which
 * digits appear in the summary_en extra. Tapping a row opens SDeviceDetailsActivity for that
 * section. onCreate binds the views first, then reads the intent extras and fills the rows, then
 * makes the activity itself the click listener for the back icon and all six rows. The camera id
 * and showDt extras are kept in fields and forwarded with every section request, together with a
 * choose_type code from 1 to 6 that matches the digit that revealed the row.
 */
package pnv.pnv2.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;

/**
 * 设施说明书
 * */
public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener {
    public static final String TAG = "SEquipmentDescriptionActivity";
    /**
     * Code string whose digit characters decide which sections are shown; read from the summary_en
     * extra.
     */
    private String showDeviceEn;
    /**
     * Value of the showDt extra, passed on unchanged as choose_dt.
     */
    private String showDt;
    private String showDeviceCn;
    /**
     * Camera id from the cameraid extra, forwarded to the details screen.
     */
    private String did;
    private RelativeLayout app_employ_relative;
    private TextView app_employ_tv;
    private RelativeLayout pc_employ_relative;
    private TextView pc_employ_tv;
    private RelativeLayout common_problem_relative;
    private TextView common_problem_tv;
    /**
     * Rows start with the visibility the layout gives them; initValues only ever sets them to
     * VISIBLE and never hides one.
     */
    private RelativeLayout facility_facade_relative;//外观
    private TextView facility_facade_tv;
    private RelativeLayout facility_specification_relative;//规格
    private TextView facility_specification_tv;
    private RelativeLayout equipment_installation_relative;//安装说明
    private TextView equipment_installation_tv;
    private Context mContext;
    private ImageView explan_back_iv;//返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_setfacility_explain);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // Views must be bound before initValues fills them and before initListener registers
        // clicks on them; calling either one earlier would act on null fields.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        explan_back_iv = (ImageView) findViewById(R.id.explan_back_iv);

        facility_facade_relative = (RelativeLayout) findViewById(R.id.facility_facade_relative);
        facility_facade_tv = (TextView) findViewById(R.id.facility_facade_tv);

        facility_specification_relative = (RelativeLayout) findViewById(R.id.facility_specification_relative);
        facility_specification_tv = (TextView) findViewById(R.id.facility_specification_tv);
        app_employ_relative = (RelativeLayout) findViewById(R.id.app_employ_relative);
        app_employ_tv = (TextView) findViewById(R.id.app_employ_tv);
        pc_employ_relative = (RelativeLayout) findViewById(R.id.pc_employ_relative);
        pc_employ_tv = (TextView) findViewById(R.id.pc_employ_tv);
        common_problem_relative = (RelativeLayout) findViewById(R.id.common_problem_relative);
        common_problem_tv = (TextView) findViewById(R.id.common_problem_tv);

        equipment_installation_relative = (RelativeLayout) findViewById(R.id.equipment_installation_relative);
        equipment_installation_tv = (TextView) findViewById(R.id.equipment_installation_tv);

    }

    /**
     * Reads the extras, then for each language check that passes, walks the digits 1 to 6 in a
     * fixed order. Each digit found in showDeviceEn reveals its row and labels it with the running
     * counter sum, so the shown rows are numbered 1, 2, 3 with no gaps, whichever digits are
     * missing. Example: showDeviceEn "136" labels appearance "1.", phone app manual "2." and
     * installation "3.", and leaves specification, PC manual and questions as the layout set them.
     */
    private void initValues() {
        did = getIntent().getStringExtra("cameraid");
        showDeviceCn = getIntent().getStringExtra("summary_cn");
        showDeviceEn = getIntent().getStringExtra("summary_en");
        showDt = getIntent().getStringExtra("showDt");
        // This branch and the English branch below do the same work; if neither check is true no
        // row is touched, and if both are true the second pass sets the same texts again.
        if (LanguageUtil.isLunarSetting()) {
            int sum = 1;
            // indexOf matches the digit character anywhere in the string, so its position and any
            // separators do not matter, and text such as "12" counts as both 1 and 2.
            int indexFirst=showDeviceEn.indexOf("1");
            if(indexFirst!=-1){
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_product_appearance));
                // sum advances only after a row is shown, so the next shown row gets the next
                // number.
                sum++;
            }

            int indexSecond=showDeviceEn.indexOf("2");
            if(indexSecond!=-1){
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_specification));
                sum++;
            }

            int indexThree=showDeviceEn.indexOf("3");
            if(indexThree!=-1){
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
                sum++;
            }

            int indexFour=showDeviceEn.indexOf("4");
            if(indexFour!=-1){
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
                sum++;
            }

            int indexFive=showDeviceEn.indexOf("5");
            if(indexFive!=-1) {
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.ask_question));
                sum++;
            }

            int indexSix=showDeviceEn.indexOf("6");
            if(indexSix!=-1){
                equipment_installation_relative.setVisibility(View.VISIBLE);
                // Installation is the last section, so the counter is not advanced after it.
                equipment_installation_tv .setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
        // Same digit-to-row mapping and numbering as the branch above.
        if (LanguageUtil.isEnLanguage()) {
            int sum = 1;
            int indexFirst=showDeviceEn.indexOf("1");
            if(indexFirst!=-1){
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_product_appearance));
                sum++;
            }

            int indexSecond=showDeviceEn.indexOf("2");
            if(indexSecond!=-1){
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_specification));
                sum++;
            }

            int indexThree=showDeviceEn.indexOf("3");
            if(indexThree!=-1){
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
                sum++;
            }

            int indexFour=showDeviceEn.indexOf("4");
            if(indexFour!=-1){
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
                sum++;
            }

            int indexFive=showDeviceEn.indexOf("5");
            if(indexFive!=-1) {
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(sum + "." + mContext.getResources().getString(com.common.R.string.ask_question));
                sum++;
            }

            int indexSix=showDeviceEn.indexOf("6");
            if(indexSix!=-1){
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv .setText(sum + "." + mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
    }

    /**
     * Listeners go on all six rows whether or not initValues revealed them.
     */
    private void initListener() {
        explan_back_iv.setOnClickListener(this);
        facility_facade_relative.setOnClickListener(this);
        facility_specification_relative.setOnClickListener(this);
        app_employ_relative.setOnClickListener(this);
        pc_employ_relative.setOnClickListener(this);
        common_problem_relative.setOnClickListener(this);
        equipment_installation_relative.setOnClickListener(this);

    }

    /**
     * Dispatches on the view id. Each section row starts SDeviceDetailsActivity with choose_type
     * equal to the digit that revealed it (1 appearance through 6 installation), plus choose_dt
     * and cameraid, so the details screen gets the same device context this screen received. The
     * back icon only finishes this activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.explan_back_iv://后退
                finish();
                break;
            case R.id.facility_facade_relative:
                //产品外观
                Intent facadeIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                // choose_type 1 pairs with digit 1 in showDeviceEn; the later cases keep the same
                // pairing up to 6.
                facadeIntent.putExtra("choose_type", 1);
                // showDt and did are sent as read from the incoming intent, so they are null when
                // those extras were absent.
                facadeIntent.putExtra("choose_dt", showDt);
                facadeIntent.putExtra("cameraid", did);
                startActivity(facadeIntent);

                break;
            case R.id.facility_specification_relative:
                //产品规格
                Intent specificationIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                specificationIntent.putExtra("choose_type", 2);
                specificationIntent.putExtra("choose_dt", showDt);
                specificationIntent.putExtra("cameraid", did);
                startActivity(specificationIntent);
                break;
            case R.id.app_employ_relative:
                //APP手机使用说明
                Intent phoneAppIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                phoneAppIntent.putExtra("choose_type", 3);
                phoneAppIntent.putExtra("choose_dt", showDt);
                phoneAppIntent.putExtra("cameraid", did);
                startActivity(phoneAppIntent);
                break;
            case R.id.pc_employ_relative:
                //PC使用说明
                Intent pcAppIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                pcAppIntent.putExtra("choose_type", 4);
                pcAppIntent.putExtra("choose_dt", showDt);
                pcAppIntent.putExtra("cameraid", did);
                startActivity(pcAppIntent);
                break;
            case R.id.common_problem_relative:
                //常见问题
                Intent commonProblemIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                commonProblemIntent.putExtra("choose_type", 5);
                commonProblemIntent.putExtra("choose_dt", showDt);
                commonProblemIntent.putExtra("cameraid", did);
                startActivity(commonProblemIntent);
                break;
            case R.id.equipment_installation_relative:
                //设备安装,使用说明
                Intent equipmentInstallationIntent = new Intent(mContext, SDeviceDetailsActivity.class);
                equipmentInstallationIntent.putExtra("choose_type", 6);
                equipmentInstallationIntent.putExtra("choose_dt", showDt);
                equipmentInstallationIntent.putExtra("cameraid", did);
                startActivity(equipmentInstallationIntent);

                break;
            // Any other clicked view is ignored.
            default:
                break;
        }
    }
}
