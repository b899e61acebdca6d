/*
 * Reads the signed-in vehicle's unsent or recent trip history from the local drive database,
 * scores at most one trip and uploads it as a file. onHandleIntent loads a reference fuel
 * efficiency from the spec database into fuelEff and opens the drive database into the shared
 * helper and db fields. getDriveHistoryByPhone then selects candidate trips and hands them to
 * saveDB. saveDB gathers eco, hour, speed and pattern rows for a trip through the getDrive
 * methods, builds a drivingInfo object with a score from 0 to 10 or -1, writes resolved addresses
 * back, upserts drive_info and passes the object to sendFile, which uploads it and records the
 * outcome. All queries share the db field, whose connection getDriveEcoInfo replaces partway
 * through each run.
 */
package com.tormefen.global.mykia.service.customer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.ixrotec.modulelib.db.HmDBHelper;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.DecimalUtil;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.DBUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService it handles each intent on one worker thread, in arrival order, and the
 * fields below keep their values between intents handled by the same instance.
 */
public class SendSaveIntentService extends IntentService {

    private static final String TAG_NAME = "SendSaveIntentService";
    /**
     * Set to the service itself for each handled intent and used to open databases and resolve
     * addresses.
     */
    private Context context;
    protected ResultReceiver receiver;

    /**
     * Starts as the helper from initDB; getDriveEcoInfo overwrites it with a new helper on the DCS
     * database path.
     */
    HmDBHelper helper = null;

    /**
     * Connection used by every drive query after initDB; it is reassigned in getDriveEcoInfo, so
     * later queries in the same run go through that newer connection.
     */
    SQLiteDatabase db = null;
    /**
     * Resolved once when the service object is constructed; getDriveEcoInfo looks the path up
     * again through getDcsDBName instead of reading this field.
     */
    String DB_NAME = DcsModulePath.getDcsDB();
    /**
     * Database holding the FUEL_EFF reference table read by getFuelEfficiency.
     */
    String SPEC_DB = DcsModulePath.getDcsSpecDB();

    /**
     * Refreshed from user preferences at the start of each intent; an empty value skips all work
     * for that intent.
     */
    private String userVin;
    /**
     * Reference consumption used as the divisor of the fuel score; it stays 10 unless the spec
     * table yields a value, and it is not reset between intents on the same instance.
     */
    private float fuelEff = 10f;

    public SendSaveIntentService() {
        super("SendSaveIntentService");
        // With redelivery on, if the process dies before onHandleIntent returns, the system
        // restarts the service and delivers the same intent again, so the whole read, score and
        // upload pass is repeated.
        setIntentRedelivery(true);
    }

    public SendSaveIntentService(String name) {
        super(name);
        // Same redelivery setting as the default constructor, with a worker thread name chosen by
        // the caller.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns before any database is opened.
        if (intent == null) {
            Logger.d("[" + TAG_NAME + "] null return");
            return;
        }
        context = this;
        userVin = ExtendApplication.getInstance().getUserPreference().getUserVin();
        Logger.d("[" + TAG_NAME + "] START userVin = " + userVin);
        // Without a stored VIN no database is opened and nothing is uploaded.
        if (!ObjectUtils.isEmpty(userVin)) {
            // The work runs on the service's worker thread before onHandleIntent returns, in this
            // order: read the reference efficiency, open the DCS database, then select, save and
            // upload the history.
            getFuelEfficiency(); //연비 산출 db을 가져오기
            initDB();
            getDriveHistoryByPhone();
        }
    }

    /**
     * Takes the helper from HmDBHelper.getInstance instead of constructing one; its connection is
     * the db value used by getDriveHistoryByPhone.
     */
    private synchronized void initDB() {
        helper = HmDBHelper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    private synchronized void getFuelEfficiency() {
        try {
            // Opens a separate helper on the spec database; the local db shadows the field, which
            // is left untouched here.
            HmDBHelper helper = new HmDBHelper(context, SPEC_DB);
            SQLiteDatabase db = helper.getWritableDatabase();
            OwnVehicleInfo info = GlobalValues.getInstance().getActiveVehicleInfo();
            // Without an active vehicle, fuelEff keeps its current value.
            if (!ObjectUtils.isEmpty(info)) {
                String sql = "SELECT fueleff FROM FUEL_EFF WHERE modelcode = ? AND modelyr = ? AND enginecode = ? ";
                String modelCode = info.getUserVinModel();
                String modelYr = info.getUserVinModelYear();
                String engineCode = info.getUserVinEngineTypeCode();
                // String.valueOf turns a null model field into the text "null", so the query then
                // matches only rows stored with that text.
                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(modelCode), String.valueOf(modelYr),
                        String.valueOf(engineCode)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the first matching row is used; a null or non-numeric value throws,
                        // the exception is swallowed, and fuelEff keeps its previous value.
                        fuelEff = Float.valueOf(cursor.getString(0));
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        Logger.d("[" + TAG_NAME + "] fuelEff = " + fuelEff);
    }

    /**
     * Puts the trip rows as a JSON array under "historyMap" and passes the map to saveDB; the
     * returned map is that same map. On any exception the map stays empty, which makes saveDB
     * return null at its first check.
     */
    public synchronized HashMap<String, Object> getDriveHistoryByPhone() {
        HashMap<String, Object> resultMap = new HashMap<>();
        Cursor cursor = null;
        try {
            String vin = userVin;
            // Union of four selections for this VIN: the row with the highest hist_seq; rows whose
            // drive_send_result entry is not 'S'; rows with no drive_send_result entry; and rows
            // whose key starts with today's date from HmDateUtil and whose drive_eco.drive_time
            // differs from drive_info.driveterm. UNION drops duplicates, so a trip matching
            // several parts appears once. No ORDER BY is given, so saveDB sees trips in whatever
            // order SQLite returns.
            String query = "SELECT * FROM drive_hist WHERE vin = ? AND hist_seq = (SELECT MAX(hist_seq) FROM drive_hist WHERE vin = ?) " +
                    "UNION " +
                    "SELECT A.* FROM drive_hist A, drive_send_result B " +
                    "WHERE A.vin = ? AND A.key = B.key AND A.hist_seq = B.hist_seq " +
                    "AND B.result != 'S' " +
                    "UNION " +
                    "SELECT A.* FROM drive_hist A LEFT OUTER JOIN drive_send_result B " +
                    "ON A.key = B.key AND A.hist_seq = B.hist_seq " +
                    "WHERE A.vin = ? AND IFNULL(B.hist_seq, '') = '' " +
                    "UNION " +
                    "SELECT * " +
                    "FROM drive_hist " +
                    "WHERE vin = ? " +
                    "AND key in( " +
                    "SELECT A.key " +
                    "FROM drive_eco A, drive_info B " +
                    "WHERE A.key = B.drive_connect_key " +
                    "AND A.key like '" + HmDateUtil.getToDay() + "%'" +
                    "AND A.drive_time != B.driveterm)";
            // All five placeholders bind the same VIN; the date is placed into the SQL text
            // instead of being bound.
            cursor = db.rawQuery(query, new String[]{vin, vin, vin, vin, vin});

            JSONArray jsonArray = new JSONArray();
            // Columns are read by position, so this mapping relies on drive_hist columns 0 to 15
            // being in the order of these names.
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    JSONObject jsonObject = new JSONObject();
                    // org.json's put drops the key when the value is null, so a NULL column leaves
                    // the key absent; saveDB's has() checks rely on that.
                    jsonObject.put("hist_seq", cursor.getString(0));
                    jsonObject.put("key", cursor.getString(1));
                    jsonObject.put("vin", cursor.getString(2));

                    jsonObject.put("d_mile", cursor.getString(3));
                    jsonObject.put("d_time", cursor.getString(4));
                    jsonObject.put("d_kph", cursor.getString(5));
                    jsonObject.put("tot_fuel", cursor.getString(6));
                    jsonObject.put("avg_fuel", cursor.getString(7));
                    jsonObject.put("reg_date", cursor.getString(8));
                    jsonObject.put("up_date", cursor.getString(9));

                    jsonObject.put("s_time", cursor.getString(10));
                    jsonObject.put("e_time", cursor.getString(11));
                    Log.d("DKLog", ">>>>> cursor 12 = " + cursor.getString(12));
                    Logger.d(">>>>> cursor 12 = " + cursor.getString(12));
                    // Start addresses carrying the "-$latlng=" marker go to the application's
                    // address lookup, and an empty answer falls back to the stored text; other
                    // values pass through unchanged, with NULL turned into "".
                    if (cursor.getString(12) != null && cursor.getString(12).indexOf("-$latlng=") > -1) {
                        String address = ExtendApplication.getInstance().getAddressFromGoogle(cursor.getString(12));
                        if (ObjectUtils.isEmpty(address)) {
                            address = cursor.getString(12);
                        }
                        jsonObject.put("s_addr", address); // 출발주소
                    } else {
                        jsonObject.put("s_addr", cursor.isNull(12) ? "" : cursor.getString(12)); // 출발주소
                    }
                    Log.d("DKLog", ">>>>> cursor 13 = " + cursor.getString(13));
                    Logger.d(">>>>> cursor 13 = " + cursor.getString(13));
                    // Same resolution as the start address, applied to column 13.
                    if (cursor.getString(13) != null && cursor.getString(13).indexOf("-$latlng=") > -1) {
                        String address = ExtendApplication.getInstance().getAddressFromGoogle(cursor.getString(13));
                        if (ObjectUtils.isEmpty(address)) {
                            address = cursor.getString(13);
                        }
                        jsonObject.put("e_addr", address); // 도착주소
                    } else {
                        jsonObject.put("e_addr", cursor.isNull(13) ? "" : cursor.getString(13)); // 도착주소
                    }
                    jsonObject.put("drive_use", cursor.getString(14));
                    jsonObject.put("commnet", cursor.getString(15));

                    jsonArray.put(jsonObject);
                } while (cursor.moveToNext());
            }
            // This close runs only on the success path; the finally block covers the exception
            // path.
            cursor.close();
            resultMap.put("historyMap", jsonArray);
        } catch (Exception e) {
            Log.d("DKLog", "getDriveHistory 1 Exception : " + e.getMessage());
            Logger.d("getDriveHistory 1 Exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Runs even after an exception, with an empty map in that case.
        saveDB(resultMap);
        return resultMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private synchronized void closeDB() {
    }

    /**
     * Walks the trip rows in order and processes only the first whose drive_eco drive_time is
     * above zero; rows before it are skipped without any write. Returns an object with the
     * resolved addresses, drivingInfo and status for that trip. It is empty when no row qualifies,
     * and null when the map is empty or a JSONException arises from a missing or malformed value.
     */
    public synchronized JSONObject saveDB(HashMap<String, Object> resultMap) {
        Logger.d(">>>>> saveDB map " + resultMap);
        JSONObject object = null;
        // Empty only when getDriveHistoryByPhone failed before storing "historyMap"; an empty
        // array still passes this check.
        if (resultMap.size() <= 0) {
            Log.d("DKLog", ">>>>> saveDB failed - no data ");
            Logger.d(">>>>> saveDB failed - no data ");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray historyMap = (JSONArray) resultMap.get("historyMap");
            for (int i = 0; i < historyMap.length(); i++) {
                JSONObject obj = historyMap.getJSONObject(i);
                // A NULL key column was never put into obj, so get throws here and the whole
                // method returns null.
                String key = (String) obj.get("key");
                if (key != null && key.length() > 0) {
                    // Four lookups by the same drive key; getDriveEcoInfo also reopens db, so the
                    // other three and every later write use its new connection.
                    JSONObject driveEcoInfo = getDriveEcoInfo(key);
                    JSONObject driveOdoInfo = getDriveOdoInfo(key);
                    JSONArray driveSpeedArray = getDriveSpeedArray(key);
                    JSONArray drivePatternArray = getDrivePatternArray(key);
                    // If the key has no drive_eco row, driveEcoInfo is empty. optInt then returns 0
                    // and the row is skipped like one with no drive time. Numeric strings from the
                    // cursor are coerced by optInt.
                    int _engineRun = driveEcoInfo.optInt("drive_time");
                    //driveTime 이 0 보다 클때
                    if (_engineRun > 0) {
                        // The processing time is stored in module preferences before scoring, so
                        // it is updated even if a later step throws.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy h:mm aa", Locale.ENGLISH);
                        String dbUpateDate = df.format(new Date());
                        ExtendApplication.getInstance().getModulePreference().setDBUpateTime(dbUpateDate);

                        float _odometer = 0;
                        // A missing drive_hour row leaves _odometer at 0; getInt parses the secs
                        // text read there.
                        if (driveOdoInfo.has("odometer")) {
                            _odometer = driveOdoInfo.getInt("odometer");
                        }

                        float _mileage = 0;
                        // A NULL mileage or fuel column was never put into obj, so each defaults
                        // to 0.
                        if (obj.has("d_mile")) {
                            _mileage = (float) obj.getDouble("d_mile");
                        }
                        float _fuelEfficiency = 0;
                        if (driveEcoInfo.has("fuel_effi")) {
                            _fuelEfficiency = (float) driveEcoInfo.getDouble("fuel_effi"); //DRIVE_ECO "연비산출(리터/100킬로미터)"
                        }

                        float _fuel_consume = 0;
                        if (obj.has("tot_fuel")){
                            _fuel_consume = (float) obj.getDouble("tot_fuel"); //TOT_FUEL(연료사용량)
                        }
                        // starttime is the current time at processing, not the trip's own start
                        // column.
                        String _startTime = HmDateUtil.getCurrentDate();
                        DecimalFormat decimalFormat = DecimalUtil.getDecimalFormat(".##");
                        // Formats with pattern ".##" and parses the text back, keeping at most two
                        // decimal places.
                        float fuelEfficiencyF = Float.valueOf(decimalFormat.format(_fuelEfficiency)); //소수점 둘째자리까지
                        float fuel_consumeF = Float.valueOf(decimalFormat.format(_fuel_consume)); //소수점 둘째자리까지

                        int speed_0 = 0;
                        int speed_1 = 0;
                        int speed_2 = 0;
                        int speed_3 = 0;
                        int speed_4 = 0;
                        // Rows fill speed_0 to speed_4 in cursor order; rows beyond the fifth are
                        // ignored and missing rows leave 0. getInt parses the secs text.
                        for (int j = 0; j < driveSpeedArray.length(); j++) {
                            JSONObject driveSpeedObj = driveSpeedArray.getJSONObject(j);
                            switch (j) {
                                case 0:
                                    speed_0 = driveSpeedObj.getInt("secs");
                                    break;
                                case 1:
                                    speed_1 = driveSpeedObj.getInt("secs");
                                    break;
                                case 2:
                                    speed_2 = driveSpeedObj.getInt("secs");
                                    break;
                                case 3:
                                    speed_3 = driveSpeedObj.getInt("secs");
                                    break;
                                case 4:
                                    speed_4 = driveSpeedObj.getInt("secs");
                                    break;
                            }
                        }
                        int drivepattern_0 = 0;
                        int drivepattern_1 = 0;
                        int drivepattern_2 = 0;
                        int drivepattern_3 = 0;
                        int drivepattern_4 = 0;
                        // Same slotting as the speed rows, applied to drive_pattern.
                        for (int k = 0; k < drivePatternArray.length(); k++) {
                            JSONObject drivePatternObj = drivePatternArray.getJSONObject(k);
                            switch (k) {
                                case 0:
                                    drivepattern_0 = drivePatternObj.getInt("secs");
                                    break;
                                case 1:
                                    drivepattern_1 = drivePatternObj.getInt("secs");
                                    break;
                                case 2:
                                    drivepattern_2 = drivePatternObj.getInt("secs");
                                    break;
                                case 3:
                                    drivepattern_3 = drivePatternObj.getInt("secs");
                                    break;
                                case 4:
                                    drivepattern_4 = drivePatternObj.getInt("secs");
                                    break;
                            }
                        }

                        // These six use getInt with no default, so a missing drive_eco value
                        // throws JSONException and saveDB returns null before anything is saved or
                        // uploaded.
                        int maxspeed = driveEcoInfo.getInt("max_speed");
                        int avgspeed = driveEcoInfo.getInt("avg_speed");
                        int maxrpm = driveEcoInfo.getInt("max_rpm");
                        int avgrpm = driveEcoInfo.getInt("avg_rpm");
                        int rpdaccele = driveEcoInfo.getInt("rapid_accel");
                        int hadbraking = driveEcoInfo.getInt("hard_braking");

                        JSONObject drivingInfo = new JSONObject();
                        // sendFile later reads info_seq and drive_connect_key from this object to
                        // record the upload result.
                        drivingInfo.put("info_seq", obj.get("hist_seq")); // 이력sequence
                        drivingInfo.put("vinnum", obj.get("vin")); //차대번호(vin)
                        drivingInfo.put("drive_connect_key", obj.get("key")); //운전이력KEY


                        drivingInfo.put("odo", _odometer); //차량 주행거리
                        drivingInfo.put("driveterm", _engineRun); //출발 후 주행시간
                        drivingInfo.put("drivepattern_0", drivepattern_0);
                        drivingInfo.put("drivepattern_1", drivepattern_1);
                        drivingInfo.put("drivepattern_2", drivepattern_2);
                        drivingInfo.put("drivepattern_3", drivepattern_3);
                        drivingInfo.put("drivepattern_4", drivepattern_4);
                        drivingInfo.put("speed_0", speed_0);
                        drivingInfo.put("speed_1", speed_1);
                        drivingInfo.put("speed_2", speed_2);
                        drivingInfo.put("speed_3", speed_3);
                        drivingInfo.put("speed_4", speed_4);
                        drivingInfo.put("starttime", _startTime); //추출된 시간
                        drivingInfo.put("fuelconsume", fuel_consumeF); //TOT_FUEL(연료사용량)
                        drivingInfo.put("mileage", _mileage); //거리(Km )
                        drivingInfo.put("maxspeed", maxspeed);
                        drivingInfo.put("avgspeed", avgspeed);
                        drivingInfo.put("maxrpm", maxrpm);
                        drivingInfo.put("avgrpm", avgrpm);
                        drivingInfo.put("rpdaccele", rpdaccele);
                        drivingInfo.put("hadbraking", hadbraking);
                        drivingInfo.put("fuelefficiency", fuelEfficiencyF); //연비산출(리터/100킬로미터)

                        int resultValue = -1;
                        // A score is given only when mileage is at least 1 and drive time at least
                        // 180; otherwise the trip gets -1.
                        if (_mileage >= 1 && _engineRun >= 180) {
                            int fuelResultValue = 0;
                            // This reduces to fuelEfficiencyF / fuelEff * 100. With fuelEff 10 and
                            // a trip value of 6: (10 - 6) / 10 * 100 = 40, and 100 - 40 = 60,
                            // which lies inside (0, 80) and earns one point. A value of 9 gives 90
                            // and a value of 0 gives 0, and neither earns a point.
                            float fuelEffRS = ((fuelEff - fuelEfficiencyF) / fuelEff ) * 100;
                            fuelEffRS = 100 - fuelEffRS;
                            if (fuelEffRS > 0 && fuelEffRS < 80) {
                                fuelResultValue = 1;
                                Logger.d("fuelEff / resultValue = " + fuelResultValue);
                                Logger.d("fuelEff / fuelEffVal = " + fuelEffRS);
                            }
                            // Hard braking and rapid acceleration each add 0 below 3, 1 for 3 to
                            // 5, 2 for 6 to 8 and 3 for 9 or more. Max speed adds 1 from 140, 2
                            // from 160 and 3 from 180.
                            resultValue = fuelResultValue;

                            // hardBraking
                            if (hadbraking >= 3 && hadbraking < 6) {
                                resultValue += 1;
                            } else if (hadbraking >= 6 && hadbraking < 9) {
                                resultValue += 2;
                            } else if (hadbraking >= 9) {
                                resultValue += 3;
                            }
                            Logger.d("hardBraking / resultValue = " + resultValue);

                            // rapidAccel
                            if (rpdaccele >= 3 && rpdaccele < 6) {
                                resultValue += 1;
                            } else if (rpdaccele >= 6 && rpdaccele < 9) {
                                resultValue += 2;
                            } else if (rpdaccele >= 9) {
                                resultValue += 3;
                            }
                            Logger.d("rapidAccel / resultValue = " + resultValue);

                            // maxSpeed
                            if (maxspeed >= 140 && maxspeed < 160) {
                                resultValue += 1;
                            } else if (maxspeed >= 160 && maxspeed < 180) {
                                resultValue += 2;
                            } else if (maxspeed >= 180) {
                                resultValue += 3;
                            }
                            Logger.d("maxSpeed / resultValue = " + resultValue);
                        } else {
                            resultValue = -1;  //Unavailable
                            Logger.d("fail _mileage = " + _mileage);
                            Logger.d("fail _engineRun = " + _engineRun);
                        }
                        // Example: fuel point 1, braking 4 (+1), acceleration 7 (+2) and max speed
                        // 165 (+2) give 6; the scored range is 0 to 10.
                        drivingInfo.put("drivingresult", resultValue); //주행결과값
                        // Both address keys are always set by getDriveHistoryByPhone, with "" for
                        // NULL, so these casts find a string.
                        String start_addr = (String) obj.get("s_addr");// 출발지 주소
                        String end_addr = (String) obj.get("e_addr");// 도착지 주소

                        Log.d("DKLog", String.format(Locale.US, ">>>>> addrs1 = %s / %s", start_addr, end_addr));
                        Logger.d(String.format(Locale.US, ">>>>> addrs1 = %s / %s", start_addr, end_addr));
                        // A non-empty result from CommonUtils.getAddress replaces the address
                        // after trimming; otherwise the value from the history row stays.
                        String addressStr = CommonUtils.getAddress(context, (String) obj.get("s_addr"));// 출발지 주소
                        if (!ObjectUtils.isEmpty(addressStr)) {
                            start_addr = addressStr.trim();
                        }
                        Log.d("DKLog", String.format(Locale.US, ">>>>> addrs1-1 = %s", start_addr));
                        Logger.d(String.format(Locale.US, ">>>>> addrs1-1 = %s", start_addr));
                        addressStr = CommonUtils.getAddress(context, (String) obj.get("e_addr")); // 도착지 주소
                        if (!ObjectUtils.isEmpty(addressStr)) {
                            end_addr = addressStr.trim();
                        }
                        Log.d("DKLog", String.format(Locale.US, ">>>>> addrs2 = %s / %s", start_addr, end_addr));
                        Logger.d(String.format(Locale.US, ">>>>> addrs2 = %s / %s", start_addr, end_addr));

                        try {
                            // A failure here is logged and does not stop the upload.
                            updateHistoryAddr(key, start_addr, end_addr);
                        } catch (Exception e) {
                            Log.d("DKLog", e.toString());
                            Logger.d(e.toString());
                        }

                        // jsonObject only ever holds one trip, because the loop stops after the
                        // first one processed.
                        jsonObject.put("sAddr", start_addr); // 출발지 주소
                        jsonObject.put("eAddr", end_addr); // 도착지 주소
                        jsonObject.put("drivingInfo", drivingInfo); //운전정보상세(JSONOBJECT)
                        jsonObject.put("status", "SUCCESS"); //처리결과

                        // The local upsert happens before the file is written; the upload result
                        // is recorded later and separately.
                        mergeDriveInfo(drivingInfo);
                        sendFile(drivingInfo);
                        // Stops after the first qualifying trip, so each run uploads at most one.
                        // The remaining rows get no send result from this service and can be
                        // selected again by the history query on a later run.
                        break;
                    }
                }
            }
            // Also reached when no row qualifies, which gives an empty object.
            object = jsonObject;
        } catch (JSONException e) {
            Log.d("DKLog", "saveDB error " + e.getMessage());
            e.printStackTrace();
        }
        return object;
    }

    //DB Update
    public synchronized void updateHistoryAddr(String key, String start_addr, String end_addr) {
        // Writing the resolved addresses back means a later run reads them from drive_hist instead
        // of the raw text.
        String sqlStr = "UPDATE drive_hist SET s_addr = ?, e_addr = ? WHERE key = ?";
        try {
            // Errors are logged and not rethrown, so saveDB continues with the upload.
            db.execSQL(sqlStr, new Object[]{start_addr, end_addr, key});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DKLog", ">>>>> db update2 error = " + e.toString());
        }
    }

    /*
     *
     * name  : getDriveEcoInfo
     * desc : 연비산출 표
     * @param(String key)
     * @return JSONObject
     *
     * */
    public synchronized JSONObject getDriveEcoInfo(String key) {
        JSONObject returnObj = new JSONObject();
        Cursor cursor = null;
        try {
            String[] wkKey = new String[]{key};
            String wkQuery = "SELECT fuel_use, fuel_effi, drive_odo, drive_time, rapid_accel, " +
                    "hard_braking,  max_speed, avg_speed, max_rpm, avg_rpm, " +
                    "idling_time, overspeed_time  FROM drive_eco WHERE key = ?";
            String DB_NAME = getDcsDBName();
            // Stores the new helper and its connection in the shared fields. When no drive_eco row
            // matches, moveToFirst fails, getString throws, the exception is swallowed, and an
            // empty object is returned, which saveDB treats as zero drive time.
            helper = new HmDBHelper(context, DB_NAME);
            db = helper.getWritableDatabase();
            cursor = db.rawQuery(wkQuery
                    , wkKey);
            if (null != cursor) {

                cursor.moveToFirst();
                returnObj.put("fuel_use", cursor.getString(0));
                returnObj.put("fuel_effi", cursor.getString(1));
                returnObj.put("drive_odo", cursor.getString(2));
                returnObj.put("drive_time", cursor.getString(3));
                returnObj.put("rapid_accel", cursor.getString(4));
                returnObj.put("hard_braking", cursor.getString(5));
                returnObj.put("max_speed", cursor.getString(6));
                returnObj.put("avg_speed", cursor.getString(7));
                returnObj.put("max_rpm", cursor.getString(8));
                returnObj.put("avg_rpm", cursor.getString(9));
                returnObj.put("idling_time", cursor.getString(10));
                returnObj.put("overspeed_time", cursor.getString(11));

            }

        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return returnObj;
    }

    /*
     *
     * name  : getDriveOdoInfo
     * desc : Clio 차량 키 on 시간 가져오는것 해당 차량의 시간 가져 오는 방식
     * @param(String key)
     * @return JSONObject
     *
     * */
    public JSONObject getDriveOdoInfo(String key) {
        // Reads secs from the first drive_hour row for the key and stores it as text under
        // "odometer"; with no row the object is empty and saveDB uses 0. Uses whatever connection
        // db holds, which is the one opened by getDriveEcoInfo.
        JSONObject returnObj = new JSONObject();
        Cursor cursor = null;
        try {
            String[] wkKey = new String[]{key};
            String wkQuery = "SELECT secs  FROM drive_hour WHERE key = ?";
            DcsModulePath.getDcsDB();
            cursor = db.rawQuery(wkQuery
                    , wkKey);
            if (null != cursor) {

                cursor.moveToFirst();

                returnObj.put("odometer", cursor.getString(0));

            }

        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return returnObj;
    }

    /*
     *
     * name  : getDriveSpeedArray
     * desc : Clio 차량 스피드 매트릭스 가져오는것
     * @param(String key)
     * @return JSONArray
     *
     * */
    public JSONArray getDriveSpeedArray(String key) {
        Cursor cursor = null;
        JSONArray arr = null;
        try {
            GlobalValues.getInstance().getUserVin();
            // Columns 1 and 2 are read by position as speed and secs; arr stays null only if the
            // query throws before it is created.
            String wkQuery = "SELECT * FROM drive_speed WHERE key = ? ";
            cursor = db.rawQuery(wkQuery
                    , new String[]{key});
            arr = new JSONArray();
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    obj.put("speed", cursor.getString(1));
                    obj.put("secs", cursor.getString(2));
                    arr.put(obj);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d("DKLog", "getDriveHistory Exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return arr;
    }

    /*
     *
     * name  : getDrivePatternArray
     * desc : Clio 차량 데이터 가져오는것 패턴 , 운전 impact
     * @param(String key)
     * @return JSONArray
     *
     * */
    public JSONArray getDrivePatternArray(String key) {
        Cursor cursor = null;
        JSONArray arr = null;
        try {
            GlobalValues.getInstance().getUserVin();
            // Columns 1 and 2 are read by position as pattern and secs, in the same shape as the
            // speed rows.
            String wkQuery = "SELECT * FROM drive_pattern WHERE key = ? ";
            cursor = db.rawQuery(wkQuery
                    , new String[]{key});
            arr = new JSONArray();
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    obj.put("pattern", cursor.getString(1));
                    obj.put("secs", cursor.getString(2));
                    arr.put(obj);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d("Log", "getDriveHistory Exception : " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return arr;
    }


    /**
     * Copies the 26 drivingInfo values in the column order of the INSERT and upserts one
     * drive_info row. The driveterm written here is what the history query compares with
     * drive_eco.drive_time for today's trips.
     */
    public void mergeDriveInfo(JSONObject driveInfoObj) {
        Log.d("DKLog", ">>>>> mergeDriveInfo driveInfoObj = " + driveInfoObj.toString());
        try {
            // getString turns the numeric values into text; any missing key throws and is caught
            // below, so no row is written.
            String param[] = {
                    driveInfoObj.getString("info_seq")
                    , driveInfoObj.getString("vinnum")
                    , driveInfoObj.getString("drive_connect_key")
                    , driveInfoObj.getString("odo")
                    , driveInfoObj.getString("driveterm")
                    , driveInfoObj.getString("drivepattern_0")
                    , driveInfoObj.getString("drivepattern_1")
                    , driveInfoObj.getString("drivepattern_2")
                    , driveInfoObj.getString("drivepattern_3")
                    , driveInfoObj.getString("drivepattern_4")
                    , driveInfoObj.getString("speed_0")
                    , driveInfoObj.getString("speed_1")
                    , driveInfoObj.getString("speed_2")
                    , driveInfoObj.getString("speed_3")
                    , driveInfoObj.getString("speed_4")
                    , driveInfoObj.getString("starttime")
                    , driveInfoObj.getString("fuelconsume")
                    , driveInfoObj.getString("mileage")
                    , driveInfoObj.getString("maxspeed")
                    , driveInfoObj.getString("avgspeed")
                    , driveInfoObj.getString("maxrpm")
                    , driveInfoObj.getString("avgrpm")
                    , driveInfoObj.getString("rpdaccele")
                    , driveInfoObj.getString("hadbraking")
                    , driveInfoObj.getString("fuelefficiency")
                    , driveInfoObj.getString("drivingresult")
            };
            // When the new row conflicts with an existing one on a unique constraint, SQLite
            // replaces the old row instead of failing, so reprocessing a trip overwrites its
            // drive_info entry.
            String sqlStr = "INSERT OR REPLACE INTO drive_info(info_seq, vinnum, drive_connect_key, odo, driveterm, "
                    + " drivepattern_0, drivepattern_1, drivepattern_2, drivepattern_3, drivepattern_4, "
                    + " speed_0, speed_1, speed_2, speed_3, speed_4, "
                    + " starttime, fuelconsume, mileage, maxspeed, avgspeed, maxrpm, avgrpm, "
                    + " rpdaccele, hadbraking, fuelefficency, drivingresult) VALUES( "
                    + " ?, ?, ?, ?, ?, "
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            Logger.d(">>>>> mergeDriveInfo %s", "driveInfoObj = " + driveInfoObj);

            // endTransaction in the finally block commits when setTransactionSuccessful was
            // reached and rolls back otherwise.
            db.beginTransaction();
            db.execSQL(sqlStr, param);
            db.setTransactionSuccessful();

            Logger.d(">>>>> mergeDriveInfo %s", "wkQuery = " + sqlStr);
            Log.d("DKLog", ">>>>> mergeDriveInfo wkQuery = " + sqlStr);
        } catch (Exception e) {
            Log.d("DKLog", ">>>>> mergeDriveInfo Exception = " + e.getMessage());
            Logger.d(">>>>> mergeDriveInfo %s", "Exception = " + e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Writes drivingInfo to a file through CommonUtils.saveDriveFile, which signals failure with
     * "-1", then uploads it with the user's access token. Both drive_connect_key and info_seq must
     * be non-empty; otherwise it returns without uploading or recording anything.
     */
    public synchronized void sendFile(JSONObject driveInfoObj) {

        String filePath = CommonUtils.saveDriveFile(driveInfoObj);
        Log.d("DKLog", "[snedFile] file name = " + filePath);
        Logger.d("[sendFile] file name = " + filePath);
        if (!TextUtils.equals("-1", filePath)) {
            String driveKey = "";
            String driveHistSeq = "";
            if (driveInfoObj.has("drive_connect_key") && driveInfoObj.has("info_seq")) {
                try {
                    driveKey = driveInfoObj.getString("drive_connect_key");
                    driveHistSeq = driveInfoObj.getString("info_seq");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("DKLog", "has not key " + e.getMessage());
                    Logger.d("[sendFile] has not key " + e.getMessage());
                    return;
                }
            }

            if (ObjectUtils.isEmpty(driveKey) || ObjectUtils.isEmpty(driveHistSeq)) {
                Log.d("DKLog", "has not key");
                Logger.d("[sendfile] has not key");
                return;
            }

            //파일 업로드
            File uploadFile = new File(filePath);
            RequestBody requestFile = null;
            // The "files" part carries the file under its own name, and a second part sets
            // uploadType to "U".
            requestFile = RequestBody.create(MediaType.parse("text/*; charset=utf-8"), uploadFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", uploadFile.getName(), requestFile);
            MultipartBody.Part body2 = MultipartBody.Part.createFormData("uploadType", "U");
            // Effectively final copies so the anonymous callback can use them.
            String finalKey = driveKey;
            String finalHistSeq = driveHistSeq;

            // enqueue runs the call asynchronously, so the result is recorded after this method
            // returns, possibly after onHandleIntent has finished.
            RetrofitClient.getInstance().create()
                    .uploadDriveInfoFile(
                            ExtendApplication.getInstance().getUserPreference().getUserAccessToken(),
                            body2,
                            body)
                    .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                        @Override
                        protected void onSuccess(APIS_RESULT<Object, Object> responseBody) {
                            Log.d("DKLog", "File send success !!");
                            Logger.d("[sendfile] File send success !!");
                            // 'S' is the value the history query treats as sent; such a trip is
                            // still selected when it has the highest hist_seq or is one of today's
                            // trips with differing drive times.
                            DBUtils.getInstance().insertDriveHistoryResult(finalKey, finalHistSeq, "S");
                        }

                        @Override
                        protected void onFail(String message, String errorCode) {
                            Log.d("DKLog", "File send failed !!");
                            Logger.d("[sendfile] File send failed !!");
                            // Any result other than 'S' keeps the trip selectable through the
                            // "result != 'S'" part of the history query.
                            DBUtils.getInstance().insertDriveHistoryResult(finalKey, finalHistSeq, "F");
                        }
                    });
        } else {
            Log.d("DKLog", "File save failed !!");
            Logger.d("[sendfile] File save failed !!");
        }
    }


    /********************* Common Area *********************/

    private String getDcsDBName() {
        // Resolves the same DCS path as the DB_NAME field, but at call time.
        return DcsModulePath.getDcsDB();
    }
}
