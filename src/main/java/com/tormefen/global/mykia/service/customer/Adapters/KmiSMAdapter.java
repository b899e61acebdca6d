/*
 * Displays scheduled-maintenance items in a RecyclerView, one row per SMItemsInfo, showing the
 * item name, replacement quantity, last exchange distance, next due distance and unit price. The
 * adapter keeps the caller's list by reference, and its mutators change that list without
 * notifying, so the caller must call the notify methods itself. setOdo stores the current odometer
 * reading, and onBindViewHolder compares it against each item's last exchange plus period to pick
 * a warning or normal icon. Row taps go through ViewHolder.onClick to the AdapterListener.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.SMItemsInfo;

import java.util.List;

public class KmiSMAdapter extends RecyclerView.Adapter<KmiSMAdapter.ViewHolder> {

    public interface AdapterListener {
        void itemClickListener(View v, int position, SMItemsInfo item);
    }

    private List<SMItemsInfo> itemList;
    Context context;

    /**
     * Odometer reading in km, parsed by setOdo; it stays 0 until that is called.
     */
    private int odo;

    /**
     * Receives row taps; when null, taps are ignored.
     */
    public AdapterListener caller = null;

    public KmiSMAdapter(Context context, AdapterListener handle, List<SMItemsInfo> itemList) {

        this.context = context;
        this.caller = handle;
        // The list is stored, not copied, so changes the caller makes to it show up here once the
        // adapter is notified.
        this.itemList = itemList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kmi_sm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SMItemsInfo item = itemList.get(position);

        String title = item.getScheduledMaintenanceItem();
        holder.tvTitle.setText(title);

        String strFinal = item.getScheduledMaintenanceFinalExchange();
        // An empty or "null" final-exchange value counts as 0, as in the display code below;
        // other non-numeric values still throw NumberFormatException.
        int finalDistance = 0;
        if(!ObjectUtils.isEmpty(strFinal) && !strFinal.equalsIgnoreCase("null")) {
            finalDistance = Integer.valueOf(strFinal);
        }

        if(ObjectUtils.isEmpty(odo)) {
            holder.ivIcon.setImageResource(R.drawable.icon_normal);
        } else {
            int cycle = item.getScheduledMaintenanceItemPeriod();
            // The comparison is strictly greater: with a last exchange at 20000 and a period of
            // 10000, an odometer of 30500 shows the warning icon while exactly 30000 stays normal.
            if(odo > finalDistance + cycle) {
                holder.ivIcon.setImageResource(R.drawable.icon_warning);
            } else {
                holder.ivIcon.setImageResource(R.drawable.icon_normal);
            }
        }

        // The cycle column shows the replacement quantity string, not the period used for the icon
        // and the next due value.
        String mainCycle = item.getScheduledMaintenanceReplaceQty();
        String text;
        if(ObjectUtils.isEmpty(mainCycle) || mainCycle.equalsIgnoreCase("null")) {
            text = "0 km";
        } else {
            text = String.format("%s km", CommonUtils.getCommaText(mainCycle));
        }
        holder.tvCycleVal.setText(text);

        String finExchange = item.getScheduledMaintenanceFinalExchange();
        if(ObjectUtils.isEmpty(finExchange) || finExchange.equalsIgnoreCase("null")) {
            text = "0 km";
        } else {
            text = String.format("%s km", CommonUtils.getCommaText(finExchange));
        }
        holder.tvFinalVal.setText(text);

        // Next due is the parsed last exchange plus the period, e.g. 20000 + 10000 gives "30000"
        // before comma formatting; an empty last exchange makes it just the period.
        String nextSM = String.valueOf(finalDistance + item.getScheduledMaintenanceItemPeriod());
        text = String.format("%s km", CommonUtils.getCommaText(nextSM));
        holder.tvNextVal.setText(text);

        // The unit price is passed to getCommaText as it is, then a space and the rupee sign are
        // appended.
        text = item.getScheduledMaintenanceUnitPrice();
        text = CommonUtils.getCommaText(text);
        text += " ₹";
        holder.tvPriceVal.setText(text);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Like add, addAll and delete, this changes the shared list without notifying, so call a
     * notify method afterwards.
     */
    public void clear() {
        itemList.clear();
    }

    public void add(SMItemsInfo item) {
        itemList.add(item);
    }

    public void addAll(List<SMItemsInfo> items) {
        itemList.addAll(items);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Returns null only for an empty list; a bad index on a non-empty list throws
     * IndexOutOfBoundsException.
     */
    public SMItemsInfo get(int position) {
        if(itemList.size() > 0) {
            return itemList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Does nothing on an empty list; otherwise List.set replaces the entry and throws on a bad
     * index.
     */
    public void setAt(int index, SMItemsInfo item) {
        if(itemList.size() > 0) {
            itemList.set(index, item);
        }
    }

    /**
     * Caches the row's views once per inflated layout so each bind skips the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivIcon;
        private TextView tvTitle, tvCycle, tvCycleVal, tvNext, tvNextVal, tvPrice, tvPriceVal, tvFinal, tvFinalVal;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPriceVal = (TextView) itemView.findViewById(R.id.tvPriceVal);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvNextVal = (TextView) itemView.findViewById(R.id.tvNextVal);
            tvNext = (TextView) itemView.findViewById(R.id.tvNext);
            tvFinalVal = (TextView) itemView.findViewById(R.id.tvFinalVal);
            tvFinal = (TextView) itemView.findViewById(R.id.tvFinal);
            tvCycleVal = (TextView) itemView.findViewById(R.id.tvCycleVal);
            tvCycle = (TextView) itemView.findViewById(R.id.tvCycle);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns NO_POSITION (-1) while a layout update is pending; such a tap is ignored.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) return;

            SMItemsInfo item = itemList.get(position);

            if(caller != null) {
                caller.itemClickListener(v, position, item);
            }
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, leaving
     * odo unchanged; nothing is rebound here, so notify the adapter afterwards for the icons to be
     * recomputed.
     */
    public void setOdo(String odo) {
        this.odo = Integer.valueOf(odo);
    }
}
