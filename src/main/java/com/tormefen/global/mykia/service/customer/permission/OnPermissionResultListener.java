/*
 * Callback for a permission request: either everything is granted, or the refused permission names
 * are passed back.
 */
package com.tormefen.global.mykia.service.customer.permission;

public interface OnPermissionResultListener {
	void onPermissionGranted();
	void onPermissionDenied(String[] deniedPermissions);
}
