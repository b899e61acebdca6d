package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview;

import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.listeners.ExpandCollapseListener;
import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models.ExpandableGroup;
import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models.ExpandableList;
import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models.ExpandableListPosition;

/**
 *
 * 그룹을 접었다가 펼치는 기능을 정의 한다.
 */
public class ExpandCollapseController {

    /**
     * Changes the per-group expanded flag in the list and tells the listener which flat rows
     * appeared or disappeared.
     */
    private ExpandableList expandableList;
    private ExpandCollapseListener listener;

    /**
     * 그룹을 접었다가 펼치는 기능을 정의 한다.
     */
    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    /**
     * Collapses a group
     *
     * @param listPos Position of group to collapse
     */
    private void collapseGroup(ExpandableListPosition listPos) {
        // The flag is updated before the listener is called, so the listener sees the new state.
        expandableList.expandedGroupIndexes[listPos.groupPos] = false;
        if (listener != null) {
            // Rows start just after the group header. With a header at flat position 4 and 3
            // children, rows 5 to 7 are removed.
            listener.onGroupCollapsed(expandableList.getFlattenedGroupIndex(listPos) + 1,
                    expandableList.groups.get(listPos.groupPos).getItemCount());
        }
    }

    /**
     * Expands a group
     *
     * @param listPos Position of group to expand
     */
    private void expandGroup(ExpandableListPosition listPos) {
        expandableList.expandedGroupIndexes[listPos.groupPos] = true;
        if (listener != null) {
            listener.onGroupExpanded(expandableList.getFlattenedGroupIndex(listPos) + 1,
                    expandableList.groups.get(listPos.groupPos).getItemCount());
        }
    }

    /**
     * 그룹의 펼치부 함수
     *
     * @param group Group to check
     * @return True if expanded or False if collapsed
     */
    public boolean isGroupExpanded(ExpandableGroup group) {
        // The group must be in expandableList.groups. indexOf gives -1 otherwise, and the array
        // access throws.
        int groupIndex = expandableList.groups.indexOf(group);
        return expandableList.expandedGroupIndexes[groupIndex];
    }

    /**
     * 그룹의 펼치부 함수
     *
     * @param flatPos Flat position with child offset
     * @return True if expanded or False if collapsed
     */
    public boolean isGroupExpanded(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        return expandableList.expandedGroupIndexes[listPos.groupPos];
    }

    /**
     * 접기/펼치기 Toggle
     *
     * @param flatPos Flat position with child offset
     * @return True if the group was expanded before toggling
     */
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        // Holds the state before the toggle. True means this call collapses the group.
        boolean expanding = expandableList.expandedGroupIndexes[listPos.groupPos];
        if (expanding) {
            collapseGroup(listPos);
        } else {
            expandGroup(listPos);
        }

        return expanding;
    }


    /**
     * 접기/펼치기 Toggle
     *
     * @return True if the group was expanded before toggling
     */
    public boolean toggleGroup(ExpandableGroup group) {
        // Goes through the flat position so both overloads work from the same
        // ExpandableListPosition.
        int flatPos = expandableList.getFlattenedGroupIndex(group);

        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);

        boolean expanding = expandableList.expandedGroupIndexes[listPos.groupPos];

        if (expanding) {
            collapseGroup(listPos);
        } else {
            expandGroup(listPos);
        }

        return expanding;
    }


}
