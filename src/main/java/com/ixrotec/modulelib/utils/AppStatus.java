/*
 * Reports how important this app's process currently is to the system, taken from the list of
 * running processes.
 */
package com.ixrotec.modulelib.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStatus {

	/**
	 * Importance of this app's process (RunningAppProcessInfo.IMPORTANCE_FOREGROUND = 100 when it is
	 * in front), IMPORTANCE_GONE when it is not listed.
	 */
	public static int AppImportance(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list can be null when no process is reported, which is why it is checked before the
		// loop.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Only the main process matches, because its name equals the package name;
				// processes whose names carry a ':' suffix are skipped.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance;
				}
			}
		}
		return ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
	}
}
