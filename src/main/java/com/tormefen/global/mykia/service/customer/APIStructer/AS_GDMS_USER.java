/*
 * Carries one customer's vehicle, dealer, warranty, insurance and contact details as a mutable
 * bean: callers fill it through the setters and read it through the getters, and no call order is
 * required. Nothing is validated or converted on the way in, so dates and codes stay the Strings
 * they were given, and the odometer is the one int field. Two getters, for the extended-warranty
 * and base-warranty end dates, return an empty string in place of any value ObjectUtils.isEmpty
 * counts as empty. Every other getter returns the stored value, null included. toString reads the
 * fields directly and so shows the raw values.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

/**
 * No constructor is declared, so the implicit no-argument one leaves each String field null and
 * odoMeter at 0 until a setter runs.
 */
public class AS_GDMS_USER {

    private String distributorNo; // 국가코드
    private String vinmFuelType; // 엔진타입(G:가솔린,D:디젤,,)
    /**
     * Kept apart from userVin, which carries the same inline label; setting one leaves the other
     * unchanged, and nothing here checks that the two match.
     */
    private String csvmVin; //VIN
    private String hyasSaleDlrNo; // 현대보험딜러번호
    private String insuranceDt; //보험가입일
    /**
     * As a primitive int it can never be null, so an odometer that was never set reads 0, exactly
     * like a real reading of 0.
     */
    private int odoMeter; //현 주행거리
    private String dealerNo; // 판매점(관리점) ID
    private String dealerNm; // 판매점(관리점) 명칭
    /**
     * The YYYYMMDD pattern in the note is not enforced: the setter stores any string, and no other
     * date field in this class states a format at all.
     */
    private String purchaseDt; //판매일자(YYYYMMDD)
    /**
     * The stored value may be null or empty; only getExtWarrantyEndDt swaps it for an empty
     * string, and the field itself is never rewritten.
     */
    private String extWarrantyEndDt; //확장보증인정만료일
    /**
     * This field and insrPlcyStrtDate are independent strings, like the RSA, warranty and
     * extended-warranty start and end pairs; nothing checks that a start date comes before its end
     * date.
     */
    private String insrPlcyFnshDate;//현대보험만료일자
    private String userCode; //유저키
    private String rsaEndDt; //RSA 만료일
    private String insrPlcyStrtDate; //현대보험성립일자
    private String userLastName; //성(lastname)
    private String vinmEngneNo; //엔진번호
    private String cspmCustType; //유저구분(판매점ID가0000인경우 개인고객)
    private String rsaStartDt; //RSA 보증시작일
    private String userEmail; //이메일주소
    private String userSmsAgreeYn; //SMS수신동의컬럼
    private String extWarrantyStatus; //확장보증상태
    private String userVinModel; //차종
    /**
     * Stored as supplied and never assembled from userFrstName, userMidlName and userLastName,
     * unlike AS_LOGIN_USER_INFO.getUserFullName, which builds its name from the parts.
     */
    private String userFullName; //유저풀네임
    private String cspmWhataId; //Whata유저키
    private String userVin; //VIN
    private String vinmVhclMakerType; //타입
    private String warrantyEndDt; //본사보증만료일자
    private String warrantyStartDt; //본사보증시작일자
    private String cspmCustId; //유저아이디(전화번호)
    private String vinmSaleModelCode;//판매모델코드
    private String extWarrantyStartDt; //확장보증인정시작일
    private String csvmOwnerYn;//소유자여부
    private String userMobPhone; //휴대폰번호
    private String userEmailAgreeYn; //이메일수신동의컬럼
    private String vinPlate;//차량번호
    private String vinmVhclRgstnDate;//차량등록일
    private String hyasPolicyNo; // 현대보험증서번호
    private String userFrstName; //이름(firstname)
    private String userMidlName; //중간이름(middlename)
    /**
     * Independent of userFullName and of the three name parts; changing one does not touch the
     * others.
     */
    private String userName; //유저명
    private String pollutionEndDt; //매연검사 만료일

    /**
     * The plain getters return the field unchanged, which is null for a String never set; only
     * getExtWarrantyEndDt and getWarrantyEndDt apply a substitution.
     */
    public String getDistributorNo() {
        return distributorNo;
    }

    /**
     * Each setter stores its argument as is, with no trimming, null check or format check, and a
     * later call simply overwrites the earlier value.
     */
    public void setDistributorNo(String distributorNo) {
        this.distributorNo = distributorNo;
    }

    public String getVinmFuelType() {
        return vinmFuelType;
    }

    public void setVinmFuelType(String vinmFuelType) {
        this.vinmFuelType = vinmFuelType;
    }

    public String getCsvmVin() {
        return csvmVin;
    }

    public void setCsvmVin(String csvmVin) {
        this.csvmVin = csvmVin;
    }

    public String getHyasSaleDlrNo() {
        return hyasSaleDlrNo;
    }

    public void setHyasSaleDlrNo(String hyasSaleDlrNo) {
        this.hyasSaleDlrNo = hyasSaleDlrNo;
    }

    public String getInsuranceDt() {
        return insuranceDt;
    }

    public void setInsuranceDt(String insuranceDt) {
        this.insuranceDt = insuranceDt;
    }

    public int getOdoMeter() {
        return odoMeter;
    }

    /**
     * Accepts any int, negative values included; no range check is made.
     */
    public void setOdoMeter(int odoMeter) {
        this.odoMeter = odoMeter;
    }

    public String getDealerNo() {
        return dealerNo;
    }

    public void setDealerNo(String dealerNo) {
        this.dealerNo = dealerNo;
    }

    public String getDealerNm() { return dealerNm; }

    public void setDealerNm(String dealerNm) { this.dealerNm = dealerNm; }

    public String getPurchaseDt() {
        return purchaseDt;
    }

    public void setPurchaseDt(String purchaseDt) {
        this.purchaseDt = purchaseDt;
    }

    /**
     * Gives callers an empty string for any value ObjectUtils.isEmpty counts as empty and the
     * stored string otherwise, so a stored non-empty end date is returned unchanged.
     */
    public String getExtWarrantyEndDt() {
        // The check runs on every call and writes nothing back, so toString still prints the
        // original stored value.
        if (ObjectUtils.isEmpty(extWarrantyEndDt)) {
            return "";
        }
        return extWarrantyEndDt;
    }

    public void setExtWarrantyEndDt(String extWarrantyEndDt) {
        this.extWarrantyEndDt = extWarrantyEndDt;
    }

    public String getInsrPlcyFnshDate() {
        return insrPlcyFnshDate;
    }

    public void setInsrPlcyFnshDate(String insrPlcyFnshDate) {
        this.insrPlcyFnshDate = insrPlcyFnshDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getRsaEndDt() {
        return rsaEndDt;
    }

    public void setRsaEndDt(String rsaEndDt) {
        this.rsaEndDt = rsaEndDt;
    }

    public String getInsrPlcyStrtDate() {
        return insrPlcyStrtDate;
    }

    public void setInsrPlcyStrtDate(String insrPlcyStrtDate) {
        this.insrPlcyStrtDate = insrPlcyStrtDate;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getVinmEngneNo() {
        return vinmEngneNo;
    }

    public void setVinmEngneNo(String vinmEngneNo) {
        this.vinmEngneNo = vinmEngneNo;
    }

    public String getCspmCustType() {
        return cspmCustType;
    }

    public void setCspmCustType(String cspmCustType) {
        this.cspmCustType = cspmCustType;
    }

    public String getRsaStartDt() {
        return rsaStartDt;
    }

    public void setRsaStartDt(String rsaStartDt) {
        this.rsaStartDt = rsaStartDt;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserSmsAgreeYn() {
        return userSmsAgreeYn;
    }

    public void setUserSmsAgreeYn(String userSmsAgreeYn) {
        this.userSmsAgreeYn = userSmsAgreeYn;
    }

    public String getExtWarrantyStatus() {
        return extWarrantyStatus;
    }

    public void setExtWarrantyStatus(String extWarrantyStatus) {
        this.extWarrantyStatus = extWarrantyStatus;
    }

    public String getUserVinModel() {
        return userVinModel;
    }

    public void setUserVinModel(String userVinModel) {
        this.userVinModel = userVinModel;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getCspmWhataId() {
        return cspmWhataId;
    }

    public void setCspmWhataId(String cspmWhataId) {
        this.cspmWhataId = cspmWhataId;
    }

    public String getUserVin() {
        return userVin;
    }

    public void setUserVin(String userVin) {
        this.userVin = userVin;
    }

    public String getVinmVhclMakerType() {
        return vinmVhclMakerType;
    }

    public void setVinmVhclMakerType(String vinmVhclMakerType) {
        this.vinmVhclMakerType = vinmVhclMakerType;
    }

    /**
     * Applies the same substitution as getExtWarrantyEndDt, but getWarrantyStartDt has none, so a
     * start date that was never set comes back null while the matching end date may come back as
     * an empty string.
     */
    public String getWarrantyEndDt() {
        if (ObjectUtils.isEmpty(warrantyEndDt)) {
            return "";
        }
        return warrantyEndDt;
    }

    public void setWarrantyEndDt(String warrantyEndDt) {
        this.warrantyEndDt = warrantyEndDt;
    }

    public String getWarrantyStartDt() {
        return warrantyStartDt;
    }

    public void setWarrantyStartDt(String warrantyStartDt) {
        this.warrantyStartDt = warrantyStartDt;
    }

    public String getCspmCustId() {
        return cspmCustId;
    }

    public void setCspmCustId(String cspmCustId) {
        this.cspmCustId = cspmCustId;
    }

    public String getVinmSaleModelCode() {
        return vinmSaleModelCode;
    }

    public void setVinmSaleModelCode(String vinmSaleModelCode) {
        this.vinmSaleModelCode = vinmSaleModelCode;
    }

    public String getExtWarrantyStartDt() {
        return extWarrantyStartDt;
    }

    public void setExtWarrantyStartDt(String extWarrantyStartDt) {
        this.extWarrantyStartDt = extWarrantyStartDt;
    }

    public String getCsvmOwnerYn() {
        return csvmOwnerYn;
    }

    public void setCsvmOwnerYn(String csvmOwnerYn) {
        this.csvmOwnerYn = csvmOwnerYn;
    }

    public String getUserMobPhone() {
        return userMobPhone;
    }

    public void setUserMobPhone(String userMobPhone) {
        this.userMobPhone = userMobPhone;
    }

    public String getUserEmailAgreeYn() {
        return userEmailAgreeYn;
    }

    public void setUserEmailAgreeYn(String userEmailAgreeYn) {
        this.userEmailAgreeYn = userEmailAgreeYn;
    }

    public String getVinPlate() {
        return vinPlate;
    }

    public void setVinPlate(String vinPlate) {
        this.vinPlate = vinPlate;
    }

    public String getVinmVhclRgstnDate() {
        return vinmVhclRgstnDate;
    }

    public void setVinmVhclRgstnDate(String vinmVhclRgstnDate) {
        this.vinmVhclRgstnDate = vinmVhclRgstnDate;
    }

    public String getHyasPolicyNo() {
        return hyasPolicyNo;
    }

    public void setHyasPolicyNo(String hyasPolicyNo) {
        this.hyasPolicyNo = hyasPolicyNo;
    }

    public String getUserFrstName() {
        return userFrstName;
    }

    public void setUserFrstName(String userFrstName) {
        this.userFrstName = userFrstName;
    }

    public String getUserMidlName() {
        return userMidlName;
    }

    public void setUserMidlName(String userMidlName) {
        this.userMidlName = userMidlName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPollutionEndDt() { return pollutionEndDt; }

    public void setPollutionEndDt(String pollutionEndDt) { this.pollutionEndDt = pollutionEndDt; }

    /**
     * Lists all 41 fields in one fixed order that differs from the declaration order, with
     * distributorNo moved to second-last; String values are wrapped in single quotes and odoMeter
     * is printed bare.
     */
    @Override
    public String toString() {
        // Concatenates the fields directly instead of calling the getters, so a null field prints
        // as 'null' inside the quotes, and that includes the two warranty end dates whose getters
        // substitute empty values.
        return "AS_GDMS_USER{" +
                "vinmFuelType='" + vinmFuelType + '\'' +
                ", csvmVin='" + csvmVin + '\'' +
                ", hyasSaleDlrNo='" + hyasSaleDlrNo + '\'' +
                ", insuranceDt='" + insuranceDt + '\'' +
                ", odoMeter=" + odoMeter +
                ", dealerNo='" + dealerNo + '\'' +
                ", dealerNm='" + dealerNm + '\'' +
                ", purchaseDt='" + purchaseDt + '\'' +
                ", extWarrantyEndDt='" + extWarrantyEndDt + '\'' +
                ", insrPlcyFnshDate='" + insrPlcyFnshDate + '\'' +
                ", userCode='" + userCode + '\'' +
                ", rsaEndDt='" + rsaEndDt + '\'' +
                ", insrPlcyStrtDate='" + insrPlcyStrtDate + '\'' +
                ", userLastName='" + userLastName + '\'' +
                ", vinmEngneNo='" + vinmEngneNo + '\'' +
                ", cspmCustType='" + cspmCustType + '\'' +
                ", rsaStartDt='" + rsaStartDt + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userSmsAgreeYn='" + userSmsAgreeYn + '\'' +
                ", extWarrantyStatus='" + extWarrantyStatus + '\'' +
                ", userVinModel='" + userVinModel + '\'' +
                ", userFullName='" + userFullName + '\'' +
                ", cspmWhataId='" + cspmWhataId + '\'' +
                ", userVin='" + userVin + '\'' +
                ", vinmVhclMakerType='" + vinmVhclMakerType + '\'' +
                ", warrantyEndDt='" + warrantyEndDt + '\'' +
                ", warrantyStartDt='" + warrantyStartDt + '\'' +
                ", cspmCustId='" + cspmCustId + '\'' +
                ", vinmSaleModelCode='" + vinmSaleModelCode + '\'' +
                ", extWarrantyStartDt='" + extWarrantyStartDt + '\'' +
                ", csvmOwnerYn='" + csvmOwnerYn + '\'' +
                ", userMobPhone='" + userMobPhone + '\'' +
                ", userEmailAgreeYn='" + userEmailAgreeYn + '\'' +
                ", vinPlate='" + vinPlate + '\'' +
                ", vinmVhclRgstnDate='" + vinmVhclRgstnDate + '\'' +
                ", hyasPolicyNo='" + hyasPolicyNo + '\'' +
                ", userFrstName='" + userFrstName + '\'' +
                ", userMidlName='" + userMidlName + '\'' +
                ", userName='" + userName + '\'' +
                ", distributorNo='" + distributorNo + '\'' +
                ", pollutionEndDt='" + pollutionEndDt + '\'' +
                '}';
    }
}
