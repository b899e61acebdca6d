/*
 * Drives a grid of setting menu entries. Each setting_grid_row shows a MenuInfo's title and an
 * icon, and the entry's enabled and selected state decides the icon variant, text color and sort
 * badge. MainMenuButton maps the entry's base resource id to its on, off or disabled image. A tap
 * passes the position and entry to SettingMenuGridAdapterListener. addAll swaps in a new list, the
 * other mutators edit the current one, and none of them notify RecyclerView.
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
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuGridAdapter extends RecyclerView.Adapter<SettingMenuGridAdapter.ViewHolder> {

    /**
     * The row count and every lookup come from this reference, which addAll can replace.
     */
    private List<MenuInfo> itemList;

    private RequestManager glide;
    private Context context;
    public SettingMenuGridAdapterListener caller;

    public SettingMenuGridAdapter(RequestManager glide, Context context, SettingMenuGridAdapterListener adapterListener, List<MenuInfo> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.glide = glide;
        this.caller = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.setting_grid_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuInfo data = itemList.get(position);
        holder.name.setText(itemList.get(position).getTitle());

        //아이콘설정
        int rsId;
        // Three states drive the row: enabled and selected, enabled and not selected, and
        // disabled. Each state sets the text color and the visibility of the triangle and the sort
        // badge, so a recycled holder keeps nothing from its previous entry.
        if (data.isEnabled()) {
            // Android does not deliver clicks to a disabled view, so the listener set in the
            // holder fires only for enabled entries.
            holder.itemView.setEnabled(true);
            holder.name.setAlpha(1f);

            if(data.isSelected()) {
                //Selected
                rsId = MainMenuButton.getRsidSetupOn(data.getResId());
                holder.name.setTextColor(context.getResources().getColor(R.color.kia_key_color_black));
                holder.tvSort.setVisibility(View.VISIBLE);
                holder.ivTriangle.setVisibility(View.VISIBLE);
                // Only selected entries show their sort key; the other branches blank it so that a
                // reused row shows no stale number.
                holder.tvSort.setText(data.getSortKey());//순서표시
            } else {
                //Not selected
                rsId = MainMenuButton.getRsidSetupOff(data.getResId());
                holder.name.setTextColor(context.getResources().getColor(R.color.kia_key_color_black_disable));
                holder.ivTriangle.setVisibility(View.INVISIBLE);
                holder.tvSort.setVisibility(View.INVISIBLE);

                holder.tvSort.setText("");//순서표시 삭제
            }

        } else {
            //Disabled
            holder.itemView.setEnabled(false);
            rsId = MainMenuButton.getRsidSetupDisable(data.getResId());
            holder.name.setTextColor(context.getResources().getColor(R.color.kia_key_color_black_disable_text));
            // The enabled branch sets the alpha back to full opacity when a holder is rebound.
            holder.name.setAlpha(.4f);
            holder.ivTriangle.setVisibility(View.INVISIBLE);
            holder.tvSort.setVisibility(View.INVISIBLE);

            holder.tvSort.setText("");//순서표시 삭제
        }

        // rsId is assigned in all three branches, so every bind sets the icon.
        holder.photo.setImageResource(rsId);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void add(MenuInfo data) {
        itemList.add(data);
    }

    /**
     * Unlike getData there is no empty-list check, so the position must already exist.
     */
    public void setData(int position, MenuInfo item) {
        itemList.set(position, item);
    }

    /**
     * Appends items one at a time into the current list and ignores a null or empty argument.
     */
    public void addList(List<MenuInfo> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                itemList.add(datas.get(i));
            }
        }
    }

    /**
     * This does not append. It makes the given list the backing list, so later add, remove and
     * clear act on it and the old list is left untouched.
     */
    public void addAll(ArrayList<MenuInfo> list) {
        this.itemList = list;
    }

    public void remove(int position) {
        itemList.remove(position);
    }

    public void clear() {
        itemList.clear();
    }

    /**
     * On an empty list this returns null, and onClick then passes that null on as the item.
     */
    public MenuInfo getData(int position){
        if(itemList.size()>0){
            return itemList.get(position);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public boolean selected = false;

        public TextView name;
        public ImageView photo;
        public TextView tvSort;

        public ImageView ivTriangle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            photo = itemView.findViewById(R.id.photo);
            tvSort = itemView.findViewById(R.id.tvSort);

            ivTriangle = itemView.findViewById(R.id.ivTriangle);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) return;
            MenuInfo item = getData(position);
            // caller is not null-checked, so a null listener throws on tap; position is read twice.
            caller.itemClickListener(v, getAdapterPosition(), item);
        }
    }

    public interface SettingMenuGridAdapterListener {
        void itemClickListener(View v, int pos, MenuInfo item);
    }
}
