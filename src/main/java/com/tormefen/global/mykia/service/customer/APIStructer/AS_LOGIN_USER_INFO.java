/*
 * Carries a logged-in user's profile, account audit fields and current distributor and language
 * choices as public String fields. It adds one derived value, getUserFullName, which joins the
 * first, middle and last name fields with single spaces and skips any part ObjectUtils.isEmpty
 * counts as empty.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

public class AS_LOGIN_USER_INFO {
    /* application */
    public String deleteYn;
    public String insertCode;
    public String insertDateTime;
    public String modifyCode;
    public String modifyDateTime;
    public String userCode;
    public String userId;
    public String userAddress;
    public String userCountry;
    public String userEmail;
    public String userEmailAgreeYn;
    public String userEmailTxt;
    /**
     * Not read by getUserFullName, which builds its result from userName, userMiddleName and
     * userLastName instead, so this field and the getter can differ.
     */
    public String userFullName;
    public String userGenderCode;
    public String userHidPhone;
    public String userJoinDate;
    public String userJoinTypeCode;
    public String userLastLoginDate;
    public String userLastName;
    public String userLicensePlate;
    public String userLicensePlate1;
    public String userLoginCnt;
    public String userLoginDateTime;
    public String userMiddleName;
    public String userName;
    public String userPassword;
    public String userPasswdChgDt;
    public String userPhone;
    public String userTel;
    public String userPreferredDealer;
    public String userPreferredDealerName;
    public String userPreferredSeq;
    public String userProfilePath;
    public String userProfilePicture;
    public String userProfilePictureOrientation;
    public String userPushYn;
    public String userTempConfirmEmail;
    public String userTempConfirmEmailTxt;
    public String userTypeCode;
    /* 일반 추가 */
    public String checkFlag;
    public String mobileLoginYn;
    public String userCurrDistributorNm;
    public String userCurrDistributorSeq;
    public String userCurrDistributorLangNm;
    public String userCurrDistributorLangSeq;
    public String jsessionid;
    public String userDistributor;

    public AS_LOGIN_USER_INFO() {
    }

    /**
     * For example, userName "Ann", an empty userMiddleName and userLastName "Lee" give "Ann Lee".
     */
    public String getUserFullName() {
        // The local variable shadows the field of the same name, which is why the field is read as
        // this.userName below.
        String userName = "";
        if (!ObjectUtils.isEmpty(this.userName)) {
            userName = this.userName;
        }
        if (!ObjectUtils.isEmpty(userMiddleName)) {
            userName = String.format("%s %s", userName , userMiddleName);
        }
        if (!ObjectUtils.isEmpty(userLastName)) {
            userName = String.format("%s %s", userName , userLastName);
        }

        // Trimming drops the leading space left when userName is empty: an empty first name,
        // middle "B" and last "Lee" build " B Lee" and return "B Lee", and all three empty give
        // "".
        userName = userName.trim();

        return userName;
    }
}
