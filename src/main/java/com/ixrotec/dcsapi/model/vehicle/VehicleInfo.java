package com.ixrotec.dcsapi.model.vehicle;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.type.UserType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for vehicle, VCI and control-capability data. Strings default to empty,
 * booleans to false and numbers to 0.
 */
public class VehicleInfo implements Serializable {
	/**
	 * Despite the name, this separator is an underscore and is used to join the parts of the model
	 * DB path.
	 */
	private final static String SPACE_STR = "_";
	
	/// <summary>
	/// 차량 지역
	/// </summary>
	private String _strArea = "";
	
    /// <summary>
    /// 차량 VIN 번호
    /// </summary>
	private String _strVinNo = "";
    
    /// <summary>
    /// 차량 모델 코드
    /// </summary>
	private String _strModelCode = "";

    /// <summary>
    /// 차량 모델 특징
    /// </summary>
	private String _strModelDesc = "";

    /// <summary>
    /// 차량 모델 연도
    /// </summary>
	private String _strModelYr = "";

    /// <summary>
    /// 차량 엔진 코드
    /// </summary>
	private String _strEngineCode = "";

    /// <summary>
    /// 차량 엔진 타입 설명
    /// </summary>
	private String _strEngineDesc = "";

    /// <summary>
    /// 차량 스캔 선택할 Model DB Path
    /// </summary>
	private String _strScanDB = "";

    /// <summary>
    /// 제어 관련 Model DB Path
    /// </summary>
	private String _strControlDB = "";
	
    /// <summary>
    /// FCS DB Path
    /// </summary>
	private String _strFcsDB = "";

    /// <summary>
    /// 차량의 Vci 의 나라 코드
    /// </summary>
	private String _strVciCountry = "";

    /// <summary>
    /// VCI 제조업체 고유번호
    /// </summary>
	private String _strVciMaker = "";

    /// <summary>
    /// 차량 Vci 제조일
    /// </summary>
	private String _strVciManufacturingWeek = "";

    /// <summary>
    /// Smart Key 인증에 필요한 인증키
    /// </summary>
	private String _strSMK = "";

    /// <summary>
    /// ECU 별 장착 여부 값
    /// </summary>
	private ArrayList<SysInfo> _lstSysInfo = new ArrayList<SysInfo>();

	/// <summary>
    /// USIM 번호
    /// </summary>
	private String _strUsimNum = "";

    /// <summary>
    /// Product Number
    /// </summary>
	private String _strPnum = "";

    /// <summary>
    /// 차량 제어 모드 Sensor 값 존재 여부
    /// </summary>
    private boolean _boolCtrlEngineOn = false;

    private boolean _boolCtrlTemper = false;

    private boolean _boolCtrlDefrost = false;

    private boolean _boolCtrlEngineOff = false;

    private boolean _boolCtrlDoorLock = false;

    private boolean _boolCtrlDoorUnlock = false;

    private boolean _boolCtrlHazard = false;

    private boolean _boolCtrlHorn = false;

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최저 온도 값 존재 여부
    /// </summary>
    private boolean _boolHasLowTemp = false;

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최고 온도 값 존재 여부
    /// </summary>
    private boolean _boolHasHighTemp = false;

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최저 온도
    /// </summary>
    private float _floatMinTemp = 0.0f;

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최고 온도
    /// </summary>
    private float _floatMaxTemp = 0.0f;

    /**
     * Latitude and longitude default to 0.0, so 0.0 cannot be told apart from a value that was
     * never set.
     */
    private double _dLat = 0.0;

    public double get_dLat() {
        return _dLat;
    }

    public void set_dLat(double _dLat) {
        this._dLat = _dLat;
    }

    public double get_dLng() {
        return _dLng;
    }

    public void set_dLng(double _dLng) {
        this._dLng = _dLng;
    }

    private double _dLng = 0.0;

    public String get_strUsimNum() {
        return _strUsimNum;
    }

    public void set_strUsimNum(String _strUsimNum) {
        this._strUsimNum = _strUsimNum;
    }
    
    public String get_strPnum() {
        return _strPnum;
    }

    public void set_strPnum(String _strPnum) {
        this._strPnum = _strPnum;
    }

    /**
     * These service flags are public fields, so they can also be written directly and skip their
     * setters.
     */
    public boolean _isFleetService = false;
    public boolean _isPremiumService = false;
    public boolean _isFleetPremiumService = false;
    public boolean _isBasicPlusService = false;

    /// <summary>
    /// 프리미엄 모드
    /// </summary>
    public boolean Premium_Mode;
    public void setPremiumMode(boolean value)
    {
        Premium_Mode = value;
    }
    public boolean getPremiumMode()
    {
        return Premium_Mode;
    }



    /**
     * The constructor sets to false the flags that already default to false; it does not change
     * the field defaults.
     */
    public VehicleInfo()
    {
        this.Premium_Mode = false;
    	this._isFleetService = false;
    	this._isPremiumService = false;
    	this._isFleetPremiumService = false;
        this._isBasicPlusService = false;
    }



    /// <summary>
    /// 차량 지역
    /// </summary>
    public String get_strArea() { return _strArea; }
    public void set_strArea(String value) { _strArea = value; }

    /// <summary>
    /// 차량 VIN 번호
    /// </summary>
    public String get_strVinNo() { return _strVinNo; }
    public void set_strVinNo(String value) { _strVinNo = value; }

    /// <summary>
    /// 차량 모델 코드
    /// </summary>
    public String get_strModelCode() { return _strModelCode; }

    /**
     * For AUTOLINK_BASIC users the path is only the model code. For other users it is
     * code_year_engine, e.g. "ABC", "2020", "G4" gives "ABC_2020_G4"; empty parts still leave
     * their underscores, e.g. "ABC__".
     */
    public String getModelDBPath() {
        if (GlobalConstant.USER_TYPE == UserType.AUTOLINK_BASIC) {
            return _strModelCode;
        } else {
            return _strModelCode + SPACE_STR + _strModelYr + SPACE_STR + _strEngineCode;
        }
    }

    public void set_strModelCode(String value) { _strModelCode = value; }

    /// <summary>
    /// 차량 모델 특징
    /// </summary>
    public String get_strModelDesc() { return _strModelDesc; }
    public void set_strModelDesc(String value) { _strModelDesc = value; }

    /// <summary>
    /// 차량 모델 연도
    /// </summary>
    public String get_strModelYr() { return _strModelYr; }
    public void set_strModelYr(String value) { _strModelYr = value; }


    /// <summary>
    /// 차량 엔진 코드
    /// </summary>
    public String get_strEngineCode() { return _strEngineCode; }
    public void set_strEngineCode(String value) { _strEngineCode = value; }


    /// <summary>
    /// 차량 엔진 타입 설명
    /// </summary>
    public String get_strEngineDesc() { return _strEngineDesc; }
    public void set_strEngineDesc(String value) { _strEngineDesc = value; }

    /// <summary>
    /// 차량 스캔 선택할 Model DB Path
    /// </summary>
    public String get_strScanDB() { return _strScanDB; }
    public void set_strScanDB(String value) { _strScanDB = value; }

    /// <summary>
    /// 차량 제어 선택 Model DB Path
    /// </summary>
    public void set_strControlDB(String value) { _strControlDB = value; }

    public String get_strControlDB() {
        return _strControlDB;
    }

    public String get_strFcsDB() { return _strFcsDB; }
    public void set_strFcsDB(String value) { _strFcsDB = value; }

    /// <summary>
    /// ECU 별 장착 여부 값
    /// </summary>
    public ArrayList<SysInfo> get_lstSysInfo() { return _lstSysInfo; }
    /**
     * Stores the reference as given; null is accepted, and later get calls then return null.
     */
    public void set_lstSysInfo(ArrayList<SysInfo> value) { _lstSysInfo = value; }

    /// <summary>
    /// 차량 VCI 정보 중 나라 코드
    /// </summary>
    public String get_strVciCountry() { return _strVciCountry; }
    public void set_strVciCountry(String value) { _strVciCountry = value; }

    /// <summary>
    /// 차량 VCI 정보 중 제조업체 고유 번호
    /// </summary>
    public String get_strVciMaker() { return _strVciMaker; }
    public void set_strVciMaker(String value) { _strVciMaker = value; }

    /// <summary>
    /// 차량 VCI 정보 중 제조 주
    /// </summary>
    public String get_strVciManufacturingWeek() { return _strVciManufacturingWeek; }
    public void set_strVciManufacturingWeek(String value) { _strVciManufacturingWeek = value; }

    /// <summary>
    /// Smart Key 인증에 필요한 인증키
    /// </summary>
    public String get_strSMK() { return _strSMK; }
    public void set_strSMK(String value) { _strSMK = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 엔진 켜짐파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlEngineOn() { return _boolCtrlEngineOn; }
    public void set_boolCtrlEngineOn(boolean value) { _boolCtrlEngineOn = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 온도 제어 기능에서 적용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlTemper() { return _boolCtrlTemper; }
    public void set_boolCtrlTemper(boolean value) { _boolCtrlTemper = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 안개제거 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlDefrost() { return _boolCtrlDefrost; }
    public void set_boolCtrlDefrost(boolean value) { _boolCtrlDefrost = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 엔진 끄기 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlEngineOff() { return _boolCtrlEngineOff; }
    public void set_boolCtrlEngineOff(boolean value) { _boolCtrlEngineOff = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 문 잠김 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlDoorLock() { return _boolCtrlDoorLock; }
    public void set_boolCtrlDoorLock(boolean value) { _boolCtrlDoorLock = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 문 열림 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlDoorUnlock() { return _boolCtrlDoorUnlock; }
    public void set_boolCtrlDoorUnlock(boolean value) { _boolCtrlDoorUnlock = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 비상 경고등 켜짐 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlHazard() { return _boolCtrlHazard; }
    public void set_boolCtrlHazard(boolean value) { _boolCtrlHazard = value; }

    /// <summary>
    /// 차량의 요청 제어 모드 중 비상 경고음 켜짐 파트에서 사용 가능한 Sensor 값 존재 여부
    /// </summary>
    public boolean get_boolCtrlHorn() { return _boolCtrlHorn; }
    public void set_boolCtrlHorn(boolean value) { _boolCtrlHorn = value; }

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최저 온도 값 존재 여부
    /// </summary>
    public boolean get_boolHasLowTemp() { return _boolHasLowTemp; }
    public void set_boolHasLowTemp(boolean value) { _boolHasLowTemp = value; }

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최고 온도 값 존재 여부
    /// </summary>
    public boolean get_boolHasHighTemp() { return _boolHasHighTemp; }
    public void set_boolHasHighTemp(boolean value) { _boolHasHighTemp = value; }

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최저 온도
    /// </summary>
    public float get_floatMinTemp() { return _floatMinTemp; }
    public void set_floatMinTemp(float value) { _floatMinTemp = value; }

    /// <summary>
    /// 차량 온도 제어 시, 설정 가능한 최고 온도
    /// </summary>
    public float get_floatMaxTemp() { return _floatMaxTemp; }
    public void set_floatMaxTemp(float value) { _floatMaxTemp = value; }

    public void set_isFleetService(boolean value)
    {
    	this._isFleetService = value;
    	
    };
    
    public boolean get_isFleetService()
    {
    	return this._isFleetService;
    };
    
    public void set_isPremiumService(boolean value)
    {
    	this._isPremiumService = value;
    	
    };
    
    public boolean get_isPremiumService()
    {
    	return this._isPremiumService;
    };

    public boolean get_isFleetPremiumService()
    {
        return this._isFleetPremiumService;
    }

    public void set_isFleetPremiumService(boolean value)
    {
        this._isFleetPremiumService = value;
    }

    public void set_isBasicPlusService(boolean value)
    {
        this._isBasicPlusService = value;
    }

    public boolean get_isBasicPlusService()
    {
        return this._isBasicPlusService;
    }

}
