/*
 * Lists VehicleHealthReportInfo entries as rows titled with a month and year built from each
 * entry's creation date. It keeps the caller's list by reference. The list is changed in place by
 * clear, add, addAll and delete, and none of them notify RecyclerView. A row tap is reported to
 * the AdapterListener with the position and the entry read from the list at that moment. A tap is
 * dropped when the listener is null or the position is pending.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthReportInfo;

import java.util.List;

public class DTCMonthlyHistroyAdapter extends RecyclerView.Adapter<DTCMonthlyHistroyAdapter.ViewHolder> {
    private List<VehicleHealthReportInfo> itemList;
    public AdapterListener caller;
    Context context;

    public DTCMonthlyHistroyAdapter(Context context, AdapterListener caller, List<VehicleHealthReportInfo> itemList) {
        this.context = context;
        this.caller = caller;
        this.itemList = itemList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month_history, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VehicleHealthReportInfo model = itemList.get(position);

        // Strips every dash from CREATEDT and appends "01", so a value "AAAA-BB" becomes
        // "AAAABB01". That string is then converted with the MMM_YYYY pattern. A null CREATEDT
        // throws here.
        String monthYYYY = ZDateUtils.getConvertFormat(String.format("%s01", model.getCREATEDT().replace("-","") ), ZDateUtils.CONVERT_TYPE.MMM_YYYY);
        // The suffix "Monthly report" is fixed English text, not a language-pack lookup.
        holder.tvTitle.setText(String.format("%s Monthly report", monthYYYY));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public void add(VehicleHealthReportInfo item) {
        itemList.add(item);
    }

    /**
     * Appends to the list held since construction. The passed list itself is not kept.
     */
    public void addAll(List<VehicleHealthReportInfo> itemList) {
        this.itemList.addAll(itemList);
    }

    // Delete an existing item
    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * An empty list yields null, while a bad index on a non-empty list throws.
     */
    public VehicleHealthReportInfo get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }

        return null;
    }


    // Provide a direct reference to each of the views with data items
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvDatetime;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDatetime);
            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View view) {
            if (caller != null) {
                // Can be NO_POSITION (-1) while an update is pending; such a tap is ignored.
                int position = getAdapterPosition(); // gets item position
                if (position == RecyclerView.NO_POSITION) return;
                // Reads the entry at the current adapter position, not the bind-time position, so
                // it follows inserts and removals.
                VehicleHealthReportInfo item = itemList.get(position);
                caller.itemClickListener(view, position, item);
            }
        }
    }

    // Define the listener interface
    public interface AdapterListener {
        void itemClickListener(View view, int position, VehicleHealthReportInfo page);
    }
}
