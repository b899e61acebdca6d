/*
 * Lists vehicles as rows with a check box, the model name and the licence plate in brackets, and
 * keeps one row checked like a single-choice list. A parallel list of flags records which row is
 * checked. The constructor seeds the flags from the selection index, and onClick rewrites them so
 * only the tapped row is true, then rebinds every row. The vehicle list is held by reference, and
 * the editing methods change it in place without notifying the RecyclerView.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckListAdapter extends RecyclerView.Adapter<VehicleCheckListAdapter.ViewHolder> {

    private List<OwnVehicleInfo> itemList;
    Context context;
    public selctListener caller = null;
    /**
     * One flag per item, built in the constructor and kept in step by add, addAll, clear and
     * delete.
     */
    private ArrayList<Boolean> selectCheck = new ArrayList<>();
    private int selection = 0;

    public VehicleCheckListAdapter(Context context, selctListener caller, List<OwnVehicleInfo> itemList, int selection){
        this.context = context;
        this.caller = caller;
        this.itemList = itemList;

        // Seeds one flag per item with only index selection set to true. With 3 items and
        // selection 1 the flags are false, true, false; a selection of -1 or 3 leaves them all
        // false, so no row starts checked.
        for(int i=0; i<itemList.size(); i++) {
            if( i == selection ) {
                selectCheck.add( true );
            } else {
                selectCheck.add( false );
            }
        }
        this.selection = selection;

    }

    @NonNull
    @Override
    public VehicleCheckListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_vehicle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleCheckListAdapter.ViewHolder holder, int position) {
        OwnVehicleInfo ownvehicle = itemList.get(position);
        holder.tvCar.setText(ownvehicle.getUserVinModelNm());
        String licensePlate = ownvehicle.getUserLicensePlate();
        // With no plate the bracketed line is hidden instead of showing "()". The other branch
        // makes it visible again because a recycled row may have been hidden.
        if(ObjectUtils.isEmpty(licensePlate)){
            holder.tvVin.setVisibility(View.GONE);
        }else{
            holder.tvVin.setText(String.format("(%s)",licensePlate));
            holder.tvVin.setVisibility(View.VISIBLE);
        }

        // The checked state comes only from the flag list, so it needs an entry for every
        // position; the editing methods below add or remove flags alongside items to keep that.
        if(selectCheck.get(position)){
            holder.ckCar.setChecked(true);
        }else{
            holder.ckCar.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
        selectCheck.clear();
    }

    public void add(OwnVehicleInfo ownVehicleInfo) {
        itemList.add(ownVehicleInfo);
        selectCheck.add(false);
    }

    public void addAll(List<OwnVehicleInfo> list) {
        itemList.addAll(list);
        for(int i=0; i<list.size(); i++) {
            selectCheck.add(false);
        }
    }

    /**
     * Removing an item here also removes its flag, so later rows keep their own checked state.
     */
    public void delete(int position) {
        itemList.remove(position);
        selectCheck.remove(position);
    }

    public OwnVehicleInfo get(int position) {
        if(itemList.size() > 0){
            return itemList.get(position);
        }else{
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CheckBox ckCar;
        private TextView tvCar, tvVin;

        public ViewHolder(View itemView) {
            super(itemView);
            /** FIND LAYOUT LINK */
            ckCar = (CheckBox)itemView.findViewById(R.id.ckCar);
            tvCar = (TextView)itemView.findViewById(R.id.tvCar);
            tvVin = (TextView)itemView.findViewById(R.id.tvVin);

            /** ON CLICK LISTENER */
            ckCar.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sets the tapped index true and every other index false, and calls the listener once
            // for the tapped item. If the position is NO_POSITION no index matches, so every flag
            // becomes false and no callback is made.
            for(int i=0; i<selectCheck.size(); i++){
                if(i == this.getAdapterPosition()) {
                    selectCheck.set(i, true);
                    OwnVehicleInfo info = itemList.get(i);
                    caller.itemClickListener(v, this.getAdapterPosition(), info);
                }else{
                    selectCheck.set(i, false);
                }
            }

            // Rebinding all rows makes each check box match its flag. This also undoes the box's
            // own toggle when an already checked row is tapped, so that row stays checked.
            notifyDataSetChanged();
        }
    }

    /**
     * Callback for the chosen vehicle, given the tapped view, its position and the item.
     */
    public interface selctListener{
        void itemClickListener(View v, int position, OwnVehicleInfo item);
    }
}
