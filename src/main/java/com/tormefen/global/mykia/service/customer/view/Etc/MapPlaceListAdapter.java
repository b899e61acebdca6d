/*
 * Binds each nearby-search Result into a MapPlaceViewHolder inflated from item_map_place, and each
 * holder gets the click listener given to the constructor. The list is held by reference. A null
 * list counts as zero rows, so removeAllItem empties the view.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.modulelib.common.model.nearbysearch.Result;
import com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.RecyclerViewItemClickListener;
import com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.viewholder.BaseViewHolder;
import com.tormefen.global.mykia.service.customer.R;

import java.util.List;

public class MapPlaceListAdapter extends RecyclerView.Adapter<BaseViewHolder<Result>> {

    private Context context;
    private List<Result> items;
    private Location currentLocation;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    /**
     * The list is stored as passed, so later changes to it show only after a notify call.
     */
    public MapPlaceListAdapter(Context context, List<Result> items, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.items = items;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<Result> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_place, parent, false);
        return new MapPlaceViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Result> holder, int position) {
        holder.setItem(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public Result getItem(int position) {
        // No null check, so this throws after removeAllItem.
        return items.get(position);
    }

    public void removeAllItem() {
        // Nulling the list makes getItemCount return 0, and notifyDataSetChanged redraws the list
        // with no rows.
        items = null;
        notifyDataSetChanged();
    }

    public List<Result> getAllItems() {
        return items;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
