/*
 * Receives Bluetooth state changes as a state text plus an extra object.
 */
package com.ixrotec.dcsapi.manager;

public interface IBluetoothStateCallback{
    void onBluetoothStateUpdate(String state, Object obj);
}
