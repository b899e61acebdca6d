/*
 * The fields are final and public, so they can't be reassigned once built; Java serialization of
 * an instance succeeds only when extra is null or serializable itself.
 */
package com.ixrotec.dcsapi.core;

import java.io.Serializable;

/**
 * Error payload sent to the UI: an error code, a message and an optional extra object.
 */
public class ErrorInfo implements Serializable {
    public final String errorCode;
    public final String errorMessage;
    public final Object extra;

    public ErrorInfo(String errorCode, String errorMessage, Object extra) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extra = extra;
    }
}
