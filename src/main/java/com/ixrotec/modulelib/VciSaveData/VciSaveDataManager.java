/*
 * Saves vehicle-interface records to files on external storage and uploads them to a server from a
 * background thread. Drive summaries and diagnosis results are turned into JSON, encrypted with
 * AES-256, and written as serialized VciSaveFile objects, one file per record. The worker thread
 * that startProcessSaveFile starts repeats processSaveData until stopProcessSaveFile clears
 * isRunContinue. Each pass sends up to ten files in name order and deletes a file only after the
 * server answers with success. A shared Mutex, released by the response listeners or by a timeout
 * thread, limits the upload to one request at a time.
 */
package com.ixrotec.modulelib.VciSaveData;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.Mutex;
import com.ixrotec.modulelib.controller.ServerRequest;
import com.ixrotec.dcsapi.core.AES256Cipher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance, obtained through getInstance, holds the folder paths, the worker thread, its
 * run flag and the upload mutex. Callers should set the ServerRequest and create the folder before
 * starting the worker.
 */
public class VciSaveDataManager
{
	/**
	 * Root folder on external storage. Every saved file lives directly in VCI_SAVE_DIR_PATH below
	 * it.
	 */
	private final static String EXT_SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.hyundai.autolink";
	private final static String VCI_SAVE_DIR_PATH = EXT_SDCARD_ROOT + "/dvci/saveddata";

	/**
	 * Created lazily by the first getInstance call and then reused.
	 */
	private static VciSaveDataManager vciSaveDataManager = null;

	private Context context = null;

	/**
	 * There are three separate locks: one for direct drive saves, one for list saves and one for
	 * the upload pass. A save through one entry point therefore does not wait for the other entry
	 * point or for an upload pass.
	 */
	private Object realDriveFileSyncObj = new Object();
	private Object saveFileSyncObj = new Object();
	private Object loadFileSyncObj = new Object();

	/**
	 * Worker that runs the processSaveFile loop. stopProcessSaveFile or the end of logicSaveData
	 * sets it to null so a later start can create a new Thread.
	 */
	private Thread processSaveDataThread = null;

	/**
	 * Run flag read by the worker loop, the idle sleep, the upload loop and each timeout thread.
	 * Only startProcessSaveFile sets it to true, just before starting the thread, and only
	 * stopProcessSaveFile sets it to false.
	 */
	private boolean isRunContinue = false;

	private VciSaveDataManager(Context context)
	{
		this.context = context;
		isRunContinue = false;
	}

	/**
	 * Only the first call stores its context. Later calls return the same object and ignore their
	 * argument.
	 */
	public static VciSaveDataManager getInstance(Context context)
	{
		if (vciSaveDataManager == null)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [getInstance] Create getInstance new ----- ");
			vciSaveDataManager = new VciSaveDataManager(context);
		}
		return vciSaveDataManager;
	}

	private ServerRequest serverRequest = null;

	/**
	 * logicSaveData calls sendVciSaveData on this object for every file it loads, so it must be
	 * set before the worker reaches a saved file.
	 */
	public void setServerRequestObj(ServerRequest _serverRequest)
	{
		serverRequest = _serverRequest;
	}

	/**
	 * Creates the folder and any missing parents, and ignores the mkdirs result. Saves open files
	 * directly inside this folder, so if it is missing each write fails with
	 * FileNotFoundException, which is only logged.
	 */
	public void makeVciSaveFileFolderAfterCheck()
	{
		File vciSaveFolder = new File(VCI_SAVE_DIR_PATH);
		if (vciSaveFolder.exists() != true)
		{
			vciSaveFolder.mkdirs();
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [checkSaveFolder] Create Folder = " + VCI_SAVE_DIR_PATH + " for VCI Saved Data ~");
		}
		else
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [checkSaveFolder] Exist Folder about VCI Saved Data ~");
		}
	}

	/**
	 * Builds the drive JSON object field by field. If a put throws JSONException, the exception is
	 * logged and the keys added so far are still returned as a string.
	 */
	private String makeJsonDataForDrive(DriveSavedInfo pObj)
	{
		JSONObject vals = new JSONObject();
		try
		{
			// The double is narrowed to float before boxing, so the stored value can lose
			// precision.
			float fuelEfficiency = (float) pObj.get_dFuelEfficiency();
			vals.put("vm", new Float(fuelEfficiency));
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [makeJsonDataForDrive] [makeJsonDataForDrive] fuelEfficiency = " + fuelEfficiency);

			// The cast truncates toward zero, so a trip of 12.9 is sent as 12.
			vals.put("odo", (int)(double)pObj.get_fOdometerTrip());

			vals.put("drivetime", pObj.get_iEngineRun());

			int drivePattern0 = pObj.get_fDPattern0();
			int drivePattern1 = pObj.get_fDPattern1();
			int drivePattern2 = pObj.get_fDPattern2();
			int drivePattern3 = pObj.get_fDPattern3();
			int drivePattern4 = pObj.get_fDPattern4();
			JSONObject drivepattern = new JSONObject();
			drivepattern.put("0", drivePattern0);
			drivepattern.put("1", drivePattern1);
			drivepattern.put("2", drivePattern2);
			drivepattern.put("3", drivePattern3);
			drivepattern.put("4", drivePattern4);
			vals.put("drivepattern", drivepattern);

			// These are instance fields rather than locals, so after the call they still hold the
			// last drive record's values.
			accSpeed0 = pObj.get_fAccSpeed0();
			accSpeed1 = pObj.get_fAccSpeed1();
			accSpeed2 = pObj.get_fAccSpeed2();
			accSpeed3 = pObj.get_fAccSpeed3();
			accSpeed4 = pObj.get_fAccSpeed4();
			accSpeed5 = pObj.get_fAccSpeed5();
			accSpeed6 = pObj.get_fAccSpeed6();
			accSpeed7 = pObj.get_fAccSpeed7();
			accSpeed8 = pObj.get_fAccSpeed8();
			accSpeed9 = pObj.get_fAccSpeed9();
			accSpeed10 = pObj.get_fAccSpeed10();
			accSpeed11 = pObj.get_fAccSpeed11();
			accSpeed12 = pObj.get_fAccSpeed12();
			accSpeed13 = pObj.get_fAccSpeed13();
			accSpeed14 = pObj.get_fAccSpeed14();

			// The fifteen acceleration buckets fold into five speed bands: 0–2, 3–6, 7–10, 11–12
			// and 13–14. For example, accSpeed0..2 = 1, 2, 3 gives speed "0" = 6.
			totSpeed0 = accSpeed0 + accSpeed1 + accSpeed2;
			totSpeed1 = accSpeed3 + accSpeed4 + accSpeed5 + accSpeed6;
			totSpeed2 = accSpeed7 + accSpeed8 + accSpeed9 + accSpeed10;
			totSpeed3 = accSpeed11 + accSpeed12;
			totSpeed4 = accSpeed13 + accSpeed14;

			JSONObject speed = new JSONObject();
			speed.put("0", totSpeed0);
			speed.put("1", totSpeed1);
			speed.put("2", totSpeed2);
			speed.put("3", totSpeed3);
			speed.put("4", totSpeed4);

			vals.put("speed", speed);

			// The save time is written both as "key" and as "starttime" below.
			vals.put("key", pObj.get_strSaveTime());

			float totalFuel = (float) pObj.get_dTotalFuel();
			vals.put("fuelconsume", new Float(totalFuel));
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [makeJsonDataForDrive] [makeJsonDataForDrive] totalFuel = " + totalFuel);

			vals.put("starttime", pObj.get_strSaveTime());
			vals.put("saveflag", "Y");

			vals.put("maxspeed", pObj.get_iHighSpeed());
			vals.put("avgspeed", pObj.get_iAvgSpeed());
			vals.put("maxrpm", pObj.get_iRpmMax());
			vals.put("avgrpm", pObj.get_iRpmAver());
			vals.put("rpdaccele", pObj.get_iAcceleration());
			vals.put("hadbraking", pObj.get_iRetardation());
		}
		catch (JSONException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForDrive] JSONException e = " + e.toString());
		}

		return vals.toString();
	}

	/**
	 * Writes one JSON object per DTC entry. Each object repeats the result-level ECU, system,
	 * time, protocol and function-type values. Null strings become "". An empty DTC list still
	 * produces "dtcinf": [] together with "odo".
	 */
	private String makeJsonDataForFcs(DiagResult pObj)
	{
		JSONObject vals = new JSONObject();
		try
		{
			JSONArray jArray = new JSONArray();//배열이 필요할때
			String strEcuId = pObj.get_strEcuID();
			String strSystem = pObj.get_strSystem();
			String strFcsTime = pObj.get_strFCSTime();
			String strProtocolID = pObj.get_strProtocolID();
			String strFuncType = pObj.get_strCDFunctionType();
			String strOdo = pObj.get_sttOdo();
			for (int i = 0; i < pObj.get_arrDTCInfo().size(); i++)
			{
				DTCInfo info = pObj.get_arrDTCInfo().get(i);
				String strDTC = info.get_strDTC();
				String strStatus = info.get_strStatus();
				String strDescKey = info.get_strDescKey();
				String strClass = info.get_strClass();
				JSONObject sObject = new JSONObject();
				sObject.put("dtc", strDTC == null ? "" : strDTC);
				sObject.put("ecuid", strEcuId == null ? "" : strEcuId);
				sObject.put("status", strStatus == null ? "" : strStatus);
				sObject.put("system", strSystem == null ? "" : strSystem);
				sObject.put("desckey", strDescKey == null ? "" : strDescKey);
				sObject.put("fcstime", strFcsTime == null ? "" : strFcsTime);
				sObject.put("class", strClass == null ? "" : strClass);
				sObject.put("protocolid", strProtocolID == null ? "" : strProtocolID);
				sObject.put("functiontype", strFuncType == null ? "" : strFuncType);
				jArray.put(sObject);
			}
			vals.put("dtcinf", jArray);
			vals.put("odo", strOdo == null ? "" : strOdo);
		}
		catch (JSONException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForFcs] JSONException e = " + e.toString());
		}
		return vals.toString();
	}

	/**
	 * Encrypts the JSON with AES256Cipher.AES_Encode using a fixed key held in this method. Any of
	 * the listed crypto exceptions is logged and "" is returned, and callers then save that empty
	 * string like any other payload.
	 */
	private String encodingJsonData(String inputJsonData)
	{
		String passwordAES256 = "YOUR_32_CHARACTER_AES256_KEY_XXX"; // 32
		try
		{
			String encoded = AES256Cipher.AES_Encode(inputJsonData, passwordAES256);
			return encoded;
		}
		catch (UnsupportedEncodingException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] UnsupportedEncodingException e = " + e.toString());
		}
		catch (NoSuchAlgorithmException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] NoSuchAlgorithmException e = " + e.toString());
		}
		catch (NoSuchPaddingException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] NoSuchPaddingException e = " + e.toString());
		}
		catch (InvalidKeyException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] InvalidKeyException e = " + e.toString());
		}
		catch (InvalidAlgorithmParameterException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] InvalidAlgorithmParameterException e = " + e.toString());
		}
		catch (IllegalBlockSizeException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] IllegalBlockSizeException e = " + e.toString());
		}
		catch (BadPaddingException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] BadPaddingException e = " + e.toString());
		}
		return "";
	}

	/**
	 * Drive files with a non-empty save time are named "<saveTime>_drive.txt". Other drive files
	 * and all FCS files use a 17-digit timestamp down to the millisecond plus "_drive.txt" or
	 * "_fcs.txt". Because getFileList sorts by name, timestamped files are uploaded oldest first.
	 * Two records that get the same name share one file, and the later write replaces the earlier
	 * one.
	 */
	private String getFileNameWithCurrentTime(String strSaveTime, boolean driveTrue)
	{
		if (driveTrue == true)
		{
			if ((strSaveTime != null) && (strSaveTime.length() > 0))
			{
				strSaveTime = strSaveTime + "_drive.txt";
				return strSaveTime;
			}
			else
			{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
				Date currentTime = new Date();
				String dTime = simpleDateFormat.format(currentTime);
				String fileNameWithCurrentTime = new String(dTime + "_drive.txt");
				return fileNameWithCurrentTime;
			}

		}
		else
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
			Date currentTime = new Date();
			String dTime = simpleDateFormat.format(currentTime);
			String fileNameWithCurrentTime = new String(dTime + "_fcs.txt");
			return fileNameWithCurrentTime;
		}
	}

	/**
	 * Writes the payload as a serialized VciSaveFile and returns the file name. It returns "" only
	 * when free space is too small. When a write exception occurs, it is logged and the name is
	 * still returned.
	 */
	private String saveFileEncodedJsonData(String pObj, String strSaveTime, boolean driveTrue)
	{
		long availableExternalMemorySize = DeviceMemory.getAvailableExternalMemorySize();
		// The size is the byte count of the string in the platform default charset. The serialized
		// object adds header bytes on top of this, so the check is approximate.
		long dataSize = pObj.getBytes().length;

		if (availableExternalMemorySize <= dataSize)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] Not Create save file because availableExternalMemorySize <= dataSize !!! / " + " availableExternalMemorySize = " + availableExternalMemorySize + " / dataSize = " + dataSize);
			return "";
		}

		String fName = getFileNameWithCurrentTime(strSaveTime, driveTrue);

		String objData = pObj;

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ObjectOutputStream oos = null;

		try
		{
			// FileOutputStream truncates any existing file with the same name.
			fos = new FileOutputStream(new File(VCI_SAVE_DIR_PATH + "/" + fName));
			bos = new BufferedOutputStream(fos);
			oos = new ObjectOutputStream(bos);

			VciSaveFile saveFileObj = new VciSaveFile(driveTrue, objData);

			oos.writeObject(saveFileObj);
			// The streams are closed from outermost to innermost, and each is set to null so the
			// finally block does not close it again. The finally block only closes streams left
			// open by an exception.
			oos.flush();
			oos.close();
			oos = null;
			bos.close();
			bos = null;
			fos.close();
			fos = null;
		}
		catch (FileNotFoundException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] FileNotFoundException e = " + e.toString());
		}
		catch (IOException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] IOException e = " + e.toString());
		}
		finally
		{
			if (oos != null)
			{
				try
				{
					oos.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] oos close IOException = " + e.toString());
				}
			}
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] bos close IOException = " + e.toString());
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] fos close IOException = " + e.toString());
				}
			}
		}

		return fName != null ? fName : "";
	}

	/**
	 * Rejects a null or empty payload or save time. Otherwise it writes the string exactly as
	 * given, without calling encodingJsonData, to "<saveTime>_drive.txt", holding
	 * realDriveFileSyncObj.
	 */
	public void doSaveFileFromRealDriveData(String driveJson, String strSaveTime)
	{
		synchronized (realDriveFileSyncObj)
		{
			if ((driveJson == null) || (driveJson.length() == 0) || (strSaveTime == null) || (strSaveTime.length() == 0))
			{
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] It is empty driveJsonEncoded or saveTime !!!");
				return;
			}

			String driveFName = saveFileEncodedJsonData(driveJson, strSaveTime, true);
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] driveJson" + " FileName = " + driveFName);
		}
	}

	/**
	 * pObj must be a CopyOnWriteArrayList; any other type makes the cast throw ClassCastException.
	 * A null or empty list only logs and returns. Each item then becomes its own encrypted file.
	 */
	public void doSaveFileFromVCIData(Object pObj)
	{
		synchronized (saveFileSyncObj)
		{

			if (pObj == null)
			{
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] pObj is null !!!");
				return;
			}

			CopyOnWriteArrayList<Object> vciSavedDataList = (CopyOnWriteArrayList<Object>) pObj;

			if ((vciSavedDataList == null) || (vciSavedDataList.size() == 0))
			{
				if (vciSavedDataList == null)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList is null !!!");
					return;
				}
				else if (vciSavedDataList.size() == 0)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList is Zero !!!");
					return;
				}
			}
			else
			{
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList data OK" + " / vciSavedDataList = " + vciSavedDataList.size());
			}

			// Items are processed in list order. Every item that is not a DriveSavedInfo is cast
			// to DiagResult, and that cast throws for any other type.
			for (int i = 0; i < vciSavedDataList.size(); i++)
			{
				String driveJson = "";
				Object item = vciSavedDataList.get(i);

				if (item instanceof DriveSavedInfo)
				{
					DriveSavedInfo obj = (DriveSavedInfo) item;
					driveJson = makeJsonDataForDrive(obj);
					Log.d("dev1234", " [Lib] Received Saved Data : " + driveJson );
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] drive Json data = " + driveJson);

					// The drive payload is encrypted here, unlike in doSaveFileFromRealDriveData.
					// A blank save time falls back to a timestamp name.
					String driveFName = saveFileEncodedJsonData(encodingJsonData(driveJson), obj.get_strSaveTime(), true);
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] driveJson" + " FileName = " + driveFName);
				}
				else
				{
					DiagResult obj = (DiagResult) item;

					String fcsLog = "# >>>=save [UI] [VCISaveDataProcess] [doSaveFileFromVCIData] [FCS Info] >> " + "System = " + obj.get_strSystem() + " / EcuId = " + obj.get_strEcuID() + " / Odometer = " + obj.get_sttOdo()
							+ " / Result = " + obj.get_strResult() + " / ProtocolID = " + obj.get_strProtocolID() + " / FuncType = " + obj.get_strCDFunctionType() + " / FCSTime = " + obj.get_strFCSTime() + " / is_bShow = "
							+ obj.is_bShow() + " / DTC Count = " + obj.get_arrDTCInfo().size();

					LogHelper.getInstance().logInfo("dev1234", fcsLog);

					// Logs each DTC entry before it is folded into the FCS JSON.
					for (int j = 0; j < obj.get_arrDTCInfo().size(); j++)
					{
						String dtcLog = "# >>>=save [UI] [VCISaveDataProcess] [doSaveFileFromVCIData]" + " (" + j + ")" + "" + j + " >> DTC = " + obj.get_arrDTCInfo().get(j).get_strDTC() + " / DescKey = " + obj.get_arrDTCInfo().get(j).get_strDescKey()
								+ " / Status = " + obj.get_arrDTCInfo().get(j).get_strStatus() + " / classLevel = " + obj.get_arrDTCInfo().get(j).get_strClass() + "\n";

						LogHelper.getInstance().logInfo("dev1234", dtcLog);
					}

					driveJson = makeJsonDataForFcs(obj);
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] fcsJson data = " + driveJson);

					// A null save time with driveTrue false always gives a timestamped "_fcs.txt"
					// name.
					String driveFName = saveFileEncodedJsonData(encodingJsonData(driveJson), null, false);

					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] fcsJson" + " FileName = " + driveFName);
				}

			}
		}

	}

	/**
	 * Does nothing while the flag is true. A Thread cannot be started twice, so an old thread
	 * object is joined first, which blocks the caller until that thread ends, and then replaced by
	 * a new one. The flag is set before start() so the worker's do-while keeps looping.
	 */
	public void startProcessSaveFile() {
		if (isRunContinue == false) {
			LogHelper. getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] (1) startProcessSaveFile Start ~~~ ");
			if (processSaveDataThread == null) {
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] create processSaveDataThread ~~~ ");
				processSaveDataThread = new Thread(processSaveFile);
			} else {
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] prev thread is finshing ~~~ ");
				try {
					processSaveDataThread.join();
					processSaveDataThread = null;
					processSaveDataThread = new Thread(processSaveFile);
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] prev thread is finshed ~~~ ");
				} catch (InterruptedException e) {
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] InterruptedException !!! e = " + e.toString());
				}
			}
			if (processSaveDataThread != null)
			{
				if (processSaveDataThread.isAlive() != true)
				{
					isRunContinue = true;
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] isAlive == false => processSaveDataThread is start now ~~~ ");
					processSaveDataThread.start();
				}
			}
		}
	}

	/**
	 * Clears the flag first so the idle sleep, the upload loop and the timeout threads see it,
	 * then joins a live worker. The call blocks until the current pass returns, which can include
	 * the wait for a pending upload and the one-second pause.
	 */
	public void stopProcessSaveFile() {
		LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] stopProcessSaveFile Start ~~~ ");
		isRunContinue = false;
		try {
			if (processSaveDataThread != null) {
				if (processSaveDataThread.isAlive() == true) {
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] processSaveDataThread.isAlive() == true =>  processSaveDataThread finishing join ~~~ ");
					processSaveDataThread.join();
					processSaveDataThread = null;
				}
			}
		} catch (InterruptedException e) {
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] InterruptedException !!! e = " + e.toString());
		}
	}

	/**
	 * Because this is a do-while, at least one pass runs even if the flag is already false when
	 * the thread starts.
	 */
	Runnable processSaveFile = new Runnable() {
		@Override
		public void run()
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [Runnable] Runnable Start ~~~ ");
			do {
				processSaveData();
			} while (isRunContinue == true);
		}
	};

	/**
	 * Both branches end in logicSaveData. An empty folder only adds the idle wait first, and that
	 * wait also ends at once on interruption.
	 */
	private void processSaveData() {
		boolean haveAFile = haveASaveFile();

		LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [processSaveData] haveAFile = " + haveAFile);

		if (haveAFile == false)
		{
			// Wait up to 30 seconds before checking again, unless stopped
			for (int i=0 ; i < 1000; i++) {
				try {
					Thread.sleep(30);
					if (isRunContinue == true) {
						continue;
					}
					break;
				}
				catch (InterruptedException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [processSaveData] Thread.sleep Exception = " + e.toString());
					break;
				}
			}

			logicSaveData();
		}
		else
		{
			logicSaveData();
		}
	}

	/**
	 * One pass works through the sorted file list. The thread runs processSaveData again after each
	 * pass until the run flag is cleared, so it keeps polling the folder.
	 */
	private void logicSaveData() {
		// The lock is held for the whole pass, including the network waits, so two passes never
		// read the folder at the same time.
		synchronized (loadFileSyncObj)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] loadFileSyncObj start start ------------- ");
			//1. read from folder file name
			VciSaveFile fileObject = null;
			// getFileList never returns null. A missing folder gives an empty list.
			CopyOnWriteArrayList<String> vciSavedDataFileList = getFileList(VCI_SAVE_DIR_PATH);
			if (vciSavedDataFileList != null) {
				for (int i=0 ; i < vciSavedDataFileList.size(); i++) {
					String fName = vciSavedDataFileList.get(i);
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [getFileList] FName = " + fName);
				}
			}


			//Control for Max File count
			if (vciSavedDataFileList.size() > MAX_SAVE_COUNT) {
				//Delete All
				for (int i=0 ; i < vciSavedDataFileList.size(); i++) {
					// This runs only when the folder has more than MAX_SAVE_COUNT (500) entries.
					// All of them, for example 501, are deleted without being sent, and the list
					// is cleared, so this pass sends nothing.
					deleteFile(vciSavedDataFileList.get(i));
				}
				vciSavedDataFileList.clear();
			}


			if (vciSavedDataFileList != null) {
				if (vciSavedDataFileList.size() > 0) {
					//2. loop read
					for (int i=0 ; (i < vciSavedDataFileList.size()) && (i < MAX_SEND_COUNT); i++) {
						// At most MAX_SEND_COUNT (10) files are sent per pass, in name order. The
						// flag is checked before each file so a stop ends the pass after the
						// current file.
						if (isRunContinue != true) {
							break;
						}

						final String fileName = vciSavedDataFileList.get(i);
						LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] Processing File Name = " + fileName);

						// This returns null for a missing or unreadable file, or for one that
						// contains a class other than VciSaveFile or String. Such a file is
						// skipped, stays in the folder and is retried on later passes.
						fileObject = loadFileEncodedJsonData(fileName);

						if (fileObject != null) {
							//3. sending logic to server
							Response.Listener<String> responseListener = new Response.Listener<String> () {
								@Override
								public void onResponse(String response)
								{
									// The file is deleted only on a success response. After an
									// error response or a timeout it stays and is sent again on a
									// later pass. Both listeners call unLock so the worker waiting
									// at mutex.lock can continue.
									if (deleteFile(fileName) == true) {
										LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener deleteFile Success ~~~" + " / fileName = " + fileName);
									}
									else
									{
										LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener deleteFile Fail !!!" + " / fileName = " + fileName);
									}
									mutex.unLock();
								}
							};

							Response.ErrorListener errorListener = new Response.ErrorListener()
							{
								@Override
								public void onErrorResponse(VolleyError error)
								{
									LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener onErrorResponse Fail !!!" + " / fileName = " + fileName);
									mutex.unLock();
								}
							};

							LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] serverRequest.sendVciSaveData Send start ---- " + "/ fileName = " + fileName);
							// The worker does not wait on this call itself. The pause comes from
							// mutex.lock after the timeout thread starts, which lasts until a
							// listener or the timeout thread calls unLock.
							serverRequest.sendVciSaveData(fileObject, responseListener, errorListener);
							LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] serverRequest.sendVciSaveData Send end ---- " + "/ fileName = " + fileName);

							// Releases the mutex if no response arrives within about 10 seconds
							Thread timeOutThread = new Thread(
									new Runnable() {
										@Override
										public void run() {
											try {
												// The loop polls every 10 ms up to 1000 times. It
												// stops early once a listener has unlocked or the
												// flag is cleared. If the mutex is still locked
												// after that, this thread unlocks it, so stopping
												// also releases the waiting worker.
												for (int i=0 ; i < 1000; i++) {
													Thread.sleep(10);
													if (mutex.isLocked() != true) {
														break;
													}
													if (isRunContinue != true) {
														break;
													}
												}
												if (mutex.isLocked() == true) {
													LogHelper.getInstance().logDebug("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  mutex is Time Out !!!");
													mutex.unLock();
												}
											} catch(Exception e) {
												LogHelper.getInstance().logDebug("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  mutex is try catch Exception !!! / e = "+e.toString());
											}
										}
									});
							timeOutThread.start();

							// The mutex is shared by the worker, both listeners and the timeout
							// thread, and it keeps uploads to one file at a time.
							mutex.lock();
							//5. take next

							try
							{
								// There is a one-second pause between files, so a full pass of ten
								// files takes at least about ten seconds plus the server replies.
								Thread.sleep(1000);
							}
							catch (Exception e)
							{
								LogHelper.getInstance().logDebug("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  Thread.sleep(1000) is try catch Exception !!! / e = "+e.toString());
							}

							LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] fileName = " + fileName);
						}
					}
				}
			}
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] loadFileSyncObj end end ------------- ");

			// On stop, the worker clears its own thread reference so that startProcessSaveFile
			// creates a new Thread next time.
			if (isRunContinue == false) {
				LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] Thread VCI Saved Data => stop !!! ");
				processSaveDataThread = null;
				return;
			}
		}
	}

	/**
	 * This one instance is shared by every pass and every timeout thread.
	 */
	private Mutex mutex = new Mutex(null);

	/**
	 * Returns bare entry names, not full paths, sorted lexicographically. A path that is not a
	 * directory, or a directory with no entries, gives an empty list.
	 */
	private CopyOnWriteArrayList<String> getFileList(String path)
	{
		CopyOnWriteArrayList<String> fileListRet = new CopyOnWriteArrayList<String>();
		String filePath = path;
		File f = new File(filePath);
		if (f.isDirectory())
		{
			String[] fileList = f.list();
			if ((fileList != null) && (fileList.length > 0))
			{
				// Sort by file name.
				Arrays.sort(fileList);
				for (int i = 0; i < fileList.length; i++)
				{
					fileListRet.add(fileList[i]);
				}
			}
		}
		return fileListRet;
	}

	/**
	 * Returns true when the folder has at least one entry of any kind.
	 */
	private boolean haveASaveFile()
	{
		CopyOnWriteArrayList<String> vciSavedDataFileList = getFileList(VCI_SAVE_DIR_PATH);

		if (vciSavedDataFileList != null)
		{
			if (vciSavedDataFileList.size() > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false when the file does not exist or cannot be removed. The success listener only
	 * logs that case.
	 */
	private boolean deleteFile(String fileName)
	{
		File file = new File(VCI_SAVE_DIR_PATH + "/" + fileName);
		return file.delete();
	}

	/**
	 * Deserializes one saved file and returns its VciSaveFile. On any open, read or class error it
	 * logs and returns null.
	 */
	private VciSaveFile loadFileEncodedJsonData(String fileName)
	{
		VciSaveFile file = null;

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ObjectInputStream ois = null;

		try
		{
			fis = new FileInputStream(new File(VCI_SAVE_DIR_PATH + "/" + fileName));
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					// Only VciSaveFile and String may be resolved from the stream. Any other class
					// name raises InvalidClassException, which the IOException handler below logs,
					// and the method then returns null.
					String name = desc.getName();
					if (!VciSaveFile.class.getName().equals(name) && !String.class.getName().equals(name))
					{
						throw new InvalidClassException(name, "Unexpected class in saved data file");
					}
					return super.resolveClass(desc);
				}
			};

			file = (VciSaveFile) ois.readObject();
			ois.close();
			ois = null;
			bis.close();
			bis = null;
			fis.close();
			fis = null;
		}
		catch (FileNotFoundException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] FileNotFoundException e = " + e.toString());
		}
		catch (ClassNotFoundException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] ClassNotFoundException e = " + e.toString());
		}
		catch (IOException e)
		{
			LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] IOException e = " + e.toString());
		}
		finally
		{
			if (ois != null)
			{
				try
				{
					ois.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] ois close IOException = " + e.toString());
				}
			}
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] bis close IOException = " + e.toString());
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					LogHelper.getInstance().logError("dev1234", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] fis close IOException = " + e.toString());
				}
			}
		}
		return file;
	}

	/**
	 * These are scratch totals written by makeJsonDataForDrive. They keep the most recently built
	 * record's values between calls.
	 */
	private int totSpeed0 = 0;
	private int totSpeed1 = 0;
	private int totSpeed2 = 0;
	private int totSpeed3 = 0;
	private int totSpeed4 = 0;

	private int accSpeed0 = 0;
	private int accSpeed1 = 0;
	private int accSpeed2 = 0;
	private int accSpeed3 = 0;
	private int accSpeed4 = 0;
	private int accSpeed5 = 0;
	private int accSpeed6 = 0;
	private int accSpeed7 = 0;
	private int accSpeed8 = 0;
	private int accSpeed9 = 0;
	private int accSpeed10 = 0;
	private int accSpeed11 = 0;
	private int accSpeed12 = 0;
	private int accSpeed13 = 0;
	private int accSpeed14 = 0;

	/**
	 * MAX_SEND_COUNT caps the uploads per pass. MAX_SAVE_COUNT is the folder size above which
	 * logicSaveData deletes every saved file.
	 */
	private final int MAX_SEND_COUNT = 10;
	private final int MAX_SAVE_COUNT = 500;
	private final int MAX_DELAY_SEC = 30;
}
