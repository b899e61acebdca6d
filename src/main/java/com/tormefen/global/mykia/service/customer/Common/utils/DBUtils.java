/*
 * Provides the app's local drive-history SQLite data through one lazily created shared instance.
 * Most methods open an HmDBHandler on the DCS database path into the shared hmDBHandler field,
 * delegate a single call to it and close it in finally. The others query drive_eco, drive_hist and
 * drive_pos directly through HmDBHelper's writable database and build JSON by column index.
 * Failures become fallback values (an empty list, 0, an empty string, "{}" or "-1"), except in
 * getDriveHistoryCount, which lets exceptions reach the caller. insertDriveHistoryResult also
 * stores a send-result row in a transaction and deletes the matching drInfo text file.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.db.HmDBHelper;
import com.ixrotec.modulelib.model.DataRecord;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryMapModel;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.tormefen.global.mykia.service.customer.Common.Definitiones;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 로컬 데이터 베이스 조회 Class
 */
public class DBUtils {

    private static DBUtils instance; // 자신의 인스턴스를 담을 변수.
    /**
     * Every handler-based method overwrites this one slot with a newly opened handler and closes
     * it in finally, so all calls on the shared instance use the same field.
     */
    private HmDBHandler hmDBHandler = null;
    /**
     * The application context is captured once, when the single instance is constructed.
     */
    private Context context = ExtendApplication.getInstance();
    /**
     * The DCS database path is read once at construction and passed to every HmDBHandler.open
     * call.
     */
    private String DB_NAME = DcsModulePath.getDcsDB();
    private String SPEC_DB_NAME = DcsModulePath.getDcsSpecDB();

    // 다른 클래스에서 생성자를 호출할 수 없도록 미리 막는다.
    private DBUtils() {}

    /**
     * 싱글톤 객체 읽기
     */
    public static synchronized DBUtils getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new DBUtils();
        }

        return instance;
    }

    // 드라이빙 히스토리
    public List<DriveHistoryModel> getDriveHistory() {

        // A raw List lets the handler's result be assigned directly; if open or the query throws,
        // the caller gets this empty list instead.
        List list = new ArrayList<DriveHistoryModel>();
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            list = hmDBHandler.getDriveHistoryList();
        } catch (Exception e) {
            Log.d("DKLog", e.toString());
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return list;
    }

    // 드라이빙 상세내역
    public ArrayList<DataRecord> getDriveHistDetail(String key) {

        ArrayList<DataRecord> list = new ArrayList<>();

        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            list = hmDBHandler.getDriveHistDetail(key);
        } catch (Exception e) {
            Log.d("DKLog", e.toString());
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return list;
    }

    // 드라이빙 삭제
    public int deleteDriveHistory(String value) {

        int ret = 0;

        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            ret = hmDBHandler.getDriveHistDelete(value);
        } catch (Exception e) {} finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return ret;
    }

    // 드라이브 히스토리 좌표 조회
    public List<DriveHistoryMapModel> getDriveHistoryMap(String key) {

        // If the lookup throws, the caller receives this empty list, and nothing is logged.
        List list = new ArrayList<DriveHistoryMapModel>();
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            list = hmDBHandler.getDriveHistoryMap(key);
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return list;
    }


    public String getDriveDetailInfo(String key) {

        String result = "";
        Cursor cursor = null;
        JSONObject dailyData = new JSONObject();	// 전달용
        try {
            // String.format with no arguments returns the text unchanged; the key is bound to ?
            // rather than spliced into the SQL.
            String query = String.format("SELECT max_speed, avg_speed, hard_braking, rapid_accel FROM drive_eco WHERE key = ?");
            String[] selectionArgs = new String[] { key };
            String sDcsDbName = getDcsDBName();
            SQLiteDatabase db = HmDBHelper.getInstance(context).getWritableDatabase();
            cursor = db.rawQuery(query, selectionArgs);

            if (cursor != null) {
                // The result of moveToFirst is not checked, so only the first matching row is
                // read. When no row matches, getString throws, the catch ignores it, and the
                // method returns "{}".
                cursor.moveToFirst();
                dailyData.put("max_speed", cursor.getString (0));
                dailyData.put("avg_speed", cursor.getString (1));
                dailyData.put("hard_braking", cursor.getString (2));
                dailyData.put("rapid_accel", cursor.getString (3));
            }

        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // The result holds the four drive_eco columns as strings, for example
        // {"max_speed":"120","avg_speed":"45","hard_braking":"2","rapid_accel":"1"}.
        result = dailyData.toString();

        return result;
    }

    public int getDriveHistoryCount(String vin) {

        String query = "SELECT * FROM drive_hist WHERE vin = ?";
        // String.valueOf on a null vin yields the text "null", which is then bound as the literal
        // value.
        String[] selectionArgs = new String[] { String.valueOf(vin) };
        SQLiteDatabase db = HmDBHelper.getInstance(context).getWritableDatabase();
        // There is no try block here, so database exceptions propagate to the caller.
        Cursor cursor = db.rawQuery(query, selectionArgs);
        // The count is the number of drive_hist rows with this vin, for example 3 trips gives 3.
        int count = cursor.getCount();

        cursor.close();

        return count;
    }


    public List<DriveHistoryModel> getDriveHistoryList(String vin, int page, int limit) {

        List list = new ArrayList<DriveHistoryModel>();
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // How page and limit select rows is decided by the handler; an exception yields the
            // empty list.
            list = hmDBHandler.getDriveHistoryList(vin, page, limit);
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return list;
    }

    public List<DriveHistoryModel> getLastDriveHistoryList(String vin) {

        List list = new ArrayList<DriveHistoryModel>();
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            list = hmDBHandler.getLastDriveHistoryList(vin);
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return list;
    }

    public int getLastOdo() {

        int odo = 0;
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // The handler's value is narrowed to int by the cast, and 0 is returned if opening or
            // reading fails.
            odo = (int) hmDBHandler.getLastOdo();
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return odo;
    }

    public int getLastOdoByVin(String vin) {

        int odo = 0;
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // This is the same as getLastOdo but filtered by vin, with the same int narrowing and
            // the same fallback of 0.
            odo = (int) hmDBHandler.getLastOdoByVin(vin);
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return odo;
    }

    public String getDashBoardDriveInfo(String vin) {

        String jsonString = "";
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // The JSON string is built entirely by the handler; on failure the caller gets an
            // empty string.
            jsonString = hmDBHandler.getDashBoardDriveInfo(vin);
        } catch (Exception e) {
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return jsonString;
    }

    public String getHistoryInfo(JSONObject tPutData, String key) {
        Log.d("DKLog", "exGetHistoryInfo : " + key);

        // "-1" is the failure sentinel, returned whenever the query or JSON building throws.
        String sResult = "-1";
        Cursor cursor = null;
        try {
            // SELECT * is read by positions 0–15 below, so the keys depend on drive_hist's column
            // order.
            String query = "SELECT * FROM drive_hist WHERE key = ?" ;
            String[] selectionArgs = new String[] { key };
            String sDcsDbName = getDcsDBName();
            SQLiteDatabase db = HmDBHelper.getInstance(context).getWritableDatabase();
            cursor = db.rawQuery(query, selectionArgs);

            JSONArray tJsonDriveHist = new JSONArray();
            if (cursor != null) {
                // If no row matches, the loop is skipped and an empty "drivehist" array is still
                // added.
                if(cursor.moveToFirst()){
                    do{
                        JSONObject  dailyData = new JSONObject();
                        dailyData.put("hist_seq", cursor.getString (0));
                        dailyData.put("key", cursor.getString (1));
                        dailyData.put("vin", cursor.getString (2));
                        dailyData.put("d_mile", cursor.getString (3));
                        dailyData.put("d_time", cursor.getString (4));
                        dailyData.put("d_kph", cursor.getString (5));
                        dailyData.put("tot_fuel", cursor.getString (6));
                        dailyData.put("avg_fuel", cursor.getString (7));
                        dailyData.put("reg_date", cursor.getString (8));
                        dailyData.put("up_date", cursor.getString (9));
                        dailyData.put("s_time", cursor.getString (10));
                        dailyData.put("e_time", cursor.getString (11));
                        dailyData.put("s_addr", cursor.getString (12));
                        dailyData.put("e_addr", cursor.getString (13));
                        dailyData.put("drive_use", cursor.getString(14));
                        dailyData.put("commnet", cursor.getString(15));
                        tJsonDriveHist.put(dailyData);
                    }while(cursor.moveToNext());
                }
            }
            // This changes the caller's tPutData object; for example, with {"a":1} and one row,
            // the result is {"a":1,"drivehist":[{...}]}.
            tPutData.put("drivehist", tJsonDriveHist);
            sResult = tPutData.toString();

        } catch (Exception e) {
            Log.d("DKLog", "exGetHistoryInfo Exception : " + e.getMessage());
            sResult = "-1";
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        Log.d("DKLog", "exGetHistoryInfo sResult : " + sResult);

        return sResult;
    }

    public String getPosInfo(JSONObject tPutData, String key) {
        Log.d("DKLog", "exGetPosInfo : " + key);
        String sResult = "-1";
        Cursor cursor = null;
        try {
            // SELECT * is mapped by positions 0–7 below, so the keys follow drive_pos's column
            // order.
            String query = "SELECT * FROM drive_pos WHERE key = ?";
            String[] selectionArgs = new String[] { key };
            String sDcsDbName = getDcsDBName();
            SQLiteDatabase db = HmDBHelper.getInstance(context).getWritableDatabase();
            cursor = db.rawQuery(query, selectionArgs);

            JSONArray tJsonDrivePos = new JSONArray();
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    do{
                        JSONObject  dailyData = new JSONObject();
                        dailyData.put("pos_seq", cursor.getString (0));
                        dailyData.put("key", cursor.getString (1));
                        dailyData.put("pos_x", cursor.getString (2));
                        dailyData.put("pos_y", cursor.getString (3));
                        dailyData.put("speed", cursor.getString (4));
                        dailyData.put("rapid_accel", cursor.getString (5));
                        dailyData.put("hard_braking", cursor.getString (6));
                        dailyData.put("reg_date", cursor.getString (7));
                        tJsonDrivePos.put(dailyData);
                    }while(cursor.moveToNext());
                }
            }
            // As in getHistoryInfo, the array is added to the caller's object, and an empty match
            // gives "drivepos":[].
            tPutData.put("drivepos", tJsonDrivePos);
            sResult = tPutData.toString();

        } catch (Exception e) {
            Log.d("DKLog", "exGetPosInfo Exception : " + e.getMessage());
            sResult = "-1";
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        Log.d("DKLog", "exGetPosInfo sResult : " + sResult);

        return sResult;
    }

    /**
     *  DB에 수집한 드라이빙 결과 저장
     * @param key
     * @param sLat
     * @param sLon
     */
    public void insertDriveHistoryResult(String key, String sLat, String sLon) {

        String sDcsDbName;
        SQLiteDatabase db = null;
        try {
            String query;
            String[] selectionArgs;

            selectionArgs = new String[] {key, sLat, sLon}; // json
            sDcsDbName = getDcsDBName();
            db = HmDBHelper.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            // The sequence number is the current maximum plus one: with rows up to 7, the new row
            // gets 8, and in an empty table IFNULL gives 0, so the first row gets 1.
            query = "INSERT INTO drive_send_result VALUES((SELECT IFNULL(MAX(send_result_seq), 0)+1 FROM drive_send_result), ?, ?, ?)";

            db.execSQL(query, selectionArgs);

            // The transaction is marked successful only after execSQL returns; if the insert
            // throws, endTransaction in finally rolls it back, and the file is left in place.
            db.setTransactionSuccessful();
            String fileName = Definitiones.FILE_FOLDER + "drInfo_" + key + ".txt";

            File sendTxtFile = new File(fileName);
            // File.delete returns false without throwing when the file is absent. Because this
            // runs before endTransaction, the file is removed before the commit.
            sendTxtFile.delete();

        } catch (Exception e) {
            Log.d("DKLog", "insertDriveHistoryResult Exception : " + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public void updateAddress(String key, String startaddr, String endaddr) {
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // Any error is logged and swallowed, so the caller cannot tell whether the update was
            // applied.
            hmDBHandler.updateHistoryAddr(key, startaddr, endaddr);
        } catch (Exception e) {
            Log.d("DKLog", e.toString());
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }
    }

    public void updateColAddress(String key, String address1, String address2) {
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // This writes through updateHistoryAddress, a different handler call from
            // updateAddress, and errors are logged and swallowed in the same way.
            hmDBHandler.updateHistoryAddress(key, address1, address2);
        } catch (Exception e) {
            Log.d("DKLog", e.toString());
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }
    }

    public List<String> getEcoData(String key) {

        List result = new ArrayList<String>();
        try {
            hmDBHandler = HmDBHandler.open(context, DB_NAME);
            // If opening or reading fails, the caller receives an empty list.
            result = hmDBHandler.getEcoDriveLogData(key);
        } catch (Exception e) {
            Log.d("DKLog", e.toString());
        } finally {
            if (hmDBHandler != null){
                hmDBHandler.close();
            }
        }

        return result;
    }

    private String getDcsDBName() {
        // This returns the same path as DB_NAME, but it is read again on each call.
        return DcsModulePath.getDcsDB();
    }
}
