/*
 * Receives a frame's bytes together with an integer type code.
 */
package com.ixrotec.dcsapi.manager;

public interface IFrameDataCallBack{
    void onFrameDataUpdate(byte[] data, int type);
}
