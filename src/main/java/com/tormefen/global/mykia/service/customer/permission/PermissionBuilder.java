/*
 * Fluent entry point for permission checks. with(context) returns a Composer that collects the
 * permissions, title, message and listener. check() either reports a grant at once or starts
 * PermissionActivity with those values as intent extras. listener() writes the static field that
 * PermissionActivity reads, so it must be called before check() for any result to arrive.
 */
package com.tormefen.global.mykia.service.customer.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionBuilder {
	public static Composer with(@NonNull Context context) {
		return new Composer(context);
	}

	public static class Composer {
		private Context context;
		private String title;
		private String message;
		private String[] permissions;

		public Composer(@NonNull Context context) {
			this.context = context;
		}

		public Composer permissions(@NonNull String... permissions) {
			// Cloning means a later change to the caller's array does not alter this request.
			this.permissions = permissions.clone();
			return this;
		}

		public Composer title(@NonNull String title) {
			this.title = title;
			return this;
		}

		public Composer message(@NonNull String message) {
			this.message = message;
			return this;
		}

		public Composer listener(@NonNull OnPermissionResultListener listener) {
			PermissionActivity.listener = listener;
			return this;
		}

		/**
		 * permissions must be set before this call, because a null array throws in
		 * getRequiredPermissions. When everything is already held, onPermissionGranted runs
		 * synchronously and the static listener is not cleared. Otherwise context must be an
		 * Activity, because of the cast below.
		 */
		public void check() {
			if (isGrantedPermissions(permissions)) {
				if (PermissionActivity.listener != null) {
					PermissionActivity.listener.onPermissionGranted();
				}
			} else {
				Intent intent = new Intent(context, PermissionActivity.class);
				intent.putExtra("required_permissions", permissions);
				intent.putExtra("title", title);
				intent.putExtra("message", message);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(0, 0);
			}
		}

		private boolean isGrantedPermissions(String[] requiredPermissions) {
			String[] permissions = getRequiredPermissions(requiredPermissions);
			return permissions.length == 0;
		}

		/**
		 * Applies the same rule as PermissionActivity: an overlay counts as missing only on API 23
		 * and above when canDrawOverlays is false, and any other permission counts as missing when
		 * checkSelfPermission does not return granted.
		 */
		private String[] getRequiredPermissions(String[] requiredPermissions) {
			List<String> permissionList = new ArrayList<>();

			for (String permission : requiredPermissions) {
				if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (! Settings.canDrawOverlays(context)) permissionList.add(permission);
					}
				} else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permission);
				}
			}

			return permissionList.toArray(new String[permissionList.size()]);
		}
	}
}
