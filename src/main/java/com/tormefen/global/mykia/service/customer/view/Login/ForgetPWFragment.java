/*
 * Collects an email-form user ID, a VIN and a phone number, validates them in that order, and
 * sends a find-password request. Validation stops at the first failing field and shows an alert
 * for it. The email is split at "@" into two request parameters. On success the stored password in
 * UserPreference is set to "", and the hidden email from the response is passed to
 * OnFindSuccessPwListener. On failure the server message is shown in a popup.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_FIND_PW;
import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ValidationChecker;
import com.tormefen.global.mykia.service.customer.Common.widgets.EditTextWithClearBtn;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;

import java.util.HashMap;

public class ForgetPWFragment extends BaseFragment {

    private EditTextWithClearBtn metID, metVINNum, metPhoneNum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pw, container, false);
        initCtrl(view);
        return view;
    }

    void initCtrl(View view)  {
        ((TextView)view.findViewById(R.id.tvText1)).setText(KSALanguagePack.getString("dealer.itm.newCustomerId"));

        TextView tvText2 = view.findViewById(R.id.tvText2);
        tvText2.setText(KSALanguagePack.getString("itm.findIdPwVin"));
        tvText2.setOnClickListener(v -> gotoHelpWebViewPage("VIN"));

        ((TextView)view.findViewById(R.id.tvText3)).setText(KSALanguagePack.getString("dealer.itm.appointmentPhoneNumber"));

        metID = view.findViewById(R.id.etID);
        metVINNum = view.findViewById(R.id.etVINNumber);
        metPhoneNum = view.findViewById(R.id.etPhoneNum);

        // The VIN gets upper-casing, the widget's own filterEngNum, and a 17-character cap; the
        // phone field matches the ID form's filters.
        metVINNum.setFilters(new InputFilter[] { new InputFilter.AllCaps(), metVINNum.filterEngNum, new InputFilter.LengthFilter(17)});
        metPhoneNum.setFilters(new InputFilter[] {CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)});

        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setText(KSALanguagePack.getString("btn.findIdPwConfirm"));
        btnConfirm.setOnClickListener(v -> findPassword());
    }


    /**
     * API 로 던지는 데이터 준비하기
     *
     */
    private void findPassword() {
        String mID = metID.getText().toString();
        String vinNum = metVINNum.getText().toString();
        String phoneNum = metPhoneNum.getText().toString();

        // The checks run email, then VIN, then phone, and each failure returns after one alert so
        // later fields are not checked.
        if(mID.isEmpty() || !ValidationChecker.isValidEmail(mID)){
            ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("msg.findInvalidUserEmail"));
            return;
        }

        // Unlike the ID form, no separate 17-character check is made here; the VIN relies on
        // validateVINNumber alone.
        if(vinNum.isEmpty() || !ValidationChecker.validateVINNumber(vinNum)){
            ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("msg.findIdPwValidUserVin"));
            return;
        }

        if(phoneNum.isEmpty() || !ValidationChecker.isValidPhoneNumber(phoneNum)){
            ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("msg.joinUsValidUserPhone"));
            return;
        }

        // userId 값은 @ 앞부분만 입력해야함
        int indexOfAtChar = mID.indexOf("@");
        // This relies on isValidEmail having guaranteed an "@"; "user@domain" splits at the first
        // "@" into userId "user" and userIdTxt "domain".
        String userIdFront = mID.substring(0, indexOfAtChar);
        String userIdBack = mID.substring(indexOfAtChar + 1);
        // The four keys are the parameter names the findPassword call receives.
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userIdFront);
        param.put("userIdTxt", userIdBack);
        param.put("userVin", vinNum);
        param.put("phoneNumber", phoneNum);

        RetrofitClient mUtil = RetrofitClient.getInstance();
        mUtil.create().findPassword(param).enqueue(new RetrofitCallback<APIS_FIND_PW>(getActivity()) {
            @Override
            protected void onSuccess(APIS_FIND_PW respResult) {
                hideProgressDlg();
                Log.d("TEST1", "findPassword() -> set User Pass Empty");
                // After a successful reset request, the saved password is replaced with an empty
                // string.
                UserPreference mPref = new UserPreference(getActivity());
                mPref.setUserPassword("");

                if( mOnFindSuccessPwListener != null )
                    mOnFindSuccessPwListener.onFindSuccessPw( respResult.getUserHiddenEmail() );

            }

            @Override
            protected void onFail(String code, String msg) {
                hideProgressDlg();
                // The server's failure message is shown as is.
                showFailPopup(msg);
            }
        });
    }

    //  비밀번호 찾기 성공하면 호출해주는 리스너
    public interface OnFindSuccessPwListener {
        void onFindSuccessPw(String userId);
    }
    void setOnFindSuccessPwListener(OnFindSuccessPwListener onFindSuccessPwListener)
    {
        mOnFindSuccessPwListener = onFindSuccessPwListener;
    }
    /**
     * Null until the adapter registers the activity's listener; success with no listener only
     * clears the stored password.
     */
    OnFindSuccessPwListener mOnFindSuccessPwListener;

}
