/*
 * Keeps app settings in the private setting_info preferences file: push and emergency push
 * switches, the push token, member and guest main menus, the latest app version string and a
 * first-run flag. Menus are stored as Gson JSON arrays and everything else as plain values. Every
 * setter commits synchronously through one shared Editor.
 */
package com.tormefen.global.mykia.service.customer.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_MENULIST;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

import java.util.ArrayList;

public class SettingPreference {

	@SuppressWarnings("All")
	private SharedPreferences prefs;
	@SuppressWarnings("All")
	private SharedPreferences.Editor editor;

	public SettingPreference(Context context) {
		prefs = context.getSharedPreferences("setting_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void clear() {
		editor.clear();
		editor.commit();
	}

	// 푸시 설정정보
	public void setPush(boolean isPush) {
		editor.putBoolean("pf_setting_push", isPush);
		editor.commit();
	}

	public boolean getPush() {
		// Push is treated as on when it has never been set; emergency push below uses the same
		// default.
		return prefs.getBoolean("pf_setting_push", true);
	}

	// 긴급 정보
	public void setEmergencyPush(boolean pushEmergency) {
		editor.putBoolean("pf_setting_emergency", pushEmergency);
		editor.commit();
	}

	public boolean getEmergencyPush() {
		return prefs.getBoolean("pf_setting_emergency", true);
	}

	// 푸시 토큰
	public void setPushToken(String pushToken) {
		editor.putString("pf_push_token", pushToken);
		editor.commit();
	}

	public String getPushToken() {
		return prefs.getString("pf_push_token", "");
	}

	// 메인메뉴
	public void setMainMenu(ArrayList<AS_MENULIST> mainMenus) {
		// A list that ObjectUtils.isEmpty rejects is not written, so the menu stored last stays in
		// place.
		if (ObjectUtils.isEmpty(mainMenus)) return;

		Gson gson = new Gson();
		String mainMenusString = gson.toJson(mainMenus);
		editor.putString("pf_main_menu", mainMenusString);
		editor.commit();
	}

	public ArrayList<AS_MENULIST> getMainMenu() {
		Gson gson = new Gson();
		String mainMenusString = prefs.getString("pf_main_menu", "");
		TypeToken<ArrayList<AS_MENULIST>> token = new TypeToken<ArrayList<AS_MENULIST>>() {};
		// Returns null when no menu has been stored; each call parses a new list.
		return gson.fromJson(mainMenusString, token.getType());
	}

	// 비회원 메인메뉴
	public void setGuestMainMenu(ArrayList<AS_MENULIST> guestMainMenu) {
		if (ObjectUtils.isEmpty(guestMainMenu)) return;

		Gson gson = new Gson();
		String mainMenusString = gson.toJson(guestMainMenu);
		// The guest menu has its own key, so saving it never replaces the member menu.
		editor.putString("pf_guest_menu", mainMenusString);
		editor.commit();
	}

	public ArrayList<AS_MENULIST> getGuestMainMenu() {
		Gson gson = new Gson();
		String mainMenusString = prefs.getString("pf_guest_menu", "");
		TypeToken<ArrayList<AS_MENULIST>> token = new TypeToken<ArrayList<AS_MENULIST>>() {};
		return gson.fromJson(mainMenusString, token.getType());
	}

	// 최신 버전
	public void setAppLatestVersion(String latestVersion) {
		editor.putString("pf_app_version", latestVersion);
		editor.commit();
	}
	public String getAppLatestVersion() {
		// Stored as a plain string; no version comparison is done here.
		return prefs.getString("pf_app_version", "");
	}

	// 앱을 처음 실행하는지 여부
	public void setFirstRunState(boolean isFristRun) {
		editor.putBoolean("pf_frist_run", isFristRun);
		editor.commit();
	}
	public boolean isFisrtRunState() {
		// Reads false when nothing is stored. Changing the key string would leave flags already
		// saved unreadable.
		return prefs.getBoolean("pf_frist_run", false);
	}
}
