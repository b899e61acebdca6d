/*
 * Generic holder that Gson fills from a server reply: a status, a code and a message, a list of
 * records of type L and a paging object of type P. The fields are public and also reachable
 * through getters and setters.
 */
package com.tormefen.global.mykia.service.customer.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 網路通訊結果物件
 */
public class Result<L, P> {
	/**
	 * Each annotation ties the field to its JSON key, so renaming a field does not change what
	 * Gson reads or writes.
	 */
	@SerializedName("PROCESS_STATUS")
	public String PROCESS_STATUS;  //處理狀態
	@SerializedName("PROCESS_CODE")
	public String PROCESS_CODE;    //結果代碼
	@SerializedName("STATUS_MSG")
	public String STATUS_MSG;      //結果訊息
	@SerializedName("LIST_DATA")
	public List<L> LIST_DATA;      //結果資料
	@SerializedName("PAGE_DATA")
	public P PAGE_DATA;            //分頁資料

	/**
	 * Gson can build the object through this no-argument constructor; every field stays null until
	 * Gson or a setter fills it.
	 */
	public Result() {

	}

	public String getPROCESS_STATUS() {
		return PROCESS_STATUS;
	}

	public void setPROCESS_STATUS(String PROCESS_STATUS) {
		this.PROCESS_STATUS = PROCESS_STATUS;
	}

	public String getPROCESS_CODE() {
		return PROCESS_CODE;
	}

	public void setPROCESS_CODE(String PROCESS_CODE) {
		this.PROCESS_CODE = PROCESS_CODE;
	}

	public String getSTATUS_MSG() {
		return STATUS_MSG;
	}

	public void setSTATUS_MSG(String STATUS_MSG) {
		this.STATUS_MSG = STATUS_MSG;
	}

	public List<L> getLIST_DATA() {
		return LIST_DATA;
	}

	public void setLIST_DATA(List<L> LIST_DATA) {
		this.LIST_DATA = LIST_DATA;
	}

	public P getPAGE_DATA() {
		return PAGE_DATA;
	}

	public void setPAGE_DATA(P PAGE_DATA) {
		this.PAGE_DATA = PAGE_DATA;
	}


	/**
	 * Prints all five fields; a null field prints as the text null, and the list and paging object
	 * use their own toString.
	 */
	@Override
	public String toString() {
		return "Result{" +
			"PROCESS_STATUS='" + PROCESS_STATUS + '\'' +
			", PROCESS_CODE='" + PROCESS_CODE + '\'' +
			", STATUS_MSG='" + STATUS_MSG + '\'' +
			", LIST_DATA=" + LIST_DATA +
			", PAGE_DATA=" + PAGE_DATA +
			'}';
	}

}
