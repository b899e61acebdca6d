/*
 * Holds request and paging parameters as public mutable fields with no behaviour. Every field is a
 * String except currentPageNo and lastPageNo, which are int. Callers set the fields directly, so
 * an unset String field stays null and the two int fields stay 0. The fields fall into groups:
 * paging state (page set, list set, list pointers, first and last pages), up to three search
 * condition and value pairs plus an integrated pair, date and odometer ranges, vehicle and
 * customer filters, and location coordinates.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_NEWS_NOTICE_PAGE_DATA {
    public String seq;

    public String languageSeq;

    public String dealerCode;

    public String dealerSeq;

    public String userId;

    public String userName;

    public String userCode;

    public String idx;

    public String total;

    public String registrantionNo;

    public String currentDay;

    public String userIdList;

    public String distributorSeq;

    public String checkYn;

    public String vinCnt;

    public String popCustomerSearchCondition;

    public String popCustomerSearchValue;

    public String modelCode;

    public String yearCode;

    public String missionCode;

    public String engineCode;

    /**
     * Odometer bounds are strings, like the purchase and search date bounds below, so no numeric
     * or date check applies to a range here.
     */
    public String odoFrom;

    public String odoTo;

    public String purchaseDateFrom;

    public String purchaseDateTo;

    /**
     * currentPageNo is an int while the other paging values are strings, so arithmetic on those
     * needs parsing first.
     */
    public int currentPageNo;

    public String pageSet;

    public String listSet;

    public String listPointerFrom;

    public String listPointerTo;

    public String totalCount;

    public String firstPageNo;

    public String firstPageInPageSet;

    public String lastPageInPageSet;

    public int lastPageNo;

    public String searchCondition;

    public String searchValue;

    public String searchCondition2;

    public String searchValue2;

    public String searchCondition3;

    public String searchValue3;

    public String integratedSel;

    public String integratedTxt;

    public String orderStr;

    public String orderby;

    public String tabId;

    public String ktkvrSerialno;

    public String ktkvrVrsSerialno;

    public String dtcCode;

    public String dtcKey;

    public String overLimitReached;

    public String rankFrom;

    public String rankTo;

    public String reCallSeq;

    public String reCallProcStatus;

    public String totalparking;

    public String atntSimStatus;

    public String sn;


    public String customer;

    public String type;

    public String export;

    public String status;


	public String monthReportYear;

	public String monthReportMonth;

    public String searchDateFrom;

    public String searchDateTo;

    public String licensePlate;

    public String userVin;

    public String sessUserUnit;

    public String val;

    public String iccid;
    public String phoneNumber;

    /**
     * Coordinates are kept as plain strings, with no parsing or range check in this class.
     */
    public String latitude;
    public String longitude;
}
