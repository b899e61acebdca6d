/*
 * Holds one delay setting as a string, empty until set; nothing here converts it to a number.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class AfterDelay {
	private String afterdelaytime = "";

	public String getAfterdelaytime() {
		return afterdelaytime;
	}

	public void setAfterdelaytime(String afterdelaytime) {
		this.afterdelaytime = afterdelaytime;
	}
}
