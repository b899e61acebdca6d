/*
 * Fills a grid of maintenance items, each cell showing an icon resolved by drawable name, a label
 * and a rupee price. The item list is shared by reference with the caller: add, addList, setData,
 * remove and clear change it in place without notifying, while addAll swaps in the given list. A
 * cell's label comes from the item name, or from getIconText's fixed table when the name is empty.
 * Taps are forwarded, with the item from getData, to the maintenanceGridAdapterListener if one is
 * set.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.SMItemsInfo;

import java.util.List;

public class MaintenanceGridAdapter extends RecyclerView.Adapter<MaintenanceGridAdapter.ViewHolder> {

    public interface maintenanceGridAdapterListener {
        void itemClickListener(View v, int position, SMItemsInfo item);
    }

    private Context context;
    private List<SMItemsInfo> itemList;

    private RequestManager glide;

    public maintenanceGridAdapterListener caller = null;

    public MaintenanceGridAdapter(RequestManager glide, Context context, maintenanceGridAdapterListener handle, List<SMItemsInfo> itemList) {

        this.context = context;
        this.itemList = itemList;
        this.glide = glide;
        caller = handle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_grid_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SMItemsInfo item = itemList.get(position);

        String icon = item.getScheduledMaintenanceItemIcon();
        // An empty icon name falls back to the firmware drawable.
        if(ObjectUtils.isEmpty(icon)) {
            holder.ivIcon.setImageResource(R.drawable.firmware);
        } else {
            // getIdentifier looks the name up among this package's drawables and returns 0 when
            // none matches.
            int resId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            holder.ivIcon.setImageResource(resId);
        }

        String param = item.getScheduledMaintenanceItem();
        // When the item name is empty, a null icon gives an empty label and any other icon goes
        // through getIconText, which yields "" for names it does not know.
        if(ObjectUtils.isEmpty(param)) {
            // Fall back to a label derived from the icon name
            param = icon == null ? "" : getIconText(icon);
            holder.tvText.setText(param);
        } else {
            holder.tvText.setText(param);
        }

        // Any exception while formatting the price is caught and ignored, and tvRupi keeps
        // whatever text it already had.
        try{
            param = item.getItemPrice();
            param = CommonUtils.getCommaText(param);
            param = param + " ₹";
            holder.tvRupi.setText(param);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void add(SMItemsInfo zone) {
        itemList.add(zone);
    }

    /**
     * There is no bounds check: List.set throws for an index outside the list.
     */
    public void setData(int index, SMItemsInfo zone) {
        itemList.set(index, zone);
    }

    /**
     * Appends one by one to the existing list; a null or empty argument leaves it unchanged.
     */
    public void addList(List<SMItemsInfo> locationList) {
        if(locationList != null && locationList.size() > 0) {
            for(int i = 0; i < locationList.size(); i++) {
                itemList.add(locationList.get(i));
            }
        }
    }

    /**
     * Replaces the list reference instead of appending, so later add, remove and clear calls
     * change the list passed in here.
     */
    public void addAll(List<SMItemsInfo> locationList) {
        itemList = locationList;
    }

    public void remove(int position) {
        itemList.remove(position);
    }

    public void clear() {
        itemList.clear();
    }

    /**
     * Returns null only for an empty list; otherwise an out-of-range index throws.
     */
    public SMItemsInfo getData(int index) {
        if(itemList.size() > 0)
            return itemList.get(index);
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivIcon;
        private TextView tvText, tvRupi;
        public boolean selected = false;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvRupi = (TextView) itemView.findViewById(R.id.tvRupi);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) return;
            SMItemsInfo item = getData(position);
            if(caller != null) {
                caller.itemClickListener(v, getAdapterPosition(), item);
            }
        }
    }

    /**
     * Maps icon names to fixed English labels, comparing case-insensitively and returning "" when
     * no name matches.
     */
    private String getIconText(String icon) {
        if(icon.equalsIgnoreCase("ico_item01")) {
            return "Tire Change";
        } else if(icon.equalsIgnoreCase("ico_item02")) {
            return "Cabin Air Filter";
        } else if(icon.equalsIgnoreCase("ico_item03")) {
            return "IVT Transmission Fluid";
        } else if(icon.equalsIgnoreCase("ico_item04")) {
            return "Timing Belt";
        } else if(icon.equalsIgnoreCase("ico_item07")) {
            return "Spark plugs";
        } else if(icon.equalsIgnoreCase("ico_item08")) {
            return "Coolant";
        } else if(icon.equalsIgnoreCase("ico_item11")) {
            return "Brake Fluid";
        } else if(icon.equalsIgnoreCase("ico_item03")) {
            return "Carter sealant/Washer";
        } else if(icon.equalsIgnoreCase("ico_item24")) {
            return "Engine Oil + Oil Filter";
        }

        return "";
    }
}
