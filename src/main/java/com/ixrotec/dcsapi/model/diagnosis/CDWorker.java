package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunc1Node;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Request;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Response;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDMsgVO;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.UtilGULV32ClassOLDHelper;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CDWorker {
    /**
     * 1-based byte position in the received message where loadFFListItems1240 starts looking for
     * headers. Item 0 also gets this value as its nStartPos. Nothing in this class assigns it
     * after the constructor sets 0, so callers set it before that loader runs.
     */
    public int m_nFF1240StartPos;
    private boolean m_bPending;
    /**
     * Loop flag for updateCDLIstCtl. The loop checks it, and so does each write inside it.
     * stopThread, setIsRun and the end of threadrun clear it. Once threadrun has finished, the
     * flag must be set back to true before another run, or the loop exits at once.
     */
    public boolean isRun;
    /**
     * Requests built by makeRequestMsg for one pass of the send loop. The loop clears the list
     * before each rebuild, so it never holds messages from an earlier pass.
     */
    public ArrayList<PASSTHRU_MSG> CDRequestMsg;
    /**
     * Send state. updateCDLIstCtl sets it to 1 at the start and to 0 when it gives up or its loop
     * ends; the per-message write loop only continues while it is 1.
     */
    private int gnCDState;
    /**
     * Item table and message list used by every loader. Loaders append CDMsgVO entries to it, and
     * changeCDGeneral may replace it with the object DiagnosisDBParsing currently holds.
     */
    private CDGeneralVO cdGeneral;
    private Context context;
    private DiagResult diagResult;
    /**
     * When true, three things change. changeCDGeneral reloads cdGeneral and stcFreezeFrameData.
     * The send loop stops after its first good or empty pass. onReceiveMessage extracts item data
     * and records FFInfo entries for the DTC.
     */
    public boolean isFreezeFrameDisplay;
    /**
     * Result of the last write pass. Once the retries are used up, the value 8 is kept as it is
     * and any other value is set to 0.
     */
    public long glLastCommError;
    /**
     * Index into diagResult's DTC list; that DTC's FFInfo list receives the decoded values. It
     * stays -1 until threadrun sets it, so onReceiveMessage must not decode before that.
     */
    private int nDtcListIndex;
    /**
     * Holds the FreezeFrame from DiagnosisDBParsing. onReceiveMessage reads its function index to
     * decide whether the reply is searched again for the item's own response pattern.
     */
    private FreezeFrame stcFreezeFrameData;

    /**
     * Takes cdGeneral and the FreezeFrame from the DiagnosisDBParsing instance for this context,
     * so a loader can run right after construction. diagResult must hold the DTC list that
     * threadrun's index will point into.
     */
    public CDWorker(DiagResult diagResult, Context context) {
        this.cdGeneral = null;
        this.stcFreezeFrameData = null;
        this.m_nFF1240StartPos = 0;
        this.isRun = true;
        this.CDRequestMsg = new ArrayList();
        this.isFreezeFrameDisplay = true;
        this.diagResult = null;
        this.nDtcListIndex = -1;
        this.context = context;
        this.isRun = true;
        this.diagResult = diagResult;
        this.cdGeneral = DiagnosisDBParsing.getInstance(context).cdFFGeneralOne;
        this.stcFreezeFrameData = DiagnosisDBParsing.getInstance(context).getFreezeFrame();
    }

    /**
     * Refreshes cdGeneral and stcFreezeFrameData from DiagnosisDBParsing, but only while
     * isFreezeFrameDisplay is true. makeRequestMsg calls it on every pass, so while that flag is
     * set, requests are built from whatever object DiagnosisDBParsing holds at that moment rather
     * than from one captured earlier.
     */
    public void changeCDGeneral() {
        if (this.isFreezeFrameDisplay) {
            this.cdGeneral = DiagnosisDBParsing.getInstance(this.context).cdFFGeneralOne;
            this.stcFreezeFrameData = DiagnosisDBParsing.getInstance(this.context).getFreezeFrame();
        }
    }

    /**
     * Returns the index string of the first freezeIndexOfDtcItemTreeList entry that matches on two
     * counts: its system equals diagResult's system, and its DTC index equals the DTC at
     * nDTCSelIndex, both compared ignoring case. If no entry matches, it returns an empty string.
     * nDTCSelIndex must be a valid position in diagResult's DTC list, because it is read on every
     * comparison. Example: system "SYS1" with selected DTC "C1234" and an entry ("sys1", "c1234",
     * "0A0B") yields "0A0B".
     */
    public String getFFItemList4SelDTC(int nDTCSelIndex) {
        ArrayList<FFIndexInfo> freezeIndexOfDtcItemTreeList = DiagnosisDBParsing.getInstance(this.context).freezeIndexOfDtcItemTreeList;
        for (int i = 0; i < freezeIndexOfDtcItemTreeList.size(); i++) {
            FFIndexInfo freezeFrameIndexInfo = freezeIndexOfDtcItemTreeList.get(i);
            String strSystem = freezeFrameIndexInfo.getSystem();
            String strDTCIndex = freezeFrameIndexInfo.getDtcindex();
            String strTmp = freezeFrameIndexInfo.getIndex();
            if (this.diagResult.get_strSystem().equalsIgnoreCase(strSystem) && this.diagResult.get_arrDTCInfo().get(nDTCSelIndex).get_strDTC().equalsIgnoreCase(strDTCIndex)) {
                return strTmp;
            }
        }
        return "";
    }

    /**
     * Builds the FF list from the selected DTC's index string, read as hex bytes. Each nonzero
     * byte, written as two uppercase hex digits, selects the first item whose mid(strFreeze, 2, 2)
     * slice equals those digits. Example: the index string "0C0D" gives bytes 0C and 0D, so the
     * items whose slices are "0C" and "0D" are added in that order.
     */
    public void loadFFListItems1120(int nDTCSelIndex) {
        int i;
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        // The list is cleared before any check, so a DTC without an index string, or an empty item
        // table, leaves the list empty.
        m_arrFFListItems.clear();
        String strFFItemList4SelDTC = getFFItemList4SelDTC(nDTCSelIndex);
        byte[] sFFItemList = new byte[100];
        int nFFCnt;
        // At most 100 parsed bytes fit in sFFItemList. nFFCnt is the byte count that
        // stringToNumWithCS reports, and an empty index string gives 0.
        if (strFFItemList4SelDTC.length() > 0) {
            nFFCnt = StructureConvertHelper.stringToNumWithCS(strFFItemList4SelDTC, sFFItemList, 0);
        } else {
            nFFCnt = 0;
        }
        if (this.cdGeneral.getCDItemCount() < 1) {
            return;
        }
        int nTmpDataSize = this.cdGeneral.getCDItem(0).nDataSize;
        for (int t = 0; t < nFFCnt; t++) {
            String strTmp = String.format("%02X", new Object[]{Byte.valueOf(sFFItemList[t])});
            // A "00" byte selects no item. String.format produces uppercase hex and the comparison
            // is case-sensitive, so a strFreeze slice only matches if it is uppercase too.
            if (strTmp.equals("00")) {
                i = this.cdGeneral.getCDItem(t).nDataSize;
            } else {
                int nFoundIndex = -1;
                // Linear search; the first item whose slice matches wins, and later items with the
                // same slice are never picked for this byte.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    if (strTmp.equals(StructureConvertHelper.mid(this.cdGeneral.getCDItem(i).strFreeze, 2, 2))) {
                        nFoundIndex = i;
                        break;
                    }
                }
                // A byte that matches no item is skipped without any error.
                if (nFoundIndex >= 0) {
                    CDItemVO cdItem = this.cdGeneral.getCDItem(nFoundIndex);
                    m_arrFFListItems.add(cdItem);
                    // Items that share a request code share one message, so one request can return
                    // data for several items. The search takes the first message whose request
                    // code equals the item's.
                    boolean bFoundMsg = false;
                    i = 0;
                    while (true) {
                        if (i >= this.cdGeneral.getCDMsgCount()) {
                            break;
                        } else if (this.cdGeneral.getCDMsg(i).strRequestCode.equals(cdItem.strRequestCode)) {
                            bFoundMsg = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // i holds the matching message's position, because the search loop breaks
                    // there.
                    if (bFoundMsg) {
                        cdItem.nRequestMsgIndex = i;
                    } else {
                        // The new message is built from the item. nRequestSize is the hex length
                        // halved ("2101" gives 2). bSent is false so makeRequestMsg sends it.
                        // nCDListIndex points back to the item so onReceiveMessage can read its
                        // minimum reply length.
                        CDMsgVO cdMsg = new CDMsgVO();
                        cdMsg.bIsFreezeMsg = true;
                        cdMsg.nCDListIndex = nFoundIndex;
                        cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                        cdMsg.strRequestCode = cdItem.strRequestCode;
                        cdMsg.strResponsePattern = cdItem.strResponse;
                        cdMsg.bSent = false;
                        // The new message's index is the count taken before appending, so after
                        // addMsgs the item points at it. Reading the count after addMsgs would be
                        // off by one.
                        cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                        this.cdGeneral.addMsgs(cdMsg);
                    }
                }
            }
        }
    }

    /**
     * Walks the hex text of a received message, starting at byte m_nFF1240StartPos, looking for
     * two-byte headers equal to an item's strFFHeader. For each matched item it sets nStartPos to
     * the 1-based byte where that item's data begins. Where no header matches, the scan moves on
     * by one byte.
     */
    public void loadFFListItems1240(String strMsgRecv) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        if (this.cdGeneral.getCDItemCount() < 1) {
            return;
        }
        // Item 0 gets the scan start as a default position; it is overwritten if item 0's header
        // is found.
        this.cdGeneral.getCDItem(0).nStartPos = this.m_nFF1240StartPos;
        int nCompareStartPos = 0;
        // Loops while four hex characters (one header) still fit. The byte position is
        // m_nFF1240StartPos + nCompareStartPos, turned into a character offset by (pos - 1) * 2.
        // Example: with start 1 and offset 0, the header is characters 0 to 3.
        while (((this.m_nFF1240StartPos + nCompareStartPos) - 1) * 2 + 4 <= strMsgRecv.length()) {
            int nHeader = StructureConvertHelper.stringToInt(StructureConvertHelper.mid(strMsgRecv, ((this.m_nFF1240StartPos + nCompareStartPos) - 1) * 2, 4), 16);
            boolean bDataIndexFound = false;
            // Every item is tested against the same header, so all items sharing that header are
            // added at this position.
            for (int i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                if (nHeader == StructureConvertHelper.stringToInt(this.cdGeneral.getCDItem(i).strFFHeader, 16)) {
                    CDItemVO cdItem = this.cdGeneral.getCDItem(i);
                    m_arrFFListItems.add(cdItem);
                    // The first item of a header run skips the 2 header bytes, records the next
                    // byte as its start, and then advances by its data size. Example: start 1,
                    // offset 0 and size 3 give nStartPos 3 and offset 5, so the next header is
                    // read from byte 6.
                    if (i <= 0 || !this.cdGeneral.getCDItem(i).strFFHeader.equals(this.cdGeneral.getCDItem(i - 1).strFFHeader)) {
                        nCompareStartPos += 2;
                        this.cdGeneral.getCDItem(i).nStartPos = this.m_nFF1240StartPos + nCompareStartPos;
                        nCompareStartPos += this.cdGeneral.getCDItem(i).nDataSize;
                    } else {
                        this.cdGeneral.getCDItem(i).nStartPos = this.cdGeneral.getCDItem(i - 1).nStartPos;
                        nCompareStartPos += this.cdGeneral.getCDItem(i).nDataSize;
                    }
                    boolean bDataIndexFound2 = false;
                    int j = 0;
                    while (true) {
                        if (j >= this.cdGeneral.getCDMsgCount()) {
                            break;
                        } else if (this.cdGeneral.getCDMsg(j).strRequestCode.equals(cdItem.strRequestCode)) {
                            bDataIndexFound2 = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (bDataIndexFound2) {
                        // The index j of the message that was found is stored here.
                        cdItem.nRequestMsgIndex = j;
                    } else {
                        CDMsgVO cdMsg = new CDMsgVO();
                        cdMsg.bIsFreezeMsg = true;
                        cdMsg.nCDListIndex = i;
                        cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                        cdMsg.strRequestCode = cdItem.strRequestCode;
                        cdMsg.strResponsePattern = cdItem.strResponse;
                        cdMsg.bSent = false;
                        cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                        this.cdGeneral.addMsgs(cdMsg);
                    }
                    bDataIndexFound = true;
                }
            }
            // No item matched this header, so the scan moves forward one byte and tries again.
            if (!bDataIndexFound) {
                nCompareStartPos++;
            }
        }
    }

    /**
     * Builds the FF list by sending each request of the step and reading support bitmaps from the
     * replies. A response containing "#" lists up to 15 LID positions. Four bytes are read at each
     * position, and every set bit gives a LID number that is matched against items with that
     * nRealPos and the same request code. A response without "#" makes every item in the table be
     * added once a request succeeds.
     */
    public boolean loadFFListItems1280(AddFunc1Node ffNode, String m_strCurECUAddr) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        PASSTHRU_MSG msgIn = new PASSTHRU_MSG();
        int nLidCount = 0;
        msgIn.memset(0);
        PASSTHRU_MSG_INFO port = new PASSTHRU_MSG_INFO();
        port.protocolID = 0;
        port.rxStatus = 0;
        port.txFlags = 65536;
        port.timestamp = 3000;
        port.timeout = 3000;
        // Up to 15 LID positions per request. -1 marks an unused slot, and only the first
        // nLidCount slots are read.
        boolean[] bReverseBits = new boolean[15];
        int[] nLidPos = new int[15];
        for (int k = 0; k < 15; k++) {
            nLidPos[k] = -1;
            bReverseBits[k] = false;
        }
        // Set to 1 by the first response without "#" and never reset afterwards, so every later
        // successful request also adds the whole table.
        int nLoadAll = 0;
        int nLidByteCount = 0;
        int nReq = 0;
        // -1 until a LID item is added; after that, the list size, which is at least 1. Neither
        // value is 0, so the final check is true on every path.
        int nLastListSize = -1;
        int nBitMask = 0;
        // Requests are processed in order. The loop ends at the first empty request value or at a
        // response shorter than 3 characters.
        while (nReq < ffNode.step.getMessage().getRequestList().size()) {
            String requestValue = ffNode.step.getMessage().getRequestList().get(nReq).getRequestvalue();
            String strResponse = ffNode.step.getMessage().getRequestList().get(nReq).getResponseList().get(0).getResponsevalue();
            if (requestValue.equals("") || strResponse.length() < 3) {
                break;
            }
            // "######" is replaced by m_strCurECUAddr only when that string is non-empty and find
            // returns a position above 0.
            if (!m_strCurECUAddr.equals("") && StructureConvertHelper.find(requestValue, "######") > 0) {
                requestValue = requestValue.replaceAll("######", m_strCurECUAddr);
            }
            // The text before the first "#" becomes the pattern passed with the request.
            int nSharpPos = StructureConvertHelper.find(strResponse, "#", 0);
            if (nSharpPos >= 0) {
                // each "#" entry holds the LID byte position and "FF" when its bits are in reverse order
                String strPattern = StructureConvertHelper.left(strResponse, nSharpPos);
                int nPos = -2;
                while (true) {
                    nPos = StructureConvertHelper.find(strResponse, "#", nPos + 2);
                    // Stops when no further "#" exists or when all 15 slots are used.
                    if (nPos == -1 || nLidCount > 14) {
                        break;
                    }
                    // The two characters starting two places after the "#" are parsed as a decimal
                    // byte position ("05" gives 5). Non-digit text there makes parseInt throw
                    // NumberFormatException.
                    nLidPos[nLidCount] = Integer.parseInt(StructureConvertHelper.mid(strResponse, nPos + 2, 2));
                    if (StructureConvertHelper.mid(strResponse, nPos + 4, 2).equals("FF")) {
                        bReverseBits[nLidCount] = true;
                    } else {
                        bReverseBits[nLidCount] = false;
                    }
                    nLidCount++;
                }
                strResponse = strPattern;
                // Each LID position covers 4 bytes, which is 32 bits.
                nLidByteCount = 4;
            } else {
                // No "#" in the response: no positions are read, and the branch that adds all
                // items is chosen.
                nLidCount = 0;
                nLoadAll = 1;
            }
            // Exchanges the request through DiagnosisComm. If the exchange fails, this request
            // adds nothing and the loop moves on to the next one.
            if (DiagnosisComm.getInstace().writeReadSingleMsg(requestValue, port, strResponse, 3000L, true, msgIn)) {
                // The reply as hex text, converted from its first dataSize bytes only.
                String strReceivedData = StructureConvertHelper.numToString(msgIn.data, 0, msgIn.dataSize);
                if (nReq == 0) {
                    int strResposneDataSize = Integer.valueOf(ffNode.step.getMessage().getRequestList().get(nReq).getResponseList().get(0).getDatasize()).intValue();
                    int strResposneStartPos = (Integer.valueOf(ffNode.step.getMessage().getRequestList().get(nReq).getResponseList().get(0).getStartposition()).intValue() - 1) * 2;
                    String strTmp = StructureConvertHelper.mid(strReceivedData, strResposneStartPos, strResposneDataSize * 2);
                    int nTmp = StructureConvertHelper.stringToInt(StructureConvertHelper.left(strTmp, 1), 16);
                    if (nTmp >= 12) {
                        String.format("U%X%s", new Object[]{Integer.valueOf(nTmp - 12), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else if (nTmp >= 8) {
                        String.format("B%X%s", new Object[]{Integer.valueOf(nTmp - 8), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else if (nTmp >= 4) {
                        String.format("C%X%s", new Object[]{Integer.valueOf(nTmp - 4), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else {
                        String.format("P%X%s", new Object[]{Integer.valueOf(nTmp + 0), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    }
                }
                if (nLoadAll == 1) {
                    for (int nCDItemIndex = 0; nCDItemIndex < this.cdGeneral.getCDItemCount(); nCDItemIndex++) {
                        String strRequestCode = this.cdGeneral.getCDItem(nCDItemIndex).strRequestCode;
                        // The item's request code gets the same "######" substitution, here
                        // without the empty-address check, so the message lookup compares the text
                        // the message will actually carry.
                        if (StructureConvertHelper.find(strRequestCode, "######") > 0) {
                            strRequestCode = strRequestCode.replaceAll("######", m_strCurECUAddr);
                        }
                        m_arrFFListItems.add(this.cdGeneral.getCDItem(nCDItemIndex));
                        CDItemVO cdItem = this.cdGeneral.getCDItem(nCDItemIndex);
                        boolean bDataIndexFound = false;
                        int j = 0;
                        // Reuses a message with the substituted request code; otherwise a new one
                        // is appended, as in the other loaders.
                        while (j < this.cdGeneral.getCDMsgCount()) {
                            if (this.cdGeneral.getCDMsg(j).strRequestCode.equals(strRequestCode)) {
                                bDataIndexFound = true;
                                break;
                            }
                            j++;
                        }
                        if (bDataIndexFound) {
                            this.cdGeneral.getCDItem(nCDItemIndex).nRequestMsgIndex = j;
                        } else {
                            CDMsgVO cdMsg = new CDMsgVO();
                            cdMsg.bIsFreezeMsg = true;
                            cdMsg.nCDListIndex = nCDItemIndex;
                            cdMsg.nRequestSize = strRequestCode.length() / 2;
                            cdMsg.strRequestCode = strRequestCode;
                            cdMsg.strResponsePattern = cdItem.strResponse;
                            cdMsg.bSent = false;
                            cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                            this.cdGeneral.addMsgs(cdMsg);
                        }
                    }
                } else {
                    // For each LID position, its 4 bytes are read from the raw reply bytes rather
                    // than from the hex text.
                    for (int nLid = 0; nLid < nLidCount; nLid++) {
                        for (int nByte = 0; nByte < nLidByteCount; nByte++) {
                            // nLidPos is 1-based, hence the -1. A position of 5 reads data[4] to
                            // data[7].
                            byte bLoadByte = msgIn.data[nLidPos[nLid] - 1 + nByte];
                            for (int nBit = 0; nBit < 8; nBit++) {
                                int nBitNo;
                                // With the reverse flag, the bit loop runs from the top bit down,
                                // so the first bit tested is 0x80 instead of 0x01.
                                if (bReverseBits[nLid]) {
                                    nBitNo = 7 - nBit;
                                } else {
                                    nBitNo = nBit;
                                }
                                // The mask is 1 << nBitNo. Bit 7 is written as -128 because Java
                                // bytes are signed.
                                if (nBitNo == 0) {
                                    nBitMask = 1;
                                } else if (nBitNo == 1) {
                                    nBitMask = 2;
                                } else if (nBitNo == 2) {
                                    nBitMask = 4;
                                } else if (nBitNo == 3) {
                                    nBitMask = 8;
                                } else if (nBitNo == 4) {
                                    nBitMask = 16;
                                } else if (nBitNo == 5) {
                                    nBitMask = 32;
                                } else if (nBitNo == 6) {
                                    nBitMask = 64;
                                } else if (nBitNo == 7) {
                                    nBitMask = -128;
                                }
                                String.format(" [CDWorker] [loadFFListItems1280] i : %d, j : %d, l : %d, cLoadByte : %x, cCompareValue : %x  \n",
                                        Integer.valueOf(nReq), Integer.valueOf(nByte), Integer.valueOf(nBit), Byte.valueOf(bLoadByte),
                                        Byte.valueOf((byte) nBitMask));
                                // bLoadByte is sign-extended in the AND, but so is -128. A set top
                                // bit therefore still yields -128, and the equality test works for
                                // all eight masks.
                                if ((bLoadByte & nBitMask) == nBitMask) {
                                    // LID number = bit offset within the 4 bytes, plus 1, plus 32
                                    // per LID position. Example: byte 1, bit 2, position 0 gives
                                    // 11.
                                    int bLid = (bReverseBits[nLid] ? nByte * 8 + (7 - nBitNo) : nByte * 8 + nBitNo) + 1 + nLid * 32;
                                    // In reverse mode the offset equals the loop counter nBit. So
                                    // in byte 0, a set 0x80 gives LID 1 and a set 0x01 gives LID
                                    // 8.
                                    for (int nCDItemIndex = 0; nCDItemIndex < this.cdGeneral.getCDItemCount(); nCDItemIndex++) {
                                        String strRequestCode = this.cdGeneral.getCDItem(nCDItemIndex).strRequestCode;
                                        if (StructureConvertHelper.find(strRequestCode, "######") > 0) {
                                            strRequestCode = strRequestCode.replaceAll("######", m_strCurECUAddr);
                                        }
                                        // An item is added only when its nRealPos equals the LID
                                        // and its substituted request code equals this request,
                                        // ignoring case. Items belonging to other requests that
                                        // share the LID number are therefore not picked.
                                        if (bLid == this.cdGeneral.getCDItem(nCDItemIndex).nRealPos
                                                && requestValue.equalsIgnoreCase(strRequestCode)) {
                                            CDItemVO cdItem = this.cdGeneral.getCDItem(nCDItemIndex);
                                            m_arrFFListItems.add(cdItem);
                                            // Recorded after each add; only whether it is non-zero
                                            // affects the result.
                                            nLastListSize = m_arrFFListItems.size();
                                            String.format(" [CDWorker] [loadFFListItems1280] -- CD Item Supp_LID \ucd94\uac00 (listindex:%d, nDataIndex:%d \n",
                                                    new Object[]{Integer.valueOf(nLastListSize), Integer.valueOf(nCDItemIndex)});
                                            boolean bDataIndexFound = false;
                                            int j = 0;
                                            while (j < this.cdGeneral.getCDMsgCount()) {
                                                if (this.cdGeneral.getCDMsg(j).strRequestCode.equals(strRequestCode)) {
                                                    bDataIndexFound = true;
                                                    break;
                                                }
                                                j++;
                                            }
                                            if (bDataIndexFound) {
                                                cdItem.nRequestMsgIndex = j;
                                            } else {
                                                CDMsgVO cdMsg = new CDMsgVO();
                                                cdMsg.bIsFreezeMsg = true;
                                                cdMsg.nCDListIndex = nCDItemIndex;
                                                cdMsg.nRequestSize = strRequestCode.length() / 2;
                                                cdMsg.strRequestCode = strRequestCode;
                                                cdMsg.strResponsePattern = cdItem.strResponse;
                                                cdMsg.bSent = false;
                                                cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                                                this.cdGeneral.addMsgs(cdMsg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // nLidCount is reset so the next request's positions fill the slots from 0. Old
            // nLidPos values stay in place but are not read beyond the new count.
            nReq++;
            nLidCount = 0;
        }
        return nLastListSize != 0;
    }

    /**
     * Builds the FF list from support bitmaps returned for each request of the step. Request 0
     * only checks that some support is reported. Each later request i covers LIDs (i - 1) * 32 + 1
     * to i * 32 - 1, because the last bit of each block is not a LID. Items are matched by reading
     * strFFHeader as a hex number equal to the LID. Returns false only when request 0's field is
     * "0000", leaving the list empty.
     */
    public boolean loadFFListItems1290(AddFunc1Node ffNode) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        PASSTHRU_MSG msgIn = new PASSTHRU_MSG();
        msgIn.memset(0);
        PASSTHRU_MSG_INFO port = new PASSTHRU_MSG_INFO();
        port.protocolID = 0;
        port.rxStatus = 0;
        port.txFlags = 65536;
        port.timestamp = 3000;
        port.timeout = 3000;
        CDMsgVO cdMsg = null;
        // Set when a bitmap's last bit is clear, which ends the request loop after the current
        // request.
        int bEnd = 0;
        for (int i = 0; i < ffNode.step.getMessage().getRequestList().size() && bEnd == 0; i++) {
            String strRequest = String.format("%s", ffNode.step.getMessage().getRequestList().get(i).getRequestvalue());
            String strResponse = String.format("%s", ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getResponsevalue());
            // A failed exchange skips this request without setting bEnd, so the next request is
            // still tried.
            if (DiagnosisComm.getInstace().writeReadSingleMsg(strRequest, port, strResponse, 3000L, true, msgIn)) {
                String strReceivedData = StructureConvertHelper.numToString(msgIn.data, 0, msgIn.dataSize);
                // Position of the response pattern in the reply, treated as 1-based. strData
                // starts at the pattern, so the start position below counts from the matched
                // response.
                int nDataIndex = StructureConvertHelper.searchXPatternInString(strReceivedData, strResponse, 1);
                String strData = StructureConvertHelper.right(strReceivedData, strReceivedData.length() - (nDataIndex - 1));
                String strSupported = "";
                strData.equals("");
                // If fewer than 14 hex characters follow the pattern, strSupported stays empty.
                // For request 0 an empty field is not "0000", so loading continues.
                if (strData.length() >= 14) {
                    // Start position (1-based) and data size are decimal byte counts, doubled to
                    // hex characters. Example: start 3 and size 4 take characters 4 to 11.
                    strSupported = StructureConvertHelper.mid(strData,
                            (StructureConvertHelper.stringToInt(ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getStartposition(), 10) - 1) * 2,
                            StructureConvertHelper.stringToInt(ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getDatasize(), 10) * 2);
                }
                if (i == 0) {
                    if (strSupported.equals("0000")) {
                        return false;
                    }
                } else {
                    // Five bytes are allocated; the four bitmap bytes read below come first.
                    byte[] bSupported = new byte[5];
                    // The bitmap decoded here is strSupported.
                    StructureConvertHelper.stringToNumWithCS(strSupported, bSupported, 0);
                    for (int nByte = 0; nByte < 4; nByte++) {
                        byte bMask = -128;
                        for (int nBit = 0; nBit < 8; nBit++) {
                            if ((byte) (bSupported[nByte] & bMask) != 0) {
                                // the last bit only tells whether a further block follows
                                if (nByte == 3 && nBit == 7) {
                                    continue;
                                }
                                // Example: request 2, byte 1, nBit 3 give 8 + 3 + 32 + 1 = 44,
                                // which matches an item whose strFFHeader is "2C".
                                int nLid = nByte * 8 + nBit + (i - 1) * 32 + 1;
                                for (int nCDItemIndex = 0; nCDItemIndex < this.cdGeneral.getCDItemCount(); nCDItemIndex++) {
                                    if (nLid == StructureConvertHelper.stringToInt(this.cdGeneral.getCDItem(nCDItemIndex).strFFHeader, 16)) {
                                        CDItemVO cdItem = this.cdGeneral.getCDItem(nCDItemIndex);
                                        m_arrFFListItems.add(cdItem);
                                        // nMsg is the message search index.
                                        int nMsg = 0;
                                        boolean bDataIndexFound = false;
                                        while (nMsg < this.cdGeneral.getCDMsgCount()) {
                                            cdMsg = this.cdGeneral.getCDMsg(nMsg);
                                            if (cdMsg.strRequestCode.equals(cdItem.strRequestCode)) {
                                                bDataIndexFound = true;
                                                break;
                                            }
                                            nMsg++;
                                        }
                                        if (bDataIndexFound) {
                                            cdItem.nRequestMsgIndex = nMsg;
                                        } else {
                                            cdMsg = new CDMsgVO();
                                            cdMsg.bIsFreezeMsg = true;
                                            cdMsg.nCDListIndex = nCDItemIndex;
                                            cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                                            cdMsg.strRequestCode = cdItem.strRequestCode;
                                            cdMsg.strResponsePattern = cdItem.strResponse;
                                            cdMsg.bSent = false;
                                            cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                                            this.cdGeneral.addMsgs(cdMsg);
                                        }
                                    }
                                }
                            } else if (nByte == 3 && nBit == 7) {
                                bEnd = 1;
                            }
                            bMask >>= 1;
                        }
                    }
                }
            }
        }
        // Reached for every outcome except the "0000" case, failed exchanges included.
        return true;
    }

    /**
     * Builds the FF list from the selected DTC's comma-separated tokens and gives each item
     * nRealPos, a 1-based byte offset that advances by each counted item's data size. A token's
     * code is the text before any "$". It selects the first item whose mid(strFreeze, 2, 2) slice
     * equals it, both compared in uppercase.
     */
    public void loadFFListItems1310(String strMessage, int nDTCSelIndex) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        // At most 30 tokens fit in pszStr.
        String[] pszStr = new String[30];
        String strFFItemList4SelDTC = getFFItemList4SelDTC(nDTCSelIndex);
        StringTokenizer stringToken = new StringTokenizer(strFFItemList4SelDTC, ",");
        int nFFCount = 0;
        while (stringToken.hasMoreElements()) {
            pszStr[nFFCount] = stringToken.nextToken();
            nFFCount++;
        }
        if (this.cdGeneral.getCDItemCount() < 1) {
            return;
        }
        int nTmpDataSize = this.cdGeneral.getCDItem(0).nDataSize;
        // Running 1-based offset. Example: for tokens "0C,0D", where 0C's item has size 2, 0C gets
        // nRealPos 1 and 0D gets 3.
        int index = 1;
        for (int i2 = 0; i2 < nFFCount; i2++) {
            String strRecvCode;
            boolean bNotInclude;
            // A token containing "$" is split. Its code is the text before the "$", and
            // bNotInclude stops the offset from advancing, so the next code shares the same
            // nRealPos.
            if (StructureConvertHelper.findOneOf(pszStr[i2], "$") < 0) {
                strRecvCode = String.format("%s", new Object[]{pszStr[i2]});
                bNotInclude = false;
            } else {
                strRecvCode = String.format("%s", new Object[]{StructureConvertHelper.left(pszStr[i2], StructureConvertHelper.findOneOf(pszStr[i2], "$"))});
                // Three characters are dropped wherever the "$" was, and the rest is kept for the
                // repeat pass. "05$06" leaves "06". So "05$06,0C" gives 05 and 06 both nRealPos 1,
                // and 0C gets 1 plus 06's size.
                pszStr[i2] = StructureConvertHelper.right(pszStr[i2], pszStr[i2].length() - 3);
                bNotInclude = true;
            }
            // Codes are compared in uppercase. The search below also uppercases each visited
            // strFreeze in place, which changes the item table itself.
            strRecvCode = strRecvCode.toUpperCase();
            // "00" and "-" select no item. When such a token has no "$", the offset still
            // advances, by the size of the item at the token's own position i2 rather than a
            // matched item.
            if (!strRecvCode.equals("00") && !strRecvCode.equals("-")) {
                int nFoundIndex = 0;
                while (true) {
                    if (nFoundIndex >= this.cdGeneral.getCDItemCount()) {
                        nFoundIndex = -1;
                        break;
                    }
                    this.cdGeneral.getCDItem(nFoundIndex).strFreeze = this.cdGeneral.getCDItem(nFoundIndex).strFreeze.toUpperCase();
                    if (strRecvCode.equals(StructureConvertHelper.mid(this.cdGeneral.getCDItem(nFoundIndex).strFreeze, 2, 2))) {
                        break;
                    }
                    nFoundIndex++;
                }
                // An unknown code is skipped before the offset advances and before any "$"
                // remainder is handled, so the rest of that token is dropped.
                if (nFoundIndex < 0) {
                    continue;
                }
                CDItemVO cdItem = this.cdGeneral.getCDItem(nFoundIndex);
                m_arrFFListItems.add(cdItem);
                cdItem.nRealPos = index;
                if (!bNotInclude) {
                    index += cdItem.nDataSize;
                }
                boolean bFoundMsg = false;
                int j = 0;
                while (j < this.cdGeneral.getCDMsgCount()) {
                    if (this.cdGeneral.getCDMsg(j).strRequestCode.equals(cdItem.strRequestCode)) {
                        bFoundMsg = true;
                        break;
                    }
                    j++;
                }
                if (bFoundMsg) {
                    cdItem.nRequestMsgIndex = j;
                } else {
                    CDMsgVO cdMsg = new CDMsgVO();
                    cdMsg.bIsFreezeMsg = true;
                    cdMsg.nCDListIndex = nFoundIndex;
                    cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                    cdMsg.strRequestCode = cdItem.strRequestCode;
                    cdMsg.strResponsePattern = cdItem.strResponse;
                    cdMsg.bSent = false;
                    cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                    this.cdGeneral.addMsgs(cdMsg);
                }
                // Tokens without "$" are finished here; tokens with one fall through to the repeat
                // step below.
                if (!bNotInclude) {
                    continue;
                }
            } else if (!bNotInclude) {
                index += this.cdGeneral.getCDItem(i2).nDataSize;
                continue;
            }
            // a token with a "$" part is handled again with its remaining text
            i2--;
        }
    }

    /**
     * Builds the FF list in two passes. The first adds every item with an empty strFFHeader, in
     * table order. The second takes each comma-separated token of the selected DTC (up to 70) and
     * adds the first item whose strFFHeader equals it, ignoring case. StringTokenizer never yields
     * empty tokens, so the two passes cannot pick the same item, but a repeated token adds its
     * item again.
     */
    public void LoadFFListItems1340(String strMessage, int nDTCSelIndex) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        String[] pszStr = new String[70];
        String m_strFFItemList4SelDTC = getFFItemList4SelDTC(nDTCSelIndex);
        StringTokenizer stringToken = new StringTokenizer(m_strFFItemList4SelDTC, ",");
        int nFFCnt = 0;
        while (stringToken.hasMoreElements()) {
            pszStr[nFFCnt] = stringToken.nextToken();
            nFFCnt++;
        }
        if (this.cdGeneral.getCDItemCount() < 1) {
            return;
        }
        int nTmpDataSize = this.cdGeneral.getCDItem(0).nDataSize;
        CDMsgVO cdMsg = null;
        int i2 = 0;
        while (i2 < this.cdGeneral.getCDItemCount()) {
            // Items without a header are always included, whatever the DTC's token list holds.
            if (this.cdGeneral.getCDItem(i2).strFFHeader.equals("")) {
                CDItemVO cdItem = this.cdGeneral.getCDItem(i2);
                m_arrFFListItems.add(cdItem);
                boolean bDataIndexFound = false;
                int i = 0;
                while (i < this.cdGeneral.getCDMsgCount()) {
                    if (this.cdGeneral.getCDMsg(i).strRequestCode.equals(cdItem.strRequestCode)) {
                        bDataIndexFound = true;
                        break;
                    }
                    i++;
                }
                if (bDataIndexFound) {
                    cdItem.nRequestMsgIndex = i;
                } else {
                    cdMsg = new CDMsgVO();
                    cdMsg.bIsFreezeMsg = true;
                    cdMsg.nCDListIndex = i2;
                    cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                    cdMsg.strRequestCode = cdItem.strRequestCode;
                    cdMsg.strResponsePattern = cdItem.strResponse;
                    cdMsg.bSent = false;
                    cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                    this.cdGeneral.addMsgs(cdMsg);
                }
            }
            i2++;
        }
        // Header pass: items are added in token order, not in table order, and tokens that match
        // no header are skipped.
        for (int i = 0; i < nFFCnt; i++) {
            int nFoundIndex = -1;
            String strFF = pszStr[i];
            for (int j = 0; j < this.cdGeneral.getCDItemCount(); j++) {
                if (this.cdGeneral.getCDItem(j).strFFHeader.equalsIgnoreCase(strFF)) {
                    nFoundIndex = j;
                    break;
                }
            }
            if (nFoundIndex >= 0) {
                CDItemVO cdItem = this.cdGeneral.getCDItem(nFoundIndex);
                m_arrFFListItems.add(cdItem);
                boolean bFoundMsg2 = false;
                int k = 0;
                while (k < this.cdGeneral.getCDMsgCount()) {
                    if (this.cdGeneral.getCDMsg(k).strRequestCode.equals(cdItem.strRequestCode)) {
                        bFoundMsg2 = true;
                        break;
                    }
                    k++;
                }
                if (bFoundMsg2) {
                    cdItem.nRequestMsgIndex = k;
                } else {
                    cdMsg = new CDMsgVO();
                    cdMsg.bIsFreezeMsg = true;
                    // The new message records the item index nFoundIndex as its list index.
                    cdMsg.nCDListIndex = nFoundIndex;
                    cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                    cdMsg.strRequestCode = cdItem.strRequestCode;
                    cdMsg.strResponsePattern = cdItem.strResponse;
                    cdMsg.bSent = false;
                    cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                    this.cdGeneral.addMsgs(cdMsg);
                }
            }
        }
    }

    /**
     * Sends each request of the step. For every successful exchange it adds each item that has an
     * empty strFFHeader and an nStartPos not beyond the reply's byte count. The list is not
     * cleared between requests, so two successful requests can add the same item twice. Returns
     * true whatever the exchanges did.
     */
    public boolean LoadFFListItems1360(AddFunc1Node ffNode, String m_strCurECUAddr) {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        PASSTHRU_MSG msgIn = new PASSTHRU_MSG();
        msgIn.memset(0);
        PASSTHRU_MSG_INFO port = new PASSTHRU_MSG_INFO();
        port.protocolID = 0;
        port.rxStatus = 0;
        port.txFlags = 65536;
        port.timestamp = 3000;
        port.timeout = 3000;
        CDMsgVO cdMsg = null;
        for (int i = 0; i < ffNode.step.getMessage().getRequestList().size(); i++) {
            String requestValue = ffNode.step.getMessage().getRequestList().get(i).getRequestvalue();
            String strResponse = ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getResponsevalue();
            // Stops at the first empty request or at a response shorter than 3 characters, as
            // loadFFListItems1280 does.
            if (requestValue.equals("") || strResponse.length() < 3) {
                break;
            }
            if (!m_strCurECUAddr.equals("") && StructureConvertHelper.find(requestValue, "######") > 0) {
                requestValue = requestValue.replaceAll("######", m_strCurECUAddr);
            }
            if (DiagnosisComm.getInstace().writeReadSingleMsg(requestValue, port, strResponse, 3000L, true, msgIn)) {
                String strReceivedData = StructureConvertHelper.numToString(msgIn.data, 0, msgIn.dataSize);
                if (i == 0) {
                    int strResposneDataSize = Integer.valueOf(ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getDatasize()).intValue();
                    int strResposneStartPos = (Integer.valueOf(ffNode.step.getMessage().getRequestList().get(i).getResponseList().get(0).getStartposition()).intValue() - 1) * 2;
                    String strTmp = StructureConvertHelper.mid(strReceivedData, strResposneStartPos, strResposneDataSize * 2);
                    int nTmp = StructureConvertHelper.stringToInt(StructureConvertHelper.left(strTmp, 1), 16);
                    if (nTmp >= 12) {
                        String.format("U%X%s", new Object[]{Integer.valueOf(nTmp - 12), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else if (nTmp >= 8) {
                        String.format("B%X%s", new Object[]{Integer.valueOf(nTmp - 8), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else if (nTmp >= 4) {
                        String.format("C%X%s", new Object[]{Integer.valueOf(nTmp - 4), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    } else {
                        String.format("P%X%s", new Object[]{Integer.valueOf(nTmp + 0), StructureConvertHelper.right(strTmp, (strResposneDataSize * 2) - 1)});
                    }
                }
                for (int nCDItemIndex = 0; nCDItemIndex < this.cdGeneral.getCDItemCount(); nCDItemIndex++) {
                    // nStartPos is compared with the raw byte count, so an item whose data would
                    // start past the end of the reply is left out.
                    if (msgIn.dataSize >= this.cdGeneral.getCDItem(nCDItemIndex).nStartPos && this.cdGeneral.getCDItem(nCDItemIndex).strFFHeader.equals("")) {
                        CDItemVO cdItem = this.cdGeneral.getCDItem(nCDItemIndex);
                        m_arrFFListItems.add(cdItem);
                        boolean bDataIndexFound = false;
                        int j = 0;
                        while (j < this.cdGeneral.getCDMsgCount()) {
                            if (this.cdGeneral.getCDMsg(j).strRequestCode.equals(cdItem.strRequestCode)) {
                                bDataIndexFound = true;
                                break;
                            }
                            j++;
                        }
                        if (bDataIndexFound) {
                            cdItem.nRequestMsgIndex = j;
                        } else {
                            cdMsg = new CDMsgVO();
                            cdMsg.bIsFreezeMsg = true;
                            cdMsg.nCDListIndex = nCDItemIndex;
                            cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                            cdMsg.strRequestCode = cdItem.strRequestCode;
                            cdMsg.strResponsePattern = cdItem.strResponse;
                            cdMsg.bSent = false;
                            cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                            this.cdGeneral.addMsgs(cdMsg);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same as the three-argument form with an empty strAddress, so branches that substitute
     * strAddress simply remove their placeholder.
     */
    public int modifyFFReqMsgs(FreezeFrame m_stcFFData, String m_strCurECUAddr) {
        return modifyFFReqMsgs(m_stcFFData, "", m_strCurECUAddr);
    }

    /**
     * Rewrites each item's strRequestCode according to the FreezeFrame's function index, and in
     * most branches copies it into the linked message too. Most branches start from
     * strRequestCodeOriginal, so repeated calls do not stack substitutions. Returns the number of
     * items the default branch spliced the received code into, or 0 for every named function
     * index.
     */
    public int modifyFFReqMsgs(FreezeFrame m_stcFFData, String strAddress, String m_strCurECUAddr) {
        // strRecvCode starts as the FreezeFrame's received code; the default branch later reuses
        // the variable to hold each item's original code.
        String strRecvCode = m_stcFFData.getRecvCodeOrigin();
        int k = 0;
        int i;
        // 1100 takes this branch only when StdAfx.gbIsSupportFF is set; otherwise it falls through
        // to the default splice. Here all items get the selected FF code's request and response,
        // and linked messages are not updated.
        if (StdAfx.gbIsSupportFF && m_stcFFData.getFFFunctionIndex() == 1100) {
            for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                this.cdGeneral.getCDItem(i).strRequestCode = m_stcFFData.getFFCodeList().get(m_stcFFData.getFFCodeIndex()).getRequestValue();
                this.cdGeneral.getCDItem(i).strResponse = m_stcFFData.getFFCodeList().get(m_stcFFData.getFFCodeIndex()).getResponseValue();
            }
        } else {
            // 1120 restores the original and removes "$$$$". If an item points past the message
            // list, empty messages are appended until that index exists, so the copy below is in
            // range.
            if (m_stcFFData.getFFFunctionIndex() == 1120) {
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", "");
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex >= this.cdGeneral.cdMsgs.size()) {
                        while (this.cdGeneral.getCDItem(i).nRequestMsgIndex >= this.cdGeneral.cdMsgs.size()) {
                            this.cdGeneral.addMsgs(new CDMsgVO());
                        }
                        if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                            this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                        }
                    } else if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 1130) {
                // 1130 restores the original and removes "####". Linked messages keep their old
                // request code.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("####", "");
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 1310 || m_stcFFData.getFFFunctionIndex() == 1340) {
                // For 1310 and 1340, all items share the selected FF code's request. Its "$$$$" is
                // replaced by m_strCurECUAddr, or removed when that is empty. Both the request and
                // the response pattern are copied to the linked message.
                String strRequestMsg = m_stcFFData.getFFCodeList().get(m_stcFFData.getFFCodeIndex()).getRequestValue();
                if (m_strCurECUAddr.length() > 0) {
                    strRequestMsg = strRequestMsg.replace("$$$$", m_strCurECUAddr);
                } else {
                    strRequestMsg = strRequestMsg.replace("$$$$", "");
                }
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = strRequestMsg;
                    this.cdGeneral.getCDItem(i).strResponse = m_stcFFData.getFFCodeList().get(m_stcFFData.getFFCodeIndex()).getResponseValue();
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strResponsePattern = this.cdGeneral.getCDItem(i).strResponse;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 1360) {
                // 1360 restores the request and strips "######" from the current response. The
                // response is not restored first, so the stripping carries over between calls.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strResponse = this.cdGeneral.getCDItem(i).strResponse.replace("######", "");
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strResponsePattern = this.cdGeneral.getCDItem(i).strResponse;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6000) {
                // 6000 turns "##" into strAddress and then "$$$$" into the received code. Example:
                // original "22##$$$$" with address "10" and code "ABCD" gives "2210ABCD".
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("##", strAddress);
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", strRecvCode);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6001) {
                // 6001 replaces only "$$$$", with the received code.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", strRecvCode);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6002) {
                // 6002 rewrites only items whose strFreeze has at least 8 characters and whose
                // mid(strFreeze, 4, 4) slice equals the received code. All other items keep their
                // current request code.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    if (this.cdGeneral.getCDItem(i).strFreeze.length() >= 8) {
                        String strfr = StructureConvertHelper.mid(this.cdGeneral.getCDItem(i).strFreeze, 4, 4);
                        if (strfr.equals(strRecvCode)) {
                            this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                            this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", strRecvCode);
                            if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                                this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                            }
                        }
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6004) {
                // 6004 turns "##" into strAddress.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("##", strAddress);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6008) {
                // 6008 turns "##$$$$$$" into strAddress. A trailing "CS" is then replaced with two
                // hex digits of 256 minus getCStringCheckSum of the code, cast to a byte. Example:
                // a checksum of 0x34 gives "CC"; a checksum of 0 gives 256, which the cast turns
                // into "00". String.replace changes every "CS" in the code, not just the trailing
                // one.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("##$$$$$$", strAddress);
                    if (this.cdGeneral.getCDItem(i).strRequestCode.length() > 2 && StructureConvertHelper.right(this.cdGeneral.getCDItem(i).strRequestCode, 2).equals("CS")) {
                        this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("CS", String.format("%02X", new Object[]{Byte.valueOf((byte) (256 - StructureConvertHelper.getCStringCheckSum(this.cdGeneral.getCDItem(i).strRequestCode)))}));
                    }
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6011) {
                // 6011 makes the same two substitutions as 6000, in the same order.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("##", strAddress);
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", strRecvCode);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6012 || m_stcFFData.getFFFunctionIndex() == 6023 || m_stcFFData.getFFFunctionIndex() == 8003 || m_stcFFData.getFFFunctionIndex() == 6029) {
                // 6012, 6023, 8003 and 6029 turn "$$$$" into strAddress.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$", strAddress);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6021) {
                // 6021 turns "$$" into strAddress; String.replace handles each non-overlapping
                // pair from the left.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$", strAddress);
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6025) {
                // 6025 splits strAddress: all but its last two characters replace "$$", and the
                // last two replace "CS". Example: address "123456" gives "1234" for "$$" and "56"
                // for "CS".
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$", StructureConvertHelper.left(strAddress, strAddress.length() - 2));
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("CS", StructureConvertHelper.right(strAddress, 2));
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                    }
                }
            } else if (m_stcFFData.getFFFunctionIndex() == 6031) {
                // 6031 turns "$$$$$$" into strAddress. The message list is padded with empty
                // messages until the item's index exists, so the request code and response pattern
                // are always copied.
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    this.cdGeneral.getCDItem(i).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode.replace("$$$$$$", strAddress);
                    while (this.cdGeneral.getCDMsgCount() <= this.cdGeneral.getCDItem(i).nRequestMsgIndex) {
                        this.cdGeneral.addMsgs(new CDMsgVO());
                    }
                    if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount()) {
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                        this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strResponsePattern = this.cdGeneral.getCDItem(i).strResponse;
                    }
                }
            } else {
                // Default branch: builds a run of "$" as long as the received code, finds it in
                // each original, and splices the code in its place. Example: original "22$$$$CS"
                // with code "1234" gives "221234CS".
                String strOrgRecvCode = strRecvCode;
                String strWildCard = "";
                int nWildCardCount = strRecvCode.length();
                for (i = 0; i < nWildCardCount; i++) {
                    strWildCard = strWildCard + "$";
                }
                int nCsZero = 0;
                for (i = 0; i < this.cdGeneral.getCDItemCount(); i++) {
                    strRecvCode = this.cdGeneral.getCDItem(i).strRequestCodeOriginal;
                    int nTmp = StructureConvertHelper.find(strRecvCode, strWildCard);
                    // An empty received code gives an empty wildcard, so every item just gets its
                    // original back and is not counted.
                    if (strWildCard.length() < 1 || nTmp < 0) {
                        this.cdGeneral.getCDItem(i).strRequestCode = strRecvCode;
                    } else {
                        // The tail after the wildcard is kept by taking everything past nTmp plus
                        // the code's length.
                        this.cdGeneral.getCDItem(i).strRequestCode = (StructureConvertHelper.left(strRecvCode, nTmp) + strOrgRecvCode) + StructureConvertHelper.right(strRecvCode, strRecvCode.length() - (strOrgRecvCode.length() + nTmp));
                        // Only codes ending in "CS" get a checksum, and only those have the new
                        // code copied to the linked message. Other spliced items change on the
                        // item alone.
                        if (StructureConvertHelper.right(this.cdGeneral.getCDItem(i).strRequestCode, 2).equals("CS")) {
                            // the trailing "CS" becomes the low byte of the sum of all preceding bytes
                            int nTmpLen = this.cdGeneral.getCDItem(i).strRequestCode.length();
                            int nCS = 0;
                            for (int j = 0; j < nTmpLen - 2; j += 2) {
                                nCS += Integer.parseInt(StructureConvertHelper.mid(this.cdGeneral.getCDItem(i).strRequestCode, j, 2), 16);
                            }
                            // %02X of the full sum can be longer than two digits, so only the last
                            // two are kept. "221234CS" sums 0x22 + 0x12 + 0x34 = 0x68 and becomes
                            // "22123468"; a sum of 0x168 also gives "68".
                            String strChecksum = StructureConvertHelper.right(String.format("%02X", Integer.valueOf(nCS)), 2);
                            this.cdGeneral.getCDItem(i).strRequestCode = StructureConvertHelper.left(this.cdGeneral.getCDItem(i).strRequestCode, this.cdGeneral.getCDItem(i).strRequestCode.length() - 2) + strChecksum;
                            if (this.cdGeneral.getCDItem(i).nRequestMsgIndex < this.cdGeneral.getCDMsgCount() && this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex) != null) {
                                this.cdGeneral.getCDMsg(this.cdGeneral.getCDItem(i).nRequestMsgIndex).strRequestCode = this.cdGeneral.getCDItem(i).strRequestCode;
                            }
                        }
                        // Counts every item where the wildcard was found, with or without a
                        // checksum; this count is the method's return value.
                        nCsZero++;
                    }
                }
                k = nCsZero;
            }
        }
        return k;
    }

    /**
     * Adds every item in table order and links it to a message whose request code and response
     * pattern both match. The other loaders compare request codes only, so this one is stricter.
     * Returns the item count, which is 0 for an empty table.
     */
    public int loadFFListItems() {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        m_arrFFListItems.clear();
        int i = 0;
        while (i < this.cdGeneral.getCDItemCount()) {
            CDItemVO cdItem = this.cdGeneral.getCDItem(i);
            m_arrFFListItems.add(cdItem);
            boolean bIsFound = false;
            int j = 0;
            while (j < this.cdGeneral.getCDMsgCount()) {
                CDMsgVO cdMsg = this.cdGeneral.getCDMsg(j);
                if (cdMsg.strRequestCode.equals(cdItem.strRequestCode) && cdMsg.strResponsePattern.equals(cdItem.strResponse)) {
                    bIsFound = true;
                    break;
                }
                j++;
            }
            if (bIsFound) {
                cdItem.nRequestMsgIndex = j;
            } else {
                CDMsgVO cdMsg = new CDMsgVO();
                cdMsg.bIsFreezeMsg = true;
                cdMsg.nCDListIndex = i;
                cdMsg.nRequestSize = cdItem.strRequestCode.length() / 2;
                cdMsg.strRequestCode = cdItem.strRequestCode;
                cdMsg.strResponsePattern = cdItem.strResponse;
                cdMsg.bSent = false;
                cdItem.nRequestMsgIndex = this.cdGeneral.getCDMsgCount();
                this.cdGeneral.addMsgs(cdMsg);
            }
            i++;
        }
        return i;
    }

    /**
     * Only sets the flag; a running loop sees the change at its next check.
     */
    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    /**
     * Stores the DTC index that onReceiveMessage uses and runs updateCDLIstCtl on the calling
     * thread, blocking until it ends. isRun is false afterwards, whether the loop ended normally
     * or threw.
     */
    public void threadrun(int index) {
        try {
            this.nDtcListIndex = index;
            updateCDLIstCtl();
            this.isRun = false;
        } catch (Exception e) {
            this.isRun = false;
        }
    }

    /**
     * Only clears isRun; updateCDLIstCtl notices the change after its current write or at its next
     * loop check.
     */
    public void stopThread() {
        this.isRun = false;
    }

    /**
     * Send loop. Each pass rebuilds the requests, writes them one at a time when
     * StdAfx.gbIsConfCDType2 is set, and passes the replies to onReceiveMessage. nRetryCount is
     * reset only after a good pass, and StdAfx.gnCommErrorCDCount is global, so retries are
     * counted across passes. Returns 0 when isRun is cleared during a pass and 1 when the loop
     * condition ends it.
     */
    public int updateCDLIstCtl() {
        // One reply buffer per request, indexed like CDRequestMsg and reused on every pass; it
        // holds replies for up to 100 requests per pass.
        PASSTHRU_MSG[] sRecv = new PASSTHRU_MSG[100];
        for (int k = 0; k < 100; k++) {
            sRecv[k] = new PASSTHRU_MSG();
            sRecv[k].memset(0);
        }
        // The global error count starts from 0 for this run, and state 1 lets the write loop
        // proceed.
        StdAfx.gnCommErrorCDCount = 0;
        this.gnCDState = 1;
        long lRetValue = 0;
        int nRetryCount = 0;
        int nMaxRecvSize = -1;
        while (this.isRun) {
            StdAfx.gnCDMsgsSentCount = 0;
            this.CDRequestMsg.clear();
            // makeRequestMsg appends to CDRequestMsg and counts in StdAfx.gnCDMsgsSentCount; both
            // were reset just above.
            makeRequestMsg();
            if (StdAfx.gbIsConfCDType2) {
                // the two trailing index bytes are not sent
                for (int j = 0; j < this.CDRequestMsg.size(); j++) {
                    this.CDRequestMsg.get(j).dataSize -= 2;
                }
            }
            // Without gbIsConfCDType2, nothing is written in this method. One reply is then
            // assumed, and the checks below read sRecv[0] as it stands.
            long lNumMsgs = 1;
            if (StdAfx.gbIsConfCDType2) {
                // No requests, for example because the FF list is empty: wait 10 ms, and stop if
                // isFreezeFrameDisplay is set; otherwise the loop keeps polling.
                if (this.CDRequestMsg.size() < 1) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (this.isFreezeFrameDisplay) {
                        stopThread();
                    }
                    continue;
                }
                int j = 0;
                // The write loop also stops when gnCDState leaves 1.
                while (j < this.CDRequestMsg.size() && this.gnCDState == 1) {
                    PASSTHRU_MSG pMsg = this.CDRequestMsg.get(j);
                    String.format(" [CDWorker] [updateCDLIstCtl] -- CONF_CD_TYPE2 -- OutMsg Buffer \uc791\uc131 -   (%d / %d ) \n",
                            new Object[]{Integer.valueOf(j + 1), Integer.valueOf(this.CDRequestMsg.size())});
                    // Writes one request and receives its reply into sRecv[j]. After the loop,
                    // lRetValue holds the result of the last write only.
                    lRetValue = DiagnosisComm.getInstace().passThruWriteMsgs(pMsg, 3000, sRecv[j]);
                    // isRun is checked after every write, so stopThread takes effect between
                    // requests.
                    boolean bRun = this.isRun;
                    if (!bRun) {
                        return 0;
                    }
                    if (lRetValue == 0L) {
                        if (!bRun) {
                            return 0;
                        }
                        // append the request's index bytes so the response can be matched to its message
                        sRecv[j].data[sRecv[j].dataSize] = pMsg.data[pMsg.dataSize];
                        // pMsg.dataSize was reduced by 2 before sending, so data[dataSize] and
                        // data[dataSize + 1] are exactly the two index bytes makeRequestMsg wrote.
                        sRecv[j].data[sRecv[j].dataSize + 1] = pMsg.data[pMsg.dataSize + 1];
                        sRecv[j].dataSize += 2;
                        // nMaxRecvSize tracks the longest reply of the pass and is reset after a
                        // good pass.
                        if (nMaxRecvSize < sRecv[j].dataSize) {
                            nMaxRecvSize = sRecv[j].dataSize;
                        }
                    } else {
                        // A failed write clears its buffer and pauses 1200 ms before the next
                        // request.
                        sRecv[j].memset(0);
                        try {
                            Thread.sleep(1200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    j++;
                }
                // Number of replies to pass on: every request attempted, failed ones included.
                lNumMsgs = (long) j;
            }

            this.glLastCommError = lRetValue;
            if (!this.isRun) {
                return 0;
            }
            // A write error triggers one retry of the whole pass while the global count stays
            // below 3. Once nRetryCount reaches 2 or the global count reaches 3, sending stops.
            if (lRetValue != 0L) {
                nRetryCount++;
                StdAfx.gnCommErrorCDCount++;
                if (nRetryCount < 2 && StdAfx.gnCommErrorCDCount < 3) {
                    continue;
                }
                this.gnCDState = 0;
                stopThread();
                // Only 8 is kept as the final error; every other code is stored as 0.
                this.glLastCommError = lRetValue == 8 ? 8L : 0L;
                if (this.glLastCommError == 0) {
                    LogHelper.getInstance().logDebug("usr0001",
                            " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Success in UpdateCDListCtrl \n");
                } else if (this.glLastCommError == 8) {
                    StdAfx.gnCommErrorCDCount++;
                    LogHelper.getInstance().logDebug("usr0001",
                            " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Fail - <ERR_DEVICE_NOT_CONNECTED> in UpdateCDListCtrl \n");
                } else {
                    StdAfx.gnCommErrorCDCount++;
                    LogHelper.getInstance().logDebug("usr0001",
                            " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Fail in UpdateCDListCtrl \n");
                }
                stopThread();
            } else if (sRecv[0].dataSize < 3) {
                // A first reply shorter than 3 bytes is treated like a failed write, with the same
                // retry limits.
                nRetryCount++;
                StdAfx.gnCommErrorCDCount++;
                if (nRetryCount < 2 && lRetValue != 8 && StdAfx.gnCommErrorCDCount < 3) {
                    continue;
                }
                this.gnCDState = 0;
                stopThread();
                if (!StdAfx.gbIsConfCDType2) {
                    this.glLastCommError = 0;
                    LogHelper.getInstance().logDebug("usr0001",
                            " [CDWorker] [updateCDLIstCtl] -- PASSTHRU -- PassThruStopWriteMsgs Success in UpdateCDListCtrl \n");
                }
            } else {
                // A good pass clears the global error count. Exceptions from onReceiveMessage are
                // printed and do not end the loop.
                StdAfx.gnCommErrorCDCount = 0;
                if (lNumMsgs > 0L) {
                    try {
                        onReceiveMessage(sRecv, lNumMsgs);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // In FF display one good pass is enough; in other modes the loop keeps polling
                // with fresh counters.
                if (this.isRun) {
                    if (this.isFreezeFrameDisplay) {
                        stopThread();
                    }
                    nRetryCount = 0;
                    nMaxRecvSize = -1;
                }
            }
        }
        this.gnCDState = 0;
        return 1;
    }

    /**
     * Builds one PASSTHRU_MSG per distinct message used by the FF list, in list order. Each
     * carries the request bytes followed by 0 and the message index. updateCDLIstCtl strips those
     * two bytes before sending and puts them back on the reply, so onReceiveMessage can route it.
     */
    public void makeRequestMsg() {
        ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
        // changeCDGeneral may swap cdGeneral, so the messages are read only after it runs.
        changeCDGeneral();
        // Clearing bSent lets every message be sent once in this pass; several items with the same
        // nRequestMsgIndex produce a single request.
        for (int i = 0; i < this.cdGeneral.getCDMsgCount(); i++) {
            this.cdGeneral.getCDMsg(i).bSent = false;
        }
        // Nothing is sent when the item table is empty.
        for (int i2 = 0; i2 < m_arrFFListItems.size() && this.cdGeneral.getCDItemCount() >= 1; i2++) {
            int n = m_arrFFListItems.get(i2).nRequestMsgIndex;
            CDMsgVO cdMsg = this.cdGeneral.getCDMsg(n);
            // A null message ends the scan, so list items after it are not requested in this pass.
            if (cdMsg == null) {
                break;
            }
            if (!cdMsg.bSent) {
                PASSTHRU_MSG msg = new PASSTHRU_MSG();
                msg.protocolID = 0;
                msg.rxStatus = 0;
                msg.txFlags = 65536;
                msg.timestamp = 3000;
                // Request bytes from the hex code. The returned byte count marks where the index
                // bytes go.
                int m_nLastSentIndex = StructureConvertHelper.stringToNumWithCS(cdMsg.strRequestCode, msg.data, 0);
                // two trailing bytes carry the message index
                msg.data[m_nLastSentIndex] = 0;
                msg.data[m_nLastSentIndex + 1] = (byte) n;
                // The index is stored as a byte, so indexes 128 to 255 become negative here, but
                // onReceiveMessage reads it back as two hex digits. Example: 2 request bytes and
                // index 5 give data [r0, r1, 00, 05], dataSize 4 and extraDataIndex 2.
                msg.extraDataIndex = (msg.dataSize = m_nLastSentIndex + 2) - 2;
                cdMsg.bSent = true;
                this.CDRequestMsg.add(msg);
                StdAfx.gnCDMsgsSentCount++;
            }
        }
    }

    /**
     * Matches each reply to its message through the index byte at its end, checks it, and updates
     * the FF list items linked to that message. A failed reply raises error counts and keeps the
     * previous value or records -1; a good one yields decoded values and FFInfo records. Returns
     * -1 without touching any item when no reply has data, and 0 otherwise.
     */
    public int onReceiveMessage(PASSTHRU_MSG[] pInMsg, long lNumMsgs) {
        PASSTHRU_MSG[] m_pInMsg = new PASSTHRU_MSG[100];
        for (int k = 0; k < 100; k++) {
            m_pInMsg[k] = new PASSTHRU_MSG();
            m_pInMsg[k].memset(0);
        }
        int[] m_nMsgDataIndex = new int[100];
        boolean[] m_bDataError = new boolean[100];
        // Number of replies handed over; only that many buffers are read.
        int j = (int) lNumMsgs;
        for (int k2 = 0; k2 < j; k2++) {
            UtilGULV32ClassOLDHelper.memcpy_PASSTHRU_MSG(m_pInMsg[k2], pInMsg[k2]);
        }
        for (int n = 0; n < 100; n++) {
            m_bDataError[n] = false;
        }
        int k3 = 0;
        for (int m = 0; m < j; m++) {
            // The last hex byte of the reply is the index byte updateCDLIstCtl appended. A reply
            // ending in "0005" belongs to message 5.
            int nMsgIndex = StructureConvertHelper.stringToInt(StructureConvertHelper.right(StructureConvertHelper.numToString(m_pInMsg[m].data, 0, m_pInMsg[m].dataSize), 2), 16);
            // The reply text without the two index bytes.
            String strMsgRecv = StructureConvertHelper.numToString(m_pInMsg[m].data, 0, m_pInMsg[m].dataSize - 2);
            // Counts replies with at least one byte of data.
            if (strMsgRecv.length() > 1) {
                k3++;
            }
            // An index of 255 outside the checked range is not marked as an error, and the
            // decoding pass below skips 255 entirely.
            if (nMsgIndex >= 0 && nMsgIndex <= this.cdGeneral.getCDItemCount()) {
                int nCDListIndex = this.cdGeneral.getCDMsg(nMsgIndex).nCDListIndex;
                // The minimum length is the owning item's nMinRecvCodeByte in hex characters, so 3
                // bytes require 6 characters.
                int nMinRecvCodeLength = (this.cdGeneral.getCDMsg(nMsgIndex).bIsFreezeMsg
                        ? this.cdGeneral.getCDItem(nCDListIndex).nMinRecvCodeByte
                        : this.cdGeneral.getCDItem(nCDListIndex).nMinRecvCodeByte) * 2;
                if (strMsgRecv.length() < nMinRecvCodeLength) {
                    this.m_bPending = false;
                    m_bDataError[m] = true;
                } else {
                    String strRequestPattern = this.cdGeneral.getCDMsg(nMsgIndex).strResponsePattern;
                    String strRequestCode = this.cdGeneral.getCDMsg(nMsgIndex).strRequestCode;
                    // Position of the response pattern, treated as 1-based. A value below 1 means
                    // no match, which counts as an error whether or not DiagnosisComm reports it
                    // as pending.
                    m_nMsgDataIndex[m] = StructureConvertHelper.searchXPatternInString(strMsgRecv, strRequestPattern, 1);
                    if (m_nMsgDataIndex[m] < 1) {
                        if (DiagnosisComm.getInstace().isPendingMsg(strRequestCode, strMsgRecv)) {
                            if (!this.m_bPending) {
                                this.m_bPending = true;
                            }
                            this.m_bPending = false;
                            m_bDataError[m] = true;
                        } else {
                            this.m_bPending = false;
                            m_bDataError[m] = true;
                        }
                    }
                }
            } else if (nMsgIndex != 255) {
                // Indexes outside the range, other than 255, are errors.
                this.m_bPending = false;
                m_bDataError[m] = true;
            }
        }
        // No reply carried data, so one global error is counted and the items are left unchanged.
        if (k3 < 1) {
            StdAfx.gnCommErrorCDCount++;
            return -1;
        }
        this.m_bPending = false;
        // Last decoded value; it carries over between items and replies within this call.
        int nValue = 0;
        for (int p = 0; p < j; p++) {
            int nMsgIndex = StructureConvertHelper.stringToInt(StructureConvertHelper.right(StructureConvertHelper.numToString(m_pInMsg[p].data, 0, m_pInMsg[p].dataSize), 2), 16);
            String strMsg = StructureConvertHelper.numToString(m_pInMsg[p].data, 0, m_pInMsg[p].dataSize - 2);
            // Reply text from the matched pattern onward, so item offsets count from the response
            // pattern.
            String name = StructureConvertHelper.right(strMsg, strMsg.length() - (m_nMsgDataIndex[p] - 1));
            if (nMsgIndex != 255) {
                if (this.cdGeneral.nCDFunctionType == 7) {
                    // Type 7: when the text is longer than 68 characters and the byte at
                    // characters 66 to 67 is below 25, it is replaced by 25 written as "19".
                    // Example: "0A" (10) becomes "19".
                    if (name.length() > 68 && StructureConvertHelper.stringToInt(StructureConvertHelper.mid(name, 66, 2), 16) < 25) {
                        String strMin = String.format("%x", new Object[]{Integer.valueOf(25)});
                        name = StructureConvertHelper.left(name, 66) + strMin + StructureConvertHelper.right(name, name.length() - 68);
                    }
                } else if (this.cdGeneral.nCDFunctionType == 12) {
                    // the data continues in the next message
                    int nNext = p + 1;
                    String strNextMsg = StructureConvertHelper.numToString(m_pInMsg[nNext].data, 0, m_pInMsg[nNext].dataSize - 2);
                    String strPart;
                    // Type 12 builds the text in three parts. First come the first 6 characters.
                    // Then come 10 characters from position 6, padded with "0" up to 10 when the
                    // reply is shorter. Last come 16 characters from position 6 of the next reply,
                    // if that reply has at least 20. Example: a 12-character text gives 6 data
                    // characters plus 4 zeros.
                    if (name.length() > 16) {
                        strPart = StructureConvertHelper.mid(name, 6, 10);
                    } else {
                        strPart = StructureConvertHelper.mid(name, 6, name.length() - 6);
                        int dataneed = strPart.length();
                        for (int k5 = 0; k5 < 16 - dataneed - 6; k5++) {
                            strPart = strPart + "0";
                        }
                    }
                    String strNextPart = strNextMsg.length() >= 20 ? StructureConvertHelper.mid(strNextMsg, 6, 16) : "";
                    name = StructureConvertHelper.left(name, 6) + strPart + strNextPart;
                }
                // This loop body runs exactly once.
                for (int ii = 0; ii < 1; ii++) {
                    ArrayList<CDItemVO> m_arrFFListItems = DiagnosisDBParsing.getInstance(this.context).getFreezeFrameListArray();
                    for (int n2 = 0; n2 < m_arrFFListItems.size(); n2++) {
                        // Only items of the currently selected system that use this message are
                        // updated. n2 also indexes StdAfx.stcFirstCDListStatus, so that array must
                        // be at least as long as the FF list.
                        if (m_arrFFListItems.get(n2).nSystemNameIndex == StdAfx.gnSelectedSystemIndex && nMsgIndex == m_arrFFListItems.get(n2).nRequestMsgIndex) {
                            CDItemVO cdItem = m_arrFFListItems.get(n2);
                            if (m_bDataError[p]) {
                                StdAfx.stcFirstCDListStatus[n2].nErrorCount++;
                                // Once the error count reaches both
                                // StdAfx.CDLIST_NOTSUPPORTED_COUNT and cdGeneral.nCDRequestTime,
                                // the count restarts and -1 is recorded; before that, the previous
                                // data is kept.
                                if (StdAfx.stcFirstCDListStatus[n2].nErrorCount >= StdAfx.CDLIST_NOTSUPPORTED_COUNT
                                        && StdAfx.stcFirstCDListStatus[n2].nErrorCount >= this.cdGeneral.nCDRequestTime) {
                                    StdAfx.stcFirstCDListStatus[n2].nErrorCount = 0;
                                    cdItem.addGraphValue(-1, n2);
                                } else {
                                    cdItem.addPreviousData(n2);
                                }
                            } else {
                                // A good reply resets this item's error count.
                                StdAfx.stcFirstCDListStatus[n2].nErrorCount = 0;
                                if (this.isFreezeFrameDisplay) {
                                    LogHelper.getInstance().logDebug("usr0001", " [CDWorker] [onReceiveMessage]  -- OnReceiveMessage  24 -- \n");
                                    // For 6008 the item's own response pattern is searched in the
                                    // full reply, first with argument 2 and then with the
                                    // two-argument form. If neither finds it, the item is skipped,
                                    // addValueData included.
                                    if (this.stcFreezeFrameData.getFFFunctionIndex() == 6008) {
                                        name = StructureConvertHelper.numToString(m_pInMsg[p].data, 0, m_pInMsg[p].dataSize - 2);
                                        int d = StructureConvertHelper.searchXPatternInString(name, cdItem.strResponse, 2);
                                        if (d < 1) {
                                            d = StructureConvertHelper.searchXPatternInString(name, cdItem.strResponse);
                                        }
                                        if (d < 1) {
                                            continue;
                                        }
                                        name = StructureConvertHelper.right(name, name.length() - (d - 1));
                                    }
                                    // Character offset of the item's data: ((nStartPos - 1) +
                                    // (nRealPos - 1)) * 2. Example: nStartPos 3 and nRealPos 1
                                    // give 4, which is the third byte.
                                    int nStartBit = ((cdItem.nStartPos - 1) + (cdItem.nRealPos - 1)) * 2;
                                    if (this.cdGeneral.nCDFunctionType == 26) {
                                        // Type 26: the length is the byte at characters 6 to 7,
                                        // times 2, plus 8. When the item would end past it, the
                                        // text is cut to that length and "000000" is appended.
                                        // Example: length byte 02 gives 12; at offset 10, 12 < 14,
                                        // so the text becomes its first 12 characters plus
                                        // "000000".
                                        int nLength = StructureConvertHelper.stringToInt(StructureConvertHelper.mid(name, 6, 2), 16) * 2 + 8;
                                        if (nLength < nStartBit + 4) {
                                            name = String.format("%s000000", new Object[]{StructureConvertHelper.left(name, nLength)});
                                        }
                                    }
                                    // nDataSize bytes taken as hex. For data type 2 with 2 or more
                                    // bytes, msbToLsb reorders them before parsing.
                                    String sData = StructureConvertHelper.mid(name, nStartBit, cdItem.nDataSize * 2);
                                    if (cdItem.nDataType == 2 && cdItem.nDataSize >= 2) {
                                        sData = StructureConvertHelper.msbToLsb(sData);
                                    }
                                    nValue = StructureConvertHelper.stringToInt(sData, 16);
                                    // Each decoded item adds one FFInfo to the DTC at
                                    // nDtcListIndex, so repeated passes add repeated entries.
                                    FFInfo info = new FFInfo();
                                    info.set_strData(sData);
                                    info.set_strDTC(this.diagResult.get_arrDTCInfo().get(this.nDtcListIndex).get_strDTC());
                                    info.set_strSystem(this.diagResult.get_strSystem());
                                    info.set_strIndex(cdItem.strIndex);
                                    info.set_strUnit(String.valueOf(cdItem.nUnit));
                                    this.diagResult.get_arrDTCInfo().get(this.nDtcListIndex).get_arrFFInfo().add(info);
                                }
                                // Called for every good reply. Outside FF display nValue is not
                                // recomputed, so it is 0 or the last value decoded earlier in this
                                // call.
                                cdItem.addValueData(nValue, "");
                            }
                        }
                    }
                }
            }
        }
        // A handled batch clears the global error count.
        StdAfx.gnCommErrorCDCount = 0;
        return 0;
    }
}
