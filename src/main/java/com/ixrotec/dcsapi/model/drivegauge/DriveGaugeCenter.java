/*
 * Turns drive-gauge commands into device packets and turns the device's replies into events.
 * processCmd builds a function 0xF020 start or stop packet, or a 0xF200 packet carrying a stored
 * manual odometer value, and passes itself as the callback for asynchronous replies. Replies come
 * back through onFrameDataUpdate, which runs analysisData under one lock. analysisData dispatches
 * on the function id, parses the payload and posts a Controller event. Engine-state changes in
 * 0xF001 and 0xF045 frames start or cancel a main-thread countdown that, if it runs out,
 * disconnects and posts a prevent-discharge event. setContext must run before any command or frame
 * arrives.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.FCSWorker;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulationDrive;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DriveGaugeCenter implements IFrameDataCallBack {

  private static final String TAG = "[DriveGaugeCenter] ";
  /**
   * The countdown lasts 30 * 60 * 1000 = 1,800,000 ms and, with INTERVAL_TIME, ticks every 30,000
   * ms, so it checks the Bluetooth state 60 times before finishing.
   */
  private static final int TOTAL_CHECK_TIME = 30 * 60 * 1000;
  private static final int TEST_TIME = 3 * 60 * 1000;
  private static final int INTERVAL_TIME = 30000; // PreventDischarge

  /**
   * Static, so every instance shares one engine state. -1 means no reading yet. 1 and 0 hold the
   * last flag seen, either the ready flag from 0xF001 or the run flag from 0xF045.
   */
  private static int isEngineOn = -1;
  /**
   * Message codes for handler. INIT_TIMER only drops the timer reference, START_TIMER builds and
   * starts a new timer, and END_TIMER cancels the current one.
   */
  private static final int INIT_TIMER = 1000;
  private static final int START_TIMER = 2000;
  private static final int END_TIMER = 3000;

  private Context context = null;

  private DriveGaugeParsing dgParsing = null;
  private FCSWorker fcsWorker = null;

  /**
   * Lock taken by onFrameDataUpdate, so only one frame is analysed at a time and isEngineOn is
   * updated in order.
   */
  private Object analysisDataSyncObj = new Object();
  private CountDownTimer countDownTimer = null;
  /**
   * Bound to the main looper, so the CountDownTimer is built, started and cancelled on the main
   * thread, whichever thread delivered the frame that sent the message.
   */
  private Handler handler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == INIT_TIMER) {
            countDownTimer = null;
          } else if (msg.what == START_TIMER) {
            countDownTimer =
                new CountDownTimer(TOTAL_CHECK_TIME, INTERVAL_TIME) {
                  public void onTick(long millisUntilFinished) {
                    // A Bluetooth state of 1 makes the timer cancel itself on that tick, so
                    // onFinish never runs and no disconnect follows.
                    if (CommManager.getInstance(context).getBleState() == 1) {
                      LogHelper.getInstance()
                          .logDebug(
                              "dev_beta",
                              "[DriveGaugeCent] [CountDownTimer] Timer is Cancel... BT DISCONNECTED");
                      cancel();
                    }
                  }

                  // Reached only if 30 minutes pass without a cancel. It drops the link without
                  // auto-reconnect and posts PREVENT_DISCHARGE_EVENT with null parameter and
                  // result.
                  public void onFinish() {
                    LogHelper.getInstance()
                        .logDebug(
                            "dev_beta",
                            "[DriveGaugeCent] [CountDownTimer] Timer is over... Disconnect and Nothing AutoConnect");

                    CommManager.getInstance(context).disConnectAndNothingAutoConnect();
                    CmdArgs cmdArgs = new CmdArgs();
                    cmdArgs.setModelName(DriveGaugeModel.class.getName());
                    cmdArgs.setReqComm("PREVENT_DISCHARGE_EVENT");
                    cmdArgs.setParamObj(null);
                    cmdArgs.setResult(null);
                    Controller.getInstance(context).createEvent(cmdArgs);
                  }
                }.start();
          } else if (msg.what == END_TIMER) {
            // The null check makes END_TIMER a no-op when no timer was ever started or after
            // INIT_TIMER. The reference is kept after cancel.
            if (countDownTimer != null) {
              LogHelper.getInstance()
                  .logDebug("dev_beta", "[DriveGaugeCent] [CountDownTimer] Timer is Cancel... Engine is ON");
              countDownTimer.cancel();
            }
          }
        }
      };

  public DriveGaugeCenter() {
    // The parser exists from construction, but it has no context until setContext runs.
    dgParsing = new DriveGaugeParsing();
  }

  /**
   * Each call builds a new FCSWorker and hands the same context to the parser.
   */
  public void setContext(Context context) {
    this.context = context;

    fcsWorker = new FCSWorker(context);
    dgParsing.setContext(context);
  }

  /**
   * Commands are matched case-insensitively, and any command other than the three handled ones is
   * ignored. A null request string throws NullPointerException at the first comparison.
   */
  public void processCmd(CmdArgs cmdArgsObj) {

    LogHelper.getInstance()
        .logError("dev_alpha", "# [DriveGaugeCenter] [processCmd] Send reqCommand = " + cmdArgsObj.getReqComm());
    if (cmdArgsObj.getReqComm().equalsIgnoreCase("SET_ODOMETER")) {
      doSetOdoMeter();
    } else {

      // Byte 0 is the flag: 1 for start, 0 for stop. The current date follows from byte 1. The
      // date bytes must fit in the remaining seven positions, or arraycopy throws.
      byte[] sendData = new byte[8];

      if (cmdArgsObj.getReqComm().equalsIgnoreCase("START_DRIVE_INFO")) {

        // -1 is the marker for no pending manual odometer. A stored value is sent synchronously
        // before the start packet. doSetOdoMeter resets the marker on success, so a value is sent
        // only until the device accepts it.
        int userManualOdo =
            SharedPreferencesHelper.getValue(context, "UserOdoMeter", "OdoMeter", -1);
        if (userManualOdo != -1) {
          doSetOdoMeter();
        }

        sendData[0] = 0x01;

        byte[] timeData = StructureConvertHelper.currentDateToBytes();
        System.arraycopy(timeData, 0, sendData, 1, timeData.length);

        // Passing this as the callback routes the device's 0xF020 reply to onFrameDataUpdate and
        // then to the 0xF020 branch of analysisData.
        CommManager.getInstance(context)
            .sendDataForCommon(PacketManager.makeSendPacketWithData((short) 0xF020, sendData), this);
      } else if (cmdArgsObj.getReqComm().equalsIgnoreCase("STOP_DRIVE_INFO")) {
        sendData[0] = 0x00;

        byte[] timeData = StructureConvertHelper.currentDateToBytes();
        System.arraycopy(timeData, 0, sendData, 1, timeData.length);

        // A null parameter selects an asynchronous send whose reply is analysed later. Any
        // non-null parameter selects a blocking send. Its result is not checked and no reply is
        // read here.
        if (cmdArgsObj.getParamObj() == null) {
          LogHelper.getInstance()
              .logError("dev_alpha", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Async Stoped ~~~ ");
          CommManager.getInstance(context)
              .sendDataForCommon(PacketManager.makeSendPacketWithData((short) 0xF020, sendData), this);
        } else {
          LogHelper.getInstance()
              .logError("dev_alpha", "# [DriveGaugeCenter] [processCmd] STOP_DRIVE_INFO is Sync Stoped ~~~ ");
          CommManager.getInstance(context).sendDataSyncForCommon(
              PacketManager.makeSendPacketWithData((short) 0xF020, sendData));
        }
      }
    }
  }

  /**
   * Always posts one SET_ODOMETER event. Its parameter is the send result when that is nonzero,
   * "-5" when the reply is empty or not 0x01, the reply's first byte on success, or the stored
   * value itself when none above -1 is stored.
   */
  private void doSetOdoMeter() {
    CmdArgs cmdArgsObj = new CmdArgs();
    cmdArgsObj.setModelName(DriveGaugeModel.class.getName());
    cmdArgsObj.setResult(null);

    cmdArgsObj.setReqComm("SET_ODOMETER");
    int value = SharedPreferencesHelper.getValue(context, "UserOdoMeter", "OdoMeter", -1);
    // The check is > -1, so a stored 0 is still sent as a valid odometer.
    if (value > -1) {
      LogHelper.getInstance()
          .logError(
              "dev_alpha",
              "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Request >> User Manual OdoMeter Setting Value = " + value);
      // The stored value is multiplied by 1000 and encoded as a 4-byte int; the 2 passed to
      // intToBytes is the byte order (little-endian), not a length.
      int udtVal = value * 1000;

      // 5-byte payload. The 4 encoded bytes come first, then a 0x00.
      byte[] manualOdo = new byte[5];
      // Example: a stored 12345 becomes 12,345,000 before encoding. Stored values above 2,147,483
      // overflow int and wrap.
      byte[] converData = StructureConvertHelper.intToBytes(udtVal, 2);
      System.arraycopy(converData, 0, manualOdo, 0, converData.length);
      manualOdo[converData.length] = (byte) 0x00;

      // 0 means the packet went out. Only then is a reply read. A nonzero result skips the read
      // and is reported as the event parameter.
      int result =
          CommManager.getInstance(context).sendDataSyncForCommon(
              PacketManager.makeSendPacketWithData((short) 0xF200, manualOdo));
      byte[] value1;
      if (result != 0) {
        LogHelper.getInstance()
            .logError(
                "Dev Gamma",
                "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = " + result);
        cmdArgsObj.setParamObj(String.valueOf(result));
      } else {

        // The reply is read synchronously right after the send. The send has to come first, or
        // there is nothing to receive.
        value1 =
            PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
        // Only a first reply byte of 0x01 counts as success. An empty reply counts as a failure.
        if (value1.length == 0 || value1[0] != 0x01) {
          LogHelper.getInstance()
              .logError(
                  "Dev Gamma",
                  "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Fail !!! Result of VCI Result State = "
                      + result
                      + " / Result Value = "
                      + String.valueOf(-5));
          cmdArgsObj.setParamObj(String.valueOf(-5));

        } else {
          LogHelper.getInstance()
              .logError(
                  "Dev Gamma",
                  "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] Success Result of VCI Result State = "
                      + result
                      + " / Result Value = "
                      + String.valueOf(value1[0]));
          cmdArgsObj.setParamObj(String.valueOf(value1[0]));
          // Clearing the stored value to -1 stops START_DRIVE_INFO from sending the same odometer
          // again.
          SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", -1);
        }
      }

    } else {
      LogHelper.getInstance()
          .logError(
              "dev_alpha",
              "=>>>>>> # [DriveGaugeCenter] [doSetOdoMeter] User Manual OdoMeter Setting Value is empty !!! value = "
                  + value);
      // Here the value is -1 or lower, which tells listeners that nothing was set.
      cmdArgsObj.setParamObj(String.valueOf(value));
    }
    Controller.getInstance(context).createEvent(
        cmdArgsObj.getModelName(),
        cmdArgsObj.getReqComm(),
        cmdArgsObj.getParamObj(),
        cmdArgsObj.getResult());
  }

  /**
   * Returns without an event when the function id or payload is null, for FCS and 0xF045 frames,
   * for 0xF001 frames with out-of-range fuel efficiency, and for unknown ids. All other handled
   * ids fall through to one createEvent at the end.
   */
  public void analysisData(byte[] data, int dataSize) {
    String funcId = PacketManager.getPacketFuncId(data);
    byte[] value = PacketManager.getPacketData(data);
    if ((funcId == null) || (value == null)) {
      LogHelper.getInstance()
          .logError("dev_alpha", "# [DriveGaugeCenter] [analysisData] strFuncId or data is null !!!");
      return;
    }

    // FCS frames go to fcsWorker with this as callback, so its results come back through
    // onFrameDataUpdate. Java monitors are reentrant, so a same-thread callback can re-enter the
    // lock.
    if (funcId.equalsIgnoreCase("0xF036") || funcId.equalsIgnoreCase("0xF037")) {
      LogHelper.getInstance().logError("dev_alpha", "# AutoFCS RUN RUN RUN ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
      fcsWorker.setFrameDataCallBack(this);
      fcsWorker.analysisData(data);
      return;
    }

    CmdArgs cmdArgsObj = new CmdArgs();
    cmdArgsObj.setModelName(DriveGaugeModel.class.getName());
    cmdArgsObj.setResult(null);

    if (funcId.equalsIgnoreCase("0xF020")) {

      String values = "";
      byte[] timeData = null;
      // In simulation mode the phone's current time is reported instead of the device's payload.
      if (GlobalConstant.isSimulationMode) {
        timeData = StructureConvertHelper.currentDateToBytes();
        values = StructureConvertHelper.bytesToCurrentDate(timeData);
        LogHelper.getInstance()
            .logError("dev_alpha", "# [DriveGaugeCenter] [analysisData] (0xF020) Simul Start Drive Info Response / RTC TIME Data Time = " + values);
      } else {
        // An 8-byte payload has the start/stop flag in byte 0, so the time is read from bytes 1 to
        // 7. Any other length is read from byte 0. A payload shorter than 7 bytes makes arraycopy
        // throw.
        timeData = new byte[7];
        if (value.length == 8) {
          System.arraycopy(value, 1, timeData, 0, timeData.length);
        } else {
          System.arraycopy(value, 0, timeData, 0, timeData.length);
        }
        values = StructureConvertHelper.bytesToCurrentDate(timeData);
        LogHelper.getInstance()
            .logError("dev_alpha", "# [DriveGaugeCenter] [analysisData] (0xF020) Real Start Drive Info Response / RTC TIME Data Time = " + values);
      }
      cmdArgsObj.setReqComm("START_DRIVE_INFO");
      cmdArgsObj.setParamObj(values);

    } else if (funcId.equalsIgnoreCase("0xF001")) {
      cmdArgsObj.setReqComm("READ_DRIVE_INFO");

      if (GlobalConstant.isSimulationMode) {
        cmdArgsObj.setParamObj(SimulationDrive.getInstance().getDriveInfo());
      } else {
        DriveInfo driveInfo = dgParsing.getParsingObdPeriodFastFuncData(value);
        float fuelEfficiency = driveInfo.get_dFueEfficiency();
        float totalDriveDistance = driveInfo.get_iOdometerTrip();
        int realEngineStatus = driveInfo.get_iEngineRun();

        // Values outside 0 to 50 drop the whole frame. For example, 52.3 gives no READ_DRIVE_INFO
        // event and no engine-state update.
        if (fuelEfficiency < 0 || fuelEfficiency > 50) {
          LogHelper.getInstance().logDebug("dev_alpha", "# [DriveGaugeCenter] [analysisData] fuelEfficiency value is wrong !!!! / fuelEfficiency = " + fuelEfficiency);
          return;
        }

        // For the "DIALOG" BLE type, compared case-insensitively, these frames do not touch the
        // timer and isEngineOn is left unchanged.
        if (!BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG")) {
          // A 1-to-0 change of the ready flag starts the countdown and a 0-to-1 change cancels it.
          // For example, readings 1, 1, 0 start it on the third frame. The first reading only
          // seeds isEngineOn.
          if (isEngineOn == -1) {
            LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter] [analysisData] Init timer");
          } else if (isEngineOn == 1 && driveInfo.get_iEngineReady() == 0) {
            LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter] [analysisData] Start timer");
            handler.sendEmptyMessage(START_TIMER);
          } else if (isEngineOn == 0 && driveInfo.get_iEngineReady() == 1) {
            LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter] [analysisData] Cancel timer");
            handler.sendEmptyMessage(END_TIMER);
          }
          // Stored on every frame, changed or not. A parsed -1 puts the state back to
          // uninitialised, so the next reading only seeds it again.
          isEngineOn = driveInfo.get_iEngineReady();
        }
        cmdArgsObj.setParamObj(driveInfo);
      }
    } else if (funcId.equalsIgnoreCase("0xF002")) {
      cmdArgsObj.setReqComm("READ_ETC_INFO");

      if (GlobalConstant.isSimulationMode) {
        cmdArgsObj.setParamObj(SimulationDrive.getInstance().getEtcInfo());
      } else {
        ETCInfo etcInfo = dgParsing.getParsingObdPeriodSlow1FuncData(value, dataSize);
        cmdArgsObj.setParamObj(etcInfo);
      }

    } else if (funcId.equalsIgnoreCase("0xF003")) {
      cmdArgsObj.setReqComm("READ_VEHICLE_INFO");

      if (GlobalConstant.isSimulationMode) {
        cmdArgsObj.setParamObj(SimulationDrive.getInstance().getVehicleStateInfo());
      } else {
        VehicleStateInfo vehicleStateInfo = dgParsing.getParsingObdPeriodSlow2FuncData(value);
        // Written to a shared global on every frame, including 0, so readers elsewhere see the
        // latest vehicle-state value.
        GlobalConstant.malFunction = vehicleStateInfo.get_iMalFunction();

        if (GlobalConstant.malFunction > 0) {
          LogHelper.getInstance()
              .logError(
                  "dev_alpha",
                  ">>> # [DriveGaugeCenter] [analysisData] GlobalConstant.malFunction => "
                      + GlobalConstant.malFunction
                      + "!!! ");
        }
        cmdArgsObj.setParamObj(vehicleStateInfo);
      }
    }
    else if (funcId.equalsIgnoreCase("0xF009")) {
      cmdArgsObj.setReqComm("READ_FW_LOG");
      // The firmware log payload is passed on as a hex string, not parsed.
      cmdArgsObj.setParamObj(StructureConvertHelper.bytesToHexaString2(value));
    } else if (funcId.equalsIgnoreCase("0xF045")) {
      // A bare 0xF045 packet is sent back with no callback before the payload is parsed. The same
      // start and cancel rules as 0xF001 then apply to the engine-run flag, with no BLE-type check
      // and no event.
      CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacket((short) 0xF045), null);
      EngineStatusInfo engineStatusInfo = dgParsing.getParsingEngineStatus(value);

      if (isEngineOn == -1) {
        LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter]  [analysisData] Init timer in PREMIUM MODULE");
      } else if (isEngineOn == 1 && engineStatusInfo.isEngineRun() == 0) {
        LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter]  [analysisData] Start timer");
        handler.sendEmptyMessage(START_TIMER);
      } else if (isEngineOn == 0 && engineStatusInfo.isEngineRun() == 1) {
        LogHelper.getInstance().logDebug("dev_beta", "[DriveGaugeCenter]  [analysisData] Cancel timer");
        handler.sendEmptyMessage(END_TIMER);
      }
      isEngineOn = engineStatusInfo.isEngineRun();
      return;
    } else {
      return;
    }

    Controller.getInstance(context).createEvent(
        cmdArgsObj.getModelName(),
        cmdArgsObj.getReqComm(),
        cmdArgsObj.getParamObj(),
        cmdArgsObj.getResult());
  }

  @Override
  public void onFrameDataUpdate(byte[] rtnData, int dataSize) {
    // Serialises every reply path, including async sends and FCS callbacks, through analysisData.
    synchronized (analysisDataSyncObj) {

      analysisData(rtnData, dataSize);
    }
  }
}
