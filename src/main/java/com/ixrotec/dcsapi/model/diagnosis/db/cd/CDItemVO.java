/*
 * Holds one data item's definition together with the readings captured for it. The constructor
 * fills the public definition fields (positions, sizes, codes, reference range, conversion rule)
 * with zeros, empty strings or null. Readings enter through addValueData, which stores the raw int
 * and its display string. addGraphValue then appends a graph value and keeps the running minimum
 * and maximum, each with the display string seen there. addPreviousData repeats the last reading,
 * or a placeholder when there is none. clear empties the four lists but keeps the graph bounds,
 * strValue and lastResultData.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.cd;

import android.graphics.Point;

import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;

import java.util.ArrayList;

public class CDItemVO {
	
	public int nRealPos;
	public int nSysorderid;		// sorting index for itemlist
	public int nStartPos;
	public int nDataSize;
	
	public int nDataType;
	public String strIndex;
	public String strRequestCode;
	public String strRequestCodeOriginal;
	public String strResponse;
	public String strResponseCodeOriginal;
	
	public String strCompId;
	
	public int nMinRecvCodeByte; // Min Response Byte
	public String strDtc;
	public String strFreeze;
	
	public int nRefCond;
	public String strRefMin;
	public String strRefMax;
	
	public String strSensorinoutputid;

	public String strSensorgroupid;
	public String strFFHeader;
	public int nHeader;

	public ConvRule stcConvRule;
	public int nUnit;
	public String strFullName;
	public String strUnitString;
	public String strValue;
	public String strModuleID;
	
	public int nFloatRange;
	public int nFloatRangeOrigin;
	public float fGraphOptionMax;
	public float fGraphOptionMin;
	public String strGraphOptionMax;
	public String strGraphOptionMin;
	
	public int nStartPosOriginal;
	public String strCarbMin;
	public String strCarbMax;
	public String strCarbResult;
	public int nCarbMode;
	
	public int nConvUnit;
	public int nMDSortIndex; // Sortindex for mode data
	public int nSortindex; // Sortindex for current data
	public String strHeader;
	
	public boolean bDisplayed;
	
	public int nRequestCodeLength;	// for UI
	public int nRequestMsgIndex;	// for UI
	
	public ArrayList<Integer> nResultList;
	
	public int lastResultData;
	
	public ArrayList<Integer> graphDataYPos1000List;
	public ArrayList<Integer> graphZoomDataYPos1000List;
	public ArrayList<Point> graphPointDataList;
	
	public String [] linkup_ACT;
	
	private int layoutType = -1;
	private boolean isExtra;
	
	public int nSystemNameIndex = 0;
	
	public CDItemVO(){
		
		nRealPos = 0;
		nSysorderid = 0;
		nStartPos = 0;
		nDataSize = 0;
		
		nDataType = 0;
		strIndex = "";
		strRequestCode = "";
		strRequestCodeOriginal = "";
		strResponse = "";
		strResponseCodeOriginal = "";

		strCompId = "";
		nMinRecvCodeByte = 0;
		strDtc = "";
		strFreeze = "";

		nRefCond = 0;
		strRefMin = "";
		strRefMax = "";
		
		strSensorinoutputid = "";
		strSensorgroupid = "";	
		strFFHeader = "";
		nHeader = 0;
		
		stcConvRule = null;
		nUnit = 0;
		strFullName = "";
		strUnitString = "";
		strValue = "";
		strModuleID = "";
		
		// The bounds start inverted, so the first addGraphValue sets both of them. For example, a
		// value of 500 is below 2147483647 and above -2147483648, so both bounds become 500.
		fGraphOptionMax = -2147483648;
		fGraphOptionMin = 2147483647;
		// The names are crossed: strGraphOptionMax is updated together with fGraphOptionMin, and
		// strGraphOptionMin together with fGraphOptionMax.
		strGraphOptionMax = "+0";
		strGraphOptionMin = "-0";
		
		nStartPosOriginal = 0;
		strCarbMin = "";
		strCarbMax = "";
		strCarbResult = "";
		strHeader	= "";
		
		nCarbMode = 0;
		
		lastResultData = 0;
		
		linkup_ACT = null;
		
		layoutType = -1;

		nResultList = new ArrayList<Integer>();
		graphDataYPos1000List = new ArrayList<Integer>();
		graphZoomDataYPos1000List = new ArrayList<Integer>();
		graphPointDataList = new ArrayList<Point>();

		nSystemNameIndex = 0;
	}

	public boolean isExtra() {
		return isExtra;
	}

	public void setExtra(boolean isExtra) {
		this.isExtra = isExtra;
	}

	/**
	 * Overwrites strValue and lastResultData and appends to nResultList. addGraphValue reads
	 * strValue, so call this method first for the same sample.
	 */
	public void addValueData(int value, String fullValueData) {
		strValue = fullValueData;
		nResultList.add(value);
		lastResultData = value;
	}
	
	/**
	 * A new minimum or maximum replaces both the bound and its paired string. A value equal to a
	 * bound reaches the tie checks below.
	 */
	public void addGraphValue(int value, int nMaxGraphSize) {
		graphDataYPos1000List.add(value);

		if (value < fGraphOptionMin) {
			fGraphOptionMin = value;
			strGraphOptionMax = strValue;
		} else {
			try {
				// On a tie with the minimum, the stored string is replaced only when both strings
				// parse as numbers and the new one is larger. For example, with a minimum of 200
				// stored with "3.5", a new 200 with "4.0" replaces it. A non-numeric string makes
				// new Double throw, the catch swallows it, and the bound stays as it was.
				if (value == fGraphOptionMin && !strGraphOptionMax.equals(strValue)) {

					Double compareMax = new Double(strGraphOptionMax);
					Double compareVal = new Double(strValue);

					if (!compareMax.isNaN() && !compareVal.isNaN()) {
						if (compareMax < compareVal) {
							fGraphOptionMin = value;
							strGraphOptionMax = strValue;
						}
					}
				}
			} catch (Exception e) {
				// Non-numeric values are ignored
			}

		}

		if (value > fGraphOptionMax) {
			fGraphOptionMax = value;
			strGraphOptionMin = strValue;
		} else {
			try {
				// This mirrors the minimum case: on a tie with the maximum, the stored string is
				// replaced only when the new string parses to a smaller number.
				if (value == fGraphOptionMax && !strGraphOptionMin.equals(strValue)) {
					Double compareMin = new Double(strGraphOptionMin);
					Double compareVal = new Double(strValue);

					if (!compareMin.isNaN() && !compareVal.isNaN()) {
						if (compareMin > compareVal) {
							fGraphOptionMax = value;
							strGraphOptionMin = strValue;
						}
					}
				}
			} catch (Exception e) {
				// Non-numeric values are ignored
			}
		}
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	/**
	 * The bounds are not reset here, so after clear the next values are still compared against the
	 * old minimum and maximum.
	 */
	public void clear() {
		nResultList.clear();
		graphDataYPos1000List.clear();
		graphZoomDataYPos1000List.clear();
		graphPointDataList.clear();
	}

	/**
	 * With no graph history, this records 0 with a placeholder string and a graph value of -1.
	 * That pulls fGraphOptionMin down to -1, and it also sets fGraphOptionMax to -1 if that bound
	 * was still at its initial value. Otherwise it appends repeats of lastResultData, strValue and
	 * the last graph value, so every list grows by one on each call.
	 */
	public void addPreviousData(int nMaxGraphSize) {
		try {
			if(graphDataYPos1000List == null || graphDataYPos1000List.size() <= 0)
			{
				addValueData(0, "S3512_CD_NOT_SUPPORED");
				addGraphValue(-1, nMaxGraphSize);
			
			} else {
				addValueData(lastResultData, strValue);
				// Repeating the last value with the same strValue never moves a bound. The value
				// is not outside either bound, and the tie checks skip because the strings are
				// equal.
				addGraphValue(graphDataYPos1000List.get(graphDataYPos1000List.size()-1), nMaxGraphSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
