/*
 * The public field and no-argument constructor let a reflection-based parser fill filename.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

/**
 * Reply row of a profile picture upload: the name under which the server stored the file, which
 * is then sent back as userProfilePicture.
 */
public class AS_UPLOAD_FILE {
	public String filename;

	public AS_UPLOAD_FILE() {}

	public String getFilename() {
		return filename;
	}
}
