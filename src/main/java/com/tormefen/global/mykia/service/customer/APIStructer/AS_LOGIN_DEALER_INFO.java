/*
 * Gathers dealer location, distributor settings, appointment scheduling, recall, language,
 * working-hours and menu values into one flat record of public String fields, which are read and
 * written directly with no accessors. Every value, numeric ones included, is a String, so
 * coordinates, counts and distances must be parsed by whoever uses them, and a null or non-numeric
 * value is not caught here. Nothing derives one field from another, so related fields stay
 * consistent only if the code that fills them keeps them so.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_LOGIN_DEALER_INFO {
    
    public String dealerSeq;
    public String downloadCnt;
    /**
     * Further coordinate pairs sit in distributorLatitude/Longitude and
     * distributorDealerLatitude/Longitude; this class links none of them to the distance field.
     */
    public String latitude;
    public String longitude;
    public String saveDate;
    public String deleteYn;
    public String temp;
    public String tempSeq;
    public String insertCode;
    public String insertDateTime;
    public String modifyCode;
    public String modifyDateTime;
    public String appointmentSetSeq;
    public String appointmentAcceptVin;
    public String appointmentRealVin;
    public String appointmentAvailableYn;
    public String appointmentTimeSchDate;
    public String distributorDealerTel;
    public String distributorCustomerServiceCenter;  // 고객센터
    public String distributorSeq;
    public String distributorLatitude;
    public String distributorLongitude;
    public String appointmentPeriod;
    public String distributorDealerUserCode;
    public String distributorDealerAddress;
    /**
     * Stored as text like every other value, and no unit is recorded alongside it in this class.
     */
    public String distance;
    public String mainDistSeq;
    public String appointmentBookingStartDay;
    public String distributorDealerNm;
    public String appointmentBookingStartNum;
    public String appointmentTodoDate;
    public String appointmentTodoDateNum;
    public String appointmentTodoDayOfWeek;
    public String appointmentTodoDayOfWeekYn;
    public String appointmentPeriodCcd;
    /**
     * Each weekday has a Yn flag and a Num value; the Sunday pair is split, with appointmentSunNum
     * declared further down after the distributor address.
     */
    public String appointmentMonYn;
    public String appointmentMonNum;
    public String appointmentTueYn;
    public String appointmentTueNum;
    public String appointmentWedYn;
    public String appointmentWedNum;
    public String appointmentThuYn;
    public String appointmentThuNum;
    public String appointmentFriYn;
    public String appointmentFriNum;
    public String appointmentSatYn;
    public String appointmentSatNum;
    public String appointmentSunYn;
    public String distributorDealerLatitude;
    public String distributorDealerLongitude;
    public String distributorAddress;
    public String appointmentSunNum;
    public String appointmentHoldayYn;
    public String appointmentEndAP;
    public String appointmentEndTime;
    public String distributorCode;
    public String appointmentStartTime;
    public String appointmentStartAP;

    public String distributorTel;
    public String reCallSeq;
    public String reCallContent;
    public String reCallVin;
    public String reCallModelNm; // 리콜 모델명
    public String reCallStartDay;
    public String reCallEndDay;
    /**
     * One holiday field per weekday, declared from Tuesday round to Monday.
     */
    public String distributorHolidayTue;
    public String distributorHolidayWed;
    public String distributorHolidayThu;
    public String distributorHolidayFri;
    public String distributorHolidaySat;
    public String distributorHolidaySun;
    public String distributorHolidayMon;
    public String distributorLangName;

    public String distributorLangCode;

    public String distributorLangSeq;

    public String distributorLev;

    public String distributorLanguageCode;

    public String distributorLanguageName;

    public String distributorName;

    public String distributorOwnersMenu;  // 오너스 메뉴

    public String distributorRoadsideMenu;  // 도로연락 메뉴

    public String distributorRoadsideAssitstance; // 도로연락처 전화 고객센터

    public String distributorEvhcExemptionPeriod;  // 전기차 면제 기간

    public String distributorRsaCallBack; // RSA CALL

    public String distributorVhcMenu; // 차량관리메뉴

    public String distributorCallBackCCD;  // 메뉴 공개여부

    public String distributorCallBackEmail;

    public String distributorCallBackMenu;

    public String distributorCountryName;  // 국가명

    public String distributorGmtTime;  // 서버 시간

    public String distributorTireUnit;  // 타이어 단위
    
    public String distributorUnitCode;

    public String distributorUnitNm;

    public String distributorWorkingAM;

    /**
     * Working hours appear in overlapping forms, with separate hour and minute fields, a combined
     * time and an AP field for both start and end; nothing here keeps them in step.
     */
    public String distributorWorkingFromHour;

    public String distributorWorkingFromMinute;

    public String distributorWorkingFromTime;

    public String distributorWorkingFromTimeAP;

    public String distributorWorkingPM;

    public String distributorWorkingToHour;

    public String distributorWorkingToMinute;

    public String distributorWorkingToTime;

    public String distributorWorkingToTimeAP;

    /**
     * Seven numbered weekly slots with no further structure in this class.
     */
    public String weekly1;

    public String weekly2;

    public String weekly3;

    public String weekly4;

    public String weekly5;

    public String weekly6;

    public String weekly7;

    public String mainSpecSeq;

    public String mainSpecTitle;

    /**
     * Assigns nothing, so every field starts null.
     */
    public AS_LOGIN_DEALER_INFO() {

    }

}
