/*
 * Keeps vehicle module state in the private module_info preferences file: connection and emergency
 * flags, VIN details, the paired Bluetooth device and its name, a database update time, and three
 * keyed maps of drive, vehicle state and last-save data. Objects and maps are stored as Gson JSON,
 * while the device is stored only as its address. The map setters use apply, and they and their
 * getters are synchronized on the instance, so calls through one object take turns. The other
 * setters commit synchronously.
 */
package com.tormefen.global.mykia.service.customer.preference;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_VIN_INFO;
import com.tormefen.global.mykia.service.customer.model.EtcInfoByVIN;

import java.util.HashMap;

public class ModulePreference {

	@SuppressWarnings("All")
	private SharedPreferences prefs;
	@SuppressWarnings("All")
	private SharedPreferences.Editor editor;

	public ModulePreference(Context context) {
		prefs = context.getSharedPreferences("module_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void clear() {
		editor.clear();
		editor.commit();
	}

	// MODULE 연결 유무
	public void setConnectionHistory(boolean isConnect) {
		editor.putBoolean("module_connect_history", isConnect);
		editor.commit();
	}

	public boolean getConnectionHistory() {
		return prefs.getBoolean("module_connect_history", false);
	}

	// VIN 정보
	public void setVinInfo(AS_VIN_INFO vinInfo) {
		// A null value is ignored, so the VIN details saved earlier stay in place.
		if (vinInfo == null) return;

		Gson gson = new Gson();
		String vinInfoString = gson.toJson(vinInfo);
		editor.putString("module_vininfo", vinInfoString);
		editor.commit();
	}

	/**
	 * Gson returns null when nothing has been stored.
	 */
	public AS_VIN_INFO getVinInfo() {
		Gson gson = new Gson();
		String vinInfoString = prefs.getString("module_vininfo", "");
		return gson.fromJson(vinInfoString, AS_VIN_INFO.class);
	}

	// 블루투스 장치 정보
	// Only the address is stored, and the adapter gives back a working device for it: a platform
	// device object does not survive being copied field by field.
	public void setBTDevice(BluetoothDevice btDevice) {
		// A null device throws NullPointerException here; this setter has no null check.
		editor.putString("module_bt_device", btDevice.getAddress());
		editor.commit();
	}

	/**
	 * Returns null when no device address has been stored.
	 */
	public BluetoothDevice getBTDevice() {
		String btDeviceAddress = prefs.getString("module_bt_device", "");
		// The check rejects an empty or malformed stored string, which must be in uppercase
		// XX:XX:XX:XX:XX:XX form. getRemoteDevice therefore never receives an address it would
		// refuse.
		if (!BluetoothAdapter.checkBluetoothAddress(btDeviceAddress)) return null;
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btDeviceAddress);
	}

	// 블루투스 이름
	public void setBTName(String name) {
		editor.putString("bt_name", name);
		editor.commit();
	}

	public String getBTName() {
		return prefs.getString("bt_name", "");
	}

	// Database Update Time
	public void setDBUpateTime(String dbUpdateTime) {
		// Stored exactly as given; no date parsing or format checking is done.
		editor.putString("vehicle_database_update_time", dbUpdateTime);
		editor.commit();
	}

	public String getDBUpdateTime() {
		return prefs.getString("vehicle_database_update_time", "");
	}

	// DriveInfo 정보
	public synchronized void setDriveInfo(final HashMap<String, DriveInfo> driveInfoMap) {
		// A null map is ignored and the stored map is left as it was.
		if (driveInfoMap == null) return;

		Gson gson = new Gson();
		String driveInfoMapString = gson.toJson(driveInfoMap);
		editor.putString("module_driveinfo", driveInfoMapString);
		// apply updates the in-memory values at once and writes to disk in the background, so
		// getDriveInfo sees the new map straight away.
		editor.apply();
	}

	/**
	 * Returns null when nothing has been stored. Each call parses a new map, so edits to it must
	 * be written back through setDriveInfo.
	 */
	public synchronized HashMap<String, DriveInfo> getDriveInfo() {
		Gson gson = new Gson();
		String driveInfoMapString = prefs.getString("module_driveinfo", "");
		TypeToken<HashMap<String, DriveInfo>> token = new TypeToken<HashMap<String, DriveInfo>>() {};
		return gson.fromJson(driveInfoMapString, token.getType());
	}

	// VehicleStateInfo 정보
	public synchronized void setVehicleInfo(final HashMap<String, VehicleStateInfo> vehicleStateInfoMap) {
		if (vehicleStateInfoMap == null) return;

		Gson gson = new Gson();
		String vehicleStateInfoMapString = gson.toJson(vehicleStateInfoMap);
		editor.putString("module_vehicleinfo", vehicleStateInfoMapString);
		editor.apply();
	}

	public synchronized HashMap<String, VehicleStateInfo> getVehicleInfo() {
		Gson gson = new Gson();
		String vehicleStateInfoMapString = prefs.getString("module_vehicleinfo", "");
		TypeToken<HashMap<String, VehicleStateInfo>> token = new TypeToken<HashMap<String, VehicleStateInfo>>() {};
		return gson.fromJson(vehicleStateInfoMapString, token.getType());

	}

	// LastSave 정보
	public synchronized void setLastSave(final HashMap<String, EtcInfoByVIN> etcInfoByVINMap) {
		Gson gson = new Gson();
		String etcInfoByVINMapString = gson.toJson(etcInfoByVINMap);
		editor.putString("module_lastsave", etcInfoByVINMapString);
		editor.apply();
	}

	public synchronized HashMap<String, EtcInfoByVIN> getLastSave() {
		Gson gson = new Gson();
		String etcInfoByVINMapString = prefs.getString("module_lastsave", "");
		TypeToken<HashMap<String, EtcInfoByVIN>> token = new TypeToken<HashMap<String, EtcInfoByVIN>>() {};
		return gson.fromJson(etcInfoByVINMapString, token.getType());
	}

	// 긴급 연결
	public void setEmergency(boolean isEmergency) {
		editor.putBoolean("module_emergency", isEmergency);
		editor.commit();
	}

	public boolean getEmergency() {
		// Reads false when the flag has never been set.
		return prefs.getBoolean("module_emergency", false);
	}
}
