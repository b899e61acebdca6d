/*
 * Setter-only holder: the fields are private and this class has no getters. Every attribute starts
 * empty rather than null, and each setter stores whatever it gets, null included, with no check
 * that positions or sizes are numbers.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

/**
 * One imagenode of a step; every attribute is kept as text.
 */
public class ImageNode {
	private String filename = "";
	private String xposition = "";
	private String yposition = "";
	private String width = "";
	private String height = "";
	private String compid = "";

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setXposition(String xposition) {
		this.xposition = xposition;
	}

	public void setYposition(String yposition) {
		this.yposition = yposition;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setCompid(String compid) {
		this.compid = compid;
	}
}
