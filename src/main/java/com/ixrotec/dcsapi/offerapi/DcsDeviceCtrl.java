/*
 * Provides one shared front end for the Bluetooth device link and hands connect, search and
 * disconnect requests to CommManager, each on a new background thread. The static flag
 * GlobalConstant.isBTTurnOn gates most of these requests. getInstance refreshes the flag from
 * ValidCheckHelper, and a receiver for adapter-state broadcasts updates it as the radio turns on
 * or off. When the radio comes on, the receiver also starts an auto-connection using the stored
 * device name. Status events from CommManager arrive through onBluetoothStateUpdate, which posts
 * them to the main thread for IDeviceCtrlCallBack and passes them directly to ModuleSleepCallback.
 * release unregisters the receiver and clears the shared instance.
 */
package com.ixrotec.dcsapi.offerapi;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IBluetoothStateCallback;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.ValidCheckHelper;

public class DcsDeviceCtrl implements IBluetoothStateCallback {

    private final static String TAG = "[DcsDeviceCtrl] ";

    /**
     * Context kept for the instance's whole life; every CommManager lookup and the receiver's
     * register and unregister use it.
     */
    private Context context = null;
    /**
     * Only this field is cleared by release; the two static callbacks below outlive it and stay
     * attached to any later instance.
     */
    private static DcsDeviceCtrl dcsDeviceCtrl = null;
    private static IDeviceCtrlCallBack iDeviceCtrlCallBack = null;
    private static ModuleSleepCallback moduleSleepCallback = null;
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so the first
     * getInstance call must come from a thread that has one; this handler drives the RSSI polling
     * loop.
     */
    private Handler handler = new Handler();

    /**
     * Bound to the main looper, so IDeviceCtrlCallBack runs on the UI thread whichever thread
     * CommManager reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void setModuleSleepCallback(ModuleSleepCallback callback){
        moduleSleepCallback = callback;
    }

    private DcsDeviceCtrl(Context context) {
        super();
        this.context = context;
        // Registering here keeps the receiver active from the first getInstance call until
        // release.
        this.context.registerReceiver(broadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[DcsDeviceCtrl] Library Version = Lib - 1.0.18");
        LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[DcsDeviceCtrl] registerReceiver broadcastReceiver --- ");
        // Makes this object CommManager's state callback, so its events come back through
        // onBluetoothStateUpdate.
        CommManager.getInstance(context).setDeviceCtrlCallBack(this);
    }

    /**
     * The context from the first call is kept, and later contexts are ignored, but every call
     * re-reads the adapter state into the shared flag.
     */
    public static DcsDeviceCtrl getInstance(Context context) {

        if (dcsDeviceCtrl == null)
            dcsDeviceCtrl = new DcsDeviceCtrl(context);

        // getInstance 호출시 BT 상태 체크
        dcsDeviceCtrl.checkBTState();

        return dcsDeviceCtrl;
    }

    private void checkBTState(){
        // Mirrors the adapter's current on/off state into the global flag that the worker threads
        // below read.
        if(ValidCheckHelper.isBTTuenON())
            GlobalConstant.isBTTurnOn = true;
        else
            GlobalConstant.isBTTurnOn = false;
    }

    /**
     * Order matters: CommManager is released before the receiver is removed, and clearing the
     * field lets the next getInstance build a new instance and register the receiver again.
     */
    public void release() {
        CommManager.getInstance(context).release();
        context.unregisterReceiver(broadcastReceiver);
        dcsDeviceCtrl = null;
        LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[DcsDeviceCtrl] unregisterReceiver broadcastReceiver --- ");
    }

    public void setDeviceCtrlCallBack(IDeviceCtrlCallBack callBack) {
        iDeviceCtrlCallBack = callBack;
    }

    /**
     * The flag is read inside the new thread, so the gate uses its value when the thread runs
     * rather than when the call was made.
     */
    public void startAutoConnection(final String deviceName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).startAutoConnection(deviceName);
                else
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[startAutoConnection] BT is turn OFF !!!");
            }
        }).start();
    }

    public void connect(final String deviceName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobalConstant.isBTTurnOn) {
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connect] connect : deviceName = " + deviceName);
                    CommManager.getInstance(context).connect(deviceName);
                }
                else
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[connect] BT is turn OFF !!!");
            }
        }).start();
    }

    /**
     * The disconnect call is made whether the radio is on or off; the flag here only decides
     * whether to log.
     */
    public void disConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).disConnectAndNothingAutoConnect();
                if(!GlobalConstant.isBTTurnOn)
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[disConnect] BT is turn OFF !!!");
            }
        }).start();
    }

    /**
     * Same as disConnect but calls CommManager's variant that connects again afterwards; this call
     * is also not gated by the flag.
     */
    public void disConnectAndAgainAutoConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).disConnectAndAgainAutoConnect();
                if(!GlobalConstant.isBTTurnOn)
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[disConnectAndAgainAutoConnect] BT is turn OFF !!!");
            }
        }).start();
    }

    public void deviceSearch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).deviceSearch();
                else
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[deviceSearch] BT is turn OFF !!!");
            }
        }).start();
    }

    /**
     * scanPeriod is passed through unchanged, and its units are whatever CommManager.deviceSearch
     * expects.
     */
    public void deviceSearch(final int scanPeriod) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).deviceSearch(scanPeriod);
                else
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[deviceSearch - param] BT is turn OFF !!!");

            }
        }).start();
    }

    public void deviceSearchStop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).deviceSearchStop();
                else
                    LogHelper.getInstance().logError("lkc4888", "# " + TAG + "[deviceSearchStop] BT is turn OFF !!!");
            }
        }).start();
    }

    /**
     * The state code belongs to CommManager; this class compares it with 0x10 and 2 and writes 1
     * after the adapter turns off.
     */
    public int getBleState() {
        return CommManager.getInstance(context).getBleState();
    }

    private void setBleState(int pState) {
        CommManager.getInstance(context).setBleState(pState);
    }

    /**
     * Polling starts only while the state is 0x10, and each tick calls back into this method, so
     * the loop ends once the state changes or doWork is false.
     */
    public void readRssi(boolean doWork) {
        if (getBleState() == 0x10)
            reReadRssi(doWork);
    }

    private void reReadRssi(final boolean doWork) {
        // Each tick is delayed 1000 ms, so with doWork true and the state staying 0x10, getRSSI
        // runs about once a second on the handler's looper thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (doWork) {
                    try {
                        CommManager.getInstance(context).getRSSI();
                        readRssi(doWork);
                    } catch (IllegalThreadStateException e) {
                        readRssi(false); // readRssi stop
                        LogHelper.getInstance().logDebug("seosh", "# " + TAG + "Stop readRssi THREAD");
                    }
                } else {
                    LogHelper.getInstance().logDebug("seosh", "# " + TAG + "Stop readRssi THREAD");
                }
            }
        }, 1000);
    }

    /**
     * true가 background, false는 foreground
     */
    public void setIsBackground(boolean isBackground) {
        CommManager.getInstance(context).setIsBackground(isBackground);
    }

    /**
     * Runs on a new thread, and unlike the connect and search calls it does not check the
     * Bluetooth flag; the same holds for setInterval.
     */
    public void restTest(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).resetTest();
            }
        }).start();
    }

    public void setInterval(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).setInterval();
            }
        }).start();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.getInstance().logDebug("seosh", TAG + "[broadcastReceiver] action : "+ action);
            //bluetooth의 상태 변경 액션 ( android.bluetooth.adapter.action.STATE_CHANGED )
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                //현재 블루투스 상태 값
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                LogHelper.getInstance().logDebug("seosh", TAG + "[broadcastReceiver] state : "+ state);

                //블루투스 상태
                switch (state) {
                    case BluetoothAdapter.STATE_OFF: // 블루투스가 완전히 비활성화 상태
                        // The Handler binds to the receiver's thread, and setBleState(1) runs one
                        // second after STATE_OFF arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBleState(1);
                            }
                        }, 1000);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:  // 블루투스가 활성화 중 (완전 활성화 되기 전)
                        // The flag is set while the radio is still turning on, so requests made
                        // before STATE_ON already pass the gate.
                        GlobalConstant.isBTTurnOn = true;
                        break;
                    case BluetoothAdapter.STATE_ON:  // 블루투스가 완전히 활성화 상태
                        // State 2 skips auto-connect. Otherwise the name saved under
                        // "VciDeviceName"/"DeviceName" is used, or the empty default if none is
                        // stored.
                        if (getBleState() != 2) {
                            String AutoConnectDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                            startAutoConnection(AutoConnectDeviceName);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF: // 블루투스가 비활성화 중 (완전 비활성화 되기 전)
                        // The flag is cleared before disConnect, so new requests are refused and
                        // the disconnect thread logs that Bluetooth is off.
                        GlobalConstant.isBTTurnOn = false;
                        disConnect();
                        break;

                }
            }
        }
    };

    @Override
    public void onBluetoothStateUpdate(final String pDeviceCtrlState, final Object pObj) {
        // The outer check avoids posting at all; the inner check re-reads the static field at run
        // time, because setDeviceCtrlCallBack may replace or clear it before the post runs.
        if (iDeviceCtrlCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IDeviceCtrlCallBack callBack = iDeviceCtrlCallBack;
                    if (callBack != null)
                        callBack.onDeviceCtrlUpdate(pDeviceCtrlState, pObj);
                }
            });
        }
        // Unlike the device callback, this one is called right away on whatever thread CommManager
        // reported from.
        if(moduleSleepCallback != null){
            moduleSleepCallback.onBluetoothStatusCallback(pDeviceCtrlState);
        }
    }
}
