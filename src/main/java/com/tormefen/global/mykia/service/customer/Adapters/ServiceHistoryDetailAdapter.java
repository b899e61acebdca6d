/*
 * Shows service history detail rows. Each item_service_history_detail row is filled from a
 * ServiceHistoryDetailInfo with the formatted completion date, dealer, address, odometer in km,
 * estimate and RO numbers, advisor name and invoice total. The holder sets no click listener, so
 * rows are display only. The list passed to the constructor is the one the mutators edit, and
 * after each change the caller must call a notify method.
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
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.ServiceHistoryDetailInfo;

import java.util.List;

public class ServiceHistoryDetailAdapter extends RecyclerView.Adapter<ServiceHistoryDetailAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind, so it must not be null and must stay in step with
     * the notified item count.
     */
    private List<ServiceHistoryDetailInfo> itemList;
    Context context;
    public AdapterListener caller;

    public ServiceHistoryDetailAdapter(Context context, AdapterListener adapterListener, List<ServiceHistoryDetailInfo> itemList) {
        this.context = context;
        this.caller = adapterListener;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_service_history_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ServiceHistoryDetailInfo data = itemList.get(position);

        // Date handling matches the service history list: the RO time goes through ZDateUtils into
        // the DD_MMM_YYYY_DOT layout.
        String convertDate = ZDateUtils.getConvertFormat(data.getRepmRoDtime(), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY_DOT);

        holder.tvServiceDoneVal.setText(convertDate);
        holder.tvDealerVal.setText(data.getDlrName());

        String convertAddr = CommonUtils.getNoWrapString(data.getDorgAddr());
        holder.tvLocationVal.setText(convertAddr);

        // The mileage becomes text through String.valueOf, so the emptiness check and
        // CommonUtils.getCommaText work on a string whatever type the getter returns. The " km"
        // suffix is added in every case, even when the formatting step is skipped.
        String odo_Value = String.valueOf(data.getRepmMilg());
        if (!ObjectUtils.isEmpty(odo_Value)) {
            odo_Value = CommonUtils.getCommaText(odo_Value);
        }
        holder.tvOdoVal.setText(odo_Value + " km");
        holder.tvEstimateVal.setText(data.getRepmEstmtNo());
        holder.tvROVal.setText(data.getRepmRoNo());
        holder.tvAdvisorNmVal.setText(data.getEmpmEmpName());

        // Same text-then-format pattern as the mileage, but the invoice total gets no unit suffix.
        String billTotalAmt = String.valueOf(data.getBillTotalAmt());
        if (!ObjectUtils.isEmpty(billTotalAmt)) {
            billTotalAmt = CommonUtils.getCommaText(billTotalAmt);
        }
        holder.tvInvoiceVal.setText(billTotalAmt);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear(){
        itemList.clear();
    }

    public void add(ServiceHistoryDetailInfo data) {
        itemList.add(data);
    }

    public void addAll(List<ServiceHistoryDetailInfo> datas) {
        itemList.addAll(datas);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Null only when the list is empty; otherwise the List.get bounds rules apply.
     */
    public ServiceHistoryDetailInfo get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }

    /**
     * A no-op on an empty list; otherwise it replaces the entry, and the caller must notify the
     * adapter.
     */
    public void setAt(int position, ServiceHistoryDetailInfo data) {
        if (itemList.size() > 0) {
            itemList.set(position, data);
        }
    }


    /**
     * Holder with no click handling; it only caches the eight value views that onBindViewHolder
     * fills, so each bind rewrites all of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvInvoiceVal;
        private TextView tvAdvisorNmVal;
        private TextView tvROVal;
        private TextView tvEstimateVal;
        private TextView tvOdoVal;
        private TextView tvLocationVal;
        private TextView tvDealerVal;
        private TextView tvServiceDoneVal;


        public ViewHolder(View itemView) {
            super(itemView);

            tvInvoiceVal = itemView.findViewById(R.id.tvInvoiceVal);
            tvAdvisorNmVal = itemView.findViewById(R.id.tvAdvisorNmVal);
            tvROVal = itemView.findViewById(R.id.tvROVal);
            tvEstimateVal = itemView.findViewById(R.id.tvEstimateVal);
            tvOdoVal = itemView.findViewById(R.id.tvOdoVal);
            tvLocationVal = itemView.findViewById(R.id.tvLocationVal);
            tvDealerVal = itemView.findViewById(R.id.tvDealerVal);
            tvServiceDoneVal = itemView.findViewById(R.id.tvServiceDoneVal);
        }

    }

    public interface AdapterListener {
        void itemClickListener(View v, int position, AS_SERVICE_HISTORY info);
    }
}
