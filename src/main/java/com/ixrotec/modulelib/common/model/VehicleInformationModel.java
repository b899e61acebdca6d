/*
 * Gathers vehicle identification fields (VIN, model, engine, area, year, database names) through
 * plain setters. getVehicleInfo then copies most of them into the VehicleInfo object that
 * GlobalConstant.vehicleInfo pointed to when this model was created, and returns that same object.
 * Instances created while that reference is unchanged all write into one shared object, so the
 * most recent getVehicleInfo call decides its contents. Call the setters before getVehicleInfo,
 * because unset fields are written as null.
 */
package com.ixrotec.modulelib.common.model;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;

public class VehicleInformationModel {

    private String vinNumber;// VIN

    // ====== VehicleInfo 对象使用 ======
    private String modelCode; // _strModelCode 对应车型代码
    private String engineCode; // _strEngineCode 对应发动机型号
    private String engineDesc; // _strEngineDesc 对应发动机描述
    private String area;        // _strArea 对应车辆区域
    private String scanDB;  // _strScanDB 对应SDD数据库
    private String year;       // _strModelYr 车款型号
    private String modelDesc; // _strModelDesc 车型描述
    private String serialNum; // 序列号
    private String fcsDB; // _strFcsDB 对应FCS数据库
    private String vcCode;

    /**
     * Only the reference is stored, so getVehicleInfo changes the shared object itself, and any
     * other holder of it sees the new values.
     */
    VehicleInfo vehicleInfo = GlobalConstant.vehicleInfo;


    public String getVinNumber() {
        // A null VIN is reported as an empty string here; the other getters return null as stored.
        return vinNumber == null ? "" : vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    public String getEngineDesc() {
        return engineDesc;
    }

    public void setEngineDesc(String engineDesc) {
        this.engineDesc = engineDesc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getScanDB() {
        return scanDB;
    }

    public void setScanDB(String scanDB) {
        this.scanDB = scanDB;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getFcsDB() {
        return fcsDB;
    }

    public void setFcsDB(String fcsDB) {
        this.fcsDB = fcsDB;
    }

    public String getVcCode() {
        return vcCode;
    }

    public void setVcCode(String vcCode) {
        this.vcCode = vcCode;
    }

    public VehicleInfo getVehicleInfo() {
        // serialNum and vcCode are not written here, so they never reach the VehicleInfo. The raw
        // vinNumber, possibly null, is passed rather than the empty-string fallback from
        // getVinNumber.
        vehicleInfo.set_strModelCode(modelCode);
        vehicleInfo.set_strScanDB(this.scanDB);
        vehicleInfo.set_strFcsDB(this.fcsDB);
        vehicleInfo.set_strArea(this.area);
        vehicleInfo.set_strModelDesc(this.modelDesc);
        vehicleInfo.set_strModelYr(this.year);
        vehicleInfo.set_strEngineCode(this.engineCode);
        vehicleInfo.set_strEngineDesc(this.engineDesc);
        vehicleInfo.set_strVinNo(this.vinNumber);
        return vehicleInfo;
    }


}
