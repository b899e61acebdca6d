/*
 * Holds the top-level list of SystemTree entries. The constructor starts the list empty, and the
 * getter returns that same list, so callers can add to it directly.
 */
package com.ixrotec.dcsapi.model.diagnosis.db;

import java.util.ArrayList;

public class FcsTree {

	// FCSTree
	private ArrayList<SystemTree> SystemTreeList = null;

	public FcsTree() {
		this.SystemTreeList = new ArrayList<SystemTree>();
	}

	public ArrayList<SystemTree> getSystemTreeList() {
		return SystemTreeList;
	}

	public void setSystemTreeList(ArrayList<SystemTree> systemTreeList) {
		SystemTreeList = systemTreeList;
	}
}
