/*
 * Controller.createEvent calls it synchronously, on the thread that raised the event.
 */
package com.ixrotec.dcsapi.core;

/**
 * Receives every event the Controller raises.
 */
public interface IControllerResultCallBack {
    void onControllerResultUpdate(CmdArgs cmdArgs);
}
