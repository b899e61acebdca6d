/*
 * Shows the user's vehicles in a RecyclerView as radio-button rows labelled with the model name.
 * Only the row whose position equals lastSelectedPosition is checked. A tap on a row, or a call to
 * selectItem, moves that position and rebinds every row through notifyDataSetChanged, and a tap
 * also reports the new position to the registered listener. setList replaces the data with a fresh
 * copy but does not notify, so the caller refreshes the view afterwards.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_USER_VIN_INFO;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCarSelectAdapter extends RecyclerView.Adapter<AppointmentCarSelectAdapter.ViewHolder> {

    private List<AS_USER_VIN_INFO> list = new ArrayList<>();
    private Context context = null;
    /**
     * Starts at 0, so the first row shows as checked before any tap.
     */
    private int lastSelectedPosition = 0;
    private OnItemSelectListener onItemSelectedListener;

    public AppointmentCarSelectAdapter(@NonNull Context context, List<AS_USER_VIN_INFO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AS_USER_VIN_INFO item = list.get(position);

        holder.radioButton.setText(item.userVinModelNm);
        holder.radioButton.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public AS_USER_VIN_INFO getItem(int position) {
        // Returns null only when the list is null; an out-of-range position still throws from
        // list.get.
        return (list == null ? null : list.get(position));
    }

    public void selectItem(int position) {
        this.lastSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setList(List<AS_USER_VIN_INFO> orgList) {
        list = orgList;
        list = new ArrayList<>(orgList);
    }

    public void setOnItemSelectedListener(OnItemSelectListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton radioButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The view with id radioGroup is cast to RadioButton, so the item layout must put a
            // RadioButton under that id.
            radioButton = (RadioButton) itemView.findViewById(R.id.radioGroup);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            lastSelectedPosition = getAdapterPosition();
            // Each button's checked state is set only in onBindViewHolder, so rebinding every row
            // is what unchecks the row that was selected before.
            notifyDataSetChanged();

            if (onItemSelectedListener != null) {
                // The listener is read at click time, so it can be registered after the rows are
                // built.
                onItemSelectedListener.onItemSelected(getAdapterPosition());
            }
        }
    }
}
