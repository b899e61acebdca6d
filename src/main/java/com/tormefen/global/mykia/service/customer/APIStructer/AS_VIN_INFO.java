/*
 * Holds the details for one VIN as public string fields: model, engine and year codes with their
 * descriptions, area, app and database values.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_VIN_INFO {

    public String vin;

    public String vc_code;

    public String model_code;

    public String engine_code;

    public String year;

    public String area;

    public String vc_app;

    public String fcs_db;

    public String scan_db;

    public String model_desc;

    public String engine_desc;

    public String db_ver;
}
