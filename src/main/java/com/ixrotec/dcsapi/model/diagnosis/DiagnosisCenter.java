/*
 * Dispatches diagnosis commands by their request string, compared without case, and reports
 * outcomes as events through Controller. START_FCS and READ_SAVED_DATA are handed to FCSWorker,
 * GET_ODOMETER is read on the calling thread with up to three tries, and PRODUCT_TPMS_TEST runs on
 * a single background thread and reports SUCCESS or FAIL. setContext must run before processCmd
 * because it is what creates fcsWorker. processCmd is synchronized, but a queued TPMS test runs
 * after the call returns, so it may overlap later commands that use DiagnosisComm.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DiagnosisCenter {
    private Context context = null;
    private FCSWorker fcsWorker = null;

    /**
     * With a single thread, queued TPMS tests run one at a time in the order they were submitted.
     */
    private final ExecutorService tpmsExecutor = Executors.newSingleThreadExecutor();

    public DiagnosisCenter() {
    }

    /**
     * Each call builds a new FCSWorker and drops the previous one along with any state it held.
     */
    public void setContext(Context context) {
        this.context = context;
        fcsWorker = new FCSWorker(context);
    }

    /**
     * A request string that matches none of the branches is ignored without an event.
     */
    public synchronized void processCmd(CmdArgs inArgs) {
        LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] Send reqCommand = " + inArgs.getReqComm());
        if(inArgs.getReqComm().equalsIgnoreCase("START_FCS")) {
            // The worker is handed the current context before every command it receives.
            fcsWorker.setContext(context);
            fcsWorker.processCmd(inArgs);
        }else if(inArgs.getReqComm().equalsIgnoreCase("STOP_FCS")) {
            // 아직 미구현...
        }else if(inArgs.getReqComm().equalsIgnoreCase("GET_ODOMETER")) {
            // One-element arrays act as output parameters that getModeulOdoMeter fills in.
            Integer odo[] = new Integer[1];
            String unit[] = new String[1];
            // Each failed start or open sets the output to -1 and an empty unit and moves to the
            // next try; the loop stops at the first valid reading.
            for(int retryCount = 0; retryCount < 3; retryCount++) {
                DiagnosisComm.getInstace().setContext(context);
                if(DiagnosisComm.getInstace().writeThruMsgStart() != 0) {
                    LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] writeThruMsgStart is fail !!!");
                    odo[0] = -1;
                    unit[0] = "";
                    continue;
                }

                // The system tree index is reset to 0 before the session is opened, as the TPMS
                // test also does.
                DiagnosisDBParsing.getInstance(context).setSystemTreeIndex(0);
                if(DiagnosisComm.getInstace().commOpen2(true, "07C6021003") != 0) {
                    LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] commOpen2 is fail !!!");
                    odo[0] = -1;
                    unit[0] = "";
                    continue;
                }
                // After a successful open, the session is closed whether or not the read produced
                // usable values.
                DiagnosisComm.getInstace().getModeulOdoMeter(odo, unit);
                DiagnosisComm.getInstace().commClose2("07C60120");
                // A reading counts only if both values are non-null, odo is not -1 and the unit is
                // not empty.
                if(odo[0] != null && unit[0] != null && odo[0] != -1 && unit[0].length() != 0) {
                    LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] get data => Odo = " + odo[0] + " / Unit = " + unit[0]);
                    break;
                }else{
                    LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] Odo Read is odo = " + odo[0] + " / unit[0] = " + unit[0] + "!!!");
                }
            }

            // Only nulls are replaced here; a bad non-null value left by the last try is reported
            // as it is. If all three tries fail at writeThruMsgStart, odo is -1 and unit is "", so
            // the event carries "-1:".
            if(odo[0] == null || unit[0] == null) {
                LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] finally odo == null or unit == null !!!");
                odo[0] = -1;
                unit[0] = "";
            }

            LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] lib function result odo = " + odo[0] + " / unit = " + unit[0]);
            CmdArgs outCmdArgs = new CmdArgs();
            outCmdArgs.setModelName(DiagnosisModel.class.getName());
            outCmdArgs.setResult(null);
            outCmdArgs.setParamObj(odo[0] + ":" +  unit[0]);
            outCmdArgs.setReqComm("GET_ODOMETER");

            // The event names the DiagnosisModel class, repeats the request name and carries a
            // null result.
            Controller.getInstance(context).createEvent(outCmdArgs.getModelName(), outCmdArgs.getReqComm(), outCmdArgs.getParamObj(), outCmdArgs.getResult());

        }else if(inArgs.getReqComm().equalsIgnoreCase("PRODUCT_TPMS_TEST")) {
            // Runs on a single background worker thread, so the sleep and the sync send below
            // do not block the main thread.
            tpmsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DiagnosisComm.getInstace().setContext(context);
                    int res = DiagnosisComm.getInstace().writeThruMsgStart();
                    // One result object is built up front, and each branch below sets its
                    // parameter to SUCCESS or FAIL.
                    CmdArgs outCmdArgs = new CmdArgs();
                    outCmdArgs.setModelName(DiagnosisModel.class.getName());
                    outCmdArgs.setResult(null);
                    outCmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_RESULT");

                    if(res == 0) {
                        LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] PRODUCT_TPMS_TEST  writeThruMsgStart is true ~~~");

                        int index = 0;
                        // Bytes 0 to 3 take the four bytes of intToBytes(6, 2), bytes 4 to 7 those
                        // of intToBytes(0, 2), and the current date bytes are copied from index 8,
                        // leaving room for at most 7 of them.
                        byte[] sendPayload = new byte[15];
                        byte[] devicePayload = StructureConvertHelper.intToBytes(6, 2);
                        sendPayload[index++] = devicePayload[0];
                        sendPayload[index++] = devicePayload[1];
                        sendPayload[index++] = devicePayload[2];
                        sendPayload[index++] = devicePayload[3];

                        byte[] protocolType = StructureConvertHelper.intToBytes(0, 2);
                        sendPayload[index++] = protocolType[0];
                        sendPayload[index++] = protocolType[1];
                        sendPayload[index++] = protocolType[2];
                        sendPayload[index++] = protocolType[3];

                        byte[] curTimeByte = StructureConvertHelper.currentDateToBytes();
                        System.arraycopy(curTimeByte, 0, sendPayload, index, curTimeByte.length);

                        // 0x1000: product mode security packet
                        int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 4096, sendPayload));
                        if(result != 0) {
                            LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] security (0x1000) is Fail / result = " + result);
                            // A failed security packet sends a FAIL result event and stops here.
                            outCmdArgs.setParamObj("FAIL");
                            Controller.getInstance(context).createEvent(outCmdArgs.getModelName(), outCmdArgs.getReqComm(), outCmdArgs.getParamObj(), outCmdArgs.getResult());
                            return;
                        }else{
                            LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] security (0x1000) is Success / result = " + result);
                        }

                        // The TPMS session is opened only after the security packet succeeds.
                        DiagnosisDBParsing.getInstance(context).setSystemTreeIndex(0);
                        if(DiagnosisComm.getInstace().commOpen2(true, "07A0021003") == 0) {
                            // Waits 300 ms before querying the result; an exception thrown by the
                            // sleep is ignored and the check still runs.
                            try {Thread.sleep(300);}catch (Exception e) {}
                            if(DiagnosisComm.getInstace().isOKProductTPMSTest() == true) {
                                outCmdArgs.setParamObj("SUCCESS");
                            }else {
                                outCmdArgs.setParamObj("FAIL");
                            }
                            // The close is sent only when the open succeeded.
                            DiagnosisComm.getInstace().commClose2("07A00120");
                        }else {
                            outCmdArgs.setParamObj("FAIL");
                        }
                    }else {
                        // If the start fails, no security packet is sent and the test reports
                        // FAIL.
                        outCmdArgs.setParamObj("FAIL");
                        LogHelper.getInstance().logError("dcs_diag", "# [DiagnosisCenter] [processCmd] PRODUCT_TPMS_TEST  writeThruMsgStart is false !!!");
                    }

                    // Sends the single event for every path except a failed security packet, which
                    // has already sent its own.
                    Controller.getInstance(context).createEvent(outCmdArgs.getModelName(), outCmdArgs.getReqComm(), outCmdArgs.getParamObj(), outCmdArgs.getResult());
                }
            });

        }else if(inArgs.getReqComm().equalsIgnoreCase("READ_SAVED_DATA")) {
            // Handled the same way as START_FCS.
            fcsWorker.setContext(context);
            fcsWorker.processCmd(inArgs);
        }
    }
}
