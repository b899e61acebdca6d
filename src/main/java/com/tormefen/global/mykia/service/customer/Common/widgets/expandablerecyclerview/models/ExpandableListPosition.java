/*
 * Mutable value holding only a group index; ExpandableList produces it when unflattening and reads
 * groupPos when flattening.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models;

/**
 * Group index of a row of the flattened list (the row is the group header or one of its children).
 */
public class ExpandableListPosition {
    public int groupPos;

    public ExpandableListPosition(int groupPos) {
        this.groupPos = groupPos;
    }
}
