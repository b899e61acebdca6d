/*
 * Decodes reply payloads from the VCI module at fixed offsets into static fields and copies most
 * of them into GlobalConstant.vehicleInfo. Because all state is static, every instance shares the
 * values from the most recent parse. The info, serial and terminal parsers check a minimum length
 * up front. The control and temperature parsers instead catch the out-of-range exception and
 * return null. Text fields are built with new String over the raw bytes without trimming, so
 * padding bytes such as zeros stay in the strings as characters.
 */
package com.ixrotec.dcsapi.model.system;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.data.RemoteControlInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class VciCertificationParsing {

    private static final String TAG = "[VciCertificationParsing] ";

    /**
     * A feature byte counts as available only when it equals 1; every other value, including 0 and
     * 0xFF, reads as unavailable.
     */
    public static final int ISAVAILABLE = 1;

    public static int vciType = 0;
    public static int vciBootVer = 0;
    public static int vciModuleVer = 0;

    public static String vciHiddenSerial = "";
    public static String vciCountryCode = "";
    public static String vciMaker = "";
    public static String vciManufacturingWeek = "";

    public static String vciVIN = "";
    public static String vciUSIMNUM = "";
    public static String vciPHONENUM = "";

    public static boolean ctrlEngineOn = false;
    public static boolean ctrlTemper = false;
    public static boolean ctrlDefrost = false;
    public static boolean ctrlEngineOff = false;
    public static boolean ctrlDoorLock = false;
    public static boolean ctrlDoorUnlock = false;
    public static boolean ctrlHazard = false;
    public static boolean ctrlHorn = false;

    public static boolean isDBEnable = false;
    public static boolean hasLowTemp = false;
    public static boolean hasHighTemp = false;

    public static float minTemp = 0.0f;
    public static float maxTemp = 0.0f;

    /**
     * Returns null for null input; otherwise the whole payload is decoded with the default
     * charset.
     */
    public String getParsingSerialData(byte[] packetData) {
        String pSerialName = null;
        if (packetData != null) {
            pSerialName = new String(packetData);
        }
        return pSerialName;

    }

    public void getParsingVCIInfoData(byte[] packetData) {

        // Six bytes are required: byte 0 is skipped, byte 1 is the type, bytes 2–3 the boot
        // version and bytes 4–5 the module version.
        if (packetData != null && packetData.length < 6) {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingVCIInfoData] packetData is too short !!!");
            return;
        }

        if (packetData != null) {
            byte[] tempBuffer = new byte[2];
            // Java bytes are signed, so a type byte of 0x85 becomes -123 here and falls outside
            // the premium range below.
            vciType = (int) packetData[1];

            tempBuffer[0] = packetData[2];
            tempBuffer[1] = packetData[3];
            vciBootVer = StructureConvertHelper.bytesToShort(tempBuffer, 2);

            tempBuffer[0] = packetData[4];
            tempBuffer[1] = packetData[5];
            vciModuleVer = StructureConvertHelper.bytesToShort(tempBuffer, 2);

            LogHelper.getInstance()
                    .logDebug("dev_a",
                            "# [VciCertificationParsing] [getParsingVCIInfoData] VCI Type = " + vciType + " / Vci BootVer = "
                                    + vciBootVer + " / Vci ModuleVer = " + vciModuleVer);

            // The flag is overwritten on every parse: types 6 through 12 inclusive set it true,
            // e.g. 6 and 12 give true, while 5 and 13 give false.
            if(vciType >=6 && vciType <=12) {
                GlobalConstant.vehicleInfo.Premium_Mode = true;
            } else {
                GlobalConstant.vehicleInfo.Premium_Mode = false;
            }
            LogHelper.getInstance().logDebug("dev_b", TAG + "[getParsingVCIInfoData] Premium Mode is : " + GlobalConstant.vehicleInfo.Premium_Mode);
        } else {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingVCIInfoData] packetData is null !!!");
        }
    }

    public void getParsingHiddenSerial(byte[] packetData) {

        // Seven bytes are the sum of the field sizes listed below (2 + 1 + 4).
        if (packetData != null && packetData.length < 7) {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingHiddenSerial] packetData is too short !!!");
            return;
        }

        if (packetData != null) {
            byte[] tempBuffer;
            int serialOffset = 0;

            /*  SERIAL DATA SIZE =>
             *      Country Code : 2
             *      Vehicle Maker : 1
             *      Manufacturing : 4
             */

            tempBuffer = new byte[2];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 2);
            vciCountryCode = new String(tempBuffer);
            serialOffset += 2;

            tempBuffer = new byte[1];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 1);
            vciMaker = new String(tempBuffer);
            serialOffset += 1;

            tempBuffer = new byte[4];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 4);
            vciManufacturingWeek = new String(tempBuffer);

            LogHelper.getInstance().logDebug("dev_c", "# [VciCertificationParsing] [getParsingTerminalData] "
                    + " / vciCountryCode = " + vciCountryCode + " / vciMaker = " + vciMaker + " / vciManufacturingWeek = " + vciManufacturingWeek);

            // These setters run only after all three fields are decoded, so a rejected packet
            // leaves vehicleInfo unchanged.
            GlobalConstant.vehicleInfo.set_strVciCountry(vciCountryCode);
            GlobalConstant.vehicleInfo.set_strVciMaker(vciMaker);
            GlobalConstant.vehicleInfo.set_strVciManufacturingWeek(vciManufacturingWeek);
        } else {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingHiddenSerial] packetData is null !!!");
        }
    }

    public void getParsingTerminalData(byte[] packetData) {

        // Fifty-eight bytes are the sum of the field sizes listed below (18 + 24 + 16).
        if (packetData != null && packetData.length < 58) {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingTerminalData] packetData is too short !!!");
            return;
        }

        if (packetData != null) {
            byte[] tempBuffer;
            int serialOffset = 0;

            /*  DATA SIZE =>
             *      VIN : 18
             *      USIM NUMBER : 24
             *      PHONE NUMBER : 16
             */

            tempBuffer = new byte[18];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 18);
            // Zero padding at the end of the 18-byte field stays in the string as NUL characters,
            // so vciVIN is 18 characters long even when the VIN itself is shorter.
            vciVIN = new String(tempBuffer);
            serialOffset += 18;

            tempBuffer = new byte[24];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 24);
            vciUSIMNUM = new String(tempBuffer);
            serialOffset += 24;

            tempBuffer = new byte[16];
            System.arraycopy(packetData, serialOffset, tempBuffer, 0, 16);
            vciPHONENUM = new String(tempBuffer);

            LogHelper.getInstance().logDebug("dev_c", "# [VciCertificationParsing] [getParsingTerminalData] "
                    + " / vciVIN = " + vciVIN + " / vciUSIMNUM = " + vciUSIMNUM + " / vciPHONENUM = "+ vciPHONENUM);

            GlobalConstant.vehicleInfo.set_strVinNo(vciVIN);
            GlobalConstant.vehicleInfo.set_strUsimNum(vciUSIMNUM);
            GlobalConstant.vehicleInfo.set_strPnum(vciPHONENUM);
        } else {
            LogHelper.getInstance().logError("dev_a",
                    "# [VciCertificationParsing] [getParsingTerminalData] packetData is null !!!");
        }
    }

    /**
     * Needs at least 9 bytes because the eight flags sit at indices 1–8. With a shorter array, the
     * static flags read before the failing index are already updated, but vehicleInfo is not, and
     * null is returned. For example, a 5-byte array updates ctrlEngineOn through ctrlEngineOff and
     * then throws at index 5.
     */
    public RemoteControlInfo getParsingCtrlAvailable(byte[] packetData) {
        RemoteControlInfo info = null;

        try {
            if (packetData != null) {
                int serialOffset = 0;

                // Flags start after the first byte
                ctrlEngineOn = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlTemper = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlDefrost = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlEngineOff = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlDoorLock = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlDoorUnlock = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlHazard = (packetData[serialOffset += 1] == ISAVAILABLE);
                ctrlHorn = (packetData[serialOffset += 1] == ISAVAILABLE);

                // The constructor receives EngineOff second, ahead of Temper and Defrost, which
                // differs from the order in which the flags are read.
                info = new RemoteControlInfo(ctrlEngineOn, ctrlEngineOff, ctrlTemper, ctrlDefrost, ctrlDoorLock, ctrlDoorUnlock, ctrlHazard, ctrlHorn, null);

                String item = String.format("EngineOn : %b, Temper : %b, Defrost : %b, EngineOff : %b, DoorLock : %b, DoorUnlcok : %b, Hazard : %b, Horn : %b",
                        ctrlEngineOn, ctrlTemper, ctrlDefrost, ctrlEngineOff, ctrlDoorLock, ctrlDoorUnlock, ctrlHazard, ctrlHorn);
                LogHelper.getInstance().logDebug("dev_b", TAG + "[getParsingCtrlAvailable] " + item);

                GlobalConstant.vehicleInfo.set_boolCtrlEngineOn(ctrlEngineOn);
                GlobalConstant.vehicleInfo.set_boolCtrlTemper(ctrlTemper);
                GlobalConstant.vehicleInfo.set_boolCtrlDefrost(ctrlDefrost);
                GlobalConstant.vehicleInfo.set_boolCtrlEngineOff(ctrlEngineOff);
                GlobalConstant.vehicleInfo.set_boolCtrlDoorLock(ctrlDoorLock);
                GlobalConstant.vehicleInfo.set_boolCtrlDoorUnlock(ctrlDoorUnlock);
                GlobalConstant.vehicleInfo.set_boolCtrlHazard(ctrlHazard);
                GlobalConstant.vehicleInfo.set_boolCtrlHorn(ctrlHorn);
            } else {
                LogHelper.getInstance().logError("dev_b",
                        TAG + "[getParsingCtrlAvailable] Data is null");
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("dev_b",
                    TAG + "[getParsingCtrlAvailable] Parsing data is fail");
        }

        return info;
    }

    /**
     * Layout: byte 0 is the DB-enable flag, bytes 1 and 2 are the low and high flags, bytes 3–4
     * are the minimum and bytes 5–6 the maximum temperature, so 7 bytes are needed. A shorter
     * array leaves the earlier static fields updated and returns null.
     */
    public RemoteControlInfo.ClimateInfo getParsingTemperature(byte[] packetData) {
        RemoteControlInfo.ClimateInfo info = null;

        try {
            if (packetData != null) {
                int serialOffset = 0;

                isDBEnable = (packetData[serialOffset] == ISAVAILABLE);

                hasLowTemp = (packetData[serialOffset + 1] == ISAVAILABLE);
                hasHighTemp = (packetData[serialOffset + 2] == ISAVAILABLE);

                // Temperatures are sent in tenths of a degree
                byte[] tempBytes = new byte[2];
                tempBytes[0] = packetData[serialOffset + 3];
                tempBytes[1] = packetData[serialOffset + 4];
                // Dividing by 10.0f gives a float result, so a raw value of 185 becomes 18.5
                // rather than the integer 18.
                minTemp = StructureConvertHelper.bytesToShort(tempBytes, 2) / 10.0f;

                tempBytes[0] = packetData[serialOffset + 5];
                tempBytes[1] = packetData[serialOffset + 6];
                maxTemp = StructureConvertHelper.bytesToShort(tempBytes, 2) / 10.0f;

                // The constructor takes high before low and max before min, the reverse of the
                // order in which they are parsed.
                info = new RemoteControlInfo.ClimateInfo(isDBEnable, hasHighTemp, hasLowTemp, maxTemp, minTemp);

                String item = String.format("isDBEnable: %b, hasLowTemp : %b, hasHighTemp : %b, minTemp : %f, maxTemp : %f",
                        isDBEnable, hasLowTemp, hasHighTemp, minTemp, maxTemp);
                LogHelper.getInstance().logDebug("dev_b", TAG + "[getParsingTemperature] " + item);

                // isDBEnable is carried only in the static field and the returned ClimateInfo;
                // vehicleInfo receives just the two flags and the two limits.
                GlobalConstant.vehicleInfo.set_boolHasLowTemp(hasLowTemp);
                GlobalConstant.vehicleInfo.set_boolHasHighTemp(hasHighTemp);

                GlobalConstant.vehicleInfo.set_floatMinTemp(minTemp);
                GlobalConstant.vehicleInfo.set_floatMaxTemp(maxTemp);
            } else {
                LogHelper.getInstance().logError("dev_b",
                        TAG + "[getParsingTemperature] Data is null");
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("dev_b",
                    TAG + "[getParsingTemperature] Parsing data is fail");
        }

        return info;
    }
}
