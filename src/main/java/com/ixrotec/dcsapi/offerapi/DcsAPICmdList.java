/*
 * Holds the string command names used between the Offer API and its callers, each value spelled
 * exactly as its constant name. ModuleSleepTimer, for example, places PREVENT_DISCHARGE_EVENT into
 * CmdArgs through setReqComm. The groups cover module version, serial and log reads, vehicle and
 * door control, vehicle status and diagnostics, drive-mode measurement, update and
 * factory-inspection steps, recall firmware URLs, odometer, GPS and service settings, ECU data,
 * and module-type setup.
 */
package com.ixrotec.dcsapi.offerapi;

/**
 * Contains only static String constants and holds no state.
 */
public class DcsAPICmdList {

    /** Offer API에 요청하는 commList **/
    public static final String INIT_MODULE_FW_VERSION = "INIT_MODULE_FW_VERSION";
    /**
     * Read and write commands for module identity and firmware data have separate names, so a SET
     * and its matching READ are distinct strings.
     */
    public static final String SET_MODULE_FW_VERSION = "SET_MODULE_FW_VERSION";
    public static final String READ_MODULE_SERIAL_NUMBER = "READ_MODULE_SERIAL_NUMBER";
    public static final String READ_HIDDEN_SERIAL = "READ_HIDDEN_SERIAL";
    public static final String READ_MODULE_DB_VERSION = "READ_MODULE_DB_VERSION";
    public static final String READ_MODULE_FW_VERSION = "READ_MODULE_FW_VERSION";
    public static final String READ_MODULE_BT_FW_VERSION = "READ_MODULE_BT_FW_VERSION";
    public static final String READ_MODULE_FW_ALL_VERSION = "READ_MODULE_FW_ALL_VERSION";
    public static final String READ_MODULE_FW_LOG = "READ_MODULE_FW_LOG";
    /**
     * Distinct from READ_MODULE_FW_LOG; the two strings differ and cannot be used for each other.
     */
    public static final String READ_FW_LOG = "READ_FW_LOG";

    public static final String CHECK_ENGINE_STATUS = "CHECK_ENGINE_STATUS";
    public static final String CHECK_SUPPORTED_CONTROL = "CHECK_SUPPORTED_CONTROL";
    public static final String ENGINE_ON = "ENGINE_ON";
    public static final String ENGINE_OFF = "ENGINE_OFF";
    /**
     * Lock and unlock status checks are two separate commands rather than one command with a
     * parameter.
     */
    public static final String CHECK_DOOR_LOCK_STATUS = "CHECK_DOOR_LOCK_STATUS";
    public static final String CHECK_DOOR_UNLOCK_STATUS = "CHECK_DOOR_UNLOCK_STATUS";
    public static final String DOOR_LOCK = "DOOR_LOCK";
    public static final String DOOR_UNLOCK = "DOOR_UNLOCK";
    public static final String DO_HAZARD = "DO_HAZARD";
    /**
     * DO_HAZARD and its ON, OFF and HORN variants are four separate strings.
     */
    public static final String DO_HAZARD_ON = "DO_HAZARD_ON";
    public static final String DO_HAZARD_OFF = "DO_HAZARD_OFF";
    public static final String DO_HAZARD_HORN = "DO_HAZARD_HORN";
    public static final String LAMP_ON = "LAMP_ON";
    public static final String LOCK_VIN = "LOCK_VIN";
    public static final String UNLOCK_VIN = "UNLOCK_VIN";
    public static final String REMOTE_CONTROL = "REMOTE_CONTROL";
    public static final String SEND_VEHICLEINFO = "SEND_VEHICLEINFO";
    public static final String VEHICLE_AVAIL_INFO = "VEHICLE_AVAIL_INFO";

    public static final String CHECK_VEHICLE_STATUS = "CHECK_VEHICLE_STATUS";
    public static final String READ_VEHICLE_INFO = "READ_VEHICLE_INFO";
    public static final String READ_DTC = "READ_DTC";
    public static final String RESET_VCI = "RESET_VCI";
    public static final String READ_REMOTE_CONTROL_INFO = "READ_REMOTE_CONTROL_INFO";
    public static final String READ_PREMIUM_MODULE_INFO = "READ_PREMIUM_MODULE_INFO";
    public static final String GET_ODOMETER = "GET_ODOMETER";

    /**
     * A paired start and result command for the same vehicle-status check.
     */
    public static final String CHECK_VEHICLE_STATUS_START = "CHECK_VEHICLE_STATUS_START";
    public static final String CHECK_VEHICLE_STATUS_RESULT = "CHECK_VEHICLE_STATUS_RESULT";

    public static final String READ_LOCK_VIN = "READ_LOCK_VIN";
    public static final String CLEAR_MODULE_VIN = "CLEAR_MODULE_VIN";

    /**
     * STOP, START and READ_DRIVE_INFO belong to drive mode.
     */
    public static final String STOP_DRIVE_INFO = "STOP_DRIVE_INFO"; // 주행모드 일 때, 측정 정보 요청 중지
    public static final String START_DRIVE_INFO = "START_DRIVE_INFO"; // 주행모드 일 때, 측정 정보
    public static final String READ_DRIVE_INFO = "READ_DRIVE_INFO"; // 주행모드 일 때, 측정 정보

    public static final String OTC_INSPECTION = "OTC_INSPECTION";
    public static final String SET_CONFIG_DEBUG_TYPE = "SET_CONFIG_DEBUG_TYPE";
    public static final String CHANGE_APN = "CHANGE_APN";
    public static final String COMPLETE_SETTING = "COMPLETE_SETTING";
    public static final String COMPLETE_UPDATE = "COMPLETE_UPDATE";
    public static final String START_FCS = "START_FCS";
    public static final String STOP_FCS = "STOP_FCS";
    public static final String REPORT_UPDATE_PROGRESS = "REPORT_UPDATE_PROGRESS";
    public static final String RESULT_FOR_FW_SET = "RESULT_FOR_FW_SET";
    public static final String START_UPDATE_FW = "START_UPDATE_FW";
    public static final String START_UPDATE_DB = "START_UPDATE_DB";
    public static final String START_UPDATE_HW = "START_UPDATE_HW";
    public static final String SET_HW_ENABLE = "SET_HW_ENABLE";
    public static final String SHOW_UPDATING_STATUS = "SHOW_UPDATING_STATUS";
    public static final String READ_SAVED_DATA = "READ_SAVED_DATA";
    public static final String RECOVERY_VERSION_CHECK = "RECOVERY_VERSION_CHECK";
    public static final String VCI_CERTIFICATION = "VCI_CERTIFICATION";
    public static final String READ_AUTOVIN = "READ_AUTOVIN";
    public static final String RECOVERY_ALL_UPDATE = "RECOVERY_ALL_UPDATE";
    public static final String PRODUCTMODE_COMMANDRESPONSE_DISPLAY = "PRODUCTMODE_COMMANDRESPONSE_DISPLAY";
    public static final String PRODUCTMODE_COMMANDRESPONSE_RESULT = "PRODUCTMODE_COMMANDRESPONSE_RESULT";
    /**
     * The value set with setReqComm when the sleep countdown expires; its text is what travels
     * inside CmdArgs.
     */
    public static final String PREVENT_DISCHARGE_EVENT = "PREVENT_DISCHARGE_EVENT";

    /** 리콜 기능 commList **/
    public static final String SET_MODULE_FW_URL = "SET_MODULE_FW_URL";
    public static final String READ_MODULE_FW_URL = "READ_MODULE_FW_URL";

    /** 공장 검사 소프트웨어 기능 commList **/
    public static final String PRODUCT_TPMS_TEST = "PRODUCT_TPMS_TEST"; // TPMS 기능 검사 시작
    public static final String SENSER_INIT = "SENSER_INIT"; // 공장 검사 SENSER INIT
    public static final String COMPLETED_FCS = "COMPLETED_FCS"; // 공장 검사 종료

    /** 정보 읽기 commList **/
    public static final String SET_ODOMETER = "SET_ODOMETER"; // 주행 거리 설정
    public static final String READ_ETC_INFO = "READ_ETC_INFO"; // 기타 정보

    /** 위치 정보 및 설정 commList **/
    public static final String SET_GPS_LOCATION = "SET_GPS_LOCATION"; // GPS 위치 설정
    public static final String SET_SERVICE_TYPE = "SET_SERVICE_TYPE"; // 서비스 타입 설정
    public static final String SET_MODULE_SERIAL_NUMBER = "SET_MODULE_SERIAL_NUMBER"; // 스캐너 시리얼번호 설정

    /** ECU 데이터 관찰기능 **/
    public static final String READ_CANFD_DATA = "READ_CANFD_DATA"; //EMS CANFD 명령 코드

    /** GRC 모듈 제품검사용 **/
    public static final String SET_MODULE_TYPE = "SET_MODULE_TYPE"; // GRC 모듈 타입 설정
    /**
     * One command for every update kind, alongside the separate START_UPDATE_FW, START_UPDATE_DB
     * and START_UPDATE_HW.
     */
    public static final String START_UPDATE_ALL = "START_UPDATE_ALL"; // 펌웨어, ble 펌웨어, DB 모두 업데이트 명령어
    public static final String TEST_SHOW_FW_VERSION = "TEST_SHOW_FW_VERSION"; // 최종 펌웨어 버전 확인 용
    public static final String TEST_SHOW_DB_VERSION = "TEST_SHOW_DB_VERSION"; // 최종 DB 버전 확인 용

    /** 차량 ECU 업데이트 **/
    public static final String START_UPDATE_CANFD_ALL = "START_UPDATE_CANFD_ALL";
}
