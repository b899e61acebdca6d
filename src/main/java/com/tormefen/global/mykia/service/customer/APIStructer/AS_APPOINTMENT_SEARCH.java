/*
 * Paging and count values for appointment searches as public numeric fields; vinCnt alone is a
 * float, the rest are int, and all default to zero.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_SEARCH {
    public int total;
    public int totalCount;
    public int totalparking;
    public float vinCnt;
    public int pageSet;
    public int listSet;
    public int firstPageNo;
    public int firstPageInPageSet;
    public int lastPageNo;
    public int lastPageInPageSet;
    public int currentPageNo;
    public int listPointerFrom;
    public int listPointerTo;

}
