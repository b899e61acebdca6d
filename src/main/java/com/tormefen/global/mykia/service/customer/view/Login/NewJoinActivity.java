/*
 * Runs a sign-up screen that collects vehicle data, account data and an optional profile photo,
 * then registers the user on the server. A VIN check through checkVINForJoinUs stores the server's
 * VIN info and gdmsUser and prefills the form through updateView. An ID check through checkUserId
 * sets the user-ID flag, and the two password watchers set the password flag. onClickedConfirm
 * requires all three flags and a dealer, then showCompletePopup either uploads the cropped photo
 * first or goes straight to requestNewJoinUs, which posts everything to signUp and opens
 * WelcomeActivity on success. Text watchers clear the VIN and ID flags whenever those fields
 * change, so each check has to be rerun after an edit.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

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

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_VIN_CHECK;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_GDMS_USER;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_UPLOAD_FILE;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogSimpleCalendar;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.KeyboardUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ValidationChecker;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.permission.OnPermissionResultListener;
import com.tormefen.global.mykia.service.customer.permission.PermissionBuilder;
import com.tormefen.global.mykia.service.customer.preference.LanguagePreference;
import com.tormefen.global.mykia.service.customer.view.common.PhotoCropActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewJoinActivity extends PhotoCropActivity implements View.OnClickListener{
    /**
     * Bluetooth name read from modulePreference in onCreate and sent under the key "vciserialno"
     * in the sign-up map; it holds the empty string until onCreate runs.
     */
    private String vciserialno = "";

    /**
     * Request code for DealerSelectActivity; onActivityResult only handles results that carry this
     * code.
     */
    public static final int ACTIVITY_SEARCH_DEALER  = 3;

    /**
     * Permissions checked together before any photo action; only after they are granted does the
     * listener below open the photo flow.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Shown only while the confirm-ID field equals the ID field.
     */
    private TextView mtvOKMark0;
    /**
     * Password validity mark, set by the first password watcher.
     */
    private View mviOKMark1;
    /**
     * Confirm-password mark; it ends up showing whether both passwords are valid and equal.
     */
    private View mviOKMark2;
    private EditText metVINNum;
    private EditText metModel;
    private EditText metFuelType;
    private EditText metODOMeter;
    private EditText metLicensePlate;
    private TextView metPurchaseDate;
    private TextView metPreiodOfInsurance;
    private TextView metWarrantyDate;
    private TextView metExtendWarranty;
    private TextView metRsaExpiryDate;
    private TextView metPollutionDate;
    private EditText metId;
    private EditText metPassword;
    private EditText metPassword2;
    private EditText metFullName;
    private EditText metMobilePhone;
    private EditText metPreferredDealer;
    private ImageView mivProfile;
    private ImageButton mbtnProfileDel;

    /**
     * Second entry of the user ID; onClickedConfirm compares it with metId before sign-up.
     */
    private EditText metConfirmId;
    /**
     * True only after a VIN check succeeds, or after initData finds drive info; any edit of the
     * VIN field clears it.
     */
    private boolean mConfirmVINNumber;
    /**
     * True only after checkId gets process code "Y"; cleared when onClickedCheckID starts and on
     * any edit of metId.
     */
    private boolean mConfirmUserId;
    /**
     * True only when the password is valid and both password fields match, as decided by the two
     * password watchers.
     */
    private boolean mConfirmPassword;
    /**
     * Dealer sequence sent with sign-up, taken from the dealer-select result or from gdmsUser;
     * onClickedConfirm rejects a null or empty value.
     */
    private String mSelectedDealerSeq;
    /**
     * Warranty, extended-warranty and RSA start dates are kept raw from gdmsUser in yyyyMMdd form
     * and are not shown in any view; updateView turns a missing value into the empty string before
     * they go into the sign-up map.
     */
    private String mWarrantyStartDate;
    private String mExWrrantyStartDate;
    private String mRsaExpiryStartDate;
    private String mPollutionStartDate;
    /**
     * Null means there is no profile photo, so showCompletePopup skips the upload step; set by
     * setCroppedPhoto and cleared by the delete popup.
     */
    private File croppedPhotoFile;
    /**
     * Server-side user data from the VIN check; requestNewJoinUs reads its distributor number and
     * user code, so a VIN check response must have filled it before sign-up.
     */
    private AS_GDMS_USER gdmsUser;

    /**
     * When the delete button is visible a photo is already set, so the user is asked to confirm a
     * change first; otherwise the photo action sheet opens at once. A denial does nothing.
     */
    private OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener(){

        @Override
        public void onPermissionGranted() {
            if (mbtnProfileDel.getVisibility() == View.VISIBLE) {
                showProfileChangePopup();
            } else {
                showPhotoActionSheetDlg();
            }
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
        }
    };

    /**
     * The flags are reset before initCtrl. initCtrl must run before initData, because initData
     * writes into the views that initCtrl looks up and attaches watchers to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_join);
        sendStopDriveInfo();
        sendBluetoothDisConnect();
        mConfirmUserId = false;
        mConfirmVINNumber = false;
        mConfirmPassword = false;

        initCtrl();
        initData();
        vciserialno = modulePreference.getBTName();
        Log.d("DKLog", vciserialno);
    }

    /**
     * Looks up every view, wires click handlers, sets input filters, and attaches the watchers
     * that keep the confirmation flags and OK marks in step with the fields.
     */
    void initCtrl(){

        TopbarView topBarView = findViewById(R.id.topbarView);
        topBarView.setTitle(KSALanguagePack.getString("mnu.SignUp"));
        topBarView.setOnClickListenerBack(v -> showCancelPopup());

        // initButton only attaches this activity as click listener; the language key it receives
        // is not used.
        initButton(R.id.btnCheckVinNum, "btn.joinUsCheck");
        initButton(R.id.btnCheckID, "btn.joinUsCheck");
        initButton(R.id.btnSearchDealer, "btn.dealerNetworkSearch");
        initButton(R.id.btnConfirm, "btn.confirm");
        initButton(R.id.btnCancel, "btn.cancel");

        mbtnProfileDel = (ImageButton) findViewById(R.id.btnProfileDel);
        mbtnProfileDel.setOnClickListener(this);
        // Hidden until setCroppedPhoto puts a photo in place.
        mbtnProfileDel.setVisibility(View.GONE);

        mivProfile = (ImageView) findViewById(R.id.ivProfile);
        mivProfile.setOnClickListener(this);

        metVINNum = initEditText(R.id.etVINNum, "");
        metVINNum.setFilters(CommonInputFilters.filterVin);

        metModel = initEditText(R.id.etModel, "");
        metFuelType = initEditText(R.id.etFuelType, "");
        metODOMeter = initEditText(R.id.etODOMeter, "");
        metLicensePlate = initEditText(R.id.etLicensePlate, "");
        metPurchaseDate = findViewById(R.id.etPurchaseDate);
        metPurchaseDate.setOnClickListener(this);
        metPreiodOfInsurance = findViewById(R.id.etPreiodOfInsurance);
        metPreiodOfInsurance.setOnClickListener(this);
        metWarrantyDate = findViewById(R.id.etWarrantyDate);
        metWarrantyDate.setOnClickListener(this);
        metExtendWarranty = findViewById(R.id.etExWarrantyDate);
        metExtendWarranty.setOnClickListener(this);
        metRsaExpiryDate = findViewById(R.id.etRsaExpiryDate);
        metRsaExpiryDate.setOnClickListener(this);
        metPollutionDate = findViewById(R.id.etPollutionDate);
        Calendar currentDate = Calendar.getInstance();
        // Defaults the pollution date to today, formatted as day, English short month and
        // four-digit year separated by dots; updateView replaces it only when the server returns a
        // pollution end date.
        metPollutionDate.setText(CalendarUtils.dateToString("dd.MMM.yyyy", currentDate.getTime(), new Locale("en", "US")));
        metPollutionDate.setOnClickListener(this);

        metId = initEditText(R.id.etId, "");
        metConfirmId = (EditText)findViewById(R.id.etConfirmId);
        metPassword = initEditText(R.id.etPassword, "");
        // Passwords take no spaces and at most 20 characters; the same filters apply to the
        // confirmation field.
        metPassword.setFilters(new InputFilter[]{
                CommonInputFilters.noSpaceFilter,
                new InputFilter.LengthFilter(20) // 비밀번호 최대길이 20.
        });

        metPassword2 = initEditText(R.id.etPassword2, "");
        metPassword2.setFilters(new InputFilter[]{
                CommonInputFilters.noSpaceFilter,
                new InputFilter.LengthFilter(20) // 비밀번호 최대길이 20.
        });
        metFullName = initEditText(R.id.etFullName, "");
        metFullName.setFilters(new InputFilter[]{
                CommonInputFilters.filterCommonEdit
        });
        metMobilePhone = initEditText(R.id.etMobilePhone, "");
        metMobilePhone.setFilters(new InputFilter[]{
                CommonInputFilters.noSpecialCharFilter,
                new InputFilter.LengthFilter(20) // 휴대폰 번호 최대길이 20.
        });
        TextView tv = (TextView) findViewById(R.id.tvMobilePhoneText);
        tv.setVisibility(View.GONE);
        metPreferredDealer = initEditText(R.id.etPreferredDealer, "");

        mtvOKMark0 = (TextView)findViewById(R.id.tvOKMark0);
        mtvOKMark0.setVisibility(View.GONE);
        mviOKMark1 = findViewById(R.id.viOKMark1);
        mviOKMark1.setVisibility(View.GONE);
        mviOKMark2 = findViewById(R.id.viOKMark2);
        mviOKMark2.setVisibility(View.GONE);

        // Any change to the VIN, typed or set in code, clears the VIN flag, so onClickedConfirm
        // asks for a fresh check.
        metVINNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mConfirmVINNumber = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mConfirmVINNumber = false;
            }
        });

        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        // The stored text carries a "km" suffix only while the field is unfocused. On focus loss
        // the suffix is added to non-empty text, for example "123456" becomes "123456km", which is
        // 8 characters and fits the 8-character limit. On focus gain the suffix is removed so that
        // only digits are edited.
        metODOMeter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    metODOMeter.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8) });
                    String str = metODOMeter.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        str += "km";
                    }
                    metODOMeter.setText(str);
                }else{
                    metODOMeter.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8) });
                    String str = metODOMeter.getText().toString();
                    str = str.replace("km", "");
                    metODOMeter.setText(str);
                }
            }
        });

        // Keeps the typed odometer value to at most 6 characters while editing. The watcher
        // removes itself before each setText and adds itself back afterwards, so its own edits do
        // not call it again.
        metODOMeter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //setText했을때 끝에 km가 붙었는지 확인
                if (s.toString().endsWith("km")) {
                    return;
                }

                metODOMeter.removeTextChangedListener(this);
                String s_formatted = s.toString();

                try {
                    //입력한 이전 길이
                    int before = metODOMeter.getText().length();

                    //입력한 글자길이가 6보다 크면 앞 6자리만 남김
                    if(metODOMeter.getText().length() > 6) {
                        metODOMeter.setText(metODOMeter.getText().toString().substring(0, 6));
                        metODOMeter.setSelection(metODOMeter.getText().toString().substring(0, 6).length());
                        metODOMeter.addTextChangedListener(this);
                        return;
                    }

                    // s_formatted is the unchanged text, so after equals before and new_pos equals
                    // the cursor. A cursor at 0 falls to the else branch, which places the cursor
                    // one character before the end.
                    int cursor = metODOMeter.getSelectionStart();
                    metODOMeter.setText(s_formatted);

                    //입력한 후 길이
                    int after = metODOMeter.getText().length();
                    int new_pos = cursor + (after - before);
                    if (new_pos > 0 && new_pos <= metODOMeter.getText().length()) {
                        metODOMeter.setSelection(new_pos);
                    } else {
                        metODOMeter.setSelection(metODOMeter.getText().length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                metODOMeter.addTextChangedListener(this);
            }
        });

        // Any change to the ID clears the ID flag, including updateView's setText of the server
        // email, so the duplicate check still has to be run afterwards.
        metId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mConfirmUserId = false;
            }
        });

        // Only drives the OK mark; onClickedConfirm compares the two ID fields again. While the ID
        // is empty the mark keeps its previous visibility.
        metConfirmId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userId = metId.getText().toString();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }

                if (userId.equals(s.toString())) {
                    mtvOKMark0.setVisibility(View.VISIBLE);
                } else {
                    mtvOKMark0.setVisibility(View.GONE);
                }
            }
        });

        // Mark 1 shows whether the password is valid. When the confirmation is non-empty, mark 2
        // and the flag need both validity and an exact match. When the confirmation is empty, mark
        // 2 is hidden and the flag keeps its previous value.
        metPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = metPassword.getText().toString();
                String confirmPassword = metPassword2.getText().toString();

                if (password != null && password.length() > 0) {

                    boolean result = ValidationChecker.isValidPassword(password);

                    mviOKMark1.setVisibility(View.VISIBLE);
                    if (result) {
                        mviOKMark1.setBackgroundResource(R.drawable.img_textfield_check);
                    } else {
                        mviOKMark1.setBackgroundResource(R.drawable.img_textfield_fail);
                    }

                    if (confirmPassword != null && confirmPassword.length() > 0) {
                        mviOKMark2.setVisibility(View.VISIBLE);
                        if (result && password.compareTo(confirmPassword) == 0) {
                            mConfirmPassword = true;
                            mviOKMark2.setBackgroundResource(R.drawable.img_textfield_check);
                        } else {
                            mConfirmPassword = false;
                            mviOKMark2.setBackgroundResource(R.drawable.img_textfield_fail);
                        }
                    } else {
                        mviOKMark2.setVisibility(View.GONE);
                    }
                } else {
                    mviOKMark1.setVisibility(View.GONE);
                }
            }
        });

        // Mark 2 first shows whether the confirmation is valid, and is then overwritten by the
        // match result whenever the password is non-empty. An empty confirmation clears the flag
        // and hides mark 2. An empty password hides mark 1 and leaves the flag unchanged.
        metPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = metPassword.getText().toString();
                String confirmPassword = metPassword2.getText().toString();

                if (confirmPassword != null && confirmPassword.length() > 0) {

                    boolean result = ValidationChecker.isValidPassword(confirmPassword);

                    mviOKMark2.setVisibility(View.VISIBLE);
                    if (result) {
                        mviOKMark2.setBackgroundResource(R.drawable.img_textfield_check);
                    } else {
                        mviOKMark2.setBackgroundResource(R.drawable.img_textfield_fail);
                    }

                    if (password != null && password.length() > 0) {
                        mviOKMark2.setVisibility(View.VISIBLE);
                        if (result && confirmPassword.compareTo(password) == 0) {
                            mConfirmPassword = true;
                            mviOKMark2.setBackgroundResource(R.drawable.img_textfield_check);
                        } else {
                            mConfirmPassword = false;
                            mviOKMark2.setBackgroundResource(R.drawable.img_textfield_fail);
                        }
                    } else {
                        mviOKMark1.setVisibility(View.GONE);
                    }
                } else {
                    mConfirmPassword = false;
                    mviOKMark2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finds the EditText and sets its hint; every caller in this activity passes "", so the hints
     * end up empty.
     */
    EditText initEditText(int resId, String hint){
        EditText et = findViewById(resId);
        et.setHint(hint);

        return  et;
    }

    /**
     * Sets a TextView's text to the language-pack string for the given key.
     */
    void initSubTitleTextView(int resId, String key)    {
        TextView tv = findViewById(resId);
        tv.setText(KSALanguagePack.getString(key));
    }

    void initButton(int resId, String key)
    {
        Button btn = (Button) findViewById(resId);
        btn.setOnClickListener(this);
    }

    /**
     * Without the isVinInfo extra, model and fuel type are locked empty, to be filled by a later
     * VIN check. With it, the VIN comes from globalValues, the VIN field and its check button are
     * locked, and the server data is requested at once.
     */
    private void initData() {

        boolean isVinInfo = getIntent().getBooleanExtra("isVinInfo", false);
        if (!isVinInfo) {
            metModel.setEnabled(false);
            metFuelType.setEnabled(false);
            return;
        }

        if (globalValues.getVINInfo() == null
                || globalValues.getVINInfo().vin == null) {
            return;
        }

        metVINNum.setText(globalValues.getVINInfo().vin);
        metVINNum.setEnabled(false);
        findViewById(R.id.btnCheckVinNum).setEnabled(false);

        requestGdmsUserInfo(globalValues.getVINInfo().vin);

        if(globalValues.getVINInfo().model_desc != null)
        {
            metModel.setText(globalValues.getVINInfo().model_desc);
            metModel.setEnabled(false);
        }
        if(globalValues.getVINInfo().engine_desc != null)
        {
            metFuelType.setText(globalValues.getVINInfo().engine_desc);
            metFuelType.setEnabled(false);
        }

        if(globalValues.getDriveInfo() != null)
        {
            // The cast drops any fractional part, so a trip value of 12345.9 is shown as "12345".
            // Drive info being present also marks the VIN as confirmed without waiting for the
            // server reply.
            String odometer = String.valueOf((int)globalValues.getDriveInfo().get_iOdometerTrip());
            metODOMeter.setText(odometer);
            metODOMeter.setEnabled(false);
            mConfirmVINNumber = true;
        }
        else
        {
            metODOMeter.requestFocus();
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, so backing out of dealer selection keeps the
     * earlier dealer. The name is only displayed, while the sequence is what sign-up sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTIVITY_SEARCH_DEALER: {
                String dealerName = data.getStringExtra("DealerName");
                mSelectedDealerSeq = data.getStringExtra("DealerSeq");
                metPreferredDealer.setText(dealerName);
            }
            break;
        }
    }

    /**
     * Resizes the cropped file in place to half its width, for example 800 px to 400 px, then
     * shows it. Making the delete button visible also makes the next tap on the photo ask
     * "Change?" first.
     */
    @Override
    protected void setCroppedPhoto(File croppedFile, boolean isCircle) {
        croppedPhotoFile = croppedFile;
        //Resize image
        ImageUtils.resize(croppedFile, croppedFile, (ImageUtils.getBitmapWidth(croppedFile) / 2), isCircle);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap imageBitmap = BitmapFactory.decodeFile(croppedFile.getAbsolutePath(), options);
        mivProfile.setImageBitmap(imageBitmap);
        mbtnProfileDel.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches clicks by view ID to the buttons, the profile image and the date fields.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnProfileDel:
                showProfileDeletePopup();
                break;
            case R.id.ivProfile:
                requestPermissions();
                break;
            case R.id.btnCheckVinNum:
            {
                checkVinNumber();
            }
            break;
            case R.id.btnSearchDealer:
                onClickedSearchdealer();
            break;
            case R.id.btnCancel:
                onClickedCancel();
            break;
            case R.id.btnConfirm:
                onClickedConfirm();
            break;
            case R.id.btnCheckID:
                onClickedCheckID();
            break;
            case R.id.etPurchaseDate:
                showPurcahseDateDialog();
                break;
            case R.id.etPreiodOfInsurance:
                showPreiodOfInsuranceDialog();
                break;
            case R.id.etWarrantyDate:
                showWarrantyEndDateDialog();
                break;
            case R.id.etExWarrantyDate:
                showExtendedWarrantyDialog();
                break;
            case R.id.etRsaExpiryDate:
                showRsaExpiryDateDialog();
                break;
            case R.id.etPollutionDate:
                showPollutionDateDialog();
                break;
        }
    }

    /**
     * Same confirmation as showCancelPopup: "yes" goes to LoginActivity, "no" just closes the
     * dialog.
     */
    void onClickedCancel(){
        DialogAlert2Btn dialog = new DialogAlert2Btn(NewJoinActivity.this,
                KSALanguagePack.getString("msg.joinUsCancel"),
                v -> GotoActivity(LoginActivity.class),
                v -> {
                });

        dialog.show();
    }

    void onClickedSearchdealer() {
        moveDealerSelectActivity();
    }

    private void moveDealerSelectActivity() {
        Intent intent = new Intent(this, DealerSelectActivity.class);
        startActivityForResult(intent, ACTIVITY_SEARCH_DEALER);
    }

    /**
     * Checks the VIN format locally before any request, so an invalid VIN only shows an alert. On
     * process code "Y" the VIN info and gdmsUser are stored and the form is prefilled. Code "-101"
     * gets the not-registered popup, and any other code gets the generic failure popup.
     */
    private void checkVinNumber() {
        KeyboardUtils.hide(this);
        metVINNum.clearFocus();

        boolean isCheck = ValidationChecker.validateVINNumber(metVINNum.getText().toString());


        if (!isCheck) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("new_customer_conformance_1st_vin"));
            return;
        }

        String commVin = metVINNum.getText().toString();
        showProgressDlg();


        retrofitClient.create().checkVINForJoinUs(commVin,"J","")
                .enqueue(new RetrofitCallback<APIS_VIN_CHECK>(this) {
                    @Override
                    protected void onSuccess(APIS_VIN_CHECK apisResult) {
                        hideProgressDlg();

                        String sPG = apisResult.getPROCESS_CODE();

                        if (sPG.equalsIgnoreCase("Y")) {
                            globalValues.setVINInfo(apisResult.getVinVo());
                            mConfirmVINNumber = true;
                            gdmsUser = apisResult.getGdmsUser();
                            updateView();

                        } else {
                            mConfirmVINNumber = false;
                            if (sPG.equalsIgnoreCase("-101")) {
                                showNotRegisteredVinPopup(apisResult.getSTATUS_MSG());
                            }else {
                                showFailPopup(apisResult.getSTATUS_MSG());
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errcde, String errmsg) {
                        hideProgressDlg();

                        showFailPopup(errmsg);
                    }
                });
    }

    /**
     * Sends the same request as checkVinNumber for a VIN passed in from globalValues. The
     * difference is the transport-failure path, which clears the flag and shows a popup whose OK
     * leaves for the login page.
     */
    private void requestGdmsUserInfo(String vin) {

        showProgressDlg();


        retrofitClient.create().checkVINForJoinUs(vin,"J","")
                .enqueue(new RetrofitCallback<APIS_VIN_CHECK>(this) {
                    @Override
                    protected void onSuccess(APIS_VIN_CHECK apisResult) {
                        hideProgressDlg();

                        String sPG = apisResult.getPROCESS_CODE();

                        if (sPG.equalsIgnoreCase("Y")) {
                            globalValues.setVINInfo(apisResult.getVinVo());
                            mConfirmVINNumber = true;
                            gdmsUser = apisResult.getGdmsUser();
                            updateView();

                        } else {
                            mConfirmVINNumber = false;
                            if (sPG.equalsIgnoreCase("-101")) {
                                showNotRegisteredVinPopup(apisResult.getSTATUS_MSG());
                            }else {
                                showFailPopup(apisResult.getSTATUS_MSG());
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errcde, String errmsg) {
                        mConfirmVINNumber = false;
                        hideProgressDlg();
                        showGdmsFailPopup(errmsg);
                    }
                });
    }

    /**
     * Copies the VIN info and gdmsUser into the form and converts server dates from yyyyMMdd to
     * the dd.MMM.yyyy display form. The odometer is filled only when it is empty. That first
     * setText still passes through the 6-character watcher, so 1234567 becomes "123456", and the
     * second setText then adds "km", which the watcher lets through.
     */
    private void updateView() {
        metModel.setText(globalValues.getVINInfo().model_desc);
        metFuelType.setText(globalValues.getVINInfo().engine_desc);
        metLicensePlate.setText(gdmsUser.getVinPlate());
        if (TextUtils.isEmpty(metODOMeter.getText().toString())) {
            metODOMeter.setText(Integer.toString(gdmsUser.getOdoMeter()));
            metODOMeter.setText(metODOMeter.getText().toString()+"km");
        }
        metPurchaseDate.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getPurchaseDt(), new Locale("en", "US")));
        metPreiodOfInsurance.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getInsuranceDt(), new Locale("en", "US")));
        // A null or empty start date becomes "", so the sign-up map gets an empty string in place
        // of null.
        mWarrantyStartDate = gdmsUser.getWarrantyStartDt();
        if (TextUtils.isEmpty(mWarrantyStartDate)) {
            mWarrantyStartDate = "";
        }
        metWarrantyDate.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getWarrantyEndDt(), new Locale("en", "US")));
        mExWrrantyStartDate = gdmsUser.getExtWarrantyStartDt();
        if (TextUtils.isEmpty(mExWrrantyStartDate)) {
            mExWrrantyStartDate = "";
        }
        metExtendWarranty.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getExtWarrantyEndDt(), new Locale("en", "US")));
        mRsaExpiryStartDate = gdmsUser.getRsaStartDt();
        if (TextUtils.isEmpty(mRsaExpiryStartDate)) {
            mRsaExpiryStartDate = "";
        }
        metRsaExpiryDate.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getRsaEndDt(), new Locale("en", "US")));
        // Without a server pollution end date, the field keeps its current text, today's date
        // unless the user has picked another.
        if (!TextUtils.isEmpty(gdmsUser.getPollutionEndDt())) {
            metPollutionDate.setText(CalendarUtils.convertPatternToPattern("yyyyMMdd", "dd.MMM.yyyy", gdmsUser.getPollutionEndDt(), new Locale("en", "US")));
        }
        metId.setText(gdmsUser.getUserEmail());
        metFullName.setText(gdmsUser.getUserName());
        metMobilePhone.setText(gdmsUser.getUserMobPhone());
        metPreferredDealer.setText(gdmsUser.getDealerNm());
        mSelectedDealerSeq = gdmsUser.getDealerNo();
    }

    /**
     * Single-button popup whose OK leaves for the login page through gotoLoginPage.
     */
    public void showGdmsFailPopup(String message)
    {
        new CommonAlertDlg(this, CommonAlertDlg.DLG_TYPE.ONE_BTN, message, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                gotoLoginPage();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }
    /**
     * Clears the ID flag first, so a failed attempt leaves the ID unconfirmed. An empty ID focuses
     * the field and raises the keyboard after the alert, and an ID that is not a valid email is
     * cleared after its alert.
     */
    private void onClickedCheckID() {
        mConfirmUserId = false;

        String userId = metId.getText().toString();

        if (userId.isEmpty()) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.logInValidUserId"),
                    (dialog, which) -> {

                        metId.requestFocus();  // 포커스 요청하고
                        KeyboardUtils.show(this); // 키보드도 올린다
                    });
            return;
        }

        if (!ValidationChecker.isValidEmail(metId.getText().toString())) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.joinUsValidErrorUserId"), (dialg, which) -> {
                metId.setText("");
            });
            return;
        }

        String id = metId.getText().toString();
        checkId(id);

    }

    /**
     * Sends the user access token with the ID. Process code "Y" means the ID is usable and any
     * other code is reported as a duplicate. Both outcomes are shown through showFailPopup, which
     * is used here as a plain message popup.
     */
    private void checkId(String id) {
        showProgressDlg();
        retrofitClient.create().checkUserId(userPreference.getUserAccessToken(), id)
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {

                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> apisResult) {
                        hideProgressDlg();

                        String message = "";
                        String sPG = apisResult.getPROCESS_CODE();

                        if (sPG.compareTo("Y") == 0) {
                            mConfirmUserId = true;
                            message = KSALanguagePack.getString("msg.joinUsUseableId");
                        } else {
                            mConfirmUserId = false;
                            message = KSALanguagePack.getString("msg.joinUsDuplicationId");
                        }
                        showFailPopup(message);
                    }

                    @Override
                    protected void onFail(String errcde, String errmsg) {
                        hideProgressDlg();
                        showFailPopup(errmsg);
                        mConfirmUserId = false;
                    }
                });
    }

    /**
     * Purchase date cannot be later than now, and the calendar opens on the date currently in the
     * field.
     */
    private void showPurcahseDateDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metPurchaseDate.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Date date = new Date();
        dialog.setDate(convertDateToLong(metPurchaseDate.getText().toString()));
        dialog.setMaxDate(date.getTime());
        dialog.show();
    }

    /**
     * Insurance date must be tomorrow or later. An empty field opens the calendar one year from
     * today, while otherwise it opens on the current value.
     */
    private void showPreiodOfInsuranceDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metPreiodOfInsurance.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Calendar c = CalendarUtils.todayCalendar();
        c.add(Calendar.DATE, 1);
        dialog.setMinDate(c.getTime().getTime());

        String date = metPreiodOfInsurance.getText().toString();
        if (TextUtils.isEmpty(date)) {
            c = CalendarUtils.todayCalendar();
            c.add(Calendar.YEAR, 1);
            dialog.setDate(c.getTimeInMillis());
        } else {
            dialog.setDate(convertDateToLong(metPreiodOfInsurance.getText().toString()));
        }
        dialog.show();
    }

    /**
     * Warranty end must be tomorrow or later, and the calendar opens on the current field value.
     */
    private void showWarrantyEndDateDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metWarrantyDate.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Calendar c = CalendarUtils.todayCalendar();
        c.add(Calendar.DATE, 1);
        dialog.setMinDate(c.getTime().getTime());
        dialog.setDate(convertDateToLong(metWarrantyDate.getText().toString()));
        dialog.show();
    }

    /**
     * Extended warranty end must be tomorrow or later, and the calendar opens on the current field
     * value.
     */
    private void showExtendedWarrantyDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metExtendWarranty.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Calendar c = CalendarUtils.todayCalendar();
        c.add(Calendar.DATE, 1);
        dialog.setMinDate(c.getTime().getTime());
        dialog.setDate(convertDateToLong(metExtendWarranty.getText().toString()));
        dialog.show();
    }

    /**
     * RSA expiry must be tomorrow or later, and the calendar opens on the current field value.
     */
    private void showRsaExpiryDateDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metRsaExpiryDate.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Calendar c = CalendarUtils.todayCalendar();
        c.add(Calendar.DATE, 1);
        dialog.setMinDate(c.getTime().getTime());
        dialog.setDate(convertDateToLong(metRsaExpiryDate.getText().toString()));
        dialog.show();
    }

    /**
     * Pollution date may go back as far as one year before today, and the calendar opens on the
     * current field value, which defaults to today.
     */
    private void showPollutionDateDialog() {
        DialogSimpleCalendar dialog = new DialogSimpleCalendar(this, time ->
                metPollutionDate.setText(CalendarUtils.dateToString("dd.MMM.yyyy", new Date(time), new Locale("en", "US"))));
        Calendar c = CalendarUtils.todayCalendar();
        c.add(Calendar.YEAR, -1);
        dialog.setMinDate(c.getTime().getTime());
        dialog.setDate(convertDateToLong(metPollutionDate.getText().toString()));
        dialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: VIN confirmed, ID confirmed, both
     * IDs equal, password non-empty, password valid, passwords matching, dealer chosen. Vehicle
     * dates and name are not checked here.
     */
    void onClickedConfirm () {
        if (!mConfirmVINNumber) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.joinUsConformanceVin"));
            metVINNum.requestFocus();
            return;
        }

        if (!mConfirmUserId) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.joinUsDuplicationCheckId"));
            metId.requestFocus();
            return;
        }

        // Uses the overload with a listener so that OK moves focus to the confirm-ID field and
        // raises the keyboard.
        if (!metId.getText().toString().equals(metConfirmId.getText().toString())) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("msg.logInValidUserId"), new CommonAlertDlg.CommonAlertDlgListener() {
                @Override
                public void onOk() {
                    metConfirmId.requestFocus();
                    KeyboardUtils.show(NewJoinActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }

        String password = metPassword.getText().toString();

        if (password.isEmpty()) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.logInValidUserPassword"));
            metPassword.requestFocus();
            return;
        }

        if (!ValidationChecker.isValidPassword(password)) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.changePwValidCheckUserPassword"));
            metPassword.requestFocus();
            return;
        }

        if (!mConfirmPassword) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("m.dealer.itm.screenLock_password_notMatchMsg"));
            return;
        }

        if(mSelectedDealerSeq == null || mSelectedDealerSeq.isEmpty()) {
            ShowSimpleAlertdialog(this, KSALanguagePack.getString("m.pop.alerTitle"),
                    KSALanguagePack.getString("msg.joinUsValidPreferredDealer"));
            return;
        }

        showCompletePopup();
    }

    /**
     * finish removes the sign-up screen, so back from the welcome screen does not return to it.
     */
    private void moveWelcomActivity() {

        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the photo as the multipart part "files" with upload type "U". On success the first
     * returned file name is passed to sign-up, and the progress dialog stays open across both
     * requests. The fail path calls hideAllProgressDlg because up to three showProgressDlg calls
     * come before it along this chain.
     */
    private void requestUploadProfile() {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), croppedPhotoFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("files", croppedPhotoFile.getName(), requestFile);
        MultipartBody.Part uploadType = MultipartBody.Part.createFormData("uploadType", "U");
        showProgressDlg();
        retrofitClient.create().uploadProfilePictureForJoinUs(uploadType, body)
                .enqueue(new RetrofitCallback<APIS_RESULT<AS_UPLOAD_FILE, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<AS_UPLOAD_FILE, Object> apisResult) {
                        AS_UPLOAD_FILE file = apisResult.getLIST_DATA().get(0);
                        requestNewJoinUs(file.getFilename());
                    }

                    @Override
                    protected void onFail(String errcde, String errmsg) {
                        hideAllProgressDlg();
                        showFailPopup(errmsg);
                    }
                });
    }

    /**
     * Reverse of the display format: dd.MMM.yyyy in the US locale becomes yyyyMMdd for the server.
     */
    private String convertDate(String src) {
        return CalendarUtils.convertPatternToPattern("dd.MMM.yyyy", "yyyyMMdd", src, Locale.US);
    }

    /**
     * Parses a displayed dd.MMM.yyyy date into milliseconds so a calendar dialog can open on it.
     */
    private long convertDateToLong(String date) {
        return CalendarUtils.convertTime("dd.MMM.yyyy", date, new Locale("en", "US"));
    }

    /**
     * Builds the sign-up map from the form, globalValues' VIN info, gdmsUser and the language
     * preference. It needs the VIN info, a non-empty engine_code and gdmsUser to be non-null. On
     * success it moves to the welcome screen.
     */
    private void requestNewJoinUs(String profileFilename) {

        LanguagePreference languagePreference = ExtendApplication.getInstance().getLanguagePreference();
        final String userTempVin                    = metVINNum.getText().toString();
        final String userTempVinModel               = globalValues.getVINInfo().model_code;
        final String userTempVinModelNm             = globalValues.getVINInfo().model_desc;
        final String userTempVinEngineTypeCode      = globalValues.getVINInfo().engine_code;
        final String userTempVinEngineTypeCodeNm    = globalValues.getVINInfo().engine_desc;
        // Fuel type code is the first character of engine_code, for example "G4FG" gives "G".
        final String userTempVinFuelTypeCode        = String.format(Locale.US, "%c", globalValues.getVINInfo().engine_code.charAt(0));
        final String userTempVinYear                = globalValues.getVINInfo().year;
        final String userTempLicensePlate           = metLicensePlate.getText().toString();
        final String userTempId                     = metId.getText().toString(); // Email 형식.
        final String userTempPassword               = metPassword.getText().toString();
        final String userTempName                   = metFullName.getText().toString();
        final String userTempPhone                  = metMobilePhone.getText().toString();
        final String userTempPreferredDealer        = mSelectedDealerSeq;
        // Strips the display suffix so that only digits are sent, for example "45000km" becomes
        // "45000".
        String userVinOdometer            = metODOMeter.getText().toString();
        if (userVinOdometer.contains("km")) {
            userVinOdometer = userVinOdometer.replace("km", "");
        }
        // All end dates are converted from display form to yyyyMMdd; the start dates go out
        // exactly as stored from gdmsUser.
        final String userVinPurchaseDate            = convertDate(metPurchaseDate.getText().toString());
        final String userVinInsuranceDate           = convertDate(metPreiodOfInsurance.getText().toString());
        final String warrantyEndDt = convertDate(metWarrantyDate.getText().toString());
        final String extWarrantyEndDt = convertDate(metExtendWarranty.getText().toString());
        final String rsaEndDt = convertDate(metRsaExpiryDate.getText().toString());
        final String pollutionEndDt = convertDate(metPollutionDate.getText().toString());

        String currCountrySeq = languagePreference.getCountrySeq();
        String currLanguageSeq = languagePreference.getLanguageSeq();
        String currCountryName = languagePreference.getCountry();
        String currLanguageName = languagePreference.getLanguageName();

        Log.d("DKLog", "vciserialno = "+vciserialno);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userTempVin", userTempVin);
        map.put("userTempVinModel", userTempVinModel);
        map.put("userTempVinModelNm", userTempVinModelNm);
        map.put("userTempVinEngineTypeCode", userTempVinEngineTypeCode);
        map.put("userTempVinEngineTypeCodeNm", userTempVinEngineTypeCodeNm);
        map.put("userTempVinFuelTypeCode", userTempVinFuelTypeCode);
        map.put("userTempVinYear", userTempVinYear);
        map.put("userTempLicensePlate", userTempLicensePlate);
        map.put("userTempId", userTempId);
        map.put("userTempPassword", userTempPassword);
        map.put("userTempName", userTempName);
        map.put("userTempPhone", userTempPhone);
        map.put("userTempPreferredDealer", userTempPreferredDealer);
        map.put("userVinOdometer", userVinOdometer);
        map.put("userVinPurchaseDate", userVinPurchaseDate);
        map.put("userVinInsuranceDate", userVinInsuranceDate);
        // The distributor sequence comes from gdmsUser, while the language sequence and the
        // country and language names come from the language preference.
        map.put("userTempCurrDistributorSeq", gdmsUser.getDistributorNo());
        map.put("userTempCurrDistributorLangSeq", currLanguageSeq);
        map.put("userTempCurrDistributorNm", currCountryName);
        map.put("userTempCurrDistributorLangNm", currLanguageName);

        map.put("vciserialno", vciserialno);

        map.put("userProfilePicture", profileFilename);

        map.put("userTempUserCode", gdmsUser.getUserCode());
        map.put("warrantyStartDt", mWarrantyStartDate);
        map.put("warrantyEndDt", warrantyEndDt);
        map.put("extWarrantyStartDt", mExWrrantyStartDate);
        map.put("extWarrantyEndDt", extWarrantyEndDt);
        map.put("rsaStartDt", mRsaExpiryStartDate);
        map.put("rsaEndDt", rsaEndDt);
        map.put("pollutionEndDt", pollutionEndDt);

        showProgressDlg();
        retrofitClient.create().signUp(map)
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> apisResult) {
                        moveWelcomActivity();
                    }

                    @Override
                    protected void onFail(String errcde, String errmsg) {
                        hideAllProgressDlg();
                        showFailPopup(errmsg);
                    }
                });
    }

    /**
     * Checks storage and camera permissions; onPermissionResultListener then opens the change or
     * action-sheet flow.
     */
    private void requestPermissions() {
        PermissionBuilder.with(this)
                .listener(onPermissionResultListener)
                .permissions(PERMISSIONS)
                .title(KSALanguagePack.getString("m.pop.alerTitle"))
                .message(getString(R.string.message_permission_camera))
                .check();
    }

    /**
     * Confirming clears croppedPhotoFile so sign-up skips the upload, restores the placeholder
     * image and hides the delete button.
     */
    private void showProfileDeletePopup() {
        DialogAlert2Btn dlg = new DialogAlert2Btn(this,
                "Delete?",
                v -> {
                    croppedPhotoFile = null;
                    mivProfile.setImageResource(R.drawable.profile);
                    mbtnProfileDel.setVisibility(View.GONE);
                },
                v -> {
                });
        dlg.show();
    }

    /**
     * Confirming opens the photo action sheet so another image can be picked and cropped.
     */
    private void showProfileChangePopup() {
        DialogAlert2Btn dlg = new DialogAlert2Btn(this,
                "Change?",
                v -> {
                    showPhotoActionSheetDlg();
                },
                v -> {
                });
        dlg.show();
    }

    /**
     * On OK the progress dialog opens. Sign-up goes out directly with an empty file name when
     * there is no photo; otherwise the photo is uploaded first and sign-up is chained from that
     * upload's success.
     */
    private void showCompletePopup() {

        CommonAlertDlg dlg = new CommonAlertDlg(this, CommonAlertDlg.DLG_TYPE.TWO_BTN, KSALanguagePack.getString("msg.joinUsConfirm"), new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                showProgressDlg();
                if (croppedPhotoFile == null) {
                    requestNewJoinUs("");
                } else {
                    requestUploadProfile();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        dlg.show();
    }

    /**
     * Shared by the top bar back button and the system back key; only "yes" goes to LoginActivity.
     */
    private void showCancelPopup() {
        DialogAlert2Btn dlg = new DialogAlert2Btn(this,
                KSALanguagePack.getString("msg.joinUsCancel"),
                v -> GotoActivity(LoginActivity.class),
                v -> {
                });
        dlg.show();
    }

    /**
     * super is not called, so back does not close the screen directly; it goes through the cancel
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        showCancelPopup();
    }
}
