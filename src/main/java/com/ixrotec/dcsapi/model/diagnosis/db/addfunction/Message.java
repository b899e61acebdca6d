/*
 * Groups a message's display attributes with its optional parts. The text attributes start empty
 * and the three optional objects stay null until set. Requests are added through the list that
 * getRequestList returns, not through a setter.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

import java.util.ArrayList;

/**
 * One message of a step. The request list starts empty; dataInput, loop and afterDelay stay null
 * until set.
 */
public class Message {
	private String height = "";
	private String width = "";
	private String yposition = "";
	private String xposition = "";
	private String messagedisplaytype = "";
	private String messageindex = "";
	private String messagetype = "";

	private DataInput dataInput = null;
	private Loop loop = null;
	private AfterDelay afterDelay = null;

	/**
	 * Created with the object and never replaced in this class, so every getRequestList call
	 * returns the same list.
	 */
	private ArrayList<Request> requestList = new ArrayList<Request>();

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setYposition(String yposition) {
		this.yposition = yposition;
	}

	public void setXposition(String xposition) {
		this.xposition = xposition;
	}

	public void setMessagedisplaytype(String messagedisplaytype) {
		this.messagedisplaytype = messagedisplaytype;
	}

	public void setMessageindex(String messageindex) {
		this.messageindex = messageindex;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public void setDataInput(DataInput dataInput) {
		this.dataInput = dataInput;
	}

	public void setLoop(Loop loop) {
		this.loop = loop;
	}

	public void setAfterDelay(AfterDelay afterDelay) {
		this.afterDelay = afterDelay;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this message.
	 */
	public ArrayList<Request> getRequestList() {
		return requestList;
	}
}
