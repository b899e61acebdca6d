package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.listeners;

/**
 * Forwards clicks on a group.
 */
public interface OnGroupClickListener {
    /**
     * Receives the flat adapter position of a clicked group; the boolean result is up to the
     * implementer.
     */
    boolean onGroupClick(int flatPos);
}
