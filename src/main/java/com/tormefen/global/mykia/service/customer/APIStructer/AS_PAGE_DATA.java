/*
 * Holds paging state and a search condition as public fields; every paging value here is an int
 * that defaults to 0, while coordinates and distributorSeq stay strings.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_PAGE_DATA {
    public String latitude;

    public String longitude;

    public String distributorSeq;

    public int currentPageNo;

    public int pageSet;

    public int listSet;

    public int listPointerFrom;

    public int listPointerTo;

    public int totalCount;

    public int firstPageNo;

    public int firstPageInPageSet;

    public int lastPageInPageSet;

    public int lastPageNo;

    public String searchCondition;

    public int total;
}
