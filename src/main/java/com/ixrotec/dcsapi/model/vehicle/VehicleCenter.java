/*
 * Reads the vehicle's VIN from the connected module and reports it as an event. processCmd stores
 * the incoming command and runs doReadAutoVin. That method calls checkAutoVin up to three times to
 * send the VIN request and checks each synchronous reply; on success VehicleParsing extracts the
 * VIN. It then hands Controller an event carrying the original request command and a VIN$serial
 * string. setContext must come before processCmd, because every CommManager and Controller lookup
 * uses the stored context.
 */
package com.ixrotec.dcsapi.model.vehicle;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class VehicleCenter {
    /**
     * Number of request attempts in doReadAutoVin. Each attempt first waits one second in
     * checkAutoVin, so a read that fails every time takes about three seconds before the event is
     * raised.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private Context context;
    private VehicleParsing vcParsing;

    /**
     * The command passed to processCmd; its request code is copied into the result event, so it
     * must be set before doReadAutoVin runs.
     */
    private CmdArgs sendCmdArgs;

    public VehicleCenter() {
        context = null;
        vcParsing = null;
        sendCmdArgs = null;

        vcParsing = new VehicleParsing();
    }

    public void setContext(Context _con) {
        this.context = _con;
    }

    public void processCmd(CmdArgs _comArgs) {
        LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [processCmd] Send reqCommand = " + _comArgs.getReqComm());
        sendCmdArgs = _comArgs;

        doReadAutoVin();
    }

    private void doReadAutoVin() {
        boolean rtnTmp = false;
        int retryCount = 0;

        // Each pass sends one request, and retryCount counts the failed passes: failures at 0, 1
        // and 2 bring it to 3 and stop the loop after three attempts.
        while (true) {
            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [doReadAutoVin] Read Vin(0x1105) Sending is Count Number = " + retryCount);
            rtnTmp = checkAutoVin();

            // In simulation mode the loop ends after the first send without checking any reply,
            // leaving rtnTmp as checkAutoVin returned it.
            if (GlobalConstant.isSimulationMode == true) {
                break;
            }

            if (rtnTmp == true) {

                // A zero send result is not enough on its own; the reply fetched here must also be
                // checked.
                if( CommManager.getInstance(context).recvDataSyncForCommon() != null){
                    byte [] RecvData =  PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

                    // A non-zero first byte counts as a valid reply and ends the loop with rtnTmp
                    // still true; an empty payload or a first byte of 0 falls through and retries.
                    if(RecvData.length > 0 && RecvData[0] != 0x00)
                    {
                        break;
                    }
                }

                // 응답이 없거나 첫 바이트가 0 이면 재시도
                rtnTmp = false;
            }

            retryCount++;

            if (retryCount >= MAX_RETRY_COUNT) {
                break;
            }
        }

        CmdArgs comArgs = new CmdArgs();

        comArgs.setModelName(VehicleModel.class.getName());
        comArgs.setResult(null);

        // On failure only the serial is reported, giving a parameter of "$" plus the serial with
        // nothing before the separator.
        if (rtnTmp == false) {
            comArgs.setReqComm(sendCmdArgs.getReqComm());
            String readVin = "$" + GlobalConstant.readVinWithSerialNumber;

            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [doReadAutoVin] Lib (ReadAutoVin Fail) => Read Vin with serial  Value = " + readVin);
            comArgs.setParamObj(readVin);

        } else {
            // On success the reply is fetched once more and parsed, and the parameter becomes
            // VIN$serial; for example, ABC and 123 give ABC$123.
            vcParsing.getParsingReadAutoVIN(PacketManager.getPacketData( CommManager.getInstance(context).recvDataSyncForCommon()));

            comArgs.setReqComm(sendCmdArgs.getReqComm());
            String autoVinNo = vcParsing.getAutoVinNumber() + "$" + GlobalConstant.readVinWithSerialNumber;

            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [doReadAutoVin] Lib (ReadAutoVin Success) => Read Vin with serial  Value = " + autoVinNo);
            comArgs.setParamObj(autoVinNo);
        }
        // The event is raised in both cases with a null result, so receivers tell success from
        // failure by whether text precedes the dollar sign.
        Controller.getInstance(context).createEvent(comArgs.getModelName(), comArgs.getReqComm(), comArgs.getParamObj(), comArgs.getResult());
    }

    /**
     * Returns true only when sendDataSyncForCommon reports 0; the caller reads and checks the
     * reply itself.
     */
    private boolean checkAutoVin() {
        // 요청 전 20 x 50ms 대기
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Thread Sleep InterruptedException Error / InterruptedException = " + ex.toString());
                // An interrupt ends the wait early, and the request is still sent.
                break;
            }
        }

        // VIN 자동 요구 (0x1306 / 0x1105)
        int rsltTmp;

        LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Moudle Type = " + GlobalConstant.moudleType);

        // Module type 6 uses request 0x1306, whose reply VehicleParsing reads differently; every
        // other type uses 0x1105.
        if( GlobalConstant.moudleType == 6){
            rsltTmp = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x1306));
            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin(0x1306) ---> Result = "+ rsltTmp);
        }else{
            rsltTmp = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x1105));
            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin(0x1105) ---> Result = "+ rsltTmp);
        }

        if (rsltTmp != 0) {
            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin is Failed.. return false");
            return false;
        }

        LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin is OK.. return true");
        return true;
    }

    private void dealCarCerti() {
        String strTemp = "00E5D95CEAD6EC4EA857C339804001EFE1F6CADBF7311382B2F6C314F2DE5F02F8";

        byte[] dataTmp = new byte[strTemp.length() / 2];
        for (int i = 0; i < dataTmp.length; i++)
        {
            dataTmp[i] = ConvertByte(strTemp.substring(i * 2, i * 2 + 2));
        }

        int rtnTmp = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0xFEF2,dataTmp));

        if (rtnTmp != 0) {
            LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin(0x1105) is Fail !!! / Result = " + rtnTmp);
            return;
        }

        LogHelper.getInstance().logError("dcs_debug", "# [VehicleCenter] [checkVehicleAutoVin] Read Vin(0x1105) is OK / Result = " + rtnTmp);
    }


    /**
     * Converts the first two characters of a hex string, in either case, to one byte. For example,
     * A3 gives 10 and 3, then (10 << 4) + 3 = 163, which casts to byte -93.
     */
    public static byte ConvertByte(String strHex)
    {
        String[] strMatch =
                new String[]
                        {
                                "0", "1", "2", "3", "4", "5", "6", "7",
                                "8", "9", "A", "B", "C", "D", "E", "F"
                        };

        // 0x10 = 일치하는 16진수 문자 없음
        byte iVal = 0x10;
        byte iVal1 = 0x10;

        // A null argument throws here, and a string of fewer than two characters throws at the
        // second substring.
        strHex = strHex.toUpperCase();


        int iLoop = 0;

        for (iLoop = 0; iLoop < 16; iLoop++)
        {
            if (strHex.substring(0, 1).equals(strMatch[iLoop]))
            {
                iVal = (byte)iLoop;
                break;
            }
        }

        for (iLoop = 0; iLoop < 16; iLoop++)
        {
            if (strHex.substring(1, 2).equals(strMatch[iLoop]))
            {
                iVal1 = (byte)iLoop;
                break;
            }
        }


        // If either character is not a hex digit the whole result is 0, so ZZ and 00 give the same
        // byte.
        if (iVal == 0x10 || iVal1 == 0x10)
        {
            iVal = 0x00;
            iVal1 = 0x00;
        }

        // The shift promotes to int and the byte cast keeps the low eight bits, so FF gives 255,
        // which becomes -1.
        iVal = (byte)((iVal << 4) + iVal1);

        return iVal;
    }
}
