/*
 * Reports the free bytes on the primary external storage directory, measured through StatFs.
 */
package com.ixrotec.modulelib.VciSaveData;

import android.os.Environment;
import android.os.StatFs;

public class DeviceMemory {

	/**
	 * Free bytes on the external storage that holds the save folder.
	 */
	public static long getAvailableExternalMemorySize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
