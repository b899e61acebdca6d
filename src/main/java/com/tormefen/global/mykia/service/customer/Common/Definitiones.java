/*
 * Holds app-wide constants: storage paths for the local SQLite database and the dvci folder,
 * preference, storage and intent-extra keys, broadcast actions and validation patterns. Any field
 * access or getInstance() triggers class initialization, which computes the paths from
 * ExtendApplication's context, so that instance must exist first. The email pattern ignores case,
 * while the VIN pattern needs exactly 17 uppercase letters or digits. A password needs 8 to 20
 * characters with an uppercase letter, a lowercase letter and a digit; "Abcdef12" passes.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.os.Environment;

import java.util.regex.Pattern;

/**
 * 상수 클래스.
 */
public class Definitiones {
    /**
     * 인스턴스.
     */
    private static final Definitiones ourInstance = new Definitiones();

    /**
     * 생성자.
     */
    private Definitiones() {
    }

    /**
     * @return 객체의 인스턴스를 반환한다.
     */
    public static Definitiones getInstance() {
        return ourInstance;
    }


    //DCS SQLITE 파일 저장 경로
    public static final String FILE_FOLDER = String.valueOf(ExtendApplication.getInstance().getApplicationContext().getExternalFilesDirs(null)[0]);
    /**
     * Root of primary shared external storage, unlike the app-specific directory behind the other
     * path constants.
     */
    public static final String OLD_ROOT_PATH =  Environment.getExternalStorageDirectory().getPath();
    /**
     * FILE_FOLDER is the first entry of getExternalFilesDirs(null), the app's primary external
     * files directory, so this yields <that directory>/dvci/DB/localdb/.
     */
    public static final String OLD_DCS_SQLITE_DB_SOTRE_PATH = FILE_FOLDER+ "/dvci/DB/localdb/";
    /**
     * DB_NAME is declared further down but is a constant expression, so the compiler inlines it
     * and this concatenation never reads null despite the forward reference.
     */
    public static final String OLD_DCS_SQLITE_DB_FILE = OLD_DCS_SQLITE_DB_SOTRE_PATH + Definitiones.DB_NAME;


    /**
     * Built from the same expression as FILE_FOLDER, so the OLD_ paths and these new ones resolve
     * to the same directory.
     */
    public static final String NEW_ROOT_PATH =  String.valueOf(ExtendApplication.getInstance().getApplicationContext().getExternalFilesDirs(null)[0]);
    public static final String DCS_SQLITE_DB_SOTRE_PATH = NEW_ROOT_PATH+ "/dvci/DB/localdb/";
    public static final String DCS_SQLITE_DB_FILE = DCS_SQLITE_DB_SOTRE_PATH + Definitiones.DB_NAME;


    public static final String DVCI_FOLDER_OLD_PATH = FILE_FOLDER + "/dvci/";
    public static final String DVCI_FOLDER_NEW_PATH = NEW_ROOT_PATH + "/dvci/";
    public static final String NEW_FILE_FOLDER = NEW_ROOT_PATH+ "/";

    /**
     * Relative form of the database directory, with no root prefix.
     */
    public static final String DCS_SQLITE_FILE_SAVE_PATH = "/dvci/DB/localdb/";

    public static final String DEFAULT_LANGUAGE_SEQ = "1";
    public static final String DEFAULT_COUNTRY_SEQ = "17";


    // Preference
    public static final String PF_APP_VERSION = "pf_app_version";
    /**
     * Only the string values are stored, so changing any value here loses access to data already
     * saved under it; this key must keep its exact spelling.
     */
    public static final String PF_FIRST_RUN = "pf_frist_run";
    public static final String PF_USER_AUTO_LOGIN = "pf_auto_login";
    public static final String PF_USER_WALLET_PHOTO = "pf_user_wallet_photo";
    public static final String PF_USER_ID = "pf_user_id";
    public static final String PF_USER_PW = "pf_user_pw";
    public static final String PF_BT_NAME = "bt_name";
    public static final String PF_PARKING_LAT = "pf_parking_lat";
    public static final String PF_PARKING_LNG = "pf_parking_lng";
    public static final String PF_SETTING_INFO = "setting_info";
    public static final String PF_SETTING_PUSH = "pf_setting_push";
    public static final String PF_SETTING_EMERGENCY = "pf_setting_emergency";
    public static final String PF_OWNVEHICLE_LIST = "own_vehicle_list";
    public static final String PF_DEALER_LIST = "dealer_list";
    public static final String PF_MODULE_DRIVEINFO = "module_driveinfo";
    public static final String PF_MODULE_VININFO = "module_vininfo";
    public static final String PF_MODULE_VEHICLEINFO = "module_vehicleinfo";
    public static final String PF_MODULE_INFO = "module_info";
    public static final String PF_MODULE_EMERGENCY = "module_emergency";
    public static final String PF_MODULE_LASTSAVE = "module_lastsave";
    public static final String PF_MODULE_CON_HISTORY = "module_connect_history";
    public static final String PF_MODULE_BT_DEVICE = "module_bt_device";
    public static final String PF_MODULE_VIN = "module_vin";
    public static final String PF_TEMP_PARK_DATE = "pf_temp_park_date";
    public static final String PF_USER_LOGIN_INFO = "pf_user_login_info";
    public static final String PF_USER_ACCESS_TOKEN = "pf_user_access_token";
    public static final String PF_VHC_LOGIN_INFO = "pf_vhc_login_info";
    public static final String PF_PUSH_TOKEN = "pf_push_token";
    public static final String PF_LANGUAGE_PACK = "pf_language_pack";
    public static final String PF_DEFAULT_LANGUAGE_PACK = "pf_default_language_pack";
    public static final String PF_DEALER_LOGIN_INFO = "pf_dealer_login_info";
    public static final String PF_VEHICLE_DB_UPDATE_TIME = "vehicle_database_update_time";
    public static final String PF_USER_INFO = "user_info";
    public static final String PF_LANGUAGE_COUNTRY = "pf_language_country";
    public static final String PF_LANGUAGE_NAME = "pf_language_name";
    public static final String PF_LANGUAGE_SEQ = "pf_language_seq";
    public static final String PF_USER_VINMODEL_NAME = "pf_user_vinmodel_name";
    public static final String PF_USER_VIN = "pf_user_vin";
    public static final String PF_USER_AMOUNT_TYPE = "pf_user_amount_type";
    public static final String PF_LANGUAGE_COUNTRY_SEQ = "pf_language_country_seq";
    public static final String PF_MAIN_MENU = "pf_main_menu";
    public static final String PF_GUEST_MENU = "pf_guest_menu";
    public static final String PF_LANGUAGE = "language_info";

    public static final int REQ_SUCCESS = 1;
    public static final int REQ_FAIL = 0;

    // Broadcast
    public static final String BR_VEHICLE_UPDATE = "com.tormefen.global.mykia.service.customer.VEHICLE_UPDATE";
    /**
     * Broadcast action strings; the sender and the receiver must use the same constant for an
     * intent to match.
     */
    public static final String BR_LANGUAGE_UPDATE = "com.tormefen.global.mykia.service.customer.LANGUAGE_UPDATE";

    // LogCat
    public static final String GROUP_KMI = "_GROUP_KMI";


    // KEY Value
    public static final String KEY_LOGIN_USER_PASSWORD = "KEY_LOGIN_USER_PASSWORD";
    /**
     * Each key's value equals its constant name, so the stored spelling must stay exactly as
     * written for existing entries to be found.
     */
    public static final String KEY_LOCAL_STORGE_LANGUAGE_SEQ = "KEY_LOCAL_STORGE_LANGUAGE_SEQ";
    public static final String KEY_LOCAL_STORGE_LANGUAGE_NAME = "KEY_LOCAL_STORGE_LANGUAGE_NAME";
    public static final String KEY_LOCAL_STORGE_COUNTRY_SEQ = "KEY_LOCAL_STORGE_COUNTRY_SEQ";
    public static final String KEY_LOCAL_STORGE_COUNTRY_NAME = "KEY_LOCAL_STORGE_COUNTRY_NAME";
    public static final String KEY_LOCAL_STORGE_MODULE_VERSION = "KEY_LOCAL_STORGE_MODULE_VERSION";


    // Local storage
    public static final String SAVE_FILE_NAME = "drInfo";
    /**
     * File name appended to both database directories above.
     */
    public static final String DB_NAME = "dcs.sqlite";

    //----- Email
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    //---- VIN Number
    public static final Pattern VALID_VIN_NUMBER = Pattern.compile("^[A-Z0-9]{17,17}$");
    //---- Password, 영문 숫자 조합
    public static final Pattern VALID_PASSWOLD_REGEX_ALPHA_NUM = Pattern.compile("^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9!@.#$%^&*?_~]{8,20}$");
    //---- TEL RSA
    public static final String TEL_RSA = "18005550100";

    public static final String KIA_OFFICIAL_SITE = "https://www.vendor.example/in/home.html";
    public static final String MANUAL_APPLINK = "https://play.google.com/store/apps/details?id=com.example.manualapp";
    public static final String ACCESSORIES_SITE = "https://www.vendor.example/in/service/owners/accessories.html#page=1";


    /**
     * Intent extra keys; the screen that puts a value and the screen that reads it must use the
     * same constant, since only the string value is compared.
     */
    public static final String EXTRA_NAME_DEALER_DISTANCE = "DealerDistance";
    public static final String EXTRA_NAME_DEALER_NAME = "DealerName";
    public static final String EXTRA_NAME_DEALER_ADDRESS = "DealerAddress";
    public static final String EXTRA_NAME_DEALER_TEL = "DealerTel";
    public static final String EXTRA_NAME_DEALER_WORK_FROM_TIME = "DealerWorkFromTime";
    public static final String EXTRA_NAME_DEALER_WORK_TO_TIME = "DealerWorkToTime";
    public static final String EXTRA_NAME_DEALER_SEQ = "DealerSeq";
    public final static String EXTRA_NAME_DROP_ADDRESS = "dropAddress";
    public final static String EXTRA_NAME_PICK_ADDRESS = "pickAddress";
    public static final String EXTRA_NAME_IS_EDIT = "IsEdit";

    public final static String EXTRA_NAME_USER_NAME = "UserName";
    public final static String EXTRA_NAME_PHONE_NUMBER = "PhoneNumber";
    public final static String EXTRA_NAME_VIN_NUMBER = "VINNumber";
    public final static String EXTRA_NAME_MODEL_SEQ = "ModelSeq";
    public final static String EXTRA_NAME_BOOKED_DATE = "BookedDate";
    public final static String EXTRA_NAME_BOOKED_TIME = "BookedTime";
    public final static String EXTRA_NAME_COMMENTS = "Comments";
    public final static String EXTRA_NAME_KTSA_VISITOR = "ktsaVisitor";
    public final static String EXTRA_NAME_TOPBAR_TITLE = "topbarTitle";
    public final static String EXTRA_NAME_OFFICE_PHONE = "officePhone";

    public static final String EXTRA_NAME_APPOINTMENT_DEALER = "AppointmentDealer";
    public static final String EXTRA_NAME_APPOINTMENT_TYPE = "AppointmentType";
    public static final String EXTRA_NAME_IMAGE_URL = "imageUrl";
    public static final String EXTRA_NAME_APPOINTMENT_VISITOR = "AppointmentVisitor";
    public static final String EXTRA_NAME_APPOINTMENT_SET_SEQ = "AppointmentSetSeq";

    public static final String EXTRA_NAME_DISTRIBUTOR_SEQ = "distributorSeq";
    public static final String EXTRA_NAME_PICKUP_TYPE = "pickupType";
    public static final String EXTRA_NAME_APPOINTMENT_SEQ = "AppointmentSeq";

    public static final String EXTRA_NAME_CHANGED_LIST = "ChangedList";

    public static final String BACKTO_CALL_SCREEN = "backto_call_screen";



    /**
     * Unlike the other constants this is not final, so any code can reassign the currency symbol
     * at runtime.
     */
    public static String RUPI = "₹";

    //Push ETC
    public static final String PUSH_ETC = "push_etc";
    public static final String PUSH_ETC_SEQ = "push_etc_seq";
}
