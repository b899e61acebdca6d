/*
 * Lists VHCListDataInfo entries in item_vhc_history rows, each showing the dealer name as its
 * title and the RO date reformatted to DD_MMM_YYYY. A tap forwards the position and entry to the
 * AdapterListener. clear, add, addAll and delete edit the list the adapter was given and never
 * notify RecyclerView, so callers must do that themselves.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VHCListDataInfo;

import java.util.List;

public class VHCHistoryAdapter extends RecyclerView.Adapter<VHCHistoryAdapter.ViewHolder> {

    /**
     * Caller's list kept by reference; it is read on every bind and tap, so it must not be null.
     */
    private List<VHCListDataInfo> itemList;
    Context context;
    public AdapterListener caller;

    public VHCHistoryAdapter(Context context, AdapterListener adapterListener, List<VHCListDataInfo> itemList) {
        this.context = context;
        this.caller = adapterListener;

        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_vhc_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VHCListDataInfo data = itemList.get(position);

        String dlr_Name = data.getRepmDlrNm();
        holder.tvTitle.setText(dlr_Name);

        // Starts empty, so a missing date clears the field on a recycled holder instead of leaving
        // the previous row's date.
        String serviceDate = "";
        if (!ObjectUtils.isEmpty(data.getRepmRoDtime())) {
            // Every dot is removed before conversion, so getConvertFormat receives the value
            // without dot separators.
            serviceDate = ZDateUtils.getConvertFormat(
                    data.getRepmRoDtime().replace(".", ""),
                    ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);
        }
        holder.tvDatetime.setText(serviceDate);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public void add(VHCListDataInfo data) {
        itemList.add(data);
    }

    /**
     * Appends after the existing entries rather than replacing them.
     */
    public void addAll(List<VHCListDataInfo> datas) {
        itemList.addAll(datas);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Null only when the list is empty; a bad position on a non-empty list still throws.
     */
    public VHCListDataInfo get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout llItem;
        private LinearLayout layoutInfoBG;
        private TextView tvDatetime;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            llItem = itemView.findViewById(R.id.llItem);
            layoutInfoBG = itemView.findViewById(R.id.layoutInfoBG);

            tvDatetime = itemView.findViewById(R.id.tvDatetime);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            // Only the row itself is clickable; the two layouts looked up above get no handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Position is looked up only when a listener exists; -1 during a pending change is
            // ignored.
            if (caller != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The entry is read from the current list at tap time, so it matches the row only
                // if list changes were notified.
                VHCListDataInfo info = itemList.get(position);

                caller.itemClickListener(v, position, info);
            }
        }
    }

    public interface AdapterListener {
        void itemClickListener(View v, int position, VHCListDataInfo info);
    }
}
