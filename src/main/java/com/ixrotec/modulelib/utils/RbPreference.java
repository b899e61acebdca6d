/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, with typed setters and getters for
 * vehicle, trip, fuel and settings values. Every method reopens that file through the static
 * mContext that the constructor sets, so an instance must exist before any call. Constructing
 * another instance swaps the Context for all existing ones. Writes go through an Editor and
 * commit(), which saves synchronously before returning. Most getters catch any read exception and
 * return a fixed default, and many also copy the value they read into an instance field. The list
 * methods spread a list over numbered keys plus a count key that several lists share.
 */
package com.ixrotec.modulelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class RbPreference {

    /**
     * Name of the one preferences file every method opens. Changing this string makes every
     * previously saved value invisible to this class, because nothing here copies keys from
     * another file.
     */
    private final String PREF_NAME = "com.ixrotec.autolink.utils.pref";

    /**
     * Public key that no method in this class reads or writes. A value under it moves only through
     * the generic put and getValue overloads, with whatever type the caller chooses.
     */
    public static final String VEHICLE_DATABASE_UPDATE_TIME = "vehicle_database_update_time";

    /**
     * Public key with no dedicated accessor here. Its stored type is set by whichever put overload
     * writes it first, and reads must use the matching getValue overload.
     */
    public static final String PREF_INTRO_USER_AGREEMENT = "PREF_USER_AGREEMENT";

    /**
     * Public key handled like the two above: only the generic put and getValue overloads touch it.
     */
    public static final String PREF_MAIN_VALUE = "PREF_MAIN_VALUE";


    /**
     * Static, so it is shared by every instance. The most recent constructor call decides which
     * Context all instances use. If no instance has been constructed, calling getSharedPreferences
     * on the null field throws NullPointerException in every accessor except getBuletoothState,
     * which catches it.
     */
    static Context mContext = null;

   /**
    * Private key strings. Each one is used by exactly one setter/getter pair below, so changing a
    * string's value changes where existing data is looked up and orphans whatever was saved under
    * the old name.
    */
   private static final String FUEL_LEVEL = "fuel_level";

    private static final String PRESSURE_UNIT = "pressure_unit";

    private static final String PRESSURE_ALERT = "pressure_alert";

    private static final String BLUETOOTH_STATE = "bluetooth_state";

    private static final String DRIVE_MODE_VIN = "drive_mode_vin";

    private static final String DRIVING_HISTORY_ENABLE = "driving_history_enable";

    private static final String DRIVING_HISTORY_SAVE = "driving_history_save";

    /**
     * Only stores the context in the shared static field. The preferences file is opened again
     * inside each accessor rather than here.
     */
    public RbPreference(Context context) {
        mContext = context;
    }

    /**
     * 내부  SharedPreferences  reset
     */
    public void clearPref(){
        // Opening the file by name on every call returns the same underlying preferences object
        // for this process, so edits made through any method are visible here.
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including the VIN, trip statistics, flags and list
        // entries. Afterwards each getter falls back to its own default; for example,
        // getBuletoothState returns 13, isPressureAlertCheck returns true and every list getter
        // returns an empty list.
        editor.clear();
        // commit() writes synchronously and returns whether the write succeeded; that boolean is
        // ignored here, as in every setter in this class.
        editor.commit();
    }

    /**
     * Returns the same file that every other method uses. The context parameter is not read; the
     * static mContext is used instead, so passing a different Context changes nothing.
     */
    public SharedPreferences getGcmPreferences(Context context) {
        return mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * The put overloads write one typed value under a key the caller chooses and commit
     * immediately. Java overload resolution picks the stored type: put(k, 5) stores an int and
     * put(k, 5L) stores a long. Reading the value back then needs the matching getValue overload.
     */
    public void put(String pKey, String pValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(pKey, pValue);
        editor.commit();
    }

    /**
     * Booleans stored here are read back by getValue(String, boolean). Reading the same key
     * through the int or string overload raises a ClassCastException inside that getter, which
     * returns its default.
     */
    public void put(String pKey, boolean pValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(pKey, pValue);
        editor.commit();
    }

    public void put(String pKey, int pValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(pKey, pValue);
        editor.commit();
    }

    /**
     * A long stored here is a different type from an int stored under the same key. For example,
     * put(k, 7L) followed by getValue(k, 0) fails the int read and returns 0.
     */
    public void put(String pKey, long pValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putLong(pKey, pValue);
        editor.commit();
    }

    /**
     * There is no double overload, so put(k, 1.5) does not compile; a float literal such as 1.5f
     * is needed.
     */
    public void put(String pKey, float pValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putFloat(pKey, pValue);
        editor.commit();
    }

    /**
     * Returns the stored string, or dftValue when the key is absent. If the key holds another
     * type, getString throws ClassCastException; the catch turns that into dftValue, so a type
     * mismatch looks the same as a missing key.
     */
    public String getValue(String pKey, String dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getString(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Example: after put(k, 7), the key holds an Integer, so getValue(k, 0L) hits the
     * ClassCastException and returns 0L rather than 7.
     */
    public long getValue(String pKey, long dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getLong(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Same pattern for int keys. The default is returned both when the key is missing and when it
     * holds a long, float, boolean or string.
     */
    public int getValue(String pKey, int dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getInt(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Float read with the same fallback. Passing an int literal as the default selects the int
     * overload instead, so callers need 0f here.
     */
    public float getValue(String pKey, float dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getFloat(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Performs the same read as getValue(String, float). Because the name differs,
     * getFloatValue(k, 0) widens the int 0 to 0f and reads a float, whereas getValue(k, 0) would
     * resolve to the int overload.
     */
    public float getFloatValue(String pKey, float dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getFloat(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Same read as getValue(String, int), under a name that cannot be confused with the other
     * overloads.
     */
    public int getIntValue(String pKey, int dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getInt(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Boolean read with the usual fallback to dftValue on a missing key or a type mismatch.
     */
    public boolean getValue(String pKey, boolean dftValue) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getBoolean(pKey, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    /**
     * Holds the last VIN string that getVinNumber read successfully. Only that getter assigns it.
     */
    String vinNumber = "";

    /**
     * Returns "" both for a missing "VINNUMBER" key and, through the catch, when that key holds a
     * non-string. In the second case the field keeps its previous value.
     */
    public String getVinNumber() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            vinNumber = pref.getString("VINNUMBER", "");
        } catch (Exception e) {
            return "";
        }

        return vinNumber;
    }

    /**
     * Writes under "VINNUMBER", a different key from DRIVE_MODE_VIN, so this VIN and the
     * drive-mode VIN are stored and cleared independently.
     */
    public void setVinNumber(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VINNUMBER", value);

        editor.commit();
    }

    public void setDriveModeVin(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DRIVE_MODE_VIN, value);

        editor.commit();
    }

    /**
     * Unlike most getters, this one has no try/catch. A non-string value under DRIVE_MODE_VIN
     * propagates ClassCastException to the caller. A missing key gives "".
     */
    public String getDriveModeVin(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return pref.getString(DRIVE_MODE_VIN, "");
    }

    String uuid = "";
    /**
     * Reads "UUID", which no setter in this class writes. A value appears only if stored through
     * put(String, String) with that key. A read failure prints the stack trace and yields "".
     */
    public String getUUID() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            return pref.getString("UUID", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    String setting = "";
    Boolean settingCheck = false;
    /**
     * Returns true when the "SETTING" string equals "OK" exactly, case-sensitive. For any other
     * value, or a missing key read as "", it returns settingCheck as it currently stands, and a
     * read failure returns false.
     */
    public Boolean userSettingCheck(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            setting = pref.getString("SETTING", "");

            if( setting.equals("OK") ){
                settingCheck = true;
            }

        } catch (Exception e) {
            return false;
        }

        return settingCheck;
    }

    String buyDate = "";
    /**
     * Only a reader exists here. "BUYDATE" defaults to the string "0", both when the key is
     * missing and when the read fails.
     */
    public String getBuyDate(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            buyDate = pref.getString("BUYDATE", "0");
        } catch (Exception e){
            return "0";
        }

        return buyDate;
    }

    /**
     * Trip and distance figures are kept as strings. Callers format numbers before writing and
     * parse them after reading, and the matching getters default to "0", which parses as zero.
     */
    public void setOdometerTrip(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ODOMETERTRIP", value);

        editor.commit();
    }

    String odometerTrip = "";
    /**
     * Returns "0" for a missing key or a read failure. Otherwise it returns the stored string
     * after copying it into the field.
     */
    public String getOdometerTrip() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            odometerTrip = pref.getString("ODOMETERTRIP", "0");
        } catch(Exception e) {
            return "0";
        }

        return odometerTrip;
    }

    /**
     * "ODOMETER" is a separate key from "ODOMETERTRIP", so writing the total does not change the
     * trip value.
     */
    public void setOdometer(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ODOMETER", value);

        editor.commit();
    }

    String odometer = "";
    public String getOdometer() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            odometer = pref.getString("ODOMETER", "0");
        } catch(Exception e) {
            return "0";
        }

        return odometer;
    }

    /**
     * Stored under "CURRENTDISTANCE" as text. The getter below falls back to "0".
     */
    public void setCurrentDistance(String value)
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CURRENTDISTANCE", value);

        editor.commit();
    }

    String currentDistance = "";
    public String getCurrentDistance()
    {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            currentDistance = pref.getString("CURRENTDISTANCE", "0");
        } catch(Exception e) {
            return "0";
        }

        return currentDistance;
    }

    /**
     * String form of the current driving value. The int form below uses its own key,
     * "CURRENTDRIVING_INT".
     */
    public void setCurrentDriving(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CURRENTDRIVING", value);

        editor.commit();
    }

    String currentDriving = "";
    public String getCurrentDriving(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            currentDriving = pref.getString("CURRENTDRIVING", "0");
        }catch(Exception e){
            return "0";
        }

        return currentDriving;
    }


    /**
     * Separate int-typed key from the string "CURRENTDRIVING". Writing one form does not update
     * the other, so callers that mix them can read two different values.
     */
    int currentDrivingInt = 0;
    public void setCurrentDrivingToInt(int value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("CURRENTDRIVING_INT", value);

        editor.commit();
    }

    /**
     * A missing key and a read failure both give 0, so 0 cannot be told apart from a stored zero.
     */
    public int getCurrentDrivingToInt(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            currentDrivingInt = pref.getInt("CURRENTDRIVING_INT", 0 );
        } catch(Exception e){
            return 0;
        }
        return currentDrivingInt;
    }

    /**
     * No exception handling here. An unset key gives 0, but a non-int value under
     * "UNIT_CONVERT_ID" throws ClassCastException to the caller.
     */
    public int getUnitConvertID() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        return pref.getInt("UNIT_CONVERT_ID", 0);
    }

    public void setUnitConvertID(int id) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("UNIT_CONVERT_ID", id);
        editor.commit();
    }

    /**
     * Reads PRESSURE_UNIT with default 0 and no try/catch, so a non-int stored there propagates
     * ClassCastException.
     */
    public int getPressureID() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        return pref.getInt(PRESSURE_UNIT, 0);
    }

    /**
     * Writes the same PRESSURE_UNIT key that getPressureID reads. The two names differ only in the
     * case of "Id".
     */
    public void setPressureId(int id) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PRESSURE_UNIT, id);
        editor.commit();
    }

    /**
     * Daily distance as text under "TODAYDISTANCE". It is independent of "CURRENTDISTANCE", so
     * resetting one leaves the other untouched.
     */
    public void setTodayDistance(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TODAYDISTANCE", value);

        editor.commit();
    }

    String todayDistance = "";
    public String getTodayDistance(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            todayDistance = pref.getString("TODAYDISTANCE", "0");
        } catch(Exception e){
            return "0";
        }

        return todayDistance;
    }

    /**
     * Daily driving value as text under "TODAYDRIVING", with "0" as the fallback in the getter.
     */
    public void setTodayDriving(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TODAYDRIVING", value);

        editor.commit();
    }

    String todayDriving = "";
    public String getTodayDriving(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            todayDriving = pref.getString("TODAYDRIVING", "0");
        } catch(Exception e){
            return "0";
        }

        return todayDriving;
    }

    /**
     * The key is spelled "AVERAGEFUL" in both the setter and the getter; both must change together
     * or stored values stop being found.
     */
    public void setAverageFuel(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("AVERAGEFUL", value);

        editor.commit();
    }

    String averageFuel = "";
    public String getAverageFuel(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            averageFuel = pref.getString("AVERAGEFUL", "0");
        } catch(Exception e){
            return "0";
        }

        return averageFuel;
    }

    /**
     * Stored under "FUELCONSUM". The getter returns "0" when the key is missing or unreadable.
     */
    public void setFuelConsuml(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FUELCONSUM", value);

        editor.commit();
    }

    String fuelConsum = "";
    public String getFuelConsuml(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            fuelConsum = pref.getString("FUELCONSUM", "0");
        } catch(Exception e){
            return "0";
        }

        return fuelConsum;
    }

    /**
     * Stored under "LASTVER". Reads fall back to the string "0", so callers comparing versions see
     * "0" until something is written.
     */
    public void setLatestVer(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LASTVER", value);

        editor.commit();
    }

    String latestVer = "";
    public String getLatestVer(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            latestVer = pref.getString("LASTVER", "0");
        } catch(Exception e){
            return "0";
        }

        return latestVer;
    }

    /**
     * Int value under FUEL_LEVEL, read back by getFuelLevel.
     */
    public void setFuelLevel(int value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FUEL_LEVEL, value);

        editor.commit();
    }

    /**
     * Stays 0 until the first successful read on this instance.
     */
    int fuelLevel;

    /**
     * 이전에 남아있던 연료량 리턴
     * */
    public int getFuelLevel() {
        // The catch is empty, so after a read failure the method returns whatever the field
        // already held: 0 on a fresh instance, or the value from the previous successful read.
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try {
            fuelLevel = pref.getInt(FUEL_LEVEL, 0);
        } catch(Exception e) {
        }

        return fuelLevel;
    }

    /**
     * Starts true, but the first successful getSalat call replaces it with the stored value or
     * with false.
     */
    Boolean salatButtonFlag = true;
    public void setSalat(Boolean value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SALATBUTTONFLAG", value);

        editor.commit();
    }

    /**
     * An unset "SALATBUTTONFLAG" reads as false, while a read failure returns true. A missing key
     * and a type mismatch therefore give opposite answers.
     */
    public Boolean getSalat(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            salatButtonFlag = pref.getBoolean("SALATBUTTONFLAG", false);
        } catch(Exception e){
            return true;
        }

        return salatButtonFlag;
    }

    String license = "";
    public void setLicense(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LICENSE", value);

        editor.commit();
    }

    /**
     * Returns "" when "LICENSE" is missing or holds a non-string.
     */
    public String getLicense(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            license = pref.getString("LICENSE", "");
        } catch(Exception e){
            return "";
        }

        return license;
    }

    Boolean isSetPushMsg = true;
    public void setPushMsgFlag(Boolean value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isSetPushMsg", value);

        editor.commit();
    }

    /**
     * An unset key and a read failure both give true, so push messages count as enabled until
     * false is stored.
     */
    public Boolean getPushMsgFlag(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            isSetPushMsg = pref.getBoolean("isSetPushMsg", true);
        } catch(Exception e){
            return true;
        }

        return isSetPushMsg;
    }

    String vc = "";
    /**
     * Writes the "VC" string. getVc returns "" when the key is unset or unreadable.
     */
    public void setVc(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VC", value);

        editor.commit();
    }

    public String getVc(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            vc = pref.getString("VC", "");
        } catch(Exception e){
            return "";
        }

        return vc;
    }

    String vy = "";
    /**
     * Writes the "VY" string. getVy falls back to "".
     */
    public void setVy(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VY", value);

        editor.commit();
    }

    public String getVy(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            vy = pref.getString("VY", "");
        } catch(Exception e){
            return "";
        }

        return vy;
    }

    String ved = "";
    /**
     * Writes the "VED" string. getVed falls back to "".
     */
    public void setVed(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("VED", value);

        editor.commit();
    }

    public String getVed(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            ved = pref.getString("VED", "");
        } catch(Exception e){
            return "";
        }

        return ved;
    }

    String fueleff = "";
    /**
     * "FUELEFF" is a different key from "FUEL_EFFICIENCY", which setFuelEfficiency writes. The two
     * values are stored independently, and both getters default to "0".
     */
    public void setFueleff(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FUELEFF", value);

        editor.commit();
    }

    public String getFueleff(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            fueleff = pref.getString("FUELEFF", "0");
        } catch(Exception e){
            return "0";
        }

        return fueleff;
    }

    String key = "";
    /**
     * Writes under the literal key "KEY". getKey returns "" when it is missing or unreadable.
     */
    public void setKey(String value){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("KEY", value);

        editor.commit();
    }

    public String getKey(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            key = pref.getString("KEY", "");
        } catch(Exception e){
            return "";
        }

        return key;
    }

    String todayKey = "";
    /**
     * Stored under "TODAY_KEY", separate from "KEY". The getter falls back to "".
     */
    public void setTodayKey(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TODAY_KEY", value);
        editor.commit();
    }
    public String getTodayKey() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            todayKey = pref.getString("TODAY_KEY", "");
        } catch(Exception e) {
            return "";
        }
        return todayKey;
    }

    /**
     * Starts as "0", which matches the getter's default for a missing "AVG_SPEED" key.
     */
    String avgSpeed = "0";
    public void setAvgSpeed(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("AVG_SPEED", value);
        editor.commit();
    }
    public String getAvgSpeed() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            avgSpeed = pref.getString("AVG_SPEED", "0");
        } catch(Exception e) {
            return "0";
        }
        return avgSpeed;
    }

    /**
     * Int state under BLUETOOTH_STATE. The getter below has a different default from most int
     * readers.
     */
    public void setBluetoothState(int bluetoothState) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(BLUETOOTH_STATE, bluetoothState);
        editor.commit();
    }

    /**
     * An unset key returns 13, while a failure prints the stack trace and returns 0. Because the
     * try also covers opening the file, a null mContext yields 0 here instead of throwing.
     */
    public int getBuletoothState(){
        try {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
            return pref.getInt(BLUETOOTH_STATE, 13);
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    String fuelEfficiency = "0";
    /**
     * Text value under "FUEL_EFFICIENCY". Reads fall back to "0".
     */
    public void setFuelEfficiency(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FUEL_EFFICIENCY", value);
        editor.commit();
    }
    public String getFuelEfficiency() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            fuelEfficiency= pref.getString("FUEL_EFFICIENCY", "0");
        } catch(Exception e) {
            return "0";
        }
        return fuelEfficiency;
    }

    float dAvgUseFule = 0;
    /**
     * Float stored under "AVGUSEFULE_FLOAT". The getter returns 0 both when the key is unset and
     * when it holds a non-float.
     */
    public void setdAvgUseFule(float value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("AVGUSEFULE_FLOAT", value);
        editor.commit();
    }
    public float getdAvgUseFule() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            dAvgUseFule= pref.getFloat("AVGUSEFULE_FLOAT", 0);
        } catch(Exception e) {
            return 0;
        }
        return dAvgUseFule;
    }

    float fuelTot  = 0;
    /**
     * Float stored under "FUELTOT_FLOAT". It reads back as 0 when missing, so a stored 0 and no
     * value look the same.
     */
    public void setFuelTot(float value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("FUELTOT_FLOAT", value);
        editor.commit();
    }
    public float getFuelTot() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            fuelTot= pref.getFloat("FUELTOT_FLOAT", 0);
        } catch(Exception e) {
            return 0;
        }
        return fuelTot;
    }

    String startDriveAddr = "";
    /**
     * Start address text. The getter returns "-" when it is missing or unreadable, which callers
     * can show directly as a placeholder.
     */
    public void setStartDriveAddr(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("startDriveAddr", value);

        editor.commit();
    }

    public String getStartDriveAddr(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            startDriveAddr = pref.getString("startDriveAddr", "-");
        } catch(Exception e){
            return "-";
        }

        return startDriveAddr;
    }


    String endDriveAddr = "";
    /**
     * End address text, using the same "-" fallback as the start address.
     */
    public void setEndDriveAddr(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("endDriveAddr", value);

        editor.commit();
    }

    public String getEndDriveAddr(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            endDriveAddr = pref.getString("endDriveAddr", "-");
        } catch(Exception e){
            return "-";
        }

        return endDriveAddr;
    }

    String endDate = "";
    /**
     * End date text under "endDate", defaulting to "-".
     */
    public void setEndDate(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("endDate", value);
        editor.commit();
    }
    public String getEndDate(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try{
            endDate = pref.getString("endDate", "-");
        } catch(Exception e){
            return "-";
        }

        return endDate;
    }

    String endTime = "";
    /**
     * End time text under "endTime", defaulting to "-".
     */
    public void setEndTime(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("endTime", value);

        editor.commit();
    }

    public String getEndTime(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            endTime = pref.getString("endTime", "-");
        } catch(Exception e){
            return "-";
        }

        return endTime;
    }

    String endCurrentDate = "";
    /**
     * Unlike the other end values, "endCurrentDate" falls back to "" rather than "-", so an empty
     * check is needed to detect a missing value.
     */
    public void setEndCurrentDate(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("endCurrentDate", value);

        editor.commit();
    }
    public String getEndCurrentDate(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            endCurrentDate = pref.getString("endCurrentDate", "");
        } catch(Exception e){
            return "";
        }

        return endCurrentDate;
    }


    String startDate = "";
    /**
     * Start date text, with "-" returned when missing or unreadable.
     */
    public void setStartDate(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("startDate", value);

        editor.commit();
    }

    public String getStartDate(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            startDate = pref.getString("startDate", "-");
        } catch(Exception e){
            return "-";
        }

        return startDate;
    }


    String startTime = "";
    /**
     * Start time text, with "-" returned when missing or unreadable.
     */
    public void setStartTime(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("startTime", value);

        editor.commit();
    }

    public String getStartTime(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            startTime = pref.getString("startTime", "-");
        } catch(Exception e){
            return "-";
        }

        return startTime;
    }

    String today = "";
    /**
     * Stored under the lowercase key "today", with "" as the fallback.
     */
    public void setToday(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("today", value);

        editor.commit();
    }

    public String getToday(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        try{
            today = pref.getString("today", "");
        } catch(Exception e){
            return "";
        }

        return today;
    }


    String drivingInfoServerSend = "";
    /**
     * Defaults to "N" when unset or unreadable, so a value counts as not sent until something else
     * is written.
     */
    public void setDrivingInfoServerSend(String value ) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("drivingInfoServerSend", value);

        editor.commit();
    }
    public String getDrivingInfoServerSend(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try{
            drivingInfoServerSend = pref.getString("drivingInfoServerSend", "N");
        } catch(Exception e){
            return "N";
        }
        return drivingInfoServerSend;
    }

    /**
     * Maximum speed and the trip statistics below are strings that default to "0", both in their
     * fields and in their getters.
     */
    String maxSpeed = "0";
    public void setMaxSpeed(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("maxSpeed", value);
        editor.commit();
    }
    public String getMaxSpeed() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            maxSpeed = pref.getString("maxSpeed", "0");
        } catch(Exception e) {
            return "0";
        }
        return maxSpeed;
    }

    /**
     * Maximum RPM as text under "maxRpm".
     */
    String maxRpm = "0";
    public void setMaxRpm(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("maxRpm", value);
        editor.commit();
    }
    public String getMaxRpm() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            maxRpm = pref.getString("maxRpm", "0");
        } catch(Exception e) {
            return "0";
        }
        return maxRpm;
    }

    /**
     * Average RPM as text under "avgRpm".
     */
    String avgRpm = "0";
    public void setAvgRpm(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("avgRpm", value);
        editor.commit();
    }
    public String getAvgRpm() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            avgRpm = pref.getString("avgRpm", "0");
        } catch(Exception e) {
            return "0";
        }
        return avgRpm;
    }

    /**
     * Driving time as text under "drivingTime". The getter falls back to "0".
     */
    String drivingTime = "0";
    public void setDrivingTime(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("drivingTime", value);
        editor.commit();
    }
    public String getDrivingTime() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            drivingTime = pref.getString("drivingTime", "0");
        } catch(Exception e) {
            return "0";
        }
        return drivingTime;
    }


    /**
     * Idling time as text under "idlingTime".
     */
    String idlingTime = "0";
    public void setIdlingTime(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("idlingTime", value);
        editor.commit();
    }
    public String getIdlingTime() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            idlingTime = pref.getString("idlingTime", "0");
        } catch(Exception e) {
            return "0";
        }
        return idlingTime;
    }

    /**
     * Stored under "overTime", with the same "0" fallback.
     */
    String overTime = "0";
    public void setOverTime(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("overTime", value);
        editor.commit();
    }
    public String getOverTime() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            overTime = pref.getString("overTime", "0");
        } catch(Exception e) {
            return "0";
        }
        return overTime;
    }

    /**
     * Count or value under "rapidAccel", kept as text.
     */
    String rapidAccel = "0";
    public void setRapidAccel(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("rapidAccel", value);
        editor.commit();
    }
    public String getRapidAccel() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            rapidAccel = pref.getString("rapidAccel", "0");
        } catch(Exception e) {
            return "0";
        }
        return rapidAccel;
    }

    /**
     * Stored under "hardBraking" as text, with the "0" fallback.
     */
    String hardBraking = "0";
    public void setHardBraking(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("hardBraking", value);
        editor.commit();
    }
    public String getHardBraking() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            hardBraking = pref.getString("hardBraking", "0");
        } catch(Exception e) {
            return "0";
        }
        return hardBraking;
    }

    /**
     * Reused across getter calls. The getter clears and refills this same object, so a list
     * returned earlier changes when the getter runs again on the same instance.
     */
    ArrayList<String> todayServerArrayList = null;
    /**
     * Stores the count under "listSize" and item i under "todayServerArrayList_" plus i. The week,
     * month and avg setters also write "listSize". After saving 3 items here and then 5 through
     * setWeekServerArrayList, the count is 5, and the today getter reads five keys, getting null
     * for indices 3 and 4. A null argument throws NullPointerException at size().
     */
    public void setTodayServerArrayList(ArrayList<String> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("listSize", value.size());
        int size = value.size();
        // Keys beyond the new size are not removed. Shrinking from 5 items to 2 leaves indices 2
        // to 4 in the file, hidden only by the smaller count.
        for(int i = 0; i < size; i++) {
            editor.remove("todayServerArrayList_"+i);
            editor.putString("todayServerArrayList_"+i, value.get(i));
        }
        // The count and all items are written in a single commit.
        editor.commit();
    }
    /**
     * Rebuilds the list from the shared "listSize" count and the numbered keys. A missing numbered
     * key becomes a null element.
     */
    public ArrayList<String> getTodayServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        // Creates the list on first use; on later calls it empties the list so entries from the
        // previous read are not appended twice.
        if(todayServerArrayList == null) {
            todayServerArrayList = new ArrayList<>();
        } else if(todayServerArrayList != null && todayServerArrayList.size() > 0) {
            todayServerArrayList.clear();
        }

        try {
            int size = pref.getInt("listSize", 0);
            for (int i = 0; i < size; i++) {
                todayServerArrayList.add(pref.getString("todayServerArrayList_"+i, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return todayServerArrayList;
    }

    ArrayList<String> weekServerArrayList = null;
    /**
     * Same layout as the today list, using the prefix "weekServerArrayList_" and the shared
     * "listSize" count.
     */
    public void setWeekServerArrayList(ArrayList<String> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("listSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("weekServerArrayList_"+i);
            editor.putString("weekServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Reads as many "weekServerArrayList_" keys as the shared count says, whichever string-list
     * setter wrote it.
     */
    public ArrayList<String> getWeekServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(weekServerArrayList == null) {
            weekServerArrayList = new ArrayList<>();
        } else if(weekServerArrayList != null && weekServerArrayList.size() > 0) {
            weekServerArrayList.clear();
        }

        try {
            int size = pref.getInt("listSize", 0);
            for (int i = 0; i < size; i++) {
                weekServerArrayList.add(pref.getString("weekServerArrayList_"+i, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return weekServerArrayList;
    }

    ArrayList<String> monthServerArrayList = null;
    /**
     * Month list using the prefix "monthServerArrayList_" and the same shared count key.
     */
    public void setMonthServerArrayList(ArrayList<String> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("listSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("monthServerArrayList_"+i);
            editor.putString("monthServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Refills the reused field from the shared count. The result can be longer or shorter than the
     * list last saved by the month setter.
     */
    public ArrayList<String> getMonthServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(monthServerArrayList == null) {
            monthServerArrayList = new ArrayList<>();
        } else if(monthServerArrayList != null && monthServerArrayList.size() > 0) {
            monthServerArrayList.clear();
        }

        try {
            int size = pref.getInt("listSize", 0);
            for (int i = 0; i < size; i++) {
                monthServerArrayList.add(pref.getString("monthServerArrayList_"+i, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return monthServerArrayList;
    }

    ArrayList<String> avgServerArrayList = null;
    /**
     * Avg list using the prefix "avgServerArrayList_" and the shared "listSize" count.
     */
    public void setAvgServerArrayList(ArrayList<String> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("listSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("avgServerArrayList_"+i);
            editor.putString("avgServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Same reading rules as the other string lists: nulls for gaps, and null if a read throws.
     */
    public ArrayList<String> getAvgServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(avgServerArrayList == null) {
            avgServerArrayList = new ArrayList<>();
        } else if(avgServerArrayList != null && avgServerArrayList.size() > 0) {
            avgServerArrayList.clear();
        }

        try {
            int size = pref.getInt("listSize", 0);
            for (int i = 0; i < size; i++) {
                avgServerArrayList.add(pref.getString("avgServerArrayList_"+i, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return avgServerArrayList;
    }

    ArrayList<Integer> todayPatternServerArrayList = null;
    /**
     * The Integer lists use a separate count key, "patternListSize", which all four pattern
     * setters share; it does not interact with "listSize".
     */
    public void setTodayPatternServerArrayList(ArrayList<Integer> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("patternListSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("todayPatternServerArrayList_"+i);
            // Unboxing value.get(i) throws NullPointerException if an element is null. Because the
            // commit has not happened yet, nothing from this call is saved in that case.
            editor.putInt("todayPatternServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Mirrors the string-list getter, but uses getInt with a default of 0.
     */
    public ArrayList<Integer> getTodayPatternServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(todayPatternServerArrayList == null) {
            todayPatternServerArrayList = new ArrayList<>();
        } else if(todayPatternServerArrayList != null && todayPatternServerArrayList.size() > 0) {
            todayPatternServerArrayList.clear();
        }

        try {
            int size = pref.getInt("patternListSize", 0);
            for (int i = 0; i < size; i++) {
                // Missing indices read as 0, not null, so a gap left by a shorter saved list
                // cannot be told apart from a stored 0.
                todayPatternServerArrayList.add(pref.getInt("todayPatternServerArrayList_"+i, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return todayPatternServerArrayList;
    }

    ArrayList<Integer> weekPatternServerArrayList = null;
    /**
     * Week pattern list under "weekPatternServerArrayList_" i, with the shared "patternListSize"
     * count.
     */
    public void setWeekPatternServerArrayList(ArrayList<Integer> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("patternListSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("weekPatternServerArrayList_"+i);
            editor.putInt("weekPatternServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Reads as many "weekPatternServerArrayList_" keys as the shared pattern count says, whichever
     * pattern setter wrote it; missing indices become 0.
     */
    public ArrayList<Integer> getWeekPatternServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(weekPatternServerArrayList == null) {
            weekPatternServerArrayList = new ArrayList<>();
        } else if(weekPatternServerArrayList != null && weekPatternServerArrayList.size() > 0) {
            weekPatternServerArrayList.clear();
        }

        try {
            int size = pref.getInt("patternListSize", 0);
            for (int i = 0; i < size; i++) {
                weekPatternServerArrayList.add(pref.getInt("weekPatternServerArrayList_"+i, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return weekPatternServerArrayList;
    }

    ArrayList<Integer> monthPatternServerArrayList = null;
    /**
     * Month pattern list under "monthPatternServerArrayList_" i, with the shared pattern count.
     */
    public void setMonthPatternServerArrayList(ArrayList<Integer> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("patternListSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("monthPatternServerArrayList_"+i);
            editor.putInt("monthPatternServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Refills the reused field from the shared pattern count and returns null if a read throws,
     * for example on a non-int under a numbered key.
     */
    public ArrayList<Integer> getMonthPatternServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(monthPatternServerArrayList == null) {
            monthPatternServerArrayList = new ArrayList<>();
        } else if(monthPatternServerArrayList != null && monthPatternServerArrayList.size() > 0) {
            monthPatternServerArrayList.clear();
        }

        try {
            int size = pref.getInt("patternListSize", 0);
            for (int i = 0; i < size; i++) {
                monthPatternServerArrayList.add(pref.getInt("monthPatternServerArrayList_"+i, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return monthPatternServerArrayList;
    }

    ArrayList<Integer> avgPatternServerArrayList = null;
    /**
     * Avg pattern list under "avgPatternServerArrayList_" i, with the shared pattern count.
     */
    public void setAvgPatternServerArrayList(ArrayList<Integer> value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("patternListSize", value.size());
        int size = value.size();
        for(int i = 0; i < size; i++) {
            editor.remove("avgPatternServerArrayList_"+i);
            editor.putInt("avgPatternServerArrayList_"+i, value.get(i));
        }
        editor.commit();
    }
    /**
     * Same rules as the other pattern getters: the count comes from whichever pattern setter
     * committed last.
     */
    public ArrayList<Integer> getAvgPatternServerArrayList() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);

        if(avgPatternServerArrayList == null) {
            avgPatternServerArrayList = new ArrayList<>();
        } else if(avgPatternServerArrayList != null && avgPatternServerArrayList.size() > 0) {
            avgPatternServerArrayList.clear();
        }

        try {
            int size = pref.getInt("patternListSize", 0);
            for (int i = 0; i < size; i++) {
                avgPatternServerArrayList.add(pref.getInt("avgPatternServerArrayList_"+i, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return avgPatternServerArrayList;
    }

    String serverRequestDate = "";
    /**
     * Text under "serverRequestDate". The getter returns "0" when it is missing or unreadable.
     */
    public void setServerRequestDate(String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("serverRequestDate", value);
        editor.commit();
    }
    public String getServerRequestDate() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            serverRequestDate = pref.getString("serverRequestDate", "0");
        } catch(Exception e) {
            return "0";
        }
        return serverRequestDate;
    }

    /**
     * Boolean under PRESSURE_ALERT, read back by isPressureAlertCheck.
     */
    public void setPressureAlertCheck(boolean check){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PRESSURE_ALERT, check);
        editor.commit();
    }

    /**
     * Defaults to true when unset and has no try/catch, so a non-boolean under PRESSURE_ALERT
     * throws ClassCastException to the caller.
     */
    public boolean isPressureAlertCheck(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return pref.getBoolean(PRESSURE_ALERT, true);
    }

    /**
     * Boolean under DRIVING_HISTORY_ENABLE.
     */
    public void setDrivingHistoryEnable(boolean isEnable){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DRIVING_HISTORY_ENABLE, isEnable);
        editor.commit();
    }

    /**
     * An unset key and a read failure both return true, so history counts as enabled until false
     * is stored.
     */
    public boolean isDrivingHistoryEnable(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            return pref.getBoolean(DRIVING_HISTORY_ENABLE, true);
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Boolean under DRIVING_HISTORY_SAVE, separate from the enable flag.
     */
    public void setDrivingHistorySave(boolean isSave){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DRIVING_HISTORY_SAVE, isSave);
        editor.commit();
    }

    /**
     * Returns true when unset and also on any read failure, after printing the stack trace.
     */
    public boolean isDrivingHistorySave(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        try {
            return pref.getBoolean(DRIVING_HISTORY_SAVE, true);
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

}
