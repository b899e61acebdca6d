/*
 * Serializable holder of a single date field; the date is kept as text and is neither parsed nor
 * validated here.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

/**
 * Per-vehicle time of the last saved module data, "yyyy-MM-dd HH:mm:ss". Stored with Gson in the
 * module preferences, so the field name must stay.
 */
public class EtcInfoByVIN implements Serializable {

	private String updateDate;

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
