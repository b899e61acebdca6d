/*
 * Connects a vehicle interface reached over Bluetooth to the app's screens. UI broadcasts become
 * device-control or DcsAPI requests, and results arriving through the two callback interfaces are
 * re-broadcast as intents, kept in RbPreference, or written through HmDBHandler. A trip is
 * identified by the key string that START_DRIVE_INFO returns; drive totals, GPS position rows and
 * start and end addresses all hang off that key. A bound GpsService sends positions and trip
 * events back through a Messenger, and AlarmHandler turns connection and vehicle-state events into
 * toasts, popups and the end-of-trip save. The order is: a successful connect binds GPS, a
 * successful write-service event starts drive info, and a disconnect runs BLESaveAction.
 */
package com.ixrotec.modulelib.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.UnitInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDcsResultCallBack;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.VciSaveData.VciSaveDataManager;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.common.manager.DiagnosisManager;
import com.ixrotec.modulelib.common.manager.GsonManager;
import com.ixrotec.modulelib.common.manager.TPMSManager;
import com.ixrotec.modulelib.controller.ServerRequest;
import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.model.DataRecord;
import com.ixrotec.modulelib.model.module.BluetoothState;
import com.ixrotec.modulelib.utils.AppStatus;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.DecimalUtil;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.ixrotec.modulelib.utils.LocaleUtil;
import com.ixrotec.modulelib.utils.Logs;
import com.ixrotec.modulelib.utils.MultiLanguageUtil;
import com.ixrotec.modulelib.utils.RbPreference;
import com.ixrotec.modulelib.utils.UtilNetwork;
import com.ixrotec.modulelib.volley.app.SSLSocketFactoryExtended;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance serves as both the device-control and the API result callback, so device events
 * arrive in onDeviceCtrlUpdate and API results in onDcsResultUpdate. Both initialize and
 * initService re-register it on the shared singletons after setupAPI has run.
 */
public class DcsService extends Service implements IDeviceCtrlCallBack, IDcsResultCallBack {
	private static final String TAG = "DcsService";

	/**
	 * The receiver passes this action straight to dcsAPI. BR_START_DRIVE_INFO instead goes through
	 * handlerDcsService, which calls initData only when the device control reports BLE state 16.
	 */
	public final static String START_DRIVE_INFO = "com.hyundai.autolink.START_DRIVE_INFO";
	public final static String BR_START_DRIVE_INFO = "DcsService.Start.Drive.Info";

	/**
	 * These are the values of extra_fcs_show_info. "1" is sent only when DiagnosisManager reports
	 * trouble and the result list is non-empty; every other FCS outcome sends "0".
	 */
	private static final String FCS_RESULT_INFO_SHOW = "1";
	private static final String FCS_RESULT_INFO_NOT_SHOW = "0";

	private Context mContext = null;
	private DcsAPI dcsAPI = null;
	/**
	 * This is cleared when an FCS run is requested and set again on disconnect. AlarmHandler case
	 * 10 shows a DTC popup or text only while it is true.
	 */
	private boolean dtcPop = true;

	/**
	 * Both hold the last values from a READ_DRIVE_INFO sample whose odometer run is positive. rpm
	 * gates sendCarStatusAlarm, and speed decides whether every GPS fix is logged.
	 */
	private int speed;
	private int rpm;
	private Object pObjValue;

	/**
	 * This holds the current trip key from startDriveInformation. driveLogPosSave and the GPS
	 * handler read this field, while the save methods read pref.getKey() instead.
	 */
	private String key;
	private int startLoop, endLoop;
	private String startDriveAddr, endDriveAddr;
	private String startDate, endDate;
	private String startTime, endTime;

	/**
	 * insertStatisticsInfo fills these from ETC samples, initData zeroes them, and the same values
	 * are mirrored into preferences for the end-of-trip save.
	 */
	private int totSpeed0, totSpeed1, totSpeed2, totSpeed3, totSpeed4;
	private int totPattern0, totPattern1, totPattern2, totPattern3, totPattern4;
	private int hardBraking, rapidAccel;

	private int maxSpeed, avgSpeed, maxRpm, avgRpm, overTime;

	// ETC 정보
	private int accSpeed0, accSpeed1, accSpeed2, accSpeed3, accSpeed4, accSpeed5, accSpeed6, accSpeed7, accSpeed8,
			accSpeed9, accSpeed10, accSpeed11, accSpeed12, accSpeed13, accSpeed14, accSpeed15;

	private DcsDeviceCtrl dcsDeviceCtrl = null;
	private CopyOnWriteArrayList<BluetoothDevice> device = null;
	private int bleStatusStep;
	private List<BluetoothDevice> bluetoothDevices;
	/**
	 * Each STATE_DISCONVERED callback replaces this list wholesale. The BLUETOOTH_LIST receiver
	 * branch reads it 5 s after starting a search.
	 */
	private List<BluetoothDeviceWithMsg> bluetoothDevicesWithMsg;

	private RbPreference pref;
	private ServerRequest serverRequest = null;
	/**
	 * These hold the last open state of each opening, so sendCarStatusAlarm fires once per change
	 * to 1. A reading of 0 re-arms the alarm, and any other value leaves the flag as it was.
	 */
	private int beforeTailgate = 0;
	private int beforeDoorFL = 0;
	private int beforeDoorFR = 0;
	private int beforeDoorRL = 0;
	private int beforeDoorRR = 0;
	private int beforeBonnet = 0;

	/**
	 * This is reset to 0 whenever START_DRIVE_INFO returns a key. It becomes 1 once the database
	 * already holds a position row for the trip, after which stationary fixes are no longer
	 * stored.
	 */
	private int gpsPosCnt;
	private Location tempLocation;
	private int engineRunTime = 0;

	/**
	 * Every database method opens this lazily when it is null, then closes and nulls it in
	 * finally. No connection outlives a single call, and the next caller reopens it.
	 */
	private HmDBHandler dbHandler;

	private LocationManager locationManager = null;
	private LocationListener locationListener = null;
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000; // 5 초
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2; // 2.5 초
	private static final float MIN_DISTANCE_UPDATES = 0.0f;

	private DecimalFormat decimalFormat2 = null;

	/**
	 * Both handlers are created with the no-looper constructors, so they are bound to the thread
	 * that constructs the service. Their messages and runnables run there.
	 */
	private Handler handlerDcsService = new Handler(new HandlerDcsService());
	private Handler bluetoothHandler = new Handler();

	// GPS 관련 서비스 !!
	private Messenger mGpsServiceMessenger;
	/**
	 * This is passed as replyTo so that GpsService's replies (codes 5 to 9) are handled by
	 * IncomingFromGpsServiceHandler.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingFromGpsServiceHandler());

	ServiceConnection mGpsConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "GpsService.onServiceConnected! : service");

			// The field stays null until this point, and it is set to null again on disconnect.
			// Every other send wraps the call in try/catch, so a send before connection only logs
			// an exception.
			mGpsServiceMessenger = new Messenger(service);
			try {
				Log.d(TAG, "GpsService.MSG_CONNECT!");
				// Code 0 carries mMessenger as replyTo so GpsService can send messages back. Code
				// 2 follows through the delayed runnable below.
				Message msg = Message.obtain(null, 0);
				msg.replyTo = mMessenger;
				mGpsServiceMessenger.send(msg);

				// The second send is posted to run 3 seconds later, so the thread delivering
				// onServiceConnected is not held.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "call GPS Start!!!");
							mGpsServiceMessenger.send(Message.obtain(null, 2));
						} catch (Exception e) {
							Log.e(TAG, "service connected send msg Exception : " + e.toString());
						}
					}
				}, 3000);
			} catch (Exception e) {
				Log.e(TAG, "service connected send msg Exception : " + e.toString());
			}
			Log.d(TAG, "============ GpsService.Service Connected ============");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Later sends through the null messenger throw, and the surrounding catch blocks log
			// the exception.
			mGpsServiceMessenger = null;

			Log.d(TAG, "============ GpsService.Service DisConnected ============");
		}
	};

	private final IBinder mBinder = new LocalBinder();

	/**
	 * This handler carries only the delayed GPS start from onServiceConnected. unBindGpsService
	 * clears everything queued on it.
	 */
	Handler handler = new Handler();
	private boolean isEngineStart = true;
	private AlarmHandler mAlarmHandler;
	private int nDataCnt = 0;

	/**
	 * The receiver is registered as not exported, so only this app can deliver these actions. The
	 * whole dispatch sits inside one try, so a null dcsAPI, a missing extra or a bad number only
	 * prints a stack trace.
	 */
	private BroadcastReceiver BRDcsService = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("KSA", "BRDcsService : " + action);

			try {
				if (BR_START_DRIVE_INFO.equals(action)) {
					handlerDcsService.sendMessage(Message.obtain(null, HandlerDcsService.HANDLE_START_DRIVE_INFO, null));
				} else if (START_DRIVE_INFO.equals(action)) {
					dcsAPI.reqComm("START_DRIVE_INFO", null);
				} else if ("com.ixrotec.autolink.action.BLUETOOTH_LIST".equals(action)) {
					// Stopping first restarts any scan already running. The argument 5 matches the
					// 5000 ms delay after which the collected list is read.
					DcsDeviceCtrl.getInstance(context).deviceSearchStop();
					DcsDeviceCtrl.getInstance(context).deviceSearch(5);

					// 검색 5초 후 결과 목록을 UI로 전달
					bluetoothHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DcsDeviceCtrl.getInstance(context).deviceSearchStop();

							ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
							ArrayList<Boolean> engineOffList = new ArrayList<>();

							if (bluetoothDevicesWithMsg != null) {
								for (BluetoothDeviceWithMsg deviceWithMsg : bluetoothDevicesWithMsg) {
									BluetoothDevice bluetoothDevice = deviceWithMsg.getBluetoothDevice();
									// Devices with no name or a name of two characters or fewer
									// are dropped. engineOffList is filled in the same step, so
									// index i of both lists describes the same device.
									if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())
											&& bluetoothDevice.getName().length() > 2) {
										LogHelper.getInstance().logDebug("TEST1", "%%%%%%%%%%% BT NAME = " + deviceWithMsg.getBluetoothDevice().getName());
										deviceList.add(deviceWithMsg.getBluetoothDevice());
										engineOffList.add(deviceWithMsg.isEngineOff());
									}
								}
							}

							// When nothing qualifies, no broadcast is sent at all, so the UI
							// receives no empty list.
							if (deviceList.size() > 0) {
								Intent listIntent = new Intent("com.ixrotec.autolink.send.BLUETOOTH_LIST");
								listIntent.putExtra("extra_bluetooth_list", deviceList);
								listIntent.putExtra("extra_bluetooth_engine_list", engineOffList);
								sendBroadcast(listIntent);
							}
						}
					}, 5000);
				} else if ("com.ixrotec.autolink.action.BLUETOOTH_CONNECT".equals(action)) {
					// The chosen name is stored as the serial number. setupBLE reuses it to
					// auto-connect when the service is next set up.
					AppInformationManager.getInstance().setSerialNumber(intent.getStringExtra("extra_bluetooth_name"));
					DcsDeviceCtrl.getInstance(context).startAutoConnection(intent.getStringExtra("extra_bluetooth_name"));
				} else if ("com.ixrotec.autolink.action.BLUETOOTH_CONNECT_DIRECT".equals(action)) {
					AppInformationManager.getInstance().setSerialNumber(intent.getStringExtra("extra_bluetooth_name"));
					DcsDeviceCtrl.getInstance(context).connect(intent.getStringExtra("extra_bluetooth_name"));
				} else if ("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT".equals(action)) {
					DcsDeviceCtrl.getInstance(context).disConnect();
				} else if ("com.ixrotec.autolink.action.READ_VIN_NUMBER".equals(action)) {
					Logs.d("KSA", "# reqComm = DcsAPICmdList.STOP_DRIVE_INFO ");
					// Drive-info streaming is stopped before the VIN request. The answer comes
					// back as READ_AUTOVIN in onDcsResultUpdate.
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					Logs.d("KSA", "# reqComm = DcsAPICmdList.READ_AUTOVIN ");
					dcsAPI.reqComm("READ_AUTOVIN", null);
				} else if ("com.ixrotec.autolink.action.START_DRIVE_INFO".equals(action)) {
					Logs.v("KSA", "IsAppSetting : " + AppInformationManager.getInstance().isAppSetting());
					// Drive info starts only after app setup is complete. The vehicle type comes
					// from Integer.parseInt, so a non-numeric code throws and is caught by the
					// outer try, and START_DRIVE_INFO is then not sent.
					if (AppInformationManager.getInstance().isAppSetting()) {
						dcsAPI.setVehicleInfo(AppInformationManager.getInstance().getVehicleInformationModel().getVehicleInfo());
						dcsAPI.setVehicleType(Integer.parseInt(AppInformationManager.getInstance().getVehicleInformationModel().getVcCode()));
						dcsAPI.reqComm("START_DRIVE_INFO", null);
					} else {
						Logs.v("KSA", "IsAppSetting failed ");
					}
				} else if ("com.ixrotec.autolink.action.STOP_DRIVE_INFO".equals(action)) {
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
				} else if ("com.ixrotec.autolink.action.START_FCS".equals(action)) {
					// This matches fcsDcsApi: DTC popups stay suppressed until the next disconnect
					// sets dtcPop back to true.
					dtcPop = false;
					dcsAPI.reqComm("START_FCS", null);
				} else if ("com.ixrotec.autolink.action.BT_MODULE_CHECK".equals(action)) {
					// Each diagnostic or update action below first stops the drive-info stream,
					// then issues its own command. The result comes back under the matching name
					// in onDcsResultUpdate.
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					dcsAPI.reqComm("VCI_CERTIFICATION", "manual");
				} else if ("com.ixrotec.autolink.action.COMMUNICATION_CHECK".equals(action)) {
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					dcsAPI.reqComm("READ_AUTOVIN", null);
				} else if ("com.ixrotec.autolink.action.RECOVERY_VERSION_CHECK".equals(action)) {
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					dcsAPI.reqComm("RECOVERY_VERSION_CHECK", null);
				} else if ("com.ixrotec.autolink.action.RECOVERY_UPDATE".equals(action)) {
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					dcsAPI.reqComm("START_UPDATE_ALL", null);
				} else if ("com.ixrotec.autolink.action.RECOVERY_ALL_UPDATE".equals(action)) {
					dcsAPI.reqComm("STOP_DRIVE_INFO", null);
					dcsAPI.reqComm("RECOVERY_ALL_UPDATE", null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate() {
		Logs.d(TAG, "# DcsService.Service - onCreate() starts here");

		// The application context is shared by the preferences, the server request object,
		// VciSaveDataManager and the database handler.
		mContext = getApplicationContext();
		pref = new RbPreference(mContext);
		serverRequest = new ServerRequest(mContext);

		decimalFormat2 = DecimalUtil.getDecimalFormat(".##");

		startLoop = 0;
		endLoop = 0;

		// If the save-folder setup fails, the stack trace is printed and the service keeps
		// starting. Receiver registration below still happens.
		try {
			VciSaveDataManager.getInstance(mContext).makeVciSaveFileFolderAfterCheck();
			VciSaveDataManager.getInstance(mContext).setServerRequestObj(serverRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The filter must list every action BRDcsService compares against; an action left out here
		// never reaches the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BR_START_DRIVE_INFO);
		intentFilter.addAction("com.hyundai.autolink.START_DRIVE_INFO");
		intentFilter.addAction("com.ixrotec.autolink.action.BLUETOOTH_LIST");
		intentFilter.addAction("com.ixrotec.autolink.action.BLUETOOTH_CONNECT");
		intentFilter.addAction("com.ixrotec.autolink.action.BLUETOOTH_CONNECT_DIRECT");
		intentFilter.addAction("com.ixrotec.autolink.action.BLUETOOTH_DISCONNECT");
		intentFilter.addAction("com.ixrotec.autolink.action.READ_VIN_NUMBER");
		intentFilter.addAction("com.ixrotec.autolink.action.START_DRIVE_INFO");
		intentFilter.addAction("com.ixrotec.autolink.action.STOP_DRIVE_INFO");
		intentFilter.addAction("com.ixrotec.autolink.action.START_FCS");
		intentFilter.addAction("com.ixrotec.autolink.action.BT_MODULE_CHECK");
		intentFilter.addAction("com.ixrotec.autolink.action.COMMUNICATION_CHECK");
		intentFilter.addAction("com.ixrotec.autolink.action.RECOVERY_VERSION_CHECK");
		intentFilter.addAction("com.ixrotec.autolink.action.RECOVERY_UPDATE");
		intentFilter.addAction("com.ixrotec.autolink.action.RECOVERY_ALL_UPDATE");

		ContextCompat.registerReceiver(this, BRDcsService, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logs.d(TAG, "# DcsService.Service - onStartCommand() starts here");
		if (intent != null)
			Log.d("Test", "onStartCommand : " + intent.getAction());

		initialize();

		return START_STICKY;
	}

	/**
	 * This is called on every successful connect. Each call passes the same mGpsConn, and a
	 * failure to bind is only logged.
	 */
	private void bindGpsService() {
		try {
			Context context = getBaseContext();
			Intent intent = new Intent(context, GpsService.class);

			Log.d(TAG, "### [Service] => start gpsService : " + intent);
			context.bindService(intent, mGpsConn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e(TAG, "bind gps service Exception : " + e.toString());
		}
	}

	/**
	 * This first clears queued callbacks, then sends code 1 with replyTo, then unbinds. If the
	 * messenger is null, the send's exception is logged and the unbind is still attempted.
	 */
	private void unBindGpsService() {
		Log.d(TAG, "unbindGpsService!");
		Context context = getBaseContext();
		// A GPS start still pending from onServiceConnected must not reach the unbound service.
		handler.removeCallbacksAndMessages(null);

		try {
			Log.d(TAG, "disconnect Action");
			Message msg = Message.obtain(null, 1);
			msg.replyTo = mMessenger;
			mGpsServiceMessenger.send(msg);

		} catch (Exception e) {
			Log.e(TAG, "service connected send msg Exception : " + e.toString());
		}

		try {
			// mGpsConn is assigned at construction, so the check always passes. If the service is
			// not bound, unbindService throws IllegalArgumentException, which is caught and
			// logged.
			if (mGpsConn != null) {
				Log.d(TAG, "real unbind action!!");
				context.unbindService(mGpsConn);
			}
		} catch (Exception e) {
			Log.e(TAG, "unBind gps service Exception : " + e.toString());
		}
	}

	/**
	 * This builds a minimal notification with the platform default icon and promotes the service
	 * to the foreground under notification id 1.
	 */
	private void startForegroundService() {
		Log.d(TAG, "# start foreground service");

		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.mipmap.sym_def_app_icon)
				.setContentTitle("KSA")
				.setContentText("KSA running")
				.build();

		Log.d(TAG, "# start foreground service!! start real");
		startForeground(1, notification);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logs.d(TAG, "# DcsService.Service - onConfigurationChanged() starts here");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logs.d(TAG, "# DcsService.Service - onBind()");
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logs.d(TAG, "# DcsService.Service - onUnbind()");
		return true;
	}

	@Override
	public void onDestroy() {
		Logs.d(TAG, "# DcsService.Service - onDestroy()");

		// Only the broadcast receiver is released here. The GPS binding and the API singletons are
		// left as they are.
		unregisterReceiver(this.BRDcsService);
	}

	@Override
	public void onLowMemory() {
		Logs.d(TAG, "# DcsService.Service - onLowMemory()");
	}

	/**
	 * On the first start dcsAPI is null, so setupBLE wires the device and may auto-connect. On
	 * later starts the API is re-initialised and both callbacks are re-registered on the existing
	 * singletons.
	 */
	private void initialize() {
		Logs.d(TAG, "# DcsService.Service - initialize()");
		mAlarmHandler = new AlarmHandler();

		// The Bluetooth check runs only when backgroundCheck is false, that is, when the app
		// importance equals 100.
		if(!backgroundCheck()) {
			UtilNetwork.bleCheck(mContext);
		}
		Logs.d(TAG, "# DcsService.dcsAPI - dcsAPI:" + dcsAPI);
		if (dcsAPI == null) {
			Logs.d(TAG, "# DcsService.Service.LocalBinder - setupBLE()");
			setupBLE();
		} else {
			Logs.d(TAG, "# DcsService.Service.dcsDeviceCtrl - " + dcsDeviceCtrl);
			Logs.d(TAG, "# DcsService.Service.dcsAPI - " + dcsAPI);
			setupAPI();
			dcsDeviceCtrl.setDeviceCtrlCallBack(this);
			dcsAPI.setDcsResultCallBack(this);
		}
	}

	/**
	 * This takes the shared device-control instance, registers this service for its callbacks, and
	 * auto-connects when a serial number is stored. It then sets up the API.
	 */
	public void setupBLE() {
		dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
		dcsDeviceCtrl.setDeviceCtrlCallBack(this);

		int bleState = dcsDeviceCtrl.getBleState();
		// Auto-connection starts only when a serial number is stored; null or empty means none.
		if (!TextUtils.isEmpty(AppInformationManager.getInstance().getSerialNumber())) {
			dcsDeviceCtrl.startAutoConnection(AppInformationManager.getInstance().getSerialNumber());
		}

		setupAPI();

		Log.d("devtrace85", "### BleState " + bleState);

		// The BLE state is read before setupAPI runs. Only state 16 starts drive data right away;
		// otherwise drive data starts later from STATE_WRITE_SERVICE_SUCC.
		if (bleState == 16) {
			initData();
		}
	}

	/**
	 * Every call re-initialises the API and rebuilds the vehicle profile from preferences. Keys
	 * that are missing become empty strings, and a missing or non-numeric vc_code becomes vehicle
	 * type 0.
	 */
	public void setupAPI() {
		dcsAPI = DcsAPI.getInstance(getApplicationContext());
		dcsAPI.setDcsDVCIRootPath(GlobalConstant.getDcsRootPath(getApplicationContext()));
		dcsAPI.initDcsApi();

		dcsAPI.setDcsResultCallBack(this);

		String modelCode = pref.getValue("MODELCODE", "");
		String scanDb = pref.getValue("SCANDB", "");
		String fcsDb = pref.getValue("FCSDB", "");
		String area = pref.getValue("AREA", "");
		String modelDesc = pref.getValue("MODELDESC", "");
		String modelYr = pref.getValue("YEAR", "");
		String engineCode = pref.getValue("ENGINECODE", "");
		String engineDesc = pref.getValue("ENGINEDESC", "");
		String vinNumber = pref.getValue("VINNUMBER", "");

		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.set_strModelCode(modelCode);
		vehicleInfo.set_strScanDB(scanDb);
		vehicleInfo.set_strFcsDB(fcsDb);
		vehicleInfo.set_strArea(area);
		vehicleInfo.set_strModelDesc(modelDesc);
		vehicleInfo.set_strModelYr(modelYr);
		vehicleInfo.set_strEngineCode(engineCode);
		vehicleInfo.set_strEngineDesc(engineDesc);
		vehicleInfo.set_strVinNo(vinNumber);
		vehicleInfo.set_isFleetService(true);
		dcsAPI.setVehicleInfo(vehicleInfo);

		dcsAPI.setVehicleType(parseInt(pref.getValue("vc_code", ""), 0));

		UnitInfo unitInfo = new UnitInfo();
		unitInfo.set_strPressure("35");
		unitInfo.set_strSpeed("06");
		unitInfo.set_strDistance("34");
		unitInfo.set_strVolume("70");
	}

	/**
	 * The second parameter is the fallback. parseInt("12", 0) returns 12, while parseInt("", 0)
	 * catches the NumberFormatException and returns 0.
	 */
	private int parseInt(String strValue, int nReturnInt) {
		try {
			nReturnInt = Integer.parseInt(strValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return nReturnInt;
	}

	public void fcsDcsApi() {

		dtcPop = false;
		dcsAPI.reqComm("START_FCS", null);
	}

	/**
	 * Returning false marks the message as unhandled, so the Handler's own handleMessage also
	 * runs. That method does nothing here because it is not overridden.
	 */
	class HandlerDcsService implements Handler.Callback {
		public static final int HANDLE_START_DRIVE_INFO = 0x01;

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLE_START_DRIVE_INFO) {
				if (dcsDeviceCtrl.getBleState() == 16) {
					initData();
				}
			}
			return false;
		}
	}

	@Override
	public void onDeviceCtrlUpdate(String cmd, Object pObj) {
		if ("STATE_DISCONVERED".equals(cmd) && pObj != null) {
			// The controller's list is cast without checks and replaces the previous one. A null
			// payload keeps the previous list.
			bluetoothDevicesWithMsg = (List<BluetoothDeviceWithMsg>) pObj;
		} else if ("STATE_CONNECT_SUCC".equals(cmd)) {
			Log.d("devtrace80", "### [Service] => STATE_CONNECTED !");
			updateBluetoothState(BluetoothState.BLUETOOTH_STATE_CONNECT);

			// Code 11 makes AlarmHandler store the connect state and show a toast. Binding GPS at
			// this point means positions flow only while a device is connected.
			mAlarmHandler.obtainMessage(11).sendToTarget();

			// 블루투스가 접속된후 GPS Service Start !!!
			bindGpsService();
		} else if ("STATE_WRITE_SERVICE_SUCC".equals(cmd)) {
			// Drive data is (re)started when the write service reports success, which covers
			// connections that setupBLE did not start.
			initData();
		} else if ("STATE_CONNECT_FAIL".equals(cmd)) {
			Log.d("devtrace88", "### [UI] => STATE_CONNECT_FAIL !");
			updateBluetoothState(BluetoothState.BLUETOOTH_STATE_FAIL);

			mAlarmHandler.obtainMessage(12).sendToTarget();
		} else if ("STATE_DISCONNECTED".equals(cmd)) {
			Log.d("devtrace80", "### [Service] => STATE_DISCONNECTED !");
			updateBluetoothState(BluetoothState.BLUETOOTH_STATE_DISCONNECT);
			dtcPop = true;  // DCS 팝업 변수 초기화

			// The day is stored before code 13 is queued. AlarmHandler then runs BLESaveAction on
			// its own thread after the callback returns.
			pref.setToday(HmDateUtil.getToDay());
			mAlarmHandler.obtainMessage(13).sendToTarget();

			// UI에 해당 메시지 전달!
			boardcastBle("com.ixrotec.dcs.ble", 13);

			try {
				VciSaveDataManager.getInstance(mContext).stopProcessSaveFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sends only the numeric state from BluetoothState. The intent has no package, so it is an
	 * implicit broadcast.
	 */
	private void updateBluetoothState(BluetoothState bluetoothState) {
		Intent intent = new Intent("com.ixrotec.autolink.send.BLUETOOTH_STATE");
		intent.putExtra("extra_bluetooth_state", bluetoothState.getState());
		sendBroadcast(intent);

		Log.d("KSA", "return to UI : SEND_BLUETOOTH_STATE");
		Log.d("KSA", "return EXTRA_BLUETOOTH_STATE : " + bluetoothState.getState());
	}

	/**
	 * Starts a new data stream. It zeroes the per-trip counters, marks driving info as not yet
	 * sent, queues code 14 to ask GpsService to start, and then requests drive info, whose key
	 * arrives in onDcsResultUpdate.
	 */
	private void initData() {
		Log.d("Test", "initData() !!!!!!!!!!!!!!!! ");

		startDriveAddr = "";
		endDriveAddr = "";

		totSpeed0 = 0;
		totSpeed1 = 0;
		totSpeed2 = 0;
		totSpeed3 = 0;
		totSpeed4 = 0;

		totPattern0 = 0;
		totPattern1 = 0;
		totPattern2 = 0;
		totPattern3 = 0;
		totPattern4 = 0;

		pref.setDrivingInfoServerSend("N");
		pref.put("endCurrentDate", "0");

		rapidAccel = 0;
		hardBraking = 0;

		boardcastBle("com.ixrotec.dcs.ble", 14);

		mAlarmHandler.obtainMessage(14).sendToTarget();

		dcsAPI.reqComm("START_DRIVE_INFO", null);
	}

	/**
	 * Results pass through two independent chains. The first sends JSON broadcasts restricted to
	 * this package; the second (equalsIgnoreCase) updates preferences and sends parcel broadcasts.
	 * A READ_DRIVE_INFO sample therefore produces two broadcasts.
	 */
	@Override
	public void onDcsResultUpdate(String cmd, Object pObj, String set) {

		if ("READ_AUTOVIN".equals(cmd) && pObj != null) {
			Intent intent = new Intent("com.ixrotec.autolink.send.READ_VIN_NUMBER");
			intent.setPackage(getPackageName());
			// The payload is split on "$": "VIN$SERIAL" yields "VIN" and "SERIAL". A payload
			// without "$" gives an empty serial, because getStringSplit returns "" for a missing
			// index.
			intent.putExtra("extra_vin_number", getStringSplit(pObj.toString(), "\\$", 0));
			intent.putExtra("extra_serial_number", getStringSplit(pObj.toString(), "\\$", 1));

			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_READ_VIN_NUMBER ");
			Log.d("KSA", " return EXTRA_VIN_NUMBER : " + getStringSplit(pObj.toString(), "\\$", 0));
			Log.d("KSA", " return EXTRA_SERIAL_NUMBER : " + getStringSplit(pObj.toString(), "\\$", 1));
		} else if ("START_DRIVE_INFO".equals(cmd) && pObj != null) {
			startDriveInformation(pObj);
		} else if ("READ_DRIVE_INFO".equals(cmd) && pObj != null) {
			Intent intent = new Intent("com.ixrotec.autolink.send.DRIVE_INFO");
			intent.setPackage(getPackageName());
			Gson gson = new Gson();
			DriveInfo driveInfo = (DriveInfo) pObj;
			intent.putExtra("extra_drive_info", gson.toJson(driveInfo));
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_DRIVE_INFO ");
			Log.d("KSA", " return EXTRA_DRIVE_INFO : " + new Gson().toJson(driveInfo));

		} else if ("READ_VEHICLE_INFO".equals(cmd) && pObj != null) {
			Intent intent = new Intent("com.ixrotec.autolink.send.VEHICLE_STATE_INFO");
			intent.setPackage(getPackageName());
			Gson gson = new Gson();
			VehicleStateInfo vehicleStateInfo = (VehicleStateInfo) pObj;
			intent.putExtra("extra_vehicle_state_info", gson.toJson(vehicleStateInfo));
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_VEHICLE_STATE_INFO ");
			Log.d("KSA", " return EXTRA_VEHICLE_STATE_INFO : " + new Gson().toJson(vehicleStateInfo));

		} else if ("READ_ETC_INFO".equals(cmd) && pObj != null) {
			Intent intent = new Intent("com.ixrotec.autolink.send.DRIVE_ETC_INFO");
			intent.setPackage(getPackageName());
			Gson gson = new Gson();
			ETCInfo etcInfo = (ETCInfo) pObj;
			intent.putExtra("extra_drive_etc_info", gson.toJson(etcInfo));
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_DRIVE_ETC_INFO ");
			Log.d("KSA", " return EXTRA_DRIVE_ETC_INFO : " + new Gson().toJson(etcInfo));

		} else if ("COMPLETED_FCS".equals(cmd)) {
			// The payload is cast without checks. A null payload skips the grading and sends the
			// "null" JSON branch at the end.
			ArrayList<DiagResult> fcsResultList = (ArrayList<DiagResult>) pObj;

			Log.d("devtrace88", "[UI] Complete fcs");
			Log.d("devtrace88", "fcsResultList.Length : " + (fcsResultList != null ? fcsResultList.size() : 0));

			if (fcsResultList != null) {
				LogHelper.getInstance().logDebug("TEST1", "FCS Size = " + fcsResultList.size());

				// 활성(ACTIVE) DTC가 있으면 NG, 없으면 OK
				if (fcsResultList.size() > 0) {
					// Each result starts as OK and becomes NG on the first DTC whose status equals
					// ACTIVE, ignoring case. Statuses [PAST, Active] give NG, and a result with no
					// DTC list stays OK.
					for (int i = 0; i < fcsResultList.size(); i++) {
						if (fcsResultList.get(i).get_arrDTCInfo() != null && fcsResultList.get(i).get_arrDTCInfo().size() > 0) {
							ArrayList<DTCInfo> dtcInfo = fcsResultList.get(i).get_arrDTCInfo();
							LogHelper.getInstance().logDebug("TEST1", "FCS DtcInfo Size = " + dtcInfo.size());

							fcsResultList.get(i).set_strResult("OK");
							for (int j = 0; j < dtcInfo.size(); j++) {
								if (dtcInfo.get(j).get_strStatus().equalsIgnoreCase("ACTIVE")) {
									fcsResultList.get(i).set_strResult("NG");
									break;
								}
							}
						} else {
							fcsResultList.get(i).set_strResult("OK");
						}
					}
				}

				// DiagnosisManager.isTrouble decides the show flag. With trouble and a non-empty
				// list the JSON is sent with "1"; trouble with an empty list sends the string
				// "null" with "0"; no trouble sends the graded list with "0".
				if (DiagnosisManager.isTrouble(fcsResultList)) {
					if (fcsResultList.size() > 0) {
						Intent intent = new Intent("com.ixrotec.autolink.send.FCS_INFO");
						intent.putExtra("extra_fcs_info", new Gson().toJson(fcsResultList));
						intent.putExtra("extra_fcs_show_info", FCS_RESULT_INFO_SHOW);
						sendBroadcast(intent);

						LogHelper.getInstance().logDebug("TEST1", " return to UI : SEND_FCS_INFO 1 ");
						LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_INFO : " + new Gson().toJson(fcsResultList));
						LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_SHOW_INFO : " + FCS_RESULT_INFO_SHOW + " ");
					} else {
						Intent intent = new Intent("com.ixrotec.autolink.send.FCS_INFO");
						intent.putExtra("extra_fcs_info", new Gson().toJson(null));
						intent.putExtra("extra_fcs_show_info", FCS_RESULT_INFO_NOT_SHOW);
						sendBroadcast(intent);

						LogHelper.getInstance().logDebug("TEST1", " return to UI : SEND_FCS_INFO 2 ");
						LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_INFO : null");
						LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_SHOW_INFO : " + FCS_RESULT_INFO_NOT_SHOW + " ");
					}
				} else {
					LogHelper.getInstance().logDebug("TEST1", " return to UI : SEND_FCS_INFO");
					LogHelper.getInstance().logDebug("TEST1", " return SEND_FCS_INFO - EXTRA_FCS_INFO : " + new Gson().toJson(fcsResultList));
					LogHelper.getInstance().logDebug("TEST1", " return SEND_FCS_INFO - EXTRA_FCS_SHOW_INFO : " + FCS_RESULT_INFO_NOT_SHOW);

					Intent intent = new Intent("com.ixrotec.autolink.send.FCS_INFO");
					intent.putExtra("extra_fcs_info", new Gson().toJson(fcsResultList));
					intent.putExtra("extra_fcs_show_info", FCS_RESULT_INFO_NOT_SHOW);
					sendBroadcast(intent);
				}
			} else { // 해당 결과값이 하나도 존재 하지 않는 경우에는
				Intent intent = new Intent("com.ixrotec.autolink.send.FCS_INFO");
				intent.putExtra("extra_fcs_info", new Gson().toJson(null));
				intent.putExtra("extra_fcs_show_info", FCS_RESULT_INFO_NOT_SHOW);
				sendBroadcast(intent);

				LogHelper.getInstance().logDebug("TEST1", " return to UI : SEND_FCS_INFO 3 ");
				LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_INFO : null");
				LogHelper.getInstance().logDebug("TEST1", " return EXTRA_FCS_SHOW_INFO : " + FCS_RESULT_INFO_NOT_SHOW + " ");
			}
		} else if ("VCI_CERTIFICATION".equals(cmd)) {
			Intent intent = new Intent("com.ixrotec.autolink.send.BT_MODULE_CHECK");
			// toString is called on pObj here, so this result must carry a non-null payload or a
			// NullPointerException leaves the callback.
			intent.putExtra("extra_string", pObj.toString());
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_BT_MODULE_CHECK");
			Log.d("KSA", " return EXTRA_STRING : " + pObj.toString());
		} else if ("RECOVERY_VERSION_CHECK".equals(cmd)) {
			Intent intent = new Intent("com.ixrotec.autolink.send.RECOVERY_VERSION_CHECK");
			// This branch and the next two cast the payload to String, so any other payload type
			// throws ClassCastException.
			intent.putExtra("extra_string", (String) pObj);
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_RECOVERY_VERSION_CHECK");
			Log.d("KSA", " return EXTRA_STRING : " + pObj.toString());
		} else if ("START_UPDATE_ALL".equals(cmd)) {
			Intent intent = new Intent("com.ixrotec.autolink.action.POPUP_RECOVERY_UPDATE");
			intent.putExtra("extra_string", (String) pObj);
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : ACTION_POPUP_RECOVERY_UPDATE");
			Log.d("KSA", " return EXTRA_STRING : " + pObj.toString());
		} else if ("COMPLETE_UPDATE".equals(cmd)) {
			Intent intent = new Intent("com.ixrotec.autolink.send.RECOVERY_UPDATE");
			intent.putExtra("extra_string", (String) pObj);
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_RECOVERY_UPDATE");
			Log.d("KSA", " return EXTRA_STRING : " + pObj.toString());
		}

		// This is the second pass. It repeats the type checks with instanceof and feeds the
		// preferences and parcel broadcasts the rest of the service reads. A null cmd would throw
		// here.
		if (cmd.equalsIgnoreCase("READ_DRIVE_INFO")) {
			if (pObj == null) {
				Log.d("DKLog", "[DcsService] pObj == null");
				return;
			}

			if (pObj instanceof DriveInfo) {
				DriveInfo driveInfo = (DriveInfo) pObj;
				// A sample with zero or negative odometer run is dropped from this pass: speed,
				// rpm and preferences stay unchanged and no parcel broadcast is sent. The JSON
				// broadcast above has already gone out.
				if (driveInfo.get_iOdometerRun() <= 0) return;

				speed = driveInfo.get_iSpeed();
				rpm = driveInfo.get_iRPM();

				Log.d("DKLog", "[DcsService] DriveInfo odo = " + driveInfo.get_iOdometerRun());

				// 디스플레이 되는 값들에 대한 업데이트 처리 - PREFERENCE
				pref.setFuelTot(driveInfo.get_dTotalFuel());
				pref.setdAvgUseFule(driveInfo.get_dFueEfficiency());
				pref.setFuelEfficiency(String.valueOf(driveInfo.get_dFueEfficiency()));
				pref.setOdometerTrip(String.valueOf(driveInfo.get_iOdometerTrip()));
				pref.setFuelLevel(driveInfo.get_iFuelLevel());
				pref.setOdometer(String.valueOf(driveInfo.get_iOdometerRun()));
				pref.setCurrentDriving(String.valueOf(driveInfo.get_iEngineRun()));

				boardcastUpdate("com.ixrotec.dcs.dirveInfo", pObj, key);
			}
		} else if (cmd.equalsIgnoreCase("READ_ETC_INFO")) {
			if (pObj == null) return;

			if (pObj instanceof ETCInfo) {
				// Statistics are stored before the broadcast, so preference readers see totals
				// that match the broadcast sample.
				insertStatisticsInfo(pObj);
				boardcastUpdate("com.ixrotec.dcs.etcInfo", pObj, key);
			}
		} else if (cmd.equalsIgnoreCase("READ_VEHICLE_INFO")) {
			if (pObj == null) return;

			if (pObj instanceof VehicleStateInfo) {
				boardcastUpdate("com.ixrotec.dcs.tireInfo", pObj, key);
			}
		} else if (cmd.equalsIgnoreCase("READ_SAVED_DATA")) {
			Log.d("devtrace88", "[Lib] Received Saved Data : READ_SAVED_DATA");

			// The payload is forwarded as received, null included; VciSaveDataManager decides what
			// to do with it.
			VciSaveDataManager.getInstance(mContext).doSaveFileFromVCIData(pObj);
		}
	}

	/**
	 * A String payload becomes the trip key in both the field and preferences. Only a key that
	 * differs from the previous one, for example "A" then "B", resets the start date, time and
	 * address; the same key again keeps them.
	 */
	private void startDriveInformation(Object pObj) {
		if (pObj != null && pObj instanceof String) {
			key = (String) pObj;

			gpsPosCnt = 0;

			String prevKey = pref.getKey();
			pref.setKey(key);

			Log.d("devtrace85", "### DcsService.key " + key);

			if (!prevKey.equals(key)) {
				initStartDriveData();
			}
		}
	}

	/**
	 * This splits by regular expression and takes one element. Any failure, such as index 1 of
	 * "ABC" split on "\\$", is printed and returns "".
	 */
	private String getStringSplit(String pObj, String pattern, int index) {
		String pStr = "";

		try {
			pStr = pObj.toString().split(pattern)[index];
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return pStr;
	}

	/**
	 * The extras key depends on the runtime type, and the type checks are independent of one
	 * another. An object matching none of them is not broadcast. The set parameter is not read.
	 */
	public void boardcastUpdate(String action, Object pObj, String set) {
		Intent intent = new Intent(action);

		if (pObj instanceof DriveInfo) {
			DriveInfo dInfo = (DriveInfo) pObj;
			// engineRunTime is taken from the sample. setEndTimeData uses it to compute the end
			// time, and AlarmHandler case 20 uses it to gate the TPMS popup.
			engineRunTime = dInfo.get_iEngineRun();

			intent.putExtra("com.ixrotec.dcs.drive.data", dInfo);
			sendBroadcast(intent);
		}

		if (pObj instanceof VehicleStateInfo) {
			VehicleStateInfo vInfo = (VehicleStateInfo) pObj;

			intent.putExtra("com.ixrotec.dcs.data", vInfo);
			// Door, bonnet and pressure alarms are evaluated before the state itself is broadcast.
			sendCarStatusAlarm(vInfo);
			sendBroadcast(intent);
		}

		if (pObj instanceof DiagResult) {
			intent.putExtra("com.ixrotec.dcs.dtc.data", (ArrayList<DiagResult>) pObj);
			sendBroadcast(intent);
		}

		if (pObj instanceof ETCInfo) {
			intent.putExtra("com.ixrotec.dcs.drive.etc", (ETCInfo) pObj);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sends one status code under a fixed extras key. This service sends 13 on disconnect and 14
	 * when drive data starts.
	 */
	public void boardcastBle(String action, int set) {
		Intent intent = new Intent(action);
		intent.putExtra("com.ixrotec.dcs.blestatus.data", set);
		sendBroadcast(intent);

	}

	public void insertStatisticsInfo(Object pObj) {
		ETCInfo etcInfo = (ETCInfo) pObj;

		// ETC samples whose high speed is zero or less are ignored, so totals and preferences keep
		// their previous values.
		if (etcInfo.get_iHighSpeed() <= 0) {
			LogHelper.getInstance().logDebug("TEST1", "insertStatisticsInfo() Don't Assign ETC Data -> RETURN");
			return;
		}

		accSpeed0 = etcInfo.get_fAccSpeed0();
		accSpeed1 = etcInfo.get_fAccSpeed1();
		accSpeed2 = etcInfo.get_fAccSpeed2();
		accSpeed3 = etcInfo.get_fAccSpeed3();
		accSpeed4 = etcInfo.get_fAccSpeed4();
		accSpeed5 = etcInfo.get_fAccSpeed5();
		accSpeed6 = etcInfo.get_fAccSpeed6();
		accSpeed7 = etcInfo.get_fAccSpeed7();
		accSpeed8 = etcInfo.get_fAccSpeed8();
		accSpeed9 = etcInfo.get_fAccSpeed9();
		accSpeed10 = etcInfo.get_fAccSpeed10();
		accSpeed11 = etcInfo.get_fAccSpeed11();
		accSpeed12 = etcInfo.get_fAccSpeed12();
		accSpeed13 = etcInfo.get_fAccSpeed13();
		accSpeed14 = etcInfo.get_fAccSpeed14();
		accSpeed15 = etcInfo.get_fAccSpeed15();

		// Speed buckets are summed in threes from index 1; index 0 is not counted. With buckets 1
		// to 3 at 2, 3 and 5, totSpeed0 is 10.
		totSpeed0 = accSpeed1 + accSpeed2 + accSpeed3;
		totSpeed1 = accSpeed4 + accSpeed5 + accSpeed6;
		totSpeed2 = accSpeed7 + accSpeed8 + accSpeed9;
		totSpeed3 = accSpeed10 + accSpeed11 + accSpeed12;
		totSpeed4 = accSpeed13 + accSpeed14 + accSpeed15;

		String msg = "insertStatisticsInfo() Speed Pattern Info --> totSpeed0 = " + totSpeed0 +
				", totSpeed1 = " + totSpeed1 +
				", totSpeed2 = " + totSpeed2 +
				", totSpeed3 = " + totSpeed3 +
				", totSpeed4 = " + totSpeed4;
		LogHelper.getInstance().logDebug("TEST1", msg);

		pref.put("totSpeed0", totSpeed0);
		pref.put("totSpeed1", totSpeed1);
		pref.put("totSpeed2", totSpeed2);
		pref.put("totSpeed3", totSpeed3);
		pref.put("totSpeed4", totSpeed4);

		totPattern0 = etcInfo.get_fDPattern0();
		totPattern1 = etcInfo.get_fDPattern1();
		totPattern2 = etcInfo.get_fDPattern2();
		totPattern3 = etcInfo.get_fDPattern3();
		totPattern4 = etcInfo.get_fDPattern4();

		pref.put("totPattern0", totPattern0);
		pref.put("totPattern1", totPattern1);
		pref.put("totPattern2", totPattern2);
		pref.put("totPattern3", totPattern3);
		pref.put("totPattern4", totPattern4);

		maxSpeed = etcInfo.get_iHighSpeed();
		avgSpeed = etcInfo.get_iAvgSpeed();
		maxRpm = etcInfo.get_iRpm_Max();
		avgRpm = etcInfo.get_iRpm_Aver();
		// Over-speed time adds buckets 11 to 14, so it overlaps the buckets behind totSpeed3 and
		// totSpeed4.
		overTime = accSpeed11 + accSpeed12 + accSpeed13 + accSpeed14;
		rapidAccel = etcInfo.get_iSpd_Acceleration_t();
		hardBraking = etcInfo.get_iSpd_Retardation_t();

		pref.setMaxSpeed(String.valueOf(maxSpeed));
		pref.setAvgSpeed(String.valueOf(avgSpeed));
		pref.setMaxRpm(String.valueOf(maxRpm));
		pref.setAvgRpm(String.valueOf(avgRpm));
		// The idling time preference takes the first driving-pattern total.
		pref.setIdlingTime(String.valueOf(totPattern0));
		pref.setOverTime(String.valueOf(overTime));
		pref.setRapidAccel(String.valueOf(rapidAccel));
		pref.setHardBraking(String.valueOf(hardBraking));

		msg = "insertStatisticsInfo() maxSpeed = " + maxSpeed +
				", speedMax(test) = " + etcInfo.get_iSpeedMax() +
				", avgSpeed = " + avgSpeed +
				", maxRpm = " + maxRpm +
				", avgRpm = " + avgRpm +
				", overTime = " + overTime +
				", rapidAccel = " + rapidAccel +
				", hardBraking = " + hardBraking +
				", totSpeed0 = " + totSpeed0 +
				", totSpeed1 = " + totSpeed1 +
				", totSpeed2 = " + totSpeed2 +
				", totSpeed3 = " + totSpeed3 +
				", totSpeed4 = " + totSpeed4 +
				", totPattern0 = " + totPattern0 +
				", totPattern1 = " + totPattern1 +
				", totPattern2 = " + totPattern2 +
				", totPattern3 = " + totPattern3 +
				", totPattern4 = " + totPattern4;
		LogHelper.getInstance().logDebug("TEST1", "insertStatisticsInfo() ETC INFO = " + msg);
	}

	/**
	 * Returns "-" without touching the database when the trip key or the VIN is missing, or when
	 * no start history exists. Otherwise it geocodes the first stored position and writes the
	 * result to the start-address preference.
	 */
	public String startAddrCheck() {
		ArrayList<DataRecord> startAddrCheck = null;
		String strAddr = "-";

		String key = pref.getKey();
		if (key == null || key.length() <= 0) {
			return strAddr;
		}

		String vinNumber = pref.getVinNumber();
		if (vinNumber == null || vinNumber.length() <= 0) {
			return strAddr;
		}

		if (dbHandler == null) {
			String dbPath = getDcsDBName();
			dbHandler = HmDBHandler.open(mContext, dbPath);
		}

		try {
			// The handler is closed in finally right after the query, before the network lookup
			// starts.
			startAddrCheck = dbHandler.getDriveStartHisCheck(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}

		// startAddrCheck is still null here if the history query threw; a null list is skipped
		// and strAddr stays "-".
		if (startAddrCheck != null && startAddrCheck.size() > 0) {
			// The x column is used as longitude and y as latitude, so the request sends latlng as
			// y,x.
			String strLng = startAddrCheck.get(0).getsPosx();
			String strLat = startAddrCheck.get(0).getsPosy();

			Log.d("GeoTrace", "startaddr : " + strLng + ", " + strLat);

			// The base URL comes from NetworkConfig, with the literal used as its default.
			// Latitude, longitude and the device language are appended as query parameters.
			String locationAddSearch = com.ixrotec.modulelib.network.config.NetworkConfig.url("mykia.url.google", "https://maps.googleapis.com/maps/api/geocode/json?") + "latlng=" + strLat + "," + strLng + "&key=YOUR_GOOGLE_MAPS_API_KEY" + "&language="
					+ LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());

			try {
				GeoAddrLoaderTask googleCoder = new GeoAddrLoaderTask();
				AsyncTask<String, Void, String> task = googleCoder.execute(locationAddSearch);

				// task.get() blocks the calling thread until the lookup finishes, 10 s at most. Any
				// exception, a timeout included, leaves strAddr at "-", which still passes the
				// length check below and is stored as the start address.
				strAddr = task.get(10, TimeUnit.SECONDS);

				Log.d("GeoTrace", "startaddr : " + strAddr);

				Log.d("AddrTrace", "[startAddrCheck] latlng : " + strLat + "," + strLng);
			} catch (Exception ex) {
				System.out.println("GeoTrace / MapGeocoder.exception--->" + ex);
				ex.printStackTrace();
			}

			// The else branch runs only when the task returns null or an empty string, for example
			// when no formatted_address line is found. It stores coordinates instead, e.g.
			// "-$latlng=37.5,127.0".
			if (strAddr != null && strAddr.length() > 0) {
				Log.d("AddrTrace", "StartAddress 01 : " + strAddr);

				// pref.setAddr -> Start 주소를 저장
				pref.setStartDriveAddr(strAddr);
			} else {
				strAddr = "-$latlng=" + strLat + "," + strLng;

				Log.d("AddrTrace", "StartAddress 02 : " + strAddr);

				pref.setStartDriveAddr(strAddr);
			}
		}

		return strAddr;
	}

	/**
	 * Runs when GpsService sends code 7. It writes one history row only when the key and VIN are
	 * set and both the stored odometer and engine run are positive. The parses throw on
	 * non-numeric preference values.
	 */
	public void driveLogSave() {
		String key = pref.getKey();
		if (key == null || key.length() <= 0) {
			Log.d("DKLog", "[DcsService] keySave == null !!!");
			return;
		}

		String vinNumber = pref.getVinNumber();
		if (vinNumber == null || vinNumber.length() <= 0) {
			Log.d("DKLog", "[DcsService] vinNumber is nothing !!!");
			return;
		}

		String avgSpeed = pref.getAvgSpeed();
		String odoMeterStr = pref.getOdometer();

		if (Float.parseFloat(odoMeterStr) <= 0) {
			Log.d("DKLog", "[DcsService] odoMeterStr = 0 !!!"); return;
		}

		String enginRunStr = pref.getCurrentDriving();

		// Start 주소를 저장
		String startDriveAddrStr = pref.getStartDriveAddr();

		Log.d("AddrTrace", "startDriveAddrStr1 = " + startDriveAddrStr);

		// The start address is looked up again when it is empty or still "-", which may block for
		// up to 10 s on the geocoding request.
		if (startDriveAddrStr == null || startDriveAddrStr.length() <= 0 || "-".equals(startDriveAddrStr)) {
			startDriveAddrStr = startAddrCheck();
		}

		Log.d("AddrTrace", "startDriveAddrStr2 = " + startDriveAddrStr);

		// End 주소를 저장
		String endDriveAddrStr = pref.getEndDriveAddr();
		String endCurrentDate = pref.getEndDate();
		String endTime = pref.getEndTime();

		String startDate = pref.getStartDate();
		String totalFuel = String.valueOf(pref.getFuelTot());
		float avgUseFule = pref.getdAvgUseFule();
		String avgFuel;

		// A non-positive average consumption is written as "0.0".
		if (avgUseFule > 0)
			avgFuel = String.valueOf(avgUseFule);
		else
			avgFuel = "0.0";

		if (Integer.parseInt(enginRunStr) > 0) {
			// The start time is recomputed from the key, the same way initStartDriveData derived
			// it.
			String startTime = HmDateUtil.geTimeFromKey(key);

			DataRecord dataRecord = new DataRecord();
			dataRecord.setVinNumber(vinNumber);
			dataRecord.setKey(key);
			dataRecord.setMile(odoMeterStr);
			dataRecord.setTime(enginRunStr);
			dataRecord.setKph(avgSpeed);
			dataRecord.setTotFuel(totalFuel);
			dataRecord.setAvgFuel(avgFuel);
			dataRecord.setStartAddr(startDriveAddrStr);
			dataRecord.setEndAddr(endDriveAddrStr);
			dataRecord.setRegDate(startDate);
			dataRecord.setSTime(startTime);
			dataRecord.setUpDate(endCurrentDate);
			dataRecord.setETime(endTime);

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			try {
				long ret = dbHandler.drivingHistInsert(dataRecord);
				// After a successful insert the start address is cleared, so the next trip
				// resolves its own. The saved broadcast below is sent whether or not the insert
				// succeeded.
				if (ret > 0) {
					startDriveAddr = "";

					Log.d("AddrTrace", "StartAddress 03 : " + startDriveAddr);

					pref.setStartDriveAddr(startDriveAddr);
				}
			} catch (Exception ex) {
				Log.d("DKLog", "[DcsService] insert error = " + ex.toString());
				ex.printStackTrace();
			} finally {
				if (dbHandler != null) {
					dbHandler.close();
					dbHandler = null;
				}
			}

			Intent intent = new Intent("com.ixrotec.autolink.action.SEND_DRIVELOG_SAVED");
			sendBroadcast(intent);

			Log.d("KSA", " return to UI : SEND_DRIVELOG_SAVED");
		} else {
			Log.d("DKLog", "[DcsService] enginRun = 0 !!!");
		}
	}

	/**
	 * Runs once per new trip key. The engine-run counter is reset, start date and time are stored,
	 * and a start address is resolved synchronously, blocking the result callback for up to 10 s.
	 */
	private void initStartDriveData() {
		pref.setCurrentDriving("0");
		startDate = HmDateUtil.getToDay();
		startTime = HmDateUtil.geTimeFromKey(key);

		pref.setStartDate(startDate);
		pref.setStartTime(startTime);

		startAddrCheck();
	}

	/**
	 * Runs after the end-of-trip save. It resets the maxima, average rpm, idling and over-speed
	 * preferences, and clears the start address so the next GPS fix sets a new one.
	 */
	private void initDriveData() {
		pref.setMaxSpeed("0");
		pref.setMaxRpm("0");
		pref.setAvgRpm("0");
		pref.setIdlingTime("0");
		pref.setOverTime("0");

		startDriveAddr = "";
		Log.d("AddrTrace", "StartAddress 04 : " + startDriveAddr);
		pref.setStartDriveAddr(startDriveAddr);
	}


	/**
	 * Returns how many position rows the database holds for the key. It returns 0 for an empty key
	 * or a failed query.
	 */
	public int getDriveHistPosSaveCheck(String keyValue) {

		int useCnt = 0;

		String key = keyValue;
		if (key == null || key.length() <= 0) {
			return useCnt;
		}

		if (dbHandler == null) {
			String dbPath = getDcsDBName();
			dbHandler = HmDBHandler.open(mContext, dbPath);
		}

		try {
			useCnt = dbHandler.getDriveHistPosSaveCheck(key);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}

		return useCnt;
	}

	/**
	 * The key comes from the field rather than preferences. There is no catch, so an insert
	 * failure propagates to the GPS handler, but finally still closes the handler.
	 */
	public void driveLogPosSave(String strLat, String strLong, int speed, int rapid, int hard, String date) {

		String key = this.key;
		if (key == null || key.length() <= 0) {
			return;
		}

		if (dbHandler == null) {
			String dbPath = getDcsDBName();
			dbHandler = HmDBHandler.open(mContext, dbPath);
		}

		try {
			dbHandler.drviceHistPosInsert(this.key, strLat, strLong, speed, rapid, hard, date);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	/**
	 * Wraps one bucket index and its value as a row for driveInfoInsert.
	 */
	public DataRecord driveInfoArray(int sStatus, float sSec) {
		DataRecord dataRecord = new DataRecord();
		dataRecord.setStatus(sStatus);
		dataRecord.setSec(sSec);
		return dataRecord;
	}

	private void sendCarStatusAlarm(VehicleStateInfo pInfo) {

		// Alarms are evaluated only while the last drive sample had positive rpm.
		if (rpm <= 0) return;

		int tailgate = pInfo.get_iTailgate();
		int doorFL = pInfo.get_iDoor_FL();
		int doorFR = pInfo.get_iDoor_FR();
		int doorRL = pInfo.get_iDoor_RL();
		int doorRR = pInfo.get_iDoor_RR();
		int bonnet = pInfo.get_iUcBonnect();

		// Each opening raises one alarm code when it changes to 1: tailgate 5, front left 6, front
		// right 7, rear left 8, rear right 9, bonnet 16. The front-left sequence 0,1,1,0,1 fires
		// on the second and fifth samples.
		if (tailgate == 1) {
			if (beforeTailgate != tailgate) {
				mAlarmHandler.obtainMessage(5).sendToTarget();
				beforeTailgate = tailgate;
			}
		} else if (tailgate == 0) {
			beforeTailgate = 0;
		}

		if (doorFL == 1) {
			if (beforeDoorFL != doorFL) {
				mAlarmHandler.obtainMessage(6).sendToTarget();
				beforeDoorFL = doorFL;
			}
		} else if (doorFL == 0) {
			beforeDoorFL = 0;
		}

		if (doorFR == 1) {
			if (beforeDoorFR != doorFR) {
				mAlarmHandler.obtainMessage(7).sendToTarget();
				beforeDoorFR = doorFR;
			}
		} else if (doorFR == 0) {
			beforeDoorFR = 0;
		}

		if (doorRL == 1) {
			if (beforeDoorRL != doorRL) {
				mAlarmHandler.obtainMessage(8).sendToTarget();
				beforeDoorRL = doorRL;
			}
		} else if (doorRL == 0) {
			beforeDoorRL = 0;
		}

		if (doorRR == 1) {
			if (beforeDoorRR != doorRR) {
				mAlarmHandler.obtainMessage(9).sendToTarget();
				beforeDoorRR = doorRR;
			}
		} else if (doorRR == 0) {
			beforeDoorRR = 0;
		}

		if (bonnet == 1) {
			if (beforeBonnet != bonnet) {
				mAlarmHandler.obtainMessage(16).sendToTarget();
				beforeBonnet = bonnet;
			}
		} else if (bonnet == 0) {
			beforeBonnet = 0;
		}

		// The pressure alert is one-shot. Once code 20 is queued the preference flag is cleared,
		// and no further TPMS alert is sent while it stays false.
		if (pref.isPressureAlertCheck()) {
			float minValue = TPMSManager.getMinPressureValue(mContext);

			if (TPMSManager.checkPressure(minValue, pInfo.get_iPressure_FL()) ||
					TPMSManager.checkPressure(minValue, pInfo.get_iPressure_FR()) ||
					TPMSManager.checkPressure(minValue, pInfo.get_iPressure_RL()) ||
					TPMSManager.checkPressure(minValue, pInfo.get_iPressure_RR())) {

				mAlarmHandler.obtainMessage(20, pInfo).sendToTarget();
				pref.setPressureAlertCheck(false);
			}
		}
	}

	/**
	 * Returns a message only for a reading above 0 and below the minimum. With minimum 30 and
	 * reading 26, the difference 4 is passed to TPMSManager; otherwise it returns "".
	 */
	private String checkPressure(float minPressureValue, float pressureValue, String PressureWord) {
		String message = "";

		if (pressureValue < minPressureValue && pressureValue > 0) {
			float differenceValue = minPressureValue - pressureValue;

			message = TPMSManager.getPressureMessage(mContext, PressureWord, differenceValue);
		}

		return message;
	}

	public boolean backgroundCheck() {
		// True whenever the reported importance of the app differs from 100.
		boolean backCheck = (AppStatus.AppImportance(AutoLinkApi.getInstance().getContext()) != 100 ? true : false);

		return backCheck;
	}

	/**
	 * Runs on disconnect from AlarmHandler code 13. It stamps the update time and, when a trip key
	 * exists, stores the end date and time and runs the savers. It then sends code 3 to GpsService
	 * with the key and resets the per-trip preferences.
	 */
	public void BLESaveAction(int bleStatusStep) {
		Log.d("history", "BLESaveAction..." + bleStatusStep);
		Log.d("KSA", "BLESaveAction Start()");

		this.bleStatusStep = bleStatusStep;

		// Day/month/year with a 12-hour clock; Locale.ENGLISH keeps the AM/PM marker in English
		// whatever the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy h:mm aa", Locale.ENGLISH);
		Date date = new Date();
		pref.put("vehicle_database_update_time", dateFormat.format(date));

		// 1) key 값 확인
		String key = pref.getKey();

		// 2) 연산 루틴
		if (key != null && key.length() > 0) {
			// 엔진 운행 시간
			int engRunTime = Integer.parseInt(pref.getCurrentDriving());
			// Trip 정보
			float tripDistance = Float.parseFloat(pref.getOdometerTrip());
			// 평균 연비
			float avgFuel = Float.parseFloat(pref.getFuelEfficiency());
			// 누적 연비
			pref.getFuelTot();

			try {
				endDate = HmDateUtil.getToDay();
				endTime = HmDateUtil.getEndTime(key, engRunTime);

				pref.setEndDate(endDate);
				pref.setEndTime(endTime);

				// The savers run in order and each opens and closes the database itself. An
				// exception in any of them skips the savers after it, including tripSave.
				patternSave();
				speedSave();
				odoSave();
				endRunSave();
				ecoDriveSave();

				tripSave(tripDistance, pref.getVinNumber());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			Log.d(TAG, "GpsService.MSG_GPS_STOP!");
			// The key is sent as the message object even when it is null or empty.
			mGpsServiceMessenger.send(Message.obtain(null, 3, key));
		} catch (Exception e) {
			Log.e(TAG, "send message to GpsService for gps stop Exception : " + e.toString());
		}

		// 3) 초기화
		initDriveData();
	}

	/**
	 * The door popup is one-shot through CARSTATUS. The first alarm sets it to "1" and broadcasts;
	 * later alarms do nothing until CARSTATUS holds "0" again.
	 */
	public void carStatusPop() {
		String carStatus = pref.getValue("CARSTATUS", "0");

		if ("0".equals(carStatus)) {
			pref.put("CARSTATUS", "1");
			sendBroadcast(new Intent("com.ixrotec.autolink.action.POPUP_DOOR_STATE"));
		}
	}

	/**
	 * The DTC list travels as JSON under extra_dtc_info.
	 */
	public void dtcStatusPop(List<DiagResult> list) {
		Intent intent = new Intent("com.ixrotec.autolink.action.POPUP_DTC_STATE");
		intent.putExtra("extra_dtc_info", GsonManager.getJsonString(list));
		sendBroadcast(intent);
	}

	public void fwStatusPop() {
		sendBroadcast(new Intent("com.ixrotec.autolink.action.POPUP_RECOVERY_UPDATE"));
	}

	private void showTPMSAlertPopup(VehicleStateInfo info) {
		Intent intent = new Intent("com.ixrotec.autolink.action.POPUP_TPMS_STATE");
		intent.putExtra("extra_tpms_info", GsonManager.getJsonString(info));
		sendBroadcast(intent);
	}

	/**
	 * The five speed totals stored by insertStatisticsInfo are written as rows 0 to 4 under
	 * today's integer date, with type 0; patternSave writes the pattern totals with type 1.
	 */
	public void speedSave() {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			int updateDate = HmDateUtil.getToDayInt();

			ArrayList<DataRecord> list = new ArrayList<>();
			int total_crux = pref.getIntValue("totSpeed0", 0);
			int total_urgo = pref.getIntValue("totSpeed1", 0);
			int total_go = pref.getIntValue("totSpeed2", 0);
			int total_let = pref.getIntValue("totSpeed3", 0);
			int total_speed = pref.getIntValue("totSpeed4", 0);
			list.add(driveInfoArray(0, total_crux));
			list.add(driveInfoArray(1, total_urgo));
			list.add(driveInfoArray(2, total_go));
			list.add(driveInfoArray(3, total_let));
			list.add(driveInfoArray(4, total_speed));

			// The list always holds five rows here, so the insert always runs. Only
			// IllegalStateException is caught; other exceptions propagate after finally closes the
			// database.
			if (list.size() > 0) {
				dbHandler.driveInfoInsert(key, list, updateDate, 0);
			}
		} catch (IllegalStateException ex) {
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	/**
	 * Writes one eco-driving row as 14 strings in a fixed order that ecoDriveInfoInsert must
	 * match: key, fuel use, efficiency, distance, engine run, rapid accel, hard braking, max and
	 * average speed, max and average rpm, idling, over-speed and date.
	 */
	public void ecoDriveSave() {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			String updateDate = HmDateUtil.getToDay();

			ArrayList<String> list = new ArrayList<>();

			String fuel_use = String.valueOf(pref.getFuelTot());
			Log.d("devtrace", "fuelUse = " + fuel_use);

			String fuel_effi = pref.getFuelEfficiency();
			Log.d("devtrace", "fuelEffi = " + fuel_effi);

			// The distance is fuel use multiplied by efficiency: 2.5 and 12.0 give "30.0". A
			// non-numeric preference throws NumberFormatException, which is not caught here and
			// reaches BLESaveAction's catch.
			String drive_odo = String.valueOf(Float.parseFloat(fuel_use) * Float.parseFloat(fuel_effi));
			Log.d("devtrace", "driveOdo = " + drive_odo);

			String rapid_accel = pref.getRapidAccel();
			Log.d("devtrace", "rapidAccel = " + rapid_accel);

			String hard_braking = pref.getHardBraking();
			Log.d("devtrace", "hardBraking = " + hard_braking);

			String max_speed = pref.getMaxSpeed();
			Log.d("devtrace", "maxSpeed = " + max_speed);

			String avg_speed = pref.getAvgSpeed();
			Log.d("devtrace", "avgSpeed = " + avg_speed);

			String max_rpm = pref.getMaxRpm();
			Log.d("devtrace", "maxRpm = " + max_rpm);

			String avg_rpm = pref.getAvgRpm();
			Log.d("devtrace", "avgRpm = " + avg_rpm);

			String idling_time = pref.getIdlingTime();
			Log.d("devtrace", "idlingTime = " + idling_time);

			String overspeed_time = pref.getOverTime();
			Log.d("devtrace", "overTime = " + overspeed_time);

			list.add(key);
			list.add(fuel_use);
			list.add(fuel_effi);
			list.add(drive_odo);
			list.add(pref.getCurrentDriving());
			list.add(rapid_accel);
			list.add(hard_braking);
			list.add(max_speed);
			list.add(avg_speed);
			list.add(max_rpm);
			list.add(avg_rpm);
			list.add(idling_time);
			list.add(overspeed_time);
			list.add(updateDate);

			if (list.size() > 0) {
				Log.d("devtrace", "ecoDriveArrayList = " + list.size());
				dbHandler.ecoDriveInfoInsert(list);
			}
		} catch (IllegalStateException ex) {
			Log.d("devtrace", "IllegalStateException = " + ex.toString());
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	public void patternSave() {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			int updateDate = HmDateUtil.getToDayInt();

			ArrayList<DataRecord> list = new ArrayList<>();
			int total_crux = pref.getIntValue("totPattern0", 0);
			int total_urgo = pref.getIntValue("totPattern1", 0);
			int total_go = pref.getIntValue("totPattern2", 0);
			int total_let = pref.getIntValue("totPattern3", 0);
			int total_speed = pref.getIntValue("totPattern4", 0);
			list.add(driveInfoArray(0, total_crux));
			list.add(driveInfoArray(1, total_urgo));
			list.add(driveInfoArray(2, total_go));
			list.add(driveInfoArray(3, total_let));
			list.add(driveInfoArray(4, total_speed));

			if (list.size() > 0) {
				dbHandler.driveInfoInsert(key, list, updateDate, 1);
			}
		} catch (IllegalStateException ex) {
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	public void odoSave() {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			int updateDate = HmDateUtil.getToDayInt();
			float odoDistance = Float.parseFloat(pref.getOdometer());
			// Only a positive odometer value is written.
			if (odoDistance > 0) {
				dbHandler.odoInfoInsert(key, odoDistance, updateDate);
			}
		} catch (IllegalStateException ex) {
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	public void tripSave(float tripDistance, String vinNumber) {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			int updateDate = HmDateUtil.getToDayInt();
			// The distance is floored before insertion, so 12.7 is stored as 12.0. A distance of
			// 0.4 passes the positive check and is stored as 0.0.
			double floorDistance = Math.floor(tripDistance);
			if (tripDistance > 0) {
				dbHandler.insertTripInfo(key, floorDistance, updateDate, vinNumber);
			}
		} catch (IllegalStateException ex) {
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	public void endRunSave() {
		try {
			String key = pref.getKey();

			if (key == null || key.length() <= 0) {
				return;
			}

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			int updateDate = HmDateUtil.getToDayInt();
			int currEngine = Integer.parseInt(pref.getCurrentDriving());

			// Only a positive engine-run count is written.
			if (currEngine > 0) {
				dbHandler.odoTimeInfoInsert(key, currEngine, updateDate);
			}
		} catch (IllegalStateException ex) {
			System.out.println("ex-----" + ex);
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
	}

	/**
	 * No geocoding happens here. The last fix stored by the GPS handler is formatted as
	 * "-$latlng=lat,lng" and saved as the start address (type 0) or end address (type 1). If
	 * either coordinate preference is empty, nothing happens.
	 */
	public void gpsToAddress(int type, String key) {
		
		// gpsToAddress(type -> 0:start 1:end /DateTime(key)
		
		String strGpsLong = pref.getValue("lng", "");
		String strGpsLat = pref.getValue("lat", "");

		String strLatLng = "";

		Double lngD;
		Double latD;

		if ((strGpsLong.length() > 0) && (strGpsLat.length() > 0)) {
			strGpsLong = strGpsLong.length() <= 0 ? "0" : strGpsLong;
			strGpsLat = strGpsLat.length() <= 0 ? "0" : strGpsLat;

			lngD = Double.parseDouble(strGpsLong);
			latD = Double.parseDouble(strGpsLat);

			// Double formatting gives, for example, "-$latlng=37.5,127.0", the same shape
			// startAddrCheck uses when geocoding fails.
			strLatLng = "-$latlng=" + latD + "," + lngD;

			saveAddress(type, strLatLng, key);

			if (strLatLng != null && strLatLng.length() > 0) {
				if (type == 0) {
					startDriveAddr = strLatLng;
					Log.d("AddrTrace", "StartAddress 05 : " + startDriveAddr);
					pref.setStartDriveAddr(strLatLng);
					Log.d("GeoTrace", "startAddr : " + strLatLng);
				} else {
					endDriveAddr = strLatLng;
					pref.setEndDriveAddr(strLatLng);
					Log.d("GeoTrace", "endAddr : " + strLatLng);
				}

				saveAddress(type, strLatLng, key);
			}
			else {
				strLatLng = "-$latlng=" + latD + "," + lngD;
				saveAddress(type, strLatLng, key);
			}
		}
	}

	/**
	 * Type 0 updates only the preference. Type 1 also writes the end address onto the database row
	 * for the key, and a failure there is printed. Any other type does nothing.
	 */
	private void saveAddress(int type, String strAddr, String key) {
		if (type == 0) {
			Log.d("AddrTrace", "StartAddress 07 : " + strAddr);
			pref.setStartDriveAddr(strAddr);
		}
		else if (type == 1) {
			pref.setEndDriveAddr(strAddr);

			if (dbHandler == null) {
				String dbPath = getDcsDBName();
				dbHandler = HmDBHandler.open(mContext, dbPath);
			}

			try {
				dbHandler.setEndAddress(key, strAddr);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				if (dbHandler != null) {
					dbHandler.close();
					dbHandler = null;
				}
			}
		}
	}

	/**
	 * The end time is derived from the trip key and engineRunTime, the engine-run value of the
	 * last DriveInfo sample. The current date is stored separately as the end current date.
	 */
	private void setEndTimeData() {
		endDate = HmDateUtil.getToDay();
		endTime = HmDateUtil.getEndTime(key, engineRunTime);
		
		pref.setEndDate(endDate);
		pref.setEndTime(endTime);
		pref.setEndCurrentDate(HmDateUtil.getCurrentDate());
	}

	/**
	 * Counts the satellites the last GPS status reports. Any exception, including a security
	 * exception, yields 0.
	 */
	private int getSatellites() {
		int nSatellites = 0;

		try {
			android.location.GpsStatus gpsStatus = locationManager.getGpsStatus(null);

			Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
			Iterator<GpsSatellite> satelliteIterator = satellites.iterator();

			int count = 0;
			while (satelliteIterator.hasNext()) {
				GpsSatellite gpsSatellite = satelliteIterator.next();

				count++;
			}
			nSatellites = count;
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return nSatellites;
	}

	// -------- # Automotive Bluetooth Service Public Function -------- //

	public void initService() {
		// This path mirrors initialize but never auto-connects or starts drive data; it only makes
		// sure the API and both callbacks are in place.
		Logs.d(TAG, "# DcsService.Service - initService()");
		if (dcsAPI == null) {
			dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
			dcsDeviceCtrl.setDeviceCtrlCallBack(this);

			setupAPI();
		} else {
			Logs.d(TAG, "# DcsService.Service.dcsDeviceCtrl - " + dcsDeviceCtrl);
			Logs.d(TAG, "# DcsService.Service.dcsAPI - " + dcsAPI);
			setupAPI();
			dcsDeviceCtrl.setDeviceCtrlCallBack(this);
			dcsAPI.setDcsResultCallBack(this);
		}
	}

	public void setFirstUserOdoMeter(int value) {
		int realOdoMeter = value;

		Logs.d("devtrace88", "# [GCS-UI] [DcsService] [BroadcastReceiver BRDcsService] OdoMeter is First Save / userOdoMeter = " + realOdoMeter);

		// The API is released and the field nulled after the odometer is set. Later uses of dcsAPI
		// throw until initialize or initService rebuilds it through setupAPI.
		dcsAPI.setUserOdoMeter(realOdoMeter);
		dcsAPI.releaseDcsApi();
		dcsAPI = null;
	}

	public void setUpdateUserOdoMeter(int value) {
		int realOdoMeter = value;

		Logs.d("devtrace88", "# [GCS-UI] [DcsService] [BroadcastReceiver BRDcsService] OdoMeter is Update Save / userOdoMeter = " + realOdoMeter);

		// The odometer takes effect by stopping the drive stream with "SYNC" and starting it
		// again, so a new START_DRIVE_INFO result follows.
		dcsAPI.setUserOdoMeter(realOdoMeter);
		dcsAPI.reqComm("STOP_DRIVE_INFO", "SYNC");
		dcsAPI.reqComm("START_DRIVE_INFO", null);
	}

	public void onBtnBigText(String msg, int value) { }

	// -------- # Automotive Bluetooth Service Local Binder -------- //

	public class ServiceBinder extends Binder {
		public DcsService getService() {
			return DcsService.this;
		}
	}

	/**
	 * onBind returns an instance of this class, so bound clients call service methods on the same
	 * object directly.
	 */
	public class LocalBinder extends Binder {
		/**
		 * Get Automotive Bluetooth Service
		 */
		public DcsService getService() {
			// Return this instance so clients can directly communicate with the service.
			Logs.d(TAG, "# DcsService.Service.LocalBinder - getService()");
			return DcsService.this;
		}
	}

	private String getDcsDBName() {
		return DcsModulePath.getDcsDB();
	}

	/**
	 * Fetches the URL and returns the first non-empty quoted formatted_address value. It returns
	 * null when no such line exists or an IOException occurs. A malformed URL leaves url null; the
	 * resulting exception fails the task, and task.get reports it to startAddrCheck.
	 */
	public static class GeoAddrLoaderTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {

			String strOut = null;
			Gson gson = new GsonBuilder().serializeNulls().create();

			URL url = null;

			try {
				url = new URL(params[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {
				URLConnection conn = url.openConnection();

				// Above API level 23, HTTPS URLs get SSLSocketFactoryExtended. If that factory
				// cannot be created, the connection keeps its default factory.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					if (params[0].toUpperCase(Locale.US).startsWith("HTTPS")) {
						try {
							SSLSocketFactoryExtended tlsFactory = new SSLSocketFactoryExtended();

							((HttpsURLConnection) conn).setSSLSocketFactory(tlsFactory);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (KeyManagementException e) {
							e.printStackTrace();
						}
					}
				}

				InputStreamReader in = new InputStreamReader(conn.getInputStream(), "utf-8");

				BufferedReader br = new BufferedReader(in);
				String aget;
				while ((aget = br.readLine()) != null) {
					// 첫 번째 formatted_address 값의 따옴표 안 문자열을 주소로 사용
					if (aget.contains("formatted_address")) {
						String[] str = new String[2];
						// Splitting on ":" takes the text after the first colon: a line such as
						// "formatted_address" : "Main St, City", gives Main St, City. An address
						// that itself contains ":" is cut at that colon.
						str = aget.split(":");

						if (str[1] != null) {
							int firstQuoteIndex = str[1].indexOf("\"");
							int endQuoteIndex = str[1].indexOf("\"", firstQuoteIndex+1);
							// Both quotes must exist with at least one character between them. An
							// empty value "" is skipped and the scan moves on to later lines.
							if ((firstQuoteIndex != -1) && (endQuoteIndex != -1) && (endQuoteIndex - firstQuoteIndex > 1)) {
								return str[1].substring(firstQuoteIndex+1, endQuoteIndex);
							}
						}
					}
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return strOut;
		}
	}

	/**
	 * Handles GpsService replies by code: 9 stops the GPS foreground work and unbinds, 6 stores
	 * the end time, 7 saves the drive log, 8 stores the end address for the key it carries, and 5
	 * processes a location fix.
	 */
	class IncomingFromGpsServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String backKey = "";

			switch (msg.what) {
				case 9:
					try {
						Log.d(TAG, "call unbind gps service");
						mGpsServiceMessenger.send(Message.obtain(null, 4));
					} catch (Exception e) {
						Log.e(TAG, "stop gps foreground service Excetpion : " + e.toString());
					}

					try {
						Log.d(TAG, "call unbind gps service");
						unBindGpsService();
					} catch (Exception e) {
						Log.e(TAG, "unbind gps service Excetpion : " + e.toString());
					}
					break;
				case 6:
					setEndTimeData();
					break;
				case 7:
					driveLogSave();
					break;
				case 8:
					if (msg.obj instanceof String) {
						backKey = (String) msg.obj;

						gpsToAddress(1, backKey);
					}
					else {
						Log.w(TAG, "receive value is not String for gps to address");
					}
					break;
				case 5:
					if (msg.obj instanceof Location) {
						Location locationInfo = (Location) msg.obj;

						String longitude = String.valueOf(locationInfo.getLongitude());
						String latitude = String.valueOf(locationInfo.getLatitude());
						float accuracy = locationInfo.getAccuracy();

						// Fixes with accuracy worse than 50 m are ignored entirely, leaving the
						// stored coordinates, position log and start address unchanged.
						if (latitude != null && longitude != null && accuracy <= 50) {
							if (tempLocation == null) {
								tempLocation = locationInfo;
							} else {
								try {
									int tempDistanceMeter = (int) tempLocation.distanceTo(locationInfo);
									// The reference location follows only jumps under 200 m: a fix
									// 150 m away replaces it, while one 350 m away leaves the
									// older one in place.
									if (tempDistanceMeter < 200) {
										tempLocation = locationInfo;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							pref.put("lng", longitude);
							pref.put("lat", latitude);

							// gps 정보(위치 및 속도) 로깅 저장
							if (speed > 0 && pref.isDrivingHistorySave()) {
								driveLogPosSave(latitude, longitude, speed, rapidAccel, hardBraking, HmDateUtil.getCurrentDate());
							} else {
								if (gpsPosCnt > 0) {
									return;
								}

								if (getDriveHistPosSaveCheck(key) > 0) {
									gpsPosCnt = 1;
								}
								if (gpsPosCnt <= 0)
									driveLogPosSave(latitude, longitude, speed, rapidAccel, hardBraking, HmDateUtil.getCurrentDate());
							}

							// The start address is set from GPS only while the field is empty.
							// gpsToAddress(0) fills it, so this runs once per trip until
							// driveLogSave or initDriveData clears it.
							if (startDriveAddr == null || startDriveAddr.length() <= 0) {
								gpsToAddress(0, key);
							}
						}
					}
					else {
						Log.w(TAG, "receive value is not Location!!");
					}
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Handles internal codes on the service thread. 5 to 9 and 16 come from sendCarStatusAlarm, 11
	 * to 13 from connection events, 14 from initData, and 20 from the pressure check. 10 shows DTC
	 * information while dtcPop is true.
	 */
	public class AlarmHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each message re-checks foreground state. In the background, cases 6 to 9 do nothing,
			// and cases 5, 10 and 16 call onBtnBigText, whose body is empty.
			boolean bgChk = backgroundCheck();

			switch (msg.what) {
				case 5:
					if (bgChk) {
						String str = MultiLanguageUtil.getMultyLaunguege(mContext, "autolink_r_driving_info/msg_open_trunk");
						onBtnBigText(str, 5);
					} else {
						carStatusPop();
					}
					break;

				case 6:
					if (bgChk) {
					} else {
						carStatusPop();
					}
					break;

				case 7:
					if (bgChk) {
					} else {
						carStatusPop();
					}
					break;

				case 8:
					if (bgChk) {
					} else {
						carStatusPop();
					}
					break;

				case 9:
					if (bgChk) {
					} else {
						carStatusPop();
					}
					break;

				case 10:
					if (dtcPop) {
						if (bgChk) {
							String str = MultiLanguageUtil.getMultyLaunguege(getApplicationContext(), "autolink_r_vehicle_management/check_visit");
							onBtnBigText(str, 10);
						} else {
							dtcStatusPop((ArrayList<DiagResult>) msg.obj);
						}
					}
					break;
				case 11:
					pref.setBluetoothState(11);
					Toast.makeText(getApplicationContext(), "It is connected to the device.", Toast.LENGTH_SHORT).show();
					break;
				case 12:
					pref.setBluetoothState(12);

					Toast.makeText(getApplicationContext(), "Device Connection Failed.", Toast.LENGTH_SHORT).show();
					break;
				case 13:
					pref.setBluetoothState(13);

					Toast.makeText(getApplicationContext(), "Device is disconnected..", Toast.LENGTH_SHORT).show();

					// The end-of-trip save runs here, after the disconnect state is stored and the
					// toast is shown.
					BLESaveAction(13);

					break;
				case 14:
					Log.d("history", "write_service..." + pref.userSettingCheck());

					try {
						// mGpsServiceMessenger is still null until GpsService is connected; the
						// connection itself then starts GPS.
						mGpsServiceMessenger.send(Message.obtain(null, 2));
					} catch (Exception e) {
						Log.e(TAG, "call gps start Exception : " + e.toString());
					}
					break;
				case 16:
					if (bgChk) {
						String str = MultiLanguageUtil.getMultyLaunguege(mContext, "autolink_r_driving_info/msg_open_hood");
						onBtnBigText(str, 16);
					} else {
						carStatusPop();
					}
					break;
				case 20:
					if (!bgChk) {
						// The TPMS popup appears only in the foreground and only when
						// engineRunTime is above 120. Otherwise the one-shot alert is used up with
						// nothing shown.
						if (engineRunTime > 120) {
							showTPMSAlertPopup((VehicleStateInfo) msg.obj);
						}
					} else {
					}
					break;
			}
			// Handler's default handleMessage does nothing, so this call has no effect on the
			// cases above.
			super.handleMessage(msg);
		}
	}
}
