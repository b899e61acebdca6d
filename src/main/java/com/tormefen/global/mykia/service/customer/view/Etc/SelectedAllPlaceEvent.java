/*
 * Carries a list of nearby-search results, set once in the constructor and read through getItems.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import com.ixrotec.modulelib.common.model.nearbysearch.Result;

import java.util.List;

public class SelectedAllPlaceEvent {
    private List<Result> items;

    public SelectedAllPlaceEvent(List<Result> items) {
        this.items = items;
    }

    public List<Result> getItems() {
        return items;
    }
}
