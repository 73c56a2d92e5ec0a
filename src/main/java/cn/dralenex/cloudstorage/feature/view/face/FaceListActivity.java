/*
 * Full-screen list of face retrieval results, where each row shows a cover image, a time, a date
 * and a read marker. The results arrive as a sticky EventBus list, which is delivered while
 * initInjector registers, so the list is filled before initListView sorts it and counts it into
 * the title. Tapping a row parses that row's JSON payload, asks the presenter for the row's day,
 * and shows a waiting dialog. onSuccesInfo then builds the video info on a worker thread and, back
 * on the UI thread, opens VideoPlayActivity or shows a failure message. When the activity starts
 * again, onStart marks the tapped row as read.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.common.widget.WaitingDialog;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.feature.contract.FaceListContract;
import cn.dralenex.cloudstorage.feature.presenter.FaceListPresenter;
import cn.dralenex.cloudstorage.feature.view.VideoPlayActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceListActivity extends BaseActivity<FaceListContract.Presenter> implements FaceListContract.View, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private TextView tv_title;
    private ImageButton btn_back;
    private PararInfo pi;
    /**
     * Backing list shared with the adapter; onEvent appends to it and initListView sorts it by
     * FaceInfo's natural order.
     */
    private List<FaceInfo> list = new ArrayList<>();
    private LQRRecyclerView face_list_lr;
    private BaseQuickAdapter adapter;
    /**
     * -1 means no row has been tapped yet, so onStart marks nothing.
     */
    int position = -1;
    /**
     * Payload of the last tapped row, kept so that onSuccesInfo can read it on its worker thread.
     */
    PayLoad pl;
    WaitingDialog mWaitingDialog;

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_face_list;
    }

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected void initInjector() {
        // Registration must come before initListView: with MAIN thread mode and a call made on the
        // main thread, a pending sticky list is delivered to onEvent during this call, so the list
        // is filled before it is sorted and counted.
        EventBus.getDefault().register(this);
        // Supplies the uid and license key used for the request and passed on to the player.
        pi = (PararInfo) getIntent().getSerializableExtra("info");
        mPresenter = new FaceListPresenter(this);
        tv_title = findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        initListView();
    }

    @Override
    protected void initData() {

    }

    public void initListView() {
        Collections.sort(list);
        // The title shows the list size as a string, so it reflects only the rows present at this
        // point.
        tv_title.setText(String.format(getString(R.string.cloud_storage_face_retrieval_result_title), "" + list.size()));
        face_list_lr = findViewById(R.id.face_list_lr);
        adapter = new BaseQuickAdapter<FaceInfo, BaseViewHolder>(R.layout.cstorage_item_face_video_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, FaceInfo item) {
                Utils.dispaly(FaceListActivity.this, item.getCover(), (ImageView) helper.getView(R.id.item_face_list_iv));
                // Each row formats the same timestamp twice: HH:mm for the time label and
                // yyyy-MM-dd for the date label.
                String timeStr = TimeUtil.timeToString(item.getDate(), "HH:mm");
                helper.setText(R.id.item_face_list_iv_time, timeStr);
                String dateStr = TimeUtil.timeToString(item.getDate(), "yyyy-MM-dd");
                helper.setText(R.id.item_face_list_iv_date, dateStr);
                helper.setVisible(R.id.item_face_list_tv_read, item.isRead());
            }
        };
        face_list_lr.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on first launch, when position is still -1. After the user returns
        // from the player, it marks the tapped row read and redraws the list.
        if (position >= 0) {
            list.get(position).setRead(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // The row's payload is a JSON string that fastjson maps onto PayLoad.
        pl = JSON.parseObject(list.get(position).getPayload(), PayLoad.class);
        String dateStr = TimeUtil.timeToString(list.get(position).getDate(), "yyyy-MM-dd");
        // The request is keyed by the row's day in yyyy-MM-dd form, not its exact time.
        mPresenter.getStr(pi.uid, pi.mLicenseKey, dateStr);
        // A new dialog is created for each tap; onSuccesInfo dismisses the latest one.
        mWaitingDialog = new WaitingDialog(this, "");
        mWaitingDialog.show();
    }

    @Override
    public void onSuccesInfo(final List<GroupInfo> data) {
        // getVideoInfoInfo runs on a worker thread. Its result comes back through runOnUiThread
        // because dismissing the dialog and starting an activity are UI-thread work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GroupVideoInfo gv = mPresenter.getVideoInfoInfo(pl, data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mWaitingDialog) {
                            mWaitingDialog.dismiss();
                        }
                        // A null result means no video could be matched, so a failure message is
                        // shown instead of opening the player.
                        if (null != gv) {
                            Intent intent = new Intent(FaceListActivity.this, VideoPlayActivity.class);
                            intent.putExtra("groupVideoInfo", gv);
                            intent.putExtra("licenseKey", pi.mLicenseKey);
                            // The player always gets ish265 false and volume_bool true from this
                            // screen.
                            intent.putExtra("ish265", false);
                            intent.putExtra("volume_bool", true);
                            startActivity(intent);
                        } else {
                            Utils.showMessage(FaceListActivity.this, R.string.cloud_storage_face_data_acquisition_failure);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Because the subscription is sticky, a list posted before this activity registered is still
     * delivered. Each delivery appends, with no check for duplicates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(List<FaceInfo> data) {
        list.addAll(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
