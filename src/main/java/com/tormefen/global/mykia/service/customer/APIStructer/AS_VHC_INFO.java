/*
 * Declares an empty class with no fields or methods.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_VHC_INFO {
}
