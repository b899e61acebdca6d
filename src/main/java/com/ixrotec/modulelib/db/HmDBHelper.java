/*
 * Thin subclass of DBHelper that passes the database path on with null as the third argument, and
 * also offers one process-wide instance.
 */
package com.ixrotec.modulelib.db;

import android.content.Context;

import com.ixrotec.dcsapi.util.DBHelper;
import com.ixrotec.modulelib.utils.DcsModulePath;

/**
 * Opens a module database by absolute path. The schema comes with the file itself (dcs.sqlite is
 * copied from the assets on first start, the others are downloaded), so nothing is created here.
 */
public class HmDBHelper extends DBHelper {
	private static HmDBHelper instance;

	/**
	 * Shared helper on the local database dcs.sqlite.
	 */
	public static synchronized HmDBHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the singleton holds no activity; later calls get
			// this same helper whatever context they pass.
			instance = new HmDBHelper(context.getApplicationContext(), DcsModulePath.getDcsDB());
		}
		return instance;
	}

	public HmDBHelper(Context context, String dbPath) {
		super(context, dbPath, null);
	}
}
