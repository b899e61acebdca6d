/*
 * Holds one appointment-dealer reply as public fields: model choices, paging values, insert
 * defaults, the user's VIN list, the chosen dealer's details and a membership flag.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import java.util.List;

public class APIS_APPOINTMENT_GET_CAR_DEALER {
    public List<AS_APPOINTMENT_MODEL> modelCodeList;
    public AS_APPOINTMENT_SEARCH searchVO;
    public AS_APPOINTMENT_INSERT userAppointmentInsertVO;
    public List<AS_USER_VIN_INFO> userVinList;
    public AS_APPOINTMENT_DEALER dealerInfoVO;
    public String distributorUnit;
    public String preferredDealerNm;
    public boolean bMember;
}
