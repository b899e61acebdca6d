/*
 * Starts driving navigation in Google Maps for either a coordinate pair or a free-text address,
 * and opens the Play Store listing when Maps is not installed. Each public entry point catches
 * exceptions and only prints them, so callers get no failure signal.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixrotec.modulelib.common.model.GeoPointModel;

import java.net.URLEncoder;
import java.util.Locale;

public class PackageUtil {
	
	private static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";
	public static final String GOOGLE_WEBVIEW_PACKAGE = "com.google.android.webview";
	
	private static final String PLAY_STORE = "market://details?id=";
	
	/**
	 * %f prints six decimals and Locale.US keeps a period as the decimal separator; e.g. 37.5,
	 * 127.0 gives q=37.500000,127.000000.
	 */
	private static final String NAVIGATION_GEO_URI = "google.navigation:q=%f,%f&mode=d";
	private static final String NAVIGATION_ADDRESS_URI = "google.navigation:q=%s&mode=d";
	
	public static void sendNavigation(Context context, GeoPointModel model){
		try{
			
			if(isInstallPackage(context, GOOGLE_MAP_PACKAGE)){
				sendGoogleNavigation(context, model);
			}else{
				sendPlayStore(context, GOOGLE_MAP_PACKAGE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void sendNavigation(Context context, String address){
		try{
			
			if(isInstallPackage(context, GOOGLE_MAP_PACKAGE)){
				sendGoogleNavigation(context, address);
			}else{
				sendPlayStore(context, GOOGLE_MAP_PACKAGE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static Uri getNavigationUri(GeoPointModel model){
		return Uri.parse(String.format(Locale.US, NAVIGATION_GEO_URI, model.getLatitude(), model.getLongitude()));
	}
	
	private static Uri getNavigationUri(String add){
		// URLEncoder.encode uses the platform default charset here and turns spaces into '+', e.g.
		// "Main St" becomes q=Main+St.
		return Uri.parse(String.format(Locale.US, NAVIGATION_ADDRESS_URI, URLEncoder.encode(add)));
	}	
	
	/**
	 * getPackageInfo throws when the package is not installed, which is turned into false.
	 */
	private static boolean isInstallPackage(Context context, String packageName){

		try{
			
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			

		} catch(Exception e){
			e.printStackTrace();		
			return false;
		}
		
		return true;
	}
	
	public static void sendPlayStore(Context context, String packageName){
		try{
			Intent storeServiceIntent = new Intent(android.content.Intent.ACTION_VIEW);
			storeServiceIntent.setData(Uri.parse(PLAY_STORE+packageName));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as
			// the application context.
			storeServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(storeServiceIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static void sendGoogleNavigation(Context context, String add){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, getNavigationUri(add));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Pinning the package stops another app from handling the navigation URI.
		intent.setPackage(GOOGLE_MAP_PACKAGE);
		context.startActivity(intent);
	}
	
	private static void sendGoogleNavigation(Context context, GeoPointModel model){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, getNavigationUri(model));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage(GOOGLE_MAP_PACKAGE);
		context.startActivity(intent);
	}
}
