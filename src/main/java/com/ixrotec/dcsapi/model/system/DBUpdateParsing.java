/*
 * Decodes a DB-version packet laid out as fixed 8-byte records: a 6-byte name followed by a 2-byte
 * version. Bytes 0–7 are the master record and bytes 8–15 the slave record. Bytes 16–23 hold a
 * control record, which is read only for premium service or module type 7. Names live in each
 * instance and start as "NONEDB". Versions are static and start at 0, so the getters return those
 * defaults until getParsingDBInfoData succeeds.
 */
package com.ixrotec.dcsapi.model.system;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DBUpdateParsing {

	private static final int NAME_MAX_LENGTH 	= 6;
	private static final int VER_MAX_LENGTH 	= 2;

	/**
	 * Scratch buffer reused for every 6-byte name; each name is turned into its own String before
	 * the next arraycopy overwrites the buffer.
	 */
	private byte[] tempDBNameBuffer = new byte[NAME_MAX_LENGTH];

	private String masterDBName = "NONEDB";
	private String slaveDBName = "NONEDB";
	private String controlDBName = "NONEDB";

	/**
	 * These versions are static, so every instance's getters report the versions from the most
	 * recent parse by any instance, while the names stay per instance.
	 */
	public static int masterDBVer = 0;
	public static int slaveDBVer = 0;
	public static int controlDBVer = 0;

	public String getMasterDBName() {
		return masterDBName;
	}

	public int getMasterDBVer() {
		return masterDBVer;
	}

	public String getSlaveDBName() {
		return slaveDBName;
	}

	public int getSlaveDBVer() {
		return slaveDBVer;
	}

	public String getControlDBName() {
		return controlDBName;
	}

	public int getControlDBVer() {
		return controlDBVer;
	}

	public void getParsingDBInfoData(byte[] packetData) {
		LogHelper.getInstance().logError("dev_a", "# [DBUpdateParsing] [getParsingDBInfoData] getParsingDBInfoData start ~~~");

		// A packet shorter than 16 bytes (the master plus slave records) is rejected before any
		// field changes; a null packet falls through both checks and also leaves every field
		// unchanged.
		if (packetData != null && packetData.length < 16) {
			LogHelper.getInstance().logError("dev_a", "# [DBUpdateParsing] [getParsingDBInfoData] packetData is too short !!!");
			return;
		}

		if (packetData != null) {
			byte[] tempDBVerBuffer = new byte[VER_MAX_LENGTH];
			System.arraycopy(packetData, 0, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
			masterDBName = new String(tempDBNameBuffer);
			tempDBVerBuffer[0] = packetData[6];
			tempDBVerBuffer[1] = packetData[7];
			// Masking with 0xFFFF keeps only the low 16 bits, so the version lands in 0..65535,
			// e.g. a raw short of -2 becomes 65534.
			masterDBVer = (StructureConvertHelper.bytesToShort(tempDBVerBuffer, VER_MAX_LENGTH) & 0xFFFF);

			System.arraycopy(packetData, 8, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
			slaveDBName = new String(tempDBNameBuffer);
			tempDBVerBuffer[0] = packetData[14];
			tempDBVerBuffer[1] = packetData[15];
			slaveDBVer = (StructureConvertHelper.bytesToShort(tempDBVerBuffer, VER_MAX_LENGTH) & 0xFFFF);

			// When this condition is false, controlDBName and controlDBVer keep their previous
			// values rather than being reset to the defaults.
			if ((GlobalConstant.vehicleInfo._isPremiumService || (GlobalConstant.moudleType == 7)) && packetData.length >= 24) {
				System.arraycopy(packetData, 16, tempDBNameBuffer, 0, NAME_MAX_LENGTH);
				controlDBName = new String(tempDBNameBuffer);
				tempDBVerBuffer[0] = packetData[22];
				tempDBVerBuffer[1] = packetData[23];
				controlDBVer = (StructureConvertHelper.bytesToShort(tempDBVerBuffer, VER_MAX_LENGTH) & 0xFFFF);
			}
			LogHelper.getInstance().logDebug("dev_a", "# [DBUpdateParsing] [getParsingDBInfoData] masterDBName = " + masterDBName +
					" / masterDBVer = " + masterDBVer + " / slaveDBName = " + slaveDBName + " / slaveDBVer = " + slaveDBVer );
		}
	}
}
