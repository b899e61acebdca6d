/*
 * Stores user profile data in the shared "pref" file. savePrefDealerInfo saves five fields from a
 * UserInfo object, saveUserInformation saves eleven profile strings in one edit, and generic
 * getString/setString/getBoolean/setBoolean read and write any key in the same file. The public
 * key constants exist so callers can use those generic accessors. All writes use apply, and string
 * reads default to "".
 */
package com.ixrotec.modulelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefUserInfoUtil {

    /**
     * This is the same file PrefDealerInfoUtil and PrefTimerUtil use, so keys here must not clash
     * with theirs.
     */
    private static final String PREFTAG = "pref";

    /**
     * Some stored strings differ from the constant names: USER_BIRTH is kept under "usernum" and
     * USER_EMAIL under "useraddr".
     */
    private static final String USER_NAME = "username";
    private static final String USER_BIRTH = "usernum";
    private static final String USER_EMAIL = "useraddr";
    private static final String USER_TEL = "usertel";
    private static final String USER_TEL_COUNTRY_CODE = "user_tel_country_code";

    /**
     * The public keys are read and written only through the generic accessors below. No dedicated
     * method in this class touches USER_LOGIN_ID or USER_VIN_NUMBER.
     */
    public static final String LOGIN_USER_INFO = "login_user_info";
    public static final String LOGIN_AUTO_LOGIN = "login_auto_login";
    public static final String DRIVE_MODE_ID = "drive_mode_id";

    public static final String USER_LOGIN_ID = "user_login_id";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_PHONE_NUMBER = "user_phone_number";
    public static final String USER_HOME_NUMBER = "user_home_number";
    public static final String USER_EMAIL_ADDRESS = "user_email_address";
    public static final String USER_STATE = "user_state";
    public static final String USER_POST_CODE = "user_post_code";
    public static final String USER_VIN_NUMBER = "user_vin_number";
    public static final String USER_LICENSE_NUMBER = "user_license_number";
    public static final String USER_ODOMETER = "user_odometer";
    public static final String USER_DATE_OF_PURCHASE = "user_date_of_purchase";


    /**
     * Despite its name, this method saves user fields (name, birth, email, phone and phone country
     * code) from the UserInfo record. A null field removes its key.
     */
    public static void savePrefDealerInfo(Context context, UserInfo userRecord) {

        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_NAME, userRecord.getName());
        editor.putString(USER_BIRTH, userRecord.getBirth());
        editor.putString(USER_EMAIL, userRecord.getEmail());
        editor.putString(USER_TEL, userRecord.getTel());
        editor.putString(USER_TEL_COUNTRY_CODE, userRecord.getTelContryCode());


        editor.apply();
    }

    /**
     * Writes all eleven profile values in one editor, so they become visible together. The VIN and
     * login id are not included.
     */
    public static void saveUserInformation(Context context, String firstName, String lastName, String gender, String phoneNumber, String emailAddress,
                                           String homeNumber, String state, String postCode, String licenseNumber, String odometer,
                                           String dateOfPurchase) {

        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_FIRST_NAME, firstName);
        editor.putString(USER_LAST_NAME, lastName);
        editor.putString(USER_GENDER, gender);
        editor.putString(USER_PHONE_NUMBER, phoneNumber);
        editor.putString(USER_HOME_NUMBER, homeNumber);
        editor.putString(USER_EMAIL_ADDRESS, emailAddress);
        editor.putString(USER_STATE, state);
        editor.putString(USER_POST_CODE, postCode);
        editor.putString(USER_LICENSE_NUMBER, licenseNumber);
        editor.putString(USER_ODOMETER, odometer);
        editor.putString(USER_DATE_OF_PURCHASE, dateOfPurchase);

        editor.apply();
    }

    /**
     * Writes any string key, including the public constants above. A null value removes the key.
     */
    public static void setString(Context mContext, String key, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setBoolean(Context mContext, String key, boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns false both for a stored false and for an absent key.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key, false);
        return value;
    }

    /**
     * Returns "" for an absent key, so an empty stored value and a missing one look the same.
     */
    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value;
    }

    public static String getUserName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserName = prefs.getString(USER_NAME, "");
        return prefUserName;
    }

    public static String getUserBirth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserbirth = prefs.getString(USER_BIRTH, "");
        return prefUserbirth;
    }

    public static String getUserEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserEmail = prefs.getString(USER_EMAIL, "");
        return prefUserEmail;
    }

    public static String getUserTel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserTel = prefs.getString(USER_TEL, "");
        return prefUserTel;
    }

    public static String getUserTelCountryCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFTAG, Activity.MODE_PRIVATE);
        String prefUserTelCountryCode = prefs.getString(USER_TEL_COUNTRY_CODE, "");
        return prefUserTelCountryCode;
    }


}
