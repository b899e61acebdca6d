/*
 * Maps pick-up and drop-off service choices to the short codes used in the data.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

public enum PickAndDropType {
   NONE("N"), PICK("P"), DROP("D"), BOTH("PD"); // Pick and drop

   String typeValue;

   PickAndDropType(String type) {
      this.typeValue = type;
   }

   public String getTypeValue() {
      return typeValue;
   }

   /**
    * Compares each constant's code with the argument, so null or an unknown code returns NONE and
    * never throws.
    */
   public static PickAndDropType get(String type) {
      if (NONE.typeValue.equals(type)) {
         return NONE;
      } else if (PICK.typeValue.equals(type)) {
         return PICK;
      } else if (DROP.typeValue.equals(type)) {
         return DROP;
      } else if (BOTH.typeValue.equals(type)) {
         return BOTH;
      }
      return NONE;
   }
}
