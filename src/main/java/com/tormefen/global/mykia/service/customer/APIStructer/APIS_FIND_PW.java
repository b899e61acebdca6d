package com.tormefen.global.mykia.service.customer.APIStructer;

/**
 * This response adds one field to the common result block, so both type parameters are left as
 * Object.
 */
public class APIS_FIND_PW extends APIS_RESULT<Object, Object> {
   private String userHiddenEmail;

   /**
    * @return the userHiddenEmail
    */
   public String getUserHiddenEmail() {
      return userHiddenEmail;
   }

   /**
    * @param userHiddenEmail the userHiddenEmail to set
    */
   public void setUserHiddenEmail(String userHiddenEmail) {
      this.userHiddenEmail = userHiddenEmail;
   }
}
