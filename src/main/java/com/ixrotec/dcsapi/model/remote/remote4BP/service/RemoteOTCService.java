/*
 * Builds OTC request payloads: every request carries command 0, and the control code is picked
 * from one of three CHECK_VEHICLE_STATUS names. createData wraps the request in RemoteOTCData and
 * createStatusData in RemoteStatusData, each producing a plain payload. Each call consumes one
 * index from the shared RemoteUtils counter.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteOTCData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteStatusData;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;

import java.util.HashMap;

public class RemoteOTCService extends AbstractRemoteService {
    /**
     * OTC is used both as the fixed command code and as the fallback control code for names that
     * match nothing.
     */
    private static final int OTC = 0;
    private static final int OTC_START = 1;
    private static final int OTC_RESULT = 2;
    private static final int OTC_STATUS = 3;
    private RemoteUtils remoteUtils = RemoteUtils.getInstance();

    /**
     * Names are matched ignoring case. For example, "check_vehicle_status_start" gives control 1,
     * and any other name leaves control at 0 with command 0.
     */
    private RemoteRequest getOTCType(String type, HashMap data) {
        int remoteControl = OTC;
        RemoteRequest remoteRequest = new RemoteRequest();

        if (type.equalsIgnoreCase("CHECK_VEHICLE_STATUS")) {
            remoteControl = OTC_STATUS;
        } else if (type.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START")) {
            remoteControl = OTC_START;
        } else if (type.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {
            remoteControl = OTC_RESULT;
        }

        // Index is read and then advanced on the shared singleton, so OTC and control requests
        // draw from one sequence.
        remoteRequest.setRemoteIdx(remoteUtils.getRemoteIdx());
        remoteUtils.increaseRemoteIdx();
        remoteRequest.setRemoteCommand(OTC);
        remoteRequest.setRemoteControl(remoteControl);
        remoteRequest.setRemoteDetail(data);
        return remoteRequest;
    }

    @Override
    public byte[] createData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getOTCType(type, detail);

        return new RemoteOTCData(remoteRequest).makePayload();

    }

    @Override
    public byte[] createStatusData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getOTCType(type, detail);
        // A new RemoteStatusData is built per call and nothing is kept, unlike
        // RemoteControlService, which stores its builder for later parsing.
        return new RemoteStatusData(remoteRequest).makePayload();

    }

    @Override
    public byte[] createEncryptedData(String type, HashMap detail) {
        return null;
    }

    @Override
    public byte[] createEncryptedStatusData(String type, HashMap detail) {
        return null;
    }

    @Override
    public RemoteResponse parseData(byte[] response) {
        return null;
    }
}
