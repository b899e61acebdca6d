/*
 * Runs remote vehicle commands over the vehicle link and reports each outcome back to the app.
 * action picks a path by request name: control commands go through reqRemoteControl and, once
 * accepted, through checkRemoteStatus; status requests go through reqOTC. Each path builds a
 * payload, wraps it with FUNCID, sends it synchronously, reads one reply synchronously, parses it,
 * and requires the reply's index to equal the one read from RemoteUtils just before the payload
 * was built. The outcome is a map with RESULT and REASON, plus lamp, door, engine and brake keys
 * for a status check, posted through Controller.createEvent. Control commands also fill the shared
 * remoteHistoryInfo field in action, then encrypt it and post it to a server in sendRemoteData;
 * setContext must be called before action.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.R;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.AbstractRemoteService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteControlService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteOTCService;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteHistoryInfo;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteParsing4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.model.system.DBUpdateParsing;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.modulelib.volley.app.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteModel4BP implements BaseModel, IFrameDataCallBack {

    private final String TAG = RemoteModel4BP.class.getSimpleName();
    /**
     * Function id passed to PacketManager.makeSendPacketWithData for every request this model
     * sends, whether control, status poll or status check.
     */
    private final short FUNCID = 0x2320;
    /**
     * These three codes are compared with the parsed reply result and are also the values stored
     * under RESULT in the map posted to the app, so the app sees 0 for failure and 1 for success.
     */
    private final int FAIL = 0;
    private final int SUCCESS = 1;
    private final int WAIT = 2;

    /**
     * Milliseconds slept by checkRemoteStatus before each status poll, since Thread.sleep takes
     * milliseconds.
     */
    public static final int DELAY_TIME = 5000;
    /**
     * Static, so the count is shared by every instance and by overlapping commands;
     * reqRemoteControl resets it to 0 before polling starts, and it ends up as the resCount sent
     * with the history record.
     */
    public static int retryCount = 0;

    private Context mContext = null;
    private RemoteParsing4BP remoteParsing4BP = null;
    private RemoteUtils remoteUtils = null;
    private NativeCore nativeCore = null;
    /**
     * Created anew in action for each control command, then finished and sent by whichever method
     * ends that command; reqOTC never touches it.
     */
    private RemoteHistoryInfo remoteHistoryInfo;
    /**
     * Formats the response time as year, month and day digits, a space, then 24-hour time with
     * seconds, for the resDate history field.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * Looked up once on the first action call and reused afterwards, so the app version is read
     * only once per instance.
     */
    private PackageInfo info = null;

    /**
     * Remote Control를 위한 Model Construction
     */
    public RemoteModel4BP() {
        // RemoteUtils comes from a shared instance, so the request index read in each method is
        // shared with any other user of that instance; the parser and native core belong to this
        // model alone.
        remoteParsing4BP = new RemoteParsing4BP();
        remoteUtils = RemoteUtils.getInstance();
        nativeCore = new NativeCore();
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void action(CmdArgs cmdArgs) {
        try {
            // get package version
            if (info == null) {
                // Uses mContext, so action needs setContext first; without it the null-pointer
                // exception is caught below and no event is posted.
                info = this.mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            }

            String app_ver = info.versionName;
            String reqMethod = cmdArgs.getReqComm();
            // Unchecked cast; a param object of another type throws ClassCastException, which the
            // catch below logs, and then no command is sent.
            HashMap<String, String> param = (HashMap<String, String>) cmdArgs.getParamObj();
            // Remote Control
            if (reqMethod.equalsIgnoreCase("ENGINE_ON") ||
                    reqMethod.equalsIgnoreCase("ENGINE_OFF") ||
                    reqMethod.equalsIgnoreCase("DOOR_LOCK") ||
                    reqMethod.equalsIgnoreCase("DOOR_UNLOCK") ||
                    reqMethod.equalsIgnoreCase("DO_HAZARD_ON") ||
                    reqMethod.equalsIgnoreCase("DO_HAZARD_OFF") ||
                    reqMethod.equalsIgnoreCase("DO_HAZARD_HORN")) {


                // set Remote History Info
                remoteHistoryInfo = new RemoteHistoryInfo();
                // The history record is filled from global state before the command is sent, so
                // the VIN, module and DB versions reflect the moment of the request, not of the
                // reply.
                remoteHistoryInfo.setVinnum(GlobalConstant.vehicleInfo.get_strVinNo());
                remoteHistoryInfo.setAppVer(app_ver);
                remoteHistoryInfo.setModuleVer(String.valueOf(VciCertificationParsing.vciModuleVer));
                remoteHistoryInfo.setDbVer(String.valueOf(DBUpdateParsing.slaveDBVer));
                remoteHistoryInfo.setMobileOS("Android");
                remoteHistoryInfo.setControlType(reqMethod);

                // Request names are matched case-insensitively; a name that fits neither group
                // falls through both branches and produces no event at all.
                reqRemoteControl(reqMethod, param);
            }
            // open Total Check
            else if (reqMethod.equalsIgnoreCase("CHECK_VEHICLE_STATUS") ||
                    reqMethod.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START") ||
                    reqMethod.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {

                // All three status names share one flow; only the payload built by
                // RemoteOTCService.createData differs between them.
                reqOTC(reqMethod);
            }
        } catch (Exception ex) {
            // Any exception thrown in the paths below ends here too, so a failure partway through
            // leaves the app without an event for that request.
            LogHelper.getInstance().logError("seosh", TAG + " " + ex.getMessage());
        }
    }

    /**
     * 차량 상태 점검
     *
     * @param reqMethod
     */
    private void reqOTC(String reqMethod) {
        AbstractRemoteService remoteOTCService = null;
        remoteOTCService = new RemoteOTCService();

        // The index is read before the payload is built and compared with the index echoed in the
        // reply, which ties the reply to this request.
        int index = remoteUtils.getRemoteIdx();
        byte[] data = remoteOTCService.createData(reqMethod, null);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(FUNCID, data);

        // A non-zero return means the packet was not sent; in that case no reply is read and the
        // result is FAIL with reason RE007-1.
        int result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);
        Map<String, Object> resultMap = new HashMap<String, Object>();

        if (result != 0) {
            /**
             * Transmit Fail
             */
            LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] RESULT : NG / Result = " + result);
            resultMap.put("RESULT", FAIL);
            resultMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] RESULT : OK / Result = " + result);
            /**
             * Transmit Success
             */
            byte[] recvData = CommManager.getInstance(mContext).recvDataSyncForCommon();

            // A null or empty reply is treated as a time-out and reported with the same RE007-1
            // reason as a send failure.
            if (recvData != null && recvData.length > 0) {

                byte[] resData;
                // RFM packet parshing.
                resData = PacketManager.getPacketData(recvData);
                // The raw frame is first stripped to its data by PacketManager.getPacketData, then
                // parsed into index, result, reason and the individual status flags.
                RemoteResponse resonse = remoteParsing4BP.getParsingRemoteRes(resData);
                int remoteIndex = resonse.getRemoteIdx();
                int remoteResult = resonse.getRemoteResult();
                String reason = resonse.getRemoteReason();

                // A reply carrying another index is rejected even if its result is success, so a
                // late reply to an earlier request cannot be reported as this one.
                if(remoteIndex == index) {
                    if(remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] Vehicle Status : SUCCESS");
                        resultMap.put("RESULT", SUCCESS);
                        resultMap.put("REASON", "NONE");

                        /**
                         * ============ Get Result
                         * ==============================================
                         */
                        /**
                         * Engine Status
                         */
                        String engineStatus = "OFF";
                        // Only engine codes 3 and 4 count as running; for example a code of 2, or
                        // any other value, leaves ENGINE_STATUS as OFF.
                        if ((resonse.getEngineStatus() == 3)  ||
                                (resonse.getEngineStatus() == 4)) {
                            engineStatus = "ON";
                        }

                        /**
                         * Door Status
                         */
                        // status true is Lock
                        String doorStatus = "UNLOCK";
                        // A true door flag is reported as LOCK and false as UNLOCK; the head
                        // light, high beam and brake flags below map true to ON or PUSH in the
                        // same way.
                        if (resonse.getDoorStatus()) {
                            doorStatus = "LOCK";
                        }

                        /**
                         * Head Light
                         */
                        String headlightStatus = "OFF";
                        if (resonse.gethLightStatus()) {
                            headlightStatus = "ON";
                        }

                        // hazard light status is read but not reported
                        resonse.getHzLightStatus();

                        /**
                         * High Beam
                         */
                        String highbeamStatus = "OFF";
                        if (resonse.gethBeamStatus()) {
                            highbeamStatus = "ON";
                        }

                        /**
                         * Brake State
                         */
                        String brakeStatus = "NOPUSH";
                        if (resonse.getBrakeStatus()) {
                            brakeStatus = "PUSH";
                        }

                        LogHelper.getInstance().logDebug("seosh", TAG + " [reqOTC] engine : " + engineStatus);
                        LogHelper.getInstance().logDebug("seosh", TAG + " [reqOTC] door : " + doorStatus);
                        LogHelper.getInstance().logDebug("seosh", TAG + " [reqOTC] head light : " + headlightStatus);
                        LogHelper.getInstance().logDebug("seosh", TAG + " [reqOTC] high beam : " + highbeamStatus);
                        LogHelper.getInstance().logDebug("seosh", TAG + " [reqOTC] brake : " + brakeStatus);

                        // The status keys are added only on success, so on any failure the posted
                        // map holds just RESULT and REASON.
                        resultMap.put("ENGINE_STATUS", engineStatus);
                        resultMap.put("DOOR_STATUS", doorStatus);
                        resultMap.put("HEAD_LIGHT_STATUS", headlightStatus);
                        resultMap.put("HIGH_BEAM_STATUS", highbeamStatus);
                        resultMap.put("BRAKE_STATUS", brakeStatus);
                    } else {
                        LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] Vehicle Status : Response FAIL");
                        resultMap.put("RESULT", FAIL);
                        resultMap.put("REASON", reason);
                    }
                } else {
                    LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] Vehicle Status : Un-match Index");
                    resultMap.put("RESULT", FAIL);
                    resultMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("seosh", TAG + " [reqVehicleStatus] Vehicle Status : Time-out");
                resultMap.put("RESULT", FAIL);
                resultMap.put("REASON", "RE007-1");
            }
        }


        LogHelper.getInstance().logDebug("seosh", "Before send data to application");
        /**
         * <Set Event>
         */
        CmdArgs cmdArgs = new CmdArgs();
        // The event names this model and echoes the original request name, so the app can match
        // the result to what it asked for; the result map travels as the param object.
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(reqMethod);
        cmdArgs.setParamObj(resultMap);
        cmdArgs.setResult(null);
        // Posted on every path through reqOTC once the send has been tried, success or failure
        // alike.
        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * 차량 원격 제어
     *
     * @param reqMethod
     */
    private void reqRemoteControl(String reqMethod, HashMap<String, String> param) {
        AbstractRemoteService remoteControlService = null;
        remoteControlService = new RemoteControlService();

        int index = remoteUtils.getRemoteIdx();
        // Unlike reqOTC, the control payload is built from the caller's param map as well as the
        // request name.
        byte[] data = remoteControlService.createData(reqMethod, param);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(FUNCID, data);

        Map<String, Object> resultMap = new HashMap<String, Object>();

        int result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        if (result != 0) {
            /**
             * Transmit Fail
             */
            LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] RESULT : NG / Result = " + result);
            resultMap.put("RESULT", FAIL);
            resultMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] RESULT : OK / Result = " + result);
            /**
             * Transmit Success
             */
            byte[] recvData = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (recvData != null && recvData.length > 0) {

                byte[] resData;
                // RFM packet parshing.
                resData = PacketManager.getPacketData(recvData);
                RemoteResponse resonse = remoteParsing4BP.getParsingRemoteRes(resData);
                int remoteIndex = resonse.getRemoteIdx();
                int remoteResult = resonse.getRemoteResult();
                String reason = resonse.getRemoteReason();

                if(remoteIndex == index) {
                    if(remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] Remote Control : SUCCESS");

                        // Resets the shared poll counter so each accepted command gets the full
                        // retry allowance in checkRemoteStatus.
                        retryCount = 0;
                        checkRemoteStatus(reqMethod, param);
                        // Returning here skips this method's event and history upload;
                        // checkRemoteStatus posts both instead, so each control command yields
                        // exactly one event.
                        return;
                    } else {
                        LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] Remote Control : Response FAIL");
                        resultMap.put("RESULT", FAIL);
                        resultMap.put("REASON", reason);
                    }
                } else {
                    LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] Remote Control : Un-match Index");
                    resultMap.put("RESULT", FAIL);
                    resultMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("seosh", TAG + " [reqEngineOn] Remote Control : Time-out");
                resultMap.put("RESULT", FAIL);
                resultMap.put("REASON", "RE007-1");
            }
        }

        /**
         * <Set Event>
         */
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(reqMethod);
        cmdArgs.setParamObj(resultMap);
        cmdArgs.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs);

        // Reached only on failure, since a success returned above, so RESULT here is always FAIL
        // and the record gets F with a fixed fail reason rather than the code put in the map.
        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setResult((int) resultMap.get("RESULT") == FAIL ? "F" : "S");
        remoteHistoryInfo.setResCount("");
        remoteHistoryInfo.setFailReason("REMOTE CONTROL REQUEST FAIL");
        remoteHistoryInfo.setResRaw("");
        // The history is queued for upload only after the event has been posted to the app.
        sendRemoteData();
    }

    private void checkRemoteStatus(String reqMethod, HashMap<String, String> param) {
        try {
            // Blocks the calling thread for the full delay; if the sleep is interrupted, the
            // exception is logged and the poll is sent early anyway.
            Thread.sleep(DELAY_TIME);
        } catch (Exception ex) {
            LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] " + ex.getMessage());
        }

        AbstractRemoteService remoteControlService = null;
        remoteControlService = new RemoteControlService();

        int index = remoteUtils.getRemoteIdx();
        // Uses createStatusData rather than createData, so this packet asks whether the earlier
        // command has completed instead of issuing it again.
        byte[] data = remoteControlService.createStatusData(reqMethod, param);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(FUNCID, data);

        Map<String, Object> resultMap = new HashMap<String, Object>();

        int result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        // Stays null when the send fails, and is then passed to the hex conversion for the resRaw
        // history field as it stands.
        byte[] recvData = null;

        if(result != 0) {
            LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] RESULT : NG / Result = " + result);
            resultMap.put("RESULT", FAIL);
            resultMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] RESULT : OK / Result = " + result);
            /**
             * Transmit Success
             */
            recvData = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (recvData != null && recvData.length > 0) {
                byte[] resData;
                // RFM packet parshing.
                resData = PacketManager.getPacketData(recvData);
                RemoteResponse resonse = remoteParsing4BP.getParsingRemoteRes(resData);
                int remoteIndex = resonse.getRemoteIdx();
                int remoteResult = resonse.getRemoteResult();
                String reason = resonse.getRemoteReason();

                if (remoteIndex == index) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] Remote Control : SUCCESS");
                        resultMap.put("RESULT", SUCCESS);
                        resultMap.put("REASON", "NONE");
                    } else if (remoteResult == WAIT) {
                        // Polls continue while the counter is at most 10: the first poll runs with
                        // 0, and a WAIT at 10 raises it to 11 for one more poll, so up to 12 polls
                        // run, about 60 seconds of sleeping, before a further WAIT is reported as
                        // FAIL.
                        if (retryCount <= 10) {
                            retryCount++;

                            // Each retry recurses instead of looping, so only the deepest call
                            // reaches the event and history code below; the outer calls return
                            // straight after it.
                            checkRemoteStatus(reqMethod, param);
                            return;
                        } else {
                            LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] Remote Control : Retry FAIL");
                            resultMap.put("RESULT", FAIL);
                            resultMap.put("REASON", "RE007-1");
                        }
                    } else {
                        LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] Remote Control : Response FAIL");
                        resultMap.put("RESULT", FAIL);
                        // A reply result other than SUCCESS or WAIT passes the device's own reason
                        // through to the app and to the history record.
                        resultMap.put("REASON", reason);
                    }
                } else {
                    LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] Remote Control : Un-match Index");
                    resultMap.put("RESULT", FAIL);
                    resultMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("seosh", TAG + " [checkRemoteStatus] Remote Control : Time-out");
                resultMap.put("RESULT", FAIL);
                resultMap.put("REASON", "RE007-1");
            }
        }

        /**
         * <Set Event>
         */
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(reqMethod);
        cmdArgs.setParamObj(resultMap);
        cmdArgs.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs);

        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setResult((int)resultMap.get("RESULT") == FAIL ? "F" : "S");
        // Records how many WAIT retries were made; 0 means the first poll already gave a final
        // answer.
        remoteHistoryInfo.setResCount(retryCount + "");
        remoteHistoryInfo.setFailReason((String)resultMap.get("REASON"));
        // The raw reply of the last poll is kept as hex so the server record shows exactly what
        // the device returned.
        remoteHistoryInfo.setResRaw(StructureConvertHelper.bytesToHexaString2(recvData));
        sendRemoteData();
    }

    private void sendRemoteData() {
        String requestURL = GlobalConstant.RC_BASE_URL;
        // With no base URL configured, the record is only logged as skipped and nothing is sent.
        if(requestURL != null && !requestURL.equalsIgnoreCase("")) {
            JSONObject params = new JSONObject();
            final JSONObject sendObj = new JSONObject();
            JSONArray array = null;

            try {
                params.put("vinnum", remoteHistoryInfo.getVinnum());
                params.put("appVer", remoteHistoryInfo.getAppVer());
                params.put("moduleVer", remoteHistoryInfo.getModuleVer());
                params.put("dbVer", remoteHistoryInfo.getDbVer());
                params.put("mobileOS", remoteHistoryInfo.getMobileOS());
                params.put("controlType", remoteHistoryInfo.getControlType());
                params.put("reqDate", remoteHistoryInfo.getReqDate());
                params.put("reqRaw", remoteHistoryInfo.getReqRaw());
                params.put("resDate", remoteHistoryInfo.getResDate());
                params.put("result", remoteHistoryInfo.getResult());
                params.put("resCount", remoteHistoryInfo.getResCount());
                params.put("failReason", remoteHistoryInfo.getFailReason());
                params.put("resRaw", remoteHistoryInfo.getResRaw());

                array = new JSONArray();
                // The record object is turned into text and stored as the single string element of
                // a JSON array, so the encrypted text is an array holding one escaped JSON string,
                // not an array of objects.
                String paramsStr = params.toString();
                LogHelper.getInstance().logDebug("seosh", " [sendRemoteData] params to String : " + paramsStr);
                array.put(paramsStr);
                // The key comes from a string resource, so mContext must be set here as well; the
                // ciphertext is sent under the single field dt.
                String encode_Json = AES256Cipher.AES_Encode(array.toString(), mContext.getString(R.string.AES_256_KEY));
                LogHelper.getInstance().logDebug("seosh", " [sendRemoteData] encrypt Json: " + encode_Json);
                sendObj.put("dt", encode_Json);
            } catch (JSONException ex) {
                // After either catch the request is still sent; if the failure came before dt was
                // set, the body is just an empty JSON object.
                LogHelper.getInstance().logDebug("seosh", " [sendRemoteData] Set JSON Object Fail");
            } catch (Exception ex) {
                LogHelper.getInstance().logDebug("seosh", " [sendRemoteData] Exception Occurred " + ex.getMessage());
            }

            // The request is queued on Volley and handled asynchronously, so sendRemoteData
            // returns before the server answers, and the response or error is only logged.
            StringRequest doUpdate = new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogHelper.getInstance().logDebug("seosh", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogHelper.getInstance().logDebug("seosh", error.getMessage());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // getBytes without a charset encodes with the platform default charset.
                    return sendObj.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Ten-second timeout with Volley's default retry count; a backoff multiplier of 1
            // keeps each retry at the same ten-second timeout instead of growing it.
            doUpdate.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
            MyVolley.getRequestQueue().add(doUpdate);
        } else {
            LogHelper.getInstance().logError("seosh", " [sendRemoteData] Base URL for REMOTE CONTROL is Empty");
        }
    }

    @Override
    public void onFrameDataUpdate(byte[] data, int rctCode) {

    }
}
