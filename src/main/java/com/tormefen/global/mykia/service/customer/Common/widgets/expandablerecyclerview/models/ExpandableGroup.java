/*
 * Holds one group's children for the expandable list; getItemCount treats a null list as zero
 * children, so such a group shows only its header row.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

/**
 * A group header with its child items.
 */
public class ExpandableGroup<T extends Parcelable> {
    private final List<T> items;

    public ExpandableGroup(List<T> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
