/*
 * Static checks of device connectivity: Wi-Fi and mobile data connection state, Bluetooth LE
 * support and adapter state, and whether the GPS location provider is on. networkCheck combines
 * the two data checks into a 1 or 0 flag. bleCheck also has side effects, showing a toast and
 * switching on the adapter.
 */
package com.ixrotec.modulelib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixrotec.modulelib.R;

public class UtilNetwork {
	public static boolean IsWifiAvailable(Context context) {
		boolean bRet = false;
		ConnectivityManager _connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
		if (_connectivity == null) {
			return bRet;
		}
		// Any exception, including a null NetworkInfo when the device has no such network, is
		// swallowed and leaves false.
		try {
			NetworkInfo info = _connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A network must be both available and connected to count.
			if (info.isAvailable() && info.isConnected()) {
				bRet = true;
			}
		} catch (Exception e) {
			/* 무시 */
		}
		return bRet;
	}
	
	public static boolean IsMobileAvailable(Context context) {
		boolean bRet = false;
		ConnectivityManager _connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (_connectivity == null) {
			return bRet;
		}
		try {
			NetworkInfo info = _connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info.isAvailable() && info.isConnected()) {
				bRet = true;
			}
		} catch (Exception e) {
			/* 무시 */
		}
		return bRet;
	}



	/**
	 * Returns 1 if mobile data or Wi-Fi is connected, else 0; mobile is checked first and Wi-Fi is
	 * skipped when it succeeds.
	 */
	public static int networkCheck(Context context){
		int network = 0;

		//network
		if(IsMobileAvailable(context) || IsWifiAvailable(context))
			network = 1;
		else
			network = 0;
		return network;
	}

	public static boolean bleCheck(Context context){
		//ble check
		boolean isble = false;
		// The result reflects only whether the device declares the BLE feature, not whether
		// Bluetooth is on.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			isble = false;
			Toast.makeText(context, R.string.bt_ble_not_supported, Toast.LENGTH_SHORT).show();
		}else{
			isble = true;
		}

		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Runs whether or not BLE is supported: an adapter that is off or turning off is asked to
		// turn on, and the method returns without waiting for that.
		if(mBluetoothAdapter != null && (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)){
			mBluetoothAdapter.enable();
		}

		return isble;
	}

	public static boolean gpsCheck(Context context){
		boolean isgps = false;
		//gps check
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE );
		// Reports only whether the GPS provider is enabled in settings, not whether a location fix
		// exists.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
			//gps off
			isgps = false;
		}else{
			//gps on
			isgps = true;
		}
		return isgps;
	}

	public static boolean isBluetoothEnable(){
		//블루투스가 켜져 있는지 확인한다.
		boolean rst = false;
		BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
		// A state of turning on already counts as enabled.
		if(blueAdapter != null && (blueAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON || blueAdapter.getState() == BluetoothAdapter.STATE_ON )) {
			rst = true;
		}
		return rst;
	}
}
