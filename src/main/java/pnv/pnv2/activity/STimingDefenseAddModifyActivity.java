/*
 * Builds or decodes one packed plan int and returns it to the caller through setResult with one of
 * three codes, which a subclass may replace before onCreate. In edit mode onCreate unpacks the
 * passed value into the seven day checkboxes and the two time fields. On save, onClick validates
 * the form and packs it back with getPlan; delete returns only the key. getPlan and getPlanText
 * are static and need no instance of this screen.
 */
package pnv.pnv2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.util.Locale;

import pnv.pnv2.client.R;

/**
 * 添加/修改定时计划: type 0 adds a plan, type 1 edits the plan "value" of slot "key" (or deletes it).
 * A plan is one int: the week days (bit 0 Sunday … bit 6 Saturday) in bits 24-30, the start
 * minute of the day in bits 12-23 and the end minute in bits 0-11. Results: add (jnitime), edit
 * (jnitime, key), delete (key).
 */
public class STimingDefenseAddModifyActivity extends Activity implements View.OnClickListener {
    /**
     * DAY_IDS[i] is the checkbox for week bit i, with index 0 being Sunday, in both decoding and
     * encoding.
     */
    private static final int[] DAY_IDS = {R.id.tam_day0, R.id.tam_day1, R.id.tam_day2, R.id.tam_day3,
            R.id.tam_day4, R.id.tam_day5, R.id.tam_day6};
    protected int resultAdd = 2015;
    protected int resultEdit = 2016;
    protected int resultDelete = 2017;
    private int type;
    private int key;
    private EditText startEt;
    private EditText endEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_add_modify);
        type = getIntent().getIntExtra("type", 0);
        // key defaults to -1 when absent; it is only sent back, never interpreted here.
        key = getIntent().getIntExtra("key", -1);
        int value = getIntent().getIntExtra("value", 0);
        startEt = (EditText) findViewById(R.id.tam_start);
        endEt = (EditText) findViewById(R.id.tam_end);
        findViewById(R.id.tam_save).setOnClickListener(this);
        View delete = findViewById(R.id.tam_delete);
        delete.setOnClickListener(this);
        delete.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // A value of 0 leaves the form empty; getPlan never sets bit 31, so any plan it builds is
        // positive.
        if (type == 1 && value > 0) {
            for (int i = 0; i < 7; i++) {
                ((CheckBox) findViewById(DAY_IDS[i])).setChecked((value >> (24 + i) & 1) == 1);
            }
            // For example, value 35521592 gives a start of (value >> 12) & 0xfff = 480, shown as
            // 08:00, and an end of value & 0xfff = 1080, shown as 18:00.
            startEt.setText(minuteText((value >> 12) & 0xfff));
            endEt.setText(minuteText(value & 0xfff));
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        if (v.getId() == R.id.tam_delete) {
            data.putExtra("key", key);
            setResult(resultDelete, data);
            finish();
            return;
        }
        int week = 0;
        for (int i = 0; i < 7; i++) {
            if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                week |= 1 << i;
            }
        }
        int start = parseMinute(startEt.getText().toString());
        int end = parseMinute(endEt.getText().toString());
        // Rejects a plan with no day, an unparsable start, or an end not after the start. A bad
        // end parses to -1 and so fails end <= start, and equal times such as 08:00-08:00 are
        // refused.
        if (week == 0 || start < 0 || end <= start) {
            Toast.makeText(this, R.string.timing_plan_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        data.putExtra("jnitime", getPlan(week, start, end));
        if (type == 1) {
            data.putExtra("key", key);
            setResult(resultEdit, data);
        } else {
            setResult(resultAdd, data);
        }
        finish();
    }

    public static int getPlan(int week, int startMinute, int endMinute) {
        // Week is masked to 7 bits and each minute to 12, so minutes above 4095 wrap silently.
        // Monday only (2), 08:00 (480) to 18:00 (1080) gives 2<<24 | 480<<12 | 1080 = 35521592.
        return (week & 0x7f) << 24 | (startMinute & 0xfff) << 12 | (endMinute & 0xfff);
    }

    /** "Mon Tue 08:00-18:00" for a plan value. */
    public static String getPlanText(Context context, int plan) {
        // getShortWeekdays is indexed by Calendar day, 1 for Sunday to 7 for Saturday, with index
        // 0 unused; hence days[i + 1] for week bit i. Names follow the default locale.
        String[] days = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((plan >> (24 + i) & 1) == 1) {
                sb.append(days[i + 1]).append(' ');
            }
        }
        return sb.append(minuteText((plan >> 12) & 0xfff)).append('-')
                .append(minuteText(plan & 0xfff)).toString();
    }

    private static String minuteText(int minute) {
        // Minute 1440, the allowed end of the day, prints as 24:00; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }

    /** "HH:mm" → minute of the day (24:00 allowed as the end of the day), -1 if not a time. */
    private static int parseMinute(String text) {
        // "8" gives 480 because a missing minute counts as 0, and "24:00" gives 1440. "24:01",
        // "8:60" and "1:2:3" give -1. An empty or non-numeric field throws NumberFormatException
        // and also gives -1.
        String[] hm = text.trim().split(":");
        try {
            int h = Integer.parseInt(hm[0]);
            int m = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
            if (hm.length > 2 || h < 0 || m < 0 || m > 59 || h * 60 + m > 24 * 60) {
                return -1;
            }
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
