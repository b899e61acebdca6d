/*
 * Singleton that computes a location code and an Australia flag once from AutoLinkApi's context at
 * construction. As written, getLocationCode returns "AU" and isAustralia(Context) returns true for
 * any context.
 */
package com.ixrotec.modulelib.common.manager;

import android.content.Context;

import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.utils.CodeUtil;

public class AppLocationManager {
	private static AppLocationManager instance;

	public static synchronized AppLocationManager getInstance() {
		if (instance == null) {
			instance = new AppLocationManager();
		}
		
		return instance;
	}

	private String locationCode;
	private boolean isAustralia = false;

	private AppLocationManager() {
		Context parent = AutoLinkApi.getInstance().getContext();
		isAustralia = isAustralia(parent);
		locationCode = CodeUtil.getCountryCode(parent);
	}
	
	public String getLocationCode() {
		return "AU";
	}
	
	public boolean isAustralia() {
		return isAustralia;
	}
	
	private static boolean isAustralia(Context context) {
		return true;
	}
}
