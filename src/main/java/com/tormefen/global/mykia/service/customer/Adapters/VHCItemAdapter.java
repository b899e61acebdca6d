/*
 * Shows a list of check items as rows, each with a coloured status badge and a label, and reports
 * row taps to a listener. onCreateViewHolder inflates a row, and the ViewHolder finds its views
 * and registers itself as the click handler. onBindViewHolder turns the item's value code into a
 * badge style and text. The list given to the constructor is held by reference. clear, add, addAll
 * and delete change that list in place without notifying the RecyclerView, so the caller must do
 * that.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.VHCDetailInfo;

import java.util.List;

public class VHCItemAdapter extends RecyclerView.Adapter<VHCItemAdapter.ViewHolder> {

    /**
     * Backing list shared with the constructor's caller; getItemCount, onBindViewHolder and
     * onClick all index into it.
     */
    private List<VHCDetailInfo.EvhItems> itemList;
    Context context;
    /**
     * Listener for row taps; when it is null, onClick does nothing.
     */
    public AdapterListener caller = null;

    public VHCItemAdapter(Context context, AdapterListener caller, List<VHCDetailInfo.EvhItems> itemList){
        this.context = context;
        this.caller = caller;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public VHCItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vhc_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHCItemAdapter.ViewHolder holder, int position) {

        VHCDetailInfo.EvhItems item = itemList.get(position);
        String evhItem, evhVal;

        // The codes are compared with equalsIgnoreCase, so "io" and "IO" both give the green OK
        // badge. A code not matched below, such as "XY", falls to the last branch and shows the
        // same white N/A badge as "NA".
        evhVal = item.getEvhVal();
        if(evhVal.equalsIgnoreCase("IO")){
            //OK
            holder.tvState.setBackgroundResource(R.drawable.btn_round_green);
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvState.setText("OK");
        }else if(evhVal.equalsIgnoreCase("RA")){
            //Urgent
            holder.tvState.setBackgroundResource(R.drawable.btn_round_red);
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvState.setText("Urgent");
        }else if(evhVal.equalsIgnoreCase("WS")){
            //Check
            holder.tvState.setBackgroundResource(R.drawable.btn_round_yellow);
            holder.tvState.setTextColor(R.color.black);
            holder.tvState.setText("Check");
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.black));
        }else if(evhVal.equalsIgnoreCase("NA")){
            //N/A
            holder.tvState.setBackgroundResource(R.drawable.btn_round_white);
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvState.setText("N/A");
        }else{
            holder.tvState.setBackgroundResource(R.drawable.btn_round_white);
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvState.setText("N/A");
        }

        evhItem = item.getEvhItem();
        // The empty case still sets "" so a recycled row does not keep the label of the item it
        // showed before.
        if(ObjectUtils.isEmpty(evhItem)){
            holder.tvVhcItem.setText("");
        }else{
            holder.tvVhcItem.setText(evhItem);
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public void add(VHCDetailInfo.EvhItems info) {
        itemList.add(info);
    }

    public void addAll(List<VHCDetailInfo.EvhItems> list) {
        itemList.addAll(list);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Returns null only when the list is empty; otherwise the position goes straight to List.get.
     */
    public VHCDetailInfo.EvhItems get(int position) {
        if(itemList.size() > 0){
            return itemList.get(position);
        }else{
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout llVhcItem;
        private TextView tvState;
        private TextView tvVhcItem;

        public ViewHolder(View itemView) {
            super(itemView);
            /** FIND LAYOUT LINK */
            llVhcItem = (LinearLayout)itemView.findViewById(R.id.llVhcItem);
            tvState = (TextView)itemView.findViewById(R.id.tvState);
            tvVhcItem = (TextView)itemView.findViewById(R.id.tvVhcItem);

            /** ON CLICK LISTENER */
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION while a change is pending; such a tap is
            // ignored.
            if(caller != null){
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                // The item is read from the list at tap time rather than saved at bind time, so
                // the callback gets whatever is at that position now.
                VHCDetailInfo.EvhItems item = itemList.get(position);
                caller.itemClickListener(v, position, item);
            }
        }
    }

    /**
     * Callback for a row tap, given the tapped view, its adapter position and the item.
     */
    public interface AdapterListener{
        void itemClickListener(View v, int position, VHCDetailInfo.EvhItems item);
    }
}
