/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so a Retrofit instance can turn each
 * method into a Call that a caller enqueues or executes. Relative paths resolve against that
 * instance's base URL, and the single absolute URL, for the nearby place search, bypasses it. Most
 * methods send a session token in the access_token header and pass their inputs as URL query
 * parameters even on POST. A few send form fields, a field map or multipart parts in the body
 * instead. Most replies are typed as the generic APIS_RESULT wrapper, which is the bound
 * RetrofitCallback accepts for its shared status handling, so a raw ResponseBody reply cannot go
 * through that callback.
 */
package com.tormefen.global.mykia.service.customer.net;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_APPOINTMENT_GET_CAR_DEALER;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_FIND_PW;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_NEWS_NOTICE_DETAIL;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_PROFILE_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_VIN_CHECK;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_HOLIDAY;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_SCHEDULE;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_WORKTIME;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_DEALER;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_FIND_ID;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_GDMS_USER;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_MENULIST;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE_PAGE_DATA;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_PAGE_DATA;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_SERVICE_HISTORY;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_UPLOAD_FILE;
import com.tormefen.global.mykia.service.customer.model.AppVersionInfo;
import com.tormefen.global.mykia.service.customer.model.DTCInfo;
import com.tormefen.global.mykia.service.customer.model.EmergencyContactsInfo;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;
import com.tormefen.global.mykia.service.customer.model.PageDataInfo;
import com.tormefen.global.mykia.service.customer.model.PushDetailInfo;
import com.tormefen.global.mykia.service.customer.model.PushListInfo;
import com.tormefen.global.mykia.service.customer.model.PushPageInfo;
import com.tormefen.global.mykia.service.customer.model.SMItemsInfo;
import com.tormefen.global.mykia.service.customer.model.SMPageDataInfo;
import com.tormefen.global.mykia.service.customer.model.ServiceHistoryDetailInfo;
import com.tormefen.global.mykia.service.customer.model.VHCDetailInfo;
import com.tormefen.global.mykia.service.customer.model.VHCListDataInfo;
import com.tormefen.global.mykia.service.customer.model.VHCPageDataInfo;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthDetailInfo;
import com.tormefen.global.mykia.service.customer.model.VehicleHealthReportInfo;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RestApi {

    /********************************************************************************************
     * 9-1. 로그인
     ********************************************************************************************/
    @FormUrlEncoded
    @POST("mobile/user/processLogin.kgss")
    Call<APIS_RESULT<Object, Object>> login(@Field("userId") String userId, @Field("userPassword") String pass);

    /**
     * Sends the user id and both preference flags as query parameters rather than a form body, and
     * Retrofit leaves out any of them whose argument is null.
     */
    @POST("mobile/user/updatePushTokenYnAx.kgss")
    Call<APIS_RESULT<Object, Object>> requestPushYn(@Header("access_token") String token, @Query("userId") String userId, @Query("userPushYn") String userPushYn, @Query("userEmsAstYn") String userEmsAstYn);

    /**
     * Carries no access_token header, so the request holds only the user id and the device push
     * token in its query string.
     */
    @POST("mobile/user/updatePushTokenAx.kgss")
    Call<APIS_RESULT<Object, Object>> updatePushToken(@Query("userId") String userId, @Query("userPushToken") String pushToken);

    /**
     * Both type arguments of the wrapper are Object here, so callers read its status fields rather
     * than a typed payload to learn whether userTempId is taken.
     */
    @POST("mobile/user/duplicationUserByUserIdSearchAx.kgss")
    Call<APIS_RESULT<Object, Object>> checkUserId(@Header("access_token") String token, @Query("userTempId") String userTempId);

    /**
     * location is "lat,lon". The body comes back raw, as HttpConnect's nearby search hands it on.
     */
    @GET("https://maps.googleapis.com/maps/api/place/nearbysearch/json")
    Call<ResponseBody> getNearBySearch(@Query("location") String location, @Query("radius") int radius, @Query("keyword") String keyword, @Query("key") String key, @Query("language") String language);

    /**
     * dtcYN is forwarded unchanged as a query value, and the menu entries arrive typed as
     * AS_MENULIST in the first type argument.
     */
    @POST("mobile/user/menu/selectUserMainMenuList.kgss")
    Call<APIS_RESULT<AS_MENULIST, Object>> getMainMenuList(@Header("access_token") String token, @Query("dtcYN") String dtcYN);

    /**
     * The whole menu list travels as one query value, so the caller must already have packed it
     * into a single String, which Retrofit URL-encodes and does not otherwise format.
     */
    @POST("mobile/user/menu/insertMenuList.kgss")
    Call<APIS_RESULT<Object, Object>> requestInsertMenuList(@Header("access_token") String token, @Query("menuList") String menuList);

    @POST("mobile/user/logout.kgss")
    Call<APIS_RESULT<Object, Object>> logout(@Header("access_token") String token);

    @FormUrlEncoded
    @POST("mobile/user/joinUsAx.kgss")
    Call<APIS_RESULT<Object, Object>> signUp(@FieldMap HashMap<String, String> info);

    /**
     * Shares its path with changeActiveState and updateProfile, and this variant posts whatever
     * keys the map holds as form fields alongside the token header.
     */
    @FormUrlEncoded
    @POST("mobile/user/changeInformationUpdateAx.kgss")
    Call<APIS_RESULT<Object, Object>> updateCarInfo(@Header("access_token") String token, @FieldMap HashMap<String, String> info);

    /**
     * Same path as updateCarInfo, but it sends ten values in the URL query string instead of a
     * form body. All of them are positional Strings, so swapping two arguments still compiles and
     * sends the values under the wrong keys.
     */
    @POST("mobile/user/changeInformationUpdateAx.kgss")
    Call<APIS_RESULT<Object, Object>> changeActiveState(@Header("access_token") String token, @Query("userTempVin") String userTempVin, @Query("userTempVinModel") String userTempVinModel,
                                                        @Query("userTempVinModelNm") String userTempVinModelNm, @Query("userTempVinEngineTypeCode") String userTempVinEngineTypeCode,
                                                        @Query("userLicensePlate") String userLicensePlate, @Query("userActiveYn") String userActiveYn, @Query("userVinPurchaseDate") String userVinPurchaseDate,
                                                        @Query("userVinInsuranceDate") String userVinInsuranceDate, @Query("userPreferredDealer") String userPreferredDealer, @Query("flag") String flag);
    /**
     * Needs no token, and the version details are read from the second type argument as
     * AppVersionInfo.
     */
    @POST("mobile/user/appVersionCheckAx.kgss")
    Call<APIS_RESULT<Object, AppVersionInfo>> checkAppVersion(@Query("device") String device);

    /**
     * Two overloads post to this path, and this one never sends vciserialno. The reply is typed as
     * APIS_VIN_CHECK instead of an APIS_RESULT parameterisation.
     */
    @POST("mobile/user/conformanceVinSelectAx.kgss")
    Call<APIS_VIN_CHECK> checkVIN(@Header("access_token") String token, @Query("userTempVin") String userTempVin, @Query("userVinCheckAutoYn") String userVinCheckAutoYn, @Query("userTempUserCode") String userTempUserCode);

    /**
     * Adds vciserialno to the overload above. Passing null drops that parameter, which makes the
     * request identical to the shorter overload.
     */
    @POST("mobile/user/conformanceVinSelectAx.kgss")
    Call<APIS_VIN_CHECK> checkVIN(@Header("access_token") String token, @Query("userTempVin") String userTempVin, @Query("userVinCheckAutoYn") String userVinCheckAutoYn, @Query("userTempUserCode") String userTempUserCode, @Query("vciserialno") String vciserialno);

    /**
     * Same path and query parameters as the three-argument checkVIN, but it sends no access_token
     * header.
     */
    @POST("mobile/user/conformanceVinSelectAx.kgss")
    Call<APIS_VIN_CHECK> checkVINForJoinUs(@Query("userTempVin") String userTempVin, @Query("userVinCheckAutoYn") String userVinCheckAutoYn, @Query("userTempUserCode") String userTempUserCode);

    /**
     * userActiveYn is forwarded as a query value, and the profile is read from the second type
     * argument as APIS_PROFILE_INFO.
     */
    @POST("mobile/user/changeInformationDetail.kgss")
    Call<APIS_RESULT<Object, APIS_PROFILE_INFO>> getUserProfile(@Header("access_token") String token, @Query("userActiveYn") String userActiveYn);
    @FormUrlEncoded
    @POST("mobile/user/changeInformationUpdateAx.kgss")
    Call<APIS_RESULT<Object, Object>> updateProfile(@Header("access_token") String token, @Field("userId") String userId,
                                            @Field("userName") String userName, @Field("userMiddleName") String userMiddleName, @Field("userTempName") String userTempName, @Field("userPhone") String userPhone,
                                            @Field("userCurrDistributorNm") String userCurrDistributorNm, @Field("userCurrDistributorSeq") String userCurrDistributorSeq, @Field("userCurrDistributorLangNm") String userCurrDistributorLangNm,
                                            @Field("userCurrDistributorLangSeq") String userCurrDistributorLangSeq, @Field("userPassword") String userPassword, @Field("userTempPassword") String userTempPassword,
                                            @Field("userProfilePicture") String userProfilePicture, @Field("updateFlag") String updateFlag, @Field("userPreferredDealer") String userPreferredDealer, @Field("deleteProfileImageYN") String deleteProfileImageYN, @Field("flag") String flag);

    /********************************************************************************************
     * 9-2. 클라우드 서비스
     ********************************************************************************************/
    @POST("mobile/user/ownerServices/selectServiceHistoryList.kgss")
    Call<APIS_RESULT<AS_SERVICE_HISTORY, Object>> getServiceHistoryList(@Header("access_token") String token, @Query("userVin") String userVIN);

    /**
     * Takes userVIN before repmRoNo, sends both in the query string, and returns the detail as
     * ServiceHistoryDetailInfo.
     */
    @POST("mobile/user/ownerServices/selectServiceHistoryDetail.kgss")
    Call<APIS_RESULT<Object, ServiceHistoryDetailInfo>> getServiceHistoryDetail(@Header("access_token") String token, @Query("userVin") String userVIN, @Query("repmRoNo") String repmRoNo);

    /**
     * Sends the message key under the query name seq, while readPush and deletePush send theirs
     * under seqno.
     */
    @POST("mobile/user/ownerServices/selectPushDetail.kgss")
    Call<APIS_RESULT<Object, PushDetailInfo>> getPushDetail(@Header("access_token") String token, @Query("seq") String seq);

    /**
     * The Java parameter is named seq, but the query key is seqno, which matches deletePush rather
     * than getPushDetail.
     */
    @POST("mobile/user/ownerServices/updatePushMsgExtRead.kgss")
    Call<APIS_RESULT<Object, Object>> readPush(@Header("access_token") String token, @Query("seqno") String seq);

    @POST("mobile/user/ownerServices/updatePushMsgExtDel.kgss")
    Call<APIS_RESULT<Object, Object>> deletePush(@Header("access_token") String token, @Query("seqno") String seqno);

    /**
     * currentPageNo comes after userVin here, while getMonthlyReport and getDtcReport take the
     * page number first. Since all of these parameters are Strings, a swap compiles unnoticed.
     */
    @POST("mobile/user/ownerServices/selectPushSentItemList.kgss")
    Call<APIS_RESULT<PushListInfo, PushPageInfo>> getPushList(@Header("access_token") String token, @Query("userVin") String userVin, @Query("currentPageNo") String currentPageNo);

    /**
     * Page number comes before the VIN. Rows arrive in the first type argument and paging data in
     * the second, as PageDataInfo.
     */
    @POST("mobile/user/ownerServices/vehicleHealthReportList.kgss")
    Call<APIS_RESULT<VehicleHealthReportInfo, PageDataInfo>> getMonthlyReport(@Header("access_token") String token, @Query("currentPageNo") String currentPageNo, @Query("userVin") String userVin);

    /**
     * Four query values follow the token in the order userVin, searchDateTo, searchValue,
     * sessUserUnit, and each is sent exactly as the caller formats it.
     */
    @POST("mobile/user/ownerServices/vehicleHealthReportDetail.kgss")
    Call<APIS_RESULT<Object, VehicleHealthDetailInfo>> getVehicleHealthReportDetail(@Header("access_token") String token, @Query("userVin") String userVin, @Query("searchDateTo") String searchDateTo
                                                                                        , @Query("searchValue") String searchValue, @Query("sessUserUnit") String sessUserUnit);

    /**
     * listSet is sent beside the VIN and page number, and rows and paging come back as
     * VHCListDataInfo and VHCPageDataInfo.
     */
    @POST("mobile/user/ownerServices/evhcListAx.kgss")
    Call<APIS_RESULT<VHCListDataInfo, VHCPageDataInfo>> getVHCList(@Header("access_token") String token, @Query("userVin") String userVIN, @Query("currentPageNo") String currentPageNo, @Query("listSet") String listSet);

    /**
     * Takes evhcSeq before userVin, the reverse of the VIN-first order in getServiceHistoryDetail.
     */
    @POST("mobile/user/ownerServices/evhcDetail.kgss")
    Call<APIS_RESULT<Object, VHCDetailInfo>> getVHCDetail(@Header("access_token") String token, @Query("evhcSeq") String evhcSeq, @Query("userVin") String userVIN);

    /**
     * Page number first, then VIN. It shares its reply typing, DTCInfo and PageDataInfo, with
     * updateDtc.
     */
    @POST("mobile/user/ownerServices/dtcReportList.kgss")
    Call<APIS_RESULT<DTCInfo, PageDataInfo>> getDtcReport(@Header("access_token") String token, @Query("currentPageNo") String currentPageNo, @Query("userVin") String userVIN);

    /**
     * Query names are sent exactly as written, so the last key goes out as AutoYn with a capital
     * A, unlike the lower-camel keys elsewhere.
     */
    @POST("mobile/user/insertUserDtc.kgss")
    Call<APIS_RESULT<DTCInfo, PageDataInfo>> updateDtc(@Header("access_token") String token, @Query("dtcinf") String dtcinf, @Query("vin") String vin, @Query("AutoYn") String autoYn);

    /********************************************************************************************
     * 9-3. 신차등록 (바로예약)
     ********************************************************************************************/
    @POST("mobile/user/dealerSelectAx.kgss")
    Call<APIS_RESULT<AS_DEALER, Object>> getDelaerList(@Header("access_token") String token, @Query("searchCondition") String searchCondition,
                                           @Query("searchValue") String searchValue, @Query("m_distributorSeq") String distributorSeq, @Query("m_distributorLangSeq") String distributorLangSeq,
                                           @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Looks the user up by userTempVin and returns AS_GDMS_USER in the second type argument.
     */
    @POST("mobile/user/selectGdmsUserInfo.kgss")
    Call<APIS_RESULT<Object, AS_GDMS_USER>> getGdmsUserInfo(@Header("access_token") String token, @Query("userTempVin") String userTempVin);

    /**
     * Form-encoded from a map with no token header, and the map may not hold a null key or value.
     * The reply is typed APIS_FIND_PW rather than an APIS_RESULT parameterisation.
     */
    @FormUrlEncoded
    @POST("mobile/user/findPasswordAx.kgss")
    Call<APIS_FIND_PW>  findPassword(@FieldMap HashMap<String, String> info);

    /**
     * No token header is sent. userVin and phoneNumber go in the query string, and results arrive
     * as AS_FIND_ID in the first type argument.
     */
    @POST("mobile/user/findIdAx.kgss")
    Call<APIS_RESULT<AS_FIND_ID, Object>>  findID(@Query("userVin") String userVin, @Query("phoneNumber") String phoneNumber);

    /**
     * The Java parameter pageNo is sent under the key currentPageNo, and paging data comes back as
     * AS_PAGE_DATA.
     */
    @POST("mobile/user/myHistory/myHistoryListAx.kgss")
    Call<APIS_RESULT<AS_APPOINTMENT_INFO, AS_PAGE_DATA>> getAppointmentList(@Header("access_token") String token, @Query("currentPageNo") String pageNo);

    /**
     * Identifies the booking by three query values together: appointmentSetSeq, appointmentSeq and
     * appointmentDealer.
     */
    @POST("mobile/user/myHistory/myHistoryAppointDeleteAx.kgss")
    Call<APIS_RESULT<Object, Object>> deleteAppointment(@Header("access_token") String token, @Query("appointmentSetSeq") String setSeq, @Query("appointmentSeq") String appointmentSeq, @Query("appointmentDealer") String appointmentDealer);

    /**
     * Posts to appointmentInsert.kgss, not the Ax path that addAppointmentSchedule uses, and reads
     * dealer data back as APIS_APPOINTMENT_GET_CAR_DEALER.
     */
    @POST("mobile/user/appointmentInsert.kgss")
    Call<APIS_RESULT<Object, APIS_APPOINTMENT_GET_CAR_DEALER>> getCarDealer(@Header("access_token") String token, @Query("distributorUnitCode") String distributorUnitCode, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("appointmentSeq") String appointmentSeq);

    /**
     * Sends the booking as form fields from the map, which must contain no null key or value.
     */
    @FormUrlEncoded
    @POST("mobile/user/appointmentInsertAx.kgss")
    Call<APIS_RESULT<Object, Object>> addAppointmentSchedule(@Header("access_token") String token, @FieldMap HashMap<String, String> info);

    /**
     * appointmentTimeSchDate is passed through in whatever format the caller builds, changed only
     * by URL encoding.
     */
    @POST("mobile/user/dealerAppointmentSchSelectAx.kgss")
    Call<APIS_RESULT<AS_APPOINTMENT_SCHEDULE, Object>> getAppointmentSchedule(@Header("access_token") String token, @Query("distributorSeq") String distributorSeq, @Query("dealerSeq") String dealerSeq,
                                                                              @Query("appointmentTimeSchDate") String appointmentTimeSchDate);

    /**
     * One reply carries two kinds of data, AS_APPOINTMENT_HOLIDAY in the first type argument and
     * AS_APPOINTMENT_WORKTIME in the second.
     */
    @POST("mobile/user/dealerAppointmentHolidaySelectAx.kgss")
    Call<APIS_RESULT<AS_APPOINTMENT_HOLIDAY, AS_APPOINTMENT_WORKTIME>> getAppointmentHolidays(@Header("access_token") String token, @Query("dealerSeq") String dealerSeq,
                                                                                               @Query("searchValue") String searchValue);

    /********************************************************************************************
     * 9-4. 긴급서비스
     ********************************************************************************************/
    @FormUrlEncoded
    @POST("mobile/user/emergency/emergencyAssistInsertAx.kgss")
    Call<APIS_RESULT<Object, Object>> updateEmergencyContacts(@Header("access_token") String token, @FieldMap HashMap<String, String> info);

    /**
     * Read counterpart to updateEmergencyContacts on a different path. It takes the VIN as a query
     * value and returns EmergencyContactsInfo.
     */
    @POST("mobile/user/emergency/selectEmergencyAssist.kgss")
    Call<APIS_RESULT<Object, EmergencyContactsInfo>> getEmergencyContacts(@Header("access_token") String token, @Query("userVin") String userVin);


    /********************************************************************************************
     * 9-5. 로드사이드 어시스턴스
     ********************************************************************************************/
    @POST("mobile/user/insertUserRSAInfo.kgss")
    Call<APIS_RESULT<Object, Object>> registerUserRSAInfo(@Header("access_token") String token, @Query("userTempVin") String userVin, @Query("lat") String lat,
                                                          @Query("lng") String lng, @Query("assistant_YN") String assistant_YN, @Query("odo") String odo
);


    /********************************************************************************************
     * 9-6. 반자율주행 기능
     ********************************************************************************************/
    @Multipart
    @POST("user/mobileUploadDriveInfoFileAx.kgss")
    Call<APIS_RESULT<Object, Object>> uploadDriveInfoFile(@Header("access_token") String token, @Part MultipartBody.Part file1, @Part MultipartBody.Part file2);


    /********************************************************************************************
     * 9-7. Kia News / Notice /  Scheduled Maintenance
     ********************************************************************************************/
    @POST("mobile/user/aboutKia/kiaNewsSelectAx.kgss")
    Call<APIS_RESULT<AS_NEWS_NOTICE, AS_NEWS_NOTICE_PAGE_DATA>> getNewsNoticeList(@Header("access_token") String token, @Query("currentPageNo") String currentPageNo, @Query("searchCondition") String searchCondition, @Query("searchValue") String searchValue);

    /**
     * Fetches one item by boardKiaNewsSeq and reads it from the second type argument.
     */
    @POST("mobile/user/aboutKia/kiaNewsDetail.kgss")
    Call<APIS_RESULT<Object, APIS_NEWS_NOTICE_DETAIL>> getNewsNoticeDetail(@Header("access_token") String token, @Query("boardKiaNewsSeq") String boardKiaNewsSeq);

    /**
     * Mileage, model and engine type code all go as query Strings, so mileage must already be
     * formatted as text before the call.
     */
    @POST("mobile/user/aboutKia/scheduledMaintenanceSelectAx.kgss")
    Call<APIS_RESULT<SMItemsInfo, SMPageDataInfo>> requestScheduledMaintenanceSelectAx(@Header("access_token") String token, @Query("selectWhat") String selectWhat, @Query("userVinMileage") String userVinMileage, @Query("userVinModel1") String userVinModel1, @Query("userVinEngineTypeCode1") String userVinEngineTypeCode1);

    // Kia On Call
    @POST("mobile/user/emergency/emergencyAssistEventAx.kgss")
    Call<APIS_RESULT<Object, Object>> updateEmergencyPosition(@Header("access_token") String token, @Query("userVin") String userVin, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Needs only the token, and each vehicle arrives typed as OwnVehicleInfo in the first type
     * argument.
     */
    @POST("mobile/user/selectUserVinList.kgss")
    Call<APIS_RESULT<OwnVehicleInfo, Object>> getVehicleList(@Header("access_token") String token);


    @Multipart
    @POST("user/joinUs/uploadProfilePictureAx.kgss")
    Call<APIS_RESULT<AS_UPLOAD_FILE, Object>> uploadProfilePicture(@Header("access_token") String token, @Part MultipartBody.Part file1, @Part MultipartBody.Part file2);

    /**
     * Same path and parts as uploadProfilePicture, but it sends no access_token header.
     */
    @Multipart
    @POST("user/joinUs/uploadProfilePictureAx.kgss")
    Call<APIS_RESULT<AS_UPLOAD_FILE, Object>> uploadProfilePictureForJoinUs(@Part MultipartBody.Part file1, @Part MultipartBody.Part file2);
}
