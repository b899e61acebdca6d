/*
 * Forwards the context and each command to a DiagnosisCenter it creates and owns, serving as that
 * center's BaseModel entry point.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

public class DiagnosisModel implements BaseModel {
	private DiagnosisCenter diagnosisCenter = null;
		
	public DiagnosisModel(){
		diagnosisCenter = new DiagnosisCenter();
	}
	
	@Override
	public void setContext(Context context) {	
		diagnosisCenter.setContext(context);
	}	
	
	@Override
	public void action(CmdArgs cmdagrs) {	
		diagnosisCenter.processCmd(cmdagrs);
	}
}
