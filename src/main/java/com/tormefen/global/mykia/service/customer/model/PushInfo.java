/*
 * Holds two strings, EXT and MESSAGE, with plain getters and setters; nothing is checked or
 * transformed, and both start null.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class PushInfo implements Serializable {

	private String EXT;
	private String MESSAGE;

	public String getEXT() {
		return EXT;
	}

	public void setEXT(String EXT) {
		this.EXT = EXT;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String MESSAGE) {
		this.MESSAGE = MESSAGE;
	}


}
