/*
 * Immutable value object: both fields are final and set only by the constructor.
 */
package com.ixrotec.modulelib.VciSaveData;

import java.io.Serializable;

/**
 * One saved VCI data file: the AES-encoded JSON and whether it holds drive (true) or DTC data.
 * Only a boolean and a String, because the loader accepts no other class.
 */
public class VciSaveFile implements Serializable {
	/**
	 * Fixed at 1 so saved instances still deserialize after recompiling; changing it or a field's
	 * type makes existing saves unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private final boolean isDrive;
	private final String encodedJsonData;

	public VciSaveFile(boolean isDrive, String encodedJsonData) {
		this.isDrive = isDrive;
		this.encodedJsonData = encodedJsonData;
	}

	public boolean isDrive() {
		return isDrive;
	}

	public String getEncodedJsonData() {
		return encodedJsonData;
	}
}
