package com.tormefen.global.mykia.service.customer.Common.utils;

/**
 *
 * 운전자 평점 조회 Class
 *
 */
public class DrivingUtils {

    /**
     * Always returns 0, whatever value is passed, including null.
     */
    public static int getDrivingResult(String value) {

        return 0;

    }
}
