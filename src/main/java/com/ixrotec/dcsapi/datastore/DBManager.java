/*
 * Wraps one shared SQLite database in a lazily created singleton and offers insert, update,
 * delete, count, select and raw-SQL helpers. getInstance stores the version, name and creation
 * queries in static fields, builds a DBHelper from them and takes a writable handle. Every data
 * method first calls open(), which reopens through the helper only when closeDatabase has nulled
 * the handle. Each data method catches exceptions, logs them and returns a default (-1, 0, an
 * empty list, or nothing) instead of throwing; writes that use a transaction end it in finally.
 */
package com.ixrotec.dcsapi.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.ixrotec.dcsapi.util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBManager {
    private static final String TAG = "DBManager";
    /**
     * Static settings read by openDatabase; each getInstance call overwrites them, so a reopen
     * after closeDatabase uses the values from the most recent call.
     */
    private static int mVersion = 0;
    private static String DATABASE_NAME = null;
    private static String mQuerys[] = null;

    private DBHelper dbHelper = null;
    private SQLiteDatabase sQLiteDatabase = null;
    private  Context context = null;

    private static DBManager mInstanceSingleton;
    private DBManager(Context context) {
        this.context = context;
    }


    public static DBManager getInstance(Context context, int version, String dbName) {
        return getInstance(context, version, dbName, null);
    }

    /**
     * Only the first call builds the instance and opens the database with its Context; later calls
     * return that same instance and ignore their Context, yet still replace the stored version,
     * name and queries.
     */
    public static DBManager getInstance(Context context, int version, String dbName, String[] query) {
        mVersion = version;
        DATABASE_NAME = dbName;
        mQuerys = query;
        // mInstanceSingleton == null <=> Create a Singleton
        if (mInstanceSingleton == null) {
            mInstanceSingleton = new DBManager(context);
            mInstanceSingleton.openDatabase(context);
        }
        return mInstanceSingleton;
    }

    /**
     * Returns false and leaves the handle null when the helper throws SQLiteException, so data
     * methods that follow find a null handle.
     */
    private boolean openDatabase(Context context) {
        boolean retVal = true;
        try {
            dbHelper = new DBHelper(context, DATABASE_NAME, null, mVersion, mQuerys);
            sQLiteDatabase = dbHelper.getWritableDatabase();
        }  catch (SQLiteException sqle) {
            retVal = false;
            Log.d(TAG, "DBManager <openDatabase> open error!!!! " + sqle.getMessage());
        }
        return retVal;
    }

    public SQLiteDatabase getDatabase() {
        return sQLiteDatabase;
    }

    /**
     * The helper is closed before the handle, and the isOpen check skips a second close. The field
     * is then nulled, so a later open() reacquires a database.
     */
    public void closeDatabase() {
        Log.d(TAG, "DBManager close()");

        if (dbHelper != null) {
            dbHelper.close();
        }
        if (sQLiteDatabase != null) {
            if (sQLiteDatabase.isOpen()) {
                sQLiteDatabase.close();
            }
            sQLiteDatabase = null;
        }
    }

    protected void open() throws SQLException {
        Log.d(TAG, "DBManager open()");
        // This only runs when the handle is null, and then opens the database again through the
        // helper. If that open fails, the handle stays null.
        if (sQLiteDatabase == null) {
            openDatabase(context);
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails or any step throws; if open()
     * got no handle, the call on the null handle throws, is logged, and -1 comes back.
     */
    public long insert(String strTable, ContentValues values) {
        long result = -1;
        try {
            open();
            sQLiteDatabase.beginTransaction();
            result = sQLiteDatabase.insert(strTable, null, values);
            // Without this mark, endTransaction in finally rolls the insert back.
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            // endTransaction only runs when a handle exists and a transaction is in progress.
            if (sQLiteDatabase != null && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }

        return result;
    }

    /**
     * Inserts all rows in one transaction. SQLiteDatabase.insert reports a row it cannot insert by
     * returning -1 rather than throwing, so such rows are skipped while the rest commit; an
     * exception from any step skips setTransactionSuccessful, and endTransaction then rolls back
     * every row inserted so far.
     */
    public long insert(String strTable, ArrayList<ContentValues> arrValues) {
        try {
            open();
            sQLiteDatabase.beginTransaction();
            for (int i = 0; i < arrValues.size(); i++) {
                sQLiteDatabase.insert(strTable, null, arrValues.get(i));
            }
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (sQLiteDatabase != null && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
        return -1;
    }

    public int update(String strTable, ContentValues values) {
        return update(strTable, values, null);
    }

    /**
     * Returns the count of changed rows, or 0 after a caught exception. The where text is passed
     * with no bound arguments, so values must already be written into it; a null where updates
     * every row.
     */
    public int update(String strTable, ContentValues values, String where) {
        int nRetCount = 0;

        try {
            open();
            nRetCount = sQLiteDatabase.update(strTable, values, where, null);
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        }
        return nRetCount;
    }

    /**
     * A null where removes every row, which is how deleteAll works; the count is 0 after a caught
     * exception.
     */
    public int delete(String strTable, String where) {
        int nRetCount = 0;

        try {
            open();
            nRetCount = sQLiteDatabase.delete(strTable, where, null);
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        }
        return nRetCount;
    }

    public int deleteAll(String strTable) {
        return delete(strTable, null);
    }

    /**
     * Counts by running a distinct query over all columns and reading the cursor's row count; an
     * empty table or a caught exception gives 0, and the cursor is closed in finally.
     */
    public int selectCount(boolean bDistinct, String strTable) {
        int nRetCount = 0;

        Cursor cursor = null;
        try {
            open();
            cursor = sQLiteDatabase.query(true, strTable, new String[]{"*"}, null, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                nRetCount = cursor.getCount();
            }
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nRetCount;
    }

    public int selectCount(boolean bDistinct, String strTable, String selection) {
        int nRetCount = 0;

        Cursor cursor = null;
        try {
            open();
            cursor = sQLiteDatabase.query(true, strTable, new String[]{"*"}, selection, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                nRetCount = cursor.getCount();
            }
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nRetCount;
    }

    public ArrayList<Map<String, String>> selectAll(boolean bDistinct, String strTable) {
        return select(bDistinct, strTable, new String[]{"*"}, null, null);
    }

    public ArrayList<Map<String, String>> select(boolean bDistinct, String strTable, String[] aColumns) {
        return select(bDistinct, strTable, aColumns, null, null);
    }

    /**
     * Returns one map per row, keyed by column name with each value read as a string; the list is
     * empty, not null, when there are no rows or anything fails. whereArgs bind in order to the ?
     * placeholders in whereClause, and the query is distinct.
     */
    public ArrayList<Map<String, String>> select(boolean bDistinct, String strTable, String[] aColumns, String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        ArrayList<Map<String, String>> al_arrayList = new ArrayList<>();

        try {
            open();
            // A failed query is printed here and leaves cursor null, so the method returns the
            // empty list rather than reaching the outer catch.
            try {
                cursor = sQLiteDatabase.query(true, strTable, aColumns, whereClause, whereArgs, null, null, null, null);
            } catch (Exception cre) {
                cre.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();

                int rowCount = cursor.getCount();
                // The guard stops the do-while from reading when moveToFirst found no row; the
                // body then runs once per row until moveToNext returns false.
                if (rowCount > 0) {
                    do {
                        Map<String, String> r_map = new HashMap<>();
                        // If two selected columns share a name, the later one overwrites the
                        // earlier in the map.
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            r_map.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        al_arrayList.add(r_map);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return al_arrayList;
    }

    /**
     * Runs one statement that returns no rows inside a transaction; a failure is logged and
     * swallowed, so the caller gets no signal.
     */
    public void execSQL(String strQuery) {
        try {
            open();
            sQLiteDatabase.beginTransaction();
            sQLiteDatabase.execSQL(strQuery);
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, TAG + " " + e.toString());
        } finally {
            if (sQLiteDatabase != null && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
        }
    }
}
