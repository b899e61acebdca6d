/*
 * Carries one nearby-search result, set once in the constructor and read through getItem.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import com.ixrotec.modulelib.common.model.nearbysearch.Result;

public class SelectedPlaceEvent {
    private Result item;

    public SelectedPlaceEvent(Result item) {
        this.item = item;
    }

    public Result getItem() {
        return item;
    }
}
