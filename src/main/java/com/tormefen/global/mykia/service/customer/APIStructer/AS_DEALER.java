/*
 * Public-field dealer record with address, phone, coordinates, website, memo, business hours,
 * distance and insert and modify times and codes, all as Strings.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID: the JVM derives one from the class structure, so
 * adding, removing or renaming a field changes it and older serialized copies no longer
 * deserialize.
 */
public class AS_DEALER implements Serializable {
   public String appointmentVinModel;
   public String appointmentVinModelName;
   public String deleteYn;
   public String distributorDealerAddress;
   public String distributorDealerLongitude;
   public String distributorSeq;
   public String distributorDealerName;
   public String distributorDealerNm;
   public String distributorDealerRevSite;
   public String distributorDealerTel;
   public String distributorDealerBusinessHour;
   public String distributorDealerMemo;
   public String insertDateTime;
   public String distributorDealerLatitude;
   public String modifyDateTime;
   public String mdofiyCode;
   public String distributorDealerCode;
   public String dealerSeq;             // 딜러 시퀀스
   public String distance;
   public String distributorDealerWebsite;
   public String distributorAddress;
   public String distributorTel;
   public String insertCode;
   public String distributorDealerSeq;
   public String distributorWorkingFromTime;
   public String distributorWorkingToTime;
}
