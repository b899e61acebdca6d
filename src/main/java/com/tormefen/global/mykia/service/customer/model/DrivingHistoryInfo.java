/*
 * Serializable holder for one row of driving history shown as text. Accessors read and write only
 * the tv-prefixed fields, which start as empty strings. setDay is the one setter that transforms
 * its input, turning a numeric string into a zero-padded day.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;
import java.util.Locale;

public class DrivingHistoryInfo implements Serializable {
    private String vinNumber;
    private String startTime;
    private String startAddress;
    private String endTime;
    private String endAddress;
    private String mile;
    private String time;
    private String kph;
    private String averageFuel;
    private String totalFuel;
    private String no;
    private String key;
    private String updateDate;
    private String registerDate;

    /**
     * Starting these at "" lets getters return a displayable value even when a setter was never
     * called.
     */
    private String tvDate = "";
    private String tvFromDate = "";
    private String tvToDate = "";
    private String tvFromAddress = "";
    private String tvToAddress = "";
    private String tvKm = "";
    private String tvTime = "";
    private String tvDay= "";

    public String getDate() {
        return tvDate;
    }

    public void setDate(String date) {
        this.tvDate = date;
    }

    public String getDay() {
        return tvDay;
    }

    /**
     * Integer.valueOf parses the day and %02d pads it to two digits, so "7" becomes "07" while
     * "12" and "123" are unchanged. A null or non-numeric input throws NumberFormatException
     * before tvDay changes. Locale.US keeps the digits ASCII whatever the device locale.
     */
    public void setDay(String day) {
        this.tvDay = String.format(Locale.US, "%02d",Integer.valueOf(day));
    }


    public String getFromDate() {
        return tvFromDate;
    }

    public void setFromDate(String fromDate) {
        this.tvFromDate = fromDate;
    }

    public String getToDate() {
        return tvToDate;
    }

    public void setToDate(String toDate) {
        this.tvToDate = toDate;
    }

    public String getFromAddress() {
        return tvFromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.tvFromAddress = fromAddress;
    }

    public String getToAddress() {
        return tvToAddress;
    }

    public void setToAddress(String toAddress) {
        this.tvToAddress = toAddress;
    }

    public String getKm() {
        return tvKm;
    }

    public void setKm(String km) {
        this.tvKm = km;
    }

    /**
     * Works on tvTime, like the other accessors, and returns "" until setTime is called.
     */
    public String getTime() {
        return tvTime;
    }

    public void setTime(String time) {
        this.tvTime = time;
    }
}
