/*
 * Shows a date-range picker in a dialog and hands the chosen start and end to an
 * OnSelectedDateListener when OK is pressed. The constructors preselect an explicit range, a
 * single day, or nothing. All of them finish in setCalendarView, which keeps mSttdt and mEnddt in
 * step with the picker's callbacks. Cancel closes without reporting, and only the constructor with
 * no preselection makes the dialog non-cancelable.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Calendar;

public class DialogRangeCalendar extends Dialog {
    /**
     * Both fields default to the moment of construction. With the last constructor and no tap, OK
     * reports that same current time as both start and end.
     */
    Calendar mSttdt = Calendar.getInstance();
    Calendar mEnddt = Calendar.getInstance();
    DateRangeCalendarView mCalendarView;
    public interface OnSelectedDateListener {
        void onSelected(Calendar sttdt, Calendar enddt);
    }
    OnSelectedDateListener mOnSelectedDateListener;
    public DialogRangeCalendar(Context context,long startMillis, long endMillis, OnSelectedDateListener onSelectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_range_calendar);
        mOnSelectedDateListener = onSelectedDateListener;
        // The millisecond values are set into the calendars as epoch times, then passed to the
        // view so the range is shown as selected.
        mSttdt.setTimeInMillis(startMillis);
        mEnddt.setTimeInMillis(endMillis);

        mCalendarView = findViewById(R.id.range_calendar);
        mCalendarView.setSelectedDateRange(mSttdt, mEnddt);
        setCalendarView();

    }
    public DialogRangeCalendar(Context context,long nowMillis, OnSelectedDateListener onSelectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_range_calendar);
        mOnSelectedDateListener = onSelectedDateListener;
        // Start and end both take nowMillis, so the preselected range is that one day.
        mSttdt.setTimeInMillis(nowMillis);
        mEnddt.setTimeInMillis(nowMillis);

        mCalendarView = findViewById(R.id.range_calendar);
        mCalendarView.setSelectedDateRange(mSttdt, mEnddt);
        setCalendarView();

    }
    public DialogRangeCalendar(Context context, OnSelectedDateListener onSelectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_range_calendar);
        setCancelable(false);

        mOnSelectedDateListener = onSelectedDateListener;

        mCalendarView = findViewById(R.id.range_calendar);

        setCalendarView();
    }

    void setCalendarView() {
        mCalendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {
            @Override
            public void onFirstDateSelected(Calendar startDate) {
                // After only a first tap, mEnddt is set to the new start, so a single day is
                // reported.
                mSttdt = startDate;
                mEnddt = startDate;
            }

            @Override
            public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // The picker's Calendar objects are kept by reference and passed as such to the
                // listener.
                mSttdt = startDate;
                mEnddt = endDate;
            }
        });
        Button btnYes = (Button)findViewById(R.id.btnYes);
        btnYes.setText(KSALanguagePack.getString("btn.ok"));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss. With a null listener, OK just closes the
                // dialog.
                if(mOnSelectedDateListener!=null) {
                    mOnSelectedDateListener.onSelected(mSttdt, mEnddt);
                }
                dismiss();
            }
        });
        Button btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setText(KSALanguagePack.getString("btn.cancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
