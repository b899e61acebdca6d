/*
 * Process-wide constants and mutable static settings for the library, plus helpers that build
 * storage directory paths. Most fields are public static and non-final, so any code can change
 * units, modes, keys, counts or flags at runtime and every reader sees the change. The path
 * helpers all start from getDcsRootPath, which prefers EXT_SDCARD_ROOT when set and otherwise uses
 * the app's first external files directory, then append a fixed suffix and collapse a doubled
 * "/dvci/" segment.
 */
package com.ixrotec.dcsapi.global;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.type.UserType;

import java.io.File;

public class GlobalConstant {
    public static final String LIB_VERSION = "Lib - 1.0.18";

    public static final int MAX_ODOMETER = 999999;

    public final static int SYNC_METHODE_SUCCESS = 0;           // 성공
    public final static int SYNC_METHODE_TIME_OUT = -2;         // 연결 타임아웃
    public final static int SYNC_METHODE_PROCESSING = -3;       // 이미 진행중
    public final static int SYNC_METHODE_FAIL = -1;             // 실패 Client Server 통신 에러
    public final static int SYNC_METHODE_ERROR_CS = -4;         // Client Collection Error

    public final static String TAG = "AutoLinkLibT";
    /**
     * Computed once at class load from the shared external storage directory; the _OLD paths built
     * from it do not follow EXT_SDCARD_ROOT.
     */
    public static final String EXT_SDCARD_ROOT_OLD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DB_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/fin";
    public static final String FW_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/DCS_VCI";
    public static final String HW_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/bt";
    public static final String LT_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/DCS_VCI";
    /**
     * When non-null, overrides the root from getDcsRootPath and so every path helper below.
     */
    public static String EXT_SDCARD_ROOT = null;

    public final static String DIALOG = "DIALOG";
    public final static String SUCCESS = "SUCCESS";
    public final static String FAIL = "FAIL";

    public final static String CYPRESS = "CYPRESS";

    public static final String EXTRA_NOTI_TITLE = "EXTRA_NOTI_TITLE";
    public static final String EXTRA_NOTI_CONTENTS = "EXTRA_NOTI_CONTENTS";
    public static final String EXTRA_ICON_RES_ID = "EXTRA_ICON_RES_ID";

    public static final String EXTRA_BASE_URL = "EXTRA_BASE_URL";

    public static int f_saveFlag = 0;
    public static int s1_saveFlag = 0;
    public static int s2_saveFlag = 0;

    /**
     * One VehicleInfo created at class load and shared; a change made through this field is seen
     * by every other reader.
     */
    public static VehicleInfo vehicleInfo = new VehicleInfo();
    public static int vehicleType = 2;
    public static int moudleType = 0;
    public static String pressureUnit = "psi";
    public static String speedUnit = "km/h";
    public static String distanceUnit = "km";
    public static String volumeUnit = "l";

    public static String readVinWithSerialNumber = "";

    public static boolean isAutoFCS = false;
    public static boolean isMilFCS = false;
    public static int malFunction = 0;
    public static boolean isBTTurnOn = true;

    public static boolean isShowToast = false;

    public static boolean isTablet = false;

    public static boolean isSimulationMode = false;

    public static boolean isShowDBFWVersion = false;

    public static boolean isProductionTestMode = false;
    public static boolean isProductionTestTPMSUI = false;

    public static boolean isTestAppMode = false;

    public static int BLEFW = 0;

    public static String RC_BASE_URL = "";
    public final static String reqRemoteControlHistory = "/mobile/common/insertVehicleControlHistory.kgss";

    public static int FAST1_COUNT = 39;
    public static int SLOW1_COUNT = 100;
    public static int SLOW2_COUNT = 55;
    public static boolean processAutoUpdate = true;

    public static int uploadDBMode = -1;
    public static int uploadFWMode = -1;
    public static int uploadHWMode = -1;

    public final static String DTC_OK = "OK";
    public final static String DTC_NG = "NG";
    public final static String DTC_FAIL = "FAIL";
    public final static String DTC_TYPE_ACTIVE = "ACTIVE";
    public final static String DTC_TYPE_HISTORY = "HISTORY";
    public final static String DTC_TYPE_PENDING = "PENDING";
    public final static String DTC_TYPE_NORMAL = "NORMAL";

    /**
     * USER_TYPE starts as UserType.DEFAULT; the two key arrays stay null until assigned, so
     * readers must check for null.
     */
    public static UserType USER_TYPE = UserType.DEFAULT;
    public static byte[] BASE_KEY = null;
    public static byte[] ENC_KEY = null;

    /**
     * Command codes kept as hexadecimal text rather than numbers; being mutable statics, one
     * assignment changes the value every later reader gets.
     */
    public static String CMD_READ_FW_URL = "0xFC01";
    public static String CMD_SET_FW_URL = "0xFC02";
    public static String CMD_SET_FW_SERIAL_NUMBER = "0xFC03";
    public static String CMD_DELETE_VIN = "0xFC04";
    public static String CMD_READ_ALL_FW_VERSION = "0xFC05";
    public static String CMD_SET_FW_VERSION = "0xFC06";
    public static String CMD_INIT_FW_VERSION = "0xFC07";
    public static String CMD_GET_FW_LOG = "0xFC08";
    public static String CMD_GET_FW_SERIAL_NUMBER = "0xFC09";

    public static int uploadCANFDMode = 1;

    /**
     * EXT_SDCARD_ROOT, when set, wins even if the external files directory was found; otherwise
     * the result is the first external files directory's path, or null when context is null, the
     * array is empty, or its first entry is null.
     */
    public static String getDcsRootPath(Context context) {
        Log.d(TAG, "lib, get root path context : " + context);
        File[] paths = null;
        String str = null;
        // getExternalFilesDirs is called twice. Its first entry can be null when storage is
        // unavailable, in which case str stays null.
        if (context != null && context.getExternalFilesDirs(null).length > 0) {
            paths = context.getExternalFilesDirs(null);
            if (paths[0] != null) {
                str = paths[0].getPath();
            }
            Log.d(TAG, "lib, get root path str : " + str);
        }

        if(EXT_SDCARD_ROOT != null) {
            Log.i(TAG,"lib, ext : " + EXT_SDCARD_ROOT);
            return EXT_SDCARD_ROOT;
        }
        return str;
    }

    public static String getDbDirPath(Context context) {
        String dir = getDcsRootPath(context);
        // Example: a root of /a/dvci gives /a/dvci/dvci/fin, which replaceAll turns into
        // /a/dvci/fin, while a root of /a stays /a/dvci/fin. The pattern has no regex
        // metacharacters, so it matches literally. A null root concatenates as the text "null",
        // giving null/dvci/fin.
        dir = (dir + "/dvci/fin");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    /**
     * Same recipe as getDbDirPath with another suffix; this helper and getLtDirPath yield the same
     * path.
     */
    public static String getFwDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/DCS_VCI");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getHwDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/bt");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getLtDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/DCS_VCI");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getPremiumFwDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/DCSP_VCI");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusDefaultFwDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/DCSBP_VCI");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusPremiumFwDirPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/DCSBP_MDM_VCI");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    /**
     * The suffix is uppercase BT, unlike the lowercase bt in getHwDirPath; on case-sensitive
     * storage these are separate directories.
     */
    public static String getBasicPlusAllHwPath(Context context){
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/BT");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getAllDefaultCanfdDirPath(Context context) {
        String dir = getDcsRootPath(context);
        dir = (dir + "/dvci/bin/CAN_FD");
        return dir.replaceAll("/dvci/dvci/", "/dvci/");
    }
}
