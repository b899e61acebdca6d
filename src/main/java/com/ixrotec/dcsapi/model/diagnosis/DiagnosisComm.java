/*
 * Runs diagnostic request and reply exchanges with a vehicle controller through CommManager, using
 * one shared instance that needs a Context before any send. Hex request strings are converted into
 * PASSTHRU_MSG buffers. passThruWriteMsgs wraps each buffer in a packet with function id 0x1003,
 * sends it synchronously, and parses the reply back into a caller-supplied PASSTHRU_MSG.
 * writeReadSingleMsg adds a one-time resend on an empty reply, trimming to a response pattern, and
 * resending on a pending reply detected by isPendingMsg; writeSingleMsg and writeReadSingleMsg2
 * send once. commOpen and commClose walk the start and comm-down request lists of the parsed
 * CommSet, commOpen2 and commClose2 send caller-given messages, and the TPMS and odometer methods
 * send fixed reads and interpret the reply bytes.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.CommSet;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * Apart from the singleton and its Context, the class holds no state between calls. Every exchange
 * looks up CommManager.getInstance(context), so setContext must run before the first send, or null
 * is passed to that lookup.
 */
public class DiagnosisComm {
    /**
     * Lazily created by getInstace and shared by every caller in the process.
     */
    private static DiagnosisComm cho = null;
    private Context context = null;
    /**
     * Private so that instances come only from getInstace.
     */
    private DiagnosisComm()
    {
    }
    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static DiagnosisComm getInstace()
    {
        if(cho == null)
        {
            synchronized (DiagnosisComm.class)
            {
                if(cho == null)
                {
                    cho = new DiagnosisComm();
                }
            }
        }
        return cho;
    }
    /**
     * Stored as given and read on every CommManager and DiagnosisDBParsing lookup. Replacing it
     * redirects all later calls on the shared instance.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Hex request strings. The sensor code here is the same string that getModeulOdoMeter sends as
     * a literal.
     */
    public static final String ODOMETER_SENSOR_CODE = "07C60322B002";       // Odometer 정보 얻기 위한 Send CAN 보강
    public static final String ODOMETER_STARTCOMM_CODE = "07C6021003";      // Odometer 통신 컨트롤러 오픈
    public static final String ODOMETER_COMMCLOSE_CODE = "07C60120";        // Otometer 컨트롤러 클로즈

    /**
     * The sensor code here is the same string that isOKProductTPMSTest sends as a literal.
     */
    public static final String TPMS_SENSOR_CODE = "07A00322C00B";           // TPMS 정보 읽기 위한 Send CAN 보강
    public static final String TPMS_STARTCOMM_CODE = "07A0021003";          // TPMS 통신 컨트롤러 오픈
    public static final String TPMS_COMMCLOSE_CODE = "07A00120";            // TPMS 컨트롤러 클로즈

    /**
     * Returns 0 when the device echoes function id 0xF021. Returns CommManager's own non-zero
     * status when the send fails, and -1 when no reply arrives or the reply carries another
     * function id.
     */
    public int writeThruMsgStart() {
        // The 0xF021 request carries a single zero byte as its payload.
        byte[] data = {0};
        int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short)0xF021, data));

        // A non-zero send status is passed back unchanged, so callers can tell a transport failure
        // from the -1 reply failures below.
        if (result != 0) {
            LogHelper.getInstance().logError("user0001", "# [DiagnosisComm] [writeThruMsgStart] writeThruMsgStart Request is Fail !!! / result = " + result );
            return result;
        }

        if (CommManager.getInstance(context).recvDataSyncForCommon() == null) {
            return -1;
        }

        // The reply is fetched again to read its function id. Only an echo of "0xF021", compared
        // case-insensitively, counts as success.
        String funcId = PacketManager.getPacketFuncId(CommManager.getInstance(context).recvDataSyncForCommon());
        if (funcId.equalsIgnoreCase("0xF021")) {
            LogHelper.getInstance().logError("user0001", "# [DiagnosisComm] [writeThruMsgStart] writeThruMsgStart Response is Success ~~ / funcId = " + funcId );
        } else {
            LogHelper.getInstance().logError("user0001", "# [DiagnosisComm] [writeThruMsgStart] writeThruMsgStart Response is Fail !!!");
            return -1;
        }

        return 0;
    }

    /**
     * Returns 0 when the start-comm exchange succeeds and 3 otherwise, including when no CommSet
     * has been parsed. The outcome reflects the last node actually sent, because the loop stops at
     * the first failure or the first empty request.
     */
    public int commOpen() {

        CommSet commSet = DiagnosisDBParsing.getInstance(context).getCommset();

        if(commSet == null) {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] commSet is null !!!");
            return 3;
        }

        // The acknowledge request and response are copied into StdAfx globals only when present.
        // Without an acknowledge entry, the values from an earlier call stay in place.
        if( commSet.getAcknowledge() != null )
        {
            StdAfx.AckRequestCode = String.format( "%s" , commSet.getAcknowledge().getRequest() );
            StdAfx.AckResponseCode = String.format( "%s" , commSet.getAcknowledge().getResponse() );
        }

        boolean bSuccess = false;

         //복수개의 RequestNode에 대한 처리
        for(int idxStartComm = 0; idxStartComm < 1; idxStartComm++)
        {
            // Only the first node's request is tested here. If it is empty, no node is sent,
            // bSuccess stays false and the method returns 3.
            if( commSet.getStartComm().getRequestNodeList().get(idxStartComm).getRequest().length() > 0 )
            {
                //Communication Open.
                PASSTHRU_MSG_INFO PassThruInfo = new PASSTHRU_MSG_INFO();
                // One message header is shared by every node: protocol 0, tx flags 0x00010000, and
                // 3000 for both timestamp and timeout. pResponseMsg2 is reused, but
                // writeReadSingleMsg clears it at the start of each call.
                PassThruInfo.protocolID = 0;
                PassThruInfo.rxStatus = 0;
                PassThruInfo.txFlags = 0x00010000;
                PassThruInfo.timestamp = 3000;
                PassThruInfo.timeout = 3000;
                PASSTHRU_MSG pResponseMsg2 = new PASSTHRU_MSG();
                // Nodes are sent in list order. An empty request ends the walk and keeps the
                // result of the previous node; a failed node ends it with false.
                for(int idxStartCommRequestNode = 0; idxStartCommRequestNode < commSet.getStartComm().getRequestNodeList().size(); idxStartCommRequestNode++) {
                    String strCommOpenNode2 = String.format("%s", commSet.getStartComm().getRequestNodeList().get(idxStartCommRequestNode).getRequest());

                    String strRespCodeNode2 = String.format("%s", commSet.getStartComm().getRequestNodeList().get(idxStartCommRequestNode).getResponse());

                    if (strCommOpenNode2.length() < 1)
                    {
                        break;
                    }


                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] -- writeReadSingleMsg Execution -- [POSITION 10] - CommOpen - Start Comm Code ");
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] -----------------------------------------------------------------------------------------------------------------");
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] -                                      8. Start Comm Code                                                       -");
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] -----------------------------------------------------------------------------------------------------------------");

                    // bRespQuery is true, so an empty reply counts as a failure whenever the node
                    // has a response code.
                    bSuccess = writeReadSingleMsg(strCommOpenNode2, PassThruInfo, strRespCodeNode2, 3000,true, pResponseMsg2);
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] (A) writeReadSingleMsg Result = " + bSuccess);

                    // Only the first dataSize bytes of the reply are turned into the hex string.
                    String recvStr = StructureConvertHelper.numToString(pResponseMsg2.data,0,pResponseMsg2.dataSize); // 받은 데이터를 스트링으로 변환..

                    // x is the 1-based position of the first match of the response code. right()
                    // is then asked for length-(x-1) characters. For example, a 20-character reply
                    // with x = 5 keeps 16 characters, dropping the 4 before the match.
                    int x = StructureConvertHelper.searchXPatternInString(recvStr, strRespCodeNode2, 1);

                    recvStr = StructureConvertHelper.right(recvStr, recvStr.length() -(x -1));

                    // This is a second check on top of writeReadSingleMsg's result. A node that
                    // expects a response code fails when nothing is left after trimming.
                    if(strRespCodeNode2.length() > 0 && recvStr.length() < 1) {
                        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] (B) writeReadSingleMsg Result = " + false);
                        bSuccess = false;
                    }



                    // A failure logs the request and the expected header, then abandons the
                    // remaining nodes. A success moves on to the next node.
                    if( ! bSuccess )
                    {
                        recvStr = String.format("[DiagnosisComm][commOpen] -- PASSTHRU -- Failed to Send Start Comm code - Request:<%s>, Response Header:<%s> \n", strCommOpenNode2, strRespCodeNode2);
                        LogHelper.getInstance().logDebug("user0001", recvStr);
                        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] - Start Comm Code Fail");
                        break;
                    }
                    else
                    {
                        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] - Start Comm Code Success OK ~~~");
                        continue;
                    }
                }
            }
        }

        if( bSuccess == true )
        {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] CBasicFunctionDlg::CommOpen Success OK ~ ");
            return 0;
        }
        else
        {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen] CBasicFunctionDlg::CommOpen Fail !!! ");
            return 3;
        }

    }


    /**
     * Sends every non-empty comm-down request once, without checking the reply. Returns false only
     * when no CommSet is available. Otherwise it returns true whatever each send returned, since
     * each outcome is only logged.
     */
    public boolean commClose()
    {
        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose] CBasicFunctionDlg::CommClose() Start");

        CommSet commSet = DiagnosisDBParsing.getInstance(context).getCommset();
        RequestNode reqNode = null;

        if(commSet == null)	{
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose] commSet is null !!!");
            return false;
        }

        String strCommDown;
        String strCommRespCode;

        for(int idxCommDown = 0; idxCommDown < commSet.getCommdown().getRequestNodeList().size(); idxCommDown++)
        {
            reqNode = commSet.getCommdown().getRequestNodeList().get(idxCommDown);

            // Empty request nodes are skipped and the walk goes on, unlike commOpen, where an
            // empty request ends it.
            if (reqNode.getRequest().length() > 0) {
                strCommDown = reqNode.getRequest();
                strCommRespCode = reqNode.getResponse();

                PASSTHRU_MSG pPassThruMsg = new PASSTHRU_MSG();
                pPassThruMsg.memset(0);
                // The 0x1003-return flag is set only for the duration of this write and cleared
                // right after it, so later exchanges run with it off.
                CommManager.getInstance(context).setIsReturn0x1003(true);
                // Arguments are timeout 3000, rx status 1500, tx flags 0x00010000 and timestamp
                // 3000. These are the same values commClose2 uses.
                long lPassThruResult = writeSingleMsg(strCommDown, 3000, 1500, 0x00010000, 3000, pPassThruMsg);
                CommManager.getInstance(context).setIsReturn0x1003(false);

                if(lPassThruResult == 0){
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose] Success OK OK OK ~~~");
                } else {
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose] Fail !!!");
                }
            }
        }
        return true;
    }

    /**
     * Reports a pending reply, meaning the response has "7F" at byte i and "78" at byte i+2, for i
     * = 2, 3 or 4. Bytes are hex character pairs, so byte i starts at character 2i. For i = 2 the
     * method reads characters 4-5 for "7F" and characters 8-9 for "78", and it needs a send string
     * of at least 6 characters.
     */
    public boolean isPendingMsg(String strSendMsg, String strResponse) {
        boolean loop = true;
        // Each i tries the next byte offset. The loop ends early when the send string is too short
        // or the response cannot hold the next offset.
        for(int i=2 ; loop && i < 5 ; ++i) {
            /* At least two more characters must exist */
            if( strSendMsg.length() < i*2+1+1 ) {
                break;
            }
            // A response too short for offset i clears loop, so larger offsets are not tried and
            // the method returns false.
            if( strResponse.length() >= (i+1)*2+1+1 ) {
                byte sid = (byte)0x00;

                // No "7F" at this offset just moves on to the next i.
                if(StructureConvertHelper.mid(strResponse,2*i,2).equals("7F")) {
                    sid = (byte)0x7F;
                } else {
                    loop = true;
                    continue;
                }
                /* 7F pattern found */
                /* Check 78 pattern */
                byte restartSid = (byte)0x00;
                if(StructureConvertHelper.mid(strResponse,2*(i+2),2).equals("78") )
                {
                    restartSid = (byte)0x78;
                }

                // Both markers at the same offset give an immediate true; a "7F" without the "78"
                // tries the next offset.
                if( sid == 0x7F && restartSid == 0x78 )
                {
                    return true;
                } else {
                    loop = true;
                    continue;
                }
            } else {
                loop = false;
            }
        }
        return false;
    }

    /**
     * Returns true when the final reply contains strResponsePattern. It also returns true for an
     * empty reply when bRespQuery is false or the pattern is empty. On return pResponseMsg holds
     * the reply, trimmed to start at the pattern when the pattern was found later in it. If
     * pResponseMsg is null, a local buffer is created and the caller receives nothing.
     */
    public final boolean writeReadSingleMsg(String strSendMsg, PASSTHRU_MSG_INFO ptMsgInfoSend, String strResponsePattern, long ulTimeout, boolean bRespQuery, PASSTHRU_MSG pResponseMsg)	{
        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] writeReadSingleMsg Start ~~~");

        PASSTHRU_MSG pSendMsg = new PASSTHRU_MSG();

        pSendMsg.memset(0);
        // The hex string is converted into bytes in pSendMsg.data. The returned byte count becomes
        // dataSize, and a negative count ends the call with false.
        int dataSize = StructureConvertHelper.stringToNumWithCS(strSendMsg, pSendMsg.data, 0);

        if( dataSize < 0 ) {
            String strTemp = String.format("[DiagnosisComm] [writeReadSingleMsg] -- Send Msg: <%s>, Recv Msg: <%s>, Recv Msg Header:<%s>, Result:<%s>, Specific Result:<%s> in CChoUtil::writeReadSingleMsg", strSendMsg, "none", strResponsePattern, "failure", "No Request Code");
            LogHelper.getInstance().logDebug("user0001", strTemp);
            return false;
        }
        pSendMsg.protocolID = ptMsgInfoSend.protocolID;
        pSendMsg.rxStatus = ptMsgInfoSend.rxStatus;
        pSendMsg.txFlags = ptMsgInfoSend.txFlags;
        pSendMsg.timestamp = ptMsgInfoSend.timestamp;
        pSendMsg.dataSize = dataSize;
        // extraDataIndex points at the last data byte.
        pSendMsg.extraDataIndex = pSendMsg.dataSize - 1;

        boolean bFinalReturn = false;

        // Reassigning the parameter only changes the local reference. A caller passing null never
        // sees this buffer.
        if( pResponseMsg == null )
        {
            pResponseMsg = new PASSTHRU_MSG();
            pResponseMsg.memset(0);
        }
        else
        {
            pResponseMsg.memset(0);
        }

        String recvMsg = "";

        // isResend keeps the send loop going. isEmptyResent makes the empty-reply resend a
        // one-time event for the whole call.
        boolean isResend = true;
        boolean isEmptyResent = false;

        // Each pass re-sends the request. An empty reply is re-sent only once. A pending reply
        // with no later response repeats the send for as long as the device stays pending.
        while(isResend)
        {
            long lSendResult = passThruWriteMsgs(pSendMsg, ptMsgInfoSend.timeout, pResponseMsg);
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] lSendResult = " + lSendResult);

            // A transport failure returns false at once, with no retry.
            if( lSendResult != 0L )
                return false;

            // The global last-error value is cleared after each send that succeeded.
            StdAfx.glLastCommError = 0L;

            // An empty reply with recvMsg still empty is re-sent once. A second empty reply goes to
            // the blank-reply branch below.
            if (recvMsg.equals("")  && pResponseMsg.dataSize == 0 && !isEmptyResent) {
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] (1) Retry Send passThruWriteMsgs !!! ");
                isEmptyResent = true;
                continue;
            }

            // recvMsg is rebuilt from the first dataSize bytes of the latest reply.
            recvMsg = StructureConvertHelper.numToString(pResponseMsg.data, 0, pResponseMsg.dataSize);
            if (recvMsg.equals("") && pResponseMsg.dataSize == 0 ) {

                if (recvMsg.equals("") && pResponseMsg.dataSize == 0 && isResend == false) {
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] (2) Retry Send passThruWriteMsgs !!! ");
                    continue;
                }

                // A blank reply is accepted when no response check was asked for; otherwise it is
                // a failure. Either way the call ends here.
                if (!bRespQuery || strResponsePattern == "") {
                    // 0x1003 응답 전문의 경우 당연히 수신 메시지가 없기 때문에 Return 값은 TRUE로 함.
                    // 통신 성공
                    String strTemp = String.format("[DiagnosisComm] [writeReadSingleMsg] -- Send Msg: return - True <%s>, Recv Msg: <%s>, Recv Msg Header:<%s>, Result:<%s>, Specific Result:<%s>  in CChoUtil::writeReadSingleMsg ", strSendMsg, recvMsg, strResponsePattern, "Success", "Send, Recv Success And received blank Msg.");
                    LogHelper.getInstance().logDebug("user0001", strTemp );
                    return true;
                } else {
                    // 통신 실패
                    String strTemp = String.format("[DiagnosisComm] [writeReadSingleMsg] -- Send Msg: return - False <%s>, Recv Msg: <%s>, Recv Msg Header:<%s>, Result:<%s>, Specific Result:<%s>  in CChoUtil::writeReadSingleMsg ", strSendMsg, recvMsg, strResponsePattern, "Failure", "Send, Recv Success But received blank Msg.");
                    LogHelper.getInstance().logDebug("user0001", strTemp );
                    return false;
                }

            }

            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] -- writeReadSingleMsg  12 -- / strRecvMsg = " + recvMsg + " / strResponsePattern = " + strResponsePattern);

            // iIndex is the 1-based start of the first pattern match. When the match is not at the
            // start, the reply is trimmed and re-encoded into pResponseMsg, so the caller's buffer
            // begins at the pattern. For example, iIndex = 7 drops the first 6 characters, which
            // is 3 bytes.
            int iIndex = StructureConvertHelper.searchXPatternInString(recvMsg, strResponsePattern, 1);
            if (iIndex > 1) {
                // SID가 Response 전문 중 중간에 있다면 그 부분을 처음부터 지우고 응답 받은 부분만 패킷구조체에 담음.
                recvMsg = StructureConvertHelper.right(recvMsg, recvMsg.length() - (iIndex-1 ));
                dataSize = StructureConvertHelper.stringToNumWithCS(recvMsg, pResponseMsg.data, 0);
                pResponseMsg.dataSize = dataSize;
            }

            // The pending test uses the original request string and the trimmed reply.
            bFinalReturn = isPendingMsg(strSendMsg, recvMsg);

            if (bFinalReturn) {
                // ISO15765 Pending 일 경우엔 7F 28 78 을 건너 뛴 부분부터를 응답 메시지로 처리하려 했으나
                // 동일 패턴 또는 000D 처럼  78 이 중복 출현하여 안됨. 2번 이상 검색해봐야....

                do
                {
                    // The second occurrence of the pattern is looked for, because the first match
                    // may sit in the pending frame ahead of the real answer.
                    iIndex = StructureConvertHelper.searchXPatternInString(recvMsg, strResponsePattern, 2);
                    // With no later answer, the reply text and buffer are cleared and the loop
                    // sends the request again. Because recvMsg is now empty, the empty-reply
                    // resend check applies again, unless isEmptyResent is already set.
                    if( iIndex < 1 )
                    {	//	Retry to recv Pending message
                        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] (3) Retry Send passThruWriteMsgs !!! ");
                        isResend = true;
                        recvMsg = "";
                        pResponseMsg.memset(0);
                        break;
                    }
                    // The reply is trimmed to the second match and re-encoded into pResponseMsg,
                    // using the same 1-based arithmetic as the first trim.
                    recvMsg = StructureConvertHelper.right( recvMsg, recvMsg.length() - (iIndex-1) );
                    dataSize = StructureConvertHelper.stringToNumWithCS(recvMsg, pResponseMsg.data, 0);
                    pResponseMsg.dataSize = dataSize;

                    // Trimming repeats while the trimmed reply still looks pending and the match
                    // lay beyond position 1.
                    bFinalReturn = isPendingMsg(strSendMsg, recvMsg);
                } while( bFinalReturn && iIndex > 1 );
            }

            // only a pending message without a later response is sent again
            if( iIndex < 1 && bFinalReturn )
                continue;
            else
                isResend = false;
        }

        String strLog = String.format("[DiagnosisComm] [writeReadSingleMsg] -- Recv Pending Message in %f mili sec  - Communication Failure in CChoUtil::writeReadSingleMsg ", StdAfx.gdPendingTime);
        LogHelper.getInstance().logDebug("user0001", strLog );

        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] -- >>>>> strRecvMsg = " + recvMsg + " / strResponsePattern = " + strResponsePattern);

        // The final verdict needs a non-empty reply that still contains the pattern.
        int j = recvMsg.length();
        if( j > 0 )
        {
            j = StructureConvertHelper.searchXPatternInString(recvMsg, strResponsePattern, 1 );
            if(j >= 1)
            {
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] -- writeReadSingleMsg  return true OK -- ");
                return true;
            }
            else
            {
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] -- writeReadSingleMsg  return false 2 -- ");
                return false;
            }
        }
        else
        {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg] -- writeReadSingleMsg  return false 1 -- ");
            return false;
        }
    }


    /**
     * Sends one message without examining the reply. Returns 10 for an empty request string;
     * otherwise it returns passThruWriteMsgs' status, 0 on success or 7 when no usable reply came.
     * pResponseMsg is filled only when the reply carried data.
     */
    public long writeSingleMsg(String strSendMsg, int iTimeOut, int iRxStatus, int iTxFlag, int iMilliSec, PASSTHRU_MSG pResponseMsg) {

        if( strSendMsg.length() < 1 ) {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeSingleMsg] -- ERROR -- No Request Code. in CChoUtil::writeSingleMsg -- ");
            return 10L;
        }
        PASSTHRU_MSG pSendMsg = new PASSTHRU_MSG();
        pSendMsg.memset(0);
        pSendMsg.protocolID = 0;
        pSendMsg.rxStatus = iRxStatus;
        pSendMsg.txFlags = iTxFlag;

        // The timestamp field is set from iMilliSec. iTimeOut is passed separately to
        // passThruWriteMsgs.
        pSendMsg.timestamp = iMilliSec;
        pSendMsg.dataSize = StructureConvertHelper.stringToNumWithCS(strSendMsg, pSendMsg.data, 0);

        int dataSize = pSendMsg.dataSize;
        pSendMsg.extraDataIndex = dataSize - 1;


        long lSendResult = passThruWriteMsgs(pSendMsg, iTimeOut, pResponseMsg);

        String strLog;
        if( lSendResult == 0 )
        {
            strLog = String.format("[DiagnosisComm] [writeSingleMsg] -- PASSTHRU -- Send Msg: <%s>, Result:<%s> in CChoUtil::writeSingleMsg ", strSendMsg, "SUCCESS" );
        }
        else
        {
            strLog = String.format("[DiagnosisComm] [writeSingleMsg] -- PASSTHRU -- Send Msg: <%s>, Result:<%s> in CChoUtil::writeSingleMsg ", strSendMsg, "FAILURE" );
        }

        LogHelper.getInstance().logDebug("user0001", strLog);

        return lSendResult;
    }

    /**
     * Serialises pMsg, sends it in a packet with function id 0x1003, and waits for the synchronous
     * reply. Returns 0 when the reply echoes 0x1003, has an empty payload, or parses into a
     * message with data; that last case copies the message into pResponseMsg. Any other outcome
     * returns 7.
     */
    public long passThruWriteMsgs(PASSTHRU_MSG pMsg, int timeOut, PASSTHRU_MSG pResponseMsg) {
        // 7 is returned when no usable response was received
        long passThruResult = 7L;
        byte[] recvData = null;

        byte[] data = PacketManager.getPacketFromPassThruMsg(pMsg);
        int respResult = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short)0x1003, data));

        if(respResult == 0) {
            // A send that succeeded but received no reply returns 7.
            if(CommManager.getInstance(context).recvDataSyncForCommon() == null) {
                passThruResult = 7L;
            } else {
                recvData = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

                String funcId = PacketManager.getPacketFuncId(CommManager.getInstance(context).recvDataSyncForCommon());
                // An echoed 0x1003 function id returns success without writing pResponseMsg. The
                // caller's buffer keeps whatever state it had before the call.
                if(funcId.equalsIgnoreCase("0x1003")) {
                    LogHelper.getInstance().logDebug("user0001", "# [DiagnosisComm] [passThruWriteMsgs] Response 0x1003 >> Sync methode is OK ~~~ ");
                    return 0;
                } else {
                    // Data Parsing
                    if(recvData.length == 0) {
                        LogHelper.getInstance().logDebug("user0001", "# [DiagnosisComm] [passThruWriteMsgs] Response 0x1003 >> Sync methode is OK ~~~ ");
                        passThruResult = 0;
                    } else {
                        PASSTHRU_MSG passTruMsg = PacketManager.getPassThruMsgFromPacket(recvData);

                        // Only a parsed message with a non-zero size is copied. A null or empty
                        // parse falls through with the result still 7.
                        if(passTruMsg != null && passTruMsg.getDataSize() != 0) {
                            pResponseMsg.setProtocolID(passTruMsg.getProtocolID());
                            pResponseMsg.setRxStatus(passTruMsg.getRxStatus());
                            pResponseMsg.setTxFlags(passTruMsg.getTxFlags());
                            pResponseMsg.setTimestamp(passTruMsg.getTimestamp());
                            pResponseMsg.setDataSize(passTruMsg.getDataSize());
                            pResponseMsg.setExtraDataIndex(passTruMsg.getExtraDataIndex());
                            // Exactly dataSize bytes are copied, so bytes past that point keep
                            // their earlier contents.
                            System.arraycopy(passTruMsg.getData(), 0, pResponseMsg.data, 0, passTruMsg.getDataSize());
                            passThruResult = 0;
                            LogHelper.getInstance().logDebug("user0001", "# [DiagnosisComm] [passThruWriteMsgs] Sync methode is OK ~~~ ");
                        } else {
                            LogHelper.getInstance().logDebug("user0001", "# [DiagnosisComm] [passThruWriteMsgs] Sync methode is passTruMsg.getDataSize() == 0 !!! ");
                        }
                    }
                }
            }
        } else {
            LogHelper.getInstance().logDebug("user0001", "# [DiagnosisComm] [passThruWriteMsgs] Sync methode is Fail !!! / respResult = " + respResult);
        }

        return passThruResult;
    }

    /**
     * Sends _START_LID_MSG once through writeReadSingleMsg2 and maps the outcome to 0 for success
     * or 3 for failure, the same codes commOpen uses.
     */
    public int commOpen2(boolean bPend, final String _START_LID_MSG) {
        boolean bSuccess = false;

        for (int iForCount = 0; iForCount < 1; iForCount++) {
            {
                PASSTHRU_MSG_INFO PassThruInfo = new PASSTHRU_MSG_INFO();
                PassThruInfo.protocolID = 0;
                PassThruInfo.rxStatus = 0;
                PassThruInfo.txFlags = 0x00010000;
                PassThruInfo.timestamp = 3000;
                PassThruInfo.timeout = 3000;
                PASSTHRU_MSG pResponseMsg2 = new PASSTHRU_MSG();
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] -- writeReadSingleMsg Execution -- [POSITION 10] - commOpen2 - Start Comm Code ");
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] -----------------------------------------------------------------------------------------------------------------");
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] -                                      8. Start Comm Code                                                       -");
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] -----------------------------------------------------------------------------------------------------------------");

                // The empty pattern does not matter here, because writeReadSingleMsg2 judges only
                // the transport status and never inspects the reply.
                bSuccess = writeReadSingleMsg2(_START_LID_MSG, PassThruInfo, "", 3000, true, pResponseMsg2);
                LogHelper.getInstance().logDebug("user0001","singleMSG Result = " + bSuccess);
            }
        }

        if (bSuccess == true) {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] commOpen2 Success OK ~~~ ");
            return 0;
        } else {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commOpen2] commOpen2 Fail !!! ");
            return 3;
        }
    }

    /**
     * Sends _STOP_LID_MSG once and always returns true. The send outcome is only logged.
     */
    public boolean commClose2(final String _STOP_LID_MSG) {

        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose2] CBasicFunctionDlg::commClose2() Start");


        PASSTHRU_MSG pResponseMsg = new PASSTHRU_MSG();
        pResponseMsg.memset(0);

        // The 0x1003-return flag is cleared in both branches below, so it is off again whatever
        // the write returned.
        CommManager.getInstance(context).setIsReturn0x1003(true);
        long lPassThruResult = writeSingleMsg(_STOP_LID_MSG, 3000, 1500, 0x00010000, 3000, pResponseMsg);

        if(lPassThruResult == 0){
            CommManager.getInstance(context).setIsReturn0x1003(false);
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose2] commClose2 Success OK ~~~ ");
        } else {
            CommManager.getInstance(context).setIsReturn0x1003(false);
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][commClose2] commClose2 Fail !!! ");
        }

        return true;
    }

    /**
     * Performs one send and returns true exactly when passThruWriteMsgs reports 0. The reply is
     * left in pResponseMsg but is never compared with strResponsePattern; the pattern only appears
     * in the failure log message.
     */
    public final boolean writeReadSingleMsg2(final String strSendMsg, PASSTHRU_MSG_INFO ptMsgInfoSend, final String strResponsePattern, long ulTimeout, boolean bRespQuery, PASSTHRU_MSG pResponseMsg)	{
        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg2] writeReadSingleMsg2 Start ~~~");

        PASSTHRU_MSG pSendMsg = new PASSTHRU_MSG();
        pSendMsg.memset(0);

        int dataSize = StructureConvertHelper.stringToNumWithCS(strSendMsg, pSendMsg.data, 0);

        if( dataSize < 0 ) {
            LogHelper.getInstance().logDebug("user0001", String.format("[DiagnosisComm] [writeReadSingleMsg2] -- Send Msg: <%s>, Recv Msg: <%s>, Recv Msg Header:<%s>, Result:<%s>, Specific Result:<%s> in CChoUtil::writeReadSingleMsg", strSendMsg, "none", strResponsePattern, "failure", "No Request Code"));
            return false;
        }
        pSendMsg.protocolID = ptMsgInfoSend.protocolID;
        pSendMsg.rxStatus = ptMsgInfoSend.rxStatus;
        pSendMsg.txFlags = ptMsgInfoSend.txFlags;
        pSendMsg.timestamp = ptMsgInfoSend.timestamp;
        pSendMsg.dataSize = dataSize;
        pSendMsg.extraDataIndex = pSendMsg.dataSize - 1;

        if( pResponseMsg == null )
        {
            pResponseMsg = new PASSTHRU_MSG();
            pResponseMsg.memset(0);
        }
        else
        {
            pResponseMsg.memset(0);
        }

        // The timeout comes from the message info rather than from ulTimeout.
        long lSendResult = passThruWriteMsgs(pSendMsg, ptMsgInfoSend.timeout, pResponseMsg);
        if( lSendResult != 0L ) {
            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg2] -- writeReadSingleMsg2  return false !!! ");
            return false;
        }

        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [writeReadSingleMsg2] -- writeReadSingleMsg2  return true OK -- ");
        return true;

    }


    /**
     * Sends a fixed TPMS read and returns true only when the exchange succeeds and the reply
     * buffer holds data. A reply that echoes 0x1003 or carries an empty payload leaves the buffer
     * as memset(0) left it, so the size check decides the result.
     */
    public boolean isOKProductTPMSTest() {
        PASSTHRU_MSG pResponseMsg;

        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][isOKProductTPMSTest] isOKProductTPMSTest() Start");

        PASSTHRU_MSG pSendMsg = new PASSTHRU_MSG();
        pSendMsg.memset(0);
        pSendMsg.protocolID = 0;
        pSendMsg.rxStatus = 1500;
        pSendMsg.txFlags = 0x00010000;
        pSendMsg.timestamp = 3000;

        // This is the same string as TPMS_SENSOR_CODE, sent with rx status 1500, tx flags
        // 0x00010000 and timestamp 3000.
        pSendMsg.dataSize = StructureConvertHelper.stringToNumWithCS("07A00322C00B", pSendMsg.data, 0);
        pSendMsg.extraDataIndex = pSendMsg.dataSize - 1;

        pResponseMsg = new PASSTHRU_MSG();
        pResponseMsg.memset(0);

        long lSendResult = passThruWriteMsgs(pSendMsg, 3000, pResponseMsg);
        if( lSendResult == 0 )
        {
            if(pResponseMsg.getDataSize() > 0) {
                // The whole data array is converted to hex for the log line.
                String recvStr = StructureConvertHelper.bytesToHexaString2(pResponseMsg.getData());
                LogHelper.getInstance().logDebug("user0001", "TMPS Data = [" + recvStr + "]");
                String strLog  = String.format("[DiagnosisComm] [isOKProductTPMSTest] -- PASSTHRU -- Send Msg: <%s>, Result:<%s> in CChoUtil::isOKProductTPMSTest ", "07A00322C00B", "SUCCESS");
                LogHelper.getInstance().logDebug("user0001", strLog );
                return true;
            } else {
                LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [isOKProductTPMSTest] pResponseMsg.getDataSize() == 0 !!!");
                return false;
            }
        } else {
            String strLog  = String.format("[DiagnosisComm] [isOKProductTPMSTest] -- PASSTHRU -- Send Msg: <%s>, Result:<%s> in CChoUtil::isOKProductTPMSTest ", "07A00322C00B", "FAILURE");
            LogHelper.getInstance().logDebug("user0001", strLog );
        }

        return false;
    }


    /**
     * Returns its results in element 0 of the two arrays. The arrays get -1 and "" for a wrong
     * reply header, a unit byte of 0x30 or below other than 0x10, 0x20 or 0x30, or any exception.
     * They are left untouched when the send fails or the reply is empty.
     */
    public void getModeulOdoMeter(Integer[] result_odometer, String[] result_unit) {
        final String NATION_UNIT_KM = "Km";
        final String NATION_UNIT_MILE = "mile";

        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm][getModeulOdoMeter] Function Start ---");


        PASSTHRU_MSG pResponseMsg;
        PASSTHRU_MSG pSendMsg = new PASSTHRU_MSG();

        pSendMsg.memset(0);
        pSendMsg.protocolID = 0;
        pSendMsg.rxStatus = 1500;
        pSendMsg.txFlags = 0x00010000;
        pSendMsg.timestamp = 3000;
        // This is the same string as ODOMETER_SENSOR_CODE.
        pSendMsg.dataSize = StructureConvertHelper.stringToNumWithCS("07C60322B002", pSendMsg.data, 0);
        pSendMsg.extraDataIndex = pSendMsg.dataSize - 1;

        pResponseMsg = new PASSTHRU_MSG();
        pResponseMsg.memset(0);

        try {
            long lSendResult = passThruWriteMsgs(pSendMsg, 3000, pResponseMsg);

            if (lSendResult == 0) {
                if (pResponseMsg.getDataSize() > 0) {
                    byte[] recvData = pResponseMsg.getData();

                    if (recvData != null || recvData.length != 0) {
                        String recvStr = StructureConvertHelper.bytesToHexaString2(recvData);
                        LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [getModeulOdoMeter] ODO Data = [" + recvStr + "]");

                        // The hex string is split on spaces, so token n is reply byte n, and
                        // tokens 0 to 5 are read below.
                        String[] untiStrArr = recvStr.split(" ");
                        // Reply bytes 0 to 4 must read 07 CE 62 B0 02. Any other header gives -1
                        // and "".
                        if ((untiStrArr[0].equalsIgnoreCase("07") && untiStrArr[1].equalsIgnoreCase("CE") && untiStrArr[2].equalsIgnoreCase("62") && untiStrArr[3].equalsIgnoreCase("B0") && untiStrArr[4].equalsIgnoreCase("02")) == false) {
                            LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [getModeulOdoMeter] Not => 07 CE 62 B0 02 !!!");
                            result_odometer[0] = -1;
                            result_unit[0] = "";
                        }
                        else {
                            // Byte 5 selects the unit. 0x20 and 0x30 give Km, and 0x10 gives mile.
                            // Any other value up to 0x30 is rejected, for example 0x05. Anything
                            // above 0x30, for example 0x45, falls back to Km.
                            int unitHex = Integer.parseInt(untiStrArr[5], 16);
                            if (unitHex == 0x20 || unitHex == 0x30) {
                                result_unit[0] = NATION_UNIT_KM;
                            }
                            else if (unitHex == 0x10) {
                                result_unit[0] = NATION_UNIT_MILE;
                            }
                            else if (unitHex <= 0x30) {
                                result_odometer[0] = -1;
                                result_unit[0] = "";
                                return;
                            }
                            else {
                                result_unit[0] = NATION_UNIT_KM;
                            }

                            // Three reply bytes go into indices 2, 1 and 0 of a four-byte array,
                            // in that order, with index 3 set to zero. The array is then passed to
                            // bytesToInt with argument 2.
                            byte[] target_kmhex = new byte[4];
                            byte[] target_milehex = new byte[4];
                            if (result_unit[0].equalsIgnoreCase(NATION_UNIT_KM)) {
                                target_kmhex[3] = 0;
                                target_kmhex[2] = recvData[11];
                                target_kmhex[1] = recvData[12];
                                target_kmhex[0] = recvData[13];
                                result_odometer[0] = StructureConvertHelper.bytesToInt(target_kmhex, 2);
                            }
                            else {
                                // A mile reading comes from bytes 14 to 16 instead of 11 to 13,
                                // using the same layout.
                                target_milehex[3] = 0;
                                target_milehex[2] = recvData[14];
                                target_milehex[1] = recvData[15];
                                target_milehex[0] = recvData[16];
                                // The mile value is multiplied by 1.609344 and truncated, so the
                                // number returned is in kilometres while the unit still says mile.
                                // For example, 1000 gives (int) 1609.344f = 1609.
                                result_odometer[0] = (int) (StructureConvertHelper.bytesToInt(target_milehex, 2) * 1.609344f);
                                return;
                            }
                        }
                    }
                } else {
                    LogHelper.getInstance().logDebug("user0001", "[DiagnosisComm] [getModeulOdoMeter] pResponseMsg.getDataSize() == 0 !!!");
                }
            } else {
                String strLog = String.format("[DiagnosisComm] [getOdo] -- PASSTHRU -- Send Msg: <%s>, Result:<%s> in CChoUtil::isOKProductTPMSTest ", "07C60322B002", "FAILURE");
                LogHelper.getInstance().logDebug("user0001", strLog);
            }
        } catch (Exception ex ) {
            result_odometer[0] = -1;
            result_unit[0] = "";
        }
    }
}
