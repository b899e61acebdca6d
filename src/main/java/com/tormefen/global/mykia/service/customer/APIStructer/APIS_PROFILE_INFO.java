/*
 * Profile reply holding a user record and a vehicle list; the two join-type strings are
 * package-private.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import java.util.ArrayList;

public class APIS_PROFILE_INFO {
    public AS_PROFILE_USER_INFO userVO;
    String UserJoinType1st;
    String UserJoinType2nd;
    public ArrayList<AS_PROFILE_USER_VIN_INFO> userVinVO;
}
