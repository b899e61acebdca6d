/*
 * Declares the contract for remote services: build plain or encrypted command and status payloads
 * from a type string and detail map, and turn response bytes into a RemoteResponse.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;

import java.util.HashMap;

public abstract class AbstractRemoteService {
    public abstract byte[] createData(String type, HashMap detail);

    public abstract byte[] createStatusData(String type, HashMap detail);

    public abstract byte[] createEncryptedData(String type, HashMap detail);

    public abstract byte[] createEncryptedStatusData(String vinnum, HashMap remoteInfo);

    public abstract RemoteResponse parseData(byte[] response);
}
