/*
 * Public-field holder; every setting stays 0 until a caller assigns it.
 */
package com.ixrotec.dcsapi.core;

/**
 * J2534 message settings of one PassThru request.
 */
public class PASSTHRU_MSG_INFO {
    public int protocolID;
    public int rxStatus;
    public int txFlags;
    public int timestamp;
    public int timeout;
}
