/*
 * Holds a user's login profile: contact and address details, status strings and a list of linked
 * vehicles. The check results (authenticated, username valid, password valid, VIN exists) are kept
 * as strings, not booleans, so callers must compare their text. addVehicleDetail creates the
 * vehicle list on first use, and hasVinNumber scans it for an exact VIN match. Both cope with a
 * null list, while getVehicleDetails returns whatever is stored, including null.
 */
package com.ixrotec.modulelib.common.model.login;

import java.util.ArrayList;
import java.util.List;

public class LoginModel {
    private String Id;
    private String Title;
    private String FirstName;
    private String LastName;
    private String Email;
    private String HomePhoneNumber;
    private String WorkPhoneNumber;
    private String Mobile;
    private String PostalAddress;
    private String Suburb;
    private String State;
    private String Postcode;
    private String Gender;
    private String Status;
    /**
     * Kept as a String like the other Is* fields; this class never turns them into booleans.
     */
    private String IsAuthnticated;
    private String IsUsernameValid;
    private String IsPasswordValid;
    private String IsVinExist;
    /**
     * Null until setVehicleDetails or the first addVehicleDetail. The getter hands out this same
     * list object, so outside edits change this model.
     */
    private List<VehicleDetailModel> VehicleDetails;


    /**
     * Id
     *
     * @return
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * title
     *
     * @return
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * first name
     *
     * @return
     */
    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * last name
     *
     * @return
     */
    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * email address
     *
     * @return
     */
    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * home number
     *
     * @return
     */
    public String getHomePhoneNumber() {
        return HomePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        HomePhoneNumber = homePhoneNumber;
    }

    /**
     * work number
     *
     * @return
     */
    public String getWorkPhoneNumber() {
        return WorkPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        WorkPhoneNumber = workPhoneNumber;
    }

    /**
     * mobile number
     *
     * @return
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * postal address
     *
     * @return
     */
    public String getPostalAddress() {
        return PostalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        PostalAddress = postalAddress;
    }

    /**
     * suburb / city
     *
     * @return
     */
    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    /**
     * state
     *
     * @return
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    /**
     * post code
     *
     * @return
     */
    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    /**
     * gender
     *
     * @return
     */
    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Status
     *
     * @return
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    // VehicleDetails

    public List<VehicleDetailModel> getVehicleDetails() {
        return VehicleDetails;
    }

    public void setVehicleDetails(List<VehicleDetailModel> vehicleDetails) {
        // Replaces the list reference as given. Later addVehicleDetail calls append to the
        // caller's list, so it must be modifiable, or add throws UnsupportedOperationException.
        VehicleDetails = vehicleDetails;
    }

    /**
     * if user is authenticated
     *
     * @return
     */
    public String getIsAuthnticated() {
        return IsAuthnticated;
    }

    public void setIsAuthnticated(String isAuthnticated) {
        IsAuthnticated = isAuthnticated;
    }

    /**
     * if username correct
     *
     * @return
     */
    public String getIsUsernameValid() {
        return IsUsernameValid;
    }

    public void setIsUsernameValid(String isUsernameValid) {
        IsUsernameValid = isUsernameValid;
    }

    /**
     * if password correct
     *
     * @return
     */
    public String getIsPasswordValid() {
        return IsPasswordValid;
    }

    public void setIsPasswordValid(String isPasswordValid) {
        IsPasswordValid = isPasswordValid;
    }

    /**
     * A server-supplied string flag, independent of hasVinNumber, which only checks the local
     * vehicle list.
     */
    public String getIsVinExist() {
        return IsVinExist;
    }

    public void setIsVinExist(String isVinExist) {
        IsVinExist = isVinExist;
    }

    public void addVehicleDetail(VehicleDetailModel vehicleDetail) {
        // The list is created on first use, so a profile with no vehicles keeps a null list until
        // something is added.
        if(VehicleDetails == null) {
            VehicleDetails = new ArrayList<>();
        }

        // Appends whatever is given, including duplicates, with no check that the VIN is unique.
        VehicleDetails.add(vehicleDetail);
    }

    /**
     * Case-sensitive exact match. With vehicles whose VINs are "ABC" and "XYZ",
     * hasVinNumber("XYZ") returns true on the second entry, while hasVinNumber("abc") returns
     * false.
     */
    public boolean hasVinNumber(String VinNumber) {
        // A null list or a null argument returns false without scanning.
        if(VehicleDetails != null && VinNumber != null) {
            for(VehicleDetailModel vehicleDetailModel : VehicleDetails) {
                // Calling equals on the argument means a vehicle whose Vin is null simply does not
                // match.
                if(VinNumber.equals(vehicleDetailModel.getVin())) {
                    return true;
                }
            }
        }

        return false;
    }
}
