/*
 * Runs a fault-code scan (FCS) exchange with a vehicle interface and turns its replies into
 * DiagResult lists for the UI. START_FCS sends a drive-info request, and an incoming 0xF020 frame
 * triggers the FCS start request. Each 0xF036 frame is parsed into one DiagResult, filled in from
 * the diagnosis database, and a 0xF037 frame (or DELAY_TIME without further frames) ends the scan
 * with a COMPLETED_FCS event through Controller. Requests are sent with this object as callback,
 * so replies come back through onFrameDataUpdate into analysisData, while a main-looper handler
 * carries the timeout and the completion work. diagResultList, isUserFCSClick and the freeze-index
 * list in DiagnosisDBParsing carry state between these steps and are cleared at start and after
 * completion.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.FreezeIndex;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.simulation.SimulationFcs;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

public class FCSWorker implements IFrameDataCallBack {
    /**
     * Milliseconds the handler waits, after the start request or after each 0xF036 frame, before
     * it stops FCS and forces completion.
     */
    private static final int DELAY_TIME = 7000;
	/**
	 * Stays null if the constructor gets null; setContext can replace it later, and it is passed
	 * to every singleton lookup below.
	 */
	private Context context = null;
	/**
	 * Bound to the main looper, so the timeout and the completion runnable run on the UI thread;
	 * unRegisterTimeOut empties its whole queue.
	 */
	private Handler handler = null;
	private FCSParsing fcsParsing = null;
	private DTCWorker dtcWorker = null;
	/**
	 * Collects one DiagResult per 0xF036 frame until completion; cleared on START_FCS, after the
	 * event is sent, and when a repeated auto scan is dropped.
	 */
	private ArrayList<DiagResult> diagResultList = null;
	/**
	 * True when the current scan was started by a START_FCS command; it decides whether the
	 * duplicate check applies and whether drive info is resumed at completion.
	 */
	private boolean isUserFCSClick = false;
	private DiagnosisLevelParsing diagnosisLevelParsing = null;
	/**
	 * External listener that receives the drive-info restart replies and is restored as the common
	 * frame callback once a scan completes.
	 */
	private IFrameDataCallBack iFrameDataCallBack = null;
	private VCISaveDataProcess vciSaveDataProcess = null;
	/**
	 * Lock taken inside analysisData in addition to the method's own monitor.
	 */
	private Object analysisDataSyncObj = new Object();

	/**
	 * Builds the parsers and the main-looper handler; a null context leaves the field null but is
	 * still handed to DTCWorker.
	 */
	public FCSWorker(Context context) {
		if (context != null) {
			this.context = context;
		}
		fcsParsing = new FCSParsing();
		dtcWorker = new DTCWorker(context);
		diagResultList = new ArrayList<DiagResult>();
		diagnosisLevelParsing = new DiagnosisLevelParsing();
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Replaces the context used by later singleton lookups and by startVciSaveData.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setFrameDataCallBack(final IFrameDataCallBack iFrameDataCallBack) {
		this.iFrameDataCallBack = iFrameDataCallBack;
	}

	/**
	 * Dispatches UI commands by case-insensitive name; unknown names do nothing.
	 */
	public void processCmd(CmdArgs arg) {
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [processCmd] cmd = " + arg.getReqComm());

		if (arg.getReqComm().equalsIgnoreCase("START_FCS")) {
            LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] User Clicked START_FCS ~~~~~~~~~~~~~~~~~~~~~~~~");

			// Marking the scan as user-started skips the duplicate check and the drive-info
			// restart when it completes.
			isUserFCSClick = true;
			// Old results and freeze indexes are dropped first, so the completion event carries
			// only this run.
			diagResultList.clear();
			DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();

			// The reply to this request comes back through onFrameDataUpdate because this worker
			// is passed as callback.
			stopDriveInfo();
		} else if (arg.getReqComm().equalsIgnoreCase("STOP_FCS")) {
			// nothing to do for STOP_FCS
		} else if (arg.getReqComm().equalsIgnoreCase("READ_SAVED_DATA")) {
			// Reads saved VCI data through the same lazily created saver that is restarted after
			// each scan.
			startVciSaveData();
		}
	}

	/**
	 * Sends an asynchronous drive-info request with flag byte 0 followed by the current date; the
	 * flag byte is its only difference from startDriveInfoSync.
	 */
	private void stopDriveInfo() {
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [stopDriveInfo] Request stopDriveInfo ~~~");
		final byte[] sendData = new byte[8];
		sendData[0] = 0;
		final byte[] date = StructureConvertHelper.currentDateToBytes();
		// The date bytes land at offset 1 onward, so more than seven date bytes would make
		// arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(date, 0, sendData, 1, date.length);
		CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short) -4064, sendData), this);
	}

	/**
	 * Same payload as stopDriveInfo, but waits on sendDataSyncForCommon and returns true only when
	 * it returns 0; a non-zero code is logged and yields false.
	 */
	private boolean stopDriveInfoSync() {
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [stopDriveInfoSync] Request stopDriveInfo ~~~");
		final byte[] sendData = new byte[8];
		sendData[0] = 0;
		final byte[] date = StructureConvertHelper.currentDateToBytes();
		System.arraycopy(date, 0, sendData, 1, date.length);
        final int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) -4064, sendData));
        if (result != 0) {
            LogHelper.getInstance().logError("fcslog","# [FCSWorker] [stopDriveInfoSync] auto fcs DriveStop is error / Result = " + result);
            return false;
        } else {
            LogHelper.getInstance().logError("fcslog","# [FCSWorker] [stopDriveInfoSync] auto fcs DriveStop Result = " + result);
        }

		return true;
	}

	/**
	 * Sends the flag-byte-1 variant of the drive-info request without waiting and always returns
	 * true; replies go to the external iFrameDataCallBack rather than to this worker.
	 */
	private boolean startDriveInfoSync() {
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [startDriveInfoSync] Request startDriveInfoSync ~~~");
		final byte[] sendData = new byte[8];
		sendData[0] = 1;
		final byte[] date = StructureConvertHelper.currentDateToBytes();
		System.arraycopy(date, 0, sendData, 1, date.length);
		CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short) -4064, sendData), iFrameDataCallBack);
		
		return true;
	}

	/**
	 * Sends a one-byte start (1) or stop (0) request with this worker as callback; only a start
	 * arms the timeout, so a missing reply still ends in completion.
	 */
	public void startStopFCS(final boolean isStart) {
		byte[] sendData = new byte[1];
		if (isStart) {
			sendData[0] = 1;
			LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [startStopFCS] Request start FCS ~~~");
		} else {
			sendData[0] = 0;
			LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [startStopFCS] Request stop FCS ~~~");
		}
		CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short) -4043, sendData), this);

		if (isStart) {
			registerTimeOut();
		}
	}

	/**
	 * Schedules a fallback on the main thread: after DELAY_TIME it sends the stop request, then
	 * feeds a locally built packet through analysisData as if the device had answered, so the scan
	 * completes. Each call queues another runnable; only unRegisterTimeOut removes them.
	 */
	private void registerTimeOut() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startStopFCS(false);
                LogHelper.getInstance().logError("fcslog","# [FCSWorker] [registerTimeOut] Over Time Out 5 sec !!! -> Call do it 0xF037 ");
				byte[] sendData = PacketManager.makeSendPacket((short) -4041);
				analysisData(sendData);
			}
		}, DELAY_TIME);
        LogHelper.getInstance().logError("fcslog","# [FCSWorker] [registerTimeOut] registerTimeOut Start ~~~");
	}

	/**
	 * Drops every callback and message queued on the handler, not only the timeout, so a
	 * completion runnable posted by analysisData that has not yet run is removed too.
	 */
	private void unRegisterTimeOut() {
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [unRegisterTimeOut] unRegisterTimeOut (TimeOut Cancel) ~~~");
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Records the freeze-frame index of the DTC at position i of the FCS data.
	 */
	private void setFreezeIndexOfDtcItemTree(ArrayList<DtcItemTree> dtcItemTreeList, DiagResult diagResult, int i) {
		// The comm-code and DTC lists of fcsParsing are parallel, so index i selects the same
		// entry in both.
		ArrayList<String> fcsCommCodeList = fcsParsing.getCommCodeList();
		boolean fcsFind = false;
		DtcItemTree dtcItemTree = null;
		final String fcsCommCode = fcsCommCodeList.get(i);
		// Takes the first tree whose comm code matches case-insensitively; with an empty tree list
		// dtcItemTree stays null and the else branch records an empty index.
		for (int k = 0; k < dtcItemTreeList.size(); k++) {
            dtcItemTree = dtcItemTreeList.get(k);
            if (fcsCommCode.equalsIgnoreCase(dtcItemTree.getCommcode())) {
                fcsFind = true;
                break;
            }
		}

		final String fcsDtc = fcsParsing.getDTCInfoList().get(i).get_strDTC();
		if (fcsFind) {
			ArrayList<FreezeIndex> freezeIndexList = dtcItemTree.getFreezeIndexList();
			// Only the first freeze index of the matched tree is used. An empty index list stores
			// an entry with an empty index.
			FreezeIndex freezeIndex = freezeIndexList.isEmpty() ? null : freezeIndexList.get(0);
			FFIndexInfo ffIndexInfo = (freezeIndex == null)
					? new FFIndexInfo(diagResult.get_strSystem(), fcsDtc, "")
					: new FFIndexInfo(diagResult.get_strSystem(), fcsDtc, freezeIndex.getIndex());
			DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.add(ffIndexInfo);
		} else {
			final FFIndexInfo ffIndexInfo = new FFIndexInfo(diagResult.get_strSystem(), fcsDtc, "");
			DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.add(ffIndexInfo);
		}
	}

    // Lets only the first MIL FCS and the first auto FCS through; any further request counts as a duplicate.
    private boolean isDuplication() {
	    // Changes the global flags as it checks, so each call that returns false uses up a slot,
	    // and nothing here resets them. Example: isMilFCS false, malFunction 0, isAutoFCS false
	    // gives false and sets isAutoFCS; a second call with the same values gives true, while a
	    // later call with malFunction 1 still passes once.
	    boolean ret = false;
	    if (!GlobalConstant.isMilFCS)  {
	        if (GlobalConstant.malFunction == 1) {
                GlobalConstant.isMilFCS = true;
            } else  if (!GlobalConstant.isAutoFCS) {
                GlobalConstant.isAutoFCS = true;
            } else {
                ret = true; //중복 체크
            }
        } else {
	        ret = true; //중복 체크
        }
        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [isDuplication] isDuplication() => isMilFCS = " + GlobalConstant.isMilFCS + " / malFunction = " + GlobalConstant.malFunction + " / isAutoFCS = " + GlobalConstant.isAutoFCS + " / ret = " + ret);
        return ret;
    }

    /**
     * Writes each result, its DTCs and their freeze-frame entries to the debug log, printing null
     * strings as empty; a null or empty list logs nothing, and null results or DTC entries are
     * skipped.
     */
    private void showLogFcs(final ArrayList<DiagResult> diagResultArrayList) {
        if (diagResultArrayList == null || diagResultArrayList.size() <= 0) {
            return;
        }

        for (int i = 0; i < diagResultArrayList.size(); i++) {
            final DiagResult result = diagResultArrayList.get(i);
            if (result == null) {
                continue;
            }

            String ecuid = result.get_strEcuID();
            if (ecuid == null) {
                ecuid = "";
            }
            String system = result.get_strSystem();
            if (system == null) {
                system = "";
            }
            String sttOdo = result.get_sttOdo();
            if (sttOdo == null) {
                sttOdo = "";
            }
            String strResult = result.get_strResult();
            if (strResult == null) {
                strResult = "";
            }
            String strProtocolID = result.get_strProtocolID();
            if (strProtocolID == null) {
                strProtocolID = "";
            }
            String strCDFunctionType = result.get_strCDFunctionType();
            if (strCDFunctionType == null) {
                strCDFunctionType = "";
            }
            String strFCSTime = result.get_strFCSTime();
            if (strFCSTime == null) {
                strFCSTime = "";
            }
            LogHelper.getInstance().logDebug("fcslog"," >>> [Lib] [FCSWorker][showLogFcs] [FCS Info]   ECUD ID = " + ecuid + " / System = " + system + " / OdoMeter = " + sttOdo + " / Result = " + strResult + " / ProtocolID =  " + strProtocolID + " / CDFunctionType = " + strCDFunctionType + " / FCSTime = " + strFCSTime
                    + " / is_bShow = " + diagResultArrayList.get(i).is_bShow()
                    + " / DTC Count = " + diagResultArrayList.get(i).get_arrDTCInfo().size()
            );

            ArrayList<DTCInfo> dtcInfoArrayList = diagResultArrayList.get(i).get_arrDTCInfo();
            if (dtcInfoArrayList != null) {
                for (int j = 0; j < dtcInfoArrayList.size(); j++) {
                    DTCInfo dtcInfo = dtcInfoArrayList.get(j);
                    if (dtcInfo != null) {
                        String status = dtcInfo.get_strStatus();
                        if (status == null) {
                            status = "";
                        }
                        String dtc = dtcInfo.get_strDTC();
                        if (dtc == null) {
                            dtc = "";
                        }
                        String descKey = dtcInfo.get_strDescKey();
                        if (descKey == null) {
                            descKey = "";
                        }
                        String strClass = dtcInfo.get_strClass();
                        if (strClass == null) {
                            strClass = "";
                        }
                        LogHelper.getInstance().logDebug("fcslog"," >>> [Lib] [FCSWorker][showLogFcs] [DTC] => (" + j + ") / status = " + status + " / descKey = " + descKey + " / dtc = " + dtc + " / calsslevel = " + strClass + " / FF Size = " + dtcInfo.get_arrFFInfo().size() + "\n");
                        ArrayList<FFInfo> arrFFInfo = dtcInfo.get_arrFFInfo();
                        if (arrFFInfo != null) {
                            for (int k = 0; k < arrFFInfo.size(); k++) {
                                String ff_data = arrFFInfo.get(k).get_strData();
                                if (ff_data == null) {
                                    ff_data = "";
                                }
                                String ff_dtc = arrFFInfo.get(k).get_strDTC();
                                if (ff_dtc == null) {
                                    ff_dtc = "";
                                }
                                String index = arrFFInfo.get(k).get_strIndex();
                                if (index == null) {
                                    index = "";
                                }
                                String ff_system = arrFFInfo.get(k).get_strSystem();
                                if (ff_system == null) {
                                    ff_system = "";
                                }
                                String strUnit = arrFFInfo.get(k).get_strUnit();
                                if (strUnit == null) {
                                    strUnit = "";
                                }
                                LogHelper.getInstance().logDebug("fcslog"," >>> (" + k + ") Data = " + ff_data + " / DTC = " + ff_dtc + " / Index = " + index +  " / System = " + ff_system + " / Unit = " + strUnit + "\n");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the saver lazily and refreshes its context on every call, so a context set after
     * construction is used.
     */
    private void startVciSaveData() {
        LogHelper.getInstance().logError("fcslog","#  startVciSaveData --- startVciSaveData --- startVciSaveData --- startVciSaveData ---");
        if (vciSaveDataProcess == null) {
            vciSaveDataProcess = new VCISaveDataProcess();
        }
        vciSaveDataProcess.setContext(context);
        vciSaveDataProcess.startVciSaveData();
    }

    /**
     * Clearing the reference makes the next startVciSaveData build a new instance.
     */
    private void stopVciSaveData() {
        if (vciSaveDataProcess != null) {
            LogHelper.getInstance().logError("fcslog","#  stopVciSaveData --- stopVciSaveData --- stopVciSaveData --- stopVciSaveData ---");
            vciSaveDataProcess.stopVciSaveData();
            vciSaveDataProcess = null;
        }
    }



    /**
     * Single entry point for FCS frames, both from the device callback and from the timeout
     * runnable; the method monitor and the extra lock let only one frame be handled at a time.
     */
    public synchronized void analysisData(byte[] data) {
		synchronized (analysisDataSyncObj) {
            final String strFuncId = PacketManager.getPacketFuncId(data);
            byte[] packetData = PacketManager.getPacketData(data);
            // Only 0xF037 may arrive without a payload, since the completion frame is acted on by
            // its ID alone.
            if ((strFuncId == null) || (packetData == null && !strFuncId.equalsIgnoreCase("0xF037"))) {
                LogHelper.getInstance().logError("fcslog","# [FCSWorker] [analysisData] strFuncId or data is null !!!");
                return;
            }


                    if (!strFuncId.equalsIgnoreCase("0xF036") && !strFuncId.equalsIgnoreCase("0xF037")
                            && !strFuncId.equalsIgnoreCase("0xF020"))  {
                        // FCS 관련 기능 ID가 아니면 처리하지 않음
                        LogHelper.getInstance().logError("fcslog", "# [FCSWorker] [analysisData] Data is not 0xF036 or 0xF037 !!! funcId = " + strFuncId);
                        return;
                    }

                // 0xF020 starts the scan, and starting also arms the timeout.
                if (strFuncId.equalsIgnoreCase("0xF020")) {
                    //do FCS start
                    startStopFCS(true);
                } else if (strFuncId.equalsIgnoreCase("0xF036")) {
                    //F036 처리
                    unRegisterTimeOut();

                    // A parse failure is only logged; the code below then reads whatever
                    // fcsParsing still holds.
                    try {
                        fcsParsing.getParsingData(packetData);
                    } catch (Exception e) {
                        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] 0xF036 => fcsParsing.getParsingData(data) occur exception !!!!!!!!!!!!!!!! / e = " + e.toString());
                    }

                    // One DiagResult is built per 0xF036 frame, for the ECU that frame names.
                    final DiagResult data1 = new DiagResult();
				final String ecuID = fcsParsing.getEcuId();
                // The stored ECU ID is combined with the vehicle's area, while the database
                // lookups below use the raw ID.
                data1.set_strEcuID(StructureConvertHelper.getEcuIdWithArea(GlobalConstant.vehicleInfo.get_strArea(), ecuID));
				final String _system = DiagnosisDBParsing.getInstance(context).getFindSystem(ecuID);
				data1.set_strSystem(_system);

				//classLevel 설정

				diagnosisLevelParsing.setContext(context);
				// Loads the DB DTC list and its parallel level and description lists for this
				// system; the loop below reads all three at the same index k.
				diagnosisLevelParsing.checkClassLevel(_system);

				//_dctMsg, _Class 걸어주기
				//1. getParsingData()로 dtc,status 를 얻음
				ArrayList<DTCInfo> temp = fcsParsing.getDTCInfoList();
				//2. dbdtclist(result_data)에서 해당 dtc가 있는지 확인
				for (int j = 0; j < temp.size(); j++) {
					boolean fisFind = false;
					String fcsDtc = temp.get(j).get_strDTC();

                    ArrayList<String> dbdtclist = diagnosisLevelParsing.getDBDtcList();
					//_result 길이만큼 돌면서 db에서 fcs dtc 값이 있는지 확인
					for (int k = 0; k < dbdtclist.size(); k++) {
						// Matching is case-insensitive and the first hit wins; its class (null
						// becomes empty) and description are copied onto the parsed DTC.
						if (fcsDtc.equalsIgnoreCase(dbdtclist.get(k))) {
							fisFind = true;

							String clslevel = diagnosisLevelParsing.getlevelList().get(k);
                            if (clslevel == null) {
                                temp.get(j).set_strClass("");
                            } else {
                                temp.get(j).set_strClass(clslevel);
                            }

                            String des = diagnosisLevelParsing.getDesList().get(k);
							temp.get(j).set_strTmsMsg(des);

							break;
						}
					}
					//3. dbdtclist에 있는 값이면 status 에 따라 bShow 설정
					if (fisFind) {
						// Only an ACTIVE DTC known to the DB marks the whole result as shown;
						// HISTORY and PENDING are only logged, and DTCs missing from the DB change
						// nothing.
						String state = temp.get(j).get_strStatus();
						if(state.equalsIgnoreCase("HISTORY") || state.equalsIgnoreCase("PENDING")) {
                            LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                        } else if(state.equalsIgnoreCase("ACTIVE")) {
                            LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] DTC_TYPE_ACTIVE / fisFind = " + fisFind + " => bShow(true)");
                            data1.set_bShow(true);
                        }
                    }
                }

                data1.set_sttOdo(fcsParsing.getOdoMeter());

                String strResult = "";
                // Maps the state code "0" to FAIL, "1" to OK and "2" to NG; any other value leaves
                // the result empty.
                if (fcsParsing.getState().equalsIgnoreCase("0"))
                    strResult = "FAIL";
                else if (fcsParsing.getState().equalsIgnoreCase("1"))
                    strResult = "OK";
                else if (fcsParsing.getState().equalsIgnoreCase("2"))
                    strResult = "NG";

                data1.set_strResult(strResult);
                data1.set_strProtocolID(DiagnosisDBParsing.getInstance(context).getFindProtocolID(ecuID));
                // A missing CD function type is stored as an empty string.
                String _tmp = DiagnosisDBParsing.getInstance(context).getFindCDFunctionType(ecuID);
                if (_tmp == null) {
                    _tmp = "";
                }
                data1.set_strCDFunctionType(_tmp);
                data1.set_strFCSTime(fcsParsing.getFcsTime());

                // DTC filtering depends on the DB entry for the ECU: none means no DTCs are
                // attached, an empty tree list attaches every parsed DTC, otherwise each comm code
                // is checked against the trees.
                Dtc dtc = DiagnosisDBParsing.getInstance(context).getFindDtc(ecuID);
                if (dtc != null) {
                    if (dtc.getDtcItemTreeList().size() == 0) {
                        /**
                         * dtc item tree가 없을때 모든 DTC 추가
                         */
                        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] dtcCount = 0  >>> do add All DTC / fcsParsing.getDTCInfoList() = " + fcsParsing.getDTCInfoList().size());
                        // This path records no freeze indexes, unlike the per-code path below.
                        data1.get_arrDTCInfo().addAll(fcsParsing.getDTCInfoList());
                    } else {
                        /**
                         * dtc item tree가 있을때
                         */
                        ArrayList<String> fcsCommCodeList = fcsParsing.getCommCodeList();
                        // Example: comm codes A1 and B2, with a tree for A1 masked "000000" and no
                        // tree for B2, attach only the DTC at index 1 and record its freeze index.
                        for (int k = 0; k < fcsCommCodeList.size(); k++) {
                            boolean fcsFind = false;
                            DtcItemTree dtcItemTree = null;
                            final String fcsCommCode = fcsCommCodeList.get(k);
                            String strMask = "";

                            ArrayList<DtcItemTree> dtcItemTreeList = dtc.getDtcItemTreeList();
                            // Only the first tree with a matching comm code is examined; fcsFind
                            // here means the code is masked and must be left out.
                            for (int j1 = 0; j1 < dtcItemTreeList.size(); j1++) {

                                dtcItemTree = dtcItemTreeList.get(j1);
                                final String tempCommcode = dtcItemTree.getCommcode();
                                if (fcsCommCode.equalsIgnoreCase(tempCommcode)) {
                                    strMask = dtcItemTree.getMaskingvalue();

                                    if (strMask.equalsIgnoreCase("000000")) {
                                        LogHelper.getInstance().logDebug("fcslog", "# [FCSWorker] [analysisData] VCI Commcode \" " + fcsCommCode + " \" is found from DB commcode => DB maskingvalue = " + strMask + " >>> do not add DTC ~~~");
                                        fcsFind = true;
                                        break;
                                    } else {
                                        // A matching tree with any other mask leaves fcsFind
                                        // false, so the DTC is still attached.
                                        LogHelper.getInstance().logDebug("fcslog", "# [FCSWorker] [analysisData] Maskingvalue is unkown value = " + strMask);
                                        break;
                                    }
                                }
                            }

                            if (!fcsFind) {
                                //commcode값이 fcs에는 있고 db에서 마스킹되지 않은 값 -> DTC 추가
                                LogHelper.getInstance().logDebug("fcslog", "# [FCSWorker] [analysisData] VCI Commcode \" " + fcsCommCode + " \"is not Found >>> do add DTC ~~~");

                                // Relies on the DTC list having an entry at every comm-code index
                                // k.
                                final DTCInfo tempDtcInfo = fcsParsing.getDTCInfoList().get(k);
                                data1.get_arrDTCInfo().add(tempDtcInfo);
                                setFreezeIndexOfDtcItemTree(dtcItemTreeList, data1, k);
                            }
                        }
                    }
                }

                // The result is kept even when no DTC was attached to it.
                diagResultList.add(data1);

                // Re-arming after each frame means that, without a 0xF037, the scan ends
                // DELAY_TIME after the last 0xF036.
                registerTimeOut();
            } else if (strFuncId.equalsIgnoreCase("0xF037")) {
                LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] Received 0xF037 OK  /   diagResultList = " + diagResultList.size());
                unRegisterTimeOut();

                // In simulation mode the collected results are replaced on a worker thread by one
                // simulated ENGINE result, which may wait before it is sent.
                if (GlobalConstant.isSimulationMode) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            diagResultList.clear();
                            DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
                            final DiagResult simResult = SimulationFcs.getDiagResult();
                            diagResultList.add(simResult);

                            diagnosisLevelParsing.setContext(context);
                            diagnosisLevelParsing.checkClassLevel("ENGINE");

                            ArrayList<DTCInfo> simDtcList = simResult.get_arrDTCInfo();
                            for (int j = 0; j < simDtcList.size(); j++) {
                                boolean fisFind = false;
                                String simDtc = simDtcList.get(j).get_strDTC();

                                ArrayList<String> dbdtclist = diagnosisLevelParsing.getDBDtcList();
                                for (int k = 0; k < dbdtclist.size(); k++) {
                                    if (simDtc.equalsIgnoreCase(dbdtclist.get(k))) {
                                        fisFind = true;

                                        String clslevel = diagnosisLevelParsing.getlevelList().get(k);
                                        if (clslevel == null) {
                                            simDtcList.get(j).set_strClass("");
                                        } else {
                                            simDtcList.get(j).set_strClass(clslevel);
                                        }

                                        String des = diagnosisLevelParsing.getDesList().get(k);
                                        simDtcList.get(j).set_strTmsMsg(des);

                                        break;
                                    }
                                }
                                if (fisFind) {
                                    String state = simDtcList.get(j).get_strStatus();
                                    if (state.equalsIgnoreCase("HISTORY") || state.equalsIgnoreCase("PENDING")) {
                                        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                                    } else if (state.equalsIgnoreCase("ACTIVE")) {
                                        LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
                                        simResult.set_bShow(true);
                                    }
                                }
                            }

                            // A user-started scan waits 3 seconds before sending; an auto scan on
                            // a DIALOG BLE type is first checked by isDuplication and ends without
                            // an event when it is a repeat.
                            if (isUserFCSClick) {
                                try {
                                    Thread.sleep(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG") && isDuplication()) {
                                    return;
                                }
                                try {
                                    // auto FCS delay in seconds from the simulation config, 0 disables it
                                    int autoDelay = Integer.valueOf(SimulConfig.getValueFromKey("fcs_auto"));
                                    if (autoDelay == 0) {
                                        return;
                                    }
                                    Thread.sleep(autoDelay * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            showLogFcs(diagResultList);
                            LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] Simulation FCS Response ---> UI Send ---------------------- ");
                            CmdArgs args = new CmdArgs();
                            args.setModelName(DriveGaugeModel.class.getName());
                            args.setResult(null);
                            args.setReqComm("COMPLETED_FCS");
                            // The live list is handed over without copying, unlike the
                            // non-simulation path.
                            args.setParamObj(diagResultList);
                            Controller.getInstance(context).createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());
                            isUserFCSClick = false;
                        }
                    }).start();
                    return;
                }

                // In production test mode nothing happens after the timeout is cancelled, so no
                // event is sent.
                if (!GlobalConstant.isProductionTestMode) {
                    // Completion is posted to the main thread, where the VCI saver is stopped
                    // while the results are checked and started again before the event.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopVciSaveData();
                            // With no results, neither the duplicate check nor the drive-info
                            // restart runs, but the event is still sent with an empty list.
                            if (diagResultList.size() > 0) {
                                if (!isUserFCSClick) {
                                    // A repeated auto scan on a DIALOG BLE type is discarded
                                    // without any event, and the saver is restarted before
                                    // leaving.
                                    if (BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG") && isDuplication()) {
                                        isUserFCSClick = false;
                                        diagResultList.clear();
                                        DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
                                        startVciSaveData();
                                        LogHelper.getInstance().logDebug("fcslog",">>> # isDuplication is returned !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                                        return;
                                    }
                                    LogHelper.getInstance().logDebug("fcslog",">>> # For FCS => DO STOP DRIVE & DO FCS ------------------------------------------- ");
                                }
                                if (!isUserFCSClick) {
                                    LogHelper.getInstance().logDebug("fcslog","# fcs stop =====> startDriveinfoSync() --------------- ");
                                    // An auto scan resumes drive info afterward; a user-started
                                    // scan does not.
                                    startDriveInfoSync();
                                }
                            } else {
                                LogHelper.getInstance().logDebug("fcslog",">>> # [FCSWorker] [analysisData] FCS diagResultList.size() => " + diagResultList.size() + "!!! ");
                            }

                            startVciSaveData();
                            isUserFCSClick = false;
                            // Hands common frames back to the external listener now that the scan
                            // is over.
                            CommManager.getInstance(context).setFrameDataCallBackForCommon(iFrameDataCallBack);
                            showLogFcs(diagResultList);
                            LogHelper.getInstance().logDebug("fcslog",">>> # [FCSWorker] [analysisData] Lib -> UI Send COMPLETED FCS ~~~~~~~~~~~~~~~~~~~");

                            // The UI receives a copy because diagResultList is cleared right after
                            // the event.
                            ArrayList<DiagResult> resultList = new ArrayList<DiagResult>();
                            resultList.addAll(diagResultList);
                            CmdArgs args = new CmdArgs();
                            args.setModelName(DriveGaugeModel.class.getName());
                            args.setResult(null);
                            args.setReqComm("COMPLETED_FCS");
                            args.setParamObj(resultList);
                            LogHelper.getInstance().logDebug("fcslog", ">>> # [FCSWorker] [createEvent]");
                            Controller.getInstance(context).createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());

                            diagResultList.clear();
                            DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
                        }
                    });
                }
            } else {
                LogHelper.getInstance().logDebug("fcslog","# [FCSWorker] [analysisData] return... Here is not Processe !!! => ETC Function CMD !!!");
            }
        }
	}

    /**
     * Capable of FreezeFrame 이 OFF / ON 인지 체크한다.
     */
    private boolean checkFreezeFrameFound(ArrayList<DiagResult> diagResults) {
        // Returns true as soon as one result with DTCs belongs to a system whose add-function list
        // holds an entry with a non-empty function index.
        boolean isFound = false;
        final DiagnosisDBParsing diagnosisDBParsing = DiagnosisDBParsing.getInstance(context);
        for (DiagResult diagResult : diagResults) {
            final ArrayList<DTCInfo> dtcInfoArrayList = diagResult.get_arrDTCInfo();
            if (dtcInfoArrayList == null) {
                continue;
            }

            if (dtcInfoArrayList.isEmpty()) {
                continue;
            }

            // Moves DiagnosisDBParsing's current system tree to this result's system, and that
            // selection stays after the method returns.
            diagnosisDBParsing.setSystemTreeIndexFromSystemName(diagResult.get_strSystem());
            final ArrayList<AddFunction> addFunctionArrayList = diagnosisDBParsing.getAddFunctionList();
            if (addFunctionArrayList == null) {
                continue;
            }

            for (AddFunction addFunction : addFunctionArrayList) {
                if (addFunction == null) {
                    continue;
                }

                if (TextUtils.isEmpty(addFunction.getFuctionindex())) {
                    continue;
                }

                isFound = true;
                break;
            }

        }

        LogHelper.getInstance().logDebug("fcslog", ">>> # [FCSWorker] checkFreezeFrameFound: " + isFound);
        return isFound;
    }


	@Override
	public void onFrameDataUpdate(byte[] data, int what) {
		analysisData(data);
	}
}
