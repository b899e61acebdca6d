/*
 * Static checks for user input such as email, phone, password, nickname and birth-date age, done
 * mostly with whole-string regex matches. Also includes lookups of the device's p2p0 MAC address,
 * Bluetooth state and the app's version name, each returning null, false or an empty string when
 * the lookup fails.
 */
package com.ixrotec.dcsapi.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValidCheckHelper
{
    /**
     * Returns 0 for null, empty or non-numeric input, so a result of 0 does not show whether
     * parsing succeeded.
     */
    public static int safeParseInt(final String s) {
        int parseInt = 0;
        if (s != null && !s.equals("")) {
            try {
                parseInt = Integer.parseInt(s);
            }
            catch (NumberFormatException ex) {}
        }
        return parseInt;
    }
    
    public static boolean isValidEmail(final String input) {
        return Pattern.compile(".+@.+\\.[a-z]+").matcher(input).matches();
    }
    
    /**
     * Two digits with the first being 0 or 1, a slash, then two more digits; the next method
     * checks the same four digits without the slash.
     */
    public static boolean isValidCreditLimit(final String input) {
        return Pattern.compile("[01]\\d{1}/\\d{2}").matcher(input).matches();
    }
    
    public static boolean isValidCreditLimitNumber(final String input) {
        return Pattern.compile("[01]\\d{1}\\d{2}").matcher(input).matches();
    }
    
    /**
     * Exactly seven digits, and the first must be 1 to 4.
     */
    public static boolean isValidRegistSecondNumber(final String input) {
        return Pattern.compile("[1-4]\\d{6}").matcher(input).matches();
    }
    
    /**
     * An empty string fails, because + needs at least one digit.
     */
    public static boolean isValidNumber(final String input) {
        return Pattern.compile("[0-9]+").matcher(input).matches();
    }
    
    public static boolean isValidPreEmail(final String input) {
        return Pattern.compile("[a-zA-Z_0-9]+").matcher(input).matches();
    }
    
    public static boolean isValidUserID(final String input) {
        return Pattern.compile("[a-zA-Z_0-9]+").matcher(input).matches();
    }
    
    /**
     * Only letters, digits and underscores are allowed, and the value may not be all letters or
     * all digits. "abc123" and "___" pass; "abcdef" and "123456" fail.
     */
    public static boolean isValidUserPWD(final String s) {
        final boolean matches = Pattern.compile("[a-zA-Z_0-9]+").matcher(s).matches();
        final boolean matches2 = Pattern.compile("[a-zA-Z]+").matcher(s).matches();
        final boolean matches3 = Pattern.compile("[0-9]+").matcher(s).matches();
        return matches && !matches2 && !matches3;
    }
    
    /**
     * A nickname made only of letters must be 4 to 10 characters long; any other nickname must be
     * 2 to 6 characters long, with no check on which characters it uses.
     */
    public static boolean isValidNick(final String s) {
        final Matcher matcher = Pattern.compile("[a-zA-Z]+").matcher(s);
        if (matcher.matches()) {
            return s.length() > 3 && s.length() < 11;
        }
        return s.length() > 1 && s.length() < 7;
    }
    
    /**
     * Accepts 10 or 11 digits with a leading 0.
     */
    public static boolean isValidPhoneNum(final String s) {
        final Matcher matcher = Pattern.compile("[0-9]+").matcher(s);
        if (!matcher.matches() || (s.length() != 10 && s.length() != 11) || !s.substring(0, 1).equals("0")) {
            return false;
        }
        return true;
    }
    
    public static boolean checkCPNum(String replaceAll) {
        // All dashes are removed before the number is matched.
        replaceAll = replaceAll.replaceAll("-", "");
        // For example, "010-1234-5678" becomes "01012345678" and matches: 0, then 10, 11 or 16 to
        // 19, then 3 or 4 digits, then 4 digits.
        return replaceAll.matches("^0(?:10|11|16|17|18|19)(?:\\d{3}|\\d{4})\\d{4}$");
    }
    
    /**
     * Reads the first six characters as two-digit year, month and day. The century comes from the
     * first two digits of the current year, and a date that falls in the future moves back 100
     * years. Returns -1 for null input, input shorter than six characters, or input that does not
     * parse.
     */
    public static int getAge(String s) {
        int n = -1;
        try {
            if (s == null || s.length() < 6) {
                throw new Exception();
            }
            final Calendar instance = Calendar.getInstance();
            final Calendar instance2 = Calendar.getInstance();
            instance2.set(Integer.parseInt(String.valueOf(Integer.parseInt(String.valueOf(instance.get(1)).substring(0, 2)) + s.substring(0, 2))), Integer.parseInt(s.substring(2, 4)) - 1, Integer.parseInt(s.substring(4, 6)));
            // Calendar fields 11 to 14 are hour, minute, second and millisecond; clearing them on
            // both calendars makes after() compare only the calendar day.
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            instance2.set(11, 0);
            instance2.set(12, 0);
            instance2.set(13, 0);
            instance2.set(14, 0);
            // a birth date in the future belongs to the previous century
            if (instance2.after(instance)) {
                instance2.add(1, -100);
            }
            // Field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH.
            n = instance.get(1) - instance2.get(1);
            // birthday not yet reached this year
            if (instance.get(2) - instance2.get(2) < 0 || (instance.get(2) - instance2.get(2) == 0 && instance.get(5) - instance2.get(5) < 0)) {
                --n;
            }
        }
        catch (Exception ex) {
            n = -1;
        }
        return n;
    }
    
    public static String getWFDMacAddress() {
        try {
            // Looks only at the interface named "p2p0" and formats its hardware address as
            // uppercase hex pairs joined by colons. Returns null when that interface is absent,
            // has no address, or the lookup throws.
            final Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (iterator.hasNext()) {
                final NetworkInterface element = iterator.next();
                if (element.getName().equalsIgnoreCase("p2p0")) {
                    final byte[] hardwareAddress = element.getHardwareAddress();
                    element.getDisplayName();
                    element.getName();
                    if (hardwareAddress == null) {
                        return null;
                    }
                    final StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < hardwareAddress.length; ++i) {
                        sb.append(String.format("%02X:", hardwareAddress[i]));
                    }
                    if (sb.length() > 0) {
                        // Removes the colon left after the last pair.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        }
        catch (Exception ex) {
            Log.d("dev0001", ex.getMessage());
        }
        return null;
    }
    
    public static boolean isBTTuenON() {
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // An adapter that is still starting up also counts as on.
        return defaultAdapter != null && (defaultAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON || defaultAdapter.getState() == BluetoothAdapter.STATE_ON);
    }
    
    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
