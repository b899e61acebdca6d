/*
 * Plain mutable holder for one day cell's start and end working-time strings and its selected
 * flag; no format or ordering of the times is checked here.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

/**
 * Tag of one day cell: the dealer's working hours on that day and whether the cell is selected.
 */
public class DayItem {
    private String workStartTime;
    private String workEndTime;
    private boolean selected;

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
