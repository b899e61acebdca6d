/*
 * Shows a modal dialog with an existing appointment's type, visitor, phone, dealer and booking
 * time and asks whether to cancel it. Both buttons dismiss the dialog before calling their
 * listener, and either listener may be null.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_INFO;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class DialogAppointmentCancel extends Dialog {
    View.OnClickListener mOnClickListenerYes;
    View.OnClickListener mOnClickListenerCancel;

    public DialogAppointmentCancel(Context context, AS_APPOINTMENT_INFO appointment, View.OnClickListener onYes, View.OnClickListener onCancel) {
        super(context);
        setContentView(R.layout.dialog_appointment_cancel);
        // Back presses and outside touches cannot close it, so it only closes through one of the
        // two buttons.
        setCancelable(false);

        TextView question_message = findViewById(R.id.question_message);
        question_message.setText(KSALanguagePack.getString("msg.myHistoryAppointmentCancel"));
        TextView type_value = findViewById(R.id.type_value);
        String appointmentType = appointment.appointmentType;
        // Only "FS", "PS" and "RR" set a label; any other code leaves the layout's own text, and a
        // null type would throw.
        if (appointmentType.equals("FS")) {
            type_value.setText(context.getString(R.string.text_scheduled_maintenance));
        } else if (appointmentType.equals("PS")) {
            type_value.setText(context.getString(R.string.text_paid_service));
        } else if (appointmentType.equals("RR")) {
            type_value.setText(context.getString(R.string.text_repair_running));
        }
        TextView visitor_value = findViewById(R.id.visitior_value);
        visitor_value.setText(appointment.appointmentUserNm);
        TextView phone_value = findViewById(R.id.phone_value);
        phone_value.setText(appointment.appointmentPhone);
        TextView dealer_value = findViewById(R.id.dealer_value);
        dealer_value.setText(appointment.appointmentDealerNm);
        TextView date_value = findViewById(R.id.date_value);

        // The separate day, hour and minute fields are joined into "yyyy.MM.dd HH:mm", so a day in
        // that form with hour "09" and minute "30" is shown as "dd.MMM.yyyy 09:30" in US English.
        String dateTimeString = String.format("%s %s:%s",
                appointment.appointmentBookingDay,
                appointment.appointmentBookingHour,
                appointment.appointmentBookingMinute);
        date_value.setText(CalendarUtils.convertPatternToPattern("yyyy.MM.dd HH:mm", "dd.MMM.yyyy HH:mm", dateTimeString, new Locale("en", "US")));
        Button btnYes = findViewById(R.id.btnYes);
        mOnClickListenerYes = onYes;
        btnYes.setOnClickListener(v -> {
            // Dismisses before the callback runs, so a callback that opens another dialog does not
            // leave this one behind it.
            dismiss();
            if (mOnClickListenerYes != null) {
                mOnClickListenerYes.onClick(v);
            }
        });
        Button btnCancel = findViewById(R.id.btnCancel);
        mOnClickListenerCancel = onCancel;
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListenerCancel != null) {
                mOnClickListenerCancel.onClick(v);
            }
        });
    }
}
