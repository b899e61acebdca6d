/*
 * Wraps one SQLiteDatabase opened writable through its own HmDBHelper on the given file path. Each
 * open() makes a new helper and connection and close() ends it, so every method must be called
 * between the two. Writes build ContentValues or bind arguments to INSERT OR REPLACE statements,
 * and reads run rawQuery with ? arguments, copying each row into DataRecord, DriveHistoryModel or
 * DriveHistoryMapModel lists. Readers close their cursors with try-with-resources, except
 * getVehicleTpms and getLangCode, which hand the open cursor to the caller.
 */
package com.ixrotec.modulelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotec.modulelib.model.DataRecord;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryMapModel;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of one module database, opened per use and closed by the caller.
 * Local database dcs.sqlite: drive_hist (one row per trip key), drive_pos (GPS points), drive_eco,
 * drive_speed / drive_pattern (five buckets per key), drive_hour, drive_odo, drive_trip,
 * drive_info and drive_send_result (written by the app). Spec database: VEHICLE_TPMS (FUEL_EFF is
 * read by the app). Country database: COUNTRY_LANG. System configuration: SYSTEM_CONF.
 */
public class HmDBHandler {
	/** Trips shown on the driving dashboard. */
	private static final int LAST_HISTORY_COUNT = 5;
	/**
	 * getHistoryModels reads these columns by position 0 to 7, so their order must match the
	 * cursor indexes used there.
	 */
	private static final String HISTORY_MODEL_COLUMNS = "SELECT key, reg_date, s_time, e_time, s_addr, e_addr, d_mile, d_time FROM drive_hist ";
	/**
	 * getHistoryRecords reads these by position 0 to 12; adding or reordering a column shifts
	 * every index used there.
	 */
	private static final String HISTORY_RECORD_COLUMNS = "SELECT key, vin, d_mile, d_time, d_kph, tot_fuel, avg_fuel, reg_date, up_date, s_time, e_time, s_addr, e_addr FROM drive_hist ";

	private final HmDBHelper helper;
	private final SQLiteDatabase db;

	private HmDBHandler(Context context, String dbPath) {
		helper = new HmDBHelper(context, dbPath);
		// The database is opened in the constructor, so every later method works on this one
		// connection.
		db = helper.getWritableDatabase();
	}

	public static HmDBHandler open(Context context, String dbPath) {
		return new HmDBHandler(context, dbPath);
	}

	public void close() {
		helper.close();
	}

	// -------- drive_hist -------- //

	/**
	 * A trip key is saved once; saving the same key again replaces its row.
	 */
	public long drivingHistInsert(DataRecord record) {
		ContentValues values = new ContentValues();
		values.put("key", record.getKey());
		values.put("vin", record.getVinNumber());
		values.put("d_mile", record.getMile());
		values.put("d_time", record.getTime());
		values.put("d_kph", record.getKph());
		values.put("tot_fuel", record.getTotFuel());
		values.put("avg_fuel", record.getAvgFuel());
		values.put("reg_date", record.getRegDate());
		values.put("up_date", record.getUpDate());
		values.put("s_time", record.getSTime());
		values.put("e_time", record.getETime());
		values.put("s_addr", record.getStartAddr());
		values.put("e_addr", record.getEndAddr());
		// The conflicting row is deleted and a new one inserted, so every column of the old row is
		// overwritten, not merged; the result is the new row id, or -1 on error.
		return db.insertWithOnConflict("drive_hist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<DriveHistoryModel> getDriveHistoryList() {
		return getHistoryModels("ORDER BY key DESC");
	}

	/**
	 * page starts at 1.
	 */
	public List<DriveHistoryModel> getDriveHistoryList(String vin, int page, int limit) {
		// Example: page 3 with limit 10 binds LIMIT 10 OFFSET 20, the rows 21 to 30 of that vin.
		return getHistoryModels("WHERE vin = ? ORDER BY key DESC LIMIT ? OFFSET ?", vin, String.valueOf(limit), String.valueOf((page - 1) * limit));
	}

	public List<DriveHistoryModel> getLastDriveHistoryList(String vin) {
		return getHistoryModels("WHERE vin = ? ORDER BY key DESC LIMIT ?", vin, String.valueOf(LAST_HISTORY_COUNT));
	}

	/**
	 * condition is appended after the fixed column list and args fill its ? placeholders in order;
	 * no matching row gives an empty list, never null.
	 */
	private List<DriveHistoryModel> getHistoryModels(String condition, String... args) {
		List<DriveHistoryModel> list = new ArrayList<>();
		try (Cursor cursor = db.rawQuery(HISTORY_MODEL_COLUMNS + condition, args)) {
			while (cursor.moveToNext()) {
				DriveHistoryModel model = new DriveHistoryModel();
				model.setKey(cursor.getString(0));
				model.setRegisterDate(cursor.getString(1));
				model.setStartTime(cursor.getString(2));
				model.setEndTime(cursor.getString(3));
				model.setStartAddress(cursor.getString(4));
				model.setEndAddress(cursor.getString(5));
				// d_mile is read as a float here, while getHistoryRecords reads the same column as
				// a string.
				model.setMile(cursor.getFloat(6));
				model.setTime(cursor.getString(7));
				list.add(model);
			}
		}
		return list;
	}

	public ArrayList<DataRecord> getDriveHistDetail(String key) {
		return getHistoryRecords("WHERE key = ?", key);
	}

	/**
	 * Trips registered on the date (yyyyMMdd).
	 */
	public ArrayList<DataRecord> driveInfo(String date) {
		// Ordered by ascending key, unlike the history lists.
		return getHistoryRecords("WHERE reg_date = ? ORDER BY key", date);
	}

	private ArrayList<DataRecord> getHistoryRecords(String condition, String... args) {
		ArrayList<DataRecord> list = new ArrayList<>();
		try (Cursor cursor = db.rawQuery(HISTORY_RECORD_COLUMNS + condition, args)) {
			while (cursor.moveToNext()) {
				DataRecord record = new DataRecord();
				record.setKey(cursor.getString(0));
				record.setVinNumber(cursor.getString(1));
				record.setMile(cursor.getString(2));
				record.setTime(cursor.getString(3));
				record.setKph(cursor.getString(4));
				record.setTotFuel(cursor.getString(5));
				record.setAvgFuel(cursor.getString(6));
				record.setRegDate(cursor.getString(7));
				record.setUpDate(cursor.getString(8));
				record.setSTime(cursor.getString(9));
				record.setETime(cursor.getString(10));
				record.setStartAddr(cursor.getString(11));
				record.setEndAddr(cursor.getString(12));
				list.add(record);
			}
		}
		return list;
	}

	public int getDriveHistDelete(String key) {
		// Removes only the drive_hist row; the key's rows in drive_pos, drive_eco and the other
		// tables stay as they are. Returns the number of rows deleted, 0 for an unknown key.
		return db.delete("drive_hist", "key = ?", new String[]{key});
	}

	public void setEndAddress(String key, String address) {
		updateHistoryAddress(key, "e_addr", address);
	}

	public void updateHistoryAddr(String key, String startAddress, String endAddress) {
		ContentValues values = new ContentValues();
		values.put("s_addr", startAddress);
		values.put("e_addr", endAddress);
		// Both addresses are overwritten together; an unknown key updates no row and is not
		// reported.
		db.update("drive_hist", values, "key = ?", new String[]{key});
	}

	/**
	 * columnName is "s_addr" or "e_addr"; any other name is ignored.
	 */
	public void updateHistoryAddress(String key, String columnName, String address) {
		// columnName is used as a column name in ContentValues, so only these two names ever reach
		// the update.
		if (!"s_addr".equals(columnName) && !"e_addr".equals(columnName)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(columnName, address);
		db.update("drive_hist", values, "key = ?", new String[]{key});
	}

	// -------- drive_pos -------- //

	public void drviceHistPosInsert(String key, String latitude, String longitude, int speed, int rapidAccel, int hardBraking, String date) {
		// Note the order: longitude goes to pos_x and latitude to pos_y, which is how
		// getDriveStartHisCheck and getDriveHistoryMap read them back.
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("pos_x", longitude);
		values.put("pos_y", latitude);
		values.put("speed", speed);
		values.put("rapid_accel", rapidAccel);
		values.put("hard_braking", hardBraking);
		values.put("reg_date", date);
		db.insert("drive_pos", null, values);
	}

	public int getDriveHistPosSaveCheck(String key) {
		// Number of points stored for the trip; 0 when none were recorded.
		return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM drive_pos WHERE key = ?", new String[]{key});
	}

	/**
	 * The first point of the trip, as sPosx (longitude) / sPosy (latitude); empty when none.
	 */
	public ArrayList<DataRecord> getDriveStartHisCheck(String key) {
		ArrayList<DataRecord> list = new ArrayList<>();
		// pos_seq orders the points, so LIMIT 1 picks the one with the lowest pos_seq.
		try (Cursor cursor = db.rawQuery("SELECT pos_x, pos_y FROM drive_pos WHERE key = ? ORDER BY pos_seq LIMIT 1", new String[]{key})) {
			if (cursor.moveToFirst()) {
				DataRecord record = new DataRecord();
				record.setsPosx(cursor.getString(0));
				record.setsPosy(cursor.getString(1));
				list.add(record);
			}
		}
		return list;
	}

	public List<DriveHistoryMapModel> getDriveHistoryMap(String key) {
		List<DriveHistoryMapModel> list = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("SELECT pos_x, pos_y FROM drive_pos WHERE key = ? ORDER BY pos_seq", new String[]{key})) {
			while (cursor.moveToNext()) {
				list.add(new DriveHistoryMapModel(cursor.getString(0), cursor.getString(1)));
			}
		}
		return list;
	}

	// -------- trip statistics -------- //

	/**
	 * type 0: seconds per speed bucket (drive_speed), 1: per driving pattern (drive_pattern); the
	 * bucket is DataRecord.status, the seconds DataRecord.sec. Replaces the key's earlier buckets.
	 */
	public void driveInfoInsert(String key, ArrayList<DataRecord> buckets, int date, int type) {
		// Any type other than 0 selects drive_pattern, so type 2 also writes patterns.
		String table = type == 0 ? "drive_speed" : "drive_pattern";
		// The key's old buckets are deleted first, so saving the same trip twice does not add its
		// seconds twice; an empty list leaves the key with no buckets.
		db.delete(table, "key = ?", new String[]{key});
		for (DataRecord bucket : buckets) {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put(type == 0 ? "speed" : "pattern", bucket.getStatus());
			values.put("secs", bucket.getSec());
			values.put("reg_date", date);
			db.insert(table, null, values);
		}
	}

	/**
	 * values: key, fuel_use, fuel_effi, drive_odo, drive_time, rapid_accel, hard_braking, max_speed,
	 * avg_speed, max_rpm, avg_rpm, idling_time, overspeed_time, reg_date.
	 */
	public void ecoDriveInfoInsert(ArrayList<String> values) {
		// values must hold the 14 fields in the column order of this statement; a row conflicting
		// on a unique column is replaced.
		db.execSQL("INSERT OR REPLACE INTO drive_eco (key, fuel_use, fuel_effi, drive_odo, drive_time, rapid_accel, hard_braking, "
				+ "max_speed, avg_speed, max_rpm, avg_rpm, idling_time, overspeed_time, reg_date) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values.toArray());
	}

	public List<String> getEcoDriveLogData(String key) {
		List<String> list = new ArrayList<>();
		// SELECT * returns the columns in table order, so the list follows the drive_eco
		// definition; an unknown key gives an empty list.
		try (Cursor cursor = db.rawQuery("SELECT * FROM drive_eco WHERE key = ?", new String[]{key})) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					list.add(cursor.getString(i));
				}
			}
		}
		return list;
	}

	public void odoTimeInfoInsert(String key, int engineSeconds, int date) {
		// INSERT OR REPLACE keeps one row per conflicting key; odoInfoInsert and insertTripInfo
		// work the same way.
		db.execSQL("INSERT OR REPLACE INTO drive_hour (key, secs, reg_date) VALUES (?, ?, ?)", new Object[]{key, engineSeconds, date});
	}

	public void odoInfoInsert(String key, float odo, int date) {
		db.execSQL("INSERT OR REPLACE INTO drive_odo (key, odo, reg_date) VALUES (?, ?, ?)", new Object[]{key, odo, date});
	}

	public void insertTripInfo(String key, double distance, int date, String vin) {
		db.execSQL("INSERT OR REPLACE INTO drive_trip (key, distance, reg_date, vin) VALUES (?, ?, ?, ?)", new Object[]{key, distance, date, vin});
	}

	public float getLastOdo() {
		// The highest rowid is the row inserted or replaced last, over all vehicles; 0 when the
		// table is empty.
		return firstFloat("SELECT odo FROM drive_odo ORDER BY rowid DESC LIMIT 1");
	}

	public float getLastOdoByVin(String vin) {
		// Finds the vin through drive_hist by key, so an odometer row whose key has no drive_hist
		// row is never picked; 0 when none matches.
		return firstFloat("SELECT A.odo FROM drive_odo A, drive_hist B WHERE A.key = B.key AND B.vin = ? ORDER BY A.rowid DESC LIMIT 1", vin);
	}

	/**
	 * Speed figures and driving-result counts of all uploaded trips of the vin (drive_info), as the
	 * JSON of the dashboard's DBS_DRIVING_INFO.
	 */
	public String getDashBoardDriveInfo(String vin) throws JSONException {
		JSONObject info = new JSONObject();
		try (Cursor cursor = db.rawQuery("SELECT MAX(maxspeed), AVG(avgspeed), SUM(speed_0), SUM(speed_1), SUM(speed_2), SUM(speed_3), SUM(speed_4) "
				+ "FROM drive_info WHERE vinnum = ?", new String[]{vin})) {
			// An aggregate without GROUP BY always yields exactly one row, so moveToFirst() finds
			// a row even for a vin with no trips.
			cursor.moveToFirst();
			info.put("max_speed", cursor.getInt(0));
			// AVG gives a real number that getInt truncates, e.g. 57.8 becomes 57.
			info.put("avg_speed", cursor.getInt(1));
			int totalSeconds = 0;
			for (int i = 0; i < 5; i++) {
				info.put("speed" + i + "Seconds", cursor.getInt(2 + i));
				// Example: buckets of 60, 120, 0, 30 and 0 seconds give totalSeconds 210.
				totalSeconds += cursor.getInt(2 + i);
			}
			info.put("totalSeconds", totalSeconds);
		}
		JSONArray results = new JSONArray();
		// The sub-select repeats the vin's total row count on every group, so each entry carries
		// its own count and the total; the vin is bound once per ?.
		try (Cursor cursor = db.rawQuery("SELECT drivingresult, COUNT(*), (SELECT COUNT(*) FROM drive_info WHERE vinnum = ?) "
				+ "FROM drive_info WHERE vinnum = ? GROUP BY drivingresult", new String[]{vin, vin})) {
			while (cursor.moveToNext()) {
				results.put(new JSONObject().put("drivingResult", cursor.getInt(0)).put("resultCnt", cursor.getInt(1)).put("resultTotalCnt", cursor.getInt(2)));
			}
		}
		info.put("drivingResult", results);
		return info.toString();
	}

	// -------- spec, country and system configuration databases -------- //

	/**
	 * Columns: min/max psi, min/max kPa, min/max bar.
	 */
	public Cursor getVehicleTpms(String modelCode) {
		// Returns an open cursor that the caller must read and close before this handler is
		// closed; it is empty for an unknown model code.
		return db.rawQuery("SELECT min_psi, max_psi, min_kpa, max_kpa, min_bar, max_bar FROM VEHICLE_TPMS WHERE modelcode = ?", new String[]{modelCode});
	}

	/**
	 * Column 0: the three-letter message-file code (ENG, KOR...) of the language.
	 */
	public Cursor getLangCode(String language) {
		return db.rawQuery("SELECT code FROM COUNTRY_LANG WHERE lang = ?", new String[]{language});
	}

	public String getServerApiUrl() {
		// Reads the first SYSTEM_CONF row; null when the table is empty.
		return firstString("SELECT api_url FROM SYSTEM_CONF");
	}

	public String getServerApiHtmlUrl() {
		return firstString("SELECT api_html_url FROM SYSTEM_CONF");
	}

	private float firstFloat(String sql, String... args) {
		try (Cursor cursor = db.rawQuery(sql, args)) {
			// Returns 0 when the query yields no row, so an empty result and a stored 0 look the
			// same to callers.
			return cursor.moveToFirst() ? cursor.getFloat(0) : 0;
		}
	}

	private String firstString(String sql) {
		try (Cursor cursor = db.rawQuery(sql, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
