/*
 * Carries one list screen's paging state and its search filters, for example between a request and
 * a query, as one serializable object. Each field has only a plain getter and setter. No method
 * validates, derives or links values, so page numbers, list pointers and counts must be computed
 * and kept consistent by callers. Int fields start at 0 and String fields start at null until set.
 * The paging ints and the filter strings share one object, so a caller that reuses an instance for
 * a new search keeps the old values unless it overwrites them.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

/*
	* 페이징 관련 변수들 
	* - [화면에서 데이터를 보여주기 위한 변수 세팅 정보 Class]
	*/
	public class  VHCPageDataInfo implements Serializable {
		/**
		 * seq is held as a String while total below is an int; this class never converts between
		 * them.
		 */
		private	String 	 seq;					//순번
		/**
		 * total and totalCount (declared further down) are separate fields with no link here, so
		 * each caller must set the one its screen reads.
		 */
		private	int	 total;					//총갯수
		/**
		 * Any code string is accepted; no allowed set of values is checked.
		 */
		private	String	 status;				//상태정보 코드
		private	String	 type;
		private	 String userId;
		private	 String userName;
		private	 String dealerSeq;
		private	 String distributorSeq;
		private	 String userCode;
		private	 String dealerCode;
		private	 String yearCode;			//년식 
	    /**
	     * searchDateFrom and searchDateTo are stored as raw Strings with no format or order check,
	     * so a From later than To passes through unchanged.
	     */
	    private	 String searchDateFrom;
	    /**
	     * Several user ids share one String rather than a collection; any splitting is left to
	     * whoever reads it.
	     */
	    private String userIdList;
	    /**
	     * Stored as given; its accessors sit near the end of the class.
	     */
	    private String export;		
	    
		/**
		 * Returns the field as stored, or null if it was never set.
		 */
		public String getUserIdList() {
			return userIdList;
		}
		public void setUserIdList(String userIdList) {
			this.userIdList = userIdList;
		}
		/**
		 * Defaults to 0 and is never computed here; callers must set it from their own count
		 * before deriving page numbers.
		 */
		private int	 totalCount;						//서비스별 총갯수
		/**
		 * No check keeps this between firstPageNo and lastPageNo; an out-of-range page is stored
		 * as given.
		 */
		private int  currentPageNo; 			//현재 페이지 번호
		private int  firstPageNo;						//리스트 화면에서 최초페이지 번호
		private int  lastPageNo;							//리스트 화면에서 마지막페이지 번호
		/**
		 * Starts at 0 and has no default, so callers must set it before using it as a page size.
		 */
		private int  listSet;								//보여지는 리스트 셋팅값, 한 페이지 당 보여지는 리스트 갯수
		/**
		 * pageSet, lastPageInPageSet and firstPageInPageSet are independent fields; nothing stops
		 * first from exceeding last.
		 */
		private int  pageSet;
		private int  lastPageInPageSet;
		private int  firstPageInPageSet;
		/**
		 * listPointerTo and listPointerFrom are stored, not derived from currentPageNo or listSet.
		 */
		private int  listPointerTo;					//페이지네이션 위에서 마지막 보여지는 리스트 번호
		private int  listPointerFrom;					//페이지네이션 위에서 처음 보여지는 리스트 번호
		/**
		 * The setter accepts any String, not only the two sort directions the comment lists.
		 */
		private	 String orderby; 							//정렬방식 desc,asc
		/**
		 * Holds whatever column text the caller supplies; nothing here restricts it.
		 */
		private	  String orderStr;							//정렬컬럼
		/**
		 * Any String is stored; the y/n convention is kept only by the code that sets and reads
		 * it.
		 */
		private	  String checkYn;							//체크박스= y 선택, n 미선택
		private	  String val;
		/**
		 * vinCnt and totalparking are ints and read 0 until set.
		 */
		private	  int vinCnt;
		private	  int totalparking;
		private	  String licensePlate;
	 	private	  String phoneNumber;
		/**
		 * Range bounds for rank, odometer and purchase date are kept as Strings in From/To pairs;
		 * numeric or date comparison is left to the consumer.
		 */
		private	  String rankFrom;
		private	  String rankTo;
 		private	  String odoFrom;
 		private	  String odoTo;
		private	 	 String purchaseDateFrom;
		private	 	 String purchaseDateTo;
		/**
		 * integratedSel and integratedTxt are read separately; nothing here requires both to be
		 * set together.
		 */
		private	 	 String integratedSel;
		private	 String integratedTxt;
		private	 String missionCode;
		/**
		 * Stored as a String; this class never fills it from a clock.
		 */
		private	 String currentDay;			//현재 일자 
		private	 String tabId;
		/**
		 * Coordinates are Strings, not numbers, so no range or parse check happens on set.
		 */
		private	 String latitude;
		private	 String longitude;
		private	 String sn;
		private	 String idx;
		private	 String userVin;
		/**
		 * searchValue2/3 pair with searchCondition2/3 below; each pair is set independently, and a
		 * value without its condition is not rejected.
		 */
		private	 String searchValue2;
		private	 String searchValue3;
	 	private	 String searchDateTo;
	
		private	 String searchCondition2;
		private	 String searchCondition3;     
		private	 String reCallProcStatus;     //리콜서비스 처리상태
		private	 String reCallSeq;     //리콜순번
		/**
		 * Only stored here; nothing in this class reads a session.
		 */
		private	 String sessUserUnit;									//로그인 아이디 본부구분
	    /**
	     * Month and year are separate Strings with no combined validation.
	     */
	    private	 String monthReportMonth;
	    private	 String monthReportYear;
	    private    String searchCondition;
	    private    String searchValue;
	    /**
	     * This pair is separate from searchCondition and searchValue, so a popup search does not
	     * overwrite the main screen's filters.
	     */
	    private    String popCustomerSearchCondition;
		private    String popCustomerSearchValue;
	    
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
		public String getSearchValue() {
			return searchValue;
		}
		public void setSearchValue(String searchValue) {
			this.searchValue = searchValue;
		}
		/**
		 * Plain pass-through; the same condition/value pattern repeats for the numbered variants.
		 */
		public String getSearchCondition() {
			return searchCondition;
		}
		public void setSearchCondition(String searchCondition) {
			this.searchCondition = searchCondition;
		}
		
		 
		public String getVal() {
			return val;
		}
		public void setVal(String val) {
			this.val = val;
		}
		public String getDealerSeq() {
			return dealerSeq;
		}
		public void setDealerSeq(String dealerSeq) {
			this.dealerSeq = dealerSeq;
		}
		public String getCheckYn() {
			return checkYn;
		}
		public void setCheckYn(String checkYn) {
			this.checkYn = checkYn;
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
		/**
		 * Returns the stored pointer as is; it is never recomputed when paging fields change.
		 */
		public int getListPointerTo() {
			return listPointerTo;
		}
		public void setListPointerTo(int listPointerTo) {
			this.listPointerTo = listPointerTo;
		}
		public int getListPointerFrom() {
			return listPointerFrom;
		}
		public void setListPointerFrom(int listPointerFrom) {
			this.listPointerFrom = listPointerFrom;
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
		public int getPageSet() {
			return pageSet;
		}
		public void setPageSet(int pageSet) {
			this.pageSet = pageSet;
		}
		public int getListSet() {
			return listSet;
		}
		public void setListSet(int listSet) {
			this.listSet = listSet;
		}
		public int getLastPageNo() {
			return lastPageNo;
		}
		public void setLastPageNo(int lastPageNo) {
			this.lastPageNo = lastPageNo;
		}
		public int getFirstPageNo() {
			return firstPageNo;
		}
		public void setFirstPageNo(int firstPageNo) {
			this.firstPageNo = firstPageNo;
		}
		public int getCurrentPageNo() {
			return currentPageNo;
		}
		public void setCurrentPageNo(int currentPageNo) {
			this.currentPageNo = currentPageNo;
		}
		/**
		 * Returns the stored count; setting total does not affect it.
		 */
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public String getSearchCondition2() {
			return searchCondition2;
		}
		public void setSearchCondition2(String searchCondition2) {
			this.searchCondition2 = searchCondition2;
		}
		public String getSearchValue2() {
			return searchValue2;
		}
		public void setSearchValue2(String searchValue2) {
			this.searchValue2 = searchValue2;
		}
		public String getSearchCondition3() {
			return searchCondition3;
		}
		public void setSearchCondition3(String searchCondition3) {
			this.searchCondition3 = searchCondition3;
		}
		public String getSearchValue3() {
			return searchValue3;
		}
		public void setSearchValue3(String searchValue3) {
			this.searchValue3 = searchValue3;
		}
		public String getSearchDateFrom() {
			return searchDateFrom;
		}
		public void setSearchDateFrom(String searchDateFrom) {
			this.searchDateFrom = searchDateFrom;
		}
		public String getSearchDateTo() {
			return searchDateTo;
		}
		public void setSearchDateTo(String searchDateTo) {
			this.searchDateTo = searchDateTo;
		}
		/**
		 * The accessors come before the modelCode field they use; Java allows that regardless of
		 * declaration order.
		 */
		public String getModelCode() {
			return modelCode;
		}
		public void setModelCode(String modelCode) {
			this.modelCode = modelCode;
		}
		    /**
		     * modelCode and engineCode are stored names with no lookup or validation.
		     */
		    private    String modelCode;  			//모델명 
		    private    String engineCode; 			//엔진명 
	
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
	
//		dtcTable Key
		private	 String dtcKey; 
		/**
		 * dtcCode and dtcKey are separate Strings; nothing here ties one to the other.
		 */
		private	 String dtcCode; 
	
		public String getDtcCode() {
			return dtcCode;
		}
		public void setDtcCode(String dtcCode) {
			this.dtcCode = dtcCode;
		}
	
	
		/**
		 * The bean property name follows this getter's spelling, so any rename would change the
		 * property name seen by code that binds by name.
		 */
		public String getRegistrantionNo() {
			return registrantionNo;
		}
		public void setRegistrantionNo(String registrantionNo) {
			this.registrantionNo = registrantionNo;
		}
	
		/**
		 * Declared after its accessors, which is legal in Java.
		 */
		private String registrantionNo;
		public String getDtcKey() {
			return dtcKey;
		}
		public void setDtcKey(String dtcKey) {
			this.dtcKey = dtcKey;
		}
	
		    private  String languageSeq;
		    
		    /**
		     * ktkvrSerialno and ktkvrVrsSerialno are independent Strings with plain accessors.
		     */
		    private	 String ktkvrSerialno;
		    private	 String ktkvrVrsSerialno;
		    
		    /**
		     * A String rather than a boolean, so any flag text is stored verbatim and callers must
		     * agree on its values.
		     */
		    private String overLimitReached;
		    
		    
		    public String getOverLimitReached() {
				return overLimitReached;
			}
			public void setOverLimitReached(String overLimitReached) {
				this.overLimitReached = overLimitReached;
			}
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
			/**
			 * customer, atntSimStatus and iccid are plain Strings with no format checks.
			 */
			private String customer;
			private String atntSimStatus;
			private String iccid;
			
			public String getIccid() {
				return iccid;
			}
			public void setIccid(String iccid) {
				this.iccid = iccid;
			}
			public String getAtntSimStatus() {
				return atntSimStatus;
			}
			public void setAtntSimStatus(String atntSimStatus) {
				this.atntSimStatus = atntSimStatus;
			}
			public String getCustomer() {
				return customer;
			}
			public void setCustomer(String customer) {
				this.customer = customer;
			}
			/**
			 * Returns the export field declared near the top of the class.
			 */
			public String getExport() {
				return export;
			}
			public void setExport(String export) {
				this.export = export;
			}
			public String getLanguageSeq() {
				return languageSeq;
			}
			public void setLanguageSeq(String languageSeq) {
				this.languageSeq = languageSeq;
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
			/**
			 * The property is named totalparking in lowercase, following the getter, and reads 0
			 * until set.
			 */
			public int getTotalparking() {
				return totalparking;
			}
			public void setTotalparking(int totalparking) {
				this.totalparking = totalparking;
			}
			/**
			 * Returns 0 if never set, which cannot be told apart from a real zero count.
			 */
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
			public String getSeq() {
				return seq;
			}
			public void setSeq(String seq) {
				this.seq = seq;
			}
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
			 * Reads 0 when unset, like every other int field here.
			 */
			public int getTotal() {
				return total;
			}
			public void setTotal(int total) {
				this.total = total;
			}
			/**
			 * Returns null until setType is called.
			 */
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
	
	}
