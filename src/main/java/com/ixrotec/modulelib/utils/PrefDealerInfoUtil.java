/*
 * Stores dealer and roadside-assistance details in the private "pref" preferences file and reads
 * them back one field at a time. savePrefDealerInfo copies a whole DataRecord into the file in one
 * batched edit. The getters re-open the file on every call and return "" for any key that was
 * never written. A few small setters change single fields (user RSA number, temporary dealer id
 * and code, dealer phone) without a full save. getPrefUserRsaTel layers the user-set number over
 * the dealer's.
 */
package com.ixrotec.modulelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrotec.modulelib.model.DataRecord;

import java.util.ArrayList;

public class PrefDealerInfoUtil
{
    /**
     * The same file name is used by PrefUserInfoUtil and PrefTimerUtil, so the keys of all three
     * classes share one namespace and must stay distinct.
     */
    private static final String PREFTAG = "pref";

    /**
     * The stored key strings do not always match the constant names; DEALER_TEL is stored as
     * "dealernum" and RSA_NUM as "rsanum", so anything reading the file directly must use the
     * string values.
     */
    private static final String DEALER_ID = "dealerid";
    private static final String DEALER_ID_TEMP = "dealerid_temp";
    private static final String DEALER_CODE_TEMP = "dealer_code_temp";
    private static final String DEALER_NAME = "dealername";
    private static final String DEALER_TEL = "dealernum";
    private static final String DEALER_ADDR = "dealeraddr";
    private static final String RSA_NUM = "rsanum";
    private static final String RSA_TEL = "rsatel";
    private static final String USER_RSA_TEL = "user_rsatel";
    private static final String CALL_CT_Rol = "callCtRol";
    private static final String CALL_CT_NM = "callCtNm";
    private static final String CALL_CT_TEL = "callCtTel";
    private static final String CALL_CON_TEL = "callConTel";
    private static final String DEALER_WORKTIME_MON = "dealerWorkTimeMon";
    private static final String DEALER_WORKTIME_TUE = "dealerWorkTimeTue";
    private static final String DEALER_WORKTIME_WED = "dealerWorkTimeWed";
    private static final String DEALER_WORKTIME_THU = "dealerWorkTimeThu";
    private static final String DEALER_WORKTIME_FRI = "dealerWorkTimeFri";
    private static final String DEALER_WORKTIME_SAT = "dealerWorkTimeSat";
    private static final String DEALER_WORKTIME_SUN = "dealerWorkTimeSun";
    /**
     * No method in this class writes this key, so getPrefBookAService returns "" until a string is
     * stored under it elsewhere.
     */
    private static final String DEALER_BOOK_A_SERVICE = "book_a_service";
    private static final String RESERVE_DEALER_ID = "reservedealerid";
    private static final String RESERVE_DEALER_NAME = "reservedealername";


    /**
     * Writes every dealer field in a single editor, so readers see either all the new values or
     * none of them once apply runs. The file is not cleared first, and keys this method skips keep
     * their old values.
     */
    public static void savePrefDealerInfo(Context context, DataRecord dataResult)
    {
        // MODE_PRIVATE limits the file to this app's user id.
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // If a DataRecord getter returns null, putString with null acts as a remove. The matching
        // getter then returns "" instead of a stale value.
        editor.putString(DEALER_ID, dataResult.getShopId());
        editor.putString(DEALER_NAME, dataResult.getShopNm());
        editor.putString(DEALER_TEL, dataResult.getTel());
        editor.putString(DEALER_ADDR, dataResult.getAddr());

        editor.putString(RSA_NUM, dataResult.getRsaNm());
        editor.putString(RSA_TEL, dataResult.getRsaTel());

        editor.putString(CALL_CT_Rol, dataResult.getCallCt());
        editor.putString(CALL_CT_NM, dataResult.getCallCtNm());
        editor.putString(CALL_CT_TEL, dataResult.getCallCtTel());
        editor.putString(CALL_CON_TEL, dataResult.getConTel());

        // Work times come from a nested list rather than from the record itself.
        ArrayList<DataRecord> workTimeList = dataResult.getSubArrayList();
        // When the list is null or empty, the seven work-time keys are left as they were, so hours
        // from an earlier save still show.
        if(workTimeList != null && workTimeList.size() > 0) {
            // Only the first sub-record is read, and any further entries are ignored.
            DataRecord workTimeRecord = workTimeList.get(0);
            String mon = workTimeRecord.getMon();
            String tue = workTimeRecord.getTue();
            String wed = workTimeRecord.getWed();
            String thu = workTimeRecord.getThu();
            String fri = workTimeRecord.getFri();
            String sat = workTimeRecord.getSat();
            String sun = workTimeRecord.getSun();
            editor.putString(DEALER_WORKTIME_MON, mon);
            editor.putString(DEALER_WORKTIME_TUE, tue);
            editor.putString(DEALER_WORKTIME_WED, wed);
            editor.putString(DEALER_WORKTIME_THU, thu);
            editor.putString(DEALER_WORKTIME_FRI, fri);
            editor.putString(DEALER_WORKTIME_SAT, sat);
            editor.putString(DEALER_WORKTIME_SUN, sun);
        }


        // apply updates the in-memory map at once and writes to disk in the background. A getter
        // called right after this sees the new values.
        editor.apply();
    }

    public static String getPrefCallCtRol(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        // Each getter passes "" as the default, so callers get an empty string for an absent key
        // and never null.
        String prefCallCtRol = prefs.getString(CALL_CT_Rol, "");
        return prefCallCtRol;
    }

    public static String getPrefCallCtNm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefCallCtNm = prefs.getString(CALL_CT_NM, "");
        return prefCallCtNm;
    }

    public static String getPrefCallCtTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefCallCtTel = prefs.getString(CALL_CT_TEL, "");
        return prefCallCtTel;
    }

    public static String getCallConTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String CallConTel = prefs.getString(CALL_CON_TEL, "");
        return CallConTel;
    }

    public static String getPrefRsaNum(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefRsaNum = prefs.getString(RSA_NUM, "");
        return prefRsaNum;
    }

    public static String getPrefRsaTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefRsaTel = prefs.getString(RSA_TEL, "");
        return prefRsaTel;
    }

    /**
     * Returns the number the user set, if any, and otherwise falls back to the dealer RSA number.
     * For example, after setPrefUserRasTel(ctx, "") with RSA_TEL holding "123", the result is
     * "123".
     */
    public static String getPrefUserRsaTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserRsaTel = prefs.getString(USER_RSA_TEL, "");
        // Both null and empty count as unset, so storing "" through the setter brings back the
        // fallback.
        if(prefUserRsaTel == null || "".equals(prefUserRsaTel)) {
            prefUserRsaTel = prefs.getString(RSA_TEL, "");
        }
        return prefUserRsaTel;
    }

    /**
     * Stores only the user's own number. savePrefDealerInfo never touches USER_RSA_TEL, so a value
     * set here outlives later dealer saves.
     */
    public static void setPrefUserRasTel(Context context, String rsaTel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_RSA_TEL, rsaTel);
        editor.apply();
    }

    public static String getPrefDealerID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerId = prefs.getString(DEALER_ID, "");
        return prefDealerId;
    }

    /**
     * The temporary dealer id and code are kept apart from DEALER_ID and are written only through
     * their own setters.
     */
    public static String getPrefDealerIDTemp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerId = prefs.getString(DEALER_ID_TEMP, "");
        return prefDealerId;
    }

    public static void setPrefDealerIDTemp(Context context, String dealerId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEALER_ID_TEMP, dealerId);
        editor.apply();
    }

    public static String getPrefDealerCodeTemp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerId = prefs.getString(DEALER_CODE_TEMP, "");
        return prefDealerId;
    }

    public static void setPrefDealerCodeTemp(Context context, String dealerCode) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEALER_CODE_TEMP, dealerCode);
        editor.apply();
    }

    public static String getPrefDealerName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerName = prefs.getString(DEALER_NAME, "");
        return prefDealerName;
    }

    public static String getPrefDealerTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerTel = prefs.getString(DEALER_TEL, "");
        return prefDealerTel;
    }

    public static String getPrefDealerAddr(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerAddr = prefs.getString(DEALER_ADDR, "");
        return prefDealerAddr;
    }


    public static String getPrefBookAService(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefDealerAddr = prefs.getString(DEALER_BOOK_A_SERVICE, "");
        return prefDealerAddr;
    }

    /**
     * Each weekday getter returns the string copied from the first work-time record, or "" if no
     * save ever carried a non-empty list.
     */
    public static String getPrefDealerWorkTimeMon(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_MON, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeTue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_TUE, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeWed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_WED, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeThu(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_THU, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeFri(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_FRI, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeSat(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_SAT, "");
        return workTime;
    }

    public static String getPrefDealerWorkTimeSun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String workTime = prefs.getString(DEALER_WORKTIME_SUN, "");
        return workTime;
    }

    /**
     * Changes only the dealer phone. The next savePrefDealerInfo overwrites it with the record's
     * value.
     */
    public static void setPrefDealerTel(Context context, String dealerNum) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEALER_TEL, dealerNum);
        editor.apply();
    }

}
