/*
 * Reads freeze-frame data for the DTCs already held in a DiagResult, over the diagnosis link that
 * DiagnosisComm opens. onBackgroundFreezeFrame opens the link only when the parsed database lists
 * an add-function with a non-empty index. onFreezeFrame then loads the CD and freeze-frame data
 * and reads the global support flags in StdAfx to choose between one pass per DTC and a single
 * pass. Each pass runs initFreezeFrame, which fills the list either from an add-function table or
 * by sending the freeze-frame request codes and decoding the reply. On success it hands the result
 * to a CDWorker thread. DiagnosisDBParsing, the CDWorker, the DTC index and the add-function node
 * are shared state across these calls, so they must be set in this order.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunc1Node;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.Step;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDGeneralVO;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FreezeFrame;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

public class DTCWorker {
	private Context context = null;

	private DiagnosisDBParsing diagnosisDBParsing = null;
	private CDWorker cdWorker = null;
	private AddFunc1Node addFunc1Node = null;

	/**
	 * Must be set through setDiagResult before onBackgroundFreezeFrame runs, because the system
	 * name and DTC list are read from it.
	 */
	private DiagResult diagResult = null;
	/**
	 * Stays -1 until initFreezeFrame stores the DTC position it is working on; startFreezeFrame
	 * passes this stored value to the CDWorker thread.
	 */
	private int nDtcListIndex = -1;
	
	public DTCWorker(Context context)
	{
		this.context = context;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setDiagResult(DiagResult diagResult)
	{
		this.diagResult = diagResult;
	}
	
	/**
	 * Selects the system tree from the result's system name before the add-function list is read,
	 * so the scan below sees that system's functions.
	 */
	public void onBackgroundFreezeFrame()
	{
		this.diagnosisDBParsing = DiagnosisDBParsing.getInstance(this.context);
		this.diagnosisDBParsing.setSystemTreeIndexFromSystemName(diagResult.get_strSystem());
		
		boolean bAddFunctionListEnabled = false;
		ArrayList<AddFunction> AddFunctionList = this.diagnosisDBParsing.getAddFunctionList();
		if(AddFunctionList != null)
		{
			for(AddFunction nAddFunction : AddFunctionList)
			{
				if(nAddFunction != null)
				{
					if(!TextUtils.isEmpty(nAddFunction.getFuctionindex()))
					{
						bAddFunctionListEnabled = true;
						break;
					}
				}
			}
		}
		
		LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onBackgroundFreezeFrame] has AddFunction Index: " + bAddFunctionListEnabled);
		
		// When no add-function has an index, the link is never opened and no freeze frame is read.
		if(bAddFunctionListEnabled)
		{
			int nResult = DiagnosisComm.getInstace().commOpen();
			

			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] begin ----------------------------------: " + nResult);
			// A result of 0 from commOpen counts as success. commClose still runs after a failed
			// open.
			if (nResult == 0) 
			{
				onFreezeFrame();
			}
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] end   ---------------------------------- ");
			DiagnosisComm.getInstace().commClose();
		}
	}
	
	private void onFreezeFrame() {
		// Both flags are cleared and only read again after the loads below, so whatever those
		// loads leave in them decides the branch. A stale value from an earlier system cannot leak
		// in.
		StdAfx.gbIsSupportFFperDtc = false;
		StdAfx.gbIsSupportFF = false;

		if (!diagnosisDBParsing.loadCDData())
		{
			return;
		}

		if (!diagnosisDBParsing.loadFFData())
		{
			return;
		}

		DiagnosisDBParsing.getInstance(this.context).loadFreezeFrameListArray();

		// Per-DTC mode makes a fresh CDWorker for each DTC and runs one pass per index. A success
		// sets gbIsSupportFF to true, but the loop keeps going because this test is made only
		// once. With the single-frame flag, only index 0 is read.
		if ((StdAfx.gbIsSupportFFperDtc) && (!StdAfx.gbIsSupportFF))
		{
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  StdAfx.gbIsSupportFFperDtc = " + StdAfx.gbIsSupportFFperDtc + " / diagResult.get_arrDTCInfo().size() = " + diagResult.get_arrDTCInfo().size());
			for (int i = 0; i < diagResult.get_arrDTCInfo().size(); i++)
			{
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  (1) initFreezeFrame (i) = " + i);
				cdWorker = new CDWorker(diagResult, this.context);
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame]  (2) initFreezeFrame (i) = " + i);
				initFreezeFrame(i);
			}
		}
		else if ((!StdAfx.gbIsSupportFFperDtc) && (StdAfx.gbIsSupportFF))
		{
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] StdAfx.gbIsSupportFF = " + StdAfx.gbIsSupportFF);
			cdWorker = new CDWorker(diagResult, this.context);
			initFreezeFrame(0);
		}
		else
		{
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [onFreezeFrame] Need not Freeze Frame ~~~ => StdAfx.gbIsSupportFFperDtc = " + StdAfx.gbIsSupportFFperDtc + " / StdAfx.gbIsSupportFF = " + StdAfx.gbIsSupportFF);
		}
	}
	
	// The first letter of the DTC becomes the high nibble offset: P=0, C=4, B=8, U=12
	private String convertDTCCodeToSendingCode(String strFullDTCCode)
	{
	    int			bFirstVal;
	    String		strSendCode, strTemp;

	    if ((strFullDTCCode == null) || (strFullDTCCode.length() == 0))
	    {
	        return "";
	    }

	    bFirstVal = 0;
	    strTemp = StructureConvertHelper.left(strFullDTCCode, 1);
	    if(strTemp.equals("P")){
	    	bFirstVal = 0;
	    }
	    else if(strTemp.equals("C")){
	    	bFirstVal = 4;
	    }
	    else if(strTemp.equals("B")){
	    	bFirstVal = 8;
	    }
	    else if(strTemp.equals("U")){
	    	bFirstVal = 12;
	    }
	    // The second character must be a decimal digit, or Integer.valueOf throws
	    // NumberFormatException.
	    bFirstVal += Integer.valueOf(strFullDTCCode.substring(1, 2));

	    strSendCode = StructureConvertHelper.itoCString(bFirstVal, 16);
	    strSendCode += strFullDTCCode.substring(2, strFullDTCCode.length());
	    strSendCode = strSendCode.toUpperCase();

	    return strSendCode;
	}
	
	private void initFreezeFrame(int nDtcListIndex)
	{
		this.nDtcListIndex = nDtcListIndex;
		PASSTHRU_MSG_INFO pMsgInfoIn;
		PASSTHRU_MSG pRxMsg;
		FreezeFrame FFGeneralOne = null;
		CDItemVO tmpCDItem;
		boolean bOK = false, bFailed = false;
		int i = 0, nNoCnt = 0;
		String strSendCode = "", strRecvData = "";
		String strTemp = "", strReqValue, strResValue;

		LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] => initFreezeFrame start ~~~ ");
		
		strSendCode = diagResult.get_arrDTCInfo().get(this.nDtcListIndex).get_strDTC();
		strSendCode = convertDTCCodeToSendingCode(strSendCode);

		FFGeneralOne = diagnosisDBParsing.getFreezeFrame();

		// Clears any code left by an earlier DTC, so the empty-code checks below judge only this
		// pass.
		FFGeneralOne.setRecvCode("");

		// Fails at once when the single-frame flag is off and either per-DTC support is off or the
		// DTC could not be converted to a send code.
		if ((!StdAfx.gbIsSupportFF) && ((!StdAfx.gbIsSupportFFperDtc) || (strSendCode.equals(""))))
		{
			bFailed = true;
		}
		else
		{
			// Function indexes 1280, 1290, 1330 and 1360 build the list from the matching
			// add-function node instead of sending requests here. If no node matches, bOK stays
			// false and the pass fails.
			if (FFGeneralOne.getFFFunctionIndex() == 1280)
			{
				if (!loadAddFunc1NodeData("1280"))
		        {
		            bOK = false;
		        }
		        else
		        {
		        	LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1280 ");
		            bOK = cdWorker.loadFFListItems1280(this.addFunc1Node, "");
		        }
			}
			else if (FFGeneralOne.getFFFunctionIndex() == 1290)
			{
				if (!loadAddFunc1NodeData("1290"))
		        {
					bOK = false;
		        }
		        else
		        {
		        	LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1290 ");
		            bOK = cdWorker.loadFFListItems1290(this.addFunc1Node);
		        }
			}
			else if (FFGeneralOne.getFFFunctionIndex() == 1330)
			{
				if (!loadAddFunc1NodeData("1330"))
		        {
					bOK = false;
		        }
		        else
		        {
		        	LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1330 ");
		            bOK = cdWorker.loadFFListItems1280(this.addFunc1Node, strSendCode);
		        }
			}
			else if (FFGeneralOne.getFFFunctionIndex() == 1360)
			{
				if (!loadAddFunc1NodeData("1360"))
		        {
					bOK = false;
		        }
		        else
		        {
		        	LogHelper.getInstance().logDebug(TAG, " [DTCWorker] 1360 ");
		            bOK = cdWorker.LoadFFListItems1360(this.addFunc1Node, strSendCode);
		        }
			}
			else
			{
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] ETC ");
				// One message info and one receive buffer serve every request code and retry. The
				// buffer is zeroed once before the first send.
				pMsgInfoIn = new PASSTHRU_MSG_INFO();
				pRxMsg = new PASSTHRU_MSG();

				pRxMsg.memset(0);

				pMsgInfoIn.protocolID = 0;
				pMsgInfoIn.rxStatus = 0;
				pMsgInfoIn.txFlags = 65536;
				pMsgInfoIn.timestamp = 3000;
				pMsgInfoIn.timeout = 3000;

				for (i = 0; i < FFGeneralOne.getFFCodeCount(); i++)
				{
					strReqValue = FFGeneralOne.getFFCodeList().get(i).getRequestValue();
					strResValue = FFGeneralOne.getFFCodeList().get(i).getResponseValue();

					// Request templates carry the converted DTC in a placeholder. "$$$$" is filled
					// for 1120, 1310 and 1340, but only in per-DTC mode. "####" is filled for 1130
					// in either mode.
					if (StdAfx.gbIsSupportFFperDtc)
					{
						if (FFGeneralOne.getFFFunctionIndex() == 1120)
						{
							strReqValue = strReqValue.replace("$$$$", strSendCode);
						}
						else if ((FFGeneralOne.getFFFunctionIndex() == 1310) || (FFGeneralOne.getFFFunctionIndex() == 1340))
						{
							strReqValue = strReqValue.replace("$$$$", strSendCode);
						}
					}

					if (FFGeneralOne.getFFFunctionIndex() == 1130)
					{
						strReqValue = strReqValue.replace("####", strSendCode);
					}

					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -- Freeze Frame -- Send and Recv Freeze Frame Message -- ");
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -------------------------------------------------------");
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] strSendCode : " + strReqValue);
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] nFFFunctionIndex : " + FFGeneralOne.getFFFunctionIndex());
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] gbIsSupportFFperDtc : " + StdAfx.gbIsSupportFFperDtc);
					LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -------------------------------------------------------");
					// each request is sent at most twice until a response arrives
					for (int l = 0; l < 2; l++)
					{
						LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] -- writeReadSingleMsg Execution -- [POSITION 14] - Freeze Frame");

						// A failed write/read moves on to the second try. Any completed reply ends
						// this loop through one of the breaks below, whatever its content.
						bOK = DiagnosisComm.getInstace().writeReadSingleMsg(strReqValue, pMsgInfoIn, strResValue, 3000L, true, pRxMsg);
						if (!bOK)
						{
							continue;
						}

						// The full reply as hex text is kept for the 1240, 1310 and 1340 loaders
						// after the loop.
						strRecvData = StructureConvertHelper.numToString(pRxMsg.data, 0, pRxMsg.dataSize);
						int nStartPos = 0;
						int nDataSize = 0;

						if (FFGeneralOne.getFFFunctionIndex() == 1040)
						{
							if ((pRxMsg.data[0] & 0x7f) == 0x00)
							{
								nStartPos = FFGeneralOne.getFFCodeList().get(i).getStartPosition();
								nDataSize = FFGeneralOne.getFFCodeList().get(i).getDataSize();
							}
							else
							{
								// Under 1040, a non-zero low seven bits in the first reply byte
								// set the start position. For example, 0x85 gives 5 + 2 = 7, while
								// the data size still comes from the code entry.
								nStartPos = (pRxMsg.data[0] & 0x7F) + 0x02;
								nDataSize = FFGeneralOne.getFFCodeList().get(i).getDataSize();
							}
						}
						else
						{
							nStartPos = FFGeneralOne.getFFCodeList().get(i).getStartPosition();
							nDataSize = FFGeneralOne.getFFCodeList().get(i).getDataSize();
						}

						if (FFGeneralOne.getFFFunctionIndex() == 1120)
						{
							FFGeneralOne.setRecvCodeOrigin(strSendCode);
							FFGeneralOne.setRecvCode(FFGeneralOne.getRecvCodeOrigin());
						}
						else if (FFGeneralOne.getFFFunctionIndex() == 1160)
						{
							String checkData = StructureConvertHelper.numToString(pRxMsg.data, 0, pRxMsg.dataSize);
							// Finds the expected response pattern in the reply text and keeps
							// everything from that match onward. The returned position is treated
							// as 1-based.
							int nPos = StructureConvertHelper.searchXPatternInString(checkData, strResValue, 1);
							String strData = StructureConvertHelper.right(checkData, checkData.length() - (nPos - 1));

							// Positions count bytes from 1, and each byte takes two hex
							// characters. With start 3 and size 2, the slice begins at character 4
							// and is 4 long, so at least 8 characters are needed. A shorter text
							// becomes "0000", which the check below treats as no code.
							if (strData.length() >= (nStartPos - 1) * 2 + (nDataSize * 2))
							{
								strData = StructureConvertHelper.mid(strData, (nStartPos - 1) * 2, (nDataSize * 2));
							}
							else
							{
								strData = "0000";
							}
							FFGeneralOne.setRecvCodeOrigin(strData);
							FFGeneralOne.setRecvCode(FFGeneralOne.getRecvCodeOrigin());
						}
						else
						{
							// The start position is 1-based, so one is subtracted to index the
							// reply bytes.
							FFGeneralOne.setRecvCodeOrigin(StructureConvertHelper.numToString(pRxMsg.data, (nStartPos - 1), nDataSize));
							FFGeneralOne.setRecvCode(FFGeneralOne.getRecvCodeOrigin());
						}

						// "", "00" and "0000" all count as no code. That failure moves the outer
						// loop on to the next request code.
						if ("".equals(FFGeneralOne.getRecvCode()) == false && "00".equals(FFGeneralOne.getRecvCode()) == false && "0000".equals(FFGeneralOne.getRecvCode()) == false)
						{
							// Under 1100, the first two hex characters of the code sort it. Heads
							// 07–09 and 17–19 are flagged. ENGINE rejects flagged heads, AT
							// rejects unflagged ones, and head C1 is accepted by both. A rejection
							// tries the next request code.
							if (FFGeneralOne.getFFFunctionIndex() == 1100)
							{
								String strHead;
								if (FFGeneralOne.getRecvCode().length() >= 2)
								{
									strHead = StructureConvertHelper.left(FFGeneralOne.getRecvCode(), 2);
								}
								else
								{
									bOK = false;
									break;
								}

								boolean bBCM = false;
								if ((strHead.equals("07")) || (strHead.equals("08")) || (strHead.equals("09")))
								{
									bBCM = true;
								}

								if ((strHead.equals("17")) || (strHead.equals("18")) || (strHead.equals("19")))
								{
									bBCM = true;
								}

								if (!(strHead.equals("C1")) && (diagResult.get_strSystem().equals("ENGINE")) && (bBCM == true))
								{
									bOK = false;
									break;
								}
								else if (!(strHead.equals("C1")) && (diagResult.get_strSystem().equals("AT")) && (bBCM == false))
								{
									bOK = false;
									break;
								}
							}

							// Kept in strTemp so the final empty-code check can tell a negative
							// reply apart from a missing one.
							strTemp = StructureConvertHelper.numToString(pRxMsg.data, 3, 1);

							if (!(strTemp.equals("7F")))
							{
								if (FFGeneralOne.getRecvCodeOrigin().length() >= 4)
								{
									// This reverses convertDTCCodeToSendingCode. The first hex
									// digit picks the letter and leaves the remainder: "5234"
									// gives 5, which is at least 4, so "C" + "1" + "234" makes
									// "C1234".
									int nCode = StructureConvertHelper.stringToInt(StructureConvertHelper.left(FFGeneralOne.getRecvCodeOrigin(), 1), 16);

									if (nCode >= 12)
									{
										FFGeneralOne.setRecvCode(String.format("U%X%s", nCode - 12, StructureConvertHelper.right(FFGeneralOne.getRecvCodeOrigin(), 3)));
									}
									else if (nCode >= 8)
									{
										FFGeneralOne.setRecvCode(String.format("B%X%s", nCode - 8, StructureConvertHelper.right(FFGeneralOne.getRecvCodeOrigin(), 3)));
									}
									else if (nCode >= 4)
									{
										FFGeneralOne.setRecvCode(String.format("C%X%s", nCode - 4, StructureConvertHelper.right(FFGeneralOne.getRecvCodeOrigin(), 3)));
									}
									else
									{
										FFGeneralOne.setRecvCode(String.format("P%X%s", nCode - 0, StructureConvertHelper.right(FFGeneralOne.getRecvCodeOrigin(), 3)));
									}
								}
								// Records which request code produced the frame, for later use by
								// the CD worker.
								FFGeneralOne.setFFCodeIndex(i);
								bFailed = false;
							}
							else
							{
								// negative response
								bFailed = true;
							}
							break;
						} // received code is valid
						else // received code is empty
						{
							bOK = false;
							bFailed = true;
							break;
						}
					}

					// Once a request code has yielded a usable reply, the remaining codes are not
					// tried.
					if (bOK)
					{
						break;
					}
				}
			}

			if (!bOK)
			{
				bFailed = true;
			}

			// A reply that was not negative but carried no code fails the pass. The table-driven
			// indexes are exempt because they never fill the received code.
			if ((("7F".equals(strTemp)) == false) && (("".equals(FFGeneralOne.getRecvCode()) == true) || ("00".equals(FFGeneralOne.getRecvCode()) == true) || ("0000".equals(FFGeneralOne.getRecvCode()) == true)))
			{
				if (!(FFGeneralOne.getFFFunctionIndex() == 1280 || FFGeneralOne.getFFFunctionIndex() == 1290 || FFGeneralOne.getFFFunctionIndex() == 1330 || FFGeneralOne.getFFFunctionIndex() == 1360 ))
				{
					bFailed = true;
				}
			}
		}

		if (!bFailed)
		{
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame]  ## initFreezeFrame () ");
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame]  ## FFGeneralOne.nFFFunctionIndex :  " + FFGeneralOne.getFFFunctionIndex());

			// Index 1330 skips both request rewriting and list loading here, because its items
			// were already loaded from the add-function table above.
			if (FFGeneralOne.getFFFunctionIndex() != 1330)
			{
				cdWorker.modifyFFReqMsgs(FFGeneralOne, strSendCode);
				if (!(FFGeneralOne.getFFFunctionIndex() == 1100 || FFGeneralOne.getFFFunctionIndex() == 1130))
				{
					if ((StdAfx.gbIsSupportFFperDtc) && (FFGeneralOne.getFFFunctionIndex() == 1120))
					{
						cdWorker.loadFFListItems1120(this.nDtcListIndex);
					}
					else if (FFGeneralOne.getFFFunctionIndex() == 1240)
					{
						cdWorker.loadFFListItems1240(strRecvData);
					}
					else if (FFGeneralOne.getFFFunctionIndex() == 1310)
					{
						cdWorker.loadFFListItems1310(strRecvData, this.nDtcListIndex);
					}
					else if (FFGeneralOne.getFFFunctionIndex() == 1340)
					{
						cdWorker.LoadFFListItems1340(strRecvData, this.nDtcListIndex);
					}
					else
					{
						// For CD function types outside the excluded set, items are counted when
						// their freeze field is empty or "0". The list is loaded only for AIRBAG
						// when some but not all items have such a field. For example, 2 of 5
						// loads, while 0 of 5 or 5 of 5 does not.
						CDGeneralVO cdGeneralOne = this.diagnosisDBParsing.cdGeneralOne;
						if((diagnosisDBParsing.getFreezeFrameListArray().size() > 0) && (cdGeneralOne.nCDFunctionType != 4) && (cdGeneralOne.nCDFunctionType != 5) && (cdGeneralOne.nCDFunctionType != 8)
								&& (cdGeneralOne.nCDFunctionType != 9) && (cdGeneralOne.nCDFunctionType != 10) && (cdGeneralOne.nCDFunctionType != 11) && (cdGeneralOne.nCDFunctionType != 14) && (cdGeneralOne.nCDFunctionType != 13)
								&& (cdGeneralOne.nCDFunctionType != 15) && (cdGeneralOne.nCDFunctionType != 8501) && (cdGeneralOne.nCDFunctionType != 8502) && (cdGeneralOne.nCDFunctionType != 8503)
								&& (cdGeneralOne.nCDFunctionType != 3))
						{
							i = 0;
							while (i < cdGeneralOne.getCDItemCount())
							{
								tmpCDItem = cdGeneralOne.getCDItem(i);
								if (tmpCDItem.strFreeze.equals("") || tmpCDItem.strFreeze.equals("0"))
								{
									nNoCnt = nNoCnt + 1;
								}
								i = i + 1;
							}

							if ((diagResult.get_strSystem().equals("AIRBAG")) && (nNoCnt > 0) && ((nNoCnt == cdGeneralOne.getCDItemCount()) == false) )
							{
								cdWorker.loadFFListItems();
							}
						}
					}
				}
				else if (FFGeneralOne.getFFFunctionIndex() == 1100)
				{
					cdWorker.loadFFListItems();
				}
				else if ((FFGeneralOne.getFFFunctionIndex() == 1130))
				{
					cdWorker.loadFFListItems();
				}
			}
			
			// When nothing was loaded, a single item carrying this fixed name is added, so the
			// worker thread always starts with a non-empty list.
			if (diagnosisDBParsing.getFreezeFrameListArray().size() < 1)
			{
				diagnosisDBParsing.getFreezeFrameListArray().clear();
				tmpCDItem = new CDItemVO();
				tmpCDItem.strFullName = "S3410_DTC_FFMSG4";
				LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] ######## " + tmpCDItem.strFullName);
				diagnosisDBParsing.getFreezeFrameListArray().add(tmpCDItem);
			}

			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] start - freeze - frame ------ ");
			startFreezeFrame();
			// Marks freeze-frame support as found once a pass has started the worker.
			StdAfx.gbIsSupportFF = true;
		}
		else
		{
			LogHelper.getInstance().logDebug(TAG, " [DTCWorker] [initFreezeFrame] cdmodelManager.updateCD(false);  ");
		}
	}
	
	/**
	 * Matches the add-function index without regard to case. On a match, the node takes the
	 * request and response of the DTC tree's first request node and the function's first step. It
	 * returns false when no function matches.
	 */
	private boolean loadAddFunc1NodeData(String strIndex)
	{
	    ArrayList<AddFunction> arrInfo = this.diagnosisDBParsing.getAddFunctionList();
	    AddFunction	nNode;
	    int 		i;

	    for (i = 0; i < arrInfo.size(); i++)
	    {
	        nNode = arrInfo.get(i);
	        if (nNode != null && strIndex.equalsIgnoreCase(nNode.getFuctionindex()))
	        {
	            this.addFunc1Node = new AddFunc1Node();
	            this.addFunc1Node.functionindex = StructureConvertHelper.aToi(nNode.getFuctionindex());
	            this.addFunc1Node.functiondesc = nNode.getFuctiondesc();
	            Dtc dtc = this.diagnosisDBParsing.getDtc();
	            this.addFunc1Node.dtcRequestCode = dtc.getRequestCodeTree().getRequestNodeList().get(0).getRequest();
	            this.addFunc1Node.dtcResponseCode = dtc.getRequestCodeTree().getRequestNodeList().get(0).getResponse();
	            this.addFunc1Node.step = nNode.getStepList().get(0);
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * Requires cdWorker to have been created by onFreezeFrame. It runs with whichever DTC index
	 * initFreezeFrame stored last.
	 */
	public void startFreezeFrame()
	{
		cdWorker.setIsRun(true);
		cdWorker.threadrun(this.nDtcListIndex);
	}
	
	/**
	 * Tag passed with every debug log line in this class.
	 */
	private final static String TAG = "devuser01";
}
