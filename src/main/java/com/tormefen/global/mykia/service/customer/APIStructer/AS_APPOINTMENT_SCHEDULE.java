/*
 * Public-field row describing a bookable day for a vehicle at a dealer: period settings, the day's
 * date and weekday, per-weekday Yn flags, holiday and availability flags, start and end times with
 * AP markers, and the distributor's working hours.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_SCHEDULE {
    public String appointmentAcceptVin;
    public String dealerSeq;
    public String appointmentRealVin;
    public String appointmentPeriod;
    public String appointmentPeriodCcd;
    public String appointmentSetSeq;
    public String appointmentBookingStartNum;
    public String appointmentBookingStartDay;
    public String appointmentTodoDate;
    public String appointmentTodoDateNum;
    public String appointmentTodoDayOfWeek;
    /**
     * Every Yn flag here is a String rather than a boolean, so comparing one needs equals instead
     * of == to match its content.
     */
    public String  appointmentMonYn;
    public String  appointmentTueYn;
    public String  appointmentWedYn;
    public String  appointmentThuYn;
    public String  appointmentFriYn;
    public String  appointmentSatYn;
    public String  appointmentSunYn;
    public String  appointmentTodoDayOfWeekYn;
    public String  appointmentHoldayYn;
    public String  appointmentAvailableYn;
    public String  appointmentStartTime;
    public String  appointmentEndTime;
    public String  appointmentStartAP;
    public String  appointmentEndAP;
    public String  distributorSeq;
    public String  distributorWorkingFromHour;
    public String  distributorWorkingFromMinute;
    public String  distributorWorkingToHour;
    public String  distributorWorkingToMinute;
}
