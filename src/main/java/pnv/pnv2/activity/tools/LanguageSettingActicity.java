/*
 * Lets the user pick the app language from three fixed entries and applies the choice by
 * restarting the app. initData marks the current language as chosen and keeps Done disabled until
 * the user picks a different entry. Done stores the choice through LocaleUtils and restarts the
 * app; Cancel just closes the screen.
 */
package pnv.pnv2.activity.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.adapter.LanguageSetAdapter;
import pnv.pnv2.base.BaseActivity;
import pnv.pnv2.bean.LanInfo;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.RestartAPPTool;

public class LanguageSettingActicity extends BaseActivity {
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.lv_content)
    ListView lvContent;
    /**
     * newSet is the short code of the last tapped entry and stays empty until a tap; lan is the
     * language in effect when the screen opened.
     */
    private String newSet = "";
    private String lan = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_lan_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        lan = LocaleUtils.getLanguage(this);
        // Done starts disabled and half transparent (alpha 123 of 255), since nothing has changed
        // yet.
        tvDone.setEnabled(false);
        tvDone.getBackground().setAlpha(123);
        final List<LanInfo> lanInfos = new ArrayList<>();
        // An entry is marked chosen when its code matches the current language; if none matches,
        // no entry starts chosen.
        lanInfos.add(new LanInfo("English", "en", lan.equals("en")));
        lanInfos.add(new LanInfo("עברית", "hb", lan.equals("hb")));
        lanInfos.add(new LanInfo("dansk", "da", lan.equals("da")));

        final LanguageSetAdapter languageSetAdapter = new LanguageSetAdapter(this, lanInfos);
        lvContent.setAdapter(languageSetAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a tap, only the tapped entry is marked chosen.
                for (int i = 0; i < lanInfos.size(); i++) {
                    lanInfos.get(i).setChoose(position == i);
                }
                newSet = lanInfos.get(position).getShortForName();
                languageSetAdapter.notifyDataSetChanged();

                // Tapping back to the current language disables Done again. With lan set to en,
                // tapping dansk enables Done and tapping English disables it.
                if (newSet.equals(lan)) {
                    tvDone.setEnabled(false);
                    tvDone.getBackground().setAlpha(123);
                } else {
                    tvDone.setEnabled(true);
                    tvDone.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void setListenner() {

    }


    @OnClick({R.id.tv_cancle, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_done:
                // Done is enabled only after a tap picks a language other than lan, so newSet
                // holds that tapped code here.
                LocaleUtils.setLanguage(LanguageSettingActicity.this, newSet);
                restartApp();
                break;
            default:
                break;
        }
    }

    private void restartApp() {
        LogTools.print("restartApp___:" + "language_set");
        RestartAPPTool.restartAPP(this, 100);
        finish();

    }


}
