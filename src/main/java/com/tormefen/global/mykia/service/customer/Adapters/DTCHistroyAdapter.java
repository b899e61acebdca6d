/*
 * Shows DTCInfo records as rows, each with a coloured status title and the record's time text. The
 * constructor keeps the caller's list by reference. clear, add, addAll and delete change that same
 * list without notifying RecyclerView, so the caller has to call a notify method afterwards. A row
 * tap goes through ViewHolder.onClick, which looks up the record at the tapped position and passes
 * it to the AdapterListener.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.DTCInfo;

import java.util.List;

public class DTCHistroyAdapter extends RecyclerView.Adapter<DTCHistroyAdapter.ViewHolder> {
    private List<DTCInfo> itemList;
    /**
     * May be null; taps are then ignored by ViewHolder.onClick.
     */
    public AdapterListener caller;
    Context context;


    // Constructor
    public DTCHistroyAdapter(Context context, AdapterListener caller, List<DTCInfo> itemList) {
        this.context = context;
        this.caller = caller;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dtc_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DTCInfo page = itemList.get(position);

        // Only a DIAGNOSIS of exactly 0 counts as fault-free, giving the "text_no_faults_detected"
        // title in green. Any other value, such as 1 or -1, gives the "text_dtc_check" title in
        // dark red. Both branches set the colour because recycled holders keep the colour of their
        // last row.
        if (page.getDIAGNOSIS() == 0) {
            holder.tvTitle.setText(KSALanguagePack.getString("text_no_faults_detected"));
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        }else{
            holder.tvTitle.setText(KSALanguagePack.getString("text_dtc_check"));
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed));
        }
        // FCSTIME is shown as given, with no date conversion.
        holder.tvDatetime.setText(page.getFCSTIME());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * None of these mutators notify the adapter, so the screen keeps showing stale rows until the
     * caller notifies it.
     */
    public void clear() {
        itemList.clear();
    }

    public void add(DTCInfo item) {
        itemList.add(item);
    }

    public void addAll(List<DTCInfo> itemList) {
        this.itemList.addAll(itemList);
    }

    // Delete an existing item
    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Returns null only when the list is empty. With a non-empty list, an out-of-range position
     * still throws IndexOutOfBoundsException.
     */
    public DTCInfo get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }

        return null;
    }


    // Provide a direct reference to each of the views with data items
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvDatetime;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDatetime);
            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View view) {
            if (caller != null) {
                // getAdapterPosition() returns NO_POSITION (-1) while an update is pending; such a
                // tap is ignored.
                int position = getAdapterPosition(); // gets item position
                if (position == RecyclerView.NO_POSITION) return;
                // The record is read from the live list at tap time, so it reflects any edits made
                // since the row was bound.
                DTCInfo item = itemList.get(position);
                caller.itemClickListener(view, position, item);
            }
        }
    }

    // Define the listener interface
    public interface AdapterListener {
        void itemClickListener(View view, int position, DTCInfo page);
    }
}
