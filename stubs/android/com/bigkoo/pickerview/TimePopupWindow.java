/*
 * Stand-in for bigkoo pickerview 2.x (not served by any registry), written from its callers:
 * TimePopupWindow(Context, Type), Type.YEAR_MONTH_DAY, setRange(int, int),
 * setOnTimeSelectListener(OnTimeSelectListener), setOnDismissListener (PopupWindow's),
 * showAtLocation(View, int, int, int, Date).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom popup holding a date picker, a cancel and a confirm button. Confirm hands the chosen day
 * (at 00:00:00) to the OnTimeSelectListener and closes the popup; cancel only closes it.
 */
public class TimePopupWindow extends PickerPopup {

    /** What the picker lets the user choose; only whole days here. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker datePicker;
    private OnTimeSelectListener timeSelectListener;
    private long minDate = Long.MIN_VALUE;
    private long maxDate = Long.MAX_VALUE;

    public TimePopupWindow(Context context, Type type) {
        // The type is ignored in this stub and only days are picked; pickerview's Type also has
        // modes with hours and minutes.
        this(context, new DatePicker(context));
    }

    private TimePopupWindow(Context context, DatePicker datePicker) {
        super(context, datePicker);
        this.datePicker = datePicker;
        // Android's DatePicker spinners stand in for pickerview's own wheel views.
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getSelectedDate());
        }
    }

    /**
     * Limits the choice to 1 January of startYear .. 31 December of endYear.
     */
    public void setRange(int startYear, int endYear) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        minDate = start.getTimeInMillis();
        maxDate = end.getTimeInMillis();
        // Widen before narrowing, so the new minimum is never above the old maximum.
        datePicker.setMaxDate(Math.max(maxDate, datePicker.getMaxDate()));
        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Shows the popup with the picker on the given day (today when null), kept inside the range.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        long time = date == null ? System.currentTimeMillis() : date.getTime();
        time = Math.max(minDate, Math.min(maxDate, time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        super.showAtLocation(parent, gravity, x, y);
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
        return calendar.getTime();
    }
}
