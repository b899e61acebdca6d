/*
 * Shows drive-history groups, one row per map entry, with each row holding its own inner
 * RecyclerView of drives. The constructor keeps the caller's LinkedHashMap, so row order follows
 * the map's insertion order. Binding reads the group at a position and fills the date labels from
 * the first drive. It then rewrites every drive's start and end address through
 * CommonUtils.getAddress and loads the group into the row's inner DDHListAdapter. clear, addAll
 * and delete change the map without notifying RecyclerView.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DrivingDashboardHistoryAdapter extends RecyclerView.Adapter<DrivingDashboardHistoryAdapter.ViewHolder> {
    /**
     * Replaced by the constructor's map. Its key order defines row positions.
     */
    private LinkedHashMap<String, List<DriveHistoryModel>> hashMap = new LinkedHashMap<>();
    private Context context;
    public DrivingHistoryAdapterListener caller;
    /**
     * Each new ViewHolder overwrites this field with its own inner adapter, so it refers to the
     * most recently created row's adapter.
     */
    private DDHListAdapter ddhListAdapter;

    // Constructor
    public DrivingDashboardHistoryAdapter(Context context, DrivingHistoryAdapterListener caller, LinkedHashMap<String, List<DriveHistoryModel>> sectionMap) {
        this.context = context;
        this.hashMap = sectionMap;
        this.caller = caller;
    }

    public interface DrivingHistoryAdapterListener {
        void itemClickListener(View view, DriveHistoryModel item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drivingdashboard_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Copies the map values into a list on every bind so that position can index them.
        // Position n is the n-th entry in insertion order.
        ArrayList<List<DriveHistoryModel>> drivingHistoryModelList = new ArrayList<>(hashMap.values());

        List<DriveHistoryModel> historyModelListByMonth =  drivingHistoryModelList.get(position);

        // Takes the first drive of the group, so each group list must hold at least one drive.
        String date= drivingHistoryModelList.get(position).get(0).getRegisterDate();

        if (date != null && ! date.isEmpty()) {
            String formatMMM = ZDateUtils.getConvertFormat(date, ZDateUtils.CONVERT_TYPE.MMMM_YYYY);
            // Splits the MMMM_YYYY result on commas and uses the first part as the month. If there
            // is no comma, the whole string is used.
            String[] items = formatMMM.split(",");

            // Assumes at least eight characters: characters 0–3 become the year and 6–7 the day. A
            // shorter value throws StringIndexOutOfBoundsException.
            holder.tvYear.setText(date.substring(0, 4));
            holder.tvMonth.setText(items[0]);
            holder.tvDay.setText(date.substring(6, 8));
        } else {
            holder.tvYear.setText("");
            holder.tvMonth.setText("");
            holder.tvDay.setText("");
        }

        // Changes the shared model objects in place. Every rebind feeds the already converted
        // addresses back into CommonUtils.getAddress.
        for (int idx = 0; idx < historyModelListByMonth.size(); idx++) {
            DriveHistoryModel item = historyModelListByMonth.get(idx);
            item.setStartAddress(CommonUtils.getAddress(context, item.getStartAddress()));
            item.setEndAddress(CommonUtils.getAddress(context, item.getEndAddress()));

            historyModelListByMonth.set(idx, item);
        }
        // Replaces the contents of this row's own inner adapter with the bound group's drives.
        DDHListAdapter rowAdapter = (DDHListAdapter) holder.innerRecyclerView.getAdapter();
        rowAdapter.clear();
        rowAdapter.addAll(historyModelListByMonth);
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per map key, not per drive.
        return hashMap.size();
    }

    // Clean all elements of the recycler
    public void clear() {

        // Clear the inner list adapter
        if (! ObjectUtils.isEmpty(ddhListAdapter))
            ddhListAdapter.clear();
        // The map is cleared without a notify, so the caller has to refresh the outer list.
        hashMap.clear();
    }

    // Add a list of items
    public void addAll(LinkedHashMap<String, List<DriveHistoryModel>> dataSet) {
        // An existing key gets its list replaced but keeps its position, and new keys go to the
        // end.
        this.hashMap.putAll(dataSet);
    }


    /**
     * Removing a key shifts every later group up by one row.
     */
    public void delete(String key) {
        this.hashMap.remove(key);
    }

    // Provide a direct reference to each of the views with data items
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvMonth;
        private TextView tvDay;
        private TextView tvYear;
        private RecyclerView innerRecyclerView;
        /**
         * Starts empty and becomes the backing list of this row's inner adapter.
         */
        private List<DriveHistoryModel> modelList = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvYear = itemView.findViewById(R.id.tvYear);

            innerRecyclerView = itemView.findViewById(R.id.innerRecyclerView);

            // Each row gets its own vertical layout manager, because a LayoutManager can serve
            // only one RecyclerView.
            innerRecyclerView.setLayoutManager(new LinearLayoutManager(context) );

            ddhListAdapter = new DDHListAdapter(context, modelList);
            innerRecyclerView.setAdapter(ddhListAdapter);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
