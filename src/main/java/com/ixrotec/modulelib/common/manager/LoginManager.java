/*
 * Singleton tracking login state, either a logged-in user model or a drive-mode id, plus an
 * auto-login flag and a remembered login id, persisted through PrefUserInfoUtil. The constructor
 * loads them once. setLoginModel, setDriveMode and setLogout each change the state and then save
 * all four stored values together. The mode itself is not stored; it is derived on load from
 * whether a drive-mode id exists.
 */
package com.ixrotec.modulelib.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.manager.type.UserModeType;
import com.ixrotec.modulelib.common.model.login.LoginModel;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.PrefUserInfoUtil;
import com.google.gson.Gson;

public class LoginManager {
    //========================================= 변수
	private static LoginManager instance;
	private UserModeType userModeType;
	private Gson gson;
	private String userDriveModeId;
	private LoginModel loginModel;
	
	private String userLoginId;
	private boolean autoLogin;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		
		return instance;
	}

	private LoginManager() {
		gson = new Gson();
        loadLoginInfo();
	}
	
	private void loadLoginInfo() {
		try {
			Context parent = AutoLinkApi.getInstance().getContext();
			
			userDriveModeId = PrefUserInfoUtil.getString(parent, "drive_mode_id");
			// A non-empty stored drive-mode id gives USER_MODE_DRIVE; otherwise USER_MODE_LOGIN.
			// USER_MODE_NONE is never produced on load.
			userModeType = TextUtils.isEmpty(userDriveModeId) ? UserModeType.USER_MODE_LOGIN : UserModeType.USER_MODE_DRIVE;
			autoLogin = PrefUserInfoUtil.getBoolean(parent, "login_auto_login");
			userLoginId = PrefUserInfoUtil.getString(parent, "user_login_id");
			// The user model is restored only when auto-login was saved, so otherwise isLogin
			// reports false after a reload.
			if (autoLogin) {
				String loginUser = PrefUserInfoUtil.getString(parent, "login_user_info");
				loginModel = gson.fromJson(loginUser, LoginModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveLoginInfo() {
		try {
			Context parent = AutoLinkApi.getInstance().getContext();
			
			PrefUserInfoUtil.setString(parent, "drive_mode_id", userDriveModeId);
			// A null model is stored as Gson's "null" JSON text.
			PrefUserInfoUtil.setString(parent, "login_user_info", gson.toJson(loginModel));
			PrefUserInfoUtil.setBoolean(parent, "login_auto_login", autoLogin);
			PrefUserInfoUtil.setString(parent, "user_login_id", userLoginId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loginModel
	 * @return {@link LoginModel}
	 */
	public LoginModel getLoginModel() {
		return loginModel;
	}

	/**
	 * loginModel
	 * @param isAutoLogin
	 * @param loginId
	 */
	public void setLoginModel(LoginModel loginModel, boolean isAutoLogin, String loginId) {
		userModeType = UserModeType.USER_MODE_LOGIN;
		this.loginModel = loginModel;
		autoLogin = isAutoLogin;
		// The login id is kept only with auto-login. The drive-mode id is cleared so the next load
		// derives login mode.
		userLoginId = isAutoLogin ? loginId : "";
		userDriveModeId = "";
		
		saveLoginInfo();
	}

	public boolean isLogin() {
		return loginModel != null;
	}


	/**
	 * @return userDriveModeId encryption
	 */
	public String getEncryptUserId() {
		try {
			// Encrypts the drive-mode id with AES256Cipher under a fixed key; any exception
			// returns an empty string instead.
			return AES256Cipher.AES_Encode(userDriveModeId, "AES_KEY_PLACEHOLDER_0123456789AB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * userModeType
	 * @return {@link UserModeType}
	 */

	public UserModeType getUserModeType() {
		return userModeType;
	}

	/**
	 * userDriveModeId
	 * @return userDriveModeId
	 */
	public String getUserDriveModeId() {
		return userDriveModeId;
	}

	/**
	 * userDriveModeId
	 * @param userDriveModeId
	 */
	public void setDriveMode(String userDriveModeId) {
		userModeType = UserModeType.USER_MODE_DRIVE;
		this.userDriveModeId = userDriveModeId;
		// Dropping the model makes isLogin return false while in drive mode.
		loginModel = null;
		
		saveLoginInfo();
	}

	/**
	 * userModeType = UserModeType.USER_MODE_NONE;
	 * loginModel = null;
	 * autoLogin = false;
	 */
	public void setLogout() {
		userModeType = UserModeType.USER_MODE_NONE;
		loginModel = null;
		// The drive-mode id and the login id are left unchanged and saved as they are.
		autoLogin = false;
		
		saveLoginInfo();
	}

	public void finish() {
		// The next getInstance builds a fresh manager that reloads from preferences; references
		// already held keep the old object.
		instance = null;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
	
	public String getUserLoginId() {
		// Returns an empty string instead of null.
		return userLoginId == null ? "" : userLoginId;
	}
}
