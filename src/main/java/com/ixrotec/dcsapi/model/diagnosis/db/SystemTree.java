/*
 * Describes one system. Its identifying strings start as empty strings rather than null. CommSet,
 * Dtc, CurrentData and FreezeFrame stay null until their setters are called, so readers must check
 * them before use. Only the AddFunction list is built up front. The getters hand out the live
 * objects, so changes made through them change this tree.
 */
package com.ixrotec.dcsapi.model.diagnosis.db;

import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentData;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;

import java.util.ArrayList;

public class SystemTree {

	// FCSTree/SystemTree
	private String Author = "";
	private String Date = "";
	private String Version = "";
	private String MMCType = "";
	private String MMCId = "";
	private String History = "";
	private String EcuId = "";
	/**
	 * Inside this class the simple name System refers to this field, so any use of
	 * java.lang.System here must be written fully qualified.
	 */
	private String System = "";
	private String SystemId = "";

	// FCSTree/SystemTree/CommSet
	private CommSet commSet = null;

	// FCSTree/SystemTree/DTC
	private Dtc dtc = null;

	// FCSTree/SystemTree/CurrentData
	private CurrentData currentData = null;

	// FCSTree/SystemTree/AddFunction
	private ArrayList<AddFunction> AddFunctionList = null;

	// FCSTree/SystemTree/FreezeFrame
	private FreezeFrame freezeFrame = null;

	/**
	 * Only the list is created here, so getAddFunctionList returns an empty list instead of null
	 * until setAddFunctionList replaces it, possibly with null.
	 */
	public SystemTree() {
		this.AddFunctionList = new ArrayList<AddFunction>();
	}

	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	/**
	 * The accessors spell MMC as Mmc, so bean-style mapping sees the property as mmcType and
	 * mmcId, not the field names.
	 */
	public String getMmcType() {
		return MMCType;
	}
	public void setMmcType(String mmcType) {
		MMCType = mmcType;
	}
	public String getMmcId() {
		return MMCId;
	}
	public void setMmcId(String mmcId) {
		MMCId = mmcId;
	}
	public String getHistory() {
		return History;
	}
	public void setHistory(String history) {
		History = history;
	}
	public String getEcuId() {
		return EcuId;
	}
	public void setEcuId(String ecuId) {
		EcuId = ecuId;
	}
	public String getSystem() {
		return System;
	}
	public void setSystem(String system) {
		System = system;
	}
	public String getSystemId() {
		return SystemId;
	}
	public void setSystemId(String systemId) {
		SystemId = systemId;
	}
	public CommSet getCommSet() {
		return commSet;
	}
	public void setCommSet(CommSet commSet) {
		this.commSet = commSet;
	}
	public Dtc getDtc() {
		return dtc;
	}
	public void setDtc(Dtc dtc) {
		this.dtc = dtc;
	}
	public CurrentData getCurrentData() {
		return currentData;
	}
	public void setCurrentData(CurrentData currentData) {
		this.currentData = currentData;
	}
	/**
	 * Returns the stored list itself, not a copy, so appending to it adds AddFunction entries to
	 * this system.
	 */
	public ArrayList<AddFunction> getAddFunctionList() {
		return AddFunctionList;
	}
	public void setAddFunctionList(ArrayList<AddFunction> addFunctionList) {
		AddFunctionList = addFunctionList;
	}
	public FreezeFrame getFreezeFrame() {
		return freezeFrame;
	}
	public void setFreezeFrame(FreezeFrame freezeFrame) {
		this.freezeFrame = freezeFrame;
	}
}
