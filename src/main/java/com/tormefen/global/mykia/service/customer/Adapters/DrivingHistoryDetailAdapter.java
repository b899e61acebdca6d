/*
 * Shows HistoryDetailInfo entries as grid rows with a title and two values. The first value is
 * coloured dark red when it reaches a position-specific threshold and black otherwise. The list is
 * kept by reference. It is edited in place by add, setData, addList, remove and clear, while
 * addAll swaps in a new list, and none of these notify RecyclerView. No click handling is attached
 * to the rows.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.HistoryDetailInfo;
import com.tormefen.global.mykia.service.customer.model.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class DrivingHistoryDetailAdapter extends RecyclerView.Adapter<DrivingHistoryDetailAdapter.ViewHolder> {
    private List<HistoryDetailInfo> itemList;
    private Context context;
    public GridAdapterListener caller;
    private RequestManager glide;

    // Constructor
    public DrivingHistoryDetailAdapter(Context context, GridAdapterListener caller, List<HistoryDetailInfo> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.caller = caller;
    }

    /**
     * Declared with a MenuInfo parameter, and this adapter never invokes it.
     */
    public interface GridAdapterListener {
        void itemClickListener(View view, int position, MenuInfo page);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_detail_grid_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HistoryDetailInfo model = itemList.get(position);

        holder.tvTitle.setText(model.getTitle());

        holder.tvItem1.setText(model.getItem1());
        holder.tvItem2.setText(model.getItem2());

        // Resets the colour to black first, so a recycled holder never keeps a red value from a
        // previous row.
        holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        if(context!=null) {
            // Colour rules depend on the row index, not on the entry's content, so the entries
            // must arrive in a fixed order.
            switch (position) {
                case 0:
                    try {

                        // Row 0 turns red at 140 or more, so "140" is red and "139" is black.
                        if(itemList != null && Integer.parseInt(model.getItem1()) >= 140) {
                            holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed));
                        }else{
                            holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                        }
                    }catch (Exception e){
                        holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                    }
                    break;
                case 2:
                case 3:
                    try {
                        // Rows 2 and 3 turn red at 3 or more, so "3" is red and "2" is black.
                        if(itemList != null && Integer.parseInt(model.getItem1()) >= 3) {
                            holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed));
                        }else{
                            holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                        }
                    }catch (Exception e){
                        holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                    }
                    break;
                // Row 1 and rows from 4 onward are always black.
                default:
                    holder.tvItem1.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    // Add an item
    public void add(HistoryDetailInfo item) {
        itemList.add(item);
    }

    // setData for an existing item
    public void setData(int position, HistoryDetailInfo val) {
        itemList.set(position, val);
    }

    // Add a list of items
    public void addList(List<HistoryDetailInfo> items) {
        // A null or empty list is ignored. Otherwise each entry is appended in order to the
        // current list.
        if (items != null && items.size() > 0) {
            for (int idx = 0; idx < items.size(); idx++) {
                this.itemList.add(items.get(idx));
            }
        }
    }

    /**
     * Replaces the list reference instead of appending, so later edits go to the passed list and
     * the old list is no longer used.
     */
    public void addAll(ArrayList<HistoryDetailInfo> itemList) {
        this.itemList = itemList;
    }

    // Delete an existing item
    public void remove(int position) {
        itemList.remove(position);
    }

    // removeAll
    public void clear() {
        itemList.clear();
    }

    // Get an existing item
    public HistoryDetailInfo getData(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }

        return null;
    }

        // Provide a direct reference to each of the views with data items
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvItem1;
        public TextView tvItem2;


        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvItem1 = (TextView) itemView.findViewById(R.id.tvItem1);
            tvItem2 = (TextView) itemView.findViewById(R.id.tvItem2);
        }
    }
}
