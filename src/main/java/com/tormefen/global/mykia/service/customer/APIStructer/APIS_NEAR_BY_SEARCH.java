/*
 * Nearby-search reply with results, attributions, status text and a next-page token; both lists
 * stay null until they are filled.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import com.ixrotec.modulelib.common.model.nearbysearch.Result;

import java.util.List;

public class APIS_NEAR_BY_SEARCH {
    public List<Object> htmlAttributions = null;
    public List<Result> results = null;
    public String status;
    public String nextPageToken;

}
