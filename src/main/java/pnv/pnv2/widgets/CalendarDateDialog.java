/*
 * Lists one day's TF-card recordings and lets the user step to the nearest earlier or later day
 * that has any. showDialog stores the login, the per-day map and the list of days, then fills the
 * list through showDay. prev and next search the days list and call showDay again. Tapping a row
 * starts playback of that file and closes the dialog. showDialog must run before prev or next is
 * tapped, because those read days and dayFiles.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pnv.pnv2.bean.PlayBackBean;
import pnv.pnv2.client.R;

/**
 * 某一天的 TF 卡录像列表。左右切换到前后有录像的日子，点一条录像进入回放。
 */
public class CalendarDateDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final TextView tv_date;
    private final ListView lv_files;
    /**
     * The adapter's backing rows, kept index-aligned with files: row n describes files.get(n), and
     * only the "no record" placeholder breaks this.
     */
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    /**
     * Keys in dayFiles and entries in days use this same yyyyMMdd form, which is why a formatted
     * Date can look them up.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private List<PlayBackBean> files = new ArrayList<>();
    private Map<String, ArrayList<PlayBackBean>> dayFiles;
    private List<String> days;
    private String day;
    private String user;
    private String pwd;
    private String cameraName;

    public CalendarDateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_calendar_date);
        getWindow().setGravity(Gravity.CENTER);
        tv_date = (TextView) findViewById(R.id.cdd_date);
        lv_files = (ListView) findViewById(R.id.cdd_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        lv_files.setAdapter(adapter);
        findViewById(R.id.cdd_prev).setOnClickListener(this);
        findViewById(R.id.cdd_next).setOnClickListener(this);
        findViewById(R.id.cdd_close).setOnClickListener(this);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(files.get(position));
            }
        });
    }

    /**
     * @param date      点中的日期
     * @param dayList   该日的录像，没有录像时为 null
     * @param dayFiles  各日（yyyyMMdd）的录像
     * @param days      有录像的日子（yyyyMMdd）
     */
    public void showDialog(Date date, ArrayList<PlayBackBean> dayList, String user, String pwd, String cameraName,
                           Map<String, ArrayList<PlayBackBean>> dayFiles, ArrayList<String> days) {
        this.user = user;
        this.pwd = pwd;
        this.cameraName = cameraName;
        this.dayFiles = dayFiles;
        this.days = days;
        showDay(dayFormat.format(date), dayList);
        show();
    }

    private void showDay(String day, List<PlayBackBean> list) {
        this.day = day;
        // A day missing from the map arrives as null and is shown as an empty day rather than
        // failing.
        files = list == null ? new ArrayList<PlayBackBean>() : list;
        // Turns the yyyyMMdd key into yyyy-MM-dd for the title, so day must have at least 8
        // characters.
        tv_date.setText(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8));
        names.clear();
        for (PlayBackBean bean : files) {
            // Integer division rounds the size down, so a 1536-byte file shows as "1KB" and
            // anything under 1024 bytes as "0KB".
            names.add(bean.getPath() + "  " + bean.getSize() / 1024 + "KB");
        }
        // The placeholder row has no matching file, so the list is disabled below and a tap can
        // never call files.get(0) on an empty list.
        if (files.isEmpty()) {
            names.add(mContext.getString(R.string.calendar_date_no_record));
        }
        adapter.notifyDataSetChanged();
        lv_files.setEnabled(!files.isEmpty());
    }

    private void play(PlayBackBean bean) {
        Intent intent = new Intent();
        // The player is named as a class string, so renaming that activity breaks this without a
        // compile error.
        intent.setClassName(mContext, "pnv.pnv2.activity.ISDVideoPlayActivity");
        intent.putExtra("did", bean.getDid());
        intent.putExtra("filepath", bean.getPath());
        intent.putExtra("filesize", bean.getSize());
        intent.putExtra("camera_user", user);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("camera_name", cameraName);
        mContext.startActivity(intent);
        // The dialog closes once playback starts.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cdd_close) {
            dismiss();
            return;
        }
        // 有录像的日子按日期排序，取前一天或后一天
        List<String> sorted = new ArrayList<>(days);
        // Text order of yyyyMMdd strings matches date order, so a plain string sort orders the
        // days by date.
        Collections.sort(sorted);
        // Scanning ascending, prev keeps overwriting target and ends on the latest day before the
        // current one. next keeps only the first day after it. With days A < B < C and B shown,
        // prev gives A and next gives C. With no such day, target stays null and the view does not
        // change.
        String target = null;
        for (String d : sorted) {
            if (id == R.id.cdd_prev && d.compareTo(day) < 0) {
                target = d;
            } else if (id == R.id.cdd_next && d.compareTo(day) > 0 && target == null) {
                target = d;
            }
        }
        if (target != null) {
            showDay(target, dayFiles.get(target));
        }
    }
}
