/*
 * One shared Otto Bus, created at class load, for all callers.
 */
package com.ixrotec.modulelib.common;

import com.squareup.otto.Bus;

public class BusProvider {
	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
