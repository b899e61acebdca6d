/*
 * Maps a module type to the firmware directory and the boot and firmware file names used when
 * updating it; every handled type uses the same version file name. The directory comes from
 * GlobalConstant: BASIC and BASIC_ARTERY share getFwDirPath, while PREMIUM, BASICPLUS and
 * BASICPLUSPREMIUM each use their own path method. All four values are set once in the constructor
 * and are only read through getters afterwards.
 */
package com.ixrotec.dcsapi.model.update.utils;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

public class UpdateInfo {
    private static final String TAG = "[UpdateInfo] ";

    private static final String DEFAULT_BOOT_NAME = "DCS_Bootloader";                        // Default Boot File Name
    private static final String DEFAULT_FW_NAME = "DCS_Module";                            // Default FW File Name
    private static final String DEFAULT_FW_VER_NAME = "dcsversion.txt";                    // Default FW Version File Name

    private static final String PREMIUM_BOOT_NAME = "DCSP_Bootloader";                        // Premium Boot File Name
    private static final String PREMIUM_FW_NAME = "DCSP_Module";                            // Premium FW File Name

    private static final String BASICPLUSPREMIUM_BOOT_NAME = "DCSBP_Bootloader";                // BasicPlusPremium Boot File Name
    private static final String BASICPLUSPREMIUM_FW_NAME = "DCSBP_Module";                    // BasicPlusPremium FW File Name

    private static final String BASIC_ARTERY_BOOT_NAME = "DCS_AT32F4xx_Bootloader";            // BasicArtery Boot File Name
    private static final String BASIC_ARTERY_FW_NAME = "DCS_AT32F4xx_Module";                // BasicArtery FW File Name

    /**
     * Chosen by module type in the constructor and never changed afterwards.
     */
    private String fwName;
    private String bootName;
    private String fwVersionName;
    private String fwPath;

    /**
     * For PREMIUM, as PremiumUpdateService passes it, the result is the getPremiumFwDirPath
     * directory, firmware name DCSP_Module, boot name DCSP_Bootloader and version file
     * dcsversion.txt.
     */
    public UpdateInfo(ModuleType moduleType, Context context) {
        switch (moduleType) {
            case BASIC:
                this.fwPath = GlobalConstant.getFwDirPath(context);
                this.fwName = UpdateInfo.DEFAULT_FW_NAME;
                this.bootName = UpdateInfo.DEFAULT_BOOT_NAME;
                this.fwVersionName = UpdateInfo.DEFAULT_FW_VER_NAME;
                break;
            // BASIC_ARTERY shares the BASIC directory but uses the AT32F4xx boot and module names.
            case BASIC_ARTERY:
                this.fwPath = GlobalConstant.getFwDirPath(context);
                this.fwName = UpdateInfo.BASIC_ARTERY_FW_NAME;
                this.bootName = UpdateInfo.BASIC_ARTERY_BOOT_NAME;
                this.fwVersionName = UpdateInfo.DEFAULT_FW_VER_NAME;
                break;
            case PREMIUM:
                this.fwPath = GlobalConstant.getPremiumFwDirPath(context);
                this.fwName = UpdateInfo.PREMIUM_FW_NAME;
                this.bootName = UpdateInfo.PREMIUM_BOOT_NAME;
                this.fwVersionName = DEFAULT_FW_VER_NAME;
                break;
            // BASICPLUS keeps the default DCS names and differs from BASIC only in its directory.
            case BASICPLUS:
                this.fwPath = GlobalConstant.getBasicPlusDefaultFwDirPath(context);
                this.fwName = UpdateInfo.DEFAULT_FW_NAME;
                this.bootName = UpdateInfo.DEFAULT_BOOT_NAME;
                this.fwVersionName = UpdateInfo.DEFAULT_FW_VER_NAME;
                break;
            case BASICPLUSPREMIUM:
                this.fwPath = GlobalConstant.getBasicPlusPremiumFwDirPath(context);
                this.fwName = UpdateInfo.BASICPLUSPREMIUM_FW_NAME;
                this.bootName = UpdateInfo.BASICPLUSPREMIUM_BOOT_NAME;
                this.fwVersionName = UpdateInfo.DEFAULT_FW_VER_NAME;
                break;
            // Any other module type leaves all four fields null, and the getters then return null.
            default:
                break;
        }

        // Only the path, firmware name and boot name are logged; the version file name is not.
        LogHelper.getInstance().logDebug("devuser1", TAG + "[UpdateInfo] Setting FW Path : " + fwPath);
        LogHelper.getInstance().logDebug("devuser1", TAG + "[UpdateInfo] Setting FW Name : " + fwName);
        LogHelper.getInstance().logDebug("devuser1", TAG + "[UpdateInfo] Setting BOOT Name : " + bootName);
    }

    public String getFwName() {
        return fwName;
    }

    public String getFwVersionName() {
        return fwVersionName;
    }

    public String getBootName() {
        return bootName;
    }

    public String getFwPath() {
        return fwPath;
    }
}
