/*
 * Describes how one response is read. It keeps the response value, start position, data size,
 * masking value, a flag id and a message-display setting, all as strings that start empty and are
 * never parsed here. A ConvRule from the currentdata package can be attached, and an ordered list
 * of ComCode entries belongs to this response.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;

import java.util.ArrayList;

public class Response {

	private String responsevalue = "";
	private String startposition = "";
	private String datasize = "";
	private String maskingvalue = "";
	private String flagid = "";
	private String ifmessagedisplay = "";

	/**
	 * Stays null until setConvRule runs, so code that converts a response must handle a missing
	 * rule.
	 */
	private ConvRule convRule = null;

	private ArrayList<ComCode> comCodeList = null;

	/**
	 * Only the ComCode list is created up front; convRule is left null.
	 */
	public Response() {
		this.comCodeList = new ArrayList<ComCode>();
	}

	public String getResponsevalue() {
		return responsevalue;
	}

	public void setResponsevalue(String responsevalue) {
		this.responsevalue = responsevalue;
	}

	public String getStartposition() {
		return startposition;
	}

	public void setStartposition(String startposition) {
		this.startposition = startposition;
	}

	public String getDatasize() {
		return datasize;
	}

	public void setDatasize(String datasize) {
		this.datasize = datasize;
	}

	public String getMaskingvalue() {
		return maskingvalue;
	}

	public void setMaskingvalue(String maskingvalue) {
		this.maskingvalue = maskingvalue;
	}

	public String getFlagid() {
		return flagid;
	}

	public void setFlagid(String flagid) {
		this.flagid = flagid;
	}

	public String getIfmessagedisplay() {
		return ifmessagedisplay;
	}

	public void setIfmessagedisplay(String ifmessagedisplay) {
		this.ifmessagedisplay = ifmessagedisplay;
	}

	public ConvRule getConvRule() {
		return convRule;
	}

	public void setConvRule(ConvRule convRule) {
		this.convRule = convRule;
	}

	public ArrayList<ComCode> getComCodeList() {
		return comCodeList;
	}

	public void setComCodeList(ArrayList<ComCode> comCodeList) {
		this.comCodeList = comCodeList;
	}
}
