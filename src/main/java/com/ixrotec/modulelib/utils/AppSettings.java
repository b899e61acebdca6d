/*
 * Builds the download folder from the module root, so DcsModulePath.init must have run first.
 */
package com.ixrotec.modulelib.utils;

public class AppSettings {

	/**
	 * Download root, ending with "/".
	 */
	public static String getSaveFilePath() {
		return DcsModulePath.getDcsRootPath() + "/dvci/";
	}
}
