/*
 * Decides whether any diagnosis result carries a trouble code whose status is active, history or
 * pending, and defines the class and status constants those checks use.
 */
package com.ixrotec.modulelib.common.manager;

import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.List;

public class DiagnosisManager {
	public static final String NG = "NG";

	public static final String DTC_CLASS_LEVEL_1 = "1";
	public static final String DTC_CLASS_LEVEL_2A = "2A";
	public static final String DTC_CLASS_LEVEL_2B = "2B";
	public static final String DTC_CLASS_LEVEL_3C = "3C";
	public static final String DTC_STATUS_ACTIVE = "ACTIVE";
	public static final String DTC_STATUS_HISTORY = "HISTORY";
	public static final String DTC_STATUS_PENDING = "PENDING";

    /**
     * Returns true if at least one code in any result has one of the three statuses, compared
     * case-insensitively. A null or empty list gives false, and null entries are skipped. The loop
     * does not stop at the first match, so every code is still logged. Each result's
     * get_arrDTCInfo must be non-null or the inner loop throws. Example: statuses "history" and
     * "CLEARED" give true.
     */
    public static boolean isTrouble(List<DiagResult> arrDiagResult) {
        boolean isTrouble = false;
        
        if (arrDiagResult == null || arrDiagResult.size() <= 0) {
        	return isTrouble;
        }
        
        for (DiagResult resultItem : arrDiagResult) {
			for (DTCInfo dtcItem : resultItem.get_arrDTCInfo()) {
				if (dtcItem == null) {
					continue;
				}
				LogHelper.getInstance().logDebug("TEST1", "dtcItem.get_strDTC() : " + dtcItem.get_strDTC());
				LogHelper.getInstance().logDebug("TEST1", "dtcItem.get_strStatus() : " + dtcItem.get_strStatus());
	
				if (DiagnosisManager.DTC_STATUS_ACTIVE.equalsIgnoreCase(dtcItem.get_strStatus()) ||
						DiagnosisManager.DTC_STATUS_HISTORY.equalsIgnoreCase(dtcItem.get_strStatus()) ||
						DiagnosisManager.DTC_STATUS_PENDING.equalsIgnoreCase(dtcItem.get_strStatus())) {
					isTrouble = true;
				}
			}
        }
        
        return isTrouble;
    }
}
