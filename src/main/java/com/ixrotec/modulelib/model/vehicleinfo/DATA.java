/*
 * Binds the DATA element of a vehicle information response. It holds twelve required attributes
 * describing the vehicle and its databases, plus optional ROW entries for its systems.
 * getVehicleInfo copies eight of those attributes into the shared GlobalConstant.vehicleInfo
 * object and returns that object, so each call overwrites values that earlier calls or other code
 * stored there.
 */
package com.ixrotec.modulelib.model.vehicleinfo;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

@SuppressWarnings("unused")
public class DATA {

    /**
     * Each attribute here is required, so Simple XML fails the whole read when any one is absent
     * from the DATA element.
     */
    @Attribute
    private String MODEL_DESC;
    @Attribute
    private String ENGINE_CODE;
    @Attribute
    private String AREA;
    @Attribute
    private String VIN;
    @Attribute
    private String SCAN_DB;
    @Attribute
    private String YEAR;
    @Attribute
    private String DB_VER;
    @Attribute
    private String VC_APP;
    @Attribute
    private String MODEL_CODE;
    @Attribute
    private String FCS_DB;
    @Attribute
    private String ENGINE_DESC;
    @Attribute
    private String VC_CODE;

    /**
     * Inline list of ROW elements directly under DATA. It is optional, so callers should expect
     * null when the response lists no systems.
     */
    @ElementList(inline = true, required = false)
    private List<ROW> ROW;

    public String getMODEL_DESC() {
        return MODEL_DESC;
    }

    public void setMODEL_DESC(String MODEL_DESC) {
        this.MODEL_DESC = MODEL_DESC;
    }

    public String getENGINE_CODE() {
        return ENGINE_CODE;
    }

    public void setENGINE_CODE(String ENGINE_CODE) {
        this.ENGINE_CODE = ENGINE_CODE;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getSCAN_DB() {
        return SCAN_DB;
    }

    public void setSCAN_DB(String SCAN_DB) {
        this.SCAN_DB = SCAN_DB;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }

    public String getDB_VER() {
        return DB_VER;
    }

    public void setDB_VER(String DB_VER) {
        this.DB_VER = DB_VER;
    }

    public String getVC_APP() {
        return VC_APP;
    }

    public void setVC_APP(String VC_APP) {
        this.VC_APP = VC_APP;
    }

    public String getMODEL_CODE() {
        return MODEL_CODE;
    }

    public void setMODEL_CODE(String MODEL_CODE) {
        this.MODEL_CODE = MODEL_CODE;
    }

    public String getFCS_DB() {
        return FCS_DB;
    }

    public void setFCS_DB(String FCS_DB) {
        this.FCS_DB = FCS_DB;
    }

    public String getENGINE_DESC() {
        return ENGINE_DESC;
    }

    public void setENGINE_DESC(String ENGINE_DESC) {
        this.ENGINE_DESC = ENGINE_DESC;
    }

    public String getVC_CODE() {
        return VC_CODE;
    }

    public void setVC_CODE(String VC_CODE) {
        this.VC_CODE = VC_CODE;
    }

    public List<ROW> getROW() {
        return ROW;
    }

    public void setROW(List<ROW> ROW) {
        this.ROW = ROW;
    }

    @Override
    public String toString() {
        // Lists every attribute but not the ROW entries.
        return "[MODEL_DESC = " + MODEL_DESC + ", ENGINE_CODE = " + ENGINE_CODE + ", AREA = " + AREA + ", VIN = " + VIN + ", SCAN_DB = " + SCAN_DB + ", YEAR = " + YEAR + ", DB_VER = " + DB_VER + ", VC_APP = " + VC_APP + ", MODEL_CODE = " + MODEL_CODE + ", FCS_DB = " + FCS_DB + ", ENGINE_DESC = " + ENGINE_DESC + ", VC_CODE = " + VC_CODE + "]";
    }

    /**
     * Returns the same shared instance on each call rather than a new object. VIN, DB_VER, VC_APP
     * and VC_CODE are not copied, so the shared object keeps whatever values it already held for
     * them.
     */
    public VehicleInfo getVehicleInfo() {
        GlobalConstant.vehicleInfo.set_strModelCode(MODEL_CODE);
        GlobalConstant.vehicleInfo.set_strScanDB(SCAN_DB);
        GlobalConstant.vehicleInfo.set_strFcsDB(FCS_DB);
        GlobalConstant.vehicleInfo.set_strArea(AREA);
        GlobalConstant.vehicleInfo.set_strModelDesc(MODEL_DESC);
        GlobalConstant.vehicleInfo.set_strModelYr(YEAR);
        GlobalConstant.vehicleInfo.set_strEngineCode(ENGINE_CODE);
        GlobalConstant.vehicleInfo.set_strEngineDesc(ENGINE_DESC);
        return GlobalConstant.vehicleInfo;
    }
}
