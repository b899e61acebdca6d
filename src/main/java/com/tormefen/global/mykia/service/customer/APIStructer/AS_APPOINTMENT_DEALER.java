/*
 * Public-field record of a dealer for appointment booking: name, contact details, coordinates and
 * distance as text, identifiers, and opening hours.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_DEALER {
    public String distributorDealerNm;
    public String distributorDealerAddress;
    public String distributorDealerTel;
    public String distributorDealerLatitude;
    public String distributorDealerLongitude;
    public String distance;
    public String distributorAddress;
    public String distributorTel;
    public String dealerSeq; // 딜러 시퀀스
    public String distributorSeq;
    /**
     * Opening hours are held both as whole from/to times and split into separate hour and minute
     * strings.
     */
    public String distributorWorkingFromTime;
    public String distributorWorkingToTime;
    public String distributorWorkingFromHour;
    public String distributorWorkingFromMinute;
    public String distributorWorkingToHour;
    public String distributorWorkingToMinute;
}
