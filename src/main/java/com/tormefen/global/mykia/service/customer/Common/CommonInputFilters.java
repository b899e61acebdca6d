/*
 * Supplies shared InputFilter instances for text fields; each custom filter returns an empty
 * string to drop the whole inserted chunk, or null to accept it unchanged.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class CommonInputFilters {

    /**
     * Matches the whole source rather than the start..end range, and drops the chunk unless every
     * character is an ASCII letter or digit; pasting "AB-1" inserts nothing.
     */
    public static InputFilter filterEngNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");

            if (!ps.matcher(source).matches()) {
                return "";
            }

            return null;
        }
    };

    /**
     * Filters run in array order: input is cut to 17 characters, upper-cased, then checked as
     * ASCII alphanumeric, in line with the 17-character uppercase VALID_VIN_NUMBER pattern.
     */
    public static InputFilter[] filterVin = new InputFilter[]{
            new InputFilter.LengthFilter(17),
            new InputFilter.AllCaps(),
            filterEngNum,
    };

    public static InputFilter filterCommonEdit = new InputFilter.LengthFilter(50);

    public static InputFilter noSpaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                    //공백 존재시 필터 동작
                    if (Character.isWhitespace(source.charAt(index))) {
                        return "";
                    }

            }
            return null;
        }
    };

    /**
     * Character.isLetterOrDigit also accepts non-ASCII letters and digits, so unlike filterEngNum
     * this lets Hangul through.
     */
    public static InputFilter noSpecialCharFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                if (!Character.isLetterOrDigit(source.charAt(index))) {
                    return "";
                }
            }
            return null;
        }
    };

    public static InputFilter filterKor = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Accepts only Hangul compatibility jamo and precomposed Hangul syllables, so a chunk
            // containing a space or a Latin letter is dropped whole.
            Pattern ps = Pattern.compile("^[\u3131-\u3163\uac00-\ud7a3]+$");

            if (!ps.matcher(source).matches()) {
                return "";
            }

            return null;
        }
    };
}
