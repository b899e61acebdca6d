package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for DateRangeCalendarView of the CalendarDateRangePicker library (ArchitShah248, 1.x
 * API). Only what Common/Dialog/DialogRangeCalendar calls: setSelectedDateRange,
 * setCalendarListener and the nested CalendarListener. It is a framework CalendarView with a line
 * under it showing the chosen range. A tapped day starts a range; the next tapped day on or after
 * the start ends it, a day before the start starts a new range. CalendarView does not report a tap
 * on the day it already shows as selected, so a range cannot end on its own start day.
 */
public class DateRangeCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }

    private final CalendarView calendarView;
    private final TextView rangeText;
    private CalendarListener listener;
    private Calendar startDate;
    private Calendar endDate;

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        calendarView = new CalendarView(context);
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rangeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(year, month, dayOfMonth);
            if (startDate == null || endDate != null || date.before(startDate)) {
                startDate = date;
                endDate = null;
                if (listener != null) listener.onFirstDateSelected(startDate);
            } else {
                endDate = date;
                if (listener != null) listener.onDateRangeSelected(startDate, endDate);
            }
            showRange();
        });
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the range and the start month; the listener is not called.
     */
    public void setSelectedDateRange(Calendar start, Calendar end) {
        startDate = (Calendar) start.clone();
        endDate = (Calendar) end.clone();
        calendarView.setDate(start.getTimeInMillis());
        showRange();
    }

    private void showRange() {
        SimpleDateFormat format = new SimpleDateFormat("dd.MMM.yyyy", Locale.ENGLISH);
        rangeText.setText(format.format(startDate.getTime()) + " ~ "
                + (endDate == null ? "" : format.format(endDate.getTime())));
    }
}
