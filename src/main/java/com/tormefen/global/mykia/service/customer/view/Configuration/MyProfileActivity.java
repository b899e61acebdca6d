/*
 * Loads the signed-in user's profile from the server and fills an editable form with it. It then
 * sends the edited values back, first uploading a newly cropped profile picture when there is one.
 * onCreate builds the views and fires the profile request. The success callback fills the form and
 * a set of prev* fields, which later serve as the baseline for change detection and as the values
 * sent for anything the form does not edit. Saving runs local password checks, then a confirmation
 * dialog, then either upload-then-update or update alone. The cancel button, the top bar back
 * arrow and the system back key share one path that asks for confirmation only when something
 * differs from the loaded values.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_PROFILE_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_PROFILE_USER_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_UPLOAD_FILE;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ValidationChecker;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.permission.OnPermissionResultListener;
import com.tormefen.global.mykia.service.customer.permission.PermissionBuilder;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;
import com.tormefen.global.mykia.service.customer.view.Login.DealerSelectActivity;
import com.tormefen.global.mykia.service.customer.view.common.PhotoCropActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class MyProfileActivity extends PhotoCropActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for dealer selection and matched again in
     * onActivityResult; any other request code falls through the switch with no effect.
     */
    public static final int ACTIVITY_SEARCH_DEALER = 3;


    private Button		btnCancel;
    private Button		btnSave;
    private Button		btnSearchDealer;

    private EditText	etPreferredDealer;
    private EditText	etMobilePhone;
    private EditText	etFullName;
    private ImageView	ivProfile;

    private ImageButton		btnProfileDel;
    private TextView tvNewPwOkMark;
    private TextView tvConfirmPwOkMark;

    private EditText	etConfirmPassword;
    private EditText	etNewPassword;
    private EditText	etPassword;

    private EditText	etId;

    /**
     * A photo picked and cropped in this session but not yet sent. While it is non-null, saving
     * uploads it first and isChangedProfile reports a change. Removing the photo clears it.
     */
    private File    croppedPhotoFile;
    private String 	mSelectedDealerSeq;
    /**
     * True when the new and confirm password fields agree for saving purposes. It starts true
     * because both fields start empty, and the two text watchers keep it updated.
     */
    private boolean mConfirmPassword = true;

    private String prevUserId;
    /**
     * prevFullName, prevHidMobilePhone and prevDealerName start as "" rather than null because
     * isChangedProfile calls equals on them. That call happens even if the user cancels before the
     * profile arrives or the response carries no user.
     */
    private String prevFullName = "";

    private String prevHidMobilePhone = "";    //  숨김처리된 핸드폰번호
    private String prevMobilePhone;             //  숨김처리하지 않은 오리지널핸드폰 번호
    private String orgMobilePhone;              //  Number as loaded from the profile, never edited
    private String prevContrySeq;
    private String prevContryName;
    private String prevLanguageSeq;
    private String prevLanguageNm;
    private String prevDealerSeq;
    private String prevDealerName = "";         //  초기에 받은 dealer name
    private String prevPhotoFilePath;

    /**
     * Sent to the server as "Y" or "N". The delete button sets it, and it is cleared when a new
     * photo is uploaded on save.
     */
    private boolean isDeleteProfileImg = false;

    /**
     * Storage and camera access are requested together before the photo source sheet opens.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);
        // initView must run before requestUserProfile, since the response callback writes into the
        // views that initView looks up.
        initView();
        requestUserProfile();
    }

    private void initView() {
        //topbar
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerRSA(v-> startActivity(new Intent(this, RoadsideAssistActivity.class)));
        topbarView.setOnClickListenerBack(v-> onClickCancelButton());
        topbarView.setTitle(KSALanguagePack.getString("m.myAccount.myProfile"));

        //bottom bar
        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        btnCancel = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.btnSave);
        btnSearchDealer = findViewById(R.id.btnSearchDealer);
        btnSearchDealer.setVisibility(View.GONE);
        etPreferredDealer =  findViewById(R.id.etPreferredDealer);
        etMobilePhone =  findViewById(R.id.etMobilePhone);
        etFullName = findViewById(R.id.etFirstName);
        etFullName.setFilters(new InputFilter[]{CommonInputFilters.filterCommonEdit});
        ivProfile = findViewById(R.id.ivProfile);

        tvConfirmPwOkMark = findViewById(R.id.tvConfirmPwOkMark);
        etConfirmPassword =  findViewById(R.id.etConfirmPassword);
        // The three password fields share the same filters: no spaces and at most 20 characters.
        etConfirmPassword.setFilters(new InputFilter[]{CommonInputFilters.noSpaceFilter, new InputFilter.LengthFilter(20)});

        tvNewPwOkMark = findViewById(R.id.tvNewPwOkMark);
        etNewPassword =  findViewById(R.id.etNewPassword);
        etNewPassword.setFilters(new InputFilter[]{CommonInputFilters.noSpaceFilter, new InputFilter.LengthFilter(20)});

        etPassword =  findViewById(R.id.etPassword);
        etPassword.setFilters(new InputFilter[]{CommonInputFilters.noSpaceFilter, new InputFilter.LengthFilter(20)});

        etId =  findViewById(R.id.etId);

        btnProfileDel = findViewById(R.id.btnProfileDel);
        btnProfileDel.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        btnSearchDealer.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the new password's format for its own mark, then compares it with the
                // confirmation. If isValidPassword accepts "Abcd1234!" and the confirmation is
                // also "Abcd1234!", both marks show and the flag becomes true. If the confirmation
                // is empty, the confirm mark hides and the flag becomes false.
                String strNewPassword = s.toString();
                String strConfirmPassword = etConfirmPassword.getText().toString();

                boolean isValidPwd = ValidationChecker.isValidPassword(strNewPassword);

                if(isValidPwd) {
                    tvNewPwOkMark.setVisibility(View.VISIBLE);
                }else{
                    tvNewPwOkMark.setVisibility(View.GONE);
                }

                // compareTo returning 0 means exact, case-sensitive equality of the two strings.
                if(isValidPwd && strNewPassword.compareTo(strConfirmPassword)== 0){
                    mConfirmPassword = true;
                    tvConfirmPwOkMark.setVisibility(View.VISIBLE);
                }else{
                    // A mismatched or invalid pair counts as confirmed only when both fields are
                    // empty, which means no password change is requested.
                    mConfirmPassword = TextUtils.isEmpty(strNewPassword) && TextUtils.isEmpty(strConfirmPassword);
                    tvConfirmPwOkMark.setVisibility(View.GONE);
                }
            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the new-password watcher, this one does not check format, so a matching
                // but invalid pair sets the flag true here. The format check in
                // isFillRequiredFields still rejects such a pair on save.
                String strNewPassword = etNewPassword.getText().toString();
                String strConfirmPassword = s.toString();

                // An empty new password never shows the confirm mark; it counts as confirmed only
                // when the confirmation is also empty.
                if(!TextUtils.isEmpty(strNewPassword) && strNewPassword.compareTo(strConfirmPassword)== 0){
                    tvConfirmPwOkMark.setVisibility(View.VISIBLE);
                    mConfirmPassword = true;
                }else{
                    tvConfirmPwOkMark.setVisibility(View.GONE);
                    mConfirmPassword = TextUtils.isEmpty(strNewPassword) && TextUtils.isEmpty(strConfirmPassword);
                }
            }
        });
    }
    // 유저 프로파일 정보를 요청합니다.
    private void requestUserProfile() {

        // Both callbacks hide the progress dialog before updating the form or showing the error.
        showProgressDlg();

        Call<APIS_RESULT<Object, APIS_PROFILE_INFO>> callRetro = RetrofitClient.getInstance().create().getUserProfile(userPreference.getUserAccessToken(), "Y");

        callRetro.enqueue(new RetrofitCallback<APIS_RESULT<Object, APIS_PROFILE_INFO>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, APIS_PROFILE_INFO> apis_result) {
                hideProgressDlg();
                // Takes the user object from the page data. A null user hides the delete button
                // and leaves the form and baseline fields at their defaults.
                updateView(apis_result.getPAGE_DATA().userVO);
            }

            @Override
            protected void onFail(String code, String msg) {
                hideProgressDlg();
                showFailPopup(msg);
            }
        });
    }

    // 유저프로파일 응답값으로 화면UI를 업데이트합니다.
    private void updateView(AS_PROFILE_USER_INFO profileUserInfo) {

        if( profileUserInfo == null ){
            btnProfileDel.setVisibility( View.GONE );
            return;
        }

        // The form updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnProfileDel.setVisibility( View.VISIBLE );
                prevUserId          = ObjectUtils.getString( profileUserInfo.userEmail );
                prevFullName        = ObjectUtils.getString( profileUserInfo.userFullName );
                prevHidMobilePhone  = ObjectUtils.getString( profileUserInfo.userHidPhone );
                prevMobilePhone     = ObjectUtils.getString( profileUserInfo.userPhone );
                // Kept as a fixed copy so the focus listener can tell a real edit from retyping
                // the original number.
                orgMobilePhone      = prevMobilePhone;
                prevContrySeq       = ObjectUtils.getString( profileUserInfo.userCurrDistributorSeq );
                prevContryName      = ObjectUtils.getString( profileUserInfo.userCurrDistributorNm );
                prevLanguageSeq     = ObjectUtils.getString( profileUserInfo.userCurrDistributorLangSeq );
                prevLanguageNm      = ObjectUtils.getString( profileUserInfo.userCurrDistributorLangNm);
                prevDealerSeq       = ObjectUtils.getString( profileUserInfo.userPreferredSeq );
                prevDealerName      = ObjectUtils.getString( profileUserInfo.userPreferredDealer );
                prevPhotoFilePath   = ObjectUtils.getString( profileUserInfo.userProfilePicture );

                etId.setText( profileUserInfo.userId );
                etFullName.setText( prevFullName );

                // The masked number is set before the filter is installed, so the filter only acts
                // on later input and later setText calls.
                etMobilePhone.setText( prevHidMobilePhone );
                etMobilePhone.setFilters(new InputFilter[]{CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)});
                // 포커스를 받으면 원래 번호를, 잃으면 변경이 없을 때 숨김처리된 번호를 보여줍니다.
                etMobilePhone.setOnFocusChangeListener((v, hasFocus) -> {
                    if(hasFocus){
                        // On focus the character filter is restored so typed input is checked
                        // again. The field then shows the unmasked number, or the last edit if
                        // there was one.
                        etMobilePhone.setFilters(new InputFilter[]{CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)});
                        etMobilePhone.setText(prevMobilePhone);
                    }else{
                        // Only the length limit stays while the masked value is put back. For
                        // example, if the loaded number is "0101234" and the user focuses and
                        // blurs without edits, the text equals orgMobilePhone and the masked form
                        // returns. If they typed "0109999", that becomes prevMobilePhone and stays
                        // visible.
                        etMobilePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        String changedText = etMobilePhone.getText().toString();
                        // Comparison is against the original unmasked number, so retyping the same
                        // digits still counts as no change and the field is masked again.
                        if(changedText.equals(orgMobilePhone)){
                            prevMobilePhone = orgMobilePhone;
                            etMobilePhone.setText(prevHidMobilePhone);
                        }else{
                            // Remembers the edit so the next focus shows it rather than the loaded
                            // number.
                            prevMobilePhone = changedText;
                        }
                    }
                });

                etPreferredDealer.setText(prevDealerName);

                // An empty picture path hides the delete button. Otherwise Glide loads the URL and
                // falls back to the default profile drawable if the load fails.
                if ( !ObjectUtils.isEmpty(prevPhotoFilePath) ) {
                    String url = prevPhotoFilePath;
                    btnProfileDel.setVisibility(View.VISIBLE);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.error(R.drawable.profile);
                    Glide.with(MyProfileActivity.this)
                            .setDefaultRequestOptions(requestOptions)
                            .load(url)
                            .into(ivProfile);
                }
                else {
                    btnProfileDel.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void setCroppedPhoto(File croppedImage, boolean isCameraUsing) {
        // Resizes the crop in place to half its current width before previewing it. For example, a
        // 1200-pixel-wide crop is written back at 600. This same file is what gets uploaded on
        // save.
        this.croppedPhotoFile = croppedImage;
        ImageUtils.resize(this.croppedPhotoFile, this.croppedPhotoFile, ImageUtils.getBitmapWidth(croppedImage)/2, isCameraUsing);

        Bitmap bitmapPhotoPreview;
        BitmapFactory.Options options;

        options = new BitmapFactory.Options();

        // Decodes the resized file with default options and hands the bitmap to Glide for display.
        bitmapPhotoPreview = BitmapFactory.decodeFile(this.croppedPhotoFile.getAbsolutePath(), options);
        // Shows the delete button so the pending photo can be discarded.
        btnProfileDel.setVisibility(View.VISIBLE);
        Glide.with(this).load(bitmapPhotoPreview).into(ivProfile);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; clicks from views not listed do nothing.
        switch (v.getId()){
            case R.id.ivProfile:
                // Tapping the picture goes through the permission check, and the photo action
                // sheet opens only after permissions are granted.
                requestPermissions();
                break;
            case R.id.btnProfileDel:
                removeProfilePhoto();
                break;
            case R.id.btnSearchDealer:
                moveDealerSelectActivity();
                break;
            case R.id.btnSave:
                onClickSaveButton();
                break;
            case R.id.btnCancel:
                onClickCancelButton();
                break;
        }
    }

    private void removeProfilePhoto() {
        // Marks the stored picture for deletion and drops any pending crop, so saving takes the
        // update-only path with an empty file name.
        isDeleteProfileImg = true;
        croppedPhotoFile = null;
        ivProfile.setImageResource(R.drawable.profile);
        btnProfileDel.setVisibility(View.GONE);
    }

    private void onClickSaveButton(){
        // Save asks for confirmation only after the local checks pass.
        if(isFillRequiredFields()) {
            showSavePopup();
        }
    }

    //req. 현재 비밀번호는 필수
    private boolean isFillRequiredFields(){
        // The checks run in order and stop at the first failure, each with its own alert. They
        // are: current password present, any filled new or confirm value valid in format, new
        // password different from current, then the confirmation flag.
        if(TextUtils.isEmpty(etPassword.getText().toString())){
            String alertTitle = KSALanguagePack.getString("m.pop.alerTitle");
            String alertMsg = KSALanguagePack.getString("msg.changePwValidUserPassword");
            ShowSimpleAlertdialog(this,alertTitle,alertMsg);
            return false;
        }

        String strNewPwd = etNewPassword.getText().toString();
        String strConfirmPwd = etConfirmPassword.getText().toString();

        if((!TextUtils.isEmpty(strNewPwd) && ! ValidationChecker.isValidPassword(strNewPwd)) ||
                (!TextUtils.isEmpty(strConfirmPwd) && ! ValidationChecker.isValidPassword(strConfirmPwd))){
            String alertTitle = KSALanguagePack.getString("m.pop.alerTitle");
            String alertMsg = KSALanguagePack.getString("msg.changePwValidCheckUserPassword");
            ShowSimpleAlertdialog(this,alertTitle,alertMsg);
            return false;
        }

        // When the new password is empty, this fails only if the current password is also empty.
        // The first check already rules that out, so an empty new password passes here.
        if(etPassword.getText().toString().equals(strNewPwd)){
            String alertTitle = KSALanguagePack.getString("m.pop.alerTitle");
            String alertMsg = KSALanguagePack.getString("m_dealer_itm_screenLock_setting_newPwMsg");
            ShowSimpleAlertdialog(this,alertTitle,alertMsg);
            return false;
        }

        // The flag is false here when exactly one of new and confirm is filled, or when the two
        // differ.
        if(!mConfirmPassword){
            String alertTitle = KSALanguagePack.getString("m.pop.alerTitle");
            String alertMsg = KSALanguagePack.getString("m_dealer_itm_screenLock_password_notMatchMsg");
            ShowSimpleAlertdialog(this,alertTitle,alertMsg);
            return false;
        }
        return true;
    }

    private void showSavePopup(){
        DialogAlert2Btn alert = new DialogAlert2Btn(
                this,
                KSALanguagePack.getString("itm.joinUsChangeMsg"),
                view -> {
                    // With a pending crop, the picture is uploaded first and its returned file
                    // name is passed on. Clearing the delete flag sends "N" for a replacement,
                    // even if the old picture was deleted earlier in the session.
                    if(croppedPhotoFile != null) {
                        isDeleteProfileImg = false;
                        requestUploadProfile();
                    }else {
                        // Without a new picture, the update sends an empty file name, and the
                        // delete flag decides whether the stored picture is removed.
                        requestUpdateProfile("");
                    }
                },
                view -> {
                }
        );
        alert.show();
    }

    void requestUploadProfile(){

        String uploadType = "U";

        // The cropped file is sent as a multipart part named "files", alongside an "uploadType"
        // field.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), croppedPhotoFile);
        MultipartBody.Part bodyAvatar = MultipartBody.Part.createFormData("files", croppedPhotoFile.getName(), requestFile);
        MultipartBody.Part bodyUpField = MultipartBody.Part.createFormData("uploadType", uploadType);

        showProgressDlg();
        Call<APIS_RESULT<AS_UPLOAD_FILE, Object>> callRetro = retrofitClient.create().uploadProfilePicture(userPreference.getUserAccessToken(), bodyUpField, bodyAvatar);

        callRetro.enqueue(new RetrofitCallback<APIS_RESULT<AS_UPLOAD_FILE, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_UPLOAD_FILE, Object> apis_result) {
                // The progress dialog stays open here while requestUpdateProfile shows its own,
                // and its callbacks call hideAllProgressDlg. A failed upload skips the profile
                // update entirely.
                AS_UPLOAD_FILE uploadFile = apis_result.getLIST_DATA().get(0);
                requestUpdateProfile( uploadFile.getFilename() );
            }

            @Override
            protected void onFail(String code, String msg) {
                hideAllProgressDlg();
                showFailPopup(msg);
            }
        });
    }

    private void requestUpdateProfile(String fileName) {
        String userName = etFullName.getText().toString();
        String userCellPhone = etMobilePhone.getText().toString();
        // The field still holds the masked number when it was not edited or was masked again on
        // blur, so prevMobilePhone is sent instead. An edited number is sent as typed.
        if (userCellPhone.contains("*")) userCellPhone = prevMobilePhone;

        // Distributor, language and dealer values come from the loaded profile, since the form
        // does not edit them. Only a dealer pick in onActivityResult replaces the dealer seq.
        String userCurrDistributor = prevContrySeq;
        String userDistributorLang = prevLanguageSeq;
        String currentPassword = etPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String uploadType = "profile";
        String dealerSeq = prevDealerSeq;

        String isDeleteImg = "N";
        if (isDeleteProfileImg) isDeleteImg = "Y";
        String deviceType = "customer";

        showProgressDlg();
        Call<APIS_RESULT<Object, Object>> callRetro = retrofitClient.create().updateProfile(userPreference.getUserAccessToken(), prevUserId, userName, "", "", userCellPhone,
                prevContryName, userCurrDistributor, prevLanguageNm, userDistributorLang, currentPassword, newPassword,
                fileName, uploadType, dealerSeq, isDeleteImg, deviceType);

        callRetro.enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> apis_result) {
                hideAllProgressDlg();
                // 프로필 수정 완료후 글로벌 유저 정보 값 셋팅
                globalValues.setUserTotalInfo(apis_result.getLIST_DATA());
                Log.d("TEST1", "updateProfile() -> set User Pass Empty");
                //패스워드 정보 변경
                String newPassword = etNewPassword.getText().toString();
                if (!TextUtils.isEmpty(newPassword)) {
                    userPreference.setUserPassword(newPassword);
                }
                // The completion alert finishes the activity when OK is pressed.
                showCompletePopup();
            }

            @Override
            protected void onFail(String code, String msg) {
                hideAllProgressDlg();
                showFailPopup(msg);
            }

        });
    }

    private void showCompletePopup() {
        String alertMessage = KSALanguagePack.getString("msg.changeInfModificationSuccess");
        ShowSimpleAlertdialog(this, alertMessage, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onClickCancelButton(){
        // Closes at once when nothing differs from the loaded values; otherwise it asks before
        // discarding the edits.
        if(isChangedProfile()){
            showCancelPopup();
        }else{
            finish();
        }
    }

    private boolean isChangedProfile(){
        // Any text in the three password fields counts as a change. The phone is compared with the
        // masked number, so a field masked again on blur counts as unchanged.
        return !TextUtils.isEmpty(etPassword.getText().toString()) ||
                !TextUtils.isEmpty(etNewPassword.getText().toString()) ||
                !TextUtils.isEmpty(etConfirmPassword.getText().toString()) ||
                !prevFullName.equals(etFullName.getText().toString()) ||
                !prevHidMobilePhone.equals(etMobilePhone.getText().toString()) ||
                croppedPhotoFile != null || !prevDealerName.equals(etPreferredDealer.getText().toString());
    }

    private void showCancelPopup() {
        DialogAlert2Btn alert = new DialogAlert2Btn(
                this,
                KSALanguagePack.getString("m.msg.cancelMsg"),
                view -> {
                    // Leaving here discards every edit without sending anything.
                    finish();
                },
                view -> {
                }
        );
        alert.show();
    }

    private void requestPermissions(){
        // The title comes from the language pack, while the message comes from the Android string
        // resources.
        PermissionBuilder.with(this)
                .listener(onPermissionResultListener)
                .permissions(PERMISSIONS)
                .title(KSALanguagePack.getString("m.pop.alerTitle"))
                .message(getString(R.string.message_permission_camera))
                .check();
    }
    /**
     * A denial does nothing, so the user can tap the picture again to retry.
     */
    private OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
        @Override
        public void onPermissionGranted() {
            showPhotoActionSheetDlg();
        }

        @Override
        public void onPermissionDenied(String[] permissions) {

        }
    };

    private void moveDealerSelectActivity() {
        Intent intent = new Intent(this, DealerSelectActivity.class);
        // The result comes back through onActivityResult under ACTIVITY_SEARCH_DEALER.
        startActivityForResult(intent, ACTIVITY_SEARCH_DEALER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the dealer unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case ACTIVITY_SEARCH_DEALER:

                String DealerName = data.getStringExtra("DealerName");
                mSelectedDealerSeq = data.getStringExtra("DealerSeq");
                etPreferredDealer.setText(DealerName);
                // Updating prevDealerSeq makes the chosen dealer the one sent on save. The new
                // name in the field also makes isChangedProfile report a change.
                prevDealerSeq = mSelectedDealerSeq;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same confirm-if-changed path as the cancel button.
        onClickCancelButton();
    }
}
