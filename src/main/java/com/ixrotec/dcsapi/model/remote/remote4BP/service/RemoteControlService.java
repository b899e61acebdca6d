/*
 * Turns a command name such as ENGINE_ON or DOOR_LOCK into a RemoteRequest with a command code,
 * control code and a fresh index, then wraps it in a payload builder and asks it for bytes. Plain
 * builds choose the BT payload when GlobalConstant.moudleType is 6 or 8; encrypted builds always
 * use makeEncryptedPayload. The builder made by the latest create call is kept in remoteData, and
 * parseData decodes replies through it. A create call must therefore come before parseData, and
 * each create call replaces the builder the previous one left.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.service;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteEngineData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteEtcData;
import com.ixrotec.dcsapi.model.remote.remote4BP.data.RemoteStatusData;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;

import java.util.HashMap;

public class RemoteControlService extends AbstractRemoteService {
    private static final int ENGINE = 1;
    private static final int ON = 1;
    private static final int OFF = 0;
    private static final int DOOR = 2;
    private static final int LOCK = 0;
    private static final int UNLOCK = 1;
    private static final int HAZARD = 4;
    private static final int HORN = 5;
    /**
     * Shared singleton, so every service using RemoteUtils draws request indexes from the same
     * counter.
     */
    private RemoteUtils remoteUtils = RemoteUtils.getInstance();
    /**
     * Set by each create call and read by parseData; it stays null until the first create call.
     */
    private RemoteData remoteData = null;

    /**
     * Names are matched ignoring case, so "engine_on" behaves like "ENGINE_ON". An unmatched name
     * keeps command 0 and control 0 but still consumes an index. A null name throws
     * NullPointerException before any index is taken.
     */
    private RemoteRequest getRemoteType(String remoteType, HashMap data) {
        int remoteCommand = 0;
        int remoteControl = 0;
        RemoteRequest remoteRequest = new RemoteRequest();
        if (remoteType.equalsIgnoreCase("ENGINE_ON")) {
            remoteCommand = ENGINE;
            remoteControl = ON;
        } else if (remoteType.equalsIgnoreCase("ENGINE_OFF")) {
            remoteCommand = ENGINE;
            remoteControl = OFF;
        } else if (remoteType.equalsIgnoreCase("DOOR_LOCK")) {
            remoteCommand = DOOR;
            remoteControl = LOCK;
        } else if (remoteType.equalsIgnoreCase("DOOR_UNLOCK")) {
            remoteCommand = DOOR;
            remoteControl = UNLOCK;
        } else if (remoteType.equalsIgnoreCase("DO_HAZARD_ON")) {
            remoteCommand = HAZARD;
            remoteControl = ON;
        } else if (remoteType.equalsIgnoreCase("DO_HAZARD_OFF")) {
            remoteCommand = HAZARD;
            remoteControl = OFF;
        } else if (remoteType.equalsIgnoreCase("DO_HAZARD_HORN")) {
            remoteCommand = HORN;
            remoteControl = ON;
        }

        // The current index is read first and the counter is advanced afterwards. If the counter
        // reads 7, this request carries 7 and the next one carries 8.
        remoteRequest.setRemoteIdx(remoteUtils.getRemoteIdx());
        remoteUtils.increaseRemoteIdx();
        remoteRequest.setRemoteCommand(remoteCommand);
        remoteRequest.setRemoteControl(remoteControl);
        remoteRequest.setRemoteDetail(data);
        return remoteRequest;
    }

    @Override
    public byte[] createData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getRemoteType(type, detail);

        // Only ENGINE_ON gets RemoteEngineData; ENGINE_OFF, the door and hazard commands and
        // unmatched names all go through RemoteEtcData.
        if (type.equalsIgnoreCase("ENGINE_ON")) {
            remoteData = new RemoteEngineData(remoteRequest);
        } else {
            remoteData = new RemoteEtcData(remoteRequest);
        }

        // Module types 6 and 8 take the BT payload path and every other value takes makePayload.
        // The same test appears in createStatusData, so a new module type has to be added in both
        // places.
        return (GlobalConstant.moudleType == 6 || GlobalConstant.moudleType == 8) ? remoteData.makePayloadWithBT() : remoteData.makePayload();

    }

    @Override
    public byte[] createStatusData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getRemoteType(type, detail);
        // Status requests always use RemoteStatusData, whatever the type name. The name only fixes
        // the command and control codes inside the request.
        remoteData = new RemoteStatusData(remoteRequest);

        return (GlobalConstant.moudleType == 6 || GlobalConstant.moudleType == 8) ? remoteData.makePayloadWithBT() : remoteData.makePayload();

    }

    @Override
    public byte[] createEncryptedData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getRemoteType(type, detail);

        if (type.equalsIgnoreCase("ENGINE_ON")) {
            remoteData = new RemoteEngineData(remoteRequest);
        } else {
            remoteData = new RemoteEtcData(remoteRequest);
        }

        // Engine and non-engine commands are split the same way as in createData, but the
        // encrypted path never checks moudleType.
        return remoteData.makeEncryptedPayload();
    }

    @Override
    public byte[] createEncryptedStatusData(String type, HashMap detail) {
        RemoteRequest remoteRequest = getRemoteType(type, detail);
        remoteData = new RemoteStatusData(remoteRequest);

        return remoteData.makeEncryptedPayload();
    }

    @Override
    public RemoteResponse parseData(byte[] response) {
        // Decodes through whichever builder the last create call made. With no create call yet,
        // the result is null rather than an exception.
        return remoteData != null ? remoteData.parseEncryptedPayload(response) : null;
    }
}
