/*
 * Keeps an index and a description, both as strings, plus an ordered list of Step objects that
 * starts empty and is returned by reference.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

public class AddFunction {

	private String FuctionIndex = "";
	private String FuctionDesc = "";

	private ArrayList<Step> StepList = null;

	public AddFunction() {
		this.StepList = new ArrayList<Step>();
	}

	/**
	 * The accessors spell the name as Fuctionindex and Fuctiondesc, so callers and any reflective
	 * mapping must use that exact spelling.
	 */
	public String getFuctionindex() {
		return FuctionIndex;
	}

	public void setFuctionindex(String fuctionindex) {
		FuctionIndex = fuctionindex;
	}

	public String getFuctiondesc() {
		return FuctionDesc;
	}

	public void setFuctiondesc(String fuctiondesc) {
		FuctionDesc = fuctiondesc;
	}

	public ArrayList<Step> getStepList() {
		return StepList;
	}

	public void setStepList(ArrayList<Step> stepList) {
		StepList = stepList;
	}
}
