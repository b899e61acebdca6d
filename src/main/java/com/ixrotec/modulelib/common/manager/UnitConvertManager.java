/*
 * Maps fuel-efficiency and pressure unit choices between list indices and stored numeric ids. The
 * item lists give the option labels in index order. The get and save methods translate between an
 * index and the id kept in RbPreference, and the save methods also pass that id to
 * UnitConvertUtil.
 */
package com.ixrotec.modulelib.common.manager;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.ixrotec.modulelib.common.model.UnitSettingModel;
import com.ixrotec.modulelib.utils.MultiLanguageUtil;
import com.ixrotec.modulelib.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

public class UnitConvertManager {
	public static List<UnitSettingModel> getFuelEfficiencyItems() {
		List<UnitSettingModel> models = new ArrayList<UnitSettingModel>();
		// The array order defines the indices: 0 is km/ℓ and 1 is L/100km.
		String[] strings = {"km/ℓ", "L/100km"};
		
		for (String string : strings) {
			models.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString(string)));
		}
		return models;
	}
	
	public static List<UnitSettingModel> getPressureItems() {
		List<UnitSettingModel> models = new ArrayList<UnitSettingModel>();
		// The index order, 0 kpa, 1 bar and 2 psi, matches getPressureValue and savePressureValue.
		String[] strings = {"kpa", "bar", "psi"};
		
		for (String string : strings) {
			models.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString(string)));
		}
		return models;
	}
	
	public static int getFuelEfficiencyValue(Context parent) {
		int unit = new RbPreference(parent).getUnitConvertID();
		// Id 111 maps to 0 and 222 maps to 1; any other stored id falls back to 0.
		if (unit == 111) {
			return 0;
		} else if (unit == 222) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public static void saveFuelEfficiencyValue(Context parent, int unit) {
		int type;
		switch (unit) {
			case 0: type = 111; break;
			case 1: type = 222; break;
			// An out-of-range index is saved as 111, the first option.
			default: type = 111; break;
		}
		new RbPreference(parent).setUnitConvertID(type);
		UnitConvertUtil.setFuelEfficiencyUnit(String.valueOf(type));
	}
	
	/**
	 * The unit is read from GlobalConstant.pressureUnit, not from the id saved by
	 * savePressureValue. Names match case-insensitively, and an unknown name gives 0, meaning kPa.
	 */
	public static int getPressureValue() {
		int unit = 0;
		String pressure = GlobalConstant.pressureUnit;
		if ("kPa".equalsIgnoreCase(pressure)) {
			unit = 0;
		} else if ("bar".equalsIgnoreCase(pressure)) {
			unit = 1;
		} else if ("psi".equalsIgnoreCase(pressure)) {
			unit = 2;
		} else {
			unit = 0;
		}
		return unit;
	}
	
	public static void savePressureValue(Context parent, int unit) {
		int type;
		switch (unit) {
			// Index 0 is stored as 11, 1 as 16 and 2 as 35; any other index is stored as 11.
			case 0: type = 11; break;
			case 1: type = 16; break;
			case 2: type = 35; break;
			default: type = 11; break;
		}
		new RbPreference(parent).setPressureId(type);
		UnitConvertUtil.setPressure(String.valueOf(type));
	}
}
