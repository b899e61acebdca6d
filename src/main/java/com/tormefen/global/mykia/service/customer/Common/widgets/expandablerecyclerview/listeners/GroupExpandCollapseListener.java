/*
 * Callback pair that passes the ExpandableGroup object itself, rather than list positions, when it
 * expands or collapses.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.listeners;

import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);
    void onGroupCollapsed(ExpandableGroup group);
}
