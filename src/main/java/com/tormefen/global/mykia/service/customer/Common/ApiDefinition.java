/*
 * Holds the server addresses the app posts to, as public static strings built once when the class
 * is first initialized. BASE_URL comes from NetworkConfig.url with a key and a fallback address,
 * and every other field except postUploadPifofile is BASE_URL followed by a path ending in .kgss.
 * Because no field is final, any can be reassigned at run time, but a later change to BASE_URL
 * does not rebuild the strings already derived from it.
 */
package com.tormefen.global.mykia.service.customer.Common;

import com.ixrotec.modulelib.network.config.NetworkConfig;

public class ApiDefinition {
    /**
     * Static initializers run in textual order, so this field must stay above every field that
     * concatenates it; placed below them, those fields would read null and begin with the text
     * null.
     */
    static public String BASE_URL = NetworkConfig.url("mykia.url.web", "https://service.example/kmi/");

    //    User Application Information
    static public String postLogin = BASE_URL + "/mobile/user/processLogin.kgss";
    static public String postLogout = BASE_URL + "/user/logout.kgss";
    static public String postGetCountrySelect = BASE_URL + "/mobile/user/countrySelectAx.kgss";
    static public String postGetLanguagePack = BASE_URL + "/mobile/user/langDownloadList.kgss";
    static public String postVINCheck = BASE_URL + "/mobile/user/conformanceVinSelectAx.kgss";
    static public String postFindID = BASE_URL + "/mobile/user/findIdAx.kgss";
    static public String postFindPW = BASE_URL + "/mobile/user/findPasswordAx.kgss";
    static public String postGetDealerList = BASE_URL + "/mobile/user/dealerSelectAx.kgss";
    static public String postSetCarExpensesList = BASE_URL + "/mobile/user/carExpensesAx.kgss";

    /**
     * These five car-expense paths sit directly under /mobile/user/ and, unlike carExpensesAx
     * above, carry no Ax suffix.
     */
    static public String postSelectAmountUnit = BASE_URL + "/mobile/user/selectAmountUnit.kgss";
    static public String postCarExpensesInsert = BASE_URL + "/mobile/user/carExpensesInsert.kgss";
    static public String postCarExpensesUpdate = BASE_URL + "/mobile/user/carExpensesUpdate.kgss";
    static public String postCarExpensesDetail = BASE_URL + "/mobile/user/carExpensesDetail.kgss";
    static public String postCarExpensesDelete = BASE_URL + "/mobile/user/carExpensesDelete.kgss";

    static public String postCheckUserId = BASE_URL + "/mobile/user/duplicationUserByUserIdSearchAx.kgss";


    /**
     * A fixed literal that does not use BASE_URL, so changing the base or its configured key has
     * no effect on it; postUploadProfilePicture below is a separate, BASE_URL-based profile upload
     * path.
     */
    static public String postUploadPifofile = "https://upload.example/mop/uploadProfilePictureAx.m";
    static public String postNewJoinUs = BASE_URL + "/mobile/user/joinUsAx.kgss";

    static public String postGetAccidentList = BASE_URL + "/mobile/user/accident/accidentListAx.kgss";
    static public String postInsertAccident = BASE_URL + "/mobile/user/accident/accidentInsertAx.kgss";
    static public String postDeleteAccident = BASE_URL + "/mobile/user/accident/accidentDeleteAx.kgss";
    static public String postGetDetailAccident = BASE_URL + "/mobile/user/accident/accidentDetailAx.kgss";

    //    Appointment Information
    static public String postGetAppointmentList = BASE_URL + "/mobile/user/myHistory/myHistoryListAx.kgss";
    static public String postGetAppointmentCarDealer = BASE_URL + "/mobile/user/appointmentInsert.kgss";
    static public String postGetAppointmentSchedule = BASE_URL + "/mobile/user/dealerAppointmentSchSelectAx.kgss";
    static public String postInsertAppointment = BASE_URL + "/mobile/user/appointmentInsertAx.kgss";
    static public String postDeleteAppointment = BASE_URL + "/mobile/user/myHistory/myHistoryAppointDeleteAx.kgss";
    static public String postSetKiaNewsSelectList = BASE_URL + "/mobile/user/aboutKia/kiaNewsSelectAx.kgss";
    static public String postSetKiaNewsDetail = BASE_URL + "/mobile/user/aboutKia/kiaNewsDetail.kgss";


    /**
     * These four upload paths sit under /user/ rather than /mobile/user/, as postLogout does.
     */
    static public String postUploadProfilePicture = BASE_URL + "/user/joinUs/uploadProfilePictureAx.kgss";
    static public String postUploadAccidentPhoto = BASE_URL + "/user/uploadAssistPhotoAx.kgss";
    static public String postUploadReceiptPhoto = BASE_URL + "/user/uploadReceiptPhotoAx.kgss";
    static public String postUploadDriveInfoFile = BASE_URL + "/user/mobileUploadDriveInfoFileAx.kgss";

    /**
     * postGetVHCVINList and postGetVHCList point at different paths, evhcList and evhcListAx, so
     * the two are not interchangeable.
     */
    static public String postGetVHCVINList = BASE_URL + "/mobile/user/ownerServices/evhcList.kgss";
    static public String postGetVHCList = BASE_URL + "/mobile/user/ownerServices/evhcListAx.kgss";
    static public String postGetVHCDetail = BASE_URL + "/mobile/user/ownerServices/evhcDetail.kgss";
    static public String postGetVHCDetailConfirm = BASE_URL + "/mobile/user/ownerServices/evhcDetailConfirm.kgss";

    static public String postSelectUserMainMenuList = BASE_URL + "/mobile/user/menu/selectUserMainMenuList.kgss";
    static public String postSelectMenuList = BASE_URL + "/mobile/user/menu/selectMenuList.kgss";
    static public String postInsertMenuList = BASE_URL + "/mobile/user/menu/insertMenuList.kgss";

    static public String postProfileInformationDetail = BASE_URL + "/mobile/user/changeInformationDetail.kgss";
    static public String postchangeInformationUpdateAx = BASE_URL + "/mobile/user/changeInformationUpdateAx.kgss";

    static public String postVehicleList = BASE_URL + "/mobile/user/selectUserVinList.kgss";
    static public String postSelectRSACall = BASE_URL + "/mobile/user/selectUserResCall.kgss";
    static public String postSelectEmergencyAssist = BASE_URL + "/mobile/user/emergency/selectEmergencyAssist.kgss";
    static public String postEmergencyAssistInsertAx = BASE_URL + "/mobile/user/emergency/emergencyAssistInsertAx.kgss";

    static public String postSelectReportList = BASE_URL + "/mobile/user/ownerServices/vehicleHealthReportList.kgss";
    static public String postSelectReportDetail = BASE_URL + "/mobile/user/ownerServices/vehicleHealthReportDetail.kgss";

    static public String postScheduledMaintenanceDetail = BASE_URL + "/mobile/user/aboutKia/scheduledMaintenanceDetail.kgss";
    static public String postUserVinSelectAx = BASE_URL + "/mobile/user/aboutKia/userVinSelectAx.kgss";
    static public String postScheduledMaintenanceUserDetail = BASE_URL + "/mobile/user/aboutKia/D15scheduledMaintenanceUserDetail.kgss";
    static public String postScheduledMaintenanceSelectAx = BASE_URL + "/mobile/user/aboutKia/scheduledMaintenanceSelectAx.kgss";

    /**
     * The push fields use reg and update prefixes instead of post, but are built from BASE_URL the
     * same way.
     */
    static public String regUpdatePushTokenAx = BASE_URL + "/mobile/user/updatePushTokenAx.kgss";
    static public String updatePushListAx = BASE_URL + "/mobile/user/ownerServices/selectPushSentItemList.kgss";
    static public String updatePushRead = BASE_URL + "/mobile/user/ownerServices/updatePushMsgExtRead.kgss";
    static public String updatePushDelete = BASE_URL + "/mobile/user/ownerServices/updatePushMsgExtDel.kgss";
    static public String updatePushTokenYnAx = BASE_URL + "/mobile/user/updatePushTokenYnAx.kgss";

    /**
     * The version-check path and both DTC paths below are also BASE_URL-relative, so they follow
     * the configured server.
     */
    static public String postGetAppVersion = BASE_URL + "/mobile/user/appVersionCheckAx.kgss";

    static public String reqDtcCheck = BASE_URL + "/mobile/user/insertUserDtc.kgss";

    static public String reqDtcCheckList = BASE_URL + "/mobile/user/ownerServices/dtcReportList.kgss";

}
