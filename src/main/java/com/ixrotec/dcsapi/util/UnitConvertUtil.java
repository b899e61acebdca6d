/*
 * Keeps the chosen fuel-efficiency unit code in a static field and uses it to convert readings and
 * pick their label. Also writes the chosen pressure label into GlobalConstant and reads the gear
 * mode from the diagnosis database parser.
 */
package com.ixrotec.dcsapi.util;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisDBParsing;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class UnitConvertUtil
{
    private static String mnFuelEfficiencyUnit;
    
    static {
        UnitConvertUtil.mnFuelEfficiencyUnit = "111";
    }
    
    /**
     * Code "222" turns the value into its reciprocal per 100; for example, 12.5 becomes 100 / 12.5
     * = 8.0. Code "111", any other code, or a zero value returns the input unchanged, so zero
     * never reaches the division.
     */
    public static float convertFuelEfficiency(final float n) {
        if (UnitConvertUtil.mnFuelEfficiencyUnit.equalsIgnoreCase("111")) {
            return n;
        }
        if (UnitConvertUtil.mnFuelEfficiencyUnit.equalsIgnoreCase("222") && n != 0.0f) {
            return 100.0f / n;
        }
        return n;
    }
    
    /**
     * Must not be null, because every later call to equalsIgnoreCase runs on this field.
     */
    public static void setFuelEfficiencyUnit(final String mnFuelEfficiencyUnit) {
        UnitConvertUtil.mnFuelEfficiencyUnit = mnFuelEfficiencyUnit;
    }
    
    public static String getFuelEfficiencyUnit() {
        if (UnitConvertUtil.mnFuelEfficiencyUnit.equalsIgnoreCase("111")) {
            return "km/l";
        }
        if (UnitConvertUtil.mnFuelEfficiencyUnit.equalsIgnoreCase("222")) {
            return "l/100km";
        }
        return "km/l";
    }
    
    public static void setPressure(final String s) {
        if (s.equalsIgnoreCase("11")) {
            GlobalConstant.pressureUnit = "kPa";
        }
        else if (s.equalsIgnoreCase("35")) {
            GlobalConstant.pressureUnit = "psi";
        }
        else {
            GlobalConstant.pressureUnit = "bar";
        }
    }
    
    public static String getGearMode(final Context context) {
        // The parse with argument -1 must succeed before getGearMode is read; when it fails, the
        // error is logged and "AT" is returned.
        if (DiagnosisDBParsing.getInstance(context).doXmlFileParsing(-1)) {
            return DiagnosisDBParsing.getInstance(context).getGearMode();
        }
        LogHelper.getInstance().logError("dev0001", "# [DcsAPI] [getGearMode] getGearMode ERORR !!!");
        return "AT";
    }
}
