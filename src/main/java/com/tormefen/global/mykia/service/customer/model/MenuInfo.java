/*
 * Mutable bean for one menu tile: title, icon key, order number seq, the enabled and selected
 * flags, and sortKey. Nothing here orders tiles or relates seq to sortKey; all fields are only
 * stored and returned.
 */
package com.tormefen.global.mykia.service.customer.model;

/**
 * One main-menu tile in the menu setting grid. resId is the drawable key of the menu icon.
 */
public class MenuInfo {

	private String title;
	private String resId;
	private int seq;
	private boolean enabled;
	private boolean selected;
	private String sortKey;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
