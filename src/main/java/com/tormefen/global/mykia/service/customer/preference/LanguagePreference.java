/*
 * Keeps the chosen country and language, and their sequence values, in the private language_info
 * preferences file, along with two string maps. Plain values are stored as strings. The maps are
 * turned into JSON by Gson and read back as HashMap<String, String> through a TypeToken. Every
 * setter commits synchronously through the one Editor made in the constructor.
 */
package com.tormefen.global.mykia.service.customer.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 언어관련data
 */
public class LanguagePreference {

	@SuppressWarnings("All")
	private SharedPreferences prefs;
	@SuppressWarnings("All")
	private SharedPreferences.Editor editor;

	public LanguagePreference(Context context) {
		prefs = context.getSharedPreferences("language_info", Context.MODE_PRIVATE);
		// A single Editor is kept and reused; each setter commits right after its put, so no edit
		// is left pending.
		editor = prefs.edit();
	}

	/**
	 * Removes every key in language_info, including both packs.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	public void setCountry(String country) {
		editor.putString("pf_language_country", country);
		editor.commit();
	}
	public String getCountry() {
		// Returns an empty string when nothing has been stored; the other string getters do the
		// same.
		return prefs.getString("pf_language_country", "");
	}

	public void setCountrySeq(String countrySeq) {
		editor.putString("pf_language_country_seq", countrySeq);
		editor.commit();
	}
	public String getCountrySeq() {
		return prefs.getString("pf_language_country_seq", "");
	}

	public void setLanguageName(String languageName) {
		editor.putString("pf_language_name", languageName);
		editor.commit();
	}
	public String getLanguageName() {
		return prefs.getString("pf_language_name", "");
	}

	public void setLanguageSeq(String languageSeq) {
		editor.putString("pf_language_seq", languageSeq);
		editor.commit();
	}
	public String getLanguageSeq() {
		return prefs.getString("pf_language_seq", "");
	}

	/**
	 * A null map is written as the JSON text null and reads back as null.
	 */
	public void setLanguagePack(HashMap<String, String> languagePack) {
		Gson gson = new Gson();
		String hashMapString = gson.toJson(languagePack);
		editor.putString("pf_language_pack", hashMapString);
		editor.commit();
	}
	/**
	 * When nothing has been stored, Gson returns null here rather than an empty map. Each call
	 * parses a new map, so changes only persist if they are passed back to the setter.
	 */
	public HashMap<String, String> getLanguagePack() {
		Gson gson = new Gson();
		String languagePackString = prefs.getString("pf_language_pack", "");
		TypeToken<HashMap<String, String>> token = new TypeToken<HashMap<String, String>>() {};
        return gson.fromJson(languagePackString, token.getType());
	}

	public void setDefaultLangPack(HashMap<String, String> defaultLangPack) {
		Gson gson = new Gson();
		String defaultLangPackString = gson.toJson(defaultLangPack);
		editor.putString("pf_default_language_pack", defaultLangPackString);
		editor.commit();
	}
	/**
	 * Stored under its own key, separate from the pack above, so setting one pack never overwrites
	 * the other.
	 */
	public HashMap<String, String> getDefaultLangPack() {
		Gson gson = new Gson();
		String defaultLangPackString = prefs.getString("pf_default_language_pack", "");
		TypeToken<HashMap<String, String>> token = new TypeToken<HashMap<String, String>>() {};
        return gson.fromJson(defaultLangPackString, token.getType());
	}
}
