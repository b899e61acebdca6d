/*
 * Describes one step by its number, description and screen mode, all kept as strings, plus
 * optional ImageNode, KeyString and Message parts. With no explicit constructor, those three
 * object fields stay null until their setters run. This differs from the classes that hold lists,
 * which create them at construction.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class Step {
	private String stepno = "";
	private String stepdesc = "";
	private String screenmode = "";

	private ImageNode imageNode = null;

	private KeyString keyString = null;

	private Message message = null;

	public String getStepno() {
		return stepno;
	}
	
	public void setStepno(String stepno) {
		this.stepno = stepno;
	}
	
	public String getStepdesc() {
		return stepdesc;
	}
	
	public void setStepdesc(String stepdesc) {
		this.stepdesc = stepdesc;
	}
	
	public String getScreenmode() {
		return screenmode;
	}
	
	public void setScreenmode(String screenmode) {
		this.screenmode = screenmode;
	}
	
	public ImageNode getImageNode() {
		return imageNode;
	}
	
	public void setImageNode(ImageNode imageNode) {
		this.imageNode = imageNode;
	}

	public KeyString getKeyString() {
		return keyString;
	}

	public void setKeyString(KeyString keyString) {
		this.keyString = keyString;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
