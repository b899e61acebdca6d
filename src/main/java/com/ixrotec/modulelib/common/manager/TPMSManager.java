/*
 * Supplies tire-pressure limits and display text in whichever pressure unit is current. Min and
 * max limits for psi, kPa and bar are cached in static fields that start at a sentinel. The first
 * getter to find a sentinel loads all six from the vehicle TPMS table of the spec database.
 * UnitConvertManager.getPressureValue decides which cached unit is returned and how values are
 * formatted. The check helpers compare a reading against those limits and treat zero or negative
 * readings as no data.
 */
package com.ixrotec.modulelib.common.manager;

import android.content.Context;
import android.database.Cursor;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.MultiLanguageUtil;

import java.util.Locale;

public class TPMSManager {
	/**
	 * Sentinel marking a limit as not yet loaded from the database.
	 */
	private static final float INIT_TPMS_VALUE = -10000.0f;
	
	public static final String TIRE_FL_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_fl";
	public static final String TIRE_FR_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_fr";
	public static final String TIRE_RL_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_rl";
	public static final String TIRE_RR_MESSAGE_ID = "autolink_r_driving_info/tpms_tire_pressure_rr";
	
	public static final String TIRE_REPLENISH_ID = "autolink_r_driving_info/drive_tire_replenish";
	
	/**
	 * Public static and shared by every caller, so a value set anywhere is seen everywhere.
	 */
	public static float minPsiPressureValue = INIT_TPMS_VALUE;
	public static float maxPsiPressureValue = INIT_TPMS_VALUE;
	public static float minKpaPressureValue = INIT_TPMS_VALUE;
	public static float maxKpaPressureValue = INIT_TPMS_VALUE;
	public static float minBarPressureValue = INIT_TPMS_VALUE;
	public static float maxBarPressureValue = INIT_TPMS_VALUE;

	public static float getMaxPressureValue(Context context) {
		// If any one max is still at the sentinel, all six limits are reloaded. If the query
		// returns no rows, the sentinels remain and every call queries again.
		if (maxPsiPressureValue == INIT_TPMS_VALUE || maxKpaPressureValue == INIT_TPMS_VALUE || maxBarPressureValue == INIT_TPMS_VALUE) {
			initDB(context);
		}
		
		// Unit 0 selects kPa, 1 selects bar, and any other value selects psi.
		return UnitConvertManager.getPressureValue() == 0 ? maxKpaPressureValue : UnitConvertManager.getPressureValue() == 1 ? maxBarPressureValue : maxPsiPressureValue;
	}
	
	public static float getMinPressureValue(Context context) {
		if (minPsiPressureValue == INIT_TPMS_VALUE || minKpaPressureValue == INIT_TPMS_VALUE || minBarPressureValue == INIT_TPMS_VALUE) {
			initDB(context);
		}
		
		return UnitConvertManager.getPressureValue() == 0 ? minKpaPressureValue : UnitConvertManager.getPressureValue() == 1 ? minBarPressureValue : minPsiPressureValue;
	}
	
	private static void initDB(Context context) {
		HmDBHandler dbHandler = HmDBHandler.open(context, DcsModulePath.getDcsSpecDB());
		try {
			// When several rows come back, each pass overwrites all six fields, so the last row's
			// values are kept.
			Cursor c = dbHandler.getVehicleTpms("ALL");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				minPsiPressureValue = c.getFloat(0);
				maxPsiPressureValue = c.getFloat(1);
				minKpaPressureValue = c.getFloat(2);
				maxKpaPressureValue = c.getFloat(3);
				minBarPressureValue = c.getFloat(4);
				maxBarPressureValue = c.getFloat(5);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
			}
		}
	}
	
	public static String getPressureText(float tpmsValue) {
		// Bar is rounded to tenths with one decimal, e.g. 2.46 → round(24.6)=25 → "2.5", and 0
		// gives "0.0". Other units round to a whole number, e.g. 32.5 → "33".
		return UnitConvertManager.getPressureValue() == 1 ? String.format(Locale.US, "%.1f", tpmsValue != 0 ? ((float) Math.round(tpmsValue * 10) / 10) : 0) : String.valueOf(Math.round(tpmsValue));
	}
	
	public static String getPressureMessage(Context context, String id, float value) {
		// The localized replenish text is used as a format string. Its placeholders receive, in
		// order, the tire name in red and, in red, the value truncated to int plus the current
		// unit, e.g. 2.9 → "2".
		String text = MultiLanguageUtil.getMultyLaunguege(context, "autolink_r_driving_info/drive_tire_replenish") + "<br>";
		String translationText = String.format(Locale.US, text,
				"<font color=\'#f73c43\'>" + MultiLanguageUtil.getMultyLaunguege(context, id) + "</font>",
				"<br><font color=\'#f73c43\'>" + (int) value + GlobalConstant.pressureUnit + "</font>");
		return translationText;
	}
	
	 public static boolean checkPressure(float minValue, float value) {
        // True only for a positive reading below the minimum; 0 or a negative reading counts as no
        // reading.
        return value < minValue && value > 0 ? true : false;
    }

    public static boolean checkPressure(float minValue, float maxValue, float value) {
        // With min 30 and max 40: 25 → true, 45 → true, 35 → false, 0 → false.
        return (value < minValue && value > 0) || (value > maxValue && value > 0) ? true : false;
    }
	
	public static float checkPressureValue(float minValue, float value) {
        // A negative result is the shortfall below the minimum, e.g. min 30 and value 27 give -3.
        return value - minValue;
    }
}
