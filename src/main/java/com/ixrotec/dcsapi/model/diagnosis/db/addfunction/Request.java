/*
 * Describes one request through its delay, loop and repeat times, a response number and the
 * request value, all kept as unparsed strings, plus an ordered list of Response entries. Nothing
 * here checks that responseno agrees with how many responses the list holds.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

public class Request {
	private String delaytime = "";
	private String looptime = "";
	private String repeattime = "";
	private String responseno = "";
	private String requestvalue = "";

	private ArrayList<Response> ResponseList = null;

	/**
	 * The list is built eagerly, so getResponseList returns an empty list rather than null until
	 * setResponseList is given another list.
	 */
	public Request() {
		this.ResponseList = new ArrayList<Response>();
	}

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	public String getLooptime() {
		return looptime;
	}

	public void setLooptime(String looptime) {
		this.looptime = looptime;
	}

	public String getRepeattime() {
		return repeattime;
	}

	public void setRepeattime(String repeattime) {
		this.repeattime = repeattime;
	}

	public String getResponseno() {
		return responseno;
	}

	public void setResponseno(String responseno) {
		this.responseno = responseno;
	}

	public String getRequestvalue() {
		return requestvalue;
	}

	public void setRequestvalue(String requestvalue) {
		this.requestvalue = requestvalue;
	}

	public ArrayList<Response> getResponseList() {
		return ResponseList;
	}

	public void setResponseList(ArrayList<Response> responseList) {
		ResponseList = responseList;
	}
}
