/*
 * Public-field data for creating an appointment: dealer, type, phones, pickup and drop addresses,
 * deleteYn and visitor as strings, plus a favoriteDealer flag.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_APPOINTMENT_INSERT {
    public String appointmentBookingGubun;
    public String appointmentDealer;
    public String appointmentType;
    public String appointmentPhone;
    public String officePhone;
    public String pickUpType;
    public String pickUpAddress;
    public String dropAddress;
    public String deleteYn;
    public boolean favoriteDealer;
    public String appointmentVisitor;
}
