/*
 * Decodes fixed positions of a reply payload into a new RemoteInfo. Apart from the gyro parser,
 * each method indexes from 0 without its own length check. Callers must pass at least four bytes
 * for door status, eight for engine status and two for APN, or an ArrayIndexOutOfBoundsException
 * escapes. The last engine, door and gyro values are also written to shared fields, and the
 * methods are synchronized so a parse and its field write do not interleave.
 */
package com.ixrotec.dcsapi.model.remote.remote4P;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class RemoteParsing {

    public RemoteParsing() {}

    private int engineStatus 		= 0;
    private int doorStatus;
    private int gyroResult;

    public synchronized RemoteInfo getParsingEngineStatus(byte[] data)
    {
        byte[] engineStatusData = null;

        engineStatusData = new byte[] { data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7]};
        engineStatus = StructureConvertHelper.bytesToInt(engineStatusData, 2);

        RemoteInfo info = new RemoteInfo();
        info.setEngineStatus(engineStatus);
        return info;
    }

    public synchronized RemoteInfo getParsingDoorStatus(byte[] data) {
        byte[] doorStatusData = null;

        doorStatusData = new byte[] { data[0], data[1], data[2], data[3]};
        doorStatus = StructureConvertHelper.bytesToInt(doorStatusData, 2);

        RemoteInfo info = new RemoteInfo();
        info.setDoorStatus(doorStatus);
        return info;
    }

    /**
     * Short input is caught and reported as a gyro result of 0, so a 0 can mean either a parsed
     * zero or a failed parse.
     */
    public synchronized RemoteInfo getParsingGyroInfo(byte[] data) {
        byte[] resultData = new byte[4];
        RemoteInfo info = new RemoteInfo();

        try {
            resultData[0] = data[0];
            resultData[1] = data[1];
            resultData[2] = data[2];
            resultData[3] = data[3];
            gyroResult = StructureConvertHelper.bytesToInt(resultData, 2);
            info.setGyroResult(gyroResult);
        } catch (Exception e) {
            LogHelper.getInstance().logError("kminter", "[PremiumParsing] [getParsingGyroInfo] Error in parsing gyro info ~ " + e.getMessage());
            info.setGyroResult(0);
        }

        return info;
    }

    public synchronized RemoteInfo getParsingAPNInfo(byte[] data) {
        byte received_APN = 0;
        byte settingData_APN = 0;
        RemoteInfo info = new RemoteInfo();

        // Index 0 is the value changeAPN requires to be 1. Index 1 is compared with the selector
        // byte it sent; both keep their sign once widened.
        received_APN = data[0];
        settingData_APN = data[1];

        info.setReceivedAPN(received_APN);
        info.setSettingDataAPN(settingData_APN);

        return info;
    }

}
