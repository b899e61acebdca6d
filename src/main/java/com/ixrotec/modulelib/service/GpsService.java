/*
 * Runs a trip's GPS updates in a bound service that talks to its client only through Messenger
 * messages. IncomingHandler runs the commands on the thread that created the service and keeps one
 * client Messenger in the shared client field. locationListener forwards each fix, and the stop
 * command sends the trip-end messages in a fixed order. Messages sent before a client registers,
 * or after it unregisters, are dropped silently by sendToClient.
 */
package com.ixrotec.modulelib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Location source of a trip, bound by DcsService through a Messenger.
 * In: 0 register replyTo, 1 unregister, 2 start GPS, 3 stop GPS (obj = trip key), 4 stop foreground.
 * Out: 5 Location fix, then on stop 6 set end time, 8 end address (obj = key), 7 save drive log and
 * 9 unbind.
 */
public class GpsService extends Service {
	private static final String TAG = "GpsService";
	/**
	 * This is the minimum time between GPS updates. The minimum distance is 0 m, so a fix arrives
	 * about every 5 s even while the car stands still.
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

	/**
	 * Only the latest registered client receives messages; a second 0 message replaces the first
	 * client.
	 */
	private Messenger client;
	private LocationManager locationManager;
	/**
	 * onBind returns this Messenger's binder, so every client that binds talks to the same
	 * IncomingHandler.
	 */
	private final Messenger messenger = new Messenger(new IncomingHandler());

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The Location object itself goes out as obj, and fixes that arrive while no client is
			// registered are dropped.
			sendToClient(5, location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }

		@Override
		public void onProviderEnabled(String provider) { }

		@Override
		public void onProviderDisabled(String provider) { }
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		// Updates must be removed here, or the LocationManager keeps calling locationListener
		// after the service is gone.
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	private void sendToClient(int what, Object obj) {
		try {
			if (client != null) {
				// A failed send is only logged, so the later messages of a sequence are still
				// attempted.
				client.send(Message.obtain(null, what, obj));
			}
		} catch (RemoteException e) {
			LogHelper.getInstance().logError(TAG, "send " + what + " : " + e.getMessage());
		}
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The sender must set replyTo. A 0 message without it leaves client null, and
					// every reply is then dropped.
					client = msg.replyTo;
					break;
				case 1:
					client = null;
					break;
				case 2:
					try {
						// If location permission is missing this throws SecurityException, which
						// is only logged. The client then gets neither fixes nor an error message.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_IN_MILLISECONDS, 0, locationListener);
					} catch (Exception e) {
						LogHelper.getInstance().logError(TAG, "gps start : " + e.getMessage());
					}
					break;
				case 3:
					// Updates stop first, so no late fix (5) can arrive between the trip-end
					// messages.
					locationManager.removeUpdates(locationListener);
					// The trip's end address must be in the preferences before the drive log is saved.
					sendToClient(6, null);
					// msg.obj, the trip key, is passed on unchanged.
					sendToClient(8, msg.obj);
					sendToClient(7, null);
					// The unbind request goes last, so the client keeps its binding while it
					// handles 6, 8 and 7.
					sendToClient(9, null);
					break;
				case 4:
					// Passing true also removes the service's ongoing notification.
					stopForeground(true);
					break;
				default:
					// Unknown codes go to Handler's default handleMessage, which does nothing with
					// them.
					super.handleMessage(msg);
			}
		}
	}
}
