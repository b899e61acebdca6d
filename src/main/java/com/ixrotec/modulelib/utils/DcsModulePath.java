/*
 * Turns the SDK root folder into the module's fixed file locations. Every path is rebuilt on each
 * call from the stored context.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;

/**
 * Absolute paths of the module's files: the root is the one the SDK uses
 * (GlobalConstant.getDcsRootPath), the local database is the copy of the asset dcs.sqlite, and the
 * spec, country and system configuration databases are downloaded into DB/systemdb.
 */
public class DcsModulePath {
	/**
	 * Holds the application context rather than an activity, so keeping it static ties no screen
	 * to memory. It stays null until init runs.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getDcsRootPath() {
		// Every getter goes through here, so a getter called before init passes a null context to
		// GlobalConstant.
		return GlobalConstant.getDcsRootPath(context);
	}

	public static String getDcsDB() {
		return getDcsRootPath() + "/dvci/DB/localdb/dcs.sqlite";
	}

	public static String getDcsSpecDB() {
		return getDcsRootPath() + "/dvci/DB/systemdb/spec.sqlite";
	}

	public static String getDcsCountryDB() {
		return getDcsRootPath() + "/dvci/DB/systemdb/country.sqlite";
	}

	public static String getDcsSystemConf() {
		return getDcsRootPath() + "/dvci/DB/systemdb/system_conf.sqlite";
	}
}
