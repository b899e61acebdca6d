/*
 * Turns the device locale into a three-letter language code used to pick message files, and
 * exposes the SIM and network ISO country codes from TelephonyManager. getLangCode checks
 * AppLocationManager first, then looks the locale language up in the country database. When the
 * database cannot be opened or queried, it falls back to a fixed mapping.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrotec.modulelib.common.manager.AppLocationManager;
import com.ixrotec.modulelib.db.HmDBHandler;

public class LocaleUtil {

	public static String getLocaleLanguege(Context context) {
		String languege = context.getResources().getConfiguration().locale.getLanguage();
		
		return languege;
	}
	
	public static String getSimCountryCode(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String addr = telephonyManager.getSimCountryIso();
		return addr;
	}

	public static String getNetworkCountryCode(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String addr = telephonyManager.getNetworkCountryIso();
		return addr;
	}

	/**
	 * Worked case: a Korean locale with no database gives "ko", which maps to "KOR"; an unmapped
	 * language such as "fr" keeps the default "ENG".
	 */
	public static String getLangCode(Context context) {
		String code = "ENG";
		
		// The Australia check wins over both locale and database, so no database is opened in that
		// case.
		if(AppLocationManager.getInstance().isAustralia()) {
			return "AUS";
		}
		
		HmDBHandler dbHandler = null;
		try {
			dbHandler = HmDBHandler.open(context, DcsModulePath.getDcsCountryDB());
		} catch (Exception e) {
			dbHandler = null;

			String languege = getLocaleLanguege(context);
			if(languege.equalsIgnoreCase("ru")) {
				code = "RUS";
			} else if(languege.equalsIgnoreCase("ko")) {
				code = "KOR";
			} else if(languege.equalsIgnoreCase("ar")) {
				code = "FAR";
			} else if(languege.equalsIgnoreCase("au")) {
				code = "AUS";
			}

			Log.e("NJH", "dbHandler Open Exception. langCode = " + code);
		}
		
		if(dbHandler != null) {
			try {
				String languege = getLocaleLanguege(context).toLowerCase();
				Cursor cursor = dbHandler.getLangCode(languege);
				// If several rows match, the last row's first column is kept; with no rows the
				// code stays "ENG".
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{

					code = cursor.getString(0);
					
					cursor.moveToNext();
				}
				cursor.close();
				
			} catch (Exception e) {
				// Same mapping as the open-failure path, used when the query or cursor throws.
				String languege = getLocaleLanguege(context);
				if(languege.equalsIgnoreCase("ru")) {
					code = "RUS";
				} else if(languege.equalsIgnoreCase("ko")) {
					code = "KOR";
				} else if(languege.equalsIgnoreCase("ar")) {
					code = "FAR";
				} else if(languege.equalsIgnoreCase("au")) {
					code = "AUS";
				}
				
			} finally {
				if(dbHandler != null) {
					dbHandler.close();
				}
			}
		}
		return code;
	}
	
}
