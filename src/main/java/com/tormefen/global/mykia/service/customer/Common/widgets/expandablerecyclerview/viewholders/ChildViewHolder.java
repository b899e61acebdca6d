/*
 * Base holder for child rows of an expandable list; it adds nothing to RecyclerView.ViewHolder, so
 * subclasses do all binding.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Child {@code RecyclerView.ViewHolder}.
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
