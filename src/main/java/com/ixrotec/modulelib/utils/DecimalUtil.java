/*
 * Creates number formats whose symbols do not follow the device language.
 */
package com.ixrotec.modulelib.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalUtil {

	/**
	 * Always with '.' as decimal separator, because the results are parsed back and sent to servers.
	 */
	public static DecimalFormat getDecimalFormat(String pattern) {
		// Each call returns a new DecimalFormat, so callers may change theirs and use it on their
		// own thread.
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
	}
}
