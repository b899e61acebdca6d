/*
 * Runs a BLE connection to a VCI device through the platform GATT API: it connects directly or by
 * restarting a scan, negotiates the MTU, discovers services, turns on notifications, and tears
 * down with an optional reconnect. Frames passed to write() go into one pending buffer in
 * serial_gatt_state and are cut into MTU-sized chunks written to the BSG configuration
 * characteristic, each chunk behind a flags byte and sometimes a credit byte;
 * onCharacteristicWrite sends the next chunk. Notifications from the same service are parsed for
 * credit, MTU and data fields, data goes to onRawDataUpdate, and earned receive credits go back
 * inside the next chunk or in a credit-only packet. A separate upgrade-service path writes control
 * and data bytes for updating the BLE module and reports through onReadDataUpdate,
 * onDescriptorWriteUpdate and onCharacteristicWriteUpdate. mState is 16 while connected and 1
 * after a disconnect, and 2 is treated as scanning.
 */
package com.ixrotec.dcsapi.manager.bleApi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixrotec.dcsapi.manager.BLEApiManager;
import com.ixrotec.dcsapi.manager.BLEConstants;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.observer.EngineStatusData;
import com.ixrotec.dcsapi.observer.ModuleSleepTimer;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Class Name : CypressApi
 */
public class CypressApi extends BLEApiManager {

	private static final String TAG = "[CypressApi] ";

	/**
	 * Default ATT MTU; one write can carry at most MTU - 3 bytes, so 20 bytes at this size.
	 */
	private static final int SERIAL_GATT_DEFAULT_MTU = 23;
	private static final int SERIAL_GATT_MAX_CREDITS = 255;
	/**
	 * Bits of the first byte of every serial packet; notifications are masked with 0x07 to read
	 * them, and outgoing chunks use 5 (credit + data) or 4 (data only).
	 */
	private static final int SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT = (1 << 0);
	private static final int SERIAL_GATT_FLAGS_MTU_FIELD_PRESENT = (1 << 1);
	private static final int SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT = (1 << 2);
	private static final int SERIAL_GATT_REQUEST_MTU_50 = 50;
	private static final int SERIAL_GATT_REQUEST_MTU_158 = 158;
	private static final int SERIAL_THROUGHPUT_TEST_SIZE = 1024;
	private static final int SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS = 1000;

	/**
	 * Upper bound for rx_credits_max, not a byte count in this class.
	 */
	private static final int BLE_MAX_WRITE_SIZE = 20;

	/**
	 * Static, so every instance shares it; onMtuChanged sets it to the granted MTU and the
	 * fixed-MTU branch on connect sets it to 23.
	 */
	private static int mtuUsed = SERIAL_GATT_DEFAULT_MTU;
	// ------------------------------------------------------------------------------------------
	// Write charactersistic list for VCI, default VCI
	private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<BluetoothGattCharacteristic>();

	private int mBytesReceived;
	/**
	 * Grows by each accepted write's length in writeBSGConfigurationCharacteristic.
	 */
	private int mBytesSent;
	private Queue<byte[]> mWriteByteBufferQueue;

	private BluetoothGattCharacteristic characteristicManufacturerName = null;
	private BluetoothGattCharacteristic characteristicModelNumber = null;
	private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
	private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
	private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;

	private BluetoothGattCharacteristic characteristicOTAControl = null;

	// Application context
	private Context context = null;

	/**
	 * Each GATT callback kind locks its own object, so a read, a notification and a write
	 * completion do not block one another.
	 */
	private Object sendWriteSyncObj = new Object();
	private Object readSyncObj = new Object();
	private Object changedSyncObj = new Object();
	private Object writeSyncObj = new Object();
	/**
	 * Guards the pending transmit buffer in serial_gatt_state, which write() changes on the
	 * caller's thread and onCharacteristicWrite advances on the callback thread.
	 */
	private Object sendWriteRemainSyncObj = new Object();
	private int rx_credit = 0;
	private int tx_credit_max = 64;
	private int tx_credit = 64;
	private int lastNotificationState = 0;
	private boolean running = false;

	/**
	 * Shared credit-protocol state: pending buffer, offset and length, send and receive credits,
	 * peer MTU and the repeat counter.
	 */
	private Serial_gatt_state_t serial_gatt_state = new Serial_gatt_state_t();
	/**
	 * Armed on connect and cleared by the first non-upgrade notification, so
	 * STATE_WRITE_SERVICE_SUCC is reported once per connection.
	 */
	private boolean writeServiceSuccessFlag = false;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public CypressApi(Context context) {

		// The adapter may be null on a device without Bluetooth; connectGatt and disconnect fetch
		// it again when it is missing.
		mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		mState = 0;
		this.context = context;
		isAutoConnectMode = false;
		isAutoConnectAfterDisConnect = true;

	}

	/**
	 * Callbacks arrive on a platform Binder thread, not the caller's thread, so shared fields here
	 * are touched from two threads.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] ----- onConnectionStateChange -----" );

			// Get previous device name
			String deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

			// Connect sequence: optional MTU request, then onMtuChanged or this branch starts
			// service discovery, then onServicesDiscovered sets credits and notifications.
			if (newState == BluetoothProfile.STATE_CONNECTED) { // Into Connected State

				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] Bluetooth State : STATE_CONNECTED" );
				mState = 16;

				writeServiceSuccessFlag = true;

				onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceName);
				onBTStateUpdate("STATE_CONNECT_SUCC");

				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] BRAND : " + android.os.Build.BRAND  );
				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] ANDROID VERSION : " + Build.VERSION.SDK_INT );
				
				// A larger MTU is requested only on API 21+ and for brands outside this fixed
				// list; the others keep 23 and go straight to discovery.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equalsIgnoreCase("OPPO")
						&& !Build.BRAND.equalsIgnoreCase("HUAWEI") && !Build.BRAND.equalsIgnoreCase("SONY")
						&& !Build.BRAND.equalsIgnoreCase("HTC")) {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] MTU : 158" );
					gatt.requestMtu(SERIAL_GATT_REQUEST_MTU_158);
					
					
				} else {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] MTU : 23" );
					// Set here because onMtuChanged never runs on this branch.
					mtuUsed = SERIAL_GATT_DEFAULT_MTU;
					serial_gatt_state.peer_mtu = SERIAL_GATT_DEFAULT_MTU;
					gatt.discoverServices();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] Bluetooth State : STATE_DISCONNECTED" );
				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] Bluetooth Device Name : " + deviceName  );
				LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] isAutoConnectAfterDisconnect : " + isAutoConnectAfterDisConnect );

				// Makes sure a late notification after the drop does not report
				// STATE_WRITE_SERVICE_SUCC.
				writeServiceSuccessFlag = false;

				// close() frees the client interface; the field is nulled so later calls see the
				// link as gone.
				if (mBluetoothGatt != null) {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] " + "Close BluetoothGatt"  );
					mBluetoothGatt.close();
					mBluetoothGatt = null;
				}

				mDefaultDevice = null;
				mWritableCharacteristics.clear();

				mState = 1;

				onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceName);
				onBTStateUpdate("STATE_DISCONNECTED");

				// release() and disConnectAndNothingAutoConnect clear this flag before
				// disconnecting, which stops this retry; deviceName is the stored name read at the
				// top of this callback.
				if (isAutoConnectAfterDisConnect) {
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							LogHelper.getInstance().logDebug("seosh", TAG + "[onConnectionStateChange] " + "Start AutoConnection"  );
							autoConnect(deviceName);
						}
					}, 2000);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onServicesDiscovered] Services Discovered, State : " + status );

			// Only on success are credits initialised and notifications registered. On failure the
			// link is dropped, and the disconnect callback closes the GATT and resets mState.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				try {

					// The send window always starts at 4 chunks.
					serial_gatt_state.tx_credits = 4;
					serial_gatt_state.peer_mtu = SERIAL_GATT_DEFAULT_MTU;

					// peer_mtu was just set to 23, so 1024 / 23 = 44, 44 is not below 20, and
					// rx_credits_max becomes 20; a later MTU field in a notification can change
					// peer_mtu.
					if (((byte) (SERIAL_THROUGHPUT_TEST_SIZE / serial_gatt_state.peer_mtu)) < BLE_MAX_WRITE_SIZE)
						serial_gatt_state.rx_credits_max = (byte) (SERIAL_THROUGHPUT_TEST_SIZE / serial_gatt_state.peer_mtu);
					else
						serial_gatt_state.rx_credits_max = BLE_MAX_WRITE_SIZE;
					// The full window is granted to the peer by the credit packet sent from
					// onDescriptorWrite.
					serial_gatt_state.rx_credits = serial_gatt_state.rx_credits_max;

					LogHelper.getInstance().logDebug("seosh", TAG + "[onServicesDiscovered] Register BSG(READ, WRITE) Notification" );
					// Both descriptor writes are issued here; a successful BSG one leads to
					// onDescriptorWrite sending the first credit grant.
					RegisterBSGNotification(true);
					LogHelper.getInstance().logDebug("seosh", TAG + "[onServicesDiscovered] Register OTA(BLE CHIP UPDATE) Notification" );
					RegisterOTANotification(true);

				} catch (Throwable e) {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onServicesDiscovered] Exception Occurred : " + e.getMessage());
				}
			} else {
				LogHelper.getInstance().logDebug("seosh", TAG + "[onServicesDiscovered] " + "Disconnect BluetoothGatt"  );
				gatt.disconnect();
			}
		}

		// Values read here are only logged; nothing is forwarded to listeners.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicRead] State : " + status );

			byte[] readBuffer = null;

			synchronized (readSyncObj) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicRead] onCharacteristicRead UUID : "
							+ characteristic.getUuid().toString());

					readBuffer = characteristic.getValue();
					if (readBuffer != null && readBuffer.length > 0) {
						LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicRead] Receive Data : "
								+ StructureConvertHelper.bytesToHexaString2(readBuffer));
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicChanged] ----------"  );

			synchronized (changedSyncObj) {
				byte[] changedBuffer = characteristic.getValue();

				if (changedBuffer != null && changedBuffer.length > 0) {
					LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicChanged] VCI Packet : "
							+ StructureConvertHelper.bytesToHexaString2(changedBuffer));
				}

				// Upgrade control-point notifications are excluded so the serial-ready event
				// depends on the serial channel alone.
				if (!characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {
					if (writeServiceSuccessFlag) {
						String deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

						onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceName);
						onBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
						writeServiceSuccessFlag = false;
					}
				}

				// Runs under changedSyncObj, so notifications are parsed one at a time in arrival
				// order.
				processCharacteristicNotification(characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicWrite] State : " + status );

			synchronized (writeSyncObj) {

				if (status == BluetoothGatt.GATT_SUCCESS) {
					// The write path below runs only on success; a failed chunk is neither
					// advanced nor resent from here.
					super.onCharacteristicWrite(gatt, characteristic, status);

					byte[] writeBuffer = characteristic.getValue();
					if (writeBuffer != null && writeBuffer.length > 0) {
						LogHelper.getInstance().logDebug("seosh", TAG + "[onCharacteristicWrite] Send Frame Data buf = " + StructureConvertHelper.bytesToHexaString2(writeBuffer));
					}
					try {
						// Upgrade data writes report completion to the update flow; control-point
						// writes trigger nothing; any other success, in practice a BSG chunk,
						// sends the next chunk.
						if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID)) {

							onCharacteristicWriteUpdate(characteristic);
						} else if (!characteristic.getUuid().equals(
								BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {
							serial_gatt_client_send_serial_data();
						}
					} catch (Throwable e) {
						LogHelper.getInstance().logError("seosh",
								TAG + "[onCharacteristicWrite] Throwable Occurred : " + e);
					}
				}
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
				int status) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onDescriptorWrite] State : " + status );
			super.onDescriptorWrite(gatt, descriptor, status);
			// Nothing follows a failed descriptor write, so the first credit grant is not sent in
			// that case.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				if (descriptor.getCharacteristic().getUuid()
						.equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {
					onDescriptorWriteUpdate();
				} else {
					// Forced send: grants the initial receive credits even though the half-window
					// rule in serial_gatt_client_send_data would allow it anyway with a full
					// window of 20.
					serial_gatt_client_send_data(1);
				}
			}
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

			LogHelper.getInstance().logDebug("seosh", TAG + "[onMtuChanged] State : " + status );

			if (status == BluetoothGatt.GATT_SUCCESS) {

				// The granted MTU may be lower than the 158 requested; chunk sizes follow it until
				// onServicesDiscovered resets peer_mtu.
				serial_gatt_state.peer_mtu = (short) mtu;
				mtuUsed = mtu;

				gatt.discoverServices();
			} else {
				// A failed MTU exchange drops the link instead of falling back to 23.
				LogHelper.getInstance().logDebug("seosh", TAG + "[onMtuChanged] " + "Disconnect BluetoothGatt"  );
				gatt.disconnect();
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			// Delivers the value requested by getRSSI.
			onDeviceCtrlUpdate("READ_RSSI_DATA", rssi);
		}

	};

	@Override
	public void release() {
		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[release] release start ~~~");

		// A running scan is stopped first so it cannot start a new connection during teardown.
		if (mState == 2) {
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[release] mState == STATE_SCANNING and then stopScanning() ~~~");
			stopScanning();
		}

		if (mBluetoothAdapter != null) {

			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[release] mBluetoothAdapter release start ~~~");
			mState = 1;

			if (mBLEScanner == null) {
				LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[release] stopscan / mBLEScanner is null !!!" + " / mBLEScanner= " + mBLEScanner);
			} else {

				if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
					stopScanning();
			}

			// Cleared before disconnect() so the disconnect callback does not schedule
			// autoConnect.
			isAutoConnectAfterDisConnect = false;
			disconnect();
			// close() right after disconnect() may stop the disconnect callback from arriving,
			// which is why the fields below are cleared here as well.
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			
			mBLEScanner = null;
			// After this the adapter is fetched again only by connectGatt or disconnect.
			mBluetoothAdapter = null;
		}

		mDefaultDevice = null;
		mBluetoothGatt = null;
		mWritableCharacteristics.clear();
	}
	
	public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {

		if (mBluetoothAdapter == null) {
			LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[readCharacteristic] mBluetoothAdapter is null !!!");
			return false;
		}

		if (mBluetoothGatt == null) {
			LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[readCharacteristic] mBluetoothGatt is null !!!");
			return false;
		}

		// The platform returns false if another GATT operation is still outstanding; the value
		// arrives later in onCharacteristicRead.
		return mBluetoothGatt.readCharacteristic(characteristic);
	}
	
	

	/**
	 * 
	 * getter characteristic manufacturer name
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
		return characteristicManufacturerName;
	}

	/**
	 * 
	 * getter characteristic model number
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicModelNumber() {
		return characteristicModelNumber;
	}

	/**
	 * 
	 * getter characteristic firmware revision
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
		return characteristicFirmwareRevision;
	}

	/**
	 * 
	 * getter characteristic software revision
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
		return characteristicSoftwareRevision;
	}

	/**
	 * 
	 * getter characteristic SPOTA memory info
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
		return characteristicSpotaMemInfo;
	}

	/**
	 * 
	 * getter characteristic OTA Control
	 */
	@Override
	public BluetoothGattCharacteristic getCharacteristicOTAControl() {
		return characteristicOTAControl;
	}

	/**
	 * get BLE State
	 */
	@Override
	public int getBleState() {
		return mState;
	}

	/**
	 * set BLE State
	 */
	@Override
	public void setBleState(int state) {
		mState = state;
	}

	/**
	 * get RSSI value
	 */
	@Override
	public void getRSSI() {

		if(mBluetoothGatt != null) {
			// Asynchronous; the result comes back through onReadRemoteRssi as READ_RSSI_DATA.
			mBluetoothGatt.readRemoteRssi();
		}
	}



	@Override
	public void setIsBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}


	/**
	 * return MTU size that used in BluetoothLE
	 */
	@Override
	public int getMTUSize() {
		return mtuUsed;
	}

	@Override
	public int getMTUSize4BLEUpdate(){
		// One brand is held at 23 and another at 158 for module updates whatever was negotiated;
		// all others use mtuUsed.
		if(Build.BRAND.equalsIgnoreCase("OPPO"))
		{
			LogHelper.getInstance().logDebug("seosh", "BRAND IS " + android.os.Build.BRAND + ", FORCE TO MAKE MTU 23" );
			return 23;
		}else if(Build.BRAND.equalsIgnoreCase("XIAOMI")) {
			LogHelper.getInstance().logDebug("seosh", "BRAND IS " + android.os.Build.BRAND + ", FORCE TO MAKE MTU 158" );
			return 158;
		}
		else
		{
			LogHelper.getInstance().logDebug("seosh", "BRAND IS " + android.os.Build.BRAND + ", USE NEGOTIATED MTU " + mtuUsed );
			return mtuUsed;
		}
	}

	/**
	 * scan Bluetooth LE Devices
	 * 
	 * @param enable
	 * @param frequency
	 */
	@Override
	public void scanBLEDevice(boolean enable, int frequency) {

		// Passes the stored application context, since the base class method takes one.
		super.scanBLEDevice(context, enable, frequency);
	}

	/**
	 * Stop scanning.
	 */
	@Override
	public void stopScanning() {

		super.stopScanning();
	}

	/**
	 * execute Auto-connection
	 * 
	 * @param deviceName
	 */
	@Override
	public void autoConnect(final String deviceName) {

		LogHelper.getInstance().logDebug("seosh", "~~~~processing autoConnect Method");

		// Check current state is already connect
		if (mState == 16) {
			return;
		}

		// The requested name is saved so the disconnect callback and connectGatt can fall back to
		// it.
		String prevDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

		if (TextUtils.isEmpty(prevDeviceName) || !prevDeviceName.equalsIgnoreCase(deviceName)) {
			SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", deviceName);
		}

		// auto-connect using thread
		new Thread(new Runnable() {

			@Override
			public void run() {

				// These flags are set on the worker thread, after this method has returned.
				isAutoConnectMode = true;

				// Reset state
				isAlreadyConnect = false;

				LogHelper.getInstance().logDebug("seosh", "Connection Flags - isAutoConnectMode : " + isAutoConnectMode + " isAlreadyConnect : " + isAlreadyConnect);


				// Stop then start restarts the scan cleanly; nothing here connects directly.
				scanBLEDevice(false, -1);
				scanBLEDevice(true, -1);
			}
		}).start();// auto-connect using thread
	}

	@Override
	public void checkAutoConnect()
	{
		LogHelper.getInstance().logDebug("seosh", "Method checkAutoConnect in CypressApi");
		super.checkAutoConnect();
	}
	/**
	 * connect to Bluetooth LE Device using device name
	 * 
	 * @param context
	 *            application context
	 * @param bAutoReconnect
	 *            auto reconnect flag
	 * @param deviceName
	 *            use as connect name
	 */
	@Override
	public boolean connectGatt(Context context, boolean bAutoReconnect, String deviceName) {

		// First case-insensitive name match wins; returns false when no scanned device matches.
		for (BluetoothDeviceWithMsg deviceobj : mDeviceList) {
			BluetoothDevice device = deviceobj.getBluetoothDevice();
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] Searching Device Name = " + device.getName() + " / Device Total Count = " + mDeviceList.size());
			if (device.getName().equalsIgnoreCase(deviceName)) {
				LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] Finded Device Name = " + deviceName + " / Device Addr = " + device.getAddress());
				return connectGatt(context, bAutoReconnect, deviceobj);
			}
		}

		return false;
	}

	/**
	 * connect to Bluetooth LE Device using BluetoothDevice
	 * 
	 * @param context
	 *            application context
	 * @param bAutoReconnect
	 *            auto reconnect flag
	 * @param obj
	 *            device with message (specify target device)
	 */
	@Override
	public boolean connectGatt(Context context, boolean bAutoReconnect, BluetoothDeviceWithMsg obj) {

		final BluetoothDevice device = obj.getBluetoothDevice();
		int Sdk_Int = Build.VERSION.SDK_INT;

		// Already connected: refused without any failure event.
		if (mState == 16) {
			
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] check connection mState = " + mState);
																												
			return false;
		}

		if (mState == 2) {

			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] >> stopScanning ");
			stopScanning();
		}

		String deviceName = device.getName();
		// reset Auto-connect flag
		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] connectGatt start / bAutoReconnect = " + bAutoReconnect + " / deviceName = "
				+ deviceName);
		// A direct connect leaves auto-connect mode but still reconnects after a later drop.
		isAutoConnectMode = false;
		isAutoConnectAfterDisConnect = true;

		// A device without an advertised name falls back to the last stored name.
		if (deviceName == null || deviceName.length() == 0) {
			deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] deviceName = " + deviceName);
		}

		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] mState = " + mState);

		if (context != null && deviceName != null) {

			if (mDeviceList == null) {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] mDeviceList is null !!!");
				onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
				onBTStateUpdate("STATE_CONNECT_FAIL");
				return false;
			}

			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] mDeviceList size = " + mDeviceList.size());

			String deviceAddr = device.getAddress();

			// An empty address yields STATE_CONNECT_FAIL events and no GATT object.
			if (deviceAddr.length() == 0) {
				LogHelper.getInstance().logError(
						"lkc4888",
						"# " + TAG + "[connectGatt] Not Found Device => deviceAddr.length() == 0 !!!" + " / want to connected deviec = "
								+ deviceName);
				onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
				onBTStateUpdate("STATE_CONNECT_FAIL");

				return false;
			}

			// if bluetoothLEManager or bluetoothAdapter member is null then init
			if (mBluetoothManager == null) {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] " + " mBluetoothManager init... because mBluetoothManager is null !!!");
				mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			}

			if (mBluetoothAdapter == null) {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] " + " mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
				mBluetoothAdapter = mBluetoothManager.getAdapter();

				if (mBluetoothAdapter == null) {
					LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] " + " mBluetoothAdapter is NULL !!!");
					return false;
				}
			}

			// instantiate BluetoothDevice object using device address
			final BluetoothDevice device_new = mBluetoothAdapter.getRemoteDevice(deviceAddr);

			// A fresh device object comes from the adapter by address, so the scan result's own
			// object is not used for the connection.
			if (device_new == null) {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] BluetoothDevice device is null !!!");
				onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
				onBTStateUpdate("STATE_CONNECT_FAIL");

				return false;
			} else {

				LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] create BluetoothDevice object OK ~~~");
				// Characteristics from a former link are dropped before the new one starts.
				mWritableCharacteristics.clear();

				try {
					// delay 300 msec before connect
					LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] / 300 msec delay before connect ~~~");
					// Blocks the calling thread for 300 ms; an interrupt only cuts the wait short.
					Thread.sleep(1 * 300);
				} catch (InterruptedException e) {
					LogHelper.getInstance().logError(
							"lkc4888",
							"# " + TAG + "[connectGatt] / 300 msec delay before connect / InterruptedException = "
									+ e.toString());
				}


				// Log the local adapter state before connecting
				LogHelper.getInstance().logDebug("seosh", "~~~~~~~~~~~~~~~~~~~~~~~~~ state ");

				LogHelper.getInstance().logDebug("seosh", "getScanMode : " + mBluetoothAdapter.getScanMode());
				LogHelper.getInstance().logDebug("seosh", "getState : " + mBluetoothAdapter.getState());
				LogHelper.getInstance().logDebug("seosh", "isDiscovering : " + mBluetoothAdapter.isDiscovering());
				LogHelper.getInstance().logDebug("seosh", "isEnabled : " + mBluetoothAdapter.isEnabled());


				LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] create mBluetoothGatt object start ~~~");
				// The engine state carried by the scan result is passed on before connecting.
				ModuleSleepTimer.getInstance(context).setCurrentEngineStatus(
						(obj.isEngineOff()) ? EngineStatusData.EngineStatus.ENGINE_OFF : EngineStatusData.EngineStatus.ENGINE_ON);
				// instantiate BluetoothGatt object and connect to remote device
				if (Sdk_Int >= Build.VERSION_CODES.M) {
					// From API 23 the LE transport is forced, so dual-mode devices are not reached
					// over classic Bluetooth.
					mBluetoothGatt = device_new.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
				} else {
					mBluetoothGatt = device_new.connectGatt(context, false, gattCallback);
				}

				// set first search device to default device object
				mDefaultDevice = device_new;// define default vci


				// set recent connect infomation to device name and address
				deviceName = mDefaultDevice.getName();
				// Only a non-empty name replaces the stored one.
				if (deviceName != null && deviceName.length() > 0) {

					SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", mDefaultDevice.getName());

				} else {
					LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] Device Name is null or length == 0 !!!");
				}

				// Services are still empty here, since discovery starts only after the connect
				// callback.
				if (mBluetoothGatt != null) {

					LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = " + mBluetoothGatt.getServices().size());
					
				} else {

					LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] mBluetoothGatt is null !!!");
					mState = 1;
				}


				// True means a connection attempt was started, also when connectGatt returned
				// null; the outcome arrives through onConnectionStateChange.
				return true;
			}
		} else {
			onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
			onBTStateUpdate("STATE_CONNECT_FAIL");

			if(deviceName == null) {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connectGatt] deviceName is null !!!");
			}
		}

		return false;
	}



	/**
	 * disconnect Bluetooth LE Gatt
	 * 
	 */
	@Override
	public void disconnect() {

		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disconnect] disconnect Start ~~~");

		// if bluetoothLEManager or bluetoothAdapter member is null then warning and return
		if (mBluetoothManager == null) {
			LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[disconnect] bluetoothManager is null, not initialized !!!");
			return;
		}

		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[disconnect] mBluetoothAdapter is null, not initialized !!!");
		}

		// No GATT object means nothing to disconnect and no callback will follow.
		if (mBluetoothGatt == null) {
			LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[disconnect] mBluetoothGatt is null, not initialized !!!");
			return;
		}

		LogHelper.getInstance().logDebug("seoh", "chere here for disconnect");
		// Asynchronous; cleanup happens in the STATE_DISCONNECTED branch of the callback.
		mBluetoothGatt.disconnect();

	}

	/**
	 * disConnect BLE but nothing Auto-connect
	 */
	@Override
	public void disConnectAndNothingAutoConnect() {
		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start / mState = " + mState);

		// Set before either branch so no disconnect path reconnects.
		isAutoConnectAfterDisConnect = false;

		// Bluetooth is off: report the disconnection through the callback directly
		if(!mBluetoothAdapter.isEnabled()) {
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disConnectAndNothingAutoConnect] Force to disconnect");
			// newState 0 is STATE_DISCONNECTED; calling the callback directly runs the usual
			// cleanup when the stack will not report the drop itself.
			gattCallback.onConnectionStateChange(mBluetoothGatt, 2 ,0);
		} else {
			if (mState != 16) {
				LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disConnectAndNothingAutoConnect] return... / mState = " + mState);
			}

			disconnect();
		}
	}

	@Override
	public void disConnectAndAgainAutoConnect() {
		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);

		// The flag stays true even when the method returns early without disconnecting.
		isAutoConnectAfterDisConnect = true;


		if (mState != 16) {
			LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[disConnectAndAgainAutoConnect] return... / mState = " + mState);
			return;
		}

		disconnect();

	}

	/**
	 * connect to previous connected VCI
	 */
	@Override
	public void connectPrevDevice() {

		// Same scan-restart path as autoConnect, but without saving a device name.
		if (mState != 16) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					isAutoConnectMode = true;

					// Reset state
					isAlreadyConnect = false;

					LogHelper.getInstance().logDebug("seosh", "Connection Flags - isAutoConnectMode : " + isAutoConnectMode + " isAlreadyConnect : " + isAlreadyConnect);


					scanBLEDevice(false, -1);
					scanBLEDevice(true, -1);
				}
			}).start();
		}
	}

	/**
	 * write data to VCI
	 * 
	 * @param characteristic
	 *            want to write characteristic
	 * @param data
	 *            data to write (Frame)
	 */
	@Override
	public boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {

		synchronized (sendWriteSyncObj) {

			if (mBluetoothGatt != null) {

				// The hex text is built but not used further.
				String out = new String(serial_gatt_dump_hex_string(data));

				// The length is cast to short; all offsets in serial_gatt_state are shorts.
				short len = (short) data.length;
				byte[] data_temp = new byte[len + 2];

				// Two spare leading bytes are kept so the first chunk's flags and credit header
				// can be written in place before the payload.
				data_temp[0] = 0x00;
				data_temp[1] = 0x00;

				for (int i = 0; i < len; i++) {
					data_temp[i + 2] = data[i];
				}
				// static_tx_len records the frame length; 1024 selects the repeat-send behaviour
				// in serial_gatt_client_send_serial_data.
				serial_gatt_state.count = 0;
				serial_gatt_state.static_tx_len = len;

				// Payload starts at offset 2, just behind the reserved header bytes.
				serial_gatt_client_process_forward_data(data_temp, (short) 2, len);
			} else {
				LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[write] mBluetoothGatt is null !!!");
				return false;
			}
		}

		// True means the frame was queued, not that it reached the device.
		return true;
	}

	/**
	 * read data from VCI asynchronously
	 * 
	 * @param characteristic
	 *            want to read characteristic
	 */
	@Override
	public boolean read(BluetoothGattCharacteristic characteristic) {

		return readCharacteristic(characteristic);
	}

	@Override
	public boolean isUpdatableHwBtChipSet() {

		boolean upgradable = false;

		// Needs a connected GATT object; before discovery the list is empty and the result is
		// false.
		List<BluetoothGattService> serviceList = mBluetoothGatt.getServices();
		for (BluetoothGattService service : serviceList) {

			if (service.getUuid().equals(BLEConstants.UPGRADE_SERVICE_UUID)) {
				upgradable = true;
			}
		}

		return upgradable;
	}

	@Override
	public void sendDataForHWChipSetUpdateMode(String command, Object object) {

		// Commands are matched ignoring case; an unknown command does nothing.
		if (command.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {

			LogHelper.getInstance().logDebug("seosh", TAG + "sendDataForHWChipSetUpdateMode - HW_UPDATE_MODE_ENABLE_NOTIFICATIONS");

			try {

				// Serial notifications are turned off before the upgrade control point is set up.
				RegisterBSGNotification(false);

				// Blocks the caller for one second before the next GATT operation is issued.
				Thread.sleep(1000L);

				BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.UPGRADE_SERVICE_UUID);

				BluetoothGattCharacteristic controlCharacteristic = gattService
						.getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);

				characteristicOTAControl = controlCharacteristic;

				BluetoothGattDescriptor notifyDescriptor = controlCharacteristic
						.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);

				mBluetoothGatt.setCharacteristicNotification(controlCharacteristic, true);

				// In the standard client configuration descriptor, bit 0 enables notifications and
				// bit 1 indications, so 0x03 asks for both.
				byte[] notificationByte = { (byte) 0x03, (byte) 0x00 };

				notifyDescriptor.setValue(notificationByte);

				LogHelper.getInstance().logError("seosh", "Send Data : " + StructureConvertHelper.bytesToHexaString2(notificationByte));

				// Success arrives in onDescriptorWrite, which calls onDescriptorWriteUpdate for
				// this characteristic.
				mBluetoothGatt.writeDescriptor(notifyDescriptor);
			} catch (Exception e) {

				LogHelper.getInstance().logDebug("seosh", "Exception in HW_UPDATE_MODE_ENABLE_NOFIRICATION");
			}

		} else if (command.equalsIgnoreCase("HW_UPDATE_MODE_UPGRADE_COMMAND")) {

			LogHelper.getInstance().logDebug("seosh", TAG + "sendDataForHWChipSetUpdateMode - HW_UPDATE_MODE_UPGRADE_COMMAND");

			try {
				Thread.sleep(10L);

				BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.UPGRADE_SERVICE_UUID);
				BluetoothGattCharacteristic controlCharacteristic = gattService
						.getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);
				// object must be a byte array; anything else throws and is only logged.
				controlCharacteristic.setValue((byte[]) object);

				LogHelper.getInstance().logError("seosh", "Send Data : " + StructureConvertHelper.bytesToHexaString2((byte[]) object));

				// A successful control-point write starts no serial chunk in
				// onCharacteristicWrite.
				mBluetoothGatt.writeCharacteristic(controlCharacteristic);
			} catch (Exception e) {

				LogHelper.getInstance().logError("seosh", "Exception in HW_UPDATE_MODE_UPGRADE_COMMAND");
			}

		} else if (command.equalsIgnoreCase("HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA")) {

			LogHelper.getInstance().logDebug("seosh", TAG + "sendDataForHWChipSetUpdateMode - HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA");

			try {

				BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.UPGRADE_SERVICE_UUID);

				BluetoothGattCharacteristic DataCharacteristic = gattService
						.getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID);

				mBluetoothGatt.setCharacteristicNotification(DataCharacteristic, true);

				DataCharacteristic.setValue((byte[]) object);
				LogHelper.getInstance().logError("seosh", "Send Data : " + StructureConvertHelper.bytesToHexaString2((byte[]) object));

				// On success onCharacteristicWrite calls onCharacteristicWriteUpdate, which paces
				// the next data block.
				mBluetoothGatt.writeCharacteristic(DataCharacteristic);
			} catch (Exception e) {

				LogHelper.getInstance().logError("seosh", "Exception in HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA");
			}

		}

	}

	/**
	 * reset Bluetooth LE Module
	 */
	@Override
	public void resetTest() {

		LogHelper.getInstance().logDebug("CHECK", "RESET TEST START-------------------");

		// Uses mBluetoothGatt before the null check below, so a connected link is required.
		BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.BSG_SERVICE_UUID);
		BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BLEConstants.BSG_RESET);

		final byte[] notificationBytes = { 0x00, 0x2D };
		characteristic.setValue(notificationBytes);

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogHelper.getInstance().logDebug("confirm", "BluetoothAdapter not initialized");
			return;
		}

		boolean result = mBluetoothGatt.writeCharacteristic(characteristic);
		LogHelper.getInstance().logDebug("lkc4888", "# " + TAG + "[resetTest] RESET RESULT = " + result);
	}

	/**
	 * set OTA notification
	 * 
	 * @param enabled
	 *            only logged; notification is always enabled
	 */
	private void RegisterOTANotification(boolean enabled) {

		// Called from onServicesDiscovered; throws if the upgrade service or its descriptor is
		// absent, and the caller's catch then logs it.
		LogHelper.getInstance().logDebug("seosh", "   # " + TAG + "[RegisterOTANotification] notify : " + enabled);

		BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.UPGRADE_SERVICE_UUID);

		BluetoothGattCharacteristic controlCharacteristic = gattService
				.getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);
		BluetoothGattDescriptor notifyDescriptor = controlCharacteristic
				.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);

		mBluetoothGatt.setCharacteristicNotification(controlCharacteristic, true);
		// Same 0x03 0x00 value as the update-mode command, enabling both notifications and
		// indications.
		byte[] notificationByte = { (byte) 0x03, (byte) 0x00 };

		notifyDescriptor.setValue(notificationByte);
		mBluetoothGatt.writeDescriptor(notifyDescriptor);

	}

	/**
	 * set BSG notifiation For Bluetooth Serial Stack, to read BLE data and
	 * BT module data
	 * 
	 * @param enabled
	 *            enable or disable
	 */
	private void RegisterBSGNotification(boolean enabled) {

		// Throws if the BSG service, configuration characteristic or its descriptor is missing.
		BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.BSG_SERVICE_UUID);
		BluetoothGattCharacteristic configCharacteristic = gattService
				.getCharacteristic(BLEConstants.BSG_CHARACTERISTIC_CONFIGURATION_UUID);
		BluetoothGattDescriptor notifyDescriptor = configCharacteristic
				.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);

		byte[] notificationBytes = new byte[2];

		// 0x01 0x00 turns on notifications only; 0x00 0x00 turns them off. The local routing flag
		// is set to match.
		if (enabled) {
			notificationBytes[0] = 1;
			notificationBytes[1] = 0;
			lastNotificationState = 1;
			mBluetoothGatt.setCharacteristicNotification(configCharacteristic, true);
		} else {
			notificationBytes[0] = 0;
			notificationBytes[1] = 0;

			lastNotificationState = 0;
			mBluetoothGatt.setCharacteristicNotification(configCharacteristic, false);
		}

		notifyDescriptor.setValue(notificationBytes);

		// onDescriptorWrite sends the first credit grant once this write succeeds.
		mBluetoothGatt.writeDescriptor(notifyDescriptor);

	}

	/**
	 * With no pending frame, sends a credit-only packet [0x01, rx_credits]; with one pending,
	 * sends its next chunk instead, which carries any credits itself. Always returns 0.
	 */
	private int serial_gatt_client_send_data(int forceSend) {
		if (serial_gatt_state.p_tx_buffer == null) {
			// Unforced grants wait until at least half the window has built up: with a maximum of
			// 20, 9 credits are held and 10 are sent.
			if ((serial_gatt_state.rx_credits == 0)
					|| ((forceSend <= 0) && (serial_gatt_state.rx_credits < (serial_gatt_state.rx_credits_max / 2)))) {
				// do nothing
			} else {

				byte[] data = new byte[2];

				data[0] = SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT;
				data[1] = serial_gatt_state.rx_credits;

				// Credits are cleared only if the write was accepted, so a refused grant is
				// retried on a later call.
				if (writeBSGConfigurationCharacteristic(data))
					serial_gatt_state.rx_credits = 0;

			}


			return 0;
		} else {
			return serial_gatt_client_send_serial_data();
		}

	}

	/**
	 * Returns false when the write is refused, e.g. while another GATT write is outstanding.
	 */
	private boolean writeBSGConfigurationCharacteristic(byte[] data) {

		String out = new String(serial_gatt_dump_hex_string(data));

		try {

			BluetoothGattService gattService = mBluetoothGatt.getService(BLEConstants.BSG_SERVICE_UUID);
			BluetoothGattCharacteristic configCharacteristic = gattService
					.getCharacteristic(BLEConstants.BSG_CHARACTERISTIC_CONFIGURATION_UUID);

			configCharacteristic.setValue(data);
			// No-response writes are used for the serial channel; the platform still calls
			// onCharacteristicWrite when it accepts each one, which drives the next chunk.
			configCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			if (!mBluetoothGatt.writeCharacteristic(configCharacteristic))
				return false;

			mBytesSent += data.length;
			return true;
		} catch (Throwable e) {

			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[writeBSGConfigurationCharacteristic] invalid number of notifications");
			return false;
		}
	}

	/**
	 * Upper-case hex, two characters per byte: {0x0A, 0xFF} gives "0AFF". Masking with 0xFF keeps
	 * negative bytes in the 0..15 index range.
	 */
	char[] serial_gatt_dump_hex_string(byte[] data) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',

				'C', 'D', 'E', 'F' };

		char[] hexChars = new char[data.length * 2];
		for (int j = 0; j < data.length; j++) {

			int v = data[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];

			hexChars[j * 2 + 1] = hexArray[v & 0x0F];

		}
		return hexChars;
	}

	/**
	 * Each chunk is at most peer_mtu - 3 bytes on the wire. Example, MTU 23, 50-byte frame, 3
	 * credits owed: 18 payload + 2 header = 20 bytes, then 19 + 1 = 20, then 13 + 1 = 14, and the
	 * buffer is released.
	 */
	private int serial_gatt_client_send_serial_data() {

		synchronized (sendWriteRemainSyncObj) {



			// These locals are only read, never used below.
			byte max_tx_chunk = serial_gatt_state.tx_credits;
			byte[] stored_data = serial_gatt_state.p_tx_buffer;
			short stored_len = serial_gatt_state.tx_len;


			// Sends one chunk per call. The next chunk is sent from onCharacteristicWrite; a
			// refused chunk stays pending and is sent again from there.
			if ((serial_gatt_state.tx_credits > 0) && (serial_gatt_state.p_tx_buffer != null)
					&& (serial_gatt_state.tx_len > 0)) {
				short send_len = 0;
				if (serial_gatt_state.rx_credits != 0) {

					// header: flags and credit bytes
					if (serial_gatt_state.tx_len < (serial_gatt_state.peer_mtu - 5)) {
						// Room for payload is peer_mtu - 5 because of the ATT overhead of 3 bytes
						// plus 2 header bytes.
						send_len = serial_gatt_state.tx_len;
					} else {
						send_len = (short) (serial_gatt_state.peer_mtu - 5);
					}

					// The header is written into the two bytes just before tx_offset, which are
					// either the reserved leading bytes or payload already sent, so nothing unsent
					// is overwritten.
					serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 2] = 5;
					serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 1] = serial_gatt_state.rx_credits;//

					byte[] sendvalue = new byte[send_len + 2];
					for (int ii = 0; ii < (send_len + 2); ii++) {
						sendvalue[ii] = serial_gatt_state.p_tx_buffer[(serial_gatt_state.tx_offset - 2) + ii];
					}

					if (!writeBSGConfigurationCharacteristic(sendvalue))
						return 0;
					// Owed credits went out with this chunk, so the count restarts.
					serial_gatt_state.rx_credits = 0;
				} else {
					// header: flags byte only
					if (serial_gatt_state.tx_len < (serial_gatt_state.peer_mtu - 4)) {
						send_len = serial_gatt_state.tx_len;
					} else {
						// One header byte here, so payload room is peer_mtu - 4.
						send_len = (short) (serial_gatt_state.peer_mtu - 4);
					}

					// Flags 4 alone: data present, no credit field.
					serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 1] = 4;
					byte[] sendvalue = new byte[send_len + 1];
					for (int ii = 0; ii < (send_len + 1); ii++) {
						sendvalue[ii] = serial_gatt_state.p_tx_buffer[(serial_gatt_state.tx_offset - 1) + ii];
					}

					if (!writeBSGConfigurationCharacteristic(sendvalue))
						return 0;
				}

				// Offset and length advance only after the write was accepted.
				serial_gatt_state.tx_len -= send_len;
				serial_gatt_state.tx_offset += send_len;
				if (serial_gatt_state.tx_len < 0) {
					serial_gatt_state.tx_len = 0;
				}

				if (serial_gatt_state.tx_len == 0) {

					// A frame of exactly 1024 bytes is queued again each time it completes, until
					// count reaches 1000, so it goes out 1001 times in all.
					if (serial_gatt_state.static_tx_len == SERIAL_THROUGHPUT_TEST_SIZE) {
						if (serial_gatt_state.count == SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS) {
							serial_gatt_state.p_tx_buffer = null;

						} else {
							serial_gatt_state.count++;
							LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_send_serial_data] serial_gatt_client_send_data serial_gatt_state.count " + serial_gatt_state.count);
							LogHelper.getInstance().logDebug("seoshsh", "ROUTE HERE");
							// No join happens on this call, because static_tx_len is 1024.
							serial_gatt_client_process_forward_data(serial_gatt_state.p_tx_buffer, (short) 2,
									serial_gatt_state.static_tx_len);
						}
					} else {
						serial_gatt_state.p_tx_buffer = null;
					}
				}
			}

			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_send_serial_data] serial_gatt_client_send_data while tx_credits " + serial_gatt_state.tx_credits);
		}
		return 0;
	}

	/**
	 * Installs data as the pending buffer from offset for len bytes and sends at once if credits
	 * allow. The bytes before offset must be free for the chunk header.
	 */
	private int serial_gatt_client_process_forward_data(byte[] data, short offset, short len) {



		LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_forward_data]");
		synchronized (sendWriteRemainSyncObj) {
			// A frame still in progress keeps its unsent rest, and the new frame goes after it.
			if ((serial_gatt_state.p_tx_buffer != null) && (serial_gatt_state.static_tx_len != SERIAL_THROUGHPUT_TEST_SIZE)) {
				LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_forward_data] fwd data with buffer present");
				// Example: 10 bytes still pending and a new 30-byte frame give a 42-byte array, 2
				// header slots plus 40 bytes, sent as one stream.
				byte[] joined = new byte[offset + serial_gatt_state.tx_len + len];
				System.arraycopy(serial_gatt_state.p_tx_buffer, serial_gatt_state.tx_offset, joined, offset, serial_gatt_state.tx_len);
				System.arraycopy(data, offset, joined, offset + serial_gatt_state.tx_len, len);
				data = joined;
				len = (short) (serial_gatt_state.tx_len + len);
			}

			// The caller's array is used as-is, not copied, so write() always passes a new array.
			serial_gatt_state.p_tx_buffer = data;
			serial_gatt_state.tx_offset = offset;
			serial_gatt_state.tx_len = len;
		}
		return serial_gatt_client_send_data(0);
	}

	private void processCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
		LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[processCharacteristicNotification]");
		byte[] value = characteristic.getValue();
		short len = (short) value.length;

		// Upgrade control-point notifications go to the update flow; everything else is parsed as
		// serial-channel traffic.
		if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {

			LogHelper.getInstance().logDebug("CHECK", "processCharacteristicNotification - in UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID");
			onReadDataUpdate(characteristic.getValue());
		} else {
			serial_gatt_client_process_notification((short) 1, value, len);

		}
	}

	/**
	 * Packet layout: flags byte, then an optional credit byte, an optional 16-bit little-endian
	 * MTU and optional data, in that order. conn_id is not read.
	 */
	void serial_gatt_client_process_notification(short conn_id, byte[] data, short len) {
		LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification]");
		byte flag_count = 0;
		byte credits = 0;
		// A packet shorter than 2 bytes cannot carry a field after the flags, so it is dropped.
		if (len < 2) {
			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] illegal data len\\n\"");
			return;
		}
		byte flags = (byte) (data[flag_count] & 0x07);
		flag_count++;
		len--;

		if ((flags & SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT) > 0) {
			credits = data[flag_count];
			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] notification  credit = " + credits);
			flag_count++;
			len--;
		}

		if ((flags & SERIAL_GATT_FLAGS_MTU_FIELD_PRESENT) > 0) {
			if (len < 2) {
				LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] illegal data len");
				return;
			}
			// Low byte first: bytes 0x9E 0x00 give 158.
			int peerMtu = (data[flag_count] & 0xff) | ((data[flag_count + 1] & 0xff) << 8);
			// An MTU below 23 or beyond the short range drops the whole packet, data included.
			if (peerMtu < SERIAL_GATT_DEFAULT_MTU || peerMtu > Short.MAX_VALUE) {
				LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] illegal mtu = " + peerMtu);
				return;
			}
			serial_gatt_state.peer_mtu = (short) peerMtu;
			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] notification  mtu = " + serial_gatt_state.peer_mtu);
			flag_count += 2;
			len -= 2;
		}

		LogHelper.getInstance().logDebug("seosh", "CHECK : " + len + " / " + ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0));

		// Whatever is left after the header fields is the payload; an empty payload is ignored
		// even with the data flag set.
		if ((len > 0) && ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0)) {

			byte[] data_received = new byte[len];

			for (int ii = 0; ii < len; ii++) {
				data_received[ii] = data[flag_count + ii];
			}
			serial_gatt_state.bytes_rx += len;

			String out = new String(serial_gatt_dump_hex_string(data_received));

			onRawDataUpdate(data_received);
			// One receive credit is earned per data packet, returned later to the peer.
			serial_gatt_state.rx_credits += 1;
		}

		// credits is a signed byte read from the packet; it is used only for this range check.
		if ((credits + serial_gatt_state.tx_credits) > SERIAL_GATT_MAX_CREDITS) {
			LogHelper.getInstance().logDebug("lkc4888", "   # " + TAG + "[serial_gatt_client_process_notification] illegal credits");
			return;
		}

		// The send window is set to 4 again after every packet that passes the checks, whatever
		// credit count the peer sent.
		serial_gatt_state.tx_credits = 4;

		// With nothing to send, the receive credits earned so far are granted back on their own
		// once half the maximum has built up; otherwise the next data chunk carries them.
		if (serial_gatt_state.p_tx_buffer == null)
			serial_gatt_client_send_data(0);


	}

	@Override
	public void setInterval() {

		LogHelper.getInstance().logDebug("seosh", TAG + "[setInterval] onConnectionUpdated() running in CypressApi");
		// Needs API 21 and a live GATT object; asks the stack for a shorter connection interval.
		mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

	}

}
