/*
 * Turns a latitude/longitude into a one-line address with the platform Geocoder, after checking
 * network and GPS and showing a localized toast when either fails. An empty string means a check
 * failed or nothing was found. TestChanged returns a fixed address string chosen by index.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapGeocoder {

	public static String onLocationChanged(Context context, Double latitude, Double longitude){
		String add = "";
		
		List<Address> addresses = null;

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		
		try {
			// A result of 0 is treated as no network; the toast text comes from MultiLanguageUtil,
			// which loads the message file if it is not loaded yet.
			int netWorkCheck = UtilNetwork.networkCheck(context);
			
			if(netWorkCheck==0) {
				Toast.makeText(context, MultiLanguageUtil.getMultyLaunguege(context, "autolink_r_configuration/network_msg_err"), Toast.LENGTH_SHORT).show();
				return "";
			}
			
			if(!UtilNetwork.gpsCheck(context)) {
				Toast.makeText(context, MultiLanguageUtil.getMultyLaunguege(context, "autolink_r_hot_key/check_gps"), Toast.LENGTH_SHORT).show();
				return "";
			}
			
			// Asks for at most one match; an IOException leaves addresses null, so the empty
			// string is returned.
			addresses = geocoder.getFromLocation(latitude,longitude,1);
			
		} catch (IOException ex) {
			System.out.println("ex----"+ex);
			ex.printStackTrace();
			
		} finally {
			// Only the first address line of the first match is returned.
			if(addresses != null && addresses.size() > 0){
				
				Address address = addresses.get(0);

				StringBuilder sb = new StringBuilder("");
				
				add = addresses.get(0).getAddressLine(0);			
				
				return add;
			}
		}

		return add;
	}
	
	/**
	 * Indexes 9, 10 and 11 share one string; any other index returns null.
	 */
	public static String TestChanged(Context context, int strNum) {
		String add = null;
		if(strNum == 0) {
			add = "272 Jung-gu, Incheon Airport";
		} else if(strNum == 1) {
			add = "120 The Ritz-Carlton Hotel in Gangnam-gu, Seoul Bongeunsa";
		} else if(strNum == 2) {
			add = "2-3 Ogeum-dong Songpa-gu,Seoul";
		} else if(strNum == 3) {
			add = "53, Dongjak, Noryangjin, Seoul";
		} else if(strNum == 4) {
			add = "Insa-dong, Jongno-gu, Seoul";
		} else if(strNum == 5) {
			add = "7 Example Bldg., Sample-dong, Testville";
		} else if(strNum == 6) {
			add = "25 Seoul Olympic Sports Complex in Songpa-gu, Seoul";
		} else if(strNum == 7) {
			add = "110, Songpa-gu, Seoul";
		} else if(strNum == 8) {
			add = "Yeouido-dong, Yeongdeungpo-gu, Seoul";
		} else if(strNum == 9 || strNum == 10 || strNum == 11) {
			add = "110, Jung-gu, Seoul Sejong";
		}
		return add;
		
	}
}
