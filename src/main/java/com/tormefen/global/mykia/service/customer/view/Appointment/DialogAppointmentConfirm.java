/*
 * Shows the booking details collected by AppointmentSelectDateActivity in a modal dialog and asks
 * the user to confirm. The type text arrives already translated. Both buttons dismiss before
 * calling their listener, and a null listener is skipped.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class DialogAppointmentConfirm extends Dialog{
    View.OnClickListener mOnClickListenerYes;
    View.OnClickListener mOnClickListenerCancel;
    public DialogAppointmentConfirm(Context context, String appointmentType,
                                    String visitor,String phone,String dealerNm,String bookingDateTime,
                                    View.OnClickListener onYes, View.OnClickListener onCancel) {
        super(context);
        setContentView(R.layout.dialog_appointment_confirm);
        setCancelable(false);

        TextView type_value = findViewById(R.id.type_value);
        type_value.setText(appointmentType);
        TextView visitor_value = findViewById(R.id.visitior_value);
        visitor_value.setText(visitor);
        TextView phone_value = findViewById(R.id.phone_value);
        phone_value.setText(phone);
        TextView dealer_value = findViewById(R.id.dealer_value);
        dealer_value.setText(dealerNm);
        TextView date_value = findViewById(R.id.date_value);
        // bookingDateTime must be "yyyyMMddHHmm", the day and time run together, and is shown as
        // "dd.MMM.yyyy HH:mm" with US English month names.
        date_value.setText(CalendarUtils.convertPatternToPattern("yyyyMMddHHmm", "dd.MMM.yyyy HH:mm", bookingDateTime, new Locale("en","US")));
        Button btnYes = findViewById(R.id.btnYes);
        mOnClickListenerYes = onYes;
        // Dismisses first, so the Yes listener may start a request without this dialog staying on
        // screen.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if(mOnClickListenerYes != null){
                mOnClickListenerYes.onClick(v);
            }
        });
        Button btnCancel = findViewById(R.id.btnCancel);
        mOnClickListenerCancel = onCancel;
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if(mOnClickListenerCancel != null){
                mOnClickListenerCancel.onClick(v);
            }
        });
    }
}
