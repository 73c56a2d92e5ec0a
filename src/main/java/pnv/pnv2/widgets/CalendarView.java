/*
 * Draws a Sunday-first month grid of 7 by 6 cells and marks days that have recordings with a blue
 * circle. shown always holds the first day of the displayed month; the left and right buttons and
 * setCurrentMonth move it and redraw. setData supplies record days for a reference month and the
 * two months before it; onDraw picks the list that matches the displayed month. Taps are mapped
 * back from a cell to a day, and the date is sent to the listener, as a single day or, in
 * selectMore mode, as a range.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 月历：7 列 6 行，有录像的日子标成蓝底。左右翻月，点某天回调该日期。
 */
public class CalendarView extends View {

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    /**
     * Kept on day 1, so firstCell can read the month's starting weekday from it and adding months
     * never skips one; for example, 31 January plus one month would roll past February.
     */
    private final Calendar shown = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener onItemClickListener;
    private boolean selectMore;
    private Date selectedStartDate;
    /** 录像数据所对应的当前月（"05"），及当前月、上月、上上月有录像的日子（"dd"） */
    private String dataMonth = "";
    /**
     * Each list holds two-digit day strings such as "07", which onDraw matches with %02d.
     */
    private List<String> currentDays = new ArrayList<>();
    private List<String> preDays = new ArrayList<>();
    private List<String> prePreDays = new ArrayList<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param selectMore true 时两次点击选一个日期区间
     */
    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * @return 显示中的年月，"yyyy-MM"
     */
    public String getYearAndmonth() {
        // Calendar.MONTH is zero-based, so MONTH 4 prints as "-05".
        return String.format(Locale.US, "%d-%02d", shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        shown.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        shown.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 显示中的月份（"5" 或 "05"），用来选取该月的录像日子
     */
    public void setCurrentMonth(String month) {
        // "05" and "5" both parse to 5 and select MONTH 4. The year is not changed.
        shown.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        invalidate();
    }

    public void setData(List<String> currentDays, List<String> preDays, List<String> prePreDays, String currentMonth) {
        this.currentDays = currentDays;
        this.preDays = preDays;
        this.prePreDays = prePreDays;
        this.dataMonth = currentMonth;
    }

    private List<String> recordDaysOfShownMonth() {
        if (dataMonth == null || dataMonth.isEmpty()) {
            return currentDays;
        }
        // Counts how many months the displayed month is behind dataMonth, with the year wrapping.
        // For example, dataMonth "05" with March shown gives (5-3+12)%12 = 2, so prePreDays;
        // dataMonth "01" with December shown gives 1, so preDays. A difference of 3 or more shows
        // no marks.
        int diff = (Integer.parseInt(dataMonth) - (shown.get(Calendar.MONTH) + 1) + 12) % 12;
        return diff == 0 ? currentDays : diff == 1 ? preDays : diff == 2 ? prePreDays : new ArrayList<String>();
    }

    private int firstCell() {
        // Because shown is on day 1, this is the month's first weekday as 0 (Sunday) to 6
        // (Saturday), which is the grid column of day 1.
        return shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        paint.setTextSize(cellH / 3);
        List<String> recordDays = recordDaysOfShownMonth();
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // A month starting on Wednesday has firstCell 3, so day 10 lands in cell 12, which is
            // column 5 and row 1. Six rows of 7 always fit 31 days, even starting on a Saturday
            // (cell 36).
            int cell = firstCell() + day - 1;
            float cx = (cell % COLUMNS + 0.5f) * cellW;
            float cy = (cell / COLUMNS + 0.5f) * cellH;
            boolean hasRecord = recordDays.contains(String.format(Locale.US, "%02d", day));
            if (hasRecord) {
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.5f, paint);
            }
            paint.setColor(hasRecord ? Color.WHITE : Color.DKGRAY);
            // Moving the baseline down by a third of the text size roughly centers the digits on
            // cy.
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Reverses onDraw's layout: the cell under the finger, minus firstCell, gives the day.
            // Taps in leading or trailing empty cells fall outside 1 to the month's length and are
            // ignored.
            int col = (int) (event.getX() / (getWidth() / (float) COLUMNS));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            int day = row * COLUMNS + col - firstCell() + 1;
            if (day >= 1 && day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Calendar c = (Calendar) shown.clone();
                c.set(Calendar.DAY_OF_MONTH, day);
                Date downDate = c.getTime();
                Date start = downDate;
                Date end = downDate;
                if (selectMore) {
                    // In range mode, the first tap, or a tap before the stored start, only records
                    // a start, and start and end are both that day. A tap on or after the stored
                    // start reports the range from it to this day and clears the start for the
                    // next pair.
                    if (selectedStartDate == null || downDate.before(selectedStartDate)) {
                        selectedStartDate = downDate;
                    } else {
                        start = selectedStartDate;
                        selectedStartDate = null;
                    }
                }
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(start, end, downDate);
                }
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP.
        return true;
    }
}
