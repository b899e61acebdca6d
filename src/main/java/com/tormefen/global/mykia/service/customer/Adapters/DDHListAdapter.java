/*
 * Lists drive history entries, showing each trip's end time and end address. Outside guest mode,
 * tapping a row turns that entry into JSON with Gson and starts the detail screen with the JSON in
 * the "data" extra. The list given to the constructor is used directly, so clear, add, addAll and
 * delete change the caller's list, and none of them notifies the RecyclerView.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.DrivingHistory.DrivingHistoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DDHListAdapter extends RecyclerView.Adapter<DDHListAdapter.ViewHolder> {
    private Context context;
    public DDHListAdapterListener caller;

    private List<DriveHistoryModel> itemList = new ArrayList<>();

    public DDHListAdapter(Context _context, List<DriveHistoryModel> _list) {
        context = _context;
        itemList = _list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ddhlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DriveHistoryModel ddhInfo = itemList.get(position);

        holder.tvTime.setText(ddhInfo.getEndTime());
        // Logs the end address under the DKLog tag on every bind.
        Log.d("DKLog", ">>>>> [DDHListAdapter] end = " + ddhInfo.getEndAddress());
        holder.tvToAddress.setText(ddhInfo.getEndAddress());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public void add(DriveHistoryModel ddhInfo) {
        itemList.add(ddhInfo);
    }

    public void addAll(List<DriveHistoryModel> list) {
        itemList.addAll(list);
    }

    public void delete(int postion) {
        itemList.remove(postion);
    }

    public DriveHistoryModel get(int position) {
        // Returns null only when the list is empty; a bad index on a non-empty list still throws.
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvToAddress, tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvToAddress = (TextView) itemView.findViewById(R.id.tvToAddress);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Guests cannot open the drive history details
                    if(GlobalValues.getInstance().isGuestMode()) {
                        return;
                    }

                    int position = getAdapterPosition();
                    // A position of -1 during layout changes is ignored.
                    if(position == RecyclerView.NO_POSITION) return;
                    // Reads the entry at click time instead of capturing it at bind, so the entry
                    // currently at that position is the one sent.
                    DriveHistoryModel ddhInfo = itemList.get(position);
                    if(ddhInfo != null) {
                        Intent intent = new Intent(context, DrivingHistoryDetailActivity.class);
                        // SINGLE_TOP makes a detail activity that is already on top receive this
                        // intent instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The model travels as a JSON string, so the detail screen has to parse it
                        // back with the same model type.
                        String rawData = new Gson().toJson(ddhInfo);
                        intent.putExtra("data", rawData);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public interface DDHListAdapterListener {
        void itemClickListener(View v, DriveHistoryModel info);
    }
}
