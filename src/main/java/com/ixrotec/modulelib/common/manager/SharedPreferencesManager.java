package com.ixrotec.modulelib.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Singleton wrapper over the "autoLinkApiConfig" private preferences file.
 */
public class SharedPreferencesManager {
	
	private static final String FILE_NAME = "autoLinkApiConfig";
	
	private static SharedPreferencesManager intances;
	
	private SharedPreferences preferences;
	
	private SharedPreferencesManager(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first caller's context is used. Later contexts are ignored.
	 */
	public static synchronized SharedPreferencesManager getInstances(Context context) {
		if (intances == null) {
			intances = new SharedPreferencesManager(context);
		}
		return intances;
	}
	
	/**
	 * SharedPreferences에 String type 데이터를 저장한다.
	 * @param key
	 * @param value
	 */
	public void setStringValue(String key, String value) {
		// commit() writes synchronously, so the value is on disk when this returns. Avoid it on
		// hot UI paths.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * SharedPreferences에 저장되어있는 String type의 데이터를 읽어온다.
	 * @param key
	 * @return
	 */
	public String getStringValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	
	/**
	 * SharedPreferences에 Long type 데이터를 저장한다.
	 * @param key
	 * @param value
	 */
	public void setLongValue(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * SharedPreferences에 저장되어있는 Long type의 데이터를 읽어온다.
	 * @param key
	 * @return
	 */
	public long getLongValue(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
	
	/**
	 * SharedPreferences에 int type 데이터를 저장한다.
	 * @param key
	 * @param value
	 */
	public void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * SharedPreferences에 저장되어있는 int type의 데이터를 읽어온다.
	 * @param key
	 * @return
	 */
	public int getIntValue(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}	
	
	/**
	 * SharedPreferences에 Boolean type 데이터를 저장한다.
	 * @param key
	 * @param value
	 */
	public void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * SharedPreferences에 저장되어있는 Boolean type의 데이터를 읽어온다.
	 * @param key
	 * @return
	 */
	public boolean getBooleanValue(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	
	/**
	 * Stores the list as a JSON string under the key. Serialization errors are logged, and nothing
	 * is written.
	 */
	public void setArrayListValue(String key, List<?> dataList) {

		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, GsonManager.getJsonString(dataList));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the key is missing (empty JSON) or parsing fails. The type must match what
	 * was stored.
	 */
	public <T> T getArrayListValue(String key, Type type) {
		T dataList = null;

		try {
			String json = preferences.getString(key, "");
			Gson gson = GsonManager.getInstance();
			dataList = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataList;
	}
}
