/*
 * Runs the sign-in screen and sends the user to MainActivity once the login call succeeds.
 * onCreate starts the location manager and service setup, restores the saved ID and password when
 * auto-login is on, and wires the buttons. onStart then calls checkAutoLogin, which reuses
 * requestLogin with the stored values. On success, requestLogin stores the user info and access
 * token, rewrites the saved credentials from the checkbox and fields, and registers the push
 * token. It then goes through checkBluetooth to gotoMainActivity, which forwards any push_etc_seq
 * extra and finishes this screen.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.VersionUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.Main.MainActivity;

public class LoginActivity extends BaseNavigationActivity {

	EditText metID;
	EditText metPassword;
	CheckBox mcbAutoLogin;
	private Button btnLogin;

	private Context context;
	/**
	 * Filled from the launching intent's push_etc_seq extra and null when that extra is absent;
	 * gotoMainActivity passes it on to MainActivity.
	 */
	private String pushSeqNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		context = this;

		KSALocationManager.getInstance(this).start();

		if (getIntent() != null) {

			if (getIntent().hasExtra("push_etc_seq")) {

				pushSeqNo = getIntent().getStringExtra("push_etc_seq");

			}

		}

		// Failures in service start, path setup or the DB copy check are only logged, so the rest
		// of onCreate still builds the screen.
		try {
			// 서비스 시작
			if(!CommonUtils.isServiceRunning("com.ixrotec.modulelib.service.DcsService")){
				// 서비스 시작
				ExtendApplication.getInstance().startAutolinkService();
			}
			ExtendApplication.getInstance().initDcsPath();
			ExtendApplication.getInstance().dbCopyCheck();

		}
		catch (Exception e){
			Log.d("DKLog", e.getMessage());
		}

		mcbAutoLogin = (CheckBox)findViewById(R.id.checkBox);
		// The checkbox is set from the saved preference first, and the block below uses that
		// checkbox state to decide whether to refill the fields.
		mcbAutoLogin.setChecked(userPreference.isAutoLogin());

		metID = (EditText)findViewById(R.id.etID);
		metPassword = (EditText)findViewById(R.id.etPassword);

		// 자동로그인 데이터 복원
		if (mcbAutoLogin.isChecked()) {
			metID.setText(userPreference.getUserId());
			metPassword.setText(userPreference.getUserPassword());
		}

		ImageView btnDelID = (ImageView)findViewById(R.id.btnDelID); 
		btnDelID.setOnClickListener(view -> metID.setText(""));
		ImageView btnDelPW = (ImageView)findViewById(R.id.btnDelPW); 
		btnDelPW.setOnClickListener(view -> metPassword.setText(""));

		// 버튼 로그인 버튼 클릭
		btnLogin = (Button)findViewById(R.id.btnLogin);
		// An empty ID always shows an alert. An empty password shows an alert unless the ID is
		// "guest" in any letter case, so "GUEST" with no password reaches requestLogin with an
		// empty string.
		btnLogin.setOnClickListener(view -> {
			String userID = metID.getText().toString();
			String userPW = metPassword.getText().toString();

			if (TextUtils.isEmpty(userID)) {
				ShowSimpleAlertdialog(LoginActivity.this, getString(R.string.title_alert), KSALanguagePack.getString("msg.logInValidUserId"));
				return;
			}

			// guest 예외처리
			if (TextUtils.isEmpty(userPW) && !userID.equalsIgnoreCase("guest")) {
				ShowSimpleAlertdialog(LoginActivity.this, getString(R.string.title_alert), KSALanguagePack.getString("msg.logInValidUserPassword"));
				return;
			}

			requestLogin(userID, userPW);
		});

		// 신규 가입 클릭 이벤트
		TextView btnNewJoin = (TextView)findViewById(R.id.btnNewJoin);
		btnNewJoin.setOnClickListener(view -> gotoPolicyActivity());
		TextView btnForgetIDPW = (TextView)findViewById(R.id.btnForgetIDPW);
		btnForgetIDPW.setOnClickListener(view -> gotoForgetIDPWActivity());

		// Skips login and goes straight to MainActivity; gotoMainActivity also finishes this
		// screen.
		Button btnGotoMainActivity = (Button)findViewById(R.id.btnGotoMain);
		btnGotoMainActivity.setOnClickListener(view -> gotoMainActivity());

		Button btnModuleSearch = (Button)findViewById(R.id.btnModuleSearch);
		// Opens NewJoinActivity directly, without passing through PolicyAgreementActivity's
		// agreement check.
		btnModuleSearch.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), NewJoinActivity.class)));

		TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
		tvVersion.setText("Ver " + VersionUtils.getAppVersion());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so each return to this screen with auto-login
		// saved sends another login request.
		checkAutoLogin();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bluetooth flag changes only for requestCode 2, but every result ends in
		// gotoMainActivity whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);

		// 블루투스 활성화 요청 결과
		if (requestCode == 2) {

			if (resultCode != Activity.RESULT_OK) {
				globalValues.setCanUsingBluetooth(false);
			}else{
				globalValues.setCanUsingBluetooth(true);
			}
		}
		gotoMainActivity();
	}

	/**
	 * @brief 로그인 되어 있는 상태(계정)으로 로그인 처리 수행
	 */
	private void checkAutoLogin() {
		if(userPreference != null && userPreference.isAutoLogin()) {
			String userID = userPreference.getUserId();
			String userPW = userPreference.getUserPassword();

			// Empty saved credentials and a saved guest ID never log in automatically, so the user
			// has to press the login button.
			if(ObjectUtils.isEmpty(userID) || ObjectUtils.isEmpty(userPW) || userID.equalsIgnoreCase("guest")){
				return;
			}

			requestLogin(userID, userPW);
		}
	}

	/**
	 * @brief 로그인 API 호출
	 * @param userID 유저 ID
	 * @param userPW 유저 패스워드
	 */
	private void requestLogin(String userID, String userPW) {

		// Both onSuccess and onFail hide this progress dialog.
		showProgressDlg();

		RetrofitClient.getInstance().create().login(userID, userPW).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(LoginActivity.this) {
			@Override
			protected void onSuccess(APIS_RESULT<Object, Object> object) {
				// NOTE : Token

				globalValues.setUserTotalInfo(object.getLIST_DATA());

				// A failure reading or saving the token is only logged, and login continues. An
				// empty token leaves any previously saved token in place.
				try {
					// global userPreferences set Access Token
					String accessToken = object.getAccessToken();
					LogHelper.getInstance().logDebug("TEST1", "UserTotalInfo set AccessToken");
					if(!ObjectUtils.isEmpty(accessToken)){
						userPreference.setUserAccessToken(accessToken);
					}
				}catch (Exception e){
					LogHelper.getInstance().logError("TEST1", "Access Token Exception --> " + e.getMessage());
				}


				// Saved values are read from the text fields at response time, not from the userID
				// and userPW arguments. With the box unchecked, auto-login is turned off, the ID
				// becomes "Guest" and the password is cleared.
				if (mcbAutoLogin.isChecked()) {
					userPreference.setAutoLogin(true);
					userPreference.setUserId(metID.getText().toString());
					userPreference.setUserPassword(metPassword.getText().toString());
				}else{
					Log.d("TEST1", "requestLogin() -> set User Pass Empty");
					userPreference.setAutoLogin(false);
					userPreference.setUserId("Guest");
					userPreference.setUserPassword("");
				}

				// NOTE : 로그인 완료, FCM 토큰등록
				ExtendApplication.getInstance().setMainmenuState(true);
				// regFCMToken reads metID, so an auto-login from onStart uses the ID that onCreate
				// restored into the field.
				regFCMToken();

				hideProgressDlg();

				// 블루투스 체크
				checkBluetooth();
			}

			@Override
			protected void onFail(String code, String message) {
				hideProgressDlg();

				CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, message, null);
				dlg.show();
			}
		});
	}

	/**
	 * When globalValues.checkBluetooth fails, the flag is set false and navigation waits for the
	 * alert's button. Either branch ends in gotoMainActivity.
	 */
	private void checkBluetooth(){
		if (!globalValues.checkBluetooth(this)) {

			globalValues.setCanUsingBluetooth(false);
			ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
					"This mobile is not exist bluetooth.", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int which) {
					gotoMainActivity();
				}
			});

		} else {
			gotoMainActivity();
		}
	}

	/** Main Menu 이동 */
	void gotoMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);

		if (!ObjectUtils.isEmpty(pushSeqNo)) {
			LogHelper.getInstance().logDebug("TEST1","Push Seq [Login] = " + pushSeqNo);
			intent.putExtra("push_etc_seq", pushSeqNo);
		}

		setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_SIDE_FADE);
		startActivity(intent);
		// Finishing removes the login screen from the back stack, so Back from MainActivity does
		// not return here.
		finish();
	}

	/** 회원가입 Policy 화면 */
	void gotoPolicyActivity() {
		startActivity(new Intent(getApplicationContext(), PolicyAgreementActivity.class));
	}

	/** ID/Password 찾기  */
	void gotoForgetIDPWActivity() {
		startActivity(new Intent(getApplicationContext(), ForgetIDPWActivity.class));
	}


	// NOTE : FCM 토큰 등록
	private void regFCMToken() {

		// The ID is trimmed here, unlike the untrimmed values sent to login. The result of this
		// call is only logged and never blocks navigation.
		String currMemberID = metID.getText().toString().trim();
		String currPushToken = ExtendApplication.getInstance().getSettingPreference().getPushToken();
		LogHelper.getInstance().logDebug("TEST1", "regFCMToken() Push Token = " + currPushToken);

		RetrofitClient.getInstance().create().updatePushToken(currMemberID, currPushToken).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(LoginActivity.this) {
			@Override
			protected void onSuccess(APIS_RESULT<Object, Object> object) {
				Log.d("DKLog", "regFCMToken : success ");
			}

			@Override
			protected void onFail(String code, String message) {
				Log.d("DKLog", ">>>>> regFCMToken Error : " + message);
			}
		});
	}


}
