/*
 * Starts a phone call to a given number and dials directly when the permission allows it.
 */
package com.ixrotec.modulelib.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

public class CallServiceUtil {

	/**
	 * Calls the number, or opens the dialer with it when CALL_PHONE is not granted.
	 */
	public static void startCall(Context context, String tel) {
		boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		// ACTION_DIAL needs no permission and only fills in the number, so the user makes the
		// call.
		context.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}
}
