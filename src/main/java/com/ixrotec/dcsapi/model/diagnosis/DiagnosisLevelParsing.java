/*
 * Locates and loads the diagnosis class-level records for one system from two encrypted XML
 * databases. checkClassLevel first decrypts and parses the master DB into three parallel lists
 * (index, system, reqid). It then picks the first row whose system matches the requested name; for
 * ENGINE, getEngineType must also agree with the slave DB name. That row's index value names the
 * sub DB, which is decrypted and parsed into four parallel lists read through the getters. Every
 * list is shared state reset at the start of each checkClassLevel call, and unless test mode is
 * on, the DB directory is resolved from the context given to setContext.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiagnosisLevelParsing {
	
	private Context context = null;
	private String xmlFileName = "";
	
	/**
	 * Filled by the master pass: these three lists stay index-aligned, one entry per dtcitemtree
	 * tag, and an entry is null when its attribute is missing.
	 */
	private String decryptMasterFilePath = "";
	private ArrayList<String> indexList = new ArrayList<String>();
	private ArrayList<String> systemList = new ArrayList<String>();
	private ArrayList<String> reqidList = new ArrayList<String>();
	
	/**
	 * Filled by the sub pass: four index-aligned lists, one entry per dtcitemtree tag of the
	 * chosen sub DB.
	 */
	private String decryptSubFilePath = "";
	private ArrayList<String> systenList = new ArrayList<String>();
	private ArrayList<String> dtcList = new ArrayList<String>();
	private ArrayList<String> levelList = new ArrayList<String>();
	private ArrayList<String> desList = new ArrayList<String>();
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the field itself, so the caller sees its contents cleared by the next
	 * checkClassLevel call.
	 */
	public ArrayList<String> getDBDtcList() {
		return dtcList;
	}
	
	public ArrayList<String> getlevelList() {
		return levelList;
	}
	
	public ArrayList<String> getDesList() {
		return desList;
	}
	
	/**
	 * Decides whether master row index fits the installed slave DB by comparing the fourth
	 * character of the slave name with the first character of that row's reqid, ignoring case;
	 * e.g. slave name "abcE12" and reqid "e7" match. Returns false when either string is null or
	 * empty.
	 */
	private boolean getEngineType(int index) {
		boolean result = false;
		
		VehicleInfo vehicleInfo = new VehicleInfo();
		String slaveName = UpdateUtils.getInstance().getSlaveDbName();
		LogHelper.getInstance().logDebug("seosh", "********************************* Slave Name : "+slaveName);
		if(slaveName == null ||	slaveName.length() == 0){
			return result;
		}
		
		String slaveForder = slaveName.substring(3, 4); // fourth character of the slave DB name
		
		String reqid = reqidList.get(index);
		if(reqid == null || reqid.length() == 0) {
			return result;
		}
		
		String reqidForder = reqid.substring(0, 1); // first character of the reqid
		
		result = slaveForder.equalsIgnoreCase(reqidForder);
		
		return result;		
	}
	
	/**
	 * Decrypts dll/<dbName>.git into dll/<dbName>.xml under the DB directory, or under the fixed
	 * old path in test app mode. Success is judged only by the output file having nonzero length,
	 * so the decode result is only logged; File.length() is 0 for a missing file.
	 */
	public boolean doDecryptDiagnosisClassDB(String dbName) {
		boolean decryptOK = false;
		String encryptFilePath = "";
		String decryptFilePath = "";
		
		encryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/dll/" + dbName + ".git";
		decryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/dll/" + dbName + ".xml";
		LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB encryptFilePath = " + encryptFilePath);
		LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB decryptFilePath = " + decryptFilePath);
				
		NativeCore core = new NativeCore();
    	boolean decodeF = core.decodeFileToFile(encryptFilePath, decryptFilePath, "CLASS_DB_KEY_PLACEHOLDER");
    	if(!decodeF) {
    		LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Extract Fail Fail Fail !!! ");
    	}
    	else {
    		LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Extract OK OK OK ~~~ ");
    	}
    	
		File file = new File(decryptFilePath);
    	if(file.length() > 0) {
    		LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Xml is Exist ~~~ OK ~~~ ");
    		decryptOK = true;
    	}
    	else {
    		LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Xml is not Exist !!! Fail !!! ");
    		decryptOK = false;
    	}
    	
		return decryptOK;
	}
	
	/**
	 * Runs the master-then-sub pipeline for systemName and returns true only when both DBs were
	 * decrypted and parsed; an early return leaves the lists holding whatever was parsed before
	 * it.
	 */
	public boolean checkClassLevel(String systemName) {
		boolean isClassLevelSetComplete = false;
		int subDbIndex = 0;
		
		// The lists are reused across calls, so they are emptied first; otherwise rows would pile
		// up and subDbIndex would no longer line up with the current master rows.
		indexList.clear();
		systemList.clear();
		reqidList.clear();
		
		systenList.clear();
		dtcList.clear();
		levelList.clear();
		desList.clear();
		
		// master(Encryption) -> master(Decryption)
		decryptMasterFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/dll/" + "master" + ".xml";	
		
		// Master DB Extract
		if(!doDecryptDiagnosisClassDB("master")) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Extract Fail !!! Git -> Xml !!!");
			return isClassLevelSetComplete;
		}
		
		// Master DB  - File exist check
		if(!FileFolderHelper.isExist(decryptMasterFilePath)) {	
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Xml File is not Exist !!! / filePath = " + decryptMasterFilePath);
			return isClassLevelSetComplete;
		}
		
		// Master DB  - Xml Parsing // Master DB  - If Systen name -> get Sub DB name
		boolean isMasterDbOurSystemExist = doXmlFileParsing(true);
		
		if(!isMasterDbOurSystemExist) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Xml File is not Exist !!! / filePath = " + decryptMasterFilePath);
			return isClassLevelSetComplete;
		}
		
		// Check ENGINE		
		while((subDbIndex < systemList.size()) && 
			 ((!systemList.get(subDbIndex).equalsIgnoreCase(systemName)) || 
			  (systemList.get(subDbIndex).equalsIgnoreCase("ENGINE") && getEngineType(subDbIndex) != true))) {
			// Skips every row whose system differs from systemName, and any ENGINE row for which
			// getEngineType is false; e.g. systems [ABS, ENGINE, ENGINE] with reqids [x, A1, B2],
			// slave name "abcB9" and systemName "ENGINE" skip rows 0 and 1 and stop at row 2.
			subDbIndex++;
		}
		
		// The loop ran off the end, so no master row fits and no sub DB can be chosen.
		if(subDbIndex == systemList.size()) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] => " + systemName + " is not found system List DB !!!");
			return isClassLevelSetComplete;
		}
		
		// Sub DB extract
		String findSubDbName = indexList.get(subDbIndex);
		// The index attribute of the chosen row is the sub DB file name, decrypted the same way as
		// the master.
		if(!doDecryptDiagnosisClassDB(findSubDbName)) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Extract Fail !!! Git -> Xml !!!");
			return isClassLevelSetComplete;
		}
		
		// subClass(Encryption) -> subClass(Decryption)
		decryptSubFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/dll/" + findSubDbName + ".xml";	
		
		// Sub DB  - File exist check
		if(!FileFolderHelper.isExist(decryptSubFilePath)) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Xml File is not Exist !!! / filePath = " + decryptSubFilePath); 
			return isClassLevelSetComplete;
		}
		
		// Sub DB  - Xml Parsing 
		boolean isSubDbDtcExist = doXmlFileParsing(false);
		
		if(!isSubDbDtcExist) {
			LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Xml File is not Exist !!! / filePath = " + decryptSubFilePath); 
			return isClassLevelSetComplete;
		}
				
		// Reached only after both parses succeeded; dtcList, levelList and desList now hold the
		// rows of the chosen sub DB.
		isClassLevelSetComplete = true;
		
			return isClassLevelSetComplete;
	}
	
	/**
	 * Streams the decrypted master (step true) or sub (step false) XML and appends the attributes
	 * of each dtcitemtree start tag, matched case-insensitively, to that pass's lists; other tags
	 * are ignored. Returns true once END_DOCUMENT is reached, even when no rows were found.
	 */
	public boolean doXmlFileParsing(boolean step) {
		boolean isClassLevelSetComplete = false;
		XmlPullParser xmlPullParser = null;		
		String line = "";
		
		String index = "";
		String system = "";
		String reqid = "";	
		
		String systen = "";
		String dtc = "";
		String level = "";
		String des = "";
		
		FileInputStream fis = null;
		
		try {
			// iterate over the xml entries
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();
			
			// Kept in a field so the finally block deletes the same file that was opened here.
			xmlFileName = (step == true ? decryptMasterFilePath : decryptSubFilePath);			
			fis = new FileInputStream(xmlFileName); 
			
			// A null encoding lets the parser detect it from the XML declaration.
			xmlPullParser.setInput(fis, null);
			
			//get current event type from xml
			int eventType = xmlPullParser.getEventType();
			
			//until end of document
			while(eventType != XmlPullParser.END_DOCUMENT){
	      		
				//fetching tag name of current xml entity
				line =  xmlPullParser.getName();
	        	switch (eventType){
	          	case XmlPullParser.START_DOCUMENT:
	          		break;
	          	
	          	case XmlPullParser.START_TAG:
	          		
	          		// Attributes absent from a tag come back as null and are still appended, which
	          		// keeps the parallel lists aligned.
	          		if(line.compareToIgnoreCase("dtcitemtree") == 0 && step == true) {
	          			index = xmlPullParser.getAttributeValue(null, "index");
	          			system = xmlPullParser.getAttributeValue(null, "system");
	          			reqid = xmlPullParser.getAttributeValue(null, "reqid");
	          			
	          			indexList.add(index);
	          			systemList.add(system);
	          			reqidList.add(reqid);
	          		}
	          		else if (line.compareToIgnoreCase("dtcitemtree") == 0 && step == false) {
	          			systen = xmlPullParser.getAttributeValue(null, "systen");
	          			dtc = xmlPullParser.getAttributeValue(null, "dtc");
	          			level = xmlPullParser.getAttributeValue(null, "level");
	          			des = xmlPullParser.getAttributeValue(null, "des");
	          			
	          			systenList.add(systen);
	          			dtcList.add(dtc);
	          			levelList.add(level);
	          			desList.add(des);	
	          		}
	          		break;		          		
	          	}
	          	//setting up eventtype
	          	eventType = xmlPullParser.next();
			}
			
			isClassLevelSetComplete = true;
			
			return isClassLevelSetComplete;
		} 
		catch (XmlPullParserException e) {
			LogHelper.getInstance().logError("lkc4888", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / XmlPullParserException e = " + e.toString());
			return isClassLevelSetComplete;
		} 
		catch (FileNotFoundException e) {
			LogHelper.getInstance().logError("lkc4888", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
			return isClassLevelSetComplete;
		} 
		catch (IOException e) {
			LogHelper.getInstance().logError("lkc4888", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / IOException e = " + e.toString());
			return isClassLevelSetComplete;
		}
		finally {			
			// Runs on every exit: closes the stream and deletes the decrypted XML, so the plain
			// file exists only while it is parsed. A close failure makes the method return false
			// even after a full parse.
			try {
				if(fis != null)	{
					fis.close();
				}				
				if(FileFolderHelper.isExist(xmlFileName)) {
					FileFolderHelper.deleteFile2(xmlFileName);
    				LogHelper.getInstance().logDebug("lkc4888", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
    			}
    			else {
    				LogHelper.getInstance().logError("lkc4888", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
    			}
			} 
			catch (IOException e) {
				LogHelper.getInstance().logError("lkc4888", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + e.toString());
				return false;
			}
		}
	}
}
