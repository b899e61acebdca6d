/*
 * Asks for the runtime permissions named in its intent and reports the outcome through a static
 * listener that PermissionBuilder sets before starting it. onCreate reads the title, the message
 * and the permission list, keeps only those not yet held, and then finishes at once, calls the
 * system request, or goes to the overlay dialog. When a request is refused and a message was
 * given, a rationale dialog can open a settings screen, and onActivityResult checks the
 * permissions again when that screen returns. Every exit calls finishWithoutAnimation, and
 * onDestroy clears the listener so it is not carried into the next request.
 */
package com.tormefen.global.mykia.service.customer.permission;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormefen.global.mykia.service.customer.Common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

	/**
	 * Tells onActivityResult which settings screen returned: 98 for the app details screen, 99 for
	 * the overlay screen.
	 */
	private static final int REQCODE_PERMISSION_NORMAL = 98;
	private static final int REQCODE_PERMISSION_OVERLAY = 99;

	private String title;
	private String message;
	private String[] requiredPermissions;
	/**
	 * Null until onRequestPermissionsResult sets it; the dialog's close button and
	 * onActivityResult read it afterwards.
	 */
	private String[] deniedPermissions;

	/**
	 * Static so that PermissionBuilder can hand it over before the activity exists; all instances
	 * share this one field.
	 */
	public static OnPermissionResultListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayUtils.changeStatusBarColor(this, android.R.color.transparent);

		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("message");
		requiredPermissions = getIntent().getStringArrayExtra("required_permissions");

		// The request code 1000 is not compared with anything in onRequestPermissionsResult. If
		// everything is already granted, the activity closes and the callback only fires when a
		// listener is set.
		if (checkAndRequestPermissions(1000, requiredPermissions)) {
			finishWithoutAnimation();
			if (listener != null) {
				listener.onPermissionGranted();
			}
		}
	}

	/**
	 * Returns true only when nothing is missing. Otherwise it starts the dialog, reports a denial,
	 * or calls the system request, and returns false so that onCreate does not report a grant.
	 */
	private boolean checkAndRequestPermissions(int requestCode, String[] requiredPermissions) {
		String[] permissions = getRequiredPermissions(requiredPermissions);
		if (permissions.length > 0) {
			// The overlay permission is granted on a settings screen and not through
			// requestPermissions. A missing overlay therefore sends the whole request down this
			// path, even when other permissions are also missing.
			if (isExistSystemOverlayPermission(permissions)) {
				if (! TextUtils.isEmpty(message)) showRationalDialog(true);
				else {
					finishWithoutAnimation();
					if (listener != null) {
						listener.onPermissionDenied(deniedPermissions);
						listener = null;
					}
				}
			} else {
				ActivityCompat.requestPermissions(this, permissions, requestCode);
			}

			return false;
		}

		return true;
	}

	private boolean isExistSystemOverlayPermission(String[] permissions) {
		for (String permission : permissions)
			if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) return true;

		return false;
	}

	/**
	 * Counts the overlay as missing only on API 23 and above when canDrawOverlays is false; below
	 * API 23 it is dropped. For example, {CAMERA, SYSTEM_ALERT_WINDOW} with the camera granted and
	 * overlays off on API 26 gives {SYSTEM_ALERT_WINDOW}. A null array throws
	 * NullPointerException.
	 */
	private String[] getRequiredPermissions(String[] requiredPermissions) {
		List<String> permissionList = new ArrayList<>();

		for (String permission : requiredPermissions) {
			if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (! Settings.canDrawOverlays(this)) permissionList.add(permission);
				}
			} else if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}

		return permissionList.toArray(new String[permissionList.size()]);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		deniedPermissions = getDeniedPermissions(permissions, grantResults);

		if (deniedPermissions.length == 0) {
			finishWithoutAnimation();
			if (listener != null) {
				listener.onPermissionGranted();
				listener = null;
			}
		} else {
			// With a message, the user is offered the settings screen; without one, the denial is
			// reported right away and the activity closes.
			if (! TextUtils.isEmpty(message)) showRationalDialog(false);
			else {
				finishWithoutAnimation();
				if (listener != null) {
					listener.onPermissionDenied(deniedPermissions);
					listener = null;
				}
			}
		}
	}

	/**
	 * Pairs each result with the permission at the same index; for example, {A, B} with {GRANTED,
	 * DENIED} gives {B}. An empty result array, which happens when the request is interrupted,
	 * counts every requested permission as denied.
	 */
	private String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
		List<String> permissionList = new ArrayList<>();

		if (grantResults.length <= 0) return permissions;

		for(int i = 0; i < grantResults.length; ++i) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) permissionList.add(permissions[i]);
		}

		return permissionList.toArray(new String[permissionList.size()]);
	}

	/**
	 * The flag picks which settings screen the positive button opens and what the close button
	 * reports.
	 */
	private void showRationalDialog(final boolean isOverlayPermission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("setting", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isOverlayPermission) moveOverlaySettingPage();
				else movePermissionSettingPage();
			}
		});
		builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// Reports SYSTEM_ALERT_WINDOW for the overlay request, otherwise the
					// permissions that were actually refused.
					listener.onPermissionDenied(isOverlayPermission
						? new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW } : deniedPermissions);
					listener = null;
				}

				finishWithoutAnimation();
			}
		});
		builder.show();
	}

	/**
	 * Opens the app's details screen, or the applications list if no activity handles that intent.
	 * Both use code 98, so onActivityResult re-checks the refused permissions afterwards.
	 */
	private void movePermissionSettingPage() {
		try {
			startActivityForResult(
				new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
					Uri.parse("package:" + getPackageName())), REQCODE_PERMISSION_NORMAL);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			startActivityForResult(
				new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS).setData(
					Uri.parse("package:" + getPackageName())), REQCODE_PERMISSION_NORMAL);
		}
	}

	private void moveOverlaySettingPage() {
		startActivityForResult(
			new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).setData(
				Uri.parse("package:" + getPackageName())), REQCODE_PERMISSION_OVERLAY);
	}

	/**
	 * Calling overridePendingTransition right after finish suppresses the closing animation.
	 */
	private void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * For code 98, the permissions refused earlier are filtered against their current state, and
	 * any still missing are reported as denied. For code 99, only canDrawOverlays decides, and a
	 * refusal reports the whole required list. The activity closes whatever the request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if (requestCode == REQCODE_PERMISSION_NORMAL) {
			String[] permissions = getRequiredPermissions(deniedPermissions);
			if (permissions.length > 0) {
				if (listener != null) listener.onPermissionDenied(permissions);
			} else {
				if (listener != null) listener.onPermissionGranted();
			}
		} else if (requestCode == REQCODE_PERMISSION_OVERLAY) {
			// Below API 23 no callback is made on this path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (listener != null) listener.onPermissionGranted();
				} else {
					if (listener != null) listener.onPermissionDenied(requiredPermissions);
				}
			}
		}

		finishWithoutAnimation();
	}

	/**
	 * Dropping the static reference means the caller's listener does not outlive this screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		listener = null;
	}
}
