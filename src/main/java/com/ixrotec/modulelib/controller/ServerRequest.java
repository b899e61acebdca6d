/*
 * Sends the app's requests to a remote web server and stores some of the replies: token renewal,
 * diagnostic code uploads, driving summaries, fuel-efficiency lookups, a location call, a
 * serial-number update, statistics downloads and reservation actions. Each network method first
 * returns when UtilNetwork.networkCheck reports 0, then reads the VIN and UUID from RbPreference
 * and encrypts the values with AES256Cipher under one fixed key. Most of them then queue a Volley
 * POST StringRequest on the shared MyVolley queue, and its getParams builds the form fields when
 * the request is dispatched. getAverage and getMileaseStandard instead open an HttpURLConnection,
 * wait for the reply and parse a "status_value" string. Listener factories write replies into
 * preferences, and errors only set mInError through showErrorDialog.
 */
package com.ixrotec.modulelib.controller;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.diagnosis.FFInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.VciSaveData.VciSaveDataManager;
import com.ixrotec.modulelib.VciSaveData.VciSaveFile;
import com.ixrotec.modulelib.common.manager.AppLocationManager;
import com.ixrotec.modulelib.common.manager.LoginManager;
import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.model.DataRecord;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.DecimalUtil;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.ixrotec.modulelib.utils.RbPreference;
import com.ixrotec.modulelib.utils.ServerPathInfo;
import com.ixrotec.modulelib.utils.UtilNetwork;
import com.ixrotec.modulelib.volley.app.MyVolley;
import com.ixrotec.modulelib.volley.app.SSLSocketFactoryExtended;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * HM communication Class
 */
public class ServerRequest {
	/** AES256 key used to encrypt request parameters */
	private static final String AES_KEY = "YOUR_AES256_KEY";

	/**
	 * request string data & extern DataBase
	 **/
	String vinNumberStr, serialNumStr;
	/**
	 * Encrypted "df" request type of the last call that set it. Like vinNumberStr, uuidStr, dtStr
	 * and the other encrypted string fields, it is shared by all methods and overwritten by each
	 * call, which is why every method copies these fields into final locals before building its
	 * request.
	 */
	String dfStr;
	String uuidStr;
	String dtStr;
	String mileStr;
	/**
	 * Plain token, loaded from the TOKEN preference and replaced by the retoken reply; it is sent
	 * without encryption.
	 */
	String tokenStr;
	String odoMeterStr;
	/**
	 * Odometer converted to miles in getAverage1; it is kept between calls but only read inside
	 * that method.
	 */
	double mileDouble;
	String cstsStr;
	String averAgeStr;
	/**
	 * Encrypted cancel number for the two cancel methods.
	 */
	String cnbStr;
	Context mContext;
	/**
	 * Source of the VIN, UUID, token and stored statistics, and the place where reply values are
	 * written back.
	 */
	RbPreference pref;
	/**
	 * Opened lazily in driveInfo and closed and set back to null after each query, so it is null
	 * between calls.
	 */
	HmDBHandler dbHandler;
	/**
	 * Two-decimal format created by sendDriveInfo on each call; null until that method has run.
	 */
	private DecimalFormat decimalFormat = null;

	/**
	 * Only showErrorDialog writes this, setting it to true; no code here sets it back to false.
	 */
	boolean mInError = false;
	/**
	 * Text buffer for the DTC JSON in sendServerDtc, replaced with a new buffer on each call.
	 */
	StringBuffer sb = null;

	/**
	 * Keeps the context for network checks, server URL lookup, the database and toasts, and wraps
	 * it in the RbPreference that all requests read.
	 */
	public ServerRequest(Context context) {
		mContext = context;
		pref = new RbPreference(context);
	}

	/**
	 * Asks retoken.ashx for a new token, sending the encrypted VIN as "vin" and the stored token
	 * as plain "etk"; the success listener stores the reply.
	 */
	public void getServerReToken() {

		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		// With no token stored yet, an empty string is sent.
		tokenStr = pref.getValue("TOKEN", "");
		String VinNumber = pref.getVinNumber();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			// If encryption throws, vinNumberStr keeps the value from an earlier call, or null on
			// a fresh instance, and the request is still queued with it.
			vinNumberStr = AES256Cipher.AES_Encode(VinNumber, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "/certify/retoken.ashx";

		// getParams runs later, when Volley dispatches the request, so the values are frozen here;
		// another call on this instance may have overwritten the shared fields by then.
		final String finalVin = vinNumberStr;
		final String finalToken = tokenStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, createRetokenSuccessListener(),
				createMyReqErrorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();
				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("etk", finalToken); // Add the data you'd like to send to the server.

				return MyData;
			}
		};

		// Returns right after queueing; the outcome arrives through the listeners.
		radReqQueue.add(myReq);
	}

	// token값 업데이트
	private Response.Listener<String> createRetokenSuccessListener() {
		// Replaces both tokenStr and the TOKEN preference with the raw reply, so later retoken and
		// getAverage1 calls send it; a null or empty reply keeps the old token.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String m_Response = response;
					if (m_Response != null && m_Response.length() > 0) {
						tokenStr = m_Response;
						pref.put("TOKEN", tokenStr);
					}
				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	// dtc정보 전송
	public void sendServerDtc(Object object) {

		// Offline, the upload is dropped without an error flag or a local copy.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		// The argument must be an ArrayList: another type throws ClassCastException here, and
		// elements that are not DiagResult fail when the loop reads them.
		ArrayList<DiagResult> a_DiagRet = (ArrayList<DiagResult>) object;

		String vin = pref.getVinNumber();
		String aUUID = pref.getUUID();
		HmDateUtil.getUserCurrentDate();
		String mOdometer = pref.getOdometerTrip();
		// The stored trip odometer must parse as a float; a non-numeric or null value throws
		// before anything is queued.
		float fOdometer = Float.parseFloat(mOdometer);

		// Builds the payload as JSON text by hand: an object with a "dtcinf" array holding one
		// entry per DTCInfo across all DiagResults, followed by "odo". Values are placed between
		// quotes exactly as the getters return them.
		sb = new StringBuffer();

		// server로 보내는 문자열 구조
		sb.append("{");

		sb.append("\"dtcinf\":");
		sb.append("[");

		String EcuID = null;
		String system = null;
		String Dtc = null;
		String DescKey = null;
		String status = null;
		String fcstime = null;
		String protocolid = null;
		String TMS = null;
		String classes = null;
		String functionType = null;

		// ECU id, system, FCS time, protocol id and function type are taken once per DiagResult
		// and repeated in each of its DTC entries. A DiagResult with an empty DTC list adds
		// nothing.
		for (int i = 0; i < a_DiagRet.size(); i++) {
			EcuID = "\"" + a_DiagRet.get(i).get_strEcuID() + "\"";
			system = "\"" + a_DiagRet.get(i).get_strSystem() + "\"";
			fcstime = "\"" + a_DiagRet.get(i).get_strFCSTime() + "\"";
			protocolid = "\"" + a_DiagRet.get(i).get_strProtocolID() + "\"";
			functionType = "\"" + a_DiagRet.get(i).get_strCDFunctionType() + "\"";

			ArrayList<DTCInfo> a_DtcInfo = a_DiagRet.get(i).get_arrDTCInfo();

			for (int j = 0; j < a_DtcInfo.size(); j++) {
				DTCInfo tmps = a_DtcInfo.get(j);

				Dtc = "\"" + tmps.get_strDTC() + "\"";
				DescKey = "\"" + tmps.get_strDescKey() + "\"";
				status = "\"" + tmps.get_strStatus() + "\"";
				classes = "\"" + tmps.get_strClass() + "\"";
				TMS = "\"" + tmps.get_strTmsMsg() + "\"";
				// Joins entries across DiagResults. The first DTC of a later result sees the '}'
				// that closed the previous entry and adds a comma. For the very first entry the
				// last character is '[', so no comma is added. Example: two results with one DTC
				// each give [{A}] becoming [{A},{B}].
				if (j == 0 && sb.charAt(sb.length() - 1) == '}')
					sb.append(",");
				sb.append("{\"dtc\":" + Dtc + ",\"desckey\":" + DescKey + ",\"ecuid\":" + EcuID + ",\"status\":" + status
						+ ",\"system\":" + system + ",");
				sb.append("\"fcstime\":" + fcstime + ",\"protocolid\":" + protocolid + ",\"functiontype\":" + functionType + ",\"tmsid\":" + TMS
						+ ",\"class\":" + classes);

				ArrayList<FFInfo> a_FfInfo = tmps.get_arrFFInfo();

				// Adds an "ff" array only when the DTC has FFInfo entries. k == 0 opens it with a
				// leading comma, the last entry closes it with ']', and the others are followed by
				// commas; with zero entries no "ff" key appears at all.
				for (int k = 0; k < a_FfInfo.size(); k++) {
					FFInfo ffinf = a_FfInfo.get(k);
					String FfIndex = "\"" + ffinf.get_strIndex() + "\"";
					String FfData = "\"" + ffinf.get_strData() + "\"";

					if (k == 0)
						sb.append(",\"ff\":[");

					sb.append("{\"index\":" + FfIndex + ",\"data\":" + FfData + "}");

					if (k == a_FfInfo.size() - 1)
						sb.append("]");
					else
						sb.append(",");
				}

				// Only the last DTC of each DiagResult's list closes without a comma; the first DTC
				// of the next DiagResult adds the joining comma.
				if (j == a_DtcInfo.size() - 1)
					sb.append("}");
				else
					sb.append("},");
			}
		}

		// Closes the array and appends the trip odometer unquoted. An empty input list gives
		// {"dtcinf":[],"odo":12.5} for an odometer of 12.5.
		sb.append("],\"odo\":" + fOdometer + "}");

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vin, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			// The whole JSON text is encrypted into the single "dt" field.
			dtStr = AES256Cipher.AES_Encode(sb.toString(), AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "/data/dtc.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, createSendServerDtcSuccessListener(),
				createMyReqErrorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("dt", finalDt);

				// Only in the Australia region is the already encrypted user id added as "uid".
				// This is checked when Volley builds the body, not when the request is queued.
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;
			}
		};

		radReqQueue.add(myReq);
	}

	private Response.Listener<String> createSendServerDtcSuccessListener() {
		// The reply is not stored; only an exception inside the callback sets the error flag.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String dtcInfoResponse = response;
					"success_Create".equals(dtcInfoResponse);
				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	// 실시간 주행 정보 서버전송.
	/**
	 * 리얼 드라이브 함수
	 * 
	 * @param startDate
	 * @param odoMeter
	 * @param time
	 * @param vm
	 * @param al
	 * @param saveFlag
	 */
	public void sendDriveInfo(String startDate, float odoMeter, int time, float vm, double al, String saveFlag) {

		// Uploads one driving summary as JSON to driving.aspx; the error listener keeps a local
		// copy of the encrypted payload.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		// starttime is the date when this method runs, while the caller's startDate goes out as
		// "key".
		String year = HmDateUtil.getCurrentDate();

		String vinNumber = pref.getVinNumber();
		String uuid = pref.getUUID();

		// Rounds vm and al to at most two decimals by formatting with ".##" and parsing back, e.g.
		// 12.3456 becomes "12.35" and then 12.35; al is also narrowed to float.
		decimalFormat = DecimalUtil.getDecimalFormat(".##");
		/* 소숫점 2자리 처리 */
		vm = Float.valueOf(decimalFormat.format(vm));
		al = Float.valueOf(decimalFormat.format(al));

        // Five speed-band totals and five pattern totals, with index 0 the idling pattern, come
        // from preferences written elsewhere and default to 0.
        int spddrive1 = pref.getIntValue("totSpeed0", 0);
        int spddrive2 = pref.getIntValue("totSpeed1", 0);
        int spddrive3 = pref.getIntValue("totSpeed2", 0);
        int spddrive4 = pref.getIntValue("totSpeed3", 0);
        int spddrive5 = pref.getIntValue("totSpeed4", 0);
        int totPatternIdling = pref.getIntValue("totPattern0", 0);
        int totPatternDriving1 = pref.getIntValue("totPattern1", 0);
        int totPatternDriving2 = pref.getIntValue("totPattern2", 0);
        int totPatternDriving3 = pref.getIntValue("totPattern3", 0);
        int totPatternDriving4 = pref.getIntValue("totPattern4", 0);

        // These preferences must hold integer strings; a decimal or empty value throws
        // NumberFormatException and nothing is sent.
        int maxSpeed = Integer.parseInt(pref.getMaxSpeed());
        int averageSpeed = Integer.parseInt(pref.getAvgSpeed());
        int maxRpm = Integer.parseInt(pref.getMaxRpm());
        int averageRpm = Integer.parseInt(pref.getAvgRpm());
        int rapidAcceleration = Integer.parseInt(pref.getRapidAccel());
        int suddenBreak = Integer.parseInt(pref.getHardBraking());

        // JSONObject handles quoting and escaping here. drivepattern and speed are nested objects
        // keyed "0" to "4", e.g. {"0":120,"1":30,...}.
        JSONObject mDataJson = new JSONObject();
        JSONObject mPatternJson = new JSONObject();
        JSONObject mSpeedJson = new JSONObject();

        try {
            mPatternJson.put("0", totPatternIdling);
            mPatternJson.put("1", totPatternDriving1);
            mPatternJson.put("2", totPatternDriving2);
            mPatternJson.put("3", totPatternDriving3);
            mPatternJson.put("4", totPatternDriving4);

            mSpeedJson.put("0", spddrive1);
            mSpeedJson.put("1", spddrive2);
            mSpeedJson.put("2", spddrive3);
            mSpeedJson.put("3", spddrive4);
            mSpeedJson.put("4", spddrive5);

            mDataJson.put("vm", vm);
            mDataJson.put("odo", odoMeter);
            mDataJson.put("drivetime", time);
            mDataJson.put("drivepattern", mPatternJson);
            mDataJson.put("speed", mSpeedJson);
            mDataJson.put("key", startDate);
            mDataJson.put("starttime", year);
            mDataJson.put("fuelconsume", al);
            mDataJson.put("saveflag", saveFlag);
            mDataJson.put("maxspeed", maxSpeed);
            mDataJson.put("avgspeed", averageSpeed);
            mDataJson.put("maxrpm", maxRpm);
            mDataJson.put("avgrpm", averageRpm);
            mDataJson.put("rpdaccele", rapidAcceleration);
            mDataJson.put("hadbraking",suddenBreak);

        }catch (Exception e){
            // JSONObject.put rejects NaN or infinite numbers, for example a NaN vm. The exception
            // is only logged, and the fields put so far are still encrypted and sent.
            Log.e("NJH",e.toString());
        }
        Log.d("NJH",mDataJson.toString());

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(uuid, AES_KEY);
            dtStr = AES256Cipher.AES_Encode(mDataJson.toString(), AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String server_url = new ServerPathInfo(mContext).getServerUrl() + "/data/driving.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDt = dtStr;

		// The error listener captures the encrypted payload so that a failed upload can be saved
		// on the device.
		StringRequest myReq = new StringRequest(Request.Method.POST, server_url, createsendDriveInfoSuccessListener(), createsendDriveInfoErrorListener(finalDt)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();
				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("dt", finalDt);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;
			}
		};

		radReqQueue.add(myReq);
	}

	/**
	 * Any reply, whatever its text, sets the driving-info-sent preference to "Y".
	 */
	private Response.Listener<String> createsendDriveInfoSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String myResponse = response;
					Log.d("NJH","DriveInfo Response = "+myResponse);
					pref.setDrivingInfoServerSend("Y");
				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	/**
	 * On a Volley error, the encrypted dt string is passed to VciSaveDataManager together with the
	 * stored key, and then the error flag is set. A dropped request caused by the offline check
	 * never reaches this listener.
	 */
	private Response.ErrorListener createsendDriveInfoErrorListener(final String data){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError response) {
				/* 오류가 발생했을때 고객보관함에 저장할수 있도록 작업 */
				VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDriveData(data, pref.getKey());

				showErrorDialog(response.toString());
			}
		};
	}

	/***************************************************************************
	 * INTERFACE METHOD
	 **************************************************************************/

	// 평균정보
	@Deprecated
	public void getAverage1() {

		// Queues a fuel-average request to average.aspx; the reply is kept in averAgeStr and read
		// through getAverageData.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String VinNumber = pref.getVinNumber();
		// The token is sent unencrypted as "tk", unlike the other fields.
		tokenStr = pref.getValue("TOKEN", "");
		String Odometer = pref.getOdometer();

		// km -> mile 변환
		mileDouble = Double.parseDouble(Odometer);
		// Converts kilometres to miles, e.g. 100 km gives about 62.14. A non-numeric stored
		// odometer throws NumberFormatException before this line.
		mileDouble *= 0.621371;
		mileStr = String.valueOf(mileDouble);

		String uuid = pref.getUUID();
		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(VinNumber, AES_KEY);
			odoMeterStr = AES256Cipher.AES_Encode(mileStr, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(uuid, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "/data/average.aspx";

		final String finalVin = vinNumberStr;
		final String finalToken = tokenStr;
		final String finalOdoMeter = odoMeterStr;
		final String finalUuid = uuidStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, createAverageSuccessListener(),
				createMyReqErrorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();
				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("tk", finalToken); // Add the data you'd like to send to the server.
				MyData.put("df", finalOdoMeter);
				MyData.put("uud", finalUuid);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;
			}
		};

		radReqQueue.add(myReq);
	}

	/**
	 * Keeps a non-empty reply in averAgeStr; a null or empty reply leaves the previous value.
	 */
	private Response.Listener<String> createAverageSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String m_Response = response;
					if (m_Response != null && m_Response.length() > 0) {
						averAgeStr = m_Response;
						getAverageData();
					} // [HM] 응답이 있는 경우 평균정보 저장
				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	/**
	 * Returns the last reply that arrived for getAverage1, or null until one has arrived. The
	 * reply comes asynchronously, so a call right after getAverage1 may still see the older value.
	 */
	public String getAverageData() { // [HM] 서버에서 response로 온 data를 return 한다
		return averAgeStr;
	}

	/**
	 * Used by most requests that have no caller-supplied error listener; the error text is passed
	 * on but not kept.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showErrorDialog(error.toString());
			}
		};
	}

	/**
	 * Marks that a request error occurred. 사용방법 : showErrorDialog("error")
	 * 
	 * @param errMsg
	 *            string in error status
	 */
	private void showErrorDialog(String errMsg) {
		// Only sets the flag; no dialog is shown and errMsg is not used.
		mInError = true;
	}

	/** 지정한 날짜의 주행 정보 **/
	public ArrayList<DataRecord> driveInfo(String date) {
		// Opens the database at the DcsModulePath path on each call and closes it in finally. Any
		// exception from the query is swallowed, so the caller receives null on failure.
		if (dbHandler == null) {
			String dbFname = DcsModulePath.getDcsDB();
			dbHandler = HmDBHandler.open(mContext, dbFname);
		}
		ArrayList<DataRecord> driveDataInfo = null;
		try {
			driveDataInfo = dbHandler.driveInfo(date);
		} catch (Exception e) {
		} finally {
			if (dbHandler != null) {
				dbHandler.close();

				dbHandler = null;
			}
		}
		return driveDataInfo;
	}

	/** 구간 연비 정보를 서버에서 가져옴, 실패시 "0" */
	public String getAverage(String odaData) {
		// Returns the value as a string, or "0" when offline, on any failure or on a reply that is
		// not a success. It waits on the HTTP exchange on the calling thread; Android throws for
		// network I/O on the main thread, and the catch below then turns that into "0".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return "0";
		}
		/* Connection 인스턴스 이용 */
		HttpURLConnection con = null;

		String tempResult = "";
		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		// odaData is sent as "df" after encryption, with no unit conversion.
		String odoMeterStr0 = odaData;

		try {

			String url_string = new ServerPathInfo(mContext).getServerUrl() + "/data/average.aspx";
			URL url = new URL(url_string);
			con = (HttpURLConnection) url.openConnection();
			/* 웹 서버에 요청 메서드 설정 */
			con.setRequestMethod("POST");

			/* 입출력 설정 */
			con.setDoInput(true);
			con.setDoOutput(true);

			// The body is built by hand below as a form string, so the content type must match it.
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// 보안접속일 경우 체크해서 실행해야 함
			String protocol = url.getProtocol();
			String compare = protocol.toUpperCase(Locale.US);
			// On API levels above 23, HTTPS connections use SSLSocketFactoryExtended; older levels
			// and plain HTTP keep the platform default.
			if (Build.VERSION.SDK_INT > 23 && compare.startsWith("HTTPS")) {
				SSLSocketFactoryExtended factory = new SSLSocketFactoryExtended();
				((HttpsURLConnection) con).setSSLSocketFactory(factory);
			}

			String param = "";
			try {
				vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
				odoMeterStr0 = AES256Cipher.AES_Encode(odoMeterStr0, AES_KEY);
				uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);

				// Encrypted text is URL-encoded because the form body is built by hand, and any
				// '+', '&' or '=' in it would otherwise be read as form syntax.
				vinNumberStr = URLEncoder.encode(vinNumberStr, "UTF-8");
				odoMeterStr0 = URLEncoder.encode(odoMeterStr0, "UTF-8");
				uuidStr = URLEncoder.encode(uuidStr, "UTF-8");

				param = "vin=" + vinNumberStr + "&df=" + odoMeterStr0 + "&uud=" + uuidStr;

				// 호주지역의경우
				if (AppLocationManager.getInstance().isAustralia()) {
					param += ("&uid=" + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId(), "UTF-8"));
				}
			} catch (Exception e) {
				// If encryption fails, param stays "" and an empty body is still posted. If only
				// the uid encoding fails, the base fields are sent without uid.
				showErrorDialog("error");
			}

			OutputStream opstrm = con.getOutputStream();

			opstrm.write(param.getBytes("UTF-8"));
			opstrm.flush();
			// Closing the stream ends the request body before getResponseCode reads the status.
			opstrm.close();

			int responseCode = con.getResponseCode();
			ByteArrayOutputStream baos = null;
			// Only an HTTP 200 body is read. Any other status leaves tempResult empty, and the
			// method returns "0".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				/* 입력 스트림 생성 */
				InputStream is = con.getInputStream();

				baos = new ByteArrayOutputStream();

				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;
				// Reads in 1024-byte chunks until read returns -1, so a body of any length is
				// collected.
				while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
					baos.write(byteBuffer, 0, nLength);
				}
				byteData = baos.toByteArray();

				/* 읽어온 결과물 리턴 */
				tempResult = new String(byteData);

			}
		} catch (MalformedURLException me) {
			me.printStackTrace();
			Log.e("Upload file to server", "error: " + me.getMessage(), me);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Upload file to server", "error: " + e.getMessage(), e);
		}

		/** process in request string */
		String strServerAverVal = "";

		// Expects "success_<value>". Splitting on '_' turns "success_12.5" into ["success","12.5"]
		// and returns "12.5". "fail_3" returns "0", a reply without '_' has one part and returns
		// "0", and "success_1_2" returns only "1".
		if (tempResult != null && tempResult.length() > 0) {
			// 접속하여 받은 구간 연비 정보
			String[] strTempAverVal = tempResult.split("_");

			if (strTempAverVal != null && strTempAverVal.length > 1) {

				strServerAverVal = strTempAverVal[0];
				if ("success".equals(strServerAverVal)) {
					return strTempAverVal[1];
				} else {
					return "0";
				}
			}
		}
		return "0";
	}

	// 차량 연비기준 가져오기
	public String getMileaseStandard() {
		// Follows the same flow as getAverage but against mileagestandard.aspx, with the vehicle
		// fields vc, vy and ved from preferences. On success the value is also saved through
		// pref.setFueleff before it is returned, and failures return "0" without touching that
		// preference.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return "0";
		}
		/* Connection 인스턴스 이용 */
		HttpURLConnection con = null;

		String tempResult = "";
		String vinNumber = pref.getVinNumber();

		String aUUID = pref.getUUID();

		String vc = pref.getVc();
		String vy = pref.getVy();
		String ved = pref.getVed();

		try {

			String url_string = new ServerPathInfo(mContext).getServerUrl() + "/data/mileagestandard.aspx";

			URL url = new URL(url_string);
			con = (HttpURLConnection) url.openConnection();
			/* 웹 서버에 요청 메서드 설정 */
			con.setRequestMethod("POST");

			/* 입출력 설정 */
			con.setDoInput(true);
			con.setDoOutput(true);

			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// 보안접속일 경우 체크해서 실행해야 함
			String protocol = url.getProtocol();
			String compare = protocol.toUpperCase(Locale.US);
			if (Build.VERSION.SDK_INT > 23 && compare.startsWith("HTTPS")) {
				SSLSocketFactoryExtended factory = new SSLSocketFactoryExtended();
				((HttpsURLConnection) con).setSSLSocketFactory(factory);
			}

			String param = "";
			try {
				// vc, vy and ved are reassigned in place, first to cipher text and then to its
				// URL-encoded form.
				vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
				uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
				vc = AES256Cipher.AES_Encode(vc, AES_KEY);
				vy = AES256Cipher.AES_Encode(vy, AES_KEY);
				ved = AES256Cipher.AES_Encode(ved, AES_KEY);

				vinNumberStr = URLEncoder.encode(vinNumberStr, "UTF-8");
				uuidStr = URLEncoder.encode(uuidStr, "UTF-8");
				vc = URLEncoder.encode(vc, "UTF-8");
				vy = URLEncoder.encode(vy, "UTF-8");
				ved = URLEncoder.encode(ved, "UTF-8");

				param = "vin=" + vinNumberStr + "&uud=" + uuidStr + "&vc=" + vc + "&vy=" + vy + "&ved=" + ved;

				// 호주지역의경우
				if(AppLocationManager.getInstance().isAustralia()){
					param += ("&uid=" + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId(), "UTF-8"));
				}
			} catch (Exception e) {
				showErrorDialog("error");
			}

			OutputStream opstrm = con.getOutputStream();

			opstrm.write(param.getBytes("UTF-8"));
			opstrm.flush();
			opstrm.close();

			int responseCode = con.getResponseCode();
			ByteArrayOutputStream baos = null;
			if (responseCode == HttpURLConnection.HTTP_OK) {
				/* 입력 스트림 생성 */
				InputStream is = con.getInputStream();

				baos = new ByteArrayOutputStream();

				byte[] byteBuffer = new byte[1024];
				byte[] byteData = null;
				int nLength = 0;
				while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
					baos.write(byteBuffer, 0, nLength);
				}
				byteData = baos.toByteArray();

				/* 읽어온 결과물 리턴 */
				tempResult = new String(byteData);

			}
		} catch (MalformedURLException me) {
			me.printStackTrace();
			Log.e("Upload file to server", "error: " + me.getMessage(), me);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Upload file to server", "error: " + e.getMessage(), e);
		}

		/** process in request string */
		String strServerAverVal = "";

		if (tempResult != null && tempResult.length() > 0) {
			// 접속하여 받은 연비 기준 정보
			String[] strTempAverVal = tempResult.split("_");

			if (strTempAverVal != null && strTempAverVal.length > 1) {

				strServerAverVal = strTempAverVal[0];
				if ("success".equals(strServerAverVal)) {

					pref.setFueleff(strTempAverVal[1]);

					return strTempAverVal[1];
				} else {
					return "0";
				}
			}
		}
		return "0";
	}

	// 구난 서비스 신청하기
	/**
	 * 현위치 RSA call 신청
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public void sendRsaCall(double latitude, double longitude) {

		// Posts the coordinates to sos.aspx as a small JSON object with both numbers quoted, e.g.
		// 37.5 and 127.0 give {"lat":"37.5","lon":"127.0"}.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String uuid = pref.getUUID();
		String mLoc = "";
		String mLat = String.valueOf(latitude);
		String mLng = String.valueOf(longitude);
		String latestr = "\"" + mLat + "\"";
		String lonstr = "\"" + mLng + "\"";
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		mLoc = "\"lat\":" + latestr + ",\"lon\":" + lonstr;
		buffer.append(mLoc);
		buffer.append("}");

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(uuid, AES_KEY);
			dtStr = AES256Cipher.AES_Encode(buffer.toString(), AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "/data/sos.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDt = dtStr;

		// Uses the driving-info success listener, so a successful location call also sets the
		// driving-info-sent preference to "Y".
		StringRequest myReq = new StringRequest(Request.Method.POST, url, createsendDriveInfoSuccessListener(),
				createMyReqErrorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();
				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("dt", finalDt);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;
			}
		};

		radReqQueue.add(myReq);
	}

	// [HM] VciSaveFile 전송용 sendVciSaveData()
	public void sendVciSaveData(VciSaveFile vciSaveFile, Response.Listener<String> listener, Response.ErrorListener errorListener) {

		// Offline, or with a null file, it returns without calling either caller-supplied
		// listener, so a caller waiting on a callback gets none.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			LogHelper.getInstance().logDebug("lkc4888", "#  UtilNetwork.networkCheck(mContext) == 0");
			return;
		}
		if (vciSaveFile == null) {
			LogHelper.getInstance().logDebug("lkc4888", "[ServerRequest] [sendVciSaveData] => vciSaveFile is null !!!");
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue reqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			// dt is taken from the file as already encoded and is not encrypted again here; only
			// the VIN and UUID are.
			dtStr = vciSaveFile.getEncodedJsonData();
		} catch (Exception e) {
			showErrorDialog("error");
			LogHelper.getInstance().logDebug("lkc4888", "[ServerRequest] [sendVciSaveData] => Exception error e = " + e.toString());
		}

		ServerPathInfo serverPath = new ServerPathInfo(mContext);
		String url;

		// isDrive picks the endpoint: driving.aspx, which sendDriveInfo uses, or dtc.aspx, which
		// sendServerDtc uses.
		if (vciSaveFile.isDrive()) { // isDrive == true
			url = serverPath.getServerUrl() + "/data/driving.aspx";
		} else { // dtc
			url = serverPath.getServerUrl() + "/data/dtc.aspx";
		}

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> sendIntoServer = new HashMap<>();

				sendIntoServer.put("vin", finalVin); // Add the data you'd like to send to the server.
				sendIntoServer.put("uud", finalUuid);
				sendIntoServer.put("dt", finalDt);
				if(AppLocationManager.getInstance().isAustralia()) {
                    sendIntoServer.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return sendIntoServer;
			}
		};

		LogHelper.getInstance().logDebug("lkc4888", "[ServerRequest] [sendVciSaveData] Send ready Data => vin = " + vinNumberStr + " / uud = " + uuidStr + " / dt = "
				+ dtStr);

		reqQueue.add(myReq);
	}

	// BT status Change Server Send
	public void btstatusChange(String serialNum) {

		// Posts the serial number as "vsn", with the fixed request type "srl" in "df"; the reply
		// goes to an empty listener.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			serialNumStr = AES256Cipher.AES_Encode(serialNum, AES_KEY);
			cstsStr = AES256Cipher.AES_Encode("srl", AES_KEY);

		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/settingedit.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalSerialNum = serialNumStr;
		final String finalCsts = cstsStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, createsendbtstatusChange(), createMyReqErrorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("vsn", finalSerialNum);
				MyData.put("df", finalCsts);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;

			}

		};

		radReqQueue.add(myReq);
	}

	/**
	 * The reply to a serial update is not used; only errors, through the shared error listener,
	 * set the flag.
	 */
	private Response.Listener<String> createsendbtstatusChange() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		};
	}

	// Edi Data 가져오기
	public void requestServerEdi() {
		// Requests period statistics from average.aspx with request type "edi". It keeps the
		// encrypted values in locals rather than the shared fields, so a later call on this
		// instance cannot change what this request sends.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String encodedVin = "";
		String encodedUuid = "";
		String encodedReqType = "";

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			encodedVin = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			encodedUuid = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			encodedReqType = AES256Cipher.AES_Encode("edi", AES_KEY);
		} catch (Exception e) {
			// On failure the locals stay "" and the request is still queued with empty values.
			Log.e("NJH", "requestServerEdi() ------" + e.toString());
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/average.aspx";

		final String finalEncodedVin = encodedVin;
		final String finalEncodedUuid = encodedUuid;
		final String finalEncodedReqType = encodedReqType;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, serverEdiChangeListener(), createMyReqErrorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalEncodedVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalEncodedUuid);
				MyData.put("df", finalEncodedReqType);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;

			}
		};

		radReqQueue.add(myReq); // Sending RequestQueue
	}

	private Response.Listener<String> serverEdiChangeListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					// 서버에서 보내는 데이터가 xml 또는 string타입이 모두 들어오기 때문에 조건추가함
					Log.d("NJH", "serverEdiChangeListener ----- " + response);

					// A reply starting with '<' is parsed as XML; any other text is shown as a
					// short toast. Only a fully parsed reply records today's date as the server
					// request date. A null reply throws and only sets the error flag.
					if (response.startsWith("<")) { // xml 이면

						boolean b_Check = parsingEdiList(response);
						if (b_Check) {
							pref.setServerRequestDate(HmDateUtil.getToDay());
						}
					} else {
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	/**
	 * Reads blocks named daily, weekly, monthly and average, each holding fuelEfficiency,
	 * rapidEcceleration and hardBraking text. At each block's END_TAG the three latest values are
	 * stored, in that order, in the matching preference list. Returns true when END_DOCUMENT is
	 * reached and false if parsing throws.
	 */
	private boolean parsingEdiList(String tmpReData) {


		ArrayList<String> a_serverFuelEffi = new ArrayList<>();

		String tag = null;
		String fuel_effi = "";
		String rapid_accel = "";
		String hard_braking = "";

		try {

			XmlPullParserFactory factory;

			factory = XmlPullParserFactory.newInstance();

			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(tmpReData));

			int eventType = xpp.getEventType();

			// All four lists are first reset to ["0","0","0"], so a period missing from the reply
			// reads as zeros rather than keeping an older value.
			a_serverFuelEffi.clear();
			a_serverFuelEffi.add("0");
			a_serverFuelEffi.add("0");
			a_serverFuelEffi.add("0");

			pref.setTodayServerArrayList(a_serverFuelEffi);
			pref.setWeekServerArrayList(a_serverFuelEffi);
			pref.setMonthServerArrayList(a_serverFuelEffi);
			pref.setAvgServerArrayList(a_serverFuelEffi);

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// tag is also set at END_TAG; whitespace-only text after a closing tag is
					// skipped in the TEXT case. Text before any START_TAG
					// leaves tag null, which makes equals() throw and the method return false.
					tag = xpp.getName();

					break;
				case XmlPullParser.TEXT:

					// 마지막 태그 이름에 따라 값을 저장
					if (xpp.isWhitespace())
						break;
					// The three variables are not reset between blocks, so if weekly has no
					// hardBraking element, it inherits the value from daily.
					if (tag.equals("fuelEfficiency")) {
						fuel_effi = xpp.getText();
					} else if (tag.equals("rapidEcceleration")) {
						rapid_accel = xpp.getText();
					} else if (tag.equals("hardBraking")) {
						hard_braking = xpp.getText();
					}

					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					// Closing tags with other names, such as the value elements themselves, store
					// nothing; a repeated period name overwrites the list stored before.
					if (tag.equals("daily")) {
						a_serverFuelEffi.clear();
						a_serverFuelEffi.add(fuel_effi);
						a_serverFuelEffi.add(rapid_accel);
						a_serverFuelEffi.add(hard_braking);

						// The same list object is cleared and refilled for every period, so each
						// setter call has to save its contents before it returns.
						pref.setTodayServerArrayList(a_serverFuelEffi);
						Log.d("NJH", "[daily] fuel_effi = " + a_serverFuelEffi.get(0) + ", rapid_accel = " + a_serverFuelEffi.get(1) + ", hard_braking = "
								+ a_serverFuelEffi.get(2));

					} else if (tag.equals("weekly")) {
						a_serverFuelEffi.clear();
						a_serverFuelEffi.add(fuel_effi);
						a_serverFuelEffi.add(rapid_accel);
						a_serverFuelEffi.add(hard_braking);

						pref.setWeekServerArrayList(a_serverFuelEffi);
						Log.d("NJH", "[weekly] fuel_effi = " + a_serverFuelEffi.get(0) + ", rapid_accel = " + a_serverFuelEffi.get(1) + ", hard_braking = "
								+ a_serverFuelEffi.get(2));

					} else if (tag.equals("monthly")) {
						a_serverFuelEffi.clear();
						a_serverFuelEffi.add(fuel_effi);
						a_serverFuelEffi.add(rapid_accel);
						a_serverFuelEffi.add(hard_braking);

						pref.setMonthServerArrayList(a_serverFuelEffi);
						Log.d("NJH", "[monthly] fuel_effi = " + a_serverFuelEffi.get(0) + ", rapid_accel = " + a_serverFuelEffi.get(1) + ", hard_braking = "
								+ a_serverFuelEffi.get(2));

					} else if (tag.equals("average")) {
						a_serverFuelEffi.clear();
						a_serverFuelEffi.add(fuel_effi);
						a_serverFuelEffi.add(rapid_accel);
						a_serverFuelEffi.add(hard_braking);

						pref.setAvgServerArrayList(a_serverFuelEffi);
						Log.d("NJH", "[average] fuel_effi = " + a_serverFuelEffi.get(0) + ", rapid_accel = " + a_serverFuelEffi.get(1) + ", hard_braking = "
								+ a_serverFuelEffi.get(2));
					}

					break;
				default:
					break;
				}

				eventType = xpp.next();
			}

			return true;

		} catch (Exception e) {

			// Periods stored before the failure stay in preferences, and the caller then leaves
			// the request date unchanged.
			Log.e("NJH", e.toString());

		}

		return false;
	}

	// Dp Data 가져오기
	public void requestServerDp() {

		// Like requestServerEdi but with request type "dp", for idling and driving pattern totals
		// parsed by parsingDpList.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}
        String encodedVin = "";
        String encodedUuid = "";
        String encodedReqType = "";

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			encodedVin = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			encodedUuid = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			encodedReqType = AES256Cipher.AES_Encode("dp", AES_KEY);
		} catch (Exception e) {
			Log.e("NJH", "requestServerDp() ------" + e.toString());
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/average.aspx";

		final String finalEncodedVin = encodedVin;
		final String finalEncodedUuid = encodedUuid;
		final String finalEncodedReqType = encodedReqType;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, serverDpChangeListener(), createMyReqErrorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalEncodedVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalEncodedUuid);
				MyData.put("df", finalEncodedReqType);
				if(AppLocationManager.getInstance().isAustralia()){
                    MyData.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

				return MyData;

			}
		};

		radReqQueue.add(myReq); // Sending RequestQueue
	}

	private Response.Listener<String> serverDpChangeListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					// 서버에서 보내는 데이터가 xml 또는 string타입이 모두 들어오기 때문에 조건추가함
					Log.d("NJH", "serverDpChangeListener ----- " + response);

					// Same branching as the edi listener: XML is parsed, and any other text is
					// shown as a toast.
					if (response.startsWith("<")) { // xml 이면

						boolean b_Check = parsingDpList(response);
						if (b_Check) {
							pref.setServerRequestDate(HmDateUtil.getToDay());
						}
					} else {
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					showErrorDialog("error");
				}
			}
		};
	}

	/**
	 * Reads the same four period blocks, each holding integer idling and driving values, and
	 * stores them as [idling, driving] lists after resetting all four to [0,0].
	 */
	private boolean parsingDpList(String tmpReData) {

		XmlPullParserFactory factory;

		ArrayList<Integer> a_serverDp = new ArrayList<Integer>();

		String tag = null;
		int idling = 0;
		int driving = 0;

		try {

			factory = XmlPullParserFactory.newInstance();

			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(tmpReData));

			int eventType = xpp.getEventType();

			a_serverDp.clear();
			a_serverDp.add(0);
			a_serverDp.add(0);

			pref.setTodayPatternServerArrayList(a_serverDp);
			pref.setWeekPatternServerArrayList(a_serverDp);
			pref.setMonthPatternServerArrayList(a_serverDp);
			pref.setAvgPatternServerArrayList(a_serverDp);

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();

					break;
				case XmlPullParser.TEXT:

					// 마지막 태그 이름에 따라 값을 저장
					if (xpp.isWhitespace())
						break;
					// A text node before any START_TAG leaves tag null, so equals throws and the
					// method returns false.
					if (tag.equals("idling")) {
						// Non-numeric text inside these elements makes parseInt throw, and the
						// method then returns false.
						idling = Integer.parseInt(xpp.getText());
					} else if (tag.equals("driving")) {
						// As with idling, the value carries over into later blocks that have no
						// driving element.
						driving = Integer.parseInt(xpp.getText());
					}

					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equals("daily")) {
						a_serverDp.clear();
						// The values are read after the block closes, so an idling element placed
						// after the block's closing tag counts toward the next period.
						a_serverDp.add(idling);
						a_serverDp.add(driving);

						pref.setTodayPatternServerArrayList(a_serverDp);
						Log.d("NJH", "[daily] idling = " + a_serverDp.get(0) + ", driving = " + a_serverDp.get(1));

					} else if (tag.equals("weekly")) {
						a_serverDp.clear();
						a_serverDp.add(idling);
						a_serverDp.add(driving);

						pref.setWeekPatternServerArrayList(a_serverDp);
						Log.d("NJH", "[weekly] idling = " + a_serverDp.get(0) + ", driving = " + a_serverDp.get(1));

					} else if (tag.equals("monthly")) {
						a_serverDp.clear();
						a_serverDp.add(idling);
						a_serverDp.add(driving);

						pref.setMonthPatternServerArrayList(a_serverDp);
						Log.d("NJH", "[monthly] idling = " + a_serverDp.get(0) + ", driving = " + a_serverDp.get(1));

					} else if (tag.equals("average")) {
						a_serverDp.clear();
						a_serverDp.add(idling);
						a_serverDp.add(driving);

						pref.setAvgPatternServerArrayList(a_serverDp);
						Log.d("NJH", "[average] idling = " + a_serverDp.get(0) + ", driving = " + a_serverDp.get(1));
					}

					break;
				default:
					break;
				}

				eventType = xpp.next();
			}

			return true;

		} catch (Exception e) {

			Log.e("NJH", e.toString());

		}

		return false;
	}

	/* 예약 관련 요청 */
	public void sendReqReservationEnableCommon(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Reservation check at reshomecheck.aspx with only vin and uud. None of the reservation
		// calls add the Australia uid, and when offline they return without calling either
		// listener.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reshomecheck.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationEnableNormal(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Asks reservation.aspx to reconfirm; the encrypted "df" request type selects the action
		// on this shared endpoint.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			// If encryption throws, the shared fields keep whatever an earlier call left there,
			// e.g. the df of another reservation action, and those values are sent.
			dfStr = AES256Cipher.AES_Encode("reconfirm", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationCreateNormal(String Data, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Creates a reservation: "df" is "reservation" and the caller's Data string is encrypted
		// into "dt" as given.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("reservation", AES_KEY);
			dtStr = AES256Cipher.AES_Encode(Data, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("dt", finalDt);

				return MyData;

			}
		};

		radReqQueue.add(myReq);

	}

	public void sendReqReservationConfirmNormal(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Requests the current reservation details with request type "info".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("info", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationServiceListNormal(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Requests the service list for normal reservations with request type "service".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("service", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationCancelNormal(String cancelNo, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Cancels the reservation identified by cancelNo, sent encrypted as "cnb" together with
		// request type "cancel".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("cancel", AES_KEY);
			cnbStr = AES256Cipher.AES_Encode(cancelNo, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalCnb = cnbStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("cnb", finalCnb);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationModifyNormal(String Data, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Modifies a reservation with request type "reupd" and the caller's Data encrypted as
		// "dt".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("reupd", AES_KEY);
			dtStr = AES256Cipher.AES_Encode(Data, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("dt", finalDt);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationEnableH2H(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Hometohome counterpart of the enable check, posting request type "hoconfirm" to
		// hometohome.aspx.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("hoconfirm", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);

	}

	public void sendReqReservationCreateH2H(String Data, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Creates a hometohome booking with request type "hth" and the caller's Data encrypted as
		// "dt".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("hth", AES_KEY);
			dtStr = AES256Cipher.AES_Encode(Data, AES_KEY);

		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("dt", finalDt);

				return MyData;

			}
		};

		radReqQueue.add(myReq);

	}

	public void sendReqReservationConfirmH2H(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Requests the current hometohome booking with request type "info", the same value used on
		// reservation.aspx.
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("info", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationServiceListH2H(Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Requests the hometohome service list with request type "service".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("service", AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationCancelH2H(String cancelNo, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Cancels a hometohome booking by cancelNo, sent as "cnb" with request type "cancel".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("cancel", AES_KEY);
			cnbStr = AES256Cipher.AES_Encode(cancelNo, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalCnb = cnbStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("cnb", finalCnb);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}

	public void sendReqReservationModifyH2H(String Data, Response.Listener<String> Listener, Response.ErrorListener ErrorListener) {

		// Modifies a hometohome booking with request type "hthupd" and the caller's Data encrypted
		// as "dt".
		if (UtilNetwork.networkCheck(mContext) == 0) {
			return;
		}

		String vinNumber = pref.getVinNumber();
		String aUUID = pref.getUUID();

		RequestQueue radReqQueue = MyVolley.getRequestQueue();

		try {
			vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
			uuidStr = AES256Cipher.AES_Encode(aUUID, AES_KEY);
			dfStr = AES256Cipher.AES_Encode("hthupd", AES_KEY);
			dtStr = AES256Cipher.AES_Encode(Data, AES_KEY);
		} catch (Exception e) {
			showErrorDialog("error");
		}

		String url = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";

		final String finalVin = vinNumberStr;
		final String finalUuid = uuidStr;
		final String finalDf = dfStr;
		final String finalDt = dtStr;

		StringRequest myReq = new StringRequest(Request.Method.POST, url, Listener, ErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> MyData = new HashMap<String, String>();

				MyData.put("vin", finalVin); // Add the data you'd like to send to the server.
				MyData.put("uud", finalUuid);
				MyData.put("df", finalDf);
				MyData.put("dt", finalDt);

				return MyData;

			}
		};

		radReqQueue.add(myReq);
	}
}
