/*
 * Lets the user choose a date range, a set of persons, or both, and then runs a face search
 * through FaceRetrievePresenter. initInjector binds the views and the presenter. initData then
 * reads the intent extras and calls faceXmlUrl twice. Each change to the selected persons or dates
 * recomputes isShowBt and applies it through setBtState, which enables or disables the retrieve
 * button. The presenter reports back through onPerson, which fills the choices offered in
 * FaceChoiceDialog, and onSucces. onSucces filters the hits by the selected persons and hands them
 * to FaceListActivity as a sticky EventBus event.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.ActivityUtil;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.IntentUtil;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.feature.contract.FaceRetrieveContract;
import cn.dralenex.cloudstorage.feature.presenter.FaceRetrievePresenter;
import cn.dralenex.cloudstorage.feature.view.dialog.DateDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.FaceChoiceDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.PromptDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.SearchDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaceRetrieveActivity extends BaseActivity<FaceRetrievePresenter> implements FaceRetrieveContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ImageButton btn_back;
    /**
     * Persons picked for retrieval; it backs the adapter and is checked by isShowBt. chooseFace
     * keeps the IDs unique, and an entry with ID "0" also shows the unfamiliar-face hint.
     */
    private List<Person> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private RelativeLayout choose_face_rl_add;
    PararInfo pi;
    /**
     * Both dates are built as year-month-day joined with hyphens, without zero padding. While
     * empty they count as unset in isShowBt and onClick.
     */
    String start_data;
    String end_data;
    private TextView face_retrieve_date_start;
    private TextView face_retrieve_date_end;
    private TextView face_retrieve_bt_retrieve;
    private LinearLayout face_retrieve_ll_face_hint;
    private LQRRecyclerView face_retrieve_lr_face;
    private TextView face_retrieve_tv_unfamiliar_hint;
    /**
     * Comes from the "permission" intent extra. It is returned by getPermission and passed on to
     * FaceChoiceDialog.
     */
    private String permission;

    @Override
    protected void initSystemParams() {
        // The theme is applied before the base setup runs.
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_face_retrieve;
    }

    @Override
    protected void initInjector() {
        ActivityUtil.getInstance().add(this);
        mPresenter = new FaceRetrievePresenter(this);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        face_retrieve_date_start = findViewById(R.id.face_retrieve_date_start);
        face_retrieve_date_end = findViewById(R.id.face_retrieve_date_end);
        face_retrieve_bt_retrieve = findViewById(R.id.face_retrieve_bt_retrieve);
        face_retrieve_ll_face_hint = findViewById(R.id.face_retrieve_ll_face_hint);
        face_retrieve_tv_unfamiliar_hint = findViewById(R.id.face_retrieve_tv_unfamiliar_hint);

        btn_back.setOnClickListener(this);
        face_retrieve_date_start.setOnClickListener(this);
        face_retrieve_date_end.setOnClickListener(this);
        face_retrieve_bt_retrieve.setOnClickListener(this);
        // The button starts disabled, since nothing is selected yet and isShowBt would return
        // false.
        face_retrieve_bt_retrieve.setClickable(false);
        initListView();
    }

    @Override
    protected void initData() {
        permission = getIntent().getStringExtra("permission");
        pi = (PararInfo) getIntent().getSerializableExtra("info");
        mPresenter.faceXmlUrl(pi, "config");
        // Grey rounded background with radius 22, the same look setBtState gives the disabled
        // state.
        Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_dddddd, 22);
        face_retrieve_ll_face_hint.setOnClickListener(this);
        // The same config request is repeated once, 3 seconds later, on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.faceXmlUrl(pi, "config");
            }
        }, 3000);
    }

    public void initListView() {
        face_retrieve_lr_face = findViewById(R.id.face_retrieve_lr_face);
        adapter = new BaseQuickAdapter<Person, BaseViewHolder>(R.layout.cstorage_item_list_add_face, list) {
            @Override
            protected void convert(final BaseViewHolder helper, final Person item) {
                helper.setText(R.id.choose_face_tv_name, item.getName() + "");
                ImageView imageView = helper.getView(R.id.choose_face_iv_img);
                // ID "0" marks the unfamiliar-face entry, which shows a bundled icon instead of a
                // photo.
                if (item.getID().equals("0")) {
                    Utils.dispaly(FaceRetrieveActivity.this, R.mipmap.cstorage_ic_strange_face, imageView);
                } else {
                    Utils.dispaly(FaceRetrieveActivity.this, item.getPhoto(), imageView);
                }
                helper.getView(R.id.choose_face_iv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getID().equals("0")) {
                            face_retrieve_tv_unfamiliar_hint.setVisibility(View.GONE);
                        }
                        // Removes the bound item by its adapter position, then rebinds everything,
                        // so the hint and list visibility below see the new size.
                        list.remove(helper.getPosition());
                        adapter.notifyDataSetChanged();

                        // The empty-state hint and the face list are mutually exclusive; the hint
                        // stays clickable to open the chooser.
                        face_retrieve_ll_face_hint.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        face_retrieve_lr_face.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                        setBtState(isShowBt());
                    }
                });
            }
        };
        face_retrieve_lr_face.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        View view = Utils.getView(FaceRetrieveActivity.this, R.layout.cstorage_include_add_face);
        choose_face_rl_add = (RelativeLayout) view.findViewById(R.id.choose_face_rl_add);
        choose_face_rl_add.setOnClickListener(this);
        // Appends the "add face" tile as a footer after the items, laid out horizontally, so it
        // never takes a list position.
        adapter.addFooterView(view, -1, LinearLayout.HORIZONTAL);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public String getPermission() {
        return permission;
    }

    SearchDialog searchDialog;

    @Override
    public void onSucces(final List<FaceInfo> data) {
        // Closes the progress dialog opened by the retrieve click before filtering starts.
        if (searchDialog != null) searchDialog.cancel();

        // Filtering runs off the UI thread; only the dialog or navigation step is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FaceInfo> temp = new ArrayList<>();
                // With no persons selected, every hit is kept. Otherwise searchFace runs once per
                // selected person and the matches are concatenated in selection order.
                if (list.size() == 0)
                    temp.addAll(data);
                else {
                    for (Person person : list) {
                        temp.addAll(mPresenter.searchFace(person, data));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing matched: a prompt dialog is shown. A sticky post is used so
                        // FaceListActivity can still pick up the results after it has started.
                        if (temp.size() == 0) {
                            new PromptDialog(FaceRetrieveActivity.this).show();
                        } else {
                            EventBus.getDefault().postSticky(temp);
                            IntentUtil.startActivity(FaceRetrieveActivity.this, FaceListActivity.class, "info", pi);
                        }
                    }
                });
            }
        }).start();
    }

    List<Person> personList = new ArrayList<>();

    @Override
    public void onPerson(List<Person> list) {
        // Clears and refills the same instance, so later calls to chooseFace pass the current
        // person set.
        personList.clear();
        personList.addAll(list);
    }

    public void updateBt(final int id) {
        new DateDialog(this, FaceRetrieveActivity.this, pi, new DateDialog.OnCloseListener() {
            @Override
            public void onClick(Calendar calendar, Dialog dialog) {
                // date is the visible label (month, day and weekday); data is the value stored in
                // start_data or end_data.
                String date = calendar.getMonth() + getString(R.string.month) + calendar.getDay() + getString(R.string.day) + " " + TimeUtil.getWeekOfDate(FaceRetrieveActivity.this, calendar.getWeek());
                String data = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // A start date is taken when no end date exists yet, or when
                // getDateContrast(start, end) accepts it against the current end. The text turns
                // dark even when the pick is rejected.
                if (id == 0) {
                    if (TextUtils.isEmpty(end_data)) {
                        start_data = data;
                        face_retrieve_date_start.setText(date);
                    } else if (TimeUtil.getDateContrast(data, end_data)) {
                        start_data = data;
                        face_retrieve_date_start.setText(date);
                    }

                    face_retrieve_date_start.setTextColor(0xff333333);
                } else if (id == 1) {
                    // An end date needs a start date first and must pass the same getDateContrast
                    // check with start first. Otherwise the pick is ignored and the old end stays.
                    if (!TextUtils.isEmpty(start_data) && TimeUtil.getDateContrast(start_data, data)) {
                        face_retrieve_date_end.setText(date);
                        face_retrieve_date_end.setTextColor(0xff333333);
                        end_data = data;
                    }
                }
                setBtState(isShowBt());
            }
        }).show();
    }

    public void chooseFace() {
        new FaceChoiceDialog(this, pi, personList, permission, new FaceChoiceDialog.OnCloseListener() {
            @Override
            public void onClick(Person person, Dialog dialog) {
                // Picking a person whose ID is already selected does nothing, so no update or
                // button recompute follows.
                for (Person p : list) {
                    if (person.getID().equals(p.getID())) {
                        return;
                    }
                }
                if (person.getID().equals("0")) {
                    face_retrieve_tv_unfamiliar_hint.setVisibility(View.VISIBLE);
                }
                list.add(person);
                adapter.notifyDataSetChanged();

                face_retrieve_ll_face_hint.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                face_retrieve_lr_face.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                setBtState(isShowBt());
            }
        }).show();
    }

    /**
     * Returns true when both dates are set, or when no dates are set and at least one person is
     * chosen. It returns false when only one date is set or nothing is chosen at all. For example,
     * a start date, no end date and two persons gives false.
     */
    public boolean isShowBt() {
        if (!TextUtils.isEmpty(start_data) && !TextUtils.isEmpty(end_data) && list.size() == 0) {
            return true;
        } else if (TextUtils.isEmpty(start_data) && TextUtils.isEmpty(end_data) && list.size() > 0) {
            return true;
        } else if (!TextUtils.isEmpty(start_data) && !TextUtils.isEmpty(end_data) && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Clickability and background colour change together, so the grey look always matches the
     * disabled state.
     */
    public void setBtState(boolean state) {
        if (state) {
            face_retrieve_bt_retrieve.setClickable(true);
            Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_2dbff1, 22);
        } else {
            face_retrieve_bt_retrieve.setClickable(false);
            Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_dddddd, 22);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            this.finish();
        } else if (v.getId() == R.id.choose_face_rl_add || v.getId() == R.id.face_retrieve_ll_face_hint) {//增加人脸
            chooseFace();
        } else if (v.getId() == R.id.face_retrieve_date_start) {
            updateBt(0);
        } else if (v.getId() == R.id.face_retrieve_date_end) {
            updateBt(1);
        } else if (v.getId() == R.id.face_retrieve_bt_retrieve) {
            // searchDialog is kept so onSucces can cancel it.
            searchDialog = new SearchDialog(this);
            searchDialog.show();
            // Without user dates the search uses the range stored in pi. Otherwise the end date is
            // first passed through TimeUtil.getLastDay.
            if (TextUtils.isEmpty(start_data) && TextUtils.isEmpty(end_data)) {
                mPresenter.faceSearch(this, pi, pi.getStaDate(), pi.getEndDate());
            } else {
                mPresenter.faceSearch(this, pi, start_data, TimeUtil.getLastDay(end_data));
            }
        }
    }
}
