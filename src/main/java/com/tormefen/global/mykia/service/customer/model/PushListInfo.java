/*
 * Holds one message record as string and int properties with paired accessors, and implements
 * Serializable so instances can go through Java serialization. Every accessor reads or writes its
 * field directly except getSENDDATE, which reformats the stored send date when it is read and
 * writes the result back into the field.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;

import java.io.Serializable;
import java.util.Locale;

public class PushListInfo implements Serializable {

	/**
	 * Every string field is null until its setter runs, and the int fields BADGE and RN, declared
	 * further down, start at 0; no setter trims, validates or rejects its argument.
	 */
	private String SEQNO;
	private String CUID;
	private String APPID;
	private String SENDER;
	private String SENDDATE;
	private String SUBTITLE;
	private String MESSAGE;
	private String MSG_TYPE;
	private String PUSHTYPE;
	private String USER_ID;
	private String EXT;
	private String ALERT;
	private String SOUND;
	private String READ_YN;
	private String LINKYN;
	private String APPOITMENTSEQ;
	private String DATETIME;
	private String URLLINK;
	private String DEL_YN;
	private String TITLE;

	public String getREAD_YN() {
		return READ_YN;
	}


	public void setREAD_YN(String READ_YN) {
		this.READ_YN = READ_YN;
	}


	public String getDEL_YN() {
		return DEL_YN;
	}


	public void setDEL_YN(String DEL_YN) {
		this.DEL_YN = DEL_YN;
	}


	public String getAPPOITMENTSEQ() {
		return APPOITMENTSEQ;
	}


	public void setAPPOITMENTSEQ(String aPPOITMENTSEQ) {
		APPOITMENTSEQ = aPPOITMENTSEQ;
	}


	public String getFILEPATH() {
		return FILEPATH;
	}


	public void setFILEPATH(String FILEPATH) {
		this.FILEPATH = FILEPATH;
	}


	/**
	 * FILEPATH is declared below its accessors, and Java resolves the field wherever it sits in
	 * the class body, so moving it changes nothing.
	 */
	private String FILEPATH;

	public int getBADGE() {
		return BADGE;
	}

	public void setBADGE(int bADGE) {
		BADGE = bADGE;
	}


	public String getALERT() {
		return ALERT;
	}
	public void setALERT(String aLERT) {
		ALERT = aLERT;
	}
	public String getEXT() {
		return EXT;
	}
	public void setEXT(String eXT) {
		EXT = eXT;
	}


	/**
	 * BADGE is a primitive, so an unset value reads as 0, and a real zero can't be told apart from
	 * no value.
	 */
	private int BADGE;

	public int getRN() {
		return RN;
	}

	public void setRN(int rN) {
		RN = rN;
	}

	/**
	 * RN is a primitive int like BADGE, so it reads 0 until setRN is called.
	 */
	private int RN;

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	// Rewrites "yyyy-MM-dd time" into the DD_MMM_YYYY form followed by the time part
	public String getSENDDATE() {
		// A null or empty value, as judged by ObjectUtils.isEmpty, skips conversion and is
		// returned as it is.
		if(!ObjectUtils.isEmpty(SENDDATE)) {
			// The split is on a single space and needs exactly one date part and one time part; a
			// value with no space, or with more than one, fails the length check and comes back
			// unchanged.
			String[] strDtTime = SENDDATE.split(" ");
			if(strDtTime.length == 2) {
				// Hyphens are removed first, so a date part shaped yyyy-MM-dd reaches
				// ZDateUtils.getConvertFormat as the eight-character yyyyMMdd form before it
				// becomes DD_MMM_YYYY.
				String tempDt = ZDateUtils.getConvertFormat(strDtTime[0].replace("-", ""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);
				// The formatted text replaces SENDDATE itself, so any later call splits the
				// already rewritten value and not the one given to setSENDDATE; Locale.US keeps
				// the formatting the same whatever the default locale is.
				SENDDATE = String.format(Locale.US, "%s %s", tempDt, strDtTime[1]);
			}
		}

		return SENDDATE;
	}

	/**
	 * Stores the raw text, and any date conversion waits until getSENDDATE is called.
	 */
	public void setSENDDATE(String sENDDATE) {
		SENDDATE = sENDDATE;
	}

	public String getSOUND() {
		return SOUND;
	}

	public void setSOUND(String sOUND) {
		SOUND = sOUND;
	}


	public String getSENDER() {
		return SENDER;
	}

	public void setSENDER(String sENDER) {
		SENDER = sENDER;
	}

	public String getCUID() {
		return CUID;
	}

	public void setCUID(String cUID) {
		CUID = cUID;
	}

	public String getSEQNO() {
		return SEQNO;
	}

	public void setSEQNO(String sEQNO) {
		SEQNO = sEQNO;
	}

	public String getMSG_TYPE() {
		return MSG_TYPE;
	}

	public void setMSG_TYPE(String mSG_TYPE) {
		MSG_TYPE = mSG_TYPE;
	}

	public String getPUSHTYPE() {
		return PUSHTYPE;
	}

	public void setPUSHTYPE(String pUSHTYPE) {
		PUSHTYPE = pUSHTYPE;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	public String getSUBTITLE() {
		return SUBTITLE;
	}

	public void setSUBTITLE(String sUBTITLE) {
		SUBTITLE = sUBTITLE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getDATETIME() {
		return DATETIME;
	}

	public void setDATETIME(String dATETIME) {
		DATETIME = dATETIME;
	}

	public String getURLLINK() {
		return URLLINK;
	}

	public void setURLLINK(String uRLLINK) {
		URLLINK = uRLLINK;
	}

	public String getLINKYN() {
		return LINKYN;
	}

	public void setLINKYN(String lINKYN) {
		LINKYN = lINKYN;
	}

}
