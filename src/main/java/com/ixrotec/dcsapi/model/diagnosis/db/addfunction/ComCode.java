/*
 * Groups a code, a compare value and a jump step, all stored as strings that start empty; nothing
 * here parses, compares or jumps.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class ComCode {
	private String code = "";
	private String compare = "";
	private String jumpstep = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCompare() {
		return compare;
	}

	public void setCompare(String compare) {
		this.compare = compare;
	}

	public String getJumpstep() {
		return jumpstep;
	}

	public void setJumpstep(String jumpstep) {
		this.jumpstep = jumpstep;
	}
}
