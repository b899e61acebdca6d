/*
 * Callback interface taking a result message, an attached object, and a command string.
 */
package com.ixrotec.dcsapi.offerapi;

public interface IDcsResultCallBack {

    void onDcsResultUpdate(String pResultMsg, Object pObj, String pCmd);

}
