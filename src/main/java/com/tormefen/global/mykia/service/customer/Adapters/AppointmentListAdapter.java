/*
 * Lists appointments, showing the dealer name, a reformatted booking date and time, and a status
 * icon with an optional status label. The adapter owns its list: clear and addList change it in
 * place, and neither one notifies the RecyclerView, so callers refresh it afterwards. A tap on the
 * whole row and a tap on the edit button each report the row's adapter position to a single
 * OnAppointmentListListener, which may be unset.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_INFO;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.ViewHolder> {

    private List<AS_APPOINTMENT_INFO> list = new ArrayList<>();
    private OnAppointmentListListener onAppointmentListListener;

    public AppointmentListAdapter() {

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AS_APPOINTMENT_INFO item = list.get(position);

        holder.mtvDealer.setText(item.appointmentDealerNm);

        // Joins the booking day, hour and minute as "day hour:minute" to match the yyyy.MM.dd
        // HH:mm input pattern on the next line; a null part is formatted as the text "null".
        String appointmentDateTime = String.format("%s %s:%s", item.appointmentBookingDay, item.appointmentBookingHour, item.appointmentBookingMinute);
        // Rewrites the value as day, abbreviated month name, year and time. Passing a US English
        // locale keeps month names in English whatever the device locale is.
        String changeDatePatternString = CalendarUtils.convertPatternToPattern("yyyy.MM.dd HH:mm", "dd.MMM.yyyy HH:mm", appointmentDateTime, new Locale("en", "US"));
        holder.mtvDateTime.setText(changeDatePatternString);

        // The clock icon is the default; only status E switches it to the check icon.
        int resIconId = R.drawable.appointment_time;
        // A null or empty status leaves the plain date and time. compareTo equal to 0 means an
        // exact, case-sensitive match: B, D and E all append "Repair complete", C appends "Repair
        // Delayed", O appends "Under repair", and any other value adds no suffix.
        if (item.appointmentStatus != null && item.appointmentStatus.length() > 0 ) {
            if (item.appointmentStatus.compareTo("B") == 0) {
                holder.mtvDateTime.setText(changeDatePatternString + " " + "Repair complete");
            } else if (item.appointmentStatus.compareTo("C") == 0) {
                holder.mtvDateTime.setText(changeDatePatternString + " " + "Repair Delayed");
            } else if (item.appointmentStatus.compareTo("D") == 0) {
                holder.mtvDateTime.setText(changeDatePatternString + " " + "Repair complete");
            } else if (item.appointmentStatus.compareTo("E") == 0) {
                resIconId = R.drawable.appointment_check;
                holder.mtvDateTime.setText(changeDatePatternString + " " + "Repair complete");
            } else if (item.appointmentStatus.compareTo("O") == 0) {
                holder.mtvDateTime.setText(changeDatePatternString + " " + "Under repair");
            }
        }

        // The icon is set on every bind, so a recycled row never keeps the check icon of an
        // earlier item.
        holder.mivStatus.setImageResource(resIconId);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public AS_APPOINTMENT_INFO getItem(int position) {
        // Throws for an out-of-range position; there is no empty check as there is in the other
        // adapters.
        return list.get(position);
    }

    public void clear() {
        list.clear();
    }

    public void addList(List<AS_APPOINTMENT_INFO> addList) {
        list.addAll(addList);
    }

    public void setOnAppointmentListListener(OnAppointmentListListener onAppointmentListListener) {
        this.onAppointmentListListener = onAppointmentListListener;
    }

    public interface OnAppointmentListListener {
        void onClickedMore(int position);
        void onItemSelected(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mbtnEdit;
        private ImageView mivStatus;
        private TextView mtvDealer, mtvDateTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
            mtvDealer = (TextView) itemView.findViewById(R.id.tvDealer);
            mtvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);

            mbtnEdit = (ImageView) itemView.findViewById(R.id.btnEdit);
            // The edit button reports through onClickedMore, separately from taps on the whole
            // row, which go to onItemSelected.
            mbtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it can be set after the rows
                    // exist.
                    if (onAppointmentListListener != null) {
                        onAppointmentListListener.onClickedMore(getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAppointmentListListener != null) {
                        onAppointmentListListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }
    }
}
