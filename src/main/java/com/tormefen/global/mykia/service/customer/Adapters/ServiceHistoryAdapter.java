/*
 * Lists service history entries: each item_service_history row shows an AS_SERVICE_HISTORY's
 * completion date, dealer name and address. A tap on the row hands its position and entry to the
 * AdapterListener. The adapter holds the caller's list itself. Its add, delete, setAt and clear
 * methods edit that list without telling RecyclerView, so the caller has to notify after each
 * change.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_SERVICE_HISTORY;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.List;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.ViewHolder> {

    /**
     * Shared with the caller; every bind and every click reads it by adapter position, so it must
     * not be null.
     */
    private List<AS_SERVICE_HISTORY> itemList;
    Context context;
    public AdapterListener caller;

    public ServiceHistoryAdapter(Context context, AdapterListener adapterListener, List<AS_SERVICE_HISTORY> itemList) {
        this.context = context;
        this.caller = adapterListener;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_service_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AS_SERVICE_HISTORY data = itemList.get(position);

        // The RO time is never shown raw: ZDateUtils reformats it to the DD_MMM_YYYY_DOT layout
        // first.
        String convertDate = ZDateUtils.getConvertFormat(data.getRepmRoDtime(), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);

        holder.tvServiceDoneVal.setText(convertDate);
        holder.tvDealerVal.setText(data.getDlrName());

        // The address is shown only after passing through CommonUtils.getNoWrapString, not as
        // received from the entry.
        String convertAddr = CommonUtils.getNoWrapString(data.getDorgAddr());
        holder.tvLocationVal.setText(convertAddr);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear(){
        itemList.clear();
    }

    public void add(AS_SERVICE_HISTORY data) {
        itemList.add(data);
    }

    public void addAll(List<AS_SERVICE_HISTORY> datas) {
        itemList.addAll(datas);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Null is returned only for an empty list; on a non-empty list, an out-of-range position
     * throws from List.get.
     */
    public AS_SERVICE_HISTORY get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }

    /**
     * Ignored on an empty list, so a first item can only come in through add or addAll; the caller
     * must notify after a replacement.
     */
    public void setAt(int position, AS_SERVICE_HISTORY data) {
        if (itemList.size() > 0) {
            itemList.set(position, data);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvLocationVal;
        private TextView tvLocation;
        private TextView tvDealerVal;
        private TextView tvDealer;
        private TextView tvServiceDoneVal;
        private TextView tvServiceDone;

        public ViewHolder(View itemView) {
            super(itemView);

            tvLocationVal = itemView.findViewById(R.id.tvLocationVal);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvDealerVal = itemView.findViewById(R.id.tvDealerVal);
            tvDealer = itemView.findViewById(R.id.tvDealer);
            tvServiceDoneVal = itemView.findViewById(R.id.tvServiceDoneVal);
            tvServiceDone = itemView.findViewById(R.id.tvServiceDone);

            // Only the whole row gets a click handler; the label and value views found above have
            // none of their own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is -1 if the row is tapped during a pending layout change, and the tap is
            // then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The entry is looked up when the row is tapped, not captured at bind time, so it
            // reflects the list as it stands at that moment.
            AS_SERVICE_HISTORY info = itemList.get(position);
            if(caller != null) {
                caller.itemClickListener(v, position, info);
            }
        }
    }

    public interface AdapterListener {
        void itemClickListener(View v, int position, AS_SERVICE_HISTORY info);
    }
}
