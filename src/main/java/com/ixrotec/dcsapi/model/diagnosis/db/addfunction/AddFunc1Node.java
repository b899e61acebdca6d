/*
 * Public mutable fields: the strings start empty, functionindex starts at zero, and step starts
 * null.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class AddFunc1Node {
	public int functionindex = 0;
	public String functiondesc = "";
	public String dtcRequestCode = "";
	public String dtcResponseCode = "";
	public Step step = null;

	public AddFunc1Node() {
		
	}
}
