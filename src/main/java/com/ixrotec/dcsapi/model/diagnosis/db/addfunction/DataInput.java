/*
 * Plain holder of four string settings: input type, input number, read number and data type. Each
 * starts as an empty string and is never parsed or checked here.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class DataInput {

	private String inputtype = "";
	private String inputno = "";
	private String readno = "";
	private String datatype = "";

	public String getInputtype() {
		return inputtype;
	}
	public void setInputtype(String inputtype) {
		this.inputtype = inputtype;
	}
	public String getInputno() {
		return inputno;
	}
	public void setInputno(String inputno) {
		this.inputno = inputno;
	}
	public String getReadno() {
		return readno;
	}
	public void setReadno(String readno) {
		this.readno = readno;
	}
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

}
