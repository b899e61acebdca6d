/*
 * Read-only holder: Lombok generates only getters, and with no constructor or setters shown, its
 * fields stay null unless filled some other way. Every field, odometer included, is a String.
 */
package com.ixrotec.modulelib.model.user;

import lombok.Getter;

/**
 * User details sent with the agreement and profile requests of LoginNetwork.
 */
@Getter
public class UserInformationModel {
    private String title;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String homeNumber;
    private String email;
    private String state;
    private String postCode;
    private String licenceNumber;
    private String odometer;
    private String favoriteDealerCode;
}
