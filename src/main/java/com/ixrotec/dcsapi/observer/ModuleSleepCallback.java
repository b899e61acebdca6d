/*
 * Callback contract through which engine-status, Bluetooth-status and command-activity events
 * reach a listener such as ModuleSleepTimer.
 */
package com.ixrotec.dcsapi.observer;

import com.ixrotec.dcsapi.model.observer.EngineStatusData;

public interface ModuleSleepCallback {
    void onEngineStatusCallback(EngineStatusData.EngineStatus engineStatus);
    void onEngineStatusCallback();
    void onBluetoothStatusCallback(String value);
    void onCommandStatusCallback();
}
