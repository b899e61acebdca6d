/*
 * Sends encrypted remote-control commands for the engine, doors and hazard lights over CommManager
 * and reports the outcome as a Controller event. action filters the command name and makes sure a
 * parameter map exists. reqRemoteControl sends the command and waits synchronously for one reply;
 * if the command is accepted, it hands over to checkRemoteStatus. checkRemoteStatus polls with
 * status requests until the device reports success or failure, or the retry limit is reached. Each
 * posted result map holds RESULT (FAIL 0 or SUCCESS 1) and REASON, and is tagged with the
 * RemoteModel4BP model name.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.AbstractRemoteService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteControlService;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

public class EncRemoteModel4BP implements BaseModel, IFrameDataCallBack {

	private Context mContext = null;
	private final int FAIL		= 0;
	private final int SUCCESS	= 1;
	private final int WAIT		= 2;

	private static byte[] randomIndex = null;
	/**
	 * Static, so it is shared by all instances; it counts status polls for the current command, is
	 * reset to 0 when a command is accepted, and is checked against 10 before each further poll.
	 */
	public static int retryCount = 0;
	/**
	 * Milliseconds to sleep between status polls.
	 */
	public static final int DELAY_TIME = 3000;

	/**
	 * Function id used for both the command packets and the status packets.
	 */
	private static final short FUNCID	= (short) 0x2420;

	private static final String TAG = "[EncRemoteModel4BP] ";

	/**
	 * Supplies the index that each reply must echo; it is read right after a fresh R_IDX is put
	 * into the parameter map.
	 */
	private RemoteUtils remoteUtils = null;

	public EncRemoteModel4BP() {
		remoteUtils = new RemoteUtils();
	}

	@Override
	public void setContext(Context mContext) { this.mContext = mContext; }

	@Override
	public void onFrameDataUpdate(byte[] data, int frameType) {
		// DO NOT used
	}

	@Override
	public void action(CmdArgs cmdArgs) {
		try {
			String cmdType = cmdArgs.getReqComm();
			HashMap paramMap = (HashMap) cmdArgs.getParamObj();

			// A null parameter map is replaced by one that holds only a random UUID under BT_KEY,
			// so the later R_IDX put has a map to write into.
			if (paramMap == null) {
				paramMap = new HashMap();
				paramMap.put("BT_KEY", UUID.randomUUID().toString());
			}

			// Only these seven command names, compared case-insensitively, are sent; any other
			// name is ignored and no event is posted.
			if (cmdType.equalsIgnoreCase("ENGINE_ON") || cmdType.equalsIgnoreCase("ENGINE_OFF") || cmdType.equalsIgnoreCase("DOOR_LOCK") || cmdType.equalsIgnoreCase("DOOR_UNLOCK") ||
					cmdType.equalsIgnoreCase("DO_HAZARD_ON") || cmdType.equalsIgnoreCase("DO_HAZARD_OFF") || cmdType.equalsIgnoreCase("DO_HAZARD_HORN")) {

				reqRemoteControl(cmdType, paramMap);
			}

		} catch (Exception e) {
			// Any exception, including a ClassCastException when the parameter object is not a
			// HashMap, is logged and no event is posted.
			LogHelper.getInstance().logError("dcslog", TAG + "[action] " + e.getMessage());
		}

	}

	/**
	 * Sends the command once and evaluates a single reply; only an accepted reply with a matching
	 * index moves on to status polling, and in that case this method posts no event itself.
	 */
	private void reqRemoteControl(String cmdType, HashMap paramMap) {

		CmdArgs remoteCmdArgs = null;
		int retSend = 0;
		byte[] temparray = null;

		AbstractRemoteService remoteCheckService = new RemoteControlService();

		// A new 4-byte random R_IDX is stored before the index is read and the packet is
		// encrypted, so each request carries its own index.
		paramMap.put("R_IDX", generateRandomIdx());
		int remoteIdx = remoteUtils.getRemoteIdx();
		byte[] sendData = PacketManager.makeSendPacketWithData(FUNCID, remoteCheckService.createEncryptedData(cmdType, paramMap));
		HashMap resultMap = new HashMap();

		// A non-zero return from the synchronous send counts as failure, and no reply is read.
		retSend = CommManager.getInstance(mContext).sendDataSyncForCommon(sendData);

		if (retSend != 0) {

			LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] RESULT : NG / Result = " + retSend);

			resultMap.put("RESULT", FAIL);
			resultMap.put("REASON", "RE007-1");

		} else {
			LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] RESULT : OK / Result = " + retSend);

			temparray = CommManager.getInstance(mContext).recvDataSyncForCommon();

			// A null or empty reply is treated as a time-out.
			if (temparray != null && temparray.length > 0) {

				RemoteResponse remoteResponse = remoteCheckService.parseData(PacketManager.getPacketData(temparray));

				int responseRemoteIndex = remoteResponse.getRemoteIdx();
				int responseRemoteResult = remoteResponse.getRemoteResult();
				String responseRemoteReason = remoteResponse.getRemoteReason();

				// A reply whose index differs from the one sent is rejected, so an answer to an
				// earlier request is not taken for this one.
				if (responseRemoteIndex == remoteIdx) {

					// Result 1 means the command was accepted; the retry counter is cleared before
					// polling starts.
					if (responseRemoteResult == 1) {
						LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] Remote Control : SUCCESS");

						retryCount = 0;
						checkRemoteStatus(cmdType, paramMap);

						return;
					} else {
						LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] Remote Control : Response FAIL");

						resultMap.put("RESULT", FAIL);
						// Any other result passes the device's own reason code through.
						resultMap.put("REASON", responseRemoteReason);


					}

				} else {

					LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] Remote Control : Un-match Index");

					resultMap.put("RESULT", FAIL);
					resultMap.put("REASON", "RE007-1");
				}

			} else {

				LogHelper.getInstance().logError("dcslog", TAG + " [reqRemoteControl] Remote Control : Time-out");

				resultMap.put("RESULT", FAIL);
				resultMap.put("REASON", "RE007-1");
			}
		}

		// Every failure path above falls through to here and posts one event under the
		// RemoteModel4BP name, with no result object.
		remoteCmdArgs = new CmdArgs();

		remoteCmdArgs.setModelName((RemoteModel4BP.class).getName());
		remoteCmdArgs.setReqComm(cmdType);
		remoteCmdArgs.setParamObj(resultMap);
		remoteCmdArgs.setResult(null);

		Controller.getInstance(mContext).createEvent(remoteCmdArgs);

	}

	/**
	 * Asks for the command's outcome with a fresh R_IDX on each poll and applies the same send,
	 * time-out and index checks as reqRemoteControl.
	 */
	private void checkRemoteStatus(String cmdType, HashMap paramMap) {

		CmdArgs remoteCmdArgs = null;
		int retSend = 0;
		byte[] temparray = null;
		AbstractRemoteService remoteCheckService = new RemoteControlService();
		paramMap.put("R_IDX", generateRandomIdx());
		int remoteIdx = remoteUtils.getRemoteIdx();
		byte[] sendData = PacketManager.makeSendPacketWithData(FUNCID, remoteCheckService.createEncryptedStatusData(cmdType, paramMap));
		HashMap resultMap = new HashMap();

		retSend = CommManager.getInstance(mContext).sendDataSyncForCommon(sendData);

		if (retSend != 0) {

			LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] RESULT : NG / Result = " + retSend);

			resultMap.put("RESULT", FAIL);
			resultMap.put("REASON", "RE007-1");

		} else {
			LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] RESULT : OK / Result = " + retSend);

			temparray = CommManager.getInstance(mContext).recvDataSyncForCommon();

			if (temparray != null && temparray.length > 0) {

				RemoteResponse remoteResponse = remoteCheckService.parseData(PacketManager.getPacketData(temparray));
				int responseRemoteIndex = remoteResponse.getRemoteIdx();
				int responseRemoteResult = remoteResponse.getRemoteResult();
				String responseRemoteReason = remoteResponse.getRemoteReason();

				if (responseRemoteIndex == remoteIdx) {

					// Result 1 means done and 2 means still in progress; any other value is a
					// failure that carries the device's reason.
					if (responseRemoteResult == 1) {
						LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] Remote Control : SUCCESS");

						resultMap.put("RESULT", SUCCESS);
						resultMap.put("REASON", "NONE");

					} else if (responseRemoteResult == 2) {

						// still in progress: poll again after a delay
						if (retryCount <= 10) {
							// Retries while the counter is at most 10: starting from 0, this
							// allows 11 more polls, each after a 3000 ms sleep, which is about 33
							// s of waiting before Retry FAIL.
							try {
								Thread.sleep(DELAY_TIME);
								retryCount++;
								// Each retry recurses; only the deepest call posts the event, and
								// each outer level returns without posting.
								checkRemoteStatus(cmdType, paramMap);
							} catch (Exception e) {
								LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] " + e.getMessage());
							}
							return;
						}

						LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] Remote Control : Retry FAIL");

						resultMap.put("RESULT", FAIL);
						resultMap.put("REASON", "RE007-1");

					} else {

						LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] Remote Control : Response FAIL");

						resultMap.put("RESULT", FAIL);
						resultMap.put("REASON", responseRemoteReason);

					}

				} else {
					LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] Remote Control : Un-match Index");

					resultMap.put("RESULT", FAIL);
					resultMap.put("REASON", "RE007-1");
				}

			} else {

				LogHelper.getInstance().logError("dcslog", TAG + " [checkRemoteStatus] Remote Control : Time-out");

				resultMap.put("RESULT", FAIL);
				resultMap.put("REASON", "RE007-1");
			}
		}

		// Posts the final outcome of the poll, including SUCCESS with REASON NONE.
		remoteCmdArgs = new CmdArgs();

		remoteCmdArgs.setModelName(RemoteModel4BP.class.getName());
		remoteCmdArgs.setReqComm(cmdType);
		remoteCmdArgs.setParamObj(resultMap);
		remoteCmdArgs.setResult(null);

		Controller.getInstance(mContext).createEvent(remoteCmdArgs);

	}

	/**
	 * Returns 4 bytes from a new SecureRandom on each call, used as the request index R_IDX.
	 */
	private byte[] generateRandomIdx() {
		byte[] randomBytes = new byte[4]; // 4바이트 크기의 바이트 배열 생성
		SecureRandom random = new SecureRandom();

		// 랜덤 바이트 생성
		random.nextBytes(randomBytes);

		return randomBytes;
	}

}
