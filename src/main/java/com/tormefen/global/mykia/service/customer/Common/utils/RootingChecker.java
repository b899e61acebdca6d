/*
 * Root detection by two checks: the build tags, then the existence of su binaries or Superuser.apk
 * at the fixed paths in ROOT_FILES. The first check that matches returns true, and the remaining
 * paths are not probed.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.os.Build;

import java.io.File;

public class RootingChecker {
    private static final String[] ROOT_FILES = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"
    };

    private RootingChecker() {
    }

    /**
     * A build signed with test keys, or any su binary or Superuser.apk at a known path, counts as
     * rooted.
     */
    public static boolean isRooted() {
        // The null check keeps contains from throwing when TAGS is not set.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : ROOT_FILES) {
            // Only existence is tested; the file is never opened or run.
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
