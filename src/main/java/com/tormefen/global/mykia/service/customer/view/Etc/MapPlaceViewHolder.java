/*
 * Binds one nearby-place result into a list row and forwards taps to the fragment's listener along
 * with the tapped adapter position. Rows named with the fragment's ALL_VIEW marker show a fixed
 * label with no divider. Other rows show name, vicinity and distance.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.modulelib.common.model.nearbysearch.Result;
import com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.RecyclerViewItemClickListener;
import com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.viewholder.BaseViewHolder;
import com.tormefen.global.mykia.service.customer.R;

public class MapPlaceViewHolder extends BaseViewHolder<Result> implements View.OnClickListener {

    private RecyclerViewItemClickListener itemClickListener;

    private TextView nameTextView;
    private View dividerView;

    public MapPlaceViewHolder(View itemView, RecyclerViewItemClickListener itemClickListener) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.tv_map_place);
        dividerView = itemView.findViewById(R.id.vi_divider);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, Result item) {
        if (MapPlaceListFragment.ALL_VIEW.equals(item.getName()) || MapPlaceListFragment.ALL_VIEW.equals(item.getName())) {
            nameTextView.setText("View All");
            dividerView.setVisibility(View.GONE);
        } else {
            // The float distance in metres is truncated to an int before formatting, so 999.7 is
            // shown as 999m.
            nameTextView.setText(
                    item.getName() + " " + item.getVicinity()
                            + " (" + getDistanceString((int) item.getDistance()) + ")"
            );
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whole kilometres come from integer division above 1000: 2750 gives "2km", while exactly 1000
     * stays "1000m".
     */
    private String getDistanceString(int distance) {
        return distance > 1000 ? distance / 1000 + "km" : distance + "m";
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Passes the holder's current adapter position. The fragment's listener treats 0 as
            // the "all" row.
            itemClickListener.onClickItemListener(v, getAdapterPosition());
        }
    }
}
