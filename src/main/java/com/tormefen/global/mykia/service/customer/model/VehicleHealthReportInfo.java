/*
 * Holds one decoded JSON record in the outer class (four values, read through getters) and a much
 * larger flat set of String and int values in the nested PAGE_DATA class. Neither class has
 * setters or constructors, so values arrive only through Gson's reflective field writes and are
 * read back afterwards. Keys are matched by the @SerializedName strings, not by field names. Any
 * key absent from the JSON leaves an int field at 0 and a String field at null.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an instance go through java.io serialization; every field here is an int or a
 * String, and both serialize with no extra work.
 */
public class VehicleHealthReportInfo implements Serializable {

	@SerializedName("DIAGNOSIS")
	@Expose
	private int DIAGNOSIS;
	/**
	 * The wire key is the annotation string, so renaming the Java field keeps JSON compatibility,
	 * while editing the string changes which key is read.
	 */
	@SerializedName("RNUM")
	@Expose
	private int RNUM;
	/**
	 * A String field also accepts a JSON number: Gson keeps the literal as text, so 12345 arrives
	 * as "12345".
	 */
	@SerializedName("VINNUM")
	@Expose
	private String VINNUM;
	/**
	 * Kept as the raw string received; nothing here parses it or checks its format.
	 */
	@SerializedName("CREATEDT")
	@Expose
	private String CREATEDT;

	/**
	 * Getters return the stored value unchanged; an int getter cannot tell a missing key apart
	 * from a real 0.
	 */
	public int getDIAGNOSIS() {
		return DIAGNOSIS;
	}

	public int getRNUM() {
		return RNUM;
	}

	public String getVINNUM() {
		return VINNUM;
	}

	public String getCREATEDT() {
		return CREATEDT;
	}


	/**
	 * Because it is static nested, Gson can create it without any outer instance, and nothing in
	 * the outer class holds a reference to it.
	 */
	public static class PAGE_DATA {

		/**
		 * Because this is an int, a fractional JSON number such as 2.5 makes Gson fail the whole
		 * decode rather than round it.
		 */
		@SerializedName("total")
		@Expose
		private int total;
		@SerializedName("status")
		@Expose
		private String status;
		@SerializedName("userName")
		@Expose
		private String userName;
		@SerializedName("dealerSeq")
		@Expose
		private String dealerSeq;
		@SerializedName("searchDateTo")
		@Expose
		private String searchDateTo;
		@SerializedName("searchCondition")
		@Expose
		private String searchCondition;
		@SerializedName("userCode")
		@Expose
		private String userCode;
		@SerializedName("reCallSeq")
		@Expose
		private String reCallSeq;
		@SerializedName("distributorSeq")
		@Expose
		private String distributorSeq;
		@SerializedName("seq")
		@Expose
		private String seq;
		@SerializedName("searchValue")
		@Expose
		private String searchValue;
		@SerializedName("monthReportYear")
		@Expose
		private String monthReportYear;
		@SerializedName("monthReportMonth")
		@Expose
		private String monthReportMonth;
		@SerializedName("sessUserUnit")
		@Expose
		private String sessUserUnit;
		@SerializedName("reCallProcStatus")
		@Expose
		private String reCallProcStatus;
		@SerializedName("dealerCode")
		@Expose
		private String dealerCode;
		@SerializedName("val")
		@Expose
		private String val;
		@SerializedName("popCustomerSearchCondition")
		@Expose
		private String popCustomerSearchCondition;
		@SerializedName("popCustomerSearchValue")
		@Expose
		private String popCustomerSearchValue;
		/**
		 * Values such as checkYn and overLimitReached are Strings, so whatever literal the JSON
		 * sends is kept without conversion to a boolean.
		 */
		@SerializedName("checkYn")
		@Expose
		private String checkYn;
		@SerializedName("orderStr")
		@Expose
		private String orderStr;
		@SerializedName("orderby")
		@Expose
		private String orderby;
		/**
		 * The int fields from here through totalCount default to 0 when their keys are absent, so
		 * code reading them sees 0 rather than an error.
		 */
		@SerializedName("listPointerFrom")
		@Expose
		private int listPointerFrom;
		@SerializedName("listPointerTo")
		@Expose
		private int listPointerTo;
		@SerializedName("firstPageInPageSet")
		@Expose
		private int firstPageInPageSet;
		@SerializedName("lastPageInPageSet")
		@Expose
		private int lastPageInPageSet;
		@SerializedName("pageSet")
		@Expose
		private int pageSet;
		@SerializedName("listSet")
		@Expose
		private int listSet;
		@SerializedName("lastPageNo")
		@Expose
		private int lastPageNo;
		@SerializedName("firstPageNo")
		@Expose
		private int firstPageNo;
		@SerializedName("currentPageNo")
		@Expose
		private int currentPageNo;
		/**
		 * totalCount and total are separate keys; each is filled only from its own JSON key, and
		 * nothing in this class links the two.
		 */
		@SerializedName("totalCount")
		@Expose
		private int totalCount;
		@SerializedName("searchValue2")
		@Expose
		private String searchValue2;
		@SerializedName("searchCondition2")
		@Expose
		private String searchCondition2;
		@SerializedName("searchValue3")
		@Expose
		private String searchValue3;
		@SerializedName("searchCondition3")
		@Expose
		private String searchCondition3;
		@SerializedName("searchDateFrom")
		@Expose
		private String searchDateFrom;
		@SerializedName("modelCode")
		@Expose
		private String modelCode;
		@SerializedName("engineCode")
		@Expose
		private String engineCode;
		@SerializedName("yearCode")
		@Expose
		private String yearCode;
		@SerializedName("missionCode")
		@Expose
		private String missionCode;
		@SerializedName("currentDay")
		@Expose
		private String currentDay;
		@SerializedName("tabId")
		@Expose
		private String tabId;
		@SerializedName("userVin")
		@Expose
		private String userVin;
		/**
		 * latitude and longitude are Strings, so a numeric JSON value such as 37.5 is stored as
		 * the text "37.5", and callers must parse it before doing arithmetic.
		 */
		@SerializedName("latitude")
		@Expose
		private String latitude;
		@SerializedName("longitude")
		@Expose
		private String longitude;
		@SerializedName("sn")
		@Expose
		private String sn;
		@SerializedName("idx")
		@Expose
		private String idx;
		/**
		 * vinCnt and totalparking are the only int fields after totalCount; every other field from
		 * there on is a String.
		 */
		@SerializedName("vinCnt")
		@Expose
		private int vinCnt;
		@SerializedName("userId")
		@Expose
		private String userId;
		@SerializedName("totalparking")
		@Expose
		private int totalparking;
		@SerializedName("licensePlate")
		@Expose
		private String licensePlate;
		@SerializedName("phoneNumber")
		@Expose
		private String phoneNumber;
		@SerializedName("rankTo")
		@Expose
		private String rankTo;
		@SerializedName("rankFrom")
		@Expose
		private String rankFrom;
		/**
		 * odoTo and odoFrom are Strings, so comparing them as returned is textual: "9" sorts after
		 * "10" unless the caller converts them first.
		 */
		@SerializedName("odoTo")
		@Expose
		private String odoTo;
		@SerializedName("odoFrom")
		@Expose
		private String odoFrom;

		@SerializedName("purchaseDateFrom")
		@Expose
		private String purchaseDateFrom;
		@SerializedName("purchaseDateTo")
		@Expose
		private String purchaseDateTo;
		@SerializedName("integratedSel")
		@Expose
		private String integratedSel;
		@SerializedName("integratedTxt")
		@Expose
		private String integratedTxt;

		@SerializedName("dtcCode")
		@Expose
		private String dtcCode;
		@SerializedName("dtcKey")
		@Expose
		private String dtcKey;


		@SerializedName("languageSeq")
		@Expose
		private String languageSeq;
		@SerializedName("userIdList")
		@Expose
		private String userIdList;
		@SerializedName("export")
		@Expose
		private String export;

		@SerializedName("iccid")
		@Expose
		private String iccid;

		@SerializedName("atntSimStatus")
		@Expose
		private String atntSimStatus;
		/**
		 * The JSON must use exactly this key spelling; Gson does no fuzzy matching, so any other
		 * spelling leaves this field null.
		 */
		@SerializedName("registrantionNo")
		@Expose
		private String registrantionNo;
		@SerializedName("customer")
		@Expose
		private String customer;

		@SerializedName("overLimitReached")
		@Expose
		private String overLimitReached;

		@SerializedName("ktkvrSerialno")
		@Expose
		private String ktkvrSerialno;

		@SerializedName("ktkvrVrsSerialno")
		@Expose
		private String ktkvrVrsSerialno;


		public String getKtkvrVrsSerialno() {
			return ktkvrVrsSerialno;
		}

		public String getKtkvrSerialno() {
			return ktkvrSerialno;
		}

		public String getOverLimitReached() {
			return overLimitReached;
		}

		public String getCustomer() {
			return customer;
		}

		public String getRegistrantionNo() {
			return registrantionNo;
		}

		public String getAtntSimStatus() {
			return atntSimStatus;
		}

		public String getIccid() {
			return iccid;
		}

		public String getExport() {
			return export;
		}

		public String getUserIdList() {
			return userIdList;
		}

		public String getLanguageSeq() {
			return languageSeq;
		}

		public String getDtcKey() {
			return dtcKey;
		}

		public String getDtcCode() {
			return dtcCode;
		}

		public String getIntegratedTxt() {
			return integratedTxt;
		}

		public String getIntegratedSel() {
			return integratedSel;
		}

		public String getPurchaseDateTo() {
			return purchaseDateTo;
		}

		public String getPurchaseDateFrom() {
			return purchaseDateFrom;
		}

		public String getOdoFrom() {
			return odoFrom;
		}

		public String getOdoTo() {
			return odoTo;
		}

		public String getRankFrom() {
			return rankFrom;
		}

		public String getRankTo() {
			return rankTo;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getLicensePlate() {
			return licensePlate;
		}

		public int getTotalparking() {
			return totalparking;
		}

		public String getUserId() {
			return userId;
		}

		public int getVinCnt() {
			return vinCnt;
		}

		public String getIdx() {
			return idx;
		}

		public String getSn() {
			return sn;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getUserVin() {
			return userVin;
		}

		public String getTabId() {
			return tabId;
		}


		public String getCurrentDay() {
			return currentDay;
		}

		public String getMissionCode() {
			return missionCode;
		}

		public String getYearCode() {
			return yearCode;
		}

		public String getEngineCode() {
			return engineCode;
		}

		public String getModelCode() {
			return modelCode;
		}

		public String getSearchDateFrom() {
			return searchDateFrom;
		}

		public String getSearchValue3() {
			return searchValue3;
		}

		public String getSearchCondition3() {
			return searchCondition3;
		}

		public String getSearchValue2() {
			return searchValue2;
		}

		public String getSearchCondition2() {
			return searchCondition2;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public int getCurrentPageNo() {
			return currentPageNo;
		}

		public int getFirstPageNo() {
			return firstPageNo;
		}

		public int getLastPageNo() {
			return lastPageNo;
		}

		public int getListSet() {
			return listSet;
		}

		public int getPageSet() {
			return pageSet;
		}

		public int getLastPageInPageSet() {
			return lastPageInPageSet;
		}

		public int getFirstPageInPageSet() {
			return firstPageInPageSet;
		}

		public int getListPointerTo() {
			return listPointerTo;
		}

		public int getListPointerFrom() {
			return listPointerFrom;
		}

		public String getOrderby() {
			return orderby;
		}

		public String getOrderStr() {
			return orderStr;
		}

		public String getCheckYn() {
			return checkYn;
		}

		public String getPopCustomerSearchValue() {
			return popCustomerSearchValue;
		}

		public String getPopCustomerSearchCondition() {
			return popCustomerSearchCondition;
		}

		public String getVal() {
			return val;
		}

		public String getDealerCode() {
			return dealerCode;
		}

		public String getReCallProcStatus() {
			return reCallProcStatus;
		}

		public String getSessUserUnit() {
			return sessUserUnit;
		}

		public String getMonthReportMonth() {
			return monthReportMonth;
		}

		public String getMonthReportYear() {
			return monthReportYear;
		}

		public String getSearchValue() {
			return searchValue;
		}

		public String getSeq() {
			return seq;
		}

		public String getDistributorSeq() {
			return distributorSeq;
		}

		public String getReCallSeq() {
			return reCallSeq;
		}

		public String getUserCode() {
			return userCode;
		}

		public String getSearchCondition() {
			return searchCondition;
		}

		public String getSearchDateTo() {
			return searchDateTo;
		}

		public String getDealerSeq() {
			return dealerSeq;
		}

		public String getUserName() {
			return userName;
		}

		public String getStatus() {
			return status;
		}

		public int getTotal() {
			return total;
		}

		/**
		 * type is declared after its getter; where it sits in the class does not affect how
		 * getType reads it or how Gson finds its key.
		 */
		public String getType() {
			return type;
		}

		@SerializedName("type")
		@Expose
		private String type;

	}
}
