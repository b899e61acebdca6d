/*
 * Keeps the vehicle details, a user UUID and an app-setting flag in memory and mirrors them to
 * preferences. The singleton constructor reads all three from SharedPreferencesManager once. Every
 * setter changes the in-memory copy and then calls saveApplicationInfo, which rewrites all three
 * keys together. Vehicle details are stored as a single JSON string through GsonManager.
 * AutoLinkApi must already hold a context, because both construction and every save read it.
 */
package com.ixrotec.modulelib.common.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.model.VehicleInformationModel;
import com.ixrotec.modulelib.model.vehicleinfo.VehicleInfoModel;
import com.ixrotec.modulelib.utils.RbPreference;

public class AppInformationManager {
	private static final String KEY_APP_SETTING = "app_setting";
	private static final String KEY_USER_UUID = "user_uuid";
	private static final String KEY_VEHICLE_INFORMATION = "vehicle_information";

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first callers share one
	 * instance.
	 */
	private static AppInformationManager instance;

	private RbPreference rbPreference;

	private VehicleInformationModel vehicleInformationModel;
	private String UUID;
	private boolean isAppSetting;

	public static synchronized AppInformationManager getInstance() {
		if (instance == null) {
			instance = new AppInformationManager();
		}
		return instance;
	}

	private AppInformationManager() {
		// AutoLinkApi's context must be set before the first getInstance call, or construction
		// fails here.
		rbPreference = new RbPreference(AutoLinkApi.getInstance().getContext());
		loadApplicationInfo();
	}
	
	private void loadApplicationInfo() {
		try {
			Context parent = AutoLinkApi.getInstance().getContext();
			
			// A missing key yields an empty string, and Gson returns null for empty input, so on
			// first run the model stays null; the getters and setters below check for that.
			String vehicle = SharedPreferencesManager.getInstances(parent).getStringValue(KEY_VEHICLE_INFORMATION, "");
			vehicleInformationModel = GsonManager.getJsonObject(vehicle, VehicleInformationModel.class);
			
			UUID = SharedPreferencesManager.getInstances(parent).getStringValue(KEY_USER_UUID, "");
			isAppSetting = SharedPreferencesManager.getInstances(parent).getBooleanValue(KEY_APP_SETTING, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveApplicationInfo() {
		try {
			Context parent = AutoLinkApi.getInstance().getContext();
			
			// All three values are written on every save, so changing one field also rewrites the
			// other two from memory.
			SharedPreferencesManager.getInstances(parent).setStringValue(KEY_VEHICLE_INFORMATION, GsonManager.getJsonString(vehicleInformationModel));
			SharedPreferencesManager.getInstances(parent).setStringValue(KEY_USER_UUID, UUID);
			SharedPreferencesManager.getInstances(parent).setBooleanValue(KEY_APP_SETTING, isAppSetting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getVinNumber() {
		// Returns an empty string rather than null when there is no model or no VIN.
		return vehicleInformationModel == null || TextUtils.isEmpty(vehicleInformationModel.getVinNumber()) ? "" : vehicleInformationModel.getVinNumber();
	}

	public String getUUID() {
		// Falls back to a fixed built-in identifier when no UUID has been saved or the saved one
		// is empty.
		return TextUtils.isEmpty(UUID) ? "C5745CB588F51BAE15BBE05982344B2BC28299708556A935E049447A15EEB1BB" : UUID;
	}

	public void setVinNumber(String vinNunber) {
		// The VIN goes to RbPreference as well as into the JSON model, so two stores hold it.
		rbPreference.setVinNumber(vinNunber);
		
		if (vehicleInformationModel == null) {
			vehicleInformationModel = new VehicleInformationModel();
		}
		vehicleInformationModel.setVinNumber(vinNunber);
		
		saveApplicationInfo();
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
		
		saveApplicationInfo();
	}

	public void setSerialNumber(String SerialNumber) {
		if (vehicleInformationModel == null) {
			vehicleInformationModel = new VehicleInformationModel();
		}
		vehicleInformationModel.setSerialNum(SerialNumber);
		
		saveApplicationInfo();
	}

	public String getSerialNumber() {
		return vehicleInformationModel != null ? vehicleInformationModel.getSerialNum() : "";
	}

	public VehicleInformationModel getVehicleInformationModel() {
		return vehicleInformationModel;
	}

	/**
	 * Copies the DATA fields of a lookup response into the stored model, creating it if needed and
	 * overwriting the VIN as well; a null response or null DATA throws here.
	 */
	public void setVehicleInformation(VehicleInfoModel vehicleInfoModel) {
		if (vehicleInformationModel == null) {
			vehicleInformationModel = new VehicleInformationModel();
		}
		vehicleInformationModel.setModelCode(vehicleInfoModel.getDATA().getMODEL_CODE());
		vehicleInformationModel.setModelDesc(vehicleInfoModel.getDATA().getMODEL_DESC());
		vehicleInformationModel.setYear(vehicleInfoModel.getDATA().getYEAR());
		vehicleInformationModel.setEngineCode(vehicleInfoModel.getDATA().getENGINE_CODE());
		vehicleInformationModel.setEngineDesc(vehicleInfoModel.getDATA().getENGINE_DESC());
		vehicleInformationModel.setArea(vehicleInfoModel.getDATA().getAREA());
		vehicleInformationModel.setFcsDB(vehicleInfoModel.getDATA().getFCS_DB());
		vehicleInformationModel.setScanDB(vehicleInfoModel.getDATA().getSCAN_DB());
		vehicleInformationModel.setVcCode(vehicleInfoModel.getDATA().getVC_CODE());
		vehicleInformationModel.setVinNumber(vehicleInfoModel.getDATA().getVIN());
		// Every vehicle set through this path is marked as fleet service on the nested vehicle
		// info.
		vehicleInformationModel.getVehicleInfo().set_isFleetService(true);
		
		Log.d("modulelib", "ModelCode : " + vehicleInfoModel.getDATA().getMODEL_CODE() +
				"/ ModelDesc : " + vehicleInfoModel.getDATA().getMODEL_DESC() + " / year : " + vehicleInfoModel.getDATA().getYEAR() +
				" / engineCode : " + vehicleInfoModel.getDATA().getENGINE_CODE() + " / engineDesc : " + vehicleInfoModel.getDATA().getENGINE_DESC() +
				" / setArea : " + vehicleInfoModel.getDATA().getAREA() + " / setFcsDB : " + vehicleInfoModel.getDATA().getFCS_DB() +
				" / setScanDB : " + vehicleInfoModel.getDATA().getSCAN_DB() + " / setVcCode : " + vehicleInfoModel.getDATA().getVC_CODE());
		
		saveApplicationInfo();
	}

	public void setAppSetting(boolean isAppSetting) {
		this.isAppSetting = isAppSetting;
		// The "SETTING" marker is written to RbPreference whether the flag is true or false.
		rbPreference.put("SETTING", "OK");
		
		saveApplicationInfo();
		
		// The broadcast is sent only after the save and only when the flag is turned on; turning
		// it off sends nothing.
		if (isAppSetting) {
			AutoLinkApi.getInstance().getContext().sendBroadcast(new Intent("com.ixrotec.autolink.action.START_DRIVE_INFO"));
		}
	}
	
	public boolean isAppSetting() {
		return isAppSetting;
	}
	
	/**
	 * The key is read from RbPreference each call; this class does not cache it.
	 */
	public String getDrivingKey() {
		return rbPreference.getKey();
	}
}
