package com.pelralia.watermachines.utils;

/**
 * Mainland China mobile numbers: 11 digits starting with 1 and a second digit 3-9.
 */
public class PhoneUtils {

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
