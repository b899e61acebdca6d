/*
 * Gson-mapped model for one drive record, keeping counts and averages as ints, fuel and mileage
 * values as doubles, and keys, time and vinnum as strings. Each field's @SerializedName key equals
 * its Java name, so JSON and code spell every value alike. Values arrive through Gson or the
 * setters and leave through getters that return exactly what was stored. The class is also
 * Serializable, so instances can be passed whole between Android components.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Abstract, so a concrete subclass must be the type Gson or other code creates; the fields here
 * are inherited and filled on that subclass instance.
 */
public abstract class DriveInfoInfo implements Serializable {
    /**
     * An absent key leaves an int field at 0, which reads the same as a real zero, so a caller
     * cannot tell a missing value from a sent zero.
     */
    @SerializedName("avgrpm")
    @Expose
    private int avgrpm;

    @SerializedName("avgspeed")
    @Expose
    private int avgspeed;

    /**
     * String fields stay null, not empty, when the key is missing from the JSON.
     */
    @SerializedName("drive_connect_key")
    @Expose
    private String drive_connect_key;

    /**
     * The first of five separate indexed fields, drivepattern_0 through drivepattern_4; each has
     * its own JSON key and there is no array, so adding a sixth means a new field, key and
     * accessor pair.
     */
    @SerializedName("drivepattern_0")
    @Expose
    private int drivepattern_0;

    @SerializedName("drivepattern_1")
    @Expose
    private int drivepattern_1;

    @SerializedName("drivepattern_2")
    @Expose
    private int drivepattern_2;

    @SerializedName("drivepattern_3")
    @Expose
    private int drivepattern_3;

    @SerializedName("drivepattern_4")
    @Expose
    private int drivepattern_4;

    @SerializedName("driveterm")
    @Expose
    private int driveterm;

    @SerializedName("drivingresult")
    @Expose
    private int drivingresult;

    /**
     * Declared double so fractional JSON numbers are kept; an int field here would make Gson
     * reject a value such as 12.5.
     */
    @SerializedName("fuelconsume")
    @Expose
    private double fuelconsume;

    @SerializedName("fuelefficency")
    @Expose
    private double fuelefficency;

    @SerializedName("hadbraking")
    @Expose
    private int hadbraking;

    @SerializedName("info_seq")
    @Expose
    private String info_seq;

    @SerializedName("maxrpm")
    @Expose
    private int maxrpm;

    @SerializedName("maxspeed")
    @Expose
    private int maxspeed;

    /**
     * Double like the two fuel fields, while odo below is an int and takes only whole numbers.
     */
    @SerializedName("mileage")
    @Expose
    private double mileage;

    @SerializedName("odo")
    @Expose
    private int odo;

    @SerializedName("rpdaccele")
    @Expose
    private int rpdaccele;

    /**
     * Second indexed set of five, speed_0 through speed_4, mapped one key per field in the same
     * way as the drivepattern set.
     */
    @SerializedName("speed_0")
    @Expose
    private int speed_0;

    @SerializedName("speed_1")
    @Expose
    private int speed_1;

    @SerializedName("speed_2")
    @Expose
    private int speed_2;

    @SerializedName("speed_3")
    @Expose
    private int speed_3;

    @SerializedName("speed_4")
    @Expose
    private int speed_4;

    /**
     * Kept as the raw string from the JSON, with no parsing into a date or time type.
     */
    @SerializedName("starttime")
    @Expose
    private String starttime;

    @SerializedName("vinnum")
    @Expose
    private String vinnum;

    /**
     * Getters return the stored value unchanged, with no empty-string fallback of the kind
     * AppVersionInfo.getLatestVersion applies.
     */
    public int getDrivingresult() {
        return drivingresult;
    }

    public void setDrivingresult(int drivingresult) {
        this.drivingresult = drivingresult;
    }

    public double getFuelefficency() {
        return fuelefficency;
    }

    public void setFuelefficency(double fuelefficency) {
        this.fuelefficency = fuelefficency;
    }

    public int getHadbraking() {
        return hadbraking;
    }

    public void setHadbraking(int hadbraking) {
        this.hadbraking = hadbraking;
    }

    public int getRpdaccele() {
        return rpdaccele;
    }

    public void setRpdaccele(int rpdaccele) {
        this.rpdaccele = rpdaccele;
    }

    public int getAvgrpm() {
        return avgrpm;
    }

    public void setAvgrpm(int avgrpm) {
        this.avgrpm = avgrpm;
    }

    public int getMaxrpm() {
        return maxrpm;
    }

    public void setMaxrpm(int maxrpm) {
        this.maxrpm = maxrpm;
    }

    public int getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(int avgspeed) {
        this.avgspeed = avgspeed;
    }

    public int getMaxspeed() {
        return maxspeed;
    }

    public void setMaxspeed(int maxspeed) {
        this.maxspeed = maxspeed;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getFuelconsume() {
        return fuelconsume;
    }

    public void setFuelconsume(double fuelconsume) {
        this.fuelconsume = fuelconsume;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * The speed accessors run from index 4 down to 0; their order has no effect on mapping, since
     * Gson works on fields.
     */
    public int getSpeed_4() {
        return speed_4;
    }

    public void setSpeed_4(int speed_4) {
        this.speed_4 = speed_4;
    }

    public int getSpeed_3() {
        return speed_3;
    }

    public void setSpeed_3(int speed_3) {
        this.speed_3 = speed_3;
    }

    public int getSpeed_2() {
        return speed_2;
    }

    public void setSpeed_2(int speed_2) {
        this.speed_2 = speed_2;
    }

    public int getSpeed_1() {
        return speed_1;
    }

    public void setSpeed_1(int speed_1) {
        this.speed_1 = speed_1;
    }

    public int getSpeed_0() {
        return speed_0;
    }

    public void setSpeed_0(int speed_0) {
        this.speed_0 = speed_0;
    }

    /**
     * The drivepattern accessors likewise run from 4 down to 0.
     */
    public int getDrivepattern_4() {
        return drivepattern_4;
    }

    public void setDrivepattern_4(int drivepattern_4) {
        this.drivepattern_4 = drivepattern_4;
    }

    public int getDrivepattern_3() {
        return drivepattern_3;
    }

    public void setDrivepattern_3(int drivepattern_3) {
        this.drivepattern_3 = drivepattern_3;
    }

    public int getDrivepattern_2() {
        return drivepattern_2;
    }

    public void setDrivepattern_2(int drivepattern_2) {
        this.drivepattern_2 = drivepattern_2;
    }

    public int getDrivepattern_1() {
        return drivepattern_1;
    }

    public void setDrivepattern_1(int drivepattern_1) {
        this.drivepattern_1 = drivepattern_1;
    }

    public int getDrivepattern_0() {
        return drivepattern_0;
    }

    public void setDrivepattern_0(int drivepattern_0) {
        this.drivepattern_0 = drivepattern_0;
    }

    public int getDriveterm() {
        return driveterm;
    }

    public void setDriveterm(int driveterm) {
        this.driveterm = driveterm;
    }

    public int getOdo() {
        return odo;
    }

    public void setOdo(int odo) {
        this.odo = odo;
    }

    public String getDrive_connect_key() {
        return drive_connect_key;
    }

    public void setDrive_connect_key(String drive_connect_key) {
        this.drive_connect_key = drive_connect_key;
    }

    public String getVinnum() {
        return vinnum;
    }

    public void setVinnum(String vinnum) {
        this.vinnum = vinnum;
    }

    public String getInfo_seq() {
        return info_seq;
    }

    /**
     * Setters store any value, including null or negative numbers, without checks.
     */
    public void setInfo_seq(String info_seq) {
        this.info_seq = info_seq;
    }

}
