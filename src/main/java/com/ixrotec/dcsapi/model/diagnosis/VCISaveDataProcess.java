/*
 * Fetches records stored in the vehicle interface through a request and response exchange keyed by
 * the function ids 0xF080, 0xF081 and 0xF082. startVciSaveData sends an 0xF080 request that
 * carries the wanted record count, and replies come in through onFrameDataUpdate, which passes
 * them one at a time to analysisData. An 0xF080 reply either confirms that count, after which
 * 0xF081 data frames are parsed, filtered and collected, or gives a different count that triggers
 * a fresh request. Once the expected frames are in, an 0xF082 is sent, and its reply publishes the
 * collected list as a READ_SAVED_DATA event and starts the next round. A 10-second main-thread
 * timeout re-sends the request when frames stop arriving, and stopVciSaveData ends the cycle.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes itself as the callback when sending each request, so the replies reach onFrameDataUpdate.
 */
public class VCISaveDataProcess implements IFrameDataCallBack {

    /**
     * True only after an 0xF080 reply reported the same count that was requested. 0xF081 frames
     * are dropped while it is false, and each new request clears it.
     */
    private boolean isRecvSameRequestCount = false;
    /**
     * Record count written into the 0xF080 request. A reply overwrites it with the device's total,
     * and startVciSaveData does not reset it, so a later request asks for that total; only
     * setContext restores the default of 10.
     */
    private int reqTotalCount = TOTAL_COUNT;

    /**
     * Number of 0xF081 frames handled since the last request, compared with reqTotalCount to
     * decide when to send 0xF082.
     */
    private int index = 0;

    private Context context = null;
    private VCISaveDataProcessParsing vciSaveDataProcessParsing = null;

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * armed it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds both DriveSavedInfo and DiagResult entries, hence the Object element type; the list
     * object itself is handed out as the event parameter.
     */
    private CopyOnWriteArrayList<Object> vciSavedDataList = null;
    /**
     * Checked by analysisData, completeVCISaveData and the timeout runnable, so once
     * stopVciSaveData sets it no new request goes out until startVciSaveData clears it.
     */
    private boolean isStopVciSaveData = false;

    /**
     * Lock taken around each analysisData call so frames are processed one at a time; it is not
     * the lock that the synchronized startVciSaveData holds.
     */
    private Object analysisDataSyncObj = new Object();
    private Object registerTimeOutSyncObj = new Object();

    /**
     * Milliseconds the handler waits before the timeout re-sends the request; 10000 gives the 10 s
     * that the timeout log prints.
     */
    public static final int DELAY_TIME = 10000;
    /**
     * Second data byte of the 0xF080 request.
     */
    public static final int TIME_STAMP = 1;
    /**
     * Default record count asked for.
     */
    public static final int TOTAL_COUNT = 10;

    public VCISaveDataProcess() {
        vciSaveDataProcessParsing = new VCISaveDataProcessParsing();
        vciSavedDataList = new CopyOnWriteArrayList<>();
    }


    /**
     * Must run before starting, since the context feeds CommManager and Controller; it also resets
     * the count so the next request asks for TOTAL_COUNT again.
     */
    public void setContext(Context context) {
        this.context = context;

        this.isRecvSameRequestCount = false;
        this.reqTotalCount = TOTAL_COUNT;
    }

    /**
     * The flag makes any frame or timeout still in flight return early, the list and counters are
     * cleared, and passing null detaches this object as the frame callback.
     */
    public void stopVciSaveData() {
        this.index = 0;
        this.isStopVciSaveData = true;
        this.isRecvSameRequestCount = false;

        vciSavedDataList.clear();
        unRegisterTimeOut();

        CommManager.getInstance(context).setFrameDataCallBackForVCISaveData(null);
    }

    /**
     * Resets per-round state and cancels any pending timeout so that at most one stays armed, then
     * sends the 0xF080 request. Callers include analysisData and the timeout runnable as well as
     * outside code.
     */
    public synchronized void startVciSaveData() {
        LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [reqVCISaveData] reqVCISaveData / Request = 0xF080  /  reqCount = "+this.reqTotalCount);

        this.index = 0;
        this.isStopVciSaveData = false;
        this.isRecvSameRequestCount = false;

        vciSavedDataList.clear();
        unRegisterTimeOut();

        // Only the low 8 bits of the count are sent: 10 becomes 0x0A, while 300 (0x12C) would go
        // out as 0x2C.
        byte[] reqData = new byte[] {(byte) this.reqTotalCount, (byte) VCISaveDataProcess.TIME_STAMP};

        // 0xF080 : request VCI saved data
        byte[] requestPacket = PacketManager.makeSendPacketWithData((short) -3968, reqData);

        CommManager.getInstance(context).sendDataForVCISaveData(requestPacket, this);
    }

    /**
     * Closes a round once analysisData has seen the last expected 0xF081 frame; the reply to this
     * packet is what publishes the collected list.
     */
    public void completeVCISaveData() {
        if (isStopVciSaveData) {
            return;
        }

        LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [completeVCISaveData] completeVCISaveData / Request = 0xF082 ----------------------------------------------------------------- ");

        // 0xF082 : VCI saved data complete
        byte[] requestPacket = PacketManager.makeSendPacket((short) -3966);

        CommManager.getInstance(context).sendDataForVCISaveData(requestPacket, this);
    }


    /**
     * Arms a 10-second watchdog. If no frame cancels it through unRegisterTimeOut, the request is
     * sent again from the start, and that discards whatever this round had collected.
     */
    private void registerTimeOut() {
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // The stop flag is checked again here because stopVciSaveData may have run after
                // this runnable was posted.
                synchronized(registerTimeOutSyncObj) {
                    if (isStopVciSaveData) {
                        return;
                    }

                    LogHelper.getInstance().logError("dbguser01", "# [FCSWorker] [VCISaveDataProcess] registerTimeOut is Run => Passed Time Out " + (DELAY_TIME / 1000) + " sec !!!");

                    startVciSaveData();
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Passing null removes every callback and message queued on this handler; in this class that
     * means the pending timeout runnables.
     */
    private void unRegisterTimeOut() {
        LogHelper.getInstance().logDebug("dbguser01", "# [FCSWorker] [VCISaveDataProcess] unRegisterTimeOut is Run ~~~");
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Dispatches one received frame by its function id; only the 0xF081 parser uses the size
     * argument.
     */
    public void analysisData(byte[] recvData, int size) {
        String strFuncId = PacketManager.getPacketFuncId(recvData);
        byte[] data = PacketManager.getPacketData(recvData);
        if (strFuncId == null || data == null || isStopVciSaveData) {
            LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] strFuncId or data is null or isStopVciSaveData = " + isStopVciSaveData + " !!!");
            return;
        }

        if (strFuncId.equalsIgnoreCase("0xF080")) {
            if (isStopVciSaveData) {
                return;
            }

            // parsingRecvState fills in the parser's same-count flag and total before they are
            // read below.
            vciSaveDataProcessParsing.parsingRecvState(data);
            vciSaveDataProcessParsing.setContext(context);

            isRecvSameRequestCount = vciSaveDataProcessParsing.isRecvSameRequestCount();
            reqTotalCount = vciSaveDataProcessParsing.getTotalCount();

            LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] recv VCISaveData / Response = 0xF080  /  isRecvSameRequestCount = "+isRecvSameRequestCount+"  /  reqCount = "+reqTotalCount);

            // The device confirmed the count, so wait for 0xF081 frames with the timer covering
            // silence; for example, asking for 10 and getting 10 back arms the timer.
            if (isRecvSameRequestCount && reqTotalCount > 0) {
                LogHelper.getInstance().logError("dbguser01", "[VCISaveDataProcess] [analysisData] isRecvSameRequestCount => true /  reqTotalCount = " + reqTotalCount);

                registerTimeOut();
            } else if (isRecvSameRequestCount == false && reqTotalCount > 0) {
                LogHelper.getInstance().logError("dbguser01", "[VCISaveDataProcess] [analysisData] isRecvSameRequestCount => false /  reqTotalCount = " + reqTotalCount);

                if (isStopVciSaveData == false) {
                    startVciSaveData();
                }
            } else {
                LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] VCISaveData Complete - All Done  /  isRecvSameRequestCount = "+isRecvSameRequestCount+"  /  reqCount = "+reqTotalCount);
            }
        }
        else if (strFuncId.equalsIgnoreCase("0xF081")) {
            if (isStopVciSaveData) {
                return;
            }

            // A data frame is ignored unless an 0xF080 reply confirmed the count in this round.
            if (isRecvSameRequestCount == false) {
                LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] First Response is 0xF081 !!!     Device is not send 0xF080 !!!     Wrong Respnse !!! => Do Return !!!");
                return;
            }

            // Each accepted frame cancels the pending timeout; it is armed again below unless the
            // round is finished.
            unRegisterTimeOut();

            LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] Recv - VCI Save Data / Response = 0xF081 ------------------------------------ ");

            vciSaveDataProcessParsing.parsingRecvData(data, size);

            if (vciSaveDataProcessParsing.isDriveSaveData()) {
                DriveSavedInfo driveSavedInfo = vciSaveDataProcessParsing.getDriveSavedInfo();

                double fuelEfficiency = driveSavedInfo.get_dFuelEfficiency();
                driveSavedInfo.get_fOdometerTrip();
                int engineRun = driveSavedInfo.get_iEngineRun();

                // A drive record is kept only if fuel efficiency is within 0 to 50 and engine run
                // is positive. Other records are logged and dropped but still counted in index.
                if (fuelEfficiency < 0 || fuelEfficiency > 50 || engineRun <= 0) {
                    LogHelper.getInstance().logDebug("dbguser01", "# [VCISaveDataProcess] [analysisData] fuelEfficiency value is wrong !!!! / fuelEfficiency = "+fuelEfficiency);
                } else {
                    String strLog = "# >>>=save [Lib] [VCISaveDataProcess] [Drive Info] >> Save Time = " + driveSavedInfo.get_strSaveTime()
                            + " / Engine Run = " + driveSavedInfo.get_iEngineRun() + " / Fuel Efficiency = " + driveSavedInfo.get_dFuelEfficiency() + " / Total Fuel = "
                            + driveSavedInfo.get_dTotalFuel() + " / OdometerRun = " + driveSavedInfo.get_fOdometerRun() + " / OdometerTrip = " + driveSavedInfo.get_fOdometerTrip() + " / High Speed = "
                            + driveSavedInfo.get_iHighSpeed() + " / Avg Speed = " + driveSavedInfo.get_iAvgSpeed() + " / Acc Speed0 = " + driveSavedInfo.get_fAccSpeed0()
                            + " / Acc Speed1(0-20) = " + driveSavedInfo.get_fAccSpeed1() + " / Acc Speed2(20-30) = " + driveSavedInfo.get_fAccSpeed2() + " / Acc Speed3(30-40) = " + driveSavedInfo.get_fAccSpeed3()
                            + " / Acc Speed4(40-50) = " + driveSavedInfo.get_fAccSpeed4() + " / Acc Speed5(50-60) = " + driveSavedInfo.get_fAccSpeed5() + " / Acc Speed6(60-70) = " + driveSavedInfo.get_fAccSpeed6()
                            + " / Acc Speed7(70-80) = " + driveSavedInfo.get_fAccSpeed7() + " / Acc Speed8(80-90) = " + driveSavedInfo.get_fAccSpeed8() + " / Acc Speed9(90-100) = " + driveSavedInfo.get_fAccSpeed9()
                            + " / Acc Speed10(100-110) = " + driveSavedInfo.get_fAccSpeed10() + " / Acc Speed11(110-120) = " + driveSavedInfo.get_fAccSpeed11()
                            + " / Acc Speed12(120-140) = " + driveSavedInfo.get_fAccSpeed12() + " / Acc Speed13(140-160) = " + driveSavedInfo.get_fAccSpeed13()
                            + " / Acc Speed14(200-) = " + driveSavedInfo.get_fAccSpeed14() + " / Pattern0 = " + driveSavedInfo.get_fDPattern0() + " / Pattern1 = " + driveSavedInfo.get_fDPattern1()
                            + " / Pattern2 = " + driveSavedInfo.get_fDPattern2() + " / Pattern3 = " + driveSavedInfo.get_fDPattern3() + " / Pattern4 = " + driveSavedInfo.get_fDPattern4()
                            + " / Retardation = " + driveSavedInfo.get_iRetardation() + " / Acceleration = " + driveSavedInfo.get_iAcceleration()
                            + " / RPM MAX = " + driveSavedInfo.get_iRpmMax() + " / RPM AVER = " + driveSavedInfo.get_iRpmAver();

                    LogHelper.getInstance().logDebug("dbguser01", strLog);

                    vciSavedDataList.add(driveSavedInfo);
                }
            } else {
                DiagResult diagResult = vciSaveDataProcessParsing.getVCIFcsSaveDataInfo();

                // A diagnosis record is kept only when its result is NG and it has at least one
                // DTC.
                if (diagResult.get_strResult().equalsIgnoreCase("NG") && diagResult.get_arrDTCInfo().size() > 0) {
                    showLogFcs(diagResult);

                    vciSavedDataList.add(diagResult);
                }
            }

            index ++;

            // Both conditions must hold: enough frames counted, and the parser's sequence number
            // equal to total minus 1. With a total of 10, the tenth frame must carry sequence 9;
            // otherwise the timer is armed again, and silence after that triggers a fresh request
            // after 10 s.
            if (index >= reqTotalCount && (reqTotalCount - 1) == vciSaveDataProcessParsing.getSequenceNum()) {
                LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] Recv All Done & Finish / Response = 0xF081 ------------------------------------ ");

                completeVCISaveData();
            } else {
                registerTimeOut();
            }
        } else if (strFuncId.equalsIgnoreCase("0xF082")) {
            if (isStopVciSaveData) {
                return;
            }

            LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] completeVCISaveData / Response = 0xF082 ------------------------------------ ");

            // An event is raised only when something was collected, with the list object itself as
            // the event parameter.
            if (vciSavedDataList.size() > 0 && !isStopVciSaveData) {
                CmdArgs args = new CmdArgs();
                args.setModelName(DriveGaugeModel.class.getName());
                args.setResult("");
                args.setReqComm("READ_SAVED_DATA");
                args.setParamObj(vciSavedDataList);
                Controller.getInstance(context).createEvent(args.getModelName(), args.getReqComm(), args.getParamObj(), args.getResult());
            }

            // The next round starts at once, and startVciSaveData clears the list and index.
            if (isStopVciSaveData == false) {
                startVciSaveData();
            }
        } else {
            LogHelper.getInstance().logError("dbguser01", "# [VCISaveDataProcess] [analysisData] Here is not Processe !!! => ETC Function CMD !!!");
        }
    }

    /**
     * Logs one diagnosis result with its DTC and freeze-frame entries, putting an empty string in
     * place of each null string.
     */
    private void showLogFcs(DiagResult diagResult) {
        if (diagResult == null) {
            return;
        }

        String ecuID = diagResult.get_strEcuID();
        if (ecuID == null) {
            ecuID = "";
        }

        String system = diagResult.get_strSystem();
        if (system == null) {
            system = "";
        }

        String odo = diagResult.get_sttOdo();
        if (odo == null) {
            odo = "";
        }

        String result = diagResult.get_strResult();
        if (result == null) {
            result = "";
        }

        String protocolId = diagResult.get_strProtocolID();
        if (protocolId == null) {
            protocolId = "";
        }

        String cdFunctionType = diagResult.get_strCDFunctionType();
        if (cdFunctionType == null) {
            cdFunctionType = "";
        }

        String FCSTime = diagResult.get_strFCSTime();
        if (FCSTime == null) {
            FCSTime = "";
        }


        boolean isShow = diagResult.is_bShow();

        String tmp = "# >>>=save [Lib] [VCISaveDataProcess] [FCS Info] >>  ECUD ID = " + ecuID
                + " / System = " + system + " / OdoMeter = " + odo + " / Result = " + result
                + " / ProtocolID =  " + protocolId + " / CDFunctionType = " + cdFunctionType
                + " / FCSTime = " + FCSTime + " / is_bShow = " + isShow + " / DTC Count = " + diagResult.get_arrDTCInfo().size();

        LogHelper.getInstance().logDebug("dbguser01", tmp);

        // A null DTC list ends the dump after the header line.
        ArrayList<DTCInfo> dtcInfos = diagResult.get_arrDTCInfo();

        if (dtcInfos == null) {
            return;
        }

        for (int i = 0; i < dtcInfos.size(); i++) {
            DTCInfo info = dtcInfos.get(i);

            if (info != null) {
                String status = info.get_strStatus();
                if (status == null) {
                    status = "";
                }

                String dtc = info.get_strDTC();
                if (dtc == null) {
                    dtc = "";
                }

                String key = info.get_strDescKey();
                if (key == null) {
                    key = "";
                }

                String calsslevel = info.get_strClass();
                if (calsslevel == null) {
                    calsslevel = "";
                }

                LogHelper.getInstance().logDebug("dbguser01", "# >>>=save [Lib] [DTC] => (" + i + ") / status = " + status + " / descKey = " + key + " / dtc = " + dtc + " / calsslevel = " + calsslevel + " / FF Size = " + info.get_arrFFInfo().size() + "\n");

                ArrayList<FFInfo> ffInfos = info.get_arrFFInfo();

                if (ffInfos != null) {
                    for (int j = 0; j < ffInfos.size(); j++) {
                        String data = ffInfos.get(j).get_strData();

                        if (data == null) {
                            data = "";
                        }

                        String ff_dtc = ffInfos.get(j).get_strDTC();

                        if (ff_dtc == null) {
                            ff_dtc = "";
                        }

                        String index = ffInfos.get(j).get_strIndex();

                        if (index == null) {
                            index = "";
                        }

                        String ff_system = ffInfos.get(j).get_strSystem();

                        if (ff_system == null) {
                            ff_system = "";
                        }

                        String unit = ffInfos.get(j).get_strUnit();

                        if (unit == null) {
                            unit = "";
                        }

                        LogHelper.getInstance().logDebug("dbguser01", "# >>>=save [Lib] (" + j + ") Data = " + data + " / DTC = " + ff_dtc + " / Index = " + index + " / System = " + ff_system + " / Unit = " + unit + "\n");
                    }
                }
            }
        }
    }

    /**
     * Holding analysisDataSyncObj makes a frame that arrives while another is being handled wait
     * for it to finish.
     */
    @Override
    public void onFrameDataUpdate(byte[] recvData, int size) {
        synchronized(analysisDataSyncObj) {
            analysisData(recvData, size);
        }
    }
}
