/*
 * Called when a day of the calendar strip becomes selected.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import java.util.Date;

public interface OnHCalendarSelectListener {
    /**
     * @param isClick true when the user tapped the day, false when it was selected in code
     */
    void onHCalendarSelected(boolean isClick, Date date);
}
