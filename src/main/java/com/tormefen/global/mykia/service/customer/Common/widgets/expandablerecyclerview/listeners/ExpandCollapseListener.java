/*
 * Reports a group expanding or collapsing as a start position and an item count.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);
    void onGroupCollapsed(int positionStart, int itemCount);
}
