/*
 * Shares one Gson instance and wraps it in static helpers that turn objects into JSON strings and
 * back; the class cannot be instantiated.
 */
package com.ixrotec.modulelib.common.manager;

import com.google.gson.Gson;

public class GsonManager {
	
	private static final Gson gson = new Gson();
	
	public static Gson getInstance() {
		return gson;
	}
	
	private GsonManager() {}
	
	public static String getJsonString(Object source) {
		return gson.toJson(source);
	}
	
	public static <T> T getJsonObject(String jsonString, Class<T> _class) {
		return gson.fromJson(jsonString, _class);
	}
}
