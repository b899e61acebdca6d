/*
 * Decrypts a vehicle's encrypted diagnosis database into an XML file, reads it with an XML pull
 * parser into an in-memory tree of system trees, and serves lookups and derived tables from that
 * tree. One shared instance holds the tree, the selected system index and the result fields.
 * Callers parse first with doXmlFileParsing, then select a system with setSystemTreeIndex or
 * setSystemTreeIndexFromSystemName, and only then call the section getters or the loaders
 * loadFFData, loadCDData and loadFreezeFrameListArray. Freeze-frame support is reported through
 * static flags in StdAfx. The current-data loaders sort each data node by its freeze code into
 * freeze-frame items or current-data items.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.FcsTree;
import com.ixrotec.dcsapi.model.diagnosis.db.SystemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AfterDelay;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.ComCode;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.DataInput;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.ImageNode;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.KeyString;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Loop;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Message;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Request;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Response;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Step;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.Acknowledge;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.Commdown;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.StartComm;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.ConvRule;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentData;
import com.ixrotec.dcsapi.model.diagnosis.db.currentdata.CurrentDataNode;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.FreezeIndex;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.RequestCodeTree;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps one FcsTree for the life of the shared instance. The public result fields below are
 * written by the loader methods and read directly by callers, so they hold whatever the most
 * recent loader call produced, whichever system is selected now.
 */
public class DiagnosisDBParsing {
    /**
     * Created lazily by getInstance. There is no reset, so parsed trees and loader results persist
     * across later calls until a parse of a different path clears the list.
     */
    private static DiagnosisDBParsing diagnosisDBParsing;
    /**
     * Static, so it is shared by every caller of getInstance. It is read only to resolve the
     * database directory through GlobalConstant.getDbDirPath when test-app mode is off.
     */
    private static Context context;
    /**
     * Holds the parsed system trees. Every getter, lookup and loader in this class reads its
     * system tree list.
     */
    private FcsTree fcsTree = null;
    /**
     * Current-data items built by loadFreezeFrameListArray from nodes whose freeze code is empty
     * or starts with "00". It stays null until that method runs on a non-empty node list.
     */
    public ArrayList<CDItemVO> cdItemOneList = null;
    /**
     * Freeze-frame items, from nodes whose freeze code starts with "01", built by
     * loadFreezeFrameListArray and handed out by getFreezeFrameListArray.
     */
    private ArrayList<CDItemVO> cdFFItemOneList = null;
    /**
     * Replaced on each loadCDData call. It receives the selected system's current-data items
     * together with the currentdata header values.
     */
    public CDGeneralVO cdGeneralOne = null;
    /**
     * Replaced on each loadCDData call alongside cdGeneralOne. It gets the same header values but
     * only the items whose freeze code starts with "01".
     */
    public CDGeneralVO cdFFGeneralOne = null;
    public ArrayList<FFIndexInfo> freezeIndexOfDtcItemTreeList = new ArrayList<>();
    /**
     * Replaced on each loadFFData call. When a freeze-frame function is found, it is also attached
     * to the selected system tree and filled by loadFF.
     */
    public FreezeFrame freezeFrame = null;
    /**
     * Position in the system tree list used by the getters and loaders. A value of -1 means no
     * system is selected, which makes them log and return null or false. Other values are used
     * directly as a list index.
     */
    private int systemTreeIndex = -1;
    /**
     * Path of the XML most recently parsed. doXmlFileParsing compares against it to decide whether
     * to clear the system tree list first.
     */
    private String lastXmlFilePath = null;

    /**
     * Returns the shared instance and creates it on the first call. A non-null context replaces
     * the stored one every time, while null keeps whatever an earlier call stored. The call that
     * leads to parsing outside test-app mode must therefore have been preceded by one that passed
     * a context.
     */
    public static DiagnosisDBParsing getInstance(Context appContext) {
        if (appContext != null) {
            context = appContext;
        }
        if (diagnosisDBParsing == null) {
            diagnosisDBParsing = new DiagnosisDBParsing();
        }
        return diagnosisDBParsing;
    }

    /**
     * The tree is created once per instance and never replaced. Every successful parse of the same
     * XML path appends to the same system tree list; a different path clears the list first.
     */
    private DiagnosisDBParsing() {
        this.fcsTree = new FcsTree();
    }

    /**
     * Decrypts the encrypted database file for the current vehicle into an .xml file in the same
     * folder and reports whether a non-empty XML is now there. Both paths start with the old fixed
     * directory in test-app mode, or the context-based directory otherwise, followed by the model
     * DB path and the FCS DB name.
     */
    private boolean doDecryptDiagnosisDB() {
        LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract Start ~~~ ");
        // The encrypted and decrypted paths differ only in their suffix. doXmlFileParsing and its
        // cleanup code rebuild the .xml path separately, so all of them must be built the same
        // way.
        String encryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".git";
        String decryptFilePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml";
        LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB encryptFilePath = " + encryptFilePath);
        LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB decryptFilePath = " + decryptFilePath);
        // The decode result is only logged. The outcome comes from the file test below, so any
        // non-empty XML at the target path counts as success even when decoding reports failure.
        if (!new NativeCore().decodeFileToFile(encryptFilePath, decryptFilePath, "YOUR_DB_DECRYPT_KEY")) {
            LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract Fail Fail Fail !!! ");
        } else {
            LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Extract OK OK OK ~~~ ");
        }
        // File.length() returns 0 for a file that does not exist, so this single test covers both
        // a missing result and an empty one.
        if (new File(decryptFilePath).length() > 0) {
            LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Xml is Exist ~~~ OK ~~~ ");
            return true;
        }
        LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doDecryptDiagnosisDB] FCS DB Xml is not Exist !!! Fail !!! ");
        return false;
    }

    /**
     * Decrypts and parses the database XML into fcsTree. With nSysIndex of -1, every systemtree
     * element is appended in file order. With 0 or more, only the systemtree at that zero-based
     * position is appended, and parsing stops right after its end tag. Once the existence checks
     * pass, every exit closes the stream and deletes the decrypted XML, unless closing the stream
     * throws. The method returns true only when the loop ends without exception and the stream
     * closes.
     */
    public boolean doXmlFileParsing(int nSysIndex) {
        if (!doDecryptDiagnosisDB()) {
            LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Extract Fail !!! Git -> Xml !!!");
            return false;
        }
        // Rebuilds the path that doDecryptDiagnosisDB wrote to. The two must stay identical, or
        // the freshly decrypted file will not be found here.
        String filePath = (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml";
        if (!FileFolderHelper.isExist(filePath)) {
            LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not Exist !!! / filePath = " + filePath);
            return false;
        }
        // lastXmlFilePath is updated before parsing begins, so a parse that later fails still
        // marks the path as seen. A retry on the same path then appends rather than clears.
        if (!filePath.equals(this.lastXmlFilePath)) {
            // systemTreeIndex is not changed here, so after the list is cleared a system has to be
            // selected again before the getters are used.
            this.fcsTree.getSystemTreeList().clear();
            this.lastXmlFilePath = filePath;
        }
        FileInputStream fis = null;
        try {
            // The parser and stream are local to this call, so only fcsTree and lastXmlFilePath
            // carry over from one parse to the next.
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            fis = new FileInputStream(filePath);
            // With a null encoding, the pull parser works out the encoding from the document
            // itself.
            xmlPullParser.setInput(fis, null);
            // One holder per element kind. Each holder is replaced when its start tag arrives and
            // attached to its parent when its end tag arrives, so only the most recent element of
            // each kind is live at any time.
            SystemTree systemTree = null;
            CommSet commSet = null;
            Dtc dtc = null;
            CurrentData currentData = null;
            AddFunction addFunction = null;
            StartComm startComm = null;
            Commdown commdown = null;
            Acknowledge acknowledge = null;
            RequestNode requestNode = null;
            RequestCodeTree requestCodeTree = null;
            DtcItemTree dtcItemTree = null;
            FreezeIndex freezeIndex = null;
            CurrentDataNode currentDataNode = null;
            ConvRule convRule = null;
            Step step = null;
            ImageNode imageNode = null;
            KeyString keyString = null;
            Message message = null;
            DataInput dataInput = null;
            Loop loop = null;
            Request request = null;
            AfterDelay afterDelay = null;
            Response response = null;
            ComCode comCode = null;
            // Set once the requested single system has been stored, which ends the loop before the
            // rest of the document is read.
            boolean isDone = false;
            // nSysCount counts the system trees skipped so far. nSysSkipFlag records whether the
            // start tag of the tree now being skipped has been seen (1) or not (0).
            int nSysCount = 0;
            int nSysSkipFlag = 0;
            // Each flag marks an open section. A start or end tag that is not itself a section
            // name goes to the innermost open section's handler, so each flag must be cleared on
            // its matching end tag or later tags are routed to the wrong parent.
            boolean isInStep = false;
            boolean isInStartComm = false;
            boolean isInMessage = false;
            boolean isInRequest = false;
            boolean isInCurrentDataNode = false;
            boolean isInCurrentData = false;
            boolean isInResponse = false;
            boolean isInCommdown = false;
            boolean isInDtc = false;
            boolean isInRequestCodeTree = false;
            boolean isInDtcItemTree = false;
            boolean isInAddFunction = false;
            boolean isInCommset = false;
            // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
            // END_TAG. Other events, such as text, pass through the switch without effect.
            int eventType = xmlPullParser.getEventType();
            while (eventType != 1 && !isDone) {
                // getName() is null for text events. Only start and end tags reach the name
                // comparisons below, so the null is never compared.
                String elementName = xmlPullParser.getName();
                // When a single system is requested, skip tags until its system tree is reached;
                // every second tag at depth 2 counts as one skipped system tree
                if (nSysIndex > -1 && nSysCount != nSysIndex) {
                    // Example with nSysIndex = 1. The first systemtree start tag sits at depth 2
                    // and sets the flag to 1. Its end tag is also at depth 2: nextTag moves on to
                    // the second systemtree start tag, then nSysCount rises to 1. On the next pass
                    // that start tag is parsed normally. This relies on systemtree being the only
                    // element at depth 2.
                    if (xmlPullParser.getDepth() == 2) {
                        eventType = xmlPullParser.nextTag();
                        if (nSysSkipFlag == 1) {
                            nSysCount++;
                            nSysSkipFlag = 0;
                        } else {
                            nSysSkipFlag++;
                        }
                    } else {
                        // Deeper tags are stepped over with nextTag, which moves straight to the
                        // next start or end tag.
                        eventType = xmlPullParser.nextTag();
                    }
                    continue;
                }
                switch (eventType) {
                    // Start tags. A section tag creates its object from its attributes and opens
                    // its flag. Any other tag is handled by the innermost open section.
                    case 2:
                        if (elementName.compareToIgnoreCase("systemtree") == 0) {
                            systemTree = new SystemTree();
                            // getAttributeValue returns null for an attribute the element does not
                            // have, so every setter here may receive null.
                            systemTree.setAuthor(xmlPullParser.getAttributeValue((String) null, "author"));
                            systemTree.setDate(xmlPullParser.getAttributeValue((String) null, "date"));
                            systemTree.setVersion(xmlPullParser.getAttributeValue((String) null, "version"));
                            systemTree.setMmcType(xmlPullParser.getAttributeValue((String) null, "mmcType"));
                            systemTree.setMmcId(xmlPullParser.getAttributeValue((String) null, "mmcId"));
                            systemTree.setHistory(xmlPullParser.getAttributeValue((String) null, "history"));
                            systemTree.setEcuId(xmlPullParser.getAttributeValue((String) null, "ECUID"));
                            systemTree.setSystem(xmlPullParser.getAttributeValue((String) null, "SYSTEM"));
                            systemTree.setSystemId(xmlPullParser.getAttributeValue((String) null, "systemid"));
                        } else if (elementName.compareToIgnoreCase("commset") == 0) {
                            commSet = new CommSet();
                            commSet.setProtocolid(xmlPullParser.getAttributeValue((String) null, "protocolid"));
                            isInCommset = true;
                        } else if (elementName.compareToIgnoreCase("dtc") == 0) {
                            dtc = new Dtc();
                            dtc.setFunctionid(xmlPullParser.getAttributeValue((String) null, "functionid"));
                            dtc.setFunctionname(xmlPullParser.getAttributeValue((String) null, "functionname"));
                            dtc.setFunctiontype(xmlPullParser.getAttributeValue((String) null, "functiontype"));
                            dtc.setRequesttime(xmlPullParser.getAttributeValue((String) null, "requesttime"));
                            dtc.setSearchtype(xmlPullParser.getAttributeValue((String) null, "searchtype"));
                            dtc.setStartpos(xmlPullParser.getAttributeValue((String) null, "startpos"));
                            dtc.setReadno(xmlPullParser.getAttributeValue((String) null, "readno"));
                            dtc.setSkipno(xmlPullParser.getAttributeValue((String) null, "skipno"));
                            dtc.setTotalmasking(xmlPullParser.getAttributeValue((String) null, "totalmasking"));
                            isInDtc = true;
                        } else if (elementName.compareToIgnoreCase("currentdata") == 0) {
                            currentData = new CurrentData();
                            currentData.setFunctionid(xmlPullParser.getAttributeValue((String) null, "functionid"));
                            currentData.setFunctionname(xmlPullParser.getAttributeValue((String) null, "functionname"));
                            currentData.setFunctiontype(xmlPullParser.getAttributeValue((String) null, "functiontype"));
                            currentData.setRequesttime(xmlPullParser.getAttributeValue((String) null, "requesttime"));
                            currentData.setDisplaytype(xmlPullParser.getAttributeValue((String) null, "displaytype"));
                            isInCurrentData = true;
                        } else if (elementName.compareToIgnoreCase("addfunction") == 0) {
                            addFunction = new AddFunction();
                            addFunction.setFuctionindex(xmlPullParser.getAttributeValue((String) null, "fuctionindex"));
                            addFunction.setFuctiondesc(xmlPullParser.getAttributeValue((String) null, "fuctiondesc"));
                            isInAddFunction = true;
                        } else if (isInCommset) {
                            if (elementName.compareToIgnoreCase("startcomm") == 0) {
                                startComm = new StartComm();
                                isInStartComm = true;
                            } else if (elementName.compareToIgnoreCase("acknowledge") == 0) {
                                acknowledge = new Acknowledge();
                                acknowledge.setRequest(xmlPullParser.getAttributeValue((String) null, "request"));
                                acknowledge.setResponse(xmlPullParser.getAttributeValue((String) null, "response"));
                            } else if (elementName.compareToIgnoreCase("commdown") == 0) {
                                commdown = new Commdown();
                                isInCommdown = true;
                            } else if (isInStartComm) {
                                elementName.compareToIgnoreCase("requestnode");
                                requestNode = new RequestNode();
                                requestNode.setRequest(xmlPullParser.getAttributeValue((String) null, "request"));
                                requestNode.setResponse(xmlPullParser.getAttributeValue((String) null, "response"));
                            } else if (isInCommdown) {
                                elementName.compareToIgnoreCase("requestnode");
                                requestNode = new RequestNode();
                                requestNode.setRequest(xmlPullParser.getAttributeValue((String) null, "request"));
                                requestNode.setResponse(xmlPullParser.getAttributeValue((String) null, "response"));
                            }
                        } else if (isInDtc) {
                            if (elementName.compareToIgnoreCase("requestcodetree") == 0) {
                                requestCodeTree = new RequestCodeTree();
                                isInRequestCodeTree = true;
                            } else if (elementName.compareToIgnoreCase("dtcitemtree") == 0) {
                                dtcItemTree = new DtcItemTree();
                                dtcItemTree.setHeader(xmlPullParser.getAttributeValue((String) null, "header"));
                                dtcItemTree.setIndex(xmlPullParser.getAttributeValue((String) null, "index"));
                                dtcItemTree.setMaskingvalue(xmlPullParser.getAttributeValue((String) null, "maskingvalue"));
                                dtcItemTree.setCommcode(xmlPullParser.getAttributeValue((String) null, "commcode"));
                                dtcItemTree.setCompid(xmlPullParser.getAttributeValue((String) null, "compid"));
                                isInDtcItemTree = true;
                            } else if (isInRequestCodeTree) {
                                elementName.compareToIgnoreCase("requestnode");
                                requestNode = new RequestNode();
                                requestNode.setIndex(xmlPullParser.getAttributeValue((String) null, "index"));
                                requestNode.setRequest(xmlPullParser.getAttributeValue((String) null, "request"));
                                requestNode.setResponse(xmlPullParser.getAttributeValue((String) null, "response"));
                            } else if (isInDtcItemTree) {
                                elementName.compareToIgnoreCase("freezeindex");
                                freezeIndex = new FreezeIndex();
                                freezeIndex.setIndex(xmlPullParser.getAttributeValue((String) null, "index"));
                            }
                        } else if (isInCurrentData) {
                            if (elementName.compareToIgnoreCase("currentdatanode") == 0) {
                                currentDataNode = new CurrentDataNode();
                                currentDataNode.setHeader(xmlPullParser.getAttributeValue((String) null, "header"));
                                currentDataNode.setIndex(xmlPullParser.getAttributeValue((String) null, "index"));
                                currentDataNode.setRequestcode(xmlPullParser.getAttributeValue((String) null, "requestcode"));
                                currentDataNode.setResponse(xmlPullParser.getAttributeValue((String) null, "response"));
                                currentDataNode.setStartpos(xmlPullParser.getAttributeValue((String) null, "startpos"));
                                currentDataNode.setRealpos(xmlPullParser.getAttributeValue((String) null, "realpos"));
                                currentDataNode.setDatasize(xmlPullParser.getAttributeValue((String) null, "datasize"));
                                currentDataNode.setDatatype(xmlPullParser.getAttributeValue((String) null, "datatype"));
                                currentDataNode.setUnit(xmlPullParser.getAttributeValue((String) null, "unit"));
                                currentDataNode.setFloatrange(xmlPullParser.getAttributeValue((String) null, "floatrange"));
                                currentDataNode.setFreeze(xmlPullParser.getAttributeValue((String) null, "freeze"));
                                isInCurrentDataNode = true;
                            } else if (isInCurrentDataNode) {
                                elementName.compareToIgnoreCase("convrule");
                                convRule = new ConvRule();
                                convRule.setConvtype(xmlPullParser.getAttributeValue((String) null, "convtype"));
                                convRule.setA(xmlPullParser.getAttributeValue((String) null, "A"));
                                convRule.setB(xmlPullParser.getAttributeValue((String) null, "B"));
                                convRule.setC(xmlPullParser.getAttributeValue((String) null, "C"));
                                convRule.setD(xmlPullParser.getAttributeValue((String) null, "D"));
                                convRule.setE(xmlPullParser.getAttributeValue((String) null, "E"));
                                convRule.setF(xmlPullParser.getAttributeValue((String) null, "F"));
                            }
                        } else if (isInAddFunction) {
                            if (elementName.compareToIgnoreCase("step") == 0) {
                                step = new Step();
                                step.setStepno(xmlPullParser.getAttributeValue((String) null, "stepno"));
                                step.setStepdesc(xmlPullParser.getAttributeValue((String) null, "stepdesc"));
                                step.setScreenmode(xmlPullParser.getAttributeValue((String) null, "screenmode"));
                                isInStep = true;
                            } else if (isInStep) {
                                if (elementName.compareToIgnoreCase("imagenode") == 0) {
                                    imageNode = new ImageNode();
                                    imageNode.setFilename(xmlPullParser.getAttributeValue((String) null, "filename"));
                                    imageNode.setXposition(xmlPullParser.getAttributeValue((String) null, "xposition"));
                                    imageNode.setYposition(xmlPullParser.getAttributeValue((String) null, "yposition"));
                                    imageNode.setWidth(xmlPullParser.getAttributeValue((String) null, "width"));
                                    imageNode.setHeight(xmlPullParser.getAttributeValue((String) null, "height"));
                                    imageNode.setCompid(xmlPullParser.getAttributeValue((String) null, "compid"));
                                } else if (elementName.compareToIgnoreCase("keystring") == 0) {
                                    keyString = new KeyString();
                                    keyString.setYposition(xmlPullParser.getAttributeValue((String) null, "yposition"));
                                    keyString.setXposition(xmlPullParser.getAttributeValue((String) null, "xposition"));
                                    keyString.setFilename(xmlPullParser.getAttributeValue((String) null, "filename"));
                                    keyString.setJumpstep(xmlPullParser.getAttributeValue((String) null, "jumpstep"));
                                    keyString.setValue(xmlPullParser.getAttributeValue((String) null, "value"));
                                    keyString.setType(xmlPullParser.getAttributeValue((String) null, "type"));
                                } else if (elementName.compareToIgnoreCase("message") == 0) {
                                    message = new Message();
                                    message.setHeight(xmlPullParser.getAttributeValue((String) null, "height"));
                                    message.setWidth(xmlPullParser.getAttributeValue((String) null, "width"));
                                    message.setYposition(xmlPullParser.getAttributeValue((String) null, "yposition"));
                                    message.setXposition(xmlPullParser.getAttributeValue((String) null, "xposition"));
                                    message.setMessagedisplaytype(xmlPullParser.getAttributeValue((String) null, "messagedisplaytype"));
                                    message.setMessageindex(xmlPullParser.getAttributeValue((String) null, "messageindex"));
                                    message.setMessagetype(xmlPullParser.getAttributeValue((String) null, "messagetype"));
                                    isInMessage = true;
                                } else if (isInMessage) {
                                    if (elementName.compareToIgnoreCase("datainput") == 0) {
                                        dataInput = new DataInput();
                                        dataInput.setReadno(xmlPullParser.getAttributeValue((String) null, "readno"));
                                        dataInput.setDatatype(xmlPullParser.getAttributeValue((String) null, "datatype"));
                                        dataInput.setInputno(xmlPullParser.getAttributeValue((String) null, "inputno"));
                                        dataInput.setInputtype(xmlPullParser.getAttributeValue((String) null, "inputtype"));
                                    } else if (elementName.compareToIgnoreCase("loop") == 0) {
                                        loop = new Loop();
                                        loop.setRequestno(xmlPullParser.getAttributeValue((String) null, "requestno"));
                                        loop.setRepeattime(xmlPullParser.getAttributeValue((String) null, "repeattime"));
                                        loop.setLooptime(xmlPullParser.getAttributeValue((String) null, "looptime"));
                                        loop.setBeforedelaytime(xmlPullParser.getAttributeValue((String) null, "beforedelaytime"));
                                    } else if (elementName.compareToIgnoreCase("request") == 0) {
                                        request = new Request();
                                        request.setRepeattime(xmlPullParser.getAttributeValue((String) null, "repeattime"));
                                        request.setLooptime(xmlPullParser.getAttributeValue((String) null, "looptime"));
                                        request.setRequestvalue(xmlPullParser.getAttributeValue((String) null, "requestvalue"));
                                        request.setResponseno(xmlPullParser.getAttributeValue((String) null, "responseno"));
                                        request.setDelaytime(xmlPullParser.getAttributeValue((String) null, "delaytime"));
                                        isInRequest = true;
                                    } else if (elementName.compareToIgnoreCase("afterdelay") == 0) {
                                        afterDelay = new AfterDelay();
                                        afterDelay.setAfterdelaytime(xmlPullParser.getAttributeValue((String) null, "afterdelaytime"));
                                    } else if (isInRequest) {
                                        if (elementName.compareToIgnoreCase("response") == 0) {
                                            response = new Response();
                                            response.setMaskingvalue(xmlPullParser.getAttributeValue((String) null, "maskingvalue"));
                                            response.setDatasize(xmlPullParser.getAttributeValue((String) null, "datasize"));
                                            response.setIfmessagedisplay(xmlPullParser.getAttributeValue((String) null, "ifmessagedisplay"));
                                            response.setFlagid(xmlPullParser.getAttributeValue((String) null, "flagid"));
                                            response.setStartposition(xmlPullParser.getAttributeValue((String) null, "startposition"));
                                            response.setResponsevalue(xmlPullParser.getAttributeValue((String) null, "responsevalue"));
                                            isInResponse = true;
                                        } else if (isInResponse) {
                                            if (elementName.compareToIgnoreCase("convrule") == 0) {
                                                convRule = new ConvRule();
                                                convRule.setF(xmlPullParser.getAttributeValue((String) null, "F"));
                                                convRule.setE(xmlPullParser.getAttributeValue((String) null, "E"));
                                                convRule.setD(xmlPullParser.getAttributeValue((String) null, "D"));
                                                convRule.setC(xmlPullParser.getAttributeValue((String) null, "C"));
                                                convRule.setB(xmlPullParser.getAttributeValue((String) null, "B"));
                                                convRule.setA(xmlPullParser.getAttributeValue((String) null, "A"));
                                                convRule.setConvtype(xmlPullParser.getAttributeValue((String) null, "convtype"));
                                            } else if (elementName.compareToIgnoreCase("comcode") == 0) {
                                                comCode = new ComCode();
                                                comCode.setJumpstep(xmlPullParser.getAttributeValue((String) null, "jumpstep"));
                                                comCode.setCompare(xmlPullParser.getAttributeValue((String) null, "compare"));
                                                comCode.setCode(xmlPullParser.getAttributeValue((String) null, "code"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // End tags attach each holder to its parent and close its flag, mirroring the
                    // start-tag branch level by level.
                    case 3:
                        if (elementName.compareToIgnoreCase("systemtree") == 0) {
                            // In single-system mode the target tree is stored and the loop stops,
                            // so later trees are not read. In full mode every tree is appended in
                            // file order, and that order gives the indices used by
                            // systemTreeIndex.
                            if (nSysIndex > -1) {
                                if (nSysCount == nSysIndex) {
                                    this.fcsTree.getSystemTreeList().add(systemTree);
                                    isDone = true;
                                }
                            } else {
                                this.fcsTree.getSystemTreeList().add(systemTree);
                            }
                        } else if (elementName.compareToIgnoreCase("commset") == 0) {
                            // systemTree must already exist at this point, so section elements are
                            // expected only inside a systemtree element.
                            systemTree.setCommSet(commSet);
                            isInCommset = false;
                        } else if (elementName.compareToIgnoreCase("dtc") == 0) {
                            systemTree.setDtc(dtc);
                            isInDtc = false;
                        } else if (elementName.compareToIgnoreCase("currentdata") == 0) {
                            systemTree.setCurrentData(currentData);
                            isInCurrentData = false;
                        } else if (elementName.compareToIgnoreCase("addfunction") == 0) {
                            // Add functions are appended in file order for each system. loadFFData
                            // and loadFF scan this list.
                            systemTree.getAddFunctionList().add(addFunction);
                            isInAddFunction = false;
                        } else if (isInCommset) {
                            if (elementName.compareToIgnoreCase("startcomm") == 0) {
                                commSet.setStartComm(startComm);
                                isInStartComm = false;
                            } else if (elementName.compareToIgnoreCase("acknowledge") == 0) {
                                commSet.setAcknowledge(acknowledge);
                            } else if (elementName.compareToIgnoreCase("commdown") == 0) {
                                commSet.setCommdown(commdown);
                                isInCommdown = false;
                            } else if (isInStartComm) {
                                elementName.compareToIgnoreCase("requestnode");
                                startComm.getRequestNodeList().add(requestNode);
                            } else if (isInCommdown) {
                                elementName.compareToIgnoreCase("requestnode");
                                commdown.getRequestNodeList().add(requestNode);
                            }
                        } else if (isInDtc) {
                            if (elementName.compareToIgnoreCase("requestcodetree") == 0) {
                                dtc.setRequestCodeTree(requestCodeTree);
                                isInRequestCodeTree = false;
                            } else if (elementName.compareToIgnoreCase("dtcitemtree") == 0) {
                                // Every dtcitemtree is appended, so one dtc can hold many, each
                                // with its own freeze indices. getFindDtcCommCode searches them by
                                // header.
                                dtc.getDtcItemTreeList().add(dtcItemTree);
                                isInDtcItemTree = false;
                            } else if (isInRequestCodeTree) {
                                elementName.compareToIgnoreCase("requestnode");
                                requestCodeTree.getRequestNodeList().add(requestNode);
                            } else if (isInDtcItemTree) {
                                elementName.compareToIgnoreCase("freezeindex");
                                dtcItemTree.getFreezeIndexList().add(freezeIndex);
                            }
                        } else if (isInCurrentData) {
                            if (elementName.compareToIgnoreCase("currentdatanode") == 0) {
                                // Nodes keep file order, and loadCDData and
                                // loadFreezeFrameListArray number their items in that order.
                                currentData.getCurrentDataNodeList().add(currentDataNode);
                                isInCurrentDataNode = false;
                            } else if (isInCurrentDataNode) {
                                elementName.compareToIgnoreCase("convrule");
                                currentDataNode.getConvRuleList().add(convRule);
                            }
                        } else if (isInAddFunction) {
                            if (elementName.compareToIgnoreCase("step") == 0) {
                                addFunction.getStepList().add(step);
                                isInStep = false;
                            } else if (isInStep) {
                                if (elementName.compareToIgnoreCase("imagenode") == 0) {
                                    step.setImageNode(imageNode);
                                } else if (elementName.compareToIgnoreCase("keystring") == 0) {
                                    step.setKeyString(keyString);
                                } else if (elementName.compareToIgnoreCase("message") == 0) {
                                    step.setMessage(message);
                                    isInMessage = false;
                                } else if (isInMessage) {
                                    if (elementName.compareToIgnoreCase("datainput") == 0) {
                                        message.setDataInput(dataInput);
                                    } else if (elementName.compareToIgnoreCase("loop") == 0) {
                                        message.setLoop(loop);
                                    } else if (elementName.compareToIgnoreCase("request") == 0) {
                                        // A message can carry several requests. loadFF turns every
                                        // response of each request into one freeze-frame code.
                                        message.getRequestList().add(request);
                                        isInRequest = false;
                                    } else if (elementName.compareToIgnoreCase("afterdelay") == 0) {
                                        message.setAfterDelay(afterDelay);
                                    } else if (isInRequest) {
                                        if (elementName.compareToIgnoreCase("response") == 0) {
                                            request.getResponseList().add(response);
                                            isInResponse = false;
                                        } else if (isInResponse) {
                                            if (elementName.compareToIgnoreCase("convrule") == 0) {
                                                response.setConvRule(convRule);
                                            } else if (elementName.compareToIgnoreCase("comcode") == 0) {
                                                response.getComCodeList().add(comCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                // next() visits every event, text included, and the switch ignores the ones it
                // does not handle. The skip branch above uses nextTag instead.
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Each failure path closes the stream, removes the decrypted XML and returns false.
            // System trees already appended before the failure stay in the list.
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / XmlPullParserException e = " + e.toString());
            try {
                if (fis != null) {
                    fis.close();
                }
                // The path is rebuilt from GlobalConstant, so it matches the parsed file only
                // while the vehicle info is unchanged since parsing began.
                if (FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml")) {
                    FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                    LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                } else {
                    LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                }
                return false;
            } catch (IOException closeError) {
                LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + closeError.toString());
                return false;
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
            try {
                if (fis != null) {
                    fis.close();
                }
                if (FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml")) {
                    FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                    LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                } else {
                    LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                }
                return false;
            } catch (IOException closeError) {
                LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + closeError.toString());
                return false;
            }
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch Error / IOException e = " + e.toString());
            try {
                if (fis != null) {
                    fis.close();
                }
                if (FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml")) {
                    FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                    LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                } else {
                    LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                }
                return false;
            } catch (IOException closeError) {
                LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + closeError.toString());
                return false;
            }
        } catch (Throwable th) {
            // For any other throwable the same cleanup runs and the throwable is rethrown. The
            // exception is when closing the stream fails, in which case false is returned instead.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml")) {
                    FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                    LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                } else {
                    LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                }
            } catch (IOException closeError) {
                LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + closeError.toString());
                return false;
            }
            throw th;
        }
        try {
            // fis is non-null here, because the loop can only finish after the try block has
            // opened the stream.
            fis.close();
            // The decrypted XML is removed after a successful parse as well, so each later parse
            // decrypts it again.
            if (FileFolderHelper.isExist((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml")) {
                FileFolderHelper.deleteFile((GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath(), GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
                LogHelper.getInstance().logDebug("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is deleted... / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
            } else {
                LogHelper.getInstance().logError("devtag01", "[DiagnosisDBParsing] [doXmlFileParsing] FCS DB Xml File is not deleted !!! / filePath = " + (GlobalConstant.isTestAppMode ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context)) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + GlobalConstant.vehicleInfo.get_strFcsDB() + ".xml");
            }
            return true;
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + e.toString());
            return false;
        }
    }

    /**
     * Sets the selection without validation. The getters index the list directly, so the value
     * must be -1 or lower than getSystemTreeCount().
     */
    public void setSystemTreeIndex(int nIndex) {
        this.systemTreeIndex = nIndex;
    }

    public int getSystemTreeIndex() {
        return this.systemTreeIndex;
    }

    /**
     * Selects the first system tree whose SYSTEM attribute equals sName, ignoring case, or -1 when
     * none does. Example: with systems "ENG" and "AT" and sName "at", the index becomes 1.
     */
    public void setSystemTreeIndexFromSystemName(String sName) {
        int nSysCount = getSystemTreeCount();
        int nIndex = -1;
        int i = 0;
        while (true) {
            if (i >= nSysCount) {
                break;
            } else if (this.fcsTree.getSystemTreeList().get(i).getSystem().equalsIgnoreCase(sName)) {
                nIndex = i;
                break;
            } else {
                i++;
            }
        }
        // A miss still overwrites the earlier selection with -1, so later getters log and return
        // null.
        if (nIndex == -1) {
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [setSystemTreeIndexFromSystemName] Not Match system Name in SystemTreeIndex !!!");
        }
        this.systemTreeIndex = nIndex;
    }

    /**
     * Counts the trees held from the last parse or parses of the same path, which may be fewer
     * than the file's systems after a single-system parse.
     */
    public int getSystemTreeCount() {
        if (this.fcsTree == null) {
            return 0;
        }
        return this.fcsTree.getSystemTreeList().size();
    }

    /**
     * Returns the selected system's commset section, or logs and returns null when no system is
     * selected.
     */
    public CommSet getCommset() {
        if (this.fcsTree == null) {
            return null;
        }
        if (this.systemTreeIndex != -1) {
            return this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getCommSet();
        }
        LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [getCommset] systemTreeIndex is -1 !!!");
        return null;
    }

    /**
     * Same selection rule as getCommset, applied to the dtc section.
     */
    public Dtc getDtc() {
        if (this.fcsTree == null) {
            return null;
        }
        if (this.systemTreeIndex != -1) {
            return this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getDtc();
        }
        LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [getDtc] systemTreeIndex is -1 !!!");
        return null;
    }

    /**
     * Same selection rule as getCommset, applied to the currentdata section.
     */
    public CurrentData getCurrentData() {
        if (this.fcsTree == null) {
            return null;
        }
        if (this.systemTreeIndex != -1) {
            return this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getCurrentData();
        }
        LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [getCurrentData] systemTreeIndex is -1 !!!");
        return null;
    }

    /**
     * Same selection rule as getCommset. The returned list is the one held in the tree, not a
     * separate list.
     */
    public ArrayList<AddFunction> getAddFunctionList() {
        if (this.fcsTree == null) {
            return null;
        }
        if (this.systemTreeIndex != -1) {
            return this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getAddFunctionList();
        }
        LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [getAddFunctionList] systemTreeIndex is -1 !!!");
        return null;
    }

    /**
     * A freeze frame is attached to a system only by loadFFData, after it finds a freeze-frame
     * function for that system.
     */
    public FreezeFrame getFreezeFrame() {
        if (this.fcsTree == null) {
            return null;
        }
        if (this.systemTreeIndex != -1) {
            return this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getFreezeFrame();
        }
        LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [getFreezeFrame] systemTreeIndex is -1 !!!");
        return null;
    }

    /**
     * Returns "AT" when any parsed system is named AT, ignoring case, and "MT" otherwise,
     * including for an empty list. After a single-system parse, only that one system is checked.
     */
    public String getGearMode() {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getGearMode] getGearMode start ~~~");
        if (this.fcsTree == null) {
            LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getGearMode] getGearMode ERORR !!!");
            return "AT";
        }
        ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
        for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
            if (systemTreeList.get(nIndex).getSystem().equalsIgnoreCase("AT")) {
                return "AT";
            }
        }
        return "MT";
    }

    /**
     * Searches all parsed systems for the first one with this ECU ID, ignoring case, and returns
     * its SYSTEM name. A null or empty ID, or no match, gives an empty string.
     */
    public String getFindSystem(String sEcuID) {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getFindSystem] getFindSystem start ~~~");
        if (sEcuID == null || sEcuID.length() == 0) {
            return "";
        }
        ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
        for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
            SystemTree systemTree = systemTreeList.get(nIndex);
            if (systemTree.getEcuId().equalsIgnoreCase(sEcuID)) {
                return systemTree.getSystem();
            }
        }
        return "";
    }

    /**
     * Same ECU ID search as getFindSystem, returning the dtc section. A null or empty ID, or no
     * match, gives null.
     */
    public Dtc getFindDtc(String sEcuID) {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getFindDtc] getDtc start ~~~");
        if (sEcuID != null && sEcuID.length() != 0) {
            ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
            for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
                SystemTree systemTree = systemTreeList.get(nIndex);
                if (systemTree.getEcuId().equalsIgnoreCase(sEcuID)) {
                    return systemTree.getDtc();
                }
            }
        }
        return null;
    }

    /**
     * Returns the protocolid of the first system with this ECU ID. The matched system must have a
     * commset section, because its value is read directly.
     */
    public String getFindProtocolID(String sEcuID) {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getFindProtocolID] getFindProtocolID start ~~~");
        if (sEcuID == null || sEcuID.length() == 0) {
            return "";
        }
        ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
        for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
            SystemTree systemTree = systemTreeList.get(nIndex);
            if (systemTree.getEcuId().equalsIgnoreCase(sEcuID)) {
                return systemTree.getCommSet().getProtocolid();
            }
        }
        return "";
    }

    /**
     * Returns the currentdata functiontype string of the first system with this ECU ID. The
     * matched system must have a currentdata section.
     */
    public String getFindCDFunctionType(String sEcuID) {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getFindCDFunctionType] getFindCDFunctionType start ~~~");
        if (sEcuID != null && sEcuID.length() != 0) {
            ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
            for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
                SystemTree systemTree = systemTreeList.get(nIndex);
                if (systemTree.getEcuId().equalsIgnoreCase(sEcuID)) {
                    return systemTree.getCurrentData().getFunctiontype();
                }
            }
        }
        return "";
    }

    /**
     * Returns the commcode of the first dtcitemtree whose header equals sHeader, ignoring case, in
     * a system with this ECU ID. If a matched system has no such header, the search goes on to
     * later systems with the same ECU ID. Any matched system must have a dtc section.
     */
    public String getFindDtcCommCode(String sEcuID, String sHeader) {
        LogHelper.getInstance().logError("devtag01", "# [DiagnosisDBParsing] [getFindDtcCommCode] getFindDtcCommCode start ~~~");
        if (sEcuID != null && sEcuID.length() != 0 && sHeader != null && sHeader.length() != 0) {
            ArrayList<SystemTree> systemTreeList = this.fcsTree.getSystemTreeList();
            for (int nIndex = 0; nIndex < systemTreeList.size(); nIndex++) {
                SystemTree systemTree = systemTreeList.get(nIndex);
                if (systemTree.getEcuId().equalsIgnoreCase(sEcuID)) {
                    ArrayList<DtcItemTree> dtcList = systemTree.getDtc().getDtcItemTreeList();
                    for (int nCount = 0; nCount < dtcList.size(); nCount++) {
                        DtcItemTree dtcItemTree = dtcList.get(nCount);
                        // Headers are compared whole, so a comma-separated header matches only the
                        // identical full string.
                        if (dtcItemTree.getHeader().equalsIgnoreCase(sHeader)) {
                            return dtcItemTree.getCommcode();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Finds the selected system's freeze-frame function, sets the StdAfx support flags, attaches a
     * new FreezeFrame to the system and fills it through loadFF. A range of 10-step function
     * indices is scanned first, and a fixed list of other indices is the fallback. Returns false
     * when no system is selected, when no function is found, or when loadFF builds no codes.
     */
    public boolean loadFFData() {
        // Each call starts from a fresh frame with code index 0, and the previous frame is dropped
        // even if this call finds nothing.
        this.freezeFrame = new FreezeFrame();
        this.freezeFrame.setFFCodeIndex(0);
        // Candidate indices run from 1030 up to 1360 in steps of 10. The values excluded by the
        // test below are not tried.
        int nFunctionIndex = 1030;
        while (true) {
            boolean isMatch = false;
            if (nFunctionIndex > 1360) {
                break;
            }
            // Example: with add functions "1120" and "1040", candidates are tried in ascending
            // order, so 1040 matches first, sets gbIsSupportFF and is recorded. With only "1120",
            // the indices 1030 to 1110 find nothing, and 1120 sets gbIsSupportFFperDtc.
            if (!(nFunctionIndex == 1060 || nFunctionIndex == 1070 || nFunctionIndex == 1080 || nFunctionIndex == 1090 || nFunctionIndex == 1110 || nFunctionIndex == 1140 || nFunctionIndex == 1150 || nFunctionIndex == 1170 || nFunctionIndex == 1180 || nFunctionIndex == 1190 || nFunctionIndex == 1200 || nFunctionIndex == 1220 || nFunctionIndex == 1230 || nFunctionIndex == 1260 || nFunctionIndex == 1270 || nFunctionIndex == 1210 || nFunctionIndex == 1320 || nFunctionIndex == 1250)) {
                // This test runs on the first candidate, 1030, which is never excluded, so with no
                // system selected the method returns false before any list is read.
                if (this.systemTreeIndex == -1) {
                    LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [loadFFData] systemTreeIndex is -1 !!!");
                    return false;
                }
                ArrayList<AddFunction> addFunctionList = this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getAddFunctionList();
                int nCount = 0;
                while (true) {
                    if (nCount >= addFunctionList.size()) {
                        break;
                    } else if (addFunctionList.get(nCount).getFuctionindex() != null && StructureConvertHelper.aToi(addFunctionList.get(nCount).getFuctionindex()) == nFunctionIndex) {
                        isMatch = true;
                        break;
                    } else {
                        nCount++;
                    }
                }
                if (isMatch) {
                    // These six indices mark per-DTC freeze frames and set gbIsSupportFFperDtc,
                    // while any other matched index sets gbIsSupportFF. Both flags are static and
                    // only ever set to true in this method, so values from earlier calls carry
                    // into the tests below.
                    if (!(nFunctionIndex == 1120 || nFunctionIndex == 1130 || nFunctionIndex == 1310 || nFunctionIndex == 1330 || nFunctionIndex == 1340 || nFunctionIndex == 1360)) {
                        StdAfx.gbIsSupportFF = true;
                    } else {
                        StdAfx.gbIsSupportFFperDtc = true;
                    }
                    this.freezeFrame.setFFFunctionIndex(nFunctionIndex);
                    break;
                }
            }
            nFunctionIndex += 10;
        }
        // Fallback for when the range scan set neither flag. It takes the first add function, in
        // list order, whose index is one of those listed below and records it as a per-DTC freeze
        // frame.
        if (!(StdAfx.gbIsSupportFF || StdAfx.gbIsSupportFFperDtc)) {
            ArrayList<AddFunction> functionList = this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getAddFunctionList();
            for (int iCount = 0; iCount < functionList.size(); iCount++) {
                if (functionList.get(iCount).getFuctionindex() == null) {
                    continue;
                }
                int nAddFunctionIndex = StructureConvertHelper.aToi(functionList.get(iCount).getFuctionindex());
                // Example: with add functions "5000", "6008" and "8001" in that order, 5000 is
                // passed over and 6008 is recorded.
                if (nAddFunctionIndex == 6004 || nAddFunctionIndex == 6008 || nAddFunctionIndex == 6021 || nAddFunctionIndex == 6023 || nAddFunctionIndex == 6025 || nAddFunctionIndex == 6029 || nAddFunctionIndex == 6031 || nAddFunctionIndex == 6034 || nAddFunctionIndex == 6011 || nAddFunctionIndex == 6012 || nAddFunctionIndex == 6000 || nAddFunctionIndex == 6001 || nAddFunctionIndex == 6002 || nAddFunctionIndex == 8001 || nAddFunctionIndex == 8002 || nAddFunctionIndex == 8003 || nAddFunctionIndex == 8004 || nAddFunctionIndex == 8005 || nAddFunctionIndex == 8006) {
                    StdAfx.gbIsSupportFFperDtc = true;
                }
                if (StdAfx.gbIsSupportFFperDtc || StdAfx.gbIsSupportFF) {
                    this.freezeFrame.setFFFunctionIndex(nAddFunctionIndex);
                    break;
                }
            }
        }
        // Neither flag set means no freeze-frame function was found for this system.
        if (!StdAfx.gbIsSupportFF && !StdAfx.gbIsSupportFFperDtc) {
            return false;
        }
        // The frame's function index must be non-zero to go on to loading its codes.
        if (this.freezeFrame.getFFFunctionIndex() == 0) {
            return false;
        }
        // The frame is attached to the system before loadFF fills its code list, and loadFF's
        // result becomes this method's result.
        this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).setFreezeFrame(this.freezeFrame);
        return loadFF(this.systemTreeIndex, this.freezeFrame.getFFFunctionIndex(), this.freezeFrame);
    }

    /**
     * Builds the frame's FFCode list from the first step of every add function whose index equals
     * nFFFunctionIndex. Returns true when the frame ends with at least one code. Whenever a
     * matched function has requests, it also sets StdAfx.gbIsSupportDTC from the resulting count.
     */
    private boolean loadFF(int nSystemIndex, int nFFFunctionIndex, FreezeFrame frame) {
        ArrayList<AddFunction> addFunctionList = this.fcsTree.getSystemTreeList().get(nSystemIndex).getAddFunctionList();
        boolean isFind = false;
        for (int nCount = 0; nCount < addFunctionList.size(); nCount++) {
            AddFunction addFunction = addFunctionList.get(nCount);
            if (addFunction.getFuctionindex() != null && StructureConvertHelper.aToi(addFunction.getFuctionindex()) == nFFFunctionIndex) {
                // A matched function with no steps ends the search at once with false, even if
                // codes were added from an earlier match.
                if (addFunction.getStepList().size() == 0) {
                    return false;
                }
                // Only the first step's message is read, and that message must exist for any
                // matched function.
                ArrayList<Request> requestList = addFunction.getStepList().get(0).getMessage().getRequestList();
                if (requestList.size() > 0) {
                    for (int i = 0; i < requestList.size(); i++) {
                        Request request = requestList.get(i);
                        // One FFCode is made and added per response of each request.
                        ArrayList<Response> responseList = request.getResponseList();
                        for (int j = 0; j < responseList.size(); j++) {
                            Response response = responseList.get(j);
                            FFCode ffCode = new FFCode();
                            ffCode.setRequestValue(request.getRequestvalue());
                            ffCode.setResponseValue(response.getResponsevalue());
                            // Start position and data size are converted with aToi, while the
                            // request, response and masking values are stored as read.
                            ffCode.setStartPosition(StructureConvertHelper.aToi(response.getStartposition()));
                            ffCode.setDataSize(StructureConvertHelper.aToi(response.getDatasize()));
                            ffCode.setMaskingValue(response.getMaskingvalue());
                            frame.getFFCodeList().add(ffCode);
                        }
                    }
                    // The count is taken from the whole list, so when several functions match it
                    // includes codes from earlier matches. Example: two requests with 3 and 1
                    // responses give a count of 4 and set gbIsSupportDTC to true.
                    frame.setFFCodeCount(frame.getFFCodeList().size());
                    if (frame.getFFCodeCount() <= 0) {
                        StdAfx.gbIsSupportDTC = false;
                    } else {
                        StdAfx.gbIsSupportDTC = true;
                    }
                }
            }
        }
        // A frame that was never filled keeps whatever count it had, and only a positive count is
        // reported as found.
        if (frame.getFFCodeCount() > 0) {
            isFind = true;
        }
        return isFind;
    }

    /**
     * Builds cdGeneralOne and cdFFGeneralOne from the selected system's currentdata section. Both
     * receive the same header values, and each data node then becomes a current-data item, a
     * freeze-frame item or nothing, depending on its freeze code. Returns false when no system is
     * selected, when the section or a required attribute is missing, or when a freeze-frame node's
     * first convrule is null.
     */
    public boolean loadCDData() {
        if (this.fcsTree == null) {
            return false;
        }
        // Both holders are replaced before the selection check, so a failing call still leaves
        // them freshly created rather than holding earlier results.
        this.cdGeneralOne = new CDGeneralVO();
        this.cdFFGeneralOne = new CDGeneralVO();
        if (this.systemTreeIndex == -1) {
            LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [loadCDData] systemTreeIndex is -1 !!!");
            return false;
        }
        CurrentData currentData = this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getCurrentData();
        if (currentData == null) {
            return false;
        }
        // Function id, name, type and request time are read into both holders. A missing one
        // returns false partway through, leaving the holders only partly filled.
        String sFunctionId = currentData.getFunctionid();
        if (sFunctionId == null) {
            return false;
        }
        this.cdGeneralOne.strCDFunctionId = sFunctionId;
        String sFFFunctionId = currentData.getFunctionid();
        if (sFFFunctionId == null) {
            return false;
        }
        this.cdFFGeneralOne.strCDFunctionId = sFFFunctionId;
        String sFunctionName = currentData.getFunctionname();
        if (sFunctionName == null) {
            return false;
        }
        this.cdGeneralOne.strCDFunctionName = sFunctionName;
        String sFFFunctionName = currentData.getFunctionname();
        if (sFFFunctionName == null) {
            return false;
        }
        this.cdFFGeneralOne.strCDFunctionName = sFFFunctionName;
        String sFunctionType = currentData.getFunctiontype();
        if (sFunctionType == null) {
            return false;
        }
        this.cdGeneralOne.nCDFunctionType = StructureConvertHelper.aToi(sFunctionType);
        String sFFFunctionType = currentData.getFunctiontype();
        if (sFFFunctionType == null) {
            return false;
        }
        this.cdFFGeneralOne.nCDFunctionType = StructureConvertHelper.aToi(sFFFunctionType);
        // A missing displaytype defaults to 0 instead of failing the load.
        String sDisplayType = currentData.getDisplaytype();
        if (sDisplayType == null) {
            this.cdGeneralOne.nCDDisplayType = StructureConvertHelper.aToi("0");
        } else {
            this.cdGeneralOne.nCDDisplayType = StructureConvertHelper.aToi(sDisplayType);
        }
        String sFFDisplayType = currentData.getDisplaytype();
        if (sFFDisplayType == null) {
            this.cdFFGeneralOne.nCDDisplayType = StructureConvertHelper.aToi("0");
        } else {
            this.cdFFGeneralOne.nCDDisplayType = StructureConvertHelper.aToi(sFFDisplayType);
        }
        String sRequestTime = currentData.getRequesttime();
        if (sRequestTime == null) {
            return false;
        }
        this.cdGeneralOne.nCDRequestTime = StructureConvertHelper.aToi(sRequestTime);
        String sFFRequestTime = currentData.getRequesttime();
        if (sFFRequestTime == null) {
            return false;
        }
        this.cdFFGeneralOne.nCDRequestTime = StructureConvertHelper.aToi(sFFRequestTime);
        // Freeze-frame items and current-data items are numbered separately, each counter starting
        // at 0 and rising only for items of its own kind.
        ArrayList<CurrentDataNode> currentDataNodeList = currentData.getCurrentDataNodeList();
        int nHeaderCount = 0;
        int nCDItemHeaderIndex = 0;
        for (int i = 0; i < currentDataNodeList.size(); i++) {
            CurrentDataNode cdn = currentDataNodeList.get(i);
            // Whitespace is stripped before the prefix test, so " 0 1" counts as "01". The freeze
            // attribute must be present on every node, since its value is used directly.
            String sFreeze = cdn.getFreeze().replaceAll("\\s", "");
            // Sorted by the first two characters: "01" goes to the freeze-frame holder, "02",
            // "04", "05", "06" and "07" are dropped, and anything else, such as "00", "03" or an
            // empty code, becomes a current-data item. Example: codes 01, 00, 05, 01 give
            // freeze-frame headers 0 and 1 and one current-data item with header 0.
            if (StructureConvertHelper.left(sFreeze, 2).equals("01")) {
                // Freeze frame item
                CDItemVO cditemvoTemp = new CDItemVO();
                cditemvoTemp.nHeader = nHeaderCount;
                nHeaderCount++;
                String sHeader = cdn.getHeader().replaceAll("\\s", "");
                // linkup_ACT keeps the comma-separated parts of the header. The whole upper-cased
                // header goes to strFFHeader for freeze-frame items, while current-data items use
                // strHeader.
                cditemvoTemp.linkup_ACT = sHeader.split(",");
                cditemvoTemp.strFFHeader = sHeader.toUpperCase().trim();
                cditemvoTemp.strIndex = cdn.getIndex().replaceAll("\\s", "");
                String sRequestCode = cdn.getRequestcode().replaceAll("\\s", "");
                cditemvoTemp.strRequestCode = sRequestCode;
                cditemvoTemp.strRequestCodeOriginal = sRequestCode;
                cditemvoTemp.nRequestCodeLength = sRequestCode.length();
                cditemvoTemp.strResponse = cdn.getResponse().replaceAll("\\s", "");
                cditemvoTemp.nStartPos = StructureConvertHelper.aToi(cdn.getStartpos().replaceAll("\\s", ""));
                cditemvoTemp.nRealPos = StructureConvertHelper.aToi(cdn.getRealpos().replaceAll("\\s", ""));
                cditemvoTemp.nDataSize = StructureConvertHelper.aToi(cdn.getDatasize().replaceAll("\\s", ""));
                cditemvoTemp.nDataType = StructureConvertHelper.aToi(cdn.getDatatype().replaceAll("\\s", ""));
                cditemvoTemp.nUnit = StructureConvertHelper.aToi(cdn.getUnit().replaceAll("\\s", ""));
                cditemvoTemp.nFloatRange = StructureConvertHelper.aToi(cdn.getFloatrange().replaceAll("\\s", ""));
                cditemvoTemp.strFreeze = cdn.getFreeze().replaceAll("\\s", "");
                // Only the first convrule of a node is used, and get(0) requires the node to have
                // at least one.
                ConvRule convRule = cdn.getConvRuleList().get(0);
                if (convRule == null) {
                    return false;
                }
                cditemvoTemp.stcConvRule = new ConvRule();
                cditemvoTemp.stcConvRule.setConvtype(convRule.getConvtype());
                // Blank coefficients become "0", and non-blank ones are stored untrimmed in this
                // branch.
                cditemvoTemp.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
                cditemvoTemp.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
                cditemvoTemp.stcConvRule.setC(convRule.getC().trim().equalsIgnoreCase("") ? "0" : convRule.getC());
                cditemvoTemp.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cditemvoTemp.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cditemvoTemp.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
                this.cdFFGeneralOne.addCDItem(cditemvoTemp);
            } else if (!StructureConvertHelper.left(sFreeze, 2).equals("02") && !StructureConvertHelper.left(sFreeze, 2).equals("04") && !StructureConvertHelper.left(sFreeze, 2).equals("05") && !StructureConvertHelper.left(sFreeze, 2).equals("06") && !StructureConvertHelper.left(sFreeze, 2).equals("07")) {
                // Current data item
                CDItemVO cditemvoTemp = new CDItemVO();
                cditemvoTemp.nHeader = nCDItemHeaderIndex;
                cditemvoTemp.nSortindex = nCDItemHeaderIndex;
                // Current-data items carry the fixed DTC value "ZZZZZ" and a sort index equal to
                // their header number.
                cditemvoTemp.strDtc = "ZZZZZ";
                nCDItemHeaderIndex++;
                cditemvoTemp.strIndex = cdn.getIndex().replaceAll("\\s", "");
                cditemvoTemp.strRequestCodeOriginal = cdn.getRequestcode().replaceAll("\\s", "");
                cditemvoTemp.strResponse = cdn.getResponse().replaceAll("\\s", "");
                cditemvoTemp.strResponseCodeOriginal = cditemvoTemp.strResponse;
                cditemvoTemp.nStartPos = StructureConvertHelper.aToi(cdn.getStartpos().replaceAll("\\s", ""));
                cditemvoTemp.nStartPosOriginal = cditemvoTemp.nStartPos;
                cditemvoTemp.nRealPos = StructureConvertHelper.aToi(cdn.getRealpos().replaceAll("\\s", ""));
                cditemvoTemp.nDataSize = StructureConvertHelper.aToi(cdn.getDatasize().replaceAll("\\s", ""));
                cditemvoTemp.nDataType = StructureConvertHelper.aToi(cdn.getDatatype().replaceAll("\\s", ""));
                cditemvoTemp.nUnit = StructureConvertHelper.aToi(cdn.getUnit().replaceAll("\\s", ""));
                cditemvoTemp.nFloatRange = StructureConvertHelper.aToi(cdn.getFloatrange().replaceAll("\\s", ""));
                cditemvoTemp.strFreeze = cdn.getFreeze().replaceAll("\\s", "");
                String sHeader = cdn.getHeader().replaceAll("\\s", "");
                cditemvoTemp.strHeader = sHeader.toUpperCase().trim();
                cditemvoTemp.linkup_ACT = sHeader.split(",");
                cditemvoTemp.strRequestCode = cditemvoTemp.strRequestCodeOriginal;
                cditemvoTemp.nRequestCodeLength = cditemvoTemp.strRequestCode.length();
                // Example: startpos 3, realpos 2 and datasize 2 give 3 + 1 + 1 = 5 as the minimum
                // received byte count.
                cditemvoTemp.nMinRecvCodeByte = cditemvoTemp.nStartPos + (cditemvoTemp.nRealPos - 1) + (cditemvoTemp.nDataSize - 1);
                cditemvoTemp.stcConvRule = new ConvRule();
                ConvRule convRule = cdn.getConvRuleList().get(0);
                cditemvoTemp.stcConvRule.setConvtype(convRule.getConvtype());
                // A and B are stored trimmed here, while C to F keep their original spacing when
                // non-blank.
                cditemvoTemp.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA().trim());
                cditemvoTemp.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB().trim());
                // A blank C becomes "0", like the others. Hex-prefixed and other values are stored
                // the same way, unchanged.
                if (convRule.getC().trim().equalsIgnoreCase("")) {
                    cditemvoTemp.stcConvRule.setC("0");
                } else if (StructureConvertHelper.left(convRule.getC().trim(), 2).toLowerCase().equals("0x")) {
                    try {
                        cditemvoTemp.stcConvRule.setC(convRule.getC());
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    cditemvoTemp.stcConvRule.setC(convRule.getC());
                }
                cditemvoTemp.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cditemvoTemp.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cditemvoTemp.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
                this.cdGeneralOne.addCDItem(cditemvoTemp);
                // nSysorderid is filled after the item has been passed to addCDItem. While it is
                // still 0, it takes the sort index.
                if (cditemvoTemp.nSysorderid == 0) {
                    cditemvoTemp.nSysorderid = cditemvoTemp.nSortindex;
                }
            }
        }
        return true;
    }

    /**
     * Returns the list built by the last loadFreezeFrameListArray call, or null if no list has
     * been built yet.
     */
    public ArrayList<CDItemVO> getFreezeFrameListArray() {
        return this.cdFFItemOneList;
    }

    /**
     * Fills cdFFItemOneList and cdItemOneList from the selected system's data nodes, using the
     * same item layout as loadCDData but stricter rules for current-data items. The selected
     * system must have a currentdata section, because its node list is read directly.
     */
    public void loadFreezeFrameListArray() {
        if (this.fcsTree == null) {
            return;
        }
        if (this.systemTreeIndex == -1) {
            LogHelper.getInstance().logDebug("devtag01", " [DiagnosisDBParsing] [loadFreezeFrameListArray] systemTreeIndex is -1 !!!");
            return;
        }
        ArrayList<CurrentDataNode> currentDataNodeList = this.fcsTree.getSystemTreeList().get(this.systemTreeIndex).getCurrentData().getCurrentDataNodeList();
        // The lists are recreated only when the node list is non-empty. Otherwise the earlier
        // lists, or null, remain unchanged.
        if (currentDataNodeList.size() > 0) {
            this.cdFFItemOneList = new ArrayList<>();
            this.cdItemOneList = new ArrayList<>();
        }
        // Two independent counters, one numbering freeze-frame items and one numbering
        // current-data items, both starting at 0.
        int nHeaderCount = 0;
        int nCDItemHeaderIndex = 0;
        for (int i = 0; i < currentDataNodeList.size(); i++) {
            CurrentDataNode cdn = currentDataNodeList.get(i);
            String sFreeze = cdn.getFreeze().replaceAll("\\s", "");
            // Same "01" freeze-frame rule as loadCDData, except that here the upper-cased header
            // is stored in strHeader.
            if (StructureConvertHelper.left(sFreeze, 2).equalsIgnoreCase("01")) {
                CDItemVO cditemvoTemp = new CDItemVO();
                cditemvoTemp.nHeader = nHeaderCount;
                nHeaderCount++;
                String sHeader = cdn.getHeader().replaceAll("\\s", "");
                cditemvoTemp.linkup_ACT = sHeader.split(",");
                cditemvoTemp.strHeader = sHeader.toUpperCase().trim();
                cditemvoTemp.strIndex = cdn.getIndex().replaceAll("\\s", "");
                String sRequestCode = cdn.getRequestcode().replaceAll("\\s", "");
                cditemvoTemp.strRequestCode = sRequestCode;
                cditemvoTemp.strRequestCodeOriginal = sRequestCode;
                cditemvoTemp.nRequestCodeLength = sRequestCode.length();
                cditemvoTemp.strResponse = cdn.getResponse().replaceAll("\\s", "");
                cditemvoTemp.nStartPos = StructureConvertHelper.aToi(cdn.getStartpos().replaceAll("\\s", ""));
                cditemvoTemp.nRealPos = StructureConvertHelper.aToi(cdn.getRealpos().replaceAll("\\s", ""));
                cditemvoTemp.nDataSize = StructureConvertHelper.aToi(cdn.getDatasize().replaceAll("\\s", ""));
                cditemvoTemp.nDataType = StructureConvertHelper.aToi(cdn.getDatatype().replaceAll("\\s", ""));
                cditemvoTemp.nUnit = StructureConvertHelper.aToi(cdn.getUnit().replaceAll("\\s", ""));
                cditemvoTemp.nFloatRange = StructureConvertHelper.aToi(cdn.getFloatrange().replaceAll("\\s", ""));
                cditemvoTemp.strFreeze = cdn.getFreeze().replaceAll("\\s", "");
                ConvRule convRule = cdn.getConvRuleList().get(0);
                cditemvoTemp.stcConvRule = new ConvRule();
                cditemvoTemp.stcConvRule.setConvtype(convRule.getConvtype());
                cditemvoTemp.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
                cditemvoTemp.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
                cditemvoTemp.stcConvRule.setC(convRule.getC().trim().equalsIgnoreCase("") ? "0" : convRule.getC());
                cditemvoTemp.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cditemvoTemp.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cditemvoTemp.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
                this.cdFFItemOneList.add(cditemvoTemp);
            } else if (!StructureConvertHelper.left(sFreeze, 2).equals("02") && !StructureConvertHelper.left(sFreeze, 2).equals("04") && !StructureConvertHelper.left(sFreeze, 2).equals("05") && !StructureConvertHelper.left(sFreeze, 2).equals("06") && !StructureConvertHelper.left(sFreeze, 2).equals("07") && (sFreeze.length() < 1 || StructureConvertHelper.left(sFreeze, 2).equals("00"))) {
                LogHelper.getInstance().logDebug("devtag01", "3. stcCDItems");
                CDItemVO cditemvoTemp = new CDItemVO();
                cditemvoTemp.nHeader = nCDItemHeaderIndex;
                cditemvoTemp.nSortindex = nCDItemHeaderIndex;
                cditemvoTemp.strDtc = "ZZZZZ";
                nCDItemHeaderIndex++;
                cditemvoTemp.strIndex = cdn.getIndex().replaceAll("\\s", "");
                cditemvoTemp.strRequestCodeOriginal = cdn.getRequestcode().replaceAll("\\s", "");
                cditemvoTemp.strResponse = cdn.getResponse().replaceAll("\\s", "");
                cditemvoTemp.strResponseCodeOriginal = cditemvoTemp.strResponse;
                cditemvoTemp.nStartPos = StructureConvertHelper.aToi(cdn.getStartpos().replaceAll("\\s", ""));
                cditemvoTemp.nStartPosOriginal = cditemvoTemp.nStartPos;
                cditemvoTemp.nRealPos = StructureConvertHelper.aToi(cdn.getRealpos().replaceAll("\\s", ""));
                cditemvoTemp.nDataSize = StructureConvertHelper.aToi(cdn.getDatasize().replaceAll("\\s", ""));
                cditemvoTemp.nDataType = StructureConvertHelper.aToi(cdn.getDatatype().replaceAll("\\s", ""));
                cditemvoTemp.nUnit = StructureConvertHelper.aToi(cdn.getUnit().replaceAll("\\s", ""));
                cditemvoTemp.nFloatRange = StructureConvertHelper.aToi(cdn.getFloatrange().replaceAll("\\s", ""));
                cditemvoTemp.strFreeze = cdn.getFreeze().replaceAll("\\s", "");
                String sHeader = cdn.getHeader().replaceAll("\\s", "");
                cditemvoTemp.strHeader = sHeader.toUpperCase().trim();
                cditemvoTemp.linkup_ACT = sHeader.split(",");
                cditemvoTemp.strRequestCode = cditemvoTemp.strRequestCodeOriginal;
                cditemvoTemp.nRequestCodeLength = cditemvoTemp.strRequestCode.length();
                // Same minimum-byte formula as loadCDData: start position plus the real position
                // and data size, each reduced by one.
                cditemvoTemp.nMinRecvCodeByte = cditemvoTemp.nStartPos + (cditemvoTemp.nRealPos - 1) + (cditemvoTemp.nDataSize - 1);
                ConvRule convRule = cdn.getConvRuleList().get(0);
                cditemvoTemp.stcConvRule = new ConvRule();
                cditemvoTemp.stcConvRule.setConvtype(convRule.getConvtype());
                cditemvoTemp.stcConvRule.setA(convRule.getA().trim().equalsIgnoreCase("") ? "0" : convRule.getA());
                cditemvoTemp.stcConvRule.setB(convRule.getB().trim().equalsIgnoreCase("") ? "0" : convRule.getB());
                if (convRule.getC().trim().equalsIgnoreCase("")) {
                    cditemvoTemp.stcConvRule.setC("0");
                } else if (StructureConvertHelper.left(convRule.getC().trim(), 2).toLowerCase().equals("0x")) {
                    try {
                        cditemvoTemp.stcConvRule.setC(convRule.getC());
                    } catch (Exception e) {
                    }
                } else {
                    cditemvoTemp.stcConvRule.setC(convRule.getC());
                }
                cditemvoTemp.stcConvRule.setD(convRule.getD().trim().equalsIgnoreCase("") ? "0" : convRule.getD());
                cditemvoTemp.stcConvRule.setE(convRule.getE().trim().equalsIgnoreCase("") ? "0" : convRule.getE());
                cditemvoTemp.stcConvRule.setF(convRule.getF().trim().equalsIgnoreCase("") ? "0" : convRule.getF());
                this.cdItemOneList.add(cditemvoTemp);
                // As in loadCDData, a zero nSysorderid takes the sort index after the item has
                // been added to the list.
                if (cditemvoTemp.nSysorderid == 0) {
                    cditemvoTemp.nSysorderid = cditemvoTemp.nSortindex;
                }
                LogHelper.getInstance().logDebug("devtag01", cditemvoTemp.toString());
            }
        }
    }
}
