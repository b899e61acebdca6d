/*
 * Lists vehicles as plain rows of model name and licence plate and reports taps to a listener. The
 * constructor keeps the given list by reference, and onBindViewHolder and onClick index into it.
 * clear, add, addAll and delete change the list in place without notifying the RecyclerView, so
 * the caller must do that.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;

import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {

    private List<OwnVehicleInfo> itemList;
    Context context;
    public AdapterListener caller = null;

    public VehicleListAdapter(Context context, AdapterListener caller, List<OwnVehicleInfo> itemList){
        this.context = context;
        this.caller = caller;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OwnVehicleInfo ownvehicle = itemList.get(position);
        holder.tvCar.setText(ownvehicle.getUserVinModelNm());
        // Unlike the check list, the plate is set as it is, with no hiding and no brackets when it
        // is empty.
        holder.tvLicensePlate.setText(ownvehicle.getUserLicensePlate());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public void add(OwnVehicleInfo ownVehicleInfo) {
        itemList.add(ownVehicleInfo);
    }

    public void addAll(List<OwnVehicleInfo> list) {
        itemList.addAll(list);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Returns null for an empty list; otherwise the position goes straight to List.get.
     */
    public OwnVehicleInfo get(int position) {
        if(itemList.size() > 0){
            return itemList.get(position);
        }else{
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvCar, tvLicensePlate;

        public ViewHolder(View itemView) {
            super(itemView);
            /** FIND LAYOUT LINK */
            tvCar = (TextView)itemView.findViewById(R.id.tvCar);
            // The plate goes into the view with id tvVin.
            tvLicensePlate = (TextView)itemView.findViewById(R.id.tvVin);

            /** ON CLICK LISTENER */
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(caller != null){
                // A tap during a pending change gives NO_POSITION and is dropped; otherwise the
                // item is read from the list at tap time.
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                OwnVehicleInfo item = itemList.get(position);
                caller.itemClickListener(v, position, item);
            }
        }
    }

    public interface AdapterListener{
        void itemClickListener(View v, int position, OwnVehicleInfo item);
    }
}
