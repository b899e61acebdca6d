/*
 * Chooses which firmware update service to use from the global module type code. Subclasses call
 * getModuleType first and pass its result to getUpdateService; either step returns null for an
 * unknown code or type, so callers must check for null.
 */
package com.ixrotec.dcsapi.model.update;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicPlusPremiumUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicPlusUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicUpdateService;
import com.ixrotec.dcsapi.model.update.service.PremiumUpdateService;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

public class FwBaseModel {

	// Maps the numeric module type code to its ModuleType.
	protected ModuleType getModuleType() {
		ModuleType type = null;

		// Codes 4, 5 and 6 map to one type each, 7, 9 and 11 share BASICPLUS, and 8, 10 and 12
		// share BASICPLUSPREMIUM; any other code leaves the type null.
		if(GlobalConstant.moudleType == 4) {
			type = ModuleType.BASIC_ARTERY;
		}else if(GlobalConstant.moudleType == 5) {
			type = ModuleType.BASIC;
		}else if(GlobalConstant.moudleType == 6) {
			type = ModuleType.PREMIUM;
		} else {
			if(GlobalConstant.moudleType == 7 ||
					GlobalConstant.moudleType == 9 ||
					GlobalConstant.moudleType == 11) {
				type = ModuleType.BASICPLUS;
			} else if(GlobalConstant.moudleType == 8 ||
					GlobalConstant.moudleType == 10 ||
					GlobalConstant.moudleType == 12) {
				type = ModuleType.BASICPLUSPREMIUM;
			}
		}

		return type;
	}

	protected AbstractUpdateService getUpdateService(ModuleType type) {
		AbstractUpdateService service = null;

		// BASIC_ARTERY and BASIC both use BasicUpdateService, with the first passing its type to
		// the constructor; a null or unmatched type returns null.
		if(type == ModuleType.BASIC_ARTERY) {
			service = new BasicUpdateService(ModuleType.BASIC_ARTERY);
		}else if(type == ModuleType.BASIC) {
			service = new BasicUpdateService();
		}else if(type == ModuleType.BASICPLUS) {
			service = new BasicPlusUpdateService();
		}else if(type == ModuleType.PREMIUM) {
			service = new PremiumUpdateService();
		}else if(type == ModuleType.BASICPLUSPREMIUM) {
			service = new BasicPlusPremiumUpdateService();
		}

		return service;
	}
}
