/*
 * Shows one row per DriveHistoryModel, with a formatted date, weekday, start and end times,
 * addresses, distance and duration. It keeps the caller's list by reference, and the list is
 * edited in place by clear, add, addAll, delete and set, none of which notify RecyclerView. The
 * whole row and its ivButton share one click handler. That handler passes the tapped view and
 * adapter position to DrivingHistoryAdapterListener, so the listener can tell which view was hit.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.List;

public class DrivingHistoryAdapter extends RecyclerView.Adapter<DrivingHistoryAdapter.ViewHolder> {
    private List<DriveHistoryModel> itemList;
    public DrivingHistoryAdapterListener caller;
    private Context context;

    // Constructor
    public DrivingHistoryAdapter(Context context, DrivingHistoryAdapterListener caller, List<DriveHistoryModel> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.caller = caller;
    }

    public interface DrivingHistoryAdapterListener {
        void itemClickListener(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_driving_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DriveHistoryModel historyModel = itemList.get(position);

        // Converts the register date with the EE_DD_MMM_YYYY pattern, and the result is split on
        // commas below.
        String format = ZDateUtils.getConvertFormat(historyModel.getRegisterDate(), ZDateUtils.CONVERT_TYPE.EE_DD_MMM_YYYY);
        if (format != null && ! format.isEmpty()) {
            // The split needs at least four comma-separated parts, or items[3] throws
            // ArrayIndexOutOfBoundsException.
            String[] items = format.split(",");
            // Joins the trimmed third and fourth parts with one space, so parts "x", " A", " B", "
            // C" give the date "B C".
            String date = String.format("%s %s", items[2].trim(), items[3].trim());
            holder.tvDate.setText(date);
            // The second part is not trimmed, so any leading space from the split stays in the
            // weekday text.
            holder.tvDay.setText(items[1]);
        } else {
            holder.tvDate.setText("");
            holder.tvDay.setText("");
        }

        holder.tvFromDate.setText(historyModel.getStartTime());
        holder.tvToDate.setText(historyModel.getEndTime());
        // Turns spaces into non-breaking spaces (U+00A0) so the address is not wrapped at word
        // boundaries. A null address shows as empty.
        holder.tvFromAddress.setText(historyModel.getStartAddress() == null ? "" : historyModel.getStartAddress().replace(" ", "\u00A0") );
        holder.tvToAddress.setText(historyModel.getEndAddress() == null ? "" : historyModel.getEndAddress().replace(" ", "\u00A0") );

        // KM
        String rate = String.format("%.1f", Float.valueOf(historyModel.getMile()));
        holder.tvKm.setText(rate + " km");

        // Time
        String hhmm = CommonUtils.getColonFormatDate(CommonUtils.COLON_TYPE.HM, Integer.valueOf(historyModel.getTime()));
        holder.tvTime.setText(hhmm + " min");

        // The from and to labels come from Android string resources, not the language pack.
        holder.tvFrom.setText(context.getResources().getString(R.string.text_from));
        holder.tvTo.setText(context.getResources().getString(R.string.text_to));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // Clean all elements of the recycler
    public void clear() {
        itemList.clear();
    }

    // Add an item
    public void add(DriveHistoryModel item) {
        itemList.add(item);
    }

    public void addAll(List<DriveHistoryModel> itemList) {
        this.itemList.addAll(itemList);
    }

    // Delete an existing item
    public void delete(int position) {
        itemList.remove(position);
    }

    // Get an existing item
    public DriveHistoryModel get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }

        return null;
    }

    // Set an existing item
    public void set(int position, DriveHistoryModel val) {
        if (itemList.size() > 0) {
            itemList.set(position, val);
        }
    }

    // Provide a direct reference to each of the views with data items
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDate;
        TextView tvDay;
        TextView tvFromDate;
        TextView tvToDate;
        TextView tvFromAddress;
        TextView tvToAddress;
        TextView tvKm;
        TextView tvTime;
        TextView tvFrom;
        TextView tvTo;

        ImageView ivButton;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            ivButton = (ImageView) itemView.findViewById(R.id.ivButton);
            tvFromDate = (TextView) itemView.findViewById(R.id.tvFromDate);
            tvToDate = (TextView) itemView.findViewById(R.id.tvToDate);
            tvFromAddress = (TextView) itemView.findViewById(R.id.tvFromAddress);
            tvToAddress = (TextView) itemView.findViewById(R.id.tvToAddress);
            tvKm = (TextView) itemView.findViewById(R.id.tvKm);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

            tvFrom = (TextView) itemView.findViewById(R.id.tvFrom);
            tvTo = (TextView) itemView.findViewById(R.id.tvTo);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
            // Shares the row's listener, and the view argument tells the listener which of the two
            // was tapped.
            ivButton.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View view) {
            // caller must be set, or a tap throws NullPointerException. The position can be
            // RecyclerView.NO_POSITION (-1) during a pending update and is passed on as is.
            caller.itemClickListener(view, getAdapterPosition());
        }
    }
}
