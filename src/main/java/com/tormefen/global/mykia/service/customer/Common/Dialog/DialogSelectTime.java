/*
 * Shows a modal grid of 32 half-hour time buttons and reports the chosen slot through a callback.
 * The constructor stores the from/to bounds before building the buttons, because initButton
 * compares each slot's HHmm string with them as integers to enable or disable it. Tapping one of
 * the first 19 slot buttons moves the single highlight to it. Confirm hands the highlighted
 * button's tag, the raw HHmm string, to the listener and closes, while cancel notifies the
 * listener and closes.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogSelectTime extends Dialog implements View.OnClickListener {

    /**
     * Length of btnTime; it must match the initButton calls in the constructor, which fill indices
     * 0 to 31.
     */
    static final int MAX_BTN = 32;

    /**
     * Range bounds as HHmm digit strings such as "0900"; both must parse as integers, or
     * initButton throws NumberFormatException out of the constructor.
     */
    String fromTime, toTime;
    OnSelectedTimeListener mOnSelectedTimeListener;
    Button btnTime[];
    /**
     * Button currently shown as selected, null until the user taps a slot; confirm will not close
     * while it is null.
     */
    Button selectedBtn;

    public interface OnSelectedTimeListener {
        void OnSelectedTime(String timeStr);
        void OnCanceledTime();
    }

    public DialogSelectTime(Context context, String from, String to, OnSelectedTimeListener selectedTimeListener) {
        super(context);
        setContentView(R.layout.dialog_select_time);
        // Back and outside touches do not dismiss the dialog, so only the confirm and cancel
        // buttons can close it.
        setCancelable(false);

        KSALanguagePack.getInstance().setText(findViewById(R.id.textView35), "item.selectTime");

        // These must be assigned before the initButton calls below, which read fromTime and
        // toTime.
        fromTime = from;
        toTime = to;
        mOnSelectedTimeListener = selectedTimeListener;
        btnTime = new Button[MAX_BTN];
        initButton(0, R.id.btn01, "0900", View.VISIBLE);
        initButton(1, R.id.btn02, "0930", View.VISIBLE);
        initButton(2, R.id.btn03, "1000", View.VISIBLE);
        initButton(3, R.id.btn04, "1030", View.VISIBLE);
        initButton(4, R.id.btn05, "1100", View.VISIBLE);
        initButton(5, R.id.btn06, "1130", View.VISIBLE);
        initButton(6, R.id.btn07, "1200", View.VISIBLE);
        initButton(7, R.id.btn08, "1230", View.VISIBLE);
        initButton(8, R.id.btn09, "1300", View.VISIBLE);
        initButton(9, R.id.btn10, "1330", View.VISIBLE);
        initButton(10, R.id.btn11, "1400", View.VISIBLE);
        initButton(11, R.id.btn12, "1430", View.VISIBLE);
        initButton(12, R.id.btn13, "1500", View.VISIBLE);
        initButton(13, R.id.btn14, "1530", View.VISIBLE);
        initButton(14, R.id.btn15, "1600", View.VISIBLE);
        initButton(15, R.id.btn16, "1630", View.VISIBLE);
        initButton(16, R.id.btn17, "1700", View.VISIBLE);
        initButton(17, R.id.btn18, "1730", View.VISIBLE);
        initButton(18, R.id.btn19, "1800", View.VISIBLE);
        // Slots from 1830 onward start hidden, but each still gets its enabled state from the same
        // range check.
        initButton(19, R.id.btn20, "1830", View.INVISIBLE);
        initButton(20, R.id.btn21, "1900", View.INVISIBLE);
        initButton(21, R.id.btn22, "1930", View.INVISIBLE);
        initButton(22, R.id.btn23, "2000", View.INVISIBLE);
        initButton(23, R.id.btn24, "2030", View.INVISIBLE);
        initButton(24, R.id.btn25, "2100", View.INVISIBLE);
        initButton(25, R.id.btn26, "2130", View.INVISIBLE);
        initButton(26, R.id.btn27, "2200", View.INVISIBLE);
        initButton(27, R.id.btn28, "2230", View.INVISIBLE);
        initButton(28, R.id.btn29, "2300", View.INVISIBLE);
        initButton(29, R.id.btn30, "2330", View.INVISIBLE);
        initButton(30, R.id.btn31, "2400", View.INVISIBLE);
        initButton(31, R.id.btn32, "2430", View.INVISIBLE);

        Button btnYes = findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        KSALanguagePack.getInstance().setText(btnYes, "btn.appointmentConfirm");

        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        KSALanguagePack.getInstance().setText(btnCancel, "btn.itm.appointmentCancel");
    }

    /**
     * Binds the view for resourceId into btnTime[idx] and tags it with timeStr, which confirm
     * later returns. The button is enabled only inside the inclusive range. For example, with from
     * "1000" and to "1700", "0930" gives 930 < 1000 and is disabled, while "1700" equals the upper
     * bound and is enabled.
     */
    void initButton(int idx, int resourceId, String timeStr, int visibility) {
        boolean bEnable = true;
        if(Integer.parseInt(timeStr) < Integer.parseInt(fromTime) || Integer.parseInt(timeStr) > Integer.parseInt(toTime)) {
            bEnable = false;
        }
        btnTime[idx]  = findViewById(resourceId);
        btnTime[idx].setTag(timeStr);
        btnTime[idx].setEnabled(bEnable);
        btnTime[idx].setVisibility(visibility);
        btnTime[idx].setOnClickListener(this);

        try {
            // Reformats HHmm to HH:mm for the label, for example "0930" becomes "09:30". If
            // parsing fails, the exception is swallowed and the label keeps its layout text.
            Date date = new SimpleDateFormat("HHmm").parse(timeStr);
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            btnTime[idx].setText(sf.format(date));
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn01:
            case R.id.btn02:
            case R.id.btn03:
            case R.id.btn04:
            case R.id.btn05:
            case R.id.btn06:
            case R.id.btn07:
            case R.id.btn08:
            case R.id.btn09:
            case R.id.btn10:
            case R.id.btn11:
            case R.id.btn12:
            case R.id.btn13:
            case R.id.btn14:
            case R.id.btn15:
            case R.id.btn16:
            case R.id.btn17:
            case R.id.btn18:
            case R.id.btn19:
                // Clears the previous highlight so that at most one button is shown as selected.
                if(selectedBtn != null) {
                    selectedBtn.setSelected(false);
                    selectedBtn.setTextColor(Color.BLACK);
                }
                selectedBtn = (Button)v;
                selectedBtn.setSelected(true);
                selectedBtn.setTextColor(Color.WHITE);
                break;

            case R.id.btnCancel:
                mOnSelectedTimeListener.OnCanceledTime();
                dismiss();
                break;

            case R.id.btnYes:
                // With no selection or no listener, this shows an alert and leaves the dialog
                // open.
                if(mOnSelectedTimeListener != null && selectedBtn != null) {
                    mOnSelectedTimeListener.OnSelectedTime((String) selectedBtn.getTag());
                    dismiss();
                }
                else
                    SimpleAlertDlg.ShowSimpleAlertdialog(getContext(), "", "Please, select time");
                break;
        }
    }
}
