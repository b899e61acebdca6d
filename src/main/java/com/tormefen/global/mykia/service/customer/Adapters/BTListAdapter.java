/*
 * Renders owned vehicles as checkbox rows labelled with the model name, and a row is checked when
 * its flag in selectCheck is true. The constructor marks only the row at index select, so a select
 * outside the list leaves every row unchecked. A tap rewrites every flag so that only the tapped
 * row is true, hands the tapped vehicle to the selctListener, and then rebinds all rows so the
 * checkboxes match the flags.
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

import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle picker with one checked row. selectCheck runs parallel to itemList; the constructor,
 * add and addAll size it.
 */
public class BTListAdapter extends RecyclerView.Adapter<BTListAdapter.ViewHolder> {

    Context context;
    public selctListener caller;

    private List<OwnVehicleInfo> itemList;
    private ArrayList<Boolean> selectCheck = new ArrayList<Boolean>();
    private int selection = 0;

    public BTListAdapter(Context _context, selctListener listener, List<OwnVehicleInfo> _list, int select) {
        context = _context;
        caller = listener;
        itemList = _list;

        // Loops over the size of the given list, so selectCheck starts the same length as
        // itemList; for example, three vehicles with select 1 give false, true, false.
        for(int i = 0; i < _list.size(); i++) {
            if( i == select) {
                selectCheck.add(true);
            } else {
                selectCheck.add(false);
            }
        }
        selection = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_bt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows added after construction get an unchecked selectCheck entry.
        OwnVehicleInfo vehicleInfo = itemList.get(position);

        holder.tvBt.setText(vehicleInfo.getUserVinModelNm());

        vehicleInfo.getUserLicensePlate();

        // Requires a flag at this position; if selectCheck is shorter than itemList, this throws
        // IndexOutOfBoundsException.
        if( selectCheck.get(position) == true) {
            holder.ckBt.setChecked(true);
        } else {
            holder.ckBt.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * clear and delete change itemList but not selectCheck, and none of these mutators notify, so
     * the two lists can fall out of step.
     */
    public void clear() {
        itemList.clear();
    }

    public void add(OwnVehicleInfo vehicleInfo) {
        itemList.add(vehicleInfo);
        selectCheck.add(false);
    }

    public void addAll(List<OwnVehicleInfo> vehicleData) {
        itemList.addAll(vehicleData);
        for (int i = 0; i < vehicleData.size(); i++) {
            selectCheck.add(false);
        }
    }

    public void delete(int postion) {
        itemList.remove(postion);
    }

    public OwnVehicleInfo get(int position) {
        // Returns null only for an empty list; a position past the end of a non-empty list still
        // throws.
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvBt;
        private CheckBox ckBt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ckBt = (CheckBox) itemView.findViewById(R.id.ckBt);
            tvBt = (TextView) itemView.findViewById(R.id.tvBt);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Loops over selectCheck rather than itemList, so the listener fires only when the
            // tapped position has a flag.
            for( int i = 0; i < selectCheck.size(); i++) {
                if( i == getAdapterPosition()) {
                    selectCheck.set(i, true);
                    OwnVehicleInfo data = itemList.get(i);
                    // caller is invoked without a null check, so a listener must be passed to the
                    // constructor; the call comes before notifyDataSetChanged, so the checkboxes
                    // on screen have not yet changed.
                    caller.itemClickListener(v, getAdapterPosition(), data);
                } else {
                    selectCheck.set(i, false);
                }
            }
            // Rebinding every row applies the new flags and unchecks the row that was checked
            // before.
            notifyDataSetChanged();
        }
    }

    /**
     * Callback for a tap, given the clicked view, its position and that row's vehicle.
     */
    public interface selctListener {
        void itemClickListener(View v, int postion, OwnVehicleInfo vehicle);
    }
}
