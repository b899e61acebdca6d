/*
 * Mutable bean of three strings with no checks; the value and the unit are kept as text, so any
 * number formatting is done where the bean is filled.
 */
package com.tormefen.global.mykia.service.customer.model;

/**
 * One cell of the trip summary grid: a title, a numeric value (item1) and its unit (item2).
 */
public class HistoryDetailInfo {

	private String title;
	private String item1;
	private String item2;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItem1() {
		return item1;
	}

	public void setItem1(String item1) {
		this.item1 = item1;
	}

	public String getItem2() {
		return item2;
	}

	public void setItem2(String item2) {
		this.item2 = item2;
	}
}
