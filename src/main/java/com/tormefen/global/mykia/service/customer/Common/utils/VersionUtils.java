/*
 * Reports the app's versionName and a firmware version read from a text file in external storage.
 * getRootPath picks the storage root by API level: above 29, the first app-specific external files
 * directory of the module library's context; otherwise, the shared external storage root.
 * checkFirmwareVersion appends a fixed relative path to that root. Any failure yields an empty
 * string rather than an exception.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.ixrotec.modulelib.common.AutoLinkApi;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class VersionUtils {
    public static String checkFirmwareVersion() {
        String firmwareVersion = "";
        try {
            // Above API 29 the file sits directly under the app-specific root; otherwise it sits
            // under a package folder in Android/data on shared storage.
            String filePath = Build.VERSION.SDK_INT > 29 ? getRootPath() + "/dvci/bin/DCS_VCI/app_dcsversion.txt" : getRootPath() + "/Android/data/com.tormefen.india.mykia.service.customer/dvci/bin/DCS_VCI/app_dcsversion.txt";
            if (filePath != null && !filePath.equals("")) {
                BufferedReader br = new BufferedReader(new FileReader(filePath));
                String line = br.readLine();
                // Only the first line is read; a line such as 3,12,7 gives 3.12, and a line with
                // no comma throws ArrayIndexOutOfBoundsException, which the last catch turns into
                // the empty result.
                if (line != null) {
                    String[] temp = line.split(",");
                    firmwareVersion = temp[0] + "." + temp[1];
                }

                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firmwareVersion;
    }

    /**
     * Returns the versionName of the app's own package, or an empty string if the package lookup
     * fails.
     */
    public static String getAppVersion() {
        String appVersion = "";
        try {
            PackageInfo packageInfo = ExtendApplication.getInstance().getPackageManager().getPackageInfo(ExtendApplication.getInstance().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    private static String getRootPath() {
        return Build.VERSION.SDK_INT > 29 ? AutoLinkApi.getInstance().getContext().getExternalFilesDirs(null)[0].getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
