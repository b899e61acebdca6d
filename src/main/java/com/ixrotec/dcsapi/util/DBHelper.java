/*
 * Wraps Android's SQLiteOpenHelper so a caller can open a named database at a default or chosen
 * schema version and pass in a list of SQL statements. Those statements run when the database is
 * first created and again whenever the requested version is higher than the stored one. The
 * statement array is the only state the two callbacks share. Without it, creation and upgrade only
 * log.
 */
package com.ixrotec.dcsapi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private final String TAG = "DBHelper";

	private Context context;
	private String databaseName;
	private String[] querys;

	/**
	 * Version used by the three-argument constructor; SQLiteOpenHelper calls onUpgrade when the
	 * version passed to super is higher than the stored one.
	 */
	private static int DATABASE_VER = 1;


	public DBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory) {
		super(context, databaseName, factory, DATABASE_VER);
		this.context = context;
		this.databaseName = databaseName;
	}
	
	public DBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int database_ver) {
		super(context, databaseName, factory, database_ver);
		this.context = context;
		this.databaseName = databaseName;
	}
	
	public DBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int database_ver, String[] querys) {
		super(context, databaseName, factory, database_ver);
		this.context = context;
		this.databaseName = databaseName;
		this.querys = querys;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d(TAG, "DBHelper onCreate(SQLiteDatabase db)");

		// Statements run in array order inside the helper's creation transaction; a constructor
		// without the array leaves it null, so nothing runs.
		if(querys != null)
			for(int i=0; i<querys.length; i++)
				db.execSQL(querys[i]);


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "DBHelper onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)");
		Log.d(TAG, "DBHelper oldVersion : " + oldVersion);
		Log.d(TAG, "DBHelper newVersion : " + newVersion);

		// The same statements as onCreate run here against an existing database, so each one meets
		// whatever tables the older version already holds.
		if(querys != null)
			for(int i=0; i<querys.length; i++)
				db.execSQL(querys[i]);

	}
}
