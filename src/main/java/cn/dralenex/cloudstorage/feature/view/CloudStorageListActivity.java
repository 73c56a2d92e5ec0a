/*
 * Reads the device uid and license key from its Intent, asks for the days that have records, and
 * marks them on a 30-day date strip. Picking a day asks the presenter for that day's clip groups,
 * which onSuccesInfo turns into rows; tapping a row opens VideoPlayActivity with the matching
 * GroupVideoInfo. Optional extras control the renew button and the face search button, which
 * passes the record-day range and permission on to FaceRetrieveActivity.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.ActivityUtil;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.widget.hcalendar.HCalendarView;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.feature.contract.FaceListContract;
import cn.dralenex.cloudstorage.feature.presenter.FaceListPresenter;
import cn.dralenex.cloudstorage.feature.view.face.FaceRetrieveActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A device's cloud record: the last 30 days in a date strip where only days with recordings can
 * be picked (POST /cloud/days), the clip groups of the picked day, renew and face search.
 */
public class CloudStorageListActivity extends BaseActivity<FaceListContract.Presenter> implements FaceListContract.View {
    private static final int DAYS = 30;
    private HCalendarView mCalendarView;
    private ListView mGroupList;
    /**
     * Kept index-aligned with the rows of the group list, so a tapped row's position picks its
     * GroupVideoInfo.
     */
    private final List<GroupVideoInfo> mGroups = new ArrayList<>();
    private String uid;
    private String licenseKey;
    private List<Date> mRecordDays = new ArrayList<>();

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_cloud_list;
    }

    @Override
    protected void initInjector() {
        // uid and licenseKey are null when the extras are missing, and they are sent as they are.
        mPresenter = new FaceListPresenter(this);
        uid = getIntent().getStringExtra("uid");
        licenseKey = getIntent().getStringExtra("licenseKey");
    }

    @Override
    protected void initView() {
        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(v -> finish());
        mCalendarView = findViewById(R.id.cloud_list_calendar);
        mGroupList = findViewById(R.id.cloud_list_lv_groups);
        mCalendarView.initCalendar(DAYS, new Date());
        // Every selection, tapped or not, reloads the groups; the day is formatted as yyyy-MM-dd
        // for the request.
        mCalendarView.setOnHCalendarSelectListener((isClick, date) ->
                mPresenter.getStr(uid, licenseKey, DateUtil.formatDate(date, "yyyy-MM-dd")));
        mGroupList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            // VideoPlayActivity reads this key back with getSerializableExtra.
            intent.putExtra("groupVideoInfo", mGroups.get(position));
            intent.putExtra("licenseKey", licenseKey);
            intent.putExtra("ish265", false);
            intent.putExtra("volume_bool", true);
            startActivity(intent);
        });
        // The renew target is an Intent supplied by the caller; without it the button is hidden,
        // so its click handler never sees null.
        final Intent renew = getIntent().getParcelableExtra("renewClickIntent");
        View renewBtn = findViewById(R.id.cloud_list_bt_renew);
        renewBtn.setVisibility(renew == null ? View.GONE : View.VISIBLE);
        renewBtn.setOnClickListener(v -> startActivity(renew));
        View faceBtn = findViewById(R.id.cloud_list_bt_face);
        // The face search button shows only when the boolean extra is true; it defaults to false.
        faceBtn.setVisibility(getIntent().getBooleanExtra("aiAi", false) ? View.VISIBLE : View.GONE);
        faceBtn.setOnClickListener(v -> openFaceSearch());
    }

    @Override
    protected void initData() {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("licenseKey", licenseKey);
        AM.api().post("/cloud/days", body.toJSONString(), new AM.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                mRecordDays = new ArrayList<>();
                for (String day : JSON.parseObject(result).getJSONArray("days").toJavaList(String.class)) {
                    // Unparsable day strings are dropped instead of failing the whole list.
                    Date date = TimeUtil.parse(day);
                    if (date != null) mRecordDays.add(date);
                }
                // Marking comes before selecting, since only marked days can be picked.
                mCalendarView.setSchemesByDate(mRecordDays);
                mCalendarView.selectLastDate();
            }

            @Override
            public void onFailed(int code, String message) {
                showErrorMsg(R.string.cloud_storage_no_record);
            }
        });
    }

    private void openFaceSearch() {
        // The range comes from the days marked on the strip, not from mRecordDays, and it needs at
        // least one.
        List<Date> days = mCalendarView.getSchemeDates();
        if (days == null || days.isEmpty()) {
            showErrorMsg(R.string.cloud_storage_no_record);
            return;
        }
        // The first and last marked days become the range, and the end goes through
        // TimeUtil.getLastDay; with one marked day, both ends come from that day.
        PararInfo pi = new PararInfo(uid, licenseKey, DateUtil.formatDate(days.get(0), TimeUtil.DAY),
                TimeUtil.getLastDay(DateUtil.formatDate(days.get(days.size() - 1), TimeUtil.DAY)));
        Intent intent = new Intent(this, FaceRetrieveActivity.class);
        intent.putExtra("info", pi);
        intent.putExtra("permission", getIntent().getStringExtra("permission"));
        startActivity(intent);
    }

    @Override
    public void onSuccesInfo(List<GroupInfo> data) {
        mGroups.clear();
        List<String> rows = new ArrayList<>();
        for (GroupInfo group : data) {
            // Groups without clips get no row, so mGroups and rows stay the same length.
            if (group.getOriginal() == null || group.getOriginal().isEmpty()) continue;
            PayLoad first = new PayLoad();
            first.setKey(group.getOriginal().get(0).getKey());
            // Looking up the group's own first clip key yields the first group holding that key,
            // normally this one, stamped with the presenter's uid and day.
            GroupVideoInfo info = mPresenter.getVideoInfoInfo(first, data);
            mGroups.add(info);
            rows.add(info.getStartAndEndTime());
        }
        // A new adapter replaces the old one on every response, including the empty list after a
        // failure.
        mGroupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开云存储时关闭其下打开的人脸页面
        ActivityUtil.getInstance().finishAll();
    }
}
