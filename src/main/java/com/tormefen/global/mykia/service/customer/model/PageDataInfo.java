/*
 * Bundles paging numbers with many search, filter and identity values in one mutable, serializable
 * object. Every field is plain storage: each getter returns exactly what its setter last stored,
 * with no defaulting, trimming or range checks, so int fields read 0 and String fields read null
 * until set. The paging numbers are independent fields; nothing here derives one from another, so
 * whoever fills the object must keep currentPageNo, listSet, pageSet and the first and last page
 * values consistent. Range filters come as From/To string pairs and are never parsed or compared
 * here.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class PageDataInfo implements Serializable {

	/**
	 * Reads 0, not 1, until it is set; no setter in this class rejects zero or negative page
	 * numbers.
	 */
	private int currentPageNo;		//현재 페이지 위치
	private int firstPageNo;		//리스트 첫 페이지 위치
	private int lastPageNo;			//리스트 마지막 페이지 위치
	/**
	 * Kept apart from total below; neither setter updates the other field, so a value written to
	 * one is not visible through the other.
	 */
	private int totalCount;			//게시판 총 레코드 수
	/**
	 * A value of 0 is stored as is; this class does no division by it, so any per-page arithmetic
	 * and its zero case belong to the code using these values.
	 */
	private int listSet;			//한 페이지에 보여줄 게시물 개수
	private int pageSet;			//ex)[처음][이전]1.2.3.4.5.6.7.8.9.10 [다음][마지막]의 10
	/**
	 * Neither this nor lastPageInPageSet is computed here from currentPageNo and pageSet; both
	 * hold whatever was last stored.
	 */
	private int firstPageInPageSet; //한 페이지에 속해있는 첫 번째 페이지 번호
	private int lastPageInPageSet;	//한 페이지에 속해있는 마지막 페이지 번호
	/**
	 * orderby and orderStr are two unrelated strings; setting one leaves the other unchanged.
	 */
	private String orderby;
	private String orderStr;
	/**
	 * The pop-prefixed value and condition form their own pair, separate from searchValue and
	 * searchCondition.
	 */
	private String popCustomerSearchValue;
	private String popCustomerSearchCondition;
	private String val;
	private String userId;
	private String sessUserUnit;
	private String monthReportMonth;
	private String monthReportYear;
	/**
	 * Pairs with searchCondition; searchValue2/3 and searchCondition2/3 further down follow the
	 * same value-plus-condition pattern, each pair stored independently.
	 */
	private String searchValue;
	private String seq;
	private String userVin;

	//dealer
	private String dealerCode;
	private String userName;
	private String userCode;
	private String searchCondition;
	/**
	 * Date bounds are text, so their format and whether From comes before To are not checked here.
	 */
	private String searchDateFrom;
	private String searchDateTo;
	private String distributorSeq;
	private String dealerSeq;
	private String status;
	/**
	 * A second count field; its setter does not touch totalCount, and getTotal reads only this
	 * one.
	 */
	private int total;
	private String type;
	private String modelCode;
	private String engineCode;
	private String yearCode;
	private String reCallProcStatus;
	private String reCallSeq;
	/**
	 * listPointerFrom and listPointerTo default to 0 and are never computed here from
	 * currentPageNo and listSet.
	 */
	private int listPointerFrom;
	private int listPointerTo;

	private String searchValue2;
	private String searchCondition2;
	private String searchValue3;
	private String searchCondition3;
	private String currentDay;
	private String missionCode;
	private String tabId;
	/**
	 * Coordinates are held as strings, so no parsing or numeric range check happens in this class.
	 */
	private String latitude;
	private String longitude;
	private String sn;
	private String idx;
	/**
	 * vinCnt and totalparking are primitive ints, so an unset count reads as 0, which cannot be
	 * told apart from a real zero.
	 */
	private int vinCnt;
	private int totalparking;
	private String licensePlate;
	private String phoneNumber;
	/**
	 * Rank, odometer and purchase-date ranges are From/To string pairs; an empty or reversed range
	 * is stored without complaint.
	 */
	private String rankFrom;
	private String rankTo;
	private String odoFrom;
	private String odoTo;
	private String purchaseDateFrom;
	private String purchaseDateTo;
	/**
	 * The integrated text and selection are stored as given, with no link kept between them.
	 */
	private String integratedTxt;
	private String integratedSel;
	private String dtcCode;			// DTC 메인그룹 코드
	private String dtcKey;			// DTC 입력값
	private String languageSeq;
	/**
	 * Held as one String, so any separator inside it is not interpreted here.
	 */
	private String userIdList;
	private String export;
	private String iccid;
	private String atntSimStatus;
	private String registrantionNo;
	private String customer;
	/**
	 * checkYn and overLimitReached are strings rather than booleans, so any flag text, null
	 * included, is stored unchanged.
	 */
	private String checkYn;
	private String ktkvrSerialno;
	private String ktkvrVrsSerialno;
	private String overLimitReached;


	/**
	 * Both ktkvr serial fields are plain strings returned exactly as stored.
	 */
	public String getKtkvrVrsSerialno() {
		return ktkvrVrsSerialno;
	}

	public void setKtkvrVrsSerialno(String ktkvrVrsSerialno) {
		this.ktkvrVrsSerialno = ktkvrVrsSerialno;
	}

	public String getKtkvrSerialno() {
		return ktkvrSerialno;
	}

	public void setKtkvrSerialno(String ktkvrSerialno) {
		this.ktkvrSerialno = ktkvrSerialno;
	}

	public String getOverLimitReached() {
		return overLimitReached;
	}

	public void setOverLimitReached(String overLimitReached) {
		this.overLimitReached = overLimitReached;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	/**
	 * Accessor names follow the field spelling registrantionNo; renaming them changes the JavaBean
	 * property name seen by reflection-based binding.
	 */
	public String getRegistrantionNo() {
		return registrantionNo;
	}

	public void setRegistrantionNo(String registrantionNo) {
		this.registrantionNo = registrantionNo;
	}

	public String getAtntSimStatus() {
		return atntSimStatus;
	}

	public void setAtntSimStatus(String atntSimStatus) {
		this.atntSimStatus = atntSimStatus;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getExport() {
		return export;
	}

	public void setExport(String export) {
		this.export = export;
	}

	public String getUserIdList() {
		return userIdList;
	}

	public void setUserIdList(String userIdList) {
		this.userIdList = userIdList;
	}

	public String getLanguageSeq() {
		return languageSeq;
	}

	public void setLanguageSeq(String languageSeq) {
		this.languageSeq = languageSeq;
	}

	public String getDtcKey() {
		return dtcKey;
	}

	public void setDtcKey(String dtcKey) {
		this.dtcKey = dtcKey;
	}

	public String getDtcCode() {
		return dtcCode;
	}

	public void setDtcCode(String dtcCode) {
		this.dtcCode = dtcCode;
	}

	public String getIntegratedTxt() {
		return integratedTxt;
	}

	public void setIntegratedTxt(String integratedTxt) {
		this.integratedTxt = integratedTxt;
	}

	public String getIntegratedSel() {
		return integratedSel;
	}

	public void setIntegratedSel(String integratedSel) {
		this.integratedSel = integratedSel;
	}

	public String getPurchaseDateTo() {
		return purchaseDateTo;
	}

	public void setPurchaseDateTo(String purchaseDateTo) {
		this.purchaseDateTo = purchaseDateTo;
	}

	public String getPurchaseDateFrom() {
		return purchaseDateFrom;
	}

	public void setPurchaseDateFrom(String purchaseDateFrom) {
		this.purchaseDateFrom = purchaseDateFrom;
	}

	public String getOdoFrom() {
		return odoFrom;
	}

	public void setOdoFrom(String odoFrom) {
		this.odoFrom = odoFrom;
	}

	public String getOdoTo() {
		return odoTo;
	}

	public void setOdoTo(String odoTo) {
		this.odoTo = odoTo;
	}

	public String getRankFrom() {
		return rankFrom;
	}

	public void setRankFrom(String rankFrom) {
		this.rankFrom = rankFrom;
	}

	public String getRankTo() {
		return rankTo;
	}

	public void setRankTo(String rankTo) {
		this.rankTo = rankTo;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public int getTotalparking() {
		return totalparking;
	}

	public void setTotalparking(int totalparking) {
		this.totalparking = totalparking;
	}

	public int getVinCnt() {
		return vinCnt;
	}

	public void setVinCnt(int vinCnt) {
		this.vinCnt = vinCnt;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}

	public String getMissionCode() {
		return missionCode;
	}

	public void setMissionCode(String missionCode) {
		this.missionCode = missionCode;
	}

	public String getYearCode() {
		return yearCode;
	}

	public void setYearCode(String yearCode) {
		this.yearCode = yearCode;
	}

	public String getEngineCode() {
		return engineCode;
	}

	public void setEngineCode(String engineCode) {
		this.engineCode = engineCode;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getSearchDateFrom() {
		return searchDateFrom;
	}

	public void setSearchDateFrom(String searchDateFrom) {
		this.searchDateFrom = searchDateFrom;
	}

	public String getSearchValue3() {
		return searchValue3;
	}

	public void setSearchValue3(String searchValue3) {
		this.searchValue3 = searchValue3;
	}

	public String getSearchCondition3() {
		return searchCondition3;
	}

	public void setSearchCondition3(String searchCondition3) {
		this.searchCondition3 = searchCondition3;
	}

	public String getSearchValue2() {
		return searchValue2;
	}

	public void setSearchValue2(String searchValue2) {
		this.searchValue2 = searchValue2;
	}

	public String getSearchCondition2() {
		return searchCondition2;
	}

	public void setSearchCondition2(String searchCondition2) {
		this.searchCondition2 = searchCondition2;
	}

	/**
	 * Returns the stored count directly; it is never recomputed from any list.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public int getFirstPageNo() {
		return firstPageNo;
	}

	public void setFirstPageNo(int firstPageNo) {
		this.firstPageNo = firstPageNo;
	}

	public int getLastPageNo() {
		return lastPageNo;
	}

	/**
	 * Accepts any int, including values below firstPageNo; no ordering between first and last page
	 * is enforced.
	 */
	public void setLastPageNo(int lastPageNo) {
		this.lastPageNo = lastPageNo;
	}

	public int getListSet() {
		return listSet;
	}

	/**
	 * Any int is accepted here, including 0 and negatives.
	 */
	public void setListSet(int listSet) {
		this.listSet = listSet;
	}

	public int getPageSet() {
		return pageSet;
	}

	public void setPageSet(int pageSet) {
		this.pageSet = pageSet;
	}

	public int getLastPageInPageSet() {
		return lastPageInPageSet;
	}

	public void setLastPageInPageSet(int lastPageInPageSet) {
		this.lastPageInPageSet = lastPageInPageSet;
	}

	public int getFirstPageInPageSet() {
		return firstPageInPageSet;
	}

	public void setFirstPageInPageSet(int firstPageInPageSet) {
		this.firstPageInPageSet = firstPageInPageSet;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getOrderStr() {
		return orderStr;
	}

	public void setOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}

	public String getCheckYn() {
		return checkYn;
	}

	public void setCheckYn(String checkYn) {
		this.checkYn = checkYn;
	}

	public String getPopCustomerSearchValue() {
		return popCustomerSearchValue;
	}

	public void setPopCustomerSearchValue(String popCustomerSearchValue) {
		this.popCustomerSearchValue = popCustomerSearchValue;
	}

	public String getPopCustomerSearchCondition() {
		return popCustomerSearchCondition;
	}

	public void setPopCustomerSearchCondition(String popCustomerSearchCondition) {
		this.popCustomerSearchCondition = popCustomerSearchCondition;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getDealerCode() {
		return dealerCode;
	}

	public void setDealerCode(String dealerCode) {
		this.dealerCode = dealerCode;
	}

	public String getReCallProcStatus() {
		return reCallProcStatus;
	}

	public void setReCallProcStatus(String reCallProcStatus) {
		this.reCallProcStatus = reCallProcStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessUserUnit() {
		return sessUserUnit;
	}

	public void setSessUserUnit(String sessUserUnit) {
		this.sessUserUnit = sessUserUnit;
	}

	public String getMonthReportMonth() {
		return monthReportMonth;
	}

	public void setMonthReportMonth(String monthReportMonth) {
		this.monthReportMonth = monthReportMonth;
	}

	public String getMonthReportYear() {
		return monthReportYear;
	}

	public void setMonthReportYear(String monthReportYear) {
		this.monthReportYear = monthReportYear;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * A separate field from the userVin in OwnVehicleInfo; each class keeps its own copy.
	 */
	public String getUserVin() {
		return userVin;
	}

	public void setUserVin(String userVin) {
		this.userVin = userVin;
	}

	public String getDistributorSeq() {
		return distributorSeq;
	}

	public void setDistributorSeq(String distributorSeq) {
		this.distributorSeq = distributorSeq;
	}

	public String getReCallSeq() {
		return reCallSeq;
	}

	public void setReCallSeq(String reCallSeq) {
		this.reCallSeq = reCallSeq;
	}


	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(String searchCondition) {
		this.searchCondition = searchCondition;
	}

	public String getSearchDateTo() {
		return searchDateTo;
	}

	public void setSearchDateTo(String searchDateTo) {
		this.searchDateTo = searchDateTo;
	}

	public String getDealerSeq() {
		return dealerSeq;
	}

	public void setDealerSeq(String dealerSeq) {
		this.dealerSeq = dealerSeq;
	}

	public int getListPointerTo() {
		return listPointerTo;
	}

	/**
	 * Stored without checking that it is at least listPointerFrom.
	 */
	public void setListPointerTo(int listPointerTo) {
		this.listPointerTo = listPointerTo;
	}

	public int getListPointerFrom() {
		return listPointerFrom;
	}

	public void setListPointerFrom(int listPointerFrom) {
		this.listPointerFrom = listPointerFrom;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Reads the separate total field, not totalCount.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	/**
	 * Plain assignment; no fixed set of type values is enforced here.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
