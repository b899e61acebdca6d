/*
 * Public-field record of one booked appointment: identifiers, user, dealer and advisor names, type
 * and status, dates, vehicle, pickup and drop details, phones and comments.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_INFO {
    public String appointmentSeq;
    public String appointmentSetSeq;
    public String appointmentUserNm;
    public String appointmentDealerNm;
    public String appointmentServiceAdvisorNm;
    public String appointmentType;
    public String appointmentStatus;
    public String appointmentReqDate;
    public String appointmentRepairDate;
    /**
     * The booking time is kept as three separate strings for day, hour and minute rather than as
     * one value.
     */
    public String appointmentBookingDay;
    public String appointmentBookingHour;
    public String appointmentBookingMinute;
    public String userAppointmentMemo;
    public String appointmentVin;
    public String appointmentDealer;
    public String appointmentModelNm;
    public String appointmentModelSeq;
    public String pickDtime;
    public String pickUpType;
    public String pickUpAddress;
    public String dropAddress;
    public String appointmentPhone;
    public String officePhone;
    public String appointmentComment;
}
