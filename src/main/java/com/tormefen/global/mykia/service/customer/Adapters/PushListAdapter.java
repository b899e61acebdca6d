/*
 * Shows push messages in a RecyclerView. onCreateViewHolder inflates item_push rows, and
 * onBindViewHolder copies one PushListInfo into a row's icon, title and date. A tap on the row or
 * on its ivEdit image goes to the AdapterListener with the position and the item. The adapter
 * keeps the list it was given, not a copy. clear, add, addAll, delete and setAt edit that list
 * without notifying RecyclerView, so the caller must call a notify method afterward for the rows
 * to match.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.PushListInfo;

import java.util.List;

public class PushListAdapter extends RecyclerView.Adapter<PushListAdapter.ViewHolder> {

    /**
     * Backing list that getItemCount, every bind and every click read directly, so it must not be
     * null.
     */
    private List<PushListInfo> itemList;
    Context context;
    /**
     * Click target; when it is null, onClick drops the tap after the position check.
     */
    public AdapterListener caller;

    public PushListAdapter(Context context, AdapterListener adapterListener, List<PushListInfo> itemList) {
        this.context = context;
        this.caller = adapterListener;

        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_push, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PushListInfo data = itemList.get(position);

        // "N" is a notification, anything else is a maintenance message; read state picks the icon variant
        if (data.getMSG_TYPE() == null) {
            // A missing type gets the same icon as an unread "N" message, whatever READ_YN holds.
            holder.ivIcon.setImageResource(R.drawable.ico_notificication_n);
        } else if (data.getMSG_TYPE().equalsIgnoreCase("N")) {
            // Only a READ_YN of "Y", in either case, counts as read; null or any other value keeps
            // the unread icon. Every branch sets an icon, so a recycled holder never keeps the
            // previous row's image.
            if (data.getREAD_YN() != null && data.getREAD_YN().equalsIgnoreCase("Y")) {
                holder.ivIcon.setImageResource(R.drawable.ico_notificication_c);
            } else {
                holder.ivIcon.setImageResource(R.drawable.ico_notificication_n);
            }
        } else {
            if (data.getREAD_YN() != null && data.getREAD_YN().equalsIgnoreCase("Y")) {
                holder.ivIcon.setImageResource(R.drawable.ico_maintenance_c);
            } else {
                holder.ivIcon.setImageResource(R.drawable.ico_maintenance_n);
            }
        }

        holder.tvTitle.setText(data.getALERT());//제목
        holder.tvDatetime.setText(data.getSENDDATE());//날짜

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear(){
        itemList.clear();
    }

    public void add(PushListInfo data) {
        itemList.add(data);
    }

    public void addAll(List<PushListInfo> datas) {
        itemList.addAll(datas);
    }

    public void delete(int position) {
        itemList.remove(position);
    }

    /**
     * Returns null only when the list is empty; with items present, a position outside 0..size-1
     * still throws IndexOutOfBoundsException from List.get.
     */
    public PushListInfo get(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position);
        }
        return null;
    }

    /**
     * Does nothing on an empty list, so it cannot insert a first item; otherwise it replaces in
     * place, and the caller must notify the adapter of the change.
     */
    public void setAt(int position, PushListInfo data) {
        if (itemList.size() > 0) {
            itemList.set(position, data);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvDatetime;
        private TextView tvTitle;

        private ImageView ivIcon;

        private ImageView ivEdit;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDatetime = itemView.findViewById(R.id.tvDatetime);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivIcon = itemView.findViewById(R.id.ivIcon);

            // The ivEdit image and the whole row share this handler, so the listener tells them
            // apart by the View argument v.
            ivEdit.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a change is pending, so such a
            // tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The item is read from the current list at tap time, so it matches what the row shows
            // only if earlier list changes were notified.
            PushListInfo info = itemList.get(position);
            if(caller != null) {
                caller.itemClickListener(v, position, info);
            }
        }
    }

    public interface AdapterListener {
        void itemClickListener(View v, int position, PushListInfo info);
    }
}
