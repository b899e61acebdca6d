/*
 * Checks user input formats with regular expressions, each method requiring a full match except
 * the VIN check.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.util.Patterns;

import com.tormefen.global.mykia.service.customer.Common.Definitiones;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationChecker {
    private ValidationChecker() {
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {

        // The lookaheads need one uppercase and one lowercase ASCII letter anywhere, plus eight or
        // more characters of any kind: Abcdefgh passes, abcdefgh fails.
        return Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z]).{8,}$").matcher(password).matches();
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return Pattern.compile("^[0-9]{1,}$").matcher(phoneNumber).matches();
    }

    public static boolean validateVINNumber(String vin){
        Matcher vinMatcher = Definitiones.VALID_VIN_NUMBER.matcher(vin);
        // find() succeeds on a match anywhere in vin, unlike the matches() calls above, which need
        // the whole string.
        return vinMatcher.find();
    }
}
