/*
 * Maps menu icon keys to drawable resource ids for three visual states of a menu button, and holds
 * one button's type and selection flag. The two public arrays list icon keys and title keys in the
 * same order, so one index picks a matching pair; the three getRsidSetup* methods each take one of
 * those icon keys and return its on, off or disabled drawable. An unknown key yields 0 from every
 * lookup. Nothing in this class links the MAIN_BUTTON_TYPE constants to the arrays or to the
 * lookups; that pairing, if any, lives in the callers.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import com.tormefen.global.mykia.service.customer.R;

/**
 * Mixes static lookup data shared by all buttons with two per-instance fields, so the arrays and
 * getters can be used without creating an instance.
 */
public class MainMenuButton {
    /**
     * Identifies a menu destination; the constants are not ordered like menuRsid and include
     * entries such as MBT_HOME and MBT_NONE that have no icon key, so ordinal() cannot be used as
     * an index into the arrays.
     */
    public enum MAIN_BUTTON_TYPE{
        MBT_NONE,
        MBT_HOME,
        MBT_APPOINTMENT,
        MBT_VHC,
        MBT_SCHEDULED_MAINTENANCE,
        MBT_OWNERS_MANUAL,
        MBT_SERVICE_HISTORY,
        MBT_DOCUMENT_WALLET,
        MBT_DRIVING_DASHBOARD,
        MBT_DRIVING_INFORMATION,
        MBT_DRIVING_HISTORY,
        MBT_VEHICLE_DIAGNOSTIC,
        MBT_MONTHLY_REPORT,
        MBT_VEHICLE_HEALTH_REPORT,
        MBT_TIRE_PRESSURE,
        MBT_BATTERY_STATUS,
        MBT_EMERGENCY_ASSIST,
        MBT_PARKING_MANAGEMENT,
        MBT_OFFICIAL_SITE,
        MBT_KIA_NEWS_NOTICE,
        MBT_ACCESSORIES,
        MBT_CONTACT_US,
        MBT_CONTACT_TO_KIA,
        MBT_CONTACT_TO_DEALER,
        MBT_RSA,
        MBT_CAR_EXPENSES,
        MBT_MY_PROFILE,
        MBT_MY_CAR,
        MBT_CONNECTIVITY,
        MBT_APP_SETTING,
        MBT_APP_VERSION,
        MBT_USER_GUIDE,
        MBT_CONFIG,
        MBT_KIA_DEALER_NETWORK,
        MBT_CONFIGURATION,
    }

    /**
     * Icon keys in display order, 27 entries, parallel by position with menuTitle: index 0 is
     * "icon_Appointment" with "mnu.menuAppointment", and index 14 is "icon_Map_main" with
     * "btn.dealerNetworkMap". Each string must match a case label in the three getters exactly,
     * including the spelling "icon_Scheduled-Maintenanc", or the lookups return 0. The array is
     * public, static and mutable, so a change made by any caller is seen by all.
     */
    public static String[] menuRsid = {
            "icon_Appointment",
            "icon_VHC",
            "icon_Scheduled-Maintenanc",
            "icon_Driving-Dashboard",
            "icon_Driving-Information",
            "icon_Driving-History",
            "icon_Vehicle-Diagnostic",
            "icon_Monthly-report",
            "icon_Tire-pressure",
            "icon_Emergency-Assist",
            "icon_Kia-News-and-Notice",
            "icon_Owners-Manual",
            "icon_Kia-Dealer-Network",
            "icon_Configuration",
            "icon_Map_main",
            "icon_Message-Box",
            "icon_SOS_main",
            "icon_Profile",
            "icon_My-car",
            "icon_Connectivity",
            "icon_Setting_main",
            "icon_KSA-Version",
            "icon_Guide",
            "icon_Kia-Official-Website",
            "icon_Accessories",
            "icon_ContactUs",
            "icon_service_history"};
    /**
     * Title keys, one per icon key at the same index; adding or removing an entry here without the
     * matching change in menuRsid shifts every later pairing by one. The strings mix dotted and
     * underscored forms and nothing in this class converts them, so keep each one exactly as
     * written.
     */
    public static String[] menuTitle = {
            "mnu.menuAppointment",
            "mnu.menuEVHC",
            "menu_scheduled_maintenance",
            "menu_driving_dashboard",
            "menu_driving_information",
            "mnu.menuDrivingHistory",
            "mnu.menuVehicleDiagnostic",
            "itm.tMonthlyPattern",
            "mnu.menuTirePressure",
            "mnu.menuEmergencyAssist",
            "menu_kia_news_notice",
            "menu_owners_menual",
            "mnu.menuKiaDealerNetwork",
            "m.mnu.configuration",
            "btn.dealerNetworkMap",
            "m.mnu.messageBox",
            "m.mnu.sos",
            "m.myAccount.myProfile",
            "item.appointment.myCar",
            "mnu.menuConnectivity",
            "m.emergency.setting",
            "mnu.ksaVersion",
            "mnu_menuUserGuide",
            "m.mnu.kiaOfficealWebsite",
            "m.mnu.accessories",
            "m.mnu.contactUs",
            "m_mnu_serviceHistory"
    };

    /**
     * Returns the drawable id for the selected ("on") look of the icon named by _type. Java's
     * String switch compares by hashCode and equals, so the match is exact and case-sensitive, and
     * a null _type throws NullPointerException before any case is tried.
     */
    public static int getRsidSetupOn(String _type)
    {
        // The cases cover every key in menuRsid plus "icon_Car-Expenses", which menuRsid does not
        // contain; the Off and Disable getters accept the same key set.
        switch(_type) {
            case "icon_Appointment":
                return R.drawable.appointment_on;
            case "icon_VHC":
                return R.drawable.vhc_on;
            case "icon_Scheduled-Maintenanc":
                return R.drawable.scheduled_1_on;
            case "icon_Driving-Dashboard":
                return R.drawable.driving_dashboard_on;
            case "icon_Driving-Information":
                return R.drawable.driving_information_on;
            case "icon_Driving-History":
                return R.drawable.driving_history_on;
            case "icon_Vehicle-Diagnostic":
                return R.drawable.vehicle_diagnostic_on;
            case "icon_Monthly-report":
                return R.drawable.monthly_report_on;
            case "icon_Tire-pressure":
                return R.drawable.tirepressure_11_on;
            case "icon_Emergency-Assist":
                return R.drawable.emergency_on;
            // Reachable only when a caller passes this key directly, since iterating menuRsid
            // never produces it.
            case "icon_Car-Expenses":
                return R.drawable.car_expenses_on;
            case "icon_Owners-Manual":
                return R.drawable.owner_s_manual_on;
            case "icon_Configuration":
                return R.drawable.configuration_on;
            case "icon_Map_main":
                return R.drawable.map_on;
            case "icon_Message-Box":
                return R.drawable.message_box_on;
            case "icon_SOS_main":
                return R.drawable.sos_on;
            case "icon_Profile":
                return R.drawable.my_profile_on;
            case "icon_My-car":
                return R.drawable.mycar_on;
            case "icon_Connectivity":
                return R.drawable.connectivity_on;
            case "icon_Setting_main":
                return R.drawable.bookmark_settings_on;
            case "icon_KSA-Version":
                return R.drawable.ksa_version_on;
            case "icon_Kia-News-and-Notice":
                return R.drawable.kia_news_on;
            case "icon_Kia-Dealer-Network":
                return R.drawable.kia_dealer_network_on;
            case "icon_Guide":
                return R.drawable.guide_on;
            case "icon_Kia-Official-Website":
                return R.drawable.kia_offical_website_on;
            case "icon_Accessories":
                return R.drawable.accessories_on;
            case "icon_ContactUs":
                return R.drawable.contacts_us_on;
            case "icon_service_history":
                return R.drawable.setting_service_history_on;


            // Android never assigns 0 to a real resource, so callers can test for 0 to detect an
            // unmapped key, for example "icon_Home".
            default:
                return 0;
        }
    }
    /**
     * Same key set as getRsidSetupOn, returning the "_off" drawable used for the unselected look;
     * "icon_Setting_main" maps to bookmark_setting_off here but to bookmark_settings_on in the on
     * lookup, so renaming either drawable needs the matching case updated.
     */
    public static int getRsidSetupOff(String _type)
    {
        switch(_type) {
            case "icon_Appointment":
                return R.drawable.appointment_off;
            case "icon_VHC":
                return R.drawable.vhc_off;
            case "icon_Scheduled-Maintenanc":
                return R.drawable.scheduled_1_off;
            case "icon_Driving-Dashboard":
                return R.drawable.driving_dashboard_off;
            case "icon_Driving-Information":
                return R.drawable.driving_information_off;
            case "icon_Driving-History":
                return R.drawable.driving_history_off;
            case "icon_Vehicle-Diagnostic":
                return R.drawable.vehicle_diagnostic_off;
            case "icon_Monthly-report":
                return R.drawable.monthly_report_off;
            case "icon_Tire-pressure":
                return R.drawable.tirepressure_11_off;
            case "icon_Emergency-Assist":
                return R.drawable.emergency_off;
            case "icon_Car-Expenses":
                return R.drawable.car_expenses_off;
            case "icon_Owners-Manual":
                return R.drawable.owner_s_manual_off;
            case "icon_Configuration":
                return R.drawable.configuration_off;
            case "icon_Map_main":
                return R.drawable.map_off;
            case "icon_Message-Box":
                return R.drawable.message_box_off;
            case "icon_SOS_main":
                return R.drawable.sos_off;
            case "icon_Profile":
                return R.drawable.my_profile_off;
            case "icon_My-car":
                return R.drawable.mycar_off;
            case "icon_Connectivity":
                return R.drawable.connectivity_off;
            case "icon_Setting_main":
                return R.drawable.bookmark_setting_off;
            case "icon_KSA-Version":
                return R.drawable.ksa_version_off;
            case "icon_Kia-News-and-Notice":
                return R.drawable.kia_news_off;
            case "icon_Kia-Dealer-Network":
                return R.drawable.kia_dealer_network_off;
            case "icon_Guide":
                return R.drawable.guide_off;
            case "icon_Kia-Official-Website":
                return R.drawable.kia_offical_website_off;
            case "icon_Accessories":
                return R.drawable.accessories_off;
            case "icon_ContactUs":
                return R.drawable.contacts_us_off;
            case "icon_service_history":
                return R.drawable.setting_service_history_off;
        }
        // Reached for any key without a case, giving the same 0 result as the default branch in
        // getRsidSetupOn.
        return 0;
    }
    /**
     * Same key set again, returning the "_no" drawable for the disabled look; a new icon needs a
     * case in all three getters, or one of its states falls back to 0.
     */
    public static int getRsidSetupDisable(String _type)
    {
        switch(_type) {
            case "icon_Appointment":
                return R.drawable.appointment_no;
            case "icon_VHC":
                return R.drawable.vhc_no;
            case "icon_Scheduled-Maintenanc":
                return R.drawable.scheduled_1_no;
            case "icon_Driving-Dashboard":
                return R.drawable.driving_dashboard_no;
            case "icon_Driving-Information":
                return R.drawable.driving_information_no;
            case "icon_Driving-History":
                return R.drawable.driving_history_no;
            case "icon_Vehicle-Diagnostic":
                return R.drawable.vehicle_diagnostic_no;
            case "icon_Monthly-report":
                return R.drawable.monthly_report_no;
            case "icon_Tire-pressure":
                return R.drawable.tirepressure_11_no;
            case "icon_Emergency-Assist":
                return R.drawable.emergency_no;
            case "icon_Car-Expenses":
                return R.drawable.car_expenses_no;
            case "icon_Owners-Manual":
                return R.drawable.owner_s_manual_no;
            case "icon_Configuration":
                return R.drawable.configuration_no;
            case "icon_Map_main":
                return R.drawable.map_no;
            case "icon_Message-Box":
                return R.drawable.message_box_no;
            case "icon_SOS_main":
                return R.drawable.sos_no;
            case "icon_Profile":
                return R.drawable.my_profile_no;
            case "icon_My-car":
                return R.drawable.mycar_no;
            case "icon_Connectivity":
                return R.drawable.connectivity_no;
            case "icon_Setting_main":
                return R.drawable.bookmark_setting_no;
            case "icon_KSA-Version":
                return R.drawable.ksa_version_no;
            case "icon_Kia-News-and-Notice":
                return R.drawable.kia_news_no;
            case "icon_Kia-Dealer-Network":
                return R.drawable.kia_dealer_network_no;
            case "icon_Guide":
                return R.drawable.guide_no;
            case "icon_Kia-Official-Website":
                return R.drawable.kia_offical_website_no;
            case "icon_Accessories":
                return R.drawable.accessories_no;
            case "icon_ContactUs":
                return R.drawable.contacts_us_no;
            case "icon_service_history":
                return R.drawable.setting_service_history_no;

        }
        // Unknown keys end here with 0, exactly like the other two lookups.
        return 0;
    }

    /**
     * Starts as null until a caller assigns it; no constructor sets it.
     */
    public MAIN_BUTTON_TYPE type;
    /**
     * Per-button selection state, false for a new instance; the class only stores it, so choosing
     * between the on and off drawables is left to whoever reads it.
     */
    public boolean selected = false;
}
