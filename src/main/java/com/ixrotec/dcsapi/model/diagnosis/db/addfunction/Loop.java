/*
 * Stores four loop settings as strings: a delay before the loop, a loop time, a repeat time and a
 * request number. Every field starts as an empty string, and the setters store whatever they are
 * given, null included, without any checks or conversion.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.addfunction;

public class Loop {
	private String beforedelaytime = "";
	private String looptime = "";
	private String repeattime = "";
	private String requestno = "";

	public String getBeforedelaytime() {
		return beforedelaytime;
	}

	public void setBeforedelaytime(String beforedelaytime) {
		this.beforedelaytime = beforedelaytime;
	}

	public String getLooptime() {
		return looptime;
	}

	public void setLooptime(String looptime) {
		this.looptime = looptime;
	}

	public String getRepeattime() {
		return repeattime;
	}

	public void setRepeattime(String repeattime) {
		this.repeattime = repeattime;
	}

	public String getRequestno() {
		return requestno;
	}

	public void setRequestno(String requestno) {
		this.requestno = requestno;
	}
}
