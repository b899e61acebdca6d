/*
 * Callback interface that DcsDeviceCtrl calls on the main thread with a status message and an
 * attached object.
 */
package com.ixrotec.dcsapi.offerapi;

public interface IDeviceCtrlCallBack {

    void onDeviceCtrlUpdate(String pResultMsg, Object pObj);

}
