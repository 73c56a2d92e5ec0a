/*
 * Shows a ListView filled from OtherAddHelper's list and closes when the back row is tapped.
 * setContentView inflates the layout, binds the views through ButterKnife and registers the
 * activity with BaseApplication. initData builds the adapter and sets it on lvContent, so it
 * relies on that binding having run first.
 */
package pnv.pnv2.activity.versionup;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.adapter.VOtherAddAdapter;
import pnv.pnv2.base.BaseActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.OtherAddHelper;

public class VOtherAddActivity extends BaseActivity {

    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    private VOtherAddAdapter mVOtherAddAdapter;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vother_add);
        // Binding must follow inflation, since it looks up rlBack, tvTitle and lvContent in the
        // layout that was just set.
        ButterKnife.bind(this);
        BaseApplication.getInstance().addActivity(this);

    }

    @Override
    public void initView() {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void initData() {

        // The adapter is built once, from whatever list the helper returns at the moment initData
        // runs.
        mVOtherAddAdapter = new VOtherAddAdapter(this, OtherAddHelper.getInstance(this).getList());
        lvContent.setAdapter(mVOtherAddAdapter);
    }

    @Override
    public void setListenner() {

    }

    /**
     * Takes no view argument, and the binding calls it directly when the back row is clicked.
     */
    @OnClick(com.pay.library.R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

}
