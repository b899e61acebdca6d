/*
 * Generic holder base that joins RecyclerView.ViewHolder with ViewHolderItem, leaving setItem for
 * each concrete subclass to implement.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ViewHolderItem<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
