/*
 * Maps between group indexes and row positions of a flattened list. Each group's row count comes
 * from its expanded flag. Both directions add up these counts, so results change as soon as an
 * entry of expandedGroupIndexes is flipped.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models;

import java.util.List;

/**
 * Groups shown as one flat list: each group takes one header row, plus one row per child while it
 * is expanded. All groups start collapsed.
 */
public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    /**
     * Indexed like groups and sized once in the constructor, so it does not grow if groups is
     * changed later.
     */
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int getVisibleRowCount(int groupIndex) {
        // Example: an expanded group with 3 children takes 4 rows; a collapsed one takes 1.
        return expandedGroupIndexes[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    /**
     * Flat position of the group's header row.
     */
    public int getFlattenedGroupIndex(ExpandableListPosition listPosition) {
        int flatPos = 0;
        // Example: with group 0 collapsed and group 1 expanded with 2 children, group 2's header
        // is at 1 + 3 = 4.
        for (int i = 0; i < listPosition.groupPos; i++) {
            flatPos += getVisibleRowCount(i);
        }
        return flatPos;
    }

    public int getFlattenedGroupIndex(ExpandableGroup group) {
        // indexOf returns -1 for a group not in the list; the loop then runs zero times and 0 is
        // returned.
        return getFlattenedGroupIndex(new ExpandableListPosition(groups.indexOf(group)));
    }

    /**
     * The group that the flat row belongs to.
     */
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int rowsBefore = 0;
        for (int i = 0; i < groups.size(); i++) {
            rowsBefore += getVisibleRowCount(i);
            // Example: with group 0 collapsed and group 1 expanded with 2 children, flatPos 2 is
            // not below 1 after i = 0 but is below 4 after i = 1, so it maps to group 1.
            if (flatPos < rowsBefore) return new ExpandableListPosition(i);
        }
        throw new IndexOutOfBoundsException("flatPos " + flatPos);
    }
}
