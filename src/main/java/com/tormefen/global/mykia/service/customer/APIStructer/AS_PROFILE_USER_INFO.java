/*
 * Carries a user's profile as public String fields with no behaviour: the identity and name parts,
 * contact details, preferred dealer, email confirmation values, audit codes and timestamps, login
 * details and the current distributor with its language. Every field is null until a caller
 * assigns it, and nothing here checks formats or required values.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_PROFILE_USER_INFO {

    public String userCode;
    public String userId;
    public String userPassword;
    public String userName;
    public String userMiddleName;
    public String userLastName;
    public String userFullName;
    public String userTel;
    public String userAddress;
    public String userHidPhone;
    public String userDistributor;
    public String userPhone;
    public String userJoinDate;
    public String userLastLoginDate;
    public String userEmail;
    public String userLicensePlate;
    public String userTypeCode;
    public String userGenderCode;
    public String userLoginCnt;
    public String userProfilePath;
    public String userProfilePicture;
    public String userProfilePictureOrientation;
    public String userEmailAgreeYn;
    public String userPreferredDealer;
    public String userPreferredSeq;
    public String userTempConfirmEmail;
    public String userTempConfirmEmailTxt;
    public String userEmailTxt;
    public String userCountry;
    public String userLicensePlate1;
    public String insertCode;
    public String insertDateTime;
    public String modifyCode;
    public String modifyDateTime;
    /**
     * deleteYn and the other Yn fields are free strings, so they hold whatever the caller stores;
     * nothing limits them to two values.
     */
    public String deleteYn;
    public String userJoinTypeCode;
    public String userPreferredDealerName;
    public String checkFlag;
    public String mobileLoginYn;
    /**
     * Dates and times such as the password change date are kept as raw strings, with no parsing or
     * ordering checks here.
     */
    public String userPasswdChgDt;
    public String userLoginDateTime;
    public String jsessionid;
    public String userCurrDistributorLangNm;
    public String userCurrDistributorLangSeq;
    public String userCurrDistributorNm;
    public String userCurrDistributorSeq;


}
