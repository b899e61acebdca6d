/*
 * Keeps one keystring's attributes exactly as given. Each setter overwrites a private field that
 * starts empty, not null, and stores null if passed null; nothing here converts jumpstep or the
 * positions to numbers.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

/**
 * One keystring of a step; every attribute is kept as text.
 */
public class KeyString {
	private String yposition = "";
	private String xposition = "";
	private String filename = "";
	private String jumpstep = "";
	private String value = "";
	private String type = "";

	public void setYposition(String yposition) {
		this.yposition = yposition;
	}

	public void setXposition(String xposition) {
		this.xposition = xposition;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setJumpstep(String jumpstep) {
		this.jumpstep = jumpstep;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}
}
