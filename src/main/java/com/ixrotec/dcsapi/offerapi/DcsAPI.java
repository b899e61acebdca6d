/*
 * Serves as the single entry point through which an Android app configures and drives this
 * library. Setter methods write configuration into static fields of GlobalConstant and
 * SimulConfig, and reqComm routes a named command to a model class through Controller.create.
 * Every reqComm call runs on its own new thread, but the whole body holds one shared lock, so
 * commands execute one after another. Before most commands it runs VCI certification, and it may
 * run START_UPDATE_ALL first; commands that need DB data then go through runCommand. Controller
 * reports results to onControllerResultUpdate, which forwards them on the main thread to whatever
 * IDcsResultCallBack was registered, or only logs them if none was.
 */
package com.ixrotec.dcsapi.offerapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.core.IControllerResultCallBack;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.ErrorManager;
import com.ixrotec.dcsapi.manager.IBLEManager;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisDBParsing;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisModel;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.model.drivegauge.UnitInfo;
import com.ixrotec.dcsapi.model.remote.remote4BP.RemoteModel4BP;
import com.ixrotec.dcsapi.model.remote.remote4P.RemoteModel;
import com.ixrotec.dcsapi.model.system.SystemCenter;
import com.ixrotec.dcsapi.model.system.SystemModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.model.update.FwModel;
import com.ixrotec.dcsapi.model.update.UpdateModel;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.vehicle.SysInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleModel;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.UserType;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.modulelib.volley.app.MyVolley;

import java.util.ArrayList;

/**
 * Implements IControllerResultCallBack so that Controller can hand its results back to this
 * object; the constructor registers this instance as the Controller delegate, and one instance per
 * process is reached through getInstance.
 */
public class DcsAPI implements IControllerResultCallBack {
	private static final String TAG = "[DcsAPI] ";

	// singleton 객체
	private static DcsAPI dcsAPI = null;

	/**
	 * The context captured by the first getInstance call; every later Controller,
	 * VciCertification, ErrorManager and DB-parsing lookup uses it.
	 */
	private Context context = null;
	/**
	 * Lock shared by all reqComm worker threads, so that only one request at a time runs its
	 * certification, update and dispatch steps.
	 */
	private Object reqCommSyncObj = new Object();

	// Iinterface callback 객체
	private IBLEManager iBLEManager = null;
	/**
	 * Set by the app through setDcsResultCallBack and read on the main thread when a result is
	 * delivered; while it is null, results are only logged.
	 */
	private IDcsResultCallBack iDcsResultCallBack = null;
	/**
	 * When set, it is notified at the start of every reqComm run, before any command is
	 * dispatched.
	 */
	private ModuleSleepCallback moduleSleepCallback = null;

	/**
	 * Bound to the main looper, so results posted through it reach the app's callback on the UI
	 * thread rather than on a worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Registers this instance as Controller's delegate before anything else, so results of later
	 * create calls are routed to onControllerResultUpdate; it also initialises MyVolley with the
	 * same context.
	 */
	private DcsAPI(Context context) {
		this.context = context;
		Controller controller = Controller.getInstance(context);
        controller.setControllerDelegate(this);
		
		initDcsFilePath();
		
		MyVolley.init(context);
	}

	/**
	 * Creates the instance lazily on the first call. Later calls ignore their context argument and
	 * return the first instance, which keeps its original context.
	 */
	public static DcsAPI getInstance(Context context) {
		if (dcsAPI == null) {
			dcsAPI = new DcsAPI(context);
		}

		return dcsAPI;
	}

	// Prameter Function
	public void setDcsDVCIRootPath(String pStrRootPath) {
		// The root is stored first, so every directory getter logged below runs after the change;
		// the same root is then copied into SimulConfig.
		GlobalConstant.EXT_SDCARD_ROOT = pStrRootPath;

		LogHelper.getInstance().logDebug("devA", "EXT_SDCARD_ROOT: " + GlobalConstant.EXT_SDCARD_ROOT);
		LogHelper.getInstance().logDebug("devA", "DB_DIR_PATH: " + GlobalConstant.getDbDirPath(this.context));
		LogHelper.getInstance().logDebug("devA", "FW_DIR_PATH: " + GlobalConstant.getFwDirPath(this.context));
		LogHelper.getInstance().logDebug("devA", "HW_DIR_PATH: " + GlobalConstant.getHwDirPath(this.context));
		LogHelper.getInstance().logDebug("devA", "LT_DIR_PATH: " + GlobalConstant.getLtDirPath(this.context));
		LogHelper.getInstance().logDebug("devB", "PREMIUM_FW_DIR_PATH: " + GlobalConstant.getPremiumFwDirPath(this.context));
		LogHelper.getInstance().logDebug("devB", "BASIC_PLUS_DEFAULT_FW_DIR_PATH: " + GlobalConstant.getBasicPlusDefaultFwDirPath(this.context));
		LogHelper.getInstance().logDebug("devB", "BASIC_PLUS_PREMIUM_FW_DIR_PATH: " + GlobalConstant.getBasicPlusPremiumFwDirPath(this.context));
		LogHelper.getInstance().logDebug("devB", "BASIC_PLUS_ALL_HW_PATH: " + GlobalConstant.getBasicPlusAllHwPath(this.context));
		LogHelper.getInstance().logDebug("devB", "ALL_DEFAULT_CANFD_DIR_PATH: " + GlobalConstant.getAllDefaultCanfdDirPath(this.context));
		
		// dcs simulation 경로도 같은 root 로 설정
		SimulConfig.EXT_SDCARD_ROOT = GlobalConstant.EXT_SDCARD_ROOT;
		// The simulation config directory is the root itself, not a subfolder of it.
		SimulConfig.CONFIG_DIR_PATH = SimulConfig.EXT_SDCARD_ROOT;

		LogHelper.getInstance().logDebug("devA", "SimulConfig.EXT_SDCARD_ROOT: " + SimulConfig.EXT_SDCARD_ROOT);
		LogHelper.getInstance().logDebug("devA", "SimulConfig.CONFIG_DIR_PATH: " + SimulConfig.CONFIG_DIR_PATH);
	}
	
	/**
	 * Called from the constructor; at present it only reads and logs the app's package name and
	 * changes no paths.
	 */
	public void initDcsFilePath() {
		String ownPackageName = context.getPackageName();

		LogHelper.getInstance().logDebug("devA", "App Package Name: " + ownPackageName);		
	}
	
	/**
	 * The value must not be null, because its name is read for logging before it is stored.
	 * runCommand later checks this global to choose between RemoteModel and RemoteModel4BP for
	 * door commands.
	 */
	public void setUserType(UserType user) {
		LogHelper.getInstance().logDebug("devB", TAG + "[setUserType] User type is " + user.name());
		
		GlobalConstant.USER_TYPE = user;
	}
	
	/**
	 * Appends a fixed endpoint path to the base. For example, a base "X" becomes
	 * "X/mobile/common/insertVehicleControlHistory.kgss"; a base that ends in a slash produces a
	 * doubled slash.
	 */
	public void setRCBaseUrl(String baseUrl) {
		
		StringBuilder url = new StringBuilder();
		url.append(baseUrl).append("/mobile/common/insertVehicleControlHistory.kgss");
		
		GlobalConstant.RC_BASE_URL = url.toString();
	}

	/**
	 * Loads the simulation configuration from whatever directory SimulConfig currently holds, so
	 * setDcsDVCIRootPath has to be called first if a custom root is wanted.
	 */
	public void initDcsApi() {
		LogHelper.getInstance().logError("devA", "# " + TAG + "[initDcsApi] Library Version = Lib - 1.0.18");
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[initDcsApi] initDcsApi Start ~~~");
		SimulConfig.load();
	}

	/**
	 * Clears the FCS flags and the malfunction value, and marks VCI certification as not done.
	 * Because certification is reset, the next gated reqComm command runs VCI_CERTIFICATION again.
	 * Because the DB, FW and HW update flags are cleared, auto-update runs again when
	 * processAutoUpdate is on.
	 */
	public void releaseDcsApi() {

		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[releaseDcsApi] VCI & DB & FW Relase ~~~ ");

		// dcs param var
		GlobalConstant.isMilFCS = false;
		GlobalConstant.isAutoFCS = false;
		GlobalConstant.malFunction = 0;
		
		// dcs status
		VciCertification.getInstance(this.context).setIsDcsVciCertification(false); // dcs vci 인증 status 초기화
		UpdateUtils.getInstance().setDBUpdated(false);
		UpdateUtils.getInstance().setFWUpdated(false);
		UpdateUtils.getInstance().setHWUdpated(false);
	}

	/**
	 * Passing null is allowed; results that arrive afterwards are logged and dropped.
	 */
	public void setDcsResultCallBack(IDcsResultCallBack iDcsResultCallBack) {
		LogHelper.getInstance().logError("devB", "---------- DcsResultCallBack is null : " + (iDcsResultCallBack == null));
		this.iDcsResultCallBack = iDcsResultCallBack;
	}

	public void setModuleSleepCallback(ModuleSleepCallback moduleSleepCallback) {
		this.moduleSleepCallback = moduleSleepCallback;
	}
	
	/**
	 * Returns at once; the work runs on a new thread. Because of the shared lock, concurrent calls
	 * queue up, and the order in which the threads acquire the lock decides the order in which
	 * they run.
	 */
	public void reqComm(final String pReqCommand, final Object pObj) {
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Holding the lock for the whole body means a later request waits until this one's
				// Controller.create calls have returned, so the certification and auto-update
				// checks of two requests never interleave.
				synchronized (reqCommSyncObj) {
				
				LogHelper.getInstance().logDebug("devB", TAG + "[reqComm] In");
				
				if (moduleSleepCallback != null) {
					moduleSleepCallback.onCommandStatusCallback();
				}

				LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] >>> UI Request CMD (Function ID) = " + pReqCommand);
				LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] -> isDcsVciCertification()       = " + VciCertification.getInstance(context).isDcsVciCertification());

				// These commands, up to RECOVERY_VERSION_CHECK, go straight to SystemModel with
				// the caller's object and return; they skip certification and auto-update.
				if (pReqCommand.equalsIgnoreCase("SET_HW_ENABLE")) {
					Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj,  null);
					return;
				}

				if (pReqCommand.equalsIgnoreCase("TEST_SHOW_FW_VERSION")) {
					Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj,  null);
					return;
				}

				if (pReqCommand.equalsIgnoreCase("TEST_SHOW_DB_VERSION")) {
					Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj,  null);
					return;
				}
				
				// vci 인증없이도 즉시 실행되는 command list
				if (pReqCommand.equalsIgnoreCase("VCI_CERTIFICATION")) {
					Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj,  null);
					return;
				}
								
				if(pReqCommand.equalsIgnoreCase("RECOVERY_VERSION_CHECK")){
					Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand, pObj,  null);
					return;
				}
				
				if(pReqCommand.equalsIgnoreCase("RECOVERY_ALL_UPDATE")){
					// Certification is attempted with "auto" and then the UpdateModel recovery
					// runs unconditionally; the certification result is not checked on this path.
					Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION", "auto", null);
					Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand, null, null);
					return;
				}				
				
				// 시리얼 인증은 무조건 한번은 수행이 되어야 한다.
				LogHelper.getInstance().logDebug("devB", TAG + "[reqComm] 1. VCI Certification.");
				// Certification is needed only while the flag is false; once it is set, later
				// requests skip straight to dispatch until releaseDcsApi or RESET_VCI clears it.
				if (!VciCertification.getInstance(context).isDcsVciCertification()) {
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] VCI_CERTIFICATION() start ~~~~");
					Controller.getInstance(context).create(SystemModel.class.getName(), "VCI_CERTIFICATION",
							"auto", null);
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] VCI_CERTIFICATION() end   ~~~~");
					// The flag is checked again right after the create call, so the attempt's
					// outcome decides whether the request goes on.
					if (!VciCertification.getInstance(context).isDcsVciCertification()) { // vci 인증
						LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] isDcsVciCertification() == false => Read Serial Fail !!! ");

						// Only READ_AUTOVIN and START_DRIVE_INFO report an error through
						// ErrorManager; any other command is dropped with just a log line.
						if (pReqCommand.equalsIgnoreCase("READ_AUTOVIN")) {
							LogHelper.getInstance().logDebug("devA",
									"# " + TAG + "[reqComm] READ_AUTOVIN => Read Serial Fail !!! ");
							ErrorManager.getInstance(context).processError(pReqCommand, "$");
						}
						else if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO")) {
							LogHelper.getInstance().logDebug("devA",
									"# " + TAG + "[reqComm] START_DRIVE_INFO => Read Serial Fail !!! ");
							ErrorManager.getInstance(context).processError(
									pReqCommand,
									new ErrorInfo("ERROR_START_DRIVE", "", null));
						}
						return; // 인증이 안되었으면 아래로 내려가지 않는다
					} else {
						// 새로 인증되었으므로 DB, FW, HW 업데이트 flag 초기화
						UpdateUtils.getInstance().setDBUpdated(false);
						UpdateUtils.getInstance().setFWUpdated(false);
						UpdateUtils.getInstance().setHWUdpated(false);
					}
				}
				
				// DB, FW 업데이트가 필요없는 커맨드
				LogHelper.getInstance().logDebug("devB", TAG + "[reqComm] 2. Execute Command which don't need DB update.");
				// Once certification is in place, the commands in this chain are dispatched
				// directly, without the auto-update check and without runCommand.
				if (pReqCommand.equalsIgnoreCase("GET_ODOMETER")) {
					Controller.getInstance(context).create(DiagnosisModel.class.getName(),
							pReqCommand, pObj, null);					
				} else if (pReqCommand.equalsIgnoreCase("READ_AUTOVIN")) {
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] DcsAPICmdList.READ_AUTOVIN Start / CMD = " + pReqCommand);
					// The caller's pObj is not forwarded for this command or for SEND_VEHICLEINFO;
					// a fixed string is passed instead.
					Controller.getInstance(context).create(VehicleModel.class.getName(),
							pReqCommand, new String("Test Vehicle"), null);
				} else if (pReqCommand.equalsIgnoreCase("SEND_VEHICLEINFO")){
					LogHelper.getInstance().logDebug("devC", "# " + TAG + "[reqComm] DcsAPICmdList.SEND_VEHICLEINFO Start / CMD = " + pReqCommand);
					Controller.getInstance(context).create(VehicleModel.class.getName(),
							pReqCommand, new String("Test Vehicle"), null);
				} else if (pReqCommand.equalsIgnoreCase("LOCK_VIN")) {
					// The VIN lock commands and the premium, hidden-serial, DB and FW read
					// commands send an empty string, so any pObj from the caller is ignored.
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, "", null);
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] DcsAPICmdList.LOCK_VIN Start / CMD = " + pReqCommand);
				} else if (pReqCommand.equalsIgnoreCase("UNLOCK_VIN")) {
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, "", null);
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] DcsAPICmdList.UNLOCK_VIN Start / CMD = " + pReqCommand);
				} else if (pReqCommand.equalsIgnoreCase("READ_LOCK_VIN")) {
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, "", null);
					LogHelper.getInstance().logDebug("devA", "# " + TAG + "[reqComm] DcsAPICmdList.READ_LOCK_VIN Start / CMD = " + pReqCommand);
				} else if (pReqCommand.equalsIgnoreCase("READ_PREMIUM_MODULE_INFO")) {
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, "", null);
				} else if (pReqCommand.equalsIgnoreCase("READ_HIDDEN_SERIAL")) {                    
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, "", null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_DB_VERSION")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_VERSION")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_BT_FW_VERSION")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("START_UPDATE_ALL")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("START_UPDATE_DB")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("START_UPDATE_FW")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("START_UPDATE_HW")) {
					Controller.getInstance(context).create(UpdateModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("CHANGE_APN")) {
					Controller.getInstance(context).create(RemoteModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("COMPLETE_SETTING")) {
					Controller.getInstance(context).create(RemoteModel.class.getName(),
							pReqCommand, "", null);
				} else if (pReqCommand.equalsIgnoreCase("RESET_VCI")) {
					// The certification flag is cleared before the reset is sent, so the next
					// gated command certifies again from scratch.
					VciCertification.getInstance(context).setIsDcsVciCertification(false); // dcs vci 인증 status 초기화
					Controller.getInstance(context).create(RemoteModel.class.getName(),
							pReqCommand, "", null);
				} else if (pReqCommand.equalsIgnoreCase("SET_GPS_LOCATION")) {
					Controller.getInstance(context).create(SystemModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("READ_SAVED_DATA")) {
					Controller.getInstance(context).create(DiagnosisModel.class.getName(),
							pReqCommand, "", null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_URL")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("SET_MODULE_FW_URL")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("SET_MODULE_FW_VERSION")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("SET_MODULE_SERIAL_NUMBER")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_FW_ALL_VERSION")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("CLEAR_MODULE_VIN")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("INIT_MODULE_FW_VERSION")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("READ_MODULE_SERIAL_NUMBER")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, null, null);
				} else if (pReqCommand.equalsIgnoreCase("SET_SERVICE_TYPE")) {
					Controller.getInstance(context).create(FwModel.class.getName(),
							pReqCommand, pObj, null);
				} else if (pReqCommand.equalsIgnoreCase("PRODUCT_TPMS_TEST")) {
					Controller.getInstance(context).create(DiagnosisModel.class.getName(),
							pReqCommand, pObj, null);					
				} else {
					// Anything not matched above falls through to here; these are the commands
					// that may need DB data.
					LogHelper.getInstance().logDebug("devB", "TEST FOR THREAD IN THREAD - DCSAPI");
					// DB, FW 업데이트가 필요없는 커맨드
					if (pReqCommand.equalsIgnoreCase("SET_ODOMETER")) {
							// SET_ODOMETER goes straight to DriveGaugeModel, skipping both the
							// auto-update check and runCommand.
							Controller.getInstance(context).create(DriveGaugeModel.class.getName(),
								pReqCommand, pObj, null);							
						} else {						
						LogHelper.getInstance().logDebug("devB", 
								String.format(TAG + "[reqComm] 3. Check auto-update. (processAutoUpdate : %b)", GlobalConstant.processAutoUpdate));
                        // Auto-update looks only at the DB and FW flags; the HW flag plays no part
                        // in this decision.
                        if (GlobalConstant.processAutoUpdate) {
                            LogHelper.getInstance().logDebug("devB", TAG + 
                            		"[reqComm] Process auto-update");
                            // 여기서부터 자동 업데이트를 시작함.
                            boolean checkDBUpdated = UpdateUtils.getInstance().isDBUpdated();
                            boolean checkFWUpdated = UpdateUtils.getInstance().isFWUpdated(); 
                            
                            // For example, with the DB flag true and the FW flag false,
                            // START_UPDATE_ALL runs synchronously on this thread and both flags
                            // are read again afterwards; if FW is still false, the command is not
                            // run.
                            if (checkDBUpdated == false || checkFWUpdated == false) {
                                LogHelper.getInstance().logDebug("devB", 
                                		TAG + "[reqComm] Start auto-update logic");
    							Controller.getInstance(context).create(UpdateModel.class.getName(), "START_UPDATE_ALL",
    									null, null);
    							
    							checkDBUpdated = UpdateUtils.getInstance().isDBUpdated();
                                checkFWUpdated = UpdateUtils.getInstance().isFWUpdated();
                                
                                LogHelper.getInstance().logDebug("devB", 
                                        		String.format(TAG + "[reqComm] Check auto-update result - checkDBUpdated : %b / checkFWUpdated : %b", 
                                        		checkDBUpdated, checkFWUpdated));
    							
    							if (checkDBUpdated == true && checkFWUpdated == true) {
    			                    //Continue 
    							}
    							else {
    								LogHelper.getInstance().logDebug("devB", 
                                            TAG + "[reqComm] Command does not run, because of auto-updating");
    								// The caller gets no result or error for the skipped command,
    								// only this log line.
    								return;
    							}								
                            }
                        } else {
                            LogHelper.getInstance().logDebug("devB", 
                            		TAG + "[reqComm] Do not process auto-update");
                        }
						
						LogHelper.getInstance().logDebug("devB", 
								TAG + "[reqComm] 4. Execute Command which need DB data.");                       
                        // Reached when auto-update is off, when both flags were already true, or
                        // when the update set both of them to true.
                        runCommand(pReqCommand, pObj);
						}
					}
				}
			}
		});
		// The thread is not kept, so a queued request cannot be cancelled or joined from outside.
		thread.start();
	}

	// VehicleInfo
	public void setVehicleInfo(VehicleInfo pValue) {

		// Copies the caller's vehicle data field by field into the shared
		// GlobalConstant.vehicleInfo, then parses the diagnosis DB. pValue and its SysInfo list
		// must not be null.
		SysInfo tmpSysInfo;
		int i;
		boolean xmlDBParseResult = false;
		
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[setVehicleInfo] setVehicleInfo Start ~~~~");

		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[setVehicleInfo] get_strArea = " + pValue.get_strArea()
				+ " / get_strVinNo = " + pValue.get_strVinNo()
				+ " / get_strModelCode = " + pValue.get_strModelCode()
				+ " / get_strModelDesc = " + pValue.get_strModelDesc()
				+ " / get_strModelYr = " + pValue.get_strModelYr()
				+ " / get_strEngineCode = " + pValue.get_strEngineCode()
				+ " / get_strEngineDesc = " + pValue.get_strEngineDesc()
				+ " / get_strScanDB = " + pValue.get_strScanDB()
				+ " / get_strFcsDB = " + pValue.get_strFcsDB());

		// Values are written into the existing global object rather than replacing its reference,
		// so any code holding that object sees the new values. The control DB is copied even
		// though it is not logged above.
		GlobalConstant.vehicleInfo.set_strArea(pValue.get_strArea());
		GlobalConstant.vehicleInfo.set_strVinNo(pValue.get_strVinNo());
		GlobalConstant.vehicleInfo.set_strModelCode(pValue.get_strModelCode());
		GlobalConstant.vehicleInfo.set_strModelDesc(pValue.get_strModelDesc());
		GlobalConstant.vehicleInfo.set_strModelYr(pValue.get_strModelYr());
		GlobalConstant.vehicleInfo.set_strEngineCode(pValue.get_strEngineCode());
		GlobalConstant.vehicleInfo.set_strEngineDesc(pValue.get_strEngineDesc());
		GlobalConstant.vehicleInfo.set_strScanDB(pValue.get_strScanDB());
		GlobalConstant.vehicleInfo.set_strControlDB(pValue.get_strControlDB());
		GlobalConstant.vehicleInfo.set_strFcsDB(pValue.get_strFcsDB());

		// The global list is cleared and then refilled with new SysInfo objects that copy seven
		// fields each, so later changes to the caller's list or items do not reach the global one.
		// An empty input leaves the global list empty.
		ArrayList<SysInfo> lstSysInfo_Dst = pValue.get_lstSysInfo();
		ArrayList<SysInfo> lstSysInfo_Org = GlobalConstant.vehicleInfo.get_lstSysInfo();
		lstSysInfo_Org.clear();
		for (i = 0; i < lstSysInfo_Dst.size(); i++) {
			tmpSysInfo = lstSysInfo_Dst.get(i);
			SysInfo tmpSysInfo_New = new SysInfo();
			tmpSysInfo_New.set_strIsSuppFCS(tmpSysInfo.get_strIsSuppFCS());
			tmpSysInfo_New.set_strImageDesc(tmpSysInfo.get_strImageDesc());
			tmpSysInfo_New.set_strSysItempType(tmpSysInfo.get_strSysItempType());
			tmpSysInfo_New.set_strSysSubItemCode(tmpSysInfo.get_strSysSubItemCode());
			tmpSysInfo_New.set_strSysSubItemDesc(tmpSysInfo.get_strSysSubItemDesc());
			tmpSysInfo_New.set_strEcuCode(tmpSysInfo.get_strEcuCode());
			tmpSysInfo_New.set_strProtocolid(tmpSysInfo.get_strProtocolid());

			lstSysInfo_Org.add(tmpSysInfo_New);
		}

		// DB 파일 파싱
		xmlDBParseResult = DiagnosisDBParsing.getInstance(context).doXmlFileParsing(-1);

		// 생산 테스트 모드에서는 DB 로딩 결과를 이벤트로 알림
		if (GlobalConstant.isProductionTestMode == true) {

			// In production test mode, the parse outcome is pushed as an event with a null model
			// and null result; only the message string tells success from failure.
			String pStrReqCommand = "PRODUCTMODE_COMMANDRESPONSE_DISPLAY";
			CmdArgs cmdArgs = new CmdArgs();
			cmdArgs.setModelName(null);
			cmdArgs.setResult(null);
			cmdArgs.setReqComm(pStrReqCommand);
			if (xmlDBParseResult == true)
				cmdArgs.setParamObj("Result : DB Loading Success OK ");
			else
				cmdArgs.setParamObj("Result : DB Loading Fail !!! ");

			Controller controller = Controller.getInstance(context);
			controller.createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
		}
	}

	/**
	 * Stored globally; runCommand sends the extra odometer setting only when this value is 3 or 4.
	 */
	public void setVehicleType(int pValue) {
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[setVehicleType] Vehicle Type = " + pValue);
		GlobalConstant.vehicleType = pValue;
	}

	// UnitInfo
	public void setUnitInfo(UnitInfo pValue) {
		// A null argument is logged and ignored, which leaves all four unit globals unchanged.
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[setUnitInfo] setUnitInfo Start ~~~");

		if (pValue == null) {
			LogHelper.getInstance().logError("devA", "# " + TAG + "[setUnitInfo] pValue is null !!!");
			return;
		}

		// Pressure
		if (pValue.get_strPressure().equalsIgnoreCase("11")) {
			// Matching ignores case, and any value other than "11" or "35", including an empty
			// one, falls back to bar.
			GlobalConstant.pressureUnit = "kPa";
		} else if (pValue.get_strPressure().equalsIgnoreCase("35")) {
			GlobalConstant.pressureUnit = "psi";
		} else {
			GlobalConstant.pressureUnit = "bar";
		}

		// Speed
		if (pValue.get_strSpeed().equalsIgnoreCase("06")) {
			// Only the exact string "06" selects km/h, so a value of "6" gives MPH; the distance
			// and volume checks below follow the same rule, where "34" gives km and "70" gives l,
			// and anything else gives mile and gal.
			GlobalConstant.speedUnit = "km/h";
		} else {
			GlobalConstant.speedUnit = "MPH";
		}

		// Distance
		if (pValue.get_strDistance().equalsIgnoreCase("34")) {
			GlobalConstant.distanceUnit = "km";
		} else {
			GlobalConstant.distanceUnit = "mile";
		}

		// Volume
		if (pValue.get_strVolume().equalsIgnoreCase("70")) {
			GlobalConstant.volumeUnit = "l";
		} else {
			GlobalConstant.volumeUnit = "gal";
		}
	}

	// User Odometer
	public void setUserOdoMeter(int pValue) {
		// Values from 1 to 999999 are stored as they are; anything else, such as 0 or 1000000,
		// stores -1 under the same key.
		LogHelper.getInstance().logError("devA", "=>>>>>> # " + TAG + "[setUserOdoMeter] User OdoMeter Setting Value = " + pValue);

		if (pValue > 0 && pValue <= 999999) {
			boolean ret = false;
			ret = SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", pValue);
			LogHelper.getInstance().logError("devA", "# " + TAG + "[setUserOdoMeter] 11111 = " + ret);
		} else {
			SharedPreferencesHelper.setValue(context, "UserOdoMeter", "OdoMeter", -1);
		}
	}

	// reqeustCommand
	private void runCommand(String pReqCommand, Object pObj) {
		// The first three checks are separate if statements, not a chain, so one command can
		// trigger more than one create call.
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[runCommand] pReqCommand = " + pReqCommand);

		if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO")
				|| pReqCommand.equalsIgnoreCase("STOP_DRIVE_INFO")) {
			Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand,
					new String("Test Drivegauge"), null);
		}

		if (pReqCommand.equalsIgnoreCase("START_DRIVE_INFO")
				|| pReqCommand.equalsIgnoreCase("SET_ODOMETER")) {
			// For example, START_DRIVE_INFO with vehicle type 3 first sends a drive-gauge start
			// above and then this odometer setting, giving two DriveGaugeModel requests; with type
			// 1 only the first is sent.
			if (GlobalConstant.vehicleType == 3 || GlobalConstant.vehicleType == 4)
			{
				Controller.getInstance(context).create(DriveGaugeModel.class.getName(), pReqCommand,
						new String("Test Setting Odo"), null);
			}
		}

		// START_FCS and STOP_FCS go to DiagnosisModel with a fixed string, and the caller's object
		// is not forwarded.
		if (pReqCommand.equalsIgnoreCase("START_FCS")
				|| pReqCommand.equalsIgnoreCase("STOP_FCS")) {
			Controller.getInstance(context).create(DiagnosisModel.class.getName(), pReqCommand,
					new String("Test Diagnosis"), null);
		}

		// From here on it is a single chain; a command that matches none of the branches, and none
		// of the checks above, does nothing and produces no callback.
		if (pReqCommand.equalsIgnoreCase("SET_CONFIG_DEBUG_TYPE")) {
			Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand,
					pObj, null);
		}
		else if (pReqCommand.equalsIgnoreCase("CHECK_SUPPORTED_CONTROL")) {
			// 별도 처리 없음
		}
		else if (pReqCommand.equalsIgnoreCase("DOOR_LOCK")
			|| pReqCommand.equalsIgnoreCase("DOOR_UNLOCK")) {
			// The three installation user types send door commands to RemoteModel; every other
			// type, including an unset one, uses RemoteModel4BP.
			if(GlobalConstant.USER_TYPE == UserType.INSTALLATION_DEFAULT ||
				GlobalConstant.USER_TYPE == UserType.INSTALLATION_FLEET ||
				GlobalConstant.USER_TYPE == UserType.INSTALLATION_WIBBLE) {
				Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					pObj, null);
			} else {
				Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
			}
		} else if (pReqCommand.equalsIgnoreCase("ENGINE_ON")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("ENGINE_OFF")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("DO_HAZARD_ON")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("DO_HAZARD_HORN")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		}else if(pReqCommand.equalsIgnoreCase("VEHICLE_AVAIL_INFO")){
			Controller.getInstance(context).create(SystemCenter.class.getName(), pReqCommand, pObj, null);
		}  else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {
			Controller.getInstance(context).create(RemoteModel4BP.class.getName(), pReqCommand,
					pObj, null);
		} else if (pReqCommand.equalsIgnoreCase("CHECK_DOOR_LOCK_STATUS")) {
			Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("CHECK_DOOR_UNLOCK_STATUS")) {
			Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("CHECK_ENGINE_STATUS")) {
			Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("LAMP_ON")) {
			Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("SENSER_INIT")) {
			Controller.getInstance(context).create(RemoteModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("READ_CANFD_DATA")) {
			// The CANFD read and update commands go to UpdateModel with an empty string, so any
			// pObj is ignored.
			Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand,
					"", null);					
		} else if (pReqCommand.equalsIgnoreCase("START_UPDATE_CANFD_ALL")) {
			Controller.getInstance(context).create(UpdateModel.class.getName(), pReqCommand,
					"", null);
		} else if (pReqCommand.equalsIgnoreCase("READ_REMOTE_CONTROL_INFO")) {
			Controller.getInstance(context).create(SystemModel.class.getName(), pReqCommand,
					"", null);
		}
	}

	@Override
	public void onControllerResultUpdate(final CmdArgs cmdArgs) {
		LogHelper.getInstance().logDebug("devB", "USING NEW CALLBACK FOR RETRY : onControllerResultUpdate in DcsAPI");
		LogHelper.getInstance().logDebug("devA", "# " + TAG + "[onControllerResultUpdate] pReqCommand = " + cmdArgs.getReqComm());

		if (iDcsResultCallBack != null) {
            mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	LogHelper.getInstance().logDebug("devB", "TEST FOR THREAD - TO UI");
						// The field is read again inside the runnable because setDcsResultCallBack
						// may clear it between the post and the run; the local copy keeps the null
						// check and the call on the same reference.
						IDcsResultCallBack callBack = iDcsResultCallBack;
						if (callBack != null) {
							callBack.onDcsResultUpdate(cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
						}
                    }
            });
		} else {
			LogHelper.getInstance().logDebug("devA", "# " + TAG + "[onControllerResultUpdate] iDcsResultCallBack is null");
		}
	}

}
