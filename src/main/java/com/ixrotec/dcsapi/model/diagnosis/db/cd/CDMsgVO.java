/*
 * Public-field holder for one message. Only the two strings get defaults; the remaining fields
 * start at zero or false.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.cd;

public class CDMsgVO {
	
	public int nCDListIndex;
	public int nRequestSize;
	public boolean bIsFreezeMsg;
	public boolean bSent;
	public String strRequestCode;
	public String strResponsePattern;
	
	public CDMsgVO() {
		strRequestCode = "";
		strResponsePattern = "";
	}
}
