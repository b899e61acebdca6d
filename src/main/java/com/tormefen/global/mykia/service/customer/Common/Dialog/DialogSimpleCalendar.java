/*
 * Wraps a CalendarView in a dialog that reports the picked day as epoch milliseconds. mSelDate
 * holds the current choice. It starts at the given time or at the current time, and each day tap
 * replaces it with that day at hour 0, minute 0, keeping the seconds and milliseconds of the
 * moment of the tap. OK passes mSelDate to the listener and closes; cancel only closes.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Calendar;
import java.util.Date;

public class DialogSimpleCalendar extends Dialog {
    CalendarView mCalendarView;
    Date mSelDate;
    long mInitDate;
    OnSelectedDateListener mOnSelectedDateListener;

    public interface OnSelectedDateListener {
        void onSelectedDate(long selDate);
    }

    public DialogSimpleCalendar(Context context, long initDate, OnSelectedDateListener selectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_simple_calendar);
        // Until the user taps a day, OK reports initDate unchanged, including its time of day.
        mSelDate = new Date(initDate);
        mOnSelectedDateListener = selectedDateListener;
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarView.setDate(initDate);
        setCalendarView();
    }

    public DialogSimpleCalendar(Context context, OnSelectedDateListener selectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_simple_calendar);
        // Only this constructor makes the dialog non-cancelable. The other can be closed by back
        // or outside touch without calling the listener.
        setCancelable(false);
        mSelDate = new Date(System.currentTimeMillis());
        mOnSelectedDateListener = selectedDateListener;
        mCalendarView = findViewById(R.id.calendarView);
        setCalendarView();
    }

    void setCalendarView() {
        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth)
            {
                Calendar cal = Calendar.getInstance();
                // The month is zero-based, as Calendar expects, so it passes straight through.
                cal.set(year, month, dayOfMonth, 0, 0);
                mSelDate = cal.getTime();
            }
        });

        Button btnYes = findViewById(R.id.btnYes);
        btnYes.setText(KSALanguagePack.getString("btn.ok"));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSelectedDateListener != null) {
                    mOnSelectedDateListener.onSelectedDate(mSelDate.getTime());
                }
                dismiss();
            }
        });

        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText(KSALanguagePack.getString("btn.cancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This only bounds the calendar view and leaves mSelDate untouched; setMinDate below works the
     * same way.
     */
    public void setMaxDate(long date) {
        mCalendarView.setMaxDate(date);
    }

    public void setMinDate(long date) {
        mCalendarView.setMinDate(date);
    }

    /**
     * Updates both the value OK reports and the date the view shows, so OK returns this date even
     * if the user taps nothing.
     */
    public void setDate(long date) {
        mSelDate = new Date(date);
        mCalendarView.setDate(date);
    }
}
