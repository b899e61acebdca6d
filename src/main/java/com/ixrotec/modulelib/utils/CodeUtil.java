/*
 * Supplies device and region identifiers for server requests. These are the upper-case country
 * code from the SIM or the locale, a fixed server region group, and the wlan0 hardware address
 * read from the network interfaces.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class CodeUtil {

	/**
	 * ISO country code of the SIM, else of the device locale, in upper case (e.g. "AU").
	 */
	public static String getCountryCode(Context context) {
		String code = LocaleUtil.getSimCountryCode(context);
		if (TextUtils.isEmpty(code)) {
			code = context.getResources().getConfiguration().locale.getCountry();
		}
		// Locale.US keeps the upper-casing the same on every device, whatever its language.
		return code.toUpperCase(Locale.US);
	}

	/**
	 * Region group of the module servers; the server paths of this build name only "GE".
	 */
	public static String getCountryCodeGroup(Context context) {
		// The context argument is not read, so every call returns the same group.
		return "GE";
	}

	/**
	 * MAC address of wlan0. Since Android 6 WifiInfo hides it, so it is read from the network
	 * interface; "02:00:00:00:00:00" (what Android reports when hidden) if that fails too.
	 */
	public static String getMarshMallowMacAddress(Context context) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = networkInterface.getHardwareAddress();
				// The name test picks only wlan0; other interfaces are skipped even when they have
				// a hardware address.
				if ("wlan0".equalsIgnoreCase(networkInterface.getName()) && mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Each byte becomes two upper-case hex digits and a colon. Negative bytes
						// print as their unsigned value, so (byte)0xB1 gives "B1:".
						sb.append(String.format(Locale.US, "%02X:", b));
					}
					// This cuts the trailing colon. mac holds at least one byte here, so the
					// builder is never empty.
					return sb.substring(0, sb.length() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}
}
