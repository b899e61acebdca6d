/*
 * Keeps simulation settings as string key/value pairs in one static map, backed by a text file of
 * "key=value" lines. load() is the entry point. When the file is absent, it first fills the map
 * with defaults and writes them out with saveDefaultFile(). It then reads the file back into the
 * map and sets GlobalConstant.isSimulationMode from the "simulmode" entry. Other code reads
 * settings through getValueFromKey(). Each method picks the file's directory from
 * GlobalConstant.isTestAppMode, so the write and the later read only meet if that flag is
 * unchanged between them.
 */
package com.ixrotec.dcsapi.simulation;

import android.os.Environment;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Has no instance state; every member is static, so the map and paths are shared by all callers in
 * the process.
 */
public class SimulConfig {

    /**
     * Joined to the chosen directory with a "/" each time a path is built; there is no separate
     * path field.
     */
    private static final String FILE_NAME = "simulconfig.ini";

    /**
     * Directory used when GlobalConstant.isTestAppMode is true: a "dvci" folder directly under the
     * external storage root.
     */
    public static final String EXT_SDCARD_ROOT_OLD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CONFIG_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD+"/dvci";

    /**
     * Not final, but CONFIG_DIR_PATH is built from it once at class initialization, so reassigning
     * this field later does not move CONFIG_DIR_PATH.
     */
    public static String EXT_SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.hyundai.autolink";
    /**
     * Directory used when GlobalConstant.isTestAppMode is false; it sits under an app-specific
     * folder beneath external storage.
     */
    public static String CONFIG_DIR_PATH = EXT_SDCARD_ROOT + "/dvci";

    /**
     * Holds whatever keys the last initConfigData() or successful load() produced, including keys
     * in the file that match no constant below; both methods clear it before refilling it.
     */
    private static HashMap<String, String> configMap = new HashMap<>();

    /**
     * These strings serve both as map keys and as the left side of each file line. Some equal
     * their constant's name and others are lowercase words, so renaming a value makes existing
     * files' lines for it unreachable.
     */
    public static final String KEY_PROTOCOL_VER = "KEY_PROTOCOL_VER";
    public static final String KEY_SIMULMODE = "simulmode";
    public static final String KEY_DRIVEINFO_SPEED = "driveinfo_speed";
    public static final String KEY_DRIVEINFO_FUEL_EFFICIENCY = "driveinfo_fuel_efficiency";
    public static final String KEY_TPMS_FL = "tpms_fl";
    public static final String KEY_TPMS_FR = "tpms_fr";
    public static final String KEY_TPMS_RL = "tpms_rl";
    public static final String KEY_TPMS_RR = "tpms_rr";
    public static final String KEY_TIRE_FL_TEMPER = "tire_fl_temper";
    public static final String KEY_TIRE_FR_TEMPER = "tire_fr_temper";
    public static final String KEY_TIRE_RL_TEMPER = "tire_rl_temper";
    public static final String KEY_TIRE_RR_TEMPER = "tire_rr_temper";
    public static final String KEY_PATTERN_DRIVE_IDLING = "pattern_drive_idling";
    public static final String KEY_PATTERN_DRIVE_STOP = "pattern_drive_stop";
    public static final String KEY_PATTERN_DRIVE_BRAKING = "pattern_drive_braking";
    public static final String KEY_PATTERN_DRIVE_COASTING = "pattern_drive_coasting";
    public static final String KEY_PATTERN_DRIVE_DRIVING = "pattern_drive_driving";
    public static final String KEY_CORNERING = "KEY_CORNERING";
    public static final String KEY_PATTERN_SPEED_0 = "pattern_speed_0";
    public static final String KEY_PATTERN_SPEED_1 = "pattern_speed_1";
    public static final String KEY_PATTERN_SPEED_2 = "pattern_speed_2";
    public static final String KEY_PATTERN_SPEED_3 = "pattern_speed_3";
    public static final String KEY_PATTERN_SPEED_4 = "pattern_speed_4";
    public static final String KEY_PATTERN_SPEED_5 = "pattern_speed_5";
    public static final String KEY_PATTERN_SPEED_6 = "pattern_speed_6";
    public static final String KEY_PATTERN_SPEED_7 = "pattern_speed_7";
    public static final String KEY_PATTERN_SPEED_8 = "pattern_speed_8";
    public static final String KEY_PATTERN_SPEED_9 = "pattern_speed_9";
    public static final String KEY_PATTERN_SPEED_10 = "pattern_speed_10";
    public static final String KEY_PATTERN_SPEED_11 = "pattern_speed_11";
    public static final String KEY_PATTERN_SPEED_12 = "pattern_speed_12";
    public static final String KEY_PATTERN_SPEED_13 = "pattern_speed_13";
    public static final String KEY_PATTERN_SPEED_14 = "pattern_speed_14";
    public static final String KEY_PATTERN_SPEED_15 = "pattern_speed_15";
    public static final String KEY_RETARDATION = "KEY_RETARDATION";
    public static final String KEY_ACCELERATION = "KEY_ACCELERATION";
    public static final String KEY_RPM_MAX = "KEY_RPM_MAX";
    public static final String KEY_RPM_AVER = "KEY_RPM_AVER";
    public static final String KEY_FUEL_TOTAL = "KEY_FUEL_TOTAL";
    public static final String KEY_SPEED_MAX = "KEY_SPEED_MAX";
    public static final String KEY_SPEED_AVER = "KEY_SPEED_AVER";
    public static final String KEY_DOOR_FL = "door_fl";
    public static final String KEY_DOOR_FR = "door_fr";
    public static final String KEY_DOOR_RL = "door_rl";
    public static final String KEY_DOOR_RR = "door_rr";
    public static final String KEY_DOOR_BONNET = "door_bonnet";
    public static final String KEY_DOOR_TRUNK = "door_trunk";
    public static final String KEY_FCS_AUTO = "fcs_auto";

    
    /**
     * Fills the map with defaults, all stored as decimal text; load() calls it only when the file
     * is missing. The simulmode entry copies the current global flag, so writing defaults does not
     * itself switch simulation mode on or off.
     */
    private static void initConfigData() {

        configMap.clear();

        configMap.put(KEY_SIMULMODE, String.valueOf(GlobalConstant.isSimulationMode));
        // These literal keys repeat the values of the KEY_ constants, so a change to a constant
        // must be made here too or saveDefaultFile() will write an empty value for it.
        configMap.put("driveinfo_speed", "80");
        configMap.put("driveinfo_fuel_efficiency", "9.5");
        configMap.put("tpms_fl", "150");
        configMap.put("tpms_fr", "250");
        configMap.put("tpms_rl", "250");
        configMap.put("tpms_rr", "250");
        configMap.put("tire_fl_temper", "23");
        configMap.put("tire_fr_temper", "26");
        configMap.put("tire_rl_temper", "27");
        configMap.put("tire_rr_temper", "27");
        configMap.put("pattern_drive_idling", "30");
        configMap.put("pattern_drive_stop", "10");
        configMap.put("pattern_drive_braking", "15");
        configMap.put("pattern_drive_coasting", "20");
        configMap.put("pattern_drive_driving", "25");

        configMap.put("pattern_speed_0", "0");
        configMap.put("pattern_speed_1", "10");
        configMap.put("pattern_speed_2", "20");
        configMap.put("pattern_speed_3", "30");
        configMap.put("pattern_speed_4", "40");
        configMap.put("pattern_speed_5", "50");
        configMap.put("pattern_speed_6", "60");
        configMap.put("pattern_speed_7", "70");
        configMap.put("pattern_speed_8", "80");
        configMap.put("pattern_speed_9", "90");
        configMap.put("pattern_speed_10", "100");
        configMap.put("pattern_speed_11", "110");
        configMap.put("pattern_speed_12", "120");
        configMap.put("pattern_speed_13", "130");
        configMap.put("pattern_speed_14", "140");
        configMap.put("pattern_speed_15", "150");
        configMap.put(KEY_CORNERING, "10");
        
        // The protocol version default is taken from PacketManager at call time rather than fixed
        // here.
        configMap.put(KEY_PROTOCOL_VER, String.valueOf(PacketManager.PROTOCOL_VER));

        configMap.put(KEY_RETARDATION, "1000");
        configMap.put(KEY_ACCELERATION, "1001");

        configMap.put(KEY_RPM_MAX, "1002");
        configMap.put(KEY_RPM_AVER, "1003");
        configMap.put(KEY_FUEL_TOTAL, "50");
        configMap.put(KEY_SPEED_MAX, "100");
        configMap.put(KEY_SPEED_AVER, "60");
        configMap.put(KEY_DOOR_FL, "0");
        configMap.put(KEY_DOOR_FR, "0");
        configMap.put(KEY_DOOR_RL, "0");
        configMap.put(KEY_DOOR_RR, "0");
        configMap.put(KEY_DOOR_BONNET, "0");
        configMap.put(KEY_DOOR_TRUNK, "0");
        configMap.put(KEY_FCS_AUTO, "30");
    }

    /**
     * Returns the stored text, or "" both for a missing key and for an empty value. Before any
     * load() the map is empty, so every key yields "". Callers that parse numbers or booleans from
     * the result get "" in those cases.
     */
    public static String getValueFromKey(String key) {
        
        String value = configMap.get(key);
        
        if(value != null && value.length() > 0) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * Writes one "key=value\n" line per listed key, in this fixed order, from the map's current
     * contents. A key absent from the map is written as "key=". load() later skips such a line,
     * because "key=".split("=") drops the trailing empty string and yields one part, not two.
     */
    public static void saveDefaultFile() {

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // FileOutputStream replaces an existing file and does not create missing parent
            // folders. If the directory does not exist, the constructor throws
            // FileNotFoundException, which is only logged below.
            File file = new File((GlobalConstant.isTestAppMode?CONFIG_DIR_PATH_OLD:CONFIG_DIR_PATH)+"/" +FILE_NAME);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            // getBytes() uses the platform default charset; load() reads with FileReader, which
            // also uses the default charset.
            bos.write((KEY_PROTOCOL_VER+"="+getValueFromKey(KEY_PROTOCOL_VER)+"\n").getBytes());            
            bos.write((KEY_SIMULMODE+"="+getValueFromKey(KEY_SIMULMODE)+"\n").getBytes());
            bos.write((KEY_DRIVEINFO_SPEED+"="+getValueFromKey(KEY_DRIVEINFO_SPEED)+"\n").getBytes());
            bos.write((KEY_DRIVEINFO_FUEL_EFFICIENCY+"="+getValueFromKey(KEY_DRIVEINFO_FUEL_EFFICIENCY)+"\n").getBytes());
            bos.write((KEY_TPMS_FL+"="+getValueFromKey(KEY_TPMS_FL)+"\n").getBytes());
            bos.write((KEY_TPMS_FR+"="+getValueFromKey(KEY_TPMS_FR)+"\n").getBytes());
            bos.write((KEY_TPMS_RL+"="+getValueFromKey(KEY_TPMS_RL)+"\n").getBytes());
            bos.write((KEY_TPMS_RR+"="+getValueFromKey(KEY_TPMS_RR)+"\n").getBytes());
            bos.write((KEY_TIRE_FL_TEMPER+"="+getValueFromKey(KEY_TIRE_FL_TEMPER)+"\n").getBytes());
            bos.write((KEY_TIRE_FR_TEMPER+"="+getValueFromKey(KEY_TIRE_FR_TEMPER)+"\n").getBytes());
            bos.write((KEY_TIRE_RL_TEMPER+"="+getValueFromKey(KEY_TIRE_RL_TEMPER)+"\n").getBytes());
            bos.write((KEY_TIRE_RR_TEMPER+"="+getValueFromKey(KEY_TIRE_RR_TEMPER)+"\n").getBytes());
            bos.write((KEY_PATTERN_DRIVE_IDLING+"="+getValueFromKey(KEY_PATTERN_DRIVE_IDLING)+"\n").getBytes());
            bos.write((KEY_PATTERN_DRIVE_STOP+"="+getValueFromKey(KEY_PATTERN_DRIVE_STOP)+"\n").getBytes());
            bos.write((KEY_PATTERN_DRIVE_BRAKING+"="+getValueFromKey(KEY_PATTERN_DRIVE_BRAKING)+"\n").getBytes());
            // The cornering line sits between braking and coasting; the position has no effect on
            // reading, since load() stores lines by key, not by order.
            bos.write((KEY_CORNERING+"="+getValueFromKey(KEY_CORNERING)+"\n").getBytes());
            bos.write((KEY_PATTERN_DRIVE_COASTING+"="+getValueFromKey(KEY_PATTERN_DRIVE_COASTING)+"\n").getBytes());
            bos.write((KEY_PATTERN_DRIVE_DRIVING+"="+getValueFromKey(KEY_PATTERN_DRIVE_DRIVING)+"\n").getBytes());

            bos.write((KEY_PATTERN_SPEED_0+"="+getValueFromKey(KEY_PATTERN_SPEED_0)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_1+"="+getValueFromKey(KEY_PATTERN_SPEED_1)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_2+"="+getValueFromKey(KEY_PATTERN_SPEED_2)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_3+"="+getValueFromKey(KEY_PATTERN_SPEED_3)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_4+"="+getValueFromKey(KEY_PATTERN_SPEED_4)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_5+"="+getValueFromKey(KEY_PATTERN_SPEED_5)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_6+"="+getValueFromKey(KEY_PATTERN_SPEED_6)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_7+"="+getValueFromKey(KEY_PATTERN_SPEED_7)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_8+"="+getValueFromKey(KEY_PATTERN_SPEED_8)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_9+"="+getValueFromKey(KEY_PATTERN_SPEED_9)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_10+"="+getValueFromKey(KEY_PATTERN_SPEED_10)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_11+"="+getValueFromKey(KEY_PATTERN_SPEED_11)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_12+"="+getValueFromKey(KEY_PATTERN_SPEED_12)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_13+"="+getValueFromKey(KEY_PATTERN_SPEED_13)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_14+"="+getValueFromKey(KEY_PATTERN_SPEED_14)+"\n").getBytes());
            bos.write((KEY_PATTERN_SPEED_15+"="+getValueFromKey(KEY_PATTERN_SPEED_15)+"\n").getBytes());
            
            bos.write((KEY_RETARDATION+"="+getValueFromKey(KEY_RETARDATION)+"\n").getBytes());
            bos.write((KEY_ACCELERATION+"="+getValueFromKey(KEY_ACCELERATION)+"\n").getBytes());
            
            bos.write((KEY_RPM_MAX+"="+getValueFromKey(KEY_RPM_MAX)+"\n").getBytes());
            bos.write((KEY_RPM_AVER+"="+getValueFromKey(KEY_RPM_AVER)+"\n").getBytes());
            bos.write((KEY_FUEL_TOTAL+"="+getValueFromKey(KEY_FUEL_TOTAL)+"\n").getBytes());
            bos.write((KEY_SPEED_MAX+"="+getValueFromKey(KEY_SPEED_MAX)+"\n").getBytes());
            bos.write((KEY_SPEED_AVER+"="+getValueFromKey(KEY_SPEED_AVER)+"\n").getBytes());

            bos.write((KEY_DOOR_FL+"="+getValueFromKey(KEY_DOOR_FL)+"\n").getBytes());
            bos.write((KEY_DOOR_FR+"="+getValueFromKey(KEY_DOOR_FR)+"\n").getBytes());
            bos.write((KEY_DOOR_RL+"="+getValueFromKey(KEY_DOOR_RL)+"\n").getBytes());
            bos.write((KEY_DOOR_RR+"="+getValueFromKey(KEY_DOOR_RR)+"\n").getBytes());
            bos.write((KEY_DOOR_BONNET+"="+getValueFromKey(KEY_DOOR_BONNET)+"\n").getBytes());
            bos.write((KEY_DOOR_TRUNK+"="+getValueFromKey(KEY_DOOR_TRUNK)+"\n").getBytes());

            bos.write((KEY_FCS_AUTO+"="+getValueFromKey(KEY_FCS_AUTO)+"\n").getBytes());

            // Flush pushes buffered bytes to the file before closing; the finally block closes
            // both streams again so they are also released when a write throws.
            bos.flush(); 
            bos.close();
            fos.close();
            
        } catch (FileNotFoundException e) {
            // Errors are logged and swallowed, so load() goes on to read even if this write
            // failed.
            LogHelper.getInstance().logError("simul_dev", "[Config] [checkFileExist] FileNotFoundException e = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError("simul_dev", "[Config] [checkFileExist] IOException e = " + e.toString());
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                LogHelper.getInstance().logError("simul_dev", "[Config] [checkFileExist] finally - IOException = " + e.toString());
            } 
        }
    }

    /**
     * Ensures the file exists, replaces the map with its contents, then updates the global
     * simulation flag. If writing defaults failed, the reader constructor throws before the map is
     * cleared, so the defaults from initConfigData() stay in the map.
     */
    public static void load() {

        // The existence check, the log, and the file opened below each rebuild the same path from
        // isTestAppMode, so all three refer to one file only while that flag stays fixed.
        if(!FileFolderHelper.isExist((GlobalConstant.isTestAppMode?CONFIG_DIR_PATH_OLD:CONFIG_DIR_PATH)+"/" +FILE_NAME)) {
            
            LogHelper.getInstance().logDebug("simul_dev", "[Config] [load] File is not Exist / Path = " + (GlobalConstant.isTestAppMode?CONFIG_DIR_PATH_OLD:CONFIG_DIR_PATH)+"/" +FILE_NAME);
            initConfigData();

            saveDefaultFile();
        }
        
        FileReader fr = null;
        BufferedReader br = null;

        try {
            File file = new File((GlobalConstant.isTestAppMode?CONFIG_DIR_PATH_OLD:CONFIG_DIR_PATH)+"/" +FILE_NAME);
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line;

            // Cleared only after the reader opened, so a missing or unreadable file keeps the
            // previous map; keys absent from the file are dropped, not kept from earlier.
            configMap.clear();

            LogHelper.getInstance().logDebug("simul_dev", "[Config] [load] =======================================================================");
            LogHelper.getInstance().logDebug("simul_dev", "[Config] [load]  Simulation Mode Setting ");
            LogHelper.getInstance().logDebug("simul_dev", "[Config] [load] =======================================================================");

            String[] split;
            while ((line = br.readLine()) != null) {
                if (line != null) {
                    // Only lines with exactly two parts are kept. "a=b=c" splits into three parts
                    // and is skipped. An empty line gives one part and is skipped. "=5" gives an
                    // empty key mapped to "5".
                    split = line.split("=");

                    if (split != null && split.length == 2) {
                        // Keys and values are stored untrimmed: "simulmode = true" is stored under
                        // "simulmode " and its value " true", so a lookup of "simulmode" finds
                        // nothing. A repeated key keeps its last value.
                        configMap.put(split[0], split[1]);
                        LogHelper.getInstance().logDebug("simul_dev", "[Config] [load] " + split[0] + " = " + split[1]);
                    }
                }
            }

            LogHelper.getInstance().logDebug("simul_dev", "[Config] [load] =======================================================================");
            // Readers are closed here on success and again in the finally block, which covers the
            // exception paths.
            br.close();            
            
            fr.close();
            
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("simul_dev", "[Config] [load] FileNotFoundException e = " + e.toString());
        } catch (IOException e) {
            LogHelper.getInstance().logError("simul_dev", "[Config] [load] IOException e = " + e.toString());
        } finally {
            try {
                if (br != null)
                    br.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e) {
                LogHelper.getInstance().logError("simul_dev", "[Config] [load] finally - IOException = " + e.toString());
            }
        }

        // Runs even after a read error. Boolean.valueOf yields true only for "true" in any letter
        // case. A missing or empty simulmode entry yields "" and thus false, which turns
        // simulation mode off.
        GlobalConstant.isSimulationMode = Boolean.valueOf(getValueFromKey("simulmode"));
    }
}
