/*
 * Wraps a spinner DatePicker in a dialog and returns the chosen date as a Calendar. The single mdt
 * Calendar is shared state: the constructor seeds the picker from it, the picker's change callback
 * writes year, month and day back into it, and OK passes that same instance to the listener. The
 * initDate constructor also caps the picker at today's date from CalendarUtils. Cancel closes the
 * dialog without calling the listener.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Calendar;

public class DialogSpinnerCalendar extends Dialog {
    DatePicker mCalendarView;
    OnSelectedDateListener mOnSelectedDateListener;
    /**
     * Created at the current time. Its hour, minute and smaller fields stay as they are through
     * date changes, because the callback sets only year, month and day.
     */
    Calendar mdt = Calendar.getInstance();

    public interface OnSelectedDateListener {
        void onSelected(Calendar selDate);
    }

    public DialogSpinnerCalendar(Context context, long initDate, OnSelectedDateListener selectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_spinner_calendar);
        mOnSelectedDateListener = selectedDateListener;

        // The picker starts from initDate's year, zero-based month and day of month in the default
        // time zone.
        mdt.setTimeInMillis(initDate);
        mCalendarView = findViewById(R.id.spinner_calendar);
        mCalendarView.init(mdt.get(Calendar.YEAR), mdt.get(Calendar.MONTH), mdt.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                   mdt.set(year, monthOfYear, dayOfMonth);
            }
        });

        Calendar curCal = CalendarUtils.todayCalendar();
        // Caps only this constructor's picker; the other constructor sets no upper bound.
        mCalendarView.setMaxDate(curCal.getTimeInMillis());
        setCalendarView();
    }

    /**
     * This constructor starts the spinner at the time of construction; OK reports the date
     * the spinner shows.
     */
    public DialogSpinnerCalendar(Context context, OnSelectedDateListener selectedDateListener) {
        super(context);
        setContentView(R.layout.dialog_spinner_calendar);
        // Unlike the initDate constructor, this one cannot be closed by back or outside touch.
        setCancelable(false);
        mOnSelectedDateListener = selectedDateListener;
        mCalendarView = findViewById(R.id.spinner_calendar);
        mCalendarView.init(mdt.get(Calendar.YEAR), mdt.get(Calendar.MONTH), mdt.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                   mdt.set(year, monthOfYear, dayOfMonth);
            }
        });
        setCalendarView();
    }

    void setCalendarView() {
        Button btnYes = findViewById(R.id.btnYes);
        btnYes.setText(KSALanguagePack.getString("btn.ok"));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSelectedDateListener != null) {
                    // The listener receives the dialog's own mdt instance, so changing it also
                    // changes the dialog's state.
                    mOnSelectedDateListener.onSelected(mdt);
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
}
