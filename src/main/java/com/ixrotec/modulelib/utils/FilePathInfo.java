package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.os.Environment;

import com.ixrotec.modulelib.network.config.NetworkConfig;

import java.io.File;

/**
 * Builds paths relative to DcsModulePath.getDcsRootPath(); some are then resolved under external
 * storage.
 */
public class FilePathInfo {

    /**
     * 약관 input parameter
     *
     * @param lang
     */
    public static String getAgreementPath(String dcsRootPath, String lang) {
        // RUS is served from a web URL; every other language comes from dcsRootPath.
        if (lang.equalsIgnoreCase("RUS")) {
            return NetworkConfig.url("mykia.url.docs", "http://docs.example/mobile/html/privacy_policy_") + lang + ".html";
        } else {
            return dcsRootPath + "privacy_policy_" + lang + ".html";
        }
    }

    /**
     * 사용자 가이드 with Language input parameter
     *
     * @param lang
     */
    public static String getQuickGuidePath(String lang) {
    	// Falls back to the English guide when the guide for lang does not exist.
    	String curDVDCode = DcsModulePath.getDcsRootPath() + "/dvci/userguide/html/Quick_Guide_" + lang + ".html";
		if(!isExistsFile(curDVDCode)){
			curDVDCode = DcsModulePath.getDcsRootPath() + "/dvci/userguide/html/Quick_Guide_ENG.html";
		}

		return "file://" + getFilePath(curDVDCode);
    }

    public static Boolean isExistsFile(String fileName) {
        // fileName is appended by concatenation, so it must begin with "/".
        File file = new File(Environment.getExternalStorageDirectory() + fileName);
        return file.exists();
    }

    public static String getFilePath(String path) {
        File file = new File(Environment.getExternalStorageDirectory() + path);
        return file.getPath();
    }

    /**
     * 제네럴 업데이트 정보 조회 api 입력 파라메터
     */

    //앱버전
    public static String getAppVersionInfoPath() {
        return DcsModulePath.getDcsRootPath() + "/dvci/update/source/source_version.txt";
    }

    /**
     * 펌웨어 정보 조회 api 입력 파라메터
     */

    //펌웨어 현재버전
    public static String getFirmCurInfoPath() {
        return DcsModulePath.getDcsRootPath() + "/dvci/bin/DCS_VCI/app_dcsversion.txt";
    }
    //펌웨어 최신버전
    public static String getFirmLasInfoPath() {
        return DcsModulePath.getDcsRootPath() + "/dvci/bin/DCS_VCI/dcsversion.txt";
    }

    /**
     * 프로그램 정보 조회 api 입력 파라메터
     */

    //프로그램 현재버전
    public static String getResCurInfoPath() {
        // The current and latest program versions, and the app version, all read this same file.
        return DcsModulePath.getDcsRootPath() + "/dvci/update/source/source_version.txt";
    }

    //프로그램 최신버전
    public static String getResLasInfoPath() {
        return DcsModulePath.getDcsRootPath() + "/dvci/update/source/source_version.txt";
    }


    /**
     * 데이터베이스 정보 조회 api 입력 파라메터
     */

    //DB 현재버전
    public static String getDBCurInfoUrl() {
        return DcsModulePath.getDcsRootPath() + "/dvci/fin/vci_db_version.txt";
    }

    //DB 마스터 최신버전
    public static String getDBMasterInfoUrl() {
        return DcsModulePath.getDcsRootPath() + "/dvci/fin/master/version.txt";
    }

    //DB 슬레이브 최신버전
    public static String getDBSlaveInfoUrl(Context mContext) {
        RbPreference rb = new RbPreference(mContext);
        // An empty MODELCODE yields ".../fin//version.txt".
        String slvae_version = rb.getValue("MODELCODE", "");
        return DcsModulePath.getDcsRootPath() + "/dvci/fin/" + slvae_version + "/version.txt";
    }
}
