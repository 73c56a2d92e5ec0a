/*
 * Shows a horizontal strip of consecutive days that ends on a given date, in which only days
 * marked as scheme dates can be picked. Every public call goes to a private adapter. Construction
 * creates that adapter, attaches its layout manager and spacing, and fills it with seven days
 * ending today. Callers load days with initCalendar, mark selectable ones with setSchemes or
 * setSchemesByDate, then select through taps, selectDate or selectLastDate. Marking or selecting
 * while no days are loaded does nothing. The adapter keeps the single selected index and reports
 * selections to an optional listener.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HCalendarView extends RecyclerView {
    /**
     * Owns the day list, the selection index, the colors and the listener; every public method
     * below forwards to it.
     */
    private HCalendarView.Adapter mAdapter;

    public HCalendarView(Context context) {
        super(context);
        init(context);
    }

    public HCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mAdapter = HCalendarView.Adapter.initAndBind(this);
        // Default content is today plus the six days before it, so the strip is never empty unless
        // initCalendar is later called with zero.
        mAdapter.initData(new Date(), 7);
    }

    public void setColor(int defTextColor, int selectTextColor, int defBgColor, int selectBgColor, int notSelectBgColor) {
        mAdapter.setColor(defTextColor, selectTextColor, defBgColor, selectBgColor, notSelectBgColor);
    }

    /**
     * Visibility changes at once; the alpha animation then fades in over 400 ms when shown and
     * fades out over 100 ms when hidden.
     */
    public void showOrHide(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            animate().alphaBy(0.5F).alpha(1F).setDuration(400);
        } else {
            animate().alphaBy(1F).alpha(0F).setDuration(100);
        }
    }

    /**
     * Replaces every day, which drops earlier scheme marks and the selection without notifying the
     * listener, so schemes must be set again afterwards.
     */
    public void initCalendar(int num, Date date) {
        mAdapter.initData(date, num);
    }

    /**
     * 自定义设置点
     */
    public void setSchemes(List<HCalendar> schemeDates) {
        mAdapter.setSchemes(schemeDates);
    }

    /**
     * 自定义设置点
     */
    public void setSchemesByDate(List<Date> schemeDates) {
        mAdapter.setSchemesByDate(schemeDates);
    }

    /**
     * 获取
     */
    public List<Date> getSchemeDates() {
        return mAdapter.getSchemes();
    }

    /**
     * 判断日期是否被选中
     */
    public boolean isSelected(Date date) {
        return mAdapter.isSelected(date);
    }

    /**
     * Returns false when the date is not in the strip or is not marked selectable; the listener,
     * if asked for, is told the selection was not a click.
     */
    public boolean selectDate(Date date, boolean isCallBackListener) {
        return mAdapter.selectDate(date, isCallBackListener);
    }

    /**
     * Always notifies the listener on success, and fails when the last day is not marked
     * selectable.
     */
    public boolean selectLastDate() {
        return mAdapter.selectLastDate();
    }

    public void setOnHCalendarSelectListener(OnHCalendarSelectListener listener) {
        mAdapter.setOnHCalendarSelectListener(listener);
    }

    /**
     * Selection is tracked twice: as a flag on each HCalendar, which drives drawing, and as
     * mSelectedPosition, which drives lookups; setSelectedPosition keeps the two in step.
     */
    private static class Adapter extends BaseQuickAdapter<HCalendar, BaseViewHolder> {
        private int defTextColor = 0xFF000000;
        private int selectTextColor = 0xFFFFFFFF;
        private int defBgColor = 0xFFFFFFFF;
        private int selectBgColor = 0xFF0EA6FF;
        /**
         * Background for days that were never marked selectable.
         */
        private int notSelectBgColor = 0xFF524B42;
        private OnHCalendarSelectListener mOnHCalendarSelectListener;

        /**
         * -1 means nothing is selected; initData resets it because the old index would point into
         * the replaced list.
         */
        private int mSelectedPosition = -1;

        /**
         * Indexed by month minus one, so it expects months 1 to 12.
         */
        private String[] enMoth = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

        public static HCalendarView.Adapter initAndBind(RecyclerView recyclerView) {
            HCalendarView.Adapter adapter = new HCalendarView.Adapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // A transparent 8 dp drawable used as the divider just leaves an 8 dp gap between day
            // cells.
            DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            drawable.setSize(DensityUtil.dp2px(recyclerView.getContext(), 8), ViewGroup.LayoutParams.MATCH_PARENT);
            decoration.setDrawable(drawable);
            recyclerView.addItemDecoration(decoration);


            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                    // Taps are reported with isClick true; a tap on an unmarked day is ignored
                    // because setSelectedPosition returns false for it.
                    adapter.setSelectedPosition(true, true, pos);
                }
            });
            return adapter;
        }

        public Adapter() {
            super(R.layout.cstorage_item_h_calendar_view);
        }

        public void setColor(int defTextColor, int selectTextColor, int defBgColor, int selectBgColor, int notSelectBgColor) {
            this.defTextColor = defTextColor;
            this.selectTextColor = selectTextColor;
            this.defBgColor = defBgColor;
            this.selectBgColor = selectBgColor;
            this.notSelectBgColor = notSelectBgColor;
        }

        /**
         * Builds num days that walk backwards from date, then sorts them and replaces the adapter
         * data.
         */
        public void initData(Date date, int num) {
            List<HCalendar> data = new ArrayList<>(num);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (int i = 0; i < num; i++) {
                data.add(new HCalendar(calendar.getTime()));
                // Relies on Calendar's lenient default: on day 1, setting DAY_OF_MONTH to 0 rolls
                // back to the last day of the previous month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            }
            // Puts the backwards-built list into HCalendar's natural order before display.
            Collections.sort(data);
            mSelectedPosition = -1;
            setNewData(data);

            // Scrolls to the last cell so that end of the strip is visible after loading.
            getRecyclerView().scrollToPosition(mData.size() - 1);
        }

        /**
         * Wraps each Date in an HCalendar so that matching follows the same equality rules as
         * setSchemes.
         */
        public void setSchemesByDate(List<Date> schemeDates) {
            if (schemeDates == null || schemeDates.isEmpty() || mData == null || mData.isEmpty()) {
                return;
            }
            List<HCalendar> list = new ArrayList<>(schemeDates.size());
            for (Date date : schemeDates) {
                HCalendar calendar = new HCalendar(date);
                list.add(calendar);
            }
            setSchemes(list);
        }

        /**
         * Only ever sets marks to true, so earlier marks persist until initData; dates that match
         * no shown day are skipped. Matching uses HCalendar.equals through indexOf.
         */
        public void setSchemes(List<HCalendar> schemeDates) {
            if (schemeDates == null || schemeDates.isEmpty() || mData == null || mData.isEmpty()) {
                return;
            }

            for (HCalendar calendar : schemeDates) {
                int index = mData.indexOf(calendar);
                if (index != -1) {
                    HCalendar calendar1 = mData.get(index);
                    calendar1.setCanSelect(true);
                }
            }
            // A full refresh, because any number of cells may have changed.
            notifyDataSetChanged();
        }

        /**
         * Returns null when no days are loaded and an empty list when none are marked; dates come
         * back in strip order.
         */
        public List<Date> getSchemes() {
            if (mData == null || mData.isEmpty()) {
                return null;
            }
            List<Date> schemeDates = new ArrayList<>();
            for (HCalendar calendar : mData) {
                if (calendar.isCanSelect()) {
                    Date date = calendar.getDate();
                    if (calendar != null) {
                        schemeDates.add(date);
                    }
                }
            }
            return schemeDates;
        }

        /**
         * A date counts as selected only when its index equals the stored selection index.
         */
        public boolean isSelected(Date date) {
            if (date == null || mData == null || mData.isEmpty()) {
                return false;
            }
            HCalendar calendar = new HCalendar(date);
            int index = mData.indexOf(calendar);
            if (index == -1) {
                return false;
            } else {
                return index == mSelectedPosition;
            }
        }

        public boolean selectDate(Date date, boolean isCallBackListener) {
            if (date == null || mData == null || mData.isEmpty()) {
                return false;
            }
            HCalendar calendar = new HCalendar(date);
            int index = mData.indexOf(calendar);
            if (index == -1 || !mData.get(index).isCanSelect()) {
                return false;
            }
            return setSelectedPosition(isCallBackListener, false, index);
        }

        public boolean selectLastDate() {
            if (mData == null || mData.isEmpty()) {
                return false;
            }
            return setSelectedPosition(true, false, mData.size() - 1);
        }


        public void setOnHCalendarSelectListener(OnHCalendarSelectListener listener) {
            mOnHCalendarSelectListener = listener;
        }

        /**
         * Example: day 2 is selected and day 5 is marked when this is called with position 5. Day
         * 2's flag is cleared and redrawn, day 5 is set and redrawn, the index becomes 5, and the
         * listener may get its date. Passing the current index again clears and re-sets the same
         * day and calls the listener again.
         */
        private boolean setSelectedPosition(boolean isCallBackListener, boolean isClick, int position) {
            if (mData == null || mData.isEmpty() || position < 0 || position >= mData.size()) {
                return false;
            }
            HCalendar newCalendar = getItem(position);
            if (newCalendar == null || !newCalendar.isCanSelect()) {
                return false;
            }

            HCalendar oldCalendar = null;
            // The range check stops a stale index from throwing when the list has fewer items.
            if (mSelectedPosition >= 0 && mSelectedPosition < mData.size()) {
                oldCalendar = getItem(mSelectedPosition);
            }
            if (oldCalendar != null) {
                oldCalendar.setSelected(false);
                this.notifyItemChanged(mSelectedPosition);
            }

            newCalendar.setSelected(true);
            notifyItemChanged(position);
            mSelectedPosition = position;
            if (isCallBackListener) {
                if (mOnHCalendarSelectListener != null) {
                    mOnHCalendarSelectListener.onHCalendarSelected(isClick, newCalendar.getDate());
                }
            }
            return true;
        }

        @Override
        protected void convert(BaseViewHolder helper, HCalendar item) {
            boolean canSelect = item.isCanSelect();
            boolean isSelected = item.isSelected();
            String day = String.valueOf(item.getDay());
            String moth = getMoth(item.getMonth());
            helper.setText(R.id.tv_day, day);
            helper.setText(R.id.tv_month, moth);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The oval is sized from the cell's current height, so its size depends on whether the
            // cell has been laid out.
            int viewHeight = helper.itemView.getHeight();
            drawable.setSize(viewHeight, viewHeight);
            drawable.setColor(notSelectBgColor);
            int textColor = defTextColor;
            if (canSelect) {
                if (isSelected) {
                    drawable.setColor(selectBgColor);
                    textColor = selectTextColor;
                } else {
                    drawable.setColor(defBgColor);
                }
            } else {
                drawable.setColor(notSelectBgColor);
            }
            helper.setTextColor(R.id.tv_day, textColor).setTextColor(R.id.tv_month, textColor);
            helper.itemView.setBackground(drawable);

        }

        /**
         * Example: 3 gives "Mar"; 13 goes past the array, and the caught exception falls back to
         * "13".
         */
        private String getMoth(int moth) {
            if (isZh()) {
                return String.format("%s月", moth);
            } else {
                try {
                    return enMoth[moth - 1];
                } catch (Exception e) {
                    return String.valueOf(moth);
                }
            }
        }

        // Chinese month labels are not used; English labels are always shown
        public boolean isZh() {
            getLanguageEnv();
            return false;
        }

        /**
         * Returns the default locale's language code with these changes: Chinese maps to "en", and
         * Portuguese becomes "pt-BR" or "pt-PT" for those two countries. For example, a French
         * locale returns "fr" unchanged.
         */
        public String getLanguageEnv() {
            Locale l = Locale.getDefault();
            String language = l.getLanguage();
            String country = l.getCountry().toLowerCase();

            if ("zh".equals(language)) {
                language = "en";
            } else if ("pt".equals(language)) {
                if ("br".equals(country)) {
                    language = "pt-BR";
                } else if ("pt".equals(country)) {
                    language = "pt-PT";
                }
            } else if ("ru".equals(language)) {
                language = "ru";
            } else if ("ko".equals(language)) {
                language = "ko";
            }
            return language;
        }

        private boolean isZh1() {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            return language.endsWith("zh");
        }
    }
}
