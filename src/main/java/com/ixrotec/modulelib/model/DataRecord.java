/*
 * Carries one flat set of values for the app: live vehicle readings such as speed, RPM, tyre
 * pressure and battery, update-file details, replacement-item data, shop and service details,
 * notices, menu entries, trip records, roadside-assistance contacts and call-centre data. Each
 * value has a setter that stores its argument unchanged and a getter that returns it. No method
 * checks, converts or derives one field from another. A caller fills whichever fields it needs and
 * others read them back later. Live connection objects and a nested list of further records can
 * ride along in the same instance.
 */
package com.ixrotec.modulelib.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.modulelib.service.DcsService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serializable with no declared serialVersionUID, so Java derives the stream identifier from the
 * class shape; adding, removing or retyping any field changes it, and streams written before the
 * change will not deserialize afterwards.
 */
public class DataRecord implements Serializable, Parcelable {
    /**
     * String fields with no initializer hold null until their setter runs, so callers reading them
     * must handle null as well as empty or non-numeric text.
     */
    private String remainKm;
    private String replaceDist;

	// Data Store
	private CopyOnWriteArrayList<BluetoothDevice> bleDevice = null;
	/**
	 * Holds a live controller reference, not a snapshot; whoever reads it gets the same object the
	 * setter received.
	 */
	private DcsDeviceCtrl mDcsDeviceCtrl = null;
	/**
	 * Same as the controller above: the service reference is kept as given and only replaced by
	 * another setDcsService call.
	 */
	private DcsService mDcsService = null;
	/**
	 * Stores the DriveInfo instance itself; changes made to that object elsewhere show through
	 * this getter too.
	 */
	private DriveInfo mDriveInfo = null;
	
	/**
	 * Numeric fields start at 0, explicitly or by Java default, so a reading that was never set
	 * cannot be told apart from a real zero reading.
	 */
	private int iRPM = 0;
	private int _iSpeed = 0;
	private int _iOdometerRun = 0;
	/**
	 * The two fuel values are doubles and are stored as passed; no rounding or unit conversion
	 * happens here.
	 */
	private double _dMomentUseFule = 0;
	private double _dAvgUseFule = 0;

	/**
	 * Pressure setters take any int, including negatives, with no range check, so any limits must
	 * be enforced by the caller.
	 */
	private int _iPressure_FL = 0;
	private int _iPressure_FR = 0;

	private int _iPressure_RL = 0;
	private int _iPressure_RR = 0;
	
	private int _iBatteryV = 0;
	private int _iBatteryC = 0;

	/**
	 * The percent values are not clamped: a setter call with 150f or -5f stores exactly that, and
	 * NaN is kept as well.
	 */
	private float statsPercent = 0;
	private float speedPercent = 0;

	private String deviceName;
	/**
	 * An int, unlike driveGb further down which is a String; the two are unrelated as far as this
	 * class goes.
	 */
	private int speedGb;

	private int status;
	private int today;


	/**
	 * Update-file group: category through url describe a file and where it lives, each kept as raw
	 * text.
	 */
	private String category;
	private String fileName;
	private String masterVer;           // Master 버전
	private String ver;                 // 업데이트 파일버전
	private String countryCode;         // 국가코드
	private String modelCode; 			// 차모델코드
	private String modelDesc ; 			// 차종 명
	private String fileDir;
	/**
	 * Kept as a plain String field and returned unchanged by getToken.
	 */
	private String token;
	private String url;
	/**
	 * Both flags start false and only change through their setters.
	 */
	private boolean init = false;
	private boolean systemConf = false;

	/**
	 * Vehicle and replacement-schedule values such as year, startKm and kmTerm are held as text,
	 * so comparing them numerically requires parsing them first, and "9" sorts after "10" as a
	 * String.
	 */
	private String year ;
	private String engineCode ;
	private String enginDesc ;
	private String fuelEff ;
	private String replaceDesc ;
	private String startMonth ;
	private String startKm ;
	private String currentDay ;
	private String replaceDay ;
	private String termDay ;
	private String monthTerm ;
	private String kmTerm ;
	private String replaceCode ;
	/**
	 * Stored and returned as given; nothing here increments or resets it.
	 */
	private int loop;
	/**
	 * A float; values like 0.1f are kept with float precision, not double.
	 */
	private float sec;
	private String driveGb ;
	private int stepGb ;
	// Device Info
	private String scanDb ;
	/**
	 * Paired with scanDb above under the device-info group; both are plain text with no format
	 * check.
	 */
	private String fcsDb ;

	/**
	 * Stored as given; no length or character check is applied to the VIN.
	 */
	private String vinNumber ; 			// 차대번호
	/**
	 * Odometer text, separate from the int _iOdometerRun field; setting one does not update the
	 * other.
	 */
	private String odo;

	private String replaceId;
	private String replaceNm;
	private String replaceKm;
	private String replaceGigan;
	private String useKm;
	private String useGigan;
	private String changeDate;
	private String replaceTerm;
	private String replaceCheck;
	private String replaceDate;

	// Service 정보
	private String shopId;
	private String shopNm;
	/**
	 * Shop group: distance and coordinates are text, so sorting shops by dist needs a numeric
	 * parse first.
	 */
	private String dist;
	private String posX;
	private String posY;
	private String tel;
	private String addr;
	private String startAddr;
	private String endAddr;
	private String email;
	/**
	 * One field per weekday, mon through sun, each free text with no format enforced.
	 */
	private String mon;
	private String tue;
	private String wed;
	private String thu;
	private String fri;
	private String sat;
	private String sun;
	private String service;
	

	// 공지사항 Parameter
	private int msgNo;              // 공지사항 번호
	private String title;
	private String msg;
	private String img;
	private String regDate;
	/**
	 * An int rather than a boolean, so any value can be stored; the class does not restrict it to
	 * two states.
	 */
	private int readYn;             // 읽음 여부
	/**
	 * Menu entries combine an int number with String id, name, image and language fields.
	 */
	private int menuNo;
	private String menuId;
	private String menuNm;
	private String menuImg;
	private String menuLang;
	private String subMenuId;
	private String subMenuNm;
	
	// VC 정보
	private String key;
	/**
	 * Trip group: mile, time, coordinates, speed and fuel figures are all text, unlike the numeric
	 * live readings above.
	 */
	private String mile;
	private String time;
	private String upDate;
	private String sPosx;
	private String sPosy;
	private String ePosx;
	private String ePosy;
	private String kph;
	private String totFuel;
	private String avgFuel;
	private String sPos;
	private String ePos;
	private String sTime;
	private String eTime;
	
	//Road Side Assistance 
	private String area;
	private String rsaNm;
	private String rsaTel;
	private String conTel;
	private String basic;
	private String pt;
	private String paint;
	private String antiperfo;
	private String consumable;
	private String audio;
	private String battery;
	/**
	 * Ordering values are Strings, so sorting on them directly compares text, not numbers.
	 */
	private String menuOrd;
	private String subMenuOrd;
	
	private String shopImage;
	
	private String alertFlag;
	
	private String pushNo;

	private String callCt;
	private String callCtNm;
	private String callCtTel;
	/**
	 * Null until setSubArrayList is called; lets one record hold child records of the same type.
	 */
	private ArrayList<DataRecord> subArrayList;

	/**
	 * Returns null if setRemainKm has not been called.
	 */
	public String getRemainKm() { return remainKm; }
	public void setRemainKm(String remainKm) { this.remainKm = remainKm; }
	public String getReplaceDist() { return replaceDist; }
	public void setReplaceDist(String replaceDist) { this.replaceDist = replaceDist; }
	public String getReplaceCheck() { return  replaceCheck; }
	public void setReplaceCheck(String replaceCheck) { this.replaceCheck = replaceCheck; }
	public String getReplaceDate() { return replaceDate; }
	public void setReplaceDate(String replaceDate) { this.replaceDate = replaceDate; }
	public String getReplaceTerm() { return replaceTerm; }
	public void setReplaceTerm(String replaceTerm) { this.replaceTerm = replaceTerm; }
	/**
	 * The accessor names keep the m prefix of the field, so callers must use setmDcsDeviceCtrl and
	 * getmDcsDeviceCtrl exactly.
	 */
	public void setmDcsDeviceCtrl(DcsDeviceCtrl dcsDeviceCtrl){this.mDcsDeviceCtrl = dcsDeviceCtrl;}
	public DcsDeviceCtrl getmDcsDeviceCtrl() {return mDcsDeviceCtrl;}
	public void setDcsService(DcsService mDcsService){this.mDcsService = mDcsService;}
	public DcsService getDcsService() {return mDcsService;}
	/**
	 * Stores the caller's list, not a copy, so devices the caller adds or removes later show
	 * through getBleDevice; iterating a CopyOnWriteArrayList walks a snapshot taken when iteration
	 * began, so additions during a loop are not seen by that loop.
	 */
	public void setBleDevice(CopyOnWriteArrayList<BluetoothDevice> devices){this.bleDevice = devices;}
	public CopyOnWriteArrayList<BluetoothDevice> getBleDevice(){return bleDevice;}
	public void setDriveInfo (DriveInfo driveInfo){this.mDriveInfo = driveInfo;}
	public DriveInfo getDriveInfo() {return mDriveInfo;}

	/**
	 * Accessor names carry an underscore prefix, such as set_iRPM and get_iRPM, even though this
	 * field is named iRPM; bean-style tools that map get_x to a property x will see property names
	 * with that prefix.
	 */
	public void set_iRPM(int iRPM) {
        this.iRPM = iRPM;
    }
    public int get_iRPM() {
		return iRPM;
	}
	public void set_iSpeed(int _iSpeed) {
		this._iSpeed = _iSpeed;
	}
	public int get_iSpeed() {
		return _iSpeed;
	}
	public void set_iOdometerRun(int _iOdometerRun) {
		this._iOdometerRun = _iOdometerRun;
	}
	public int get_iOdometerRun() {
		return _iOdometerRun;
	}
	public void set_dMomentUseFule(double _dMomentUseFule) {
		this._dMomentUseFule = _dMomentUseFule;
	}
	public double get_dMomentUseFule() {
		return _dMomentUseFule;
	}
	public void set_dAvgUseFule(double _dAvgUseFule) {
		this._dAvgUseFule = _dAvgUseFule;
	}
	public double get_dAvgUseFule() {
		return _dAvgUseFule;
	}
	public void set_iPressure_FL(int _iPressure_FL) {
		this._iPressure_FL = _iPressure_FL;
	}
	public int get_iPressure_FL() {
		return _iPressure_FL;
	}
	public void set_iPressure_FR(int _iPressure_FR) {
		this._iPressure_FR = _iPressure_FR;
	}
	public int get_iPressure_FR() {
		return _iPressure_FR;
	}
	public void set_iPressure_RL(int _iPressure_RL) {
		this._iPressure_RL = _iPressure_RL;
	}
	public int get_iPressure_RL() {
		return _iPressure_RL;
	}
	public void set_iPressure_RR(int _iPressure_RR) {
		this._iPressure_RR = _iPressure_RR;
	}
	public int get_iPressure_RR() {
		return _iPressure_RR;
	}
	public void set_iBatteryV(int _iBatteryV) {
		this._iBatteryV = _iBatteryV;
	}
	public int get_iBatteryV() {
		return _iBatteryV;
	}
	public void set_iBatteryC(int _iBatteryC) {
		this._iBatteryC = _iBatteryC;
	}
	public int get_iBatteryC() {
		return _iBatteryC;
	}

	/**
	 * The argument is named percent but is stored in statsPercent.
	 */
	public void setStatsPercent(float percent) { this.statsPercent = percent; }
	public float getStatsPercent() { return statsPercent; }

	public void setSpeedPercent(float speedPercent) { this.speedPercent = speedPercent; }
	public float getSpeedPercent() { return speedPercent; }

	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public String getDeviceName() { return deviceName; }

	public void setSpeedGb(int speedGb) { this.speedGb = speedGb; }
	public int getSpeedGb() { return speedGb; }

	public void setStatus(int status) { this.status = status; }
	public int getStatus() { return status; }

	public void setToday(int today) { this.today = today; }
	public int getToday() { return today; }

	public void setCategory(String category) { this.category = category; }
	public String getCategory() { return category; }

	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileName() { return fileName; }

	public void setMasterVer(String masterVer) { this.masterVer = masterVer; }
	public String getMasterVer() { return masterVer; }

	public void setVer(String ver) { this.ver = ver; }
	public String getVer() { return ver; }

	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
	public String getCountryCode() { return countryCode; }

	public void setModelCode(String modelCode) { this.modelCode = modelCode; }
	public String getModelCode() { return modelCode; }

	public void setModelDesc(String modelDesc) { this.modelDesc = modelDesc; }
	public String getModelDesc() { return modelDesc; }

	public void setFileDir(String fileDir) { this.fileDir = fileDir; }
	public String getFileDir() { return fileDir; }

	public void setToken(String token) { this.token = token; }
	public String getToken() { return token; }

	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }

	/**
	 * Boolean getters use the get prefix, not is, so callers use getInit and getSystemConf.
	 */
	public void setInit(boolean init) { this.init = init; }
	public boolean getInit() { return init; }

	public void setSystemConf(boolean systemConf) { this.systemConf = systemConf; }
	public boolean getSystemConf() { return systemConf; }

	/**
	 * Setters in this block take underscore-prefixed parameters and assign them straight to the
	 * matching field.
	 */
	public void setYear(String _year) { this.year = _year ; }
	public String getYear() { return year; }

	public void setEngineCode(String _engineCode) { this.engineCode = _engineCode ; }
	public String getEngineCode() { return engineCode; }

	/**
	 * The method names use EngineDesc while the field is enginDesc; callers go through
	 * getEngineDesc and setEngineDesc.
	 */
	public void setEngineDesc(String _enginDesc) { this.enginDesc = _enginDesc ; }
	public String getEngineDesc() { return enginDesc; }

	public void setFuelEff(String _fuelEff) { this.fuelEff = _fuelEff ; }
	public String getFuelEff() { return fuelEff; }

	public void setReplaceDesc(String _replaceDesc) { this.replaceDesc = _replaceDesc ; }
	public String getReplaceDesc() { return replaceDesc; }

	public void setStartMonth(String _startMonth) { this.startMonth = _startMonth ; }
	public String getStartMonth() { return startMonth; }

	public void setStartKm(String _startKm) { this.startKm = _startKm ; }
	public String getStartKm() { return startKm; }

	public void setCurrentDay(String _currentDay) { this.currentDay = _currentDay ; }
	public String getCurrentDay() { return currentDay; }

	public void setReplaceDay(String _replaceDay) { this.replaceDay = _replaceDay ; }
	public String getReplaceDay() { return replaceDay; }

	public void setTermDay(String _termDay) { this.termDay = _termDay ; }
	public String getTermDay() { return termDay; }

	public void setMonthTerm(String _monthTerm) { this.monthTerm = _monthTerm ; }
	public String getMonthTerm() { return monthTerm; }

	public void setKmTerm(String _kmTerm) { this.kmTerm = _kmTerm ; }
	public String getKmTerm() { return kmTerm; }

	public void setReplaceCode(String _replaceCode) { this.replaceCode = _replaceCode ; }
	public String getReplaceCode() { return replaceCode; }

	public void setLoop(int _loop) { this.loop = _loop ; }
	public int getLoop() { return loop; }

	public void setSec(float _sec) { this.sec = _sec ; }
	public float getSec() { return sec; }

	public void setDriveGb(String _driveGb) { this.driveGb = _driveGb ; }
	public String getDriveGb() { return driveGb; }

	public void setStepGb(int _stepGb) { this.stepGb = _stepGb ; }
	public int getStepGb() { return stepGb; }

	public void setScanDb(String _scanDb) { this.scanDb = _scanDb ; }
	public String getScanDb() { return scanDb; }

	public void setFcsDb(String _fcsDb) { this.fcsDb = _fcsDb ; }
	public String getFcsDb() { return fcsDb; }

	public void setVinNumber(String vinNumber) { this.vinNumber = vinNumber; }
	public String getVinNumber() { return vinNumber; }

	public void setOdo(String odo) { this.odo = odo; }
	public String getOdo() { return odo; }

	public void setReplaceId(String replaceId) { this.replaceId = replaceId; }
	public String getReplaceId() { return replaceId; }

	public void setReplaceNm(String replaceNm) { this.replaceNm = replaceNm; }
	public String getReplaceNm() { return replaceNm ; }

	public void setReplaceKm(String replaceKm) { this.replaceKm = replaceKm; }
	public String getReplaceKm() { return replaceKm ; }

	public void setReplaceGigan(String replaceGigan) { this.replaceGigan = replaceGigan; }
	public String getReplaceGigan() { return replaceGigan ; }

	public void setUseKm(String useKm) { this.useKm = useKm; }
	public String getUseKm() { return useKm ; }

	public void setUseGigan(String useGigan) { this.useGigan = useGigan; }
	public String getUseGigan() { return useGigan ; }

	public void setChangeDate(String changeDate) { this.changeDate = changeDate; }
	public String getChangeDate() { return changeDate ; }

	public void setShopId(String shopId) { this.shopId = shopId; }
	public String getShopId() { return shopId ; }

	public void setShopNm(String shopNm) { this.shopNm = shopNm; }
	public String getShopNm() { return shopNm ; }

	public void setDist(String dist) { this.dist = dist; }
	public String getDist() { return dist ; }
	
	public void setPosX(String posX) { this.posX = posX; }
	public String getPosX() { return posX ; }

	public void setPosY(String posY) { this.posY = posY; }
	public String getPosY() { return posY ; }

	public void setTel(String tel) { this.tel = tel; }
	public String getTel() { return tel ; }

	public void setAddr(String addr) { this.addr = addr; }
	public String getAddr(){ return addr ; }

	public void setStartAddr(String startAddr) { this.startAddr = startAddr; }
	public String getStartAddr(){ return startAddr ; }

	public void setEndAddr(String endAddr) { this.endAddr = endAddr; }
	public String getEndAddr(){ return endAddr ; }

	public void setEmail(String email) { this.email = email; }
	public String getEmail() { return email ; }

	public void setMon(String mon) { this.mon = mon; }
	public String getMon() { return mon ; }

	public void setTue(String tue) { this.tue = tue; }
	public String getTue() { return tue ; }

	public void setWed(String wed) { this.wed = wed; }
	public String getWed() { return wed ; }

	public void setThu(String thu) { this.thu = thu; }
	public String getThu() { return thu ; }

	public void setFri(String fri) { this.fri = fri; }
	public String getFri() { return fri ; }

	public void setSat(String sat) { this.sat = sat; }
	public String getSat() { return sat ; }

	public void setSun(String sun) { this.sun = sun; }
	public String getSun() { return sun ; }

	public void setService(String service) { this.service = service; }
	public String getService() { return service ; }
	
	/**
	 * Notice group: msgNo and readYn are ints, the rest are text.
	 */
	public void setMsgNo(int msgNo) { this.msgNo = msgNo; }
	public int getMsgNo(){ return msgNo; }

	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }

	public void setMsg(String msg) { this.msg = msg; }
	public String getMsg() { return msg; }

	public void setImg(String img) { this.img = img; }
	public String getImg() { return img; }

	public void setRegDate(String regDate) { this.regDate = regDate; }
	public String getRegDate() { return regDate; }

	public void setReadYn(int readYn) { this.readYn = readYn; }
	public int getReadYn() { return readYn; }

	public void setMenuNo(int menuNo) { this.menuNo = menuNo; }
	public int getMenuNo(){ return menuNo; }

	public void setMenuId(String menuId) { this.menuId = menuId; }
	public String getMenuId(){ return menuId; }

	public void setMenuNm(String menuNm) { this.menuNm = menuNm; }
	public String getMenuNm() { return menuNm; }

	public void setSubMenuId(String subMenuId) { this.subMenuId = subMenuId; }
	public String getSubMenuId(){ return subMenuId; }

	public void setSubMenuNm(String subMenuNm) { this.subMenuNm = subMenuNm; }
	public String getSubMenuNm() { return subMenuNm; }

	public void setMenuImg(String menuImg) { this.menuImg = menuImg; }
	public String getMenuImg() { return menuImg; }

	public void setMenuLang(String menuLang) { this.menuLang = menuLang; }
	public String getMenuLang() { return menuLang; }

	public void setKey(String key) { this.key = key; }
	public String getKey(){ return key; }

	public void setMile(String mile) { this.mile = mile; }
	public String getMile(){ return mile; }

	public void setTime(String time) { this.time = time; }
	public String getTime(){ return time; }

	public void setUpDate(String upDate) { this.upDate = upDate; }
	public String getUpDate(){ return upDate; }

	/**
	 * Accessors here keep a lowercase s or e right after get or set, such as getsPosx, while
	 * getSTime and getETime use uppercase, so the exact spelling matters when calling them.
	 */
	public void setsPosx(String sPosx) { this.sPosx = sPosx; }
	public String getsPosx(){ return sPosx; }
	
	public void setsPosy(String sPosy) { this.sPosy = sPosy; }
	public String getsPosy(){ return sPosy; }
	
	public void setePosx(String ePosx) { this.ePosx = ePosx; }
	public String getePosx(){ return ePosx; }
	
	public void setePosy(String ePosy) { this.ePosy = ePosy; }
	public String getePosy(){ return ePosy; }
	
	public void setKph(String kph) { this.kph = kph; }
	public String getKph(){ return kph; }
	
	public void setTotFuel(String totFuel) { this.totFuel = totFuel; }
	public String getTotFuel(){ return totFuel; }
	
	public void setAvgFuel(String avgFuel) { this.avgFuel = avgFuel; }
	public String getAvgFuel(){ return avgFuel; }
	
	public void setsPos(String sPos) { this.sPos = sPos; }
	public String getsPos(){ return sPos; }
	
	public void setePos(String ePos) { this.ePos = ePos; }
	public String getePos(){ return ePos; }
	
	public void setSTime(String sTime) { this.sTime = sTime; }
	public String getSTime(){ return sTime; }
	
	public void setETime(String eTime) { this.eTime = eTime; }
	public String getETime(){ return eTime; }
	
	public void setArea(String area) { this.area = area; }
	public String getArea(){ return area; }
	
	public void setRsaNm(String rsaNm) { this.rsaNm = rsaNm; }
	public String getRsaNm(){ return rsaNm; }
	
	public void setRsaTel(String rsaTel) { this.rsaTel = rsaTel; }
	public String getRsaTel(){ return rsaTel; }

	public void setConTel(String conTel) { this.conTel = conTel; }
	public String getConTel(){ return conTel; }

	public void setBasic(String basic) { this.basic = basic; }
	public String getBasic(){ return basic; }

	public void setPt(String pt) { this.pt = pt; }
	public String getPt(){ return pt; }

	public void setPaint(String paint) { this.paint = paint; }
	public String getPaint(){ return paint; }

	public void setAntiperfo(String antiperfo) { this.antiperfo = antiperfo; }
	public String getAntiperfo(){ return antiperfo; }

	public void setConsumable(String consumable) { this.consumable = consumable; }
	public String getConsumable(){ return consumable; }

	public void setAudio(String audio) {this.audio = audio; }
	public String getAudio(){ return audio; }
	
	public void setBattery(String battery) {this.battery = battery; }
	public String getBattery(){ return battery; }
	
	public void setMenuOrd(String menuOrd){this.menuOrd = menuOrd;}
	public String getMenuOrd(){return menuOrd;}
	
	public void setSubMenuOrd(String subMenuOrd){this.subMenuOrd = subMenuOrd;}
	public String getSubMenuOrd(){return subMenuOrd;}
	
	public void setShopImage(String shopImage){this.shopImage = shopImage;}
	public String getShopImage(){return shopImage;}
	
	public void setAlertFlag(String alertFlag) {this.alertFlag = alertFlag;}
	public String getAlertFlag(){ return alertFlag; }
	
	public void setPushNo(String pushNo){this.pushNo = pushNo;}
	public String getPushNo(){return pushNo;}

	public void setCallCt(String callCt){this.callCt = callCt;}
	public String getCallCt(){return callCt;}

	public void setCallCtNm(String callCtNm){this.callCtNm = callCtNm;}
	public String getCallCtNm(){return callCtNm;}

	public void setCallCtTel(String callCtTel){this.callCtTel = callCtTel;}
	public String getCallCtTel(){return callCtTel;}
	
	/**
	 * Keeps the caller's list by reference; if a record is ever added to its own sub list, a
	 * recursive walk over getSubArrayList will not terminate.
	 */
	public void setSubArrayList(ArrayList<DataRecord> subArrayList){this.subArrayList = subArrayList;}
	/**
	 * Methods may use fields declared later in the class body, so vcApp and vcCode below are in
	 * scope here.
	 */
	public String getVcApp(){return vcApp;}
	public String getVcCode(){return vcCode;}
	
	public void setVcApp(String  vcApp){this.vcApp = vcApp;}
	public void setVcCode(String  vcCode){this.vcCode = vcCode;}
	
	/**
	 * Compile-time constants, so other classes that use them copy the text in when they compile;
	 * changing a value here needs those classes recompiled too.
	 */
	public static final String VC_CODE = "vc_code";
	public static final String VC_APP = "vc_app";
	public ArrayList<DataRecord>  getSubArrayList(){return subArrayList;}
	
	/**
	 * Null until setVcApp or setVcCode is called, like the other String fields.
	 */
	private String vcApp;
	private String vcCode;

	/**
	 * Free-text report field, stored and returned unchanged.
	 */
	private String report;
	public String getReport(){return report;}
	public void setReport(String report){this.report = report;}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Nothing is written to the parcel.
	}

}
